/*
 * Handles the CreateInstance message by starting a new instance of the process template named in
 * the message's appName property. execute reads only the first message in the list and resolves
 * the template. It then checks that the template instantiates on this message, collects optional
 * priority and alias attributes plus data slot values taken from the payload, and creates the
 * instance in the server session. Rejections do not throw; they set the discard flag and a reason
 * in instance fields, which getMessagesToDiscard reports afterwards. Those fields are shared state
 * and are reset at the start of each execute call.
 */
package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import com.pelvinor.sbm.bizlogic.messaging.BLMessageException;
import com.pelvinor.sbm.bizlogic.messaging.MessageHandler;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessInstance;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.svo.MessageProperty;
import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.util.Formatter;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public final class CreateInstanceHandler implements MessageHandler {

	private static String CREATE_INSTANCE_MESSAGE_NAME = "CreateInstance";
	private static String TEMPLATE_NAME = "appName";
	private static String PRIORITY = "priority";
	private static String ALIAS = "alias";
	private static String DATASLOTS = "dataslots";
	
	private static String ERROR_INVALID_PT = 
		"The message <%s> carries the application name as <%s>. This application does not exist";

	private static String ERROR_INVALID_SUBSCRIPTION = 
		"The message <%s> carries the application name as <%s>. The " +
		"start workstep of this application does not subscribe to the <" + 
		CREATE_INSTANCE_MESSAGE_NAME + "> message";

	private static String ERROR_INVALID_MSGNAME = 
		"The message name is invalid. It should be " + 
		CREATE_INSTANCE_MESSAGE_NAME;

	private BizMessage message = null;
	private boolean discard = false;
	private String reason = null;
	
	@Override
	public void init() {
		// There is nothing to initialize
	}

	public void setContext(ProcessContext context) {
		// Do nothing now
	}

	@Override
	public HashMap execute(List bizMessage) {
		// Only the first element is processed; the discard state from any earlier call is cleared
		// before the checks run.
		message = (BizMessage) bizMessage.get(0);
		discard = false;
		reason = null;

		// A blank name sets discard and a reason here, but execution goes on and the later checks
		// may overwrite that reason.
		String msgName = getMessageName();
		String ptName = message.getProperty(TEMPLATE_NAME);
	
		WFProcess pt = getProcess(msgName, ptName);
		if (pt == null) {
			discard = true; // discard the message
			reason = getReason(ERROR_INVALID_PT, msgName, ptName);
			return null;
		}

		// From here on the template's own name is used in place of the value carried by the
		// message.
		ptName = pt.getName();
		if ( ! pt.isInstantiateOnMessage(msgName) ) {
			discard = true; // discard the message
			reason = getReason(ERROR_INVALID_SUBSCRIPTION, msgName, ptName);
			return null;
		}
		
		HashMap attrs = getAttributes(ptName);
		HashMap dsValues = null;
		// Any failure while reading or converting data slots discards the message, with the
		// exception text as the reason.
		try {
			dsValues = getDSValues(pt);
		} catch (Throwable th) {
			discard = true; // discard the message
			reason = th.getMessage();
			return null;
		}

		Session session = BLControl.getServerSession();
		WFProcessInstance.self().createInstance(session, attrs, dsValues, true);
		return null; // Nothing to be returned
	}

	private String getMessageName() {
		String name = message.getMessageName();
		if (name == null || name.trim().length() == 0) {
			discard = true;
			reason = getReason(ERROR_INVALID_MSGNAME);
		} 
		
		return name;
	}

	private WFProcess getProcess(String msgName, String ptName)  {
		WFProcess pt = null;
	
		// If a template exists under this name it is used; otherwise the active template of that
		// name is looked up, which may give null.
		if ( ProcessControl.isProcessTemplateExist(ptName) )
				pt = ProcessControl.getProcessTemplate(ptName);
		else
			pt = ProcessControl.getActiveProcessTemplate(ptName);

		return pt;
	}
	
	/**
	 * Priority and alias are optional: a missing or blank value is skipped, and a
	 * BLMessageException while reading one is ignored so it does not stop creation. The map is
	 * then passed through validateAttributesForCreateInstance, and whatever map that returns is
	 * used.
	 */
	private HashMap getAttributes(String ptName) {
		HashMap attrs = new HashMap();
		
		String priority = null;
		try {
			priority = message.getProperty(PRIORITY);
			if (priority != null && priority.trim().length() != 0)
				attrs.put(BLConstants.single().PRIORITY, priority);
		} catch (BLMessageException e) {}

		String prefix = null;
		try {
			prefix = message.getProperty(ALIAS);
			if (prefix != null && prefix.trim().length() != 0)
				attrs.put(BLConstants.single().PROCESSINSTANCENAME, prefix);
		} catch (BLMessageException e) {}
		
		attrs = WFProcessInstance.self().validateAttributesForCreateInstance(
				ptName, attrs);
		
		return attrs;
	}
	
	/**
	 * Returns null when the start workstep has no output slots or the message has no dataslots
	 * property. Only slots that are outputs of the start workstep are kept: outputs {a, b} and
	 * message slots {b, c} give {b}. The string values are then converted to Java values for the
	 * template.
	 */
	public HashMap getDSValues(WFProcess pt) throws Exception {
		WFWorkstep startWS  = pt.getInitialWorkstep();
		String	outputSlotNames[] = startWS.getOutputSlotsKeys();
		if (outputSlotNames == null || outputSlotNames.length == 0)
			return null;
		
		HashMap dsValueFromMessage = getDSValuesFromMessage();
		if (dsValueFromMessage == null)
			return null;

		HashMap dsValues = new HashMap();
		for ( int ix = 0; ix < outputSlotNames.length; ix++) {
			String	outputDS = outputSlotNames[ix];
			if (dsValueFromMessage.containsKey(outputDS)) {
				dsValues.put(outputDS, dsValueFromMessage.get(outputDS));
			}
		}
		
		// Finally, convert the string values to the java values
		HashMap dsWithObjectValues = WFProcess.convertStringToObjectValue(pt, dsValues);
		return dsWithObjectValues;
	}
	
	private HashMap getDSValuesFromMessage() throws Exception {
		MessageDescriptor msgDescr = message.getMessageDescriptor();
		MessageProperty msgProp = msgDescr.getProperty(DATASLOTS);
		if (msgProp == null)
			return null; // No dataslots
		
		String payload = message.getPayload();
		Document doc = XMLUtil.getDocument(payload, false);
		// Each list entry is taken as the XML text of one data slot element and is parsed on its
		// own.
		List dataslots = XPathUtil.evaluateToList(doc, 
				msgProp.getXPath(), msgDescr.getNamespaces());
		
		HashMap dsValueFromMessage = new HashMap();
		for (int ix = 0; ix < dataslots.size(); ix++)  {
			String oneDSxml = (String) dataslots.get(ix);
			Document oneDSdoc = XMLUtil.getDocument(oneDSxml, false);
			Element dsElement = oneDSdoc.getDocumentElement();
			// The name attribute is the key and the element text the value, so an element with
			// name amount and text 12 maps "amount" to "12". A repeated name keeps the last value,
			// and a missing attribute gives the DOM's empty string.
			String dsName = dsElement.getAttribute("name");
			String dsValue = DOMParser.getText(dsElement);
			dsValueFromMessage.put(dsName, dsValue);
		}

		return dsValueFromMessage;
	}
	
	@Override
	public void destroy() {
		// Nothing to do now
	}
	
	/**
	 * Returns a one-entry map from the current message to its reason, or null when execute did not
	 * discard it.
	 */
	public HashMap getMessagesToDiscard() {
		if (discard) {
			HashMap discardMessages = new HashMap();
			discardMessages.put (message, reason);
			return discardMessages;
		}
		else
			return null;
	}
	
	/**
	 * Uses String.format syntax; ERROR_INVALID_PT with CreateInstance and Billing gives "The
	 * message <CreateInstance> carries the application name as <Billing>. This application does
	 * not exist".
	 */
	private String getReason(String reasonFormat, Object... arguments) {
		StringBuilder sb = new StringBuilder(100);
		Formatter formatter = new Formatter(sb);
		
		formatter.format(reasonFormat, arguments);
		return sb.toString();
	}
}
