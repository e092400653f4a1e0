package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Date;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.TimeUnit;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueError;

/**
 * Date values wrapping java.util.Date, and calendar durations whose fields are kept separately.
 */
public class Value_Time {

	// @BSValue 
	public static class DateValue extends Value_JAPI.JavaObjectValue implements Comparable, Date
	{
	    // @BSValue public DateValue()
	    public DateValue()
	    { super(new java.util.Date());
	    }
	
	    public DateValue(java.util.Date dt)
	    { super(dt);
	    }
	
	    // @BSValue public DateValue(long d)
	    public DateValue(long d)
	    { super(new java.util.Date(d));
	    }
	
	    // @BSValue public DateValue(String d) throws EvalException
	    public DateValue(String d) throws EvalException
	    { super(getDate(d));
	    }
	
	    // @BSValue public DateValue(int year, int month, int day, int hours, int minutes, int seconds)
	    public DateValue(int year, int month, int day, int hours, int minutes, int seconds)
	    { super(new java.util.Date((year>0? year - 1900 : 0), month - 1, day, hours, minutes, seconds));
	    }
	
	    /**
	     * Parses with the java.util.Date(String) parser. Any failure, including a null string,
	     * becomes ValueError BizPulse_ERR_160 carrying the input text.
	     */
	    public static java.util.Date getDate(String d) throws EvalException
	    { try {
		    return new java.util.Date(d);
	     } catch (Throwable e) {
	        throw new ValueError("BizPulse_ERR_160", "failed instantiating DateValue, reason: bad parameter: {0}", d);
	     }
	    }
	
	    public java.util.Date date() { return (java.util.Date)obj; }
	
	    /**
	     * getDay is the day of week, 0 for Sunday, and is not adjusted. getMonth (1 to 12) and
	     * getYear (full year) are adjusted to match the int constructor.
	     */
	    public int getDay() { return date().getDay(); }
	    // @BSValue public int getDate()
	    public int getDate() { return date().getDate(); }
	    // @BSValue public int getHours()
	    public int getHours() { return date().getHours(); }
	    // @BSValue public int getMinutes()
	    public int getMinutes() { return date().getMinutes(); }
	    // @BSValue public int getMonth()
	    public int getMonth() { return 1 + date().getMonth(); }
	    // @BSValue public int getSeconds()
	    public int getSeconds() { return date().getSeconds(); }
	    // @BSValue public int getYear()
	    public int getYear() { return 1900 + date().getYear(); }
	    // @BSValue public long getTime()
	    public long getTime() { return date().getTime(); }
	
	    // @BSValue public boolean after(Date dt)
	    public boolean after(Date dt) { return date().after(dt.date()); }
	    // @BSValue public boolean before(Date dt)
	    public boolean before(Date dt) { return date().before(dt.date()); }
	
	    /**
	     * Anything that is neither a Date value nor a java.util.Date compares as -1.
	     */
	    public int compareTo(Object _dt)
	    { if (_dt instanceof Date)
	      { Date dt = (Date)_dt;
		    return date().compareTo(dt.date());
	      } else if (_dt instanceof java.util.Date)
	    	return date().compareTo((java.util.Date)_dt);
	      else
	    	return -1;
	    }
	}


	// @BSValue 
	public static class TimeUnitValue extends Value_Core.ImmutableValue implements TimeUnit
	{	private int year, month, date, hours, minutes, seconds;
	
	    /**
	     * Fields are stored as given and never normalized: 90 minutes stays 90 minutes, and
	     * negative fields are allowed.
	     */
	    public TimeUnitValue(int year, int month, int date, int hours, int minutes, int seconds)
	    { this.year = year;
	      this.month = month;
	      this.date = date;
	      this.hours = hours;
	      this.minutes = minutes;
	      this.seconds = seconds;
	    }
	
	    public boolean equals(Object o)
	    { if (!(o instanceof TimeUnitValue))
	    	return false;
	      TimeUnitValue _o = (TimeUnitValue)o;
	      // Equality is by total length, so 1 month equals 30 days and 90 minutes equals 1 hour 30
	      // minutes.
	      return getTimeLength() == _o.getTimeLength();
	    }
	
	    /**
	     * Hashes the same length that equals compares, so equal values hash alike.
	     */
	    public int hashCode()
	    { return new Long(getTimeLength()).hashCode();
	    }
	
	    // @BSValue public int getYear()
	    public int getYear() { return year; }
	    // @BSValue public int getMonth()
	    public int getMonth() { return month; }
	    // @BSValue public int getDate()
	    public int getDate() { return date; }
	    // @BSValue public int getHours()
	    public int getHours() { return hours; }
	    // @BSValue public int getMinutes()
	    public int getMinutes() { return minutes; }
	    // @BSValue public int getSeconds()
	    public int getSeconds() { return seconds; }
	
	    // length in milliseconds, counting a month as 30 days
	    private long getTimeLength()
	    { return 1000L * (seconds + 60L * (minutes + 60L * (hours + 24L * (date + 30L * (month + year * 12L)))));
	    }
	
	    // @BSValue public TimeUnit add(TimeUnit tu)
	    public TimeUnit add(TimeUnit tu)
	    { return new TimeUnitValue(year + tu.getYear(), month + tu.getMonth(), date + tu.getDate(), hours + tu.getHours(), minutes + tu.getMinutes(), seconds + tu.getSeconds());
	    }
	
	    // @BSValue public TimeUnit subtract(TimeUnit tu)
	    public TimeUnit subtract(TimeUnit tu)
	    { return new TimeUnitValue(year - tu.getYear(), month - tu.getMonth(), date - tu.getDate(), hours - tu.getHours(), minutes - tu.getMinutes(), seconds - tu.getSeconds());
	    }
	
	    // @BSValue public Date add(Date dt)
	    public Date add(Date dt)
	    { return new DateValue(dt.getYear() + year, dt.getMonth() + month, dt.getDate() + date, dt.getHours() + hours, dt.getMinutes() + minutes, dt.getSeconds() + seconds);
	    }
	
	    // @BSValue public Date subtract(Date dt)
	    public Date subtract(Date dt)
	    { return new DateValue(dt.getYear() - year, dt.getMonth() - month, dt.getDate() - date, dt.getHours() - hours, dt.getMinutes() - minutes, dt.getSeconds() - seconds);
	    }
	
	    // @BSValue public TimeUnit mult(int n)
	    public TimeUnit mult(int n)
	    { return new TimeUnitValue(year * n, month * n, date * n, hours * n, minutes * n, seconds * n);
	    }
	
	    // @BSValue public TimeUnit div(int n)
	    public TimeUnit div(int n)
	    { float newyear = (float)year / n;
	      // Each fractional remainder carries into the next smaller unit at 12 months, 30 days, 24
	      // hours, 60 minutes and 60 seconds. 1 year / 2 gives 6 months. 1 month / 4 gives 7 days
	      // 12 hours.
	      float newmonth = (float)month / n + newyear % 1 * 12;
	      float newdate = (float)date / n + newmonth % 1 * 30;
	      float newhours = (float)hours / n + newdate % 1 * 24;
	      float newminutes = (float)minutes / n + newhours % 1 * 60;
	      float newseconds = (float)seconds / n + newminutes % 1 * 60;
	      // The casts truncate toward zero, so any remainder under a second is dropped. An n of
	      // zero throws nothing: float division yields infinity or NaN, which the casts turn into
	      // Integer.MAX_VALUE or 0.
	      return new TimeUnitValue((int)newyear, (int)newmonth, (int)newdate, (int)newhours, (int)newminutes, (int)newseconds);
	    }
	    
	    /** Compares by total time length; anything that is not a TimeUnit gives -1.
	     */
	    public int compareTo(Object _tu)
	    { if (_tu instanceof TimeUnit)
		    { TimeUnitValue tu = (TimeUnitValue)_tu;
		      long _l = tu.getTimeLength();
		      long _this = this.getTimeLength();
		      // Compares the long lengths directly rather than returning their difference as an
		      // int.
		      if (_this < _l) return -1;
		      else if (_this == _l) return 0;
		      else return 1;
		    } else
			return -1;
	    }
	
	    /**
	     * Shows the raw fields, unnormalized and possibly negative.
	     */
	    public String toString()
	    { return "TimeUnit(year: " + year + ", month: " + month + ", date: " + date + ", hours: " + hours + ", minutes: " + minutes + ", seconds: " + seconds + ")";
	    }
	}
}
