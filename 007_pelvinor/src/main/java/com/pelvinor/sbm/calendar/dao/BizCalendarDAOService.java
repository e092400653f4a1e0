/*
 * Keeps one process-wide database backend for calendar data in static fields. initDB installs
 * either a DataSource supplied in the properties or a small ConnectionPool after a test
 * connection. getConnection hands out connections from the DataSource first and the pool
 * otherwise, and closeConnection or clean release them through the same backend. initDB or
 * setDataSource must come before getConnection; close() drops both backends so initialization can
 * run again.
 */
package com.pelvinor.sbm.calendar.dao;

import com.pelvinor.sbm.calendar.util.CalendarUtil;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.SBMDatabase;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.sql.DataSource;

public class BizCalendarDAOService {
	private static DataSource ds = null;
	/**
	 * Used as the minimum, maximum and idle limit alike, so the pool is fixed at this many
	 * connections.
	 */
	static int NO_OF_CONNECTIONS = 2;
	private static ConnectionPool cpool = null;
	static final String TEST_TABLE = "SBM_TEST";

    static String SBM_CALENDAR = "SBM_CALENDAR";
    static String SBM_HOLIDAY = "SBM_HOLIDAY";
    
	// DB column Names
	static String CAL_NAME = "CAL_NAME";
	static String CAL_YEAR = "CAL_YEAR";

        /**
         * Kept from initDB so isDB2 can re-read DB_DEFAULT later.
         */
        private static Properties calendarProps = null;
        
        private static String dbProvider = null;
        
	/**
	 * Synchronized so concurrent first calls set up only one backend; once ds or cpool is set,
	 * later calls return without reading calProps until close() clears both.
	 */
	public static synchronized void initDB(Properties calProps) throws SQLException {
            if (CalendarUtil.debug) {
                CalendarUtil.printMessage("BizCalendarDAOService.initDB(): entered ");
            }
            
            if (ds == null && cpool == null) {
                // A null argument means the properties are loaded through CalendarUtil; if that
                // also yields null, initialization fails.
                if (calProps == null) {
                    calProps = CalendarUtil.getDBProperties(null);
                }
                
                if (calProps == null) {
                    throw new RuntimeException("BizCalendarDAOService.initDB(): Could not initialize the Database properties");
                }
                
                calendarProps = calProps;
                dbProvider = calendarProps.getProperty("DB_DEFAULT");
                
                if (dbProvider == null || dbProvider.trim().length() == 0) {
                    dbProvider = SBMDatabase.self().getProvider();
                }

                // The DataSource is read with get rather than getProperty because the entry is an
                // object, not a String; when it is present, no pool is created and no test
                // connection is made.
                if (calProps.containsKey("DB_DATASOURCE")) {
                    setDataSource((javax.sql.DataSource) calProps.get("DB_DATASOURCE"));
                } else {
                    createConnectionPool(calProps);
                }
            }
	}

	private static void createConnectionPool(Properties calProps) {
            if (CalendarUtil.debug) {
                CalendarUtil.printMessage("BizCalendarDAOService.createConnectionPool(): Validating the db properties...");
            }
            
            validateConnectionProperties(calProps);
            
            String dbType = calProps.getProperty("DB_DEFAULT");
            cpool = new ConnectionPool(dbType, calProps, TEST_TABLE, null);
            
            int maxCon = NO_OF_CONNECTIONS, minCon = NO_OF_CONNECTIONS, idleCon = NO_OF_CONNECTIONS;
            
            cpool.setLimits(minCon, maxCon, idleCon);
            cpool.setTestOnReserve(true);
            
            if (CalendarUtil.debug) {
                CalendarUtil.printMessage("BizCalendarDAOService.createConnectionPool(): database properties are valid.");
            }
	}

	/**
	 * Requires non-blank url and driver entries, loads and registers the driver by reflection,
	 * then opens and closes one test connection with the whole property set, so any credentials in
	 * calProps reach the driver. Any failure becomes a RuntimeException carrying the URL and stack
	 * trace.
	 */
	private static void validateConnectionProperties(Properties calProps) {
            Driver driver = null;
            Connection conn = null;
            String dbdriver = null;
            
            String dburl = (String) calProps.get("url");
            
            if (dburl == null || dburl.trim().equals("")) {
                throw new RuntimeException("Invalid DB URL specified " + dburl);
            }

            dbdriver = (String) calProps.get("driver");
            
            if (dbdriver == null || dbdriver.trim().equals("")) {
                throw new RuntimeException("Invalid DB Driver specified " + dbdriver);
            }
            
            try {
                driver = (Driver) (Class.forName(dbdriver)
                        .newInstance());

                DriverManager.registerDriver(driver);
                
                 try {
                     conn = DriverManager.getConnection(dburl, calProps);
                 } finally {
                     try {
                         if (conn != null) {
                             conn.close();
                         }
                    } catch (Exception ex) {
                         // ignore exception from closing the test connection
                    }
                 }
            } catch (Exception e) {
                throw new RuntimeException("BizCalendarDAOService.validateConnectionProperties(): Database initialization failed with the db url: " +
                                            dburl + "\n Stack Trace: " + CalendarUtil.getStackTrace(e));
            }
	}

	/**
	 * A null argument is rejected; because getConnection checks ds first, a DataSource set here is
	 * used in preference to an existing pool.
	 */
	public static void setDataSource(DataSource ds) {
            if (ds == null) {
                throw new RuntimeException("BizCalendarDAOService.setDataSource(): " + "DataSource parameter 'ds' passed to this method can not be null.");
            }
            
            BizCalendarDAOService.ds = ds;
	}

    public static Connection getConnection() throws SQLException {
        if (ds != null) {
            return ds.getConnection();
        } else if (cpool != null) {
            return cpool.getConnection();
        }
        
        throw new RuntimeException("BizCalendarDAOService.getConnection(): Neither DataSource nor Connection pool is initialized!");
    }
	
    public static void appendTableName(StringBuffer sb, String name) {
        if(null == sb || name==null)
        	return;
        
		sb.append(name);
    }
	
	static String createSQLString(StringBuffer sb) {
		if (sb == null)
			return null;
		
		return sb.toString();
	}

	/**
	 * Reads the file one byte at a time into memory until read returns -1, so the whole file must
	 * fit in memory; a missing or unreadable file surfaces as a RuntimeException with the stack
	 * trace text.
	 */
	public static final byte[] convertToBytes(String fileName) {
		int c;
		ByteArrayOutputStream byteStream = null;
		FileInputStream fileStream = null;
		
		try {
			byteStream = new ByteArrayOutputStream();
			fileStream = new FileInputStream(fileName);
			
			while((c = fileStream.read()) != -1)
				byteStream.write(c);
			
			return byteStream.toByteArray();
		} catch (Exception ex) {
			throw new RuntimeException(CalendarUtil.getStackTrace(ex));
		} finally {
			try {
				if (fileStream != null) {
					fileStream.close();
				}
			} catch (Exception ex) {
				// ignore exception
			}
		}
	}

	/**
	 * Chooses how to release by the current backend: a plain close under a DataSource, otherwise
	 * the pool's close. Errors are swallowed and a null connection is ignored.
	 */
	public static void closeConnection(Connection con) {
            if (con == null)
                return;
            
            if (ds != null) {
                try{
                    con.close();
                } catch (Exception e) {
                }
            } else {
                if (cpool != null) {
                    try{
                            cpool.close(con);
                    } catch (Exception e) {
                    }
                }
            }
	}

	/**
	 * Each resource is closed in its own try, in result set, statement, connection order, so a
	 * failure closing one does not skip the others.
	 */
	public static void clean(ResultSet rs, Statement pstmt, Connection conn) {
		try {
			if (rs != null)
					rs.close();
		} catch (Exception ignoreEx) {
		}

		try {
			if (pstmt != null)
					pstmt.close();
		} catch (Exception ignoreEx) {
		}

		closeConnection(conn);
	}

	/**
	 * Nulling both fields reopens the guard in initDB, so a later initDB call sets up the backend
	 * again.
	 */
	public static final void close() {
            if (cpool != null) {
                cpool.close();
                cpool = null;
            }
            ds = null;
	}

    /**
     * Fills in dbProvider with the same fallback order as initDB if it is still blank, then
     * compares it with "ibmdb2" ignoring case.
     */
    public static boolean isDB2() {
        if (dbProvider == null || dbProvider.trim().length() == 0) {
            if (calendarProps != null) {
                dbProvider = calendarProps.getProperty("DB_DEFAULT");
            }
            
            if (dbProvider == null || dbProvider.trim().length() == 0) {
                dbProvider = SBMDatabase.self().getProvider();
            }
        }
        
        if (dbProvider.equalsIgnoreCase("ibmdb2")) {
            return true;
        }
        
        return false;
    }
}
