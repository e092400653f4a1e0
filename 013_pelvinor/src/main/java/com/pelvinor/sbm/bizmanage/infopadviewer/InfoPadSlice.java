package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * One slot of an infopad over one or two dimensions: the pad's name and type, the dimensions
 * (InfoPadStoreDimension), labels (InfoPadStoreLabel) and slots (InfoPadStoreSlot) read with it,
 * and the cell values (text) by row, or by row and column.
 */
public class InfoPadSlice {

	public String name;
	public String type;
	public Vector dimensions = new Vector();
	public Vector labels = new Vector();
	public Vector slots = new Vector();

	private int sliceNumber;
	private Object[] values1;
	private Object[][] values2;
	private final List<Object> cells = new ArrayList<Object>();

	public void createSlice(int sliceNumber, int size) {
		this.sliceNumber = sliceNumber;
		values1 = new Object[Math.max(size, 0)];
	}

	public void createSlice(int sliceNumber, int size1, int size2) {
		this.sliceNumber = sliceNumber;
		values2 = new Object[Math.max(size1, 0)][Math.max(size2, 0)];
	}

	public void setValue(int row, Object value) {
		values1[row] = value;
	}

	public void setValue(int row, int column, Object value) {
		values2[row][column] = value;
	}

	public Object getValue(int row) {
		return values1[row];
	}

	public Object getValue(int row, int column) {
		return values2[row][column];
	}

	/** every value read, in read order */
	public void addCellValue(Object value) {
		cells.add(value);
	}

	public List<Object> getCellValues() {
		return cells;
	}

	public String getName() {
		return name;
	}

	public int getSliceNumber() {
		return sliceNumber;
	}

	/** size of the dimension with the given DIMENSION_ID, 0 when it is not in the slice */
	public int getDimensionSize(int dimension) {
		for (Object o : dimensions) {
			InfoPadStoreDimension d = (InfoPadStoreDimension) o;
			if (d.order == dimension)
				return d.size;
		}
		return 0;
	}

	/** the label at position index (in index order) of the given dimension, or "" */
	public String getLabelValue(int dimension, int index) {
		List<InfoPadStoreLabel> l = new ArrayList<InfoPadStoreLabel>();
		for (Object o : labels)
			if (((InfoPadStoreLabel) o).dimension == dimension)
				l.add((InfoPadStoreLabel) o);
		l.sort((a, b) -> Long.compare(a.index, b.index));
		return index >= 0 && index < l.size() ? l.get(index).value : "";
	}
}
