/*
 * Command-line tool that passes a single argument to PService's encrypt method and prints the
 * result, or on failure prints the message of the deepest cause.
 */
package com.pelvinor.sbm.util;

/**
 * @exclude
 */
public class BMEncrypter {
	/*
	 * Encrypts the input string and prints the result.
	 */
	private static void encrypt(String strToEncrypt) {
		try {
			String encrypted = PService.self().encrypt(strToEncrypt);

			if (encrypted == null) {
				LoggerUtil.logSOP("encrypted string returned is null ");
			} else {
				LoggerUtil.logSOP("the encrypted string = " + encrypted);
			}
		} catch (Exception e) {
			Throwable rootException = getRootException(e);
			if (rootException != null) {
				LoggerUtil.logSOP(rootException.getMessage());
			} else {
				LoggerUtil.logStackTrace(e, null);
			}
		}
	}

	public static void main(String[] args) {
		// Any argument count other than one prints usage and asks ShutdownUtil to exit.
		if (args != null && args.length != 1) {
			StringBuilder sb = new StringBuilder();
			sb.append("Usage: ").append("encrypt.cmd ");
			sb.append(" <string to encrypt>");

			LoggerUtil.logSOP(sb.toString());

			ShutdownUtil.exitVM(0);
		}

		encrypt(args[0]);
	}

	/**
	 * Follows getCause until it is null and returns the last throwable, which is e itself when it
	 * has no cause.
	 */
	private static Throwable getRootException(Throwable e) {
		Throwable currentException=e;
		while (currentException.getCause() != null)
			currentException = currentException.getCause();
		return currentException;
	}
}
