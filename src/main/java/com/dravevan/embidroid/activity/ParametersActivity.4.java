package com.dravevan.embidroid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;

/**
 * Settings screen that edits reader parameters through dialogs. Each dialog keeps the previous
 * value so that cancel can restore it, and only OK sends the change to the reader or saves it to
 * preferences.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener,
		AntennaConfigurationDialogListener, EmbiNotificationListener {

	private final Context context = this;
	private String devicePowerType;
	private SharedPreferences sharedPref;

	private int deviceSoundValue = -1, inventoryBufferValue = -1;

	private boolean soundOnyEpc = false;

	private LayoutInflater inflater;
	private AlertDialog levelDialog;
	private int[] parameters;

	// ------------ CYCLE --------------
	private TextView titleValueCycle;
	private SeekBar cycleSliderBar;

	// ----------- POWER ----------------
	private SeekBar powerSliderBar;
	private TextView titleValuePower;

	// ----------- TILL NUMBER -----------
	private TextView tillNumberValue;

	// ----------- STORE NUMBER ----------
	private TextView storeNumberValue;

	private void showTillNumber() {

		// One shared transaction layout is reused, so the EAS and store fields are hidden to leave
		// only the till field.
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
				// This only flags the field. OK still saves whatever text is present, empty
				// included.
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
				// commit() writes synchronously, so the stored till number is on disk before the
				// click handler returns.
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				// The till number is saved under the text_till string resource as its key. Readers
				// must use the same key.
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
				// The label changes only on OK, so cancelling leaves it at the text it had when
				// the dialog opened.
				tillNumberValue.setText(oldValue);
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titleCycle.setText(getString(R.string.text_till));
		// This is filled after the watcher is attached, so the watcher sees the initial text too.
		till.setText(tillNumberValue.getText());

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

	}

	private void showStoreNumber() {

		// One shared transaction layout is reused, so the EAS and till fields are hidden to leave
		// only the store field.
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
				// The store number is saved under the text_store string resource as its key.
				// Readers must use the same key.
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
		int oldValue = parameters[4];

		View layout = inflater.inflate(R.layout.dialog_cycle_seekbar, (ViewGroup) findViewById(R.id.cycle_dialog_root_seekbar));

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog).setView(layout);

		TextView seekBarMax = (TextView) layout.findViewById(R.id.cycle_progress_seek);
		TextView seekBarMin = (TextView) layout.findViewById(R.id.cycle_seek_bar_min);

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
				// Runs for the Cancel button through dialog.cancel() and for a back press or
				// outside tap. In each case the slider's live edit is rolled back.
				parameters[4] = oldValue;
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		titleValueCycle = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		titleValueCycle.setText(parameters[4] + " " + getString(R.string.text_ms));
		TextView titleCycle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titleCycle.setText(getString(R.string.text_reading));

		cycleSliderBar = (SeekBar) layout.findViewById(R.id.cycleSliderBar);
		cycleSliderBar.setMax(950);
		seekBarMin.setText(Integer.toString(50));
		seekBarMax.setText(Integer.toString(1000));

		if (parameters.length >= 5) {
			// Slider 0..950 covers 50..1000 ms. For example, 300 ms sits at position 250.
			int progressToDisplay = parameters[4] - 50;
			cycleSliderBar.setProgress(progressToDisplay);
		}

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

		// The listener is attached only after the initial setProgress. Otherwise that call would
		// rewrite parameters[4] with a snapped value before the user touches anything.
		cycleSliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Integer division floors the position to a multiple of 50 before rounding, so it
				// only snaps downward. For example, raw progress 137 gives 100, and the cycle
				// becomes 150 ms.
				int i = Math.round(progress / 50) * 50;
				int realProgress = i + 50;
				// Moving the bar to the snapped value calls this listener again with i. Since i
				// already maps to itself, that second pass changes nothing and the re-entry stops
				// there.
				seekBar.setProgress(i);
				titleValueCycle.setText(realProgress + getString(R.string.text_ms));
				// The shared parameters array is edited live while dragging. Cancelling puts the
				// old value back, and OK sends the whole array.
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
				// Reverts the live edit made by the power slider.
				parameters[0] = oldValue;
			}

		});

		AlertDialog alertDialog = builder.create();
		View layoutTitle = inflater.inflate(R.layout.dialog_title_layout, (ViewGroup) findViewById(R.id.dialog_title_layout));
		titleValuePower = (TextView) layoutTitle.findViewById(R.id.dialog_value);
		// parameters[0] holds 100 times the shown figure, and the division drops any remainder.
		// For example, 1750 shows as 17.
		titleValuePower.setText(parameters[0] / 100 + getString(R.string.text_db));
		TextView titlePower = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		titlePower.setText(getString(R.string.text_title_power));

		powerSliderBar = (SeekBar) layout.findViewById(R.id.powerSliderBar);

		// EMRK
		if ("EMRK".equals(devicePowerType)) {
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
				progressToDisplay = parameters[0] / 100 - 10;
			} else if ("EMRKP".equals(devicePowerType) || "EMCT".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {
				progressToDisplay = parameters[0] / 100 - 5;
			}
			powerSliderBar.setProgress(progressToDisplay);
		}

		alertDialog.setCustomTitle(layoutTitle);
		alertDialog.show();

		// Attached after the initial setProgress, so opening the dialog does not rewrite
		// parameters[0].
		powerSliderBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// value compare with device type
				if ("EMRK".equals(devicePowerType)) {
					int realProgress = progress + 10;
					titleValuePower.setText(realProgress + getString(R.string.text_db));
					// Slider 0..13 maps to 10..23, stored times 100. For example, progress 7 gives
					// 17 and stores 1700.
					parameters[0] = realProgress * 100;
				} else if ("EMRKP".equals(devicePowerType) || "EMCT".equals(devicePowerType) || "EMPOSAIR".equals(devicePowerType) || ConfigurationManager.isTCPConnection() || ConfigurationManager.isOtgConnection()) {
					int realProgress = progress + 5;
					titleValuePower.setText(realProgress + getString(R.string.text_db));
					// Slider 0..25 maps to 5..30, stored times 100. For example, progress 20 gives
					// 25 and stores 2500.
					parameters[0] = realProgress * 100;
				}
			}

			public void onStartTrackingTouch(SeekBar arg0) {
			}

			public void onStopTrackingTouch(SeekBar arg0) {
			}
		});
	}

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
				// Reverts the live edit made by a list click.
				parameters[1] = oldValue;
			}

		});

		int selectedIndex;
		// The stored value 255 is shown as the first list entry, and a stored value n is shown at
		// index n + 1.
		if (parameters[1] == 255)
			selectedIndex = 0;
		else
			selectedIndex = parameters[1] + 1;

		// Build adapter for items
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.qCollisionControl, android.R.layout.simple_list_item_single_choice);
		builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				// This is the inverse of the index mapping above. Index 0 stores 255, and indices
				// 1..9 store 0..8.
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
		// 255 is displayed with the first entry's label, and any other value is displayed as its
		// raw number.
		collisionValue.setText(parameters[1] == 255 ? getResources().getStringArray(R.array.qCollisionControl)[0] : "" + parameters[1]);
		TextView collisionTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		collisionTitle.setText(getString(R.string.text_collision_controll));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}

	private void showSoundSelection() {

		int oldValue = deviceSoundValue;

		AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.alertDialog);

		builder.setPositiveButton(getString(R.string.text_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				executeSetConfigSoundCommand();
				sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
				SharedPreferences.Editor editor = sharedPref.edit();
				// The EPC-only flag is persisted only on OK. Cancelling restores deviceSoundValue
				// but leaves soundOnyEpc as last clicked in memory.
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
				// Reverts the live edit made by a list click.
				deviceSoundValue = oldValue;
			}

		});

		int arraySelection = R.array.soundSelection;
		int indiceSound = 10;

		String inventoryBufferLabel = getInventoryBufferLabel(inventoryBufferValue);

		// With the inventory buffer off, a three-entry list is used. Index 1 means sound only for
		// EPC, index 2 means the sound value is 0, and every other state shows index 0.
		if ("Off".equals(inventoryBufferLabel)) {
			arraySelection = R.array.onOffTagSelection;
			if (soundOnyEpc) {
				indiceSound = 1;
			} else {
				indiceSound = deviceSoundValue == 0 ? 2 : 0;
			}
		} else {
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

				if ("EMCT".equals(devicePowerType)) {
					// For this type the list runs in reverse of the sound value. Item 0 stores 3
					// and item 3 stores 0.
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

					// Only when the buffer label equals the second inventoryBufferSelection entry
					// does the three-entry list apply. Item 1 keeps sound at 3 but sets the
					// EPC-only flag, and any other choice clears that flag.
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
		soundValue.setText(getResources().getStringArray(arraySelection)[indiceSound]);
		TextView soundTitle = (TextView) layoutTitle.findViewById(R.id.dialog_title);
		soundTitle.setText(getString(R.string.text_title_sound));

		levelDialog = builder.create();
		levelDialog.setCustomTitle(layoutTitle);
		levelDialog.show();
	}
}
