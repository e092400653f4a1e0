package com.pelvinor.common.filters.userfilters;

import java.util.Comparator;

public class UserFilterComparator implements Comparator
{
    private int iType;
    private boolean bReverse;

    /**
	 * Constructs the UserFilterComparator
	 * @param iType the param denotes which type has to used to compare
	 * ex : FILTER_REP_ID , USER_ID .......
	 * @param bReverse the param denotes the sorting order, the order has to
	 * be ascending generally. If true the order is reversed.
	 */
    public UserFilterComparator(int iType,boolean bReverse)
    {
        this.iType = iType;
        this.bReverse = bReverse;
    }

    /*
     * Compares two UserFilterBean entities.
     * @param Object a it will have UserFilterBean
     * @param Object b it will have UserFilterBean
     * @return the number denoting the comparison value, positive for Object a greter than Object b,
     * negative for a lesser than b and zero for equals.
     */
    public int compare(Object a, Object b)
    {
		UserFilterBean d1 = (UserFilterBean)a;
		UserFilterBean d2 = (UserFilterBean)b;
		int i = 0;

    try {

		switch(iType)
	    {
	        case 0: // FILTER_REP_ID
            if (d1.getFilterRepId() < d2.getFilterRepId()) i = -1;
            else if ( d1.getFilterRepId() == d2.getFilterRepId() ) i = 0;
            else if (d1.getFilterRepId() > d2.getFilterRepId()) i = 1;
            break;

            case 1: // USER_ID
            if (d1.getUserId() < d2.getUserId()) i = -1;
            else if ( d1.getUserId() == d2.getUserId() ) i = 0;
            else if (d1.getUserId() > d2.getUserId()) i = 1;
            break;

            case 2: // FILTER_ID
            if (d1.getFilterId() < d2.getFilterId()) i = -1;
            else if ( d1.getFilterId() == d2.getFilterId() ) i = 0;
            else if (d1.getFilterId() > d2.getFilterId()) i = 1;
            break;

            case 3: // FILTER_NAME
            if(d1.getFilterName() == null &&   d2.getFilterName() != null) i = -1;
       		else if (d1.getFilterName() == null && d2.getFilterName() == null) i = 0;
       		else if (d1.getFilterName() != null && d2.getFilterName() == null) i = 1;
       		else i = d1.getFilterName().compareTo(d2.getFilterName());
       		break;

            case 4: // FILTER_TYPE
            if (d1.getFilterType() < d2.getFilterType()) i = -1;
            else if ( d1.getFilterType() == d2.getFilterType() ) i = 0;
            else if (d1.getFilterType() > d2.getFilterType()) i = 1;
            break;

            case 5: // FILTER: serialized bytes are not compared, treated as equal
            break;

            case 6: // CREATE_DATE
            if(d1.getCreateDate() == null &&   d2.getCreateDate() != null) i = -1;
       		else if (d1.getCreateDate() == null && d2.getCreateDate() == null) i = 0;
       		else if (d1.getCreateDate() != null && d2.getCreateDate() == null) i = 1;
       		else i = d1.getCreateDate().compareTo(d2.getCreateDate());
       		break;

            case 7: // UPDATE_DATE
            if(d1.getUpdateDate() == null &&   d2.getUpdateDate() != null) i = -1;
       		else if (d1.getUpdateDate() == null && d2.getUpdateDate() == null) i = 0;
       		else if (d1.getUpdateDate() != null && d2.getUpdateDate() == null) i = 1;
       		else i = d1.getUpdateDate().compareTo(d2.getUpdateDate());
       		break;

            default:
            throw new IllegalArgumentException("Type passed for the field is out of range");

		}

	} catch(IllegalArgumentException iae){
		throw iae;
	}




        if(bReverse)
            return i * -1;

        return i;
    }
}
/* EOF */
