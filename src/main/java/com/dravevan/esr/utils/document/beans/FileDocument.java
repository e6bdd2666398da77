/*
 * Keeps FileElement objects in insertion order; getElements returns the same live list, not a
 * copy.
 */
package com.dravevan.esr.utils.document.beans;

import java.util.ArrayList;
import java.util.List;

public class FileDocument {

	List<FileElement> mElements = new ArrayList<FileElement>();
	
	public void addFileElement(FileElement fileIelement){
		mElements.add(fileIelement);
	}
	
	public List<FileElement> getElements(){
		return mElements;
	}
}
