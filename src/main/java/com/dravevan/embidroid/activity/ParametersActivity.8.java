package com.dravevan.embidroid.activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dravevan.api.core.constants.EmbiCoreAPICommand;
import com.dravevan.api.core.dto.EmbiNotificationDTO;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.R;
import com.dravevan.embidroid.dto.AboutInformationsDTO;
import com.dravevan.embidroid.fragment.AntennaConfigurationDialog;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.utils.ParameterValueUtils;
import java.lang.reflect.Array;

/**
 * Settings screen for a connected reader. Each GET reply fills a label, stores its value in a
 * field and turns on editing for that setting. Each SET reply redraws the label from the field and
 * shows a toast. A missing reply hides the matching rows.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener,
		AntennaConfigurationDialogListener, EmbiNotificationListener {

	// region Widgets
	private RelativeLayout layoutSound, layoutSensor, layoutUHFReadingTitle,
			layoutReadingCycle, layoutCollisionControl, layoutAntennaConfiguration,
			layoutInventoryBuffer, layoutPower, layoutSession, layoutCommunicationMode,
			layoutAntennaTitle, layoutAntenna1, layoutAntenna2, layoutAntenna3, layoutAntenna4,
			layoutHIDTitle, layoutHidMode, layoutHidSingleModeSeparator, layoutHidSingleModeOutput,
			layoutHidMultipleModeSeparator, layoutKeyboardTitle, layoutKeyboardType,
			layoutSensorTitle, layoutSensorSensivity, layoutSensorReadTime, layoutZoneUHF,
			layoutGpio1, layoutGpio2, layoutGpio3, layoutGpio4, layoutGpioTitle,
			layoutProfileTitle, layoutProfileValue, layoutProfileRFMode, layoutProfileSearchMode,
			layoutProfileSession, layoutProfileTagPop, layoutMiller;

	private TextView textPowersValue, textSessionValue, textCollisionsValue,
			textReadingCycleSelection, textSoundValue,
			textCommunicationModeValue, textZoneUHFValue, textGpio1, textGpio2, textGpio3, textGpio4,
			textHidModeValue, textHidSingleModeSeparator, textHidMultipleModeSeparator,
			textHidSingleModeOutput, textKeyboardTypeValue, textSensorSensitivityValue,
			textSensorReadTime, textRfidProfileValue, textProfileRFModeValue,
			textProfileSearchModeValue, textProfileSessionValue, textProfileTagPopValue,
			textMillerValue;

	private SwitchCompat textInventoryBufferValue, textSensorValue, textAntennaValue1,
			textAntennaValue2, textAntennaValue3, textAntennaValue4;

	private View separatorSensor, separatorAntenna, separatorHID, separatorKeyboard, separatorGpio,
			separatorProfile, separatorHUF;

	// endregion

	// region Var
	private final Context context = this;

	/**
	 * -1 marks a value that has not been read from the device yet.
	 */
	private int deviceSoundValue = -1;
	private int deviceSensorValue = -1;
	private int deviceSensorSensitivityValue = -1;
	private int deviceSensorReadTime = -1;

	private String devicePowerType;

	private int inventoryBufferValue = -1;

	private Integer mCommunicationModeOldValue;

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
	 * Indexes: 0 RF power, 1 collision control, 2 session, 3 Miller value, 4 reading cycle.
	 */
	private int[] parameters;

	/**
	 * Filled from GET_RFID_PROFILE_PARAMETERS with 17 values; see the layout where it is built.
	 */
	private int[] profileParameters;

	/**
	 * One flag per element of the last GET_HID_SINGLE_MODE_OUTPUT reply.
	 */
	private boolean[] hidSingleModeOutputValue;

	private int[] gpio1Values;
	private int[] gpio2Values;
	private int[] gpio3Values;
	private int[] gpio4Values;

	private boolean antennaActivated1;
	private boolean antennaActivated2;
	private boolean antennaActivated3;
	private boolean antennaActivated4;

	private String[] infos;

	private boolean soundOnyEpc = false;

	private SharedPreferences sharedPref;

	/**
	 * Each flag stays false until the matching value has been read, and is cleared again when a
	 * read returns nothing.
	 */
	private boolean parameterEditionEnable = false;
	private boolean soundEditionEnable = false;
	private boolean inventoryBufferEditionEnable = false;
	private boolean communicationModeEditionEnable = false;
	private boolean hidModeEditionEnable = false;
	private boolean zoneUHFEditionEnable = false;
	private boolean sensorEditionEnable = false;

	/**
	 * Indexed as [antenna 0..3][operation][0 = power, 1 = sensitivity].
	 */
	private int[][][] antennasConfiguration;

	private AntennaConfigurationDialog antennaDial;

	// endregion

	@Override
	public void onMessageReceived(EmbiNotificationDTO embiNotificationDTO) {

		Log.v(TAG, "OnMessageReceived : " + embiNotificationDTO.getCommand());
		if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_INFORMATION.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {
				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();
				aboutInformationsDTO
						.setEmbiDeviceFirmwareVersion(embiNotificationDTO.getResultStringArrayData()[0]);
				aboutInformationsDTO.setEmbiDeviceMacAddress(embiNotificationDTO
						.getResultStringArrayData()[3]);
				ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_CONFIGURATION
				.getCommand()) {

			// The loading spinner is hidden whether or not values came back.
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

				// Widget changes go through runOnUiThread, which runs them on the main thread
				// whichever thread delivered the notification.
				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// 255 is shown as the automatic label. Any other value is passed through
						// firstDigit before display.
						if (parameters[1] == 255) {
							textCollisionsValue.setText(getString(R.string.text_auto));
						} else {
							textCollisionsValue.setText(Integer.toString(firstDigit(parameters[1])));
						}

						// Integer division drops the remainder: a raw 2750 is shown as 27 followed
						// by the text_db string.
						textPowersValue.setText(Integer.toString(parameters[0] / 100)
								+ getString(R.string.text_db));
						textPowersValue.setVisibility(View.VISIBLE);

						textSessionValue.setText(getSession(parameters[2]));

						// The reading cycle is shown as the raw value followed by the text_ms
						// string, for example 200 becomes "200 " plus that text.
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

			// On devices without a buffer, each handled reply launches the next request. A branch
			// that stops calling this also stops the rest of the sequence.
			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_CONFIGURATION
				.getCommand()) {

			if (embiNotificationDTO.isSuccess()) {
				// The success reply carries no values. The labels show the current contents of
				// parameters, so it must already hold the values that were sent.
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
				deviceSoundValue = embiNotificationDTO.getResultIntegerArrayData()[0];

				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The edit flag turns on only after a value has been read, so editing
						// starts from a known device value.
						if (soundOnyEpc) {
							// When the sound-on-EPC preference is set, only a device value of 3
							// keeps that label. Any other value clears the preference so it
							// matches the device.
							if (deviceSoundValue == 3) {
								textSoundValue.setText(getResources().getStringArray(
										R.array.onOffTagSelection)[1]);
							} else {
								sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
								SharedPreferences.Editor editor = sharedPref.edit();
								editor.putBoolean(getString(R.string.sound_epc), false);
								// commit writes the preference synchronously before the label is
								// set.
								editor.commit();

								textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
							}
						} else {
							textSoundValue.setText(getSound(devicePowerType, deviceSoundValue));
						}

						soundEditionEnable = true;
					}
				});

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

						inventoryBufferEditionEnable = true;

						// The switch is inverted: a device value of 0 shows as checked, and any
						// other value as unchecked.
						if (inventoryBufferValue == 0) {
							textInventoryBufferValue.setChecked(true);
						} else {
							textInventoryBufferValue.setChecked(false);
						}
					}
				});
				ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceBuffer(
						ParameterValueUtils.getBufferLabel(this,
								embiNotificationDTO.getResultIntegerArrayData()[0]));
			} else {
				this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						textInventoryBufferValue.setChecked(false);
						layoutInventoryBuffer.setVisibility(LinearLayout.GONE);
						// The switch is disabled so no write can be sent for a setting the device
						// did not report.
						textInventoryBufferValue.setEnabled(false);
						inventoryBufferEditionEnable = false;
					}
				});
				// With no reply, the about information gets the label for value 1, which matches
				// the unchecked switch.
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
				// The shown value goes back to the mode saved before the request.
				// mCommunicationModeOldValue must have been set by then, because unboxing a null
				// Integer throws NullPointerException.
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
				// The array has one entry per reply element. Only 1 maps to true; every other
				// value maps to false.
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
			// After a successful reset every setting is requested again, so the screen and the
			// about information show the device's defaults.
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

				// Devices with a buffer also get these extra reads. Devices without one are driven
				// one request at a time through launchNextMissingInformationCommand.
				if (!ConfigurationManager.getIsDeviceWithoutBuffer()) {
					ConfigurationManager.getSound();
					ConfigurationManager.getInventoryBuffer();
					// The constant comes first in equals, so a null devicePowerType simply skips
					// the sensor read.
					if ("EMPOSAIR".equals(devicePowerType)) {
						ConfigurationManager.getConfigSensor();
					}
				}
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_SERIAL_NUMBER
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				// Only the first string is used as the serial. A missing or empty result leaves
				// the stored serial as it was.
				if (embiNotificationDTO.getResultStringArrayData() != null
						&& embiNotificationDTO.getResultStringArrayData().length > 0) {
					ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceSerial(
							embiNotificationDTO.getResultStringArrayData()[0]);
				}
			}

			if (ConfigurationManager.getIsDeviceWithoutBuffer()) {
				launchNextMissingInformationCommand();
			}

		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_INFORMATION
				.getCommand()) {

			if (embiNotificationDTO.getResultStringArrayData() != null) {
				infos = embiNotificationDTO.getResultStringArrayData();
			}

			ConfigurationManager.getAboutInformationsDTO().setEmbiDeviceFirmwareVersion(infos[0]);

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

				// Element 0 picks which GPIO array is filled, and elements 1 and 2 are stored into
				// it. Any other value leaves all four arrays unchanged, but the labels are still
				// refreshed below.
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

				readerMode = embiNotificationDTO.getResultIntegerArrayData()[0];
				searchMode = embiNotificationDTO.getResultIntegerArrayData()[1];
				session = embiNotificationDTO.getResultIntegerArrayData()[2];
				tagPop = embiNotificationDTO.getResultIntegerArrayData()[3];

				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();

				aboutInformationsDTO.setEmbiDeviceRfMode(getRfidConfigurationReaderMode(readerMode));
				aboutInformationsDTO
						.setEmbiDeviceSearchMode(getRfidConfigurationSearchMode(searchMode));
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

						// Asking for the profile parameters here starts the chain that ends in
						// GET_RFID_CONFIGURATION.
						executeGetRfidProfileParameters();

						textRfidProfileValue.setText(getRfidProfile(rfidProfile));
						rfidProfileEnable = true;
					}
				});
			} else {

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
				// These locals hide the session, searchMode and tagPop fields, so this reply never
				// changes the fields. Only GET_RFID_CONFIGURATION sets them.
				int session = embiNotificationDTO.getResultIntegerArrayData()[14];
				int searchMode = embiNotificationDTO.getResultIntegerArrayData()[15];
				int tagPop = embiNotificationDTO.getResultIntegerArrayData()[16];

				Log.v("Profile", profileName + " " + minReadSenstivity + " " + maxReadSenstivity);
				// Layout: 0 profile, 1-3 read power (min, max, default), 4-6 write power, 7-9 read
				// sensitivity, 10-12 write sensitivity, 13 RF mode, 14 session, 15 search mode, 16
				// tag population. The reply must hold at least 17 values, or the reads above
				// throw.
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

				// The RFID configuration is requested only after the profile parameters arrive.
				// The order is: profile, then profile parameters, then configuration.
				executeGetRfidConfiguration();

			}
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_CHANGE_ANTENNA
				.getCommand()) {
			if (embiNotificationDTO.getResultIntegerArrayData() != null) {

				// Reply element 0 is a bit mask with one bit per antenna, lowest bit first. For
				// example 5 (binary 0101) turns on antennas 1 and 3 and turns off antennas 2 and
				// 4.
				int activated_antenna = embiNotificationDTO.getResultIntegerArrayData()[0];
				antennaActivated1 = (activated_antenna % 2 != 0) ? true : false;
				antennaActivated2 = ((activated_antenna >> 1) % 2 != 0) ? true : false;
				antennaActivated3 = ((activated_antenna >> 2) % 2 != 0) ? true : false;
				antennaActivated4 = ((activated_antenna >> 3) % 2 != 0) ? true : false;

				AboutInformationsDTO aboutInformationsDTO = ConfigurationManager
						.getAboutInformationsDTO();

				int[][][] antennaConfig = aboutInformationsDTO.getEmbiDeviceAntennaConfiguration();

				if (antennaConfig == null) {

					// The fallback is an int[4][3][2] array filled with zeros: four antennas,
					// three slots of two values each. Slots 0 and 1 hold power and sensitivity for
					// each operation. Slot 2, index 0, holds the 1/0 activation flag written just
					// below.
					int[] is = new int[] { 4, 3, 2 };
					antennaConfig = (int[][][]) Array.newInstance(Integer.TYPE, is);

				}

				// Only the activation slot is written here. The power and sensitivity slots keep
				// whatever the GET_ANTENNA_CONFIGURATION reply stored before.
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
						// The antenna switches are disabled as well as hidden, so no change can be
						// sent when the state is unknown.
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
			if (embiNotificationDTO.isSuccess()) {
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
			// The switch state is read back whether or not the save worked, so the switches show
			// the device's actual state after a failed change.
			executeGetChangeAntenna();
		}

		else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_ANTENNA_CONFIGURATION
				.getCommand()) {

			if (embiNotificationDTO.getAntennaConfigurations() != null) {

				// A single-entry reply updates one antenna and one operation. Any other length is
				// treated as a full reply covering four antennas.
				if (embiNotificationDTO.getAntennaConfigurations().length == 1) {
					int antenna = embiNotificationDTO.getAntennaConfigurations()[0].getAntennaId();
					int operation = embiNotificationDTO.getAntennaConfigurations()[0]
							.getRfOperation();
					int power = embiNotificationDTO.getAntennaConfigurations()[0]
							.getTransmitPower();
					int sensitivity = embiNotificationDTO.getAntennaConfigurations()[0]
							.getRxSensitivity();

					// Antenna ids in a single-entry reply start at 1, so they are shifted to the
					// 0-based first index. An id outside 1..4, or an operation outside the array's
					// second dimension, throws ArrayIndexOutOfBoundsException. This path updates
					// only antennasConfiguration, not the about information.
					antennasConfiguration[antenna - 1][operation][0] = power;
					antennasConfiguration[antenna - 1][operation][1] = sensitivity;

					antennaConfigurationEnable = true;

				} else {

					int antenna = 0;
					int operation = 0;
					int power = 0;
					int sensitivity = 0;

					int i = 0;
					// A full reply must hold at least four entries, or this loop throws. The first
					// index is the loop position i, not the reported antenna id, so entries must
					// arrive in antenna order.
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

					// Only operation slots 0 and 1 are copied into the about information. Slot 2
					// keeps the activation flags set by GET_CHANGE_ANTENNA.
					for (i = 0; i < 4; i++) {
						antennaConfig[i][0][0] = antennasConfiguration[i][0][0];
						antennaConfig[i][0][1] = antennasConfiguration[i][0][1];

						antennaConfig[i][1][0] = antennasConfiguration[i][1][0];
						antennaConfig[i][1][1] = antennasConfiguration[i][1][1];
					}

					aboutInformationsDTO.setEmbiDeviceAntennaConfiguration(antennaConfig);
					ConfigurationManager.setAboutInformationsDTO(aboutInformationsDTO);
				}

				// The dialog receives the same array object this activity keeps updating, so a
				// later reply changes what the dialog holds.
				if (antennaDial != null && !antennaDial.isHidden()) {
					antennaDial.changeConfiguration(antennasConfiguration);
				}
			} else {

				this.runOnUiThread(new Runnable() {

					@Override
					public void run() {

						// Turning this flag off keeps antenna configuration from being edited
						// after a failed read.
						antennaConfigurationEnable = false;

						layoutAntennaConfiguration.setVisibility(LinearLayout.GONE);
					}
				});
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.SET_ANTENNA_CONFIGURATION
				.getCommand()) {
			if (embiNotificationDTO.isSuccess()) {
				// After a successful save the configuration is read back twice, with second
				// argument 0 and then 1. The replies refresh antennasConfiguration and any open
				// dialog.
				executeGetAntennaConfiguration(0, 0);
				executeGetAntennaConfiguration(0, 1);
				showToast(R.string.text_param_saved);
			} else {
				showToast(R.string.text_param_saved_error);
			}
		} else if (embiNotificationDTO.getCommand() == EmbiCoreAPICommand.GET_BATTERY_LEVEL
				.getCommand()) {
			// An empty array is handled the same way as no data, so index 0 is read only when it
			// exists.
			if (embiNotificationDTO.getResultIntegerArrayData() != null
					&& embiNotificationDTO.getResultIntegerArrayData().length > 0) {
				menu.updateBatteryLevel(embiNotificationDTO.getResultIntegerArrayData()[0]);

			} else {
				menu.batteryInfoUnavailable();
			}
		}
	}

}
