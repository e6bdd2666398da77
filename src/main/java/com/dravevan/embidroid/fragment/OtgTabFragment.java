/*
 * Lists the USB devices attached to the phone and connects to one as a serial reader.
 * refreshDevices fills the list from UsbManager and stores the device map, and clicking an entry
 * asks the system for permission. The answer comes back as a broadcast to mUsbReceiver. On a grant
 * the receiver stores the device and shows a dialog for picking the baud rate, and its OK button
 * starts connectionProcess, which opens the reader and reports success or failure to the host
 * listener. The receiver lives from onCreateView to onDestroyView, and setOtgTabListener must run
 * before a connection starts, since nothing else sets the listener.
 */
package com.dravevan.embidroid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.ConnectionProcessListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.listener.OtgTabListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class OtgTabFragment extends Fragment implements ConnectionProcessListener {
    protected static final String TAG = OtgTabFragment.class.getSimpleName();

    /**
     * Action for the permission result; the same string builds the PendingIntent and the
     * receiver's filter, so the two must stay equal.
     */
    private static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * Name-to-device map from the last getConnectedUSBdevices call; list entries are device names,
     * which are its keys, so a click finds its device here.
     */
    private HashMap<String, UsbDevice> deviceList;

    private ListView devices;

    /**
     * Broadcast the system sends back with the permission answer; it is created in onCreateView.
     */
    PendingIntent mPermissionIntent;

    private ProgressBar mProgress;

    private OtgTabListener mListener;

    private AlertDialog levelDialog;

    /**
     * Rate passed to connectOTGReader; it is 9600 unless the dialog selection changes it.
     */
    private int baudRate;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (ACTION_USB_PERMISSION.equals(action)) {
                synchronized (this) {

                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                    // A denied grant or a missing extra is only logged, and nothing is stored.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                        if(device != null){
                            // The device is stored as soon as permission is granted, before the
                            // user picks a rate.
                            ConfigurationManager.setDevice(device);

                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(getString(R.string.text_otg));
                            // The dialog cannot be cancelled, so it ends only through OK, which
                            // always starts a connection.
                            builder.setCancelable(false)
                                    .setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            // The host is told first, then the connection is
                                            // posted.
                                            connectionProcessStarted();
                                            connectionProcess();
                                        }
                                    });

                            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(),
                                    R.array.otgBaudRate, android.R.layout.simple_list_item_single_choice);

                            // Reset on each grant so a rate chosen for an earlier device does not
                            // carry over.
                            baudRate = 9600;

                            // Item 0 is preselected, matching the 9600 default set just
                            // above. Indices map 0→9600, 1→19200, 2→57600, 3→115200, and
                            // any other index keeps the current rate.
                            builder.setSingleChoiceItems(adapter, 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int item) {
                                    switch (item) {
                                        case 0:
                                            baudRate = 9600;
                                            break;
                                        case 1:
                                            baudRate = 19200;
                                            break;
                                        case 2:
                                            baudRate = 57600;
                                            break;
                                        case 3:
                                            baudRate = 115200;
                                            break;
                                        default:
                                    }
                                }
                            });

                            levelDialog = builder.create();

                            levelDialog.show();
                        }
                    } else {
                        Log.d(TAG, "permission denied for device " + device);
                    }
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.otg_tab_layout, container, false);

        mProgress = (ProgressBar) v.findViewById(R.id.searchProgress);
        devices = (ListView) v.findViewById(R.id.OTGSearchResultListView);

        // The permission result comes back as this broadcast, so the receiver is registered with a
        // matching filter.
        mPermissionIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(ACTION_USB_PERMISSION), 0);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        getActivity().registerReceiver(mUsbReceiver, filter);

        baudRate = 9600;

        return v;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        getActivity().unregisterReceiver(mUsbReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the attached devices again each time the tab is shown.
        refreshDevices();
    }

    public void refreshDevices() {
        Log.v(TAG, "resfreshing");

        // The bar is shown and hidden within this one call, so it is visible only while the list
        // is built.
        if (mProgress != null) {
            mProgress.setVisibility(View.VISIBLE);
        }

        // Also refreshes deviceList, which the click listener reads.
        final ArrayList<String> connectedUSBDeviceNames = getConnectedUSBdevices(getActivity());
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item);

        for (String device : connectedUSBDeviceNames) {
            adapter.add(device);
        }

        devices.setAdapter(adapter);
        devices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item text is a device name and so a key of deviceList.
                UsbDevice device = deviceList.get(adapter.getItem(position));
                UsbManager manager;
                manager = (UsbManager) getActivity().getSystemService(Context.USB_SERVICE);
                // Asks for access; the answer arrives later at mUsbReceiver through
                // mPermissionIntent.
                manager.requestPermission(device, mPermissionIntent);
            }
        });

        mProgress.setVisibility(View.INVISIBLE);
    }

    private void connectionProcess() {
        // The Handler uses the calling thread's looper, so when called from the dialog button the
        // connection runs on the UI thread after the click returns.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigurationManager.connectOTGReader(baudRate, getActivity());
                    connectionProcessSuccess();
                } catch (java.lang.InstantiationException e) {
                    Log.e(TAG, "Connection error");
                    connectionProcessFailed(e);
                } catch (EmbiDeviceException e) {
                    Log.e(TAG, "Connection error");
                    Exception exception = (Exception) e.getCause();
                    connectionProcessFailed(exception);
                }
            }
        });
    }

    public ArrayList<String> getConnectedUSBdevices(Activity activity) {

        ArrayList<String> connectedDeviceNames = new ArrayList<>();

        try {
            UsbManager manager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
            // Map keyed by device name; HashMap order is not defined, so the list order can change
            // between refreshes.
            deviceList = manager.getDeviceList();

            Set<String> keySet = deviceList.keySet();

            for (String key : keySet) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    for (int i = 0; i < deviceList.get(key).getConfigurationCount(); i++) {
                    }
                }
                connectedDeviceNames.add(deviceList.get(key).getDeviceName());
            }

            Log.v(TAG, "connected usb devices : " + connectedDeviceNames.size());
        } catch (Exception e) {
            // Ignored: the names collected so far are returned
        }

        return connectedDeviceNames;
    }

    @Override
    public void connectionProcessStarted() {
        mListener.connectionProcessStarted();
    }

    @Override
    public void connectionProcessFailed(Exception exception) {
        mListener.connectionProcessFailed(exception);
    }

    @Override
    public void connectionProcessSuccess() {
        // The host activity must implement EmbiNotificationListener, or this cast throws
        // ClassCastException.
        ConfigurationManager.setListener((EmbiNotificationListener) getActivity());
        try {
            // The reader tells its type from its serial number, as the Bluetooth name does.
            ConfigurationManager.setTypeDevice(ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getDeviceType());
            ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getFirmwareVersion();
        } catch (EmbiDeviceException e) {
            // The stored device is cleared so a failed reader is not kept, and then the failure is
            // reported.
            ConfigurationManager.setDevice((UsbDevice) null);
            e.printStackTrace();
            connectionProcessFailed(e);
        }
    }

    @Override
    public void connectionInHIDModeFail() {
    }

    @Override
    public void tryToConnectWithInvalidDevice(String deviceName) {
        mListener.tryToConnectWithInvalidDevice(deviceName);
    }

    /**
     * The only setter for mListener; it must run before any connection callback fires.
     */
    public void setOtgTabListener(OtgTabListener listener) {
        mListener = listener;
    }
}
