/*
 * Builds the index table for XML events, keyed by a %XML<"path","uri"> string made from each
 * event's xmltype child. Each index child becomes one of two kinds. An xpathIndex becomes an XPath
 * index, compiled while loading through the shared DOM adaptor with its namespace bindings.
 * Otherwise a propertyIndex names a single property. Each event's indexes are wrapped as
 * XmlEventIndexData. The default is null, so get_index_data returns null for an unlisted XML type.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.ct;

import com.pelvinor.sbm.bizpulse.common.config.XMLNodeUtil;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class XmlEventMap extends EventMap {
	/**
	 * Looked up once when the class loads and shared by every XPathIndex.
	 */
	protected static final BSValue.XMLAdaptor xmlAdaptor = XMLFactory.find("dom");

	public XmlEventMap (EventMapMgr mgr) {
		super ( mgr );
	}

	@Override public void init (List<Element> events)
		throws BSCompiler.XmlParseError {
		event_index_map.clear();
		for (Element e: events) {
			Element xtype  = evtMapMgr.getChildElement (e, "xmltype");
			String path = evtMapMgr.getChildText (xtype, "name");
			String  xmlns = evtMapMgr.getChildText (xtype, "uri");

			// Example: name Order with uri urn:x gives %XML<"Order","urn:x">, and a missing uri
			// gives %XML<"Order","">.
			String name = "%XML<\""+path+"\",\""+(xmlns==null?"":xmlns)+"\">";

			Map<String, EventIndex>  index = new HashMap<String, EventIndex>();
			for (Element ie: evtMapMgr.getChildElements (e, "index")) {
				String iname = evtMapMgr.getChildText (ie, "indexName");

				// When both xpathIndex and propertyIndex are present, only xpathIndex is used.
				Element xindex = evtMapMgr.getChildElement (ie, "xpathIndex"); // preferred
				if (xindex != null) {
          Map<String, String> namespace = new HashMap<String, String>();
          for (Element nse:evtMapMgr.getChildElements (xindex, "namespace")) {
          	String n = evtMapMgr.getChildText (nse, "prefix");
          	// A missing prefix binds the empty prefix, and a missing uri falls back to the event's
          	// xmlns, which may itself be null.
          	String u = evtMapMgr.getChildText (nse, "uri");
          	namespace.put((n==null)? "" : n, (u==null)? xmlns : u);
          }
          // With no namespace elements, the event's uri becomes the empty-prefix binding; with
          // neither, the map stays empty.
          if ((namespace.size() == 0) && (xmlns != null)) namespace.put("", xmlns);

					String xpath = evtMapMgr.getChildText (xindex, "xpath");
					// Without indexName, the whole xpath string becomes the index name, so
					// /a:Order/a:Id is stored under "/a:Order/a:Id".
					if (iname == null) {
						// indexName is unspecified: the full xpath is used as index name.
						int slash = xpath.lastIndexOf('/');
						String last = (slash >= 0) ? xpath.substring(slash+1) : xpath;
						int colon = last.lastIndexOf(':');
						String unqualified = (colon >= 0) ? last.substring(colon+1) : last;
						iname = xpath;
					}
					// A bad xpath aborts init with the XmlParseError from XPathIndex.
					// event_index_map then holds only the events finished before it.
					index.put(iname, createXPathIndex(iname, namespace, xpath));
				} else {
					Element pindex = evtMapMgr.getChildElement (ie, "propertyIndex");
					// When propertyIndex is absent too, getText returns null and so does prop.
					String prop = XMLNodeUtil.getText (pindex);
					if (iname == null) iname = prop;
					index.put(iname, createPropertyIndex(iname, prop));
				}
			}
			// A repeated xmltype key replaces the earlier event's indexes.
			event_index_map.put (name, createIndexData(index));
		}
	}

	protected BSCompiler.SIndexData createIndexData(Map<String, EventIndex> index) {
	  return new XmlEventIndexData(index);
	}

	protected class XmlEventIndexData implements BSCompiler.SIndexData {
	  public final Map<String, EventIndex> indexes;

	  public XmlEventIndexData (Map<String, EventIndex> a) {
	  	indexes = a;
	  }

		public Set<String> getIndexNames() {
			return indexes.keySet();
		}

		public String toString() {
			return "XmlEventIndexData("+indexes+")";
		}
	}

	@Override
	protected BSCompiler.SIndexData createDefaultIndexData() { return null; }

	protected EventIndex createXPathIndex(String n, Map<String, String> ns, String xp) throws BSCompiler.XmlParseError {
		return new XPathIndex(n, ns, xp);
	}

	protected EventIndex createPropertyIndex(String n, String p) {
	  return new PropertyIndex(n, p);
	}

	protected class XPathIndex implements EventIndex {
	  public final String name;
	  public final Map<String, String> namespaces;
	  public final String xpath;
	  public final BSValue.XPathMatcher xpm;

		public XPathIndex(String n, Map<String, String> ns, String xp) throws BSCompiler.XmlParseError {
			name = n; namespaces = ns; xpath = xp;
			try {
				// Any adaptor exception is rewrapped as BizPulse_ERR_662, carrying the xpath, the
				// namespaces and the original message.
				xpm = xmlAdaptor.create_xpath_matcher(xpath, namespaces);
			} catch (Exception ex) {
				throw new BSCompiler.XmlParseError("BizPulse_ERR_662", "xpath error: xpath: {0}, namespaces: {1}, error: {2}",
                      xpath, namespaces, ex.getMessage());
			}
		}

		public String toString() { return "XPathIndex("+namespaces+", "+xpath+")" ; }
	}

	protected static class PropertyIndex implements EventIndex {
	  public final String name;
	  public final String prop;

		public PropertyIndex(String n, String p) {
			name = n;
			prop = p;
		}

		public String toString() { return "PropertyIndex("+prop+")"; }
	}

	/**
	 * Marker type; both implementations only hold data for whoever reads the index map.
	 */
	protected interface EventIndex {}

}
