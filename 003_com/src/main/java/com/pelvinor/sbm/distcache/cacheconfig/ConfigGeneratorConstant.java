package com.pelvinor.sbm.distcache.cacheconfig;

/**
 * Names of the cache configuration.
 */
public class ConfigGeneratorConstant {

	/**
	 * The cluster a cache belongs to: the EJB and web tier together, or the web tier alone.
	 */
	public enum CacheClusterType {
		EJBWEB, WEB
	}
}
