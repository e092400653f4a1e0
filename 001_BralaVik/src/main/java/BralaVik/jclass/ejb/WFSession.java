/*
 * Wraps a BizLogic server session id together with the user id and password that opened it. It
 * exposes server administration, process template, process instance, workitem and workstep calls
 * through that id. Most calls are anonymous Call objects handed to eval_api, and each one asks
 * session() for the id at the moment it runs. That way an expired id is checked and, where
 * possible, replaced by logging in again with the stored credentials before use. One static
 * default session, opened with the boot properties' user, is shared and recreated when the server
 * stops accepting it.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;
import BralaVik.jclass.WF.WFException;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.util.BMBootProps;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;
import com.zalrador.BizLogic.Server.PAKException;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Hashtable;
import java.util.Vector;

public class WFSession extends WFRoot implements WF.Session {
	/**
	 * Credentials kept so that updateSession can log in again; if either is null, no reconnect is
	 * attempted and the id stays as given.
	 */
	private String userId;
	private String password;
	/**
	 * Current server session id; updateSession replaces it in place, so it can change during the
	 * object's life and callers should read it through session().
	 */
	private String session;

	/**
	 * Shared, lazily created session handed out by getDefaultSession; disconnect leaves this one
	 * open.
	 */
	private static WFSession defaultSession = null;


	/**
	 * Stores the id as given without asking the server; the first session() call is where it gets
	 * validated.
	 */
	public WFSession(String session, String userId, String password) {
		this.userId = userId;
		this.password = password;
		this.session = session;
		// Paired with the unregister calls in disconnect and shutdown.
		register(this);
	}
	
	//Creates a new WFSession from the session id and credentials of another one
	public WFSession(WF.Session session) {
	    // The argument must be a WFSession or the casts throw ClassCastException; its session()
	    // call may first revalidate or renew the source's id, and the copy is registered as a
	    // separate object.
	    this(((WFSession)session).session(), 
	         ((WFSession)session).userId(), 
	         ((WFSession)session).password());
	}

    /**
     * Every call costs one server round trip for the validity check, and a failure in that check
     * surfaces as WFException. The cast assumes getAdmin().connect returns a WFSession.
     */
    public static WFSession getDefaultSession() throws WFException {
        if(defaultSession == null 
        || !defaultSession.isSessionValid()) {
    	    defaultSession = (WFSession)getAdmin().connect(BMBootProps.self().getUser(), 
    				   					                   BMBootProps.self().getPassword());
    	}
    	return defaultSession;
    }	

	/**
	 * Asks the server directly with the stored id, without the retry and reconnect of session().
	 * Server and RMI errors are rethrown as WFException carrying only the message.
	 */
	public boolean isSessionValid() throws WFException {
		try { 
		    return getPAK().isSessionValid(session);
		} catch (PAKException e) { 
		    throw new WFException(e.getMessage());
		} catch (java.rmi.RemoteException e) { 
		    throw new WFException(e.getMessage()); 
		}
	}
		    
	/**
	 * Returns an id the server accepts, trying up to retry passes. Each pass first gets the
	 * manager and, while that fails, sleeps SLEEP_TIME and moves on. With a manager, a valid id is
	 * returned at once; otherwise updateSession logs in again and the next pass checks the new id.
	 * For example, with retry 3 and the server down on the first pass only: pass one sleeps, pass
	 * two finds the id expired and reconnects, and pass three returns the new id.
	 */
	public String session() { 
	    // Set after a failed manager lookup so that a later successful lookup logs the recovery;
	    // it is never cleared, so every later pass logs it again.
	    boolean warningDisplayed = false;
	    try
	    {
	    for (int i = 0; i < retry; i++) {
	        //First check whether BizLogic Server is up or not
	        BizLogicManager pak;
	        try
	        {
	            pak = getPAK();
	        } 
	        catch (WF.WFException e)
	        {
	        	// Logged only when the very first pass fails; a failure that begins on a later
	        	// pass is not logged here.
	        	if (i == 0)
	        	{
		        	__bpctx.trace("BIzPulse_INFO_610200", "Problem establishing connection to BizLogic. Trying to reestablish the connection to BizLogic. Make sure BizLogic is up and running. <{0}>", new Object[]{e.getMessage()});
	        	}
	        	
	        	try {
	        	    __bpctx.trace("BIzPulse_INFO_610201", "sleep: <{0}>", new Object[]{""+SLEEP_TIME});
	        		// An interrupt cuts the wait short and is swallowed, and the loop goes on to
	        		// the next pass.
	        		Thread.sleep(SLEEP_TIME);
		        } catch (InterruptedException ignore ){}
		            
	            warningDisplayed = true;
	            continue;
	        }
	        
	        if (warningDisplayed)
	            __bpctx.trace("BIzPulse_INFO_610202", "Reestablished connection to BizLogic");
	        
    		try
    		{
        		//Then check whether it has a valid session
    			if (pak.isSessionValid(session)) 
    				return session;
        		// A failed reconnect is ignored; the next pass checks the id again and may retry,
        		// and after the last pass whatever id is held gets returned.
        		try { updateSession(pak); } catch (WF.WFException e) {};
    		}
        	catch (ConnectException e)
        	{
        	    // A refused connection during the check only waits and retries. Any other
        	    // RemoteException or PAKException reaches the outer catch and ends the loop at
        	    // once.
        	    try {
        	        if (i == 0)
        	            __bpctx.trace("BIzPulse_INFO_610203", "java.rmi.ConnectException occured while invoking the BizLogic API. Will retry API call");
        	        Thread.sleep(SLEEP_TIME);
	            } catch (InterruptedException ignore ){}
        	}
	    }
	    } catch (PAKException e) { 
	    } catch (java.rmi.RemoteException r) { 
	    }
		// Reached when the passes run out or after an outer error; the id may still be invalid,
		// and the caller gets no exception.
		return session;
	}

    public String password() { 
        return password; 
    }
    public String userId() { 
        return userId; 
    }

	/**
	 * The connection must be a BizLogicManager or the cast throws. With both credentials present
	 * it ends the old server session first, then logs in and stores the new id. If connect fails
	 * after disconnect succeeded, the field keeps the old, now disconnected id and the error
	 * becomes WFException.
	 */
	public void updateSession(Object connection) throws WF.WFException {
		BizLogicManager manager = (BizLogicManager)connection;
		try {
		    if (null != this.userId && 
		        null != this.password) {
		        // disconnect the old session before connecting a new one
		        manager.disconnect(this.session);
			    session = manager.connect(userId, password);
		    }
		} catch (PAKException e) { 
		    throw new WF.WFException(e.getMessage());
		} catch (java.rmi.RemoteException e) { 
		    throw new WF.WFException(e.getMessage()); 
		}
	}

    public void suspendBizLogicServer() throws WFException {
        // eval receives a manager and calls session() inside, so the id is checked at call time
        // rather than when the Call is built; every eval_api method below follows this pattern.
        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.suspendBizLogicServer(session());
                return null;
            }
        } );
    }
	
    public void disconnect() throws WFException {
        // The shared default session stays open and registered, so other callers of
        // getDefaultSession keep a working id.
        if(this == defaultSession) return; // default session cannot be disconnected

        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.disconnect(session());
                return null;
            }
        } );
        // Runs only after the server call returns; if eval_api throws, the object stays
        // registered.
        unregister(this);
    }

    public void shutdown() throws WFException {
        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.shutdown(session());
                return null;
            }
        } );
        // As in disconnect, unregistering happens only after the server call returns without
        // error.
        unregister(this);
    }

    public void setSessionTimeout(final long sec) throws WFException {
        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.setSessionTimeout(session(), sec);
                return null;
            }
        } );
    }

    public void setTimerInterval(final String interval) throws WFException {
        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.setTimerInterval(session(), interval);
                return null;
            }
        } );
    }

    public void reloadBizLogicConfiguration() throws WFException {
        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.reloadBizLogicConfiguration(session());
                return null;
            }
        } );
    }

    public int getSessionCount() throws WFException {
        // The count is boxed to pass through the Object-returning Call and unboxed here.
        return ((Integer)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return new Integer(manager.getSessionCount(session()));
            }
        } )).intValue();
    }

    /**
     * Like isSessionValid, it goes straight to getPAK with the stored id, so an expired id is not
     * renewed first.
     */
    public String[] getActiveSessionList() throws WF.WFException {
        try { 
            return getPAK().getActiveSessionList(session); 
        } catch (PAKException e) { 
            throw new WFException(e.getMessage()); 
        } catch (java.rmi.RemoteException e) { 
            throw new WFException(e.getMessage()); }
    }

    public String getBizLogicVersion() throws WFException {
        return (String)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getBizLogicVersion(session());
            }
        } );
    }

    public String getStartTime() throws WFException {
        return (String)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getStartTime(session());
            }
        } );
    }

    public Hashtable getProcessTemplateVersions(final String displayName) throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getProcessTemplateVersions(session(), displayName);
            }
        } );
    }

    public boolean isProcessTemplateCreated(final String ptName) throws WFException {
        return ((Boolean)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return new Boolean(manager.isProcessTemplateCreated(session(), ptName));
            }
        } )).booleanValue();
    }

    public String[] getProcessTemplateList() throws WFException {
        return (String[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getProcessTemplateList(session());
            }
        } );
    }

    public Hashtable getProcessTemplateListWithComments() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getProcessTemplateListWithComments(session());
            }
        } );
    }

    public Hashtable getUserProcessTemplateList() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getUserProcessTemplateList(session());
            }
        } );
    }

    public Hashtable getUserAuthorizedProcessTemplateList() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getUserAuthorizedProcessTemplateList(session());
            }
        } );
    }


    public String[] getSuspendedProcessTemplateList() throws WFException {
        return (String[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getSuspendedProcessTemplateList(session());
            }
        } );
    }

    public WF.ProcessTemplate createProcessTemplate(final String xmlFileName) throws WFException {
        // The string the server returns is passed to a new WFProcessTemplate together with this
        // session.
        return new WFProcessTemplate(this, (String)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.createProcessTemplate(session(), xmlFileName);
            }
        } ));
    }

    public WF.ProcessTemplate createAndInstallProcessTemplate(final String xmlFileName) throws WFException {
        return new WFProcessTemplate(this, (String)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.createAndInstallProcessTemplate(session(), xmlFileName);
            }
        } ));
    }

    public WF.ProcessTemplate createAndInstallProcessTemplateVersion(final String xmlFileName, final String parentPTName, String version) throws WFException {
        return new WFProcessTemplate(this, (String)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.createAndInstallProcessTemplateVersion(session(), xmlFileName, parentPTName);
            }
        } ));
    }

    public void removeAllProcesses() throws WFException {
        eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                manager.removeAllProcesses(session());
                return null;
            }
        } );
    }

    public String[] getProcessInstanceNameList() throws WFException {
        return (String[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getProcessInstanceNameList(session());
            }
        } );
    }

    public Hashtable getProcessInstanceList() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getProcessInstanceList(session());
            }
        } );
    }

    public Hashtable getUserCreatedProcessInstanceList() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getUserCreatedProcessInstanceList(session());
            }
        } );
    }

    public Hashtable getUserCreatedProcessInstanceList(final String user) throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getUserCreatedProcessInstanceList(session(), user);
            }
        } );
    }

    /**
     * A null array from the server becomes an empty one, so callers can loop without a null check.
     * Otherwise elements are wrapped in order; three items give three WFWorkitem objects that
     * share the given session. The session is cast to WFSession, and each element's name is read
     * at once, so a null element fails.
     */
    public static WF.Workitem[] toWorkitems(WF.Session session, 
                                            PAKClientWorkitem[] lst) { 
        if (null != lst) { 
            WF.Workitem[] wi = new WF.Workitem[lst.length]; 
            for(int i=0; i<wi.length; ++i) 
                wi[i] = new WFWorkitem((WFSession)session, lst[i]); 
            return wi; 
        } 
        return new WF.Workitem[0]; 
    } 

    /**
     * Binds the wrapped items to this session.
     */
    private WF.Workitem[] toWorkitems(PAKClientWorkitem[] lst) { 
        return toWorkitems(this, lst);
    }

    public WF.Workitem[] getWorkitemList() throws WFException {
        return toWorkitems((PAKClientWorkitem[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitemList(session());
            }
        }));
    }

    public WF.Workitem[] getWorkitemList(final String performer) 
        throws WFException {
        return toWorkitems((PAKClientWorkitem[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitemList(session(), performer);
            }
        }));
    }

    public WF.Workitem getWorkitem(final String wiName) throws WFException {
        // A single item is wrapped directly, without the null-to-empty handling of toWorkitems,
        // and the WFWorkitem constructor reads its name immediately.
        return new WFWorkitem(this,(PAKClientWorkitem)eval_api(new Call(){
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitem(session(), wiName);
            }
        }));
    }    		

    public WF.Workitem[] getWorkitemListWOData() throws WFException {
        return toWorkitems((PAKClientWorkitem[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitemListWOData(session());
            }
        }));
    }

    public WF.Workitem[] getWorkitemListWOData(final String user) throws WFException {
        return toWorkitems((PAKClientWorkitem[])eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getWorkitemListWOData(session(), user);
            }
        }));
    }

    public Hashtable getActiveWorkstepList() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getActiveWorkstepList(session());
            }
        } );
    }

    public Hashtable getSuspendedWorkstepList() throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getSuspendedWorkstepList(session());
            }
        } );
    }

    public Hashtable getSuspendedWorkstepList(final String pName) throws WFException {
        return (Hashtable)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getSuspendedWorkstepList(session(), pName);
            }
        } );
    }

    public Vector getUserCreatedActiveWorkstepList() throws WFException {
        return (Vector)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getUserCreatedActiveWorkstepList(session());
            }
        } );
    }

    /**
     * The vector is passed to the server unchanged, along with the current id.
     */
    public Vector getUserCreatedActiveWorkstepList(final Vector ptList) throws WFException {
        return (Vector)eval_api( new Call() {
            public Object eval(BizLogicManager manager) throws RemoteException {
                return manager.getUserCreatedActiveWorkstepList(session(),ptList);
            }
        } );
    }
}
