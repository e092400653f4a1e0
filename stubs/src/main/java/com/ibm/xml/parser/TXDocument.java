// Stands for com.ibm.xml.parser, the "TX" DOM API of IBM's old XML4J parser (no Maven Central artifact):
// only the members 021_bizpulse calls, kept over org.w3c.dom (DEPS.md 3.6).
package com.ibm.xml.parser;

import java.io.IOException;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

/** A document: its elements, the document type and the XML declaration. */
public class TXDocument {
    final Document doc;
    private String version = "1.0";
    private String encoding = "UTF-8";
    private DTD dtd;

    public TXDocument() {
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception e) {
            throw new LibraryException(e.toString());
        }
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    public TXElement createElement(String name) {
        return new TXElement(doc.createElement(name));
    }

    public DTD createDTD(String name, ExternalID externalID) {
        return new DTD(name, externalID);
    }

    /** the document type (written as DOCTYPE) */
    public void appendChild(DTD dtd) {
        this.dtd = dtd;
    }

    /** the root element */
    public void appendChild(TXElement root) {
        doc.appendChild(root.element);
    }

    /** writes the document, indented, with the XML declaration and the DOCTYPE */
    public void printWithFormat(Writer out) throws IOException {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.VERSION, version);
            t.setOutputProperty(OutputKeys.ENCODING, encoding);
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            if (dtd != null)
                t.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, dtd.externalID.systemID);
            t.transform(new DOMSource(doc), new StreamResult(out));
        } catch (Exception e) {
            throw new IOException(e.toString(), e);
        }
    }
}
