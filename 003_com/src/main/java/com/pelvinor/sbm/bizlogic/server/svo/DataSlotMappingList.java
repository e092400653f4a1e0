package com.pelvinor.sbm.bizlogic.server.svo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * This is a wrapper object over an ArrayList of DataSlotMapping objects. It
 * enables setting and retrieving the values of the main process dataslots as
 * well as those of the mapped Sub-Process or Group dataslots.
 * </p>
 *
 * @see java.io.Serializable
 */

public class DataSlotMappingList implements Serializable, Cloneable {
  static final long serialVersionUID = -6033715306664504332L;
  private ArrayList dsMappingList = new ArrayList();

  /**
   * Constructs the DataSlotMappingList Object.
   * 
   * @param mappingList An ArrayList object encompassing all the Mapped Dataslot
   *          Objects
   */
  public DataSlotMappingList(final ArrayList mappingList) {
    // A null list is rejected at construction, so every other method can walk the list without a
    // null check.
    if (mappingList == null) {
      throw new RuntimeException("DataSlotMappingList.<init>: The data slot list <null> is invalid");
    }

    // The caller's list is kept as is, not copied. Later changes through either reference are seen
    // by both, and getMappingList hands out this same list.
    this.dsMappingList = mappingList;
  }

  /**
   * Clones the data slot list object. The reference to child data slot mapping
   * objects are cloned.
   * 
   * @return Object clone
   */
  @Override
  public Object clone() {
    // Each element is cloned, so setting values on the copy's mappings leaves this list's mappings
    // untouched. Every element must be a DataSlotMapping, as the cast requires.
    final ArrayList mappingList = new ArrayList(this.dsMappingList.size());
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      mappingList.add(dsMapping.clone());
    }
    return new DataSlotMappingList(mappingList);
  }

  /**
   * Determines if the dataslot mapping list is empty
   * 
   * @return true, if mapping list is empty
   * @see java.util.ArrayList#isEmpty()
   */
  public boolean isEmpty() {
    return this.dsMappingList.isEmpty();
  }

  /**
   * @return the underlying list of DataSlotMapping objects
   */
  public ArrayList getMappingList() {
    return this.dsMappingList;
  }

  /**
   * Adds a mapped dataslot to the mapping list.
   * 
   * @param mapping A DataSlotMapping object
   */
  public void addMapping(final DataSlotMapping mapping) {
    this.dsMappingList.add(mapping);
  }

  /**
   * Uses the dataslot name(s) of the Mapped Dataslot Objects and sets the
   * corresponding dataslot values from the HashMap.
   */
  public void populateValues(final HashMap dsValues) {
    // Every mapping is overwritten. A name missing from dsValues sets that mapping's value to null
    // rather than leaving it unchanged.
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String dsName = dsMapping.getDataSlotName();
      final Object dsValue = dsValues.get(dsName);
      dsMapping.setValue(dsValue);
    }
  }

  /**
   * Uses the mapped name(s) of the Mapped Dataslot Objects and sets the
   * corresponding dataslot values from the HashMap.
   */
  public void populateValuesByMappedName(final HashMap dsValues) {
    // Same as populateValues but keyed on the mapped name. Absent keys also give null.
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String mappedName = dsMapping.getMappedName();
      final Object dsValue = dsValues.get(mappedName);
      dsMapping.setValue(dsValue);
    }
  }

  /**
   * Retrieves the name of the Dataslot(s) in the Mapping list
   */
  public String[] getDataSlotNames() {
    // The array follows list order, so it lines up index for index with getMappedNames.
    final String[] dsNames = new String[this.dsMappingList.size()];
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String dsName = dsMapping.getDataSlotName();
      dsNames[ix] = dsName;
    }
    return dsNames;
  }

  /**
   * Maps dataslot name to mapped name, only for mappings whose type is exactly DOCUMENT
   * (case-sensitive). If a dataslot name repeats, the later mapping wins.
   */
  public Map<String, String> getDocumentDSNames() {
    final Map<String, String> dsNames = new HashMap<String, String>();

    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);

      String type = dsMapping.getType();
      if (type.equals("DOCUMENT")) {
        final String dsName = dsMapping.getDataSlotName();
        dsNames.put(dsName, dsMapping.getMappedName());
      }
    }
    return dsNames;
  }

  /**
   * Retrieves the mapped name(s) of the Mapped Dataslot(s) in the Mapping list
   */
  public String[] getMappedNames() {
    final String[] mappedNames = new String[this.dsMappingList.size()];
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String mappedName = dsMapping.getMappedName();
      mappedNames[ix] = mappedName;
    }
    return mappedNames;
  }

  /**
   * Retrieves the dataslot(s) marked as <b>Indexed</b>
   */
  public String[] getIndexedDataSlotNames() {
    final ArrayList indexedSlots = getIndexedDataSlotMappings();
    final String[] dsNames = new String[indexedSlots.size()];
    for (int ix = 0; ix < indexedSlots.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) indexedSlots.get(ix);
      final String dsName = dsMapping.getDataSlotName();
      dsNames[ix] = dsName;
    }
    return dsNames;
  }

  /**
   * Retrieves the Dataslot(s) marked as <b>Indexed</b>
   */
  public ArrayList getIndexedDataSlotMappings() {
    final ArrayList list = new ArrayList();
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      if (dsMapping.isIndexed()) {
        list.add(dsMapping);
      }
    }
    return list;
  }

  /**
   * Fetches a specified DataSlotMapping object
   * 
   * @param dsName Name of the dataslot
   * @return Specified dataslot mapping
   */
  public DataSlotMapping getMapping(final String dsName) {
    // Linear search. If several mappings share a name, the first in list order is returned; null
    // means no match. dsName must be non-null, since equals is called on it.
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      if (dsName.equals(dsMapping.getDataSlotName())) {
        return dsMapping;
      }
    }
    return null;
  }

  /**
   * Returns parent dataslot name(s) with its corresponding mapped sub-process or
   * group dataslot name(s).
   * 
   */
  public HashMap getMappingInfo() {
    // Keys are dataslot names, so a repeated name keeps only the mapped name of its last mapping.
    final HashMap mapDataslots = new HashMap();
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String dsName = dsMapping.getDataSlotName();
      final String mappedName = dsMapping.getMappedName();
      mapDataslots.put(dsName, mappedName);
    }
    return mapDataslots;
  }

  /**
   * Retrieves the value map of the Dataslot(s) in the Mapping list
   */
  public HashMap getValues() {
    // A mapping with a null value still gets an entry. containsKey therefore tells a mapped slot
    // with no value apart from an unmapped name.
    final HashMap dsValues = new HashMap();
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String dsName = dsMapping.getDataSlotName();
      final Object value = dsMapping.getValue();
      dsValues.put(dsName, value);
    }
    return dsValues;
  }

  /**
   * Retrieves the value map of the Mapped Dataslot(s) in the Mapping list
   */
  public HashMap getValuesByMappedName() {
    // Keyed by mapped name, so repeated mapped names keep the last mapping's value.
    final HashMap dsValues = new HashMap();
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String dsName = dsMapping.getMappedName();
      final Object value = dsMapping.getValue();

      dsValues.put(dsName, value);
    }
    return dsValues;
  }

  /**
   * Retrieves the value map of the Mapped Dataslot(s) in the Mapping list.
   * <p>
   * For indexed list dataslots the element at <code>index</code> is used, for
   * indexed object dataslots the map entry for <code>key</code> is used.
   * </p>
   */
  public HashMap getValuesByMappedName(final int index, final String key) {
    final HashMap dsValues = new HashMap();
    for (int ix = 0; ix < this.dsMappingList.size(); ix++) {
      final DataSlotMapping dsMapping = (DataSlotMapping) this.dsMappingList.get(ix);
      final String dsName = dsMapping.getMappedName();
      Object value = dsMapping.getValue();

      // Only non-null indexed values are narrowed. Non-indexed values, including whole lists and
      // maps, pass through unchanged.
      if ((value != null) && dsMapping.isIndexed()) {
        if (dsMapping.isList()) {
          // Any failure, such as an index out of range or a value that isn't a List, gives null
          // for this entry instead of aborting the whole map.
          try {
            value = ((List)value).get(index);
          }
          catch (Throwable th) {
            value = null;
          }
        }
        else if (dsMapping.isObject()) {
          // Unlike the list branch, a wrong value type here aborts the call. A key missing from
          // the map just gives null.
          if (value instanceof HashMap) {
            value = ((HashMap)value).get(key);
          }
          else {
            throw new RuntimeException("DataSlotMappingList.getValuesByMappedName(): " +
                                       "The Object dataslot <" + dsMapping.getName() + "> should be of type java.util.HashMap");
          }
        }
      }

      dsValues.put(dsName, value);
    }
    return dsValues;
  }
}
