/*
 * Drives the BizLogic server's life cycle, keeping its state in static fields. init() prepares the
 * logger, configuration, validation, script engine, locks, callbacks and calendars, and start()
 * builds on it to load caches and sequences, open the server session, start services and
 * message-driven beans and set the state to active. Admin operations such as refresh, suspend,
 * resume and the session limits call their do* counterparts directly on a single server, or
 * publish a JMS admin message when clustering is on. shutdown() suspends client access, sets the
 * state to not ready and calls close(), which tears down the same components and clears the
 * initialized flag so a later init() runs fully again.
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.common.queue.QueueCacheService;
import com.pelvinor.common.queue.QueueManager;
import com.pelvinor.common.sms.service.SMSFactory;
import com.pelvinor.common.sms.util.SMSConfig;
import com.pelvinor.sbm.bizlogic.client.AdapterExecutorNodeCacheService;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.email.EmailReader;
import com.pelvinor.sbm.bizlogic.email.EmailUtil;
import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.scheduler.BLScheduler;
import com.pelvinor.sbm.bizlogic.server.BLBusinessObjectService;
import com.pelvinor.sbm.bizlogic.server.BOManager;
import com.pelvinor.sbm.bizlogic.server.DebugService;
import com.pelvinor.sbm.bizlogic.server.EPManager;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFJavaScript;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.dao.AvailableWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.BLDocDSDAO;
import com.pelvinor.sbm.bizlogic.server.dao.BLLockDAO;
import com.pelvinor.sbm.bizlogic.server.dao.BLResourcesDAO;
import com.pelvinor.sbm.bizlogic.server.dao.CWorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ExcludePerformerDAO;
import com.pelvinor.sbm.bizlogic.server.dao.MilestoneDAO;
import com.pelvinor.sbm.bizlogic.server.dao.PTReplaceInfoDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessInstanceXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.server.dao.ProcessXMLDAO;
import com.pelvinor.sbm.bizlogic.server.dao.RemovePiDAO;
import com.pelvinor.sbm.bizlogic.server.dao.SessionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.SubProcessDAO;
import com.pelvinor.sbm.bizlogic.server.dao.TimerActionDAO;
import com.pelvinor.sbm.bizlogic.server.dao.VoteDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WaitWorkStepDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkItemPerformerDAO;
import com.pelvinor.sbm.bizlogic.server.dao.WorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.storeevent.BSControl;
import com.pelvinor.sbm.bizlogic.storeevent.mconsole.MConsole;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.distcache.util.AppCacheUtil;
import com.pelvinor.sbm.util.EventDBAdapter;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceDAO;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.aspects.AspectUtil;
import com.pelvinor.sbm.util.callback.CBControl;
import com.pelvinor.sbm.util.callback.ServerCallback;
import com.pelvinor.sbm.util.callback.ServerContext;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.dcl.FileClassLoader;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.common.Emailer.SendEmail;
import com.zalrador.userManager.cache.UMCacheService;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.dgc.VMID;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.jms.Message;
import javax.naming.NamingException;

import org.xml.sax.XMLReader;

/**
 * <code>BLControl</code> is the class where initialization procedures of BizLogic server are handled.
 */
public class BLControl {

	public static void install() {
	}

	/**
	 * Shared by most of the server's components; it is created in initLogger and kept across
	 * refreshes, where doRefresh reloads it instead of replacing it.
	 */
	public static SBMLogger logger;
	public static MessageFactory msgFactory;
	/**
	 * Replaced with a fresh BLConstants.single() on each init and each doRefresh; close() calls
	 * BLConstants.close() afterwards.
	 */
	public static BLConstants consts;
	public static DBConstants dbconsts;
	/**
	 * Set to null by close() after DBConstants.close(), and assigned again on the next init or
	 * doRefresh.
	 */
	public static BLUtil util;
	/**
	 * Built once per start from bizlogic.server.id or the host name, with a VMID suffix added;
	 * readBizLogicProperties reads it only while the state is 0.
	 */
	public static String serverID = "";
	/**
	 * Holds 0 when not ready, 1 when active and 6 when suspended; the isServer* checks compare
	 * against exactly these values.
	 */
	private static int serverState = 0;
	private static Date serverStartTime;
	/**
	 * Written by every setServerState call; nothing in this class reads it.
	 */
	private static Date serverStateModifiedTime;
	/**
	 * Set only at the end of a complete init() and cleared by close(); while true, init() returns
	 * right after its component clean-up steps.
	 */
	private static boolean initialized = false;
	/**
	 * Created in initAll with the guest credentials from SBMControl and registered with
	 * WFJavaScript; close() sets it back to null.
	 */
	private static Session serverSession;
	public static QueueManager queueManager;
	
	/**
	 * Active workstep instances collected at start, used by doRestartExternalServices and then
	 * cleared in that method's finally block.
	 */
	public static Vector activeWSList = null;

	/**
	 * Cached flag telling whether JMS messages are delivered in persistent mode.
	 */
	private static Boolean jmsMessagePersisted = null;
	/**
	 * Created once by initBLLock against the BizLogic data source and set to null by close(), so
	 * the next init builds a new one.
	 */
	public static ServiceDAO blLock = null;
	/**
	 * Filled by initCallerInfo and handed to every ServerContext that executeCallback builds;
	 * close() resets it to null.
	 */
	public static Properties callerInfo = null ; 
	/**
	 * Created and started by initDistCache at the end of start(), and stopped and set to null by
	 * cleanDistCache.
	 */
	public static AppCacheService appCacheService = null;

	/**
	 * Failures while creating the logger are wrapped in a RuntimeException, so init() stops before
	 * any later step can use a null logger.
	 */
	private static synchronized void initLogger() {
		try {

			LoggerManager lm = LoggerManager.self();
			logger = lm.createLogger("BizLogic", "sbmlog.conf" , "BLMessages" , BLControl.class.getClassLoader());
			msgFactory = logger.getMessageFactory();
		} catch (Exception e) {
			throw new RuntimeException("BLControl.init()", e);
		}
	}

	/**
	 * Turns on level 1 as soon as any single debug flag is set. It never lowers the level, so when
	 * every flag is off the logger keeps whatever level it already had.
	 */
	private static synchronized void setLogLevel() {
		// set the local debug flag
		if (util.DEBUG_API || util.DEBUG_UTIL || util.DEBUG_SESSION
				|| util.DEBUG_ENTITY || util.DEBUG_ENGINE || util.DEBUG_USER
				|| util.DEBUG_DAO || util.DEBUG_EP || util.DEBUG_CLUSTERING
				|| util.DEBUG_TIMERACTION || util.DEBUG_MESSAGING
				|| util.DEBUG_CLASSLOADER || util.DEBUG_LOCK
				|| util.DEBUG_CREATE || util.DEBUG_JSCRIPT
				|| util.DEBUG_DOCUMENT  || util.DEBUG_ALERTS
				|| util.DEBUG_FLOW || util.DEBUG_PRECONDITION
				|| util.DEBUG_SUBPROCESS || util.DEBUG_STARTUP 
				|| util.DEBUG_MONITORING  || util.DEBUG_MDB
				|| util.isDebugBizObject() || util.isDebugCWI()) {
			logger.setLevel(1);
		}
	}

	/**
	 * Method for initializing/installing BizLogic Server.
	 */
	public static final synchronized void init() throws Exception {
		// The static caches of ServiceLocator, SBMHomeFactory and BLJMSService are cleared and
		// SBMControl is initialized on every call, even when the initialized flag makes the rest
		// of the method return early.
		LoggerUtil.logSOP("BLControl.init()");

		// clean all static objects of other components
		ServiceLocator.self().clean();
		SBMHomeFactory.self().clean();
		BLJMSService.clean();

		// initialize pre-requisites modules
		SBMControl.init();

		if (initialized) {
			return;
		}

		// Constants come first, then the logger and BLUtil, because readProperties writes into
		// util and logs through the logger.
		consts = BLConstants.single();
		dbconsts = DBConstants.single();

		initLogger();

		util = BLUtil.self();

		// Properties must be read before setLogLevel, which tests the debug flags, and before
		// validation, which relies on DS_JNDI_NAME and the other settings.
		readProperties();
		setLogLevel();
		SBMControl.setLogger(logger);
		initAOP();
		// Failures in resource validation, loading DB values or the script engine are all wrapped
		// as BizLogic_ERR_5004 with the current time, and init ends with the initialized flag
		// still false.
		try {
			BLValidator.validateResources();
			util.initDBValues();
			
			WFJavaScript.init();
		} catch (Exception e) {
			throw new BizLogicException("BizLogic_ERR_5004", "BLControl.init",
					new Object[] { new Date() }, e);
		}

		if (util.DEBUG_STARTUP) {
			logger.debugKey("BizLogic_ERR_3262", "BLControl.init()",
					new Object[] { "WFJavaScript",
							Long.valueOf(System.currentTimeMillis()) });
		}
		// The EP handler is set here but started later, in initServices, during start().
		util.setEPHandler();
		EPManager.init();
		
		MessageControl.self();
		
		// Only the first call creates the lock DAO; a second init before close() keeps the
		// existing one.
		initBLLock();
		
		initCallerInfo();
		
		// Callbacks are set up only when the bizlogic.callback setting is on.
		if(util.isCallback()){
			initCallback();
		}
		
		// Cleaning first and then calling self() makes the calendar be rebuilt from the freshly
		// read settings.
		BLCalendar.clean();
		BLCalendar.self();
		
		EmailUtil.setLogger(logger);

		// get the datasource
		QueryService.setDataSource(BLDAOService.getDataSource());

		BLUtil.getServiceLocal().initSDMS();

		if (util.DEBUG_STARTUP) {
			logger.debugKey("BizLogic_ERR_3262",
					"BLControl.init()", new Object[] { "SDMS",
							Long.valueOf(System.currentTimeMillis()) });
		}

		// A failure in DebugService, including an Error, is only logged, so startup goes on
		// without it.
		try {
			DebugService.self();
		} catch (Throwable t) {
			logger.errorKey("BizLogic_ERR_3736", "BLControl.init()", null,
					new Object[] { t });
		}

		initSMS();

		// The flag is set only after every earlier step has succeeded; any exception above leaves
		// it false, so the next init() call repeats the whole sequence.
		initialized = true;

		LoggerUtil.logSOP("BLControl.init():done");
	}

	/**
	 * A failure to create the SMS provider is only logged as a warning and does not stop
	 * initialization.
	 */
	private static void initSMS() {
		try {
			SMSFactory.create(SMSConfig.self().getProvider(),
					SMSConfig.self().getContext(), logger);
		} catch (Throwable t) {
			logger.warnKey("BizLogic_ERR_8806", "BLControl.initSMS()", t,
					new Object[] { SMSConfig.self().getProvider() });
		}
	}
	
	
	
	/**
	 * Clears any callbacks still registered before CBControl.init(1); a failure is only logged,
	 * unlike refreshCallback, which throws.
	 */
	private static void initCallback(){
		
		try {
			clearCallback();
			
			//init the callback API
			CBControl.init(1);
			
		}catch(Exception e){
			logger.warnKey("Bizlogic_ERR_3652", "BLControl.initCallback", e, new Object[0]);
		}	
		
	}
	
	/**
	 * Same clear-then-init order as initCallback, but any Throwable is wrapped as
	 * BizLogic_ERR_3695 and thrown to the caller.
	 */
	public static synchronized void refreshCallback(){
		try {
			clearCallback();
			
			//reinit the callback API
			CBControl.init(1);
			
		}catch(Throwable t){
			throw new BizLogicException("BizLogic_ERR_3695", "BLControl.refreshCallback", t);
		}
	}

	/**
	 * Tells the document service to reach the database through the data source named by
	 * sbm.bizlogic.datasource.name and hands it the server logger; any Throwable becomes
	 * BizLogic_ERR_3062.
	 */
	public static void initSDMS() {
		try {
			// set props and init sdms here
			HashMap<String, Object> prop = new HashMap<String, Object>();

			prop.put("SDMS_LOGGER", logger);
			prop.put("sdms.db.use.datasource", "true");
			prop.put("sdms.db.datasource.name", util.DS_JNDI_NAME);
			BLDocService.init(prop);
		} catch (Throwable e) {
			throw new BizLogicException("BizLogic_ERR_3062",
					"BLControl.initSDMS()", e);
		}
	}

	/**
	 * Any Throwable from closing the document service is ignored, so close() always goes on to its
	 * later steps.
	 */
	private static void closeSDMS() {
		try {
			BLDocService.close();
		} catch (Throwable t) {
		}
	}

	/**
	 * Method for starting/launching the BizLogic server.
	 */
	public static final synchronized void start() throws Exception {
		start(null);
	}

	/**
	 * Only a server in state 0 may start: state 1 and state 6 are both refused through
	 * throwRuntimeEx before anything is touched. A null map means a normal start; only then may
	 * connections be suspended early for clustering.
	 */
	public final static synchronized void start(Map h) throws Exception {
		if (isServerReady()) {
			throwRuntimeEx(ERR_MSG_001, "BLControl.start");
		}
		if (isServerSuspended()) {
			throwRuntimeEx(ERR_MSG_002, "BLControl.start");
		}

		// The file class loader's state is reset before initAll, so classes are loaded again from
		// the application directories.
		FCLService.clean();

		initAll();
		// Calls util.suspendConnections directly, because doSuspendConnections would reject the
		// request while the state is still 0. resumeClientConnections later opens access again.
		if (h == null && util.EXTERNAL_SERVICE_SUSPEND
				&& util.isClustering()) {
			util.suspendConnections();
		}
		
		// The pending workstep list is read before the state turns active, so it holds instances
		// left from the previous run.
		getPendingActiveWsInstances();		
		
		setServerState(1);
		
		serverStartTime = new Date();

		// On a single server the MDBs are started here; in a cluster, startup messages and the
		// external service restart are driven by other nodes.
		if (!util.isClustering()) {
			startAllMDBForSingleServer();
			restartExternalServices();
		}

		SBMControl.register("BizLogic");
		executeCallback();

		resumeAndLogInitInfos();
		// The distributed cache comes last; initDistCache catches its own failures, so a cache
		// problem never fails a start that has already registered the server.
		initDistCache();
	}

	/**
	 * Runs init(), then loads the license, SQL statements, process cache and sequences, opens the
	 * server session and starts services. Each DEBUG_STARTUP log marks the time one of these
	 * phases finished.
	 */
	private static void initAll() throws Exception {
		init();

		EmailMessage.setDefaultCharset(SBMControl.util.getSMTPCharset());
		
		if (util.DEBUG_STARTUP)
			logger.debugKey("BizLogic_ERR_3262",
					"BLControl.start(map)", new Object[] { "BLControl init",
							Long.valueOf(System.currentTimeMillis()) });

		BLUtil.loadLicense();

		// SQL statements are initialized before the process cache and sequences, which run queries
		// through these DAOs.
		initSQLStatements();
		ProcessControl.initCache();

		if (util.DEBUG_STARTUP)
			logger.debugKey("BizLogic_ERR_3262",
					"BLControl.start(map)", new Object[] { "Process Cache",
							Long.valueOf(System.currentTimeMillis()) });

		BLUtil.getServiceLocal().initSequence();

		if (util.DEBUG_STARTUP)
			logger.debugKey("BizLogic_ERR_3262",
					"BLControl.start(map)", new Object[] { "Sequences",
							Long.valueOf(System.currentTimeMillis()) });

		// init a server session 
		serverSession = new ServerSession(SBMControl.util.getGuestUser(),SBMControl.util.getGuestPasswd(), true);
		WFJavaScript.addServerSession(serverSession);
		
		initServices();
	}

	/**
	 * Opens the BIZEVENT event adapter with the database name and block size from ServiceLocator,
	 * starts the EP handler set during init, and creates the queue manager. BSControl is started
	 * here only for synchronous event writing; in asynchronous mode the BizStore MDB takes over on
	 * a single server.
	 */
	private static void initServices() {
		// start EventDBAdapter
		EventDBAdapter.init(ServiceLocator.self().getDatabaseName(), "BIZEVENT", ServiceLocator.self()
								.getDBBlockSize());
		initBCLService(true);
		util.epHandler.start();
		setQueueManager();

		if (util.START_BIZSTORE) {
			if (util.SYNC_EVENT_WRITE) {
				BSControl.init(true);
			}
		}
	}

	/**
	 * Only single servers load the list here; in a cluster doRestartExternalServices loads it.
	 * When JMS delivery is persistent the list is not loaded, only an info message is logged.
	 */
	private static void getPendingActiveWsInstances() {
		if (!util.isClustering()) {			
			if(isJMSMessagePersisted()) {				
				logger.infoKey("BizLogic_ERR_2148");				
			}else {
				activeWSList = (Vector) WFWorkstepInstance.single()
						.getActiveWSInstanceList();
			}
		}

	}

	/**
	 * Only runs when callbacks are enabled and one is registered for BizLogic. The context carries
	 * the caller properties from initCallerInfo.
	 */
	private static void executeCallback() {
		if (util.isCallback()) {
			if (ServerCallback.hasCallback("BizLogic")) {
				ServerContext sctx = new ServerContext("BizLogic", getCallerInfo());
				ServerCallback.execute(10, sctx, true);
			}
		}
	}

	/**
	 * Logs the start banner with the start time, server name and ID, and prints the configuration.
	 * The scheduler is resumed only when it has started and the monitoring process is installed.
	 * If it has not started, a warning is logged; if it has started but monitoring is missing,
	 * nothing more happens.
	 */
	private static void resumeAndLogInitInfos() {
		logger
				.info("#############################################################");
		if (util.isClustering()) {
			logger.infoKey("BizLogic_ERR_205", new Object[] { serverStartTime });
		} else {
			logger.infoKey("BizLogic_ERR_201", new Object[] { serverStartTime });
		}
		logger.info("Server name: "
				+ System.getProperty("sbm.server.name")
				+ "    Server id: " + serverID);
		logger
				.info("#############################################################");
		if (util.DEBUG_ENGINE)
			LoggerUtil.logSOP("BLControl.start():Done");

		BLUtil.printConfig();
		
		LoggerUtil.logSOP("*** BizLogic server started.*** \n");

		// resume the scheduler if it is started
		if (BLScheduler.self().isStarted()
				&& ProcessControl.isMonitoringProcessInstalled()) {
			BLScheduler.self().resume();
			LoggerUtil.logSOP("BLControl.start() BLScheduler resumed ");
		} else if (!BLScheduler.self().isStarted()) {
			logger.warnKey("BizLogic_ERR_4691", "BLControl.start()",
					new String[] { "resumed" });
		}
	}

	/**
	 * Logger and application directories are set on every call. The class loader choice is made
	 * only at startup: with dynamic loading off, the application class loader is always used,
	 * otherwise the bizlogic.classloader.application setting decides.
	 */
	private static void initBCLService(boolean isStartup) {
		BCLService.setBLLogger(logger, util.DEBUG_CLASSLOADER);
		BCLService.setSBMAppsLocation(SBMUtil.self().getSBMAppsDir(), SBMUtil
				.self().getEJBAdaptersDir());
		if (isStartup) {
			if (!FCLService.isDynamicLoading()) {
				BCLService.setApplicationClassLoader(true);
			} else {
				BCLService.setApplicationClassLoader(util
						.isApplicationClassLoader());
			}
		}
	}

	/**
	 * Copies every server property and then adds APPSERVER, JNDI_NAME and HOST_NAME, which
	 * overwrite any copied key of the same name. If the host cannot be resolved, HOST_NAME is left
	 * out and the error is logged.
	 */
	private static synchronized void  initCallerInfo(){
		callerInfo = new Properties();
		Properties prop = ServiceLocator.self().getServerProperties();
		callerInfo.putAll(prop);
		callerInfo.put("APPSERVER", ServiceLocator.self().getAppServerID());		
		callerInfo.put("JNDI_NAME", "ejb/com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome");
		try {
			callerInfo.put("HOST_NAME",InetAddress.getLocalHost().getHostName());
		} catch (UnknownHostException uhex) {
			logger.error("Unknown host", uhex);
		}		
	}
	
	public static Properties getCallerInfo(){
		return callerInfo;
	}
	
	
	public static final Session getServerSession() {		
		return serverSession;
	}
	
	/**
	 * Sends START messages on sbmtopic for the resume, check-due and session MDBs. The BizStore
	 * MDB starts only when BizStore is on and event writing is asynchronous, and the MConsole MDB
	 * only when MConsole is enabled.
	 */
	private static final void startAllMDBForSingleServer() {
		startBLMDB("sbmtopic",
				"BLRESUMEWSMDB", "START", 1);
		startBLMDB("sbmtopic",
				"BLCHECKDUEMDB", "START", 1);
		startBLMDB("sbmtopic",
				"BLSESSIONMDB", "START", 1);
		if (!util.SYNC_EVENT_WRITE) {
			if (util.START_BIZSTORE) {
				startBLMDB("sbmtopic",
						"BLBIZSTOREMDB",
						"START", 1);
			}
		}
		if (util.START_MCONSOLE) {
			if (!util.isClustering()) {
				startBLMDB("sbmtopic",
						"MCONSOLESERVICEMDB",
						"START", 1);
			}
		}
		if (util.startEmailReader) {
			startEmailReader();
		}
	}

	/**
	 * Publishes a text-free message whose TYPE and OPERATION selectors pick the MDB and the
	 * action. A null or empty argument is logged with its own key, and nothing is sent.
	 */
	private static void startBLMDB(String destName, String type,
			String operation, int msgType) {
		if (destName == null || "".equals(destName)) {
			logger.errorKey("BizLogic_ERR_903", null);
			return;
		}
		if (type == null || "".equals(type)) {
			logger.errorKey("BizLogic_ERR_904", new Object[] { destName });
			return;
		}
		if (operation == null || "".equals(operation)) {
			logger.errorKey("BizLogic_ERR_905", new Object[] { destName, type });
			return;
		}
		HashMap<String, Object> selectors = new HashMap<String, Object>();
		selectors.put("TYPE", type);
		selectors.put("OPERATION", operation);
		sendJMSMessage(destName, "", msgType, selectors);
	}

	/**
	 * Refreshes the BizLogic server according to the given refresh type. In a
	 * cluster environment the request is relayed to the cluster servers by
	 * sending a message through JMS.
	 * 
	 * @throws BizLogicException
	 *             if error occurs while refreshing the properties.
	 */
	public static final synchronized void refresh(String type) {
		
		// Returns without acting when the refresh type is not valid according to
		// SBMUtil.isValidProperty.
		if(!SBMUtil.isValidProperty(type)) {
			return;
		}

		// The email refresh is checked before the clustering branch, because it travels on
		// sbmtopic to BLEMAILMDB rather than on the admin topic.
		if ("EMAIL_REFRESH".equals(type)) {
			refreshEmail(type);
			return;
		}
		// In a cluster every type, known or not, is broadcast to BLSERVICEMDB under
		// CLUSTER_OPERATION, and the receiving servers act on it.
		if (util.isClustering()) {
			HashMap<String,  Object> selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION", type);
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			// The first five types are matched ignoring case, but SYSTEM_CALENDAR_REFRESH and
			// CLEAR_PT_CACHE only match exactly. An unmatched type does nothing on a single
			// server.
			if ("BL_PROPS_REFRESH".equalsIgnoreCase(type)) {
				doRefresh();
			} else if ("BL_JMS_REFRESH"
					.equalsIgnoreCase(type)) {
				doRefreshJMS();
			} else if ("BL_SBM_REFRESH"
					.equalsIgnoreCase(type)) {
				SBMControl.refresh();
			} else if ("CALLBACK_REFRESH"
					.equalsIgnoreCase(type)){
				refreshCallback();
			} else if ("MP_REFRESH"
					.equalsIgnoreCase(type)) {
				SMPConfig.self().refresh();
			} else if ("SYSTEM_CALENDAR_REFRESH"
					.equals(type)) {
				doRefreshSystemCalendar();
			} else if ("CLEAR_PT_CACHE"
					.equals(type))	{
			    ProcessControl.clearCache();	
			}
			
		}
	}
	
	/**
	 * In a cluster the email readers are told through sbmtopic; otherwise the local reader is
	 * refreshed, if it is running.
	 */
	public static final void refreshEmail(String type) {
		if (util.isClustering()) {
			HashMap<String,  Object> selectors = new HashMap<String, Object>();
			selectors.put("OPERATION", type);
			selectors.put("TYPE",
					"BLEMAILMDB");
			sendJMSMessage("sbmtopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doRefreshEmail();
		}
	}
	
	/**
	 * Internal method for refreshing the server.
	 */
	public static final synchronized void doRefresh() {
		// Only an active server can be refreshed; a suspended or not-ready server gets
		// BizLogic_ERR_5000.
		if (!isServerReady()) {
			throw new BizLogicException("BizLogic_ERR_5000",
					"BLControl.refresh");
		}
		try {
			// Client access is closed during the reload and opened again in the finally block. If
			// connections were already suspended, this call throws, the error comes out as
			// BizLogic_ERR_5005, and the finally block still resumes them.
			doSuspendConnections();
			
			SBMControl.util.refresh();
			EmailMessage.setDefaultCharset(SBMControl.util.getSMTPCharset());
			
			// Constants and BLUtil are fetched again before readProperties, which writes every
			// setting into the current util instance.
			consts = BLConstants.single();
			dbconsts = DBConstants.single();
			logger.reload();
			util = BLUtil.self();

			// Because the state is 1 here, readBizLogicProperties skips the clustering, server ID
			// and autostart settings; those stay as they were at start.
			readProperties();
			setLogLevel();

			MPService.self().refresh();

			SMPConfig.self().refresh();
			
            // Passing false keeps the class loader chosen at startup and updates only the logger
            // and directories.
            initBCLService(false);
            
            MessageControl.self().refresh();
            
			BLUtil.printConfig();
			
			if (util.startEmailReader) {
				refreshEmailReader();
			}
			
			util.setEPHandler();
			
			// reset the flag
			jmsMessagePersisted = null;

			BLCalendar.refresh();
			BLCalendar.self();
			
			// The business object manager is refreshed only when ORM is enabled.
			if(BLUtil.self().isORMEnabled()){
				BOManager.refresh();	
			}

			EmailUtil.clean();
			
			refreshDistCache();
			
			logger.infoKey("BizLogic_ERR_3222");
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_5005",
					"BLControl.refresh", new Object[] { new Date() }, ex);
		} finally {
			// A failure thrown from here replaces any exception raised in the try block, as Java
			// does for exceptions thrown in finally.
			doResumeConnections();
		}
	}
	
	/**
	 * refreshes the JMS Service
	 */
	public static final synchronized void doRefreshJMS() {
		// The JMS service is reloaded while client access is suspended; failures become
		// BizLogic_ERR_3720, and connections are resumed in any case.
		try {
			doSuspendConnections();
			
			BLJMSService.self().refresh();
			logger.infoKey("BizLogic_ERR_3221");
		} catch(Exception ex) {
			throw new BizLogicException("BizLogic_ERR_3720","BLControl.doRefreshJMS", ex);}
		finally {
			doResumeConnections();
		}
		
	}
	
	/**
	 * Internal method to refresh the email component in the server.
	 */
	public static final synchronized void doRefreshEmail() {
		// When the email reader is not running, only an info message is logged and nothing is
		// refreshed.
		if (!EmailReader.isRunning()) {
			logger.infoKey("Bizlogic_ERR_3152");
			return;
		}
		EmailUtil.self().refresh();
		logger.infoKey("BizLogic_ERR_3569");
	}

	/**
	 * Internal method for refreshing the system calendar.
	 */
	public static final synchronized void doRefreshSystemCalendar() {
		BLCalendar.refreshSystemCalendar();
		logger.infoKey("BizLogic_ERR_936");		
	}
	
	/**
	 * Rebuilds every calendar and then the system calendar, unlike doRefreshSystemCalendar, which
	 * rebuilds only the system calendar.
	 */
	public final static synchronized void refreshBLCalendars() {
        BLCalendar.refresh();
        BLCalendar.self();
        BLCalendar.refreshSystemCalendar();
		logger.infoKey("BizLogic_ERR_936");		
	}

	/**
	 * Method for stopping/shutting down the server.
	 */
	public static synchronized void shutdown() {
		// Shutdown is allowed only from an active server: state 0 and state 6 are both refused.
		if (isServerNotReady()) {
			throwRuntimeEx(ERR_MSG_003, "BLControl.shutdown");
		}
		if (isServerSuspended()) {
			throwRuntimeEx(ERR_MSG_004, "BLControl.shutdown");
		}
		if (util.DEBUG_ENGINE)
			LoggerUtil.logSOP("BLControl.shutdown()");

		// Client access is closed before the state drops to 0, because doSuspendConnections
		// rejects a not-ready server. It also throws when connections are already suspended, which
		// stops the shutdown here.
		doSuspendConnections();
		setServerState(0);
		close();
		Date serverStopTime = new Date();
		logger
				.info("#############################################################");
		logger.info("BizLogic Server stopped successfully at " + serverStopTime);
		logger
				.info("#############################################################");

		// pause the scheduler if it is running
		if (BLScheduler.self().isStarted() && BLScheduler.self().isResumed()) {
			BLScheduler.self().pause();
			LoggerUtil.logSOP("BLControl.shutdown() BLScheduler paused");
		} else if (!BLScheduler.self().isStarted()) {
			logger.warnKey("BizLogic_ERR_4691", "BLControl.start()",
					new String[] { "paused" });
		}

		BLBusinessObjectService.clean();

	}

	/**
	 * Internal method for stopping/shutting down the server.
	 */
	final static synchronized void close() {
		if (BLControl.util.DEBUG_ENGINE)
			LoggerUtil.logSOP("BLControl.close()");
		// stop epHandler
		try {
			BLControl.util.epHandler.close();
		} catch (BizLogicAppException ble) {
		}
		//clean EP 
		EPManager.close();
		blLock = null;
		
		queueManager = null;
		stopEmailReader();
		
		MessageControl.self().close();
		
		BLControl.util.stopSequence();
				
		QueryService.clean();
		// Clearing the flag here lets the next init() run its full sequence.
		initialized = false;

		try {
			BLAlertService.clean();
		} catch (Throwable t) {
			logger.errorKey("BizLogic_ERR_3872", new Object[] {}, t);
		}

		// clean process cache
		ProcessControl.close();
		// clean the database values
		DBConstants.close();

		// clean bizstore
		if (BLControl.util.START_BIZSTORE) {
			if (BLControl.util.SYNC_EVENT_WRITE) {
				BSControl.cleanup();
			} else {
				BSControl.shutdown();
			}
		}

		if (!BLControl.util.isClustering()) {
			MConsole.shutdown();
		}

		// clean all sessions
		SessionManager.self();
		SessionManager.close();

		dbconsts = null;
		BLControl.util.RUNTIME_OBJECT.gc();

		msgFactory = null;

		SBMControl.unregister("BizLogic");

		serverSession = null;
		// make jmsMessagePersistance property null
		jmsMessagePersisted = null;

		// The callback runs before clearCallback removes the registered callbacks.
		executeCallback();
		if(util.isCallback()){
			clearCallback();
		}
		
		callerInfo = null;
		
		// close sdms
		closeSDMS();
		DebugService.clean();
		
		BLConstants.close();
		BLUtil.close();
		BLCalendar.clean();
		
		cleanDistCache();
	}
	
	
	
	/**
	 * Failures while clearing callbacks are only logged as warnings, so close and the callback
	 * init methods go on.
	 */
	private static void clearCallback(){

		try {			
			CBControl.clear();			
			
		}catch(Exception e){
			logger.warnKey("Bizlogic_ERR_3653", "BLControl.clearCallback", e, new Object[0]);
		}	
		
	}

	/**
	 * Internal method for forced stop/shutdown of the server. Calling this
	 * procedure is similar to shutting down the server.
	 */
	public static final synchronized void forceShutdown() {
		shutdown();
	}

	/**
	 * Internal method for forced stop/shutdown of the server. The
	 * <code>waitTime</code> value is not used; calling this procedure is
	 * similar to shutting down the server.
	 * 
	 * @param waitTime
	 *            time in milli-seconds to wait before shutting down the server
	 */
	public static final synchronized void forceShutdown(int waitTime) {
		shutdown();
	}

	/**
	 * Sets the inactive session timeout interval.
	 * 
	 * @param sessionTimeOutMillis
	 *            session timeout interval in milliseconds
	 */
	public static final synchronized void setSessionTimeOut(
			long sessionTimeOutMillis) {
		// In a cluster the timeout travels as a string selector to BLSERVICEMDB; on a single
		// server it is applied directly.
		HashMap<String, Object> selectors = null;
		if (util.isClustering()) {
			selectors = new HashMap<String, Object>();
			selectors.put("BL_SESSION_TIMEOUT", String
					.valueOf(sessionTimeOutMillis));
			selectors.put("CLUSTER_OPERATION",
					"BL_SESSION_TIMEOUT");
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doSetSessionTimeOut(sessionTimeOutMillis);
		}
	}

	/**
	 * Internal method for setting the session timeout interval.
	 */
	public static final synchronized void doSetSessionTimeOut(
			long sessionTimeOutMillis) {
		util.setSessionTimeOut(sessionTimeOutMillis);
	}

	/**
	 * Sets the maximum number of sessions that can be created on the BizLogic
	 * server.
	 * 
	 * @param maxSessions
	 *            maximum number of sessions
	 */
	public static final synchronized void setMaxSessions(int maxSessions) {
		// Same broadcast pattern as setSessionTimeOut, with the limit sent as a string under
		// BL_MAX_SESSIONS.
		HashMap<String, Object>  selectors = null;
		if (util.isClustering()) {
			selectors = new HashMap<String, Object>();
			selectors.put("BL_MAX_SESSIONS", String
					.valueOf(maxSessions));
			selectors.put("CLUSTER_OPERATION",
					"BL_MAX_SESSIONS");
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doSetMaxSessions(maxSessions);
		}
	}

	/**
	 * Internal method for setting the maximum number of sessions on the server.
	 */
	public static final synchronized void doSetMaxSessions(int maxSessions) {
		util.setMaxSessions(maxSessions);
	}

	/**
	 * Method ensures that no more operations can be invoked on the BizLogic
	 * server.
	 * 
	 */
	public static final synchronized void suspend() {
		HashMap<String, Object> selectors = null;
		if (util.isClustering()) {
			selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION",
					"BL_SUSPEND");
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doSuspend();
		}
	}

	/**
	 * Internal method for suspending the BizLogic server.
	 */
	public static final synchronized void doSuspend() {
		// Only an active server can be suspended; state 0 and state 6 are both refused.
		if (isServerNotReady()) {
			throwRuntimeEx(ERR_MSG_005, "BLControl.doSuspend");
		}

		if (isServerSuspended()) {
			throwRuntimeEx(ERR_MSG_006, "BLControl.doSuspend");
		}
		// Client access is closed first, and then the state becomes 6, the suspended value.
		doSuspendConnections();
		setServerState(6);

		executeCallback();
		
		logger.infoKey("BizLogic_ERR_086");

	}

	/**
	 * Suspends new connections to the BizLogic server from clients. This method
	 * is applicable only if server is in active state.
	 */
	public static final synchronized void suspendConnections() {
		HashMap<String, Object> selectors = null;
		if (util.isClustering()) {
			selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION",
					"BL_SUSPEND_CONNECTIONS");
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doSuspendConnections();
		}
	}

	/**
	 * Internal method for suspending the incoming calls from the clients to
	 * BizLogic server.
	 */
	public static final synchronized void doSuspendConnections() {
		if (isServerNotReady()) {
			throwRuntimeEx(ERR_MSG_009, "BLControl.doSuspendConnections");
		}
		if (!util.getClientAccess()) {
			throwRuntimeEx(ERR_MSG_010, "BLControl.doSuspendConnections");
		}

		util.suspendConnections();

		logger.warnKey("BizLogic_ERR_2137");
	}

	/**
	 * Method for resuming the suspended Bizlogic server. If the Bizlogic server
	 * is in suspended state, this procedure resumes the Bizlogic server. The
	 * client connections to the Bizlogic server are enabled.
	 */
	public static final synchronized void resume() {
		HashMap<String, Object> selectors = null;
		if (util.isClustering()) {
			selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION",
					"BL_RESUME");
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doResume();
		}
	}

	/**
	 * Internal method for resuming the BizLogic server.
	 */
	public static final synchronized void doResume() {
		if (isServerNotReady()) {
			throwRuntimeEx(ERR_MSG_007, "BLControl.doResume");
		}

		// Resuming is refused when the state is 0 or already 1, so only a suspended server gets
		// past these checks.
		if (isServerReady()) {
			throwRuntimeEx(ERR_MSG_008, "BLControl.doResume");
		}

		// Set Server State
		setServerState(1);
		doResumeConnections();
		executeCallback();
		logger.infoKey("BizLogic_ERR_087");
	}

	/**
	 * Resumes the client connections to the BizLogic server. This method is
	 * applicable only if the server is in active state.
	 */
	public static final synchronized void resumeConnections() {
		HashMap<String, Object> selectors = null;
		if (util.isClustering()) {
			selectors = new HashMap<String, Object>();
			selectors.put("CLUSTER_OPERATION",
					"BL_RESUME_CONNECTIONS");
			selectors.put("TYPE",
					"BLSERVICEMDB");
			sendJMSMessage("bladmintopic", "", BLJMSService.TEXT_MESSAGE,
					selectors);
		} else {
			doResumeConnections();
		}
	}

	/**
	 * Internal method for resuming the connections.
	 */
	public static final synchronized void doResumeConnections() {
		// Resuming connections needs a non-zero state, client access currently off, and a state
		// other than 6; any failed check throws through throwRuntimeEx.
		if (isServerNotReady()) {
			throwRuntimeEx(ERR_MSG_011, "BLControl.doResumeConnections");
		}

		if (util.getClientAccess()) {
			throwRuntimeEx(ERR_MSG_012, "BLControl.doResumeConnections");
		}

		if (isServerSuspended()) {
			throwRuntimeEx(ERR_MSG_013, "BLControl.doResumeConnections");
		}

		logger.infoKey("BizLogic_ERR_2138");
		util.resumeConnections();
	}

	/**
	 * Send JMS message
	 */

	public static void sendJMSMessage(String destination, Object msgText,
			int msgType, HashMap<String, Object> selectors) {
		// The selectors map must not be null; TYPE is read before the try block, so that failure
		// is not wrapped. Any Throwable from sending becomes BizLogic_ERR_900 with the destination
		// and type.
		String type = (String) selectors.get("TYPE");
		try {
			BLJMSService.self().sendMessage(destination, msgText, msgType,
					selectors);
			if (util.DEBUG_ENGINE) {
				logger.debugKey("BizLogic_ERR_2151", new Object[] {
						destination, type });
			}
		} catch (Throwable t) {
			throw new BizLogicException("BizLogic_ERR_900",
					"BLControl.sendJMSMessage", new Object[] {
							destination, type, t }, t);
		}
	}

	/**
	 * Messages for the state checks in start, shutdown, suspend and resume and in the connection
	 * methods, thrown through throwRuntimeEx.
	 */
	private static final String ERR_MSG_001 = "Cannot start BizLogic Server as it is already in active state.";

	private static final String ERR_MSG_002 = "Cannot start BizLogic Server as it is in suspended state.";

	private static final String ERR_MSG_003 = "Cannot shutdown BizLogic Server as it is not in active state.";

	private static final String ERR_MSG_004 = "Cannot shutdown BizLogic Server as it is in suspended state.";

	private static final String ERR_MSG_005 = "Cannot suspend BizLogic Server as it is not in active state.";

	private static final String ERR_MSG_006 = "Cannot suspend BizLogic Server as it is already in suspended state.";

	private static final String ERR_MSG_007 = "Cannot resume BizLogic Server as it is not in active state.";

	private static final String ERR_MSG_008 = "Cannot resume BizLogic Server as it is already in active state.";

	private static final String ERR_MSG_009 = "Connections to Bizlogic server cannot be suspended as BizLogic Server is not in active state.";

	private static final String ERR_MSG_010 = "Connections to Bizlogic server cannot be suspended as connections are already suspended.";

	private static final String ERR_MSG_011 = "Connections to Bizlogic server cannot be resumed as BizLogic Server is not in active state.";

	private static final String ERR_MSG_012 = "Connections to Bizlogic server cannot be resumed as connections are already resumed.";

	private static final String ERR_MSG_013 = "Connections to Bizlogic server cannot be resumed as BizLogic Server is in suspended state.";
	

	/**
	 * Reads sbmemail.properties file and sets the values in <code>util</code>.
	 */
	private static void readSBMEmailProperties() {
		Properties prop = null;
		String propStr = null;
		try {
			// Failing to read the file becomes BizLogic_ERR_5001 with the file name and the I/O
			// message.
			prop = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH + "sbmemail.properties");
		} catch (IOException ie) {
			throw new BizLogicException("BizLogic_ERR_5001",
					"BLControl.readProp", new Object[] {
							"sbmemail.properties",
							ie.getMessage() }, ie);
		}
		try {
			// Each setting replaces its BLUtil value only when SBMUtil.isValidProperty accepts it;
			// otherwise the current value stays.
			propStr = prop
					.getProperty("bizlogic.email.id");
			if(SBMUtil.isValidProperty(propStr)){
					BLUtil.BLEMAILACCOUNT  = propStr;
			}

			propStr = prop
					.getProperty("bizlogic.sysadmin.email.id");
			if(SBMUtil.isValidProperty(propStr)){
					BLUtil.SYSTEMADMIN = propStr;
			}

			propStr = prop
					.getProperty("bizlogic.bizsite.url");
			if(SBMUtil.isValidProperty(propStr)){
					BLUtil.STARTINGURL = propStr;
			}

			propStr = prop
					.getProperty("bizlogic.email.adapter.sender");
			if(SBMUtil.isValidProperty(propStr)){
				// The sender class is loaded by a FileClassLoader over the application directory,
				// whose parent is util's class loader, after its common/lib folder is registered
				// as a shared resource.
				ClassLoader fcl = new FileClassLoader(
						BLControl.util.getClass().getClassLoader(),
						new String [] { SBMControl.util.getSBMAppsDir() });
				String [] resources = new String[] { SBMControl.util.getSBMAppsDir() + "common/lib/" };
				FileClassLoader.setCommonResources(null, resources);
				BLUtil.senderClass = fcl.loadClass(propStr);
			}

			propStr = prop
					.getProperty("bizlogic.email.adapter.sendemail.class");
			if(SBMUtil.isValidProperty(propStr)){
					// Unlike the sender, this class is loaded with Class.forName, from the class
					// loader of BLControl.
					BLUtil.sendEmailClass = Class.forName(propStr);
			}
			propStr = prop.getProperty("bizlogic.emailparser.attachment.path");
			
			if(SBMUtil.isValidProperty(propStr)){
				SendEmail.setTempFileLocation(propStr);		
			}
		
		} catch (Exception e) {
			// propStr still holds the last value read, so the error names the setting that was
			// being processed when the failure occurred.
			if (propStr == null)
				propStr = "";
			throw new BizLogicException("BizLogic_ERR_5003",
					"BLControl.readBLEmailProp", new Object[] {
							"sbmemail.properties", propStr },
					e);
		}
	}

	/**
	 * Reads bizlogic.conf file and sets the values in <code>util</code>.
	 */
	private static void readBizLogicProperties()  {
		// Each setting is read into propStr and passed to an SBMUtil helper along with a default.
		// For most settings the default is the value util already holds, so a missing key keeps
		// the current setting; some use a fixed default instead.
		String bizlogicFile = "bizlogic.conf";
		Properties prop = null;
		String propStr = null;
		try {
			logger.debug("Loading Configuration file <" + bizlogicFile + "> ...");
			prop = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH + bizlogicFile);
		} catch (IOException ie) {
			throw new BizLogicException("BizLogic_ERR_5001",
					"BLControl.readProp", new Object[] { bizlogicFile,
							ie.getMessage() }, ie);
		}
		try {
			// The applications directory is copied from SBMControl before any setting is read.
			BLControl.util.SBM_APPS_DIR = SBMControl.util.SBM_APPS_DIR;

			// DEBUG properties
			propStr = prop
					.getProperty("bizlogic.debug.api");
			util.DEBUG_API = SBMUtil.getBooleanValue(propStr, util.DEBUG_API);

			propStr = prop
					.getProperty("bizlogic.debug.util");
			util.DEBUG_UTIL = SBMUtil.getBooleanValue(propStr, util.DEBUG_UTIL);

			propStr = prop
					.getProperty("bizlogic.debug.session");
			util.DEBUG_SESSION = SBMUtil.getBooleanValue(propStr, util.DEBUG_SESSION);

			propStr = prop
					.getProperty("bizlogic.debug.entity");
			util.DEBUG_ENTITY = SBMUtil.getBooleanValue(propStr, util.DEBUG_ENTITY);

			propStr = prop
					.getProperty("bizlogic.debug.engine");
			util.DEBUG_ENGINE = SBMUtil.getBooleanValue(propStr, util.DEBUG_ENGINE);

			propStr = prop
					.getProperty("bizlogic.debug.user");
			util.DEBUG_USER = SBMUtil.getBooleanValue(propStr, util.DEBUG_USER);

			propStr = prop
					.getProperty("bizlogic.debug.dao");
			util.DEBUG_DAO = SBMUtil.getBooleanValue(propStr, util.DEBUG_DAO);

			propStr = prop
					.getProperty("bizlogic.debug.ep");
			util.DEBUG_EP = SBMUtil.getBooleanValue(propStr, util.DEBUG_EP);

			propStr = prop
					.getProperty("bizlogic.debug.clustering");
			util.DEBUG_CLUSTERING = SBMUtil.getBooleanValue(propStr,
					util.DEBUG_CLUSTERING);

			propStr = prop
					.getProperty("bizlogic.debug.timeraction");
			util.DEBUG_TIMERACTION = SBMUtil.getBooleanValue(propStr,
					util.DEBUG_TIMERACTION);

			propStr = prop
					.getProperty("bizlogic.debug.messaging");
			util.DEBUG_MESSAGING = SBMUtil.getBooleanValue(propStr,
					util.DEBUG_MESSAGING);

			propStr = prop
					.getProperty("bizlogic.classloader.debug");
			util.DEBUG_CLASSLOADER = SBMUtil.getBooleanValue(propStr,
					util.DEBUG_CLASSLOADER);

			propStr = prop
					.getProperty("bizlogic.debug.lock");
			util.DEBUG_LOCK = SBMUtil.getBooleanValue(propStr, util.DEBUG_LOCK);

			propStr = prop
					.getProperty("bizlogic.debug.create");
			util.DEBUG_CREATE = SBMUtil.getBooleanValue(propStr, util.DEBUG_CREATE);

			propStr = prop
					.getProperty("bizlogic.debug.jscript");
			util.DEBUG_JSCRIPT = SBMUtil.getBooleanValue(propStr, util.DEBUG_JSCRIPT);

			propStr = prop
					.getProperty("bizlogic.debug.bizobject");
			util.setDebugBizObject(SBMUtil.getBooleanValue(propStr, util.isDebugBizObject()));
			
			propStr = prop
					.getProperty("bizlogic.debug.flow");
			util.setDebugFlow(SBMUtil.getBooleanValue(propStr, util.isDebugFlow()));
			
			propStr = prop
					.getProperty("bizlogic.debug.cwi");
			util.setDebugCWI(SBMUtil.getBooleanValue(propStr, util.isDebugCWI()));
			
			propStr = prop
					.getProperty("bizlogic.debug.document");
				util.setDebugDocument(SBMUtil.getBooleanValue(propStr, util.DEBUG_DOCUMENT));
			
			propStr = prop
				.getProperty("bizlogic.debug.alerts");
			util.setDebugAlerts(SBMUtil.getBooleanValue(propStr, util.DEBUG_ALERTS));
			
			propStr = prop.getProperty("bizlogic.debug.precondition");
			util.setDebugPreCondition(SBMUtil.getBooleanValue(propStr, util.DEBUG_PRECONDITION));
			
			propStr = prop.getProperty("bizlogic.debug.subprocess");
			util.setDebugSubProcess(SBMUtil.getBooleanValue(propStr, util.DEBUG_SUBPROCESS));
			
			propStr = prop.getProperty("bizlogic.debug.startup");
			util.setDebugStartup(SBMUtil.getBooleanValue(propStr, util.DEBUG_STARTUP));
			
			propStr = prop.getProperty("bizlogic.default.orm");
			util.setDefaultORM(SBMUtil.getStringValue(propStr, null));
			
			propStr = prop.getProperty("bizlogic.debug.monitoring");
			util.setDebugMonitoring(SBMUtil.getBooleanValue(propStr, util.DEBUG_MONITORING));

			// system properties
			propStr = prop
					.getProperty("bizlogic.printEvent");
			util.PRINT_EVENT = SBMUtil.getBooleanValue(propStr, util.PRINT_EVENT);

			propStr = prop
					.getProperty("bizlogic.printStack");
			util.PRINT_STACK = SBMUtil.getBooleanValue(propStr, util.PRINT_STACK);

			propStr = prop
					.getProperty("bizlogic.webserver.access");
            util.setWebServerAccess(SBMUtil.getBooleanValue(propStr, util.isWebServerAccess()));                        
            
			propStr = prop.getProperty("bizlogic.store.event");
            util.setStoreEvent(SBMUtil.getBooleanValue(propStr, util.isStoreEvent()));
                        
            propStr = prop
            		.getProperty("bizlogic.dataslot.value.truncate");
			util.setTruncateDSValue(SBMUtil.getBooleanValue(propStr, util.isTruncateDSValue()));
            
            propStr = prop
            		.getProperty("bizlogic.ptreplace.safemode");
			util.setPTRSafeMode(SBMUtil.getBooleanValue(propStr, util.isPTRSafeMode()));
            
            propStr = prop
            		.getProperty("bizlogic.ptreplace.updatenewdsvalues");
			util.setPTRNewDSUpdate(SBMUtil.getBooleanValue(propStr, util.isPTRNewDSUpdate()));
			     	                 
			propStr = prop.getProperty("bizlogic.connection.readonly");
			util.setReadConnection(SBMUtil.getBooleanValue(propStr, util.isReadConnection()));
            
			propStr = prop.getProperty("bizlogic.cluster.session.timeout.byidletime");
			util.CLUSTER_SESSION_TIMEOUT_BYIDLE = SBMUtil.getBooleanValue(propStr, util.CLUSTER_SESSION_TIMEOUT_BYIDLE);
            
            propStr = prop.getProperty("bizlogic.cluster.modify.sequence");
			util.setModifyClusterSequence(SBMUtil.getBooleanValue(propStr, util.isModifyClusterSequence()));
			
			propStr = prop.getProperty("bizlogic.session.timeout");
			// Configured in minutes and stored in milliseconds: with the default of 30 the session
			// timeout becomes 30 × 60 × 1000 = 1,800,000 ms. A missing key resets to 30 minutes
			// rather than keeping the current value.
			doSetSessionTimeOut(SBMUtil.getLongValue(propStr, 30L) * 60L * 1000L);				
			
			propStr = prop.getProperty("bizlogic.session.maximum");	
			doSetMaxSessions(SBMUtil.getIntValue(propStr, util.getMaxSessions()));
			
			propStr = prop
					.getProperty("bizlogic.timer.schedule");
			// Minutes again: the default 3 gives 180,000 ms, and the session and resume-workstep
			// MDB schedules below default to 10 and 1 minutes.
			util.setTimerSchedule(SBMUtil.getIntValue(propStr, 3) * 60 * 1000);
			
			propStr = prop
			.getProperty("bizlogic.timer.schedule.session");
			util.setTimerSchedule("BLSESSIONMDB",
					SBMUtil.getIntValue(propStr, 10) * 60 * 1000);
			
			propStr = prop
			.getProperty("bizlogic.timer.schedule.resumeworkstep");
			util.setTimerSchedule("BLRESUMEWSMDB",
					SBMUtil.getIntValue(propStr, 1) * 60 * 1000);
			
			propStr = prop
			.getProperty("bizlogic.timer.schedule.checkdue");
			// This one is in seconds: the default 600 gives 600 × 1000 = 600,000 ms, the same ten
			// minutes as the session schedule.
			util.setCheckDueTimerSchedule(SBMUtil.getIntValue(propStr, 600) * 1000);
			
			propStr = prop
    		.getProperty("bizlogic.timer.checkdue.enable");
			util.setCheckDueEnabled(SBMUtil.getBooleanValue(propStr, true));
			
			propStr = prop
			.getProperty("bizlogic.timer.onerror.skipactions");
			util.setSkipActionsOnError(SBMUtil.getBooleanValue(propStr, util.isSkipActionsOnError()));
			
			propStr = prop
				.getProperty("bizlogic.mdb.delay");
			// The MDB delay defaults to 20 minutes (1,200,000 ms), and the MDB control schedule to
			// 5 minutes (300,000 ms).
			util.setMDBDelay(SBMUtil.getLongValue(propStr, 20L) * 60L * 1000L);
			
			propStr = prop
            .getProperty("bizlogic.mdbcontrol.schedule");
			util.setMDBControlSchedule(SBMUtil.getLongValue(propStr, 5L) * 60L * 1000L);
			
			//enable to start MDB control manager from the server.
			propStr = prop
            .getProperty("bizlogic.mdbcontrol.start");
			util.startMDBControl = SBMUtil.getBooleanValue(propStr, util.startMDBControl);
			
			propStr = prop
					.getProperty("bizlogic.version");
			util.setVersion(SBMUtil.getStringValue(propStr, SBMUtil.self().getVersion()));
			
			propStr = prop
					.getProperty("bizlogic.track.workitem.performer");
			util.TRACK_WORKITEM_PERFORMER = SBMUtil.getBooleanValue(propStr, util.TRACK_WORKITEM_PERFORMER);
			
			propStr = prop
			.getProperty("bizlogic.wsi.create.synchronize");
			util.setSyncCreateWS(SBMUtil.getBooleanValue(propStr, util.isSyncCreateWS()));
			
			propStr = prop
			.getProperty("bizlogic.timer.onerror.removeaction");
			// Boolean.parseBoolean is true only for the text "true", ignoring case, so a missing
			// or other value turns this off instead of keeping the current setting.
			util.setRemoveActionOnError(Boolean.parseBoolean(propStr));
			
			propStr = prop
			.getProperty("bizlogic.workstep.max.duration");
			// This property has no default. If it is missing, the current setting is kept. If it
			// is not a number, Long.parseLong throws, and the outer catch turns that into
			// BizLogic_ERR_5003, which aborts the rest of the read.
			if (SBMUtil.isValidProperty(propStr)) {
				util.setMaxWorkstepDuration(Long.parseLong(propStr));
			}
			
			propStr = prop.getProperty("bizlogic.angular.null.for.str.ds");
			util.setAngularNullForStrDs(SBMUtil.getBooleanValue(propStr, util.isAngularNullForStrDs()));
						
			// Clustering, JMS clustering, the server ID and autostart are read only while the
			// state is 0, that is on first start; a refresh of an active server leaves them
			// unchanged.
			if (isServerNotReady()) {
				// if this property is set, then it means cluster is being used
				// not JMS.
				if (ServiceLocator.self().isCluster()) {
					// When ServiceLocator reports a cluster, clustering is forced on and
					// bizlogic.clustering is not read.
					util.setClustering(Boolean.TRUE);
				} else {
					propStr = prop
							.getProperty("bizlogic.clustering");
					util.setClustering(SBMUtil.getBooleanValue(propStr, util.isClustering()));
				}

				propStr = prop
						.getProperty("bizlogic.jms.cluster");
				util.setJMSCluster(SBMUtil.getBooleanValue(propStr, util.isJMSCluster()));

				propStr = prop
						.getProperty("bizlogic.server.id");
				// The ID is the trimmed property when valid, otherwise the host name; a VMID is
				// then appended. For example, "node1 " becomes "node1." followed by the VMID text.
				// If the host lookup fails, the ID already held (the empty string on a first
				// start) is kept before the suffix is added.
				synchronized (BLControl.class) {
					if (SBMUtil.isValidProperty(propStr)) {
						serverID = propStr.trim();
					} else {
						try {
							serverID = InetAddress.getLocalHost().getHostName();
						} catch (UnknownHostException uhex) {
							logger.error("Unknown host", uhex);
						}
					}
					serverID = serverID + "." + new VMID().toString();
				}
				logger.info("BizLogic Server ID is " + serverID);

				propStr = prop.getProperty("bizlogic.autostart");
				util.setBLAutoStartEnabled(SBMUtil.getBooleanValue(propStr, util.isBizlogicAutoStart()));
			}

			// end of system properties

			// EP properties
			propStr = prop
					.getProperty("bizlogic.ep.retries");
			util.setEPRetries(SBMUtil.getIntValue(propStr, util.getEPRetries()));

			propStr = prop
					.getProperty("bizlogic.ep.retry.interval");
			// Configured in seconds: the default 15 gives a 15,000 ms EP retry interval.
			util.setEPRetryInterval(SBMUtil.getIntValue(propStr, 15) * 1000);

			propStr = prop
					.getProperty("bizlogic.msg.retry.maxcount");
			util.setMsgRetryMaxCount(SBMUtil.getIntValue(propStr, util.getMsgRetryMaxCount()));
			
			propStr = prop
					.getProperty("bizlogic.msg.retry.maxtime");
			util.setMsgRetryMaxTime(SBMUtil.getLongValue(propStr, util.getMsgRetryMaxTime()));
			
			propStr = prop
					.getProperty("bizlogic.msg.retry.interval");
			util.setMsgRetryInterval(SBMUtil.getLongValue(propStr, util.getMsgRetryInterval()));
			
			propStr = prop
					.getProperty("bizlogic.adaptermsg.discard.interval");
			// Adapter messages are discarded after an interval given in seconds; the default 3600
			// gives 3,600,000 ms.
			util.setMsgDiscardAfterInterval(SBMUtil.getLongValue(propStr, 3600L) * 1000L);

			propStr = prop
					.getProperty("bizlogic.ep.adapter.use");
			util.useEPAdapter = SBMUtil.getBooleanValue(propStr, util.useEPAdapter);

			propStr = prop
					.getProperty("bizlogic.ep.handler.name");
			util.EPHANDLER_CLASS = SBMUtil.getStringValue(propStr, util.EPHANDLER_CLASS);
			// end of EP properties

			// Email properties
			propStr = prop
					.getProperty("bizlogic.email.reader.start");
			util.startEmailReader = SBMUtil.getBooleanValue(propStr,
					util.startEmailReader);

			propStr = prop
					.getProperty("bizlogic.notifybyemail.fortask");
			util.setSendEmailForTask(SBMUtil.getBooleanValue(propStr, util.isSendEmailForTask()));
			
			propStr = prop
					.getProperty("bizlogic.notifybyemail.onerror");
			util.sendEmailOnError = SBMUtil.getBooleanValue(propStr,
					util.sendEmailOnError);

			propStr = prop
					.getProperty("bizlogic.notifybyemail.completewi");
			util.sendWICompleteEmail = SBMUtil.getBooleanValue(propStr,
					util.sendWICompleteEmail);

			propStr = prop
					.getProperty("bizlogic.notifybyemail.available.performers");
			util.notifyAvailablePerformers = SBMUtil.getBooleanValue(propStr,
					util.notifyAvailablePerformers);

			propStr = prop
					.getProperty("bizlogic.ignore.email.errors");
			util.ignoreEmailErrors = SBMUtil.getBooleanValue(propStr,
					util.ignoreEmailErrors);

			propStr = prop
					.getProperty("bizlogic.external.emailperformer");
			util.setExternalEmailPerformerEnabled(SBMUtil.getBooleanValue(propStr,
					util.enableExternalEmailPerformer));
			// end of Email properties

			// size related properties
			propStr = prop
					.getProperty("bizlogic.max.instruction.size");
			util.setMaxInstructionSize(SBMUtil.getIntValue(propStr, util.MAX_INSTRUCTION_SIZE));
			
			propStr = prop.getProperty("bizlogic.max.cwi.instruction.size");
			util.setMaxCWIInstructionSize(SBMUtil.getIntValue(propStr, util.MAX_CWI_INSTRUCTION_SIZE));

			propStr = prop
					.getProperty("bizlogic.max.response.size");
			util.setMaxResponseSize(SBMUtil.getIntValue(propStr, util.MAX_RESPONSE_SIZE));

			propStr = prop
					.getProperty("bizlogic.max.notes.size");
			util.setMaxNotesSize(SBMUtil.getIntValue(propStr, util.MAX_NOTES_SIZE));

			propStr = prop
					.getProperty("bizlogic.max.piname.size");
			util.MAX_PINAME_SIZE = SBMUtil.getIntValue(propStr, util.MAX_PINAME_SIZE);

			propStr = prop
					.getProperty("bizlogic.max.dsname.size");
			util.MAX_DSNAME_SIZE = SBMUtil.getIntValue(propStr, util.MAX_DSNAME_SIZE);

			propStr = prop
					.getProperty("bizlogic.max.wsname.size");
			util.MAX_WSNAME_SIZE = SBMUtil.getIntValue(propStr, util.MAX_WSNAME_SIZE);

			propStr = prop
					.getProperty("bizlogic.max.winame.size");
			util.MAX_WINAME_SIZE = SBMUtil.getIntValue(propStr, util.MAX_WINAME_SIZE);

			propStr = prop
				.getProperty("bizlogic.max.milestone.size");
			util.setMaxMilestoneSize(SBMUtil.getIntValue(propStr, util.MAX_MILESTONE_SIZE));
			
			propStr = prop
					.getProperty("bizlogic.max.wiperformer.size");
			util.MAX_WIPERFORMER_SIZE = SBMUtil.getIntValue(propStr,
					util.MAX_WIPERFORMER_SIZE);

			propStr = prop
					.getProperty("bizlogic.max.performer.size");
			util.setMaxPerformerSize(SBMUtil.getIntValue(propStr, util.MAX_PERFORMER_SIZE));
			
			propStr = prop
			.getProperty("bizlogic.max.nodevisited.size");
			// This size always falls back to 255 when the key is missing, not to its current
			// value.
			util.MAX_NODEVISITED_SIZE = SBMUtil.getIntValue(propStr, 255);

			// end size related properties here

			propStr = prop
					.getProperty("bizlogic.start.mconsole");
			util.START_MCONSOLE = SBMUtil.getBooleanValue(propStr, util.START_MCONSOLE);

			propStr = prop
					.getProperty("bizlogic.start.bizstore");
			util.START_BIZSTORE = SBMUtil.getBooleanValue(propStr, util.START_BIZSTORE);

			propStr = prop
					.getProperty("bizlogic.sync.event.write");
			util.SYNC_EVENT_WRITE = SBMUtil.getBooleanValue(propStr,
					util.SYNC_EVENT_WRITE);

			// benchmarking flag
			propStr = prop
					.getProperty("bizlogic.benchmark");
			util.BENCHMARK = SBMUtil.getBooleanValue(propStr, util.BENCHMARK);

			propStr = prop
					.getProperty("bizlogic.pi.db.remove");
			util.PI_DB_REMOVE = SBMUtil.getBooleanValue(propStr, util.PI_DB_REMOVE);
			
			propStr = prop
			.getProperty("bizlogic.callback");
			util.CALLBACK = SBMUtil.getBooleanValue(propStr, util.CALLBACK);
			
			propStr = prop
			.getProperty("bizlogic.queue.completetask.validate");
			util.VALIDATE_ON_QUEUE_WI_COMPLETE = SBMUtil.getBooleanValue(propStr, util.VALIDATE_ON_QUEUE_WI_COMPLETE);
		
			propStr = prop
			.getProperty("bizlogic.resource.validation.ascending");
			util.RESOURCE_VALIDATION_ASC = SBMUtil.getBooleanValue(propStr, util.RESOURCE_VALIDATION_ASC);	
			
			propStr = prop
			.getProperty("bizlogic.externalservice.suspend");
			util.EXTERNAL_SERVICE_SUSPEND = SBMUtil.getBooleanValue(propStr, util.EXTERNAL_SERVICE_SUSPEND);	
			
			propStr = prop
			.getProperty("bizlogic.jms.publishmsg.newtransaction");
			util.MSG_NEW_TRAN = SBMUtil.getBooleanValue(propStr, util.MSG_NEW_TRAN);	
			
			propStr = prop
			.getProperty("bizlogic.dl.sleepfirst");
			util.SLEEP_FIRST = SBMUtil.getBooleanValue(propStr, util.SLEEP_FIRST);	
			
			propStr = prop
			.getProperty("bizlogic.dl.sleepfirst.interval");
			util.SLEEP_FIRST_INTERVAL = SBMUtil.getLongValue(propStr, util.SLEEP_FIRST_INTERVAL);	
			
			propStr = prop
			.getProperty("bizlogic.dl.ws.createallinstances");
			util.WS_CREATEALLINSTANCES = SBMUtil.getBooleanValue(propStr, util.WS_CREATEALLINSTANCES);
			
			propStr = prop
			.getProperty("bizlogic.dl.sessionbeans.lock");
			util.DL_SESSIONBEANS_LOCK = SBMUtil.getBooleanValue(propStr, util.DL_SESSIONBEANS_LOCK);
			
			propStr = prop
			.getProperty("bizlogic.dl.transaction.rerun.count");
			util.setTxRerunMaxCount(SBMUtil.getIntValue(propStr, util.getTxRerunMaxCount()));
			
			propStr = prop
			.getProperty("bizlogic.adapter.tx.required");
			util.ADAPTER_TX_REQUIRED = SBMUtil.getBooleanValue(propStr, util.ADAPTER_TX_REQUIRED);
			
			propStr = prop.getProperty("bizlogic.dl.lock.level");
			// The lock level and the vote persistence scope further down fall back to the fixed
			// values "CWSI" and "WSI".
			util.setLockLevel(SBMUtil.getStringValue(propStr, "CWSI"));
			
			propStr = prop.getProperty("bizlogic.dl.hint.nolock");
			util.SQL_NOLOCK = SBMUtil.getBooleanValue(propStr, util.SQL_NOLOCK);
			
			propStr = prop.getProperty("bizlogic.dl.hint.rowlock");
			util.SQL_ROWLOCK = SBMUtil.getBooleanValue(propStr, util.SQL_ROWLOCK);
			
			propStr = prop.getProperty("bizlogic.dl.hint.readpast");
			util.SQL_READPAST = SBMUtil.getBooleanValue(propStr, util.SQL_READPAST);
			
			propStr = prop
			.getProperty("bizlogic.entitybean.cache");
			util.EB_CACHE = SBMUtil.getBooleanValue(propStr, util.EB_CACHE);
			
			propStr = prop
			.getProperty("bizlogic.dl.ws.createinstance.newtxn");
			util.WS_CREATE_INSTANCE_NEWTX = SBMUtil.getBooleanValue(propStr, util.WS_CREATE_INSTANCE_NEWTX);
			
			propStr = prop
			.getProperty("bizlogic.pi.remove.activews");
			util.REMOVE_PI_WITH_ACTIVEWS = SBMUtil.getBooleanValue(propStr, util.REMOVE_PI_WITH_ACTIVEWS);
			
			propStr = prop
			.getProperty("bizlogic.ep.execute");
			util.EP_EXECUTE = SBMUtil.getBooleanValue(propStr, util.EP_EXECUTE);
			
			propStr = prop
			.getProperty("bizlogic.group.members.validate");
			util.setValidateGroupMembers(SBMUtil.getBooleanValue(propStr, util.VALIDATE_GROUP_MEMBERS));
			
			propStr = prop
			.getProperty("bizlogic.performer.removeinvalid");
			util.setRemoveInvalidPerformers(SBMUtil.getBooleanValue(propStr, util.REMOVE_INVALID_PERFS));
			
			propStr = prop
			.getProperty("bizlogic.availablewi.maxfetchsize");
			// Read without a default; when parsing throws NumberFormatException the fetch size is
			// set to 1 and a warning names the key, the bad value and 1.
			try {
				util.setWIFetchSize(SBMUtil.getIntValue(propStr));
			}catch(NumberFormatException nfe) {
				util.setWIFetchSize(1);
				logger.warnKey("BizLogic_ERR_1135", new Object[] {"bizlogic.availablewi.maxfetchsize", propStr, 1});
			}
			
			propStr = prop.getProperty("bizlogic.dl.andws.forcesave");
			util.setAndWSForceSave(SBMUtil.getBooleanValue(propStr, util.ANDWS_FORCESAVE));
			
			propStr = prop
			.getProperty("bizlogic.vote.persistence.scope");
			util.setVotePersistenceScope(SBMUtil.getStringValue(propStr,	"WSI"));
			
			propStr = prop
			.getProperty("bizlogic.vote.max.choices.size");
			// On a parse failure the vote choice limit keeps its current value, which the warning
			// reports.
			try {
				util.MAX_VOTECHOICES_SIZE = SBMUtil.getIntValue(propStr);
			}
			catch(NumberFormatException nfe){
				logger.warnKey("BizLogic_ERR_1135", new Object[]{"bizlogic.vote.max.choices.size", propStr, util.MAX_VOTECHOICES_SIZE});
			}
			
			propStr = prop
			.getProperty("bizlogic.classloader.application");
			util.setApplicationClassLoader(SBMUtil.getBooleanValue(propStr, util.useAppClassLoader));
			
			propStr = prop.getProperty("bizlogic.classloader.dynamic");
			FCLService.setDynamicLoading(SBMUtil.getBooleanValue(propStr, FCLService.isDynamicLoading()));
			
			propStr = prop.getProperty("bizlogic.calendar");
			util.setCalendar(SBMUtil.getBooleanValue(propStr, util.useCalendar));
			
			propStr = prop.getProperty("bizlogic.session.update.newtx");
			util.setSessionUpdateNewTx(SBMUtil.getBooleanValue(propStr, util.isSessionUpdateNewTx()));
			
			propStr = prop.getProperty("bizlogic.fetchsize.overdue");
			// On a parse failure the current overdue fetch size is set again and reported in the
			// warning, and the max activation count below is handled the same way.
			try {
				util.setOverDueFetchSize(SBMUtil.getIntValue(propStr));
			}catch(NumberFormatException nfe) {
				util.setOverDueFetchSize(util.getOverDueFetchSize());
				logger.warnKey("BizLogic_ERR_1135", new Object[] {"bizlogic.fetchsize.overdue", propStr, util.getOverDueFetchSize()});
			}
			
			propStr = prop.getProperty("bizlogic.taskevent.bizduration");
			util.setBizDuration(SBMUtil.getBooleanValue(propStr, util.useBizDuration));
			
			propStr = prop.getProperty("bizlogic.xml.parser");
			
			// A parser class is kept only if it loads and implements SAX XMLReader. A class that
			// does not, a class that is not found, or a missing property all set the parser back
			// to null, and the first two also log a warning.
			if(SBMUtil.isValidProperty(propStr)){
			
				try {
					Class parserClass = Class.forName(propStr.trim());	
					
					if (XMLReader.class.isAssignableFrom(parserClass)){
						BLUtil.setParserClass(propStr);
					
					} else{
						logger.warnKey("BizLogic_ERR_3561", new Object[]{propStr});
						BLUtil.setParserClass(null);
						
					}
					
				}catch(ClassNotFoundException e){
					logger.warnKey("BizLogic_ERR_3559", "BLControl.readBizLogicProperties()", e, new Object[]{propStr});
					BLUtil.setParserClass(null);
				}
				
			}else{
				BLUtil.setParserClass(null);
			}
			
			propStr = prop.getProperty("bizlogic.ws.max.activationcount");
			
			try{			
				util.setMaxWSLoopCounter(SBMUtil.getIntValue(propStr));
			}catch(NumberFormatException nfe){
				util.setMaxWSLoopCounter(util.getMaxWSLoopCounter());
				logger.warnKey("BizLogic_ERR_3665", new Object[] {"bizlogic.ws.max.activationcount", propStr, util.getMaxWSLoopCounter()});
			}
			
			
			propStr = prop.getProperty("bizlogic.ws.activationevent.outputslots");
			util.setWSActivationOutputSlots(SBMUtil.getBooleanValue(propStr, util.isWSActivationOutputSlots()));
			
			propStr = prop.getProperty("bizlogic.alert.cache");
			BLAlertService.setAlertCache(SBMUtil.getBooleanValue(propStr, BLAlertService.isAlertCache()));
            
            propStr = prop.getProperty("bizlogic.alert.cache.size");
			BLAlertService.setAlertCacheSizePerTemplate(SBMUtil.getIntValue(propStr, BLAlertService.getAlertCacheSizePerTemplate()));
			
			propStr = prop.getProperty("bizlogic.sds.save.docids");
			util.setSaveDocumentIds(SBMUtil.getBooleanValue(propStr, util.isSaveDocumentIds()));
			
			propStr = prop.getProperty("bizlogic.data.transformer");
			util.setDataTransformer(SBMUtil.getStringValue(propStr, null));
			
			propStr = prop.getProperty("bizlogic.process.audit.filter"); 
			util.setAuditFilterEnabled(SBMUtil.getBooleanValue(propStr, util.isAuditFilter()));
			
			propStr = prop.getProperty("bizlogic.process.audit.filter.values");
			// Values are split on commas and parsed with Integer.valueOf, which does not trim, so
			// "1,2,3" gives [1, 2, 3] but "1, 2" throws and ends the read with BizLogic_ERR_5003.
			// The list is only replaced while the filter is enabled; a missing property always
			// sets an empty list.
			if (SBMUtil.isValidProperty(propStr)){
				if (util.isAuditFilter()){
					String[] valArr = propStr.split(",");
					ArrayList<Integer> filterValues = new ArrayList<Integer>();
					for(String val:valArr){
						filterValues.add(Integer.valueOf(val));
					}
					util.setAuditFilterValues(filterValues);
				}
			}else{
				util.setAuditFilterValues(new ArrayList<Integer>());
			}
			
			propStr = prop.getProperty("bizlogic.milestone.description.length");
			util.setMilestoneDescriptionSize(SBMUtil.getIntValue(propStr, util.getMilestoneDescriptionSize()));

			propStr = prop.getProperty("bizlogic.events.exclude.blob.dataslots");
			util.setExcludeBlobDSInEvents(SBMUtil.getBooleanValue(propStr, util.excludeBlobDSInEvents()));
			
			propStr = prop.getProperty("bizlogic.startup.jmsserver.validate.retyrcount");
			util.setJMSInitializationRetryCount(SBMUtil.getIntValue(propStr, util.getJMSInitializationRetryCount()));
			
			propStr = prop.getProperty("bizlogic.startup.jmsserver.validate.retryinterval");
			util.setJMSInitializationRetryInterval(SBMUtil.getLongValue(propStr, util.getJMSInitializationRetryInterval()));
			
			propStr = prop.getProperty("bizlogic.wsi.dslock");
            boolean dsLockEnabledForWS = SBMUtil.getBooleanValue(propStr, util.isDSLockEnabledForWS());
            util.setDSLockForWS(dsLockEnabledForWS);
            
            propStr = prop.getProperty("bizlogic.rootpi.dslock");
            boolean rootIDSLockEnabled = SBMUtil.getBooleanValue(propStr, util.rootInstanceDSLockEnabled());
            util.setDSLockForRootPI(rootIDSLockEnabled);

		} catch (Throwable e) {
			// Any Throwable, including a NumberFormatException from a setting parsed without a
			// fallback, stops the read, and the settings after it are left unread.
			if (propStr == null)
				propStr = "";
			throw new BizLogicException("BizLogic_ERR_5003",
					"BLControl.readBizLogicProp", new Object[] { bizlogicFile,
							propStr }, e);
		}
	}
	
	/**
	 * Reads sbmdb.properties file and sets the values in <code>util</code>.
	 */
	private static void readBizLogicDBProperties() {
		Properties dbProp = null;
		String propStr = null;
		try {
			dbProp = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH + "sbmdb.properties");
		} catch (IOException ie) {
			throw new BizLogicException("BizLogic_ERR_5001",
					"BLControl.readProp", new Object[] {
							"sbmdb.properties", ie.getMessage() },
					ie);
		}
		// Only a valid data source name replaces DS_JNDI_NAME, trimmed; otherwise the current name
		// is kept.
		propStr = dbProp.getProperty("sbm.bizlogic.datasource.name");
		if (SBMUtil.isValidProperty(propStr)) {
			util.DS_JNDI_NAME = propStr.trim();
		}

	}
	
	/**
	 * Reads BizLogic properties.
	 */
	static synchronized void readProperties() {

		// The main configuration is read first, then the email and database files, so a failure in
		// bizlogic.conf stops the other two from being read.
		readBizLogicProperties();

		readSBMEmailProperties();
		
		readBizLogicDBProperties();
	}

	public final static String getServerID() {
		return serverID;
	}

	public final static synchronized void setServerState(int state) {
		serverState = state;
		serverStateModifiedTime = new Date();
	}

	public final static int getServerState() {
		return serverState;
	}

	/**
	 * Any state other than 1 or 6 reads as "NOT READY".
	 */
	public final static String readServerState() {
		String state = "";
		if (isServerReady()) {
			state = "ACTIVE";
		} else if (isServerSuspended()) {
			state = "SUSPENDED";
		} else  {
			state = "NOT READY";
		}
		return state;
	}

	public final static boolean isServerReady() {
		if (serverState == 1) {
			return true;
		} else {
			return false;
		}
	}

	public final static boolean isServerNotReady() {
		if (serverState == 0) {
			return true;
		} else {
			return false;
		}
	}

	public final static boolean isServerSuspended() {
		 if (serverState == 6) {
			return true;
		} else {
			return false;
		}
	}

	public final static Date getServerStartTime() {
		// Returns the start time through SBMUtil.cloneDate; it is null until the first successful
		// start.
		return SBMUtil.cloneDate(serverStartTime);
	}

	/**
	 * Calls initSQLStatements on each DAO; initAll runs this before ProcessControl.initCache and
	 * the sequence init.
	 */
	private static void initSQLStatements() {
		AvailableWorkItemDAO.initSQLStatements();
		ProcessInstanceDAO.initSQLStatements();
		ProcessInstanceTemplateDAO.initSQLStatements();
		ProcessInstanceXMLDAO.initSQLStatements();
		ProcessTemplateDAO.initSQLStatements();
		RemovePiDAO.initSQLStatements();
		ProcessXMLDAO.initSQLStatements();
		SessionDAO.initSQLStatements();
		WaitWorkStepDAO.initSQLStatements();
		WorkItemDAO.initSQLStatements();
		CWorkItemDAO.initSQLStatements();
		WorkStepInstanceDAO.initSQLStatements();
		BLLockDAO.initSQLStatements();
		TimerActionDAO.initSQLStatements();
		WorkItemPerformerDAO.initSQLStatements();
		ExcludePerformerDAO.initSQLStatements();
		VoteDAO.initSQLStatements();
		PTReplaceInfoDAO.initSQLStatements();
		SubProcessDAO.initSQLStatements();
		BLDocDSDAO.initSQLStatements();
		BLResourcesDAO.initSQLStatements();
		MilestoneDAO.initSQLStatements();
	}

	/** Refresh Email Reader * */
	public static void refreshEmailReader() {
		try {
			startBLMDB("sbmtopic",
					"BLEMAILMDB", "REFRESH", 1);
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_901",
					"BLControl.refreshEmailReader", new Object[] { new Date() },
					ex);
		}
	}

	/**
	 * Internal method to start the reading of emails to the BizLogic
	 * server.
	 */
	public static void startEmailReader() {
		try {
			startBLMDB("sbmtopic",
					"BLEMAILMDB", "START", 1);
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_1651",
					"BLControl.startEmailReader", new Object[] { new Date() },
					ex);
		}
	}

	/**
	 * Internal method to stop the reading of emails to the BizLogic
	 * server.
	 */
	public static void stopEmailReader() {
		// The reader is stopped only when it reports that it is running, so calling this twice is
		// harmless.
		if (EmailReader.isRunning()) {
			EmailReader.self().stopEmailReader();
		}
	}

    /**
     * On a single server, asks BLADMINMDB through bladminqueue to activate the pending workstep
     * instances. Nothing is sent when the list is null or empty, and a send failure is only
     * printed, so start goes on.
     */
    private static synchronized void restartExternalServices() {
        try {
			if (activeWSList == null || activeWSList.isEmpty()) {
				return;
			}
			HashMap<String,  Object> selectors = new HashMap<String, Object>();
			selectors.put("OPERATION",
					"BL_RESTART_EXTERNAL_SERVICES");
			selectors.put("TYPE",
					"BLADMINMDB");
			sendJMSMessage("bladminqueue", "", BLJMSService.TEXT_MESSAGE,
					selectors);
        } catch (Throwable ex) {
			LoggerUtil.logSOP("BLControl.restartExternalServices() FAILED "
					+ ex.getMessage());
		}
    }
    
    /**
     * In a cluster the active list is loaded here, unless JMS delivery is persistent, and client
     * connections are resumed. The list is then passed to activateOnServerStart. On failure
     * connections are still resumed and the error logged, and the list is cleared in every case.
     */
    public static synchronized void doRestartExternalServices() {
        try {
			
			if (util.isClustering()) {
				
				synchronized(BLControl.class) {
					if(!isJMSMessagePersisted()) {
						activeWSList = (Vector) WFWorkstepInstance.single()
								.getActiveWSInstanceList();
					} else{
						logger.infoKey("BizLogic_ERR_2148");
					}
					
					resumeClientConnections();
					
				}								
			}
			
			WFWorkstepInstance.single().activateOnServerStart(activeWSList);
			
        } catch (Exception e) {			
			resumeClientConnections();
			logger.errorKey("BizLogic_ERR_860", null, e);
        } finally{           
			//clear the list
			activeWSList = null;
        }
    }
    
    /**
     * Reopens client access only when the server is not in state 0 and start may have suspended it
     * through EXTERNAL_SERVICE_SUSPEND. In a cluster, resumeConnections broadcasts the request.
     */
    private static synchronized void resumeClientConnections() {
		// resume the connections
		if (!isServerNotReady() && util.EXTERNAL_SERVICE_SUSPEND) {
			resumeConnections();
		}
    }

	/**
	 * A naming failure looking up the configured data source becomes BizLogic_ERR_1594 with its
	 * JNDI name.
	 */
	private static synchronized void setQueueManager() {
		try {
			queueManager = new QueueManager(ServiceLocator.self()
					.getDataSource(util.DS_JNDI_NAME));
		} catch (NamingException ne) {
			throw new BizLogicException("BizLogic_ERR_1594",
					"BLControl.setQueueManager",
					new Object[] { util.DS_JNDI_NAME }, ne);
		}
	}

	private static synchronized void initBLLock() {
		if (blLock != null)
			return;
		try {
			blLock = new ServiceDAO(util.DS_JNDI_NAME, "BizLogic".toUpperCase());
			
		} catch (Exception e) {
			throw new BizLogicException("BizLogic_ERR_1594",
					"BLControl.initBLLock",
					new Object[] { util.DS_JNDI_NAME }, e);
		}
	}
	
    /**
     * Starts the application cache and sets up the user manager and process caches on it. The
     * adapter executor and queue caches use it only when their category or queue caching is
     * enabled, otherwise they get a logger-only instance. Any failure is logged and the cache is
     * cleaned up, and errors during that handling are swallowed, so this never throws.
     */
    private static synchronized void initDistCache() {
        try {
            appCacheService = new AppCacheService(null, null);
            appCacheService.start();
            UMCacheService.init(appCacheService, logger);
            BLProcessCacheService.init(appCacheService, logger);
            BLProcessCacheService.self().loadTemplateMetaData();
            if (CacheConfigService.self().isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB, AppCacheConstant.CacheCategory.ADAPTER_EXECUTOR_NODE_CACHE.getName())) {
            	AdapterExecutorNodeCacheService.createInstance(appCacheService, logger);
            } else {
              	  // if not ADAPTER_EXECUTOR instance cache, logger only instance is needed
            	AdapterExecutorNodeCacheService.createInstance(logger);
              }
            AdapterExecutorNodeCacheService.self();
            
            if (SBMUtil.self().isQueueDistCacheEnabled()) {
            	QueueCacheService.createInstance(appCacheService, logger);
				} else {
				// if not queue distributed cache, logger queue cache is still needed
            	QueueCacheService.createInstance(logger);
			}
            logger.infoKey("BizLogic_ERR_4726", "BLControl.initDistCache()",
                    new Object[] { SBMUtil.self().isQueueCacheInSession() });
        } catch (Throwable t) {
            try {
                AppCacheUtil.self().getDefaultLogger().errorKey("BM_DCAC007", "BLControl.initDistCache()", t,
                        new Object[] { AppCacheUtil.self().getServerInfo() });
                
                cleanDistCache();
            } catch (Throwable t2) {
            	//non-op
            }
        }
    }
    
	private static void refreshDistCache() {
		CacheConfigService.refresh();
	}

	/**
	 * The user manager cache is cleaned only when its category is enabled. Any failure is ignored,
	 * and appCacheService is null afterwards in every case.
	 */
	private static synchronized void cleanDistCache() {
		try {
            if (CacheConfigService.self().isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB, AppCacheConstant.CacheCategory.UMCACHE.getName())) {
    			UMCacheService.cleanup();
        	 
    		}
            BLProcessCacheService.cleanup();
			if (appCacheService != null)
				appCacheService.stop();

		} catch (Throwable t) {

		}
		appCacheService = null;
	}

	/**
	 * Starts the server and then runs doRefresh for each line read from standard input, until end
	 * of input or the line "exit" in any case.
	 */
	static void main(String[] args) throws Exception {
		start();
		String s;
		BufferedReader bin = new BufferedReader(
				new InputStreamReader(System.in));
		for (;;) {
			s = bin.readLine();
			if (s == null || "exit".equalsIgnoreCase(s)) {
				return;
			}
			doRefresh();
		}
	}
	
	/**
	 * The answer is cached until doRefresh or close clears it. FALSE is stored before reading, so
	 * a failure while loading sbmjms.properties caches false. Either delivery mode set to
	 * "persistent" makes it true. When exactly one is persistent a warning is logged; for example,
	 * a persistent EP mode with a non-persistent web service mode gives true plus a warning.
	 */
	public synchronized static boolean isJMSMessagePersisted() {
		// return the cached value if already determined
		if (jmsMessagePersisted != null) {
			return jmsMessagePersisted;
		}
		
		final String jmsFile = "sbmjms.properties";
		jmsMessagePersisted = Boolean.FALSE;
		boolean epMsgPersisted = false;
		boolean webServiceMsgPersisted = false;
		Properties prop;
		String propStr;
		try {
			prop = ResourceUtil.getPropertyObject(jmsFile);
			propStr = prop.getProperty("sbm.ep.jms.deliveryMode");
			if ((SBMUtil.isValidProperty(propStr))
					&& ("persistent".equalsIgnoreCase(propStr))) {
				epMsgPersisted = true;
			}
			
			propStr = prop.getProperty("sbm.blwebservicequeue.jms.deliveryMode");
			if ((SBMUtil.isValidProperty(propStr))
					&& ("persistent".equalsIgnoreCase(propStr))) {
				webServiceMsgPersisted = true;
			}
			
		} catch (Throwable th) {
			// log exception and deploy as NON persisted
			LoggerUtil.logStackTrace("BLControl.isJMSMessagePersisted()", th,
					logger);
		}
		
		if (epMsgPersisted || webServiceMsgPersisted) {			
			jmsMessagePersisted = Boolean.TRUE;
		}
		
		if (epMsgPersisted ^ webServiceMsgPersisted) {
			logger.warnKey("BizLogic_ERR_2149");
		}
		return jmsMessagePersisted;
	}

	/**
	 * Builds a one-line description for logs. For example, mdbName "BLMDB" and a map with
	 * PROCESSINSTANCEID 42 give "BLMDB::piid <42>::message <…>" followed by the id, destination,
	 * delivery mode and redelivery flag. A null message yields only the MDB name, and any
	 * exception while reading the message is swallowed, returning what was built so far.
	 */
	public static String getAdapterMessage(String mdbName, Message msg) {
		StringBuilder strMsg = new StringBuilder();
		if (mdbName != null) {
			strMsg.append(mdbName);
		}
		if (msg == null)
			return strMsg.toString();

		Object obj;
        Map m = null;
        try {
            m = BLUtil.getMap(msg);
            obj = m.get("PROCESSTEMPLATEID");
            if (obj != null) {
                strMsg.append("::ptid <").append(obj.toString()).append(">");
            }
            obj = m.get("PROCESSINSTANCEID");
            if (obj != null) {
                strMsg.append( "::piid <").append(obj.toString()).append(">");
            }
            obj = m.get("WORKSTEPID");
            if (obj != null) {
                strMsg.append("::wsid <").append(obj.toString()).append(">");
            }
            obj = m.get("LOOPCOUNTER");
            if (obj != null) {
                strMsg.append( "::loopcounter <").append(obj.toString()).append(">");
            }
            obj = m.get("SYNCHRONOUS");
            if (obj != null) {
                strMsg.append("::isSynch <").append(obj.toString()).append(">");
            }
            obj =m.get("REPEAT_MSG_COUNT");
            if (obj != null) {
                strMsg.append( "::msg repeat count <").append(obj.toString()).append(">");
            }
            strMsg.append("::message <").append(msg.toString()).append(">");
            strMsg.append("::message id <").append(msg.getJMSMessageID()).append(">");
            strMsg.append("::message destination <").append(msg.getJMSDestination()).append(">");
            strMsg.append("::delivery mode <").append(msg.getJMSDeliveryMode()).append(">");
            strMsg.append("::redelivered? <").append(msg.getJMSRedelivered()).append(">");
        } catch (Throwable t) {             
        }
        return strMsg.toString();
    }
	
	/**
	 * The logger is passed to AspectUtil only when AOP is enabled; any failure is logged and init
	 * goes on.
	 */
	private static void initAOP(){
		try {
			if(AspectUtil.isAOPEnabled()){
				AspectUtil.self().setDefaultLogger(logger);
			}
			
		}
		catch(Throwable t){
			logger.errorKey("BizLogic_ERR_3951", "BLControl.init()", null, new Object[]{ t } );
		}
	}	

	/**
	 * Logs the message with its context when a logger exists and then throws the same
	 * RuntimeException, so callers never return from this call.
	 */
	private static void throwRuntimeEx(final String msg, final String context) {
		RuntimeException runtimeException = new RuntimeException(msg);		
		if (logger != null) {
			String exMsg = msg + "; context<" + context + ">";
			logger.error(exMsg, runtimeException);
		}
		throw runtimeException;
	}

}
