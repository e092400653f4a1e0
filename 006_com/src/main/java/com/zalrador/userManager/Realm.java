package com.zalrador.userManager;

/**
 * A source of users and groups. UserManager.getDefaultRealm() creates the configured one.
 */
public interface Realm {
  /** Adds the user; false when it exists already. */
  boolean addUser(String userName);

  /** The user, or null when the realm does not know it. */
  User getUser(String userName);

  /** The group, or null when the realm does not know it. */
  Group getGroup(String groupName);

  /** Names of the groups matching the query, where '*' stands for any text. */
  String[] getGroupNamesByQuery(String query);

  /** Names of the users matching the query, where '*' stands for any text. */
  String[] getUserNamesByQuery(String query);

  /** Names of the users whose attribute matches the value, where '*' stands for any text. */
  String[] getUserNames(String attrName, String value);
}
