/*
 * Drives a USB OTG serial device through the FTDI D2xx library and adapts it to the stream-based
 * base controller. The constructor gets the D2xxManager and builds its device list.
 * openSessionForCommunicationChannel opens the given UsbDevice, sets its baud rate, framing and
 * flow control, and installs inner InputStream and OutputStream adapters as the inherited streams,
 * so the base read task reads through OtgInputStream. Each write pauses the driver's in-task and
 * restarts it afterwards. closeSessionForCommunicationChannel waits up to one second for the read
 * executor, then stops the in-task and closes the device.
 */
package com.dravevan.android.api.ll;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.dravevan.android.api.log.EmbiAndroidLog;
import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservable;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservableImpl;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObserver;
import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

/**
 * The OtgController class follows the controller pattern (GRASP pattern). This classes
 * control the IO from/to an OTG device. It holds some status information about
 * the connected device's state.
 * <p/>
 * It uses the FtD2xx JAR to manage USB On The Go.
 */
public class EmbiAndroidOtgController extends EmbiAndroidController {

    // Log
    private static final String TAG = EmbiAndroidOtgController.class.getSimpleName();
    private static final EmbiAndroidLog logger = new EmbiAndroidLog(TAG);

    private UsbDevice device;
    private Context context;
    /**
     * Set in the constructor; it stays null only if getInstance itself throws.
     */
    private D2xxManager ftD2xx;
    /**
     * Null until openSessionForCommunicationChannel opens the device; both inner stream classes
     * read this field on every call.
     */
    private FT_Device ftDev;

    public EmbiAndroidOtgController(UsbDevice device, int baudRate, EmbiCoreCommandObserver observer, Context context) {

        observable = new EmbiCoreCommandObservableImpl();
        observable.addObserver(observer);

        this.context = context;
        this.device = device;
        this.baudRate = baudRate;

        try {
            ftD2xx = D2xxManager.getInstance(context);
            // The returned count sizes the array that getDeviceInfoList fills.
            int devCount = ftD2xx.createDeviceInfoList(context);
            D2xxManager.FtDeviceInfoListNode[] deviceList = new D2xxManager.FtDeviceInfoListNode[devCount];
            ftD2xx.getDeviceInfoList(devCount, deviceList);

        } catch (D2xxManager.D2xxException ex) {
            // A driver failure is only logged, and the constructor still returns normally.
            Log.e(TAG, "useDriver: D2xxManager.", ex);
        }

    }

    @Override
    public final synchronized void closeSessionForCommunicationChannel() throws EmbiDeviceException {


        // The executor comes from the base startContinuousRead or startFirmwareRead and is waited
        // on for at most 1000 ms.
        if (!executor.isTerminated()) {
            try {
                executor.awaitTermination(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag before wrapping, so callers further up can still see
                // the interruption.
                Thread.currentThread().interrupt();
                throw new EmbiDeviceException(EmbiCoreAPIState.ERROR, "Error during closing USB Device.", e);
            }

        }
        // The device is only stopped and closed while it is still open, so a repeated close skips
        // this block.
        if (ftDev.isOpen()) {
            logger.v("closeSession: close ftdi device");

            if (!ftDev.stoppedInTask()) {
                ftDev.stopInTask();
            }

            ftDev.close();
        }


    }

    @Override
    public OutputStream getOutputStream() throws EmbiDeviceException {

        // Null until openSessionForCommunicationChannel has run.
        if(mOutputStream == null){
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Counldn't open output stream for usb device", new Exception("Usb Device outpustream opening failed"));
        }
        return mOutputStream;

    }

    @Override
    public EmbiCoreCommandObservable getObservable() {
        return observable;
    }


    @Override
    public void openSessionForCommunicationChannel() throws EmbiDeviceException {

        logger.d("openSession: calling open FTDI device");

        // A null result means the device could not be opened and is turned into an
        // EmbiDeviceException below.
        ftDev = ftD2xx.openByUsbDevice(context, device);

        if(ftDev == null){
            throw new EmbiDeviceException(EmbiCoreAPIState.ERROR,
                    "Impossible to connect to usb device.", new Exception());
        }

        // Uses the baud rate passed to the constructor.
        ftDev.setBaudRate(baudRate);

        // 8 data bits, with the stop-bit and parity arguments both set to 0.
        ftDev.setDataCharacteristics((byte) 8, (byte) 0, (byte) 0);
        // No flow control, XON 0x11 / XOFF 0x13
        ftDev.setFlowControl((short) 0, (byte) 0x11, (byte) 0x13);


        // Get output and input streams for the device
        mOutputStream = new OtgOutputStream();
        mInputStream = new OtgInputStream();

        logger.d("openSession: starting continuous read");


    }

    private class OtgInputStream extends InputStream {

        @Override
        public int read() throws IOException {

            byte buffer[] = new byte[1];
            int b = ftDev.read(buffer, 1);

            // Masking maps the signed byte into 0..255 as InputStream requires, for example -16
            // becomes 240; any count other than 1 is reported as end of stream.
            return b == 1 ? buffer[0] & 0xFF : -1;
        }

        @Override
        public int read(byte[] buffer) throws IOException {

            int b = ftDev.read(buffer, buffer.length);
            // A count of 0 or less is reported as -1, for example 0 bytes read into a 64-byte
            // buffer returns -1, while an empty buffer returns the driver's count unchanged.
            // read(byte[], int, int) is not overridden, so it falls back to InputStream's per-byte
            // read().
            return (b > 0 || buffer.length == 0) ? b : -1;
        }
    }

    /**
     * write(byte[], int, int) is not overridden, so OutputStream's default sends such writes one
     * byte at a time through write(int).
     */
    private class OtgOutputStream extends OutputStream {


        @Override
        public void write(int value) throws IOException {

            logger.d("write start ");

            ByteBuffer bb = ByteBuffer.allocate(1);
            // The cast keeps only the low 8 bits, for example 0x1FF is sent as 0xFF.
            bb.put((byte) value);

            // The in-task is stopped for each write and restarted afterwards, whether or not the
            // write succeeded. A short write is then thrown.
            if (!ftDev.stoppedInTask()) {
                ftDev.stopInTask();
            }

            int writeB = ftDev.write(bb.array(), bb.array().length);

            if (writeB == 1) {
                logger.d("write end - success");
            } else {
                logger.d("write end - failed");
            }

            // Runs even after a short write, so reading resumes before the IOException below is
            // thrown.
            ftDev.restartInTask();

            if (writeB != 1) {
                throw new IOException("Usb device write failed: " + writeB + " of 1 bytes written");
            }
        }

        @Override
        public void write(byte[] buffer) throws IOException {
            logger.d("write start ");

            if (!ftDev.stoppedInTask()) {
                ftDev.stopInTask();
            }

            // An empty buffer gives a zero-length write, which succeeds only if the driver reports
            // 0 bytes.
            ByteBuffer bb = ByteBuffer.allocate(buffer.length);
            bb.put(buffer);

            int writeB = ftDev.write(bb.array(), bb.array().length);

            if (writeB == buffer.length) {
                logger.d("write end - success");
            } else {
                logger.d("write end - failed");
            }

            ftDev.restartInTask();

            if (writeB != buffer.length) {
                // For example, 10 bytes written out of 16 throws "10 of 16 bytes written".
                throw new IOException("Usb device write failed: " + writeB + " of " + buffer.length + " bytes written");
            }
        }
    }


}
