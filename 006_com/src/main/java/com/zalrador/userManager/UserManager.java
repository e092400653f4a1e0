package com.zalrador.userManager;

import com.pelvinor.common.SBM;

/**
 * Entry point of the user store. The realm class is UMACL setting usermgr.realm.class (default
 * JDBCRealm); user and group names ignore case unless usermgr.casesensitive is true.
 */
public class UserManager {
  private static final String SETTINGS = "UMACL";
  private static final String DEFAULT_REALM = "com.zalrador.userManager.JDBCRealm";

  private static Realm defaultRealm = null;

  public UserManager() {
  }

  public static String getUserManagerClassName() {
    String className = SBM.getParameter(SETTINGS, "usermgr.realm.class");
    return (className == null || className.trim().length() == 0) ? DEFAULT_REALM : className.trim();
  }

  public static synchronized Realm getDefaultRealm() {
    if (defaultRealm == null) {
      try {
        defaultRealm = (Realm) Class.forName(getUserManagerClassName()).getDeclaredConstructor().newInstance();
      } catch (Exception e) {
        throw new RuntimeException("UserManager.getDefaultRealm(): Cannot create realm <" + getUserManagerClassName() + ">", e);
      }
    }
    return defaultRealm;
  }

  public static boolean isNameCaseSensitive() {
    return "true".equalsIgnoreCase(SBM.getParameter(SETTINGS, "usermgr.casesensitive"));
  }

  public static User getUser(String userName) {
    return getDefaultRealm().getUser(userName);
  }

  public static Group getGroup(String groupName) {
    return getDefaultRealm().getGroup(groupName);
  }

  /** USER_ID of the user in UMUSER, -1 when there is none. */
  public static long getUserIDInDB(String userName) {
    User user = new JDBCRealm().getUser(userName);
    return (user == null) ? -1 : user.getID();
  }

  /** GROUP_ID of the group in UMGROUP, -1 when there is none. */
  public static long getGroupIDInDB(String groupName) {
    Group group = new JDBCRealm().getGroup(groupName);
    return (group == null) ? -1 : group.getID();
  }

  /**
   * A user is external when the realm is not the database one but the user has a row in UMUSER;
   * with JDBCRealm no user is external.
   */
  public static boolean isExternalUser(String userName) {
    if (getDefaultRealm() instanceof JDBCRealm)
      return false;
    return getUserIDInDB(userName) != -1;
  }

  /** True when the user's ADMINISTRATOR attribute is "true". */
  public static boolean isAdministrator(String userName) {
    return isFlagSet(userName, "ADMINISTRATOR");
  }

  /** True when the user's MANAGER attribute is "true". */
  public static boolean isManager(String userName) {
    return isFlagSet(userName, "MANAGER");
  }

  /** Administrators and managers may see every process instance. */
  public static boolean hasPermissionForAllInstances(String userName) {
    return isAdministrator(userName) || isManager(userName);
  }

  private static boolean isFlagSet(String userName, String attrName) {
    User user = getUser(userName);
    return user != null && "true".equalsIgnoreCase(user.getAttribute(attrName));
  }
}
