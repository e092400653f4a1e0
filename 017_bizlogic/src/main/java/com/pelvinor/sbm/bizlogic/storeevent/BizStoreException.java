/*
 * Exception type for the BizLogic store layer. Each constructor passes its message key, context,
 * arguments and cause to prepMessage, together with the BSControl stack-print setting. The logger
 * and message factory come from BSControl through getLogger and getMessageFactory. Two
 * constructors also record the ID of the event that failed.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.eventreader.IEventReaderException;
import com.pelvinor.sbm.util.MessageFactory;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * SBA BizLogic specific exception.
 */
public class BizStoreException extends SBMException implements IEventReaderException
{
	/**
	 * Stays -1 unless one of the two eventID constructors sets it, so -1 means no event ID was
	 * given.
	 */
	private long errorEventID = -1;

	public BizStoreException(String mkey, Object arg)
	{
		Object[] args = null;
		// A null arg gives a null argument array, not an array holding one null element.
		if (arg != null)
		{
			args = new Object[]{arg};
		}

		prepMessage(mkey, "", args, null, BSControl.PRINT_STACK, true);
	}

	public BizStoreException(String mkey, Object[] args, Throwable th)
	{
		prepMessage(mkey, "", args, th, BSControl.PRINT_STACK, true);
	}
	
	public BizStoreException(String mkey, Object[] args, Throwable th, boolean logging)
	{
		prepMessage(mkey, "", args, th, BSControl.PRINT_STACK, logging);
	}

	public BizStoreException(String mkey, String ctx, Throwable th)
	{
		prepMessage(mkey, ctx, null, th, BSControl.PRINT_STACK, true);
	}

	public BizStoreException(String mkey, String ctx, Object[] args, boolean logging)
	{
		prepMessage(mkey, ctx, args, null, BSControl.PRINT_STACK, logging);
	}

	public BizStoreException(String mkey, String ctx, Object[] args, Throwable th)
	{
		prepMessage(mkey, ctx, args, th, BSControl.PRINT_STACK, true);
	}

	public BizStoreException(String mkey, Object[] args, Throwable th, long eventID)
	{
		this.errorEventID = eventID;
		prepMessage(mkey, "", args, th, BSControl.PRINT_STACK, true);
	}
	
	public BizStoreException(String mkey, String ctx, Object[] args, boolean logging, long eventID)
	{
		this.errorEventID = eventID;
		prepMessage(mkey, ctx, args, null, BSControl.PRINT_STACK, logging);
	}
	

	public SBMLogger getLogger()
	{
		return BSControl.logger;
	}

	public MessageFactory getMessageFactory()
	{
		return BSControl.msgFactory;
	}

	/**
	 * Get the SBM event ID that generated this exception.
	 * @return  ID of error event.
	 */
	public long getErrorEventID()
	{
		return this.errorEventID;
	}
}
