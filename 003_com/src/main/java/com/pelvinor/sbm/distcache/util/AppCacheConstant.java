/*
 * Enum constants naming cache categories and caches; getName returns the constant's identifier,
 * e.g. UMCACHE gives "UMCACHE".
 */
package com.pelvinor.sbm.distcache.util;

/**
 * Names of the cache categories and caches.
 */
public class AppCacheConstant {

	public enum CacheCategory {
		PROCESSCACHE, ADAPTER_EXECUTOR_NODE_CACHE, UMCACHE, QUEUECACHE, ACLUSERCACHE;

		public String getName() {
			return name();
		}
	}

	public enum CacheName {
		PC_PTID_PTNAME_CACHE, PC_PROCESSMETADATACACHE, ADAPTER_EXECUTOR_NODE_CACHE
	}
}
