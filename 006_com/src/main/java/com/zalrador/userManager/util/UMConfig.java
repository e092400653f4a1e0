package com.zalrador.userManager.util;

import com.zalrador.userManager.UserManager;

/**
 * Kind of the configured realm and name case rule (UMACL settings usermgr.realm.class and
 * usermgr.casesensitive).
 */
public class UMConfig {
  private static final UMConfig self = new UMConfig();

  public static UMConfig self() {
    return self;
  }

  public boolean isCaseSensitive() {
    return UserManager.isNameCaseSensitive();
  }

  public boolean isJdbcRealm() {
    return UserManager.getUserManagerClassName().endsWith("JDBCRealm");
  }

  public boolean isLdapRealm() {
    return UserManager.getUserManagerClassName().endsWith("LDAPRealm");
  }

  public boolean isLdapHybridRealm() {
    return UserManager.getUserManagerClassName().endsWith("LdapHybridRealm");
  }

  /** Any realm other than the JDBC, LDAP and LDAP-hybrid ones. */
  public boolean isCustomRealm() {
    return !isJdbcRealm() && !isLdapRealm() && !isLdapHybridRealm();
  }
}
