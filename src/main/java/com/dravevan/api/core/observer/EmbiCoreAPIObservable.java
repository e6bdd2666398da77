package com.dravevan.api.core.observer;

public interface EmbiCoreAPIObservable {

	void addObserver(EmbiCoreAPIObserver observer);
}
