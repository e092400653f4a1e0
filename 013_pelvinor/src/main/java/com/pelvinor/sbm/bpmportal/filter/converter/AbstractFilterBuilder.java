/*
 * Builds SQL text fragments for portal filter queries: WHERE conditions, ORDER BY clauses and
 * extra select columns, all written as alias.COLUMN references. A subclass supplies two maps
 * through the constructor, one from table kinds to aliases and one from column kinds to column
 * names. Literal values are not written into the SQL; each becomes a numbered token, and the value
 * is stored in a caller-owned queryParameters map. The next token number is always the map's
 * current size plus one, so calls that share a map must run in the order their fragments appear.
 * Named parameters and dynamic conditions are written as #name# placeholders and add nothing to
 * the map.
 */
package com.pelvinor.sbm.bpmportal.filter.converter;

import com.pelvinor.sbm.bpmportal.filter.model.AbstractFilterQuery;
import com.pelvinor.sbm.bpmportal.filter.model.ColumnNameType;
import com.pelvinor.sbm.bpmportal.filter.model.DateComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.DateValue;
import com.pelvinor.sbm.bpmportal.filter.model.DynamicColumn;
import com.pelvinor.sbm.bpmportal.filter.model.DynamicCondition;
import com.pelvinor.sbm.bpmportal.filter.model.IComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.LogicalOperatorType;
import com.pelvinor.sbm.bpmportal.filter.model.NamedParameter;
import com.pelvinor.sbm.bpmportal.filter.model.NumberComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.ParameterValueType;
import com.pelvinor.sbm.bpmportal.filter.model.SortColumn;
import com.pelvinor.sbm.bpmportal.filter.model.SortOrderType;
import com.pelvinor.sbm.bpmportal.filter.model.StringComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.TableAliasType;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.date.DateRange;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractFilterBuilder {

	/**
	 * Per-instance copies of the subclass's maps, so later changes to the caller's maps do not
	 * affect this builder.
	 */
	private Map<TableAliasType, String> tableAlias;
	private Map<ColumnNameType, String> columnName;

	private static Map<IComparatorType, String> sqlOperator;
	private static Map<LogicalOperatorType, String> logicalOperator;

	private static Map<ColumnNameType, TableAliasType> tableColumn;

	private static Map<SortOrderType, String> sortOrderType;

	private static SBMLogger logger;

	static {
		// The logger is fetched once at class load, so FilterConverter.self() must already be
		// usable when this class is first touched.
		logger = FilterConverter.self().getLogger();
		sqlOperator = new HashMap<IComparatorType, String>();
		sqlOperator.put(StringComparatorType.EQ, 
				" = ");
		sqlOperator.put(StringComparatorType.IN, 
				" IN ");
		sqlOperator.put(StringComparatorType.LIKE, 
				" LIKE ");

		sqlOperator.put(NumberComparatorType.GREATER_THAN_EQ, 
				" >= ");

		sqlOperator.put(DateComparatorType.BEFORE, 
				" <= ");

		sqlOperator.put(DateComparatorType.BETWEEN, 
				"BETWEEN");

		logicalOperator = new HashMap<LogicalOperatorType, String>();
		logicalOperator.put(LogicalOperatorType.AND, 
				" AND ");
		logicalOperator.put(LogicalOperatorType.OR, 
				" OR ");

		sortOrderType = new HashMap<SortOrderType, String>();
		sortOrderType.put(SortOrderType.ASC, "ASC");
		sortOrderType.put(SortOrderType.DESC, "DESC");
		
		// Fixed mapping from each built-in column kind to its table kind. Only these columns can
		// be used as keys in getDynamicValueConditions; any other key has no table alias here.
		tableColumn = new HashMap<ColumnNameType, TableAliasType>();
		tableColumn.put(ColumnNameType.PT_APP_NAME, TableAliasType.PROCESS_TEMPLATE);
		tableColumn.put(ColumnNameType.PT_NAME, TableAliasType.PROCESS_TEMPLATE);
		
		tableColumn.put(ColumnNameType.WI_WS_NAME, TableAliasType.TASK);
		tableColumn.put(ColumnNameType.WI_PRIORITY, TableAliasType.TASK);
		tableColumn.put(ColumnNameType.WI_START_DATE, TableAliasType.TASK);
		tableColumn.put(ColumnNameType.WI_DUEDATE, TableAliasType.TASK);
		tableColumn.put(ColumnNameType.WI_END_DATE, TableAliasType.TASK);
		
		tableColumn.put(ColumnNameType.WSI_WS_NAME, TableAliasType.WORKSTEP);
		tableColumn.put(ColumnNameType.WSI_PRIORITY, TableAliasType.WORKSTEP);
		tableColumn.put(ColumnNameType.WSI_START_DATE, TableAliasType.WORKSTEP);
		tableColumn.put(ColumnNameType.WSI_DUEDATE, TableAliasType.WORKSTEP);
		tableColumn.put(ColumnNameType.WSI_END_DATE, TableAliasType.WORKSTEP);
		
		tableColumn.put(ColumnNameType.PI_PRIORITY, TableAliasType.INSTANCE);
		tableColumn.put(ColumnNameType.PI_START_DATE, TableAliasType.INSTANCE);
		tableColumn.put(ColumnNameType.PI_DUEDATE, TableAliasType.INSTANCE);
		tableColumn.put(ColumnNameType.PI_END_DATE, TableAliasType.INSTANCE);
	}

	protected AbstractFilterBuilder(
			final Map<TableAliasType, String> tableAlias, 
			final Map<ColumnNameType, String> columnName) {
		this.tableAlias = new HashMap<TableAliasType, String>(tableAlias);
		this.columnName = new HashMap<ColumnNameType, String>(columnName);
	}

	/**
	 * Builds "PT.app IN (...)" and "PT.name IN (...)" from the query's application and template
	 * lists. Either part may be empty, so the result is one condition, both joined by AND, or an
	 * empty string.
	 */
	protected String getFixedValueConditions(final AbstractFilterQuery afq,
			final Map<String, Object> queryParameters) {
		final StringBuffer sql = new StringBuffer();

		sql.append(getFixedValueConditionsForPT(ColumnNameType.PT_APP_NAME, 
				afq.getApplication(), queryParameters));

		final String templateCondition = getFixedValueConditionsForPT(ColumnNameType.PT_NAME, 
				afq.getTemplateName(), queryParameters);

		// The joining AND is added only when both conditions are present.
		if (sql.length() > 0 && templateCondition.length() > 0) {
			sql.append(AND);
		}

		sql.append(templateCondition);

		return sql.toString();
	}

	/**
	 * Joins one placeholder condition per map entry with AND, in the map's iteration order, for
	 * example "T.PRIO >= #prio# AND I.DUE BETWEEN #d_FROM#  AND #d_TO#". A null or empty map gives
	 * "". This method never touches queryParameters.
	 */
	protected String getDynamicValueConditions(
			final Map<ColumnNameType, NamedParameter> namedParameterMap) {
		StringBuffer sql = new StringBuffer();
		Map<String, String> params = new HashMap<String, String>();
		String tableColumn = "", paramValue = "";
		if (namedParameterMap != null ) {
			for (Map.Entry<ColumnNameType, NamedParameter> entry : namedParameterMap
					.entrySet()) {
				NamedParameter namedParameter = entry.getValue();
				tableColumn = getTableAliasWithColumnName(entry.getKey());
				paramValue = getSqlCondition(tableColumn,
						namedParameter);
				if (sql.length() > 0) {
					sql.append(AND);
				}
				sql.append(paramValue);
				params.put(tableColumn, paramValue);
			}
		}
		return sql.toString();
	}

	/**
	 * Conditions are appended with no separator, because each one already ends with its own
	 * brackets and its logical operator. The caller's list must supply those in a valid sequence.
	 * A null list gives "".
	 */
	protected String getDataSlotValueConditions(
			final List<DynamicCondition> dynamicConditions,
			final Map<String, Object> queryParameters) {

		final StringBuffer sql = new StringBuffer();

		if (dynamicConditions != null) {
			for (final DynamicCondition dynamicCondition :
				dynamicConditions) {
				sql.append( getSqlCondition(
					getTableAliasWithColumnName( 
						dynamicCondition.getTableAlias(), 
						dynamicCondition.getColumnName().toUpperCase()), 
						dynamicCondition, queryParameters));
				
			}
		}
		return sql.toString();
	}

	/**
	 * Each sort column gives " ALIAS.COL ASC, ", so the joined text ends with a separator. That
	 * trailing separator is passed to FilterBuilderUtil.removelastOccurence.
	 */
	final protected String getOrderByCondition(
			final List<SortColumn> sortColumns) {
		final StringBuffer sql = new StringBuffer();

		if (sortColumns != null) {
			for (SortColumn sCol : sortColumns) {

				sql.append(getSqlOrderByCondition(sCol));
			}
		}

		return FilterBuilderUtil.removelastOccurence(sql.toString(), 
				", ");
	}

	/**
	 * Returns one alias.column string per DynamicColumn, in list order. A null list gives an empty
	 * list, not null.
	 */
	final protected List<String> getAdditionalColumnList(
			final List<DynamicColumn> columnList) {

		final List<String> sqlColList = new ArrayList<String>();

		if (columnList != null) {
			for (DynamicColumn dataSlot : columnList) {

				sqlColList.add(getSqlAdditionalColumn(dataSlot));
			}
		}

		return sqlColList;
	}

	/**
	 * The alias must be present in the tableAlias map, because a null alias string makes the
	 * StringBuffer constructor throw NullPointerException.
	 */
	final protected String getTableAliasWithColumnName(
			final TableAliasType alias, final ColumnNameType col) {
		final StringBuffer sql = new StringBuffer(getTableAlias(alias));
		sql.append(".").append(getColumnName(col));

		return sql.toString();
	}

	/**
	 * Column names from callers are checked before use and upper-cased. For example, "order_total"
	 * becomes "ALIAS.ORDER_TOTAL", while "a b" or "x;y" raises RuntimeException.
	 */
	final protected String getTableAliasWithColumnName(
			final TableAliasType alias, final String col) {
		// This check must come first, because isColumnIdentifier accepts an empty string: its loop
		// never runs.
		if(!FilterBuilderUtil.isValid(col)) {
			throw new RuntimeException("Dataslot name cannot be null or empty");
		}
		if(!isColumnIdentifier(col)) {
			throw new RuntimeException("Dataslot name is not a valid column name: " + col);
		}
		
		final StringBuffer sql = new StringBuffer(getTableAlias(alias));
		final String column = col.toUpperCase();
		sql.append(".").append(column);
		return sql.toString();
	}

	/**
	 * Accepts only characters that are letters or digits (Unicode, per Character.isLetterOrDigit),
	 * plus '_' and '$'.
	 */
	private static boolean isColumnIdentifier(final String col) {
		for (int i = 0; i < col.length(); i++) {
			final char c = col.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '$') {
				return false;
			}
		}
		return true;
	}

	final protected String getTableAlias(final TableAliasType alias) {
		return this.tableAlias.get(alias);
	}

	final protected String getColumnName(final ColumnNameType columnType) {
		return this.columnName.get(columnType);
	}

	/**
	 * Produces "column operator value". Here value is a single token for scalars, or " (t1, t2) "
	 * for lists. Those values are added to queryParameters.
	 */
	final protected static String getSqlCondition(final String column,	
			final String operator, final Object param,
			final Map<String, Object> queryParameters) {

		final StringBuffer sql = new StringBuffer();
		sql.append(column);
		sql.append(" ");

		sql.append(operator);
		sql.append(" ");

		sql.append(getSqlConditionValue(param, queryParameters));

		return sql.toString();
	}

	/**
	 * Produces "column operator #name#", or the _FROM/_TO range pair. No values are bound.
	 */
	final protected static String getSqlCondition(final String column, final NamedParameter param) {

		final StringBuffer sql = new StringBuffer();
		sql.append(column);
		sql.append(" ");

		sql.append(getSqlConditionValue(param));

		return sql.toString();
	}

	/************* Start: get Date Condition with single and range values of type Long and DateRange ***********/

	protected String getSqlConditionDateValue(final String column,
			final DateValue dValue, final Map<String, Object> queryParameters) {
		// Tokens continue from the map size. With 3 entries already present, a Long gets token 4,
		// and a DateRange gets tokens 4 and 5.
		int paramPosition = queryParameters.size();
		String paramToken = null;

		StringBuffer sql = new StringBuffer();
		sql.append(column);
		sql.append(" ");

		Object dateTypeValue = dValue.getValue();
		if(dateTypeValue != null) {
			// A single Long uses the value's own comparator, and the raw Long is bound, not a
			// Timestamp.
			if(dateTypeValue instanceof Long) {
				sql.append(getSqlOperator(dValue.getComparator()));
				sql.append(" ");

				++paramPosition;
				paramToken = FilterBuilderUtil.getParameterToken(paramPosition);
				sql.append(paramToken);
				queryParameters.put(FilterBuilderUtil.getParameterTokenKey
						(paramToken), dateTypeValue);
			}
			else if(dateTypeValue instanceof DateRange) {
				DateRange dateRangeValue = (DateRange) dateTypeValue;
				PortalUtil.self().getLogger().debugKey("BM_PW16323",  
						new Object[] {dateRangeValue.toString()});

				StringBuffer rangedValue = new StringBuffer();
				rangedValue.append(" ");
				rangedValue.append(
						DateComparatorType.BETWEEN.toString().toUpperCase());

				++paramPosition;
				paramToken = FilterBuilderUtil.getParameterToken(paramPosition);

				rangedValue.append(" ");
				rangedValue.append(paramToken);
				queryParameters.put(FilterBuilderUtil.getParameterTokenKey
						(paramToken), dateRangeValue.getStartTimeInMillis());

				rangedValue.append(" AND ");

				++paramPosition;
				paramToken = FilterBuilderUtil.getParameterToken(paramPosition);

				rangedValue.append(paramToken);
				queryParameters.put(FilterBuilderUtil.getParameterTokenKey
						(paramToken), dateRangeValue.getEndTimeInMillis());

				sql.append(rangedValue.toString());
			}
			else {
				// Any other value type is rejected through the portal exception service. A null
				// value leaves just "column ".
				throw PortalUtil.self().getExceptionService()
						.createException("BM_PW16322",	
								"getSqlConditionDateValue(tableAliasWithColumnName,dValue)",
								new Object[] {dateTypeValue.getClass().getName()});
			}
		}

		return sql.toString();
	}

	/**
	 * Unlike the overload above, the operator comes from the caller, and bound values are wrapped
	 * as java.sql.Timestamp through getDateCondition. A null value yields a single space.
	 */
	protected String getSqlConditionDateValue(final String columnName,
			final String operator, final DateValue dValue,
			final Map<String, Object> queryParameters) {

		final StringBuffer sql = new StringBuffer();
		sql.append(" ");
		Object value = dValue.getValue();
		if(value != null) {
			if(value instanceof Long) {	
				sql.append(getDateCondition(columnName, operator, dValue, queryParameters));
			}
			else if(value instanceof DateRange) {
				DateRange dateRange = (DateRange) value;
				PortalUtil.self().getLogger().debugKey("BM_PW16323",  
						new Object[] {dateRange.toString()});	
				sql.append(getDateCondition(columnName, dateRange.getStartTimeInMillis(), 
						dateRange.getEndTimeInMillis(), queryParameters));
			}
			else {
				throw PortalUtil.self().getExceptionService()
				.createException("BM_PW16322",	
						"getSqlConditionDateValue(tableAliasWithColumnName,dValue)",
						new Object[] {value.getClass().getName()});
			}
		}

		return sql.toString();
	}

	/**
	 * Casts the value straight to Long, so callers must have checked the type first, or a
	 * ClassCastException follows. The parameter takes number size+1.
	 */
	protected String getDateCondition(final String column,
			final String operator, final DateValue dValue,
			final Map<String, Object> queryParameters) {

		final StringBuilder sql = new StringBuilder();
		final long dateValue = (Long) dValue.getValue();
		String parameterName = null;	
		int paramPosition = queryParameters.size();

		sql.append(column);
		sql.append(" ");
		sql.append(operator);
		sql.append(" ");

		++paramPosition;
		parameterName = FilterBuilderUtil.getParameterToken(paramPosition);

		sql.append(parameterName);
		queryParameters.put(FilterBuilderUtil.getParameterTokenKey(parameterName),
				new Timestamp(dateValue));

		return sql.toString();
	}

	/**
	 * Binds two Timestamps under consecutive numbers. With an empty map this gives "col BETWEEN t1
	 * AND t2 ", with the from value as number 1 and the to value as number 2.
	 */
	protected String getDateCondition(final String column,
			final long fromDate, final long toDate, 
			final Map<String, Object> queryParameters) {

		final StringBuilder sql = new StringBuilder();
		int paramPosition = queryParameters.size();
		String fromParam = null, toParam = null;

		++paramPosition;
		fromParam = FilterBuilderUtil.getParameterToken(paramPosition);

		sql.append(column);
		sql.append(" BETWEEN ").append(fromParam);
		queryParameters.put(FilterBuilderUtil.getParameterTokenKey(fromParam), 
				new Timestamp(fromDate));

		++paramPosition;
		toParam = FilterBuilderUtil.getParameterToken(paramPosition);

		sql.append(" AND ").append(toParam);
		sql.append(" ");
		queryParameters.put(FilterBuilderUtil.getParameterTokenKey(toParam), 
				new Timestamp(toDate));

		return sql.toString();
	}

	/************* End: get Date Condition with single and range values of type Long and DateRange ***********/
	protected static String getSqlConditionValue(final NamedParameter parameter) {
		// A range form is chosen when the operator text is exactly "BETWEEN" or the value is the
		// DATE_RANGE marker. For a variable "due" this gives "#due_FROM#  AND #due_TO#"; otherwise
		// it gives "#due#".
		final Object param = parameter.getParamValue();
		final String operator = getSqlOperator(parameter.getOperator());
		final String pramToken = parameter.getVariableName();

		final StringBuffer sql = new StringBuffer();
		sql.append(operator);

		if ( ("BETWEEN".equals(operator)) || 
				(param instanceof ParameterValueType &&
						param == ParameterValueType.DATE_RANGE) ) {
			sql.append(" ");
			sql.append(getParamNameForRange(pramToken));
		} else {
			sql.append(" ");
			sql.append(getParamName(pramToken));
		}

		return sql.toString();
	}

	/**
	 * All tokens are numbered from queryParameters.size() + 1. Scalars return that one token.
	 * Booleans are stored as the strings "1" or "0".
	 */
	protected static String getSqlConditionValue(final Object param, 
			final Map<String, Object> queryParameters) {

		int paramPosition = queryParameters.size();

		++paramPosition;
		final String parameterId = FilterBuilderUtil.getParameterToken(paramPosition);

		if (param instanceof String || param instanceof Integer || param instanceof Long
				|| param instanceof Double || param instanceof BigDecimal ) {

			queryParameters.put(FilterBuilderUtil.getParameterTokenKey(parameterId), param);

		}else if (param instanceof Boolean) {
			queryParameters.put(FilterBuilderUtil.getParameterTokenKey(parameterId), 
					"true".equalsIgnoreCase(String.valueOf(param)) ?
							"1" : "0");
		} else if (param instanceof List<?> && ((List<?>) param).size() > 0) {
			int position = paramPosition - 1;
			String separator = "";

			final StringBuilder sql = new StringBuilder();
			for (Object listValue : (List<?>) param) {
				++position;
				String p = FilterBuilderUtil.getParameterToken(position);
				sql.append(separator).append(p);
				queryParameters.put(FilterBuilderUtil.getParameterTokenKey(p), listValue);
				separator = ", ";
			}
			final StringBuilder stringBuilder = new StringBuilder();
			stringBuilder.append(" (");
			stringBuilder.append(sql);
			stringBuilder.append(") ");
			return stringBuilder.toString();
		} else {
			// Null, an empty list and any other type all raise RuntimeException.
			throw new RuntimeException("Object type not valid: getSqlConditionValue(Object)");
		}
		return parameterId;
	}

	/**
	 * Reads the text from the comparator itself, so a null comparator throws NullPointerException.
	 */
	final protected static String getSqlOperator(final IComparatorType operator) {
		return operator.getComparator();
	}

	/**
	 * Returns null for any column kind not listed in the static block.
	 */
	final protected static TableAliasType getTableAlias(final ColumnNameType columnName){
		return tableColumn.get(columnName);
	}

	final protected static String getLogicalOperator(final LogicalOperatorType gate) {
		return logicalOperator.get(gate);
	}

	final protected static String getSortOrderType(final SortOrderType sortOption) {
		return sortOrderType.get(sortOption);
	}
	
	final protected static String getParamName(final String paramName) {

		StringBuffer sql = new StringBuffer("#");
		sql.append(paramName);
		sql.append("#");
		return sql.toString();
	}

	/**
	 * Produces "#p_FROM#  AND #p_TO#", with two spaces before AND because of the separate " " and
	 * " AND " appends.
	 */
	final protected static String getParamNameForRange(final String paramName) {

		StringBuffer fparam = new StringBuffer("#");
		fparam.append(paramName)
		.append("_FROM")
		.append("#");

		return fparam.append(" ")
				.append(" AND ")
				.append("#")
				.append(paramName)
				.append("_TO")
				.append("#").toString();
	}

	private String getFixedValueConditionsForPT(final ColumnNameType column,
			final List<String> criteria, final Map<String, Object> queryParameters) {

		String sql = "";

		// A null list, or one that FilterBuilderUtil.isStatic rejects, yields "". The caller then
		// skips the AND joiner.
		if ((criteria == null) || (!FilterBuilderUtil.isStatic(criteria))) {
			return sql;
		}

		sql = getSqlCondition(
				getTableAliasWithColumnName( TableAliasType.PROCESS_TEMPLATE, column), 
				getSqlOperator(StringComparatorType.IN), criteria, queryParameters);

		return sql;
	}

	// Dynamic conditions are written with #name# placeholders instead of bound parameters
	private String getSqlCondition(final String tableAliasColumnn,
			final DynamicCondition criteria, 
			final Map<String, Object> queryParameters) {

		// Dynamic conditions become placeholders. DateValue values go to the Timestamp-based date
		// overload, and all other values go through getSqlConditionValue, which binds them in
		// queryParameters.
		String condition = null; 
		String operator = getSqlOperator(criteria.getConditionalOperator());
		Object value = criteria.getValue();

		// Dynamic values are rewritten to placeholders and written into the condition.
		if (criteria.isDynamic()) {
			if ( ((value instanceof ParameterValueType)) && 
					(ParameterValueType.DATE_RANGE == value)) {

				value = getParamNameForRange(criteria.getVariableName());
			} else {
				value = getParamName(criteria.getVariableName());
			}
			condition = tableAliasColumnn + " " + operator + " " + value;
		}
		else if(value instanceof DateValue) {
			condition = getSqlConditionDateValue(tableAliasColumnn, operator, 
					(DateValue)value, queryParameters);
		}
		else { 
			condition = getSqlCondition(tableAliasColumnn, operator, 
					value, queryParameters);
		}

		// Output is leftBracket + condition + rightBracket + logical operator, for example
		// "(T.PRIO >= :p1 AND ". That trailing operator is what links this condition to the next
		// one in getDataSlotValueConditions.
		final StringBuffer sql = new StringBuffer();
		sql.append(FilterBuilderUtil.getValidString(criteria.getLeftBracket()));
		sql.append(FilterBuilderUtil.getValidString(condition));
		sql.append(FilterBuilderUtil.getValidString(criteria.getRightBracket()));
		sql.append(FilterBuilderUtil.getValidString(
				getLogicalOperator(criteria.getLogicalOperator())));

		return sql.toString();
	}

	private String getSqlOrderByCondition(final SortColumn sortColumn) {

		final StringBuffer sql = new StringBuffer();
		final TableAliasType table = sortColumn.getTableAlias();
		String colName = null;

		// Dataslot tables use the caller's column name as given. Other tables translate the text
		// to a column kind, then to this builder's configured name.
		if ((TableAliasType.INSTANCE_DATASLOT == table) || 
				(TableAliasType.GLOBAL_DATASLOT == table)) {
			colName = sortColumn.getColumnName();
		} else {
			colName =getColumnName(ColumnNameType.getColumnNameType
					(sortColumn.getColumnName()));
		}

		// colName is a String, so the validating overload runs here: configured names are also
		// checked and upper-cased.
		String column = getTableAliasWithColumnName(table, colName);
		String sortOption = getSortOrderType(sortColumn.getSortOrder());

		sql.append(" ")
		.append(column).append(" ").append(sortOption)
		.append(", ");

		return sql.toString();
	}

	/**
	 * Column validation depends on which getTableAliasWithColumnName overload matches the type of
	 * the DynamicColumn's column name.
	 */
	private String getSqlAdditionalColumn(final DynamicColumn additionalCol) {
		return getTableAliasWithColumnName(additionalCol.getTableAlias(), 
				additionalCol.getColumnName());
	}

	/**
	 * Looks up the table kind in the static tableColumn map, then resolves the alias and column
	 * name through this instance's maps. An unmapped column kind has no alias, and the call fails.
	 */
	private String getTableAliasWithColumnName(final ColumnNameType table) {
		return getTableAliasWithColumnName(getTableAlias(table), getColumnName(table));
	}
	
	final static SBMLogger getLogger() {
		return logger;
	}

	/**
	 * Joiners used between conditions. The spaces on both sides let fragments be concatenated
	 * directly.
	 */
	public static final String AND = " AND ";
	public static final String OR = " OR ";
}
