package com.dravevan.embidroid.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.dravevan.embidroid.ConfigurationManager;

/**
 * Class to manage the broadcast receiver for Usb
 *
 */
public class UsbBroadcastReceiver extends BroadcastReceiver {
    /**
     * One receiver instance is shared by all callers through getInstance.
     */
    private static String TAG = UsbBroadcastReceiver.class.getSimpleName();

    private Context mContext;
    private static UsbBroadcastReceiver mUsbBroadcastReceiver = null;
    private boolean mRegistered = false;

    /**
     * Constructor
     */
    private UsbBroadcastReceiver(Context context) {
        mContext = context;
    }

    /**
     * To get the unique instance of the UsbBroadcastReceiver
     */
    public static synchronized UsbBroadcastReceiver getInstance(Context context) {
        // The receiver is registered on the application context of the caller's context, moving
        // from the previous one when a call brings a different one.
        if (mUsbBroadcastReceiver == null) {
            mUsbBroadcastReceiver = new UsbBroadcastReceiver(context.getApplicationContext());
        }
        mUsbBroadcastReceiver.setContext(context);

        return mUsbBroadcastReceiver;
    }

    /**
     * To set the context for the already existing UsbBroadcastReceiver
     */
    private void setContext(Context context) {
        // A null or unchanged context keeps the current registration as it is.
        if (context != null && (!mRegistered || !context.getApplicationContext().equals(mContext))) {
            try {
                // This throws IllegalArgumentException if the receiver was never registered with
                // this context, as for the first one. That is logged and ignored.
                mContext.unregisterReceiver(mUsbBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Unregister receiver failed : " + e.getMessage());
            }

            mContext = context.getApplicationContext();

            IntentFilter mIntentFilter = new IntentFilter();
            // Only detach events are listened for, not attach.
            mIntentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
            mContext.registerReceiver(mUsbBroadcastReceiver, mIntentFilter);
            mRegistered = true;
        }
    }

    /*
         * When broadcasting process receive an event
         */
    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();

        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // Notifies only when the intent carries a device and a listener is set.
            if (device != null) {
                if (ConfigurationManager.getListener() != null) {
                    Log.v(TAG, "Device disconnected");
                    ConfigurationManager.getListener().onDeviceDisconnected();
                }
            }
        }
    }


}
