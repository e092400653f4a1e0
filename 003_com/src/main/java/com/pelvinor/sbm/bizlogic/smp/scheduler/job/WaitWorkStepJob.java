package com.pelvinor.sbm.bizlogic.smp.scheduler.job;

import com.pelvinor.sbm.bizlogic.smp.core.WaitWorkStepProcessor;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * <p>
 * Title: WaitWorkStepJob
 * </p>
 * <p>
 * Description: StatefulJob, perform the task to read the WAIT_WORKSTEP table
 * and launch the Worksteps based on the event time.
 * </p>
 */
public class WaitWorkStepJob implements StatefulJob {

    /**
     *
     * @param jCtx (JobExecutionContext)
     * @throws JobExecutionException
     */
    public void execute(JobExecutionContext jCtx) throws JobExecutionException {
        // As a StatefulJob, this job never runs concurrently with itself. Anything
        // WaitWorkStepProcessor throws propagates directly to Quartz.
        WaitWorkStepProcessor.self().execute();
    }
}
