/*
 * Serializable holder for one process-template replacement. It carries the replace and template
 * IDs, the new global and instance data-slot maps, a flag for new complex instance data slots, and
 * index changes keyed "CREATE_INDEX" and "DELETE_INDEX".
 */
package com.pelvinor.sbm.bizlogic.server;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WFProcessReplaceInfo implements Serializable {

  static final long serialVersionUID = 3835449612404543427L;
  private long replaceID = -1L;
  private long ptid = -1L;
  Map newGlobalDS;
  Map newInstanceDS;
  boolean newComplexInstanceDS;
  Map<String, List<DataSlotTableIndex>> indexes = null;

  public WFProcessReplaceInfo(long replaceID, long ptid, Map newGlobalDS,
      Map newInstanceDS, boolean newComplexInstanceDS,
      Map<String, List<DataSlotTableIndex>> indexes) {
    this.replaceID = replaceID;
    this.ptid = ptid;
    this.newGlobalDS = newGlobalDS;
    this.newInstanceDS = newInstanceDS;
    this.newComplexInstanceDS = newComplexInstanceDS;
    // A null index map is replaced with an empty one, so the index getters never throw; they
    // return null when their key is absent.
    if (indexes != null)
      this.indexes = indexes;
    else
      this.indexes = new HashMap<String, List<DataSlotTableIndex>>();
  }

  public long getReplaceID() {
    return this.replaceID;
  }

  public long getProcessTemplateID() {
    return this.ptid;
  }

  public Map getNewGlobalDSList() {
    // A null map is replaced with an empty one that is stored in the field, so later calls return
    // that same map.
    if (this.newGlobalDS == null)
      this.newGlobalDS = new HashMap();
    return this.newGlobalDS;
  }

  public Map getNewInstanceDSList() {
    if (this.newInstanceDS == null)
      this.newInstanceDS = new HashMap();
    return this.newInstanceDS;
  }
  
  public boolean hasNewComplexInstanceDS(){
    return this.newComplexInstanceDS;
  }

  public List<DataSlotTableIndex> getaddedIndexes() {
    return indexes.get("CREATE_INDEX");
  }

  public List<DataSlotTableIndex> getremovedIndexes() {
    return indexes.get("DELETE_INDEX");
  }

}
