/*
 * Adapts the rules engine's calendar resource to SBMCalendar. Due dates and durations are computed
 * by a calendar object built on each call, either by the given name or, for a null name, by the
 * system calendar's name. init() runs SBMCalendar.init once under the instance lock, and clear()
 * undoes it so that the next call initialises again.
 */
package com.pelvinor.sbm.bizpulse.util.config;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;

import java.util.Date;
import java.util.Properties;

/**
 * Business calendars of the rules, over the SBM calendar API. The properties are those of
 * SBMCalendar.init (DB_DATASOURCE: the data source of the calendar tables); the API is initialised
 * at the first use. Without a calendar name the system calendar is used.
 */
public class BPCalendar implements BPResource.ICalendar {
  private final Properties props;
  /**
   * Read and written only under the object's lock, in init() and clear().
   */
  private boolean initialized = false;

  public BPCalendar(Properties props) {
    this.props = props;
  }

  /**
   * A failed SBMCalendar.init leaves initialized false, so the next call tries again; the failure
   * is reported as ERR_707.
   */
  private synchronized void init() throws BSValue.EvalException {
    if (initialized)
      return;
    try {
      SBMCalendar.init(props);
    } catch (Exception e) {
      throw new BSValue.EvalException("BizPulse_ERR_707", "calendar: {0}", e.getMessage());
    }
    initialized = true;
  }

  private SBMCalendar calendar(String calName) throws BSValue.EvalException {
    init();
    try {
      // A null name is replaced by the system calendar's name; if no system calendar is set, the
      // call fails with ERR_706 instead of building a nameless calendar.
      if (calName == null) {
        SBMCalendarInfo sys = SBMCalendar.getSystemCalendar();
        if (sys == null)
          throw new BSValue.EvalException("BizPulse_ERR_706", "calendar: no system calendar is set");
        calName = sys.getName();
      }
      return new SBMCalendar(calName);
    } catch (BSValue.EvalException e) {
      // Rethrown unchanged so that ERR_706 is not wrapped again as ERR_708 by the catch below.
      throw e;
    } catch (Exception e) {
      // If the name was null on entry, calName here already holds the resolved system calendar
      // name.
      throw new BSValue.EvalException("BizPulse_ERR_708", "calendar {0}: {1}", calName, e.getMessage());
    }
  }

  public boolean isSystemCalendarSet() throws BSValue.EvalException {
    init();
    try {
      return SBMCalendar.getSystemCalendar() != null;
    } catch (Exception e) {
      throw new BSValue.EvalException("BizPulse_ERR_708", "calendar {0}: {1}", "system", e.getMessage());
    }
  }

  public Date dueDate(Date start, long millis) throws BSValue.EvalException {
    return dueDate(start, millis, null);
  }

  public Date dueDate(Date start, long millis, String calName) throws BSValue.EvalException {
    // start is used directly, so a null start throws NullPointerException rather than
    // EvalException.
    return calendar(calName).getDueDate(start.getTime(), millis).getTime();
  }

  public long duration(Date start, Date end) throws BSValue.EvalException {
    return duration(start, end, null);
  }

  public long duration(Date start, Date end, String calName) throws BSValue.EvalException {
    // Both dates are passed to the calendar as epoch milliseconds.
    return calendar(calName).getDuration(start.getTime(), end.getTime());
  }

  public synchronized void clear() throws BSValue.EvalException {
    // SBMCalendar.clean runs only after a successful init, so clear() on an unused object touches
    // nothing.
    if (initialized)
      SBMCalendar.clean();
    initialized = false;
  }
}
