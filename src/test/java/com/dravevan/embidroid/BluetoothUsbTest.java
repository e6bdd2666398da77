package com.dravevan.embidroid;

import android.app.AlertDialog;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevan.embidroid.activity.ConnectDeviceActivity;
import com.dravevan.embidroid.activity.FindActivity;
import com.dravevan.embidroid.activity.LaunchActivity;
import com.dravevan.embidroid.activity.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.reader.StandInReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bluetooth and USB OTG connections to the stand-in reader, from the program's start. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BluetoothUsbTest {

    private StandInReader reader;
    private final Phone phone = new Phone();

    @Before
    public void startReader() throws Exception {
        reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.listen(0);
    }

    @After
    public void closeReader() throws Exception {
        phone.leave();
        reader.close();
    }

    /** Read screen: a trigger press and release inventories the stand-in's three tags. */
    private void inventory() {
        phone.tap("Read");
        assertTrue(phone.top() instanceof ReadActivity);
        reader.pressTrigger(1);
        phone.settle();
        reader.pressTrigger(2);
        phone.settle();
        assertEquals("3", phone.text("text_view_inventory_sum_epc"));
        assertEquals("3039873F8082444000000007", phone.text("textEpc"));
    }

    @Test
    public void bluetoothScanListsTheReaderAndTappingItConnects() {
        phone.addBluetoothReader("EMRK12345", reader);
        phone.addBluetoothReader("Headphones", reader);
        phone.start(LaunchActivity.class);
        phone.tap("connect_to_start");
        ListView found = (ListView) phone.view("listView");
        assertEquals(1, found.getAdapter().getCount());
        assertEquals("EMRK12345", ((BluetoothDevice) found.getAdapter().getItem(0)).getName());

        phone.row("listView", 0);
        assertEquals("EMRK12345", phone.text("text_connection_name"));
        assertEquals("embiVentory", phone.text("text_connection_type_device"));
        assertTrue(phone.view("image_connection_battery").isShown());
        // embiVentory with firmware 5.4 may search and write.
        assertEquals("Find", phone.text("textFind"));
        assertEquals("Write", phone.text("textWrite"));
        inventory();
        phone.back(); // the Read screen's back opens its drawer
        phone.tap("textFind");
        assertTrue(phone.top() instanceof FindActivity);
    }

    /** A reader in keyboard (HID) mode is refused with a message, and the hub takes touches again. */
    @Test
    public void keyboardModeReaderIsRefused() {
        BluetoothDevice keyboard = phone.addBluetoothReader("EMRK12345", reader);
        shadowOf(keyboard).setBluetoothClass(new BluetoothClass(BluetoothClass.Device.PERIPHERAL_KEYBOARD));
        phone.start(LaunchActivity.class);
        phone.tap("connect_to_start");
        phone.row("listView", 0);

        assertEquals(phone.top().getString(R.string.message_bluetoth_hid_communication_mode),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertFalse(ConfigurationManager.isDeviceConnected());
        // A touch on no view is not swallowed.
        assertFalse(phone.top().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, -10, -10, 0)));
    }

    @Test
    public void usbReaderConnectsReadsAndDetachReturnsToTheHub() {
        phone.attachUsbReader(reader);
        phone.start(LaunchActivity.class);
        phone.tap("connect_to_start");
        phone.tap("USB OTG");
        assertEquals("/dev/bus/usb/001/002", phone.text("text1"));
        phone.row("OTGSearchResultListView", 0);
        ListView rates = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> offered = new ArrayList<>();
        for (int i = 0; i < rates.getAdapter().getCount(); i++) {
            offered.add(rates.getAdapter().getItem(i).toString());
        }
        assertEquals(Arrays.asList("9600", "19200", "57600", "115200"), offered);
        phone.dialog("115200");
        phone.dialog("OK");

        assertEquals("/dev/bus/usb/001/002", phone.text("text_connection_name"));
        // No name tells the type over USB: the reader's serial number does.
        assertEquals("embiVentory", phone.text("text_connection_type_device"));
        inventory();

        phone.detachUsb();
        assertTrue(phone.top() instanceof ConnectDeviceActivity);
        assertFalse(ConfigurationManager.isDeviceConnected());
        assertTrue(phone.view("USB OTG").isShown());
        assertEquals(View.GONE, phone.top().findViewById(R.id.layout_connected).getVisibility());
        // The app leaves the unplugged device's session open; its watchdog must not report into the next test.
        ConfigurationManager.disconnectReader();
    }
}
