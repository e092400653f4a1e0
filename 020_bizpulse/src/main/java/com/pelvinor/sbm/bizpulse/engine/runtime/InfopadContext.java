/*
 * Gives engine clients read and write access to the infopads of the loaded modules, looking each
 * one up by qualified name through the runtime context's reflection on every call. Private helpers
 * narrow the found value step by step: find unwraps a variable cell, tensor requires a tensor,
 * labeled requires a labeled tensor, cellType reads the object type of a PTensorValue's cells, and
 * slot turns a slot name into an index of that type. Reads convert slot values to plain Java
 * objects. Writes convert Java objects back into values of the slot's type and store them through
 * the runtime context's value manager.
 */
package com.pelvinor.sbm.bizpulse.engine.runtime;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.engine.intf.CoordCell;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.value.PTensorValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * Access to the infopads (and persistent arrays) of the loaded modules by qualified name, for
 * clients of the engine. Coordinates and indices are those of the infopad, counted from its
 * offset; slots count from 0.
 */
public class InfopadContext implements RE.InfopadAPI {
  /**
   * Supplies the reflection used for every lookup, the value manager passed to every write and the
   * persistent context asked for kinds.
   */
  private final RContext rctx;

  public InfopadContext(RContext rctx) { this.rctx = rctx; }

  /**
   * The infopad declared under the name in a loaded module.
   */
  public BSValue.Value find(QualifiedName qn) throws BSValue.EvalException {
    // The lookup runs again on each call, so nothing about an infopad is cached between calls.
    BSValue.Value v = rctx.reflect.get_value(qn);
    // A name bound to a variable is unwrapped so callers get the value it holds; any other value,
    // null included, passes through unchanged.
    if (v instanceof com.pelvinor.sbm.bizpulse.compiler.code.Fun.VarCell)
      v = ((com.pelvinor.sbm.bizpulse.compiler.code.Fun.VarCell) v).get_content();
    return v;
  }

  private BSValue.Tensor tensor(QualifiedName qn) throws BSValue.EvalException {
    BSValue.Value v = find(qn);
    // Anything that is not a tensor, null included, is reported as a missing infopad, so an
    // unknown name gives this same error from every public method built on tensor.
    if (!(v instanceof BSValue.Tensor)) throw new BSValue.EvalException("BizPulse_ERR_180", "no such infopad: {0}", qn);
    return (BSValue.Tensor) v;
  }

  private BSValue.LabeledTensor labeled(QualifiedName qn) throws BSValue.EvalException {
    BSValue.Tensor t = tensor(qn);
    // Titles and labels exist only on labeled tensors; a plain tensor fails here instead of
    // further down.
    if (!(t instanceof BSValue.LabeledTensor)) throw new BSValue.EvalException("BizPulse_ERR_181", "not a labeled infopad: {0}", qn);
    return (BSValue.LabeledTensor) t;
  }

  private Type_Core.ObjectType cellType(BSValue.Tensor t) throws BSValue.EvalException {
    // Only a PTensorValue carries a cell type; its leaf is cast to an object type, whose attribute
    // indices are the slot indices used throughout this class.
    if (t instanceof PTensorValue) return (Type_Core.ObjectType) ((PTensorValue) t).getCellType().leaf();
    throw new BSValue.EvalException("BizPulse_ERR_182", "infopad without cell type: {0}", t.getId());
  }

  private BSValue.OBJECT cell(BSValue.Tensor t, int[] coord) throws BSValue.EvalException {
    // The value at the coordinates is cast to an object; a value of another kind raises
    // ClassCastException, not an EvalException.
    return (BSValue.OBJECT) t.get(coord);
  }

  private int slot(QualifiedName qn, String name) throws BSValue.EvalException {
    // A negative attribute index means the cell type has no slot of that name.
    int i = cellType(tensor(qn)).getAttrIndex(name);
    if (i < 0) throw new BSValue.EvalException("BizPulse_ERR_183", "no such slot: {0} in {1}", name, qn);
    return i;
  }

  /**
   * Every mutation below passes this manager, which is the one RContext resets on commit and rolls
   * back on rollback.
   */
  private BSValue.ValueMgr vm() { return rctx.valueMgr(); }

  // ------------------------------------------------------------------
  // shape
  // ------------------------------------------------------------------

  public String getInfopadKind(QualifiedName qn) throws BSValue.EvalException {
    // A persistable value reports its own kind.
    BSValue.Value v = find(qn);
    if (v instanceof BSValue.Persistable) return ((BSValue.Persistable) v).getKind();
    // Otherwise, including when the name is not found, the persistent context is asked by name.
    return rctx.pctx.getKind(qn);
  }

  /**
   * A negative dim marks a dynamic infopad, one whose rows can be added and removed.
   */
  public boolean isInfopadDynamic(QualifiedName qn) throws BSValue.EvalException { return tensor(qn).dim() < 0; }

  public int[] getInfopadDimensions(QualifiedName qn) throws BSValue.EvalException {
    BSValue.Tensor t = tensor(qn);
    int[] d = new int[t.degree()];
    // Counts are read at i + offset because degrees are numbered from the offset; with offset 1
    // and degree 2 this reads count(1) and count(2) into d[0] and d[1].
    for (int i = 0; i < d.length; i++) d[i] = t.count(i + t.offset());
    return d;
  }

  public int getInfopadDegree(QualifiedName qn) throws BSValue.EvalException { return tensor(qn).degree(); }

  /**
   * The degree is passed through unchanged, so it is counted from the offset like the coordinates.
   */
  public int getInfopadDimension(QualifiedName qn, int degree) throws BSValue.EvalException { return tensor(qn).count(degree); }

  public int getInfopadCellSize(QualifiedName qn) throws BSValue.EvalException { return cellType(tensor(qn)).size(); }

  public int getInfopadSlotIndex(QualifiedName qn, String slot_name) throws BSValue.EvalException { return slot(qn, slot_name); }

  /**
   * 'B' boolean, 'I' int, 'D' float, 'C' char, 'Y' byte, 'S' string, 'T' date, 'O' other.
   */
  static char type_code(BSCompiler.Type t) {
    // The tests run in the order shown, so a type that passes more than one gets the first
    // matching code, and a type that passes none gets 'O'.
    t = t.leaf();
    if (t.isBooleanType()) return 'B';
    if (t.isIntType()) return 'I';
    if (t.isDoubleType()) return 'D';
    if (t.isCharType()) return 'C';
    if (t.isByteType()) return 'Y';
    if (t.isStringType()) return 'S';
    if (t.isDateType()) return 'T';
    return 'O';
  }

  public char[] getInfopadSlotTypes(QualifiedName qn) throws BSValue.EvalException {
    Type_Core.ObjectType ot = cellType(tensor(qn));
    char[] c = new char[ot.size()];
    // One code per slot, in slot-index order, so c[i] describes the value that getInfopadSlotValue
    // returns for index i.
    for (int i = 0; i < c.length; i++) c[i] = type_code(ot.getType(i));
    return c;
  }

  public char getInfopadSlotType(QualifiedName qn, int slot_index) throws BSValue.EvalException {
    Type_Core.ObjectType ot = cellType(tensor(qn));
    // Only the index form checks bounds itself; the name form gets a valid index from slot.
    if (slot_index < 0 || slot_index >= ot.size())
      throw new BSValue.EvalException("BizPulse_ERR_184", "illegal slot index: {0} in {1}", new Integer(slot_index), qn);
    return type_code(ot.getType(slot_index));
  }

  public char getInfopadSlotType(QualifiedName qn, String slot_name) throws BSValue.EvalException {
    // The name is resolved first, so an unknown name raises ERR_183 before any type is read.
    return getInfopadSlotType(qn, slot(qn, slot_name));
  }

  public String[] getInfopadSlotNames(QualifiedName qn) throws BSValue.EvalException {
    Type_Core.ObjectType ot = cellType(tensor(qn));
    String[] s = new String[ot.size()];
    // Slot names are the labels of the cell's object type, in slot-index order.
    for (int i = 0; i < s.length; i++) s[i] = ot.getLabel(i);
    return s;
  }

  public String getInfopadSlotName(QualifiedName qn, int slot_index) throws BSValue.EvalException {
    // The whole name array is built and then indexed, so an index out of range raises
    // ArrayIndexOutOfBoundsException.
    return getInfopadSlotNames(qn)[slot_index];
  }

  // ------------------------------------------------------------------
  // cells
  // ------------------------------------------------------------------

  private Object[] slots(BSValue.OBJECT c) throws BSValue.EvalException {
    // The array has one entry per slot of the cell, each converted to a plain Java object.
    Object[] o = new Object[c.size()];
    for (int i = 0; i < o.length; i++) o[i] = Value_JAPI.convertToObject(c.get(i));
    return o;
  }

  /**
   * Walks the value depth first. coord is a shared path stack: an index is pushed before
   * descending and popped after, so it always holds the path to v. An object at the end of a path
   * becomes one CoordCell; values that are neither arrays nor objects are skipped. With a 2x2
   * array starting at 0, cells come out at [0,0], [0,1], [1,0], [1,1] in that order.
   */
  private void collect(BSValue.Value v, List coord, List out) throws BSValue.EvalException {
    if (v instanceof BSValue.Array) {
      BSValue.Array a = (BSValue.Array) v;
      for (int i = a.begin_index(); i < a.end_index(); i++) {
        coord.add(new Integer(i));
        collect(a.get(i), coord, out);
        // The pop restores the path for the next sibling; without it, later coordinates would grow
        // longer with every visit.
        coord.remove(coord.size() - 1);
      }
    } else if (v instanceof BSValue.OBJECT) {
      // The path is copied into a new array, so later pushes and pops do not change coordinates
      // already handed out.
      int[] c = new int[coord.size()];
      for (int i = 0; i < c.length; i++) c[i] = ((Integer) coord.get(i)).intValue();
      out.add(new CoordCell(c, slots((BSValue.OBJECT) v)));
    }
  }

  public CoordCell[] getInfopadCoordCells(QualifiedName qn) throws BSValue.EvalException {
    // An empty prefix selects every cell of the infopad.
    return getInfopadCoordCells(qn, new int[0]);
  }

  /**
   * The cells below the given leading coordinates.
   */
  public CoordCell[] getInfopadCoordCells(QualifiedName qn, int[] wanted_coord) throws BSValue.EvalException {
    BSValue.Tensor t = tensor(qn);
    List coord = new ArrayList();
    BSValue.Value v = t;
    // Each leading coordinate descends one level and is also pushed onto coord, so the returned
    // cells carry full coordinates; for example, prefix [3] on a two-degree infopad yields cells
    // [3,j].
    for (int i = 0; i < wanted_coord.length; i++) {
      coord.add(new Integer(wanted_coord[i]));
      v = ((BSValue.Array) v).get(wanted_coord[i]);
    }
    List out = new ArrayList();
    collect(v, coord, out);
    // If the prefix already ends at a cell, that single cell is returned with the prefix as its
    // coordinates.
    return (CoordCell[]) out.toArray(new CoordCell[0]);
  }

  public Object[] getInfopadCell(QualifiedName qn, int[] coord) throws BSValue.EvalException {
    return slots(cell(tensor(qn), coord));
  }

  public Object getInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BSValue.EvalException {
    return getInfopadSlotValue(qn, coord, slot(qn, slot_name));
  }

  public Object getInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    return Value_JAPI.convertToObject(cell(tensor(qn), coord).get(slot_index));
  }

  private Number num(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    // A slot value that is not a Number, null included, raises ERR_185.
    Object o = getInfopadSlotValue(qn, coord, slot_index);
    if (!(o instanceof Number)) throw new BSValue.EvalException("BizPulse_ERR_185", "slot is not a number: {0}", o);
    return (Number) o;
  }

  public int getIntInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    // Narrowing follows Number.intValue, so a long or double slot value may be truncated; the long
    // and float forms below narrow the same way.
    return num(qn, coord, slot_index).intValue();
  }

  public int getIntInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BSValue.EvalException {
    return num(qn, coord, slot(qn, slot_name)).intValue();
  }

  public long getLongInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    return num(qn, coord, slot_index).longValue();
  }

  public long getLongInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BSValue.EvalException {
    return num(qn, coord, slot(qn, slot_name)).longValue();
  }

  public float getFloatInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    return num(qn, coord, slot_index).floatValue();
  }

  public float getFloatInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BSValue.EvalException {
    return num(qn, coord, slot(qn, slot_name)).floatValue();
  }

  public double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    return num(qn, coord, slot_index).doubleValue();
  }

  public double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BSValue.EvalException {
    return num(qn, coord, slot(qn, slot_name)).doubleValue();
  }

  public String getStringInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BSValue.EvalException {
    Object o = getInfopadSlotValue(qn, coord, slot_index);
    // A null slot stays null; any other value is turned into text with toString.
    return o == null ? null : o.toString();
  }

  public String getStringInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BSValue.EvalException {
    return getStringInfopadSlotValue(qn, coord, slot(qn, slot_name));
  }

  /**
   * The value converted to the type of the slot.
   */
  private BSValue.Value value(BSValue.Tensor t, int slot_index, Object o) throws BSValue.EvalException {
    // A null object becomes a null slot value, with no conversion.
    if (o == null) return null;
    BSCompiler.Type st = cellType(t).getType(slot_index).leaf();
    // Numbers are converted by the slot's declared type, not by their Java class: Integer 5 into a
    // double slot becomes 5.0, and Double 2.7 into an int slot becomes 2 through longValue.
    if (o instanceof Number) {
      if (st.isDoubleType()) return new Value_Core.DoubleValue(((Number) o).doubleValue());
      if (st.isIntType()) return new Value_Core.IntegerValue(((Number) o).longValue());
    }
    // Non-numbers, and numbers bound for slots that are neither double nor int, use the generic
    // conversion.
    return Value_JAPI.convertToValue(o);
  }

  private boolean set(QualifiedName qn, int[] coord, int slot_index, Object o) throws BSValue.EvalException {
    BSValue.Tensor t = tensor(qn);
    // Each call looks up the tensor and the cell again; the result is always true, and failures
    // are raised as exceptions.
    cell(t, coord).set(vm(), value(t, slot_index, o), slot_index);
    return true;
  }

  public boolean setInfopadCoordCells(QualifiedName qn, CoordCell[] coordCells) throws BSValue.EvalException {
    // Cells are written in array order, so a failure partway through leaves the earlier cells
    // already set.
    for (int i = 0; i < coordCells.length; i++) setInfopadCell(qn, coordCells[i].coord, coordCells[i].slots);
    return true;
  }

  public boolean setInfopadCell(QualifiedName qn, int[] coord, Object[] cell) throws BSValue.EvalException {
    // cell[i] goes to slot i; a shorter array leaves the remaining slots untouched.
    for (int i = 0; i < cell.length; i++) set(qn, coord, i, cell[i]);
    return true;
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, int value) throws BSValue.EvalException {
    return set(qn, coord, slot_index, new Integer(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, int value) throws BSValue.EvalException {
    return set(qn, coord, slot(qn, slot_name), new Integer(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, long value) throws BSValue.EvalException {
    return set(qn, coord, slot_index, new Long(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, long value) throws BSValue.EvalException {
    return set(qn, coord, slot(qn, slot_name), new Long(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, float value) throws BSValue.EvalException {
    // The float is widened to Double; value then picks the numeric type from the slot.
    return set(qn, coord, slot_index, new Double(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, float value) throws BSValue.EvalException {
    return set(qn, coord, slot(qn, slot_name), new Double(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, double value) throws BSValue.EvalException {
    return set(qn, coord, slot_index, new Double(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, double value) throws BSValue.EvalException {
    return set(qn, coord, slot(qn, slot_name), new Double(value));
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, String value) throws BSValue.EvalException {
    // A String is not a Number, so it always takes the generic conversion in value.
    return set(qn, coord, slot_index, value);
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, String value) throws BSValue.EvalException {
    return set(qn, coord, slot(qn, slot_name), value);
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, Object value) throws BSValue.EvalException {
    return set(qn, coord, slot_index, value);
  }

  public boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, Object value) throws BSValue.EvalException {
    return set(qn, coord, slot(qn, slot_name), value);
  }

  // ------------------------------------------------------------------
  // rows, titles and labels
  // ------------------------------------------------------------------

  public int addInfopadRow(QualifiedName qn) throws BSValue.EvalException {
    BSValue.Tensor t = tensor(qn);
    // Only a DynamicArray can grow; the result of its add is returned unchanged.
    if (!(t instanceof BSValue.DynamicArray)) throw new BSValue.EvalException("BizPulse_ERR_186", "infopad is not dynamic: {0}", qn);
    return ((BSValue.DynamicArray) t).add(vm());
  }

  public boolean removeInfopadRow(QualifiedName qn, int row_index) throws BSValue.EvalException {
    BSValue.Tensor t = tensor(qn);
    // Same check as addInfopadRow, with the same error code.
    if (!(t instanceof BSValue.DynamicArray)) throw new BSValue.EvalException("BizPulse_ERR_186", "infopad is not dynamic: {0}", qn);
    ((BSValue.DynamicArray) t).remove(vm(), row_index);
    return true;
  }

  public String[] getInfopadDegreeTitles(QualifiedName qn) throws BSValue.EvalException {
    BSValue.LabeledTensor t = labeled(qn);
    String[] s = new String[t.degree()];
    // Titles are read at offset-based degrees, so s[0] is the title of the degree numbered offset.
    for (int i = 0; i < s.length; i++) s[i] = t.getTitle(i + t.offset());
    return s;
  }

  /**
   * The degree is passed through unchanged, so it is counted from the offset.
   */
  public String getInfopadDegreeTitle(QualifiedName qn, int degree) throws BSValue.EvalException { return labeled(qn).getTitle(degree); }

  public String[][] getInfopadIndexLabels(QualifiedName qn) throws BSValue.EvalException {
    BSValue.LabeledTensor t = labeled(qn);
    String[][] s = new String[t.degree()][];
    // Each degree is handled by the per-degree form, which runs the labeled lookup again.
    for (int i = 0; i < s.length; i++) s[i] = getInfopadIndexLabels(qn, i + t.offset());
    return s;
  }

  public String[] getInfopadIndexLabels(QualifiedName qn, int degree) throws BSValue.EvalException {
    BSValue.LIST l = labeled(qn).keySet(degree);
    String[] s = new String[l.size()];
    for (int i = 0; i < s.length; i++) s[i] = Value_Core.convertToString(l.get(i));
    return s;
  }

  public String getInfopadIndexLabel(QualifiedName qn, int degree, int index) throws BSValue.EvalException {
    return Value_Core.convertToString(labeled(qn).getLabel(degree, index));
  }

  public int getInfopadLabelIndex(QualifiedName qn, int degree, String label) throws BSValue.EvalException {
    // The label is wrapped as a string value; for a PLabeledTensorValue, a missing label gives -1.
    return labeled(qn).getIndex(degree, new Value_Core.StringValue(label));
  }

  public boolean setInfopadDegreeTitles(QualifiedName qn, String[] new_titles) throws BSValue.EvalException {
    BSValue.LabeledTensor t = labeled(qn);
    // new_titles[i] goes to degree i + offset; titles beyond the last degree are left to the
    // tensor's own range check.
    for (int i = 0; i < new_titles.length; i++) t.setTitle(vm(), i + t.offset(), new_titles[i]);
    return true;
  }

  public boolean setInfopadDegreeTitle(QualifiedName qn, int degree, String new_title) throws BSValue.EvalException {
    labeled(qn).setTitle(vm(), degree, new_title);
    return true;
  }

  public boolean setInfopadIndexLabels(QualifiedName qn, String[][] new_labels) throws BSValue.EvalException {
    BSValue.LabeledTensor t = labeled(qn);
    // Same offset mapping as for titles: new_labels[i] replaces every label of degree i + offset.
    for (int i = 0; i < new_labels.length; i++) setInfopadIndexLabels(qn, i + t.offset(), new_labels[i]);
    return true;
  }

  public boolean setInfopadIndexLabels(QualifiedName qn, int degree, String[] new_labels) throws BSValue.EvalException {
    Value_Collection.ListValue l = new Value_Collection.ListValue();
    // A fresh list replaces every label of the degree, not just the first ones.
    for (int i = 0; i < new_labels.length; i++) l.init_add(new Value_Core.StringValue(new_labels[i]));
    labeled(qn).setLabels(vm(), degree, l);
    return true;
  }

  public boolean setInfopadIndexLabel(QualifiedName qn, int degree, int index, String new_label) throws BSValue.EvalException {
    labeled(qn).setLabel(vm(), degree, index, new_label);
    return true;
  }

  public boolean discardInfopad(QualifiedName qn) throws BSValue.EvalException {
    BSValue.Value v = find(qn);
    // A value that is not persistable, including an unknown name, gives false instead of throwing,
    // unlike most methods here.
    if (!(v instanceof BSValue.Persistable)) return false;
    return ((BSValue.Persistable) v).discard();
  }
}
