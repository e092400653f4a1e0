/*
 * Value object pairing a user name with a locale; both are fixed at construction, unchecked for
 * null, and the object is serializable.
 */
package com.pelvinor.sbm.bizmanage.api;

import java.io.Serializable;
import java.util.Locale;

/**
 * The user signed in to BizManage: name and locale.
 */
public class BizManageUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final Locale locale;

	public BizManageUser(String name, Locale locale) {
		this.name = name;
		this.locale = locale;
	}

	public String getName() {
		return name;
	}

	public Locale getLocale() {
		return locale;
	}
}
