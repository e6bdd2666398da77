package com.dravevan.embidroid.listener;

/**
 * Callbacks used while picking a Bluetooth device: connect, enable, spinner and discovery.
 */
public interface BluetoothDeviceListener {
    void handleConnection();
    void setEnabled(boolean active);
    void setDisplaySpinnerVisibility(int display);
    void cancelDiscovery();
}
