package com.pelvinor.sbm.bpmportal.filter.model;

/**
 * The value of a dynamic filter condition that is filled in when the filter runs: one value, or a
 * date range (two parameters, _FROM and _TO).
 */
public enum ParameterValueType {
	VALUE, DATE_RANGE
}
