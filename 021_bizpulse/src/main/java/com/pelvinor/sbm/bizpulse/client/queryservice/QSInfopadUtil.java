package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.util.ResourceUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;
import java.util.TimeZone;

public class QSInfopadUtil {

	/**
	* Converts Infopad slotname to sql column name and returns it
	*/
	public static String getInfopadColumnName(String slotName) {
		return QSInfopadDAO.genInfopadColumnName(slotName);
	}

	/**
	 * Gets the current date and time in the long date and long time format
	 * of the given locale, in the given time zone.
	 * @return the current date and time in string format
	 */
	public static String getDate(Locale locale, TimeZone tz) {
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		DateFormat formatter = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, locale);
		// Without this, the text would be in the JVM default zone rather than tz.
		formatter.setTimeZone(tz);
		String result = formatter.format(date);
		return result;
	}

	/**
	 * Returns null when oebps.conf is not found, cannot be read, or has no oebps.version key. The
	 * file is read again on every call.
	 */
	public static String getSBMVersion() {
		String version=null;
		try {
			Properties prop = ResourceUtil.getPropertyObject("oebps.conf");
			if (prop != null) {
				version = (String)prop.get("oebps.version");
			}
		} catch (IOException ioex) {
				ioex.printStackTrace();
		}
		return version;
	}

	/**
	 * Same rules as getSBMVersion, for the oebps.buildnumber key.
	 */
	public static String getSBMBuild(){
		String build = null;
		try {
			Properties prop = ResourceUtil.getPropertyObject("oebps.conf");
			if (prop != null) {
				build = (String)prop.get("oebps.buildnumber");
			}
		} catch (IOException ioex) {
				ioex.printStackTrace();
		}
		return build;
	}
}
