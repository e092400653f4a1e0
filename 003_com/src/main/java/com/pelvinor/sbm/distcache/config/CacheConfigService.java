package com.pelvinor.sbm.distcache.config;

import com.pelvinor.sbm.distcache.cacheconfig.ConfigGeneratorConstant.CacheClusterType;

/**
 * Which cache categories are distributed. This installation runs no distributed cache, so every
 * category and sub cache is disabled and the callers take their local (non-cached) paths.
 */
public class CacheConfigService {

	private static final CacheConfigService self = new CacheConfigService();

	public static CacheConfigService self() {
		return self;
	}

	/**
	 * Re-reads the configuration; there is none to read.
	 */
	public static void refresh() {
	}

	public boolean isCategoryEnabled(CacheClusterType clusterType, String category) {
		return false;
	}

	public boolean isCategoryDebugEnabled(CacheClusterType clusterType, String category) {
		return false;
	}

	public boolean isSubCacheEnabled(CacheClusterType clusterType, String category, String subCache) {
		return false;
	}
}
