/*
 * Builds BizLogic work item filters for open tasks from a portal TaskFilterQuery. A static block
 * fills two maps from the portal's abstract table alias and column types to BizLogic names. The
 * single instance, made on the first self() call, hands both maps to the AbstractTaskFilterBuilder
 * constructor. getFilter copies the application or template, performer and queue choices onto a
 * QSWorkItemFilter. It then takes the condition text and its parameter values from
 * getWhereCondition, optionally ANDs in a saved TaskQuery's where clause, logs the result and sets
 * it on the filter.
 */
package com.pelvinor.sbm.bpmportal.task.filter.converter;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnNameType;
import com.pelvinor.sbm.bpmportal.filter.model.TableAliasType;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task filter builder for the open work item query of BizLogic (aliases of QSWorkItemDAO). The
 * where clause of a saved TaskQuery, when given, is joined to the filter's condition.
 */
public class BLTaskFilterBuilder extends AbstractTaskFilterBuilder {

  /**
   * Null until the first self() call creates it.
   */
  private static BLTaskFilterBuilder self;

  /**
   * These map initialisers run before the static block below, and the instance is only built in
   * self() after class initialisation, so the constructor always receives filled maps.
   */
  private static Map<TableAliasType, String> BLTableAlias = new HashMap<TableAliasType, String>();
  private static Map<ColumnNameType, String> BLColumnName = new HashMap<ColumnNameType, String>();

  static {
    BLTableAlias.put(TableAliasType.PROCESS_TEMPLATE, QSConstants.BLPT);
    BLTableAlias.put(TableAliasType.TASK, QSConstants.BLWI);
    BLTableAlias.put(TableAliasType.WORKSTEP, QSConstants.BLWSI);
    BLTableAlias.put(TableAliasType.INSTANCE_DATASLOT, QSConstants.BLIDS);
    BLTableAlias.put(TableAliasType.INSTANCE, QSConstants.BLPI);
    BLTableAlias.put(TableAliasType.GLOBAL_DATASLOT, QSConstants.BLGDS);
    // Unlike the other aliases, the performing application alias is a literal here rather than a
    // QSConstants value.
    BLTableAlias.put(TableAliasType.PERFORMING_APP, "BLPA");

    BLColumnName.put(ColumnNameType.PT_APP_NAME, "DISPLAY_NAME");
    BLColumnName.put(ColumnNameType.PT_NAME, "PROCESS_TEMPLATE_NAME");
    // Task, workstep and instance priority all map to the column name PRIORITY; the start, due and
    // end dates and the workstep names below likewise share column names across types.
    BLColumnName.put(ColumnNameType.WI_PRIORITY, "PRIORITY");
    BLColumnName.put(ColumnNameType.WSI_PRIORITY, "PRIORITY");
    BLColumnName.put(ColumnNameType.PI_PRIORITY, "PRIORITY");
    BLColumnName.put(ColumnNameType.WI_START_DATE, "STARTTIME");
    BLColumnName.put(ColumnNameType.WSI_START_DATE, "STARTTIME");
    BLColumnName.put(ColumnNameType.PI_START_DATE, "STARTTIME");
    BLColumnName.put(ColumnNameType.WI_DUEDATE, "DUEDATE");
    BLColumnName.put(ColumnNameType.WSI_DUEDATE, "DUEDATE");
    BLColumnName.put(ColumnNameType.PI_DUEDATE, "DUEDATE");
    BLColumnName.put(ColumnNameType.WI_END_DATE, "ENDTIME");
    BLColumnName.put(ColumnNameType.WSI_END_DATE, "ENDTIME");
    BLColumnName.put(ColumnNameType.WI_WS_NAME, "WORKSTEP_NAME");
    BLColumnName.put(ColumnNameType.WSI_WS_NAME, "WORKSTEP_NAME");
    BLColumnName.put(ColumnNameType.PI_CREATOR, "CREATOR");
    // Only this builder maps PERFORMING_APP; the BizStore builder has no entry for it.
    BLColumnName.put(ColumnNameType.PERFORMING_APP, "PERFORMING_APP");
  }

  private BLTaskFilterBuilder () {
    super(BLTableAlias, BLColumnName);
  }

  /**
   * The unlocked test keeps later calls cheap; the second test inside the lock stops two threads
   * that both saw null from each building an instance.
   */
  public static BLTaskFilterBuilder self () {
    if (self == null) {
      synchronized (BLTaskFilterBuilder.class) {
        if (self == null) {
          self = new BLTaskFilterBuilder();
        }
      }
    }
    return self;
  }

  public QSWorkItemFilter getFilter (TaskFilterQuery filterQuery, TaskQuery taskQuery) {
    QSWorkItemFilter filter = new QSWorkItemFilter(filterQuery.toString());
    List<String> appName = filterQuery.getApplication();
    List<String> templateName = filterQuery.getTemplateName();
    // A template name is applied only when an application is also chosen, and it takes precedence
    // over the application; only the first entry of each list is used. For example, applications
    // [A, B] with no template give setAppName("A", false).
    if (appName != null && appName.size() > 0) {
      if (templateName != null && templateName.size() > 0) {
        filter.setTemplateName(templateName.get(0));
      } else {
        filter.setAppName(appName.get(0), false);
      }
    }
    List<String> performer = filterQuery.getPerformer();
    // Only the first performer is passed, because setUser takes a single name, whereas every queue
    // is passed below.
    if (performer != null && performer.size() > 0) {
      filter.setUser(performer.get(0));
    }
    List<String> queue = filterQuery.getQueue();
    if (queue != null && queue.size() > 0) {
      filter.setQueues(queue);
    }
    Map<String, Object> paramValuesHolder = new HashMap<String, Object>();
    // getWhereCondition fills paramValuesHolder as it builds the condition; the holder is handed
    // to the filter below only when something was put in it.
    String completeCondition = getWhereCondition(filterQuery, paramValuesHolder);
    if (taskQuery != null) {
      String where = taskQuery.getWhereClause();
      // The parentheses keep an OR inside either part from binding across the AND. For example, "A
      // = ?" and "B > 1" become "(A = ?) AND (B > 1)", and a blank filter condition gives the
      // saved where clause alone.
      if (where != null && where.length() > 0) {
        completeCondition = completeCondition.trim().length() > 0
            ? "(" + completeCondition + ") AND (" + where + ")" : where;
      }
    }
    PortalUtil.self().getLogger().debugKey("BM_PW16339",
        "BLTaskFilterBuilder.getFilter(tfQuery,taskQuery)",
        new Object[] { completeCondition });
    filter.setCondition(completeCondition);
    // Parameter values are set only when getWhereCondition produced any.
    if (!paramValuesHolder.isEmpty())
      filter.setParameterValues(paramValuesHolder);
    return filter;
  }
}
