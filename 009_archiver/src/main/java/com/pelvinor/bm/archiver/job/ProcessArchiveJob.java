package com.pelvinor.bm.archiver.job;

import com.pelvinor.bm.archiver.core.ArchiverManager;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.Arrays;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Here is a list of keys that can be used along with Job data map in addition to {@link ArchiverJob}
 * 
 * <pre>
 * PROCESS_WITH_EVENTS
 * 		if true archives only processes with events and also event data linked to the processes.
 * 
 * ONLY_PROCESS
 * 		if true archives only processes and not any event data.
 * 
 * PROCESS_STATUS
 * 		list of process status (such as 'open.suspended'), for which archive/purge operations are to be performed.
 * 		If the list is null, then archive/purge operations are performed on the data of process instances in all the states.
 * 		For example - if archive operations are to be performed on all the terminated processes, then the status 'PIStatus.TERMINATED' should be passed, whereas if they are to be performed on processes in all the states, then do not use this key.
 *
 * </pre>
 * 
 */

public class ProcessArchiveJob extends ArchiverJob {

	/**
	 * Transforms object obtained from the job data map and returns the appropriate/proper object
	 * 
	 * @param k -- key
	 * @param v -- value
	 * @return
	 */
	@Override
	protected Object transformData(String k, Object v){
		if( v == null )
			return null;
		// A value other than "true" falls through to super, which leaves the key out of the map.
		if( PROCESS_WITH_EVENTS.equals(k) ) {
			if( v.toString().equalsIgnoreCase("true") )
				return PROCESS_WITH_EVENTS;
		} else if( ONLY_PROCESS.equals(k) ) {
			// This follows the same rule as the flag above: only "true" in any case becomes the
			// key name.
			if( v.toString().equalsIgnoreCase("true") )
				return ONLY_PROCESS;
		} else if( PROCESS_STATUS.equals(k) ) {
			// Statuses may be a comma-separated string or a String array. Any other type is kept
			// as it is.
			if( v instanceof String )
				return SBMUtil.convertToStringList((String)v, ",");
			else if( v instanceof String[] )
				return Arrays.asList((String[])v);
		}
		// The end date is not converted here, so it reaches the archiver in whatever type was
		// stored.
		return super.transformData(k, v);
	}
	
	/**
	 * Each run rebuilds the options from this job's own data map.
	 */
	public void execute(JobExecutionContext context) throws JobExecutionException {
		Map<String, Object> map = getOptionsMap(context.getJobDetail().getJobDataMap());
		ArchiverManager.archive(map);

	}

}
