package com.pelvinor.sbm.bizsolo.util.session;

/**
 * BizSolo's virtual sessions (one browser session shared by several BizSolo applications): on
 * when the system property sbm.bizsolo.virtualsession is "true".
 */
public class VirtualSessionManager {

	public static boolean isEnabled() {
		return Boolean.getBoolean("sbm.bizsolo.virtualsession");
	}
}
