package com.dravevan.embidroid.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.fragment.AntennaConfigurationDialog;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;

/**
 * Settings screen whose dialogs edit local copies of reader settings and send them only when OK is
 * pressed. Every selection dialog follows the same rule: save the old value, write taps into the
 * field, send on OK, restore on cancel.
 */
public class ParametersActivity extends ReaderActivity implements
		EmbiMenuListener, AntennaConfigurationDialogListener,
		EmbiNotificationListener {
	// Controls fields
	private TextView textRfidProfileValue;
	// Dialogs fields
	private LayoutInflater inflater;
	/**
	 * Holds only the dialog most recently shown. Each show method replaces it.
	 */
	private AlertDialog levelDialog;
	private AntennaConfigurationDialog antennaDial;
	private int[] profileParameters;
	private int[] gpio1Values;
	private int[] gpio2Values;
	private int[] gpio3Values;
	private int[] gpio4Values;
	// Local member
	private int zoneUHFValue = -1;
	private int keyboardTypeValue = -1;
	/**
	 * -1 passed as the checked position leaves no row selected in a single-choice list.
	 */
	private int rfidProfile = -1;
	private int readerMode = -1;
	private int searchMode = -1;
	private int session = -1;
	private int tagPop = -1;

	private void showKeyboardTypeSelection() {
		// Row taps overwrite the field at once. This copy is what Cancel, Back or an outside touch
		// puts back.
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
						// cancel() is called instead of a plain dismiss so the OnCancelListener
						// runs and restores the value saved on opening. A tap already wrote the
						// field directly, so a plain dismiss would keep it.
						dialog.cancel();
					}
				});
		builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// A cancel from the button, Back or an outside touch all come here.
				keyboardTypeValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.keyboardTypeSelection,
				android.R.layout.simple_list_item_single_choice);
		// keyboardTypeValue is one-based while list positions start at 0, so value 1 checks the
		// first row. A tap on row 2 stores 3.
		builder.setSingleChoiceItems(adapter, this.keyboardTypeValue - 1,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						keyboardTypeValue = item + 1;
					}
				});

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView keyboardValue = (TextView) layoutTitle
				.findViewById(R.id.dialog_value);
		// The field must hold a value from 1 to the array length before this dialog opens, because
		// it is used here as an array index after subtracting 1.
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
		AlertDialog.Builder builder = new AlertDialog.Builder(
				ParametersActivity.this,
				R.style.alertWarningDialog);
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// The zone list opens only after the warning is confirmed. Cancel has no
						// listener, so it closes the warning without changing zoneUHFValue.
						showZoneUHFSelection();
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel), null);

		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));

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

		builder.setMessage(Html.fromHtml(getString(R.string.text_warning_zone)));

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showZoneUHFSelection() {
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
				// This restores the zone code, not the list position.
				zoneUHFValue = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.zoneUHFSelection,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.zoneUHFValue,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The list order differs from the code order, so each tapped position is
						// translated to the zone code the reader uses. For example, position 3
						// gives 9 and position 4 gives 3. Positions above 13 give 255. Reordering
						// R.array.zoneUHFSelection means updating this switch as well.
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
		final int oldValue = this.readerMode;
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this, R.style.alertDialog);
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout,
				(ViewGroup) findViewById(R.id.dialog_title_layout));
		layoutTitle.findViewById(R.id.dialog_value).setVisibility(
				View.INVISIBLE);
		TextView titleRfidConfigurationReaderMode = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidConfigurationReaderMode
				.setText(getString(R.string.text_rfid_configuration_reader_mode));
		builder.setPositiveButton(getString(R.string.text_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// All four RFID configuration dialogs confirm through this same call.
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
		// The tapped list position is stored unchanged as the reader mode.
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
						// The tapped list position is stored unchanged as the search mode.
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
						// The tapped list position is stored unchanged as the session.
						session = item;
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();
	}

	private void showRfidConfigurationTagPopulation() {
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
		// tagPop is shown as a plain number, and -1 is shown as "-1".
		titleSensorReadTimeValue.setText("" + tagPop);

		// title
		TextView titleRfidConfigurationTagPopulation = (TextView) layoutTitle
				.findViewById(R.id.dialog_title);
		titleRfidConfigurationTagPopulation
				.setText(getString(R.string.text_rfid_configuration_session));

		// seek bar
		SeekBar tagPopSliderBar = (SeekBar) layout
				.findViewById(R.id.readTimeSliderBar);
		// The slider range is 0 to 32, and the bound labels show the same numbers. Change them
		// together.
		tagPopSliderBar.setMax(32);
		seekBarMin.setText(Integer.toString(0));
		seekBarMax.setText(Integer.toString(32));

		int progressToDisplay = tagPop;
		// SeekBar clamps a progress outside 0 to 32, so a tagPop of -1 shows the thumb at 0.
		// tagPop itself stays at -1 until the bar moves.
		tagPopSliderBar.setProgress(progressToDisplay);
		levelDialog.setCustomTitle(layoutTitle);

		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();

		// The listener is attached only after setProgress, so the programmatic initial position
		// does not overwrite tagPop. Every later move, by the user or not, writes tagPop and
		// refreshes the title value.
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
						// The profile label is refreshed from rfidProfile right after the command
						// is issued.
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
				// A cancelled dialog leaves the previous profile in place, so the label updated on
				// OK stays as it was.
				rfidProfile = oldValue;
			}
		});
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.rfidProfile,
				android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, this.rfidProfile,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int item) {
						// The tapped list position is stored unchanged as the profile and later
						// passed to getRfidProfile for the label.
						rfidProfile = item;
					}
				});

		this.levelDialog = builder.create();
		this.levelDialog.setCustomTitle(layoutTitle);
		this.levelDialog.show();

	}

	/**
	 * The antenna dialog receives profileParameters and reports back through this activity as its
	 * listener.
	 */
	private void showAntennaConfiguration() {
		Log.v("AntennaConfig", "show start");
		antennaDial = new AntennaConfigurationDialog();
		antennaDial.setProfileParameters(profileParameters);
		antennaDial.setAntennaConfigurationDialogListener(this);
		antennaDial.show(getSupportFragmentManager(), "atenna");
		// Both reads are issued after the dialog has been handed to the fragment manager.
		executeGetAntennaConfiguration(0, 0);
		executeGetAntennaConfiguration(0, 1);
	}

	/**
	 * pinNumber is expected to be 1 to 4. Any other value opens the dialog with row 0 checked, and
	 * taps or cancel then change nothing.
	 */
	private void showGpioConfiguration(final int pinNumber) {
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
						// OK sends nothing by itself here. It moves on to the level dialog for the
						// same pin and keeps the drive choice in the array.
						showGpioLevelConfiguration(pinNumber);
					}
				});
		builder.setNegativeButton(getString(R.string.text_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		// Element 0 of each gpioNValues array holds the drive selection, so the array for the
		// chosen pin must exist and have at least one element.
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

		// Captured after the pin lookup so cancel restores the drive that was current when the
		// dialog opened.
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
		// The stored drive value is used directly as the checked row, so it must be a valid
		// position in R.array.gpioDriveSelection.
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

}
