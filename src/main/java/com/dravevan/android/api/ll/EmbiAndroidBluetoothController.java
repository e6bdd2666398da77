/*
 * Connects to a Bluetooth device through an RFCOMM socket on the serial port profile UUID and fits
 * into the base controller's session flow. openSessionForCommunicationChannel creates and connects
 * the socket, then fills the inherited mOutputStream and mInputStream, which the base class reads
 * from and later closes. The secure flag given to the constructor chooses secure or insecure
 * socket creation. closeSessionForCommunicationChannel closes a connected socket and clears the
 * reference, so a second close does nothing.
 */
package com.dravevan.android.api.ll;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservable;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.SocketException;
import java.util.UUID;

/**
 * The BluetoothController class follows the controller pattern (GRASP pattern). This classes
 * control the IO from/to the bluetooth device. It also holds some status information about
 * the bluetooth device's state.
 *
 */
public class EmbiAndroidBluetoothController extends EmbiAndroidController {

    // Log
    private static final String TAG = EmbiAndroidBluetoothController.class.getSimpleName();
    private static EmbiAndroidLog logger = new EmbiAndroidLog(TAG);

    /**
     * Null until openSessionForCommunicationChannel runs, and set back to null after a successful
     * close.
     */
    private BluetoothSocket mSocket;
    private BluetoothDevice device;
    /**
     * Fixed at construction: true selects createRfcommSocketToServiceRecord, false selects the
     * insecure variant.
     */
    private boolean secure;

    // Serial port profile UUID
    private static UUID applicationUUID = UUID
            .fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Registers the given observer on a new observable; no socket is created until a session is
     * opened.
     */
    public EmbiAndroidBluetoothController(EmbiCoreCommandObserver observer,
                                          BluetoothDevice device, boolean secure) {
        observable = new EmbiCoreCommandObservableImpl();
        observable.addObserver(observer);
        this.device = device;
        this.secure = secure;

    }

    @Override
    public final synchronized void closeSessionForCommunicationChannel() throws EmbiDeviceException {

        // Check if socket is not null and connected
        if (mSocket != null && mSocket.isConnected()) {

            try {

                // Close the connection
                logger.d("closeSession: close socket");
                mSocket.close();

                // The socket is set to null so that it is not used by subsequent calls to
                // closeSession/openSession
                logger.d("closeSession: set socket to null");
                mSocket = null;

            } catch (IOException e) {
                logger.e(TAG, e);
                // If close fails, mSocket keeps its reference, so a later call may try to close it
                // again.
                throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                        "IOException encountered during session closure", e);

            }

        }

    }

    @Override
    public OutputStream getOutputStream() throws EmbiDeviceException {

        // Requires a prior openSessionForCommunicationChannel, since mSocket is null before that.
        if (!mSocket.isConnected()) {
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Write failed : Socket is not connected", new SocketException(
                    "Socket not connected"));

        }

        // Returns the stream captured when the session was opened, not a new one from the socket.
        return mOutputStream;


    }

    @Override
    public EmbiCoreCommandObservable getObservable() {
        return observable;
    }


    @Override
    public void openSessionForCommunicationChannel() throws EmbiDeviceException {

        try {

            if (secure) {

                logger.d("openSession : use Secure RFComm Mode");
                mSocket = device.createRfcommSocketToServiceRecord(applicationUUID);

            } else { // use of insecure mode

                logger.d("openSession : use Insecure RFComm Mode");
                mSocket = device.createInsecureRfcommSocketToServiceRecord(applicationUUID);

            }


            // Connect to the socket
            logger.d("openSession: calling connect on socket");
            try {
                // Blocks until the link is made or fails with an IOException.
                mSocket.connect();
            } catch (IOException connectException) {
                try {
                    // The half-open socket is closed before rethrowing; a failure here is only
                    // logged, so the connect exception is the one that reaches the caller.
                    mSocket.close();
                } catch (IOException closeException) {
                    logger.e(TAG, closeException);
                }
                // Caught by the outer handler, which wraps it in an EmbiDeviceException.
                throw connectException;
            }

            // Get output and input streams for the device
            mOutputStream = mSocket.getOutputStream();
            // The base class hands this stream to its read task once this method returns.
            mInputStream = mSocket.getInputStream();

            // The read itself is started by the base class's openSession after this method
            // returns.
            logger.d("openSession: starting continuous read");

        } catch (IOException e) {
            logger.e(TAG, e);
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Connection to device failed with exception", e);

        }

    }


}
