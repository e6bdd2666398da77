package com.dravevan.embidroid.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.dto.AboutInformationsDTO;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.services.EmbiLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Parameters screen that handles the action-bar menu, builds and mails the support report, and
 * edits the stored EAS address.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {

    /**
     * Keeps a reference to the activity for the anonymous listeners, where "this" is the listener
     * itself.
     */
    private final Context context = this;
    private TextView easAddressValue;
    private LayoutInflater inflater;
    private SharedPreferences sharedPref;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.parameters_menu, menu);
        // Every item is set to appear in the action bar when room allows, overriding whatever the
        // menu XML says.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The home button opens the navigation drawer instead of navigating up.
            case android.R.id.home:
                drawerLayout.openDrawer(nav);
                return true;
            case R.id.parameters_help:
                goToShowHelpActivity();
                return true;
            case R.id.parameters_support:
                List<String> permissionsToAsk = new ArrayList<>();
                if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissionsToAsk.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                // When the permission is missing, only the request is made and nothing is sent in
                // this call. Request code 1 identifies this request in the permission result.
                if (!permissionsToAsk.isEmpty()) {
                    ActivityCompat.requestPermissions(this, permissionsToAsk.toArray(new String[0]), 1);
                } else {
                    sendInformation();
                }
                return true;
            case R.id.parameters_firmware:
                // The support page address is built from a host name held in a string resource.
                String url = "http://" + this.getString(R.string.text_more_information_dravevan_web_site) + "/en/support";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
                return true;
            case R.id.parameters_software:
                // hl=fr asks the store for the French listing of the app.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravevan.embidroid&hl=fr"));
                startActivity(intent);
                return true;
            case R.id.parameters_default:
                confirmShowDefaultSettings();
                return true;
            case R.id.parameters_reset:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.text_reset_long));
                // The dialog cannot be dismissed by back or an outside tap, so the reset runs only
                // on OK.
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
    public void onBackPressed() {
        getBack();
    }

    /**
     * Leaving this screen always reports RESULT_CANCELED to the caller.
     */
    private void getBack() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Sends at most one request per call, the first field still null in this order: serial,
     * battery, parameters, sound, battery again, buffer, sensor. Once every checked field is set,
     * nothing is sent.
     */
    private void launchNextMissingInformationCommand() {
        Float fFirmwareVersion;
        // The firmware version keeps only its first two dot-separated parts. For example, "2.2.1"
        // becomes 2.2F and "5" becomes 5.0F. A string made only of dots splits to an empty array
        // and gives 0.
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
        if (aboutInformationsDTO.getEmbiDeviceSerial() == null) {
            ConfigurationManager.getSerialNumber();
        } else if (!"EMPOSAIR".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceBatteryLevel() == null) {
            ConfigurationManager.getBatteryLevel();
        } else if (aboutInformationsDTO.getEmbiDeviceReadingPower() == null || aboutInformationsDTO.getEmbiDeviceCollisionControl() == null
                || aboutInformationsDTO.getEmbiDeviceSession() == null || aboutInformationsDTO.getEmbiDeviceReadingCycle() == null) {
            ConfigurationManager.getParameters();
        } else if (aboutInformationsDTO.getEmbiDeviceSound() == null && (("EMCT".equals(typeDevice) && fFirmwareVersion >= 2)
                || ("EMRK".equals(typeDevice) && fFirmwareVersion >= 5)
                || ("EMRKP".equals(typeDevice) && fFirmwareVersion >= 2.2F)
                || ("EMPOSAIR".equals(typeDevice) && fFirmwareVersion >= 1))) {
            // Sound is requested only while it is null and the model's firmware meets its
            // threshold. The thresholds are EMCT 2, EMRK 5, EMRKP 2.2 and EMPOSAIR 1, so an EMRKP
            // on 2.1 never gets here.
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
     * Unlike the one-at-a-time chain above, this sends every missing request in a single pass.
     * Only getInformations is sent when the device has no buffer.
     */
    private void getMissingAboutInformations() {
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
            // Sound is requested here with no model or firmware check.
            if (aboutInformationsDTO.getEmbiDeviceSound() == null) {
                ConfigurationManager.getSound();
            }
            if (!"EMRKP".equals(typeDevice) && aboutInformationsDTO.getEmbiDeviceSound() == null) {
                ConfigurationManager.getBatteryLevel();
            }
            // The buffer is requested for every model here, while the chain above asks only
            // EMPOSAIR for it.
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

    private String getCurrentDate() {
        String sDateFr;
        // This gives a zero-padded year-month-day string with Western digits, used in the mail
        // subject.
        SimpleDateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.FRANCE);
        Calendar calObj = Calendar.getInstance();

        sDateFr = dt.format(calObj.getTime());
        return sDateFr;
    }

    /**
     * Builds the plain-text support report. Product, name, MAC address, firmware, app version and
     * phone details are always written, even when null, which prints "null". Every other device
     * line is written only when its value is non-null.
     */
    private String setConfigurationInformations(String version) {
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
        // Battery is left out for EMPOSAIR even when a value is known.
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
        if (aboutInformationsDTO.getEmbiDeviceAntennaConfigurationString() != null) {
            sbResult.append("Embi Device - Antennas configuration : \n" + aboutInformationsDTO.getEmbiDeviceAntennaConfigurationString() + "\n");
        }
        sbResult.append("RFIDisplay - Version: " + version + "\n");
        sbResult.append("User Device - Brand: " + Build.BRAND + "\n");
        sbResult.append("User Device - Name: " + Build.MODEL + "\n");
        sbResult.append("User Device - OS: Android\n");
        // This prints the release followed by the API level, for example "9 (28)".
        sbResult.append("User Device - OS version: " + android.os.Build.VERSION.RELEASE + " (" + android.os.Build.VERSION.SDK_INT + ")\n");
        // Localization is written only when both coordinates are present.
        if (aboutInformationsDTO.getLocalizationLatitude() != null && aboutInformationsDTO.getLocalizationLongitude() != null) {
            sbResult.append("User Device - Localization: " + aboutInformationsDTO.getLocalizationLatitude() + " - " + aboutInformationsDTO.getLocalizationLongitude() + "\n");
        }

        return sbResult.toString();
    }

    private void sendInformation() {
        Intent i = new Intent(Intent.ACTION_SEND);
        // This MIME type limits the chooser to apps that handle email messages.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.text_mail_support)});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.text_mail_subject, this.getCurrentDate()));
        i.putExtra(Intent.EXTRA_TEXT, "Please describe the issue encountered");
        i.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(generateSgtinFileForSharing(setConfigurationInformations(getResources().getString(R.string.app_version)))));
        try {
            startActivity(Intent.createChooser(i, "Send information to support"));
        } catch (ActivityNotFoundException ex) {
            EmbiLogger.log(Log.ERROR, TAG, "There are no email clients installed.");
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each call overwrites the same file in the public Downloads folder. On any write failure the
     * error is only logged and the same File is returned, possibly missing or partial.
     */
    private static File generateSgtinFileForSharing(String config) {
        String filename = "Support Request.txt";
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File file = new File(path, filename);
        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            // getBytes() uses the platform default charset.
            outputStream.write(config.getBytes());
            outputStream.close();
        } catch (Exception e) {
            EmbiLogger.log(Log.ERROR, TAG, "Error generateSgtinFileForSharing:");
            Log.e(TAG, "Error generateSgtinFileForSharing:" + e.getMessage());
        }
        return file;
    }

    private void showEasAddresse() {
        // Reuse the transaction layout, keeping only the EAS field visible
        View v = getLayoutInflater().inflate(R.layout.transaction_layout, null);
        final EditText store = (EditText) v.findViewById(R.id.transaction_mag);
        store.setVisibility(View.GONE);
        final EditText till = (EditText) v.findViewById(R.id.transaction_till);
        till.setVisibility(View.GONE);
        final EditText eas = (EditText) v.findViewById(R.id.transaction_eas);
        eas.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The error is only shown on the field. OK still stores whatever text the field
                // holds, including an empty one.
                if (s.toString().isEmpty()) {
                    eas.setError("EAS address can't be empty");
                }
            }

        });
        final ProgressBar progress = (ProgressBar) v.findViewById(R.id.transaction_progress);
        progress.setVisibility(View.GONE);

        // This is captured before the dialog opens so that cancelling can put back the text shown
        // before editing.
        final String oldValue = easAddressValue.getText().toString();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(v);

        builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                easAddressValue.setText(eas.getText().toString());
                // The preference key is the text of R.string.text_eas, the same resource used as
                // the dialog title. commit() writes synchronously before the click handler
                // returns.
                sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putString(getString(R.string.text_eas), eas.getText().toString());
                editor.commit();
            }
        });
        builder.setNegativeButton(getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // cancel() also fires the OnCancelListener, so the Cancel button restores the old
                // value just as back or an outside tap does.
                dialog.cancel();
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                easAddressValue.setText(oldValue);
            }
        });

        final AlertDialog alertDialog = builder.create();
        // This relies on the inflater field having been set before the dialog is shown.
        View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
        TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
        titleCycle.setText(getString(R.string.text_eas));
        // The listener is already attached, so pre-filling fires onTextChanged. An empty stored
        // address shows the error as soon as the dialog opens.
        eas.setText(easAddressValue.getText());
        alertDialog.setCustomTitle(layoutTitle);
        alertDialog.show();
    }

}
