package com.pelvinor.sbm.bizlogic.smp.scheduler.job;

import com.pelvinor.sbm.bizlogic.smp.core.ExtEventHandler;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * <p>
 * Title: EventHistoryJob
 * </p>
 * <p>
 * Description: A StatefulJob to perform the task to move the events from DB's
 * main table to history table.
 * </p>
 */
public class EventHistoryJob implements StatefulJob {

	/**
	 *
	 * @param jCtx (JobExecutionContext)
	 * @throws JobExecutionException
	 */
	public void execute(JobExecutionContext jCtx)
			throws JobExecutionException {
		// As a StatefulJob, Quartz will not start a second run of this job while one is still
		// executing. Runtime exceptions from moveToHistory go straight to Quartz.
		ExtEventHandler.self().moveToHistory();
	}
}
