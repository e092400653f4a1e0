package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MessageListener;
import javax.naming.NamingException;

/**
 * Base class for message-driven beans, providing reply and logging helpers.
 */
public abstract class MDBAdapter implements MessageDrivenBean, MessageListener {
	protected MessageDrivenContext mdc = null;

	public void setMessageDrivenContext(MessageDrivenContext mdc) {
		this.mdc = mdc;
	}

	public void ejbCreate() {
	} // ejbCreate

	public void ejbRemove() {
	} // ejbRemove

	// Return the acknowledge message to the sender via ReplyTo field
	protected void acknowledge(Destination dest, Object msg, int msgType, HashMap selectors) throws JMSException,
			NamingException {

		// A message with no reply destination is only logged; nothing is sent and no exception is
		// thrown.
		if (dest == null) {
			log("MDBAdapter.acknowledge: Destination does not exist. ");
			return;
		} // end if

		log("MDBAdapter.acknowledge: Replying to " + dest);
		BLJMSService.self().sendMessage(dest, msg, msgType, selectors);
		log("MDBAdapter.acknowledge: Reply sent.");

	} // end acknowledge()

	private final void log(String msg) {
		log(BLControl.logger, msg);
	}

	private final void log(String msg, Throwable e) {
		log(BLControl.logger, msg, e);
	}

	/**
	 * Falls back to LoggerUtil.logSOP when no logger is set, so output is still produced.
	 */
	protected final void log(SBMLogger logger, String msg) {
		if (logger != null) {
			logger.info(msg);
		} else {
			LoggerUtil.logSOP(msg);
		}//end if
	} // end log(type, msg)

	/**
	 * Without a logger, only the exception's message is printed, not its stack trace.
	 */
	protected final void log(SBMLogger logger, String msg, Throwable e) {
		if (logger != null) {
			logger.error(msg, e);
		} else {
			LoggerUtil.logSOP(msg);
			if( e != null ) {
  			LoggerUtil.logSOP(e.getMessage());
			}//end if
		} //end if
	} // end log

	// Util method used to print information about the message received at the
	// MDB.
	protected final void logMessageInfo(SBMLogger logger, String mdbName, String msgType, String operation) {
		// Produces text such as "X: MessageType:T Operation:O".
		StringBuilder logMsg = new StringBuilder();
		logMsg.append(mdbName + ":");
		logMsg.append(" MessageType:").append(msgType);
		logMsg.append(" Operation:").append(operation);
		log(logger, logMsg.toString());
	}//end fun
}
