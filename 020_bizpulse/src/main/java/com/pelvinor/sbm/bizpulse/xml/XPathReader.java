package com.pelvinor.sbm.bizpulse.xml;

/**
 * The XPath reader that XMLFactory names as the saxpath driver: Jaxen's own reader.
 */
public class XPathReader extends org.jaxen.saxpath.base.XPathReader {
}
