/*
 * Implements InfoPadModel with stubs that return an empty string or 0 for every call, whatever the
 * arguments, so a subclass need override only the getters it actually uses.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

public class InfoPadAdapter implements InfoPadModel {
	public String getName() {
		return "";
	}

	public String getType() {
		return "";
	}

	public int getDimensionCount() {
		return 0;
	}

	public int getDimensionSize(int i) {
		return 0;
	}

	public String getDimensionName(int i) {
		return "";
	}

	public String getDimensionScale(int i) {
		return "";
	}

	public String getDimensionScaleType(int i) {
		return "";
	}

	public String getDimensionScaleLimit(int i) {
		return "";
	}

	public int getLabelCount(int i) {
		return 0;
	}

	public String getLabelType(int i, int j) {
		return "";
	}

	public String getLabelValue(int i, int j) {
		return "";
	}

	/**
	 * Returns 0 for any label, which is a valid first position, whereas InfoPadTable answers -1
	 * when no label matches.
	 */
	public int getLabelIndex(String label, int dimension) {
		return 0;
	}

	public int getSlotCount() {
		return 0;
	}

	public String getSlotName(int i) {
		return "";
	}

	public String getSlotType(int i) {
		return "";
	}

	public String getSlotValue(String[] labels, String label) {
		return "";
	}

	/**
	 * Extra overload pairing string labels with a slot index; InfoPadModel does not declare it.
	 */
	public String getSlotValue(String[] labels, int slotIndex) {
		return "";
	}

	public String getSlotValue(int[] indeces, int slotIndex) {
		return "";
	}

	public int getPropertyCount() {
		return 0;
	}

	public String getPropertyValue(int i) {
		return "";
	}
}
