package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.Vector;

import javax.ejb.EJBObject;

/**
 * Superclass for all BizLogic collections. SBM API Users are strongly
 * discouraged to use this class directly. Use its sub-classes instead.
 * 
 */
public abstract class BLCollection implements Serializable {
    /**
     * Collection referred in this BLCollection object.
     */

    public Vector list = new Vector();

    /**
     * The user session associated with this collection.
     */
    public Session session;

    /**
     * -1 means no current element, so the first next() returns element 0.
     */
    private int lastIndex = -1;

    /**
     * Returns a copy of the encapsulated collection.
     */
    public List getList() {
        // Vector.clone is shallow: the copy holds the same SVO objects.
        return (List) list.clone();
    }

    /**
     * Take the BLProcess objects and add them to TreeMap and sort them by
     * PROCESS_INSTANCE_ID
     * 
     * @return Sorted list of BLProcess objects
     */
    public Iterator sort() {

        // Keyed by the boxed ID, so values come out in ascending numeric order: IDs 30, 10, 20
        // iterate as 10, 20, 30. A duplicate ID keeps only the later element. Every element must
        // be a BLProcess.
        TreeMap tm = new TreeMap();
        for (int ix = 0; ix < list.size(); ix++) {
            long piid = ((BLProcess) list.get(ix)).getID();
            tm.put(piid, list.get(ix));
        }

        // The iterator walks the local TreeMap, so later changes to list do not affect it.
        Iterator sortedData = tm.values().iterator();
        return sortedData;
    }

    public abstract void save() throws BizLogicClientException, RemoteException;

    public Object first() {
        // An empty list returns null and leaves the cursor unchanged.
        if (list == null || list.isEmpty()) return null;

        lastIndex = 0;
        return list.get(lastIndex);
    }

    /**
     * Get the next BLProcess in the BLCollection.
     * 
     * @return Next BLProcess in Collection, null if end of collection reached.
     */
    public Object next() {
        int size = list.size();
        // Past the end the cursor still advances, so prev() returns null until first() or
        // setLastIndex moves it back into range.
        if (list == null || size <= 0 || (size <= ++lastIndex)) return null;

        return list.get(lastIndex);
    }

    public Object prev() {
        // Returns null without moving when the cursor is at 0 or past the end.
        if (list == null || lastIndex <= 0 || (list.size() <= lastIndex)) return null;

        return list.get(--lastIndex);
    }
    
    protected final boolean isEmptyList() {
        if (list == null || list.isEmpty()) return true;
        
        return false;
    }

    protected EJBObject getRemoteRef() throws BizLogicClientException, RemoteException {
        if (!isEmptyList()) {
            // The whole collection uses the remote reference of its first SVO.
            return((BLProcess) list.firstElement()).getRemoteRef();
        }  else {
            // The remote reference is taken from the first SVO, so an empty list cannot provide one.
            throw new RuntimeException("No SVO Object available in the List. So SessionBean lookup failed");
        }      
    }

    /*
     * This will return map of Modifed Attrs of all the SVO objects, keyed by
     * the ID of the SVO. If nothing is modified, then ID of the SVO objects
     * wont be added to the Map.
     */
    protected HashMap getModifiedAttrsList() {
        HashMap modifiedAttrs = new HashMap();
        HashMap hm = null;
        BLProcess svo = null;
        // Walks from last to first. SVOs with null or empty modified maps are left out, and each
        // stored map is the SVO's own live map.
        for (int ix = list.size() - 1; ix >= 0; ix--) {
            svo = (BLProcess) list.elementAt(ix);
            hm = svo.getModifiedAttributes();

            if (hm != null && !hm.isEmpty()) {
                modifiedAttrs.put(svo.getID(), hm);
            }
        }
        return modifiedAttrs;
    }

    protected Vector getIDList() {
        Vector idList = new Vector();
        BLProcess svo = null;
        // IDs come out in reverse list order: IDs 1, 2, 3 give [3, 2, 1].
        for (int ix = list.size() - 1; ix >= 0; ix--) {
            svo = (BLProcess) list.elementAt(ix);
            idList.addElement(svo.getID());
        }
        return idList;
    }

    /*
     * Sets the given state on every SVO in the collection.
     */
    protected void setState(int state) {
        BLProcess svo = null;
        for (int ix = 0; ix < list.size(); ix++) {
            svo = (BLProcess) list.elementAt(ix);
            svo.setState(state);
        }
    }

    /*
     * Sets the given state on the SVOs whose IDs are in validIds.
     */
    protected void setState(int state, List<Long> validIds) {
        // A null or empty ID list changes nothing.
        if (validIds == null || validIds.isEmpty()) {
            return;
        }

        BLProcess svo = null;
        for (int ix = 0; ix < list.size(); ix++) {
            svo = (BLProcess) list.elementAt(ix);
            if (validIds.contains(svo.getID())) {
                svo.setState(state);
            }
        }
    }

    /*
     * Sets the attributes of the collection depending on the PREVIOUSSTATUS of
     * constituents. If the PREVIOUSSTATUS in not available then specific svo is
     * refresh () to get the updated status.
     */
    protected void setPreviousState() throws RemoteException {
        // Copies every ID so that all SVOs are restored.
        List<Long> validIds = new ArrayList(getIDList());
        setPreviousState(validIds);
    }

    protected void setPreviousState(List<Long> validIds) throws RemoteException {
        if (validIds == null || validIds.isEmpty()) {
            return;
        }
        
        BLProcess svo = null;
        for (int ix = 0; ix < list.size(); ix++) {
            svo = (BLProcess) list.elementAt(ix);
            if (validIds.contains(svo.getID())) {
                if ((svo.attributes) != null && svo.attributes.containsKey("PREVIOUSSTATUS")) {
                    // PREVIOUSSTATUS must be an Integer. Without it the SVO is refreshed with a
                    // remote call.
                    svo.setState((Integer) svo.attributes.get("PREVIOUSSTATUS"));
                } else {
                    svo.refresh();
                }
            }
        }
    }

    /*
     * Removes the SVOs with the given IDs from the list.
     */
    protected void removeFromList(List<Long> idsToBeRemoved) {
        if (idsToBeRemoved == null || idsToBeRemoved.isEmpty()) {
            return;
        }

        // Matches are collected first so the Vector is not shrunk while it is indexed.
        List<BLProcess> svoList = new ArrayList();
        BLProcess svo = null;
        for (int ix = 0; ix < list.size(); ix++) {
            svo = (BLProcess) list.elementAt(ix);
            if (idsToBeRemoved.contains(svo.getID())) {
                svoList.add(svo);
            }
        }
        list.removeAll(svoList);
    }

    protected List<Long> getSVOsInState(Integer... states) {
       
        List<Long> idList = new ArrayList();
        // Calling with no states gives an empty result.
        List<Integer> statesList = Arrays.asList(states);
        for (int i = 0; i < list.size(); i++) {
            BLProcess svo = (BLProcess) list.get(i);
            if (statesList.contains(svo.getState())) {
                idList.add(svo.getID());
            }
        }
         return idList;
    }

    protected List<Long> getSVOsNotInState(Integer... states) {

        List<Long> idList = new ArrayList();
        // Calling with no states returns every ID.
        List<Integer> statesList = Arrays.asList(states);
        for (int i = 0; i < list.size(); i++) {
            BLProcess svo = (BLProcess) list.get(i);
            if (!statesList.contains(svo.getState())) {
                idList.add(svo.getID());
            }
        }
        return idList;
    }
    
    protected <T> void throwEx(List<T> ids, String svo, String operation, Throwable th) {
        // A null throwable is a no-op, so callers can pass the last captured failure
        // unconditionally.
        if (th == null) {
            return;
        }
        throw new BizLogicClientException("BizLogic_ERR_3761", new Object[] { operation, svo,
                ids }, th);
    }

    /*
     * Get lastIndex
     */
    protected int getLastIndex() {
        return lastIndex;
    }

    /*
     * Set lastIndex
     */
    protected void setLastIndex(int index) {
        // No bounds check. next() then returns the element at index + 1.
        lastIndex = index;
    }
}
