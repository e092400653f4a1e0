/*
 * Defines the compiler's built-in types and the Type subclasses for type variables, references,
 * functions, tuples, structs, enumerations, factories, instances, objects and named interfaces. A
 * static table maps type names to types; the static block fills it with the primitives, and
 * find_sys_type reads it, with "string" and "date" served from Type_JAPI instead. Unification runs
 * through match and _match: an unbound ParamType binds itself to the leaf of the other type after
 * an occurs check done with include, and leaf follows those bindings. copy(Hashtable) instantiates
 * a type with one table shared across the whole walk, so every occurrence of a variable maps to
 * the same fresh one. toString(List) threads one list that numbers variables and cuts cycles in
 * object types.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Core of the type system: the built-in types, their constructors and the system type table.
 * Subclasses (Type_Collection, Type_Rule, Type_JAPI) add their types to the same table.
 */
public class Type_Core {

  // system type table: name -> type (must be set before any declare_type call)
  private static final Hashtable sys_types = new Hashtable();

  /**
   * Names under which the primitives and Object are entered in the system table; PrimitiveType
   * compares by these strings, so any instance built with one of these names matches the singleton
   * of that name.
   */
  public static final String TYPE_BOOLEAN = "boolean", TYPE_INT = "int", TYPE_DOUBLE = "double",
      TYPE_CHAR = "char", TYPE_BYTE = "byte", TYPE_VOID = "void", TYPE_ANY = "any", TYPE_NIL = "nil",
      TYPE_OUTPUT = "output", TYPE_OBJECT = "Object";

  private static final BSCompiler.Type _B = new PrimitiveType(TYPE_BOOLEAN);
  private static final BSCompiler.Type _I = new PrimitiveType(TYPE_INT);
  private static final BSCompiler.Type _D = new PrimitiveType(TYPE_DOUBLE);
  private static final BSCompiler.Type _C = new PrimitiveType(TYPE_CHAR);
  private static final BSCompiler.Type _BYTE = new PrimitiveType(TYPE_BYTE);
  private static final BSCompiler.Type _V = new PrimitiveType(TYPE_VOID);
  private static final BSCompiler.Type _ANY = new PrimitiveType(TYPE_ANY);
  /**
   * NilType's _match accepts every type, so nil can stand where any other type is expected.
   */
  private static final BSCompiler.Type _NIL = new NilType();
  private static final BSCompiler.Type _OUTPUT = new PrimitiveType(TYPE_OUTPUT);
  /**
   * Object is an interface with no supers and so no attributes; InterfaceType._match gives the
   * name "Object" special treatment when its module part is undefined.
   */
  private static final InterfaceType _OBJECT = new InterfaceType(new QualifiedName(TYPE_OBJECT), new Vector());

  static {
    // Static initializers run in textual order, so the table and the singletons above are already
    // set when these calls run; moving this block above them would pass nulls, which Hashtable.put
    // rejects with a NullPointerException.
    declare_type(TYPE_BOOLEAN, _B);
    declare_type(TYPE_INT, _I);
    declare_type(TYPE_DOUBLE, _D);
    // "float" is an alias: find_sys_type("float") returns the same object as D(), so float and
    // double values match each other.
    declare_type("float", _D);
    declare_type(TYPE_CHAR, _C);
    declare_type(TYPE_BYTE, _BYTE);
    declare_type(TYPE_VOID, _V);
    declare_type(TYPE_ANY, _ANY);
    declare_type(TYPE_NIL, _NIL);
    declare_type(TYPE_OUTPUT, _OUTPUT);
    declare_type(TYPE_OBJECT, _OBJECT);
  }

  public static BSCompiler.Type B() { return _B; }
  public static BSCompiler.Type I() { return _I; }
  public static BSCompiler.Type D() { return _D; }
  public static BSCompiler.Type C() { return _C; }
  public static BSCompiler.Type BYTE() { return _BYTE; }
  public static BSCompiler.Type V() { return _V; }
  public static BSCompiler.Type ANY() { return _ANY; }
  public static BSCompiler.Type NIL() { return _NIL; }
  public static BSCompiler.Type OUTPUT() { return _OUTPUT; }
  public static BSCompiler.Type OBJECT() { return _OBJECT; }
  /**
   * String and date are not stored in the table by this class; find_sys_type special-cases their
   * lowercase names and forwards here.
   */
  public static BSCompiler.Type STRING() { return Type_JAPI.STRING(); }
  public static BSCompiler.Type DATE() { return Type_JAPI.DATE(); }

  /**
   * A function always takes one argument type; several parameters are given as a product in that
   * position, which FunType.arity and getParameterType unpack.
   */
  public static BSCompiler.Type FUN(BSCompiler.Type arg, BSCompiler.Type ret) { return new FunType(arg, ret); }

  /**
   * The empty product is the unit type: its isVoidType is true and its _match accepts V().
   */
  public static BSCompiler.Type PROD() { return new ProductType(new Vector()); }
  public static BSCompiler.Type PROD(BSCompiler.Type t0) { return PROD(new BSCompiler.Type[] {t0}); }
  public static BSCompiler.Type PROD(BSCompiler.Type t0, BSCompiler.Type t1) { return PROD(new BSCompiler.Type[] {t0, t1}); }
  public static BSCompiler.Type PROD(BSCompiler.Type t0, BSCompiler.Type t1, BSCompiler.Type t2) { return PROD(new BSCompiler.Type[] {t0, t1, t2}); }
  public static BSCompiler.Type PROD(BSCompiler.Type t0, BSCompiler.Type t1, BSCompiler.Type t2, BSCompiler.Type t3) { return PROD(new BSCompiler.Type[] {t0, t1, t2, t3}); }
  public static BSCompiler.Type PROD(BSCompiler.Type t0, BSCompiler.Type t1, BSCompiler.Type t2, BSCompiler.Type t3, BSCompiler.Type t4) { return PROD(new BSCompiler.Type[] {t0, t1, t2, t3, t4}); }
  public static BSCompiler.Type PROD(BSCompiler.Type t0, BSCompiler.Type t1, BSCompiler.Type t2, BSCompiler.Type t3, BSCompiler.Type t4, BSCompiler.Type t5) { return PROD(new BSCompiler.Type[] {t0, t1, t2, t3, t4, t5}); }
  /**
   * The fixed-arity overloads all end here; unlike PROD(List), a one-element array still builds a
   * one-element product, so PROD(I()) prints "(int)" rather than "int".
   */
  public static BSCompiler.Type PROD(BSCompiler.Type[] ts) {
    Vector v = new Vector();
    for (int i = 0; i < ts.length; i++) v.add(ts[i]);
    return new ProductType(v);
  }
  /**
   * A one-element list gives that element itself, so a single argument is never wrapped.
   */
  public static BSCompiler.Type PROD(List ts) {
    // Example: a list holding only int gives I() itself, so a single parameter forms FUN(int, r)
    // rather than FUN((int), r).
    if (ts.size() == 1) return (BSCompiler.Type) ts.get(0);
    return new ProductType(new Vector(ts));
  }

  /**
   * The fields are copied into a TreeMap, so attribute positions follow the sorted order of the
   * labels, not the map's own order.
   */
  public static BSCompiler.Type STRUCT(Map fields) { return new StructType(fields); }

  public static BSCompiler.Type INST(BSCompiler.Type t) { return new InstanceType(t); }

  /**
   * Each call makes a new unbound variable; the id only names it in printed output and in copy,
   * while binding goes by object identity.
   */
  public static BSCompiler.Type TVAR(int i) { return new ParamType("" + i); }
  public static BSCompiler.Type TVAR(String id) { return new ParamType(id); }

  /**
   * A later declaration under the same name replaces the earlier one.
   */
  public static void declare_type(String name, BSCompiler.Type t) { sys_types.put(name, t); }

  /**
   * Null gives null; "string" and "date" are answered before the table is consulted, and
   * AppMgr.touch runs only for the other names.
   */
  public static BSCompiler.Type find_sys_type(String name) {
    if (name == null) return null;
    if (name.equals("string")) return STRING();
    if (name.equals("date")) return DATE();
    AppMgr.touch();
    return (BSCompiler.Type) sys_types.get(name);
  }

  /**
   * True for an interface type that has the Java proxy attribute read_jobj, that is a class made
   * for a Java object (see the generated XMLEvent/JMSEvent classes).
   */
  public static boolean isJavaProxy(BSCompiler.Type t, AppMgr appMgr) {
    // The type is reduced to its leaf first, so a variable bound to an object type is checked as
    // that object; any ObjectType, including an InterfaceType, is tested by looking up the
    // attribute name.
    t = t.leaf();
    if (!(t instanceof ObjectType)) return false;
    return ((ObjectType) t).getAttrIndex("read_jobj") >= 0;
  }

  /**
   * Only the "java" adaptor is known for external types.
   */
  public static void check_java_adaptor(String adaptor) throws com.pelvinor.sbm.bizpulse.compiler.node.CNode.CompilerError {
    // The comparison is written with the constant first, so a null adaptor also raises the error
    // instead of a NullPointerException.
    if (!"java".equals(adaptor))
      throw new com.pelvinor.sbm.bizpulse.compiler.node.CNode.CompilerError("BizPulse_ERR_510", "unknown external adaptor: {0}", adaptor);
  }

  /**
   * The ref list numbers the unbound variables by first appearance in one printing, so the same
   * variable printed twice shows the same suffix. Example: an id "T<a>" first seen with an empty
   * list becomes "'T_a_#0".
   */
  static String var_name(ParamType p, List ref) {
    int i = ref.indexOf(p);
    if (i < 0) { ref.add(p); i = ref.size() - 1; }
    return "'" + p.id.replace(' ', '_').replace(',', '_').replace('>', '_').replace('<', '_').replace(')', '_').replace('(', '_') + "#" + i;
  }

  //----------------------------------------------------------------------
  // property information of declarations
  //----------------------------------------------------------------------
  public static class PropInfo implements java.io.Serializable {
    /**
     * Defaults for a fresh declaration; ObjectType(List, List) gives every attribute such an
     * instance.
     */
    public int visibility = 2;
    public boolean is_static = false;
    public boolean is_final = false;
    public boolean is_abstract = false;

    public PropInfo() {}

    /**
     * Copies all four fields, so later changes to the copy leave p unchanged.
     */
    public PropInfo(PropInfo p) {
      visibility = p.visibility;
      is_static = p.is_static;
      is_final = p.is_final;
      is_abstract = p.is_abstract;
    }
  }

  //----------------------------------------------------------------------
  // primitive types
  //----------------------------------------------------------------------
  public static class PrimitiveType extends Type {
    protected String name;

    public PrimitiveType(String name) { this.name = name; }
    public String getName() { return name; }
    /**
     * A primitive holds no type variables, so copying returns the shared singleton.
     */
    public BSCompiler.Type copy(Hashtable tbl) { return this; }
    /**
     * Only the receiver being "any" accepts everything; an int receiver also accepts an EnumType;
     * otherwise the names must be equal. Example: int against double gives false, any against
     * double gives true.
     */
    protected boolean _match(BSCompiler.Type t) {
      if (TYPE_ANY.equals(name)) return true;
      if (t instanceof EnumType) return TYPE_INT.equals(name);
      return (t instanceof PrimitiveType) && name.equals(((PrimitiveType) t).name);
    }
    /**
     * No variable can occur inside a primitive, so the occurs check never fails here.
     */
    public boolean include(BSCompiler.Type t) { return false; }
    public String toString(List ref) { return name; }
    public boolean isAnyType() { return TYPE_ANY.equals(name); }
    public boolean isVoidType() { return TYPE_VOID.equals(name); }
    public boolean isByteType() { return TYPE_BYTE.equals(name); }
    public boolean isIntType() { return TYPE_INT.equals(name); }
    public boolean isDoubleType() { return TYPE_DOUBLE.equals(name); }
    public boolean isCharType() { return TYPE_CHAR.equals(name); }
    public boolean isBooleanType() { return TYPE_BOOLEAN.equals(name); }
    /**
     * Equality and hash both go by name, so two instances named "int" are interchangeable as
     * Hashtable keys.
     */
    public boolean equals(Object o) { return (o instanceof PrimitiveType) && name.equals(((PrimitiveType) o).name); }
    public int hashCode() { return name.hashCode(); }
  }

  public static class NilType extends Type {
    public BSCompiler.Type copy(Hashtable tbl) { return this; }
    protected boolean _match(BSCompiler.Type t) { return true; }
    public boolean include(BSCompiler.Type t) { return false; }
    public boolean isNilType() { return true; }
    public String toString(List ref) { return TYPE_NIL; }
  }

  //----------------------------------------------------------------------
  // type variables
  //----------------------------------------------------------------------
  public static class ParamType extends Type {
    public String id;
    /**
     * Bindings only ever go from null to a type in this class and are never undone, even when an
     * enclosing match later fails.
     */
    public BSCompiler.Type type;   // the binding, null while unbound

    public ParamType(String id) { this.id = id; }

    /**
     * Follows the chain of bindings to its end; an unbound variable is its own leaf.
     */
    public BSCompiler.Type leaf() { return type == null ? this : type.leaf(); }
    /**
     * True while unbound or when the binding chain ends in an unbound variable.
     */
    public boolean isParamType() { return type == null || type.leaf().isParamType(); }

    /**
     * A bound variable copies as its binding, so the copy no longer contains it. An unbound one is
     * looked up in tbl; TypeEnv.apply_scheme prefills tbl with parameter-to-argument pairs, so
     * those variables are replaced by the arguments, and any other variable gets one fresh
     * variable per table.
     */
    public BSCompiler.Type copy(Hashtable tbl) {
      if (type != null) return type.copy(tbl);
      BSCompiler.Type t = (BSCompiler.Type) tbl.get(this);
      if (t == null) {
        t = new ParamType(id);
        tbl.put(this, t);
      }
      return t;
    }

    /**
     * An unbound variable takes the other type as its binding unless that type contains it.
     */
    public boolean param_match(BSCompiler.Type t) {
      // Called by match when the other side is a variable; a bound receiver refuses rather than
      // following its binding.
      if (type != null) return false;
      BSCompiler.Type t2 = t.leaf();
      if (t2 == this) return true;
      // Occurs check: binding a variable to a type that contains it would make an infinite type
      // and a leaf chain that never ends.
      if (t2.include(this)) return false;
      type = t2;
      return true;
    }

    /**
     * A bound variable delegates to its binding. An unbound one facing another variable lets that
     * variable bind to this one; facing any other type it binds to that type's leaf. Example:
     * unbound a matched with int binds a, after which a.isIntType() is true; a matched with
     * FUN(int, a) fails the occurs check.
     */
    public boolean match(BSCompiler.Type t) {
      if (type != null) return type.match(t);
      BSCompiler.Type t2 = t.leaf();
      if (t2 == this) return true;
      if (t2 instanceof ParamType) return ((ParamType) t2).param_match(this);
      if (t2.include(this)) return false;
      type = t2;
      return true;
    }

    protected boolean _match(BSCompiler.Type t) { return match(t); }
    /**
     * True only when t's leaf is this very unbound variable, or when the binding contains t.
     */
    public boolean include(BSCompiler.Type t) {
      if (type != null) return type.include(t);
      return t.leaf() == this;
    }
    /**
     * An unbound variable prints through var_name, so its number depends on the shared ref list.
     */
    public String toString(List ref) {
      if (type != null) return type.toString(ref);
      return var_name(this, ref);
    }
    public String get_type_id() { return type != null ? type.leaf().get_type_id() : toString(); }

    // the predicates follow the binding
    public boolean isAnyType() { return type != null && type.isAnyType(); }
    public boolean isNilType() { return type != null && type.isNilType(); }
    public boolean isVoidType() { return type != null && type.isVoidType(); }
    public boolean isRefType() { return type != null && type.isRefType(); }
    public boolean isFunType() { return type != null && type.isFunType(); }
    public boolean isByteType() { return type != null && type.isByteType(); }
    public boolean isIntType() { return type != null && type.isIntType(); }
    public boolean isDoubleType() { return type != null && type.isDoubleType(); }
    public boolean isCharType() { return type != null && type.isCharType(); }
    public boolean isBooleanType() { return type != null && type.isBooleanType(); }
    public boolean isStringType() { return type != null && type.isStringType(); }
    public boolean isDateType() { return type != null && type.isDateType(); }
    public boolean isEventType() { return type != null && type.isEventType(); }
    public boolean isXMLType() { return type != null && type.isXMLType(); }
    public boolean isFactoryType() { return type != null && type.isFactoryType(); }
    /**
     * These getters give null or -1 on an unbound variable instead of binding it; only getArgType
     * and getRetType below bind.
     */
    public BSCompiler.Type getRefType() { return type != null ? type.getRefType() : null; }
    public int getAttrIndex(String a) { return type != null ? type.getAttrIndex(a) : -1; }
    public BSCompiler.Type getAttrType(String a) { return type != null ? type.getAttrType(a) : null; }
    public BSCompiler.Type getProjType(int i) { return type != null ? type.getProjType(i) : null; }
    public BSCompiler.Type getEventPropType(String p) { return type != null ? type.getEventPropType(p) : null; }

    /**
     * An unbound variable used as a function is bound to a fresh function type, so the argument
     * and return types can be read from it.
     */
    public BSCompiler.Type getArgType() {
      // Both methods install the same kind of binding once, so whichever is called first, the
      // argument and return types come from one function type; a later call finds the binding and
      // just delegates.
      if (type == null) type = new FunType(new ParamType("%arg"), new ParamType("%ret"));
      return type.getArgType();
    }
    public BSCompiler.Type getRetType() {
      if (type == null) type = new FunType(new ParamType("%arg"), new ParamType("%ret"));
      return type.getRetType();
    }
  }

  //----------------------------------------------------------------------
  // references of variables
  //----------------------------------------------------------------------
  public static class RefType extends Type {
    /**
     * The referenced type; a reference matches only another reference whose referenced types
     * match.
     */
    private BSCompiler.Type ref;

    public RefType(BSCompiler.Type t) { ref = t; }
    public boolean isRefType() { return true; }
    public BSCompiler.Type getRefType() { return ref; }
    /**
     * Copies the referenced type with the shared table, so variables inside are renamed
     * consistently.
     */
    public BSCompiler.Type copy(Hashtable tbl) { return new RefType(ref.copy(tbl)); }
    protected boolean _match(BSCompiler.Type t) {
      if (t instanceof RefType) return ref.match(((RefType) t).ref);
      return false;
    }
    public boolean include(BSCompiler.Type t) { return ref.include(t); }
    public String toString(List l) { return "ref<" + ref.toString(l) + ">"; }
  }

  //----------------------------------------------------------------------
  // functions
  //----------------------------------------------------------------------
  public static class FunType extends Type {
    private BSCompiler.Type arg;
    private BSCompiler.Type ret;

    public FunType(BSCompiler.Type arg, BSCompiler.Type ret) { this.arg = arg; this.ret = ret; }
    public boolean isFunType() { return true; }
    public BSCompiler.Type getArgType() { return arg; }
    public BSCompiler.Type getRetType() { return ret; }

    /**
     * The number of parameters: the size of a product argument, 1 otherwise.
     */
    public int arity() {
      // Examples: FUN(PROD(I(), D()), V()) has arity 2, FUN(PROD(), V()) has arity 0, and FUN(I(),
      // V()) has arity 1.
      BSCompiler.Type a = arg.leaf();
      if (a instanceof ProductType) return ((ProductType) a).arity();
      return 1;
    }
    /**
     * A non-product argument is returned for every index; for a product, an index outside the
     * arity makes Vector.get throw.
     */
    public BSCompiler.Type getParameterType(int i) {
      BSCompiler.Type a = arg.leaf();
      if (a instanceof ProductType) return ((ProductType) a).index(i);
      return a;
    }
    public BSCompiler.Type copy(Hashtable tbl) { return new FunType(arg.copy(tbl), ret.copy(tbl)); }
    /**
     * The argument types are matched before the return types, so bindings made by the argument
     * survive even when the return types then fail to match.
     */
    protected boolean _match(BSCompiler.Type t) {
      if (!(t instanceof FunType)) return false;
      FunType f = (FunType) t;
      return arg.match(f.arg) && ret.match(f.ret);
    }
    /**
     * Occurs check reaches variables on either side of the arrow.
     */
    public boolean include(BSCompiler.Type t) { return arg.include(t) || ret.include(t); }
    public String toString(List l) { return "(" + arg.toString(l) + " -> " + ret.toString(l) + ")"; }
  }

  //----------------------------------------------------------------------
  // products (tuples)
  //----------------------------------------------------------------------
  public static class ProductType extends Type {
    private Vector types;

    /**
     * The given vector is held rather than copied; every caller in this class passes a fresh one.
     */
    public ProductType(Vector ts) { types = ts; }
    public int arity() { return types.size(); }
    public BSCompiler.Type index(int i) { return (BSCompiler.Type) types.get(i); }
    public BSCompiler.Type getProjType(int i) { return index(i); }
    /**
     * The unit (empty product) is the void type.
     */
    public boolean isVoidType() { return types.size() == 0; }
    public BSCompiler.Type copy(Hashtable tbl) {
      Vector v = new Vector();
      for (int i = 0; i < types.size(); i++) v.add(index(i).copy(tbl));
      return new ProductType(v);
    }
    /**
     * A non-product only matches when this product is empty and the other is void. Otherwise arity
     * must be equal and elements match pairwise in order. Example: (int * a) against (int *
     * double) binds a to double; against (int) it fails on arity.
     */
    protected boolean _match(BSCompiler.Type t) {
      if (!(t instanceof ProductType)) {
        if (types.size() == 0) return t.isVoidType();
        return false;
      }
      ProductType p = (ProductType) t;
      if (p.arity() != arity()) return false;
      for (int i = 0; i < arity(); i++)
        if (!index(i).match(p.index(i))) return false;
      return true;
    }
    public boolean include(BSCompiler.Type t) {
      for (int i = 0; i < arity(); i++) if (index(i).include(t)) return true;
      return false;
    }
    /**
     * Example: PROD(I(), D()) prints "(int * double)", and the empty product prints "()".
     */
    public String toString(List l) {
      StringBuffer sb = new StringBuffer("(");
      for (int i = 0; i < arity(); i++) {
        if (i > 0) sb.append(" * ");
        sb.append(index(i).toString(l));
      }
      return sb.append(")").toString();
    }
  }

  //----------------------------------------------------------------------
  // structs (fields ordered by name)
  //----------------------------------------------------------------------
  public static class StructType extends Type {
    /**
     * Sorted by label, so positions are stable. Example: fields b:int and a:double give a at index
     * 0 and b at index 1.
     */
    private TreeMap fields;

    public StructType(Map f) { fields = new TreeMap(f); }
    public int getAttrIndex(String a) {
      int i = 0;
      for (Iterator it = fields.keySet().iterator(); it.hasNext(); i++)
        if (it.next().equals(a)) return i;
      return -1;
    }
    public BSCompiler.Type getAttrType(String a) { return (BSCompiler.Type) fields.get(a); }
    /**
     * Builds the values in the same sorted order as getAttrIndex, so getType(getAttrIndex(x)) is
     * x's type; a new Vector is made on each call.
     */
    public BSCompiler.Type getType(int i) { return (BSCompiler.Type) new Vector(fields.values()).get(i); }
    public List getLabels() { return new Vector(fields.keySet()); }
    public BSCompiler.Type copy(Hashtable tbl) {
      TreeMap m = new TreeMap();
      for (Iterator it = fields.entrySet().iterator(); it.hasNext();) {
        Map.Entry e = (Map.Entry) it.next();
        m.put(e.getKey(), ((BSCompiler.Type) e.getValue()).copy(tbl));
      }
      return new StructType(m);
    }
    /**
     * Unlike ObjectType, both structs need exactly the same labels, then each pair of field types
     * must match; the key sets were compared first, so getAttrType on the other side never returns
     * null here.
     */
    protected boolean _match(BSCompiler.Type t) {
      if (!(t instanceof StructType)) return false;
      StructType s = (StructType) t;
      if (!fields.keySet().equals(s.fields.keySet())) return false;
      for (Iterator it = fields.keySet().iterator(); it.hasNext();) {
        Object k = it.next();
        if (!getAttrType((String) k).match(s.getAttrType((String) k))) return false;
      }
      return true;
    }
    public boolean include(BSCompiler.Type t) {
      for (Iterator it = fields.values().iterator(); it.hasNext();)
        if (((BSCompiler.Type) it.next()).include(t)) return true;
      return false;
    }
    /**
     * Example: fields b:int and a:double print as "struct{a:double,b:int}".
     */
    public String toString(List l) {
      StringBuffer sb = new StringBuffer("struct{");
      int i = 0;
      for (Iterator it = fields.entrySet().iterator(); it.hasNext(); i++) {
        Map.Entry e = (Map.Entry) it.next();
        if (i > 0) sb.append(",");
        sb.append(e.getKey()).append(":").append(((BSCompiler.Type) e.getValue()).toString(l));
      }
      return sb.append("}").toString();
    }
  }

  //----------------------------------------------------------------------
  // enumerations: labels are int constants 0..n-1
  //----------------------------------------------------------------------
  public static class EnumType extends Type {
    private String name;
    private Vector labels;

    public EnumType(String name, Vector labels) { this.name = name; this.labels = labels; }
    /**
     * A label's position in the vector is its int value, so range is the number of values.
     */
    public int range() { return labels.size(); }
    public Vector getLabels() { return labels; }
    public boolean isIntType() { return true; }
    public BSCompiler.Type copy(Hashtable tbl) { return this; }
    /**
     * Two enums match only by name; against anything else the other side must report isIntType,
     * which also holds for an int primitive or a one-slot int cell.
     */
    protected boolean _match(BSCompiler.Type t) {
      if (t instanceof EnumType) return name.equals(((EnumType) t).name);
      return t.isIntType();
    }
    public boolean include(BSCompiler.Type t) { return false; }
    /**
     * Printed as "int", so messages show the representation rather than the enum's name.
     */
    public String toString(List l) { return "int"; }
  }

  //----------------------------------------------------------------------
  // persistent (named) types
  //----------------------------------------------------------------------
  public static interface PType extends BSCompiler.Type {
    public QualifiedName get_name();
  }

  /**
   * The type of the factory value declared for a persistent type.
   */
  public static class FactoryType extends Type {
    /**
     * Factories match only by equal qualified name; the wrapped type is not compared.
     */
    private QualifiedName qn;
    private BSCompiler.Type type;

    public FactoryType(QualifiedName qn, BSCompiler.Type t) { this.qn = qn; this.type = t; }
    public QualifiedName get_name() { return qn; }
    public BSCompiler.Type getType() { return type; }
    public boolean isFactoryType() { return true; }
    public BSCompiler.Type copy(Hashtable tbl) { return this; }
    protected boolean _match(BSCompiler.Type t) {
      return (t instanceof FactoryType) && qn.equals(((FactoryType) t).qn);
    }
    public boolean include(BSCompiler.Type t) { return false; }
    public String toString(List l) { return "factory<" + qn + ">"; }
  }

  /**
   * The type of a reference to an object instance; getRefType gives the object type.
   */
  public static class InstanceType extends Type {
    private BSCompiler.Type ref;

    public InstanceType(BSCompiler.Type t) { ref = t; }
    public BSCompiler.Type getRefType() { return ref; }
    public String getKind() { return "instance"; }
    /**
     * Unlike FactoryType, copying rebuilds the wrapper so variables in the referenced type are
     * renamed.
     */
    public BSCompiler.Type copy(Hashtable tbl) { return new InstanceType(ref.copy(tbl)); }
    protected boolean _match(BSCompiler.Type t) {
      return (t instanceof InstanceType) && ref.match(((InstanceType) t).ref);
    }
    public boolean include(BSCompiler.Type t) { return ref.include(t); }
    public String toString(List l) { return "instance<" + ref.toString(l) + ">"; }
  }

  //----------------------------------------------------------------------
  // objects: ordered, labelled attributes
  //----------------------------------------------------------------------
  public static class ObjectType extends Type implements BSCompiler.ObjectType {

    /**
     * One attribute: its label, type and properties.
     */
    public static class PropType implements java.io.Serializable {
      public String name;
      public BSCompiler.Type type;
      public PropInfo prop;

      public PropType(String name, BSCompiler.Type type, PropInfo prop) {
        this.name = name; this.type = type; this.prop = prop;
      }
    }

    /**
     * Positions in this vector are attribute indexes; labels may repeat, and lookups from the end
     * let a later entry hide an earlier one.
     */
    protected Vector props = new Vector(); // of PropType
    protected boolean is_cell;

    public ObjectType() {}

    /**
     * The vector is held rather than copied; merge and copy pass new ones.
     */
    public ObjectType(Vector props, boolean is_cell) { this.props = props; this.is_cell = is_cell; }

    /**
     * Labels and types are read in parallel, so types needs at least as many entries as labels;
     * each attribute gets a fresh default PropInfo.
     */
    public ObjectType(List labels, List types) {
      for (int i = 0; i < labels.size(); i++)
        props.add(new PropType((String) labels.get(i), (BSCompiler.Type) types.get(i), new PropInfo()));
    }

    public boolean is_cell() { return is_cell; }
    public int size() { return props.size(); }
    public PropType getProp(int i) { return (PropType) props.get(i); }
    public Vector getProps() { return props; }
    public String getLabel(int i) { return getProp(i).name; }

    /**
     * Appends even when the label exists, so the new attribute hides the old one in getAttrIndex.
     */
    public void addProp(String name, BSCompiler.Type t, PropInfo p) { props.add(new PropType(name, t, p)); }

    /**
     * The last attribute of that name wins, so a later declaration hides an earlier one.
     */
    public int getAttrIndex(String name) {
      for (int i = props.size() - 1; i >= 0; i--)
        if (getProp(i).name.equals(name)) return i;
      return -1;
    }

    /**
     * Gives null for an absent label.
     */
    public BSCompiler.Type getAttrType(String name) {
      int i = getAttrIndex(name);
      return i < 0 ? null : getType(i);
    }

    public BSCompiler.Type getType(int i) { return getProp(i).type; }

    /**
     * Finds a function attribute whose argument type accepts the given type; the test runs on
     * copies so neither type is bound by it.
     */
    public int getFunAttrIndex(String name, BSCompiler.Type argType) {
      for (int i = props.size() - 1; i >= 0; i--) {
        PropType p = getProp(i);
        if (!p.name.equals(name)) continue;
        BSCompiler.Type t = p.type.leaf();
        if (argType == null) return i;
        if (t instanceof FunType) {
          BSCompiler.Type at = ((FunType) t).getArgType().copy();
          if (at.match(argType.copy())) return i;
        } else if (t.isParamType()) return i;
      }
      return -1;
    }

    /**
     * Same search, but absence raises a TypeError naming the label and argument type.
     */
    public int findFunAttrIndex(String name, BSCompiler.Type argType) throws BSCompiler.TypeError {
      int i = getFunAttrIndex(name, argType);
      if (i < 0)
        throw new BSCompiler.TypeError("BizPulse_ERR_530", "no function attribute: {0}: {1}", name, argType);
      return i;
    }

    /**
     * The attributes of the other object follow these ones; a later one of the same name hides
     * an earlier one.
     */
    public ObjectType merge(ObjectType that) {
      // Builds a new object and leaves both inputs unchanged; the result keeps this one's is_cell.
      // Example: {a:int} merged with {a:double} gives getAttrType("a") == double, which
      // check_mergeable would have rejected first.
      Vector v = new Vector(props);
      v.addAll(that.props);
      return new ObjectType(v, is_cell);
    }

    /**
     * Only labels present on both sides are compared, each against this side's last attribute of
     * that name; the match runs on copies so neither type gets bound by the check.
     */
    public void check_mergeable(ObjectType that) throws BSCompiler.TypeError {
      for (int i = 0; i < that.size(); i++) {
        int j = getAttrIndex(that.getLabel(i));
        if (j >= 0 && !getType(j).copy().match(that.getType(i).copy()))
          throw new BSCompiler.TypeError("BizPulse_ERR_531", "object types are not mergeable: {0}: {1}, {2}", that.getLabel(i), this, that);
      }
    }

    /**
     * A cell with a single slot behaves as that slot's type.
     */
    public boolean isIntType() { return props.size() == 1 && is_cell && getType(0).isIntType(); }
    /**
     * Same rule as isIntType for a one-slot cell whose slot is a double.
     */
    public boolean isDoubleType() { return props.size() == 1 && is_cell && getType(0).isDoubleType(); }

    /**
     * The new object is put into tbl before its attributes are copied, so an attribute that refers
     * back to this object resolves to the copy and recursion ends. PropInfo objects are shared
     * with the original.
     */
    public BSCompiler.Type copy(Hashtable tbl) {
      Object o = tbl.get(this);
      if (o != null) return (BSCompiler.Type) o;
      ObjectType ot = new ObjectType(new Vector(), is_cell);
      tbl.put(this, ot);
      for (int i = 0; i < props.size(); i++) {
        PropType p = getProp(i);
        ot.props.add(new PropType(p.name, p.type.copy(tbl), p.prop));
      }
      return ot;
    }

    /**
     * Width subtyping: every attribute of this type must be present in the other with a matching
     * type.
     */
    protected boolean _match(BSCompiler.Type t) {
      if (!(t instanceof ObjectType)) return false;
      if (t == this) return true;
      ObjectType o = (ObjectType) t;
      for (int i = 0; i < props.size(); i++) {
        PropType p = getProp(i);
        BSCompiler.Type pt = p.type.leaf();
        int j = pt instanceof FunType ? o.getFunAttrIndex(p.name, pt.getArgType()) : o.getAttrIndex(p.name);
        if (j < 0) return false;
        BSCompiler.Type t1 = p.type, t2 = o.getType(j);
        if (t1 == this || t2 == o) continue;
        if (!t1.match(t2)) return false;
      }
      return true;
    }

    /**
     * Self references and interface-typed attributes are skipped, so the occurs check does not
     * descend through named or recursive types.
     */
    public boolean include(BSCompiler.Type t) {
      for (int i = 0; i < props.size(); i++) {
        BSCompiler.Type pt = getType(i);
        if (pt != this && !(pt instanceof InterfaceType) && pt.include(t)) return true;
      }
      return false;
    }

    /**
     * The list doubles as the set of objects being printed: one met again inside itself prints
     * "{...}", and removal afterwards lets siblings print in full. Example: a one-slot int cell
     * prints "cell{v:int}" for label v.
     */
    public String toString(List l) {
      if (l.contains(this)) return "{...}";
      l.add(this);
      StringBuffer sb = new StringBuffer(is_cell ? "cell{" : "{");
      for (int i = 0; i < props.size(); i++) {
        if (i > 0) sb.append(",");
        sb.append(getLabel(i)).append(":").append(getType(i).toString(l));
      }
      l.remove(this);
      return sb.append("}").toString();
    }
  }

  /**
   * A named object type. Its attributes are those of its super interfaces followed by its own,
   * appended once the body is compiled.
   */
  public static class InterfaceType extends ObjectType implements BSCompiler.InterfaceType {
    private QualifiedName qn;
    private Vector supers;   // of InterfaceType
    /**
     * Position of current() in supers; it starts at 0 and only next() moves it.
     */
    private int cursor = 0;

    /**
     * Inherited attributes are taken from each super's leaf in order, when it is an ObjectType;
     * they are collected once here, so attributes appended to a super afterwards are not seen by
     * this interface.
     */
    public InterfaceType(QualifiedName qn, Vector supers) {
      super(new Vector(), false);
      this.qn = qn;
      this.supers = supers;
      for (Iterator it = supers.iterator(); it.hasNext();) {
        BSCompiler.Type s = ((BSCompiler.Type) it.next()).leaf();
        if (s instanceof ObjectType) props.addAll(((ObjectType) s).props);
      }
    }

    public QualifiedName getName() { return qn; }
    public Vector getSupers() { return supers; }

    /**
     * The body's attributes must agree with the inherited ones of the same name.
     */
    public void append(ObjectType ot) throws BSCompiler.TypeError {
      // The check runs before anything is added, so a failure leaves the inherited attributes
      // unchanged; the body's attributes go after them and hide same-named inherited ones.
      check_mergeable(ot);
      props.addAll(ot.props);
    }

    /**
     * True for four fixed names, or when any super's leaf reports itself an event type, which
     * recurses up the hierarchy.
     */
    public boolean isEventType() {
      String n = qn.name;
      if ("EVENT".equals(n) || "Event".equals(n) || "XMLEvent".equals(n) || "JMSEvent".equals(n)) return true;
      for (Iterator it = supers.iterator(); it.hasNext();) {
        BSCompiler.Type s = ((BSCompiler.Type) it.next()).leaf();
        if (s.isEventType()) return true;
      }
      return false;
    }

    /**
     * Cursor over the super interfaces: current() gives the one at the cursor (null past the
     * end), next() advances and gives the new current.
     */
    public InterfaceType current() { return cursor < supers.size() ? (InterfaceType) supers.get(cursor) : null; }
    public InterfaceType next() { cursor++; return current(); }

    /**
     * Reflexive by qualified name; supers that are not InterfaceType objects are skipped without
     * reducing them to a leaf.
     */
    public boolean is_sub_interface_of(InterfaceType t) {
      if (t.qn.equals(qn)) return true;
      for (Iterator it = supers.iterator(); it.hasNext();) {
        Object s = it.next();
        if (s instanceof InterfaceType && ((InterfaceType) s).is_sub_interface_of(t)) return true;
      }
      return false;
    }

    /**
     * Named types are shared rather than instantiated, so variables inside their attributes are
     * never renamed by copy.
     */
    public BSCompiler.Type copy(Hashtable tbl) { return this; }

    /**
     * A named type matches itself, its sub interfaces and, structurally, any other object type.
     */
    protected boolean _match(BSCompiler.Type t) {
      // With B declared over A, A._match(B) is true and B._match(A) is false. The undefined-module
      // Object accepts every interface and every object type; other interfaces fall back to the
      // structural width check.
      if (t instanceof InterfaceType) {
        InterfaceType it = (InterfaceType) t;
        if (it.is_sub_interface_of(this)) return true;
        if (TYPE_OBJECT.equals(qn.name) && qn.qmn.is_undefined()) return true;
        return false;
      }
      if (TYPE_OBJECT.equals(qn.name) && qn.qmn.is_undefined()) return t instanceof ObjectType;
      return super._match(t);
    }

    /**
     * Always false, which matches ObjectType.include skipping interface-typed attributes.
     */
    public boolean include(BSCompiler.Type t) { return false; }
    public String toString(List l) { return qn.toString(); }
    /**
     * The qualified name identifies the type, as in toString.
     */
    public String get_type_id() { return qn.toString(); }
  }
}
