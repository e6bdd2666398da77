/*
 * Stateless FileElement; an instance carries no data beyond its type.
 */
package com.dravevan.esr.utils.document.beans;

public class SeparatorFileElement implements FileElement {

}
