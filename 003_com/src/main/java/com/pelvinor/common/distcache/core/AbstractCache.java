package com.pelvinor.common.distcache.core;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A named cache of the application cache service. This installation has no cache cluster, so the
 * entries are held in this process only. Listeners are told of every put and remove.
 */
public abstract class AbstractCache<K, V> {

	private final String name;

	private final Map<K, V> entries = new ConcurrentHashMap<K, V>();

	private final List<AbstractCacheListener<K, V>> listeners = new ArrayList<AbstractCacheListener<K, V>>();

	private SBMLogger logger;

	protected AbstractCache(String name) {
		this.name = name;
	}

	public void put(K key, V value) {
		entries.put(key, value);
		for (AbstractCacheListener<K, V> l : listeners)
			l.entryPut(name, key, value);
	}

	public V remove(K key) {
		V old = entries.remove(key);
		for (AbstractCacheListener<K, V> l : listeners)
			l.entryRemoved(name, key);
		return old;
	}

	public V getValue(K key) {
		return entries.get(key);
	}

	public Set<K> getKeys() {
		return new HashSet<K>(entries.keySet());
	}

	public Map<K, V> getValues() {
		return new HashMap<K, V>(entries);
	}

	public void setLogger(SBMLogger logger) {
		this.logger = logger;
	}

	public synchronized void addListener(AbstractCacheListener<K, V> listener) {
		listeners.add(listener);
	}
}
