package com.pelvinor.sbm.distcache.core;

import com.pelvinor.common.distcache.core.AbstractCache;
import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant.CacheClusterType;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The application cache service. This installation runs no cache cluster: each cluster type is a
 * set of named caches held in this process (see CacheConfigService, which keeps every category
 * disabled).
 */
public class AppCacheService {

	private final Map<CacheClusterType, CacheCluster> clusters = new EnumMap<CacheClusterType, CacheCluster>(
			CacheClusterType.class);

	/**
	 * @param configFile cache configuration file; null for the default
	 * @param logger logger; null for the default
	 */
	public AppCacheService(String configFile, SBMLogger logger) {
	}

	public void start() {
	}

	public synchronized void stop() {
		clusters.clear();
	}

	public synchronized <K, V> CacheCluster getCacheCluster(CacheClusterType type) {
		CacheCluster cluster = clusters.get(type);
		if (cluster == null) {
			cluster = new CacheCluster();
			clusters.put(type, cluster);
		}
		return cluster;
	}

	/**
	 * The named caches of one cluster type; a cache is made on first use.
	 */
	public static class CacheCluster {

		private final Map<String, AbstractCache<?, ?>> caches = new HashMap<String, AbstractCache<?, ?>>();

		@SuppressWarnings("unchecked")
		public synchronized <K, V> AbstractCache<K, V> getCache(String name) {
			AbstractCache<?, ?> cache = caches.get(name);
			if (cache == null) {
				cache = new AbstractCache<K, V>(name) {
				};
				caches.put(name, cache);
			}
			return (AbstractCache<K, V>) cache;
		}
	}
}
