/*
 * Builds the index table for class-based events, keyed app::module::class from each event's
 * classType child. Each index entry pairs an index name, which defaults to the fieldIndex text,
 * with a field index, and the set is wrapped as ClassIndexData. Keys missing from the table
 * resolve, through EventMap, to a default holding only get_group_id.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.ct;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public class ClassEventMap extends EventMap
{
	public ClassEventMap (EventMapMgr mgr) {
		super ( mgr );
	}

	public void init (List<Element> events) {
		// Clearing makes each init call replace the earlier table instead of adding to it.
		event_index_map.clear();
		for (Element e: events) {
			Element ctype  = evtMapMgr.getChildElement (e, "classType");
			String  appname = evtMapMgr.getChildText (ctype, "appName");
			String  modname = evtMapMgr.getChildText (ctype, "moduleName");
			String  clsname = evtMapMgr.getChildText (ctype, "className");

			Map<String, String>  index = new HashMap<String, String>();
			for (Element ie: evtMapMgr.getChildElements (e, "index")) {
				String iname = evtMapMgr.getChildText (ie, "indexName");
				String idx   = evtMapMgr.getChildText (ie, "fieldIndex");
				// A missing indexName falls back to the field index: fieldIndex amount alone
				// stores amount -> amount.
				index.put(iname == null ? idx : iname, idx);
			}
			BSCompiler.SIndexData d = createIndexData(index);
			// Example: app Sales, module core, class Order gives "Sales::core::Order". A missing
			// part shows up as the text null inside the key.
			String key = appname+"::"+modname+"::"+clsname;
			// No type is skipped here, and a duplicate key replaces the earlier entry.
			event_index_map.put(key, d);
		}
	}

	protected BSCompiler.SIndexData createIndexData(Map<String, String> index) {
	  return new ClassIndexData(index);
	}

	@Override protected BSCompiler.SIndexData createDefaultIndexData() {
		return new DefaultIndexData();
	}

	protected class ClassIndexData implements BSCompiler.SIndexData {
	  public final Map<String, String> fields;

	  public ClassIndexData (Map<String, String> a) {
	  	fields = a;
	  }

		public Set<String> getIndexNames() {
			return fields.keySet();
		}

		public String toString() {
			return "ClassIndexData("+fields+")";
		}
	}

	/**
	 * Only createDefaultIndexData builds this; its getIndexNames returns just get_group_id.
	 */
	private class DefaultIndexData extends ClassIndexData {
		public DefaultIndexData() {
			super(createDefaultMap());
		}
	}

	protected static Map<String, String> createDefaultMap() {
	  Map<String, String> index = new HashMap<String, String>();
	  index.put("get_group_id", "get_group_id");
	  return index;
	}
}
