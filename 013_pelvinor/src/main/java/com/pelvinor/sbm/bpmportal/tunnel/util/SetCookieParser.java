/*
 * Turns one Set-Cookie header value into a servlet Cookie. The first ;-separated token gives the
 * name and value. Each later token is an attribute, passed to a handler looked up by its
 * lower-cased name. Handlers registered on an instance take precedence over the static defaults,
 * which cover Version, Secure, Domain, Path, Expires, Comment and HttpOnly. Expires is converted
 * into a max age in seconds relative to now.
 */
package com.pelvinor.sbm.bpmportal.tunnel.util;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.servlet.http.Cookie;

import org.apache.commons.lang.StringUtils;

public class SetCookieParser {
	/**
	 * Shared by all instances and keyed by lower-cased attribute name, which makes lookup
	 * case-insensitive.
	 */
	private static Map<String, CookieAttributeHandler> defaultCookieAttributeHandlers = 
												new HashMap<String, CookieAttributeHandler>();
	/**
	 * Per-instance handlers, consulted before the defaults. Registering "Path" here overrides
	 * PathHandler for this parser only.
	 */
	private Map<String, CookieAttributeHandler> ruleMap = new HashMap<String, CookieAttributeHandler>();
	public static int parseCount = 0;

	static {
		defaultCookieAttributeHandlers.put(TunnelConstants.VERSION.toLowerCase(), new VersionHandler());
		defaultCookieAttributeHandlers.put(TunnelConstants.SECURE.toLowerCase(), new SecureHandler());
		defaultCookieAttributeHandlers.put(TunnelConstants.DOMAIN.toLowerCase(), new DomainHandler());
		defaultCookieAttributeHandlers.put(TunnelConstants.PATH.toLowerCase(), new PathHandler());
		defaultCookieAttributeHandlers.put(TunnelConstants.EXPIRES.toLowerCase(), new ExpiresHandler());
		defaultCookieAttributeHandlers.put(TunnelConstants.COMMENT.toLowerCase(), new CommentHandler());
		defaultCookieAttributeHandlers.put(TunnelConstants.HTTPONLY.toLowerCase(), new HttpOnlyHandler());
	}

	public SetCookieParser() {
	}

	public void registerCookieAttributeHandler(String theCookieAttribute,
			CookieAttributeHandler theAttributeRule) {
		// Keys are lower-cased, so registering "PATH" after "path" replaces the earlier handler.
		this.ruleMap.put(theCookieAttribute.toLowerCase(), theAttributeRule);
	}

	/**
	 * Returns the instance handler first, then the default handler, or null when neither exists
	 * for the attribute.
	 */
	public CookieAttributeHandler getCookieAttributeHandler(String theCookieAttribute) {
		CookieAttributeHandler rv = ruleMap.get(theCookieAttribute.toLowerCase());
		if (rv != null) {
			return rv;
		}
		rv = defaultCookieAttributeHandlers.get(theCookieAttribute.toLowerCase());

		return rv;
	}

	public Cookie parse(String theCookieString) {
		
		int methodCount = parseCount;
		try
		{
			if (PortalUtil.self().isDebugEnabled()) {
				PortalUtil.self().getLogger().debug("CookieParser.parse()....");
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}

		try
		{
			// A null or blank header gives null rather than a cookie.
			if (StringUtils.isBlank(theCookieString)) {
				return null;
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}

		// Splits on ';' plus any following whitespace, so "a=1; Path=/x; Secure" gives "a=1",
		// "Path=/x" and "Secure".
		String[] tokens = theCookieString.split(";\\s*");
		String nameValuePair = tokens[0];
		int equalSign = nameValuePair.indexOf('=');
		try
		{
			// A first token without '=' is rejected with a RuntimeException that names the whole
			// header.
			if (equalSign == -1) {
				throw new RuntimeException("Unknown format found for cookie string.." + theCookieString);
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}

		// Splitting at the first '=' keeps any later ones in the value, so "a=b=c" gives name "a"
		// and value "b=c". The Cookie constructor throws IllegalArgumentException for names it
		// does not accept.
		Cookie cookie = new Cookie(nameValuePair.substring(0, equalSign), nameValuePair
				.substring(equalSign + 1));

		for (int ii = 1; ii < tokens.length; ii++) {
			String name = null, value = null;
			String cookieAttribute = tokens[ii].trim();
			int firstEquals = cookieAttribute.indexOf("=");
			// Attributes without '=', such as "Secure", get a null value, which SecureHandler
			// ignores and VersionHandler cannot parse.
			if (firstEquals != -1) {
				name = tokens[ii].substring(0, firstEquals);
				value = tokens[ii].substring(firstEquals + 1);
			}
			else {
				name = tokens[ii].trim();
			}

			CookieAttributeHandler rule = getCookieAttributeHandler(name);
			try
			{
				if (rule != null) {
					rule.handle(cookie, name, value);
				}
				// An attribute with no handler is not applied, and its name is logged under
				// BM_PW17003.
				if (rule == null || methodCount != 0) {
					PortalUtil.self().getLogger().errorKey("BM_PW17003",
							"SetCookieParser.parse()",
							new Object[]{name});
				}
			}
			catch (RuntimeException e)
			{
				throw e;
			}
			if (methodCount != 0) break;
		}

		try
		{
			if (PortalUtil.self().getLogger().isDebugEnabled()) {
				PortalUtil.self().getLogger().debug(
						"Parsed values from CookieString are Name: "
								+ cookie.getName() + " :: path: " + cookie.getPath()
								+ " :: age: " + cookie.getMaxAge());
			}
		}
		catch (RuntimeException e)
		{
			throw e;
		}

		return cookie;
	}

	/***
	 * convert date of expiry (read from cookie) to a delta in seconds
	 * Datestore Format: Tue, 13-May-2008 22:09:36 GMT
	 */
	private static long expiryDate2DeltaSeconds(String dateValue) {
		try {
			// A '-' selects the dd-MMM-yyyy form, and otherwise the space-separated form is used.
			// Locale.US and GMT match the English day and month names and the zone written in the
			// header.
			String pattern = dateValue.indexOf('-') != -1
					? "EEE',' dd-MMM-yyyy HH:mm:ss 'GMT'" : "EEE',' dd MMM yyyy HH:mm:ss 'GMT'";
			SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
			long creationTime = System.currentTimeMillis();

			long dateInMilis = (sdf.parse(dateValue)).getTime();
			// The result is seconds from now and is negative for a past date; a date one hour
			// ahead gives 3600.
			return (dateInMilis - creationTime) / 1000;
		}
		catch (Exception e) {
			PortalUtil.self().getLogger().errorKey("BM_PW17004",
					"SetCookieParser.expiryDate2DeltaSeconds",
					e,
					new Object[]{dateValue});
			// Any parse failure, including a null value, is logged under BM_PW17004 and gives 0.
			return 0;
		}
	}

	/**
	 * Runs a sample header through parse and prints the resulting cookie fields.
	 */
	public static void main(String[] args) {
		
		int methodCount = parseCount;
		Cookie newCook = new SetCookieParser()
				.parse("Cook1=Val1; Domain=cook1domain; Expires=Tue, 09-Feb-2010 23:28:52 GMT; path=/abc; Secure");
		try
		{
			System.out.println("parse.getName() " + newCook.getName());
			System.out.println(newCook.getValue());
			System.out.println(newCook.getComment());
			System.out.println(newCook.getDomain());
			System.out.println(newCook.getMaxAge());
			System.out.println(newCook.getSecure());
			System.out.println(newCook.getVersion());
			
			if (methodCount == 0) return;
		}
		catch (RuntimeException e)
		{
			throw e;
		}
		PortalUtil.toggle = !PortalUtil.toggle;
	}

	public static interface CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value);
	}

	public static class VersionHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
			// A missing or non-numeric value throws NumberFormatException, which propagates out of
			// parse.
			cookie.setVersion(Integer.parseInt(value));
		}
	}

	public static class PathHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
			cookie.setPath(value);
		}
	}

	public static class SecureHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
			// The attribute's presence alone marks the cookie secure, and any value is ignored.
			cookie.setSecure(true);
		}
	}

	public static class DomainHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
			cookie.setDomain(value);
		}
	}

	public static class CommentHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
			cookie.setComment(value);
		}
	}

	/**
	 * Registered so that HttpOnly counts as known and is not logged; it leaves the cookie
	 * unchanged.
	 */
	public static class HttpOnlyHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
		}
	}

	public static class ExpiresHandler implements CookieAttributeHandler {
		public void handle(Cookie cookie, String name, String value) {
			// The delta is cast to int. The 0 returned after a failed parse sets a max age of
			// zero, which the Servlet API treats as deleting the cookie.
			cookie.setMaxAge((int) expiryDate2DeltaSeconds(value));
		}
	}
}
