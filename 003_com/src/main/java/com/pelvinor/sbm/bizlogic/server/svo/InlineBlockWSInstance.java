/*
 * Lists the work step instances that belong to one inline block of a process instance.
 * getActiveList and getList() both delegate to getList(boolean). That method creates a
 * QueryService on first use and sets a filter for this step's process template. It then adds a
 * condition on the process instance ID and block name, optionally limited to a list of status
 * codes. The returned SVO list is copied into a Vector and wrapped in a WorkStepInstanceList bound
 * to the same session.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.rmi.RemoteException;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class InlineBlockWSInstance extends WorkStepInstance {

	/**
	 * Selected when runnableOnly is false, so getList() returns only instances whose status is one
	 * of these codes.
	 */
	private static final String IB_ALL_STATUS_COND =
	"BLWSI.PROCESS_INSTANCE_ID = %s AND BLWSI.INLINEBLOCK_NAME = '%s' " +
			"AND BLWSI.STATUS IN (15, 16, 18, 19, 21, 60, 61, 62, 63)";

	/**
	 * Selected when runnableOnly is true, so getActiveList matches the block's instances in every
	 * status.
	 */
	private static final String IB_COND = "BLWSI.PROCESS_INSTANCE_ID = %s AND BLWSI.INLINEBLOCK_NAME = '%s'";

	private static final String DEFAULT_FILTER = "InlineBlockFilter";

	/**
	 * Created on the first getList call and reused by later calls on this object.
	 */
	private QueryService qs = null;

	InlineBlockWSInstance(Session session, HashMap attribs) {
		super(session, attribs);
	}

	public WorkStepInstanceList getActiveList() throws BizLogicClientException,
			RemoteException {
		return getList(true);
	}

	public WorkStepInstanceList getList() throws BizLogicClientException,
			RemoteException {
		return getList(false);
	}

	public WorkStepInstanceList getList(boolean runnableOnly)
			throws BizLogicClientException, RemoteException {
		// The null check is repeated inside the lock so only the first thread through creates the
		// QueryService; the lock is the class object, shared by all instances.
		if (qs == null) {
			synchronized (InlineBlockWSInstance.class) {
				if (qs == null) {
					qs = new QueryService(session);
				}
			}
		}
		QSWorkStepInstance qswsi = qs.getWorkStepInstance();
		QSWorkStepInstanceFilter filter = new QSWorkStepInstanceFilter(
				DEFAULT_FILTER);
		filter.setTemplateName(getProcessTemplateName());
		String blockName = getName();
		// quotes in the block name are doubled so they stay inside the SQL literal
		if (blockName != null)
			blockName = blockName.replace("'", "''");
		// The %s placeholders take the ID's string form and the escaped name; for example, ID 42
		// and block A'B give "BLWSI.PROCESS_INSTANCE_ID = 42 AND BLWSI.INLINEBLOCK_NAME = 'A''B'",
		// and a null name is written as null.
		Formatter formatter = new Formatter();
		if (runnableOnly)
			formatter.format(IB_COND, getProcessInstanceID(), blockName);
		else
			formatter.format(IB_ALL_STATUS_COND, getProcessInstanceID(),
					blockName);
		filter.setCondition(formatter.toString());
		QSWorkStepInstanceRS qswsirs = qswsi.getList(filter);
		return new WorkStepInstanceList(session, getVector(qswsirs
				.getSVOList()));
	}

	/**
	 * A null result list becomes an empty Vector, so WorkStepInstanceList always receives a
	 * non-null Vector.
	 */
	private Vector getVector(List arrList) {
		Vector list = null;
		if (arrList != null)
			list = new Vector(arrList);
		else
			list = new Vector();
		return list;
	}
}
