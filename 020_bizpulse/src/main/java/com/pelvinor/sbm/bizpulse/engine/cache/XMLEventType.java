/*
 * Represents event types whose ids start with "%XML<". Each instance holds an XML type parsed from
 * its id and converts between raw events and Java event values built from unmarshalled XML.
 * Factory recognizes such ids and builds the instances. Its single XMLEventExtent forwards all
 * storage and counting calls to the persistence context. createEvent and getContent use the same
 * XML and PROPERTIES keys, and subtype checks compare the parsed XML types.
 */
package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

public class XMLEventType extends AbstractEventType implements BP.XMLEventType
{
  public static class Factory extends AbstractEventType.Factory
  {
    public Factory(BSRuntime.RContext rctx)
    {
      super(rctx, new XMLEventExtent(rctx));
    }

    public boolean match_type_id(String type_id)
    {
      return type_id.startsWith("%XML<");
    } // match_type_id

    /**
     * Returns null, rather than throwing, both when the prefix is missing and when the XML type
     * cannot be built, so callers must check for null.
     */
    public BP.EventType create(String type_id)
    {
      if(match_type_id(type_id))
      {
        try
        {
          return new XMLEventType(type_id,event_cache,rctx);
        }
        catch(BSCompiler.TypeError e)
        {
          return null;
        }
      }
      return null;
    } // create
  }

  /**
   * Every method forwards directly to the xml_-prefixed method of pctx() with the same arguments,
   * so counting, fetching and deletion all happen in the persistence context.
   */
  public static class XMLEventExtent extends EventExtent
  {
    public XMLEventExtent(BSRuntime.RContext rctx)
    {
      super(rctx);
    }

    public Set getGroupIDSet() throws BSValue.EvalException
    {
      return pctx().xml_getGroupIDSet();
    }

    public Set getGroupIDSet(long nice) throws BSValue.EvalException
    {
      return pctx().xml_getGroupIDSet(nice);
    }

    public Set getTypeIdSet() throws BSValue.EvalException
    {
      return pctx().xml_getTypeIdSet();
    }

    public Set[] splitEATypeIdSet() throws BSValue.EvalException
    {
      return pctx().xml_splitEATypeIdSet();
    }

    public Set getAllEventTypes() throws BSValue.EvalException
    {
      return pctx().xml_getAllEventTypes();
    }

    public long countAllEvents() throws BSValue.EvalException
    {
      return pctx().xml_countAllEvents();
    }

    public Hashtable countEvents() throws BSValue.EvalException
    {
      return pctx().xml_countEvents();
    }

    public long countEvents(String type_id) throws BSValue.EvalException
    {
      return pctx().xml_countEvents(type_id);
    }

    public BSValue.COLLECTION fetch(long nice) throws BSValue.EvalException
    {
      return pctx().xml_fetch(nice);
    }

    public BSValue.COLLECTION fetch(BP.EventType etype) throws BSValue.EvalException
    {
      return pctx().xml_fetch(etype);
    }

    public void storeEvent(BSValue.Event e) throws BSValue.EvalException
    {
      pctx().xml_storeEvent(e);
    }

    public void deleteEvent(BSValue.Event e) throws BSValue.EvalException
    {
      pctx().xml_deleteEvent(e);
    }

    public long deleteAllEvent() throws BSValue.EvalException
    {
      return pctx().xml_deleteAllEvent();
    }

    public long deleteAllEvent(String type_id) throws BSValue.EvalException
    {
      return pctx().xml_deleteAllEvent(type_id);
    }

    public void deleteIndexEntry(long nice) throws BSValue.EvalException
    {
      pctx().xml_deleteIndexEntry(nice);
    }

    public void deleteAllIndexEntry(long milliseconds) throws BSValue.EvalException
    {
      pctx().xml_deleteAllIndexEntry(milliseconds);
    }
  }

  private Type_JAPI.XMLType xml_type;

  private XMLEventType(String type_id,BP.EventCache event_cache,BSRuntime.RContext rctx) throws BSCompiler.TypeError
  {
    super(type_id,event_cache,rctx);
    // Assigned before init() runs, so xml_type is already set during initialization; an exception
    // while parsing the id means init() never runs.
    xml_type = createXMLType(type_id);
    init();
  }

  public String getType()
  {
    return "XML";
  }

  public String getValue()
  {
    return "VALUE";
  }

  public Type_JAPI.XMLType get_xml_type()
  {
    return xml_type;
  }


  /**
   * Splits the id around its first comma. The class name runs from index 6 to one character before
   * the comma, and the XML type id runs from two characters after the comma to two before the end.
   * For an id such as "%XML<[a.B],[t1]>" the comma is at index 10, giving "a.B" and "t1". Without
   * a comma start2 is -1 and substring throws StringIndexOutOfBoundsException.
   */
  public static Type_JAPI.XMLType createXMLType(String type_id) throws BSCompiler.TypeError
  {
    int start2 = type_id.indexOf(',');
    String classname = type_id.substring(6,start2-1);
    String xml_type_id = type_id.substring(start2+2,type_id.length()-2);
    return new Type_JAPI.XMLType(classname,xml_type_id);
  } // createXMLType

  public static Value_JAPI.JavaEventValue createXMLEvent(long nice,String xml,String type_ident,Date timestamp,Map properties) throws BSValue.EvalException
  {
    // A null result from unmarshalling in "dom" mode is reported as an EvalException naming the
    // XML and type id.
    Object object = XMLFactory.unmarshal("",xml,"dom");
    if(object == null)
      throw new BSValue.EvalException("BizPulse_ERR_123","failed to unmarshal xml: {0}, type_id: {1}",xml,type_ident);
    return new Value_JAPI.JavaEventValue(object,nice,type_ident,timestamp,properties);
  }

  public BSValue.Event createEvent(BPEvent e,boolean validate) throws BSValue.EvalException
  {
    // The entries must be a String and a Map or the casts throw; the type id comes from the type
    // manager, and the nice value is fixed at -1.
    String xml = (String)e.get("XML");
    String type_id = rctx.typeMgr.get_type_id(e);
    Map properties = (Map)e.get("PROPERTIES");
    return XMLEventType.createXMLEvent(-1,xml,type_id,e.getDate(),properties);
  } // createEvent

  /**
   * Reverses createEvent: content goes under "PROPERTIES", the type id under "type_id", and the
   * object marshalled back to text under "XML"; e must be a JavaEventValue.
   */
  public Map getContent(BSValue.Event e) throws BSValue.EvalException
  {
    boolean flag = EventTypeManager.z;
    Value_JAPI.JavaEventValue jev = (Value_JAPI.JavaEventValue)e;
    Map v = new HashMap();
    v.put("PROPERTIES",jev.getContent());
    v.put("type_id",e.get_type_id());
    String xml = XMLFactory.marshal(jev.objectValue(),"dom");
    if(xml == null)
      throw new BSValue.EvalException("BizPulse_ERR_124","failed marshaling to XML string: event: {0}",e);
    v.put("XML",xml);
    // toggles the shared Fun.z flag when EventTypeManager.z is set
    if(flag)
      Fun.z = !Fun.z;
    return v;
  }

  /**
   * Delegates to the other type's hasSubEventType, so both directions use the same xml_type.match
   * test; non-XML types never relate.
   */
  public boolean hasSuperEventType(BP.EventType other)
  {
    if(!(other instanceof XMLEventType))
      return false;
    return other.hasSubEventType(this);
  } // hasSuperEventType

  public boolean hasSubEventType(BP.EventType other)
  {
    if(!(other instanceof XMLEventType))
      return false;
    XMLEventType oe = (XMLEventType)other;
    return xml_type.match(oe.xml_type);
  } // hasSubEventType
}
