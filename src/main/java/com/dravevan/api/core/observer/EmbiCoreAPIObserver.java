package com.dravevan.api.core.observer;

/**
 * Observer given to the EmbiCoreAPI constructors; it receives notifications and log lines the
 * same way as an EmbiCoreAPISyncObserver.
 */
public interface EmbiCoreAPIObserver extends EmbiCoreAPISyncObserver {

}
