package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.common.SBM;
import com.pelvinor.common.documentrepository.DocCollectionBean;
import com.pelvinor.common.documentrepository.DocumentBean;
import com.pelvinor.license.manager.NLicense;
import com.pelvinor.license.manager.NLicenseManager;
import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.EEManager;
import com.pelvinor.sbm.bizlogic.server.EPHandler;
import com.pelvinor.sbm.bizlogic.server.JSTools;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSB;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocalHome;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstancePK;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessCountList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.dms.DSClientUtil;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.util.EventDBAdapter;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.Sequence;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.dcl.FileClassLoader;
import com.pelvinor.sbm.util.transformer.DataTransformer;
import com.pelvinor.sbm.util.transformer.XStreamTransformer;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.FinderException;
import javax.jms.Message;

/**
 * Utility class for BizLogic internal use. Accessed as a singleton via self().
 */
public class BLUtil {

    private static BLUtil self;

/*
 * DEBUG properties begin 
 */
    public boolean PRINT_STACK = true;

    public boolean DEBUG_API = false;

    public boolean DEBUG_UTIL = false;

    public boolean DEBUG_SESSION = false;

    public boolean DEBUG_ENTITY = false;

    public boolean DEBUG_MDB = false;

    public boolean DEBUG_ENGINE = false;

    public boolean DEBUG_USER = false;

    public boolean DEBUG_DAO = false;

    public boolean DEBUG_EP = false;

    public boolean DEBUG_CLUSTERING = false;

    public boolean DEBUG_TIMERACTION = false;

    public boolean DEBUG_MESSAGING = false;

    public boolean DEBUG_LOCK = false;

    public boolean DEBUG_CREATE = false;

    public boolean DEBUG_JSCRIPT = true;

    private boolean DEBUG_BIZOBJECT = false; // this will log details about BO dataslot operations 

    public boolean DEBUG_DOCUMENT = false; // this will log details about Document dataslot operations 
 
    private boolean DEBUG_CWI = false;

    public boolean DEBUG_FLOW = false;

    public boolean DEBUG_SUBPROCESS = false;

    public boolean DEBUG_ALERTS = false;

    public boolean DEBUG_PRECONDITION = false; // this will log details for ExternalWSInstance precondition

    public boolean DEBUG_STARTUP = false; // this will log details for server startup sequence

    public boolean DEBUG_MONITORING = false;

    /**
     * 0 means ORM is disabled until setDefaultORM runs.
     */
    private int defaultORM = 0;
    
    public boolean BENCHMARK = false;

    private static ServiceLocal serviceLocal = null;
/*
 * DEBUG  properties end..
 */

    public boolean PRINT_EVENT = false; 

    public boolean START_BIZSTORE = true; 
    public boolean START_MCONSOLE = false; 

    /**
     * 180000 ms is 3 minutes.
     */
    private int TIMER_SCHEDULE = 180000; 


/* 
 * BLSessionMDB TimerSchedule in ms, default set to 600000(10*60*1000ms)
 */
    private int TIMER_SCHEDULE_SESSION = 600000; 

/*
 * BLResumeWSMDB period in ms,  default set to 60000(1*60*1000ms)
 */
    private int TIMER_SCHEDULE_RESUMEWS = 60000;


/*
 * BLCheckDueMDB period default set to 600000(10*60*1000ms)
 */
    private int TIMER_SCHEDULE_CHECKDUE = 600000;
    private boolean enableCheckDue = true; 
       
      /* flag which specifies whether the actions associated with an active workstep should be skipped upon
     * encountering the first error(throwable).
     * true - skip the actions
     * false - continue executing the actions 
     */
    private boolean SKIP_ACTIONS_ON_ERROR = true;



    /**
     * Session timeout in ms, default set to 30min
     */
    public long SESSION_TIMEOUT = 1800000; 


    /**
     * Maximum number of sessions allowed to login. -1 indicates unlimited sessions.
     */
    private int MAX_SESSIONS = -1;

    /**
     * Marks the Clustering status
     */
    private boolean CLUSTERING = false;
    private boolean jmsCluster = false;

    private boolean CLIENT_ACCESS = true;

    private String VERSION = "SBM BizLogic(5.0)";

    private int EP_RETRIES = 0;

    private long EPRETRY_INTERVAL = 15000;

    private int MSG_RETRY_MAXCOUNT = 10;

    private long MSG_RETRY_INTERVAL = 100; /** Default 100 ms */

    private long MSG_RETRY_MAXTIME = 2000; /** 2*1000ms(2s) */

    /** The time interval to discard the adaptermsgs from DB after those can not be reprocessed and published. Default 1 hour i.e. 3600000 */
    private long msgDiscardAfterInterval = 3600000;

    /** Time to wait inbetween retry of failed JNDI lookup of BLServer */
    public static final int SERVERSTATE_RETRY_INTERVAL = 15; // in seconds 

    /** Total number of retry to attempt on BLServer lookup failure */
    public static final int SERVERSTATE_RETRY_COUNT = 3;

    private int TX_RERUN_MAXCOUNT = 2;

    /** java runtime object is created once by default */ 
    public final Runtime RUNTIME_OBJECT = Runtime.getRuntime();

/*    
    The number of sequences is now based on the entities that needs sequencing.
    These sequences are persisted in the DB.
*/
    public Sequence piSeq = null;
    public Sequence ptSeq = null;
    public Sequence wiSeq = null;
    public Sequence sesSeq = null;
    public Sequence msgSeq = null;
    public Sequence taSeq = null;
    public Sequence ptrSeq = null;

    /** Collaboration Sequences */
    public Sequence cstepSeq = null;
    public Sequence cwiSeq = null;
    public Sequence pnotesSeq = null;

    /**
     * The base application directory for the SBM server. All the process
     * template packages that are deployed into this server should reside under
     * apps directory.
     */
    public String SBM_APPS_DIR;

    /** name of the database (for internal use) */
    public String DB_NAME;

    /** long type converted into bytes supported by the database */
    public int DB_LONG_SIZE;

    /** double type converted into bytes supported by the database */
    public int DB_DOUBLE_SIZE;

    /** boolean type converted into bytes supported by the database */
    public int DB_BOOLEAN_SIZE;

    /** string type converted into bytes supported by the database */
    public int DB_STRING_SIZE;

    /** URL type converted into bytes supported by the database */
    public int DB_URL_SIZE;

    /** document name converted into bytes supported by the database */
    public int DB_DOCNAME_SIZE;

    /** decimal type converted into bytes supported by the database */
    public int DB_DECIMAL_SIZE;

    /** scale of decimal type supported by the database */
    public int DB_DECIMAL_SCALE;

    // Added for the Date Field Support
    public int DB_DATETIME_SIZE;

    public int DB_CURRENCY_SIZE;

    public int DB_XML_SIZE;

    // Added for Web Service
    public int WEBSERVICE_TYPE = 1;

    public boolean DB_MULTI_BYTE;

    public int DB_RECORD_SIZE;

    public String EPHANDLER_CLASS = "com.pelvinor.sbm.bizlogic.server.EPJMSHandler";

    public EPHandler epHandler = null;

    public boolean useEPAdapter = true;

    public boolean EP_EXECUTE = true; // EP implementation specific - whether to call connector.execute(). Default is true

    /** delay for  of MDB in ms  default 20 min*/
    public long MDBDelay = 1200000;

    /** Controller MDB schedule time in ms default 5 min*/
    public long MDBControlSchedule = 300000;

    /** 
     * Whether to start the controller MDB
     */ 
    public boolean startMDBControl = false;


    /** 
     * Whether process instance records are deleted from the database
     */
    public boolean PI_DB_REMOVE = false;


/*
 * The time interval to retry connection with Database if the DatabaseMapping instance could not initialized 
 */
    long DB_RETRY_INTERVAL = 5000;

    /**
     * recovery complete flag for process templates.
     */

    public boolean PT_RECOVERY_COMPLETED = false;

/*
 * This flag is used to keep track that whether events have to be generated or not
 */
    private boolean STOREEVENT = true;

/*
 * Value is used while keep track of events in event Table
 */
    static String EVENT_VALUE = "BizLogic";

    /** Maximum Milestone Size */
    public int MAX_MILESTONE_SIZE = 255;

    /** Maximum Instruction Size */
    public int MAX_INSTRUCTION_SIZE = 300;

    /** Maximum Performer Size */
    public int MAX_PERFORMER_SIZE = 255;

    /** Maximum Workitem Performer Size */
    public int MAX_WIPERFORMER_SIZE = 64;

    /** Maximum Work item Name Size */
    public int MAX_WINAME_SIZE = 352;

    /** Maximum Work step Name Size */
    public int MAX_WSNAME_SIZE = 32;

    /** Maximum Process instance Name Size */
    public int MAX_PINAME_SIZE = 245;
    
    /** Maximum DS length for runtime DS creation */
    public int MAX_DSNAME_SIZE = 30; 

    /** Maximum Collaborator Size */
    public int MAX_COLLABORATOR_SIZE = 64;

    /** Maximum Collaboration Step Name Size */
    public int MAX_CSTEPNAME_SIZE = 64;

    /** Maximum Collaboration workitem Name Size */
    public int MAX_CWINAME_SIZE = 70;

    /** Maximum CWI Instruction Size */
    public int MAX_CWI_INSTRUCTION_SIZE = 700;

    /** Maximum Response Size */
    public int MAX_RESPONSE_SIZE = 1024;

    /** Maximum ProcessNotes Size */
    public int MAX_NOTES_SIZE = 1024;

    /** Maximum collaboration threadname Size */
    public int MAX_THREADNAME_SIZE = 32; 

    public int MAX_NODEVISITED_SIZE = 255;

    public int MAX_CREATOR_SIZE = 64;

    public int MAX_EXPECTARRIVALS_SIZE = 255;

    /** The EEManager instance created - value instantiated during server start*/ 
    public EEManager EE = null;

    public String EEClassName = "com.pelvinor.sbm.bizlogic.server.EEManagerImpl"; 

    /* The license instance */
    public static NLicense blLicense = null;    

    /** Read level isolated connections to DB will be used*/
    private boolean READ_CONNECTION = false;

    public String DS_JNDI_NAME = "BizLogicDB";

    public boolean SYNC_EVENT_WRITE = false;

    public boolean DEBUG_CLASSLOADER = false;

    boolean CLUSTER_SESSION_TIMEOUT_BYIDLE = true;

/**
 * Indicates whether access via the web server is allowed.
 */
    private boolean webserver_access = true;

/**
 * Track workitem performers
 */
    public boolean TRACK_WORKITEM_PERFORMER = false;

/**
 * Web Service Callback 
 */
    public boolean CALLBACK = false;

/**
 * validation on queue workitem complete
 */
    public boolean VALIDATE_ON_QUEUE_WI_COMPLETE = false;

    public boolean RESOURCE_VALIDATION_ASC = true;

    public boolean EXTERNAL_SERVICE_SUSPEND = true;

    public boolean SLEEP_FIRST = false;

    public long SLEEP_FIRST_INTERVAL = 20; // default to begin with 20 ms.    


/**
 * creating all WS instances during PI creation        
 */
    public boolean WS_CREATEALLINSTANCES = false;

/**
 * publishing JMS messages in a new transaction        
 */
    public boolean MSG_NEW_TRAN = false;

/**
 * locking the session beans during DL        
 */
    public boolean DL_SESSIONBEANS_LOCK = false;

    /* Added for adapter kernel bean transaction required */
    protected boolean ADAPTER_TX_REQUIRED = false;

    private int LOCK_LEVEL = 4;

    boolean SQL_NOLOCK = true;

    boolean SQL_READPAST = true;

    boolean SQL_ROWLOCK = true;

    boolean EB_CACHE = true; 

    boolean WS_CREATE_INSTANCE_NEWTX = false;

    boolean REMOVE_PI_WITH_ACTIVEWS = true;

    boolean VALIDATE_GROUP_MEMBERS = false;

    boolean REMOVE_INVALID_PERFS = true;

    boolean ANDWS_FORCESAVE = false;

    int WI_FETCHSIZE = 5;

    private int VOTE_PERSISTENCE_SCOPE = 1;

    public int MAX_VOTECHOICES_SIZE = 1750;

    public boolean useAppClassLoader = true;

    boolean useCalendar = true;

    private boolean TruncateDSValue = false;  /* Handle DS truncation for value > limit */

    private boolean PTRSafeMode = true;

    private boolean PTRNewDSUpdate = false; /* use new DS update functionality for PTR */

    private boolean SESSION_UPDATE_NEWTX = true; 

    private boolean CLUSTER_MODIFY_SEQUENCE = false;

    /** The final value of default WS duration 1hr = 3600sec(60min*60sec)*/
    private final long DEF_WS_DURATION = 3600;

    /** The OverDue fetch size 500*/ 
    private int OVERDUE_FETCH_SIZE = 500; 

    boolean useBizDuration = false;

    private static String parserClass = null;

    private int MAX_WS_LOOPCOUNTER = 500;

    private boolean WS_ACTIVATION_OUTPUT_SLOTS = true;

    private boolean saveDocIds = false;

    private DataTransformer dataTransformer = null;
    
    /**
     * 1 × 365 × 24 × 60 × 60 × 1000 = 31,536,000,000 ms.
     */
    private final long pastDueDateLimit = (1 * 365 * 24 * 60 * 60 * 1000L); // 1 year

    private final DAOContext daoCtx = new DAOContext();

    private boolean isAuditFilter = false;

    private List<Integer> auditFilterEventValues = new ArrayList<Integer>();

    private boolean isBLAutoStart = false;
    
    private int milestoneNameSize = 64;
    
    private int milestoneDescriptionSize = 512;
    
    private boolean excludeBlobDSInEvents = true;

    private int jmsInitRetryCount = 5;
    
    private long jmsInitRetryInterval = 15000;
    
    private boolean lockDSForWS = true;
    private boolean lockDSForRootPI=false;

    void setDSLockForWS(boolean lockDSForWS)
    {
        this.lockDSForWS = lockDSForWS;
    }
    public boolean isDSLockEnabledForWS()
    {
         return lockDSForWS;
    }
    
    void setDSLockForRootPI(boolean lockDSForRootPI)
    {
        this.lockDSForRootPI = lockDSForRootPI;
    }
    public boolean rootInstanceDSLockEnabled()
    {
         return lockDSForRootPI;
    }    
    private boolean angularNullForStrDs = false;	


    /**
     * Private constructor.
     */
    private BLUtil() {
    };

    /**
     * The instance is created lazily on first call and then shared by all callers.
     */
    public static BLUtil self() {
        if (self == null) {
            self = new BLUtil();
        }

        return self;
    }

/**
 * Initialize the database size values used by BizLogic.
 */
    public final void initDBValues() {
        // SBMControl.dbmap must be set before this runs; until then every DB_* size here stays 0.
        this.DB_NAME = SBMControl.dbmap.getDatabaseName();
        this.DB_LONG_SIZE = SBMControl.dbmap.getSQLBytes("LONG");
        this.DB_DOUBLE_SIZE = SBMControl.dbmap.getSQLBytes("DOUBLE");
        this.DB_BOOLEAN_SIZE = SBMControl.dbmap.getSQLBytes("BOOLEAN");
        this.DB_STRING_SIZE = SBMControl.dbmap.getSQLBytes("STRING");
        this.DB_URL_SIZE = SBMControl.dbmap.getSQLBytes("URL");
        this.DB_DOCNAME_SIZE = SBMControl.dbmap.getSQLBytes("DOCUMENT");
        this.DB_DECIMAL_SIZE = SBMControl.dbmap.getSQLBytes("DECIMAL");
        this.DB_DECIMAL_SCALE = SBMControl.dbmap.getSQLScale("DECIMAL");
        this.DB_CURRENCY_SIZE = SBMControl.dbmap.getSQLBytes("CURRENCY");
        this.DB_XML_SIZE = SBMControl.dbmap.getSQLBytes("XML");
        this.DB_DATETIME_SIZE = SBMControl.dbmap.getSQLBytes("DATETIME");
        this.DB_MULTI_BYTE = SBMControl.dbmap.isMultiByte();
        this.DB_RECORD_SIZE = SBMControl.dbmap.getRecordSize();
    }
    
  
    /** To help the API tracing in the server log */
    public final void logAPIName(Object[] args) {
        if (this.DEBUG_API)
            BLControl.logger.debugKey("BizLogic_ERR_200", args);
    }

    /**
     * Indicates whether client can access the BizLogic server server
     */
    public final boolean getClientAccess() {
        return this.CLIENT_ACCESS;
    }

    /**
     * Suspend all external client access to the BizLogic server.
     */

    public final void suspendConnections() {
        this.CLIENT_ACCESS = false;
    }

    /**
     * Resume all external connections to the BizLogic server.
     */
    public final void resumeConnections() {
        this.CLIENT_ACCESS = true;
    }

/**
 * For internal Use:Version of the bizlogic server engine
 */

    public final String getVersion() {
        return VERSION;
    }

    final void setVersion(String ver) {
        VERSION = ver;
    }


/**
 * For internal use. Sets whether events are stored.
 */
    final void setStoreEvent(boolean isStoreEvent) {
        this.STOREEVENT = isStoreEvent;
    }

/**
 * Indicates whether events are stored.
 */

    final boolean isStoreEvent() {
        return this.STOREEVENT;
    }

/**
 * Sets the default timer schedule in ms; values outside 60000..1800000 are ignored.
 */
    public final void setTimerSchedule(int ms) {
        // Unlike the typed overload, a value outside 60000..1800000 is ignored without warning and
        // the old schedule is kept.
        if (ms >= 60000 && ms <= 1800000)
            this.TIMER_SCHEDULE = ms;
        return;
    }

/**
 * Sets the timer schedule of BLSessionMDB or BLResumeWSMDB or BLCheckDueMDB, clamped to 60000..1800000 ms.
 */
    public final void setTimerSchedule(String type, int ms) {
        // Out-of-range values are clamped here rather than ignored. For example 10000 becomes
        // 60000 and 2000000 becomes 1800000. An unrecognised type, compared without case, sets the
        // default schedule.
        int interval = 0;
        if (ms > 1800000) {
            interval = 1800000;
        } else if (ms < 60000) {
            interval = 60000;
        } else {
            interval = ms;
        }

        if (type.equalsIgnoreCase("BLSESSIONMDB")) {
            TIMER_SCHEDULE_SESSION = interval;
        } else if (type.equalsIgnoreCase("BLRESUMEWSMDB")) {
            TIMER_SCHEDULE_RESUMEWS = interval;
        } else if (type.equalsIgnoreCase("BLCHECKDUEMDB")) {
            TIMER_SCHEDULE_CHECKDUE = interval;
        } else {
            TIMER_SCHEDULE = interval;
        }
        return;
    }


/**
  * Used by clients wanting to supply the finest granularity of values for the  CheckDueMessageTimer.
  */
    public final void setCheckDueTimerSchedule(int ms) {
        // This has no 60 s floor: 0 or less becomes 30000, 5000 stays 5000, and anything above
        // 1800000 is capped.
        int interval = 0;
        if (ms <= 0) {
            ms = 30000;
        }

        if (ms > 1800000) {
            interval = 1800000;
        } else {
            interval = ms;
        }
        TIMER_SCHEDULE_CHECKDUE = interval; // milliseconds
        return;
    }

/**
 * Returns the default timer schedule.
 */
    public final int getTimerSchedule() {
        return TIMER_SCHEDULE;
    }

/**
 * Returns the timer schedule for the given MDB type.
 */
    public final int getTimerSchedule(String type) {
        
        if (type.equalsIgnoreCase("BLSESSIONMDB"))
            return TIMER_SCHEDULE_SESSION;
        else if (type.equalsIgnoreCase("BLRESUMEWSMDB"))
            return TIMER_SCHEDULE_RESUMEWS;
        else if (type.equalsIgnoreCase("BLCHECKDUEMDB"))
            return TIMER_SCHEDULE_CHECKDUE;
        else
            return TIMER_SCHEDULE;
    }

    public boolean isCheckDueEnabled(){
    	return enableCheckDue;
    }
    public void setCheckDueEnabled(boolean enableCheckDue){
    	this.enableCheckDue=enableCheckDue;
    }
/**
 * To set the nature of action execution. skipActions = true indicates that, while executing
 * the actions associated with a workstep, the rest of the actions are skipped upon
 * encountering the first error.
 */
    public final void setSkipActionsOnError(boolean skipActions) {
        this.SKIP_ACTIONS_ON_ERROR = skipActions;
    }

/**
 * Indicates the nature of workstep action execution.
 */
    public final boolean isSkipActionsOnError() {
        return this.SKIP_ACTIONS_ON_ERROR;
    }

/**
 * Default life time for sessions; only values above 60000 ms are accepted.
 */
    public final void setSessionTimeOut(long ms) {
        // 60000 itself is rejected; the value must be strictly greater.
        if (ms > 60000L)
            this.SESSION_TIMEOUT = ms;
    }

/**
 * Returns the session timeout in ms.
 */
    public final long getSessionTimeOut() {
        return SESSION_TIMEOUT;
    }

    /**
     * This uses integer division, so 90000 ms gives 1 minute.
     */
    public final long getSessionTimeOutMinutes() {
        long timeout = getSessionTimeOut();
        return (timeout / 60000);
    }

/**
 * Maximum number of sessions allowed on the server. -1 indicate unlimited sessions
 */

    public final void setMaxSessions(int numSes) {
        // Only -1 or a value of 5 or more is accepted. Anything else logs a warning and keeps the
        // previous limit.
        if (numSes != (-1) && (numSes < 5)) {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_929",
                    new Object[] { "bizlogic.session.maximum", new Integer(numSes),
                            new Integer(5), new Integer(MAX_SESSIONS) });
        } else {
            MAX_SESSIONS = numSes;
        }
    }

/** 
 * Maximum number of sessions allowed on the server. -1 indicate unlimited sessions
 */
    public final int getMaxSessions() {
        return MAX_SESSIONS;
    }

/**
 * Set BizLogic server to be clustering or not.
 */
    public final void setClustering(boolean val) {
        this.CLUSTERING = val;
    }

/**    
 * Indicates if BizLogic server is running in a clustered environment.
 */
    public final boolean isClustering() {
        return this.CLUSTERING;
    }

    /**
     * Sets the JMS cluster mode
     * @param val
     */
    public final void setJMSCluster(boolean val) {
        this.jmsCluster = val;
    }
    
    /**
     * Indicates to truncate inconsaitent size DS value during validation 
     * @param val
     */
    public final void setTruncateDSValue(boolean val){
    	this.TruncateDSValue = val;
    } 
    /**
     * Indicate whether to truncate the inconsaitent size DS value during validation
     */
    public final boolean isTruncateDSValue(){
    	return this.TruncateDSValue;
    }
    
    public final void setPTRSafeMode(boolean val){
    	this.PTRSafeMode = val;
    } 
    public final boolean isPTRSafeMode(){
    	return this.PTRSafeMode;
    }
    
    public final void setPTRNewDSUpdate(boolean val){
    	this.PTRNewDSUpdate = val;
    } 
    public final boolean isPTRNewDSUpdate(){
    	return this.PTRNewDSUpdate;
    }
    
    public final boolean isJMSCluster() {
        return this.jmsCluster;
    }

    private boolean syncCreateWS = false;

    /**
     * Sets the sync mode of the WS creation.
     * @param val
     */
    public final void setSyncCreateWS(boolean val) {
        this.syncCreateWS = val;
    }

    public final boolean isSyncCreateWS() {
        return this.syncCreateWS;
    }

    private boolean removeActionOnError = false;

    public final void setRemoveActionOnError(boolean val) {
        this.removeActionOnError = val;
    }

    public final boolean isRemoveActionOnError() {
        return this.removeActionOnError;
    }

    private long maxWorkstepDuration = 0l;

    public final void setMaxWorkstepDuration(long val) {
        this.maxWorkstepDuration = val;
    }

    public final long getMaxWorkstepDuration() {
        return this.maxWorkstepDuration;
    }

    public final void setAngularNullForStrDs(boolean val) {
        this.angularNullForStrDs = val;
    }

    public final boolean isAngularNullForStrDs() {
        return this.angularNullForStrDs;
    }
/**
 * Initialize the sequence objects.
 */
    public final void initSequence() {
        // The document beans get their data source before their sequences are started, because the
        // sequence init reads from that data source. All sequences share the BIZLOGIC_SEQUENCE
        // table and are told apart by name.
        try {
            DocCollectionBean.setDataSource(ServiceLocator.self().getDataSource(DS_JNDI_NAME));
            DocCollectionBean.initCollSequence(isClustering());
            DocumentBean.setDataSource(ServiceLocator.self().getDataSource(DS_JNDI_NAME));
            DocumentBean.initDocSequence(isClustering(), isModifyClusterSequence());
            piSeq = new Sequence("piSeq", "BIZLOGIC_SEQUENCE");
            ptSeq = new Sequence("ptSeq", "BIZLOGIC_SEQUENCE");
            wiSeq = new Sequence("wiSeq", "BIZLOGIC_SEQUENCE");
            sesSeq = new Sequence("sesSeq", "BIZLOGIC_SEQUENCE", true);
            msgSeq = new Sequence("msgSeq", "BIZLOGIC_SEQUENCE");
            taSeq = new Sequence("taSeq", "BIZLOGIC_SEQUENCE");
            ptrSeq = new Sequence("ptrSeq", "BIZLOGIC_SEQUENCE");
            cstepSeq = new Sequence("cstepSeq", "BIZLOGIC_SEQUENCE");
            cwiSeq = new Sequence("cwiSeq", "BIZLOGIC_SEQUENCE");
            pnotesSeq = new Sequence("pnotesSeq", "BIZLOGIC_SEQUENCE");

            // In cluster or enterprise-cloud mode every sequence is switched to multi-server
            // allocation. ptSeq and ptrSeq also get cache size 1 and threshold 0, unlike the
            // others.
            if (isClustering() || ServiceLocator.self().isEnterpriseCloudMode()) {
                piSeq.enableMultiServers();
                cstepSeq.enableMultiServers();
                cwiSeq.enableMultiServers();
                pnotesSeq.enableMultiServers();
                
                ptSeq.enableMultiServers();
                ptSeq.setCacheSize(1);
                ptSeq.setThreshold(0);

                wiSeq.enableMultiServers();
                sesSeq.enableMultiServers();
                msgSeq.enableMultiServers();
                taSeq.enableMultiServers();
                
                ptrSeq.enableMultiServers();
                ptrSeq.setCacheSize(1);
                ptrSeq.setThreshold(0);
                
                // The cluster threshold changes apply only to wiSeq, piSeq and sesSeq, and only
                // with bizlogic.cluster.modify.sequence set.
                if (isModifyClusterSequence()){
                    BLControl.logger.infoKey("Bizlogic_ERR_3151");
                    wiSeq.setThreshold(50);
                    piSeq.setThreshold(25);
                    sesSeq.setThreshold(25);
                }
            }
            // Loggers are attached only if DEBUG_DAO is on at the time of the call. Turning it on
            // later does not reach sequences that already exist.
            if (BLControl.util.DEBUG_DAO) {
                piSeq.setLogger(BLControl.logger);
                ptSeq.setLogger(BLControl.logger);
                wiSeq.setLogger(BLControl.logger);
                sesSeq.setLogger(BLControl.logger);
                msgSeq.setLogger(BLControl.logger);
                taSeq.setLogger(BLControl.logger);
                ptrSeq.setLogger(BLControl.logger);
                cstepSeq.setLogger(BLControl.logger);
                cwiSeq.setLogger(BLControl.logger);
                pnotesSeq.setLogger(BLControl.logger);
            }
        } catch (Exception ex) {
            throw new BizLogicException("BizLogic_ERR_5006", "BLUtil.initSequence", ex);
        }
    }

/**
 * Stop all the sequence generation.
 */
    final void stopSequence() {
        // This needs initSequence to have run and clean not to have run since. Otherwise the null
        // fields fail and the failure is wrapped in ERR_2553.
        try {
            DocCollectionBean.stopCollSequence();
            DocumentBean.stopDocSequence();
            piSeq.stopSequence();
            ptSeq.stopSequence();
            wiSeq.stopSequence();
            sesSeq.stopSequence();
            msgSeq.stopSequence();
            taSeq.stopSequence();
            ptrSeq.stopSequence();
            cstepSeq.stopSequence();
            cwiSeq.stopSequence();
            pnotesSeq.stopSequence();
        } catch (Exception ex) {
            throw new BizLogicException("BizLogic_ERR_2553", "BLUtil.stopSequence", ex);
        }
    }

/**
 * This method will return longStr removing unwanted data of the slotName <br>
 * Ex :<br>
 * 1.cutoutSlotname("URL@$@URL(L)") return "URL" <br>
 * 2.cutoutSlotname("URL@(O)") return "URL" <br>
 * 3.cutoutSlotname("URL@@href") return "URL" <br>
 * 4.cutoutSlotname("@ReturnVal") return "ReturnVal" <br>
 */

    public final String cutoutSlotName(String name) {
        // One leading @ is removed, then the part before the next @ is returned. Empty tokens are
        // skipped, so @@x gives x. An empty name, or one made only of @, throws
        // NoSuchElementException.
        String s = removeVflag(name);
        StringTokenizer tok = new StringTokenizer(s, "@");
        return tok.nextToken();
    }

/**
 * This method returns the String without the at-the-rate charactr in the name <br>
 * "@ReturnVal" -> "ReturnVal"
 */
    private String removeVflag(String value) {
        if (value.startsWith("@")) {
            return value.substring("@".length(), value.length());
        } else
            return value;
    }

/**
 * Get keys of hashmap in String array. <br>
 * Null safe.
 */
    public static final String[] getHashMapKeys(HashMap<String, Object> hm) {
        // An empty map gives an empty array; only a null map gives null.
        if (hm == null)
            return null;

        String[] keys = new String[hm.size()];

        return ((keys.length > 0) ? hm.keySet().toArray(keys) : keys);
    }

/**
 * Get the WS type as String for given type as integer. Required for usage in JDBC queries. <br>
 */
    public static final String getStringWSType(int wstype) {
        // This maps the same codes, 100 to 116, that validWorkStepType accepts. Both must be
        // changed together when a step type is added.
        String typeName = null;

        if (wstype == 100) {
            typeName = "START";
        } else if (wstype == 101) {
            typeName = "END";
        }
        // added for orjoin, xorjoin
        else if (wstype == 105) {
            typeName = "OR-JOIN";
        } else if (wstype == 113) {
            typeName = "XOR-JOIN";
        }
        // added for join
        else if (wstype == 104) {
            typeName = "AND-JOIN";
        } else if (wstype == 103) {
            typeName = "PARALLEL-SPLIT";
        } else if (wstype == 106) {
            typeName = "DECISION-SPLIT";
        }
        else if (wstype == 107) {
            typeName = "EXTERNAL"; // for EP
        } else if (wstype == 108) {
            typeName = "NESTED"; // for sub-process
        }
        else if (wstype == 102) {
            typeName = "ATOMIC"; // for human (+alert)
        } else if (wstype == 109) {
            typeName = "WEBSERVICE"; // for Web Services
        } else if (wstype == 110) {
            typeName = "SUBSCRIBER";
        } else if (wstype == 112) {
            typeName = "DELAY";
        } else if (wstype == 111) {
            typeName = "PUBLISHER";
        } else if (wstype == 114) {
            typeName = "INLINEBLOCK";
        } else if (wstype == 115) {
            typeName = "BLOCKSTART";
        } else if (wstype == 116) {
            typeName = "BLOCKEND";
        } else {
            typeName = "UNKNOWN";
        }

        return typeName;
    }

/**    
 * Indicating whether the list of performers is of OR type
 */
    public final static boolean isPerformerListANY(String perf) {
        // StringTokenizer skips empty tokens, so a| has one token and is not a list.
        StringTokenizer tok = new StringTokenizer(perf, "|");
        if (tok.countTokens() > 1)
            return true;
        return false;
    }

/**
 * Indicating whether the group is having multi users
 */
    public final static boolean isMultiUserGroup(String groupName, String role) {
        // An unknown group gives false; a group with exactly one member is not multi-user.
        Group grp = UserManager.getGroup(groupName);
        String[] members = null;
        if (grp == null){
            return false;
        }
        if (role != null){
            members = grp.getMemberNames(role);
        }else{
            members = grp.getMemberNames();
        }
        if (members != null && members.length > 1) {
            return true;
        }
        return false;
    }

    public final static User getUser(String performerID) {
    	User tdiUserObj = UserManager.getUser(performerID);
        return tdiUserObj;
    }

    public final static Group getGroup(String performerID){
    	Group tdiGroupObj = UserManager.getGroup(performerID);
    	return tdiGroupObj;
    }
/**
 * Indicate whether the performer exists in user manager as user.
 */
    
    public static boolean isUser(String performer){
        return UserManager.getUser(performer) != null;
    }
    
/**
 * Indicate whether the performer exists in user manager as group.
 */
    
    public static boolean isGroup(String performer){
        return UserManager.getGroup(performer) != null;
    }
    
/**
 * 
 * Indicate whether the performer is a valid Queue. 
 * performer name is not  null or blank 
 * performer should exist in Queue.
 */
    public static boolean isQueue(String performer){
        // A blank name returns false without asking the queue manager.
        if(performer != null && performer.trim().length() !=0)    	
            return BLControl.queueManager.isQueue(performer);
        return false;
    }

/**
 *
 * Indicate whether the performer is a valid human step performer. 
 * performer name is not  null or blank, and
 * performer starts with '@', or has ',' character,
 * or exists as user, group or queue.
 */    

    public static boolean isValidHumanStepPerformer(String perf){
        // Names starting with @ or containing a comma pass without any lookup. Other names must
        // exist as a user, group or queue.
        if(perf == null || perf.trim().length() ==0) return false;
        if (perf.startsWith("@") || perf.indexOf(",") !=-1){
            return true;
        }else if(isUser(perf) || isGroup(perf) || isQueue(perf)){
        	return true;
        }
        return false;
    }


/**    
 * Indicating whether the list of performers is of AND type
 */
    public final static boolean isPerformerListALL(String perf) {
        StringTokenizer tok = new StringTokenizer(perf, ",");
        if (tok.countTokens() > 1)
            return true;
        return false;
    }

/**
 * Get the tokens of the performers list of OR type.
 */
    public final static StringTokenizer getPerformerListANY(String perf) {
        return new StringTokenizer(perf, "|");
    }

/**
 * Get the tokens of the performers list of AND type.
 */
    public final static StringTokenizer getPerformerListALL(String perf) {
        return new StringTokenizer(perf, ",");
    }

/**
 * Validate performer expression - singleton/AND-ed/OR-ed type.
 */
    public final static boolean isValidPerformerExpression(String perf) {

        // Rules: a single performer may not contain braces. An AND list may hold plain names or
        // braced OR-groups like {a|b}. A plain OR list may not contain braces at all. For example
        // a,{b|c} is valid, while a,b|c and {a|b}|c are not.
        if (perf == null || perf.trim().length() == 0) {
            return false;
        }

        // A string with both , and | is always checked as an AND list, because listALL is tested
        // before the OR branch.
        boolean listANY = isPerformerListANY(perf);
        boolean listALL = isPerformerListALL(perf);
        boolean single = (!listANY && !listALL);

        if (single) {
            if(perf.indexOf("{") <0 && 
                        perf.indexOf("}") <0){
                return true;
            }else{
                return false;
            }
        } else if (listALL) {
            StringTokenizer tok = getPerformerListALL(perf);
            String elem = null;
            while (tok.hasMoreTokens()) {
                elem = tok.nextToken().trim();

                // The element must both start with { and end with } to count as a group. {a on its
                // own falls through and is rejected by the brace check below.
                if(elem.startsWith("{") && elem.endsWith("}")){
                    String anyG = elem.substring(elem.indexOf("{") + 1,
                                      elem.lastIndexOf("}"));
                    if (isPerformerListALL(anyG)) // nesting of OR-AND
                        return false;
                    else if (anyG.indexOf("{") >= 0 || 
                                anyG.indexOf("}")  >= 0)
                        return false;
                    // a braced OR-group is valid, move on to the next element
                    continue;
                }

                // A bare | inside an AND element, with no braces, is OR-nested-in-AND and is
                // rejected.
                if (isPerformerListANY(elem)) // nesting of AND-OR
                    return false;
                else if (elem.indexOf("{") >= 0 || 
                            elem.indexOf("}")  >= 0)
                    return false;
            }
        } else {
            if(perf.indexOf("{") <0 && 
                        perf.indexOf("}") <0){
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

/** 
 * Indicates whether the incoming string performer is of format 'mgr(asignee)' or 'mgr,assg' 
 */
    public final static boolean isManagerPerformer(String performer) {

        // mgr(bob) counts, since there is text before ( and the string ends with ). (bob) does
        // not, because ( is at index 0. Any comma-separated pair also counts.
        StringTokenizer tok;

        if (performer == null || performer.length() == 0)
            return false;

        int start = performer.indexOf("(");
        int end = 0;

        if( performer.endsWith(")"))
            end = performer.lastIndexOf(")");

        if (start > 0 && end > start) // there is a non-null string charracter before '(' 
            return true;

        tok = new StringTokenizer(performer, ",");

        if (tok.countTokens() > 1)
            return true;

        return false;
    }

/** 
 * Return the manager from the incoming string of the format 'mgr(asignee)'
 */
    public final static String getManagerPerformerManager(String performer) {

        // This gives mgr for mgr(bob) and for mgr, bob, and null when neither form matches.
        StringTokenizer tok;
        if (performer == null || performer.length() == 0)
            return null;

        int start = performer.indexOf("(");
        int end = 0;

        if( performer.endsWith(")"))
            end = performer.lastIndexOf(")");

        if (start > 0 && end > start) // there is a non-null string charracter before '(' 
            return performer.substring(0, start);

        tok = new StringTokenizer(performer, ",");

        if (tok.countTokens() > 1) {
            return tok.nextToken().trim();
        }

        return null;
    }


/**
 * Return the assignee from the incoming string of the format 'mgr(asignee)'
 */ 
    public final static String getManagerPerformerAssignee(String performer) {

        if (performer == null) {
            return null;
        }

        if (performer.length() == 0) {
            return null;
        }

        int start = performer.indexOf("(");
        int end = 0;

        if( performer.endsWith(")"))
            end = performer.lastIndexOf(")");

        if (start > 0 && end > start) // there is a non-null string charracter before '(' 
        {
            return performer.substring(start + 1, end);
        }

        int startSEP = performer.indexOf(",");

        if (startSEP > 0) {
            return performer.substring(startSEP + 1).trim();
        }

        return null;
    }

/** 
 * Replaces all occurrences of oldValue in s with newValue.
 */
    public final static String replace(String s, String oldValue, String newValue) {
        return SBMUtil.replace(s, oldValue, newValue);
    }

/**
 * This method returns valid file path for process template xml under SBM_APPS
 * dir. removes the extension .xml or .XML if any.
 */
    public final static String getPTXMLFilePath(String xmlFileName) {
        // A path containing a separator is returned as it is, with backslashes turned into
        // slashes. A bare name must contain .xml after at least one character, or .XML; otherwise
        // the substring index is -1 and the call throws.
        if (xmlFileName == null)
            return null;
        if (xmlFileName.indexOf("/") >= 0)
            return xmlFileName;
        if (xmlFileName.indexOf("\\") >= 0) {
            // for Windows
            xmlFileName = replace(xmlFileName, "\\", "/");
            return xmlFileName;
        }

        String appname = null;
        if (xmlFileName.indexOf(".xml") > 0) {
            appname = xmlFileName.substring(0, xmlFileName.indexOf(".xml"));
        } else {
            appname = xmlFileName.substring(0, xmlFileName.indexOf(".XML"));
        }
        // For example order.xml becomes SBM_APPS_DIR/order/processtemplates/order.xml.
        StringBuilder builder = new StringBuilder(BLControl.util.SBM_APPS_DIR).append("/")
                .append(appname).append("/").append("processtemplates")
                .append("/").append(xmlFileName);
        String fpath = builder.toString();
        return fpath;
    }

/**
 * Get the leftmost  token from the given java script
 * @param s Java script to be tokenized
 * @return leftmost token, null is no token found
 */
    private final static String getTokenForJavaScript(String s) {
        if (s == null || "".equals(s.trim())) {
            return null;
        }
        int index = -1;
        int temp = -1;
        String token = null;

        // When two tokens start at the same index, the one earlier in SCRIPT_TOKENS wins, because
        // the comparison is strict.
        for (int i = 0; i < BLConstants.SCRIPT_TOKENS.size(); i++) {
            temp = s.indexOf(BLConstants.SCRIPT_TOKENS.get(i));

            if (temp != -1) {
                if (index == -1 || temp < index) {
                    index = temp;
                    token = BLConstants.SCRIPT_TOKENS.get(i);
                }
            }
        }

        return token;
    }

/**
 * Get the DataSlot list from the given jsScript.
 */
    public final static Vector getJavaScriptSlots(String jScript, Vector allDataSlots) {

        Vector dataSlotList = new Vector();

        if (jScript == null || "".equals(jScript.trim())) {
            return dataSlotList;
        }

        String token = null;
        int indexStartToken = -1; // if jscript contains request(""), indexStartToken contains
        // the index of first character of request
        int indexStartSlot = -1; // if jscript contains request("someslot"), indexStartSlot
        // contains the index of first character "s" of someslot
        int indexEndSlot = -1;
        int indexEndToken = -1; // if jscript contains request(""), indexEndToken contains
        // the index of next character of t
        String dataSlot = null;
        // Spaces are removed first so that forms like request ( "x" ) still match the (" test
        // below; the original jScript is left as it was.
        String source = replace(jScript, " ", ""); // work on source... keep jScript intact and prevent multiple replace.

        token = getTokenForJavaScript(source);

        // Each pass finds the leftmost script token, reads a slot name only if the token is
        // directly followed by (" and later closed by "), and then cuts the source to just past
        // the token. The source shrinks every pass, so the loop ends. For example request ( "amt"
        // ) loses its spaces and becomes request("amt"), which yields amt.
        while (token != null) {
            indexStartToken = source.indexOf(token);
            indexEndToken = indexStartToken + token.length();
            // indexStartSlot skips the two characters (" after the token. The bound check keeps
            // the substring call inside the string when the token ends the source.
            indexStartSlot = indexEndToken + 2;
            if (indexStartSlot < source.length() && ("(\"").equals(source.substring(indexEndToken, indexStartSlot))) {
                indexEndSlot = source.indexOf("\")", indexStartSlot);
                if (indexEndSlot != -1) {
                    dataSlot = source.substring(indexStartSlot, indexEndSlot);
                    // A slot is collected only once, and only if it is one of the process's known
                    // slots. Any other quoted name is ignored.
                    if (!dataSlotList.contains(dataSlot) && allDataSlots.contains(dataSlot)) {
                        dataSlotList.addElement(dataSlot);
                    }
                }
            }

            // search for next token
            source = source.substring(indexEndToken); // set string to next indexEndToken
            token = getTokenForJavaScript(source);
        }

        return dataSlotList;
    }

/**
 * This function checks for the string len for maximum length allowed.  If length has exceeded the given dstype then throws exception otherwise
 * return the actual length it will be stored
 */
    public final static int checkDataLength(String dataName, String data, String dsType) {

        // This returns the column limit for dsType, or -1 when the name or data is null.
        if (dataName == null || data == null)
            return -1;

        int len = data.length();
        int maxLen = SBMControl.dbmap.getSQLBytes(dsType);

        if (len > maxLen) {
            throw new BizLogicException("BizLogic_ERR_5010", "BLUtil.checkDataLength", new Object[] { dataName, data,
                    String.valueOf(maxLen) });
        }

        return maxLen;
    }

/**
 * This function checks for the string len for maximum length allowed.  If length has exceeded the minimum of given dstype/user defined then
 * throws exception otherwise return the actual length it will be stored
 */
    public final static int checkDataLength(String dataName, String data, String dsType, int userLimit) {

        // The effective limit is the smaller of the column size and userLimit. The return value is
        // that limit, not the data length; it is -1 when the name or data is null.
        if (dataName == null || data == null)
            return -1;

        int len = data.length();
        int maxLen = SBMControl.dbmap.getSQLBytes(dsType);

        if (userLimit < maxLen) {
            maxLen = userLimit;
        }

        if (len > maxLen) {
            // Long data is shortened to a prefix in the error message, so the exception does not
            // carry the full value.
            String tmp = "";
            if (data.length() > 100)
                tmp = "FIRST 100 BYTES OF DATA = " + data.substring(0, 99) + "";
            else
                tmp = data;
            throw new BizLogicException("BizLogic_ERR_5011", "BLUtil.checkDataLength", new Object[] { dataName, tmp,
                    String.valueOf(maxLen) });
        }

        return maxLen;
    }

    private static int PT_DESCRIPTION_LENGTH = 1000;

    public static int getMaxPTDescriptionSize() {
        return PT_DESCRIPTION_LENGTH;
    }

/**
 * Method to convert vector object into array object of string datatype
 */
    public static String[] Vector2String(Vector v) {
        // Every element must be a String, or the cast fails.
        String s[] = new String[v.size()];
        for (int x = 0; x < v.size(); x++)
            s[x] = (String) v.elementAt(x);
        return s;
    }

/**
 * Method to validate the workstep isntance types which can be created through the SBM Server.
 */
    public static final boolean validWorkStepType(int wsType) {
        // Keep this set in step with getStringWSType; a code accepted here but missing there is
        // shown as UNKNOWN.
        if (wsType == 100 || wsType == 101
                || wsType == 105 || wsType == 113
                || wsType == 104 || wsType == 103
                || wsType == 106 || wsType == 107
                || wsType == 108 || wsType == 102
                || wsType == 109 || wsType == 110
                || wsType == 112 || wsType == 111
                || wsType == 114 || wsType == 115
                || wsType == 116)
            return true;
        else
            return false;
    }

/**
 * Validate the due date.<br>
 * If duedate is 0 then it set duedate to end of the day i.e current time + 23:59
 * If duedate is less then timestarted or zero then
 * duedate is set to end of the day i.e current time+23:59(11:59 P.M)
 */
    public final long adjustDueDate(long duedate, long timeStarted) {
        // The due date is rewritten to 23:59 of its day in the JVM's default time zone when it is
        // zero, in the past, equal to timeStarted, or exactly midnight. For example a zero due
        // date at 10:15:30 becomes today 23:59:30, because the seconds of the current time are
        // kept.
        Date d = null;
        boolean currentTimeSet = false;

        if (duedate != 0) {
            d = new Date(duedate);
            //validate due date if less than current time 
            if (d.getTime() < new Date().getTime()) {
                BLControl.logger.warnKey("BizLogic_ERR_4704", new Object[] { d });
                d = new Date();
                currentTimeSet = true;
            }
        } else {
            d = new Date();
            currentTimeSet = true;
        }

        if (currentTimeSet) {
            // if due date was invalid or zero, then the duedate is set to end of
            // the day.
            d.setHours(23);
            d.setMinutes(59);
            duedate = d.getTime();
        } else if (duedate == timeStarted || (d.getHours() == 0 && d.getMinutes() == 0 && d.getSeconds() == 0))
            // if due date and startime are same or due date is 00:00:00 then set it to 23:59
        {
            d.setHours(23);
            d.setMinutes(59);
            duedate = d.getTime();
        }

        return duedate;
    }

    /**
     * For example {a, b} gives a ,b.
     */
    public final String strArrayToStr(String[] strList) {
        StringBuilder str = new StringBuilder(100);
        for (int i = 0; i < strList.length; i++) {
            str.append(strList[i]);
            if (i < strList.length - 1)
                str.append(" ,");
        }
        return str.toString();
    }

/**
 * This function returns the WorkstepInstanceEB for which WorkstepId and ProcessInstence are provided.
 */
    public final WorkStepInstanceEBLocal getWorkStepInstanceEB(long piid, long wsid) {
        try {
            WorkStepInstanceEBLocalHome home = (WorkStepInstanceEBLocalHome) SBMControl.homeFactory
                    .lookupLocalHome(WorkStepInstanceEBLocalHome.class);
            return home.findByPrimaryKey(new WorkStepInstancePK(piid, wsid));
        } catch (BizLogicException be) {
            // BizLogicException is rethrown as it is, so the lookup's own error code is not
            // rewrapped.
            throw be;
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_1589", "BLUtil.getWorkStepInstanceEB(piid, wsid)",
                    new Object[] { "WorkStepInstance", "piid=" + piid + " and wsid=" + wsid }, e);
        }
    }

/**
 * This function returns the WorkstepInstanceEB for which WorkstepId and ProcessInstence are provided and also throws the Finder Exception
 */
    public final WorkStepInstanceEBLocal getWorkStepInstanceEBThrowFinder(long piid, long wsid) throws FinderException {
        try {
            WorkStepInstanceEBLocalHome home = (WorkStepInstanceEBLocalHome) SBMControl.homeFactory
                    .lookupLocalHome(WorkStepInstanceEBLocalHome.class);
            return home.findByPrimaryKey(new WorkStepInstancePK(piid, wsid));
        } catch (FinderException fe) {
            // FinderException is let through so callers can tell a missing row from a lookup
            // failure.
            throw fe;
        } catch (BizLogicException be) {
            throw be;
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_2607", "BLUtil.getWorkStepInstanceEBThrowFinder(piid,wsid)",
                    new Object[] { "WorkStepInstanceEBLocalHome" }, e);
        }
    }


/**
 * Converts the priority in the assingments HashMap, from its literal value
 * to a String value, for comparison.
 */
    public final HashMap convertPriorityToString(HashMap attrs) {
        // The same map is changed and returned; PRIORITY must hold an Integer.
        Object obj = attrs.get("PRIORITY");
        if (obj != null) {
            int priority = ((Integer) obj).intValue();
            attrs.put("PRIORITY", SBMUtil.self().getStringPriority(priority));
        }
        return attrs;
    }
    /**
     * PRIORITY must hold a String here; it is lowercased before lookup.
     */
    public final HashMap convertPriorityToInt(HashMap attrs) {
        Object obj = attrs.get("PRIORITY");
        if (obj != null) {
            String  priority = ((String) obj).toLowerCase();
            attrs.put("PRIORITY", SBMUtil.self().getIntegerPriority(priority));
        }
        return attrs;
    }

/**
 * Returns the WorkItemEB for which WorkItem Id is provided.
 */
    public final WorkItemEBLocal getWorkItemEB(long wiID) {
        try {
            WorkItemEBLocalHome home = (WorkItemEBLocalHome) SBMControl.homeFactory
                    .lookupLocalHome(WorkItemEBLocalHome.class);
            return home.findByPrimaryKey(new Long(wiID));
        } catch (BizLogicException be) {
            throw be;
        } catch (Exception ex) {
            throw new BizLogicException("BizLogic_ERR_2526", "BLUtil.getWorkItemEB(wiID)", new Object[] { new Long(wiID) }, ex);
        }
    }

/**
 * Returns a new WorkItem session bean.
 */
    public final WorkItemSB getWorkItemSB() {
        // A new session bean is created on every call, through SBMHomeFactory rather than
        // SBMControl.homeFactory.
        try {
            WorkItemSBHome home = (WorkItemSBHome) SBMHomeFactory.self().lookupHome(WorkItemSBHome.class);
            WorkItemSB sessionRef = home.create();
            return sessionRef;
        } catch (Exception ex) {
            throw new BizLogicException("BizLogic_ERR_2528", "BLUtil.getWorkItemSB", ex);
        }
    }

/**
 * Returns the WorkItemEBLocalHome.
 */
    public final WorkItemEBLocalHome getWorkItemEBHome() {
        try {
            return (WorkItemEBLocalHome) SBMControl.homeFactory.lookupLocalHome(WorkItemEBLocalHome.class);
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_2607", "BLUtil.getWorkItemEBHome",
                    new Object[] { "WorkItemEBLocalHome" }, e);
        }
    }

/**
 * Returns the WorkStepInstanceEBLocalHome.
 */
    public final WorkStepInstanceEBLocalHome getWorkStepInstanceEBHome() {
        try {
            return (WorkStepInstanceEBLocalHome) SBMControl.homeFactory.lookupLocalHome(WorkStepInstanceEBLocalHome.class);
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_2607", "BLUtil.getWorkStepInstanceEBHome",
                    new Object[] { "WorkStepInstanceEBLocalHome" }, e);
        }
    }

/**
 * Returns the ProcessEBLocalHome object.
 */
    public final ProcessInstanceEBLocalHome getProcessInstanceEBHome() {
        try {
            return (ProcessInstanceEBLocalHome) SBMControl.homeFactory.lookupLocalHome(ProcessInstanceEBLocalHome.class);
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_2607", "BLUtil.getProcessInstanceEBHome",
                    new Object[] { "ProcessInstanceEBLocalHome" }, e);
        }
    }

/**
 * Returns the ProcessInstanceEB for which the processinstance Id is provided.
 */
    public final ProcessInstanceEBLocal getProcessInstanceEB(long piid) {
        try {
            ProcessInstanceEBLocalHome home = (ProcessInstanceEBLocalHome) SBMControl.homeFactory
                    .lookupLocalHome(ProcessInstanceEBLocalHome.class);
            return home.findByPrimaryKey(new Long(piid));
        } catch (BizLogicException be) {
            throw be;
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_1589", "BLUtil.getProcessInstanceEB(piid)",
                    new Object[] { "ProcessInstance", "piid=" + piid }, e);
        }
    }

/**
 * Returns the ProcessInstanceEB for which the processinstance Name is provided.
 */
    public final ProcessInstanceEBLocal getProcessInstanceEB(String piname) {
        // Unlike the ID variant, every failure here, BizLogicException included, is wrapped in
        // ERR_1589.
        try {
            ProcessInstanceEBLocalHome home = (ProcessInstanceEBLocalHome) SBMControl.homeFactory
                    .lookupLocalHome(ProcessInstanceEBLocalHome.class);
            return home.findByName(piname);
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_1589", "BLUtil.getProcessInstanceEB(piname)",
                    new Object[] { "ProcessInstance", "piname=" + piname }, e);
        }
    }

/**
 * This function inserts the event in to the Database. Depending upon the event passing to this function, 
 * it will extract that infomation from the eventContext and will insert the event in to database. 
 * While inserting this event, It will also check for the value stored in STOREEVENT variable of this class to ensure whether the 
 * event has to be inserted or not.
 **/

    public final static void fireEvent(Map<String, Object> eventContext, int eventType) {
        // no event log entry if auditing is disabled
        if (eventContext.containsKey("AUDIT_DISABLED")) {
            // Only the presence of the AUDIT_DISABLED key counts; its value is never read.
            return;
        }

        // In cluster mode SERVER_ID is put into the caller's own map, so the caller sees the entry
        // after this returns.
        if (BLControl.util.CLUSTERING)
            eventContext.put("SERVER_ID", BLControl.serverID);

        // Event types 36 and 34 are never written to the event table or passed to BizStore, even
        // when STOREEVENT is on.
        if (self().STOREEVENT && eventType != 36
                && eventType != 34) {
            if (BLControl.util.isPrintEvent()) {
                BLControl.logger.debug(prepareEventMessage(eventContext, eventType));
            }
            try {
                // The same timestamp goes to the event table and to BizStore, so both records of
                // one event carry the same time.
                long date = (new Date()).getTime();
                EventDBAdapter.insert(BLControl.util.DS_JNDI_NAME, EVENT_VALUE, BLControl.consts.wfStates[eventType],
                        date, eventContext);
                // BizStore gets the event here only when it is started and SYNC_EVENT_WRITE is
                // set. Any failure of either write is wrapped in ERR_1503 along with the state
                // name of the event.
                if (BLControl.util.START_BIZSTORE && BLControl.util.SYNC_EVENT_WRITE) {
                    BSControl.processBLEvent(EVENT_VALUE, BLControl.consts.wfStates[eventType], date, eventContext);
                }
            } catch (Exception e) {
                throw new BizLogicException("BizLogic_ERR_1503", "BLUtil.fireEvent", new Object[] { "event:"
                        + BLControl.consts.wfStates[eventType] }, e);
            }
        }
    }

/**
 * This function returns the string message describing a particular event.
 * @param EventType - On what basis of the eventType, It will prepare the message
 **/
    private final static String prepareEventMessage(Map<String, Object> eventContext, int eventType) {
        StringBuilder eventMessage = new StringBuilder(250);
        long now, duedate;

        eventMessage.append(getEventMessage(eventType));

        if (eventType == 36) {
            now = (new Date()).getTime();

            // DUEDATE must be a String holding epoch milliseconds; another type fails the cast.
            duedate = Long.parseLong((String) eventContext.get("DUEDATE"));

            // t is the overdue time in whole seconds. For example 125000 ms gives 2 min. 5 sec.
            long t = (now - duedate) / 1000;
            eventMessage.append(" ");
            eventMessage.append(t / 60);
            eventMessage.append(" min. ");
            eventMessage.append(t % 60);
            eventMessage.append(" sec. ");
            eventMessage.append(eventContext.get("PROCESSINSTANCENAME"));
            eventMessage.append(":");
        } else if (eventType == 34) {
            eventMessage.append(" ");
            eventMessage.append(eventContext.get("PERFORMER"));
        }

        eventMessage.append(" ");

        if (eventType == 33) {
            Object dsValue = eventContext.get("DATASLOTVALUE");

            if (dsValue != null) {
                String processName = (String) eventContext.get("PROCESSINSTANCENAME");

                if (processName == null)
                    processName = (String) eventContext.get("PROCESSTEMPLATENAME");

                eventMessage.append("(");
                eventMessage.append(processName);
                eventMessage.append(")::");
                eventMessage.append(eventContext.get("NAME"));
                eventMessage.append("=");
                eventMessage.append(dsValue.toString());
            }
        } else if (eventType == 42
                || eventType == 41) {
            HashMap dsMap = null;
            Iterator itr = null;
            Object dsName = null;
            Object dsValue = null;
            String processName = null;
            if (eventType == 42)
                dsMap = (HashMap) eventContext.get("CHANGEDDATASLOTSLIST");
            else
                dsMap = (HashMap) eventContext.get("CHANGEDATTRIBUTESLIST");

            // Every value in the changed-slot or changed-attribute map must be non-null, because
            // each one is printed with toString.
            if (dsMap != null) {

                itr = dsMap.keySet().iterator();
                processName = (String) eventContext.get("PROCESSINSTANCENAME");

                if (processName == null)
                    processName = (String) eventContext.get("PROCESSTEMPLATENAME");

                eventMessage.append("(");
                eventMessage.append(processName);
                eventMessage.append(")");

                while (itr.hasNext()) {
                    dsName = itr.next();
                    dsValue = dsMap.get(dsName);
                    eventMessage.append("::");
                    eventMessage.append(dsName);
                    eventMessage.append("=");
                    eventMessage.append(dsValue.toString());

                }
            }

        } else
            eventMessage.append(eventContext.get("NAME"));

        return (eventMessage.toString());
    }

/**
 * This function returns the string message  for a particular eventtype passed.
 * @param EventType - On what basis of the eventType, It will prepare the message for the database
 **/
    public static String getEventMessage(int eventType) {
        
        // Any event type not listed falls back to message ERR_084.
        if (eventType == 1)
            return BLControl.msgFactory.lookup("BizLogic_ERR_050");
        else if (eventType == 2)
            return BLControl.msgFactory.lookup("BizLogic_ERR_051");
        else if (eventType == 3)
            return BLControl.msgFactory.lookup("BizLogic_ERR_052");
        else if (eventType == 4)
            return  BLControl.msgFactory.lookup("BizLogic_ERR_095");
        else if (eventType == 5)
            return BLControl.msgFactory.lookup("BizLogic_ERR_096");
        else if (eventType == 6)
            return BLControl.msgFactory.lookup("BizLogic_ERR_053");
        else if (eventType == 7)
            return  BLControl.msgFactory.lookup("BizLogic_ERR_054");
        else if (eventType == 8)
            return  BLControl.msgFactory.lookup("BizLogic_ERR_055");
        else if (eventType == 9)
            return  BLControl.msgFactory.lookup("BizLogic_ERR_056");
        else if (eventType == 10)
            return  BLControl.msgFactory.lookup("BizLogic_ERR_057");
        else if (eventType == 11)
            return BLControl.msgFactory.lookup("BizLogic_ERR_058");
        else if (eventType == 12)
            return BLControl.msgFactory.lookup("BizLogic_ERR_059");
        else if (eventType == 13)
            return BLControl.msgFactory.lookup("BizLogic_ERR_060");
        else if (eventType == 14)
            return BLControl.msgFactory.lookup("BizLogic_ERR_061");
        else if (eventType == 51)
            return BLControl.msgFactory.lookup("BizLogic_ERR_1132");
        else if (eventType == 41)
            return BLControl.msgFactory.lookup("BizLogic_ERR_207");
        else if (eventType == 42)
            return BLControl.msgFactory.lookup("BizLogic_ERR_208");
        else if (eventType == 15)
            return BLControl.msgFactory.lookup("BizLogic_ERR_062");
        else if (eventType == 16)
            return BLControl.msgFactory.lookup("BizLogic_ERR_063");
        else if (eventType == 17)
            return BLControl.msgFactory.lookup("BizLogic_ERR_064");
        else if (eventType == 18)
            return BLControl.msgFactory.lookup("BizLogic_ERR_065");
        else if (eventType == 19)
            return BLControl.msgFactory.lookup("BizLogic_ERR_066");
        
        else if (eventType == 20)
            return BLControl.msgFactory.lookup("BizLogic_ERR_067");
        else if (eventType == 21)
            return BLControl.msgFactory.lookup("BizLogic_ERR_068");
        else if (eventType == 22)
            return BLControl.msgFactory.lookup("BizLogic_ERR_069");
        else if (eventType == 23)
            return BLControl.msgFactory.lookup("BizLogic_ERR_070");

        else if (eventType == 25)
            return BLControl.msgFactory.lookup("BizLogic_ERR_071");
        else if (eventType == 26)
            return BLControl.msgFactory.lookup("BizLogic_ERR_072");
        else if (eventType == 27)
            return BLControl.msgFactory.lookup("BizLogic_ERR_073");
        else if (eventType == 28)
            return BLControl.msgFactory.lookup("BizLogic_ERR_074");
        else if (eventType == 44)
            return BLControl.msgFactory.lookup("BizLogic_ERR_105");
        else if (eventType == 29)
            return BLControl.msgFactory.lookup("BizLogic_ERR_075");
        else if (eventType == 30)
            return BLControl.msgFactory.lookup("BizLogic_ERR_076");
        else if (eventType == 45)
            return BLControl.msgFactory.lookup("BizLogic_ERR_106");
        else if (eventType == 46)
            return BLControl.msgFactory.lookup("BizLogic_ERR_107");
        else if (eventType == 47)
            return BLControl.msgFactory.lookup("BizLogic_ERR_108");
        else if (eventType == 31)
            return BLControl.msgFactory.lookup("BizLogic_ERR_077");
        else if (eventType == 48)
            return BLControl.msgFactory.lookup("BizLogic_ERR_112");
        else if (eventType == 33)
            return BLControl.msgFactory.lookup("BizLogic_ERR_078");
        else if (eventType == 34)
            return BLControl.msgFactory.lookup("BizLogic_ERR_079");
        else if (eventType == 35)
            return BLControl.msgFactory.lookup("BizLogic_ERR_080");
        else if (eventType == 36)
            return BLControl.msgFactory.lookup("BizLogic_ERR_081");
        else if (eventType == 37)
            return BLControl.msgFactory.lookup("BizLogic_ERR_082");
        else if (eventType == 38)
            return BLControl.msgFactory.lookup("BizLogic_ERR_083");
        else if (eventType == 24)
            return BLControl.msgFactory.lookup("BizLogic_ERR_089");
        else if(eventType == 60)
    		return BLControl.msgFactory.lookup("BizLogic_ERR_704");
        else if(eventType == 61)
    		return BLControl.msgFactory.lookup("BizLogic_ERR_1192");
        else if(eventType == 62)
        	return BLControl.msgFactory.lookup("BizLogic_ERR_2150");
        else if(eventType == 63)
        	return BLControl.msgFactory.lookup("BizLogic_ERR_3225");
        else if(eventType == 91)
    		return BLControl.msgFactory.lookup("BizLogic_ERR_4302");
        else
             return BLControl.msgFactory.lookup("BizLogic_ERR_084");

    }
    
    
/**
 * Returns the label for a name of the form PInameprefix!piname#suffix, as "piname (suffix)"
 */
    public static final String getPILabelString(String piName) {
        // piName must contain #. For example pt!order#12 gives order (12), and order#12 gives
        // order (12) as well.
        int index1 = piName.lastIndexOf("#");
        String piPrefix = piName.substring(0, index1);

        int index2 = piPrefix.lastIndexOf("!");

        if (index2 == -1)
            return piPrefix + " (" + piName.substring(index1 + "#".length()) + ")";
        else
            return piPrefix.substring(index2 + "!".length()) + " ("
                    + piName.substring(index1 + "#".length()) + ")";
    }

/**
 * Returns the boolean value to indicate whether provided string is parameter or not when parameter starts with @
 */
    public final static boolean isParameter(String val) {
        if (val != null && val.startsWith("@"))
            return true;
        else
            return false;
    }

/**
 * Returns the String parameter value,  when parameter starts with @
 * The String value placed against 1st parameter will be return, after @ splitting
 */
    public final static String getParameter(String val) {
        // With no @ in val, indexOf gives -1, so the whole string is returned. For x@y the result
        // is y.
        return val.substring(val.indexOf("@") + 1);
    }

    public final WorkItemEBLocal getWorkItemEB(String wiName) {
        try {
            WorkItemEBLocalHome home = (WorkItemEBLocalHome) SBMControl.homeFactory
                    .lookupLocalHome(WorkItemEBLocalHome.class);
            Collection wiList = home.findByName(wiName);

            if (wiList == null || wiList.isEmpty()) {
                throw new BizLogicException("BizLogic_ERR_522", "BLUtil.getWorkItemEB", new Object[] { wiName });
            }

            // When the name matches several work items, the first one the finder yields is
            // returned.
            Iterator iterator = wiList.iterator();
            return (WorkItemEBLocal) iterator.next();
        } catch (BizLogicException e) {
            throw e;
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_522", "BLUtil.getWorkItemEB", new Object[] { wiName }, e);
        }
    }

/**
 * Returns boolean value indicating if provided string is invalid , which having non alphanumeric special characters
 */
    public final static boolean checkName(String piname) {
        // True means the name contains at least one reserved character, so it is invalid; null
        // gives false.
        if (piname == null) {
            return false;
        } else {
            for (int x = 0; x < "*!#@\\'\"/?:%$<>".length(); x++) {
                if (piname.indexOf("*!#@\\'\"/?:%$<>".charAt(x)) != -1) {
                    return true;
                }
            }
        }

        return false;
    }

/*
 * Returns hashtable which split performer string provided into APPSERVER and JNDINAME. The performerString should be of form <code>jndi://APPSERVER/JNDINAME</code>
 * @param performer
 * @param piName
 * @param ptName
 * @return hashtable
 */
    public final static Hashtable parseEJBPerformer(String performer, String piName, String ptName) {
        Hashtable h = new Hashtable();
        int fix = performer.indexOf("://");
        if (fix == -1)
            throw new BizLogicException("BizLogic_ERR_3004", "BLUtil.parseEJBPerformer", new Object[] { performer,
                    piName, ptName });

        String s = performer.substring(fix + "://".length());
        int lix = s.indexOf("/");
        if (lix == -1)
            throw new BizLogicException("BizLogic_ERR_3004", "BLUtil.parseEJBPerformer", new Object[] { performer,
                    piName, ptName });
        String appserver = null;
        String jndiname = null;

        try {
            appserver = s.substring(0, lix).trim();
            jndiname = s.substring(lix + 1, s.length()).trim();

            if (appserver == null || appserver.length() == 0)
                throw new BizLogicException("BizLogic_ERR_3004", "BLUtil.parseEJBPerformer", new Object[] { performer,
                        piName, ptName });
            if (jndiname == null || jndiname.length() == 0)
                throw new BizLogicException("BizLogic_ERR_3007", "BLUtil.parseEJBPerformer", new Object[] { performer,
                        piName, ptName });
            // An app server written as $ALIAS is resolved here. $DEFAULT, in any case, becomes the
            // local app server ID. Other aliases are looked up in the JNDI properties, and an
            // unmapped alias is used as its own name without the $.
            if (appserver.startsWith("$")) {
                String alias = appserver.substring(1);
                if (alias == null || alias.trim().length() == 0)
                    throw new BizLogicException("BizLogic_ERR_3004", "BLUtil.parseEJBPerformer", new Object[] { performer,
                            piName, ptName });
                alias=alias.trim();
                if ("DEFAULT".equalsIgnoreCase(alias)) {
                    appserver = ServiceLocator.self().getAppServerID();
                } else {
                    Properties prop = ServiceLocator.self().getJNDIProperty();                   
                    String mappedServer=prop.getProperty(alias);
                    if (mappedServer==null || mappedServer.trim().length()==0){
                        appserver=alias;
                    }else{
                        appserver=mappedServer;
                    }
                }
            }
            h.put("APPSERVER", appserver);
            h.put("JNDINAME", jndiname);

            return h;
        }
        catch (StringIndexOutOfBoundsException exp) {
            throw new BizLogicException("BizLogic_ERR_3004", "BLUtil.parseEJBPerformer", new Object[] { performer,
                    piName, ptName }, exp);
        } catch (NullPointerException exp) {
            throw new BizLogicException("BizLogic_ERR_3004", "BLUtil.parseEJBPerformer", new Object[] { performer,
                    piName, ptName }, exp);
        }
    }

/**
 * Returns the remote bizlogic server object using the appserver and jndi name supplied
 */
    public static BLServer lookupRemoteBLServer(String performer, String piName, String ptName) {
        Hashtable h = parseEJBPerformer(performer, piName, ptName);
        String appserver = (String) h.get("APPSERVER");
        String jndiname = (String) h.get("JNDINAME");

        return lookupRemoteBLServer(appserver, jndiname);

    }

/**
 * Returns the remote bizlogic server object using the appserver and jndi name supplied
 */
    public static BLServer lookupRemoteBLServer(String appServer, String jndiName) {
        // Only an app server given literally as $DEFAULT uses the local home. The three-argument
        // overload never passes it, because parseEJBPerformer has already replaced $DEFAULT with
        // the server ID.
        try {
            BLServerHome blhome;
            if("$DEFAULT".equalsIgnoreCase(appServer)){
                blhome = (BLServerHome) SBMControl.homeFactory.lookupHome(BLServerHome.class);
            }
            else{
                // For a remote server the jndiName argument is replaced, so the remote home is
                // always looked up under ejb/ plus the BLServerHome class name.
                jndiName="ejb/"+BLServerHome.class.getName();
                BLControl.logger.debug("BLUtil.lookupRemoteBLServer: Looking with jndi name:" + jndiName);
                blhome = (BLServerHome) SBMControl.homeFactory.lookupHome(appServer, jndiName, BLServerHome.class);
            }
            return blhome.create();
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_587", "BLUtil.lookupRemoteBLServer", new Object[] { "appServer="
                    + appServer + ",jndiName=" + jndiName }, e);
        }

    }

/**
 * Indicate whether e String given is a emailaddress or not.  emailaddress should have '@' in it.
 */
    public static final boolean isEmailAddress(String emailAddr) {
        if (emailAddr == null) return false;

        int atIndex = -1;
        int dotIndex = -1;

        try {
            atIndex = emailAddr.indexOf("@");
            if (atIndex < 1) return false;
            dotIndex = emailAddr.lastIndexOf(".");
            if (atIndex >= dotIndex + 1) return false; // a '.' must appear after the '@'
        } catch (Throwable th) {
            return false;
        }
        return true;
    }

/** 
 * return HashMap with String values instead of Objects 
 * nulls handled
 * target HashMap will be of with same no. of elements
 */
    public static HashMap makeObjectToString(HashMap list) {
        // The given map is changed in place and returned. Replacing the value of an existing key
        // is not a structural change, so the iteration stays valid. Null values stay null. An
        // empty input returns a new map, not the argument.
        if (list == null || list.isEmpty()) return new HashMap();
        Object name = null;
        Object obj = null;
        Iterator i = list.keySet().iterator();
        while (i.hasNext()) {
            name = i.next();
            obj = list.get(name);
            if (obj != null) {
                list.put(name, obj.toString());
            }
        }
        return list;
    }

//  return the performers as a comma separated String
    public final static String toStringListPerformer(List listPerf) {
        StringBuilder buff = new StringBuilder();
        int size = listPerf.size();
        for (int i = 0; i < size; i++) {
            if (i != 0)
                buff.append(",");
            buff.append((String) listPerf.get(i));
        }
        return buff.toString();
    }

//  return the comma separated performers as a Vector of trimmed names
    public final static Vector toVectorListPerformer(String listPerf) {
        // Names are trimmed and empty tokens are skipped.
        Vector vList = new Vector();

        StringTokenizer token = new StringTokenizer(listPerf, ",");
        while (token.hasMoreTokens()) {
            vList.addElement((token.nextToken()).trim());
        }

        return vList;
    }

/**
 * convert the vector to the stringarray
 */
    public final static String[] convertVectorToStringArray(Vector v) {
        String[] sa = new String[v.size()];
        return (String[]) v.toArray(sa);
    }

/**
* Indicate whether a script given is a JavaScript or not.  script should start of with "js:"
*/
    public final static boolean isJS(String script) {
        if (script != null && script.toLowerCase().startsWith("js:")) {
            return true;
        } else {
            return false;
        }
    }

/**
 * Return the js script from the string, after removing js: string
 */
    public final static String getJS(String script) {
        // The js: prefix is matched without case; the rest of the script keeps its case.
        if (isJS(script)) {
            return script.substring("js:".length());
        } else {
            return null;
        }
    }

/**
 * Indicate whether a script given is a JavaCode snippet or not.  script should start off with "jc:"
 **/
    public final static boolean isJavaCode(String code) {
        if (code == null || !code.toLowerCase().startsWith("jc:")) {
            return false;
        } else {
            return true;
        }
    }

/**
 * Return the java code from the string, after removing jc: string
 **/
    public final static String getJavaCode(String code) {
        if (isJavaCode(code)) {
            return code.substring("jc:".length());
        } else {
            return null;
        }
    }

    /**
     * EEClassName must be set before this call, because the EE manager is instantiated right after
     * the handler.
     */
    public void setEPHandler() {
        try {
            this.epHandler = (EPHandler) Class.forName(EPHANDLER_CLASS).newInstance();
        } catch (Throwable th) {
            throw new BizLogicException("BizLogic_ERR_1533", "BUtil.setEPhandler", new Object[] { EPHANDLER_CLASS }, th);
        }

        setEEManager();
    }

//Added for EP Retry
    public final int getEPRetries() {
        return this.EP_RETRIES;
    }

    /**
     * Zero and negative values are ignored, so once retries are above 0 they cannot be set back to
     * 0 here.
     */
    public final void setEPRetries(int retries) {
        if (retries > 0)
            this.EP_RETRIES = retries;
    }

    public final long getEPRetryInterval() {
        return this.EPRETRY_INTERVAL;
    }

    /**
     * Only values above 600000 ms (10 min) are rejected.
     */
    public final void setEPRetryInterval(long interval) {
        if (interval <= 600000L) {
            this.EPRETRY_INTERVAL = interval;
        }
    }

//Added for Connector Retry
    public final int getMsgRetryMaxCount() {
        return this.MSG_RETRY_MAXCOUNT;
    }

    public final void setMsgRetryMaxCount(int count) {
        if (count >= 0)
            this.MSG_RETRY_MAXCOUNT = count;
    }

    public final long getMsgRetryInterval() {
        return this.MSG_RETRY_INTERVAL;
    }

    public final long getMsgDiscardAfterInterval() {
        return this.msgDiscardAfterInterval;
    }

    public final void setMsgDiscardAfterInterval(long timeInterval) {
        if (timeInterval > 0L) {
            msgDiscardAfterInterval = timeInterval;
        }
    }

    /**
     * The clamp uses the max time in force at the time of the call, so setMsgRetryMaxTime has to
     * be applied first. With the default 2000, a request of 5000 gives 2000.
     */
    public final void setMsgRetryInterval(long interval) {
        if (interval < this.MSG_RETRY_MAXTIME) {
            this.MSG_RETRY_INTERVAL = interval;
        } else {
            // Set to Max allowable value if > MAX_VALUE 
            this.MSG_RETRY_INTERVAL = this.MSG_RETRY_MAXTIME;
        }
    }

    /**
     * Values below 100 are rejected and the current size is kept. The size setters below follow
     * the same pattern, with their own minimums.
     */
    public final void setMaxInstructionSize(int maxInstructionSize) {
        if (maxInstructionSize >= 100) {
            this.MAX_INSTRUCTION_SIZE = maxInstructionSize;
        } else {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_929",
                    new Object[] { "bizlogic.max.instruction.size", new Integer(maxInstructionSize),
                            new Integer(100), new Integer(MAX_INSTRUCTION_SIZE) });
        }
    }

    public final void setMaxCWIInstructionSize(int maxCWIInstructionSize) {
        if (maxCWIInstructionSize >= 100) {
            MAX_CWI_INSTRUCTION_SIZE = maxCWIInstructionSize;
        } else {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_929",
                    new Object[] { "bizlogic.max.cwi.instruction.size", new Integer(maxCWIInstructionSize),
                            new Integer(100), new Integer(BLControl.util.MAX_CWI_INSTRUCTION_SIZE) });
        }
    }

    public final void setMaxResponseSize(int maxResponseSize) {
        if (maxResponseSize >= 100) {
            this.MAX_RESPONSE_SIZE = maxResponseSize;
        } else {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_929",
                    new Object[] { "bizlogic.max.response.size", new Integer(maxResponseSize), new Integer(100),
                            new Integer(BLControl.util.MAX_RESPONSE_SIZE) });
        }
    }

    /**
     * Outside 1024..32768 the value is rejected with a warning naming both bounds.
     */
    public final void setMaxNotesSize(int maxNotesSize) {
        if (maxNotesSize >= 1024 && maxNotesSize <= 32768) {
            this.MAX_NOTES_SIZE = maxNotesSize;
        } else {
            BLControl.logger.warnKey("BizLogic_ERR_4601", new Object[]{"bizlogic.max.notes.size", new Integer(maxNotesSize),
                                                                        new Integer(1024), new Integer(32768)});
        }
    }

    public final void setMaxPerformerSize(int maxPerformerSize) {
        if (maxPerformerSize >= 64) {
            this.MAX_PERFORMER_SIZE = maxPerformerSize;
        } else {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_929",
                    new Object[] { "bizlogic.max.performer.size", new Integer(maxPerformerSize),
                            new Integer(64), new Integer(MAX_PERFORMER_SIZE) });
        }
    }
    
    public final void setMaxMilestoneSize(int maxMilestoneSize) {
        if (maxMilestoneSize >= 100) {
            this.MAX_MILESTONE_SIZE = maxMilestoneSize;
        } else {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_929",
                    new Object[] { "bizlogic.max.milestone.size", new Integer(maxMilestoneSize),
                            new Integer(100), new Integer(MAX_MILESTONE_SIZE) });
        }
    }

    public final long getMsgRetryMaxTime() {
        return this.MSG_RETRY_MAXTIME;
    }

    public final void setMsgRetryMaxTime(long mtime) {
        this.MSG_RETRY_MAXTIME = mtime;
    }

    /**
     * blserver.retry.interval is read in seconds on every call. A missing, non-numeric or
     * non-positive value falls back to 15.
     */
    public static final int getServerStateRetryInterval() {
        int retryInterval = SERVERSTATE_RETRY_INTERVAL;
        String retry = System.getProperty("blserver.retry.interval");

        if (retry != null && retry.length() != 0) {
            try {
                retryInterval = Integer.parseInt(retry);
                if (retryInterval <= 0)
                    return SERVERSTATE_RETRY_INTERVAL;
                else
                    return retryInterval;
            } catch (Throwable e) {
                return SERVERSTATE_RETRY_INTERVAL;
            }
        }
        return SERVERSTATE_RETRY_INTERVAL;
    }

    public final long getMDBDelay() {
        return this.MDBDelay;
    }

    public final void setMDBDelay(long mTime) {
        this.MDBDelay = mTime;
    }

    public final long getMDBControlSchedule() {
        return this.MDBControlSchedule;
    }

    public final void setMDBControlSchedule(long mTime) {
        this.MDBControlSchedule = mTime;
    }

//Added for READ LEVEL CONNECTION
    public final void setReadConnection(boolean readOnly) {
        this.READ_CONNECTION = readOnly;
    }

    public final void setWebServerAccess(boolean access) {
        this.webserver_access = access;
    }

    public final boolean isWebServerAccess() {
        return this.webserver_access;
    }

    public final boolean isReadConnection() {
        return this.READ_CONNECTION;
    }

//Added for Transaction retry
    public final int getTxRerunMaxCount() {
        return this.TX_RERUN_MAXCOUNT;
    }

    public final void setTxRerunMaxCount(int count) {
        if (count >= 0)
            this.TX_RERUN_MAXCOUNT = count;
    }

//Added for adapter kernel bean
    public final boolean isAdapterTxRequired() {
        return this.ADAPTER_TX_REQUIRED;
    }

    public final void setDebugBizObject(boolean bval) {
        DEBUG_BIZOBJECT = bval;
    }

    public final boolean isDebugBizObject() {
        return DEBUG_BIZOBJECT;
    }

    public final void setDebugDocument(boolean bVal) {
        DEBUG_DOCUMENT = bVal;
    }

    public final boolean isDebugDocument() {
        return DEBUG_DOCUMENT;
    }

    public final void setDebugFlow(boolean bval) {
        DEBUG_FLOW = bval;
    }

    public final boolean isDebugFlow() {
        return DEBUG_FLOW;
    }

    public final void setDebugCWI(boolean bval) {
        DEBUG_CWI = bval;
    }

    public final boolean isDebugCWI() {
        return DEBUG_CWI;
    }

    public final void setDebugAlerts(boolean bval) {
        DEBUG_ALERTS = bval;
    }

    public final boolean isDebugAlerts() {
        return DEBUG_ALERTS;
    }

    public final void setDebugPreCondition(boolean bval) {
        DEBUG_PRECONDITION = bval;
    }

    public final void setDebugSubProcess(boolean bval) {
        DEBUG_SUBPROCESS = bval;
    }

    public final void setDebugStartup(boolean bval) {
        DEBUG_STARTUP = bval;
    }

    public final boolean isDebugEngine() {
        return this.DEBUG_ENGINE;
    }

    public final void setDebugMonitoring(boolean bval) {
        this.DEBUG_MONITORING = bval;
    }

    public final boolean isDebugMonitoring() {
        return this.DEBUG_MONITORING;
    }

    /**  Default ORM; unknown names fall back to IBATIS, null disables ORM */
    public final void setDefaultORM(String str) {
        // A null name disables ORM; any name other than IBATIS or HIBERNATE falls back to IBATIS.
        if (str != null) {
            if ("IBATIS".equals(str)) {
                defaultORM = BLConstants.single().IBATIS;
            } else if ("HIBERNATE".equals(str)) {
                defaultORM = BLConstants.single().HIBERNATE;
            } else {
                defaultORM = BLConstants.single().IBATIS;
            }
        } else {
            defaultORM = BLConstants.single().ORM_DISABLED;
        }
    }

    public final boolean isIBatis() {
        return defaultORM == BLConstants.single().IBATIS;
    }

    /**
     * This relies on the IBATIS and HIBERNATE codes being positive. defaultORM starts at 0, so ORM
     * counts as disabled until setDefaultORM runs.
     */
    public final boolean isORMEnabled() {
        if (defaultORM > 0)
            return true;
        else
            return false;
    }

// Returns the part of the NodeVisited String after (forward) or up to (backward) the rollback WS.
    public static String getSubNodeVisited(String nodeVisited, long rollbackToWsID, boolean forward) {
        // The ID must appear in nodeVisited as ;id;. For example, with ;1;2;9;4; and ID 9, forward
        // gives ;9;4; and backward gives ;1;2;9;. An empty string or an ID of 0 or less gives an
        // empty result.
        if (nodeVisited == null || nodeVisited.length() == 0) return "";
        if(rollbackToWsID <= 0) return "";
        String rollbackToWs = new Long(rollbackToWsID).toString();
        int index = nodeVisited.indexOf(";" + rollbackToWs + ";");

        if (forward)
            return nodeVisited.substring(index, nodeVisited.length());
        else
            return nodeVisited.substring(0, index + rollbackToWs.length() + 2);
    }

//This method will return the nodeVisited String which should be append at the nodeVisited field of PI table. 
// For Eg: if PI has node visited ";1;2;9;" then executed WS is 4 so 4 will be append to the nodeVisitedString 
// or if the executed workstep already exists in node visited, the string is cut back to that workstep
    public static final String addNode(String nodeVisited, String id) {
        if (nodeVisited == null || nodeVisited.length() == 0) return ";" + id + ";";
        int ix = nodeVisited.indexOf(";" + id + ";");
        if (ix == -1) {
            return nodeVisited.concat(id + ";");
        } else {
            // A node already visited cuts the path back to that node, as on a loop. For example
            // ;1;2;9; with 2 becomes ;1;2;.
            return nodeVisited.substring(0, ix + id.length() + 2);
        }
    }

/** 
*  Instantiates the EEManager implementation named by EEClassName.
 */
    public final void setEEManager() {
        try {
            Class eeNew = Class.forName(EEClassName);
            this.EE = (EEManager) eeNew.newInstance();
        } catch (Throwable th) {
            throw new BizLogicException("BizLogic_ERR_634", "BLUtil.setEEManager", th);
        }
    }

    public static String BLEMAILACCOUNT = "";
    public static String STARTINGURL = "http://bizsite/login";
    public static Class senderClass = null;
    public static Class sendEmailClass = null;

    /**
     * For email function to use the email account info.
     */
    public static String SYSTEMADMIN = "";
    /**
     * Null values become the string <NULL>, because Hashtable rejects null values; isNull treats
     * that string as null. A null key would still fail.
     */
    public final static Hashtable convertToHashtable(HashMap hm) {

        Hashtable ht = new Hashtable();
        if (hm == null || hm.isEmpty()) return ht;
        Map.Entry entry = null;
        Object key = null;
        Object value = null;
        Iterator i = hm.entrySet().iterator();
        while (i.hasNext()) {
            entry = (Map.Entry) i.next();
            key = entry.getKey();
            value = entry.getValue();
            if (value == null)
                value = "<NULL>";
            ht.put(key, value);
        }
        return ht;
    }

    /**
     * Will return the string that fits according to the DB column definition. When the argument doesn't fit, the string portion that fits would be returned.
     *  
     * @param data
     * @param dsType
     */
    public final static String trimToFit(String data, String dsType) {
        // Data is cut to the column size of dsType, counted in characters.
        if (data == null) {
            return data;
        }

        int len = data.length();
        int maxLen = SBMControl.dbmap.getSQLBytes(dsType);

        if (len > maxLen) {
            return data.substring(0, maxLen);
        }

        return data;

    }

    /**
     * Will trim the String if it is not shorter than the size mentioned with the usedBy string inserted for refrence.
     * An error message using MessageFactory will be logged if trim is performed.
     * 
     * @param usedBy
     * @param type
     * @param source
     * @param size
     */
    public final static String trim(String usedBy, String type, String source, int size) {
        return trim(usedBy, type, source, size, true);

    }

    /**
     * Will trim the String if it is not shorter than the size mentioned with the usedBy string inserted for refrence.
     * An error message using MessageFactory will be logged.
     * 
     * @param usedBy
     * @param type
     * @param source
     * @param size
     * @param log  True for logging an error message via MessageFactory, False for No Log Generation
     */
    public final static String trim(String usedBy, String type, String source, int size, boolean log) {
        // Strings of size characters or more are returned cut to size.
        if (source == null) {
            return source;
        } else if (source.length() < size) {
            return source;
        } else {
            if (log) {
                BLControl.logger.errorKey("BizLogic_ERR_1051", new Object[] { type, new Integer(size), usedBy });
            }

            return source.substring(0, size);
        }
    }

    /**
     * The checks run in this order: manager present, valid BizLogic license, not expired, license
     * type. Each failure has its own error code.
     */
    public static void loadLicense() throws BizLogicException {
        NLicenseManager mgr = null;
        NLicenseManager.init();
        mgr = NLicenseManager.getSBMLicenseManager();
        if (mgr == null) {
            throw new BizLogicException("BizLogic_ERR_1522", "BLUtil.loadBLLicense");
        }

        if (!mgr.hasValidLicense("BizLogic")) {
            throw new BizLogicException("BizLogic_ERR_1523", "BLUtil.loadBLLicense");
        }
        NLicense bizlogicLicense = mgr.getLicense("BizLogic");
        if (!bizlogicLicense.validateExpiration()) { 
            throw new BizLogicException("BizLogic_ERR_1524", "BLUtil.loadBLLicense");
        }

        // valid licenses : EvalutaionLicense, EnterprisCloudLicense
        if (bizlogicLicense.validateLicenseType("EnterpriseCloud")
                || bizlogicLicense.validateLicenseType("Evaluation")) {
            BLUtil.blLicense  = bizlogicLicense;
            BLControl.logger.infoKey("BizLogic_ERR_1052");
        } else {
            // Other license types leave blLicense unset. They are accepted only when
            // sbm.enterprise.cloud in sbmjndi.properties is not true; an absent key is read as
            // false.
            Properties jndiProp = SBM.getParameterListProperties("sbmjndi.properties");
            boolean entCloudMode = new Boolean(jndiProp.getProperty("sbm.enterprise.cloud",
                    "false"));
            if (entCloudMode) {
                throw new BizLogicException("BizLogic_ERR_1523", "BLUtil.loadBLLicense");
            }

        }
    }

    /**
     * Debug flags go out at debug level; the other settings and the server info go out at info
     * level.
     */
    static void printConfig() {
        StringBuffer buffer = new StringBuffer(1000);
        putDebugProperties(buffer);
        BLControl.logger.debug(buffer.toString());

        buffer = new StringBuffer(1000);
        buffer.append("\n");
        putInfoProperties(buffer);
        if (BLControl.util.isRemovePIWithActiveWS()) {
            BLControl.logger.warnKey("BizLogic_ERR_859");
        }
        BLControl.logger.info(buffer.toString());
        String serverInfo = BLClientUtil.getServerInfoString(getServerInfo(), true);
        BLControl.logger.info(serverInfo);
        BLControl.logger.infoKey("BizLogic_ERR_4706",new Object[]{SBMUtil.self().getOutgoingMailServer(),
                 new Integer(SBMUtil.self().getOutgoingMailPort()),SBMUtil.self().getOutgoingMailProtocol()});
    }

    /**
     * Each entry is written as <name=value> on its own line.
     */
    private static void putInBuffer(StringBuffer buffer, String name, String value) {
        buffer.append("<").append(name).append("=").append((value)).append(">\n");
    }

    /** 
     * @param d The duration passed as string value with format int(s|m|h|d|M|y)
     * @return the long value in seconds
     */
    public static final long convertDuration(String d) {
        // The suffix m means minutes and M means 30-day months; y is 365 days and the result is in
        // seconds. For example 90m gives 5400, 2d gives 172800, and a bare 45 gives 45.
        long factor = 0;

        if (d.endsWith("s"))
            factor = 1; // factor 1 is required
        if (d.endsWith("m"))
            factor = 60;
        else if (d.endsWith("h"))
            factor = 3600;
        else if (d.endsWith("d"))
            factor = 24 * 3600;
        else if (d.endsWith("M"))
            factor = 30 * 24 * 3600;
        else if (d.endsWith("y"))
            factor = 365 * 24 * 3600;

        // Any other trailing letter leaves factor 0, so the whole string goes to parseLong and
        // throws NumberFormatException.
        if (factor > 0)
            return (Long.parseLong(d.substring(0, d.length() - 1)) * factor);
        else
            return Long.parseLong(d);
    }

    /**
     * 
     *  Returns a string Array including tokenized from comma list string passed separated by comma's
     */
    public final static String[] convertToStringArray(String commaList) {
        // Tokens are trimmed and empty tokens are dropped, so a,,b gives two entries.
        if (commaList == null)
            return null;

        Vector v = new Vector();
        StringTokenizer token = new StringTokenizer(commaList, ",");
        while (token.hasMoreTokens()) {
            v.addElement((token.nextToken()).trim());
        }
        return convertVectorToStringArray(v);

    }

    /**
     * 
     *  converts a vector of Longs to primitive long array 
     */
    public final static long[] convertVectorToLongArray(Vector v) {
        int size = v.size();
        long[] sa = new long[size];
        for (int i = 0; i < size; i++) {
            sa[i] = ((Long) v.get(i)).longValue();
        }
        return sa;
    }

/** 
 * Cleans and discards the singleton instance and the license.
 */
    public static final synchronized void close() {
        // self() must have been called before. Afterwards the next self() builds a new instance
        // with every setting back at its field default.
        self.clean();
        self = null;
        blLicense = null;
    }

/** 
 * cleanup the memory (gracefully) when BLUtil instance is not needed
 */
    public final void clean() {
        // Sequences are only dropped here, not stopped; stopSequence has to run first if they hold
        // resources.
        piSeq = null;
        ptSeq = null;
        wiSeq = null;
        sesSeq = null;
        msgSeq = null;
        taSeq = null;
        ptrSeq = null;
        cstepSeq = null;
        cwiSeq = null;
        pnotesSeq = null;
        epHandler = null;
        EE = null;
        serviceLocal = null;
        dataTransformer = null;
    }

    // Sleeps for timeInterval in steps of 30 seconds, stopping early once the server is not ready.
    public void sleep(long timeInterval) throws InterruptedException {
        // The remainder is slept first, then the rest in 30 s steps while the server reports
        // ready. For example 75000 ms gives 15000 ms, then 30000 ms twice. If the server stops
        // being ready, the wait ends after the current step.
        long time = (timeInterval % 30000);
        if (time > 0l) {
            Thread.sleep(time);
        }
        // time counts the sleep already done, so the loop stops once the whole interval has
        // passed.
        while (!BLControl.isServerNotReady() && time < timeInterval) {
            Thread.sleep(30000L);
            time += 30000L;
        }
    }
    
    /**
     * Duplicate values collapse into one key, and whichever entry comes later in HashMap order
     * wins. A null or empty map is returned as the same instance.
     */
    public final Map reverse(Map map){
        if(map == null || map.isEmpty()) return map;
        
        Map reversedMap = new HashMap(map.size());

        Map.Entry entry = null;
        Iterator i = map.entrySet().iterator();
        while (i.hasNext()) {
            entry = (Map.Entry) i.next();
            reversedMap.put(entry.getValue(), entry.getKey());
        }

        return reversedMap;
    }
    
    public final boolean isURL(String str) {
        if (str == null || "".equals(str)) {
            return false;
        }
        str = str.toLowerCase();
        if (str.startsWith("http://") || str.startsWith("file:///")) {
            return true;
        }
        return false;
    }

    public final String readURL(URL url) throws IOException {
        if (url == null) {
            return null;
        }
        BufferedInputStream bis = new BufferedInputStream(url.openStream());
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] temp = new byte[4096];
            int n;
            while ((n = bis.read(temp)) != -1) {
                out.write(temp, 0, n);
            }
            return new String(out.toByteArray());
        } finally {
            bis.close();
        }
    }
    
    public static final ArrayList parseStringList(String list, String separator) {
        // Blank input gives null rather than an empty list. The separator is checked only after
        // that.
        if (list == null || list.trim().length() == 0) {
            return null;
        }
        if (separator == null) {
            throw new BizLogicException("BizLogic_ERR_760", "BLUtil.parseStringList", new Object[] { "null" });
        }
        ArrayList alist = new ArrayList();
        StringTokenizer st = new StringTokenizer(list, separator);
        while (st.hasMoreTokens()) {
            alist.add((st.nextToken()).trim());
        }
        return alist;
    }

    public static final boolean isLargeDataSlot(String dsType) {
        if (dsType == null) {
            return false;
        }

        if (dsType.equalsIgnoreCase("OBJECT") || dsType.equalsIgnoreCase("SET")
                || dsType.equalsIgnoreCase("LIST") || dsType.equalsIgnoreCase("MAP")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This matches the <NULL> marker written by convertToHashtable.
     */
    public static final boolean isNull(Object value) {
        if (value == null
                || "<NULL>".equals((value.toString())))
            return true;
        else
            return false;
    }
    
    public static boolean doBenchmark() {
        return BLControl.util.BENCHMARK;
    }

    public boolean isTrackWorkItemPerformer() {
        return TRACK_WORKITEM_PERFORMER;
    }

    public static boolean isMappedDataSlot(String name) {
        if (name != null && name.startsWith("@"))
            return true;
        else
            return false;
    }

    public static final boolean isPrimitiveType(String classname) {
        if (classname.equals("java.lang.String")
                || classname.equals("java.lang.Long")
                || classname.equals("java.lang.Double")
                || classname.equals("java.lang.Integer")
                || classname.equals("java.lang.Boolean"))
            return true;
        else
            return false;
    }

    /**
     * Indicates whether user manager names are case sensitive.
     * 
     * @return true if user manager names area case sensitive
     */
    public static final boolean isUserManagerCaseSensitive() {
        return UserManager.isNameCaseSensitive();
    }

    /**
     * The server is polled every interval ms until waitDuration is used up, then checked one last
     * time. With 60000 and 5000 that is up to 12 sleeps and 13 checks.
     */
    public boolean isServerReady(long waitDuration, long interval) {
        int duration = 0;
        
        while ((duration) < waitDuration) {
            if (BLControl.isServerReady()) {
                return true;
            } else {
                try {
                    Thread.sleep(interval);
                    duration = (int) (duration + interval);
                } catch (Throwable e) {
                }
                
            }
        }

        if (BLControl.isServerReady()) {
            return true;
        }
        return false;

    }

    /**
     * The server is checked first and then slept on after each failed check. False is returned
     * after maxRetries failed checks. With maxRetries 0 or less, the loop is skipped and only the
     * final readiness check decides.
     */
    public boolean isBLServerReady(String serviceName, String operation, int sleeptime, int maxRetries) {

        int retryCount = 0;
        while (retryCount < maxRetries) {
            if (!BLControl.isServerNotReady()) {
                return true;
            } else {
                retryCount++;
                LoggerUtil.logSOP(serviceName + ".isBLServerReady(): BizLogicServer is not ready, retryCount: " + retryCount);
            }
            
            try {
                Thread.sleep(sleeptime);
            } catch (InterruptedException ie) {
            }
            // This returns before a further check, so the last sleep is not followed by another
            // try.
            if (retryCount == maxRetries){
                LoggerUtil.logSOP(serviceName + "isBLServerReady():After <" + retryCount + "> retries, BizLogicServer is not yet ready. Aborting "
                    + serviceName + " " + operation + " operation");
                return false;
            }
        }

        if (BLControl.isServerReady())
            return true;
        else
            return false;

    }

/**
  * Resumes only the connections of the JMS service.
  */
    public static void resumeConnectionsOnly() throws Exception {
        BLJMSService.self().resumeConnectionsOnly();
    }

/**
  * Waits up to 1 minute for the server to become ready, then lets the JMS service
  * decide how to handle the message.
  */
    public int checkAndRetryServerStart(Message msg) throws Exception {
        // This blocks the calling thread for up to one minute, polling every 5 s, before the JMS
        // service decides on the message.
        BLUtil util = BLUtil.self();
        boolean started = util.isServerReady( 60000L, 5000 );
        return BLJMSService.self().checkAndRetryServerStart(msg, started);
    }

    public static String getMessage(String msgID, Object[] args) throws Exception {
        ClassLoader loader = BLUtil.class.getClassLoader();
        MessageFactory mFact = MessageFactory.getInstance("BLMessages", loader);
        return mFact.lookup(msgID, args);
    }

    public boolean isCreateAllWSInstances() {
       return WS_CREATEALLINSTANCES;
    }

    public boolean isSleepFirst() {
        return SLEEP_FIRST;
    }

    public boolean isPublishMessageInNewTransaction() {
        return MSG_NEW_TRAN;
    }

/**
  * Collect the message properties in a HashMap
  */
    public static Map<String, Object> getMap(Message message) throws Exception {
        // The three ID properties must be present, since JMS fails when a missing long property is
        // read. The other properties are copied only when they exist.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("PROCESSTEMPLATEID", message
                    .getLongProperty("PROCESSTEMPLATEID"));
        map.put("PROCESSINSTANCEID", message
                    .getLongProperty("PROCESSINSTANCEID"));

        map.put("WORKSTEPID", message
                    .getLongProperty("WORKSTEPID"));

        if (message.propertyExists("SYNCHRONOUS")){
            map.put("SYNCHRONOUS", message
                    .getBooleanProperty("SYNCHRONOUS"));
        }
            
        if (message.propertyExists("REPEAT_MSG_COUNT"))
            map.put("REPEAT_MSG_COUNT", message
                    .getIntProperty("REPEAT_MSG_COUNT"));
        if (message.propertyExists("LOOPCOUNTER"))
            map.put("LOOPCOUNTER", message
                    .getIntProperty("LOOPCOUNTER"));

        return map;
    }
    
    /**
     * Names are compared without case; an unknown name leaves the level unchanged. The default is
     * 4 (CWSI).
     */
    public void setLockLevel(String lockLevel) {
        if (lockLevel.equalsIgnoreCase("CWSI"))
            LOCK_LEVEL = 4;
        else if (lockLevel.equalsIgnoreCase("CNPI"))
            LOCK_LEVEL = 3;
        else if (lockLevel.equalsIgnoreCase("CPI"))
            LOCK_LEVEL = 2;
        else if (lockLevel.equalsIgnoreCase("PI"))
            LOCK_LEVEL = 1;
        else if (lockLevel.equalsIgnoreCase("NOLOCK"))
            LOCK_LEVEL = 0;
    }

    public int getLockLevel() {
        return LOCK_LEVEL;
    }

    /**
     * On Oracle the flag is forced off whatever is passed in.
     */
    public void setEBCache(boolean ebCache) {
        this.EB_CACHE = ebCache;
        // entity bean caching is always disabled on Oracle
        if (ServiceLocator.self().isOracle()) {
            this.EB_CACHE = false;
        }
    }

    public final boolean isSqlNolock() {
        return SQL_NOLOCK;
    }

    public final boolean isSqlReadpast() {
        return SQL_READPAST;
    }

    public final boolean isSqlRowlock() {
        return SQL_ROWLOCK;
    }

    public final boolean isEBCache() {
        return EB_CACHE;
    }

    public final boolean isCreateWSInstanceInNewTx() {
        return WS_CREATE_INSTANCE_NEWTX;
    }

    public final boolean isRemovePIWithActiveWS() {
        return REMOVE_PI_WITH_ACTIVEWS;
    }

    public final void setValidateGroupMembers(boolean validate) {
        this.VALIDATE_GROUP_MEMBERS = validate;
    }

    public final boolean isValidateGroupMembers() {
        return this.VALIDATE_GROUP_MEMBERS;
    }

    public final void setRemoveInvalidPerformers(boolean remove) {
        this.REMOVE_INVALID_PERFS = remove;
    }

    public final boolean isRemoveInvalidPerformers() {
        return this.REMOVE_INVALID_PERFS;
    }

    public final void setAndWSForceSave(boolean save) {
        this.ANDWS_FORCESAVE = save;
    }

    public final boolean isAndWSForceSave() {
        return ANDWS_FORCESAVE;
    }

    public final static boolean isSinglePerformer(String performerID) {
        if (performerID == null
                || performerID.indexOf(",") != -1
                || performerID.toLowerCase().startsWith("@")
                || performerID.toLowerCase().startsWith("js:")
                || performerID.toLowerCase().startsWith("jndi://"))
            return false;
        else
            return true;
    }

    public final int getWIFetchSize() {
        return WI_FETCHSIZE;
    }

    /**
     * 0 or less is replaced by 1, with a warning.
     */
    public final void setWIFetchSize(int val) {
        if (val <= 0) {
            BLControl.logger.warnKey(
                    "BizLogic_ERR_1135",
                    new Object[] { "bizlogic.availablewi.maxfetchsize", new Integer(val),
                            new Integer(1)});
            WI_FETCHSIZE = 1;
        } else
            WI_FETCHSIZE = val;
    }
    

    /**
     * Any value other than WSI or PI leaves the scope unchanged.
     */
    public void setVotePersistenceScope(String scope) {
        if (scope.equalsIgnoreCase("WSI")) {
            VOTE_PERSISTENCE_SCOPE = 1;
        } else if (scope.equalsIgnoreCase("PI")) {
            VOTE_PERSISTENCE_SCOPE = 2;
        }
    }

    public int getVotePersistenceScope() {
        return this.VOTE_PERSISTENCE_SCOPE;
    }

    public boolean isVotePersistedForWSI() {
        if (this.VOTE_PERSISTENCE_SCOPE == 1) return true;
        return false;
    }

/**
 * Utility function to return the class object using dynamic fclloader.
 */
    public static Class getClassObject(FCLService fclService, String appServer, String jndiName) {
        // The loader is stored back only when the class came from a FileClassLoader, so later
        // lookups under this JNDI name reuse it.
        FileClassLoader fcl = fclService.getClassLoader(jndiName);
        Class clazz = SBMControl.homeFactory.getClassObject(fcl, appServer, jndiName);
        ClassLoader loader = clazz.getClassLoader();
        if (loader instanceof FileClassLoader) {
            fclService.putClassLoader(jndiName, (FileClassLoader) loader);
        }

        return clazz;
    }

    public void setApplicationClassLoader(boolean value) {
        this.useAppClassLoader = value;
    }

    public boolean isApplicationClassLoader() {
        return this.useAppClassLoader;
    }

    public static ProcessContext getProcessContext(WFProcess wfp) {
        HashMap procContext = new HashMap();
        procContext.put("ProcessTemplateName", wfp.getName());
        Properties callerInfo = BLControl.getCallerInfo();
        HashMap hm = new HashMap();
        hm.put("ProcessContext", procContext);
        hm.put("CallerInfo", callerInfo);
        ProcessContext pctx = new ProcessContext(hm);
        return pctx;
    }

    public static ProcessContext getProcessContext(WFProcessContext wfpctx) {
        HashMap contextMap = prepareContextMap(wfpctx);
        return prepareProcessContext(contextMap);
    }

    public static ProcessContext getProcessContext(WFProcessContext wfpctx, String wsName, JSTools jstTools) {
        HashMap contextMap = prepareContextMap(wfpctx);
        contextMap.put("WorkstepName", wsName);
        if (jstTools != null)
            contextMap.put("jst", jstTools);
        
        return prepareProcessContext(contextMap);
    }

    private static HashMap prepareContextMap(WFProcessContext wfpctx) {
        HashMap contextMap = new HashMap();
        contextMap.put("ProcessTemplateName", wfpctx.getProcessTemplateName());
        contextMap.put("ProcessInstanceName", wfpctx.getProcessInstanceName());
        contextMap.put("ProcessInstanceID", wfpctx.getProcessInstanceID());
        return contextMap;
    }

    private static ProcessContext prepareProcessContext(HashMap contextMap) {
        Properties callerInfo = BLControl.getCallerInfo();
        HashMap hm = new HashMap();
        hm.put("ProcessContext", contextMap);
        hm.put("CallerInfo", callerInfo);
        ProcessContext pctx = new ProcessContext(hm);
        return pctx;
    }

    public boolean isCallback() {
        return CALLBACK;
    }

/**
 * Get the various properties related to bizlogic.
 */
    public static final String getProperties() {
        StringBuffer buffer = new StringBuffer(1000);
        putDebugProperties(buffer);
        putInfoProperties(buffer);

        return buffer.toString();
    }

    private static void putDebugProperties(StringBuffer buffer) {
        putInBuffer(buffer, "bizlogic.debug.api", String.valueOf(BLControl.util.DEBUG_API));
        putInBuffer(buffer, "bizlogic.debug.util", String.valueOf(BLControl.util.DEBUG_UTIL));
        putInBuffer(buffer, "bizlogic.debug.session", String.valueOf(BLControl.util.DEBUG_SESSION));
        putInBuffer(buffer, "bizlogic.debug.entity", String.valueOf(BLControl.util.DEBUG_ENTITY));
        putInBuffer(buffer, "bizlogic.debug.engine", String.valueOf(BLControl.util.DEBUG_ENGINE));
        putInBuffer(buffer, "bizlogic.debug.user", String.valueOf(BLControl.util.DEBUG_USER));
        putInBuffer(buffer, "bizlogic.debug.dao", String.valueOf(BLControl.util.DEBUG_DAO));
        putInBuffer(buffer, "bizlogic.debug.ep", String.valueOf(BLControl.util.DEBUG_EP));
        putInBuffer(buffer, "bizlogic.debug.cwi", String.valueOf(BLControl.util.DEBUG_CWI));
        putInBuffer(buffer, "bizlogic.debug.clustering", String.valueOf(BLControl.util.DEBUG_CLUSTERING));
        putInBuffer(buffer, "bizlogic.debug.timeraction", String.valueOf(BLControl.util.DEBUG_TIMERACTION));
        putInBuffer(buffer, "bizlogic.debug.messaging", String.valueOf(BLControl.util.DEBUG_MESSAGING));
        putInBuffer(buffer, "bizlogic.classloader.debug", String.valueOf(BLControl.util.DEBUG_CLASSLOADER));
        putInBuffer(buffer, "bizlogic.debug.create", String.valueOf(BLControl.util.DEBUG_CREATE));
        putInBuffer(buffer, "bizlogic.debug.jscript", String.valueOf(BLControl.util.DEBUG_JSCRIPT));
        putInBuffer(buffer, "bizlogic.debug.bizobject", String.valueOf(BLControl.util.DEBUG_BIZOBJECT));
        putInBuffer(buffer, "bizlogic.debug.flow", String.valueOf(BLControl.util.isDebugFlow()));
        putInBuffer(buffer, "bizlogic.debug.document", String.valueOf(BLControl.util.DEBUG_DOCUMENT));
        putInBuffer(buffer, "bizlogic.debug.alerts", String.valueOf(BLControl.util.DEBUG_ALERTS));
        putInBuffer(buffer, "bizlogic.debug.precondition", String.valueOf(BLControl.util.DEBUG_PRECONDITION));
        putInBuffer(buffer, "bizlogic.debug.subprocess", String.valueOf(BLControl.util.DEBUG_SUBPROCESS));
        putInBuffer(buffer, "bizlogic.debug.startup", String.valueOf(BLControl.util.DEBUG_STARTUP));
        putInBuffer(buffer, "bizlogic.adaptermsg.discard.interval", String.valueOf(BLControl.util.getMsgDiscardAfterInterval()));
        putInBuffer(buffer, "bizlogic.debug.monitoring", String.valueOf(BLControl.util.DEBUG_MONITORING));
    }
    
    private static void putInfoProperties(StringBuffer buffer) {
        putInBuffer(buffer, "sleepfirst (before getting adapter state)", String.valueOf(BLControl.util.SLEEP_FIRST));
        putInBuffer(buffer, "create all workstep instances during PI creation", String.valueOf(BLControl.util.WS_CREATEALLINSTANCES));
        putInBuffer(buffer, "publish JMS message in a new transaction", String.valueOf(BLControl.util.MSG_NEW_TRAN));
        putInBuffer(buffer, "max times transaction will be rerun", String.valueOf(BLControl.util.getTxRerunMaxCount()));
        putInBuffer(buffer, "lock level to be set", String.valueOf(BLControl.util.getLockLevel()));
        putInBuffer(buffer, "debug.lock", String.valueOf(BLControl.util.DEBUG_LOCK));
        putInBuffer(buffer, "hint.rowlock", String.valueOf(BLControl.util.isSqlRowlock()));
        putInBuffer(buffer, "hint.nolock", String.valueOf(BLControl.util.isSqlNolock()));
        putInBuffer(buffer, "hint.readpast", String.valueOf(BLControl.util.isSqlReadpast()));
        putInBuffer(buffer, "EntityBean caching", String.valueOf(BLControl.util.isEBCache()));
        putInBuffer(buffer, "CreateWSInstance New Txn", String.valueOf(BLControl.util.isCreateWSInstanceInNewTx()));
        String maxSession = "No Limit";
        // only report a number when sessions are limited
        if (BLControl.util.getMaxSessions() != -1)
            maxSession = String.valueOf(BLControl.util.getMaxSessions());
        putInBuffer(buffer, "bizlogic.session.maximum", maxSession);
        putInBuffer(buffer, "bizlogic.printEvent", String.valueOf(BLControl.util.isPrintEvent()));
        putInBuffer(buffer, "bizlogic.printStack", String.valueOf(BLControl.util.PRINT_STACK));
        putInBuffer(buffer, "bizlogic.clustering", String.valueOf(BLControl.util.isClustering()));
        putInBuffer(buffer, "bizlogic.jms.cluster", String.valueOf(BLControl.util.isJMSCluster()));

        putInBuffer(buffer, "bizlogic.session.timeout", String.valueOf(BLControl.util.getSessionTimeOut()));
        putInBuffer(buffer, "bizlogic.timer.schedule", String.valueOf(BLControl.util.getTimerSchedule()));
        putInBuffer(buffer, "bizlogic.timer.schedule.session", String.valueOf(BLControl.util.getTimerSchedule("BLSESSIONMDB")));
        putInBuffer(buffer, "bizlogic.timer.schedule.resumeworkstep", String.valueOf(BLControl.util.getTimerSchedule("BLRESUMEWSMDB")));
        putInBuffer(buffer, "bizlogic.timer.schedule.checkdue", String.valueOf(BLControl.util.getTimerSchedule("BLCHECKDUEMDB")));
        putInBuffer(buffer, "bizlogic.timer.checkdue.enable", String.valueOf(BLUtil.self().isCheckDueEnabled()));
        putInBuffer(buffer, "bizlogic.timer.onerror.skipactions", String.valueOf(BLControl.util.isSkipActionsOnError()));

        putInBuffer(buffer, "bizlogic.version", String.valueOf(BLControl.util.getVersion()));
        putInBuffer(buffer, "bizlogic.server.id", String.valueOf(BLControl.serverID));

        putInBuffer(buffer, "bizlogic.ep.retries", String.valueOf(BLControl.util.getEPRetries()));
        putInBuffer(buffer, "bizlogic.ep.retry.interval", String.valueOf(BLControl.util.getEPRetryInterval()));
        putInBuffer(buffer, "bizlogic.email.reader.start", String.valueOf(BLControl.util.startEmailReader));

        putInBuffer(buffer, "bizlogic.notifybyemail.fortask", String.valueOf(BLControl.util.sendEmailForTask));
        putInBuffer(buffer, "bizlogic.notifybyemail.onerror", String.valueOf(BLControl.util.sendEmailOnError));
        putInBuffer(buffer, "bizlogic.notifybyemail.completewi", String.valueOf(BLControl.util.sendWICompleteEmail));
        putInBuffer(buffer, "bizlogic.notifybyemail.available.performers", String.valueOf(BLControl.util.notifyAvailablePerformers));
        putInBuffer(buffer, "bizlogic.ignore.email.errors", String.valueOf(BLControl.util.ignoreEmailErrors));
        putInBuffer(buffer, "bizlogic.external.emailperformer", String.valueOf(BLControl.util.isExternalEmailPerformerEnabled()));

        putInBuffer(buffer, "bizlogic.max.instruction.size", String.valueOf(BLControl.util.MAX_INSTRUCTION_SIZE));
        putInBuffer(buffer, "bizlogic.max.milestone.size", String.valueOf(BLControl.util.MAX_MILESTONE_SIZE));
        putInBuffer(buffer, "bizlogic.max.performer.size", String.valueOf(BLControl.util.MAX_PERFORMER_SIZE));
        putInBuffer(buffer, "bizlogic.max.nodevisited.size", String.valueOf(BLControl.util.MAX_NODEVISITED_SIZE));
        putInBuffer(buffer, "bizlogic.max.cwi.instruction.size", String.valueOf(BLControl.util.MAX_CWI_INSTRUCTION_SIZE));

        putInBuffer(buffer, "bizlogic.max.response.size", String.valueOf(BLControl.util.MAX_RESPONSE_SIZE));
        putInBuffer(buffer, "bizlogic.max.notes.size", String.valueOf(BLControl.util.MAX_NOTES_SIZE));
        putInBuffer(buffer, "bizlogic.start.mconsole", String.valueOf(BLControl.util.START_MCONSOLE));

        //Peformer Type For EE 
        putInBuffer(buffer, "bizlogic.ee.classname", BLControl.util.EEClassName);
        //sys admin and id 
        putInBuffer(buffer, "bizlogic.email.id", BLEMAILACCOUNT);

        putInBuffer(buffer, "bizlogic.sysadmin.email.id", SYSTEMADMIN);

        putInBuffer(buffer, "Store Event", String.valueOf(BLControl.util.isStoreEvent()));
        putInBuffer(buffer, "MDB Delay Time", String.valueOf(BLControl.util.getMDBDelay()));
        putInBuffer(buffer, "Controller MDB schedule time", String.valueOf(BLControl.util.getMDBControlSchedule()));
        putInBuffer(buffer, "Start Controller MDB", String.valueOf(BLControl.util.startMDBControl));
        putInBuffer(buffer, "Maximum retry time for JMS Message", String.valueOf(BLControl.util.getMsgRetryMaxTime()));
        putInBuffer(buffer, "JMS Message retry time interval", String.valueOf(BLControl.util.getMsgRetryInterval()));

        putInBuffer(buffer, "Use EP Adapter", String.valueOf(BLControl.util.useEPAdapter));
        putInBuffer(buffer, "Handler class for EP", BLControl.util.EPHANDLER_CLASS);
        putInBuffer(buffer, "Maximum Size for process instance name", String.valueOf(BLControl.util.MAX_PINAME_SIZE));
        putInBuffer(buffer, "Maximum Size for workstep name", String.valueOf(BLControl.util.MAX_WSNAME_SIZE));
        putInBuffer(buffer, "Maximum Size for workitem name", String.valueOf(BLControl.util.MAX_WINAME_SIZE));
        putInBuffer(buffer, "Maximum Size for workitem performer", String.valueOf(BLControl.util.MAX_WIPERFORMER_SIZE));
        putInBuffer(buffer, "Start BizStore", String.valueOf(BLControl.util.START_BIZSTORE));
        putInBuffer(buffer, "Synchronous BizStore", String.valueOf(BLControl.util.SYNC_EVENT_WRITE));
        putInBuffer(buffer, "Benchmark", String.valueOf(BLControl.util.BENCHMARK));

        putInBuffer(buffer, "bizlogic.callback", String.valueOf(BLControl.util.CALLBACK));
        putInBuffer(buffer, "Validate Group Members", String.valueOf(BLControl.util.isValidateGroupMembers()));
        putInBuffer(buffer, "Remove invalid performers", String.valueOf(BLControl.util.isRemoveInvalidPerformers()));
        putInBuffer(buffer, "ForceSave for AndWS attributes", String.valueOf(BLControl.util.isAndWSForceSave()));

        //Data Slot Class Loader Property
        putInBuffer(buffer, "bizlogic.classloader.application", String.valueOf(BLControl.util.isApplicationClassLoader()));
        putInBuffer(buffer, "Dynamic Loading", String.valueOf(FCLService.isDynamicLoading()));
        putInBuffer(buffer, "bizlogic.default.orm", String.valueOf(BLUtil.self().defaultORM));
        putInBuffer(buffer, "bizlogic.ws.max.activationcount", String.valueOf(BLControl.util.MAX_WS_LOOPCOUNTER));
        putInBuffer(buffer, "bizlogic.ws.activationevent.outputslots", String.valueOf(BLControl.util.isWSActivationOutputSlots()));
        putInBuffer(buffer, "bizlogic.alert.cache", String.valueOf(BLAlertService.isAlertCache()));
        putInBuffer(buffer, "bizlogic.alert.cache.size", String.valueOf(BLAlertService.getAlertCacheSizePerTemplate()));
        putInBuffer(buffer, "bizlogic.cluster.modify.sequence", String.valueOf(BLUtil.self().isModifyClusterSequence()));
    }

    public final boolean useCalendar() {
        return this.useCalendar;
    }

    public final void setCalendar(boolean calOpt) {
        this.useCalendar = calOpt;
    }
    /**
     * Only six names map to sequences; session, message, template and template-revision sequences
     * cannot be drawn here. Count 0 gives an empty list, while a negative count fails in the
     * ArrayList constructor.
     */
    public ArrayList getSequenceId(String seqName, int count) {
        try {
            Sequence seq = null;
            if ("PROCESS_INSTANCE".equals(seqName)) {
                seq = piSeq;
            } else if ("WORKITEM".equals(seqName)) {
                seq = wiSeq;
            } else if ("TIMER_ACTION".equals(seqName)) {
                seq = taSeq;
            } else if ("COLLABORATIVE_TASK".equals(seqName)) {
                seq = cstepSeq;
            } else if ("COLLABORATIVE_WORKITEM".equals(seqName)) {
                seq = cwiSeq;
            } else if ("PROCESS_NOTES".equals(seqName)) {
                seq = pnotesSeq;
            } else {
                throw new BizLogicException("BizLogic_ERR_111", "BLUtil.getSequenceId", new Object[] { seqName });
            }

            // Numbers are drawn one at a time, so a batch is not guaranteed to be contiguous when
            // other callers share the sequence.
            ArrayList batch = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                batch.add(new Long(seq.getNextNumber()));
            }
            return batch;
        } catch (SQLException sqle) {
            throw new BizLogicException("BizLogic_ERR_110", "BLUtil.getSequenceId", new Object[] { seqName,
                    new Integer(count) }, sqle);
        }
    }

    public final void setSessionUpdateNewTx(boolean bool) {
        this.SESSION_UPDATE_NEWTX = bool;
    }

    public final boolean isSessionUpdateNewTx() {
        return this.SESSION_UPDATE_NEWTX;
    }

    public final void setModifyClusterSequence(boolean value) {
        this.CLUSTER_MODIFY_SEQUENCE = value;
    }

    public final boolean isModifyClusterSequence() {
        return this.CLUSTER_MODIFY_SEQUENCE;
    }
    
    public final long getDefaultWSDuration() {
        return this.DEF_WS_DURATION;
    }

    final void setOverDueFetchSize(int fetchSize) {
        this.OVERDUE_FETCH_SIZE = fetchSize;
    }

    public final int getOverDueFetchSize() {
        return this.OVERDUE_FETCH_SIZE;
    }

    /**
     * The ServiceLocal is created once on first use and then shared by all callers. clean() resets
     * it, so the next call looks it up again.
     */
    public static ServiceLocal getServiceLocal() {
        if (serviceLocal == null) {
            synchronized (BLUtil.class) {
                if (serviceLocal == null) {
                    try {
                        ServiceLocalHome localHome = (ServiceLocalHome) SBMHomeFactory.self()
                                .lookupLocalHome(ServiceLocalHome.class);
                        serviceLocal = localHome.create();
                    } catch (Exception e) {
                        throw new BizLogicException("BizLogic_ERR_1589", "BLUtil.getServiceLocal()",
                                new Object[] { "ServiceLocal", "server" }, e);
                    }
                }
            }
        }

        return serviceLocal;
    }

    public final int getMaxTableNameLength() {
        return SBMControl.dbmap.getMaxTableNameLength(64);
    }

    public final boolean useBizDuration() {
        return this.useBizDuration;
    }

    public final void setBizDuration(boolean flag) {
        this.useBizDuration = flag;
    }

    public static final boolean isStringObject(Object obj) {
        if (obj instanceof String)
            return true;
        return false;
    }

    public static final boolean isFileObject(Object obj) {
        if (obj instanceof File)
            return true;
        return false;
    }

    /**
     * Returns the configured parser class name.
     */
    public static String getParserClass() {
        return parserClass;
    }

    public static void setParserClass(String parserClass) {
        BLUtil.parserClass = parserClass;
    }

    public final int getMaxWSLoopCounter() {
        return this.MAX_WS_LOOPCOUNTER;
    }

/**
 * Can be only used to set the value greater than 0
 * For eg. if the value is negative or 0, it will not be set and a warning
 * will be logged with last set value or default value.
 * 
 * If the value is -1, it is set to -1. This will allow unlimited loop counter.  
 * @param maxWSLoopCounter
 */
    public final void setMaxWSLoopCounter(int maxWSLoopCounter) {
        // -1 means unlimited, and any positive value is accepted. 0 and other negatives keep the
        // current value and log it.
        if (maxWSLoopCounter == -1 || maxWSLoopCounter > 0)
            this.MAX_WS_LOOPCOUNTER = maxWSLoopCounter;
        else
            BLControl.logger.warnKey(
                    "BizLogic_ERR_3665",
                    new Object[] { "bizlogic.ws.max.activationcount", new Integer(maxWSLoopCounter),
                            new Integer(BLControl.util.getMaxWSLoopCounter()) });
    }

    public final boolean isLoopCounterUnlimited() {
        return MAX_WS_LOOPCOUNTER == -1 ? true : false;
    }

    public final void setWSActivationOutputSlots(boolean value) {
        this.WS_ACTIVATION_OUTPUT_SLOTS = value;
    }

    public final boolean isWSActivationOutputSlots() {
        return this.WS_ACTIVATION_OUTPUT_SLOTS;
    }

    /**
     * LinkedHashMap keeps the insertion order, so the entries are shown in the order they are put.
     */
    public static HashMap getServerInfo() {
        long startTime = System.currentTimeMillis();

        // LinkedHashMap keeps the insertion order of the entries
        HashMap serverInfo = new LinkedHashMap(20);

        int availProcessors = self().RUNTIME_OBJECT.availableProcessors();
        long maxMemory = self().RUNTIME_OBJECT.maxMemory();
        long totalMemory = self().RUNTIME_OBJECT.totalMemory(); // This includes both free and used memory.
        long freeMemory = self().RUNTIME_OBJECT.freeMemory(); // This is a subset of totalMemory.
        String userDir = System.getProperty("user.dir");
        String userName = System.getProperty("user.name");
        String javaClasspath = System.getProperty("java.class.path");
        String javaVersion = System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + ")";
        String javaHome = System.getProperty("java.home");
        String osInfo = System.getProperty("os.name") + " (" + System.getProperty("os.version") + ")";
        String serverHost = SBMUtil.getHost();

        ProcessCountList pcList = SVOFactory.getProcessCountList(null, true);

        int activePTCount = 0;
        int suspendedPTCount = 0;

        Vector activePTList = ProcessControl.getActivatedPTList();
        if (activePTList != null)
            activePTCount = activePTList.size();

        Vector suspendedPTList = ProcessControl.getSuspendedProcessTemplateList();
        if (suspendedPTList != null)
            suspendedPTCount = suspendedPTList.size();

        int activePICount = 0;
        // Instance counts come per template and are summed into one total; each value must be an
        // Integer.
        HashMap activePI = pcList.getActiveProcessInstanceCount();
        if (activePI != null) {
            Iterator iter = activePI.values().iterator();
            while (iter.hasNext())
                activePICount += ((Integer) iter.next()).intValue();
        }

        int suspendedPICount = 0;
        HashMap suspendedPI = pcList.getSuspendProcessInstanceCount();
        if (suspendedPI != null) {
            Iterator iter = suspendedPI.values().iterator();
            while (iter.hasNext())
                suspendedPICount += ((Integer) iter.next()).intValue();
        }

        serverInfo.put("Version", self().getVersion());
        serverInfo.put("State", BLControl.readServerState());
        serverInfo.put("Sessions", new Integer(SessionManager.self().getCount()));
        serverInfo.put("StartTime", BLControl.getServerStartTime());

        serverInfo.put("SERVER_ID", BLControl.serverID);
        serverInfo.put("ActiveProcessTemplates", new Integer(activePTCount));
        serverInfo.put("SuspendedProcessTemplates", new Integer(suspendedPTCount));
        serverInfo.put("ActiveProcessInstances", new Integer(activePICount));
        serverInfo.put("SuspendedProcessInstances", new Integer(suspendedPICount));

        serverInfo.put("AvailableProcessors", new Integer(availProcessors));
        serverInfo.put("MaximumHeapMemory", new Long(maxMemory));
        serverInfo.put("TotalHeapMemory", new Long(totalMemory));
        serverInfo.put("FreeHeapMemory", new Long(freeMemory));

        serverInfo.put("JavaHome", javaHome);
        serverInfo.put("JavaVersion", javaVersion);
        serverInfo.put("OperatingSystem", osInfo);
        serverInfo.put("UserName", userName);
        serverInfo.put("UserDirectory", userDir);
        serverInfo.put("ServerHostName", serverHost);
        serverInfo.put("JavaClasspath", javaClasspath); // Each item separated by a File.pathSeparatorChar

        long endTime = System.currentTimeMillis();

        if (BLControl.util.DEBUG_STARTUP)
            BLControl.logger.debugKey("BizLogic_ERR_3263", "BLUtil.getServerInfo()", new Object[] { endTime - startTime });

        return serverInfo;
    }

    /**
     * @param pt
     * @param dataSlotName
     * @param defaultValue
     * @return java.net.URL
     */
    public static URL getDefaultDocumentURL(WFProcess pt,String dataSlotName, String defaultValue) throws MalformedURLException  {
        URL fileurl = null;
        String  urlstr=null;
        if(defaultValue==null){
            throw new BizLogicException("BizLogic_ERR_3063", "BLUtil.getDefaultDocumentURL", (Object[]) null);
        }
        //check if absolute URL is specified, if yes duplicate it
        if (defaultValue.startsWith("http://") || defaultValue.startsWith("file://")){
            fileurl= new URL(defaultValue);
            return fileurl;
        }
        //check relative path
        String  fileloc=pt.getDocLocation() + defaultValue;
        File file =new File(fileloc);
        if(file.exists()){
            
            if(fileloc.startsWith("/")){
                urlstr= "file://" + fileloc;
            }else{
                // for windows
                urlstr= "file://" + "/" + fileloc;
            }
            fileurl = new URL(urlstr);
        }else{
           BLControl.logger.warnKey(
                   "BizLogic_ERR_3509",
                   "BLUtil.getDefaultDocumentURL",
                   new Object[] { defaultValue, pt.getName(), dataSlotName });
        }
        
        return fileurl;
    }

/**
 * @param dsName
 * @param value
 */
    public static void validateURLValue(String dsName, String value, String processName) {
        // Null or blank values are accepted; only a non-blank value has to parse as a URL.
        try {
            if (value != null && value.trim().length() > 0)
                new URL(value);
        } catch (MalformedURLException e) {
            throw new BizLogicException("BizLogic_ERR_3069", "BLUtil.validateURLDSValue", new Object[]{dsName, processName , value}, e);
        }
    }

    /**
     * @param URL 
     * Get the doc name from the url passed
     */
    public static String getDocumentName(URL srcUrl) {
        String docName = srcUrl.getFile();
        if ("".equals(docName))
            docName = srcUrl.toString(); //get complete name remoteURL
        int index = docName.lastIndexOf('/');
        if (index != -1) {
            docName = docName.substring(index + 1);
        }

        return docName;
    }

    public boolean isSaveDocumentIds() {
        return this.saveDocIds;
    }

    public void setSaveDocumentIds(boolean saveDocIds) {
        this.saveDocIds = saveDocIds;
    }

        public boolean isPrintEvent() {
            return PRINT_EVENT;
        }
    /**
     * check whether the dataslot is system dataslot or not
     * @param dsName
     * @return boolean(true if system dataslot else false)
     */
    public final boolean isSystemDataSlot(String dsName) {
        // One leading @ is stripped before the name is compared without case.
        if (dsName == null || dsName.trim().length() == 0)
            return false;
        String name = dsName;
        if (dsName.startsWith("@")) {
            name = dsName.trim().substring("@".length());
        }

        if ("CREATOR".equalsIgnoreCase(name) || "PROCESSNAME".equalsIgnoreCase(name)
                || "WORKSTEPNAME".equalsIgnoreCase(name)
                || "PRIORITY".equalsIgnoreCase(name)
                || "STARTTIME".equalsIgnoreCase(name)
                || name.equalsIgnoreCase("PROCESS_INSTANCE_ID")
                || name.equalsIgnoreCase("PROCESS_TEMPLATE_NAME")) {
            return true;
        } else
            return false;
    }
    public DataTransformer getDataTransformer(){
        return this.dataTransformer;    
    }
    /**
     * The result always falls back to XStreamTransformer: on a blank name, an unknown class, a
     * class that is not an XStreamTransformer subclass, or a failed instantiation. dataTransformer
     * is therefore never null after this call.
     */
    public void setDataTransformer(String dataTransformerClass){
        Class transformerClass = null;
        if (dataTransformerClass==null || dataTransformerClass.trim().length()==0){        	
            transformerClass = XStreamTransformer.class;
        }else{
            String propName="bizlogic.data.transformer";
            try{            	
                transformerClass = BLUtil.class.getClassLoader().loadClass(dataTransformerClass);
                // The configured class must extend XStreamTransformer; implementing
                // DataTransformer alone is not enough.
                if(!XStreamTransformer.class.isAssignableFrom(transformerClass)){
                    BLControl.logger.errorKey(
                            "BizLogic_ERR_3075",
                            "BLControl.setDataTransformer",
                            null,
                            new Object[] {dataTransformerClass,propName,
                            DataTransformer.class.getName(), XStreamTransformer.class.getName()});
                    transformerClass = XStreamTransformer.class;
                }
            }catch (ClassNotFoundException cnfe){
            	BLControl.logger.errorKey(
            		"BizLogic_ERR_3074",
        			"BLControl.setDataTransformer()",
        			cnfe, 
        			new Object[] { dataTransformerClass, propName,
        			XStreamTransformer.class.getName() });
                transformerClass = XStreamTransformer.class;
            }
        }
        try{
        	dataTransformer = ((DataTransformer) transformerClass.newInstance()); 
    	}catch(Throwable th){
    	    BLControl.logger.errorKey(
    		"BizLogic_ERR_3076", 
			"BLControl.setDataTransformer", 
			th, 
			new Object[] { transformerClass, XStreamTransformer.class.getName() });
    	    dataTransformer = new XStreamTransformer();
    	} 
    }
    public long getPastDueDateLimit(){
        return pastDueDateLimit;
    }
    /*
     *  DAO support 
     */
    public boolean isMultiUserCredential(){    	
        return DSClientUtil.getInstance().isMultiUserCredential();
    }
    public boolean isAppUserCredential(){
    	return DSClientUtil.getInstance().isAppUserCredential();
    }
    
    /**
     * The shared default context is returned unless multi-user credentials are on and the session
     * carries a DMS_CONTEXT. In that case a new context wrapping it is built on each call.
     */
    public  DAOContext getDAOContext(Session session){
    	
    	if(session!= null && isMultiUserCredential()){
    		Object context = session.getUserAttribute("DMS_CONTEXT");
    		if(context == null){
    			return daoCtx; 
    		}else{
    			Map<String,Object> attr = new HashMap<String,Object>();
    			attr.put("DMS_CONTEXT",context);
    			return new DAOContext(attr);
    		}
    	}
    	return daoCtx;
    }
    
    /**
     * This returns null whenever multi-user credentials are off or the session is null, so callers
     * must handle a missing context.
     */
    public DSContext getDSContext(Session session){
    	if(session!= null && isMultiUserCredential()){
    		return (DSContext)session.getUserAttribute("DMS_CONTEXT");
    	}
    	return null;
    }
 
    /*
     *  Audit Level support 
     */
      
    public boolean isAuditFilter(){
      return isAuditFilter; 	
    }
    
    void setAuditFilterEnabled(boolean enable){
      this.isAuditFilter = enable;  	
    }
    
    public List<Integer> getAuditFilterValues(){
      return this.auditFilterEventValues;  	
    }
   
    void setAuditFilterValues(List<Integer> values){
      this.auditFilterEventValues = values;	
    }
    
    void setBLAutoStartEnabled(boolean enable){
      this.isBLAutoStart=enable;	
    }
    
    public boolean isBizlogicAutoStart(){
      return this.isBLAutoStart; 	
    }
    
    private boolean sendEmailForTask = false;
    public boolean sendEmailOnError = false;
    public boolean sendWICompleteEmail = false;
    
    public void setSendEmailForTask(boolean sendEmailForTask){
        this.sendEmailForTask=sendEmailForTask;
    }
    public final boolean isSendEmailForTask(){
        return this.sendEmailForTask;
    } 
    
    void setMilestoneNameSize(int size){
        this.milestoneNameSize = size;
    }
    
    public int getMilestoneNameSize(){
        return this.milestoneNameSize;
    }
    
    void setMilestoneDescriptionSize(int size){
        this.milestoneDescriptionSize =size;
    }
    public int getMilestoneDescriptionSize(){
        return this.milestoneDescriptionSize;
    }
    
    void setExcludeBlobDSInEvents(boolean excludeBlobDS){
        this.excludeBlobDSInEvents = excludeBlobDS;
    }
    public boolean excludeBlobDSInEvents(){
        return this.excludeBlobDSInEvents;
    }
    
    void setJMSInitializationRetryCount(int count){
        jmsInitRetryCount = count;
    }
    void setJMSInitializationRetryInterval(long interval){
            jmsInitRetryInterval = interval;
    }
    public int getJMSInitializationRetryCount(){
        return jmsInitRetryCount;
    }
    public long getJMSInitializationRetryInterval(){
        return jmsInitRetryInterval;
    }
    
    /**
     * 
     * checks whether incoming message is redelivered message and if yes ignores it.
     */
    public static boolean ignoreRedeliveredLifeCycleMessages(Message msg, String context) {
        // True is returned only for a redelivered message. If reading the message fails, false is
        // returned, so the message is processed rather than dropped.
        try {
            if (null != msg && msg.getJMSRedelivered()) {
                MessageFactory messageFactory = MessageFactory.getInstance("BLMessages",
                        BLUtil.class.getClassLoader());
                String logMessage = null;

                // If the message bundle cannot be loaded, logMessage stays null and a null text is
                // logged.
                if (null != messageFactory) {
                    logMessage = messageFactory.lookup("BizLogic_ERR_3816", new Object[] { context,
                            msg.getStringProperty("OPERATION"), msg.getJMSMessageID() });
                }

                if (null != BLControl.logger) {
                    BLControl.logger.debug(logMessage);
                } else {
                    LoggerUtil.logSOP(logMessage);
                }

                return true;
            }
        } catch (Throwable th) {
            if (null != BLControl.logger && BLControl.logger.isDebugEnabled()) {
                BLControl.logger.debug("Exception in ignoreRedeliveredLifeCycleMessages()...", th);
            }
        }
        return false;
    }
    
    /**
     * Collects the distinct dataslot names, reducing BO expressions to their dataslot name,
     * and throws if any BO expression is invalid.
     * 
     * @param dsNames
     * @param pCtx - WFProcessContext
     * @return returns validated dsNames list. 
     */
    public static List<String> prepareDataSlotNames(List<String> dsNames, WFProcessContext pCtx) {
        // Names without a dot are kept as they are. BO expressions such as cust.name are reduced
        // to cust. Duplicates are dropped and first-seen order is kept. Blank and null entries are
        // skipped.
        List<String> dsNameLst= new ArrayList<String>();
        List<String> invalidDsNamesLst = new ArrayList<String>();
        if(dsNames ==null || dsNames.isEmpty()){
          return dsNameLst;
        }
        for (String dsName : dsNames) {
            if (dsName == null || dsName.trim().length() <= 0)
                continue;
            if (dsName.indexOf(".") == -1){
                if(!dsNameLst.contains(dsName)){
                    dsNameLst.add(dsName);
                }
                continue;
            }
            if (!isValidBOExpression(dsName)) {
                invalidDsNamesLst.add(dsName);
                continue;
            }
            dsName = dsName.substring(0, dsName.indexOf("."));
            if(!dsNameLst.contains(dsName)){
                dsNameLst.add(dsName);
            }
        }
        
      // Invalid expressions are all collected first, then reported together with the full input
      // list. pCtx is read only on this path.
      if(invalidDsNamesLst != null && !invalidDsNamesLst.isEmpty()){ 
          throw new BizLogicException("BizLogic_ERR_4715", "BLUtil::prepareDataSlotNames",
                    new Object[] {pCtx.getProcessInstanceID(), dsNames });
      }
       return dsNameLst;
    }
    
    /**
     * Expressions are grouped by the part before the first dot. For example cust.name and
     * cust.addr give {cust=[name, addr]}, and a.b.c gives a=[b.c]. Names without a valid dot are
     * left out without error.
     */
    public static Map<String, Set<String>> prepareBOExpression(List<String> dsNames) {
        Map<String, Set<String>> boDsExpMap = new HashMap<String, Set<String>>();
        
        if(dsNames ==null || dsNames.isEmpty()){
            return boDsExpMap;
        }
        
        for (String dsName : dsNames) {
            if (dsName != null && dsName.trim().length() > 0 && isValidBOExpression(dsName)) {

                int dotIndex = dsName.indexOf(".");
                String boDsName = dsName.substring(0, dotIndex);
                String boDsExpr = dsName.substring(dotIndex + 1);
                if (boDsExpMap.containsKey(boDsName)) {
                    boDsExpMap.get(boDsName).add(boDsExpr);
                } else {
                    Set<String> exprSet = new HashSet<String>();
                    exprSet.add(boDsExpr);
                    boDsExpMap.put(boDsName, exprSet);
                }
            }
        }
        return boDsExpMap;
    }   
    
    /**
     * An expression is valid only with a dot that is neither first nor last, and with a slot part
     * that does not end in ?. For example x., .x and a?.b are rejected.
     */
    private static boolean isValidBOExpression(String expression) {
        if (expression == null) {
            return false;
        }
        int dotIndex = expression.indexOf(".");
        if (dotIndex == -1 || dotIndex == 0 || dotIndex == (expression.length()-1)) {
            return false;
        }

        String dsName = expression.substring(0, dotIndex);
        if (dsName.endsWith("?")) {
            return false;
        }
        return true;
    }
    
    /**
     * Validates the mapped priroty string with the configured priority mappings. Converts to integer value if valid
     * else converts the default priority to its integer value.
     * @return Converted integer priority.
     */
    public static int getIntegerPriority(String mappedPriority){
        // An unknown mapped priority falls back to the default priority and logs a warning.
        int priority = 0;
        if(SBMUtil.self().isValidPriority(mappedPriority)){
            priority =SBMUtil.self().getIntegerPriority(mappedPriority);
        }else{
            priority = SBMUtil.self().getIntegerPriority(SBMUtil.self().getDefaultPriority());
            BLControl.logger.warnKey("BizLogic_ERR_3905", new Object[]  {mappedPriority, SBMUtil.self().getDefaultPriority()});
        }         
      return priority;
    }
    
    /**
     * Returns a list of string type of users.
     * 
     * <p> Returns ArrayList of String objects with filtered null values. 
     * If any of the <codes> user</codes> is not of type String then throws BizLogicException
     * 
     * @param users 
     * @param dsName dataslot name whose value contains the users list.
     * @param piName Process Instance name
     * @return ArrayList - Filtered String type of objects.
     */
    public static List<String> validateAndFilterUserList(List users, String dsName, String piName){
      // Null entries are skipped; any non-String entry aborts the whole list with ERR_3911. users
      // itself must not be null.
      List<String> filteredUsers = new ArrayList<String>();
      for(final Object user: users){
        if(user == null)
          continue;
        if(!(user instanceof String)){
          throw new BizLogicException("BizLogic_ERR_3911", "BLUtil.validateAndFilterUserList", new Object[] {dsName, piName,user,user.getClass().getCanonicalName()});
        }
        filteredUsers.add((String)user);
      }
    return filteredUsers;
    }
    
    public boolean notifyAvailablePerformers = false;
    public boolean startEmailReader = false;
    public boolean ignoreEmailErrors = true;
    
    public boolean enableExternalEmailPerformer = true;
    
    void setExternalEmailPerformerEnabled(boolean enableExtEmailPerformer){
     this.enableExternalEmailPerformer=enableExtEmailPerformer;   
    }
    public boolean isExternalEmailPerformerEnabled(){
     return this.enableExternalEmailPerformer;   
    }
}
