/*
 * Keeps per-process-template metadata in memory: template name, global and instance dataslot
 * flags, and a table of dataslot types. Entries are kept in a two-level Hashtable keyed by the
 * boxed template id. Callers reach a single shared instance through self(). Reads that find no
 * entry for a template call BSProcess.updateCache and look again. Any value still missing raises
 * BizStoreException rather than returning null.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import java.util.Hashtable;
import java.util.Set;

public class BSCache {

  private static BSCache self;
  /**
   * Maps template id to a Hashtable of that template's values; the dataslot types sit one level
   * deeper under DS_KEY, keyed by dataslot name.
   */
  private final Hashtable processData = new Hashtable();
  private static final String PT_NAME = "PT_NAME";
  private static final String DS_KEY = "DS";
  private static final String HAS_GLOBAL_DS = "HAS_GLOBAL_DS";
  private static final String HAS_INSTANCE_DS = "HAS_INSTANCE_DS";

  private BSCache() {
  }

  /**
   * Creates the instance lazily under the class lock; after close() the next call builds a fresh,
   * empty one.
   */
  public static synchronized BSCache self() {
    if (self == null)
      self = new BSCache();
    return self;
  }

  public final void addGlobalDSInfo(long ptid, boolean hadGDS) {
    addValue(ptid, HAS_GLOBAL_DS, hadGDS);
  }

  public final void addInstanceDSInfo(long ptid, boolean hadIDS) {
    addValue(ptid, HAS_INSTANCE_DS, hadIDS);
  }

  public final boolean hasInstanceDS(long ptid) {
    // getValue throws BizStoreException when the flag is absent, so the null check only guards a
    // stored null, which Hashtable cannot hold.
    Boolean status = (Boolean) getValue(ptid, HAS_INSTANCE_DS);
    if (status == null)
      return false;
    return status.booleanValue();
  }

  public final boolean hasGlobalDS(long ptid) {
    Boolean status = (Boolean) getValue(ptid, HAS_GLOBAL_DS);
    if (status == null)
      return false;
    return status.booleanValue();
  }

  public final void addPTName(long ptid, String ptName) {
    addValue(ptid, PT_NAME, ptName);
  }

  public final String getPTName(long ptid) {
    return (String) getValue(ptid, PT_NAME);
  }

  public final void addDSType(long ptid, String dsName, int type) {
    addValue(ptid, DS_KEY, dsName, type);
  }

  public final int getDSType(long ptid, String dsName) {
    // Throws BizStoreException when the dataslot has no stored type.
    return ((Integer) getValue(ptid, DS_KEY, dsName)).intValue();
  }

  public final void remove(long ptid) {
    processData.remove(ptid);
  }

  /**
   * Empties the shared table and drops the instance, so earlier references keep an empty cache.
   */
  public final void close() {
    clear();
    self = null;
  }
  /**
   * Returns the inner dataslot table itself, not a copy, or null when the template has no DS
   * entry; loading the template may trigger BSProcess.updateCache.
   */
  public final Hashtable getDSData(long ptid){
	Hashtable dsData = new Hashtable();
	Hashtable ptData = getProcessData(ptid);
	if(ptData != null){
		dsData = (Hashtable)ptData.get(DS_KEY);
	}
	return dsData;
  }
  /**
   * False when either the template's DS table or the given name is absent; unlike getDSType, it
   * does not throw for a missing dataslot.
   */
  public final boolean contains(long ptid, String dsName){
	  boolean isContains = false;
	  Hashtable ptData = getProcessData(ptid);
	  if(ptData != null){
		  Hashtable dsData = (Hashtable)ptData.get(DS_KEY);
		  if(dsData != null){
			  isContains = dsData.containsKey(dsName);
		  }
	  }
	return isContains;  
  }
  public final void clear() {
    processData.clear();
  }

  /**
   * Creates the template's inner table on first write. The method is synchronized so two writers
   * for a new template cannot each install their own table.
   */
  private final synchronized void addValue(Object ptid, Object key, Object value) {
    Hashtable ptData = (Hashtable) processData.get(ptid);
    if (ptData != null) {
      ptData.put(key, value);
    } else {
      ptData = new Hashtable();
      ptData.put(key, value);
      processData.put(ptid, ptData);
    }
  }
  public final Set<Long> getAllPtId() {
  	// Returns the Hashtable's live key view, so later adds and removes show through it.
  	return processData.keySet();
    }
  /**
   * Same as the two-level add, one level deeper: creates the template table and its DS table as
   * needed before storing the dataslot value.
   */
  private final synchronized void addValue(Object ptid, Object dsKey, Object key,
      Object value) {
    Hashtable ptData = (Hashtable) processData.get(ptid);
    if (ptData != null) {
      Hashtable dsData = (Hashtable) ptData.get(dsKey);
      if (dsData != null) {
        dsData.put(key, value);
      } else {
        dsData = new Hashtable();
        dsData.put(key, value);
        ptData.put(dsKey, dsData);
      }
    } else {
      Hashtable dsData = new Hashtable();
      dsData.put(key, value);
      ptData = new Hashtable();
      ptData.put(dsKey, dsData);
      processData.put(ptid, ptData);
    }
  }

  private final Object getValue(Object ptid, Object key) {
    Object value = null;
    Hashtable ptData = getProcessData(ptid);
    if (ptData != null)
      value = ptData.get(key);
    if (value == null)
      throw new BizStoreException(
          "BizStore_MSG_1523", "PTID=" + ptid);
    return value;
  }

  private final Object getValue(Object ptid, Object dsKey, Object key) {
    Object value = null;
    Hashtable dsData = null;
    Hashtable ptData = getProcessData(ptid);
    if (ptData != null) {
      dsData = (Hashtable) ptData.get(dsKey);
      if (dsData != null)
        value = dsData.get(key);
    }
    if (value == null)
      throw new BizStoreException(
          "BizStore_MSG_1522", "PTID=" + ptid + ":" + key);
    return value;
  }

  /**
   * On a miss it asks BSProcess.updateCache to load the template, then reads again. A load failure
   * becomes BizStoreException 1521, and a template still absent after loading becomes 1531.
   */
  private final Hashtable getProcessData(Object ptid) {

    Hashtable processMetadata = (Hashtable) processData.get(ptid);

    if (processMetadata != null) {
      return processMetadata;
    }

    try {
      BSProcess.updateCache(ptid);

    } catch (Exception e) {
      throw new BizStoreException(
          "BizStore_MSG_1521", "", e);
    }

    processMetadata = (Hashtable) processData.get(ptid);
    if (processMetadata != null)
      return processMetadata;
    throw new BizStoreException(
        "BizStore_MSG_1531", ptid);
  }

}
