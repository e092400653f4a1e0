package com.pelvinor.sbm.util.transformer;

import com.thoughtworks.xstream.XStream;

public class XStreamTransformer implements DataTransformer {

  private XStream xstream = null;

  public XStreamTransformer() { xstream = new XStream();}

  @Override
  public Object fromString(String strValue) {
    return xstream.fromXML(strValue);
  }

  @Override
  public String toString(Object value) {
    return xstream.toXML(value);
  }

} // class
