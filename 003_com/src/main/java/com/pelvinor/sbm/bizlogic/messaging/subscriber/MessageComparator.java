/*
 * Orders BizMessage objects by the sequence number the supplied map assigns to each message name,
 * so sorting puts lower-numbered names first.
 */
package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import java.util.Comparator;
import java.util.Map;

public class MessageComparator implements Comparator<BizMessage> {

	Map<String, Integer> messageOrdering;

	public MessageComparator(Map<String, Integer> messageToSeqMap) {
		messageOrdering = messageToSeqMap;
	}

	@Override
	public int compare(BizMessage message1, BizMessage message2) {
		String msgName1 = message1.getMessageName();
		// Every compared message name must be a key in the map, or unboxing the null lookup throws
		// NullPointerException.
		int p1 = messageOrdering.get(msgName1).intValue();
		String msgName2 = message2.getMessageName();
		int p2 = messageOrdering.get(msgName2).intValue();

		if (p1 < p2) {
			return -1;
		}

		else if (p1 == p2) {
			return 0;
		}

		else
			return 1;

	}

}
