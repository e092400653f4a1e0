/*
 * Orders MigMapObj instances by one chosen attribute, ascending or descending, for sorting lists
 * of migration maps. The constructor fixes the order and the attribute name, and compare reads
 * both on every call.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Comparator;

/**
 * Migration map object comparator 
 * 
 */
public class MigMapComparator implements Comparator {
	public static final String ASC = "asc";
    public static final String DESC = "desc";
    
    private String sortOrder = null;
    private String objToCompare = null;

    /**
     * 
     * @param sortOrder ascending/descending
     * @param objToCompare attribute used for comparison
     */
    public MigMapComparator(String sortOrder, String objToCompare) {
        this.sortOrder = sortOrder;
        this.objToCompare = objToCompare;
    }

    public int compare(Object obj1, Object obj2) {
        
        MigMapObj w2;
        MigMapObj w1;
        
        // Any order other than exactly "asc", including null, sorts descending: the two arguments
        // are swapped so the same comparisons below come out reversed.
        if (ASC.equals(sortOrder)) {
            w1 = (MigMapObj) obj1;
            w2 = (MigMapObj) obj2;
        } else {
            w2 = (MigMapObj) obj1;
            w1 = (MigMapObj) obj2;
        }
        
        // An unrecognised attribute name falls back to map name, while a null objToCompare throws
        // NullPointerException here.
        if (objToCompare.equals("MigrationMap")){
            return w1.getMapName().compareTo(w2.getMapName());
        } else if (objToCompare.equals("TargetPtName")){
            return w1.getTargtPTName().compareTo(w2.getTargtPTName());
        } else if (objToCompare.equals("updateDate")){
            return w1.getUpdateDate().compareTo(w2.getUpdateDate());
        } else if (objToCompare.equals("createdDate")){
            return w1.getCreateDate().compareTo(w2.getCreateDate());
        } else {
            return w1.getMapName().compareTo(w2.getMapName());
        }
    }
}
