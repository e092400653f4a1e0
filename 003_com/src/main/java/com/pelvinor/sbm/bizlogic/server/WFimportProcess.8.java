package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.extbo.enums.CRUDType;
import com.pelvinor.common.extbo.enums.ProviderType;
import com.pelvinor.common.extbo.enums.TransactionLevel;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.util.BLAlertService;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMUtil;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects element text into these fields and builds the WFProcess held in pr.
 * Workstep-level fields are reset by cleanWS so values from one workstep do not leak into the
 * next.
 */
public class WFimportProcess extends DefaultHandler {
	transient BLConstants consts = BLControl.consts;
	transient BLUtil util = BLControl.util;

	String cp;
	StringBuffer cpDuration;
	TimerActionList cpOverDueAction = new TimerActionList();
	StringBuffer cpCost;
	StringBuffer Author = new StringBuffer();
	StringBuffer TimeCreated = new StringBuffer();
	StringBuffer cpDescription;
	StringBuffer Category;
	StringBuffer SubCategory;
	StringBuffer Group;
	StringBuffer Manager;
	StringBuffer Version;
	String cw;
	StringBuffer Type;
	StringBuffer ActivateAfter;
	StringBuffer ActivateAt;
	StringBuffer EmailSupport;
	StringBuffer Performer;
	StringBuffer monitorStep;
	StringBuffer DefaultPerformer;
	StringBuffer PreFunction;
	int PreFunctionType = -1;
	StringBuffer PostFunction;
	int PostFunctionType = -1;
	StringBuffer Precondition;
	StringBuffer Skipcondition;
	StringBuffer PerformBy;
	StringBuffer SubProcess;
	StringBuffer PerformingApp;
	String PerformingAppType;
	int activationLimit;

	StringBuffer PerformerRole;
	String milestoneName;

	StringBuffer PosX;
	StringBuffer PosY;
	StringBuffer Duration;
	long durationInSeconds;
	TimerActionList cwOverDueAction = new TimerActionList();
	StringBuffer Priority;
	StringBuffer Instruction;
	StringBuffer MultiActive;
	StringBuffer SyncMode;
	Vector Input = new Vector();
	Vector Output = new Vector();
	StringBuffer cwRollbackPoint;
	StringBuffer cwReactivateWorkstep;
	StringBuffer cwCompFunction;
	int cwCompFunctionType = -1;
	Vector cwSaveDataslots;
	HashMap cwInputDSQueries = new HashMap();
	HashMap cwOutputDSQueries = new HashMap();
	String cwExclusive;
	int PreconditionType = -1;
	int SkipconditionType = -1;
	boolean inLoopCondition;
	StringBuffer loopCondition;
	int loopConditionType = -1;
	String loopConditionCounterDS;
	String cwstatus;
	String managedAdapter;
	StringBuffer txRequired;
	StringBuffer inLineTask;
	StringBuffer adapterType;
	String cwWebWSDL;
	String cwWebService;
	String cwWebPortName;
	String cwWebOperation;
	StringBuffer cwWebEndpoint;
	HashMap cwImappings;
	HashMap cwOmappings;
	StringBuffer delayTime;
	String cdEntryValueType;

	WFProcess pr;

	String cd;
	StringBuffer cdValue;
	Vector cdValueList;
	StringBuffer cdSize;
	StringBuffer cdChoices;
	Map cdEntryMap;
	Vector cdObjectDSParamType;
	int cdObjGlobalDSCount;
	ArrayList cdDocList;
	ObjectSqlMap cdObjSqlMap;

	String cdStorageType;

	boolean inMessageSubscription;
	MessageSubscriptionList messageSubscriptionList;
	boolean waitForAll;
	StringBuffer messageHandler;
	MessageSubscription msgSubscr;
	String messageName;
	int messageCount = 1;
	String correlationName;
	List correlationMapping = new ArrayList();
	String propName;
	StringBuffer propValue;
	StringBuffer copyFrom;
	String copyTo;
	StringBuffer channelName;
	boolean inPublisher;
	List messageMapping = new ArrayList();
	StringBuffer excludedPerformer = new StringBuffer();
	int voteCount = -1;
	int voteCountType;
	String voteDSName;
	String voteResultDSName;
	ArrayList voteChoices;
	String subProcessCount;
	ArrayList subProcessData;
	boolean isSlotIndexed;
	ArrayList inputSlotsMapping;
	ArrayList outputSlotsMapping;
	String applicationName;
	boolean collaborationEnabled;
	List<Map> collaborators;
	String collaborator;
	String collaboratorType;

	ExtBOConfig persistConfig;
	Map<String, String> pkAttrMap;
	Map<CRUDType, String> extPersistenceServiceOperations;
	String persistenceUnitApp;
	String serviceName;
	String providerType;
	String transaction;

	private WFDataslot createDocumentDS() {
		WFDataslot ds = new WFDataslot(cd,
				"DOCUMENT", null,
				getString(cdChoices), null);

		// Default size for document
		int dssize = util.DB_DOCNAME_SIZE;

		// user defined dataslot size
		int userSize = getUserDefinedSize(ds.getName(), getString(cdSize));
		// A user size only ever shrinks the default. Zero, negative or larger values keep it: with
		// a default of 255, 100 gives 100, but 500 or 0 gives 255.
		if (userSize > 0 && userSize < dssize)
			dssize = userSize;

		// set the size
		ds.setSize(dssize);

		// A default document list is set only when it has entries.
		if (cdDocList != null && !cdDocList.isEmpty())
			ds.setDefaultValue(cdDocList);
		

		// Runs after setSize so the default value is checked against the final size.
		if (cdValue != null)
			ds.checkSize(cdValue.toString());

		// The final size, not the user value, is added to the record size.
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

	private WFDataslot createObjectDS() {

		// An OBJECT dataslot needs a non-blank class name; otherwise import fails with ERR_923.
		if (cdValue != null && !getString(cdValue).trim().isEmpty()) {

			WFDataslot ds = null;
			try {
				ds = new WFDataslot(cd,
						"OBJECT", null,
						getString(cdChoices), null);
				ds.setJavaClassName(getString(cdValue));

				// Persistence config is built only when primary-key attributes were read.
				// Enum.valueOf throws on a null or unknown name, and the catch below reports that
				// as ERR_575.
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

			if (cdObjectDSParamType != null && !cdObjectDSParamType.isEmpty()) {
				int noofParam = cdObjectDSParamType.size();
				String[] objConstrArgType = new String[noofParam];
				Object[] objConstrArgValue = new Object[noofParam];

				Vector objConstrGlobalDSName = null;
				int[] objConstrGlobalDSindex = null;
				// The global dataslot arrays exist only when the count is positive; otherwise null
				// is passed for both.
				if (cdObjGlobalDSCount > 0) {
					objConstrGlobalDSName = new Vector(cdObjGlobalDSCount);
					objConstrGlobalDSindex = new int[cdObjGlobalDSCount];
				}
				setObjectDSConstrArgDatas(objConstrArgType, objConstrArgValue,
						objConstrGlobalDSName, objConstrGlobalDSindex);
				ds.setObjectDSConstrDatas(objConstrArgType, objConstrArgValue,
						objConstrGlobalDSName, objConstrGlobalDSindex);
			}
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

	private WFDataslot createSetDS() {
		WFDataslot ds = null;
		try {
			ds = new WFDataslot(cd, "SET",
					getString(cdValue), getString(cdChoices), cdStorageType);
		} catch (Throwable th) {
			// Any Throwable from the constructor becomes ERR_575 with the process and dataslot
			// names.
			throw new BizLogicException("BizLogic_ERR_575",
					"WFimportProcess.createSetDS", new String[] { cp, cd });
		}
		return ds;
	}

	private WFDataslot createListDS() {
		WFDataslot ds = null;
		try {
			// The default is written back into the field, so later reads of cdStorageType see
			// "java.util.Vector" until it is reassigned.
			if (cdStorageType == null || "".equals(cdStorageType.trim()))
				cdStorageType = "java.util.Vector";

			// An empty list is passed as null, so the dataslot gets no initial value instead of an
			// empty one.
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

	private WFDataslot createMapDS() {
		WFDataslot ds = null;
		if (cdStorageType == null || cdStorageType.trim().isEmpty())
			cdStorageType = "java.util.HashMap"; // default storage type

		Map mapValues = null;

		// A map instance is built only when entries exist; otherwise the dataslot gets a null
		// value.
		if (cdEntryMap != null && !cdEntryMap.isEmpty()) {

			Class mapClassObj = null;
			try {
				mapClassObj = Class.forName(cdStorageType);
			} catch (Throwable th) {
				throw new BizLogicException("BizLogic_ERR_3551",
						"WFMapDataSlot::createMapDS()", new Object[] { cp,
								cdStorageType, cd }, th);
			}

			// Checked before instantiating, so a non-Map class is reported as ERR_3552 rather than
			// failing as a ClassCastException.
			if (!implementsClass(mapClassObj, Map.class)) {
				throw new BizLogicException("BizLogic_ERR_3552",
						"WFMapDataSlot::createMapDS()", new Object[] { cp,
								cdStorageType, cd });
			}
			try {
				// Requires an accessible no-arg constructor; any failure is reported as ERR_3553
				// with its cause.
				mapValues = (Map) mapClassObj.newInstance();
			} catch (Throwable th) {
				throw new BizLogicException("BizLogic_ERR_3553",
						"WFMapDataSlot::createMapDS()", new Object[] { cp,
								cdStorageType, cd }, th);
			}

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

		// Cleared after each map dataslot so one entry value type does not carry over to the next
		// map.
		cdEntryValueType = null;
		return ds;
	}

	String alertName;
	StringBuffer alertSeverity;
	StringBuffer alertMessage;
	StringBuffer alertCondition;
	StringBuffer alertDescription;
	String alertDeliveryType;
	String alertRecipientType;
	StringBuffer alertRecipient;
	List<HashMap<String, Object>> alertList;
	List<HashMap<String, String>> alertDeliveryList;
	
	private void createAlertDelivery() {
		HashMap<String, String> recipientMap = new HashMap<String, String>(3);
		recipientMap.put("DELIVERY_TYPE", alertDeliveryType);
		recipientMap.put("RECIPIENT_TYPE", alertRecipientType);
		
		// A recipient name is required. Delivery and recipient types are stored even when null.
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
	
	private void createAlert() {
	  
		// An alert needs a name, or import fails with ERR_3689.
		if(alertName != null && !"".equals(alertName.trim())) {
		  
		  // A missing severity falls back to the service default, and a warning is logged.
		  if(alertSeverity == null || alertSeverity.toString().trim().isEmpty()) {
			  String defaultSeverity = BLAlertService.getDefaultSeverity();
			  alertSeverity = new StringBuffer(defaultSeverity);
			  BLControl.logger.warnKey("BizLogic_ERR_3690", new Object[]{alertName, cp, defaultSeverity});
		  }
		  
		  // A missing message defaults to the alert name.
		  if(alertMessage == null || alertMessage.toString().trim().isEmpty())
			  alertMessage = new StringBuffer(alertName);
		  
		  // At least one delivery is required. The list itself must be non-null here.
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
		  
		  // The delivery list is stored in the alert by reference. Replacing it afterwards keeps
		  // later deliveries from being appended to this alert.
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

	private void createAlerts() {
	  if(this.pr == null) return;
	  // The process takes this list by reference, so a fresh list follows. When pr is null the
	  // collected alerts are kept and the list is not replaced.
	  this.pr.AlertData = alertList;
	  // create new alert list
	  alertList = new ArrayList<HashMap<String,Object>>();
	}
	
	private void updateProcess() {

		if (BLControl.util.DEBUG_ENGINE) {
			BLControl.logger.debugKey("BizLogic_ERR_015", new Object[] { cp,
					cpDuration, cpCost, Author });
		}

		long prDuration = 0;
		if (cpDuration != null && cpDuration.length() > 0)
			prDuration = BLUtil.convertDuration(cpDuration.toString());

		// A missing, unparsable or non-positive duration becomes 24*60*60 = 86400 seconds, with a
		// warning.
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

		// Defaults to "1.0" when no version was given.
		if (Version != null && Version.length() > 0)
			pr.setVersionID(Version.toString());
		else
			pr.setVersionID("1.0"); // default version

		// Info text has one line for Author and one for the formatted creation time.
		String t = "";
		t += "      Author      = " + Author + "\n";
		t += "      TimeCreated = " + getTimeCreated(TimeCreated.toString())
				+ "\n";
		pr.setInfo(t);

		if (applicationName != null && !"".equals(applicationName)) {
			pr.setAppName(applicationName);
		}
		
		validateDataSlotIndexData();
	}

	/**
	 * Treats the text as epoch milliseconds formatted with the SBM date formatter. Anything that
	 * fails, such as "abc", is returned unchanged.
	 */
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

	/**
	 * Matches local names case-insensitively. If several match, the last one wins. The value is
	 * trimmed, and null is returned when the attribute is absent.
	 */
	public String getAttribute(String attrName, Attributes attr) {
		String value = null;
		for (int i = 0; i < attr.getLength(); i++) {
			if (attr.getLocalName(i).toUpperCase().equals(attrName.toUpperCase())) {
				value = attr.getValue(i);
			}
		}

		if (value != null)
			value = value.trim();

		return value;
	}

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
		// Input and Output are emptied in place rather than replaced, so anything still holding
		// these Vectors sees them cleared. The other collections get fresh instances instead.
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
		// A new TimerActionList rather than a cleared one, so a list handed to a previous workstep
		// is left intact.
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
		// Resets to 1, the same value the field starts with.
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
		// Fresh collections so lists already handed on with the previous workstep stay unchanged.
		collaborators = new ArrayList<Map>();
		collaborator = null;
		collaboratorType = null;
		isInCollaboration = false;
		cwExclusive = null;
		
		this.workstepAlertMap = new ConcurrentHashMap<Integer, ArrayList<String>>();

		monitorStep = null;
		managedAdapter = null;
		this.smsAlertNames = null;
	}

}
