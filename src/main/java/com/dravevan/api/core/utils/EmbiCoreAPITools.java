/*
 * Static helpers for building and decoding device frames: appending a two-byte checksum,
 * converting between hex text, byte arrays and boxed byte lists, packing ints big-endian, checking
 * a reply's flag byte and mapping a barcode serial to a device type name. The methods keep no
 * state. Hex digits for byteToHexString come from a shared constant table.
 */
package com.dravevan.api.core.utils;

import com.dravevan.api.core.constants.EmbiCoreAPIConstants;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

public abstract class EmbiCoreAPITools {


    /**
     * Computes a 16-bit checksum over every byte except the first and returns a new array with it
     * appended, high byte then low byte. sourceTab needs at least one element; a one-byte input
     * leaves the register at 0xFFFF and so appends FF FF.
     */
    public static byte[] buildCRC(byte[] sourceTab) {
        int crc = 0xFFFF;
        byte[] btmp = new byte[sourceTab.length - 1];
        for (int i = 0; i < btmp.length; i++) {
            btmp[i] = sourceTab[i + 1];
        }
        for (int i = 0; i < btmp.length; i++) {
            int test = EmbiCoreAPIConstants.CRC_INIT_BIT;
            for (int j = 0; j < 8; j++) {
                // Etape 1
                boolean msb = (crc & EmbiCoreAPIConstants.CRC_MASK) == EmbiCoreAPIConstants.CRC_MASK;
                crc = crc << 1;
                // Etape 2
                int ds = btmp[i] & test;
                // After the XOR with 0xFF, the value differs from 0xFF exactly when the tested
                // data bit is set, so the increment shifts that data bit into the register's
                // lowest bit.
                ds = ds ^ 0xFF;
                if (ds != 0xFF) {
                    crc++;
                }
                // Etape 3
                if (msb) {
                    crc = crc ^ EmbiCoreAPIConstants.CRC_POLYNOME;
                }
                // Moves the test mask one bit lower, so each byte is fed in one bit per pass over
                // eight passes.
                test = test >> 1;
            }
        }
        byte[] result;
        result = new byte[sourceTab.length + 2];
        for (int i = 0; i < sourceTab.length; i++) {
            result[i] = sourceTab[i];
        }
        // The int register keeps bits above 16 after repeated shifts and can turn negative, but
        // only bits 8 to 15 and 0 to 7 are emitted. crc % 256 can be negative, yet because 256
        // divides 2^32 the byte cast still yields the low eight bits.
        result[result.length - 2] = (byte) (crc >> 8);
        result[result.length - 1] = (byte) (crc % 256);
        return result;
    }

    /**
     * Boxes each byte into a new array; the second loop writes the same values back into tab,
     * leaving it unchanged.
     */
    public static Byte[] byteToByte(byte[] tab) {
        Byte[] tByte = new Byte[tab.length];
        int i = 0;
        for (byte b : tab) {
            tByte[i] = b;
            i++;
        }
        i = 0;
        for (Byte b : tByte) {
            tab[i] = b;
            i++;
        }
        return tByte;
    }

    /**
     * Looks up each nibble in the constant digit table, high nibble first; for example, 0xA7 picks
     * indexes 10 and 7. The table needs at least sixteen characters.
     */
    public static String byteToHexString(byte b) {
        final String hexDigits = EmbiCoreAPIConstants.HEXA_STRING;
        StringBuilder sb = new StringBuilder(2);
        sb.append(hexDigits.charAt((b & 0xf0) >> 4)).append(hexDigits.charAt((b & 0xf)));
        return sb.toString().substring(0, 2);
    }

    public static String byteToHexString(byte[] smallBytes) {
        final String hexDigits = EmbiCoreAPIConstants.HEXA_STRING;
        String result = "";
        // Null or empty input yields an empty string rather than an exception.
        if (smallBytes != null && smallBytes.length >= 1) {
            StringBuilder sb = new StringBuilder(smallBytes.length * 2);
            for (int i = 0; i < smallBytes.length; i++) {
                sb.append(hexDigits.charAt((smallBytes[i] & 0xf0) >> 4)).append(hexDigits.charAt((smallBytes[i] & 0xf)));
            }
            result = sb.toString().substring(0, smallBytes.length * 2);
        }
        return result;
    }

    public static int byteToInt(byte b) {
        // The mask gives the unsigned value 0 to 255, and the branches below leave that value as
        // it is, so (byte) 0xF0 returns 240 and 0 returns 0.
        int res = b & 0x000000FF;
        if (res < 0) {
            res += 128;
        } else if (res == 0) {
            if (b == 0x10) {
                res = 128;
            } else {
                res = 0;
            }
        }
        return res;
    }

    /**
     * Splits each char into two bytes, high byte first, so 'A' (0x0041) becomes 0x00 0x41 and the
     * result is twice as long as the input.
     */
    public static Byte[] charstoBytes(char[] charArray) {
        byte[] byteArray = new byte[charArray.length << 1];

        for (int i = 0; i < charArray.length; i++) {
            final int bpos = i << 1;
            byteArray[bpos] = (byte) ((charArray[i] & 0xFF00) >> 8);
            byteArray[bpos + 1] = (byte) (charArray[i] & 0x00FF);
        }

        return byteToByte(byteArray);
    }

    /**
     * Returns a fresh array of exactly twelve bytes. Shorter input is copied and zero-padded (five
     * bytes plus seven zeros), longer input is cut to its first twelve, and twelve-byte input is
     * returned as a clone.
     */
    public static byte[] checkArraySize(byte[] data) {
        byte[] result = data.clone();
        if (result.length < 12) {
            int dataLength = result.length;
            result = new byte[12];
            for (int i = 0; i < dataLength; i++) {
                result[i] = data[i];
            }
            for (int i = 0; i < (12 - dataLength); i++) {
                result[(i + dataLength)] = 0;
            }
        } else if (result.length > 12) {
            result = new byte[12];
            for (int i = 0; i < 12; i++) {
                result[i] = data[i];
            }
        }
        return result;
    }

    /**
     * Returns true only for a non-null answer whose third byte (index 2) is zero, so a non-null
     * answer must have at least three bytes. The logger may be null.
     */
    public static boolean checkFlagResult(byte[] answer, GenericLogger logger) {
        boolean result = false;
        if (answer != null) {
            if (answer[2] != (byte) 0x00) {
                if (logger != null) {
                    logger.d("Flag answer error !");
                }
            } else {
                result = true;
            }
        } else {
            if (logger != null) {
                logger.d("Answer (" + byteToHexString(answer) + ") is not correct.");
            }
        }
        return result;
    }

    public static String convertByteArrayToHexString(byte[] arrayBytes) {
        StringBuilder stringBuilder = new StringBuilder(arrayBytes.length * 2);
        for (byte arrayByte : arrayBytes) {
            stringBuilder.append(String.format("%02X", arrayByte & 0xFF));
        }
        return stringBuilder.toString();
    }

    /**
     * Unboxes in the collection's iteration order; a null element throws NullPointerException.
     */
    public static byte[] convertBytesListToByteArray(Collection<Byte> set) {
        Byte[] byteCollection = set.toArray(new Byte[set.size()]);
        byte[] result = new byte[byteCollection.length];
        for (int i = 0; i < byteCollection.length; i++) {
            result[i] = byteCollection[i].byteValue();
        }
        return result;
    }

    public static byte[] convertHexaStringToByteArray(String s) {
        byte[] result = new byte[s.length() / 2];
        String buffer;
        BigInteger bigInteger;
        byte[] bigIntegerByteArray;
        int j = 0;
        // Reads two characters at a time, so a trailing odd character is ignored; for example,
        // "ABC" gives the single byte 0xAB. Non-hex text throws NumberFormatException.
        for (int i = 0; i < s.length() - 1; i += 2) {
            buffer = s.substring(i, i + 2);
            bigInteger = new BigInteger(buffer, 16);
            bigIntegerByteArray = bigInteger.toByteArray();
            // BigInteger adds a leading zero sign byte for values 0x80 and above, so "FF" gives
            // {0x00, 0xFF}; taking the last element yields the pair's value in every case.
            result[j++] = bigIntegerByteArray[bigIntegerByteArray.length - 1];
        }
        return result;
    }

    /**
     * Returns "UNKNOWN" unless the serial has at least 21 characters and the text between "(01)"
     * and "(21)" contains a fixed company prefix. Otherwise it looks up a numeric code in the
     * switch, and unlisted codes also give "UNKNOWN". The logger may be null.
     */
    public static String convertSerialToDeviceType(String code, GenericLogger mLogger) {
        String debug;
        String deviceType;
        debug = "Serial read : " + code;

        if (code.length() < 21) {
            if (mLogger != null) {
                mLogger.d(debug + " does not meet the expected size. Format should be (01)376020922XXXX(21)");
            }
            deviceType = "UNKNOWN";
        } else {
            // A missing "(01)" makes indexOf return -1, so extraction starts at index 3. A missing
            // "(21)" makes end -1, and substring then throws StringIndexOutOfBoundsException.
            int start = code.indexOf("(01)") + "(01)".length();
            int end = code.indexOf("(21)");
            String idFront = code.substring(start, end);
            if (!idFront.contains("376020922")) {
                if (mLogger != null) {
                    mLogger.d(debug + " does not match Northwind's barcode company id 376020922xxxx.");
                }
                deviceType = "UNKNOWN";
            } else {
                if (mLogger != null) {
                    mLogger.d(debug + " matches Northwind's barcode company id 376020922xxxx. Finding device type...");
                }
                // Takes the three digits before the last character of the extracted segment. For
                // example, "37602092200453" yields "045", which parses as 45 and maps to
                // "embiWayOpen". Non-digit characters throw NumberFormatException.
                int deviceTypeCode = Integer.parseInt(idFront.substring(idFront.length() - 4, idFront.length() - 1));
                switch (deviceTypeCode) {
                    case 37:
                    case 61:
                    case 74:
                    case 39:
                    case 146:
                    case 49:
                        // Trolley Open
                        deviceType = "embiTrolleyOpen";
                        break;
                    case 45:
                        deviceType = "embiWayOpen";
                        break;
                    case 73:
                    case 72:
                    case 71:
                        // Station Shielded
                        deviceType = "embiStationShielded";
                        break;
                    case 54:
                    case 55:
                    case 56:
                    case 53:
                    case 153:
                    case 47:
                        // Station Unshielded
                        deviceType = "embiStationUnshielded";
                        break;
                    case 48:
                    case 44:
                    case 36:
                    case 63:
                    case 127:
                    case 128:
                    case 129:
                    case 126:
                    case 125:
                    case 124:
                        // Ventory Powered
                        deviceType = "embiVentoryPower";
                        break;
                    case 115:
                    case 116:
                    case 121:
                    case 122:
                    case 120:
                    case 123:
                    case 118:
                    case 119:
                    case 117:
                    case 83:
                        // embiConnect
                        deviceType = "embiConnect";
                        break;
                    case 77:
                    case 32:
                    case 14:
                    case 21:
                    case 64:
                    case 27:
                    case 24:
                    case 114:
                    case 110:
                    case 113:
                    case 111:
                    case 108:
                    case 109:
                    case 112:
                    case 78:
                    case 23:
                    case 16:
                    case 51:
                    case 18:
                    case 5:
                    case 57:
                    case 0:
                        // embiVentory
                        deviceType = "embiVentory";
                        break;
                    case 154:
                    case 155:
                    case 157:
                    case 158:
                    case 160:
                    case 159:
                    case 163:
                    case 162:
                    case 161:
                    case 164:
                    case 156:
                        // embiVentory2
                        deviceType = "embiVentory2";
                        break;
                    case 84:
                    case 1:
                    case 149:
                    case 143:
                    case 142:
                    case 141:
                    case 140:
                    case 139:
                    case 138:
                    case 152:
                    case 151:
                    case 150:
                    case 76:
                    case 79:
                    case 80:
                    case 70:
                    case 69:
                    case 75:
                    case 66:
                    case 68:
                    case 62:
                    case 67:
                    case 60:
                    case 65:
                    case 58:
                    case 50:
                    case 144:
                    case 26:
                    case 145:
                    case 38:
                    case 34:
                    case 31:
                    case 30:
                    case 15:
                    case 22:
                    case 19:
                    case 4:
                        // embiPOS
                        deviceType = "embiPos";
                        break;
                    case 104:
                    case 103:
                    case 107:
                    case 91:
                    case 96:
                    case 106:
                    case 92:
                    case 105:
                    case 97:
                    case 102:
                    case 98:
                    case 94:
                    case 95:
                    case 99:
                    case 101:
                    case 100:
                    case 93:
                    case 43:
                        // embiPOS AIR
                        deviceType = "embiPosAir";
                        break;
                    default:
                        deviceType = "UNKNOWN";
                        break;
                }
            }
        }
        return deviceType;
    }

    public static String getAPICoreVersion() {
        return "1.34.0";
    }

    /**
     * Trims surrounding whitespace before parsing, so " 0a1F " gives 0x0A 0x1F.
     */
    public static byte[] getByteArray(String hexString) {
        return getByteArrayFromHexString(hexString.trim().toUpperCase(Locale.getDefault()));
    }

    public static byte[] getByteArrayFromHexString(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        // Needs an even length, otherwise charAt(i + 1) throws StringIndexOutOfBoundsException on
        // the last pair. A non-hex character makes Character.digit return -1, which is added into
        // the byte instead of being rejected.
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Keeps only the low eight bits of each char, so characters above 0xFF lose their high byte.
     */
    public static byte[] getByteTabFromCharTab(char[] charTab) {
        byte[] byteTab = new byte[charTab.length];
        for (int i = 0; i < charTab.length; i++) {
            byteTab[i] = (byte) charTab[i];
        }
        return byteTab;
    }

    /**
     * Wraps getByteArray's result in a boxed list, keeping byte order.
     */
    public static Collection<Byte> getBytesListFromHexStringParameter(String parameter) {
        Collection<Byte> bytes = new ArrayList<Byte>();
        byte[] hexaBytes = getByteArray(parameter);
        for (int i = 0; i < hexaBytes.length; i++) {
            bytes.add(hexaBytes[i]);
        }
        return bytes;
    }

    public static Collection<Byte> getBytesListFromIntParameter(int parameter, int byteNumber) {
        Collection<Byte> bytes = new ArrayList<Byte>();
        byte[] intBytes = intToByteArray(parameter, byteNumber);
        for (int i = 0; i < intBytes.length; i++) {
            bytes.add(intBytes[i]);
        }
        return bytes;
    }

    /**
     * Writes the nb_bytes lowest-order bytes of value, most significant first. For example, 0x1234
     * with three bytes gives 00 12 34, and with one byte gives 34.
     */
    public static byte[] intToByteArray(int value, int nb_bytes) {
        byte[] ret = new byte[nb_bytes];
        for (int x = 0; x < nb_bytes; x++) {
            ret[x] = (byte) (value >>> 8 * (ret.length - 1 - x) & 0xff);
        }
        return ret;
    }

    /**
     * Reverses intToByteArray for up to four bytes, most significant first; for example, {0x01,
     * 0x02} gives 258. An empty array gives 0, and four bytes starting at 0x80 or above give a
     * negative int.
     */
    public static int toInt(byte[] bytes) {
        int val = 0;
        int length = bytes.length;
        if (length > 4) {
            throw new NumberFormatException("The int type is coded in 8 bits (4 bytes).");
        }
        for (int i = 0; i < length; i++) {
            val = (val << 8) | (bytes[i] & 0xFF);
        }
        return val;
    }
}
