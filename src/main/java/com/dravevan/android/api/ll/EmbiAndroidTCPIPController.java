/*
 * Connects to a device over a TCP socket at the host and port given to the constructor, using a
 * 7000 ms connect timeout. openSessionForCommunicationChannel creates the socket and fills the
 * inherited streams that the base read task uses. getOutputStream returns the socket's own stream.
 * closeSessionForCommunicationChannel flushes and closes the socket only if it is still open, then
 * clears it.
 */
package com.dravevan.android.api.ll;

import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObserver;
import com.dravevan.api.core.task.TaskRead;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class EmbiAndroidTCPIPController extends EmbiAndroidController {

    private static final String TAG = EmbiAndroidTCPIPController.class.getSimpleName();
    // Log purpose
    private static final EmbiAndroidLog logger = new EmbiAndroidLog(TAG);


    private Socket mSocket;
    /**
     * Hides the base class's taskRead field; the base read task is stored in the inherited field,
     * so clearing this one leaves that task untouched.
     */
    private TaskRead taskRead;
    private String serverAddress;
    private int serverPort;


    public EmbiAndroidTCPIPController(
            EmbiCoreCommandObserver observer, String serverAddress, int serverPort) {
        observable = new EmbiCoreCommandObservableImpl();
        observable.addObserver(observer);
        this.serverAddress = serverAddress;
        this.serverPort = serverPort;
    }

    @Override
    public OutputStream getOutputStream() throws EmbiDeviceException {
        /*
         * If the socket is not connected, throw EmbiDeviceException with
		 * SocketException as cause
		 */

        try {
            // Requires a prior open, since mSocket is null before that. A java.net.Socket keeps
            // reporting isConnected as true after it is closed, so a closed socket passes this
            // check and fails in getOutputStream with an IOException, which is wrapped below.
            if (!mSocket.isConnected()) {
                throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                        "Write failed : Socket is not connected", new SocketException(
                        "Socket not connected"));

            }
            return mSocket.getOutputStream();

        } catch (IOException e) {


            logger.e(TAG, e);
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "IOException while using OutputStream", e);

        }


    }

    @Override
    public void openSessionForCommunicationChannel() throws EmbiDeviceException {

        try {

            // Connect to the socket
            logger.d("openSession: calling connect on socket");
            mSocket = new Socket();
            // The 7000 ms timeout bounds the connect; a timeout arrives as an IOException.
            mSocket.connect(new InetSocketAddress(serverAddress, serverPort), 7000);
            mOutputStream = mSocket.getOutputStream();
            mInputStream = mSocket.getInputStream();

        } catch (UnknownHostException e) {
            // An unresolved address is reported here and wrapped the same way as any other
            // IOException.
            logger.e(TAG, e);
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Connection to device failed with exception", e);

        } catch (IOException e) {
            logger.e(TAG, e);
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Connection to device failed with exception", e);

        }

        logger.d("openSession: starting continuous read");


    }

    @Override
    public final synchronized void closeSessionForCommunicationChannel() throws EmbiDeviceException {

        if (taskRead != null) {
            taskRead = null;
        }

        // Check if socket is not null and still open (closing the base class streams closes it)
        if (mSocket != null && !mSocket.isClosed()) {

            try {

                // Flush the outputstream
                logger.d("closeSession: flush outputStream");
                // Closing either of the socket's streams closes the socket, so when the base
                // closeSession has already closed them, this block is skipped.
                mSocket.getOutputStream().flush();

                // Close the connection
                logger.d("closeSession: close socket");
                mSocket.close();

                // The socket is set to null so that it is not used by subsequent calls to
                // closeSession/openSession
                logger.d("closeSession: set socket to null");
                mSocket = null;

            } catch (IOException e) {
                logger.e(TAG, e);
                // If flush or close fails, mSocket keeps its reference, so a later call can try
                // again.
                throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                        "IOException encountered during session closure", e);

            }

        }

    }

}
