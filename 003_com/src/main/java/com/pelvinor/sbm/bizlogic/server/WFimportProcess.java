package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.extbo.enums.CRUDType;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX content handler that turns one process template XML into the WFProcess held in pr. Each
 * instance parses exactly once, from its constructor, and the fields below carry parser state from
 * one callback to the next.
 */
public class WFimportProcess extends DefaultHandler {
	private static final String DEFAULT_VERSION_ID = "1.0";

	transient BLConstants consts = BLControl.consts;

	transient BLUtil util = BLControl.util;

	/**
	 * Starts as "" and not null, so string comparisons on it work before the first element is
	 * seen.
	 */
	String lastElement = "";

	String lastObject = "";

	boolean InElement = false;

	String cp = null;

	StringBuffer cpDuration = null;

	TimerActionList cpOverDueAction = new TimerActionList();

	StringBuffer cpCost = null;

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

	String cw = null;

	StringBuffer Type = null;

	StringBuffer ActivateAfter = null;

	StringBuffer ActivateAt = null;

	StringBuffer EmailSupport = null;

	StringBuffer Performer = null;

	StringBuffer monitorStep = null;

	StringBuffer DefaultPerformer = null;

	StringBuffer PreFunction = null;

	/**
	 * The script type fields start at -1 and keep that value until one is read.
	 */
	int PreFunctionType = -1;

	StringBuffer PostFunction = null;

	int PostFunctionType = -1;

	StringBuffer Precondition = null;

	StringBuffer Skipcondition = null;

	StringBuffer PerformBy = null;

	StringBuffer SubProcess = null;

	StringBuffer PerformingApp = null;

	String PerformingAppType = null;

	int activationLimit = 0;

	StringBuffer PerformerRole = null;

	String milestoneName = null;

	StringBuffer PosX = null;

	StringBuffer PosY = null;

	StringBuffer Duration = null;

	long durationInSeconds = 0;

	/**
	 * Unlike most per-step buffers, the overdue action lists are created up front, so they are
	 * never null.
	 */
	TimerActionList cwOverDueAction = new TimerActionList();

	StringBuffer Priority = null;

	StringBuffer Instruction = null;

	StringBuffer MultiActive = null;

	StringBuffer SyncMode = null;

	Vector Input = new Vector();

	Vector Output = new Vector();

	StringBuffer cwRollbackPoint = null;

	StringBuffer cwReactivateWorkstep = null;

	StringBuffer cwCompFunction = null;

	int cwCompFunctionType = -1;

	Vector cwSaveDataslots = null;

	HashMap cwInputDSQueries = new HashMap();

	HashMap cwOutputDSQueries = new HashMap();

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

	int clIndex = 0;

	WFProcess pr = null;

	String xmlfilename;

	int recordsize = 0;

	String cd = null;

	String monitorId = null;

	StringBuffer cdType = null;

	StringBuffer cdValue = null;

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

	Map cdEntryMap = null;

	Vector cdObjectDSParamType = null;

	int cdObjGlobalDSCount = 0;

	ArrayList cdDocList = null;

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

	/**
	 * Because dsIndexCols is a TreeMap with Integer keys, index columns come back in ascending key
	 * order, whatever order they were read in.
	 */
	boolean isInIndexElement = false;

	private List<DataSlotTableIndex> dsTableIndexData = null;

	long ptid = -1;

	StringBuffer taEmailIDs = null;

	StringBuffer taCCTo = null;

	StringBuffer taBCCTo = null;

	StringBuffer taSubject = null;

	StringBuffer taContent = null;

	StringBuffer taCharSet = null;

	int executableScriptType = -1;

	boolean isInOverDue = false;

	/**
	 * Starts at 1 and is not 0, so an overdue action defined without a repeat count still runs
	 * once.
	 */
	int repeatTimes = 1;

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

	boolean skipEvent = false;

	// For Message Events
	boolean inMessageSubscription = false;

	MessageSubscriptionList messageSubscriptionList;

	/**
	 * Default pair: with "ANY", waitForAll starts false. Change the two together.
	 */
	String waitForMessages = "ANY"; // Default ANY

	boolean waitForAll = false;

	StringBuffer messageHandler;

	MessageSubscription msgSubscr;

	String messageName;

	/**
	 * Starts at 1, so a subscription without an explicit count still expects one message.
	 */
	int messageCount = 1;

	String correlationName;

	List correlationMapping = new ArrayList();

	String propName;

	StringBuffer propValue;

	StringBuffer copyFrom;

	String copyTo;

	StringBuffer channelName;

	boolean inPublisher = false;

	List messageMapping = new ArrayList();

	StringBuffer excludedPerformer = new StringBuffer();

	int voteCount = -1;

	int voteCountType = 1;

	String voteDSName = null;

	String voteResultDSName = null;

	String voteChoiceListDS = null;

	ArrayList voteChoices = new ArrayList();

	HashMap wsNameIDMap = null;

	long wsSeqId = 0;

	String subProcessCount = null;

	/**
	 * Together with inputSlotsMapping and outputSlotsMapping, these lists start empty rather than
	 * null and can be appended to at any time.
	 */
	ArrayList subProcessData = new ArrayList();

	boolean isSlotIndexed = false;

	String subProcessAlias = null;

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

	/**
	 * Holds the names of inline blocks; the most recently pushed name is popped first.
	 */
	Stack<String> inlineBlockNameStack = new Stack<String>();

	/**
	 * Holds one inline block's own copy of step settings such as conditions, functions, duration
	 * and priority, with the matching type codes. It is created with only a name, and every other
	 * field is null or -1 until it is set.
	 */
	class InlineBlockData {
		String inlineBlockName = null;

		String blockStartName = null;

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

	public WFimportProcess(String xmlFile, int processtype, long ptid)
			throws Exception {
		// Delegates with no name-to-id map, so wsSeqId stays 0.
		this(xmlFile, processtype, ptid, null, 0);
	}

	/**
	 * Both branches decode as UTF-8: a file is read through a UTF-8 reader, and a string is first
	 * encoded to UTF-8 bytes.
	 */
	private void invokeParse(String xml, boolean isFile) throws Exception {
		InputSource is = null;
		if (isFile) {
			InputStream stream = new FileInputStream(xml);
			BufferedReader bufferedReader = new BufferedReader(
					new InputStreamReader(stream, SBMConstants.self().UTF8));
			is = new InputSource(bufferedReader);
		} else {
			InputStream inputStream = new ByteArrayInputStream(xml
					.getBytes(SBMConstants.self().UTF8));
			is = new InputSource(inputStream);
		}
		// The reader comes from the configured parser class, and this instance is registered as
		// its content handler before parsing starts.
		XMLReader xmlReader = SBMUtil.self()
				.getProcessTemplateReader(BLUtil.getParserClass(),
						BLControl.logger);

		if (BLControl.util.DEBUG_CREATE)
			BLControl.logger.debugKey("BizLogic_ERR_3560",
					new Object[] { xmlReader.getClass().getName() });

		xmlReader.setContentHandler(this);

		// Guarantees the parser is never given a null system id; an unset id is replaced by an
		// empty string.
		if (is.getSystemId() == null) {
			is.setSystemId("");
		}

		xmlReader.parse(is);

	}

	// main constructor
	public WFimportProcess(String xmlFile, int processtype, long ptid,
			HashMap wsNameIDMap, long wsSeqId) throws Exception {
		BLConstants.single();
		this.processtype = processtype;
		this.ptid = ptid;
		xmlfilename = "";
		// The map and the sequence start are taken only together. With a null map, wsSeqId stays 0
		// whatever value is passed.
		if (wsNameIDMap != null) {
			this.wsNameIDMap = wsNameIDMap;
			this.wsSeqId = wsSeqId;
		}
		try {
			// A value with no newline is taken as a template file name and resolved to a path;
			// anything containing a newline is parsed as the XML text itself. For example,
			// "order.xml" is read from disk, while a multi-line document string is parsed
			// directly.
			if (xmlFile.indexOf("\n") == -1) {
				// A name that fails validation is rejected before any path is built or opened,
				// with BizLogic_ERR_626.
				if (!SBMUtil.isValidXMLFileName(xmlFile)) {
					pr = null;
					throw new BizLogicException("BizLogic_ERR_626",
							"WFimportProcess.WFimportProcess");
				}

				String fn = BLUtil.getPTXMLFilePath(xmlFile);
				// xmlfilename keeps only what follows the last "/" of the resolved path;
				// "/a/b/order.xml" gives "order.xml". When no "/" is present, lastIndexOf returns
				// -1 and the whole path is kept. For inline XML the name stays "".
				int index = fn.lastIndexOf("/");
				xmlfilename = fn.substring(index + 1);
				invokeParse(fn, true);
			} else {
				invokeParse(xmlFile, false);
			}
			// This runs only after a parse that did not throw, and it uses the pr built by the
			// callbacks. recordsize is also only final once the parse has ended.
			setProcessType(pr);
			pr.setStatus(consts.WF_STATUS_ACTIVE);
			pr.setRecordSize(recordsize);
			BLControl.logger.debugKey("BizLogic_ERR_202", new Object[] {
					xmlfilename, Integer.valueOf(recordsize) });
		} catch (Exception ex) {
			pr = null;
			throw ex;
		} finally {
			// consts is cleared whether construction succeeds or fails. Any method called on this
			// instance afterwards sees a null consts.
			consts = null;
		}
	}

	/**
	 * The four overdue action names checked against; the list is fixed when the class loads.
	 */
	private static final List<String> VALID_ACTIONS = new ArrayList<String>(
			Arrays.asList(new String[] { "EMAIL_NOTIFY", "EXTEND_DURATION",
					"EXEC_JS", "SET_PRIORITY" }));

	public static final String BL_EXPRESSION_TYPE = "bizlogic";

	public static final String JAVA_TYPE = "java";

	public static final String JS_TYPE = "javascript";

	/**
	 * The combined types have the form "language:kind", for example "java:function" for a Java
	 * function rather than a Java expression.
	 */
	public static final String JAVA_EXPRESSION_TYPE = "java:expression";

	public static final String JAVA_FUNCTION_TYPE = "java:function";

	public static final String JS_FUNCTION_TYPE = "javascript:function";

	boolean isInResources = false;

	String resName, resUnit, resCost, resThreshold, resType;

	List<Map<String, Object>> resourceList = new ArrayList<Map<String, Object>>();

	/**
	 * Nesting flags for attribute groups; inProcessTypeAttribute selects when text is collected
	 * into processTypeVal.
	 */
	boolean inAttributesGroupTag = false, inAttributeTag = false,
			inProcessTypeAttribute = false;

	StringBuffer processTypeVal = null;

	/* indicate the presence of monitorId data slot in process */
	boolean hasMonitorIdDataSlot = false;

	boolean hasMonitorStep = false;

	boolean waitForActivateEvent = false;

	ExtBOConfig persistConfig = null;

	Map<String, String> pkAttrMap = null;

	Map<CRUDType, String> extPersistenceServiceOperations = null;

	String persistenceUnitApp = null;

	String serviceName = null;

	String boClassName = null;

	String providerType = null;

	String transaction = null;

	
}
