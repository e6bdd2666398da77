package com.dravevan.api.core.observer;

import com.dravevan.api.core.dto.EmbiNotificationDTO;

public interface EmbiCoreAPISyncObservable {

	void addObserver(EmbiCoreAPISyncObserver observer);

	void notifyObserverNewLowLevelLog(String lowLevelLog);

	void notifyObserverNewNotification(EmbiNotificationDTO dto);
}
