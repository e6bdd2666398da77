package com.dravevan.embidroid.listener;

/**
 * Listener from Activity Menu
 *
 */
public interface EmbiMenuListener {
    /**
     * To switch between several fragments of the menu
     */
    void goToActivity(int position);

    /**
     * To switch to the disconnection activity
     */
    void goToDisconnectScreen();

    /**
     * To disconnect (End connection procedure)
     */
    void disconnectFromMenu();
}
