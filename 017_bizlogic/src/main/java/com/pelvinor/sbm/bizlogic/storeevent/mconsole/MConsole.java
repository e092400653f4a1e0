/*
 * Controls the lifecycle of a single PopulatorDaemon held in static state. The nested handler
 * drives it for the service register, and START and STOP operations arrive in JMS messages.
 * start() checks that this node uses the primary database, loads logging and configuration through
 * init(), and builds the daemon in initDaemon(). It then calls process() on the caller's thread
 * and finishes with cleanup(). shutdown() only raises the stopping flag; initialized, running and
 * stopping are written under the MConsole.class lock and are reset together by cleanup().
 * sendMessage() publishes an operation request with selector properties, and performOperation()
 * interprets such a request's OPERATION property.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import com.pelvinor.sbm.replication.ReplicationManager;
import com.pelvinor.sbm.replication.service.IServiceHandler;
import com.pelvinor.sbm.replication.service.ServiceRegister;
import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.jms.Message;

/**
 * Management Console runs as a daemon. This class loads and keeps the handle of the daemon object.
 */
public class MConsole
{
	public static final String DBTYPE_ORACLE = "oracle";
	public static final String DBTYPE_MSSQLSERVER = "mssqlserver";
	public static final String DBTYPE_SYBASE = "sybase";
	public static final String DBTYPE_IBMDB2 = "ibmdb2";
	public static final String DBTYPE_OPENEDGE = "openedge";
	public static final String DBTYPE_POSTGRESQL = "postgresql";

	// Configuration attributes
	private static final String MCONSOLE_CONF_FILE = "bizstore.conf" ;
	/**
	 * Kept as text because it goes straight into the daemon's Properties; readProperties replaces
	 * the default "300" only with a valid configured value, so a missing entry keeps whatever was
	 * last read.
	 */
	private static String MCONSOLE_SLEEP_TIME = "300";
	/**
	 * Defaults to the oracle type until sbm.db.default in sbmdb.properties supplies a valid value;
	 * getDatabaseName exposes the current value.
	 */
	private static String MCONSOLE_DB_NAME = DBTYPE_ORACLE;
	public static final String MCONSOLESERVICEMDB = "MCONSOLESERVICEMDB";

	public static final int STOPPED = 0;
	public static final int STARTED = 1;

	public static final String STARTED_MSG = "Management Console is started at" +"node: ";
	public static final String STOPPED_MSG = "Management Console is stopped at" +"node: ";
	public static final String ALREADY_STARTED_MSG = "Management Console is already started at " +"node: ";
	public static final String ALREADY_STOPPED_MSG = "Management Console is already stopped at node: ";

	/**
	 * Set by shutdown and read through isMConsoleStopping; it stays true until cleanup runs after
	 * process() returns, which keeps a second shutdown from logging again.
	 */
	private static boolean stopping = false; // for conditional shutdown of deamon's thread
	private static boolean running = false;
	/**
	 * Only initDaemon sets this, so init() repeats its setup on every call until a daemon exists;
	 * cleanup clears it again.
	 */
	private static boolean initialized = false;

	public static final String MESSAGE_FILE = "MConsoleMessages";
	public static final String MCONSOLE = "MConsole" ;
	/**
	 * The single daemon instance, non-null only between initDaemon and cleanup.
	 */
	private static PopulatorDaemon mgrcd = null;
	/**
	 * Nulled by cleanup, so code that can run while stopped either checks for null before logging
	 * or recreates it through initLogger.
	 */
	public static SBMLogger logger = null;
	public static MessageFactory msgFact = null;

	/**
	 * Reset to false on each readProperties call unless mconsole.read.alltables.enable holds a
	 * valid value.
	 */
	public static boolean isReadingAllTablesEnabled = false;
	
	/**
	 * Passed to the daemon as a string under MULTIBYTE_KEY and read from sbmdb.properties under
	 * the same key.
	 */
	private static boolean multibyteSchema = false;
	static final String MULTIBYTE_KEY = "sbm.db.multibyteschema";


	public static final String MCONSOLESERVICEMDB_NAME = "MConsoleServiceMDB";
	public static final String SERVICE_NAME = "Management Console Service";

	static {
		// Runs once when the class is initialized, so the service register can start and stop the
		// console before any other method here is called.
		ServiceRegister.self().registerService(new ManagementConsoleHandler());
	}


	/**
	 * Copies the current configuration into a fresh Properties object, so later changes made by
	 * readProperties reach only the next daemon built here. The daemon and the three flags are
	 * assigned together under the class lock.
	 */
	private static void initDaemon() throws Exception
    {
		Properties mcp = new Properties();
		mcp.setProperty("persistence.populator.sleepTime", MCONSOLE_SLEEP_TIME);
		mcp.setProperty("sbm.db.default", MCONSOLE_DB_NAME);
		mcp.setProperty("sbm.application.home", SBMControl.util.SBM_APPS_DIR);
		mcp.setProperty(MULTIBYTE_KEY, Boolean.toString(multibyteSchema));

        synchronized(MConsole.class)
        {
    		mgrcd 		= new PopulatorDaemon (mcp);
    		initialized 	= true;
    		running 	 	= true;
    		stopping     	= false;
        }
        LoggerUtil.logSOP("Management Console Table Populator started.\n");

        logger.info("####################################");
		logger.infoKey("MConsole_MSG_501", new Object[]{(new java.util.Date())});
		logger.info("####################################");
    }



	/**
	 * Order matters: initLogger must run before readProperties, whose catch block logs through the
	 * logger.
	 */
	public static void init() throws Exception
    {
        if(initialized) return;
        SBMControl.init();
        SBMControl.register(MCONSOLE);
        initLogger();
		readProperties();

	}

	public static void start()
    {
        if(logger==null) initLogger();
		if(!isRunning())
        {
			// Only the primary database runs the populator; on any other node the request is
			// logged and dropped without touching any state.
			if (!ReplicationManager.self().isPrimaryDatabase()) {
				logger.warnKey("MConsole_MSG_1529", new Object[]{SERVICE_NAME});
				return;
			}

            synchronized(MConsole.class)
            {
                // Checked again under the lock because two callers can both pass the outer test;
                // the second is reported as a duplicate.
                if(!isRunning())
                {
                    try
                    {
                        init();
                        initDaemon();
                    }
                    catch(Throwable t)
                    {
                        // Failures in init or initDaemon are only logged; if the daemon was not
                        // created, initialized stays false and the block below skips both process
                        // and cleanup.
                        logger.errorKey("MConsole_MSG_1501", "MConsole.start()", t, new Object[]{t.getMessage()});
                    }
                }
                 else
                 {
                    SBMUtil.logDuplicateMessage(logger, "MConsole_MSG_1002", "Management Console Service");
                    return;
                 }
            }

            try
    		{
                if(initialized && mgrcd != null)
                {
                    try
                    {
    				    // Runs on the caller's thread, so start() does not return until process()
    				    // does.
    				    mgrcd.process();
                    }
                    catch(Throwable t)
                    {
                        logger.errorKey("MConsole_MSG_1502", "MConsole.start()", t, new Object[]{t.getMessage()});
                    }
                    finally
                    {
                        // Runs whether process() ends normally or throws, so the flags are reset
                        // and a later start() can build a new daemon.
                        cleanup();
                    }
                }
    		}
    		catch(Throwable t)
    		{
                logger.errorKey("MConsole_MSG_1502", "MConsole.start()", t, new Object[]{t.getMessage()});
    		}
        }
        else
            SBMUtil.logDuplicateMessage(logger, "MConsole_MSG_1002", "Management Console Service");
    }


    public static void shutdown()
    {
        // Only the first request against a running daemon takes effect; the daemon itself is
        // neither stopped nor cleared here.
        if(isRunning() && mgrcd != null && !isMConsoleStopping())
        {
            LoggerUtil.logSOP("Management Console Table Populator shutting down...");

            logger.info("####################################");
			logger.infoKey("MConsole_MSG_502");
			logger.info("####################################");

            synchronized(MConsole.class)
            {
                stopping = true;
            }
        }
    }

    /**
     * Full cycle: start() sets running and initialized, shutdown() sets stopping, and once
     * process() returns this method sets all three back to false. The logger is used before being
     * nulled, so it must be non-null on entry.
     */
    public synchronized static void cleanup()
    {
        mgrcd = null;
        running = false;
        stopping = false;
        initialized = false;

        LoggerUtil.logSOP("Management Console Table Populator daemon stopped.");

        logger.info("####################################");
        logger.infoKey("MConsole_MSG_503", (new Object[]{new java.util.Date()}));
                logger.info("####################################");

		msgFact = null;
        logger = null;
        SBMControl.unregister(MCONSOLE);
    }


	public static boolean isRunning()
    {
		return running == true;
	}

    public static boolean isMConsoleStopping()
    {
        return stopping == true;
    }

	public static String getDatabaseName() {
		return MCONSOLE_DB_NAME;
	}

	/**
	 * Returns false while stopped; otherwise recreates the logger and rereads both property files.
	 * This updates the static settings but not the Properties already handed to the running
	 * daemon. Any failure is logged and reported as false.
	 */
	public static boolean refresh()
    {
        try
        {
            if(!isRunning())
            {
                return false;
            }

            initLogger();
            readProperties();
            return true;
        }
        catch(Throwable t)
        {
            logger.errorKey("MConsole_MSG_1503", "MConsole.refresh()", t, new Object[]{t.getMessage()});
            return false;
        }
	}

    private synchronized static void initLogger()
    {
        logger = SBMControl.createLogger(MCONSOLE, MESSAGE_FILE, MConsole.class.getClassLoader());
        msgFact = logger.getMessageFactory();
    }

    /**
     * Each file is loaded from ABSOLUTE_CONF_PATH. Any failure, including a missing file, is
     * caught and logged rather than thrown, and settings read before the failure keep their new
     * values.
     */
    public static void readProperties() throws Exception
    {
        String mconsoleFile = null;
        Properties p  = null;
        String propStr = null;
        try
        {
        	mconsoleFile = MCONSOLE_CONF_FILE;
            p = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH + mconsoleFile);
            propStr = p.getProperty("mconsole.populator.sleepTime");
            if (SBMControl.util.isValidProperty(propStr)) {
            	synchronized(MConsole.class) {
            		MCONSOLE_SLEEP_TIME = propStr;
            	}
            }
            propStr = p.getProperty("mconsole.read.alltables.enable");
            synchronized(MConsole.class)
            {
	            // Unlike the sleep time, an invalid or absent value resets this flag; for example,
	            // deleting the entry turns a previous true into false.
	            if (SBMUtil.isValidProperty(propStr)){
	            	isReadingAllTablesEnabled = Boolean.valueOf(propStr.trim()).booleanValue();
	            }
	            else {
	            	isReadingAllTablesEnabled = false;
	            }
            }


            p = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH + "sbmdb.properties");
            propStr = p.getProperty ("sbm.db.default");
            if (SBMControl.util.isValidProperty(propStr)) {
            	MCONSOLE_DB_NAME = propStr;
            }

			propStr = p.getProperty(MULTIBYTE_KEY);
            if (SBMControl.util.isValidProperty(propStr)) {
            	synchronized(MConsole.class) {
					multibyteSchema = Boolean.parseBoolean(propStr.trim());
				}
            }
        }
        catch(Throwable t)
        {
            logger.errorKey("MConsole_MSG_1505", "MConsole.readProperties()", t, new Object[]{t.getMessage()});
        }
    }

     public static void sendMessage(String operation) {
         sendMessage(operation , null);
     }

    /**
     * Calls init() first so the logger and registration exist. The operation and the fixed TYPE
     * become message selectors, and SENDER_NODE_NAME is added only for a non-blank sender, so "  "
     * is left out. Send failures are logged, not thrown.
     */
    public static void sendMessage(String operation, String sender) {
    	try {
    		init();
			String destination = null;
      		HashMap<String, Object> selectors = new HashMap<String, Object>();
      		selectors.put("OPERATION", operation);
      		selectors.put("TYPE", MCONSOLESERVICEMDB);
      		if(sender!=null && !sender.trim().isEmpty()) {
      			selectors.put("SENDER_NODE_NAME", sender);
      		}
      		destination = "sbmtopic";
      		SBMUtil.self().getBMJMSService().sendMessage(destination, "", 1, selectors);
    	}
    	catch (Exception ex) {
    		logger.error("Exception in MConsole.sendMessage():", ex);
    	}
    }

	/**
	 * A failure reading OPERATION raises EJBException, and an invalid value raises
	 * RuntimeException, before any state changes. START runs start() on the calling thread. STOP
	 * calls shutdown only if the daemon is running and otherwise rejects the request as a
	 * duplicate. Any other valid value does nothing.
	 */
	public static void performOperation (Message message)
    {
    	// START,STOP
    	String operation = null;
    	try {
			operation = message.getStringProperty("OPERATION");
		}
		catch(Exception e) {
            throw new EJBException("Error getting string property operation", e);
		}
		String errorMsg = "Operation <"+operation+"> is not a valid one." +
			"Please check if the operation is null, empty or valid one.";
        if(!SBMUtil.self().isValidProperty(operation)) {
            throw new RuntimeException(errorMsg);
        }

        try
        {
	    	if ("START".equals(operation))
	    	{
	    		start();
	        }
	        else if ("STOP".equals(operation))
	    	{
                if(isRunning())
                {
    	    		shutdown();
                }
                else
                {
                    // Outside a cluster, the already-stopped message naming this host is also
                    // written through LoggerUtil.logSEP.
                    if(!ServiceLocator.self().isCluster())
                    {
	                    LoggerUtil.logSEP(MConsole.ALREADY_STOPPED_MSG + SBMUtil.self().getHost()+"!");
                    }
                    if(logger != null) {
                        logger.info("MConsole.performOperation(STOP): Duplicate stop request is rejected.");
                    }
                    else {
                        LoggerUtil.logSEP("MConsole.performOperation(STOP): Duplicate stop request is rejected.");
                    }
                }
	        }
        }
        catch(Throwable t)
        {
            // With a logger the failure is logged and swallowed; without one it is rethrown
            // wrapped, so it is not lost.
            if(logger != null) {
                logger.errorKey("MConsole_MSG_1527", "MConsole.performOperation()", t,
                    new Object[]{operation});
            }
            else {
                throw new RuntimeException("MConsole.performOperation() Operation "+operation+" Failed.", t);
            }
        }
	}

    /*
     * Returns Management Console Status
     * 1 - Started
     * 0 - Stopped
     */
    public static int getStatus() {
        return isRunning() ? STARTED : STOPPED;
    }

    public static String getStatusMsg() {
        if(getStatus() == STARTED) {
            return STARTED_MSG+SBMUtil.self().getHost();
        }
        else {
            return STOPPED_MSG+SBMUtil.self().getHost();
        }
    }

	/**
	 * Returns true only when the message is non-null and flagged as redelivered, after logging
	 * MConsole_MSG_2002 with the context, operation and message ID. Any exception while checking
	 * yields false.
	 */
	public static boolean ignoreRedeliveredLifeCycleMessages(Message msg, String context) {
		try {
			if (null != msg && msg.getJMSRedelivered()) {
				// Looked up separately because the static logger and its factory may be null after
				// cleanup.
				MessageFactory messageFactory = MessageFactory.getInstance(MESSAGE_FILE,MConsole.class.getClassLoader());
				String logMessage = null;
				if(null != messageFactory) {
					logMessage = messageFactory.lookup(
									"MConsole_MSG_2002",
									new Object[]{context, msg.getStringProperty("OPERATION"), msg.getJMSMessageID()});
				}
				if(null != logger) {
					logger.debug(logMessage);
				}
				else {
					LoggerUtil.logSOP(logMessage);
				}
				return true;
			}
			else {
				return false;
			}
		}catch(Throwable th) {
			if(null != logger && logger.isDebugEnabled()) {
				logger.debug("Exception in ignoreRedeliveredLifeCycleMessages()...",th);
			}
			return false;
		}
	}

	/**
	 * Adapter that lets the service register control the console through the static methods.
	 */
	private static class ManagementConsoleHandler implements IServiceHandler {

		public String getServiceName() {
			return "ManagementConsole";
		}

		public void startService() {
			// A new thread is needed because start() blocks through process() and cleanup;
			// stopService, by contrast, returns as soon as the stopping flag is set.
			new Thread(new Runnable() {
				public void run() {
					MConsole.start();
				}
			}).start();
		}

		public void stopService() {
			MConsole.shutdown();
		}

		public boolean isServiceRunning() {
			return MConsole.isRunning();
		}

	}
}
