/*
 * Adds every init parameter of the filter's configuration to each response as a header, using the
 * parameter's name and value, and then passes the request on down the chain.
 */
package com.pelvinor.sbm.bpmportal.util;

import java.io.IOException;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public class CacheFilter implements Filter {
	FilterConfig fc;

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletResponse httpResponse = (HttpServletResponse) response;
		Enumeration headerNames = fc.getInitParameterNames();
		while (headerNames.hasMoreElements()) {
			String name = (String) headerNames.nextElement();
			String value = fc.getInitParameter(name);
			// addHeader appends rather than replaces, so a header of the same name already on the
			// response stays alongside the new one.
			httpResponse.addHeader(name, value);
		}
		// The headers are set before the chain runs, while the response is not yet committed.
		chain.doFilter(request, httpResponse);
	}

	public void init(FilterConfig filterConfig) {
		this.fc = filterConfig;
	}

	public void destroy() {
		this.fc = null;
	}
}
