package com.dravevan.embidroid.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.utils.ParameterValueUtils;

/**
 * Settings screen for the connected reader. It shows device identity and reader parameters, and
 * routes edits to the reader through the execute and show helpers. Most edit entry points stay
 * inert until their matching enable flag is set.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {

    private LayoutInflater inflater;

    /**
     * Kept so the anonymous listeners below can reach the activity. Inside them, "this" is the
     * listener, not the activity.
     */
    private final Context context = this;
    private SharedPreferences sharedPref;
    private int[] embiconnectparameters = new int[2];
    private int[] parameters;
    /**
     * The device values start at -1, meaning not assigned yet. Any check such as "== 1" treats -1
     * like any other non-matching value.
     */
    private int deviceSoundValue = -1;
    private int deviceSensorValue = -1;
    private int deviceSensorSensitivityValue = -1;
    private int deviceSensorReadTime = -1;
    private int inventoryBufferValue = -1;
    private int rfidProfile = -1;
    private String devicePowerType;

    private int[] gpio1Values;
    private int[] gpio2Values;
    private int[] gpio3Values;
    private int[] gpio4Values;
    private boolean antennaActivated1;
    private boolean antennaActivated2;
    private boolean antennaActivated3;
    private boolean antennaActivated4;

    /**
     * Stored in shared preferences under R.string.sound_epc. The inventory buffer switch forces it
     * back to false.
     */
    private boolean soundOnyEpc = false;
    /**
     * These flags gate the tap and switch handlers built in initLayout. While a flag is false, the
     * matching row ignores taps and the device is not contacted.
     */
    private boolean parameterEditionEnable = false;
    private boolean soundEditionEnable = false;
    private boolean communicationModeEditionEnable = false;
    private boolean hidModeEditionEnable = false;
    private boolean zoneUHFEditionEnable = false;
    private boolean sensorEditionEnable = false;

    /**
     * Defaults to false, so the filter row reads "HEX" unless this is set before initLayout runs.
     */
    private boolean ascii;

    //configuration views
    private RelativeLayout layoutFirmVersion;
    private TextView textDeviceName;
    private TextView textDeviceType;
    private TextView textDeviceNameLabel;
    private TextView textFirmwareVersion;
    private RelativeLayout easAddress;
    private RelativeLayout storeNumber;
    private RelativeLayout tillNumber;
    private SwitchCompat transctionFeaturesValue;
    private TextView easAddressValue;
    private TextView storeNumberValue;
    private TextView tillNumberValue;

    //other parameters views
    private RelativeLayout layoutInventoryBuffer;
    private RelativeLayout layoutSound;
    private RelativeLayout layoutCommunicationMode;
    private RelativeLayout layoutFilter;
    private SwitchCompat textInventoryBufferValue;
    private TextView textSoundValue;
    private TextView textCommunicationModeValue;
    private TextView textFilterValue;

    private View separatorHUF;
    private RelativeLayout layoutUHFReadingTitle;
    private RelativeLayout layoutPower;
    private RelativeLayout layoutCollisionControl;
    private RelativeLayout layoutSession;
    private RelativeLayout layoutReadingCycle;
    private RelativeLayout layoutMiller;
    private RelativeLayout layoutZoneUHF;

    private TextView textPowersValue;
    private TextView textSessionValue;
    private TextView textCollisionsValue;
    private TextView textReadingCycleSelection;
    private TextView textMillerValue;
    private TextView textZoneUHFValue;

    //HID mode
    private View separatorHID;
    private RelativeLayout layoutHIDTitle;
    private RelativeLayout layoutHidMode;
    private RelativeLayout layoutHidSingleModeSeparator;
    private RelativeLayout layoutHidSingleModeOutput;
    private RelativeLayout layoutHidMultipleModeSeparator;

    private TextView textHidModeValue;
    private TextView textHidSingleModeSeparator;
    private TextView textHidSingleModeOutput;
    private TextView textHidMultipleModeSeparator;

    //Sensor
    private View separatorSensor;
    private RelativeLayout layoutSensorTitle;
    private RelativeLayout layoutSensor;
    private RelativeLayout layoutSensorSensivity;
    private RelativeLayout layoutSensorReadTime;

    private SwitchCompat textSensorValue;
    private TextView textSensorSensitivityValue;
    private TextView textSensorReadTime;

    //Keyboard
    private View separatorKeyboard;
    private RelativeLayout layoutKeyboardTitle;
    private RelativeLayout layoutKeyboardType;
    private TextView textKeyboardTypeValue;

    //Read Profile
    private View separatorProfile;
    private RelativeLayout layoutProfileTitle;
    private RelativeLayout layoutProfileValue;
    private RelativeLayout layoutProfileRFMode;
    private RelativeLayout layoutProfileSession;
    private RelativeLayout layoutProfileSearchMode;
    private RelativeLayout layoutProfileTagPop;

    private TextView textRfidProfileValue;
    private TextView textProfileRFModeValue;
    private TextView textProfileSessionValue;
    private TextView textProfileSearchModeValue;
    private TextView textProfileTagPopValue;

    //Antenna
    private View separatorAntenna;
    private RelativeLayout layoutAntennaTitle;
    private RelativeLayout layoutAntenna1;
    private RelativeLayout layoutAntenna2;
    private RelativeLayout layoutAntenna3;
    private RelativeLayout layoutAntenna4;
    private RelativeLayout layoutAntennaConfiguration;

    private SwitchCompat textAntennaValue1;
    private SwitchCompat textAntennaValue2;
    private SwitchCompat textAntennaValue3;
    private SwitchCompat textAntennaValue4;

    //GPIO
    private View separatorGpio;
    private RelativeLayout layoutGpioTitle;
    private RelativeLayout layoutGpio1;
    private RelativeLayout layoutGpio2;
    private RelativeLayout layoutGpio3;
    private RelativeLayout layoutGpio4;

    private TextView textGpio1;
    private TextView textGpio2;
    private TextView textGpio3;
    private TextView textGpio4;

    //soft version
    private RelativeLayout layoutSoftVersion;


    /**
     * Binds every view, fills it from the current fields and ConfigurationManager, then attaches
     * the listeners. Order matters here: switches are given their starting state before their
     * listeners are attached, so that filling the screen does not send commands or rewrite
     * preferences.
     */
    public void initLayout() {
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        getTypeDevicePower();

        //configuration value
        layoutFirmVersion = (RelativeLayout) findViewById(R.id.layout_device_firm);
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

        // Over a TCP link the label changes to "IP Address". The value still comes from
        // ConfigurationManager.getDeviceName().
        if(ConfigurationManager.isTCPConnection()){
            textDeviceNameLabel.setText("IP Address");
        }

        textDeviceType.setText(getDeviceTypeNice(ConfigurationManager.getTypeDevice()));
        textFirmwareVersion.setText("FW v" + ConfigurationManager.getDeviceFirmwareVersion());

        //set ASCII value
        textFilterValue.setText((ascii) ? "ASCII" : "HEX");


        // Without reader parameters the UHF values keep their layout text and the loading spinner
        // stays visible. The spinner is hidden only here.
        if (parameters != null) {
            textPowersValue.setVisibility(View.VISIBLE);

            // Power is held in hundredths and cut down by integer division. For example, 2750
            // becomes "27" followed by the dB unit, and 2799 also shows "27".
            textPowersValue.setText((parameters[0] / 100) + getString(R.string.text_db));
            findViewById(R.id.connect_display_spinneparam).setVisibility(View.GONE);
            // A collision value of 0 is shown as the "auto" label. Any other number is shown as
            // is.
            if (parameters[1] == 0) {
                textCollisionsValue.setText(getString(R.string.text_auto));
            } else {
                textCollisionsValue.setText(Integer.toString(parameters[1]));
            }

            // Index use of parameters: 0 power, 1 collisions, 2 session, 3 Miller, 4 reading cycle
            // in ms. The array needs at least five entries.
            textSessionValue.setText(getSession(parameters[2]));
            textReadingCycleSelection.setText(parameters[4] + " " + getString(R.string.text_ms));
            textMillerValue.setText(ParameterValueUtils.getMillerLabel(this,parameters[3]));
        }

        if(embiconnectparameters != null){
            // Only 1 checks the switch. 0 and the unset -1 both leave it off. No sensor listener
            // exists yet, so this sends no sensor command.
            textSensorValue.setChecked((deviceSensorValue == 1) ? true : false);
            textSensorSensitivityValue.setText(getSensorSensitivity(deviceSensorSensitivityValue));
            textSensorReadTime.setText(getSensorReadTime(deviceSensorReadTime));
        }

        // set GPIO values
        gpio1Values = new int[]{0, 0};
        gpio2Values = new int[]{0, 0};
        gpio3Values = new int[]{0, 0};
        gpio4Values = new int[]{0, 0};

        textGpio1.setText(getGpioConfiguration( 1, gpio1Values));
        textGpio2.setText(getGpioConfiguration( 2, gpio2Values));
        textGpio3.setText(getGpioConfiguration( 3, gpio3Values));
        textGpio4.setText(getGpioConfiguration(4, gpio4Values));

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
        // Attached after the setChecked call above. Changes are applied only while
        // sensorEditionEnable is true; otherwise the switch moves and deviceSensorValue and the
        // reader stay unchanged.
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
        // Unlike the other switches, this listener has no enable-flag guard. Every checked change,
        // from the user or from setChecked, sends the inventory buffer command.
        textInventoryBufferValue.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                // The mapping is inverted: checked sends 0 and unchecked sends 1.
                inventoryBufferValue = (isChecked) ? 0 : 1;
                // Turning the buffer on also turns off the EPC-only sound preference. It then
                // redraws the sound row from devicePowerType and deviceSoundValue.
                if(isChecked) {
                    soundOnyEpc = false;
                    sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean(getString(R.string.sound_epc),soundOnyEpc);
                    // commit() writes synchronously, so the preference is stored before the sound
                    // label is rebuilt.
                    editor.commit();
                    textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
                }

                executeSetInventoryBufferCommand();

                // Disabled right after sending, so the switch cannot be toggled again from this
                // handler. Nothing in this method turns it back on.
                textInventoryBufferValue.setEnabled(false);
            }
        });
        layoutCommunicationMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(communicationModeEditionEnable)showCommunicationModeSelection();
            }
        });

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
        layoutZoneUHF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(zoneUHFEditionEnable)showZoneWarning();
            }
        });

        // The Miller and filter rows have no enable-flag guard and open on every tap.
        layoutMiller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMillerSelection();
            }
        });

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
                // The four RFID configuration rows open only when rfidConfigurationEnable is true
                // and rfidProfile is exactly 3. Any other profile value, including the initial -1,
                // leaves them read-only.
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
        // The profile row itself opens on rfidProfileEnable alone, without the profile-3
        // condition.
        layoutProfileValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(rfidProfileEnable)showRfidProfile();
            }
        });

        // All four GPIO rows share one gpioEnable flag. The row number passed (1 to 4) selects
        // which configuration opens.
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

        // While antennaChangeEnable is false, toggling only moves the switch. The antennaActivated
        // field and the reader stay unchanged, so the switch and the stored state can differ.
        textAntennaValue1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(antennaChangeEnable){
                    antennaActivated1 = isChecked;
                    // The same command is sent for each of the four switches. Each handler updates
                    // only its own flag before calling it.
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

        layoutAntennaConfiguration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(antennaConfigurationEnable) showAntennaConfiguration();
            }
        });

        // The transaction features state lives only in shared preferences, keyed by the
        // text_transaction_features_title string. A missing key counts as false and hides the
        // three transaction rows.
        boolean transactionMode = sharedPref.getBoolean(getString(R.string.text_transaction_features_title), false);

        if(!transactionMode){
            easAddress.setVisibility(View.GONE);
            storeNumber.setVisibility(View.GONE);
            tillNumber.setVisibility(View.GONE);
        }

        // Restored before the listener is attached, so this restore does not trigger a second
        // preferences write.
        transctionFeaturesValue.setChecked(transactionMode);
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

        // "unknown" serves as the missing-value marker. A missing key, or a stored value that is
        // literally "unknown", leaves the layout's own text in place.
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

        // These three rows have no enable-flag guard. They can be tapped whenever they are
        // visible, which depends on the transaction features switch.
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

}
