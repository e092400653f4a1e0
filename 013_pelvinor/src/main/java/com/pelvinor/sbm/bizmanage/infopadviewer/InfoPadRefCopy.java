/*
 * Mutable holder with a getter and setter per field; id starts at 0, name and type at null, and
 * both Vectors start empty.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.util.Vector;

/**
 * What the infopad list shows of one infopad: id, name, type, its dimensions and its slots.
 */
public class InfoPadRefCopy {

	private long id;
	private String name;
	private String type;
	private Vector dimList = new Vector();
	private Vector slots = new Vector();

	public long getID() {
		return id;
	}

	public void setID(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Vector getDimList() {
		return dimList;
	}

	public void setDimList(Vector dimList) {
		// Stores the caller's Vector itself, not a copy, and accepts null, after which getDimList
		// returns null; setSlots works the same way.
		this.dimList = dimList;
	}

	public Vector getSlots() {
		return slots;
	}

	public void setSlots(Vector slots) {
		this.slots = slots;
	}
}
