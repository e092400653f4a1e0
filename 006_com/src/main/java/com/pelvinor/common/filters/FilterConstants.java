/*
 * Holds the fixed description strings for the relative-date filters, the query-type and
 * condition-expression codes, and three arrays that group the filter names. A static initializer
 * copies each array into a matching private list when the class loads. The getters return those
 * same list objects, which FilterUtil.processQuery checks due-date descriptions against.
 */
package com.pelvinor.common.filters;

import java.util.ArrayList;

public class FilterConstants {

    /**
     * FilterUtil.processQuery compares these "StartTime"/"EndTime" descriptions with equals, so a
     * match must be exact and case-sensitive; each match is replaced by a computed date.
     */
    public static String DUETODAYSTARTTIME    = "Due Today StartTime";    //records due today (from beginning of day)
    public static String DUETODAYENDTIME    = "Due Today EndTime";                    //records due today (until the end of day)
    public static String DUETHIS_M_STIME    = "Due This Month StartTime";
    public static String DUETHIS_Y_STIME     = "Due This Year StartTime";
    public static String DUETHIS_W_STIME     = "Due This Week StartTime";
    public static String DUETHIS_Q_STIME     = "Due This Quarter StartTime";
    public static String DUELAST_M_STIME     = "Due Last Month StartTime";
    public static String DUELAST_Y_STIME     = "Due Last Year StartTime";
    public static String DUELAST_W_STIME     = "Due Last Week StartTime";
    public static String DUELAST_Q_STIME     = "Due Last Quarter StartTime";
    public static String DUENEXT_M_STIME     = "Due Next Month StartTime";
    public static String DUENEXT_Y_STIME     = "Due Next Year StartTime";
    public static String DUENEXT_W_STIME     = "Due Next Week StartTime";
    public static String DUENEXT_Q_STIME     = "Due Next Quarter StartTime";

    /**
     * These filter names feed the arrays below; reassigning one after class load leaves the
     * already filled lists unchanged.
     */
    public static String DUETODAY              = "Tasks Due Today";
    public static String DUETHISWEEK              = "Tasks Due This Week";
    public static String DUETHISMONTH              = "Tasks Due This Month";
    public static String DUETHISQUARTER              = "Tasks Due This Quarter";
    public static String DUETHISYEAR              = "Tasks Due This Year";
    public static String COMPLETED_LASTWEEK     = "Tasks Completed Last Week";
    public static String COMPLETED_LASTMONTH    = "Tasks Completed Last Month";
    public static String COMPLETED_LASTQUARTER  = "Tasks Completed Last Quarter";
    public static String COMPLETED_LASTYEAR     = "Tasks Completed Last Year";

    /**
     * Query kind codes, separate from the condition-expression codes below.
     */
    public static long   TASK_QUERY         = 1;
    public static long   GLOBAL_TASK_QUERY  = 2;
    public static long   OUTOFBOX_TASK_QUERY  = 3;
    public static long   PROCESS_INSTANCE_QUERY = 10;


    public static int EMPTY_CONDITION_EXPR    = 0;
      public static int BIZLOGIC_CONDITION_EXPR = 1;
      public static int BIZSTORE_CONDITION_EXPR = 2;
      public static int COMBINED_CONDITION_EXPR = 3;
    /**
     * This name appears only in the out-of-box array, not in the due or completed groupings.
     */
    public  static String OVERDUE_TASKS              = "OverDue Tasks";

    /**
     * The element order here is the order of the list returned by getOutOfBoxFilterList.
     */
    public static String [] outOfBoxFilterDesc ={
    DUETODAY,
    DUETHISWEEK,
    DUETHISMONTH,
    DUETHISQUARTER,
    DUETHISYEAR,
    COMPLETED_LASTWEEK,
    COMPLETED_LASTMONTH,
    COMPLETED_LASTQUARTER,
    COMPLETED_LASTYEAR,
    OVERDUE_TASKS
    };

    public static String [] taskDueFilterDesc ={
    DUETODAY,
    DUETHISWEEK,
    DUETHISMONTH,
    DUETHISQUARTER,
    DUETHISYEAR
    };

    public static String [] taksCompletedFilterDesc ={
    COMPLETED_LASTWEEK,
    COMPLETED_LASTMONTH,
    COMPLETED_LASTQUARTER,
    COMPLETED_LASTYEAR
    };


    /**
     * Filled once by the static block below; the element type is unchecked.
     */
    private static ArrayList outOfBoxFilterDescList = new ArrayList();
    private static ArrayList taskDueFilterDescList = new ArrayList();
    private static ArrayList taksCompletedFilterDescList = new ArrayList();
    static {
        init();
    }

    /**
     * Each call appends every element again, so a second call would grow the out-of-box list from
     * 10 to 20 entries.
     */
    public static void init() {
        for (int i=0; i<outOfBoxFilterDesc.length;i++)
        outOfBoxFilterDescList.add(outOfBoxFilterDesc[i]);

        for (int i=0; i<taskDueFilterDesc.length;i++)
        taskDueFilterDescList.add(taskDueFilterDesc[i]);

        for (int i=0; i<taksCompletedFilterDesc.length;i++)
        taksCompletedFilterDescList.add(taksCompletedFilterDesc[i]);
    }

    /**
     * Returns the internal list itself, so a caller's changes are seen by every other caller.
     */
    public static ArrayList getOutOfBoxFilterList() {
        return outOfBoxFilterDescList;
    }

    public static ArrayList getTaskDueList() {
        return taskDueFilterDescList;
    }

    public static ArrayList getTaskCompletedList() {
        return taksCompletedFilterDescList;
    }

}
