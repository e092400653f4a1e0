/*
 * Keeps a distributed-cache record of which executor node each adapter instance runs on. It stores
 * the caller's message map under the key adapterInstanceId + "_" + nodeId. One of two
 * createInstance overloads builds a single shared instance, which self() then returns. When no
 * instance exists and the category is enabled, self() names the AppCacheService overload; that
 * overload alone sets the cache service and cache name that getAdapterExecutorNodeCache uses. Both
 * construction paths read the enabled and debug flags once from CacheConfigService, and each
 * public method returns early while the category is disabled.
 */
package com.pelvinor.sbm.bizlogic.client;

import com.pelvinor.common.distcache.core.AbstractCache;
import com.pelvinor.common.distcache.core.AbstractCacheListener;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant;
import com.pelvinor.sbm.distcache.config.CacheConfigService;
import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.distcache.listener.AdapterExecutorNodeKeyCacheListener;
import com.pelvinor.sbm.distcache.util.AppCacheConstant;
import com.pelvinor.sbm.distcache.util.AppCacheException;
import com.pelvinor.sbm.distcache.util.AppCacheUtil;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AdapterExecutorNodeCacheService {
	private static final String MESSAGE_KEY_DEST_CONFIG_NAME = "destConfigName";
	private static final String MESSAGE_KEY_NODE_ID = "NODE_ID";
	protected static final long INVALID_PTID = -1;
	private static AdapterExecutorNodeCacheService self = null;
	private AppCacheService appCacheSvc;
	private SBMLogger logger;
	 private final ExceptionService<AppCacheException> excpService;

	    /**
	     * Creates the single instance of <code>AdapterExecutorNodeCacheService</code>
	     * backed by the given application cache service.
	     * @param appCache
	     * @param logger
	     */
	    public static synchronized void createInstance(AppCacheService appCache, SBMLogger logger){
	        // A later call is ignored even with a different cache service or logger, so the first
	        // caller's arguments are the ones kept.
	        if(self == null){
	            self = new AdapterExecutorNodeCacheService(appCache, logger);
	        }
	    }
	    
	    /**
	     * Builds the instance without a cache service or cache name; the enabled and debug flags
	     * are still read from configuration.
	     */
	    public static synchronized void createInstance(SBMLogger logger) {
			if (self == null) {
				self = new AdapterExecutorNodeCacheService(logger);
			}
		}

	    /**
	     * Provides the single instance of <code>AdapterExecutorNodeCacheService</code>.
	     * If no instance has been created yet, an exception is thrown naming the
	     * <code>createInstance</code> method to use.
	     * @return an instance of <code>AdapterExecutorNodeCacheService</code>
	     * @throws AppCacheException
	     */
	    public static AdapterExecutorNodeCacheService self(){
	        if(self != null){
	            return self;
	        }
	        // Reached only when no instance exists yet; configuration is consulted so the error
	        // names the createInstance overload that fits the current setting.
	        boolean isAdapterExecutorNodeCacheEnabled = CacheConfigService.self().
	            isCategoryEnabled(ConfigGeneratorConstant.CacheClusterType.EJBWEB,
	            AppCacheConstant.CacheCategory.ADAPTER_EXECUTOR_NODE_CACHE.name());
	        
	        if(isAdapterExecutorNodeCacheEnabled){
	            //need to use the other overloaded method.
	            throw AppCacheUtil.self().getExService().createException("BM_DCAC052", 
	                "AdapterExecutorNodeCacheService.self()", 
	                new Object[]{"AdapterExecutorNodeCacheService.createInstance(AppCacheService, SBMLogger)"});
	        }
	        throw AppCacheUtil.self().getExService().createException("BM_DCAC052", 
	            "AdapterExecutorNodeCacheService.self()", 
	            new Object[]{ "AdapterExecutorNodeCacheService.createInstance(SBMLogger)" });            
	    }

	/**
	 * These defaults are overwritten by the logger-only constructor, which every construction path
	 * runs first.
	 */
	private boolean isAdapterExecutorNodeCacheEnabled = true;
	private boolean isDebugEnabled = false;
	private String adapterExecutorNodeCacheName = null;

	/**
	 * Chains to the logger constructor first so the logger, exception service and flags exist
	 * before the null check throws through getExcpService. The cache name is resolved for the
	 * DEFAULT organisation before addCacheListener runs, because that method needs both the
	 * service and the name.
	 */
	private AdapterExecutorNodeCacheService(AppCacheService appCache,
			SBMLogger logger) {
		this(logger);
		if (appCache == null) {
			throw getExcpService().createException("BM_DCAC006",
					"AdapterExecutorNodeCacheService(appCacheService, logger)");
		}
		this.appCacheSvc = appCache;
		this.adapterExecutorNodeCacheName = AppCacheUtil.self().getOrgCacheName(
				"DEFAULT", AppCacheConstant.CacheName.ADAPTER_EXECUTOR_NODE_CACHE.name());
		addCacheListener();
	}

	private AdapterExecutorNodeCacheService(SBMLogger logger) {
		if (logger != null) {
			// The given logger is cloned against the sbmdistcachemessages bundle so keys such as
			// BM_DCAC278 resolve; a null logger falls back to the default logger.
			this.logger = logger.cloneInstance(
					"sbmdistcachemessages",
					AdapterExecutorNodeCacheService.class.getClassLoader());
		} else {
			this.logger = AppCacheUtil.self().getDefaultLogger();
		}
		this.excpService = new ExceptionService<AppCacheException>(AppCacheException.class,
				"sbmdistcachemessages", this.logger);
		isAdapterExecutorNodeCacheEnabled = CacheConfigService.self().isCategoryEnabled(
				ConfigGeneratorConstant.CacheClusterType.EJBWEB,
				AppCacheConstant.CacheCategory.ADAPTER_EXECUTOR_NODE_CACHE.name());
		isDebugEnabled = CacheConfigService.self().isCategoryDebugEnabled(
				ConfigGeneratorConstant.CacheClusterType.EJBWEB,
				AppCacheConstant.CacheCategory.ADAPTER_EXECUTOR_NODE_CACHE.name());
	}

    /**
     * The caller's map is changed in place: destConfigName and NODE_ID are written into it before
     * it is stored. For example, adapter " inst1 " on node n2 is trimmed and stored under the key
     * inst1_n2, replacing any earlier map for that pair.
     */
    public void addAdapterExecutorNode(String adapterInstanceId, Map<String, Object> message, 
        String nodeId, String destConfigName) {
    	if(!isAdapterExecutorNodeCacheEnabled()) return;
        validateAdapterInstanceId(adapterInstanceId);
        // Trimming comes after validation, which rejects null and blank ids, so surrounding spaces
        // never reach the key.
        adapterInstanceId = adapterInstanceId.trim();
        if(isDebugEnabled())getLogger().debugKey("BM_DCAC278", 
    		"AdapterExecutorNodeCacheService.addAdapterExecutorNode(String,String,String)", 
            new Object[]{adapterExecutorNodeCacheName, adapterInstanceId, message, nodeId});
		message.put(MESSAGE_KEY_DEST_CONFIG_NAME, destConfigName);
		message.put(MESSAGE_KEY_NODE_ID, nodeId);
		String key = adapterInstanceId + "_" + nodeId;
        getAdapterExecutorNodeCache().put(key, message);
    }

    /**
     * The key is built as in addAdapterExecutorNode, so nodeIdentifier must match the node id used
     * when adding; only adapterInstanceId is trimmed.
     */
    public void removeAdapterExecutorNode(String adapterInstanceId, String nodeIdentifier) {
    	if(!isAdapterExecutorNodeCacheEnabled()) return;
        validateAdapterInstanceId(adapterInstanceId);
        adapterInstanceId = adapterInstanceId.trim();
        if(isDebugEnabled())getLogger().debugKey("BM_DCAC280", 
    		"AdapterExecutorNodeCacheService.removeAdapterExecutorNode(String)", 
            new Object[]{adapterExecutorNodeCacheName, adapterInstanceId});
		String key = adapterInstanceId + "_" + nodeIdentifier;
		getAdapterExecutorNodeCache().remove(key);
    }
    
   /**
    * Returns an empty set when the category is disabled. Cache keys have the form
    * adapterInstanceId_nodeId, so the strings collected are those composite keys, for example
    * inst1_n2 for nodeId n2. Entries with a null value are skipped, and matching compares the
    * NODE_ID stored in each message map.
    */
   public Collection<String> getAdaptersOnExecutorNode(String nodeId) {
		Set<String> adaptersOnExecutorNode = new HashSet<String>();
		if(!isAdapterExecutorNodeCacheEnabled()) return adaptersOnExecutorNode;
		AbstractCache<String, Map<String, Object>> adapterExecutorNodeCache = getAdapterExecutorNodeCache();
		Set<String> adapterInstanceIds = adapterExecutorNodeCache.getKeys();
		for (String adapterInstanceId : adapterInstanceIds) {
			Map<String, Object> currentNodeId = adapterExecutorNodeCache
					.getValue(adapterInstanceId);
			if(currentNodeId != null && nodeId.equals(currentNodeId.get(MESSAGE_KEY_NODE_ID)))
				adaptersOnExecutorNode.add(adapterInstanceId);
		}
		return adaptersOnExecutorNode;
	}
    
    
	/**
	 * Fetches the cache from the EJBWEB cluster by the resolved name on every call instead of
	 * holding a reference.
	 */
	private AbstractCache<String, Map<String, Object>> getAdapterExecutorNodeCache() {
        if(isDebugEnabled())getLogger().debugKey("BM_DCAC284", 
    		"AdapterExecutorNodeCacheService.getAdapterExecutorNodeCache()", 
            new Object[]{adapterExecutorNodeCacheName, ConfigGeneratorConstant.CacheClusterType.EJBWEB.name()});
			return appCacheSvc.<String, Map<String, Object>>getCacheCluster(ConfigGeneratorConstant.CacheClusterType.EJBWEB)
					.getCache(adapterExecutorNodeCacheName);
     }
	 
	 private final ExceptionService<AppCacheException> getExcpService(){
			return this.excpService;
		}

	    /**
	     * Runs only when the category is enabled: the cache receives this service's logger, and a
	     * key listener is registered only in debug mode.
	     */
	    private void addCacheListener(){
			if(isAdapterExecutorNodeCacheEnabled()){
				getAdapterExecutorNodeCache().setLogger(getLogger());
				//create an instance of a key listener
				if(isDebugEnabled()){
					AbstractCacheListener<String, Map<String, Object>> cacheLstnr = (AbstractCacheListener) new AdapterExecutorNodeKeyCacheListener();
					cacheLstnr.setLogger(getLogger());
					getAdapterExecutorNodeCache().addListener(cacheLstnr);
				}
	        }
	    }
	
	    private SBMLogger getLogger(){
	        return this.logger;
	    }
	    
	    private boolean isAdapterExecutorNodeCacheEnabled(){
			return this.isAdapterExecutorNodeCacheEnabled;
		}
		
		private boolean isDebugEnabled(){
			return this.isDebugEnabled;
		}
		
		/**
		 * Throws BM_DCAC034 with the parameter name and value when the id is null or only
		 * whitespace.
		 */
		private void validateAdapterInstanceId(String adapterInstanceId){
		    if(!isValidStr(adapterInstanceId)){
		        throw getExcpService().createException("BM_DCAC034", 
		            "AdapterExecutorNodeCacheService.validateAdapterInstanceId(String)",
		            new Object[]{"adapterInstanceId", adapterInstanceId});
		    }
		}
		
		private boolean isValidStr(String str){
		    if(str == null || str.trim().isEmpty()){
		        return false;
		    }
		    return true;
		}
}
