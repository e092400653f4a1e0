package com.pelvinor.acl;

/**
 * A named action on an ACLResource within a component. It can be granted to and revoked from users
 * and groups by name.
 */
public interface ACLPermission {
    
	int getID();
	
    String getCompName();
    
	String getName();
	
    String getDesc();
    
    String getAction();
    
    ACLResource getResource();
    
    /**
     * Tests whether the name, resource and action of this permission equal the given one.
     * @return true if they match.
     */
    public boolean isSame(ACLPermission p);
    
    public void remove();
    
    public void grantToUser(String userName);
    
    public void grantToGroup(String groupName);
    
    public void revokeFromUser(String userName);
    
    public void revokeFromGroup(String groupName);
    
    public void update(String name, String desc, ACLResource instanceID, String action);

}
