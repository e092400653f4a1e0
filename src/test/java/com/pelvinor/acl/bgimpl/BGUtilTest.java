package com.pelvinor.acl.bgimpl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.common.SBM;

import org.junit.Test;

public class BGUtilTest {

  /** every class ACLManager loads with system.aclmgr.class=com.pelvinor.acl.bgimpl */
  private static final String[] CLASSES = {"bizlogic.PI", "bizlogic.PT", "bizlogic.DS", "bizpulse.Rule", "bizpulse.Infopad",
      "bizmanage.BizSQLReport", "bizmanage.Report", "bizmanage.ManagementConsole", "bizmanage.ManagementApp",
      "bizmanage.ReportBuilder", "bizmanage.Analysis", "bizmanage.CreateAnalysis", "bizmanage.BusinessMetric",
      "bizmanage.Metric", "bizmanage.EvaluateMetric", "sbmadmin.Configuration", "sbmadmin.Log", "sbmadmin.Server",
      "sbmadmin.User", "sbmadmin.Group", "sbmadmin.Queue", "sbmadmin.Permission", "sbmadmin.Application",
      "sbmadmin.Modeler", "sbmadmin.Reusables", "ACLPermissionManager", "dashboard.Component"};

  @Test
  public void permissionGrantedThroughTheConnectorIsReported() throws Exception {
    for (String name : CLASSES)
      assertTrue(name, Class.forName("com.pelvinor.acl." + name)
          .isInstance(Class.forName("com.pelvinor.acl.bgimpl." + name).newInstance()));

    // the resource type's actions come from SBMResource.xml under <oebps.home>
    if (SBM.getParameter("SBM", "oebps.home") == null)
      SBM.getParameterListProperties("SBM").setProperty("oebps.home", SBM.getSBMRoot());
    com.pelvinor.acl.bgimpl.sbmadmin.Configuration configuration = new com.pelvinor.acl.bgimpl.sbmadmin.Configuration();
    new ACLPermissionManager().createPermission("bgTest configuration", "any action on any configuration",
        configuration.getACLResource("Any"), "Any").grantToUser("bgTestU1");
    assertTrue(configuration.hasPermission(new SBMACLUser(-1, "bgTestU1"), "BizLogic", "Update"));
    assertFalse(configuration.hasPermission(new SBMACLUser(-1, "bgTestU2"), "BizLogic", "Update"));
  }
}
