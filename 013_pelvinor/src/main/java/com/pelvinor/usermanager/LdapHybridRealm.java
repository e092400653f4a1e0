package com.pelvinor.usermanager;

import com.zalrador.userManager.Group;
import com.zalrador.userManager.JDBCRealm;
import com.zalrador.userManager.LDAPRealm;

import java.util.List;
import java.util.Map;

/**
 * Users from the LDAP directory (LDAPRealm), groups from the user store tables (JDBCRealm).
 */
public class LdapHybridRealm extends LDAPRealm {
  private final JDBCRealm groups = new JDBCRealm();

  public Group getGroup(String groupName) {
    return groups.getGroup(groupName);
  }

  public String[] getGroupNamesByQuery(String query) {
    return groups.getGroupNamesByQuery(query);
  }

  public List<Map<String, Object>> getGroupsByQuery(String query) {
    return groups.getGroupsByQuery(query);
  }
}
