package com.pelvinor.common.sms.util;

import com.pelvinor.sbm.util.config.SBMConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * SMS gateway settings, read from sbm.conf: sbm.sms.provider (name), sbm.sms.provider.url (the
 * gateway address) and every other sbm.sms.* key as the provider context.
 */
public class SMSConfig {

	private static final String PREFIX = "sbm.sms.";

	private static SMSConfig self = null;

	public static synchronized SMSConfig self() {
		if (self == null)
			self = new SMSConfig();
		return self;
	}

	public String getProvider() {
		return SBMConfig.self().getProperty(PREFIX + "provider");
	}

	public String getProviderUrl() {
		return SBMConfig.self().getProperty(PREFIX + "provider.url");
	}

	public Map<String, String> getContext() {
		Map<String, String> context = new HashMap<String, String>();
		Iterator<String> keys = SBMConfig.self().getApacheConfig().getKeys("sbm.sms");
		while (keys.hasNext()) {
			String key = keys.next();
			context.put(key, SBMConfig.self().getProperty(key));
		}
		return context;
	}
}
