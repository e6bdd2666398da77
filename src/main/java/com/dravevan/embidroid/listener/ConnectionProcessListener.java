package com.dravevan.embidroid.listener;

/**
 * Listener for the connection process in another thread
 *
 */
public interface ConnectionProcessListener {

    /**
     * When the process of connection begins. The other methods report how it ended: success, an
     * exception, an invalid device or HID mode.
     */
    void connectionProcessStarted();

    /**
     * When the process of connection for a bluetooth device is successful, either for
     * a new connection or to restart the last working connection
     */
    void connectionProcessSuccess();

    /**
     * When the process of connection fail
     */
    void connectionProcessFailed(Exception e);

    /**
     * When the process of connection for Bluetooth device failed because the device
     * selected is not a good candidate for this SDK
     */
    void tryToConnectWithInvalidDevice(String macAddress);

    /**
     * When the process of connection for Bluetooth device failed because
     * the scanner works in HID mode, which is not supported by the SDK
     */
    void connectionInHIDModeFail();
}
