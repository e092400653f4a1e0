/*
 * Represents event types whose id contains "::" and whose events are class objects built through
 * the runtime's reflection layer. The nested Factory accepts such ids, looks up the matching
 * interface type and builds a type bound to the factory's ClassEventExtent, whose storage,
 * counting and deletion calls all go to the persistence context's cls_ operations. createEvent
 * turns an incoming BPEvent into a class object, adding an unmarshalled XML object when an "XML"
 * attribute exists. The super and sub type tests compare interface types, so a class event type
 * can only be related to another class event type.
 */
package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ClassEventType extends AbstractEventType implements BP.ClassEventType {
  public QualifiedName className;
  /**
   * Interface type resolved by the factory when the type is created; hasSubEventType compares it
   * with the other type's.
   */
  private BSCompiler.InterfaceType it;
  public static class Factory extends AbstractEventType.Factory {
    public Factory(BSRuntime.RContext rctx) {
      // The extent is built once per factory and passed to the superclass factory; create hands
      // event_cache to each new type.
      super(rctx, new ClassEventExtent(rctx));
    }

    public boolean match_type_id(String type_id) {
      // Any id holding the separator is accepted, e.g. "mod::Order" and "a::b::c" both match,
      // while "Order" does not.
      return type_id.indexOf("::") >= 0;
    }

    public BP.EventType create(String type_id) {
      if (match_type_id(type_id)) {
        // The interface type is resolved once here and kept by the type for its sub-type checks.
        BSCompiler.InterfaceType it = rctx.reflect.findInterfaceType(type_id);
        return new ClassEventType(type_id, event_cache, it, rctx);
      }
      else
        return null;
    }
  }

  /**
   * Each method forwards unchanged to its cls_ counterpart on the context returned by pctx(),
   * adding no logic of its own.
   */
  static class ClassEventExtent extends EventExtent {
    public ClassEventExtent(BSRuntime.RContext rctx) {
      super(rctx);
    }
    public Set getGroupIDSet() throws BSValue.EvalException {
      return pctx().cls_getGroupIDSet();
    }
    public Set getGroupIDSet(long min) throws BSValue.EvalException {
      return pctx().cls_getGroupIDSet(min);
    }
    public Set getTypeIdSet() throws BSValue.EvalException {
      return pctx().cls_getTypeIdSet();
    }
    public Set[] splitEATypeIdSet() throws BSValue.EvalException {
      return pctx().cls_splitEATypeIdSet();
    }
    public Set getAllEventTypes() throws BSValue.EvalException {
      return pctx().cls_getAllEventTypes();
    }
    public long countAllEvents() throws BSValue.EvalException {
      return pctx().cls_countAllEvents();
    }
    public Hashtable countEvents() throws BSValue.EvalException {
      return pctx().cls_countEvents();
    }
    public long countEvents(String id) throws BSValue.EvalException {
      return pctx().cls_countEvents(id);
    }
    public BSValue.COLLECTION fetch(long id) throws BSValue.EvalException {
      return pctx().cls_fetch(id);
    }
    public BSValue.COLLECTION fetch(BP.EventType et) throws BSValue.EvalException {
      return pctx().cls_fetch(et);
    }
    public void storeEvent(BSValue.Event event) throws BSValue.EvalException {
      pctx().cls_storeEvent(event);
    }
    public void deleteEvent(BSValue.Event event) throws BSValue.EvalException {
      pctx().cls_deleteEvent(event);
    }

    public long deleteAllEvent() throws BSValue.EvalException {
      return pctx().cls_deleteAllEvent();
    }
    public long deleteAllEvent(String typeID) throws BSValue.EvalException {
      return pctx().cls_deleteAllEvent(typeID);
    }
    public void deleteIndexEntry(long type_gid) throws BSValue.EvalException {
      pctx().cls_deleteIndexEntry(type_gid);
    }
    public void deleteAllIndexEntry(long grp_id) throws BSValue.EvalException {
      pctx().cls_deleteAllIndexEntry(grp_id);
    }
    
  }

  private ClassEventType(String type_id, BP.EventExtent event_cache, BSCompiler.InterfaceType it, BSRuntime.RContext rctx) {
    super(type_id, event_cache, rctx);
    // className is parsed from the full type id; getType later reads its module part.
    className = new QualifiedName(type_id);
    this.it = it;
    init();
  }

  public String getType() {
    return className.qmn.moduleName;
  }

  public String getValue() {
    // A class event type has no value component; only the module name returned by getType
    // describes it.
    return null;
  }

  public QualifiedName getClassName() {
    return className;
  }

  public BSValue.Event createEvent(BPEvent event, boolean hasEventTypeID) throws BSValue.EvalException {
    // Hashtable rejects null values, so every attribute of the incoming event must have a non-null
    // value or put throws NullPointerException.
    Hashtable content = new Hashtable();

    /* copy attributes from BPEvent */
    for(Iterator i = event.attributes(); i.hasNext();) {
      String attr = (String)i.next();
      content.put(attr, event.get(attr));
    }
    // the XML document of a class generated from an XSD (package XMLEvent.jclass.<module>) gives XMLEvent._jobj
    Object jobj = event.get("XML") == null ? null : XMLFactory.unmarshal(getType(), (String)event.get("XML"), "castor");
    if(jobj != null) content.put("_jobj", jobj);

    // Event time in milliseconds, passed to the new object as its date.
    long date = event.getDate().getTime();

    // The interface is looked up from the incoming event's own type id as derived by the type
    // manager, not from this type's id.
    String type_id = rctx.typeMgr.get_type_id(event);
    BSCompiler.InterfaceType evt_it = rctx.reflect.findInterfaceType(type_id);
    // Without an interface for the id the call throws BizPulse_ERR_121 instead of returning null.
    if(evt_it != null) {
      BSValue.Event result = (BSValue.Event)rctx.reflect.createNewClassObject(evt_it, date, content);
      return result;
    }
    else
      throw new BSValue.EvalException("BizPulse_ERR_121", "ClassEventType.createEvent failed. no interface for: {0}", type_id);
  }
  public Map getContent(BSValue.Event e) throws BSValue.EvalException {
    // The event must be a BSValue.OBJECT, or the cast throws ClassCastException.
    return rctx.reflect.getPArgs((BSValue.OBJECT)e);
  }

  /**
   * Super-type is defined as the inverse of hasSubEventType, so only it.match decides the relation
   * in either direction.
   */
  public boolean hasSuperEventType(BP.EventType t) {
    if(!(t instanceof ClassEventType))
      return false;
    else
      return t.hasSubEventType(this);
  }
  public boolean hasSubEventType(BP.EventType t) {
    if(!(t instanceof ClassEventType))
      return false;
    else {
      ClassEventType cet = (ClassEventType)t;
      // The relation holds when this type's interface matches the other type's interface.
      return it.match(cet.it);
    }
  }
}
