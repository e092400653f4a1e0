package com.pelvinor.sbm.distcache.listener;

import com.pelvinor.common.distcache.core.AbstractCacheListener;

/**
 * Debug listener of the process meta-data cache.
 */
public class ProcessMetaDataCacheListener<K, V> extends AbstractCacheListener<K, V> {
}
