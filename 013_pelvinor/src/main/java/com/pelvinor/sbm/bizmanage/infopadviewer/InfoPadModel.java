/*
 * Read-only view of a multi-dimensional table: dimensions with sizes and scale settings, labels
 * addressed by dimension and label position, named typed slots, and slot values addressed by one
 * label per dimension plus a slot. Indexed getters declare IndexOutOfBoundsException for positions
 * out of range.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

public interface InfoPadModel {

	public abstract String getName();

	public abstract String getType();

	public abstract int getDimensionCount();

	public abstract int getDimensionSize(int dimension)
			throws IndexOutOfBoundsException;

	public abstract String getDimensionName(int dimension)
			throws IndexOutOfBoundsException;

	public abstract String getDimensionScale(int dimension)
			throws IndexOutOfBoundsException;

	public abstract String getDimensionScaleType(int dimension)
			throws IndexOutOfBoundsException;

	public abstract String getDimensionScaleLimit(int dimension)
			throws IndexOutOfBoundsException;

	public abstract int getLabelCount(int dimension)
			throws IndexOutOfBoundsException;

	public abstract String getLabelType(int dimension, int label_ix)
			throws IndexOutOfBoundsException;

	public abstract String getLabelValue(int dimension, int label_ix)
			throws IndexOutOfBoundsException;

	/**
	 * Looks a label up by its text within one dimension; InfoPadTable answers -1 when nothing
	 * matches.
	 */
	public abstract int getLabelIndex(String label, int dimension)
			throws IndexOutOfBoundsException;

	public abstract int getSlotCount();

	public abstract String getSlotName(int index)
			throws IndexOutOfBoundsException;

	public abstract String getSlotType(int index)
			throws IndexOutOfBoundsException;

	/**
	 * dim_labels holds one label position per dimension, in dimension order, as InfoPadTable reads
	 * it.
	 */
	public abstract String getSlotValue(int[] dim_labels, int slot_ix)
			throws IndexOutOfBoundsException;

	public abstract String getSlotValue(String[] dims, String label)
			throws IndexOutOfBoundsException;

	public abstract int getPropertyCount();

	public abstract String getPropertyValue(int index);
}
