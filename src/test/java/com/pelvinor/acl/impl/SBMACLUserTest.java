/*
 * Checks that getSBMACLUser takes a user's id from the default realm's user store, and that a name
 * the store does not know gives id -1 rather than an error.
 */
package com.pelvinor.acl.impl;

import static org.junit.Assert.assertEquals;

import com.zalrador.userManager.UserManager;

import org.junit.Test;

public class SBMACLUserTest {

  @Test
  public void userIdComesFromTheUserStore() {
    UserManager.getDefaultRealm().addUser("aclTestUser");
    SBMACLUser user = SBMACLUser.getSBMACLUser("aclTestUser");
    assertEquals("aclTestUser", user.getName());
    assertEquals(UserManager.getUser("aclTestUser").getID(), user.getID());
    assertEquals(-1, SBMACLUser.getSBMACLUser("aclNoSuchUser").getID());
  }
}
