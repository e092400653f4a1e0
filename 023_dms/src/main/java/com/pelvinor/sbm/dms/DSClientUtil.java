/*
 * Reads two credential flags from sdms.properties and caches one object per instance name in a
 * static concurrent map. Both getInstance methods look up the map, then look again inside a lock
 * on the class, so each key gets only one object. Each new object reads the same file, so objects
 * differ only by cache key.
 */
package com.pelvinor.sbm.dms;

import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.ResourceUtil;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class DSClientUtil {
	private boolean isMultiUserCredential = false;
	private boolean isAppUserCredential = false;
	
	public static final String SDMS_PROPERTIES_FILE = "sdms.properties";
	public static final String SDMS_MULTIUSER_CREDENTIAL = "sdms.multiuser.credential";
	public static final String SDMS_APPUSER_CREDENTIAL   = "sdms.appuser.credential";
	
	private static Map<String, DSClientUtil> instanceCache = new ConcurrentHashMap<String, DSClientUtil>();
	
	private DSClientUtil(){
		init();
	}
	private void init(){
		readSDMSClientProperties();
	}
	/*
	 * Load SDMS properties.
	 */
	private void readSDMSClientProperties() {	
		Properties prop= null;  
		try{
			prop = ResourceUtil.getPropertyObject(SDMS_PROPERTIES_FILE);
		}catch(Throwable th){
			// Any failure while loading the file is rethrown as a RuntimeException, so getInstance
			// throws and nothing is cached for that key.
			throw new RuntimeException ("DSClientUtil:readSDMSClientProperties(): can not find file:"+SDMS_PROPERTIES_FILE,th);
		}
		 	    
	    // sdms.multiuser.credential
        String propVal = prop.getProperty(SDMS_MULTIUSER_CREDENTIAL);
		if (DSUtil.isValidProperty(propVal)) {
			// new Boolean gives true only for "true" in any letter case, so a value such as "yes"
			// sets false.
			isMultiUserCredential = new Boolean(propVal);      			  
		}	
		// sdms.appuser.credential
		propVal = prop.getProperty(SDMS_APPUSER_CREDENTIAL);
		// The multi-user flag must be read first: when it is false, the app-user flag stays false
		// whatever the file says.
		if (DSUtil.isValidProperty(propVal) && (isMultiUserCredential==true)) {
			isAppUserCredential = new Boolean(propVal);      			  
		}
	}	

	public static DSClientUtil getInstance(){
		DSClientUtil dsClientUtil = instanceCache.get("SDMS_DEFAULT_INSTANCE");
		if (dsClientUtil == null) {
			synchronized (DSClientUtil.class) {
				dsClientUtil = instanceCache.get("SDMS_DEFAULT_INSTANCE");
				// The second lookup under the lock stops two threads that both missed from each
				// building and storing an object.
				if (dsClientUtil == null) {
					dsClientUtil = new DSClientUtil();	
					instanceCache.put("SDMS_DEFAULT_INSTANCE", dsClientUtil);
				}
			}
		}
		return dsClientUtil;
	}
	
	public static DSClientUtil getInstance(String instanceName){
		if(instanceName==null || (instanceName.trim().length()==0)){
			throw new RuntimeException ("Instance name cannot be null or empty.");
		}
		// Passing "SDMS_DEFAULT_INSTANCE" returns the same cached object as the no-argument
		// getInstance.
		DSClientUtil dsClientUtil = instanceCache.get(instanceName);
		if (dsClientUtil == null) {
			synchronized (DSClientUtil.class) {
				dsClientUtil = instanceCache.get(instanceName);
				if (dsClientUtil == null) {
					dsClientUtil = new DSClientUtil();	
					instanceCache.put(instanceName, dsClientUtil);
				}
			}
		}
		return dsClientUtil;
	}
		
	/**
	 * @return the isMultiUserCredential
	 */
	public boolean isMultiUserCredential() {
		return isMultiUserCredential;
	}
	/**
	 * @return the isAppUserCredential
	 */
	public boolean isAppUserCredential() {
		return isAppUserCredential;
	}	
}
