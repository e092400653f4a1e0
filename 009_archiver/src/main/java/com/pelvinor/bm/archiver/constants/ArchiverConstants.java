/*
 * Holds the archiver's shared string keys in one static class. These cover handler class names,
 * column and status names, file and logger names, and store types. They also cover date patterns,
 * SQL statement names, statement parameter keys and database-specific hints. Every field is a
 * public static final String or String array, so nothing is computed at run time. The values, not
 * the constant names, reach SQL, files and logs, so a constant can be renamed freely as long as
 * its value stays the same.
 */
package com.pelvinor.bm.archiver.constants;

public class ArchiverConstants {

    // Handler Classes
    public static final String IDEXTRACTOR_HANDLER = "com.pelvinor.bm.archiver.handlers.ProcessDataIdExtractor";
    /**
     * Both handlers are named by fully qualified class names held as plain strings. Moving or
     * renaming those classes is therefore not caught by the compiler, and the strings must be
     * edited by hand.
     */
    public static final String EXTRACTOR_HANDLER = "com.pelvinor.bm.archiver.handlers.ProcessDataExtractor";

    // Common fields
    public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
    /**
     * The constant is called DF_TABLENAME, yet its value is INSTANCE_DATA_TABLE_NAME; only the
     * value matters wherever it is used as a key.
     */
    public static final String DF_TABLENAME = "INSTANCE_DATA_TABLE_NAME";
    public static final String STATUS = "STATUS";
    public static final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";

    // Process Instance status values
    public static final String COMPLETED = "COMPLETED";
    /**
     * COMPLETED and STARTED are upper case and carry no prefix, unlike PI_COMPLETED and PI_REMOVED
     * in CommandConstants, so the two sets of status text never compare equal.
     */
    public static final String STARTED = "STARTED";

	public static final String ARCHIVER_SEQ_NAME = "arcSeq";
	public static final String ARCHIVER_SEQ_TABLE = "ARCHIVER_SEQUENCE";
    /**
     * These are bare file names with no directory part: one SQL map configuration and two logging
     * configurations, sbm and archiver.
     */
    public static final String BM_SQLMAP_CONFIG = "archiversqlconfig.xml";


    public static final String SBM_LOGCONFIG_FILE = "sbmlog.conf";
    public static final String ARC_LOGCONFIG_FILE = "archiverlog.conf";

    // Logger Name
    public static final String LOGGER_NAME = "Archiver";

    // Loggers
    public static final String COM_IBATIS = "com.ibatis";
    public static final String JAVA_SQL = "java.sql";

    // Base Name of the Resource bundle
    public static final String ARCHIVER_MESSAGES = "archivermessages";
    public static final String XML_EXTENSION = ".xml";

    // Attributes
    public static final String FILENAME_PREFIX = "fileNamePrefix";
    public static final String FILE_LOCATION = "location";

    // Store Type
    public static final String JDBC = "JDBC";
    public static final String JTA = "JTA";
    public static final String SIMPLE = "SIMPLE";
    public static final String JNDI = "JNDI";

    // Database
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd-HH:mm:ss";
    /**
     * Both patterns use SimpleDateFormat letters. HH is the 24-hour clock (00 to 23), and the date
     * and time are joined by a dash rather than a space. The date-only pattern is the leading part
     * of the full one. The enddate help text in CommandConstants repeats both patterns.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Statement names take the form namespace.statementId, with bmarchiverSelect, bmarchiverDelete
     * or bmarchiverInsert as the namespace. The full string, namespace included, is what has to
     * match the mapped statement name.
     */
    public static final String GENERATE_RUN_ID = "bmarchiverSelect.generateRunId";
    public static final String LAST_EVENT_ID = "bmarchiverSelect.lastEventId";

    // Selects
    public static final String MAX_EVENTID_FOR_PI = "bmarchiverSelect.maxEventIdForPi";
   
    // Counters
    public static final String PUBLISHEREVENTCOUNTER = "PUBLISHEREVENTCOUNTER";
    public static final String BIZPULSEEVENTCOUNTER = "BIZPULSEEVENTCOUNTER";
    public static final String BIZSTOREEVENTCOUNTER = "BIZSTOREEVENTCOUNTER";
    /**
     * The value BMEVENTCOUNTER does not follow the constant name BUSINESSEXPERTEVENTCOUNTER;
     * anything keyed by this counter sees only the value.
     */
    public static final String BUSINESSEXPERTEVENTCOUNTER = "BMEVENTCOUNTER";

    public static final String CHECK_PI_EXISTS = "bmarchiverSelect.checkPIExists";
    public static final String SELECT_WITH_EVENTS = "bmarchiverSelect.selectPIWithEvents";
    public static final String SELECT_WITHOUT_EVENTS = "bmarchiverSelect.selectPINoEvents";
    public static final String SELECT_ONLY_EVENTS = "bmarchiverSelect.selectEventsOnly";
    public static final String SELECT_EVENTS_RANGE = "bmarchiverSelect.selectEventIdRange";
    public static final String SELECT_EVENT_BY_PISTATUS = "bmarchiverSelect.selectEventByPIStatus";
    public static final String SELECT_PROCESS_ID = "bmarchiverSelect.selectPIId";
    public static final String SELECT_EVENT_ID = "bmarchiverSelect.selectEventId";
    public static final String SELECT_PT_ID = "bmarchiverSelect.selectTemplateID";
    public static final String SELECT_EVENT_PI_ID = "bmarchiverSelect.selectEventPIID";
    public static final String SELECT_PT_DOCDS_NAMES = "bmarchiverSelect.selectPTDocDSNames";
    public static final String SELECT_DOCDS_FOLDER_IDS = "bmarchiverSelect.selectDocDSFolderIds";
    public static final String SELECT_EVENT_ID_BY_CREATE_DATE = "bmarchiverSelect.selectEventIDByCreateDate";

    public static final String DELETE_DATAFIELDS = "bmarchiverDelete.deleteDataFields";
    public static final String DELETE_SUBPROCESSINFO = "bmarchiverDelete.deleteSubProcessInfo";
    public static final String DELETE_WORKITEMS = "bmarchiverDelete.deleteWorkItems";
    public static final String DELETE_WORKSTEPS = "bmarchiverDelete.deleteWorkSteps";
    public static final String DELETE_CWORKITEMS = "bmarchiverDelete.deleteCWorkItems";
    public static final String DELETE_CSTEPS = "bmarchiverDelete.deleteCSteps";
    public static final String DELETE_CSTEPDS = "bmarchiverDelete.deleteCStepDS";
    public static final String DELETE_PROCESSNOTES = "bmarchiverDelete.deleteProcessNotes";
    public static final String DELETE_WI_RES_USAGE = "bmarchiverDelete.deleteWorkItemResourceUsage";
    public static final String DELETE_PROCESSALERTS = "bmarchiverDelete.deleteProcessAlerts";
    public static final String DELETE_EVENTS = "bmarchiverDelete.deleteEvents";
    public static final String DELETE_UNINSTALLEDPT_EVENTS = "bmarchiverDelete.deleteUninstalledPtEvents";
    
    public static final String DELETE_PI = "bmarchiverDelete.deleteProcessInstance";
    public static final String DELETE_EVENTS_BTWN = "bmarchiverDelete.deleteEventsBetween";
    public static final String DELETE_EVENTS_BY_ID = "bmarchiverDelete.deleteEventsById";
    public static final String DELETE_NONPT_EVENTS_BETWEEN = "bmarchiverDelete.deleteNonPTEventsBetween";
    
    public static final String INSERT_PI = "bmarchiverInsert.insertPI";
    /**
     * The constant names abbreviate what the statement ids spell out; for example, INSERT_WSI
     * holds insertWorkStep, INSERT_RALERTS holds insertRuntimeAlerts and INSERT_WIRES holds
     * insertWIResources.
     */
    public static final String INSERT_WSI = "bmarchiverInsert.insertWorkStep";
    public static final String INSERT_EVENT = "bmarchiverInsert.insertEvent";
    public static final String INSERT_PNOTES = "bmarchiverInsert.insertProcessNotes";
    public static final String INSERT_RALERTS = "bmarchiverInsert.insertRuntimeAlerts";
    public static final String INSERT_WI = "bmarchiverInsert.insertWorkItem";
    public static final String INSERT_SPROCESS = "bmarchiverInsert.insertSubProcessInfo";
    public static final String INSERT_CSTEP = "bmarchiverInsert.insertCStep";
    public static final String INSERT_WIRES = "bmarchiverInsert.insertWIResources";
    public static final String INSERT_CWI = "bmarchiverInsert.insertCWorkItem";
    public static final String INSERT_CSTEPDS = "bmarchiverInsert.insertCStepDS";
    public static final String INSERT_DATAFIELDS = "bmarchiverInsert.insertDataFields";
    
    //Sqlmap Parameters
    public static final String instanceId = "instanceId";
    public static final String tableName = "tableName";
    public static final String minEventId = "minEventId";
    public static final String maxEventId = "maxEventId";
    public static final String eventId = "eventId";
    public static final String dsNames = "dsNames";
    public static final String dsValues = "dsValues";
    public static final String readpastHint = "readpast_hint";
    public static final String oeReadpastHint = "oe_readpast_hint";
    public static final String useBizEventIndex = "use_bizevent_index";
    public static final String templateId = "templateId";
    public static final String createDate = "createDate";
    public static final String maxProcessedEventId = "maxProcessedEventId";

    //Archiver DMS Instance
    public static final String ARCHIVER_DMS_INSTANCE = "ARCHIVER_DMS_INSTANCE";

    // MSSQL lock hint
    public static final String MSSQL_LH_READPAST = "WITH (READPAST)";
    
    // Sybase lock hints
    public static final String SYBASE_LH_READPAST = "READPAST";

    //OpenEdge lock hints
    public static final String OPENEDGE_LH_READPAST = "WITH (READPAST)"; 
    
    //Oracle Index Hint
    public static final String USE_ORACLE_INDEX = "/*+ INDEX (BIZEVENT IX_EVT_PIID_WSID) */";

    //Database Constants
    public static final String TABLE = "TABLE";
    public static final String TABLE_NAME = "TABLE_NAME";
    /**
     * PROCESSINSTANCE repeats the first of the ten table names in BSTABLES_TO_REPLICATE below.
     * That array is declared with the brackets after its name, which Java treats the same as
     * String[].
     */
    public static final String PROCESSINSTANCE = "PROCESSINSTANCE";

    // BizStore configuration
    public static final String BSTABLES_TO_REPLICATE[] = {
        "PROCESSINSTANCE", "WORKSTEP", "PROCESS_NOTES", "RUNTIME_ALERT",
        "WORKITEM", "SUBPROCESSINFO", "CSTEP", "WI_RESOURCE_USAGE",
        "CWORKITEM", "CSTEP_DS"
    };

    //ProcessInstance Range
    public static final String MIN_EVENT_ID = "MIN_EVENT_ID";
    /**
     * These keys are upper case like the common fields and differ from the camelCase minEventId
     * and maxEventId parameter keys above.
     */
    public static final String MAX_EVENT_ID = "MAX_EVENT_ID";
    public static final String COUNT = "COUNT";

}
