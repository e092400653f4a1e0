/*
 * Builds identifier strings for email: ten random lowercase letters, then the configured outgoing
 * mail server name, a dot and the given domain.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.util.SBMUtil;

import java.util.Random;

public final class CIDGenerator {

	private static final Random RANDOM = new Random();

	public static final int CID_LENGTH = 10;

	private CIDGenerator() {
	}

	/**
	 * Draws characters from 32 up to 'z' and keeps only ASCII letters; each rejected draw restores
	 * c, so exactly count letters are returned.
	 */
	private static String random(final int count) {
		int c = count;
		final int start = 32;
		final int end = 'z' + 1;

		final StringBuffer buffer = new StringBuffer();
		// draw characters until count letters have been collected
		while (c-- != 0) {
			final char ch = (char) (RANDOM.nextInt(end - start) + start);
			if (Character.isLetter(ch)) {
				buffer.append(ch);
			} else {
				c++;
			}
		}

		return buffer.toString();
	}

	public static String generate(final String domain) {
		// No separator follows the random part, so server "mail" and domain "x.org" give
		// "abcdefghijmail.x.org".
		return CIDGenerator.random(CID_LENGTH).toLowerCase() + SBMUtil.self()
				.getOutgoingMailServer() + "." + domain;
	}

}
