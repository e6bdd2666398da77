package com.dravevan.android.api.ll;

import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservable;
import com.dravevan.api.core.task.TaskRead;
import com.dravevan.firmware.task.FirmwareTaskRead;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The Controller class is based on the controller pattern (GRASP pattern) and is responsible for
 * the communication with a device. It holds information on the device state, as well and is
 * responsible of the internal message exchange between the application and the SCAN-OPTIMISER device.
 * This communication can be through USB,
 * Bluetooth or Serial mean.
 * Each controller has its own implementation and follows this abstract class.
 *
 *
 */
public abstract class EmbiAndroidController {

    // Log purpose
    private static final String TAG = EmbiAndroidController.class.getSimpleName();
    private static final EmbiAndroidLog logger = new EmbiAndroidLog(TAG);


    /**
     * Set by openSession (false) and openFirmwareSession (true) before the channel opens.
     */
    protected boolean isFirmwareController;
    protected ExecutorService executor;
    protected TaskRead taskRead;
    protected EmbiCoreCommandObservable observable;

    /**
     * Set to CONNECTED_IDLE by both read starters. closeSession closes the streams only while this
     * is not DISCONNECTED.
     */
    protected EmbiCoreAPIState mStateDevice;


    protected OutputStream mOutputStream;
    protected InputStream mInputStream;

    protected int baudRate;


    /**
     * The order matters: the channel opens first and the subclass sets mInputStream/mOutputStream,
     * then the read task starts, then observers are notified. The notification carries the state
     * set by startContinuousRead. Any exception from the channel, unchecked ones included, becomes
     * ERROR, and nothing is started or notified.
     */
    public final synchronized void openSession() throws EmbiDeviceException {

        logger.i("EmbiSessionController : openSession() - Started");
        isFirmwareController = false;

        try {
            openSessionForCommunicationChannel();
        } catch (Exception e) {
            logger.e("ERROR", e);
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Connection to device failed with exception", e);
        }

		/*
         * Start continuous read - see startContinuousRead method for more
		 * details
		 */
        startContinuousRead();

        /*
         * Notifies the observers that the state of the controller has changed.
		 * The device should now be connected
		 */
        observable.notifyObserversStateChange(mStateDevice);

        logger.i("EmbiSessionController : openSession() - Ended");

    }

    /**
     * Same as openSession method for the Embi device but starts a Firmware Read.
     *
     * @throws EmbiDeviceException Thrown when an error occurs during connection
     */
    public final synchronized void openFirmwareSession() throws EmbiDeviceException {


        logger.i("EmbiSessionController : openFirmwareSession() - Started");

        isFirmwareController = true;

        try {
            // Unlike openSession, a channel failure here is reported as DISCONNECTED, not ERROR.
            openSessionForCommunicationChannel();
        } catch (Exception e) {
            throw new EmbiDeviceException(EmbiCoreAPIState.DISCONNECTED, "Error in openSession", e);
        }

		/*
         * Start firmware read - see startFirmwareRead method for more
		 * details
		 */
        startFirmwareRead();


        /*
         * Notifies the observers that the state of the controller has changed.
		 * The firmware controller should now be connected
		 */
        observable.notifyObserversStateChange(mStateDevice);

        logger.i("EmbiSessionController : openFirmwareSession() - Ended");

    }

    /**
     * This method starts a continuous read of the InputStream accessible through TaskRead. The RX
     * Messages are handled and the status of the reading is managed.
     * <p/>
     * This method is called after the input and output streams are initialised.
     * <p/>
     * This method initialises the TaskRead (a Runnable class which performs the actual reading in
     * another thread and is passed to the Executor's thread pool for execution).
     * After initialising this runnable task, we submit it to the thread executor queue for
     * execution.
     *
     * @throws EmbiDeviceException thrown on the basis of the exceptional state during data RX
     */
    public void startContinuousRead() throws EmbiDeviceException {

        logger.i("EmbiSessionController : startContinuousRead() - Started");

        // Each call creates a new single-thread executor, so a single background thread reads the
        // stream in order.
        executor = Executors.newSingleThreadExecutor();
        taskRead = new TaskRead(mInputStream, observable, logger);
        executor.submit(taskRead);

        // The state becomes CONNECTED_IDLE as soon as the task is submitted, without waiting for
        // it to run.
        mStateDevice = EmbiCoreAPIState.CONNECTED_IDLE;

        logger.i("EmbiSessionController : startContinuousRead() - ended");

    }

    public void startFirmwareRead() {

        logger.i("EmbiSessionController : startFirmwareRead() - Started");

        executor = Executors.newSingleThreadExecutor();
        taskRead = new FirmwareTaskRead(mInputStream, observable, logger);
        executor.submit(taskRead);

        mStateDevice = EmbiCoreAPIState.CONNECTED_IDLE;

        logger.i("EmbiSessionController : startFirmwareRead() - ended");

    }


    /**
     * The order matters: first the input and output streams close, then the channel, then the read
     * task is told to stop. A failure closing either stream is thrown before the channel is
     * closed.
     */
    public final synchronized void closeSession() throws EmbiDeviceException {

		/*
         * If inputStream is not null (the socket is connected), close the
		 * inputStream
		 */
        if (mStateDevice != EmbiCoreAPIState.DISCONNECTED && mInputStream != null) {
            try {
                mInputStream.close();
            } catch (IOException e) {
                throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                        "Cannot close inputStream", e);
            }

        }

		/*
         * If outputStream is not null (the socket is connected), close the
		 * outputStream
		 */
        if (mStateDevice != EmbiCoreAPIState.DISCONNECTED && mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                        "Cannot close outputStream", e);
            }
        }

        closeSessionForCommunicationChannel();

        if (mStateDevice != EmbiCoreAPIState.DISCONNECTED) {

            logger.d("EmbiDevice disconnected");

        }

        // taskRead is the task created by the last startContinuousRead or startFirmwareRead call.
        // It is stopped only after the channel has been closed.
        taskRead.notifyStop();
        executor.shutdown();

    }

    public EmbiCoreCommandObservable getObservable() {
        return observable;
    }

    public abstract void closeSessionForCommunicationChannel() throws EmbiDeviceException;

    public abstract OutputStream getOutputStream() throws EmbiDeviceException;

    public abstract void openSessionForCommunicationChannel() throws EmbiDeviceException;

}
