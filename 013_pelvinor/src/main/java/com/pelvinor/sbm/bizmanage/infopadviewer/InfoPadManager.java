/*
 * Abstract contract for resolving table ids, listing table references, fetching slices and closing
 * the connection.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

public abstract class InfoPadManager {

	public abstract long getTableId(String str);

	public abstract InfoPadRefCopy[] getTableRefs();

	public abstract InfoPadSlice getSlice(long infopad_id,
			int[] infopad_indeces, int slot_index);

	public abstract void closeConnection();

}
