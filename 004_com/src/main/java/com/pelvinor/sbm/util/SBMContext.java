/*
 * Carries the JNDI connection details a caller supplies, held in a Properties object, along with a
 * free-form key/value map for extra flags. Properties passed to the constructor or to
 * setCallerInfo are checked by validateCallerInfo. It throws RuntimeException unless the initial
 * context factory, provider URL, principal, credentials and JNDI_NAME entries are all present. The
 * no-argument constructor skips that check and leaves the properties empty, so every getter
 * returns null until setCallerInfo is called.
 */
package com.pelvinor.sbm.util;

import java.util.HashMap;
import java.util.Properties;

import javax.naming.Context;

public class SBMContext  {
	protected Properties callerInfo = new Properties() ;	//getting all contextual information
	protected HashMap commonData = new HashMap();	//containing flags, if any.
	
	public static final String JNDI_NAME = "JNDI_NAME";
	public static final String HOST_NAME = "HOST_NAME";
	public static final String APPSERVER = "APPSERVER";

	/**
	 * Returns the stored Properties object itself, so changes made through it show up in this
	 * context.
	 */
	public Properties getServerProperties(){
		return callerInfo;
	}

	public SBMContext() {
	}

	/**
	 * A null argument keeps the empty default properties and skips validation.
	 */
	public SBMContext(Properties prop) {
		if ( prop != null ) {
			callerInfo = prop ;
			validateCallerInfo() ;
		}
	}
	public void setCallerInfo(Properties prop) {
		if ( prop != null ) {
			callerInfo = prop ;
		    validateCallerInfo() ;
		}
	}
	public Object getData(String key) {
		if ( key == null )
		    return null ;
		return commonData.get(key);
	}
	public HashMap getData() {
		//no sense in keeping any validation
		return commonData;
	}
	/**
	 * An entry with a null key is ignored, but a null value is stored.
	 */
	public void setData(String key, Object value) {
        if ( key != null )
	     	commonData.put(key,value);
    }
    /**
     * Replaces the map by reference, so later setData(key, value) calls write into the caller's
     * map; a null map is ignored.
     */
    public void setData(HashMap dataMap) {
        if ( dataMap != null ) {
	     	commonData = dataMap ;
        }
    }
    /**
     * These getters read with get() and cast the result, so an entry stored with a non-String
     * value throws ClassCastException.
     */
    public String getHostName() {
    	return (String)callerInfo.get(HOST_NAME);
    }
    public String getProviderURL() {
    	return (String)callerInfo.get(Context.PROVIDER_URL);
    }
	public String getInitialFactory() {
    	return (String)callerInfo.get(Context.INITIAL_CONTEXT_FACTORY);
    }
	public String getPrincipal() {
		return (String)callerInfo.get(Context.SECURITY_PRINCIPAL);
	}
	public String getCredentials() {
		return (String)callerInfo.get(Context.SECURITY_CREDENTIALS);
	}
	public String getJndiName() {
		return (String)callerInfo.get(JNDI_NAME);
	}
	public String getAppserverName() {
		return (String)callerInfo.get(APPSERVER);
	}	
	
	/**
	 * Checks the entries in a fixed order and throws on the first missing one, so the message
	 * names only that entry.
	 */
	protected final void validateCallerInfo() {
        if ( callerInfo.getProperty(Context.INITIAL_CONTEXT_FACTORY) == null )
			throw new RuntimeException("INITIAL_CONTEXT_FACTORY is missing in caller information");
        if ( callerInfo.getProperty(Context.PROVIDER_URL) == null )
			throw new RuntimeException("PROVIDER_URL is missing in caller information");
        if ( callerInfo.getProperty(Context.SECURITY_PRINCIPAL) == null )
			throw new RuntimeException("SECURITY_PRINCIPAL is missing in caller information");
        if ( callerInfo.getProperty(Context.SECURITY_CREDENTIALS) == null )
			throw new RuntimeException("SECURITY_CREDENTIALS is missing in caller information");
        if ( callerInfo.getProperty(JNDI_NAME) == null )
			throw new RuntimeException("Server JNDI name is missing in caller information");
	}
}
