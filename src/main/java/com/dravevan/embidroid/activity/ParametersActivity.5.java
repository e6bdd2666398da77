package com.dravevan.embidroid.activity;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;

/**
 * 
 * Class ParametersActivity : Used in order to parameter the Dravevan Rfid
 * reader. Shows a form to get the user's choice.
 * 
 * 
 */
@SuppressLint("InflateParams")
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener, AntennaConfigurationDialogListener, EmbiNotificationListener {

	/* Dialog */
	private AlertDialog levelDialog;
	/* Context */
	private final Context context = this;

	/**
	 * Display format for EPC values, false meaning HEX and true meaning ASCII. It is persisted
	 * under "ascii".
	 */
	private boolean ascii;

	/* Array with the parameters variables */
	private int[] parameters;
	/* TextView for the filter value */
	private TextView textFilterValue;

	/**
	 * These pending device values start at -1 and are edited by the dialogs before the matching
	 * command is sent. Each dialog indexes its string array with one of them, so it must be set
	 * first.
	 */
	private int deviceSensorSensitivityValue = -1;
	private int deviceSensorReadTime = -1;
	private int communicationModeValue = -1;

	private int hidModeValue = -1;

	private int hidSingleModeSeparatorValue = -1;
	private boolean[] hidSingleModeOutputValue;

	private int hidMultipleModeSeparatorValue = -1;

	private SharedPreferences sharedPref;

	private LayoutInflater inflater;

	/**
	 * Holds the communication mode from before the dialog opened, so Cancel can restore it. It is
	 * an Integer, so it is unboxed on restore.
	 */
	private Integer mCommunicationModeOldValue;

	/**
	 * This method open the miller selection.
	 */
	@SuppressLint("InflateParams")
	private void showMillerSelection() {
		// Snapshot taken before any list click mutates parameters[3], restored by the cancel
		// listener.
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
				// cancel(), unlike dismiss(), runs the OnCancelListener, which rolls back the
				// pending choice.
				dialog.cancel();
			}
		});
		// Each list click writes the pending value straight into parameters[3], so the OK handler
		// sends the new choice. Cancel, the Cancel button or dismissing the dialog put the old
		// value back. OK never restores it.
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				parameters[3] = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.millerSelection, android.R.layout.simple_list_item_single_choice);
		int millerIndex = getMillerIndex(parameters[3]);
		builder.setSingleChoiceItems(adapter, millerIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Maps row 0..3 to the byte values 0x00, 0x02, 0x04, 0x08. Picking row 2 stores
				// 0x04 in parameters[3]. Other item numbers leave the value unchanged.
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

		// levelDialog always refers to the most recently shown dialog. Each show method overwrites
		// it.
		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	/**
	 * Show filter selection menu in a dialog menu.
	 */
	private void showFilterSelection() {

		// Snapshot of the filter format, restored if the dialog is cancelled.
		final boolean oldChoice = ascii;
		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {

				// The filter choice lives only in the default SharedPreferences under "ascii" and
				// is never sent to the reader. commit() writes it synchronously before the label
				// is refreshed.
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				editor.putBoolean("ascii", ascii);
				editor.commit();

				// Updates the filter label on the main screen with the confirmed choice and shows
				// the saved toast.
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
		// Row 0 is HEX (ascii false) and row 1 is ASCII (ascii true). The label at the top of the
		// dialog uses the same mapping.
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
		final int oldValue = deviceSensorSensitivityValue;
		AlertDialog.Builder builder = new AlertDialog.Builder(ParametersActivity.this, R.style.alertDialog);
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
		// The stored sensitivity is 1-based and the list is 0-based. Value 3 checks row 2, and
		// picking row 2 stores 3.
		builder.setSingleChoiceItems(adapter, deviceSensorSensitivityValue - 1, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				deviceSensorSensitivityValue = item + 1;
			}
		});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView sensitivityValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// deviceSensorSensitivityValue must be at least 1 before this dialog opens. At its initial
		// -1 the index is -2, which is out of range.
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
		// Snapshot of the read time, since the seek bar writes deviceSensorReadTime on every move.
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
		titleSensorRead.setText(getString(R.string.text_reading));

		final SeekBar readTimeSliderBar = (SeekBar) v.findViewById(R.id.readTimeSliderBar);
		// The bar runs from 0 to 60. Progress 0 is clamped to 1 in the listener, so values stay in
		// the range 1..60 s.
		readTimeSliderBar.setMax(60);
		seekBarMin.setText(Integer.toString(1));
		seekBarMax.setText(Integer.toString(60));
		int progressToDisplay;
		progressToDisplay = deviceSensorReadTime;
		readTimeSliderBar.setProgress(progressToDisplay);
		titleSensorReadTimeValue.setText(progressToDisplay + " s");

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();

		// The listener is attached after the initial setProgress, so showing the stored value does
		// not rewrite deviceSensorReadTime.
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
					// setProgress(1) calls this method again with progress 1. That second pass
					// updates the label and the stored value, and it does not loop.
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
		// The list order differs from the device codes, so this switch and the one in the click
		// listener below must stay exact inverses. List index 0, 1, 2, 3, 4 stands for device
		// value 1, 4, 9, 5, 0. For example, value 9 selects row 2, and picking row 2 writes 9
		// back.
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
		builder.setSingleChoiceItems(adapter, communicationModeIndex, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				// Inverse of the switch above. Rows outside 0..4 leave the value unchanged.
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
		// communicationModeValue must be one of 0, 1, 4, 5 or 9 here. Any other value leaves the
		// index at -1, and indexing the string array with it throws.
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
		// The HID mode value is used directly as the list index, so it must be a valid row of
		// hidModeSelection before the dialog opens. The separator dialogs below follow the same
		// rule for their own arrays.
		builder.setSingleChoiceItems(adapter, hidModeValue, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int item) {
				hidModeValue = item;
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView hidModeValueText = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// The label throws at the initial -1, so hidModeValue must hold a device value before this
		// dialog is shown.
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
		// The snapshot is cloned because the click listener edits hidSingleModeOutputValue in
		// place. Without the copy, Cancel would restore the already edited array. A null array
		// stays null.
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

		// The checked array is indexed by the rows of hidSingleModeOutputSelection. Its length
		// must match that resource array, or the click listener writes out of bounds.
		builder.setMultiChoiceItems(R.array.hidSingleModeOutputSelection, hidSingleModeOutputValue, new DialogInterface.OnMultiChoiceClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which, boolean isChecked) {
				hidSingleModeOutputValue[which] = isChecked;
			}
		});
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView singleOutputValue = (TextView) layoutTitle.findViewById(R.id.dialog_value);

		// The title shows the current outputs as formatted by getHidSingleModeOutput. It is not
		// refreshed while boxes are ticked.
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
}
