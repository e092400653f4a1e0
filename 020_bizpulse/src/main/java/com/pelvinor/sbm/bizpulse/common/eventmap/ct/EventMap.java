/*
 * Base for event-to-index lookup tables. Subclasses fill event_index_map in init from parsed event
 * elements. get_index_data returns the entry for an event type, or the subclass-supplied default
 * when there is none.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.ct;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public abstract class EventMap {
	protected final EventMapMgr evtMapMgr;
	protected final Map<String, BSCompiler.SIndexData> event_index_map = new HashMap<String, BSCompiler.SIndexData>();
	protected final BSCompiler.SIndexData defaultIndexData;

	public EventMap (EventMapMgr mgr) {
		this.evtMapMgr = mgr;
		// This overridable call runs before subclass constructors, so subclass instance fields are
		// still unset when createDefaultIndexData executes.
		defaultIndexData = createDefaultIndexData();
	}

	public abstract void init (List<Element> events)
			throws BSCompiler.XmlParseError;

	public BSCompiler.SIndexData get_index_data (String eventType) {
		BSCompiler.SIndexData result = event_index_map.get(eventType);
    // A key that is mapped to null also falls through to the default.
    if (result != null) return result;
    return defaultIndexData;
	}

	protected abstract BSCompiler.SIndexData createDefaultIndexData();
}
