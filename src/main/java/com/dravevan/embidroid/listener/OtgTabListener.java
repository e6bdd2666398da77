package com.dravevan.embidroid.listener;

/**
 * Listener for the connection process in another thread
 *
 */
public interface OtgTabListener {

    /**
     * To notify the connection process started
     */
    void connectionProcessStarted();

    /**
     * To notify that an user tried to connect to an invalid device
     */
    void tryToConnectWithInvalidDevice(String macAddress);

    /**
     * To notify that the connection fail because the host is not reacheable
     */
    void failToReachHost();

    /**
     * To notify that the connection has failed with an exception
     */
    void connectionProcessFailed(Exception e);
}
