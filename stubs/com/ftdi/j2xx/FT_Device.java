/*
 * Stand-in for FTDI's D2xx Android driver (com.ftdi.j2xx.FT_Device, d2xx.jar), which no registry
 * serves. Only the members EmbiAndroidOtgController calls, over a serial line given as a pair of
 * streams (rx: bytes from the device, tx: bytes to the device).
 */
package com.ftdi.j2xx;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FT_Device {

    private final InputStream rx;
    private final OutputStream tx;
    private volatile boolean open = true;
    private boolean inTaskStopped;
    private int baudRate;

    FT_Device(InputStream rx, OutputStream tx) {
        this.rx = rx;
        this.tx = tx;
    }

    public boolean isOpen() {
        return open;
    }

    public boolean setBaudRate(int baudRate) {
        this.baudRate = baudRate;
        return open;
    }

    /** The stream line carries whole bytes; framing settings have no effect on it. */
    public boolean setDataCharacteristics(byte dataBits, byte stopBits, byte parity) {
        return open;
    }

    public boolean setFlowControl(short flowControl, byte xon, byte xoff) {
        return open;
    }

    public boolean stoppedInTask() {
        return inTaskStopped;
    }

    public void stopInTask() {
        inTaskStopped = true;
    }

    public void restartInTask() {
        inTaskStopped = false;
    }

    /** Blocks until length bytes arrived or the line closed; returns the number of bytes read. */
    public int read(byte[] data, int length) {
        int count = 0;
        try {
            while (open && count < length) {
                int n = rx.read(data, count, length - count);
                if (n < 0) {
                    break;
                }
                count += n;
            }
        } catch (IOException e) {
            // A broken line ends the read with what arrived so far.
        }
        return count;
    }

    /** Returns the number of bytes written: length, or 0 when the line is closed or broken. */
    public int write(byte[] data, int length) {
        if (!open) {
            return 0;
        }
        try {
            tx.write(data, 0, length);
            tx.flush();
            return length;
        } catch (IOException e) {
            return 0;
        }
    }

    public void close() {
        open = false;
        try {
            tx.close();
            rx.close();
        } catch (IOException e) {
            // Nothing left to release.
        }
    }
}
