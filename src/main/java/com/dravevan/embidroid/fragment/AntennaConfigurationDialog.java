/*
 * Shows a non-cancelable dialog for picking which of four antennas to configure and the read or
 * write RF operation, power and sensitivity to apply to them. The host supplies a listener and a
 * profile parameter array. It then calls changeConfiguration after the dialog is created, which
 * fills in the per-antenna text and calls initValues to set the picker and bar ranges for the
 * chosen operation. Widget callbacks keep rfOperation, power and sensitivity current, and Save and
 * Close pass them to the listener when at least one antenna is checked. Cancel hands back the
 * first snapshot of antenna values.
 */
package com.dravevan.embidroid.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;

import java.lang.reflect.Field;

public class AntennaConfigurationDialog extends DialogFragment{

    /**
     * All three buttons call this without a null check, so it must be set before the dialog is
     * shown.
     */
    private AntennaConfigurationDialogListener listener;

    private CheckBox antennaAll;
    private CheckBox antenna1;
    private TextView antenna1Conf;
    private CheckBox antenna2;
    private TextView antenna2Conf;
    private CheckBox antenna3;
    private TextView antenna3Conf;
    private CheckBox antenna4;
    private TextView antenna4Conf;
    private RadioGroup operation;
    private RadioButton operationRead;
    private RadioButton operationWrite;
    private Button save;
    private Button close;

    private SeekBar sensitivityBar;
    private TextView sensitivityMax;
    private TextView sensitivityMin;
    private TextView sensitivityValue;

    /**
     * For read, [1] and [2] are the min and max power and [7] and [8] the sensitivity bounds; for
     * write, [4], [5] and [6] are the min, max and default power and [10] and [11] the sensitivity
     * bounds. The read default power is [1].
     */
    private int[] profileParameters;

    /**
     * 0 for read and 1 for write; it picks which profile entries initValues uses and is sent to
     * the listener.
     */
    private int rfOperation;
    private int sensitivity;
    /**
     * Held in power units, so it is the picker value times 25 whenever the picker or initValues
     * sets it.
     */
    private int power;

    /**
     * Indexed by antenna, then operation (0 read, 1 write), then a power and sensitivity pair;
     * only the first changeConfiguration call fills it.
     */
    private int[][][] oldAntennas;

    private NumberPicker powerPicker;

    public AntennaConfigurationDialog() {
        super();
    }

    public void setAntennaConfigurationDialogListener(AntennaConfigurationDialogListener listener) {
        this.listener = listener;
    }

    public void setProfileParameters(int[] profileParameters) {
        this.profileParameters = profileParameters;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.alertDialog);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        final View layoutTitle = inflater.inflate(R.layout.dialog_antenna_configuration, (ViewGroup) getActivity().findViewById(R.id.antenna_configuration_layout));

        TextView titleText = (TextView) layoutTitle.findViewById(R.id.dialog_title);
        titleText.setText(getContext().getString(R.string.text_antenna_configuration));

        // The back key and outside touches do not close the dialog, so only the three buttons can.
        builder.setCancelable(false);

        // No handler is given here; onShow installs the real one so that pressing Save leaves the
        // dialog open.
        builder.setNegativeButton(getActivity().getString(R.string.text_save), null);

        // Close sends the settings when any antenna is checked, then closes either way; with none
        // checked it shows a toast and sends nothing.
        builder.setPositiveButton(getActivity().getString(R.string.text_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean[] selectedAntennas = {antenna1.isChecked(), antenna2.isChecked(), antenna3.isChecked(), antenna4.isChecked()};
                int selected = 0;
                for (int i = 0; i < 4; i++) {
                    if (selectedAntennas[i])
                        selected++;
                }
                if (selected == 0)
                    Toast.makeText(getContext(), "Select at least one Antenna.", Toast.LENGTH_LONG).show();
                else
                    listener.changeConfiguration(selectedAntennas, rfOperation, power, sensitivity);
                dialog.cancel();
            }
        });

        builder.setNeutralButton(getActivity().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Passes back a copy of the values the dialog first showed, or null if
                // changeConfiguration was never called.
                listener.cancelConfiguration(oldAntennas);
            }
        });

        antennaAll = (CheckBox) layoutTitle.findViewById(R.id.antenna_configuration_antenna_all);
        // antenna1 to antenna4 are assigned further down, but before any user click can fire this
        // callback.
        antennaAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    antenna1.setChecked(true);
                    antenna2.setChecked(true);
                    antenna3.setChecked(true);
                    antenna4.setChecked(true);
                } else {
                    antenna1.setChecked(false);
                    antenna2.setChecked(false);
                    antenna3.setChecked(false);
                    antenna4.setChecked(false);
                }
            }
        });

        antenna1 = (CheckBox) layoutTitle.findViewById(R.id.antenna_configuration_antenna_1);
        antenna1Conf = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_antenna_1_value);
        antenna2 = (CheckBox) layoutTitle.findViewById(R.id.antenna_configuration_antenna_2);
        antenna2Conf = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_antenna_2_value);
        antenna3 = (CheckBox) layoutTitle.findViewById(R.id.antenna_configuration_antenna_3);
        antenna3Conf = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_antenna_3_value);
        antenna4 = (CheckBox) layoutTitle.findViewById(R.id.antenna_configuration_antenna_4);
        antenna4Conf = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_antenna_4_value);

        operation = (RadioGroup) layoutTitle.findViewById(R.id.antenna_configuration_operation);
        operationRead = (RadioButton) layoutTitle.findViewById(R.id.antenna_configuration_operation_read);
        operationWrite = (RadioButton) layoutTitle.findViewById(R.id.antenna_configuration_operation_write);
        ((RadioButton) operation.getChildAt(0)).setChecked(true);
        operation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (operationRead.isChecked()) {
                    rfOperation = 0;
                } else if (operationWrite.isChecked()) {
                    rfOperation = 1;
                }
                // Switching operation rebinds the ranges and resets power to that operation's
                // default; sensitivity keeps its value.
                initValues(-1);
            }
        });

        // This value is shown before changeConfiguration sets the profile's range.
        sensitivity = 15;

        sensitivityBar = (SeekBar) layoutTitle.findViewById(R.id.antenna_configuration_sensitivity);
        sensitivityBar.setProgress(sensitivity);
        sensitivityValue = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_sensitivity_value);
        sensitivityValue.setText("" + sensitivity);
        sensitivityMax = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_sensitivity_max);
        sensitivityMin = (TextView) layoutTitle.findViewById(R.id.antenna_configuration_sensitivity_min);

        sensitivityBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Values 1 to 9 snap to 10 while 0 is kept. For example, dragging to 5 calls
                // setProgress(10), which re-enters this method with 10, and sensitivity ends at
                // 10.
                if (progress > 0 && progress < 10) {
                    progress = 10;
                    seekBar.setProgress(progress);
                }
                sensitivity = progress;
                sensitivityValue.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }
        });

        // This default holds until the picker moves or initValues runs.
        power = 1000;
        powerPicker = (NumberPicker) layoutTitle.findViewById(R.id.antenna_configuration_power);
        powerPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // For example, picker value 40 gives power 1000.
                power = newVal * 25;
            }
        });
        // Remove the input filters of the picker's internal text field
        Field f = null;
        // Reaches the picker's private text field by reflection. If the field is absent, the stack
        // trace is printed, the picker keeps its filters and the dialog is still built.
        try {
            f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(powerPicker);
            inputText.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        builder.setView(layoutTitle);

        final AlertDialog d = builder.create();

        // The save button applies the configuration without closing the dialog
        d.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button is fetched once the dialog is showing. Its click listener is replaced
                // so that Save no longer dismisses the dialog.
                Button b = d.getButton(AlertDialog.BUTTON_NEGATIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        boolean[] selectedAntennas = {antenna1.isChecked(), antenna2.isChecked(), antenna3.isChecked(), antenna4.isChecked()};
                        int selected = 0;
                        for (int i = 0; i < 4; i++) {
                            if (selectedAntennas[i])
                                selected++;
                        }
                        if (selected == 0)
                            Toast.makeText(getContext(), "Select at least one Antenna.", Toast.LENGTH_LONG).show();
                        else
                            listener.changeConfiguration(selectedAntennas, rfOperation, power, sensitivity);
                    }
                });
            }
        });

        return d;
    }

    /**
     * Uses views from onCreateDialog and the profile array, so it must run after both are set.
     * antennas needs at least 4 by 2 by 2 entries.
     */
    public void changeConfiguration(int[][][] antennas) {
        // A copy, since the caller edits antennas in place on Save and calls this again.
        if (oldAntennas == null) {
            oldAntennas = new int[4][2][];
            for (int i = 0; i < 4; i++)
                for (int j = 0; j < 2; j++)
                    oldAntennas[i][j] = antennas[i][j].clone();
        }
        // The picker is positioned on antenna 1's read power, whichever operation is selected.
        initValues(antennas[0][0][0]);
        // For example, "Read - P : 1000, S : 15/ Write - P : 500, S : 20".
        antenna1Conf.setText("Read - P : " + antennas[0][0][0] + ", S : " + antennas[0][0][1] + "/ Write - P : " + antennas[0][1][0] + ", S : " + antennas[0][1][1]);
        antenna2Conf.setText("Read - P : " + antennas[1][0][0] + ", S : " + antennas[1][0][1] + "/ Write - P : " + antennas[1][1][0] + ", S : " + antennas[1][1][1]);
        antenna3Conf.setText("Read - P : " + antennas[2][0][0] + ", S : " + antennas[2][0][1] + "/ Write - P : " + antennas[2][1][0] + ", S : " + antennas[2][1][1]);
        antenna4Conf.setText("Read - P : " + antennas[3][0][0] + ", S : " + antennas[3][0][1] + "/ Write - P : " + antennas[3][1][0] + ", S : " + antennas[3][1][1]);
    }

    /**
     * A powerValue of -1 selects the current operation's default power; any other value is in
     * power units.
     */
    private void initValues(int powerValue) {
        int minSensitivity;
        int maxSensitivity;
        if (rfOperation == 0)
            minSensitivity = profileParameters[7];
        else
            minSensitivity = profileParameters[10];
        if (rfOperation == 0)
            maxSensitivity = profileParameters[8];
        else
            maxSensitivity = profileParameters[11];
        // Entry [8] or [11] goes on the min label, and entry [7] or [10] goes on the max label and
        // becomes the bar maximum. The bar's minimum is not set here.
        sensitivityMin.setText(Integer.toString(maxSensitivity));
        sensitivityMax.setText(Integer.toString(minSensitivity));
        sensitivityBar.setMax(minSensitivity);

        // The power picker works in steps of 25
        int minPower;
        if (rfOperation == 0)
            minPower = profileParameters[1];
        else
            minPower = profileParameters[4];
        // Integer division truncates, so a minimum of 1010 becomes index 40, shown as 1000.
        powerPicker.setMinValue(minPower / 25);
        int maxValue;
        if (rfOperation == 0)
            maxValue = profileParameters[2];
        else
            maxValue = profileParameters[5];
        powerPicker.setMaxValue(maxValue / 25);
        // Maps a picker index back to power units, so index 40 is shown as "1000".
        NumberPicker.Formatter formatter = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                int temp = value * 25;
                return "" + temp;
            }
        };
        powerPicker.setFormatter(formatter);
        int defaultValue;
        if (rfOperation == 0)
            defaultValue = profileParameters[1];
        else
            defaultValue = profileParameters[6];
        // For example, powerValue 1000 sets index 40, while -1 in write mode uses
        // profileParameters[6] / 25.
        powerPicker.setValue(powerValue == - 1 ? defaultValue / 25 : powerValue / 25);
        // setValue does not call the change listener, so the power sent follows the value shown.
        power = powerPicker.getValue() * 25;
    }
}
