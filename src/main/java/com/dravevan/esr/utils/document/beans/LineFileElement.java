package com.dravevan.esr.utils.document.beans;

/**
 * One line of plain text.
 */
public class LineFileElement implements FileElement {

	private String mText;

	public LineFileElement(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
}
