package com.zalrador.common.util;

import java.nio.charset.Charset;

/**
 * Maps the charset names of HTML pages to Java encoding names and back.
 */
public class Encode_H2J_J2H {

    /**
     * The Java name of an HTML charset ("Shift_JIS", "utf-8", ...); a name Java does not know is
     * returned unchanged.
     */
    public static String getJavaEncoding(String htmlCharset) {
        try {
            return Charset.forName(htmlCharset.trim()).name();
        } catch (RuntimeException e) {
            return htmlCharset;
        }
    }
}
