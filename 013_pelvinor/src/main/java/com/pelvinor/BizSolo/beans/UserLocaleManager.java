package com.pelvinor.BizSolo.beans;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

/**
 * Locale of a BizSolo user.
 */
public class UserLocaleManager {

	/** the first locale the browser asks for (Accept-Language), else this server's */
	public static Locale getBrowserLocale(HttpServletRequest request) {
		Locale l = request == null ? null : request.getLocale();
		return l == null ? Locale.getDefault() : l;
	}
}
