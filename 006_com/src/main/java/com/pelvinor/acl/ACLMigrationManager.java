package com.pelvinor.acl;

/**
 * Migrates and removes the ACL permissions of process template versions.
 */
public interface ACLMigrationManager {
    
    /**
     * Component names. Fields of an interface are implicitly public, static and final.
     */
    public final String BIZLOGIC = "BizLogic";
    
    public final String BIZPULSE = "BizPulse";
    
    public final String BIZMANAGE = "BizManage";
       
    /**
     * Migrates permissions(both existing user and group permissions) to the new templateVersion.
     * @param templateName the process template name.
     * @param oldVersion the old version name
     * @param newVersion the new versions name
     */
    public void migrateACLPermissionsForProcessTemplateVersion(String templateName, String oldVersion, String newVersion);
    
    /**
     * Removes permissions(both existing user and group permissions) for the templateVersion.
     * @param templateName the process template name.
     * @param version the version name
     */
    public void removeACLPermissionsForProcessTemplateVersion(String templateName, String version);

}
