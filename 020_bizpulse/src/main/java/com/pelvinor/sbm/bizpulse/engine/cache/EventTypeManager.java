/*
 * Keeps the table of known event types keyed by type id, creating each type lazily through the
 * first registered factory that accepts the id. The factory list is filled by the
 * EventCacheManager built in the constructor, and caches are found by matching an id against those
 * factories. Types created since the last cleanup are tracked so rollback can take them out of the
 * table and unlink them from their super and sub types. Rule removal can also drop types whose
 * noUse reports true. The static flag z, when true, makes each loop here stop after its first
 * element.
 */
package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class EventTypeManager implements BP.EventTypeManager{

  private final EventCacheManager event_cache_mgr;
  /**
   * Shared with EventCacheManager, which adds the factories during construction; their order
   * decides which factory wins an id.
   */
  private final List factories;
  /**
   * Maps type id to BP.EventType; as a Hashtable it accepts neither null keys nor null values.
   */
  private final Hashtable event_type_table = new Hashtable();
  /** for eventcache **/
  public EventTypeManager(BSRuntime.RContext rctx) {
    factories = new ArrayList();
    // Building the cache manager is what fills factories; before this line the list is empty.
    event_cache_mgr =  new EventCacheManager(rctx, factories);
  }

  public EventCacheManager event_cache_mgr() {
    return event_cache_mgr;
  }
  public BP.EventTypeFactory findFactorty(String type_id) {
	boolean z = EventTypeManager.z;
    for(Iterator i = factories.iterator(); i.hasNext();) {
      BP.EventTypeFactory etf = (BP.EventTypeFactory)i.next();
      // First match wins: an id accepted by several factories goes to the one registered first.
      if(etf.match_type_id(type_id))
        return etf;
      
      if(z) break;
    }
    return null;
  }

  /**
   * Types created since the last cleanup, kept for rollback.
   */
  private final Vector delta_event_types = new Vector();

  public BP.EventCache findEventCache(String type_id) {
    BP.EventTypeFactory etf = findFactorty(type_id);
    // No factory accepts the id, so there is no cache.
    if(etf == null)
      return null;
    else
      return etf.getEventCache();
  }
  public BP.EventCache findEventCache(BSValue.Event evt) {
    return findEventCache(evt.get_type_id());
  }
  
  public BP.EventCache findEventCache(BP.EventType et) {
    return findEventCache(et.get_type_id());
  }
  public BP.EventType find(String type_id) {
    return (BP.EventType)event_type_table.get(type_id);
  }

  public BP.EventType getEventType(String type_id) throws BSValue.EvalException {
    BP.EventType et = find(type_id);
    if(et == null) {
      // If no factory creates a type, createEventType returns null and the Hashtable put below
      // throws NullPointerException.
      et = createEventType(type_id);

      event_type_table.put(type_id, et);

      // for rollback
      record_new_event_type_id(et);
    }
    return et;
  }
  public BP.EventType getEventType(BSValue.Event evt) throws BSValue.EvalException {
    return getEventType(evt.get_type_id());
  }

  private BP.EventType createEventType(String type_id) {
	boolean z = EventTypeManager.z;
	for(Iterator i = factories.iterator(); i.hasNext();) {
      BP.EventTypeFactory etf = (BP.EventTypeFactory)i.next();
      BP.EventType result = etf.create(type_id);
      if(result != null)
        return result;
      
      if(z) break;
    }
    return null;
  }

  public String get_type_id(BPEvent event) throws BSValue.EvalException{
	// An already built event supplies its own id.
	if(event instanceof BSValue.Event) {
      return ((BSValue.Event)event).get_type_id();
    } 
	Object te = event.get("type_id");

    if(te == null) {
        // Without an explicit "type_id" attribute the id is derived from the event's type and
        // value.
        te = Value_Rule.EventValue.create_type_id(event.getType(), event.getValue());
    }

    if(te instanceof String) {
        return (String)te;
    }
    else {
        throw new BSValue.EvalException("BizPulse_ERR_122", "createEvent was failed, type_id is not string: {0}, event: {1}", te, event);
    }
  }

  public BSValue.Event createXMLEvent(long timestamp, String type, String value, Date date, Map params) throws BSValue.EvalException {
    return XMLEventType.createXMLEvent(timestamp, type, value, date, params);
  }
  public Vector super_event_types(BP.EventType t) {
    Vector v = new Vector();
    for(Enumeration e = event_type_table.elements(); e.hasMoreElements();) {
      BP.EventType t1 = (BP.EventType)e.nextElement();
      // Besides collecting t's super types, each match registers t as a sub type of it, so one
      // call links both sides.
      if(t.hasSuperEventType(t1)) {
        v.addElement(t1);
        t1.addSubEventType(t);
      }
      
      if(z) break;
    }
    return v;
  }
  
  public Vector sub_event_types(BP.EventType t) {
    Vector v = new Vector();
    for(Enumeration e = event_type_table.elements(); e.hasMoreElements();) {
      BP.EventType t1 = (BP.EventType)e.nextElement();
      // Mirror of super_event_types: t is registered as a super type of each match.
      if(t.hasSubEventType(t1)) {
        v.addElement(t1);
        t1.addSuperEventType(t);
      }
      
      if(z) break;
    }
    return v;
  }
  public boolean remove_rule(BSValue.Value rule) {
    boolean modified = false;
    for(Iterator i = event_type_table.values().iterator(); i.hasNext();) {
      BP.EventType et = (BP.EventType)i.next();
      // The call comes before || so remove_rule runs on every type even after an earlier one has
      // reported a change.
      modified = et.remove_rule(rule) || modified;
      
      if(z) break;
    }
    return modified;
  }

  public boolean removeRuleActivators(QualifiedModuleName mn) {
    boolean modified = false;

    for(Enumeration e1 = event_type_table.elements(); e1.hasMoreElements();) {
      BP.EventType et = (BP.EventType)e1.nextElement();
      modified = et.removeRuleActivators(mn) || modified;
      
      if(z) break;
    }
    
    // The outer loop ends only after a scan finds no type whose noUse is true.
    for(boolean modified1 = false; modified1 == false;) {
      modified1 = true;
      for(Enumeration e1 = event_type_table.elements(); e1.hasMoreElements();) {
        BP.EventType et = (BP.EventType)e1.nextElement();
        if(et.noUse()) {
          modified1 = false;
          // The type is unlinked from related types before it leaves the table.
          removeEventType(et);
          String type_id = et.get_type_id();
          __bpctx.debug("EventType " + type_id + " was removed.");
          event_type_table.remove(type_id);
          // rescan the table after each removal
          if(!z) break;
        }
        if(z) break;
      }
      
      if(z) break;
    }
    
    return modified;
  }

  private void record_new_event_type_id(BP.EventType et) {
    delta_event_types.add(et);
  }

  public void cleanup() {
    // Commits the new types: after this, rollback no longer removes them.
    delta_event_types.clear();
  }

  public void rollback() {
	boolean  z = EventTypeManager.z;
    // Each type recorded since the last cleanup is unlinked and dropped from the table; the
    // recorded list itself stays as is until cleanup.
    for(Iterator i = delta_event_types.iterator(); i.hasNext();) {
      BP.EventType et = (BP.EventType)i.next();
      removeEventType(et);
      String type_id = et.get_type_id();
      event_type_table.remove(type_id);
      
      if(z) break;
    }
  }

  private void removeEventType(BP.EventType et) {
	  boolean  z = EventTypeManager.z;
    for(Enumeration e = event_type_table.elements(); e.hasMoreElements();) {
      BP.EventType et1 = (BP.EventType)e.nextElement();

      // When et1 is a super type, et is taken off its sub list and, unless z is set, the sub check
      // for et1 is skipped.
      if(et.hasSuperEventType(et1)) {
        et1.removeSubEventType(et);
        if(!z) continue;
       }

      if(et.hasSubEventType(et1)) {
        et1.removeSuperEventType(et);
       }
      
      if(z) break;
    }
  }
/**
 * Read by the loops of EventTypeManager and EventCacheManager; when true, each of them stops after
 * its first element.
 */
public static boolean z;
}
