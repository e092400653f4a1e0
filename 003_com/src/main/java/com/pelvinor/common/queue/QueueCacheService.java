package com.pelvinor.common.queue;

import com.pelvinor.sbm.distcache.core.AppCacheService;
import com.pelvinor.sbm.util.logger.SBMLogger;

/**
 * Holder of the queue cache of the engine. Queue names are read from the user manager on each
 * call (see QueueManager), so the instance only keeps the cache service and logger it was created
 * with. The first call wins.
 */
public class QueueCacheService {

	private static QueueCacheService self = null;

	private final AppCacheService appCacheService;

	private final SBMLogger logger;

	private QueueCacheService(AppCacheService appCacheService, SBMLogger logger) {
		this.appCacheService = appCacheService;
		this.logger = logger;
	}

	public static synchronized void createInstance(AppCacheService appCacheService, SBMLogger logger) {
		if (self == null)
			self = new QueueCacheService(appCacheService, logger);
	}

	public static synchronized void createInstance(SBMLogger logger) {
		createInstance(null, logger);
	}
}
