/*
 * Stateful StAX filter that drops standalone CRLF text events. It also drops every event from the
 * start of an element whose local name is in the set through that element's end tag. Because it
 * remembers which element it is skipping, one instance should follow one event stream in order.
 */
package com.pelvinor.sbm.bpmportal.xml.util;

import com.bea.xml.stream.events.CharactersEvent;

import java.util.Set;

import javax.xml.stream.EventFilter;
import javax.xml.stream.events.XMLEvent;

public class BMEventFilter implements EventFilter {
  private Set<String> elementsToIgnore = null;

  private boolean ignoreElement = false;

  private String currentlyIgnoringElement = null;

  public BMEventFilter(Set<String> elementsToIgnore) {
    this.elementsToIgnore = elementsToIgnore;
  }

  @Override
  public boolean accept(XMLEvent event) {

    if (event instanceof CharactersEvent
        && ((CharactersEvent) event).getData().equals("\r\n")) {
      return false;
    }

    if (ignoreElement) {
      if (event.isEndElement() && event.asEndElement().getName().getLocalPart().equals(currentlyIgnoringElement)) {
        ignoreElement = false;
        currentlyIgnoringElement = null;
      }

      return false;
    }

    // Names match on local part only, so namespace prefixes and URIs are not compared.
    if (event.isStartElement() && elementsToIgnore.contains(event.asStartElement().getName().getLocalPart())) {
      ignoreElement = true;
      currentlyIgnoringElement = event.asStartElement().getName().getLocalPart();
      return false;
    }

    return true;
  }

}
