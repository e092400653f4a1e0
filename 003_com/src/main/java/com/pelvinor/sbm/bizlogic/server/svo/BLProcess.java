package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessNotes;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.FileInputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * remoteRef and qs are transient, so after deserialization they are null and are looked up again
 * lazily by getRemoteRef and getQSProcessNotes.
 */
public abstract class BLProcess implements Serializable {

    protected long id;

    protected HashMap attributes = new HashMap();// super set of modifiedAttrs
                                                    // (having modified as well
                                                    // as non-modified attrs)

    protected HashMap modifiedAttrs = new HashMap(10);// only modified attrs

    protected transient EJBObject remoteRef;

    protected Session session;

    /**
     * When true, getRemoteRef() ignores the cached reference and looks it up on every call.
     */
    private boolean isClustering = false;

    /**
     * Indicates - where THIS object has been removed from svmDB or not
     */
    protected boolean removed = false;
    private transient QueryService qs;

    /**
     * The attrs map is adopted, not copied: a numeric PRIORITY is replaced in that same map and
     * the QUERYSERVICESVO marker is removed from it, so the caller's map changes too. With null
     * attrs, attributes stays an empty map and isClustering stays false.
     */
    BLProcess(Session session, long id, HashMap attrs) {
        this.session = session;
        this.id = id;

        // check if attributes are "filled in"
        if (attrs != null) {
            Object priority = attrs.get("PRIORITY");
            if (priority instanceof Integer) attributes = convertPriorityToString(attrs);
            else attributes = attrs;

            // SVOs marked by the query service skip the cluster check; the marker is dropped
            if (attrs.get("QUERYSERVICESVO") == null) isClustering = ServiceLocator.self().isCluster();
            else attrs.remove("QUERYSERVICESVO");
        }
    }

    /**
     * Returns the live map. Changes made through it are not recorded in modifiedAttrs.
     */
    public HashMap getAttributes() {
        return attributes;
    }

    /**
     * @return attribute values that are modified so far.
     */
    protected HashMap getModifiedAttributes() {
        // Returns the live map, not a copy. BLCollection puts this same map into its result.
        return modifiedAttrs;
    }

    /**
     * Sets attribute hashmap with passed parameters. <br>
     * BEWARE! It sets the passed values in <code>modified</code> attributes
     * hashmap.
     * 
     * @param key
     * @param value
     */
    protected void setAttribute(Object key, Object value) {
        // A null key is silently ignored. A null value is stored in both maps.
        if (key == null) return;

        attributes.put(key, value);
        modifiedAttrs.put(key, value);
    }

    /**
     * Gets the current state of the SVO object.
     * 
     */
    public int getState() {
        // STATUS must be present and an Integer. If it is missing, unboxing throws
        // NullPointerException.
        Integer val = (Integer) attributes.get("STATUS");
        return val.intValue();
    }

    public String getStateDescription() {
        int state = getState();
        // The state is used as an array index, so a code outside wfStates throws
        // ArrayIndexOutOfBoundsException.
        return BLConstants.single().wfStates[state];
    }

    /**
     * @return true if current object is "activated".<br>
     *         for Process SVO -> Activated / Imported for WorkItem SVO ->
     *         Active / Opened
     * @throws BizLogicClientException
     */
    public boolean isActivated() throws BizLogicClientException, RemoteException {
        int state = getState();
        // Only these three state codes count as activated; any other code returns false.
        if (state != 18 && state != 7
                && state != 2) return false;

        return true;
    }

    /**
     * @return true if current object is "suspended".<br>
     *         for Process SVO -> Suspended for WorkItem SVO -> Suspended /
     *         Suspended_Work / Suspended_Temp / Suspended_MgrFunc /
     *         Suspended_Abort
     * @throws BizLogicClientException
     */
    public boolean isSuspended() throws BizLogicClientException {
        int state = getState();
        if (state != 16 && state != 8
                && state != 32 && state != 66
                && state != 4) return false;

        return true;
    }

    /**
     * Gets the start time of the process.
     * 
     * @return the process start time as long value
     */
    public long getStartTime() {
        // STARTTIME must be present and a Long.
        return ((Long) attributes.get("STARTTIME")).longValue();
    }

    /**
     * Gets the priority of the process.
     * 
     * @return process priority
     * @see BLConstants class for the allowed values of priority and their
     *      meanings.
     * @see #setPriority(String)
     */
    public String getPriority() {
        return (String) attributes.get("PRIORITY");
    }

    /**
     * sets the priority of a process / workstep. The value is stored in lower
     * case.
     * 
     * @param priority
     *            : case-insensitive priority value.
     * @throws BizLogicClientException
     *             if priority is null
     */
    public void setPriority(String priority) throws BizLogicClientException {
        if (priority == null) throw new BizLogicClientException("BizLogic_ERR_1592", new Object[] { "null" });

        // Stored lower-cased in both maps. Priorities set by the constructor keep whatever case
        // getStringPriority returns.
        attributes.put("PRIORITY", priority.toLowerCase());
        modifiedAttrs.put("PRIORITY", priority.toLowerCase());
    }

    protected void setSession(Session ses) {
        session = ses;
    }

    public Object getSession() {
        return session;
    }

    /**
     * @return The unique (runtime) ID of this object.
     */
    public abstract long getID();

    /**
     * @return Name of this particular Object.
     */
    public abstract String getName();

    /**
     * Saves any changes to this object on the server.
     * 
     * @throws BizLogicClientException
     */
    public abstract void save() throws BizLogicClientException, RemoteException;

    /**
     * Suspends a process/workstep instance.
     * 
     * @throws BizLogicClientException
     */
    public abstract void suspend() throws BizLogicClientException, RemoteException;

    /**
     * Resumes a process/workstep instance.
     * 
     * @throws BizLogicClientException
     */
    public abstract void resume() throws BizLogicClientException, RemoteException;

    /**
     * Removes a process/workstep instance.
     * 
     * @throws BizLogicClientException
     */
    public abstract void remove() throws BizLogicClientException, RemoteException;

    /**
     * Updates current object with recent data from server.
     * 
     */
    public abstract void refresh() throws BizLogicClientException, RemoteException;

    /**
     * Finds the appropriate object on the server and establishes a
     * connection to it.
     * 
     * @return remote object reference.
     * @exception BizLogicClientException
     *                , RemoteException
     */
    protected abstract EJBObject findRemoteRef() throws BizLogicClientException, RemoteException;

    protected final EJBObject getRemoteRef() throws BizLogicClientException, RemoteException {
        // Look up the session bean when no reference is cached,
        // or every time when running clustered.
        if (remoteRef == null || isClustering) {
            remoteRef = findRemoteRef();
        }
        return remoteRef;
    }

    protected static final Object getRemoteRef(Class homeClass) throws BizLogicClientException, RemoteException {
        return getRemoteRef(null, homeClass);
    }

    protected static final Object
    getRemoteRef(String appServerID, Class homeClass) throws BizLogicClientException, RemoteException {
        SBMHomeFactory sbmHome = SBMHomeFactory.self();
        Object home = null;
        Object remoteRef = null;
        int retryCnt = 1;
        // Makes up to getLookupRetryCount() attempts, sleeping LOOKUP_RETRY_INTERVAL between them.
        // With a count of 3 there are at most 3 attempts, and the third failure is wrapped in
        // BizLogic_ERR_1527. A count of 0 or less skips the loop and returns null.
        while (retryCnt <= ServiceLocator.self().getLookupRetryCount()) {
            try {
                if (appServerID == null) {
                    home = sbmHome.lookupHome(homeClass);
                } else {
                    home = sbmHome.lookupHome(appServerID, homeClass);
                }
                // homeClass must declare a public no-argument create(). Every call makes a new
                // bean, and any exception thrown through invoke counts as a failed attempt.
                Method createMethod = homeClass.getMethod("create");
                remoteRef = createMethod.invoke(home);
                break;
            } catch (Exception e) {
                if (retryCnt == ServiceLocator.self().getLookupRetryCount()) { throw new BizLogicClientException(
                        "BizLogic_ERR_1527", new Object[] { homeClass.getName() }, e); }
                try {
                    // An interrupted or failed sleep is ignored and the next attempt follows.
                    Thread.sleep(ServiceLocator.LOOKUP_RETRY_INTERVAL);
                } catch (Throwable ie) {}
            }
            retryCnt++;
        }
        return remoteRef;
    }

    /**
     * @param dsName
     * @return if its a valid dataslot , returns true else false
     */
    protected final boolean isDataSlot(String dsName, Collection dsNames) {
        // A null or empty name, or a null collection, gives false.
        if (dsName != null && !"".equals(dsName) && dsNames != null) return dsNames.contains(dsName);
        return false;
    }

    /**
     * @param dsName
     * @return if its a system dataslot , returns true else false
     */
    public final boolean isSystemDataSlot(String dsName) {
        if (dsName != null && !"".equals(dsName)) {
            if (dsName.startsWith("@")) {
                // Trimming happens after the "@" test, so leading blanks never match. Trailing
                // blanks pass all the name checks, which compare the trimmed name.
                String s = dsName.trim();
                String name = s.substring("@".length());

                if ("CREATOR".equalsIgnoreCase(name) || "PROCESSNAME".equalsIgnoreCase(name)
                        || "WORKSTEPNAME".equalsIgnoreCase(name)
                        || "PRIORITY".equalsIgnoreCase(name)
                        || "STARTTIME".equalsIgnoreCase(name)
                        || "ALLDATASLOTS".equalsIgnoreCase(name)
                        || s.equalsIgnoreCase("@PROCESS_INSTANCE_ID")
                        || s.equalsIgnoreCase("@PROCESS_TEMPLATE_NAME")) return true;
            }
        }
        return false;
    }

    /**
     * Sets the state of this object.
     * 
     */
    protected void setState(int status) {
        // Only attributes is updated, not modifiedAttrs, so a state change is never reported by
        // getModifiedAttributes.
        attributes.put("STATUS", status);
    }

    /*
     * This method is used to Read the File Content into String
     */
    protected String getFileContent(String fileName) throws BizLogicClientException {
        FileInputStream fs = null;
        try {
            fs = new FileInputStream(fileName);
            byte[] content = new byte[fs.available()];
            fs.read(content);
            // Bytes are decoded with the platform default charset, then trimmed.
            return (new String(content)).trim();
        } catch (Exception ex) {
            throw new BizLogicClientException("BizLogic_ERR_1694", new Object[] { "open file",
                    ex.getMessage() }, ex);
        } finally {
            FileUtil.close(fs);
        }
    }

    /*
     * This method retuns the business date based on the given calendar,
     * start time and duration.
     */
    public Calendar getBizDate(String calName, long startTime, long duration) throws BizLogicClientException,
            RemoteException {
        // Each call looks up the home and creates a fresh BLServer bean. No reference is cached.
        BLServer blServer = (BLServer) getRemoteRef(BLServerHome.class);
        return blServer.getBizDate(calName, startTime, duration);
    }

    // Returns the business date for the given start time and duration.
    public Calendar getBizDate(long startTime, long duration) throws BizLogicClientException, RemoteException {
        BLServer blServer = (BLServer) getRemoteRef(BLServerHome.class);
        return blServer.getBizDate(startTime, duration);
    }

    /**
     * transformation - converts a numeric priority in the attributes to its
     * String value.
     * 
     */
    private HashMap convertPriorityToString(HashMap attrs) {
        Object obj = attrs.get("PRIORITY");
        if (obj != null) {
            // A non-null PRIORITY must be an Integer here, or the cast throws ClassCastException.
            int priority = (Integer) obj;
            attrs.put("PRIORITY", SBMUtil.self().getStringPriority(priority));
        }
        return attrs;
    }

    /**
     * converts an integer WorkStep type to its string equivalent type.
     */
    protected static final String getStringWSType(int wstype) {
        String typeName = null;
        // Codes not listed yield "UNKNOWN", so the result is never null.
        if (wstype == 100) typeName = "START";
        else if (wstype == 101) typeName = "END";
        else if (wstype == 105) typeName = "OR-JOIN";
        else if (wstype == 113) typeName = "XOR-JOIN";
        else if (wstype == 104) typeName = "AND-JOIN";
        else if (wstype == 103) typeName = "PARALLEL-SPLIT";
        else if (wstype == 106) typeName = "DECISION-SPLIT";
        else if (wstype == 107) typeName = "EXTERNAL";
        else if (wstype == 109) typeName = "WEBSERVICE";
        else if (wstype == 102) typeName = "ATOMIC";
        else if (wstype == 108) typeName = "NESTED";
        else if (wstype == 110) typeName = "SUBSCRIBER";
        else if (wstype == 111) typeName = "PUBLISHER";
        else if (wstype == 112) typeName = "DELAY";
        else if (wstype == 114) typeName = "INLINEBLOCK";
        else if (wstype == 115) typeName = "BLOCKSTART";
        else if (wstype == 116) typeName = "BLOCKEND";
        else typeName = "UNKNOWN";
        return typeName;
    }
    
    protected QSProcessNotes getQSProcessNotes() {
        // Created once from the session current at that time. A later setSession does not replace
        // it.
        if (qs == null) {
            qs = new QueryService(session);
        }
        
        return qs.getProcessNotes();
    }
    
    /*
     * Refreshes the object if an exception was received.
     */
    static void doFinally(boolean receivedException, BLProcess process) {
        if (receivedException) {
            try {
                // A refresh failure is swallowed so it never replaces the exception the caller is
                // already handling.
                process.refresh();
            } catch (Throwable e) {
                // ignore it
            }
        }

    }
}
