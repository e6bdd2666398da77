package com.dravevan.firmware.constants;

/**
 * This class enumerates the firmware upgrade bootloader commands.
 * 
 *
 */
public enum EmbiCoreFirmwareUpgradeCommand {

	READ_BOOT_INFO("0x01 : Read Boot Info", (byte) 0x01),

	ERASE_FLASH("0x02 : Erase Flash", (byte) 0x02),

	PROGRAM_FLASH("0x03 : Program Flash", (byte) 0x03),

	READ_CRC("0x04 : Read CRC", (byte) 0x04),

	JMP_TO_APP("0x05 : Jump to App", (byte) 0x05),

	;

	private String label;
	private byte command;

	/**
	 * EmbiCoreFirmwareUpgradeCommand constructor.
	 * 
	 * @param label   , String
	 * @param command , byte
	 */
	private EmbiCoreFirmwareUpgradeCommand(String label, byte command) {
		this.label = label;
		this.command = command;
	}

	/**
	 * Returns the byte code of the current command. </br>
	 * Example: READ_BOOT_INFO (0x01), ERASE_FLASH (0x02)
	 * 
	 * @return byte
	 */
	public byte getCommand() {
		return this.command;
	}

	/**
	 * Returns the label of the current command. </br>
	 * Example: 0x01 : Read Boot Info, 0x02 : Erase Flash.
	 * 
	 * @return String
	 */
	public String getLabel() {
		return label;
	}

}
