/*
 * Base for objects bound to one named process within a workflow session. Each operation wraps a
 * single BizLogicManager call in an anonymous WFRoot.Call, passes it to the inherited eval_api and
 * casts the returned Object to the expected type. The session string and pName are supplied to
 * every server call, so a subclass only has to set them through the constructor.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;

import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public abstract class WFProcess extends WFRoot implements WF.Process {
    /**
     * Shared by every call; session() reads this handle each time a call body runs, so a change
     * made through updateSession is seen by the next call rather than fixed when this object was
     * built.
     */
    protected WF.Session sessionHandle;
    /**
     * Sent as the process argument of every server call; WFProcessInstance stores an instance name
     * here.
     */
    protected String  pName;

    public WFProcess( WF.Session sessionhandle, String pname) {
	this.sessionHandle = sessionhandle;
	this.pName = pname;
    }

    public WF.Session sessionHandle() { return this.sessionHandle; }

    public String  session() { return this.sessionHandle.session(); }

    public String  pName() { return this.pName; }

    /**
     * Delegates to the handle, so every process object sharing that handle sees the update.
     */
    public void updateSession(Object session) throws WF.WFException {
	this.sessionHandle.updateSession(session);
    }

    public String getManager() throws WF.WFException {
	// The cast is applied to eval_api's result, so a non-String result fails here with
	// ClassCastException.
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getManager(session(), pName);
	}});
    }

    /**
     * mgrName is final so the anonymous Call can capture it; eval must return an Object, so
     * setters return null and the result is ignored.
     */
    public void setManager(final String mgrName) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setManager(session(), pName, mgrName);
	    return null;
	}});
    }


    public void setProcessDescription(final String description) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setProcessDescription(session(), pName, description);
	    return null;
	}});
    }


    public String getWorkstepInstruction(final String wsName) throws WF.WFException {
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getWorkstepInstruction(session(), pName, wsName);
	}});
    }

    public void setWorkstepInstruction(final String wsName, final String instruction) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setWorkstepInstruction(session(), pName, wsName, instruction);
	    return null;
	}});
    }
    public void setWorkstepPerformer(final String wsName, final String performer) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setWorkstepPerformer(session(), pName, wsName, performer);
	    return null;
	}});
    }

    /**
     * The two-argument overload above calls the server method without the performedByAll flag.
     */
    public void setWorkstepPerformer(final String wsName,
				     final String performer,
				     final boolean performedByAll)
	throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setWorkstepPerformer(session(), pName, wsName, performer, performedByAll);
	    return null;
	}});
    }

    public void setPreCondition(final String wsName, final String startCondition) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setPreCondition(session(), pName, wsName, startCondition);
	    return null;
	}});
    }

    public Vector getDataslotInfo() throws WF.WFException {
	return (Vector)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getDataslotInfo(session(), pName);
	}});
    }


    /**
     * The whole table goes to the server in one call rather than one setDataslotValue call per
     * entry.
     */
    public void setProcessDataslotValues(final Hashtable h) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setProcessDataslotValues(session(), pName, h);
	    return null;
	}});
    }
    public void setDataslotValue(final String dsName, final Object data) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setDataslotValue(session(), pName, dsName, data);
	    return null;
	}});
    }
    /**
     * An int is boxed as Long, so setDataslotValue("count", 5) sends Long 5; short or char
     * arguments also reach this overload by widening, while an Integer object selects the Object
     * overload and is sent as Integer.
     */
    public void setDataslotValue(final String dsName, final int data) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setDataslotValue(session(), pName, dsName, new Long(data));
	    return null;
	}});
    }
    /**
     * A double is sent as Double; a float argument widens to this overload and is sent as Double
     * too.
     */
    public void setDataslotValue(final String dsName, final double data) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setDataslotValue(session(), pName, dsName, new Double(data));
	    return null;
	}});
    }
    public void setDataslotValue(final String dsName, final boolean data) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setDataslotValue(session(), pName, dsName, new Boolean(data));
	    return null;
	}});
    }
    public void setDataslotValue(final String dsName, final String data) throws WF.WFException {
	eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    pak.setDataslotValue(session(), pName, dsName, data);
	    return null;
	}});
    }

    public String getDataslotChoice(final String dsName) throws WF.WFException {
	return (String)eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getDataslotChoice(session(), pName, dsName);
	}});
    }


    /**
     * The server's array is returned as is after the cast; a null result passes through the cast
     * unchanged.
     */
    public String[] getInputDataslotNames(final String wsName)
	throws WF.WFException {
	return (String[])eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
	    return pak.getInputDataslotNames(session(), pName, wsName);
	}});
    }

    public String[] getOutputDataslotNames(final String wsName)
	throws WF.WFException {
        return (String[])eval_api(new WFRoot.Call(){ public Object eval(BizLogicManager pak) throws RemoteException {
            return pak.getOutputDataslotNames(session(), pName, wsName);
        }});
    }

}
