/*
 * Carries the outcome of one command: its numeric code, a success flag and optional payloads
 * (strings, integers, tags, a select filter, antenna configurations). The setters store the given
 * references and the getters return those same references, so a caller that changes a returned
 * array changes this object's data. toString prints the command as two hex digits, then the
 * success flag, then only the payloads that are not null.
 */
package com.dravevan.api.core.dto;

import java.io.Serializable;
import java.util.Arrays;

public class EmbiNotificationDTO implements Serializable {

	public AntennaConfigurationDTO[] getAntennaConfigurations() {
		return antennaConfigurations;
	}

	/**
	 * Returns the full int as stored; only toString narrows it to one byte.
	 */
	public int getCommand() {
		return command;
	}

	/*
	 * Getter and Setter section
	 */

	public GEN2SelectFilterDTO getGen2SelectFilterDTO() {
		return gen2SelectFilterDTO;
	}

	/**
	 * Array of Integers !
	 */
	public int[] getResultIntegerArrayData() {
		// Returns the stored array itself, or null if it was never set.
		return resultIntegerArrayData;
	}

	/**
	 * Array of Strings !
	 */
	public String[] getResultStringArrayData() {
		return resultStringArrayData;
	}

	public EmbiTagDTO[] getTagDTOArray() {
		return tagDTOArray;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setAntennaConfigurations(AntennaConfigurationDTO[] antennaConfigurations) {
		this.antennaConfigurations = antennaConfigurations;
	}

	/**
	 * Any int is accepted. Values above 0xFF keep their high bits here but lose them in toString.
	 */
	public void setCommand(int command) {
		this.command = command;
	}

	public void setGen2SelectFilterDTO(GEN2SelectFilterDTO gen2SelectFilterDTO) {
		this.gen2SelectFilterDTO = gen2SelectFilterDTO;
	}

	public void setResultIntegerArrayData(int[] resultIntegerArrayData) {
		this.resultIntegerArrayData = resultIntegerArrayData;
	}

	public void setResultStringArrayData(String[] resultStringArrayData) {
		this.resultStringArrayData = resultStringArrayData;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public void setTagDTOArray(EmbiTagDTO[] tagDTOArray) {
		this.tagDTOArray = tagDTOArray;
	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append("Command=0x");
		// Masking with 0xFF keeps only the low byte, so the code always prints as two hex digits.
		// For example, 0x1A3 prints as "A3" and -1 prints as "FF".
		sb.append(String.format("%02X", (command & 0xFF)));
		sb.append(", success=");
		sb.append(success);
		// Each payload is appended only when it is not null, so an empty array still prints as
		// "[]" while a null one is left out entirely.
		if (resultStringArrayData != null) {
			sb.append(", resultStringArrayData=");
			sb.append(Arrays.toString(resultStringArrayData));
		}
		if (resultIntegerArrayData != null) {
			sb.append(", resultIntegerArrayData=");
			sb.append(Arrays.toString(resultIntegerArrayData));
		}
		if (tagDTOArray != null) {
			sb.append(", tagDTOArray=");
			sb.append(Arrays.toString(tagDTOArray));
		}
		if (gen2SelectFilterDTO != null) {
			sb.append(", selectFilterDTO=");
			// Relies on the filter's own toString; the label printed is "selectFilterDTO" rather
			// than the field name.
			sb.append(gen2SelectFilterDTO.toString());
		}
		if (antennaConfigurations != null) {
			sb.append(", antennaConfigurations=");
			sb.append(Arrays.toString(antennaConfigurations));
		}
		
		return sb.toString();
	}
	/*
	 * Private section
	 */

	/** command */
	private int command;

	/** success */
	protected boolean success;

	/** result string */
	private String[] resultStringArrayData;

	/** result Integer */
	private int[] resultIntegerArrayData;

	/** tag List */
	private EmbiTagDTO[] tagDTOArray;

	/** SELECT Filters */
	private GEN2SelectFilterDTO gen2SelectFilterDTO;

	/** Antenna Configuration Informations */
	private AntennaConfigurationDTO[] antennaConfigurations;

}
