/*
 * Local client view of a process instance entity: read access to its id, name, template and root
 * links, timing, state, priority and related fields, plus setters for a subset. Id, name, the
 * template and root ids and the attributes map have getters only, so they cannot be changed
 * through this view.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import java.util.HashMap;

import javax.ejb.EJBLocalObject;

public interface ProcessInstanceEBLocal extends EJBLocalObject {
	Long getId();

	long getProcessTemplateID();

	long getRootTemplateID();

	long getRootInstanceID();

	long getDuedate();

	long getTimeStarted();

	int getState();

	int getPriority();

	int getIsCallbackCaller();

	String getName();

	String getCreator();

	String getStartPoint();

	String getNodeVisited();

	HashMap getCallerInfo();

	long getParentID();

	String getFolderId();

	void setDuedate(long arg);

	void setTimeStarted(long arg);

	void setState(int arg);

	void setIsCallbackCaller(int arg);

	void setCreator(String arg);

	void setPriority(int arg);

	void setStartPoint(String arg);

	void setNodeVisited(String arg);

	void setCallerInfo(HashMap arg);

	void setParentID(long arg);

	void setFolderId(String arg);

	HashMap getAttributes();

	boolean isSubProcessInstance();

	boolean isSyncSubProcessInstance();

	boolean isSuspended();
}
