package com.dravevan.api.core.observer.ll;

import com.dravevan.api.core.constants.EmbiCoreAPIState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Calls every registered observer in the order they were added, synchronously on the thread that
 * notifies: a read frame is handled on the reader thread before the next frame is read, and a
 * written frame before it goes out.
 */
public class EmbiCoreCommandObservableImpl implements EmbiCoreCommandObservable {

	private List<EmbiCoreCommandObserver> observers = new CopyOnWriteArrayList<EmbiCoreCommandObserver>();

	@Override
	public void addObserver(EmbiCoreCommandObserver observer) {
		observers.add(observer);
	}

	@Override
	public void notifyObserversRead(byte[] frame) {
		for (EmbiCoreCommandObserver observer : observers) {
			observer.updateNewCommandRead(frame);
		}
	}

	@Override
	public void notifyObserversWrite(byte[] frame) {
		for (EmbiCoreCommandObserver observer : observers) {
			observer.updateNewCommandWrite(frame);
		}
	}

	@Override
	public void notifyObserversStateChange(EmbiCoreAPIState state) {
		for (EmbiCoreCommandObserver observer : observers) {
			observer.stateChange(state);
		}
	}
}
