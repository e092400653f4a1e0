/*
 * Maps each named relative period to a DateRange, computed on demand from a locale and time zone
 * that the caller supplies. Each constant overrides getDateRange and calls one DateTimeUtil
 * helper. Most helpers get a signed offset, where zero is the current unit, negative counts back
 * and positive counts forward. A few helpers take no offset. A per-constant flag marks the entries
 * that look ahead. The range is computed again on every call, so the result depends on the clock
 * at call time as well as on the locale and time zone passed in.
 */
package com.pelvinor.sbm.bpmportal.filter.model;

import com.pelvinor.sbm.util.date.DateRange;
import com.pelvinor.sbm.util.date.DateTimeUtil;

import java.util.Locale;
import java.util.TimeZone;

public enum DateRangeType {
	/**
	 * Day-based entries all use getDateRangeByDay. Only the offset differs: 0 here, -1 for
	 * yesterday, 1 for tomorrow. Note that this method takes (locale, timezone) but the helper
	 * expects (offset, timezone, locale), so the arguments are reordered on every call.
	 */
	TODAY("TODAY", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByDay(0, timezone, locale);
		}
	},
	YESTERDAY("YESTERDAY", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByDay(-1, timezone, locale);
		}
	},
	TOMORROW("TOMORROW", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByDay(1, timezone, locale);
		}
	},
	/**
	 * Uses the same day helper as YESTERDAY, but with an offset of -7. The multi-day entries
	 * differ from the single-day ones only in the size of the offset, for example -30, -60, 7, 30
	 * or 60.
	 */
	LAST_7_DAYS("LAST_7_DAYS", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByDay(-7, timezone, locale);
		}
	},
	NEXT_7_DAYS("NEXT_7_DAYS", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
					return DateTimeUtil.getDateRangeByDay(7, timezone,
							locale);
		}
	},
	LAST_30_DAYS("LAST_30_DAYS", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByDay(-30, timezone, locale);
		}
	},
	LAST_60_DAYS("LAST_60_DAYS", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByDay(-60, timezone, locale);
		}
	},
	NEXT_30_DAYS("NEXT_30_DAYS", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
					return DateTimeUtil.getDateRangeByDay(30, timezone,
							locale);
		}
	},
	NEXT_60_DAYS("NEXT_60_DAYS", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
						return DateTimeUtil.getDateRangeByDay(60, timezone,
										locale);
		}
	},
	/**
	 * Week-based entries pass -1, 0 or 1 to getDateRangeByWeek. The month, quarter and year groups
	 * below use the same pattern with their own helpers.
	 */
	LAST_WEEK("LAST_WEEK", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByWeek(-1, timezone, locale);
		}
	},
	THIS_WEEK("THIS_WEEK", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
					return DateTimeUtil.getDateRangeByWeek(0, timezone,
							locale);
		}
	},
	NEXT_WEEK("NEXT_WEEK", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByWeek(1, timezone, locale);
		}
	},
	LAST_MONTH("LAST_MONTH", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByMonth(-1, timezone, locale);
		}
	},
	THIS_MONTH("THIS_MONTH", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByMonth(0, timezone, locale);
		}
	},
	NEXT_MONTH("NEXT_MONTH", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByMonth(1, timezone, locale);
		}
	},
	/**
	 * The only entry flagged as future that passes no offset; the helper receives just the time
	 * zone and locale.
	 */
	LAST_DAY_OF_MONTH("LAST_DAY_OF_MONTH", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByLastDayofTheMonth(timezone,
							locale);
		}
	},
	PREVIOUS_QUARTER("PREVIOUS_QUARTER", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByQuarter(-1, timezone, locale);
		}
	},
	THIS_QUARTER("THIS_QUARTER", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByQuarter(0, timezone, locale);
		}
	},
	NEXT_QUARTER("NEXT_QUARTER", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
						return DateTimeUtil.getDateRangeByQuarter(1, timezone,
										locale);
		}
	},
	/**
	 * FIRST_QUARTER and LAST_QUARTER call dedicated helpers with no offset. Both are flagged false
	 * even though no offset fixes them to the past.
	 */
	FIRST_QUARTER("FIRST_QUARTER", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
						return DateTimeUtil.getDateRangeByFirstQuarter(timezone,
										locale);
		}
	},
	LAST_QUARTER("LAST_QUARTER", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
						return DateTimeUtil.getDateRangeByLastQuarter(timezone,
										locale);
		}
	},
	LAST_YEAR("LAST_YEAR", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByYear(-1, timezone, locale);
		}
	},
	NEXT_YEAR("NEXT_YEAR", true) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByYear(1, timezone, locale);
		}
	},
	/**
	 * Declared after NEXT_YEAR, so values() and ordinal() list it last among the year entries, not
	 * in past-current-future order.
	 */
	THIS_YEAR("THIS_YEAR", false) {
		public DateRange getDateRange(Locale locale, TimeZone timezone) {
			return DateTimeUtil.getDateRangeByYear(0, timezone, locale);
		}
	};
	
	/**
	 * Each constant stores text identical to its own name().
	 */
	private String rangeName;
	/**
	 * True for every constant with a positive offset and for LAST_DAY_OF_MONTH. False for all the
	 * others.
	 */
	private boolean isFutureDateType;

	private DateRangeType(String rangeName, boolean isFutureDateType) {
		this.rangeName = rangeName;
		this.isFutureDateType = isFutureDateType;
	}


	public boolean isFutureDateType(){
		return isFutureDateType;
	}

	/**
	 * Receives locale first and time zone second, whatever order the delegate helper uses.
	 */
	public abstract DateRange getDateRange(Locale locale, TimeZone timezone);

}
