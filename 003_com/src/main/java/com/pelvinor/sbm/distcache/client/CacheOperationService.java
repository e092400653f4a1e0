package com.pelvinor.sbm.distcache.client;

import com.pelvinor.sbm.util.SBMConstants;

import java.util.Map;

/**
 * Operations on the user-management caches of the cache cluster (BLServer.cacheOperation). This
 * installation keeps no such caches (every category is disabled, see CacheConfigService), so
 * there is nothing to update and no user is found in a cache.
 */
public class CacheOperationService {

	private CacheOperationService() {
	}

	public static void doCacheOperation(SBMConstants.CacheInfo cacheInfo, SBMConstants.CacheOperation operation,
			String cacheKey, String cacheValue, Map<String, Object> attribs) {
	}

	/**
	 * @return 0: the key is not in the cache
	 */
	public static int userExistsInCache(SBMConstants.CacheInfo cacheInfo, String cacheKey) {
		return 0;
	}
}
