package com.pelvinor.sbm.calendar.dao;

import com.pelvinor.sbm.calendar.svo.SBMHolidayInfo;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

public class SBMHolidayDAO extends BizCalendarDAOService {
  private String HOLIDAY = "HOLIDAY";
  private String HOL_NAME = "HOL_NAME";
  private String TYPE = "TYPE";
  private String DURATION = "DURATION";
  private String HALF_DAY = "HALF_DAY";
  private String ACTUAL_START = "ACTUAL_START";
  private String ACTUAL_END = "ACTUAL_END";
  private final String[] SBM_HOLIDAYS_COLS = { CAL_NAME, CAL_YEAR, HOLIDAY, HOL_NAME, TYPE,
      DURATION, HALF_DAY, ACTUAL_START, ACTUAL_END };
  private String existsByYear;
  private String deleteByYear;
  private String selectHolidays;
  private String isHoliday;
  private String insertHoliday;
  private String deleteHolidays;
  private String deleteHolidaysByName;
  private String getMonthHolidays;
  private String copyHolidays;
  private static SBMHolidayDAO self;

  private SBMHolidayDAO() {
    initSQLStatements();
  }

  /**
   * Lazily created single instance. The constructor builds every SQL string once, so all callers
   * share the same statements.
   */
  public static synchronized SBMHolidayDAO self() {
    if (self != null) return self;
    self = new SBMHolidayDAO();
    return self;
  }


  /**
   * Check whether holidays exist in the DB for the given calendar and year.
   * 
   * @param calName
   * @param year
   * @return true if the query counts at least one holiday, false otherwise
   */
  private boolean isExists(String calName, int year) {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(existsByYear);
      pstmt.setString(1, calName);
      pstmt.setInt(2, year);
      rs = pstmt.executeQuery();
      // The count query always returns one row, so its value decides the result.
      if (rs != null && rs.next()) return rs.getInt(1) > 0;
    } catch (SQLException sqlErr) {
      throw new RuntimeException(CalendarUtil.getStackTrace(sqlErr));
    } finally {
      clean(rs, pstmt, conn);
    }
    return false;
  }

  /**
   * Delete all the holidays from the given calendar for particular year
   * 
   * @param calName
   * @param year
   */
  private void delete(String calName, int year) {
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(deleteByYear);
      pstmt.setString(1, calName);
      pstmt.setInt(2, year);
      pstmt.executeUpdate();
    } catch (SQLException sqlErr) {
      throw new RuntimeException("SBMCalendarDAO:delete() " + CalendarUtil.getStackTrace(sqlErr));
    } finally {
      clean(null, pstmt, conn);
    }
  }

  /**
   * Read the holidays stored in the dbase for a calendar.
   * 
   * @param calName
   * @return ArrayList containing a list of SBMHolidayInfo objects.
   * @throws SQLException
   */
  public ArrayList readHolidays(String calName) throws SQLException {
    Connection conn = null;
    ArrayList holidays = null;
    try {
      conn = getConnection();
      holidays = readHolidays(calName, conn);
    } finally {
      // This overload owns the connection and always closes it, even when reading fails.
      clean(null, null, conn);
    }
    return holidays;
  }

  /**
   * Read the holidays stored in the dbase for a calendar.
   * 
   * @param calName
   * @param conn
   * @return ArrayList containing a list of SBMHolidayInfo objects.
   * @throws SQLException
   */
  public ArrayList readHolidays(String calName, Connection conn) throws SQLException {
    // SQL errors are rethrown as RuntimeException, so the declared SQLException does not escape
    // from the query itself.
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    ArrayList holidays = new ArrayList(100);
    SBMHolidayInfo holInfo = null;
    try {
      pstmt = conn.prepareStatement(selectHolidays);
      pstmt.setString(1, calName);
      rs = pstmt.executeQuery();
      while (rs.next()) {
        HashMap map = extractHolidayInfo(rs);
        String holName = (String) map.get("hol-name");
        holInfo = new SBMHolidayInfo(calName, holName, map);
        holidays.add(holInfo);
      }
    } catch (SQLException e) {
      throw new RuntimeException("SBMCalendarDAO.readHolidays() " + CalendarUtil.getStackTrace(e));
    } finally {
      // The caller owns the connection, so it is not closed here.
      clean(rs, pstmt, null);
    }
    return holidays;
  }

  /**
   * Read the holidays of a calendar that fall between the given dates, inclusive.
   * 
   * @param calName
   * @param fromDate
   * @param toDate
   * @return ArrayList containing a list of SBMHolidayInfo objects.
   */
  public ArrayList readHolidays(String calName, long fromDate, long toDate) {
    ResultSet rs = null;
    PreparedStatement pstmt = null;
    Connection conn = null;
    ArrayList holList = new ArrayList();
    SBMHolidayInfo holInfo = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(getMonthHolidays);
      pstmt.setString(1, calName);
      pstmt.setLong(2, fromDate);
      pstmt.setLong(3, toDate);
      rs = pstmt.executeQuery();
      while (rs.next()) {
      
    	  HashMap map = extractHolidayInfo(rs);
        String holName = (String)map.get("hol-name");
        holInfo = new SBMHolidayInfo(calName, holName, map);
        holList.add(holInfo);
      }
    } catch (SQLException e) {
      throw new RuntimeException("SBMCalendarDAO.readHolidays() " + CalendarUtil.getStackTrace(e));
    } finally {
      clean(rs, pstmt, conn);
    }
    return holList;
  }

  private HashMap extractHolidayInfo(ResultSet rs) throws SQLException {
    HashMap map = new HashMap();
    map.put("hol-name", rs.getString(HOL_NAME));
    map.put("type", rs.getString(TYPE));
    // HOLIDAY is read as text and parsed, so a NULL or non-numeric value throws
    // NumberFormatException. The other numeric columns read through getLong or getInt turn SQL
    // NULL into 0.
    map.put("holiday", new Long(rs.getString(HOLIDAY)));
    map.put("duration", new Long(rs.getLong(DURATION)));
    map.put("half-day", new Integer(rs.getInt(HALF_DAY)));
    map.put("actual-start", new Long(rs.getLong(ACTUAL_START)));
    map.put("actual-end", new Long(rs.getLong(ACTUAL_END)));
    return map;
  }


  /**
   * Get whether given date is holiday for a calendar.
   * 
   * @param calName
   * @param year
   * @param holidayDate
   * @param conn
   * @return boolean, true if holiday, false otherwise
   * @throws SQLException
   */
  public boolean isHoliday(String calName, int year, long holidayDate, Connection conn)
      throws SQLException {
    ResultSet rs = null;
    PreparedStatement pstmt_isHoliday = null;
    try {
      pstmt_isHoliday = conn.prepareStatement(isHoliday);
      pstmt_isHoliday.setString(1, calName);
      pstmt_isHoliday.setInt(2, year);
      pstmt_isHoliday.setLong(3, holidayDate);
      rs = pstmt_isHoliday.executeQuery();
      if (!rs.next()) return false;
    } catch (SQLException e) {
      throw new RuntimeException("SBMCalendarDAO.isHoliday() " + CalendarUtil.getStackTrace(e));
    } finally {
      // The connection is passed by the caller and stays open; only the result set and statement
      // are closed.
      clean(rs, pstmt_isHoliday, null);
    }
    return true;
  }

  /**
   * Delete a holiday from the given calendar.
   * 
   * @param calName
   * @param year
   * @param holidayDate
   * @return the number of deleted holidays
   * @throws SQLException
   */
  public int deleteHoliday(String calName, int year, long holidayDate) throws SQLException {
    ArrayList holidays = new ArrayList();
    holidays.add(new Long(holidayDate));
    return deleteHolidays(calName, year, holidays);
  }

  /**
   * to delete a list of holidays
   * 
   * @param calName
   * @param year
   * @param holidays
   * @return the number of deleted holidays
   * @throws SQLException
   */
  public int deleteHolidays(String calName, int year, ArrayList holidays) throws SQLException {
    Connection conn = null;
    ResultSet rs = null;
    PreparedStatement pstmt_deleteHolidays = null;
    int count = 0;
    int batchsize = 0;
    try {
      conn = getConnection();
      pstmt_deleteHolidays = conn.prepareStatement(deleteHolidays);
      // Each entry must be a Long holding the holiday date, or the cast throws ClassCastException.
      // Only dates found by isHoliday are batched, so the returned count equals the number of
      // batched deletes. An empty list or no matches returns 0 without executing the batch.
      for (int i = 0; i < holidays.size(); i++) {
        long holidayValueInMs = ((Long) holidays.get(i)).longValue();
        // The existence check runs on the same connection as the pending batch.
        if (isHoliday(calName, year, holidayValueInMs, conn)) {
          pstmt_deleteHolidays.setString(1, calName);
          pstmt_deleteHolidays.setInt(2, year);
          pstmt_deleteHolidays.setLong(3, holidayValueInMs);
          pstmt_deleteHolidays.addBatch();
          batchsize++;
        }
      }
      if (batchsize > 0) {
        int[] updCnt = pstmt_deleteHolidays.executeBatch();
        count = updCnt.length;
      }
    } catch (SQLException e) {
      throw new RuntimeException("SBMCalendarDAO.deleteHolidays() " + CalendarUtil.getStackTrace(e));
    } finally {
      clean(rs, pstmt_deleteHolidays, conn);
    }
    return count;
  }

  /**
   * Deletes all the holidays from a calendar.
   * 
   * @param calName
   */
  public void deleteHolidays(String calName) {
    Connection conn = null;
    PreparedStatement pstmt = null;
    try {
      conn = getConnection();
      pstmt = conn.prepareStatement(deleteHolidaysByName);
      pstmt.setString(1, calName);
      pstmt.executeUpdate();
    } catch (SQLException e) {
      throw new RuntimeException("SBMCalendarDAO.deleteHolidays() " + CalendarUtil.getStackTrace(e));
    } finally {
      clean(null, pstmt, conn);
    }
  }

  /**
   * Store the given single holiday into the given calendar.
   * 
   * @param calName
   * @param year
   * @param holiday
   * @param force
   * @return the number of successful store operations for this method.
   */
  public int createHoliday(String calName, int year, HashMap holiday, boolean force) {
    ArrayList holidays = new ArrayList();
    holidays.add(holiday);
    return createHolidays(calName, year, holidays, force);
  }

  /**
   * Store the given holiday info into the database for the given calendar.
   * 
   * @param calName
   * @param year
   * @param holidays
   *          ArrayList
   * @param force if "true" and holidays exist for the given calendar and year, they are deleted
   *        before the new entries are created. In every case the given holidays that are not
   *        already stored are inserted.
   * @return int number of holidays inserted
   */
  public int createHolidays(String calName, int year, ArrayList holidays, boolean force) {
    // Both branches insert. With force set, the year's existing rows are deleted first, so the
    // result replaces that year; without it the new dates are merged and stored dates are kept.
    if (isExists(calName, year)) {
      if (force) {
        delete(calName, year);
      }
      return insertHolidays(calName, year, holidays);
    } else {
      return insertHolidays(calName, year, holidays);
    }
  }

  /**
   * Store the given holiday info into the database for the given calendar.
   * 
   * @param calName
   * @param year
   * @param holidays
   *          List
   * @return int number of holidays inserted
   */
  private int insertHolidays(String calName, int year, ArrayList holidays) {
    int count = 0;
    Connection conn = null;
    PreparedStatement pstmt_insertHolidays = null;
    if (CalendarUtil.debug)
      CalendarUtil.printMessage("SBMCalendarDAO:insertHolidays() Inserting the holidays for "
          + "calendar: " + calName + " and year: "+ year);
    try {
      long holidayValue = 0L;
      conn = getConnection();
      pstmt_insertHolidays = conn.prepareStatement(insertHoliday);
      for (int ii = 0; ii < holidays.size(); ii++) {
        // Input maps use the keys "name" and "date", not the "hol-name" and "holiday" keys
        // produced by extractHolidayInfo, so a map read back cannot be passed in unchanged.
        HashMap holiday = (HashMap) holidays.get(ii);
        String holName = (String)holiday.get("name");
        if(holName == null)  
        	throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday name can not be null");
        String holType = (String)holiday.get("type");
        if(holType == null)  
        	throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday type can not be null");
        Long holDate = (Long)holiday.get("date");
        if(holDate == null)  
      	  throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday date can not be null");
        Long duration = (Long)holiday.get("duration");
        if(duration == null)  
      	  throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday duration can not be null");
        Integer halfDay = (Integer)holiday.get("half-day");
        if(halfDay == null)  
      	  throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday half day type can not be null");
        Long actualStart = (Long)holiday.get("actual-start");
        if(actualStart == null)  
      	  throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday actual start time can not be null");
        Long actualEnd = (Long)holiday.get("actual-end");
        if(actualEnd == null)  
      	  throw new RuntimeException("SBMCalendarDAO:insertHolidays(): holiday actual end time can not be null");
        // Every field is checked before the duplicate test, so a map with a missing field throws
        // even when its date is already stored. A date already present for this calendar and year
        // is skipped, not updated.
        if (isHoliday(calName, year, holDate, conn)) 
        	continue;
      	  // Placeholder indexes follow the column order of SBM_HOLIDAYS_COLS (name, year, date,
      	  // holiday name, type, duration, half day, actual start, actual end); reordering that
      	  // array requires reordering these setters.
      	  pstmt_insertHolidays.setString(1, calName);
      	  pstmt_insertHolidays.setInt(2, year);
      	  pstmt_insertHolidays.setLong(3, holDate);
      	  pstmt_insertHolidays.setString(4, holName);
      	  pstmt_insertHolidays.setString(5, holType);
      	  pstmt_insertHolidays.setLong(6, duration);
      	  pstmt_insertHolidays.setInt(7, halfDay);
          pstmt_insertHolidays.setLong(8, actualStart);
      	  pstmt_insertHolidays.setLong(9, actualEnd);
          pstmt_insertHolidays.addBatch();
      }
      // The count is the number of batched statements, which excludes skipped duplicates.
      int[] updCnt = pstmt_insertHolidays.executeBatch();
      count = updCnt.length;
    } catch (SQLException e) {
      throw new RuntimeException(e.getMessage());
    } finally {
      clean(null, pstmt_insertHolidays, conn);
    }
    return count;
  }

  /**
   * The caller owns the connection and any transaction; only the statement is closed here.
   * Parameter 1 is the target name and parameter 2 the source, matching the placeholder order in
   * copyHolidays.
   */
  public void copy(Connection conn, String sourceCalName, String targetCalName) {
	    PreparedStatement pstmt = null;
	    try {
	      pstmt = conn.prepareStatement(copyHolidays);
	      pstmt.setString(1,targetCalName);
	      pstmt.setString(2,sourceCalName);
	      pstmt.executeUpdate();
	    }
	    catch(Throwable th) {
	      throw new RuntimeException("SBMHolidayDAO.copy(): Exception while copying holidays from calendar <"+
	      sourceCalName + "> to <" + targetCalName + ">.", th);
	    }
	    finally {
	      if (pstmt != null) {
	        try {pstmt.close();} catch (Throwable th){}
	      }
	    }
	  }
  
  
  public void initSQLStatements() {
    StringBuffer sb = new StringBuffer(100);
    sb = new StringBuffer(100);
    sb.append("SELECT count(*) FROM ");
    appendTableName(sb, SBM_HOLIDAY);
    sb.append(" WHERE ");
    sb.append(CAL_NAME).append(" = ? AND ");
    sb.append(CAL_YEAR).append(" = ? ");
    existsByYear = createSQLString(sb);

    sb = new StringBuffer(100);
    sb.append("DELETE FROM ");
    sb.append(SBM_HOLIDAY);
    sb.append(" WHERE ");
    sb.append(CAL_NAME).append(" = ? AND ");
    sb.append(CAL_YEAR).append(" = ? ");
    deleteByYear = createSQLString(sb);

    // Get the holiday list for the calendar
    sb = new StringBuffer(50);
    sb.append("SELECT ");
    sb.append(HOL_NAME).append(",");
    sb.append(TYPE).append(",");
    sb.append(HOLIDAY).append(",");
    sb.append(DURATION).append(",");
    sb.append(HALF_DAY).append(",");
    sb.append(ACTUAL_START).append(",");
    sb.append(ACTUAL_END);
    sb.append(" FROM ");
    appendTableName(sb, SBM_HOLIDAY);
    sb.append(" WHERE ").append(CAL_NAME).append(" = ?");
    sb.append(" ORDER BY ").append(HOLIDAY);
    selectHolidays = createSQLString(sb);

    sb = new StringBuffer(50);
    sb.append("SELECT ");
    sb.append(HOL_NAME).append(",");
    sb.append(TYPE).append(",");
    sb.append(HOLIDAY).append(",");
    sb.append(DURATION).append(",");
    sb.append(HALF_DAY).append(",");
    sb.append(ACTUAL_START).append(",");
    sb.append(ACTUAL_END);
    sb.append(" FROM ");
    appendTableName(sb, SBM_HOLIDAY);
    sb.append(" WHERE ").append(CAL_NAME).append(" = ? and ");
    sb.append(HOLIDAY).append(" >= ? and ");
    sb.append(HOLIDAY).append(" <= ?");
    sb.append(" ORDER BY ").append(HOLIDAY);
    getMonthHolidays = createSQLString(sb);

    sb = new StringBuffer(70);
    sb.append("SELECT ");
    sb.append(HOL_NAME);
    sb.append(" FROM ");
    appendTableName(sb, SBM_HOLIDAY);
    sb.append(" WHERE ").append(CAL_NAME).append(" = ? ");
    sb.append(" and ").append(CAL_YEAR).append(" = ? ");
    sb.append(" and ");
    sb.append(HOLIDAY).append(" = ? ");
    isHoliday = sb.toString();

    sb = new StringBuffer(100);
    sb.append("insert into ").append(SBM_HOLIDAY);
    sb.append(" (");
    // Column list and placeholders come from the same array, so their counts always match.
    for (int ix = 0; ix < SBM_HOLIDAYS_COLS.length; ix++) {
      sb.append(SBM_HOLIDAYS_COLS[ix]);
      if (ix != SBM_HOLIDAYS_COLS.length - 1) sb.append(", ");
    }
    sb.append(") values (");
    for (int ix = 0; ix < SBM_HOLIDAYS_COLS.length; ix++) {
      sb.append("?");
      if (ix != SBM_HOLIDAYS_COLS.length - 1) sb.append(", ");
    }
    sb.append(")");
    insertHoliday = createSQLString(sb);

    sb = new StringBuffer(70);
    sb.append("delete from ");
    sb.append(SBM_HOLIDAY);
    sb.append(" WHERE ").append(CAL_NAME).append(" = ? ");
    sb.append(" and ").append(CAL_YEAR).append(" = ? ");
    sb.append(" and ");
    sb.append(HOLIDAY).append(" = ? ");
    deleteHolidays = sb.toString();

    sb = new StringBuffer(70);
    sb.append("delete from ");
    sb.append(SBM_HOLIDAY);
    sb.append(" WHERE ").append(CAL_NAME).append(" = ? ");
    deleteHolidaysByName = sb.toString();
    
    // Copy all holidays of one calendar under a new calendar name
    sb = new StringBuffer(300);
    sb.append("INSERT INTO ");
    sb.append(SBM_HOLIDAY);
    sb.append("(");
    for( String col: SBM_HOLIDAYS_COLS ) {
      sb.append(col);
      // The separator test relies on ACTUAL_END being the last entry of SBM_HOLIDAYS_COLS; a
      // column added after it would leave the list without a separator before the new column and
      // with a trailing comma.
      if( !col.equals(ACTUAL_END) ) {
        sb.append(" ,");
      }
    }
    // DB2 needs a declared type for a parameter marker in a SELECT list, so the target name is
    // cast there; other databases take a bare placeholder.
    if(isDB2() )
      sb.append(") SELECT CAST(? AS VARCHAR(64)), ");
    else
      sb.append(") SELECT ?, " );
    // Index 0 (CAL_NAME) is skipped because the first selected value is the target name bound to
    // the first placeholder. Each copied row keeps its year, date and other values.
    for (int ix =1; ix < SBM_HOLIDAYS_COLS.length; ix++) {
        sb.append(SBM_HOLIDAYS_COLS[ix]);
        if (ix != SBM_HOLIDAYS_COLS.length - 1) sb.append(", ");
    }
    sb.append(" FROM ").append(SBM_HOLIDAY);
    sb.append(" WHERE ").append(CAL_NAME);
    sb.append(" = ?");
    copyHolidays = sb.toString();
    
    printSQLStatements();
  }

  private void printSQLStatements() {
    if (CalendarUtil.debug) {
        CalendarUtil.printMessage(" Printing SQL statements for SBM Holiday: ");
        CalendarUtil.printMessage(existsByYear);
        CalendarUtil.printMessage(deleteByYear);
        CalendarUtil.printMessage(selectHolidays);
        CalendarUtil.printMessage(isHoliday);
        CalendarUtil.printMessage(getMonthHolidays);
        CalendarUtil.printMessage(insertHoliday);
        CalendarUtil.printMessage(deleteHolidays);
        CalendarUtil.printMessage(deleteHolidaysByName);
        CalendarUtil.printMessage(copyHolidays);
    }
  }

}
