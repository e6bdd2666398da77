package com.dravevan.embidroid;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dravevan.embidroid.activity.ConnectDeviceActivity;
import com.dravevan.embidroid.activity.LaunchActivity;
import com.dravevan.embidroid.activity.MoreInformationActivity;
import com.dravevan.embidroid.activity.ParametersActivity;
import com.dravevan.embidroid.activity.ReadActivity;
import com.dravevan.embidroid.activity.ReaderActivity;
import com.dravevan.embidroid.activity.ShowHelpActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.reader.StandInReader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Parameters screen, opened from the drawer while connected to the stand-in reader over TCP/IP. */
@RunWith(RobolectricTestRunner.class)
public class ParametersScreenTest {

    private StandInReader reader;
    private final Phone phone = new Phone();

    @Before
    public void start() throws Exception {
        reader = new StandInReader(Paths.get("stubs/reader-data.txt"));
        reader.listen(0);
    }

    /** From the program's start: connects over TCP/IP and taps Parameters in the drawer. */
    private void open() {
        phone.start(LaunchActivity.class);
        phone.connectTcp(reader.getPort());
        phone.tap("Parameters");
        assertTrue(phone.top() instanceof ParametersActivity);
    }

    @After
    public void close() throws Exception {
        phone.leave();
        reader.close();
    }

    private boolean checked(String id) {
        return ((CompoundButton) phone.view(id)).isChecked();
    }

    /** Leaves the screen and opens it again from the drawer: every value is read from the reader anew. */
    private void reopen() {
        phone.back();
        phone.tap("navigation");
        phone.tap("layoutSettings");
        assertTrue(phone.top() instanceof ParametersActivity);
    }

    /** The row checked in the open single-choice dialog. */
    private int checkedRow() {
        return ((ListView) phone.view("select_dialog_listview")).getCheckedItemPosition();
    }

    @Test
    public void showsTheValuesTheReaderHolds() {
        open();
        String[][] shown = {{"textpowersvalue", "23 dBm"}, {"text_reading_value", "250 ms"}, {"text_session_value", "S1"},
                {"textCollisionsvalue", "Auto"}, {"text_miller_value", "Miller 4"}, {"text_filter_value", "HEX"},
                {"textSoundvalue", "On"}, {"text_communication_mode_value", "Mode 0"}, {"text_hid_mode_value", "Mode 0"},
                {"text_hid_single_mode_separator_value", "Separator 0"}, {"text_hid_single_mode_output_value", "No Configuration"},
                {"text_hid_multiple_mode_separator_value", "Separator 0"}, {"text_zone_uhf_value", "China"},
                {"text_keyboard_type_value", "Keyboard 1"}, {"text_sensor_sensitivity_value", "Level 1"},
                {"text_sensor_read_time_value", "0 s"}, {"text_gpio_value_1", "output / level low"},
                {"text_gpio_value_4", "output / level low"}, {"text_rfid_profile_value", "Profile 0"},
                {"text_rfid_configuration_reader_mode_value", "Mode 0"}, {"text_rfid_configuration_session_value", "S1"},
                {"text_rfid_configuration_search_mode_value", "Mode 0"}, {"text_rfid_configuration_tag_pop_value", "0"},
                {"device_name_label", "IP Address"}, {"device_name_value", "127.0.0.1:" + reader.getPort()},
                {"text_firmware", "FW v5.4.258"}};
        for (String[] s : shown) {
            assertEquals(s[0], s[1], phone.text(s[0]));
        }
        assertTrue(checked("text_inventory_buffer_value")); // buffer 0 = on
        assertFalse(checked("text_sensor_value"));
        assertTrue(checked("text_antenna_1_value"));
        assertFalse(checked("text_antenna_2_value") || checked("text_antenna_3_value") || checked("text_antenna_4_value"));
        phone.tap("layout_antenna_configuration");
        assertEquals("Read - P : 2300, S : 70/ Write - P : 2300, S : 70", phone.text("antenna_configuration_antenna_4_value"));
    }

    @Test
    public void seekBarsSetPowerCycleAndReadTime() {
        open();
        phone.tap("layout_power");
        phone.seek("powerSliderBar", 15); // 5..30 dBm over TCP
        phone.dialog("OK");
        phone.tap("layout_reading");
        phone.seek("cycleSliderBar", 440); // snaps down to 400: 450 ms
        phone.dialog("OK");
        phone.tap("layout_sensor_read_time");
        phone.seek("readTimeSliderBar", 30);
        phone.dialog("OK");
        reopen();
        assertEquals("20 dBm", phone.text("textpowersvalue"));
        assertEquals("450 ms", phone.text("text_reading_value"));
        assertEquals("30 s", phone.text("text_sensor_read_time_value"));
    }

    @Test
    public void listDialogsAndSwitchesSendTheChoiceToTheReader() {
        open();
        phone.tap("layout_session");
        phone.dialog("S2");
        phone.dialog("OK");
        phone.tap("layout_sound");
        phone.dialog("Off");
        phone.dialog("OK");
        phone.tap("layout_zone_uhf");
        phone.dialog("OK"); // the warning
        assertEquals(1, checkedRow()); // China, code 1
        phone.dialog("Korea");
        phone.dialog("OK");
        String[][] lists = {{"layout_collision_control", "3"}, {"layout_miller", "FM0"}, {"layout_communication_mode", "Mode 4"},
                {"layout_hid_mode", "Mode 2"}, {"layout_hid_single_mode_separator", "Separator 1"},
                {"layout_hid_multiple_mode_separator", "Separator 1"}, {"layout_keyboard_type", "Keyboard 3"},
                {"layout_sensor_sensitivity", "Level 2"}, {"layout_rfid_profile", "Custom profile"},
                {"layout_rfid_configuration_reader_mode", "Mode 3"}, {"layout_rfid_configuration_search_mode", "Mode 2"},
                {"layout_rfid_configuration_session", "S3"}};
        for (String[] l : lists) {
            phone.tap(l[0]);
            phone.dialog(l[1]);
            phone.dialog("OK");
        }
        phone.tap("layout_hid_single_mode_output");
        phone.dialog("EPC");
        phone.dialog("TID");
        phone.dialog("OK");
        phone.tap("layout_rfid_configuration_tag_pop");
        phone.seek("readTimeSliderBar", 7);
        phone.dialog("OK");
        phone.tap("layout_gpio_2");
        phone.dialog("Input");
        phone.dialog("OK");
        phone.dialog("High");
        phone.dialog("OK");
        phone.tap("text_sensor_value");
        phone.tap("text_antenna_2_value");
        reopen();
        String[][] shown = {{"text_session_value", "S2"}, {"textSoundvalue", "Off"}, {"text_zone_uhf_value", "Korea"},
                {"textCollisionsvalue", "3"}, {"text_miller_value", "FM0"}, {"text_communication_mode_value", "Mode 4"},
                {"text_hid_mode_value", "Mode 2"}, {"text_hid_single_mode_separator_value", "Separator 1"},
                {"text_hid_single_mode_output_value", "EPC/TID"}, {"text_hid_multiple_mode_separator_value", "Separator 1"},
                {"text_keyboard_type_value", "Keyboard 3"}, {"text_sensor_sensitivity_value", "Level 2"},
                {"text_rfid_profile_value", "Custom profile"}, {"text_rfid_configuration_reader_mode_value", "Mode 3"},
                {"text_rfid_configuration_search_mode_value", "Mode 2"}, {"text_rfid_configuration_session_value", "S3"},
                {"text_rfid_configuration_tag_pop_value", "7"}, {"text_gpio_value_2", "input / level high"}};
        for (String[] s : shown) {
            assertEquals(s[0], s[1], phone.text(s[0]));
        }
        assertTrue(checked("text_sensor_value"));
        assertTrue(checked("text_antenna_1_value") && checked("text_antenna_2_value"));
        phone.tap("layout_zone_uhf");
        phone.dialog("OK");
        assertEquals(4, checkedRow()); // Korea, code 3, is row 4
    }

    @Test
    public void antennaConfigurationDialogSavesClosesAndCancels() {
        open();
        phone.tap("layout_antenna_configuration");
        phone.tap("antenna_configuration_antenna_2");
        phone.seek("antenna_configuration_sensitivity", 50);
        phone.dialog("Save"); // sends, stays open, shows what the reader then holds
        assertEquals("Read - P : 2300, S : 50/ Write - P : 2300, S : 70", phone.text("antenna_configuration_antenna_2_value"));
        phone.tap("antenna_configuration_operation_write");
        phone.seek("antenna_configuration_sensitivity", 60);
        phone.dialog("Close"); // sends antenna 2 for writing and closes
        reopen();
        phone.tap("layout_antenna_configuration");
        assertEquals("Read - P : 2300, S : 50/ Write - P : 2300, S : 60", phone.text("antenna_configuration_antenna_2_value"));
        assertEquals("Read - P : 2300, S : 70/ Write - P : 2300, S : 70", phone.text("antenna_configuration_antenna_1_value"));
        phone.dialog("Cancel"); // sends back what the dialog was given
        assertTrue(phone.top() instanceof ParametersActivity);
        phone.tap("layout_antenna_configuration");
        assertEquals("Read - P : 2300, S : 50/ Write - P : 2300, S : 60", phone.text("antenna_configuration_antenna_2_value"));
    }

    @Test
    public void transactionFeaturesAsciiAndSoundOnEpcAreKeptInPreferences() {
        open();
        assertEquals(View.GONE, phone.top().findViewById(R.id.layout_eas).getVisibility());
        phone.tap("text_transaction_features_value");
        phone.tap("layout_store");
        phone.type("transaction_mag", "12");
        phone.dialog("OK");
        phone.tap("layout_till");
        phone.type("transaction_till", "3");
        phone.dialog("OK");
        phone.tap("layout_eas");
        phone.type("transaction_eas", "");
        assertEquals("EAS address can't be empty", String.valueOf(((TextView) phone.view("transaction_eas")).getError()));
        phone.type("transaction_eas", "127.0.0.1:4000");
        phone.dialog("OK");
        phone.tap("layout_filter");
        phone.dialog("ASCII");
        phone.dialog("OK");
        phone.tap("text_inventory_buffer_value"); // buffer off: the sound list offers "On for EPC only"
        phone.tap("layout_sound");
        phone.dialog("On for EPC only");
        phone.dialog("OK");
        reopen();
        assertEquals("12", phone.text("textStorevalue"));
        assertEquals("3", phone.text("textTillvalue"));
        assertEquals("127.0.0.1:4000", phone.text("textEasvalue"));
        assertEquals("ASCII", phone.text("text_filter_value"));
        assertEquals("On for EPC only", phone.text("textSoundvalue"));
        assertFalse(checked("text_inventory_buffer_value"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(phone.top());
        assertEquals("127.0.0.1:4000", prefs.getString(phone.top().getString(R.string.text_eas), null));
        assertTrue(prefs.getBoolean(phone.top().getString(R.string.text_transaction_features_title), false));
        assertTrue(prefs.getBoolean("ascii", false) && prefs.getBoolean(phone.top().getString(R.string.sound_epc), false));
    }

    @Test
    public void helpShowsTheSectionsOfTheSettingsTheReaderOffers() {
        open();
        phone.menu("parameters_help");
        assertTrue(phone.top() instanceof ShowHelpActivity);
        Intent extras = phone.top().getIntent();
        assertTrue(extras.getBooleanExtra("parameterEditionEnable", false) && extras.getBooleanExtra("gpioEnable", false));
        assertEquals(5, extras.getBooleanArrayExtra("hidSingleModeOutputValue").length);
        for (String section : new String[] {"text_show_power_help_id", "text_show_zone_help_id", "text_show_keyboard_help_id",
                "text_show_antenna_config_help_id", "text_show_filter_help_id"}) {
            assertTrue(section, phone.view(section).isShown());
        }
        phone.back();
        assertTrue(phone.top() instanceof ParametersActivity);
        phone.tap("layout_power"); // back from Help, the screen shows the reader's answers again
        phone.seek("powerSliderBar", 15);
        phone.dialog("OK");
        assertEquals("20 dBm", phone.text("textpowersvalue"));
    }

    @Test
    public void menuMailsTheConfigurationOpensPagesAndResets() throws Exception {
        open();
        phone.menu("parameters_support"); // asks for the storage permission, then mails once it is granted
        Intent chooser = phone.external.get(phone.external.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        File report = new File(((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        String config = new String(Files.readAllBytes(report.toPath()), StandardCharsets.UTF_8);
        assertTrue(config, config.contains("Embi Device - Firmware version: 5.4.258")
                && config.contains("Embi Device - Zone UHF: China"));
        phone.menu("parameters_firmware");
        assertEquals(Uri.parse("http://www.dravevan.com/en/support"), phone.external.get(phone.external.size() - 1).getData());
        phone.menu("parameters_software");
        assertEquals(Uri.parse("market://details?id=com.dravevan.embidroid&hl=fr"), phone.external.get(phone.external.size() - 1).getData());
        ((TextView) phone.view("text_session_value")).setText("");
        phone.menu("parameters_reset");
        phone.dialog("OK"); // after the reset every setting is read again
        assertEquals("S1", phone.text("text_session_value"));
    }

    @Test
    public void defaultSettingsSendTheDefaultsOfTheDeviceType() {
        phone.start(LaunchActivity.class);
        phone.connectBluetooth("EMRKP12345", reader); // embiVentory Power: 27 dBm, S1
        phone.tap("Parameters");
        phone.tap("layout_session");
        phone.dialog("S3");
        phone.dialog("OK");
        phone.menu("parameters_default");
        phone.dialog("Yes");
        reopen();
        assertEquals("27 dBm", phone.text("textpowersvalue"));
        assertEquals("S1", phone.text("text_session_value"));
        assertEquals("250 ms", phone.text("text_reading_value"));
    }

    @Test
    public void aReaderWithAShortNameOpensTheScreen() {
        phone.start(LaunchActivity.class);
        phone.connectBluetooth("EMRK123", reader);
        phone.tap("Parameters");
        assertTrue(phone.top() instanceof ParametersActivity);
        assertEquals("23 dBm", phone.text("textpowersvalue"));
    }

    @Test
    public void drawerLeadsToOtherScreensAndDisconnects() {
        open();
        phone.tap("navigation");
        phone.tap("layoutRead");
        assertTrue(phone.top() instanceof ReadActivity);
        phone.back();
        phone.tap("navigation");
        phone.tap("layoutSettings");
        phone.tap("navigation");
        phone.tap("layoutMore");
        assertTrue(phone.top() instanceof MoreInformationActivity);
        phone.back();
        phone.tap("navigation");
        phone.tap("layoutSettings");
        phone.tap("navigation");
        phone.tap("menuDisconnect");
        phone.dialog("Yes");
        assertTrue(phone.top() instanceof ConnectDeviceActivity);
        assertFalse(ConfigurationManager.isDeviceConnected());
    }
}
