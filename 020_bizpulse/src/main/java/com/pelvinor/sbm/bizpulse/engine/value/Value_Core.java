/*
 * Defines the run-time value classes of the rule engine and two helpers that turn them into text.
 * Immutable values return themselves from copy and ignore restore. Mutable values keep an
 * is_modified flag. On their first change with a value manager present, they hand it a Delta
 * holding a copy of their earlier state, and Delta.restore later writes that state back and clears
 * the flag. ObjectValue stores attributes by position in its object type, EventObjectValue adds
 * event fields and a parameter map, and ModuleValue reads a module's compiled object file into
 * bytes when asked.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * The basic run-time values: primitives, objects, events of classes and loaded modules, and the
 * bases of immutable and mutable values. A mutable value records its state with the value manager
 * the first time it is modified in a transaction, so a rollback restores it.
 */
public class Value_Core {

  /**
   * Text of a value: nil for null.
   */
  public static String toString(BSValue.Value v) { return v == null ? "nil" : v.toString(); }

  /**
   * The Java string of a value: strings without quotes, null for nil.
   */
  public static String convertToString(BSValue.Value v) {
    // Unlike toString, nil becomes a Java null here rather than the text "nil".
    if (v == null) return null;
    if (v instanceof StringValue) return ((StringValue) v).stringValue();
    return v.toString();
  }

  // ------------------------------------------------------------------
  // bases
  // ------------------------------------------------------------------

  public static abstract class ImmutableValue implements BSValue.ImmutableValue {
    /**
     * An immutable value can be shared, so its copy is the same instance and restore has nothing
     * to put back.
     */
    public BSValue.Value copy() { return this; }

    public void restore(BSValue.Value src) throws BSValue.EvalException {}
  }

  /**
   * Base for values changed in place. A subclass's copy must capture everything its restore needs,
   * because that copy becomes the backup held by the Delta.
   */
  public static abstract class MutableValue implements BSValue.MutableValue {
    /**
     * Set once a change has been recorded, so later changes in the same transaction add no second
     * Delta.
     */
    protected boolean is_modified = false;

    protected MutableValue() {}

    /**
     * The flag is carried over, so the backup taken in set_modified still shows the state before
     * the change.
     */
    protected MutableValue(MutableValue v) { is_modified = v.is_modified; }

    /**
     * The first modification records a copy of the current state for rollback.
     */
    public void set_modified(BSValue.ValueMgr mgr, boolean v) throws BSValue.EvalException {
      // A Delta is recorded only when the flag goes from false to true and a manager is given. For
      // example, the first set in a transaction adds a Delta with a copy, and a second set adds
      // none, so rollback returns the state from before the first change. With a null manager the
      // flag is still set, but nothing can be rolled back.
      if (v && !is_modified && mgr != null) mgr.add_delta(new Delta(this, copy()));
      // Passing false clears the flag without recording anything.
      is_modified = v;
    }

    public boolean is_modified() { return is_modified; }

    /**
     * Clears the flag without telling the manager, so the next change records a fresh Delta.
     */
    public void none_modified() { is_modified = false; }

    /**
     * Marks the value as changed, recording a backup exactly as a first modification would.
     */
    public void save(BSValue.ValueMgr mgr) throws BSValue.EvalException { set_modified(mgr, true); }

    public abstract BSValue.Value copy();

    public abstract void restore(BSValue.Value src) throws BSValue.EvalException;
  }

  /**
   * The state of a mutable value before a transaction changed it.
   */
  public static class Delta implements BSValue.DeltaInfo {
    /**
     * The value to roll back, paired with the copy taken before its first change.
     */
    private final MutableValue target;
    private final BSValue.Value backup;

    public Delta(MutableValue target, BSValue.Value backup) { this.target = target; this.backup = backup; }

    public void restore(BSValue.ValueMgr mgr) throws BSValue.EvalException {
      // Writes the backup state back into the target object itself, so every holder of that object
      // sees the rollback.
      target.restore(backup);
      // Cleared here because restore, as in ObjectValue, does not copy the flag back.
      target.is_modified = false;
    }

    public BSValue.MutableValue getValue() { return target; }
  }

  // ------------------------------------------------------------------
  // primitives
  // ------------------------------------------------------------------

  public static class IntegerValue extends ImmutableValue {
    /**
     * A long, so rule integers cover the full Java long range.
     */
    private final long v;

    public IntegerValue(long v) { this.v = v; }

    public long intValue() { return v; }

    public boolean equals(Object o) { return (o instanceof IntegerValue) && ((IntegerValue) o).v == v; }

    /**
     * The same folding of the two 32-bit halves that Long.hashCode uses.
     */
    public int hashCode() { return (int) (v ^ (v >>> 32)); }

    public String toString() { return "" + v; }
  }

  public static class DoubleValue extends ImmutableValue {
    private final double v;

    public DoubleValue(double v) { this.v = v; }

    public double doubleValue() { return v; }

    /**
     * Compared with ==, so a NaN value never equals another NaN, and 0.0 equals -0.0.
     */
    public boolean equals(Object o) { return (o instanceof DoubleValue) && ((DoubleValue) o).v == v; }

    public int hashCode() { return new Double(v).hashCode(); }

    public String toString() { return "" + v; }
  }

  public static class StringValue extends ImmutableValue {
    private final String v;

    public StringValue(String v) { this.v = v; }

    /**
     * Keeps nil as null instead of wrapping it.
     */
    public static StringValue toValue(String s) { return s == null ? null : new StringValue(s); }
    /**
     * Any value becomes a string of its toString text; nil stays null rather than becoming "nil".
     */
    public static StringValue toValue(BSValue.Value v) { return v == null ? null : new StringValue(v.toString()); }

    public String stringValue() { return v; }

    public boolean equals(Object o) { return (o instanceof StringValue) && ((StringValue) o).v.equals(v); }

    public int hashCode() { return v.hashCode(); }

    public String toString() { return v; }
  }

  public static class BooleanValue extends ImmutableValue {
    /**
     * The constructor is private, so toValue always returns one of these two shared instances.
     */
    public static final BooleanValue TRUE = new BooleanValue(true);
    public static final BooleanValue FALSE = new BooleanValue(false);
    private final boolean v;

    private BooleanValue(boolean v) { this.v = v; }

    public static BooleanValue toValue(boolean b) { return b ? TRUE : FALSE; }

    public boolean booleanValue() { return v; }

    public boolean equals(Object o) { return (o instanceof BooleanValue) && ((BooleanValue) o).v == v; }

    public int hashCode() { return v ? 1 : 0; }

    public String toString() { return "" + v; }
  }

  public static class ByteValue extends ImmutableValue {
    private final byte v;

    public ByteValue(byte v) { this.v = v; }

    public byte byteValue() { return v; }

    public boolean equals(Object o) { return (o instanceof ByteValue) && ((ByteValue) o).v == v; }

    public int hashCode() { return v; }

    public String toString() { return "" + v; }
  }

  public static class CharacterValue extends ImmutableValue {
    private final char v;

    public CharacterValue(char v) { this.v = v; }

    public char charValue() { return v; }

    public boolean equals(Object o) { return (o instanceof CharacterValue) && ((CharacterValue) o).v == v; }

    public int hashCode() { return v; }

    public String toString() { return "" + v; }
  }

  // ------------------------------------------------------------------
  // objects
  // ------------------------------------------------------------------

  /**
   * An object: the attribute values in the order of its object type. Objects made from classes
   * also carry an id, a type id and a date so they can be stored and used as events.
   */
  public static class ObjectValue extends MutableValue implements BSValue.OBJECT {
    /**
     * Supplies the attribute count, the labels used by toString and the types read by
     * setDefaultValue.
     */
    protected BSCompiler.ObjectType ot;
    /**
     * One slot per attribute, indexed as in the object type; a nil attribute is a null slot.
     */
    protected BSValue.Value[] values;
    /**
     * Stays -1 until setId assigns one.
     */
    protected long id = -1;
    /**
     * The interface type's name when the object type is an InterfaceType, otherwise null.
     */
    protected String type_id;
    protected Date date;
    /**
     * Only mapped() sets this, and nothing here clears it again.
     */
    protected boolean mapped = false;
    protected boolean is_transient = false;

    public ObjectValue(BSCompiler.ObjectType ot) {
      this.ot = ot;
      // The array length equals the attribute count, and the cast requires a Type_Core.ObjectType.
      this.values = new BSValue.Value[((Type_Core.ObjectType) ot).size()];
      this.type_id = (ot instanceof Type_Core.InterfaceType) ? ((Type_Core.InterfaceType) ot).getName().toString() : null;
      this.date = new Date();
    }

    /**
     * Builds an object with no type: ot and type_id stay null, and toString prints no labels.
     */
    public ObjectValue(int count) {
      this.values = new BSValue.Value[count];
      this.date = new Date();
    }

    public ObjectValue(ObjectValue o) {
      ot = o.ot;
      // Cloning the array gives the copy its own slots, so later sets on this object leave the
      // backup unchanged; the attribute values themselves are shared.
      values = o.values.clone();
      id = o.id;
      type_id = o.type_id;
      date = o.date;
      mapped = o.mapped;
      is_transient = o.is_transient;
      is_modified = o.is_modified;
    }

    public BSValue.Value copy() { return new ObjectValue(this); }

    /**
     * Every field except is_modified is put back, and the cast requires src to be an ObjectValue.
     */
    public void restore(BSValue.Value src) throws BSValue.EvalException {
      ObjectValue o = (ObjectValue) src;
      ot = o.ot;
      // Cloned again so the backup is not aliased and stays intact if the same Delta is restored
      // twice.
      values = o.values.clone();
      id = o.id;
      type_id = o.type_id;
      date = o.date;
      mapped = o.mapped;
      is_transient = o.is_transient;
    }

    /**
     * Takes back the attribute values of a saved copy.
     */
    public void restore0(ObjectValue o) { values = o.values.clone(); }

    public BSCompiler.ObjectType getObjectType() { return ot; }

    /**
     * Zero, false or the empty string for the primitive attributes; nil for the others.
     */
    public void setDefaultValue(BSCompiler.ObjectType t) {
      Type_Core.ObjectType o = (Type_Core.ObjectType) t;
      // Bounded by both lengths, so slots beyond the type's size keep their values. Byte and
      // character attributes fall to the last branch and become nil.
      for (int i = 0; i < values.length && i < o.size(); i++) {
        BSCompiler.Type a = o.getType(i).leaf();
        if (a.isIntType()) values[i] = new IntegerValue(0);
        else if (a.isDoubleType()) values[i] = new DoubleValue(0.0);
        else if (a.isBooleanType()) values[i] = BooleanValue.FALSE;
        else if (a.isStringType()) values[i] = new StringValue("");
        else values[i] = null;
      }
    }

    /**
     * Unlike extend, this neither resizes the values nor updates type_id.
     */
    public void setObjectType(BSCompiler.ObjectType t) { ot = t; }

    public int size() { return values.length; }

    protected void check_index_range(int idx) throws BSValue.EvalException {
      // Takes an index of 3 on an object with 3 attributes, for example, and reports it with the
      // size.
      if (idx < 0 || idx >= values.length)
        throw new BSValue.ValueError("BizPulse_ERR_141", "object index out of range: {0}, size: {1}", new Integer(idx), new Integer(values.length));
    }

    public BSValue.Value get(int idx) throws BSValue.EvalException {
      check_index_range(idx);
      return values[idx];
    }

    /**
     * Writes without set_modified, so nothing is recorded for rollback.
     */
    public void init(BSValue.Value v, int idx) throws BSValue.EvalException {
      check_index_range(idx);
      values[idx] = v;
    }

    public BSValue.Value set(BSValue.ValueMgr mgr, BSValue.Value v, int idx) throws BSValue.EvalException {
      check_index_range(idx);
      // Recorded before the write, so the backup copy still holds the old attribute value.
      set_modified(mgr, true);
      BSValue.Value old = values[idx];
      values[idx] = v;
      return old;
    }

    /**
     * Like set, returns the replaced value, but records nothing for rollback.
     */
    public BSValue.Value init_set(BSValue.Value v, int idx) throws BSValue.EvalException {
      check_index_range(idx);
      BSValue.Value old = values[idx];
      values[idx] = v;
      return old;
    }

    public void copy(BSValue.ValueMgr mgr, BSValue.OBJECT obj) throws BSValue.EvalException {
      set_modified(mgr, true);
      // Copies by position up to the shorter length: a 4-slot object copying a 2-attribute object
      // replaces slots 0 and 1 and keeps 2 and 3.
      for (int i = 0; i < obj.size() && i < values.length; i++) values[i] = obj.get(i);
    }

    /**
     * Grows the attribute array to the given object type (used when objects are merged).
     */
    public void extend(BSCompiler.ObjectType t) {
      // Only grows: 3 slots extended to a 5-attribute type gain two nil slots, and a smaller type
      // leaves the array as it is.
      int n = ((Type_Core.ObjectType) t).size();
      if (n > values.length) {
        BSValue.Value[] nv = new BSValue.Value[n];
        System.arraycopy(values, 0, nv, 0, values.length);
        values = nv;
      }
      ot = t;
      // Any other type leaves the previous type_id in place.
      if (t instanceof Type_Core.InterfaceType) type_id = ((Type_Core.InterfaceType) t).getName().toString();
    }

    public long getId() { return id; }

    public void setId(long id) { this.id = id; }

    public String get_type_id() { return type_id; }

    public Date getDate() { return date; }

    public void setDate(Date d) { date = d; }

    public boolean isTransient() { return is_transient; }

    public void setTransient(boolean b) { is_transient = b; }

    public boolean is_mapped() { return mapped; }

    public void mapped() { mapped = true; }

    public String toString() {
      // Produces text such as {a := 1, b := nil}, with labels only for indexes the type covers and
      // function values shown as "fun".
      StringBuffer sb = new StringBuffer("{");
      Type_Core.ObjectType t = (Type_Core.ObjectType) ot;
      for (int i = 0; i < values.length; i++) {
        if (i > 0) sb.append(", ");
        if (t != null && i < t.size()) sb.append(t.getLabel(i)).append(" := ");
        BSValue.Value v = values[i];
        sb.append(v instanceof BSValue.FunctionValue ? "fun" : Value_Core.toString(v));
      }
      return sb.append("}").toString();
    }
  }

  /**
   * An object of a class used as an event.
   */
  public static class EventObjectValue extends ObjectValue implements BP.Event {
    /**
     * Stays -1 until setScheduledItemId is called.
     */
    private long scheduled_item_id = -1;
    private boolean is_internal = false;
    private BSValue.InferenceInfo info;
    /**
     * The event's named parameters; the lookups by name below read this map, not the positional
     * attributes.
     */
    private Map pargs;

    public EventObjectValue(BSCompiler.ObjectType ot, long date, Map pargs) {
      super(ot);
      // Replaces the current time stamped by super with the given milliseconds.
      this.date = new Date(date);
      // A null map becomes an empty Hashtable, so lookups and attributes() never meet a null map.
      this.pargs = pargs == null ? new Hashtable() : pargs;
    }

    public EventObjectValue(EventObjectValue o) {
      super(o);
      scheduled_item_id = o.scheduled_item_id;
      is_internal = o.is_internal;
      info = o.info;
      // The copy shares this parameter map and the inference info with the original; only the
      // attribute array is new.
      pargs = o.pargs;
    }

    public BSValue.Value copy() { return new EventObjectValue(this); }

    public Object clone() { return new EventObjectValue(this); }

    public Map pargs() { return pargs; }

    /**
     * Null when the object type is not an interface type.
     */
    public String getType() { return type_id; }

    public String getValue() { return null; }

    public Object get(String name) { return pargs.get(name); }

    public Iterator attributes() { return pargs.keySet().iterator(); }

    /**
     * Reads the parameter map, and event_type is not used.
     */
    public BSValue.Value get(String attribute, char event_type) throws BSValue.EvalException {
      Object o = pargs.get(attribute);
      return o == null ? null : Value_JAPI.convertToValue(o);
    }

    public boolean isPersistent() { return !is_transient; }

    public boolean isInternal() { return is_internal; }

    public void setInternal(boolean b) { is_internal = b; }

    public boolean isExternal() { return !is_internal; }

    public void setScheduledItemId(long v) { scheduled_item_id = v; }

    public long getScheduledItemId() { return scheduled_item_id; }

    public BSValue.InferenceInfo getInferenceInfo() { return info; }

    public void setInferenceInfo(BSValue.InferenceInfo i) { info = i; }
  }

  // ------------------------------------------------------------------
  // modules
  // ------------------------------------------------------------------

  /**
   * A loaded module; its object code is read from the compiled file.
   */
  public static class ModuleValue extends ImmutableValue {
    /**
     * The program function of the module; its qualified name locates the object file.
     */
    private final BSRuntime.RProgramFun pfun;

    public ModuleValue(BSRuntime.RProgramFun pfun) { this.pfun = pfun; }

    public QualifiedModuleName qmn() { return pfun.qmn(); }

    public BSRuntime.RProgramFun program() { return pfun; }

    /**
     * Reads the whole object file into memory, closes the stream in finally even when reading
     * fails, and wraps I/O and file errors in EvalException.
     */
    public byte[] getObjectCode(BPFileMgr fm) throws BSValue.EvalException {
      try {
        File f = fm.createObjectFile(qmn());
        InputStream in = new FileInputStream(f);
        try {
          ByteArrayOutputStream bo = new ByteArrayOutputStream();
          byte[] buf = new byte[8192];
          int n;
          while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
          return bo.toByteArray();
        } finally {
          in.close();
        }
      } catch (IOException e) {
        throw new BSValue.EvalException(e);
      } catch (BSCompiler.FileError e) {
        throw new BSValue.EvalException(e);
      }
    }

    public String toString() { return "module " + qmn(); }
  }
}
