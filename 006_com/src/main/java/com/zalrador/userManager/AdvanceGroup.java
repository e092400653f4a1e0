package com.zalrador.userManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A group whose members may be groups themselves (nested groups).
 */
public class AdvanceGroup extends Group {

  public AdvanceGroup(long id, String name) {
    super(id, name);
  }

  /** Names of the users in this group and, through member groups, in every nested group. */
  public String[] getAllUserMemberNames() {
    Set<String> users = new LinkedHashSet<String>();
    collect(this, users, new LinkedHashSet<String>());
    return users.toArray(new String[users.size()]);
  }

  private static void collect(Group group, Set<String> users, Set<String> seen) {
    if (!seen.add(group.getName()))
      return;
    for (String member : group.getMemberNames()) {
      Group nested = UserManager.getGroup(member);
      if (nested != null)
        collect(nested, users, seen);
      else
        users.add(member);
    }
  }
}
