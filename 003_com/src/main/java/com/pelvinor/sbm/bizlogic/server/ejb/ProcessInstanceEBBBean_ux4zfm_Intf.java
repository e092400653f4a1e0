/*
 * Declares the bean-side contract that the local home works against: persistent getters and
 * setters, lifecycle callbacks, the ejbFind methods that return primary keys, and the
 * ejbHomeDelete home method. The local home casts each bean taken from an invocation to this type.
 * Its static initializer looks up ejbCreate and ejbPostCreate here by reflection with a single
 * HashMap parameter, so changing either signature stops that class from loading.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.Collection;
import java.util.HashMap;

import javax.ejb.CreateException;
import javax.ejb.EntityContext;
import javax.ejb.ObjectNotFoundException;
import javax.ejb.RemoveException;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

public interface ProcessInstanceEBBBean_ux4zfm_Intf extends WLEnterpriseBean {

	String getName();

	Long ejbFindByName(String s) throws ObjectNotFoundException;

	String getCreator();

	long getDuedate();

	HashMap getCallerInfo();

	String getStartPoint();

	int getPriority();

	long getTimeStarted();

	int getIsCallbackCaller();

	int getState();

	String getNodeVisited();

	String getFolderId();

	long getProcessTemplateID();

	long getParentID();

	Long ejbFindByPrimaryKey(Long key) throws ObjectNotFoundException;

	void setFolderId(String s);

	void setDuedate(long l);

	void setCallerInfo(HashMap h);

	void setState(int i);

	void setPriority(int i);

	void setStartPoint(String s);

	void setNodeVisited(String s);

	void setIsCallbackCaller(int i);

	void setTimeStarted(long l);

	void setParentID(long l);

	void handleEBEx(String s, Object e, Exception ex);

	Collection ejbFindByProcessTemplate(long l);

	void setCreator(String s);

	/**
	 * Called by the local home's delete inside a loop that repeats while the container returns a
	 * non-negative retry count, so it may run more than once for the same key.
	 */
	void ejbHomeDelete(Long key) throws RemoveException;

	void setEntityContext(EntityContext ec);

	boolean isSyncSubProcessInstance();

	void ejbPostCreate(HashMap attributes);

	HashMap getAttributes();

	Long ejbCreate(HashMap attributes) throws CreateException;

	void unsetEntityContext();

	void ejbRemove() throws RemoveException;

	void ejbActivate();

	Long getId();

	long getRootTemplateID();

	boolean isSuspended();

	boolean isSubProcessInstance();

	void ejbLoad();

	void ejbPassivate();

	long getRootInstanceID();

	void ejbStore();

}
