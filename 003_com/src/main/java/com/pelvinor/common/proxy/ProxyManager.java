package com.pelvinor.common.proxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy (act-for) assignments: which users a performer currently acts for, and in which
 * applications. The checkout holds no store of such assignments, so no user acts for another and
 * the map is always empty; the work-item queries then return no proxy work items.
 */
public class ProxyManager {

	private ProxyManager() {
	}

	/**
	 * @return acted-for user name to the list of application names, for the active assignments of
	 *         this proxy
	 */
	public static Map getActiveProxyForAndApplications(String proxy) throws ProxyException {
		return new HashMap();
	}
}
