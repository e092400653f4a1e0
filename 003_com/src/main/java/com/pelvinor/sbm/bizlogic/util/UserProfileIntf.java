/*
 * Declares the user profile contract: a fixed user name, a named-attribute map, a group list, role
 * lists keyed by group, and a queue list, each with getters and setters, where setAttributes may
 * throw BizLogicClientException.
 */
package com.pelvinor.sbm.bizlogic.util;

import java.util.List;
import java.util.Map;

public interface UserProfileIntf {

  public abstract void setAttributes(Map attributes)
      throws BizLogicClientException;

  public abstract void setAttribute(String name, Object value);

  public abstract void removeAttribute(String name);

  public abstract void setGroups(List groups);

  public abstract void setRoles(Map roles);

  public abstract void setRoles(String group, List roles);

  public abstract void setQueues(List queues);

  public abstract String getUser();

  public abstract Map getAttributes();

  public abstract Object getAttribute(String name);

  public abstract List getAttributeNames();

  public abstract List getGroups();

  public abstract List getRoles(String group);

  public abstract List getQueues();
}
