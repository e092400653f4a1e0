/*
 * Stores and loads calendar rows: one shared instance, made on the first self() call, builds all
 * SQL text once in its constructor, and the other methods run that SQL. Each read turns a row into
 * a map through getCalendarInfo, which also fetches business hours, and some reads add holidays;
 * all of this runs on the same connection. createCalendar replaces a row by deleting any row with
 * the same name and then inserting; copy reads a calendar, retargets it and feeds it back to
 * createCalendar. Methods with a Connection parameter leave the caller's connection open, while
 * those without one get and release their own; SQLExceptions come back as RuntimeExceptions
 * carrying the stack trace text.
 */
package com.pelvinor.sbm.calendar.dao;

import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.svo.SBMCalendarInfo;
import com.pelvinor.sbm.calendar.svo.SVOFactory;
import com.pelvinor.sbm.calendar.util.CalendarUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMDAOService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * DAO that does CRUD operations on the SBM calendar table. This class allows
 * to create, delete, copy and read a calendar, together with its calendar XML,
 * from a database, and to set the type of a calendar.
 */
public class SBMCalendarDAO extends BizCalendarDAOService
{

	/**
	 * Column names used both to build SQL in initSQLStatements and to read result columns by name
	 * in getCalendarInfo; CAL_NAME and SBM_CALENDAR are not declared here, so they are inherited.
	 */
	private String CAL_XML = "CAL_XML";

	private String DESCRIPTION = "DESCRIPTION";

	private String LOCALE_LANGUAGE = "LOCALE_LANGUAGE";

	private String LOCALE_COUNTRY = "LOCALE_COUNTRY";

	private String TIMEZONE_ID = "TIMEZONE_ID";

	private String LUNCH_START_TIME = "LUNCH_START_TIME";

	private String LUNCH_END_TIME = "LUNCH_END_TIME";

	/**
	 * setType gives value 1 of this column special handling: at most one calendar ends up holding
	 * it after a call with type 1.
	 */
	private String TYPE = "TYPE";

	/* Columns of the insert statement, in parameter order */
	private final String SBM_CALENDAR_COLS[] =
		{
			CAL_NAME, CAL_XML, DESCRIPTION, LOCALE_LANGUAGE, LOCALE_COUNTRY, TIMEZONE_ID,
			LUNCH_START_TIME, LUNCH_END_TIME, TYPE };
			
	/**
	 * SQL text set once by initSQLStatements; selectCalendarByType and selectCalendarNotofType end
	 * in an unfinished WHERE clause that callers complete at run time.
	 */
	private String tableExists, existsByName, deleteByName, selectCalendar, insertCalendarInfo,
	readXML, readCalendarInfo, updateType1, updateType2,selectCalendarByType,selectCalendarNotofType;

	private static SBMCalendarDAO self;

	private SBMCalendarDAO()
	{
		initSQLStatements();
	}

	/**
	 * Synchronized so that two threads calling first at the same time cannot build two instances;
	 * every later call returns the stored one.
	 */
	public synchronized static SBMCalendarDAO self()
	{
		if (self != null)
			return self;
		else
		{
			self = new SBMCalendarDAO();
			return self;
		}
	}

	/** overloaded method */
	public SBMCalendarInfo readCalendar(String calName) throws SQLException
	{
		// Reads without holidays, and the overload it calls obtains and releases its own
		// connection.
		return readCalendar(calName, false);
	}

	/** overloaded method */
	public SBMCalendarInfo readCalendar(String calName, Connection conn) throws SQLException
	{
		return readCalendar(calName, false, conn);
	}

	/**
	 * This method is used to read a calendar, with associated data, from the
	 * database. If <code>loadHolidays</code> is true, then load the list of
	 * holidays as well.
	 * 
	 * @param calName
	 *            The name of the calendar that needs to be read.
	 * @param loadHolidays
	 *            The flag that indicates whether to load the list of holidays
	 *            for the given calendar.
	 * @return Calendar object
	 * @throws RuntimeException
	 */
	public SBMCalendarInfo readCalendar(String calName, boolean loadHolidays) throws SQLException
	{
		Connection conn = null;
		SBMCalendarInfo calInfo = null;

		try
		{
			conn = getConnection();
			calInfo = readCalendar(calName, loadHolidays, conn);
		}
		finally
		{
			// Runs even when the read throws, so the connection opened above is always released
			// here; the inner overload leaves it open.
			clean(null, null, conn);
		}

		return calInfo;
	}

	/**
	 * This method is used to read a calendar, with associated data, from the
	 * database. If <code>loadHolidays</code> is true, then load the list of
	 * holidays as well.
	 * 
	 * @param calName
	 *            The name of the calendar that needs to be read.
	 * @param loadHolidays
	 *            The flag that indicates whether to load the list of holidays
	 *            for the given calendar.
	 * @return Calendar object
	 * @throws RuntimeException
	 */
	public SBMCalendarInfo readCalendar(String calName, boolean loadHolidays, Connection conn)
		throws SQLException
	{
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		SBMCalendarInfo calendar = null;

		// This overload does not fetch a connection when given null; it rejects it, since the
		// caller owns the connection and the finally block below never closes it.
		if (conn == null)
		{
			throw new RuntimeException(
				"SBMCalendarDAO.readCalendar() Invalid connection specified in readCalendar()");
		}

		try
		{
			pstmt = conn.prepareStatement(selectCalendar);
			pstmt.setString(1, calName);
			rs = pstmt.executeQuery();

			// No matching row is an error, not a null result, and the message carries the
			// requested name.
			if (!rs.next())
			{
				throw new RuntimeException(
					"SBMCalendarDAO.readCalendar() Invalid Calendar Name Specified:" + calName);
			}

			// The row is already positioned by next(); the name comes from the argument because
			// selectCalendar does not select CAL_NAME.
			HashMap calInfo = getCalendarInfo(calName, conn, rs);
			if (loadHolidays)
			{
				// Holidays are read on the caller's connection, so they come from the same session
				// as the calendar row.
				ArrayList holidays = SBMHolidayDAO.self().readHolidays(calName, conn);

				calendar = new SBMCalendarInfo(calName, calInfo, holidays);
			}
			else
			{
				calendar = new SBMCalendarInfo(calName, calInfo);
			}
		}
		finally
		{
			// Only the result set and statement are released; the connection stays with the
			// caller.
			clean(rs, pstmt, null);
		}
		return calendar;
	}

	/**
	 * Lists every calendar row without holidays, and an empty table yields an empty list. Each row
	 * also triggers a business-hours query on the same connection while this result set is still
	 * open.
	 */
	public ArrayList readCalendarInfo()
	{
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		ArrayList calInfoList = new ArrayList();

		try
		{
			conn = getConnection();
			pstmt = conn.prepareStatement(readCalendarInfo);
			rs = pstmt.executeQuery();

			while (rs.next())
			{
				// Here the name must come from the row, which is why readCalendarInfo selects
				// CAL_NAME.
				String name = rs.getString(CAL_NAME);
				HashMap map = getCalendarInfo(name, conn, rs);

				SBMCalendarInfo calInfo = new SBMCalendarInfo(name, map);
				calInfoList.add(calInfo);
			}
		}
		catch (SQLException e)
		{
			throw new RuntimeException(
				"SBMCalendarDAO.readCalendarInfo() " + CalendarUtil.getStackTrace(e));
		}
		finally
		{
			clean(rs, pstmt, conn);
		}

		return calInfoList;
	}

	/**
	 * The result set must be positioned on a row that has all seven data columns. Lunch times and
	 * type are read with getLong and getInt, which return 0 for SQL NULL, while NULL strings stay
	 * null in the map.
	 */
	private HashMap getCalendarInfo(String calName, Connection conn, ResultSet rs)
		throws SQLException
	{
		HashMap calInfo = new HashMap();

		String desc = rs.getString(DESCRIPTION);
		calInfo.put("description", desc);

		String localeLang = rs.getString(LOCALE_LANGUAGE);
		calInfo.put("locale-language", localeLang);

		String localeCountry = rs.getString(LOCALE_COUNTRY);
		calInfo.put("locale-country", localeCountry);

		String timezone = rs.getString(TIMEZONE_ID);
		calInfo.put("timezone-id", timezone);

		long lunchStartTime = rs.getLong(LUNCH_START_TIME);
		calInfo.put("lunch-start-time", new Long(lunchStartTime));

		long lunchEndTime = rs.getLong(LUNCH_END_TIME);
		calInfo.put("lunch-end-time", new Long(lunchEndTime));

		// Business hours come from a separate DAO keyed by calendar name, using the same
		// connection.
		BusinessHours busHours = SBMBizHoursDAO.self().readBusinessHoursInfo(calName, conn);
		calInfo.put("business-hours", busHours);

		int type = rs.getInt(TYPE);
		calInfo.put("type", new Integer(type));
		return calInfo;
	}

	/**
	 * This method accepts a <code>calendarInfo</code> and inserts a calendar
	 * record into the calendar table, replacing an existing calendar with the
	 * same name. If <code>conn</code> is null, a connection is obtained and
	 * released here.
	 */
	public void createCalendar(SBMCalendarInfo calendarInfo, Connection conn)
	{
		PreparedStatement pstmt_insertCalendarInfo = null;
		ByteArrayInputStream bis = null;
		boolean createConnection = false;

		try
		{
			String calName = calendarInfo.getName();
			// isExists and delete receive conn as given, so when it is null each of them opens and
			// releases its own connection before this method gets one below.
			if (isExists(calName, conn) == true)
			{
				delete(calName, conn);
			}

			// construct xml...
			String xmlFile = calendarInfo.getXML();
			// A value ending in ".xml" is handed to convertToBytes. Anything else is taken as the
			// XML text itself and encoded as UTF-8: for example "<calendar/>" becomes 11 bytes.
			if (xmlFile.endsWith(".xml"))
			{
				bis = new ByteArrayInputStream(convertToBytes(xmlFile));
			}
			else
			{
				bis =
					new ByteArrayInputStream(xmlFile.getBytes("UTF-8"));
			}

			String desc = calendarInfo.getDescription();
			String localeLang = calendarInfo.getLocaleLanguage();
			String localeCountry = calendarInfo.getLocaleCountry();
			String timeZoneID = calendarInfo.getTimeZoneID();
			long lunchStartTime = calendarInfo.getLunchStartTime();
			long lunchEndTime = calendarInfo.getLunchEndTime();
			int type = calendarInfo.getType();

			// obtain a database connection
			if (null == conn)
			{
				createConnection = true;
				conn = getConnection();
			}

			/* insert the set of records to the calendar table */
			pstmt_insertCalendarInfo = conn.prepareStatement(insertCalendarInfo);
			// Parameter indexes 1 to 9 must follow the order of SBM_CALENDAR_COLS, which builds
			// the insert's column list.
			pstmt_insertCalendarInfo.setString(1, calName);
			// Nothing has been read from the stream yet, so available() equals the full byte
			// length of the XML.
			pstmt_insertCalendarInfo.setBinaryStream(2, bis, bis.available());
			pstmt_insertCalendarInfo.setString(3, desc);
			pstmt_insertCalendarInfo.setString(4, localeLang);
			pstmt_insertCalendarInfo.setString(5, localeCountry);
			pstmt_insertCalendarInfo.setString(6, timeZoneID);
			pstmt_insertCalendarInfo.setLong(7, lunchStartTime);
			pstmt_insertCalendarInfo.setLong(8, lunchEndTime);
			pstmt_insertCalendarInfo.setLong(9, type);

			pstmt_insertCalendarInfo.executeUpdate();
		}
		catch (Exception e)
		{
			// Encoding and SQL failures both arrive here and leave as a RuntimeException.
			throw new RuntimeException(
				"SBMCalendarDAO.createCalendar() " + CalendarUtil.getStackTrace(e));
		}
		finally
		{
			if (bis != null)
			{
				try
				{
					bis.close();
				}
				catch (Exception ex)
				{
				}
			}
			bis = null;
			clean(null, pstmt_insertCalendarInfo, null);
			// A connection is released only if this method obtained it, so a connection the caller
			// passed in stays open for further work.
			if (createConnection == true)
			{
				clean(null, null, conn);
			}
		}
	}

	/**
	 * Returns the stored CAL_XML bytes decoded as UTF-8, the same charset createCalendar uses for
	 * inline XML text. A missing row and a NULL column both raise the same "does not exist" error.
	 */
	public String getXML(String calName)
	{
		ResultSet rs = null;
		PreparedStatement pstmt = null;
		Connection conn = null;
		InputStream is = null;
		StringBuffer xmlStr = null;
		int available = 0;
		byte[] b = null;

		try
		{
			conn = getConnection();

			pstmt = conn.prepareStatement(readXML);
			pstmt.setString(1, calName);
			rs = pstmt.executeQuery();
			if (rs.next())
			{
				is = rs.getBinaryStream(1);
				// A null stream means the row exists but its XML column is SQL NULL.
				if (is == null)
				{
					throw new RuntimeException(
						"SBMCalendarDAO:readXML() The calendar " + calName + " does not exist");
				}

				ByteArrayInputStream content = FileUtil.getContent(is);
				// this is the result calendar xml string.
				String calXML = FileUtil.getString(content, "UTF-8");

				if (CalendarUtil.debug)
				{
					CalendarUtil.printMessage("Calendar XML read is  = " + calXML);
				}
				return calXML;
			}
			else
			{
				throw new RuntimeException(
					"SBMCalendarDAO:readXML() The calendar " + calName + " does not exist");
			}
		}
		catch (SQLException sqlex)
		{
			throw new RuntimeException(CalendarUtil.getStackTrace(sqlex));
		}
		finally
		{
			// The stream is closed quietly before clean releases the result set it came from.
			if (is != null)
			{
				try
				{
					is.close();
				}
				catch (Exception ex)
				{
				}
			}
			is = null;
			clean(rs, pstmt, conn);
		}
	}

	/**
	 * Checks if a given Calendar name is already in the database; returns true
	 * if the calendar exists in the database, else returns false
	 * 
	 * @return boolean - true if the calendar exists in the calendar database
	 */
	public boolean isExists(String calName, Connection conn)
	{
		// Returns true once the query yields at least one row. The early return still passes
		// through the finally block, so the statement and any connection opened here are released.
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		boolean createConnection = false;

		try
		{
			try
			{
				if (null == conn)
				{
					createConnection = true;
					conn = getConnection();
				}

				pstmt = conn.prepareStatement(existsByName);
				pstmt.setString(1, calName);
				rs = pstmt.executeQuery();

				if ((rs != null) && (rs.next() == true))
					return true;

			}
			catch (SQLException sqlErr)
			{
				throw new RuntimeException(CalendarUtil.getStackTrace(sqlErr));
			}
		}
		finally
		{
			clean(rs, pstmt, null);
			if (createConnection == true)
			{
				clean(null, null, conn);
			}
		}
		return false;
	}

	/**
	 * This method accepts a Calendar name and deletes the calendar information
	 * from the calendar table
	 */
	public void delete(String calName)
	{
		// Passing null makes the two-argument delete obtain and release its own connection.
		delete(calName, null);
	}

	/**
	 * This method accepts a Calendar name and deletes the calendar information
	 * from the calendar table.
	 * @param calName calendar name.
	 * @param conn connection to database.
	 */
	public void delete(String calName, Connection conn)
	{
		boolean createConnection = false;
		PreparedStatement pstmt = null;

		try
		{
			if (null == conn)
			{
				createConnection = true;
				conn = getConnection();
			}

			pstmt = conn.prepareStatement(deleteByName);

			pstmt.setString(1, calName);
			pstmt.executeUpdate();
		}
		catch (SQLException sqlErr)
		{
			throw new RuntimeException(
				"SBMCalendarDAO:delete() " + CalendarUtil.getStackTrace(sqlErr));
		}
		finally
		{
			clean(null, pstmt, null);
			if (createConnection == true)
			{
				clean(null, null, conn);
			}
		}
	}

	public void createTables()
	{
	}

	public boolean isTableExists(String table)
	{
		return false;
	}

	/**
	 * This method is used to Set the Type of the calendar.
	 * 
	 * @param calName
	 *            The name of the calendar.
	 * @param type
	 *            The type of the calendar.
	 * @throws RuntimeException
	 */
	public void setType(String calName, int type)
	{
		// Example: setType("A", 1) sets A to 1 and then sets every other calendar whose type is 1
		// to 0, so A alone holds type 1. setType("A", 2) changes only A. Both updates run on one
		// connection obtained here.
		PreparedStatement pstmt1 = null;
		PreparedStatement pstmt2 = null;
		Connection conn = null;
		try
		{
			conn = getConnection();
			pstmt1 = conn.prepareStatement(updateType1);
			pstmt1.setInt(1, type);
			pstmt1.setString(2, calName);
			pstmt1.executeUpdate();

			// type 1 is held by one calendar only: reset all others of type 1 to 0
			if (type == 1)
			{
				pstmt2 = conn.prepareStatement(updateType2);
				pstmt2.setInt(1, 0);
				pstmt2.setString(2, calName);
				pstmt2.setInt(3, 1);
				pstmt2.executeUpdate();
			}
		}
		catch (SQLException sqlErr)
		{
			throw new RuntimeException(
				"SBMCalendarDAO:setType() " + CalendarUtil.getStackTrace(sqlErr));
		}
		finally
		{
			clean(null, pstmt1, conn);
			clean(null, pstmt2, null);
		}

	}
	
	/**
	 * The text from SBMDAOService.getSQLCondition is appended directly after "WHERE TYPE", so it
	 * must complete that clause. Each row costs two more queries, for business hours and holidays,
	 * and an empty match gives an empty list.
	 */
	public ArrayList getCalendars(int types[])
	{
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		ArrayList calInfoList = new ArrayList();

		try
		{
			conn = getConnection();
			String selectCalendarByTypeSQL = selectCalendarByType + SBMDAOService.getSQLCondition(types);
			pstmt = conn.prepareStatement(selectCalendarByTypeSQL);
			rs = pstmt.executeQuery();

			while (rs.next())
			{
				String calName = rs.getString(CAL_NAME);
				HashMap calInfo = getCalendarInfo(calName, conn, rs);
				ArrayList holidays = SBMHolidayDAO.self().readHolidays(calName, conn);
				SBMCalendarInfo calendar = new SBMCalendarInfo(calName, calInfo, holidays);
				calInfoList.add(calendar);
			}
		}
		catch (SQLException sqlErr)
		{
			throw new RuntimeException(
				"SBMCalendarDAO:getCalendars(int[]) " + CalendarUtil.getStackTrace(sqlErr));
		}
		finally
		{
			clean(rs, pstmt, conn);
		}

		return calInfoList;

	}

	/**
	 * Same flow as getCalendars, except that getNegativeSQLCondition supplies the text that
	 * completes the trailing "WHERE TYPE".
	 */
	public ArrayList getCalendarsNotofTypes(int types[])
	{
		PreparedStatement pstmt = null;
		Connection conn = null;
		ResultSet rs = null;
		ArrayList calInfoList = new ArrayList();

		try
		{
			conn = getConnection();
			String selectCalendarNotofTypeSQL = selectCalendarNotofType + SBMDAOService.getNegativeSQLCondition(types);
			pstmt = conn.prepareStatement(selectCalendarNotofTypeSQL);
			rs = pstmt.executeQuery();

			while (rs.next())
			{
				String calName = rs.getString(CAL_NAME);
				HashMap calInfo = getCalendarInfo(calName, conn, rs);
				ArrayList holidays = SBMHolidayDAO.self().readHolidays(calName, conn);
				SBMCalendarInfo calendar = new SBMCalendarInfo(calName, calInfo, holidays);
				calInfoList.add(calendar);
			}
		}
		catch (SQLException sqlErr)
		{
			throw new RuntimeException(
				"SBMCalendarDAO:getCalendarsNotofTypes(int[]) " + CalendarUtil.getStackTrace(sqlErr));
		}
		finally
		{
			clean(rs, pstmt, conn);
		}

		return calInfoList;

	}

	/**
	 * Reads the source without holidays through readCalendar(name, conn), which rejects a null
	 * conn. The same calendar object is passed to SVOFactory.setCalendarData with the target
	 * values and then to createCalendar, which replaces any row already holding the target name.
	 * Any Throwable is wrapped, with the original kept as the cause.
	 */
	public void copy(
		Connection conn,
		String sourceCalName,
		String targetCalName,
		int targetCalType,
		String targetCalXML)
	{
		try
		{
			SBMCalendarInfo calendar = readCalendar(sourceCalName, conn);
			SVOFactory.setCalendarData(calendar, targetCalName, targetCalType, targetCalXML);

			createCalendar(calendar, conn);
		}
		catch (Throwable th)
		{
			throw new RuntimeException(
				"SBMCalendarDAO.copy(): Exception while copying calendar <"
					+ sourceCalName
					+ "> to <"
					+ targetCalName
					+ ">.",
				th);
		}
	}

	/**
	 * Called from the private constructor, so each statement is built only once for the shared
	 * instance; the debug print at the end shows the results.
	 */
	public void initSQLStatements()
	{

		StringBuffer sb = new StringBuffer(100);

		sb.append("SELECT CAL_NAME FROM ");
		appendTableName(sb, SBM_CALENDAR);
		sb.append(" WHERE ");
		sb.append(CAL_NAME).append(" = ? ");
		existsByName = createSQLString(sb);

		sb = new StringBuffer(100);
		sb.append("DELETE FROM ").append(SBM_CALENDAR).append(" WHERE ");
		sb.append(CAL_NAME).append(" = ?");
		deleteByName = createSQLString(sb);

		sb = new StringBuffer(100);
		sb.append("SELECT ").append(CAL_XML).append(" FROM ");
		appendTableName(sb, SBM_CALENDAR);
		sb.append(" WHERE ").append(CAL_NAME).append(" = ?");
		readXML = createSQLString(sb);

		sb = new StringBuffer(100);
		sb.append("SELECT ");
		sb.append(DESCRIPTION).append(",");
		sb.append(LOCALE_LANGUAGE).append(",");
		sb.append(LOCALE_COUNTRY).append(",");
		sb.append(TIMEZONE_ID).append(",");
		sb.append(LUNCH_START_TIME).append(",");
		sb.append(LUNCH_END_TIME).append(",");
		sb.append(TYPE).append(" FROM ");
		appendTableName(sb, SBM_CALENDAR);
		sb.append(" WHERE ").append(CAL_NAME).append(" = ?");
		selectCalendar = createSQLString(sb);

		sb = new StringBuffer(50);
		sb.append("SELECT ").append(CAL_NAME).append(",");
		sb.append(DESCRIPTION).append(",").append(LOCALE_LANGUAGE).append(",");
		sb.append(LOCALE_COUNTRY).append(",").append(TIMEZONE_ID).append(",");
		sb.append(LUNCH_START_TIME).append(",").append(LUNCH_END_TIME).append(",");
		sb.append(TYPE).append(" FROM ");
		appendTableName(sb, SBM_CALENDAR);
		readCalendarInfo = createSQLString(sb);

		sb = new StringBuffer(100);
		sb.append("insert into ").append(SBM_CALENDAR).append(" (");
		// With nine columns this yields "CAL_NAME, CAL_XML, ..., TYPE": the separator is added
		// after every index except the last, 8.
		for (int ix = 0; ix < SBM_CALENDAR_COLS.length; ix++)
		{
			sb.append(SBM_CALENDAR_COLS[ix]);
			if (ix != (SBM_CALENDAR_COLS.length - 1))
				sb.append(", ");
		}
		sb.append(") values (");
		// Emits one "?" per column, nine in all, with the same separator rule, so placeholder
		// count always matches the column list.
		for (int ix = 0; ix < SBM_CALENDAR_COLS.length; ix++)
		{
			sb.append("?");
			if (ix != (SBM_CALENDAR_COLS.length - 1))
				sb.append(", ");
		}
		sb.append(")");
		insertCalendarInfo = createSQLString(sb);

		sb = new StringBuffer(100);
		sb.append("UPDATE ");
		appendTableName(sb, SBM_CALENDAR);
		// Parameters: 1 is the new type, 2 is the calendar name.
		sb.append(" SET ").append(TYPE).append(" =? ");
		sb.append(" WHERE ").append(CAL_NAME).append(" =? ");
		updateType1 = sb.toString();

		sb = new StringBuffer(100);
		sb.append("UPDATE ");
		appendTableName(sb, SBM_CALENDAR);
		sb.append(" SET ").append(TYPE).append(" =? ");
		// Parameters: 1 is the new type, 2 is the name to exclude, 3 is the type to match.
		sb.append(" WHERE ").append(CAL_NAME).append(" !=? ");
		sb.append(" AND ").append(TYPE).append(" =? ");
		updateType2 = sb.toString();

		sb = new StringBuffer(100);
		sb.append("SELECT ");
		sb.append(CAL_NAME).append(",");
		sb.append(DESCRIPTION).append(",");
		sb.append(LOCALE_LANGUAGE).append(",");
		sb.append(LOCALE_COUNTRY).append(",");
		sb.append(TIMEZONE_ID).append(",");
		sb.append(LUNCH_START_TIME).append(",");
		sb.append(LUNCH_END_TIME).append(",");
		sb.append(TYPE).append(" FROM ");
		appendTableName(sb, SBM_CALENDAR);
		// Left ending at the column name; getCalendars appends the condition on every call.
		sb.append(" WHERE ").append(TYPE);
		selectCalendarByType = createSQLString(sb);

		sb = new StringBuffer(100);
		sb.append("SELECT ");
		sb.append(CAL_NAME).append(",");
		sb.append(DESCRIPTION).append(",");
		sb.append(LOCALE_LANGUAGE).append(",");
		sb.append(LOCALE_COUNTRY).append(",");
		sb.append(TIMEZONE_ID).append(",");
		sb.append(LUNCH_START_TIME).append(",");
		sb.append(LUNCH_END_TIME).append(",");
		sb.append(TYPE).append(" FROM ");
		appendTableName(sb, SBM_CALENDAR);
		sb.append(" WHERE ").append(TYPE);
		selectCalendarNotofType = createSQLString(sb);

		printSQLStatements();

	}

	private void printSQLStatements()
	{
		// Output appears only when CalendarUtil.debug is set.
		if (CalendarUtil.debug)
		{
			CalendarUtil.printMessage(" Printing SQL statements for SBM Calendar: ");
			CalendarUtil.printMessage(existsByName);
			CalendarUtil.printMessage(deleteByName);
			CalendarUtil.printMessage(selectCalendar);
			CalendarUtil.printMessage(readCalendarInfo);
			CalendarUtil.printMessage(insertCalendarInfo);
			CalendarUtil.printMessage(updateType1);
			CalendarUtil.printMessage(updateType2);
			CalendarUtil.printMessage(selectCalendarByType);
			CalendarUtil.printMessage(selectCalendarNotofType);
		}
	}

}
