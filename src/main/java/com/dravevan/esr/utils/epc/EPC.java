/*
 * Splits a binary EPC, given as a string of '0' and '1' characters, into header, filter,
 * partition, company prefix, item code and serial fields. The constructor does all the splitting
 * once. The partition bits choose the prefix and item code widths from PartitionValue. Getters
 * return the stored pieces, and toString prints each one with its decimal value.
 */
package com.dravevan.esr.utils.epc;

import java.io.Serializable;
import java.math.BigInteger;

public class EPC implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private String		binBinaryEPC;
	private String		binBinaryHeader;
	private String		binBinaryFilter;
	private String		binBinaryPartitionValue;
	private String		binBinaryCompanyPrefix;
	private String		binBinaryItemCode;
	private String		binBinarySerial;

	/**
	 * Each step cuts a fixed or looked-up width off the front of binEPC and keeps the rest. For 96
	 * bits with partition 101 it takes 8 + 3 + 3 + 24 + 20 = 58 bits, leaving 38 serial bits. A
	 * partition with no table entry, such as 111, makes the lookup null and throws
	 * NullPointerException. A string that is too short throws StringIndexOutOfBoundsException.
	 */
	public EPC(String binEPC) {
		binBinaryEPC = binEPC;
		binBinaryHeader = binEPC.substring(0, EPCUtils.EPC_BINARY_HEADER_SIZE);
		binEPC = binEPC.substring(EPCUtils.EPC_BINARY_HEADER_SIZE);
		binBinaryFilter = binEPC.substring(0, EPCUtils.EPC_BINARY_FILTER_SIZE);
		binEPC = binEPC.substring(EPCUtils.EPC_BINARY_FILTER_SIZE);
		binBinaryPartitionValue = binEPC.substring(0, EPCUtils.EPC_BINARY_PARTITION_VALUE_SIZE);
		binEPC = binEPC.substring(EPCUtils.EPC_BINARY_PARTITION_VALUE_SIZE);
		binBinaryCompanyPrefix = binEPC.substring(0, PartitionValue.companyPrefixBitsLength.get(binBinaryPartitionValue));
		binEPC = binEPC.substring(PartitionValue.companyPrefixBitsLength.get(binBinaryPartitionValue));
		binBinaryItemCode = binEPC.substring(0, PartitionValue.itemCodeBitsLength.get(binBinaryPartitionValue));
		binEPC = binEPC.substring(PartitionValue.itemCodeBitsLength.get(binBinaryPartitionValue));
		// The serial takes every remaining bit, so its width follows from the input length rather
		// than from a table.
		binBinarySerial = binEPC;
	}

	public String getBinEPC() {
		return binBinaryEPC;
	}

	/**
	 * Each setter replaces one stored piece and re-derives nothing, so the full string and its
	 * parts can disagree afterwards.
	 */
	public void setBinEPC(String binEPC) {
		this.binBinaryEPC = binEPC;
	}

	public String getBinBinaryHeader() {
		return binBinaryHeader;
	}

	public void setBinBinaryHeader(String binBinaryHeader) {
		this.binBinaryHeader = binBinaryHeader;
	}

	public String getBinBinaryFilter() {
		return binBinaryFilter;
	}

	public void setBinBinaryFilter(String binBinaryFilter) {
		this.binBinaryFilter = binBinaryFilter;
	}

	public String getBinBinaryPartitionValue() {
		return binBinaryPartitionValue;
	}

	public void setBinBinaryPartitionValue(String binBinaryPartitionValue) {
		this.binBinaryPartitionValue = binBinaryPartitionValue;
	}

	public String getBinBinaryCompanyPrefix() {
		return binBinaryCompanyPrefix;
	}

	public void setBinBinaryCompanyPrefix(String binBinaryCompanyPrefix) {
		this.binBinaryCompanyPrefix = binBinaryCompanyPrefix;
	}

	public String getBinBinaryItemCode() {
		return binBinaryItemCode;
	}

	public void setBinBinaryItemCode(String binBinaryItemCode) {
		this.binBinaryItemCode = binBinaryItemCode;
	}

	public String getBinBinarySerial() {
		return binBinarySerial;
	}

	public void setBinBinarySerial(String binBinarySerial) {
		this.binBinarySerial = binBinarySerial;
	}

	@Override
	public String toString() {
		String result = "BINARY:" + binBinaryEPC;
		// BigInteger in radix 2 throws NumberFormatException on an empty field, for example a
		// serial left empty when the input ends right after the item code.
		result += "\n\tbinBinaryHeader=" + binBinaryHeader + " Décimal:" + new BigInteger(binBinaryHeader, 2).toString(10);
		result += "\n\tbinBinaryFilter=" + binBinaryFilter + " Décimal:" + new BigInteger(binBinaryFilter, 2).toString(10);
		result += "\n\tbinBinaryPartitionValue=" + binBinaryPartitionValue + " Décimal:"
				+ new BigInteger(binBinaryPartitionValue, 2).toString(10);
		result += "\n\tbinBinaryCompanyPrefix=" + binBinaryCompanyPrefix + " Décimal:"
				+ new BigInteger(binBinaryCompanyPrefix, 2).toString(10);
		result += "\n\tbinBinaryItemCode=" + binBinaryItemCode + " Décimal:" + new BigInteger(binBinaryItemCode, 2).toString(10);
		result += "\n\tbinBinarySerial=" + binBinarySerial + " Décimal:" + new BigInteger(binBinarySerial, 2).toString(10);
		result += "\n";
		return result;
	}

}
