/*
 * Represents one process instance, identified by the instance name kept in the inherited pName,
 * with queries and state changes for the instance, its worksteps and its dataslots. As in the base
 * class, each method wraps one BizLogicManager call in a WFRoot.Call run by eval_api. Workitem
 * arrays from the server are converted through WFSession.toWorkitems, and instances created here
 * share this object's session handle.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public class WFProcessInstance extends WFProcess implements WF.ProcessInstance {

    public WFProcessInstance(WF.Session sessionhandle, String piname){
	super(sessionhandle, piname);
    }

    /**
     * Same value as pName(); here the base field holds the instance name.
     */
    public String piName() { return this.pName; }


    public Hashtable getInfo() throws WF.WFException {
	return (Hashtable)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessInstanceInfo(session(), pName);
	}});
    }

    public boolean isValidProcessInstance() throws WF.WFException {
	// eval must return an Object, so the server's boolean is boxed into a Boolean here and unboxed
	// with booleanValue after the cast.
	return ((Boolean)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return new Boolean(pak.isValidProcessInstance(session(), pName));
	}})).booleanValue();
    }


    public String getProcessTemplateName() throws WF.WFException {
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessTemplateName(session(), pName);
	}});
    }

    public String getMilestone() throws WF.WFException {
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessInstanceMilestone(session(), pName);
	}});
    }

    public String getProcessInstanceXML() throws WF.WFException {
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessInstanceXML(session(), pName);
	}});
    }

    public WF.Workitem[] getProcessInstanceWorkitem() throws WF.WFException {
	// The server's array is cast to PAKClientWorkitem[] and turned into WF.Workitem objects bound
	// to the same sessionHandle.
	return WFSession.toWorkitems(sessionHandle, (PAKClientWorkitem[])eval_api(new WFRoot.Call(){
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return (pak.getProcessInstanceWorkitem(session(), pName));
	    }}));
    }


    public String getDuedate() throws WF.WFException {
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessInstanceDuedate(session(), pName);
	}});
    }

    public void setDuedate(final String duedate) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.setProcessInstanceDuedate(session(), pName, duedate);
		return null;
	    }});
    }


    public void setCreator(final String creator) throws WF.WFException  {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.setProcessInstanceCreator(session(), pName, creator);
		return null;
	    }});
    }

    public void setPriority(final String priority) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.setProcessInstancePriority(session(), pName, priority);
		return null;
	    }});
    }

    /**
     * This object holds only the session handle and the name, so state changes like activate,
     * suspend, resume and remove update nothing locally; the change happens only through the
     * server call.
     */
    public void activate() throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.activateProcessInstance(session(), pName);
		return null;
	    }});
    }

    public void suspend() throws WF.WFException {

	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.suspendProcessInstance(session(), pName);
		return null;
	    }});
    }


    public void resume() throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.resumeProcessInstance(session(), pName);
		return null;
	    }});
    }

    /**
     * After removal this object still holds the name and later calls keep sending it.
     */
    public void remove() throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.removeProcessInstance(session(), pName);
		return null;
	    }});
    }

    /**
     * The workitem is cast to WFWorkitem inside eval, so a WF.Workitem of another class fails that
     * cast; the name the server returns becomes a new WFProcessInstance on the same session
     * handle.
     */
    public WF.ProcessInstance createProcessInstance(final WF.Workitem wi) throws WF.WFException {
	return new WFProcessInstance(sessionHandle,
		     (String)eval_api(new WFRoot.Call() {
			 public Object eval(BizLogicManager pak) throws RemoteException {
			     PAKClientWorkitem workitem = ((WFWorkitem)wi).workItem();
			     return pak.createProcessInstance(session(), pName, workitem);
			 }}));
    }



    /**
     * Makes the same server call and conversion as getProcessInstanceWorkitem, so both return the
     * same workitems.
     */
    public WF.Workitem[] getWorkitem() throws WF.WFException {

	return WFSession.toWorkitems(sessionHandle, (PAKClientWorkitem[])eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return (pak.getProcessInstanceWorkitem(session(),pName));
	    }}));

    }

    public String [] getActiveWorkstepList() throws WF.WFException {
	return  (String [])eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessInstanceActiveWorkstepList(session(), pName);
	}});
    }

    public Vector getWorkstepInfo() throws WF.WFException {
	return (Vector)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getProcessInstanceWorkstepInfo(session(), pName);
	}});
    }

    /**
     * Overloads the no-argument form: that one calls getProcessInstanceWorkstepInfo and returns a
     * Vector, this one sends wsName to getWorkstepInfo and returns a Hashtable.
     */
    public Hashtable getWorkstepInfo (final String wsName)  throws WF.WFException {
	return (Hashtable)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getWorkstepInfo(session(), pName, wsName);
	}});
    }


    public String getWorkstepDuedate(final String wsName) throws WF.WFException {
	return (String)eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return pak.getWorkstepDuedate(session(), pName, wsName);
	    }});
    }

    /**
     * The due date string is not parsed here; it goes to the server unchanged.
     */
    public void setWorkstepDuedate(final String wsName, final String duedate) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.setWorkstepDuedate(session(), pName, wsName, duedate);
		return null;
	    }});
    }

    public String getStartWorkstep() throws WF.WFException {
	return (String)eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return pak.getStartWorkstepName(session(), pName);
	    }});
    }

    public void setStartWorkstep(final String wsName) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.setStartWorkstep(session(), pName, wsName);
		return null;
	    }});
    }

    public void setWorkstepPriority(final String wsName, final String priority) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.setWorkstepPriority(session(), pName, wsName, priority);
		return null;
	    }});
    }
    public void reactivateWorkstep(final String wsName) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.reactivateWorkstep(session(), pName, wsName);
		return null;
	    }});
    }


    public void suspendWorkstep(final String wsName) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.suspendWorkstep(session(), pName, wsName);
		return null;
	    }});
    }

    public void resumeWorkstep(final String wsName) throws WF.WFException {
	eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		pak.resumeWorkstep(session(), pName, wsName);
		return null;
	    }});
    }




    /**
     * Overrides the base getDataslotInfo, which calls the server's getDataslotInfo with the name,
     * so on an instance the instance-level server call is used instead.
     */
    public Vector getDataslotInfo() throws WF.WFException {
	return (Vector)eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return pak.getProcessInstanceDataslotInfo(session(), pName);
	    }});
    }
    /**
     * Per-slot overload returning a Hashtable for dsName, while the no-argument form above returns
     * a Vector.
     */
    public Hashtable getDataslotInfo(final String dsName)
	throws WF.WFException  {
	return (Hashtable)eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return pak.getDataslotInfo(session(), pName, dsName);
	    }});
    }

    /**
     * Returned without a cast, so the type is whatever the server sends back; note the base
     * setters send int values as Long, not Integer.
     */
    public Object getDataslotValue(final String dsName) throws WF.WFException {
	return eval_api(new WFRoot.Call() {
	    public Object eval(BizLogicManager pak) throws RemoteException {
		return pak.getDataslotValue(session(), pName, dsName);
	    }});
    }

}
