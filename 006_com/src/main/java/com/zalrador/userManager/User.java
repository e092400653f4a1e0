package com.zalrador.userManager;

/**
 * A user of the user store (UMUSER row) with its attributes (USERATTR).
 */
public class User {
  private long id;
  private String name;

  public User(long id, String name) {
    this.id = id;
    this.name = name;
  }

  public long getID() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getAttribute(String attrName) {
    return UMStore.getAttribute("USERATTR", "USER_ID", id, attrName);
  }

  public boolean setAttribute(String attrName, String value) {
    return UMStore.setAttribute("USERATTR", "USER_ID", id, attrName, value);
  }

  public boolean removeAttribute(String attrName) {
    return UMStore.removeAttribute("USERATTR", "USER_ID", id, attrName);
  }

  /**
   * True when the password equals the user's PASSWORD attribute; a user without one accepts none.
   */
  public boolean passwordOK(String password) {
    String stored = getAttribute("PASSWORD");
    return stored != null && stored.equals(password);
  }

  /** Names of the groups that list this user as a member. */
  public String[] getAllGroupNames() {
    return UMStore.column(UMStore.query("SELECT DISTINCT g.GROUP_NAME FROM UMGROUP g, UMGROUPMEMBER m"
        + " WHERE g.GROUP_ID = m.GROUP_ID AND " + UMStore.nameMatch("m.MEMBER_NAME"), 1, UMStore.nameKey(name)));
  }
}
