package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.eventreader.IEventReaderException;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * BizStoreException is the Exception class used in BizStore package
 */
public class BizStoreException extends SBMException implements
		IEventReaderException {
	/**
	 * -1 means no error event id was given; only the two constructors that take a long id change
	 * it.
	 */
	private long errorEventID = -1;

	/**
	 * A null ex leaves the message arguments null instead of an array holding one null element.
	 */
	public BizStoreException(String messageKey, Object ex) {
		Object[] args = null;
		if (ex != null)
			args = new Object[] { ex };
		prepMessage(messageKey, "", args, null, BSControl.PRINT_STACK, true);
	}

	/**
	 * constructor with message key and exception as input parameter
	 * 
	 * @param messageKey
	 *            message key
	 * @param eArray
	 *            array of exception objects
	 */
	public BizStoreException(String messageKey, Object[] eArray, Throwable th) {
		prepMessage(messageKey, "", eArray, th, BSControl.PRINT_STACK, true);
	}

    /**
     * Same as the three-argument form, but the caller chooses whether to log; the constructors
     * without logMsg always pass true.
     */
    public BizStoreException(String messageKey, Object[] eArray, Throwable th, boolean logMsg) {
		prepMessage(messageKey, "", eArray, th, BSControl.PRINT_STACK, logMsg);
	}

	/**
	 * constructor with messageKey and exception as input parameter
	 * 
	 * @param messageKey
	 *            message key
	 * @param th
	 *            throwable object
	 */
	public BizStoreException(String messageKey, String eString, Throwable th) {
		prepMessage(messageKey, eString, null, th, BSControl.PRINT_STACK, true);
	}

	/**
	 * Constructor where logging the message is optional.
	 * 
	 * @param messageKey
	 * @param eString
	 * @param eArray
	 * @param logMsg
	 */
	public BizStoreException(String messageKey, String eString,
			Object[] eArray, boolean logMsg) {
		prepMessage(messageKey, eString, eArray, null, BSControl.PRINT_STACK,
				logMsg);
	}

	/**
	 * Constructor with messageKey, throwable exception and the object as input
	 * parameters
	 * 
	 * @param messageKey
	 *            message key
	 * @param th
	 *            throwable object
	 * @param eString
	 *            exception String
	 */
	public BizStoreException(String messageKey, String eString,
			Object[] eArray, Throwable th) {
		prepMessage(messageKey, eString, eArray, th, BSControl.PRINT_STACK,
				true);
	}

	/**
	 * Constructor with messageKey, throwable exception, the object and longid as input
	 * parameters
	 * 
	 * @param messageKey
	 *            message key
	 * @param eArray
	 *            array of exception objects
	 * @param th
	 *            throwable object
	 * @param longid
	 *            longid
	 */
	public BizStoreException(String messageKey, Object[] eArray,
			Throwable th, long longid) {
		// The id is stored before prepMessage runs.
		this.errorEventID = longid;
		prepMessage(messageKey, "", eArray, th, BSControl.PRINT_STACK, true);
	}    
	
    /**
     * Only this form and the one above carry an event id; this one also lets the caller skip
     * logging.
     */
    public BizStoreException(String messageKey, String eString, 
            Object[] eArray, boolean logMsg, long longid) {
        this.errorEventID = longid;
        prepMessage(messageKey, eString, eArray, null, BSControl.PRINT_STACK, logMsg);
    }
	
	/**
	 * Every instance reports through the shared BSControl logger and message factory.
	 */
	public SBMLogger getLogger() {
		return BSControl.logger;
	}

	public MessageFactory getMessageFactory() {
		return BSControl.msgFactory;
	}

	/**
	 * Return the error event id
	 * 
	 * @return errorEventID
	 */
	public long getErrorEventID() {
		return errorEventID;
	}
}
