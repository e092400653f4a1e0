/*
 * Represents one workitem on the BizLogic server, addressed by its name and the session it was
 * obtained through. Each operation is an anonymous Call given to eval_api, and it sends the
 * session's current id together with the stored name. Because the id is read from the session
 * handle on every call, a renewal done by that session is picked up. The fetched PAKClientWorkitem
 * is kept for calls that send a whole item, such as setAllWorkitemData.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;
import BralaVik.jclass.WF.WFException;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;
import com.zalrador.BizLogic.Server.PAKException;

import java.rmi.RemoteException;
import java.util.Hashtable;

public class WFWorkitem extends WFRoot implements WF.Workitem {
    /**
     * Every call reads the id from this handle anew instead of caching it.
     */
    protected WF.Session sessionHandle;
    /**
     * Never reassigned after construction, so it reflects the item as fetched, not later server
     * changes.
     */
    private PAKClientWorkitem pak_wi;
    private String wiName;

    public WFWorkitem(WF.Session sessionHandle, 
    		          PAKClientWorkitem pak_wi) {
        this.sessionHandle = sessionHandle; 
        this.pak_wi = pak_wi; 
        // The name is read at once, so pak_wi must not be null.
        this.wiName = pak_wi.getName();
    }

    /**
     * Shares the session handle and the same PAKClientWorkitem reference as the source; nothing is
     * fetched from the server.
     */
    public WFWorkitem(WFWorkitem workitem) { 
        this.sessionHandle = workitem.sessionHandle; 
        this.pak_wi = workitem.pak_wi; 
        this.wiName = workitem.wiName;
    }
    
    /**
     * Fetches the item by name using the session's current id. Server and RMI errors become
     * WFException with only the message, and construction fails.
     */
    public WFWorkitem(WF.Session sessionHandle, String wiName) throws WFException {
    	try { 
    		BizLogicManager pak = getPAK();
    		this.sessionHandle = sessionHandle; 
    		this.pak_wi = pak.getWorkitem(sessionHandle.session(), wiName);
    		this.wiName = wiName;
    	} catch (PAKException e) { 
    	    throw new WFException(e.getMessage());
    	} catch (java.rmi.RemoteException e) { 
    	    throw new WFException(e.getMessage()); }
    }

    public String session() { 
        return sessionHandle.session(); 
    }
    public PAKClientWorkitem workItem() { 
        return pak_wi; 
    }
    public String getName() { 
        return wiName; 
    }

    /**
     * Delegates to the session, so the new id is seen by every object holding the same handle.
     */
    public void updateSession(Object connection) throws WF.WFException { 
        sessionHandle.updateSession(connection); 
    }

    public Hashtable getWorkitemInfo() throws WFException {
        return (Hashtable)eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitemInfo(session(), wiName);
            }
        });
    }

    public boolean isWorkitemAssigned() throws WFException {
        return ((Boolean)eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException { 
                return new Boolean(manager.isWorkitemAssigned(session(), wiName)); 
            }
        })).booleanValue();
    }

    public boolean isEmailSupportEnabled() throws WFException {
        return ((Boolean)eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException { 
                return new Boolean(manager.isEmailSupportEnabled(session(), wiName)); 
            }
        })).booleanValue();
    }

    /**
     * The value comes back untyped, and the caller must cast it to the dataslot's type.
     */
    public Object getWorkitemDataslotValue(final String dsName) throws WFException {
        return eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitemDataslotValue(session(), wiName, dsName);
            }
        });
    }

    public void setWorkitemDataslot(final String dsName, final Object data) throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.setWorkitemDataslot(session(), wiName, dsName, data);
                return null;
            }
        });
    }

    /**
     * Sends the other workitem's stored PAKClientWorkitem under this item's session. wi must be a
     * WFWorkitem, and the data sent is whatever it held when it was built.
     */
    public void setAllWorkitemData(final WF.Workitem wi) throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                PAKClientWorkitem pak_wi = ((WFWorkitem)wi).workItem();
                manager.setAllWorkitemData(session(), pak_wi);
                return null;
            }
        });
    }

    /**
     * As in setAllWorkitemData, the item sent is the other workitem's fetched object, not this
     * one's.
     */
    public void assignWorkitemPerformer(final WF.Workitem wi) throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                PAKClientWorkitem pak_wi = ((WFWorkitem)wi).workItem();
                manager.assignWorkitemPerformer(session(), pak_wi);
                return null;
            }
        });
    }

    public void reassignWorkitemPerformer(final String performer) throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.reassignWorkitemPerformer(session(), wiName, performer);
                return null;
            }
        });
    }

    public void completeWorkitem() throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.completeWorkitem(session(), wiName);
                return null;
            }
        });
    }

    /**
     * The table is sent to the server as given, alongside this item's name.
     */
    public void completeWorkitem(final Hashtable h) throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.completeWorkitem(session(), wiName,  h);
                return null;
            }
        });
    }

    public void emailAssignedTaskWithWarning(final String warning) throws WFException {
        eval_api(new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.emailAssignedTaskWithWarning(session(), wiName,  warning);
                return null;
            }
        });
    }
}
