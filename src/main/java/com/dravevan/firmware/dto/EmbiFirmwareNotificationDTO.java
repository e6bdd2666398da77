package com.dravevan.firmware.dto;

import com.dravevan.api.core.dto.EmbiNotificationDTO;

/**
 * This class represents the default notification's data transfer object. This
 * object is used by the client's observer and contains all fields needed by the
 * Updated device.
 * 
 */
public class EmbiFirmwareNotificationDTO extends EmbiNotificationDTO {

	public EmbiFirmwareNotificationDTO() {
		super();
		success = true;
	}



	/**
	 * Returns the integer of the first data parameter of the corresponding
	 * notification. Example: Firmware.
	 * 
	 * @return integer
	 */
	public int getFirstIntegerResult() {
		int[] result = getResultIntegerArrayData();
		return result != null ? result[0] : -1;
	}

	/**
	 * Returns the integer of the second data parameter of the corresponding
	 * notification.
	 * 
	 * @return integer
	 */
	public int getSecondIntegerResult() {
		int[] result = getResultIntegerArrayData();
		return result != null ? result[1] : -1;
	}

	public void setIntegerResultPair(int result1, int result2) {
		setResultIntegerArrayData(new int[] { result1, result2 });
	}
}
