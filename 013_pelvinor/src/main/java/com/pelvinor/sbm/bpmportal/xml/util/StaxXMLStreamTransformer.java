/*
 * Copies XML from a stream, string or event reader into a string, passing every event through a
 * StAX event filter so that rejected events are left out. By default the filter is a BMEventFilter
 * built from a set of element names; the other constructor or the setter can supply another. Input
 * readers are built with external entity support switched off. The same filter object serves every
 * call on an instance, so a stateful filter carries its state between calls.
 */
package com.pelvinor.sbm.bpmportal.xml.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Set;

import javax.xml.stream.EventFilter;
import javax.xml.stream.XMLEventReader;
import javax.xml.stream.XMLEventWriter;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.events.XMLEvent;

public class StaxXMLStreamTransformer implements IXMLStreamTransformer {

	private EventFilter eventFilter = null;

	public StaxXMLStreamTransformer(Set<String> elements) {
		this.eventFilter = new BMEventFilter(elements);
	}

	public StaxXMLStreamTransformer(EventFilter eventFilter) {
		this.eventFilter = eventFilter;
	}

	public EventFilter getEventFilter() {
		return eventFilter;
	}

	public void setEventFilter(EventFilter eventFilter) {
		this.eventFilter = eventFilter;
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

	/**
	 * Runs until the filtered reader has no more events; the source reader is not closed here, so
	 * the caller keeps ownership of any input stream.
	 */
	public String transformXML(XMLEventReader eventReader) throws XMLStreamException {
		// Create XML output factory
		XMLOutputFactory outputFactory = null;
		// Create XML event writer
		StringWriter writer = null;
		XMLEventWriter eventWriter = null;
		try {
			outputFactory = XMLOutputFactory.newInstance();
			writer = new StringWriter();
			eventWriter = outputFactory.createXMLEventWriter(writer);
			XMLEventReader filteredEventReader = XMLInputFactory.newInstance().createFilteredReader(eventReader, getEventFilter());
			while (filteredEventReader.hasNext()) {
				XMLEvent event = filteredEventReader.nextEvent();
				eventWriter.add(event);
			}
			eventWriter.flush();
			return writer.toString();
		} finally {
			try {
				if (eventWriter != null) {
					eventWriter.close();
				}
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException ioe) {
					}
				}
			}
		}
	}

}
