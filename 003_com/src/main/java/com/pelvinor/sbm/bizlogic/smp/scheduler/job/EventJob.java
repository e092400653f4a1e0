package com.pelvinor.sbm.bizlogic.smp.scheduler.job;

import com.pelvinor.sbm.bizlogic.smp.core.ExtEventHandler;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * <p>
 * Title: EventJob
 * </p>
 * <p>
 * Description: A StatefulJob to perform the task to read and process the
 * entries from the user schema and placing into the main EVENT table.
 * </p>
 */
public class EventJob implements StatefulJob{

    /**
     *
     * @param jCtx (JobExecutionContext)
     * @throws JobExecutionException
     */
    public void execute(JobExecutionContext jCtx) throws JobExecutionException {
        // As a StatefulJob, Quartz never runs two executions of this job at once. Anything thrown
        // by ExtEventHandler propagates unchanged to Quartz.
        ExtEventHandler.self().execute();
    }
}
