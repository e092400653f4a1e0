/*
 * Looks up and searches users and groups in the user store through UMStore. Each name comparison
 * follows UserManager.isNameCaseSensitive: either exact column equality, or LOWER(column) compared
 * with a lower-cased key. Wildcard searches change '*' to the SQL LIKE '%' through likeKey and
 * reuse the likeMatch fragment, with its GROUP_NAME column rewritten to the column being searched.
 * New users are inserted under the fixed organization "default".
 */
package com.zalrador.userManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Realm over the user store tables (DBConnection). Names are matched ignoring case unless
 * usermgr.casesensitive is true.
 */
public class JDBCRealm implements Realm {
  private static final String ORG_NAME = "default";

  public JDBCRealm() {
  }

  /**
   * The existence check uses the same case rule as the lookup, so a name that differs only in case
   * from a stored one returns false when names ignore case.
   */
  public boolean addUser(String userName) {
    if (getUser(userName) != null)
      return false;
    return UMStore.update("INSERT INTO UMUSER (USER_NAME, ORGANIZATION_NAME) VALUES (?, ?)", userName, ORG_NAME) > 0;
  }

  public User getUser(String userName) {
    if (userName == null)
      return null;
    // The key is lowered in the same way as the column, e.g. "Alice" finds a stored "ALICE"
    // because "alice" = "alice"; if several rows match, only the first one returned is used.
    List<String[]> rows = UMStore.query("SELECT USER_ID, USER_NAME FROM UMUSER WHERE " + UMStore.nameMatch("USER_NAME"),
        2, UMStore.nameKey(userName));
    return rows.isEmpty() ? null : new User(Long.parseLong(rows.get(0)[0]), rows.get(0)[1]);
  }

  public Group getGroup(String groupName) {
    if (groupName == null)
      return null;
    List<String[]> rows = UMStore.query("SELECT GROUP_ID, GROUP_NAME FROM UMGROUP WHERE " + UMStore.nameMatch("GROUP_NAME"),
        2, UMStore.nameKey(groupName));
    return rows.isEmpty() ? null : new Group(Long.parseLong(rows.get(0)[0]), rows.get(0)[1]);
  }

  public String[] getGroupNamesByQuery(String query) {
    return UMStore.column(UMStore.query("SELECT GROUP_NAME FROM UMGROUP WHERE " + likeMatch() + " ORDER BY GROUP_NAME",
        1, likeKey(query)));
  }

  public String[] getUserNamesByQuery(String query) {
    // likeMatch names GROUP_NAME, so replace points it at USER_NAME; the query "a*" becomes the
    // key "a%", lower-cased unless names are case-sensitive.
    return UMStore.column(UMStore.query("SELECT USER_NAME FROM UMUSER WHERE " + likeMatch().replace("GROUP_NAME", "USER_NAME")
        + " ORDER BY USER_NAME", 1, likeKey(query)));
  }

  public String[] getUserNames(String attrName, String value) {
    // The attribute name is always lower-cased and compared with LOWER(ATTR_NAME), whatever the
    // case setting; only the value follows the name case rule.
    return UMStore.column(UMStore.query("SELECT DISTINCT u.USER_NAME FROM UMUSER u, USERATTR a WHERE u.USER_ID = a.USER_ID"
        + " AND LOWER(a.ATTR_NAME) = ? AND " + likeMatch().replace("GROUP_NAME", "a.ATTR_VALUE") + " ORDER BY u.USER_NAME",
        1, attrName.toLowerCase(), likeKey(value)));
  }

  /**
   * Groups matching the query, each as a map with NAME and DESCRIPTION (the group's DESCRIPTION
   * attribute, null when it has none).
   */
  public List<Map<String, Object>> getGroupsByQuery(String query) {
    // The DESCRIPTION condition is in the ON clause, so groups without that attribute still
    // appear, with null as the second column.
    List<String[]> rows = UMStore.query("SELECT g.GROUP_NAME, a.ATTR_VALUE FROM UMGROUP g LEFT OUTER JOIN GROUPATTR a"
        + " ON a.GROUP_ID = g.GROUP_ID AND a.ATTR_NAME = 'DESCRIPTION' WHERE " + likeMatch().replace("GROUP_NAME", "g.GROUP_NAME")
        + " ORDER BY g.GROUP_NAME", 2, likeKey(query));
    List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
    for (String[] row : rows) {
      Map<String, Object> group = new HashMap<String, Object>();
      group.put("NAME", row[0]);
      group.put("DESCRIPTION", row[1]);
      groups.add(group);
    }
    return groups;
  }

  private static String likeMatch() {
    return UserManager.isNameCaseSensitive() ? "GROUP_NAME LIKE ?" : "LOWER(GROUP_NAME) LIKE ?";
  }

  private static String likeKey(String query) {
    // '*' is replaced before any lowering; '%' and '_' typed in the query keep their LIKE meaning.
    return UMStore.nameKey(query.replace('*', '%'));
  }
}
