/*
 * Shared constant table for the app, extending EmbiCoreAPIConstants so callers reach inherited and
 * local constants through one class name. It groups request codes, view positions, device-type
 * strings, per-device firmware thresholds by feature, parameter labels, default parameter arrays,
 * and strings for files, dates, HTML wrapping and sharing. Tools reads MSG_TYPE, TYPE_TXT_PLAIN,
 * DRAVEVAN_EXPORT_FORMAT, DRAVEVAN_READ_SHARE_TYPE and the app-name fragments to build its export
 * file and share chooser.
 */
package com.dravevan.embidroid;

import com.dravevan.api.core.constants.EmbiCoreAPIConstants;

public class Constant extends EmbiCoreAPIConstants {
	/* Normal connection activity */
	public static final int ERROR_RETURN = 999;
	/**
	 * Codes 1 to 8 here and 10 and 20 below are all distinct, so one result handler can tell which
	 * request came back.
	 */
	public static final int CONNECT_DEVICE_ACTIVITY = 1;
	public static final int CONNECT_READ_ACTIVITY = 2;
	public static final int CONNECT_WRITE_ACTIVITY = 3;
	public static final int CONNECT_FIND_ACTIVITY = 4;
	public static final int CONNECT_PARAMETERS_ACTIVITY = 5;
	public static final int CONNECT_ABOUT_ACTIVITY = 6;
	public static final int CONNECT_MORE_INFORMATION_ACTIVITY = 7;
	public static final int SHOW_HELP_ACTIVITY = 8;
	public static final int REQUEST_ENABLE_BT = 10;
	public static final int REQUEST_ENABLE_LOCATION = 20;
	
	/**
	 * POSITION_HEADER_VIEW and POSITION_READ_VIEW share 0, so they cannot both be case labels in
	 * one switch; the other positions run 0 to 4 without gaps.
	 */
	public static final int POSITION_HEADER_VIEW = 0;
	public static final int POSITION_READ_VIEW = 0;
	public static final int POSITION_FIND_VIEW = 1;
	public static final int POSITION_WRITE_VIEW = 2;
	public static final int POSITION_PARAMETERS_VIEW = 3;
	public static final int POSITION_MOREINFO_VIEW = 4;

	// Tag and device types
	public static final String RFID = "RFID";
	/**
	 * EMPA's value is "EMPOSAIR", not its name, and "EMPOS" is a prefix of it, so a startsWith or
	 * contains test for EMPOS also matches EMPA; EMRK likewise matches EMRK2 and EMRKP.
	 */
	public static final String SGTIN = "SGTIN";
	public static final String EMCT = "EMCT";
	public static final String EMRK = "EMRK";
	public static final String EMRK2 = "EMRK2";
	public static final String EMRKP = "EMRKP";
	public static final String EMST = "EMST";
	public static final String EMPA = "EMPOSAIR";
	public static final String EMPOS = "EMPOS";

	/* Support for buffer */
	public static final Float EMCT_MIN_BUFFER_VERSION = (float) 2;
	/**
	 * Thresholds are boxed Float approximations of decimals such as 1.01; Float.parseFloat of the
	 * same decimal text gives the identical float, so comparing by value behaves as the decimals
	 * suggest, while == on two Float objects compares identity. EMST has no entry in these groups
	 * and EMPOS has none for the new search method.
	 */
	public static final Float EMRK_MIN_BUFFER_VERSION = (float) 5;
	public static final Float EMRKP_MIN_BUFFER_VERSION = (float) 1.01;
	public static final Float EMPA_MIN_BUFFER_VERSION = (float) 1;
	public static final Float EMPOS_MIN_BUFFER_VERSION = (float) 4.06;
	/* Support for Write method */
	public static final Float EMCT_MIN_WRITE_VERSION = (float) 2.02;
	public static final Float EMRK_MIN_WRITE_VERSION = (float) 5.02;
	public static final Float EMRKP_MIN_WRITE_VERSION = (float) 2.0;
	public static final Float EMPA_MIN_WRITE_VERSION = (float) 2.0;
	public static final Float EMPOS_MIN_WRITE_VERSION = (float) 4.06;
	/* Support for new read method */
	public static final Float EMCT_MIN_NEW_SEARCH_VERSION = (float) 2.02;
	public static final Float EMRK_MIN_NEW_SEARCH_VERSION = (float) 5.04;
	public static final Float EMRKP_MIN_NEW_SEARCH_VERSION = (float) 2.02;
	public static final Float EMPA_MIN_NEW_SEARCH_VERSION = (float) 2.06;
	/* Support for New read filters method */
	public static final Float EMCT_MIN_FILTER_VERSION = (float) 2.02;
	public static final Float EMRK_MIN_FILTER_VERSION = (float) 5.02;
	public static final Float EMRKP_MIN_FILTER_VERSION = (float) 2.0;
	public static final Float EMPA_MIN_FILTER_VERSION = (float) 2.0;
	public static final Float EMPOS_MIN_FILTER_VERSION = (float) 4.06;

	// EMRK1 & 2
	public static final int EMRK_MIN = 10;
	public static final int EMRK_MAX = 23;

	// EMRKP
	public static final int EMRKP_MIN = 5;
	public static final int EMRKP_MAX = 30;

	// EMPA
	public static final int EMPA_MIN = 5;
	public static final int EMPA_MAX = 30;

	// AUTO / ... dbm
	public static final String DBM = "dBm";
	public static final String AUTO = "Auto";
	public static final String INVALID = "Invalid";
	public static final String MILLISECONDS = "ms";

	// Paramètres SESSION
	public static final String PARAMETER_SESSION_0 = "S0 (default)";
	public static final String PARAMETER_SESSION_1 = "S1";
	public static final String PARAMETER_SESSION_2 = "S2";
	public static final String PARAMETER_SESSION_3 = "S3";

	// Sound parameters
	public static final String PARAMETER_SOUND_0 = "High"; // 0
	public static final String PARAMETER_SOUND_1 = "Medium"; // 1
	public static final String PARAMETER_SOUND_2 = "Low"; // 2
	public static final String PARAMETER_SOUND_3 = "Off"; // 3

	/**
	 * PARAMETER_SOUND_3, PARAMETER_SOUND_3_OFF, PARAMETER_SOUND_OFF and PARAMETER_SENSOR_0 all
	 * hold "Off", so String.equals cannot tell which list a label came from.
	 */
	public static final String PARAMETER_SOUND_0_ON = "On";
	public static final String PARAMETER_SOUND_3_OFF = "Off";

	public static final String PARAMETER_SOUND_ON = "On";
	public static final String PARAMETER_SOUND_OFF = "Off";

	/**
	 * Sensor labels run the other way from sound: index 0 is "Off" here while sound index 0 is
	 * "High"; buffer index 0 is "On".
	 */
	public static final String PARAMETER_SENSOR_0 = "Off";
	public static final String PARAMETER_SENSOR_1 = "On";

	public static final String PARAMETER_BUFFER_0_ON = "On";
	public static final String PARAMETER_BUFFER_1_OFF = "Off";

	/**
	 * Each default array holds five ints in the same order, so code reading them by position
	 * relies on that order; only the first and third entries differ between the four. Arrays stay
	 * mutable, so writing an element changes it for every later reader.
	 */
	public static final int[] EMBICONNECT_DEFAULT_PARAMETERS = { 2600, 255, 0,
			4, 250 };
	public static final int[] EMBIVENTORY_DEFAULT_PARAMETERS = { 2300, 255, 1,
			4, 250 };
	public static final int[] EMBIVENTORY_POWER_DEFAULT_PARAMETERS = { 2700,
			255, 1, 4, 250 };
	public static final int[] EMBIPOS_AIR_DEFAULT_PARAMETERS = { 1300, 255, 0,
			4, 250 };
	
	public static final String PROTOCOL_HTTP = "http://";
	public static final String DRAVEVAN_DATE_FORMAT = "yyyy-MM-dd";
	/**
	 * The first pattern gives year, month and day with hyphens; the second packs the date and
	 * 24-hour time with seconds around an underscore, while Tools.getCurrentDateAsString uses its
	 * own pattern without seconds.
	 */
	public static final String DRAVEVAN_CURRENT_DATE_FORMAT = "yyyyMMdd_HHmmss";
	public static final String DRAVEVAN_FOLDER = "dravevan";
	public static final String DRAVEVAN_ATTACHMENT = "Support Request.txt";
	public static final String DRAVEVAN_EXPORT_FORMAT = "_export.txt";
	public static final String DRAVEVAN_MARKET = "market://details?id=com.dravevan.embidroid&hl=fr";
	/**
	 * Text shown as HTML is wrapped between this prefix and DRAVEVAN_INFORMATION_END.
	 */
	public static final String DRAVEVAN_INFORMATION_BEGIN = "<html><body><p style=\"color:#666666\" align=\"justify\">";
	/**
	 * END closes only body and html; the paragraph opened by the prefix stays open unless
	 * BALISE_SLASH_P is added before it.
	 */
	public static final String DRAVEVAN_INFORMATION_END = "</body></html>";
	public static final String BATTERY_LEVEL_1 = "Low";
	public static final String BATTERY_LEVEL_2 = "Medium";
	public static final String BATTERY_LEVEL_3 = "High";
	public static final String BATTERY_LEVEL_4 = "Full";
	public static final String DRAVEVAN_HTML_UTF8 = "text/html; charset=utf-8";
	public static final String FOLDER_INVENTORY_DATA = "/RFIDisplay Inventory data";

	public static final String ABOUT_SUPPORT = "/en/support";
	public static final String ABOUT_MSG_TEXT = "Please describe the issue encountered";
	public static final String ABOUT_MSG_SEND = "Send information to support";
	public static final String ABOUT_MSG_MAIL_CLIENT_NOT_INSTALLED = "There are no email clients installed.";

	/**
	 * Tools sets this email MIME type on its email intent and replaces it with
	 * DRAVEVAN_READ_SHARE_TYPE once a Gmail package is found.
	 */
	public static final String MSG_TYPE = "message/rfc822";

	public static final String UTF8 = "utf-8";
	public static final String TYPE_TXT_PLAIN = "text/plain";

	
	/**
	 * Tools matches GMAIL only as a whole dot-separated segment of a package name, because "gm" is
	 * short, while YAHOO, EVERNOTE and DROPBOX are matched as plain substrings.
	 */
	public static final String GMAIL = "gm";
	public static final String YAHOO = "yahoo";
	public static final String OUTLOOK = "outlook";
	public static final String EVERNOTE = "evernote";
	public static final String DROPBOX = "dropbox";
	public static final String BARCODE = "BARCODE";
		public static final String BALISE_SLASH_P = "</p>";
		public static final String BALISE_BR = "<br>";
	public static final String DRAVEVAN_READ_SHARE_TYPE = "application/*";

}
