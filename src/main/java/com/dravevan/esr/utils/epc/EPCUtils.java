/*
 * Converts between hexadecimal EPC strings and their decimal company prefix, item code and serial,
 * in both directions. Decoding turns hex into a bit string and lets EPC split it. It then pads the
 * fields to the digit widths in PartitionValue and appends a computed check digit. Encoding parses
 * decimal strings into longs and writes each as fixed-width binary using PartitionValue bit
 * widths. It prefixes the header, filter and partition bits and converts the result to upper-case
 * hex. The helpers are static and share only the public constants and lookup tables.
 */
package com.dravevan.esr.utils.epc;

import java.math.BigInteger;

public class EPCUtils {

	/**
	 * Eight-bit header patterns, looked up in BinaryHeader.encodingBitsLength, whose shown entry
	 * is the SGTIN-96 value.
	 */
	public static String	EPC_HEADER_VALUE_SGTIN_96				= "00110000";

	/**
	 * BinaryHeader.encodingBitsLength has no entry for this value. So getDigitEAN and getGTIN13
	 * return null for such EPCs, and the encoder throws on the null length.
	 */
	public static String	EPC_HEADER_VALUE_SGTIN_198				= "00110110";

	/**
	 * Three-bit filter values, copied into the encoded bit string unchanged.
	 */
	public static String	EPC_FILTER_VALUE_0						= "000";

	public static String	EPC_FILTER_VALUE_1						= "001";

	public static String	EPC_FILTER_VALUE_2						= "010";

	public static String	EPC_FILTER_VALUE_3						= "011";

	public static String	EPC_FILTER_VALUE_4						= "100";

	public static String	EPC_FILTER_VALUE_5						= "101";

	public static String	EPC_FILTER_VALUE_6						= "110";

	public static String	EPC_FILTER_VALUE_7						= "111";

	/**
	 * Three-bit partition keys for the PartitionValue tables, which hold no entry for 111.
	 */
	public static String	EPC_PARTITION_VALUE_0					= "000";

	public static String	EPC_PARTITION_VALUE_1					= "001";

	public static String	EPC_PARTITION_VALUE_2					= "010";

	public static String	EPC_PARTITION_VALUE_3					= "011";

	public static String	EPC_PARTITION_VALUE_4					= "100";

	public static String	EPC_PARTITION_VALUE_5					= "101";

	public static String	EPC_PARTITION_VALUE_6					= "110";

	/**
	 * Labels passed as the keyFormat argument of getDigitEAN.
	 */
	public static String	CHECK_DIGIT_KEY_FORMAT_GTIN_8			= "GTIN-8";

	public static String	CHECK_DIGIT_KEY_FORMAT_GTIN_12			= "GTIN-12";
	public static String	CHECK_DIGIT_KEY_FORMAT_GTIN_13			= "GTIN-13";
	public static String	CHECK_DIGIT_KEY_FORMAT_GTIN_14			= "GTIN-14";
	public static String	CHECK_DIGIT_KEY_FORMAT_SSCC				= "SSCC";

	/**
	 * Widths of the three fixed leading fields: 8 + 3 + 3 = 14 bits come before the company
	 * prefix.
	 */
	public static int		EPC_BINARY_HEADER_SIZE					= 8;
	public static int		EPC_BINARY_FILTER_SIZE					= 3;
	public static int		EPC_BINARY_PARTITION_VALUE_SIZE			= 3;

	/**
	 * Demo entry point: runs the decoders and encoders on fixed sample values and prints the
	 * results. It ignores args.
	 */
	public static void main(String[] args) {
		String hexaEPC = "30396062C3BBFAC000092FF4";
		getGTIN13(hexaEPC);
		String digitCompanyPrefix = "358378";
		String digitItemCode = "231049";
		Long digitSerial = 2072L;
		System.out.println("--------------------------------------------------------------------");
		System.out.println("check digit = "+checkDigit("358378681862",CHECK_DIGIT_KEY_FORMAT_GTIN_13));
		System.out.println("--------------------------------------------------------------------");
		System.out.println(getString(hexaEPC));
		System.out.println("--------------------------------------------------------------------");
		System.out.println("getDigitEAN::" + getDigitEAN(hexaEPC,CHECK_DIGIT_KEY_FORMAT_GTIN_13));
		System.out.println("getDigitCompanyPrefix::" + getDigitCompanyPrefix(hexaEPC));
		System.out.println("getDigitSerial::" + getDigitSerial(hexaEPC));
		System.out.println("getGTIN13::" + getGTIN13(hexaEPC));
		System.out.println("--------------------------------------------------------------------");
		String epc = getHexaEPCForCPItemCodeAndSerial(EPCUtils.EPC_HEADER_VALUE_SGTIN_96, EPCUtils.EPC_FILTER_VALUE_1,
				EPCUtils.EPC_PARTITION_VALUE_6, digitCompanyPrefix, digitItemCode, digitSerial);
		System.out.println("getHexaEPC CP=" + digitCompanyPrefix + "+IC=" + digitItemCode + "+S=" + digitSerial + " epc=" + epc);
		System.out.println("--------------------------------------------------------------------");
		String eanReadByEmbiDevice = "01035837857813282100000000003100";
		epc = getHexaEPCForReadBarCode(EPCUtils.EPC_HEADER_VALUE_SGTIN_96, EPCUtils.EPC_FILTER_VALUE_1,
				EPCUtils.EPC_PARTITION_VALUE_6, eanReadByEmbiDevice);
		System.out.println("getHexaEPCForReadBarCode eanReadByEmbiDevice=" + eanReadByEmbiDevice + " epc=" + epc);
		System.out.println("--------------------------------------------------------------------");
		String ean13 = "3583780082031";
		epc = getHexaEPCForEAN13(EPCUtils.EPC_HEADER_VALUE_SGTIN_96, EPCUtils.EPC_FILTER_VALUE_1,
				EPCUtils.EPC_PARTITION_VALUE_6, ean13, digitSerial);
		System.out.println("getHexaEPCForEAN13 ean13=" + ean13 + "+S=" + digitSerial + " epc=" + epc);
	}

	/**
	 * Method to compute the Hexa EPC from company prefix, item code and serial
	 * digit values
	 * 
	 * @param epcHeader
	 * @param epcFilter
	 * @param epcPartitionValue
	 * @param companyPrefixDigit
	 * @param itemCodeDigit
	 * @param serialDigit
	 * @return the upper-case hexadecimal EPC
	 */
	public static String getHexaEPCForCPItemCodeAndSerial(String epcHeader, String epcFilter, String epcPartitionValue,
			String companyPrefixDigit, String itemCodeDigit, Long serialDigit) {
		// The serial width is what the header's total leaves after the other fields: for SGTIN-96
		// with partition 110, 96 - 8 - 3 - 3 - 20 - 24 = 38 bits. The header must be a key of
		// BinaryHeader.encodingBitsLength and the partition a key of PartitionValue. Otherwise
		// unboxing the null lookup throws NullPointerException.
		int serialLength = BinaryHeader.encodingBitsLength.get(epcHeader) - EPC_BINARY_HEADER_SIZE - EPC_BINARY_FILTER_SIZE
				- EPC_BINARY_PARTITION_VALUE_SIZE - (PartitionValue.companyPrefixBitsLength.get(epcPartitionValue)).intValue()
				- (PartitionValue.itemCodeBitsLength.get(epcPartitionValue)).intValue();
		// Header, filter and partition are used as given, so they must already be bit strings of
		// 8, 3 and 3 characters. Each number is left-padded to its field width. A value needing
		// more bits than its width is kept whole and shifts every later field. Non-digit text
		// makes new Long throw NumberFormatException.
		String binaryEPC = epcHeader
				+ epcFilter
				+ epcPartitionValue
				+ fillString(convertDecimalToBinary(new Long(companyPrefixDigit)),
						(PartitionValue.companyPrefixBitsLength.get(epcPartitionValue)).intValue())
				+ fillString(convertDecimalToBinary(new Long(itemCodeDigit)), PartitionValue.itemCodeBitsLength.get(epcPartitionValue))
				+ fillString(convertDecimalToBinary(new Long(serialDigit)), serialLength);
		// BigInteger drops leading zero digits. A header starting 0011 gives a leading hex 3, so a
		// 96-bit string yields 24 hex characters.
		String result = convertBinaryToHex(binaryEPC);
		return "" + result.toUpperCase();
	}

	/**
	 * Computes the Hexa EPC from a bar code read by an Embi device: company
	 * prefix at characters 3-9, item code at 9-15, serial from 18 up to the
	 * last two characters.
	 */
	public static String getHexaEPCForReadBarCode(String epcHeader, String epcFilter, String epcPartitionValue, String embiDeviceDataBarRead) {
		// The bar code needs at least 21 characters so the serial substring is non-empty. Shorter
		// input throws StringIndexOutOfBoundsException, or NumberFormatException when exactly 20.
		String companyPrefix = getCompanyPrefixFromEmbiDeviceReadBarCode(embiDeviceDataBarRead);
		String itemCode = getItemCodeFromEmbiDeviceReadBarCode(embiDeviceDataBarRead);
		Long serialDigit = getSerialFromEmbiDeviceReadBarCode(embiDeviceDataBarRead);
		return EPCUtils.getHexaEPCForCPItemCodeAndSerial(epcHeader, epcFilter, epcPartitionValue, companyPrefix, itemCode, serialDigit);
	}
	
	public static String getHexaEPCForEAN13(String epcHeader, String epcFilter, String epcPartitionValue, String ean, Long serialDigit) {
		// Takes digits 1-6 as company prefix and 7-12 as item code, dropping the thirteenth:
		// 1234567890128 gives 123456 and 789012.
		String companyPrefix = getCompanyPrefixFromEAN13(ean);
		String itemCode = getItemCodeFromEAN13(ean);
		return EPCUtils.getHexaEPCForCPItemCodeAndSerial(epcHeader, epcFilter, epcPartitionValue, companyPrefix, itemCode, serialDigit);
	}

	private static Long getSerialFromEmbiDeviceReadBarCode(String embiDeviceDataBarRead) {
		// Parsing as Long drops leading zeros, which fillString restores in binary later. Values
		// beyond the long range throw NumberFormatException.
		Long result = new Long(embiDeviceDataBarRead.substring(18, embiDeviceDataBarRead.length() - 2));
		return result;
	}

	private static String getItemCodeFromEmbiDeviceReadBarCode(String embiDeviceDataBarRead) {
		String result = embiDeviceDataBarRead.substring(9, 15);
		return result;
	}

	private static String getCompanyPrefixFromEmbiDeviceReadBarCode(String embiDeviceDataBarRead) {
		String result = embiDeviceDataBarRead.substring(3, 9);
		return result;
	}

	private static String getCompanyPrefixFromEAN13(String ean) {
		String result = ean.substring(0, 6);
		return result;
	}

	private static String getItemCodeFromEAN13(String ean) {
		String result = ean.substring(6, 12);
		return result;
	}

	/**
	 * @param hexaEPC
	 * @return the decoded EPC fields as text
	 */
	public static String getString(String hexaEPC) {
		// No header check here, so a partition missing from PartitionValue throws inside EPC.
		String binEPC = convertHexaToBinary(hexaEPC);
		EPC epc = new EPC(binEPC);
		return epc.toString();
	}

	/**
	 * @param hexaEPC
	 * @return the zero-padded decimal company prefix
	 */
	public static String getDigitCompanyPrefix(String hexaEPC) {
		String binEPC = convertHexaToBinary(hexaEPC);
		EPC epc = new EPC(binEPC);
		// Pads the decimal prefix to the partition's digit count so leading zeros survive:
		// partition 110 with binary value 42 gives 000042.
		return fillString(convertBinaryToDecimal(epc.getBinBinaryCompanyPrefix()),
				(PartitionValue.companyPrefixDigitsLength.get(epc.getBinBinaryPartitionValue())).intValue());
	}

	/**
	 * @param hexaEPC
	 * @return the decimal serial
	 */
	public static String getDigitSerial(String hexaEPC) {
		String binEPC = convertHexaToBinary(hexaEPC);
		EPC epc = new EPC(binEPC);
		// Unlike the prefix, the serial is returned unpadded, so leading zeros do not appear.
		return convertBinaryToDecimal(epc.getBinBinarySerial());
	}

	/**
	 * @param epcHexaValue
	 * @param keyFormat
	 *            check digit key format (GTIN-8, GTIN-12, GTIN-13, GTIN-14,
	 *            SSCC)
	 * @return company prefix, item code and check digit, or null if the header
	 *         is not supported
	 */
	public static String getDigitEAN(String epcHexaValue, String keyFormat) {
		String binEPC = convertHexaToBinary(epcHexaValue);
		// The first eight bits are the header; an unknown header returns null before EPC is built.
		String header = binEPC.substring(0, 8);
		if(!BinaryHeader.encodingBitsLength.containsKey(header)){
			return null;
		}
		EPC epc = new EPC(binEPC);
		String result = fillString(convertBinaryToDecimal(epc.getBinBinaryCompanyPrefix()),
				(PartitionValue.companyPrefixDigitsLength.get(epc.getBinBinaryPartitionValue())).intValue());
		// The item code is padded to one digit fewer than its table width. Prefix and item digit
		// widths add to 13 for every partition, so the text before the check digit is 12 digits
		// when values fit. For example, partition 101 gives 7 + 5.
		result += fillString(convertBinaryToDecimal(epc.getBinBinaryItemCode()),
				PartitionValue.itemCodeDigitsLength.get(epc.getBinBinaryPartitionValue())-1);
		// checkDigit returns an int appended as text. For input longer than 12 characters it is
		// -1, so the suffix becomes "-1".
		result += checkDigit(result, keyFormat);
		return result;
	}

	/**
	 * @param epcHexaValue
	 * @return the GTIN-13, or null if the header is not supported
	 */
	public static String getGTIN13(String epcHexaValue) {
		String binEPC = convertHexaToBinary(epcHexaValue);
		String header = binEPC.substring(0, 8);
		if (!BinaryHeader.encodingBitsLength.containsKey(header)) {
			return null;
		}
		// Same decoding as getDigitEAN, with the GTIN-13 key format fixed.
		EPC epc = new EPC(binEPC);
		String humanReadingCompanyPrefix = fillString(convertBinaryToDecimal(epc.getBinBinaryCompanyPrefix()),
				(PartitionValue.companyPrefixDigitsLength.get(epc.getBinBinaryPartitionValue())).intValue());
		String humanReadingItemCode = fillString(convertBinaryToDecimal(epc.getBinBinaryItemCode()),
				(PartitionValue.itemCodeDigitsLength.get(epc.getBinBinaryPartitionValue()))-1);
		String result = humanReadingCompanyPrefix + humanReadingItemCode;
		result += checkDigit(result, CHECK_DIGIT_KEY_FORMAT_GTIN_13);
		return result;
	}

	/**
	 * Weights alternate 1, 3 from the first character. The result is the digit that lifts the
	 * weighted sum to a multiple of 10: for 12345 the sum is 1 + 6 + 3 + 12 + 5 = 27, giving 3.
	 * Input longer than 12 characters leaves -1, and a non-digit character throws
	 * NumberFormatException.
	 */
	private static int checkDigit(String sgtin, String keyFormat) {
		int checkDigit = -1;
		int[] multiplyValue = { 1, 3, 1, 3, 1, 3, 1, 3, 1, 3, 1, 3 };
		if (sgtin.length() <= multiplyValue.length) {
			int sum = 0;
			for (int i = 0; i < sgtin.length(); i++) {
				String strDigit = sgtin.substring(i, i + 1);
				sum += new Integer(new Integer(strDigit)) * multiplyValue[i];
			}
			// Without this branch a sum of 40 would yield 10, which is not a single digit.
			int mod = (sum % 10);
			//If the modulus is 0 then the check digit is replaced with 0
			if(mod != 0){
				checkDigit = 10 - (sum % 10);
			}else{
				checkDigit = mod;
			}
		}
		return checkDigit;
	}

	/**
	 * 
	 * @param str
	 * @return the binary string, four bits per hexadecimal digit
	 */
	private static String convertHexaToBinary(String str) {
		String bin = "";
		// Trims spaces and removes the first occurrence of lower-case 0x. An upper-case 0X stays
		// and makes parseInt fail on X.
		String s = str.trim().replaceFirst("0x", "");
		for (int i = 0; i < s.length(); i++) {
			// Each hex character becomes exactly four bits, left-padded, so 3A gives 00111010 and
			// leading zero nibbles are kept. A non-hex character throws NumberFormatException.
			int iHex = Integer.parseInt("" + s.charAt(i), 16);
			String binFragment = Integer.toBinaryString(iHex);
			while (binFragment.length() < 4) {
				binFragment = "0" + binFragment;
			}
			bin += binFragment;
		}
		return bin;
	}

	private static String convertBinaryToDecimal(String str) {
		// The result carries no leading zeros, so callers pad it with fillString. Empty input
		// throws NumberFormatException.
		String value = new BigInteger(str, 2).toString(10);
		return value;
	}

	private static String convertBinaryToHex(String str) {
		// BigInteger handles the whole 96-bit string, which exceeds a long. The output is lower
		// case, which the caller upper-cases.
		String value = new BigInteger(str, 2).toString(16);
		return value;
	}

	private static String convertDecimalToBinary(Long decimalNumber) {
		// Radix-2 text without leading zeros, for example 5 gives 101; fillString adds the field
		// padding.
		return Long.toString(decimalNumber, 2);
	}

	/**
	 * Left-pads the string with zeros up to the given length.
	 */
	private static String fillString(String str, int lg) {
		// Example: ("101", 6) gives 000101. When str is already lg or longer the loop runs zero
		// times and str comes back unchanged.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lg - str.length(); i++)
			sb.append("0");
		sb.append(str);
		return sb.toString();
	}

}
