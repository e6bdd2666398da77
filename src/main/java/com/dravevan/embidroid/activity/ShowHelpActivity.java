/*
 * Shows a help screen whose entries are switched off one group at a time by boolean extras on the
 * launching Intent. onCreate first inflates the layout and registers the activity with
 * ConfigurationManager as its notification listener. It then reads every flag, looks up each help
 * row and section title, and sets View.GONE on the groups whose flag is false. While the screen is
 * open, the listener callbacks stop the RFID reader or barcode reader when a start notification
 * arrives, return to the connect screen on disconnect, and show a toast when no zone is defined.
 */
package com.dravevan.embidroid.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.services.EmbiLogger;

/**
 * Extends ReaderActivity, which provides TAG and goToConnectActivity, since neither is declared
 * here.
 */
public class ShowHelpActivity extends ReaderActivity implements EmbiNotificationListener {

    /**
     * Each boolean field holds the Intent extra of the same name, and false hides the matching
     * help rows in onCreate.
     */
    private boolean antennaChangeEnable;
    private boolean antennaConfigurationEnable;
    private boolean communicationModeEditionEnable;
    private boolean gpioEnable;
    // edit scan parameters - like powers, cycle number and time
    private boolean parameterEditionEnable;
    // edit hid mode and hid output mode
    private boolean hidModeEditionEnable;
    /**
     * Filled from a boolean-array extra, so it stays null when the Intent carries no such extra.
     */
    private boolean[] hidSingleModeOutputValue;
    private boolean inventoryBufferEditionEnable;
    private boolean keyboardTypeEditionEnable;
    /**
     * Each layout field is assigned in onCreate after setContentView and holds either one help row
     * or one section title.
     */
    private RelativeLayout layoutAntennaConf;
    private RelativeLayout layoutAntennas;
    private RelativeLayout layoutCollision;
    private RelativeLayout layoutCommunication;
    private RelativeLayout layoutCycle;
    private RelativeLayout layoutFilter;
    private RelativeLayout layoutHidMode;
    private RelativeLayout layoutInventory;

    private RelativeLayout layoutKeyboard;
    private RelativeLayout layoutMiller;
    private RelativeLayout layoutMultipleSeparator;

    private RelativeLayout layoutPower;
    private RelativeLayout layoutProfile;
    private RelativeLayout layoutProfileRfMode;
    private RelativeLayout layoutProfileSearch;
    private RelativeLayout layoutProfileSession;
    private RelativeLayout layoutProfileTagPop;
    private RelativeLayout layoutSensor;
    private RelativeLayout layoutSensorRead;
    private RelativeLayout layoutSensorSensitivity;
    private RelativeLayout layoutSession;
    private RelativeLayout layoutSingleOutput;
    private RelativeLayout layoutSingleSeparator;
    private RelativeLayout layoutSound;

    private RelativeLayout layoutTitleAntenna;
    // section titles are hidden together with the items of their section
    private RelativeLayout layoutTitleHID;
    private RelativeLayout layoutTitleKeyboard;
    private RelativeLayout layoutTitleProfile;
    private RelativeLayout layoutTitleReading;
    private RelativeLayout layoutTitleSensor;
    private RelativeLayout layoutZone;
    private boolean rfidConfigurationEnable;
    private boolean rfidProfileEnable;
    private boolean sensorEditionEnable;
    private boolean sensorReadTimeEnable;
    private boolean sensorSensitivityEditionEnable;
    private boolean soundEditionEnable;
    private boolean zoneUHFEditionEnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // TAG is inherited, since this class does not declare it.
        EmbiLogger.log(Log.INFO, this.TAG, "Show help activity started");
        // Must run before the findViewById calls below, which would otherwise return null and make
        // the later setVisibility calls throw.
        setContentView(R.layout.activity_show_help);
        setStatusBarColor();

        // Registers this activity as the listener, so notifications come to onMessageReceived,
        // onDeviceDisconnected and zoneUndefined.
        ConfigurationManager.setListener(this);
        Intent localIntent = getIntent();
        // getBooleanExtra falls back to false, so an extra the caller leaves out hides that group.
        // For example, if only soundEditionEnable is true, the sound and filter rows are the only
        // looked-up entries left visible, because no flag ever hides layoutFilter.
        parameterEditionEnable = localIntent.getBooleanExtra("parameterEditionEnable", false);
        soundEditionEnable = localIntent.getBooleanExtra("soundEditionEnable", false);
        inventoryBufferEditionEnable = localIntent.getBooleanExtra("inventoryBufferEditionEnable", false);
        communicationModeEditionEnable = localIntent.getBooleanExtra("communicationModeEditionEnable", false);
        hidModeEditionEnable = localIntent.getBooleanExtra("hidModeEditionEnable", false);
        zoneUHFEditionEnable = localIntent.getBooleanExtra("zoneUHFEditionEnable", false);
        sensorEditionEnable = localIntent.getBooleanExtra("sensorEditionEnable", false);
        sensorSensitivityEditionEnable = localIntent.getBooleanExtra("sensorSensitivityEditionEnable", false);
        sensorReadTimeEnable = localIntent.getBooleanExtra("sensorReadTimeEnable", false);
        keyboardTypeEditionEnable = localIntent.getBooleanExtra("keyboardTypeEditionEnable", false);
        // getBooleanArrayExtra has no default value and returns null when the extra is absent.
        hidSingleModeOutputValue = localIntent.getBooleanArrayExtra("hidSingleModeOutputValue");
        rfidConfigurationEnable = localIntent.getBooleanExtra("rfidConfigurationEnable", false);
        rfidProfileEnable = localIntent.getBooleanExtra("rfidProfileEnable", false);
        antennaChangeEnable = localIntent.getBooleanExtra("antennaChangeEnable", false);
        antennaConfigurationEnable = localIntent.getBooleanExtra("antennaConfigurationEnable", false);
        gpioEnable = localIntent.getBooleanExtra("gpioEnable", false);

        // Each id must exist in activity_show_help, or the field is null and hiding it throws a
        // NullPointerException.
        layoutInventory = findViewById(R.id.text_show_inventory_buffer_help_id);
        layoutSound = findViewById(R.id.text_show_sound_help_id);
        layoutCommunication = findViewById(R.id.text_show_communication_mode_help_id);
        layoutFilter = findViewById(R.id.text_show_filter_help_id);
        layoutZone = findViewById(R.id.text_show_zone_help_id);
        layoutPower = findViewById(R.id.text_show_power_help_id);
        layoutCollision = findViewById(R.id.text_show_collision_help_id);
        layoutSession = findViewById(R.id.text_show_session_help_id);
        layoutMiller = findViewById(R.id.text_show_miller_help_id);
        layoutCycle = findViewById(R.id.text_show_reading_cycle_help_id);
        layoutHidMode = findViewById(R.id.text_show_hid_mode_help_id);
        layoutSingleSeparator = findViewById(R.id.text_show_single_separator_help_id);
        layoutSingleOutput = findViewById(R.id.text_show_single_output_help_id);
        layoutMultipleSeparator = findViewById(R.id.text_show_multiple_separator_help_id);
        layoutSensor = findViewById(R.id.text_show_sensor_help_id);
        layoutSensorSensitivity = findViewById(R.id.text_show_sensor_sensitivity_help_id);
        layoutSensorRead = findViewById(R.id.text_show_sensor_read_help_id);
        layoutKeyboard = findViewById(R.id.text_show_keyboard_help_id);
        layoutAntennas = findViewById(R.id.text_show_antenna_help_id);
        layoutAntennaConf = findViewById(R.id.text_show_antenna_config_help_id);
        layoutProfile = findViewById(R.id.text_show_profile_mode_help_id);
        layoutProfileRfMode = findViewById(R.id.text_show_profile_rf_help_id);
        layoutProfileSearch = findViewById(R.id.text_show_profile_search_help_id);
        layoutProfileSession = findViewById(R.id.text_show_profile_session_help_id);
        layoutProfileTagPop = findViewById(R.id.text_show_profile_tagpop_help_id);

        layoutTitleReading = findViewById(R.id.reading_title);
        layoutTitleHID = findViewById(R.id.hid_title);
        layoutTitleSensor = findViewById(R.id.sensor_title);
        layoutTitleKeyboard = findViewById(R.id.keyboard_title);
        layoutTitleAntenna = findViewById(R.id.antenna_title);
        layoutTitleProfile = findViewById(R.id.profile_title);

        // One flag governs the whole reading section: its title plus the power, collision,
        // session, Miller and cycle rows.
        if (!parameterEditionEnable) {
            layoutTitleReading.setVisibility(View.GONE);
            layoutPower.setVisibility(View.GONE);
            layoutCollision.setVisibility(View.GONE);
            layoutSession.setVisibility(View.GONE);
            layoutMiller.setVisibility(View.GONE);
            layoutCycle.setVisibility(View.GONE);
        }
        if (!soundEditionEnable) {
            layoutSound.setVisibility(View.GONE);
        }
        if (!inventoryBufferEditionEnable) {
            layoutInventory.setVisibility(View.GONE);
        }
        if (!communicationModeEditionEnable) {
            layoutCommunication.setVisibility(View.GONE);
        }
        // The HID title is hidden together with all four HID rows, so this section is always shown
        // or hidden as a whole.
        if (!hidModeEditionEnable) {
            layoutTitleHID.setVisibility(View.GONE);
            layoutHidMode.setVisibility(View.GONE);
            layoutSingleSeparator.setVisibility(View.GONE);
            layoutSingleOutput.setVisibility(View.GONE);
            layoutMultipleSeparator.setVisibility(View.GONE);

        }
        if (!zoneUHFEditionEnable) {
            layoutZone.setVisibility(View.GONE);
        }
        // Each of the three sensor flags also hides the sensor title. The title therefore shows
        // only when all three are true, while each row follows its own flag. For example, sensor
        // true, sensitivity false and read-time true leaves the sensor and read-time rows visible
        // under no title.
        if (!sensorEditionEnable) {
            layoutTitleSensor.setVisibility(View.GONE);
            layoutSensor.setVisibility(View.GONE);
        }
        if (!sensorSensitivityEditionEnable) {
            layoutTitleSensor.setVisibility(View.GONE);
            layoutSensorSensitivity.setVisibility(View.GONE);
        }
        if (!sensorReadTimeEnable) {
            layoutTitleSensor.setVisibility(View.GONE);
            layoutSensorRead.setVisibility(View.GONE);
        }
        if (!keyboardTypeEditionEnable) {
            layoutTitleKeyboard.setVisibility(View.GONE);
            layoutKeyboard.setVisibility(View.GONE);
        }
        // Hides only the four profile detail rows. The profile title and profile-mode row depend
        // on rfidProfileEnable alone, so the detail rows can stay visible while their title is
        // hidden.
        if (!rfidConfigurationEnable) {
            layoutProfileRfMode.setVisibility(View.GONE);
            layoutProfileSearch.setVisibility(View.GONE);
            layoutProfileSession.setVisibility(View.GONE);
            layoutProfileTagPop.setVisibility(View.GONE);
        }
        if (!rfidProfileEnable) {
            layoutTitleProfile.setVisibility(View.GONE);
            layoutProfile.setVisibility(View.GONE);
        }
        // The antenna title follows antennaChangeEnable only. With change false and configuration
        // true, the antenna-configuration row shows without its title.
        if (!antennaChangeEnable) {
            layoutTitleAntenna.setVisibility(View.GONE);
            layoutAntennas.setVisibility(View.GONE);
        }
        if (!antennaConfigurationEnable) {
            layoutAntennaConf.setVisibility(View.GONE);
        }

    }

    /**
     * Adds nothing to the inherited onResume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clearing the translucent flag and requesting system bar backgrounds lets the window paint
     * the status bar itself. setStatusBarColor exists only from API 21 (Lollipop), hence the
     * version check.
     */
    private void setStatusBarColor() {
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(getResources().getColor(R.color.dravevan_bar));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar home button acts like Back and returns true to consume the event. Every
        // other item goes to the superclass.
        switch (menuItem.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
        }
    }

    @Override
    public void onMessageReceived(EmbiNotificationDTO embiNotificationDTO) {
        // Command codes are checked in order. Start-inventory and start-search notifications both
        // stop the RFID reader, a multiple-barcode start stops the barcode reader, and any other
        // command is ignored.
        if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.START_INVENTORY_v2.getCommand()) {
            ConfigurationManager.stopReader();
        } else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand()) {
            ConfigurationManager.stopBarCodeReader();
        } else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.START_SEARCH_TAG.getCommand()) {
            ConfigurationManager.stopReader();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        // Navigation is left to the inherited goToConnectActivity, and this screen does no cleanup
        // of its own.
        goToConnectActivity();
    }

    @Override
    public void zoneUndefined() {
        // Only reports the missing zone with a long toast. The activity stays open and no reader
        // call is made.
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }

}
