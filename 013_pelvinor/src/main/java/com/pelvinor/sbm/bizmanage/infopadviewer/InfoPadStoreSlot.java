/*
 * Serializable slot record with position, name and type; print writes these to standard output.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.io.Serializable;

public class InfoPadStoreSlot implements Serializable {
	public long index;
	public String name;
	public String type;
	public void print() {
		System.out.println("index: " + index + " name: " + name + " type: " + type);
	}
}
