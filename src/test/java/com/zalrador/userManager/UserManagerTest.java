/*
 * Builds the user store from the PostgreSQL schema scripts under the SBM root and clears rows left
 * by earlier runs. It then exercises users and groups through UserManager, Realm, User and Group,
 * with UMStore used for direct SQL. Names are looked up regardless of case, passwords are checked
 * through the user, and group members can be filtered by role.
 */
package com.zalrador.userManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

public class UserManagerTest {

  /** Creates the user store tables from the schema file and removes what an earlier run left. */
  @BeforeClass
  public static void createTables() throws Exception {
    Connection conn = DBConnection.getConnection();
    try {
      // The scripts run one after another on a single connection, which is closed even when a
      // script fails.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      DBConnection.closeConnection(conn);
    }
    // Attribute and membership rows are deleted before the user and group rows they refer to, and
    // they are matched through sub-selects on the test names.
    UMStore.update("DELETE FROM USERATTR WHERE USER_ID IN (SELECT USER_ID FROM UMUSER WHERE USER_NAME = 'umTestUser')");
    UMStore.update("DELETE FROM UMUSER WHERE USER_NAME = 'umTestUser'");
    UMStore.update("DELETE FROM UMGROUPMEMBER WHERE GROUP_ID IN (SELECT GROUP_ID FROM UMGROUP WHERE GROUP_NAME = 'umTestGroup')");
    UMStore.update("DELETE FROM UMGROUP WHERE GROUP_NAME = 'umTestGroup'");
  }

  @Test
  public void addedUserIsFoundIgnoringCaseAndChecksItsPassword() {
    Realm realm = UserManager.getDefaultRealm();
    assertTrue(realm.addUser("umTestUser"));
    // A second add that differs only in case fails, and getUser with lowercase returns the stored
    // spelling umTestUser.
    assertFalse(realm.addUser("UMTESTUSER"));

    User user = UserManager.getUser("umtestuser");
    assertEquals("umTestUser", user.getName());
    assertEquals(user.getID(), UserManager.getUserIDInDB("umTestUser"));
    assertTrue(user.setAttribute("PASSWORD", "s3cret"));
    assertTrue(user.passwordOK("s3cret"));
    assertFalse(user.passwordOK("wrong"));
    // kept encrypted in USERATTR
    assertNotEquals("s3cret", UMStore.query("SELECT ATTR_VALUE FROM USERATTR WHERE USER_ID = ? AND ATTR_NAME = 'PASSWORD'",
        1, Long.valueOf(user.getID())).get(0)[0]);
    assertNull(UserManager.getUser("umNoSuchUser"));
  }

  @Test
  public void groupListsItsMembersAndRoles() {
    UMStore.update("INSERT INTO UMGROUP (GROUP_NAME, ORGANIZATION_NAME) VALUES ('umTestGroup', 'default')");
    long id = UserManager.getGroupIDInDB("umTestGroup");
    // Two member rows are inserted: umTestUser with role approver, and umOther with no role.
    // getMemberNames returns both with umOther first, and the approver filter returns only
    // umTestUser.
    UMStore.update("INSERT INTO UMGROUPMEMBER VALUES (?, 'umTestUser', 'approver'), (?, 'umOther', NULL)", id, id);

    Group group = UserManager.getGroup("UMTESTGROUP");
    assertArrayEquals(new String[] {"umOther", "umTestUser"}, group.getMemberNames());
    assertArrayEquals(new String[] {"umTestUser"}, group.getMemberNames("approver"));
    assertArrayEquals(new String[] {"umTestGroup"}, new User(-1, "umtestuser").getAllGroupNames());
  }
}
