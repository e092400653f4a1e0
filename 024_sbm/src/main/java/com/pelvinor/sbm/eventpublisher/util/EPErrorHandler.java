/*
 * Builds an EPException from a message key, taking its text, severity and action from
 * EPControl.msgFact, logs it at level 4 through EPControl.logger and throws it. Each overload
 * always throws, and all of them need EPControl to be initialized so that msgFact and logger are
 * not null.
 */
package com.pelvinor.sbm.eventpublisher.util;

public class EPErrorHandler
{
	/*always throws exception*/
    public static void throwEx(String mkey, String ctx)
		throws EPException
	{
		EPException tex = new EPException(mkey, EPControl.msgFact.lookup(mkey, null, ctx), 
						  EPControl.msgFact.lookupSeverity(mkey), EPControl.msgFact.lookupAction(mkey), ctx);

		EPControl.logger.log(tex.getMessage(), 4, null);
		throw tex;
	}

	public static void throwEx(String mkey, String ctx, Object[] args)
		throws EPException
	{
		EPException tex = new EPException(mkey, EPControl.msgFact.lookup(mkey, args, ctx), 
						  EPControl.msgFact.lookupSeverity(mkey), EPControl.msgFact.lookupAction(mkey), ctx);

		EPControl.logger.log(tex.getMessage(), 4, null);
		throw tex;
	}

	public static void throwEx(String mkey, String ctx, Object[] args, Throwable ex)
		throws EPException
	{
		// The cause is passed both to the message lookup and to the log call.
		EPException tex = new EPException(mkey, EPControl.msgFact.lookup(mkey, args, ctx, ex), 
						  EPControl.msgFact.lookupSeverity(mkey), EPControl.msgFact.lookupAction(mkey), ctx);

		EPControl.logger.log(tex.getMessage(), 4, ex);
		throw tex;
	}	
}
