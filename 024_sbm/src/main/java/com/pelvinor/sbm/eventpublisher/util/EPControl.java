/*
 * Static controller that starts, stops and reconfigures the event publisher, keeping its
 * configuration, logger, event reader and user transaction in shared static fields. start runs
 * init, which creates the logger, reads bpserver.conf into util and sets up the channel DAO and
 * default filter. It then builds an EventReader, marks the publisher running, loads channels
 * inside a transaction and starts the reader thread. shutdown and shutdownOnException stop the
 * reader and call clean, which nulls the statics and clears initialized so the next start
 * initializes again. Commands arrive as direct calls or as JMS messages with an OPERATION
 * property, which executeOperation sends and performOperation dispatches.
 */
package com.pelvinor.sbm.eventpublisher.util;

import com.pelvinor.sbm.eventpublisher.filter.FilterFactory;
import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelCache;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelDAO;
import com.pelvinor.sbm.eventreader.EventReader;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.HashMap;
import java.util.Properties;

import javax.ejb.EJBException;
import javax.jms.Message;
import javax.transaction.UserTransaction;

public class EPControl {
	/**
	 * Set in start just before channels load and cleared only in clean; refresh, shutdown,
	 * setReadEventsFlag and updateEventCounter do nothing while it is false.
	 */
	private static boolean running = false;
	/**
	 * Set at the end of a successful init and cleared by clean; start launches the reader thread
	 * only when it is true.
	 */
	private static boolean initialized = false;
	/**
	 * Filled by readProperties with the local host name, or a "localhost:" plus current-millis
	 * value when no name is found.
	 */
	private static String serverID = "";

	private static EventReader reader;
	public static EPUtil util;
	public static SBMLogger logger;
	public static MessageFactory msgFact;
	public static SBMConstants constants;
	/**
	 * Obtained lazily and shared by start and the REFRESH path, so each begin must be paired with
	 * a commit or rollback before the next begin.
	 */
	private static UserTransaction utx = null;

	/**
	 * This will initialize everything related to the EventPublisher and start it.
	 * 
	 * @throws Exception
	 */
	public static void start() throws Exception {
		try {
			// init returns at once when already initialized, so a restart after clean reloads
			// everything, while a repeated call does not.
			init();

			initTransaction();

			if (util.DEBUG_ENGINE)
				logger.debugKey("Publisher_MSG_009");

			if (util.DEBUG_ENGINE)
				logger.debugKey("Publisher_MSG_010");
			HashMap<String, Object> evtReaderProp = new HashMap<String, Object>();
			// In a cluster the reader is built with the cluster batch and transaction sizes;
			// otherwise it uses the values read from bpserver.conf.
			if (ServiceLocator.self().isCluster()) {
				Integer integerBatchSize = new Integer(util.clusterBatchSize);
				Integer integerTransSize = new Integer(util.clusterTransSize);

				evtReaderProp.put("BATCHSIZE", integerBatchSize);
				evtReaderProp.put("TRANSACTIONSIZE", integerTransSize);

			} else {
				evtReaderProp.put("BATCHSIZE", new Integer(util.batchSize));
				evtReaderProp.put("TRANSACTIONSIZE", new Integer(util.transSize));
			}
			evtReaderProp.put("SLEEPTIME", util.sleepTime);
			evtReaderProp.put("SERVICE", new String("EVENTPUBLISHER"));
			evtReaderProp.put("MISSING_EVT_RETRY_CNT", new Integer(util.maxMissingEventRetries));

			reader = new EventReader(util.dsName, util.evtTable, util.evtCounterTable, util.getSendersList(),
					logger, evtReaderProp);

			if (util.DEBUG_ENGINE)
				logger.debugKey("Publisher_MSG_011");

			 
			// Must be set before readChannels, because setReadEventsFlag and updateEventCounter
			// return without effect while running is false.
			EPControl.running = true;
			try {
				beginTransaction();
				readChannels();
				commitTransaction();
			} catch (Exception e) {
				rollbackTransaction();
				throw e;
			}
			// readProperties stores only positive start ids, so this step runs only when a
			// positive value was configured.
			if (util.startEventId > 0)
				updateEventCounter(util.startEventId);

			logger.info("####################################");
			logger.infoKey("Publisher_MSG_501", new Object[] { new Date() });
			logger.info("####################################");
		} catch (Exception ex) {
			System.err.println("Failed to initialize EventPublisher " + ex.getMessage());
			// A failure before running was set leaves the statics as init left them; after it, the
			// reader is stopped and everything is cleaned.
			if (isRunning())
				shutdownOnException();
			throw ex;
		}

		// A failure to start the reader thread is logged and shuts the publisher down, but is not
		// thrown to the caller.
		if (initialized)
			try {
				if (util.DEBUG_ENGINE)
					logger.debugKey("Publisher_MSG_006");
				reader.start();
			} catch (Exception e) {
				logger.errorKey("Publisher_MSG_2001", new Object[] { e.getMessage() });
				shutdownOnException();
			}
	}

	/**
	 * Initializes the static objects of the EventPublisher.
	 */
	public static void init() {
		if (initialized)
			return;
		try {
			// The logger must exist before readProperties, since its error path and EPErrorHandler
			// use logger and msgFact.
			SBMControl.init();
			SBMControl.register("EventPublisher");
			initLogger();

			// util has to be assigned before readProperties, which writes every setting into it.
			util = EPUtil.self();
			constants = SBMConstants.self();
			readProperties();

			if (util.DEBUG_ENGINE)
				logger.debugKey("Publisher_MSG_008");

			EventChannelDAO.init(util.dsName);

			FilterFactory.setDefaultFilterClass(util.filterClass);
			if (util.DEBUG_ENGINE)
				logger.debugKey("Publisher_MSG_007", util.filterClass, new Object[0]);
			
			util.printInfo();
			initialized = true;
		}

		catch (Exception e) {
			// Any failure leaves initialized false, so the next call runs the whole sequence
			// again.
			throw new EPException("Error while EventPublisher init", "EPControl.init", e);
		}
	}

	/**
	 * Initializes logger.
	 *
	 * @throws Exception
	 */
	public static synchronized void initLogger() throws Exception {
		EPConstants.self();
		EPConstants.self();
		logger = SBMControl.createLogger("EventPublisher", "PublisherMessages",
				EPControl.class.getClassLoader());
		msgFact = logger.getMessageFactory();
	}

	/**
	 * Reads the publisher properties from bpserver.conf.
	 */
	public static void readProperties() {

		Properties p = new Properties();
		String prop_str = null;
		try {
			EPConstants.self();
			String PublisherFile = "bpserver.conf";
			// The file is loaded from SBMControl's absolute configuration path on each call, so
			// refresh picks up edits to it.
			p = ResourceUtil.getPropertyObject(SBMControl.util.ABSOLUTE_CONF_PATH + PublisherFile);

			EPConstants.self();
			prop_str = p.getProperty("publisher.default.filter.class");
			if (SBMUtil.isValidProperty(prop_str))
				util.filterClass = prop_str.trim();

			EPConstants.self();
			prop_str = p.getProperty("publisher.customclass.location");
			if (SBMUtil.isValidProperty(prop_str))
				util.customClassLocation = prop_str;
			else
				util.customClassLocation = SBMControl.util.SBM_APPS_DIR;

			EPConstants.self();
			prop_str = p.getProperty("publisher.senders.list");
			// Called even when the property is absent; createSendersList gets the raw value, which
			// may be null.
			util.createSendersList(prop_str);

			EPConstants.self();
			prop_str = p.getProperty("publisher.event.table");
			if (SBMUtil.isValidProperty(prop_str))
				util.evtTable = prop_str;

			EPConstants.self();
			prop_str = p.getProperty("publisher.eventcounter.table");
			if (SBMUtil.isValidProperty(prop_str))
				util.evtCounterTable = prop_str;

			EPConstants.self();
			prop_str = p.getProperty("publisher.event.batch.size");
			//reset the value if a valid value is specified
			if(SBMUtil.isValidProperty(prop_str)) {
				// Non-numeric text leaves tempValue at the current batch size, so
				// validateNumberValue then checks the existing value against 30 to 750.
				int tempValue = util.batchSize;
				//The validateNumberValue method will ensure bounded value
				try {
					tempValue = Integer.parseInt(prop_str);
				} catch (NumberFormatException ex) { }
				Double val = EPUtil.validateNumberValue(30.0,
						750.0, tempValue, util.batchSize,
                                                "publisher.event.batch.size" );
				util.batchSize = val.intValue();
			}

			EPConstants.self();
			prop_str = p.getProperty("publisher.event.transaction.size");
			//reset the value if a valid value is specified
			if(SBMUtil.isValidProperty(prop_str)) {
				int tempValue = util.transSize;
				//The validateNumberValue method will ensure bounded value
				try {
					tempValue = Integer.parseInt(prop_str);
				} catch (NumberFormatException ex) { }
				// Same pattern with bounds 1 to 50; for example "20" is parsed to 20, and "abc"
				// falls back to the current transaction size.
				Double val = EPUtil.validateNumberValue(1.0,
						50.0, tempValue, util.transSize,
                                                "publisher.event.transaction.size" );
				util.transSize = val.intValue();
			}

			EPConstants.self();
			prop_str = p.getProperty("publisher.sleep.time");
			//reset the value if a valid value is specified
			if(SBMUtil.isValidProperty(prop_str)) {
				long tempValue = util.sleepTime;
				//The validateNumberValue method will ensure bounded value
				try {
					// Parsed as an int, so values beyond the int range fail to parse and the
					// current sleep time is checked against 5000 to 60000 instead.
					tempValue = Integer.parseInt(prop_str);
				} catch (NumberFormatException ex) {}
				Double val = EPUtil.validateNumberValue(5000.0,
						                         60000.0, tempValue, util.sleepTime,
                                                "publisher.sleep.time" );
				util.sleepTime = val.longValue();
			}

			EPConstants.self();
			prop_str = p.getProperty("publisher.debug.engine");
			// new Boolean(null) and any text other than "true" in any case give false, so a
			// missing property turns debugging off.
			util.DEBUG_ENGINE = new Boolean(prop_str).booleanValue();

			EPConstants.self();
			prop_str = p.getProperty("publisher.printEvent");
			util.PRINT_EVENT = new Boolean(prop_str).booleanValue();

			EPConstants.self();
			prop_str = p.getProperty("publisher.event.type");
			// Only "CommonEvent" (1) and "EventContext" (2) are recognized, ignoring case; any
			// other value leaves eventType unchanged.
			if(SBMUtil.isValidProperty(prop_str)) {
				if(prop_str.equalsIgnoreCase("CommonEvent"))
					EPControl.util.eventType = 1;
				else if(prop_str.equalsIgnoreCase("EventContext"))
					EPControl.util.eventType = 2;
			}

			EPConstants.self();
			prop_str = p.getProperty("publisher.start.event.id");
			if (SBMUtil.isValidProperty(prop_str)) {
				long tempValue = -1;
				try {
					tempValue = Long.parseLong(prop_str);
				} catch (NumberFormatException ex) {
				}
				// Zero, negative or unparsable ids leave startEventId unchanged.
				if (tempValue > 0)
					EPControl.util.startEventId = tempValue;
			}

			EPConstants.self();
			prop_str = p.getProperty("publisher.missingevents.retry.maxcount");
			// An absent property resets the count to 5, but a present non-numeric one keeps the
			// previous value.
			if (SBMUtil.isValidProperty(prop_str))
				try {
					EPControl.util.maxMissingEventRetries = Integer.parseInt(prop_str);
				} catch (NumberFormatException doNothing) {
				}
			else
				EPControl.util.maxMissingEventRetries = 5;
			//generate serverID
			try{
				serverID = InetAddress.getLocalHost().getHostName();
			}catch(UnknownHostException uhex){
				logger.error(uhex.getMessage());
			}
			// The millisecond suffix keeps fallback ids distinct between servers that could not
			// resolve a host name.
			if(serverID == null || serverID.trim().equals("")){
				serverID = "localhost:" + String.valueOf(System.currentTimeMillis());
			}
		} catch (Exception ex) {
			// prop_str still holds the last property read, so the message identifies the value
			// being processed when the failure happened.
			EPErrorHandler.throwEx("Publisher_MSG_1529", "EPControl.readProperties()", new Object[] { prop_str }, ex);
		}
	}

	public final static String getServerID(){
		return serverID;
	}
	/**
	 * This will reread properties and channels from the DB.
	 */
	public static boolean refresh() {
		// Returns false without rereading anything while the publisher is stopped.
		if (!isRunning()) {
			return false;
		}

		try {
			readProperties();
			readChannels();
			util.printInfo();

			logger.info("####################################");
			logger.infoKey("Publisher_MSG_510", new Object[] { new Date() });
			logger.info("####################################");
		} catch (Exception e) {
			// throwEx always throws, so callers see an EPException rather than a false result.
			EPErrorHandler.throwEx("Publisher_MSG_1528", "EPControl.refresh()", new Object[] { e.getMessage() }, e);
			return false;
		}
		return true;
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Same steps as shutdown with a different log message; used when start fails after running was
	 * set.
	 */
	private static void shutdownOnException() {
		if (isRunning()) {
			logger.info("####################################");
			logger.infoKey("Publisher_MSG_507", null);
			logger.info("####################################");
			// The reader must be stopped before clean, which discards the reader reference.
			reader.stop();
			clean();
		}
	}

	/**
	 * Stops the event reader thread and cleans up.
	 */
	public static void shutdown() {
		if (isRunning()) {
			logger.info("####################################");
			logger.infoKey("Publisher_MSG_503", null);
			logger.info("####################################");
			reader.stop();
			clean();
		}
	}

	/**
	 * Clean up resources, and set static objects to null.
	 */
	private static void clean() {
		// Cleared first so calls made during cleanup find the publisher stopped.
		EPControl.running = false;

		// A local reader uses cleanup, a cluster reader cleanupTx.
		if (!ServiceLocator.self().isCluster())
			reader.cleanup();
		else
			reader.cleanupTx();
		reader = null;
		util.clean();
		util = null;
		constants = null;

		EventChannelCache.clean();
		msgFact = null;
		EPControl.initialized = false;

		// Logged before logger is nulled; afterwards performOperation falls back to System.err or
		// plain RuntimeExceptions because logger is null.
		logger.info("####################################");
		logger.infoKey("Publisher_MSG_506", new Object[] { new Date() });
		logger.info("####################################");
		logger = null;
	}

	/**
	 * Sets the reader's read events flag.
	 * 
	 * @param flag
	 */
	public static void setReadEventsFlag(boolean flag) {
		// A silent no-op while stopped, so channel edits made then do not pause any reader.
		if (!isRunning()) {
			return;
		}
		reader.setReadEventsFlag(flag);
	}

	/**
	 * Validates the channel - destination and filter class name
	 * 
	 * @param EventChannel
	 *            channel
	 */
	public static void validateChannel(EventChannel channel) {
		boolean isDestValid = false;
		if (channel == null) {
			EPErrorHandler.throwEx("Publisher_MSG_1542", "EPControl.validateChannel (EventChannel channel)");
			return;
		}

		if (util.DEBUG_ENGINE)
			logger.debugKey("Publisher_MSG_019", new Object[] { channel.toString() });

		try {
			isDestValid = SBMUtil.self().getBMJMSService().isValidDestination(channel.getDestinationName());
			if (util.DEBUG_ENGINE)
				logger.debugKey("Publisher_MSG_017", new Object[] { new Boolean(isDestValid) });
		}
		catch (Throwable e) {
			isDestValid = false;
		}

		// throwEx throws, so an invalid destination stops here and the filter class is never
		// checked.
		if (!isDestValid) {
			EPErrorHandler.throwEx("Publisher_MSG_1548", "EPControl.validateChannel (EventChannel channel)",
					new Object[] { channel.getDestinationName() });
			return;
		}

		validateFilterClass(channel);

		if (util.DEBUG_ENGINE)
			logger.debugKey("Publisher_MSG_018");
	}

	public static void validateFilterClass(EventChannel channel) {
		if (channel == null) {
			EPErrorHandler.throwEx("Publisher_MSG_1542", "EPControl.validateFilterClass (EventChannel channel)");
			return;
		}
		if (channel.getFilterClassName() == null) {
			channel.setFilterClassName(null);
			return;
		}

		// A filter class that FilterFactory cannot provide is only logged; the channel is not
		// rejected.
		if (FilterFactory.getInstance(channel.getFilterClassName()) == null) {
			logger.infoKey("Publisher_MSG_515", new Object[] { channel.getFilterClassName() });
			return;
		}
	}

	/**
	 * Perform various operations on engine or on event channels.
	 * 
	 * @param message
	 *            message carrying the operation
	 */
	public static void performOperation(Message message) {
		String operation = null;
		try {
			operation = message.getStringProperty("OPERATION");
		} catch (Exception e) {
			// A message whose OPERATION property cannot be read is reported as an EJBException,
			// which the outer catch below does not handle.
			throw new EJBException("Error getting string property operation", e);
		}
		String errorMsg = "Operation <" + operation + "> is not a valid one." + "Please check if the operation is null, "
				+ "empty or valid one.";
		if (!SBMUtil.isValidProperty(operation)) {
			// EPErrorHandler needs msgFact and logger, which are null after clean, so a stopped
			// publisher throws a plain RuntimeException instead.
			if (isRunning()) {
				EPErrorHandler.throwEx("Publisher_MSG_1549", "EPControl.performOperation(Message message)",
						new Object[] { operation });
			} else {
				throw new RuntimeException(errorMsg);
			}
			return;
		}

		try {
			if (operation.equals("START")) {
				// A START while running only warns; start is not run twice.
				if (isRunning()) {
					if (logger != null) {
						logger.warnKey("Publisher_MSG_1002");
					} else {
						System.err.println("EventPublisher is already running");
					}
					return;
				}
				start();
			} else if (operation.equals("STOP")) {
				if (isRunning()) {
					shutdown();
				} else {
					if (logger != null) {
						logger.warnKey("Publisher_MSG_1003");
					} else {
						System.err.println("EventPublisher is already stopped.");
					}
				}
			} else if (operation.equals("REFRESH")) {
				if (isRunning()) {
					// The refresh runs inside the shared user transaction; on failure it is rolled
					// back and rethrown to the outer catch.
					try {
						beginTransaction();
						refresh();
						commitTransaction();
					} catch (Exception e) {
						rollbackTransaction();
						throw e;
					}
				} else {
					if (logger != null) {
						logger.warnKey("Publisher_MSG_1004");
					} else {
						System.err.println("EventPublisher is not running.");
					}
				}
			} else if (operation.equals("ADD_CHANNEL")
					|| operation.equals("UPDATE_CHANNEL")
					|| operation.equals("REMOVE_CHANNEL")) {
				// Channel changes from messages are applied to the cache only on a running cluster
				// node; otherwise they are ignored.
				if (isRunning() && ServiceLocator.self().isCluster()) {
					EventChannelCache.performOperation(message);
				}
			}
		} catch (Throwable t) {
			// Failures are logged when a logger exists; if start failed and cleaned up, logger is
			// null and the error is rethrown as a RuntimeException.
			if (logger != null) {
				logger.errorKey("Publisher_MSG_1005", new Object[] { operation }, t);
			} else {
				throw new RuntimeException("EPControl.performOperation() Operation " + operation + " Failed.", t);
			}
		}
	}

	/**
	 * Execute various operations (Start, Stop and refresh) on the EventPublisher.
	 */
	public static void executeOperation(String operation) {
		// Ensures msgFact and logger exist, because the error paths below go through
		// EPErrorHandler.
		init();

		//Check if operation is valid.
		if (!SBMUtil.isValidProperty(operation)) {
			EPErrorHandler.throwEx("Publisher_MSG_1549", "EPControl.executeOperation(String operation)",
					new Object[] { operation });
			return;
		}

		String destination = null;

		try {
			HashMap<String, Object> selectors = new HashMap<String, Object>();
			selectors.put("OPERATION", operation);

			// Only START, STOP and REFRESH may be sent; channel operations are rejected here.
			if (!operation.equals("STOP") && !operation.equals("START")
					&& !operation.equals("REFRESH")) {
				EPErrorHandler.throwEx("Publisher_MSG_1549", "EPControl.executeOperation(String operation)",
						new Object[] { operation });
				return;
			}

			selectors.put("TYPE", "EPSERVICEMDB");
			destination = "oebpstopic";
			// The OPERATION property set above is the one performOperation reads from incoming
			// messages.
			SBMUtil.self().getBMJMSService().sendMessage(destination, "", 1, selectors);
		} catch (Exception e) {
			EPErrorHandler.throwEx("Publisher_MSG_1547", "EPControl.executeOperation(String operation)",
					new Object[] { destination }, e);
		}
	}

	/**
	 * Add a channel to the DB. The destination name and filter class name
	 * specified in EventChannel are validated. The reader's readEventsFlag is
	 * then set to false before the channel is added.
	 * 
	 * @param channel
	 */
	public static void createEventChannel(EventChannel channel) {
		init();
		// Validation runs first, so an invalid channel leaves the reader's read flag untouched.
		EPControl.validateChannel(channel);
		// Reading is paused before the database change; the flag is not set back to true in this
		// method.
		EPControl.setReadEventsFlag(false);
		EventChannelCache.addToDB(channel);
	}

	/**
	 * Update a channel in the DB. The filter class name specified in
	 * EventChannel is validated.
	 * 
	 * @param channel
	 */
	public static void updateEventChannel(EventChannel channel) {
		init();
		EPControl.validateFilterClass(channel);

		EPControl.setReadEventsFlag(false);
		EventChannelCache.updateInDB(channel);
	}

	/**
	 * Removes a channel.
	 * 
	 * @param channelName
	 */
	public static void removeEventChannel(String channelName) {
		init();
		EPControl.setReadEventsFlag(false);
		EventChannelCache.removeFromDB(channelName);
	}

	/**
	 * execute start operation.
	 * 
	 *  
	 */
	public static void doStart() {
		if (!ServiceLocator.self().isCluster()) // local 
		{
			// Only a local publisher checks for an already started state; in both modes START is
			// then sent as a message.
			if (EPUtil.getStatus() == 1) {
				throw new RuntimeException("EventPublisher is already started.");
			}
		}

		SBMConstants.self();
		executeOperation("START");

	}

	/**
	 * execute stop operation.
	 * 
	 *  
	 */
	public static void doStop() {

		if (!ServiceLocator.self().isCluster()) // local 
		{
			int status = EPUtil.getStatus();
			// Status 0 means stopped and 1 started; any other status does nothing locally.
			if (status == 0) {
				throw new RuntimeException("EventPublisher is already stopped.");
			} else if (status == 1) {
				shutdown();
			}
		} else {
			SBMConstants.self();
			executeOperation("STOP");
		}

	}

	/**
	 * execute refresh operation.
	 * 
	 *  
	 */
	public static void doRefresh() {
		if (!ServiceLocator.self().isCluster()) // local publisher 
		{
			// The local refresh runs without the user transaction that the REFRESH message path
			// wraps around it.
			refresh();

		} else {
			SBMConstants.self();
			executeOperation("REFRESH");
		}
	}

	/**
	 * Sets the reader's event counter to the given event id.
	 * 
	 * @param eventID
	 *            id to set the event counter to
	 */
	private static void updateEventCounter(long eventID) throws Exception {
		if (!isRunning()) {
			return;
		}
		// Only reached from start, after running is set and channels are loaded.
		reader.updateEventCounter(eventID);
		logger.infoKey("Publisher_MSG_511", new Object[] { new Long(eventID) });
	}

	/**
	 * Reads channels from the DB.
	 * 
	 * @throws Exception
	 */
	private static void readChannels() throws Exception {
		try {

			// Reading is paused, the channel cache reloaded and the reader refreshed before the
			// cache sets the read flag again.
			setReadEventsFlag(false);

			EventChannelCache.refresh();
			refreshReader();
			EventChannelCache.updateReadEventsFlag();
		} catch (Exception exp) {
			throw exp;
		}
	}

	private static void refreshReader() {
		HashMap<String, Object> evtReaderProp = new HashMap<String, Object>();

		// In a cluster the map carries no BATCHSIZE or TRANSACTIONSIZE; the cluster sizes are only
		// logged.
		if (!ServiceLocator.self().isCluster()) {
			evtReaderProp.put("BATCHSIZE", new Integer(util.batchSize));
			evtReaderProp.put("TRANSACTIONSIZE", new Integer(util.transSize));
		} else {
			logger.infoKey("Publisher_MSG_518", new Object[] { new Integer(util.clusterBatchSize),
					new Integer(util.clusterTransSize) });

		}

		evtReaderProp.put("SLEEPTIME", util.sleepTime);
		evtReaderProp.put("MISSING_EVT_RETRY_CNT", new Integer(util.maxMissingEventRetries));

		reader.refresh(evtReaderProp);

	}

	private static void initTransaction() throws Exception
	{
		utx = ServiceLocator.self().getUserTransaction();
	}

	private static void beginTransaction() throws Exception {
		// Lets the REFRESH path begin a transaction even if start never looked one up.
		if (utx == null)
			initTransaction();
		utx.begin();
	}

	private static void commitTransaction() throws Exception {
		utx.commit();
	}

	private static void rollbackTransaction() throws Exception {
		// Rollback goes through TransactionService with the same shared transaction.
		TransactionService.rollback(utx);
	}
}
