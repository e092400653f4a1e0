/*
 * Builds BizStore work item filters for completed tasks from a portal TaskFilterQuery, following
 * the same steps as the BizLogic builder but with BizStore names. The static maps give the
 * BizStore table aliases and column names, with no performing application entry, and are passed to
 * AbstractTaskFilterBuilder when self() first builds the single instance. isBPMProcessStoreFilter
 * answers true for the superclass. getFilter sets the application or template and the performers,
 * and takes the condition and parameter values only from getWhereCondition; it accepts no saved
 * TaskQuery and sets no queues.
 */
package com.pelvinor.sbm.bpmportal.task.filter.converter;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter.BSWorkItemFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util.BSConstants;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnNameType;
import com.pelvinor.sbm.bpmportal.filter.model.TableAliasType;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Task filter builder for the completed work item query of the BizStore (aliases and columns of
 * BSWorkItemDAO). The BizStore has no performing application, so no presentation type condition.
 */
public class BSTaskFilterBuilder extends AbstractTaskFilterBuilder {

  /**
   * Null until the first self() call creates it.
   */
  private static BSTaskFilterBuilder self;

  private static Map<TableAliasType, String> BSTableAlias = new HashMap<TableAliasType, String>();
  private static Map<ColumnNameType, String> BSColumnName = new HashMap<ColumnNameType, String>();

  static {
    BSTableAlias.put(TableAliasType.PROCESS_TEMPLATE, BSConstants.BSPT);
    BSTableAlias.put(TableAliasType.TASK, BSConstants.BSWI);
    BSTableAlias.put(TableAliasType.WORKSTEP, BSConstants.BSWSI);
    BSTableAlias.put(TableAliasType.INSTANCE_DATASLOT, BSConstants.BSIDS);
    BSTableAlias.put(TableAliasType.INSTANCE, BSConstants.BSPI);
    BSTableAlias.put(TableAliasType.GLOBAL_DATASLOT, BSConstants.BSGDS);

    // The BizStore application column is APP_NAME, where the BizLogic builder uses DISPLAY_NAME.
    // The date columns below use underscores (START_TIME, DUE_DATE, END_TIME).
    BSColumnName.put(ColumnNameType.PT_APP_NAME, "APP_NAME");
    BSColumnName.put(ColumnNameType.PT_NAME, "PROCESS_TEMPLATE_NAME");
    BSColumnName.put(ColumnNameType.WI_PRIORITY, "PRIORITY");
    BSColumnName.put(ColumnNameType.WSI_PRIORITY, "PRIORITY");
    BSColumnName.put(ColumnNameType.PI_PRIORITY, "PRIORITY");
    BSColumnName.put(ColumnNameType.WI_START_DATE, "START_TIME");
    BSColumnName.put(ColumnNameType.WSI_START_DATE, "START_TIME");
    BSColumnName.put(ColumnNameType.PI_START_DATE, "START_TIME");
    BSColumnName.put(ColumnNameType.WI_DUEDATE, "DUE_DATE");
    BSColumnName.put(ColumnNameType.WSI_DUEDATE, "DUE_DATE");
    BSColumnName.put(ColumnNameType.PI_DUEDATE, "DUE_DATE");
    BSColumnName.put(ColumnNameType.WI_END_DATE, "END_TIME");
    BSColumnName.put(ColumnNameType.WSI_END_DATE, "END_TIME");
    BSColumnName.put(ColumnNameType.WI_WS_NAME, "WORKSTEP_NAME");
    BSColumnName.put(ColumnNameType.WSI_WS_NAME, "WORKSTEP_NAME");
    // No PERFORMING_APP alias or column is registered here, so this builder maps neither type.
    BSColumnName.put(ColumnNameType.PI_CREATOR, "CREATOR");
  }

  private BSTaskFilterBuilder () {
    super(BSTableAlias, BSColumnName);
  }

  /**
   * The second null test inside the class lock stops two racing first callers from each building
   * an instance.
   */
  public static BSTaskFilterBuilder self () {
    if (self == null) {
      synchronized (BSTaskFilterBuilder.class) {
        if (self == null) {
          self = new BSTaskFilterBuilder();
        }
      }
    }
    return self;
  }

  @Override
  protected boolean isBPMProcessStoreFilter () {
    return true;
  }

  public BSWorkItemFilter getFilter (TaskFilterQuery filterQuery) {
    BSWorkItemFilter filter = new BSWorkItemFilter(filterQuery.toString());
    List<String> appName = filterQuery.getApplication();
    List<String> templateName = filterQuery.getTemplateName();
    // As in the BizLogic builder, a template overrides the application and needs an application
    // beside it; only the first entry of each list is used.
    if (appName != null && appName.size() > 0) {
      if (templateName != null && templateName.size() > 0) {
        filter.setTemplateName(templateName.get(0));
      } else {
        filter.setAppName(appName.get(0), false);
      }
    }
    List<String> performer = filterQuery.getPerformer();
    if (performer != null && performer.size() > 0) {
      // The whole performer list is passed here, unlike the BizLogic builder, which sends only the
      // first name.
      filter.setUsers(performer);
    }
    Map<String, Object> paramValuesHolder = new HashMap<String, Object>();
    // The filter's own condition is the whole condition, since no saved where clause is joined
    // here.
    String completeCondition = getWhereCondition(filterQuery, paramValuesHolder);
    PortalUtil.self().getLogger().debugKey("BM_PW16339",
        "BSTaskFilterBuilder.getFilter(tfQuery)",
        new Object[] { completeCondition });
    filter.setCondition(completeCondition);
    // Parameter values are set only when getWhereCondition filled the holder.
    if (!paramValuesHolder.isEmpty())
      filter.setParameterValues(paramValuesHolder);
    return filter;
  }
}
