package com.pelvinor.sbm.bizlogic.util;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * This class contains all the BizLogic Server Constants. The enum ADAPTERTYPE
 * is provided for WorkStep Adapter support. An instance of this class can be
 * accessed by using the static method single() which ensures only one instance
 * of this class exists in the server. To use any constants,
 * instantiate this class using single() as follows,
 *
 * <code>
      BLConstants blc = BLConstants.single (); 
      int type = blc.WS_MESSAGEDRIVEN;
 * </code>
 */
public class BLConstants implements Serializable {
  private static BLConstants self;

  public static final int WS_NOTIFICATION = 111;
  public static final int WS_MESSAGEDRIVEN = 110;
  public static final int W_WAIT = 60;

  /*
   * Separation of BLConstants into TAConstants and ClusterConstants.
   */
  public TAConstants ta;
  public ClusterConstants cluster;
  public PerfAppConstants perfApp;

  public String[] wfStates = new String[200];
  public String[] escalationTypes = new String[4];

  /*
   * The three ORM types...
   */
  public int ORM_DISABLED = 0;
  public int IBATIS = 1;
  public int HIBERNATE = 2;

  /**
   * Types of workstep adapters.
   */
  public enum ADAPTERTYPE {
    PROCESS_ADAPTER, ENTERPRISE_ADAPTER
  }

  /**
   * While running BizLogicServer.main(), following is the flow of events,
   * <ul>
   * <li>instantiates a BizServer instance.</li>
   * <li>invokes BizServer.prepare().</li>
   * <li>invokes BizServer.start().</li>
   * </ul>
   *
   * Each of the above return an <i>int</i> indicating the current state of the
   * BizLogic Server. Any failure will be indicated by any value other than
   * SERVER_READY. When this int state is returned, callers can check for the
   * state and the following describes the meaning of each state returned.
   *
   * <li>
   * SERVER_NOT_READY <i>The server is not in a state where it can be started.</i>
   * </li>
   * <li>
   * SERVER_READY <i>The server is in READY state and can fullfil request for
   * services.</i>
   * </li>
   * <li>
   * SERVER_ALREADY_STARTED <i>The server is <b>already started</b> and does need
   * to be started again.</i>
   * </li>
   * <li>
   * SERVER_ALREADY_STOPPED <i>The server is <b>already stopped</b> and does need
   * to be stopped again.</i>
   * </li>
   * <li>
   * SERVER_SUSPENDED <i>The server is already suspended</i>
   * </li>
   *
   */
  public static final int SERVER_NOT_READY = 0;
  public static final int SERVER_READY = 1;
  public static final int SERVER_SUSPENDED = 6;
  public static final int SERVER_ALREADY_STARTED = 2;
  public static final int SERVER_ALREADY_STOPPED = 3;

  /*
   * Server state messages.
   */
  public static final String STARTED_MSG = "BizLogic Server is started";
  public static final String START_FAILED_MSG = "BizLogic Server failed to start";
  public static final String STOPPED_MSG = "BizLogic Server is stopped";
  public static final String STOP_FAILED_MSG = "BizLogic Server failed to stop";
  public static final String ALREADY_STARTED_MSG = "BizLogic Server is already started";
  public static final String ALREADY_STOPPED_MSG = "BizLogic Server is already stopped";
  public static final String SUSPENDED_MSG = "Bizlogic Server is suspended";

  /**
   * Name of the base configuration file for the BizLogic Server.
   */
  public static final String BL_CONF_FILE = "bizlogic.conf";

  /*
   * Name of the log configuration file.
   */
  public static final String BL_LOG_CONF = "sbmlog.conf";

  /**
   * JNDI name of BLServer EJB.
   */
  public static final String BL_JNDI_NAME = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome";

  /**
   * A resource bundle file which contains console messages is used. This is the
   * name of that file.
   */
  public static final String MESSAGE_FILE = "BLMessages";

  /**
   * Minimum Sessions/Connections to maintain in the Pools.
   */
  public static final int FIXED_MIN_SESSIONS = 5;

  /**
   * Start the TimerService 5 minute later after BizLogic Server is Ready
   */
  public static final int TIMER_START = 5 * 60 * 1000;

  /**
   * The normal schedule interval of the TimerService in milliseconds. 30 minutes.
   */
  public static final int MAX_TIMER_SCHEDULE = 30 * 60 * 1000; // default schedule interval

  /**
   * The minimal schedule interval of the TimerService in milliseconds. 1 minute.
   */
  public static final int MIN_TIMER_SCHEDULE = 1 * 60 * 1000; // 60 sec. - in milliseconds

  /*
   * The time interval (in milli-seconds) that MDB should sleep before
   * retrying.
   */
  public static final int MDB_RETRY_SLEEPTIME = 5000; // in milliseconds

  /**
   * The maximum number of times MDB should retry. Note that time elapsed due to
   * this is = MDB_RETRY_SLEEPTIME*MDB_RETRY_MAX_COUNT
   */
  public static final int MDB_RETRY_MAX_COUNT = 10;

  /**
   * A special DataSlot is created that stores the name of the calendar that is
   * to be used by this ProcessDefinition. This is the name of that
   */
  public static final String CAL_ATTR_NAME = "calendarname";

  /*
   * The maximum length of a name (such as ProcessName or WorkStepName) in
   * BizLogic. The current limit is 32 characters.
   */
  public static final int MAXIMUM_NAME_LENGTH = 32;

  /**
   * webservice is implemented using Axis.
   */
  public static final int AXIS_WEBSERVICE = 1;

  /**
   * webservice is implemented using Glue.
   */
  public static final int GLUE_WEBSERVICE = 2;

  /*
   * webservice is implemented using Cape Clear.
   */
  public static final int CAPE_WEBSERVICE = 3;

  /**
   * The number of webservice implementation type elements.
   */
  public static final int NUM_ARRAY_ELEMENTS = 4;

  /* Start: Constants for Web-Service Workstep */
  /**
   * One of the properties of the WebService Workstep is the
   * WEBSERVICE_IMPLEMENTATION type.
   */
  public static final String WEBSERVICE = "WEBSERVICE";

  /**
   * URL of WSDL Webservice connector. The URL must be fully qualified.
   */
  public static final String WSDL_URL = "WSDL_URL";

  /**
   * Endpoint info contained in the WSDL file.
   */
  public static final String WSDL_ENDPOINT = "WSDL_ENDPOINT";

  /**
   * Name of webservice itself as contained in the WSDL file under
   * 'wsdl:service' tag.
   */
  public static final String WSDL_SERVICE = "WSDL_SERVICE";

  /**
   * PortName contains the 'wsdl:port' name to use.
   */
  public static final String WSDL_PORTNAME = "WSDL_PORTNAME";

  /**
   * Name of the operation as contained in the WSDL 'wsdl:operation' tag.
   */
  public static final String WSDL_OPERATION = "WSDL_OPERATION";

  /**
   * Key of the input parameters of the webservice connector.
   */
  public static final String WSDL_INPPARAMS = "WSDL_INPPARAMS";

  /**
   * Key of the output parameters of the webservice connector.
   */
  public static final String WSDL_OUTPARAMS = "WSDL_OUTPARAMS";

  /* End: Constants for Web-Service Workstep */

  /**
   * Input DataSlot mappings.
   */
  public static final String INP_DSMAPPINGS = "INP_DSMAPPINGS";

  /**
   * Output DataSlot mappings.
   */
  public static final String OUT_DSMAPPINGS = "OUT_DSMAPPINGS";

  /**
   * A constant used to getValue/setValue the parent Id of a process
   * instance/workstep instance.
   */
  public static final String PARENT_ID = "PARENT_ID";

  /**
   * A constant used to getValue/setValue the parent name of a process
   * instance/workstep instance.
   */
  public static final String PARENT_NAME = "PARENT_NAME";

  /**
   * A constant used to set or check the ProcessInstance configuration that is
   * to be set based on the ProcessTemplate where it originated from.
   */
  public static final String REMOVE_ON_COMPLETION = "REMOVE_ON_COMPLETION";

  /**
   * A constant used to pass the ProcessTemplate string into BizLogic when a
   * ProcessTemplate is installed into the BizLogicServer.
   */
  public static final String PROCESS_XML = "PROCESS_XML";
  public static final String PROCESS_OBJECT = "PROCESS_OBJECT";



  /**
   * Ordering of tasks.
   */
  public static final int BY_DUEDATE = 1;
  public static final int BY_PRIORITY = 2;
  public static final int BY_STARTTIME = 3;

  /**
   * The default fetch size of the resultset for getTasks().
   */
  public static final int DEFAULT_FETCHSIZE = 1;

  /**
   * The keys to access the values from hashmaps returned by bizlogic server
   */
  public static final String FETCHSIZE = "FETCHSIZE";
  public static final String ORDER_BY = "ORDER_BY";

  /**
   * The Constants standards corresponding to each DataSlot types.
   */
  public static final String LONG_SLOT = "LONG";
  public static final String DOUBLE_SLOT = "DOUBLE";
  public static final String STRING_SLOT = "STRING";
  public static final String DOCUMENT_SLOT = "DOCUMENT";
  public static final String URL_SLOT = "URL";
  public static final String BOOLEAN_SLOT = "BOOLEAN";
  public static final String OBJECT_SLOT = "OBJECT";
  public static final String STRINGM_SLOT = "STRING_MULTI";
  public static final String SET_SLOT = "SET";
  public static final String LIST_SLOT = "LIST";
  public static final String MAP_SLOT = "MAP";
  public static final String DECIMAL_SLOT = "DECIMAL";
  public static final String DATETIME_SLOT = "DATETIME";
  public static final String XML_SLOT = "XML";
  public static final String CURRENCY_SLOT = "CURRENCY";
  public static final String DSINDEXDATA = "DSINDEXDATA";

  /**
   * This is used to indicate a null value.
   */
  public static final String NULL = "<NULL>";

  /**
   * Script kind identifiers.
   */
  public static final String PRE_SCRIPT = "PRE";
  public static final String POST_SCRIPT = "POST";
  public static final String COMP_SCRIPT = "COMP";
  public static final String OVERDUE_SCRIPT = "DUE";
  public static final String PRECOND_JS = "PRECOND";
  public static final String ASSIGN_JS = "ASSIGN";
  public static final String DECISION_JS = "DECISION";

  /**
   * Each MemorySpace DataObject that maintains data has a primary key as well.
   */
  public static final String PRIMARY_KEY = "PRIMARY_KEY";
  /*
   * This is used as a DATASLOT_NULL value.
   */
  public static final String DATA_NULL = "DATA_NULL";

  /*
   * START:: A list of constants that are used with MemorySpace
   */
  public static final String BLSERVER = "BLSERVER";
  public static final String CATEGORY = "CATEGORY";
  public static final String SUBCATEGORY = "SUBCATEGORY";
  public static final String CHANGEDBY = "CHANGEDBY";
  public static final String CREATOR = "CREATOR";


  public static final String MONITOR_ID = "MONITOR_ID";  
  public static final String MONITOR_DS = "MONITOR_DS";
  public static final String ISMONITORDS = "ISMONITORDS";
  public static final String ISMONITORDSMAPPEDTOPIID = "ISMONITORDSMAPPEDTOPIID";
  public static final String APP_NAME = "APP_NAME";
  public static final String DATASLOTNAME = "DATASLOTNAME";
  public static final String DATASLOTNAMELIST = "DATASLOTNAMELIST";
  public static final String DATASLOTTYPE = "DATASLOTTYPE";
  public static final String DATASLOTVALUE = "DATASLOTVALUE";
  public static final String DATASLOTDEFAULTVALUE = "DATASLOTDEFAULTVALUE";
  public static final String SOURCE_DS_NAME = "SOURCE_DS_NAME";
  public static final String DELAYTIME = "DELAYTIME";
  public static final String DESCRIPTION = "DESCRIPTION";
  public static final String DUEDATE = "DUEDATE";
  public static final String DUE_DATE = "DUE_DATE";
  public static final String DURATION = "DURATION"; // workstep
  public static final String EMPTY = "";
  public static final String ENDTIME = "ENDTIME";
  public static final String ESTIMATEDDURATION = "ESTIMATEDDURATION";
  public static final String GROUP = "GROUP";
  public static final String GROUPTYPE = "GROUPTYPE";
  public static final String GLOBALDATATABLENAME = "GLOBALDATATABLENAME";
  public static final String IDESCRIPTOR = "IDESCRIPTOR";
  public static final String INPUTDATASLOTNAMES = "INPUTDATASLOTNAMES";
  public static final String INPUTDATASLOTS = "INPUTDATASLOTS";
  public static final String INPUTDATASLOTLIST = "INPUTDATASLOTLIST";
  public static final String INSTRUCTION = "INSTRUCTION";
  public static final String INSTANCEDATATABLENAME = "INSTANCEDATATABLENAME";
  public static final String LOOPCOUNTER = "LOOPCOUNTER";
  public static final String MAPPED_DURATION = "MAPPED_DURATION";
  public static final String MAPPED_PRIORITY = "MAPPED_PRIORITY";
  public static final String MILESTONE_DESC = "MILESTONE_DESC";
  public static final String MILESTONE_NAME = "MILESTONE_NAME";
  public static final String NAME = "NAME";
  public static final String OUTPUTDATASLOTNAMES = "OUTPUTDATASLOTNAMES";
  public static final String OUTPUTDATASLOTS = "OUTPUTDATASLOTS";
  public static final String OUTPUTDATASLOTLIST = "OUTPUTDATASLOTLIST";
  public static final String PARENTID = "PARENTID";
  public static final String PARENTPROCESSINSTANCEID = "PARENTPROCESSINSTANCEID";
  public static final String PARENTPROCESSINSTANCENAME = "PARENTPROCESSINSTANCENAME";
  public static final String PARENTWORKSTEPNAME = "PARENTWORKSTEPNAME";
  public static final String PARENTWORKSTEPID = "PARENTWORKSTEPID";
  public static final String PERFORMER = "PERFORMER";
  public static final String PROCESSINSTANCECOUNTER = "PROCESSINSTANCECOUNTER";

  public static final String EXCLUDED_PERFORMER = "EXCLUDED_PERFORMER";
  public static final String PERFORMERS = "PERFORMERS";
  public static final String SESSION_USER = "SESSION_USER";

  /*
   * Used in WS getInfo() method within map. Holds the label indicating the
   * performer for display purpose.
   */
  public static final String PERFORMERVALUE = "PERFORMERVALUE";
  public static final String PILABEL = "PILABEL";
  public static final String PIPR_PREFIX = "PIPR_";
  public static final String PMANAGER = "PMANAGER";
  public static final String PREVIOUSASSIGNEE = "PREVIOUSASSIGNEE";
  public static final String PREV_PERFORMER = "PREV_PERFORMER";
  public static final String PRIORITY = "PRIORITY";
  public static final String PROCESSDATA = "PROCESSDATA";

  public static final String PROCESSDEFINITION = "PROCESSDEFINITION";
  public static final String DYNAMICPROCESSOBJECT = "DYNAMICPROCESSOBJECT";
  public static final String PROCESSINSTANCEID = "PROCESSINSTANCEID";
  public static final String PROCESSINSTANCENAME = "PROCESSINSTANCENAME";
  public static final String RPTID = "RPTID";
  public static final String PROCESSTEMPLATEID = "PROCESSTEMPLATEID";
  public static final String PROCESSOBJECT = "PROCESS_OBJECT";
  public static final String PROCESSTEMPLATENAME = "PROCESSTEMPLATENAME";
  public static final String PROCESSWSLIST = "PROCESSWSLIST";
  public static final String PROCESSMANAGER = "PROCESSMANAGER";
  public static final String PTDIRECTORY = "processtemplates";
  public static final String RPID = "RPID";
  public static final String STARTTIME = "STARTTIME";
  public static final String STARTTIME_IN_LONG = "STARTTIME_IN_LONG";
  public static final String STATUS = "STATUS";
  public static final String PREVIOUSSTATUS = "PREVIOUSSTATUS";
  public static final String SUBPROCESSTYPE = "SUBPROCESSTYPE";
  public static final String TYPE = "TYPE";
  public static final String WORKITEMNAME = "WORKITEMNAME";
  public static final String WORKITEMNAMES = "WORKITEMNAMES";
  public static final String WORKSTEPDUEDATE = "WORKSTEPDUEDATE";
  public static final String WORKSTEPNAME = "WORKSTEPNAME";


  public static final String WSDD_PREFIX = "WSDD_";
  public static final String WSPR_PREFIX = "WSPR_";
  public static final String XMLFILE = "XMLFILE";
  public static final String XMLFILELENGTH = "XML_FILE_LENGTH";
  public static final String XMLFILEREADER = "XML_READER";
  public static final String ALERT_NAMES = "ALERT_NAMES";
  public static final String JMSTIMESTAMP = "JMSTIMESTAMP";
  public static final String SUBPROCESSNAME = "SUBPROCESSNAME";
  public static final String SUBPROCESSALIAS = "SUBPROCESSALIAS";
  public static final String SUBPROCESSINSTANCENAME = "SUBPROCESSINSTANCENAME";
  public static final String SUBPROCESSTEMPLATENAME = "SUBPROCESSTEMPLATENAME";
  public static final String SUBPROCESS_INSTANCE_ID = "SUBPROCESS_INSTANCE_ID";
  public static final String IS_REMOTE = "IS_REMOTE";
  public static final String APPSERVER_ID = "APPSERVER_ID";
  public static final String INDEXED_OUTPUT_SLOTS = "INDEXED_OUTPUT_SLOTS";
  public static final String CHANGEDATTRIBUTESLIST = "CHANGEDATTRIBUTESLIST";
  public static final String CHANGEDDATASLOTSLIST = "CHANGEDDATASLOTSLIST";
  public static final String DATASLOTVALUECHOICE = "DATASLOTVALUECHOICE";
  public static final String END_TIME = "END_TIME";
  public static final String ISROLLBACKPOINT = "ISROLLBACKPOINT";
  public static final String IS_REFERGLOBALSLOT = "IS_REFERGLOBALSLOT";
  public static final String IS_VALIDATE = "IS_VALIDATE";
  public static final String REQUIRED = "REQUIRED";
  public static final String LABEL = "LABEL";
  public static final int MAX_LABEL_LENGTH = 128;
  public static final String PROCESSNAME = "PROCESSNAME";
  public static final String SESSION_ID = "SESSION_ID";
  public static final String SESSION_OBJ = "SESSION_OBJ";

  public static final String START_TIME = "START_TIME";
  public static final String SERVER_ID = "SERVER_ID";
  public static final String SERVER_HOST = "SERVER_HOST";
  public static final String SERVER_NAME = "SERVER_NAME";
  public static final String SERVER_MSG = "SERVER_MSG";
  public static final String GLOBAL_SLOT_NAME_LIST = "GLOBAL_SLOT_NAME_LIST";
  public static final String IS_GLOBAL = "IS_GLOBAL";
  public static final String DYNAMIC = "DYNAMIC";
  public static final String DYNAMICINSTANCEID = "DYNAMICINSTANCEID";

  public static final String SBM = "sbm";
  public static final String ACTIVATIONTIME = "ACTIVATIONTIME";
  public static final String MONITOR_STEP = "MONITOR_STEP";
  public static final String MONITOR_ADAPTER = "MONITOR_ADAPTER";

  public static final String IS_READ = "IS_READ";
  public static final String READ_DATE = "READ_DATE";
  public static final String WAIT_TIME = "WAIT_TIME";
  public static final String WORK_TIME = "WORK_TIME";
  public static final String COST = "COST";
  public static final String RESOURCE_USAGE = "RESOURCE_USAGE";
  public static final String INLINEBLOCK_NAME = "INLINEBLOCK_NAME";
  public static final String INLINEBLOCK_WS = "INLINEBLOCK_WS";
  public static final String BLOCKSTART_NAME = "BLOCKSTART_NAME";

  public static final String BIZSITEURL = "BIZSITEURL";
  public static final String PERFORMERNAME = "PERFORMERNAME";
  public static final String PERFORMEREMAILADDRESS = "PERFORMEREMAILADDRESS";
  public static final String MAILSERVER = "MAILSERVER";
  public static final String FROMADDRESS = "FROMADDRESS";
  public static final String WORKSTEPINSTRUCTION = "WORKSTEPINSTRUCTION";
  public static final String SYSTEMMESSAGE = "SYSTEMMESSAGE";
  public static final String DOCUMENTREPOSITORYURL = "DOCUMENTREPOSITORYURL";
  public static final String ISEMAILNOTIFICATION = "ISEMAILNOTIFICATION";
  public static final String ISASSIGNTASKEMAIL = "ISASSIGNTASKEMAIL";

  public static final String ADD = "ADD";
  public static final String REMOVE = "REMOVE";
  public static final String UPDATE = "UPDATE";
  public static final String OPERATION = "OPERATION";
  public static final String SUSPENDED_WORKSTEP = "SUSPENDED_WORKSTEP";
  public static final String BL_RESTART_EXTERNAL_SERVICES = "BL_RESTART_EXTERNAL_SERVICES";
  public static final String LAST_MODIFIED_TIME = "LAST_MODIFIED_TIME";

  /*
   * Protocol prefixes used by the protocol handlers.
   */
  public static final String JNDI = "jndi://";
  public static final String HTTP = "http:";
  public static final String MAIL = "mailto:";
  public static final String B2B = "b2b://";
  public static final String JS = "js:";
  public static final String LOCAL = "local";
  public static final String JC = "jc:";
  public static final String XML = "XML";

  /*
   * The status of WS completion whether complete/error
   */
  public static final String WS_STATUS = "WS_STATUS";

  /**
   * Following are string constants required for WorkItem/Workstep
   * Datastructures.
   */
  public static final String DS_VALUES = "DS_VALUES";


  public static final String WILD_CARDS = "*!#@\\'\"/?:%$<>"; // included <>

  /*
   * Separators for String[] elements for BizLogic Server, so they can be
   * converted into a String easily.
   */
  public static final String SSEP = "#"; // such as WUID1#WUID2
  public static final String LSEP = "#"; // Attachment1#Attachment2
  public static final String CHSEP = "|,";
  public static final String CSEP = "|";
  public static final String PSEP_ALL = ",";
  public static final String CWISEP = ":";

  public static final String PSEP_ANY = "|";
  public static final String WISEP = "::";
  public static final String SPSEP = "!";
  public static final String INVALIDP_START = "(";
  public static final String INVALIDP_END = ")";
  public static final String ANYG_START = "{";
  public static final String ANYG_END = "}";
  public static final String MMAPSEP = "@";



  /**
   * Parameter flag.
   */
  public static final String PARAMFLAG = "@";

  /**
   * The workstep performed key
   */
  public static final String WSPKEY = "WORKSTEP:";

  /**
   * Message subscription related keys.
   */
  public static final String MESSAGE_SUBSCRIPTION_LIST = "MESSAGE_SUBSCRIPTION_LIST";
  public static final String CHANNEL = "CHANNEL";
  public static final String MESSAGE_DESCRIPTOR = "MESSAGE_DESCRIPTOR";
  public static final String CHANNEL_NAME = "CHANNEL_NAME";
  public static final String MESSAGE_NAME = "MESSAGE_NAME";
  public static final String MESSAGE_MAPPING = "MESSAGE_MAPPING";

  public static final long INVALID_PIID = -1;
  public static final String BO_EXPR_SEP = ".";

  public static final String EXTBO_EXPR_SEP = "|";

  public static final String CREATE_INDEX = "CREATE_INDEX";
  public static final String DELETE_INDEX = "DELETE_INDEX";

  /* Operator signs used in expressions */
  public static final String EQ_SIGN = "==";
  public static final String LT_SIGN = "<";
  public static final String GT_SIGN = ">";
  public static final String LE_SIGN = "<=";
  public static final String GE_SIGN = ">=";
  public static final String NE_SIGN = "!=";
  public static final String AND_SIGN = "AN";
  public static final String OR_SIGN = "OR";
  public static final String DS_VALUE_SIGN = "DS:";

  /*
   * START: Event type constants.
   */


  public static final int NOT_CREATED = -1;

  public static final int P_CREATED = NOT_CREATED + 2;

  public static final int P_INSTALLED = NOT_CREATED + 3;

  public static final int P_REMOVED = NOT_CREATED + 4;

  public static final int P_SUSPENDED = NOT_CREATED + 5;

  public static final int P_RESUMED = NOT_CREATED + 6;

  public static final int P_REPLACE = NOT_CREATED + 152;

  public static final int PI_CREATED = NOT_CREATED + 7;

  public static final int PI_ACTIVATED = NOT_CREATED + 8;

  public static final int PI_SUSPENDED = NOT_CREATED + 9;

  public static final int PI_RESUMED = NOT_CREATED + 10;

  public static final int PI_TERMINATED = NOT_CREATED + 11;

  public static final int PI_COMPLETED = NOT_CREATED + 12;

  public static final int PI_REMOVED = NOT_CREATED + 13;

  public static final int PI_PRIORITYSET = NOT_CREATED + 14;

  public static final int PI_DUEDATESET = NOT_CREATED + 15;

  public static final int PI_CREATORSET = NOT_CREATED + 52;

  public static final int PI_MIGRATED = NOT_CREATED + 53;

  public static final int PI_ATTRIBUTESSET = NOT_CREATED + 42;

  public static final int PI_DATASLOTSSET = NOT_CREATED + 43;

  public static final int W_CREATED = NOT_CREATED + 16;

  public static final int W_SUSPENDED = NOT_CREATED + 17;

  public static final int W_RESUMED = NOT_CREATED + 18;

  public static final int W_ACTIVATED = NOT_CREATED + 19;

  public static final int W_TERMINATED = NOT_CREATED + 20;

  public static final int W_ABORTED = NOT_CREATED + 21;

  public static final int W_COMPLETED = NOT_CREATED + 22;

  public static final int W_PRIORITYSET = NOT_CREATED + 23;

  public static final int W_DUEDATESET = NOT_CREATED + 24;

  public static final int W_PERFORMERSET = NOT_CREATED + 25;

  public static final int W_MESSAGE_WAIT = NOT_CREATED + 61;

  public static final int W_ACTIVATION_WAIT = NOT_CREATED + 62;

  public static final int W_PRECONDITION_WAIT = NOT_CREATED + 63;

  public static final int W_SKIPPED = NOT_CREATED + 64;

  public static final int W_ERROR = NOT_CREATED + 65;

  public static final int W_EVENTACTIVATION_WAIT = NOT_CREATED + 92;

  public static final int I_CREATED = NOT_CREATED + 26;

  public static final int I_ACTIVATED = NOT_CREATED + 27;

  public static final int I_AVAILABLE = NOT_CREATED + 28;

  public static final int I_ASSIGNED = NOT_CREATED + 29;

  public static final int I_TERMINATED = NOT_CREATED + 30;

  public static final int I_ABORTED = NOT_CREATED + 31;

  public static final int I_COMPLETED = NOT_CREATED + 32;

  public static final int I_SUSPENDED = NOT_CREATED + 33;

  public static final int I_WAIT = NOT_CREATED + 44;

  public static final int I_REMOVED = NOT_CREATED + 45;

  public static final int I_PERFORMER = NOT_CREATED + 46;

  public static final int I_DUEDATE = NOT_CREATED + 47;

  public static final int I_PRIORITY = NOT_CREATED + 48;

  public static final int I_SKIPPED = NOT_CREATED + 49;

  public static final int I_RESPONSE = NOT_CREATED + 50;

  public static final int I_READ = NOT_CREATED + 51;

  /* START: Collaborative workitem events */
  public static final int CI_ASSIGNED = NOT_CREATED + 66;

  public static final int CI_SUSPENDED = NOT_CREATED + 67;

  public static final int CI_COMPLETED = NOT_CREATED + 68;

  public static final int CI_TERMINATED = NOT_CREATED + 69;

  public static final int CI_AVAILABLE = NOT_CREATED + 70;

  public static final int CI_WAIT = NOT_CREATED + 71;

  public static final int CI_UPDATED = NOT_CREATED + 72;

  public static final int CS_CREATED = NOT_CREATED + 73;

  /* END: Collaborative workitem events */

  public static final int CI_CREATED = NOT_CREATED + 74;

  public static final int CI_DECLINED = NOT_CREATED + 75;

  public static final int PN_CREATED = NOT_CREATED + 82;

  public static final int PN_UPDATED = NOT_CREATED + 83;

  public static final int PN_REMOVED = NOT_CREATED + 84;

  /** Special Events. **/
  public static final int S_UPDATED = NOT_CREATED + 34;

  public static final int EP_BROKEN = NOT_CREATED + 35;

  public static final int EP_AFTERBREAK = NOT_CREATED + 36;

  public static final int WS_DUEDATE = NOT_CREATED + 37;

  public static final int SESSION_OPENED = NOT_CREATED + 38;

  public static final int SESSION_CLOSED = NOT_CREATED + 39;

  /**
   * Indicates all the server state events are to be received but not the DS
   * changes.
   */
  public static final int ALLSERVEREVENTS = NOT_CREATED + 40;

  /**
   * Indicates everything except DS changes to be notified.
   */
  public static final int ALLBUTDS = NOT_CREATED + 41;

  /**
   * The workstep types.
   */
  public static final int WS_START = NOT_CREATED + 101; // 100 - Start of
  // workstep run

  public static final int WS_END = NOT_CREATED + 102; // 101 - End of workstep
  // run

  public static final int WS_ATOMIC = NOT_CREATED + 103; // 102 - Activity

  public static final int WS_ACTIVITY = NOT_CREATED + 103; // 102 - Activity

  public static final int WS_PARALLEL = NOT_CREATED + 104; // 103 - Parallel (or
  // split)

  public static final int WS_ANDJOIN = NOT_CREATED + 105; // 104 - AND Join

  public static final int WS_ORJOIN = NOT_CREATED + 106; // 105 - OR Join

  public static final int WS_DECISION = NOT_CREATED + 107; // 106 - Route

  public static final int WS_EXTERNAL = NOT_CREATED + 108; // 107 - External WS

  public static final int WS_ADAPTER = NOT_CREATED + 108; // 107 - Adapter WS

  public static final int WS_NESTED = NOT_CREATED + 109; // 108 - Nested WS

  public static final int WS_SUBPROCESS = NOT_CREATED + 109; // 108 - Subprocess WS

  public static final int WS_WEBSERVICE = NOT_CREATED + 110; // 109 - Web
  // Service

  public static final int WS_MESSAGESUBSCRIBER = NOT_CREATED + 111;// 110 - For
  // Message WS

  public static final int WS_MESSAGEPUBLISHER = NOT_CREATED + 112;// 111 - For
  // Message WS

  public static final int WS_DELAY = NOT_CREATED + 113;// 112 - For Delay WS

  public static final int WS_XORJOIN = NOT_CREATED + 114;// 113 - For XORJOIN
  // WS

  public static final int WS_INLINE_BLOCK = NOT_CREATED + 115;// For Inline
  // Block

  public static final int WS_BLOCK_START = NOT_CREATED + 116;// For Block
  // start

  public static final int WS_BLOCK_END = NOT_CREATED + 117;// For Block end



  /** BizLogic USAGE EVENTS. **/
  /* For use in JMS Props */
  public static final String AUDIT = "AUDIT";

  /* Property to enable/disable auditing for a process definition */
  public static final String AUDIT_DISABLED = "AUDIT_DISABLED";

  /*
   * String constants used to associate a specific artifact of ProcessTemplate
   * and ProcessTemplatePackage (or WorkspaceProcessTemplate)
   */
  public static final String PT_REFRESH_ID = "PT_REFRESH_ID";

  public static final String REASON = "REASON";

  public static final String EXCEPTION = "EXCEPTION";

  /*
   * String constants used for the deleteWsInstance() method in WFInstance
   */
  public static final String SQL = "SQL";

  public static final String PARAMS = "PARAMS";

  public static final String JAVA_TYPE = "JAVA_TYPE";

  /*
   * Following represents the valid ws types, which are supported by BizLogic.
   * If new type needs to be added, it needs a corresponding constant and an
   * entry in this list.
   */
  public final static List<Integer> VALID_WS_TYPES = Collections.unmodifiableList(Arrays
      .asList(new Integer[] { BLConstants.WS_START, BLConstants.WS_END, BLConstants.WS_ATOMIC,
          BLConstants.WS_ACTIVITY, BLConstants.WS_PARALLEL, BLConstants.WS_ANDJOIN, BLConstants.WS_ORJOIN,
          BLConstants.WS_DECISION, BLConstants.WS_EXTERNAL, BLConstants.WS_ADAPTER, BLConstants.WS_NESTED,
          BLConstants.WS_SUBPROCESS, BLConstants.WS_WEBSERVICE, BLConstants.WS_MESSAGESUBSCRIBER,
          BLConstants.WS_MESSAGEPUBLISHER, BLConstants.WS_DELAY, BLConstants.WS_XORJOIN,
          BLConstants.WS_INLINE_BLOCK, BLConstants.WS_BLOCK_START, BLConstants.WS_BLOCK_END }));

  /** Field: EXPRESSION or JavaScript. **/
  /*
   * 200 - indicates simple data slot expression for late binding purpose.
   */
  public static final int BL_EXPRESSION = NOT_CREATED + 201;

  /* 201 - indicates JavaScript without function format */
  public static final int JS_FUNCTION = NOT_CREATED + 202;

  /* 203 - indicates Java expression */
  public static final int JAVA_EXPRESSION = NOT_CREATED + 204;

  /* 205 - indicates Java function format */
  public static final int JAVA_FUNCTION = NOT_CREATED + 206;

  /** Field: WS_STATUS. **/
  /*
   * An identifier mentioning WS in running state
   */
  public static final int WS_NOT_SUSPENDED = 0;

  /*
   * An identifier mentioning WS suspended at precondition state
   */
  public static final int WS_SUSPENDED_AT_PRECOND = 1;

  /*
   * An identifier mentioning WS suspended at prescript state
   */
  public static final int WS_SUSPENDED_AT_PREJS = 2;

  /*
   * An identifier mentioning WS suspended at execute state
   */
  public static final int WS_SUSPENDED_AT_EXECUTE = 3;

  /*
   * An identifier mentioning WS suspended at postscript state
   */
  public static final int WS_SUSPENDED_AT_POSTJS = 4;

  /*
   * An identifier mentioning WS suspended at execute state to retry the same
   * WS.
   */
  public static final int WS_AT_EXECUTE = 5;

  /*
   * An identifier mentioning WS suspended at ABORT state to retry the same WS.
   */
  public static final int WS_AT_PREJS = 6;

  /*
   * An identifier mentioning WS suspended at delay workstep state
   */
  public static final int WS_SUSPENDED_AT_DELAY = 7;

  /* An identifier mentioning WS suspended at Loop Counter state */
  public static final int WS_SUSPENDED_AT_LOOPCOUNTER = 8;

  /* An identifier mentioning WS suspended at Loop Condition state */
  public static final int WS_SUSPENDED_AT_LOOPCONDITION = 9;
  public static final int WS_SUSPENDED_AT_MESSAGE_WAIT = 10;

  /*
   * It defines the possible DBTYPES of JDBC support
   */
  public static final String DBTYPE_ORACLE = "oracle";
  public static final String DBTYPE_MSSQLSERVER = "mssqlserver";
  public static final String DBTYPE_IBMDB2 = "ibmdb2";
  public static final String DBTYPE_SYBASE = "sybase";
  public static final String DBTYPE_OPENEDGE = "openedge";
  public static final String DBTYPE_POSTGRESQL = "postgresql";



  /*
   * It defines the time out link for the received message.
   */
  public static final int TIMEOUT_LINK = NOT_CREATED + 2;

  /**
   * String constants used as an extended property name with predefined values .
   */
  public static final String WS_PRECONDITION = "PRECONDITION";
  public static final String WS_PRECONDITIONTYPE = "PRECONDITIONTYPE";
  public static final String WS_PRESCRIPT = "PRESCRIPT";
  public static final String WS_PRESCRIPT_TYPE = "PRESCRIPTTYPE";
  public static final String WS_POSTSCRIPT = "POSTSCRIPT";
  public static final String WS_POSTSCRIPT_TYPE = "POSTSCRIPTTYPE";
  public static final String WS_COMPSCRIPT = "COMPSCRIPT";
  public static final String WS_COMPSCRIPT_TYPE = "COMPSCRIPTTYPE";
  public static final String WS_REACTIVATEWS = "REACTIVATEWS";
  public static final String WS_ROLLBACK = "ROLLBACK";
  public static final String WS_PERFORMINGAPP = "PERFORMINGAPP";
  public static final String WS_PERFORMINGAPPNAME = "PERFORMINGAPPNAME";
  public static final String WS_SYNC = "SYNCHRONOUS";
  public static final String WS_EMAIL = "EMAIL";
  public static final String WS_PERFORMBY = "PERFORMBY";
  public static final String WS_PERFORMEDBYALL = "PERFORMEDBYALL";
  public static final String WS_ROLE = "ROLE";
  public static final String WS_TXREQUIRED = "TXREQUIRED";
  public static final String WS_SKIPCONDITION = "SKIPCONDITION";
  public static final String WS_LOOPCONDITION = "LOOPCONDITION";
  public static final String WS_LOOPCONDITIONCOUNTERDS = "LOOPCONDITIONCOUNTERDS";
  public static final String LOOPCONDITIONCOUNTERDS = "LOOPCONDITIONCOUNTERDS";

  /* WfProcessObejct Property */
  public static final String P_ROLLBACKPOINTS = "ROLLBACKPOINTS";

  /* Workstep constant for there involved Dataslot Name */
  public static final String WS_DATASLOT_COPY_NAMES = "DATASLOTCOPYNAMES";

  public static final long DEFAULT_READTIME = 0L; 
  public static final int WS_LOOPCOUNTER_NOVALUE = 0;
  public static final int WS_LOOPCOUNTER_UNLIMITED = -1;
  /**
   * Names of the dataslot accessor functions used in scripts.
   */
  public final static List<String> SCRIPT_TOKENS = Collections.unmodifiableList(Arrays.asList(new String[] { "getStringDataSlot",
	        "getURLDataSlot", "getDocumentDataSlot", "getObjectDataSlot", "getBooleanDataSlot", "getLongDataSlot",
	        "getDoubleDataSlot", "getDecimalDataSlot", "getDateTimeDataSlot", "getXMLDataSlot" }));

  public static final String ALL = "ALL";
	public static final String ANY = "ANY";

  /*
 	 * for showing performers in different manners.
 	 */
  public static final String AUTHOR = "AUTHOR";

  /* For storing constants needed first-time for MemorySpace purpose */
  public static final String DATASLOTAPPENDWITH = "DATASLOTAPPENDWITH";
  public static final String DATASLOTBIZMANAGEACCESS = "DATASLOTBIZMANAGEACCESS";
  public static final String DATASLOTCHOICES = "DATASLOTCHOICES";
  public static final String DATASLOTCONSTRUCTORDATA = "DATASLOTCONSTRUCTORDATA";
  public static final String ISDATASLOTSQLMAP = "ISDATASLOTSQLMAP";
  public static final String DATASLOTISPUBLIC = "DATASLOTISPUBLIC";
  public static final String DATASLOTOBJECTTYPE = "DATASLOTOBJECTTYPE";
  public static final String DATASLOTSIZE = "DATASLOTSIZE";
  public static final String DATASLOTMULTILINE = "DATASLOTMULTILINE";
  public static final String VERSION = "VERSION";
  public static final String DATASLOTISGLOBAL = "DATASLOTISGLOBAL";
  public static final String ISEDITABLEBYAUTHORONLY = "ISEDITABLEBYAUTHORONLY";
  public static final String PROCESSTEMPLATE_TABLE_NAME = "BizLogic_ProcessTemplate";
  public static final String PROCESSINSTANCETEMPLATE_TABLE_NAME = "BizLogic_ProcessInstanceTemplate";
  public static final String EVENT_TABLE_NAME = "BIZEVENT";
  public static final String GLOBAL_DS_TABLE_PREFIX = "BIZLOGIC_GLOBALDS_";
  public static final String GLOBAL_DS_TABLE_CONSTRAINT_PREFIX = "bl_gs_pkey";
  public static final String DS_TABLE_PREFIX = "BIZLOGIC_DS_";
  public static final String DS_TABLE_CONSTRAINT_PREFIX = "bl_ds_pkey";
  public static final String BLOBDS = "large_dataslots";
  public static final String PRIMITIVEDS = "PRIMITIVEDS";

  /* START: Reassignment support */
  public static final String EXPECTARRIVALS = "EXPECTARRIVALS";
  public static final String CALLERINFO = "CALLERINFO";
  public static final String CURRENTMILESTONE = "CURRENTMILESTONE";
  public static final String DATASLOTCOPIES = "DATASLOTCOPIES";
  public static final String ISCALLBACKCALLER = "ISCALLBACKCALLER";
  public static final String SUBPROCESS_TYPE = "SUBPROCESS_TYPE";
  public static final String ISSUBPIACTIVATED = "ISSUBPIACTIVATED";
  public static final String ISSUSPENDEDBYCOMP = "ISSUSPENDEDBYCOMP";
  public static final String IS_SUSPENDEDBYCOMP = "IS_SUSPENDEDBYCOMP";
  public static final String ISSUSPENDEDBYVERSION="ISSUSPENDEDBYVERSION";

  public static final String NODEVISITED = "NODEVISITED";
  public static final String PERFORMBY = "PERFORMBY";
  public static final String SUBPIID = "SUBPIID";
  public static final String SUSPENDSTATUS = "SUSPENDSTATUS";
  public static final String STARTPOINT = "STARTPOINT";
  public static final String WORKITEMID = "WORKITEMID";
  public static final String WORKSTEPID = "WORKSTEPID";
  public static final String CALLEROBJECT = "CALLEROBJECT";
  public static final String CALLERMAPPING = "CALLERMAPPING";
  public static final String ISUPDATEWORKITEMDATA = "ISUPDATEWORKITEMDATA";

  public static final String CALLERWORKITEMID = "CALLERWORKITEMID";
  public static final String CALLERWORKSTEPID = "CALLERWORKSTEPID";
  public static final String CALLERWORKSTEPNAME = "CALLERWORKSTEPNAME";
  public static final String CALLERWORKSTEPDURATION = "CALLERWORKSTEPDURATION";
  public static final String CALLERPROCESSINSTANCEID = "CALLERPROCESSINSTANCEID";
  public static final String CALLERPROCESSINSTANCENAME = "CALLERPROCESSINSTANCENAME";
  public static final String CALLERROOTINSTANCEID = "CALLERROOTINSTANCEID";
  public static final String CALLERROOTTEMPLATEID = "CALLERROOTTEMPLATEID";
  public static final String CALLERPROTOCOL = "CALLERPROTOCOL";
  public static final String CALLERLOCATION = "CALLERLOCATION";
  public static final String CALLERSERVER = "CALLERSERVER";
  /* END: Reassignment support */
  public static final String ACTUALPERFORMER = "ACTUALPERFORMER";
  public static final String AVAILABLEFOR = "AVAILABLEFOR";
  public static final String DOCSENDER = "BizSite.DocSender";
  public static final String DOCRECEIVER = "BizSite.DocReceiver";
  public static final String DOCATTACHER = "BizSite.DocAttacher";
  public static final String DOCREMOVER = "BizSite.DocRemover";
  public static final String ISFORCE = "ISFORCE";

  /** BizCal constants. **/
  public static final String MAX_TIMES = "MAX_TIMES";
  public static final String OVERDUE_TIMES = "OVERDUE_TIMES";
  public static final String ACTION_NAME = "ACTION_NAME";
  public static final String CLASS_NAME = "CLASS_NAME";
  public static final String TIMER_ACTION = "TIMER_ACTION";
  public static final String INCREASE = "INCREASE";
  public static final String DECREASE = "DECREASE";

  public static final String SCRIPT_CODE = "SCRIPT_CODE";

  public static final String SCRIPT_CODE_TYPE = "SCRIPT_CODE_TYPE";
  public static final String PARAMETER = "PARAMETER";
  public static final String ACTIVATEAFTER = "ACTIVATEAFTER";
  public static final String ACTIVATEAT = "ACTIVATEAT";

  /* Fetch List of RuntimeMilestones for specific Process */
  public static final String FOLDER_ID = "FOLDER_ID";
  public static final String PROCESS_TYPE = "PROCESS_TYPE";

  public static final String FOR_UPDATE_OF = " FOR UPDATE OF ";

  /*
   * Event column names.
   */
  public static final String EVENT_ID = "EVENT_ID";
  public static final String PROCESS_NAME = "PROCESS_NAME";
  public static final String WORKSTEP_NAME = "WORKSTEP_NAME";
  public static final String EXTERNAL_INSTANCE_ID = "EXTERNAL_INSTANCE_ID";
  public static final String LOOP_COUNTER = "LOOP_COUNTER";

  /*
   * Table column names for the table. This table holds the
   * BizLogic.ProcessTemplates and its Instance Configuration Template.
   */
  public static final String BL_PROCESS_TEMPLATE_ID = "BL_PROCESS_TEMPLATE_ID";
  public static final String BL_PROCESS_INSTANCE_ID = "BL_PROCESS_INSTANCE_ID";
  public static final String BL_WORKSTEP_ID = "BL_WORKSTEP_ID";
  public static final String BL_LOOP_COUNTER = "BL_LOOP_COUNTER";
  public static final String READY_TO_PROCESS = "READY_TO_PROCESS";
  public static final String IS_PROCESSED = "IS_PROCESSED";

  public static final String PROCESS_TEMPLATE_ID = "PROCESS_TEMPLATE_ID";
  public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
  public static final String WORKSTEP_ID = "WORKSTEP_ID";

  /*
   * Table column names for the table. This table holds the
   * BizLogic.ProcessTemplates and its Instance Configuration Template.
   */
  public static final String PROCESS_TEMPLATE_NAME = "PROCESS_TEMPLATE_NAME";

  /*
   * Indicates that the next WS to be activated is not intended to be
   * executed if it has been arrived as synchronous subprocess and should
   * start executing only on activateEvent
   */
  public static final String WAIT_FOR_ACTIVATEEVENT = "WAIT_FOR_ACTIVATEEVENT";

  /*
   * This String constant is used to differntiate between the various types
   * of error that had occurred while trying to get a process template from a
   * folder URL for a new Process Instance.
   */
  public static final String INVALID_REASON = "REASON";

  /* START:: Constants added for Collaborative Workitem Service */

  public static final String CWORKITEM_ID = "CWORKITEM_ID";
  public static final String CSTEP_ID = "CSTEP_ID";
  public static final String PARENT_WORKITEM_ID = "PARENT_WORKITEM_ID";
  public static final String CWORKITEM_NAME = "CWORKITEM_NAME";
  public static final String CSTEP_NAME = "CSTEP_NAME";


  public static final String COLLABORATOR = "COLLABORATOR";
  public static final String RESPONSE = "RESPONSE";
  public static final String COLLABORATOR_TYPE = "COLLABORATOR_TYPE";
  public static final String ESCALATION_TYPE = "ESCALATION_TYPE";
  public static final String ESCALATION_ID = "ESCALATION_ID";
  public static final String DATASLOT_ACCESS = "DATASLOT_ACCESS";
  public static final String COLLABORATION_ENABLED = "COLLABORATION_ENABLED";
  public static final String COLLABORATORS = "COLLABORATORS";
  public static final String ACTIVATE_AFTER = "ACTIVATE_AFTER";
  public static final String COLLABORATE_BY_ALL = "COLLABORATE_BY_ALL";

  /*
   * Constants for collaborator type - task level or process level
   */
  public final static int COLLABORATOR_TYPE_TASK = 1;
  public final static int COLLABORATOR_TYPE_PROCESS = 2;

  /*
   * Constants for escalation type which may either be - notify through email
   * - complete cworkitem - terminate cworkitem
   */
  public final static int ESCLTYPE_NONE = 0;
  public final static int ESCLTYPE_NOTIFY_EMAIL = 1;
  public final static int ESCLTYPE_COMPLETE_CWORKITEM = 2;
  public final static int ESCLTYPE_TERMINATE_CWORKITEM = 3;


  /*
   * Constants for Dataslot Access Type for worksteps in a collaborative
   * workitem
   */
  public final static int DATASLOT_ACCESS_NO = -1;
  public final static int DATASLOT_ACCESS_RO = 0;
  public final static int DATASLOT_ACCESS_RW = 1;

  /* END:: Constants added for Collaborative Workitem Service */

  /* START:: Constants for Notes */
  public final static String NOTES_ID = "NOTES_ID";
  public final static String NOTES_TYPE = "NOTES_TYPE";
  public final static String NOTES_CONTEXT = "NOTES_CONTEXT";
  public final static String NOTES = "NOTES";
  public final static String THREAD_NAME = "THREAD_NAME";
  public final static String REFERENCE_ID = "REFERENCE_ID";
  public static final String NOTES_USER = "NOTES_USER";

  /*
   * Constants for notes type which may either be - Information - Warning -
   * Error
   */
  public final static int NOTES_TYPE_INFO = 1;
  public final static int NOTES_TYPE_WARN = 2;
  public final static int NOTES_TYPE_ERROR = 3;

  /*
   * Constants for notes context like - Process Instance - Workstep Instance -
   * Workitem
   */
  public final static int NOTES_CONTEXT_PI = 1;
  public final static int NOTES_CONTEXT_WSI = 2;
  public final static int NOTES_CONTEXT_WI = 3;
  public final static int NOTES_CONTEXT_CS = 4;
  public final static int NOTES_CONTEXT_CWI = 5;

  /*
   * Constants for type of performer selected by User to perform a task.
   * Performer typemay be user/group /queue/invalid.
   */
  public final static int USER_TYPE = 1;
  public final static int QUEUE_TYPE = 2;
  public final static int GROUP_TYPE = 3;
  public final static int INVALID_TYPE = 4;

  public static final int DEFAULT_NODE_VISITED_LENGTH = 255;

  /*
   * These constants are used during retry of Enterprise Adapters in case there
   * is a connection problem between the BizLogic server and the attached
   * Enterpise Allication.
   */

  /* The maximum number of time to retry a connection */
  public static final int EP_MAX_RETRIES = 15;

  /* The maximum time between consecutive reries */
  public static final long EP_MAX_RETRY_INTERVAL = 600000;

  // Adapters support
  public static final String EP = "ep";
  public static final String ADAPTERCT = "adapterct";
  public static final String ENTERPRISEADAPTER = "enterpriseadapter";

  // Constants for BizLogic and JMS QueKeys as a JNDI Constants
  public static final String BLADMINQUEUE = "bladminqueue";

  public static final String BLWEBSERVICEQUEUE = "blwebservicequeue";

  public static final String BLMSWQUEUE = "blmswqueue";

  public static final String BLADAPTERQUEUE_JNDINAME = "jms/BLAdapterQueue";

  public static final String BLADMINTOPIC = "bladmintopic";

  // Constants for BizLogic Temporary Directory
  public static final String ADAPTER_DIR = "adapter";

  // Constants used to specify the alert level from JMS messages
  public static final String INFO = "INFO";
  public static final String FYI = "FYI";

  // Constants used within the BizLogic server for SESSION cache
  public static final String BLCACHESYNC = "blcachesync";


  // Server State field used in hashtables
  public static final String SERVER_STATUS = "SERVER_STATUS";

  // Message id field used in hashtables
  public static final String MESSAGE_ID = "MESSAGE_ID";


  /*
   * Commonly used MDB property values for various MDBs
   */
  public static final String BLSERVICEMDB = "BLSERVICEMDB";
  public static final String BLWEBSERVICEMDB = "BLWEBSERVICEMDB";

  public static final String BLEMAILMDB = "BLEMAILMDB";
  public static final String BLBIZSTOREMDB = "BLBIZSTOREMDB";
  public static final String BLMCONSOLEMDB = "BLMCONSOLEMDB";
  public static final String MCONSOLESERVICEMDB = "MCONSOLESERVICEMDB";
  public static final String BLADMINMDB = "BLADMINMDB";
  public static final String BLRESUMEWSMDB = "BLRESUMEWSMDB";
  public static final String BLSESSIONMDB = "BLSESSIONMDB";
  public static final String BLCHECKDUEMDB = "BLCHECKDUEMDB";
  public static final String BLSUBSCRIBERWSMDB = "BLSUBSCRIBERWSMDB";

  /**
   * Descriptions of the MDBs.
   */
  public static final String BLCHECKDUEMDB_DESC = "Timer/Overdue Action Service(BLCHECKDUEMDB)";
  public static final String BLRESUMEWSMDB_DESC = "Precondition Wait Workstep Service(BLRESUMEWSMDB)";
  public static final String BLSESSIONMDB_DESC = "BizLogic Session Synchronization Service(BLSESSIONMDB)";
  public static final String BLEMAILMDB_DESC = "Incoming Email Service(BLEMAILMDB)";


  /*
   * Property names for synchronization.
   */
  public static final String JMS_SYNCSUSPENDWSLIST = "SYNC_WS";
  public static final String JMS_SYNCPT = "SYNC_PT";



  public static final String DATASLOTSCALE = "DATASLOTSCALE";
  public static final String DATASLOTPRECISION = "DATASLOTPRECISION";
  public static final String MAILFROM = "MAILFROM";
  public static final String MAILTO = "MAILTO";
  public static final String MAILCC = "MAILCC";
  public static final String MAILBCC = "MAILBCC";
  public static final String SUBJECT = "SUBJECT";
  public static final String CONTENT = "CONTENT";
  public static final String ATTACHMENT = "ATTACHMENT";
  public static final String CHARSET = "CHARSET";
  public static final String EMAIL = "EMAIL";

  public static final String MAIL_PROTOCOL = "imap";


  /*
   * String Constants used by Proxy layer, only...
   */

  // Workitem Permissions
  public final static String ASSIGNED_STRING = "assigned";

  public final static String AVAILABLE_STRING = "available";


  /* Some useful string constants used during deserailization of Choice/Data/Document */
  public final static String DATAOUTPUT_SEP_STRING = "============================================================";
  public final static String CHOICE_DATA_HEADER1 = "Please select from the following choices for \"";
  public final static String CHOICE_DATA_HEADER2 = "\"\nby putting an 'x' inside the bracket of your choice.\n\n";
  public final static String DATA_HEADER1 = "Please fill in the value for \"";
  public final static String DOC_HEADER = "Please specify the file name list separated by comma for \"";
  public final static String DATA_HEADER2 = "\" inside\nthe brackets.\n\n";
  public final static String MULTILINE_DATA_HEADER2 = "\" inside\nthe brackets. (Use as many line as you require.)\n\n";

  /* Default texts for task instruction emails */

  // Assigned Task Instruction Email
  // First Part
  public final static String ASSIGNED_TASK_INSTRUCTION_EMAIL11 = "To complete your task, either go to the following URL:";
  public final static String ASSIGNED_TASK_INSTRUCTION_EMAIL12 = "\n\n        ";
  public final static String ASSIGNED_TASK_INSTRUCTION_EMAIL1 = ASSIGNED_TASK_INSTRUCTION_EMAIL11
      + ASSIGNED_TASK_INSTRUCTION_EMAIL12;
  // Second Part
  public final static String ASSIGNED_TASK_INSTRUCTION_EMAIL2 = "\n\nOr reply to this email as follows: use \"Reply\" button of\n"
      + "your mailtool including this message in your reply. \n"
      + "Please refer to the following examples when answering the\n"
      + "questions.\n\n"
      + "Example 1 (with choice selections):\n"
      + "1. [x] true\n"
      + "2. [ ] false\n\n"
      + "Example 2 (with one line answer):\n"
      + "age = [28]\n\n"
      + "Example 3 (with multiple line answers):\n"
      + "feedback = [I was highly impressed by Mr. John Doe and \n"
      + "would recommend him for a senior software developer\n"
      + "position in our comapany.]\n\n"
      + "Note: You should always answer in a single line unless\n"
      + "specified otherwise.\n\n"
      + "DO NOT EDIT THIS EMAIL EXCEPT FOR MARKING YOUR CHOICE\n"
      + "OR FILLING IN YOUR ANSWER INSIDE THE BRACKETS.\n\n"
      + "                      -*-*-*-\n\n";

  public final static String NO_OUTPUT_ASSIGNED_TASK_INSTRUCTION_EMAIL2 = "\n\nOr simply reply to this email without changing subject.\n\n"
      + "                      -*-*-*-\n\n";

  // Assigned Task Instruction Url
  // First Part
  public final static String ASSIGNED_TASK_INSTRUCTION_URL1 = "To complete your task, please go to the following URL:\n\n"
      + "You cannot complete the task by replying to this email \n"
      + "as email support is not enabled for this workstep \n\n"
      + "        ";
  // Second Part
  public final static String ASSIGNED_TASK_INSTRUCTION_URL2 = "\n\n"
      + "                      -*-*-*-\n\n";


  // Available Task Instruction Email
  // First Part
  public final static String AVAILABLE_TASK_INSTRUCTION_EMAIL1 = "To assign the task to yourself, either go to the following URL:\n\n"
      + "        ";

  // Second Part
  public final static String AVAILABLE_TASK_INSTRUCTION_EMAIL2 = "\n\nOr simply reply to this email without changing subject.\n\n"
      + "                      -*-*-*-\n\n";


  // Available Task Instruction Url
  // First Part
  public final static String AVAILABLE_TASK_INSTRUCTION_URL1 = "To assign the task to yourself, please go to the following URL:\n\n"
      + "You cannot complete the task by replying to this email \n"
      + "as email support is not enabled for this workstep \n\n"
      + "        ";

  // Second Part
  public final static String AVAILABLE_TASK_INSTRUCTION_URL2 = "\n\n"
      + "                      -*-*-*-\n\n";



  public static final String START = "START";

  public static final String STOP = "STOP";

  public static final String REFRESH = "REFRESH";

  public static final String LOCK_WI_COMPLETE = "WFProcessContext.prepareForCompleteWorkItem";

  public static final String LOCK_WI_ASSIGN = "WorkItemSBBean.assign";

  public static final String LOCK_WI_SKIP = "WFProcessContext.skipWorkItem";

  public static final String LOCK_CWI_COMPLETE = "WFCWorkItem.complete";

  public static final String LOCK_DS_UPDATE = "WFDataSlotInstance.updateSlotValue";

  public static final String LOCK_WS_RESUME = "WorkStepInstanceSBBean.resume";

  public static final String LOCK_WS_COMPLETE = "WFProcessContext.completeWorkstep";

  /* This constant is applicable only for reassignment case */
  public static final String LOCK_WS_COMPLETE_CALLER = "WFWorkstepInstance.completeCallerWorkStep";

  public static final String LOCK_WS_TERMINATE = "WFProcessContext.terminateWorkstep";

  public static final String LOCK_PI_COMPLETE = "WFProcessInstance.completeCaller";

  public static final String LOCK_MWS_ACTIVATE = "EventProcessor.processEvent:ActivateWorkstep";

  public static final String LOCK_MWS_COMPLETE = "EventProcessor.processEvent:CompleteWorkstep";

  public static final String LOCK_MDS_UPDATE = "EventProcessor.processEvent:UpdateDataslot";

  public static final String WORKITEM = "WORKITEM";

  public static final String WORKSTEPINSTANCE = "WORKSTEPINSTANCE";

  public static final String PROCESSINSTANCE = "PROCESSINSTANCE";

  public static final String PROCESSTEMPLATE = "PROCESSTEMPLATE";

  public static final String DATASLOT = "DATASLOT";

  public static final String ADDITIONALCOLUMN = "ADDITIONALCOLUMN";

  public static final String LOWER = "lower(";
    
  public static final String NOLOCK = "NOLOCK";

  public static final String PI = "PI";
  public static final String CPI = "CPI";
  public static final String CNPI = "CNPI";
  public static final String CWSI = "CWSI";

  /*
   * There should be equivalent lock numbers for each of the Lock string
   * defined above.
   */
  public static final int NO_LOCK = 0;
  public static final int PI_LOCK = 1;
  public static final int CPI_LOCK = 2;
  public static final int CNPI_LOCK = 3;
  public static final int CWSI_LOCK = 4;



  /**
   * This is a string constant - indicating a Lock on a ProcessInstance
   * Instance resource.
   */
  public static final String LOCK_ATOMIC_WSI_COMPLETE = "WFAtomicInstance.complete";

  public static final String LOCK_EXTERNAL_WSI_COMPLETE = "WFExternalInstance.complete";

  public static final String NUMERIC = "NUMERIC";
  public static final String PERCENTAGE = "PERCENTAGE";

  public static final int NUMERIC_TYPE = 1;
  public static final int PERCENTAGE_TYPE = 2;

  public static final int VOTE_PERSIST_FORWSI = 1;
  public static final int VOTE_PERSIST_FORPI = 2;

  public static final String WSI = "WSI";
  public static final String DS = "DS";
  public static final String CHOICES = "CHOICES";
  public static final String VOTECRITERIA = "VOTECRITERIA";
  public static final String VOTEDSNAME = "VOTEDSNAME";
  public static final String VOTEDSVALUE = "VOTEDSVALUE";
  public static final String VOTEDETAILS = "VOTEDETAILS";
  public static final String VOTECOMPLETED = "VOTECOMPLETED";
  public static final String VOTEINFO = "VOTEINFO";

  public static final String VOTERESULT_CLASSNAME = "com.pelvinor.sbm.bizlogic.server.svo.VoteResult";
  public static final String MAP_CLASSNAME = "java.util.HashMap";

  /**
   * Used as a place holder for the 'choices' string lists to be written or
   * read from the VoteResult datastructure using simple String format.
   */
  public static final String VOTE_DS_CHOICES = "@@CHOICES@@";

  public static final String TOTAL_COUNT = "TOTAL_COUNT";
  public static final String EXPECTED_COUNT = "EXPECTED_COUNT";
  public static final String VALID_COUNT = "VALID_COUNT";
  public static final String VOTES = "VOTES";

  /*
   * For BizLogic ProcessDefinitions - regular ones, dynamic ones and
   * inPlace ones
   */
  public static final int REGULAR_PROCESS = 0;
  public static final int DYNAMIC_PROCESS = 1;
  public static final int INPLACE_PROCESS = 2;

  /*
   * This Strings are used for Catalog Installation Purposes only.
   */
  public static final String ADDITIONALDS = "ADDITIONALDS";
  public static final String ADDITIONALWS = "ADDITIONALWS";
  public static final String FAILEDREASON = "FAILEDREASON";
  public static final String RESULT = "RESULT";
  public static final String FAILED = "FAILED";
  public static final String SUCCESS = "SUCCESS";

  public static final String BLOBIDS_COL_ADDED = "BLOBIDS_COL_ADDED";
  public static final String BLOBGDS_COL_ADDED = "BLOBGDS_COL_ADDED";

  public static final String NEW_INSTANCE_DATASLOTS="NEW_INSTANCE_DATASLOTS";
  public static final String NEW_GLOBAL_DATASLOTS="NEW_GLOBAL_DATASLOTS";

  /**
   * Used for seperation of Portions of string in proper format.
   */
  public static final String LINESEPERATOR = "\n--------------------------------------------------------\n";

  /*
   * This prefix string indicates if the attribute is using the resources
   * file value or not.
   */
  public static final String RES_PREFIX = "RES_";

  /* String used to notify ALL Milestones of any RPI */
  public static final String ALL_MILESTONE = "@@ALL_MILESTONE@@";

  /* Milestone Name/Desc length */
  public static final int MAX_MILESTONE_NAME_LENGTH = 64;
  public static final int MAX_MILESTONE_DESC_LENGTH = 512;

  /* Max appName size */
  public static final int MAX_APPNAMECOL_LENGTH = 64;
  public static final int MAX_CATEGORY_LENGTH = 64;

  /* Max Performer length */
  public static final int PERFORMER_LENGTH = 255;

  /* The docService instance name */
  public static final String SBM_DOCSERVICE_INSTANCE = "SDMS_DEFAULT_INSTANCE";

  /* Used as seperator for generation of URL based path */
  public static final String SLASH = "/";

  /* Enable/Disable Debug Mode for Process Instance */
  public static final String PI_DEBUG = "PI_DEBUG";

  public static final String SYNC_SUBPROCESS = "SYNC_SUBPROCESS";

  /* Constant to show the default performer */
  public static final String DEFAULT_PERFORMER = "DEFAULT_PERFORMER";

  /*
   * Constants to show the dataslots names available as system data
   * slots
   */
  public static final String SYSDS_CREATOR = "@CREATOR";
  public static final String SYSDS_PROCESSNAME = "@PROCESSNAME";
  public static final String SYSDS_WORKSTEPNAME = "@WORKSTEPNAME";
  public static final String SYSDS_WORKSTEPID = "@WORKSTEPID";
  public static final String SYSDS_PRIORITY = "@PRIORITY";
  public static final String SYSDS_STARTTIME = "@STARTTIME";

  public static final String SYSDS_AT_PROCESS_INSTANCE_ID = "@PROCESS_INSTANCE_ID";
  public static final String SYSDS_AT_PROCESS_TEMPLATE_NAME = "@PROCESS_TEMPLATE_NAME";
  public static final String SYSDS_PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
  public static final String SYSDS_PROCESS_TEMPLATE_NAME = "PROCESS_TEMPLATE_NAME";
  public static final String SYSDS_AT_ALLDATASLOTS = "@ALLDATASLOTS";

  /*
   * Constants for Readtime column in Workstep & PerfTAsk
   * tables
   */
  public static final String READTIME = "READTIME";

  /*
   * Subscriber workstep default performer
   */
  public static final String DEFAULT_SUBSCRIBERWS_PERFORMER = "BizLogic";

  /**
   * These are the DMS RefreshDocument constants.
   */
  public static final String DMS_CONTEXT = "DMS_CONTEXT";

  public static final String DMS_USER = "DMS_USER";

  public static final String DMS_PASSWD = "DMS_PASSWORD";

  /**
   * This is the BlEmail msg bundle
   */
  public static final String BLEMAIL_MSGFILE = "resources.i18n.bizlogic.bizlogicemail";


  /**
   * BlProperity Filter constants
   */
  public static final String VALUE_NOT_ADDED = "<VALUE NOT ADDED>";

  public static final String SYNCHRONOUS_SUBPROCESS = "SYNCHRONOUS_SUBPROCESS";

	public List<String> RESERVED_PROCESS_NAME = null;
	
	
	public static final double PRECISION = 1e-8;
	
	/*
	   * duedate is set for the workstep due to the dueduration specified in PT.
	   * determined while adding the performers to the wsi. a dependency between 
	   * setPerfomers and caluclateDuedate. this flag is set in setPerfomers() 
	   * and calculateDueDate determines the duedate accordingly as "usestartime" 
	   * for setting operation is specified
	   */
	  public static final String DUEDATE_SET_FOR_WS = "DUEDATE_SET_FOR_WS";

  /*
   * Names read by the callers, under which this version keeps the same values as above.
   */
  // BizLogic configuration file
  public static final String BLCONF_LOCATION = BL_CONF_FILE;

  // workstep states
  public static final int ACTIVATED = W_ACTIVATED;
  public static final int COMPLETED = W_COMPLETED;
  public static final int SUSPENDED = W_SUSPENDED;
  public static final int SKIPPED = W_SKIPPED;
  public static final int TERMINATED = W_TERMINATED;
  public static final int ACTIVATIONWAIT = W_ACTIVATION_WAIT;
  public static final int EVT_ACTIVATIONWAIT = W_EVENTACTIVATION_WAIT;
  public static final int PRECONDITIONWAITING = W_PRECONDITION_WAIT;
  public static final int MESSAGE_WAIT = W_MESSAGE_WAIT;
  public static final int MESSAGE_PROCESSING_WAIT = W_MESSAGE_WAIT;

  // process instance states
  public static final int PROCESS_ACTIVE = PI_ACTIVATED;
  public static final int PROCESS_SUSPENDED = PI_SUSPENDED;

  // process template status after import (created, may then be activated)
  public static final int WF_STATUS_ACTIVE = 1;

  // workstep types
  public static final int TYPE_START = WS_START;
  public static final int TYPE_TERMINATE = WS_END;
  public static final int TYPE_ACTIVITY = WS_ACTIVITY;
  public static final int TYPE_ADAPTER = WS_ADAPTER;
  public static final int TYPE_SUBPROCESS = WS_SUBPROCESS;
  public static final int TYPE_WEBSERVICE = WS_WEBSERVICE;
  public static final int TYPE_MESSAGE_SUBSCRIBER = WS_MESSAGESUBSCRIBER;
  public static final int TYPE_MESSAGE_PUBLISHER = WS_MESSAGEPUBLISHER;
  public static final int TYPE_INLINE_BLOCK = WS_INLINE_BLOCK;
  public static final int TYPE_CONDT_BLOCK = WS_DECISION;
  public static final int TYPE_CONDT_AGGR = WS_ORJOIN;
  public static final int TYPE_END_BLOCK = WS_BLOCK_END;

  // workstep attributes
  public static final String PRECONDITION = WS_PRECONDITION;
  public static final String PRESCRIPT = WS_PRESCRIPT;
  public static final String PRESCRIPTTYPE = WS_PRESCRIPT_TYPE;
  public static final String POSTSCRIPT = WS_POSTSCRIPT;
  public static final String POSTSCRIPTTYPE = WS_POSTSCRIPT_TYPE;
  public static final String COMPSCRIPT = WS_COMPSCRIPT;
  public static final String COMPSCRIPTTYPE = WS_COMPSCRIPT_TYPE;
  public static final String REACTIVATEWS = WS_REACTIVATEWS;
  public static final String ROLLBACK = WS_ROLLBACK;
  public static final String PERFORMINGAPP = WS_PERFORMINGAPP;
  public static final String SYNCHRONOUS = WS_SYNC;
  public static final String PERFORMEDBYALL = WS_PERFORMEDBYALL;
  public static final String ROLE = WS_ROLE;
  public static final String SKIPCONDITION = WS_SKIPCONDITION;
  public static final String LOOPCONDITION = WS_LOOPCONDITION;
  public static final String DATASLOTCOPYNAMES = WS_DATASLOT_COPY_NAMES;

  // dataslot types
  public static final String STRING = STRING_SLOT;
  public static final String STRING_MULTI = STRINGM_SLOT;
  public static final String LONG = LONG_SLOT;
  public static final String DOUBLE = DOUBLE_SLOT;
  public static final String DECIMAL = DECIMAL_SLOT;
  public static final String BOOLEAN = BOOLEAN_SLOT;
  public static final String CURRENCY = CURRENCY_SLOT;
  public static final String DATETIME = DATETIME_SLOT;
  public static final String DOCUMENT = DOCUMENT_SLOT;
  public static final String URL = URL_SLOT;
  public static final String OBJECT = OBJECT_SLOT;
  public static final String LIST = LIST_SLOT;
  public static final String MAP = MAP_SLOT;
  public static final String SET = SET_SLOT;

  // prefix of the system dataslots (@CREATOR, @ALLDATASLOTS ...)
  public static final String AT = "@";
  public static final String ALLDATASLOTS = "ALLDATASLOTS";

  // script types
  public static final String DUE = OVERDUE_SCRIPT;
  public static final String ASSIGN = ASSIGN_JS;

  // timer action parameters
  public static final String PEFORMER = PERFORMER;
  public static final String JAVA_CLASS_NAME = CLASS_NAME;
  public static final String JS_SOURCE = "JS_SOURCE";
  public static final String JAVASCRIPT_PREFIX = JS_SOURCE;

  // voting
  public static final int PERCENTAGE_TYPE_INT = PERCENTAGE_TYPE;
  public static final String MAPPED_CHOICES = VOTE_DS_CHOICES;

  // BL services started in a cluster
  public static final String SESSION_SYNC_SERVICE = BLSESSIONMDB_DESC;
  public static final String PRE_CONDITION_WAIT_SERVICE = BLRESUMEWSMDB_DESC;
  public static final String TIMER_OVERDUE_ACTION_SERVICE = BLCHECKDUEMDB_DESC;
  public static final String INCOMING_EMAIL_SERVICE = BLEMAILMDB_DESC;

  // process notes: context levels (NOTES_CONTEXT column), styles and attribute keys
  public static final int NOTES_CONTEXT_PROCESSINSTANCE = NOTES_CONTEXT_PI;
  public static final int NOTES_CONTEXT_WORKSTEPINSTANCE = NOTES_CONTEXT_WSI;
  public static final int NOTES_CONTEXT_WORKITEM = NOTES_CONTEXT_WI;
  public static final int NOTES_CONTEXT_CWORKITEM = NOTES_CONTEXT_CWI;
  public static final int PROCESS_NOTES = NOTES_CONTEXT_PI;
  public static final int WS_NOTES = NOTES_CONTEXT_WSI;
  public static final int WI_NOTES = NOTES_CONTEXT_WI;
  public static final int CWI_NOTES = NOTES_CONTEXT_CWI;
  public static final int NOTES_STYLE_INFO = NOTES_TYPE_INFO;
  public static final int NOTES_STYLE_WARNING = NOTES_TYPE_WARN;
  public static final int NOTES_STYLE_ERROR = NOTES_TYPE_ERROR;
  public static final String kNOTES_ID = NOTES_ID;
  public static final String kNOTES = NOTES;
  public static final String kNOTES_TYPE = NOTES_TYPE;
  public static final String kNOTES_CONTEXT = NOTES_CONTEXT;
  public static final String kNOTES_USER = NOTES_USER;
  public static final String kTHREAD_NAME = THREAD_NAME;
  public static final String kREFERENCE_ID = REFERENCE_ID;
  public static final String kLAST_MODIFIED_TIME = LAST_MODIFIED_TIME;
  public static final String kPROCESSTEMPLATEID = PROCESSTEMPLATEID;
  public static final String kPROCESSTEMPLATENAME = PROCESSTEMPLATENAME;
  public static final String kPROCESSINSTANCEID = PROCESSINSTANCEID;
  public static final String kPROCESSINSTANCENAME = PROCESSINSTANCENAME;
  public static final String kWORKSTEPID = WORKSTEPID;
  public static final String kWORKSTEPNAME = WORKSTEPNAME;
  public static final String kWORKITEMID = WORKITEMID;
  public static final String kWORKITEMNAME = WORKITEMNAME;
  public static final String kCSTEP_ID = CSTEP_ID;
  public static final String kCWORKITEM_ID = CWORKITEM_ID;
  public static final String kCWORKITEM_NAME = CWORKITEM_NAME;
  public static final String kAPP_NAME = APP_NAME;
  public static final String kLOOPCOUNTER = LOOPCOUNTER;

  // attribute keys of the query service SVOs
  public SVOAttrConstants SVOATTR;
  /*
   * 
   * Constructor for BLConstants
   */
	  private BLConstants(){
    cluster = new BLConstants.ClusterConstants();
    ta = new BLConstants.TAConstants();
    perfApp = new BLConstants.PerfAppConstants();
    SVOATTR = new BLConstants.SVOAttrConstants();
    RESERVED_PROCESS_NAME = Arrays.asList(new String[] { "common", "com" });
  }

  private void convEscalationTypesToString() {
    escalationTypes[ESCLTYPE_NONE] = "NONE";
    escalationTypes[ESCLTYPE_NOTIFY_EMAIL] = "NOTIFY BY EMAIL";
    escalationTypes[ESCLTYPE_COMPLETE_CWORKITEM] = "COMPLETE COLLABORATIVE WORKITEM";
    escalationTypes[ESCLTYPE_TERMINATE_CWORKITEM] = "TERMINATE COLLABORATIVE WORKITEM";
  }

  private void convWFStatesToString() {
    wfStates[P_CREATED] = "P_CREATED";
    wfStates[P_INSTALLED] = "P_INSTALLED";
    wfStates[P_REMOVED] = "P_REMOVED";
    wfStates[P_SUSPENDED] = "P_SUSPENDED";
    wfStates[P_RESUMED] = "P_RESUMED";
    wfStates[P_REPLACE] = "P_REPLACE";



    wfStates[PI_CREATED] = "PI_CREATED";
    wfStates[PI_ACTIVATED] = "PI_ACTIVATED";
    wfStates[PI_SUSPENDED] = "PI_SUSPENDED";
    wfStates[PI_RESUMED] = "PI_RESUMED";
    wfStates[PI_TERMINATED] = "PI_TERMINATED";
    wfStates[PI_COMPLETED] = "PI_COMPLETED";
    wfStates[PI_REMOVED] = "PI_REMOVED";
    wfStates[PI_PRIORITYSET] = "PI_PRIORITYSET";
    wfStates[PI_DUEDATESET] = "PI_DUEDATESET";
    wfStates[PI_ATTRIBUTESSET] = "PI_ATTRIBUTESSET";
    wfStates[PI_DATASLOTSSET] = "PI_DATASLOTSSET";
    wfStates[PI_CREATORSET] = "PI_CREATORSET";
    wfStates[PI_MIGRATED] = "PI_MIGRATED";

    wfStates[W_CREATED] = "W_CREATED";
    wfStates[W_SUSPENDED] = "W_SUSPENDED";
    wfStates[W_RESUMED] = "W_RESUMED";
    wfStates[W_ACTIVATED] = "W_ACTIVATED";
    wfStates[W_TERMINATED] = "W_TERMINATED";
    wfStates[W_ABORTED] = "W_ABORTED";
    wfStates[W_COMPLETED] = "W_COMPLETED";
    wfStates[W_PRIORITYSET] = "W_PRIORITYSET";
    wfStates[W_DUEDATESET] = "W_DUEDATESET";
    wfStates[W_PERFORMERSET] = "W_PERFORMERSET";
    wfStates[W_MESSAGE_WAIT] = "W_MESSAGE_WAIT";
    wfStates[W_ACTIVATION_WAIT] = "W_ACTIVATION_WAIT";
    wfStates[W_PRECONDITION_WAIT] = "W_PRECONDITION_WAIT";
    wfStates[W_SKIPPED] = "W_SKIPPED";
    wfStates[W_EVENTACTIVATION_WAIT] = "W_EVENTACTIVATION_WAIT";

    wfStates[I_CREATED] = "I_CREATED";
    wfStates[I_ACTIVATED] = "I_ACTIVATED";
    wfStates[I_AVAILABLE] = "I_AVAILABLE";
    wfStates[I_ASSIGNED] = "I_ASSIGNED";
    wfStates[I_REMOVED] = "I_REMOVED";
    wfStates[I_TERMINATED] = "I_TERMINATED";
    wfStates[I_ABORTED] = "I_ABORTED";
    wfStates[I_COMPLETED] = "I_COMPLETED";
    wfStates[I_SUSPENDED] = "I_SUSPENDED";
    wfStates[I_PERFORMER] = "I_PERFORMER";
    wfStates[I_DUEDATE] = "I_DUEDATE";
    wfStates[I_PRIORITY] = "I_PRIORITY";
    wfStates[I_RESPONSE] = "I_RESPONSE";
    wfStates[I_SKIPPED] = "I_SKIPPED";
    wfStates[I_READ] = "I_READ";

    /*
     * START: Collaborative Workitem Service
     */
    wfStates[CS_CREATED] = "CS_CREATED";
    wfStates[CI_ASSIGNED] = "CI_ASSIGNED";
    wfStates[CI_AVAILABLE] = "CI_AVAILABLE";
    wfStates[CI_SUSPENDED] = "CI_SUSPENDED";
    wfStates[CI_COMPLETED] = "CI_COMPLETED";
    wfStates[CI_TERMINATED] = "CI_TERMINATED";
    wfStates[CI_WAIT] = "CI_WAIT";
    wfStates[CI_UPDATED] = "CI_UPDATED";
    /* End: Collaborative Workitem Service */

    wfStates[CI_CREATED] = "CI_CREATED";
    wfStates[CI_DECLINED] = "CI_DECLINED";

    wfStates[PN_CREATED] = "PN_CREATED";
    wfStates[PN_UPDATED] = "PN_UPDATED";
    wfStates[PN_REMOVED] = "PN_REMOVED";

    /** Special Events **/
    wfStates[S_UPDATED] = "S_UPDATED";
    wfStates[EP_BROKEN] = "EP_BROKEN";
    wfStates[EP_AFTERBREAK] = "EP_AFTERBREAK";
    wfStates[WS_DUEDATE] = "WS_DUEDATE";
    wfStates[SESSION_OPENED] = "SESSION_OPENED";
    wfStates[SESSION_CLOSED] = "SESSION_CLOSED";
    wfStates[ALLSERVEREVENTS] = "ALLSERVEREVENTS";
    wfStates[ALLBUTDS] = "ALLBUTDS";
  }

  public static synchronized BLConstants single() {
    if (self == null) {
      self = new BLConstants();
      self.convWFStatesToString();
      self.convEscalationTypesToString();
    }
    return self;
  }

  // Releases the singleton instance; counterpart of single().
  public final static synchronized void close() {
    self.clean();
    self = null;
  }

  // Clears the nested constant holders.
  private final void clean() {
    ta = null;
    cluster = null;
    perfApp = null;
    SVOATTR = null;
  }

  public class ClusterConstants {
    /* Property name for cluster operations */
    public static final String CLUSTER_OPERATION = "CLUSTER_OPERATION";

    /* Values for the cluster operation */
    public static final String BL_START = "BL_START";
    public static final String BL_STOP = "BL_STOP";
    public static final String BL_RESTART_EXTERNAL_SERVICES = "BL_RESTART_EXTERNAL_SERVICES";
    public static final String BL_SUSPEND = "BL_SUSPEND";
    public static final String BL_RESUME = "BL_RESUME";
    public static final String BL_SUSPEND_CONNECTIONS = "BL_SUSPEND_CONNECTIONS";
    public static final String BL_RESUME_CONNECTIONS = "BL_RESUME_CONNECTIONS";
    public static final String BL_SESSION_TIMEOUT = "BL_SESSION_TIMEOUT";
    public static final String BL_MAX_SESSIONS = "BL_MAX_SESSIONS";

    public static final String BL_PROPS_REFRESH = "BL_PROPS_REFRESH";

    public static final String BL_JMS_REFRESH = "BL_JMS_REFRESH";

    public static final String BL_SBM_REFRESH = "BL_SBM_REFRESH";

    public static final String EMAIL_REFRESH = "EMAIL_REFRESH";

    public static final String CALLBACK_REFRESH = "CALLBACK_REFRESH";

    public static final String MP_REFRESH = "MP_REFRESH";

    public static final String SYSTEM_CALENDAR_REFRESH = "SYSTEM_CALENDAR_REFRESH";

    public static final String CLEAR_PT_CACHE = "CLEAR_PT_CACHE";

    public static final String BL_ADDNODE = "BL_ADDNODE";

    /** BizLogic CLUSTER Constants. **/
    /**
     * The constant to indicate start/restart of all nodes.
     */
    public static final int ALL_NODES = -1;

    /**
     * Property name that is added to indicate that the BL MBean is started in
     * remote client and the server is started on remote node.
     */
    public static final String NODECOUNT = "NODECOUNT";

    /**
     * The existing String constant SERVER_ID is used to identify a server.
     * This value is a unique servername.
     */
    public static final String BIZLOGICSERVER = "BIZLOGICSERVER";

    /*
     * The value indicates how long (in milli-seconds) should the MBean should
     * wait for a response from BizLogic Server after a request is made. It also
     * indicates the interval of checks that is done within that period.
     */
    public static final long SERVER_WAIT_DURATION = 60 * 1000; // 1 minute

    public static final long SERVER_WAIT_INTERVAL = 5 * 1000; // 5 seconds

    /*
     * Counter to indicate the possible repeat count per alert message sent to
     * the BizLogic servers.
     */
    public static final int NO_REPEAT_COUNT = -1; // no repeat
    public static final String REPEAT_MSG_COUNT = "REPEAT_MSG_COUNT";
    public static final int INITIAL_COUNT = 1; // one time
    public static final int MAX_REPEAT_MSG_COUNT = 5;


  }

  /*
   * Publisher related constants..
   */

  public class PerfAppConstants {

    /*
     * The bizsolo extension
     * 
     */
    public static final String BIZSOLO_EXTENSION=".bizsolo";
    public static final String WEBAPP = "WEBAPP";
    public static final String PRIVATE=".PRIVATE";
    public static final int WEBAPP_TYPE = 1;

  }

  public class TAConstants {
    /**
     * TA propeties
     */
    public static final String TIMERACTION_ID = "TIMERACTION_ID";
    public static final String ACTION_INPUT = "ACTION_INPUT";
    public static final String NOTIFY_EMAIL = "NOTIFY_EMAIL";
    public static final String REASSGIN = "REASSIGN";
    public static final String REASSIGN = REASSGIN;
    public static final String SET_PRIORITY = "SET_PRIORITY";
    public static final String SET_DURATION = "SET_DURATION";
    public static final String EXTEND_DURATION = "EXTEND_DURATION";
    public static final String COMPLETE_WORKSTEP = "COMPLETE_WORKSTEP";
    public static final String REMOVE_PROCESS_INSTANCE = "REMOVE_PROCESS_INSTANCE";
    public static final String MAKE_AVAILABLE = "MAKE_AVAILABLE";
    public static final String EMAIL_NOTIFY = "EMAIL_NOTIFY";
    public static final String EXEC_SCRIPT = "EXEC_JS";
    public static final String EXEC_JS = EXEC_SCRIPT;
    public static final String EXEC_RULE = "EXEC_RULE";
    public static final String CHANGE_PERFORMER = "CHANGE_PERFORMER";
    public static final String SEND_ALERTS = "SEND_ALERTS";
    public static final String NO_OVERDUE_ACTION = "NO_OVERDUE_ACTION";

    public static final String SUSPEND_SERVER = "SUSPEND_SERVER";

    public static final String RESUME_SERVER = "RESUME_SERVER";

    public static final String SUSPEND_PROCESS_TEMPLATE = "SUSPEND_PROCESS_TEMPLATE";

    public static final String RESUME_PROCESS_TEMPLATE = "RESUME_PROCESS_TEMPLATE";

    public static final String SUSPEND_PROCESS_INSTANCE = "SUSPEND_PROCESS_INSTANCE";

    public static final String RESUME_PROCESS_INSTANCE = "RESUME_PROCESS_INSTANCE";

    public static final String ACTIVATE_WORKSTEP_INSTANCE = "ACTIVATE_WORKSTEP_INSTANCE";

    public static final String COMPLETE_WORKSTEP_INSTANCE = "COMPLETE_WORKSTEP_INSTANCE";

    public static final String EMAIL_NOTIFY_CWORKITEM = "EMAIL_NOTIFY_CWORKITEM";

    public static final String COMPLETE_CWORKITEM = "COMPLETE_CWORKITEM";

    public static final String TERMINATE_CWORKITEM = "TERMINATE_CWORKITEM";

    public static final String ACTIVATE_TIMEOUT_FLOW = "ACTIVATE_TIMEOUT_FLOW";

  }

  public class SVOAttrConstants {
    public static final String QUERYSERVICESVO = "QUERYSERVICESVO";
    public static final String SVO = "SVO";
    public static final String SQL = BLConstants.SQL;
    public static final String WORKSTEPID = BLConstants.WORKSTEPID;
    public static final String WORKSTEPNAME = BLConstants.WORKSTEPNAME;
    public static final String PROCESSTEMPLATEID = BLConstants.PROCESSTEMPLATEID;
    public static final String PROCESSTEMPLATENAME = BLConstants.PROCESSTEMPLATENAME;
    public static final String PROCESSINSTANCEID = BLConstants.PROCESSINSTANCEID;
    public static final String PROCESSINSTANCENAME = BLConstants.PROCESSINSTANCENAME;
    public static final String TYPE = BLConstants.TYPE;
    public static final String PRIORITY = BLConstants.PRIORITY;
    public static final String STATUS = BLConstants.STATUS;
    public static final String ACTUALPERFORMER = BLConstants.ACTUALPERFORMER;
    public static final String DUEDATE = BLConstants.DUEDATE;
    public static final String STARTTIME = BLConstants.STARTTIME;
    public static final String ENDTIME = BLConstants.ENDTIME;
    public static final String SUBPIID = BLConstants.SUBPIID;
    public static final String CREATOR = BLConstants.CREATOR;
    public static final String ISCALLBACKCALLER = BLConstants.ISCALLBACKCALLER;
    public static final String APP_NAME = BLConstants.APP_NAME;
    public static final String INLINEBLOCK_NAME = BLConstants.INLINEBLOCK_NAME;
    public static final String LOOPCOUNTER = BLConstants.LOOPCOUNTER;
    public static final String MILESTONE_NAME = BLConstants.MILESTONE_NAME;
    public static final String MILESTONE_DESC = BLConstants.MILESTONE_DESC;
    public static final String MONITOR_STEP = BLConstants.MONITOR_STEP;
  }

}
