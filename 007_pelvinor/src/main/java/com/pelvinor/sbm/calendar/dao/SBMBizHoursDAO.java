package com.pelvinor.sbm.calendar.dao;

import com.pelvinor.sbm.calendar.svo.BusinessHourInfo;
import com.pelvinor.sbm.calendar.svo.BusinessHours;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Handles persistence operations for BusinessHours.
 */
public class SBMBizHoursDAO extends BizCalendarDAOService {

  private String SBM_BUSINESSHOURS = "SBM_BUSINESSHOURS";
  private String WORK_DATE = "WORK_DATE";
  private String IS_DOW = "IS_DOW";
  private String WORK_START_TIME = "WORK_START_TIME";
  private String WORK_END_TIME = "WORK_END_TIME";
  private String WORK_HOURS = "WORK_HOURS";
  private String NON_WORK_HOURS = "NON_WORK_HOURS";
  private final String[] SBM_BUSHOURS_COLS = {
      SBMBizHoursDAO.CAL_NAME,
      WORK_DATE,
      IS_DOW,
      WORK_START_TIME,
      WORK_END_TIME,
      WORK_HOURS,
      NON_WORK_HOURS}; 

  private String existsBusinessHours;
  private String deleteBusinessHours;
  private String selectBusinessHours;
  private String insertBusHoursInfo;
  private String copyBusinessHours;

  private static SBMBizHoursDAO self;

  private SBMBizHoursDAO() {
    super();
    // All SQL strings are built once here and reused by every call.
    initSQLStatements();
  }

  /**
   * Singleton method to allow access across multiple threads.
   * @return a logical singleton instance.
   */
  public static synchronized SBMBizHoursDAO self() {
    // Synchronized, so only one instance is built even when several threads call this first.
    if( self != null) {
      return self;
    }
    self = new SBMBizHoursDAO();
    return self;
  }

  /**
   * Create new business hours for a calendar.
   * @param businessHours hours to be created.
   * @param force delete the existing business hours of the calendar first?
   * @return number of business hour records inserted.
   */
  public int createBusinessHours(BusinessHours businessHours, boolean force) {
    String calName = businessHours.getCalendarName();
		if(isExistsBusinessHours(calName)) {
			// Existing rows are deleted only when force is set, and always before the new rows are
			// inserted.
			if(force) {
				deleteBusinessHours(calName);
      }
			return this.insertBusinessHours(businessHours);
    } else {
      return this.insertBusinessHours(businessHours);
    }
  }

	/**
	 * Insert business hours information.
	 * @param businessHours business hours to insert
	 * @return the count of inserted business hours
	 */
  private int insertBusinessHours(BusinessHours businessHours) {
    
    int count = 0;		
    Connection conn = null;
    PreparedStatement pstmt_insertBusHours = null;
		String calName = businessHours.getCalendarName();
    ArrayList busHours = businessHours.getBusinessHoursInfo();
		if(CalendarUtil.debug) {
				CalendarUtil.printMessage("SBMCalendarDAO:insertHolidays() " +
						"Inserting the business hours for calendar: " + calName);
		}
		try {
			long holidayValue = 0;
			conn = this.getConnection();
			pstmt_insertBusHours = conn.prepareStatement(insertBusHoursInfo);
			for(int ii=0; ii < busHours.size(); ii++) {
				BusinessHourInfo busHourInfo = (BusinessHourInfo)busHours.get(ii);
				// Parameter indexes follow SBM_BUSHOURS_COLS order: name, date, day-of-week flag,
				// start, end, work hours, non-work hours.
				pstmt_insertBusHours.setString(1, calName);
				pstmt_insertBusHours.setLong(2, busHourInfo.getWorkDate());
				pstmt_insertBusHours.setBoolean(3, busHourInfo.isDOW());
				pstmt_insertBusHours.setLong(4, busHourInfo.getWorkStartTime());
				pstmt_insertBusHours.setLong(5, busHourInfo.getWorkEndTime());
				pstmt_insertBusHours.setLong(6, busHourInfo.getWorkHours());
				pstmt_insertBusHours.setLong(7, busHourInfo.getNonWorkHours());
				pstmt_insertBusHours.addBatch();
			}
			// All rows go to the database as one batch on a single statement; the count is the
			// number of batched statements.
			int[] updCnt = pstmt_insertBusHours.executeBatch();
			count = updCnt.length;
		} catch(SQLException e) {
			throw new RuntimeException(e.getMessage());
		} finally {
      clean(null, pstmt_insertBusHours, conn);
		}
		return count;
	}

  /**
   * Read business hours for a calendar.
   * @param calName name of calendar for which hours are to be read.
   * @return business hours.
   */
  public BusinessHours readBusinessHoursInfo(String calName) throws SQLException {
    // Opens its own connection and always releases it, even when the read throws; SQLException is
    // passed on to the caller.
    Connection conn = null;
    BusinessHours businessHours = null;
    try {
      conn = this.getConnection();
      businessHours = this.readBusinessHoursInfo(calName, conn);
    } finally {
      clean(null, null, conn);
    }
    return businessHours;
  }


  /**
	 * Read the business hours for a BusinessCalendar.
	 * 
	 * @param calName name of the calendar
	 * @param conn connection to use
	 * @return the business hours of the calendar, one entry per stored row.
	 */
  public BusinessHours readBusinessHoursInfo(String calName, Connection conn) 
  throws SQLException 
  {
		PreparedStatement pstmtBusinessHrs = null;
    ResultSet rs = null;
		ArrayList busHoursInfo = new ArrayList();
		// The caller owns this connection; it is checked here and never closed by this method.
		if (conn == null) {
				throw new RuntimeException("SBMCalendarDAO.readCalendar() " +
						"Invalid connection specified in readCalendar()");
		}
		try {
			pstmtBusinessHrs = conn.prepareStatement(selectBusinessHours);
			pstmtBusinessHrs.setString(1, calName);
			rs = pstmtBusinessHrs.executeQuery();
			while (rs.next()) {
					// Each row's values reach BusinessHourInfo through this map, keyed by the
					// names below.
					HashMap busHrInfo = new HashMap();
					long workStartTime = rs.getLong(WORK_START_TIME);
					busHrInfo.put("start-time", new Long(workStartTime));
					long workEndTime = rs.getLong(WORK_END_TIME);
					busHrInfo.put("end-time", new Long(workEndTime));
					long workHours = rs.getLong(WORK_HOURS);
					busHrInfo.put("working-hours", new Long(workHours));
					long nonWorkHours = rs.getLong(NON_WORK_HOURS);
					busHrInfo.put("non-working-hours", new Long(nonWorkHours));
					boolean isdow = rs.getBoolean(IS_DOW);
					busHrInfo.put("is-dow", new Boolean(isdow));
          long workDate = rs.getLong(WORK_DATE);

          BusinessHourInfo busHrs = 
              new BusinessHourInfo(calName, workDate, busHrInfo);
					busHoursInfo.add(busHrs);
			}
		} finally {
      // Only the result set and statement are released; passing null keeps the caller's connection
      // open.
      clean(rs, pstmtBusinessHrs, null);
		}
		// A calendar with no stored rows yields a BusinessHours with an empty list.
		return new BusinessHours(calName, busHoursInfo);
	}

  /**
   * Remove business hours for a calendar.
   * @param calName calendar for which business hours are to be deleted.
   */
  public void deleteBusinessHours(String calName)  {
    PreparedStatement pstmt = null;
    Connection conn = null;
    try {
      conn = this.getConnection();
      pstmt = conn.prepareStatement(deleteBusinessHours);
      pstmt.setString(1, calName);
      pstmt.executeUpdate();
    } catch(SQLException sqlErr) {
      throw new RuntimeException("SBMCalendarDAO:delete() " +
          CalendarUtil.getStackTrace(sqlErr));
    } finally {
      clean(null, pstmt, conn);
    }
  }

	/**
	 * Checks if business hours info exists
	 *
	 * @param calId - calendar name
	 * @return (true) Exists, (false) does not exist.
	 */
  private boolean isExistsBusinessHours(String calId) {
    PreparedStatement pstmt = null;
    ResultSet rs = null;
    Connection conn = null;
    try {
      try {
        conn = this.getConnection();
        pstmt = conn.prepareStatement(existsBusinessHours);
        pstmt.setString(1, calId);
        rs = pstmt.executeQuery();
        if(rs != null && rs.next() && rs.getInt(1) > 0) {
          return true;
        } else {
          return false;
        }
      } catch(SQLException sqlErr) {
        // Checked SQL errors become unchecked ones so callers need no throws clause.
        throw new RuntimeException(CalendarUtil.getStackTrace(sqlErr));
      }
    } finally {
      clean(rs, pstmt, conn);
    }
  }


	/**
	 * Copy the business hours records of the source calendar into the
	 * destination calendar.
	 * 
	 * @param conn Current connection.
	 * @param sourceCalName source calendar from which to copy the info. 
	 * @param targetCalName target calendar to be created with new info.
	 */
	public void copy(Connection conn, String sourceCalName, String targetCalName) {
		PreparedStatement pstmt = null;
		try {
			// Parameter 1 is the new calendar name written into every copied row; parameter 2
			// selects the source rows.
			pstmt = conn.prepareStatement(copyBusinessHours);
			pstmt.setString(1, targetCalName);
			pstmt.setString(2, sourceCalName);

			pstmt.executeUpdate();
		} catch (Throwable th) {
			throw new RuntimeException("SBMBizHoursDAO.copy(): Exception "
				+ "while copying business hours from calendar <" + sourceCalName
				+ "> to <" + targetCalName + ">.", th);
		} finally {
			// Only the statement is closed; the connection belongs to the caller. A failure while
			// closing is ignored so it cannot replace the copy exception.
			if (pstmt != null) {
				try {
					pstmt.close();
				} catch (Throwable th) {
				}
			}
		}
	}

  /**
   * Create an SQL statement for each action in the object life-cycle.
   */
  public void initSQLStatements() {

    // Each statement below starts from a fresh buffer so no text carries over from the previous
    // one.
    StringBuffer sb = new StringBuffer(100);
    
    // For use in "isExistsBusinessHours()"
    sb = new StringBuffer(100);
    sb.append("SELECT count(*) FROM ");
    appendTableName(sb, SBM_BUSINESSHOURS);
    sb.append(" WHERE ");
    sb.append(CAL_NAME).append(" = ? ");
    this.existsBusinessHours = createSQLString(sb);

    // For use in "deleteBusinessHours()"
    sb = new StringBuffer(100);
    sb.append("DELETE FROM ");
    sb.append(SBM_BUSINESSHOURS);
    sb.append(" WHERE ");
    sb.append(CAL_NAME).append(" = ?");
    this.deleteBusinessHours = createSQLString(sb);

    // For use in "readBusinessHoursInfo()"
    sb = new StringBuffer(100);
    sb.append("SELECT ");
    sb.append(WORK_START_TIME).append(",");
    sb.append(WORK_END_TIME).append(",");
    sb.append(WORK_HOURS).append(",");
    sb.append(NON_WORK_HOURS).append(",");
    sb.append(WORK_DATE).append(",");
    sb.append(IS_DOW);
    sb.append(" FROM ");
    appendTableName(sb, SBM_BUSINESSHOURS);
    sb.append(" WHERE ").append(CAL_NAME).append(" = ?");
    selectBusinessHours = createSQLString(sb);

    // For use in "insertBusinessHours()"
    sb = new StringBuffer(100);
    sb.append("insert into ").append(SBM_BUSINESSHOURS);
    sb.append(" (");
    for(int ix=0; ix < SBM_BUSHOURS_COLS.length; ix++) {
      sb.append(SBM_BUSHOURS_COLS[ix]);
      if(ix != (SBM_BUSHOURS_COLS.length - 1)) {
        sb.append(", ");
      }
    }
    sb.append(") values (");
    // One placeholder per column, so the seven columns give "?, ?, ?, ?, ?, ?, ?".
    for(int ix=0; ix < SBM_BUSHOURS_COLS.length; ix++) {
      sb.append("?");
      if(ix != (SBM_BUSHOURS_COLS.length - 1)) {
        sb.append(", ");
      }
    }
    sb.append(")");

    this.insertBusHoursInfo = createSQLString(sb);

		//For use copy() method.
		sb = new StringBuffer(300);
		sb.append("INSERT INTO ");
		sb.append(SBM_BUSINESSHOURS);
		sb.append("(");
		for(String col : SBM_BUSHOURS_COLS) {
			sb.append(col);
			// The separator is skipped only after NON_WORK_HOURS, so that column must stay last in
			// SBM_BUSHOURS_COLS or the column list gets a trailing or missing comma.
			if(!col.equals(NON_WORK_HOURS)) {
				sb.append(" ,");
			}
    }
		// DB2 needs a declared type for a parameter marker in a select list, so the target name is
		// cast there.
		if(isDB2()) {
			sb.append(") SELECT CAST(? AS VARCHAR(64)), ");
		}else{
			sb.append(") SELECT ?, ");
		}
		// Starts at 1 because column 0, CAL_NAME, is supplied by the target-name parameter; the
		// other six columns are copied from each source row.
		for(int ix=1; ix < SBM_BUSHOURS_COLS.length; ix++) {
      sb.append(SBM_BUSHOURS_COLS[ix]);
      if(ix != (SBM_BUSHOURS_COLS.length - 1)) {
        sb.append(", ");
      }
    }
    sb.append(" FROM ").append(SBM_BUSINESSHOURS);
    sb.append(" WHERE ").append(CAL_NAME);
    sb.append(" = ?");
		this.copyBusinessHours = sb.toString();

    // Output appears only when CalendarUtil.debug is set.
    printSQLStatements();
  }

	/**Print the SQL statements. */
	private void printSQLStatements() {
		if(CalendarUtil.debug) {
			CalendarUtil.printMessage(" Printing SQL statements for Business Hours: ");
			CalendarUtil.printMessage(this.insertBusHoursInfo);
			CalendarUtil.printMessage(this.deleteBusinessHours);
			CalendarUtil.printMessage(this.selectBusinessHours);
			CalendarUtil.printMessage(this.existsBusinessHours);
			CalendarUtil.printMessage(this.copyBusinessHours);
		}
	}

}
