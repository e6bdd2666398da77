package com.dravevan.firmware.constants;

public class EmbiCoreFirmwareUpgradeConstants {

	private static final byte[] bootInfoMessage = { EmbiCoreFirmwareUpgradeCommand.READ_BOOT_INFO.getCommand() };
	private static final byte[] eraseFlashMessage = { EmbiCoreFirmwareUpgradeCommand.ERASE_FLASH.getCommand() };
	private static final byte[] programFlashMessage = { EmbiCoreFirmwareUpgradeCommand.PROGRAM_FLASH.getCommand() };
	private static final byte[] readCrcMessage = { EmbiCoreFirmwareUpgradeCommand.READ_CRC.getCommand() };
	private static final byte[] jumpToAppMessage = { EmbiCoreFirmwareUpgradeCommand.JMP_TO_APP.getCommand() };
	public static final byte SOF = 0x01;
	public static final byte DLE = 0x10;
	public static final byte EOT = 0x04;
	public static final int[] CRC_TABLE = { 0x0000, 0x1021, 0x2042, 0x3063, 0x4084, 0x50A5, 0x60C6, 0x70E7, 0x8108,
			0x9129, 0xA14A, 0xB16B, 0xC18C, 0xD1AD, 0xE1CE, 0xF1EF };

	public static final int INDEX_CMD_CODE = 1;
	public static final int INDEX_FIRST_RESULT = 2;
	public static final int INDEX_SECOND_RESULT = 3;

	/**
	 * it will return the ERASE_FLASH message
	 * 
	 * @return byte array.
	 */
	public static byte[] getRktMsgEraseFlash() {
		return eraseFlashMessage;
	}

	/**
	 * it will return the JUMP_TO_APP message
	 * 
	 * @return byte array.
	 */
	public static byte[] getRktMsgJumpToApp() {
		return jumpToAppMessage;
	}

	/**
	 * it will return the PROGRAM_FLASH message
	 * 
	 * @return byte array.
	 */
	public static byte[] getRktMsgProgramFlash() {
		return programFlashMessage;
	}

	/**
	 * it will return the READ_BOOT_INFO message
	 * 
	 * @return byte array.
	 */
	public static byte[] getRktMsgReadBootInfo() {
		return bootInfoMessage;
	}

	/**
	 * it will return the READ_CRC message
	 * 
	 * @return byte array.
	 */
	public static byte[] getRktMsgReadCRC() {
		return readCrcMessage;
	}
}
