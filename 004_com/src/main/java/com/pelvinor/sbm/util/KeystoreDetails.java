/*
 * Immutable holder for a keystore's location, the alias of one entry in it, and the passwords for
 * the store and that entry.
 */
package com.pelvinor.sbm.util;

public final class KeystoreDetails {

	private final String keystorePath;
	private final String alias;
	private final String keystorePassword;
	private final String entryPassword;

	/**
	 * Stores the arguments as given; null values are not checked.
	 */
	public KeystoreDetails(String keystorePath, String alias, String keystorePassword, String entryPassword) {
		super();
		this.keystorePath = keystorePath;
		this.alias = alias;
		this.keystorePassword = keystorePassword;
		this.entryPassword = entryPassword;
	}

	public String getKeystorePath() {
		return keystorePath;
	}

	public String getAlias() {
		return alias;
	}

	public String getKeystorePassword() {
		return keystorePassword;
	}

	public String getEntryPassword() {
		return entryPassword;
	}

}
