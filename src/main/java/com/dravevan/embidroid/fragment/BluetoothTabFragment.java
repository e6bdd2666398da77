/*
 * Finds nearby Bluetooth readers and starts a connection to the one the user picks. start() either
 * lists devices at once or goes through startBluetooth and checkBluetoothOn, which ask the host
 * listener to turn the radio on. displayDevices starts a discovery, registers bReceiver and
 * launches a thread that keeps the progress bar in step with the scan. bReceiver lists found
 * devices whose names carry a known prefix, follows adapter power and link loss, and on discovery
 * end finishes a connection that handleConnection deferred. The registration flag is static, so
 * every instance shares it, and destroy or finishConnection must run to unregister.
 */
package com.dravevan.embidroid.fragment;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.adapter.BluetoothArrayAdapter;
import com.dravevan.embidroid.listener.BluetoothDeviceListener;
import com.dravevan.embidroid.listener.BluetoothTabListener;
import com.dravevan.embidroid.listener.ConnectionProcessListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class BluetoothTabFragment extends Fragment implements ConnectionProcessListener, BluetoothDeviceListener {
    protected static final String TAG = BluetoothTabFragment.class.getSimpleName();


    /**
     * Default adapter, fetched in startBluetooth and displayDevices; it stays null until one of
     * them runs, so start() on a fresh fragment takes the startBluetooth path.
     */
    private BluetoothAdapter mBluetoothAdapter;

    private ListView myListView;

    /**
     * Created on the first displayDevices call and kept for the fragment's life; later calls only
     * clear and refill it.
     */
    private BluetoothArrayAdapter bTSearchArrayAdapter;

    /**
     * Host callbacks, set by onAttach or setBluetoothTabListener; most methods call it with no
     * null check, so it must be set before discovery or connection starts.
     */
    private BluetoothTabListener mListener;

    private ProgressBar mProgress;

    private TextView messageView;

    /**
     * Wall-clock time taken right after the last fresh startDiscovery; the receiver subtracts it
     * to log how long each device took to appear.
     */
    private long startTimeInMs;
    /**
     * Only one poller runs at a time, because launchThreadScan interrupts the previous one before
     * starting another.
     */
    private Thread scanThread;

    private boolean enabled = true;

    /**
     * Context the receiver was registered on, kept so the same context unregisters it; only the
     * instance that registered sets it.
     */
    private Context receiverContext;

    /**
     * Static, so one flag guards registration for all instances; a second fragment that sees true
     * skips registering its own receiver.
     */
    private static boolean broadcastReceiverRegistered;

    /**
     * MAC addresses already listed in the current scan; displayDevices builds a new empty set
     * whenever Bluetooth is on, so a rescan can list the same reader again.
     */
    private Set<String> listDevices;

    /**
     * Set by handleConnection when it had to cancel a running scan; the DISCOVERY_FINISHED branch
     * reads it, clears it and then connects.
     */
    private boolean discoveryCanceled;

    /**
     * Handles adapter on/off transitions first. Device-specific actions are handled only when the
     * intent carries a device; the end of discovery last.
     */
    final BroadcastReceiver bReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {

            String action = intent.getAction();
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                Log.i(TAG, "BroadcastReceiver: state changed");
                // ERROR is the fallback when the extra is missing, so neither state branch below
                // runs then.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (BluetoothAdapter.STATE_TURNING_OFF == state) {
                    Log.i(TAG, "BroadcastReceiver: bluetooth turning off");
                    if (device != null && ConfigurationManager.getListener() != null) {
                        ConfigurationManager.getListener().onDeviceDisconnected();
                    }
                    // Found devices cannot be reached once the radio is off, so the visible list
                    // is emptied.
                    bTSearchArrayAdapter.clear();
                }

                if (BluetoothAdapter.STATE_ON == state) {
                    Log.i(TAG, "BroadcastReceiver: bluetooth turning on");
                    // Radio back on: refreshDevices cancels any scan and starts a fresh one
                    // through displayDevices.
                    refreshDevices();
                }
            }

            if (device != null) {
                // Placeholders keep the log line and the prefix test working for devices that
                // report no name or address; an unnamed device stays "N/A" and so never passes the
                // prefix test.
                String deviceName = "N/A";
                String deviceAddress = "N/A";
                int deviceClass = -1;
                int deviceBondState = -1;

                if (device.getName() != null) {
                    deviceName = device.getName();
                }
                if (device.getAddress() != null) {
                    deviceAddress = device.getAddress();
                }
                if (device.getBluetoothClass() != null) {
                    BluetoothClass deviceBTClass = device.getBluetoothClass();
                    deviceClass = deviceBTClass.getDeviceClass();
                }

                if (device.getBondState() != -1) {
                    deviceBondState = device.getBondState();
                }

                Log.i(TAG, "BroadcastReceiver:ACTION" + action + " ;NAME:" + deviceName + ";MAC:" + deviceAddress + ";CLASS:" + deviceClass + ";BOND:" + deviceBondState);

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {

                    Log.i(TAG, "BroadcastReceiver: " + BluetoothDevice.ACTION_FOUND);
                    // Milliseconds since the scan started; for example, a start at 1000 and a find
                    // at 3400 logs 2400 ms.
                    long duration = Calendar.getInstance().getTimeInMillis() - startTimeInMs;

                    // Only names with these prefixes are listed; any other device is logged and
                    // dropped.
                    if ((deviceName.startsWith("EMRK") || deviceName.startsWith("EMCT") || deviceName.startsWith("EMRKP") || deviceName.startsWith("EMPOSAIR"))) {

                        // Both the address set and the adapter are checked, so a reader reported
                        // twice in one scan at the same MAC is added once.
                        if (!listDevices.contains(deviceAddress) && !bTSearchArrayAdapter.contains(device)) {
                            listDevices.add(deviceAddress);
                            bTSearchArrayAdapter.add(device);
                        }
                    }

                    Log.i(TAG, "BroadcastReceiver: " + deviceName + " found in " + duration + " ms");
                    // Runs for every found device, whether it was listed or not.
                    bTSearchArrayAdapter.notifyDataSetChanged();
                } else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
                    Log.i(TAG, "BroadcastReceiver: connected");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    Log.i(TAG, "BroadcastReceiver: discovery started");
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED.equals(action)) {
                    Log.i(TAG, "BroadcastReceiver: disconnect requested");
                } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
                    Log.i(TAG, "BroadcastReceiver: disconnected");

                    // Only a Bluetooth session is dropped here; while the link runs over TCP or
                    // OTG, a Bluetooth disconnect leaves the connection state alone.
                    if (ConfigurationManager.isConnected() && !ConfigurationManager.isTCPConnection() && !ConfigurationManager.isOtgConnection()) {
                        ConfigurationManager.setNotConnected();

                        Log.i(TAG, "BroadcastReceiver: disconnected");

                        if (ConfigurationManager.getListener() != null) {
                            ConfigurationManager.getListener().onDeviceDisconnected();
                        }
                    }
                }
            }

            // DISCOVERY_FINISHED carries no device. A connection that had to cancel the discovery
            // goes on here.
            if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.i(TAG, "BroadcastReceiver: discovery finished");
                // The host is told the scan ended every time, whether or not a connection is
                // pending.
                mListener.stopDiscovery();
                if (discoveryCanceled) {
                    discoveryCanceled = false;

                    // The connection deferred by handleConnection runs now that scanning has
                    // stopped; on failure a dialog is shown, not the listener callback used on
                    // handleConnection's direct path.
                    if (ConfigurationManager.connectBluetoothReader()) {
                        ConfigurationManager.getFirmwareVersion();
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
                        dialog.setMessage(R.string.message_bluetoth_connection_failed).setPositiveButton(android.R.string.cancel, null);
                        dialog.show();
                    }
                }
            }
        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.bluetooth_tab_layout, container, false);

        mProgress = (ProgressBar) v.findViewById(R.id.searchProgress);

        discoveryCanceled = false;

        mProgress = (ProgressBar) v.findViewById(R.id.searchProgress);
        messageView = (TextView) v.findViewById(R.id.messageView);

        // The launched check runs second, so right after launch its text replaces the one set
        // here, and clearing the flag makes it show only once.
        if (!ConfigurationManager.isDeviceConnected())
        {
            messageView.setText(R.string.text_connexion_done);
        }

        if (ConfigurationManager.isLaunched())
        {
            messageView.setText(R.string.text_make_device_found);
            ConfigurationManager.setLaunched(false);
        }

        myListView = (ListView) v.findViewById(R.id.listView);

        // Starts discovery, or the enable request, as soon as the view exists.
        start();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including right after onCreateView's start(), so displayDevices
        // must cope with a scan already in progress.
        displayDevices();
    }

    /*
    * Method called on the attachment of the fragment :
    * Allows to get the activity (must implement the correspondent listener)
    */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (BluetoothTabListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnArticleSelectedListener");
        }
    }


    /*
    * Listener setter
    */
    public void setBluetoothTabListener(BluetoothTabListener listener) {
        mListener = listener;
    }


    /*
    * Method called to start the fragment
    */
    public void start() {

        // With the adapter already known and on, listing starts at once; otherwise the adapter is
        // fetched and support and power are checked first.
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            displayDevices();
        } else {
            startBluetooth();
        }
    }

    /*
    * Method called when the fragment is started :
    * Allows to list the compatible devices
    */
    public void displayDevices() {
        Log.i(TAG, "displayDevices started");

        // Fetched again here so the field is set even when displayDevices is called directly.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        if (bTSearchArrayAdapter == null) {
            bTSearchArrayAdapter = new BluetoothArrayAdapter(getActivity().getApplicationContext(), new ArrayList<BluetoothDevice>(), myListView, this);
        }

        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            mProgress.setVisibility(View.VISIBLE);
            // A new set for each scan, so the duplicate check covers only this discovery.
            listDevices = new HashSet<>();

            if (mBluetoothAdapter != null) {
                // Fresh scan: clear the list, start discovery, note the start time and register
                // the receiver.
                if (!mBluetoothAdapter.isDiscovering() && bTSearchArrayAdapter != null) {
                    bTSearchArrayAdapter.clear();

                    Log.i(TAG, "bTArrayAdapter cleared: " + bTSearchArrayAdapter.getCount());

                    mBluetoothAdapter.startDiscovery();

                    startTimeInMs = Calendar.getInstance().getTimeInMillis();

                    IntentFilter filter = new IntentFilter();
                    filter.addAction(BluetoothDevice.ACTION_FOUND);
                    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
                    filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
                    filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
                    filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
                    filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED);
                    filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
                    filter.addAction(BluetoothDevice.ACTION_CLASS_CHANGED);
                    filter.addAction(BluetoothDevice.ACTION_NAME_CHANGED);


                    // Registered once across all instances because the flag is static;
                    // unregistering is left to destroy or finishConnection.
                    if (!broadcastReceiverRegistered) {
                        receiverContext = getContext();
                        receiverContext.registerReceiver(bReceiver, filter);
                        broadcastReceiverRegistered = true;
                    }
                } else if (mBluetoothAdapter.isDiscovering()) {
                    bTSearchArrayAdapter.clear();
                    mBluetoothAdapter.startDiscovery();
                }

                mListener.startDiscovery();
            }

            myListView.setAdapter(bTSearchArrayAdapter);

            // The poller hides the progress bar once the adapter stops discovering.
            launchThreadScan();

        } else {
            // Adapter missing or off: no scan starts, so the bar is hidden.
            mProgress.setVisibility(View.GONE);
        }
    }

    /*
    * Shows or hides the scan progress bar on the UI thread
    */
    public void setScanProgressBarVisibility(final boolean visibility) {

        if (getActivity() != null) {
            // Posted to the UI thread so callers on other threads can change the bar; nothing
            // happens while the fragment is detached.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (visibility) {
                        mProgress.setVisibility(View.VISIBLE);
                    } else {
                        mProgress.setVisibility(View.GONE);
                    }
                }
            });
        }

    }


    /*
    * Starts a thread that polls the discovery state and updates the progress bar,
    * stopping itself once discovery has ended
    */
    private void launchThreadScan() {

        if (scanThread != null) {
            scanThread.interrupt();
        }
        scanThread = new Thread(new Runnable() {
            public void run() {

                while (true && mBluetoothAdapter != null) {
                    try {
                        // Polls every 500 ms; an interrupt during or before this sleep makes it
                        // throw, which is how the loop stops.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        Log.e(TAG, "Interrupted Thread !");
                        return;
                    }

                    // While the fragment is detached no UI update is posted, and the loop ends.
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mBluetoothAdapter.isDiscovering()) {
                                    mProgress.setVisibility(View.GONE);
                                    // Stops the poller: its next sleep throws InterruptedException
                                    // and the thread returns.
                                    scanThread.interrupt();
                                } else {
                                    mProgress.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    } else {
                        return;
                    }
                }
            }
        });

        scanThread.start();
    }

    public void refreshDevices() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()) {
            if (bTSearchArrayAdapter != null && mBluetoothAdapter.isEnabled()) {
                // The running scan is cancelled so that displayDevices can start a new one.
                cancelDiscovery();
                displayDevices();
            }
        } else {
            // Adapter unknown or off: the support and power checks run, and they may ask the host
            // to turn Bluetooth on.
            startBluetooth();
        }
    }

    @Override
    public void connectionProcessStarted() {
        // Scanning stops before a connection attempt, and the bar is disabled while connecting.
        mBluetoothAdapter.cancelDiscovery();
        mProgress.setEnabled(false);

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
            // The firmware version is the first request over the new link; if it throws, the
            // stored device is reset.
            ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getFirmwareVersion();
        } catch (EmbiDeviceException e) {
            Log.e(TAG, "device excpetion", e);
            ConfigurationManager.resetDevice();
            e.printStackTrace();
        }
    }

    @Override
    public void connectionInHIDModeFail() {
        mListener.connectionInHIDModeFail();
    }

    @Override
    public void tryToConnectWithInvalidDevice(String deviceName) {
        mListener.tryToConnectWithInvalidDevice(deviceName);
    }

    public void startBluetooth() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        Log.i(TAG, "Starting bluetooth: " + mBluetoothAdapter);

        if (mBluetoothAdapter == null) {
            // With no adapter the phone has no Bluetooth, so the host is told and no scan starts.
            mListener.bluetoothNotSupported();
        } else {
            checkBluetoothOn();
        }
    }


    private void checkBluetoothOn() {
        if (!mBluetoothAdapter.isEnabled()) {
            Log.i(TAG, "myBluetoothAdapter: " + mBluetoothAdapter.isEnabled());
            // The host asks the user to turn Bluetooth on; no scan starts here.
            mListener.launchBluetoothRequest();

        } else {
            mListener.bluetoothAlreadyOn();

            displayDevices();
        }
    }

    public void destroy() {
        Log.i(TAG, "onDestroy: " + bReceiver);

        // Unregisters only when this instance registered; the flag is cleared so a later
        // displayDevices can register again.
        if (receiverContext != null && broadcastReceiverRegistered) {
            broadcastReceiverRegistered = false;
            receiverContext.unregisterReceiver(bReceiver);
        }

        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    /**
     * Only returns the flag stored by setEnabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void setDisplaySpinnerVisibility(int visible) {
        mListener.setDisplaySpinnerVisibility(visible);
    }

    @Override
    public void cancelDiscovery() {
        if (mBluetoothAdapter != null && mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }

    @Override
    public void handleConnection() {
        // No connection runs during discovery: the scan is cancelled, and discoveryCanceled hands
        // the connection to bReceiver's DISCOVERY_FINISHED branch.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
            discoveryCanceled = true;
        } else {
            // The Handler binds to the calling thread's looper, so the caller needs one; the
            // connection runs on that thread after this method returns.
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (ConfigurationManager.connectBluetoothReader()) {
                        try {
                            // Waits 500 ms after connecting before asking for the firmware
                            // version, blocking the handler's thread.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ConfigurationManager.getFirmwareVersion();
                    } else {
                        // The direct path reports failure through the listener, while the deferred
                        // path shows a dialog.
                        mListener.connectionProcessFailed(new Exception(getString(R.string.message_bluetoth_connection_failed)));
                    }
                }
            });
        }
    }

    public void finishConnection() {

        // Unregisters without cancelling discovery, and clears the static flag in every case so a
        // later displayDevices registers again.
        if (broadcastReceiverRegistered) {
            receiverContext.unregisterReceiver(bReceiver);
        }

        broadcastReceiverRegistered = false;
    }

    public void clear() {
        // Does nothing until displayDevices has created the list adapter.
        if (bTSearchArrayAdapter != null) {
            bTSearchArrayAdapter.clear();
        }
    }
}
