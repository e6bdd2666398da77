package com.dravevan.embidroid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Toast;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;

public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {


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

    private boolean[] hidSingleModeOutputValue;

    private int[][][] antennasConfiguration;

    /**
     * To open the help menu
     */
    protected void goToShowHelpActivity() {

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

        // Must stay 8 to match the check in onActivityResult.
        startActivityForResult(i, 8);
    }

    /**
     * Result 6 tells the calling screen to show more information, as distinct from 0 and 1 used
     * elsewhere.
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
        // Re-lays out the drawer layout so the new child order takes effect.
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
                                // Declining returns the user to the open menu instead of leaving
                                // it closed.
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
        setResult(0);
        finish();
    }

    /**
     * selectedAntennas must hold at least four entries, one per antenna, and rfOperation selects
     * the second index of antennasConfiguration, where slot 0 is power and slot 1 is sensitivity.
     * All values are stored before any command is sent. Antennas are numbered from 1 when sent, so
     * selecting {true, false, true, false} with rfOperation 1 sends antenna 1 and antenna 3 for
     * operation 1.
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
     * Restores the whole array before any command is sent, then resends both operations 0 and 1
     * for all four antennas, whichever ones were changed.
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

        // Request code 8 is the help screen opened in goToShowHelpActivity; returning from it
        // keeps this screen open. Any other request closes it with result 1, and resultCode is
        // ignored.
        if (requestCode != 8) {
            setResult(1);
            finish();
        }
    }

    @Override
    public void onDeviceDisconnected() {
        goToConnectActivity();
    }

    @Override
    public void zoneUndefined() {
        //SHOW TEXT NO ZONE
        Toast.makeText(this, R.string.no_zone, Toast.LENGTH_LONG).show();
    }
}
