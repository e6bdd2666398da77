/*
 * Document element holding one URL, set by constructor or setter; the no-argument constructor
 * leaves it null.
 */
package com.dravevan.esr.utils.document.beans;

import java.net.URL;

public class ImageElement implements FileElement {
	
	private URL mImageDirectory;
	
	public ImageElement() {
	}
	
	public ImageElement(URL imagePath) {
		mImageDirectory = imagePath;
	}
	
	public URL getImageDirectory() {
		return mImageDirectory;
	}

	public void setImageDirectory(URL imagePath) {
		this.mImageDirectory = imagePath;
	}
}
