/*
 * Pulls bytes from the input stream, skips to a SOF byte, and collects bytes up to the first EOT
 * not escaped by a DLE. It then passes each frame to the observable's read notification. Frames of
 * two bytes or fewer, and frames whose two trailing CRC bytes do not match the CRC computed after
 * unescaping, raise an ERROR state change instead. The loop repeats while the inherited running
 * flag is set and ends when the stream returns -1.
 */
package com.dravevan.firmware.task;

import com.dravevan.api.core.constants.EmbiCoreAPIState;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservable;
import com.dravevan.api.core.task.TaskRead;
import com.dravevan.api.core.utils.GenericLogger;
import com.dravevan.firmware.constants.EmbiCoreFirmwareUpgradeConstants;
import com.dravevan.firmware.utils.EmbiCoreFirmwareUpgradeUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FirmwareTaskRead extends TaskRead {

    public static final String TAG = TaskRead.class.getSimpleName();

    public FirmwareTaskRead(final InputStream input, final EmbiCoreCommandObservable observable) {
        super(input, observable);
    }

    public FirmwareTaskRead(final InputStream input, final EmbiCoreCommandObservable observable,
                    final GenericLogger logger) {
        super(input, observable, logger);
    }

    /**
     * Reads SOF/EOT delimited frames from the input stream while running and
     * notifies the observers of each frame.
     */
    @Override
    public String call() throws IOException {
        if (logger != null) {
            logger.i("FirmwareTaskRead.call : Started.");
        }
        while (running) {
            int next = input.read();
            // Bytes before a SOF are dropped, and clearing running also stops the skip.
            while (next != -1 && (byte) next != EmbiCoreFirmwareUpgradeConstants.SOF && running) {
                next = input.read();
            }
            if (next == -1) {
                break;
            }
            byte currentRead = (byte) next;

            final List<Byte> receivedList = new ArrayList<>();
            receivedList.add(currentRead);
            next = input.read();
            // A DLE escapes the byte after it, a DLE too: 10 10 04 ends the frame, 10 04 does not.
            boolean escaped = false;
            while (next != -1) {
                currentRead = (byte) next;
                if (currentRead == EmbiCoreFirmwareUpgradeConstants.EOT && !escaped) {
                    break;
                }
                // The escape lasts for one byte only: in 10 10 the second DLE resets it to false,
                // so a following 04 ends the frame.
                escaped = !escaped && currentRead == EmbiCoreFirmwareUpgradeConstants.DLE;
                receivedList.add(currentRead);
                next = input.read();
            }
            // If the stream ends in the middle of a frame, the partial frame is dropped and the
            // task returns.
            if (next == -1) {
                break;
            }
            // Append the unescaped EOT that ends the frame
            receivedList.add(currentRead);

            // A SOF followed directly by EOT gives a size of 2 and carries no payload.
            if (receivedList.size() <= 2) {
                // Something went wrong: report the error state
                observable.notifyObserversStateChange(EmbiCoreAPIState.ERROR);
                continue;
            }

            final byte[] destByte = new byte[receivedList.size()];
            for (int i = 0; i < destByte.length; i++) {
                destByte[i] = receivedList.get(i);
            }
            final byte[] frame = EmbiCoreFirmwareUpgradeUtils.unescapeFrame(destByte);

            // The CRC is little-endian, low byte at length-3 and high at length-2, so ... 34 12 04
            // yields 0x1234.
            final short crcValue = (short) (frame[frame.length - 3] & 0xFF);

            final short crcReceived = (short) (((frame[frame.length - 2] << 8) & 0xFF00) | crcValue);

            // frame.length - 4 is the count of bytes between the SOF and the two CRC bytes.
            if (EmbiCoreFirmwareUpgradeUtils.buildCRC(frame, 1, frame.length - 4) != crcReceived) {

                // Something went wrong: report the error state
                observable.notifyObserversStateChange(EmbiCoreAPIState.ERROR);
                continue;
            }

            // Observers get the still-escaped bytes; the bootloader's generateNotification
            // unescapes SOF frames itself.
            observable.notifyObserversRead(destByte);
        }
        return null;
    }
}
