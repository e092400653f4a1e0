/*
 * Keeps FileBeans in two-level concurrent maps (key, then reference key) beside a matching map of
 * deletion marks. add clears a pair's mark, and delete drops the file while setting the mark, so
 * after either call a pair is stored or marked, not both. Inner maps are made on demand by map.
 */
package com.pelvinor.sbm.bpmportal.file.cache;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;
import com.pelvinor.sbm.bpmportal.fileUpload.cache.AbstractFileCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Uploaded files kept in memory, by key (application) and reference key; a deleted file is
 * remembered as deleted until it is added again.
 */
public class MemoryFileCache extends AbstractFileCache {

	private final Map<String, Map<String, FileBean>> files = new ConcurrentHashMap<String, Map<String, FileBean>>();
	private final Map<String, Map<String, Boolean>> deleted = new ConcurrentHashMap<String, Map<String, Boolean>>();

	public void add(String key, String refKey, FileBean value) {
		map(files, key).put(refKey, value);
		map(deleted, key).remove(refKey);
	}

	public FileBean get(String key, String refKey) {
		Map<String, FileBean> m = files.get(key);
		// Reads never create inner maps; an unknown key gives null.
		return m == null ? null : m.get(refKey);
	}

	public void delete(String key, String refKey) {
		// Creates the inner maps if needed, so deleting a never-added file still sets its mark.
		map(files, key).remove(refKey);
		map(deleted, key).put(refKey, Boolean.TRUE);
	}

	public boolean isAdded(String key, String refKey) {
		return get(key, refKey) != null;
	}

	public boolean isDeleted(String key, String refKey) {
		Map<String, Boolean> m = deleted.get(key);
		return m != null && m.containsKey(refKey);
	}

	public void clear() {
		files.clear();
		deleted.clear();
	}

	/** drops the reference key under every key */
	public void remove(String refKey) {
		for (Map<String, FileBean> m : files.values())
			m.remove(refKey);
		for (Map<String, Boolean> m : deleted.values())
			m.remove(refKey);
	}

	private static <V> Map<String, V> map(Map<String, Map<String, V>> all, String key) {
		Map<String, V> m = all.get(key);
		if (m == null) {
			synchronized (all) {
				// Checked again under the lock so that two threads that both saw null don't each
				// put a map and lose the writes made to the replaced one.
				m = all.get(key);
				if (m == null) {
					m = new ConcurrentHashMap<String, V>();
					all.put(key, m);
				}
			}
		}
		return m;
	}
}
