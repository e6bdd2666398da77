package com.dravevan.embidroid.listener;

/**
 * Allows to manage the activity when action is requested
 *
 */
public interface ActionRequestListener {
    /**
     * Reset the find hud list and move to the first element
     */
    void scrollUp();

    /**
     * Move to the next element in the find test list
     */
    void scrollDown();

    /**
     * Filter on event
     *
     * @param query: String corresponding to the event user give
     */
    void filter(String query);

    /**
     * Asked to go to find activity
     */
    void goToFindActivity();

    /**
     * Asked to go to write activity
     */
    void goToWriteActivity();
}
