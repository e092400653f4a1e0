package com.pelvinor.sbm.bizlogic.smp.scheduler.job;

import com.pelvinor.sbm.bizlogic.smp.core.PurgeEventProcessor;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * This class is a StatefulJob to perform the task to delete the entries from
 *  the EVENT_TABLE and EVENT_TABLE_HISTORY
 */
public class PurgeEventJob implements StatefulJob {

    /**
     *
     * @param jCtx ( JobExecutionContext)
     * @throws JobExecutionException
     */
    public void execute(JobExecutionContext jCtx) throws JobExecutionException {
        // As a StatefulJob, Quartz will not overlap runs of this job. Exceptions from purgeEvents
        // reach Quartz as they are.
        PurgeEventProcessor.self().purgeEvents();
    }
}
