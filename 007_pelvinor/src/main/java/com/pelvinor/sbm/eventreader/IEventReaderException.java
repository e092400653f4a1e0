package com.pelvinor.sbm.eventreader;

/**
 * This interface contains all methods that should be implemented by an exception thrown by a sender
 * to indicate the event ID for which the exception was thrown.
 */
public interface IEventReaderException
{
	/**
	 * @return long specifying the eventID of the event which caused the exception
	 */
	public abstract long getErrorEventID();
}
