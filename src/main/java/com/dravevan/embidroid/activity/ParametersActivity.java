/*
 * Settings screen for a connected reader: it shows the device and app parameters, lets the user
 * edit them, and sends each change to the device. onCreate binds the views through initLayout,
 * then fires a batch of get commands through the core API and ConfigurationManager. Replies come
 * back through onMessageReceived, which for most commands stores the value in a field, redraws the
 * row on the UI thread, fills the shared AboutInformationsDTO and turns on that row's edit flag,
 * or hides the row when the reply has no data. Tapping an enabled row opens a dialog that edits
 * the field in place, remembers the old value for Cancel, and on OK calls the matching execute-set
 * method; the set reply redraws the label and shows a toast. Local-only settings (EPC filter
 * display, transaction fields) live in shared preferences, and leaving the screen uses result
 * codes passed to setResult before finish.
 */
package com.dravevan.embidroid.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.Constant;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.dto.AboutInformationsDTO;
import com.dravevan.embidroid.fragment.AntennaConfigurationDialog;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;
import com.dravevan.embidroid.services.EmbiLogger;
import com.dravevan.embidroid.utils.ParameterValueUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Besides being the activity, the class receives menu callbacks (goToActivity,
 * disconnectFromMenu), antenna dialog callbacks (changeConfiguration, cancelConfiguration) and
 * device replies (onMessageReceived), so its fields are shared by dialogs, listeners and the reply
 * handler.
 */
@SuppressLint("InflateParams")
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {


    /**
     * Power bounds in dB used by the power slider: an "EMRKP"-type reader ranges from 5 to 30 dB
     * and an "EMRK"-type reader from 10 to 23 dB; showPowerSeekBar writes the same limits as
     * literals.
     */
    private static final int EMRKP_MIN = 5;
    private static final int EMRK_MIN = 10;

    private static final int EMRKP_MAX = 30;
    private static final int EMRK_MAX = 23;

    /**
     * Request code passed by the support menu item when it asks for storage access;
     * onRequestPermissionsResult only sends the report when the reply carries this code.
     */
    protected static final int PermissionCode = 1;
    protected static final int requestMenuCode = 2;
    /**
     * Activity reference kept as a Context so anonymous listeners can reach preferences and toasts
     * without naming the outer class.
     */
    private final Context context = this;
    /**
     * Default shared preferences; several listeners fetch them again before writing, so this field
     * always holds the same default store.
     */
    private SharedPreferences sharedPref;
    /**
     * Layout inflater used for every custom dialog title and seek-bar body; set at the start of
     * initLayout, so no dialog may open before initLayout has run.
     */
    private LayoutInflater inflater;

    private SwitchCompat textSensorValue;
    private TextView textSoundValue;
    private SwitchCompat textInventoryBufferValue;
    private TextView textCommunicationModeValue;
    private TextView textHidModeValue;
    private TextView textHidSingleModeSeparator;
    private TextView textHidSingleModeOutput;
    private TextView textHidMultipleModeSeparator;
    private TextView textZoneUHFValue;
    private TextView textKeyboardTypeValue;
    private TextView textDeviceType;
    private TextView textSensorSensitivityValue;
    private TextView textSensorReadTime;
    private TextView textGpio1;
    private TextView textGpio2;
    private TextView textGpio3;
    private TextView textGpio4;
    private TextView textRfidProfileValue;
    private TextView textProfileSessionValue;
    private TextView textProfileTagPopValue;
    private TextView textProfileRFModeValue;
    private TextView textProfileSearchModeValue;
    private SwitchCompat textAntennaValue1;
    private SwitchCompat textAntennaValue2;
    private SwitchCompat textAntennaValue3;
    private SwitchCompat textAntennaValue4;
    private TextView textDeviceName;
    private TextView textDeviceNameLabel;
    private TextView titleValueCycle;
    private TextView textReadingCycleSelection;
    private SeekBar cycleSliderBar;
    private TextView titleValuePower;
    private TextView textPowersValue;
    private SeekBar powerSliderBar;
    private TextView textSessionValue;
    private TextView textFirmwareVersion;
    private TextView textFilterValue;
    private TextView textCollisionsValue;
    private TextView textMillerValue;
    private TextView storeNumberValue;
    private RelativeLayout storeNumber;
    private TextView tillNumberValue;
    private RelativeLayout tillNumber;
    private RelativeLayout easAddress;
    private TextView easAddressValue;

    private RelativeLayout layoutPower;
    private RelativeLayout layoutSession;
    private RelativeLayout layoutFilter;
    private RelativeLayout layoutCollisionControl;
    private RelativeLayout layoutMiller;
    private RelativeLayout layoutSound;
    private RelativeLayout layoutInventoryBuffer;
    private RelativeLayout layoutCommunicationMode;
    private RelativeLayout layoutHidMode;
    private RelativeLayout layoutHidSingleModeSeparator;
    private RelativeLayout layoutHidSingleModeOutput;
    private RelativeLayout layoutHidMultipleModeSeparator;
    private RelativeLayout layoutZoneUHF;
    private RelativeLayout layoutKeyboardType;
    private RelativeLayout layoutSensor;
    private RelativeLayout layoutSensorSensivity;
    private RelativeLayout layoutSensorReadTime;
    private RelativeLayout layoutGpio1;
    private RelativeLayout layoutGpio2;
    private RelativeLayout layoutGpio3;
    private RelativeLayout layoutGpio4;
    private RelativeLayout layoutProfileSearchMode;
    private RelativeLayout layoutProfileSession;
    private RelativeLayout layoutProfileTagPop;
    private RelativeLayout layoutProfileRFMode;
    private RelativeLayout layoutAntenna1;
    private RelativeLayout layoutAntenna2;
    private RelativeLayout layoutAntenna3;
    private RelativeLayout layoutAntenna4;
    private RelativeLayout layoutReadingCycle;
    private RelativeLayout layoutAntennaConfiguration;
    private RelativeLayout layoutGpioTitle;
    private RelativeLayout layoutProfileTitle;
    private RelativeLayout layoutProfileValue;
    private RelativeLayout layoutSensorTitle;
    private RelativeLayout layoutSoftVersion;
    private RelativeLayout layoutFirmVersion;
    private RelativeLayout layoutHIDTitle;
    private RelativeLayout layoutAntennaTitle;
    private RelativeLayout layoutKeyboardTitle;
    private RelativeLayout layoutUHFReadingTitle;


    private SwitchCompat transctionFeaturesValue;
    private View separatorKeyboard;
    private View separatorHUF;
    private View separatorHID;
    private View separatorSensor;
    private View separatorGpio;
    private View separatorProfile;
    private View separatorAntenna;


    /**
     * Edit flags, one per section, all false until the matching get reply arrives. Each click
     * listener checks its flag, so no dialog opens while the field still holds its -1 default or a
     * null array.
     */
    private boolean parameterEditionEnable = false;
    private boolean soundEditionEnable = false;
    private boolean inventoryBufferEditionEnable = false;
    private boolean communicationModeEditionEnable = false;
    private boolean hidModeEditionEnable = false;
    private boolean zoneUHFEditionEnable = false;
    private boolean sensorEditionEnable = false;
    private boolean sensorSensitivityEditionEnable = false;
    private boolean sensorReadTimeEnable = false;
    private boolean keyboardTypeEditionEnable = false;
    private boolean rfidConfigurationEnable = false;
    private boolean rfidProfileEnable = false;
    private boolean antennaChangeEnable = false;
    private boolean antennaConfigurationEnable = false;
    private boolean gpioEnable = false;

    /**
     * Communication mode saved when its dialog opens; it is restored both by Cancel and by a
     * failed SET_COMMUNICATION_MODE reply, so it must outlive the dialog.
     */
    private Integer mCommunicationModeOldValue;

    /**
     * One flag per HID single-mode output, built from the GET_HID_SINGLE_MODE_OUTPUT reply where 1
     * means true. Null until that reply; the set command reads indices 0 to 4.
     */
    private boolean[] hidSingleModeOutputValue;

    /**
     * Reader parameters in device order: 0 RF power in hundredths of dB (2700 shows as 27 dB), 1
     * collision control (255 means auto), 2 session, 3 Miller value, 4 reading cycle in ms. Null
     * until GET_CONFIGURATION returns data or sendDefaultSetting creates it.
     */
    private int[] parameters;
    /**
     * Per-pin pair {drive, level}: drive 0 is labelled output and anything else input, level 0 is
     * labelled low and anything else high. Rows 1 to 4 match device pin codes 76, 77, 43 and 44.
     */
    private int[] gpio1Values;
    private int[] gpio2Values;
    private int[] gpio3Values;
    private int[] gpio4Values;

    /**
     * Seventeen values from the GET_RFID_PROFILE_PARAMETERS reply, in reply order, handed
     * unchanged to the antenna configuration dialog.
     */
    private int[] profileParameters;
    /**
     * Raw string array from the last GET_INFORMATION reply; index 0 is stored as firmware version
     * and index 3 as MAC address.
     */
    private String[] infos;
    /**
     * Two-slot array checked by intitEmbiConnectParams; slot 1 is set to 0 there before the 999
     * test runs.
     */
    private int[] embiconnectparameters = new int[2];
    /**
     * Device values start at -1, outside every label range, so label helpers return an empty or
     * fallback string until the reply arrives.
     */
    private int deviceSoundValue = -1;
    private int deviceSensorValue = -1;
    private int deviceSensorSensitivityValue = -1;
    private int deviceSensorReadTime = -1;
    private int inventoryBufferValue = -1;
    private int communicationModeValue = -1;
    private int hidModeValue = -1;
    private int hidSingleModeSeparatorValue = -1;
    private int hidMultipleModeSeparatorValue = -1;
    private int zoneUHFValue = -1;
    private int keyboardTypeValue = -1;

    /**
     * RFID profile index and the four RFID configuration values, all stored as list indices; the
     * configuration rows accept taps only while rfidProfile is 3.
     */
    private int rfidProfile = -1;
    private int readerMode = -1;
    private int searchMode = -1;
    private int session = -1;
    private int tagPop = -1;

    /**
     * Per-antenna transmit settings indexed [antenna 0..3][operation 0..1][0 power, 1
     * sensitivity]; filled by GET_ANTENNA_CONFIGURATION replies and by the antenna dialog
     * callbacks.
     */
    private int[][][] antennasConfiguration;


    /**
     * The four bits of the active-antenna mask: antenna 1 is bit 0 (value 1) through antenna 4 is
     * bit 3 (value 8).
     */
    private boolean antennaActivated1;
    private boolean antennaActivated2;
    private boolean antennaActivated3;
    private boolean antennaActivated4;
    /**
     * Mirror of the sound_epc preference. When true, the sound row shows the second entry of
     * onOffTagSelection instead of a level label.
     */
    private boolean soundOnyEpc = false;

    /**
     * Device family chosen from the device name by getTypeDevicePower; stays null when no prefix
     * matches, which sends sound labels and sliders to their fallback branches.
     */
    private String devicePowerType;
    /**
     * EPC display choice, true for ASCII and false for HEX, stored under the "ascii" preference
     * key; it is never sent to the device.
     */
    private boolean ascii;

    /**
     * Antenna dialog shown by showAntennaConfiguration; GET_ANTENNA_CONFIGURATION replies push
     * fresh values into it while it is not hidden.
     */
    private AntennaConfigurationDialog antennaDial;
    /**
     * Most recent selection dialog; each show method replaces it.
     */
    private AlertDialog levelDialog;


    /**
     * The preferences are read before initLayout because initLayout uses ascii for the filter
     * label and sharedPref for the transaction switch. initLayout also sets devicePowerType, which
     * the EMPOSAIR test further down depends on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmbiLogger.log(4, TAG, "Parameters activity started");
        setContentView(R.layout.activity_parameters);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);

        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        soundOnyEpc = sharedPref.getBoolean(getString(R.string.sound_epc), false);
        ascii = sharedPref.getBoolean("ascii", false);

        initLayout();

        // Asks for the five reader parameters; the GET_CONFIGURATION reply fills parameters, hides
        // the loading spinner and enables the power, collision, session and cycle rows.
        executeGetConfigurationCommand();

        // Each get below has its own branch in onMessageReceived. A reply with data enables the
        // row; a reply without data hides it, so unsupported features vanish from the screen.
        executeGetConfigSoundCommand();
        executeGetInventoryBufferCommand();
        executeGetCommunicationModeCommand();
        executeGetHidModeCommand();
        executeGetHidSingleModeSeparatorCommand();
        executeGetHidSingleModeOutputCommand();
        executeGetHidMultipleModeSeparatorCommand();
        executeGetZoneUHFCommand();
        executeGetKeyboardTypeCommand();
        executeGetConfigSensorCommand();
        executeGetSensorSensitivityCommand();
        executeGetSensorReadTime();
        executeGetGpioConfiguration();
        executeGetRfidConfiguration();
        executeGetRfidProfile();
        executeGetChangeAntenna();

        // 4 antennas x 2 operations x 2 values
        antennasConfiguration = new int[4][2][2];


        // antennasConfiguration is allocated just above because the reply to these two requests
        // writes into it. Both requests pass 0 as the antenna argument, one for operation 0 and
        // one for operation 1.
        executeGetAntennaConfiguration(0, 0);
        executeGetAntennaConfiguration(0, 1);

        // The GET_INFORMATION reply stores the firmware version and MAC address in
        // AboutInformationsDTO and, for devices without a buffer, starts the one-at-a-time chain
        // in launchNextMissingInformationCommand.
        executeGetInformation();
        // Registers this activity for device replies; onResume registers it again whenever the
        // screen returns to the front.
        ConfigurationManager.setListener(this);
        ConfigurationManager.getParameters();
        // Devices with a buffer also ask for sound and inventory buffer through
        // ConfigurationManager, and only an "EMPOSAIR"-type device asks for the sensor setting.
        if (!ConfigurationManager.getIsDeviceWithoutBuffer()) {
            ConfigurationManager.getSound();
            ConfigurationManager.getInventoryBuffer();
            if ("EMPOSAIR".equals(devicePowerType))
                ConfigurationManager.getConfigSensor();
        }
        // Requests each about-screen field that is still null; it acts only on devices with a
        // buffer.
        getMissingAboutInformations();


        // Drawer wiring: initMenu(this) makes this activity receive menu navigation such as
        // goToActivity and disconnectFromMenu.
        drawerLayout = findViewById(R.id.drawer_layout);
        nav = findViewById(R.id.navView);
        menu = findViewById(R.id.menu);
        drawerLayout.addDrawerListener(this);
        menu.initMenu(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Points replies back to this activity each time it comes to the foreground.
        ConfigurationManager.setListener(this);
        UsbBroadcastReceiver.getInstance(this);
    }


    public void initLayout() {
        // Must run first: every dialog and title inflation below uses this inflater.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Sets devicePowerType from the device name before any label or slider needs it. For an
        // "EMCT" name this also calls intitEmbiConnectParams, which can finish the activity.
        getTypeDevicePower();

        //configuration value
        layoutFirmVersion = (RelativeLayout) findViewById(R.id.layout_device_firm);
        // Each setting has a clickable layout and a value view; the layout is hidden when the
        // device reply carries no data, and the value view is relabelled on every reply.
        textDeviceName = (TextView) findViewById(R.id.device_name_value);
        textDeviceType = (TextView) findViewById(R.id.text_device_type);
        textDeviceNameLabel = (TextView) findViewById(R.id.device_name_label);
        textFirmwareVersion = (TextView) findViewById(R.id.text_firmware);
        easAddress = (RelativeLayout) findViewById(R.id.layout_eas);
        storeNumber = (RelativeLayout) findViewById(R.id.layout_store);
        tillNumber = (RelativeLayout) findViewById(R.id.layout_till);
        transctionFeaturesValue = (SwitchCompat) findViewById(R.id.text_transaction_features_value);

        easAddressValue = (TextView) findViewById(R.id.textEasvalue);
        storeNumberValue = (TextView) findViewById(R.id.textStorevalue);
        tillNumberValue = (TextView) findViewById(R.id.textTillvalue);


        //other parameters value
        layoutInventoryBuffer = (RelativeLayout) findViewById(R.id.layout_inventory_buffer);
        layoutSound = (RelativeLayout) findViewById(R.id.layout_sound);
        layoutCommunicationMode = (RelativeLayout) findViewById(R.id.layout_communication_mode);
        layoutFilter = (RelativeLayout) findViewById(R.id.layout_filter);
        textInventoryBufferValue = (SwitchCompat) findViewById(R.id.text_inventory_buffer_value);
        textSoundValue = (TextView) findViewById(R.id.textSoundvalue);
        textCommunicationModeValue = (TextView) findViewById(R.id.text_communication_mode_value);
        textFilterValue = (TextView) findViewById(R.id.text_filter_value);

        separatorHUF = findViewById(R.id.separator_huf);
        layoutUHFReadingTitle = (RelativeLayout) findViewById(R.id.adv_uhf);
        layoutPower = (RelativeLayout) findViewById(R.id.layout_power);
        layoutCollisionControl = (RelativeLayout) findViewById(R.id.layout_collision_control);
        layoutSession = (RelativeLayout) findViewById(R.id.layout_session);
        layoutReadingCycle = (RelativeLayout) findViewById(R.id.layout_reading);
        layoutMiller = (RelativeLayout) findViewById(R.id.layout_miller);
        layoutZoneUHF = (RelativeLayout) findViewById(R.id.layout_zone_uhf);

        textPowersValue = (TextView) findViewById(R.id.textpowersvalue);
        textSessionValue = (TextView) findViewById(R.id.text_session_value);
        textCollisionsValue = (TextView) findViewById(R.id.textCollisionsvalue);
        textReadingCycleSelection = (TextView) findViewById(R.id.text_reading_value);
        textMillerValue = (TextView) findViewById(R.id.text_miller_value);
        textZoneUHFValue = (TextView) findViewById(R.id.text_zone_uhf_value);

        //HID mode
        separatorHID = findViewById(R.id.separator_hid);
        layoutHIDTitle = (RelativeLayout) findViewById(R.id.layout_title_hid_mode);
        layoutHidMode = (RelativeLayout) findViewById(R.id.layout_hid_mode);
        layoutHidSingleModeSeparator = (RelativeLayout) findViewById(R.id.layout_hid_single_mode_separator);
        layoutHidSingleModeOutput = (RelativeLayout) findViewById(R.id.layout_hid_single_mode_output);
        layoutHidMultipleModeSeparator = (RelativeLayout) findViewById(R.id.layout_hid_multiple_mode_separator);

        textHidModeValue = (TextView) findViewById(R.id.text_hid_mode_value);
        textHidSingleModeSeparator = (TextView) findViewById(R.id.text_hid_single_mode_separator_value);
        textHidSingleModeOutput = (TextView) findViewById(R.id.text_hid_single_mode_output_value);
        textHidMultipleModeSeparator = (TextView) findViewById(R.id.text_hid_multiple_mode_separator_value);

        //Sensor
        separatorSensor = findViewById(R.id.separator_sensor);
        layoutSensorTitle = (RelativeLayout) findViewById(R.id.layout_title_sensor);
        layoutSensor = (RelativeLayout) findViewById(R.id.layout_sensor);
        layoutSensorSensivity = (RelativeLayout) findViewById(R.id.layout_sensor_sensitivity);
        layoutSensorReadTime = (RelativeLayout) findViewById(R.id.layout_sensor_read_time);

        textSensorValue = (SwitchCompat) findViewById(R.id.text_sensor_value);
        textSensorSensitivityValue = (TextView) findViewById(R.id.text_sensor_sensitivity_value);
        textSensorReadTime = (TextView) findViewById(R.id.text_sensor_read_time_value);

        //Keyboard
        separatorKeyboard = findViewById(R.id.separator_keyboard);
        layoutKeyboardTitle = (RelativeLayout) findViewById(R.id.layout_title_keyboard_type);
        layoutKeyboardType = (RelativeLayout) findViewById(R.id.layout_keyboard_type);
        textKeyboardTypeValue = (TextView) findViewById(R.id.text_keyboard_type_value);

        //Read Profile
        separatorProfile = findViewById(R.id.separator_rfid_profile);
        layoutProfileTitle = (RelativeLayout) findViewById(R.id.layout_title_rfid_profile);
        layoutProfileValue = (RelativeLayout) findViewById(R.id.layout_rfid_profile);
        layoutProfileRFMode = (RelativeLayout) findViewById(R.id.layout_rfid_configuration_reader_mode);
        layoutProfileSession = (RelativeLayout) findViewById(R.id.layout_rfid_configuration_session);
        layoutProfileSearchMode = (RelativeLayout) findViewById(R.id.layout_rfid_configuration_search_mode);
        layoutProfileTagPop = (RelativeLayout) findViewById(R.id.layout_rfid_configuration_tag_pop);

        textRfidProfileValue = (TextView) findViewById(R.id.text_rfid_profile_value);
        textProfileRFModeValue = (TextView) findViewById(R.id.text_rfid_configuration_reader_mode_value);
        textProfileSessionValue = (TextView) findViewById(R.id.text_rfid_configuration_session_value);
        textProfileSearchModeValue = (TextView) findViewById(R.id.text_rfid_configuration_search_mode_value);
        textProfileTagPopValue = (TextView) findViewById(R.id.text_rfid_configuration_tag_pop_value);

        //Antenna
        separatorAntenna = findViewById(R.id.separator_antenna);
        layoutAntennaTitle = (RelativeLayout) findViewById(R.id.layout_title_antenna);
        layoutAntenna1 = (RelativeLayout) findViewById(R.id.layout_antenna_1);
        layoutAntenna2 = (RelativeLayout) findViewById(R.id.layout_antenna_2);
        layoutAntenna3 = (RelativeLayout) findViewById(R.id.layout_antenna_3);
        layoutAntenna4 = (RelativeLayout) findViewById(R.id.layout_antenna_4);
        layoutAntennaConfiguration = (RelativeLayout) findViewById(R.id.layout_antenna_configuration);

        textAntennaValue1 = (SwitchCompat) findViewById(R.id.text_antenna_1_value);
        textAntennaValue2 = (SwitchCompat) findViewById(R.id.text_antenna_2_value);
        textAntennaValue3 = (SwitchCompat) findViewById(R.id.text_antenna_3_value);
        textAntennaValue4 = (SwitchCompat) findViewById(R.id.text_antenna_4_value);

        //GPIO
        separatorGpio = findViewById(R.id.separator_gpio);
        layoutGpioTitle = (RelativeLayout) findViewById(R.id.layout_title_gpio);
        layoutGpio1 = (RelativeLayout) findViewById(R.id.layout_gpio_1);
        layoutGpio2 = (RelativeLayout) findViewById(R.id.layout_gpio_2);
        layoutGpio3 = (RelativeLayout) findViewById(R.id.layout_gpio_3);
        layoutGpio4 = (RelativeLayout) findViewById(R.id.layout_gpio_4);

        textGpio1 = (TextView) findViewById(R.id.text_gpio_value_1);
        textGpio2 = (TextView) findViewById(R.id.text_gpio_value_2);
        textGpio3 = (TextView) findViewById(R.id.text_gpio_value_3);
        textGpio4 = (TextView) findViewById(R.id.text_gpio_value_4);

        //soft version
        layoutSoftVersion = (RelativeLayout) findViewById(R.id.layout_soft_version);

        // show the spinner
        findViewById(R.id.connect_display_spinneparam).setVisibility(View.VISIBLE);

        //set configuration value
        textDeviceName.setText(ConfigurationManager.getDeviceName());

        // Over a TCP link the device name field holds an address, so the label above it is changed
        // to read "IP Address".
        if(ConfigurationManager.isTCPConnection()){
            textDeviceNameLabel.setText("IP Address");
        }

        // Shows a display name for known device type strings; unknown types fall back to the raw
        // device model.
        textDeviceType.setText(getDeviceTypeNice(ConfigurationManager.getTypeDevice()));
        textFirmwareVersion.setText("FW v" + ConfigurationManager.getDeviceFirmwareVersion());

        //set ASCII value
        textFilterValue.setText((ascii) ? "ASCII" : "HEX");


        // On the path from onCreate nothing has written parameters yet, so this block is skipped
        // and the rows are filled later by the GET_CONFIGURATION reply.
        if (parameters != null) {
            textPowersValue.setVisibility(View.VISIBLE);

            // Power is kept in hundredths of dB, so 2700 shows as "27" followed by the dB suffix.
            textPowersValue.setText((parameters[0] / 100) + getString(R.string.text_db));
            findViewById(R.id.connect_display_spinneparam).setVisibility(View.GONE);
            // In this block a collision value of 0 takes the auto label; the reply handlers give
            // the auto label to 255 instead.
            if (parameters[1] == 0) {
                textCollisionsValue.setText(getString(R.string.text_auto));
            } else {
                textCollisionsValue.setText(Integer.toString(parameters[1]));
            }

            textSessionValue.setText(getSession(parameters[2]));
            textReadingCycleSelection.setText(parameters[4] + " " + getString(R.string.text_ms));
            textMillerValue.setText(ParameterValueUtils.getMillerLabel(this,parameters[3]));
        }

        // Shows the sensor rows from the current fields. With the -1 defaults the switch is
        // unchecked, sensitivity is blank (outside 1..3) and read time reads "0 s" (outside
        // 0..60).
        if(embiconnectparameters != null){
            textSensorValue.setChecked((deviceSensorValue == 1) ? true : false);
            textSensorSensitivityValue.setText(getSensorSensitivity(deviceSensorSensitivityValue));
            textSensorReadTime.setText(getSensorReadTime(deviceSensorReadTime));
        }

        // set GPIO values
        gpio1Values = new int[]{0, 0};
        // All four pins start as {0, 0}, shown as "output / level low". The GPIO reply writes into
        // these same arrays, so they must exist before that reply arrives.
        gpio2Values = new int[]{0, 0};
        gpio3Values = new int[]{0, 0};
        gpio4Values = new int[]{0, 0};

        // getGpioConfiguration picks the pin's array from the fields by pin number to build the
        // label.
        textGpio1.setText(getGpioConfiguration( 1, gpio1Values));
        textGpio2.setText(getGpioConfiguration( 2, gpio2Values));
        textGpio3.setText(getGpioConfiguration( 3, gpio3Values));
        textGpio4.setText(getGpioConfiguration(4, gpio4Values));

        // Every row listener below follows the same rule: do nothing until the section's edit flag
        // has been set by a device reply.
        layoutPower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parameterEditionEnable) showPowerSeekBar();
            }
        });
        layoutSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(soundEditionEnable) showSoundSelection();
            }
        });
        // No dialog here: once sensorEditionEnable is on, each toggle maps checked to 1 and
        // unchecked to 0 and sends the value at once. The first reply sets the switch before
        // raising the flag, so that initial setChecked sends nothing.
        textSensorValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(sensorEditionEnable){
                    if (isChecked) {
                        deviceSensorValue = 1;
                    } else {
                        deviceSensorValue = 0;
                    }
                    executeSetConfigSensorCommand();
                }
            }
        });
        layoutSensorSensivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sensorSensitivityEditionEnable)showSensorSensitivitySelection();
            }
        });
        layoutSensorReadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(sensorReadTimeEnable)showSensorReadTime();
            }
        });
        layoutCollisionControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parameterEditionEnable)showCollisionSelection();
            }
        });
        layoutSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parameterEditionEnable)showSessionSelection();
            }
        });
        layoutReadingCycle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(parameterEditionEnable)showReadingCycleSeekBar();
            }
        });
        // Changes are applied only while inventoryBufferEditionEnable is true. The flag is off
        // while the device reply sets the switch, so that does not send the command.
        textInventoryBufferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!inventoryBufferEditionEnable) return;

                // Checked maps to buffer value 0 and unchecked to 1, matching the
                // GET_INVENTORY_BUFFER handler, which checks the switch when the device reports 0.
                inventoryBufferValue = (isChecked) ? 0 : 1;
                // Checking the switch clears soundOnyEpc in memory and in preferences, then
                // relabels the sound row from the device level alone.
                if(isChecked) {
                    soundOnyEpc = false;
                    sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean(getString(R.string.sound_epc),soundOnyEpc);
                    editor.commit();
                    textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
                }

                executeSetInventoryBufferCommand();

                // The switch stays disabled while the command is pending; a successful
                // SET_INVENTORY_BUFFER reply enables it again.
                textInventoryBufferValue.setEnabled(false);
            }
        });
        layoutCommunicationMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(communicationModeEditionEnable)showCommunicationModeSelection();
            }
        });

        // All four HID rows share hidModeEditionEnable, so a reply to any of the four HID get
        // commands unlocks the whole group.
        layoutHidMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hidModeEditionEnable) showHidModeSelection();
            }
        });
        layoutHidSingleModeSeparator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hidModeEditionEnable) showHidSingleModeSeparatorSelection();
            }
        });
        layoutHidSingleModeOutput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hidModeEditionEnable) showHidSingleModeOutputSelection();
            }
        });
        layoutHidMultipleModeSeparator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(hidModeEditionEnable) showHidMultipleModeSeparatorSelection();
            }
        });
        layoutKeyboardType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(keyboardTypeEditionEnable)showKeyboardTypeSelection();
            }
        });
        // Zone changes go through showZoneWarning first; the selection list opens only after the
        // user accepts the warning.
        layoutZoneUHF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zoneUHFEditionEnable)showZoneWarning();
            }
        });

        // The Miller and filter rows have no enable-flag guard. The Miller row opens once the
        // reader parameters are known, the filter row on every tap.
        layoutMiller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Miller dialog reads and writes parameters[3], so it needs the parameter
                // array from the device or from sendDefaultSetting.
                if(parameters != null) showMillerSelection();
            }
        });

        // The filter choice only changes how EPCs are shown in the app; it needs no device data,
        // so the row always opens.
        layoutFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterSelection();
            }
        });

        // RFID Configuration
        layoutProfileRFMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four RFID configuration rows open only when the configuration reply has
                // arrived and the profile index is 3; for other profile values they stay
                // read-only.
                if(rfidConfigurationEnable && rfidProfile == 3)showRfidConfigurationReaderMode();
            }
        });
        layoutProfileSearchMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rfidConfigurationEnable && rfidProfile == 3)showRfidConfigurationSearchMode();
            }
        });
        layoutProfileSession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rfidConfigurationEnable && rfidProfile == 3)showRfidConfigurationSession();
            }
        });
        layoutProfileTagPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rfidConfigurationEnable && rfidProfile == 3)showRfidConfigurationTagPopulation();
            }
        });
        layoutProfileValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rfidProfileEnable is set by the GET_RFID_PROFILE reply.
                if(rfidProfileEnable)showRfidProfile();
            }
        });

        // GPIO editing is two dialogs in a row: drive first (showGpioConfiguration), then level
        // (showGpioLevelConfiguration), which sends both.
        layoutGpio1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gpioEnable)showGpioConfiguration( 1);
            }
        });
        layoutGpio2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gpioEnable)showGpioConfiguration( 2);
            }
        });
        layoutGpio3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gpioEnable)showGpioConfiguration( 3);
            }
        });
        layoutGpio4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gpioEnable)showGpioConfiguration(4);
            }
        });

        // Each antenna switch updates its own flag and sends the full four-bit mask built from all
        // four flags; the SET_CHANGE_ANTENNA reply then re-reads the mask from the device.
        textAntennaValue1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(antennaChangeEnable){
                    antennaActivated1 = isChecked;
                    executeSetChangeAntenna();
                }
            }
        });
        textAntennaValue2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(antennaChangeEnable){
                    antennaActivated2 = isChecked;
                    executeSetChangeAntenna();
                }
            }
        });
        textAntennaValue3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(antennaChangeEnable){
                    antennaActivated3 = isChecked;
                    executeSetChangeAntenna();
                }
            }
        });
        textAntennaValue4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(antennaChangeEnable){
                    antennaActivated4 = isChecked;
                    executeSetChangeAntenna();
                }
            }
        });

        // antennaConfigurationEnable comes from a GET_ANTENNA_CONFIGURATION reply with data;
        // without one the row is hidden.
        layoutAntennaConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(antennaConfigurationEnable) showAntennaConfiguration();
            }
        });

        // The transaction feature switch is a local preference stored under the title string
        // resource as key. When it is off, the EAS, store and till rows are hidden.
        boolean transactionMode = sharedPref.getBoolean(getString(R.string.text_transaction_features_title), false);

        if(!transactionMode){
            easAddress.setVisibility(View.GONE);
            storeNumber.setVisibility(View.GONE);
            tillNumber.setVisibility(View.GONE);
        }

        transctionFeaturesValue.setChecked(transactionMode);
        // Toggling shows or hides the three transaction rows and saves the new state at once with
        // a synchronous commit.
        transctionFeaturesValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    easAddress.setVisibility(View.VISIBLE);
                    storeNumber.setVisibility(View.VISIBLE);
                    tillNumber.setVisibility(View.VISIBLE);
                } else {
                    easAddress.setVisibility(View.GONE);
                    storeNumber.setVisibility(View.GONE);
                    tillNumber.setVisibility(View.GONE);
                }

                sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean(getString(R.string.text_transaction_features_title), isChecked);
                editor.commit();
            }
        });

        // "unknown" is the default for a missing key; the stored value is shown only when one
        // exists, otherwise the layout's own text stays.
        String eas = sharedPref.getString(getString(R.string.text_eas), "unknown");
        String store = sharedPref.getString(getString(R.string.text_store), "unknown");
        String till = sharedPref.getString(getString(R.string.text_till), "unknown");

        if (!eas.equals("unknown")) {
            easAddressValue.setText(eas);
        }
        if (!store.equals("unknown")) {
            storeNumberValue.setText(store);
        }
        if (!till.equals("unknown")) {
            tillNumberValue.setText(till);
        }

        // These three rows edit local preferences only, so they open without any device flag.
        easAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEasAddresse();
            }
        });

        storeNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStoreNumber();
            }
        });

        tillNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTillNumber();
            }
        });
    }

    /**
     * Inflates the parameters menu and forces every item to show in the action bar when there is
     * room, whatever the menu resource says.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.parameters_menu, menu);
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    /**
     * Home opens the navigation drawer; the other items open help, the support report, the
     * firmware web page, the store page, the default-settings confirmation or the reset
     * confirmation.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                drawerLayout.openDrawer(nav);
                return true;
            case R.id.parameters_help:
                goToShowHelpActivity();
                return true;
            // The support report is written to public storage first, so write permission is
            // checked. If it is missing, the request uses code 1 (PermissionCode) and
            // onRequestPermissionsResult sends the report once it is granted.
            case R.id.parameters_support:
                List<String> permissionsToAsk = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToAsk.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                if (!permissionsToAsk.isEmpty()) {
                    ActivityCompat.requestPermissions(this, permissionsToAsk.toArray(new String[0]), 1);
                } else {
                    sendInformation();
                }
                return true;
            case R.id.parameters_firmware:
                String url = "http://" + this.getString(R.string.text_more_information_dravevan_web_site) + "/en/support";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            // Opens the app's own store listing through a market URI; no ActivityNotFoundException
            // handling is done here.
            case R.id.parameters_software:
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravevan.embidroid&hl=fr"));
                startActivity(intent);
                return true;
            case R.id.parameters_default:
                confirmShowDefaultSettings();
                return true;
            // The reset dialog cannot be dismissed by tapping outside. OK sends the reset command,
            // and a successful SET_DEVICE_RESET reply re-requests the settings so the rows show
            // the reset values.
            case R.id.parameters_reset:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.text_reset_long));
                builder.setCancelable(false).setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        executeSetDeviceReset();
                    }
                }).setNegativeButton(getString(R.string.text_cancel), null).create().show();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
        // The support item asked for storage first: once it is granted the report goes out.
        if (requestCode == PermissionCode && results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, which matches the support item asking for a single
            // permission.
            sendInformation();
        }
    }

    @Override
    public void onBackPressed() {
        getBack();
    }

    /**
     * Back and getBack both report RESULT_CANCELED to the caller before closing.
     */
    private void getBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Asks for at most one missing about-screen field per call, in a fixed order. Reply handlers
     * call it again when the device has no buffer, so the fields are fetched one at a time.
     */
    private void launchNextMissingInformationCommand() {
        Float fFirmwareVersion;
        // Only the first two dot-separated parts become a float: "2.2.7" gives 2.2 and "5" gives
        // 5.0. The firmware thresholds below compare against this value.
        String[] numFirmwareVersion = ConfigurationManager.getDeviceFirmwareVersion().split("[.]");
        if (numFirmwareVersion.length > 1) {
            fFirmwareVersion = Float.valueOf(numFirmwareVersion[0] + "." + numFirmwareVersion[1]);
        } else if (numFirmwareVersion.length > 0) {
            fFirmwareVersion = Float.valueOf(numFirmwareVersion[0]);
        } else {
            fFirmwareVersion = Float.valueOf(0);
        }
        AboutInformationsDTO aboutInformationsDTO = ConfigurationManager.getAboutInformationsDTO();
        String typeDevice = ConfigurationManager.getDeviceModel();
        // Order: serial, battery (not for "EMPOSAIR"), reader parameters, sound (only from
        // firmware 2 on "EMCT", 5 on "EMRK", 2.2 on "EMRKP", 1 on "EMPOSAIR"), battery again,
        // buffer and sensor for "EMPOSAIR". Example: "EMRK" at firmware 4.9 with sound still null
        // fails the sound test (4.9 < 5) and requests battery level.
        if (aboutInformationsDTO.getEmbiDeviceSerial() == null) {
            ConfigurationManager.getSerialNumber();
        } else if (!"EMPOSAIR".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceBatteryLevel() == null) {
            ConfigurationManager.getBatteryLevel();
        } else if (aboutInformationsDTO.getEmbiDeviceReadingPower() == null || aboutInformationsDTO.getEmbiDeviceCollisionControl() == null
                || aboutInformationsDTO.getEmbiDeviceSession() == null || aboutInformationsDTO.getEmbiDeviceReadingCycle() == null) {
            // Reader parameters are requested again if any of power, collision, session or reading
            // cycle is still missing.
            ConfigurationManager.getParameters();
        } else if (aboutInformationsDTO.getEmbiDeviceSound() == null && (("EMCT".equals(typeDevice) && fFirmwareVersion >= 2)
                || ("EMRK".equals(typeDevice) && fFirmwareVersion >= 5)
                || ("EMRKP".equals(typeDevice) && fFirmwareVersion >= 2.2F)
                || ("EMPOSAIR".equals(typeDevice) && fFirmwareVersion >= 1))) {
            // Only the first branch that matches runs, so each reply moves the chain one step
            // forward.
            ConfigurationManager.getSound();
        } else if (!"EMRKP".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceSound() == null) {
            ConfigurationManager.getBatteryLevel();
        } else if ("EMPOSAIR".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceBuffer() == null) {
            ConfigurationManager.getInventoryBuffer();
        } else if ("EMPOSAIR".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceSensor() == null) {
            ConfigurationManager.getConfigSensor();
        }
    }

    /**
     * Unlike the one-at-a-time chain, this fires every missing request at once. It does so only
     * for devices with a buffer; devices without one rely on the chain driven by reply handlers.
     */
    private void getMissingAboutInformations() {
        // Information is requested whatever the buffer state.
        ConfigurationManager.getInformations();
        if (!ConfigurationManager.getIsDeviceWithoutBuffer()) {
            AboutInformationsDTO aboutInformationsDTO = ConfigurationManager.getAboutInformationsDTO();
            String typeDevice = ConfigurationManager.getDeviceModel();
            if (aboutInformationsDTO.getEmbiDeviceSerial() == null) {
                ConfigurationManager.getSerialNumber();
            }
            if (!"EMPOSAIR".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceBatteryLevel() == null) {
                ConfigurationManager.getBatteryLevel();
            }
            if (aboutInformationsDTO.getEmbiDeviceReadingPower() == null || aboutInformationsDTO.getEmbiDeviceCollisionControl() == null
                    || aboutInformationsDTO.getEmbiDeviceSession() == null || aboutInformationsDTO.getEmbiDeviceReadingCycle() == null) {
                ConfigurationManager.getParameters();
            }
            // Sound is asked for with no firmware check here, unlike in
            // launchNextMissingInformationCommand.
            if (aboutInformationsDTO.getEmbiDeviceSound() == null) {
                ConfigurationManager.getSound();
            }
            // Runs in the same pass as the sound request above, so it tests the sound field before
            // that request has been answered.
            if (!"EMRKP".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceSound() == null) {
                ConfigurationManager.getBatteryLevel();
            }
            if (aboutInformationsDTO.getEmbiDeviceBuffer() == null) {
                ConfigurationManager.getInventoryBuffer();
            }
            if ("EMPOSAIR".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceSensor() == null) {
                ConfigurationManager.getConfigSensor();
            }
            if (aboutInformationsDTO.getEmbiDeviceZone() == null) {
                ConfigurationManager.getZoneUHF();
            }
            if (aboutInformationsDTO.getEmbiDeviceCommunicationMode() == null) {
                ConfigurationManager.getCommunicationMode();
            }
            if (aboutInformationsDTO.getEmbiDeviceHIDDisplayMode() == null) {
                ConfigurationManager.getHIDDisplayMode();
            }
            if (aboutInformationsDTO.getEmbiDeviceSingleModeSeparator() == null) {
                ConfigurationManager.getSingleModeSeparator();
            }
            if (aboutInformationsDTO.getEmbiDeviceSingleModeOutput() == null) {
                ConfigurationManager.getSingleModeOutput();
            }
            if (aboutInformationsDTO.getEmbiDeviceMultipleModeSeparator() == null) {
                ConfigurationManager.getMultipleModeSeparator();
            }
            if (aboutInformationsDTO.getEmbiDeviceSensorSensitivity() == null) {
                ConfigurationManager.getSensorSensitivity();
            }
            if (aboutInformationsDTO.getEmbiDeviceKeyboard() == null) {
                ConfigurationManager.getKeyboardType();
            }
        }
    }

    /**
     * Date in year-month-day form with dashes, used in the support mail subject.
     */
    private String getCurrentDate() {
        String sDateFr;
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
        Calendar calObj = Calendar.getInstance();

        sDateFr = dt.format(calObj.getTime());
        return sDateFr;
    }

    /**
     * Builds the plain-text support report, one "label: value" line per field. Optional fields
     * appear only when non-null, battery is left out for "EMPOSAIR"-type devices, and location
     * needs both latitude and longitude.
     */
    private String buildSupportReport(String version) {
        AboutInformationsDTO aboutInformationsDTO = ConfigurationManager.getAboutInformationsDTO();
        String deviceType = ConfigurationManager.getDeviceModel();
        StringBuffer sbResult = new StringBuffer();
        sbResult.append("Embi Device - Product: " + ConfigurationManager.getTypeDevice() + "\n");
        sbResult.append("Embi Device - Name: " + ConfigurationManager.getDeviceName() + "\n");
        sbResult.append("Embi Device - Mac address: " + aboutInformationsDTO.getEmbiDeviceMacAddress() + "\n");
        if (aboutInformationsDTO.getEmbiDeviceSerial() != null) {
            sbResult.append("Embi Device - Serial: " + aboutInformationsDTO.getEmbiDeviceSerial() + "\n");
        }
        sbResult.append("Embi Device - Firmware version: " + ConfigurationManager.getDeviceFirmwareVersion() + "\n");
        if (!"EMPOSAIR".equals(deviceType) && aboutInformationsDTO.getEmbiDeviceBatteryLevel() != null) {
            sbResult.append("Embi Device - Battery level: " + aboutInformationsDTO.getEmbiDeviceBatteryLevel() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceReadingPower() != null) {
            sbResult.append("Embi Device - Reading power: " + aboutInformationsDTO.getEmbiDeviceReadingPower() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceCollisionControl() != null) {
            sbResult.append("Embi Device - Collision control: " + aboutInformationsDTO.getEmbiDeviceCollisionControl() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceMiller() != null) {
            sbResult.append("Embi Device - Miller: " + aboutInformationsDTO.getEmbiDeviceMiller() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceProfile() != null) {
            sbResult.append("Embi Device - RFID Profile: " + aboutInformationsDTO.getEmbiDeviceProfile() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceRfMode() != null) {
            sbResult.append("Embi Device - RFMode: " + aboutInformationsDTO.getEmbiDeviceRfMode() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSession() != null) {
            sbResult.append("Embi Device - Session: " + aboutInformationsDTO.getEmbiDeviceSession() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSearchMode() != null) {
            sbResult.append("Embi Device - Search Mode: " + aboutInformationsDTO.getEmbiDeviceSearchMode() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceTagPop() != null) {
            sbResult.append("Embi Device - Tag Population: " + aboutInformationsDTO.getEmbiDeviceTagPop() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceReadingCycle() != null) {
            sbResult.append("Embi Device - Reading cycle: " + aboutInformationsDTO.getEmbiDeviceReadingCycle() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSound() != null) {
            sbResult.append("Embi Device - Sound: " + aboutInformationsDTO.getEmbiDeviceSound() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceCommunicationMode() != null) {
            sbResult.append("Embi Device - Communication Mode: " + aboutInformationsDTO.getEmbiDeviceCommunicationMode() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceHIDDisplayMode() != null) {
            sbResult.append("Embi Device - HID display Mode: " + aboutInformationsDTO.getEmbiDeviceHIDDisplayMode() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSingleModeSeparator() != null) {
            sbResult.append("Embi Device - Single Mode Separator: " + aboutInformationsDTO.getEmbiDeviceSingleModeSeparator() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSingleModeOutput() != null) {
            sbResult.append("Embi Device - Single Mode Output: " + aboutInformationsDTO.getEmbiDeviceSingleModeOutput() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceMultipleModeSeparator() != null) {
            sbResult.append("Embi Device - Multiple Mode Separator: " + aboutInformationsDTO.getEmbiDeviceMultipleModeSeparator() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceBuffer() != null) {
            sbResult.append("Embi Device - Buffer: " + aboutInformationsDTO.getEmbiDeviceBuffer() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSensor() != null) {
            sbResult.append("Embi Device - Sensor: " + aboutInformationsDTO.getEmbiDeviceSensor() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceSensorSensitivity() != null) {
            sbResult.append("Embi Device - Sensor Sensitivity: " + aboutInformationsDTO.getEmbiDeviceSensorSensitivity() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceZone() != null) {
            sbResult.append("Embi Device - Zone UHF: " + aboutInformationsDTO.getEmbiDeviceZone() + "\n");
        }
        if (aboutInformationsDTO.getEmbiDeviceKeyboard() != null) {
            sbResult.append("Embi Device - Keyboard Type: " + aboutInformationsDTO.getEmbiDeviceKeyboard() + "\n");
        }
        // The antenna block is a preformatted multi-line string, so it goes on the lines after its
        // label.
        if (aboutInformationsDTO.getEmbiDeviceAntennaConfigurationString() != null) {
            sbResult.append("Embi Device - Antennas configuration : \n" + aboutInformationsDTO.getEmbiDeviceAntennaConfigurationString() + "\n");
        }
        // The app version comes from the caller, which reads it from the app_version resource.
        sbResult.append("RFIDisplay - Version: " + version + "\n");
        sbResult.append("User Device - Brand: " + Build.BRAND + "\n");
        sbResult.append("User Device - Name: " + Build.MODEL + "\n");
        sbResult.append("User Device - OS: Android\n");
        sbResult.append("User Device - OS version: " + android.os.Build.VERSION.RELEASE + " (" + android.os.Build.VERSION.SDK_INT + ")\n");
        if (aboutInformationsDTO.getLocalizationLatitude() != null && aboutInformationsDTO.getLocalizationLongitude() != null) {
            sbResult.append("User Device - Localization: " + aboutInformationsDTO.getLocalizationLatitude() + " - " + aboutInformationsDTO.getLocalizationLongitude() + "\n");
        }

        return sbResult.toString();
    }

    /**
     * Sends the support mail: recipient and subject come from resources, the subject is formatted
     * with today's date, and the report goes as a file attachment. With no app able to handle the
     * chooser, the error is logged and a toast is shown.
     */
    private void sendInformation() {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.text_mail_support)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_mail_subject, this.getCurrentDate()));
        i.putExtra(Intent.EXTRA_TEXT, "Please describe the issue encountered");
        // The report file is written before the intent is sent; Uri.fromFile points at the public
        // Downloads copy.
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generateSupportFileForSharing(buildSupportReport(getResources().getString(R.string.app_version)))));
        try {
            startActivity(Intent.createChooser(i, "Send information to support"));
        } catch (ActivityNotFoundException ex) {
            EmbiLogger.log(Log.ERROR, TAG, "There are no email clients installed.");
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes the report to a fixed name in the public Downloads folder, replacing any earlier
     * copy. Write errors are only logged and the File is still returned, so the mail may carry a
     * stale or missing attachment.
     */
    private static File generateSupportFileForSharing(String config) {
        String filename = "Support Request.txt";
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, filename);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                // Uses the platform default charset for the bytes.
                outputStream.write(config.getBytes());
            } finally {
                // Closed in finally so the stream is released even when the write throws.
                outputStream.close();
            }
        } catch (Exception e) {
            EmbiLogger.log(Log.ERROR, TAG, "Error generateSupportFileForSharing:");
            Log.e(TAG, "Error generateSupportFileForSharing:" + e.getMessage());
        }
        return file;
    }

    private void showEasAddresse() {
        // Reuse the transaction layout, keeping only the EAS field visible
        View v = getLayoutInflater().inflate(R.layout.transaction_layout, null);
        // The store and till fields are hidden so only the EAS field shows; the same layout is
        // reused by showStoreNumber and showTillNumber.
        final EditText store = (EditText) v.findViewById(R.id.transaction_mag);
        store.setVisibility(View.GONE);
        final EditText till = (EditText) v.findViewById(R.id.transaction_till);
        till.setVisibility(View.GONE);
        final EditText eas = (EditText) v.findViewById(R.id.transaction_eas);
        // The watcher only marks an empty field with an error; it does not disable OK, so an empty
        // value can still be saved.
        eas.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().isEmpty()) {
                    eas.setError("EAS address can't be empty");
                }
            }

        });
        final ProgressBar progress = (ProgressBar) v.findViewById(R.id.transaction_progress);
        progress.setVisibility(View.GONE);

        // The current label is captured so Cancel can restore it.
        final String oldValue = easAddressValue.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(v);

        // OK updates the row label and stores the text synchronously under the text_eas key that
        // initLayout reads.
        builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                easAddressValue.setText(eas.getText().toString());
                sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getString(R.string.text_eas), eas.getText().toString());
                editor.commit();
            }
        });
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        // Triggered by the Cancel button's dialog.cancel() and by back or outside taps.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                easAddressValue.setText(oldValue);
            }
        });

        final AlertDialog alertDialog = builder.create();
        View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
        TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
        titleCycle.setText(getString(R.string.text_eas));
        // Prefilled after the watcher is attached; a non-empty value raises no error.
        eas.setText(easAddressValue.getText());
        alertDialog.setCustomTitle(layoutTitle);
        alertDialog.show();
    }

	/**
	 * Same flow as showEasAddresse for the till number: only the till field shows, OK stores under
	 * text_till, Cancel puts back the old label.
	 */
	private void showTillNumber() {

		View v = getLayoutInflater().inflate(R.layout.transaction_layout, null);

		final EditText eas = (EditText) v.findViewById(R.id.transaction_eas);
		eas.setVisibility(View.GONE);

		final EditText store = (EditText) v.findViewById(R.id.transaction_mag);
		store.setVisibility(View.GONE);

		final EditText till = (EditText) v.findViewById(R.id.transaction_till);
		till.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().isEmpty()) {
					till.setError("Till Number can't be empty");
				}
			}
		});

		final ProgressBar progress = (ProgressBar) v.findViewById(R.id.transaction_progress);
		progress.setVisibility(View.GONE);

		String oldValue = tillNumberValue.getText().toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(v);

		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				tillNumberValue.setText(till.getText().toString());
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(getString(R.string.text_till), till.getText().toString());
				editor.commit();
			}
		});

		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				tillNumberValue.setText(oldValue);
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titleCycle.setText(getString(R.string.text_till));
		till.setText(tillNumberValue.getText());

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

	}

	/**
	 * Same flow as showEasAddresse for the store number: only the store field shows, OK stores
	 * under text_store, Cancel puts back the old label.
	 */
	private void showStoreNumber() {

		View v = getLayoutInflater().inflate(R.layout.transaction_layout, null);

		final EditText eas = (EditText) v.findViewById(R.id.transaction_eas);
		eas.setVisibility(View.GONE);

		final EditText till = (EditText) v.findViewById(R.id.transaction_till);
		till.setVisibility(View.GONE);

		final EditText store = (EditText) v.findViewById(R.id.transaction_mag);
		store.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().isEmpty()) {
					store.setError("Store Number can't be empty");
				}
			}
		});

		final ProgressBar progress = (ProgressBar) v.findViewById(R.id.transaction_progress);
		progress.setVisibility(View.GONE);

		String oldValue = storeNumberValue.getText().toString();

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(v);

		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {

				storeNumberValue.setText(store.getText().toString());
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putString(getString(R.string.text_store), store.getText().toString());
				editor.commit();
			}
		});

		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				storeNumberValue.setText(oldValue);
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titleCycle.setText(getString(R.string.text_store));
		store.setText(storeNumberValue.getText());

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

	}

	// make dialog for reading cycle
	protected void showReadingCycleSeekBar() {
		// Saved so Cancel can undo slider changes, which write straight into parameters[4].
		int oldValue = parameters[4];

		// The body holds a 0..950 slider whose positions map to 50..1000 ms.
		View layout = inflater.inflate(R.layout.dialog_cycle_seekbar, (ViewGroup) findViewById(R.id.cycle_dialog_root_seekbar));

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(layout);

		TextView seekBarMax = (TextView) layout.findViewById(R.id.cycle_progress_seek);
		TextView seekBarMin = (TextView) layout.findViewById(R.id.cycle_seek_bar_min);

		// OK sends all five parameters, not only the cycle; the other slots go out with their
		// current values.
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeSetConfigurationCommand();
			}
		});

		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				parameters[4] = oldValue;
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		titleValueCycle = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// The title shows the current cycle, for example "300 ms", and the slider listener updates
		// it live.
		titleValueCycle.setText(parameters[4] + " " + getString(R.string.text_ms));
		TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titleCycle.setText(getString(R.string.text_reading));

		cycleSliderBar = (SeekBar) layout.findViewById(R.id.cycleSliderBar);
		// Slider position equals cycle minus 50, so 950 is the top position for a 1000 ms cycle.
		cycleSliderBar.setMax(950);
		seekBarMin.setText(Integer.toString(50));
		seekBarMax.setText(Integer.toString(1000));

		if (parameters.length >= 5) {
			// Example: a 300 ms cycle sets the slider to 250.
			int progressToDisplay = parameters[4] - 50;
			cycleSliderBar.setProgress(progressToDisplay);
		}

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

		// Attached after setProgress and show, so the initial positioning does not write back into
		// parameters.
		cycleSliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// progress / 50 is integer division, so positions snap down to a multiple of 50:
				// 149 becomes 100 and maps to a 150 ms cycle. setProgress(i) re-enters this method
				// with i, which maps to the same value.
				int i = Math.round(progress / 50) * 50;
				int realProgress = i + 50;
				seekBar.setProgress(i);
				titleValueCycle.setText(realProgress + getString(R.string.text_ms));
				parameters[4] = realProgress;
			}

			public void onStartTrackingTouch(SeekBar arg0) {
			}

			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
	}

	// make dialog for power
	public void showPowerSeekBar() {
		// Saved so Cancel can undo slider changes to the RF power slot.
		int oldValue = parameters[0];

		View layout = inflater.inflate(R.layout.dialog_power_seekbar, (ViewGroup) findViewById(R.id.dialog_root_seekbar));

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(layout);

		TextView seek_bar_max = (TextView) layout.findViewById(R.id.progress_seek);
		TextView seek_bar_min = (TextView) layout.findViewById(R.id.seek_bar_min);

		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeSetConfigurationCommand();
			}
		});

		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				parameters[0] = oldValue;
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		titleValuePower = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// Shown in whole dB: 2700 hundredths reads "27" plus the suffix.
		titleValuePower.setText(parameters[0] / 100 + getString(R.string.text_db));
		TextView titlePower = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titlePower.setText(getString(R.string.text_title_power));

		powerSliderBar = (SeekBar) layout.findViewById(R.id.powerSliderBar);

		// EMRK
		if ("EMRK".equals(devicePowerType)) {
			// "EMRK"-type devices: 14 positions from 10 to 23 dB; other listed types and TCP or
			// OTG links: 26 positions from 5 to 30 dB.
			powerSliderBar.setMax(13);
			seek_bar_min.setText(Integer.toString(10));
			seek_bar_max.setText(Integer.toString(23));
		} else if ("EMRKP".equals(devicePowerType) || "EMCT".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {
			powerSliderBar.setMax(25);
			seek_bar_min.setText(Integer.toString(5));
			seek_bar_max.setText(Integer.toString(30));
		}

		if (parameters.length >= 5) {
			int progressToDisplay = 0;
			// EMRK
			if ("EMRK".equals(devicePowerType)) {
				// Example: an "EMRK" device at 1500 sits at position 5 (15 - 10); an "EMRKP"
				// device at 2700 sits at position 22 (27 - 5).
				progressToDisplay = parameters[0] / 100 - 10;
			} else if ("EMRKP".equals(devicePowerType) || "EMCT".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {
				progressToDisplay = parameters[0] / 100 - 5;
			}
			powerSliderBar.setProgress(progressToDisplay);
		}

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

		// Attached after the initial setProgress, so opening the dialog does not change
		// parameters[0].
		powerSliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// value compare with device type
				if ("EMRK".equals(devicePowerType)) {
					// Converts back to hundredths: position 5 on "EMRK" gives 15 dB, stored as
					// 1500.
					int realProgress = progress + 10;
					titleValuePower.setText(realProgress + getString(R.string.text_db));
					parameters[0] = realProgress * 100;
				} else if ("EMRKP".equals(devicePowerType) || "EMCT".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {
					int realProgress = progress + 5;
					titleValuePower.setText(realProgress + getString(R.string.text_db));
					parameters[0] = realProgress * 100;
				}
			}

			public void onStartTrackingTouch(SeekBar arg0) {
			}

			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
	}

	/**
	 * Saved so Cancel can restore the collision value after list clicks change it.
	 */
	protected void showCollisionSelection() {

		int oldValue = parameters[1];

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);

		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeSetConfigurationCommand();
			}
		});

		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				parameters[1] = oldValue;
			}

		});

		// List index 0 is auto (value 255); a numeric value n sits at index n + 1, so value 3 is
		// index 4.
		int selectedIndex;
		if (parameters[1] == 255)
			selectedIndex = 0;
		else
			selectedIndex = parameters[1] + 1;

		// Build adapter for items
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.qCollisionControl, android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// Inverse of the index rule above: item 0 stores 255 and item k stores k - 1 for k
				// from 1 to 9.
				switch (item) {
				case 0:
					parameters[1] = 255;
					break;
				case 1:
					parameters[1] = 0;
					break;
				case 2:
					parameters[1] = 1;
					break;
				case 3:
					parameters[1] = 2;
					break;
				case 4:
					parameters[1] = 3;
					break;
				case 5:
					parameters[1] = 4;
					break;
				case 6:
					parameters[1] = 5;
					break;
				case 7:
					parameters[1] = 6;
					break;
				case 8:
					parameters[1] = 7;
					break;
				case 9:
					parameters[1] = 8;
					break;
				default:
					break;
				}
			}
		});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView collisionValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// The title shows the first list entry for auto, otherwise the raw number.
		collisionValue.setText(parameters[1] == 255 ? getResources().getStringArray(R.array.qCollisionControl)[0] : "" + parameters[1]);
		TextView collisionTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		collisionTitle.setText(getString(R.string.text_collision_controll));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	private void showSoundSelection() {

		// Only deviceSoundValue is restored on Cancel.
		int oldValue = deviceSoundValue;

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);

		// OK sends the level, then saves soundOnyEpc to preferences with a synchronous commit.
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeSetConfigSoundCommand();
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean(getString(R.string.sound_epc), soundOnyEpc);
				editor.commit();
			}
		});

		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});

		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

			public void onCancel(DialogInterface dialog) {
				deviceSoundValue = oldValue;
			}

		});

		int arraySelection = R.array.soundSelection;
		// Index 10 is what getIndiceSound and getIndiceLightSound return for an unknown level; it
		// is kept only if no branch below picks a list.
		int indiceSound = 10;

		// With the -1 default the label is empty, so the "Off" branch is not taken before the
		// buffer reply arrives.
		String inventoryBufferLabel = getInventoryBufferLabel(inventoryBufferValue);

		// When the buffer label reads "Off", the three-entry tag list is used: index 1 when
		// soundOnyEpc is set, index 2 for level 0, index 0 otherwise.
		if ("Off".equals(inventoryBufferLabel)) {
			arraySelection = R.array.onOffTagSelection;
			if (soundOnyEpc) {
				indiceSound = 1;
			} else {
				indiceSound = deviceSoundValue == 0 ? 2 : 0;
			}
		} else {
			// "EMCT"-type devices get the four-level list, where level 0 is at index 3 and level 3
			// at index 0.
			if ("EMCT".equals(devicePowerType)) {
				indiceSound = getIndiceSound(deviceSoundValue);
			} else if ("EMRKP".equals(devicePowerType) || "EMRK".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {
				arraySelection = R.array.onOffSelection;
				indiceSound = getIndiceLightSound(deviceSoundValue);
			}
		}

		// Build adapter for items
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, arraySelection, android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, indiceSound, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {

				// "EMCT" items are the reverse of the levels: item 0 stores level 3 and item 3
				// stores level 0.
				if ("EMCT".equals(devicePowerType)) {
					switch (item) {
					case 0:
						deviceSoundValue = 3;
						break;
					case 1:
						deviceSoundValue = 2;
						break;
					case 2:
						deviceSoundValue = 1;
						break;
					case 3:
						deviceSoundValue = 0;
						break;
					default:
						break;
					}
				} else if ("EMRKP".equals(devicePowerType) || "EMRK".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {

					// When the buffer label equals the second inventoryBufferSelection entry, the
					// three-item tag list applies: item 0 and item 1 both store level 3, item 1
					// also sets soundOnyEpc, and item 2 stores level 0.
					if (getInventoryBufferLabel(inventoryBufferValue).equals(getResources().getStringArray(R.array.inventoryBufferSelection)[1])) {
						soundOnyEpc = false;
						switch (item) {
						case 0:
							deviceSoundValue = 3;
							break;
						case 1:
							soundOnyEpc = true;
							deviceSoundValue = 3;
							break;
						case 2:
							deviceSoundValue = 0;
							break;
						default:
							break;
						}
					} else {
						// Two-item list: item 0 stores level 3 and item 1 stores level 0.
						switch (item) {
						case 0:
							deviceSoundValue = 3;
							break;
						case 1:
							deviceSoundValue = 0;
							break;
						default:
							break;
						}
					}
				}
			}
		});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView soundValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// The title shows the entry at the chosen index of whichever list was selected above.
		soundValue.setText(getResources().getStringArray(arraySelection)[indiceSound]);
		TextView soundTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		soundTitle.setText(getString(R.string.text_title_sound));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * This method open the miller selection.
	 */
	@SuppressLint("InflateParams")
	private void showMillerSelection() {
		// Saved so Cancel can restore the Miller slot after list clicks change it.
		final int oldValue = parameters[3];
		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetConfigurationCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				parameters[3] = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.millerSelection, android.R.layout.simple_list_item_single_choice);
		// Values 0, 2, 4 and 8 map to list indices 0 to 3; any other value gives -1, meaning no
		// item is checked.
		int millerIndex = getMillerIndex(parameters[3]);
		builder.setSingleChoiceItems(adapter, millerIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Item i stores the value at the same position in 0x00, 0x02, 0x04, 0x08; OK sends
				// all five parameters.
				if (item == 0) {
					parameters[3] = 0x00;
				} else if (item == 1) {
					parameters[3] = 0x02;
				} else if (item == 2) {
					parameters[3] = 0x04;
				} else if (item == 3) {
					parameters[3] = 0x08;
				}
			}
		});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView millerValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		millerValue.setText(getResources().getStringArray(R.array.millerSelection)[millerIndex]);
		TextView millerTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		millerTitle.setText(getString(R.string.text_title_miller));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show filter selection menu in a dialog menu.
	 */
	private void showFilterSelection() {

		// Only the app display changes: OK writes the "ascii" preference and relabels the row, and
		// no device command is sent.
		final boolean oldChoice = ascii;
		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("ascii", ascii);
				editor.commit();

				runOnUiThread(new Runnable() {
					public void run() {
						textFilterValue.setText(ascii ? "ASCII" : "HEX");
						showToast(R.string.text_param_saved);
					}
				});
			}
		}).setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				ascii = oldChoice;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.filterEpcSelection, android.R.layout.simple_list_item_single_choice);
		// HEX is index 0 and ASCII index 1, both when checking the item and when setting the
		// title.
		builder.setSingleChoiceItems(adapter, (ascii == false) ? 0 : 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				if (item == 0) {
					ascii = false;
				} else if (item == 1) {
					ascii = true;
				}
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView filterValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		filterValue.setText(getResources().getStringArray(R.array.filterEpcSelection)[(ascii == false) ? 0 : 1]);
		TextView filterTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		filterTitle.setText(getString(R.string.text_filter));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();

	}

	/**
	 * Show sensor sensitivity selection menu in a dialog menu.
	 */
	private void showSensorSensitivitySelection() {
		// Sensitivity values 1 to 3 map to list indices 0 to 2, so the value minus one is the
		// checked index.
		final int oldValue = deviceSensorSensitivityValue;
		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		// OK sends the chosen sensitivity; the SET_SENSOR_SENSITIVITY reply relabels the row.
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetSensorSensitivityCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				deviceSensorSensitivityValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.sensorSensitivitySelection, android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, deviceSensorSensitivityValue - 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				deviceSensorSensitivityValue = item + 1;
			}
		});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView sensitivityValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		sensitivityValue.setText(getResources().getStringArray(R.array.sensorSensitivitySelection)[deviceSensorSensitivityValue - 1]);
		TextView sensitivityTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		sensitivityTitle.setText(getString(R.string.text_title_sensor_sensitivity));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show sensor read time selection (seek bar from 1 to 60 s) in a dialog.
	 */
	@SuppressLint("InflateParams")
	private void showSensorReadTime() {
		// The slider writes straight into deviceSensorReadTime, so the old value is kept for
		// Cancel.
		final int oldValue = deviceSensorReadTime;
		View v = inflater.inflate(R.layout.dialog_read_time_seekbar, (ViewGroup) findViewById(R.id.dialog_root_seekbar));

		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog).setView(v);

		final TextView seekBarMax = (TextView) v.findViewById(R.id.progress_seek);
		final TextView seekBarMin = (TextView) v.findViewById(R.id.seek_bar_min);

		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetSensorReadTime();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				deviceSensorReadTime = oldValue;
			}
		});

		levelDialog = builder.create();

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		final TextView titleSensorReadTimeValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		TextView titleSensorRead = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titleSensorRead.setText(getString(R.string.text_title_sensor_read_time));

		final SeekBar readTimeSliderBar = (SeekBar) v.findViewById(R.id.readTimeSliderBar);
		// The slider runs 0..60, but the listener below raises 0 to 1, so the value sent is always
		// between 1 and 60 seconds.
		readTimeSliderBar.setMax(60);
		seekBarMin.setText(Integer.toString(1));
		seekBarMax.setText(Integer.toString(60));
		int progressToDisplay;
		progressToDisplay = deviceSensorReadTime;
		// Position equals seconds; for example 15 s sets the slider to 15.
		readTimeSliderBar.setProgress(progressToDisplay);
		titleSensorReadTimeValue.setText(progressToDisplay + " s");

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();

		// Attached after the initial setProgress so opening the dialog leaves the value unchanged.
		readTimeSliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				int realProgress = progress;
				// The minimum read time is 1 s
				if (realProgress == 0) {
					realProgress = 1;
					seekBar.setProgress(1);
				}
				titleSensorReadTimeValue.setText(realProgress + " s");
				deviceSensorReadTime = realProgress;
			}
		});
	}

	/**
	 * Show communication mode selection menu in a dialog menu.
	 */
	private void showCommunicationModeSelection() {
		// Saved in a field, not a local, because a failed SET_COMMUNICATION_MODE reply also
		// restores it.
		mCommunicationModeOldValue = communicationModeValue;

		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetCommunicationModeCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				communicationModeValue = mCommunicationModeOldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.communicationModeSelection, android.R.layout.simple_list_item_single_choice);
		// Map the device communication mode value to its index in the list
		int communicationModeIndex = -1;
		// Value to index: 1 to 0, 4 to 1, 9 to 2, 5 to 3, 0 to 4. Any other value leaves -1, so no
		// item is checked.
		switch (communicationModeValue) {
		case 0:
			communicationModeIndex = 4;
			break;
		case 1:
			communicationModeIndex = 0;
			break;
		case 4:
			communicationModeIndex = 1;
			break;
		case 5:
			communicationModeIndex = 3;
			break;
		case 9:
			communicationModeIndex = 2;
			break;
		default:
			break;
		}
		// Inverse of the table above: item 2 stores value 9 and item 4 stores value 0.
		builder.setSingleChoiceItems(adapter, communicationModeIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				switch (item) {
				case 0:
					communicationModeValue = 1;
					break;
				case 1:
					communicationModeValue = 4;
					break;
				case 2:
					communicationModeValue = 9;
					break;
				case 3:
					communicationModeValue = 5;
					break;
				case 4:
					communicationModeValue = 0;
					break;
				default:
					break;
				}

			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView communicationValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		communicationValue.setText(getResources().getStringArray(R.array.communicationModeSelection)[communicationModeIndex]);
		TextView communicationTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		communicationTitle.setText(getString(R.string.text_communication_mode));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show HID mode selection menu in a dialog menu.
	 */
	private void showHidModeSelection() {
		// HID mode values are list indices directly.
		final int oldValue = hidModeValue;

		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetHidModeCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hidModeValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.hidModeSelection, android.R.layout.simple_list_item_single_choice);
		// The checked item is the value itself; a click stores the item index as the new value.
		builder.setSingleChoiceItems(adapter, hidModeValue, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				hidModeValue = item;
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView hidModeValueText = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		hidModeValueText.setText(getResources().getStringArray(R.array.hidModeSelection)[hidModeValue]);
		TextView hidModeTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		hidModeTitle.setText(getString(R.string.text_hid_mode));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show HID single mode separator selection menu in a dialog menu.
	 */
	private void showHidSingleModeSeparatorSelection() {
		// Single-mode separator values are list indices directly.
		final int oldValue = hidSingleModeSeparatorValue;

		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetHidSingleModeSeparatorCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hidSingleModeSeparatorValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.hidSingleModeSeparatorSelection, android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, hidSingleModeSeparatorValue, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				hidSingleModeSeparatorValue = item;
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView singleSeparatorValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		singleSeparatorValue.setText(getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[hidSingleModeSeparatorValue]);
		TextView singleSeparatorTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		singleSeparatorTitle.setText(getString(R.string.text_hid_single_mode_separator));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show HID single mode output selection menu in a dialog menu.
	 */
	private void showHidSingleModeOutputSelection() {
		// The multi-choice listener writes into the same array the dialog shows, so a copy is
		// taken first; Cancel puts the copy back in its place.
		final boolean[] oldValue = hidSingleModeOutputValue == null ? null : hidSingleModeOutputValue.clone();

		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetHidSingleModeOutputCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hidSingleModeOutputValue = oldValue;
			}
		});

		// The live array gives each output its checked state; each tick flips one index in place.
		builder.setMultiChoiceItems(R.array.hidSingleModeOutputSelection, hidSingleModeOutputValue, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				hidSingleModeOutputValue[which] = isChecked;
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView singleOutputValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);

		// The title joins the selected output names with "/", for example "EPC/TID".
		singleOutputValue.setText(getHidSingleModeOutput(hidSingleModeOutputValue));

		TextView singleOutputTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		singleOutputTitle.setText(getString(R.string.text_hid_single_mode_output));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show sensors HID multiple mode separator selection
	 */
	private void showHidMultipleModeSeparatorSelection() {
		// Multiple-mode separator values are list indices directly.
		final int oldValue = hidMultipleModeSeparatorValue;

		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				executeSetHidMultipleModeSeparatorCommand();
			}
		});
		builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				hidMultipleModeSeparatorValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.hidMultipleModeSeparatorSelection, android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, hidMultipleModeSeparatorValue, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				hidMultipleModeSeparatorValue = item;
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView singleOutputValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		singleOutputValue.setText(getResources().getStringArray(R.array.hidMultipleModeSeparatorSelection)[hidMultipleModeSeparatorValue]);
		TextView singleOutputTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		singleOutputTitle.setText(getString(R.string.text_hid_multiple_mode_separator));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	private void showKeyboardTypeSelection() {
		// Keyboard type values 1 to 6 map to list indices 0 to 5.
		final int oldValue = this.keyboardTypeValue;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ParametersActivity.this,
				R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						executeSetKeyboardTypeCommand();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				keyboardTypeValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.keyboardTypeSelection,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.keyboardTypeValue - 1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// Stores the item index plus one, so item 0 becomes keyboard type 1.
						keyboardTypeValue = item + 1;
					}
				});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView keyboardValue = (TextView) layoutTitle
				.findViewById(R.id.dialog_value);
		keyboardValue.setText(getResources().getStringArray(
				R.array.keyboardTypeSelection)[this.keyboardTypeValue - 1]);
		TextView keyboardTitle = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		keyboardTitle.setText(getString(R.string.text_keyboard_type));

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showZoneWarning() {
		// A warning-styled dialog: OK opens the zone list, and Cancel (null listener) just closes
		// it.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ParametersActivity.this,
				R.style.alertWarningDialog);
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showZoneUHFSelection();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel), null);

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));

		// The title views are recoloured with the warning colours so this dialog looks different
		// from the normal selection dialogs.
		LinearLayout layoutLinearTitle = (LinearLayout) layoutTitle
				.findViewById(R.id.dialog_title_layout);
		layoutLinearTitle.setBackgroundColor(getResources().getColor(
				R.color.dravevan_warning_light));

		TextView zoneValue = (TextView) layoutTitle
				.findViewById(R.id.dialog_value);
		zoneValue.setTextColor(getResources().getColor(
				R.color.dravevan_warning));
		zoneValue.setText(getString(R.string.text_warning));

		TextView zoneTitle = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		zoneTitle.setTextColor(getResources().getColor(
				R.color.dravevan_warning));
		zoneTitle.setText(getString(R.string.text_zone_uhf));

		View tintLine = (View) layoutTitle.findViewById(R.id.dialog_tint_line);
		tintLine.setBackgroundColor(getResources().getColor(
				R.color.dravevan_warning));

		// The warning text resource is rendered as HTML.
		builder.setMessage(Html.fromHtml(getString(R.string.text_warning_zone)));

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showZoneUHFSelection() {
		// Saved so Cancel can restore the zone after list clicks change it.
		final int oldValue = this.zoneUHFValue;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						executeSetZoneUHFCommand();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				zoneUHFValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.zoneUHFSelection,
				android.R.layout.simple_list_item_single_choice);
		// The checked item is found by label: the value is turned into its display text, and the
		// adapter gives that text's position, or -1 when the undefined label is not in the list.
		builder.setSingleChoiceItems(adapter, adapter.getPosition(getZoneUHFLabel(this.zoneUHFValue)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// List order differs from device values: items 0 to 13 store 0, 1, 2, 9,
						// 3, 4, 5, 6, 10, 8, 11, 7, 12, 13. getZoneUHFLabel maps the other way, so
						// value 9 shows list entry 3.
						switch (item) {
						case 0:
							zoneUHFValue = 0;
							break;
						case 1:
							zoneUHFValue = 1;
							break;
						case 2:
							zoneUHFValue = 2;
							break;
						case 3:
							zoneUHFValue = 9;
							break;
						case 4:
							zoneUHFValue = 3;
							break;
						case 5:
							zoneUHFValue = 4;
							break;
						case 6:
							zoneUHFValue = 5;
							break;
						case 7:
							zoneUHFValue = 6;
							break;
						case 8:
							zoneUHFValue = 10;
							break;
						case 9:
							zoneUHFValue = 8;
							break;
						case 10:
							zoneUHFValue = 11;
							break;
						case 11:
							zoneUHFValue = 7;
							break;
						case 12:
							zoneUHFValue = 12;
							break;
						case 13:
							zoneUHFValue = 13;
							break;
						// A position past the last known entry stores 255.
						default:
							// Unknown Zone
							zoneUHFValue = 255;
							break;
						}
					}
				});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView zoneValue = (TextView) layoutTitle
				.findViewById(R.id.dialog_value);
		if (this.zoneUHFValue == 255) {
			zoneValue.setText(getZoneUHFLabel(255));
		}
		else {
			zoneValue.setText(getZoneUHFLabel(this.zoneUHFValue));
		}
		TextView zoneTitle = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		zoneTitle.setText(getString(R.string.text_zone_uhf));

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showRfidConfigurationReaderMode() {
		// Reader mode, search mode, session and tag population are list indices. Each dialog edits
		// one of them, but OK sends all four together.
		final int oldValue = this.readerMode;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		// No current value is shown in the title; the checked list item shows it instead.
		layoutTitle.findViewById(R.id.dialog_value).setVisibility(
				View.INVISIBLE);
		TextView titleRfidConfigurationReaderMode = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidConfigurationReaderMode
				.setText(getString(R.string.text_rfid_configuration_reader_mode));
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						executeSetRfidConfiguration();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				readerMode = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.rfidConfigurationReaderMode,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.readerMode,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						readerMode = item;
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showRfidConfigurationSearchMode() {
		final int oldValue = this.searchMode;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		layoutTitle.findViewById(R.id.dialog_value).setVisibility(
				View.INVISIBLE);
		TextView titleRfidConfigurationSearchMode = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidConfigurationSearchMode
				.setText(getString(R.string.text_rfid_configuration_search_mode));
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						executeSetRfidConfiguration();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				searchMode = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.rfidConfigurationSearchMode,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.searchMode,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						searchMode = item;
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showRfidConfigurationSession() {
		final int oldValue = this.session;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		layoutTitle.findViewById(R.id.dialog_value).setVisibility(
				View.INVISIBLE);
		TextView titleRfidConfigurationSession = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidConfigurationSession
				.setText(getString(R.string.text_rfid_configuration_session));
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						executeSetRfidConfiguration();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				session = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.rfidConfigurationSession,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.session,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						session = item;
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showRfidConfigurationTagPopulation() {
		// Reuses the read-time slider layout with a 0..32 range; unlike read time, 0 is kept.
		final int oldValue = this.tagPop;

		View layout = inflater.inflate(
				R.layout.dialog_read_time_seekbar,
				(ViewGroup) findViewById(R.id.dialog_root_seekbar));

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog)
				.setView(layout);

		// seek bar bound labels
		final TextView seekBarMax = (TextView) layout
				.findViewById(R.id.progress_seek);
		final TextView seekBarMin = (TextView) layout
				.findViewById(R.id.seek_bar_min);

		// command to set the value to reader
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						executeSetRfidConfiguration();
					}
				});

		// cancel button
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});

		// cancel action
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// set back the previous value
				tagPop = oldValue;
			}
		});

		levelDialog = builder.create();

		// title view
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));

		// value
		final TextView titleSensorReadTimeValue = (TextView) layoutTitle
				.findViewById(R.id.dialog_value);
		// The title shows the bare number, updated live by the slider listener.
		titleSensorReadTimeValue.setText("" + tagPop);

		// title
		TextView titleRfidConfigurationTagPopulation = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidConfigurationTagPopulation
				.setText(getString(R.string.text_rfid_configuration_tag_population));

		// seek bar
		SeekBar tagPopSliderBar = (SeekBar) layout
				.findViewById(R.id.readTimeSliderBar);
		tagPopSliderBar.setMax(32);
		seekBarMin.setText(Integer.toString(0));
		seekBarMax.setText(Integer.toString(32));

		// Position equals the tag population value.
		int progressToDisplay = tagPop;
		tagPopSliderBar.setProgress(progressToDisplay);
		levelDialog.setCustomTitle(layoutTitle);

		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();

		// Attached after the initial setProgress so opening the dialog leaves tagPop unchanged.
		tagPopSliderBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						tagPop = progress;
						titleSensorReadTimeValue.setText("" + tagPop);
					}

					public void onStartTrackingTouch(SeekBar arg0) {
					}

					public void onStopTrackingTouch(SeekBar arg0) {
					}
				});
	}

	private void showRfidProfile() {
		// Profile values are list indices 0 to 3.
		final int oldValue = this.rfidProfile;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		layoutTitle.findViewById(R.id.dialog_value).setVisibility(
				View.INVISIBLE);

		TextView titleRfidProfile = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidProfile.setText(getString(R.string.text_rfid_profile_title));

		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The label changes right away from the local value; the SET_RFID_PROFILE
						// reply then re-reads the profile parameters.
						executeSetRfidProfile();
						textRfidProfileValue
								.setText(getRfidProfile(rfidProfile));
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				rfidProfile = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.rfidProfile,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.rfidProfile,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						rfidProfile = item;
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();

	}

	private void showAntennaConfiguration() {
		Log.v("AntennaConfig", "show start");
		// A new dialog is made on each open and given the last profile parameters received; both
		// operations are then re-requested so the reply updates the open dialog through
		// changeConfiguration.
		antennaDial = new AntennaConfigurationDialog();
		antennaDial.setProfileParameters(profileParameters);
		antennaDial.setAntennaConfigurationDialogListener(this);
		antennaDial.show(getSupportFragmentManager(), "atenna");
		executeGetAntennaConfiguration(0, 0);
		executeGetAntennaConfiguration(0, 1);
	}

	private void showGpioConfiguration(final int pinNumber) {
		// First of two GPIO dialogs: it edits the drive slot and only moves on to the level
		// dialog; nothing is sent until the level dialog's OK.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		layoutTitle.findViewById(R.id.dialog_value).setVisibility(
				View.INVISIBLE);

		TextView titleRfidProfile = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidProfile.setText(getString(R.string.text_gpio) + " "
				+ getGpioPinName(pinNumber));

		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						showGpioLevelConfiguration(pinNumber);
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// Pin numbers outside 1..4 leave drive 0, which checks the first item.
		int gpioDrive = 0;
		switch (pinNumber) {
		case 1:
			gpioDrive = this.gpio1Values[0];
			break;
		case 2:
			gpioDrive = this.gpio2Values[0];
			break;
		case 3:
			gpioDrive = this.gpio3Values[0];
			break;
		case 4:
			gpioDrive = this.gpio4Values[0];
			break;
		}

		// Only the drive slot is restored on Cancel.
		final int oldValue = gpioDrive;
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				switch (pinNumber) {
				case 1:
					gpio1Values[0] = oldValue;
					break;
				case 2:
					gpio2Values[0] = oldValue;
					break;
				case 3:
					gpio3Values[0] = oldValue;
					break;
				case 4:
					gpio4Values[0] = oldValue;
					break;
				}
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.gpioDriveSelection,
				android.R.layout.simple_list_item_single_choice);
		// The drive value doubles as the list index; a click stores the item index in slot 0 of
		// the pin's array.
		builder.setSingleChoiceItems(adapter, gpioDrive,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						switch (pinNumber) {
						case 1:
							gpio1Values[0] = item;
							break;
						case 2:
							gpio2Values[0] = item;
							break;
						case 3:
							gpio3Values[0] = item;
							break;
						case 4:
							gpio4Values[0] = item;
							break;
						}
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();

	}


    /**
     * Launch the Alert Dialog used to configure the GPIO settings (level)
     * @param  pinNumber the GPIO pin to configure (from 1 to 4)
     */
    private void showGpioLevelConfiguration(int pinNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
        View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,  (ViewGroup) findViewById(R.id.dialog_title_layout));
        TextView titleGpio = (TextView) layoutTitle.findViewById(R.id.dialog_value);
        titleGpio.setVisibility(View.INVISIBLE);
        TextView titleRfidProfile = (TextView) layoutTitle.findViewById(R.id.dialog_title);
        titleRfidProfile.setText(getString(R.string.text_gpio)+" "+getGpioPinName(pinNumber));

        builder.setPositiveButton(getString(R.string.text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Relabels the pin row from the local arrays, then sends drive and level
                        // for that pin together.
                        switch (pinNumber) {
                            case 1:
                                textGpio1.setText(getGpioConfiguration(pinNumber, gpio1Values));
                                break;
                            case 2:
                                textGpio2.setText(getGpioConfiguration(pinNumber, gpio2Values));
                                break;
                            case 3:
                                textGpio3.setText(getGpioConfiguration(pinNumber, gpio3Values));
                                break;
                            case 4:
                                textGpio4.setText(getGpioConfiguration(pinNumber, gpio4Values));
                                break;
                        }
                        executeSetGpioConfiguration(pinNumber);
                    }
                });
        builder.setNegativeButton(getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // The level value is also the list index, so level 0 checks the first item.
        int gpioLevel = 0;
        switch (pinNumber) {
            case 1:
                gpioLevel = gpio1Values[1];
                break;
            case 2:
                gpioLevel = gpio2Values[1];
                break;
            case 3:
                gpioLevel = gpio3Values[1];
                break;
            case 4:
                gpioLevel = gpio4Values[1];
                break;
        }
        final int oldValue = gpioLevel;
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                switch (pinNumber) {
                    case 1:
                        gpio1Values[1] = oldValue;
                        break;
                    case 2:
                        gpio2Values[1] = oldValue;
                        break;
                    case 3:
                        gpio3Values[1] = oldValue;
                        break;
                    case 4:
                        gpio4Values[1] = oldValue;
                        break;
                }

            }
        });

        // Add the level items
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                R.array.gpioLevelSelection,
                android.R.layout.simple_list_item_single_choice);
        // A click stores the item index in slot 1 of the pin's array.
        builder.setSingleChoiceItems(adapter, gpioLevel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (pinNumber) {
                    case 1:
                        gpio1Values[1] = item;
                        break;
                    case 2:
                        gpio2Values[1] = item;
                        break;
                    case 3:
                        gpio3Values[1] = item;
                        break;
                    case 4:
                        gpio4Values[1] = item;
                        break;
                }
            }
        });
        levelDialog = builder.create();
        levelDialog.setCustomTitle(layoutTitle);
        levelDialog.show();

    }

    protected void showSessionSelection() {
        // Saved so Cancel can restore the session slot after list clicks change it.
        final int oldValue = parameters[2];

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
        // Back and outside taps cannot close this dialog, but the Cancel button's dialog.cancel()
        // still runs the cancel listener below.
        builder.setCancelable(false).setPositiveButton(getString(R.string.text_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        executeSetConfigurationCommand();
                    }
                });

        // Add the session items
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
                this,
                R.array.SessionSelection,

                android.R.layout.simple_list_item_single_choice);
        // Session values 0 to 3 equal their list indices.
        builder.setSingleChoiceItems(adapter, parameters[2], new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {

                switch (item) {
                    case 0:
                        parameters[2] = 0;
                        break;
                    case 1:
                        parameters[2] = 1;
                        break;
                    case 2:
                        parameters[2] = 2;
                        break;
                    case 3:
                        parameters[2] = 3;
                        break;
                }

            }
        });
        builder.setNegativeButton(getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                parameters[2] = oldValue;
            }
        });
        View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
        TextView sessionValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
        sessionValue.setText(getResources().getStringArray(R.array.SessionSelection)[parameters[2]]);

        TextView sessionTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
        sessionTitle.setText(getString(R.string.text_title_session));

        levelDialog = builder.create();
        levelDialog.setCustomTitle(layoutTitle);
        levelDialog.show();

    }

    /**
     * Compares the type with five resource strings and returns the matching display string; a null
     * or unknown type returns the device model instead.
     */
    public String getDeviceTypeNice(String type) {
        if (type != null && type.equals(getResources().getString(R.string.text_embiventory_power))) {
            return getResources().getString(R.string.text_embiventory_power_nice);

        } else if (type != null && type.equals(getResources().getString(R.string.text_embiventory))) {
            return getResources().getString(R.string.text_embiventory_nice);
        } else if (type != null && type.equals(getResources().getString(R.string.text_embiconnect))) {
            return getResources().getString(R.string.text_embiconnect_nice);
        } else if (type != null && type.equals(getResources().getString(R.string.text_embipos_air))) {
            return getResources().getString(R.string.text_embipos_air_nice);
        }else if (type != null && type.equals(getResources().getString(R.string.text_embiventory2))) {
            return getResources().getString(R.string.text_embiventory2_nice);
        }
        return ConfigurationManager.getDeviceModel();

    }

    /**
     * Session 0 to 3 as "S0 (default)" to "S3"; other values give an empty string.
     */
    public String getSession(int param) {
        String session = "";
        if (param == 0) {
            session = "S0 (default)";
        } else if (param == 1) {
            session = "S1";
        } else if (param == 2) {
            session = "S2";
        } else if (param == 3) {
            session = "S3";
        }
        return session;
    }

    /**
     * "EMCT" has four levels where 0 is "High" and 3 is "Off". Other types, including null, know
     * only 3 as "Off" and 0 as "On". Anything else gives an empty string.
     */
    public String getSound(String deviceType, int level) {
        String sound = "";
        if ("EMCT".equals(deviceType)) {
            if (level == 3) {
                sound = "Off";
            } else if (level == 2) {
                sound = "Low";
            } else if (level == 1) {
                sound = "Medium";
            } else if (level == 0) {
                sound = "High";
            }
        } else {
            if (level == 3) {
                sound = "Off";
            } else if (level == 0) {
                sound = "On";
            }
        }

        return sound;
    }

    /**
     * 1 is "On", 0 is "Off", other values give an empty string.
     */
    public String getSensor(int level) {
        String sensor = "";
        if (level == 1) {
            sensor = "On";
        } else if (level == 0) {
            sensor = "Off";
        }
        return sensor;
    }

    public String getSensorSensitivity(int level) {
        String sensor = "";
        // Valid values 1 to 3 select entries 0 to 2; other values, including the -1 default, give
        // an empty string.
        if (level >= 1 && level <= 3) {
            sensor = getResources().getStringArray(R.array.sensorSensitivitySelection)[level - 1];
        }
        return sensor;
    }

    /**
     * Values 0 and 1 index inventoryBufferSelection; other values give an empty string, which
     * showSoundSelection treats as buffer not "Off".
     */
    private String getInventoryBufferLabel(int value) {
        String result = "";
        if (value >= 0 && value <= 1) {
            result = getResources().getStringArray(R.array.inventoryBufferSelection)[value];
        }
        return result;
    }

    /**
     * Same value-to-position table as showCommunicationModeSelection: 1, 4, 9, 5 and 0 map to
     * entries 0 to 4; other values give an empty string.
     */
    private String getCommunicationModeLabel(int value) {
        String result = "";
        if (value == 1) {
            result = getResources().getStringArray(R.array.communicationModeSelection)[0];
        } else if (value == 4) {
            result = getResources().getStringArray(R.array.communicationModeSelection)[1];
        } else if (value == 9) {
            result = getResources().getStringArray(R.array.communicationModeSelection)[2];
        } else if (value == 5) {
            result = getResources().getStringArray(R.array.communicationModeSelection)[3];
        }else if (value == 0) {
            result = getResources().getStringArray(R.array.communicationModeSelection)[4];
        }
        return result;
    }

    /**
     * HID mode values 0 to 3 index the list; other values give an empty string.
     */
    private String getHidModeLabel(int value) {
        String result = "";
        if (value >= 0 && value <= 3) {
            result = getResources().getStringArray(R.array.hidModeSelection)[value];
        }
        return result;
    }

    private String getHidSingleModeSeparator(int value) {
        String result = "";
        if (value >= 0 && value <= 2) {
            result = getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[value];
        } else {
            // Out-of-range separator values fall back to the first entry rather than an empty
            // label.
            result = getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[0];
        }
        return result;
    }

    /**
     * Joins the names of the set flags in index order with "/": {true, false, true} gives
     * "EPC/SERIAL NUMBER". Indexes past 4 are ignored, and no set flag gives "No Configuration".
     */
    private String getHidSingleModeOutput(boolean[] hidSingleModeOutputValue) {
        ArrayList<String> results = new ArrayList<String>();
        for (int i = 0; i < hidSingleModeOutputValue.length; i++) {
            if (hidSingleModeOutputValue[i] == true) {
                switch (i) {
                    case 0:
                        results.add("EPC");
                        break;
                    case 1:
                        results.add("EAN");
                        break;
                    case 2:
                        results.add("SERIAL NUMBER");
                        break;
                    case 3:
                        results.add("TID");
                        break;
                    case 4:
                        results.add("DATA USER");
                        break;
                    default:
                        break;
                }
            }
        }
        // If there is no output result
        String result = "";
        if (results.size() == 0) {
            result = "No Configuration";
        } else {
            for (int i = 0; i < results.size(); i++) {
                result = result + results.get(i);
                if (i < results.size() - 1) {
                    result = result + "/";
                }
            }
        }
        return result;
    }

    /**
     * Values 0 and 1 index the list; others fall back to the first entry.
     */
    private String getHidMultipleModeSeparator(int value) {
        String result = "";
        if (value >= 0 && value <= 1) {
            result = getResources().getStringArray(R.array.hidMultipleModeSeparatorSelection)[value];
        } else {
            result = getResources().getStringArray(R.array.hidMultipleModeSeparatorSelection)[0];
        }
        return result;
    }

    /**
     * Keyboard types 1 to 6 select entries 0 to 5; other values give an empty string.
     */
    private String getKeyboardTypeLabel(int value) {
        String result = "";
        if (value >= 1 && value <= 6) {
            result = getResources().getStringArray(R.array.keyboardTypeSelection)[value - 1];
        }
        return result;
    }

    /**
     * Turns a device zone value into its list text. The positions are not in value order (7 shows
     * entry 11, 9 shows entry 3), and unlisted values, including 255, use the zoneUHFUndefined
     * string.
     */
    private String getZoneUHFLabel(int value) {
        String result = "";
        switch (value) {
            case 0:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[0];
                break;
            case 1:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[1];
                break;
            case 2:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[2];
                break;
            case 3:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[4];
                break;
            case 4:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[5];
                break;
            case 5:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[6];
                break;
            case 6:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[7];
                break;
            case 7:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[11];
                break;
            case 8:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[9];
                break;
            case 9:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[3];
                break;
            case 10:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[8];
                break;
            case 11:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[10];
                break;
            case 12:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[12];
                break;
            case 13:
                result = getResources().getStringArray(R.array.zoneUHFSelection)[13];
                break;
            default:
                result = getResources().getString(R.string.zoneUHFUndefined);
                break;
        }
        return result;
    }

    /**
     * Pushes the array to both ConfigurationManager stores; the caller owns the array passed in.
     */
    protected void saveParameters(int[] parameters) {
        ConfigurationManager.setParameters(parameters);
        ConfigurationManager.setStoreParam(parameters);
    }

    /**
     * Chooses the device family from the name. "EMCT" matches anywhere in the name, the others
     * only as a prefix.
     */
    public void getTypeDevicePower(){
        String deviceName = ConfigurationManager.getDeviceName();

        // Only this family starts the extra parameter check, which can close the activity.
        if(deviceName.contains("EMCT")) {
            devicePowerType = "EMCT";
            intitEmbiConnectParams();
        }
        if(deviceName.startsWith("EMRK")){
            devicePowerType="EMRK";
        }
        // The later prefix checks run after the earlier ones and override them. A name starting
        // with "EMRKP" first matches "EMRK", then ends as "EMRKP". A name shorter than a prefix
        // simply does not match it.
        if(deviceName.startsWith("EMRKP")){
            // Later checks overwrite earlier ones, so "EMRKP..." ends as "EMRKP" and "EMPOSAIR..."
            // as "EMPOSAIR".
            devicePowerType = "EMRKP";
        }
        if(deviceName.startsWith("EMPOSAIR")){
            devicePowerType = "EMPOSAIR";
        }
    }

    /**
     * Initialises the embiConnect parameters (sound and light)
     */

    public void intitEmbiConnectParams(){

       // Asks for the sound setting through ConfigurationManager before checking the parameter
       // array.
       ConfigurationManager.getSound();
       embiconnectparameters[1] = 0;  //light
        // If either slot holds 999, a toast is shown and the activity closes.
        if(embiconnectparameters ==null ||embiconnectparameters[0]==999 || embiconnectparameters[1]==999){
            Toast.makeText(getApplicationContext(), R.string.text_impossible_embiconnect, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    /**
     * Four-level label without a device type: 0 "High", 1 "Medium", 2 "Low", 3 "Off"; other values
     * give an empty string.
     */
    public String getSound(int level) {
        String sound = "";
        if (level == 3) {
            sound = "Off";
        }
        if (level == 2) {
            sound = "Low";
        }
        if (level == 1) {
            sound = "Medium";
        }
        if (level == 0) {
            sound = "High";
        }
        return sound;
    }

    /**
     * Two-state label: 3 "Off", 0 "On", anything else empty.
     */
    public String getLightSound(int level) {
        String sound = "";
        if (level == 3) {
            sound = "Off";
        }
        if (level == 0) {
            sound = "On";

        }
        return sound;
    }

    /**
     * Values 0 to 60 print as they are; anything else prints 0, so 75 gives "0 s" and -1 gives "0
     * s".
     */
    public String getSensorReadTime(int time) {
        String read = "";
        if (time <= 60 && time >= 0) {
            read = "" + time;
        } else  {
            read = "0";
        }
        return read +" s";
    }


    /**
     * Each of these RFID label helpers accepts only its list's index range (reader mode 0..9,
     * search mode 0..2, session 0..3, profile 0..3) and returns an empty string otherwise.
     */
    private String getRfidConfigurationReaderMode(int readerMode) {
        String mode = "";
        if(readerMode>=0 && readerMode < 10) {
            mode = getResources().getStringArray(R.array.rfidConfigurationReaderMode)[readerMode];
        }
        return mode;
    }

    private String getRfidConfigurationSearchMode(int searchMode) {
        String mode = "";
        if(searchMode>=0 && searchMode < 3) {
            mode = getResources().getStringArray(R.array.rfidConfigurationSearchMode)[searchMode];
        }
        return mode;
    }

    private String getRfidConfigurationSession(int session) {
        String mode = "";
        if(session>=0 && session < 4) {
            mode = getResources().getStringArray(R.array.rfidConfigurationSession)[session];
        }
        return mode;
    }

    /**
     * Tag population 0 to 32 prints as a number; other values give an empty string.
     */
    private String getRfidConfigurationTagPopulation(int tagPop) {
        String pop = "";
        if(tagPop >= 0 && tagPop < 33){
            pop = String.valueOf(tagPop);
        }
        return pop;
    }

    private String getRfidProfile(int rfidProfile) {
        String profile = "";
        if(rfidProfile>=0 && rfidProfile <4) {
            profile = getResources().getStringArray(R.array.rfidProfile)[rfidProfile];
        }
        return profile;
    }

    /**
     * Builds "drive / level" text from the pin's field array chosen by pin number: {1, 0} gives
     * "input / level low". Unknown pins read {0, 0}.
     */
    private String getGpioConfiguration(int pinNumber, int gpioConfig[]) {
        String config = "";
        int[] gpioValues;
        switch (pinNumber) {
            case 1:
                gpioValues = gpio1Values;
                break;
            case 2:
                gpioValues = gpio2Values;
                break;
            case 3:
                gpioValues = gpio3Values;
                break;
            case 4:
                gpioValues = gpio4Values;
                break;
            default:
                gpioValues = new int[] {0, 0};
                break;
        }
        if (gpioValues[0] == 0) {
            config = config + "output";
        } else {
            config = config + "input";
        }
        config = config + " / ";
        if (gpioValues[1] == 0) {
            config = config + "level low";
        } else {
            config = config + "level high";
        }
        return config;
    }
    private String getGpioPinName(int pinNumber) {
        // Display names for pins 1 to 4; other numbers give an empty string.
        return pinNumber == 1 ? "RD1" : pinNumber ==2 ?"RD2" : pinNumber ==3? "RB14" : pinNumber ==4?"RB15": "";
    }




    public void confirmShowDefaultSettings() {

        // Yes/No confirmation that cannot be dismissed by an outside tap; Yes applies the default
        // parameters.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(R.string.text_default);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.text_confirm_default_setting)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        sendDefaultSetting();
                    }
                })
                .setNegativeButton(R.string.text_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }


    /**
     * Update the preferences with default setting
     */
    protected void sendDefaultSetting() {
        // Picks the default set for the device family. An unmatched or null type keeps the
        // all-zero array created here.
        int[] defaultParameters = new int[5];
        if("EMRKP".equals(devicePowerType)) {
            defaultParameters = Constant.EMBIVENTORY_POWER_DEFAULT_PARAMETERS;
        } else if("EMRK".equals(devicePowerType)) {
            defaultParameters = Constant.EMBIVENTORY_DEFAULT_PARAMETERS;
        } else if("EMCT".equals(devicePowerType)) {
            defaultParameters = Constant.EMBICONNECT_DEFAULT_PARAMETERS;
        } else if("EMPOSAIR".equals(devicePowerType)) {
            defaultParameters = Constant.EMBIPOS_AIR_DEFAULT_PARAMETERS;
        }

        // Creates the array when the configuration reply never arrived, so defaults can still be
        // applied.
        if (parameters == null) parameters = new int[5];
        // Copied slot by slot, so parameters never shares storage with the Constant array and
        // later edits do not change the defaults.
        parameters[0] = defaultParameters[0];
        parameters[1] = defaultParameters[1];
        parameters[2] = defaultParameters[2];
        parameters[3] = defaultParameters[3];
        parameters[4] = defaultParameters[4];
        // Stored in ConfigurationManager only; this method sends no set command to the device.
        ConfigurationManager.setParameters(parameters);
        ConfigurationManager.setStoreParam(parameters);
        // Relabels the five rows; collision uses ParameterValueUtils here, while the reply
        // handlers use the auto/first-digit rule.
        textPowersValue.setText(parameters[0] / 100 + getString(R.string.text_db));
        textCollisionsValue.setText(ParameterValueUtils.getCollisionControlValue(context, parameters[1]));
        textSessionValue.setText(getSession(parameters[2]));
        textMillerValue.setText(ParameterValueUtils.getMillerLabel(getApplicationContext(), parameters[3]));
        textReadingCycleSelection.setText((parameters[4] + " " + getString(R.string.text_ms)));
    }

	/**
	 * Reply dispatcher: the command code picks a branch. Field writes and about-DTO updates run on
	 * the calling thread, while most view changes are posted through runOnUiThread.
	 */
	@Override
	public void onMessageReceived(EmbiNotificationDTO embiNotificationDTO) {

		Log.v(TAG, "OnMessageReceived : " + embiNotificationDTO.getCommand());
		if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_INFORMATION.getCommand()) {
			if (embiNotificationDTO.getResultStringArrayData() != null) {
				// Index 0 of the string array is stored as firmware version and index 3 as MAC
				// address.
				infos = embiNotificationDTO.getResultStringArrayData();
				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();
				aboutInformationsDTO
						.setEmbiDeviceFirmwareVersion(embiNotificationDTO.getResultStringArrayData()[0]);
				aboutInformationsDTO.setEmbiDeviceMacAddress(embiNotificationDTO
						.getResultStringArrayData()[3]);
				ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);
			}

			// For devices without a buffer, this reply and several others below each start the
			// next missing-information request, keeping one request in flight at a time.
			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_CONFIGURATION
				.getCommand()) {

			// The spinner is hidden whether the reply has data or not.
			findViewById(R.id.connect_display_spinneparam).setVisibility(View.GONE);

			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				/**
				 * REMONTEE DES PARAMETRES
				 */
				// 0 -> RF POWER
				// 1 -> COLLISION CONTROL
				// 2 -> SESSION
				// 3 -> MILLER VALUE
				// 4 -> READING CYCLE
				parameters = embiNotificationDTO.getResultIntegerArrayData();

				// Collision 255 shows as auto; other values show their first digit, so 35 shows
				// "3". This runnable also enables editing of the five reader parameters.
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (parameters[1] == 255) {
							textCollisionsValue.setText(getString(R.string.text_auto));
						} else {
							textCollisionsValue.setText(Integer.toString(firstDigit(parameters[1])));
						}

						textPowersValue.setText(Integer.toString(parameters[0] / 100)
								+ getString(R.string.text_db));
						textPowersValue.setVisibility(View.VISIBLE);

						textSessionValue.setText(getSession(parameters[2]));

						textReadingCycleSelection.setText(parameters[4] + " "
								+ getString(R.string.text_ms));

						textMillerValue.setText(ParameterValueUtils.getMillerLabel(
								getApplicationContext(), parameters[3]));

						parameterEditionEnable = true;
					}

				});

				/**
				 * PRISE EN COMPTE DANS LA VUE A PROPOS
				 */

				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();
				// The about screen gets formatted values computed from the same array.
				aboutInformationsDTO
						.setEmbiDeviceReadingPower(ParameterValueUtils.getReadingPowerValue(parameters[0]));
				aboutInformationsDTO.setEmbiDeviceCollisionControl(ParameterValueUtils
						.getCollisionControlValue(this, parameters[1]));
				aboutInformationsDTO.setEmbiDeviceSession(ParameterValueUtils
						.getSessionValue(parameters[2]));
				aboutInformationsDTO.setEmbiDeviceMiller(ParameterValueUtils.getMillerLabel(this,
						parameters[3]));
				aboutInformationsDTO.setEmbiDeviceReadingCycle(ParameterValueUtils
						.getReadingCycleValue(parameters[4]));
				ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);
			} else {
				// Without data the whole reader-parameter block, its title and separator are
				// hidden, and editing stays off.
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						parameterEditionEnable = false;

						layoutUHFReadingTitle.setVisibility(LinearLayout.GONE);

						textCollisionsValue.setText(R.string.information_not_available);
						layoutCollisionControl.setVisibility(LinearLayout.GONE);

						textPowersValue.setText(R.string.information_not_available);
						layoutPower.setVisibility(LinearLayout.GONE);

						textSessionValue.setText(R.string.information_not_available);
						layoutSession.setVisibility(LinearLayout.GONE);

						textReadingCycleSelection.setText(R.string.information_not_available);
						layoutReadingCycle.setVisibility(LinearLayout.GONE);

						textMillerValue.setText("NOT AVAILABLE");
						layoutMiller.setVisibility(LinearLayout.GONE);

						separatorHUF.setVisibility(View.GONE);
					}

				});
			}

			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_CONFIGURATION
				.getCommand()) {

			// Success redraws the rows from the local array that was sent, not from a fresh read.
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// 0 -> RF POWER
						// 1 -> COLLISION CONTROL
						// 2 -> SESSION
						// 3 -> MILLER VALUE
						// 4 -> READING CYCLE

						if (parameters[1] == 255) {
							textCollisionsValue.setText(getString(R.string.text_auto));
						} else {
							textCollisionsValue.setText(Integer.toString(firstDigit(parameters[1])));
						}
						textPowersValue.setText(Integer.toString(parameters[0] / 100)
								+ getString(R.string.text_db));
						textPowersValue.setVisibility(View.VISIBLE);

						textSessionValue.setText(getSession(parameters[2]));

						textReadingCycleSelection.setText(parameters[4] + " "
								+ getString(R.string.text_ms));

						textMillerValue.setText(ParameterValueUtils.getMillerLabel(
								getApplicationContext(), parameters[3]));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_CONFIG_SOUND
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				// Only the first integer of the reply is used.
				deviceSoundValue = embiNotificationDTO.getResultIntegerArrayData()[0];

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The sound-on-tag choice survives only while the device reports level 3.
						// Any other level clears the preference and shows the plain level label.
						if (soundOnyEpc) {
							if (deviceSoundValue == 3) {
								textSoundValue.setText(getResources().getStringArray(
										R.array.onOffTagSelection)[1]);
							} else {
								sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor = sharedPref.edit();
								editor.putBoolean(getString(R.string.sound_epc), false);
								editor.commit();

								textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
							}
						} else {
							textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
						}

						soundEditionEnable = true;
					}
				});

				// The about value is formatted from the device model, not from devicePowerType.
				String soundValue = ParameterValueUtils.getSoundValue(
						ConfigurationManager.getDeviceModel(),
						embiNotificationDTO.getResultIntegerArrayData()[0]);
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSound(soundValue);
			} else {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textSoundValue.setText(R.string.information_not_available);
						layoutSound.setVisibility(LinearLayout.GONE);
					}
				});
			}

			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_CONFIG_SOUND
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (soundOnyEpc) {
							textSoundValue.setText(getResources().getStringArray(
									R.array.onOffTagSelection)[1]);
						} else {
							textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
						}
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_INVENTORY_BUFFER
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				inventoryBufferValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// The flag is dropped around setChecked so the switch listener ignores
						// this programmatic change and sends nothing back.
						inventoryBufferEditionEnable = false;

						if (inventoryBufferValue == 0) {
							textInventoryBufferValue.setChecked(true);
						} else {
							textInventoryBufferValue.setChecked(false);
						}
						inventoryBufferEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceBuffer(
						ParameterValueUtils.getBufferLabel(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						inventoryBufferEditionEnable = false;
						textInventoryBufferValue.setChecked(false);
						layoutInventoryBuffer.setVisibility(LinearLayout.GONE);
						textInventoryBufferValue.setEnabled(false);
					}
				});
				// Without data the about screen records the label for buffer value 1.
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceBuffer(
						ParameterValueUtils.getBufferLabel(this, 1));
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_INVENTORY_BUFFER
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						showToast(R.string.text_param_saved);
						// Re-enables the switch that its listener disabled while the command was
						// pending.
						textInventoryBufferValue.setEnabled(true);
					}
				});
			} else {
				showToast(R.string.text_param_saved_error);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_COMMUNICATION_MODE
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				communicationModeValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textCommunicationModeValue
								.setText(getCommunicationModeLabel(communicationModeValue));
						communicationModeEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceCommunicationMode(
						ParameterValueUtils.getCommunicationMode(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textCommunicationModeValue.setText(R.string.information_not_available);
						layoutCommunicationMode.setVisibility(LinearLayout.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_COMMUNICATION_MODE
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textCommunicationModeValue
								.setText(getCommunicationModeLabel(communicationModeValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				// A failed set puts back the value saved when the dialog opened; the row label is
				// left unchanged.
				communicationModeValue = mCommunicationModeOldValue;
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_HID_MODE.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				hidModeValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidModeValue.setText(getHidModeLabel(hidModeValue));
						hidModeEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceHIDDisplayMode(
						ParameterValueUtils.getHidMode(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// A device without HID data loses the whole HID section: title, mode row
						// and separator.
						layoutHIDTitle.setVisibility(LinearLayout.GONE);
						textHidModeValue.setText(R.string.information_not_available);
						layoutHidMode.setVisibility(LinearLayout.GONE);
						separatorHID.setVisibility(View.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_HID_MODE.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidModeValue.setText(getHidModeLabel(hidModeValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_HID_SINGLE_MODE_SEPARATOR
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				hidSingleModeSeparatorValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidSingleModeSeparator
								.setText(getHidSingleModeSeparator(hidSingleModeSeparatorValue));
						// The separator reply also enables every HID row.
						hidModeEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSingleModeSeparator(
						ParameterValueUtils.getHidSingleModeSeparator(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						textHidSingleModeSeparator.setText(R.string.information_not_available);
						layoutHidSingleModeSeparator.setVisibility(LinearLayout.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_HID_SINGLE_MODE_SEPARATOR
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidSingleModeSeparator
								.setText(getHidSingleModeSeparator(hidSingleModeSeparatorValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_HID_SINGLE_MODE_OUTPUT
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				int[] outputInt = embiNotificationDTO.getResultIntegerArrayData();
				// One flag per integer in the reply, so the array length follows the device; 1
				// becomes true, anything else false.
				hidSingleModeOutputValue = new boolean[outputInt.length];
				int i = 0;
				for (i = 0; i < outputInt.length; i++) {
					if (outputInt[i] == 1) {
						hidSingleModeOutputValue[i] = true;
					} else {
						hidSingleModeOutputValue[i] = false;
					}
				}

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidSingleModeOutput
								.setText(getHidSingleModeOutput(hidSingleModeOutputValue));
						hidModeEditionEnable = true;
					}
				});

				i = 0;
				for (i = 0; i < outputInt.length; i++) {
					if (outputInt[i] == 1) {
						hidSingleModeOutputValue[i] = true;
					} else {
						hidSingleModeOutputValue[i] = false;
					}
				}
				// The about screen gets the labels for the flag array built from this reply.
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSingleModeOutput(
						ParameterValueUtils.getHidSingleModeOutput(this, hidSingleModeOutputValue));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						textHidSingleModeOutput.setText(R.string.information_not_available);
						layoutHidSingleModeOutput.setVisibility(LinearLayout.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_HID_SINGLE_MODE_OUTPUT
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidSingleModeOutput
								.setText(getHidSingleModeOutput(hidSingleModeOutputValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_HID_MULTIPLE_MODE_SEPARATOR
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				hidMultipleModeSeparatorValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidMultipleModeSeparator
								.setText(getHidMultipleModeSeparator(hidMultipleModeSeparatorValue));
						hidModeEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceMultipleModeSeparator(
						ParameterValueUtils.getHidMultipleModeSeparator(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidMultipleModeSeparator.setText(R.string.information_not_available);
						layoutHidMultipleModeSeparator.setVisibility(LinearLayout.GONE);
					}
				});
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_HID_MULTIPLE_MODE_SEPARATOR
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textHidMultipleModeSeparator
								.setText(getHidMultipleModeSeparator(hidMultipleModeSeparatorValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_KEYBOARD_TYPE
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				keyboardTypeValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textKeyboardTypeValue.setText(getKeyboardTypeLabel(keyboardTypeValue));
						keyboardTypeEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceKeyboard(
						ParameterValueUtils.getKeyboardType(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						layoutKeyboardTitle.setVisibility(LinearLayout.GONE);
						textKeyboardTypeValue.setText(R.string.information_not_available);
						layoutKeyboardType.setVisibility(LinearLayout.GONE);
						separatorKeyboard.setVisibility(View.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_KEYBOARD_TYPE
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textKeyboardTypeValue.setText(getKeyboardTypeLabel(keyboardTypeValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_CONFIG_SENSOR
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				deviceSensorValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// The switch is set before sensorEditionEnable is raised, so the first
						// setChecked does not send a set command.
						textSensorValue.setEnabled(true);
						textSensorValue.setChecked((deviceSensorValue == 1 ? true : false));

						sensorEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSensor(
						ParameterValueUtils.getSensorLabel(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						separatorSensor.setVisibility(View.GONE);
						layoutSensorTitle.setVisibility(LinearLayout.GONE);
						textSensorValue.setChecked(false);
						textSensorValue.setEnabled(false);
						layoutSensor.setVisibility(LinearLayout.GONE);
					}
				});
			}

			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_CONFIG_SENSOR
				.getCommand()) {

			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textSensorValue.setChecked((deviceSensorValue == 1 ? true : false));
						showToast(R.string.text_param_saved);
					}
				});
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_ZONE_UHF.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				zoneUHFValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				// Only the first value is used; the row is enabled after relabelling.
				Log.v("Zone UHF", "" + zoneUHFValue);
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textZoneUHFValue.setText(getZoneUHFLabel(zoneUHFValue));
						zoneUHFEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceZone(
						ParameterValueUtils.getZoneUHF(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				textZoneUHFValue.setText(R.string.information_not_available);
				layoutZoneUHF.setVisibility(LinearLayout.GONE);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_ZONE_UHF.getCommand()) {

			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textZoneUHFValue.setText(getZoneUHFLabel(zoneUHFValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_SENSOR_SENSITIVITY
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				deviceSensorSensitivityValue = embiNotificationDTO.getResultIntegerArrayData()[0];
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textSensorSensitivityValue
								.setText(getSensorSensitivity(deviceSensorSensitivityValue));
						sensorSensitivityEditionEnable = true;
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSensorSensitivity(
						ParameterValueUtils.getSensorSensitivity(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				textSensorSensitivityValue.setText(R.string.information_not_available);
				layoutSensorSensivity.setVisibility(LinearLayout.GONE);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_SENSOR_SENSITIVITY
				.getCommand()) {

			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textSensorSensitivityValue
								.setText(getSensorSensitivity(deviceSensorSensitivityValue));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_DEVICE_RESET
				.getCommand()) {
			// After a successful reset the configuration, sound, buffer, communication, HID, zone,
			// keyboard and sensor values are requested again so the rows show the reset values.
			if (embiNotificationDTO.isSuccess()) {
				/**
				 * ON REMONTE LES PARAMETRES
				 */

				executeGetConfigurationCommand();
				executeGetConfigSoundCommand();
				executeGetInventoryBufferCommand();
				executeGetCommunicationModeCommand();
				executeGetHidModeCommand();
				executeGetHidSingleModeSeparatorCommand();
				executeGetHidSingleModeOutputCommand();
				executeGetHidMultipleModeSeparatorCommand();
				executeGetZoneUHFCommand();
				executeGetKeyboardTypeCommand();
				executeGetConfigSensorCommand();
				executeGetSensorSensitivityCommand();
				ConfigurationManager.getParameters();

				if (!ConfigurationManager.getIsDeviceWithoutBuffer()) {
					ConfigurationManager.getSound();
					ConfigurationManager.getInventoryBuffer();
					if ("EMPOSAIR".equals(devicePowerType)) {
						ConfigurationManager.getConfigSensor();
					}
				}
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_SERIAL_NUMBER
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				// The serial is the first string of the reply; it is only stored for the about
				// screen and the support report.
				if (embiNotificationDTO.getResultStringArrayData() != null
						&& embiNotificationDTO.getResultStringArrayData().length > 0) {
					ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSerial(
							embiNotificationDTO.getResultStringArrayData()[0]);
				}
			}

			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}

		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_SENSOR_READ_TIME
				.getCommand()) {

			if (embiNotificationDTO.isSuccess()) {
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textSensorReadTime.setText(getSensorReadTime(deviceSensorReadTime));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_SENSOR_READ_TIME
				.getCommand()) {
			// Read time comes back in seconds; the label helper prints values outside 0..60 as 0.
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				deviceSensorReadTime = embiNotificationDTO.getResultIntegerArrayData()[0];

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textSensorReadTime.setText(getSensorReadTime(deviceSensorReadTime));
						sensorReadTimeEnable = true;
					}
				});
			} else {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						layoutSensorReadTime.setVisibility(LinearLayout.GONE);
						textSensorReadTime.setText(R.string.information_not_available);
					}
				});
			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_GPIO_CONFIGURATION
				.getCommand()) {
			// Success redraws all four pin rows from the local arrays.
			if (embiNotificationDTO.isSuccess()) {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						textGpio1.setText(getGpioConfiguration(1, gpio1Values));
						textGpio2.setText(getGpioConfiguration(2, gpio2Values));
						textGpio3.setText(getGpioConfiguration(3, gpio3Values));
						textGpio4.setText(getGpioConfiguration(4, gpio4Values));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_GPIO_CONFIGURATION
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {

				// Reply layout is {pin code, drive, level}; the codes 76, 77, 43 and 44 go to rows
				// 1 to 4, the same codes executeSetGpioConfiguration sends.
				switch (embiNotificationDTO.getResultIntegerArrayData()[0]) {
				case 43:
					gpio3Values[0] = embiNotificationDTO.getResultIntegerArrayData()[1];
					gpio3Values[1] = embiNotificationDTO.getResultIntegerArrayData()[2];
					break;
				case 44:
					gpio4Values[0] = embiNotificationDTO.getResultIntegerArrayData()[1];
					gpio4Values[1] = embiNotificationDTO.getResultIntegerArrayData()[2];
					break;
				case 76:
					gpio1Values[0] = embiNotificationDTO.getResultIntegerArrayData()[1];
					gpio1Values[1] = embiNotificationDTO.getResultIntegerArrayData()[2];
					break;
				case 77:
					gpio2Values[0] = embiNotificationDTO.getResultIntegerArrayData()[1];
					gpio2Values[1] = embiNotificationDTO.getResultIntegerArrayData()[2];
					break;

				// An unknown code changes no pin, but the runnable below still enables GPIO
				// editing.
				default:
					break;
				}

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						textGpio1.setText(getGpioConfiguration(1, gpio1Values));
						textGpio2.setText(getGpioConfiguration(2, gpio2Values));
						textGpio3.setText(getGpioConfiguration(3, gpio3Values));
						textGpio4.setText(getGpioConfiguration(4, gpio4Values));

						gpioEnable = true;
					}
				});
			} else {

				// Without data the whole GPIO section is hidden and its labels set to not
				// available.
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						separatorGpio.setVisibility(View.GONE);
						layoutGpioTitle.setVisibility(LinearLayout.GONE);
						layoutGpio1.setVisibility(LinearLayout.GONE);
						layoutGpio2.setVisibility(LinearLayout.GONE);
						layoutGpio3.setVisibility(LinearLayout.GONE);
						layoutGpio4.setVisibility(LinearLayout.GONE);

						textGpio1.setText(R.string.information_not_available);
						textGpio2.setText(R.string.information_not_available);
						textGpio3.setText(R.string.information_not_available);
						textGpio4.setText(R.string.information_not_available);
					}
				});

			}

		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_RFID_CONFIGURATION
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {

				// Reply order: reader mode, search mode, session, tag population.
				readerMode = embiNotificationDTO.getResultIntegerArrayData()[0];
				searchMode = embiNotificationDTO.getResultIntegerArrayData()[1];
				session = embiNotificationDTO.getResultIntegerArrayData()[2];
				tagPop = embiNotificationDTO.getResultIntegerArrayData()[3];

				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();

				aboutInformationsDTO.setEmbiDeviceRfMode(getRfidConfigurationReaderMode(readerMode));
				aboutInformationsDTO
						.setEmbiDeviceSearchMode(getRfidConfigurationSearchMode(searchMode));
				// This overwrites the about-screen session field that GET_CONFIGURATION also
				// writes, so the last reply to arrive decides what it shows.
				aboutInformationsDTO.setEmbiDeviceSession(getRfidConfigurationSession(session));
				aboutInformationsDTO.setEmbiDeviceTagPop(getRfidConfigurationTagPopulation(tagPop));

				ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						rfidConfigurationEnable = true;

						textProfileRFModeValue
								.setText(getRfidConfigurationReaderMode(readerMode));
						textProfileSearchModeValue.setText(getRfidConfigurationSearchMode(searchMode));
						textProfileSessionValue.setText(getRfidConfigurationSession(session));
						textProfileTagPopValue.setText(getRfidConfigurationTagPopulation(tagPop));
					}
				});
			} else {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						layoutProfileRFMode.setVisibility(View.GONE);
						textProfileRFModeValue.setText(R.string.information_not_available);
						layoutProfileSearchMode.setVisibility(View.GONE);
						textProfileSearchModeValue.setText(R.string.information_not_available);
						layoutProfileSession.setVisibility(View.GONE);
						textProfileSessionValue.setText(R.string.information_not_available);
						layoutProfileTagPop.setVisibility(View.GONE);
						textProfileTagPopValue.setText(R.string.information_not_available);
					}
				});

			}

		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_RFID_CONFIGURATION
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						textProfileRFModeValue
								.setText(getRfidConfigurationReaderMode(readerMode));
						textProfileSearchModeValue
								.setText(getRfidConfigurationSearchMode(searchMode));
						textProfileSessionValue.setText(getRfidConfigurationSession(session));
						textProfileTagPopValue.setText(getRfidConfigurationTagPopulation(tagPop));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_RFID_PROFILE
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {

				rfidProfile = embiNotificationDTO.getResultIntegerArrayData()[0];
				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();
				aboutInformationsDTO.setEmbiDeviceProfile(getRfidProfile(rfidProfile));

				ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Asks for the profile's parameters; that reply asks for the RFID
						// configuration in turn, so the profile, its parameters and the
						// configuration refresh in that order.
						executeGetRfidProfileParameters();

						textRfidProfileValue.setText(getRfidProfile(rfidProfile));
						rfidProfileEnable = true;
					}
				});
			} else {

				// Without data the profile title, row and separator are hidden.
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						separatorProfile.setVisibility(View.GONE);
						layoutProfileTitle.setVisibility(LinearLayout.GONE);
						layoutProfileValue.setVisibility(LinearLayout.GONE);
						textRfidProfileValue.setText(R.string.information_not_available);
					}
				});

			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_RFID_PROFILE
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// After a profile change the parameters for the new profile are requested
						// again.
						executeGetRfidProfileParameters();

						textRfidProfileValue.setText(getRfidProfile(rfidProfile));
					}
				});
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_RFID_PROFILE_PARAMETERS
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {

				// Seventeen values in fixed positions: profile, then min/max/default for read
				// power, write power, read sensitivity and write sensitivity, then RF mode,
				// session, search mode and tag population.
				int profileName = embiNotificationDTO.getResultIntegerArrayData()[0];
				int minReadPower = embiNotificationDTO.getResultIntegerArrayData()[1];
				int maxReadPower = embiNotificationDTO.getResultIntegerArrayData()[2];
				int defaultReadPower = embiNotificationDTO.getResultIntegerArrayData()[3];

				int minWritePower = embiNotificationDTO.getResultIntegerArrayData()[4];
				int maxWritePower = embiNotificationDTO.getResultIntegerArrayData()[5];
				int defaultWritePower = embiNotificationDTO.getResultIntegerArrayData()[6];

				int minReadSenstivity = embiNotificationDTO.getResultIntegerArrayData()[7];
				int maxReadSenstivity = embiNotificationDTO.getResultIntegerArrayData()[8];
				int defaultReadSenstivity = embiNotificationDTO.getResultIntegerArrayData()[9];

				int minWriteSenstivity = embiNotificationDTO.getResultIntegerArrayData()[10];
				int maxWriteSenstivity = embiNotificationDTO.getResultIntegerArrayData()[11];
				int defaultWriteSenstivity = embiNotificationDTO.getResultIntegerArrayData()[12];

				int rfMode = embiNotificationDTO.getResultIntegerArrayData()[13];
				int session = embiNotificationDTO.getResultIntegerArrayData()[14];
				int searchMode = embiNotificationDTO.getResultIntegerArrayData()[15];
				int tagPop = embiNotificationDTO.getResultIntegerArrayData()[16];

				Log.v("Profile", profileName + " " + minReadSenstivity + " " + maxReadSenstivity);
				// A new array per reply, so a dialog already holding the old one keeps its copy.
				profileParameters = new int[17];

				profileParameters[0] = profileName;
				profileParameters[1] = minReadPower;
				profileParameters[2] = maxReadPower;
				profileParameters[3] = defaultReadPower;

				profileParameters[4] = minWritePower;
				profileParameters[5] = maxWritePower;
				profileParameters[6] = defaultWritePower;

				profileParameters[7] = minReadSenstivity;
				profileParameters[8] = maxReadSenstivity;
				profileParameters[9] = defaultReadSenstivity;

				profileParameters[10] = minWriteSenstivity;
				profileParameters[11] = maxWriteSenstivity;
				profileParameters[12] = defaultWriteSenstivity;

				profileParameters[13] = rfMode;
				profileParameters[14] = session;
				profileParameters[15] = searchMode;
				profileParameters[16] = tagPop;

				// Ends the profile chain by re-reading the RFID configuration rows.
				executeGetRfidConfiguration();

			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_CHANGE_ANTENNA
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {

				// Bit i of the mask gives antenna i + 1: mask 5 (binary 0101) turns on antennas 1
				// and 3.
				int activated_antenna = embiNotificationDTO.getResultIntegerArrayData()[0];
				antennaActivated1 = (activated_antenna % 2 != 0) ? true : false;
				antennaActivated2 = ((activated_antenna >> 1) % 2 != 0) ? true : false;
				antennaActivated3 = ((activated_antenna >> 2) % 2 != 0) ? true : false;
				antennaActivated4 = ((activated_antenna >> 3) % 2 != 0) ? true : false;

				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();

				// The about array is [4][3][2]; slot [antenna][2][0] holds the 1/0 active flag,
				// separate from the two operation slots.
				int[][][] antennaConfig = aboutInformationsDTO.getEmbiDeviceAntennaConfiguration();

				if (antennaConfig == null) {

					int[] is = new int[] { 4, 3, 2 };
					// Built by reflection with shape {4, 3, 2}, which gives the same array as new
					// int[4][3][2].
					antennaConfig = (int[][][]) Array.newInstance(Integer.TYPE, is);

				}

				antennaConfig[0][2][0] = antennaActivated1 ? 1 : 0;
				antennaConfig[1][2][0] = antennaActivated2 ? 1 : 0;
				antennaConfig[2][2][0] = antennaActivated3 ? 1 : 0;
				antennaConfig[3][2][0] = antennaActivated4 ? 1 : 0;

				aboutInformationsDTO.setEmbiDeviceAntennaConfiguration(antennaConfig);

				ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						textAntennaValue1.setChecked(antennaActivated1);
						textAntennaValue2.setChecked(antennaActivated2);
						textAntennaValue3.setChecked(antennaActivated3);
						textAntennaValue4.setChecked(antennaActivated4);

						// Raised after the switches are set.
						antennaChangeEnable = true;

					}
				});
			} else {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						antennaChangeEnable = false;

						separatorAntenna.setVisibility(View.GONE);
						layoutAntennaTitle.setVisibility(LinearLayout.GONE);
						layoutAntenna1.setVisibility(LinearLayout.GONE);
						textAntennaValue1.setEnabled(false);
						layoutAntenna2.setVisibility(LinearLayout.GONE);
						textAntennaValue2.setEnabled(false);
						layoutAntenna3.setVisibility(LinearLayout.GONE);
						textAntennaValue3.setEnabled(false);
						layoutAntenna4.setVisibility(LinearLayout.GONE);
						textAntennaValue4.setEnabled(false);
					}
				});
			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_CHANGE_ANTENNA
				.getCommand()) {
			// The mask is read back after either outcome, so the switches return to the device's
			// real state.
			if (embiNotificationDTO.isSuccess()) {
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
			executeGetChangeAntenna();
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_ANTENNA_CONFIGURATION
				.getCommand()) {

			if (embiNotificationDTO.getAntennaConfigurations() != null) {

				// A single entry carries a 1-based antennaId and fills only that antenna. Several
				// entries are read as four antennas by position, ignoring their ids, and only that
				// form updates the about array.
				if (embiNotificationDTO.getAntennaConfigurations().length == 1) {
					int antenna = embiNotificationDTO.getAntennaConfigurations()[0].getAntennaId();
					int operation = embiNotificationDTO.getAntennaConfigurations()[0]
							.getRfOperation();
					int power = embiNotificationDTO.getAntennaConfigurations()[0]
							.getTransmitPower();
					int sensitivity = embiNotificationDTO.getAntennaConfigurations()[0]
							.getRxSensitivity();

					// antennaId 1 goes to row 0; an id outside 1..4 would fall outside the four
					// rows.
					antennasConfiguration[antenna - 1][operation][0] = power;
					antennasConfiguration[antenna - 1][operation][1] = sensitivity;

					antennaConfigurationEnable = true;

				} else {

					int antenna = 0;
					int operation = 0;
					int power = 0;
					int sensitivity = 0;

					int i = 0;
					// Reads exactly the first four entries; each entry's rfOperation chooses the
					// operation slot.
					for (i = 0; i < 4; i++) {

						antenna = embiNotificationDTO.getAntennaConfigurations()[i].getAntennaId();
						operation = embiNotificationDTO.getAntennaConfigurations()[i]
								.getRfOperation();
						power = embiNotificationDTO.getAntennaConfigurations()[i]
								.getTransmitPower();
						sensitivity = embiNotificationDTO.getAntennaConfigurations()[i]
								.getRxSensitivity();

						Log.v("Antenna Conf",
								i + ", " + antenna + ", " + operation + ", " + power + ", "
										+ sensitivity);

						antennasConfiguration[i][operation][0] = power;
						antennasConfiguration[i][operation][1] = sensitivity;
					}

					antennaConfigurationEnable = true;

					AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
							.getAboutInformationsDTO();

					int[][][] antennaConfig = aboutInformationsDTO
							.getEmbiDeviceAntennaConfiguration();

					if (antennaConfig == null) {

						int[] is = new int[] { 4, 3, 2 };
						antennaConfig = (int[][][]) Array.newInstance(Integer.TYPE, is);

					}

					// Copies both operation slots of every antenna into the about array, leaving
					// the active-flag slot [i][2] as it was.
					for (i = 0; i < 4; i++) {
						antennaConfig[i][0][0] = antennasConfiguration[i][0][0];
						antennaConfig[i][0][1] = antennasConfiguration[i][0][1];

						antennaConfig[i][1][0] = antennasConfiguration[i][1][0];
						antennaConfig[i][1][1] = antennasConfiguration[i][1][1];
					}

					aboutInformationsDTO.setEmbiDeviceAntennaConfiguration(antennaConfig);
					ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);
				}

				// Pushes the new values into the antenna dialog only while it is shown.
				if (antennaDial != null && !antennaDial.isHidden()) {
					antennaDial.changeConfiguration(antennasConfiguration);
				}
			} else {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						antennaConfigurationEnable = false;

						layoutAntennaConfiguration.setVisibility(LinearLayout.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_ANTENNA_CONFIGURATION
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				// After a successful set, both operations are re-read so the dialog and about data
				// follow the device.
				executeGetAntennaConfiguration(0, 0);
				executeGetAntennaConfiguration(0, 1);
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null
					&& embiNotificationDTO.getResultIntegerArrayData().length > 0) {
				// Battery replies only update the navigation menu; a missing or empty reply marks
				// the battery as unavailable.
				menu.updateBatteryLevel(embiNotificationDTO.getResultIntegerArrayData()[0]);

			} else {
				menu.batteryInfoUnavailable();
			}
		}
	}
	
	private void showToast(final int idMessage) {
		// Posts to the UI thread so reply handlers can call it from any thread.
		runOnUiThread(new Runnable() {
			
			@Override
            public void run() {
				Toast.makeText(context.getApplicationContext(), idMessage, Toast.LENGTH_SHORT).show();
	        }
		});
	}
	
	/**
	 * Executes command to reset the device.
	 */
	private void executeSetDeviceReset() {
		// Each execute method wraps one core API call. The device answer arrives later in
		// onMessageReceived, and an EmbiDeviceException is only logged, with no toast or retry.
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setDeviceReset();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetDeviceReset : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetDeviceReset : EmbiDeviceException thrown.", e);
		}
	}	

	/**
	 * Executes getInformation command.
	 */
	private void executeGetInformation() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getInformation();	
		} catch (EmbiDeviceException e) {
			Log.v(TAG, "Error getting information");
		}
	}
	
	/**
	 * Executes command to get the configuration values.
	 */
	private void executeGetConfigurationCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfiguration();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigurationCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigurationCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes command to set configuration fields
	 */
	private void executeSetConfigurationCommand() {
		try {
			// Sends the five parameter slots in index order: power, collision, session, Miller,
			// cycle.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setConfiguration(parameters[0], parameters[1], parameters[2], parameters[3], parameters[4]);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigurationCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigurationCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes getConfigSound command.
	 */
	private void executeGetConfigSoundCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfigSound();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigSoundCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigSoundCommand : EmbiDeviceException thrown.", e);
		}	
	}

	/**
	 * Executes setConfigSound command.
	 */
	private void executeSetConfigSoundCommand() {
		try {
			// Sends the level currently in deviceSoundValue.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setConfigSound(deviceSoundValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigSoundCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigSoundCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getConfigSensor command.
	 */
	private void executeGetConfigSensorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfigSensor();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	private void executeGetSensorSensitivityCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getSensorSensitivity();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setConfigSensor command.
	 */
	private void executeSetConfigSensorCommand() {
		try {
			// Sends 1 for on and 0 for off, as set by the sensor switch.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setConfigSensor(deviceSensorValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	private void executeSetSensorSensitivityCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setSensorSensitivity(deviceSensorSensitivityValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	private void executeGetSensorReadTime() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getSensorReadTime();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetSensorReadTime : EmbiDeviceException thrown.", e);
		}
	}

	private void executeSetSensorReadTime() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setSensorReadTime(deviceSensorReadTime);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetSensorReadTime : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getInventoryBuffer command.
	 */
	private void executeGetInventoryBufferCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getInventoryBuffer();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetInventoryBufferCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetInventoryBufferCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setInventoryBuffer command.
	 */
	private void executeSetInventoryBufferCommand() {
		try {
			// Sends 0 when the switch is checked and 1 when it is not.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setInventoryBuffer(inventoryBufferValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetInventoryBufferCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetInventoryBufferCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getCommunicationMode command.
	 */
	private void executeGetCommunicationModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getCommunicationMode();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetCommunicationModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetCommunicationModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setCommunicationMode command.
	 */
	private void executeSetCommunicationModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setCommunicationMode(communicationModeValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetCommunicationModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetCommunicationModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getHIDMode command.
	 */
	private void executeGetHidModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDMode();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setHIDMode command.
	 */
	private void executeSetHidModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDMode(hidModeValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getHIDSingleModeSeparator command.
	 */
	private void executeGetHidSingleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDSingleModeSeparator();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setHIDSingleModeSeparator command.
	 */
	private void executeSetHidSingleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDSingleModeSeparator(hidSingleModeSeparatorValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidSingleModeSeparatorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidSingleModeSeparatorCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getHIDSingleModeOutput command.
	 */
	private void executeGetHidSingleModeOutputCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDSingleModeOutput();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidSingleModeOutputCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidSingleModeOutputCommand : InstantiationException thrown.", e);
		}
	}

	/**
	 * Executes setHIDSingleModeOutput command.
	 */
	private void executeSetHidSingleModeOutputCommand() {
		try {
			// Sends the first five output flags as 1 or 0; the array needs at least five entries.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDSingleModeOutput(hidSingleModeOutputValue[0]?1:0, hidSingleModeOutputValue[1]?1:0,
							   hidSingleModeOutputValue[2]?1:0, hidSingleModeOutputValue[3]?1:0, hidSingleModeOutputValue[4]?1:0);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidSingleModeOutputCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidSingleModeOutputCommand : InstantiationException thrown.", e);
		}
	}
	
	/**
	 * Executes getHIDMultipleModeSeparator command.
	 */
	private void executeGetHidMultipleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDMultipleModeSeparator();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setHIDMultipleModeSeparator command.
	 */
	private void executeSetHidMultipleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDMultipleModeSeparator(hidMultipleModeSeparatorValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidMultipleModeSeparatorModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidMultipleModeSeparatorModeCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes getKeyboardType command.
	 */
	private void executeGetKeyboardTypeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getKeyboardType();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetKeyboardTypeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetKeyboardTypeCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes setKeyboardType command.
	 */
	private void executeSetKeyboardTypeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setKeyboardType(keyboardTypeValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetKeyboardTypeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetKeyboardTypeCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes getZoneUHF command.
	 */
	private void executeGetZoneUHFCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getZoneUHF();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetZoneUHFCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetZoneUHFCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setZoneUHF command.
	 */
	private void executeSetZoneUHFCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setZoneUHF(zoneUHFValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetZoneUHFCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetZoneUHFCommand : EmbiDeviceException thrown.", e);
		}
	}

	private void executeGetGpioConfiguration() {
		try {
			// Requests the four pins in row order 1 to 4; each reply names its pin code in its
			// first value.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(76);
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(77);
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(43);
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(44);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetGpioConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	private void executeSetGpioConfiguration(int pinNumber) {
		try {
			// Pin number to device code: 1 is 76, 2 is 77, 3 is 43, 4 is 44, each with its {drive,
			// level} pair.
			int pin = 0;
			int drive = 0;
			int level = 0;

			switch (pinNumber) {
				case 1:
					pin = 76;
					drive = gpio1Values[0];
					level = gpio1Values[1];
					break;
				case 2:
					pin = 77;
					drive = gpio2Values[0];
					level = gpio2Values[1];
					break;
				case 3:
					pin = 43;
					drive = gpio3Values[0];
					level = gpio3Values[1];
					break;
				case 4:
					pin = 44;
					drive = gpio4Values[0];
					level = gpio4Values[1];
					break;
				// Any other pin number sends code 0 with drive and level 0.
				default:
					// should not go here
					break;
			}

			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setGpioConfiguration(pin, drive, level);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetGpioConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getRfidConfiguration command.
	 */
	private void executeGetRfidConfiguration() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getRfidConfiguration();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetRfidConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setRfidConfiguration command.
	 */
	private void executeSetRfidConfiguration() {
		try {

			// All four configuration values go together, so the values not edited are re-sent as
			// last read.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setRfidConfiguration(readerMode, searchMode, session, tagPop);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetRfidConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getRfidProfile command.
	 */
	private void executeGetRfidProfile() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getRfidProfile();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetRfidProfile : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setRfidProfile command.
	 */
	private void executeSetRfidProfile() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setRfidProfile(rfidProfile);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetRfidProfile : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getRfidProfileParameters command.
	 */
	private void executeGetRfidProfileParameters() {
		try {
			// Uses the profile index in the field, so a profile change must be stored before this
			// runs.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getRfidProfileParameters(rfidProfile);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetRfidProfileParameters : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getChangeAntenna command.
	 */
	private void executeGetChangeAntenna() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getChangeAntenna();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetChangeAntenna : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setChangeAntenna command.
	 */
	private void executeSetChangeAntenna() {
		// Rebuilds the mask from the four flags: antennas 1 and 4 on gives 1 + 8 = 9.
		int bitMask = (antennaActivated1?1:0) + (antennaActivated2?2:0)+ (antennaActivated3?4:0) + (antennaActivated4?8:0);
		Log.v("Antenna change", "" + bitMask);
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setChangeAntenna(bitMask);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetChangeAntenna : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getAntennaConfiguration command.
	 *
	 * @param antenna number specified.
	 * @param configuration value specified.
	 */
	private void executeGetAntennaConfiguration(int antenna, int configuration) {
		try {
			// Reply values land in antennasConfiguration through the GET_ANTENNA_CONFIGURATION
			// branch.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getAntennaConfiguration(antenna, configuration);	
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetAntennaConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setAntennaConfiguration command.
	 *
	 * @param antenna number specified.
	 * @param configuration value specified.
	 */
	private void executeSetAntennaConfiguration(int antenna, int configuration) {
		try {
			// antenna is 1-based here; its power and sensitivity are read from row antenna - 1 for
			// the given operation.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setAntennaConfiguration(antenna, configuration, antennasConfiguration[antenna-1][configuration][0], antennasConfiguration[antenna-1][configuration][1]);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetAntennaConfiguration : EmbiDeviceException thrown.", e);
		}	
	}
	
	/** Return the first digit of a number.
	 */
	private int firstDigit(int x)
	{
	    // Drops digits from the right until one is left: 255 becomes 2 and 35 becomes 3; values
	    // from 0 to 9 and negatives come back unchanged.
	    while ( x > 9 ) {
	        // while there are more than 1 digit, get rid of the least significant digit
	        x /= 10;
	    }
	    // unit-rank is the only one left.
	    return x;
	}
	
	/**
	 * Sound level to position in the four-level list: 0 to 3, 1 to 2, 2 to 1, 3 to 0; unknown
	 * levels give 10.
	 */
	private int getIndiceSound (int i)
	{
		int n = 0;
		switch(i)
		{
			case 0: 
				n = 3;
				break;
			case 1: 
				n = 2;
				break;
			case 2: 
				n = 1;
				break;
			case 3: 
				n = 0;
				break;
			default:
				n = 10;
		}
		return n;
	}
	
	/**
	 * Sound level to position in the on/off list: 3 is 0, 0 is 1, others 10.
	 */
	private int getIndiceLightSound (int i)
	{
		int n = 0;
		switch(i)
		{
			case 0: 
				n = 1;
				break;
			case 3: 
				n = 0;
				break;
			default:
				n = 10;
		}
		return n;
	}

	/**
	 * Miller value to list index: 0, 2, 4, 8 map to 0 to 3; others give -1.
	 */
	private int getMillerIndex(int i)
	{
		int n = -1;
		switch(i)
		{
			case 0:
				n = 0;
				break;
			case 2:
				n = 1;
				break;
			case 4:
				n = 2;
				break;
			case 8:
				n = 3;
				break;
			default:
				n = -1;
		}
		return n;
	}

	/**
	 * Menu positions 0, 1, 2 and 4 close this screen with result codes 2, 3, 4 and 6, and only
	 * while a device is connected; other positions do nothing here.
	 */
	@Override
	public void goToActivity(int position) {
		
		if(ConfigurationManager.isDeviceConnected() && position == 0) {
			Log.i(TAG, "goToActivity: POSTION_READ_VIEW");
			goToReadActivity();
		}
		if(ConfigurationManager.isDeviceConnected() && position == 1) {
			Log.i(TAG, "goToActivity: POSTION_FIND_VIEW");
			goToFindActivity();
		}
		if(ConfigurationManager.isDeviceConnected() && position == 2) {
			Log.i(TAG, "goToActivity: POSTION_WRITE_VIEW");	
			goToWriteActivity();
		}
		if(ConfigurationManager.isDeviceConnected() && position == 4) {
			Log.i(TAG, "goToActivity: POSITION_MOREINFO_VIEW");
			goToMoreInformationActivity();
		}

	}

	/**
	 * Result codes tell the caller which screen to open next: 4 write, 3 find, 2 read.
	 */
	private void goToWriteActivity(){
		setResult(4);
		finish();
	}
	
	private void goToFindActivity(){
		setResult(3);
		finish();
	}
	
	private void goToReadActivity(){
		setResult(2);
		finish();
	}

    /**
     * To open the help menu
     */
    protected void goToShowHelpActivity() {

        // The help screen receives every edit flag plus the output array, so it can tell which
        // settings this device supports.
        Intent i = new Intent(getApplicationContext(),
                ShowHelpActivity.class);

        //Passing the edition flags to the help screen
        i.putExtra("parameterEditionEnable", parameterEditionEnable);
        i.putExtra("soundEditionEnable", soundEditionEnable);
        i.putExtra("inventoryBufferEditionEnable", inventoryBufferEditionEnable);
        i.putExtra("communicationModeEditionEnable", communicationModeEditionEnable);
        i.putExtra("hidModeEditionEnable", hidModeEditionEnable);
        i.putExtra("zoneUHFEditionEnable", zoneUHFEditionEnable);
        i.putExtra("sensorEditionEnable", sensorEditionEnable);
        i.putExtra("sensorSensitivityEditionEnable", sensorSensitivityEditionEnable);
        i.putExtra("sensorReadTimeEnable", sensorReadTimeEnable);
        i.putExtra("keyboardTypeEditionEnable", keyboardTypeEditionEnable);
        i.putExtra("hidSingleModeOutputValue", hidSingleModeOutputValue);
        i.putExtra("rfidConfigurationEnable", rfidConfigurationEnable);
        i.putExtra("rfidProfileEnable", rfidProfileEnable);
        i.putExtra("antennaChangeEnable", antennaChangeEnable);
        i.putExtra("antennaConfigurationEnable", antennaConfigurationEnable);
        i.putExtra("gpioEnable", gpioEnable);

        // Request code 8 is the one onActivityResult keeps the screen open for.
        startActivityForResult(i, 8);
    }

    /**
     * Result code 6 asks the caller for the more-information screen.
     */
    private void goToMoreInformationActivity() {
        setResult(6);
        finish();
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    @Override
    public void onDrawerOpened(View drawerView) {
        //To bring the drawer's layout to the front
        drawerView.bringToFront();
        // The drawer view is brought to the front and the layout re-requested so it draws above
        // the settings list.
        drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerClosed(View drawerView) {

    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }



    @Override
    public void disconnectFromMenu() {
        // Confirmation that cannot be dismissed by an outside tap: Yes closes with result 1, No
        // reopens the drawer.
        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.text_title_disconnect_device);
        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.text_disconnect_device)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                setResult(1);
                                finish();
                            }
                        })
                .setNegativeButton(R.string.text_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(final DialogInterface dialog, final int id) {
                                dialog.cancel();
                                drawerLayout.openDrawer(nav);
                            }
                        });

        final AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void goToDisconnectScreen() {
        // Result 0 sends the caller to the disconnect screen.
        setResult(0);
        finish();
    }

    /**
     * Stores power and sensitivity for every selected antenna first, then sends one set command
     * per selected antenna with its 1-based number.
     */
    @Override
    public void changeConfiguration(final boolean[] selectedAntennas, final int rfOperation, final int power, final int sensitivity) {
        for (int i = 0; i < 4; i++) {
            if (selectedAntennas[i]) {
                antennasConfiguration[i][rfOperation][0] = power;
                antennasConfiguration[i][rfOperation][1] = sensitivity;
            }
        }
        for (int i = 0; i < 4; i++) {
            if (selectedAntennas[i]) {
                executeSetAntennaConfiguration(i + 1, rfOperation);
            }
        }
    }

    /**
     * Takes the dialog's saved array as the new state and re-sends both operations for all four
     * antennas, eight commands in all.
     */
    @Override
    public void cancelConfiguration(final int[][][] oldAntennas) {
        antennasConfiguration = oldAntennas;
        for (int i = 0; i < 4; i++) {
            executeSetAntennaConfiguration(i + 1, 0);
            executeSetAntennaConfiguration(i + 1, 1);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {

        // Coming back from any screen other than help (request 8) closes this screen with result
        // 1.
        if (requestCode != 8) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        // Leaves through the inherited connect-screen navigation when the device drops.
        goToConnectActivity();
    }

    /**
     * Called when the device has no zone set; it only shows a long toast.
     */
    @Override
    public void zoneUndefined() {
        //SHOW TEXT NO ZONE
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }

}
