// Stands for com.ibm.xml.parser, the "TX" DOM API of IBM's old XML4J parser (no Maven Central artifact):
// only the members 021_bizpulse calls, kept over org.w3c.dom (DEPS.md 3.6).
package com.ibm.xml.parser;

/** A text node. */
public class TXText {
    final String data;

    public TXText(String data) {
        this.data = data;
    }
}
