package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.client.ProcessCacheService;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.distcache.model.ProcessMetaData;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton that turns process template lifecycle operations into updates of ProcessCacheService.
 */
public class BLProcessCacheService {

    // singleton instance variable
    private static BLProcessCacheService self = null;

    /**
     * private constructor in order to force caller to obtain Singleton instance
     * using the self() method.
     */
    private BLProcessCacheService() {

    }

    /**
     * Gets the singleton instance.
     *
     * @return the singleton instance.
     */
    public static BLProcessCacheService self() {
        if (self == null) {
            synchronized (BLProcessCacheService.class) {
                if (self == null) {
                    self = new BLProcessCacheService();
                }
            }
        }
        return self;
    }

    /**
     * Picks the cache-backed ProcessCacheService when the process cache category is enabled,
     * otherwise the logger-only one. It must run before ProcessCacheService.self() is used
     * elsewhere.
     */
    public static synchronized void init(AppCacheService appCacheService,
                                         SBMLogger logger) {

        if (isCacheEnabled()) {
            ProcessCacheService.createInstance(appCacheService, logger);

        } else {
            ProcessCacheService.createInstance(logger);
        }
        // initialize process cache instance and local cache.
        ProcessCacheService.self();

        // Initialize the self instance
        BLProcessCacheService.self();
    }

    /**
     * load process meta data of already deployed process templates
     */
    public synchronized void loadTemplateMetaData() {
        // This does nothing when the process cache is disabled.
        if (!isCacheEnabled()) {
            return ;
        }
        Collection wfProcessList = ProcessControl.getAllProcessTemplates();
        if ((wfProcessList == null) || wfProcessList.isEmpty()) {
            return;
        }
        Iterator itr = wfProcessList.iterator();
        WFProcess wfProcess = null;
        ProcessMetaData processMetaData = null;
        Map<String, Long> wfWSInfo = null;
        Map<String, Long> metaDataWSInfo = null;
        boolean newMetaDataCreated = false;
        boolean metaDataExist = false;
        // New metadata is built and added for templates not yet cached. Cached metadata is
        // re-added only when its workstep map is empty and the template has worksteps. All other
        // entries are left as they are.
        while (itr.hasNext()) {
            // Reset for every template so the previous template's flag does not cause a re-add.
            newMetaDataCreated = false;
            wfProcess = (WFProcess) itr.next();
            wfWSInfo = wfProcess.getWorkstepNameList();
            metaDataExist = ProcessCacheService.self().isProcessMetaDataExist(wfProcess.getName());
            if (!metaDataExist) {
                processMetaData = prepareProcessMetaData(wfProcess.getID());
                newMetaDataCreated = true;
            }else {
                processMetaData = ProcessCacheService.self().getProcessMetaData(wfProcess.getName());
            }
            if ((wfWSInfo != null) && (!wfWSInfo.isEmpty())) {
                metaDataWSInfo = processMetaData.getWorkStepNameId();
                if ((metaDataWSInfo == null) || metaDataWSInfo.isEmpty()) {
                    processMetaData.setWorkstepNameId(wfWSInfo);
                    newMetaDataCreated = true;
                }
            }
            if (newMetaDataCreated) {
                ProcessCacheService.self().addToProcessCache(processMetaData);
            }
        }
        return;
    }

    /**
     * This method is used to handle the Install Operation.
     *
     * @param ptId Process template id
     */
    public void onInstall(long ptId) {
        // Install adds through addToProcessCache, while update, suspend, resume and deprecate add
        // through addProcessMetaData keyed by template name.
        addToProcessCache(ptId);
    }

    /**
     * This method is used to handle the Update Operation.
     *
     * @param ptId Process template id
     */
    public void onUpdate(long ptId) {
        addToProcessMetaDataCache(ptId);
    }

    /**
     * This method is used to handle the Suspend Operation.
     *
     * @param ptId Process template id
     */
    public void onSuspend(long ptId) {
        addToProcessMetaDataCache(ptId);
    }
    /**
     * This method is used to handle the Resume Operation.
     *
     * @param ptId Process template id
     */
    public void onResume(long ptId) {
        addToProcessMetaDataCache(ptId);
    }
    /**
     * This method is used to handle the Deprecate Operation.
     *
     * @param ptId Process template id
     */
    public void onDeprecate(long ptId) {
        addToProcessMetaDataCache(ptId);

    }
    /**
     * This method is used to handle the Remove Operation.
     *
     * @param ptId Process template id
     * @param ptName Process template name
     */
    public void onRemove(long ptId, String ptName) {
        ProcessCacheService.self().remove(ptId, ptName);
    }
    /**
     * Add process meta data in process cache
     *
     * @param ptId Process template id
     */
    private void addToProcessMetaDataCache(long ptId) {

        ProcessMetaData processMetaData = prepareProcessMetaData(ptId);
        ProcessCacheService.self().addProcessMetaData(processMetaData.getProcessTemplateName(), processMetaData);

    }
    /**
     * Add <ptid, process template name> cache mapping
     */
    private void addToTemplateIdNameCache(long ptId, String ptName) {
        ProcessCacheService.self().addTemplateIdName(ptId, ptName);
    }
    /**
     * Adds the process meta data to the process cache.
     *
     * @param ptId Process template id
     */
    private void addToProcessCache(long ptId) {
        ProcessMetaData processMetaData = prepareProcessMetaData(ptId);
        ProcessCacheService.self().addToProcessCache(processMetaData);
    }
    /**
     * validate the Process Cache
     *
     * @return true if process cache enabled
     */
    private static boolean isCacheEnabled() {
        // True only when the PROCESSCACHE category is enabled for the EJBWEB cluster type.
        return CacheConfigService.self().isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB,AppCacheConstant.CacheCategory.PROCESSCACHE.getName());
    }
    /**
     * Gets the Process MetaData using ptid.
     *
     * @param ptid Process template id
     * @return Process MetaData
     */
    private static ProcessMetaData prepareProcessMetaData(long ptid) {
        // The template is read again on every call, so cached metadata reflects its current status
        // and worksteps.
        WFProcess wfProcess = ProcessControl.getProcessTemplate(ptid);
        PTState processStatus = PTState.get(wfProcess.getStatus());
        ProcessMetaData processMetaData = new ProcessMetaData(wfProcess.getID(), wfProcess.getName(),  processStatus);
        processMetaData.setWorkstepNameId(wfProcess.getWorkstepNameList());
        return processMetaData;
    }

    /**
     * Cleanup the self instance
     */
    public static void cleanup() {
        // The ProcessCacheService instance is cleared as well, so init must run again before the
        // cache is used.
        ProcessCacheService.cleanup();
        self = null;
    }

}
