package com.pelvinor.sbm.bizlogic.util;

import java.util.List;
import java.util.Map;

/**
 * The findQueues accessors of UserProfile are not declared here, so code using only this type
 * cannot reach them.
 */
public interface UserProfileIntf {

  public abstract void setAttributes(Map map)
      throws BizLogicClientException;

  public abstract void setAttribute(String s, Object obj);

  public abstract void removeAttribute(String s);

  public abstract void setGroups(List list);

  public abstract void setRoles(Map map);

  public abstract void setRoles(String s, List list);

  public abstract void setQueues(List list);

  public abstract String getUser();

  public abstract Map getAttributes();

  public abstract Object getAttribute(String s);

  public abstract List getAttributeNames();

  public abstract List getGroups();

  public abstract List getRoles(String s);

  public abstract List getQueues();
}
