/*
 * Forwards one HTTP request to a destination server and copies back the answer, as a fixed
 * sequence that subclasses extend. process opens a connection to the context's full destination
 * path with the same method. preProcess sends the headers and then the body. The subclass's
 * doProcess connects and may swap in another connection, and postProcess writes the status,
 * headers and body to the browser. Set-Cookie values from the destination are kept in a
 * TunnelCacheInfo in the HTTP session, keyed by the destination prefix path. That cache is shared
 * by all tunnel requests of the session, so cookies from one answer go down with later requests to
 * the same prefix.
 */
package com.pelvinor.sbm.bpmportal.tunnel.core;

import com.pelvinor.sbm.bpmportal.tunnel.util.SetCookieParser;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelConstants;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * One request passed through the tunnel to the destination server of its context: the request's
 * headers (with the cookies cached for the destination) and body go down, the answer's status,
 * headers, cookies (mapped to the tunnel path) and body come back. Subclasses add authentication in
 * doProcess.
 */
public abstract class TunnelRequest {

	public static boolean z = false;

	protected TunnelRequestContext context;
	/**
	 * Each request gets its own parser, used when postProcess reads the answer's cookies.
	 */
	protected SetCookieParser cookieParser = new SetCookieParser();

	protected TunnelRequest(TunnelRequestContext context) {
		this.context = context;
	}

	/** sends the request to the destination and writes its answer to res */
	public void process(HttpServletRequest req, HttpServletResponse res) throws IOException {
		HttpURLConnection conn = createHttpURLConnection(new URL(context.getFullDestPath()), req.getMethod());
		preProcess(req, res, conn);
		// The connection returned by doProcess replaces the first one, so postProcess and release
		// act on the connection that holds the answer.
		conn = doProcess(req, res, conn);
		try {
			// release runs even when copying the answer fails.
			postProcess(req, res, conn);
		} finally {
			release(conn);
		}
	}

	/** connects (authenticating when needed) and returns the connection that has the answer */
	protected abstract HttpURLConnection doProcess(HttpServletRequest req, HttpServletResponse res,
			HttpURLConnection conn) throws IOException;

	protected void preProcess(HttpServletRequest req, HttpServletResponse res, HttpURLConnection conn)
			throws IOException {
		// Headers go first because HttpURLConnection accepts request properties only before it
		// connects, and opening the body stream in passDownData connects it.
		passDownHeaders(req, conn);
		passDownData(req, conn);
	}

	protected void postProcess(HttpServletRequest req, HttpServletResponse res, HttpURLConnection conn)
			throws IOException {
		int status = conn.getResponseCode();
		res.setStatus(status);
		for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
			String name = h.getKey();
			// A null name is the status line in getHeaderFields. Transfer-Encoding, Connection and
			// Content-Length describe the destination's connection, which the body copy below does
			// not reproduce, so they are left for the servlet container to set.
			if (name == null || name.equalsIgnoreCase(TunnelConstants.TRANSFER_ENCODING)
					|| name.equalsIgnoreCase(TunnelConstants.CONNECTION)
					|| name.equalsIgnoreCase(TunnelConstants.CONTENT_LENGTH))
				continue;
			// Set-Cookie is never forwarded to the browser; every cookie is cached in the session
			// under the destination prefix path. getCookies parses all Set-Cookie headers in one
			// pass.
			if (name.equalsIgnoreCase(TunnelConstants.SET_COOKIE)) {
				for (Cookie c : TunnelUtil.getCookies(conn, cookieParser)) {
					cacheCookie(req, res, context.getDestPrefixPath(), c);
				}
				continue;
			}
			for (String v : h.getValue())
				res.addHeader(name, v);
		}
		// For a status of 400 or more, getInputStream throws, so the error stream is read instead;
		// for example, a 404 page comes from getErrorStream, which may be null when there is no
		// body.
		InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (in != null) {
			try {
				TunnelUtil.copy(in, res.getOutputStream());
			} finally {
				in.close();
			}
		}
	}

	/**
	 * Closes the answer stream again, choosing it the same way as postProcess, so the stream is
	 * released even when postProcess failed before reaching its own close; an IOException here is
	 * ignored.
	 */
	protected void release(HttpURLConnection conn) {
		if (conn == null)
			return;
		try {
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in != null)
				in.close();
		} catch (IOException e) {
			// nothing left to read
		}
	}

	protected HttpURLConnection createHttpURLConnection(URL url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod(method);
		// Redirects are not followed, so a 3xx status and its Location header pass through to the
		// browser through postProcess.
		conn.setInstanceFollowRedirects(false);
		conn.setUseCaches(false);
		conn.setDoInput(true);
		// Only POST and PUT are given a request body; passDownData checks getDoOutput, so other
		// methods send none.
		if (TunnelConstants.HTTP_POST_REQUEST.equals(method) || "PUT".equals(method))
			conn.setDoOutput(true);
		return conn;
	}

	/** the request's headers (not Host, Cookie, Authorization, length) plus the cached cookies */
	protected void passDownHeaders(HttpServletRequest req, HttpURLConnection conn) {
		// The null test covers containers that return null from getHeaderNames.
		for (Enumeration<?> e = req.getHeaderNames(); e != null && e.hasMoreElements();) {
			String name = (String) e.nextElement();
			// Host must name the destination, not the portal. The browser's Cookie header is
			// replaced by the cached cookies below, and Authorization is left for doProcess.
			// Content-Length and Connection are left for HttpURLConnection to set from the body
			// and its own connection.
			if (name.equalsIgnoreCase(TunnelConstants.HOST) || name.equalsIgnoreCase(TunnelConstants.COOKIE)
					|| name.equalsIgnoreCase(TunnelConstants.AUTHORIZATION)
					|| name.equalsIgnoreCase(TunnelConstants.CONTENT_LENGTH)
					|| name.equalsIgnoreCase(TunnelConstants.CONNECTION))
				continue;
			conn.setRequestProperty(name, req.getHeader(name));
		}
		// setHeader skips null values, so a missing base URL or user adds no header.
		TunnelUtil.setHeader(conn, TunnelConstants.HEADER_X_PROGRESS_BASEURL, context.getXProgressBaseURL());
		TunnelUtil.setHeader(conn, TunnelConstants.HEADER_X_PROGRESS_USER, context.getCurrentUserName());
		// Only cookies cached from earlier answers of this destination prefix go down. For
		// example, cached A=1 and B=2 are sent as "A=1; B=2".
		List<Cookie> cookies = getTunnelCacheObject(req).getCookies(context.getDestPrefixPath());
		if (cookies != null && !cookies.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			for (Cookie c : cookies) {
				if (sb.length() > 0)
					sb.append("; ");
				sb.append(c.getName()).append('=').append(c.getValue());
			}
			conn.setRequestProperty(TunnelConstants.COOKIE, sb.toString());
		}
	}

	/** the request body, for requests that have one */
	protected void passDownData(HttpServletRequest req, HttpURLConnection conn) throws IOException {
		if (!conn.getDoOutput())
			return;
		OutputStream out = conn.getOutputStream();
		try {
			TunnelUtil.copy(req.getInputStream(), out);
		} finally {
			// Closing the output stream completes the body before postProcess asks for the
			// response code.
			out.close();
		}
	}

	/** the tunnel cache (cookies, tokens) of the user's session */
	protected TunnelCacheInfo getTunnelCacheObject(HttpServletRequest req) {
		// A session is created if none exists, so the cache always has a home. Locking the session
		// stops two concurrent requests from each creating a cache, where the later one would
		// replace the earlier and lose its cookies.
		HttpSession session = req.getSession(true);
		synchronized (session) {
			TunnelCacheInfo info = (TunnelCacheInfo) session.getAttribute(TunnelConstants.HTTP_TUNNEL_CACHE_OBJECT);
			if (info == null) {
				info = new TunnelCacheInfo();
				session.setAttribute(TunnelConstants.HTTP_TUNNEL_CACHE_OBJECT, info);
			}
			return info;
		}
	}

	/**
	 * Stores the cookie under prefixPath, so passDownHeaders sends it with later requests to the
	 * same prefix; res is not used here.
	 */
	protected void cacheCookie(HttpServletRequest req, HttpServletResponse res, String prefixPath, Cookie cookie) {
		getTunnelCacheObject(req).addCookie(prefixPath, cookie);
	}

	/**
	 * Removes the cached cookie of that name under prefixPath.
	 */
	protected void deleteCachedCookie(HttpServletRequest req, HttpServletResponse res, String prefixPath, String name) {
		getTunnelCacheObject(req).deleteCookie(prefixPath, name);
	}
}
