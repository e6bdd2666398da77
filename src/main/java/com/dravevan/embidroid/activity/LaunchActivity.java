/*
 * Starting screen that, on first creation in a process with no device connected, checks the
 * Bluetooth adapter and asks the system to turn Bluetooth on, then waits for taps. One tap target
 * opens ConnectDeviceActivity and marks the app as launched in ConfigurationManager, and another
 * opens MoreInformationActivity. Both screens and the system Bluetooth prompt are started for a
 * result, each with its own fixed request code.
 */
package com.dravevan.embidroid.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;

public class LaunchActivity extends ReaderActivity{

    private static final String TAG = LaunchActivity.class.getSimpleName();
    private BluetoothAdapter myBluetoothAdapter;
    private TextView moreInformation;
    /**
     * Static, so it outlives this activity instance: recreating the screen in the same process
     * does not prompt again.
     */
    private static boolean bluetoothStartProcessLaunched = false;
    private RelativeLayout relativeStartToConnect;

    /**
     * The lint missing-super-call check is silenced because onCreate calls the superclass's
     * onCreateWithoutActionBar rather than super.onCreate.
     */
    @SuppressLint("MissingSuperCall")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreateWithoutActionBar(savedInstanceState);
        setContentView(R.layout.activity_launch);

        setStatusBarColor();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.launch_logo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);

        relativeStartToConnect = (RelativeLayout) findViewById(R.id.connect_to_start);

        // Ask for bluetooth only once per process
        if (!ConfigurationManager.isDeviceConnected() && !bluetoothStartProcessLaunched) {
            Log.i(TAG, "device not Connected: ");
            startBluetooth();
            // Set whatever startBluetooth did, so a device without Bluetooth or a declined prompt
            // is not retried until the process restarts.
            bluetoothStartProcessLaunched = true;
        }

        relativeStartToConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "goToActivityDevice");
                goToActivityDevice();
            }
        });
        //more-information
        moreInformation = (TextView) findViewById(R.id.more_information);
        moreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "goToMoreInformationActivity");
                goToMoreInformationActivity();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only on creation, so coming back from the
        // screens opened here repeats it.
        UsbBroadcastReceiver.getInstance(this);
    }

    private void setStatusBarColor(){
        Window window = getWindow();
        // Clearing the translucent flag and enabling system-bar background drawing lets the colour
        // below show; setStatusBarColor exists only from Lollipop (API 21), hence the version
        // check.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.dravevan_device));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void goToActivityDevice(){
        Intent i = new Intent(this.getApplicationContext(),
                ConnectDeviceActivity.class);
        startActivityForResult(i, 1);
        // Set right after the start call, so it is recorded even before the user picks a device.
        ConfigurationManager.setLaunched(true);
    }

    private void goToMoreInformationActivity(){
        Intent i = new Intent(this.getApplicationContext(),
                MoreInformationActivity.class);
        startActivityForResult(i, 7);
    }

    /**
     * start bluetooth
     */
    private void startBluetooth(){
        // Null means the hardware has no Bluetooth, which ends in a toast and no prompt.
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Log.i(TAG, "Starting bluetooth: "+myBluetoothAdapter);
        if(myBluetoothAdapter==null) {
            Toast.makeText(getApplicationContext(), R.string.text_device_not_support_bluetooth, Toast.LENGTH_LONG).show();
        }else{
            checkBluetoothOn();
        }
    }

    private void checkBluetoothOn(){
        if(!myBluetoothAdapter.isEnabled()){
            Log.i(TAG, "myBluetoothAdapter: " + myBluetoothAdapter.isEnabled());
            Intent turnOnIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Opens the system dialog asking the user to turn Bluetooth on, under request code 10;
            // if it is already on, only a toast is shown.
            startActivityForResult(turnOnIntent, 10);
        }else{
            Toast.makeText(getApplicationContext(), R.string.text_bluetooth_already_on, Toast.LENGTH_LONG).show();
        }
    }
}
