package com.pelvinor.sbm.bpmportal.util;

import com.pelvinor.sbm.bpmportal.security.PortalPasswordSecurityData;
import com.pelvinor.sbm.bpmportal.security.PortalPasswordSecurityService;

/**
 * The portal's password policy (bpmportal.conf, read by PortalPasswordSecurityData): longevity of
 * portal passwords (type 2), change at first login, notice before expiry.
 */
public class PasswordUtil {

	/** the password type of portal users in the security data */
	private static final int PORTAL_PASSWORD = 2;

	private static PasswordUtil self = null;

	private final PortalPasswordSecurityData data;
	private final PortalPasswordSecurityService service;

	private PasswordUtil() {
		data = new PortalPasswordSecurityData();
		service = new PortalPasswordSecurityService(data);
	}

	public static synchronized PasswordUtil self() {
		if (self == null)
			self = new PasswordUtil();
		return self;
	}

	/** true when any of the policy's rules is on */
	public boolean isPasswordSecurityEnabled() {
		return data.isLongevityEnabled() || data.isChangeAtFirstLogin() || data.isNotifyEnabled();
	}

	public PortalPasswordSecurityService getSecurityService() {
		return service;
	}

	public boolean isLongevityEnabled() {
		return data.isLongevityEnabled();
	}

	/** days a portal password stays valid */
	public int getLongevity() {
		return data.getLongevity(PORTAL_PASSWORD);
	}

	public boolean isChangeAtFirstLogin() {
		return data.isChangeAtFirstLogin();
	}

	public boolean isNotifyEnabled() {
		return data.isNotifyEnabled();
	}

	/** days before expiry from which the user is told */
	public int getNotifyBeforeExpiration() {
		return data.getNotifyBeforeExpiration();
	}
}
