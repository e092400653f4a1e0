package com.pelvinor.common.filters;

import com.pelvinor.sbm.bizmanage.util.DateMethods;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.query.data.IData;
import com.pelvinor.sbm.bpmportal.query.data.general.GDueDate;
import com.pelvinor.sbm.bpmportal.query.expr.ConditionExpr;
import com.pelvinor.util.NLog;

import java.util.ArrayList;

/**
 * Only static members are used; the public constructor holds no state.
 */
public class FilterUtil {

    public FilterUtil() {}

    /**
     Replaces data values: for each due date condition whose description is an
     out of the box filter, the value is set to the actual date that description
     stands for (first minute of today, last minute of today, first minute of
     this week, this month, and so on).
     **/
    public static TaskQuery processQuery(TaskQuery tq) {
        // This works on tq in place: the GDueDate objects inside its conditions are changed, and
        // the same instance is returned. Dates are taken when this runs, so a query processed
        // before midnight and executed after it keeps the earlier day.
        NLog.portal.debug("Filter Util : Starts ProcessQuery");
        ArrayList outOfBoxList = FilterConstants.getOutOfBoxFilterList();
        ConditionExpr expr[] = tq.getWhereExprs();
        IData data = null;
        for (int i = 0; i < expr.length; i++) {
            data = expr[i].getDataColumn();
            // Only due date columns are looked at; every other condition passes through with its
            // value unchanged.
            if (data instanceof GDueDate) {
                String desc = ( (GDueDate) data).getDesc();
                NLog.portal.debug("FilterUtil : Date description " + desc);
                NLog.portal.debug("outOfBoxFilterList" + outOfBoxList.size());
                // ArrayList.contains compares with equals, so the match is exact and
                // case-sensitive. The list holds no null, so a null description stops here, and
                // desc is non-null inside this block.
                // The list holds the filter names; the date descriptions below ("... StartTime", "... EndTime")
                // are out-of-box descriptions too, else no value is ever replaced.
                if (desc != null && (outOfBoxList.contains(desc) || desc.endsWith("StartTime") || desc.endsWith("EndTime"))) { //the description stands for an out of box date, replace the value
                    //with the actual date so the generated sql uses the date instead of the description.
                    if (desc.equals(FilterConstants.DUETODAYSTARTTIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfToday());
                    }
                    else if (desc.equals(FilterConstants.DUETODAYENDTIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                getLastMinuteOfToday());
                    }
                    else if (desc.equals(FilterConstants.DUETHIS_M_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfThisMonth());
                    }
                    else if (desc.equals(FilterConstants.DUETHIS_Y_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfThisYear());
                    }
                    else if (desc.equals(FilterConstants.DUETHIS_W_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfThisWeek());
                    }
                    else if (desc.equals(FilterConstants.DUETHIS_Q_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfThisQuarter());
                    }
                    else if (desc.equals(FilterConstants.DUELAST_M_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfLastMonth());
                    }
                    else if (desc.equals(FilterConstants.DUELAST_Y_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfLastYear());
                    }
                    else if (desc.equals(FilterConstants.DUELAST_W_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfLastWeek());
                    }
                    else if (desc.equals(FilterConstants.DUELAST_Q_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfLastQuarter());
                    }
                    else if (desc.equals(FilterConstants.DUENEXT_M_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                getFirstMinuteOfNextMonth());
                    }
                    else if (desc.equals(FilterConstants.DUENEXT_Y_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfNextYear());
                    }
                    else if (desc.equals(FilterConstants.DUENEXT_W_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                                    getFirstMinuteOfNextWeek());
                    }
                    else if (desc.equals(FilterConstants.DUENEXT_Q_STIME)) {
                        ( (GDueDate) data).setValue(DateMethods.
                                getFirstMinuteOfNextQuarter());
                    }
                } //if outofboxlist
            } //if gduedate
        } //for

        // An empty where array returns tq untouched.
        return tq;
    }

}
