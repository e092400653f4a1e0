package com.pelvinor.sbm.bpmportal.tunnel.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;

/**
 * Helpers of the HTTP tunnel: auth tokens, headers, cookies of a response, stream copy.
 */
public class TunnelUtil {

	/** "Basic " + base64(user:password) */
	public static String createBasicAuthToken(String user, String password) {
		String s = (user == null ? "" : user) + TunnelConstants.BASIC_AUTH_USER_PASSWORD_SEPARATOR
				+ (password == null ? "" : password);
		return TunnelConstants.AuthType.BASIC.getName() + " "
				+ Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	/** the j_security_check form body for user and password */
	public static String createFormAuthToken(String user, String password) {
		try {
			return TunnelConstants.J_USERNAME + "=" + URLEncoder.encode(user == null ? "" : user, "UTF-8") + "&"
					+ TunnelConstants.J_PASSWORD + "=" + URLEncoder.encode(password == null ? "" : password, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void setHeader(HttpURLConnection conn, String name, String value) {
		if (value != null)
			conn.setRequestProperty(name, value);
	}

	/** the Set-Cookie headers of the response as cookies */
	public static List<Cookie> getCookies(HttpURLConnection conn, SetCookieParser parser) {
		List<Cookie> cookies = new ArrayList<Cookie>();
		for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
			if (h.getKey() == null || !h.getKey().equalsIgnoreCase(TunnelConstants.SET_COOKIE))
				continue;
			for (String v : h.getValue()) {
				Cookie c = parser.parse(v);
				if (c != null)
					cookies.add(c);
			}
		}
		return cookies;
	}

	/** spaces of the path as %20 (the rest of the URL is kept) */
	public static String makeURLSafe(String url) {
		return url == null ? null : url.replace(" ", "%20");
	}

	public static long copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		long n = 0;
		for (int r; (r = in.read(buf)) != -1; n += r)
			out.write(buf, 0, r);
		out.flush();
		return n;
	}
}
