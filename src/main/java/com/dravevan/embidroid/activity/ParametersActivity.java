package com.dravevan.embidroid.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.fragment.AntennaConfigurationDialog;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.receiver.UsbBroadcastReceiver;
import com.dravevan.embidroid.services.EmbiLogger;

/**
 * Settings screen for the connected reader. onCreate queries each configurable setting and
 * registers itself with ConfigurationManager. It also serves as the menu, antenna dialog and
 * notification listener.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {


    private static final int EMRKP_MIN = 5;
    private static final int EMRK_MIN = 10;

    private static final int EMRKP_MAX = 30;
    private static final int EMRK_MAX = 23;

    /**
     * Request codes must stay distinct (1 and 2) so each result can be told apart.
     */
    protected static final int PermissionCode = 1;
    protected static final int requestMenuCode = 2;
    /**
     * The activity is its own Context; this alias is used to obtain the default shared
     * preferences.
     */
    private final Context context = this;
    private SharedPreferences sharedPref;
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

    private Integer mCommunicationModeOldValue;

    private boolean[] hidSingleModeOutputValue;

    private int[] parameters;
    private int[] gpio1Values;
    private int[] gpio2Values;
    private int[] gpio3Values;
    private int[] gpio4Values;

    private int[] profileParameters;
    private String[] infos;
    /**
     * Fixed at two entries from construction.
     */
    private int[] embiconnectparameters = new int[2];
    /**
     * Every device-side value starts at -1, the state before anything has been stored in it.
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

    private int rfidProfile = -1;
    private int readerMode = -1;
    private int searchMode = -1;
    private int session = -1;
    private int tagPop = -1;

    /**
     * Allocated in onCreate as 4 x 2 x 2, replacing any previous array, before the antenna queries
     * are sent.
     */
    private int[][][] antennasConfiguration;


    private boolean antennaActivated1;
    private boolean antennaActivated2;
    private boolean antennaActivated3;
    private boolean antennaActivated4;
    /**
     * Loaded in onCreate from the R.string.sound_epc preference.
     */
    private boolean soundOnyEpc = false;

    private String devicePowerType;
    /**
     * Loaded in onCreate from the "ascii" preference.
     */
    private boolean ascii;

    private AntennaConfigurationDialog antennaDial;
    private AlertDialog levelDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EmbiLogger.log(4, TAG, "Parameters activity started");
        setContentView(R.layout.activity_parameters);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        setSupportActionBar(toolbar);

        // Both flags default to false when the key is absent from the default preferences.
        sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        soundOnyEpc = sharedPref.getBoolean(getString(R.string.sound_epc), false);
        ascii = sharedPref.getBoolean("ascii", false);

        // Runs after setContentView, so view lookups find the inflated activity_parameters layout.
        initLayout();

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
        executeGetSensorReadTime();
        executeGetGpioConfiguration();
        executeGetRfidConfiguration();
        executeGetRfidProfile();
        executeGetChangeAntenna();

        // 4 antennas x 2 operations x 2 values
        antennasConfiguration = new int[4][2][2];


        // Only antenna 0 is queried here, once for operation 0 and once for operation 1. The array
        // must be allocated first, since it is created fresh at this point.
        executeGetAntennaConfiguration(0, 0);
        executeGetAntennaConfiguration(0, 1);

        executeGetInformation();
        // This activity is registered as the listener before any ConfigurationManager request
        // below is issued.
        ConfigurationManager.setListener(this);
        ConfigurationManager.getParameters();
        // Devices without a buffer are not asked for sound or inventory buffer settings, and so
        // never for the sensor configuration either.
        if (!ConfigurationManager.getIsDeviceWithoutBuffer()) {
            ConfigurationManager.getSound();
            ConfigurationManager.getInventoryBuffer();
            // Compared constant-first so a null devicePowerType yields false instead of throwing;
            // only "EMPOSAIR" devices are asked for the sensor configuration.
            if ("EMPOSAIR".equals(devicePowerType))
                ConfigurationManager.getConfigSensor();
        }
        getMissingAboutInformations();


        // Drawer views are looked up only after setContentView, since they belong to
        // activity_parameters.
        drawerLayout = findViewById(R.id.drawer_layout);
        nav = findViewById(R.id.navView);
        menu = findViewById(R.id.menu);
        drawerLayout.addDrawerListener(this);
        // Passes this activity as the EmbiMenuListener that the menu reports to.
        menu.initMenu(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The returned instance is not kept; the call is repeated on every resume with this
        // activity.
        UsbBroadcastReceiver.getInstance(this);
    }

}
