/*
 * Contract for turning XML read from a stream or a string into a transformed XML string.
 */
package com.pelvinor.sbm.bpmportal.xml.util;

import java.io.InputStream;

import javax.xml.stream.XMLStreamException;

public interface IXMLStreamTransformer {

  public String transformXML(InputStream inputStream) throws XMLStreamException;

  public String transformXML(String xmlString) throws XMLStreamException;

}
