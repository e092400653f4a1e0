/*
 * Integration test for the ACL layer on PostgreSQL. Setup runs the schema scripts, removes rows
 * left by earlier runs and adds two users. The single test then creates permissions through
 * ACLManager.pManager and checks them through the configuration, pi and user resource types. Only
 * aclTestU1 receives grants, so aclTestU2 is the user who must be refused, and every permission
 * name starts with aclTest, which is what the cleanup matches on.
 */
package com.pelvinor.acl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.common.SBM;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class ACLManagerTest {

  @BeforeClass
  public static void setUp() throws Exception {
    Connection conn = DBConnection.getConnection();
    try {
      // The scripts run one after another in this order on the same connection, each read from
      // dbscripts/postgresql under the SBM root.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
      for (String comp : new String[] {"SBMADMIN", "BIZLOGIC"}) {
        // Grant rows are deleted before the permissions they point to because they are found
        // through a subquery on ACL<comp>PERMISSION; the other order would empty that subquery and
        // leave the grants behind. For example, comp SBMADMIN with grant ACLUSER gives the table
        // ACLUSERSBMADMINPERMISSION.
        for (String grant : new String[] {"ACLUSER", "ACLGROUP"})
          conn.createStatement().executeUpdate("DELETE FROM " + grant + comp + "PERMISSION WHERE PERMISSION_ID IN"
              + " (SELECT PERMISSION_ID FROM ACL" + comp + "PERMISSION WHERE PERMISSION_NAME LIKE 'aclTest%')");
        conn.createStatement().executeUpdate("DELETE FROM ACL" + comp + "PERMISSION WHERE PERMISSION_NAME LIKE 'aclTest%'");
      }
    } finally {
      DBConnection.closeConnection(conn);
    }
    UserManager.getDefaultRealm().addUser("aclTestU1");
    UserManager.getDefaultRealm().addUser("aclTestU2");
  }

  private static List<String> names(ACLPermission[] permissions) {
    List<String> names = new ArrayList<String>();
    for (ACLPermission p : permissions)
      names.add(p.getName());
    return names;
  }

  @Test
  public void grantedPermissionsAreCheckedAndListed() {
    SBMACLUser u1 = SBMACLUser.getSBMACLUser("aclTestU1"), u2 = SBMACLUser.getSBMACLUser("aclTestU2");
    ACLManager.pManager.createPermission("aclTest configuration", "any action on any configuration",
        ACLManager.configuration.getACLResource("Any"), "Any").grantToUser("aclTestU1");
    // A permission on resource Any with action Any is expected to cover a named resource and
    // action, here BizLogic and Update.
    assertTrue(ACLManager.configuration.hasPermission(u1, "BizLogic", "Update"));
    assertFalse(ACLManager.configuration.hasPermission(u2, "BizLogic", "Update"));
    assertTrue(names(ACLManager.pManager.getACLPermissionsOfUser("aclTestU1")).contains("aclTest configuration"));

    ACLManager.pManager.createPermission("aclTest loan", "view loan instances", ACLManager.pi.getACLResource("Loan"), "View")
        .grantToUser("aclTestU1");
    // The approved list holds the names of the resources the user may act on for that action: View
    // on Loan gives [Loan], while Update, and any action for the user with no grant, give an empty
    // list.
    assertEquals(Arrays.asList("Loan"), ACLManager.pi.getApprovedList(u1, "View"));
    assertTrue(ACLManager.pi.getApprovedList(u1, "Update").isEmpty());
    assertTrue(ACLManager.pi.getApprovedList(u2, "View").isEmpty());

    ACLManager.pManager.createPermission("aclTest users", "view users", ACLManager.user.getACLResource("Any"), "View")
        .grantToGroup("aclTestGroup");
    assertTrue(names(ACLManager.pManager.getACLPermissionsOfGroup("aclTestGroup")).contains("aclTest users"));
  }
}
