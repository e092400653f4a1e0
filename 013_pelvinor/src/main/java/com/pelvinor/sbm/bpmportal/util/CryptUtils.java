package com.pelvinor.sbm.bpmportal.util;

/**
 * This class is a utility class for encrypt and decrypt algorithm.
 *
 */
public class CryptUtils {

	/**
	 * Constructor makes it private by default
	 */
	private CryptUtils() {
		// do nothing
	}

	/**
	 *
	 * Input string should be encoded with separator key first to get this decrypted
	 *
	 * @param key
	 *            - key
	 * @param str
	 *            - string to decrypt
	 *
	 * @param separator
	 *            - separator. This should be same which is used while encoding
	 *
	 * @return decrypted unicode string
	 *
	 */
	public static String decrypt(final String key, final String str, final String separator) {
		if (PortalUtil.self().isDebugEnabled())
			PortalUtil.self().getLogger().debugKey("BM_PW11076", "decrypt(key,str,separator)", new Object[] { "****", separator });
		if (!isValidInput(key) || !isValidInput(str) || !isValidInput(separator)) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW11073", "decrypt(key,separator)", new Object[] { key, separator });
		}
		final StringBuilder sb = new StringBuilder();
		final String arr[] = str.split(separator);
		int hash = getHash(key);
		try {
			for (int i = 0; i < arr.length; i++) {
				int n;
				try {
					n = Integer.parseInt(arr[i]);
				} catch (final NumberFormatException nfe) {
					throw PortalUtil.self().getExceptionService().createException(
							"BM_PW11074", "decrypt(key,separator)", new Object[] { key, separator });
				}
				n = n - hash;
				n = n - i;
				sb.append(String.valueOf((char) n));
			}
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW11074", "decrypt(key,separator)", new Object[] { key, separator }, t);
		}
		return sb.toString();
	}

	/**
	 * This method encrypts the input string with the key that is passed
	 *
	 * @param key
	 *            - key
	 * @param str
	 *            - string to encrypt
	 * @param separator
	 *            - separator
	 * 
	 * @return encrypted string
	 */
	public static String encrypt(final String key, final String str, final String separator) {
		if (PortalUtil.self().isDebugEnabled())
			PortalUtil.self().getLogger().debugKey("BM_PW11077", "encrypt(key,str,separator)", new Object[] { "****", separator });
		if (!isValidInput(key) || !isValidInput(str) || !isValidInput(separator)) {
			throw PortalUtil.self().getExceptionService().createException(
					"BM_PW11075", "encrypt(key,str,separator)", new Object[] { key, separator });
		}
		final int hash = getHash(key);
		final StringBuilder sb = new StringBuilder();
		for (int i = 0; i < str.length(); i++) {
			int c = str.codePointAt(i);
			c = c + hash;
			c = c + i;
			sb.append(c).append(separator);
		}
		sb.deleteCharAt(sb.length() - 1); // removes last separator
		return sb.toString();
	}

	private static int getHash(final String str) {
		int sum = 0;
		for (int i = 0; i < str.length(); i++) {
			final int c = str.codePointAt(i);
			sum += c;
		}
		return sum;
	}

	private static boolean isValidInput(final String str) {
		boolean valid = false;
		if (null == str || str.length() <= 0) {
			return valid;
		}
		valid = true;
		return valid;
	}
}
