/*
 * Works out, once per tunnelled request, how portal-side paths map to the destination server. From
 * the servlet request and the TunnelInfo it builds a destination prefix, a full destination URL
 * with the query string, a portal-side prefix and an absolute base URL. The constructor does all
 * of this work, and the getters only return the stored values. getMappedCookiePath depends on the
 * portal-side prefix that the constructor sets.
 */
package com.pelvinor.sbm.bpmportal.tunnel.server;

import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequestContext;
import com.pelvinor.sbm.bpmportal.tunnel.model.TunnelInfo;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelUtil;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

class TunnelRequestContextImpl implements TunnelRequestContext {
	private String destPrefixPath;
	private String srcPathPrefix;

	private TunnelInfo tunnelInfo;
	private String currentUser;
	private String fullDestPath;
	private String xprogressBaseURL;

	TunnelRequestContextImpl(HttpServletRequest req, HttpServletResponse res,
			TunnelInfo tunnelInfo, String currentUser) throws ServletException {
		
		boolean methodCount = TunnelServer.serverFlag;

		this.tunnelInfo = tunnelInfo;
		this.currentUser = currentUser;

		String srcReqPathInfo = req.getPathInfo();

		// With path info "/myalias/bpmportal/x" this yields "bpmportal", so the destination prefix
		// becomes the server URL plus "/bpmportal". When there is no such segment it is null, and
		// the prefix is the server URL alone.
		String contextPath = this.getContextPath(srcReqPathInfo);

		String tunnelAlias = tunnelInfo.getAlias();
		// Requires the path info to start with "/" plus the alias. For "/myalias/bpmportal/x" and
		// alias "myalias", this drops 8 characters and leaves "/bpmportal/x".
		String requestedPath = srcReqPathInfo.substring(tunnelAlias.length() + 1);

		try {
			// Parsing through URI checks the syntax of the server URL, and a malformed URL
			// surfaces as a ServletException.
			destPrefixPath = new URI(tunnelInfo.getServerURL()).toString();
			if (contextPath != null) destPrefixPath = destPrefixPath + '/' + contextPath;
		} catch (URISyntaxException e) {
			throw new ServletException(e);
		}

		fullDestPath = tunnelInfo.getServerURL()
				+ (StringUtils.isBlank(requestedPath) ? "" : requestedPath);
		fullDestPath = TunnelUtil.makeURLSafe(fullDestPath);
		// The query string is appended after makeURLSafe, so it is not passed through that call.
		if (req.getQueryString() != null) {
			fullDestPath = fullDestPath + "?" + req.getQueryString();
		}

		// For example, context "/ctx", servlet path "/tunnel" and alias "myalias" give
		// "/ctx/tunnel/myalias".
		srcPathPrefix = req.getContextPath() + req.getServletPath() + '/'
				+ tunnelAlias;
		try {
			xprogressBaseURL = new URL(new URL(req.getRequestURL()
					.toString()), srcPathPrefix).toString();
		} catch (MalformedURLException e) {
			throw new ServletException(e);
		}
		
		if (methodCount) PortalUtil.toggle = !PortalUtil.toggle;
	}

	@Override
	public TunnelInfo getTunnelInfo() {
		return this.tunnelInfo;
	}

	@Override
	public String getCurrentUserName() {
		return this.currentUser;
	}

	/**
	 * E.g. returns {ServerURL}/bpmportal or {ServerURL}/webdav
	 */
	@Override
	public String getDestPrefixPath() {
		return this.destPrefixPath;
	}

	/*** Server URL followed by the requested path and query string. */
	@Override
	public String getFullDestPath() {
		return this.fullDestPath;
	}

	@Override
	public String getSrcPrefixPath() {
		return this.srcPathPrefix;
	}

	@Override
	public String getMappedCookiePath(String destCookiePath) {
		// A blank destination path maps to null. Otherwise the portal-side prefix is prepended, so
		// "/bpmportal" becomes "/ctx/tunnel/myalias/bpmportal".
		if (StringUtils.isBlank(destCookiePath)) {
			return null;
		}

		return this.getSrcPrefixPath() + destCookiePath;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("TunnelRequestContext:").append("\n\t DestPrefixPath: ")
				.append(this.getDestPrefixPath())
				.append("\n\t fullDestPath: ").append(this.getFullDestPath())
				.append("\n\t srcPathPrefix: ")
				.append(this.getSrcPrefixPath()).append(
						"\n\t XProgressBaseURL: ").append(
						this.getXProgressBaseURL());
		return sb.toString();
	}

	/**
	 * E.g. in string: "/bpmportal/WebDAV/default/users", this returns
	 * WebDAV.
	 */
	private String getContextPath(String srcReqPathInfo) {
		String contextPath = null;

		// The result is null when the path info is null or does not start with "/". It is also
		// null when the path has fewer than three slashes or an empty second segment, as in
		// "/a//b".
		if (srcReqPathInfo != null && srcReqPathInfo.startsWith("/")) {
			int firstSlash = srcReqPathInfo.indexOf("/", 1);
			if (firstSlash == -1) {
				return null;
			}

			int secondSlash = srcReqPathInfo.indexOf("/", firstSlash + 1);
			if (secondSlash == -1) {
				return null;
			}

			contextPath = srcReqPathInfo.substring(firstSlash + 1, secondSlash);

			if (StringUtils.isBlank(contextPath)) {
				return null;
			}
		}

		return contextPath;
	}

	@Override
	public String getXProgressBaseURL() {
		return xprogressBaseURL;
	}
}
