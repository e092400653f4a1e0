/*
 * Checks password login against the user store. Before the tests, SQL scripts create the platform
 * schemas and a test user is added with a password attribute. Login with the right password yields
 * a session for that user, and a wrong one throws BRLoginFailureException. The plugin
 * authenticator answers true for the stored pair and false for a wrong password or an unknown
 * user.
 */
package com.pelvinor.sbm.bizrules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizrules.acl.BizRulesPlugiunAuthenticator;
import com.pelvinor.sbm.bizrules.api.acl.IAuthenticator;
import com.pelvinor.sbm.bizrules.exception.BRLoginFailureException;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.zalrador.userManager.JDBCRealm;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

public class BRSessionTest {

    /**
     * Public so that other tests can sign in as the same user after calling createUser.
     */
    public static final String USER = "brTestUser";
    public static final String PASSWORD = "brTestPw";

    /** The user store tables from the schema file, and a user with a password. */
    @BeforeClass
    public static void createUser() throws Exception {
        Connection conn = SBMDatabase.self().getConnection();
        try {
            // Each script is read from the postgresql folder under the install root and run in the
            // listed order on one connection, which finally closes.
            for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
              new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
        } finally {
            conn.close();
        }
        new JDBCRealm().addUser(USER);
        // The password is stored as a user attribute named PASSWORD, and both login and the
        // authenticator are checked against it.
        UserManager.getUser(USER).setAttribute("PASSWORD", PASSWORD);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        assertEquals(USER, BRSession.login(USER, PASSWORD).getUser());
        try {
            BRSession.login(USER, "wrong");
            fail("logged in with a wrong password");
        } catch (BRLoginFailureException e) {
            // refused
        }
    }

    @Test
    public void pluginAuthenticatorChecksTheUserStore() {
        IAuthenticator auth = new BizRulesPlugiunAuthenticator.Factory().create();
        assertTrue(auth.authorize(USER, PASSWORD));
        assertFalse(auth.authorize(USER, "wrong"));
        // An unknown user name is refused even with the right password.
        assertFalse(auth.authorize("brNoSuchUser", PASSWORD));
    }
}
