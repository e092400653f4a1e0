/*
 * Holds the SQL vocabulary for the bizlogic tables as string constants: table and column names,
 * aggregate expressions, table and view aliases, primary key names, padded SQL keywords, database
 * type names and stored-procedure calls. Each group is an inner class with static constants, and
 * the outer class keeps one instance of most groups in public fields. So
 * DBConstants.single().col.NAME and DBConstants.ColConstants.NAME give the same value. single()
 * builds one shared instance on first use, and close() drops it so the next single() builds a
 * fresh one. The keyword values carry their own spaces so they can be joined directly with names.
 */
package com.pelvinor.sbm.bizlogic.util;

import java.io.Serializable;

/**
 * Serializable because its public fields hold inner-class instances, and each of those holds a
 * hidden reference back to this outer object; the inner group classes are Serializable too, so the
 * whole object graph can be written.
 */
public class DBConstants implements Serializable {
	/**
	 * A fixed serialVersionUID keeps a serialized DBConstants readable after recompiling, as long
	 * as the class shape stays compatible.
	 */
	private static final long serialVersionUID = 4484909008126104446L;
	/**
	 * Field initializers run before the constructor body. The group objects carry no state of
	 * their own; they are only handles for reaching the static constants through an instance.
	 */
	public TableConstants tab = new TableConstants();
	/**
	 * Refers to the same object as tab rather than a second instance, so code using either name
	 * reads identical values.
	 */
	public TableConstants table = tab;
	public ColConstants col = new ColConstants();
	public PKeyConstants pkey = new PKeyConstants();
	public KeywordConstants kwd = new KeywordConstants();
	public TableAliasConstants tabalias = new TableAliasConstants();
	/**
	 * Left null by the field initializers and assigned in the constructor, unlike the groups
	 * above; both ways leave every group field set before the constructor returns.
	 */
	public DatabaseType dbtype;
	public ViewAliasConstants viewAlias;
	/**
	 * Cache for single(); null until the first call and again after close().
	 */
	private static DBConstants self = null;
	/**
	 * A non-static inner class, so an instance needs an enclosing DBConstants. The constants are
	 * compile-time constants, which Java allows as static members of an inner class, so they can
	 * also be read without any instance.
	 */
	public class TableConstants implements Serializable {
		public static final String BIZLOGIC_PROCESSTEMPLATE = "BIZLOGIC_PROCESSTEMPLATE";
		public static final String BIZLOGIC_PITEMPLATE = "BIZLOGIC_PITEMPLATE";
		public static final String BIZLOGIC_PIXML = "BIZLOGIC_PIXML";
		public static final String BIZLOGIC_SEQUENCE = "BIZLOGIC_SEQUENCE";
		public static final String BIZLOGIC_PROCESSINSTANCE = "BIZLOGIC_PROCESSINSTANCE";
		public static final String BIZLOGIC_WORKSTEPINSTANCE = "BIZLOGIC_WORKSTEPINSTANCE";
		/**
		 * The T_ names are aliases holding the same values as the two constants above, so code
		 * using either spelling targets the same table.
		 */
		public static final String T_BIZLOGIC_PROCESSINSTANCE = BIZLOGIC_PROCESSINSTANCE;
		public static final String T_BIZLOGIC_WORKSTEPINSTANCE = BIZLOGIC_WORKSTEPINSTANCE;
		public static final String BIZLOGIC_WORKITEM = "BIZLOGIC_WORKITEM";
		public static final String BIZLOGIC_AVAILABLEWORKITEM = "BIZLOGIC_AVAILABLEWORKITEM";
		public static final String BIZLOGIC_WAITWORKSTEP = "BIZLOGIC_WAITWORKSTEP";
		/**
		 * The constant name lacks the BIZLOGIC_ prefix, but its value carries it.
		 */
		public static final String SESSION = "BIZLOGIC_SESSION";
		public static final String BIZLOGIC_TIMERACTION = "BIZLOGIC_TIMERACTION";
		/**
		 * From here the values have no BIZLOGIC_ prefix and are distinct table names. For example,
		 * PROCESSINSTANCETABLE is "PROCESSINSTANCE" while BIZLOGIC_PROCESSINSTANCE is
		 * "BIZLOGIC_PROCESSINSTANCE", so the two are not interchangeable.
		 */
		public static final String PROCESSXML = "PROCESSXML";
		public static final String PROCESSTEMPLATETABLE = "PROCESSTEMPLATE";
		public static final String PROCESSDATAINFOTABLE = "PROCESSDATAINFO";
		public static final String PROCESSWORKSTEPINFOTABLE = "PROCESSWORKSTEPINFO";
		public static final String PROCESSINSTANCETABLE = "PROCESSINSTANCE";
		public static final String SUBPROCESSINFOTABLE = "SUBPROCESSINFO";
		/**
		 * Several table names differ from their constant names. This one maps to "PROCESS_NOTES",
		 * and PROCESSSTATUS is the same, so always go by the value.
		 */
		public static final String PROCESS_NOTESTABLE = "PROCESS_NOTES";
		public static final String WORKSTEPTABLE = "WORKSTEP";
		public static final String WORKITEM = "WORKITEM";
		/**
		 * An alias with the same value as WORKITEM, so both names resolve to "WORKITEM".
		 */
		public static final String WORKITEMTABLE = WORKITEM;
		public static final String BIZLOGIC_MESSAGES = "BIZLOGIC_MESSAGES";
		public static final String BIZLOGIC_WORKSTEP_MESSAGES = "BIZLOGIC_WORKSTEP_MESSAGES";
		public static final String BIZLOGIC_DISCARDED_MESSAGES = "BIZLOGIC_DISCARDED_MESSAGES";
		public static final String BIZLOGIC_WORKITEM_PERFORMER = "BIZLOGIC_WORKITEM_PERFORMER";
		public static final String BIZLOGIC_EXCLUDE_PERFORMER = "BIZLOGIC_EXCLUDE_PERFORMER";
		public static final String BIZLOGIC_PI_LOCK = "BIZLOGIC_PI_LOCK";
		public static final String BIZLOGIC_VOTE = "BIZLOGIC_VOTE";
		public static final String BIZLOGIC_CWORKITEM = "BIZLOGIC_CWORKITEM";
		public static final String BIZLOGIC_AVAILABLE_CWORKITEM = "BIZLOGIC_AVAILABLE_CWORKITEM";
		public static final String BIZLOGIC_CSTEP = "BIZLOGIC_CSTEP";
		public static final String BIZLOGIC_CSTEP_DS = "BIZLOGIC_CSTEP_DS";
		/**
		 * The short BL names resolve to the same four values defined just above; for example,
		 * BLCWORKITEM is "BIZLOGIC_CWORKITEM".
		 */
		public static final String BLCWORKITEM = BIZLOGIC_CWORKITEM;
		public static final String BLAVAILABLECWORKITEM = BIZLOGIC_AVAILABLE_CWORKITEM;
		public static final String BLCSTEP = BIZLOGIC_CSTEP;
		public static final String BLCSTEPDS = BIZLOGIC_CSTEP_DS;
		/**
		 * Differs from PROCESS_NOTESTABLE only by the BIZLOGIC_ prefix, so the value, not the
		 * similar meaning, decides which table a query touches.
		 */
		public static final String BIZLOGIC_PROCESS_NOTES = "BIZLOGIC_PROCESS_NOTES";
		public static final String BIZLOGIC_PT_REPLACE_INFO = "BIZLOGIC_PT_REPLACE_INFO";
		public static final String BIZLOGIC_SUBPROCESSINSTANCE = "BIZLOGIC_SUBPROCESSINSTANCE";
		public static final String BIZLOGIC_DOCDS_DOC = "BIZLOGIC_DOCDS_DOC";
		public static final String BIZLOGIC_DOCDS_FOLDER = "BIZLOGIC_DOCDS_FOLDER";
		public static final String PROCESSRESOURCEINFO = "PROCESSRESOURCEINFO";
		public static final String PROCESSSTATUS = "PROCESS_STATUS";
		public static final String WI_RESOURCE_USAGE = "WI_RESOURCE_USAGE";
		public static final String BIZLOGIC_MILESTONE = "BIZLOGIC_MILESTONE";
		public static final String MONITORING_WAIT_WORKSTEP = "MONITORING_WAIT_WORKSTEP";

		public static final String BIZEVENT_EXTERNAL = "BIZEVENT_EXTERNAL";
	}

	/**
	 * Column names. Several pairs differ only by an underscore and are distinct names, e.g.
	 * DUEDATE is "DUEDATE" while DUE_DATE is "DUE_DATE", so the constant chosen must match the
	 * target table's spelling.
	 */
	public class ColConstants implements Serializable {

		public static final String ACTUALPERFORMER = "ACTUALPERFORMER";
		public static final String AUTORESTART = "AUTO_RESTART";
		public static final String AVAILABLEFOR = "AVAILABLEFOR";
		public static final String BIZLOGICDATASLOTTYPE = "BIZLOGIC_DATASLOT_TYPE";
		public static final String BIZMANAGEACCESSFLAG = "BIZMANAGE_ACCESS_FLAG";
		public static final String BIZSITEACCESSFLAG = "BIZSITE_ACCESS_FLAG";
		public static final String CALLERINFO = "CALLERINFO";
		public static final String CREATOR = "CREATOR";
		public static final String CACHESIZE = "CACHE_SIZE";
		public static final String DISPLAY_NAME = "DISPLAY_NAME";
		public static final String APP_NAME = "APP_NAME";
		public static final String DATASLOTCOPIES = "DATASLOTCOPIES";
		public static final String DATASLOT_NAME = "DATASLOT_NAME";
		public static final String DATASLOTSIZE = "DATASLOT_SIZE";
		public static final String DATASLOTTYPE = "DATASLOT_TYPE";
		public static final String DELAYINTERVAL = "DELAY_INTERVAL";
		public static final String DESCRIPTION = "DESCRIPTION";
		public static final String DUEDATE = "DUEDATE";
		public static final String DUE_DATE = "DUE_DATE";
		public static final String DURATION = "DURATION";
		public static final String ENDTIME = "ENDTIME";
		public static final String END_TIME = "END_TIME";
		public static final String ESTIMATEDDURATION = "ESTIMATED_DURATION";
		public static final String EXPECTARRIVALS = "EXPECTARRIVALS";
		public static final String GLOBALDATATABLENAME = "GLOBAL_DATA_TABLE_NAME";
		public static final String GLOBALFLAG = "GLOBAL_FLAG";
		public static final String GROUPTYPE = "GROUP_TYPE";
		public static final String LASTNUMBER = "LAST_NUMBER";
		public static final String INCREMENTBY = "INCREMENT_BY";
		public static final String INSTANCEDATATABLENAME = "INSTANCE_DATA_TABLE_NAME";
		public static final String INSTRUCTION = "INSTRUCTION";
		public static final String ISCALLBACKCALLER = "ISCALLBACKCALLER";
		public static final String IS_REFERGLOBALSLOT = "IS_REFERGLOBALSLOT";
		public static final String IS_SUSPENDEDBYCOMP = "IS_SUSPENDEDBYCOMP";
		/**
		 * Same pattern as the line above: "ISSUSPENDEDBYCOMP" and "IS_SUSPENDEDBYCOMP" are
		 * different column names.
		 */
		public static final String ISSUSPENDEDBYCOMP = "ISSUSPENDEDBYCOMP";
		public static final String ISSUBPIACTIVATED = "ISSUBPIACTIVATED";
		public static final String IS_VALIDATE = "IS_VALIDATE";
		public static final String LABEL = "LABEL";
		public static final String LASTUPDATETIME = "LAST_UPDATE_TIME";
		public static final String LOOPCOUNTER = "LOOPCOUNTER";
		public static final String MILESTONE_NAME = "MILESTONE_NAME";
		public static final String MILESTONE_DESC = "MILESTONE_DESC";
		public static final String MONITOR_ID = "MONITOR_ID";
		public static final String NAME = "NAME";
		public static final String NODEVISITED = "NODEVISITED";
		public static final String OVERDUE_TIMES = "OVERDUE_TIMES";
		public static final String PARENTID = "PARENTID";
		/**
		 * PARENTID and PARENT_ID likewise name different columns; pick the one the table uses.
		 */
		public static final String PARENT_ID = "PARENT_ID";
		public static final String PARENTPROCESSINSTANCEID = "PARENT_PROCESS_INSTANCE_ID";
		public static final String PARENTWORKSTEPNAME = "PARENT_WORKSTEP_NAME";
		public static final String PERFORMER = "PERFORMER";
		public static final String PI_LOCK = "PI_LOCK";
		public static final String WSI_LOCK = "WSI_LOCK";
		public static final String PRIORITY = "PRIORITY";
		public static final String PREVIOUSASSIGNEE = "PREVIOUSASSIGNEE";
		public static final String PREV_PERFORMER = "PREV_PERFORMER";
		public static final String PREVIOUSSTATUS = "PREVIOUSSTATUS";
		public static final String PREVIOUSUPDATETIME = "PREVIOUS_UPDATE_TIME";
		public static final String PROCESSINSTANCECOUNTER = "PROCESS_INSTANCE_COUNTER";
		public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
		/**
		 * Holds the same value as PROCESS_INSTANCE_ID, and PROCESSTEMPLATEIDCOL below repeats this
		 * pattern for PROCESS_TEMPLATE_ID.
		 */
		public static final String PROCESSINSTANCEIDCOL = PROCESS_INSTANCE_ID;
		public static final String PROCESS_INSTANCE_NAME = "PROCESS_INSTANCE_NAME";
		public static final String PROCESSMANAGER = "PROCESS_MANAGER";
		public static final String PROCESS_OBJECT = "PROCESS_OBJECT";
		public static final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";
		public static final String PROCESSTEMPLATEIDCOL = PROCESS_TEMPLATE_ID;
		public static final String PROCESS_TEMPLATE_NAME = "PROCESS_TEMPLATE_NAME";
		public static final String PROCESS_XML = "PROCESS_XML";
		public static final String PROCESS_TYPE = "PROCESS_TYPE";
		public static final String REMOVE_ON_COMPLETION = "REMOVE_ON_COMPLETION";
		public static final String RPID = "RPID";
		public static final String RPTID = "RPTID";
		public static final String SCALE = "SCALE";
		public static final String SEQUENCENAME = "SEQUENCE_NAME";
		public static final String SERVERID = "SERVER_ID";
		public static final String SESSION_ID = "SESSION_ID";
		public static final String SESSION_OBJ = "SESSION_OBJ";
		public static final String SLEEPTIME = "SLEEP_TIME";
		public static final String STARTWITH = "START_WITH ";
		public static final String STARTPOINT = "STARTPOINT";
		public static final String STARTTIME = "STARTTIME";
		public static final String START_TIME = "START_TIME";
		public static final String STATUS = "STATUS";
		public static final String SUBPIID = "SUBPIID";
		public static final String SUSPENDSTATUS = "SUSPENDSTATUS";
		public static final String THRESHOLD = "THRESHOLD";
		public static final String TYPE = "TYPE";
		public static final String WORKITEM_ID = "WORKITEM_ID";
		public static final String WORKITEMNAME = "WORKITEM_NAME";
		public static final String WORKSTEP_ID = "WORKSTEP_ID";
		public static final String WORKSTEPNAME = "WORKSTEP_NAME";
		public static final String WORKSTEP_TYPE = "WORKSTEP_TYPE";
		public static final String XML = "XML";
		public static final String MESSAGE_NAME = "MESSAGE_NAME";
		public static final String MESSAGE = "MESSAGE";
		public static final String MESSAGE_ID = "MESSAGE_ID";
		public static final String TEMPLATE = "TEMPLATE";
		public static final String REASON = "REASON";
		public static final String EX_STACK_TRACE = "EX_STACK_TRACE";
		public static final String MONITOR_STEP = "MONITOR_STEP";
		public static final String MONITORDS_NAME = "MONITORDS_NAME";
		public static final String TIMERACTION_ID = "TIMERACTION_ID";
		public static final String ACTION_NAME = "ACTION_NAME";
		public static final String ACTION_INPUT = "ACTION_INPUT";
		public static final String NOTIFY_EMAIL = "NOTIFY_EMAIL";
		public static final String TOTAL_COUNT = "TOTAL_COUNT";
		public static final String EXPECTED_COUNT = "EXPECTED_COUNT";
		public static final String VALID_COUNT = "VALID_COUNT";
		public static final String VOTES = "VOTES";
		public static final String SUBPROCESS_INSTANCE_ID = "SUBPROCESS_INSTANCE_ID";
		public static final String SUBPROCESS_TEMPLATE_ID = "SUBPROCESS_TEMPLATE_ID";
		public static final String IS_REMOTE = "IS_REMOTE";
		public static final String APPSERVER_ID = "APPSERVER_ID";
		public static final String SUBPROCESS_TYPE = "SUBPROCESS_TYPE";
		public static final String PT_REPLACE_ID = "PT_REPLACE_ID";
		public static final String CREATE_DATE = "CREATE_DATE";
		public static final String LAST_UPDATE_PID = "LAST_UPDATE_PID";
		public static final String COMPLETED = "COMPLETED";
		public static final String DATASLOT_FOLDER_ID = "DATASLOT_FOLDER_ID";
		public static final String DOC_ID = "DOC_ID";
		public static final String FOLDER_ID = "FOLDER_ID";
		public static final String PARENT_PIID = "PARENT_PIID";
		public static final String INLINEBLOCK_NAME = "INLINEBLOCK_NAME";

		public static final String UNIT = "UNIT";
		public static final String UNIT_COST = "UNIT_COST";
		/**
		 * From here to SUM_COST the values are SQL aggregate expressions, not bare column names.
		 * They fit in a select list, but not where a plain column name is required, such as an
		 * INSERT column list.
		 */
		public static final String SUM_CREATED = "SUM(CREATED)";
		public static final String SUM_ACTIVATED = "SUM(ACTIVATED)";
		public static final String SUM_COMPLETED = "SUM(COMPLETED)";
		public static final String SUM_REMOVED = "SUM(REMOVED)";
		/**
		 * The completion figures aggregate WAIT_TIME plus WORK_TIME per row. A row with wait 3 and
		 * work 5 contributes 8; two such rows give SUM 16 and AVG 8.
		 */
		public static final String AVG_COMPLETION = "AVG(WAIT_TIME + WORK_TIME)";
		public static final String MAX_COMPLETION = "MAX(WAIT_TIME + WORK_TIME)";
		public static final String MIN_COMPLETION = "MIN(WAIT_TIME + WORK_TIME)";
		public static final String SUM_COMPLETION = "SUM(WAIT_TIME + WORK_TIME)";
		public static final String AVG_WAITTIME = "AVG(WAIT_TIME)";
		public static final String MAX_WAITTIME = "MAX(WAIT_TIME)";
		public static final String MIN_WAITTIME = "MIN(WAIT_TIME)";
		public static final String SUM_WAITTIME = "SUM(WAIT_TIME)";
		public static final String AVG_WORKTIME = "AVG(WORK_TIME)";
		public static final String MAX_WORKTIME = "MAX(WORK_TIME)";
		public static final String MIN_WORKTIME = "MIN(WORK_TIME)";
		public static final String SUM_WORKTIME = "SUM(WORK_TIME)";
		public static final String AVG_USAGE = "AVG(SUMUSAGE)";
		public static final String MIN_USAGE = "MIN(SUMUSAGE)";
		public static final String MAX_USAGE = "MAX(SUMUSAGE)";
		public static final String SUM_USAGE = "SUM(SUMUSAGE)";
		public static final String SUM_COST = "SUM(SUMCOST)";
		public static final String RESOURCE_NAME = "RESOURCE_NAME";
		public static final String IS_READ = "IS_READ";
		public static final String READ_DATE = "READ_DATE";
		public static final String WAIT_TIME = "WAIT_TIME";
		public static final String WORK_TIME = "WORK_TIME";
		public static final String COST = "COST";
		public static final String NOTES_ID = "NOTES_ID";
		public static final String CSTEP_ID = "CSTEP_ID";
		public static final String CWORKITEM_ID = "CWORKITEM_ID";
		public static final String NOTES_CONTEXT = "NOTES_CONTEXT";
		public static final String REFERENCE_ID = "REFERENCE_ID";
		public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";
		public static final String NOTES_TYPE = "NOTES_TYPE";
		public static final String NOTES_USER = "NOTES_USER";
		public static final String CWORKITEM_NAME = "CWORKITEM_NAME";
		public static final String THREAD_NAME = "THREAD_NAME";
		public static final String NOTES = "NOTES";
		public static final String EVENT_ID = "EVENT_ID";
		public static final String PROCESS_NAME = "PROCESS_NAME";
		/**
		 * Holds the same value as WORKSTEPNAME above, so the two constants are interchangeable.
		 */
		public static final String WORKSTEP_NAME = "WORKSTEP_NAME";
		public static final String EXTERNAL_INSTANCE_ID = "EXTERNAL_INSTANCE_ID";
		public static final String LOOP_COUNTER = "LOOP_COUNTER";
		public static final String BL_PROCESS_TEMPLATE_ID = "BL_PROCESS_TEMPLATE_ID";
		public static final String BL_PROCESS_INSTANCE_ID = "BL_PROCESS_INSTANCE_ID";
		public static final String BL_WORKSTEP_ID = "BL_WORKSTEP_ID";
		public static final String READY_TO_PROCESS = "READY_TO_PROCESS";
		public static final String MODIFIED_DATE = "MODIFIED_DATE";
		public static final String CATEGORY = "CATEGORY";

	}

	/**
	 * Short names used to qualify tables in joined queries; joining an alias with DOT and a
	 * column, e.g. BLPI + "." + PROCESS_INSTANCE_ID, gives "BLPI.PROCESS_INSTANCE_ID".
	 */
	public class TableAliasConstants implements Serializable {
		public static final String BLPI = "BLPI";
		public static final String BLWI = "BLWI";
		public static final String BLWSI = "BLWSI";
		public static final String BLAWI = "BLAWI";
		public static final String BLIDS = "BLIDS";
		public static final String BLGDS = "BLGDS";
		public static final String BLPT = "BLPT";
		public static final String BLEXP = "BLEXP";
		public static final String BLMSG = "BLMSG";
		public static final String BLWSMSG = "BLWSMSG";
		public static final String BLCWI = "BLCWI";
		public static final String BLACWI = "BLACWI";
		public static final String BLCSTP = "BLCSTP";
		public static final String BLCDS = "BLCDS";
		public static final String BLPNT = "BLPNT";
		public static final String BSPT = "BSPT";
		public static final String BSPI = "BSPI";
		public static final String BSWSI = "BSWSI";
		public static final String BSIDS = "BSIDS";
		/**
		 * EIID also appears in ViewAliasConstants and is one of the words isReservedAlias rejects.
		 */
		public static final String EIID = "EIID";
	}

	/**
	 * Each constant value here equals its own name, and each is one of the 21 words
	 * isReservedAlias checks.
	 */
	public class ViewAliasConstants implements Serializable {
		public static final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";
		public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
		public static final String PROCESS_NAME = "PROCESS_NAME";
		public static final String PROCESS_STATUS = "PROCESS_STATUS";
		public static final String PROCESS_PRIORITY = "PROCESS_PRIORITY";
		public static final String START_TIME = "START_TIME";
		public static final String END_TIME = "END_TIME";
		public static final String DUE_DATE = "DUE_DATE";
		public static final String DURATION = "DURATION";
		public static final String CREATOR = "CREATOR";
		public static final String EIID = "EIID";
		public static final String PROCESS_INSTANCE_NAME = "PROCESS_INSTANCE_NAME";
		public static final String ESTIMATED_DURATION = "ESTIMATED_DURATION";
		public static final String WORKSTEP_NAME = "WORKSTEP_NAME";
		public static final String TYPE = "TYPE";
		public static final String PERFORMER = "PERFORMER";
		public static final String GROUP_TYPE = "GROUP_TYPE";
		public static final String LOOPCOUNTER = "LOOPCOUNTER";
		public static final String STATUS = "STATUS";
		public static final String PRIORITY = "PRIORITY";
		public static final String MONITOR_STEP = "MONITOR_STEP";

		/**
		 * Compares aliasName case-insensitively against 21 literals that repeat the constant
		 * values above, so a new constant needs a matching check added here. For example,
		 * "process_name" gives true and "PROCESS_NAMES" gives false. A null argument gives false,
		 * because equalsIgnoreCase on a literal returns false for null.
		 */
		public boolean isReservedAlias(String aliasName) {
			if ("PROCESS_TEMPLATE_ID".equalsIgnoreCase(aliasName)
					|| "PROCESS_INSTANCE_ID".equalsIgnoreCase(aliasName)
					|| "PROCESS_NAME".equalsIgnoreCase(aliasName)
					|| "PROCESS_STATUS".equalsIgnoreCase(aliasName)
					|| "PROCESS_PRIORITY".equalsIgnoreCase(aliasName)
					|| "START_TIME".equalsIgnoreCase(aliasName)
					|| "END_TIME".equalsIgnoreCase(aliasName)
					|| "DUE_DATE".equalsIgnoreCase(aliasName)
					|| "DURATION".equalsIgnoreCase(aliasName)
					|| "CREATOR".equalsIgnoreCase(aliasName)
					|| "EIID".equalsIgnoreCase(aliasName)
					|| "PROCESS_INSTANCE_NAME".equalsIgnoreCase(aliasName)
					|| "ESTIMATED_DURATION".equalsIgnoreCase(aliasName)
					|| "WORKSTEP_NAME".equalsIgnoreCase(aliasName)
					|| "TYPE".equalsIgnoreCase(aliasName)
					|| "PERFORMER".equalsIgnoreCase(aliasName)
					|| "GROUP_TYPE".equalsIgnoreCase(aliasName)
					|| "LOOPCOUNTER".equalsIgnoreCase(aliasName)
					|| "STATUS".equalsIgnoreCase(aliasName)
					|| "PRIORITY".equalsIgnoreCase(aliasName)
					|| "MONITOR_STEP".equalsIgnoreCase(aliasName))
				return true;
			else
				return false;
		}
	}

	/**
	 * Primary key names kept in lower case, unlike the upper-case table names. Some values end in
	 * "_pkey" and some do not, so use each value exactly as given.
	 */
	public class PKeyConstants implements Serializable {
		public static final String PROCESSTEMPLATE = "bizlogic_processtemplate_pkey";
		public static final String PITEMPLATE = "bizlogic_pitemplate_pkey";
		public static final String PIXML = "bizlogic_pixml";
		public static final String SEQUENCE = "bizlogic_sequence";
		public static final String PROCESSINSTANCE = "bizlogic_processinstance";
		public static final String WORKSTEPINSTANCE = "bizlogic_workstepinstance";
		public static final String WORKITEM = "bizlogic_workitem";
		public static final String AVAILABLE_WORKITEM = "bizlogic_availableworkitem";
		public static final String WAITWORKSTEP = "bizlogic_waitworkstep";
		public static final String MDBCONTROL = "bizlogic_mdb_control_pkey";
	}

	/**
	 * Most values are padded with spaces so pieces can be joined without extra separators. For
	 * example, SELECT + "NAME" + FROM + "WORKITEM" gives " SELECT NAME FROM WORKITEM".
	 */
	public class KeywordConstants implements Serializable {
		public static final String SELECT = " SELECT ";
		public static final String WHERE = " WHERE ";
		public static final String ORDERBY = " ORDER BY ";
		public static final String GROUPBY = " GROUP BY ";
		public static final String FROM = " FROM ";
		public static final String AND = " AND ";
		public static final String OR = " OR ";
		public static final String NOTIN = " NOT IN ";
		public static final String IN = " IN ";
		public static final String AS = " AS ";
		public static final String DISTINCT = " DISTINCT ";
		public static final String UNION = " UNION ";
		public static final String UNIONALL = " UNION ALL ";
		public static final String EQUAL = " = ";
		public static final String EQUALQMARK = " = ? ";
		/**
		 * DOT, SPACE, QMARK and QUOTE have no padding, so "BLPI" + DOT + "NAME" yields "BLPI.NAME"
		 * with no gap.
		 */
		public static final String DOT = ".";
		public static final String SPACE = " ";
		public static final String COMMA = ", ";
		public static final String QMARK = "?";
		/**
		 * Builds placeholder lists: QMARK followed by ADDL_QMARK twice gives "?, ?, ?" for three
		 * bound values.
		 */
		public static final String ADDL_QMARK = ", ?";
		public static final String LEFT_OUTER_JOIN = " LEFT OUTER JOIN ";
		public static final String ON = " ON ";
		/**
		 * Has no leading space, so it can start a statement string directly.
		 */
		public static final String INSERT_INTO = "INSERT INTO ";
		public static final String VALUES = " VALUES ";
		public static final String UPDATE = " UPDATE ";
		public static final String SET = " SET ";
		public static final String COUNT_STAR = " COUNT(*) ";
		public static final String ADD = " ADD ";
		public static final String COLUMN = " COLUMN ";
		public static final String NOT_NULL = " NOT NULL ";
		public static final String NULL = " NULL ";
		public static final String IS_NULL = " IS NULL ";
		public static final String IS = " IS ";
		public static final String NOT_EQUAL = " != ";
		public static final String LOWER = " LOWER ";
		/**
		 * OPENBRAC pads only on the left and CLOSEBRAC only on the right, so " (" + "A, B" + ") "
		 * gives " (A, B) ".
		 */
		public static final String OPENBRAC = " (";
		public static final String CLOSEBRAC = ") ";
		public static final String GTEQUAL = " >= ";
		public static final String LTEQUAL = " <= ";
		/**
		 * Holds the same value as ADDL_QMARK; either name builds the same placeholder list.
		 */
		public static final String COMMA_QMARK = ", ?";
		/**
		 * Wraps a literal value: QUOTE + "x" + QUOTE gives "'x'". COMMA_QUOTE and ADDL_QUOTE both
		 * hold ", '" and open the next literal in a list.
		 */
		public static final String QUOTE = "'";
		public static final String COMMA_QUOTE = ", '";
		public static final String ADDL_QUOTE = ", '";
		/**
		 * Has no trailing space and is meant to be followed by OPENBRAC. For example, MAX +
		 * OPENBRAC + "LAST_NUMBER" + CLOSEBRAC gives " MAX (LAST_NUMBER) ".
		 */
		public static final String MAX = " MAX";
		public static final String DESC = " DESC ";
		public static final String DELETE = " DELETE ";
		public static final String DELETE_FROM = " DELETE  FROM ";
		public static final String CREATETABLE = " CREATE TABLE ";
		public static final String ALTERTABLE = " ALTER TABLE ";
		public static final String DROPCOLUMN = " DROP COLUMN ";
		public static final String DROPTABLE = " DROP TABLE ";
		public static final String DROP = " DROP ";
		public static final String CREATEVIEW = " CREATE VIEW ";
		public static final String DROPVIEW = " DROP VIEW ";
	}

	/**
	 * Lower-case database type names; any comparison with them depends on the other value using
	 * the same spelling and case.
	 */
	public class DatabaseType implements Serializable {
		public static final String ORACLE = "oracle";
		public static final String MSSQLSERVER = "mssqlserver";
		public static final String IBMDB2 = "ibmdb2";
		public static final String SYBASE = "sybase";
		public static final String OPENEDGE = "openedge";
		public static final String POSTGRESQL = "postgresql";
	}

	/**
	 * Fills the two group fields that have no initializer. The other group fields are already set
	 * by their initializers when this body runs.
	 */
	public DBConstants() {
		dbtype = new DatabaseType();
		viewAlias = new ViewAliasConstants();
	}

	/**
	 * Returns the cached instance, creating it on the first call or the first call after close().
	 * Every caller between two close() calls gets the same object.
	 */
	public static DBConstants single() {
		if (self == null) {
			self = new DBConstants();
		}
		return self;
	}

	/**
	 * Clears the cache so the next single() builds a new instance. References already handed out
	 * keep pointing at the old object, which still holds the same constant values.
	 */
	public static final synchronized void close() {
		self = null;
	}

	/**
	 * Not Serializable and not held in any field, so its constants are reached by class name, e.g.
	 * DBConstants.QueryConstants.DELETEDATAS.
	 */
	public class QueryConstants {
		/**
		 * JDBC call escape syntax for a stored procedure with eleven parameters, bound by position
		 * from 1 to 11.
		 */
		public static final String DELETEDATAS = "{call BIZLOGIC_DELETEDATAS (?,?,?,?,?,?,?,?,?,?,?)}";
		/**
		 * The PostgreSQL form invokes the same routine as a function through SELECT. It keeps the
		 * same eleven placeholders, so the two forms bind their parameters in the same order.
		 */
		public static final String DELETEDATAS_POSTGRESQL = "select BIZLOGIC_DELETEDATAS(?,?,?,?,?,?,?,?,?,?,?)";
	}
}
