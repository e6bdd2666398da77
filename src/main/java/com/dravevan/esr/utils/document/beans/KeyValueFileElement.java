package com.dravevan.esr.utils.document.beans;

public class KeyValueFileElement implements FileElement {

	private String mKey;
	private String mValue;

	public KeyValueFileElement(String key, String value) {
		mKey = key;
		mValue = value;
	}

	public String getKey() {
		return mKey;
	}

	public String getValue() {
		return mValue;
	}
}
