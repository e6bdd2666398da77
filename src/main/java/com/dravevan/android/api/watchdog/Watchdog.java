/*
 * Detects a device that stops answering pings. start runs WatchdogRunnable on a one-thread
 * scheduler every 2 seconds. Each run sends a ping through EmbiCoreAPI, unless the newest recorded
 * reply is more than 4000 ms old; in that case it reports to the listener and shuts the scheduler
 * down. pingNotificationReceived is the only method besides the constructor that writes
 * lastReceived, and the runnable reads it from the scheduler thread. stop must follow start, since
 * scheduledFuture and scheduler are set only there.
 */
package com.dravevan.android.api.watchdog;

import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.android.api.watchdog.listener.WatchdogListener;
import com.dravevan.api.core.EmbiCoreAPI;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;

import java.util.Calendar;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class check if the firmware runs properly
 * check also if the connection is not broken
 * 
 * 
 */
public class Watchdog {

    /**
     * Tag.
     */
    private static final String TAG = Watchdog.class.getSimpleName();

    /**
     * Logger.
     */
    private static final EmbiAndroidLog logger = new EmbiAndroidLog(TAG);

    private EmbiCoreAPI mEmbiCoreAPI;
    private int mNbAnswerAsked;
    private WatchdogListener mListener;
    private ScheduledFuture scheduledFuture;
    private ScheduledExecutorService scheduler;
    /**
     * Time in ms of the newest ping reply, or -1 before any reply; volatile because
     * pingNotificationReceived writes it while the scheduler thread reads it.
     */
    private volatile long lastReceived;

    /**
     * Watchdog asynchronous task.
     */
    public class WatchdogRunnable implements Runnable {
        @Override
        public void run() {
            logger.d("Watchdog : Launch process runnable - Started.");
            logger.d(lastReceived + 4000 + " " + Calendar.getInstance().getTimeInMillis());

            // With -1 the check is skipped, so pings go on until a first reply arrives. Example:
            // with the last reply at 10000 ms and a run at 14001 ms, 14000 < 14001 and the timeout
            // fires. With a 2 s period, a silence is reported between 4 and 6 s after the last
            // reply.
            if (lastReceived != -1 && (lastReceived + 4000) < Calendar.getInstance().getTimeInMillis()) {
                logger.d("Watchdog: Not responding since 4 seconds!");
                mListener.watchdogHardwareNotRespond();
                // Shutting down the scheduler ends the periodic task, so after a timeout no further
                // pings are sent until start() is called again.
                scheduler.shutdownNow();
            } else {
                try {
                    logger.d("Watchdog: Send ping command.");
                    // A failed send ends the pinging only when a listener is set, as the branch
                    // below shows.
                    mEmbiCoreAPI.ping();
                } catch (EmbiDeviceException e) {
                    logger.e("Watchdog: Error while sending ping command!", e);

                    if (mListener != null) {
                        mListener.watchdogSendPingCommandError();

                        scheduler.shutdownNow();
                    }
                }
            }

            logger.d("Watchdog : Launch process runable - Ended.");
        }
    }

    /**
     * Constructor.
     * 
     * @param embiCoreAPI
     * @param listener
     */
    public Watchdog(EmbiCoreAPI embiCoreAPI, WatchdogListener listener) {
        this.mEmbiCoreAPI = embiCoreAPI;
        this.mNbAnswerAsked = 0;
        this.mListener = listener;

        lastReceived = -1;
    }

    /**
     * Launch the watchdog process.
     */
    public void start() {
        logger.d("Watchdog : Launch process - Started.");
        // A new scheduler is made on each call, so start works again after a timeout or ping error
        // has shut the previous one down.
        scheduler = Executors.newScheduledThreadPool(1);

        // An initial delay of 0 sends the first ping at once.
        scheduledFuture = scheduler.scheduleAtFixedRate(new WatchdogRunnable(), 0, 2, TimeUnit.SECONDS);

        logger.d("Watchdog : Launch process - Ended.");
    }

    /**
     * Notification received. Time stamp this date.
     * 
     * @param notification
     */
    public void pingNotificationReceived(EmbiNotificationDTO notification) {
        logger.d("Watchdog: Ping notification received! " + notification.getCommand());
        long time = Calendar.getInstance().getTimeInMillis();
        // Keeps lastReceived from moving backward if the clock reports an earlier time than the
        // one stored.
        if (lastReceived < time) {
            lastReceived = time;
        }
        logger.d("Watchdog: Ping notification received - Ended. mNbAnswerAsked = " + mNbAnswerAsked);
    }

    public boolean pingAsked() {
        return mNbAnswerAsked > 0;
    }

    /**
     * Stop the Watchdog.
     */
    public void stop() {
        logger.d("Watchdog: Process stopped by the user!");
        this.scheduledFuture.cancel(true);
        scheduler.shutdownNow();
    }

}
