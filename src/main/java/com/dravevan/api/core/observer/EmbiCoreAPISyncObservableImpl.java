/*
 * Delivers log strings and notification DTOs to registered observers asynchronously. Each notify
 * call wraps its payload in a Runnable and queues it on one background thread, which then calls
 * every observer in registration order. Because the executor has a single thread, payloads reach
 * observers in the order the notify methods were called. The caller returns before any observer
 * runs.
 */
package com.dravevan.api.core.observer;

import com.dravevan.api.core.dto.EmbiNotificationDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EmbiCoreAPISyncObservableImpl implements EmbiCoreAPISyncObservable {

    private List<EmbiCoreAPISyncObserver> observers = new ArrayList<EmbiCoreAPISyncObserver>();

    /**
     * There is one worker thread, so a slow observer delays every delivery queued behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    public void addObserver(EmbiCoreAPISyncObserver observer) {
        observers.add(observer);
    }

    @Override
    public void notifyObserverNewLowLevelLog(String lowLevelLog) {
        executor.execute(new NotifyNewLowLevelLog(lowLevelLog));
    }

    @Override
    public void notifyObserverNewNotification(EmbiNotificationDTO dto) {
        executor.execute(new NotifyNewNotification(dto));
    }

    /**
     * The class is non-static so run can read the enclosing instance's observer list; that list is
     * read when the task executes, not when it is queued.
     */
    public class NotifyNewNotification implements Runnable {

        private EmbiNotificationDTO dto;

        public NotifyNewNotification(EmbiNotificationDTO dto) {
            this.dto = dto;
        }

        @Override
        public void run() {
            for (Iterator<EmbiCoreAPISyncObserver> iterator = observers.iterator(); iterator.hasNext(); ) {
                EmbiCoreAPISyncObserver observer = iterator.next();
                observer.newNotification(dto);
            }
        }
    }

    public class NotifyNewLowLevelLog implements Runnable {

        private String message;

        public NotifyNewLowLevelLog(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            for (Iterator<EmbiCoreAPISyncObserver> iterator = observers.iterator(); iterator.hasNext(); ) {
                EmbiCoreAPISyncObserver observer = iterator.next();
                observer.newLowLevelLog(message);
            }
        }
    }
}
