package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.util.SBMUtil;

import java.util.Random;

/**
 * This class generates unique CIDs for embedding images in email.
 * 
 */
public final class CIDGenerator {
    private static final Random RANDOM = new Random();

    // length of the CId
    public static final int CID_LENGTH = 10;
    private CIDGenerator() {
    }

    /**
     * Returns exactly count ASCII letters, in either case; a count of 0 gives an empty string.
     */
    private static String random(int count) {
        int start = 32;
        int end = 123;
        int gap = end - start;
        StringBuilder buffer = new StringBuilder();
        while (count-- != 0) {
            char ch;
            // Draws a code from 32 to 122 (start + 0..90); non-letters are discarded and count is
            // put back so the draw is retried.
            ch = (char) (RANDOM.nextInt(gap) + start);
            if (Character.isLetter(ch)) {
                buffer.append(ch);
            } else {
                count++;
            }
        }
        return buffer.toString();
    }

    /**
     * Generate a CID composed of CID_LENGTH lower-case 'alphabetical'
     * characters, followed by [outgoingmailserver].[suffix].
     * 
     * @param suffix
     * @return the generated CID
     */
    public static String generate(String suffix) {
        // the random characters are lower-cased
        return random(CID_LENGTH).toLowerCase() + SBMUtil.self().getOutgoingMailServer() + "." + suffix;
    }
}
