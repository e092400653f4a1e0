/*
 * Builds and inspects the compiler's collection types: arrays with an infopad variant, maps, named
 * maps, sets, lists and iterators, each a Type subclass with its own copy, match, include and
 * toString. Static factories create the instances. Accessors such as getProjType, getKeyType,
 * getValueType and getElementType first resolve a type through leaf(). When they reach a
 * ParamType, they bind it in place to a new collection over new type variables and return the
 * relevant variable. The static block registers list, set and map as generic names when the class
 * loads, and touch() can force that.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.util.Hashtable;
import java.util.List;

public class Type_Collection extends Type_Core {
  static {
    // Registers the generic names list, set and map through declare_type, with TVAR(0) and TVAR(1)
    // filling the element, key and value slots.
    declare_type("list", LIST(TVAR(0)));
    declare_type("set", SET(TVAR(0)));
    declare_type("map", MAP(TVAR(0), TVAR(1)));
  }

  //----------------------------------------------------------------------
  // Arrays
  //----------------------------------------------------------------------

  public static BSCompiler.Type ARRAY(BSCompiler.Type arg, int dims[], boolean infopad)
  { return new ArrayType(arg.leaf(), dims, infopad); }
  /**
   * The two-argument form always builds a plain array, never an infopad; both forms reduce the
   * element type to its leaf first.
   */
  public static BSCompiler.Type ARRAY(BSCompiler.Type arg, int dims[])
  { return new ArrayType(arg.leaf(), dims, false); }

  /**
   * Returns an array's element type. An unresolved ParamType is bound to a one-dimensional array
   * of unknown size (dimension -1) over a new variable, and that variable is returned; any other
   * type gives null.
   */
  public static BSCompiler.Type getProjType(BSCompiler.Type t0)
  {
    BSCompiler.Type t1 = t0.leaf();
    if (t1 instanceof ArrayType) return ((ArrayType)t1).getProjType();
    if (t1 instanceof ParamType) {
      BSCompiler.Type dt = TVAR("%la");
      ((ParamType)t1).type = ARRAY(dt, new int[]{-1});
      return dt;
    }
    return null;
  }

  /**
   * Checks t0 itself, without leaf(), and returns its number of dimensions, so an array with dims
   * [3,-1] gives 2; anything that is not directly an ArrayType gives 0.
   */
  public static int getArrayDegree(BSCompiler.Type t0)
  {
    if (t0 instanceof ArrayType) return ((ArrayType)t0).getDegree();
    return 0;
  }

  /**
   * dims holds sizes outermost first, and a negative size means the length is unknown and prints
   * as empty brackets; is_proxy switches the kind name between array and infopad.
   */
  public static class ArrayType extends Type {
    public ArrayType(BSCompiler.Type arg, int args[], boolean infopad)
    { projType = arg.leaf(); dims = args; is_proxy = infopad; }
    public boolean isInfopad() { return is_proxy; }
    public String getKind() { return is_proxy ? "infopad" : "array"; }
    public BSCompiler.Type getProjType() { return projType.leaf(); }
    public int getDegree() { return dims.length; }
    public int[] getDims() { return dims; }
    public int getDim(int i) { return dims[i]; }
    /**
     * Adds m as a new outermost dimension, so dims [3,4] with m=2 become [2,3,4]; the element type
     * and infopad flag are kept.
     */
    public ArrayType curry(int m) {
      int dm[] = new int[dims.length + 1];
      dm[0] = m;
      for(int i = 0; i < dims.length; ++i) dm[i + 1] = dims[i];
      return new ArrayType(projType, dm, is_proxy);
    }
    /**
     * Drops the outermost dimension, so [3,4] becomes [4]; a one-dimensional array gives back its
     * element type, and one with no dimensions gives null.
     */
    public BSCompiler.Type uncurry() {
      if (dims.length > 1) {
        int _dims[] = new int[dims.length - 1];
        for(int i = 0; i < _dims.length; ++i) _dims[i] = dims[i + 1];
        return new ArrayType(projType, _dims, is_proxy);
      }
      else if (dims.length == 1) return projType.leaf();
      else return null;
    }
    /**
     * Copies the dimension array into a new one, so the copy never shares dims with this instance;
     * only the element type goes through subst.
     */
    public BSCompiler.Type copy(Hashtable subst) {
      int dm[] = new int[dims.length];
      for(int i = 0; i < dims.length; ++i)
	dm[i] = dims[i];
      return new ArrayType(projType.copy(subst), dm, is_proxy);
    }
    /**
     * Negative sizes on this side act as wildcards, but a negative size on the other side must be
     * matched by an equal value here.
     */
    protected boolean _match(BSCompiler.Type that) {
      if (!(that instanceof ArrayType)) return false;
      ArrayType _that = (ArrayType)that;
      // With a parameter element, dimension counts may differ: for this array<T>[][5][6] against
      // array<U>[4], U is matched against array<T>[5][6], only the first dimension is compared and
      // skipped as a wildcard, and T is then matched with U.
      if (projType.isParamType()) {
	// the surplus dimensions are bound into the other side's parameter type
	if (dims.length > _that.dims.length) {
	  if (!_that.projType.isParamType()) return false;
	  int dm[] = new int[dims.length - _that.dims.length];
	  for(int i = 0; i < dm.length; ++i)
	    dm[i] = dims[_that.dims.length + i];
	  _that.projType.match(ARRAY(projType, dm, is_proxy));
	}
      }
      else if (dims.length != _that.dims.length) return false;
      
      // Only the leading dimensions that both sides have are compared.
      for(int i = 0; i < dims.length && i < _that.dims.length; ++i) {
	if (dims[i] < 0) continue;
	if (dims[i] != _that.dims[i]) return false;
      }
      return projType.match(_that.projType);
    }
    public boolean include(BSCompiler.Type t0) { return projType.include(t0); }
    /**
     * dims [3,-1] over element E print as array<E>[3][], or infopad<E>[3][] when the flag is set.
     */
    public String toString(List ref) {
      StringBuffer buf = new StringBuffer();
      for(int i = 0; i < dims.length; ++i) {
	int d = dims[i];
	buf.append("[" + (d < 0 ? "" : "" + d) + "]");
      }
      String s = is_proxy ? "infopad" : "array";
      return s + "<" + projType.toString(ref) + ">" + buf.toString();
    }
 
    private BSCompiler.Type projType;
    private int dims[];
    private boolean is_proxy;
  }

  //----------------------------------------------------------------------
  // Maps
  //----------------------------------------------------------------------

  public static BSCompiler.Type MAP(BSCompiler.Type arg1, BSCompiler.Type arg2)
  { return new MapType(arg1.leaf(), arg2.leaf()); }

  /**
   * Returns a map's key type. An unresolved ParamType is bound to a map of two new variables, and
   * the key variable is returned; other types give null.
   */
  public static BSCompiler.Type getKeyType(BSCompiler.Type t0)
  {
    BSCompiler.Type t1 = t0.leaf();
    if (t1 instanceof MapType) return ((MapType)t1).getKeyType();
    else if (t1 instanceof PMapType) return STRING();
    else if (t1 instanceof ParamType) {
      BSCompiler.Type dt = TVAR("%da"), rt = TVAR("%la");
      ParamType param = (ParamType)t1;
      param.type = MAP(dt, rt);
      return dt;
    }
    return null;
  }
  
  /**
   * Uses the same binding as getKeyType but returns the value variable instead.
   */
  public static BSCompiler.Type getValueType(BSCompiler.Type t0)
  {
    BSCompiler.Type t1 = t0.leaf();
    if (t1 instanceof MapType) return ((MapType)t1).getValueType();
    else if (t1 instanceof PMapType) return ((PMapType)t1).getValueType();
    else if (t1 instanceof ParamType) {
      BSCompiler.Type dt = TVAR("%da"), rt = TVAR("%la");
      ParamType param = (ParamType)t1;
      param.type = MAP(dt, rt);
      return rt;
    }
    return null;
  }

  /**
   * Counts nested map levels along the value side, so map<K,map<K2,V>> gives 2 and map<K,V> gives
   * 1. t0 itself must be a MapType, since leaf() is not applied to it; otherwise the result is 0.
   */
  public static int getMapDegree(BSCompiler.Type t0)
  {
    if (t0 instanceof MapType) {
      BSCompiler.Type t = getValueType(t0).leaf();
      if (t instanceof MapType) return 1 + getMapDegree(t);
      else return 1;
    }
    return 0;
  }

  /**
   * Only a map with a string key has a target: its value type, or the inner value type if that
   * value is itself a map, looking only one level down. map<string,map<int,bool>> therefore gives
   * bool; non-string keys and non-maps give null.
   */
  public static BSCompiler.Type getTargetType(BSCompiler.Type t0)
  {
    if (t0 instanceof MapType) {
      BSCompiler.Type kt = getKeyType(t0).leaf();
      BSCompiler.Type vt = getValueType(t0).leaf(); 
      if (kt.isStringType()) {
	if (vt instanceof MapType)
	  return getValueType(vt);
	else return vt;
      } else return null;
    }
    return null;
  }

  public static class MapType extends Type {
    public MapType(BSCompiler.Type arg1, BSCompiler.Type arg2)
    { keyType = arg1; valueType = arg2; }
    /**
     * Builds the copy by passing both key and value types through subst; copy relies on this
     * constructor.
     */
    public MapType(MapType map, Hashtable subst)
    {
      keyType = map.keyType.copy(subst);
      valueType = map.valueType.copy(subst);
    }
    public BSCompiler.Type getKeyType() { return keyType; }
    public BSCompiler.Type getValueType() { return valueType; }
    public BSCompiler.Type copy(Hashtable subst) { return new MapType(this, subst); }
    /**
     * Matches the value types first, then the keys with the sides swapped, so the other map's key
     * is matched against this one; the key is not tried if the values fail.
     */
    protected boolean _match(BSCompiler.Type that) {
      if (!(that instanceof MapType)) return false;
      MapType map = (MapType)that;
      return
	valueType.match(map.valueType) && map.keyType.match(keyType);
    }
    public boolean include(BSCompiler.Type t0)
    { return keyType.include(t0) || valueType.include(t0); }
    protected String toString0(String kind, List ref) {
      String skey = keyType.toString(ref), sval = valueType.toString(ref);
      return kind + "<" + skey + "," + sval + ">";
    }
    public String toString(List ref) {
      return toString0("map", ref);
    }
    private BSCompiler.Type keyType;
    private BSCompiler.Type valueType;
  }

  //----------------------------------------------------------------------
  // Named Maps
  //----------------------------------------------------------------------

  public static BSCompiler.Type PMAP(QualifiedName qname,
			   BSCompiler.Type arg1, BSCompiler.Type arg2)
  { return new PMapType(qname, arg1, arg2); }

  /**
   * A map that carries a qualified name; it prints as just that name but is encoded with its full
   * key and value structure.
   */
  public static class PMapType extends MapType implements PType {
    public PMapType(QualifiedName name, BSCompiler.Type arg1, BSCompiler.Type arg2)
    { super(arg1, arg2); qn = name; }
    public PMapType(PMapType that, Hashtable subst)
    { super(that, subst); qn = that.qn; }
    public BSCompiler.Type copy(Hashtable subst) { return new PMapType(this, subst); }
    public QualifiedName get_name() { return qn; }
    /**
     * Requires a structural map match and the other side to be a named map; a null name here
     * accepts any name, otherwise the names must be equal.
     */
    protected boolean _match(BSCompiler.Type that) { 
      if (!super._match(that)) return false;
      if (!(that instanceof PMapType)) return false;
      PMapType pmap = (PMapType)that;
      return qn == null || qn.equals(pmap.qn);
    }
    public String toString(List ref) { return qn.toString(); }
    /**
     * Writes #pmap<key,value> instead of the bare name that toString returns.
     */
    public void encode(CodeOutputStream coder, List ref) throws IOException
    { coder.print(toString0("#pmap", ref)); }
  
    private QualifiedName qn;
  }

  //----------------------------------------------------------------------
  // Sets or Lists
  //----------------------------------------------------------------------

  public static BSCompiler.Type SET(BSCompiler.Type t0)
  { return CollectionType.SET(t0); }
  public static BSCompiler.Type LIST(BSCompiler.Type t0)
  { return CollectionType.LIST(t0); }

  /**
   * Returns the element type of a set or list. An unresolved ParamType is bound to a list over a
   * new variable, which is returned; anything else gives null.
   */
  public static BSCompiler.Type getElementType(BSCompiler.Type t0)
  {
    BSCompiler.Type t1 = t0.leaf();
    if (t1 instanceof CollectionType) return ((CollectionType)t1).getElementType();
    else if (t1 instanceof ParamType) {
      BSCompiler.Type dt = TVAR("c");
      ((ParamType)t1).type = LIST(dt);
      return dt;
    }
    return null;
  }

  /**
   * Maps the names set and list to their types; any other name gives null.
   */
  public static BSCompiler.Type collectionType(String name, BSCompiler.Type t0)
  {
    if (name.equals("set")) return SET(t0);
    else if (name.equals("list")) return LIST(t0);
    return null;
  }

  /**
   * Resolves t0 through leaf() and compares the kind string, so a list is never reported as a set;
   * isListType works the same way.
   */
  public static boolean isSetType(BSCompiler.Type t0)
  {
    BSCompiler.Type t1 = t0.leaf();
    if (t1 instanceof CollectionType &&
	((CollectionType)t1).kind.equals(CollectionType.TYPE_SET))
      return true;
    return false;
  }

  public static boolean isListType(BSCompiler.Type t0)
  {
    BSCompiler.Type t1 = t0.leaf();
    if (t1 instanceof CollectionType &&
	((CollectionType)t1).kind.equals(CollectionType.TYPE_LIST))
      return true;
    return false;
  }

  /**
   * The factories set kind to TYPE_SET or TYPE_LIST, but both fields are public and can be
   * reassigned from outside.
   */
  public static class CollectionType extends Type {
    public CollectionType(String kind, BSCompiler.Type arg)
    { this.kind = kind; this.elementType = arg; }
    public BSCompiler.Type getElementType() { return elementType; }
    public BSCompiler.Type copy(Hashtable subst) 
    { return new CollectionType(kind, elementType.copy(subst)); }
    /**
     * Kinds must be equal, so a set never matches a list even when their elements match.
     */
    protected boolean _match(BSCompiler.Type that) {
      if (!(that instanceof CollectionType)) return false;
      CollectionType c = (CollectionType)that;
      if (!kind.equals(c.kind)) return false;
      return elementType.match(c.elementType);
    }
    public boolean include(BSCompiler.Type t0)
    { return elementType.include(t0); }
    public String toString(List ref) {
      String ekind = elementType.toString(ref);
      return kind + "<" + ekind + ">";
    }
    public static BSCompiler.Type SET(BSCompiler.Type arg)
    { return new CollectionType(TYPE_SET, arg); }
    public static BSCompiler.Type LIST(BSCompiler.Type arg)
    { return new CollectionType(TYPE_LIST, arg); }
    public static final String TYPE_SET = "set", TYPE_LIST = "list";
    public String kind;
    public BSCompiler.Type elementType;
  }

  //----------------------------------------------------------------------

  public static BSCompiler.Type ITERATOR(BSCompiler.Type arg)
  { return new IteratorType(arg); }

  /**
   * Wraps one element type; matching compares only the element types, and the type prints as
   * iterator<E>.
   */
  public static class IteratorType extends Type {
    public IteratorType(BSCompiler.Type arg) { this.elementType = arg; }
    public BSCompiler.Type getElementType() { return elementType; }
    public BSCompiler.Type copy(Hashtable subst) 
    { return new IteratorType(elementType.copy(subst)); }
    protected boolean _match(BSCompiler.Type that) {
      if (!(that instanceof IteratorType)) return false;
      IteratorType i = (IteratorType)that;
      return elementType.match(i.elementType);
    }
    public boolean include(BSCompiler.Type t0)
    { return elementType.include(t0); }
    public String toString(List ref) {
      String ekind = elementType.toString(ref);
      return "iterator<" + ekind + ">";
    }
    private BSCompiler.Type elementType;
  }

  //----------------------------------------------------------------------

  // Calling this loads the class, which runs the static type declarations.
  public static void touch() { }
}
