/*
 * Maps XML text to generated Java classes and back by reflection, with no compile-time link to
 * those classes. unmarshal derives a class name from the group and the first element tag, then
 * calls that class's static unmarshal(Reader). marshal calls the object's own marshal(Writer) and
 * returns what was written. Both go through invokeMethod, which resolves parameter types by name
 * through Type_JAPI and turns every failure into a null result. getTypeId builds an event type id
 * from the second tag in the text, and the XPath and text hooks return null or false.
 */
package com.pelvinor.sbm.bizpulse.xml;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.io.StringReader;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class CastorXMLAdaptor implements BSValue.XMLAdaptor
{
  public final static String adaptor_name = "castor";
  protected static Class get_class(String name)
  {
    return Type_JAPI.getClassForName(name);
  }

  /**
   * Skips an optional "<?...?>" prolog by searching from its first '>'. It then takes the tag name
   * up to the first space or '>', whichever comes first, and upper-cases its first letter.
   * Example: "<?xml version='1.0'?><order id='1'>" gives "Order". Text with no '<' after the
   * prolog, or with neither a space nor a '>' after it, gives null.
   */
  protected static String getClassNameFromXML0(String xml) // given xml is like "<Order>..." or "<?xml...?> <Order>..."
  {
    int idx1 = 0;  // for "<?xml ... ?"
    if (xml.startsWith("<?"))
    {
      int q = xml.indexOf('>');
      if (q < 0) return null;
      idx1 = q;
    }
    int idx = xml.indexOf('<', idx1);
    if (idx < 0) return null;
    int id2 = xml.indexOf(' ', idx);
    int id3 = xml.indexOf('>', idx);
    if (id2 < 0 && id3 < 0) return null;
    String xclass = xml.substring(idx + 1, (id2 < 0)?id3:((id3 < 0)?id2:Math.min(id2, id3)));
    String c1 = xclass.substring(0, 1);
    xclass = c1.toUpperCase() + xclass.substring(1);
    return xclass;
  }
  /**
   * Example: group "sales" and the text "<order id='1'>" give "XMLEvent.jclass.sales.Order".
   */
  protected static String getClassNameFromXML(String group,
                                              String xml)
  {
    String XMLEvent_XMLOBJ_PREFIX = "XMLEvent.jclass";
    String classname = XMLEvent_XMLOBJ_PREFIX + "." + group + "." + getClassNameFromXML0(xml);
    return classname;
  }
  /**
   * Resolves each parameter type name to a Class first and returns null as soon as one cannot be
   * found, so argtypes and args must line up one to one. A missing public method also yields null
   * without a warning. Exceptions thrown by the invoked method, or by reflection, go to
   * __bpctx.warn before null is returned. Callers therefore cannot tell a failure from a method
   * that returned null.
   */
  protected static Object invokeMethod(Object obj,
                                       Class class_,
                                       String methodname,
                                       String[] argtypes,
                                       Object[] args)
  {
    Class[] cargtypes = new Class[argtypes.length];
    try
    {
      for (int i = 0; i < argtypes.length; i++)
      {
        cargtypes[i] = get_class(argtypes[i]);
        if (cargtypes[i] == null) return null;
      }
      Method method = class_.getMethod(methodname, cargtypes);
      return method.invoke(obj, args);
    }
    catch (NoSuchMethodException e)
    {
      StringBuffer string = new StringBuffer(methodname).append("(");
      for (int i = 0; i < cargtypes.length; i++)
      {
        if (i != 0) string.append(", ");
        string.append(cargtypes[i].toString());
      }
      string.append(")");
      return null;
    }
    catch (InvocationTargetException e)
    {
      __bpctx.warn(e.getTargetException());
    }
    catch (Exception e)
    {
      __bpctx.warn(e);
    }
    return null;
  }

  protected static Object invokeStaticMethod(String classname,
                                             String methodname,
                                             String[] argtypes,
                                             Object[] args)
  {
    Class class_ = get_class(classname);
    if (class_ == null) return null;
    // A null target object makes Method.invoke call the method as a static method.
    return invokeMethod(null, class_, methodname, argtypes, args);
  }

  protected static Object invokeInstanceMethod(Object obj,
                                               String methodname,
                                               String[] argtypes,
                                               Object[] args)
  {
    return invokeMethod(obj, obj.getClass(), methodname, argtypes, args);
  }

  public String getName()
  {
    return adaptor_name;
  }

  public boolean isSubType(BSCompiler.Type type)
  {
    return false;
  }

  public BSValue.XPathMatcher create_xpath_matcher(String xpath, Map ns_ctx) throws Exception
  {
    return null;
  }

  /**
   * Example: "<?xml version='1.0'?><order xmlns='urn:x'>" yields message type "order", capitalized
   * to "Order", giving "XMLEvent::Order::OrderEvent".
   */
  public String getTypeId(String xml)
  {
    String messageType = getMessageType(xml);
    if (messageType == null)
      return null;
    messageType = convertToCastorType(messageType);
    return "XMLEvent::" + messageType + "::" + messageType + "Event";
  }

  /**
   * Takes the second '<', on the assumption that the first opens a prolog. It drops the trailing
   * '/' of a self-closing tag and cuts the tag text at "xmlns", so a namespace declaration is not
   * part of the name.
   */
  private static String getMessageType(String xml)
  {
    int bopen = xml.indexOf('<');
    if (bopen == -1)
      return null;
    bopen = xml.indexOf('<', bopen + 1);
    if (bopen == -1)
      return null;
    int bclose = xml.indexOf('>', bopen);
    if (bclose == -1)
      return null;
    if (xml.charAt(bclose - 1) == '/')
      bclose--;
    String v = xml.substring(bopen + 1, bclose);
    int ind = v.indexOf("xmlns");
    if (ind == -1)
      return v.trim();
    else
      return v.substring(0, ind).trim();
  }

  private static String convertToCastorType(String type)
  {
    char[] arr = type.toCharArray();
    char c = arr[0];
    if (Character.isLowerCase(c))
    {
      arr[0] = Character.toUpperCase(c);
      return new String(arr);
    }
    else
      return type;
  }

  public Object unmarshal(String group,
                          String xml)
  {
    String className = getClassNameFromXML(group, xml);
    // The derived class must offer a public static unmarshal(Reader). A null result here covers
    // both a class that cannot be loaded and a failed parse.
    Object res = invokeStaticMethod(className, "unmarshal", new String[]{"java.io.Reader"}, new Object[] { new StringReader(xml)});
    if (res == null)
    {
      __bpctx.warn("BizPulse_WARN_2004", "error unmarshal_castor className: {0}, xml: {1}", new Object[]{ className, xml });
      return null;
    }
    return res;
  }

  public String marshal(Object object)
  {
    StringWriter w = new StringWriter();
    // The return value is ignored and the text comes from the writer. If the call fails, the
    // result is whatever was written before the failure, possibly an empty string.
    invokeInstanceMethod(object, "marshal", new String[]{"java.io.Writer"}, new Object[] { w });
    return w.toString();
  }
  public String getXMLText(Object value)
  {
    return null;
  }

  public String getText(Object value)
  {
    return null;
  }


}
