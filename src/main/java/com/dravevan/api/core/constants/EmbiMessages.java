/*
 * Holds fixed English texts for messages about exchanges with a device: step descriptions, labels
 * that a value is meant to follow, and error texts. Every member is a public static final String
 * set from a literal, so each is a compile-time constant that Java copies into any class that
 * reads it. A changed value therefore only shows up in those classes after they are recompiled as
 * well. There is no state and no method beyond the implicit public constructor, so the order of
 * use does not matter.
 */
package com.dravevan.api.core.constants;

/**
 * Only static members are declared, so nothing here reads or writes instance state, and no
 * instance is needed to use any of the texts.
 */
public class EmbiMessages {

	/**
	 * Texts ending in a full stop read as whole sentences. Those ending in a colon, "=>", "=" or
	 * "(" are prefixes: they read as complete only once a value is appended after them.
	 */
	public static final String readRequestHeader = "Read header of request.";
	public static final String flagAnswerError = "Flag answer error !";
	public static final String clearTagList = "Clear tag list.";
	public static final String clearResponseError = "ERROR : Clear response is bad.";
	/**
	 * Ends with "=>" and no space, so a value appended directly reads as name=>value. For example,
	 * this text followed by "1.2" gives "Get VERSION MSG=>1.2". batteryLevelPrefix,
	 * getSerialNumber and getBluetoothNameResult have the same shape.
	 */
	public static final String getVersionMsg = "Get VERSION MSG=>";
	/**
	 * Ends in a colon with no trailing space. An appended value follows the colon directly unless
	 * the caller adds a space; readEmbiInfo and readEmbiParams are shaped alike.
	 */
	public static final String readEmbiVersion = "Read Embi version :";
	public static final String embiventoryInfoError = "Error when get information from Embiventory";
	public static final String getEmbiventoryInfo = "Get Embiventory informations.";
	public static final String readEmbiInfo = "Read Embi Info :";
	public static final String getEmbiventoryParams = "Get Embiventory parameters.";
	public static final String readEmbiParams = "Read Embi Parameters :";
	/**
	 * Ends with an open parenthesis, so the text is incomplete on its own and needs the appended
	 * answer, and anything that closes it, to read properly. setParamsAnswerError is built the
	 * same way.
	 */
	public static final String deviceInfoAnswerError = "Unable to get informations about devices since answer from Embiventory (";
	public static final String setEmbiventoryInfo = "Set Embiventory informations.";
	public static final String getAccessFifoStatus = "Get Access fifo status.";
	public static final String readAccessFifo = "Read Access fifo.";
	public static final String getReadLengthParam = "Get read length parameter.";
	public static final String writeAccessFifo = "Write Access fifo.";
	public static final String getDataListParam = "Get data list parameter.";
	public static final String getDataLengthParam = "Get data length parameter.";
	public static final String getBatteryLevel = "Get battery level.";
	public static final String getTypeParam = "Get type parameter.";
	public static final String getCalibrationData = "Get calibration data.";
	public static final String getLogState = "Get log state.";
	public static final String getMeasurementSetup = "Get Measurement Setup.";
	/**
	 * A single camel-case word with no spaces or punctuation, unlike the sentence-style entries
	 * around it. Its exact spelling is therefore more likely to matter than its wording.
	 */
	public static final String startInventoryCommand = "startInventory";
	public static final String embiventoryResponseError = "ERROR : Embiventory response is bad.";
	/**
	 * Each "Add ... parameter." text names one parameter by itself. The casing inside the quotes,
	 * such as "gndSwitch" or "Lower", is kept exactly as written in each literal.
	 */
	public static final String addSizeValues = "Add size values";
	public static final String addGndSwitchParam = "Add gndSwitch parameter.";
	public static final String addSelp12Param = "Add selp12 parameter.";
	public static final String addAdfParam = "Add adf parameter.";
	public static final String addDfParam = "Add df parameter.";
	public static final String addSwExtEnParam = "Add swExtEn parameter.";
	public static final String addIrlevParam = "Add irlev parameter.";
	public static final String addSelp22Param = "Add selp22 parameter.";
	public static final String addRingcalParam = "Add ringcal parameter.";
	public static final String addOffintParam = "Add offint parameter.";
	public static final String addReftcParam = "Add reftc parameter.";
	public static final String addExcresParam = "Add excres parameter.";
	/**
	 * Texts containing "Gen2 Ids SL900A" name an operation and carry no trailing full stop, unlike
	 * the "Add ... parameter." step texts next to them.
	 */
	public static final String setGen2LogLimit = "Gen2 Ids SL900A Set Log limit";
	public static final String addExtremeLowerParam = "Add extremeLower parameter.";
	public static final String addLowerParam = "Add Lower parameter.";
	public static final String addUpperParam = "Add upper parameter.";
	public static final String addExtremeLowerValueParam ="Add extremeLower parameter.";
	public static final String setGen2LogMode = "Gen2 Ids SL900A Set Log Mode";
	public static final String addRuleParam = "Add rule parameter.";
	public static final String addExt1EnableParam = "Add ext1Enable parameter.";
	public static final String addExt2EnableParam = "Add ext2Enable parameter.";
	public static final String addTempParam = "Add temp parameter.";
	public static final String addBattEnableParam = "Add battEnable parameter.";
	public static final String addLogIntervalParam = "Add logInterval parameter.";
	public static final String setGen2Password = "Gen2 Ids SL900A Set Password";
	public static final String addNewPasswordLevelParam = "Add newPasswordLevel parameter.";
	public static final String addNewPasswordParam = "Add newPassword parameter.";
	public static final String waitReader = "Wait reader.";
	/**
	 * This text and the one below are kept separate, so a null tag list and an empty tag list can
	 * be reported with different wording.
	 */
	public static final String searchNullTagListError = "Unable to search a null list of tags.";
	public static final String searchEmptyTagListError = "Unable to search an empty list of tags.";
	/**
	 * startSearchOf has no trailing space and tagCountSuffix begins with one. Joining start, count
	 * and suffix gives "Start a search of 3 tag(s)." only if the caller puts a space before the
	 * count; without it the result reads "Start a search of3 tag(s).".
	 */
	public static final String startSearchOf = "Start a search of";
	public static final String tagCountSuffix = " tag(s).";
	public static final String searchWrite = "Search write";
	/**
	 * The double space after "bad" is part of the literal. Output compared character by character
	 * must match it exactly; the error texts for tagFound4C, 4D and 4B share the same spacing.
	 */
	public static final String searchSeveralTagsError = "ERROR : Embiventory response is bad  when did an Start a search command of several tags.";
	public static final String setGen2WriteEpc = "Set Gen2 Write tag EPC";
	public static final String setGen2LockTag = "Set Gen2 Lock tag";
	public static final String setGen2ReadData = "Set Gen2 Read data";
	public static final String setGen2WriteData ="Set Gen2 write data";
	public static final String setGen2KillTag = "Set Gen2 kill tag";
	public static final String setGen2SensorValue = "Set Gen2 sensor value";
	public static final String endGen2Log = "Gen2 Ids SL900A EndLog";
	public static final String initGen2 = "Gen2 Ids SL900A Initialize";
	public static final String addDelayModeParam = "Add delayMode parameter.";
	public static final String addDelayTimeParam = "Add delayTime parameter.";
	public static final String addTimeEnableParam = "Add timeEnable parameter.";
	public static final String addNumberOfWordsParam = "Add numberOfWords parameter.";
	public static final String addBrokenWordPointerParam = "Add BrokenWordPointer parameter.";
	public static final String setGen2CalibrationData = "Gen2 Ids SL900A Set Calibration Data";
	public static final String addRawParam = "Add raw parameter.";
	public static final String addAd1Param = "Add ad1 parameter.";
	public static final String addCoarse1Param = "Add coarse1 parameter.";
	public static final String addAd2Param = "Add ad2 parameter.";
	public static final String addCoarse2Param = "Add coarse2 parameter.";
	public static final String addSerialNumber = "Add Serial Number";
	public static final String serialNumberEncodingError = "UnsupportedEncodingException for get serial number";
	/**
	 * The hex value in texts like this one is only part of the wording. Nothing in this class
	 * converts, checks or uses it as a number.
	 */
	public static final String readBluetoothName = "Read Bluetooth Name 0x2B";
	public static final String addNameParam = "Add name";
	public static final String startSingleRfidSearch = "Start to search one RFID tag: 0x4C";
	public static final String singleRfidSearchError = "ERROR : Embiventory response is bad  when did an Start a search tagFound4C command of several tags.";
	public static final String startRfidDataSearch = "Start to search data inside RFID tag: 0x4D";
	public static final String addTagParam = "Add tag.";
	public static final String rfidDataSearchError = "ERROR : Embiventory response is bad  when did an Start a search tagFound4D command of several tags.";
	public static final String startSeveralRfidSearch = "Start to search Several RFID Tags: 0x4B";
	public static final String severalRfidSearchError = "ERROR : Embiventory response is bad  when did an Start a search tagFound4B command of several tags.";
	public static final String getSerialNumber = "get serial number 0x3B=>";
	public static final String bluetoothNameEncodingError = "UnsupportedEncodingException for get Bluetooth Name 0x3B=>";
	public static final String readSerialNumber = "Read serial number 0x3B";
	/**
	 * Texts marked "(Embiconnect)" differ from the rest only in their wording; no member here
	 * carries any behaviour beyond its string value.
	 */
	public static final String startBarcode = "Start Barcode (Embiconnect): 0x6A";
	public static final String startBarcodeError = "ERROR : Embiconnect startBarcode response is bad.";
	public static final String startSeveralBarcodes = "Start several Barcode (Embiconnect): 0x6B";
	public static final String startSeveralBarcodesError = "ERROR : Embiconnect startSeveralBarcode response is bad.";
	public static final String stopBarcode = "Stop Barcode (Embiconnect): 0x6B";
	public static final String setBluetoothMode = "set Bluetooth mode: 0x6E";
	public static final String getBluetoothMode = "get Bluetooth mode: 0x64";
	public static final String readBluetoothMode = "Read Bluetooth mode: 0x64";
	public static final String setSoundMode = "set Sound mode: 0x63";
	public static final String getSoundMode = "get Sound mode: 0x66";
	public static final String readSoundMode = "read Sound mode: 0x66";
	public static final String setButtonMode = "set Button mode (Embiconnect): 0x6F";
	public static final String getButtonMode = "get Button mode (Embiconnect): 0x65";
	public static final String setGen2ShelfLife = "Gen2 Ids SL900A Set Shelf Life";
	public static final String addB0RawParam ="Add b0_raw parameter.";
	public static final String addB0TmaxParam = "Add b0_Tmax parameter.";
	public static final String addB0TminParam = "Add b0_Tmin parameter.";
	public static final String addB0TstdParam = "Add b0_Tstd parameter.";
	public static final String addB0EaParam = "Add  b0_Ea parameter.";
	public static final String addB1RawParam = "Add b1_raw parameter.";
	public static final String addB1SlInitParam = "Add b1_SLinit parameter.";
	public static final String addB1TintParam = "Add b1_Tint parameter.";
	public static final String addB1SensorIdParam = "Add b1_sensorID parameter.";
	public static final String addB1EnableNegativeParam = "Add b1_enableNegative parameter.";
	public static final String addB1AlgorithmEnableParam = "Add b1_algorithmEnable parameter.";
	public static final String setGen2SfeParams = "Gen2 Ids SL900A Set SFE Parameters";
	public static final String addRangParam = "Add rang parameter.";
	public static final String addSetiParam = "Add seti parameter.";
	public static final String addExt1Param = "Add ext1 parameter.";
	public static final String addExt2Param = "Add ext2 parameter.";
	public static final String addAutoRangEDisableParam = "Add autoRangEDisable parameter.";
	public static final String addVerifySensorIdParam = "Add verifySeNsorID parameter.";
	public static final String startGen2Log = "Gen2 Ids SL900A Start log";
	public static final String slaveModeCommand = "Slave mode: 0x2D";
	public static final String inventoryModeCommand = "Inventory mode: 0x50";
	public static final String getBatteryLevelCommand = "Get Battery level: 0x2C";
	/**
	 * A prefix ending in "=>": for example, this text followed by "80" gives "Battery level=>80".
	 */
	public static final String batteryLevelPrefix = "Battery level=>";
	public static final String getBluetoothNameResult = "get Bluetooth Name 0x2B=>";
	public static final String bluetoothNameReadError = "UnsupportedEncodingException for get Bluetooth Name 0x2B=>";
	public static final String addEpcParam = "Add epc parameter";
	public static final String readButtonMode = "Read Button mode: 0x65";
	public static final String readSensorConfig = "Read Sensor Config: 0x69";
	public static final String readBufferConfig = "Read Buffer Config: 0x44";
	public static final String readTemperature = "Read Temperature: 0x45";
	public static final String startGen2Inventory = "Start Inventory Gen2 IDS SL900A Start inventory: 0xA1";
	/**
	 * Repeats the whole startGen2Inventory wording inside "ERROR : ... response is bad.", so the
	 * two texts stay consistent only if both are edited together.
	 */
	public static final String startGen2InventoryError = "ERROR : Start Inventory Gen2 IDS SL900A Start inventory: 0xA1 response is bad.";
	public static final String stopGen2Inventory = "Stop Inventory Gen2 IDS SL900A Stop inventory: 0xA2";
	public static final String connectDeviceError = "Unable to connect device";
	public static final String waitReaderEnd = "Wait reader - End";
	/**
	 * Padded with a space on each side so it can sit between two values. For example, "CMD" + this
	 * text + "OK" gives "CMD ANSWER = OK".
	 */
	public static final String answerSeparator = " ANSWER = ";
	public static final String setParamsAnswerError = "Set parameters knows probleme since answer from Embiventory (";
	/**
	 * Labels ending in "=" have no trailing space. For example, this text followed by 4 gives
	 * "Size params =4"; tagCountLabel and readSizeLabel behave the same.
	 */
	public static final String sizeParamsLabel = "Size params =";
	public static final String tagCountLabel = "number of tag =";
	/**
	 * Ends with " :" so an appended duration follows the colon directly. For example, adding "12"
	 * gives "Message received. Treatment took :12".
	 */
	public static final String messageReceivedLabel = "Message received. Treatment took :";
	/**
	 * Begins with a space so it can be appended straight after another value; readTaskDoneLabel
	 * starts the same way.
	 */
	public static final String answerTagLabel = " ANSWER Tag= ";
	public static final String readTaskDoneLabel = " TASK READ call done.";
	public static final String readSizeLabel = "Size du read =";
	public static final String getPing = "get ping";
	public static final String readPingName = "Read ping Name 0x57";
	public static final String eventReportEncodingError = "UnsupportedEncodingException for get event report information";
	public static final String addOldEpcParam = "Add old epc parameter";
	public static final String addBankParam = "Add bank parameter";
	public static final String addNumberWordsParam = "Add number words parameter";
	public static final String addActionParam = "Add action parameter";
	public static final String addTypeParam = "Add type parameter";
	public static final String addEpcSizeParam = "Add epc size parameter";
	public static final String addEpcByteCountParam = "Add epc byte count parameter";
	public static final String addAccessPasswordParam = "Add access passsword parameter";
	public static final String addLevelParam = "Add level parameter.";
	public static final String addPasswordParam = "Add passsword parameter.";
	public static final String addFormParam = "Add form parameter.";
	public static final String addDataListParam = "Add data list";
	public static final String getAccessPasswordParam = "Get access passsword parameter.";
	public static final String getLevelParam = "Get level parameter.";
	public static final String getPasswordParam = "Get passsword parameter.";
	/**
	 * A bare word with no punctuation or detail, so any context has to come from text written
	 * around it.
	 */
	public static final String genericError = "Error";
	/**
	 * The trailing space separates this label from what follows. For example, this text followed
	 * by "AB12" gives "buildCRC AB12".
	 */
	public static final String buildCrcPrefix = "buildCRC ";
	public static final String addModeParam = "Add mode.";
	public static final String addMaskParam = "Add mask.";
	public static final String addWordAddressParam = "Add word address";
	public static final String addDataLengthParam = "add data length";
	/**
	 * The last two texts are plain step descriptions, each ending in a full stop.
	 */
	public static final String writeMessage = "Write message.";
	public static final String readAnswer = "Read answer.";

}
