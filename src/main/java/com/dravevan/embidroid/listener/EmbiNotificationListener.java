package com.dravevan.embidroid.listener;

import com.dravevan.api.core.dto.EmbiNotificationDTO;

/**
 * Listener for embi notification
 *
 */
public interface EmbiNotificationListener {
    public void onMessageReceived(EmbiNotificationDTO messageReceived);
    /**
     * Called by UsbBroadcastReceiver when a USB device is detached.
     */
    public void onDeviceDisconnected();
    public void zoneUndefined();
}
