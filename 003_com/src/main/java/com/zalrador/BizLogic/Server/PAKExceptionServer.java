/*
 * Turns error conditions into a PAKException; every public method throws it and none returns
 * normally. The message-ID variants resolve the message text, with its arguments, along with
 * severity and action through BLControl.msgFactory. The exception variants copy ID, message,
 * severity and action from a BizLogicException or BizLogicClientException. Any other exception
 * contributes only its message.
 */
package com.zalrador.BizLogic.Server;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

public class PAKExceptionServer {

	// public methods
	public static void throwPAKException(String msgID) {
		prepMessage(msgID, (Object[]) null, (Exception) null);
	}

	/**
	 * A null arg becomes a null argument array rather than a one-element array holding null.
	 */
	public static void throwPAKException(String msgID, Object arg) {
		Object[] args = null;

		if (arg != null) {
			args = new Object[] { arg };
		}

		prepMessage(msgID, args, (Exception) null);
	}

	public static void throwPAKException(String msgID, Object[] args) {
		prepMessage(msgID, args, (Exception) null);
	}

	public static void throwPAKException(String msgID, Object[] args, Exception e) {
		prepMessage(msgID, args, e);
	}

	public static void throwPAKException(BizLogicException e) {
		throw new PAKException(e.getMessageID(), e.getMessage(), e.getSeverity(), e.getAction());
	}

	public static void throwPAKException(BizLogicClientException e) {
		throw new PAKException(e.getMessageID(), e.getMessage(), e.getSeverity(), e.getAction());
	}

	/**
	 * A null exception still throws, with a fixed message and a null ID, severity and action.
	 */
	public static void throwPAKException(Exception e) {
		if (e == null) {
			throw new PAKException(null, "Received <NULL> exception", null, null);
		}

		// check for the type of exception
		String msgID = null;
		String message = null;
		String severity = null;
		String action = null;

		if (e instanceof BizLogicException) {
			msgID = ((BizLogicException) e).getMessageID();
			message = ((BizLogicException) e).getMessage();
			severity = ((BizLogicException) e).getSeverity();
			action = ((BizLogicException) e).getAction();
		} else if (e instanceof BizLogicClientException) {
			msgID = ((BizLogicClientException) e).getMessageID();
			message = ((BizLogicClientException) e).getMessage();
			severity = ((BizLogicClientException) e).getSeverity();
			action = ((BizLogicClientException) e).getAction();
		} else {
			message = e.getMessage();
		}

		throw new PAKException(msgID, message, severity, action);
	}

	// private methods
	private static void prepMessage(String msgID, Object[] args, Exception e) {
		throw new PAKException(msgID, lookupMessage(msgID, args), lookupSeverity(msgID),
				lookupAction(msgID));
	}

	private static String lookupMessage(String msgID, Object[] args) {
		return BLControl.msgFactory.lookup(msgID, args);
	}

	private static String lookupSeverity(String messageKey) {
		return BLControl.msgFactory.lookupSeverity(messageKey);
	}

	private static String lookupAction(String messageKey) {
		return BLControl.msgFactory.lookupAction(messageKey);
	}
}
