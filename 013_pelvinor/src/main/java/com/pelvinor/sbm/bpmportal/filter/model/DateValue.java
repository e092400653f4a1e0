/*
 * Holds a date operand in one of four shapes, one per constructor: an explicit range paired with
 * BETWEEN, a comparator with a numeric value, a bare long, or a relative range constant. getValue
 * chooses which shape to return. A locale and time zone can be attached with the setters; they are
 * used only when a range constant is resolved. Resolution happens on every getValue call, so the
 * setters must be called before getValue.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

import com.pelvinor.sbm.util.date.DateRange;

import java.util.Locale;
import java.util.TimeZone;

public class DateValue {
	private DateComparatorType comparator;
	private Object value;
    private DateRangeType dateRangeType;
    private long longValue = 0;
    private Locale locale = null;
    private TimeZone timezone = null;
    
	public DateValue(DateRange dateRange) {
		this.value = dateRange;
		this.comparator = DateComparatorType.BETWEEN;
	}
	
	public DateValue(DateComparatorType comparator, long value) {
		this.comparator = comparator;
		this.value = value;
	}
	
	/**
	 * Leaves comparator and value null. The long is stored separately, so getValue returns it only
	 * when it is above zero.
	 */
	public DateValue(long value) {
		this.longValue = value;
	}

    public DateValue(DateRangeType dateRangeType) {
    	this.dateRangeType = dateRangeType;
    }

    public DateComparatorType getComparator() {
		return comparator;
	}
	
	/** 
	 * Returns the long value if one is set, else the date range of the
	 * range type if one is set, else the stored value.
	 * @return Object
	 */
	public Object getValue() {
	    // Priority is a positive long first, then the range constant, then the stored value. For
	    // example, new DateValue(0L) falls through both tests and returns null.
	    if (longValue > 0) {
	        return longValue;
	    } else if (dateRangeType != null) {
	    		return getDateRangeFromConstant();
	    }
	    return value;
	}

    public long getLongValue() {
        return longValue;
    }

    public DateRangeType getDateRangeType() {
    	return dateRangeType;
    }
    
	/**
	 * If this instance was built without a range type, dateRangeType is null and this call throws
	 * NullPointerException.
	 */
	public DateRange getDateRangeFromConstant() {
					return dateRangeType.getDateRange(locale, timezone);
	}
	
	public void setLocale(Locale locale){
		this.locale=locale;
	}
	
	public Locale getLocale(){
		return this.locale;
	}
	
	public void setTimeZone(TimeZone timezone){
		this.timezone=timezone;
	}
	
}
