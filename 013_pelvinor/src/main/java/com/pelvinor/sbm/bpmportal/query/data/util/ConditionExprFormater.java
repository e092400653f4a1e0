/*
 * Turns query filter items into SQL condition fragments. Each format overload takes one item type
 * and a comparison operator and returns text for a WHERE clause; several return an empty string
 * when the item's text is empty. Text values pass through escapeQuotes before being quoted,
 * numbers and booleans are appended bare, and application attributes are written as upper-cased
 * quoted column names under a global or per-instance prefix. Date items take one of two paths:
 * getDateConditionClause compares against QSClientUtil.getFilterTime values, while
 * getDateConditionClauseAsDateRep picks start and end times and hands them to builders that choose
 * SQL date syntax from BizManageConfiguration.DB_CurrentDatabase. Status text and numeric status
 * codes are mapped both ways by the isValidStatus, getIntegerStatus and getStringStatus helpers.
 */
package com.pelvinor.sbm.bpmportal.query.data.util;

import com.pelvinor.common.filters.FilterConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.DateMethods;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ABoolean;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADateTime;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADecimal;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADouble;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ALong;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AString;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AURL;
import com.pelvinor.sbm.bpmportal.query.data.general.GAppName;
import com.pelvinor.sbm.bpmportal.query.data.general.GAssignedDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GCreator;
import com.pelvinor.sbm.bpmportal.query.data.general.GDueDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GEndTime;
import com.pelvinor.sbm.bpmportal.query.data.general.GInstanceID;
import com.pelvinor.sbm.bpmportal.query.data.general.GPerformer;
import com.pelvinor.sbm.bpmportal.query.data.general.GPriority;
import com.pelvinor.sbm.bpmportal.query.data.general.GStatus;
import com.pelvinor.sbm.bpmportal.query.data.general.GTaskName;
import com.pelvinor.sbm.bpmportal.query.data.general.GWorkStep;
import com.pelvinor.util.NLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Only static state and methods, so no instance is needed. For most items the operator string is
 * appended exactly as given, so it must already be valid SQL such as "=", "<>" or " LIKE ".
 */
public class ConditionExprFormater
{
    // The dateFormat in the database.
    //Oracle is mm/dd/yyyy hh:mi am
    private static String DATABASE_DATE_FORMAT = "MM/DD/YYYY HH:MI AM";
    /**
     * Used only when the database code is 31, giving year-first 24-hour text that goes inside the
     * {TS '...'} timestamp literal.
     */
    private static String OE_QUERY_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * Used for every other database code; its month/day/year 12-hour form with an AM/PM marker
     * lines up with the DATABASE_DATE_FORMAT mask passed to TO_DATE, so the two must change
     * together.
     */
    private static String QUERY_DATE_FORMAT = "MM/dd/yyyy hh:mm a";

    /**
     * Builds a combined work-step name and status condition; e.g. name "Review", status
     * "assigned", op "=" and the default prefix give "BLWSI.WORKSTEP_NAME='Review' AND
     * BLWSI.STATUS=28".
     */
    public static String format(GWorkStep step, String op) {
        StringBuffer sb = new StringBuffer();

        String defaultPrefix = "BLWSI" + ".";

        String name = step.getName();
        String status = step.getWhereClauseValue();

        // The numeric code is worked out before the empty check; any text that isValidStatus
        // rejects becomes -1, which the numeric branch then appends.
        int statusId = getIntegerStatus(status);
        if (status.length() == 0)
            return "";

        // A null prefix from the step falls back to the numeric-status table; the two prefix tests
        // below are exact, case-sensitive matches.
        String prefix = step.getSQLPrefix();
        if (prefix == null)
            prefix = defaultPrefix;

        // BLWSI stores the status as a number, BSWSI as text
        if (prefix.equals("BLWSI" + "."))
            sb.append(prefix).append("WORKSTEP_NAME").append(op).append("'").append(escapeQuotes(name)).append("'").append(" AND ").append(prefix).append("STATUS").append(op).append(statusId);
        // The text-status branch quotes the escaped status string itself instead of its code; a
        // prefix matching neither branch leaves the buffer empty, so the method returns "".
        if (prefix.equals("BSWSI" + "."))
            sb.append(prefix).append("WORKSTEP_NAME").append(op).append("'").append(escapeQuotes(name)).append("'").append(" AND ").append(prefix).append("STATUS").append(op).append("'").append(escapeQuotes(status)).append("'");

        return sb.toString();
    }

    /**
     * Matches the process creator. With a LIKE operator (checked after trimming) a trailing % is
     * added so the value matches as a prefix, e.g. "dev" becomes 'dev%'; otherwise the quoted name
     * is compared directly.
     */
    public static String format(GCreator creator, String op) {
        String name = creator.getWhereClauseValue();

        // An empty value yields no condition at all, so the caller gets "" back for this item.
        if (name.length() == 0)
            return "";

        if(op.trim().equals("LIKE"))
            return "BLPI.CREATOR " + op +" '" + escapeQuotes(name) + "%'";
        else
            return "BLPI.CREATOR" + op +"'" + escapeQuotes(name) +"'";
    }

    /**
     * Same shape as the creator overload, but against the actual performer column of the work-step
     * instance.
     */
    public static String format(GPerformer performer, String op) {
        String name = performer.getWhereClauseValue();

        if (name.length() == 0)
            return "";
        if(op.trim().equals("LIKE"))
            return "BLWSI.ACTUALPERFORMER " + op +" '" + escapeQuotes(name) + "%'";
        else
            return "BLWSI.ACTUALPERFORMER" + op +"'" + escapeQuotes(name) +"'";
    }

    /**
     * Resolves the application name to process template IDs, because the condition is on the ID
     * column and not on the name.
     */
    public static String format(GAppName appName, String op) {
        String name = appName.getWhereClauseValue();
        if (name.length() == 0)
            return "";
        StringBuffer sb = new StringBuffer();
        List appIdList = Application.getProcessTemplateIDList(name);
        // Several templates share the name, so they are listed; e.g. IDs 4, 7 and 9 give
        // "BLPI.PROCESS_TEMPLATE_ID IN (4,7,9)". Only "<>" or "!=" turn this into NOT IN; every
        // other operator, including "<" or LIKE, also ends up as IN.
        if (appIdList.size() > 1) {
            String trimmedOp = op.trim();
            if (trimmedOp.equals("<>") || trimmedOp.equals("!="))
                sb.append("BLPI.PROCESS_TEMPLATE_ID NOT IN (");
            else
                sb.append("BLPI.PROCESS_TEMPLATE_ID IN (");
            // Every ID but the last is followed by a comma and the last closes the parenthesis, so
            // no trailing comma appears; this needs at least two entries, which the size check
            // above ensures.
            for(int i=0; i<appIdList.size()-1;i++)
                sb.append(appIdList.get(i)).append(",");
            sb.append(appIdList.get(appIdList.size()-1)).append(")");
            return sb.toString();
        }

        // With zero or one template ID, the ID is looked up through QSUtil and compared with the
        // operator as given, e.g. "=" and 12 give "BLPI.PROCESS_TEMPLATE_ID =12".
        long value = QSUtil.self().getProcessTemplateID(name, null);
        return "BLPI.PROCESS_TEMPLATE_ID " + op + value;
    }

    /**
     * Due date uses the filter-time path: the description picks a named period or, when absent or
     * "Custom", the single minute around the stored value.
     */
    public static String format(GDueDate dueDate, String op) {
        return getDateConditionClause("BLWI" + ".DUEDATE", op, dueDate.getWhereClauseValue(), dueDate.getDesc());
    }

    /**
     * End time uses the database-specific date syntax, with the description choosing the period.
     */
    public static String format(GEndTime endTime, String op) {
        return getDateConditionClauseAsDateRep("BSWI.END_TIME", op, endTime.getWhereClauseValue(), endTime.getDesc());
    }

    /**
     * The priority text is converted to a number by QSClientUtil.getIntegerPriority up front, but
     * that number is used only when the prefix is not BSWI.
     */
    public static String format(GPriority priority, String op) {
        String defaultPrefix = "BLWI" + ".";

        StringBuffer sb = new StringBuffer();
        String name = priority.getWhereClauseValue();

        if (name.length() == 0)
            return "";

        // The prefix test below ignores case, so "bswi." also selects the quoted-text form; a null
        // prefix falls back to BLWI, which takes the numeric form.
        String prefix = priority.getSQLPrefix();
        int value = QSClientUtil.getIntegerPriority(name);
        if (prefix == null)
            prefix = defaultPrefix;
        // BSWI stores the priority as text, the others as a number
        if (prefix.equalsIgnoreCase("BSWI" + "."))
            sb.append(prefix).append("PRIORITY").append(op).append("'" + escapeQuotes(name) + "'");
        else
            sb.append(prefix).append("PRIORITY").append(op).append(value);

        return sb.toString();
    }

    /**
     * Only the five statuses getIntegerStatus knows produce a real code; any other non-empty text
     * yields "BLWI.STATUS=-1" for op "=".
     */
    public static String format(GStatus status, String op) {
        String name = status.getWhereClauseValue();
        if (name.length() == 0)
            return "";

        NLog.portal.debug("value stored in GStatus" + status.getWhereClauseValue());
        int value = ConditionExprFormater.getIntegerStatus(name);
        return "BLWI.STATUS" + op + value;
    }

    /**
     * The instance ID is a primitive long, so there is no empty case and a condition is always
     * returned.
     */
    public static String format(GInstanceID instanceID, String op) {
        long value = instanceID.getWhereClauseValue();
        return "BLPI.PROCESS_INSTANCE_ID" + op + value;
    }

    /**
     * The empty description sends the value through the one-minute window of
     * getDateConditionClauseAsDateRep; global attributes read from BLGDS, the rest from BLIDS.
     */
    public static String format(ADateTime adt, String op) {
        long value = adt.getWhereClauseValue();
        String prefix = null;
        if (adt.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";
        // Upper-casing inside double quotes gives an exact quoted column identifier, e.g.
        // attribute "startDate" becomes BLIDS."STARTDATE".
        return getDateConditionClauseAsDateRep(prefix +"\"" + adt.getName().toUpperCase()+"\"", op, value, "");
    }

    /**
     * Booleans are compared as numbers: true is written as 1 and false as 0, e.g.
     * BLGDS."APPROVED"=1.
     */
    public static String format(ABoolean cv, String op) {
        String prefix = null;
        if (cv.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";
        if (cv.getWhereClauseValue())
            return prefix +"\"" + cv.getName().toUpperCase()+"\"" + op + 1;
        else
            return prefix+"\"" + cv.getName().toUpperCase()+"\"" + op + 0;

    }

    /**
     * Numeric attributes append their value unquoted after the operator.
     */
    public static String format(ALong cv, String op) {
        String prefix = null;
        if (cv.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";
        return prefix+"\"" + cv.getName().toUpperCase()+"\"" + op + cv.getWhereClauseValue();
    }

    /**
     * Same unquoted form as the long attribute, using the value's own string form.
     */
    public static String format(ADecimal cv, String op) {
        String prefix = null;
        if (cv.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";
        return prefix+"\"" + cv.getName().toUpperCase()+"\"" + op + cv.getWhereClauseValue();
    }

    public static String format(ADouble cv, String op){
        String prefix = null;
        if (cv.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";
        return prefix+"\"" + cv.getName().toUpperCase()+"\"" + op + cv.getWhereClauseValue();
    }

    public static String format(AString as, String op) {
        String value = escapeQuotes(as.getWhereClauseValue());
        String prefix = null;
        if (as.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";

        // For LIKE, a % is appended only when the value has none of its own, so "ab" becomes 'ab%'
        // while "a%b" is kept as written; other operators compare the escaped value exactly.
        if(op.trim().equals("LIKE")){
            if(value!=null && value.indexOf('%')== -1)
                value+='%';
            return prefix +"\"" + as.getName().toUpperCase()+"\""+ " " + op + " '"+value+"'";
        }else{
            String colVal = prefix+"\"" + as.getName().toUpperCase()+"\"" + op +"'"+value+"'";

            return colVal;
        }
    }

    /**
     * Unlike the string attribute, a LIKE on a URL always gets a trailing %, even when the value
     * already contains one.
     */
    public static String format(AURL url, String op){
        String value = escapeQuotes(url.getWhereClauseValue());
        String prefix = null;
        if (url.isGlobal())
            prefix = "BLGDS" + ".";
        else
            prefix = "BLIDS" + ".";

        if(op.trim().equals("LIKE"))
            return prefix +"\"" + url.getName().toUpperCase()+"\"" + ' ' + op + " '"+value+"%'";
        else{
            String colVal = prefix +"\"" + url.getName().toUpperCase()+"\"" + op +'\''+value+"'";

            return colVal;
        }

    }

    /**
     * Assigned date reuses the filter-time path on the work item's start time.
     */
    public static String format(GAssignedDate dueDate, String op) {
        return getDateConditionClause("BLWI" + ".STARTTIME", op, dueDate.getWhereClauseValue(), dueDate.getDesc());
    }

    /**
     * There is no empty check here: an empty task name still yields a condition comparing the
     * column to ''.
     */
    public static String format(GTaskName dueDate, String op) {
        String colName = escapeQuotes(dueDate.getWhereClauseValue());
        return "BLWI" + ".WORKSTEP_NAME"+op+"'"+colName+"'";
    }

    /**
     * Doubles every single quote so the value stays inside its SQL string literal, e.g. it's
     * becomes it''s; null is returned as null.
     */
    private static String escapeQuotes(String value) {
        if (value == null)
            return null;
        return value.replace("'", "''");
    }

    /**
     * Widens a point in time to its whole minute: a value at 10:15:37 gives start 10:15:00 and end
     * 10:15:59 of the same day.
     */
    private static String getDateConditionClause(String name, String op, long value) {
        Date date = new Date(value);
        // setSeconds works on the deprecated Date fields in the default time zone. The order
        // matters, because both bounds come from the same object: start is read after clearing the
        // seconds, end after setting them to 59.
        date.setSeconds(0);
        long actualValue = date.getTime();
        date.setSeconds(59);
        long actualEnd = date.getTime();
        // "=" matches the whole minute; "<=" is before start+1 or inside the minute; "<" is before
        // start+1; ">=" is after end+1 or inside the minute; any other operator is treated as ">"
        // against end+1.
        if (op.equals("="))
            return name + " BETWEEN " + QSClientUtil.getFilterTime(actualValue) + " AND " + QSClientUtil.getFilterTime(actualEnd);
        else if (op.equals("<="))
            return name + "<" + QSClientUtil.getFilterTime(actualValue+1) + " OR " + name + " BETWEEN " + QSClientUtil.getFilterTime(actualValue) + " AND " + QSClientUtil.getFilterTime(actualEnd);
        else if (op.equals("<"))
            return name + "<" + QSClientUtil.getFilterTime(actualValue+1);
        else if (op.equals(">="))
            return name + ">" + QSClientUtil.getFilterTime(actualEnd+1) + " OR " + name + " BETWEEN " + QSClientUtil.getFilterTime(actualValue) + " AND " + QSClientUtil.getFilterTime(actualEnd);
        else
            return name + ">" + QSClientUtil.getFilterTime(actualEnd+1);
    }

    /**
     * Turns a named period into start and end times and compares against them; the description is
     * tested first so that unnamed filters keep the one-minute behaviour.
     */
    private static String getDateConditionClause(String name, String op, long value, String desc) {
        if (NLog.portal.isDebugEnabled())
            NLog.portal.debug("name : " + name + "op:" + op + "value" + value + "desc" + desc);

        long start = 0;
        long end = 0;

        // Null, empty and "Custom" all mean the stored value is a specific time, handled by the
        // three-argument overload.
        if (desc == null || desc.length() == 0 || desc.equals(
                                                              "Custom")) {
            return getDateConditionClause(name, op, value);
        }
        // Each named period runs from its first minute to the first minute of the next one (today
        // ends at its last minute); a description matching none of them leaves start and end at 0.
        if (desc.equals(FilterConstants.DUETODAY)) {
            start = DateMethods.getFirstMinuteOfToday();
            end = DateMethods.getLastMinuteOfToday();
        }else if (desc.equals(FilterConstants.OVERDUE_TASKS)) {
            start = DateMethods.getFirstMinuteOfToday();
            end = DateMethods.getFirstMinuteOfToday();
        }else if (desc.equals(FilterConstants.DUETHISWEEK)) {
            start = DateMethods.getFirstMinuteOfThisWeek();
            end = DateMethods.getFirstMinuteOfNextWeek();
        }else if (desc.equals(FilterConstants.DUETHISMONTH)) {
            start = DateMethods.getFirstMinuteOfThisMonth();
            end = DateMethods.getFirstMinuteOfNextMonth();
        }else if (desc.equals(FilterConstants.DUETHISQUARTER)) {
            start = DateMethods.getFirstMinuteOfThisQuarter();
            end = DateMethods.getFirstMinuteOfNextQuarter();
        }else if (desc.equals(FilterConstants.DUETHISYEAR)) {
            start = DateMethods.getFirstMinuteOfThisYear();
            end = DateMethods.getFirstMinuteOfNextYear();
        }

        NLog.portal.debug("Start Time : "+start);
        NLog.portal.debug("End Time :"+end);

        // "=" covers the whole period; "<=" and "<" compare only against the start, and ">=" and
        // ">" only against the end, so for DUETHISWEEK ">=" means on or after the first minute of
        // next week.
        if (op.equals("="))
            return name + " BETWEEN " + QSClientUtil.getFilterTime(start) + " AND " + QSClientUtil.getFilterTime(end);
        else if (op.equals("<="))
            return name + " <= " + QSClientUtil.getFilterTime(start);
        else if (op.equals("<"))
            return name + "<" + QSClientUtil.getFilterTime(start+1);
        else if (op.equals(">="))
            return name + ">=" + QSClientUtil.getFilterTime(end);
        else
            return name + ">" + QSClientUtil.getFilterTime(end+1);
    }

    /**
     * Chooses start and end much like the overload above, but emits database-specific date
     * literals through the get...CondClause builders instead of filter times.
     */
    private static String getDateConditionClauseAsDateRep(String name, String op, long value, String desc) {
        StringBuffer sb = new StringBuffer();
        Date date = new Date(value);

        long start = 0;
        long end = 0;

        // With no description, the stored value is narrowed to its minute, e.g. 10:15:37 gives
        // 10:15:00 to 10:15:59. The COMPLETED_LAST* descriptions run from the first minute of the
        // previous period up to the first minute of the current one.
        if (desc == null || desc.length() == 0) {
            date.setSeconds(0);
            start = date.getTime();
            date.setSeconds(59);
            end = date.getTime();
        }else if (desc.equals(FilterConstants.COMPLETED_LASTWEEK)) {
            start = DateMethods.getFirstMinuteOfLastWeek();
            end = DateMethods.getFirstMinuteOfThisWeek();
        }else if(desc.equals(FilterConstants.COMPLETED_LASTMONTH))
        {
             start = DateMethods.getFirstMinuteOfLastMonth();
             end = DateMethods.getFirstMinuteOfThisMonth();
        }else if(desc.equals(FilterConstants.COMPLETED_LASTQUARTER))
        {
            start = DateMethods.getFirstMinuteOfLastQuarter();
             end = DateMethods.getFirstMinuteOfThisQuarter();
        }else if(desc.equals(FilterConstants.COMPLETED_LASTYEAR))
        {
             start = DateMethods.getFirstMinuteOfLastYear();
             end = DateMethods.getFirstMinuteOfThisYear();
        }

        // Operators other than "=", "<=", "<" and ">=" all go to the greater-than builder; a
        // database code that no builder handles gives an empty string.
        if (op.equals("="))
            sb = getEqualsCondClause(name, start, end);
        else if (op.equals("<="))
            sb = getLECondClause(name, start, end);
        else if (op.equals("<"))
            sb = getLTCondClause(name, start, end);
        else if (op.equals(">="))
            sb = getGECondClause(name, start, end);
        else
            sb = getGTCondClause(name, start, end);
        return sb.toString();
    }


    /**
     * Accepts "assigned" and "available" in any case, plus the three workflow state names at
     * indices 18, 16 and 21 of BLConstants wfStates; null is rejected.
     */
    public static boolean isValidStatus(String sStatus) {
        boolean isValid = false;
        if (sStatus != null) {
            if ("assigned".equalsIgnoreCase(sStatus))
                isValid = true;
            else if ("available".equalsIgnoreCase(sStatus))
                isValid = true;
            else if (BLConstants.single().wfStates[18].equalsIgnoreCase(sStatus))
                isValid = true;
            else if (BLConstants.single().wfStates[16].equalsIgnoreCase(sStatus))
                isValid = true;
            else if (BLConstants.single().wfStates[21].equalsIgnoreCase(sStatus))
                isValid = true;
        }
        return isValid;
    }

    /**
     * Numeric counterpart, accepting exactly the codes 28, 27, 16, 18 and 21 that getIntegerStatus
     * produces.
     */
    public static boolean isValidStatus(int lStatus) {
        boolean isValid = false;
        if (28 == lStatus)
            isValid = true;
        else if (27 == lStatus)
            isValid = true;
        else if (16 == lStatus)
            isValid = true;
        else if (18 == lStatus)
            isValid = true;
        else if (21 == lStatus)
            isValid = true;
        return isValid;
    }

    /**
     * Maps status text to its code: "assigned" to 28, "available" to 27, and each of the three
     * wfStates names to its own index. Text that isValidStatus rejects, including null, gives -1.
     */
    public static int getIntegerStatus(String sStatus) {
        NLog.portal.debug("SBMUtil :getIntegerStatus called" + sStatus);
        int lStatus = -1;
        // The validity check runs before the equalsIgnoreCase calls below, so a null status never
        // reaches them.
        if (isValidStatus(sStatus)) {
            if (sStatus.equalsIgnoreCase("assigned"))
                lStatus = 28;
            else if (sStatus.equalsIgnoreCase("available"))
                lStatus = 27;
            else if (sStatus.equalsIgnoreCase(BLConstants.single().wfStates[18]))
                lStatus = 18;
            else if (sStatus.equalsIgnoreCase(BLConstants.single().wfStates[16]))
                lStatus = 16;
            else if (sStatus.equalsIgnoreCase(BLConstants.single().wfStates[21]))
                lStatus = 21;
        }
        return lStatus;
    }

    /**
     * Inverse of getIntegerStatus, returning null for any other code; a round trip normalizes
     * case, e.g. "ASSIGNED" gives 28 and then "assigned".
     */
    public static String getStringStatus(int lStatus) {
        NLog.portal.debug("SBMUtil :getStringStatus called" + lStatus);
        String sStatus = null;
        if (isValidStatus(lStatus)) {
            if (lStatus == 28)
                sStatus = "assigned";
            else if (lStatus == 27)
                sStatus = "available";
            else if (lStatus == 18)
                sStatus = BLConstants.single().wfStates[18];
            else if (lStatus == 16)
                sStatus = BLConstants.single().wfStates[16];
            else if (lStatus == 21)
                sStatus = BLConstants.single().wfStates[21];
        }
        return sStatus;
    }

    /**
     * Builds a BETWEEN over both bounds. Each bound is first formatted with the pattern from
     * getSimpleDateFormater, then the database code picks the literal syntax.
     */
    private static StringBuffer getEqualsCondClause(String name, long start, long end)
    {
        SimpleDateFormat df = null;
        StringBuffer sb = new StringBuffer();
        df = getSimpleDateFormater();
        String companyStartDate = df.format(new Date(start)).toString();
        String companyEndDate = df.format(new Date(end)).toString();
        // Code 1 wraps each bound in TO_DATE with the DATABASE_DATE_FORMAT mask, which matches the
        // 12-hour pattern used to format it.
        if (BizManageConfiguration.DB_CurrentDatabase == 1)
        {
            sb.append(name).append(" BETWEEN TO_DATE('").append(companyStartDate).append("', '").append(DATABASE_DATE_FORMAT).append("') AND (TO_DATE('").append(companyEndDate).append("', '").append(DATABASE_DATE_FORMAT).append("') )");
            return sb;
        }
        // Code 31 uses JDBC timestamp escapes cast to TIMESTAMP, fed by the year-first 24-hour
        // pattern.
        if (BizManageConfiguration.DB_CurrentDatabase == 31)
        {
            sb.append(name).append(" BETWEEN CAST({TS '").append(companyStartDate).append("'} AS TIMESTAMP ) AND (CAST({ TS '").append(companyEndDate).append("'} AS TIMESTAMP) )");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 6)
        {
            sb.append(name).append(" BETWEEN CONVERT(datetime, '").append(companyStartDate).append("', 101) AND (CONVERT(datetime, '").append(companyEndDate).append("', 101) )");
            return sb;
        }
        // Code 16 differs from code 6 in that the upper bound is moved one day later with DATEADD.
        if (BizManageConfiguration.DB_CurrentDatabase == 16)
        {
            sb.append(name).append(" BETWEEN CONVERT(datetime, '").append(companyStartDate).append("', 101) AND DATEADD(dd,1,CONVERT(datetime, '").append(companyEndDate).append("', 101)) ");
            return sb;
        }
        // Code 26 rebuilds day.month.year from the deprecated Date getters instead of using the
        // formatted text. getMonth is zero-based and getYear counts from 1900, so the 5th of March
        // renders as 5.3 followed by the four-digit year.
        if (BizManageConfiguration.DB_CurrentDatabase == 26)
        {
            Date date = new Date(end);
            Date startDate = new Date(start);
            companyStartDate = Integer.toString(startDate.getDate()) + "." + Integer.toString(startDate.getMonth() + 1) + "." + Integer.toString(startDate.getYear() + 1900);
            companyEndDate = Integer.toString(date.getDate()) + "." + Integer.toString(date.getMonth() + 1) + "." + Integer.toString(date.getYear() + 1900);
            sb.append(" DATE(").append(name).append(") BETWEEN DATE('").append(companyStartDate).append("') AND (DATE(DAYS(DATE('").append(companyEndDate).append("')) )) ");
            return sb;
        }
        // A database code not listed above returns an empty buffer, so the condition text is
        // empty.
        return sb;

    }

    /**
     * A fresh SimpleDateFormat is built on each call, since SimpleDateFormat keeps mutable state
     * and is not meant to be shared across threads; it formats in the default time zone.
     */
    private static SimpleDateFormat getSimpleDateFormater()
    {
        SimpleDateFormat df = null;
        if (BizManageConfiguration.DB_CurrentDatabase == 31)
        {
            df = new SimpleDateFormat(OE_QUERY_DATE_FORMAT);
        }
        else
        {
            df = new SimpleDateFormat(QUERY_DATE_FORMAT);
        }
        return df;
    }

    /**
     * Compares only against the start bound; end is not read here.
     */
    private static StringBuffer getLECondClause(String name, long start, long end)
    {
        SimpleDateFormat df = null;
        String companyStartDate = null;
        StringBuffer sb = new StringBuffer();


        df = getSimpleDateFormater();
        companyStartDate = df.format(new Date(start)).toString();
        if (BizManageConfiguration.DB_CurrentDatabase == 1)
        {
            sb.append(name).append(" <= TO_DATE('").append(companyStartDate).append("', '").append(DATABASE_DATE_FORMAT).append("')");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 31)
        {
            sb.append(name).append(" <= CAST({TS '").append(companyStartDate).append("'} AS TIMESTAMP)");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 6)
        {
            sb.append(name).append(" <= CONVERT(datetime, '").append(companyStartDate).append("', 101) ");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 16)
        {
            sb.append(name).append(" <= CONVERT(datetime, '").append(companyStartDate).append("', 101)");
            return sb;
        }
        // Code 26 compares whole days via DATE(), so the time of day is dropped on both sides.
        if (BizManageConfiguration.DB_CurrentDatabase == 26)
        {
            Date startDate = new Date(start);
            companyStartDate = Integer.toString(startDate.getDate()) + "." + Integer.toString(startDate.getMonth() + 1) + "." + Integer.toString(startDate.getYear() + 1900);
            sb.append(" DATE(").append(name).append(") <= DATE('").append(companyStartDate).append("') ");
            return sb;
        }
        return sb;



    }

    /**
     * Strict less-than against the start bound; end is not read.
     */
    private static StringBuffer getLTCondClause(String name, long start, long end)
    {
        SimpleDateFormat df = null;
        String companyStartDate = null;
        StringBuffer sb = new StringBuffer();


        df = getSimpleDateFormater();
        companyStartDate = df.format(new Date(start)).toString();

        if (BizManageConfiguration.DB_CurrentDatabase == 1)
        {
            sb.append(name).append(" <  (TO_DATE('").append(companyStartDate).append("', '").append(DATABASE_DATE_FORMAT).append("'))");
            return sb;
        }

        if (BizManageConfiguration.DB_CurrentDatabase == 31)
        {
            sb.append(name).append(" <  (CAST({TS '").append(companyStartDate).append("'} AS TIMESTAMP))");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 6)
        {
            sb.append(name).append(" <  (CONVERT(datetime, '").append(companyStartDate).append("', 101) )");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 16)
        {
            sb.append(name).append(" < CONVERT(datetime, '").append(companyStartDate).append("', 101)");
            return sb;
        }
        // For code 26 the bound goes through DAYS before DATE, and the buffer is returned after
        // the block rather than inside it.
        if (BizManageConfiguration.DB_CurrentDatabase == 26)
        {
            Date startDate = new Date(start);

            companyStartDate = Integer.toString(startDate.getDate()) + "." + Integer.toString(startDate.getMonth() + 1) + "." + Integer.toString(startDate.getYear() + 1900);

            sb.append(" DATE(").append(name).append(") < DATE(DAYS(DATE('").append(companyStartDate).append("')) ) ");
        }
        return sb;



    }

    /**
     * Greater-or-equal against the end bound; the formatted start is computed but not used in any
     * branch.
     */
    private static StringBuffer getGECondClause(String name, long start, long end) {
        SimpleDateFormat df = null;
        String companyStartDate = null;
        String companyEndDate = null;

        StringBuffer sb = new StringBuffer();


        df = getSimpleDateFormater();
        companyStartDate = df.format(new Date(start)).toString();
        companyEndDate = df.format(new Date(end)).toString();
        if (BizManageConfiguration.DB_CurrentDatabase == 1)
        {
            sb.append(name).append(" >= TO_DATE('").append(companyEndDate).append("', '").append(DATABASE_DATE_FORMAT).append("')");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 31)
        {
            sb.append(name).append(" >= CAST({TS '").append(companyEndDate).append("'} AS TIMESTAMP )");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 6)
        {
            sb.append(name).append(" >= CONVERT(datetime, '").append(companyEndDate).append("', 101) ");
            return sb;
        }

        if (BizManageConfiguration.DB_CurrentDatabase == 16) {
            sb.append(name).append(" >= CONVERT(datetime, '").append(companyEndDate).append("', 101)");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 26) {
            Date endDate = new Date(end);
            companyEndDate = Integer.toString(endDate.getDate()) + "." + Integer.toString(endDate.getMonth() + 1) + "." + Integer.toString(endDate.getYear() + 1900);
            sb.append(" DATE(").append(name).append(") >= DATE('").append(companyEndDate).append("') ");
        }
        return sb;


    }

    /**
     * Strict greater-than against the end bound, with the same database branches as the other
     * builders.
     */
    private static StringBuffer getGTCondClause(String name, long start, long end) {

        SimpleDateFormat df = null;
        String companyStartDate = null;
        String companyEndDate = null;
        StringBuffer sb = new StringBuffer();


        df = getSimpleDateFormater();
        companyStartDate = df.format(new Date(start)).toString();
        companyEndDate = df.format(new Date(end)).toString();

        if (BizManageConfiguration.DB_CurrentDatabase == 1)
        {
            sb.append(name).append(" >  (TO_DATE('").append(companyEndDate).append("', '").append(DATABASE_DATE_FORMAT).append("') )");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 31)
        {
            sb.append(name).append(" >  (CAST({TS '").append(companyEndDate).append("'} AS TIMESTAMP ) )");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 6)
        {
            sb.append(name).append(" >  (CONVERT(datetime, '").append(companyEndDate).append("', 101))");
            return sb;
        }
        if (BizManageConfiguration.DB_CurrentDatabase == 16)
        {
            sb.append(name).append(" > CONVERT(datetime, '").append(companyEndDate).append("', 101)");
            return sb;
        }
        // Code 26 again compares on whole days, with the bound wrapped in DAYS as in the less-than
        // builder.
        if (BizManageConfiguration.DB_CurrentDatabase == 26)
        {
            Date endDate = new Date(end);
            companyEndDate = Integer.toString(endDate.getDate()) + "." + Integer.toString(endDate.getMonth() + 1) + "." + Integer.toString(endDate.getYear() + 1900);

            sb.append(" DATE(").append(name).append(")  > DATE(DAYS(DATE('").append(companyEndDate).append("')) ) ");
        }
        return sb;



    }

}
