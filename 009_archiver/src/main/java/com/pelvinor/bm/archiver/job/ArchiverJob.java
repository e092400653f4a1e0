package com.pelvinor.bm.archiver.job;

import java.util.HashMap;
import java.util.Map;

import org.quartz.JobDataMap;
import org.quartz.StatefulJob;

/**
 * All jobs must use the jobdata maps (tables) being passed during execution
 * 
 * <pre>
 * 
 * Here is a list of keys that can be used along with Job data map
 * DATA_BEFORE
 * 		returns only those tasks older than the date represented by this Long value, when purging the archived data.
 * 
 * PURGE_ARCHIVED_DATA
 * 		if true purges the archived data.
 * 
 * PROCESS_WITH_EVENTS
 * 		if true archives only processes with events and also event data linked to the processes.
 * 
 * ONLY_PROCESS
 * 		if true archives only processes and not any event data.
 * 
 * ONLY_EVENTS
 * 		if true archives only event data and not any processes.
 * 
 * PROCESS_STATUS
 * 		list of process status (such as 'open.suspended'), for which archive/purge operations are to be performed.
 * 		If the list is null, then archive/purge operations are performed on the data of process instances in all the states.
 * 		For example - if archive operations are to be performed on all the terminated processes, then the status 'PIStatus.TERMINATED' should be passed, whereas if they are to be performed on processes in all the states, then do not use this key.
 * 
 * EVENT_TYPE
 * 		list of event type (such as 'PIStatus.TERMINATED'), for which archive/purge operations are to be performed.
 * 		If the list is null, then archive/purge operations are performed on all the events.
 * 		For example - If archive operations are to be performed on all the events of process instances in terminate state, then the status 'PIStatus.TERMINATED' should be passed as event type, whereas if they are to be performed on events of all the types, then do not use this key.  
 *
 * </pre>
 * 
 */
public abstract class ArchiverJob implements StatefulJob {
	
	/**
	 * These key names are the job data map keys, and the purge and flag keys are also returned as
	 * values, so a flag that is set maps to its own name.
	 */
	public static final String PROCESS_WITH_EVENTS = "processwithevents";
	public static final String ONLY_PROCESS = "processonly";
	public static final String ONLY_EVENTS = "eventsonly";
	public static final String PURGE_ARCHIVED_DATA = "delete";
	public static final String PROCESS_STATUS = "pistatus";
	public static final String EVENT_TYPE = "evttype";
	public static final String PURGE_END_DATE = "enddate";
	public static final String RUNDATA_FILE_LOCATION = "output";
	public static final String ARCHIVER_CONFIG_FILE = "config";
	public static final String DATA_BEFORE = "databefore";
	

	/**
	 * Returns a Map ignoring key-value pairs when the key is null or blank
	 * or the transformed value is null
	 * 
	 * @param data
	 * @return
	 */
	public Map<String, Object> getOptionsMap(JobDataMap data) {
		// Only keys that are not blank and whose transformed value is not null are copied. A flag
		// set to anything but "true" can therefore be missing from the result.
		final String[] keys = data.getKeys();
		Map<String, Object> map = new HashMap<String, Object>();
		for (String k : keys) {
			if (k == null || k.trim().length() == 0)
				continue;
			Object v = transformData(k, data.get(k));
			if (v != null)
				map.put(k, v);
		}
		return map;
	}

	/**
	 * Transforms object obtained from the job data map and returns the appropriate/proper object.
	 * Here the purge flag is turned into its key or null, and a mode flag other than "true" into null;
	 * other values are returned unchanged.
	 * Subclasses can override this method and transform the data as they wish.
	 * @param k -- key
	 * @param v -- value
	 * @return
	 */
	protected Object transformData(String k, Object v){
		// A null value never reaches the options map.
		if( v == null )
			return null;
		// The text "true" in any case gives "delete". Any other text gives null, which
		// getOptionsMap drops. For example, "TRUE" is kept as "delete" and "yes" is left out.
		if( PURGE_ARCHIVED_DATA.equals(k) ) {
			if( v.toString().equalsIgnoreCase("true") )
				return PURGE_ARCHIVED_DATA;
			else
				return null;
		}
		// The output location and the cutoff value are passed through with no type conversion.
		if( RUNDATA_FILE_LOCATION.equals(k) )
			return v;
		if( DATA_BEFORE.equals(k) )
			return v;
		// A mode flag not set to "true" is left out too, as RunDetails takes any key present as set.
		if( (PROCESS_WITH_EVENTS.equals(k) || ONLY_PROCESS.equals(k) || ONLY_EVENTS.equals(k))
				&& !v.toString().equalsIgnoreCase("true") )
			return null;
		return v;
	}
	
}
