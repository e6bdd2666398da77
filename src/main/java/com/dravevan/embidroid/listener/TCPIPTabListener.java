package com.dravevan.embidroid.listener;

/**
 * Listener for the connection process in another thread
 *
 */
public interface TCPIPTabListener {

    /**
     * To notify the connection process started and was successful
     */
    void connectionProcessStarted();

    /**
     * To notify that an user tried to connect to an invalid host
     */
    void tryToConnectWithInvalidDevice(String host);

    /**
     * To notify that the connection fail because the host is not reacheable
     */
    void failToReachHost();

    /**
     * To notify that the connection has failed with an exception
     */
    void connectionProcessFailed(Exception e);
}
