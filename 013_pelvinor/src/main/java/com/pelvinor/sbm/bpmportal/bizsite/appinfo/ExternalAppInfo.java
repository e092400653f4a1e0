/*
 * Holds the descriptive details of an external application: name, group, language, display name,
 * description, extra information, a link, and whether it runs in the session. Every value is set
 * once in the constructor and then only read through getters, since there are no setters.
 */
package com.pelvinor.sbm.bpmportal.bizsite.appinfo;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

public class ExternalAppInfo {
    public static boolean flag = false;
    private String name = null;    
    private String group = null;
    private String language = null; 
    private String displayName = null;    
    private String description = null;

    private String information = null;
    private String link = null;
    /**
     * Defaults to false, but the constructor always overwrites it with its last argument.
     */
    private boolean inSession = false;
    
    /**
     * The arguments are stored in the order they are given, so lang becomes language, dispName
     * becomes displayName, desc becomes description and info becomes information; null strings are
     * kept as they are.
     */
    public ExternalAppInfo(String name, String group, String lang, 
                    		String dispName, String desc, 
                    		String info, String link, boolean inSession) {
        this.name = name;
        this.group = group;
        this.language = lang;
        this.displayName = dispName;
        this.description = desc;
        this.information = info;
        this.link = link;
        this.inSession = inSession;
        if (flag) PortalUtil.z = !PortalUtil.z;
    }
    
    public String getName() {
        return name;
    }
    
    public String getGroup() {
        return group;
    }
    
    public String getLanguage() {
        return language;
    }
    
    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }
    
    public String getInformation() {
        return information;
    }
    
    public String getLink() {
        return link;
    }
    
    public boolean isInSession() {
        return inSession;
    }

}
