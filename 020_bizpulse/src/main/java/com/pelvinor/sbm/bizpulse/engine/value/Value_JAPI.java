/*
 * Bridges rule values and plain Java objects. JavaObjectValue wraps any Java object as an
 * immutable value. JavaEventValue adds event fields around a DOM document, and JavaArrayValue
 * reads and writes elements through reflection. The convertToValue and convertToObject methods map
 * between core primitives, collection values and Java types, and both event attribute lookups and
 * array element access go through them. The XPath helpers unwrap wrapped nodes and start selection
 * at a document's root element, while match is passed the node itself.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Values that wrap Java objects, and the conversions between rule values and Java objects.
 */
public class Value_JAPI {

  /**
   * A Java object seen as a value.
   */
  public static class JavaObjectValue extends Value_Core.ImmutableValue implements BSValue.ExternalObject {
    protected Object obj;

    public JavaObjectValue(Object obj) { this.obj = obj; }

    public Object objectValue() { return obj; }

    public BSCompiler.Type objectType() {
      // A null object is typed as Java Object; otherwise the type comes from its run-time class.
      return obj == null ? Type_JAPI.JAVAOBJECT(Object.class) : Type_JAPI.create_java_type(obj.getClass());
    }

    public boolean equals(Object o) {
      // Equality and hashing follow the wrapped object's equals, so wrappers of two equal lists
      // are equal; two null wrappers are equal.
      return (o instanceof JavaObjectValue) && (obj == null ? ((JavaObjectValue) o).obj == null : obj.equals(((JavaObjectValue) o).obj));
    }

    public int hashCode() { return obj == null ? 0 : obj.hashCode(); }

    public String toString() { return String.valueOf(obj); }
  }

  /**
   * An XML event: a DOM document with properties, an id, a type id and a date.
   */
  public static class JavaEventValue extends JavaObjectValue implements BP.Event {
    /**
     * Set by the constructor; the name constructor gives -1.
     */
    private long id;
    private String type_id;
    /**
     * When set, getType returns this instead of type_id.
     */
    private String name;
    private Date date;
    private Map props;
    private long scheduled_item_id = -1;
    private boolean is_internal = false;
    private boolean is_transient = false;
    /**
     * A flag of its own, because the immutable base records no Delta; set_modified and save only
     * change this flag.
     */
    private boolean is_modified = false;
    private BSValue.InferenceInfo info;

    public JavaEventValue(Object doc, long id, String type_id, Date date, Map props) {
      super(doc);
      this.id = id;
      // Without a given type id, the id is derived from the document's root element, and it is
      // null when doc is not a DOM Document.
      this.type_id = type_id != null ? type_id : xml_type_id(doc);
      this.date = date != null ? date : new Date();
      // A null map becomes an empty Hashtable, so lookups never meet a null map.
      this.props = props != null ? props : new Hashtable();
    }

    public JavaEventValue(Object doc, String name, Date date, Map props) {
      // Always passes a null type id, so the type id comes from the document.
      this(doc, -1, null, date, props);
      this.name = name;
    }

    private JavaEventValue(JavaEventValue o) {
      // The clone shares the document and the property map with the original.
      this(o.obj, o.id, o.type_id, o.date, o.props);
      name = o.name;
      scheduled_item_id = o.scheduled_item_id;
      is_internal = o.is_internal;
      is_transient = o.is_transient;
      info = o.info;
    }

    /**
     * %XML&lt;"root","namespace"&gt; of the document's root element.
     */
    static String xml_type_id(Object doc) {
      if (!(doc instanceof Document)) return null;
      Element root = ((Document) doc).getDocumentElement();
      if (root == null) return null;
      // The local name is null for DOM nodes built without namespace support, so the node name is
      // used instead. A root order in namespace ns gives %XML<"order","ns">, and one with no
      // namespace gives an empty second part.
      String ln = root.getLocalName() != null ? root.getLocalName() : root.getNodeName();
      String ns = root.getNamespaceURI() == null ? "" : root.getNamespaceURI();
      return "%XML<\"" + ln + "\",\"" + ns + "\">";
    }

    public Object clone() { return new JavaEventValue(this); }

    public Map getContent() { return props; }

    public long getId() { return id; }

    public void setId(long v) { id = v; }

    public String get_type_id() { return type_id; }

    public String getType() { return name != null ? name : type_id; }

    public String getValue() { return XMLFactory.marshal(obj, "dom"); }

    public Date getDate() { return date; }

    public void setDate(Date d) { date = d; }

    public Object get(String key) { return props.get(key); }

    public Iterator attributes() { return props.keySet().iterator(); }

    /**
     * Reads the property map, and event_type is not used.
     */
    public BSValue.Value get(String attribute, char event_type) throws BSValue.EvalException {
      Object o = props.get(attribute);
      return o == null ? null : convertToValue(o);
    }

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

    /**
     * The manager is ignored, so nothing is recorded for rollback.
     */
    public void set_modified(BSValue.ValueMgr mgr, boolean v) { is_modified = v; }

    public boolean is_modified() { return is_modified; }

    public void none_modified() { is_modified = false; }

    public void save(BSValue.ValueMgr mgr) { is_modified = true; }

    public String toString() { return "XMLEvent(" + type_id + ", " + id + ")"; }
  }

  /**
   * A Java array.
   */
  public static class JavaArrayValue extends JavaObjectValue {
    /**
     * Several dims make a nested array: int.class with {2, 3} gives an int[2][3].
     */
    public JavaArrayValue(Class cls, int[] dims) { super(Array.newInstance(cls, dims)); }

    public JavaArrayValue(Object array) { super(array); }

    public int getLength() { return Array.getLength(obj); }

    /**
     * A primitive element comes back boxed and becomes a rule primitive; an inner array of a
     * nested array becomes another JavaArrayValue.
     */
    public BSValue.Value get(int i) { return convertToValue(Array.get(obj, i)); }

    public void set(int i, BSValue.Value v, Class component) throws BSValue.EvalException {
      // The component class narrows numbers, because Array.set rejects a Long for an int[]
      // element, while an IntegerValue 7 given int.class becomes Integer 7.
      Array.set(obj, i, convertToObject(v, component));
    }
  }

  public static JavaObjectValue createJavaObjectValue(Object o) { return new JavaObjectValue(o); }

  // ------------------------------------------------------------------
  // conversions
  // ------------------------------------------------------------------

  /**
   * Java to rule value: numbers, strings, booleans, characters, dates, arrays, lists and maps map
   * to their rule counterparts; other objects are wrapped.
   */
  public static BSValue.Value convertToValue(Object o) {
    if (o == null) return null;
    // Passing rule values through means a value that is already converted is never wrapped a
    // second time.
    if (o instanceof BSValue.Value) return (BSValue.Value) o;
    // Short and Integer widen to the long-based IntegerValue, and Float likewise widens to
    // DoubleValue on the next line.
    if (o instanceof Long || o instanceof Integer || o instanceof Short) return new Value_Core.IntegerValue(((Number) o).longValue());
    if (o instanceof Double || o instanceof Float) return new Value_Core.DoubleValue(((Number) o).doubleValue());
    if (o instanceof Byte) return new Value_Core.ByteValue(((Byte) o).byteValue());
    if (o instanceof String) return new Value_Core.StringValue((String) o);
    if (o instanceof Boolean) return Value_Core.BooleanValue.toValue(((Boolean) o).booleanValue());
    if (o instanceof Character) return new Value_Core.CharacterValue(((Character) o).charValue());
    if (o instanceof Date) return new Value_Time.DateValue((Date) o);
    // The array is wrapped, not copied, so writes through the wrapper change the caller's array.
    if (o.getClass().isArray()) return new JavaArrayValue(o);
    if (o instanceof List) {
      List l = new ArrayList();
      // Converts element by element, so nested lists become nested list values. Sets and maps
      // match no branch here and are wrapped as Java objects.
      for (Iterator it = ((List) o).iterator(); it.hasNext();) l.add(convertToValue(it.next()));
      return new Value_Collection.ListValue(l);
    }
    return new JavaObjectValue(o);
  }

  /**
   * Rule value to Java: the natural Java object of each value.
   */
  public static Object convertToObject(BSValue.Value v) {
    if (v == null) return null;
    // Always a Long whatever the original width; use the overload with a class to narrow it.
    if (v instanceof Value_Core.IntegerValue) return new Long(((Value_Core.IntegerValue) v).intValue());
    if (v instanceof Value_Core.DoubleValue) return new Double(((Value_Core.DoubleValue) v).doubleValue());
    if (v instanceof Value_Core.StringValue) return ((Value_Core.StringValue) v).stringValue();
    if (v instanceof Value_Core.BooleanValue) return Boolean.valueOf(((Value_Core.BooleanValue) v).booleanValue());
    if (v instanceof Value_Core.CharacterValue) return new Character(((Value_Core.CharacterValue) v).charValue());
    if (v instanceof Value_Core.ByteValue) return new Byte(((Value_Core.ByteValue) v).byteValue());
    if (v instanceof JavaObjectValue) return ((JavaObjectValue) v).objectValue();
    if (v instanceof Value_Collection.ListValue) {
      List l = new ArrayList();
      for (Iterator it = ((Value_Collection.ListValue) v).getCollection().iterator(); it.hasNext();)
        l.add(convertToObject((BSValue.Value) it.next()));
      return l;
    }
    if (v instanceof Value_Collection.SetValue) {
      List l = new ArrayList();
      for (Iterator it = ((Value_Collection.SetValue) v).getCollection().iterator(); it.hasNext();)
        l.add(convertToObject((BSValue.Value) it.next()));
      // Duplicates that become equal after conversion collapse into one element of the HashSet.
      return new java.util.HashSet(l);
    }
    if (v instanceof Value_Collection.MapValue) {
      Map m = new HashMap();
      Value_Collection.MapValue mv = (Value_Collection.MapValue) v;
      for (Iterator it = mv.keySet().iterator(); it.hasNext();) {
        BSValue.Value k = (BSValue.Value) it.next();
        // Keys and values are converted recursively, and two keys that convert to equal Java
        // objects leave one entry, the later one winning.
        m.put(convertToObject(k), convertToObject(mv.get(k)));
      }
      return m;
    }
    // Any value not matched above is returned as the rule value itself.
    return v;
  }

  public static Object convertToObject(Object o) {
    return (o instanceof BSValue.Value) ? convertToObject((BSValue.Value) o) : o;
  }

  /**
   * Rule value to a Java object of the given class, narrowing numbers as the class asks.
   */
  public static Object convertToObject(BSValue.Value v, Class c) throws BSValue.EvalException {
    // Converts first and then narrows: IntegerValue 300 to byte.class gives Long 300, then Byte
    // 44.
    Object o = convertToObject(v);
    // A null class keeps the natural conversion.
    if (o == null || c == null) return o;
    if (o instanceof Number) {
      Number n = (Number) o;
      if (c == Integer.TYPE || c == Integer.class) return new Integer(n.intValue());
      if (c == Long.TYPE || c == Long.class) return new Long(n.longValue());
      if (c == Short.TYPE || c == Short.class) return new Short(n.shortValue());
      if (c == Double.TYPE || c == Double.class) return new Double(n.doubleValue());
      if (c == Float.TYPE || c == Float.class) return new Float(n.floatValue());
      if (c == Byte.TYPE || c == Byte.class) return new Byte(n.byteValue());
    }
    // Tests the rule value, not its conversion, and returns the wrapped Date when the class
    // accepts one.
    if (v instanceof Value_Time.DateValue && Date.class.isAssignableFrom(c)) return ((Value_Time.DateValue) v).date();
    return o;
  }

  /**
   * The type of a value.
   */
  public static BSCompiler.Type getValueType(BSValue.Value v) {
    // An ObjectValue built without a type yields null from the ObjectValue branch below.
    if (v == null) return Type_Core.NIL();
    if (v instanceof Value_Core.IntegerValue) return Type_Core.I();
    if (v instanceof Value_Core.DoubleValue) return Type_Core.D();
    if (v instanceof Value_Core.StringValue) return Type_Core.STRING();
    if (v instanceof Value_Core.BooleanValue) return Type_Core.B();
    if (v instanceof Value_Core.CharacterValue) return Type_Core.C();
    if (v instanceof Value_Core.ByteValue) return Type_Core.BYTE();
    if (v instanceof Value_Time.DateValue) return Type_Core.DATE();
    if (v instanceof Value_Core.ObjectValue) return ((Value_Core.ObjectValue) v).getObjectType();
    if (v instanceof JavaObjectValue) return ((JavaObjectValue) v).objectType();
    return Type_Core.ANY();
  }

  /**
   * The XML text of an XML value through the adaptor; a string value is taken as it is.
   */
  public static String getXMLText(BSValue.XMLAdaptor adaptor, BSValue.Value v) throws BSValue.BPRuntimeException {
    if (v == null) return null;
    if (v instanceof Value_Core.StringValue) return ((Value_Core.StringValue) v).stringValue();
    // A wrapped node is handed over unwrapped; any other value goes to the adaptor as the rule
    // value.
    Object o = (v instanceof JavaObjectValue) ? ((JavaObjectValue) v).objectValue() : v;
    return adaptor.getText(o);
  }

  public static BSValue.Value selectNodes(BSValue.XPathMatcher m, Object node) throws BSValue.EvalException {
    // Starts at the root element of a document. A null result gives an empty list, and each node
    // found is wrapped.
    List l = m.selectNodes(xml_root(node));
    List r = new ArrayList();
    if (l != null)
      for (Iterator it = l.iterator(); it.hasNext();) r.add(new JavaObjectValue(it.next()));
    return new Value_Collection.ListValue(r);
  }

  public static BSValue.Value selectSingleNode(BSValue.XPathMatcher m, Object node) throws BSValue.EvalException {
    Object o = m.selectSingleNode(xml_root(node));
    // Nil when nothing matches.
    return o == null ? null : new JavaObjectValue(o);
  }

  /**
   * The condition names the root element (order[qty > 5]), so it is matched from the document.
   */
  public static boolean match(BSValue.XPathMatcher m, Object node) throws BSValue.EvalException {
    return m.match(node instanceof JavaObjectValue ? ((JavaObjectValue) node).objectValue() : node);
  }

  /**
   * Unwraps a JavaObjectValue and replaces a Document with its root element; any other node is
   * returned unchanged.
   */
  private static Object xml_root(Object node) {
    if (node instanceof JavaObjectValue) node = ((JavaObjectValue) node).objectValue();
    if (node instanceof Document) return ((Document) node).getDocumentElement();
    return node;
  }

  /**
   * Map.values returns a live view, so later changes to the map show through it.
   */
  static Collection values(Map m) { return m.values(); }
}
