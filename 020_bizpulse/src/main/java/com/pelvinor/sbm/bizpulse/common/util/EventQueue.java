/*
 * FIFO queue of events whose public methods all synchronize on the instance; count tracks the list
 * size.
 */
package com.pelvinor.sbm.bizpulse.common.util;

import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.LinkedList;

public class EventQueue {
	private LinkedList queue;
	private int count;

	public EventQueue() {
		queue = new LinkedList();
		count = 0;
	}

	synchronized public int getQueueSize() {
		return count;
	}

	synchronized public void appendEvent( BPEvent event ) {
		queue.add( event );
		count++;
	}

	synchronized public BPEvent pullEvent() {
		// Returns null instead of waiting when the queue is empty.
		if ( count == 0 ) return null;

		BPEvent event = (BPEvent)queue.removeFirst();
		count--;

		return event;
	}

	synchronized public void removeEvent( BPEvent event ) {
		if ( count == 0 ) return;

		// Removes only the first equal event, and count drops only if one was found.
		boolean rc = queue.remove( event );
		if (rc) count--;
	}


}
