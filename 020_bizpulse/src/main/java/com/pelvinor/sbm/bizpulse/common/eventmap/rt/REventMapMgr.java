/*
 * Runtime event-map manager. It creates the runtime versions of the anonymous, class and XML event
 * maps and passes each group-id request to the map that matches the event's concrete class. It
 * also builds matchers that compare two events of possibly different types by their shared index
 * names, using each type's own index data to read the values.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.rt;

import com.pelvinor.sbm.bizpulse.common.eventmap.ct.AnonymousEventMap;
import com.pelvinor.sbm.bizpulse.common.eventmap.ct.ClassEventMap;
import com.pelvinor.sbm.bizpulse.common.eventmap.ct.EventMapMgr;
import com.pelvinor.sbm.bizpulse.common.eventmap.ct.XmlEventMap;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

public class REventMapMgr extends EventMapMgr implements BSRuntime.IREventMapMgr
{
    protected AnonymousEventMap createAnonymousEventMap()
    {
        return new RAnonymousEventMap(this);
    }

    protected ClassEventMap createClassEventMap()
    {
        return new RClassEventMap(this);
    }

    protected XmlEventMap createXmlEventMap()
    {
        return new RXmlEventMap(this);
    }

    /**
     * These casts hold as long as the base fields are filled from the factory methods above.
     */
    protected final RAnonymousEventMap anonymous_event_map()
    {
        return (RAnonymousEventMap)this.anonymous_event_map;
    }
    protected final RClassEventMap class_event_map() {
        return (RClassEventMap)this.class_event_map;
    }
    protected final RXmlEventMap xml_event_map() {
        return (RXmlEventMap)this.xml_event_map;
    }

    /**
     * Compares one event of each of two types, using each type's own index data. The index name
     * sets were already checked equal by createEventMatcher.
     */
    static class EventMatcher implements BSRuntime.IEventMatcher
    {
        final BSRuntime.IIndexData idx_data1;
        final BSRuntime.IIndexData idx_data2;

        public EventMatcher(BSRuntime.IIndexData idx_data1, BSRuntime.IIndexData idx_data2)
        {
            this.idx_data1 = idx_data1;
            this.idx_data2 = idx_data2;
        }

        public boolean hasSameIndexValues(BSValue.Event event1, BSValue.Event event2, BSRuntime.RContext context) throws BSValue.EvalException
        {
            boolean z = RXmlEventMap.breakFlag != 0;
            String v1;
            // Index names come from the first type. If there are none, the loop never runs and the
            // events count as matching.
            for (String index_name : this.idx_data1.getIndexNames()) {
                v1 = this.idx_data1.getIndexValue(event1, index_name, context);
                // A null value on either side means no match, and the second event is not read
                // once the first gives null.
                if (v1 == null) return false;
                String v2 = this.idx_data2.getIndexValue(event2, index_name, context);
                if (v2 == null) return false;
                // Values are compared as exact strings, so "7" and "07" do not match.
                if (!v1.equals(v2)) return false;
                if (z) break;
            }
            return true;
        }
    }

    public BSRuntime.IEventMatcher createEventMatcher(String type_id1, String type_id2)
    {
        // Returns null when either type has no index data or the two index name sets differ. For
        // example, an index on {customer} cannot be matched against one on {customer, region}.
        BSRuntime.IIndexData idx_data1 = (BSRuntime.IIndexData)get_index_data(type_id1);
        if (idx_data1 == null) return null;
        BSRuntime.IIndexData idx_data2 = (BSRuntime.IIndexData)get_index_data(type_id2);
        if (idx_data2 == null) return null;
        if (!idx_data1.getIndexNames().equals(idx_data2.getIndexNames())) {
            return null;
        }
        return new EventMatcher(idx_data1, idx_data2);
    }

    public long get_group_id(BSValue.Event event, BSRuntime.RContext context)
            throws BSValue.EvalException
    {
        // The instanceof checks pick the map for the event's class. Any other event class makes
        // the method throw RuntimeException.
        if ((event instanceof Value_Rule.EventValue))
            return anonymous_event_map().get_group_id(event, context);
        if ((event instanceof Value_Core.EventObjectValue))
            return class_event_map().get_group_id(event, context);
        if ((event instanceof Value_JAPI.JavaEventValue))
            return xml_event_map().get_group_id(event, context);
        throw new RuntimeException("get_group_id, unsupported event type: " + event.getClass());
    }
}
