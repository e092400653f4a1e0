package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;

import java.sql.Timestamp;
import java.util.Calendar;

/**
 * The class perform following operations
 * 1)Purging invalid events older than the configured purge duration
 * 2)Purging history events older than the configured purge duration, if extended event history is enabled
 * 
 * <code>
 * 
 * PurgeEventProcessor.self().purgeEvents();
 */
public class PurgeEventProcessor{
	
	private static PurgeEventProcessor self = null;
	public static PurgeEventProcessor self() 
	{
		if( null == self ) 
		{
			synchronized ( PurgeEventProcessor.class ) 
			{
				if( null == self )
					self = new PurgeEventProcessor();
			}
		}
		
		return self;
	}
	
	public void purgeEvents()
	{
		Calendar cal = Calendar.getInstance();
		// Subtracts the configured duration in days. For example, a duration of 30 gives a cutoff
		// exactly 30 calendar days before now at the same time of day.
		cal.add( Calendar.DATE, -SMPConfig.self().getPurgeEventDuration() );
		Timestamp ts = new Timestamp( cal.getTimeInMillis() );	        
		
		// Both purges use the same cutoff. History events are purged only when extended event
		// history is enabled.
		purgeInvalidEvents( ts );	
		if( SMPConfig.self().isExtEventHistoryEnabled() )
			purgeHistoryEvents( ts );	
	}

    public void purgeInvalidEvents( Timestamp ts )
    {
    	MPService.self().getPersistenceService().deleteInvalidEventByCreateTime( ts );
    }
    
    public void purgeHistoryEvents( Timestamp ts )
    {
    	MPService.self().getPersistenceService().deleteHistoryEventByCreateTime( ts );
    }
    
}
