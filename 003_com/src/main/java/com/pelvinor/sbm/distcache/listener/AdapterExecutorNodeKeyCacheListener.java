package com.pelvinor.sbm.distcache.listener;

import com.pelvinor.common.distcache.core.AbstractCacheListener;

/**
 * Debug listener of the adapter executor node cache.
 */
public class AdapterExecutorNodeKeyCacheListener<K, V> extends AbstractCacheListener<K, V> {
}
