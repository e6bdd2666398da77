/*
 * Removes byte escaping from a received frame and computes a 16-bit checksum from a 16-entry
 * lookup table, one nibble at a time. The three buildCRC overloads run the same loop over a List
 * slice, an array slice given by long offsets, or a whole array. The whole-array overload returns
 * a copy of the array with the two checksum bytes appended.
 */
package com.dravevan.firmware.utils;

import com.dravevan.firmware.constants.EmbiCoreFirmwareUpgradeConstants;

import java.util.ArrayList;
import java.util.List;

public abstract class EmbiCoreFirmwareUpgradeUtils {

	/**
	 * Removes the DLE escape bytes from a received frame.
	 * 
	 * @param inputBytes : escaped frame
	 * @return unescaped frame
	 */
	public static byte[] unescapeFrame(byte[] inputBytes) {
		// The first byte is copied without an escape check, so the input must not be empty. Each
		// later DLE is dropped and the byte after it is kept even if it is itself DLE, so S, DLE,
		// DLE, X gives S, DLE, X.
		final List<Byte> newArray = new ArrayList<>();
		newArray.add(inputBytes[0]);
		boolean escaped = false;
		for (int i = 1; i < inputBytes.length; i++) {
			if (inputBytes[i] == EmbiCoreFirmwareUpgradeConstants.DLE && !escaped) {
				escaped = true;
				continue;
			}
			escaped = false;
			newArray.add(inputBytes[i]);
		}
		final byte[] out = new byte[newArray.size()];
		for (int i = 0; i < out.length; i++) {
			out[i] = newArray.get(i);
		}
		return out;
	}

	public static short buildCRC(List<Byte> data, int dataPtr, int size) {
		short crc = 0;
		while (size > 0) {
			// Each byte is folded in two steps, high nibble then low nibble. Only the low four
			// bits of each table index are used, which discards the sign extension of negative
			// bytes and of crc.
			short highNibbleIndex = (short) ((crc >> 12) ^ (data.get(dataPtr) >> 4));
			short partialCrc = (short) ((crc << 4) ^ EmbiCoreFirmwareUpgradeConstants.CRC_TABLE[highNibbleIndex & 0x0f]);
			short index = (short) ((partialCrc >> 12) ^ data.get(dataPtr));
			crc = (short) ((partialCrc << 4) ^ EmbiCoreFirmwareUpgradeConstants.CRC_TABLE[index & 0x0f]);
			size--;
			dataPtr++;
		}
		crc &= 0xffff;
		return crc;
	}

	public static short buildCRC(byte[] data, long dataPtr, long size) {
		short crc = 0;
		dataPtr &= 0xFFFFFFFFL;
		while (size > 0) {
			short highNibbleIndex = (short) ((crc >> 12) ^ (data[(int) dataPtr] >> 4));
			short partialCrc = (short) ((crc << 4) ^ EmbiCoreFirmwareUpgradeConstants.CRC_TABLE[highNibbleIndex & 0x0f]);
			short index = (short) ((partialCrc >> 12) ^ data[(int) dataPtr]);
			crc = (short) ((partialCrc << 4) ^ EmbiCoreFirmwareUpgradeConstants.CRC_TABLE[index & 0x0f]);
			size--;
			dataPtr++;
		}
		crc &= 0xffff;
		return crc;
	}

	public static byte[] buildCRC(byte[] data) {
		int dataptr = 0;
		short crc = 0;
		int size = data.length;
		while (size > 0) {
			short highNibbleIndex = (short) ((crc >> 12) ^ (data[dataptr] >> 4));
			short partialCrc = (short) ((crc << 4) ^ EmbiCoreFirmwareUpgradeConstants.CRC_TABLE[highNibbleIndex & 0xF]);
			short index = (short) ((partialCrc >> 12) ^ data[dataptr]);
			crc = (short) ((partialCrc << 4) ^ EmbiCoreFirmwareUpgradeConstants.CRC_TABLE[index & 0xF]);
			size--;
			dataptr++;
		}
		byte[] res = new byte[data.length + 2];
		for (int i = 0; i < data.length; i++)
			res[i] = data[i];
		// The low byte goes second to last and the high byte last; crc % 256 still yields the low
		// eight bits when crc is negative.
		res[res.length - 1] = (byte) (crc >> 8);
		res[res.length - 2] = (byte) (crc % 256);
		return res;
	}

}
