/*
 * Builds the SQL WHERE text for task queries from a TaskFilterQuery and collects the bound values
 * in a parameter map supplied by the caller. getWhereCondition is the entry point. It first takes
 * the fixed-value conditions: the base class's own, then priority, presentation type, start, due
 * and completed dates, workstep names and creator. It then adds the conditions built from named
 * parameters and from the query's dynamic conditions. Each piece comes from inherited helpers,
 * given table aliases and column names that are looked up through the mappings a subclass passes
 * to the constructor.
 */
package com.pelvinor.sbm.bpmportal.task.filter.converter;

import com.pelvinor.sbm.bizlogic.server.svo.PerformingApp;
import com.pelvinor.sbm.bizlogic.util.DBConstants;
import com.pelvinor.sbm.bpmportal.filter.converter.AbstractFilterBuilder;
import com.pelvinor.sbm.bpmportal.filter.converter.FilterBuilderUtil;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnNameType;
import com.pelvinor.sbm.bpmportal.filter.model.DateValue;
import com.pelvinor.sbm.bpmportal.filter.model.StringComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.TableAliasType;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.PriorityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds the filter conditions for task queries from a TaskFilterQuery.
 * 
 */
public abstract class AbstractTaskFilterBuilder extends AbstractFilterBuilder {

  /**
   * Package-private, so only subclasses in this package can call it. Both maps are handed
   * unchanged to the base class.
   */
  AbstractTaskFilterBuilder (Map<TableAliasType, String> _tableAliasMapping,
      Map<ColumnNameType, String> _columnNameMapping) {
    super(_tableAliasMapping, _columnNameMapping);
  }

  /**
   * Maps each priority name to its integer through PriorityHelper and keeps the input order. A
   * null list fails, because the loop dereferences it.
   */
  static List<Integer> getPriorityList (List<String> priorityInStr) {
    List<Integer> priorityList = new ArrayList<Integer>();
    for (String priority : priorityInStr) {
      priorityList.add(PriorityHelper.self().getIntegerPriority(priority));
    }
    return priorityList;
  }
  
  /**
   * Expands each presentation type name into the names of all its performing types, so a single
   * input name can yield several entries.
   */
  static List<String> getPerformingTypeList(List<String> perfTypeStr){
    List<String> perfTypeList = new ArrayList<String>();
    for(String perfType : perfTypeStr){
      PerformingApp.PerformingType[] performingTypes = PortalUtil.DisplayPresentationType.valueOf(perfType).getPerformingTypes();
      for(PerformingApp.PerformingType performingType :performingTypes){
        perfTypeList.add(performingType.toString());
      }      
    }
    return perfTypeList;
  }

  /**
   * A true return drops the presentation-type condition from getFixedValueConditions. This class
   * returns false, so that condition is included unless a subclass overrides this method.
   */
  protected boolean isBPMProcessStoreFilter () {
    return false;
  }

  // for BPMTask we need to convert String Value to Integer Value
  protected String getFixedValueConditions (TaskFilterQuery filterQuery,
      Map<String, Object> paramValuesHolder) {
    // Each block below writes " AND " only when its own input is present and text has already been
    // written, so no joiner is placed before the first part.
    StringBuilder filterCondition = new StringBuilder();
    filterCondition.append(super.getFixedValueConditions(filterQuery,
        paramValuesHolder));

    if (filterQuery.getPriority() != null && filterQuery.getPriority().size() > 0
        && !FilterBuilderUtil.isEmpty(filterCondition))
      filterCondition.append(" AND ");
    if (filterQuery.getPriority() != null) {
      filterCondition.append(getPrioritySqlCondition(TableAliasType.TASK,
          ColumnNameType.WI_PRIORITY, filterQuery.getPriority(),
          paramValuesHolder));
    }
    if (!isBPMProcessStoreFilter()) {
      if (filterQuery.getPresentationType() != null && filterQuery.getPresentationType().size() > 0
          && !FilterBuilderUtil.isEmpty(filterCondition))
        filterCondition.append(" AND ");
      if (filterQuery.getPresentationType() != null) {
        filterCondition.append(getPresentationTypeSqlCondition(TableAliasType.PERFORMING_APP,ColumnNameType.PERFORMING_APP,
            filterQuery.getPresentationType(),
            paramValuesHolder));
      }
    }

    // getDateSqlCondition returns an empty string for a null DateValue, so the date appends add
    // nothing when a date is unset.
    if (filterQuery.getStartDate() != null && !FilterBuilderUtil.isEmpty(filterCondition))
      filterCondition.append(" AND ");
    filterCondition.append(getDateSqlCondition(TableAliasType.TASK,
        ColumnNameType.WI_START_DATE, filterQuery.getStartDate(),
        paramValuesHolder));

    if (filterQuery.getDueDate() != null && !FilterBuilderUtil.isEmpty(filterCondition))
      filterCondition.append(" AND ");
    filterCondition.append(getDateSqlCondition(TableAliasType.TASK,
        ColumnNameType.WI_DUEDATE, filterQuery.getDueDate(),
        paramValuesHolder));

    if (filterQuery.getCompletedDate() != null && !FilterBuilderUtil.isEmpty(filterCondition))
      filterCondition.append(" AND ");
    filterCondition.append(getDateSqlCondition(TableAliasType.TASK,
        ColumnNameType.WI_END_DATE, filterQuery.getCompletedDate(),
        paramValuesHolder));

    if (filterQuery.getWorkStepNames() != null && filterQuery.getWorkStepNames().size() > 0
        && !FilterBuilderUtil.isEmpty(filterCondition))
      filterCondition.append(" AND ");
    // The workstep and creator helpers return an empty string for a null or empty list, so these
    // appends add nothing when the list is unset.
    filterCondition.append(getWorkstepNameSqlCondition(filterQuery
        .getWorkStepNames(), paramValuesHolder));
    
    if (filterQuery.getCreator() != null && filterQuery.getCreator().size() > 0
        && !FilterBuilderUtil.isEmpty(filterCondition))
      filterCondition.append(" AND ");
    filterCondition.append(getCreatorSqlCondition(filterQuery.getCreator(), paramValuesHolder));

    return filterCondition.toString();
  }

  /**
   * Builds an IN condition on the instance creator column. The result is empty when the list is
   * null or empty, or when FilterBuilderUtil.isStatic rejects the list.
   */
  protected String getCreatorSqlCondition (List<String> creatorName,
      Map<String, Object> paramValuesHolder) {

    String conditionStr = "";
    if (creatorName != null && creatorName.size() > 0) {
      if (FilterBuilderUtil.isStatic(creatorName)) {
        conditionStr = getSqlCondition(getTableAliasWithColumnName(
            TableAliasType.INSTANCE, ColumnNameType.PI_CREATOR),
            getSqlOperator(StringComparatorType.IN), creatorName,
            paramValuesHolder);
      }
    }

    return conditionStr;
  }

  /**
   * Follows the same pattern as the creator condition, but on the task table's workstep name
   * column.
   */
  protected String getWorkstepNameSqlCondition (List<String> workstepName,
      Map<String, Object> paramValuesHolder) {

    String conditionStr = "";
    if (workstepName != null && workstepName.size() > 0) {
      if (FilterBuilderUtil.isStatic(workstepName)) {
        conditionStr = getSqlCondition(getTableAliasWithColumnName(
            TableAliasType.TASK, ColumnNameType.WSI_WS_NAME),
            getSqlOperator(StringComparatorType.IN), workstepName,
            paramValuesHolder);
      }
    }

    return conditionStr;
  }
  
  /**
   * The names are converted to integers first, while isStatic is tested on the original string
   * list. The integer list is what gets passed as the values of the IN condition.
   */
  protected String getPrioritySqlCondition (TableAliasType tabAlias, ColumnNameType columnName, 
        List<String> priority, Map<String, Object> paramValuesHolder) {

    String conditionStr = "";
    if (priority!=null && priority.size()>0){
      List<Integer> priorityList = getPriorityList(priority);     
      if (FilterBuilderUtil.isStatic(priority)){
        conditionStr = getSqlCondition(getTableAliasWithColumnName(tabAlias, columnName),
        getSqlOperator(StringComparatorType.IN), priorityList, paramValuesHolder);
      }
    }

    return conditionStr;
  }
  
 /**
  * Binds the expanded performing-type names rather than the presentation-type names given, so the
  * IN list can be longer than the input list.
  */
 protected String getPresentationTypeSqlCondition (TableAliasType tabAlias, ColumnNameType columnName, 
       List<String> perfTypeList, Map<String,Object> paramValuesHolder){
   
   String conditionStr = "";
   if (perfTypeList!=null && perfTypeList.size()>0){ 
     List<String> perfTypeListInInt = getPerformingTypeList(perfTypeList);
     if (FilterBuilderUtil.isStatic(perfTypeList)){
       conditionStr = getSqlCondition(getTableAliasWithColumnName(tabAlias, columnName),
           getSqlOperator(StringComparatorType.IN), perfTypeListInInt, paramValuesHolder);
     }
   }
   return conditionStr;
 }

  /**
   * Date conditions go through getSqlConditionDateValue, which receives the whole DateValue. A
   * null value, or one that isStatic rejects, gives an empty string.
   */
  protected String getDateSqlCondition (TableAliasType tabAlias, ColumnNameType columnName,
         DateValue dateValue, Map<String, Object> paramValuesHolder) {
      
     String conditionStr = "";
     if (dateValue!=null){
       if(FilterBuilderUtil.isStatic(dateValue)){
           conditionStr = getSqlConditionDateValue(getTableAliasWithColumnName(tabAlias, columnName),
               dateValue, paramValuesHolder);  
       }        
     }
     return conditionStr;
   }


  /**
   * The same paramValuesHolder is filled by the fixed-value and data-slot builders, so the caller
   * must pass a mutable map and bind its entries along with the returned text. The named-parameter
   * conditions are built without the map.
   */
  public String getWhereCondition (TaskFilterQuery filterQuery,
      Map<String, Object> paramValuesHolder) {
    String fixedConditionStr = getFixedValueConditions(filterQuery,
        paramValuesHolder);
    String datasSltConditionStr = getDynamicValueConditions(filterQuery
        .getNamedParameters());
    String dynamicCondtionStr = getDataSlotValueConditions(filterQuery
        .getDynamicConditions(), paramValuesHolder);
    
    // sorting columns and additional columns are not added to the condition
    getOrderByCondition(filterQuery
            .getSortColumns());
    getAdditionalColumnList(filterQuery
            .getDynamicColumns());

    
    StringBuilder completeConditionStr = new StringBuilder();
    completeConditionStr.append(fixedConditionStr);

    // AND is inserted only when both the text so far and the next part are non-blank after
    // trimming. When every part is empty, the result is an empty string.
    if (datasSltConditionStr != null
        && datasSltConditionStr.trim().length() > 0
        && completeConditionStr.toString().trim().length() > 0) {
      completeConditionStr.append(" " + DBConstants.single().kwd.AND + " ");
    }
    completeConditionStr.append(datasSltConditionStr);

    if (dynamicCondtionStr != null && dynamicCondtionStr.trim().length() > 0
        && completeConditionStr.toString().trim().length() > 0) {
      completeConditionStr.append(" " + DBConstants.single().kwd.AND + " ");
    }
    completeConditionStr.append(dynamicCondtionStr);
    return completeConditionStr.toString();
  }

}
