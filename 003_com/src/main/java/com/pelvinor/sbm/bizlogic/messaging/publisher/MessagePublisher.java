/*
 * Base for message publishers, holding a context map that is set once and read by the accessors:
 * channel, message descriptor, mapping list, mapped dataslot values, logger and debug flag.
 * Process details come from the ProcessContext stored in that map. createPayload parses the
 * descriptor's XML template and writes each payload-targeted mapping's value at its XPath.
 * getHeaderProperties combines fixed sender headers with the header-targeted mappings. Both
 * resolve COPY_FROM through getValue, where a leading "@" marks a dataslot name. Subclasses supply
 * init, destroy, createMessage and publish.
 */
package com.pelvinor.sbm.bizlogic.messaging.publisher;

import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.svo.MessageProperty;
import com.pelvinor.sbm.messaging.util.MessagingUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;

/**
 * Handles publishing of message. This class is abstract.
 */
public abstract class MessagePublisher {
	/**
	 * Context required for publish: process context, channel, message
	 * descriptor, message mapping, mapped dataslot values, logger and
	 * debug flag.
	 */
	protected HashMap<String, Object> context = null;
	/**
	 * Cached from the "ProcessContext" entry when the context is set, so the process accessors
	 * below depend on setContext having run.
	 */
	private transient ProcessContext processContext = null;

	/**
	 * Only the first call takes effect and later calls are ignored, so a publisher cannot be
	 * rebound to another context. A null map on the first call fails with a NullPointerException
	 * at the get.
	 */
	public final void setContext(HashMap newContext) {
		if (context != null) {
			return;
		}
		context = newContext;
		processContext = (ProcessContext) newContext.get("ProcessContext");
	}

	public final Channel getChannel() {
		return (Channel) context.get("CHANNEL");
	}

	public final MessageDescriptor getMessageDescriptor() {
		return (MessageDescriptor) context.get("MESSAGE_DESCRIPTOR");
	}

	public final List<HashMap<String, String>> getMessageMapping() {
		return (List<HashMap<String, String>>)
		context.get("MESSAGE_MAPPING");
	}

	public final HashMap getDSValuesMappedToMessage() {
		return (HashMap) context.get("MESSAGE_MAPPED_DS_VALUES");
	}

	/**
	 * Fills up the template message with mapped values.
	 * @return Object to be sent.
	 */
	public final String createPayload()  {
		MessageDescriptor msgDescr = getMessageDescriptor();
		String templateContent = msgDescr.getTemplateContent();
		List<HashMap<String, String>> messageMapping = getMessageMapping();
		Document templateDoc = null;

		try {
			templateDoc = XMLUtil.getDocument(templateContent, false);
		} catch (Throwable th) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3604",
					"MessagePublisher.createPayload",
					new Object[] {templateContent,
					getWorkStepName(),
					getProcessInstanceName()}, th);
		}
		
		// Mappings whose COPY_TO is not a payload property are left to getHeaderProperties.
		for (int ix = 0; ix < messageMapping.size(); ix++) {
			HashMap<String, String> oneMapping = messageMapping.get(ix);
			String copyTo = oneMapping.get("COPY_TO");
			if (!msgDescr.isPayloadProperty(copyTo)) {
				continue;
			}

			MessageProperty msgProp = msgDescr.getPayloadProperty(copyTo);
			// isPayloadProperty accepted the name, but no property object was found for it; this
			// is reported as an error instead of failing later on a null XPath.
			if (msgProp == null) {
				throw MsgErrorHandler.createEx("BizLogic_ERR_3617",
							"MessagePublisher.createPayload",
							new Object[] {copyTo, msgDescr.getMessageName(),
							getWorkStepName(), getProcessInstanceName()});
			}
			String xpath = msgProp.getXPath();

			String valueToFill = null;
			try {
				String copyFrom = oneMapping.get("COPY_FROM");
				Object value = getValue(copyFrom);
				// A null value, or the text <NULL> in any letter case, skips the mapping and
				// leaves the template node as it was.
				if (value == null
						|| "<NULL>".trim().equalsIgnoreCase(value.toString())) {
					continue;
				}
				
				valueToFill = value.toString();

				//
				// base64 encode XMLDS if xpath ends with text()
				//
				if (isXMLDS(copyFrom) && xpath.endsWith("text()")) {
					valueToFill = MessagingUtil.encodeString(valueToFill, "base64");
				}
				templateDoc = XPathUtil.setNodeValue(
												templateDoc,
												xpath,
												valueToFill,
												msgDescr.getNamespaces(),
												XPathConstants.NODESET);
			} catch (Throwable th) {
				// Any failure in the lookup, encoding or XPath update is wrapped together with the
				// value and XPath involved; valueToFill is still null if the failure came before
				// it was set.
				throw MsgErrorHandler.createEx("BizLogic_ERR_4520",
										"MessagePublisher.createPayload",
										new Object[] {valueToFill,
										xpath,
										msgDescr.getMessageName(), 
										getWorkStepName(), getProcessInstanceName()}, th);
			}
		}

		try {
			// The filled DOM is serialized back to a string, which becomes the message payload.
			String filledTemplate = XMLUtil.convertDOMToString(templateDoc, null);
			if (isDebug()) {
				getLogger().debugKey("BizLogic_ERR_3137",
						"MessagePublisher.createPayload",
						new Object[] {getWorkStepName(),
						getProcessInstanceName(),
						msgDescr.getMessageName(), filledTemplate});
			}
			return filledTemplate;
		} catch (Throwable th) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_4521",
									"MessagePublisher.createPayload",
									new Object[] {msgDescr.getMessageName(),
									getWorkStepName(), getProcessInstanceName()}, th);
		}
	}

/**
 *
 * Checks that the specified Data Slot's value will be XML.
 * <BR> This method is used for checking text() only node & assigning Encoding.
 *
 */
	private boolean isXMLDS(String dsName) {
		// System dataslots are never treated as XML here. Other names lose their first character
		// before the type lookup, so "@order" checks the type stored for "order".
		if (!BLUtil.self().isSystemDataSlot(dsName)) {
			dsName = dsName.substring(1);
			ProcessContext processContext = (ProcessContext)
			context.get("ProcessContext");
			Map dsTypes = processContext.getDataslotTypes();
			String type = (String) dsTypes.get(dsName);
			return BLConstants.single().XML.equals(type);
		}
		return false;
	}

	/**
	 * Extracts the header portion of the JMS message.
	 */
	public final HashMap<String, Object> getHeaderProperties() {
		// The fixed sender headers are put first; if a header mapping targets one of these names,
		// its value replaces the fixed one.
		HashMap<String, Object> headerProps = new HashMap<String, Object>();
		String msgName = getMessageDescriptor().getMessageName();

		/*
		 * Mandatory headers
		 */
		headerProps.put("MessageName", msgName);
		headerProps.put("SenderAppName", getApplicationName());
		headerProps.put("SenderTemplateName", getProcessTemplateName());
		headerProps.put("SenderInstanceId", getProcessInstanceID());
		headerProps.put("SenderTaskName", getWorkStepName());

		String copyFrom = null;
		String copyTo = null;
		MessageDescriptor msgDescr = getMessageDescriptor();
		List<HashMap<String, String>> messageMapping = getMessageMapping();

		//
		// Populate header properties
		//
		for (int ix = 0; ix < messageMapping.size(); ix++) {
			HashMap<String, String> oneMapping = messageMapping.get(ix);
			copyTo = oneMapping.get("COPY_TO");
			if (!msgDescr.isHeaderProperty(copyTo)) {
				continue;
			}
			copyFrom = oneMapping.get("COPY_FROM");
			// A dataslot with no mapped value puts null under its header name, which createMessage
			// in the JMS subclass rejects for SenderCorrelationId.
			headerProps.put(copyTo, getValue(copyFrom));
		}
		if (isDebug()) {
			getLogger().debugKey("BizLogic_ERR_3140",
					"MessagePublisher.getHeaderProperties",
					new Object[] {getWorkStepName(),
					getProcessInstanceName(),
					msgDescr.getMessageName(), headerProps});
		}
		return headerProps;
	}

	/**
	 * Returns the value from the dataslot identified by the name, or the
	 * name itself if it does not identify a dataslot.
	 * @param copyFrom - DS name or literal value.
	 * @return Value in the DS, or the literal value.
	 */
	public final Object getValue(String copyFrom) {
		// System dataslot names are looked up whole, while other dataslot names drop the leading
		// "@". For example, "@amount" reads the key "amount", and "ABC" is returned unchanged as a
		// literal.
		if (isDataslot(copyFrom)) {
			String dsName = copyFrom;
			if (!BLUtil.self().isSystemDataSlot(copyFrom)) {
				dsName = copyFrom.substring(1);
			}
			return getDSValuesMappedToMessage().get(dsName);
		} 
		return copyFrom;
	}

	public final long getProcessTemplateID() {
		// Unboxing means a missing PROCESSTEMPLATEID entry throws a NullPointerException rather
		// than returning zero.
		return (Long) context.get("PROCESSTEMPLATEID");
	}

	public final String getApplicationName() {
		return (String) context.get("APPLICATIONNAME");
	}

	public final String getProcessTemplateName() {
		return processContext.getProcessTemplateName();
	}

	public final long getProcessInstanceID() {
		return processContext.getProcessInstanceID();
	}

	public final String getProcessInstanceName() {
		return processContext.getProcessInstanceName();
	}

	public final String getWorkStepName() {
		return processContext.getWorkstepName();
	}

	public final long getWorkstepID() {
		return processContext.getWorkstepID();
	}

	public final Map getInputSlots() {
		return processContext.getInputSlots();
	}

	public final Map getMappedInputDataslots() {
		return processContext.getMappedInputDataslots();
	}

	public final Map getMappedOutputDataslots() {
		return processContext.getMappedOutputDataslots();
	}

	public final Map getDataslotTypes() {
		return processContext.getDataslotTypes();
	}

	public final SBMLogger getLogger() {
		return (SBMLogger) context.get("LOGGER");
	}

	public final boolean isDebug() {
		// The DEBUG entry must be present; unboxing a missing value throws a NullPointerException.
		return (Boolean) context.get("DEBUG");
	}

	public static final boolean isDataslot(String name) {
		// A null name counts as a literal, not a dataslot.
		return (name != null && name.startsWith("@")) ?
			   true:false;
	}

	public abstract void init();
	public abstract void destroy();

	/**
	 * 
	 * @return Object to be published.
	 */
	public abstract Object createMessage() throws Exception;

	/**
	 * Publish the message onto suitable channel.
	 */
	public abstract HashMap publish(Object message) throws Exception;
}
