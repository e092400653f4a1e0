/*
 * Keeps one static registry of XML adaptors keyed by the name each reports from getName. The
 * static block fills it with the "dom" and "castor" adaptors on first use of the class. Callers
 * pick an adaptor by name for type ids, parsing and serializing, or by compiler type through each
 * adaptor's isSubType. A lookup that finds nothing returns null instead of throwing.
 */
package com.pelvinor.sbm.bizpulse.xml;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class XMLFactory {
  private static final Map m_adaptors = new HashMap();

  /**
   * A second adaptor registered under the same name replaces the first.
   */
  public static void register(BSValue.XMLAdaptor adaptor)
  {
    {
      try
      {
        XMLFactory.m_adaptors.put(adaptor.getName(), adaptor);
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }

  public static BSValue.XMLAdaptor find(String name)
  {
    {
      try
      {
        return (BSValue.XMLAdaptor) XMLFactory.m_adaptors.get(name);
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }

  /**
   * HashMap iteration order is unspecified, so if several adaptors accept a type, which one is
   * returned is not fixed. Of the two registered here, only the DOM adaptor ever accepts a type.
   */
  public static BSValue.XMLAdaptor find(BSCompiler.Type type)
  {
    {
      try
      {
        Iterator i = XMLFactory.m_adaptors.values().iterator();
        while (i.hasNext())
        {
          BSValue.XMLAdaptor adaptor = (BSValue.XMLAdaptor) i.next();
      if (adaptor.isSubType(type))
            return adaptor;
        }
        return null;
      }
      catch (RuntimeException e)
      {
        throw e;
      }
  
    }
  }
  
  public static String getTypeId(String xml, String adaptorName)
  {
  	BSValue.XMLAdaptor adaptor = find(adaptorName);
  	if (adaptor == null)
  		return null;
  	return adaptor.getTypeId(xml);
  }

  public static Object unmarshal(String group, String xml, String adaptorName)
  {
    BSValue.XMLAdaptor adaptor = find(adaptorName);

    if (adaptor == null)
      return null;

    return adaptor.unmarshal(group, xml);
  }

  public static String marshal(Object object, String adaptorName)
  {
    BSValue.XMLAdaptor adaptor = find(adaptorName);

    if (adaptor == null)
      return null;

    return adaptor.marshal(object);
  }

  static
  {
    // Names the XPathReader class that saxpath-based XPath parsing loads, and is set before the
    // adaptors are created.
    System.setProperty("org.saxpath.driver", "com.pelvinor.sbm.bizpulse.xml.XPathReader");
    XMLFactory.register(new DOMXMLAdaptor());
    XMLFactory.register(new CastorXMLAdaptor());
  }

  public static int flag;

}
