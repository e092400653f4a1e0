package com.pelvinor.sbm.bizpulse.common.eventmap.ct;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.io.File;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The index definitions of the event types: which attributes (anonymous events), fields (class
 * events) or XPaths (XML events) group events into cases. They are read from the event map file
 * (&lt;root&gt;/common/bpeventmap/bp-event-map.xml) when it exists; otherwise every type has its
 * default index.
 */
public class EventMapMgr implements BSCompiler.IEventMapMgr {

  protected AnonymousEventMap anonymous_event_map;
  protected ClassEventMap class_event_map;
  protected XmlEventMap xml_event_map;
  private File map_file;

  public EventMapMgr() {
    anonymous_event_map = createAnonymousEventMap();
    class_event_map = createClassEventMap();
    xml_event_map = createXmlEventMap();
  }

  protected AnonymousEventMap createAnonymousEventMap() { return new AnonymousEventMap(this); }

  protected ClassEventMap createClassEventMap() { return new ClassEventMap(this); }

  protected XmlEventMap createXmlEventMap() { return new XmlEventMap(this); }

  /**
   * Reads the map file; a missing file leaves the default indexes.
   */
  public void load(File file) throws BSCompiler.XmlParseError {
    map_file = file;
    if (file == null || !file.isFile()) return;
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      f.setFeature("http://xml.org/sax/features/external-general-entities", false);
      f.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      Document doc = f.newDocumentBuilder().parse(file);
      Element root = doc.getDocumentElement();
      anonymous_event_map.init(getChildElements(root, "anonymousEvent"));
      class_event_map.init(getChildElements(root, "classEvent"));
      xml_event_map.init(getChildElements(root, "xmlEvent"));
    } catch (BSCompiler.XmlParseError e) {
      throw e;
    } catch (Exception e) {
      throw new BSCompiler.XmlParseError("BizPulse_ERR_660", "event map: {0}: {1}", file, e.getMessage());
    }
  }

  public void reload(String type_id) throws BSCompiler.XmlParseError { load(map_file); }

  /**
   * The index data of an event type, by the form of its id: XML ids start with %XML, class ids
   * hold "::", anonymous ids "$".
   */
  public BSCompiler.SIndexData get_index_data(String type_id) {
    if (type_id == null) return null;
    if (type_id.startsWith("%XML")) return xml_event_map.get_index_data(type_id);
    if (type_id.indexOf("::") >= 0) return class_event_map.get_index_data(type_id);
    if (type_id.indexOf('$') >= 0) return anonymous_event_map.get_index_data(type_id);
    return null;
  }

  public boolean is_indexable(String type_id) {
    BSCompiler.SIndexData d = get_index_data(type_id);
    return d != null && !d.getIndexNames().isEmpty();
  }

  /**
   * True when both types are grouped by the same index names; otherwise a warning is printed.
   */
  public boolean isMatchIndexes(String type_id1, String type_id2, PrintWriter out) {
    BSCompiler.SIndexData d1 = get_index_data(type_id1);
    BSCompiler.SIndexData d2 = get_index_data(type_id2);
    boolean b = d1 != null && d2 != null && d1.getIndexNames().equals(d2.getIndexNames());
    if (!b && out != null) {
      out.println(">> warning: indexes do not match: " + type_id1 + ", " + type_id2);
      out.flush();
    }
    return b;
  }

  /**
   * The group (case) id of a list of index values. A single numeric value is the id itself; other
   * values give a stable hash.
   */
  public long create_group_id(List values) {
    if (values.size() == 1 && values.get(0) != null) {
      try {
        return Long.parseLong(values.get(0).toString().trim());
      } catch (NumberFormatException e) {
        // hashed below
      }
    }
    long h = 17;
    for (Iterator it = values.iterator(); it.hasNext();) {
      Object o = it.next();
      String s = o == null ? "" : o.toString();
      for (int i = 0; i < s.length(); i++) h = 31 * h + s.charAt(i);
      h = 31 * h + 1;
    }
    return Math.abs(h);
  }

  // ------------------------------------------------------------------
  // DOM helpers: children are matched by local name
  // ------------------------------------------------------------------

  public List<Element> getChildElements(Element e, String name) {
    List<Element> l = new LinkedList<Element>();
    if (e == null) return l;
    NodeList nl = e.getChildNodes();
    for (int i = 0; i < nl.getLength(); i++) {
      Node n = nl.item(i);
      if (n instanceof Element) {
        String ln = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        if (name.equals(ln)) l.add((Element) n);
      }
    }
    return l;
  }

  public Element getChildElement(Element e, String name) {
    List<Element> l = getChildElements(e, name);
    return l.isEmpty() ? null : l.get(0);
  }

  public String getChildText(Element e, String name) {
    Element c = getChildElement(e, name);
    if (c == null) return null;
    String s = c.getTextContent();
    return s == null ? null : s.trim();
  }
}
