/*
 * Holds the static state that all API wrapper objects share: one BizLogicManager reference, the
 * list of registered sessions, and the eval_api retry loop. When the class is loaded, the retry
 * count is read from configuration and an EJBWFFactory is registered, so WFFactory hands out
 * EJB-backed sessions, templates, instances and workitems. getPAK looks the manager up lazily,
 * checks it with checkConnection, and after each new lookup passes the reference to every
 * registered session through updateSession. eval_api calls getPAK and then the Call, sleeping
 * SLEEP_TIME after connection failures, retrying at once on "(502)" errors, and giving up after
 * retry attempts.
 */
package BralaVik.jclass.ejb;

import BralaVik.jclass.WF;
import BralaVik.jclass.WFFactory;

import com.pelvinor.ejb.bizlogic.manager.BizLogicManager;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.util.ejb.BizLogicManagerLookup;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
* base class, contains some basic tools for API access.
*/
public abstract class WFRoot implements WF.Root
{
    // number of times API call is retried
    protected static int retry = 25;
    // waiting periond if API cannot be called again immediately
    protected static final long SLEEP_TIME = __bpctx.conf().BRALAVIK_SLEEPTIME();
    private static int count = 0;
    // admin object for access to BizLogic
    private static WF.Admin admin = new WFAdmin ();
    // pointer to the RPC interface of the BizLogic engine
    private static BizLogicManager pakRef;
    /**
     * Every session in this Vector gets updateSession with the new reference after a reconnect.
     */
    private static Vector sessions=new Vector();
    public static int noofsessions()
    {
        // Counts registrations, so a session registered twice counts twice.
        return sessions.size();
    }

    static {
        // This runs after the field initializer, so the value 25 is always replaced. A configured
        // 0 means 500000 attempts, and any other value is used as it is.
        if(__bpctx.conf().BRALAVIK_RETRY()==0)
          retry=500000;
        else retry=__bpctx.conf().BRALAVIK_RETRY();
    }
    public interface Call {
        Object eval(BizLogicManager pInterface) throws RemoteException;
    }

    static {
        // This runs when WFRoot is first initialized, after the static block above, so WFFactory
        // has this factory only once some code has touched WFRoot or a subclass.
        WFFactory.register(new EJBWFFactory());
    }
    private static class EJBWFFactory implements WFFactory.WFFactoryInterface {
        public WF.Session getDefaultSession() throws WF.WFException {
            return WFSession.getDefaultSession();
        }
        public WF.Session createSession(String sessionName, String loginName, String passwd) throws WF.WFException {
            return new WFSession(sessionName, loginName, passwd);
        }
        public WF.ProcessTemplate createProcessTemplate(WF.Session s, String pName) throws WF.WFException {
            return new WFProcessTemplate(s, pName);
        }
        public WF.ProcessInstance createProcessInstance(WF.Session s, String pioskey) throws WF.WFException {
            return new WFProcessInstance(s, pioskey);
        }
        public WF.Workitem createWorkitem(WF.Session s, String workItemName) throws WF.WFException {
            return new WFWorkitem(s, workItemName);
        }
    }

    public static WF.Admin getAdmin() {
        return admin;
    }
    public static void register(WF.Session s) {
        // Nothing stops duplicates. Vector.remove in unregister removes only the first match, so a
        // session added twice stays registered once.
        sessions.add(s);
    }
    public static void unregister(WF.Session s) {
        sessions.remove(s);
    }
    // returns a pointer to the RPC interface to the BizLogic.
    // starts a connection to thet BizLogic engine if necessary
    public static BizLogicManager getPAK() throws WF.WFException {
        // On the first call there is no reference, so it goes straight to a lookup. Later calls
        // reuse the existing reference while checkConnection succeeds and look it up again only
        // when the check fails.
        if (pakRef==null) {
            if (init_session())
                return pakRef;
        } else {
            if (check_connection() || init_session())
                return pakRef;
        }
        // Reached when, after a lookup, pakRef is still null or still fails checkConnection.
        // eval_api catches this exception and retries.
        throw new WF.WFException(">> getPAK failed: cannot initialize sessions");
    }
    private static boolean init_session() throws WF.WFException {
        // init_connection always returns true, so check_connection alone decides the result.
        if ( init_connection() ) {
            if ( check_connection() ) {
                // Sessions are updated before getPAK returns, so none keeps the old reference. A
                // WFException from updateSession propagates to the caller.
                for (Enumeration e= sessions.elements(); e.hasMoreElements(); ) {
                    ((WF.Session) (e.nextElement())).updateSession(pakRef);
                }
                return true;
            }
        }
        return false;
    }
    private static boolean check_connection() {
        if (pakRef == null) return false;
        try    {
            // Any RemoteException counts as a lost connection. Runtime exceptions are not caught
            // here.
            pakRef.checkConnection();
        }
        catch (RemoteException re) { return false; }
        return true;
    }
    private static boolean init_connection() {
        try {
            // If the lookup fails, the error is only logged and pakRef keeps its earlier value,
            // which may be null or stale; check_connection then decides what happens.
            pakRef = (BizLogicManager) BizLogicManagerLookup.lookupBizLogic();
        } catch (Exception e) {
            __bpctx.error( "BizPulse_ERR_555", "BizLogicManager cannot be bound. {0}", new Object[]{e}, e);
        }
        return true;
    }
    public static Object eval_api(Call pc) throws WF.WFException {
        boolean printed_msg = false;
        // Every attempt uses up the counter, including "(502)" retries that skip the sleep. For
        // example, with retry 25 and the manager always down, getPAK fails 25 times, there are 25
        // sleeps of SLEEP_TIME, and then the final exception is thrown.
        for (int counter=0; counter<retry; counter++) {
            BizLogicManager pi;
            try {
                pi = getPAK();
            } catch ( WF.WFException e ) {
                // The warning is logged only on the first attempt. printed_msg is set below so
                // that a later success logs the reconnection.
                if (counter == 0)
                    __bpctx.trace("BizPulse_INFO_4000", "Problem establishing connection to BizLogic. Trying to reestablish the connection to BizLogic. Make sure BizLogic is up and running.");
                try {
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException _e) {
                    // Restores the interrupt flag and stops retrying at once instead of swallowing
                    // the interrupt.
                    Thread.currentThread().interrupt();
                    throw new WF.WFException("Interrupted while waiting to retry BizLogic API call.");
                }
                printed_msg = true;
                continue;
            }
            // printed_msg is never reset, so after an early getPAK failure this line logs on each
            // later successful getPAK within the same call.
            if (printed_msg) __bpctx.trace("BizPulse_INFO_4001", "Reestablished connection to BizLogic");
            try {
                return pc.eval ( pi );
            } catch (ConnectException e) {
                // connection failure: wait and retry
                try {if (counter == 0)
                    __bpctx.trace("BizPulse_INFO_4002", "java.rmi.ConnectException occured while invoking the BizLogic API. Will retry API call. {0}", new Object[]{e.getMessage()} );
                    // Sleeps after every ConnectException but logs only when counter is 0. The
                    // next attempt goes through getPAK again, which checks and, if needed,
                    // rebuilds the connection.
                    Thread.sleep(SLEEP_TIME);
                } catch (InterruptedException _e) {
                    Thread.currentThread().interrupt();
                    throw new WF.WFException("Interrupted while waiting to retry BizLogic API call.");
                }
            } catch (java.rmi.RemoteException e) {
                // error code 502 in the message marks an invalid session handle; retry
                if (e.getMessage().indexOf("(502)")>=0)
                {
                    // A "(502)" error retries at once, with no sleep, and the next getPAK checks
                    // the connection again.
                    __bpctx.trace("BizPulse_INFO_4003", "retry for Not a Valid Session Handle");
                    continue;
                }
                // Any other remote error is not retried and becomes a WFException that carries
                // only its message.
                throw new WF.WFException(e.getMessage());
            }
        }
        // Reached only after all retry attempts are used, and the message includes that count.
        throw new WF.WFException ("Retried  BizLogic API call " + retry + " times.");
    }
}
