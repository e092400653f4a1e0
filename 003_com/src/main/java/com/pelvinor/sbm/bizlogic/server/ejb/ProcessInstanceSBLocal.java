/*
 * Local, in-process view with four process instance lookups; the three list lookups name their
 * long parameter applicationId, where ProcessInstanceSBBean_rrusps_Intf names it
 * processTemplateID.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.util.Session;

import javax.ejb.EJBLocalObject;

public interface ProcessInstanceSBLocal extends EJBLocalObject{
	
	public ProcessInstance getProcessInstance(Session session, long id);
	
	public ProcessInstanceList getProcessInstanceList(Session session, long applicationId);
	
	public ProcessInstanceList getActivatedProcessInstanceList(Session session,
			long applicationId);
	
	public ProcessInstanceList getSuspendedProcessInstanceList(Session session,
			long applicationId);

}
