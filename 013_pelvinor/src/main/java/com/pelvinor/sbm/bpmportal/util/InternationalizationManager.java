/*
 * Hands out one ResourceBundleManager per bundle name, creating it on first request and caching it
 * in a shared map, while a null name returns the shared BizManage resources. refresh reloads only
 * a manager that has already been requested and ignores unknown or empty names.
 */
package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.ResourceBundleManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InternationalizationManager
{
    public InternationalizationManager()
    {
    }

    public static ResourceBundleManager getResourceBundleManager(String bundleName)
    {
        if(bundleName == null)
            return BizManageConfiguration.BizManageResources;
        // Locking the map makes the lookup and the insert one step, so two threads asking for the
        // same new name get the same instance.
        synchronized(resourceBundleManagers)
        {
            ResourceBundleManager rbMgr = (ResourceBundleManager)resourceBundleManagers.get(bundleName);
            if(rbMgr == null)
            {
                rbMgr = new ResourceBundleManager(bundleName);
                resourceBundleManagers.put(bundleName, rbMgr);
            }
            return rbMgr;
        }
    }

    public static void refresh(String bundleName)
    {
        if(bundleName == null || bundleName.length() == 0)
            return;
        ResourceBundleManager rbMgr = (ResourceBundleManager)resourceBundleManagers.get(bundleName);
        if(rbMgr == null)
        {
            return;
        } else
        {
            rbMgr.refresh(bundleName);
            return;
        }
    }

    private static Map resourceBundleManagers = Collections.synchronizedMap(new HashMap(20));

}
