/*
 * Builds a WFProcess from one process template XML, given either as a file name or as raw XML
 * text, by running a SAX reader with this object as its content handler. The constructor parses
 * once. startElement reads attributes and sets flags, characters appends text to the buffer chosen
 * by lastElement and lastObject, and endElement turns those buffers into worksteps, links,
 * dataslots, timer actions, alerts and resources on pr. All of this state lives in shared fields:
 * cleanWS, cleanDataslot, cleanLink, cleanResource and cleanAlert clear it after each object is
 * built. Any BizLogicException in a callback sets pr to null and is rethrown, which ends the
 * parse.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.util.extbo.CRUDType;
import com.pelvinor.sbm.util.extbo.ProviderType;
import com.pelvinor.sbm.util.extbo.TransactionLevel;
import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMUtil;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX content handler that turns one process template XML into the WFProcess held in pr. Each
 * instance parses exactly once, from its constructor, and the fields below carry parser state from
 * one callback to the next.
 * <p>
 * The start-element handling reads element and attribute values and stores them in the import
 * state fields. The text of a process definition is gathered into one buffer per element;
 * lastElement, lastObject and the boolean flags decide which buffer each text chunk lands in.
 * <p>
 * The fields hold the values collected for the current process, workstep and resource. The create
 * methods turn these values into process objects. Workstep-level fields are reset by cleanWS so
 * values from one workstep do not leak into the next.
 */
@SuppressWarnings({"deprecation", "rawtypes", "unused"})
public class WFimportProcess extends DefaultHandler {
	// Holds the same text that updateProcess uses as the version of a process whose VERSION
	// element is missing or empty.
	private static final String DEFAULT_VERSION_ID = "1.0";

	// Set to null in the constructor's finally block, so only code that runs during the
	// constructor's parse can read it.
	transient BLConstants consts = BLControl.consts;

	// Supplies the database size limits that the dataslot builders add to recordsize and that
	// endElement checks against.
	transient BLUtil util = BLControl.util;

	// Upper-cased name of the most recent start tag, set at the end of every startElement call.
	// characters compares it with element names to choose the buffer that receives text. It is not
	// cleared on close, so InElement is what stops text that follows a closing tag.
	String lastElement = "";

	// Names the construct being read, such as PROCESS, ATOMIC, DATASLOT, STORAGE or LINK. Tags
	// that share a name are told apart by it: DESCRIPTION text reaches cpDescription only while
	// this is PROCESS, and the SQL and persistence tags act only after the right predecessor.
	String lastObject = "";

	// Opens characters for text. startElement sets it for elements that carry text, and every
	// endElement clears it, so whitespace between closing and opening tags is dropped.
	boolean InElement = false;

	// Process name from the PROCESS Name attribute. Besides naming the new WFProcess, it is passed
	// into most error messages.
	String cp = null;

	// Raw ESTIMATEDDURATION text. updateProcess converts it with BLUtil.convertDuration.
	StringBuffer cpDuration = null;

	// Process-level escalations. The ONOVERDUE end handler adds to it while lastObject is still
	// PROCESS, and updateProcess hands it to the process when it holds any.
	TimerActionList cpOverDueAction = new TimerActionList();

	StringBuffer cpCost = null;

	// Passed unchanged to WFProcess. setStatus applies a workstep status attribute only when this
	// equals 1.
	int processtype = 0;

	String cpdynamic = null;

	StringBuffer Author = new StringBuffer();

	StringBuffer TimeCreated = new StringBuffer();

	StringBuffer cpDescription = null;

	boolean isInDescription = false;

	StringBuffer Category = null;

	StringBuffer SubCategory = null;

	String level = null;

	StringBuffer Group = null;

	StringBuffer Manager = null;

	StringBuffer Version = null;

	// Name of the workstep being read. Workstep start tags and BLOCKSTART/BLOCKEND set it, and
	// cleanWS clears it after each workstep is built.
	String cw = null;

	StringBuffer Type = null;

	StringBuffer ActivateAfter = null;

	StringBuffer ActivateAt = null;

	StringBuffer EmailSupport = null;

	StringBuffer Performer = null;

	StringBuffer monitorStep = null;

	StringBuffer DefaultPerformer = null;

	StringBuffer PreFunction = null;

	// -1 means no PREFUNCTION was read. The PREFUNCTION start handler turns an absent or unknown
	// type into 201, the code getIntExprType gives "javascript".
	int PreFunctionType = -1;

	StringBuffer PostFunction = null;

	int PostFunctionType = -1;

	StringBuffer Precondition = null;

	StringBuffer Skipcondition = null;

	StringBuffer PerformBy = null;

	StringBuffer SubProcess = null;

	StringBuffer PerformingApp = null;

	String PerformingAppType = null;

	// Read only when the process type is already SYSTEM. setWSData copies it to every workstep
	// built, and cleanWS resets it to 0.
	int activationLimit = 0;

	StringBuffer PerformerRole = null;

	String milestoneName = null;

	StringBuffer PosX = null;

	StringBuffer PosY = null;

	StringBuffer Duration = null;

	// Seconds taken from the value attribute of DURATION. DURATION text goes to Duration instead.
	// setDuration may replace this with the default or with 0.
	long durationInSeconds = 0;

	// Escalations for the current workstep. It is replaced by a new list in cleanWS, not emptied,
	// because setOverDueAction hands this object to the workstep.
	TimerActionList cwOverDueAction = new TimerActionList();

	StringBuffer Priority = null;

	StringBuffer Instruction = null;

	StringBuffer MultiActive = null;

	StringBuffer SyncMode = null;

	// One raw DATAINPUT text per entry, for example "amount@total". convertToHashMap and
	// createWebServiceWS read it when the workstep is built.
	Vector Input = new Vector();

	// Raw DATAOUTPUT texts, parsed like Input.
	Vector Output = new Vector();

	StringBuffer cwRollbackPoint = null;

	StringBuffer cwReactivateWorkstep = null;

	StringBuffer cwCompFunction = null;

	int cwCompFunctionType = -1;

	// Dataslot names listed in SAVEDATASLOTS. setDSCopyNames passes them on only when the workstep
	// is a rollback point.
	Vector cwSaveDataslots = null;

	// Maps a dataslot name, the part of the DATAINPUT text before its last "@", to the sqlId
	// attribute of that DATAINPUT.
	HashMap cwInputDSQueries = new HashMap();

	// Output counterpart of cwInputDSQueries, filled from DATAOUTPUT.
	HashMap cwOutputDSQueries = new HashMap();

	// Text of the DATAINPUT being read. It is reset to null at every DATAINPUT end, so each
	// mapping starts empty.
	StringBuffer cwInputDSMap = null;

	StringBuffer cwOutputDSMap = null;

	String cwExclusive = null;

	int PreconditionType = -1;

	int SkipconditionType = -1;

	boolean inLoopCondition = false;

	StringBuffer loopCondition = null;

	int loopConditionType = -1;

	String loopConditionCounterDS = null;

	String cwstatus = null;

	String managedAdapter = null;

	StringBuffer txRequired = null;

	StringBuffer inLineTask = null;

	StringBuffer adapterType = null;

	String cwWebWSDL = null;

	String cwWebService = null;

	String cwWebPortName = null;

	String cwWebOperation = null;

	StringBuffer cwWebEndpoint = null;

	// Maps dataslot names to web service input parts taken from WEBSERVICEPARAMETER pi attributes.
	// createWebServiceWS looks up each Input entry here.
	HashMap cwImappings = null;

	HashMap cwOmappings = null;

	StringBuffer delayTime = null;

	String cwDataslotName = null; // to save dataslot name

	boolean insideSaveDataslot = false;

	boolean isInValueList = false;

	boolean isInEntryMap = false;

	String cdEntryValueType = null;

	String cl = null;

	String clType = null;

	StringBuffer clSource = null;

	StringBuffer clTarget = null;

	StringBuffer clCondition = null;

	int clConditionType = -1;

	// Set only from a numeric LINK index attribute. cleanLink resets it to 0 after each link.
	int clIndex = 0;

	/**
	 * The current WFProcess object. This is set to null when parsing fails.
	 */
	WFProcess pr = null;

	// Last path segment of the resolved template path, or "" when the XML is given as text. Stored
	// on the process by createProcess.
	String xmlfilename;

	// Running sum of dataslot column sizes kept by addRecordSize. endElement checks it against
	// util.DB_RECORD_SIZE after each dataslot.
	int recordsize = 0;

	// Name of the dataslot being defined. Inside SAVEDATASLOTS cwDataslotName is used instead.
	String cd = null;

	// Dataslot named by MONITORING's eiidDataslot attribute. createDataslot compares each dataslot
	// name with it, ignoring case, and the MONITORING end handler checks it for
	// "@PROCESS_INSTANCE_ID".
	String monitorId = null;

	StringBuffer cdType = null;

	StringBuffer cdValue = null;

	// Texts of the VALUE elements inside VALUES, kept in document order with null for an empty
	// VALUE. Positions match cdObjectDSParamType for OBJECT dataslots.
	Vector cdValueList = null;

	StringBuffer cdValueElement = null;

	StringBuffer cdSize = null;

	String cdPrecision = null;

	String cdScale = null;

	String cdGlobal = null;

	StringBuffer cdChoices = null;

	StringBuffer cdAppendWith = null;

	StringBuffer cdMultiLine = null;

	StringBuffer cdIsPublic = null;

	String cdRequired = null;

	// Key to value strings from ENTRY attributes of a MAP dataslot, in document order.
	// convertMapValues may turn the values into typed objects.
	Map cdEntryMap = null;

	// Type attribute of each VALUE in an OBJECT dataslot, for example "java.lang.Integer" or
	// "GlobalDS". It gives the constructor argument types.
	Vector cdObjectDSParamType = null;

	// Number of VALUE entries typed "GlobalDS". createObjectDS sizes the global name and index
	// arrays with it.
	int cdObjGlobalDSCount = 0;

	// Default documents of a DOCUMENT dataslot. Each non-blank DATAVALUE moves into it when the
	// tag closes.
	ArrayList cdDocList = null;

	// SQL maps of the current OBJECT dataslot. Each INSERT, SELECT, UPDATE or DELETE adds one when
	// it closes.
	ObjectSqlMap cdObjSqlMap = null;

	SqlQueryMap cdSqlQueryMap = null;

	boolean inDataSlotSqlMap = false;

	boolean inDataSlotSqlMapParamsTag = false;

	boolean inDataSlotSqlMapInsertTag = false;

	StringBuffer cdBizManageAccess = null;

	String cdLabel = null;

	StringBuffer cdBizSiteAccess = null;

	String cdStorageType = null;

	String cdSqlId = null;

	// index columns of data slots
	TreeMap<Integer, String> dsIndexCols = null;

	boolean isInIndexElement = false;

	// One entry per INDEX element plus one for the monitor id dataslot. updateProcess validates
	// the entries, and generateIndexNames names them.
	private List<DataSlotTableIndex> dsTableIndexData = null;

	// Template id passed to the WFProcess constructor.
	long ptid = -1;

	StringBuffer taEmailIDs = null;

	StringBuffer taCCTo = null;

	StringBuffer taBCCTo = null;

	StringBuffer taSubject = null;

	StringBuffer taContent = null;

	StringBuffer taCharSet = null;

	// Code type of the current overdue SCRIPT. The SCRIPT end handler resets it to -1 after
	// deciding whether the script becomes an action.
	int executableScriptType = -1;

	// True between ONOVERDUE and its end tag. It sends DURATION, PRIORITY and PERFORMER text to
	// the timer action buffers instead of the workstep buffers.
	boolean isInOverDue = false;

	// Number of times the current ONOVERDUE escalation is added. It is reset to 1 when ONOVERDUE
	// closes.
	int repeatTimes = 1;

	// Actions gathered for the ONOVERDUE being read. A new object is made at each ONOVERDUE start.
	TimerAction actionList = null;

	StringBuffer actionReassign = null;

	StringBuffer actionDuration = null;

	StringBuffer actionExtendDuration = null;

	StringBuffer actionPriority = null;

	StringBuffer actionMakeAvailable = null;

	StringBuffer actionPerformer = null;

	StringBuffer actionScript = null;

	boolean isInAtomicWS = false;

	boolean isInWorkStep = false;

	boolean isInExclude = false;

	boolean isInVote = false;

	boolean isInVoteChoices = false;

	boolean isInMilestones = false;

	boolean isInSimulation = false;

	// While true, characters ignores text. SIMULATION and HEATMAP set it and their end tags clear
	// it.
	boolean skipEvent = false;

	// For Message Events
	boolean inMessageSubscription = false;

	// Messages the current subscriber step waits for. A new list is made at each ONMESSAGE,
	// setWSData attaches it to the workstep, and cleanWS sets it to null.
	MessageSubscriptionList messageSubscriptionList;

	String waitForMessages = "ANY"; // Default ANY. Replaced by the waitFor attribute on each ONMESSAGE, which may leave it null.

	// True only when ONMESSAGE's waitFor attribute is "ALL", ignoring case.
	boolean waitForAll = false;

	StringBuffer messageHandler;

	/**
	 * this object contains information like message name, count, correlation attributes,
	 * properties, copy dataslots etc.
	 */
	MessageSubscription msgSubscr;

	String messageName;

	int messageCount = 1;

	String correlationName;

	// PROPERTY name and value pairs of the current MESSAGECORRELATION. It is replaced at each
	// MESSAGECORRELATION start.
	List correlationMapping = new ArrayList();

	String propName;

	StringBuffer propValue;

	StringBuffer copyFrom;

	String copyTo;

	StringBuffer channelName;

	boolean inPublisher = false;

	// COPY_FROM and COPY_TO maps built by each COPY end. A subscriber step gives the list to its
	// MessageSubscription and a publisher step to WFMessagePublisherWS.
	List messageMapping = new ArrayList();

	// XML fragment rebuilt from the EXCLUDEPERFORMERS tags and passed as text to
	// setExcludedPerformer.
	StringBuffer excludedPerformer = new StringBuffer();

	// -1 means no vote. createAtomic builds a voting workstep only when this is positive.
	int voteCount = -1;

	int voteCountType = 1;

	String voteDSName = null;

	String voteResultDSName = null;

	String voteChoiceListDS = null;

	// Choices from VOTECHOICE value attributes. createVoteWS adds the VOTECHOICES list dataslot
	// name to it when one is given.
	ArrayList voteChoices = new ArrayList();

	// Earlier workstep ids by workstep name. It is set only by the five-argument constructor, and
	// addWorkstep reuses an id found here.
	HashMap wsNameIDMap = null;

	// Passed to the WFProcess constructor with ptid.
	long wsSeqId = 0;

	String subProcessCount = null;

	// One map per SUBPROCESS element, holding SUBPROCESSNAME, SUBPROCESSCOUNT and SUBPROCESSALIAS,
	// read by addSubProcessMetaData.
	ArrayList subProcessData = new ArrayList();

	// Indexed attribute of the latest DATAINPUT or DATAOUTPUT. It is copied into each
	// DataSlotMapping built when that tag closes.
	boolean isSlotIndexed = false;

	String subProcessAlias = null;

	// DataSlotMapping objects from DATAINPUT, given to every subprocess metadata entry of a nested
	// workstep.
	ArrayList inputSlotsMapping = new ArrayList();

	ArrayList outputSlotsMapping = new ArrayList();

	String applicationName = null;

	String applicationDesc = null;

	/** true if inside "APPLICATION" tags */
	boolean isInApplication = false;

	/**
	 * set to true if Collaboration node is set to true
	 */
	boolean collaborationEnabled = false;

	/** list of "COLLABORATOR" */
	List<Map> collaborators = new ArrayList<Map>();

	String collaborator = null;

	String collaboratorType = null;

	boolean isInCollaboration = false;

	boolean onActivation = false;

	boolean onCompletion = false;

	boolean onError = false;

	String alertName = null;

	StringBuffer alertSeverity = null;

	StringBuffer alertMessage = null;

	String alertConditionType = null;

	StringBuffer alertCondition = null;

	StringBuffer alertDescription = null;

	String alertDeliveryType = null;

	String alertRecipientType = null;

	StringBuffer alertRecipient = null;

	String wsAlertName = null;

	/**
	 * Only alert names like email and script are stored in this list
	 */
	ArrayList<String> sendAlertList = new ArrayList<String>();

	/** this is used to store the sms alert name */
	Set<String> smsAlertNames = new HashSet<String>();

	/** store the details of all the alerts defined in the workflow */
	List<HashMap<String, Object>> alertList = new ArrayList<HashMap<String, Object>>();

	/**
	 * this is list is used to store list of all the alerts (email, sms, script)
	 * that need to be delivered
	 */
	List<HashMap<String, String>> alertDeliveryList = new ArrayList<HashMap<String, String>>();

	/**
	 * Contains the list of alerts that need to be sent at various events in the
	 * workflow (workstep, node)
	 */
	ConcurrentHashMap<Integer, ArrayList<String>> workstepAlertMap = new ConcurrentHashMap<Integer, ArrayList<String>>();

	/*
	 * Inline block tasks
	 */
	Map<String, InlineBlockData> inlineBlockMap = new HashMap<String, InlineBlockData>();

	// Names of the inline blocks now open, innermost on top. The stack being non-empty is what
	// isInlineBlock tests, so PROCESS tags inside a block do not create or finish the process.
	Stack<String> inlineBlockNameStack = new Stack<String>();

	// Workstep-level settings of an inline block, saved when the block's nested PROCESS opens.
	// They are saved before cleanWS clears the fields for the block's inner steps, and
	// setInternalState restores them to the block workstep.
	class InlineBlockData {
		String inlineBlockName = null;

		String blockStartName = null;

		/**
		 * Saved Skipcondition buffer. The field name differs in case from the outer field
		 * Skipcondition.
		 */
		StringBuffer SkipCondition = null;

		int SkipconditionType = -1;

		StringBuffer ActivateAt = null;

		StringBuffer ActivateAfter = null;

		StringBuffer Precondition = null;

		int PreconditionType = -1;

		StringBuffer PreFunction = null;

		int PreFunctionType = -1;

		StringBuffer Duration = null;

		StringBuffer Priority = null;

		StringBuffer PostFunction = null;

		int PostFunctionType = -1;

		StringBuffer loopCondition = null;

		int loopConditionType = -1;

		String loopConditionCounterDS = null;

		/**
		 * A block is named by its INLINEBLOCK name attribute. blockStartName is filled later by
		 * createBlockStart.
		 */
		public InlineBlockData(String name) {
			inlineBlockName = name;
		}
	}

	public static final String ESTIMATEDDURATION = "ESTIMATEDDURATION";

	public static final String ESTIMATEDCOST = "ESTIMATEDCOST";

	public static final String AUTHOR = "AUTHOR";

	public static final String VERSION = "VERSION";

	public static final String TIMECREATED = "TIMECREATED";

	public static final String DESCRIPTION = "DESCRIPTION";

	public static final String CATEGORY = "CATEGORY";

	public static final String PROCESS = "PROCESS";

	public static final String GROUP = "GROUP";

	public static final String MANAGER = "MANAGER";

	public static final String ATOMICTYPE = "ATOMICTYPE";

	public static final String TYPE = "TYPE";

	public static final String CONNECTORTYPE = "CONNECTORTYPE";

	public static final String ATOMIC = "ATOMIC";

	public static final String MONITORSTEP = "MONITORSTEP";

	public static final String EXTERNAL = "EXTERNAL";

	public static final String PERFORMER = "PERFORMER";

	public static final String DEFAULTPERFORMER = "DEFAULTPERFORMER";

	public static final String ENDPOINT = "ENDPOINT";

	public static final String PERFORMBY = "PERFORMBY";

	public static final String PERFORMEDBY = "PERFORMEDBY";

	public static final String ROLE = "ROLE";

	public static final String ACTIVATEON = "ACTIVATEON";

	public static final String ACTIVATEAFTER = "ACTIVATEAFTER";

	public static final String PERFORMINGAPP = "PERFORMINGAPP";

	public static final String PRECONDITION = "PRECONDITION";

	public static final String SKIPCONDITION = "SKIPCONDITION";

	public static final String POSITIONX = "POSITIONX";

	public static final String POSITIONY = "POSITIONY";

	public static final String DURATION = "DURATION";

	public static final String INSTRUCTION = "INSTRUCTION";

	public static final String DATAINPUT = "DATAINPUT";

	public static final String DATAOUTPUT = "DATAOUTPUT";

	public static final String MULTIPLERUN = "MULTIPLERUN";

	public static final String EMAILSUPPORT = "EMAILSUPPORT";

	public static final String MILESTONE = "MILESTONE";

	public static final String PRIORITY = "PRIORITY";

	public static final String CLOSEDCONNECTION = "CLOSEDCONNECTION";

	public static final String SUBPROCESS = "SUBPROCESS";

	public static final String PREFUNCTION = "PREFUNCTION";

	public static final String POSTFUNCTION = "POSTFUNCTION";

	public static final String ROLLBACKPOINT = "ROLLBACKPOINT";

	public static final String REACTIVATEWORKSTEP = "REACTIVATEWORKSTEP";

	public static final String COMPFUNCTION = "COMPFUNCTION";

	public static final String MESSAGEHANDLER = "MESSAGEHANDLER";

	public static final String COPY = "COPY";

	public static final String MESSAGECHANNEL = "MESSAGECHANNEL";

	public static final String PROPERTY = "PROPERTY";

	public static final String TXREQUIRED = "TXREQUIRED";

	public static final String INLINEEXECUTION = "INLINEEXECUTION";

	public static final String ADAPTERTYPE_2 = "ADAPTERTYPE";

	public static final String DELAYTIME = "DELAYTIME";

	public static final String SOURCE = "SOURCE";

	public static final String TARGET = "TARGET";

	public static final String CONDITION = "CONDITION";

	public static final String DATATYPE = "DATATYPE";

	public static final String DATAVALUE = "DATAVALUE";

	public static final String DATASIZE = "DATASIZE";

	public static final String CHOICES = "CHOICES";

	public static final String MULTILINE = "MULTILINE";

	public static final String APPENDWITH = "APPENDWITH";

	public static final String ISPUBLIC = "ISPUBLIC";

	public static final String BIZMANAGEACCESSFLAG = "BIZMANAGEACCESSFLAG";

	public static final String VALUE = "VALUE";

	public static final String REASSIGN = "REASSIGN";

	public static final String EXTENDDURATION = "EXTENDDURATION";

	public static final String MAKEAVAILABLE = "MAKEAVAILABLE";

	public static final String CHANGEPERFORMER = "CHANGEPERFORMER";

	public static final String TO = "TO";

	public static final String CC = "CC";

	public static final String BCC = "BCC";

	public static final String SUBJECT = "SUBJECT";

	public static final String BODY = "BODY";

	public static final String CHARSET = "CHARSET";

	public static final String SCRIPT = "SCRIPT";

	public static final String BIZSITEACCESSFLAG = "BIZSITEACCESSFLAG";

	public static final String ALERTSEVERITY = "ALERTSEVERITY";

	public static final String ALERTMESSAGE = "ALERTMESSAGE";

	public static final String ALERTCONDITION = "ALERTCONDITION";

	public static final String ALERTDESCRIPTION = "ALERTDESCRIPTION";

	public static final String ALERTRECIPIENT = "ALERTRECIPIENT";

	static transient boolean DEBUG = false;

	static final String WEBSERVICEWS = "WEBSERVICEWS";

	static final String WEBSERVICE = "WEBSERVICE";

	// Parses with no earlier workstep id map and a workstep sequence id of 0.
	public WFimportProcess(String xmlFile, int processtype, long ptid)
			throws Exception {
		this(xmlFile, processtype, ptid, null, 0);
	}

	// Parses either a file path, read as UTF-8, or in-memory XML text with this object as content
	// handler. Only the file stream is closed in finally, since the byte array stream holds no
	// resource.
	private void invokeParse(String xml, boolean isFile) throws Exception {
		InputSource is = null;
		InputStream stream = null;
		try {
		if (isFile) {
			stream = new FileInputStream(xml);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(stream, SBMConstants.self().UTF8));
			is = new InputSource(bufferedReader);
		} else {
			InputStream inputStream = new ByteArrayInputStream(xml
					.getBytes(SBMConstants.self().UTF8));
			is = new InputSource(inputStream);
		}
		// The reader comes from SBMUtil with the parser class named by BLUtil.getParserClass.
		XMLReader xmlReader = SBMUtil.self()
				.getProcessTemplateReader(BLUtil.getParserClass(),
						BLControl.logger);

		if (BLControl.util.DEBUG_CREATE)
			BLControl.logger.debugKey("BizLogic_ERR_3560",
					new Object[] { xmlReader.getClass().getName() });

		// Every SAX callback of this parse goes to this object, so each instance parses once.
		xmlReader.setContentHandler(this);

		// Neither branch above gives the source a system id, so this sets it to "".
		if (is.getSystemId() == null) {
			is.setSystemId("");
		}

		xmlReader.parse(is);
		} finally {
			if (stream != null)
				stream.close();
		}

	}

	// main constructor
	public WFimportProcess(String xmlFile, int processtype, long ptid,
			HashMap wsNameIDMap, long wsSeqId) throws Exception {
		// BLConstants.single() is called first so that BLConstants is set up before any callback
		// asks for its reserved process names.
		BLConstants.single();
		this.processtype = processtype;
		this.ptid = ptid;
		xmlfilename = "";
		// Earlier ids are kept only when a map is given. Otherwise wsNameIDMap stays null and
		// addWorkstep uses 0 as the old id.
		if (wsNameIDMap != null) {
			this.wsNameIDMap = wsNameIDMap;
			this.wsSeqId = wsSeqId;
		}
		try {
			// Text with no line feed is taken as a template file name, and anything else as the
			// XML itself. So XML written on one line would be treated as a file name.
			if (xmlFile.indexOf("\n") == -1) {
				if (!SBMUtil.isValidXMLFileName(xmlFile)) {
					pr = null;
					throw new BizLogicException("BizLogic_ERR_626",
							"WFimportProcess.WFimportProcess");
				}

				// For a resolved path such as "a/b/Approval.xml" the name kept is "Approval.xml".
				// A path with no "/" gives lastIndexOf -1 and keeps the whole path.
				String fn = BLUtil.getPTXMLFilePath(xmlFile);
				int index = fn.lastIndexOf("/");
				xmlfilename = fn.substring(index + 1);
				invokeParse(fn, true);
			} else {
				invokeParse(xmlFile, false);
			}
			// These steps run only after the whole document is parsed, because setProcessType
			// needs to know whether any workstep was a monitor step. If no PROCESS element was
			// read, pr is null and the failure goes to the catch below.
			setProcessType(pr);
			pr.setStatus(consts.WF_STATUS_ACTIVE);
			pr.setRecordSize(recordsize);
			BLControl.logger.debugKey("BizLogic_ERR_202", new Object[] {
					xmlfilename, Integer.valueOf(recordsize) });
		} catch (Exception ex) {
			// Any failure leaves pr null before it is rethrown, so a caller never gets a partly
			// built process.
			pr = null;
			throw ex;
		} finally {
			// Runs on success and on failure, so consts is unusable after construction.
			consts = null;
		}
	}

	// Overdue action names kept on an inline block workstep. getAndLogInvalidActions warns about
	// and removes all others.
	private static final List<String> VALID_ACTIONS = new ArrayList<String>(
			Arrays.asList(new String[] { "EMAIL_NOTIFY", "EXTEND_DURATION",
					"EXEC_JS", "SET_PRIORITY" }));

	// These strings name expression types. getIntExprType matches the same text, ignoring case:
	// "bizlogic" gives 200, "javascript" and "javascript:function" give 201, "java" and
	// "java:expression" give 203, and "java:function" gives 205.
	public static final String BL_EXPRESSION_TYPE = "bizlogic";

	public static final String JAVA_TYPE = "java";

	public static final String JS_TYPE = "javascript";

	public static final String JAVA_EXPRESSION_TYPE = "java:expression";

	public static final String JAVA_FUNCTION_TYPE = "java:function";

	public static final String JS_FUNCTION_TYPE = "javascript:function";

	// True inside RESOURCES. A RESOURCE element is handled only inside this group.
	boolean isInResources = false;

	String resName, resUnit, resCost, resThreshold, resType;

	// One map per RESOURCE. The RESOURCES end tag hands the list to the process.
	List<Map<String, Object>> resourceList = new ArrayList<Map<String, Object>>();

	// Together these track ATTRIBUTES, ATTRIBUTE and the PROCESSTYPE attribute, so only the VALUE
	// inside a PROCESSTYPE attribute fills processTypeVal.
	boolean inAttributesGroupTag = false, inAttributeTag = false,
			inProcessTypeAttribute = false;

	StringBuffer processTypeVal = null;

	/* indicate the presence of monitorId data slot in process */
	boolean hasMonitorIdDataSlot = false;

	boolean hasMonitorStep = false;

	boolean waitForActivateEvent = false;

	// Persistence config of the OBJECT dataslot being built. It is reset at each DATASLOT start
	// and by cleanDataslot.
	ExtBOConfig persistConfig = null;

	// Primary key attribute to dataslot name pairs from KEY elements. When it is non-null,
	// createObjectDS builds a persistence config.
	Map<String, String> pkAttrMap = null;

	// CRUD operation names read from OPERATION elements, keyed by the CRUDType parsed from their
	// type attribute.
	Map<CRUDType, String> extPersistenceServiceOperations = null;

	String persistenceUnitApp = null;

	String serviceName = null;

	String boClassName = null;

	String providerType = null;

	String transaction = null;

  // Tests the element name against a long else-if chain, ignoring case, and the first match wins.
  // So earlier branches hide later ones with the same name. Each branch records attributes and
  // flags for later text and end-tag handling. lastElement is set at the end for every branch.
  @Override
  public void startElement(String uri, String name, String qName, Attributes attr)
  {
    try
    {
      // Only the outer PROCESS starts a new WFProcess. A PROCESS inside an inline block goes to
      // the next branch.
      if (("PROCESS".equalsIgnoreCase(name)) &&
          !isInlineBlock())
      { /* Processname */
        cp = getAttribute("Name", attr); // process name
        lastObject = "PROCESS";
        createProcess();
      }
      else if (("PROCESS".equalsIgnoreCase(name)) &&
               isInlineBlock())
      {
    	// A PROCESS inside an inline block ends the block's own settings. Those read so far are
    	// saved into the open block's data, then cleanWS clears them so the block's inner
    	// worksteps do not inherit them.
    	InlineBlockData blockData = getCurrentBlockData();  
    	blockData.SkipconditionType = SkipconditionType;
    	blockData.SkipCondition = Skipcondition;
    	blockData.ActivateAt = ActivateAt;
		blockData.ActivateAfter = ActivateAfter;
		blockData.PreconditionType = PreconditionType;
		blockData.Precondition = Precondition;
		blockData.PreFunction = PreFunction;
		blockData.PreFunctionType = PreFunctionType;
		blockData.Duration = Duration;
		blockData.Priority = Priority;
		blockData.PostFunction = PostFunction;
		blockData.PostFunctionType = PostFunctionType;
		blockData.loopCondition = loopCondition;
	    blockData.loopConditionType = loopConditionType;
	    blockData.loopConditionCounterDS = loopConditionCounterDS;
	    cleanWS();
      }
      else if ("DESCRIPTION".equalsIgnoreCase(name))
      {
        // InElement stays true only for a DESCRIPTION with no lang attribute. With lang, the last
        // branch clears it and the description text is not collected.
        InElement = true;
        isInDescription = true;
        String lang = getAttribute("lang", attr);
        if (lang == null)
        {
          lastElement = name.toUpperCase();
        }
        else if (lang != null && !isInDescription)
        {
          lastElement = name.toUpperCase();
        }
        else
        {
          InElement = false;
        }
      }
      else if ("APPLICATION".equalsIgnoreCase(name))
      {
        // Records the application name, which updateProcess sets on the process when it is
        // non-empty.
        lastObject = "APPLICATION";
        InElement = true;
        isInApplication = true;
        applicationName = getAttribute("name", attr);
      }
      else if ("ATTRIBUTES".equalsIgnoreCase(name))
      {
        lastObject = "ATTRIBUTES";
        inAttributesGroupTag = true;
      }
      else if (inAttributesGroupTag && "ATTRIBUTE".equalsIgnoreCase(name))
      {
        // Only an ATTRIBUTE named PROCESSTYPE opens the VALUE branch below. Its text decides the
        // process type when ATTRIBUTE closes.
        lastObject = "ATTRIBUTE";
        inAttributeTag = true;
        
        String nameAttr = getAttribute("name", attr);
        if(nameAttr != null && "PROCESSTYPE".equalsIgnoreCase(nameAttr))
        {
        	inProcessTypeAttribute = true;
        }
      }
      else if (inAttributeTag && inProcessTypeAttribute && "VALUE".equalsIgnoreCase(name))
      {
    	// Text is gathered into processTypeVal by forTimerAction, the last handler characters
    	// tries.
    	lastElement = "VALUE";
        InElement = true;
      }
      else if ("MONITORING".equalsIgnoreCase(name))
      {
        // The eiidDataslot value is matched against dataslot names later, or against
        // "@PROCESS_INSTANCE_ID" when MONITORING closes.
        lastObject = "MONITORING";
        monitorId = getAttribute("eiidDataslot", attr);
      }
      else if ("RESOURCES".equalsIgnoreCase(name))
      {
        // Opens the resource group so that RESOURCE elements are read.
        lastObject = "RESOURCES";
        isInResources = true;
      }
      else if (isInResources && "RESOURCE".equalsIgnoreCase(name))
      {
        // resource attributes
        resName = getAttribute("name", attr);
        // All attributes are kept as text until RESOURCE closes. createResource checks the name
        // and parses the numbers at that point.
        resUnit = getAttribute("unit", attr);
        resCost = getAttribute("costPerUnit", attr);
        resThreshold = getAttribute("threshold", attr);
        resType = getAttribute("type", attr);
      }
      else if ("ATOMICWS".equalsIgnoreCase(name))
      { /* Atomic workstep. */
        // isInAtomicWS gates VOTE, the excluded performer tags and the overdue actions that only
        // atomic steps allow.
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "ATOMIC";
        isInAtomicWS = true;
      }
      // ---------------- inline blocks ----------------
      else if ("INLINEBLOCK".equalsIgnoreCase(name))
      { /* Inlined block. */
        // Pushes the block name and a new data holder. Until the end tag, PROCESS tags count as
        // nested and worksteps get this block's name.
        String blockName = getAttribute("name", attr); // parallel block name
     	InlineBlockData blockData = new InlineBlockData (blockName);
		storeCurrentBlockData(blockName, blockData);
		lastObject = "INLINEBLOCK";
      }
      else if("BLOCKSTART".equalsIgnoreCase(name))
      {
    	  // Only the name is recorded. createBlockStart links it to the open inline block when the
    	  // tag closes.
    	  cw = getAttribute("name", attr);		  	  
      }
      else if("BLOCKEND".equalsIgnoreCase(name))
      {
    	  cw = getAttribute("name", attr);
      }
      else if ("EXCLUDEPERFORMERS".equalsIgnoreCase(name))
      {
    	// Starts an XML fragment. For example, a PERFORMEROF with lastperformer "true" and name
    	// "Review" adds the element PERFORMEROF with both attributes, and the end tag closes the
    	// fragment.
    	isInExclude = true;
        excludedPerformer.append("<EXCLUDEPERFORMERS>");
      }
      else if(isInAtomicWS && isInExclude)
      {
        // Every element inside an excluded performer list of an atomic step lands here, so a
        // PERFORMER here never reaches the web service PERFORMER branch. Only PERFORMEROF and
        // PERFORMER add markup, and blank attributes are left out.
        String tmp;
		if ("PERFORMEROF".equalsIgnoreCase(name))
		{
          excludedPerformer.append("<").append(name.toUpperCase());
		  tmp = getAttribute("lastperformer", attr);
		  if ((tmp != null) && (tmp.trim().length() > 0))
		  {
	        excludedPerformer.append(" lastperformer=\"").append(tmp).append("\"");
		  }
	      tmp = getAttribute("name", attr);
		  if ((tmp != null) && (tmp.trim().length() > 0))
		  {
	        excludedPerformer.append(" name=\"").append(tmp).append("\"");
		  }
	      excludedPerformer.append(" />");
		}
		else if ("PERFORMER".equalsIgnoreCase(name))
		{
    	  excludedPerformer.append("<").append(name.toUpperCase());
	      tmp = getAttribute("name", attr);
		  if ((tmp != null) && (tmp.trim().length() > 0))
		  {
	        excludedPerformer.append(" name=\"").append(tmp).append("\"");
		  }
	      excludedPerformer.append(" />");
		}
      }
      else if ("VOTE".equalsIgnoreCase(name))
      {
    	// A vote is allowed only in an atomic step whose TYPE text is ACTIVITY, so TYPE must come
    	// before VOTE inside the step.
    	if(!isInAtomicWS || !"ACTIVITY".equalsIgnoreCase(Type.toString()))
    	  throw new BizLogicException("BizLogic_ERR_6027", "WFimportProcess:startElement", new Object []{cw,cp});
        /* vote exists for activities */
        voteCountType = getIntVotecountType(getAttribute("type", attr));
        // A missing or blank value leaves voteCount at -1, so no vote is built. "3" gives 3, while
        // "0", "-2" or "abc" raise BizLogic_ERR_6015.
        String count = getAttribute("value", attr);
        if(count !=null && !count.trim().isEmpty())
        {
	        try
	        {
	          voteCount = Integer.parseInt(count);
	        }
	        catch(NumberFormatException nfe)
	        {
	          throw new BizLogicException("BizLogic_ERR_6015", "WFimportProcess:startElement", new Object []{cp,cw,count});
	        }
	        if(voteCount <= 0)
	          throw new BizLogicException("BizLogic_ERR_6015", "WFimportProcess:startElement", new Object []{cp,cw,voteCount});
        }
        isInVote = true;
      }
      else if (isInVote && "VOTECHOICES".equalsIgnoreCase(name))
      { /* vote exists for activities */
        // A list attribute names a dataslot that holds the choices. Any VOTECHOICE that follows is
        // then rejected.
        voteChoiceListDS = getAttribute("list", attr);
        isInVoteChoices = true;
      }
      else if (isInVote && "VOTERESULT".equalsIgnoreCase(name))
      {
        // The majority dataslot is required later by createAtomic whenever voteCount is positive.
        voteDSName = getAttribute("majority", attr);
        voteResultDSName = getAttribute("list", attr); 
      }
      else if (isInVoteChoices && "VOTECHOICE".equalsIgnoreCase(name))
      {
        // Listed choices and a choice dataslot cannot be mixed.
        if(voteChoiceListDS != null && !voteChoiceListDS.trim().isEmpty())
          throw new BizLogicException("BizLogic_ERR_6004", "WFimportProcess:startElement", new Object []{cp,cw,voteChoiceListDS});
        
        String choice = getAttribute("value", attr);
        if(choice !=null && !choice.trim().isEmpty())
        	voteChoices.add(choice);
      }
      else if ("COLLABORATION".equalsIgnoreCase(name))
      {
        // Opens the collaboration group so that COLLABFUNCTION and COLLABORATOR are read.
        isInCollaboration = true;
      }
      else if (isInCollaboration && "COLLABFUNCTION".equalsIgnoreCase(name))
      {
    	collaboratorType =  getAttribute("type", attr);
    	
    	// Only a Task collaboration function sets the flag. A missing enabled attribute parses as
    	// false.
    	if("Task".equalsIgnoreCase(collaboratorType))
    	{
    		collaborationEnabled = Boolean.valueOf(getAttribute("enabled", attr));
    	}
      }
      else if (isInCollaboration && "COLLABORATOR".equalsIgnoreCase(name))
      {
        // Each collaborator becomes a map with its name and type code 1, added to the list that
        // createAtomic passes to the workstep.
        collaborator = getAttribute("name", attr);
        Map<String,Object> collaboratorInfo = new HashMap<String,Object>();
        collaboratorInfo.put("COLLABORATOR", collaborator);

        // every collaborator is treated as a task collaborator
        collaboratorType = "Task";
        if("Task".equalsIgnoreCase(collaboratorType))
        {
        	collaboratorInfo.put("COLLABORATOR_TYPE", 1);
        }
        else if("Process".equalsIgnoreCase(collaboratorType))
        {
        	collaboratorInfo.put("COLLABORATOR_TYPE", 2);
        }
        else
        {
        	throw new BizLogicException("BizLogic_ERR_3637", "WFimportProcess.startEle", new Object[]{collaborator, cw, cp});
        }
        
        collaborators.add(collaboratorInfo);
      }
      else if ("EXTERNALWS".equalsIgnoreCase(name))
      { /* External workstep. */
        // Whether the adapter is managed is checked against the monitor step setting in
        // createExternal.
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        managedAdapter = getAttribute("managed", attr);
        lastObject = "EXTERNAL";
        isInWorkStep = true;
      }
      else if ("NESTEDWS".equalsIgnoreCase(name))
      { /* Nested workstep. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "NESTED";
        isInWorkStep = true;
      }
      else if (name.equalsIgnoreCase("WEBSERVICEWS"))
      { /* webservice process. */
        // Sets lastObject to WEBSERVICE so that the parameter and PERFORMER tags that follow fill
        // the web service fields.
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "WEBSERVICE";
        isInWorkStep = true;
      }
      else if ("WEBSERVICEPARAMETER".equalsIgnoreCase(name))
      { /* webservice process. */
        // Applies only inside a web service step. A pi attribute adds an input mapping, for
        // example ds "amount" with pi "Amount" maps amount to Amount. Without pi, a po attribute
        // adds an output mapping. A mapping without ds is dropped.
        if (lastObject.equals("WEBSERVICE"))
        {
          String cwParts = getAttribute("pi", attr); // workstep input
          String cwDSName = getAttribute("ds", attr); // dataslot name
          if (cwImappings == null)
            cwImappings = new HashMap();
          if (cwOmappings == null)
            cwOmappings = new HashMap();
          if (cwParts != null)
          {
            if (cwDSName != null)
              cwImappings.put(cwDSName, cwParts);
          }
          else
          {
            cwParts = getAttribute("po", attr); // workstep output
            if (cwParts != null)
            {
              if (cwDSName != null)
                cwOmappings.put(cwDSName, cwParts);
            }
          }
        }
      }
      else if ("PERFORMER".equalsIgnoreCase(name))
      { /* webservice performer */
        // Inside a web service step the WSDL, service and operation come from attributes. Any text
        // is still gathered by characters into Performer, or into actionPerformer inside
        // ONOVERDUE.
        if (lastObject.equals("WEBSERVICE"))
        {
          cwWebWSDL = getAttribute("wsdl", attr); // workstep wsdl
          cwWebService = getAttribute("service", attr); // workstep service
          cwWebOperation = getAttribute("operation", attr); // workstep operation
        }
        InElement = true;
      }
      else if ("ENDPOINT".equalsIgnoreCase(name))
      {
        InElement = true;
      }
      else if ("MESSAGESUBSCRIBERWS".equalsIgnoreCase(name))
      { /* Message subscriber  step. */
        // Sets the subscription flag before ONMESSAGE. cleanWS clears it again after
        // createMessageSubscriber.
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "MESSAGESUBSCRIBER";
        inMessageSubscription = true;
      }
      else if ("MESSAGEPUBLISHERWS".equalsIgnoreCase(name))
      { /* Message publisher  step. */
        // inPublisher lets MESSAGE record the message name passed to WFMessagePublisherWS.
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "MESSAGE_PUBLISHER";
        inPublisher = true;
      }
      // ---------------- Special Steps Start ----------------
      else if ("DELAYWS".equalsIgnoreCase(name))
      { /* Delay  step. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "DELAY";
      }
      else if ("CONNECTORWS".equalsIgnoreCase(name))
      { /* connector  step. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "CONNECTOR";
      }
      else if ("CONNECTORTYPE".equalsIgnoreCase(name))
      { /* connector  step. */
        // The exclusive attribute is used only when the connector turns out to be a DECISIONSPLIT.
        cwExclusive = getAttribute("exclusive", attr); 
        InElement = true;
      }
      // ---------------- Special Steps End ----------------
      else if (!isInOverDue && !isInSimulation && "DURATION".equals(name.toUpperCase()))
      { /* Duration */
        // A value attribute gives the duration in seconds directly, for example "3600". Without it
        // the text is gathered into Duration, where setDuration may treat it as a mapped
        // parameter. A non-numeric value fails in Long.parseLong and is wrapped as
        // BizLogic_ERR_1648.
        String dur = getAttribute("value", attr); 
        if(dur != null)
        	durationInSeconds = Long.parseLong(dur);
        else
        	InElement = true;
      }
      else if ("PRECONDITION".equalsIgnoreCase(name))
      { /* Precondition */
        // The buffer is reset so that a second PRECONDITION replaces the first. An unknown type
        // gives -1, which setPreConditionType ignores.
        PreconditionType = getIntExprType(getAttribute("type", attr));
        lastObject = "PRECONDITION";
        InElement = true;
        Precondition = null;
      }
      else if ("PREFUNCTION".equalsIgnoreCase(name))
      { /* Prefunction */
        // Defaults to 201 so that addScript always has a code type to pass with the function.
        PreFunctionType = getIntExprType(getAttribute("type", attr));
        if (PreFunctionType == -1)
          PreFunctionType = 201;
        lastObject = "PREFUNCTION";
        InElement = true;
        PreFunction = null;
      }
      else if ("COMPFUNCTION".equalsIgnoreCase(name))
      { /* Compfunction */
        // Same defaulting as PREFUNCTION, for the compensation function.
        cwCompFunctionType = getIntExprType(getAttribute("type", attr));
        if (cwCompFunctionType == -1)
          cwCompFunctionType = 201;
        lastObject = "COMPFUNCTION";
        InElement = true;
        cwCompFunction = null;
      }
      else if ("POSTFUNCTION".equalsIgnoreCase(name))
      { /* Postfunction */
        // Same defaulting as PREFUNCTION, for the post function.
        PostFunctionType = getIntExprType(getAttribute("type", attr));
        if (PostFunctionType == -1)
          PostFunctionType = 201;
        lastObject = "POSTFUNCTION";
        InElement = true;
        PostFunction = null;
      }
      else if ("SKIPCONDITION".equalsIgnoreCase(name))
      { /* Skipcondition */
        // Unlike the functions, an unknown type stays -1 and is passed to setSkipCondition
        // unchanged.
        SkipconditionType = getIntExprType(getAttribute("type", attr));
        lastObject = "SKIPCONDITION";
        InElement = true;
        Skipcondition = null;
      }
      else if ("LOOP".equalsIgnoreCase(name))
      { /* Loop */
        // inLoopCondition sends the next CONDITION to loopCondition instead of the link condition.
        // It is cleared when LOOP closes.
        lastObject = "LOOP";
        inLoopCondition = true;
      }
      else if ("LINK".equalsIgnoreCase(name))
      { /* Control links */
        // Links are built when LINK closes. SOURCE, TARGET and CONDITION text is gathered in
        // between.
        cl = getAttribute("Name", attr);
        clType = getAttribute("Type", attr);
        String index = getAttribute("index", attr);
        // A non-numeric index stops the import with BizLogic_ERR_3677. A missing one leaves
        // clIndex at 0 from cleanLink.
        if (index != null && !"".equals(index))
        {
          try
          {
            clIndex = Integer.parseInt(index);
          }
          catch (NumberFormatException nfe)
          {
            throw new BizLogicException("BizLogic_ERR_3677", "WFimportProcess:startElement", new Object[]{cp,
                cw, cl, index});
          }
        }
        lastObject = "LINK";
      }
      else if ("CONDITION".equalsIgnoreCase(name))
      { /* Condition for a control link or a loop */
        // The same element serves links and loops. The type and buffer chosen depend on whether a
        // LOOP is open.
        lastObject = "CONDITION";
        InElement = true;
        if (inLoopCondition)
        {
          loopConditionType = getIntExprType(getAttribute("type", attr));
          loopCondition = null;
        }
        else
        {
          clConditionType = getIntExprType(getAttribute("type", attr));
          clCondition = null;
        }
      }
      else if ("COUNTER".equalsIgnoreCase(name))
      {
        // The counter dataslot name is passed through BLUtil.getParameter before it is stored.
        if (inLoopCondition)
        {
          String counterDS = getAttribute("variable", attr);
          loopConditionCounterDS = BLUtil.getParameter(counterDS);
        }
      }
      else if ("ACTIVATEON".equalsIgnoreCase(name))
      { /* ActivateAt */
        // A value attribute is used as is and InElement stays false, so element text is ignored.
        // Without the attribute, text is gathered into ActivateAt.
        String activateAt = getAttribute("value", attr); 
        if(activateAt != null)
        	ActivateAt = new StringBuffer(activateAt);
        else
        	ActivateAt = null;
        if(ActivateAt == null)
          InElement = true;
      }
      else if ("ACTIVATEAFTER".equalsIgnoreCase(name))
      { /* ActivateAfter */
        // Same attribute-or-text rule as ACTIVATEON, for ActivateAfter.
        String activateAfter = getAttribute("value", attr); 
        if(activateAfter != null)
        	ActivateAfter= new StringBuffer(activateAfter);
        else
        	ActivateAfter = null;
        if(ActivateAfter == null)
          InElement = true;
      }
      else if ("ONOVERDUE".equalsIgnoreCase(name))
      { /* Timer actions */
        // A bad repeat value is only logged, and repeatTimes keeps its current value, 1 after the
        // last reset.
        String times = getAttribute("repeat", attr);
        if (times != null && !"".equals(times))
        {
          try
          {
            repeatTimes = Integer.parseInt(times);
          }
          catch (Exception ex)
          {
            BLControl.logger.errorKey("BizLogic_ERR_3514", "WFimportProcess", ex, new Object [] {pr.getName(), cw});
          }
        }
        // Each ONOVERDUE starts a new TimerAction and empties the per-action buffers, so actions
        // never carry over between escalations.
        isInOverDue = true;
        actionList = new TimerAction();
        actionReassign = null;
        actionDuration = null;
        actionExtendDuration = null;
        actionPriority = null;
        actionMakeAvailable = null;
        actionPerformer = null;
        actionScript = null;
        // sendAlertList is fresh for overdue SENDALERT names, and smsAlertNames is set to null.
        sendAlertList = new ArrayList<String>();
        smsAlertNames= null;
      }
      else if ("SCRIPT".equalsIgnoreCase(name))
      { /* Timer action script */
        // An unknown type becomes 201. At the end tag only 201 and 205 become an EXEC_JS action.
        executableScriptType = getIntExprType(getAttribute("type", attr));
        if (executableScriptType == -1)
          executableScriptType = 201;
        InElement = true;
      }
      else if ("DATASLOT".equalsIgnoreCase(name))
      {  /* dataslot */
    	// Inside SAVEDATASLOTS only the name is recorded. Otherwise a new definition starts, and
    	// its type, value and options arrive in child elements.
    	persistConfig = null;
        if (insideSaveDataslot) /* within savedataslot */
        {
          cwDataslotName = getAttribute("Name", attr);
        }
        else
        {
          cd = getAttribute("Name", attr);
          getAttribute("type", attr);
        }
        lastObject = "DATASLOT";
      }
      else if (("SQLMAP").equalsIgnoreCase(name))
      {
    	// SQL maps belong to a dataslot only when the dataslot is the current object.
    	if(("DATASLOT").equals(lastObject))
    	{
    		inDataSlotSqlMap = true;
    		cdObjSqlMap = new ObjectSqlMap();
    	}
      }
      else if (("INSERT").equalsIgnoreCase(name))
      {
    	// INSERT maps are kind 1 and have the default flag true. Only INSERT enables COPYPK,
    	// through inDataSlotSqlMapInsertTag.
    	if(inDataSlotSqlMap)
    	{
    		inDataSlotSqlMapInsertTag = true;
    		String sqlId = getAttribute("id", attr);
    		String defaultstr = getAttribute("default", attr);
    		Boolean.valueOf(defaultstr).booleanValue();
    		String parameterClass = getAttribute("parameterClass", attr);
    		cdSqlQueryMap = new SqlQueryMap(sqlId, 1, true);
    		cdSqlQueryMap.setParameterClass(parameterClass);
    	}
      }
      else if (("SELECT").equalsIgnoreCase(name))
      {
		// SELECT maps are kind 2. The default flag comes from the default attribute, and a missing
		// one parses as false.
		if(inDataSlotSqlMap)
		{
			String sqlId = getAttribute("id", attr);
		    String defaultstr = getAttribute("default", attr);
		    boolean defval = Boolean.valueOf(defaultstr).booleanValue();
		    cdSqlQueryMap = new SqlQueryMap(sqlId, 2, defval);
		}
      }
      else if (("UPDATE").equalsIgnoreCase(name))
      {
		// UPDATE maps are kind 3, with the same default flag rule as SELECT.
		if(inDataSlotSqlMap)
		{
		    String sqlId = getAttribute("id", attr);
		    String defaultstr = getAttribute("default", attr);
		    boolean defval = Boolean.valueOf(defaultstr).booleanValue();
		    cdSqlQueryMap = new SqlQueryMap(sqlId, 3, defval);
		}
      }
      else if (("DELETE").equalsIgnoreCase(name))
      {
		// DELETE maps are kind 4 and have the default flag true.
		if(inDataSlotSqlMap)
		{
			String sqlId = getAttribute("id", attr);
		    String defaultstr = getAttribute("default", attr);
		    Boolean.valueOf(defaultstr).booleanValue();
		    cdSqlQueryMap = new SqlQueryMap(sqlId, 4, true);
		}
      }
      else if (("PARAMS").equalsIgnoreCase(name))
      {
		// Parameters are accepted only inside a query being built.
		if(inDataSlotSqlMap && (cdSqlQueryMap != null))
		{
			inDataSlotSqlMapParamsTag = true;
		}
      }
      else if (("PARAM").equalsIgnoreCase(name))
      {
    	// Each PARAM adds a name, value and type to the current query.
    	if (inDataSlotSqlMapParamsTag && (cdSqlQueryMap != null))
    	{
    		String qname =  getAttribute("name", attr);
    		String type = getAttribute("type", attr);
    		String value = getAttribute("value", attr);
    		cdSqlQueryMap.addParam(qname, value, type);
    		// A value starting with "@" names a dataslot. "@orderId" records "orderId" as a mapped
    		// value name.
    		if(value != null && value.startsWith("@"))
    			cdSqlQueryMap.addMappedValueName(value.substring(1));
    	}
      }
      else if (("COPYPK").equalsIgnoreCase(name))
      {
        // Both attributes must be non-blank, or BizLogic_ERR_4655 is raised. Then the key column
        // is copied into the named dataslot.
        if (inDataSlotSqlMapInsertTag && (cdSqlQueryMap != null))
        {
          String fromColumn = getAttribute("fromColumn", attr);
          String toDataSlot = getAttribute("toDataSlot", attr);

          if ((toDataSlot == null) || (toDataSlot.trim().length() <= 0) || ((fromColumn == null) || (fromColumn.trim().length() <= 0)))
          {
            throw new BizLogicException("BizLogic_ERR_4655", "WFimportProcess:startElement", new Object[]{fromColumn, toDataSlot});
          }
          else
          {
            cdSqlQueryMap.setPKInfo(fromColumn, toDataSlot);
          }
        }
      }
      else if ("STORAGE".equalsIgnoreCase(name))
      {
    	// For DECIMAL storage, precision and scale are kept for createDecimalDS.
    	if(("DATASLOT").equals(lastObject))
    	{
    		cdStorageType = getAttribute("type", attr);
    		if("DECIMAL".equals(cdStorageType))
    		{
    			cdPrecision = getAttribute("precision", attr);
    			cdScale = getAttribute("scale", attr);
    			if (BLControl.util.DEBUG_ENGINE)
    			   BLControl.logger.debug ("Dataslot:" + cd + ", Type:" + cdType +
    					", Size:" + cdSize + ", Pre:" + cdPrecision + ", Scale:" + cdScale);
    		}
    	}
    	// lastObject stops being DATASLOT here. Tags that check for DATASLOT (VALUES, FORMAT,
    	// ACCESS, ENTRIES, SQLMAP, VALUE) act only if they come before STORAGE inside a dataslot.
    	lastObject = "STORAGE";
      }
      else if (("STORAGE").equals(lastObject) &&
          ("EXTERNALPERSISTENCE").equalsIgnoreCase(name))
      {
        // The persistence tags form a chain driven by lastObject: STORAGE, EXTERNALPERSISTENCE,
        // PRIMARYKEY, one or more KEY, SERVICE, then OPERATION elements. A tag out of this order
        // matches none of these branches.
        persistenceUnitApp   = getAttribute("persistenceUnitApp", attr); 
        providerType = getAttribute("providerType", attr);
        
        // a missing or empty provider type defaults to DXSI
        if(null == providerType || providerType.trim().length() <= 0)
        {
        	providerType = ProviderType.DXSI.name();
        }
    
        // a missing or empty transaction level defaults to NONE
        transaction = getAttribute("transaction", attr);
        if(null == transaction || transaction.trim().length() <= 0)
        {
        	transaction = TransactionLevel.NONE.name();
        }
        
        // Creating these maps is what tells createObjectDS to build a persistence config.
        pkAttrMap = new HashMap<String,String>();
        extPersistenceServiceOperations = new HashMap<CRUDType, String>();
        lastObject = "EXTERNALPERSISTENCE";
      }
      else if (("EXTERNALPERSISTENCE").equals(lastObject) && 
          ("PRIMARYKEY").equalsIgnoreCase(name))
      {
        lastObject = "PRIMARYKEY";
      }
      else if (("PRIMARYKEY").equals(lastObject) && 
          ("KEY").equalsIgnoreCase(name))
      {
        // Each KEY maps a business object attribute to the dataslot holding its value. lastObject
        // stays PRIMARYKEY so further KEY elements or SERVICE may follow.
        String attrName = getAttribute("attrName", attr);
        String dataSlotName = getAttribute("dataSlotName", attr);
        
        pkAttrMap.put(attrName, dataSlotName);
        lastObject = "PRIMARYKEY";
      }
      else if (("SERVICE").equals(lastObject) && 
          ("OPERATION").equalsIgnoreCase(name))
      {
        String type = getAttribute("type", attr);
        String operationName = getAttribute("name", attr);
        
        // CRUDType.valueOf throws for a type outside the enum, and that failure ends the import as
        // BizLogic_ERR_1648.
        extPersistenceServiceOperations.put(CRUDType.valueOf(type), operationName);
        lastObject = "SERVICE";
      }
      else if (("PRIMARYKEY").equals(lastObject) && 
          ("SERVICE").equalsIgnoreCase(name))
      {
        // Records the service whose operations follow.
        serviceName = getAttribute("name", attr);
        lastObject = "SERVICE";
      }
      else if (("ACCESS").equalsIgnoreCase(name))
      {
    	// Only a GLOBAL access type is read. Its value is compared with "true" ignoring case when
    	// the dataslot is built.
    	if(("DATASLOT").equals(lastObject))
    	{
    		String atype = getAttribute("type", attr);
    		if("GLOBAL".equals(atype))
    		{
    			cdGlobal = getAttribute("value", attr);
    			if ((BLControl.util.DEBUG_ENGINE) && (cdGlobal != null) && "true".equalsIgnoreCase(cdGlobal.trim()))
    				BLControl.logger.debug ("Dataslot: " + cd + " is defined as GLOBAL dataslot");
    		}
    	}
      }
      else if (("SAVEDATASLOTS").equalsIgnoreCase(name))
      {  /* BEGIN: SAVEDATASLOT INFORMATION */
        // DATASLOT elements inside this group only list names to save. They do not define
        // dataslots.
        insideSaveDataslot = true;
        cwSaveDataslots = new Vector();
      }
      else if (("FORMAT").equalsIgnoreCase(name))
      {
    	if(("DATASLOT").equals(lastObject))
    	{
    		// Required and label are kept as text and applied by createDataslot.
    		cdRequired = getAttribute("required", attr); 
    		cdLabel = getAttribute("label", attr); 
    	}
      }
      else if (("VALUES").equalsIgnoreCase(name))
      {
    	// cdType must already have been read, because for an OBJECT dataslot the parameter type
    	// list is also started.
    	if(("DATASLOT").equals(lastObject))
    	{
    		if(cdType.toString().toUpperCase().equals("OBJECT"))
    		{
    			cdObjectDSParamType = new Vector();
    		}
    		cdValueList = new Vector();
    		isInValueList = true;
    	}
      }
      else if ("VALUE".equalsIgnoreCase(name))
      {  /* dataslot values */
    	// For OBJECT dataslots each VALUE's type attribute is stored at the same position as its
    	// text in cdValueList. GlobalDS entries are counted so that createObjectDS can size its
    	// arrays.
    	if(("DATASLOT").equals(lastObject))
    	{  		
	    	if(cdType.toString().toUpperCase().equals("OBJECT"))
	    	{
	    		String type = getAttribute("type", attr);
	    		cdObjectDSParamType.addElement(type);
	    		if("GlobalDS".equals(type))
	    			cdObjGlobalDSCount++;    		
	    	}    	    	 
    	}
        InElement = true;
      }
      else if ("ONMESSAGE".equalsIgnoreCase(name))
      { /* process ON_MESSAGE. */
    	// waitFor "ALL" in any case means wait for all messages. A missing or other value means
    	// any. The list is keyed by cp and cw, so ONMESSAGE must come after the step start tag.
    	waitForMessages = getAttribute("waitFor", attr);
    	if("ALL".equalsIgnoreCase(waitForMessages))
    		waitForAll = true;
    	else
    		waitForAll = false;
    	
    	messageSubscriptionList = new MessageSubscriptionList(cp, cw);
    	messageSubscriptionList.setWaitForAllMessages(waitForAll);	
    	inMessageSubscription = true;
      	lastObject = "ONMESSAGE";
      }
      else if ("MESSAGEHANDLER".equalsIgnoreCase(name))
      { /* process MessageHandler. */
        // The handler text is loaded as a subscriber handler while it is read, and as a publisher
        // handler in createMessagePublisher.
        InElement = true;
      }
      else if ("MESSAGE".equalsIgnoreCase(name))
      { /* process message. */
		// A subscription MESSAGE must carry a numeric count. A missing or non-numeric count raises
		// BizLogic_ERR_898.
		InElement = true;
		if(inMessageSubscription)
		{
		  messageName = getAttribute("name", attr);
		  msgSubscr = new MessageSubscription(messageName);
		  try
		  {
		    messageCount = Integer.parseInt(getAttribute("count", attr));
		    msgSubscr.setMessageCount(messageCount);
		  }
		  catch (NumberFormatException e)
		  {
		    throw new BizLogicException("BizLogic_ERR_898", "WFimportProcess:startElement", new Object[]{messageName, cw, cp});
		  }
		}
		else if (inPublisher)
		{
		  messageName = getAttribute("name", attr);
		}
        
	    // A message name unknown to MDService is only logged, and the import goes on.
	    if(! MDService.self().isMessageExist(messageName))
        {
          BLControl.logger.errorKey("BizLogic_ERR_3697", (new Object [] {pr.getName(), cw, messageName}));
        }
      }
      else if ("MESSAGEDATA".equalsIgnoreCase(name))
      { /* process MESSAGEDATA. */
		// A fresh list per MESSAGEDATA gives each subscribed message its own COPY mappings.
		if(inMessageSubscription)
		  messageMapping = new ArrayList();
      }
      else if ("MESSAGECORRELATION".equalsIgnoreCase(name))
      { /* process MESSAGECORRELATION. */
		// Correlation properties read after this are collected for this correlation until it
		// closes.
		if(inMessageSubscription)
		{
		  correlationName = getAttribute("name", attr);
		  correlationMapping = new ArrayList();
		  InElement = true;
		}
      }
      else if ("PROPERTY".equalsIgnoreCase(name))
      { /* process PROPERTY. */
        // Property values are only read inside a subscription. Elsewhere propValue keeps its last
        // buffer.
        if(inMessageSubscription)
        {
          propName = getAttribute("name", attr);
          propValue = new StringBuffer();
          InElement = true;
        }
      }
      else if ("COPY".equalsIgnoreCase(name))
      { /* process COPY. */
        // The target comes from the to attribute and the source from the text. The pair is added
        // to messageMapping when COPY closes.
        copyTo = getAttribute("to", attr);
        copyFrom = new StringBuffer();
        InElement = true;
      }
      else if ("MESSAGECHANNEL".equalsIgnoreCase(name))
      { /* process MESSAGECHANNEL. */
    	InElement = true;  
      }
      else if ("PERFORMINGAPP".equalsIgnoreCase(name))
      { /* process PerformingApp/Type. */
        // The type attribute is checked in setPerformingApp for a WEBAPP prefix and a .PRIVATE
        // suffix.
        PerformingAppType = getAttribute("type", attr);
        InElement = true;
      }
      else if ("ACTIVATIONLIMIT".equalsIgnoreCase(name) &&
               (ProcessType.SYSTEM.getName().equals(pr.getProcessType().getName())))
      { /* process activationLimit. */
        // A value that is missing or not numeric raises BizLogic_ERR_8072. Outside a SYSTEM
        // process this element falls through to the last branch and its value is not used.
        try
        {
          activationLimit = Integer.parseInt(getAttribute("value", attr));
        }
        catch (NumberFormatException e)
        {
          throw new BizLogicException("BizLogic_ERR_8072", "WFimportProcess.startElement()", new Object[]{getAttribute("value", attr), pr.getAppName(), cw});
        }
        InElement = true;
      }
      else if ("MONITORSTEP".equalsIgnoreCase(name))
      { /* create waiting for activate event for process. */
          // A missing waitForActivation attribute parses as false.
          waitForActivateEvent = Boolean.parseBoolean(getAttribute("waitForActivation", attr));
          InElement = true;
      }
      else if ("MILESTONE".equalsIgnoreCase(name))
      { /* create milestone. */
          // Inside MILESTONES the text adds a milestone to the process. The name attribute is what
          // setMilestoneName gives the workstep.
          milestoneName = getAttribute("name", attr);
          InElement = true;
      }
      else if ("MILESTONES".equalsIgnoreCase(name))
      {
        // Opens the milestone group that lets MILESTONE text be added to the process.
        isInMilestones = true;
      }
      else if ("DATAINPUT".equalsIgnoreCase(name))
      {
        // Indexed and sqlId apply to the mapping built when this DATAINPUT closes, after its text
        // is read.
        isSlotIndexed = Boolean.valueOf(getAttribute("indexed", attr));
        cdSqlId = getAttribute("sqlId", attr);
        InElement = true;
      }
      else if ("DATAOUTPUT".equalsIgnoreCase(name))
      {
    	isSlotIndexed = Boolean.valueOf(getAttribute("indexed", attr));
        cdSqlId = getAttribute("sqlId", attr);
        InElement = true;
      }
      else if ("SUBPROCESS".equalsIgnoreCase(name))
      { /* Subprocess. */
        // Count and alias are stored with the subprocess name when SUBPROCESS closes.
        subProcessCount = getAttribute("count", attr);
        subProcessAlias = getAttribute("alias", attr);
        InElement = true;
        SubProcess = null;
      }
      else if ("SIMULATION".equalsIgnoreCase(name))
      { /* process Simulation. */
    	// Simulation data is skipped. Inside it, DURATION is also kept away from the workstep
    	// fields.
    	isInSimulation = true;
        skipEvent  = true; // currently simulation properties are not used
      }
      else if ("ATTRIBUTES".equalsIgnoreCase(name))
      {
    	skipEvent  = true;
      }
      else if ("HEATMAP".equalsIgnoreCase(name))
      {
    	skipEvent  = true;
      }
      else if ("ENTRIES".equalsIgnoreCase(name))
      {  /* dataslot entries for MAP type dataslot */
    	// A LinkedHashMap keeps entries in document order. valueType chooses how convertMapValues
    	// turns the values into objects.
    	if(("DATASLOT").equals(lastObject))
    	{  		
	    	cdEntryMap = new LinkedHashMap();
	    	isInEntryMap = true;
	    	cdEntryValueType = getAttribute("valueType", attr);	     	    	 
    	}
      }
      else if ("ENTRY".equalsIgnoreCase(name))
      {  /* entry pair for MAP type dataslot */
    	// Entries are stored only for MAP dataslots. A repeated key replaces the earlier value.
    	if(("DATASLOT").equals(lastObject) && isInEntryMap)
    	{  		
	    	if(cdType.toString().toUpperCase().equals("MAP"))
	    	{
	    		String type = getAttribute("key", attr);
	    		String value = getAttribute("value", attr);
	    		cdEntryMap.put(type, value);
	    	}    	    	 
    	}
        InElement = true;
      }
      else if ("ESTIMATEDDURATION".equalsIgnoreCase(name))
      {
        // Resetting the buffer means a repeated element replaces earlier text instead of adding to
        // it.
        cpDuration = null;
        InElement = true;
      }
      else if ("ESTIMATEDCOST".equalsIgnoreCase(name))
      {
        cpCost = null;
        InElement = true;
      }
      else if ("VERSION".equalsIgnoreCase(name))
      {
        // Same reset as ESTIMATEDDURATION.
        Version = null;
        InElement = true;
      }
      else if ("CATEGORY".equalsIgnoreCase(name))
      {
        // A level of null or "0" sends the text to Category and "1" to SubCategory. Any other
        // level is logged and the text dropped.
        level = getAttribute("level", attr);
        InElement = true;
      }
      else if ("GROUP".equalsIgnoreCase(name))
      {
        // Same reset as ESTIMATEDDURATION, for GROUP.
        Group = null;
        InElement = true;
      }
      else if ("MANAGER".equalsIgnoreCase(name))
      {
        Manager = null;
        InElement = true;
      }
      else if ("ALERT".equalsIgnoreCase(name))
      {
        // Alert details gathered after this belong to this name until ALERT closes and createAlert
        // runs.
        alertName = getAttribute("name", attr);
      }
      else if ("ALERTCONDITION".equalsIgnoreCase(name))
      {
        // A condition type other than "java:expression" is rejected. A missing type is allowed.
        alertConditionType = getAttribute("type", attr);
        if(alertConditionType != null && !alertConditionType.equals("java:expression"))
          throw new BizLogicException("BizLogic_ERR_3687", "WFimportProcess:startElement", new Object []{alertName,alertConditionType, cp, "java:expression"});
        InElement = true;
      }
      else if ("ALERTDELIVERY".equalsIgnoreCase(name))
      {
        // The delivery type applies to each ALERTRECIPIENT inside it and is cleared when
        // ALERTDELIVERY closes.
        alertDeliveryType = getAttribute("type", attr);
      }
      else if ("ALERTRECIPIENT".equalsIgnoreCase(name))
      {
        // Each recipient becomes one delivery entry when it closes.
        alertRecipientType = getAttribute("type", attr);
        InElement = true;
      }
      else if ("ONACTIVATION".equalsIgnoreCase(name))
      {
        // These three flags tell the SENDALERTS end handler which workstep state the alerts belong
        // to.
        onActivation = true;
      }
      else if ("ONCOMPLETION".equalsIgnoreCase(name))
      {
        onCompletion = true;
     }
      else if ("ONERROR".equalsIgnoreCase(name))
      {
        onError = true;
      }
      else if ("SENDALERTS".equalsIgnoreCase(name))
      {
         // Fresh lists for the names that follow. They are handed over at SENDALERTS end.
         sendAlertList = new ArrayList<String>();
         smsAlertNames= new HashSet<String>();
      }
      else if ("SENDALERT".equalsIgnoreCase(name))
      {
        // Every named alert is listed. Those with sendSMS "true" are also marked for SMS.
        wsAlertName = getAttribute("name", attr);
        String isSMSEnabled = getAttribute("sendSMS", attr);
        if(wsAlertName != null)
        {
            sendAlertList.add(wsAlertName);
        	if(Boolean.valueOf(isSMSEnabled))
        		smsAlertNames.add(wsAlertName);	
        }
          
      }
	  else if("DATASLOTINDEXES".equalsIgnoreCase(name))
	  {
	     // Marks the index group so that INDEX starts collecting columns.
	     lastObject = "DATASLOTINDEXES";
      }
	  else if("INDEX".equalsIgnoreCase(name))
	  {
	     // Each INDEX gets a TreeMap so that its columns come out sorted by order.
	     if("DATASLOTINDEXES".equalsIgnoreCase(lastObject))
	     {
		    dsIndexCols = new TreeMap<Integer, String>();
			isInIndexElement = true;
		 }
	  }
	  else if("DATASLOTCOLUMN".equalsIgnoreCase(name) && isInIndexElement)
	  {
	     // A missing or blank order counts as 0. For example, columns with order 2 "b" and order 0
	     // "a" are stored as a then b.
	     String orderStr = getAttribute("order", attr);
		 String colName = getAttribute("name", attr);
	     int order = 0;
	     if(orderStr != null && orderStr.trim().length() != 0)
	     {
	       try
	       {
	         order = Integer.parseInt(orderStr);
	       }
		   catch(NumberFormatException nfe)
		   {
		     throw new BizLogicException("BizLogic_ERR_4615", "WFimportProcess:startElement", new Object[]{orderStr, colName, pr.getName()});
		   }
	     }
	     // Orders must be non-negative and unique within one index.
	     if(order < 0)
	     {
	        throw new BizLogicException("BizLogic_ERR_4614", "WFimportProcess:startElement", new Object[]{order, colName, pr.getName()});
	     }
		 if(dsIndexCols.containsKey(order))
		 {
		    throw new BizLogicException("BizLogic_ERR_4616", "WFimportProcess:startElement", new Object[]{order, colName, pr.getName()});
		 }
		 dsIndexCols.put(order,colName);
	  }
      else
      {
        // An unlisted element opens text collection. Its text is kept only if characters has a
        // buffer for its upper-cased name.
        InElement = true;
      }
      // Set after the branch, so the branches above still see the previous element here.
      lastElement = name.toUpperCase();
    }
    catch (BizLogicException e)
    {
      // Import errors clear pr and keep their message. Any other error is wrapped as
      // BizLogic_ERR_1648.
      pr = null;
      throw e;
    }
    catch (Exception e)
    {
      throw new BizLogicException("BizLogic_ERR_1648", "startElement of (" + cp + ")", e);
    }
  }

    private static Map<String, String> buildNamesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("PROCESS", "DESCRIPTION");
        map.put("TYPE", "ATOMICTYPE");
        map.put("CONNECTORTYPE", "ATOMICTYPE");
        map.put("MONITORSTEP", "ATOMIC");
        return map;
    }

    // Routes a text chunk to one buffer. The helpers are tried in a fixed order, and a later one
    // runs only when the earlier ones did not match. SAX may deliver one text node in several
    // calls, so every buffer is appended to, never replaced.
    @Override
    public void characters(char[] ch, int start, int length) {
        try {
            // skipEvent wins over InElement, so text inside SIMULATION or HEATMAP is always
            // dropped.
            if (InElement && !skipEvent) {
                String buf = new String(ch, start, length);
                boolean done = forProcess(buf);
                if (done) return;
                done = forWorkSteps(buf);
                if (done) return;
                done = forMessagePublisherWorkStep(buf);
                if (done) return;
                // Delay time text is handled inline, before the link and dataslot helpers.
                if ("DELAYTIME".equals(lastElement)) {
                    delayTime = appendBuffer(delayTime, buf);
                    return;
                }
                done = forLink(buf);
                if (done) return;
                // forTimerAction is the last handler. It also receives text that earlier helpers
                // reject on purpose, such as PERFORMER while isInOverDue is set.
                done = forDataSlot(buf);
                if (!done) {
                    forTimerAction(buf);
                }
            }
        } catch (BizLogicException e) {
            pr = null;
            throw e;
        } catch (Exception e) {
            throw new BizLogicException("BizLogic_ERR_1648",
                    "WFimportProcess.characters()", e);
        }
    }

    //for process tag:
    private boolean forProcess(String buf) {
        if ("ESTIMATEDDURATION".equals(lastElement)) {
            cpDuration = appendBuffer(cpDuration, buf);
        } else if ("ESTIMATEDCOST".equals(lastElement)) {
            cpCost = appendBuffer(cpCost, buf);
        } else if ("AUTHOR".equals(lastElement)) {
            Author = appendBuffer(Author, buf);
        } else if ("VERSION".equals(lastElement)) {
            Version = appendBuffer(Version, buf);
        } else if ("TIMECREATED".equals(lastElement)) {
            TimeCreated = appendBuffer(TimeCreated,
                    buf);
        } else if ("DESCRIPTION".equals(lastElement)
                && "PROCESS".equals(lastObject)) {
            cpDescription = appendBuffer(cpDescription, buf);
        } else if ("CATEGORY".equals(lastElement)) {
            // For example, level "1" sends "Loans" to SubCategory.
            if (level == null || "0".equals(level)) {
                Category = appendBuffer(Category, buf);
            } else if ("1".equals(level)) {
                SubCategory = appendBuffer(SubCategory, buf);
            } else {
                BLControl.logger.warnKey("BizLogic_ERR_3737", "WFimportProcess.characters()",
                        new Object[]{pr.getName()});
            }
        } else if ("GROUP".equals(lastElement)) {
            Group = appendBuffer(Group, buf);
        } else if ("MANAGER".equals(lastElement)) {
            Manager = appendBuffer(Manager, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    //for milestone, atomic, web and mail work steps:
    private boolean forWorkSteps(String buf) {

        // One buffer takes the text of three element names.
        if ("ATOMICTYPE".equals(lastElement) || "TYPE".equals(lastElement) ||
                "CONNECTORTYPE".equals(lastElement)) {
            Type = appendBuffer(Type, buf);
        }
        else if ("MONITORSTEP".equals(lastElement) &&
                ("ATOMIC".equals(lastObject) ||
                        "EXTERNAL".equals(lastObject))) {
            monitorStep = appendBuffer(monitorStep, buf);
        }
        else if (isInOverDue == false &&
                "PERFORMER".equals(lastElement)) {
            // Outside ONOVERDUE, PERFORMER text is the step performer. Inside, it goes on to
            // forTimerAction.
            Performer = appendBuffer(Performer, buf);
        }
        else if ("DEFAULTPERFORMER".equals(lastElement)) {
            DefaultPerformer = appendBuffer(DefaultPerformer, buf);
        } else if ("ENDPOINT".equals(lastElement)) {
            cwWebEndpoint = appendBuffer(cwWebEndpoint, buf);
        } else if ("PERFORMBY".equals(lastElement) ||
                "PERFORMEDBY".equals(lastElement)) {
            PerformBy = appendBuffer(PerformBy, buf);
        } else if ("ROLE".equals(lastElement)) {
            PerformerRole = appendBuffer(PerformerRole, buf);
        } else if ("ACTIVATEON".equals(lastElement)) {
            ActivateAt = appendBuffer(ActivateAt, buf);
        } else if ("ACTIVATEAFTER".equals(lastElement)) {
            ActivateAfter = appendBuffer(ActivateAfter, buf);
        } else if ("PERFORMINGAPP".equals(lastElement)) {
            PerformingApp = appendBuffer(PerformingApp, buf);
        } else if ("PRECONDITION".equals(lastElement)) {
            Precondition = appendBuffer(Precondition, buf);
        } else if ("SKIPCONDITION".equals(lastElement)) {
            Skipcondition = appendBuffer(Skipcondition, buf);
        } else if ("POSITIONX".equals(lastElement)) {
            PosX = appendBuffer(PosX, buf);
        } else if ("POSITIONY".equals(lastElement)) {
            PosY = appendBuffer(PosY, buf);
        } else if (isInOverDue == false &&
                isInSimulation == false &&
                "DURATION".equals(lastElement)) {
            Duration = appendBuffer(Duration, buf);
        }
        else if ("INSTRUCTION".equals(lastElement)) {
            Instruction = appendBuffer(Instruction, buf);
        } else if ("DATAINPUT".equals(lastElement)) {
            cwInputDSMap = appendBuffer(cwInputDSMap, buf);
        } else if ("DATAOUTPUT".equals(lastElement)) {
            cwOutputDSMap = appendBuffer(cwOutputDSMap, buf);
        } else if ("MULTIPLERUN".equals(lastElement)) {
            MultiActive = appendBuffer(MultiActive, buf);
        } else if ("EMAILSUPPORT".equals(lastElement)) {
            EmailSupport = appendBuffer(EmailSupport, buf);
        } else if ("MILESTONE".equals(lastElement)) {
            // Each chunk is added as its own milestone with the current name. Outside MILESTONES
            // the text is dropped.
            if (isInMilestones == true) {
                pr.addMilestone(milestoneName, buf);
            }
        } else if (isInOverDue == false &&
                "PRIORITY".equals(lastElement)) {
            Priority = appendBuffer(Priority, buf);
        } else if ("CLOSEDCONNECTION".equals(lastElement)) {
            SyncMode = appendBuffer(SyncMode, buf);
        } else if ("SUBPROCESS".equals(lastElement)) {
            SubProcess = appendBuffer(SubProcess, buf);
        } else if ("PREFUNCTION".equals(lastElement)) {
            PreFunction = appendBuffer(PreFunction, buf);
        } else if ("POSTFUNCTION".equals(lastElement)) {
            PostFunction = appendBuffer(PostFunction, buf);
        } else if ("ROLLBACKPOINT".equals(lastElement)) {
            cwRollbackPoint = appendBuffer(cwRollbackPoint, buf);
        } else if ("REACTIVATEWORKSTEP".equals(lastElement)) {
            cwReactivateWorkstep = appendBuffer(cwReactivateWorkstep, buf);
        } else if ("COMPFUNCTION".equals(lastElement)) {
            cwCompFunction = appendBuffer(cwCompFunction, buf);
        } else if ("MESSAGEHANDLER".equals(lastElement)) {
            messageHandler = appendBuffer(messageHandler, buf);
            // In a subscriber step the handler text read so far is loaded and set on the
            // subscription list.
            if (inMessageSubscription) {
                MessageControl.loadSubscriberHandler(
                        messageHandler.toString(), getProcessName(), false);
                messageSubscriptionList.setMessageHandler(
                        messageHandler.toString());
            }
        } else if ("COPY".equals(lastElement)) {
            copyFrom = appendBuffer(copyFrom, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    //for message publisher work step:
    private boolean forMessagePublisherWorkStep(String buf) {
        // Publisher and external step settings whose element names no earlier helper claims.
        if ("MESSAGECHANNEL".equals(lastElement)) {
            channelName = appendBuffer(channelName, buf);
        } else if ("PROPERTY".equals(lastElement)) {
            propValue = appendBuffer(propValue, buf);
        } else if ("TXREQUIRED".equals(lastElement)) {
            txRequired = appendBuffer(txRequired, buf);
        } else if ("INLINEEXECUTION".equals(lastElement)) {
            inLineTask = appendBuffer(inLineTask, buf);
        } else if ("ADAPTERTYPE".equals(lastElement)) {
            adapterType = appendBuffer(adapterType, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    //for link tags:
    private boolean forLink(String buf) {
        if ("SOURCE".equals(lastElement)) {
            clSource = appendBuffer(clSource, buf);
        } else if ("TARGET".equals(lastElement)) {
            clTarget = appendBuffer(clTarget, buf);
        } else if ("CONDITION".equals(lastElement)) {
            // The open LOOP decides which condition buffer gets the text.
            if (inLoopCondition) {
                loopCondition = appendBuffer(loopCondition, buf);
            } else {
                clCondition =  appendBuffer(clCondition, buf);
            }
        } else {
            return false;
        }
        return true;
    }

    //for data slot tags:
    private boolean forDataSlot(String buf) {
        if ("DATATYPE".equals(lastElement)) {
            cdType = appendBuffer(cdType, buf);
        } else if ("DATAVALUE".equals(lastElement)) {
            cdValue = appendBuffer(cdValue, buf);
        } else if ("DATASIZE".equals(lastElement)) {
            cdSize = appendBuffer(cdSize, buf);
        } else if ("CHOICES".equals(lastElement)) {
            cdChoices = appendBuffer(cdChoices, buf);
        } else if ("MULTILINE".equals(lastElement)) {
            cdMultiLine = appendBuffer(cdMultiLine, buf);
        } else if ("APPENDWITH".equals(lastElement)) {
            cdAppendWith = appendBuffer(cdAppendWith, buf);
        } else if ("ISPUBLIC".equals(lastElement)) {
            cdIsPublic = appendBuffer(cdIsPublic, buf);
        } else if ("BIZMANAGEACCESSFLAG".equals(lastElement)) {
            cdBizManageAccess = appendBuffer(cdBizManageAccess, buf);
        } else if ("VALUE".equals(lastElement) && isInValueList) {
            // VALUE text counts as a dataslot value only inside VALUES. Otherwise it may reach
            // processTypeVal in forTimerAction.
            cdValueElement = appendBuffer(cdValueElement, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    // for timer action related tags:
    private void forTimerAction(String buf) {
        // The overdue branches require isInOverDue. The alert, site access and process type
        // branches apply anywhere, since this is the last handler.
        if (isInOverDue == true &&
                "REASSIGN".equals(lastElement)) {
            // REASSIGN text outside an atomic step raises BizLogic_ERR_1688 as soon as it is read.
            if (isInAtomicWS) {
                actionReassign = appendBuffer(actionReassign, buf);
            } else {
                throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[]{
                                "REASSIGN", "Atomic WorkStep"});
            }
        } else if (isInOverDue == true &&
                "DURATION".equals(lastElement)) {
            actionDuration = appendBuffer(actionDuration, buf);
        } else if (isInOverDue == true &&
                "EXTENDDURATION".equals(lastElement)) {
            actionExtendDuration = appendBuffer(actionExtendDuration, buf);
        } else if (isInOverDue == true &&
                "PRIORITY".equals(lastElement)) {
            actionPriority = appendBuffer(actionPriority, buf);
        } else if (isInOverDue == true &&
                "MAKEAVAILABLE".equals(lastElement)) {
            if (isInAtomicWS) {
                actionMakeAvailable = appendBuffer(actionMakeAvailable, buf);
            } else {
                throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[]{
                                "MAKEAVAILABLE", "Atomic WorkStep"});
            }
        } else if (isInOverDue == true &&
                "PERFORMER".equals(lastElement)) {
            if (isInAtomicWS) {
                actionPerformer = appendBuffer(actionPerformer, buf);
            } else {
                throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[]{
                                "CHANGEPERFORMER", "Atomic WorkStep"});
            }
        } else if (isInOverDue == true &&
                "TO".equals(lastElement)) {
            taEmailIDs = appendBuffer(taEmailIDs, buf);
        } else if (isInOverDue == true &&
                "CC".equals(lastElement)) {
            taCCTo = appendBuffer(taCCTo, buf);
        } else if (isInOverDue == true &&
                "BCC".equals(lastElement)) {
            taBCCTo = appendBuffer(taBCCTo, buf);
        } else if (isInOverDue == true &&
                "SUBJECT".equals(lastElement)) {
            taSubject = appendBuffer(taSubject, buf);
        } else if (isInOverDue == true &&
                "BODY".equals(lastElement)) {
            taContent = appendBuffer(taContent, buf);
        } else if (isInOverDue == true &&
                "CHARSET".equals(lastElement)) {
            taCharSet = appendBuffer(taCharSet, buf);
        } else if (isInOverDue == true &&
                "SCRIPT".equals(lastElement)) {
            actionScript = appendBuffer(actionScript, buf);
        } else if ("BIZSITEACCESSFLAG".equals(lastElement)) {
            // Site access text belongs to the current dataslot.
            cdBizSiteAccess = appendBuffer(cdBizSiteAccess, buf);
        } else if ("ALERTSEVERITY".equals(lastElement)) {
            alertSeverity = appendBuffer(alertSeverity, buf);
        } else if ("ALERTMESSAGE".equals(lastElement)) {
            alertMessage = appendBuffer(alertMessage, buf);
        } else if ("ALERTCONDITION".equals(lastElement)) {
            alertCondition = appendBuffer(alertCondition, buf);
        } else if ("ALERTDESCRIPTION".equals(lastElement)) {
            alertDescription = appendBuffer(alertDescription, buf);
        } else if ("ALERTRECIPIENT".equals(lastElement)) {
            alertRecipient = appendBuffer(alertRecipient, buf);
        } else if(inProcessTypeAttribute && "VALUE".equals(lastElement)){
            // Process type text is gathered only inside an ATTRIBUTE named PROCESSTYPE.
            processTypeVal = appendBuffer(processTypeVal, buf);
        }
    }

    // XML Parsing methods

    @Override
    public void endElement(String uri, String name, String qName) {

        // Ends text collection for every element, then builds or finishes whatever the closing tag
        // completes. Worksteps, links, dataslots, timer actions and alerts are created here from
        // the fields filled since their start tag. The clean methods then reset those fields, and
        // all errors set pr to null.
        this.InElement = false;

        try {
            if ("PROCESS".equalsIgnoreCase(name)) {
                // Only the outer PROCESS end sets the process-level values. An inline block's
                // inner PROCESS end does nothing here.
                if (!isInlineBlock())
                    updateProcess();
     }
            else if ("ATTRIBUTES".equalsIgnoreCase(name)) 
                inAttributesGroupTag = false;
            else if ("MONITORING".equalsIgnoreCase(name)) {
                // Monitoring by instance id needs no dataslot. The process is marked to map the
                // monitor to the process instance id.
                if(monitorId != null && monitorId.equalsIgnoreCase("@PROCESS_INSTANCE_ID")) {
                    pr.setMonitorDSName("@PROCESS_INSTANCE_ID");
                    pr.isMonitorDSMappedPIID = true;
        }
            } else if ("ATTRIBUTE".equalsIgnoreCase(name)) {             
          // "SystemProcess" also turns auditing off before the type is set.
          if (inAttributeTag == true && inProcessTypeAttribute == true) {
            if (processTypeVal != null) {
              // auditing may be disabled depending on the process type
              checkAndDisableAudit(processTypeVal.toString());
              pr.setProcessType(ProcessType.getProcessType(processTypeVal.toString()));
            }      
          }
          inAttributeTag = false;
          inProcessTypeAttribute = false;
          processTypeVal = null;
      }
      else if ("APPLICATION".equalsIgnoreCase(name))
                this.isInApplication = false;
            else if (isInResources && "RESOURCE".equalsIgnoreCase(name)) { 
                // createResource checks and stores the resource before cleanResource clears its
                // attributes.
                this.createResource(); 
                this.cleanResource();
            } else if ("RESOURCES".equalsIgnoreCase(name)) { 
                // The process gets its resources only when the group closes.
                this.isInResources = false; pr.setResources(resourceList);
            }

      // WorkStep - Atomic
            else if ("ATOMICWS".equalsIgnoreCase(name)) {
                // The atomic flag is cleared after createAtomic, because createAtomic reads it
                // indirectly through the earlier overdue checks.
                createAtomic(); cleanWS(); this.isInAtomicWS = false;
            } else if ("INLINEBLOCK".equalsIgnoreCase(name)) {
                // The block workstep is built while its name is still on the stack, so setWSData
                // sees it and the enclosing block.
                createInlineBlock(); cleanWS();
                // An INLINEBLOCK end with no open block raises BizLogic_ERR_4507.
                if(!isInlineBlock())
                    throw new BizLogicException("BizLogic_ERR_4507","WfimportProcess.endElement()",
                        new Object[]{pr.getName(), inlineBlockMap});
                // Popping last means later worksteps belong to the enclosing block, or to none.
                removeCurrentBlockData(); // remove current block data
            } else if ("BLOCKSTART".equalsIgnoreCase(name)) {
                createBlockStart(); cleanWS();
            } else if ("BLOCKEND".equalsIgnoreCase(name)) {
                createBlockEnd(); cleanWS();
            } else if ("EXCLUDEPERFORMERS".equalsIgnoreCase(name)) {
                // Closes the fragment opened by the EXCLUDEPERFORMERS start handler.
                excludedPerformer.append("</EXCLUDEPERFORMERS>");
                this.isInExclude = false;
            }
            // Vote
            else if ("VOTE".equalsIgnoreCase(name))
                this.isInVote = false;
            else if ("VOTECHOICES".equalsIgnoreCase(name))
                this.isInVoteChoices = false;
            // WorkStep - External
            else if ("EXTERNALWS".equalsIgnoreCase(name)) {
                // Each workstep kind is built from the shared fields, which cleanWS then resets
                // for the next step.
                createExternal(); cleanWS(); this.isInWorkStep = false;
            }
            // WorkStep - Nested
            else if ("NESTEDWS".equalsIgnoreCase(name)) {
                createNested(); cleanWS(); this.isInWorkStep = false;
            }
            // WorkStep - WebService
            else if ("WEBSERVICEWS".equalsIgnoreCase(name)) {
                createWebServiceWS(); cleanWS(); this.isInWorkStep = false;
            }
            // message-subscription
            else if ("MESSAGEDATA".equalsIgnoreCase(name)) {
                // The COPY mappings read inside MESSAGEDATA belong to the current subscribed
                // message.
                if (inMessageSubscription) msgSubscr.setMessageMapping(this.messageMapping);
            } else if ("COPY".equalsIgnoreCase(name)) {
                // Works for subscriber and publisher steps alike. The target list is whichever
                // messageMapping is current.
                HashMap copyData = new HashMap(); 
                copyData.put("COPY_FROM",this.copyFrom.toString());
                copyData.put("COPY_TO",this.copyTo);
                messageMapping.add(copyData);
            } else if ("MESSAGE".equalsIgnoreCase(name)) {
                // The message joins the subscription list only after its data and correlation are
                // set.
                if (inMessageSubscription) messageSubscriptionList.addSubscribedMessage(msgSubscr);
            } else if ("PROPERTY".equalsIgnoreCase(name)) {
                // Outside a subscription, PROPERTY ends without adding anything.
                if (inMessageSubscription) this.addCorrelationMapping(propName, propValue.toString());
            } else if ("MESSAGECORRELATION".equalsIgnoreCase(name)) {
                // Correlation properties are attached to the current message. So
                // MESSAGECORRELATION must sit inside a subscribed MESSAGE.
                msgSubscr.setCorrelation(correlationName, this.correlationMapping);
            } else if ("MESSAGESUBSCRIBERWS".equalsIgnoreCase(name)) {
                createMessageSubscriber(); cleanWS();
            } else if ("MESSAGEPUBLISHERWS".equalsIgnoreCase(name)) {
                createMessagePublisher(); cleanWS();
            } else if ("DELAYWS".equalsIgnoreCase(name)) {
                createDelay(); cleanWS();
            } else if ("CONNECTORWS".equalsIgnoreCase(name)) {
                createConnector(); cleanWS();
            } else if ("LINK".equalsIgnoreCase(name)) {
                // The link is built from the SOURCE, TARGET and CONDITION gathered since LINK
                // opened, and cleanLink resets them.
                createLink(); cleanLink();

                /**
                 * for loops
                 */
            } else if ("LOOP".equalsIgnoreCase(name))
                inLoopCondition = false;

            /**
             * for save dataslots
             */
            else if ("SAVEDATASLOTS".equalsIgnoreCase(name))
                insideSaveDataslot = false;
            else if ("VALUES".equalsIgnoreCase(name)) {
                // Closes the value list so that later VALUE text is not taken as list items.
                if ("DATASLOT".equals(lastObject))
                    isInValueList = false;

                // check for entries in Datasource Array (map)
            } else if ("ENTRIES".equalsIgnoreCase(name)) {
                if ("DATASLOT".equals(lastObject)) {
                    // Ends entry collection for the map dataslot and sets cdObjSqlMap to null.
                    isInEntryMap = false; cdObjSqlMap = null;

                    /**
                     * for data mapping
                     */
                } 
            } else if ("DATAINPUT".equalsIgnoreCase(name)) {
                // For the text "amount@total", Input gets "amount@total", a DataSlotMapping from
                // amount to total is added, and a sqlId is stored under "amount".
                if (cwInputDSMap != null) {
                    this.Input.addElement(getString(cwInputDSMap));
                    addDataSlotMapping(inputSlotsMapping,getString(cwInputDSMap));
                    if ((cdSqlId != null) && (!"".equals(cdSqlId))){
                        String dsName = getDataSlotName(getString(cwInputDSMap));
            cwInputDSQueries.put(dsName, cdSqlId);
          }
                }
                // Both are reset so that the next DATAINPUT gets neither this text nor this sqlId.
                cdSqlId = null;
        cwInputDSMap = null;
            } else if ("DATAOUTPUT".equalsIgnoreCase(name)) {
                if (cwOutputDSMap != null) {
                    // Same steps as DATAINPUT, using the output collections.
                    this.Output.addElement(getString(cwOutputDSMap));
                    addDataSlotMapping(outputSlotsMapping,getString(cwOutputDSMap));
                    if ((cdSqlId != null) && (!"".equals(cdSqlId))) {
                        String dsName = getDataSlotName(getString(cwOutputDSMap));
              this.cwOutputDSQueries.put(dsName, cdSqlId);
                    }
                }
                cdSqlId = null;
                cwOutputDSMap = null; 
            }
            // SQL mapping
            else if ("SQLMAP".equalsIgnoreCase(name)) {
                // Ends the dataslot's SQL map section.
                if ("DATASLOT".equals(lastObject))
                    inDataSlotSqlMap = false;
            } else if ("PARAMS".equalsIgnoreCase(name)) {
                if (this.inDataSlotSqlMap)
                    inDataSlotSqlMapParamsTag = false;
            } else if ("INSERT".equalsIgnoreCase(name)
                        || "SELECT".equalsIgnoreCase(name)
                        || "UPDATE".equalsIgnoreCase(name)
                        || "DELETE".equalsIgnoreCase(name)) {
                // Each finished query joins the dataslot's SQL map, and the insert-only COPYPK
                // permission ends.
                if (this.inDataSlotSqlMap) {
                    if (this.cdSqlQueryMap != null) {
                        cdObjSqlMap.addSqlMap(cdSqlQueryMap);
                        cdSqlQueryMap = null;
                    }
                    inDataSlotSqlMapInsertTag = false;
                }
            }

            else if ("DATASLOT".equalsIgnoreCase(name)) {
                // Inside SAVEDATASLOTS the name is only listed. Otherwise the dataslot is built
                // and added to the process.
                if (insideSaveDataslot) {
                    if (this.cwDataslotName != null)
                        this.cwSaveDataslots.addElement(this.cwDataslotName);
                } else {
                    createDataslot();
                    // The limit is checked after each dataslot, so the import stops at the first
                    // dataslot that pushes the total over it.
                    if (this.recordsize > util.DB_RECORD_SIZE)
                        throw new BizLogicException("BizLogic_ERR_642",
                            "WFimportProcess.endElement",
                            new Object[]{Integer.valueOf(this.recordsize),
                                Integer.valueOf(util.DB_RECORD_SIZE)});
                    // Runs only when the dataslot was built without error.
                    cleanDataslot();
                }

                /**
         * for overdue-action
         */
            } else if (isInOverDue && "MAIL".equalsIgnoreCase(name)) {
                // One EMAIL_NOTIFY action per MAIL, with the To, Cc, Bcc, subject and body texts.
                HashMap hm = new HashMap(7);
                hm.put("MAILTO", getString(taEmailIDs));
                hm.put("MAILCC", getString(taCCTo));
                hm.put("MAILBCC", getString(taBCCTo));
                hm.put("SUBJECT", getString(taSubject));
                hm.put("CONTENT", getString(taContent));
                // The charset entry is always "UTF-8".
                hm.put("CHARSET", "UTF-8");
                actionList.add("EMAIL_NOTIFY", hm);
                // Reset so that a second MAIL in the same escalation starts empty.
                taEmailIDs = null; taCCTo = null; taBCCTo = null;
                taSubject = null; taContent = null; taCharSet = null;
            } else if (isInOverDue && "COMPLETE".equalsIgnoreCase(name)) {
                // COMPLETE is rejected at process level and in nested steps.
                if ("PROCESS".equals(lastObject))
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"COMPLETE", "WorkStep"});
                else if ("NESTED".equals(lastObject))
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"COMPLETE", "non-Nested WorkStep"});
                HashMap hm = new HashMap(1);
                actionList.add("COMPLETE_WORKSTEP", hm);
            } else if (isInOverDue && "ACTIVATETIMEOUTFLOW".equalsIgnoreCase(name)) {
                // A timeout flow is allowed only in atomic or subscriber steps, and only when the
                // escalation does not repeat.
                if ("PROCESS".equals(lastObject))
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action", 
                        new Object[] {"ACTIVATETIMEOUTFLOW", "WorkStep"});
        else if (!this.isInAtomicWS && !this.inMessageSubscription)
            throw new BizLogicException("BizLogic_ERR_3515", "WFimportProcess", 
            new Object[] {"ACTIVATETIMEOUTFLOW",this.pr.getName(),cw});
        else if (this.repeatTimes > 1)
            throw new BizLogicException("BizLogic_ERR_3516", "WFImportProcess", 
            new Object[] {"ACTIVATETIMEOUTFLOW",this.pr.getName(),cw});
                // The action takes no parameters. A timeout link from this step gives the path it
                // follows.
                HashMap hm = new HashMap(1);
                actionList.add("ACTIVATE_TIMEOUT_FLOW", hm);
                if(BLControl.util.DEBUG_TIMERACTION) 
                    BLControl.logger.debugKey("BizLogic_ERR_3524", "WFimportProcess",
                        new Object[] {this.pr.getName(),cw});
            } else if (isInOverDue && "REMOVE".equalsIgnoreCase(name)) {
                // Removing the process instance takes no parameters.
                HashMap hm = new HashMap(1);
                actionList.add("REMOVE_PROCESS_INSTANCE", hm);
            } else if (isInOverDue && "DURATION".equalsIgnoreCase(name)) {
                // Each of these three actions passes its gathered text under one key.
                HashMap hm = new HashMap(2);
                hm.put("DURATION", getString(actionDuration));
                actionList.add("SET_DURATION", hm);
            } else if (isInOverDue
                    && "EXTENDDURATION".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(2);
                hm.put("DURATION", getString(actionExtendDuration));
                actionList.add("EXTEND_DURATION", hm);
            } else if (isInOverDue && "PRIORITY".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(2);
                hm.put("PRIORITY", getString(actionPriority));
                actionList.add("SET_PRIORITY", hm);
            } else if (isInOverDue && "REASSIGN".equalsIgnoreCase(name)) {
                if (!this.isInAtomicWS)
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"REASSIGN", "Atomic WorkStep"});
                // A REASSIGN with no text raises BizLogic_ERR_857.
                if (this.actionReassign == null)
                    throw new BizLogicException("BizLogic_ERR_857",
                        "WFimportProcess.endElement",
                        new Object[] {"REASSIGN", this.cw});
                HashMap hm = new HashMap(2);
                hm.put("PERFORMER", getString(actionReassign));
                actionList.add("REASSIGN", hm);
            }
            else if (isInOverDue && "SCRIPT".equalsIgnoreCase(name)) {
                // only script and command code types are executed
                if (executableScriptType == 201
                    || executableScriptType == 205) {
                    // Code types 201 and 205 are the values getIntExprType gives for "javascript"
                    // and "java:function". Blank code raises BizLogic_ERR_3686.
                    String scriptCode = getString(actionScript);
                    if (scriptCode == null || "".equals(scriptCode.trim()))
                        throw new BizLogicException("BizLogic_ERR_3686",
                            "WFimportProcess:parsing overdue action");
                    HashMap hm = new HashMap(2);
                    hm.put("SCRIPT_CODE", scriptCode);
                    hm.put("SCRIPT_CODE_TYPE", executableScriptType);
                    actionList.add("EXEC_JS", hm);
                }
                // Reset for every overdue SCRIPT, whether or not an action was added.
                executableScriptType = -1;
            } else if (isInOverDue && 
                "MAKEAVAILABLE".equalsIgnoreCase(name)) {
                if (!this.isInAtomicWS)
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"MAKEAVAILABLE", "Atomic WorkStep"});
                HashMap hm = new HashMap(3);
                // With no text the PERFORMER entry is null.
                if (this.actionMakeAvailable != null) {
                    hm.put("PERFORMER", getString(actionMakeAvailable));
                    // A performer starting with "js:", in any case, also gets a WFJavaScript
                    // holding the function that BLUtil.getJS takes from the text.
                    if (getString(actionMakeAvailable).toLowerCase().
                        startsWith("js:")) {
                        WFJavaScript js = new WFJavaScript();
                        js.setPerformerFunction(BLUtil.getJS(getString(actionMakeAvailable)));
                        hm.put("js:", js);
                    }
                } else
                    hm.put("PERFORMER", null);
                actionList.add("MAKE_AVAILABLE", hm);
            } else if (isInOverDue && "PERFORMER".equalsIgnoreCase(name)) {
                if (!this.isInAtomicWS)
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"CHANGEPERFORMER", "Atomic WorkStep"});
                // Text makes the new performer. A "js:" performer gets a WFJavaScript as in
                // MAKEAVAILABLE.
                if (this.actionPerformer != null) {
                    HashMap hm = new HashMap(3);
                    hm.put("PERFORMER", getString(actionPerformer));
                    if (getString(actionPerformer).toLowerCase().
                        startsWith("js:")) {
                        WFJavaScript js = new WFJavaScript();
                        js.setPerformerFunction(BLUtil.getJS(getString(actionPerformer)));
                        hm.put("js:", js);
                    }
                    actionList.add("CHANGE_PERFORMER", hm);
                }
                // With no CHANGE_PERFORMER action yet, a null performer is allowed only when
                // PerformBy is ANY. So PERFORMBY must come before ONOVERDUE in the step, or
                // BizLogic_ERR_857 is raised.
                if (actionList.indexOf("CHANGE_PERFORMER") == -1) {
                    if (PerformBy != null
                        && "ANY".equalsIgnoreCase(getString(PerformBy))) {
            HashMap hm = new HashMap(1);
                        hm.put("PERFORMER", null);
                        actionList.add("CHANGE_PERFORMER", hm);
                    } else
                        throw new BizLogicException("BizLogic_ERR_857",
                            "WFimportProcess.endElement", new Object[]{
                                "CHANGE PERFORMER", this.cw});
                }
            } else if (isInOverDue && "SENDALERTS".equalsIgnoreCase(name)) {
        // Overdue alerts become one SEND_ALERTS action holding the list, which is then detached
        // from the field.
        if(!this.sendAlertList.isEmpty()) {
          HashMap hm = new HashMap(2);
          hm.put("ALERT_NAMES", sendAlertList);
          actionList.add("SEND_ALERTS", hm);
          sendAlertList = null;
        }
            } else if ("ONOVERDUE".equalsIgnoreCase(name)) {
                // An escalation with no actions still gets the NO_OVERDUE_ACTION placeholder, so
                // it is counted.
                if (actionList.getNumberOfActions() <= 0) {
                    HashMap hm = new HashMap(1);
                    actionList.add("NO_OVERDUE_ACTION", hm);
                }
        
                // Always true after the placeholder step above.
                if (actionList.getNumberOfActions() > 0)
        {
        TimerAction lastTimeActionList = null;
        // only the last repetition keeps the complete and timeout-flow actions
        if(repeatTimes > 1)
        {
          lastTimeActionList = actionList.cloneActions();
          actionList.remove(TimerAction.ActionNameConstants.COMPLETE_WORKSTEP);
          actionList.remove(TimerAction.ActionNameConstants.ACTIVATE_TIMEOUT_FLOW);
        }
                    // For repeat 3 with EMAIL_NOTIFY and COMPLETE_WORKSTEP: a full copy is kept,
                    // COMPLETE_WORKSTEP is removed from the working set, and the same reduced
                    // object is added twice. The copy with both actions is added last.
                    for (int ix = 0; ix  < repeatTimes; ix ++)
        {
          if (repeatTimes > 1 && ix == repeatTimes - 1)
            actionList = lastTimeActionList;
                    // lastObject at close time decides the level. Any object-changing element
                    // inside the step, such as PRECONDITION, sends the escalation to the workstep
                    // list.
                    if ("PROCESS".equals(lastObject))
                        cpOverDueAction.add(actionList);
                    else
                        cwOverDueAction.add(actionList);
                }
        }
                // Resets so that the next escalation does not repeat unless it asks to.
                repeatTimes = 1; // reset after applying repeat
                isInOverDue = false;
            } else if ("MILESTONES".equalsIgnoreCase(name)) {
                // Clears the milestone name so that the next workstep does not receive it.
                isInMilestones = false; milestoneName = null;
            } 
            else if ("SUBPROCESS".equalsIgnoreCase(name)) { // call-activity
                // One entry per SUBPROCESS. addSubProcessMetaData turns each into metadata of the
                // nested step.
                HashMap subProcessInfo = new HashMap();
                subProcessInfo.put("SUBPROCESSNAME",getString(SubProcess));        
                subProcessInfo.put("SUBPROCESSCOUNT", subProcessCount);
                subProcessInfo.put("SUBPROCESSALIAS",subProcessAlias);
                subProcessData.add(subProcessInfo);
            }
     
      // skipping xpdl:Simulation tag related events
      else if("SIMULATION".equalsIgnoreCase(name))
      { isInSimulation = false; skipEvent = false;
      }
      else if("ATTRIBUTES".equalsIgnoreCase(name))
        skipEvent = false;
      else if("HEATMAP".equalsIgnoreCase(name))
      { skipEvent = false;
      }
      else if("DATAVALUE".equalsIgnoreCase(name))
      {
        // For DOCUMENT dataslots each non-blank DATAVALUE becomes one default document, and
        // cdValue is emptied for the next one.
        if ( cdType != null && "DOCUMENT".equals(cdType.toString()) && this.cdValue != null && !this.cdValue.toString().trim().isEmpty()) 
        {
          if(cdDocList == null)  cdDocList = new ArrayList();
          cdDocList.add(cdValue.toString());
          cdValue = null;
        }
      }
      else if ("VALUE".equalsIgnoreCase(name) && isInValueList) 
        if (cdValueElement == null)
          cdValueList.addElement(null);
        else {
          // A VALUE with no text adds null, so list positions stay aligned with
          // cdObjectDSParamType, which setObjectDSConstrArgDatas reads by the same index.
          cdValueList.addElement(cdValueElement.toString());
          cdValueElement = null;
        }
      else if("ALERTS".equalsIgnoreCase(name)){
        // The collected alert definitions go to the process, and alertList starts over.
        createAlerts();
      }
      else if("ALERT".equalsIgnoreCase(name)){
        // The alert is stored with its deliveries, then its fields are cleared.
        createAlert();
        cleanAlert();
      }else if("ALERTRECIPIENT".equalsIgnoreCase(name)){
        // Each recipient pairs with the delivery type that is open.
        createAlertDelivery();
        alertRecipientType = null;
        alertRecipient = null;
      }else if("ALERTDELIVERY".equalsIgnoreCase(name)){
        // Cleared so that a later recipient cannot reuse it.
        alertDeliveryType= null;
      }else if("SENDALERTS".equalsIgnoreCase(name)){
        // workstep state codes the alerts are bound to
        int state = -1;
        // The checks run in order, so activation wins if more than one flag is set. Codes 18 and
        // 21 are the values getIntStatus uses for ACTIVATED and COMPLETED. A second SENDALERTS for
        // the same event replaces the first list.
        if(this.onActivation)
          state = 18;
        else if(this.onCompletion)
          state = 21;
        else if(this.onError)
          state = 64;
        // No list is stored unless an event flag is open.
        if(!this.sendAlertList.isEmpty() && state != -1) {
          this.workstepAlertMap.put(Integer.valueOf(state), sendAlertList);
          sendAlertList = null;
        }
      }else if("ONACTIVATION".equalsIgnoreCase(name)){
        this.onActivation = false;
      }else if("ONCOMPLETION".equalsIgnoreCase(name)){
        this.onCompletion = false;
      }else if("ONERROR".equalsIgnoreCase(name)){
        this.onError = false;
      }
    // check if index element closed i.e. </INDEX>
    else if("INDEX".equalsIgnoreCase(name)) { 
      // The columns, sorted by order, become one index entry. The collector is then dropped.
      this.createDataSlotIndexData(this.dsIndexCols);
      this.isInIndexElement = false;
      this.dsIndexCols      = null;
    }
    } catch (BizLogicException e) {
        // Failures at an end tag always clear pr. Errors that are not import errors are wrapped as
        // BizLogic_ERR_1648.
        this.pr = null; throw e;
    } catch (Exception e) {
        this.pr = null;
            throw new BizLogicException("BizLogic_ERR_1648", "WFimportProcess.endElement", e);
        }
    }

  // Creates the process object that every later builder adds to, after checking the name.
  private void createProcess() {

    // The lower-cased name is compared, so a name such as "Approval" is tested as "approval".
    if (BLConstants.single().RESERVED_PROCESS_NAME.contains(cp.toLowerCase())) {
      throw new BizLogicException(
        "BizLogic_ERR_8112", "WFimportProcess.createProcess",
        new Object[]{cp, Arrays.asList(BLConstants.single().RESERVED_PROCESS_NAME)});
    }

    // The template id and sequence id from the constructor go to the new process.
    pr = new WFProcess(cp, processtype,ptid,wsSeqId);
    pr.setXMLFileName(xmlfilename);

  }

  // Turns the current RESOURCE attributes into a map added to resourceList. Blank optional
  // attributes are left out.
  private void createResource() {

    // A missing or blank name raises BizLogic_ERR_4511.
    if (resName == null || resName.trim().length() == 0) {
      throw new BizLogicException("BizLogic_ERR_4511", "WFimportProcess.createResources", new Object[]{resName, pr.getName()});
    }
    Map<String, Object> resources = new HashMap<String, Object>();
    resources.put("NAME", resName);
    if (resType != null && resType.trim().length() != 0) {
      resources.put("TYPE", resType);
    }
    if (resUnit != null && resUnit.trim().length() != 0) {
      resources.put("UNIT", resUnit);
    }
    if (resCost != null && resCost.trim().length() != 0) {
      // Cost and threshold must be numeric, for example "12.5" gives 12.5. Other text throws
      // NumberFormatException, which endElement wraps.
      resources.put("UNIT_COST", Double.valueOf(resCost));
    }
    if (resThreshold != null && resThreshold.trim().length() != 0) {
      resources.put("THRESHOLD", Double.valueOf(resThreshold));
    }
    resourceList.add(resources);
  }

  // Builds an atomic workstep from the gathered fields, adds it to the process, then applies the
  // shared workstep settings.
  private void createAtomic() {
    if (pr == null) {
      return;
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_008", new Object[]{cw, Type, Performer, PerformBy, Duration, PosX, PosY});
      BLControl.logger.debugKey("BizLogic_ERR_009");
      for (int x = 0; x < Input.size(); x++) {
        BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
      }
      BLControl.logger.debugKey("BizLogic_ERR_010");
      for (int x = 0; x < Output.size(); x++) {
        BLControl.logger.debug("        " + Output.elementAt(x) + " , ");
      }
    }

    // Convert type from string value to integer

    int typ = 0;
    // TYPE text is required. Text other than START, END or ACTIVITY leaves typ at 0.
    if (Type == null) {
      throw new BizLogicException("BizLogic_ERR_573", "WFimportProcess.createAtomic", new String[]{cp, cw});
    }

    // START gives 100, END 101 and ACTIVITY 102. The checks ignore case and do not exclude one
    // another.
    if ("START".equalsIgnoreCase(getString(Type))) {
      typ = 100; // start workstep
    }
    if ("END".equalsIgnoreCase(getString(Type))) {
      typ = 101; // end workstep
    }
    if ("ACTIVITY".equalsIgnoreCase(getString(Type))) {
      typ = 102; // activity workstep
    }

    boolean groupByAll = true; // PerformBy = ALL
    if (PerformBy != null && "ANY".equalsIgnoreCase(getString(PerformBy))) {
      groupByAll = false;
    }

    // Voting needs the step to be performed by all, and a majority dataslot.
    if (voteCount > 0 && !groupByAll) {
      throw new BizLogicException("BizLogic_ERR_6003", "WFimportProcess:createAtomic", new Object[]{cw, cp});
    }

    if ((voteCount > 0 && (voteDSName == null || "".equals(voteDSName.trim()))))
      throw new BizLogicException("BizLogic_ERR_6029", "WFimportProcess:createAtomic", new Object[]{cp, cw});

    WFAtomicWS ws;
    // A positive voteCount gives a WFVoteWS, which createVoteWS sets up.
    if (voteCount > 0) {
      ws = createVoteWS(typ, cw, getString(Performer), groupByAll, getString(PerformerRole));
    } else {
      ws = new WFAtomicWS(typ, cw, getString(Performer), groupByAll, getString(PerformerRole));
    }
    // A monitor step must be an ACTIVITY, and it marks the process for setProcessType.
    boolean isMonitorStep = Boolean.parseBoolean(getString(monitorStep));
    if (isMonitorStep) {
      // only activity worksteps can be monitor steps
      if(typ!= 102){
        throw new BizLogicException("BizLogic_ERR_4811", "WFimportProcess:createAtomic", new Object[]{cp, cw, getString(Type)});
      }
      ws.setMonitorStep(isMonitorStep);
      hasMonitorStep = true;
    }

    // A system dataslot cannot be a default performer.
    if (DefaultPerformer != null && DefaultPerformer.length() != 0) {
         if (BLUtil.self().isSystemDataSlot(getString(DefaultPerformer))) {
      throw new BizLogicException("BizLogic_ERR_4827", "WFimportProcess:createAtomic",new Object[]{cp, cw});
    }
        ws.setDefaultPerformer(getString(DefaultPerformer));
        BLControl.logger.debugKey("BizLogic_ERR_3244","WFimportProcess.createAtomic", new Object[]{pr.getName(), cw, DefaultPerformer});
    }
    // Email support is set only for activities with EMAILSUPPORT "TRUE".
    if (typ == 102 && EmailSupport != null && "TRUE".equalsIgnoreCase(getString(EmailSupport))) {
      ws.setEmailSupport(true);
    }
    // The fragment holds at least the opening EXCLUDEPERFORMERS tag whenever that element was
    // read.
    if (excludedPerformer.length() > 0) {
      ws.setExcludedPerformer(getString(excludedPerformer),false);
    }
    // Collaboration settings apply to every atomic step, even when none were read.
    ws.setCollaboration(collaborationEnabled, collaborators);
    // setPerformingApp runs before the step is added, and setWSData after, because setWSData's
    // first checks use the step name.
    setPerformingApp(ws);
    addWorkstep(ws);
    setWSData(ws);
  }

  // Builds a voting workstep whose criteria come from the vote fields as a map passed to
  // SVOFactory.getVoteCriteria.
  private WFAtomicWS createVoteWS(int typ, String cw, String performer, boolean groupByAll, String performerRole) {
    WFVoteWS ws = new WFVoteWS(typ, cw, getString(Performer), groupByAll, performerRole);
    ws.setVoteEnabled(true);
    BLControl.logger.infoKey("BizLogic_ERR_6001", new Object[]{cw,cp});
    HashMap hm = new HashMap(5);
    hm.put("TYPE", voteCountType);
    hm.put("EXPECTED_COUNT", voteCount);
    hm.put("MAJORITYDS", voteDSName);
    hm.put("RESULTDS", voteResultDSName);
    // A choice list dataslot is added to voteChoices, and MAPPEDCHOICES tells the criteria that
    // the choices come from it.
    if (voteChoiceListDS != null) {
      voteChoices.add(voteChoiceListDS);
      hm.put("MAPPEDCHOICES", Boolean.TRUE);
    } else {
      hm.put("MAPPEDCHOICES", Boolean.FALSE);
    }
    if (!voteChoices.isEmpty()) {
      hm.put("CHOICES", voteChoices);
    }
    // CHOICES is left out when there are no choices.
    ws.setVoteCriteria(SVOFactory.getVoteCriteria(hm));
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_6002", new Object[]{cw, cp});
      printVoteDetails();
    }
    return ws;
  }

  private void printVoteDetails() {
    BLControl.logger.debug("voteCount = " + voteCount);
    BLControl.logger.debug("voteCountType = " + voteCountType);
    BLControl.logger.debug("voteDSName = " + voteDSName);
    BLControl.logger.debug("voteResultDSName = " + voteResultDSName);
    BLControl.logger.debug("voteChoices = " + voteChoices);
  }

  // Builds an external workstep. Missing flag texts parse as false.
  private void createExternal() {
    if (pr == null) {
      return;
    }
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_011", new Object[]{cw, SyncMode, Performer, PerformBy, txRequired, inLineTask, Duration, PosX, PosY, adapterType});
      BLControl.logger.debugKey("BizLogic_ERR_009");
      for (int x = 0; x < Input.size(); x++) {
        BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
      }
      BLControl.logger.debugKey("BizLogic_ERR_010");
      for (int x = 0; x < Output.size(); x++) {
        BLControl.logger.debug("        " + Output.elementAt(x) + " , ");
      }
    }

    boolean isSyncMode = Boolean.valueOf(getString(SyncMode));
    boolean tx = Boolean.valueOf(getString(txRequired));
    boolean isInLineTask = Boolean.valueOf(getString(inLineTask));
    boolean isManaged = Boolean.valueOf(managedAdapter).booleanValue();
    boolean isMonitorStep = Boolean.valueOf(getString(monitorStep)).booleanValue();
    // A monitor step must not use a managed adapter and must be synchronous, or BizLogic_ERR_4815
    // or 4814 is raised.
    if (isMonitorStep && isManaged) {
        throw new BizLogicException("BizLogic_ERR_4815", "WFimportProcess.createExternal", new String[]{cw});
    }
    if (isMonitorStep && !isSyncMode ) {
        throw new BizLogicException("BizLogic_ERR_4814", "WFimportProcess.createExternal", new String[]{cw});
    }

    // getAdapterType checks and defaults the adapter type before the step is built.
    WFWorkstep ws = new WFExternalWS(cw, getString(Performer), getString(PerformBy), isSyncMode, tx, isInLineTask, getAdapterType(isInLineTask));
    ws.setMonitorStep(isMonitorStep);
    if(isMonitorStep) hasMonitorStep = true;
    addWorkstep(ws);
    setWSData(ws);
  }

  // Builds a nested workstep with its subprocess, then adds the subprocess metadata.
  private void createNested() {
    if (pr == null) {
      return;
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_046", new Object[]{cw, SyncMode, Performer, PerformBy, Duration, PosX, PosY});
      BLControl.logger.debugKey("BizLogic_ERR_009");
      for (int x = 0; x < Input.size(); x++) {
        BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
      }
      BLControl.logger.debugKey("BizLogic_ERR_010");
      for (int x = 0; x < Output.size(); x++) {
        BLControl.logger.debug("        " + Output.elementAt(x) + " , ");
      }
    }
    WFNestedWS ws;
    // Only SyncMode "FALSE" makes it asynchronous. A missing element means synchronous.
    if (SyncMode != null && "FALSE".equalsIgnoreCase(getString(SyncMode)))
      ws = new WFNestedWS(cw, getString(Performer), getString(SubProcess), false);
    else
      ws = new WFNestedWS(cw, getString(Performer), getString(SubProcess), true);
    addWorkstep(ws);
    setWSData(ws);
    // Add subprocess metadata
    addSubProcessMetaData(ws);


  }

  // Turns each stored SUBPROCESS entry into metadata on the nested step, checking the name and
  // count.
  private void addSubProcessMetaData(WFNestedWS ws) {

    for (int ix = 0; ix < subProcessData.size(); ix++) {
      HashMap subPInfo = (HashMap) subProcessData.get(ix);

      String subpName = (String) subPInfo.get("SUBPROCESSNAME");
      String subpCount = (String) subPInfo.get("SUBPROCESSCOUNT");
      String subpAlias = (String) subPInfo.get("SUBPROCESSALIAS");


      // The name must hold one subprocess after BLUtil.toVectorListPerformer splits it, or
      // BizLogic_ERR_875 is raised.
      Vector subProcessList = BLUtil.toVectorListPerformer(subpName);
      if (subProcessList.size() > 1) {
        throw new BizLogicException("BizLogic_ERR_875", "WFimportProcess.addSubProcessMetaData", new Object[]{subpName, cw, cp});
      }

      // A blank count leaves count null, still flagged as a mapped dataslot.
      boolean countIsMappedDS = true;
      Object count = null;
      // "3" gives the literal 3L. Non-numeric text must pass BLUtil.isParameter and is stored as
      // the name BLUtil.getParameter returns. Anything else raises BizLogic_ERR_876.
      if (subpCount == null || subpCount.trim().length() == 0) {
      } else {

        // a numeric count is a literal, anything else must be a mapped dataslot parameter
        try {
          count = Long.parseLong(subpCount);
          countIsMappedDS = false;
        } catch (NumberFormatException nfex) {
        }

        if (countIsMappedDS) {
          if (!BLUtil.isParameter(subpCount)) {
            throw new BizLogicException("BizLogic_ERR_876", "WFimportProcess.addSubProcessMetaData", new Object[]{subpCount, cw, cp});
          }
          count = BLUtil.getParameter(subpCount);
        }
      }

      // Every entry gets the same input and output mapping lists, wrapped in new
      // DataSlotMappingList objects.
      SubProcessMetaData metaData = new SubProcessMetaData(pr, ws, subpName);
      metaData.setCount(count, countIsMappedDS);
      metaData.setSubProcessAlias(subpAlias);
      BLControl.logger.debugKey("BizLogic_ERR_3237","WFimportProcess.addSubProcessMetaData()",new Object[]{pr.getName(),ws.getName(),subpName,count, subpAlias});
      metaData.setInputSlots(new DataSlotMappingList(inputSlotsMapping));
      metaData.setOutputSlots(new DataSlotMappingList(outputSlotsMapping));

      ws.addSubProcessMetaData(metaData);
    }

  }

  // Builds a web service workstep. Each input and output entry is paired with the part mapped to
  // it by WEBSERVICEPARAMETER.
  private void createWebServiceWS() {
    if (pr == null) {
      return;
    }
    boolean synchronous = Boolean.valueOf(getString(SyncMode));

    // each row: [0] = web service parameter name, [2] = dataslot mapped to the parameter
   String iparams[][] = new String[Input.size()][4];
    String oparams[][] = new String[Output.size()][4];

    // An Input entry is used as the key, so a part is found only when the entry equals a dataslot
    // name from a ds attribute. Columns 1 and 3 stay null.
    for (int ix = 0; ix < Input.size(); ix++) {
      iparams[ix][0] = (String)Input.get(ix);
      iparams[ix][2] = (cwImappings == null) ? null : (String)cwImappings.get(iparams[ix][0]);
    }
    for (int ix = 0; ix < Output.size(); ix++) {
      oparams[ix][0] = (String)Output.get(ix);
      oparams[ix][2] = (cwOmappings == null) ? null : (String)cwOmappings.get(oparams[ix][0]);
    }

    // A missing SyncMode parses as false, so the call is asynchronous unless set.
    WFWorkstep ws = new WFWebServiceWS(cw, cwWebWSDL, getString(cwWebEndpoint), cwWebService, cwWebPortName, cwWebOperation, iparams, oparams, synchronous);
    addWorkstep(ws);
    setWSData(ws);
  }

  // Builds a connector workstep whose kind comes from its TYPE text.
  private void createConnector() {

    if (pr == null) {
      return;
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_012", new Object[]{cw, Type, PosX, PosY});
      if (Input != null) {
        BLControl.logger.debugKey("BizLogic_ERR_009");
        for (int x = 0; x < Input.size(); x++) {
          BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
        }
      }
    }

    // Convert type from string value to integer

    int typ = 0;
    boolean exclusive = false;

    // DECISIONSPLIT 106, PARALLELSPLIT 103, ANDJOIN 104, ORJOIN 105 and XORJOIN 113. Other text
    // leaves 0. Only a decision split reads the exclusive flag.
    if ("DECISIONSPLIT".equalsIgnoreCase(getString(Type))) {
      typ = 106; // decision split
      exclusive = Boolean.valueOf(cwExclusive).booleanValue();
    }

    if ("PARALLELSPLIT".equalsIgnoreCase(getString(Type))) {
      typ = 103; // parallel split
    }

    if ("ANDJOIN".equalsIgnoreCase(getString(Type))) {
      typ = 104; // and join
    }

    if ("ORJOIN".equalsIgnoreCase(getString(Type))) {
      typ = 105; // or join
    }
    if ("XORJOIN".equalsIgnoreCase(getString(Type))) {
      typ = 113; // xor join
    }

    // Exclusive is set only when true.
    WFConnectorWS ws = new WFConnectorWS(typ, cw);
    if (exclusive) {
      ws.setExclusive(exclusive);
    }

    addWorkstep(ws);
    setWSData(ws);

  }

  // Adds a workstep with the id it had before, looked up by name in wsNameIDMap, or with 0 when it
  // is new or there is no map.
  private void addWorkstep(WFWorkstep ws) {
    long oldwsid = 0L;
    if (wsNameIDMap != null) {
      Long oldId = (Long) wsNameIDMap.get(ws.getName());
      if (oldId != null) {
        oldwsid = oldId.longValue();
      }
    }
    pr.addWorkstep(ws, oldwsid);
  }

  // Builds a subscriber step. Only SyncMode "FALSE" makes it asynchronous, and its subscription
  // list is attached by setWSData.
  private void createMessageSubscriber() {
    if (pr == null) {
      return;
    }

    WFMessageSubscriberWS ws = null;
    if (SyncMode != null && "FALSE".equalsIgnoreCase(getString(SyncMode)))
      ws = new WFMessageSubscriberWS(cw, false);
    else
      ws = new WFMessageSubscriberWS(cw, true);

    addWorkstep(ws);
    setWSData(ws);
  }

  // Builds a publisher step that needs a channel. Its handler is loaded before the step is
  // created.
  private void createMessagePublisher() {
    if (pr == null) {
      return;
    }

    WFMessagePublisherWS ws = null;
    // A missing or blank MESSAGECHANNEL raises BizLogic_ERR_6030.
    String channel = getString(channelName);
    if (channel == null || channel.trim().length() == 0) {
      throw new BizLogicException("BizLogic_ERR_6030", "WFimportProcess.createMessagePublisher", new Object[]{cw, cp});
    }

    // The handler text is loaded with the process name as a publisher handler.
    MessageControl.loadPublisherHandler(getString(messageHandler), getProcessName(), false);

    ws = new WFMessagePublisherWS(cw, getString(messageHandler), channel, messageName);
    addWorkstep(ws);
    setWSData(ws);
    ws.setMessageMapping(messageMapping);
  }

  // Builds a delay step from the DELAYTIME text.
  private void createDelay() {
    if (pr == null) {
      return;
    }
    WFDelayWS ws = new WFDelayWS(cw, getString(delayTime));
    addWorkstep(ws);
    setWSData(ws);
  }

  // Builds the workstep of the innermost open inline block. Unset settings are taken from the
  // saved block data, and unsupported settings are dropped before setWSData applies them.
  private void createInlineBlock() {
    if (pr == null) {
      return;
    }
    String currentBlockName = getCurrentBlockName();
    if(BLUtil.self().isDebugEngine())
      BLControl.logger.debugKey("BizLogic_ERR_3239",new Object[]{pr.getName(), currentBlockName, Duration});

    // The block workstep is named after the block and added before its settings, like other steps.
    WFInlineBlockWS ws = new WFInlineBlockWS(currentBlockName);
    addWorkstep(ws);

    // blockStartName is filled by createBlockStart inside the block and is null if none was read.
    InlineBlockData blockData = getCurrentBlockData();
    ws.setBlockStartWSName(blockData.blockStartName);
    // Must run before setWSData so that the merged values reach the workstep.
    setInternalState(blockData);

    // Only the actions in VALID_ACTIONS stay on the block's escalations.
    getAndLogInvalidActions(currentBlockName);

    postInlineBlockLog(currentBlockName);

    // Runs last, so it sees the merged fields and the stack with this block still on top.
    setWSData(ws);

  }

  // For each setting the block workstep lacks, restores the value saved when the nested PROCESS
  // opened. A type travels with its text, so a condition and its type always come from the same
  // place.
  private void setInternalState(InlineBlockData blockData) {
    // Set all the internal attribute value to inline block value.

    if (Skipcondition == null || Skipcondition.length() == 0){
      SkipconditionType = blockData.SkipconditionType;
      Skipcondition = blockData.SkipCondition;
    }

    if (ActivateAt == null || ActivateAt.length() == 0){
      ActivateAt = blockData.ActivateAt;
    }
    if (ActivateAfter == null || ActivateAfter.length() == 0){
      ActivateAfter = blockData.ActivateAfter;
    }
    if (Precondition == null || Precondition.length() == 0){
      PreconditionType = blockData.PreconditionType;
      Precondition = blockData.Precondition;
    }
    //: If a a workstep has its internal script, internal script takes precdence over import definition file
    if (PreFunction == null || PreFunction.length() == 0) {
      PreFunction = blockData.PreFunction;
      PreFunctionType = blockData.PreFunctionType;
    }
    if (Duration == null || Duration.length() == 0) {
      Duration = blockData.Duration;
    }
    if (Priority == null || Priority.length() == 0) {
      Priority = blockData.Priority;
    }
    //: If a a workstep has its internal script, internal script takes precdence over import definition file
    if (PostFunction == null || PostFunction.length() == 0) {
      PostFunction = blockData.PostFunction;
      PostFunctionType = blockData.PostFunctionType;
    }
    // If a workstep has its internal loop condition, loop condition definition will be ignored.
    if (loopCondition == null || loopCondition.length() == 0) {
      loopCondition = blockData.loopCondition;
      loopConditionType = blockData.loopConditionType;
      loopConditionCounterDS = blockData.loopConditionCounterDS;
    }
  }

  // Removes from each escalation the actions an inline block cannot use, warning for each.
  private void getAndLogInvalidActions(String currentBlockName) {
    int overDueCount = cwOverDueAction.getNumberOfEscalation();
    if (overDueCount > 0) {
      for (int i = 0; i < overDueCount; i++) {
        TimerAction tAction = cwOverDueAction.get(i);
        int actionCount = tAction.getNumberOfActions();
        // Names are collected first and removed after the scan, so removal does not shift the
        // positions still to be read. For example, EMAIL_NOTIFY and REASSIGN leave only
        // EMAIL_NOTIFY.
        List<String> invalidActionNames = new ArrayList<String>();
        for (int j = 0; j < actionCount; j++) {
          String actionName = tAction.getActionName(j);
          if (actionName != null && !VALID_ACTIONS.contains(actionName)) {
            invalidActionNames.add(actionName);
          }
        }
        for (String actionName : invalidActionNames) {
          BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
            new Object[]{pr.getName(), currentBlockName, "InlineBlock", actionName + " OverDue Action"});
          tAction.remove(actionName);
        }
      }
    }
  }

  // Rollback point, reactivate workstep, saved dataslots and compensation function are not
  // supported on inline blocks. Each one found is cleared before setWSData and a warning is
  // logged.
  private void postInlineBlockLog(String currentBlockName) {
    if (cwRollbackPoint != null) {
      cwRollbackPoint = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "RollBack Point"});
    }

    if (cwReactivateWorkstep != null) {
      cwReactivateWorkstep = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "Reactive Workstep"});
    }
    if (cwSaveDataslots != null) {
      cwSaveDataslots = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "Save Dataslots"});
    }
    if (cwCompFunction != null) {
      cwCompFunction = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "Compensatory Function"});
    }
  }

  // Builds the block start step and stores its name in the open block's data. getCurrentBlockData
  // throws when no block is open.
  private void createBlockStart() {
    if (pr == null) return;

    // create block start workstep
    WFBlockStartWS ws = null;

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_3240",new Object[]{pr.getName(), cw});
    }

    ws = new WFBlockStartWS(cw);
    InlineBlockData blockData = getCurrentBlockData();
    blockData.blockStartName = cw;
    addWorkstep(ws);
    setWSData(ws);
  }

  // Builds the block end step. Unlike createBlockStart, it records nothing in the block data.
  private void createBlockEnd() {
    if (pr == null) return;

    // create block end workstep
    WFBlockEndWS ws = null;

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_3241",new Object[]{pr.getName(), cw});
    }

    ws = new WFBlockEndWS(cw);
    addWorkstep(ws);
    setWSData(ws);
  }

  // Splits each "name@mapped" entry at its last "@". "amount@total" gives amount to total, "a@b@c"
  // gives a@b to c, and "amount" or "@x" map to themselves. Entries keep their order, and a
  // repeated name takes the later value.
  private HashMap convertToHashMap(Vector dsnames) {
    String ds;
    int lix;
    HashMap hm = new LinkedHashMap(dsnames.size());
    for(int ix = 0; ix < dsnames.size(); ix++) {
      ds = (String) dsnames.get(ix);
      lix = ds.lastIndexOf("@");
      if (lix != 0 && lix != -1)
        hm.put(ds.substring(0, lix),
               ds.substring(lix + "@".length()));
      else
        hm.put(ds,ds);
    }
    return hm;
   }

  // Same split rule as convertToHashMap, keeping only the part before the last "@".
  private String getDataSlotName(String dsMapName){
    String dsName;
    int lix = dsMapName.lastIndexOf("@");
    if (lix != 0 && lix != -1)
      dsName = dsMapName.substring(0, lix);
    else
      dsName = dsMapName;
    return dsName;
  }

  // Same split rule, building a DataSlotMapping with the current indexed flag.
  private void addDataSlotMapping(ArrayList slotsMapping, String dataslotInfo) {
    DataSlotMapping dsm = null;
    String dsName, mappedName;
    dsName = mappedName = dataslotInfo;
    int lix = dataslotInfo.lastIndexOf("@");
    if (lix != 0 && lix != -1) {
      dsName = dataslotInfo.substring(0, lix);
      mappedName = dataslotInfo.substring(lix + "@".length());
    }
     dsm = new DataSlotMapping(dsName, mappedName, isSlotIndexed);
     slotsMapping.add(dsm);
  }

  // Maps status text, ignoring case: ACTIVATED or ACTIVE give 18, COMPLETED 21 and SUSPENDED 16.
  // Missing or other text gives 15.
  private int getIntStatus(String cwstatus) {
    // This method returns the corresponding integer value for the
    // workstep status.
    int status = 15;
    if (cwstatus != null) {
      if ("ACTIVATED".equalsIgnoreCase(cwstatus)
          || "ACTIVE".equalsIgnoreCase(cwstatus)) {
        status = 18;
      } else if ("COMPLETED".equalsIgnoreCase(cwstatus)) {
        status = 21;
      } else if ("SUSPENDED".equalsIgnoreCase(cwstatus)) {
        status = 16;
      }
    }
    return status;
  }

  // Copies the shared workstep fields onto a newly added workstep, in a fixed order. addScript
  // runs last and is the only step that sets pr to null on failure.
  private void setWSData(WFWorkstep ws) {
    String wsName = ws.getName();
    validate(wsName);
    // Status first, then slots, timing, conditions and rollback.
    setStatus(ws);
    setInstruction(ws);
    setInputSlots(ws);
    setInputSlotsQuery(ws);
    setOutputSlots(ws);
    setOutputSlotsQuery(ws);
    setMilestoneName(ws);
    setDuration(ws, wsName);
    setOverDueAction(ws);
    setPriority(ws);
    setPreConditionType(ws);
    setPreCondition(ws);
    ws.setSkipCondition(getString(Skipcondition), SkipconditionType);
    setLoopCondition(ws);
    setLoopConditionCounterDSName(ws);
    setRollbackPoint(ws, wsName);
    setReactivateWorkStepName(ws);
    // Must follow setRollbackPoint, since saved dataslots are kept only for rollback points.
    setDSCopyNames(ws);
    ws.setActivationLimit(activationLimit);
    ws.setWaitForActivateEvent(waitForActivateEvent);
    ws.setActivateAt(getString(ActivateAt));
    ws.setActivateAfter(getString(ActivateAfter));
    // Message correlation support
    ws.setMessageSubscriptionList(messageSubscriptionList);
    // Alerts and the block name come near the end.
    setAlert(ws);
    setInlineBlockName(ws);
    addScript(ws, wsName);
  }

  // Rejects names longer than BLControl.util.MAX_WSNAME_SIZE with BizLogic_ERR_664.
  private void validate(String wsName) {
    if (wsName.length() > BLControl.util.MAX_WSNAME_SIZE) {
      throw new BizLogicException("BizLogic_ERR_664",
                               "WFimportProcess::setWSData", new Object[]{wsName, cp,
                               String.valueOf(BLControl.util.MAX_WSNAME_SIZE)});
    }
  }

  // Status attributes count only when processtype is 1 and the text is not blank.
  private void setStatus(WFWorkstep ws) {
    if (processtype == 1 && (cwstatus != null && !cwstatus.trim().isEmpty())) {
      ws.setStatus(getIntStatus(cwstatus));
    }
  }

  private void setInstruction(WFWorkstep ws) {
    if (Instruction != null)
      ws.setInstruction(getString(Instruction));
  }

  // The workstep gets a new map built from Input, so cleanWS can empty the vector.
  private void setInputSlots(WFWorkstep ws) {
    if (Input != null && !Input.isEmpty()) {
        HashMap hm = convertToHashMap(Input);
      ws.setInputSlots(hm);
    }
  }

  private void setInputSlotsQuery(WFWorkstep ws) {
    if (cwInputDSQueries != null && !cwInputDSQueries.isEmpty()) {        
        ws.setInputSlotsQuery(cwInputDSQueries);
    }
  }

  private void setOutputSlots(WFWorkstep ws) {
    if (Output != null && !Output.isEmpty()) {
        HashMap hm = convertToHashMap(Output);
      ws.setOutputSlots(hm);
    }
  }

  private void setOutputSlotsQuery(WFWorkstep ws) {
    if (cwOutputDSQueries != null && !cwOutputDSQueries.isEmpty()) {
        ws.setOutputSlotsQuery(cwOutputDSQueries);
    }
  }
  
  private void setMilestoneName(WFWorkstep ws) {
    if (milestoneName != null && !"".equals(milestoneName.trim())) {
      ws.setMilestoneName(milestoneName);
    }
  }

  // Chooses the workstep duration. For example, DURATION text that BLUtil.isParameter accepts
  // becomes a mapped duration. Otherwise a primary step with no positive value attribute gets the
  // default duration and a warning.
  private void setDuration(WFWorkstep ws, String wsName) {
    // A duration given as a parameter is stored as a mapped duration
    // and resolved later.
    if (Duration != null && BLUtil.isParameter(getString(Duration))) {
      ws.setMappedDuration(getString(Duration));
    } else {
      // Non-parameter DURATION text does not change the seconds value. Only the value attribute
      // sets durationInSeconds.
      if (ws.isPrimaryWS()) {
        if (durationInSeconds <= 0) {
          durationInSeconds = BLUtil.self().getDefaultWSDuration();
          BLControl.logger.warnKey("BizLogic_ERR_682", new Object[]{wsName, cp,
                                Long.valueOf(durationInSeconds)});
        }
      } else {
        // Do not apply default duration to non-primary worksteps
        durationInSeconds = 0;
      }
      // The resulting seconds may not exceed the configured maximum, or BizLogic_ERR_687 is
      // raised.
      if (durationInSeconds > BLUtil.self().getMaxWorkstepDuration())
        throw new BizLogicException("BizLogic_ERR_687",
                                 "WFimportProcess:setWSData", new Object[]{
                                 Long.valueOf(durationInSeconds), wsName, cp,
                                 Long.valueOf(BLUtil.self().getMaxWorkstepDuration())
        });
      ws.setDuration(durationInSeconds);
    }
  }

  private void setOverDueAction(WFWorkstep ws) {
    if (cwOverDueAction.getNumberOfEscalation() > 0)
      ws.setOverDueAction(cwOverDueAction);
  }

  // A parameter priority is stored as mapped and the numeric priority stays -1. Plain text is
  // converted by SBMUtil.getIntegerPriority.
  private void setPriority(WFWorkstep ws) {
    int wsPriority = -1;
    String priorityStr;
    if (Priority != null) {
      priorityStr = getString(Priority);
      if (BLUtil.isParameter(priorityStr)) {
        ws.setMappedPriority(BLUtil.getParameter(priorityStr));
      } else {
        wsPriority = SBMUtil.self().getIntegerPriority(priorityStr);
      }
    }
    ws.setPriority(wsPriority);
  }

  private void setPreConditionType(WFWorkstep ws) {
    if (PreconditionType != -1) {
      ws.setPreConditionType(PreconditionType);
    }
  }

  private void setPreCondition(WFWorkstep ws) {
    if (Precondition != null) {
      ws.setPreCondition(getString(Precondition));
    }
  }

  // Needs both a known type and text.
  private void setLoopCondition(WFWorkstep ws) {
    if(loopConditionType != -1 && loopCondition != null) {
      ws.setLoopCondition(getString(loopCondition), loopConditionType);
    }
  }

  private void setLoopConditionCounterDSName(WFWorkstep ws) {
    if(loopConditionCounterDS != null) {
      ws.setLoopConditionCounterDSName(loopConditionCounterDS);
    }
  }

  // Only "TRUE", ignoring case, makes a rollback point, and a monitor step cannot be one.
  private void setRollbackPoint(WFWorkstep ws, String wsName) {
    if (cwRollbackPoint != null && "TRUE".equalsIgnoreCase(
                                 cwRollbackPoint.toString())) {
      if (ws.isMonitorStep()) {
        throw new BizLogicException("BizLogic_ERR_4818",
                                 "WFimportProcess.setWSData", new String[]{cp, wsName});
      }
      ws.setRollbackPoint(true);
    }
  }

  private void setReactivateWorkStepName(WFWorkstep ws) {
    if (cwReactivateWorkstep != null) {
      ws.setReactivateWorkStepName(cwReactivateWorkstep.toString());
    }
  }

  // Saved dataslot names apply only when the step is a rollback point and the list is not empty.
  private void setDSCopyNames(WFWorkstep ws) {
    if (ws.isRollbackPoint() && cwSaveDataslots != null &&
        !cwSaveDataslots.isEmpty()){
      ws.setDSCopyNames(cwSaveDataslots);
    }
  }

  // The whole state-to-alerts map is given to the step. SMS names are added only when alerts
  // exist.
  private void setAlert(WFWorkstep ws) {
    if (!workstepAlertMap.isEmpty()) {
      ws.setAlertNamesForState(workstepAlertMap);
      if(smsAlertNames != null && !smsAlertNames.isEmpty()) {
        ws.setSMSAlertNames(smsAlertNames);
      }
    }
  }

  // A block workstep gets the name of the block enclosing it. Any other step inside a block gets
  // the innermost block name.
  private void setInlineBlockName(WFWorkstep ws) {
    if (ws.isInlineBlock()) {
      String parentBlockName = getParentInlineBlock();
      if (parentBlockName != null) ws.setInlineBlockName(parentBlockName);
    } else if (isInlineBlock()) {
      ws.setInlineBlockName(getCurrentBlockName());
    }
  }

  // Builds the step's script holder only when there is a function, a JavaScript performer or a
  // JavaScript precondition, then registers it with the process under the step name.
  private void addScript(WFWorkstep ws, String wsName) {
    String performer = ws.getPerformer();
    try {
    // We must check for preconditions only if there are other non-trivial scripts
    String strPrecondition = null;
    // The precondition counts only when BLUtil.isJS accepts the text BLUtil.getJS extracts from
    // it.
    if (Precondition != null)
      strPrecondition = BLUtil.getJS(getString(Precondition));
    if (PreFunction != null || PostFunction != null
        || cwCompFunction != null || BLUtil.isJS(performer)
        || BLUtil.isJS(strPrecondition)) {
      // Instiate WFJavaScript object only if we required this object.
      ws.wsjscript = new WFJavaScript();

      String strPreFunction = null, strPostFunction = null, strcwCompFunction = null,
              strPerformer = null;
      // The pre function text is trimmed. The post and compensation texts are used as read.
      if (PreFunction != null)
        strPreFunction = getString(PreFunction);
      if (PostFunction != null)
        strPostFunction = PostFunction.toString();
      if (cwCompFunction != null)
         strcwCompFunction = cwCompFunction.toString();

      if (performer != null)
        strPerformer = BLUtil.getJS(performer);

      // Each script is set only if WFJavaScript.isValidScript accepts it, even though the holder
      // exists.
      if (WFJavaScript.isValidScript(strPrecondition))
        ws.wsjscript.setPreCondition(strPrecondition);
      if (WFJavaScript.isValidScript(strPreFunction))
        ws.wsjscript.setPreFunction(strPreFunction, PreFunctionType);
      if (WFJavaScript.isValidScript(strPostFunction))
        ws.wsjscript.setPostFunction(strPostFunction, PostFunctionType);
      if (WFJavaScript.isValidScript(strcwCompFunction))
        ws.wsjscript.setCompFunction(strcwCompFunction, cwCompFunctionType);
      if (WFJavaScript.isValidScript(strPerformer))
        ws.wsjscript.setPerformerFunction(strPerformer);

      pr.addJScript(wsName, ws.wsjscript);
    }
    } catch (BizLogicException e) {
      // A script error clears pr before it is rethrown.
      pr = null;
      if (BLControl.util.DEBUG_ENGINE)
        BLControl.logger.debugKey("BizLogic_ERR_606", new Object[]{e});
      throw e;
    }
  }

  // Sets the performing application and its flags. A ".bizsolo" name becomes "Orders" with app
  // type 1 when read as "Orders.bizsolo".
  private void setPerformingApp(WFAtomicWS ws) {
    if (PerformingApp != null && PerformingApp.length() > 0) {
        String performingApp = PerformingApp.toString();
        // The first ".bizsolo" anywhere in the text cuts it, so "a.bizsolo.b" also becomes "a".
        int len = performingApp.indexOf(".bizsolo");
        if (len >= 0 ) {
            ws.setPerformingAppType(1);
            performingApp = performingApp.substring(0, len);
        }
        ws.setPerformingApp(performingApp.trim());

        // A type starting with WEBAPP also sets app type 1. A type ending with .PRIVATE marks the
        // app private.
        if (PerformingAppType != null) {
          PerformingAppType = PerformingAppType.trim();
          if (PerformingAppType.startsWith("WEBAPP")) {
            ws.setPerformingAppType(1);
          }
          if (PerformingAppType.endsWith(".PRIVATE")) {
            ws.setPerformingAppPrivate(true);
          }
        }
      }
  }

   // Builds a control link between two existing worksteps, so links must come after the steps they
   // join.
   private void createLink() {
      WFWorkstep sourceWS, targetWS;
      WFLink lnk;
      if (pr == null) return;

      try {
         if (BLControl.util.DEBUG_ENGINE) {
            BLControl.logger.debugKey("BizLogic_ERR_013", new Object[] { cl, clSource, clTarget, clCondition });
         }
         // Both steps are looked up by their trimmed names.
         sourceWS = pr.getWorkstep(getString(clSource));
         targetWS = pr.getWorkstep(getString(clTarget));
         lnk = new WFLink(cl, sourceWS, targetWS);
         // Compensation links are logged and not added to the process.
         if ("compensation".equals(clType)) {
            BLControl.logger.infoKey("BizLogic_ERR_3171", "WFimportProcess.createLink", new Object[] { pr.getName(), sourceWS.getName(), targetWS.getName() });
            return;
         }
         else if (clType != null && "timeout".equals(clType)) {
            // timeout link type
            int clTypeVal = 1;
            lnk.setType(clTypeVal);

            //Timer flow
            sourceWS.setTimeoutFlow(targetWS.getName());
            if (BLControl.util.DEBUG_TIMERACTION) {
               BLControl.logger.debugKey("BizLogic_ERR_3523", "WFimportProcess.createLink", new Object[] { pr.getName(), sourceWS.getName(), targetWS.getName() });
            }

         }

         // A negative index read from the LINK element leaves the link's own index unset.
         if (clIndex >= 0) {
            lnk.setIndex(clIndex);
         }

         // The query type and query are set after the link is added.
         pr.addLink(lnk);
         if (clConditionType != -1) {
            lnk.setQueryType(clConditionType);
         }
         if (clCondition != null) {
            lnk.setQuery(getString(clCondition));
         }
      }
      catch (Exception e) {
         // Any failure, including a missing workstep, surfaces as BizLogic_ERR_574 with the cause
         // attached.
         throw new BizLogicException(
               "BizLogic_ERR_574",
               "WFimportProcess.createLink",
               new String[] { cp, cl },
               e);
      }
   }

   // Adds a dataslot's column size to recordsize. STRING, URL and DOCUMENT sizes count double when
   // util.DB_MULTI_BYTE is set, so a size of 100 adds 200.
   public void addRecordSize(String dsName, String dsType, int dsSize) {
      int size = dsSize;

      if (dsType.equals("STRING") || dsType.equals("URL") || dsType.equals("DOCUMENT"))
         if (util.DB_MULTI_BYTE) size *= 2;

      recordsize += size;

      if (BLControl.util.DEBUG_ENGINE) {
         BLControl.logger.debugKey("BizLogic_ERR_203", new Object[] { dsName, String.valueOf(dsSize), String.valueOf(size), String
               .valueOf(recordsize)});
      }
   }

   // Returns the size text as an int, or 0 when it is missing or not numeric. The builders treat 0
   // as no user size, so the default size is used.
   final public int getUserDefinedSize(String dsName, String size) {
      int val = 0;
      try {
         if (size != null)
            val = Integer.parseInt(size);
      }
      catch (NumberFormatException nfe) {
         BLControl.logger.errorKey("BizLogic_ERR_5009", new Object[] { dsName, size });
      }
      return val;
   }

   /**
    * Create the data slot associated with the process and add it to the
    * collection of data slots
    */
   private void createDataslot() {
      WFDataslot ds = null;

      if (pr == null) return;

      // The dataslot name may not exceed BLControl.util.MAX_DSNAME_SIZE.
      if (cd.length() > BLControl.util.MAX_DSNAME_SIZE)
         throw new BizLogicException(
               "BizLogic_ERR_669",
               "WFimportProcess::createDataslot()",
               new Object[] { cd, cp, String.valueOf(BLControl.util.MAX_DSNAME_SIZE) });

      boolean global = false;
      if (cdGlobal != null && "true".equalsIgnoreCase(cdGlobal)) {
         global = true;
      }

      // A global dataslot may not default to a parameter starting with "@". The one exception is
      // "@STARTTIME".
      if (global && cdValue != null && !"@STARTTIME".equals(cdValue.toString()) && cdValue.toString().startsWith("@")) {
         throw new BizLogicException("BizLogic_ERR_668", "WFimportProcess::createDataslot()", new Object[] { cd, cp, cdValue });
      }

      boolean isMonitorId = false;
      // The monitor dataslot is checked, named on the process and given a single-column index.
      if (monitorId != null && monitorId.equalsIgnoreCase(cd)) {
         this.validateMonitoringDS();
         pr.setMonitorDSName(cd);
         TreeMap<Integer, String> monitorIdDSIndex = new TreeMap<Integer, String>();
         monitorIdDSIndex.put(Integer.valueOf(0), cd);
         createDataSlotIndexData(monitorIdDSIndex);
         hasMonitorIdDataSlot = true;
         isMonitorId = true;
      }

      // A literal "null" or an empty value both count as no default.
      if (cdValue != null && "null".equals(cdValue.toString())) {
         cdValue = null;
      }
      if (cdValue != null && cdValue.length() == 0) {
         cdValue = null;
      }

      if (BLControl.util.DEBUG_ENGINE) {
         BLControl.logger.debugKey("BizLogic_ERR_014", new Object[] { cd, cdType, cdValue, cdChoices });
      }
      try {
         // Every failure inside, including the unknown-type error, surfaces as BizLogic_ERR_577
         // with the cause attached.
         String type = cdType.toString().toUpperCase();
         if (type.equals("LONG")) {
            ds = createLongDS();
         }
         else if (type.equals("DOUBLE")) {
            ds = createDoubleDS();
         }
         else if (type.equals("STRING")) {
            ds = createStringDS();
         }
         else if (type.equals("BOOLEAN")) {
            ds = createBooleanDS();
         }
         else if (type.equals("URL")) {
            ds = createURLDS();
         }
         else if (type.equals("DOCUMENT")) {
            ds = createDocumentDS();
         }
         else if (type.equals("OBJECT")) {
            ds = createObjectDS();
            // Dataslots already added whose names are primary key targets of this object's
            // persistence config cannot be reset to null. Dataslots defined later are not checked
            // here.
            if (persistConfig != null) {
               Map<String, String> pkDSMap = persistConfig.getPkAttributeDSMap();
               Collection<String> pkDSList = pkDSMap.values();
               String[] dsNames = pr.getAllDataSlotName();
               for (String dsName : dsNames) {
                  if (pkDSList.contains(dsName)) {
                     WFDataslot dataslot = pr.getDataslot(dsName);
                     dataslot.setCanResetToNull(false);
                  }

               }
            }
         }
         // Add support for XML Type
         else if (type.equals("XML")) {
            ds = createXMLDS();
         }

         else if (type.equals("DECIMAL")) {
            ds = createDecimalDS();
         }
         else if (type.equals("DATETIME")) {
            ds = createDateTimeDS();
         }
         else if (type.equals("CURRENCY")) { //Currency data type
            ds = createCurrencyDS();
         }
         else if (type.equals("SET")) {
            ds = createSetDS();
         }
         else if (type.equals("LIST")) {
            ds = createListDS();
         }
         else if (type.equals("MAP")) {
            ds = createMapDS();
         }
         else
            throw new BizLogicException("BizLogic_ERR_576", "WFimportProcess.createDataslot", new String[] { cp, cd });
      }
      catch (Exception e) {
         throw new BizLogicException("BizLogic_ERR_577", "WFimportProcess.createDataslot", new String[] { cp, cd }, e);
      }

      if (cdMultiLine != null && "TRUE".equalsIgnoreCase(cdMultiLine.toString())) {
         ds.setMultiLine(true);
      }
      // For a multi-line document the text is read as the editable-by-author flag. Otherwise it is
      // the append separator.
      if (cdAppendWith != null) {
         if (ds.isDocument() && ds.isMultiLine()) {
            ds.setEditableByAuthor(Boolean.parseBoolean(cdAppendWith.toString().trim()));
         }
         else {
            ds.setAppendWith(cdAppendWith.toString().trim());
         }
      }
      if (cdIsPublic != null && "FALSE".equalsIgnoreCase(cdIsPublic.toString())) {
         ds.setIsPublic(false);
      }
      // Management and site access default to true and only "FALSE" turns them off.
      if (cdBizManageAccess != null && "FALSE".equalsIgnoreCase(cdBizManageAccess.toString())) {
         ds.setBizManageAccess(false);
      }
      else {
         ds.setBizManageAccess(true);
      }
      if (cdBizSiteAccess != null && "FALSE".equalsIgnoreCase(cdBizSiteAccess.toString())) {
         ds.setBizSiteAccess(false);
      }
      else {
         ds.setBizSiteAccess(true);
      }
      if (cdRequired != null && "TRUE".equalsIgnoreCase(cdRequired)) {
         ds.setRequired(true);
      }
      // The label defaults to the dataslot name.
      if (cdLabel != null && !"".equals(cdLabel)) {
         ds.setLabel(cdLabel);
      }
      else {
         ds.setLabel(ds.getName());
      }
      if (global) {
         ds.setGlobal(true);
      }
      // flag monitorId dataslot.
      if (isMonitorId) {
         ds.setMonitorDS(true);
      }
      // The dataslot joins the process only after all flags are set.
      pr.addDataslot(ds);
   }

   // Builds a LONG dataslot. No value gives -1 and "12" gives 12. Non-numeric text throws, and
   // createDataslot wraps the error.
   private WFDataslot createLongDS() {
      long defaultLong = -1;
      WFDataslot ds = null;

      if (cdValue != null && cdValue.length() != 0) {
         ds = new WFDataslot(cd, "LONG", Long.parseLong(getString(cdValue)), getString(cdChoices), null);
      }
      else {
         ds = new WFDataslot(cd, "LONG", defaultLong, getString(cdChoices), null);
      }

      int dssize = util.DB_LONG_SIZE;
      ds.setSize(dssize);
      addRecordSize(cd, "LONG", dssize);

      return ds;
   }

   // Builds a BOOLEAN dataslot. Only "TRUE", ignoring case, gives true.
   private WFDataslot createBooleanDS() {
      boolean bval = false;

      if (cdValue != null) {
         if ("TRUE".equalsIgnoreCase(getString(cdValue)))
            bval = true;
      }

      WFDataslot ds = new WFDataslot(cd, "BOOLEAN", bval, getString(cdChoices), null);

      addRecordSize(cd, "BOOLEAN", util.DB_BOOLEAN_SIZE);

      return ds;
   }

   // Builds a DOUBLE dataslot. No value gives -1.0. The size counts toward recordsize but is not
   // set on the dataslot.
   private WFDataslot createDoubleDS() {
      double defaultDouble = -1.0;
      WFDataslot ds = null;
      if (cdValue != null && cdValue.length() != 0) {
         ds = new WFDataslot(cd, "DOUBLE", Double.valueOf(getString(cdValue)), getString(cdChoices), null);
      }
      else {
         ds = new WFDataslot(cd, "DOUBLE", defaultDouble, getString(cdChoices), null);
      }

      int dssize = util.DB_DOUBLE_SIZE;
      addRecordSize(cd, "DOUBLE", dssize);

      return ds;
   }

   // Builds a STRING dataslot whose size is the user size when it is positive and smaller than the
   // default. For example, 50 is used, while a size larger than the default falls back to the
   // default.
   private WFDataslot createStringDS() {
      WFDataslot ds = new WFDataslot(cd, "STRING", getString(cdValue), getString(cdChoices), null);

      int dssize = util.DB_STRING_SIZE;
      int userSize = getUserDefinedSize(ds.getName(), getString(cdSize));
      if (userSize > 0 && userSize < dssize) {
         dssize = userSize;
      }

      ds.setSize(dssize);
      // The default value is checked against the chosen size.
      if (cdValue != null) {
         ds.checkSize(getString(cdValue));
      }
      addRecordSize(cd, "STRING", dssize);

      return ds;
   }

   // Builds a DATETIME dataslot, trying several readings of the value in turn. The original text
   // is kept as the default value.
   private WFDataslot createDateTimeDS() {
      DateTime dt = null;
      WFDataslot ds = null;
      String defvalue = getString(cdValue);

      try {
         if (cdValue != null) {

            // "@STARTTIME" resolves to the process start time only for global dataslots. On other
            // dataslots the value stays null.
            if ("@STARTTIME".equalsIgnoreCase(cdValue.toString())) {
               if (cdGlobal != null && "true".equalsIgnoreCase(cdGlobal)) {
                  defvalue = String.valueOf(pr.getStartTime());
                  dt = new DateTime(new Timestamp(pr.getStartTime()));
               }
            }
            else {
               dt = new DateTime(cdValue.toString());
            }
         }
         else
            dt = new DateTime((Timestamp) null);

      }
      catch (ParseException pe) {
         // Fallbacks in order: the platform date style, then milliseconds since the epoch, then
         // date and time styles together. The last step is skipped when timeStyle is -1, and the
         // import stops with BizLogic_ERR_1643.
         try {
            dt = new DateTime(getString(cdValue), SBMControl.util.dateStyle);
         }
         catch (ParseException pe1) {
            try {
               Timestamp ts = new Timestamp(Long.valueOf(getString(cdValue)).longValue()); //Throws NumberFormatException
               dt = new DateTime(ts);
            }
            catch (Throwable th) {
               try {
                  if (SBMControl.util.timeStyle == -1)
                     throw new BizLogicException(
                           "BizLogic_ERR_1643",
                           "WFimportProcess.createDateTimeDS",
                           new Object[] { cp, cd, cdValue });

                  dt = new DateTime(getString(cdValue), SBMControl.util.dateStyle, SBMControl.util.timeStyle);

               }
               catch (ParseException pe2) {
                  throw new BizLogicException(
                        "BizLogic_ERR_1643",
                        "WFimportProcess.createDateTimeDS",
                        new Object[] { cp, cd, cdValue });
               }

            }

         }
      }

      // The dataslot holds the parsed value, and setDefaultValue keeps the text.
      ds = new WFDataslot(cd, "DATETIME", dt, getString(cdChoices), null);
      ds.setDefaultValue(defvalue);
      addRecordSize(cd, "DATETIME", util.DB_DATETIME_SIZE);

      return ds;
   }

   // Builds a DECIMAL dataslot whose precision and scale are limited by the database map.
   private WFDataslot createDecimalDS() {
      BigDecimal bd = null;
      WFDataslot ds = null;
      int userScale = -1;

      // The declared precision becomes the size text.
      cdSize = new StringBuffer(cdPrecision);

      try {
         if (cdValue != null)
            bd = new BigDecimal(getString(cdValue));
      }
      catch (Exception e) {
         throw new BizLogicException(
               "BizLogic_ERR_1641",
               "WFimportProcess.createDecimalDS",
               new Object[] { cp, cdValue, cd },
               e);
      }

      int dsbytes = util.DB_DECIMAL_SIZE;
      int dsprecision = SBMControl.dbmap.getSQLSize("DECIMAL");
      int userPrecision = getUserDefinedSize(cd, cdPrecision);
      // Precision must be between 1 and the database maximum, or BizLogic_ERR_1645 is raised.
      if (userPrecision > 0 && userPrecision <= dsprecision) {
         dsprecision = userPrecision;
      }
      else
         throw new BizLogicException(
               "BizLogic_ERR_1645",
               "WFimportProcess.createDecimalDS",
               new Object[] { cp, cd, userPrecision, dsprecision });

      int dsscale = SBMControl.dbmap.getSQLScale("DECIMAL");
      if (cdScale != null)
         userScale = Integer.valueOf(cdScale).intValue();
      // A larger scale is rejected except on OpenEdge. There the value is cut to the supported
      // scale and a warning logged.
      if (userScale != -1) {
         if (userScale <= dsscale)
            dsscale = userScale;
         else {
            // OPENEDGE
            if (!SBMDatabase.self().isOpenEdge()) {
               throw new BizLogicException(
                     "BizLogic_ERR_1646",
                     "WFimportProcess.createDecimalDS",
                     new Object[] { cp, cd, userScale, dsscale });
            }
            else {
               // truncate the value to the supported scale
               if (bd != null && bd.scale() > dsscale) {
                  // ROUND_DOWN cuts toward zero. With scale 2, 1.239 becomes 1.23 and -1.239
                  // becomes -1.23.
                  bd = bd.setScale(dsscale, BigDecimal.ROUND_DOWN);
                  BLControl.logger.warnKey(
                        "BizLogic_ERR_4695",
                        "WFimportProcess.createDecimalDS",
                        new Object[] { userScale, cd, getString(cdValue), pr.getName(), dsscale, bd });
               }
            }
         }
      }

      if (BLControl.util.DEBUG_ENGINE)
         BLControl.logger.debugKey("BizLogic_ERR_1129", new Object[] { cp, cd, dsprecision, dsscale });

      Decimal d = null;
      try {
         // The value is validated against precision and scale only when one is given.
         d = new Decimal(bd, dsprecision, dsscale);
         if (bd != null)
            d.validate(dsprecision, dsscale);
      }
      catch (Exception e) {
         throw new BizLogicException(
               "BizLogic_ERR_1642",
               "WFimportProcess.createDecimalDS",
               new Object[] { cp, cdValue, cd, dsprecision, dsscale },
               e);
      }

      ds = new WFDataslot(cd, "DECIMAL", d, getString(cdChoices), null);
      ds.setPrecision(dsprecision);
      ds.setScale(dsscale);
      ds.setSize(dsprecision);
      addRecordSize(cd, "DECIMAL", dsbytes);

      return ds;
   }

   /**
    * Method to handle the XML datatype-It creates a new collection for this
    * datslot and populate the reference docID to the DS
    */
   private WFDataslot createXMLDS() {
      // docID -1 means no document is referenced.
      XML value = null;
      long collectionID = -1;
      long docID = -1;

      try {
         // Text that is a number refers to an existing document, whose collection is checked. Text
         // isXMLDefaultValue accepts leads to a new collection instead. Other text fails and
         // raises BizLogic_ERR_4510.
         if (cdValue != null && !isXMLDefaultValue(cdValue.toString())) { //default value is a docID
            try {
               docID = Long.parseLong(cdValue.toString());
               collectionID = XMLDocRepository.validateCollection(docID, cd, cp);
            }
            catch (Throwable th) {
               throw new BizLogicException("BizLogic_ERR_4510", "WFimportProcess.createXMLDS()", new Object[] { cdValue
                     .toString(), cd, pr });
            }
         }
         else {
            // Also reached when there is no value.
            collectionID = XMLDocRepository.createCollection(cd, cp);
         }
         value = new XML(docID);
      }
      catch (BizLogicException blex) {
         throw blex;
      }
      catch (Exception ex) {
         throw new BizLogicException("BizLogic_ERR_1593", "import process:" + cp, new Object[] { cdValue, cd }, ex);
      }

      // The collection id is stored on the dataslot.
      WFDataslot ds = new WFDataslot(cd, "XML", value, null, null);
      ds.setXMLCollectionID(collectionID);
      //if no docID was given, store the passed value as the default value of the dataslot
      if (docID == -1)
         ds.setDefaultValue(getString(cdValue));
      return ds;
   }

   private boolean isXMLDefaultValue(String defvalue) {
      boolean bval = false;
      if (defvalue != null) {
         if (defvalue.startsWith("http://")) {
            bval = true;
         }
         else if (defvalue.startsWith("file://")) {
            bval = true;
         }
         else {
            File file = new File(pr.getDocLocation() + defvalue);
            if (file.exists()) {
               bval = true;
            }
         }
      }
      return bval;
   }

   private WFDataslot createCurrencyDS() {
      // Currency data slots are not supported.
      return null;
   }

	// Builds a DOCUMENT dataslot with a size chosen like STRING and the DATAVALUE documents as
	// defaults.
	private WFDataslot createDocumentDS() {
		WFDataslot ds = new WFDataslot(cd,
				"DOCUMENT", null,
				getString(cdChoices), null);

		// Default size for document
		int dssize = util.DB_DOCNAME_SIZE;

		// user defined dataslot size
		int userSize = getUserDefinedSize(ds.getName(), getString(cdSize));
		if (userSize > 0 && userSize < dssize)
			dssize = userSize;

		// set the size
		ds.setSize(dssize);

		// Several DATAVALUE elements give several default documents.
		if (cdDocList != null && !cdDocList.isEmpty())
			ds.setDefaultValue(cdDocList);
		

		if (cdValue != null)
			ds.checkSize(cdValue.toString());

		addRecordSize(cd, "DOCUMENT", dssize);

		if(BLControl.util.DEBUG_UTIL) {
			if(cdDocList != null) {
				BLControl.logger.debugKey("BizLogic_ERR_3512", 
						"WFimportProcess.createDocDS",
							new Object[]{pr.getName(),ds.getName(),cdDocList});
			}
		}
		
		return ds;
	}

	// Builds a URL dataslot with the same size rule as STRING.
	private WFDataslot createURLDS() {
		WFDataslot ds = new WFDataslot(cd, "URL",
				getString(cdValue), getString(cdChoices), null);

		// default size for url
		int dssize = util.DB_URL_SIZE;

		// user defined dataslot size
		int userSize = getUserDefinedSize(ds.getName(), getString(cdSize));
		if (userSize > 0 && userSize < dssize)
			dssize = userSize;

		// set the size
		ds.setSize(dssize);

		if (cdValue != null)
			ds.checkSize(getString(cdValue));

		addRecordSize(cd, "URL", dssize);

		return ds;
	}

	// Builds an OBJECT dataslot whose value is the Java class name. A blank value raises
	// BizLogic_ERR_923.
	private WFDataslot createObjectDS() {

		if (cdValue != null && !getString(cdValue).trim().isEmpty()) {

			WFDataslot ds = null;
			try {
				ds = new WFDataslot(cd,
						"OBJECT", null,
						getString(cdChoices), null);
				ds.setJavaClassName(getString(cdValue));

				// A persistence config is built only when EXTERNALPERSISTENCE was read for this
				// dataslot. The provider and transaction names must be enum constants.
				if (null != pkAttrMap) {
					persistConfig = ExtBOConfig.getPersistenceConfig(
							ds.getJavaClassName(), persistenceUnitApp,
							serviceName, extPersistenceServiceOperations,
							pkAttrMap, ProviderType.valueOf(providerType),
							TransactionLevel.valueOf(transaction));
					ds.setBOPersistenceConfig(persistConfig);
				}
				
				
			} catch (Exception e) {
				throw new BizLogicException("BizLogic_ERR_575",
						"WFimportProcess.createObjectDS", new String[] { cp,
								cd }, e);
			}

			// Constructor arguments come from the typed VALUE list. Global dataslot arguments also
			// get their names and positions.
			if (cdObjectDSParamType != null && !cdObjectDSParamType.isEmpty()) {
				int noofParam = cdObjectDSParamType.size();
				String[] objConstrArgType = new String[noofParam];
				Object[] objConstrArgValue = new Object[noofParam];

				Vector objConstrGlobalDSName = null;
				int[] objConstrGlobalDSindex = null;
				if (cdObjGlobalDSCount > 0) {
					objConstrGlobalDSName = new Vector(cdObjGlobalDSCount);
					objConstrGlobalDSindex = new int[cdObjGlobalDSCount];
				}
				setObjectDSConstrArgDatas(objConstrArgType, objConstrArgValue,
						objConstrGlobalDSName, objConstrGlobalDSindex);
				ds.setObjectDSConstrDatas(objConstrArgType, objConstrArgValue,
						objConstrGlobalDSName, objConstrGlobalDSindex);
			}
			// A dataslot with SQL maps also marks the process as having SQL-mapped dataslots.
			if (cdObjSqlMap != null) {
				ds.setSqlMap(cdObjSqlMap);
				pr.setSqlMapDataSlots(true);
			}
			return ds;
		} else {
			throw new BizLogicException("BizLogic_ERR_923",
					"WFimportProcess.createObjectDS", new String[] { cp, cd });
		}
	}

	// Builds a SET dataslot with the storage type. Any error becomes BizLogic_ERR_575.
	private WFDataslot createSetDS() {
		WFDataslot ds = null;
		try {
			ds = new WFDataslot(cd, "SET",
					getString(cdValue), getString(cdChoices), cdStorageType);
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_575",
					"WFimportProcess.createSetDS", new String[] { cp, cd });
		}
		return ds;
	}

	// Builds a LIST dataslot. Storage defaults to java.util.Vector and an empty value list counts
	// as none.
	private WFDataslot createListDS() {
		WFDataslot ds = null;
		try {
			if (cdStorageType == null || "".equals(cdStorageType.trim()))
				cdStorageType = "java.util.Vector";

			if (cdValueList != null && cdValueList.isEmpty()) {
				cdValueList = null;
			}

			ds = new WFDataslot(cd, "LIST",
					cdValueList, getString(cdChoices), cdStorageType);
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_575",
					"WFimportProcess.createListDS", new String[] { cp, cd });
		}
		return ds;
	}

	// Builds a MAP dataslot. Storage defaults to java.util.HashMap, and the storage class is
	// loaded only when there are entries.
	private WFDataslot createMapDS() {
		WFDataslot ds = null;
		if (cdStorageType == null || cdStorageType.trim().isEmpty())
			cdStorageType = "java.util.HashMap"; // default storage type

		Map mapValues = null;

		if (cdEntryMap != null && !cdEntryMap.isEmpty()) {

			Class mapClassObj = null;
			try {
				mapClassObj = Class.forName(cdStorageType);
			} catch (Throwable th) {
				throw new BizLogicException("BizLogic_ERR_3551",
						"WFMapDataSlot::createMapDS()", new Object[] { cp,
								cdStorageType, cd }, th);
			}

			// The storage class must be a concrete class that implements Map, since it is
			// instantiated next.
			if (!implementsClass(mapClassObj, Map.class)) {
				throw new BizLogicException("BizLogic_ERR_3552",
						"WFMapDataSlot::createMapDS()", new Object[] { cp,
								cdStorageType, cd });
			}
			try {
				mapValues = (Map) mapClassObj.newInstance();
			} catch (Throwable th) {
				throw new BizLogicException("BizLogic_ERR_3553",
						"WFMapDataSlot::createMapDS()", new Object[] { cp,
								cdStorageType, cd }, th);
			}

			// Values are converted before the put, so one bad value stops the import with that
			// value's error.
			Map newMap = convertMapValues(cdEntryMap, cdEntryValueType);

			try {
				mapValues.putAll(newMap);
			} catch (Throwable th) {
				throw new BizLogicException("BizLogic_ERR_3556",
						"WFMapDataSlot::createMapDS()", new Object[] { cp, cd });
			}
		}

		ds = new WFDataslot(cd, "MAP",
				mapValues, getString(cdChoices), cdStorageType);

		cdEntryValueType = null;
		return ds;
	}
	
	// Adds one delivery entry for the current alert. A blank recipient raises BizLogic_ERR_3694.
	private void createAlertDelivery() {
		HashMap<String, String> recipientMap = new HashMap<String, String>(3);
		recipientMap.put("DELIVERY_TYPE", alertDeliveryType);
		recipientMap.put("RECIPIENT_TYPE", alertRecipientType);
		
		if(alertRecipient == null || alertRecipient.toString().trim().isEmpty()) {
			throw new BizLogicException("BizLogic_ERR_3694", "WFimportProcess:createAlert", 
					new Object[]{alertName, cp});
		}
		recipientMap.put("RECIPIENT_NAME", alertRecipient.toString());
		
		alertDeliveryList.add(recipientMap);

		if(BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey( "BizLogic_ERR_3164", "WFimportProcess.createAlertDelivery", 
					new Object[]{alertName, alertRecipient});
	}
	
	// Stores the current alert with its deliveries. An alert with no name raises
	// BizLogic_ERR_3689.
	private void createAlert() {
	  
		if(alertName != null && !"".equals(alertName.trim())) {
		  
		  // A missing severity takes the service default, with a warning. A missing message takes
		  // the alert name.
		  if(alertSeverity == null || alertSeverity.toString().trim().isEmpty()) {
			  String defaultSeverity = BLAlertService.getDefaultSeverity();
			  alertSeverity = new StringBuffer(defaultSeverity);
			  BLControl.logger.warnKey("BizLogic_ERR_3690", new Object[]{alertName, cp, defaultSeverity});
		  }
		  
		  if(alertMessage == null || alertMessage.toString().trim().isEmpty())
			  alertMessage = new StringBuffer(alertName);
		  
		  // An alert needs at least one recipient.
		  if(alertDeliveryList.isEmpty()) 
			  throw new BizLogicException("BizLogic_ERR_3688", "WFimportProcess:createAlert", 
					  new Object[]{alertName,cp});
		  
		  if(BLControl.util.DEBUG_ENGINE) {
			  BLControl.logger.debugKey("BizLogic_ERR_3165", "WFimportProcess.createAlert", 
					  new Object[]{alertName, alertMessage.toString()});
		  }
		  
		  HashMap<String, Object> alert = new HashMap<String, Object>(7);
		  alert.put("ALERT_NAME", alertName);
		  alert.put("ALERT_SEVERITY", alertSeverity.toString());
		  alert.put("ALERT_MESSAGE", alertMessage.toString());
		  
		  if(alertCondition != null)
			  alert.put("ALERT_CONDITION", alertCondition.toString());
		  
		  if(alertDescription != null)
			  alert.put("ALERT_DESCRIPTION", alertDescription.toString());
		  
		  // The delivery list goes with the alert, and a new list is started below so the next
		  // alert does not share it.
		  alert.put("ALERT_DELIVERY_LIST", alertDeliveryList);
		  alertList.add(alert);
		  
		  this.pr.setProcessAlerts(true);
		  // create new alert delivery list for new Alert
		  alertDeliveryList = new ArrayList<HashMap<String,String>>();
		}else {
			throw new BizLogicException("BizLogic_ERR_3689", "WFimportProcess:createAlert", 
					new Object[]{cp});
		}
	}	

	// Hands the collected alerts to the process and starts a new list.
	private void createAlerts() {
	  if(this.pr == null) return;
	  this.pr.AlertData = alertList;
	  // create new alert list
	  alertList = new ArrayList<HashMap<String,Object>>();
	}
	
	// Sets the process-level values when the outer PROCESS closes, after all children have been
	// read.
	private void updateProcess() {

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_015", new Object[] { cp,
					cpDuration, cpCost, Author });
		}

		// A missing or non-positive duration becomes 86400 seconds, with a warning.
		long prDuration = 0;
		if (cpDuration != null && cpDuration.length() > 0)
			prDuration = BLUtil.convertDuration(cpDuration.toString());

		if (prDuration <= 0) {
			prDuration = 24 * 60 * 60; // one day
			BLControl.logger.warnKey("BizLogic_ERR_683", new Object[] { cp });
		}
		pr.setEstimatedDuration(prDuration);

		// process level over due action
		if (cpOverDueAction.getNumberOfEscalation() > 0)
			pr.setOverDueAction(cpOverDueAction);

		if (cpCost != null && cpCost.length() > 0) {

		}

		if (cpDescription != null && cpDescription.length() > 0)
			pr.setDescription(cpDescription.toString());

		if (Category != null && Category.length() > 0)
			pr.setCategory(Category.toString());

		if (SubCategory != null && SubCategory.length() > 0)
			pr.setSubCategory(SubCategory.toString());

		if (Group != null && Group.length() > 0)
			pr.setGroup(Group.toString());

		if (Manager != null && Manager.length() > 0)
			pr.setManager(Manager.toString());

		if (Author != null && Author.length() > 0)
			pr.setCreator(Author.toString());

		// A missing version becomes "1.0".
		if (Version != null && Version.length() > 0)
			pr.setVersionID(Version.toString());
		else
			pr.setVersionID("1.0"); // default version

		// The info text holds the author and the creation time, formatted by getTimeCreated.
		String t = "";
		t += "      Author      = " + Author + "\n";
		t += "      TimeCreated = " + getTimeCreated(TimeCreated.toString())
				+ "\n";
		pr.setInfo(t);

		if (applicationName != null && !"".equals(applicationName)) {
			pr.setAppName(applicationName);
		}
		
		// Runs last, because index validation looks up dataslots that are only all present now.
		validateDataSlotIndexData();
	}

	// Formats a millisecond timestamp with the platform date formatter. Other text, for example
	// "yesterday", is returned unchanged.
	private String getTimeCreated(String str) {
		String timeCreated = null;
		try {
			DateFormat formatter = SBMUtil.self().getDateFormatter();
			Date date = new Date(Long.parseLong(str));
			timeCreated = formatter.format(date);
		} catch (Throwable th) {
			timeCreated = str;
		}
		return timeCreated;
	}

	// Returns the trimmed value of an attribute whose local name matches, ignoring case, or null
	// when there is none.
	public String getAttribute(String attrName, Attributes attr) {
		String value = null;
		// The loop does not stop at a match, so with duplicate names the last one wins.
		for (int i = 0; i < attr.getLength(); i++) {
			if (attr.getLocalName(i).toUpperCase().equals(attrName.toUpperCase())) {
				value = attr.getValue(i);
			}
		}

		if (value != null)
			value = value.trim();

		return value;
	}

	// Resets every workstep-level field after a step is built so nothing carries into the next
	// one. Objects handed to the built workstep, such as cwOverDueAction and workstepAlertMap, are
	// replaced rather than emptied.
	private void cleanWS() {

		EmailSupport = null;
		ActivateAfter = null;
		ActivateAt = null;
		Type = null;
		Performer = null;
		DefaultPerformer = null;
		PerformBy = null;
		Precondition = null;
		PreconditionType = -1;
		Skipcondition = null;
		SkipconditionType = -1;
		PreFunction = null;
		PreFunctionType = -1;
		PostFunction = null;
		PostFunctionType = -1;
		SubProcess = null;
		PerformerRole = null;
		PerformingApp = null;
		PerformingAppType = null;
		activationLimit = 0;
		waitForActivateEvent = false;
		PosX = null;
		PosY = null;
		Duration = null;
		durationInSeconds = 0;
		Priority = null;
		Instruction = null;
		MultiActive = null;
		milestoneName = null;
		// The vectors are emptied in place because the workstep received maps built from them, not
		// the vectors themselves.
		Input.removeAllElements();
		Output.removeAllElements();
		SyncMode = null;
		cw = null;
		cwRollbackPoint = null;
		cwReactivateWorkstep = null;
		cwCompFunction = null;
		cwCompFunctionType = -1;
		cwSaveDataslots = null;
		cwstatus = null;
		txRequired = null;
		inLineTask = null;
		adapterType = null;
		cwWebWSDL = null;
		cwWebService = null;
		cwWebPortName = null;
		cwWebOperation = null;
		cwWebEndpoint = null;
		cwImappings = null;
		cwOmappings = null;
		// New objects, since the workstep may still hold the old ones.
		cwOverDueAction = new TimerActionList();
		cwInputDSQueries = new HashMap();
		cwOutputDSQueries = new HashMap();

		messageMapping = new ArrayList();
		channelName = new StringBuffer();
		// reset
		inPublisher = false;

		excludedPerformer = new StringBuffer();

		// delay for activity
		delayTime = null;

		voteCount = -1;
		voteCountType = -1;
		voteDSName = null;
		voteResultDSName = null;
		voteChoices = new ArrayList();

		subProcessCount = null;
		subProcessData = new ArrayList();

		isSlotIndexed = false;
		inputSlotsMapping = new ArrayList();
		outputSlotsMapping = new ArrayList();

		inMessageSubscription = false;
		messageSubscriptionList = null;
		waitForAll = false;

		messageHandler = new StringBuffer();
		msgSubscr = null;
		messageName = null;
		messageCount = 1;
		correlationName = null;
		correlationMapping = new ArrayList();

		propName = null;
		propValue = new StringBuffer();
		copyFrom = new StringBuffer();
		copyTo = null;

		loopCondition = null;
		loopConditionType = -1;
		inLoopCondition = false;
		loopConditionCounterDS = null;

		collaborationEnabled = false;
		collaborators = new ArrayList<Map>();
		collaborator = null;
		collaboratorType = null;
		isInCollaboration = false;
		cwExclusive = null;
		
		// Replaced, not cleared, because setAlert gave the old map to the workstep.
		this.workstepAlertMap = new ConcurrentHashMap<Integer, ArrayList<String>>();

		monitorStep = null;
		managedAdapter = null;
		this.smsAlertNames = null;
	}

  // Clears the attributes of the last RESOURCE.
  private void cleanResource()
  {
    resName = null;
    resType = null;
    resCost = null;
    resUnit = null;
    resThreshold = null;
  }

  // Resets link fields so that a LINK missing an element does not inherit the previous link's
  // value.
  public void cleanLink()
  {
    clSource = null;
    clTarget = null;
    clCondition = null;
    clConditionType = -1;

    cl = null;
    clType = null;
    clIndex = 0;
  }

// Resets every dataslot field, including the SQL map and persistence state, after a dataslot is
// built.
public void cleanDataslot()
{
  cdMultiLine = null;
  cdChoices = null;
  cdAppendWith = null;
  cdType = null;
  cdValue = null;
  cdValueList = null;
  cdValueElement = null;
  cdIsPublic = null;
  cdSize = null;
  cdBizManageAccess = null;
  cdRequired = null;
  cdLabel = null;
  cdScale = null;
  cdPrecision = null;
  cdGlobal = null;
  cd = null;
  cdBizSiteAccess = null;
  cdStorageType = null;

  cdObjectDSParamType = null;
  cdObjGlobalDSCount = 0;
  cdDocList = null;

  isInEntryMap = false;
	cdEntryValueType = null;
	cdEntryMap = null;
  cdObjSqlMap = null;
  cdSqlQueryMap = null;

  inDataSlotSqlMap = false;
	cdSqlId             = null;
	inDataSlotSqlMapParamsTag = false;
	inDataSlotSqlMapInsertTag = false;

  extPersistenceServiceOperations = null;
  pkAttrMap = null;
  persistConfig = null;
  persistenceUnitApp = null;
  serviceName = null;
  providerType = null;
  transaction = null;

}

// Clears the fields of one alert. The delivery list is replaced in createAlert instead.
public void cleanAlert()
{
  alertName = null;
  alertSeverity = null;
  alertMessage = null;
  alertConditionType = null;
  alertCondition = null;
  alertDescription = null;
}

/**
 * Converts <code>Vector</code> to <code>String[]</code>.
 */
private String[] toStringArray(Vector v)
{
  String[] s = new String[v.size()];
  for(int x=0; x<v.size();++x)
  {
    s[x] = (String)v.elementAt(x);
  }
  return s;
}

// Turns expression type text into the numbers given at the JAVA_TYPE constants above. Null or
// unknown text gives -1, and callers decide the default.
private int getIntExprType(String strExprType)
{
  int intExprType = -1;

	if(strExprType != null)
	{
		strExprType = strExprType.trim();

    if (strExprType.equalsIgnoreCase("bizlogic"))
    {
      intExprType = 200;
    }
		else if(strExprType.equalsIgnoreCase("javascript"))
		{
			intExprType = 201;
		}
		else if(strExprType.equalsIgnoreCase("javascript:function"))
		{
			intExprType = 201;
		}
		else if(strExprType.equalsIgnoreCase("java"))
		{
			intExprType = 203;
		}
		else if(strExprType.equalsIgnoreCase("java:expression"))
		{
			intExprType = 203;
		}
		else if(strExprType.equalsIgnoreCase("java:function"))
		{
			intExprType = 205;
		}
	}
  return intExprType;
}

// PERCENTAGE gives 2 and NUMERIC 1. Any other or missing value logs a warning and gives 1.
private int getIntVotecountType(String strVotecountType)
{
	if(strVotecountType != null)
	{
		strVotecountType = strVotecountType.trim();
    if (strVotecountType.equalsIgnoreCase("PERCENTAGE")) {
      return 2;
    }
    else if (strVotecountType.equalsIgnoreCase("NUMERIC")) {
      return 1;
    }
	}

  //defaulting to NUMERIC
  BLControl.logger.warnKey("BizLogic_ERR_6019", "WFimportProcess:getIntVotecountType", new Object[]{cp,cw});
  return 1;
}

public String getProcessName()
{
  return this.cp;
}

public WFProcess getProcess()
{
  return this.pr;
}

// Fills the argument arrays for an OBJECT dataslot constructor. For types Integer and GlobalDS
// with values "5" and "custId": val becomes 5 and "custId", globalDSName gets "custId", and
// globalDSIndex[0] is 1.
public void setObjectDSConstrArgDatas(String[] argType, Object[] val, Vector globalDSName, int[] globalDSIndex) {
    int globalDSCount = 0;
    if (cdObjectDSParamType != null && !cdObjectDSParamType.isEmpty()) {
        for (int i = 0; i < cdObjectDSParamType.size(); i++) {
            // Reads values by the same index as types, so cdValueList must have at least as many
            // entries as cdObjectDSParamType.
            String s = (String) cdValueList.elementAt(i);
            argType[i] = (String) cdObjectDSParamType.elementAt(i);

            if (s != null && "java.lang.String".equals(argType[i]))
                val[i] = s;
            else if (s != null && "java.lang.Integer".equals(argType[i]))
                val[i] = Integer.valueOf(s);
            else if ("java.lang.Boolean".equals(argType[i]))
                val[i] = Boolean.valueOf(s);
            else if (s != null && "java.lang.Long".equals(argType[i]))
                val[i] = Long.valueOf(s);
            else if (s != null && "java.lang.Double".equals(argType[i]))
                val[i] = Double.valueOf(s);
            else if (s != null && "GlobalDS".equals(argType[i])) {
                // The global name list and index array were sized by cdObjGlobalDSCount in
                // createObjectDS.
                val[i] = s;
                globalDSName.add(s);
                globalDSIndex[globalDSCount] = i;
                globalDSCount++;
            } else if (s != null) {
                throw new BizLogicException("BizLogic_ERR_627", "WFimportProcess.createClassForConParam",
                        new Object[]{cp, cd, (String) cdObjectDSParamType.elementAt(i)});
            }
        }
    }
}

// Turns entry values into objects of valueType through its String constructor. String or blank
// types return the map unchanged.
private final Map convertMapValues(Map entryMap, String valueType)
{
  if((valueType == null) || ("java.lang.String".equals(valueType)) || ("".equals(valueType.trim())))
  {
    return entryMap;
  }

  Map newMap = new LinkedHashMap();
  Iterator itr = entryMap.keySet().iterator();
  String entryKey = null;
  String entryValueStr = null;
  Class entryClass = null;
  Object entryValue = null;
  Constructor constructor = null;

  try
  {
    entryClass = Class.forName(valueType);
  }
  catch(Throwable th)
  {
    throw new BizLogicException("BizLogic_ERR_3551", "WFMapDataSlot::convertMapValues()",
                                new Object[] {cp, valueType, cd}, th);
  }

  try
  {
    //This call and its NoSuchMethodException is important
    //because it guarantees that the class passed to this function
    //is a valid ObjectDS - i.e. it has a String constructor.
    constructor = entryClass.getConstructor(new Class[] {String.class});
  }
  catch (Throwable th)
  {
    throw new BizLogicException("BizLogic_ERR_3554", "WFMapDataSlot::convertMapValues()",
        new Object[] {cp, valueType, cd});
  }

  // "<NULL>" stands for a null value. With java.util.Hashtable storage it raises
  // BizLogic_ERR_3557.
  final String NULL_VALUE = "<NULL>";
  final String HASHTABLE  = "java.util.Hashtable";
  while(itr.hasNext())
  {
    entryKey = (String)itr.next();
    entryValueStr = (String)entryMap.get(entryKey);

    // For java.lang.Integer, "7" becomes Integer 7. A value the constructor rejects raises
    // BizLogic_ERR_3555.
    if(NULL_VALUE.equals(entryValueStr))
    {
       // the entry value is NULL
      entryValue = null;
      // Hashtable cannot have NULL values
      if(HASHTABLE.equals(cdStorageType))
      {
        throw new BizLogicException("BizLogic_ERR_3557",
                                    "WFMapDataSlot::convertMapValues()",
                                    new Object[] {cp, entryKey, entryValue, cd, cdStorageType});
      }
    }
    else
    {
      try
      {
        entryValue = constructor.newInstance(new Object[] {entryValueStr});
      }
      catch(Throwable th)
      {
        throw new BizLogicException("BizLogic_ERR_3555", "WFMapDataSlot::convertMapValues()",
                                    new Object[] {cp, valueType, entryValueStr, cd}, th);
      }
    }
    newMap.put(entryKey, entryValue);
  }
  return newMap;
}

// True only when actualClass is a class, not an interface, that can be assigned to iClass. So
// java.util.Map itself is refused.
private static boolean implementsClass(Class actualClass, Class iClass)
{
/* test for interface, since isAssignableFrom()
 tests for both class and interface equivalence */
  if(!actualClass.isInterface())
    return iClass.isAssignableFrom(actualClass);
  else
    return false;
}

// Creates the buffer on the first chunk, so a null buffer means no text was read.
private static StringBuffer appendBuffer(StringBuffer buffer, String value)
{
    if(buffer == null)
    buffer = new StringBuffer();
    buffer.append(value);
    return buffer;
}

// Trims the text, and returns null for no buffer.
private static String getString(StringBuffer buf)
{
  if(buf == null || buf.toString() == null)
  {
    return null;
  }

  return buf.toString().trim();
}

// Starts BLControl and imports "Approval.xml", logging any failure.
public static void main(String[] args)
{
    try
    {
      BLControl.start();
    	BLConstants.single();
    	new WFimportProcess("Approval.xml",0,-1).getProcess();
    } catch(Throwable th) {
        LoggerUtil.logStackTrace("Exception in <WFImportProcess:main()>",th,null);
    }
}

private String getParentInlineBlock()
{
/* Returns the name just below the top of the Stack, leaving the Stack
    * unchanged, or null when the Stack holds fewer than two names.
    */
    if ((!inlineBlockNameStack.isEmpty()) && (inlineBlockNameStack.size() != 1))
    {
      String currentBlockName = inlineBlockNameStack.pop();
      String parentBlockName = inlineBlockNameStack.peek();
      inlineBlockNameStack.push(currentBlockName);

      return parentBlockName;
    }

    return null;
}

// Innermost open block, or null.
private String getCurrentBlockName()
{
    if (inlineBlockNameStack.isEmpty())
      return null;

    return inlineBlockNameStack.peek();
}

// Pushes the name and maps it to its data. A repeated name replaces the map entry.
private void storeCurrentBlockData(String blockName,
                                   InlineBlockData blockData)
{
    inlineBlockNameStack.push(blockName);
    inlineBlockMap.put(blockName, blockData);
}

// Pops the innermost block and drops its data. Does nothing when no block is open.
private void removeCurrentBlockData()
{
    if (inlineBlockNameStack.isEmpty())
      return;

    String blockName = inlineBlockNameStack.pop();
    inlineBlockMap.remove(blockName);
}

// Returns the innermost block's data. It raises BizLogic_ERR_4505 when no block is open.
private InlineBlockData getCurrentBlockData()
{
    String currentBlockName = getCurrentBlockName();
    InlineBlockData blockData = null;

    if (currentBlockName != null)
      blockData = inlineBlockMap.get(currentBlockName);

    if (currentBlockName == null || blockData == null)
      throw new BizLogicException("BizLogic_ERR_4505", "WFimportProcess.getCurrentBlockData",
                                   new Object[] {pr.getName(), currentBlockName});
    return blockData;
}

private boolean isInlineBlock()
{
    if (inlineBlockNameStack.isEmpty())
      return false;
    else
      return true;
}

// Adds one correlation property as PROP_NAME and PROP_VAL.
private void addCorrelationMapping(String propName, String propVal)
{
  HashMap map = new HashMap();
  map.put("PROP_NAME", propName);
  map.put("PROP_VAL", propVal);
  correlationMapping.add(map);
}

// The map's values come in ascending key order, which becomes the column order of the index.
private void createDataSlotIndexData(TreeMap<Integer,String> indexColsMap) {
    List<String> dsNames = new ArrayList(indexColsMap.values());
    if (dsTableIndexData == null ) {
      dsTableIndexData = new ArrayList<DataSlotTableIndex>();
    }
    DataSlotTableIndex dsTableIndex = new DataSlotTableIndex(dsNames, true);
    dsTableIndexData.add(dsTableIndex);

}

// Each index column must name an existing dataslot that is not global and is not OBJECT, LIST or
// MAP.
private void validateDataSlotIndexData() {
  if (dsTableIndexData == null)
    return;
  for (DataSlotTableIndex dsTableIndex : dsTableIndexData) {
    List<String> dsNames = dsTableIndex.getDataslotNames();
    for (String dsName:dsNames) {
      if (dsName == null || dsName.trim().length() == 0)
        throw new BizLogicException("BizLogic_ERR_4609", "WFProcess.validateDataSlotIndexData",  new Object [] {pr.getName()});
      WFDataslot ds = pr.getDataslot(pr.getName(), dsName, true);
      if (ds == null)
        throw new BizLogicException("BizLogic_ERR_4610", "WFProcess.validateDataSlotIndexData",  new Object [] {dsName, pr.getName()});
      if (ds.isGlobal())
        throw new BizLogicException("BizLogic_ERR_4605", "WFProcess.validateDataSlotIndexData",  new Object [] {dsName, pr.getName()});
      else if (ds.getType() == "OBJECT" || ds.getType() == "LIST" || ds.getType() == "MAP")
        throw new BizLogicException("BizLogic_ERR_4606", "WFProcess.validateDataSlotIndexData",  new Object [] {dsName, ds.getType(), pr.getName()});
    }
  }
}


// Names every index from ptid and returns the list, or null when no index was defined.
public List<DataSlotTableIndex> generateIndexNames(long ptid) {
  if (dsTableIndexData == null)
    return null;
  for (DataSlotTableIndex dsTableIndex : dsTableIndexData) {
    dsTableIndex.generateIndexNames(ptid);
  }
 return dsTableIndexData;
}

// Null when no index or monitor dataslot was read.
public List<DataSlotTableIndex> getDataSlotIndexData() {
  return dsTableIndexData;
}

  // Turns auditing off for "SystemProcess", ignoring case.
  private void checkAndDisableAudit(String processType) {
    if( processType == null || processType.trim().length() == 0)
      return;
    if( "SystemProcess".equalsIgnoreCase(processType) )
      pr.setAuditEnabled(false);
    return;
  }

  // Checks the adapter type text and maps it to the enum. Blank text means "process".
  private BLConstants.ADAPTERTYPE getAdapterType(boolean inlineTask)
  {
    String PROCESS_ADAPTER = "process";
    String ENTERPRISE_ADAPTER = "enterprise";
    BLConstants.ADAPTERTYPE adpTypeAsEnum = BLConstants.ADAPTERTYPE.PROCESS_ADAPTER;

    if(adapterType == null || getString(adapterType).trim().isEmpty())
      adapterType = new StringBuffer(PROCESS_ADAPTER);

    adapterType = new StringBuffer(getString(adapterType));

    // Only "process" or "enterprise", ignoring case, are accepted.
    if(!PROCESS_ADAPTER.equalsIgnoreCase(adapterType.toString()) &&
            !ENTERPRISE_ADAPTER.equalsIgnoreCase(adapterType.toString()))
    {
      throw new BizLogicException("BizLogic_ERR_4707",
              "WFimportProcess.getAdapterType(boolean)",
              new Object[]{adapterType, PROCESS_ADAPTER, ENTERPRISE_ADAPTER});
    }

    // An enterprise adapter on an inline task is only warned about.
    if(ENTERPRISE_ADAPTER.equalsIgnoreCase(adapterType.toString()))
    {
      adpTypeAsEnum = BLConstants.ADAPTERTYPE.ENTERPRISE_ADAPTER;
      if(inlineTask)
      {
        BLControl.logger.warnKey("BizLogic_ERR_4708", "WFimportProcess.getAdapterType(boolean)",
                new Object[]{adpTypeAsEnum, cw, inlineTask});
      }
    }

    if(BLControl.util.DEBUG_ENGINE)
    {
      BLControl.logger.debugKey("BizLogic_ERR_4709", "WFimportProcess.getAdapterType(boolean)",
              new Object[]{cw, adpTypeAsEnum, inlineTask});
    }

    return adpTypeAsEnum;
  }

  // The monitor dataslot must be a public, non-global STRING, and the size rule must hold.
  private void validateMonitoringDS()
  {
    if ((cdType == null) || !cdType.toString().equalsIgnoreCase("STRING"))
    {
      throw new BizLogicException("BizLogic_ERR_4806", "WFimportProcess.validateMonitoringDS", new Object[]{cp, cd, cdType});
    }
    if ((cdGlobal != null) && Boolean.parseBoolean(cdGlobal.trim()))
    {
      throw new BizLogicException("BizLogic_ERR_4807", "WFimportProcess.validateMonitoringDS", new String[]{cp, cd});
    }

    if ((cdIsPublic != null) && "FALSE".equalsIgnoreCase(cdIsPublic.toString()))
    {
      throw new BizLogicException("BizLogic_ERR_4840", "WFimportProcess.validateMonitoringDS", new String[]{cp, cd});
    }

    if ((cdSize != null) && (cdSize.toString().length() > 128))
    {
      throw new BizLogicException("BizLogic_ERR_4808", "WFimportProcess.validateMonitoringDS", new String[]{cp, cd});
    }

    // Only one monitor dataslot is allowed.
    if(hasMonitorIdDataSlot)
    {
      throw new BizLogicException("BizLogic_ERR_4809", "WFimportProcess.validateMonitoringDS", new String[]{cp});
    }

    // Any default value is dropped.
    if (cdValue != null && cdValue.toString().trim().length() > 0) {
      cdValue = null;
    }
  }

  // A process with a monitor step must not be SYSTEM and must name a monitor dataslot. It then
  // becomes a MONITORING process.
  private void setProcessType(WFProcess pr)
  {
    if (hasMonitorStep)
    {
      if (pr.getProcessType().getId() == ProcessType.SYSTEM.getId())
      {
        throw new BizLogicException("BizLogic_ERR_4810", "WFimportProcess.setProcessType", new String[]{cp});
      }
      if ((pr.getMonitorDSName() == null) || (pr.getMonitorDSName().trim().length() == 0))
      {
        throw new BizLogicException("BizLogic_ERR_4813", "WFimportProcess.setProcessType", new String[]{cp});
      }
      pr.setProcessType(ProcessType.MONITORING);
    }
  }

	
}
