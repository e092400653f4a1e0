package com.pelvinor.sbm.bizlogic.server.svo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class provides a specific access to Message subscriptions in a workstep.
 */
public class MessageSubscriptionList implements Serializable {
	static final long serialVersionUID = -4124275418259278461L;
	private final String ptName;
	private final String wsName;
	private boolean waitForAll;
	private String handler;
	/**
	 * Insertion order is kept and defines the positions in getMessageOrderingBySubscription.
	 * Duplicate names are not rejected.
	 */
	private final List subscribedMsgList = new ArrayList();

	public MessageSubscriptionList(String ptName, String wsName) {
		this.ptName = ptName;
		this.wsName = wsName;
	}

	public void setWaitForAllMessages(boolean flag) {
		waitForAll = flag;
	}

	public void setMessageHandler(String messageHandler) {
		handler = messageHandler;
	}

	public void addSubscribedMessage(MessageSubscription msgSubscr) {
		subscribedMsgList.add(msgSubscr);
	}

	public String getProcessTemplateName() {
		return ptName;
	}

	public String getWorkstepName() {
		return wsName;
	}

	/**
	 * Tells if the workstep will wait for all the messages to be received or
	 * will start as soon as the first message is received
	 * 
	 * @return <code>true</code> if all messages are expected,
	 *         <code>false</code> if only one message will arrive
	 */
	public boolean isWaitForAllMessages() {
		return waitForAll;
	}

	/**
	 * Gets the message handler defined for this workstep
	 * 
	 * @return the message handler
	 */
	public String getHandler() {
		return handler;
	}

	/**
	 * Gets the list of all subscribed messages
	 * 
	 * @return list of <code>MessageSubscription</code>
	 */
	public List getSubscribedMessages() {
		// Returns the list field itself, so changes made by the caller show up in this object.
		return subscribedMsgList;
	}

	/**
	 * Gets the list of message names subscribed by this workstep
	 * 
	 * @return list of message names
	 */
	public List getMessageNames() {
		List messageNames = new ArrayList();
		for (int ix = 0; ix < subscribedMsgList.size(); ix++) {
			MessageSubscription msgSubscr = (MessageSubscription) subscribedMsgList
					.get(ix);
			String messageName = msgSubscr.getMessageName();
			messageNames.add(messageName);
		}
		return messageNames;
	}

	/**
	 * Gets the message names subscribed by this workstep. The
	 * integer-valued position determine the ordered arrival of these messages
	 * at the subscribing workstep. Eg:- M1:1, M2:2, M3:3.......
	 * 
	 * @return map of message name to its position
	 */
	public Map<String, Integer> getMessageOrderingBySubscription() {
		// Positions are 1-based list indexes: M1, M2, M3 in that order give M1=1, M2=2, M3=3. If a
		// name is subscribed twice, its later position wins.
		Map<String, Integer> messageOrdering = new HashMap<String, Integer>();
		for (int ix = 0; ix < subscribedMsgList.size(); ix++) {
			MessageSubscription msgSubscr = (MessageSubscription) subscribedMsgList
					.get(ix);
			String messageName = msgSubscr.getMessageName();
			messageOrdering.put(messageName, ix + 1);
		}
		return messageOrdering;
	}

	/**
	 * Gets the subscribed message for the specified name
	 * 
	 * @param messageName
	 * @return the <code>MessageSubscription</code> for the specified name, else
	 *         null if no message has been subscribed with that name.
	 */
	public MessageSubscription getSubscribedMessage(String messageName) {
		// Returns the first match in list order. A null name never matches, so it returns null.
		for (int ix = 0; ix < subscribedMsgList.size(); ix++) {
			MessageSubscription msgSubscr = (MessageSubscription) subscribedMsgList
					.get(ix);
			if (msgSubscr.getMessageName().equals(messageName))
				return msgSubscr;
		}
		return null;
	}

	/**
	 * Tells if there are any messages subscribed at this workstep
	 * 
	 * @return <code>true</code> if messages are subscribed,<code>false</code>
	 *         if none of the subscribed messages is being currently waited for.
	 */
	public boolean isSubscribedToAnyMessage() {
		return !subscribedMsgList.isEmpty();
	}

	/**
	 * Gets the expected message count for a particular message for this workstep
	 * 
	 * @param messageName
	 * @return 1 if only one message corresponding to this name is being
	 *         currently waited, n if there are multiple messages corresponding
	 *         to the same name are being currently waited for. 0 if the name
	 *         passed is invalid or no corresponding message is being waited for
	 */
	public int getMessageCount(String messageName) {
		// Uses the first subscription with this name; 0 when none matches.
		for (int ix = 0; ix < subscribedMsgList.size(); ix++) {
			MessageSubscription msgSubscr = (MessageSubscription) subscribedMsgList
					.get(ix);
			if (msgSubscr.getMessageName().equals(messageName))
				return msgSubscr.getMessageCount();
		}
		return 0;
	}

	/**
	 * Tell if this workstep is expecting the passed message
	 * 
	 * @param messageName :
	 *            message name
	 * @return true if this workstep is currently waiting for the specified
	 *         message, false otherwise. If <code>null</code> or empty string is
	 *         passed, it tests the condition to see if this workstep is
	 *         subscribed to any message. It returns <code>true</code> if no
	 *         messages are subscribed, <code>false</code> if any are subscribed
	 */
	public boolean isSubscribedToMessage(String messageName) {
		// A null or blank name inverts the question: the result is true only when nothing is
		// subscribed.
		if (messageName == null || messageName.trim().length() == 0) {
			// No message name passed, so we want to test for no subscriptions
			if (!isSubscribedToAnyMessage())
				return true;
			else
				return false;
		} else {
			// Names are compared exactly, with no trimming or case folding.
			for (int ix = 0; ix < subscribedMsgList.size(); ix++) {
				MessageSubscription msgSubscr = (MessageSubscription) subscribedMsgList
						.get(ix);
				if (msgSubscr.getMessageName().equals(messageName))
					return true;
			}
			return false;
		}
	}

	public HashMap getAllMessageMapping() {
		// Merges every subscription's slot mapping. When two messages copy from the same property,
		// the later subscription's target wins.
		HashMap allMsgMappings = new HashMap();
		for (Object obj : subscribedMsgList) {
			MessageSubscription msgSubscr = (MessageSubscription) obj;
			HashMap msgMap = msgSubscr.getSlotMapping();
			allMsgMappings.putAll(msgMap);
		}
		return allMsgMappings;
	}
}
