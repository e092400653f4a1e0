/*
 * Formats date values for JSON output using the SimpleDateFormat given at construction, so every
 * date in one conversion shares a single pattern.
 */
package com.pelvinor.sbm.bpmportal.web.propertyeditors;

import com.galletro.lang.DateTimeTZ;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

public class DateJsonValueProcessor implements JsonValueProcessor {

    private SimpleDateFormat formatter;

    public DateJsonValueProcessor(SimpleDateFormat formatter) {
        this.formatter = formatter;
    }

    public Object processArrayValue(Object value, JsonConfig config) {
        return null;
    }

    public Object processObjectValue(String key, Object value, JsonConfig config) {
        // A DateTimeTZ whose inner value is null becomes an empty string, while a plain null stays
        // null; any other value is cast to Date, so a non-date value throws here.
        if (value instanceof DateTimeTZ) {
            DateTimeTZ datTime = (DateTimeTZ) value;
            return datTime.getValue() == null ? "" : formatter.format(datTime.getValue().getTime());
        } else
            return value == null ? value : formatter.format( (Date) value);
    }

}
