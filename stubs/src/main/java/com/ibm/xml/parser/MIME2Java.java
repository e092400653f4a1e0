// Stands for com.ibm.xml.parser, the "TX" DOM API of IBM's old XML4J parser (no Maven Central artifact):
// only the members 021_bizpulse calls, kept over org.w3c.dom (DEPS.md 3.6).
package com.ibm.xml.parser;

import java.nio.charset.Charset;

/** Maps an IANA (MIME) encoding name to a Java one. */
public class MIME2Java {
    public static String convert(String mimeName) {
        return Charset.forName(mimeName).name();
    }
}
