package com.dravevan.api.core.observer;

/**
 * Observable of EmbiCoreAPI: dispatches like EmbiCoreAPISyncObservableImpl (one background
 * thread, observers in order). The API may be built without an observer, so a null one is not
 * registered.
 */
public class EmbiCoreAPIObservableImpl extends EmbiCoreAPISyncObservableImpl implements EmbiCoreAPIObservable {

	@Override
	public void addObserver(EmbiCoreAPIObserver observer) {
		if (observer != null) {
			super.addObserver(observer);
		}
	}
}
