package com.dravevan.api.core.observer.ll;

import com.dravevan.api.core.constants.EmbiCoreAPIState;

/**
 * Dispatches raw frames and state changes to the registered EmbiCoreCommandObservers.
 */
public interface EmbiCoreCommandObservable {

	void addObserver(EmbiCoreCommandObserver observer);

	void notifyObserversRead(byte[] frame);

	void notifyObserversWrite(byte[] frame);

	void notifyObserversStateChange(EmbiCoreAPIState state);
}
