/*
 * Runtime grouping for anonymous events. Each event type gets index data that reads named fields
 * from the event and hands their values to the shared event-map manager, which turns them into a
 * group id. Types with no attribute map fall back to default index data, which reuses the group id
 * the event already carries.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.rt;

import com.pelvinor.sbm.bizpulse.common.eventmap.ct.AnonymousEventMap;
import com.pelvinor.sbm.bizpulse.common.eventmap.ct.EventMapMgr;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RAnonymousEventMap extends AnonymousEventMap
{
    public RAnonymousEventMap(EventMapMgr evtMapMgr) {super(evtMapMgr);}

    public long get_group_id(BSValue.Event event, BSRuntime.RContext context)
            throws BSValue.EvalException
    {
        // Both factory methods below return classes that implement IIndexData, which this cast
        // expects; the event's type id selects which one applies.
        return ((BSRuntime.IIndexData)get_index_data(event.get_type_id())).create_group_id(event, context);
    }

    protected BSCompiler.SIndexData createIndexData(Map<String, String> attrs)
    {
        return new RContentIndexData(attrs);
    }

    protected BSCompiler.SIndexData createDefaultIndexData()
    {
        return new RDefaultIndexData();
    }

    /**
     * Default index data for anonymous events, with no field lookup. Both the index value and the
     * group id come straight from the event's stored group id.
     */
    protected class RDefaultIndexData
            extends AnonymousEventMap.DefaultIndexData implements BSRuntime.IIndexData
    {
        protected RDefaultIndexData() {}
        public String getIndexValue(BSValue.Event event, String field, BSRuntime.RContext context)
                throws BSValue.EvalException
        {
            // Gives the decimal text of the stored group id, so an id of 42 yields "42".
            return "" + ((Value_Rule.EventValue)event).get_group_id();
        }
        public long create_group_id(BSValue.Event event, BSRuntime.RContext context) throws BSValue.EvalException
        {
            // The event must be a Value_Rule.EventValue, otherwise the cast throws
            // ClassCastException.
            return ((Value_Rule.EventValue)event).get_group_id();
        }
    }

    /**
     * Index data built from an attribute map whose keys are index names and whose values are event
     * field names.
     */
    protected class RContentIndexData
            extends AnonymousEventMap.ContentIndexData implements BSRuntime.IIndexData
    {
        public RContentIndexData(Map<String, String> attrs)
        {
            super(attrs);
        }

        public String getIndexValue(BSValue.Event event, String index_name, BSRuntime.RContext context) throws BSValue.EvalException
        {
            return this.getIndexValue(event, index_name);
        }

        public String getIndexValue(BSValue.Event event, String index_name)
        {
            // An index name that is not in the map gives "" rather than null. Matching then treats
            // two such events as equal on that index.
            String field = this.attrs.get(index_name);
            if (field == null)
                return "";
            Object ret = event.get(field);
            if (ret == null)
                return "";
            if ((ret instanceof String)) {
                return (String)ret;
            }
            // Values that are not strings are turned into text with toString, so an Integer 7
            // gives "7".
            return ret.toString();
        }

        public long create_group_id(BSValue.Event event, BSRuntime.RContext context) throws BSValue.EvalException
        {
            int z = RXmlEventMap.breakFlag;

            // Values are collected in the key order of the attrs map. The manager derives the id
            // from the values in that order.
            List current = new LinkedList();
            for (String index_name : this.attrs.keySet()) {
                String index_value = getIndexValue(event, index_name);
                current.add(index_value);
                if (z != 0) break;
            }
            long group_id = RAnonymousEventMap.this.evtMapMgr.create_group_id(current);
            if (Fun.z) {
                z++;
                RXmlEventMap.breakFlag = z;
            }
            return group_id;
        }

        public String toString()
        {
            return "ContentIndexData(" + this.attrs + ")";
        }
    }
}
