/*
 * Holds the fixed values of the device protocol: the library version, byte and CRC masks, byte
 * offsets and lengths inside answer frames, status and result codes, default read profiles, and
 * prebuilt request templates. Each template is a static byte array that starts with SOF and a
 * command byte taken from EmbiCoreAPICommand, usually followed by two fixed bytes, and a public
 * static getter returns it. Three protected lists group command bytes that start an inventory,
 * start a search, or stop. All of this is static and is built once, when the class is first
 * initialized.
 */
package com.dravevan.api.core.constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and none needs an instance.
 */
public class EmbiCoreAPIConstants {
    /**
     * Compile-time constant String in major.minor.patch form, so it is inlined into classes that
     * read it; they see a new value only after they are recompiled.
     */
    public static final String EMBI_CORE_API_CORE_VERSION = "1.34.0";

    /**
     * Radix for hex text; it equals the length of HEXA_STRING, so any nibble from 0 to 15 indexes
     * exactly one digit of it.
     */
    public static final int HEXA_SIZE = 16;
    /**
     * Adding 128 maps the signed byte range -128..127 onto 0..255, for example -128 becomes 0 and
     * 127 becomes 255; 128 is also bit 7 of a byte.
     */
    public static final int BYTE_GAP = 128; // 0x0080
    /**
     * Count of distinct byte values; adding it to a negative Java byte gives the unsigned value,
     * for example (byte) 0xAA is -86 and -86 + 256 = 170, which is 0xAA.
     */
    public static final int BYTE_VALUE = 256;
    // For HEXA conversion.
    public static final String HEXA_STRING = "0123456789ABCDEF";
    /**
     * Charset name given as a String, the form that String.getBytes(String) accepts; that call
     * declares UnsupportedEncodingException, although every Java platform supports UTF-8.
     */
    public static final String UTF8 = "UTF-8";
    /**
     * Bits per byte; shifting an MSB left by OCTET and OR-ing in the LSB rebuilds a 16-bit value,
     * for example (0x01 << 8) | 0x2C = 300.
     */
    public static final int OCTET = 8;
    /**
     * Keeps the low 16 bits of an int, for example 0x1ABCD & 0xFFFF = 0xABCD, which stops a 16-bit
     * register from growing past 16 bits after a left shift.
     */
    public static final int MASK_LONG = 0x0000FFFF; // 16-bit mask.
    /**
     * Turns a sign-extended byte into 0..255: (byte) 0xAA widens to -86 as an int, and -86 & 0xFF
     * = 170.
     */
    public static final int MASK = 0x00FF; // Byte mask.
    /**
     * Bit 15 of a 16-bit value; in a bitwise CRC-16 step a set top bit means the register is
     * shifted left and XORed with the polynomial, and a clear top bit means it is only shifted.
     */
    public static final int CRC_MASK = 0x8000; // CRC mask.
    /**
     * Bit 7 of a byte; a mask that starts at 128 and is shifted right once per step visits a
     * byte's bits from most to least significant in eight steps.
     */
    public static final int CRC_INIT_BIT = 128;
    /**
     * High nibble of a byte: 0xAB & 0xF0 = 0xA0, and shifting that right by 4 gives 10, which
     * indexes 'A' in HEXA_STRING.
     */
    public static final int MASK_A = 0x00F0;
    /**
     * Low nibble of a byte: 0xAB & 0x0F = 0x0B = 11, which indexes 'B' in HEXA_STRING.
     */
    public static final int MASK_B = 0x000F;
    /**
     * Bit 4 (decimal 16), the first bit above the low nibble that MASK_B keeps.
     */
    public static final int MASK_SIGN = 0x0010;
    /**
     * Kept as a String; passed to String.split it is read as a regular expression in which '.'
     * matches any character, so it must be escaped or wrapped with Pattern.quote there.
     */
    public static final String RELEASE_SEP = ".";
    /**
     * Twelve bytes, which print as 24 hex characters when each byte becomes two HEXA_STRING
     * digits.
     */
    public static final int DEFAULT_TAG_LENGTH = 12;

    // CRC polynomial (0x1021).
    public static final int CRC_POLYNOME = 4129;
    // Read profile parameter indices.
    public static final int PARAM_POWER_INDEX = 0;
    /**
     * Positions in a five-entry read profile; in defaultReadProfile, index 1 holds 255, the same
     * value as PARAM_Q_FACTOR_AUTO_VALUE.
     */
    public static final int PARAM_Q_FACTOR_INDEX = 1;
    /**
     * Session sits at index 2, which holds 0 in the default and short profiles and 1 in the low
     * and high power profiles.
     */
    public static final int PARAM_SESSION_INDEX = 2;
    public static final int PARAM_MILLER_INDEX = 3;
    /**
     * Highest position, 4, one less than LENGTH_OF_PARAMETERS_ARRAY, so the five indices 0 to 4
     * cover a profile array exactly.
     */
    public static final int PARAM_TIME_OUT_INDEX = 4;

    /**
     * Size of each of the four read profile arrays below; each has exactly five entries, so for
     * example defaultReadProfile[PARAM_TIME_OUT_INDEX] reads 250.
     */
    public static final int LENGTH_OF_PARAMETERS_ARRAY = 5;
    // Information received.
    public static final int INFORMATIONS_VERSION_INDEX = 0;
    /**
     * Positions within an information array, counted from the version at 0.
     */
    public static final int INFORMATIONS_FIRMWARE_DATE_INDEX = 1;
    public static final int INFORMATIONS_FIRMWARE_VERSION_INDEX = 2;
    public static final int INFORMATIONS_MAC_INDEX = 3;
    public static final int INFORMATION_FIRMWARE_SERIAL_NUMBER = 4;
    public static final int INFORMATION_BLUETOOTH_FIRMWARE_VERSION = 5;
    public static final int LENGTH_INFORMATIONS_ARRAY = 5;
    // Indices in rfid protocol.
    public static final int INDEX_CMD_CODE = 1;
    /**
     * The size is split over two bytes as MSB then LSB, so size = msb * 256 + lsb; for example
     * 0x00 and 0x1A give 26.
     */
    public static final int INDEX_SIZE_MSB = 3;
    public static final int INDEX_SIZE_LSB = 4;
    /**
     * Holds the result code; the COMMAND_FLAG_* constants name the values, such as 0x00 for
     * success and 0x01 for a bad CRC.
     */
    public static final int INDEX_FLAG_RESULT_ANSWER = 2;
    public static final int INDEX_VERSION_INFORMATION_ANSWER = 5;
    public static final int INDEX_DATA_SIZE_ANSWER = 3;
    /**
     * First data byte; it equals LENGTH_OF_READ_TAG_FOUND_HEADER, so the data follows straight
     * after a header at offsets 0 to 4. This is also why most single-value offsets below are 5.
     */
    public static final int INDEX_DATA_ANSWER = 5;
    public static final int INDEX_TAG_SIZE = 5;
    /**
     * Major and minor release are single bytes at 5 and 6; for example bytes 0x01 and 0x22 stand
     * for release 1 and 34.
     */
    public static final int INDEX_MAJOR_RELEASE = 5;
    public static final int INDEX_MINOR_RELEASE = 6;
    /**
     * In an event frame the ID is an MSB/LSB pair at 5 and 6, the info size an MSB/LSB pair at 7
     * and 8, and the info bytes begin at 9; with size bytes 0x00, 0x04 the info spans offsets 9 to
     * 12.
     */
    public static final int INDEX_EVENTR_INFO_SIZE_MSB = 7;
    public static final int INDEX_EVENTR_INFO_SIZE_LSB = 8;
    public static final int INDEX_EVENTR_ID_MSB = 5;
    public static final int INDEX_EVENTR_ID_LSB = 6;
    public static final int INDEX_EVENTR_INFO = 9;
    public static final int INDEX_BATTERY_LEVEL = 5;
    /**
     * The SGTIN offset and LENGTH_OF_SGTIN are both 16, so the field spans offsets 16 to 31.
     */
    public static final int INDEX_PARAMETER_SGTIN = 16;
    public static final int INDEX_PARAMETER_TAG_FOUND = 5;
    public static final int INDEX_PARAMETER_GET_BUTTON_MODE = 5;
    public static final int INDEX_PARAMETER_SERIAL_NUMBER = 5;
    public static final int INDEX_PARAMETER_BLUETOOTH_NAME = 5;
    /**
     * Starting at 27 with LENGTH_INFORMATION_SERIAL_NUMBER of 16 bytes, the serial number spans 27
     * to 42 and ends right before INDEX_BLUETOOTH_FIRMWARE at 43.
     */
    public static final int INDEX_FIRMWARE_SERIAL_NUMBER = 27;
    /**
     * Starting at 15 with LENGTH_MAC_ADDRESS of 12 bytes, the MAC spans 15 to 26 and ends right
     * before the serial number at 27.
     */
    public static final int INDEX_FIRMWARE_MAC_ADDRESS_ANSWER = 15;
    /**
     * Date fields start at 7, then the month at 9 and the year at 11, and the MAC follows at 15;
     * the gaps between these starts are 2, 2 and 4 bytes.
     */
    public static final int INDEX_FIRMWARE_DATE_INFORMATION_ANSWER = 7;
    public static final int INDEX_FIRMWARE_DATE_YEAR_ANSWER = 11;
    public static final int INDEX_FIRMWARE_DATE_MONTH_INFORMATION_ANSWER = 9;
    /**
     * Build number as an MSB/LSB pair at 7 and 8, so bytes 0x01 and 0x00 give 256; these offsets
     * coincide with the date offsets above.
     */
    public static final int INDEX_BUILD_NUMBER_MSB = 7;
    public static final int INDEX_BUILD_NUMBER_LSB = 8;
    public static final int INDEX_PARAMETER_GET_BUFFER_CONFIG = 5;
    public static final int INDEX_PARAMETER_GET_SOUND_MODE = 5;
    public static final int INDEX_PARAMETER_GET_BLUETOOTH_MODE = 5;
    /**
     * Starting at 43 with LENGTH_INFORMATION_BLUETOOTH_FIRMWARE of 12 bytes, the Bluetooth
     * firmware field spans 43 to 54.
     */
    public static final int INDEX_BLUETOOTH_FIRMWARE = 43;
    public static final int INDEX_PARAMETER_GET_DEVICE_MODE = 5;
    public static final int INDEX_PARAMETER_GET_SENSOR_CONFIG = 5;
    public static final int INDEX_PARAMETER_GET_TEMPERATURE = 5;
    /**
     * The GPIO answer holds pin number, drive and level in three consecutive bytes, offsets 5, 6
     * and 7.
     */
    public static final int INDEX_GET_GPIO_CONFIGURATION_PIN_NUMBER = 5;
    public static final int INDEX_GET_GPIO_CONFIGURATION_PIN_DRIVE = 6;
    public static final int INDEX_GET_GPIO_CONFIGURATION_PIN_LEVEL = 7;
    /**
     * Five single-byte output settings at consecutive offsets 5 to 9, one per field: EPC, EAN,
     * serial number, TID and user data.
     */
    public static final int INDEX_HID_SINGLE_MODE_OUTPUT_EPC = 5;
    public static final int INDEX_HID_SINGLE_MODE_OUTPUT_EAN = 6;
    public static final int INDEX_HID_SINGLE_MODE_OUTPUT_SERIAL_NUMBER = 7;
    public static final int INDEX_HID_SINGLE_MODE_OUTPUT_TID = 8;
    public static final int INDEX_HID_SINGLE_MODE_OUTPUT_DATA_USER = 9;
    public static final int INDEX_HID_MULTIPLE_MODE_OUTPUT_VALUE = 4;
    // Byte Size.
    public static final int LENGTH_OF_PARAMETERS_ANSWER = 11;
    /**
     * Byte counts rather than positions, unlike the INDEX_ values above.
     */
    public static final int LENGTH_OF_BUFFER_CONTENTS_HEADER = 7;
    public static final int LENGTH_OF_SGTIN = 16;
    public static final int LENGTH_OF_INFORMATION_ANSWER = 30;
    public static final int LENGTH_INFORMATION_SERIAL_NUMBER = 16;
    /**
     * Twelve bytes, the same as DEFAULT_TAG_LENGTH and LENGTH_INFORMATION_BLUETOOTH_FIRMWARE.
     */
    public static final int LENGTH_MAC_ADDRESS = 12;
    public static final int LENGTH_INFORMATION_BLUETOOTH_FIRMWARE = 12;
    public static final int RESQUEST_RFIDS_SEARCH_SIZE = 5;

    // RKT defines
    public static final int LENGTH_OF_ACCESS_FIFO_WRITE_PARAMETERS_MESSAGE = 11;
    /**
     * Six more than LENGTH_OF_ACCESS_FIFO_WRITE_PARAMETERS_MESSAGE (17 against 11).
     */
    public static final int LENGTH_OF_ACCESS_FIFO_WRITE_PARAMETERS_EPC_EPCSIZE = 17;
    public static final int LENGHT_OF_GET_BATTERY_LEVEL = 7;
    // Antenna config
    public static final int ANTENNA_CONFIGURATION_SIZE_FOR_ANTENNA = 6;

    // Device status.
    public static final int DEVICE_STATUS_NONE = 0x00;
    public static final int DEVICE_STATUS_START_INVENTORY = 0x01;
    public static final int DEVICE_STATUS_STOP = 0x02;
    /**
     * A long with no unit fixed here; the unit comes from the code that uses it.
     */
    public static final long TIME_OUT = 3;
    /**
     * 64 bytes, four times LENGTH_OF_SGTIN.
     */
    public static final int SGTIN_BUFFER_SIZE = 64;
    /**
     * Same 20-byte size as LENGHT_OF_SET_SERIAL_NUMBER.
     */
    public static final int LENGHT_OF_SET_BLUETOOTH_NAME_2A = 20;
    public static final int LENGHT_OF_SET_SERIAL_NUMBER = 20;
    public static final int LENGTH_OF_DEFAULT_HEADER = 6;
    /**
     * Five header bytes at offsets 0 to 4, so tag data begins at INDEX_PARAMETER_TAG_FOUND, which
     * is 5.
     */
    public static final int LENGTH_OF_READ_TAG_FOUND_HEADER = 5;
    /**
     * The cast is required because 0xAA (170) exceeds Byte.MAX_VALUE, and the stored value is -86.
     * As a compile-time constant it is inlined into every template below, whatever the field
     * order.
     */
    public static final byte SOF = (byte) 0xAA;
    // Types of devices
    public static final String DEVICE_TYPE_TROLLEY_OPEN = "embiTrolleyOpen";
    /**
     * Device types are plain identifier strings, compared by content; String.equals is
     * case-sensitive, so the same letters in another case do not match.
     */
    public static final String DEVICE_TYPE_VENTORY = "embiVentory";
    public static final String DEVICE_TYPE_VENTORY_2 = "embiVentory2";
    public static final String DEVICE_TYPE_VENTORY_POWER = "embiVentoryPower";
    public static final String DEVICE_TYPE_WAY_INDUSTRY = "embiWayIndustry";
    public static final String DEVICE_TYPE_CONNECT = "embiConnect";
    public static final String DEVICE_TYPE_POS = "embiPos";
    public static final String DEVICE_TYPE_POS_AIR = "embiPosAir";
    public static final String DEVICE_TYPE_WAY_OPEN = "embiWayOpen";
    public static final String DEVICE_TYPE_STATION_UNSHIELDED = "embiStationUnshielded";
    public static final String DEVICE_TYPE_STATION_SHIELDED = "embiStationShielded";
    // Read profiles: {power, Q factor, session, Miller, time out}.
    // Default antenna Read Profile.
    protected static final int[] defaultReadProfile = new int[]{2600, 255, 0, 4, 250};
    // Low power antenna Read Profile.
    protected static final int[] lowPowerReadProfile = new int[]{2300, 255, 1, 4, 250};
    // High power antenna Read Profile.
    protected static final int[] highPowerReadProfile = new int[]{2700, 255, 1, 4, 250};
    // Short antenna Read Profile.
    protected static final int[] shortReadProfile = new int[]{1300, 255, 0, 4, 250};
    // Number of tags in the list in the module. 10 tags max.
    public static final int NUMBER_MAX_OF_TAGS_IN_LIST = 10;
    // Connection states
    public static final int STATE_NONE = 0; // we're doing nothing
    /**
     * Negative, so it cannot collide with the non-negative states; no state here uses the value 1.
     */
    public static final int STATE_DISCONNETED = -1; // Tag used to detect disconnection of device.
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3; // now connected to a remote device
    // Key names received from the EmbiCoreApi Handler
    public static final String SGTIN = "SGTIN";
    public static final String DEVICE_TYPE_UNKNOWN = "UNKNOWN";
    public static final String TOAST = "toast";
    public static final String BARCODE = "barCode";
    // Memory banks
    public static final int BANK_RESERVED = 0;
    /**
     * Bank numbers 0 to 3 follow the EPC Gen2 memory layout: reserved, EPC, TID, then user memory.
     */
    public static final int BANK_EPC = 1;
    public static final int BANK_TID = 2;
    public static final int BANK_USER_MEMORY = 3;
    /**
     * Result codes found at INDEX_FLAG_RESULT_ANSWER; codes 4 to 7 have no constant here, and 0x08
     * is the next one named.
     */
    public static final int COMMAND_FLAG_SUCCESS = 0x00;
    public static final int COMMAND_FLAG_BAD_CRC = 0x01;
    public static final int COMMAND_FLAG_BAD_PARAMETER = 0x02;
    public static final int COMMAND_FLAG_INVALID_COMMAND = 0x03;
    public static final int COMMAND_FLAG_FRAME_ALREADY_IN_PROGRESS = 0x08;
    /**
     * 255, the value that all four read profiles carry at PARAM_Q_FACTOR_INDEX.
     */
    public static final int PARAM_Q_FACTOR_AUTO_VALUE = 0x00FF;
    /**
     * Region codes are two-character strings rather than ints, so the leading zero is kept ("05",
     * not 5) and they must be compared with equals.
     */
    public static final String UHF_REGION_EUROPE = "00";
    public static final String UHF_REGION_CHINA = "01";
    public static final String UHF_REGION_NORTH_AMERICA = "02";
    public static final String UHF_REGION_KOREA = "03";
    public static final String UHF_REGION_BRAZIL = "04";
    public static final String UHF_REGION_INDONESIA = "05";
    public static final String UHF_REGION_TAIWAN = "06";
    public static final String UHF_REGION_MALAISIA = "07";
    /**
     * Templates share one layout: SOF at index 0, the command byte at index 1 (INDEX_CMD_CODE),
     * then for four-byte templates two fixed bytes such as 0x00, 0x01. Each getCommand() call runs
     * during class initialization, so EmbiCoreAPICommand is initialized when this class first is.
     */
    private static final byte[] setHidCarrierReturnMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_HID_CARRIER_RETURN.getCommand(), 0x00, 0x01};
    private static final byte[] getHidCarrierReturnMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_HID_CARRIER_RETURN.getCommand(), 0x00, 0x00};
    /**
     * Only SOF and the command byte; with no trailing pair, every later byte of the frame comes
     * from the code that builds it from this template.
     */
    private static final byte[] setBluetoothPinCodeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_BLUETOOTH_PIN_CODE.getCommand()};
    private static final byte[] setSpecialModeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_SPECIAL_MODE.getCommand(), 0x00, 0x01};
    /**
     * Trailing 0x03 is the same count as the GPIO answer fields at offsets 5 to 7.
     */
    private static final byte[] setGpioConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_GPIO_CONFIGURATION.getCommand(), 0x00, 0x03};
    private static final byte[] getGpioConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_GPIO_CONFIGURATION.getCommand(), 0x00, 0x01};
    /**
     * Trailing 0x05 is the same count as the HID single-mode output offsets, 5 through 9.
     */
    private static final byte[] setHidSingleModeOutputMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_HID_SINGLE_MODE_OUTPUT.getCommand(), 0x00, 0x05};
    private static final byte[] getHidSingleModeOutputMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_HID_SINGLE_MODE_OUTPUT.getCommand(), 0x00, 0x00};
    private static final byte[] setHidSingleModeSeparatorMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_HID_SINGLE_MODE_SEPARATOR.getCommand(), 0x00, 0x01};
    private static final byte[] getHidSingleModeSeparatorMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_HID_SINGLE_MODE_SEPARATOR.getCommand(), 0x00, 0x00};
    private static final byte[] setHidMultipleModeSeparatorMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_HID_MULTIPLE_MODE_SEPARATOR.getCommand(), 0x00, 0x01};
    private static final byte[] getHidMultipleModeSeparatorMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_HID_MULTIPLE_MODE_SEPARATOR.getCommand(), 0x00, 0x00};
    /**
     * The trailing pair differs per command: 0x05 here, 0x07 in setConfigurationMessage, and 0x00
     * in most get templates.
     */
    private static final byte[] setRfidConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_RFID_CONFIGURATION.getCommand(), 0x00, 0x05};
    private static final byte[] getRfidConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_RFID_CONFIGURATION.getCommand(), 0x00, 0x00};
    private static final byte[] setRfidProfileMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_RFID_PROFILE.getCommand(), 0x00, 0x01};
    private static final byte[] getRfidProfileMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_RFID_PROFILE.getCommand(), 0x00, 0x00};
    private static final byte[] eraseTagListMessage = new byte[]{SOF, EmbiCoreAPICommand.ERASE_TAG_LIST.getCommand(), 0x00, 0x00};
    /**
     * Start, start v2 and stop templates differ only in the command byte; all three end with 0x00,
     * 0x00.
     */
    private static final byte[] startInventoryMessage = new byte[]{SOF, EmbiCoreAPICommand.START_INVENTORY.getCommand(), 0x00, 0x00};
    private static final byte[] startInventoryV2Message = new byte[]{SOF, EmbiCoreAPICommand.START_INVENTORY_v2.getCommand(), 0x00, 0x00};
    private static final byte[] stopOperationMessage = new byte[]{SOF, EmbiCoreAPICommand.STOP_OPERATION.getCommand(), 0x00, 0x00};
    private static final byte[] getFirmwareVersionMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_FIRMWARE_VERSION.getCommand(), 0x00, 0x00};
    private static final byte[] getInformationMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_INFORMATION.getCommand(), 0x00, 0x00};
    private static final byte[] getConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_CONFIGURATION.getCommand(), 0x00, 0x00};
    private static final byte[] setConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_CONFIGURATION.getCommand(), 0x00, 0x07};
    private static final byte[] getRfidProfileParametersMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_RFID_PROFILE_PARAMETERS.getCommand(), 0x00, 0x01};
    /**
     * Gen2 sensor-tag templates carry larger trailing values than the general ones, from 0x1A (26)
     * up to 0x32 (50) in gen2Sl900aSetCalibrationDataMessage.
     */
    private static final byte[] gen2Sl900aAccessFifoStatusMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_ACCESS_FIFO_STATUS.getCommand(), 0x00, 0x1A};
    private static final byte[] gen2Sl900aAccessFifoReadMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_ACCESS_FIFO_READ.getCommand(), 0x00, 0x1B};
    /**
     * Two bytes long, unlike the four-byte access FIFO status and read templates around it.
     */
    private static final byte[] gen2Sl900aAccessFifoWriteMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_ACCESS_FIFO_WRITE.getCommand()};
    private static final byte[] gen2Sl900aGetBatteryLevelMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_BATTERY_LEVEL.getCommand(), 0x00, 0x1B};
    private static final byte[] gen2Sl900aGetCalibrationDataMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_CALIBRATION_DATA.getCommand(), 0x00, 0x1A};
    private static final byte[] gen2Sl900aGetLogStateMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_LOG_STATE.getCommand(), 0x00, 0x1A};
    private static final byte[] gen2Sl900aGetMeasurementSetupMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_MEASUREMENT_SETUP.getCommand(), 0x00, 0x1A};
    private static final byte[] gen2Sl900aGetSensorValueMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_GET_SENSOR_VALUE.getCommand(), 0x00, 0x1B};
    private static final byte[] gen2Sl900aEndLogMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_END_LOG.getCommand(), 0x00, 0x1A};
    /**
     * Trailing 0x21 is 33.
     */
    private static final byte[] gen2Sl900aInitializeMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_INITIALIZE.getCommand(), 0x00, 0x21};
    private static final byte[] gen2Sl900aSetCalibrationDataMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_SET_CALIBRATION_DATA.getCommand(), 0x00, 0x32};
    private static final byte[] gen2Sl900aSetLogLimitMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_SET_LOG_LIMIT.getCommand(), 0x00, 0x22};
    private static final byte[] gen2Sl900aSetLogModeMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_SET_LOG_MODE.getCommand(), 0x00, 0x22};
    private static final byte[] gen2Sl900aSetPasswordMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_SET_PASSWORD.getCommand(), 0x00, 0x1F};
    private static final byte[] gen2Sl900aSetShelfLifeMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_SET_SHELF_LIFE.getCommand(), 0x00, 0x2D};
    private static final byte[] gen2Sl900aSetSfeParametersMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_SET_SFE_PARAMETERS.getCommand(), 0x00, 0x24};
    private static final byte[] gen2Sl900aStartLogMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_START_LOG.getCommand(), 0x00, 0x1A};
    private static final byte[] setSlaveOrMasterModeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_SLAVE_OR_MASTER_MODE.getCommand(), 0x00, 0x01};
    private static final byte[] setInventoryModeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_INVENTORY_MODE.getCommand(), 0x00, 0x01};
    private static final byte[] getBatteryLevelMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_BATTERY_LEVEL.getCommand(), 0x00, 0x00};
    private static final byte[] getProductNameMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_PRODUCT_NAME.getCommand(), 0x00, 0x00};
    private static final byte[] triggerBootloaderMessage = new byte[]{SOF, EmbiCoreAPICommand.TRIGGER_BOOTLOADER.getCommand(), 0x00, 0x00};
    private static final byte[] setProductNameMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_PRODUCT_NAME.getCommand()};
    /**
     * Trailing 0x0C is 12, the value of DEFAULT_TAG_LENGTH; the with-mask template below carries
     * 0x18, twice that.
     */
    private static final byte[] startSearchTagMessage = new byte[]{SOF, EmbiCoreAPICommand.START_SEARCH_TAG.getCommand(), 0x00, 0x0C};
    private static final byte[] startSearchTagWithMaskMessage = new byte[]{SOF, EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand(), 0x00, 0x18};
    private static final byte[] startSingleBarcodeMessage = new byte[]{SOF, EmbiCoreAPICommand.START_SINGLE_BARCODE.getCommand(), 0x00, 0x00};
    private static final byte[] startMultipleBarcodeMessage = new byte[]{SOF, EmbiCoreAPICommand.START_MULTIPLE_BARCODE.getCommand(), 0x00, 0x00};
    private static final byte[] gen2Sl900aStartInventoryMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_START_INVENTORY.getCommand(), 0x00, 0x00};
    private static final byte[] gen2Sl900aStopInventoryMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_IDS_SL900A_STOP_INVENTORY.getCommand(), 0x00, 0x00};
    private static final byte[] stopBarcodeMessage = new byte[]{SOF, EmbiCoreAPICommand.STOP_BARCODE.getCommand(), 0x00, 0x00};
    private static final byte[] setCommunicationModeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_COMMUNICATION_MODE.getCommand(), 0x00, 0x01};
    private static final byte[] getCommunicationModeMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_COMMUNICATION_MODE.getCommand(), 0x00, 0x00};
    private static final byte[] setConfigSoundMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_CONFIG_SOUND.getCommand(), 0x00, 0x01};
    private static final byte[] getConfigSoundMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_CONFIG_SOUND.getCommand(), 0x00, 0x00};
    private static final byte[] setRegionUhfMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_REGION_UHF.getCommand(), 0x00, 0x01};
    private static final byte[] getRegionUhfMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_REGION_UHF.getCommand(), 0x00, 0x00};
    private static final byte[] setChangeAntennaMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_CHANGE_ANTENNA.getCommand(), 0x00, 0x01};
    private static final byte[] getChangeAntennaMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_CHANGE_ANTENNA.getCommand(), 0x00, 0x00};
    private static final byte[] setLedControlMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_LED_CONTROL.getCommand(), 0x00, 0x02};
    private static final byte[] getLedControlMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_LED_CONTROL.getCommand(), 0x00, 0x01};
    private static final byte[] setCommunicationBaudrateMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_COMMUNICATION_BAUDRATE.getCommand(), 0x00, 0x02};
    private static final byte[] getCommunicationBaudrateMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_COMMUNICATION_BAUDRATE.getCommand(), 0x00, 0x01};
    private static final byte[] setButtonConfigMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_BUTTON_CONFIG.getCommand(), 0x00, 0x01};
    private static final byte[] getButtonConfigMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_BUTTON_CONFIG.getCommand(), 0x00, 0x00};
    private static final byte[] eraseTagSelectionMessage = new byte[]{SOF, EmbiCoreAPICommand.ERASE_TAG_SELECTION.getCommand()};
    private static final byte[] getKeyboardTypeMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_KEYBOARD_TYPE.getCommand(), 0x00, 0x00};
    private static final byte[] setKeyboardTypeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_KEYBOARD_TYPE.getCommand(), 0x00, 0x01};
    private static final byte[] getSerialNumberMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_SERIAL_NUMBER.getCommand(), 0x00, 0x00};
    private static final byte[] getBufferContentsMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_BUFFER_CONTENTS.getCommand(), 0x00, 0x00};
    /**
     * Two-byte template; its command is also a member of searchStartCommands.
     */
    private static final byte[] startSearchTagListMessage = new byte[]{SOF, EmbiCoreAPICommand.START_SEARCH_TAG_LIST.getCommand()};
    private static final byte[] pingMessage = new byte[]{SOF, EmbiCoreAPICommand.PING.getCommand(), 0x00, 0x00};
    private static final byte[] getButtonStatusMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_BUTTON_STATUS.getCommand(), 0x00, 0x00};
    private static final byte[] setDeviceResetMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_DEVICE_RESET.getCommand(), 0x00, 0x00};
    private static final byte[] setConfigSensorMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_CONFIG_SENSOR.getCommand(), 0x00, 0x01};
    private static final byte[] getConfigSensorMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_CONFIG_SENSOR.getCommand(), 0x00, 0x00};
    private static final byte[] setInventoryBufferMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_INVENTORY_BUFFER.getCommand(), 0x00, 0x01};
    private static final byte[] getInventoryBufferMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_INVENTORY_BUFFER.getCommand(), 0x00, 0x00};
    private static final byte[] beepRequestMessage = new byte[]{SOF, EmbiCoreAPICommand.BEEP_REQUEST.getCommand(), 0x00, 0x00};
    private static final byte[] getTemperatureMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_TEMPERATURE.getCommand(), 0x00, 0x00};
    private static final byte[] getSensorSensitivityMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_SENSOR_SENSITIVITY.getCommand(), 0x00, 0x00};
    private static final byte[] setSensorSensitivityMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_SENSOR_SENSITIVITY.getCommand(), 0x00, 0x01};
    /**
     * This select filter template and the eight continuous and unitary read, write, kill and lock
     * templates after it all stop after the command byte.
     */
    private static final byte[] gen2SetSelectFilterMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_SET_SELECT_FILTER.getCommand()};
    private static final byte[] gen2GetSelectFilterMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_GET_SELECT_FILTER.getCommand(), 0x00, 0x00};
    private static final byte[] gen2ContinuousReadMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_CONTINUOUS_READ_OPERATION.getCommand()};
    private static final byte[] gen2ContinuousWriteMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_CONTINUOUS_WRITE_OPERATION.getCommand()};
    private static final byte[] gen2ContinuousKillMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_CONTINUOUS_KILL_OPERATION.getCommand()};
    private static final byte[] gen2ContinuousLockMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_CONTINUOUS_LOCK_OPERATION.getCommand()};
    private static final byte[] gen2UnitaryReadMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_UNITARY_READ_OPERATION.getCommand()};
    private static final byte[] gen2UnitaryWriteMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_UNITARY_WRITE_OPERATION.getCommand()};
    private static final byte[] gen2UnitaryKillMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_UNITARY_KILL_OPERATION.getCommand()};
    private static final byte[] gen2UnitaryLockMessage = new byte[]{SOF, EmbiCoreAPICommand.GEN2_UNITARY_LOCK_OPERATION.getCommand()};
    private static final byte[] getHidModeMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_HID_MODE.getCommand(), 0x00, 0x00};
    private static final byte[] setHidModeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_HID_MODE.getCommand(), 0x00, 0x01};
    private static final byte[] setEpcSizeAndBufferSizeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_EPC_SIZE_AND_BUFFER_SIZE.getCommand(), 0x00, 0x02};
    private static final byte[] getEpcSizeAndBufferSizeMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_EPC_SIZE_AND_BUFFER_SIZE.getCommand(), 0x00, 0x00};
    private static final byte[] getZoneUhfMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_ZONE_UHF.getCommand(), 0x00, 0x00};
    private static final byte[] setZoneUhfMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_ZONE_UHF.getCommand(), 0x00, 0x01};
    private static final byte[] getWritePowerMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_WRITE_POWER.getCommand(), 0x00, 0x00};
    private static final byte[] setWritePowerMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_WRITE_POWER.getCommand(), 0x00, 0x02};
    /**
     * All three search templates here are two bytes long.
     */
    private static final byte[] searchSingleTagMessage = new byte[]{SOF, EmbiCoreAPICommand.SEARCH_SINGLE_TAG.getCommand()};
    private static final byte[] searchSingleTagWithMaskMessage = new byte[]{SOF, EmbiCoreAPICommand.SEARCH_SINGLE_TAG_WITH_MASK.getCommand()};
    private static final byte[] searchMultipleTagMessage = new byte[]{SOF, EmbiCoreAPICommand.SEARCH_MULTIPLE_TAG.getCommand()};
    private static final byte[] getChannelMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_CHANNEL.getCommand(), 0x00, 0x00};
    private static final byte[] setChannelMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_CHANNEL.getCommand(), 0x00, 0x01};
    private static final byte[] getFrequencyListMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_FREQUENCY_LIST.getCommand(), 0x00, 0x00};
    /**
     * Trailing 0x06 equals ANTENNA_CONFIGURATION_SIZE_FOR_ANTENNA.
     */
    private static final byte[] setAntennaConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_ANTENNA_CONFIGURATION.getCommand(), 0x00, 0x06};
    private static final byte[] getAntennaConfigurationMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_ANTENNA_CONFIGURATION.getCommand(), 0x00, 0x02};
    private static final byte[] setSensorReadTimeMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_SENSOR_READ_TIME.getCommand(), 0x00, 0x01};
    private static final byte[] getSensorReadTimeMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_SENSOR_READ_TIME.getCommand(), 0x00, 0x00};
    private static final byte[] getTcpPortNumberMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_TCP_PORT_NUMBER.getCommand(), 0x00, 0x00};
    private static final byte[] setTcpPortNumberMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_TCP_PORT_NUMBER.getCommand(), 0x00, 0x02};
    private static final byte[] getReadBehaviourMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_READ_BEHAVIOUR.getCommand(), 0x00, 0x01};
    private static final byte[] setReadBehaviourMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_READ_BEHAVIOUR.getCommand(), 0x00, 0x05};
    private static final byte[] getAntennaSwitchSequenceMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_ANTENNA_SWITCH_SEQUENCE.getCommand(), 0x00, 0x00};
    /**
     * The set antenna switch sequence and group templates are two bytes, while their get
     * counterparts carry trailing pairs.
     */
    private static final byte[] setAntennaSwitchSequenceMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_ANTENNA_SWITCH_SEQUENCE.getCommand()};
    private static final byte[] getAntennaSwitchGroupMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_ANTENNA_SWITCH_GROUP.getCommand(), 0x00, 0x01};
    private static final byte[] setAntennaSwitchGroupMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_ANTENNA_SWITCH_GROUP.getCommand()};
    private static final byte[] getPerformanceSettingsMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_PERFORMANCE_SETTINGS.getCommand(), 0x00, 0x01};
    private static final byte[] setPerformanceSettingsMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_PERFORMANCE_SETTINGS.getCommand(), 0x00, 0x05};
    private static final byte[] setFrequencyListMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_FREQUENCY_LIST.getCommand()};
    private static final byte[] getDeviceActionsMessage = new byte[]{SOF, EmbiCoreAPICommand.GET_DEVICE_ACTIONS.getCommand(), 0x00, 0x01};
    private static final byte[] setDeviceActionsMessage = new byte[]{SOF, EmbiCoreAPICommand.SET_DEVICE_ACTIONS.getCommand(), 0x00, 0x05};


    /**
     * Built as an ArrayList copy of Arrays.asList, so the list is mutable and shared. contains on
     * a List<Byte> boxes a byte argument to Byte and matches by value, but an int argument boxes
     * to Integer and never matches.
     */
    protected static final List<Byte> inventoryStartCommands = new ArrayList<Byte>(Arrays.asList(
        EmbiCoreAPICommand.START_INVENTORY.getCommand(),
        EmbiCoreAPICommand.START_SINGLE_BARCODE.getCommand(),
        EmbiCoreAPICommand.GEN2_IDS_SL900A_START_INVENTORY.getCommand()));

    /**
     * Groups the three search starters: plain, list and with-mask.
     */
    protected static final List<Byte> searchStartCommands = new ArrayList<Byte>(Arrays.asList(
        EmbiCoreAPICommand.START_SEARCH_TAG.getCommand(),
        EmbiCoreAPICommand.START_SEARCH_TAG_LIST.getCommand(),
        EmbiCoreAPICommand.START_SEARCH_TAG_WITH_MASK.getCommand()));

    /**
     * Three stop command bytes; STOP_BARCODE is among them, so a barcode stop passes the same
     * membership test as the others.
     */
    protected static final List<Byte> stopCommands = new ArrayList<Byte>(Arrays.asList(
        EmbiCoreAPICommand.STOP_OPERATION.getCommand(),
        EmbiCoreAPICommand.GEN2_IDS_SL900A_STOP_INVENTORY.getCommand(),
        EmbiCoreAPICommand.STOP_BARCODE.getCommand()));

    /**
     * Returns the shared template array itself, not a copy, so a write through the result changes
     * what every later caller receives.
     */
    public static byte[] getRktMsgGetChannel() {
        return getChannelMessage;
    }

    public static byte[] getRktMsgGetChangeAntenna() {
        return getChangeAntennaMessage;
    }

    public static byte[] getRktMsgGetFrequencyList() {
        return getFrequencyListMessage;
    }

    /**
     * Four bytes: SOF, the GET_HID_CARRIER_RETURN command byte, then 0x00, 0x00.
     */
    public static byte[] getRktMsgGetHidCarrierReturn() {
        return getHidCarrierReturnMessage;
    }

    public static byte[] getRktMsgGetLedControl() {
        return getLedControlMessage;
    }

    public static byte[] getRktMsgGetRegionUhf() {
        return getRegionUhfMessage;
    }

    /**
     * Returns an array of length 2, SOF and the command byte only.
     */
    public static byte[] getRktMsgSetBluetoothPinCode() {
        return setBluetoothPinCodeMessage;
    }

    public static byte[] getRktMsgSetChangeAntenna() {
        return setChangeAntennaMessage;
    }

    public static byte[] getRktMsgSetCommunicationBaudrate() {
        return setCommunicationBaudrateMessage;
    }

    public static byte[] getRktMsgSetHidCarrierReturn() {
        return setHidCarrierReturnMessage;
    }

    public static byte[] getRktMsgSetLedControl() {
        return setLedControlMessage;
    }

    public static byte[] getRktMsgSetSpecialMode() {
        return setSpecialModeMessage;
    }

    /**
     * Get GPIO carries 0x00, 0x01, where most get templates carry 0x00, 0x00.
     */
    public static byte[] getRktMsgGetGpioConfiguration() {
        return getGpioConfigurationMessage;
    }

    public static byte[] getRktMsgSetGpioConfiguration() {
        return setGpioConfigurationMessage;
    }

    /**
     * Returns SOF, the ERASE_TAG_LIST byte, 0x00, 0x00.
     */
    public static byte[] getRktMsgEraseTagList() {
        return eraseTagListMessage;
    }

    public static byte[] getRktMsgGetConfiguration() {
        return getConfigurationMessage;
    }

    public static byte[] getRktMsgGetFirmwareVersion() {
        return getFirmwareVersionMessage;
    }

    public static byte[] getRktMsgGetInformation() {
        return getInformationMessage;
    }

    public static byte[] getRktMsgGetRfidConfiguration() {
        return getRfidConfigurationMessage;
    }

    public static byte[] getRktMsgGetHidSingleModeSeparator() {
        return getHidSingleModeSeparatorMessage;
    }

    public static byte[] getRktMsgSetHidSingleModeSeparator() {
        return setHidSingleModeSeparatorMessage;
    }

    public static byte[] getRktMsgGetRfidProfile() {
        return getRfidProfileMessage;
    }

    /**
     * Another get template with a trailing 0x01 rather than 0x00.
     */
    public static byte[] getRktMsgGetRfidProfileParameters() {
        return getRfidProfileParametersMessage;
    }

    public static byte[] getRktMsgSetConfiguration() {
        return setConfigurationMessage;
    }

    public static byte[] getRktMsgGetHidMultipleModeSeparator() {
        return getHidMultipleModeSeparatorMessage;
    }

    public static byte[] getRktMsgSetHidMultipleModeSeparator() {
        return setHidMultipleModeSeparatorMessage;
    }

    public static byte[] getRktMsgSetRfidConfiguration() {
        return setRfidConfigurationMessage;
    }

    public static byte[] getRktMsgSetRfidProfile() {
        return setRfidProfileMessage;
    }

    /**
     * Byte 1 of this template is START_INVENTORY, a member of inventoryStartCommands.
     */
    public static byte[] getRktMsgStartInventory() {
        return startInventoryMessage;
    }

    /**
     * Byte 1 is START_INVENTORY_v2, which is not among the three bytes in inventoryStartCommands.
     */
    public static byte[] getRktMsgStartInventoryV2() {
        return startInventoryV2Message;
    }

    /**
     * Byte 1 is STOP_OPERATION, a member of stopCommands.
     */
    public static byte[] getRktMsgStopOperation() {
        return stopOperationMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aAccessFifoRead() {
        return gen2Sl900aAccessFifoReadMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aAccessFifoStatus() {
        return gen2Sl900aAccessFifoStatusMessage;
    }

    /**
     * Returns a two-byte array, unlike the other sensor-tag getters.
     */
    public static byte[] getRktMsgGen2IdsSl900aAccessFifoWrite() {
        return gen2Sl900aAccessFifoWriteMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aEndLog() {
        return gen2Sl900aEndLogMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aGetBatteryLevel() {
        return gen2Sl900aGetBatteryLevelMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aGetCalibrationData() {
        return gen2Sl900aGetCalibrationDataMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aGetLogState() {
        return gen2Sl900aGetLogStateMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aGetMeasurementSetup() {
        return gen2Sl900aGetMeasurementSetupMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aGetSensorValue() {
        return gen2Sl900aGetSensorValueMessage;
    }

    /**
     * Trailing pair 0x00, 0x21.
     */
    public static byte[] getRktMsgGen2IdsSl900aInitialize() {
        return gen2Sl900aInitializeMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aSetCalibrationData() {
        return gen2Sl900aSetCalibrationDataMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aSetLogLimit() {
        return gen2Sl900aSetLogLimitMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aSetLogMode() {
        return gen2Sl900aSetLogModeMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aSetPassword() {
        return gen2Sl900aSetPasswordMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aSetShelfLife() {
        return gen2Sl900aSetShelfLifeMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aSetSfeParameters() {
        return gen2Sl900aSetSfeParametersMessage;
    }

    public static byte[] getRktMsgGen2IdsSl900aStartLog() {
        return gen2Sl900aStartLogMessage;
    }

    /**
     * START on the sensor tag is in inventoryStartCommands, and its stop counterpart below is in
     * stopCommands.
     */
    public static byte[] getRktMsgGen2IdsSl900aStartInventory() {
        return gen2Sl900aStartInventoryMessage;
    }

    /**
     * Byte 1 is GEN2_IDS_SL900A_STOP_INVENTORY, a member of stopCommands.
     */
    public static byte[] getRktMsgGen2IdsSl900aStopInventory() {
        return gen2Sl900aStopInventoryMessage;
    }

    public static byte[] getRktMsgSetSlaveOrMasterMode() {
        return setSlaveOrMasterModeMessage;
    }

    public static byte[] getRktMsgSetInventoryMode() {
        return setInventoryModeMessage;
    }


    public static byte[] getRktMsgGetBatteryLevel() {
        return getBatteryLevelMessage;
    }

    public static byte[] getRktMsgGetProductName() {
        return getProductNameMessage;
    }

    public static byte[] getRktMsgTriggerBootloader() {
        return triggerBootloaderMessage;
    }

    /**
     * Two-byte template: SOF and the SET_PRODUCT_NAME byte.
     */
    public static byte[] getRktMsgSetProductName() {
        return setProductNameMessage;
    }

    public static byte[] getRktMsgGetHidSingleModeOutput() {
        return getHidSingleModeOutputMessage;
    }

    public static byte[] getRktMsgSetHidSingleModeOutput() {
        return setHidSingleModeOutputMessage;
    }

    /**
     * START_MULTIPLE_BARCODE is not in inventoryStartCommands, while START_SINGLE_BARCODE is.
     */
    public static byte[] getRktMsgStartMultipleBarcode() {
        return startMultipleBarcodeMessage;
    }

    public static byte[] getRktMsgStartSearchTagWithMask() {
        return startSearchTagWithMaskMessage;
    }

    /**
     * Byte 1 is START_SINGLE_BARCODE, one of the three inventoryStartCommands.
     */
    public static byte[] getRktMsgStartSingleBarcode() {
        return startSingleBarcodeMessage;
    }

    /**
     * Byte 1 is STOP_BARCODE, a member of stopCommands.
     */
    public static byte[] getRktMsgStopBarcode() {
        return stopBarcodeMessage;
    }

    /**
     * Byte 1 is START_SEARCH_TAG, in searchStartCommands, and the trailing pair is 0x00, 0x0C.
     */
    public static byte[] getRktMsgStartSearchTag() {
        return startSearchTagMessage;
    }

    /**
     * Two-byte template whose command is in searchStartCommands.
     */
    public static byte[] getRktMsgStartSearchTagList() {
        return startSearchTagListMessage;
    }

    public static byte[] getRktMsgGetConfigSound() {
        return getConfigSoundMessage;
    }

    public static byte[] getRktMsgSetConfigSound() {
        return setConfigSoundMessage;
    }

    public static byte[] getRktMsgGetCommunicationMode() {
        return getCommunicationModeMessage;
    }

    public static byte[] getRktMsgSetCommunicationMode() {
        return setCommunicationModeMessage;
    }

    public static byte[] getRktMsgSetRegionUhf() {
        return setRegionUhfMessage;
    }

    public static byte[] getRktMsgGetButtonConfig() {
        return getButtonConfigMessage;
    }

    public static byte[] getRktMsgSetButtonConfig() {
        return setButtonConfigMessage;
    }

    /**
     * Two-byte template: SOF and the ERASE_TAG_SELECTION byte.
     */
    public static byte[] getRktMsgEraseTagSelection() {
        return eraseTagSelectionMessage;
    }

    public static byte[] getRktMsgGetCommunicationBaudrate() {
        return getCommunicationBaudrateMessage;
    }

    public static byte[] getRktMsgGetKeyboardType() {
        return getKeyboardTypeMessage;
    }

    public static byte[] getRktMsgGetSerialNumber() {
        return getSerialNumberMessage;
    }

    public static byte[] getRktMsgSetKeyboardType() {
        return setKeyboardTypeMessage;
    }

    public static byte[] getRktMsgGetBufferContents() {
        return getBufferContentsMessage;
    }

    public static byte[] getRktMsgPing() {
        return pingMessage;
    }

    public static byte[] getRktMsgGetButtonStatus() {
        return getButtonStatusMessage;
    }

    public static byte[] getRktMsgSetDeviceReset() {
        return setDeviceResetMessage;
    }

    /**
     * The getter name says SensorConfig, but the array returned is the field
     * getConfigSensorMessage.
     */
    public static byte[] getRktMsgGetSensorConfig() {
        return getConfigSensorMessage;
    }

    /**
     * Returns setConfigSensorMessage, whose trailing pair is 0x00, 0x01.
     */
    public static byte[] getRktMsgSetSensorConfig() {
        return setConfigSensorMessage;
    }

    public static byte[] getRktMsgGetTemperature() {
        return getTemperatureMessage;
    }

    public static byte[] getRktMsgSetSensorSensitivity() {
        return setSensorSensitivityMessage;
    }

    public static byte[] getRktMsgSetInventoryBuffer() {
        return setInventoryBufferMessage;
    }

    public static byte[] getRktMsgGetInventoryBuffer() {
        return getInventoryBufferMessage;
    }

    public static byte[] getRktMsgBeepRequest() {
        return beepRequestMessage;
    }

    public static byte[] getRktMsgGetSensorSensitivity() {
        return getSensorSensitivityMessage;
    }

    /**
     * Two-byte template for setting the Gen2 select filter.
     */
    public static byte[] getRktMsgGEN2SetSelectFilter() {
        return gen2SetSelectFilterMessage;
    }

    public static byte[] getRktMsgGEN2GetSelectFilter() {
        return gen2GetSelectFilterMessage;
    }

    /**
     * Unitary read is two bytes, SOF and the command byte.
     */
    public static byte[] getRktMsgGEN2UnitaryRead() {
        return gen2UnitaryReadMessage;
    }

    public static byte[] getRktMsgGEN2UnitaryWrite() {
        return gen2UnitaryWriteMessage;
    }

    public static byte[] getRktMsgGEN2UnitaryKill() {
        return gen2UnitaryKillMessage;
    }

    public static byte[] getRktMsgGEN2UnitaryLock() {
        return gen2UnitaryLockMessage;
    }

    /**
     * Continuous read is two bytes, like its unitary counterpart.
     */
    public static byte[] getRktMsgGEN2ContinuousRead() {
        return gen2ContinuousReadMessage;
    }

    public static byte[] getRktMsgGEN2ContinuousWrite() {
        return gen2ContinuousWriteMessage;
    }

    public static byte[] getRktMsgGEN2ContinuousKill() {
        return gen2ContinuousKillMessage;
    }

    public static byte[] getRktMsgGEN2ContinuousLock() {
        return gen2ContinuousLockMessage;
    }

    public static byte[] getRktMsgGetHIDMode() {
        return getHidModeMessage;
    }

    public static byte[] getRktMsgSetHIDMode() {
        return setHidModeMessage;
    }

    /**
     * Trailing 0x00, 0x00 here, while the set variant below carries 0x00, 0x02.
     */
    public static byte[] getRktMsgGetEpcAndBufferSize() {
        return getEpcSizeAndBufferSizeMessage;
    }

    public static byte[] getRktMsgSetEpcAndBufferSize() {
        return setEpcSizeAndBufferSizeMessage;
    }

    public static byte[] getRktMsgGetZoneUHF() {
        return getZoneUhfMessage;
    }

    public static byte[] getRktMsgSetZoneUHF() {
        return setZoneUhfMessage;
    }

    public static byte[] getRktMsgGetWritePower() {
        return getWritePowerMessage;
    }

    public static byte[] getRktMsgSetWritePower() {
        return setWritePowerMessage;
    }

    /**
     * Two-byte template, as is the with-mask variant after it.
     */
    public static byte[] getRktMsgSearchSingleTag() {
        return searchSingleTagMessage;
    }

    public static byte[] getRktMsgSearchSingleTagWithMask() {
        return searchSingleTagWithMaskMessage;
    }

    /**
     * Spelled Mutiple in the getter name; it returns searchMultipleTagMessage.
     */
    public static byte[] getRktMsgSearchMutipleTag() {
        return searchMultipleTagMessage;
    }

    public static byte[] getRktMsgSetAntennaConfiguration() {
        return setAntennaConfigurationMessage;
    }

    /**
     * Trailing 0x00, 0x02, while the set variant carries 0x00, 0x06.
     */
    public static byte[] getRktMsgGetAntennaConfiguration() {
        return getAntennaConfigurationMessage;
    }

    public static byte[] getRktMsgSetSensorReadTime() {
        return setSensorReadTimeMessage;
    }

    public static byte[] getRktMsgGetSensorReadTime() {
        return getSensorReadTimeMessage;
    }

    public static byte[] getRktMsgSetChannel() {
        return setChannelMessage;
    }

    public static byte[] getRktMsgGetTcpPortNumber() {
        return getTcpPortNumberMessage;
    }

    /**
     * Trailing 0x00, 0x02, while the get variant carries 0x00, 0x00.
     */
    public static byte[] getRktMsgSetTcpPortNumber() {
        return setTcpPortNumberMessage;
    }

    public static byte[] getRktMsgGetReadBehaviour() {
        return getReadBehaviourMessage;
    }

    public static byte[] getRktMsgSetReadBehaviour() {
        return setReadBehaviourMessage;
    }

    public static byte[] getRktMsgGetAntennaSwitchSequence() {
        return getAntennaSwitchSequenceMessage;
    }

    /**
     * Two-byte template: SOF and the SET_ANTENNA_SWITCH_SEQUENCE byte.
     */
    public static byte[] getRktMsgSetAntennaSwitchSequence() {
        return setAntennaSwitchSequenceMessage;
    }

    public static byte[] getRktMsgGetAntennaSwitchGroup() {
        return getAntennaSwitchGroupMessage;
    }

    /**
     * Two-byte template: SOF and the SET_ANTENNA_SWITCH_GROUP byte.
     */
    public static byte[] getRktMsgSetAntennaSwitchGroup() {
        return setAntennaSwitchGroupMessage;
    }

    public static byte[] getRktMsgGetPerformanceSettings() {
        return getPerformanceSettingsMessage;
    }

    public static byte[] getRktMsgSetPerformanceSettings() {
        return setPerformanceSettingsMessage;
    }

    /**
     * Two-byte template for setting the frequency list; the get variant carries 0x00, 0x00.
     */
    public static byte[] getRktMsgSetFrequencyList() {
        return setFrequencyListMessage;
    }

    public static byte[] getRktMsgGetDeviceActions() {
        return getDeviceActionsMessage;
    }

    /**
     * Like every getter here, it returns the stored array, whose trailing pair is 0x00, 0x05.
     */
    public static byte[] getRktMsgSetDeviceActions() {
        return setDeviceActionsMessage;
    }

}
