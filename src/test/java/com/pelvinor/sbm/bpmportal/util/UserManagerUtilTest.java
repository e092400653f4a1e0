/*
 * Recreates three realm users and backdates lastModifiedTime for two of them to test expiry and
 * the notice window. With 90 days' longevity and 7 days' notice, notice starts at day 83. So ppOld
 * (100 days) is expired, ppNotice (85 days) is due a notice but not expired, and ppFresh, with no
 * backdated time, is neither.
 */
package com.pelvinor.sbm.bpmportal.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.DBConnection;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.sql.PreparedStatement;

import org.junit.BeforeClass;
import org.junit.Test;

/** Password policy at sign-in (bpmportal.conf: 90 days longevity, notice 7 days before). */
public class UserManagerUtilTest {

  /**
   * Used to backdate timestamps, which are kept in milliseconds.
   */
  private static final long DAY = UserManagerUtil.MILLISECONDS_IN_ONE_DAY;

  @BeforeClass
  public static void users() throws Exception {
    Connection conn = DBConnection.getConnection();
    try {
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
      for (String u : new String[] {"ppOld", "ppNotice", "ppFresh"}) {
        // Attributes are deleted before the user row because they are found through UMUSER. The
        // user is then added again, so every run starts from fresh users.
        for (String sql : new String[] {
            "DELETE FROM USERATTR WHERE USER_ID IN (SELECT USER_ID FROM UMUSER WHERE USER_NAME = ?)",
            "DELETE FROM UMUSER WHERE USER_NAME = ?"}) {
          PreparedStatement ps = conn.prepareStatement(sql);
          ps.setString(1, u);
          ps.executeUpdate();
          ps.close();
        }
        UserManager.getDefaultRealm().addUser(u);
      }
    } finally {
      DBConnection.closeConnection(conn);
    }
    long now = System.currentTimeMillis();
    // 100 days is past the 90-day limit.
    UserManager.getUser("ppOld").setAttribute("lastModifiedTime", String.valueOf(now - 100 * DAY));
    // 85 days lies between day 83 and day 90: due a notice, not yet expired.
    UserManager.getUser("ppNotice").setAttribute("lastModifiedTime", String.valueOf(now - 85 * DAY));
  }

  @Test
  public void oldPasswordExpiresAndChangingItClearsThat() throws Exception {
    UserManagerUtil util = UserManagerUtil.self();
    assertTrue(util.isPasswordExpired("ppOld"));
    util.changePassword("ppOld", "n3w");
    // After the change the password no longer counts as expired, and the next line checks that the
    // new password is accepted.
    assertFalse(util.isPasswordExpired("ppOld"));
    assertTrue(UserManager.getUser("ppOld").passwordOK("n3w"));
  }

  @Test
  public void noticeOnlyInsideTheWindow() throws Exception {
    UserManagerUtil util = UserManagerUtil.self();
    assertFalse(util.isPasswordExpired("ppNotice"));
    assertTrue(util.isDueNotify("ppNotice"));
    // ppFresh has no backdated time, so it gets no notice.
    assertFalse(util.isDueNotify("ppFresh"));
  }
}
