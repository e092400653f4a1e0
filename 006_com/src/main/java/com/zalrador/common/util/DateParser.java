/*
 * Parses a date string by trying SimpleDateFormat patterns in list order and keeps the localized
 * pattern of the first that succeeds. Patterns that SimpleDateFormat rejects are dropped silently
 * at construction.
 */
package com.zalrador.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

public class DateParser {
	private Vector		patternList;
	private String		pattern = "";

	public DateParser (Vector patterns, Locale locale) {
		patternList = new Vector();

		for (int i = 0; i < patterns.size (); i++) {
			try {
				patternList.addElement
					(new SimpleDateFormat ((String)patterns.elementAt (i), locale));
			} catch (Exception e)	{
			}
		}
	}

	/**
	 * Order matters, since these formats are lenient by default. If no pattern matches, the mask
	 * is cleared and the current time is returned instead of null.
	 */
	public Date parseDate (String date) {
		Date tryDate;
		Date parsedDate = null;

		// try to parse the date string
		for (int i = 0; i < patternList.size(); i++) {
			try {
				tryDate = ((SimpleDateFormat)patternList.elementAt (i)).parse (date);
			} catch (Exception e) {
				tryDate = null;
			}

			try {
				if (tryDate != null) {
					pattern = ((SimpleDateFormat)patternList.elementAt (i)).toLocalizedPattern ();
					parsedDate = tryDate;
					break;      
				}
			} catch (Exception e) {
				throw e;
			}
		}

		try {
			if (parsedDate != null)
				return parsedDate;
		} catch (Exception e) {
			throw e;
		}
	
		pattern = "";
		return new Date ();
	}

	public String getPatternMask () {
		return pattern;
	}
}
