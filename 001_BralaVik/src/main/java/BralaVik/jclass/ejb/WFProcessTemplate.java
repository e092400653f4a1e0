/*
 * Acts as a client-side handle for one process template, known by its name pName, and sends every
 * template operation to the remote BizLogicManager. Each method puts a single manager call, with
 * session() and pName, into an anonymous Call and hands it to eval_api. eval_api gets the manager
 * reference and may run the same body again after connection errors. The Object result is cast
 * back to the type the method declares. Results that stand for other server objects, such as a
 * workitem or a new process instance, are wrapped in WFWorkitem or WFProcessInstance objects bound
 * to this same session handle.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public class WFProcessTemplate extends WFProcess implements WF.ProcessTemplate
{
	// constructors
	public WFProcessTemplate (WF.Session sessionHandle, String pName) {
		// The session and template name are kept by the superclass, and every remote call below
		// reads them back through sessionHandle, session() and pName.
		super(sessionHandle, pName);
	}
	public WFProcessTemplate(WF.ProcessTemplate pt ) {
		// Only the session handle and name are copied, so the new object addresses the same
		// server-side template. Any WF.ProcessTemplate that is not a WFProcessTemplate throws
		// ClassCastException here, and null throws NullPointerException.
		super(((WFProcessTemplate) pt).sessionHandle, ((WFProcessTemplate) pt).ptName());
	}

	public String ptName() {
		// Answers from the local name without a remote call, unlike getDisplayName, which asks the
		// server.
		return pName;
	}
	public long getID() throws WF.WFException {
		// The manager returns a primitive long, which is boxed into a Long because Call.eval must
		// return an Object, then unboxed again after eval_api returns.
		return ((Long) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return new Long(pInterface.getProcessTemplateID(session(), pName)); } })).longValue();
	}
	public Hashtable getInfo()     throws WF.WFException {
		return (Hashtable) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// The Hashtable comes straight from the manager and is returned without a
					// local copy or check.
					return (pInterface.getProcessTemplateInfo(session(), pName)); } });
	}
	public String getProcessTemplateXML() throws WF.WFException {
		return ((String) eval_api(
		new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
			return (pInterface.getProcessTemplateXML(session(), pName)); } })
		);
	}
	public String getDisplayName() throws WF.WFException {
		return ((String) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getProcessTemplateDisplayName(session(), pName)); } })
		);
	}
	public void setDisplayName(final String dispName) throws WF.WFException {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// Setters return null because their callers ignore the eval_api result. The
					// final parameter dispName is captured by the anonymous Call, so a retried
					// attempt sends the same value again.
					pInterface.setProcessTemplateDisplayName(session(), pName, dispName); return null; } });
	}
	public Vector getFYI()  throws WF.WFException {
		return ((Vector) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getProcessTemplateFYI(session(), pName)); } })
		);
	}
	public void setFYI(final Vector fyi)  throws WF.WFException {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// Sends the caller's fyi Vector as given; nothing here copies or validates it.
					pInterface.setProcessTemplateFYI(session(), pName, fyi); return null; } });
	}
	public Vector  getRollbackPoints()  throws WF.WFException {
		return ((Vector) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getRollbackPoints(session(), pName)); } })
		);
	}
	public WF.Workitem getProcessTemplateWorkitem ()  throws WF.WFException {
		// The manager returns a PAKClientWorkitem, which is wrapped in a WFWorkitem sharing this
		// session handle. If eval_api throws, no wrapper is built.
		return (new WFWorkitem(sessionHandle, (PAKClientWorkitem) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getProcessTemplateWorkitem(session(), pName)); } })));
	}
	public  Vector getWorkstepInfo()  throws WF.WFException {
		return ((Vector) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getProcessTemplateWorkstepInfo(session(), pName)); } })
		);
	}
	public  String getPreFunction(final String wsName)  throws WF.WFException {
		return ((String) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// Pre-, post- and compensation scripts are stored per workstep, so each getter
					// and setter takes the workstep name wsName along with the template name, and
					// scripts travel as plain strings.
					return (pInterface.getPreFunction(session(), pName, wsName)); } })
		);
	}
	public  void setPreFunction(final String wsName,
			final String jScript)  throws WF.WFException {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// The script text in jScript is passed through unchanged.
					pInterface.setPreFunction(session(), pName, wsName, jScript); return null; } });
	}

	public  String getPostFunction(final String wsName)  throws WF.WFException {
		return ((String) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getPostFunction(session(), pName, wsName)); } })
		);
	}
	public  void setPostFunction(final String wsName, final String jScript)  throws WF.WFException {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					pInterface.setPostFunction(session(), pName, wsName, jScript); return null; } });
	}

	public  String getCompFunction(final String wsName)  throws WF.WFException {
		return ((String) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getCompFunction(session(), pName, wsName)); } })
		);
	}
	/**
	* Sets the script used for compensation for the workstep.
	* @param	wsName		name of the workstep
	* @param	compJScript	compensation script
	* @exception 	WFException	If an error occurrs during the API call
	* @see 		#getCompFunction
	*/
	public  void setCompFunction(final String wsName, final String compJScript)  throws WF.WFException {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// Same pattern as setPreFunction and setPostFunction, but it writes the
					// compensation script that getCompFunction reads back.
					pInterface.setCompFunction(session(), pName, wsName, compJScript); return null; } });
	}

	public  String getReactivateWorkstepName(final String wsName)  throws WF.WFException {
		return ((String) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getReactivateWorkstepName(session(), pName, wsName)); } })
		);
	}

	/**
	* Sets the name of the reactivation workstep for the given workstep.
	* @param	failureWSname			workstep name which causes failure
	* @param	reactivateWSname	workstep name of reactivation workstep.
	* @exception 	WFException		If an error occurrs during the API call
	*/

	public  void setReactivateWorkstepName(final String failureWSname, final String reactivateWSname)  throws WF.WFException {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// The failing workstep is the key, and the reactivation workstep is the value
					// stored for it. removeReactivateWorkstep at the end clears that entry.
					pInterface.setReactivateWorkstepName(session(), pName, failureWSname, reactivateWSname); return null; } });
	}


	public Vector getWorkstepFYI(final String wsName) throws WF.WFException {
		return (Vector)eval_api(
					new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
						// Reads through the manager's getWorkstepFYI, while the matching setter
						// below writes through setProcessTemplateWorkstepFYI.
						return pInterface.getWorkstepFYI(session(), pName, wsName); } });

	}

	public void setWorkstepFYI(final String wsName, final Vector fyi) throws WF.WFException {
		eval_api(
						new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
							pInterface.setProcessTemplateWorkstepFYI(session(), pName, wsName, fyi); return null; } });
	}

	public void setSaveDataslots(final String wsName, final Vector dsNames) throws WF.WFException {
		eval_api(new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
						// dsNames is the Vector of dataslot names to save for workstep wsName,
						// forwarded unchanged.
						pInterface.setSaveDataslots(session(), pName, wsName, dsNames); return null; } });
	}

	public void install() throws WF.WFException  {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// install, suspend, resume and remove each make one remote call and change
					// nothing in this object, so it still holds pName after remove.
					pInterface.installProcessTemplate(session(), pName); return null; } });
	}
	public void suspend() throws WF.WFException  {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					pInterface.suspendProcessTemplate(session(), pName); return null; } });
	}
	public void resume() throws WF.WFException  {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					pInterface.resumeProcessTemplate(session(), pName); return null; } });
	}
	public void remove()     throws WF.WFException {
		eval_api(new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					pInterface.removeProcessTemplate(session(), pName); return null; } });
	}

	public WF.ProcessInstance createProcessInstance(final String piNamePrefix, final String priority) throws WF.WFException {
		return (new WFProcessInstance(sessionHandle, (String)eval_api(
			new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
			// The manager returns the new instance's key as a String, which is wrapped in a
			// WFProcessInstance on the same session. piNamePrefix and priority are forwarded as
			// strings without local checks.
			return pInterface.createProcessInstance(session(), pName, piNamePrefix,priority); } })));
	}
	public WF.ProcessInstance createProcessInstance(final String piNamePrefix, final String priority, final Hashtable initialData) throws WF.WFException {
		return (new WFProcessInstance(sessionHandle, (String)eval_api(
			new Call(){ public Object eval(BizLogicManager pInterface) throws RemoteException { 
					// Same as the overload above, but it also passes initialData to the server as
					// the instance's starting values.
					return pInterface.createProcessInstance(session(), pName, piNamePrefix,priority,initialData); } })));

	}

	public String[] getProcessInstanceNameList() throws WF.WFException {
		return (String[]) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// Returns the names of this template's instances as a String array.
					return (pInterface.getProcessInstanceNameList(session(), pName)); } });
	}


	public Hashtable getProcessInstanceList() throws WF.WFException {
		return (Hashtable) eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					return (pInterface.getProcessInstanceList(session(), pName)); } });
	}

	public void removeAllProcessInstances() throws WF.WFException  {
		eval_api(
				new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
					// Removes every instance of this template in a single remote call.
					pInterface.removeAllProcessInstances(session(), pName); return null; } });
	}

	public void removeReactivateWorkstep(final String wsName) throws WF.WFException {
    eval_api(new Call() { public Object eval(BizLogicManager pInterface) throws RemoteException {
      // Maps to the manager's removeReactivateWorkstepName for the failing workstep wsName.
      pInterface.removeReactivateWorkstepName(session(), pName,wsName); return null; } });
  	}
}
