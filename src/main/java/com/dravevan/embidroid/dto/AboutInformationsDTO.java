/*
 * Holds a flat set of device values, mostly as Strings, plus a nullable Double latitude and
 * longitude and a three-level int array of per-antenna settings. The accessors store and return
 * exactly what they are given, with no checks or conversion, and every field is null until it is
 * set. The only logic is getEmbiDeviceAntennaConfigurationString, which renders the antenna array
 * as twenty readable lines, five per antenna.
 */
package com.dravevan.embidroid.dto;

public class AboutInformationsDTO {

	private String embiDeviceSerial;
	private String embiDeviceFirmwareVersion;
	private String embiDeviceBatteryLevel;
	private String embiDeviceMacAddress;
	/**
	 * These are boxed, so they stay null when no location was set; unboxing a null one into a
	 * double throws NullPointerException.
	 */
	private Double localizationLongitude;
	private Double localizationLatitude;
	private String embiDeviceReadingPower;
	private String embiDeviceZone;
	/**
	 * Indexed as [antenna][operation][value]. Antennas run 0 to 3; operation 0 is read, 1 is write
	 * and 2 holds the enable flag; value 0 is power in hundredths of dBm and value 1 is
	 * sensitivity. Only [i][2][0] is read from the flag row.
	 */
	private int[][][] embiDeviceAntennaConfiguration;
	private String embiDeviceSearchMode;
	private String embiDeviceReadingCycle;
	private String embiDeviceCollisionControl;
	private String embiDeviceSession;
	private String embiDeviceMiller;
	private String embiDeviceRfMode;
	private String embiDeviceSensor;
	private String embiDeviceSensorSensitivity;
	private String embiDeviceKeyboard;
	private String embiDeviceTransmitPower;
	private String embiDeviceCommunicationMode;
	private String embiDeviceHIDDisplayMode;
	private String embiDeviceSingleModeSeparator;
	private String embiDeviceSingleModeOutput;
	private String embiDeviceMultipleModeSeparator;
	private String embiDeviceTagPop;
	private String embiDeviceProfile;
	private String embiDeviceSound;
	private String embiDeviceBuffer;

	public String getEmbiDeviceProfile() {
		return embiDeviceProfile;
	}

	public void setEmbiDeviceProfile(String embiDeviceProfile) {
		this.embiDeviceProfile = embiDeviceProfile;
	}

	public String getEmbiDeviceTransmitPower() {
		return embiDeviceTransmitPower;
	}

	public void setEmbiDeviceTransmitPower(String embiDeviceTransmitPower) {
		this.embiDeviceTransmitPower = embiDeviceTransmitPower;
	}

	public String getEmbiDeviceRfMode() {
		return embiDeviceRfMode;
	}

	public void setEmbiDeviceRfMode(String embiDeviceRfMode) {
		this.embiDeviceRfMode = embiDeviceRfMode;
	}

	public String getEmbiDeviceTagPop() {
		return embiDeviceTagPop;
	}

	public void setEmbiDeviceTagPop(String embiDeviceTagPop) {
		this.embiDeviceTagPop = embiDeviceTagPop;
	}

	public String getEmbiDeviceSearchMode() {
		return embiDeviceSearchMode;
	}

	public void setEmbiDeviceSearchMode(String embiDeviceSearchMode) {
		this.embiDeviceSearchMode = embiDeviceSearchMode;
	}

	/**
	 * Returns null for a null or empty array. Otherwise it reads fixed indices, so the array needs
	 * at least four antennas, each with rows 0 and 1 holding two values and row 2 holding one, or
	 * an ArrayIndexOutOfBoundsException is thrown.
	 */
	public String getEmbiDeviceAntennaConfigurationString() {
		String result = null;
		if (embiDeviceAntennaConfiguration == null
				|| embiDeviceAntennaConfiguration.length == 0) {
			return null;
		} else {
			// Lines are appended for antennas 1 to 4 in the order enable, read power, read
			// sensitivity, write power, write sensitivity. Every line ends in a newline, so the
			// text ends with one too.
			StringBuffer builder = new StringBuffer();

			// Only the value 1 prints on; 0 or any other number prints off.
			builder.append("Embi Device - Antenna 1 - Enable - : "
					+ (embiDeviceAntennaConfiguration[0][2][0] == 1 ? "on"
							: "off") + "\n");
			// Power is stored in hundredths: 2750 / 100.0f prints as 27.5, giving "27.5dBm " with
			// a trailing space before the newline, while 3000 prints as 30.0.
			builder.append("Embi Device - Antenna 1 - Read Operation - Power : "
					+ embiDeviceAntennaConfiguration[0][0][0] / 100.0f
					+ "dBm " + "\n");
			// Sensitivity is printed as the raw int, with no unit or scaling.
			builder.append("Embi Device - Antenna 1 - Read Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[0][0][1]
					+ "\n");
			builder.append("Embi Device - Antenna 1 - Write Operation - Power : "
					+ embiDeviceAntennaConfiguration[0][1][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 1 - Write Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[0][1][1]
					+ "\n");

			// The second antenna gets the same five lines from first index 1; the later blocks use
			// 2 and 3.
			builder.append("Embi Device - Antenna 2 - Enable - : "
					+ (embiDeviceAntennaConfiguration[1][2][0] == 1 ? "on"
							: "off") + "\n");
			builder.append("Embi Device - Antenna 2 - Read Operation - Power : "
					+ embiDeviceAntennaConfiguration[1][0][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 2 - Read Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[1][0][1]
					+ "\n");
			builder.append("Embi Device - Antenna 2 - Write Operation - Power : "
					+ embiDeviceAntennaConfiguration[1][1][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 2 - Write Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[1][1][1]
					+ "\n");

			builder.append("Embi Device - Antenna 3 - Enable - : "
					+ (embiDeviceAntennaConfiguration[2][2][0] == 1 ? "on"
							: "off") + "\n");
			builder.append("Embi Device - Antenna 3 - Read Operation - Power : "
					+ embiDeviceAntennaConfiguration[2][0][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 3 - Read Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[2][0][1]
					+ "\n");
			builder.append("Embi Device - Antenna 3 - Write Operation - Power : "
					+ embiDeviceAntennaConfiguration[2][1][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 3 - Write Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[2][1][1]
					+ "\n");

			builder.append("Embi Device - Antenna 4 - Enable - : "
					+ (embiDeviceAntennaConfiguration[3][2][0] == 1 ? "on"
							: "off") + "\n");
			builder.append("Embi Device - Antenna 4 - Read Operation - Power : "
					+ embiDeviceAntennaConfiguration[3][0][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 4 - Read Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[3][0][1]
					+ "\n");
			builder.append("Embi Device - Antenna 4 - Write Operation - Power : "
					+ embiDeviceAntennaConfiguration[3][1][0] / 100.0f
					+ "dBm " + "\n");
			builder.append("Embi Device - Antenna 4 - Write Operation - Sensitivity : "
					+ embiDeviceAntennaConfiguration[3][1][1]
					+ "\n");
			result = builder.toString();
		}

		return result;
	}

	/**
	 * Returns the stored array itself, so changes made through it show up in later calls to the
	 * string method.
	 */
	public int[][][] getEmbiDeviceAntennaConfiguration() {
		return embiDeviceAntennaConfiguration;
	}

	/**
	 * Keeps the caller's reference, so later edits to that array change what this object reports.
	 */
	public void setEmbiDeviceAntennaConfiguration(
			int[][][] embiDeviceAntennaConfiguration) {
		this.embiDeviceAntennaConfiguration = embiDeviceAntennaConfiguration;
	}

	public String getEmbiDeviceMacAddress() {
		return embiDeviceMacAddress;
	}

	public void setEmbiDeviceMacAddress(String embiDeviceMacAddress) {
		this.embiDeviceMacAddress = embiDeviceMacAddress;
	}

	public String getEmbiDeviceBatteryLevel() {
		return embiDeviceBatteryLevel;
	}

	public void setEmbiDeviceBatteryLevel(String embiDeviceBatteryLevel) {
		this.embiDeviceBatteryLevel = embiDeviceBatteryLevel;
	}

	public Double getLocalizationLongitude() {
		return localizationLongitude;
	}

	public void setLocalizationLongitude(Double localizationLongitude) {
		this.localizationLongitude = localizationLongitude;
	}

	public Double getLocalizationLatitude() {
		return localizationLatitude;
	}

	public void setLocalizationLatitude(Double localizationLatitude) {
		this.localizationLatitude = localizationLatitude;
	}

	public String getEmbiDeviceSerial() {
		return embiDeviceSerial;
	}

	public void setEmbiDeviceSerial(String embiDeviceSerial) {
		this.embiDeviceSerial = embiDeviceSerial;
	}

	public String getEmbiDeviceReadingPower() {
		return embiDeviceReadingPower;
	}

	public void setEmbiDeviceReadingPower(String embiDeviceReadingPower) {
		this.embiDeviceReadingPower = embiDeviceReadingPower;
	}

	public String getEmbiDeviceCollisionControl() {
		return embiDeviceCollisionControl;
	}

	public void setEmbiDeviceCollisionControl(String embiDeviceCollisionControl) {
		this.embiDeviceCollisionControl = embiDeviceCollisionControl;
	}

	public String getEmbiDeviceSession() {
		return embiDeviceSession;
	}

	public void setEmbiDeviceSession(String embiDeviceSession) {
		this.embiDeviceSession = embiDeviceSession;
	}

	public String getEmbiDeviceReadingCycle() {
		return embiDeviceReadingCycle;
	}

	public void setEmbiDeviceReadingCycle(String embiDeviceReadingCycle) {
		this.embiDeviceReadingCycle = embiDeviceReadingCycle;
	}

	public String getEmbiDeviceSound() {
		return embiDeviceSound;
	}

	public void setEmbiDeviceSound(String embiDeviceSound) {
		this.embiDeviceSound = embiDeviceSound;
	}

	public String getEmbiDeviceBuffer() {
		return embiDeviceBuffer;
	}

	public void setEmbiDeviceBuffer(String embiDeviceBuffer) {
		this.embiDeviceBuffer = embiDeviceBuffer;
	}

	public String getEmbiDeviceSensor() {
		return embiDeviceSensor;
	}

	public void setEmbiDeviceSensor(String embiDeviceSensor) {
		this.embiDeviceSensor = embiDeviceSensor;
	}

	public String getEmbiDeviceFirmwareVersion() {
		return embiDeviceFirmwareVersion;
	}

	public void setEmbiDeviceFirmwareVersion(String embiDeviceFirmwareVersion) {
		this.embiDeviceFirmwareVersion = embiDeviceFirmwareVersion;
	}

	public String getEmbiDeviceMiller() {
		return embiDeviceMiller;
	}

	public void setEmbiDeviceMiller(String embiDeviceMiller) {
		this.embiDeviceMiller = embiDeviceMiller;
	}

	public String getEmbiDeviceZone() {
		return embiDeviceZone;
	}

	public void setEmbiDeviceZone(String embiDeviceZone) {
		this.embiDeviceZone = embiDeviceZone;
	}

	public String getEmbiDeviceCommunicationMode() {
		return embiDeviceCommunicationMode;
	}

	public void setEmbiDeviceCommunicationMode(
			String embiDeviceCommunicationMode) {
		this.embiDeviceCommunicationMode = embiDeviceCommunicationMode;
	}

	public String getEmbiDeviceHIDDisplayMode() {
		return embiDeviceHIDDisplayMode;
	}

	public void setEmbiDeviceHIDDisplayMode(String embiDeviceHIDDisplayMode) {
		this.embiDeviceHIDDisplayMode = embiDeviceHIDDisplayMode;
	}

	public String getEmbiDeviceSingleModeSeparator() {
		return embiDeviceSingleModeSeparator;
	}

	public void setEmbiDeviceSingleModeSeparator(
			String embiDeviceSingleModeSeparator) {
		this.embiDeviceSingleModeSeparator = embiDeviceSingleModeSeparator;
	}

	public String getEmbiDeviceSingleModeOutput() {
		return embiDeviceSingleModeOutput;
	}

	public void setEmbiDeviceSingleModeOutput(String embiDeviceSingleModeOutput) {
		this.embiDeviceSingleModeOutput = embiDeviceSingleModeOutput;
	}

	public String getEmbiDeviceMultipleModeSeparator() {
		return embiDeviceMultipleModeSeparator;
	}

	public void setEmbiDeviceMultipleModeSeparator(
			String embiDeviceMultipleModeSeparator) {
		this.embiDeviceMultipleModeSeparator = embiDeviceMultipleModeSeparator;
	}

	public String getEmbiDeviceSensorSensitivity() {
		return embiDeviceSensorSensitivity;
	}

	public void setEmbiDeviceSensorSensitivity(
			String embiDeviceSensorSensitivity) {
		this.embiDeviceSensorSensitivity = embiDeviceSensorSensitivity;
	}

	public String getEmbiDeviceKeyboard() {
		return embiDeviceKeyboard;
	}

	public void setEmbiDeviceKeyboard(String embiDeviceKeyboard) {
		this.embiDeviceKeyboard = embiDeviceKeyboard;
	}
}
