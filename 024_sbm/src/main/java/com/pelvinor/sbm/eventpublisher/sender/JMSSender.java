/*
 * Sends one event to every channel that EventChannelCache lists for it. The payload is either the
 * whole CommonEvent or only its context, depending on the configured event type. For each channel,
 * setHeaderProperties first rebuilds the shared msgHdrProps map, then the SBMUtil JMS service
 * receives the headers, the payload and the event's filter properties. A send failure is reported
 * through EPErrorHandler and ends the loop.
 */
package com.pelvinor.sbm.eventpublisher.sender;

import com.pelvinor.sbm.eventpublisher.util.EPConstants;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPErrorHandler;
import com.pelvinor.sbm.eventpublisher.util.EPException;
import com.pelvinor.sbm.eventreader.Sender;
import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.HashMap;
import java.util.Vector;

public class JMSSender implements Sender {
	
	/**
	 * Reused for every channel and cleared before each send, so it holds only the headers of the
	 * channel being sent to.
	 */
	private HashMap msgHdrProps = new HashMap();

	@Override
	public void publish(CommonEvent commonEvent) throws EPException {
		// get the list of all interested Business Links for the event
		Vector bLinkList = EventChannelCache.getListForEvent(commonEvent);

		// With no channels the event is dropped without any debug log.
		if (bLinkList == null || bLinkList.isEmpty()) {
			return;
		}

		HashMap eventProps = (HashMap) commonEvent.getFilterProperties();

		if (EPControl.util.DEBUG_ENGINE) {
			EPControl.logger.debugKey("Publisher_MSG_012",
					new Object[] { new Integer(bLinkList.size()) });
		}

		// deciding simple / complex type of events
		Object eventObj = null;

		// COMMON_EVENT is 1 and EVENT_CONTEXT is 2; any other configured value leaves eventObj
		// null, and null is sent.
		if (EPControl.util.eventType == EPConstants.self().COMMON_EVENT) {
			// Common Event
			eventObj = commonEvent;
		} else if (EPControl.util.eventType == EPConstants.self().EVENT_CONTEXT) {
			// Event Context
			eventObj = commonEvent.getContext();
		}

		// iterate through each channel
		for (int j = 0; j < bLinkList.size(); j++) {
			// The queue and topic branches below make the same sendMessage call; the destination
			// type only chooses the log key.
			EventChannel blEvtList = (EventChannel) bLinkList.elementAt(j);

			// set message headers
			setHeaderProperties(blEvtList);

			// start event propagation
			if (blEvtList.getDestinationType()
					.equalsIgnoreCase(EventChannel.QUEUE)) {
				// case : QUEUE
				if (EPControl.util.PRINT_EVENT) {
					EPControl.logger.debugKey("Publisher_MSG_504",
							new Object[] { blEvtList.getDestinationName() });
				}
				try {
					SBMUtil.self().getBMJMSService().sendMessage(msgHdrProps,
							eventObj, 4, eventProps);
				} catch (Exception e) {
					EPErrorHandler
							.throwEx(
									"Publisher_MSG_1510",
									"JMSSender.publish()",
									new Object[] { blEvtList.getDestinationName() },
									e);
					// If throwEx returns, this still skips the remaining channels and the closing
					// debug logs.
					return;
				}
			} else if (blEvtList.getDestinationType().equalsIgnoreCase(
					EventChannel.TOPIC)) {
				// case : TOPIC
				if (EPControl.util.PRINT_EVENT) {
					EPControl.logger.debugKey("Publisher_MSG_509",
							new Object[] { blEvtList.getDestinationName() });
				}
				try {
					SBMUtil.self().getBMJMSService().sendMessage(msgHdrProps,
							eventObj, 4, eventProps);
				} catch (Exception e) {
					EPErrorHandler
							.throwEx(
									"Publisher_MSG_1510",
									"JMSSender.publish()",
									new Object[] { blEvtList.getDestinationName() },
									e);
					return;
				}
			}
		}
		if (EPControl.util.PRINT_EVENT) {
			EPControl.logger.debug(commonEvent.getEventID() + ":"
					+ commonEvent.toLogFormat() + "\n");
		}
		if (EPControl.util.DEBUG_ENGINE)
			EPControl.logger.debugKey("Publisher_MSG_013");
	}

	/**
	 * The channel's properties are copied first, so their own "passwd" entry is overwritten; a
	 * null password is stored as "".
	 */
	private void setHeaderProperties(EventChannel bLink) throws EPException {
		msgHdrProps.clear();
		msgHdrProps.putAll(bLink.getProperties());
		try {
			if (bLink.getPassword() == null) {
				msgHdrProps.put("passwd", "");
			} else {
				msgHdrProps.put("passwd", bLink.getPassword());
			}
		} catch (Exception e) {
			EPErrorHandler.throwEx("Publisher_MSG_1532",
					"JMSSender.publish()", new Object[] { e.getMessage() }, e);
		}

	}
}
