package com.pelvinor.sbm.bpmportal.xml.util;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Set;

import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.StartElement;
import javax.xml.stream.events.XMLEvent;

/**
 * Copies XML events to a string, dropping listed elements with all their content, and character
 * events that are exactly "\r\n".
 */
public class StaxXMLStreamInlineTransformer implements IXMLStreamTransformer {

  private Set<String> elementToIgnore = null;

  public StaxXMLStreamInlineTransformer(Set<String> elementToIgnore) {
    this.elementToIgnore = elementToIgnore;
  }

  @Override
  public String transformXML(InputStream inputStream) throws XMLStreamException {
    XMLEventReader eventReader = newInputFactory().createXMLEventReader(inputStream);
    return transformXML(eventReader);
  }

  @Override
  public String transformXML(String xmlString) throws XMLStreamException {
    XMLEventReader eventReader = newInputFactory().createXMLEventReader(new StringReader(xmlString));
    return transformXML(eventReader);
  }

  // Input factory that does not resolve external entities
  private static XMLInputFactory newInputFactory() {
    XMLInputFactory inputFactory = XMLInputFactory.newInstance();
    inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
    return inputFactory;
  }

  public String transformXML(XMLEventReader eventReader) throws XMLStreamException {

    // Create XML output factory
    XMLOutputFactory outputFactory = XMLOutputFactory.newInstance();

    // Create XML event writer
    StringWriter writer = new StringWriter();
    XMLEventWriter eventWriter = outputFactory.createXMLEventWriter(writer);

    // Iterate through the document until there is nothing left
    while (eventReader.hasNext()) {
      XMLEvent event = eventReader.nextEvent();
      // Let's see if we have a start element
      if (event.isStartElement()) {
        // Cast this to a start element for ease of use
        StartElement element = event.asStartElement();
        String currentElement = element.getName().getLocalPart();
        // Is this the element we want to ignore?
        if (elementToIgnore.contains(currentElement)) {
          // Ignore all events contained within this tag
          ignoreElement(currentElement, eventReader);
          // The start tag is skipped here; ignoreElement has already consumed the rest, through
          // the end tag.
          continue;
        }
      } else if (event.isCharacters() && event.asCharacters().getData().equals("\r\n")) {
        // Skip
        continue;
      }
      eventWriter.add(event);
    }// end while

    eventWriter.flush();
    // Closing the event writer leaves the StringWriter readable for toString.
    eventWriter.close();
    return writer.toString();
  }

  /**
   * Reads through the first end tag with this local name, then discards whitespace-only text after
   * it, so a removed element leaves no blank gap. The first other event is only peeked and stays
   * for the caller.
   */
  private void ignoreElement(String elementName, XMLEventReader eventReader) throws XMLStreamException {
    while (eventReader.hasNext()) {
      XMLEvent event = eventReader.nextEvent();
      if (event.isEndElement() && elementName.equals(event.asEndElement().getName().getLocalPart())) {
        break;
      }
    }

    while (eventReader.hasNext()) {
      XMLEvent event = eventReader.peek();
      if (event.isCharacters()) {
        if (event.asCharacters().isWhiteSpace()) {
          // Discard
          eventReader.nextEvent();
        } else {
          break;
        }
      } else {
        break;
      }
    }

  }

  public Set<String> getElementToIgnore() {
    return elementToIgnore;
  }

}
