/*
 * Checks that the password service obtained after SecurityHandler.init rejects a blank password
 * and a password already in the history, and accepts a new one.
 */
package com.pelvinor.sbm.security.password.spp;

import static org.junit.Assert.fail;

import com.pelvinor.sbm.security.password.IPasswordSecurityService;
import com.pelvinor.sbm.security.password.SecurityHandler;

import java.util.Arrays;

import org.junit.Test;

public class PasswordSecurityServiceTest {

    /**
     * Any RuntimeException counts as a rejection. A normal return fails and names the password,
     * and no history arguments mean an empty history.
     */
    private static void assertRejected(IPasswordSecurityService svc, String pw, String... history) {
        try {
            svc.validatePassword(pw, Arrays.asList(history));
            fail("accepted <" + pw + ">");
        } catch (RuntimeException expected) {
        }
    }

    @Test
    public void rejectsBlankAndReusedPasswords() throws Exception {
        // init must run before getPasswordSecurityService, since it names the data and service
        // classes to use.
        SecurityHandler.init(PasswordSecurityData.class.getName(), PasswordSecurityService.class.getName());
        IPasswordSecurityService svc = SecurityHandler.getPasswordSecurityService();
        assertRejected(svc, "   ");
        assertRejected(svc, "Summer2024", "Winter2023", "Summer2024");
        // Passes simply by not throwing.
        svc.validatePassword("Autumn2025", Arrays.asList("Winter2023", "Summer2024"));
    }
}
