package com.pelvinor.common.filters;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

/**
JDBC based manager for the filters. Connections are obtained through
userManager's DBConnection.

This class also handles the following:
<OL>
<LI>Holds the type of the database in use.
<LI>Converting boolean/char to strings for the database.
<LI>Escaping string values for the database.
<LI>Closing result sets and statements, releasing connections.
</OL>
 */
public class Manager {
    private final static String SQL_QUOTE = "'";
    private static final String strPrefix = "com.pelvinor.common.filters";
    private static final boolean bLog = true;

    private static Manager manager_instance = new Manager();
    
    public static final int ORACLE         = 1;
    public static final int MSSQLSERVER    = 2;
    public static final int IBMDB2         = 3;
    public static final int SYBASE         = 4;
    public static final int OPENEDGE       = 5;
    public static final int POSTGRESQL     = 6;

    /**
     * database stays ORACLE when the static block below meets a name it does not recognise. Names
     * are matched ignoring case, so "Oracle" and "ORACLE" both count.
     */
    private static int database = ORACLE; //default is ORACLE, replaced below from DatabaseManager.getDBMSName()
    
    //For dbName initialization
    static{
        // This block must stay below the declaration of database. Static initialisers run in text
        // order, so if the block were above it, the ORACLE initializer would overwrite whatever
        // setDatabase stored here. A null name throws in equalsIgnoreCase and fails class loading.
        String dbName = DatabaseManager.getDBMSName();

        NLog.debug("Filter Manager: database : " + dbName);
        if (dbName.equalsIgnoreCase("oracle")) {
            setDatabase(ORACLE);
        }
        else if (dbName.equalsIgnoreCase("mssqlserver")) {
            setDatabase(MSSQLSERVER);
        }
        else if (dbName.equalsIgnoreCase("ibmdb2")) {
            setDatabase(IBMDB2);
        }
        else if (dbName.equalsIgnoreCase("sybase")) {
            setDatabase(SYBASE);
        }
        else if (dbName.equalsIgnoreCase("openedge")) {
            setDatabase(OPENEDGE);
        }
        else if (dbName.equalsIgnoreCase("postgresql")) {
            setDatabase(POSTGRESQL);
        }
    }    
    
    
    /**
    Returns the shared instance.
     **/
    public static Manager getInstance() {
        return manager_instance;
    }

    /**
     * This implementation of Manager uses userManager's DBConnection to get the connection.
    @return "normal" Connection
     **/
    public Connection getConnection() throws
        SQLException {
        return DBConnection.getConnection();
    }
    /**
     *
     * @param db : int
     */
    public static void setDatabase(int db) {
        database = db;
    }

    /**
     *
     * @return database type : int
     */
    public static int getDatabase() {
        return( database );
    }

    /**
    returns ORACLE.
     **/
    public int getImplementationType() {
        // This is always ORACLE, independent of the detected database; getDatabase() gives that.
        return ORACLE;
    }

    /**
     Converts a boolean to a string that can be stored in the database.
     @param b a boolean value
    @param includeQuotes if true, single quotes are included in the result
     @return String database field equivalent
     **/
    public String booleanToString(boolean b, boolean includeQuotes) {
         if (b) {
            return includeQuotes ? "'Y'" : "Y";
        }
        else {
            return includeQuotes ? "'N'" : "N";
        }
    }

    /**
     Converts c to a string that can be stored in the database.
     @param c character to be converted
     @return String converted character
     **/
    public String charToString(char c) {
        char[] ch = new char[1];
        ch[0] = c;
        return new String(ch);
    }

    /**
     * Null is allowed and a failure to close is swallowed, so cleanup in finally blocks never
     * throws SQLException.
     */
    public void close(Statement stmt) {
        try {
            if (stmt != null) {
                stmt.close();
           NLog.debug("UserFilter: Manager: closing statement..");
            }
        }
        catch (SQLException sqle) {}
    }

    public void close(ResultSet rs) {
        try {
            if (rs != null) {
                rs.close();
                NLog.debug("UserFilter: Manager: closing result set");
            }
        }
        catch (SQLException sqle) {}
    }

    public void close(Statement stmt, ResultSet rs) {
        // The result set is closed before the statement that produced it.
        close(rs);
        close(stmt);
    }

    /**
     * Date conversion is not supported by this implementation.
     * @param d date to be converted
     * @return always null
     */
    public String dateToString(Date d) {
        return null;
    }

    /**
     * Escape all of the lone single quote characters in the string by doubling them,
     * as ANSI SQL requires for string column values.
     *
     * @param s :String
     * @param nMaxLength : int Maximum permissible length for the column
     * @param quoted : boolean if true, the result is enclosed in single quotes
     * @return String
     */
    public String escapeString(String s, int nMaxLength, boolean quoted) {
        // Example: s = "it's", nMaxLength 10, quoted true gives 'it''s'. Truncation happens before
        // doubling, so the result can exceed nMaxLength: "it's" with limit 4 becomes it''s, five
        // characters before the quotes. A null s gives an empty literal, not SQL NULL. A negative
        // nMaxLength throws from substring.
        String str = null;
        
       
        if (s == null) {
            if (quoted) {
                return "''";
            }
            else {
                return "";
            }
        }
        
        int nLen = s.length();
        
       
        if (nMaxLength < nLen) {
            str = s.substring(0, nMaxLength);
        }
        else {
            str = s;
        }
       
        //The Stringbuffer which will hold the converted String
        StringBuffer buf = new StringBuffer(nLen + 20);
        
       
        //append the first '
        if (quoted) {
            buf.append(SQL_QUOTE);
        }

        int i = 0;

        //loop through the input String to find
        //the first occurrence of '
        int j = str.indexOf(SQL_QUOTE);

        while (j != -1) {
            //Append the substring from the beginning
            //of the input String to the
            //first occurrence of ' found by indexOf.
            buf.append(str.substring(i, j));

            //Escape the ' found in the input String.
            buf.append(SQL_QUOTE).append(SQL_QUOTE);

            i = j;

            //if this is not the last character
            //then search for the next occurrence of ' from this position
            if (i < nLen-1) {
                // i moves one past the quote just doubled, so the next substring starts after it.
                j = str.indexOf(SQL_QUOTE, ++i);
            }
            else {
                // Here i is left on a trailing quote, which is why the tail append below checks
                // endsWith before copying from i.
                j = -1;
            }
        }

        //append the remaining characters
        if (i < nLen) {
            //if the last occurrence of ' found is the last character of the input String
            //ignore it; else append the remaining characters
            if (!str.endsWith(SQL_QUOTE)) {
                buf.append(str.substring(i));
            }
        }
       
        if (quoted) {
            buf.append(SQL_QUOTE);
        }

        return buf.toString();
    }

    public void log(String s) {
        if (bLog) {
            NLog.debug(s);
        }
    }

    /**
    Called by persistent objects when connection is no longer needed.
    @param conn Connection which is being released.
     **/
    public void releaseConnection(Connection conn) {
        // The connection goes back through DBConnection, the same source getConnection draws from.
        DBConnection.closeConnection(conn);
    }

    /**
     * Converts value to a boolean.
     * @param value
     * @return true if value is "Y", false otherwise
     */
    public boolean stringToBoolean(String value) {
        // Only an exact, case-sensitive "Y" is true; "y", "N", the empty string and null all give
        // false. This matches the unquoted form of booleanToString.
        if (value != null) {
            if (value.equals("Y")) {
                return true;
            }
            else {
                return false;
            }
        }

        return false;
    }

    /**
     Converts value to a char.
     @param value string to be converted
     @return char first character of the string, or a blank if there is none

     **/
    public char stringToChar(String value) {
        // Only the first character is kept; null and the empty string both give a blank.
        if (value == null) {
            return ' ';
    }

        char[] ca = value.toCharArray();

        if (ca.length > 0) {
            return ca[0];
        }
        else {
            return ' ';
        }
    }
}
