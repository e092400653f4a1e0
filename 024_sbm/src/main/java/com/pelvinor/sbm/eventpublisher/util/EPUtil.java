package com.pelvinor.sbm.eventpublisher.util;

import com.pelvinor.sbm.eventreader.AbstractSender;
import com.pelvinor.sbm.eventreader.Sender;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.dcl.FileClassLoader;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * EPUtil contains utility methods to manage the EventPublisher functionality.
 */
public class EPUtil {

	private static EPUtil self = null;

	/**
	 * Builds the shared instance on first use. After clean() the next call builds a fresh instance
	 * with every field back at its default.
	 */
	public static EPUtil self() {
		if (self == null)
			self = new EPUtil();
		return self;
	}

	/**
	 * EventPublisher PI event type
	 */
	public int eventType = 1;

	/**
	 * Starting EventId of EventPublisher PI event
	 */
	public long startEventId = -1;

	/**
	 * DebugEngine status (on/off)
	 */
	public boolean DEBUG_ENGINE = false;
	/**
	 * PrintEvent status (on/off)
	 */
	public boolean PRINT_EVENT = false;

	/**
	 * sender classes
	 */
	private Vector sendersList = new Vector();

	/**
	 * Default Filter Implementation class
	 */
	public String filterClass = null;

	/**
	 * jndi name of the XA datasource with which Publisher gets the DB
	 * connection
	 */
	public String dsName = SBMUtil.self().XA_DS_JNDI_NAME;

	/**
	 * jndi name of the NON-XA datasource with which Publisher gets the DB
	 * connection
	 */
	public String nonXAdsName = SBMUtil.self().DS_JNDI_NAME;

	/**
	 * the biz event table
	 */
	public String evtTable = "BIZEVENT";

	/**
	 * the event publisher counter table
	 */
	public String evtCounterTable = "PUBLISHEREVENTCOUNTER";

	/**
	 * the maximum # of events read from publisher event table
	 */
	public int batchSize = 200;

	/**
	 * time interval to read the eventpublisher event table after every cycle
	 */
	public long sleepTime = 45000;

	/**
	 * db transaction size for updating the this.counterTable
	 */
	public int transSize = 10;

	/**
	 * the location of customclasses
	 */
	public String customClassLocation = null;

	/**
	 * the maximum # of events read from publisher event table
	 */
	public int clusterBatchSize = 30;

	/**
	 * db transaction size for updating the COUNTERTABLE
	 */
	public int clusterTransSize = 30;

	/**
	 * # of non-JMS Senders in <code>sendersList</code>
	 */
	public int nonJMSSenderCount = 0;

	/**
	 * maximum number of retries for missing events
	 */
	public int maxMissingEventRetries = 5;

	/**
	 * Constructor
	 */
	private EPUtil() {
		init();
	}

	/**
	 * init method for any initialization activities
	 */
	private void init() {
	}

	/**
	 * cleans up
	 */
	public void clean() {
		// The instance leaves its sender list null and drops the shared reference, so callers
		// should get a new instance from self() after this.
		sendersList = null;
		self = null;
		nonJMSSenderCount = 0;
	}

	public void printInfo() {
                EPControl.logger.info("publisher.default.filter.class" + " = " + filterClass);
                EPControl.logger.info("publisher.event.table" + " = " + evtTable);
                EPControl.logger.info("publisher.eventcounter.table" + " = " + evtCounterTable);
                EPControl.logger.info("publisher.event.batch.size" + " = " + batchSize);

                EPControl.logger.info("publisher.event.transaction.size" + " = " + transSize);
                EPControl.logger.info("publisher.sleep.time" + " = " + sleepTime);
                EPControl.logger.info("publisher.senders.list" + " = " + sendersList.toString());

                EPControl.logger.info("publisher.debug.engine" + " = " + DEBUG_ENGINE);
                EPControl.logger.info("publisher.printEvent" + " = " + PRINT_EVENT);
                EPControl.logger.info("publisher.customclass.location" + " = " + customClassLocation);
                EPControl.logger.info("publisher.missingevents.retry.maxcount" + " = " + maxMissingEventRetries);
	}

	public Vector getSendersList() throws EPException {
		return sendersList;
	}

	/**
	 * parses the <code>prop_str</code> to create <code>sendersList</code>
	 * 
	 * @param prop_str
	 *            comma separated sender class names
	 */
	public void createSendersList(String prop_str) throws EPException {
		Class senderClass = null;
		Object sender = null;
		String senderName = null;
		Hashtable senders = new Hashtable();
		// Clearing both the list and the count makes a repeated call rebuild from scratch instead
		// of adding to earlier senders.
		sendersList.clear();
		nonJMSSenderCount = 0;

		try {
			// parse the string
			if (SBMControl.util.isValidProperty(prop_str)) {
				StringTokenizer tokenizer = new StringTokenizer(prop_str, ",");
				while (tokenizer.hasMoreElements()) {
					senderName = (String) tokenizer.nextElement();
					// Tokens are checked before trimming, so whether a blank token is skipped
					// depends on isValidProperty.
					if (SBMControl.util.isValidProperty(senderName)) {
						senderName = senderName.trim();
						// Names are compared after trimming, so "A, A" loads and instantiates only
						// one sender.
						if (!senders.containsKey(senderName)) {
							senderClass = loadClass(senderName);
							// A class that does not implement Sender fails this cast; the error is
							// caught below and reported with this token's name.
							sender = (Sender) senderClass.newInstance();
							sendersList.add(sender);
							senders.put(senderName, sender);
							// Only AbstractSender subclasses count as non-JMS. The default sender
							// added below is never counted.
							if (sender instanceof AbstractSender) {
								nonJMSSenderCount++;
							}
						}
					}
				}
			}
			// Falls back when the property is empty or every token was skipped. The default sender
			// is not recorded in the senders map.
			if (senders.size() <= 0) {
				// if no valid sender adds the default sender
				EPControl.logger.warnKey("Publisher_MSG_1001", new Object[] { "com.pelvinor.sbm.eventpublisher.sender.JMSSender" });
				senderClass = loadClass("com.pelvinor.sbm.eventpublisher.sender.JMSSender");
				sender = (Sender) senderClass.newInstance();
				sendersList.add(sender);
			}
		} catch (Throwable ex) {
			// senderName holds the last token tried, so the error names the sender that failed to
			// load or instantiate.
			EPErrorHandler.throwEx("Publisher_MSG_1530", "EPUtil.createSendersList()", new Object[] { senderName, prop_str }, ex);
		}
	}

	/**
	 * load sender classes using FileClassLoader.
	 * 
	 * @param className
	 * @return loaded class
	 * @throws ClassNotFoundException
	 */
	public Class loadClass(String className) throws ClassNotFoundException {
		Class loadedClass = null;
		try {
			// A new loader is built on each call. It searches customClassLocation, with this
			// class's loader as its parent.
			ClassLoader loader = new FileClassLoader(this.getClass().getClassLoader(), new String[] { customClassLocation });
			loadedClass = loader.loadClass(className);
		} catch (Exception ex) {
			// Any failure in the custom loader falls back to this class's loader. A
			// ClassNotFoundException from that second attempt goes to the caller.
			EPControl.logger.warnKey("Publisher_MSG_1006", new Object[] { className, customClassLocation });
			loadedClass = this.getClass().getClassLoader().loadClass(className);
		}

		return loadedClass;
	}

	/**
	 * Validation of number properties
	 * 
	 * @param minval
	 *            minimum value of the property
	 * @param maxval
	 *            maximum value of the property
	 * @param confvalue
	 *            configured value of the property
	 * @param defaultval
	 *            default value of the property
	 * @param paramName
	 *            name of the property
	 * @return the valid integer/double value
	 */
	public static Double validateNumberValue(double minval, double maxval,
			double confvalue, double defaultval, String paramName) {
		Double val = null;
		// Both bounds are inclusive. With min 1, max 1000 and configured 0, the default is
		// returned and the substitution is logged. NaN fails both tests, so it also gets the
		// default.
		if (confvalue >= minval && confvalue <= maxval)
			val = new Double(confvalue);
		else {
			val = new Double(defaultval);
			EPControl.logger.infoKey("Publisher_MSG_508",
					new Object[] { paramName, new Double(confvalue), val });
		}
		return val;
	}

	public static int getStatus() {
		// 1 while the publisher is running, otherwise 0.
		return (EPControl.isRunning() ? 1
				: 0);

	}

}
