/*
 * Holds string constants for publishing an alert: a message name, a handler name, and keys for
 * alert text, severity, recipient, application, process instance and workstep.
 */
package com.pelvinor.sbm.bizlogic.client.messagehandler.util;

public class HandlerConstant {
	public static final String PUBLISH_ALERT_MESSAGE_NAME = "PUBLISH_ALERT";
	public static final String ALERT_NAME = "ALERT_NAME";
	public static final String APPLICATION_NAME = "APPLICATION_NAME";
	public static final String DATAFIELD_VALUE = "DATAFIELD_VALUE";
	/**
	 * Unlike the other values here, this one is in mixed case.
	 */
	public static final String ALERTHANDLER_NAME = "AlertHandler";
	public static final String PROCESS_INSTANCE_ID = "PROCESS_INSTANCE_ID";
	public static final String WORKSTEP_ID = "WORKSTEP_ID";
	public static final String ALERT_MESSAGE = "ALERT_MESSAGE";
	public static final String ALERT_SEVERITY = "ALERT_SEVERITY";
	public static final String ALERT_RECIPIENT = "ALERT_RECIPIENT";
}
