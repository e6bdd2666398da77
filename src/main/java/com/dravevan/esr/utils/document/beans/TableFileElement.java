/*
 * Table element holding a header list and a list of rows, each row a list of strings. The
 * no-argument constructor starts both empty. The two-argument constructor keeps the given lists
 * themselves, so addRow adds to the caller's rows list and needs it non-null and modifiable.
 * Nothing checks that row lengths match the header.
 */
package com.dravevan.esr.utils.document.beans;

import java.util.ArrayList;
import java.util.List;

public class TableFileElement implements FileElement {

	private List<String> mHeader;
	private List<List<String>> mRows;

	public TableFileElement() {
		mHeader = new ArrayList<String>();
		mRows = new ArrayList<List<String>>();
	}

	public TableFileElement(List<String> header, List<List<String>> rows) {
		mHeader = header;
		mRows = rows;
	}

	/**
	 * @return the mHeader
	 */
	public List<String> getHeader() {
		return mHeader;
	}

	/**
	 * @return the mRows
	 */
	public List<List<String>> getRows() {
		return mRows;
	}

	/**
	 * @param header
	 *            the mHeader to set
	 */
	public void setHeader(List<String> header) {
		this.mHeader = header;
	}

	public void addRow(List<String> row) {
		mRows.add(row);
	}

}
