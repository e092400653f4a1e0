/*
 * Defines the rule language's runtime values for rules and events. A RuleValue holds a loaded rule
 * and its enabled flag, and builds one Activator per triggering parameter. Each Activator passes
 * an incoming event back to RuleValue.evaluate, which runs the rule's RuleCode only while the rule
 * is enabled. EventValue carries an event's id, type, value, date and attribute table, and derives
 * its type id, case group and process names from them. Both classes mark themselves modified
 * through the value manager before enable, disable or put change state; copy and restore take and
 * reapply a snapshot. SizedIndex and its comparator sort parameter extents by size.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;

import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Values of the rule language: rules and anonymous events.
 */
public class Value_Rule {

  /**
   * A loaded rule. It is triggered through one activator per triggering parameter, registered
   * with the event type of that parameter; evaluation is done by the rule's code.
   */
  public static class RuleValue extends Value_Core.MutableValue {

    /**
     * The code side of a rule: evaluates it for an event bound to one parameter.
     */
    public static interface RuleCode {
      /**
       * Called with the rule, the activator whose parameter the event is bound to, the event and
       * the runtime context; RuleValue calls it only while the rule is enabled.
       */
      public void evaluate(RuleValue rule, BP.RuleActivator activator, BSValue.Event event, BSRuntime.RContext ctx) throws BSValue.EvalException;
    }

    private final QualifiedName name;
    private final String group;
    private final RuleCode code;
    private final EventInfo info;
    /**
     * The only field that restore changes and the only one that enable and disable flip.
     */
    private boolean enabled;
    /**
     * Raw Vector of Activator objects, filled only at construction.
     */
    private final Vector activators = new Vector();

    public RuleValue(QualifiedName name, String group, RuleCode code, EventInfo info, boolean enabled) {
      this.name = name;
      this.group = group;
      this.code = code;
      this.info = info;
      this.enabled = enabled;
      // A null info gives a rule with no activators, so it is never triggered through one.
      // Example: param_size 3 with parameters 0 and 2 triggered gives activators for indexes 0 and
      // 2.
      int n = info == null ? 0 : info.param_size;
      for (int i = 0; i < n; i++)
        if (info.get_is_triggered(i)) activators.add(new Activator(i));
    }

    /**
     * Used by copy: shares name, group, code and info, and puts the same Activator objects into a
     * new Vector.
     */
    private RuleValue(RuleValue r) {
      name = r.name;
      group = r.group;
      code = r.code;
      info = r.info;
      enabled = r.enabled;
      activators.addAll(r.activators);
    }

    public QualifiedName getName() { return name; }

    public String getGroupName() { return group; }

    public EventInfo getEventInfo() { return info; }

    public RuleCode getCode() { return code; }

    /**
     * The activators, one per triggering parameter.
     */
    public Iterator activators() { return activators.iterator(); }

    /**
     * Type id of parameter pidx as EventInfo reports it; the same value Activator.type_id gives
     * for its own index.
     */
    public String type_id(int pidx) { return info.get_type_id(pidx); }

    public boolean is_enabled() { return enabled; }

    /**
     * True when the state changed.
     */
    public boolean enable(BSValue.ValueMgr mgr) {
      // Already enabled: nothing is marked modified, and false tells the caller that no change
      // happened.
      if (enabled) return false;
      try {
        // Marked before the flag flips; the exception is ignored, so the flag changes even if
        // marking fails.
        set_modified(mgr, true);
      } catch (BSValue.EvalException e) {
        // the delta of a rule value cannot fail
      }
      enabled = true;
      return true;
    }

    public boolean disable(BSValue.ValueMgr mgr) {
      if (!enabled) return false;
      try {
        set_modified(mgr, true);
      } catch (BSValue.EvalException e) {
        // the delta of a rule value cannot fail
      }
      enabled = false;
      return true;
    }

    public void evaluate(BSValue.Event event, BP.RuleActivator activator, BSRuntime.RContext ctx) throws BSValue.EvalException {
      // A disabled rule ignores the event silently, with no error.
      if (enabled) code.evaluate(this, activator, event, ctx);
    }

    public BSValue.Value copy() { return new RuleValue(this); }

    /**
     * Only the enabled flag is restored; name, code and activators are final and stay as they are.
     */
    public void restore(BSValue.Value src) { enabled = ((RuleValue) src).enabled; }

    /**
     * Identity equality: two rule values with the same name are still unequal unless they are the
     * same instance; hashing by name keeps equal objects with equal hashes.
     */
    public boolean equals(Object o) { return this == o; }

    public int hashCode() { return name.hashCode(); }

    public String toString() { return "rule " + name + (enabled ? "" : " (disabled)"); }

    /**
     * Triggers the rule for events of the type of one parameter.
     */
    public class Activator implements BP.RuleActivator {
      /**
       * Index of the triggering parameter in the rule's EventInfo, fixed at creation.
       */
      private final int pidx;

      Activator(int pidx) { this.pidx = pidx; }

      public BSValue.Value getRuleValue() { return RuleValue.this; }

      public QualifiedName getQualifiedName() { return name; }

      public int getPIndex() { return pidx; }

      public String type_id() { return info.get_type_id(pidx); }

      /**
       * Matches by rule name and parameter index, so an activator can be found again from those
       * two keys without holding the object.
       */
      public boolean is_same(QualifiedName rn, int p) { return name.equals(rn) && pidx == p; }

      public int param_size() { return info.param_size; }

      /**
       * Passes itself as the activator, so the rule code learns which parameter the event is bound
       * to.
       */
      public void evaluate(BSValue.Event me, BSRuntime.RContext cx) throws BSValue.EvalException {
        RuleValue.this.evaluate(me, this, cx);
      }

      public String toString() { return name + "[" + pidx + "]"; }
    }
  }

  /**
   * An anonymous event: a type, a value, a date and a context of attributes. Its type id is
   * "type$value".
   */
  public static class EventValue extends Value_Core.MutableValue implements BP.Event {
    /**
     * An id below zero counts as unassigned: equals then falls back to identity.
     */
    private long id;
    private String type;
    private String value;
    private Date date;
    private Hashtable context;
    private boolean generated;
    /**
     * Stays -1 until setScheduledItemId is called.
     */
    private long scheduled_item_id = -1;
    private boolean is_internal = false;
    private boolean is_transient = false;
    private BSValue.InferenceInfo info;

    public EventValue(long id, String type, String value, Date date, Map context, boolean generated) {
      this.id = id;
      // Nulls are normalised here: a null type or value becomes "", and a null date becomes the
      // current time.
      this.type = type == null ? "" : type;
      this.value = value == null ? "" : value;
      this.date = date != null ? date : new Date();
      this.context = new Hashtable();
      // The map is copied, so later changes to the caller's map do not reach the event; entries
      // with a null key or value are dropped because Hashtable rejects nulls with a
      // NullPointerException.
      if (context != null)
        for (Iterator it = context.entrySet().iterator(); it.hasNext();) {
          Map.Entry e = (Map.Entry) it.next();
          if (e.getKey() != null && e.getValue() != null) this.context.put(e.getKey(), e.getValue());
        }
      this.generated = generated;
    }

    private EventValue(EventValue e) {
      // Goes through the public constructor, so the copy gets its own Hashtable holding the same
      // attribute objects, and then takes the fields that constructor does not set.
      this(e.id, e.type, e.value, e.date, e.context, e.generated);
      scheduled_item_id = e.scheduled_item_id;
      is_internal = e.is_internal;
      is_transient = e.is_transient;
      info = e.info;
    }

    /**
     * Example: type "order" and value "late" give "order$late"; null parts become "", so (null,
     * "x") gives "$x".
     */
    public static String create_type_id(String type, String value) {
      return (type == null ? "" : type) + "$" + (value == null ? "" : value);
    }

    /**
     * Splits at the first '$': "a$b$c" gives type "a", and valueFromTypeId gives "b$c"; without a
     * '$' the whole id is the type and the value is "".
     */
    public static String typeFromTypeId(String type_id) {
      int i = type_id.indexOf('$');
      return i < 0 ? type_id : type_id.substring(0, i);
    }

    public static String valueFromTypeId(String type_id) {
      int i = type_id.indexOf('$');
      return i < 0 ? "" : type_id.substring(i + 1);
    }

    public Object clone() { return new EventValue(this); }

    public BSValue.Value copy() { return new EventValue(this); }

    /**
     * Resets the core fields from a snapshot; the scheduled item id, the internal and transient
     * flags and the inference info are left as they are, and the context is copied so that the two
     * events do not share one map.
     */
    public void restore(BSValue.Value src) {
      EventValue e = (EventValue) src;
      id = e.id;
      type = e.type;
      value = e.value;
      date = e.date;
      context = new Hashtable(e.context);
      generated = e.generated;
    }

    public long getId() { return id; }

    public void setId(long v) { id = v; }

    public String get_type_id() { return create_type_id(type, value); }

    public String getType() { return type; }

    public String getValue() { return value; }

    public Date getDate() { return date; }

    public void setDate(Date d) { date = d; }

    public Object get(String name) { return context.get(name); }

    public Iterator attributes() { return context.keySet().iterator(); }

    public Map getContext() { return context; }

    /**
     * '0' the date, '1' the type, '2' the value; otherwise the attribute.
     */
    public BSValue.Value get(String attribute, char event_type) throws BSValue.EvalException {
      // Example: get("x", '1') returns the type as a StringValue, whatever attribute is named; any
      // other character looks up the attribute and gives null when it is missing.
      switch (event_type) {
        case '0': return new Value_Time.DateValue(date);
        case '1': return new Value_Core.StringValue(type);
        case '2': return new Value_Core.StringValue(value);
        default:
          Object o = context.get(attribute);
          return o == null ? null : Value_JAPI.convertToValue(o);
      }
    }

    /**
     * A null value removes the attribute, since Hashtable cannot store null; unlike put, no
     * modification is recorded.
     */
    public void init_put(String name, Object v) {
      if (v == null) context.remove(name);
      else context.put(name, v);
    }

    public void put(BSValue.ValueMgr mgr, String name, Object v) throws BSValue.EvalException {
      // Marks the event modified first; if that throws, the attribute is left unchanged.
      set_modified(mgr, true);
      init_put(name, v);
    }

    /**
     * The case (process instance) of the event; events without one share the common group.
     */
    public long get_group_id() {
      // Example: an attribute " 42 " gives 42 after trimming; a missing or non-numeric value such
      // as "abc" gives the common group id.
      Object o = context.get(BSValue.GROUP_ID_ATTRIBUTE);
      if (o == null) return BSValue.common_group_id;
      try {
        return Long.parseLong(o.toString().trim());
      } catch (NumberFormatException e) {
        return BSValue.common_group_id;
      }
    }

    /**
     * Missing attributes read as the empty string rather than null.
     */
    private String attr(String name) {
      Object o = context.get(name);
      return o == null ? "" : o.toString();
    }

    public String get_process_template_name() { return attr("PROCESSTEMPLATENAME"); }

    public String get_process_instance_name() { return attr("PROCESSINSTANCENAME"); }

    public String get_workitem_name() { return attr("WORKSTEPNAME"); }

    public boolean is_generated() { return generated; }

    public void set_generated(boolean b) { generated = b; }

    public void set_generated() { generated = true; }

    /** All cases of the application share one root group. */
    public long get_root_group_id() { return BSValue.common_root_group_id; }

    /**
     * Persistence is the negation of the transient flag, which starts false.
     */
    public boolean isPersistent() { return !is_transient; }

    public boolean isTransient() { return is_transient; }

    public void setTransient(boolean b) { is_transient = b; }

    public boolean isInternal() { return is_internal; }

    public void setInternal(boolean b) { is_internal = b; }

    public boolean isExternal() { return !is_internal; }

    public void setScheduledItemId(long v) { scheduled_item_id = v; }

    public long getScheduledItemId() { return scheduled_item_id; }

    public BSValue.InferenceInfo getInferenceInfo() { return info; }

    public void setInferenceInfo(BSValue.InferenceInfo i) { info = i; }

    public boolean equals(Object o) {
      if (!(o instanceof EventValue)) return false;
      EventValue e = (EventValue) o;
      // If either id is assigned (zero or more), both the id and the type id must match; two
      // unassigned ids compare by identity. Example: ids 5 and 5 with type ids "a$b" and "a$c" are
      // not equal.
      if (id >= 0 || e.id >= 0) return id == e.id && get_type_id().equals(e.get_type_id());
      return this == o;
    }

    /**
     * The long id is cut to its low 32 bits before the XOR with the hash of the type id.
     */
    public int hashCode() { return (int) id ^ get_type_id().hashCode(); }

    public String toString() { return "event(" + type + ", " + value + ", id: " + id + ")"; }
  }

  /**
   * A parameter extent with its size, for ordering joins from the smallest extent.
   */
  public static class SizedIndex {
    /**
     * Size of the extent; the comparator orders by this alone.
     */
    public final int size;
    public final int index;
    public final BSValue.COLLECTION col;

    public SizedIndex(int size, int index, BSValue.COLLECTION col) {
      this.size = size;
      this.index = index;
      this.col = col;
    }
  }

  public static final Comparator sizedIndexComparator = new Comparator() {
    public int compare(Object a, Object b) {
      // Ascending by size: sizes 3 and 10 give -7, so the index of size 3 sorts first.
      return ((SizedIndex) a).size - ((SizedIndex) b).size;
    }
  };
}
