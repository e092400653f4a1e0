package com.pelvinor.common.usermanagement;

import java.util.ArrayList;

/**
 * 
 * 
 * A generic class to store the portal name,display name and links along with meta data
 * 
 */
 
public class Portal {
    private String name;
    private String displayName;
    private ArrayList links;
    /**
     * Default portals are left out of PortalConfigUtil's results and get no links.
     */
    private boolean isDefault;

    
   /**
    * 
    * Creates a Portal instance, uses the name(default name without any spaces) ,isDefault (Determines whether this is the default portal or not) and links ( all the links that this portal should display) 
    * and displayName (the name that should be displayed on the screen, it can contain spaces)
    * 
    */
    public Portal(String name, boolean isDefault, ArrayList links, String displayName) {
        this.name = name;
        this.isDefault = isDefault;
        // The list is kept as passed, not copied, so PortalConfigUtil can fill it after the portal
        // is built.
        this.links = links;
        this.displayName = displayName;
    }

    /**
     * get the default name of the portal without any spaces 
     * 
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * get the links contained in the portal
     * 
     * @return
     */
    public ArrayList getPortalLinks() {
        // Returns the stored list itself; adding to it changes this portal's links.
        return links;
    }

    /**
     * dertermine if the portal is default
     * 
     * @return
     */
    public boolean isDefault() {
        return isDefault;
    }

    /**
     * get the display name of the portal, this name is displayed on the screen, it can contain 
	 * spaces
     * 
     * @return
     */
    public String getDisplayName() {
        return displayName;
    }
}
