package com.pelvinor.sbmadmin.common;

import com.pelvinor.acl.ACLPermission;

import java.util.Comparator;

/**
 * Represents an SBM permission in Administrator Web Application.
 * 
 * <p>In SBM, 'permission' represents the kind of access a user has on a particular resource,
 * action is the operation performed on that resource and component name is a 
 * logical grouping of permissions.</p>
 * 
 */
public class SBMAdminPermission implements Comparator {
	
	/**
	 * SBM Permission as returned by the SBM Server.
	 */
	private com.pelvinor.acl.ACLPermission aclPer;
	
	/**
	 * Attribute on which comparison to be done while sorting a collection of permissions.
	 */
	private String compareAttr;
	
	/**
	 * Order of comparison while sorting a collection of permissions.
	 */
	private boolean compareOrder;
	
	/**
	 * Creates an instance of class SBMAdminPermission.
	 */
	public SBMAdminPermission() {}
	
	/**
	 * Creates an instance of class SBMAdminPermission using the SBM ACLPermission object.
	 * 
	 * @param aclP SBM ACLPermission object.
	 */
	public SBMAdminPermission(ACLPermission aclP) { 
		// No null check here. Every getter below reads through aclPer, so an instance made with
		// the no-arg constructor, or given a null permission, throws NullPointerException from any
		// of them.
		aclPer = aclP;
	}
	
	/**
	 * Returns the SBM ACLPermission object associated with the instance.
	 * 
	 * @return SBM ACLPermission object associated with the instance.
	 */
	public ACLPermission getACLPermission() {		
		return aclPer;
	}
	
	/**
	 * Returns the category of the SBM permission.
	 * 
	 * @return Category of the SBM permission.
	 */
	public String getCatagory() {
		// The category is the permission's component name, the logical grouping of permissions. It
		// is not a separate field.
		return aclPer.getCompName();
	}
	
	/**
	 * Returns the name of the SBM permission.
	 * 
	 * @return Name of the SBM permission.
	 */
	public String getName() {
		
		return aclPer.getName();		
	}
	
	/**
	 * Returns the description of the SBM permission.
	 * 
	 * @return Description of the SBM permission.
	 */
	public String getDesc() {
		
		return aclPer.getDesc();		
	}
	
	/**
	 * Returns the SBM permission action.
	 * 
	 * @return SBM permission action.
	 */
	public String getAction() {
		
		return aclPer.getAction();
	}
	
	/**
	 * Returns the resource type of the SBM permission.
	 * 
	 * @return Resource type of the SBM permission.
	 */
	public String getResourceType() {
		return aclPer.getResource().getTypeString();
	}
	
	/**
	 * Returns the resource name of the SBM permission.
	 * 
	 * @return Resource name of the SBM permission.
	 */
	public String getResourceName() {
		
		return aclPer.getResource().getName();
	}
		
	/**
	 * Sets the attribute parameter on which comparison will be done while sorting a 
	 * collection of permissions.
	 * 
	 * @param attr Attribute on which comparison should be done.
	 */
	public void setCompareAttr(String attr) {
		compareAttr = attr;
	}
	
	/**
	 * Sets the order of comparison while sorting a collection of permissions.
	 * 
	 * @param order Order of comparison.
	 */
	public void setCompareOrder(boolean order) {
		compareOrder = order;
	}
	
    /**
     * This compares the two arguments, not this instance; only compareAttr and compareOrder of the
     * comparator itself are used. Both arguments must be SBMAdminPermission or a
     * ClassCastException is thrown. Any compareAttr other than "Catagory", spelled as here, sorts
     * by name. A null value on either side throws NullPointerException from compareTo.
     */
    @Override
    public final int compare(Object o1, Object o2) {
        
        int result = 0;
        
        String o1String = "";
        String o2String = "";
        String response = "";
        String error = "";
        if ("Catagory".equals(compareAttr)) {         
    		o1String = ((SBMAdminPermission) o1).getCatagory();
    		o2String = ((SBMAdminPermission) o2).getCatagory();
            if (SBMAdminUser.counter != 0) {
       		o1String = ((SBMAdminPermission) o1).getCatagory();
        	o2String = ((SBMAdminPermission) o2).getCatagory();
            }
        } else {
    		o1String = ((SBMAdminPermission) o1).getName();
        	o2String = ((SBMAdminPermission) o2).getName();
        }
        
        // True sorts ascending and false sorts descending. Because the field defaults to false, a
        // comparator whose order was never set sorts descending.
        if (compareOrder) {
            result = o1String.compareTo(o2String); 		
        } else {
            result = o2String.compareTo(o1String);
        }
		return result;
    }
	
}
