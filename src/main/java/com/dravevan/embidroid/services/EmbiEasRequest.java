package com.dravevan.embidroid.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dravevan.embidroid.R;
import com.dravevan.embidroid.dto.TagRead;
import com.dravevan.esr.utils.epc.EPCUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Map;

/**
 * Send string to the EAS
 */
public class EmbiEasRequest {

    private static final String TAG = "EmbiEasRequest";
    private Socket socket;

    private String tillNumber;
    private String storeNumber;
    private String[] tags;
    private String saleReturn;
    private OutputStream easOutput;

    /**
     * Sends one frame with the tag keys to the EAS address stored in preferences, then bumps the
     * transaction counter. Returns false when eas, store or till is unset, or when sending throws.
     */
    public static boolean sendRequest(Context context, boolean isSale, Map<String, TagRead> tags) {
        Log.v(TAG, "sendRequest - start");
        try {
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
            int transNumber = sharedPref.getInt(context.getString(R.string.transaction), 1);
            String eas = sharedPref.getString(context.getString(R.string.text_eas), "unknown");
            String store = sharedPref.getString(context.getString(R.string.text_store), "unknown");
            String till = sharedPref.getString(context.getString(R.string.text_till), "unknown");
            // "unknown" is the default, so any unset value stops here before a socket is opened.
            if (eas.equals("unknown") || store.equals("unknown") || till.equals("unknown")) {
                Log.v(TAG, "sendRequest - fail, unknown values end");
                return false;
            } else {
                // The constructor connects, writes and closes. If it throws, the counter is not
                // bumped and the same number is used next time.
                new EmbiEasRequest(eas, String.valueOf(transNumber), store, till, isSale, tags);
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                // The counter wraps 9999 to 1, so transaction numbers stay within 1..9999.
                if (transNumber == 9999) {
                    transNumber = 0;
                }
                editor.putInt(context.getString(R.string.transaction), transNumber + 1);
                editor.commit();
                Log.v(TAG, "sendRequest - end");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.v(TAG, "sendRequest - end");
            return false;
        }
    }

    private EmbiEasRequest(String address, String transactionNumber, String storeNumber, String tillNumber, boolean saleReturn, Map<String, TagRead> tags) throws IOException {
        // On a new instance the socket is null, so a connection is always opened here.
        if (this.socket == null || !this.socket.isConnected()
                || this.socket.isClosed() || this.socket.isOutputShutdown()
                || this.socket.getInetAddress().getHostAddress().equals(address)) {
            // The address is host:port, e.g. "host:4000" gives port 4000. Without a colon the port
            // stays 0.
            String[] parts = address.split(":");
            int port = 0;
            if (parts.length > 1)
                port = Integer.parseInt(parts[1]);
            this.socket = new Socket(parts[0], port);
            Log.v(TAG, "init socket");
        }
        this.storeNumber = storeNumber;
        this.tillNumber = tillNumber;
        this.tags = new String[tags.keySet().size()];
        Object[] cpy = tags.keySet().toArray();
        for (int i = 0; i < cpy.length; i++)
            this.tags[i] = (String) cpy[i];
        // "S" marks a sale, "R" a return. It is repeated in every tag entry.
        this.saleReturn = saleReturn ? "S" : "R";
        try {
        easOutput = this.socket.getOutputStream();
        StringBuilder frame = new StringBuilder();
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        String sDate = sdf.format(Calendar.getInstance().getTime());
        // Header example: store 12, till 3, transaction 45 gives "TKC,12,3,45,<dd/MM/yyyy
        // HH:mm:ss>,".
        frame.append("TKC," + storeNumber + "," + tillNumber + "," + transactionNumber + "," + sDate + ",");
        // The count is the number of map keys. Each key then adds "epc,S|R,ean,serial,", so the
        // frame ends with a comma.
        frame.append(tags.size() + ",");
        for (int i = 0; i < this.tags.length; i++) {
            frame.append(formatForEAS(this.tags[i]));
        }
        Log.v(TAG, "building frame : " + frame.toString());
        // getBytes() uses the platform default charset.
        easOutput.write(frame.toString().getBytes());
        easOutput.flush();
        easOutput.close();
        } finally {
            this.socket.close();
        }
        Log.v(TAG, "frame sended");
    }

    private String formatForEAS(String tag) {
        String epc = tag;
        String ean = EPCUtils.getGTIN13(tag);
        String serial = EPCUtils.getDigitSerial(tag);
        String ret = epc + "," + this.saleReturn + "," + ean + "," + serial + ",";
        return ret;
    }

}
