package com.pelvinor.acl;

/**
 * Represents a SBM specific resource. A ACLResource
 * object is capable of having instances depending on
 * the type(@see getTypeString).
 * ACLResource can be uniquely identified by ID or
 * combination of ID and type.
 * 
 */
public interface ACLResource {
    
    /**
     * The ID alone, or the ID together with the type, must identify one resource.
     */
    public int    getID();
    public String getName();
    public int    getType();
    public String getTypeString();
    public String getComp();

}
