/*
 * Formats a Mondrian cell value, taken as a duration in milliseconds, as estimated-duration text
 * in the locale of a newly created BizManageBean. It widens Long and Integer values to Double
 * first, then passes the number to AnalysisUtil.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.be.analysis.util.AnalysisUtil;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;

import java.util.Locale;

import mondrian.olap.CellFormatter;

public class SBMDuration implements CellFormatter {

	public String formatCell(Object value) {
		String output = "";
		BizManageBean bean = new BizManageBean();
		// Only Long, Integer and Double values are accepted; the Double cast below fails for any
		// other type and for null.
		if (value instanceof Long)
			value = Double.valueOf(((Long) value).longValue());
		if (value instanceof Integer)
			value = Double.valueOf(((Integer) value).intValue());
		output = getEstimatedDuration((Double) value, bean.getLocale());
		return output;
	}

	/**
	 * Delegates to AnalysisUtil.getEstimatedDuration with its third argument fixed to false.
	 */
	public static String getEstimatedDuration(double totalMillis, Locale locale) {
		return AnalysisUtil.getEstimatedDuration(totalMillis, locale, false);
	}
}
