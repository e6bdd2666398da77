/*
 * Marker interface with no methods, shared by the document element classes.
 */
package com.dravevan.esr.utils.document.beans;

public interface FileElement {
	
}
