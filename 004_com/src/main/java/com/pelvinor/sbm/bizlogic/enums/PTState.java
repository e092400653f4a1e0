/*
 * Models process template states, each with a numeric id, a code name and a readable alias, and
 * converts between them. Lookups by id or name scan getAll and return null when nothing matches,
 * and getIds turns a set of states into their ids.
 */
package com.pelvinor.sbm.bizlogic.enums;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

public enum PTState {
  /**
   * Declaration order differs from id order, so ordinal() and compareTo do not follow the ids;
   * REFRESHED uses 151 and NOT_CREATED uses -1.
   */
  ACTIVATED(2, "P_INSTALLED", "Installed"), //
  SUSPENDED(4, "P_SUSPENDED", "Suspended"), //
  CREATED(1, "P_CREATED", "Created"), //
  REMOVED(3, "P_REMOVED", "Removed"), //
  RESUMED(5, "P_RESUMED", "Resumed"), //
  REFRESHED(151, "P_REPLACE", "Refreshed"), //
  DEPRECATED(6, "P_DEPRECATED", "Deprecated"), //
  NOT_CREATED(-1, "NOT_CREATED", "Not Created");

  private PTState(int stateId, String name, String alias) {
    this.id = stateId;
    this.name = name;
    this.alias = alias;
  }

  private int id;
  private String name;
  private String alias;

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getAlias() {
    return alias;
  }

  /**
   * Each constant has a distinct id, so these id checks give the same result as comparing against
   * the constant itself.
   */
  public boolean isCreated() {
    return this.getId() == CREATED.getId();
  }

  public boolean isActivated() {
    return this.getId() == ACTIVATED.getId();
  }

  public boolean isRemoved() {
    return this.getId() == REMOVED.getId();
  }

  public boolean isSuspended() {
    return this.getId() == SUSPENDED.getId();
  }

  public boolean isResumed() {
    return this.getId() == RESUMED.getId();
  }

  public boolean isRefreshed() {
    return this.getId() == REFRESHED.getId();
  }

  public boolean isDeprecated() {
    return this.getId() == DEPRECATED.getId();
  }

  public static EnumSet<PTState> getAll() {
    return EnumSet.allOf(PTState.class);
  }

  /**
   * A null or empty input gives an empty HashSet rather than null; e.g. {CREATED, REMOVED} gives
   * {1, 3}.
   */
  public static Set<Integer> getIds(EnumSet<PTState> ptStates) {
    Set<Integer> stateIds = new HashSet<Integer>();
    if (ptStates == null || ptStates.isEmpty()) {
      return stateIds;
    }

    for (PTState ptState : ptStates) {
      stateIds.add(ptState.getId());
    }
    return stateIds;
  }

  /**
   * Matches the code name ignoring case, so "p_installed" gives ACTIVATED; the alias "Installed"
   * does not match, and a null name gives null.
   */
  public static PTState get(String stateName) {
    for (PTState ptState : getAll()) {
      if (ptState.getName().equalsIgnoreCase(stateName)) {
        return ptState;
      }
    }

    return null;
  }

  /**
   * Unknown ids give null, but -1 gives NOT_CREATED.
   */
  public static PTState get(int stateId) {
    for (PTState ptState : getAll()) {
      if (ptState.getId() == stateId) {
        return ptState;
      }
    }

    return null;
  }
}
