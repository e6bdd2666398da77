package com.dravevan.embidroid.activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;
import com.dravevan.api.core.exception.EmbiDeviceException;
import com.dravevan.embidroid.ConfigurationManager;
import com.dravevan.embidroid.listener.AntennaConfigurationDialogListener;
import com.dravevan.embidroid.listener.EmbiMenuListener;
import com.dravevan.embidroid.listener.EmbiNotificationListener;
import com.dravevan.embidroid.services.EmbiLogger;

/**
 * Screen for reading and changing reader settings. Each private execute method sends one command
 * and logs any EmbiDeviceException instead of passing it on, so callers never learn whether a
 * command failed.
 */
public class ParametersActivity extends ReaderActivity implements EmbiMenuListener,
												AntennaConfigurationDialogListener,
												EmbiNotificationListener {
	
	/**
	 * Held so the Runnable in showToast can reach the activity; the toast uses the application
	 * context taken from it.
	 */
	private final Context context = this;
	/**
	 * Every int setting starts at -1 until assigned. A set command sends whatever value the field
	 * holds at that moment, -1 included.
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
	/**
	 * Needs at least five entries. Each one is sent as 1 when true and 0 when false.
	 */
	private boolean[] hidSingleModeOutputValue;
	private int readerMode = -1;
	private int searchMode = -1;
	private int session = -1;
	private int tagPop = -1;
	/**
	 * Each GPIO array is read as {drive, level}, so it needs at least two entries.
	 */
	private int gpio1Values[];
	private int gpio2Values[];
	private int gpio3Values[];
	private int gpio4Values[];
	
	private boolean antennaActivated1;
	private boolean antennaActivated2;
	private boolean antennaActivated3;
	private boolean antennaActivated4;

	/**
	 * Indexed as [antenna - 1][configuration][value]. Only value slots 0 and 1 are sent.
	 */
	private int[][][] antennasConfiguration;
	/**
	 * Needs at least five entries, passed to setConfiguration in index order 0 to 4.
	 */
	private int[] parameters;
	
	/**
	 * Toasts must be shown on the UI thread, so the call is posted there and this method can be
	 * called from any thread.
	 */
	private void showToast(final int idMessage) {
		runOnUiThread(new Runnable() {
			
			@Override
            public void run() {
				Toast.makeText(context.getApplicationContext(), idMessage, Toast.LENGTH_SHORT).show();
	        }
		});
	}
	
	/**
	 * Executes command to reset the device.
	 */
	private void executeSetDeviceReset() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setDeviceReset();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetDeviceReset : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetDeviceReset : EmbiDeviceException thrown.", e);
		}
	}	

	/**
	 * Executes getInformation command.
	 */
	private void executeGetInformation() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getInformation();	
		} catch (EmbiDeviceException e) {
			// Logged at verbose level only, without the exception.
			Log.v(TAG, "Error getting information");
		}
	}
	
	/**
	 * Executes command to get the configuration values.
	 */
	private void executeGetConfigurationCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfiguration();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigurationCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigurationCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes command to set configuration fields
	 */
	private void executeSetConfigurationCommand() {
		try {
			// Throws ArrayIndexOutOfBoundsException if parameters has fewer than five entries, and
			// NullPointerException if it was never assigned.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setConfiguration(parameters[0], parameters[1], parameters[2], parameters[3], parameters[4]);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigurationCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigurationCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes getConfigSound command.
	 */
	private void executeGetConfigSoundCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfigSound();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigSoundCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigSoundCommand : EmbiDeviceException thrown.", e);
		}	
	}

	/**
	 * Executes setConfigSound command.
	 */
	private void executeSetConfigSoundCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setConfigSound(deviceSoundValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigSoundCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigSoundCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getConfigSensor command.
	 */
	private void executeGetConfigSensorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getConfigSensor();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	private void executeGetSensorSensitivityCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getSensorSensitivity();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setConfigSensor command.
	 */
	private void executeSetConfigSensorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setConfigSensor(deviceSensorValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	private void executeSetSensorSensitivityCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setSensorSensitivity(deviceSensorSensitivityValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetConfigSensorCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	private void executeGetSensorReadTime() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getSensorReadTime();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetSensorReadTime : EmbiDeviceException thrown.", e);
		}
	}

	private void executeSetSensorReadTime() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setSensorReadTime(deviceSensorReadTime);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetSensorReadTime : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getInventoryBuffer command.
	 */
	private void executeGetInventoryBufferCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getInventoryBuffer();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetInventoryBufferCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetInventoryBufferCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setInventoryBuffer command.
	 */
	private void executeSetInventoryBufferCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setInventoryBuffer(inventoryBufferValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetInventoryBufferCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetInventoryBufferCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getCommunicationMode command.
	 */
	private void executeGetCommunicationModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getCommunicationMode();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetCommunicationModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetCommunicationModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setCommunicationMode command.
	 */
	private void executeSetCommunicationModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setCommunicationMode(communicationModeValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetCommunicationModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetCommunicationModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getHIDMode command.
	 */
	private void executeGetHidModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDMode();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setHIDMode command.
	 */
	private void executeSetHidModeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDMode(hidModeValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getHIDSingleModeSeparator command.
	 */
	private void executeGetHidSingleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDSingleModeSeparator();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setHIDSingleModeSeparator command.
	 */
	private void executeSetHidSingleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDSingleModeSeparator(hidSingleModeSeparatorValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidSingleModeSeparatorCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidSingleModeSeparatorCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getHIDSingleModeOutput command.
	 */
	private void executeGetHidSingleModeOutputCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDSingleModeOutput();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidSingleModeOutputCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidSingleModeOutputCommand : InstantiationException thrown.", e);
		}
	}

	/**
	 * Executes setHIDSingleModeOutput command.
	 */
	private void executeSetHidSingleModeOutputCommand() {
		try {
			// Booleans become 1 or 0, in the same order as the array indices.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDSingleModeOutput(hidSingleModeOutputValue[0]?1:0, hidSingleModeOutputValue[1]?1:0,
							   hidSingleModeOutputValue[2]?1:0, hidSingleModeOutputValue[3]?1:0, hidSingleModeOutputValue[4]?1:0);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidSingleModeOutputCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidSingleModeOutputCommand : InstantiationException thrown.", e);
		}
	}
	
	/**
	 * Executes getHIDMultipleModeSeparator command.
	 */
	private void executeGetHidMultipleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getHIDMultipleModeSeparator();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidModeCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setHIDMultipleModeSeparator command.
	 */
	private void executeSetHidMultipleModeSeparatorCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setHIDMultipleModeSeparator(hidMultipleModeSeparatorValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetHidMultipleModeSeparatorModeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetHidMultipleModeSeparatorModeCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes getKeyboardType command.
	 */
	private void executeGetKeyboardTypeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getKeyboardType();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetKeyboardTypeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetKeyboardTypeCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes setKeyboardType command.
	 */
	private void executeSetKeyboardTypeCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setKeyboardType(keyboardTypeValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetKeyboardTypeCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetKeyboardTypeCommand : EmbiDeviceException thrown.", e);
		}
	}
	
	/**
	 * Executes getZoneUHF command.
	 */
	private void executeGetZoneUHFCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getZoneUHF();
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeGetZoneUHFCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeGetZoneUHFCommand : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setZoneUHF command.
	 */
	private void executeSetZoneUHFCommand() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setZoneUHF(zoneUHFValue);
		} catch (EmbiDeviceException e) {
			EmbiLogger.log(Log.ERROR, TAG, "executeSetZoneUHFCommand : EmbiDeviceException thrown.");
			Log.e(TAG, "executeSetZoneUHFCommand : EmbiDeviceException thrown.", e);
		}
	}

	private void executeGetGpioConfiguration() {
		try {
			// Same pins and order as GPIO 1 to 4 in executeSetGpioConfiguration. All four share
			// one try block, so a failure skips the remaining queries.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(76);
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(77);
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(43);
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getGpioConfiguration(44);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetGpioConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	private void executeSetGpioConfiguration(int pinNumber) {
		try {
			int pin = 0;
			int drive = 0;
			int level = 0;

			// Maps the GPIO number 1 to 4 onto the device pin and reads {drive, level} from that
			// GPIO's array. This table must stay in step with the pins in
			// executeGetGpioConfiguration.
			switch (pinNumber) {
				case 1:
					pin = 76;
					drive = gpio1Values[0];
					level = gpio1Values[1];
					break;
				case 2:
					pin = 77;
					drive = gpio2Values[0];
					level = gpio2Values[1];
					break;
				case 3:
					pin = 43;
					drive = gpio3Values[0];
					level = gpio3Values[1];
					break;
				case 4:
					pin = 44;
					drive = gpio4Values[0];
					level = gpio4Values[1];
					break;
				default:
					// should not go here
					break;
			}

			// Sent even when pinNumber is outside 1 to 4, with pin, drive and level all still 0.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setGpioConfiguration(pin, drive, level);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetGpioConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getRfidConfiguration command.
	 */
	private void executeGetRfidConfiguration() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getRfidConfiguration();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetRfidConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setRfidConfiguration command.
	 */
	private void executeSetRfidConfiguration() {
		try {

			// The four values are sent in this order, each as currently held, -1 if never
			// assigned.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setRfidConfiguration(readerMode, searchMode, session, tagPop);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetRfidConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getRfidProfile command.
	 */
	private void executeGetRfidProfile() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getRfidProfile();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetRfidProfile : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setRfidProfile command.
	 */
	private void executeSetRfidProfile() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setRfidProfile(rfidProfile);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetRfidProfile : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getRfidProfileParameters command.
	 */
	private void executeGetRfidProfileParameters() {
		try {
			// Asks for the parameters of the profile held in rfidProfile, not the one on the
			// device.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getRfidProfileParameters(rfidProfile);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetRfidProfileParameters : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getChangeAntenna command.
	 */
	private void executeGetChangeAntenna() {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getChangeAntenna();
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetChangeAntenna : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setChangeAntenna command.
	 */
	private void executeSetChangeAntenna() {
		// Antenna n sets bit n - 1. For example, antennas 1 and 3 active give 1 + 4 = 5, and all
		// four give 15.
		int bitMask = (antennaActivated1?1:0) + (antennaActivated2?2:0)+ (antennaActivated3?4:0) + (antennaActivated4?8:0);
		Log.v("Antenna change", "" + bitMask);
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setChangeAntenna(bitMask);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetChangeAntenna : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes getAntennaConfiguration command.
	 *
	 * @param antenna number specified.
	 * @param configuration value specified.
	 */
	private void executeGetAntennaConfiguration(int antenna, int configuration) {
		try {
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().getAntennaConfiguration(antenna, configuration);	
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeGetAntennaConfiguration : EmbiDeviceException thrown.", e);
		}
	}

	/**
	 * Executes setAntennaConfiguration command.
	 *
	 * @param antenna number specified.
	 * @param configuration value specified.
	 */
	private void executeSetAntennaConfiguration(int antenna, int configuration) {
		try {
			// Antenna numbers start at 1, hence antenna - 1. The configuration index is used as
			// is. An index outside the array throws ArrayIndexOutOfBoundsException, which this
			// catch does not handle.
			ConfigurationManager.getEmbiAPI().getEmbiCoreAPI().setAntennaConfiguration(antenna, configuration, antennasConfiguration[antenna-1][configuration][0], antennasConfiguration[antenna-1][configuration][1]);
		} catch (EmbiDeviceException e) {
			Log.e(TAG, "executeSetAntennaConfiguration : EmbiDeviceException thrown.", e);
		}	
	}
	
	/** Return the first digit of a number.
	 */
	private int firstDigit(int x)
	{
	    // Drops the last digit until one is left, so 347 becomes 34 and then 3. Values from 0 to 9
	    // and all negative values are returned unchanged.
	    while ( x > 9 ) {
	        // while there are more than 1 digit, get rid of the least significant digit
	        x /= 10;
	    }
	    // unit-rank is the only one left.
	    return x;
	}
	
	/**
	 * Reverses the range 0 to 3, so 0 gives 3 and 1 gives 2. Any other input gives 10.
	 */
	private int getIndiceSound (int i)
	{
		int n = 0;
		switch(i)
		{
			case 0: 
				n = 3;
				break;
			case 1: 
				n = 2;
				break;
			case 2: 
				n = 1;
				break;
			case 3: 
				n = 0;
				break;
			default:
				n = 10;
		}
		return n;
	}
	
	/**
	 * Only 0 and 3 are mapped, to 1 and 0. Any other input gives 10.
	 */
	private int getIndiceLightSound (int i)
	{
		int n = 0;
		switch(i)
		{
			case 0: 
				n = 1;
				break;
			case 3: 
				n = 0;
				break;
			default:
				n = 10;
		}
		return n;
	}

	/**
	 * Turns the values 0, 2, 4 and 8 into the indices 0 to 3, so 4 gives 2. Any other input gives
	 * -1.
	 */
	private int getMillerIndex(int i)
	{
		int n = -1;
		switch(i)
		{
			case 0:
				n = 0;
				break;
			case 2:
				n = 1;
				break;
			case 4:
				n = 2;
				break;
			case 8:
				n = 3;
				break;
			default:
				n = -1;
		}
		return n;
	}

	@Override
	public void goToActivity(int position) {
		
		// Each position is tested on its own, and nothing happens while no device is connected.
		// Position 3 and any unlisted position are ignored.
		if(ConfigurationManager.isDeviceConnected() && position == 0) {
			Log.i(TAG, "goToActivity: POSTION_READ_VIEW");
			goToReadActivity();
		}
		if(ConfigurationManager.isDeviceConnected() && position == 1) {
			Log.i(TAG, "goToActivity: POSTION_FIND_VIEW");
			goToFindActivity();
		}
		if(ConfigurationManager.isDeviceConnected() && position == 2) {
			Log.i(TAG, "goToActivity: POSTION_WRITE_VIEW");	
			goToWriteActivity();
		}
		if(ConfigurationManager.isDeviceConnected() && position == 4) {
			Log.i(TAG, "goToActivity: POSITION_MOREINFO_VIEW");
			goToMoreInformationActivity();
		}

	}

	private void goToWriteActivity(){
		// Result 4 tells the calling activity to open the write screen. The read and find screens
		// use 2 and 3, and those codes must match what the caller checks.
		setResult(4);
		finish();
	}
	
	private void goToFindActivity(){
		setResult(3);
		finish();
	}
	
	private void goToReadActivity(){
		setResult(2);
		finish();
	}

}
