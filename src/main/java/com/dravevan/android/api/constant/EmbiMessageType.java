/*
 * Gives each kind of message sent through an Android Handler a fixed integer code for
 * obtainMessage's what value.
 */
package com.dravevan.android.api.constant;

public enum EmbiMessageType {

	HIGH_LEVEL_MESSAGE(1), STATUS_MESSAGE(2), DEVICE_DISCONNECTED(9), LOW_LEVEL_MESSAGE(3);

	private int code;

	private EmbiMessageType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

}
