/*
 * Keeps a per-instance map from filter type to a Vector of values and hands it, with each event,
 * to the Filter that FilterFactory supplies. Callers build the map through addFilterCondition,
 * which splits a comma-separated string, or replace it whole with setFilterCondition. Add and
 * remove reject types outside the static list, while a map passed to setFilterCondition is not
 * checked.
 */
package com.pelvinor.sbm.eventreader;

import com.pelvinor.sbm.eventpublisher.filter.Filter;
import com.pelvinor.sbm.eventpublisher.filter.FilterFactory;
import com.pelvinor.sbm.util.CommonEvent;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public abstract class AbstractSender implements Sender {
  private HashMap filterConditions = new HashMap();
  private static Vector validFilterTypes = new Vector();
  // filter types accepted by add/removeFilterCondition
  static {
    validFilterTypes.add("EVENT_TYPE");
    validFilterTypes.add("EVENT_VALUE");
    validFilterTypes.add("PT_NAMES");
    validFilterTypes.add("WS_NAMES");
    // Entries are compared by equality, except "CTX.", which is matched as a prefix so a key
    // such as "CTX.myKey" is accepted.
    validFilterTypes.add("CTX.");
  }

    public boolean applyFilter(CommonEvent evt)
        throws Exception {
        // When the factory gives no filter, the event counts as not matching and false is
        // returned.
        if (getFilter() == null)
            return false;
        return getFilter().apply(
            evt, filterConditions);
    }

    public Filter getFilter()
        throws Exception {
        return FilterFactory.getInstance();
    }

    public Filter getFilter(String clsName)
        throws Exception {
        return FilterFactory.getInstance(clsName);
    }

    /**
     * Null is rejected, because the Vector holds no null entry and the prefix test is guarded.
     */
    private static boolean isValidFilterType(String filterType) {
        return validFilterTypes.contains(filterType)
            || (filterType != null && filterType.startsWith("CTX."));
    }

    public void addFilterCondition(String filterType, String filterValues)
        throws Exception {
        if (!isValidFilterType(filterType)) {
            throw new Exception("Exception occurced while performing the operation. "+filterType+"is an invalid Filter. For list of filterTypes refer documentation");
        }
        // A second call for the same type replaces the earlier values rather than merging them.
        filterConditions.put(filterType, constructVector(filterValues));
    }

    public void removeFilterCondition(String filterType)
        throws Exception {
        if (!isValidFilterType(filterType)) {
            throw new Exception("Exception occurced while performing the operation. "+filterType+"is an invalid Filter. For list of filterTypes refer documentation");
        }
        filterConditions.remove(filterType);
    }

    public void setFilterCondition(HashMap filterValues) {
        if (filterValues == null) return;
        // Keeps the caller's map itself, so later add and remove calls change that same map; null
        // leaves the current map in place.
        filterConditions = filterValues;
    }

    public HashMap getFilterConditions() {
        return filterConditions;
    }

    /**
     * Splits on commas without trimming and drops empty pieces: "A, B,,C" yields "A", " B" and
     * "C". Null or blank input yields an empty Vector.
     */
    private Vector constructVector(String filterValues) {
        Vector filterValuesVect = new Vector();
        if (filterValues != null && !filterValues.trim().equals(""))
        {
            StringTokenizer filterValueTok = new StringTokenizer(filterValues,",");
            while(filterValueTok.hasMoreElements())
            {
                filterValuesVect.add(filterValueTok.nextElement());
            }
        return filterValuesVect;
        }
        return filterValuesVect;
    }
}
