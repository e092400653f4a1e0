package com.pelvinor.sbm.distcache.listener;

import com.pelvinor.common.distcache.core.AbstractCacheListener;

/**
 * Debug listener of the process template id to name cache.
 */
public class ProcessKeyCacheListener<K, V> extends AbstractCacheListener<K, V> {
}
