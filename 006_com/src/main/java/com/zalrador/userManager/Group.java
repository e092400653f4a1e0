package com.zalrador.userManager;

/**
 * A group of the user store (UMGROUP row) with its attributes (GROUPATTR) and members
 * (UMGROUPMEMBER: member name and an optional role).
 */
public class Group {
  private long id;
  private String name;

  public Group(long id, String name) {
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
    return UMStore.getAttribute("GROUPATTR", "GROUP_ID", id, attrName);
  }

  public String[] getMemberNames() {
    return UMStore.column(UMStore.query("SELECT DISTINCT MEMBER_NAME FROM UMGROUPMEMBER WHERE GROUP_ID = ? ORDER BY MEMBER_NAME",
        1, Long.valueOf(id)));
  }

  /** Members that hold the given role in this group. */
  public String[] getMemberNames(String role) {
    return UMStore.column(UMStore.query("SELECT MEMBER_NAME FROM UMGROUPMEMBER WHERE GROUP_ID = ? AND MEMBER_ROLE = ? ORDER BY MEMBER_NAME",
        1, Long.valueOf(id), role));
  }
}
