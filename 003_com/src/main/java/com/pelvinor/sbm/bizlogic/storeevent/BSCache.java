/*
 * Keeps one shared in-memory table of per-process settings, keyed by process id (ptid), so
 * repeated lookups need not go back to the store. Each id maps to its own Hashtable holding the
 * template name, two flags telling whether global and instance DS data exist, and a nested table
 * from DS attribute name to an int type code. Reads go through getProcessData. On a miss it calls
 * BSProcess.updateCache and looks again, throwing BizStoreException if the id still has no entry.
 * Writes go through the synchronized addValue overloads, which create the nested tables on first
 * use.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import java.util.Hashtable;
import java.util.Set;

//-----------------------------------------------------------------------------------------------
// Used to store Process Level information and only one object would be there in JVM
// The data is per ptid and will be stored in a hashtable
// Process Template Name is stored against PT_NAME, Map containing the DS attributes is stored against DS
// The DS object attributes type will be stored against Ds attribute Name that will be name of the attribute
//-----------------------------------------------------------------------------------------------
public class BSCache {

    /**
     * Maps a Long process id to that process's Hashtable. The long arguments of the public methods
     * are boxed to Long, so every key here is a Long; remove builds the same key explicitly.
     */
    private Hashtable processData = new Hashtable();
    private static BSCache self;

    private BSCache () {
    }
    /**
     * Builds the single instance lazily and is synchronized so that two threads racing on first
     * use cannot each create one. After close the field is null again, and the next call builds a
     * fresh, empty cache.
     */
    public static synchronized BSCache self () {
        if (self == null) {
            self = new BSCache();
        }
        return self;
    }

    public final void addGlobalDSInfo (long pid, boolean isInStore) {
        addValue (pid, HAS_GLOBAL_DS, new Boolean (isInStore));
    }

    public final void addInstanceDSInfo (long pid, boolean isInStore) {
        addValue (pid, HAS_INSTANCE_DS, new Boolean (isInStore));
    }

    public final boolean hasInstanceDS (long pid) {
        // Reads the flag stored by addInstanceDSInfo for this process. getValue throws
        // BizStoreException instead of returning null when the flag is absent.
        Boolean hasDs = (Boolean) getValue (pid, HAS_INSTANCE_DS);
        if (hasDs == null) {
            return false;
        }

        return hasDs.booleanValue();
    }

    public final boolean hasGlobalDS (long pid) {
        Boolean hasDs = (Boolean) getValue (pid, HAS_GLOBAL_DS);
        if (hasDs == null) {
            return false;
        }

        return hasDs.booleanValue();
    }

// Methods for PROCESS TEMPLATE Name
    public final void addPTName (long pid, String pName) {
        addValue (pid, PT_NAME, pName);
    }

    public final String getPTName (long pid) {
        return (String) getValue (pid, PT_NAME);
    }

// Methods for DS attribute Name to Type Map
    public final void addDSType (long pid, String attName, int type) {
        // Stores the type under DS, then attName, creating the DS sub-table if needed. For
        // example, addDSType(7, "amount", 3) on an empty cache yields {7 -> {DS -> {amount ->
        // 3}}}, and a second call with the same name replaces the old type.
        addValue (pid, DS, attName, new Integer (type));
    }

    public final int getDSType (long pid, String attName) {
        // Unboxes the type stored by addDSType. getValue throws BizStoreException naming the
        // process id and attribute when either has no entry, so the cast never sees null.
        return ((Integer) getValue (pid, DS, attName)).intValue();
    }

    public final void remove (long pid) {
        // Drops every cached value for the process, so the next read for it goes through
        // getProcessData and triggers BSProcess.updateCache again.
        processData.remove(new Long(pid));
    }

    public final void close () {
        clear ();
        // Clearing the reference makes the next self() call create a new instance, while a caller
        // still holding the old object keeps using its emptied table.
        self = null;
    }

    public final void clear () {
        processData.clear();
    }

    public final boolean contains (long pid, String key) {
        Hashtable tbl = getProcessData (pid);
        if (tbl == null) {
            return false;
        }
        // Unlike the getters, a process with no DS sub-table answers false here instead of
        // throwing. getProcessData can still throw when the process cannot be loaded at all.
        tbl = (Hashtable) tbl.get(DS);
        if (tbl == null) {
            return false;
        }
        return tbl.containsKey(key);
    }
    public final Hashtable getDSData (long pid) {
        Long instance = new Long (pid);
        Hashtable tbl = new Hashtable();
        Hashtable pData = getProcessData (instance);
        if (pData != null)
            tbl = (Hashtable) pData.get(DS);
        return tbl;
    }
    /**
     * Looks up one value of a process, loading the process through getProcessData if needed. A
     * missing value becomes a BizStoreException carrying the process id.
     */
    private final Object getValue (Object pid, Object key) {
        Object value = null;
        Hashtable pData = getProcessData (pid);
        if (pData != null) {
            value = pData.get(key);
        }
        if (value == null) {
            throw new BizStoreException("BizStore_MSG_1523", "PTID=" + pid);
        }
        return value;
    }

    private final Object getValue (Object pid, Object key, Object key1) {
        Object value = null;
        Hashtable pData = getProcessData (pid);
        if (pData != null) {
            Hashtable subTbl = (Hashtable) pData.get(key);
            if (subTbl != null) {
                value = subTbl.get(key1);
            }
        }
        if (value == null) {
            throw new BizStoreException("BizStore_MSG_1522", "PTID=" + pid + ":" + key1);
        }
        return value;
    }

    /**
     * Synchronized on the cache so that two first writers for the same process cannot each put
     * their own table and lose the other's value.
     */
    private final synchronized void addValue (Object pid, Object key, Object value) {
        Hashtable pData = (Hashtable)processData.get(pid);
        if (pData != null) {
            pData.put(key, value);
        }else {
            Hashtable newTbl = new Hashtable();
            newTbl.put(key, value);
            processData.put(pid, newTbl);
        }
    }

    /**
     * Works like the three-argument form but one level deeper: it builds the process table and the
     * sub-table under key as needed, then puts value under key1.
     */
    private final synchronized void addValue (Object pid, Object key, Object key1, Object value) {
        Hashtable pData = (Hashtable)processData.get(pid);
        if (pData != null) {
            Hashtable subTbl = (Hashtable)pData.get(key);
            if (subTbl != null) {
                subTbl.put(key1, value);
            }else {
                Hashtable newSubTbl = new Hashtable();
                newSubTbl.put(key1, value);
                pData.put(key, newSubTbl);
            }
        }else {
            Hashtable newSubTbl = new Hashtable();
            newSubTbl.put(key1, value);
            Hashtable newTbl = new Hashtable();
            newTbl.put(key, newSubTbl);
            processData.put(pid, newTbl);
        }
    }

    public final Set<Long> getAllPtId() {
        // Returns the table's live key view, so ids added or removed later show up in it.
        return processData.keySet();
    }

    /**
     * Never returns null. A miss asks BSProcess.updateCache to fill the entry and then reads
     * again. If that call fails, it throws BizStoreException wrapping the cause; if the entry is
     * still missing, it throws one naming the id.
     */
    private final Hashtable getProcessData (Object pid) {
        Hashtable tbl = (Hashtable) processData.get(pid);
        if (tbl != null) {
            return tbl;
        }
        // not cached yet: let BSProcess load the process data into the cache
        try {
            BSProcess.updateCache(pid);
        } catch (Exception e) {
            throw new BizStoreException("BizStore_MSG_1521", "", e);
        }
        tbl = (Hashtable) processData.get(pid);
        if (tbl == null)
            throw new BizStoreException("BizStore_MSG_1531", pid);
        return tbl;
    }

    /**
     * These are the keys inside each process table. DS holds the nested attribute-to-type table,
     * while the other three hold single values.
     */
    final private String PT_NAME = "PT_NAME"; //key
    final private String DS = "DS"; //key
    final private String HAS_GLOBAL_DS = "HAS_GLOBAL_DS"; //key
    final private String HAS_INSTANCE_DS = "HAS_INSTANCE_DS"; //key
}
