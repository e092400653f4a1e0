package com.pelvinor.sbm.bizlogic.server.svo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * This class provides a specific access to Message node subscribed in a
 * workstep
 */
public class MessageSubscription implements Serializable {

	static final long serialVersionUID = -3309381534652912014L;
	/**
	 * The name is fixed at construction. Lookups in MessageSubscriptionList call equals on it, so
	 * it must not be null.
	 */
	private final String msgName;
	private int msgCount;
	private String corrlName;
	private List corrlMapping = new ArrayList();
	private List messageMapping = new ArrayList();

	public MessageSubscription(String messageName) {
		msgName = messageName;
	}

	public void setMessageCount(int count) {
		this.msgCount = count;
	}

	/**
	 * Replaces both values outright; the list passed in is stored as given.
	 */
	public void setCorrelation(String corrlName, List correlationMapping) {
		this.corrlName = corrlName;
		this.corrlMapping = correlationMapping;
	}

	public void setMessageMapping(List messageMapping) {
		this.messageMapping = messageMapping;
	}

	public String getMessageName() {
		return msgName;
	}

	/**
	 * gets the message count
	 * 
	 * @return message count
	 */
	public int getMessageCount() {
		return msgCount;
	}

	/**
	 * A name made only of whitespace counts as no correlation.
	 */
	public boolean hasCorrelation() {
		return corrlName != null && corrlName.trim().length() != 0;
	}

	public String getCorrelationName() {
		return corrlName;
	}

	/**
	 * gets the correlation mapping
	 * 
	 * @return correlation
	 */
	public List getCorrelationMapping() {
		return corrlMapping;
	}

	/**
	 * gets the message mapping
	 * 
	 * @return all the message mappings
	 */
	public List getMessageMapping() {
		return messageMapping;
	}

	/**
	 * gets the slot mapping of slot name to data slot name
	 * 
	 * @return slot name and data slot name mapping.
	 */
	public HashMap getSlotMapping() {
		// Each mapping entry is a map with COPY_FROM and COPY_TO keys, and entries missing either
		// key are skipped. A leading "@" on the target is stripped, so "@amount" becomes "amount",
		// but a lone "@" is kept. A repeated COPY_FROM keeps the later target.
		HashMap mapping = new HashMap();
		Iterator it = messageMapping.iterator();
		while (it.hasNext()) {
			HashMap map = (HashMap) it.next();
			String propName = (String) map.get("COPY_FROM");
			String dsName = (String) map.get("COPY_TO");
			if (propName != null && dsName != null) {
				if (dsName.startsWith("@") && dsName.length() > 1) {
					dsName = dsName.substring(1);
				}
				mapping.put(propName, dsName);
			}
		}
		return mapping;
	}
}
