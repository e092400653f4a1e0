package com.pelvinor.bm.archiver.job;

import com.pelvinor.bm.archiver.core.ArchiverManager;
import com.pelvinor.sbm.util.SBMUtil;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Map;

import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;

/**
 * Here is a list of keys that can be used along with Job data map in addition to {@link ArchiverJob}
 * 
 * <pre>
 * EVENT_TYPE
 * 		list of event type (such as 'PIStatus.TERMINATED'), for which archive/purge operations are to be performed.
 * 		If the list is null, then archive/purge operations are performed on all the events.
 * 		For example - If archive operations are to be performed on all the events of process instances in terminate state, then the status 'PIStatus.TERMINATED' should be passed as event type, whereas if they are to be performed on events of all the types, then do not use this key.  
 *
 * </pre>
 * 
 */

public class EventArchiveJob extends ArchiverJob {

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
		// A value other than "true" falls through to super, which leaves the key out of the
		// options map.
		if( ONLY_EVENTS.equals(k) ) {
			if( v.toString().equalsIgnoreCase("true") )
				return ONLY_EVENTS;
		} else if( EVENT_TYPE.equals(k) ) {
			// Event types may be a comma-separated string or a String array. Any other type is
			// passed on unchanged.
			if( v instanceof String )
				return SBMUtil.convertToStringList((String)v, ",");
			else if( v instanceof String[] )
				return Arrays.asList((String[])v);
		}
		else if( ArchiverJob.PURGE_END_DATE.equals(k) ) {
			// The end date becomes epoch milliseconds as a Long. A non-numeric string throws
			// NumberFormatException, and other types pass through.
			if( v instanceof Timestamp )
				return ((Timestamp)v).getTime();
			if( v instanceof Long )
				return v;
			if( v instanceof String )
				return new Long((String)v);
		}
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
