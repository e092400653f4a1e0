package com.pelvinor.sbm.bpmportal.util;

import java.io.IOException;
import java.net.URLDecoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ForceDownloadFilter implements Filter {
	private FilterConfig fc = null;

	public void init(FilterConfig fc) {
		this.fc = fc;
	}

	public void doFilter(ServletRequest sRequest, ServletResponse sResponse, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest hRequest = (HttpServletRequest) sRequest;
		HttpServletResponse hResponse = (HttpServletResponse) sResponse;
		String url = hRequest.getRequestURL().toString();
		// getRequestURL excludes the query string, so a URL ending in /docs/report.pdf yields
		// "report.pdf". A URL ending in a slash adds no header.
		int idx = url.lastIndexOf("/");
			// force the browser to download the last path segment as a file
			if (idx != -1 && url.length() > idx + 1) {
				String file = URLDecoder.decode(url.substring(idx + 1).replace("+", "%2B"), "UTF-8");
				// A name that is not a plain token, e.g. with a space, goes in quotes.
				if (!file.matches("[\\w.+-]+"))
					file = "\"" + file.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
				hResponse.addHeader("Content-Disposition", "attachment; filename=" + file);
			}

		// The request always continues down the chain, whether or not the header was added.
		chain.doFilter(sRequest, hResponse);
	}

	public void destroy() {
		fc = null;
	}
}
