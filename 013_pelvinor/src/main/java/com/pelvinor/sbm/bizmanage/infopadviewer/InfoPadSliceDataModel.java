/*
 * Presents one or two dimensions of an InfoPadSlice as a grid of doubles, with dim_x giving
 * columns and dim_y rows. Cell strings from the slice are parsed on every read. The range methods
 * scan all cells to give axis bounds whose low end is never above zero.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

public class InfoPadSliceDataModel {

	final int NONE = -1;
	private int dim_x = NONE, dim_y = NONE, dimcount = 0;
	private InfoPadSlice slice;

	/**
	 * The first entry becomes the column dimension and the optional second the row dimension; an
	 * empty array throws ArrayIndexOutOfBoundsException.
	 */
	public InfoPadSliceDataModel(InfoPadSlice table, int[] dimIndeces) {
		slice = table;
		dim_x = dimIndeces[0];
		if (dimIndeces.length > 1)
			dim_y = dimIndeces[1];
		dimcount = dimIndeces.length;
	}

	/**
	 * With one dimension the column argument is ignored; a non-numeric cell string throws
	 * NumberFormatException.
	 */
	public double getValue(int row, int column) {
		if (dimcount == 1)
			return new Double((String) slice.getValue(row)).doubleValue();
		return new Double((String) slice.getValue(row, column)).doubleValue();
	}

	public String getName() {
		return slice.getName();
	}

	public String getRowVariableName() {
		return "This is row";
	}

	public String getColumnVariableName() {
		return "This is column";
	}

	public String getRowLabel(int row) {
		return slice.getLabelValue(dim_y, row);
	}

	public String getColumnLabel(int column) {
		return slice.getLabelValue(dim_x, column);
	}

	public int getColumnCount() {
		return slice.getDimensionSize(dim_x);
	}

	public int getRowCount() {
		return slice.getDimensionSize(dim_y);
	}

	public double getRangeLow() {
		double lowerBound = Double.POSITIVE_INFINITY;
		double currentValue;
		int rowCount = getRowCount();
		int columnCount = getColumnCount();

		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				currentValue = getValue(rowIndex, columnIndex);
				if (currentValue < lowerBound) {
					lowerBound = currentValue;
				}
			}
		}

		// Clamps so the range starts at or below zero: cells 3 and 8 give 0, cells -2 and 8 give
		// -2, and an empty grid's infinity also becomes 0.
		if (lowerBound > 0) {
			lowerBound = 0.0;
		}

		return lowerBound;
	}

	public double getRangeHigh() {
		double upperBound = Double.NEGATIVE_INFINITY;
		double currentValue;
		int rowCount = getRowCount();
		int columnCount = getColumnCount();

		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				currentValue = getValue(rowIndex, columnIndex);
				if (currentValue > upperBound) {
					upperBound = currentValue;
				}
			}
		}

		double lowerBound = this.getRangeLow();

		// Keeps the range non-empty: all cells 0, or no cells, give low 0 and high 100.
		if (lowerBound >= upperBound) {
			upperBound = lowerBound + 100;
		}

		return upperBound;
	}
}
