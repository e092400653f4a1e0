/*
 * Holds file contents in memory by path, together with each file's last-modified time at caching.
 * A read returns content only while the file still exists with that same timestamp. Otherwise the
 * entry is dropped and null is returned. One shared instance serves all callers.
 */
package com.pelvinor.sbm.bpmportal.psv;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class PTXMLFileCache {
	private static final PTXMLFileCache cache = new PTXMLFileCache();
	private Map<String, String> fileNameVsContent = null;
	private Map<String, Long> fileNameVsTimeStamp = null;

	private PTXMLFileCache() {
		fileNameVsContent = new HashMap<String, String>();
		fileNameVsTimeStamp = new HashMap<String, Long>();
	}

	public static PTXMLFileCache getInstance() {
		return cache;
	}

	/**
	 * The timestamp is taken when the entry is added. For a missing file it is 0, and the next
	 * getContent drops the entry.
	 */
	public void addCache(String filename, String content) {
		File f = new File(filename);
		fileNameVsContent.put(filename, content);
		fileNameVsTimeStamp.put(filename, f.lastModified());
	}

	public String getContent(String filename) {
		String content = fileNameVsContent.get(filename);
		if (content != null) {
			File file = new File(filename);
			Long submittedTimeStamp = fileNameVsTimeStamp.get(filename);
			// stale entry: file removed or modified since it was cached
			if (!file.exists() || !submittedTimeStamp.equals(file.lastModified())) {
				removeCache(filename);
				return null;
			}
		}
		return content;
	}

	public void removeCache(String filename) {
		fileNameVsContent.remove(filename);
		fileNameVsTimeStamp.remove(filename);
	}
}
