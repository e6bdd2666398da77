package com.dravevan.esr.utils.document.beans;

public class KeyValueFileElement implements FileElement {

	private String mKey;
	private String mValue;

	public KeyValueFileElement() {
	}

	public KeyValueFileElement(String key, String value) {
		mKey = key;
		mValue = value;
	}

	public String getKey() {
		return mKey;
	}

	public void setKey(String key) {
		this.mKey = key;
	}

	public String getValue() {
		return mValue;
	}

	public void setValue(String value) {
		this.mValue = value;
	}
}
