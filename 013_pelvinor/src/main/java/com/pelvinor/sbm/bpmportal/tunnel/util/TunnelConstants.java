/*
 * Shared string constants for the HTTP tunnel. They cover header names, cookie attribute names,
 * form-login field names, session cookie names and HTTP methods. They also define the AuthType
 * enum, which pairs each authentication scheme with a header name.
 */
package com.pelvinor.sbm.bpmportal.tunnel.util;

public class TunnelConstants {
	public static final String AUTHORIZATION = "Authorization";
	public static final String CONNECTION = "Connection";
	public static final String CHUNKED = "chunked";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String COOKIE = "Cookie";
	public static final String FORM_CONTENT_TYPE="application/x-www-form-urlencoded";
	public static final String HOST = "Host";
	public static final String LOCATION = "Location";
	public static final String SET_COOKIE = "Set-Cookie";
	public static final String TRANSFER_ENCODING = "Transfer-Encoding";
	public static final String ACCEPT_RANGES = "Accept-Ranges";
	public static final String CONTENT_RANGE = "Content-Range";
	public static final String SERVER = "Server";
	/**
	 * SetCookieParser lower-cases Domain, Path, Secure, Comment, Expires, Version and HttpOnly to
	 * use as its default handler keys, so their case does not affect matching.
	 */
	public static final String DOMAIN = "Domain";
	public static final String PATH = "Path";
	public static final String SECURE = "Secure";
	public static final String DISCARD = "Discard";
	public static final String COMMENT = "Comment";
	public static final String EXPIRES = "Expires";
	public static final String VERSION = "Version";
	public static final String HTTPONLY = "HttpOnly";
	
	public static final String HEADER_X_PROGRESS_BASEURL = "X-Progress-BaseURL";
	public static final String HEADER_X_PROGRESS_USER = "X-Progress-User";
	public static final String HEADER_X_PROGRESS_AUTHENTICATE = "X-Progress-Authenticate";
	public static final String HEADER_WWW_AUTHENTICATE = "WWW-Authenticate";
	
	public static final String CUSTOM_HEADER_PREFIX = "X-Progress";
	/**
	 * Separates the user name from the password in Basic credentials, written user:password before
	 * Base64 encoding.
	 */
	public static final String BASIC_AUTH_USER_PASSWORD_SEPARATOR = ":";
	
	/**
	 * Field and action names used by standard servlet form-based login.
	 */
	public static final String J_USERNAME = "j_username";
	public static final String J_PASSWORD = "j_password";
	public static final String J_SECURITY_CHECK = "j_security_check";
	
	public static final String J_SESSIONID_LC = "jsessionid";
	/**
	 * Upper-casing gives "JSESSIONID".
	 */
	public static final String J_SESSIONID_UC = J_SESSIONID_LC.toUpperCase();
	public static final String J_SESSIONID_SSO = "JSESSIONIDSSO";
	
	public static final String HTTP_POST_REQUEST = "POST";
	public static final String HTTP_GET_REQUEST = "GET";
	
	public static final String HTTP_TUNNEL_CACHE_OBJECT = "Http-Tunnel-Cache-Object";
	public static final String SERVER_APACHE_TOMCAT_LC = "apache";
	
	public static final String PORTAL_CURRENT_USER = "BPMPortal.LoggedInUserName";
	
	/**
	 * The header literals here repeat HEADER_WWW_AUTHENTICATE and HEADER_X_PROGRESS_AUTHENTICATE
	 * rather than referring to them. Changing one of those constants therefore does not change the
	 * enum.
	 */
	public static enum AuthType {
		BASIC("Basic", "WWW-Authenticate"),
		FORM("Form", "X-Progress-Authenticate");
		
		private String name;
		private String header;
		
		AuthType(String name, String header) {
			this.name = name;
			this.header = header;
		}
		
		public String getName() {
			return this.name;	
		}
		
		public String getHeader() {
			return this.header;
		}
	}
}
