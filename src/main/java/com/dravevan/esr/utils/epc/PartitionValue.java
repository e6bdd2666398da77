/*
 * Lookup tables keyed by the three-bit partition value, giving the bit and decimal-digit widths of
 * the company prefix and item code. For every listed key the two bit widths sum to 44 and the two
 * digit widths to 13, as with 20 + 24 and 6 + 7 for 110. So a 96-bit EPC leaves 38 serial bits
 * with any listed partition. Key 111 is absent, so lookups for it return null.
 */
package com.dravevan.esr.utils.epc;

import java.util.HashMap;
import java.util.Map;

public abstract class PartitionValue{

	public static Map<String, Integer> companyPrefixBitsLength = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("000", 40);
			put("001", 37);
			put("010", 34);
			put("011", 30);
			put("100", 27);
			put("101", 24);
			put("110", 20);
		}
	};
	public static Map<String, Integer> itemCodeBitsLength = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("000", 4);
			put("001", 7);
			put("010", 10);
			put("011", 14);
			put("100", 17);
			put("101", 20);
			put("110", 24);
		}
	};
	public static Map<String, Integer> companyPrefixDigitsLength = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("000", 12);
			put("001", 11);
			put("010", 10);
			put("011", 9);
			put("100", 8);
			put("101", 7);
			put("110", 6);
		}
	};
	/**
	 * The decoders pad the item code to this width minus one, so partition 110 prints six item
	 * digits.
	 */
	public static Map<String, Integer> itemCodeDigitsLength = new HashMap<String, Integer>() {
		private static final long serialVersionUID = 1L;
		{
			put("000", 1);
			put("001", 2);
			put("010", 3);
			put("011", 4);
			put("100", 5);
			put("101", 6);
			put("110", 7);
		}
	};
}
