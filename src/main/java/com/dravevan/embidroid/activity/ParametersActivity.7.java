package com.dravevan.embidroid.activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.Constant;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.utils.ParameterValueUtils;
import java.util.ArrayList;

/**
 * This class displays the Parameters menu.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {

    private final Context context = this;

    private LayoutInflater inflater;
    /**
     * Index 0 is power in hundredths of a dB, 1 collision control, 2 session (0 to 3), 3 Miller,
     * and 4 reading cycle in ms.
     */
    private int[] parameters;

    /**
     * The GPIO and session dialogs both use this field, so it refers to the dialog shown last.
     */
    private AlertDialog levelDialog;

    private boolean[] hidSingleModeOutputValue;
    private String devicePowerType ;

    private TextView textSessionValue;
    private TextView textGpio1;
    private TextView textGpio2;
    private TextView textGpio3;
    private TextView textGpio4;

    /**
     * Index 0 is the direction (0 output, otherwise input) and index 1 the level (0 low, otherwise
     * high).
     */
    private int[] gpio1Values;
    private int[] gpio2Values;
    private int[] gpio3Values;
    private int[] gpio4Values;

    private TextView textPowersValue;
    private TextView textCollisionsValue;
    private TextView textMillerValue;
    private TextView textReadingCycleSelection;

    /**
     * Index 0 holds the sound level and index 1 the light setting.
     */
    private int[] embiconnectparameters = new int[2];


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
                        // The label is refreshed from the array already holding the chosen level,
                        // then the configuration for this pin is sent.
                        executeSetGpioConfiguration(pinNumber);
                    }
                });
        builder.setNegativeButton(getString(R.string.text_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // cancel() fires the OnCancelListener below, which restores the previous
                        // level.
                        dialog.cancel();
                    }
                });

        // For a pin outside 1 to 4, the dialog opens with item 0 checked and no array is read or
        // written.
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
        // Choosing an item writes the level into the pin's array straight away. This captured
        // value is what the cancel listener puts back, so Cancel leaves the array as it was before
        // the dialog opened.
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
        // parameters[2] is changed live while the user picks an item. This copy lets the cancel
        // path restore it.
        final int oldValue = parameters[2];

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);
        // Not cancelable by back or outside touch, so the Cancel button is the only route to the
        // restore in onCancel.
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
        // The title shows the session at the moment the dialog opens. parameters[2] must be a
        // valid index into SessionSelection here.
        sessionValue.setText(getResources().getStringArray(R.array.SessionSelection)[parameters[2]]);

        TextView sessionTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
        sessionTitle.setText(getString(R.string.text_title_session));

        levelDialog = builder.create();
        levelDialog.setCustomTitle(layoutTitle);
        levelDialog.show();

    }

    /**
     * A null or unmatched type falls back to the model reported by ConfigurationManager.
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
     * EMCT uses four sound levels: 0 High, 1 Medium, 2 Low, 3 Off. Other devices only know 0 On
     * and 3 Off. Any other level gives an empty string.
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

    public String getSensor(int level) {
        String sensor = "";
        if (level == 1) {
            sensor = "On";
        } else if (level == 0) {
            sensor = "Off";
        }
        return sensor;
    }

    /**
     * Levels 1 to 3 map to array entries 0 to 2. For example 2 shows the second entry. Other
     * levels give an empty string.
     */
    public String getSensorSensitivity(int level) {
        String sensor = "";
        if (level >= 1 && level <= 3) {
            sensor = getResources().getStringArray(R.array.sensorSensitivitySelection)[level - 1];
        }
        return sensor;
    }

    private String getInventoryBufferLabel(int value) {
        String result = "";
        if (value >= 0 && value <= 1) {
            result = getResources().getStringArray(R.array.inventoryBufferSelection)[value];
        }
        return result;
    }

    private String getCommunicationModeLabel(int value) {
        // Values that do not follow each other map to list positions: 1→0, 4→1, 9→2, 5→3, 0→4. Any
        // other value gives an empty label.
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

    private String getHidModeLabel(int value) {
        String result = "";
        if (value >= 0 && value <= 3) {
            result = getResources().getStringArray(R.array.hidModeSelection)[value];
        }
        return result;
    }

    /**
     * Unlike most label helpers, an out-of-range value falls back to the first separator instead
     * of an empty string.
     */
    private String getHidSingleModeSeparator(int value) {
        String result = "";
        if (value >= 0 && value <= 2) {
            result = getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[value];
        } else {
            result = getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[0];
        }
        return result;
    }

    /**
     * Flag index 0 is EPC, 1 EAN, 2 SERIAL NUMBER, 3 TID and 4 DATA USER; higher indices are
     * ignored. The set names are joined with "/". For example {true,false,false,true} gives
     * "EPC/TID", and no set flag gives "No Configuration".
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
     * Out-of-range values fall back to the first separator.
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

    private String getKeyboardTypeLabel(int value) {
        String result = "";
        // Values 1 to 6 map to entries 0 to 5. Other values give an empty string.
        if (value >= 1 && value <= 6) {
            result = getResources().getStringArray(R.array.keyboardTypeSelection)[value - 1];
        }
        return result;
    }

    private String getZoneUHFLabel(int value) {
        // Reader values 0 to 13 do not follow the order of zoneUHFSelection. For example 3 shows
        // entry 4, 7 shows entry 11 and 9 shows entry 3. The array needs at least 14 entries. Any
        // other value shows the undefined label.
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
     * Parameters are handed to both the live and the stored setting, as in sendDefaultSetting.
     */
    protected void saveParameters(int[] parameters) {
        ConfigurationManager.setParameters(parameters);
        ConfigurationManager.setStoreParam(parameters);
    }

    public void getTypeDevicePower(){
        String deviceName = ConfigurationManager.getDeviceName();

        // "EMCT" is matched anywhere in the name, not only as a prefix. Matching it loads the
        // embiConnect parameters, which may close this activity.
        if(deviceName.contains("EMCT")) {
            devicePowerType = "EMCT";
            intitEmbiConnectParams();
        }
        if("EMRK".equals(deviceName.substring(0,4))){
            devicePowerType="EMRK";
        }
        // The later prefix checks run after the earlier ones and override them. A name starting
        // with "EMRKP" first matches "EMRK", then ends as "EMRKP". substring(0, 8) needs
        // deviceName to be at least eight characters long, otherwise it throws.
        if("EMRKP".equals(deviceName.substring(0,5))){
            devicePowerType = "EMRKP";
        }
        if("EMPOSAIR".equals(deviceName.substring(0,8))){
            devicePowerType = "EMPOSAIR";
        }
    }

    /**
     * Initialises the embiConnect parameters (sound and light)
     */

    public void intitEmbiConnectParams(){

       ConfigurationManager.getSound();
       embiconnectparameters[1] = 0;  //light
        // If either the sound slot or the light slot holds 999, the user is told and the activity
        // finishes.
        if(embiconnectparameters ==null ||embiconnectparameters[0]==999 || embiconnectparameters[1]==999){
            Toast.makeText(getApplicationContext(), R.string.text_impossible_embiconnect, Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    /**
     * Same four-level scale as the EMCT branch of getSound(String, int).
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
     * Only 0 (On) and 3 (Off) have labels. Other levels give an empty string.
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
     * Only 0 to 60 seconds is shown as is. Anything else is shown as "0 s", so 75 gives "0 s" and
     * 30 gives "30 s".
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

    private String getRfidConfigurationTagPopulation(int tagPop) {
        String pop = "";
        // Populations 0 to 32 are shown as plain digits. Others give an empty string.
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
     * The label is read from the field array of the given pin. Index 0 equal to 0 means output,
     * otherwise input. Index 1 equal to 0 means level low, otherwise high. For example {0,1} gives
     * "output / level high", and an unknown pin gives "output / level low".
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
        // Pins 1 to 4 are named RD1, RD2, RB14 and RB15. Any other number gives an empty name.
        return pinNumber == 1 ? "RD1" : pinNumber ==2 ?"RD2" : pinNumber ==3? "RB14" : pinNumber ==4?"RB15": "";
    }




    public void confirmShowDefaultSettings() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle(R.string.text_default);

        // set dialog message
        alertDialogBuilder
                .setMessage(R.string.text_confirm_default_setting)
                .setCancelable(false)
                .setPositiveButton(R.string.text_yes, new DialogInterface.OnClickListener() {
                    // Defaults are only applied on Yes. The dialog cannot be dismissed any other
                    // way than Yes or No.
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
        // When devicePowerType is null or unmatched, this all-zero array of five is used. Each
        // default array needs at least five entries.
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

        // Values are copied into the existing array instead of replacing it, so code holding the
        // same reference sees the defaults.
        parameters[0] = defaultParameters[0];
        parameters[1] = defaultParameters[1];
        parameters[2] = defaultParameters[2];
        parameters[3] = defaultParameters[3];
        parameters[4] = defaultParameters[4];
        ConfigurationManager.setParameters(parameters);
        ConfigurationManager.setStoreParam(parameters);
        // Power is stored in hundredths and shown with integer division. For example 2700 shows
        // "27" followed by the dB unit, and 2750 also shows "27".
        textPowersValue.setText(parameters[0] / 100 + getString(R.string.text_db));
        textCollisionsValue.setText(ParameterValueUtils.getCollisionControlValue(context, parameters[1]));
        textSessionValue.setText(getSession(parameters[2]));
        textMillerValue.setText(ParameterValueUtils.getMillerLabel(getApplicationContext(), parameters[3]));
        textReadingCycleSelection.setText((parameters[4] + " " + getString(R.string.text_ms)));
    }

}
