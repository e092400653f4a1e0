package com.pelvinor.sbm.bizpulse.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * XML event values: the "dom" adaptor parses a document and matches XPath conditions with
 * namespace prefixes.
 */
public class DOMXMLAdaptorTest {

  @Test
  public void xpathWithNamespaceMatchesDocument() throws Exception {
    BSValue.XMLAdaptor dom = XMLFactory.find("dom");
    Object doc = dom.unmarshal("", "<o:order xmlns:o='urn:o' id='7'><o:qty>3</o:qty></o:order>");
    Map ns = new HashMap();
    ns.put("p", "urn:o");
    BSValue.XPathMatcher big = dom.create_xpath_matcher("/p:order[p:qty > 2]", ns);
    BSValue.XPathMatcher none = dom.create_xpath_matcher("/p:order[@id = '8']", ns);
    assertTrue(big.match(doc));
    assertFalse(none.match(doc));
    assertEquals("urn:o", big.getNamespaceContext().get("p"));
    // the type id of a posted message, as the event channel takes it (the root after the declaration)
    assertEquals("%XML<\"order\",\"urn:o\">", XMLFactory.getTypeId("<?xml version='1.0'?><o:order xmlns:o='urn:o'><o:qty>3</o:qty></o:order>", "dom"));
  }

  @Test
  public void typeIdOfAnEmptySelfClosedRoot() {
    assertEquals("%XML<\"order\",\"\">", XMLFactory.getTypeId("<?xml version='1.0'?><order/>", "dom"));
  }
}
