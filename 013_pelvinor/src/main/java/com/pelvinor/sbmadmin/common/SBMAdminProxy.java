package com.pelvinor.sbmadmin.common;

import java.util.Comparator;

/**
 * Represents a business flow in Process Administrator Web Application.
 * 
 * <p> A BusinessFlow represents an activity in an application.
 * 
 * <p> This class also implements the <I>Comparator</I> interface, and overrides the 
 * <I>compare</I> method, so that the Proxies can be sorted.
 * </p> 
 * 
 */
public class SBMAdminProxy implements Comparator {
	
	/**
	 * Name of the business flow.
	 */
	private String name;

	/**
	 * Name of the application to which the business flow belongs to.
	 */
	private String appName;

	/**
	 * Whether the business flow is disabled.
	 */
	private boolean isDisabled;

	/**
	 * Attribute on which comparison to be done while sorting a collection of business flows.
	 */
	private String compareAttr;
	
	/**
	 * Order of comparison while sorting a collection of business flows.
	 */
	private boolean compareOrder;
	
	/**
	 * Create an empty instance of a business flow.
	 */	
	public SBMAdminProxy() {

		// Empty strings are used instead of null, so a default proxy still has a non-null name for
		// compare().
		this("", "", false);
	}
	
	/**
	 * Creates an instance of class SBMAdminProxy, representing a business flow.
	 * 
	 * @param name Name of the business flow.
	 */
	public SBMAdminProxy(String name) {

		// The application name defaults to "" and the flow starts enabled.
		this(name, "", false);
	}
			
	/**
	 * Creates an instance of class SBMAdminProxy, representing a business flow.
	 * 
	 * @param name Name of the business flow.
	 * @param appName Name of the application to which the business flow belongs to.
	 * @param status True if the business flow is disabled.
	 */
	public SBMAdminProxy(String name, String appName, boolean status) {

		// Stored as given with no null check. A null name set here or through setName makes
		// compare() throw NullPointerException.
		this.name = name;
		this.appName = appName;
		this.isDisabled = status;

	}
	
	/**
	 * Sets the name of the business flow. 
	 * 
	 * @param name Name of the proxy.
	 */
	public void setName(String name) {
		
		this.name = name;
	}
	
	/**
	 * Returns the name of the business flow. 
	 * 
	 * @return Name of the business flow.
	 */
	public String getName() {
		
		return name;
	}
	
	/**
	 * Sets the name of the application to which the business flow belongs to.
	 * 
	 * @param appName Name of the application.
	 */
	public void setAppName(String appName) {
		
		this.appName = appName;
	}
	
	/**
	 * Returns the name of the application to which the business flow belongs to.
	 * 
	 * @return Name of the application.
	 */
	public String getAppName() {
		
		return appName;
	}
	
	/**
	 * Sets whether the business flow is disabled. 
	 * 
	 * @param isDisabled True if the business flow is disabled.
	 */
	public void setDisabled(boolean isDisabled) {
		
		this.isDisabled = isDisabled;
	}
	
	/**
	 * Returns true if the business flow is disabled, else false. 
	 * 
	 * @return True if the business flow is disabled, else false.
	 */
	public boolean isDisabled() {
		
		return isDisabled;
	}
	
	/**
	 * Sets the attribute parameter on which comparison will be done while sorting 
	 * a collection of business flows.
	 * 
	 * @param attr Attribute on which comparison should be done.
	 */
	public void setCompareAttr(String attr) {
		compareAttr = attr;
	}
	
	/**
	 * Sets the order of comparison while sorting a collection of business flows.
	 * 
	 * @param order Order of comparison.
	 */
	public void setCompareOrder(boolean order) {
		compareOrder = order;
	}
	
    /**
     * Every branch reads getName(), so compareAttr never changes the result; only compareOrder
     * does. True sorts ascending and false, the default, sorts descending. Both arguments must be
     * SBMAdminProxy or a ClassCastException is thrown.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        
        int result = 0;
        
        String o1String = "";
        String o2String = "";
        String response = "";
        String error = "";
        if ("Name".equals(compareAttr)) {         
    		o1String = ((SBMAdminProxy) o1).getName();
    		o2String = ((SBMAdminProxy) o2).getName();
            if (SBMAdminUser.counter != 0) {
        		o1String = ((SBMAdminProxy) o1).getName();
        		o2String = ((SBMAdminProxy) o2).getName();
            }
        } else {
    		o1String = ((SBMAdminProxy) o1).getName();
    		o2String = ((SBMAdminProxy) o2).getName();       	
        }
        
        if (compareOrder) {
            result = o1String.compareTo(o2String); 		
        } else {
            result = o2String.compareTo(o1String);
        }
		return result;
    }
	
}
