package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * Base for the BizLogic DAOs. Every overload here that takes no JNDI name uses
 * BLControl.util.DS_JNDI_NAME, so all of them share one data source.
 */
public abstract class BLDAOService extends SBMDAOService {
	/**
	 * provide Connection with default isolation setting.
	 */
	protected static final Connection getConnection() throws SQLException {
		return getConnection(BLControl.util.DS_JNDI_NAME);
	}
	
	/**
	 * provide Connection with default isolation setting.
	 * @param user - DB user name
	 * @param passwd - DB Password
	 */
	protected static final Connection getConnection(String user, String passwd) throws SQLException {
		return getConnection(BLControl.util.DS_JNDI_NAME, user, passwd);
	}
	
	/**
	 * provide Read only Connection.
	 */
	protected static final Connection getReadOnlyConnection() throws SQLException {
		Connection con = getConnection();
		setReadOnlyTransaction(con); 
		return con;
	}
	
	/**
	 * provide Connection with Read-only flag.
	 */
	protected static final Connection getConnection(boolean readOnly) throws SQLException {
		if (readOnly) {
			return getReadOnlyConnection();
		}
		else {
			return getConnection();
		}
	}
	
	protected static DataSource getDataSource() throws NamingException {
		return ServiceLocator.self().getDataSource(BLControl.util.DS_JNDI_NAME);
	}
	
	/**
	 * checks for the existence of the table in the DB.
	 * @param tableName - name of the table.
	 */
	public static boolean checkTableExists(String tableName) {
		return checkTableExists(BLControl.util.DS_JNDI_NAME, tableName);
	}

	/**
	 * exception handler for SQLException
	 * @throws BizLogicException.
	 */
	protected static final void handle(SQLException exception) {
		// All three handle overloads always throw. Code after a handle(...) call never runs, but
		// the compiler still needs a return there.
		throw new BizLogicException("BizLogic_ERR_1621", "BLDAOService.handle(SQLEx)", exception);
	}
	
	/**
	 * exception handler for any Throwable.
	 * @throws BizLogicException.
	 */
	protected static final void handle(java.lang.Throwable th) {
		throw new BizLogicException("BizLogic_ERR_1703", "BLDAOService.handle(Th)", th);
	}
	

	/**
	 * exception handler for any Throwable.
	 * @param context - context in which the error occurred.
	 * @throws BizLogicException.
	 */
	protected static final void handle(java.lang.Throwable th, String context) {
		throw new BizLogicException("BizLogic_ERR_1703", context, th);
	}
	
    /**
     * A null message counts as fatal. Otherwise only the three socket phrases below count, matched
     * case-insensitively.
     */
    private static final boolean isFatal(SQLException exception) {
        String message = exception.getMessage();
        if (message == null) {
            return true;
        }
        message = message.toLowerCase();
        return (message.indexOf("connection reset by peer") != -1 || message.indexOf("connection refused") != -1
            || message.indexOf("socket write error") != -1);
    }

	/**
	 * deserializes object from the DB.
	 * @param in -the input stream.
	 * @return - an Object.
	 */
	public static final Object convertToObject(java.io.InputStream in) {	
		return convertToObject(in,BLControl.logger);
	}
	
	/**
	 * deserializes object from the DB.
	 * @param in -the input stream.
	 * @param slogger - the sbm logger
	 * @return - an Object.
	 */
	public static Object convertToObject(java.io.InputStream in, SBMLogger slogger) {	
		// Any failure, such as an unknown class or a truncated stream, is logged and gives null.
		// Callers can't tell that apart from a stored null.
		ObjectInputStream objStream = null;

		try {
			objStream = new ObjectInputStream(in);
			Object obj = objStream.readObject();

			return obj;
		} catch (Throwable th) {
			//keeps returning null, won't stop service 
			slogger.error("convertToObject() Failed:", th);
			return null;
		} finally {
			FileUtil.close(objStream);
		}
	}

	/**
	 * deserializes object from the DB using a BLObjectInputStream.
	 * @param in -the input stream.
	 * @return - an Object.
	 */
	public static final Object converToObjectUsingFCL(java.io.InputStream in) {
		// Same contract as convertToObject, but it reads with BLObjectInputStream. Failures are
		// logged only when DEBUG_CLASSLOADER is on.
		if (BLControl.util.DEBUG_CLASSLOADER) {
			BLControl.logger.debug("BLDAOService:converToObjectUsingFCL()");
		}
		ObjectInputStream objStream = null;

		try {
			objStream = new BLObjectInputStream(in);
			Object obj = objStream.readObject();
			if (obj != null) {
				if (BLControl.util.DEBUG_CLASSLOADER) {
					 BLControl.logger.debug("BLDAOService:converToObjectUsingFCL():Class <" + obj.getClass().getName() + ">:ClassLoader <" + obj.getClass().getClassLoader() + ">");
				}
			}
			return obj;
		} 
		catch (StreamCorruptedException sce) {
			// a corrupted stream yields no object
			return null;
		} catch (Throwable th) {
			if (BLControl.util.DEBUG_CLASSLOADER) {
				BLControl.logger.error( "BLDAOService.convertToObjectDS Exception:", th);
			}
			return null;
		} finally {
			FileUtil.close(objStream);
		}
	}
	
	/**
	 * add Rowlocking hint to the SQL statement.
	 */	
	public static final void addRowlockHint(StringBuffer sb) {
		// A hint is added only when its flag is on and the database matches. In every other case,
		// or for a null buffer, sb is left unchanged.
		if(!BLControl.util.isSqlRowlock())
			return;

		if (sb != null && SBMControl.dbmap.isSQLServer()) {
			sb.append(" ");
			// Spaces on both sides let the hint go straight after a table name, with more SQL
			// following.
			sb.append("WITH (ROWLOCK)");
			sb.append(" ");
		}
	}
	
	/**
	 * add NOLOCK hint to the SQL statement.
	 */	
	public static final void addNolockHint(StringBuffer sb) {
		if(!BLControl.util.isSqlNolock())
			return;
		if (sb != null && SBMControl.dbmap.isSQLServer()) {
			sb.append(" ");
			sb.append("with (NOLOCK)");
			sb.append(" ");
		}
	}
	
    /**
     * add read-uncommitted hint to the SQL statement (Sybase and DB2).
     */
    public static final void addReadUncommittedHint(StringBuffer sb) {
        // Uses the same isSqlNolock flag as addNolockHint. No trailing space is added, so any text
        // appended later must start with its own space.
        if(!BLControl.util.isSqlNolock())
            return;

        if (sb != null && SBMControl.dbmap.isSybase()) {
            sb.append(" ");
            sb.append("AT ISOLATION 0");
        }
    	
        if (sb != null && SBMControl.dbmap.isDB2()) {
            sb.append(" ");
            sb.append("with UR");
        }
    }
	
	/**
	 * add Read Past hint to the SQL statement.
	 */	
	public static final void addReadpastHint(StringBuffer sb) {
		if(!BLControl.util.isSqlReadpast())
			return;
		
	    // Returns after the first match, so at most one READPAST hint is added.
	    if (sb != null && SBMControl.dbmap.isSQLServer()) {
	        sb.append(" ");
	        sb.append("WITH (READPAST)");
	        sb.append(" ");
	        return;
	    }
	    
		if (sb != null && SBMControl.dbmap.isSybase()) {
			sb.append(" ");
			sb.append("READPAST");
			sb.append(" ");
			return;
		}
	}

	/**
	 * set max size of the resultset.
	 */	
	public static void setMaxRows(Statement stmt, int rows) {
		try {
    		// Sybase skips the fetch size. The row cap applies on every database, and a failure
    		// becomes a BizLogicException.
    		if (SBMControl.dbmap.isSybase() == false) {
    			stmt.setFetchSize(rows);
    		}
            stmt.setMaxRows(rows);
        } 
        catch (SQLException sqle) {
            handle(sqle);
        }
	}
	
	/**
	 * check if BPM DB is up and running.
	 * @return boolean
	 */
	public static final boolean isDBReady() {
		return isDBReady(BLControl.util.DS_JNDI_NAME);
	}
}
