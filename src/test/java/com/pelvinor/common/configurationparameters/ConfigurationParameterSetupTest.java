/*
 * Checks that the setup program copies settings into the ConfigurationParameters table only when
 * the strict compliance flag is set in the SBM list. It also checks that a list read back from the
 * table matches the one read from its file.
 */
package com.pelvinor.common.configurationparameters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.pelvinor.common.SBM;
import com.pelvinor.common.databases.QueryManager;

import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class ConfigurationParameterSetupTest {

  private static final String TABLE = "ConfigurationParameters";

  @Test
  public void strictModeLoadsEverySettingsFileIntoTheTable() {
    // The table is dropped first, so the check below that nothing was created means something.
    if (QueryManager.doesTableExist(TABLE))
      QueryManager.dropTable(TABLE);
    ConfigurationParameterSetup.main(new String[0]);
    assertFalse("not strict: nothing changes", QueryManager.doesTableExist(TABLE));

    // The flag is set on the list object that SBM returns. It is removed in finally so that later
    // readers of the list do not see it.
    Properties sbm = SBM.getParameterListProperties("SBM");
    sbm.setProperty("sbm.j2ee.compliance.strict", "true");
    try {
      ConfigurationParameterSetup.main(new String[0]);
    } finally {
      sbm.remove("sbm.j2ee.compliance.strict");
    }
    Properties umacl = new FileBasedConfiguration().getParameterListProperties("UMACL");
    assertEquals(umacl.getProperty("system.aclmgr.class"), new DatabaseBasedConfiguration().getParameter("UMACL", "system.aclmgr.class"));
    Vector rows = QueryManager.executeNamedSelectQuery("OEBPSCommon", TABLE + ".selectComponentParameters", new String[] {"UMACL"});
    // The query gives one row more than the file has properties, and the test expects exactly that
    // one extra row.
    assertEquals(umacl.size(), rows.size() - 1);
    QueryManager.dropTable(TABLE);
  }
}
