/*
 * Holds a whole table in memory as four Vectors of store records and answers each query by Vector
 * position or by linear search. Labels are matched on their dimension and index fields; values are
 * matched on the flat offset that indexLookup builds from per-dimension label positions, plus the
 * slot number. Dimension records must sit in the Vector in dimension order, because sizes and
 * names are read by Vector position.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.io.Serializable;
import java.util.Vector;

public class InfoPadTable implements InfoPadModel, Serializable {

	protected long id = 0;
	protected String name = "";
	protected String type = "";
	protected Vector dimensions = new Vector();
	protected Vector labels = new Vector();
	protected Vector slots = new Vector();
	protected Vector values = new Vector();

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public int getDimensionCount() {
		return dimensions.size();
	}

	public int getDimensionSize(int dimension) throws IndexOutOfBoundsException {
		// Vector.elementAt throws ArrayIndexOutOfBoundsException, a subclass of the declared
		// exception, for a bad position.
		return ((InfoPadStoreDimension) dimensions.elementAt(dimension)).size;
	}

	public String getDimensionName(int dimension)
			throws IndexOutOfBoundsException {
		return ((InfoPadStoreDimension) dimensions.elementAt(dimension)).name;
	}

	public String getDimensionScale(int dimension)
			throws IndexOutOfBoundsException {
		return ((InfoPadStoreDimension) dimensions.elementAt(dimension)).scale_flag;
	}

	public String getDimensionScaleType(int dimension)
			throws IndexOutOfBoundsException {
		return ((InfoPadStoreDimension) dimensions.elementAt(dimension)).scale_type;
	}

	public String getDimensionScaleLimit(int dimension)
			throws IndexOutOfBoundsException {
		return ((InfoPadStoreDimension) dimensions.elementAt(dimension)).scale_limit;
	}

	/**
	 * Counts label records whose dimension field matches; an unknown dimension yields 0 rather
	 * than an exception.
	 */
	public int getLabelCount(int dimension) throws IndexOutOfBoundsException {
		int count = 0;
		for (int ix = 0; ix < labels.size(); ix++) {
			if (((InfoPadStoreLabel) labels.elementAt(ix)).dimension == dimension) {
				count++;
			}
		}
		return count;
	}

	public String getLabelType(int dimension, int label_ix)
			throws IndexOutOfBoundsException {
		InfoPadStoreLabel label;
		String result = "";
		// The first record matching both dimension and index wins; no match returns an empty
		// string.
		for (int ix = 0; ix < labels.size(); ix++) {
			label = (InfoPadStoreLabel) labels.elementAt(ix);
			try {
				if (label.dimension == dimension && label.index == label_ix) {
					result = label.type;
					break;
				}
				;
			} catch (IndexOutOfBoundsException e1) {
				throw e1;
			}
		}
		return result;
	}

	public String getLabelValue(int dimension, int label_ix)
			throws IndexOutOfBoundsException {
		InfoPadStoreLabel label;
		String result = "";
		for (int ix = 0; ix < labels.size(); ix++) {
			label = (InfoPadStoreLabel) labels.elementAt(ix);
			try {
				if (label.dimension == dimension && label.index == label_ix) {
					result = label.value;
					break;
				}
				;
			} catch (IndexOutOfBoundsException e1) {
				throw e1;
			}
		}
		return result;
	}

	public int getLabelIndex(String labelName, int dimension)
			throws IndexOutOfBoundsException {
		InfoPadStoreLabel label;
		for (int ix = 0; ix < labels.size(); ix++) {
			label = (InfoPadStoreLabel) labels.elementAt(ix);
			// The result is the record's position in the whole labels Vector rather than its index
			// field, so it equals the label's index only when that dimension's labels come first
			// and in order.
			if (label.dimension == dimension) {
				if (label.value.equals(labelName)) {
					return ix;
				}
			}
		}
		return -1;
	}

	public int getSlotCount() {
		return slots.size();
	}

	public String getSlotName(int index) throws IndexOutOfBoundsException {
		return ((InfoPadStoreSlot) slots.elementAt(index)).name;
	}

	public String getSlotType(int index) throws IndexOutOfBoundsException {
		return ((InfoPadStoreSlot) slots.elementAt(index)).type;
	}

	public String getSlotValue(int[] dim_labels, int slot_ix)
			throws IndexOutOfBoundsException {
		InfoPadStoreValue value;
		// Converts the per-dimension label positions to the flat index stored in value records,
		// then scans for that index and slot: sizes 3 and 4 with labels {2,1} give 2*4+1 = 9.
		int index = indexLookup(dim_labels);
		for (int ix = 0; ix < values.size(); ix++) {
			value = (InfoPadStoreValue) values.elementAt(ix);
			try {
				if (value.index == index && value.slot == slot_ix) {
					return value.content;
				}
				;
			} catch (IndexOutOfBoundsException e1) {
				throw e1;
			}
		}
		return "";
	}

	public String getSlotValue(String[] dims, String label)
			throws IndexOutOfBoundsException {
		return "";
	}

	public int getPropertyCount() {
		return 0;
	}

	public String getPropertyValue(int index) {
		return "";
	}

	// Row-major offset of the given label indices across all dimensions.
	private int indexLookup(int[] dim_labels) throws IndexOutOfBoundsException {
		int index = 0;
		// Each position is weighted by the product of all later dimension sizes, so the last
		// dimension varies fastest: sizes 2,3,4 with labels {1,2,3} give 1*12 + 2*4 + 3 = 23. An
		// array longer than the dimension count throws from getDimensionSize.
		for (int i = 0; i < dim_labels.length; i++) {
			int offset = 1;
			for (int j = i + 1; j < dim_labels.length; j++) {
				offset *= getDimensionSize(j);
			}
			index += dim_labels[i] * offset;
		}
		return index;
	}
}
