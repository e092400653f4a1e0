/*
 * Checks the day and quarter ranges that DateTimeUtil computes, with Joda-Time's clock fixed at a
 * chosen instant in each test. A day range is expected to start at midnight of its first day and
 * end one millisecond before midnight after its last day, in the zone passed in.
 */
package com.pelvinor.sbm.util.date;

import static org.junit.Assert.assertEquals;

import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.joda.time.DateTimeZone;
import org.junit.After;
import org.junit.Test;

public class DateTimeUtilTest {
  @After
  public void realClock() {
    // Puts back the system clock, so the fixed time set by a test does not reach other tests.
    DateTimeUtils.setCurrentMillisSystem();
  }

  @Test
  public void dayRangeStartsAtMidnightOfTheRequestedZone() {
    // A zone this far ahead of UTC puts midnight on a different calendar day from UTC midnight, so
    // a range computed in the wrong zone would not match.
    DateTimeZone kiritimati = DateTimeZone.forID("Pacific/Kiritimati"); // UTC+14
    DateTimeUtils.setCurrentMillisFixed(new DateTime(2015, 5, 20, 12, 0, kiritimati).getMillis());
    DateRange today = DateTimeUtil.getDateRangeByDay(0, kiritimati.toTimeZone(), Locale.US);
    assertEquals(new DateTime(2015, 5, 20, 0, 0, kiritimati).getMillis(), today.getStartTimeInMillis());
    // The end is the next midnight minus 1 ms, so the range holds the whole of 20 May and nothing
    // of 21 May.
    assertEquals(new DateTime(2015, 5, 21, 0, 0, kiritimati).getMillis() - 1, today.getEndTimeInMillis());
  }

  @Test
  public void nextSixDaysEndWithTheSixthDayAhead() {
    DateTimeUtils.setCurrentMillisFixed(new DateTime(2015, 1, 5, 12, 0, DateTimeZone.UTC).getMillis());
    DateRange next = DateTimeUtil.getDateRangeByDay(6, TimeZone.getTimeZone("UTC"), Locale.US);
    // A count of 6 starts tomorrow, not today: with the clock on 5 January it runs from 6 January
    // 00:00 to the last millisecond of 11 January, six whole days.
    assertEquals(new DateTime(2015, 1, 6, 0, 0, DateTimeZone.UTC).getMillis(), next.getStartTimeInMillis());
    assertEquals(new DateTime(2015, 1, 12, 0, 0, DateTimeZone.UTC).getMillis() - 1, next.getEndTimeInMillis());
  }

  @Test
  public void lastQuarterInFebruaryIsOctoberToDecember() {
    DateTimeUtils.setCurrentMillisFixed(new DateTime(2015, 2, 10, 12, 0, DateTimeZone.UTC).getMillis());
    DateRange last = DateTimeUtil.getDateRangeByLastQuarter(TimeZone.getTimeZone("UTC"), Locale.US);
    assertEquals(new DateTime(2015, 10, 1, 0, 0, DateTimeZone.UTC).getMillis(), last.getStartTimeInMillis());
    assertEquals(new DateTime(2016, 1, 1, 0, 0, DateTimeZone.UTC).getMillis() - 1, last.getEndTimeInMillis());
  }
}
