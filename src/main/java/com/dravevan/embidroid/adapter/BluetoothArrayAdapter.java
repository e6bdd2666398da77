/*
 * Lists discovered Bluetooth devices, one row per device showing its name and a product label
 * chosen from the name's prefix. Tapping a row locks the list and the listener's controls, shows a
 * spinner and a connect icon, fades the row background, and stores the device and its label in
 * ConfigurationManager. A posted runnable then cancels discovery and asks the listener to connect,
 * unless the device reports the keyboard class; in that case an alert is shown and the locked
 * controls are restored.
 */
package com.dravevan.embidroid.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.BluetoothDeviceListener;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ViewHolder")
public class BluetoothArrayAdapter extends ArrayAdapter<BluetoothDevice> implements Serializable {


    /**
     * ID Serial
     */
    private static final long serialVersionUID = -9138208845875464844L;
    /**
     * Tag af the class
     */
    protected static final String TAG = BluetoothArrayAdapter.class.getSimpleName();
    /**
     * Context activity
     */
    private final Context context;
    /**
     * Conteneur of datas displaying in the the ListView
     */
    private final List<BluetoothDevice> data;

    private BluetoothDeviceListener listener;

    /**
     * Lets the anonymous click listener in getView reach this adapter's getItem.
     */
    final BluetoothArrayAdapter adapter = this;
    private final ListView myListView;

    public BluetoothArrayAdapter(Context context, List<BluetoothDevice> data, ListView myListView, BluetoothDeviceListener listener) {
        super(context, R.layout.activity_connect_device, data);
        this.context = context;
        this.data = data;
        this.myListView = myListView;
        this.listener = listener;
    }

    public List<BluetoothDevice> getData() {
        return data;
    }

    public BluetoothDevice getDeviceAtPo(int pos) {
        return getData().get(pos);
    }

    @Override
    public void add(BluetoothDevice object) {
        // Appends to the same list given to the ArrayAdapter constructor, so getItem sees the
        // device; this override sends no change notification, so the caller must refresh the list.
        data.add(object);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.i(TAG, "getView for device:" + data.get(position).getName());

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is not reused, which the class-level
        // ViewHolder suppression covers.
        final View rowView = inflater.inflate(R.layout.bluetooth_devices_listview_item, parent, false);

        TextView textDevice = (TextView) rowView.findViewById(R.id.textDevice);
        textDevice.setText(data.get(position).getName());
        final TextView textTypeDevice = (TextView) rowView.findViewById(R.id.textTypeDevice);
        // Longer prefixes are tested first because EMRK also begins EMRKP and EMRK2 names: a
        // device named EMRK2-01 stops at the second branch. A name matching no prefix keeps the
        // layout's default label.
        if (data.get(position).getName().startsWith("EMRKP")) {
            textTypeDevice.setText(R.string.text_embiventory_power);
        } else if (data.get(position).getName().startsWith("EMRK2")) {
            textTypeDevice.setText(R.string.text_embiventory2);
        } else if (data.get(position).getName().startsWith("EMRK")) {
            textTypeDevice.setText(R.string.text_embiventory);
        } else if (data.get(position).getName().startsWith("EMCT")) {
            textTypeDevice.setText(R.string.text_embiconnect);
        } else if (data.get(position).getName().startsWith("EMPOSAIR")) {
            textTypeDevice.setText(R.string.text_embipos_air);
        }
        final ImageView imageView = (ImageView) rowView.findViewById(R.id.bluetoothConnect);

        rowView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                myListView.setClickable(false);
                listener.setEnabled(false);
                listener.setDisplaySpinnerVisibility(View.VISIBLE);
                imageView.setVisibility(View.VISIBLE);

                ColorDrawable[] color = {new ColorDrawable(context.getResources().getColor(R.color.dravevan_device_opacity_start)), new ColorDrawable(context.getResources().getColor(R.color.dravevan_device_opacity_end))};
                TransitionDrawable trans = new TransitionDrawable(color);
                //This will work also on old devices.
                view.setBackgroundDrawable(trans);
                //use start transition
                trans.startTransition(500);

                ConfigurationManager.setDevice(adapter.getItem(position));

                ConfigurationManager.setTypeDevice(textTypeDevice.getText().toString());
                Handler handler = new Handler();
                // The post queues the connection step on this thread's looper, so it runs after
                // onClick returns, with the disabled list, spinner and fade already applied.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Only a rejected device unlocks the row and controls; after a connection
                        // is started they stay locked.
                        if (!goToMainActivity()) {
                            listener.setDisplaySpinnerVisibility(View.GONE);
                            imageView.setVisibility(View.GONE);
                            myListView.setClickable(true);
                            listener.setEnabled(true);
                        }
                    }
                });

            }
        });

        return rowView;
    }

    /**
     * Returns true after calling handleConnection and false after showing the keyboard-mode alert;
     * discovery is cancelled in both cases. The device is read back from ConfigurationManager, so
     * this relies on the setDevice call made before the post.
     */
    private boolean goToMainActivity() {

        listener.cancelDiscovery();
        // keyboard devices (HID mode) are rejected
        int classOfDevice = ((BluetoothDevice) ConfigurationManager.getDevice()).getBluetoothClass().getDeviceClass();
        if (classOfDevice != BluetoothClass.Device.PERIPHERAL_KEYBOARD) {
            listener.handleConnection();

            return true;
        } else {
            // we launch an error
            AlertDialog.Builder dialog = new AlertDialog.Builder(myListView.getContext());
            dialog.setMessage(R.string.message_bluetoth_hid_communication_mode).setPositiveButton(android.R.string.ok, null);

            dialog.show();


            return false;
        }

    }

    public boolean contains(BluetoothDevice device) {
        return data.contains(device);
    }

}
