package com.pelvinor.common.sms.service;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Map;

/**
 * Creates the SMS service of the configured provider. No SMS provider library is part of this
 * installation, so no service can be made: create and getDefault fail with a message naming the
 * provider (the engine logs it at start; alerts report the failed send).
 */
public class SMSFactory {

	private SMSFactory() {
	}

	public static Object create(String provider, Map<String, String> context, SBMLogger logger) {
		throw new IllegalStateException("No SMS service available for provider <" + provider + ">");
	}

	public static Object getDefault() {
		throw new IllegalStateException("No SMS service has been created");
	}
}
