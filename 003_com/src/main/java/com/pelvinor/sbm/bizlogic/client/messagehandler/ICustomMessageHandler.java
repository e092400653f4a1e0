/*
 * Declares one execute callback that receives a JMS message, along with shared string constants,
 * one of which names the CreateWorkflowInstance message kind.
 */
package com.pelvinor.sbm.bizlogic.client.messagehandler;

import javax.jms.Message;

public interface ICustomMessageHandler {
	public static String CREATE_WORKFLOW_INSTANCE_MESSAGE_NAME = "CreateWorkflowInstance";

	public static String MESSAGE_NAME = "messageName";

	public static String TEMPLATE_NAME = "appName";

	public static String PRIORITY = "priority";

	public static String ALIAS = "alias";

	public static String CREATOR = "creator";

	public static String DATASLOTS = "dataslots";

	/**
	 * No return value or checked exception is declared, so results and failures stay within each
	 * implementation.
	 */
	public void execute(Message message);
}
