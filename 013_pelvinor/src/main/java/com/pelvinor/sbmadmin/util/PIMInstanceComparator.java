/*
 * Orders IMProcessInstance objects by ID, name, creation date or creator, ascending or descending
 * according to constructor constants. Every field is read from both arguments first, and an
 * argument that is not an IMProcessInstance contributes 0 or "". Numeric columns compare as longs
 * and text columns case-insensitively. Descending negates the ascending result, and an
 * unrecognised type or column yields 0.
 */
package com.pelvinor.sbmadmin.util;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.pim.common.IMProcessInstance;

import java.util.Comparator;

public class PIMInstanceComparator implements Comparator {

	private int sortType = SORTTYPE_ASCENDING;
	private int sortColumn = COLUMN_INSTANCE_ID;

	public static final int SORTTYPE_ASCENDING = 1;
	public static final int SORTTYPE_DESCENDING = 2;

	public static final int COLUMN_INSTANCE_ID = 1;
	public static final int COLUMN_INSTANCE_NAME = 2;
	/**
	 * Compares the long value returned by getDateCreated, so this column orders by that number.
	 */
	public static final int COLUMN_CREATED_DATE = 3;
	public static final int COLUMN_CREATED_BY = 4;

	public PIMInstanceComparator(int sortType, int sortColumn) {
		this.sortType = sortType;
		this.sortColumn = sortColumn;
	}
	
	@Override
	public int compare(Object ob1, Object ob2) {
		
		final int z = SBMAdminConfig.z;
		int compareResult = 0;
		long id1 = 0L, id2 = 0L;
		String name1 = "", name2 = "";
		String createdBy1 = "", createdBy2 = "";
		long createdDate1 = 0L, createdDate2 = 0L;
		// Reading all fields up front costs four getter calls per argument, whichever column is
		// chosen.
		if( ob1 instanceof IMProcessInstance ){	
			id1 = ((IMProcessInstance)ob1).getID();
			name1 = ((IMProcessInstance)ob1).getName();
			createdBy1 = ((IMProcessInstance)ob1).getCreator();
			createdDate1 = ((IMProcessInstance)ob1).getDateCreated();
		}
		if( ob2 instanceof IMProcessInstance ){
			id2 = ((IMProcessInstance)ob2).getID();
			name2 = ((IMProcessInstance)ob2).getName();
			createdBy2 = ((IMProcessInstance)ob2).getCreator();
			createdDate2 = ((IMProcessInstance)ob2).getDateCreated();
		}
		
		if (SORTTYPE_ASCENDING == sortType) {
			if (COLUMN_INSTANCE_ID == sortColumn)
				compareResult = new Long(id1).compareTo(new Long(id2));
			if (COLUMN_INSTANCE_NAME == sortColumn)
				compareResult = name1.compareToIgnoreCase(name2);
			if (COLUMN_CREATED_DATE == sortColumn)
				compareResult = new Long(createdDate1).compareTo(new Long(createdDate2));
			if (COLUMN_CREATED_BY == sortColumn)
				compareResult = createdBy1.compareToIgnoreCase(createdBy2);
		}

		if (SORTTYPE_DESCENDING == sortType) {
			if (COLUMN_INSTANCE_ID == sortColumn)
				compareResult = (new Long(id1).compareTo(new Long(id2))) * -1;
			if (COLUMN_INSTANCE_NAME == sortColumn)
				compareResult = (name1.compareToIgnoreCase(name2)) * -1;
			if (COLUMN_CREATED_DATE == sortColumn)
				compareResult = (new Long(createdDate1).compareTo(new Long(createdDate2))) * -1;
			if (COLUMN_CREATED_BY == sortColumn)
				compareResult = (createdBy1.compareToIgnoreCase(createdBy2)) * -1;
		}		
		
		int returnResult = compareResult;
		if(z != 0){
			PortalUtil.z = !PortalUtil.z;
		}
		return returnResult;
	}
		
	/**
	 * Identity-based equality: two comparators with identical settings are still not equal.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

}
