/*
 * Checks the bgimpl permission manager and the sbmadmin Configuration resource type directly,
 * without going through ACLManager. A grant of action Any on resource Any to bgTestU1 must allow
 * Update on BizLogic for that user and for no other user. Creating a permission on a resource
 * whose lookup failed must throw.
 */
package com.pelvinor.acl.bgimpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.common.SBM;

import org.junit.Test;

public class BGUtilTest {

  @Test
  public void permissionGrantedThroughTheConnectorIsReported() throws Exception {
    // the resource type's actions come from SBMResource.xml under <oebps.home>
    if (SBM.getParameter("SBM", "oebps.home") == null)
      SBM.getParameterListProperties("SBM").setProperty("oebps.home", SBM.getSBMRoot());
    com.pelvinor.acl.bgimpl.sbmadmin.Configuration configuration = new com.pelvinor.acl.bgimpl.sbmadmin.Configuration();
    new ACLPermissionManager().createPermission("bgTest configuration", "any action on any configuration",
        configuration.getACLResource("Any"), "Any").grantToUser("bgTestU1");
    // Both users are built with id -1, so passing relies on the grant being matched by the name
    // given to grantToUser.
    assertTrue(configuration.hasPermission(new SBMACLUser(-1, "bgTestU1"), "BizLogic", "Update"));
    assertFalse(configuration.hasPermission(new SBMACLUser(-1, "bgTestU2"), "BizLogic", "Update"));
  }

  /** a resource whose connector lookup failed gives no permission, not one without resource type and action */
  @Test(expected = RuntimeException.class)
  public void permissionOnAFailedResourceLookupIsRefused() {
    new ACLPermissionManager().createPermission("bgTest none", "view", new BGResource(null), "View");
  }
}
