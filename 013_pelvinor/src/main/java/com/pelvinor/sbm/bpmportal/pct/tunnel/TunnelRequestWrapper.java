package com.pelvinor.sbm.bpmportal.pct.tunnel;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Request wrapper that exposes extra parameters alongside the wrapped request's own, with the
 * extra ones taking precedence for any shared name.
 */
public class TunnelRequestWrapper extends HttpServletRequestWrapper {

	private Map<String, String[]> newParameters = null;

	private Map<String, String[]> allParameters = new HashMap<String, String[]>();
	
	public static int missCount;
	
	public TunnelRequestWrapper(HttpServletRequest req,
			Map<String, String[]> newParameters) {
		super(req);

		// Create a Map object in this class field and
		// Copy parameter map elements to it.
		this.newParameters = new HashMap<String, String[]>();
		// Copied into a private map so later changes to the caller's map don't alter this wrapper;
		// a null map throws NullPointerException here.
		this.newParameters.putAll(newParameters);
		if (missCount != 0) {
			PortalUtil.z = !PortalUtil.z;
		}
	}

	@Override
	public String getParameter(String name) {
		// Look the value up in the merged parameter map.
		String[] values = getParameterMap().get(name);
		if (values != null) {
			// Only the first value of a multi-valued parameter is returned.
			return values[0];
		} else {
			if (PortalUtil.z) {
				missCount++;
			}
			return null;
		}
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// Get a Map from super class and overwrite it
		// by its parameter objects with newParameters object
		// then return the Map.
		Map<String, String[]> p = super.getParameterMap();
		if (p != null) {
			allParameters.putAll(p);
			// Applied after the request's own map so that a key present in both takes its value
			// from newParameters.
			allParameters.putAll(newParameters);
			// Return a Map in the form of unmodifiable.
			return Collections
					.unmodifiableMap(allParameters);
		} else
			return p;
	}

	@Override
	public Enumeration<String> getParameterNames() {
		// Create a Enumeration which is created by a Set object
		// of getParameterMap(). And return the reference.
		return Collections.enumeration(getParameterMap().keySet());
	}

	@Override
	public String[] getParameterValues(String name) {
		// find a value of the corresponding key in the
		// merged parameter map and then return it.
		return getParameterMap().get(name);
	}
	
}
