/*
 * Lazily creates one shared holder for the message factory, logger and exception service, all
 * built on the same message file and the class's own class loader.
 */
package com.pelvinor.sbm.rmt.util;

import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * Purpose: Utility Class for RM Toolkit
 * 
 */
public class RMUtil {

	/**
	 * Declaring this volatile makes the double-checked locking in self hand other threads a fully
	 * built instance.
	 */
	private static volatile RMUtil rmUtil = null;
	private SBMLogger logger = null;
	private ExceptionService<RMException> exService = null;

	private static final String LOGGER_NAME = "SBM";
	private static final String SBM_LOG_FILE = "sbmlog.conf";
	private static final String RM_MSG_FILE = "rmtmessages";

	private static MessageFactory msgFactory = null;

	private RMUtil() {
		init();
	}

	/**
	 * The logger must exist before the exception service, which is built with it. Any failure
	 * throws a RuntimeException out of self and leaves the instance null, so a later call tries
	 * again.
	 */
	private void init() {
		try {
			createMessageFactory();

			this.logger = LoggerManager.self().createLogger(LOGGER_NAME, SBM_LOG_FILE, RM_MSG_FILE,
					RMUtil.class.getClassLoader());

			this.exService = new ExceptionService<RMException>(RMException.class, RM_MSG_FILE, logger);

		} catch (Throwable e) {
			throw new RuntimeException("Exception in creating RMUtil instance", e);
		}
	}

	public static RMUtil self() {
		if (rmUtil == null) {
			synchronized (RMUtil.class) {
				if (rmUtil == null) {
					rmUtil = new RMUtil();
				}
			}
		}
		return rmUtil;
	}

	public SBMLogger getLogger() {
		return this.logger;
	}

	public ExceptionService<RMException> getExService() {
		return this.exService;
	}

	public String getMessage(String msgId) {
		return getMessage( msgId, null );
	}
	
	public String getMessage(String msgId, Object[] params) {
		// Returns an empty string when the factory is absent or msgId is null.
		String msg = "";
		if(msgFactory != null && msgId != null){
			msg = msgFactory.lookup(msgId, params, false);
		}
		return msg;
	}
	
	
	
	private void createMessageFactory() {
		try {
			msgFactory = MessageFactory.getInstance( RM_MSG_FILE, RMUtil.class.getClassLoader() );
		} catch (Throwable e) {
			throw new RuntimeException("Error creating message factory using message file:"+RM_MSG_FILE, e);
		}
	}

}
