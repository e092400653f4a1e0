/*
 * Static JDBC helpers for DAO subclasses. They obtain connections from a named DataSource via
 * ServiceLocator and, when ServiceLocator asks for it, run a per-database init batch on each new
 * connection. clean() and closeConnection() release result sets, statements and connections, reset
 * the isolation level first and discard close errors. Around that sit helpers that serialize
 * objects to and from byte arrays, probe whether a table exists or the database answers a test
 * query, and classify SQLExceptions by vendor error code. Others build parameterized UPDATE text
 * and run SQL script files statement by statement. Connections returned by the getConnection
 * overloads belong to the caller until passed to clean() or closeConnection().
 */
package com.pelvinor.sbm.adapters.framework.async.util;

import com.pelvinor.sbm.adapters.framework.async.AdapterExceptionHandler;
import com.pelvinor.sbm.adapters.framework.async.AdapterUtil;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMExceptionIntf;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Reader;
import java.io.StreamCorruptedException;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.ejb.EJBException;
import javax.ejb.TransactionRolledbackLocalException;
import javax.naming.NamingException;
import javax.sql.DataSource;

/**
 * SBMDAOService. A utility class in the area of database access.
 *
 * 
 */
public abstract class SBMDAOService {
    /**
     * closeConnection() resets any connection whose level a caller changed back to read-committed
     * before it is closed.
     */
    protected static final int DEFAULT_ISOLATION_LEVEL = 
        Connection.TRANSACTION_READ_COMMITTED;
    
    /**
     * init() sends both SET options as one batch when ServiceLocator reports the database name as
     * sybase, so they apply to that connection's session.
     */
    public static final String SYBASE_INIT_STMTS = 
        "SET QUOTED_IDENTIFIER ON " + 
        "SET TEXTSIZE 2147483647";
    
    /**
     * Protected so that only subclasses construct instances; every helper in the class is static.
     */
    protected SBMDAOService() {
    }
    
    protected static final DataSource getDataSource(String dataSourceName) 
        throws NamingException {
        return ServiceLocator.self().getDataSource(dataSourceName);
    }
    
    protected static final Connection getConnection(String dataSourceName) 
        throws SQLException {
        try {
            // A failed name lookup (NamingException) is rethrown unchecked with the data source
            // name, while SQLExceptions from opening or initializing the connection propagate as
            // declared.
            return getConnection(getDataSource(dataSourceName));
        } catch (NamingException ne) {
            throw new RuntimeException(
                "Error getting Connection from datasource <" + dataSourceName + 
                ">", ne);
        }
    }
    
    /**
     * When ServiceLocator says connections need initializing, init() runs on the new connection;
     * if it fails, the connection is closed via clean() before the SQLException is rethrown, so
     * the caller never receives a half-initialized connection.
     */
    public static final Connection getConnection(DataSource ds) 
        throws SQLException {
        Connection con = ds.getConnection();
        
        if (ServiceLocator.self().isInitDBConnection()) {
            try {
                init(con);
            } catch (SQLException e) {
                clean(null, null, con);
                throw e;
            }
        }
        
        return con;
    }
    
    /**
     * Same flow as the DataSource overload but authenticates with explicit credentials; an init
     * failure closes the connection, and a failed lookup becomes a RuntimeException naming both
     * the data source and the user.
     */
    protected static final Connection getConnection(String dataSourceName, 
                                                    String username, 
                                                    String password) 
        throws SQLException {
        
        try {
            Connection con = getDataSource(dataSourceName).getConnection(username,
                                                                         password);
            
            if (ServiceLocator.self().isInitDBConnection()) {
                try {
                    init(con);
                } catch (SQLException e) {
                    clean(null, null, con);
                    throw e;
                }
            }
            
            return con;
        } catch (NamingException ne) {
            throw new RuntimeException("Error getting Connection from datasource <" + 
                                       dataSourceName + "> for user <" + username + 
                                       ">", ne);
        }
    }
    
    /**
     * The level is reset only when it differs from DEFAULT_ISOLATION_LEVEL; the finally block
     * closes the connection even if reading or setting the level throws, and that SQLException
     * still propagates after the close.
     */
    protected static void closeConnection(Connection con) 
        throws SQLException {
        try {
            if (con.getTransactionIsolation() != DEFAULT_ISOLATION_LEVEL) {
                con.setTransactionIsolation(DEFAULT_ISOLATION_LEVEL);
            }
        } finally {
            con.close();
        }
    }
    
    /**
     * Closes in dependency order: result set, statement, connection. Each step has its own try, so
     * a failure closing one still lets the rest close; null arguments are skipped and every close
     * error is discarded.
     */
    public static final void clean(ResultSet rs, 
                                   Statement stmt, 
                                   Connection con) {
        try {
            if (rs != null) {
                rs.close();
            }
        } catch (SQLException e) {
        }
        try {
            if (stmt != null) {
                stmt.close();
            }
        } catch (SQLException e) {
        }
        try {
            if (con != null) {
                closeConnection(con);
            }
        } catch (SQLException e) {
        }
    }
    
    /**
     * The stream is closed first, ignoring IOException, and then the three-argument clean() closes
     * the JDBC objects.
     */
    public static final void clean(InputStream is, 
                                   ResultSet rs,
                                   PreparedStatement stmt, 
                                   Connection con) {
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
        }
        
        clean(rs, stmt, con);
    }
    
    /**
     * ByteArrayInputStream rejects a null array with NullPointerException, which is thrown here
     * before the stream overload's try block.
     */
    public static Object convertToObject(byte[] byteArray) {
        return convertToObject(new ByteArrayInputStream(byteArray));
    }
    
    /**
     * Deserializes one object. A stream without a valid serialization header
     * (StreamCorruptedException) returns null silently; any other failure, such as a missing
     * class, is reported through printError and also returns null. A null result therefore means
     * either a serialized null or a failed read.
     */
    public static Object convertToObject(InputStream ins) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(ins);
            return ois.readObject();
        } catch (StreamCorruptedException sce) {
            return null;
        } catch (Exception e) {
            printError("convertToObject() Exception:", e);
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Same handling as convertToObject(InputStream), except that failures other than a bad header
     * are logged through the supplied logger instead of printError.
     */
    public static Object convertToObject(InputStream ins, SBMLogger logger) {
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(ins);
            return ois.readObject();
        } catch (StreamCorruptedException sce) {
            return null;
        } catch (Exception e) {
            logger.error("convertToObject() Exception:", e);
            return null;
        } finally {
            try {
                if (ois != null) {
                    ois.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Uses Java serialization into a fresh in-memory buffer; any failure, for example a
     * non-serializable field, is wrapped by AdapterExceptionHandler as MAdapter_063 with obj as
     * its argument and thrown. The bytes are taken before objOut is closed in finally.
     */
    public static final byte[] convertToBytes(Object obj) {
        ObjectOutputStream objOut = null;
        
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            objOut = new ObjectOutputStream(bos);
            objOut.writeObject(obj);
            
            return bos.toByteArray();
        } catch (Exception ex) {
            throw AdapterExceptionHandler.self().createException("MAdapter_063", 
                                                                 "SBMDAOService.convertToBytes(obj)",
                                                                 new Object[] { obj }, ex);
        } finally {
            try {
                if (objOut != null) {
                    objOut.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Any failure, including a failed data source lookup, yields false instead of an exception.
     */
    public static boolean checkTableExists(String dataSourceName, String table) {
        boolean exists = false;
        try {
            exists = checkTableExists(getDataSource(dataSourceName), table);
        } catch (Exception ex) {
        }
        
        return exists;
    }
    /**
     * A connection counts as usable only if a count query on SBM_TEST succeeds; null or any
     * SQLException gives false, so a database without an SBM_TEST table also reports every
     * connection invalid.
     */
    public static boolean isValidConnection(Connection con) {
         try {
            if(con == null) {
                return false;
            }
            
            if(con == null) {
                return false;
            }
            
            // The test statement is closed in finally even when the query throws, and the
            // SQLException then reaches the outer catch.
            Statement testStmt = con.createStatement();
            try {
                testStmt.executeQuery("select count(*) from SBM_TEST");
            } finally {
                testStmt.close();
            }
            return true;
        } catch (SQLException sqle) {
            return false;
        }
    }
    
    /**
     * Existence is inferred only from whether select count(*) on the table executes: success gives
     * true, and any SQLException (missing table, no permission, failed connection) gives false.
     * The table name is concatenated into the query text as given.
     */
    public static boolean checkTableExists(DataSource ds, String table) {
        boolean exists = false;
        Connection con = null;
        Statement stmt = null;
        ResultSet rs = null;
        StringBuffer buff = new StringBuffer("select count(*) from ");
        buff.append(table);
        
        try {
            con = getConnection(ds);
            stmt = con.createStatement();
            rs = stmt.executeQuery(buff.toString());
            // Set only after executeQuery returns; the count itself is never read.
            exists = true;
        } catch (SQLException sqle) {
        } finally {
            clean(rs, stmt, con);
        }
        
        return exists;
    }
    
    /**
     * A SQLException while opening gives false, while a failed name lookup surfaces as
     * RuntimeException from getConnection(String). The finally clean() closes the connection on
     * every path and resets its isolation level.
     */
    public static final boolean isDBReady(String dataSourceName) {
        Connection con = null;
        
        try {
            con = getConnection(dataSourceName);
            
            if (SBMDAOService.isValidConnection(con)) {
               return true; 
            } else {
                return false; 
            }            
        } catch (SQLException sqle) {
           return false;
        } finally {
            clean(null, null, con);
        }
        
    }
    
    /**
     * For databases other than sybase (compared ignoring case) this does nothing. The statement is
     * closed in finally, and the connection stays open for the caller.
     */
    public static final void init(Connection con) 
        throws SQLException {
        Statement stmt = null;
        try {
            if (ServiceLocator.self().getDatabaseName()
                .equalsIgnoreCase("sybase")) {
                stmt = con.createStatement();
                stmt.execute(SYBASE_INIT_STMTS);
            }
        } finally {
            if (stmt != null) {
                stmt.close();
            }
        }
    }
    
    /**
     * Without a logger from AdapterUtil, only the message and the throwable's own message go to
     * standard output, with no stack trace.
     */
    public static final void printError(String msg, Throwable t) {
        if (AdapterUtil.self().getLogger() != null) {
            AdapterUtil.self().getLogger().error(msg, t);
        } else {
            System.out.println("Exception in SBMDAOService: " + msg + ": " + 
                               t.getMessage());
        }
    }
    
    /**
     * The vendor error code is checked against the database type ServiceLocator reports, in the
     * order Oracle, SQL Server, Sybase, DB2. Each type matches a fixed pair of codes; a null
     * exception or any other database gives false. For example, code 2714 counts as duplicate for
     * both SQL Server and Sybase, but not for Oracle.
     */
    public static final boolean isDuplicateObjectException(SQLException sqle) {
        if (sqle == null) {
            return false;
        }
        
        boolean isDuplicate = false;
        int errorCode = sqle.getErrorCode();
        
        if (ServiceLocator.self().isOracle()) {
            isDuplicate = (errorCode == 1 || errorCode == 955);
        } else if (ServiceLocator.self().isSQLServer()) {
            isDuplicate = (errorCode == 2627 || errorCode == 2714);
        } else if (ServiceLocator.self().isSybase()) {
            isDuplicate = (errorCode == 2601 || errorCode == 2714);
        } else if (ServiceLocator.self().isDB2()) {
            isDuplicate = (errorCode == -803 || errorCode == -601);
        }
        
        return isDuplicate;
    }
    
    /**
     * A deadlock found by vendor code, or an EJB local transaction rollback, are the only two
     * cases reported as rerunnable.
     */
    public static final boolean isTxRerunnable(Throwable ex) {
        if (isDeadlockException(ex) || isTxRolledbackLocalException(ex)) {
            return true;
        }
        return false;
    }
    
    /**
     * The SQLException is first unwrapped through getSQLException. One code is matched for Oracle,
     * and 1205 is matched for both SQL Server and Sybase. DB2 and any other type never report a
     * deadlock.
     */
    public static final boolean isDeadlockException(Throwable ex) {
        SQLException sqle = getSQLException(ex);
        
        if (sqle == null) {
            return false;
        }
        
        boolean isDeadlock = false;
        int errorCode = sqle.getErrorCode();
        
        if (ServiceLocator.self().isOracle()) {
            isDeadlock = (errorCode == 60);
        } else if (ServiceLocator.self().isSQLServer()) {
            isDeadlock = (errorCode == 1205);
        } else if (ServiceLocator.self().isSybase()) {
            isDeadlock = (errorCode == 1205);
        }
        
        return isDeadlock;
    }
    
    public static final boolean isTxRolledbackLocalException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        
        return (ex instanceof TransactionRolledbackLocalException);
    }
    
    /**
     * Looks at most two wrapping levels deep: the throwable itself, the nested exception of an
     * SBMExceptionIntf, or an EJBException's cause and, when that cause is an SBMExceptionIntf,
     * its nested exception. A SQLException reachable only through getCause() of other types is not
     * found, and null is returned.
     */
    public static final SQLException getSQLException(Throwable ex) {
        if (ex == null) {
            return null;
        }
        
        Throwable th = null;
        
        if (ex instanceof SQLException) {
            return (SQLException) ex;
        } else if (ex instanceof SBMExceptionIntf) {
            th = ((SBMExceptionIntf) ex).getNestedException();
            if (th instanceof SQLException) {
                return (SQLException) th;
            }
        } else if (ex instanceof EJBException) {
            Exception e = ((EJBException) ex).getCausedByException();
            
            if (e instanceof SQLException) {
                return (SQLException) e;
            } else if (e instanceof SBMExceptionIntf) {
                th = ((SBMExceptionIntf) e).getNestedException();
                if (th instanceof SQLException) {
                    return (SQLException) th;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Each set column gets = ? separated by commas and each where column gets = ? separated by
     * AND. The last column of each list takes its = ? from the fixed text after its loop, which is
     * why the loops add a separator only between columns. Example: set [A, B], table T, where [ID]
     * gives update T set A = ? , B = ? where ID = ?, with parameters bound set columns first.
     */
    public static final String constructUpdateQuery(List setColumns, 
                                                    String tableName,
                                                    List whereColumns) {
        StringBuffer sbuff = new StringBuffer();
        
        sbuff.append("update ");
        sbuff.append(tableName);
        sbuff.append(" set ");
        
        for (int i = 0; i < setColumns.size(); i++) {
            sbuff.append((String) setColumns.get(i));
            if (i != setColumns.size() - 1) {
                sbuff.append(" = ? , ");
            }
        }
        
        sbuff.append(" = ? where ");
        
        for (int i = 0; i < whereColumns.size(); i++) {
            sbuff.append((String) whereColumns.get(i));
            if (i != whereColumns.size() - 1) {
                sbuff.append(" = ? AND ");
            }
        }
        
        sbuff.append(" = ?");
        return sbuff.toString();
    }
    
    /**
     * Stops at the first failing statement, because ignoreError is false.
     */
    public static final void executeFile(String fileName, Connection con) 
        throws FileNotFoundException, IOException, SQLException {
        executeFile(fileName, con, false);
    }
    
    /**
     * The name is tried first as a file-system path and, if no such file exists, as a resource
     * through ResourceUtil. A blank name or a null connection raises RuntimeException, and a name
     * found neither way raises FileNotFoundException. The reader overload closes the opened
     * reader.
     */
    public static final void executeFile(String fileName, 
                                         Connection con, 
                                         boolean ignoreError) 
        throws FileNotFoundException, IOException, SQLException {
        if (fileName == null || fileName.trim().length() == 0) {
            throw new RuntimeException("SBMDAOService.executeFile(): The file is invalid.");
        }
        
        if (con == null) {
            throw new RuntimeException("SBMDAOService.executeFile(): " + 
                "The Connection object is null.");
        }
        
        File f = new File(fileName);
        Reader reader = null;
        
        if (f.exists()) {
            reader = new FileReader(f);
        } else {
            URL url = ResourceUtil.getResource(fileName);
            
            if (url != null) {
                reader = new InputStreamReader(url.openStream());
            } else {
                throw new FileNotFoundException("SBMDAOService.executeFile(): The file " + 
                                                fileName + " could not be located.");
            }
        }
        
        executeFile(reader, con, ignoreError);
    }
    
    /**
     * Splits the script into statements at each ';' and executes each as soon as it ends. Whole
     * lines whose trimmed text starts with -- or exit, or equals go, are skipped, and the lines of
     * one statement are joined with newlines. Splitting is purely textual, so every ';' ends a
     * statement, including one inside a quoted literal. With ignoreError, failing statements are
     * printed and skipped; otherwise the first SQLException aborts the run.
     */
    public static final void executeFile(Reader dbFileReader, 
                                         Connection con, 
                                         boolean ignoreError) 
        throws IOException, SQLException {
        BufferedReader br = null;
        try {
            String currentLine = null;
            int index = -1;
            String unprocessed = null;
            
            br = new BufferedReader(dbFileReader);
            StringBuffer remainingBuffer = new StringBuffer();
            
            while ((currentLine = br.readLine()) != null) {
                // skip comment, exit and go lines
                if (currentLine.trim().startsWith("--") || 
                    currentLine.trim().startsWith("exit") || 
                    currentLine.trim().equalsIgnoreCase("go")) {
                    continue;
                }
                
                // The newline goes in only while a statement is in progress, so a new statement
                // never starts with a line break.
                if (remainingBuffer.length() > 0) {
                    remainingBuffer.append('\n');
                }
                // Example: with an empty buffer, the line a;b;c runs a, then b, and leaves c in
                // the buffer to be joined with the next line.
                index = currentLine.indexOf(';');
                
                while (index != -1) {
                    remainingBuffer.append(currentLine.substring(0, index));
                    
                    unprocessed = remainingBuffer.toString();
                    // execute the sql statements in the remaining buffer
                    
                    try {
                        executeSQLStatement(unprocessed, con);
                    } catch (SQLException sqle) {
                        if (!ignoreError) {
                            throw sqle;
                        } else {
                            printWarn("SBMDAOService.executeFile: Error in executing the sql statement " + 
                                      unprocessed + " " + sqle.getMessage());
                        }
                    }
                    
                    // Starts a fresh buffer and keeps scanning the rest of the same line after the
                    // ';'.
                    remainingBuffer = new StringBuffer();
                    currentLine = currentLine.substring(index + 1, currentLine.length());
                    index = currentLine.indexOf(';');
                }
                
                remainingBuffer.append(currentLine);
            }
            
            // if anything is left at the end, just execute it.
            if (remainingBuffer.toString().trim().length() > 0) {
                // Runs the text after the last ';' when it is not blank, under the same
                // ignoreError rule as the statements in the loop.
                unprocessed = remainingBuffer.toString();            
                
                try {
                    executeSQLStatement(unprocessed, con);
                } catch (SQLException sqle) {
                    if (!ignoreError) {
                        throw sqle;
                    } else {
                        printWarn("SBMDAOService.executeFile: Error in executing the sql statement " + unprocessed + 
                                  " " + sqle.getMessage());
                    }
                }
            }
        } finally {
            // Closing the BufferedReader also closes the reader passed in, so callers need not
            // close it themselves.
            try {
                if (br != null) {
                    br.close();
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Each statement gets its own Statement, closed through clean() with no result set or
     * connection, so the connection stays open for the next statement.
     */
    public static final void executeSQLStatement(String sql, Connection con) 
        throws SQLException {
        Statement stmt = null;
        
        try {
            stmt = con.createStatement();
            stmt.execute(sql);
        } finally {
            clean(null, stmt, null);
        }
    }
    
    /**
     * Unlike printError, warnings always go to standard output and never to the adapter logger.
     */
    public static final void printWarn(String str) {
        System.out.println(str);
    }
    
    public static final void printInfo(String str) {
        System.out.println(str);
    }
}
