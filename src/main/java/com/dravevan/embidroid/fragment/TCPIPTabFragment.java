/*
 * Runs the TCP/IP connect tab: it checks a "host:port" entry as the user types, prefills it from
 * the host activity's saved preferences, and on a click saves the values, configures
 * ConfigurationManager and connects on a new background thread. Progress reaches the
 * TCPIPTabListener through the ConnectionProcessListener methods, which this class both implements
 * and forwards. After a connection succeeds it asks the device for its firmware version and starts
 * a 10-second timeout. The timeout reports failure unless setFirmwareKnown() has been called
 * first. setTcpIpTabListener must be called before the connect button is pressed, because every
 * progress method forwards to that listener.
 */
package com.dravevan.embidroid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.ConnectionProcessListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.listener.TCPIPTabListener;

public class TCPIPTabFragment extends Fragment implements ConnectionProcessListener {
    protected static final String TAG = TCPIPTabFragment.class.getSimpleName();

    private EditText mServerAddress;

    private Button mConnect;

    private TCPIPTabListener mListener;

    /**
     * Set only by setFirmwareKnown() and cleared at the start of each firmware request. The
     * timeout reads it to decide whether to report failure.
     */
    private boolean isFirmwareKnown;

    /**
     * Created in onCreateView, so it is bound to the UI thread's looper and the timeout runs
     * there.
     */
    private Handler handler;
    /**
     * Holds the pending timeout so that a new firmware request can cancel the one scheduled before
     * it.
     */
    private Runnable timeoutRunnable;
    private boolean isFirmwareAsked;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tcpip_tab_layout, container, false);

        // Prefill stores the host and the port under separate keys. The host is set first and then
        // ":port" is appended, so a stored port without a host gives ":8080".
        SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
        String address = sharedPref.getString(getString(R.string.prefered_address), "");
        int port = sharedPref.getInt(getString(R.string.prefered_port), 0);

        mServerAddress = (EditText) v.findViewById(R.id.serverAddress);
        mServerAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Gives live feedback only; the click handler repeats its own checks. split(":")
                // drops trailing empty parts, so "host:" gives length 1 and shows "Invalid
                // address", and "a:b:c" gives 3. ":80" gives ["", "80"] and passes here, but the
                // click then asks for a hostname.
                if (charSequence.toString().isEmpty()) {
                    mServerAddress.setError("Address can't be empty");
                } else {
                    if (charSequence.toString().contains(":")) {
                        if (charSequence.toString().split(":").length == 2) {
                            mServerAddress.setError(null);
                        } else {
                            mServerAddress.setError("Invalid address");
                        }
                    } else {
                        mServerAddress.setError("Invalid address, missing ':' to define host:port");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        if (!address.equals("")) {
            mServerAddress.setText(address);
        }
        if (port != 0) {
            mServerAddress.setText(mServerAddress.getText().toString() + ":" + port);
        }

        mConnect = (Button) v.findViewById(R.id.serverConnect);
        mConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mServerAddress.getText().toString().contains(":")){
                    // keep trailing empty parts so that "host:" reports a missing port
                    String addressSplit[] = mServerAddress.getText().toString().split(":", -1);
                    final String address = addressSplit[0];
                    // With three or more parts, such as "a:b:c", only the first two are used here.
                    String port = addressSplit[1];

                    if(!address.equals("")) {
                        if(!port.equals("")) {
                            int parsedPort;
                            try {
                                // A port that is not a number becomes 0, so "abc" falls through to
                                // the range error below rather than throwing.
                                parsedPort = Integer.parseInt(port);
                            } catch (NumberFormatException nfe) {
                                parsedPort = 0;
                            }
                            final int portInt = parsedPort;
                            if(portInt > 0 && portInt <= 65535) {
                                // The address and port are saved before the connection is tried,
                                // so they are kept even if the attempt fails.
                                SharedPreferences sharedPref = getActivity().getPreferences(Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString(getString(R.string.prefered_address), address);
                                editor.putInt(getString(R.string.prefered_port), portInt);
                                editor.commit();

                                ConfigurationManager.setSeverAddress(address);
                                ConfigurationManager.setServerPort(portInt);
                                // The device type is always set to "embiStation" on this tab.
                                ConfigurationManager.setTypeDevice("embiStation");

                                Log.v(TAG, "Connection data set up");
                                Log.v(TAG, "Connection atempt started");
                                // Called on the UI thread before the thread starts, so the
                                // keyboard is hidden and the listener is told before any success
                                // or failure arrives.
                                connectionProcessStarted();

                                Thread thread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Runs off the UI thread. Success or failure is
                                            // reported from this worker thread.
                                            ConfigurationManager.connectTCPIPReader();
                                            connectionProcessSuccess();
                                        } catch (java.lang.InstantiationException ie) {
                                            Log.e(TAG, "Connection error");
                                            connectionProcessFailed(ie);
                                        } catch (EmbiDeviceException ede) {
                                            Log.e(TAG, "Connection error");
                                            // Reports the wrapped cause rather than the
                                            // EmbiDeviceException itself.
                                            Exception e = (Exception) ede.getCause();
                                            connectionProcessFailed(e);
                                        }
                                    }
                                };

                                thread.start();
                            }
                            else {
                                mServerAddress.setError("Please, port should be between 1 and 65535");
                            }
                        }
                        else {
                            mServerAddress.setError("Please, enter a device port.");
                        }
                    }
                    else{
                        mServerAddress.setError("Please, enter a device hostname.");
                    }
                }else{
                    mServerAddress.setError("Invalid address, missing ':' to define host:port");
                }
            }
        });

        handler = new Handler();

        return v;
    }

    @Override
    public void connectionProcessStarted() {
        // Hides the soft keyboard only when the address field holds focus.
        InputMethodManager mImMan = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = null;
        if(mServerAddress.hasFocus()) {
            v = mServerAddress;
        }
        if (v != null) {
            mImMan.hideSoftInputFromWindow(v.getWindowToken(),0);
        }

        mListener.connectionProcessStarted();
    }

    @Override
    public void connectionProcessFailed(final Exception exception) {
        mListener.connectionProcessFailed(exception);
    }

    @Override
    public void connectionProcessSuccess() {
        // The host activity must implement EmbiNotificationListener, or this cast throws.
        ConfigurationManager.setListener((EmbiNotificationListener) getActivity());

        try {
            // Cancels any timeout left from an earlier attempt, so only the newest request can
            // time out.
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            isFirmwareKnown = false;
            isFirmwareAsked = true;
            // Prepares a looper on the calling thread, which here is the connect worker thread.
            Looper.prepare();
            timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    // Reports a timeout only when no firmware answer was marked known after the
                    // request was made.
                    if (!isFirmwareKnown && isFirmwareAsked) {
                        mListener.connectionProcessFailed(new Exception("Connection timeout"));
                    }
                }
            };

            // The request is sent before the timeout is posted, so a request that throws skips the
            // timeout.
            ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getFirmwareVersion();

            // Fails the connection unless setFirmwareKnown() is called within the delay
            handler.postDelayed(timeoutRunnable, 10000);

        } catch (EmbiDeviceException e) {
            // If the firmware request throws, the notification listener is detached and no timeout
            // is scheduled. mListener is told of the failure.
            ConfigurationManager.setListener(null);
            e.printStackTrace();
            connectionProcessFailed(e);
        }

    }

    @Override
    public void connectionInHIDModeFail() {
        // No need to know nor do anything when there's a connection in HID mode fail for TCPIPTabFragment
    }

    @Override
    public void tryToConnectWithInvalidDevice(String message) {
        // Forwarded to mListener unchanged.
        mListener.tryToConnectWithInvalidDevice(message);
    }

    public void setFirmwareKnown(){
        isFirmwareKnown = true;
    }
    public void setTcpIpTabListener(TCPIPTabListener tcpIpTabListener) {
        mListener = tcpIpTabListener;
    }

}
