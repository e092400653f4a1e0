/*
 * Implements the engine's array values. One kind is a fixed-length array over a Java array.
 * Another is a Vector-backed array that can grow when it is created with a negative count. The
 * third is a multi-dimensional tensor built as nested arrays whose leaves hold object values. Each
 * array addresses elements by an external index starting at its offset and subtracts the offset to
 * reach storage. Assignments through set mark the value modified via the manager and copy nested
 * arrays and objects into the slot already held. Tensor cells carry their coordinates, and leaf
 * objects fire the tensor's triggers for a matching attribute index before each write.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Holder for the array value classes; it keeps no state of its own.
 */
public class Value_Tensor {

  /**
   * Shared base for one-dimensional arrays: it keeps the index offset, range checking, filling
   * from another array and iteration, while subclasses supply storage through count, get, get0 and
   * init0.
   */
  public static abstract class AbstractArrayValue extends Value_Core.MutableValue implements BSValue.Array {

    /**
     * External index of the first element; valid indices run from offset to offset+count-1, so
     * offset 1 with count 3 gives indices 1, 2 and 3.
     */
    protected int offset  = 0;

    protected AbstractArrayValue(int offset) {
      super();
      this.offset = offset;
    }

    /**
     * Copies only the offset here; each subclass copies its own storage after this returns.
     */
    protected AbstractArrayValue(AbstractArrayValue value)
    { super(value); this.offset = value.offset; }
    
    /**
     * Arrays carry no qualified name, so the id is always null.
     */
    public QualifiedName getId() throws BSValue.EvalException { return null; }

    public int offset() { return this.offset; }
    /**
     * Turns an external index into a storage position, e.g. offset 1 and idx 3 give position 2.
     */
    public int internal_index(int idx) {return idx -this.offset();}

    public int begin_index() { return this.offset(); }
    /**
     * Exclusive end: with offset 1 and count 3 this is 4, matching the loop bounds used by init
     * and copy.
     */
    public int end_index() { return this.count() + this.offset(); }

    /**
     * Throws a ValueError unless offset <= idx < offset+count, so on an empty array every index
     * fails; checked accessors call this before touching storage, while get0 and init0 skip it.
     */
    protected void check_index_range(int idx) throws BSValue.EvalException {
      try {
        int count = this.count();
        if (idx < this.offset() || idx >= this.offset() + count)
          { throw new BSValue.ValueError("BizPulse_ERR_148",
                                         "out of range: idx: {0}, range: [{1}..{2} )",
                                         new Integer(idx), new Integer(this.offset()), new Integer(this.offset()+count)); }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    // Array interface
    public int degree() {return 1;}

    /**
     * Fills every slot from the matching position of av, aligning by begin index so the offsets
     * may differ: with self offset 0 and av offset 1, diff is 1 and slot 0 reads av.get0(1). av
     * must cover the same index span, because get0 is unchecked. Objects in a degree-1 array and
     * every element of a deeper array go through the createInternal hooks, so subclasses can build
     * their own cells.
     */
    protected BSValue.Array init(BSValue.Array av) {
      // initialize the array using another array
      int count = this.end_index();
      int self_offset = this.begin_index();
      int av_offset = av == null ? 0 : av.begin_index();
      int diff = av_offset - self_offset;
      for (int i = self_offset; i < count; i++)
        { 
          // A null av yields null items; in the deeper branch that reaches createInternalArray(i,
          // null), which the tensor subclass turns into a fresh empty sub-array.
          BSValue.Value item = av == null ? null : av.get0(i + diff);
          if (this.degree() == 1)
            {
              if ( item instanceof BSValue.OBJECT)
                { this.init0(i,this.createInternalObject(i, (BSValue.OBJECT)item)); }
              else
                { this.init0 (i,item); }
            }
          else
            { this.init0 (i,this.createInternalArray(i,(BSValue.Array)item)); }
        }
      // Returning this lets constructors chain, as in new InternalTensorValue(...).init(av).
      return this;
    }

    /**
     * Stores at an external index with no range check and no copying.
     */
    protected abstract void init0 ( int idx, BSValue.Value item );
    /**
     * Reads at an external index with no range check; init uses it on the source array.
     */
    public abstract BSValue.Value get0 ( int idx );

    /**
     * Default hook: the slot gets its own copy of the nested array, and null stays null; tensor
     * classes override it to make coordinate-aware cells.
     */
    protected BSValue.Array createInternalArray(int idx, BSValue.Array av)
    { return av == null ? null : (BSValue.Array) av.copy(); }

    protected BSValue.OBJECT createInternalObject(int idx, BSValue.OBJECT tv)
    {return tv ==null?null:(BSValue.OBJECT)tv.copy();}

    /**
     * Renders the elements in index order as "{a, b, c}" using Value_Core.toString, or "{}" when
     * empty.
     */
    public String toString() {
      StringBuffer ret = new StringBuffer("{");
      for (Iterator iter = this.iterator(); iter.hasNext(); ) {
        ret.append(Value_Core.toString((BSValue.Value)iter.next()));
        if (iter.hasNext()) ret.append(", ");
      }
      ret.append("}");
      return ret.toString();
    }

    public Iterator iterator()
    { return new ArrayIterator(); }

    /**
     * The cursor counts from 0 and next adds the offset, so iteration visits
     * offset..offset+count-1 in order; hasNext rereads count each time, so elements appended
     * during iteration are also visited.
     */
    private class ArrayIterator implements Iterator
    {
      private int cursor = 0; // index of next element to return

      public boolean hasNext()
        { try { return cursor < count(); } catch (NoSuchElementException e) {throw e;} }

      /**
       * Uses the checked get; its EvalException is turned into NoSuchElementException to fit the
       * Iterator contract.
       */
      public Object next()
      {
        try
          { return get(offset + cursor++); }
        catch (BSValue.EvalException e)
          { throw new NoSuchElementException(); }
      }

      /**
       * Elements can only be removed through the arrays' own methods, not through the iterator.
       */
      public void remove()
        { throw new UnsupportedOperationException(); }
    }
  }

  /**
   * Fixed-length array over a Java array whose length is set at construction; dim and count both
   * report that length.
   */
  public static class ArrayValue extends AbstractArrayValue {

    /**
     * Storage: position = external index minus offset.
     */
    private BSValue.Value vs[];

    protected ArrayValue(int count, int offset) {
      super(offset);
      this.vs = new BSValue.Value[count];
    }

    public ArrayValue(int count) {this(count,0);}

    /**
     * Copies element references only, so nested arrays and objects are shared between the source
     * and the new array.
     */
    public ArrayValue(ArrayValue av) {
      super(av);
      this.vs = new BSValue.Value[av.vs.length];
      for (int i = 0; i < vs.length; i++) this.vs[i] = av.vs[i];
    }

    public BSValue.Value copy() {return new ArrayValue(this);}

    /**
     * Overwrites every slot with the references held by v, which must be an ArrayValue of the same
     * length or a ValueError is thrown; this array keeps its own offset.
     */
    public void restore(BSValue.Value v) throws BSValue.EvalException {
      ArrayValue av = (ArrayValue) v;
      try {
        if (this.vs.length != av.vs.length)
          { throw new BSValue.ValueError("BizPulse_ERR_149",
                                         "ArrayValue restore. invalid array length: {0}, {1}",
                                         new Integer(this.vs.length), new Integer(av.vs.length)); }
        for (int i = 0; i < vs.length; i++)
          { this.vs[i] = av.vs[i]; }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    /**
     * Assigns element by element through set, so each write marks modification and nested values
     * are copied into the existing cells. Lengths must match, but offsets may differ: with this
     * offset 0, av offset 1 and count 3, slot 0 gets av.get(1) and slot 2 gets av.get(3).
     */
    public void copy(BSValue.ValueMgr mgr, BSValue.Array av) throws BSValue.EvalException {
      // the lengths must match, but the offsets may differ, so the copy
      // carries the offset difference into account
      int av_count = av.count();
      try
        { if (av_count != this.count())
          {
            throw new BSValue.ValueError("BizPulse_ERR_150",
                                         "ArrayValue copy. invalid array length: {0}, {1}",
                                         new Integer(this.count()), new Integer(av.count())); }
      }
      catch (BSValue.EvalException e)
      { throw e; }

      // Holds the exclusive end index used as the loop bound.
      int count = this.end_index();;
      int self_offset = this.begin_index();
      int av_offset = av.begin_index();
      int diff = av_offset - self_offset;
      for (int i = self_offset; i <count; i++) { this.set(mgr, i, av.get(i + diff)); }
    }

    // Array interface
    public int dim() {return this.vs.length;}
    public int count() {return this.vs.length;}

    /**
     * Checked read: with offset 1 and count 3, get(3) returns vs[2] and get(4) throws.
     */
    public BSValue.Value get(int idx) throws BSValue.EvalException {
      this.check_index_range(idx);
      return this.vs[idx - this.offset()];
    }

    public BSValue.Value get0(int idx) {
      return this.vs[idx - this.offset()];
    }

    /**
     * Checked store of the item as given, with no copying and no modification mark.
     */
    public void init(int idx, BSValue.Value item) throws BSValue.EvalException {
      this.check_index_range(idx);
      this.vs[idx - this.offset()] = item;
    }

    protected void init0(int idx, BSValue.Value item) {
      this.vs[idx - this.offset()] = item;
    }

    /**
     * Store with copying but without a modification mark; see internal_init_set.
     */
    public void init_set(int idx, BSValue.Value item) throws BSValue.EvalException {
      this.internal_init_set(idx, item); }

    public void set(BSValue.ValueMgr mgr, int idx, BSValue.Value item) throws BSValue.EvalException {
      this.internal_set(mgr, idx, item);
    }

    /**
     * Fills only an empty slot: a non-null current item raises a ValueError, and a null item
     * leaves the slot empty. Arrays and objects pass through the createInternal hooks so the slot
     * gets its own cell. initAll relies on this to place defaults.
     */
    protected void internal_init(int idx, BSValue.Value item) throws BSValue.EvalException 
    {
      this.check_index_range(idx);
      BSValue.Value cur_item = this.vs[idx - this.offset()];
      try {
        if (cur_item != null)
          { throw new BSValue.ValueError("BizPulse_ERR_151", "internal_init: idx: {0}, old: {1}, new: {2}",
                                         new Integer(idx), cur_item, item); }

        if (item == null) return;

        if (item instanceof BSValue.Array)
          { this.vs[idx - this.offset()] = this.createInternalArray(idx, (BSValue.Array)item); }
        else if (item instanceof BSValue.OBJECT)
          { this.vs[idx - this.offset()] = this.createInternalObject(idx, (BSValue.OBJECT)item); }
        else
          { this.vs[idx - this.offset()] = item; }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }
    
    /**
     * Like internal_init, but it overwrites whatever the slot holds, and a null item clears it.
     */
    protected void internal_init_set(int idx, BSValue.Value item) throws BSValue.EvalException 
    {
      try {
        this.check_index_range(idx);
        if (item == null) {this.vs[idx - this.offset()] = item; return;}
        if (item instanceof BSValue.Array)
          { this.vs[idx - this.offset()] = this.createInternalArray(idx, (BSValue.Array)item); }
        else if (item instanceof BSValue.OBJECT)
          { this.vs[idx - this.offset()] = this.createInternalObject(idx, (BSValue.OBJECT)item); }
        else
          { this.vs[idx - this.offset()] = item; }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    /**
     * The assignment behind set. A null item clears a scalar slot, does nothing on an empty slot,
     * and raises a ValueError over an array. A non-null array or object fills an empty slot with a
     * new internal cell. If the slot is occupied, the contents are copied into the existing cell
     * with its own copy(mgr, ...), so the cell keeps its identity and coordinates. Any other value
     * replaces the slot.
     */
    protected void internal_set(BSValue.ValueMgr mgr, int idx, BSValue.Value item)
      throws BSValue.EvalException {
      this.check_index_range(idx);
      BSValue.Value cur_item = this.vs[idx - this.offset()];
      try {
        if (item == null) {
          try {
            // Nothing changes, so the value is not marked modified.
            if (cur_item == null) {return;}
            else if (cur_item instanceof BSValue.Array)
              {throw new BSValue.ValueError("BizPulse_ERR_152", "cannot assign nil for array");}
            else
              { this.set_modified(mgr,true); this.vs[idx - this.offset()] = null; }
          }
          catch (BSValue.EvalException e)
          {throw e;}
        }
        else
        {
          if (item instanceof BSValue.Array) {
          BSValue.Array av = (BSValue.Array) item;
          // Only a new cell is marked here; when copying into an existing cell, marking is left to
          // that cell's copy method, which also applies its own length rules.
          if (cur_item == null) {
            this.set_modified(mgr, true);
            this.vs[idx - this.offset()] = this.createInternalArray(idx, av);
          }
          else
            ((BSValue.Array) cur_item).copy(mgr, av);
         }
          else if (item instanceof BSValue.OBJECT) {
            BSValue.OBJECT tv = (BSValue.OBJECT) item;
            if (cur_item == null) {
              this.set_modified(mgr, true);
              this.vs[idx - this.offset()] = this.createInternalObject(idx, tv);
            }
            else
              ((BSValue.OBJECT) cur_item).copy(mgr, tv);
          }
          else
            { this.set_modified(mgr,true); this.vs[idx - this.offset()] = item; }
        }
      }
      catch (BSValue.EvalException e)
        {throw e;}
    }
  }

  /**
   * Vector-backed array. A negative count makes it dynamic: it starts empty and can grow by add
   * and init_add and shrink by remove. A non-negative count pre-fills that many null slots, and
   * add and remove then throw.
   */
  public static class DynamicArrayValue extends AbstractArrayValue
                                        implements BSValue.DynamicArray {

    /**
     * Set once in the constructor from the sign of count and only read afterwards.
     */
    protected boolean is_dynamic;
    private Vector vs;

    protected DynamicArrayValue(int count, int offset) {
      super(offset);
      // e.g. count -1 gives an empty dynamic array; count 3 gives three null slots of fixed
      // length.
      this.is_dynamic = count < 0 ? true : false;
      if (this.is_dynamic)
        this.vs = new Vector();
      else {
        this.vs = new Vector();
        for (int i = 0; i < count; i++) this.vs.add(null);
      }
    }

    public DynamicArrayValue(int count) { this(count,0); }

    /**
     * Vector.clone copies the list but not its elements, so both arrays share the element values.
     */
    protected DynamicArrayValue(DynamicArrayValue av) {
      super(av);
      this.is_dynamic = av.is_dynamic;
      this.vs = (Vector)av.vs.clone();
    }

    public BSValue.Value copy() { return new DynamicArrayValue(this); }

    /**
     * Replaces the contents with v's element references, so the element count becomes that of v;
     * is_dynamic and the offset stay as they are.
     */
    public void restore(BSValue.Value v) throws BSValue.EvalException {
      DynamicArrayValue av = (DynamicArrayValue) v;
      int count = av.vs.size();
      this.vs.clear();
      for (int i = 0; i < count; i++)
        this.vs.add(av.vs.elementAt(i));
    }

    /**
     * A fixed array requires equal lengths. A dynamic array first grows to av's length with
     * add(mgr), then assigns each element through set. Trailing elements beyond av's length are
     * kept. For example, with count 2 and av count 5, there are three add calls and then five set
     * calls over offset..offset+4. add is virtual, so in DynamicTensorValue the new slots first
     * get default cells, and set then copies into them.
     */
    public void copy(BSValue.ValueMgr mgr, BSValue.Array av) throws BSValue.EvalException {
      try {
        int count = this.count();
        int av_count = av.count();
        if (!this.is_dynamic && count != av_count) {
          { throw new BSValue.ValueError("BizPulse_ERR_153",
                                         "DynamicArrayValue copy, wrong length count: {0}, av_count: {1}",
                                         new Integer(count), new Integer(av_count)); }
        }
        else {
          if (count < av_count) {
            for (int i = 0, last = av_count - count; i < last; i++)
              this.add(mgr);
          }
          // The loop bound covers only av's elements.
          int end_index = this.begin_index() + av_count;
          int self_offset = this.begin_index();
          int av_offset = av.begin_index();
          int diff = av_offset - self_offset;
          for (int i = self_offset; i < end_index; i++)
            this.set(mgr, i, av.get(i + diff));
        }
      }
      catch (BSValue.EvalException e) {throw e;}
    }
    
    //Array Interface
    public int dim() { return -1; }

    /**
     * Current vector size, so it grows with add and shrinks with remove.
     */
    public int count() { return this.vs.size(); }

    public BSValue.Value get(int idx) throws BSValue.EvalException  {
      this.check_index_range(idx);
      return (BSValue.Value) this.vs.elementAt(idx - this.offset());
    }

    public BSValue.Value get0(int idx)
    { return (BSValue.Value) this.vs.elementAt(idx - this.offset()); }

    /**
     * Checked store of the item as given, without copying or a modification mark.
     */
    public void init(int idx, BSValue.Value item) throws BSValue.EvalException {
      this.check_index_range(idx);
      this.vs.setElementAt(item, idx - this.offset());
    }

    protected void init0(int idx,BSValue.Value item)
    { this.vs.setElementAt(item,idx - this.offset()); }

    public void init_set(int idx, BSValue.Value item) throws BSValue.EvalException {
      this.internal_init_set(idx, item);
    }

    public void set(BSValue.ValueMgr mgr, int idx, BSValue.Value item) throws BSValue.EvalException {
      this.internal_set(mgr, idx, item);
    }

    /**
     * Same rules as ArrayValue.internal_init: only an empty slot may be filled, and arrays and
     * objects go through the createInternal hooks.
     */
    protected void internal_init(int idx, BSValue.Value item) throws BSValue.EvalException 
    {
      this.check_index_range(idx);
      BSValue.Value cur_item = (BSValue.Value) this.vs.elementAt(idx - this.offset());
      try {
        if (cur_item != null)
          { throw new BSValue.ValueError("BizPulse_ERR_154", "internal_init: idx: {0}, old: {1}, new: {2}",
                                         new Integer(idx), cur_item, item); }

        if (item == null) return;

        if (item instanceof BSValue.Array)
          { this.vs.setElementAt(this.createInternalArray(idx, (BSValue.Array)item),idx - this.offset()); }
        else if (item instanceof BSValue.OBJECT)
          { this.vs.setElementAt(this.createInternalObject(idx, (BSValue.OBJECT)item), idx - this.offset()); }
        else
          { this.vs.setElementAt(item, idx - this.offset()); }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }
    
    /**
     * Same as ArrayValue.internal_init_set: it overwrites the slot with an internal copy, and null
     * clears the slot.
     */
    protected void internal_init_set(int idx, BSValue.Value item) throws BSValue.EvalException 
    {
      try {
        this.check_index_range(idx);
        if (item == null) {this.vs.setElementAt(item, idx - this.offset()); return;}
        if (item instanceof BSValue.Array)
          { this.vs.setElementAt(this.createInternalArray(idx, (BSValue.Array)item),idx - this.offset()); }
        else if (item instanceof BSValue.OBJECT)
          { this.vs.setElementAt(this.createInternalObject(idx, (BSValue.OBJECT)item), idx - this.offset()); }
        else
          { this.vs.setElementAt(item, idx - this.offset()); }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    /**
     * Same as ArrayValue.internal_set: null is refused over an array, and an occupied array or
     * object slot is copied into rather than replaced.
     */
    protected void internal_set(BSValue.ValueMgr mgr, int idx, BSValue.Value item)
      throws BSValue.EvalException 
    {
      this.check_index_range(idx);
      BSValue.Value cur_item = (BSValue.Value) this.vs.elementAt(idx - this.offset());
      try {
        if (item == null) {
          try {
            if (cur_item == null) {return;}
            else if (cur_item instanceof BSValue.Array)
              {throw new BSValue.ValueError("BizPulse_ERR_155", "cannot assign nil for array");}
            else
              { this.set_modified(mgr,true); this.vs.setElementAt(null, idx - this.offset()); }
          }
          catch (BSValue.EvalException e)
          {throw e;}
        }
        else
        {
          if (item instanceof BSValue.Array) {
          BSValue.Array av = (BSValue.Array) item;
          if (cur_item == null) {
            this.set_modified(mgr, true);
            this.vs.setElementAt(this.createInternalArray(idx, av), idx - this.offset());
          }
          else
            ((BSValue.Array) cur_item).copy(mgr, av);
         }
          else if (item instanceof BSValue.OBJECT) {
            BSValue.OBJECT tv = (BSValue.OBJECT) item;
            if (cur_item == null) {
              this.set_modified(mgr, true);
              this.vs.setElementAt(this.createInternalObject(idx, tv), idx - this.offset());
            }
            else
              ((BSValue.OBJECT) cur_item).copy(mgr, tv);
          }
         
          else
            { this.set_modified(mgr,true); this.vs.setElementAt(item, idx - this.offset()); }
        }
      }
      catch (BSValue.EvalException e)
        {throw e;}
    }

    /**
     * Only a dynamic array may grow. The item is appended as given, not copied, the array is
     * marked modified, and the new element's external index is returned: with offset 1, a size of
     * 3 after the append gives 3.
     */
    private int add0(BSValue.ValueMgr mgr, BSValue.Value item) throws BSValue.EvalException {
      try {
        if (!this.is_dynamic)
          { throw new BSValue.ValueError("BizPulse_ERR_156", "add cannot be applied for not dynamic array"); }
        else {
          this.set_modified(mgr,true);
          this.vs.add(item); return this.vs.size()-1+this.offset();
        }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    public int add(BSValue.ValueMgr mgr, BSValue.Value item) throws BSValue.EvalException {return this.add0(mgr, item);}
    /**
     * Appends an empty slot; DynamicTensorValue overrides this to fill the slot with a default
     * cell.
     */
    public int add(BSValue.ValueMgr mgr) throws BSValue.EvalException {return this.add0(mgr, null);}
    /**
     * Like add(mgr), but without marking modification; used while building initial contents.
     */
    public int init_add() throws BSValue.EvalException 
    {
      try {
        if (!this.is_dynamic)
          { throw new BSValue.ValueError("BizPulse_ERR_157", "add ( ) cannot be applied for not dynamic array"); }
        else
        { this.vs.add(null); return this.vs.size()-1+this.offset();}
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    /**
     * Only a dynamic array may shrink. Later elements shift down one index. There is no range
     * check here, so a bad index surfaces as Vector's ArrayIndexOutOfBoundsException.
     */
    public void remove(BSValue.ValueMgr mgr, int idx) throws BSValue.EvalException
    {
      try {
        if (!this.is_dynamic)
          { throw new BSValue.ValueError("BizPulse_ERR_158", "remove cannot be applied for not dynamic array"); }
        else
        {this.set_modified(mgr,true); this.vs.removeElementAt(idx-this.offset()); }
      }
      catch (BSValue.EvalException e)
      { throw e; }
    }
  }

  /**
   * Multi-dimensional tensor. The top dimension is this dynamic-capable array, each element is a
   * nested InternalTensorValue sized from dims, and the leaves are InternalObjectValues holding
   * objects of type ot. It also holds a table name and named trigger evaluators that every cell
   * reaches through the enclosing instance.
   */
  public static class DynamicTensorValue extends DynamicArrayValue
                                         implements BSValue.DynamicTensor
  {
    /**
     * Name reported by table_name().
     */
    protected QualifiedName table_name;
    /**
     * Object type used to build default leaf values.
     */
    protected Type_Core.ObjectType ot;

    /**
     * Length per dimension, and degree is dims.length. dims[0] is -1 when the top level is
     * dynamic; later entries fix sub-array lengths, so {-1, 4} gives growable rows of 4 cells.
     */
    protected int dims[];

    /**
     * trigger_names and trigger_evtors are parallel: a name and its evaluator sit at the same
     * position.
     */
    protected Vector trigger_names;
    protected Vector trigger_evtors;

    /**
     * Builds the top level from dims[0] (a negative value makes it dynamic), then fills it from av
     * via init. When av is null, init has already created empty nested sub-arrays, so initAll can
     * descend and set each leaf to a default object.
     */
    protected DynamicTensorValue(QualifiedName table_name, Type_Core.ObjectType ot,
                              int dims[], int offset,  BSValue.Array av)
      throws BSValue.EvalException
    {
      this(table_name,ot,dims,offset,false);
      this.init(av);
      if (av==null) this.initAll();
    }

    /**
     * With pre_allocated the top level is always dynamic and dims[0] is replaced by -1; otherwise
     * dims[0] gives the fixed top length.
     */
    protected DynamicTensorValue(QualifiedName table_name, Type_Core.ObjectType ot,
                              int dims[], int offset,  boolean pre_allocated)
    {
      super((pre_allocated?-1:dims[0]),offset);
      this.table_name = table_name;
      this.ot = ot;
      this.dims = pre_allocated ? DynamicTensorValue.migrate_dims(dims) : dims;
      this.trigger_names = new Vector();
      this.trigger_evtors = new Vector();
    }

    /**
     * Returns a copy with the first entry set to -1 and the rest unchanged, e.g. {3, 4} becomes
     * {-1, 4}; if the first entry is already negative, the same array is returned.
     */
    private static int[] migrate_dims(int ds[]) {
      if (ds[0]<0||ds.length<0)
        return ds;
      else {
        int result[] = new int[ds.length];
        result[0]=-1;
        for (int i=1;i<ds.length;i++) result[i]=ds[i];
        return result;
      }
    }

    public DynamicTensorValue(QualifiedName table_name, Type_Core.ObjectType ot, int dims[], BSValue.Array av)
      throws BSValue.EvalException
      {this(table_name, ot, dims, 0, av);}
      
    /**
     * Shares dims and, through the superclass, the top-level cells. The trigger vectors are
     * cloned, so the copy can add or remove triggers without affecting the source, though the
     * evaluator objects are shared.
     */
    public DynamicTensorValue(DynamicTensorValue av) {
      super(av);
      this.table_name = av.table_name;
      this.ot = av.ot;
      this.dims = av.dims;
      this.trigger_names = (Vector)av.trigger_names.clone();
      this.trigger_evtors = (Vector)av.trigger_evtors.clone();
    }

    public BSValue.Value copy() {return new DynamicTensorValue(this);}
    /**
     * Takes v's elements and fields as references; the trigger vectors are not cloned, so this
     * tensor and v share them afterwards.
     */
    public void restore(BSValue.Value v) throws BSValue.EvalException  {
      super.restore(v);
      DynamicTensorValue tv = (DynamicTensorValue) v;
      this.table_name = tv.table_name;
      this.ot = tv.ot;
      this.dims = tv.dims;
      this.trigger_names = tv.trigger_names;
      this.trigger_evtors = tv.trigger_evtors;
    }

    /**
     * Creates a sub-array with coordinate {idx} and fills it from av, copying its elements into
     * cells with extended coordinates; for a null av it recursively builds empty sub-arrays down
     * to the leaves.
     */
    protected BSValue.Array createInternalArray(int idx, BSValue.Array av)
    {
      return
      (new InternalTensorValue(new int[] {idx})).init(av);  
    }
        
    /**
     * Wraps a copy of tv, made through the ObjectValue copy constructor, in a leaf with coordinate
     * {idx}.
     */
    protected BSValue.OBJECT createInternalObject(int idx, BSValue.OBJECT tv)
    {
      return tv==null?null:new InternalObjectValue(new int[] {idx},tv);
    }

    /**
     * Each call returns a new object of type ot with the type's default values, so callers never
     * share a default instance.
     */
    private Value_Core.ObjectValue createDefaultValue()
    {
      Value_Core.ObjectValue item = new Value_Core.ObjectValue(this.ot);
      item.setDefaultValue(this.ot);
      return item;
    }

    // override tensor operations
    public int add(BSValue.ValueMgr mgr) throws BSValue.EvalException  {
      // Appends a null slot through the superclass (dynamic only) and fills it with a default
      // cell: a leaf object for degree 1, otherwise an empty sub-array whose leaves initAll sets
      // to defaults. Returns the new external index.
      int idx = super.add(mgr);
      Value_Core.ObjectValue tv = this.createDefaultValue();
      try {
        if (this.degree() == 1)
          { this.init(idx, this. createInternalObject(idx,tv)); }
        else
        {   this.init(idx,this.createInternalArray(idx, null));
            if (this.degree() == 1) this.set(mgr,idx,tv);
            else ((BSValue.Tensor)this.get(idx)).initAll(tv);
        }
      }
      catch (BSValue.EvalException e) {throw e;}
      return idx;
    }

    public int init_add() throws BSValue.EvalException 
    {
      // Same as add(mgr), but the slot is appended without marking the tensor modified.
      int idx = super.init_add();
      Value_Core.ObjectValue tv = this.createDefaultValue();
      try {
        if (this.degree() == 1)
          { this.init(idx, this. createInternalObject(idx,tv)); }
        else {
          this.init(idx,this.createInternalArray(idx, null));
          if (this.degree() == 1) this.init_set(idx,tv);
          else ((BSValue.Tensor)this.get(idx)).initAll(tv);
        }
      }
      catch (BSValue.EvalException e) {throw e;}
      return idx;
    }

    /**
     * Fills every leaf with a fresh default object of type ot.
     */
    public void initAll() throws BSValue.EvalException
    {this.initAll(this.createDefaultValue());}
    /**
     * For degree 1, each slot goes through internal_init, which wraps defValue in a separate
     * InternalObjectValue per slot; any occupied slot raises a ValueError. For higher degrees it
     * recurses into each existing sub-array.
     */
    public void initAll(BSValue.Value defValue) throws BSValue.EvalException{
      int low = this.offset();
      int count = this.count()+low;
      boolean is_leaf = false;
      try {
        is_leaf = this.degree()==1;
        for (int i = low; i<count; i++) {
          if (is_leaf) {
            this.internal_init(i,defValue);
          }
          else
            {
            ((BSValue.Tensor) this.get(i)).initAll(defValue);
          }
        }
      }
      catch (BSValue.EvalException e) {throw e;}
    }
      
    /**
     * Every tensor reports its kind as "array".
     */
    public String getKind() throws BSValue.EvalException {return "array";}
    public QualifiedName table_name() { return table_name; }
    public int degree() { return dims.length; }

    /**
     * idx is a dimension number counted from the offset, e.g. offset 0 and dims {-1, 4} give
     * dim(1) = 4, and dim(0) returns the -1 of a dynamic top level.
     */
    public int dim(int idx) throws BSValue.EvalException {
      this.check_degree_range(idx); return dims[idx-this.offset()]; }
    /**
     * The first dimension reports the actual current size and the others come from dims: with
     * offset 1, dims {-1, 4} and 7 rows, count(1) is 7 and count(2) is 4.
     */
    public int count(int idx) throws BSValue.EvalException {
      try {this.check_degree_range(idx);}
      catch (BSValue.EvalException e) {throw e;}
      if (idx == this.offset())
        return this.count();
      else
        return this.dims[idx-this.offset()];
    }

    /**
     * Each coordinate descends one level through that level's checked get, so {2, 3} reads
     * get(2).get(3); fewer coordinates than the degree return a sub-array.
     */
    public BSValue.Value get(int idx[]) throws BSValue.EvalException
    {return DynamicTensorValue.get_coord(this,idx);}

    public void init(int idx[], BSValue.Value item) throws BSValue.EvalException
    {DynamicTensorValue.init_coord(this,idx,item);}
    
    public void init_set(int idx[], BSValue.Value item) throws BSValue.EvalException
    {DynamicTensorValue.init_set_coord(this,idx,item);}

    public void set(BSValue.ValueMgr mgr, int idx[], BSValue.Value item) throws BSValue.EvalException
    {DynamicTensorValue.set_coord(mgr,this,idx,item);}

    /**
     * Trigger registry; cells delegate their trigger methods here.
     */
    public int trigger_size() throws BSValue.EvalException {return this.trigger_names.size();}
    public Iterator alarm_name_iterator() throws BSValue.EvalException {
      return this.trigger_names.iterator();
    }
    public Iterator trigger_iterator() throws BSValue.EvalException {
      return this.trigger_evtors.iterator();
    }

    /**
     * Returns the evaluator for the first matching name, or null.
     */
    public BSValue.Evaluator getTrigger(String name) throws BSValue.EvalException{
      int n = this.trigger_names.indexOf(name);
      return n<0?null: (BSValue.Evaluator) this.trigger_evtors.elementAt(n);
    }

    /**
     * Replaces any entry with the same name and appends the new one at the end, returning the
     * replaced evaluator or null; it always marks the tensor modified.
     */
    public BSValue.Evaluator setTrigger(BSValue.ValueMgr mgr,String name, BSValue.Evaluator eval) throws BSValue.EvalException  {
      this.set_modified(mgr,true);
      BSValue.Evaluator under_entry = this.removeTrigger(mgr,name);
      this.trigger_names.add(name);
      this.trigger_evtors.add(eval);
      return under_entry;
    }

    /**
     * Marks the tensor modified even when the name is absent, in which case it returns null.
     */
    public BSValue.Evaluator removeTrigger(BSValue.ValueMgr mgr,String name) throws BSValue.EvalException {
      this.set_modified(mgr,true);
      int n = this.trigger_names.indexOf(name);
      if (n<0) return null;
      this.trigger_names.remove(n); return (BSValue.Evaluator) this.trigger_evtors.remove(n);
    }
      
    public void removeTrigger(BSValue.ValueMgr mgr) throws BSValue.EvalException{
      this.set_modified(mgr,true);
      this.trigger_names.clear(); this.trigger_evtors.clear();
    }

    /**
     * A dimension number must lie in offset..offset+degree-1, e.g. 0..1 for a 2-dimensional tensor
     * with offset 0.
     */
    private void check_degree_range(int degree) throws BSValue.EvalException {
      int limit = this.degree()+this.offset();
      try {
        if (degree < this.offset() || degree >= limit)
          { throw new BSValue.ValueError("BizPulse_ERR_159",
                                         "out of range: degree: {0}, range: [{1}..{2} )",
                                         new Integer(degree), new Integer(this.offset()), new Integer(limit)); }
      }
      catch (BSValue.EvalException e)
        { throw e; }
    }

    /**
     * Applies each index to the current value viewed as an array, descending one level per index.
     */
    protected static BSValue.Value get_coord(BSValue.Value value, int idxs[]) throws BSValue.EvalException{
      for (int i =0; i<idxs.length;i++)
        value = ((BSValue.Array) value).get(idxs[i]);
      return value;
    }

    /**
     * Needs at least one index: it walks all but the last index with checked gets, then stores at
     * the last one with init, which does no copying.
     */
    protected static void init_coord(BSValue.Array value, int idxs[],BSValue.Value item) throws BSValue.EvalException{
      for (int i =0; i<(idxs.length-1);i++)
        value = (BSValue.Array) value.get(idxs[i]);
      value.init(idxs[idxs.length-1],item);
    }

    protected static void init_set_coord(BSValue.Array value, int idxs[],BSValue.Value item) throws BSValue.EvalException{
      for (int i =0; i<(idxs.length-1);i++)
        value = (BSValue.Array) value.get(idxs[i]);
      value.init_set(idxs[idxs.length-1],item);
    }

    /**
     * Same walk as init_coord, but the final store uses set, so modification marking and copying
     * happen only at the target level.
     */
    protected static void set_coord(BSValue.ValueMgr mgr, BSValue.Array value, int idxs[],BSValue.Value item) throws BSValue.EvalException{
      for (int i =0; i<(idxs.length-1);i++)
        value = (BSValue.Array) value.get(idxs[i]); value.set(mgr, idxs[idxs.length-1],item);
    }

    /**
     * Returns a new array with idx appended, e.g. {1, 2} and 5 give {1, 2, 5}, leaving the
     * parent's coordinate untouched.
     */
    protected static int[] add_coord(int idxs[], int idx) {
      int new_coord[] = new int[idxs.length+1];
      for (int i=0;i<idxs.length;i++) new_coord[i]=idxs[i];
      new_coord[idxs.length]=idx; return new_coord;
    }

    /**
     * Element-wise copy of a coordinate.
     */
    protected static int[] copy_coord(int idxs[]) {
      int temp[]= new int[idxs.length];
      for (int i=0; i<idxs.length; i++) {temp[i]=idxs[i];}
      return temp;
    }
    
    /**
     * Two coordinates are equal only when they have the same length and the same entries in order.
     */
    protected static boolean equal_coord(int coord1[],int coord2[]) {      
      if (coord1.length != coord2.length ) return false;       
      for (int i=0; i<coord1.length;i++)
      { if (coord1[i] != coord2[i]) {return false;} }
      return true;
    }

    // inner class definition for the tensors created
    protected class InternalTensorValue extends ArrayValue
                           implements BSValue.InternalTensor {

      /**
       * Indices of this sub-array along each level above it in the enclosing tensor, so its length
       * is the nesting depth, e.g. {2} for row 2 of a 2-dimensional tensor.
       */
      protected int i_coord[];
      /**
       * Offset plus depth: for a top tensor with offset 1, a sub-array at depth 1 gives 2.
       */
      protected int base_degree() {return this.i_coord.length+offset;}

      /**
       * Length comes from dims at this depth and the offset from the enclosing tensor, e.g. dims
       * {-1, 4} and coordinate {2} give 4 fixed slots.
       */
      public InternalTensorValue(int i_coord[])
      { super(dims[i_coord.length],DynamicTensorValue.this.offset); this.i_coord=i_coord;}

      public InternalTensorValue(InternalTensorValue arrayElement)
      { super(arrayElement); this.i_coord=arrayElement.i_coord;}
       
      public BSValue.Value copy() {return new InternalTensorValue(this);}
      public void restore(BSValue.Value v) throws BSValue.EvalException {
        InternalTensorValue temp = (InternalTensorValue) v;
        super.restore(temp); this.i_coord=temp.i_coord;
      }

      /**
       * Nested sub-arrays extend this coordinate with idx, so a cell at row 2, column 3 gets {2,
       * 3}.
       */
      protected BSValue.Array createInternalArray(int idx, BSValue.Array av)
      {return
      (new InternalTensorValue(DynamicTensorValue.add_coord(i_coord,idx))).init(av); }

      protected BSValue.OBJECT createInternalObject(int idx, BSValue.OBJECT tv)
      { return tv==null?null:new InternalObjectValue(DynamicTensorValue.add_coord(i_coord,idx),tv);}

      /**
       * Remaining dimensions below this level: with 3 dims and coordinate {1}, the degree is 2.
       */
      public int degree() {return dims.length-i_coord.length;}

      /**
       * Maps a local dimension number onto dims past this depth: with offset 0 and coordinate {1},
       * dim(0) returns dims[1].
       */
      public int dim(int idx) throws BSValue.EvalException {
        this.check_sub_degree_range(idx);
        return dims[idx-offset+i_coord.length];
      }

      /**
       * Sub-array lengths are fixed, so count matches dim.
       */
      public int count(int idx) throws BSValue.EvalException {
        this.check_sub_degree_range(idx);
        return dims[idx-offset+i_coord.length];
      }

      private void check_sub_degree_range(int degree) throws BSValue.EvalException {
        int limit = this.degree()+offset;
        if (degree < offset || degree >= limit)
          { throw new BSValue.ValueError("BizPulse_ERR_159",
                                         "out of range: degree: {0}, range: [{1}..{2} )",
                                         new Integer(degree), new Integer(offset), new Integer(limit)); }
      }

      public BSValue.Value get(int idx[]) throws BSValue.EvalException
      {return DynamicTensorValue.get_coord(this,idx);}

      public void init(int idx[], BSValue.Value item) throws BSValue.EvalException
      {DynamicTensorValue.init_coord(this,idx,item);}

      public void set(BSValue.ValueMgr mgr, int idx[], BSValue.Value item) throws BSValue.EvalException
      {DynamicTensorValue.set_coord(mgr,this,idx,item);}

      public void init_set(int idx[], BSValue.Value item) throws BSValue.EvalException
      {DynamicTensorValue.init_set_coord(this,idx,item);}

      /**
       * Same as the tensor's initAll, but it uses ArrayValue's internal_init, so leaf slots must
       * be empty, and descends through the checked get.
       */
      public void initAll(BSValue.Value defValue) throws BSValue.EvalException{
        int low = offset();
        int count = count()+low;
        boolean is_leaf = false;
        try {
          is_leaf = this.degree()==1;
          for (int i = low; i<count; i++) {
            if (is_leaf) {
             super.internal_init(i,defValue);
            }
            else
              {
                ((BSValue.Tensor)super.get(i)).initAll(defValue);
              }
          }
        }
        catch (BSValue.EvalException e) {throw e;}
      }
            
      /**
       * Returns this sub-array's own coordinate array, not a copy.
       */
      public int[] location() {return this.i_coord;}

      /**
       * Trigger calls go to the enclosing tensor, so a trigger set through any cell applies to all
       * cells of that tensor.
       */
      public int trigger_size() throws BSValue.EvalException {
        return DynamicTensorValue.this.trigger_size();
      }
      public Iterator alarm_name_iterator() throws BSValue.EvalException {
        return DynamicTensorValue.this.alarm_name_iterator();
      }
      public Iterator trigger_iterator() throws BSValue.EvalException {
        return DynamicTensorValue.this.trigger_evtors.iterator();
      }
      public BSValue.Evaluator getTrigger(String name) throws BSValue.EvalException {
        return DynamicTensorValue.this.getTrigger(name);
      }
      public BSValue.Evaluator setTrigger(BSValue.ValueMgr mgr,String name, BSValue.Evaluator eval) throws BSValue.EvalException
      {return DynamicTensorValue.this.setTrigger(mgr,name,eval);}
      public BSValue.Evaluator removeTrigger(BSValue.ValueMgr mgr,String name) throws BSValue.EvalException
      {return DynamicTensorValue.this.removeTrigger(mgr,name);}
      public void removeTrigger(BSValue.ValueMgr mgr) throws BSValue.EvalException
      {DynamicTensorValue.this.removeTrigger(mgr);}
    }
      
    /**
     * Leaf object cell that knows its coordinates; writes to an attribute fire the tensor's
     * matching triggers before the value is stored.
     */
    protected class InternalObjectValue extends Value_Core.ObjectValue
                           implements BSValue.InternalObject {

      protected int i_coord[];

      /**
       * Copies value through the ObjectValue copy constructor, so value must be an ObjectValue or
       * the cast throws.
       */
      public InternalObjectValue(int i_coord[], BSValue.OBJECT value)
      {super((Value_Core.ObjectValue)value); this.i_coord=i_coord;}

      public InternalObjectValue(int i_coord[], int count)
      {super(count); this.i_coord=i_coord;}

      public InternalObjectValue(InternalObjectValue tv)
      {super(tv); i_coord=tv.i_coord;}

      public BSValue.Value copy() {return new InternalObjectValue(this);}

      public void restore(BSValue.Value v) throws BSValue.EvalException {
        InternalObjectValue tv = (InternalObjectValue) v;
        super.restore(tv); this.i_coord=tv.i_coord;
      }

      public int[] location() {return i_coord;}
        
      public int trigger_size() throws BSValue.EvalException {
        return DynamicTensorValue.this.trigger_size();
      }
      public Iterator alarm_name_iterator() throws BSValue.EvalException {
        return DynamicTensorValue.this.alarm_name_iterator();
      }
      public Iterator trigger_iterator() throws BSValue.EvalException {
        return DynamicTensorValue.this.trigger_evtors.iterator();
      }
      public BSValue.Evaluator getTrigger(String name) throws BSValue.EvalException {
        return DynamicTensorValue.this.getTrigger(name);
      }
      public BSValue.Evaluator setTrigger(BSValue.ValueMgr mgr,String name, BSValue.Evaluator eval) throws BSValue.EvalException
      {return DynamicTensorValue.this.setTrigger(mgr,name,eval);}
      public BSValue.Evaluator removeTrigger(BSValue.ValueMgr mgr,String name) throws BSValue.EvalException
      {return DynamicTensorValue.this.removeTrigger(mgr,name);}
      public void removeTrigger(BSValue.ValueMgr mgr) throws BSValue.EvalException {DynamicTensorValue.this.removeTrigger(mgr);}

      // ObjectValue Interface
      public BSValue.Value set(BSValue.ValueMgr mgr ,BSValue.Value value, int idx) throws BSValue.EvalException {
        // Checks the attribute index, then calls apply on every trigger whose index() equals idx
        // with [coordinates as a list of IntegerValues, current value, new value]. For example,
        // the cell at {2, 0} writing attribute 1 passes ({2, 0}, old, new). If a trigger throws,
        // the value is not stored.
        this.check_index_range(idx);
        Iterator iter = this.trigger_iterator();
        while( iter.hasNext()) {
          BSValue.Evaluator trigger = (BSValue.Evaluator) iter.next();
          try {
            // fire every trigger registered for this attribute index
            if (trigger.index() == idx) {
              List locations = new ArrayList();
              for (int i = 0; i<this.i_coord.length; i++)
                locations.add(new Value_Core.IntegerValue(this.i_coord[i]));
              BSValue.Value old_value =super.get(idx);
              BSValue.Value new_value = value;
              trigger.apply(new BSValue.Value[] {new Value_Collection.ListValue(locations),old_value,new_value});
            }
          } catch (BSValue.EvalException e) {throw e;}
        }
        // The store happens only after every matching trigger has run.
        return super.set(mgr,value, idx);
      }
        
      public BSValue.Value init_set(BSValue.Value value, int idx) throws BSValue.EvalException {
        // Same trigger firing as set, then the store through init_set, which takes no manager.
        this.check_index_range(idx);
        Iterator iter = this.trigger_iterator();
        while( iter.hasNext()) {
          BSValue.Evaluator trigger = (BSValue.Evaluator) iter.next();
          try {
            // fire every trigger registered for this attribute index
            if (trigger.index() == idx) {
              List locations = new ArrayList();
              for (int i = 0; i<this.i_coord.length; i++)
                locations.add(new Value_Core.IntegerValue(this.i_coord[i]));
              BSValue.Value old_value =super.get(idx);
              BSValue.Value new_value = value;
              trigger.apply(new BSValue.Value[] {new Value_Collection.ListValue(locations),old_value,new_value});
            }
          } catch (BSValue.EvalException e) {throw e;}
        }
        return super.init_set(value,idx);
      }
    }
  }
}
