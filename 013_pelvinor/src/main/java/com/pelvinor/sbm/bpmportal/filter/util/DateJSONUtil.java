/*
 * Turns one JSON date criterion into a DateValue: a numeric string under "longValue" becomes a
 * date paired with the caller's comparator, and a name under "rangeValue" becomes a DateRangeType
 * range constant.
 */
package com.pelvinor.sbm.bpmportal.filter.util;

import com.pelvinor.sbm.bpmportal.filter.model.DateComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.DateRangeType;
import com.pelvinor.sbm.bpmportal.filter.model.DateValue;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class DateJSONUtil {
    public DateJSONUtil() {
        super();
    }

    private static final String DATE_VALUE = "dateValue";

    private static final String DATE_FROM = "dateFrom";

    private static final String DATE_TO = "dateTo";

    private static final String OPERATOR = "operator";

    private static final String RANGE = "range";

    private static final String BETWEEN = "between";

    /**
     * Returns null when the object is null, empty or has neither key with a non-empty value. Both
     * values must be strings, and "longValue" must parse as a long. For {"longValue":"1000"} the
     * result is DateValue(dateComparatory, 1000).
     */
    public static DateValue convertJsonToDateValue( JSONObject jObject , DateComparatorType dateComparatory ) {

        Object dateObj = null;
        DateValue dateValue = null;
        String dateString = null;
        String range = null;
        if ( jObject != null && !jObject.isEmpty() ) {
            if ( jObject.containsKey( "longValue" ) ) {
                dateObj = jObject.get( "longValue" ); // date
                dateString = (String) dateObj;
            }
            if ( jObject.containsKey( "rangeValue" ) ) {
                dateObj = jObject.get( "rangeValue" ); // constant
                range = (String) dateObj;
            }
            if ( !StringUtils.isEmpty( dateString ) ) {
                long date = Long.valueOf( dateString ).longValue();
                dateValue = new DateValue( dateComparatory , date );
            }

            // The range check runs last, so when both keys are present the range constant replaces
            // the comparator date.
            if ( !StringUtils.isEmpty( range ) ) {
                dateValue = getRangeConstantDateValue( range );
            }
        }
        return dateValue;
    }

    /**
     * The trimmed string must match an enum constant name exactly, or Enum.valueOf throws
     * IllegalArgumentException. A null or empty range gives null.
     */
    public static DateValue getRangeConstantDateValue( String range ) {
        DateValue dateValue = null;
        if ( !StringUtils.isEmpty( range ) ) {
            dateValue = new DateValue( DateRangeType.valueOf( range.trim() ) );
        }
        return dateValue;
    }

}
