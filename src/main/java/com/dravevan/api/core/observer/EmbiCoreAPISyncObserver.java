package com.dravevan.api.core.observer;

import com.dravevan.api.core.dto.EmbiNotificationDTO;

/**
 * Receives decoded notifications and low-level log lines from an EmbiCoreAPISyncObservable.
 */
public interface EmbiCoreAPISyncObserver {

	void newNotification(EmbiNotificationDTO dto);

	void newLowLevelLog(String lowLevelLog);
}
