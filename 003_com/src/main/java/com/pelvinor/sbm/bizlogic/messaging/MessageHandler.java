/*
 * Contract for a message handler: init, setContext, execute on a list of messages, destroy; the
 * interface itself enforces no call order.
 */
package com.pelvinor.sbm.bizlogic.messaging;

import com.pelvinor.sbm.bizlogic.util.ProcessContext;

import java.util.HashMap;
import java.util.List;

public interface MessageHandler {
	public void init();

	public void setContext(ProcessContext context);

	public HashMap execute(List messages);

	public void destroy();

	public HashMap getMessagesToDiscard();
 }
