/*
 * Singleton task filter builder that maps the abstract table alias and column kinds to concrete
 * alias and column names, then fills a QSCWorkItemFilter for a task query. The static maps are
 * filled once in the static initializer, before the constructor hands them to the base class.
 * getFilter sets the application or template and the performer directly on the filter. Everything
 * else goes in as a WHERE condition with bound parameters.
 */
package com.pelvinor.sbm.bpmportal.task.filter.converter;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItemFilter;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnNameType;
import com.pelvinor.sbm.bpmportal.filter.model.TableAliasType;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CTaskFilterBuilder extends AbstractTaskFilterBuilder {

  /**
   * Created on the first call to self() and shared by all callers after that.
   */
  private static CTaskFilterBuilder self;
  
  /**
   * Alias strings looked up by TableAliasType when a condition names a table.
   */
  private static Map<TableAliasType, String> CTableAlias = new HashMap<TableAliasType, String>();
  private static Map<ColumnNameType, String> CColumnName = new HashMap<ColumnNameType, String>();

  static {
    CTableAlias.put(TableAliasType.PROCESS_TEMPLATE,
        "BLPT");
    CTableAlias.put(TableAliasType.TASK, "BLCWI");
    CTableAlias.put(TableAliasType.WORKSTEP, "BLCSTP");
    CTableAlias.put(TableAliasType.INSTANCE_DATASLOT,
        "BLCDS");
    CTableAlias.put(TableAliasType.INSTANCE,
        "BLPI");
    CTableAlias.put(TableAliasType.GLOBAL_DATASLOT,
        "BLGDS");
    
    CTableAlias.put(TableAliasType.PERFORMING_APP, 
        "BLPA");
    
    CColumnName.put(ColumnNameType.PT_APP_NAME,
        "DISPLAY_NAME");
    CColumnName.put(ColumnNameType.PT_NAME,
        "PROCESS_TEMPLATE_NAME");
    // The task, workstep and instance variants map to the same column name, and the table alias
    // chosen with them tells them apart.
    CColumnName.put(ColumnNameType.WI_PRIORITY, "PRIORITY");
    CColumnName.put(ColumnNameType.WSI_PRIORITY, "PRIORITY");
    CColumnName.put(ColumnNameType.PI_PRIORITY, "PRIORITY");
    CColumnName.put(ColumnNameType.WI_START_DATE, 
        "STARTTIME");
    CColumnName.put(ColumnNameType.WSI_START_DATE, 
        "STARTTIME");
    CColumnName.put(ColumnNameType.PI_START_DATE, 
        "STARTTIME");
    CColumnName.put(ColumnNameType.WI_DUEDATE, "DUEDATE");
    CColumnName.put(ColumnNameType.WSI_DUEDATE, "DUEDATE");
    CColumnName.put(ColumnNameType.PI_DUEDATE, "DUEDATE");
    CColumnName.put(ColumnNameType.WI_END_DATE, 
        "ENDTIME");
    CColumnName.put(ColumnNameType.WSI_END_DATE,
        "ENDTIME");
    CColumnName.put(ColumnNameType.WSI_END_DATE,
        "ENDTIME");
    CColumnName.put(ColumnNameType.WI_WS_NAME,
        "WORKSTEP_NAME");
    CColumnName.put(ColumnNameType.WSI_WS_NAME,
        "WORKSTEP_NAME");
    CColumnName.put(ColumnNameType.PI_CREATOR, "CREATOR");
    CColumnName.put(ColumnNameType.PERFORMING_APP,"PERFORMING_APP");
  }

  private CTaskFilterBuilder () {
    super(CTableAlias, CColumnName);
  }

  public static CTaskFilterBuilder self () {
    if (self == null) {
      synchronized (CTaskFilterBuilder.class) {
        if (self == null) {
          self = new CTaskFilterBuilder();
        }
      }
    }
    return self;
  }

  /**
   * Only the first application, template name and performer are used. A template name replaces the
   * application filter rather than adding to it, and both are ignored when no application is
   * given.
   */
  public QSCWorkItemFilter getFilter (TaskFilterQuery filterQuery) {
    QSCWorkItemFilter cfilter = new QSCWorkItemFilter(filterQuery.toString());    
    List<String> appName = filterQuery.getApplication();
    List<String> templateName = filterQuery.getTemplateName();
    if (appName != null && appName.size() > 0) {
      //set the template name filter when one is given, otherwise the app name filter
      if (templateName != null && templateName.size() > 0){
          cfilter.setTemplateName(templateName.get(0));
      }else{
          cfilter.setAppName(appName.get(0), false);
      }
    }
    if (filterQuery.getPerformer() != null) {
      List performer = filterQuery.getPerformer();
      if (performer != null && performer.size() > 0) {
        cfilter.setUser((String) performer.get(0));
      }
    }
    Map<String, Object> paramValuesHolder = new HashMap<String, Object>();
    String completeCondition = getWhereCondition(filterQuery, paramValuesHolder);
    // Logs the full condition text at debug level under key BM_PW16339.
    PortalUtil.self().getLogger().debugKey("BM_PW16339",
        "CTaskFilterBuilder.getFilter(tfQuery)",
        new Object[] { completeCondition });
    cfilter.setCondition(completeCondition);
    // The parameter map filled while the condition was built is attached only when it has entries.
    if (!paramValuesHolder.isEmpty())
      cfilter.setParameterValues(paramValuesHolder);
    return cfilter;
  }
}
