/*
 * JSP tag that writes the body rows of a month calendar as an HTML table fragment. The page sets
 * the day data, month, year, locale and first weekday through setters. doStartTag then validates
 * them and renders a header row of weekday names in the locale's week order. It follows with
 * leading blanks, one cell per day, and trailing blanks to fill the last week. A type code on each
 * day selects a weekend, holiday or plain cell, and holiday and plain cells call page scripts that
 * unmark or mark a holiday.
 */
package com.pelvinor.sbm.bpmportal.calendar.tag;

import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Generates HTML required to display Calendar with dates.
 */
public class CalendarFormGenerator extends TagSupport {
	/**
	 * One row per day, at least 28 required; index 1 is the type code ("WE", "HD" or other), and
	 * for holidays index 0 is the tip text and index 2 goes to the unmark script.
	 */
	private String[][] calInfo = null;
	
	private int month;
	
	private int year;
	
	private java.util.Locale locale;
	
	/**
	 * Weekday of the month's first day as a Calendar constant, 1 for Sunday to 7 for Saturday; it
	 * sets how many blanks lead the first row.
	 */
	private int dayOfWeek;

	private final String JS_DELETE = "javaScript:unmarkHoliday";

	private final String JS_ADD    = "javaScript:markHoliday";

	/**
	 * Maps Calendar weekday numbers 1-7 to keys for client-side localization; the constructor
	 * fills a local map before assigning it, so readers of this volatile field never see it half
	 * built.
	 */
	private static volatile HashMap DAYS_OF_WEEK;

	  public CalendarFormGenerator() {
	    super();
	    if ((DAYS_OF_WEEK == null) || (DAYS_OF_WEEK.size() == 0) ) {
	      HashMap days = new HashMap();
	      days.put(new Integer(1), "Sun");
	      days.put(new Integer(2), "Mon");
	      days.put(new Integer(3), "Tue");
	      days.put(new Integer(4), "Wed");
	      days.put(new Integer(5), "Thu");
	      days.put(new Integer(6), "Fri");
	      days.put(new Integer(7), "Sat");
	      DAYS_OF_WEEK = days;
	    }
	  }

	/***
	 * @param calInfo
	 */
	public void setCalendarInfo(String[][] calInfo) {
		this.calInfo = calInfo;
	}

	/***
	 * @param month
	 */
	public void setMonth(int month) {
		this.month = month;

	}

	/***
	 * @param year
	 */
	public void setYear(int year) {
		this.year = year;

	}

	/***
	 * @param locale
	 */
	public void setLocale(java.util.Locale locale) {
		this.locale = locale;
	}

	/***
	 * @return
	 */
	public String[][] getCalendarInfo() {
		return calInfo;
	}

	/***
	 * @return
	 */
	public int getMonth() {
		return month;
	}

	/***
	 * @return
	 */
	public int getYear() {
		return year;
	}

	/***
	 * @return
	 */
	public java.util.Locale getLocale() {
		return locale;
	}

	/***
	 * @return
	 */
	public int getDayOfWeek() {
		return dayOfWeek;
	}

	/***
	 * @param dayOfWeek
	 */
	public void setDayOfWeek(int dayOfWeek) {
		this.dayOfWeek = dayOfWeek;
	}

	/** (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doStartTag()
	 */
	public int doStartTag() throws JspTagException {
		try {
			CalendarUtil.printMessage("CalendarFormGenerator: doStartTag:  started");
			JspWriter out = pageContext.getOut();
			// The HTML is built in full before anything is written, so a failed validation writes
			// nothing; the exception is logged and the page goes on.
			String calendar = generateCalendar();
			CalendarUtil.printMessage("CalendarFormGenerator: doStartTag:  ended");
			out.write(calendar);
		} catch (Exception e) {
			CalendarUtil.printMessage("CalendarFormGenerator: Some error occurred in doStartTag ");
			e.printStackTrace();
		}
		return TagSupport.SKIP_BODY;
	}

	/** (non-Javadoc)
	 * @see javax.servlet.jsp.tagext.Tag#doEndTag()
	 */
	public int doEndTag() throws JspTagException {
		return TagSupport.EVAL_PAGE;
	}

	  private String generateCalendar()
	  {
	    // Must run first: it defaults the null locale that the next line and getDaysOfWeek read,
	    // and throws on too few days or a non-positive year.
	    validate();
	    int firstDayOfWeek = Calendar.getInstance(locale).getFirstDayOfWeek();
	    StringBuffer sb = new StringBuffer(1048);
	    String[] daysOfWeek = getDaysOfWeek();
	
	    // display Days of the week
	    int totalCellCount = 0;
	    sb.append("<tr>");
	    for (int i = 0; i < daysOfWeek.length; i++)
	    {
	      sb.append("<td class=\"BizCalWeek\">");
	      sb.append("<script> document.write(getLocalizedString(\"" + daysOfWeek[i] + "\")); </script>");
	      sb.append("</td>");
	    }
	    sb.append("</tr>");
	
	    // generate the days.
	    sb.append("<tr>");
	    int weekCounter = 1;
	    // add blank cells.
	    int startDay = (dayOfWeek < firstDayOfWeek) ? firstDayOfWeek - 7 : firstDayOfWeek;
	    for (int d = startDay; d < dayOfWeek; totalCellCount++, d++)
	      sb.append("<td class=\"BizCalDay\">&nbsp;</td>\n");
	
	    for (int day = 0; day < calInfo.length; day++)
	    {
	      totalCellCount++;
	      if (calInfo[day][1].equals("WE"))
	      {
	        sb.append("<td class=\"BizCalWeekend\" ");
	        sb.append(" onMouseover=\"Javascript:showtip");
	        sb.append("(this,event,'Week End')\"");
	
	        sb.append(" onMouseout=\"Javascript:hidetip()\">");
	        sb.append(day + 1).append("</td>\n");
	      }
	      else if (calInfo[day][1].equals("HD"))
	      {
	        sb.append("<td ");
	        sb.append(" class=\"BizCalHoliday\" ");
	        sb.append(" onClick=\"").append(JS_DELETE);
	        sb.append("('").append(day + 1).append("','").append(month + 1).append("','");
	        // Text from calInfo passes through jsString because it sits in a quoted script
	        // argument inside an attribute; day, month and year are plain numbers.
	        sb.append(year).append("','").append(jsString(calInfo[day][0])).append("','").append(jsString(calInfo[day][2])).append("');\"");
	        sb.append(" onMouseover=\"this.className='BizCalHolidayHover';");
	        sb.append("Javascript:showtip(this,event,'");
	        sb.append(jsString(calInfo[day][0])).append("')\" ");
	
	        sb.append(" onMouseout=\"this.className='BizCalHoliday';");
	        sb.append("Javascript:hidetip()\">");
	        sb.append(day + 1);
	        sb.append("</td>\n");
	      }
	      else
	      {
	        sb.append("<td class=\"BizCalDay\"");
	        sb.append(" onMouseOver=\"this.className='BizCalDayHover';\"");
	        sb.append(" onMouseOut=\"this.className='BizCalDay';\" ");
	        sb.append(" onClick=\"").append(JS_ADD);
	        sb.append("('").append(day + 1).append("','").append(month + 1).append("','");
	        sb.append(year).append("');\" >");
	        sb.append(day + 1).append("</td>\n");
	      }
	      // A row ends on every seventh cell; a new one opens only if days remain, and weekCounter
	      // counts day rows opened.
	      if (totalCellCount % 7 == 0)
	      {
	        sb.append("</tr>");
	        if (day != (calInfo.length - 1))
	        {
	          weekCounter++;
	          sb.append("<tr>");
	        }
	      }
	    } //end of for
	    // add blank cells.
	    int blankCellCount = (weekCounter * 7) - totalCellCount;
	    // 3 leading blanks plus 31 days give 34 cells over 5 rows, so 35 - 34 = 1 trailing blank.
	    for (int i = 0; i < blankCellCount; i++)
	      sb.append("<td class=\"BizCalDay\">&nbsp;</td>\n");
	    sb.append("</tr>");
	    return sb.toString();
	  }
	  
	
	  /**
	   *  Returns all days of the week.
	   */
	  private String[] getDaysOfWeek()
	  {
	    String[] day = new String[7];
	    int temp = Calendar.getInstance(locale).getFirstDayOfWeek();
	    // Wraps 7 back to 1 (temp becomes 0, then the increment), so a Monday-first locale yields
	    // Mon to Sat, then Sun.
	    for (int i = 0; i < 7; i++, temp++)
	    {
	      day[i] = (String) DAYS_OF_WEEK.get(new Integer(temp));
	      if (temp == 7)
	        temp = 0;
	    }
	    return day;
	  }
	
	  /**
	   *  Encodes a value for use inside a single-quoted JavaScript string
	   *  placed in an HTML attribute.
	   */
	  private static String jsString(String value)
	  {
	    String s = String.valueOf(value);
	    StringBuilder out = new StringBuilder(s.length());
	    for (int i = 0; i < s.length(); i++)
	    {
	      char c = s.charAt(i);
	      if (Character.isLetterOrDigit(c) || c == ' ')
	        out.append(c);
	      else
	        out.append('\\').append('u').append(Integer.toHexString(c | 0x10000).substring(1));
	    }
	    return out.toString();
	  }

	  private void validate()
	  {
	    if (calInfo == null || calInfo.length < 28)
	      throw new RuntimeException(
	          "Number of days in calendar is less than 28.");
	    if (locale == null)
	      locale = Locale.getDefault();
	    if (month < 0)
	      month = 0;
	    if (year <= 0)
	      throw new RuntimeException("Invalid year" + year + " specified.");
	  }
		
}
