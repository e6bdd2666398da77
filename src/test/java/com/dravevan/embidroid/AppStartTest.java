package com.dravevan.embidroid;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevan.embidroid.activity.ConnectDeviceActivity;
import com.dravevan.embidroid.activity.LaunchActivity;
import com.dravevan.embidroid.activity.MoreInformationActivity;
import com.dravevan.embidroid.activity.ParametersActivity;
import com.dravevan.embidroid.activity.ReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import standin.reader.StandInReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts, opens the hub, shows More information and connects over TCP/IP. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StandInReader reader;
    private Phone phone;

    @Before
    public void start() throws Exception {
        reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.listen(0);
        phone = new Phone();
        phone.start(LaunchActivity.class);
    }

    @After
    public void stop() throws Exception {
        if (phone.top() instanceof ConnectDeviceActivity && phone.top().findViewById(R.id.layout_connected).isShown()) {
            phone.tap("disconnect");
            phone.dialog("Yes");
        }
        reader.close();
    }

    private int image(String id) {
        return shadowOf(((ImageView) phone.view(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void launchScreenShowsLogoConnectAndMoreInformation() {
        assertTrue(phone.top() instanceof LaunchActivity);
        assertNotNull(((Toolbar) phone.view("action_bar")).getLogo());
        assertTrue(phone.view("connect_to_start").isShown());
        assertTrue(phone.screen().contains("Connect a reader to start"));
        assertEquals("More information", phone.text("more_information"));
    }

    @Test
    public void connectToStartOpensTheHubWithThreeTabs() {
        phone.tap("connect_to_start");
        assertTrue(phone.top() instanceof ConnectDeviceActivity);
        TabLayout tabs = (TabLayout) phone.view("tab_layout");
        assertEquals(3, tabs.getTabCount());
        String[] names = {"Bluetooth", "TCP/IP", "USB OTG"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText());
        }
    }

    @Test
    public void moreInformationShowsItsText() {
        phone.tap("more_information");
        assertTrue(phone.top() instanceof MoreInformationActivity);
        assertTrue(phone.screen().contains(phone.top().getString(R.string.text_more_information_dravevan)));
        phone.back();
        assertTrue(phone.top() instanceof LaunchActivity);
    }

    @Test
    public void tcpConnectShowsNameModelAndBattery() {
        phone.connectTcp(reader.getPort());
        assertEquals("127.0.0.1:" + reader.getPort(), phone.text("text_connection_name"));
        assertEquals("embiStation", phone.text("text_connection_type_device"));
        assertEquals(R.drawable.device_embi_station, image("device_type_img"));
        assertEquals(R.drawable.ic_tcpip, image("text_connection_img"));
        // battery=3 in the stand-in's data file
        assertEquals(R.drawable.battery_3_bar, image("image_connection_battery"));
    }

    @Test
    public void drawerOfTcpReaderOpensReadParametersMoreAndGreysFindWrite() {
        phone.connectTcp(reader.getPort());
        assertEquals("embiStation", phone.text("bluetoothDeviceType"));
        assertEquals("Find (unavailable)", phone.text("textFind"));
        assertEquals("Write (unavailable)", phone.text("textWrite"));
        phone.tap("layoutFind");
        phone.tap("layoutWrite");
        assertTrue(phone.top() instanceof ConnectDeviceActivity);
        String[] entries = {"layoutRead", "layoutSettings", "layoutMore"};
        Class<?>[] screens = {ReadActivity.class, ParametersActivity.class, MoreInformationActivity.class};
        for (int i = 0; i < entries.length; i++) {
            phone.tap(entries[i]);
            assertTrue(entries[i], screens[i].isInstance(phone.top()));
            while (!(phone.top() instanceof ConnectDeviceActivity)) {
                phone.back();
            }
            phone.tap("navigation");
        }
    }

    @Test
    public void emptyOrMalformedAddressIsRefused() {
        phone.tap("connect_to_start");
        phone.tap("TCP/IP");
        String[][] refused = {
                {"", "Invalid address, missing ':' to define host:port"},
                {"127.0.0.1", "Invalid address, missing ':' to define host:port"},
                {"127.0.0.1:", "Please, enter a device port."},
                {":" + reader.getPort(), "Please, enter a device hostname."},
                {"127.0.0.1:70000", "Please, port should be between 1 and 65535"},
                {"127.0.0.1:80a", "Please, port should be between 1 and 65535"}};
        for (String[] r : refused) {
            phone.type("serverAddress", r[0]);
            phone.tap("serverConnect");
            assertEquals(r[0], r[1], String.valueOf(((TextView) phone.view("serverAddress")).getError()));
            assertEquals(View.GONE, phone.top().findViewById(R.id.layout_connected).getVisibility());
        }
    }

    @Test
    public void disconnectReturnsToTheUnconnectedHub() {
        phone.connectTcp(reader.getPort());
        phone.tap("disconnect");
        phone.dialog("Yes");
        assertFalse(ConfigurationManager.isDeviceConnected());
        assertEquals(View.GONE, phone.top().findViewById(R.id.layout_connected).getVisibility());
        assertTrue(phone.view("tab_layout").isShown());
        assertEquals("Connect", phone.text("serverConnect"));
    }

    @Test
    public void refreshScansAgain() {
        phone.tap("connect_to_start");
        assertEquals(0, ((ListView) phone.view("listView")).getAdapter().getCount());
        phone.addBluetoothReader("EMRK-012345", reader);
        phone.menu("menu_refresh");
        assertEquals(1, ((ListView) phone.view("listView")).getAdapter().getCount());
    }
}
