/*
 * Supplies, for each parameter of a rule, the collection of events it ranges over, with the event
 * being handled placed in one chosen parameter slot. setEventAt must be called before get: it
 * records the current event and its slot, derives the group id from it, and clears the
 * per-parameter cache. get then returns a one-element list for that slot. For every other slot it
 * lazily fetches the extent through that parameter's EvtCache, which applies group indexing, an
 * index filter built from the current event, and the parameter's precondition filter.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Rule Thunk that includes Rules Parameters and Event Information.
 */
public class RuleEvtCache extends Value_Core.ImmutableValue implements BP.RuleParamExtents {

  /**
   * Holds one parameter's event type, event cache and XPath matcher; pidx selects that parameter's
   * precondition filter in the outer filters array.
   */
  private class EvtCache extends Value_Core.ImmutableValue {
    private final BP.EventType eventType;
    private final BP.EventExtent event_extent;
    private final BSValue.XPathMatcher xpath_matcher;
    private final boolean is_indexable;
    private final int pidx;

    public EvtCache(BP.EventType eventType, BP.EventExtent event_extent,
        BSValue.XPathMatcher xpath_matcher, int pidx) {
      this.eventType = eventType;
      this.event_extent = event_extent;
      this.xpath_matcher = xpath_matcher;
      // Reads the outer ctx field, which the outer constructor assigns before it builds any
      // EvtCache.
      this.is_indexable = ctx.is_indexable(eventType);
      this.pidx = pidx;
    }

    public BSValue.COLLECTION extent(RContext ctx) throws BSValue.EvalException {
      BSValue.COLLECTION base_collection;
      // Indexed lookup is used for group joins unless the current group id is -3. Types that are
      // not indexable are looked up with -3 instead of the group id.
      if (is_group_join && (group_id != -3l)) {
        long gid;
        if (is_indexable) {
          gid = group_id;
        } else {
          gid = -3l;
        }
        BSRuntime.IIndexEventFilter idx_event_filter = 
          RuleEvtCache.this.createIndexEventFilter(eventType, ctx);
        // If no matcher exists between the current event's type and this type, the extent is an
        // empty list.
        if (idx_event_filter == null) {
          return new Value_Collection.ListValue();
        }
        base_collection = 
          event_extent.getCollection(eventType, gid, xpath_matcher,
            idx_event_filter);
      } else {
        base_collection = event_extent.getCollection(eventType, xpath_matcher);
      }
      // A null filter slot returns the base collection as it is; otherwise the filtered result is
      // wrapped in a new list.
      if (filters[pidx] == null) {
        return base_collection;
      } else {
        return new Value_Collection.ListValue(filters[pidx].eval(eventType, base_collection,
            ctx));
      }
    }
  }

  private EvtCache[] eventCaches;
  private BSValue.COLLECTION[] filtered_events;
  private RContext ctx;
  /**
   * One-slot list whose only element is the current event; get returns it for the current slot.
   */
  private final List col;
  private BP.PreCondFilter[] filters;
  private long group_id;
  private final boolean is_group_join;
  private BSValue.Event curr_evt;
  /**
   * Parameter slot that the current event fills; get treats this index specially.
   */
  private int cidx;

  public RuleEvtCache(QualifiedName q_name, List paramItemList,
      BP.PreCondFilter[] filters, BSValue.XPathMatcher[] xpath_matchers,
      boolean is_group_join, RContext ctx) throws BSValue.EvalException {
    this.filters = filters;
    this.is_group_join = is_group_join;
    this.ctx = ctx;
    cidx = 0;
    curr_evt = null;
    col = new ArrayList();
    // Reserves slot 0 so that setEventAt can overwrite it with set instead of adding a new
    // element.
    col.add(null);
    group_id = 0l;
    eventCaches = new EvtCache[paramItemList.size()];
    filtered_events = new BSValue.COLLECTION[eventCaches.length];

    BP.EventTypeManager evtTypeMgr = ctx.typeMgr();

    for (int i = 0; i < eventCaches.length; i++) {
      final String type_id = 
        ((BP.ParamItem) paramItemList.get(i)).type_id;
      BP.EventType eventType = evtTypeMgr.getEventType(type_id);
      BP.EventCache evtCache = evtTypeMgr.findEventCache(type_id);
      eventCaches[i] = new EvtCache(eventType, evtCache,
        xpath_matchers[i], i);
    }
  }

  @Override
  public void setEventAt(BSValue.Event curr_evt, int cidx) throws BSValue.EvalException {
    this.cidx = cidx;
    this.curr_evt = curr_evt;
    this.col.set(0, curr_evt);
    // get reads the group id and current event lazily, so clearing the cache here makes every
    // other parameter's extent be rebuilt for the new event.
    this.group_id = ctx.get_group_id(curr_evt);
    init_cache();
  }

  public BSValue.Event getCurrentEvent() {
    return curr_evt;
  }

  private void init_cache() {
    for (int i = 0; i < filtered_events.length; i++) {
      filtered_events[i] = null;
    }
  }

  @Override
  public boolean equals(Object oid) {
    // Identity equality: two instances are equal only when they are the same object.
    return this == oid;
  }

  @Override
  public int size() {
    return eventCaches.length;
  }

  @Override
  public BSValue.COLLECTION get(int index) throws BSValue.EvalException {
    // The current slot always yields a new list over col, bypassing filters and the cache.
    if (index == cidx) {
      return new Value_Collection.ListValue(col);
    } else {
      // Each other extent is computed at most once per setEventAt and reused until the next call.
      if (filtered_events[index] == null) {
        filtered_events[index] = eventCaches[index].extent(ctx);
      }
      return filtered_events[index];
    }
  }

  @Override
  public Iterator get_param_iterator() throws BSValue.EvalException {
    List sorted_params = new ArrayList();
    for (int i = 0; i < eventCaches.length; i++) {
      final BSValue.COLLECTION col = get(i);
      // Each entry records the collection's size, the parameter index and the collection itself.
      // Sorting with sizedIndexComparator then orders parameters by those sizes.
      sorted_params.add(new Value_Rule.SizedIndex(col.size(), i, col));
    }
    Collections.sort(sorted_params, Value_Rule.sizedIndexComparator);
    return (sorted_params.iterator());
  }

  public BSRuntime.IEventMatcher createEventMatcher(BP.EventType rhs_evt_type) {
    // Pairs the current slot's event type with the other parameter's type; ctx may return null,
    // which createIndexEventFilter passes on as null.
    return ctx.createEventMatcher(eventCaches[cidx].eventType
        .get_type_id(), rhs_evt_type.get_type_id());
  }

  public BSRuntime.IIndexEventFilter createIndexEventFilter(BP.EventType rhs_evt_type,
      RContext ctx) {
    final BSRuntime.IEventMatcher eventMatcher = createEventMatcher(rhs_evt_type);
    if (eventMatcher == null) {
      return null;
    }
    return new BSRuntime.IIndexEventFilter() {
      @Override
      public boolean hasSameIndexValues(final BSValue.Event event)
          throws BSValue.EvalException {
        // Reads the current event at call time, so a filter built earlier sees whichever event
        // setEventAt stored last.
        return eventMatcher.hasSameIndexValues(getCurrentEvent(), event,
          ctx);
      }
    };
  }
}
