package com.pelvinor.ejb.bizpulse.jms;

/**
 * Basic Exception class for BP JMS Listener.
 * 
 */
public class BPJMSListenerException extends Exception {
    /**
     * public Constructor representing exception with specified message.
     * @param msg 
     */
	public BPJMSListenerException(String msg) {
		// Carries only a message. No underlying cause is attached.
		super(msg);
	}
}
