package com.pelvinor.sbm.alerts;

import com.pelvinor.sbm.alerts.intf.AlertService;
import com.pelvinor.sbm.alerts.util.AlertException;

import java.util.HashMap;
import java.util.Properties;

/**
 * <p>
 * The AlertServiceFactory acts as a factory of the AlertService and ensures
 * only one instance of the AlertService per instance name is available in the JVM at a time.
 * </p>
 */
public class AlertServiceFactory 
{
	/**
	 * Guarded only by the synchronized static methods below, since a HashMap is not safe for
	 * concurrent use.
	 */
	static private HashMap<String, AlertService> asmap = new HashMap<String, AlertService>();
	/**
	 * Returns an instance of the AlertService object. There will be only one
	 * instance of the AlertService per instance name in the JVM at a time.
	 * 
	 */
	static public AlertService getInstance(String instanceName, String datasourceName)
	{
		Properties props = new Properties();
		if(datasourceName!=null){
			// The key is left out rather than set to null, because Properties rejects null values.
			props.put("ALERT_DATASOURCE",datasourceName);
		}
		return getInstance(instanceName,props);
	}
	/**
	 * Returns an instance of the AlertService object. There will be only one
	 * instance of the AlertService per instance name in the JVM at a time.
	 * 
	 */
	static synchronized public AlertService getInstance(String instanceName, 
			Properties props)	
	{
		AlertService as = null;
		try{
			as = asmap.get(instanceName);
			// Props only take effect when the instance is first created; later calls with the same
			// name return the existing instance and ignore them.
			if(as==null){
				as = new AlertServiceImpl(instanceName,props);
				asmap.put(instanceName,as); 
			}
			return as;			
		}catch(Exception err){
			AlertException aex = new AlertException(err.getMessage());
			aex.setStackTrace(err.getStackTrace());
			throw aex;
		}
	}
	static synchronized public void removeInstance(String instanceName)
	{
		// Callers holding the old instance can keep using it; the next getInstance builds a new
		// one.
		asmap.remove(instanceName);
	}
}
