package com.dravevan.android.api.watchdog.listener;

/**
 * Told by the Watchdog when the device stopped answering or a ping could not be sent.
 */
public interface WatchdogListener {

	void watchdogHardwareNotRespond();

	void watchdogSendPingCommandError();
}
