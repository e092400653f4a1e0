/*
 * Default callbacks that AbstractCache invokes after each put and remove; both do nothing until a
 * logger is set.
 */
package com.pelvinor.common.distcache.core;

import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * Listener of a cache: logs each put and remove at debug level.
 */
public abstract class AbstractCacheListener<K, V> {

	private SBMLogger logger;

	public void setLogger(SBMLogger logger) {
		this.logger = logger;
	}

	/**
	 * Checking isDebugEnabled first skips building the message string when debug output is off.
	 */
	public void entryPut(String cacheName, K key, V value) {
		if (logger != null && logger.isDebugEnabled())
			logger.debug(getClass().getSimpleName() + ": put <" + key + "> in cache <" + cacheName + ">");
	}

	public void entryRemoved(String cacheName, K key) {
		if (logger != null && logger.isDebugEnabled())
			logger.debug(getClass().getSimpleName() + ": removed <" + key + "> from cache <" + cacheName + ">");
	}
}
