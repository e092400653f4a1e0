/*
 * Checks that a settings list is found by its name in any case, with or without the ".properties"
 * suffix, and that an unknown list name raises SBMRuntimeException.
 */
package com.pelvinor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class SBMTest {

  @Test
  public void listIsFoundByFileNameOrByBaseNameIgnoringCase() {
    assertEquals("com.zalrador.userManager.JDBCRealm", SBM.getParameter("UMACL", "usermgr.realm.class"));
    assertEquals("false", SBM.getParameter("umacl.properties", "usermgr.casesensitive"));
    assertEquals("com.pelvinor.acl.impl", SBM.getParameterListProperties("UmAcl").getProperty("system.aclmgr.class"));
    try {
      // A name with no settings file behind it must throw rather than return a value.
      SBM.getParameter("nosuchlist", "x");
      fail("no settings file");
    } catch (SBMRuntimeException e) {
      // expected
    }
  }
}
