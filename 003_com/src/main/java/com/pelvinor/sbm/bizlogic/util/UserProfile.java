/*
 * Holds a user's name with mutable attributes, groups, per-group roles, queue list and a
 * findQueues flag. SessionManager builds one with empty attributes for a non-guest session when
 * both queue settings are on. It is Serializable, so stored values must be serializable too.
 */
package com.pelvinor.sbm.bizlogic.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserProfile implements UserProfileIntf, Serializable {

  static final long serialVersionUID = 8719209398833091276L;
	
  /**
   * Fixed at construction and never null.
   */
  private final String user;
  /**
   * Never null after construction, because the constructor and setAttributes reject null; both
   * keep the given map itself rather than a copy.
   */
  private Map attributes;
  private List groups;
  /**
   * Maps a group name to its role list; created lazily by setRoles(group, roles).
   */
  private Map roles;
  private List queues;
  /**
   * False until setFindQueues is called; not part of UserProfileIntf.
   */
  private boolean findQueues;
  
  public UserProfile(String user) throws BizLogicClientException {
    this(user, new HashMap());
  }

  /**
   * A null user throws BizLogic_ERR_4705 and null attributes BizLogic_ERR_855.
   */
  public UserProfile(String user, HashMap attributes) throws BizLogicClientException {
    queues = null;
    if (user == null)
      throw new BizLogicClientException("BizLogic_ERR_4705", "User");
    if (attributes == null) {
      throw new BizLogicClientException("BizLogic_ERR_855");
    }
    this.user = user;
    this.attributes = attributes;
  }

  public void setAttributes(Map attributes) throws BizLogicClientException {
    if (attributes == null)
      throw new BizLogicClientException("BizLogic_ERR_855");
    else
      this.attributes = attributes;
  }

  public void setAttribute(String name, Object value) {
    if (attributes == null) {
      attributes = new HashMap();
    }
    attributes.put(name, value);
  }

  public void removeAttribute(String name) {
    if (attributes != null) {
      attributes.remove(name);
    }
  }

  public void setGroups(List groups) {
    this.groups = groups;
  }

  public void setRoles(Map roles) {
    this.roles = roles;
  }

  public void setRoles(String group, List roles) {
    if (this.roles == null) {
      this.roles = new HashMap();
    }
    this.roles.put(group, roles);
  }

  public void setQueues(List queues) {
    this.queues = queues;
  }
  public void setFindQueues(boolean find) {
	  findQueues = find;
  }
  public String getUser() {
    return user;
  }

  public Map getAttributes() {
    return attributes;
  }

  public Object getAttribute(String name) {
    if (attributes == null) {
      return null;
    } else {
      return attributes.get(name);
    }
  }

  public List getAttributeNames() {
    if (attributes == null) {
      return null;
    } else {
      // Returns a new list, so changing it leaves the attributes map untouched.
      return new ArrayList(attributes.keySet());
    }
  }

  public List getGroups() {
    return groups;
  }

  /**
   * Returns null both when no roles were set and when the group has no entry.
   */
  public List getRoles(String group) {
    if (roles == null)
      return null;
    else
      return (List) roles.get(group);
  }

  public List getQueues() {
    return queues;
  }
  public boolean isFindQueues() {
	  return findQueues;
  }
}
