package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.sbm.bizmanage.api.Workstep;

import java.util.Comparator;

public class WorkstepComparator implements Comparator{
    public int compare(Object o1, Object o2)
    {
        long longEndTime1=0;
        long longEndTime2=0;
        int result=0;
        // A non-Workstep keeps end time 0. That groups it with worksteps lacking an end time;
        // in the start-time branch the cast throws ClassCastException.
        if(o1 instanceof Workstep)
            longEndTime1 = ((Workstep)o1).getLongEndTime();
        
        if(o2 instanceof Workstep)
            longEndTime2 = ((Workstep)o2).getLongEndTime();
        
        // worksteps without an end time sort after those with one
        if(longEndTime1 > 0 && longEndTime2 <= 0)
            return -1;
        if(longEndTime1 <= 0 && longEndTime2 > 0)
            return 1;
        
        // equal or missing end times: order by start time instead
        if((longEndTime1==longEndTime2) || (longEndTime1  <= 0 || longEndTime2 <= 0)){
        	long longStartTime1 = ((Workstep)o1).getLongStartTime();
            long longStartTime2 = ((Workstep)o2).getLongStartTime();
            result =new Long(longStartTime1).compareTo(new Long(longStartTime2)) ;
            return result;
        }
        
        // Reached only when both end times are positive and differ, ordering ascending by end
        // time.
        result =new Long(longEndTime1).compareTo(new Long(longEndTime2)) ;
        
        return result;
    }

    
    /**
     * Holds no state, so any two instances compare equal.
     */
    public boolean equals(Object o) {
        if (o instanceof WorkstepComparator)
            return true;
        else
            return false;
    }
}
