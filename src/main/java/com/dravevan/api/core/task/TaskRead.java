/*
 * Reads framed messages from an input stream in a loop and passes each complete frame, as raw
 * bytes, to the observable. A caller runs it as a Callable and later calls notifyStop. The loop
 * ends on that flag or when the stream reports end of data, and call then returns null.
 */
package com.dravevan.api.core.task;

import com.dravevan.api.core.constants.EmbiCoreAPIConstants;
import com.dravevan.api.core.observer.ll.EmbiCoreCommandObservable;
import com.dravevan.api.core.utils.GenericLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TaskRead implements Callable<String> {

    public static final String TAG = TaskRead.class.getSimpleName();

    /**
     * The logger is static, so the three-argument constructor replaces it for every instance,
     * including ones built earlier.
     */
    protected static GenericLogger logger;

    protected InputStream input;
    protected EmbiCoreCommandObservable observable;
    protected volatile boolean running;

    public TaskRead(InputStream in, EmbiCoreCommandObservable observable) {
        this.input = in;
        this.observable = observable;
        running = true;
    }

    public TaskRead(InputStream in, EmbiCoreCommandObservable observable, GenericLogger logger) {
        this.input = in;
        this.observable = observable;
        running = true;
        TaskRead.logger = logger;
    }

    /**
     * Runs while running is true. When set to false, the Callable returns.
     */
    @Override
    public String call() throws IOException {
        byte tmp;
        if (logger != null) {
            logger.d("TaskWhile.call : Started.");

        }
        String result = null;
        List<Byte> lBytes;
        int answerLen;
        while (running) {
            lBytes = new ArrayList<>();
            tmp = (byte) input.read();
            // Discards bytes until the start-of-frame marker. A blocking read is not interrupted
            // by notifyStop, so a stop is noticed only after the next byte arrives or the stream
            // ends.
            while (tmp != EmbiCoreAPIConstants.SOF && running) {
                int next = input.read();
                if (next == -1) {
                    return result;
                }
                tmp = (byte) next;
            }
            lBytes.add(tmp);
            lBytes.add((byte) input.read());
            lBytes.add((byte) input.read());
            int answerLen1 = input.read();
            lBytes.add((byte) answerLen1);
            int answerLen2 = input.read();
            lBytes.add((byte) answerLen2);
            if (answerLen2 == -1) {
                return result;
            }
            // Builds a big-endian 16-bit length from the fourth and fifth frame bytes, then reads
            // two bytes more than it. For example, length bytes 0x01 0x02 give 258 + 2 = 260 body
            // bytes.
            answerLen = ((answerLen1 << 8) & 0xFF00) | (answerLen2 & 0x00FF);
            answerLen += 2;
            for (int i = 0; i < answerLen; i++) {
                int next = input.read();
                if (next == -1) {
                    return result;
                }
                lBytes.add((byte) next);
            }
            // Unboxes the collected list; the frame passed on holds the start marker and header
            // bytes as well as the body.
            byte[] bytes = new byte[lBytes.size()];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = lBytes.get(i);
            }
            // on envoie à l'observable interne l'info
            observable.notifyObserversRead(bytes);
        }
        return result;
    }

    /**
     * Upon notification, set running to false. The call method will exit normally and return null.
     */
    public void notifyStop() {
        running = false;
    }
}
