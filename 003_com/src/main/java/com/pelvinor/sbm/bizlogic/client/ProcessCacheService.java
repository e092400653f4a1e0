/*
 * Serves process template data (metadata by name, names by id, workflow graphs and start-step
 * workitems) from two caches in the EJBWEB cache cluster, falling back to QSClientUtil queries
 * when caching is off. One shared instance is built once through createInstance and read through
 * self(); the configuration flags are read in the constructor and decide, for every public call,
 * whether the caches are used. Names are validated and trimmed before use as cache keys, and
 * metadata in the CREATED state is never cached. The load methods build metadata or
 * WorkflowProcess objects from query results and process XML.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.common.distcache.core.AbstractCache;
import com.pelvinor.common.distcache.core.AbstractCacheListener;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSClientUtil;
import com.pelvinor.sbm.bizlogic.enums.PTAttribute;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.distcache.listener.ProcessKeyCacheListener;
import com.pelvinor.sbm.distcache.listener.ProcessMetaDataCacheListener;
import com.pelvinor.sbm.distcache.model.ProcessMetaData;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.distcache.util.AppCacheException;
import com.pelvinor.sbm.distcache.util.AppCacheUtil;
import com.pelvinor.sbm.processgraph.core.ProcessGraphService;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.util.HashMap;
import java.util.Map;

public class ProcessCacheService {
	/**
	 * Set only by the two-argument constructor; the logger-only constructor leaves this and both
	 * cache names null.
	 */
	private AppCacheService appCacheSvc = null;
	
	private SBMLogger logger = null;
	private final ExceptionService<AppCacheException> excpService;
	
	/**
	 * These three flags are read once from CacheConfigService in the constructor, so configuration
	 * changes made later do not reach an existing instance.
	 */
	private boolean isProcessCacheCategoryEnabled = false;
	private boolean isTemplateIdNameCacheEnabled = true;
	private boolean isDebugEnabled = false;
	
	/**
	 * Full cache names for the "DEFAULT" org, resolved by AppCacheUtil.getOrgCacheName and used as
	 * lookup keys in the EJBWEB cluster.
	 */
	private String processMetaDataCache = null;
	private String templateIdNameCache = null;
	
	private static ProcessCacheService self = null;
	/**
	 * Returned by getProcessTemplateId when no id is known; isValidTemplateId rejects it because
	 * it is not above zero.
	 */
	protected static final long INVALID_PTID = -1;

	/**
	 * Holds SQL text per constant; GET_PT_XML takes one bound parameter, the process template id.
	 */
	private enum QUERY {
		GET_PT_XML("select XML from PROCESSXML where PROCESS_TEMPLATE_ID = ?");

		private String sql;

		QUERY(String sql) {
			this.sql = sql;
		}

		String getSql() {
			return sql;
		}
	}

	/**
	 * Runs the logger-only constructor first so the logger, exception service and flags exist
	 * before the null check and listener setup rely on them.
	 */
	protected ProcessCacheService(AppCacheService appCacheService, SBMLogger sbmLogger) {
		this(sbmLogger);
		if (appCacheService == null) {
			throw getExcpService().createException(
					"BM_DCAC006",
					"ProcessCacheService(appCacheService, logger)");

		}
		this.appCacheSvc = appCacheService;
		processMetaDataCache = AppCacheUtil.self().getOrgCacheName("DEFAULT",
				AppCacheConstant.CacheName.PC_PROCESSMETADATACACHE.name());
		templateIdNameCache = AppCacheUtil.self().getOrgCacheName("DEFAULT",
				AppCacheConstant.CacheName.PC_PTID_PTNAME_CACHE.name());
		// Must come after appCacheSvc and both cache names are set, since it fetches both caches
		// through them.
		addCacheListener();
	}

	protected ProcessCacheService(SBMLogger sbmLogger) {
		if (sbmLogger != null) {
			// The caller's logger is cloned with the "sbmdistcachemessages" bundle so that message
			// keys such as BM_DCAC2xx resolve; with no logger the AppCacheUtil default is used.
			this.logger = sbmLogger.cloneInstance("sbmdistcachemessages", ProcessCacheService.class.getClassLoader());
		} else {
			this.logger = AppCacheUtil.self().getDefaultLogger();
		}
		this.excpService = new ExceptionService<AppCacheException>(AppCacheException.class,
				"sbmdistcachemessages", this.logger);

		isProcessCacheCategoryEnabled = CacheConfigService.self().isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB,
				AppCacheConstant.CacheCategory.PROCESSCACHE.name());
		isTemplateIdNameCacheEnabled = CacheConfigService.self().isSubCacheEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB,
				AppCacheConstant.CacheCategory.PROCESSCACHE.name(), AppCacheConstant.CacheName.PC_PTID_PTNAME_CACHE.name());
		isDebugEnabled = CacheConfigService.self().isCategoryDebugEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB,
				AppCacheConstant.CacheCategory.PROCESSCACHE.name());

	}

	/********************************
	 * 
	 * Public API
	 * 
	 ********************************/
	public synchronized static void createInstance(AppCacheService appCacheService, SBMLogger sbmLogger) {
		// Only the first call builds the instance; later calls are ignored even when they pass a
		// different service or logger.
		if (self == null) {
			self = new ProcessCacheService(appCacheService, sbmLogger);
		}
	}

	public synchronized static void createInstance(SBMLogger sbmLogger) {
		if (self == null) {
			self = new ProcessCacheService(sbmLogger);
		}
	}
	
	/**
	 * Not synchronized; it returns whatever createInstance stored. When nothing was created, it
	 * throws BM_DCAC052, naming the two-argument createInstance if the process cache category is
	 * enabled and the logger-only one otherwise.
	 */
	public static ProcessCacheService self() {
		if (self != null) {
			return self;
		}

		// Call ProcessCacheService.createInstance() to initialize the instance
		boolean isProcessCacheEnabled = CacheConfigService.self().isCategoryEnabled(
				ConfigGeneratorConstant.CacheClusterType.EJBWEB,
				AppCacheConstant.CacheCategory.PROCESSCACHE.name());
		if (isProcessCacheEnabled) {
			throw AppCacheUtil.self().getExService().createException("BM_DCAC052",
					"ProcessCacheService.self()",
					new Object[] { "ProcessCacheService.createInstance(AppCacheService, SBMLogger)" });
		} else {
			throw AppCacheUtil.self().getExService().createException("BM_DCAC052",
					"ProcessCacheService.self()",
					new Object[] { "ProcessCacheService.createInstance(SBMLogger)" });
		}
	}
	
	/**
	 * Uses the id-to-name cache only when both the category and its sub-cache are enabled;
	 * otherwise each call queries the name through QSClientUtil.
	 */
	public String getProcessTemplateName(long ptId) {

		if (isProcessCacheCategoryEnabled() && isTemplateIdNameCacheEnabled()) {
			return getDataFromTemplateIdNameCache(ptId);
		} else {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC288",
						"ProcessCacheService.getProcessTemplateName(ptId)", new Object[0]);
			}
			return QSClientUtil.getProcessTemplateName(ptId);
		}
	}
	
	/**
	 * Returns -1 both when caching is off and when the name is not cached; it never queries. A
	 * null or blank name throws BM_DCAC034 from validateTemplateName.
	 */
	public long getProcessTemplateId(String ptName) {

		if (!isProcessCacheCategoryEnabled()) {
			return INVALID_PTID;
		}

		validateTemplateName(ptName);
		// Cache keys are trimmed names, so " Order " and "Order" look up the same entry.
		ptName = ptName.trim();

		ProcessMetaData processMetaData = getDataFromProcessMetaDataCache(ptName);
		if (processMetaData == null) {
			return INVALID_PTID;
		}
		return processMetaData.getProcessTemplateId();
	}

	public WorkflowProcess getWorkflowProcess(String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return null;
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		ProcessMetaData processMetaData = getDataFromProcessMetaDataCache(ptName);
		if (processMetaData == null) {
			return null;
		}
		// The metadata holds the graph untyped, so the cast assumes a WorkflowProcess was stored.
		return (WorkflowProcess) processMetaData.getWorkflowProcess();
	}

	public PTState getProcessStatus(String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return null;
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		ProcessMetaData processMetaData = getDataFromProcessMetaDataCache(ptName);
		if (processMetaData == null) {
			return null;
		}
		return processMetaData.getProcessStatus();
	}

	/**
	 * With caching off this returns a new empty map, but on a cache miss it returns null, so
	 * callers see two different empty results.
	 */
	public Map<String, Long> getWorkStepNameId(String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return new HashMap<String, Long>();
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		ProcessMetaData processMetaData = getDataFromProcessMetaDataCache(ptName);
		if (processMetaData == null) {
			return null;
		}
		return processMetaData.getWorkStepNameId();
	}

	public PAKClientWorkitem getPAKClientWIForStartWS(String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return null;
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		ProcessMetaData processMetaData = getDataFromProcessMetaDataCache(ptName);
		PAKClientWorkitem pakCWI = null;
		if (processMetaData != null) {
			pakCWI = (PAKClientWorkitem) processMetaData.getPAKClientWIForStartWS();
		}

		// The debug entry is written for hits and misses alike; on a miss pakCWI is logged as
		// null.
		if (isDebugEnabled()) {
			getLogger().debugKey("BM_DCAC275",
					"ProcessCacheService.getPAKClientWIForStartWS(String)",
					new Object[] { pakCWI, "ptName", ptName, processMetaDataCache });
		}
		return pakCWI;
	}

	/**
	 * Stores the workitem only on metadata already in the cache, and only if none is set yet; the
	 * first value stored wins and later calls do nothing.
	 */
	public void setPAKClientWIForStartWS(String ptName, PAKClientWorkitem pakClientWorkitem) {
		if (!isProcessCacheCategoryEnabled()) {
			return;
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		// Fast check without the lock; the check is repeated inside the lock so two threads racing
		// here cannot both set a value.
		if (getPAKClientWIForStartWS(ptName) != null) {
			return;
		}

		// Locks on the class, not on the instance as the synchronized load methods do.
		synchronized (ProcessCacheService.class) {
			if (getPAKClientWIForStartWS(ptName) == null) {
				ProcessMetaData processMetaData = getDataFromProcessMetaDataCache(ptName);
				if (processMetaData != null) {
					if (isDebugEnabled()) {
						getLogger()
								.debugKey("BM_DCAC276",
										"ProcessCacheService.setPAKClientWIForStartWS(String,PAKClientWorkitem)",
										new Object[] { pakClientWorkitem, "ptName", ptName, processMetaDataCache });
					}
					processMetaData.setPAKClientWIForStartWS(pakClientWorkitem);
				}
			}
		}

	}

	/**
	 * Metadata in the CREATED state is skipped entirely; any other state goes into both caches,
	 * metadata under its name and the name under its id.
	 */
	public void addToProcessCache(ProcessMetaData ptMetaData) {
		if (!isProcessCacheCategoryEnabled()) {
			return;
		}

		if (ptMetaData == null) {
			throw getExcpService().createException("BM_DCAC038",
					"ProcessCacheService.addToProcessCache(ptMetaData)", new Object[] { "ptMetaData" });
		}

		// The state check is done here and again inside addProcessMetaData; addTemplateIdName
		// checks the state of freshly queried metadata instead.
		if (PTState.CREATED != ptMetaData.getProcessStatus()) {
			addProcessMetaData(ptMetaData.getProcessTemplateName(), ptMetaData);
			addTemplateIdName(ptMetaData.getProcessTemplateId(), ptMetaData.getProcessTemplateName());
		}
	}

	public void addProcessMetaData(String ptName, ProcessMetaData processMetaData) {
		if (!isProcessCacheCategoryEnabled()) {
			return;
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		// A null processMetaData is not checked here and fails at this call.
		if (PTState.CREATED != processMetaData.getProcessStatus()) {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC278",
						"ProcessCacheService.addProcessMetaData(String,ProcessMetaData,boolean,boolean)",
						new Object[] { processMetaDataCache, ptName, getProcessMetaDataInfo(processMetaData) });
			}
			getProcessMetaDataCache().put(ptName, processMetaData);
		}
	}

	/**
	 * Invalid input is ignored rather than reported: an id of zero or less, or a null or blank
	 * name, returns without storing anything.
	 */
	public void addTemplateIdName(long ptId, String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return;
		}

		if (!isValidTemplateId(ptId)) {
			return;
		}

		if (!isValidStr(ptName)) {
			return;
		}

		ptName = ptName.trim();

		// The state comes from a new QSClientUtil query by name, not from the cache, so each call
		// costs one metadata query.
		ProcessMetaData processMetaData = loadProcessMetaData(ptName);
		if (PTState.CREATED != processMetaData.getProcessStatus()) {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC279",
						"ProcessCacheService.addPtIdPtName(long,String,boolean,boolean)",
						new Object[] { templateIdNameCache, ptId, ptName });
			}
			getTemplateIdNameCache().put(ptId, ptName);
		}
	}

	/**
	 * The two removals are independent: the name entry goes only when ptName is non-blank (used
	 * untrimmed as the key), and the id entry goes only when the id-to-name sub-cache is enabled;
	 * ptId itself is not validated.
	 */
	public void remove(long ptId, String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return;
		}

		if (isValidStr(ptName)) {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC280",
						"ProcessCacheService.remove(String,long)",
						new Object[] { processMetaDataCache, "ptName", ptName });
			}
			getProcessMetaDataCache().remove(ptName);
		}

		if (isTemplateIdNameCacheEnabled()) {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC280",
						"ProcessCacheService.remove(String,long)",
						new Object[] { templateIdNameCache, "ptid", ptId });
			}
			getTemplateIdNameCache().remove(ptId);
		}
	}

	/**
	 * Throws for a blank name even when caching is off; with caching off getProcessMetaData
	 * returns null, so the result is false.
	 */
	public boolean isProcessMetaDataExist(String ptName) {
		validateTemplateName(ptName);
		return (getProcessMetaData(ptName) != null);
	}

	public Map<Long, String> getAllProcessTemplates() {
		if (isProcessCacheCategoryEnabled() && isTemplateIdNameCacheEnabled()) {

			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC284",
						"ProcessCacheService.getAllProcessTemplates()",
						new Object[] { templateIdNameCache, ConfigGeneratorConstant.CacheClusterType.EJBWEB.name() });
			}
			Map<Long, String> ptIdNames = new HashMap<Long, String>();
			// The cache's values are copied into a fresh map, so callers can change the result
			// without touching the cache.
			Map<Long, String> idNameData = getTemplateIdNameCache().getValues();

			if ((idNameData != null) && (!idNameData.isEmpty())) {
				for (Map.Entry<Long, String> cacheEntry : idNameData.entrySet()) {
					Object currentKey = cacheEntry.getKey();
					Long currentKeyLong = null;
					// Keys may come back from the cache as strings
					if (currentKey instanceof String) {
						String currentKeyString = (String) currentKey;
						currentKeyLong = Long.parseLong(currentKeyString);
					} else {
						currentKeyLong = (Long) currentKey;
					}

					ptIdNames.put(currentKeyLong, cacheEntry.getValue());
				}
			}
			return ptIdNames;
		} else {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC288",
						"ProcessCacheService.getAllProcessTemplates()", new Object[0]);
			}
			return QSClientUtil.getAllProcessTemplates();
		}
	}

	public ProcessMetaData getProcessMetaData(String ptName) {
		if (!isProcessCacheCategoryEnabled()) {
			return null;
		}

		validateTemplateName(ptName);
		ptName = ptName.trim();

		return getDataFromProcessMetaDataCache(ptName);
	}

	/**
	 * Instance-synchronized, so only one of this instance's load methods runs at a time.
	 */
	protected synchronized WorkflowProcess loadWorkflowProcess(String ptName) {
		
		if (!isValidStr(ptName)) {
			throw getExcpService().createException("BM_DCAC034",
					"ProcessCacheService.loadWorkflowProcess(String)", new Object[] { "ptName", ptName });
		}

		ptName = ptName.trim();

		// The id comes from the metadata cache. When the name is not cached or the category is
		// disabled, it is queried by name instead.
		long ptId = getProcessTemplateId(ptName);
		// For example, a name missing from the cache yields -1, which fails this check, so the id
		// is fetched with a metadata query by name.
		if (!isValidTemplateId(ptId)) {
			ptId = loadProcessMetaData(ptName).getProcessTemplateId();
		}
		String processXML = QSClientUtil.getProcessXML(ptId);

		WorkflowProcess workflowProcess = null;
		// Any Throwable from graph building, Errors included, is rethrown as BM_DCAC054 with the
		// name and the raw XML attached.
		try {
			workflowProcess = ProcessGraphService.get(processXML, ptName, null);
		} catch (Throwable th) {
			throw getExcpService().createException("BM_DCAC054",
					"ProcessCacheService.loadWorkflowProcess(String)", new Object[] { ptName, processXML }, th);
		}

		return workflowProcess;
	}

	protected synchronized WorkflowProcess loadWorkflowProcess(long ptId) {
		
		// Ids of zero or less throw BM_DCAC059 before any query is made.
		validateTemplateId(ptId);

		// The name may come from the id-to-name cache or from a query, depending on the flags.
		String ptName = getProcessTemplateName(ptId);
		String processXML = QSClientUtil.getProcessXML(ptId);

		WorkflowProcess workflowProcess = null;
		try {
			workflowProcess = ProcessGraphService.get(processXML, ptName, null);
		} catch (Throwable th) {
			throw getExcpService().createException("BM_DCAC054",
					"ProcessCacheService.loadWorkflowProcess(long)", new Object[] { ptName, processXML }, th);
		}

		return workflowProcess;
	}

	protected synchronized ProcessMetaData loadProcessMetaData(String ptName) {

		validateTemplateName(ptName);
		ptName = ptName.trim();

		// Always queries; the metadata cache is neither read nor updated here.
		Map<PTAttribute, Object> ptInfo = QSClientUtil.getTemplateMetaData(ptName);
		ProcessMetaData ptMetaData = prepareProcessMetaData(ptInfo);

		return ptMetaData;

	}

	protected synchronized ProcessMetaData loadProcessMetaData(long ptId) {
		validateTemplateId(ptId);

		Map<PTAttribute, Object> ptInfo = QSClientUtil.getTemplateMetaData(ptId);
		ProcessMetaData ptMetaData = prepareProcessMetaData(ptInfo);

		return ptMetaData;
	}

	/**
	 * A null or empty map throws BM_DCAC034. Only ID, NAME and STATUS are copied, so the workflow
	 * graph, step map and start workitem stay unset on the result.
	 */
	protected ProcessMetaData prepareProcessMetaData(Map<PTAttribute, Object> ptInfo) {
		if (ptInfo == null || ptInfo.isEmpty()) {
			throw getExcpService().createException("BM_DCAC034",
					"ProcessCacheService.prepareProcessMetaData(Map)", new Object[] { "ptInfo" });
		}

		// Unboxing assumes the ID entry is a non-null Long.
		long ptId = (Long) ptInfo.get(PTAttribute.ID);
		String ptName = (String) ptInfo.get(PTAttribute.NAME);
		PTState ptStatus = (PTState) ptInfo.get(PTAttribute.STATUS);
		ProcessMetaData processMetaData = new ProcessMetaData(ptId, ptName, ptStatus);

		return processMetaData;
	}

	/**
	 * Looks up the exact key given; callers trim the name before calling. A miss returns null, and
	 * the second debug entry then logs null for the metadata.
	 */
	private ProcessMetaData getDataFromProcessMetaDataCache(String ptName) {

		if (!isProcessCacheCategoryEnabled()) {
			return null;
		}

		ProcessMetaData prMetaData = null;
		if (isDebugEnabled()) {
			getLogger().debugKey("BM_DCAC281",
					"ProcessCacheService.getDataFromProcessMetaDataCache(String)",
					new Object[] { processMetaDataCache, "ptName", ptName });
		}

		prMetaData = getProcessMetaDataCache().getValue(ptName);
		if (isDebugEnabled()) {
			getLogger().debugKey("BM_DCAC282",
					"ProcessCacheService.getDataFromProcessMetaDataCache(String)",
					new Object[] { processMetaDataCache, ptName, getProcessMetaDataInfo(prMetaData) });
		}
		return prMetaData;
	}

	private String getDataFromTemplateIdNameCache(long ptId) {

		if (isProcessCacheCategoryEnabled() && isTemplateIdNameCacheEnabled()) {

			String ptName = null;
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC281",
						"ProcessCacheService.getDataFromTemplateIdNameCache(long)",
						new Object[] { templateIdNameCache, "ptId", ptId });
			}

			ptName = getTemplateIdNameCache().getValue(ptId);
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC283",
						"ProcessCacheService.getDataFromTemplateIdNameCache(long)",
						new Object[] { templateIdNameCache, ptId, ptName });
			}
			return ptName;
		} else {
			if (isDebugEnabled()) {
				getLogger().debugKey("BM_DCAC288",
						"ProcessCacheService.getDataFromTemplateIdNameCache(ptId)", new Object[0]);
			}
			return QSClientUtil.getProcessTemplateName(ptId);
		}
	}

	/**
	 * Looks the cache up through the cluster on every call instead of keeping a reference.
	 */
	private AbstractCache<String, ProcessMetaData> getProcessMetaDataCache() {
		if (isDebugEnabled()) {
			getLogger().debugKey("BM_DCAC284",
					"ProcessCacheService.getProcessMetaDataCache()",
					new Object[] { processMetaDataCache, ConfigGeneratorConstant.CacheClusterType.EJBWEB.name() });
		}
		return appCacheSvc.getCacheCluster(ConfigGeneratorConstant.CacheClusterType.EJBWEB).getCache(processMetaDataCache);
	}

	private AbstractCache<Long, String> getTemplateIdNameCache() {
		if (isDebugEnabled()) {
			getLogger().debugKey("BM_DCAC284",
					"ProcessCacheService.getPtIdPtNameCache()",
					new Object[] { templateIdNameCache, ConfigGeneratorConstant.CacheClusterType.EJBWEB.name() });
		}
		return appCacheSvc.getCacheCluster(ConfigGeneratorConstant.CacheClusterType.EJBWEB).getCache(templateIdNameCache);
	}

	/**
	 * Both caches get this service's logger; change listeners are added only when debug logging is
	 * enabled for the category, and the id-to-name listener only when that sub-cache is enabled.
	 */
	private void addCacheListener() {
		if (!isProcessCacheCategoryEnabled()) {
			return;
		}

		getProcessMetaDataCache().setLogger(getLogger());
		if (isTemplateIdNameCacheEnabled()) {
			getTemplateIdNameCache().setLogger(getLogger());
		}

		if (isDebugEnabled()) {
			AbstractCacheListener cacheLstnr = null;
			cacheLstnr = new ProcessMetaDataCacheListener();
			cacheLstnr.setLogger(getLogger());
			getProcessMetaDataCache().addListener(cacheLstnr);

			if (isTemplateIdNameCacheEnabled()) {
				cacheLstnr = new ProcessKeyCacheListener();
				cacheLstnr.setLogger(getLogger());
				getTemplateIdNameCache().addListener(cacheLstnr);
			}
		}

	}

	/**
	 * Keeps debug logging of a cache miss from calling toString on null.
	 */
	private static String getProcessMetaDataInfo(ProcessMetaData processMetaData) {
		if (processMetaData != null) {
			return processMetaData.toString();
		}
		return null;
	}

	/**
	 * Whitespace-only strings count as invalid, the same as null or empty.
	 */
	protected boolean isValidStr(String str) {
		if (str == null || str.trim().isEmpty()) {
			return false;
		}
		return true;
	}

	/**
	 * Ids of zero or below are invalid, so INVALID_PTID (-1) always fails this check.
	 */
	protected final boolean isValidTemplateId(long ptId) {
		if (ptId <= 0L) {
			return false;
		}
		return true;
	}

	protected final void validateTemplateName(String ptName) {
		if (!isValidStr(ptName)) {
			throw getExcpService().createException("BM_DCAC034",
					"ProcessCacheService.validateTemplateName(String)",
					new Object[] { "ptName", ptName });
		}
	}

	protected final void validateTemplateId(long ptId) {
		if (!isValidTemplateId(ptId)) {
			throw getExcpService().createException("BM_DCAC059",
					"ProcessCacheService.validateTemplateId(long)", new Object[] { ptId });
		}
	}

	protected boolean isProcessCacheCategoryEnabled() {
		return isProcessCacheCategoryEnabled;
	}

	protected boolean isTemplateIdNameCacheEnabled() {
		return isTemplateIdNameCacheEnabled;
	}

	protected boolean isDebugEnabled() {
		return isDebugEnabled;
	}

	protected final ExceptionService<AppCacheException> getExcpService() {
		return excpService;
	}

	protected SBMLogger getLogger() {
		return logger;
	}

	/**
	 * Clears the shared instance so that the next createInstance builds a new one; until then
	 * self() throws.
	 */
	public static synchronized void cleanup() {
		self = null;
	}
}
