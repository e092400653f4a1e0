/*
 * Builds the SQL text that reads business events from the BIZEVENT table for an EVENT_ID range
 * given by two bind parameters. getQuery either returns the plain range query or creates a
 * WorkData, whose constructor walks the rules through RAppMgr.enumRuleInfo and turns the event
 * types of each event-filter rule into FilterInfo entries. createQuery then joins the entries'
 * conditions with OR. The static monitor_no_pt_ids set is shared by all instances and keeps the
 * names of process templates that were missing, so the missing-template warning is not repeated
 * and a follow-up warning is logged once the template shows up.
 */
package com.pelvinor.sbm.bizpulse.engine.db.util;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.engine.core.RAppMgr;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.util.SBMDatabase;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FilterInfoMgr {
  private RContext rctx;
  /**
   * Process template names that a filter referenced but the name-to-id map lacked; being static,
   * it lasts across queries and instances.
   */
  private static final Set monitor_no_pt_ids = new HashSet();
  
  public FilterInfoMgr(RContext rctx) {
    this.rctx = rctx;
  }
  
  /**
   * In NO_FILTER_MODE every event in the range is read; otherwise the rule-derived filter is
   * appended. The read-past hint is applied to the finished text in both cases.
   */
  public String getQuery() throws BSValue.EvalException {
    StringBuilder query = new StringBuilder();
    
    if (__bpctx.conf().NO_FILTER_MODE()) {
      query.append(fetch_events()).append(" ORDER BY EVENT_ID");
    } else {
      WorkData workdata = new WorkData();
      query.append(workdata.createQuery());
    }

    SBMDatabase.addReadPastHintOpenEdge(query);
    
    if (__bpctx.conf().FILTER_TRACE()) {
      __bpctx.debug(">> FilterInfoMgr::update: event filter: " + query);
    }
    return query.toString();
  }
  
  private static String fetch_events() {
    StringBuffer query = new StringBuffer(512);
    query.append("SELECT EVENT_ID, TYPE, VALUE, CREATE_DATE, CONTEXT_OBJ, PROCESS_INSTANCE_ID, PROCESS_TEMPLATE_ID ").
          append("FROM BIZEVENT EVT");
    __bpctx.db_hints().addReadpastHint(query);
    // The caller binds a lower bound, which is excluded, and an upper bound, which is included, so
    // ranges such as (0,100] then (100,200] neither overlap nor skip an id.
    query.append(" WHERE EVENT_ID > ? AND EVENT_ID <= ?");
    return query.toString();
  }
  
  class WorkData {
    /**
     * Both maps are copied into new HashMaps, so lookups for this query see one fixed snapshot.
     */
    public final Map pt_name_id_map = new HashMap(FilterInfoMgr.this.rctx.pctx.get_pt_name_id_map());
    public final Map app_name_pt_ids_map = new HashMap(FilterInfoMgr.this.rctx.pctx.get_app_name_pt_ids_map());
    /**
     * Set semantics rely on FilterInfo.equals and hashCode, so identical conditions that come from
     * several rules produce a single OR term.
     */
    public final Set filter_infos = new HashSet();
    
    public WorkData()
      throws BSValue.EvalException
    {
      // The set is filled during construction, so it is complete before createQuery can be called.
      FilterInfoMgr.this.rctx.rappMgr.enumRuleInfo(new WorkData.RuleInfoActionImpl());
    }
    
    private void add_event_filter_condition(BP.EventType type, String appName, String ptName) throws BSValue.EvalException {
      FilterInfo info = createFilterInfo(type, appName, ptName);
      if (info != null) {
        this.filter_infos.add(info);
      }
    }
    
    public String createQuery() {
      StringBuffer query = new StringBuffer(FilterInfoMgr.fetch_events());
      // With no filter rules, the always-false term keeps the SQL valid and returns no rows.
      if (this.filter_infos.size() == 0) {
        query.append(" AND (1 = 0)");
      } else {
        query.append(" AND (");
        // Here first means a term has already been written, so OR goes before every term except
        // the first.
        boolean first = false;
        Iterator it = this.filter_infos.iterator();
        while (it.hasNext()) {
          if (first) {
            query.append(" OR ");
          }
          FilterInfo info = (FilterInfo)it.next(); info.createCond(query); first = true;
        }

        query.append(")");
      }
      query.append(" ORDER BY EVENT_ID");
      
      // The read-uncommitted hint is added only on this filtered path.
      if (__bpctx.conf().DB_READ_UNCOMMITED()) {
        __bpctx.db_hints().addReadUncommittedHint(query);
      }
      return query.toString();
    }
    
    public void show() {
      if (this.filter_infos == null)
        System.out.println(">> filter_infos is null"); else
        for (Iterator it = this.filter_infos.iterator(); 
             it.hasNext(); ) {
          FilterInfo info = (FilterInfo)it.next();
          System.out.println("fi: " + info);
        }
    }
    
    /**
     * Anonymous event types carry the app name and possibly a template id; all other types filter
     * on type and value only.
     */
    private FilterInfo createFilterInfo(BP.EventType et, String appName, String ptName) throws BSValue.EvalException
    {
      String type = getType(et);
      String value = getValue(et);
      if ((et instanceof BP.AnonymousEventType)) {
        Long ptId = null;
        if (!isEmpty(appName));
        // Only BizLogic events with a process template name are narrowed to that template's id.
        if (("BizLogic".equals(type)) && (!isEmpty(ptName))) {
          ptId = (Long)this.pt_name_id_map.get(ptName);
          if (ptId == null) {
            // template not installed yet: use an id that matches no events
            ptId = new Long(-1L);
            // The warning is logged only while the name is absent from the shared set, so repeated
            // queries do not repeat it.
            if (!FilterInfoMgr.monitor_no_pt_ids.contains(ptName)) {
              __bpctx.warn("BizPulse_WARN_2037", 
                "there is no the process template: {0}. the events of the process template will not be processed until the process template is installed.", 
                new Object[] { ptName });
            }

            FilterInfoMgr.monitor_no_pt_ids.add(ptName);
          } else if (FilterInfoMgr.monitor_no_pt_ids.contains(ptName)) {
            __bpctx.warn("BizPulse_WARN_2038", 
              "the process template {0} was installed. start processing events with the process template.", 
              new Object[] { ptName });

            FilterInfoMgr.monitor_no_pt_ids.remove(ptName);
          }
        }
        return new FilterInfo(type, value, appName, ptId); }
      return new FilterInfo(type, value, null, null);
    }
    

    /**
     * Empty strings become null, so equals treats "" and null alike and createCond skips the
     * column.
     */
    private String getType(BP.EventType et)
    {
      String type = et.getType();
      if ("".equals(type)) {
        return null;
      }
      return type;
    }
    

    /**
     * Same normalisation as getType, applied to the event value.
     */
    private String getValue(BP.EventType et)
    {
      String val = et.getValue();
      if ("".equals(val)) {
        return null;
      }
      return val;
    }
    
    private boolean isEmpty(String str) {
      return (str == null) || (str.equals(""));
    }
    

    class RuleInfoActionImpl
      implements RAppMgr.RuleInfoAction
    {
      RuleInfoActionImpl() {}
      

      public void eval(BSCompiler.RuleInfo info)
        throws BSValue.EvalException
      {
        // Rules that are not event filters add nothing.
        if (!info.isEventFilter()) {
          return;
        }
        String[] typeIds = info.getTypeIds();
        String[] appNames = info.getAppNames();
        String[] ptNames = info.getPTNames();
        // The three arrays are read in parallel, so appNames and ptNames must have at least
        // typeIds.length entries.
        for (int i = 0; i < typeIds.length; i++) {
          BP.EventType et = FilterInfoMgr.this.rctx.typeMgr.getEventType(typeIds[i]);
          add_event_filter_condition(et, appNames[i], ptNames[i]);
        }
      }
    }
    
    private class FilterInfo {
      private String type;
      private String value;
      private String appName;
      private Long pt_id;
      
      public FilterInfo(String _type, String _value, String _appName, Long _pt_id) {
        this.type = _type;
        this.value = _value;
        this.appName = _appName;
        this.pt_id = _pt_id;
      }
      
      /**
       * On the first call it opens the group's parenthesis and returns true; on later calls it
       * writes the connector. Callers keep the returned flag so that createCond knows whether to
       * close the group.
       */
      public boolean check_ini(StringBuffer query, String and_or, boolean first)
      {
        if (!first) {
          query.append("(");
          first = true;
        } else if (and_or != null) {
          query.append(" ").append(and_or).append(" ");
        }
        return first;
      }
      
      /**
       * Example: type BizLogic, no value, app ids [3, 5], pt_id 7 gives (TYPE = 'BizLogic' AND
       * (PROCESS_TEMPLATE_ID = 3 OR PROCESS_TEMPLATE_ID = 5) AND PROCESS_TEMPLATE_ID = 7).
       */
      public void createCond(StringBuffer query) {
        boolean first = false;
        if (!FilterInfoMgr.WorkData.this.isEmpty(this.type)) {
          first = check_ini(query, null, first);
          // Doubling single quotes keeps the value inside one SQL string literal, for example
          // O'Brien becomes 'O''Brien'.
          query.append("TYPE = '" + this.type.replace("'", "''") + "'");
        }
        if (!FilterInfoMgr.WorkData.this.isEmpty(this.value)) {
          first = check_ini(query, "AND", first);
          query.append("VALUE = '" + this.value.replace("'", "''") + "'");
        }
        if ("BizLogic".equals(this.type)) {
          if (!FilterInfoMgr.WorkData.this.isEmpty(this.appName)) {
            List ids = (List)FilterInfoMgr.WorkData.this.app_name_pt_ids_map.get(this.appName);
            if ((ids != null) && (!ids.isEmpty())) {
              first = check_ini(query, "AND", first);
              query.append("(");
              Iterator it = ids.iterator();
              // This loop reads the next id before it tests hasNext, which needs a non-empty list;
              // the check above guarantees one.
              for (;;) {
                Number id = (Number)it.next();
                query.append("PROCESS_TEMPLATE_ID = " + id);
                if (!it.hasNext()) break;
                query.append(" OR ");
              }
              query.append(")");
            }
          }
          if (this.pt_id != null) {
            first = check_ini(query, "AND", first);
            query.append("PROCESS_TEMPLATE_ID = " + this.pt_id);
          }
        }
        if (first) {
          query.append(")");
        }
      }
      
      /**
       * The four fields are compared null-safely: two nulls match, and a null never matches a
       * non-null.
       */
      public boolean equals(Object obj) { if ((obj instanceof FilterInfo)) {
          FilterInfo info = (FilterInfo)obj;
          return (((this.type == info.type) || ((this.type != null) && (info.type != null) && (this.type.equals(info.type)))) && ((this.value == info.value) || ((this.value != null) && (info.value != null) && (this.value.equals(info.value)))) && ((this.appName == info.appName) || ((this.appName != null) && (info.appName != null) && (this.appName.equals(info.appName)))) && ((this.pt_id == info.pt_id) || ((this.pt_id != null) && (info.pt_id != null) && (this.pt_id.equals(info.pt_id)))));
        }
        return false;
      }
      
      /**
       * Sums the hashes of the non-empty fields. Objects that are equal have the same fields, so
       * they get the same sum.
       */
      public int hashCode()
      {
        int hashcode = 0;
        if (!FilterInfoMgr.WorkData.this.isEmpty(this.type)) {
          hashcode += this.type.hashCode();
        }
        if (!FilterInfoMgr.WorkData.this.isEmpty(this.value)) {
          hashcode += this.value.hashCode();
        }
        if (!FilterInfoMgr.WorkData.this.isEmpty(this.appName)) {
          hashcode += this.appName.hashCode();
        }
        if (this.pt_id != null) {
          hashcode += this.pt_id.hashCode();
        }
        return hashcode;
      }
      
      /**
       * Used by show to print each entry.
       */
      public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("FilterInfo");
        sb.append("(type: ").
           append(this.type).
           append(", value: ").
           append(this.value).
           append(", appName: ").
           append(this.appName).
           append(", pt_id: ").
           append(this.pt_id).
           append(")");
        return sb.toString();
      }
    }
  }
}
