/*
 * Shared string keys for report handling, all compile-time constants with no behaviour. They cover
 * permission flags, upper-case field names for report data, request parameter and operation
 * values, session attribute names and the wildcard values for "all". Code that implements or
 * imports this interface reads them by name, so changing a value changes every place that uses it.
 */
package com.pelvinor.be.report.util;

public interface ReportConstants {
	
	/**
	 * Permission keys use camelCase values, unlike the upper-case field keys below.
	 */
	public static final String EXECUTE_PERMISSION = "executePermission";
	public static final String EXPORT_PERMISSION = "exportPermission";
	public static final String COPY_PERMISSION = "copyPermission";
	public static final String DELETE_PERMISSION = "deletePermission";
	public static final String EDIT_PERMISSION = "editPermission";
	public static final String CREATE_PERMISSION = "createPermission";
	public static final String IMPORT_PERMISSION = "importPermission";
	
	/**
	 * Upper-case keys, mostly identical to their constant names.
	 */
	public static final String ID = "ID";
	public static final String PERMISSIONS = "PERMISSIONS";
	public static final String DATE_TYPE = "DATE_TYPE";
	public static final String DESCRIPTION = "DESCRIPTION";
	public static final String TYPE = "TYPE";
	public static final String CATEGORY = "CATEGORY";
	public static final String SCOPE = "SCOPE";
	public static final String TEMPLATE_NAME = "TEMPLATE_NAME";
	public static final String NAME = "NAME";
	/**
	 * The value has no underscore, so it differs from the constant name.
	 */
	public static final String IS_PUBLISHED = "ISPUBLISHED";
	/**
	 * The value drops the COUNT_ prefix that the constant name carries.
	 */
	public static final String COUNT_TOTAL_REPORTS = "TOTAL_REPORTS";
	public static final String REPORT_ROWS = "REPORT_ROWS";
	public static final String OPERATION = "operation";//parameter name for operation
	public static final String OPERATION_LIST_REPORTS = "listReports";
	/**
	 * The value differs from the constant name; callers must compare against the value, not the
	 * name.
	 */
	public static final String OPERATION_CREATE_IMPORT_PERMISSION = "checkCreatePermission";
	public static final String OPERATION_AUTHORIZED_PROCESS = "getPtNames";
	public static final String PARAMETER_SORT = "sort";
	public static final String PARAMETER_FILTER = "filter";
	/**
	 * Paging parameters use the request names "start" and "limit", not the constant names.
	 */
	public static final String PARAMETER_START_INDEX = "start";
	public static final String PARAMETER_PAGE_SIZE = "limit";
	public static final String SESSION_ATTRIBUTE_BIZMANAGE = "bizManage";
	public static final String SESSION_ATTRIBUTE_USERBEAN = "userBean";
	/**
	 * Two distinct "all" markers: a qualified form and the bare word.
	 */
	public static final String REPORT_TYPE_ALL = "ReportType.All";
	public static final String ALL = "All";

}
