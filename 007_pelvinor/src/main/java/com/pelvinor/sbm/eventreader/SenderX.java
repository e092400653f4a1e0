package com.pelvinor.sbm.eventreader;

import java.util.List;

/**
 * The interface <code>SenderX</code> is implemented by sender objects that publish a batch of events.
 * <p>
 * When using one or more of the filters (optionally) the filter values must be injected into the sender object in the following format:
 * <p>
 * <code>EVENT_TYPE</code> for the event type
 * <p>
 * <code>EVENT_VALUE</code> for the event value
 * <p>
 * <code>CTX.</code> flag for the context object should start with this value. 
 * This is followed by the context map values. For example: <code>CTX.myKey</code>
 * <p>
 * <code>PT_NAMES</code> the list of process templates to filter
 * <p>
 * <code>WS_NAMES</code> the list of workstep names
 * <p>
 */
public interface SenderX {

	  /**
	   * Delivers one or more events to the destination.
	   * <p>
	   * Depending on the implementation this method can return the event number up to which the events were delivered.
	   * 
	   * @param toEventID the upper bound event ID
	   * @param	events the list of events to publish
	   * @return the event ID published up until as a <code>long</code>
	   */
		public long publish(long toEventID, List events) throws Exception;
}
