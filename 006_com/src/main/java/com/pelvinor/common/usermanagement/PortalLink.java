package com.pelvinor.common.usermanagement;

/**
 * 
 *  
 * PortalLink is a generic class to store the portal link name,displayName,
 * associated portal name and portal display name.
 * 
 * 
 */



public  class PortalLink{
    private String name;
    private String displayName;
    private String portalName;
    private String portalDisplayName;
    
    /**
     * Keeps the enclosing portal's name and display name with the link, so an entry in
     * PortalConfigUtil's flat list still shows which portal it came from.
     */
    public PortalLink(String name,String displayName,String portalName,String portalDisplayName){
        this.name = name;
        this.displayName  = displayName;
        this.portalName = portalName;
        this.portalDisplayName  =portalDisplayName;
    }
    
    public String getName(){
        return this.name;
    }
    
    public String getDisplayName(){
        return displayName;
    }
    
    public String getPortalName(){
        return portalName;
    }
    
    public String getPortalDisplayName(){
        return portalDisplayName;
    }
}
