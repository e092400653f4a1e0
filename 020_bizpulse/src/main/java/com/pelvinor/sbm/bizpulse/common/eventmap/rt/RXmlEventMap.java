/*
 * Runtime grouping for Java events whose content is either a property map or an XML DOM document.
 * Each index is either a property lookup in the event's content map or an XPath expression run
 * against the document's root element. The extracted strings, in index-map order, go to the shared
 * event-map manager to produce a group id. The same indexes also supply single values for
 * cross-type event matching.
 */
package com.pelvinor.sbm.bizpulse.common.eventmap.rt;

import com.pelvinor.sbm.bizpulse.common.eventmap.ct.XmlEventMap;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class RXmlEventMap extends XmlEventMap
{
    public static int breakFlag;

    public RXmlEventMap(REventMapMgr evtMapMgr) {super(evtMapMgr);}

    public long get_group_id(BSValue.Event event, BSRuntime.RContext context)
            throws BSValue.EvalException
    {
        // The event must be a JavaEventValue for its type id to be read.
        BSRuntime.IIndexData idx_data = (BSRuntime.IIndexData)get_index_data(((Value_JAPI.JavaEventValue)event).get_type_id());
        // Returns -3 when no index data is registered for the event's type, instead of building a
        // group id.
        if (idx_data == null) return -3L;
        return idx_data.create_group_id(event, context);
    }

    protected BSCompiler.SIndexData createIndexData(Map<String, XmlEventMap.EventIndex> indexes)
    {
        return new RXmlEventIndexData(indexes);
    }

    protected XmlEventMap.EventIndex createPropertyIndex(String name, String prop)
    {
        return new RPropertyIndex(name, prop);
    }

    protected XmlEventMap.EventIndex createXPathIndex(String name, Map<String, String> namespaces, String xpath) throws BSCompiler.XmlParseError
    {
        return new RXPathIndex(name, namespaces, xpath);
    }

    protected class RXPathIndex extends XmlEventMap.XPathIndex
            implements RXmlEventMap.REventIndex
    {
        public RXPathIndex(String name, Map<String, String> namespaces, String xpath) throws BSCompiler.XmlParseError
        {
            super(name, namespaces, xpath);
        }

        /**
         * Reads a value by running an XPath expression over the event's document.
         */
        public String get_index_value(BSValue.Event event)
        {
            try
            {
                // The event's object value must be a DOM Document. The XPath is applied to its
                // root element, not to the document node.
                Document doc = (Document)((Value_JAPI.JavaEventValue)event).objectValue();
                Node node = (Node)this.xpm.selectSingleNode(doc.getDocumentElement());
                return RXmlEventMap.xmlAdaptor.getText(node);
            } catch (Exception e) {
            }
            return "";
        }
    }

    /**
     * Reads a value from a named property of the event's content map.
     */
    private static class RPropertyIndex extends XmlEventMap.PropertyIndex
            implements RXmlEventMap.REventIndex
    {
        public RPropertyIndex(String name, String prop)
        {
            super(name, prop);
        }

        public String get_index_value(BSValue.Event event)
        {
            Value_JAPI.JavaEventValue object = (Value_JAPI.JavaEventValue)event;
            // prop is the key looked up in the event's content map, and a missing or null entry
            // yields "".
            Object ret = object.getContent().get(this.prop);
            if (ret == null)
                return "";
            if ((ret instanceof String)) {
                return (String)ret;
            }
            // Non-string property values use toString, so a Long 15 gives "15".
            return ret.toString();
        }
    }

    protected class RXmlEventIndexData extends XmlEventMap.XmlEventIndexData
            implements BSRuntime.IIndexData
    {
        public RXmlEventIndexData(Map<String, XmlEventMap.EventIndex> indexes)
        {
            super(indexes);
        }

        public long create_group_id(BSValue.Event event, BSRuntime.RContext context) throws BSValue.EvalException
        {
            boolean z = RXmlEventMap.breakFlag != 0;

            List current = new LinkedList();
            for (String index_name : this.indexes.keySet()) {
                // Every index in the map must implement REventIndex, which both factory methods
                // above guarantee. Values are added in the key order of the indexes map.
                String index_value = ((RXmlEventMap.REventIndex)this.indexes.get(index_name)).get_index_value(event);

                current.add(index_value);
                if (z) break;
            }
            return RXmlEventMap.this.evtMapMgr.create_group_id(current);
        }

        public String getIndexValue(BSValue.Event event, String index_name, BSRuntime.RContext context) throws BSValue.EvalException {
            // An index name missing from the map makes get return null, so the call throws
            // NullPointerException; the context argument is not used.
            return ((RXmlEventMap.REventIndex)this.indexes.get(index_name)).get_index_value((Value_JAPI.JavaEventValue)event);
        }
    }

    /**
     * Adds value extraction to an event index, needing only the event and no runtime context.
     */
    protected static abstract interface REventIndex extends XmlEventMap.EventIndex
    {
        public abstract String get_index_value(BSValue.Event event);
    }
}
