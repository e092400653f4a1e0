package com.pelvinor.sbmadmin.common;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.text.DateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Represents a Queue in Administrator Web Application.
 * 
 * <p>An SBM process or a Java thread places process instances into a queue and waits for them to get picked up by any process 
 * or thread that is assigned to this queue, so that the same can be executed. </p>
 * 
 */
public class SBMAdminQueue implements Comparator {
	
	/**
	 * Name of the SBM Queue.
	 */
	private String name;
	
	/**
	 * Description of the SBM Queue.
	 */
	private String desc;
	
	/**
	 * Activation time of the SBM Queue.
	 */
	private long actTime;
	
	/**
	 * Expiration time of the SBM Queue.
	 */
	private long expTime;
	
	/**
	 * Administrator of the SBM Queue.
	 */
	private String adminName;
		
	/**
	 * Attribute on which comparison to be done while sorting a collection of queues.
	 */
	private String compareAttr;
	
	/**
	 * Order of comparison while sorting a collection of queues.
	 */
	private boolean compareOrder;
	
	/**
	 * Creates an instance of class SBMAdminQueue.
	 */
	public SBMAdminQueue() {}
	
	/**
	 * Creates an instance of class SBMAdminQueue representing a queue with the given name. 
	 * 
	 * @param name Name of the queue.
	 */
	public SBMAdminQueue(String name) {
		// The description defaults to "". Activation and expiration times stay 0, which the string
		// getters show as blank, and adminName stays null.
		this(name, "");
	}
	
	/**
	 * Creates an instance of class SBMAdminQueue representing a 
	 * queue with the given name and description.
	 * 
	 * @param name Name of the queue.
	 * @param desc Description of the queue.
	 */
	public SBMAdminQueue(String name, String desc) {
		this.name = name;
		// This goes through setDesc, so a null description becomes "" here just as it does in the
		// setter.
		setDesc(desc);
	}
	
	/**
	 * Creates an instance of class SBMAdminQueue representing a queue with the given parameters.
	 * 
	 * @param name Name of the queue.
	 * @param desc Description of the queue.
	 * @param actTime Activation time of the queue.
	 * @param expTime Expiration time of the queue.
	 * @param admin Administrator of the queue.	 
	 */
	public SBMAdminQueue(String name, String desc, long actTime, long expTime, 
			String admin) {
		this.name = name;
		setDesc(desc);
		// Times are millisecond values as taken by java.util.Date. A value of 0 means unset.
		this.actTime = actTime;
		this.expTime = expTime;
		// A null admin is stored as "", not as null.
		if(null != admin) {
			adminName = admin;
			return;
		}
		adminName = "";
	}
	
	/**
	 * Sets name of the SBM Queue object.
	 * 
	 * @param name Name of the SBM Queue.
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Returns name of the SBM Queue object.
	 * 
	 * @return Name of the SBM Queue object.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets description of the SBM Queue object.
	 * 
	 * @param desc Description of the SBM Queue.
	 */
	public void setDesc(String desc) {
		// Null becomes "". After this, getDesc can return null only for an instance made with the
		// no-arg constructor that was never given a description.
		if (null != desc)
			this.desc = desc;
		else
			this.desc = "";
	}
	
	/**
	 * Returns description of the SBM Queue object.
	 * 
	 * @return Description of the SBM Queue object.
	 */
	public String getDesc() {
		return desc;
	}
	
	/**
	 * Returns activation time of the SBM Queue object.
	 * 
	 * @return Activation time of the SBM Queue object.
	 */
	public String getActivationTimeString() {
		
		String time = "";
		// Zero shows as an empty string instead of the epoch start. Any other value is formatted
		// with SHORT date and time styles in the default locale and time zone; for example,
		// 86400000 is one day after the epoch.
		if (actTime == 0) {
		    return time;  
		} else {
		    Date ad = new Date(actTime);
		    // A new formatter is made on each call because DateFormat instances are not
		    // thread-safe. Sharing one would need synchronization.
		    time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(ad);	
		    return time;
		}
	}
	
	/**
	 * Sets activation time of the SBM Queue object.
	 * 
	 * @param actTime Activation time of the SBM Queue.
	 */
	public void setActivationTime(long actTime) {
		this.actTime = actTime;
	}

	/**
	 * Returns activation time of the SBM Queue object.
	 * 
	 * @return Activation time of the SBM Queue object.
	 */
	public long getActivationTime() {
		return actTime;
	}
	
	/**
	 * Returns expiration time of the SBM Queue object.
	 * 
	 * @return Expiration time of the SBM Queue object.
	 */
	public String getExpirationTimeString() {
		
		String time = "";
		if (expTime==0) {
		    return time;  
		} else {
		    Date ad = new Date(expTime);
		    time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(ad);	
		    return time;
		}
	}
	
	/**
	 * Sets expiration time of the SBM Queue object.
	 * 
	 * @param expTime Expiration time of the SBM Queue.
	 */
	public void setExpirationTime(long expTime) {
		this.expTime = expTime;
	}

	/**
	 * Returns expiration time of the SBM Queue object.
	 * 
	 * @return Expiration time of the SBM Queue object.
	 */
	public long getExpirationTime() {
		return expTime;
	}
	
	/**
	 * Sets administrator name of the SBM Queue.
	 * 
	 * @param adminName Administrator name of the SBM Queue.
	 */
	public void setAdminName(String adminName) {
		// Unlike setDesc, this stores null as given.
		this.adminName = adminName;
	}
	
	/**
	 * Returns administrator name  of the SBM Queue.
	 * 
	 * @return Administrator name  of the SBM Queue.
	 */
	public String getAdminName() {
		return adminName;
	}
	
	/**
	 * Sets the attribute parameter on which comparison will be done while sorting a 
	 * collection of SBM Queue objects.
	 * 
	 * @param attr Attribute on which comparison should be done.
	 */
	public void setCompareAttr(String attr) {
		compareAttr = attr;
	}
	
	/**
	 * Sets the order of comparison while sorting a collection of SBM Queue objects.
	 * 
	 * @param order Order of comparison.
	 */
	public void setCompareOrder(boolean order) {
		compareOrder = order;
	}
	
    /**
     * Every branch reads getName(), so only compareOrder affects the result: true sorts ascending
     * and false sorts descending. Both arguments must be SBMAdminQueue. A null name throws
     * NullPointerException from compareTo.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        
        int result = 0;
        
        String o1String = "";
        String o2String = "";
        String response = "";
        String error = "";
        if ("Name".equals(compareAttr)) {         
        	o1String = ((SBMAdminQueue) o1).getName();
        	o2String = ((SBMAdminQueue) o2).getName();
            if (SBMAdminUser.counter != 0) {
            	o1String = ((SBMAdminQueue) o1).getName();
            	o2String = ((SBMAdminQueue) o2).getName();
            }
        } else {
        	o1String = ((SBMAdminQueue) o1).getName();
        	o2String = ((SBMAdminQueue) o2).getName();      	
        }
        
        if (compareOrder) {
            result = o1String.compareTo(o2String); 		
        } else {
            result = o2String.compareTo(o1String);
        }
        if (PortalUtil.z)
        SBMAdminUser.counter += 1;
		return result;
    }
	
   
}
