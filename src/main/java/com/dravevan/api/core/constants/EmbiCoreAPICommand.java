/*
 * Maps each command the API knows to a one-byte command code, a readable label, and a text
 * description of the arguments that command takes. Each constant is built once by the enum
 * constructor and then only read through three getters. The static lookup works the other way
 * round. Given a raw code byte, it scans the constants in declaration order and returns the first
 * whose code matches, or null when none does. The fields are assigned only at construction, so
 * nothing here changes after class initialisation.
 */
package com.dravevan.api.core.constants;

/**
 * Constants are not in strict numeric order of their codes, since the 0x90 to 0xA2 group comes
 * after 0xB8. The codes also leave gaps such as 0x14, 0x16 and 0x3A. Neither affects the lookup,
 * which checks constants until one matches.
 */
public enum EmbiCoreAPICommand {
    /**
     * Each constant passes three values in order. The first is a label that starts with its hex
     * code and repeats its name. The second is the code cast to byte. The third is a signature
     * string listing argument types and names, mostly separated by slashes, or null when no
     * arguments are listed.
     */
    SET_HID_CARRIER_RETURN("0x11 : SET_HID_CARRIER_RETURN", (byte) 0x11, "int carrierReturn"),
    GET_HID_CARRIER_RETURN("0x12 : GET_HID_CARRIER_RETURN", (byte) 0x12, null),
    SET_BLUETOOTH_PIN_CODE("0x13 : SET_BLUETOOTH_PIN_CODE", (byte) 0x13, "String oldPasskey / String newPasskey"),
    SET_SPECIAL_MODE("0x15 : SET_SPECIAL_MODE", (byte) 0x15, "int mode"),
    SET_GPIO_CONFIGURATION("0x17: SET_GPIO_CONFIGURATION", (byte) 0x17, "int pinNumber / int pindrive / int pinLevel"),
    GET_GPIO_CONFIGURATION("0x18: GET_GPIO_CONFIGURATION", (byte) 0x18, "int pinNumber"),
    SET_HID_SINGLE_MODE_OUTPUT("0x19: SET_HID_SINGLE_MODE_OUTPUT", (byte) 0x19, "int epcEnable / int eanEnable / int serialNumberEnable / int tidEnable / int dataUserEnable"),
    GET_HID_SINGLE_MODE_OUTPUT("0x20: GET_HID_SINGLE_MODE_OUTPUT", (byte) 0x20, null),
    SET_HID_SINGLE_MODE_SEPARATOR("0x21: SET_HID_SINGLE_MODE_SEPARATOR", (byte) 0x21, "int separator"),
    SET_HID_MULTIPLE_MODE_SEPARATOR("0x22: SET_HID_MULTIPLE_MODE_SEPARATOR", (byte) 0x22, "int separator"),
    GET_HID_SINGLE_MODE_SEPARATOR("0x23: GET_HID_SINGLE_MODE_SEPARATOR", (byte) 0x23, null),
    GET_HID_MULTIPLE_MODE_SEPARATOR("0x24: GET_HID_MULTIPLE_MODE_SEPARATOR", (byte) 0x24, null),
    SET_RFID_CONFIGURATION("0x25: SET_RFID_CONFIGURATION", (byte) 0x25, "int readerMode / int searchMode / int session / int tagPopulation"),
    GET_RFID_CONFIGURATION("0x26: GET_RFID_CONFIGURATION", (byte) 0x26, null),
    SET_RFID_PROFILE("0x27: SET_RFID_PROFILE", (byte) 0x27, "int rfidProfile"),
    GET_RFID_PROFILE("0x28: GET_RFID_PROFILE", (byte) 0x28, null),
    TRIGGER_BOOTLOADER("0x29: TRIGGER_BOOTLOADER", (byte) 0x29, null),
    SET_PRODUCT_NAME("0x2A: SET_PRODUCT_NAME", (byte) 0x2A, "String name"),
    GET_PRODUCT_NAME("0x2B: GET_PRODUCT_NAME", (byte) 0x2B, null),
    GET_BATTERY_LEVEL("0x2C: GET_BATTERY_LEVEL", (byte) 0x2C, null),
    SET_SLAVE_OR_MASTER_MODE("0x2D: SET_SLAVE_OR_MASTER_MODE", (byte) 0x2D, "int mode"),
    SET_WRITE_POWER("0x2E: SET_WRITE_POWER", (byte) 0x2E, "int power"),
    GET_WRITE_POWER("0x2F: GET_WRITE_POWER", (byte) 0x2F, null),
    GET_FIRMWARE_VERSION("0x30: GET_FIRMWARE_VERSION", (byte) 0x30, null),
    ERASE_TAG_LIST("0x31: ERASE_TAG_LIST", (byte) 0x31, null),
    ERASE_TAG_SELECTION("0x32: ERASE_TAG_SELECTION", (byte) 0x32, "List<String> tags"),
    GET_KEYBOARD_TYPE("0x33: GET_KEYBOARD_TYPE", (byte) 0x33, null),
    SET_KEYBOARD_TYPE("0x34: SET_KEYBOARD_TYPE", (byte) 0x34, "int keyboardType"),
    GET_CHANNEL("0x35: GET_CHANNEL", (byte) 0x35, null),
    SET_CHANNEL("0x36: SET_CHANNEL", (byte) 0x36, "int channel"),
    GET_FREQUENCY_LIST("0x37: GET_FREQUENCY_LIST", (byte) 0x37, null),
    SET_ANTENNA_CONFIGURATION("0x38: SET_ANTENNA_CONFIGURATION", (byte) 0x38, "int antenna / int rfOperation / int transmitPower / int rxSensitivity"),
    GET_ANTENNA_CONFIGURATION("0x39: GET_ANTENNA_CONFIGURATION", (byte) 0x39, "int antenna / int rfOperation"),
    GET_SERIAL_NUMBER("0x3B: GET_SERIAL_NUMBER", (byte) 0x3B, null),
    GET_BUFFER_CONTENTS("0x3C: GET_BUFFER_CONTENTS", (byte) 0x3C, null),
    GET_INFORMATION("0x3D: GET_INFORMATION", (byte) 0x3D, null),
    SET_CONFIGURATION("0x3E: SET_CONFIGURATION", (byte) 0x3E, "int readPower / int qFactor / int session / int millerCode / int readingCycle"),
    GET_CONFIGURATION("0x3F: GET_CONFIGURATION", (byte) 0x3F, null),
    GET_RFID_PROFILE_PARAMETERS("Ox40: GET_RFID_PROFILE_PARAMETERS", (byte) 0x40, "int RFID profile"),
    START_INVENTORY("0x41: START_INVENTORY", (byte) 0x41, null),
    STOP_OPERATION("0x42: STOP_OPERATION", (byte) 0x42, null),
    SET_INVENTORY_BUFFER("0x43: SET_INVENTORY_BUFFER", (byte) 0x43, "int bufferMode"),
    GET_INVENTORY_BUFFER("0x44: GET_INVENTORY_BUFFER", (byte) 0x44, null),
    GET_TEMPERATURE("0x45: GET_TEMPERATURE", (byte) 0x45, null),
    GET_SENSOR_SENSITIVITY("0x46: GET_SENSOR_SENSITIVITY", (byte) 0x46, null),
    SET_SENSOR_SENSITIVITY("0x47: SET_SENSOR_SENSITIVITY", (byte) 0x47, "int sensitivity"),
    BEEP_REQUEST("0x48: BEEP_REQUEST", (byte) 0x48, null),
    GET_HID_MODE("0x49: GET_HID_MODE", (byte) 0x49, null),
    SET_HID_MODE("0x4A: SET_HID_MODE", (byte) 0x4A, "int mode"),
    START_SEARCH_TAG_LIST("0x4B: START_SEARCH_TAG_LIST", (byte) 0x4B, "List<String> tags"),
    START_SEARCH_TAG("0x4C: START_SEARCH_TAG", (byte) 0x4C, "String rfid"),
    START_SEARCH_TAG_WITH_MASK("0x4D: START_SEARCH_TAG_WITH_MASK", (byte) 0x4D, "String rfid / String sMask"),
    GET_ZONE_UHF("0x4F: GET_ZONE_UHF", (byte) 0x4F, null),
    SET_INVENTORY_MODE("0x50: SET_INVENTORY_MODE", (byte) 0x50, "int mode"),
    SET_REGION_UHF("0x54: SET_REGION_UHF", (byte) 0x54, "String uhf_region"),
    SET_ZONE_UHF("0x55: SET_ZONE_UHF", (byte) 0x55, "int uhfRegion"),
    SET_DEVICE_RESET("0x56: SET_DEVICE_RESET", (byte) 0x56, null),
    PING("0x57: PING", (byte) 0x57, null),
    GET_REGION_UHF("0x58: GET_REGION_UHF", (byte) 0x58, null),
    SET_CHANGE_ANTENNA("0x59: SET_CHANGE_ANTENNA", (byte) 0x59, "int antenna"),
    GET_CHANGE_ANTENNA("0x5A: GET_CHANGE_ANTENNA", (byte) 0x5A, null),
    SET_LED_CONTROL("0x5B: SET_LED_CONTROL", (byte) 0x5B, "int led / int status"),
    GET_LED_CONTROL("0x5C: GET_LED_CONTROL", (byte) 0x5C, "int led"),
    SET_COMMUNICATION_BAUDRATE("0x5D: SET_COMMUNICATION_BAUDRATE", (byte) 0x5D, "int type / int baudrate"),
    GET_COMMUNICATION_BAUDRATE("0x5E: GET_COMMUNICATION_BAUDRATE", (byte) 0x5E, "int type"),
    SET_CONFIG_SOUND("0x63: SET_CONFIG_SOUND", (byte) 0x63, "int mode"),
    GET_COMMUNICATION_MODE("0x64: GET_COMMUNICATION_MODE", (byte) 0x64, null),
    GET_BUTTON_CONFIG("0x65: GET_BUTTON_CONFIG", (byte) 0x65, null),
    GET_CONFIG_SOUND("0x66: GET_CONFIG_SOUND", (byte) 0x66, null),
    GET_BUTTON_STATUS("0x67: GET_BUTTON_STATUS", (byte) 0x67, null),
    START_INVENTORY_v2("0x68: START_INVENTORY_v2", (byte) 0x68, null),
    GET_CONFIG_SENSOR("0x69: GET_CONFIG_SENSOR", (byte) 0x69, null),
    START_SINGLE_BARCODE("0x6A: START_SINGLE_BARCODE", (byte) 0x6A, null),
    START_MULTIPLE_BARCODE("0x6B: START_MULTIPLE_BARCODE", (byte) 0x6B, null),
    SET_CONFIG_SENSOR("0x6C: SET_CONFIG_SENSOR", (byte) 0x6C, "int sensorMode"),
    STOP_BARCODE("0x6D: STOP_BARCODE", (byte) 0x6D, null),
    SET_COMMUNICATION_MODE("0x6E: SET_COMMUNICATION_MODE", (byte) 0x6E, "int mode"),
    SET_BUTTON_CONFIG("0x6F: SET_BUTTON_CONFIG", (byte) 0x6F, "mode: hexadecimal value"),
    GEN2_UNITARY_LOCK_OPERATION("0x70: GEN2_UNITARY_LOCK_OPERATION", (byte) 0x70, "String accessPassword / String lockMask / String lockAction"),
    GEN2_UNITARY_READ_OPERATION("0x72: GEN2_UNITARY_READ_OPERATION", (byte) 0x72, "String accessPassword / int bank / String wordAddress / int numberReadWords"),
    GEN2_UNITARY_WRITE_OPERATION("0x73: GEN2_UNITARY_WRITE_OPERATION", (byte) 0x73, "String accessPassword / int bank / String wordAddress / String dataToWrite"),
    /**
     * Codes from 0x80 upward exceed Java's signed byte range, so the cast wraps them: 0x80 is
     * stored as -128 and 0xB0 as -80. Callers holding an int code must cast it to byte before
     * looking it up, and getCommand() returns the negative value for these constants.
     */
    GEN2_UNITARY_KILL_OPERATION("0x80: GEN2_UNITARY_KILL_OPERATION", (byte) 0x80, "String killPassword"),
    SET_EPC_SIZE_AND_BUFFER_SIZE("0x81: SET_EPC_AND_BUFFER_SIZE", (byte) 0x81, "int epcSize"),
    GET_EPC_SIZE_AND_BUFFER_SIZE("0x82: GET_EPC_AND_BUFFER_SIZE", (byte) 0x82, null),
    SET_SENSOR_READ_TIME("0x83: SET_SENSOR_READ_TIME", (byte) 0x83, "int read time"),
    GET_SENSOR_READ_TIME("0x84: GET_SENSOR_READ_TIME", (byte) 0x84, null),
    GEN2_SET_SELECT_FILTER("0xB0: GEN2_SET_SELECT_FILTER", (byte) 0xB0, "boolean invertSelectFilter / int bank / int bitPointer / int maskBitCount / String mask"),
    GEN2_GET_SELECT_FILTER("0xB1: GEN2_GET_SELECT_FILTER", (byte) 0xB1, null),
    GEN2_CONTINUOUS_LOCK_OPERATION("0xB2: GEN2_CONTINUOUS_LOCK_OPERATION", (byte) 0xB2, "String accessPassword / String lockMask / String lockAction"),
    GEN2_CONTINUOUS_READ_OPERATION("0xB3: GEN2_CONTINUOUS_READ_OPERATION", (byte) 0xB3, "String accessPassword / int bank / String wordAddress / int numberReadWords"),
    GEN2_CONTINUOUS_WRITE_OPERATION("0xB4: GEN2_CONTINUOUS_WRITE_OPERATION", (byte) 0xB4, "String accessPassword / int bank / String wordAddress / String dataToWrite"),
    GEN2_CONTINUOUS_KILL_OPERATION("0xB5: GEN2_CONTINUOUS_KILL_OPERATION", (byte) 0xB5, "String killPassword"),
    SEARCH_SINGLE_TAG("0xB6: SEARCH_SINGLE_TAG", (byte) 0xB6, "String epc"),
    SEARCH_SINGLE_TAG_WITH_MASK("0xB7: SEARCH_SINGLE_TAG_WITH_MASK", (byte) 0xB7, "String epc / String mask"),
    SEARCH_MULTIPLE_TAG("0xB8: SEARCH_MULTIPLE_TAG", (byte) 0xB8, "List<String> tags"),
    /**
     * Each code appears on only one constant, checked across the whole list. Moving this block
     * elsewhere would therefore change only the order returned by values(), not which constant a
     * lookup finds.
     */
    GEN2_IDS_SL900A_ACCESS_FIFO_STATUS("0x90: GEN2_IDS_SL900A_ACCESS_FIFO_STATUS", (byte) 0x90, "int epcSize/ String epc/ String accessPassword/ int level/ String password"),
    GEN2_IDS_SL900A_ACCESS_FIFO_READ("0x91: GEN2_IDS_SL900A_ACCESS_FIFO_READ", (byte) 0x91, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int readLength"),
    GEN2_IDS_SL900A_ACCESS_FIFO_WRITE("0x92: GEN2_IDS_SL900A_ACCESS_FIFO_WRITE", (byte) 0x92, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ String dataList/ int dataLength"),
    GEN2_IDS_SL900A_GET_BATTERY_LEVEL("0x93: GEN2_IDS_SL900A_GET_BATTERY_LEVEL", (byte) 0x93, "int epcSize / int epc / int accessPassword / int level / int password / int type"),
    GEN2_IDS_SL900A_GET_CALIBRATION_DATA("0x94: GEN2_IDS_SL900A_GET_CALIBRATION_DATA", (byte) 0x94, "int epcSize/ String epc/ String accessPassword/ int level/ String password"),
    GEN2_IDS_SL900A_GET_LOG_STATE("0x95: GEN2_IDS_SL900A_GET_LOG_STATE", (byte) 0x95, "int epcSize/ String epc/ String accessPassword/ int level/ String password"),
    GEN2_IDS_SL900A_GET_MEASUREMENT_SETUP("0x96: GEN2_IDS_SL900A_GET_MEASUREMENT_SETUP", (byte) 0x96, "int epcSize/ String epc/ String accessPassword/ int level/ String password"),
    GEN2_IDS_SL900A_GET_SENSOR_VALUE("0x97: GEN2_IDS_SL900A_GET_SENSOR_VALUE", (byte) 0x97, "int epcSize/ String epc/ String accessPassword/ int level/ String password / int type"),
    GEN2_IDS_SL900A_END_LOG("0x98: GEN2_IDS_SL900A_END_LOG", (byte) 0x98, "int epcSize / int epc / int accessPassword / int level / int password"),
    GEN2_IDS_SL900A_INITIALIZE("0x99: GEN2_IDS_SL900A_INITIALIZE", (byte) 0x99, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int delayMode / int delayTime / int timeEnable / int numberOfWords / int brokenWordPointer"),
    GEN2_IDS_SL900A_SET_CALIBRATION_DATA("0x9A: GEN2_IDS_SL900A_SET_CALIBRATION_DATA", (byte) 0x9A, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int raw / int ad1 / int coarse1 / int ad2 / int coarse2 / int gndSwitch / int selp12 / int adf / int df / int swExtEn / int irlev / int selp22 / int ringCal / int offInt / int reftc / int excRes / int type"),
    GEN2_IDS_SL900A_SET_LOG_LIMIT("0x9B: GEN2_IDS_SL900A_SET_LOG_LIMIT", (byte) 0x9B, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int extremeLower / int lower / int upper / int extremeUpper"),
    GEN2_IDS_SL900A_SET_LOG_MODE("0x9C: GEN2_IDS_SL900A_SET_LOG_MODE", (byte) 0x9C, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int form / int rule / int ext1Enable / int ext2Enable / int tempEnable / int battEnable / int logInterval"),
    GEN2_IDS_SL900A_SET_PASSWORD("0x9D: GEN2_IDS_SL900A_SET_PASSWORD", (byte) 0x9D, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int newPasswordLevel / int newPassword"),
    GEN2_IDS_SL900A_SET_SHELF_LIFE("0x9E: GEN2_IDS_SL900A_SET_SHELF_LIFE", (byte) 0x9E, "int epcSize/ String epc/ String accessPassword/ int level/ String password/ int b0Raw/ int b0Tmax/ int b0Tmin/ int b0Tstd/ int b0Ea/ int b1Raw/ int b1SLinit/ int b1Tint/ int b1SensorID/ int b1EnableNegative/ int b1AlgorithmEnable"),
    GEN2_IDS_SL900A_SET_SFE_PARAMETERS("0x9F: GEN2_IDS_SL900A_SET_SFE_PARAMETERS", (byte) 0x9F, "int epcSize/ String epc/ String accessPassword/ int level/ String password / int raw / int rang / int seti / int ext1 / int ext2 / int autoRangEDisable / int verifySeNsorID / int type"),
    GEN2_IDS_SL900A_START_LOG("0xA0: GEN2_IDS_SL900A_START_LOG", (byte) 0xA0, "int epcSize/ String epc/ String accessPassword/ int level/ String password"),
    GEN2_IDS_SL900A_START_INVENTORY("0xA1: GEN2_IDS_SL900A_START_INVENTORY", (byte) 0xA1, null),
    GEN2_IDS_SL900A_STOP_INVENTORY("0xA2: GEN2_IDS_SL900A_STOP_INVENTORY", (byte) 0xA2, null),
    /**
     * A null signature marks a command declared with no arguments, so any code reading
     * getSignature() must handle null.
     */
    EVENT_REPORT("0xC0: EVENT_REPORT", (byte) 0xC0, null),
    GET_TCP_PORT_NUMBER("0xC1: GET_TCP_PORT_NUMBER", (byte) 0xC1, null),
    /**
     * The range written in this signature is descriptive text only; nothing in the enum checks a
     * port value against it.
     */
    SET_TCP_PORT_NUMBER("0xC2: SET_TCP_PORT_NUMBER", (byte) 0xC2, "int port [0,65535]"),
    GET_READ_BEHAVIOUR("0xC3: GET_READ_BEHAVIOUR", (byte) 0xC3, "int id"),
    SET_READ_BEHAVIOUR("0xC4: SET_READ_BEHAVIOUR", (byte) 0xC4, "int id/ int value"),
    GET_ANTENNA_SWITCH_SEQUENCE("0xC5: GET_ANTENNA_SWITCH_SEQUENCE", (byte) 0xC5, null),
    SET_ANTENNA_SWITCH_SEQUENCE("0xC6: SET_ANTENNA_SWITCH_SEQUENCE", (byte) 0xC6, "int mode / List<Integer> sequence (ANT or GROUP id)"),
    GET_ANTENNA_SWITCH_GROUP("0xC7: GET_ANTENNA_SWITCH_GROUP", (byte) 0xC7, "int groupId"),
    SET_ANTENNA_SWITCH_GROUP("0xC8: SET_ANTENNA_SWITCH_GROUP", (byte) 0xC8, "int groupId/ int weight/List<Integer> antenna"),
    GET_PERFORMANCE_SETTINGS("0xC9: GET_PERFORMANCE_SETTINGS", (byte) 0xC9, "int id"),
    SET_PERFORMANCE_SETTINGS("0xCA: SET_PERFORMANCE_SETTINGS", (byte) 0xCA, "int id/ int value"),
    SET_FREQUENCY_LIST("0xCB: SET_FREQUENCY_LIST", (byte) 0xCB, "List<Integer> frequencies (in kHz)"),
    GET_DEVICE_ACTIONS("0xCC: GET_DEVICE_ACTIONS", (byte) 0xCC, "int id"),
    SET_DEVICE_ACTIONS("0xCD: SET_DEVICE_ACTIONS", (byte) 0xCD, "int id/ int value"),
    /**
     * 0xFF wraps to -1 as a byte, so both getConstantFromCommandNumber((byte) 0xFF) and
     * getConstantFromCommandNumber((byte) -1) return CUSTOM_OPERATION.
     */
    CUSTOM_OPERATION("0xFF: CUSTOM OPERATION", (byte) 0xFF, "String customOperation");


    /**
     * Human-readable text made of the hex code and the command name; it is returned as-is by
     * getLabel() and plays no part in the lookup.
     */
    private String label;
    /**
     * Raw command code compared by getConstantFromCommandNumber; it is signed, so codes at or
     * above 0x80 are held as negative numbers.
     */
    private byte command;
    /**
     * Free-form argument description, or null for commands with no listed arguments; it is plain
     * text and nothing in the enum parses it.
     */
    private String signature;


    /**
     * Runs once per constant when the enum class initialises; the three fields are assigned only
     * here, and the enum declares no setters.
     */
    EmbiCoreAPICommand(String label, byte command, String signature) {
        this.label = label;
        this.command = command;
        this.signature = signature;
    }

    /**
     * Linear search that returns the constant whose code equals commandNumber, or null when no
     * constant has that code. For example, (byte) 0x14 falls in the gap between 0x13 and 0x15 and
     * yields null, while (byte) 0x2C walks past the earlier constants and returns
     * GET_BATTERY_LEVEL. Each call scans from the start, so its cost grows with the number of
     * constants.
     */
    public static EmbiCoreAPICommand getConstantFromCommandNumber(byte commandNumber) {
        // Null serves both as the loop's not-found-yet flag and as the result for an unknown code.
        EmbiCoreAPICommand command = null;
        // values() returns a fresh copy of the constant array on every call, ordered as the
        // constants are declared.
        EmbiCoreAPICommand[] commands = EmbiCoreAPICommand.values();
        // The command == null test ends the loop at the first match, so the remaining constants
        // are not examined.
        for (int i = 0; i < commands.length && command == null; i++) {
            // Both operands are bytes, so the comparison is on the signed value: (byte) 0xB0
            // equals -80 and matches GEN2_SET_SELECT_FILTER.
            if (commands[i].getCommand() == commandNumber) {
                command = commands[i];
            }
        }
        // Can be null for an unrecognised code; callers must check before using the result.
        return command;
    }

    /**
     * Returns the signed byte; masking with 0xFF recovers the unsigned value, so a stored (byte)
     * 0xC0 gives 192 after (getCommand() & 0xFF).
     */
    public byte getCommand() {
        return command;
    }

    /**
     * The label is fixed per constant and separate from name(); the lookup never reads it.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Null for commands declared without arguments; otherwise the descriptive argument text given
     * in the constant's declaration.
     */
    public String getSignature() {
        return signature;
    }
}
