/*
 * Holds the string constants shared across BizManage (data slot type names, upper-case event
 * codes, status words, field keys, and date and number format patterns) and provides the steps
 * that open a BizLogic session. getBizLogicServer looks up the BLServerHome and creates a
 * BLServer, returning null on any failure. connectToBizLogicServer then connects that server to a
 * target, authenticating with the password that lookupPassword finds in the user session cache.
 * The calls must run in that order, because connect needs a non-null server.
 */
package com.pelvinor.sbm.bizmanage.util;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UserProfile;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.rmi.RemoteException;

import javax.naming.NamingException;

/**
 * Helper class for connecting to biz logic
 */
public class BizLogicConnection {
    /**
     * Many names come in up to three forms: a mixed-case base literal, plus _LC and _UC variants
     * derived from it with toLowerCase and toUpperCase when the class loads. For example,
     * DUEDATE_LC is "duedate" and DUEDATE_UC is "DUEDATE". Both conversions use the JVM default
     * locale.
     */
    public static final String ACTUALPERFORMER = "ActualPerformer";
    public final static String ACTUALPERFORMER_UC = ACTUALPERFORMER.toUpperCase();
    public final static String ALL = "All";
    public final static String ALL_LC = ALL.toLowerCase();
    public final static String ALL_UC = ALL.toUpperCase();
    public final static String BOOLEAN = "Boolean";
    public final static String BOOLEAN_UC = BOOLEAN.toUpperCase();
    public final static String CATEGORY = "Category";
    public static final String CREATOR = "Creator";
    public static final String CREATOR_LC = CREATOR.toLowerCase();
    public static final String CREATOR_UC = CREATOR.toUpperCase();
    public final static String DATASLOTISGLOBAL_UC  = "DATASLOTISGLOBAL";
    public final static String DATASLOTISPUBLIC_UC  = "DATASLOTISPUBLIC";
    public final static String DATASLOTNAME_UC = "DATASLOTNAME";
    public final static String DATASLOTTYPE_UC = "DATASLOTTYPE";
    public final static String DATASLOTVALUE_UC  = "DATASLOTVALUE";
    public final static String DATETIME = "Datetime";
    public final static String DATETIME_UC = DATETIME.toUpperCase();
    public final static String DECIMAL = "Decimal";
    public final static String DECIMAL_UC = DECIMAL.toUpperCase();
    public static final String DESCRIPTION = "Description";
    public static final String DESCRIPTION_LC = DESCRIPTION.toLowerCase();
    public static final String DESCRIPTION_UC = DESCRIPTION.toUpperCase();
    public static final String DOCUMENT = "Document";
    public static final String DOCUMENT_UC = DOCUMENT.toUpperCase();
    public final static String DOUBLE = "Double";
    public final static String DOUBLE_UC = DOUBLE.toUpperCase();
    public static final String DUEDATE = "DueDate";
    /**
     * DUEDATE_I18N is "DUE_DATE" with an underscore, while DUEDATE_UC is "DUEDATE", so the two
     * strings are not interchangeable in comparisons.
     */
    public static final String DUEDATE_I18N = "DUE_DATE";
    public static final String DUEDATE_LC = DUEDATE.toLowerCase();
    public static final String DUEDATE_UC = DUEDATE.toUpperCase();
    public static final String DURATION = "Duration";
    public static final String DURATION_UC = DURATION.toUpperCase();
    public final static String ENDTIME_UC = "ENDTIME";
    public static final String ESTIMATEDDURATION = "EstimatedDuration";
    public final static String GROUP = "Group";
    public final static String INSTRUCTION = "Instruction";
    public final static String ISROLLBACKPOINT_UC = "ISROLLBACKPOINT";
    public final static String I_ASSIGNED_UC = "I_ASSIGNED";
    public final static String I_AVAILABLE_UC = "I_AVAILABLE";
    public final static String I_COMPLETED_UC = "I_COMPLETED";
    public final static String I_TERMINATED_UC = "I_TERMINATED";
    public final static String I_SKIPPED_UC = "I_SKIPPED";
    public final static String I_SUSPENDED_UC = "I_SUSPENDED";
    public static final String LABEL = "Label";
    public static final String LABEL_LC = LABEL.toLowerCase();
    public static final String LABEL_UC = LABEL.toUpperCase();
    /**
     * The base literal here is already lower case, so LIST_UC is "LIST". MAP, SET and XML follow
     * the same shape, and XML_LC is simply equal to XML.
     */
    public final static String LIST = "list";
    public final static String LIST_UC = LIST.toUpperCase();
    public final static String LONG = "Long";
    public final static String LONG_UC = LONG.toUpperCase();
    public static final String LOOPCOUNTER_LC = "loopcounter";
    public static final String LOOPCOUNTER_UC = LOOPCOUNTER_LC.toUpperCase();
    public static final String MANAGER = "Manager";
    public final static String MAP = "map";
    public final static String MAP_UC = MAP.toUpperCase();
    public static final String MILESTONE = "Milestone";
    /**
     * The value is "STRING_MULTI", a literal of its own rather than a derived form of STRING.
     */
    public final static String MULTILINE_UC="STRING_MULTI";
    public final static String OBJECT = "Object";
    public final static String OBJECT_UC = OBJECT.toUpperCase();
    public static final String PERFORMER = "Performer";
    /**
     * PERFORMER_I18N and PERFORMER_UC both hold "PERFORMER"; PRIORITY and STATUS below follow the
     * same aliasing. By contrast, the _I18N forms of DUEDATE and STARTTIME carry an underscore
     * that their _UC forms lack.
     */
    public static final String PERFORMER_I18N = PERFORMER.toUpperCase();
    public static final String PERFORMER_LC = PERFORMER.toLowerCase();
    public static final String PERFORMER_UC = PERFORMER_I18N;
    public final static String PI_ACTIVATED_UC = "PI_ACTIVATED";
    public final static String PI_COMPLETED_UC = "PI_COMPLETED";
    public final static String PI_REMOVED_UC  = "PI_REMOVED";
    public final static String PI_RESUMED_UC= "PI_RESUMED";
    public final static String PI_SUSPENDED_UC = "PI_SUSPENDED";
    public static final String PRECONDITION = "Precondition";
    public static final String PRIORITY = "Priority";
    public static final String PRIORITY_I18N = PRIORITY.toUpperCase();
    public static final String PRIORITY_LC = PRIORITY.toLowerCase();
    public static final String PRIORITY_UC = PRIORITY_I18N;
    public final static String SET = "set";
    public final static String SET_UC = SET.toUpperCase();
    public static final String STARTTIME = "StartTime";
    public static final String STARTTIME_I18N = "START_TIME";
    public static final String STARTTIME_IN_LONG_UC = "STARTTIME_IN_LONG";
    public static final String STARTTIME_LC = STARTTIME.toLowerCase();
    public static final String STARTTIME_UC = STARTTIME.toUpperCase();
    /**
     * START_TIME_UC works out to "START_TIME", the same text as STARTTIME_I18N, while STARTTIME_UC
     * is "STARTTIME". END_TIME_UC and ENDTIME_UC differ in the same way.
     */
    public static final String START_TIME_LC = "start_time";
    public static final String START_TIME_UC = START_TIME_LC.toUpperCase();

    public static final String END_TIME_UC = "END_TIME";
    public static final String STATUS = "Status";
    public static final String STATUS_I18N = STATUS.toUpperCase();
    public static final String STATUS_LC = STATUS.toLowerCase();
    public static final String STATUS_UC = STATUS_I18N;
    public final static String ABL_CHARACTER = "Abl_Character";
    public final static String ABL_CHARACTER_UC = ABL_CHARACTER.toUpperCase();
    public final static String ABL_LONGCHAR = "Abl_Longchar";
    public final static String ABL_LONGCHAR_UC = ABL_LONGCHAR.toUpperCase();
    public final static String ABL_INTEGER = "Abl_Integer";
    public final static String ABL_INTEGER_UC = ABL_INTEGER.toUpperCase();
    public final static String ABL_INT64 = "Abl_Int64";
    public final static String ABL_INT64_UC = ABL_INT64.toUpperCase();
    public final static String ABL_LOGICAL = "Abl_Logical";
    public final static String ABL_LOGICAL_UC = ABL_LOGICAL.toUpperCase();
    public final static String ABL_DECIMAL = "Abl_Decimal";
    public final static String ABL_DECIMAL_UC = ABL_DECIMAL.toUpperCase();
    /**
     * The base value is "Abl_Datetimetz", so ABL_DATETIME_UC is "ABL_DATETIMETZ", not
     * "ABL_DATETIME".
     */
    public final static String ABL_DATETIME = "Abl_Datetimetz";
    public final static String ABL_DATETIME_UC = ABL_DATETIME.toUpperCase();
    public final static String STRING = "String";
    public final static String STRING_LC = STRING.toLowerCase();
    public final static String STRING_UC = STRING.toUpperCase();
    public final static String SUBPROCESSTEMPLATENAME_UC = "SUBPROCESSTEMPLATENAME";
    public final static String TYPE = "Type";
    public final static String TYPE_LC = TYPE.toLowerCase();
    public final static String TYPE_UC = TYPE.toUpperCase();
    public final static String UPDATEMANAGER = "MaNaGeR_mAnAgEr";
    public final static String URL_UC = "URL";
    public final static String WORKITEMNAMES_UC = "WORKITEMNAMES";
    public final static String WORKSTEPNAME = "workStepName";
    public final static String WORKSTEPNAME_UC = WORKSTEPNAME.toUpperCase();
    public final static String W_ACTIVATED_UC = "W_ACTIVATED";
    public final static String W_COMPLETED_UC = "W_COMPLETED";
    public final static String W_CREATED_UC = "W_CREATED";
    public final static String W_SUSPENDED_UC = "W_SUSPENDED";
    public final static String W_PRECONDITION_WAIT_UC = "W_PRECONDITION_WAIT";
    public final static String W_ACTIVATION_WAIT_UC = "W_ACTIVATION_WAIT";
    public final static String W_TERMINATED_UC = "W_TERMINATED";
    public final static String XML = "xml";
    public final static String XML_LC = XML.toLowerCase();
    public final static String XML_UC = XML.toUpperCase();

    public final static String PROCESSINSTANCE = "PROCESSINSTANCE";
    /**
     * These three patterns carry the same fields: two-digit month and day, four-digit year, and
     * 24-hour time. They differ only in layout: space and comma separated with month first, slash
     * separated with month first, or dash separated with year first.
     */
    public final static String PARSE_DATE_FORMAT = "MM dd, yyyy HH:mm:ss";
    public final static String SYBASE_PARSE_DATE_FORMAT = "MM/dd/yyyy HH:mm:ss";
    public final static String DB2_PARSE_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * The enclosing single quotes are part of the value, so it can be placed directly into SQL
     * text as a string literal. HH24 and MI give the same 24-hour layout as PARSE_DATE_FORMAT.
     */
    public final static String SQL_DATE_TIME_FORMAT = "\'MM dd, yyyy HH24:MI:SS\'";
    public final static String AUDIT_HISTORY_VIEW_TASK ="task";
    public final static String AUDIT_HISTORY_VIEW_DATA = "data";
    public final static String AUDIT_HISTORY_VIEW_NOTE = "note";
    public final static String AUDIT_HISTORY_VIEW_WORKSTEP= "workstep";
    public final static String AUDIT_HISTORY_EXPORT_EXCEL= "excel";
    public final static String PROCESS_INSTANCE_ID_UC="PROCESS_INSTANCE_ID";
    public final static String WORKSTEP_ID_UC="WORKSTEP_ID";
    public final static String PI_DATASLOTSSET= "PI_DATASLOTSSET";
    /**
     * Several names from here on repeat values already defined under _UC names. For example,
     * PI_COMPLETED equals PI_COMPLETED_UC, W_ACTIVATED equals W_ACTIVATED_UC and I_SKIPPED equals
     * I_SKIPPED_UC, so an equals() check against either form matches.
     */
    public final static String PI_COMPLETED= "PI_COMPLETED";
    public final static String PI_CREATED= "PI_CREATED";
    public final static String PI_ACTIVATED= "PI_ACTIVATED";
    public final static String W_COMPLETED= "W_COMPLETED";
    public final static String W_SKIPPED= "W_SKIPPED";
    public final static String W_ACTIVATED= "W_ACTIVATED";
    public final static String W_DUEDATESET= "W_DUEDATESET";
    public final static String W_EVENTACTIVATION_WAIT= "W_EVENTACTIVATION_WAIT";
    public final static String I_CREATED= "I_CREATED";
    public final static String I_ASSIGNED= "I_ASSIGNED";
    public final static String I_COMPLETED= "I_COMPLETED";
    public final static String W_SUSPENDED= "W_SUSPENDED";
    public final static String PI_REMOVED= "PI_REMOVED";
    /**
     * The status words are mixed case ("Created", "Completed") unlike the upper-case event codes
     * above, and equals() comparisons with them are case sensitive.
     */
    public final static String STATUS_CREATED = "Created";
    public final static String STATUS_ACTIVATED  = "Activated";
    public final static String STATUS_COMPLETED  = "Completed";
    public final static String STATUS_SUSPENDED  = "Suspended";
    public final static String STATUS_REMOVED  = "Removed";
    public final static String W_RESUMED = "W_RESUMED";
    public final static String S_UPDATED = "S_UPDATED";
    public final static String PN_CREATED = "PN_CREATED";
    public final static String STATUS_INACTIVE = "Inactive";
    public final static String I_SKIPPED = "I_SKIPPED";
    public final static String NULL_STRING = "<NULL>";
    /**
     * This DecimalFormat pattern keeps at most one fraction digit and forces none, so 3.14 formats
     * as "3.1" and 2.0 as "2".
     */
    public final static String DECIMAL_NUMBER_FORMAT ="#0.#";
    /**
     * The pattern always prints one to six fraction digits. So 2 prints "2.0", 0.00015 prints
     * "0.00015", and a value below half a millionth rounds to "0.0".
     */
    public final static String DOUBLE_NUMBER_FORMAT ="0.0#####"; //To output number as is without "E"
    public final static String DATE_ONLY_FORMAT_KEY ="Date_Format";
    public final static String DATE_TIME_FORMAT_KEY ="DateFormat";
    public final static String W_MESSAGE_WAIT = "W_MESSAGE_WAIT";
    public final static String I_REMOVED = "I_REMOVED";

    /**
     * Creates a BizLogic server bean; returns null if the lookup or creation fails.
     */
    public static BLServer getBizLogicServer() {
    	
        // blServer stays null unless both the home lookup and create() succeed, and that null is
        // what the caller receives on failure.
        BLServer blServer = null;
        // This bean lookup is outside the try block, so an exception thrown here is not handled by
        // the catch clauses below and reaches the caller.
        Logger LOG = (Logger)UtilManager.getApplicationContext().getBean("Logger");
        try {
            // The home interface is resolved through the SBMHomeFactory singleton by its class,
            // and create() then yields the server bean.
            BLServerHome blServerHome = (BLServerHome)SBMHomeFactory.self().lookupHome (BLServerHome.class);
            blServer = blServerHome.create();
        } catch(NamingException ne) {
            // The failure is written to the log and the method returns null.
            LOG.log("BizManage_ERR_0000", ne);
        } catch (Exception e) {
            // Any other exception, such as a RemoteException from create(), is logged under the
            // same key and also leaves the result null.
            LOG.log("BizManage_ERR_0000", e);
        }
        return blServer;
    }


    /**
     * Connects blServer to target, passing the password that lookupPassword returns for
     * sbmThreadName; the thread name serves as the user key for that lookup. blServer must be
     * non-null, since getBizLogicServer can return null and a null server here throws
     * NullPointerException. A RemoteException from connect propagates unchanged.
     */
    public static Session connectToBizLogicServer (BLServer blServer, String target, String sbmThreadName) throws RemoteException {
    	Session session = null;
    	
    		session = blServer.connect(target, lookupPassword(sbmThreadName));
    	
        // The session returned by connect is passed back as is; there is no null check here.
        return session;
    }
    
    /**
     * Gets the password for the given user.
     * @param userName String
     * @return String password, or an empty string if the user has no cached profile
     */
    public static String lookupPassword (String userName) {
        // Only the user profile cache of UserSessionCache is consulted; no other password source
        // is tried in this method.
        UserProfile up = UserSessionCache.self ().getUserProfileCache ().get (userName);
        String password = "";
        if (up != null)
                password = up.getPassword ();
        return password;
    }
}
