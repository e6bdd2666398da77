/*
 * Reads a HEX file of ':'-prefixed records and hands out decoded records singly or in blocks, or
 * rebuilds a flash image to checksum it. getNextHexRecord and getNextHexRecordBlock share one
 * lazily opened reader, so each continues from where the other stopped. verifyFlash closes that
 * reader and replays every record into a 0xFF-filled buffer indexed by address minus flashBase. It
 * tracks the lowest and highest written addresses in HexRecordState and returns the start address,
 * length and checksum of that range.
 */
package com.dravevan.firmware.utils;

import com.dravevan.api.core.utils.EmbiCoreAPITools;
import com.dravevan.api.core.utils.GenericLogger;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class EmbiFirmwareDataManager {

	private String filePath;
	private BufferedReader reader;
	private int lineCount;
	private GenericLogger logger;
	private byte[] firmwareBuffer = new byte[5 * 1024 * 1024];

	private final byte DATA_TYPE = 0;
	private final byte EOF_TYPE = 1;
	private final byte SEGMENT_TYPE = 2;
	private final byte LINEAR_TYPE = 4;

	private final long flashLimit = 0x9FC00000L;
	private final long flashBase = 0x9D000000L;

	/**
	 * State of the HEX record being parsed.
	 */
	private static abstract class HexRecordState {
		/**
		 * These fields are static, so every instance shares one parse state; verifyFlash resets
		 * the bases and address bounds before each pass.
		 */
		static byte byteCount = 0, recordType = 0, reserved = 0;
		static long address = 0, highestAddress = 0, lowestAddress = 0, segmentBase = 0, linearBase = 0;
		static byte[] data = null;
	}

	/**
	 * Joins the first four bytes through byteToInt, most significant first, so the array needs at
	 * least four entries; {0x1D, 0x00, 0, 0} gives 0x1D000000.
	 */
	public static int toInt(final byte[] bytes) {
		int ret = 0;
		for (int i = 0; i < 4; i++)
			ret = (ret << 8) + EmbiCoreAPITools.byteToInt(bytes[i]);
		return ret;
	}

	public EmbiFirmwareDataManager(final String filePath, final GenericLogger logger) {
		this.filePath = filePath;
		this.logger = logger;
		this.lineCount = 0;
	}

	/**
	 * This function aims to retrieve a whole record line from the HEX file.
	 * 
	 * @return byte[] containing a complete line of HEX records, or null if EOF
	 *         is reached.
	 */
	public byte[] getNextHexRecord() {
		byte[] retValue = null;
		// The reader is opened on first use and again after a return of null, so reading then
		// restarts at the first line.
		if (reader == null)
			try {
				reader = new BufferedReader(new FileReader(filePath));
			} catch (FileNotFoundException e) {
				return retValue;
			}
		try {
			String line = reader.readLine();
			// A null line or a line without ':' ends the stream: the reader is closed and cleared,
			// and null is returned.
			if (line != null && line.startsWith(":"))
				retValue = EmbiCoreAPITools.convertHexaStringToByteArray(line.substring(1, line.length()));
			else {
				reader.close();
				reader = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return retValue;
	}

	/**
	 * This function aims to retrieve consecutive record lines from the HEX
	 * file until more than 900 bytes are collected.
	 * 
	 * @return byte[] containing the collected HEX records, or null if the file
	 *         cannot be opened or read.
	 */
	public byte[] getNextHexRecordBlock() {
		byte[] data;
		boolean maxSize = false;
		ArrayList<Byte> m_Data = new ArrayList<Byte>();
		if (reader == null)
			try {
				reader = new BufferedReader(new FileReader(filePath));
			} catch (FileNotFoundException e) {
				logger.e("Hex Record File error", e);
				return null;
			}

		try {
			String line = reader.readLine();
			// The record that pushes the total past 900 bytes is kept, so a block can exceed 900
			// bytes. The line after it is not read yet, so the next call starts with it.
			while (line != null && line.startsWith(":") && !maxSize) {
				data = EmbiCoreAPITools.convertHexaStringToByteArray(line.substring(1, line.length()));
				for (int i = 0; i < data.length; i++)
					m_Data.add(data[i]);
				if (m_Data.size() > 900)
					maxSize = true;
				else
					line = reader.readLine();
			}
			data = new byte[m_Data.size()];
			for (int i = 0; i < data.length; i++)
				data[i] = m_Data.get(i);
			if (line == null)
				reader.close();
		} catch (IOException e) {
			data = null;
		}
		return data;
	}

	public int[] verifyFlash() {
		// Init
		for (int i = 0; i < firmwareBuffer.length; i++)
			firmwareBuffer[i] = (byte) 255;

		if (reader != null)
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		reader = null;
		// A HEX file that cannot be opened gives null, as in getNextHexRecordBlock.
		try {
			reader = new BufferedReader(new FileReader(filePath));
		} catch (FileNotFoundException e) {
			logger.e("Hex Record File error", e);
			return null;
		}
		HexRecordState.highestAddress = 0;
		HexRecordState.lowestAddress = Long.valueOf("FFFFFFFF", 16);
		HexRecordState.linearBase = 0;
		HexRecordState.segmentBase = 0;
		byte[] data = getNextHexRecord();
		while (data != null) {
			// After decoding, byte 0 is the count, bytes 1 and 2 are the 16-bit offset and byte 3
			// is the type. The remaining bytes are the data followed by the record checksum.
			HexRecordState.byteCount = data[0];
			HexRecordState.recordType = data[3];
			HexRecordState.data = Arrays.copyOfRange(data, 4, data.length);
			switch (HexRecordState.recordType) {
			case DATA_TYPE:
				HexRecordState.address = (((long) data[1] << 8) & 0xFF00L) | (data[2] & 0xFF);
				HexRecordState.address &= 0xFFFF;
				HexRecordState.address += HexRecordState.linearBase + HexRecordState.segmentBase;
				// Bit 31 is forced on before the limit check. With linearBase 0x1D000000 and
				// offset 0x0100, the address becomes 0x9D000100 and lands at buffer offset 0x100.
				if ((HexRecordState.address = (0x80000000L | HexRecordState.address) & 0xFFFFFFFFL) < flashLimit) {
					if (HexRecordState.highestAddress < HexRecordState.address + HexRecordState.byteCount)
						HexRecordState.highestAddress = HexRecordState.address + HexRecordState.byteCount;
					if (HexRecordState.lowestAddress > HexRecordState.address)
						HexRecordState.lowestAddress = HexRecordState.address;
					long base = HexRecordState.address - flashBase;
					for (int i = 0; i < HexRecordState.byteCount; i++)
						firmwareBuffer[(int) (base + i)] = HexRecordState.data[i];
				}
				break;
			case LINEAR_TYPE:
				byte[] array = { HexRecordState.data[0], HexRecordState.data[1], 0, 0 };
				HexRecordState.segmentBase = 0;
				HexRecordState.linearBase = toInt(array);
				break;
			case SEGMENT_TYPE:
				byte[] array2 = { 0, HexRecordState.data[0], HexRecordState.data[1], 0 };
				HexRecordState.linearBase = 0;
				// {0, hi, lo, 0} is the value shifted left by 8, and shifting right by 4 leaves
				// the value times 16, so 0x1000 gives a base of 0x10000.
				HexRecordState.segmentBase = ((long) toInt(array2)) >> 4;
				break;
			// On n'écrit pas le EOF_TYPE
			default:
				// End-of-file and every other type clear both bases, so later data records use
				// bare 16-bit offsets.
				HexRecordState.linearBase = HexRecordState.segmentBase = 0;
				break;
			}
			data = getNextHexRecord();
		}
		// Rounds down to a multiple of 4, for example 0x9D000102 becomes 0x9D000100.
		HexRecordState.lowestAddress -= HexRecordState.lowestAddress % 4;
		// Rounds up to a multiple of 4, for example 0x9D000105 becomes 0x9D000108.
		HexRecordState.highestAddress += (4 - HexRecordState.highestAddress % 4) % 4;
		long m_FlashLength = HexRecordState.highestAddress - HexRecordState.lowestAddress;
		long m_FlashAddress = HexRecordState.lowestAddress;
		long start = HexRecordState.lowestAddress - flashBase;
		logger.i("Verify Firmware : " + Long.toHexString(m_FlashAddress) + " " + m_FlashLength);

		// The checksum covers the whole range, so bytes that no record wrote count as 0xFF.
		short crc = EmbiCoreFirmwareUpgradeUtils.buildCRC(firmwareBuffer, start, m_FlashLength);
		logger.i("Verify Firmware : " + crc);

		// The cast to int keeps the 32-bit pattern of the address, and the short checksum is
		// sign-extended.
		return new int[] { (int)m_FlashAddress, (int)m_FlashLength, crc };
	}
}
