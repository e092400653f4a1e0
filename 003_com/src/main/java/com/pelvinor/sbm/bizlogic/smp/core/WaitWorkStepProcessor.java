/*
 * Marks a batch of waiting work-step events as ready to process. execute is the entry point: it
 * may log the gap since the previous run, then calls the local service bean on WebSphere or runs
 * doExecute directly elsewhere, and records when it finished. doExecute reads up to the configured
 * batch size of rows from the persistence service and updates each event inside one user
 * transaction.
 */
package com.pelvinor.sbm.bizlogic.smp.core;

import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.util.MPUtil;
import com.pelvinor.sbm.bizlogic.smp.util.SMPConfig;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.UserTransaction;

/**
 * The class perform following operations
 * 1)Marking pending WAITWORKSTEP events as ready to process.
 * 
 * getWaitWorkStepList()
 * updateEventStatus()
 * 
 * <code>
 * 
 * WaitWorkStepProcessor.self().execute();
 */

public class WaitWorkStepProcessor {

    private static WaitWorkStepProcessor self = null;
    /**
     * Time in milliseconds when execute last finished. Zero means it has not run yet, so the first
     * call logs no gap. It is written without locking.
     */
    private long waitJobCompletionTime = 0;
    public static WaitWorkStepProcessor self() 
    {
        if( null == self ) 
        {
            synchronized ( WaitWorkStepProcessor.class ) 
            {
                if( null == self )
                    self = new WaitWorkStepProcessor();
            }
        }
        return self;
    }
    
    private SBMLogger getLogger()
    {
    	return MPService.self().getLogger();
    }
	
	public void execute() 
	{
		if( MPUtil.isDebugScheduler() ){
			// Example: if the previous run ended at 10,000 ms and this one starts at 15,000 ms,
			// 5,000 is logged.
			if(waitJobCompletionTime > 0)
				getLogger().debugKey( "BM_MPSH206" , "WaitWorkStepProcessor.execute()" , new Object[]{ System.currentTimeMillis() - waitJobCompletionTime } );
		}
		// on WebSphere the work is delegated to the local service bean
		if (ServiceLocator.self().isWebsphere()) {
            try {
                // Failures from the bean are logged and not rethrown, so the completion time below
                // is still recorded.
                BLUtil.getServiceLocal().executeWaitWorkStepProcessor();
            } catch (Throwable e) {
                getLogger().errorKey("BM_MPSH041","WaitWorkStepProcessor.execute()",e, new Object[]{ "WaitWorkStepProcessor.doExecute()" });
            }
		} else {
	        doExecute();
		}
        waitJobCompletionTime = System.currentTimeMillis();
	}

    public void doExecute()
    {
        List<Map<String, Object>> waitWSList = getWaitWorkStepList( SMPConfig.self().getWaitWSJobBatch() );
        // An empty batch ends the run without opening a transaction.
        if( waitWSList.isEmpty() ){
            if ( MPUtil.isDebug() )
                MPService.self().getLogger().debugKey( "BM_MPSH204" , "WaitWorkStepProcessor.doExecute()" , new Object[0] );
            return;
        }            
        
        UserTransaction transaction = null;
        try {
        	long startTime = System.currentTimeMillis();      		
            transaction = TransactionService.getUserTransaction();
            // All events in the batch are updated in one transaction. If any update or cast fails,
            // the rollback undoes those already written and the error goes to
            // MPUtil.handleThrowable.
            transaction.begin();
            updateEventStatus( waitWSList );
            transaction.commit();
            long endTime = System.currentTimeMillis();    
            // Logs the batch size and the milliseconds taken, from before the transaction was
            // obtained to after the commit.
            MPService.self().getLogger().infoKey( "BM_MPSH205" , "WaitWorkStepProcessor.doExecute()" , new Object[]{ waitWSList.size(), endTime - startTime } );
        }catch( Throwable ex ) {
            TransactionService.rollback( transaction, getLogger() );
            MPUtil.handleThrowable( "BM_MPSH203" , "WaitWorkStepProcessor.doExecute()" , null , ex );
        }
    }
    
    private List<Map<String, Object>> getWaitWorkStepList( int waitWoksBatch )
    {
        return MPService.self().getPersistenceService().getWaitWSAttributes( waitWoksBatch );
    }
    
    private void updateEventStatus( List<Map<String, Object>> waitWoksList )
    {
        // Each row's columns are copied under BL_-prefixed keys. The casts require LOOP_COUNTER to
        // be an Integer and the other values to be Long; any other type throws ClassCastException
        // and rolls back the whole batch.
        for( Map<String, Object> map : waitWoksList )
        {
            Map<String,Object> tMap = new HashMap<String, Object>();
            tMap.put( "BL_PROCESS_INSTANCE_ID", (Long)map.get( "PROCESS_INSTANCE_ID" ));
            tMap.put( "BL_WORKSTEP_ID"        , (Long)map.get( "WORKSTEP_ID"         ));
            tMap.put( "BL_LOOP_COUNTER"       , (Integer)map.get( "LOOP_COUNTER"        ));
            tMap.put( "BL_PROCESS_TEMPLATE_ID",  (Long)map.get( "PROCESS_TEMPLATE_ID" ));
            // Sets READY_TO_PROCESS to 1 on every event in the batch.
            tMap.put( "READY_TO_PROCESS"      , new Integer( 1 ));
            // Unboxed to a primitive, so a null EVENT_ID throws and aborts the batch.
            long eventId = (Long)map.get( "EVENT_ID" );
            MPService.self().getPersistenceService().updateEvent( eventId, tMap );
        }
    }
    
}
