package com.pelvinor.be.i18n.analysis.mondrian;

import com.pelvinor.be.analysis.util.AnalysisUtil;
import com.pelvinor.be.common.util.CommonUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.date.DateRange;
import com.pelvinor.sbm.util.date.DateTimeUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mondrian.spi.DynamicSchemaProcessor;

/**
 * Reads a Mondrian schema from its URL and replaces each %{key} token with localized text or with
 * dates from the selected time range.
 */
public class BELocalizingDynamicSchemaProcessor implements
	DynamicSchemaProcessor {

	MergeResourceBundle mergeResourceBundle;
	private String locale = Locale.getDefault().getLanguage();

	/**
	 * The reluctant match makes "%{a} x %{b}" give two tokens instead of one that spans both.
	 */
	private static final Pattern pattern = Pattern.compile("(%\\{.*?\\})");
	private Logger logger = null;

	public BELocalizingDynamicSchemaProcessor() {
		this.logger = (Logger) UtilManager.getApplicationContext().getBean(
				"Logger");
	}

	/* (non-Javadoc)
	 * @see mondrian.spi.DynamicSchemaProcessor#processSchema(java.lang.String, mondrian.olap.Util.PropertyList)
	 */
	public String processSchema(String url, mondrian.olap.Util.PropertyList connectInfo)
	throws Exception {

		URL urlObj = new URL(url);

		/*
		 * Need to determine - Locale: (to which language the schema is to be
		 * translated) - analysisType: analysis is between two types (process or
		 * case) - process name - time range id and type (if any)
		 */
		String localeString = connectInfo.get("Locale");
		String analysisType = connectInfo.get("analysisType");
		String processName = connectInfo.get("processName");
		String timeRangeType = connectInfo.get("timeRangeType");
		String timeZoneID = connectInfo.get("timeZoneID");

		// A bundle is loaded only when the process name, analysis type and locale are all given;
		// otherwise the field keeps whatever an earlier call on this instance set.
		if (CommonUtil.isValidString(processName)
				&& CommonUtil.isValidString(analysisType)
				&& CommonUtil.isValidString(localeString)) {
			// "fr_FR" becomes "fr", and the connection's Locale property is rewritten to match.
			localeString = localeString.split("_")[0]; // get only the language
			setLocale(localeString);
			connectInfo.put("Locale", localeString);
			MergeResourceBundle mergeResourceBundle = null;
			mergeResourceBundle = BEResourceBundlemanager.getInstance()
			.getMergeResourceBundle(processName, analysisType,
					new Locale(getLocale()));
			this.mergeResourceBundle = mergeResourceBundle;
		}

		StringBuffer sb = new StringBuffer();

		BufferedReader in = new BufferedReader(new InputStreamReader(urlObj
				.openStream()));
		try {
			String line;
			// readLine drops line ends, so a line end is put back between the schema lines.
			while ((line = in.readLine()) != null) {
				if (sb.length() > 0) {
					sb.append('\n');
				}
				sb.append(line);
			}
		} catch (Exception e) {
			logger.log("Could not the read schema at location: " + urlObj);
			throw new RuntimeException("Could not read the Schema " + urlObj
					+ e.getStackTrace());
		} finally {
			in.close();
		}
		String schema = sb.toString();

		// With no bundle and no time range the schema is returned as read.
		if (mergeResourceBundle == null) {
			if (!CommonUtil.isValidString(timeRangeType)) {
				logger.log("mergeResourceBundle is null");
				return schema;
			} else {
				return this.doRegExReplacements(schema, this.handleDateRange(
						timeRangeType, timeZoneID));
			}
		} else {
			return this.doRegExReplacements(schema, CommonUtil.isValidString(timeRangeType)
					? this.handleDateRange(timeRangeType, timeZoneID) : null);
		}

	}

	/**
	 * @param timeRangeType Date Slot selected for the Date Range.
	 * @param timeZoneID TimeZone ID
	 * @return date range
	 */
	private DateRange handleDateRange(String timeRangeType, String timeZoneID)
	throws NumberFormatException {
		// A null or non-numeric timeRangeType throws NumberFormatException here.
		int dateRangeID = Integer.parseInt(timeRangeType);
		DateRange dateRange = null;
		// 0 and any ID outside 1 to 9 give no range. 1 is by day with offset -1; even IDs 2 to 8
		// pass offset 0 and odd IDs 3 to 9 pass offset -1, by week, month, quarter and year in
		// pairs. An unknown timeZoneID gives GMT, as TimeZone.getTimeZone does.
		switch (dateRangeID) {
		case 0:
			dateRange = null;
			break;
		case 1:
			dateRange = DateTimeUtil.getDateRangeByDay(-1, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 2:
			dateRange = DateTimeUtil.getDateRangeByWeek(0, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 3:
			dateRange = DateTimeUtil.getDateRangeByWeek(-1, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 4:
			dateRange = DateTimeUtil.getDateRangeByMonth(0, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 5:
			dateRange = DateTimeUtil.getDateRangeByMonth(-1, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 6:
			dateRange = DateTimeUtil.getDateRangeByQuarter(0, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 7:
			dateRange = DateTimeUtil.getDateRangeByQuarter(-1, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 8:
			dateRange = DateTimeUtil.getDateRangeByYear(0, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		case 9:
			dateRange = DateTimeUtil.getDateRangeByYear(-1, TimeZone
					.getTimeZone(timeZoneID), new Locale(getLocale()));
			break;
		}
		return dateRange;
	}

	/**
	 * @param locale Which language the Schema is to be translated.
	 */
	public void setLocale(String locale) {
		this.locale = locale;
	}

	/**
	 * @return locale Which language to be translated.
	 */
	public String getLocale() {
		return locale;
	}

	/**
	 * @param schema Schema to be translated.
	 * @param dateRange DateRange
	 * @return schema translated to particular language.
	 */
	private String doRegExReplacements(String schema, DateRange dateRange) {

		// Matcher treats '$' and '\' in the replacement text as group references and escapes, so
		// whole resource values are quoted before they are appended.
		StringBuffer sb = new StringBuffer();
		Matcher matcher = pattern.matcher(schema);
		// Schema Date format (used for all databases except MSSQL)
		SimpleDateFormat sdf = new SimpleDateFormat("MM dd, yyyy HH:mm:ss");
		// Schema Date format (used for SQL Server)
		SimpleDateFormat sqlServerSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		while (matcher.find()) {

			String key = matcher.group();
			String resourceKey = extractKey(key); // strip the %{...} out of the key.
			int start = matcher.start();
			int end = matcher.end();
			if (null != dateRange) {
				// check if the replacement key has one of dates
				for (String type : AnalysisUtil.supportedDB) {
					if ((type + ".start.date").equals(resourceKey)) {
						// mssql dates use "yyyy-MM-dd HH:mm:ss"; every other supported database
						// uses "MM dd, yyyy HH:mm:ss".
						if("mssql".equals(type)){
							matcher.appendReplacement(sb, sqlServerSdf.format(
									dateRange.getStartTimeAsDate()).toString());
						} else {
							matcher.appendReplacement(sb, sdf.format(
									dateRange.getStartTimeAsDate()).toString()); 
						}
					} else if ((type + ".end.date").equals(resourceKey)) {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(dateRange.getEndTimeInMillis());
						// An end time on a whole minute is moved to its last second, e.g. 23:59:00
						// becomes 23:59:59.
						if (cal.get(Calendar.SECOND) == 0) {
							cal.set(Calendar.SECOND, 59);
						}
						boolean isMSSQL = "mssql".equals(type) ? true : false;
						if(isMSSQL){
							matcher.appendReplacement(sb, sqlServerSdf.format(
									cal.getTimeInMillis()).toString());
						} else {
							matcher.appendReplacement(sb, sdf.format(
									cal.getTimeInMillis()).toString());	
						}
					}
				}
			}

			try {
				String resourceValue = mergeResourceBundle.getString(resourceKey);

				// A token that is not replaced stays in the output as written, because the next
				// append or appendTail copies it.
				if (resourceValue == null) {
					continue;
				} else if (!resourceValue.equals(resourceKey)) {
					matcher.appendReplacement(sb, Matcher.quoteReplacement(resourceValue));
				} else {
					// the key came back unresolved: dataslot/workstep labels use their middle part
					String[] parts = null;

					// For example, an unresolved "dataslot.Amount.label" is replaced by "Amount";
					// keys with more than three parts are left as written.
					if (resourceValue.endsWith(".label")
							&& (resourceValue.startsWith("dataslot.") || resourceValue
							.startsWith("workstep."))) {

						parts = resourceValue.split("\\.");
					}

					if (null != parts && parts.length == 3 && parts[1] != null) {
						matcher.appendReplacement(sb, Matcher.quoteReplacement(parts[1]));
					}
				}

			} catch (MissingResourceException e) {
				logger.log("Missing resource for key [" + resourceKey + "]"
						+ e.getMessage());
			} catch (NullPointerException e) {
				logger.log("missing resource key at substring(" + start + ","
						+ end + ") " + e.getMessage());
			}
		}
		matcher.appendTail(sb);
		return sb.toString();

	}

	/**
	 * Returns substring from 2nd position to length-1
	 * If the values are changing in the schema then this needs to change.
	 */
	private String extractKey(String token) {
		// "%{abc}" becomes "abc".
		return token.substring(2, token.length() - 1);
	}


}
