package com.pelvinor.sbm.distcache.util;

import com.pelvinor.sbm.util.BaseException;

/**
 * Failure of the application cache, made by AppCacheUtil.getExService() with the messages of
 * sbmdistcachemessages.
 */
public class AppCacheException extends BaseException {

	private static final long serialVersionUID = 1L;

	public AppCacheException() {
	}
}
