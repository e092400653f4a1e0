/*
 * Orders PIMFilter objects case-insensitively by process template name or by filter name,
 * ascending or descending according to the constants passed to the constructor. An argument that
 * is not a PIMFilter contributes empty strings. An unrecognised sort type or column leaves the
 * result at 0.
 */
package com.pelvinor.sbmadmin.util;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.pim.service.svo.PIMFilter;

import java.util.Comparator;

public class PIMFilterComparator implements Comparator {

	/**
	 * These defaults are always replaced by the constructor arguments.
	 */
	private int sortType = SORTTYPE_ASCENDING;
	private int sortColumn = COLUMN_APPLICATION;

	public static final int SORTTYPE_ASCENDING = 1;
	public static final int SORTTYPE_DESCENDING = 2;

	public static final int COLUMN_APPLICATION = 1;
	public static final int COLUMN_FILTERNAME = 2;

	public PIMFilterComparator(int sortType, int sortColumn) {
		this.sortType = sortType;
		this.sortColumn = sortColumn;
	}
	
	@Override
	public int compare(Object ob1, Object ob2) {
		
		int z = SBMAdminConfig.z;
		int compareResult = 0;
		String name1 = "", name2 = "";
		String templ1 = "", templ2 = "";
		// A non-PIMFilter argument keeps "", which sorts before any non-empty name in ascending
		// order.
		if( ob1 instanceof PIMFilter ){	
			name1 = ((PIMFilter)ob1).getFilterName();
			templ1 = ((PIMFilter)ob1).getProcessTemplateName();
		}
		if( ob2 instanceof PIMFilter ){
			name2 = ((PIMFilter)ob2).getFilterName();
			templ2 = ((PIMFilter)ob2).getProcessTemplateName();
		}
		
		if (SORTTYPE_ASCENDING == sortType) {
			if (COLUMN_APPLICATION == sortColumn)
				compareResult = templ1.compareToIgnoreCase(templ2);
			if (COLUMN_FILTERNAME == sortColumn)
				compareResult = name1.compareToIgnoreCase(name2);
		}

		if (SORTTYPE_DESCENDING == sortType) {
			if (COLUMN_APPLICATION == sortColumn)
				compareResult = (templ1.compareToIgnoreCase(templ2)) * -1;
			if (COLUMN_FILTERNAME == sortColumn)
				compareResult = (name1.compareToIgnoreCase(name2)) * -1;
		}
				
		int returnResult = compareResult;
		if(PortalUtil.z){
			z++;
			SBMAdminConfig.z = z;
		}
		return returnResult;
	}
		
	/**
	 * Equality stays identity-based, so two comparators with the same settings are not equal.
	 */
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

}
