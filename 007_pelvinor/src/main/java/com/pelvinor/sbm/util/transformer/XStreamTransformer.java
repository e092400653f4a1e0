package com.pelvinor.sbm.util.transformer;

import com.thoughtworks.xstream.XStream;

public class XStreamTransformer implements DataTransformer {

  private XStream xstream = null;

  public XStreamTransformer() {
    xstream = new XStream();
    // XStream 1.4.18+ reads only allowed types: allow the program's own classes
    xstream.allowTypesByWildcard(new String[] {"com.pelvinor.**"});
  }

  @Override
  public Object fromString(String strValue) {
    return xstream.fromXML(strValue);
  }

  @Override
  public String toString(Object value) {
    return xstream.toXML(value);
  }

} // class
