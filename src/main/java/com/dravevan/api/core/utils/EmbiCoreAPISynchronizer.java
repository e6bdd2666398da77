/*
 * Turns an asynchronous device reply into a blocking call. Construction clears the shared
 * notification slot and records the command. getSynchronizedResult then runs the subclass's
 * commandToSynchronize and spins until setSynchronousNotification fills the slot or the timeout
 * passes. The slot and the last command are static, so every instance shares them.
 */
package com.dravevan.api.core.utils;

import com.dravevan.api.core.EmbiCoreAPI;
import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;

import java.util.Calendar;
import java.util.Date;

public abstract class EmbiCoreAPISynchronizer {

    protected EmbiCoreAPI api;
    protected static volatile EmbiNotificationDTO synchronousNotification;
    private static EmbiCoreAPICommand lastCommand;

    public EmbiCoreAPISynchronizer(EmbiCoreAPI api, EmbiCoreAPICommand command) {
        this.api = api;
        this.startSynchronization(command);
    }

    private long elapsedSecondsSince(Date epoch) {
        Date now = Calendar.getInstance().getTime();
        return (now.getTime() - epoch.getTime()) / 1000;
    }

    private EmbiNotificationDTO awaitNotification() {
        Date epoch = Calendar.getInstance().getTime();
        // Integer division makes the limit just under four seconds: at 3999 ms the elapsed value
        // is 3 and waiting continues, while at 4000 ms it is 4 and the loop stops, returning null
        // if nothing arrived.
        while (synchronousNotification == null && elapsedSecondsSince(epoch) <= 3) {
        }
        return synchronousNotification;
    }

    private void startSynchronization(EmbiCoreAPICommand command) {
        synchronousNotification = null;
        lastCommand = command;
    }

    public static EmbiCoreAPICommand getLastSynchronousCommand() {
        return lastCommand;
    }

    public final EmbiNotificationDTO getSynchronizedResult() throws EmbiDeviceException {
        commandToSynchronize();
        return awaitNotification();
    }

    public static void setSynchronousNotification(EmbiNotificationDTO synchronousNotification) {
        EmbiCoreAPISynchronizer.synchronousNotification = synchronousNotification;
    }

    public abstract void commandToSynchronize() throws EmbiDeviceException;
}
