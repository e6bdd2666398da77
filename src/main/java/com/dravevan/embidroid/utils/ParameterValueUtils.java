/*
 * Turns raw numeric device parameter codes into display strings for the UI. Each public method
 * handles one parameter and shares no state with the others. Many read a string array from the
 * Android resources and pick an entry by code, so the order of each resource array must match the
 * code-to-index mapping in its method. Codes outside a method's known set fall back to a plain
 * number, an "invalid" text, the first array entry or an empty string, depending on the method.
 * Sound labels depend on a device type string and go through two private helpers.
 */
package com.dravevan.embidroid.utils;

import android.content.Context;

import com.dravevan.embidroid.R;

import java.util.ArrayList;

public class ParameterValueUtils {

	/**
	 * Codes 1 to 4 get fixed English names; any other code, such as 0 or 7, is shown as its plain
	 * number.
	 */
	public static String getBatteryLevelLabel(int value) {
		return value == 1 ? "Low" : value == 2 ? "Medium" : value == 3 ? "High" : value == 4 ? "Full" : Integer.toString(value);
	}

	/**
	 * Integer division by 100 truncates toward zero, so 2750 gives "27 dBm" and -150 gives "-1
	 * dBm".
	 */
	public static String getReadingPowerValue(int value) {
		return (value / 100) + " dBm";
	}
	
	/**
	 * 0xFF (255) selects the automatic text and 0 to 8 are shown as numbers. Every other value,
	 * such as 9 or -1, is passed as the format argument of the invalid text.
	 */
	public static String getCollisionControlValue(Context context, int value) {
		return value == 0xFF ? context.getResources().getString(R.string.text_auto) 
				: value >= 0 && value <= 8 ? Integer.toString(value) 
						: context.getResources().getString(R.string.text_invalid, Integer.toString(value));
	}
	
	public static String getSessionValue(int value) {
		return value == 0 ? "S0 (default)" : value == 1 ? "S1" : value == 2 ? "S2" : value == 3 ? "S3" : Integer.toString(value);
	}

	/**
	 * Only the codes 0, 2, 4 and 8 are valid. They map in that order to the first four entries of
	 * the resource array, so 4 gives the third entry.
	 */
	public static String getMillerLabel(Context context, int value) {
		String[] millerTextValues = context.getResources().getStringArray(R.array.millerSelection);
		// This fallback is kept when no branch matches, so 3 gives "INVALID VALUE (3)".
		String result = "INVALID VALUE (" + value + ")";
        
        if(value == 0){
            result = millerTextValues[0];
        }else if(value == 2){
            result = millerTextValues[1];
        }else if(value == 4){
            result = millerTextValues[2];
        }else if(value == 8){
            result = millerTextValues[3];
        }
        
        return result;
	}
	
	public static String getReadingCycleValue(int value) {
		return (value) + " ms";
	}
	
	/**
	 * The equals calls are made on the literals, so a null device type is allowed. Like any
	 * unknown type, it yields the plain number.
	 */
	public static String getSoundValue(String deviceType, int value) {
		return "EMCT".equals(deviceType) ? getSound(value) : "EMRK".equals(deviceType) || "EMPOSAIR".equals(deviceType) ? getLightSound(value) : Integer.toString(value);
	}
	
	/**
	 * The mapping here is the reverse of getSensorLabel: 1 means off and 0 means on. Anything else
	 * gives the invalid text without a format argument.
	 */
	public static String getBufferLabel(Context context, int value) {
		return value == 1 ? context.getResources().getString(R.string.text_off) : value == 0 ? context.getResources().getString(R.string.text_on) : context.getResources().getString(R.string.text_invalid);
	}
	
	public static String getSensorLabel(Context context, int value) {
		return value == 1 ? context.getResources().getString(R.string.text_on) : value == 0 ? context.getResources().getString(R.string.text_off) : context.getResources().getString(R.string.text_invalid);
	}
	
	//for EMCT
    private static String getSound(int level){
        // Lower codes mean louder sound: 0 is High, 1 Medium, 2 Low and 3 Off. Any other level
        // leaves the empty string.
        String sound = "";
        if(level == 3){
            sound = "Off";
        }
        
        if(level == 2){
            sound = "Low";
        }
        
        if(level == 1){
            sound = "Medium";
        }
        if(level == 0){
            sound = "High";
        }
        return sound;
    }

    //for EMRK and EMPOSAIR
    private static String getLightSound(int level){
        // Only two levels are known here: 0 is On and 3 is Off. Levels 1, 2 and all others return
        // an empty string.
        String sound = "";
        if(level == 3){
            sound = "Off";
        }

        if(level == 0){
            sound = "On";
        }
        return sound;
    }
    
    public static String getZoneUHF(Context context, int value) {
    	String result = "";
    	 
         // The code-to-index mapping is not sequential. Codes 0 to 2, 12 and 13 keep their index,
         // and 3 to 6 shift up by one to 4 to 7. Codes 7, 8, 9, 10 and 11 go to 11, 9, 3, 8 and
         // 10, so code 9 shows the fourth entry. The resource array must therefore hold at least
         // 14 entries.
         switch(value){
             case 0:
                 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[0];
                 break;
             case 1:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[1];
                 break;
             case 2:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[2];
                 break;
             case 3:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[4];
            	 break;
             case 4:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[5];
                 break;
             case 5:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[6];
                 break;
             case 6:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[7];
                 break;
             case 7:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[11];
                 break;
             case 8:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[9];
                 break;
             case 9:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[3];
                 break;
             case 10:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[8];
                 break;
             case 11:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[10];
                 break;
             case 12:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[12];
                 break;
             case 13:
            	 result = context.getResources().getStringArray(R.array.zoneUHFSelection)[13];
                 break;
             // Any code below 0 or above 13 gives the separate undefined text instead of an array
             // entry.
             default:
            	 result = context.getResources().getString(R.string.zoneUHFUndefined);
         }
         
         return result;
    }
    
    public static String getCommunicationMode(Context context, int value) {
    	String result = "";
    	// Codes 1, 4, 9 and 5 map in that order to array entries 0 to 3; any other code gives an
    	// empty string.
    	if(value == 1){
            result = context.getResources().getStringArray(R.array.communicationModeSelection)[0];
        }else if(value == 4){
        	result = context.getResources().getStringArray(R.array.communicationModeSelection)[1];
        }else if(value == 9){
        	result = context.getResources().getStringArray(R.array.communicationModeSelection)[2];
        }else if(value == 5){
        	result = context.getResources().getStringArray(R.array.communicationModeSelection)[3];
        }
    	
        return result;
    }
    
    public static String getHidMode(Context context, int value) {
    	String result = "";
    	// The code is used directly as the array index, so only 0 to 3 are read; others give an
    	// empty string.
    	if(value >= 0 && value <= 3) {
    		result = context.getResources().getStringArray(R.array.hidModeSelection)[value];
    	}
        return result;
    }
    
    public static String getHidSingleModeSeparator(Context context, int value) {
    	String result;
    	// Unlike getHidMode, out-of-range codes fall back to the first entry instead of an empty
    	// string.
    	if(value >= 0 && value <= 2) {
    		result = context.getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[value];
    	} else {
    		result = context.getResources().getStringArray(R.array.hidSingleModeSeparatorSelection)[0]; // Default
    	}

        return result;
    }
    
    /**
     * Each true flag at positions 0 to 4 adds a fixed name, and flags beyond position 4 are
     * ignored. The names are joined with "/", so {true, false, true} gives "EPC/SERIAL NUMBER". An
     * array with no true flag gives "No Configuration".
     */
    public static String getHidSingleModeOutput(Context context, boolean[] hidSingleModeOutputValue) {
    	ArrayList<String> results = new ArrayList<String>();
    	
    	for(int i=0; i<hidSingleModeOutputValue.length; i++) {
    		if(hidSingleModeOutputValue[i]) {
    			switch(i) {
    				case 0: results.add("EPC"); break;
    				case 1: results.add("EAN"); break;
    				case 2: results.add("SERIAL NUMBER"); break;
    				case 3: results.add("TID"); break;
    				case 4: results.add("DATA USER"); break;
    			}
    		}
    	}
    	
    	String result = "";
    	if(results.size() == 0) {
    		result = "No Configuration";
    	} else {
	    	for(int i=0; i<results.size(); i++) {
	    		result += results.get(i);
	    		
	    		// The separator is skipped after the last name, so the result has no trailing
	    		// slash.
	    		if(i<results.size()-1)
	    			result += "/";
	    	}
    	}
        return result;
    }
    
    public static String getHidMultipleModeSeparator(Context context, int value) {
    	String result;
    	if(value >= 0 && value <= 1) {
    		result = context.getResources().getStringArray(R.array.hidMultipleModeSeparatorSelection)[value];
    	} else {
    		result = context.getResources().getStringArray(R.array.hidMultipleModeSeparatorSelection)[0]; // Default
    	}

        return result;
    }
    
    public static String getKeyboardType(Context context, int value) {
    	String result = "";
    	// Codes are 1-based, so code 1 reads entry 0 and code 6 reads entry 5; anything outside 1
    	// to 6 gives an empty string.
    	if(value >= 1 && value <= 6) {
    		result = context.getResources().getStringArray(R.array.keyboardTypeSelection)[value-1];
    	}
        return result;
    }
    
    public static String getSensorSensitivity(Context context, int level){
        String sensor = "";
        
        if(level >= 1 && level <= 3) {
        	// Same 1-based shift as getKeyboardType, for levels 1 to 3.
        	sensor = context.getResources().getStringArray(R.array.sensorSensitivitySelection)[level-1];
        } 
        return sensor;
    }
}
