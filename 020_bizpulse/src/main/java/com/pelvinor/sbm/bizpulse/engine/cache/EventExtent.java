package com.pelvinor.sbm.bizpulse.engine.cache;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Event cache of one event-type factory: the events of each type id are kept in memory, and the
 * persistent store is reached through the subclass's storage operations (anon_, xml_, cls_ of pctx).
 */
abstract class EventExtent implements BP.EventCache {
  protected final RContext rctx;

  /** type id -> List of events, in arrival order */
  private final Map events = new HashMap();

  protected EventExtent(BSRuntime.RContext rctx) { this.rctx = (RContext) rctx; }

  protected PContext pctx() { return rctx.pctx; }

  // storage operations of the subclasses
  public abstract Set getGroupIDSet() throws BSValue.EvalException;
  public abstract Set getGroupIDSet(long min) throws BSValue.EvalException;
  public abstract Set getTypeIdSet() throws BSValue.EvalException;
  public abstract BSValue.COLLECTION fetch(long id) throws BSValue.EvalException;
  public abstract BSValue.COLLECTION fetch(BP.EventType et) throws BSValue.EvalException;
  public abstract void storeEvent(BSValue.Event event) throws BSValue.EvalException;
  public abstract void deleteEvent(BSValue.Event event) throws BSValue.EvalException;
  public abstract long deleteAllEvent() throws BSValue.EvalException;
  public abstract long deleteAllEvent(String typeID) throws BSValue.EvalException;
  public abstract void deleteIndexEntry(long type_gid) throws BSValue.EvalException;
  public abstract void deleteAllIndexEntry(long grp_id) throws BSValue.EvalException;

  private synchronized List list(String type_id) {
    List l = (List) events.get(type_id);
    if (l == null) { l = new ArrayList(); events.put(type_id, l); }
    return l;
  }

  /**
   * Keeps the event in memory; outside recovery a persistent event is also queued for storing.
   */
  public boolean save(BP.EventType et, BSValue.Event e, boolean no_copy) throws BSValue.EvalException {
    List l = list(et.get_type_id());
    if (l.contains(e)) return false;
    l.add(e);
    if (!no_copy && e.isPersistent()) storeEvent(e);
    return true;
  }

  public BSValue.COLLECTION getCollection(BP.EventType et, BSValue.XPathMatcher xpath_matcher)
      throws BSValue.EvalException {
    return getCollection(et, -3l, xpath_matcher, null);
  }

  /**
   * The events of et and its sub types; a group id other than -3 keeps only that group, and the
   * index filter keeps events with the current event's index values.
   */
  public BSValue.COLLECTION getCollection(BP.EventType et, long end_index_id,
      BSValue.XPathMatcher xpath_matcher, BSRuntime.IIndexEventFilter filter)
      throws BSValue.EvalException {
    List result = new ArrayList();
    collect(et, new HashSet(), result);
    for (Iterator i = result.iterator(); i.hasNext();) {
      BSValue.Event e = (BSValue.Event) i.next();
      if ((end_index_id != -3l && rctx.get_group_id(e) != end_index_id)
          || (filter != null && !filter.hasSameIndexValues(e))
          || (xpath_matcher != null && !Value_JAPI.match(xpath_matcher, e)))
        i.remove();
    }
    return new Value_Collection.ListValue(result);
  }

  private void collect(BP.EventType et, Set seen, List result) {
    if (!seen.add(et.get_type_id())) return;
    synchronized (this) { result.addAll(list(et.get_type_id())); }
    for (Iterator i = et.subEventTypes(); i.hasNext();)
      collect((BP.EventType) i.next(), seen, result);
  }

  public boolean cache_limit_check() throws BSValue.EvalException { return true; }

  public synchronized boolean remove(BSValue.Event e) throws BSValue.EvalException {
    return list(e.get_type_id()).remove(e);
  }

  public synchronized void cleanCache() throws BSValue.EvalException { events.clear(); }

  /**
   * Reloads the stored events of every stored type id.
   */
  public void recover() throws BSValue.EvalException {
    cleanCache();
    for (Iterator i = getTypeIdSet().iterator(); i.hasNext();) {
      String type_id = (String) i.next();
      BP.EventType et = rctx.typeMgr.getEventType(type_id);
      if (et == null) continue;
      for (Iterator j = fetch(et).iterator(); j.hasNext();) list(type_id).add(j.next());
    }
  }

  public boolean discard(BSValue.Event e) throws BSValue.EvalException {
    boolean b = remove(e);
    deleteEvent(e);
    return b;
  }

  public boolean discardIndexEntry(long number) throws BSValue.EvalException {
    deleteIndexEntry(number);
    return true;
  }

  public boolean discardAllIndexEntry(long max_event_id) throws BSValue.EvalException {
    deleteAllIndexEntry(max_event_id);
    return true;
  }

  public long discardAll() throws BSValue.EvalException {
    cleanCache();
    return deleteAllEvent();
  }

  public long discardAll(String type_id) throws BSValue.EvalException {
    synchronized (this) { events.remove(type_id); }
    return deleteAllEvent(type_id);
  }
}
