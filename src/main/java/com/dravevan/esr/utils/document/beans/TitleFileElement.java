package com.dravevan.esr.utils.document.beans;

/**
 * Heading text: a 24 pt paragraph in the PDF, a line of its own in the CSV.
 */
public class TitleFileElement implements FileElement {

	private String mText;

	public TitleFileElement(String text) {
		mText = text;
	}

	public String getText() {
		return mText;
	}
}
