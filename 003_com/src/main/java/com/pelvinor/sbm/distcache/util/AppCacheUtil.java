package com.pelvinor.sbm.distcache.util;

import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.net.InetAddress;

/**
 * Shared helpers of the cache services: default logger, exception service, cache names.
 */
public class AppCacheUtil {

	private static final String MSG_FILE = "sbmdistcachemessages";

	private static AppCacheUtil self = null;

	private final SBMLogger logger;

	private final ExceptionService<AppCacheException> exService;

	private AppCacheUtil() {
		logger = LoggerManager.self().createLogger("DistCache", "sbmlog.conf", MSG_FILE,
				AppCacheUtil.class.getClassLoader());
		exService = new ExceptionService<AppCacheException>(AppCacheException.class, MSG_FILE, logger);
	}

	public static synchronized AppCacheUtil self() {
		if (self == null)
			self = new AppCacheUtil();
		return self;
	}

	public SBMLogger getDefaultLogger() {
		return logger;
	}

	public ExceptionService<AppCacheException> getExService() {
		return exService;
	}

	/**
	 * @return the cache name within an organization, e.g. DEFAULT_PC_PTID_PTNAME_CACHE
	 */
	public String getOrgCacheName(String orgName, String cacheName) {
		return orgName + "_" + cacheName;
	}

	/**
	 * @return host name and process id of this server, for messages
	 */
	public String getServerInfo() {
		String host;
		try {
			host = InetAddress.getLocalHost().getHostName();
		} catch (Exception e) {
			host = "localhost";
		}
		return host + ":" + ProcessHandle.current().pid();
	}
}
