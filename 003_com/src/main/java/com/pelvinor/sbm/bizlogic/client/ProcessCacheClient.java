/*
 * Answers process template lookups (name, id, status, work step name-to-id map, workflow graph and
 * the start work step workitem) through one process-wide instance. When the process cache category
 * is enabled, each lookup reads the inherited cache first; on a miss it checks again under a
 * class-level lock, loads ProcessMetaData, stores it with addToProcessCache and returns the loaded
 * value. When the category is disabled, metadata is loaded on each call and nothing is stored.
 * Most id-based overloads turn the id into a name and delegate to the name-based variant. One of
 * the createInstance methods must run before self() is called, and cleanup clears the instance.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.distcache.model.ProcessMetaData;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.distcache.util.AppCacheException;
import com.pelvinor.sbm.distcache.util.AppCacheUtil;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.util.HashMap;
import java.util.Map;

public class ProcessCacheClient extends ProcessCacheService {

    /**
     * Volatile so the unlocked read in self() sees an instance published by a synchronized
     * createInstance. It is cleared by cleanup.
     */
    private static volatile ProcessCacheClient self = null;

    /**
     * Private, so instances come only from the createInstance overloads.
     */
    private ProcessCacheClient(AppCacheService appCacheService,
            SBMLogger sbmLogger) {
        super(appCacheService, sbmLogger);
    }

    private ProcessCacheClient(SBMLogger sbmLogger) {
        super(sbmLogger);
    }

    /**
     * Singleton class method returning the single instance of this class.
     * Throws if no instance has been created yet.
     * 
     * @return ProcessCacheClient.
     */
    public static ProcessCacheClient self() {
        // self() never creates the instance. A null value is checked again under the class lock,
        // and if it is still null an exception coded BM_DCAC020 is thrown.
        if (self == null) {
            synchronized (ProcessCacheClient.class) {
                if (self == null) {
                    boolean isProcessCacheEnabled = CacheConfigService.self()
                            .isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB,
                                    AppCacheConstant.CacheCategory.PROCESSCACHE.getName());
                    // Picks which factory the error message names. For example, if PROCESSCACHE is
                    // enabled for the EJBWEB cluster type, the message names the overload that
                    // takes AppCacheService.
                    String methodName = "ProcessCacheClient.createInstance(SBMLogger)";
                    if (isProcessCacheEnabled) {
                        methodName = "ProcessCacheClient.createInstance(AppCacheService, SBMLogger)";
                    }
                    throw AppCacheUtil
                            .self()
                            .getExService()
                            .createException(
                                    "BM_DCAC020",
                                    "ProcessCacheClient.self()",
                                    new Object[] { "ProcessCacheClient",
                                            methodName });
                }
            }
        }
        return self;
    }

    /**
     * Overloaded create instance method which accepts SBMLogger instance
     * only. The instance is created without an application cache.
     * 
     * @param sbmLogger
     */
    public static synchronized void createInstance(SBMLogger sbmLogger) {
        // The first createInstance call wins. Later calls of either overload leave the existing
        // instance unchanged, even if they pass other arguments.
        if (self == null) {
            self = new ProcessCacheClient(sbmLogger);
        }
    }

    /**
     * Overloaded create instance method which accepts AppCacheService
     * and SBMLogger instance
     **/
    public static synchronized void createInstance(
            AppCacheService appCacheService, SBMLogger sbmLogger) {
        if (self == null) {
            self = new ProcessCacheClient(appCacheService, sbmLogger);
        }
    }

    @Override
    public String getProcessTemplateName(long ptId) {
        // Validation runs before any cache or load work, on both paths.
        validateTemplateId(ptId);
        ProcessMetaData ptMetaData = null;
        // With the category disabled, every call loads metadata again and never adds it to the
        // cache.
        if (!isProcessCacheCategoryEnabled()) {
            ptMetaData = loadProcessMetaData(ptId);
            return ptMetaData.getProcessTemplateName();

        }
        String ptName = super.getProcessTemplateName(ptId);
        // An invalid cached name counts as a miss. The second read inside the lock lets a thread
        // that waited use the entry another thread just added instead of loading it again.
        if (!isValidStr(ptName)) {
            // This lock is the same class monitor used by every lookup here and by the factory
            // methods, so misses for different templates wait on each other.
            synchronized (ProcessCacheClient.class) {
                ptName = super.getProcessTemplateName(ptId);
                if (!isValidStr(ptName)) {
                    ptMetaData = loadProcessMetaData(ptId);
                    // Adding the loaded metadata means later calls are answered by the superclass
                    // read without loading again.
                    addToProcessCache(ptMetaData);
                    ptName = ptMetaData.getProcessTemplateName();
                }
            }
        }
        return ptName;

    }

    @Override
    public long getProcessTemplateId(String ptName) {
        validateTemplateName(ptName);
        ProcessMetaData ptMetaData = null;
        if (!isProcessCacheCategoryEnabled()) {
            ptMetaData = loadProcessMetaData(ptName);
            return ptMetaData.getProcessTemplateId();
        }
        long ptId = super.getProcessTemplateId(ptName);
        // An id that fails isValidTemplateId is treated as a miss, in the same way that an invalid
        // name is in getProcessTemplateName.
        if (!isValidTemplateId(ptId)) {
            synchronized (ProcessCacheClient.class) {
                ptId = super.getProcessTemplateId(ptName);
                if (!isValidTemplateId(ptId)) {
                    ptMetaData = loadProcessMetaData(ptName);
                    addToProcessCache(ptMetaData);
                    ptId = ptMetaData.getProcessTemplateId();
                }
            }
        }
        return ptId;
    }

    public PTState getProcessStatus(long ptId) {
        validateTemplateId(ptId);
        ProcessMetaData ptMetaData = null;
        if (!isProcessCacheCategoryEnabled()) {
            ptMetaData = loadProcessMetaData(ptId);
            return ptMetaData.getProcessStatus();
        }
        // On the cached path the id is first resolved to a name, which may itself load and cache
        // the metadata, and the status is then read by name.
        String ptName = getProcessTemplateName(ptId);
        return getProcessStatus(ptName);
    }

    @Override
    public PTState getProcessStatus(String ptName) {
        validateTemplateName(ptName);
        ProcessMetaData ptMetaData = null;
        if (!isProcessCacheCategoryEnabled()) {
            ptMetaData = loadProcessMetaData(ptName);
            return ptMetaData.getProcessStatus();
        }
        validateTemplateName(ptName);
        PTState ptState = super.getProcessStatus(ptName);
        // A null status is treated as a miss.
        if (ptState == null) {
            synchronized (ProcessCacheClient.class) {
                ptState = super.getProcessStatus(ptName);
                if (ptState == null) {
                    ptMetaData = loadProcessMetaData(ptName);
                    addToProcessCache(ptMetaData);
                    ptState = ptMetaData.getProcessStatus();
                }
            }
        }
        return ptState;
    }

    public Map<String, Long> getWorkStepNameId(long ptId) {
        validateTemplateId(ptId);
        if (!isProcessCacheCategoryEnabled()) {
            // With the category disabled, a new empty map is returned instead of loading, so
            // callers cannot tell this apart from a template that has no work steps.
            return new HashMap<String, Long>();
        }
        String ptName = getProcessTemplateName(ptId);
        return getWorkStepNameId(ptName);
    }

    @Override
    public Map<String, Long> getWorkStepNameId(String ptName) {
        validateTemplateName(ptName);
        if (!isProcessCacheCategoryEnabled()) {
            return new HashMap<String, Long>();
        }
        Map<String, Long> wsNameId = super.getWorkStepNameId(ptName);
        // An empty cached map is treated the same as an absent one and leads to a locked reload.
        if (wsNameId == null || wsNameId.isEmpty()) {
            synchronized (ProcessCacheClient.class) {
                wsNameId = super.getWorkStepNameId(ptName);
                if (wsNameId == null || wsNameId.isEmpty()) {
                    ProcessMetaData ptMetaData = loadProcessMetaData(ptName);
                    addToProcessCache(ptMetaData);
                    wsNameId = ptMetaData.getWorkStepNameId();
                }
            }
        }
        return wsNameId;
    }

    public WorkflowProcess getWorkflowProcess(long ptId) {
        validateTemplateId(ptId);
        if (!isProcessCacheCategoryEnabled()) {
            return loadWorkflowProcess(ptId);
        }
        String ptName = getProcessTemplateName(ptId);
        return getWorkflowProcess(ptName);
    }

    @Override
    public WorkflowProcess getWorkflowProcess(String ptName) {
        validateTemplateName(ptName);
        if (!isProcessCacheCategoryEnabled()) {
            return loadWorkflowProcess(ptName);
        }
        WorkflowProcess processGraph = super.getWorkflowProcess(ptName);
        if (processGraph == null) {
            synchronized (ProcessCacheClient.class) {
                ProcessMetaData ptMetaData = null;
                processGraph = super.getWorkflowProcess(ptName);
                if (processGraph == null) {
                    // The metadata may already be cached without its graph, for example after a
                    // name or status lookup. It is then reused, and only an absent entry is loaded
                    // and added.
                    if (!isProcessMetaDataExist(ptName)) {
                        ptMetaData = loadProcessMetaData(ptName);
                        addToProcessCache(ptMetaData);
                    } else {
                        ptMetaData = getProcessMetaData(ptName);
                    }
                    // The graph is loaded separately from the metadata and attached to the cached
                    // metadata, so later calls find it through super.getWorkflowProcess.
                    processGraph = loadWorkflowProcess(ptName);
                    ptMetaData.setWorkflowProcess(processGraph);
                    // Returns the graph the metadata now holds rather than the local one, cast
                    // back to WorkflowProcess.
                    processGraph = (WorkflowProcess) ptMetaData
                            .getWorkflowProcess();
                }
            }
        }
        return processGraph;
    }

    public boolean isProcessActivated(String ptName) {
        validateTemplateName(ptName);
        // The result is true only when the status is exactly ACTIVATED. A null status gives false.
        return PTState.ACTIVATED == getProcessStatus(ptName);
    }

    public boolean isProcessActivated(long ptId) {
        validateTemplateId(ptId);
        // The id is converted to a name before the status lookup. This happens even when the
        // category is disabled, which costs one extra metadata load on that path.
        String ptName = getProcessTemplateName(ptId);
        return PTState.ACTIVATED == getProcessStatus(ptName);
    }

    public boolean isProcessSuspended(String ptName) {
        validateTemplateName(ptName);
        return PTState.SUSPENDED == getProcessStatus(ptName);
    }

    public boolean isProcessSuspended(long ptId) {
        validateTemplateId(ptId);
        String ptName = getProcessTemplateName(ptId);
        return PTState.SUSPENDED == getProcessStatus(ptName);
    }

    public PAKClientWorkitem getPAKClientWIForStartWS(long ptId) {
        validateTemplateId(ptId);
        if (!isProcessCacheCategoryEnabled()) {
            // With the category disabled no workitem is kept, so null is returned.
            return null;
        }
        String ptName = getProcessTemplateName(ptId);
        return getPAKClientWIForStartWS(ptName);
    }

    public void setPAKClientWIForStartWS(long ptId,
            PAKClientWorkitem pakClientWorkitem) {
        validateTemplateId(ptId);
        if (!isProcessCacheCategoryEnabled()) {
            // With the category disabled the workitem is not stored anywhere.
            return;
        }
        String ptName = getProcessTemplateName(ptId);
        // Stores the workitem under the template name through the inherited name-based setter.
        setPAKClientWIForStartWS(ptName, pakClientWorkitem);
    }

    public static synchronized void cleanup() {
        // After cleanup, self() throws until createInstance is called again. References already
        // handed out keep pointing at the old instance.
        self = null;
    }
}
