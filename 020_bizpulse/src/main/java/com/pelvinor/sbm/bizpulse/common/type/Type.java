/*
 * Base class for compiler type objects. It gives default answers (false, null or -1) for every
 * kind test and accessor, so a subclass overrides only those that apply to it. It also fixes the
 * order of the match algorithm around the abstract _match. Printing, encoding and get_type_id all
 * go through toString(List), with a fresh Vector as the list when none is given.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public abstract class Type implements com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type {

  /**
   * Starts the abstract copy(Hashtable) with a new empty table on every call.
   */
  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type copy() {
    return copy(new Hashtable());
  }

  public abstract com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type copy(Hashtable tbl);

  /**
   * Defaults to false, so for this base class only the NilType check or _match can make match
   * succeed.
   */
  public boolean param_match(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type t) {
    return false;
  }

  /**
   * Order matters. leaf() is taken first, so every test sees the type t resolves to. A NilType on
   * that side matches anything. The other type's param_match is then asked about this type, before
   * this type's own _match is tried.
   */
  public boolean match(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type t) {
    com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type t2 = t.leaf();
    if (t2 instanceof Type_Core.NilType)
      return true;
    else if (t2.param_match(this))
      return true;
    else
      return _match(t2);
  }

  protected abstract boolean _match(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type t);

  public abstract boolean include(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type t);

  public abstract String toString(List list);

  public String toString() {
    return toString(new Vector());
  }

  /**
   * By default a type is its own leaf, so match compares against t itself unless a subclass
   * overrides this.
   */
  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type leaf() {
    return this;
  }

  public String getKind() {
    return null;
  }

  /**
   * The id is the printed form, the same as toString(new Vector()).
   */
  public String get_type_id() {
    return toString();
  }

  /**
   * A null list is replaced with an empty Vector, so toString(List) always gets a list. A list
   * passed in is handed on unchanged, so one list can be reused across several encode calls.
   */
  public void encode(CodeOutputStream out, List encode_ins) throws IOException {
    if (encode_ins == null)
      encode_ins = new Vector();
    out.print(toString(encode_ins));
  }

  public void encode(CodeOutputStream out) throws IOException {
    out.print(this.toString(new Vector()));
  }

  /**
   * Kind tests all default to false; a subclass overrides those that describe it.
   */
  public boolean isAnyType() {
    return false;
  }

  public boolean isNilType() {
    return false;
  }

  public boolean isVoidType() {
    return false;
  }

  public boolean isRefType() {
    return false;
  }

  public boolean isFunType() {
    return false;
  }

  public boolean isByteType() {
    return false;
  }

  public boolean isIntType() {
    return false;
  }

  public boolean isDoubleType() {
    return false;
  }

  public boolean isCharType() {
    return false;
  }

  public boolean isBooleanType() {
    return false;
  }

  public boolean isStringType() {
    return false;
  }

  public boolean isDateType() {
    return false;
  }

  public boolean isEventType() {
    return false;
  }

  public boolean isParamType() {
    return false;
  }

  public boolean isXMLType() {
    return false;
  }

  public boolean isFactoryType() {
    return false;
  }

  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type getRefType() {
    return null;
  }

  /**
   * -1 means the attribute is not found; the type accessors below return null in the same case.
   */
  public int getAttrIndex(String attr_name) {
    return -1;
  }

  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type getAttrType(String attr_name) {
    return null;
  }

  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type getProjType(int index) {
    return null;
  }

  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type getArgType() {
    return null;
  }

  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type getRetType() {
    return null;
  }

  public com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type getEventPropType(String prop_name) {
    return null;
  }
}
