// Stands for com.ibm.xml.parser, the "TX" DOM API of IBM's old XML4J parser (no Maven Central artifact):
// only the members 021_bizpulse calls, kept over org.w3c.dom (DEPS.md 3.6).
package com.ibm.xml.parser;

import org.w3c.dom.Element;

/** An element: attributes, child elements and text. */
public class TXElement {
    final Element element;

    TXElement(Element element) {
        this.element = element;
    }

    public void setAttribute(String name, String value) {
        element.setAttribute(name, value);
    }

    public void appendChild(TXElement child) {
        element.appendChild(child.element);
    }

    public void addTextElement(TXText text) {
        element.appendChild(element.getOwnerDocument().createTextNode(text.data));
    }
}
