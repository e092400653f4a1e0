/*
 * Runtime grouping for class-based event objects. Index fields name instance methods, which are
 * called on the event through the runtime context's reflection helper. Their results, as text, go
 * to the shared event-map manager to produce a group id. Event types with no explicit fields use a
 * default field map.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.rt;

import com.pelvinor.sbm.bizpulse.common.eventmap.ct.ClassEventMap;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class RClassEventMap extends ClassEventMap
{
    public RClassEventMap(REventMapMgr evtMapMgr) {super(evtMapMgr);}

    public long get_group_id(BSValue.Event event, BSRuntime.RContext context)
            throws BSValue.EvalException
    {
        // The caller must pass an EventObjectValue, or this cast throws ClassCastException before
        // any index lookup.
        Value_Core.EventObjectValue ev = (Value_Core.EventObjectValue)event;
        return ((BSRuntime.IIndexData)get_index_data(ev.get_type_id())).create_group_id(ev, context);
    }

    protected BSCompiler.SIndexData createIndexData(Map<String, String> fields)
    {
        return new RClassIndexData(fields);
    }

    protected BSCompiler.SIndexData createDefaultIndexData()
    {
        return new DefaultIndexData();
    }

    /**
     * Default data reuses the same reflective lookup, only with the field map from
     * createDefaultMap.
     */
    protected class DefaultIndexData extends RClassEventMap.RClassIndexData
    {
        public DefaultIndexData()
        {
            super(RClassEventMap.createDefaultMap());
        }
    }

    protected class RClassIndexData extends ClassEventMap.ClassIndexData
            implements BSRuntime.IIndexData
    {
        public RClassIndexData(Map<String, String> fields)
        {
            super(fields);
        }

        public String getIndexValue(BSValue.Event event, String index_name, BSRuntime.RContext context)
                throws BSValue.EvalException
        {
            // The context must be the engine's RContext, because its reflect helper performs the
            // method call.
            RContext rcontext = (RContext)context;
            // An index name with no mapped method name yields "" without calling anything.
            String field = this.fields.get(index_name);
            if (field == null)
                return "";
            // The field string is used as the name of the instance method to call on the event.
            BSValue.Value ret = rcontext.reflect.applyInstanceMethod((Value_Core.EventObjectValue)event, field);

            if (ret == null)
                return "";
            if (((Object)ret instanceof String)) {
                return (String)(Object)ret;
            }
            // The result's toString supplies the text that is compared and grouped.
            return ret.toString();
        }

        public long create_group_id(BSValue.Event event, BSRuntime.RContext context) throws BSValue.EvalException
        {
            boolean z = RXmlEventMap.breakFlag != 0;

            // Values are gathered in the fields map's key order, and the manager turns that list
            // into the group id.
            List current = new LinkedList();
            for (String index_name : this.fields.keySet()) {
                String index_value = getIndexValue(event, index_name, context);
                current.add(index_value);
                if (z) {
                    Fun.z = !Fun.z;
                    break;
                }
            }
            return RClassEventMap.this.evtMapMgr.create_group_id(current);
        }

        public String toString()
        {
            return "ClassIndexData(" + this.fields + ")";
        }
    }
}
