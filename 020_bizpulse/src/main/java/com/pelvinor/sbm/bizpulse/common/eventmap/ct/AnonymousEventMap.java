/*
 * Builds the index table for events named by a type and value pair taken from each event element's
 * eventType child. Each index child maps an index name, which defaults to the attribute name, onto
 * an attribute. These are wrapped as ContentIndexData under the key type$value. Keys not in the
 * table fall back, through EventMap, to a default that indexes only PROCESSINSTANCEID.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.ct;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class AnonymousEventMap extends EventMap {
	public AnonymousEventMap (EventMapMgr mgr) {
		super ( mgr );
	}

	public void init (List<Element> events) {
		// indexes for bizlogic events cannot be overridden.
		event_index_map.clear();
		for (Element e: events) {
			Element ctype  = evtMapMgr.getChildElement (e, "eventType");
			String  name = evtMapMgr.getChildText (ctype, "type");
			String  event = evtMapMgr.getChildText (ctype, "value");

			Map<String, String>  index = new HashMap<String, String>();
			for (Element ie: evtMapMgr.getChildElements (e, "index")) {
				String iname  = evtMapMgr.getChildText (ie, "indexName");
				String attr   = evtMapMgr.getChildText (ie, "attrIndex");
				// When indexName is absent, the attribute doubles as the name: attrIndex ORDERID
				// alone stores ORDERID -> ORDERID. A repeated name keeps the last attribute.
				index.put(iname == null ? attr : iname, attr);
			}
			BSCompiler.SIndexData d = createIndexData(index);
			// Example: type Order with value Created gives the key "Order$Created", which is the
			// form get_index_data expects.
			String key = name+"$"+event;
			// The index data is built before this check, so BizLogic entries are created and then
			// dropped. name must be non-null here, or equals throws.
			if (name.equals("BizLogic")) {
				System.out.println(">> index for BizLogic events cannot be overriden. type_id: " + key);
				continue;
			}
			event_index_map.put(key, d);
		}
	}

	protected BSCompiler.SIndexData createIndexData(Map<String, String> index) {
	  return new ContentIndexData(index);
	}

	/**
	 * Runs from the EventMap constructor, before this class's own constructor body.
	 */
	@Override protected BSCompiler.SIndexData createDefaultIndexData() { return new DefaultIndexData(); }

	protected class ContentIndexData implements BSCompiler.SIndexData {
	  public final Map<String, String> attrs;

	  public ContentIndexData (Map<String, String> a) {
	  	attrs = a;
	  }

		public Set<String> getIndexNames() {
			return attrs.keySet();
		}

		public String toString() {
			return "ContentIndexData("+attrs+")";
		}
	}

	protected class DefaultIndexData extends ContentIndexData {
		public DefaultIndexData() {
			super(createDefaultMap());
		}
	}

	/**
	 * Static, so it can be evaluated as the super() argument in DefaultIndexData.
	 */
	static Map<String, String> createDefaultMap() {
	  Map<String, String> indexes = new HashMap<String, String>();
	  indexes.put("PROCESSINSTANCEID", "PROCESSINSTANCEID");
	  return indexes;
	}
}
