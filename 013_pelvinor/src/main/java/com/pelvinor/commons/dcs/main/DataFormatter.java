package com.pelvinor.commons.dcs.main;

/**
 * Turns a value into the text the data conversion service writes for it.
 */
public interface DataFormatter {
	String format(Object value);
}
