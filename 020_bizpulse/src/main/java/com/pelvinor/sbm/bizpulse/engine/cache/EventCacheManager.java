/*
 * Holds the three built-in event type factories and fans cache operations out over their event
 * caches. The constructor registers the anonymous, XML and class factories, in that order, into
 * the list passed in, which is EventTypeManager's factory list, and keeps each factory's cache in
 * event_caches. Single-event and per-type operations find one cache through the type manager,
 * while bulk operations loop over the caches and combine the results. When EventTypeManager.z is
 * true each of those loops stops after the first cache.
 */
package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class EventCacheManager implements RE.EventCacheManagerAPI {
  private final RContext rctx;

  /**
   * Caches in factory registration order: anonymous, XML, class.
   */
  private final List event_caches = new ArrayList();

  public EventCacheManager(BSRuntime.RContext rctx, List ets) {
    this.rctx = (RContext) rctx;
    // Registration order sets the order in which EventTypeManager tries factories when matching
    // and creating types.
    register(new AnonymousEventType.Factory(rctx), ets);
    register(new XMLEventType.Factory(rctx), ets);
    register(new ClassEventType.Factory(rctx), ets);
  }
  private void register(BP.EventTypeFactory etf, List ets) {
    ets.add(etf);
    event_caches.add(etf.getEventCache());
  }

  public boolean save(BSValue.Event event, boolean from_rule) throws BSValue.EvalException {
    // getEventType may create and record a new type for the event's id before the cache stores the
    // event.
    return rctx.typeMgr.findEventCache(event).save(rctx.typeMgr.getEventType(event), event, from_rule);
  }

  public long discardAllEvents() throws BSValue.EvalException {
    long total = 0;
	boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      total += ec.discardAll();
      
      if(z) break;
    }
    return total;
  }

  /**
   * Only ids with exactly one "::" are rewritten: "mod::Order" becomes "mod$Order", while
   * "a::b::c" and "Order" come back unchanged.
   */
  public static String nomalize_type_id(String type_id) {
    String result = type_id;
    int first_separator = type_id.indexOf("::");
    if(first_separator >= 0) {
      int second_separator = type_id.indexOf("::", first_separator + 2);
      if(second_separator < 0)
        result = type_id.substring(0, first_separator) + "$" + type_id.substring(first_separator + 2);
    }
    return result;
  }
  
  public long discardEvents(String type_id) throws BSValue.EvalException{
    // Alias of discardAllEvents(String).
    return discardAllEvents(type_id);
  }

  public long discardAllEvents(String type_id) throws BSValue.EvalException {
    // The normalized id, not the one given, is used both to pick the cache and as the id to
    // discard; with no matching cache the result is 0.
    String nid = nomalize_type_id(type_id);
    BP.EventCache ec = rctx.typeMgr.findEventCache(nid);

    long n = 0;
    if(ec != null)
      n = ec.discardAll(nid);
    return n;
  }

  public Set[] splitEATypeIdSet() throws BSValue.EvalException {
    // Both result sets are filled element-wise from each cache's pair; a cache returning null adds
    // nothing.
    Set result[] = new Set[] { new HashSet(), new HashSet()};
	boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      Set arr[] = ec.splitEATypeIdSet();
      if(arr != null) {
        result[0].addAll(arr[0]);
        result[1].addAll(arr[1]);
      }
      
      if(z) break;
    }
    return result;
  }

  public String[] getAllEventTypes() throws BSValue.EvalException {
    // The set drops ids reported by more than one cache; order of the returned array is
    // unspecified.
    Set result = new HashSet();
	boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      result.addAll(ec.getAllEventTypes());
      
      if(z) break;
    }
    return (String[])result.toArray(new String[0]);
  }

  public long countAllEvents() throws BSValue.EvalException {
    long total = 0;
	boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      // XML extents are left out of the total unless z is set, in which case only the first cache
      // is counted whatever its kind.
      if(!(ec instanceof XMLEventType.XMLEventExtent) || z)
        total += ec.countAllEvents();
      
      if(z) break;
    }
    return total;
  }
  public Hashtable countEvents() throws BSValue.EvalException {
    Hashtable result = new Hashtable();
	boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      // putAll lets a later cache overwrite a key already reported by an earlier one instead of
      // adding the counts.
      result.putAll(ec.countEvents());
      
      if(z) break;
    }
    return result;
  }
  public long countEvents(String type_id) throws BSValue.EvalException {
    long total = 0;
	boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      // Counts for the same id are added across the caches visited.
      total += ec.countEvents(type_id);
      
      if(z) break;
    }
    return total;
  }

  public void cache_limit_check() throws BSValue.EvalException {
	 boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      ec.cache_limit_check();

      if(z) break;
    }
  }

  public void cleanCache() throws BSValue.EvalException {
	 boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      ec.cleanCache();
      
      if(z) break;
    }
  }

  public void recover() throws BSValue.EvalException{
    boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
    	BP.EventCache ec = (BP.EventCache)i.next();
        ec.recover();
        
        if(z) break;
      }
  }


  public void discard(BSValue.Event e) throws BSValue.EvalException{
    BP.EventCache ec = rctx.typeMgr.findEventCache(e);
    // The pending store command for the event is removed from the persistence context before the
    // cache discards the event.
    rctx.pctx.removeStoreCommand(e);
    ec.discard(e);
  }

  public void discardIndexEntry(long index_id) throws BSValue.EvalException {
    boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      ec.discardIndexEntry(index_id);
      
      if(z) break;
    }
  }

  public void discardAllIndexEntry(long index_id) throws BSValue.EvalException {
    boolean z = EventTypeManager.z;
    for(Iterator i = event_caches.iterator(); i.hasNext();) {
      BP.EventCache ec = (BP.EventCache)i.next();
      ec.discardAllIndexEntry(index_id);
      
      if(z) break;
    }
  }

  public void remove(BSValue.Event e) throws BSValue.EvalException {
    // Unlike discard, no store command is removed; only the event's own cache is told to remove
    // it.
    BP.EventCache ec = rctx.typeMgr.findEventCache(e);
    ec.remove(e);
  }
}
