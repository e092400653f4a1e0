/*
 * Stores serialized Java objects in one database table keyed by one to three string columns, and
 * returns rows as Hashtables that map each key column name and the data column name to their
 * values. config saves the parameter table and calls reinit, which validates it, opens a
 * connection and prepares every SQL statement from the configured table and column names. All
 * other methods run those shared statements on that shared connection, so config must succeed
 * first. Each data method loops over attempts: a plain exception leads to reinit and another try,
 * while a RepositoryException is passed straight out. Values pass through Java serialization in
 * convertToBytes and convertToObject.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/** This is a Repository that provides basic persistence and lookup
 *  functions on top of a database table.  The database table is
 *  a simple keyed "raw" table that stores arbitrarily-typed objects
 *  as a "binary stream".
 *
 *  The table can be created using the following SQL:
 *  <pre>
 *      CREATE TABLE REPOSITORY (KEY1 VARCHAR(256), DATA BINARY)
 *  </pre>
 *
 *  to create a repository table with 3 key columns, use the following SQL:
 *  <pre>
 *      CREATE TABLE REPOSITORY (KEY1 VARCHAR(256),KEY2 VARCHAR(256),KEY3 VARCHAR(256), DATA BINARY)
 *  </pre>
 *
 *  The repository can be configured with the following parameters:
 *
 *  <ul>
 *  <li> DatasourceJNDI: The JNDI of the datasource to use.   Obvious.
 *
 *                            E.g.,  "java/jdbc/repository"
 *
 *  <li> TableName:           The name of the table to use.   Obvious.
 *
 *                            E.g.,  "REPOSITORY"
 *
 *  <li> NKeys:               The number of key columns to use.
 *                            A value of 1,2 or 3 may be used.
 *
 *                            E.g.,  "3"
 *
 *  <li> key1:                The name of the first column to use.
 *
 *                            E.g.,  "KEY1"
 *
 *  <li> key2:                The name of the second column to use.
 *                            May be omitted if only 1 key is used.
 *
 *                            E.g.,  "KEY2"
 *
 *  <li> key3:                The name of the third column to use.
 *                            May be omitted if only 1 or 2 keys are used.
 *
 *                            E.g.,  "KEY3"
 *
 *  <li> DataColumn:          The name of the column to use to store
 *                            the Adapter-defined data.
 *
 *                            E.g.,  "DATA"
 *
 *  <li> Retry:               The number of retry attempts to make
 *                            in case of failures before throwing
 *                            an exception.
 *
 *                            E.g.,  "1"
 *
 *  <li> UseDirectConnection: A flag that, if present with a
 *                            value of "TRUE", indicates that
 *                            a direct JDBC connection is to
 *                            be created rather than a connection
 *                            from a datasource.
 *
 *                            E.g.,  "TRUE"
 *
 *  <li> Db_URL:              The JDBC URL of the database to use
 *                            if a direct connection is in use.
 *
 *                            E.g.,  "jdbc:mysql://db.example/repository"
 *
 *  <li> Db_Driver:           The name of the JDBC driver class
 *                            to use if a direct connection is in use.
 *
 *                            E.g.,  "com.mysql.jdbc.Driver"
 *
 *  <li> Db_User:             The name of the database user to use
 *                            if a direct connection is in use.
 *
 *                            E.g.,  "admin"
 *
 *  <li> Db_Password:         The database password to use if a
 *                            direct connection is in use.
 *
 *                            E.g.,  "abc123"
 *
 *  </ul>
 *
 */

public class RAW3KeyRepository extends Repository {
    /**
     * Parameter names looked up in the Hashtable given to config; the key column names are read
     * separately under "key1" to "key3", names built in reinit.
     */
    public static String DATASOURCE_JNDI = "DatasourceJNDI";
    public static String TABLE_NAME = "TableName";
    public static String N_KEYS = "NKeys";
    public static String DATA_COLUMN = "DataColumn";
    public static String RETRY_NUM = "Retry";
    public static String CONNECT_DIRECT = "UseDirectConnection";
    public static String DB_URL = "Db_URL";
    public static String DB_DRIVER = "Db_Driver";
    public static String DB_USER = "Db_User";
    public static String DB_PASS = "Db_Password";


    // Internal configuration/state

    private Hashtable config = null;
    /**
     * Set by reinit and replaced on every retry; every prepared statement below is made on it, so
     * they are always rebuilt together with it.
     */
    private Connection connection = null;
    private String table = null;
    private String datasourceJndi = null;
    /**
     * Number of key columns, 1 to 3 once reinit succeeds; it sizes keyname and fixes how many
     * placeholders the insert and update statements carry.
     */
    private int nkeys = 0;
    private String keyname[] = null;
    /**
     * Name of the data column, also used as the Hashtable key under which returned records hold
     * the deserialized object.
     */
    private String data = null;
    /**
     * Number of extra attempts after a first failure; the loops below make retryNum + 1 attempts
     * in all, so the default of 1 means two attempts.
     */
    private int retryNum = 1;

    // Prepared Statements
    private PreparedStatement pstmt_lookup1 = null;
    private PreparedStatement pstmt_lookup2 = null;
    private PreparedStatement pstmt_lookup3 = null;
    private PreparedStatement pstmt_delete1 = null;
    private PreparedStatement pstmt_delete2 = null;
    private PreparedStatement pstmt_delete3 = null;
    private PreparedStatement pstmt_insert = null;
    private PreparedStatement pstmt_update = null;
    private PreparedStatement pstmt_selectall = null;
    private PreparedStatement pstmt_selectkeys = null;

    /**
     * Keeps the table so reinit can reread it on every retry; any failure, including a
     * RepositoryException from validation, is wrapped in a new RepositoryException carrying its
     * text.
     */
    @Override
    public void config(Hashtable config) throws RepositoryException {
        this.config = config;
        try {
            reinit();
        } catch (Exception e) {
            throw
              new RepositoryException("RAW3KeyRepository: Got exception " +
                                      "during initialization: " + e);
        }
    }

    // This gets invoked on configuration and before every retry.
    // It closes and reopens the database connection;  It's conceivable
    // that the database connection has timed out or the database has been
    // bounced.  Then it rereads the configuration and prepares the statements.

    private void reinit() throws Exception {
        // Closing the old connection also discards the statements made on it; any failure is
        // ignored, which covers the first call from config, when connection is still null and
        // close throws NullPointerException.
        try {
            connection.close();
        } catch (Exception e) { }

        if (config == null) {
            throw
              new RepositoryException("RAW3KeyRepository: Missing " +
                                      "repository configuration.");
        }

        // DatasourceJNDI is required even when a direct connection will be used; missing always
        // throws, so the first absent name stops reinit.
        if (! config.containsKey(DATASOURCE_JNDI)) missing(DATASOURCE_JNDI);
        if (! config.containsKey(TABLE_NAME)) missing(TABLE_NAME);
        if (! config.containsKey(N_KEYS)) missing(N_KEYS);
        if (! config.containsKey(DATA_COLUMN)) missing(DATA_COLUMN);

        // Distill out the cx (connection configuration) parameters

        Hashtable cx = new Hashtable();

        // Copies each parameter whose name starts with "cx." into cx with that prefix cut off, so
        // "cx.timeout" is stored as "timeout"; a key that is not a String fails the cast.
        Enumeration enumeration = config.keys();
        while(enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            if (key.startsWith("cx.")) {
                cx.put(key.substring(3), config.get(key));
            }
        }

        if (config.containsKey(RETRY_NUM)) {
            // A non-numeric value makes the Integer constructor throw NumberFormatException, which
            // config wraps as a RepositoryException; a zero or negative value leaves a single
            // attempt, since the first failure already has i >= retryNum.
            retryNum = new Integer((String)config.get(RETRY_NUM)).intValue();
        }

        table = (String) config.get(TABLE_NAME);
        data = (String) config.get(DATA_COLUMN);
        datasourceJndi = (String) config.get(DATASOURCE_JNDI);

        // Parsed the same way as Retry; the range check limits it to 1, 2 or 3 because only three
        // sets of lookup and delete statements exist.
        nkeys = new Integer((String)config.get(N_KEYS)).intValue();
        if (nkeys < 1 || nkeys > 3) {
            throw new RepositoryException("RAW3KeyRepository: Bad number " +
                                          "of keys: " + nkeys);
        }

        keyname = new String[nkeys];
        // Reads "key1", "key2" and so on up to nkeys, so with NKeys 2 only key1 and key2 are
        // required and any key3 is ignored.
        for (int i = 0; i < nkeys; i++) {
            String keyName = new String("key" + (i+1));
            if (! config.containsKey(keyName)) missing(keyName);
            keyname[i] = (String) config.get(keyName);
        }


        // Get a connection and prepare the statements

        if ( config.get(CONNECT_DIRECT) != null ){
            // Only a UseDirectConnection value of TRUE, in any letter case, selects the direct
            // JDBC connection built from Db_Driver, Db_URL, Db_User and Db_Password; any other
            // value, or none, takes a connection from the data source named by DatasourceJNDI.
            if(((String)config.get(CONNECT_DIRECT)).equalsIgnoreCase("TRUE"))
                connection = DBUtil.getDirectConnection(
                                                    (String) config.get(DB_DRIVER),
                                                    (String) config.get(DB_URL),
                                                    (String) config.get(DB_USER),
                                                    (String) config.get(DB_PASS));
            else
                connection = DBUtil.getDataSource(datasourceJndi).getConnection();
        }
        else
                connection = DBUtil.getDataSource(datasourceJndi).getConnection();
        // Must follow the connection assignment, since every statement is prepared on the new
        // connection.
        prepareStatements();
    }


    // Just a quick little function to reduce coding duplication above

    private void missing(String name) throws RepositoryException {
        // Always throws, so a caller never continues past a missing parameter.
        throw new RepositoryException("RAW3KeyRepository: Missing '" +
                                      name + "' configuration parameter.");
    }


    // This little gem builds a bunch of prepared statements for use below.

    private void prepareStatements() throws Exception {
        String columns = null;

        // Builds the shared column list: a leading space, each key name with a comma, then the
        // data column. With keys KEY1 and KEY2 and data DATA it is " KEY1,KEY2,DATA", so result
        // columns 1 to nkeys are the keys and column nkeys + 1 is the data, the positions every
        // reader method relies on.
        String columnList = " ";
        for (int i = 0; i < nkeys; i++) {
            columnList = columnList + keyname[i] + ",";
        }

        columnList = columnList + data;

        // The 'where' clause matching 1 key
        String where1 = " FROM " + table + " WHERE " + keyname[0] + "=?";

        // Lookup/delete matching 1 key
        pstmt_lookup1 = connection.prepareStatement("SELECT" + columnList+ where1);
        // DELETE reuses the FROM and WHERE text, giving "DELETE FROM table WHERE KEY1=?"; the
        // one-key statements constrain only the first key column whatever nkeys is.
        pstmt_delete1 = connection.prepareStatement("DELETE" + where1);

        // Lookup/delete matching 2 keys

        if (nkeys > 1) {
            // Matches on the first two key columns only; when nkeys is 3 the third column is left
            // unconstrained, so several rows can match.
            String where2 = " FROM " + table + " WHERE " + keyname[0] + "=? "
                             + "AND " + keyname[1] + "=?";

            pstmt_lookup2 = connection.prepareStatement("SELECT" + columnList+
                                                        where2);
            pstmt_delete2 = connection.prepareStatement("DELETE" + where2);
        }

        // Lookup/delete matching  3 keys

      if(nkeys > 2){
            // All three key columns must match here.
            String where3 = " FROM " + table + " WHERE " + keyname[0] + "=? "
                             + "AND " + keyname[1] + "=? AND " + keyname[2] + "=?";

            pstmt_lookup3 = connection.prepareStatement("SELECT" + columnList+
                                                        where3);
            pstmt_delete3 = connection.prepareStatement("DELETE" + where3);
      }


        // Insert
        String insertString = "INSERT INTO " + table + " VALUES (?,?";

        // The literal starts with two placeholders and the loop adds nkeys - 1 more, giving nkeys
        // + 1; for nkeys 3 it yields "VALUES (?,?,?,?)". No column list is named, so the table's
        // columns must be the keys in order followed by the data column.
        for (int i = 1; i < nkeys; i++) { insertString = insertString + ",?"; }
        insertString = insertString + ")";

        pstmt_insert = connection.prepareStatement(insertString);

        // Update
        String updateString = "UPDATE " + table + " SET " + data + "=? WHERE " +
                               keyname[0] + "=?";

        // Data is bound as parameter 1 and the keys as 2 to nkeys + 1, each further key adding an
        // AND term; for nkeys 2 the tail reads "WHERE KEY1=? AND KEY2=?".
        for (int i = 1; i < nkeys; i++) {
            updateString = updateString + " AND " + keyname[i] + "=?";
        }

        pstmt_update = connection.prepareStatement(updateString);

        // Select key fields (followed by the data column)
        String selectKeysString = "SELECT " + columnList +" FROM " + table;

        // Despite its name this statement returns the data column too, after the keys;
        // getRecordKeys and getRecords both run it.
        pstmt_selectkeys = connection.prepareStatement(selectKeysString);

        // Select all fields
        String selectAllString = "SELECT " + columnList + "," + data +
                                  " FROM " + table;

        pstmt_selectall = connection.prepareStatement(selectAllString);
    }

    /**
     * Returns one Hashtable per row mapping each key column name to its string value; the data
     * column is fetched but not read, and an empty table gives an empty Vector.
     */
    @Override
    public Vector getRecordKeys()
      throws RepositoryException {

        ResultSet rs = null;
        Vector v  = null;
        Hashtable m = null;

        // Attempt i is 0 first; each later attempt reopens everything through reinit. A
        // RepositoryException, from reinit or elsewhere, ends the loop at once, and any other
        // exception is swallowed until i reaches retryNum, when it is wrapped and thrown. Before
        // config has run, the statement is null, so with the default retryNum of 1 the first
        // attempt fails with NullPointerException and reinit on the second throws the
        // missing-configuration RepositoryException.
        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                rs = pstmt_selectkeys.executeQuery();
                // A fresh Vector per attempt, so rows read during a failed attempt are not carried
                // into the next.
                v = new Vector();

                while(rs.next()) {
                    m = new Hashtable();
                    for (int j = 0; j< nkeys; ++j) {
                        // Hashtable rejects null values, so a key column holding SQL NULL raises
                        // NullPointerException, which counts as a failed attempt.
                        m.put(keyname[j],rs.getString(j+1));
                    }
                    v.add(m);
                }

                rs.close();
                return v;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                    RepositoryException("RAW3KeyRepository: Got exception " +
                                        "during getRecordKeys(): " + e);
                }
            }
        }
    }



    /**
     * Same query and retry loop as getRecordKeys, but each map also holds the deserialized data
     * under the data column name.
     */
    @Override
    public Vector getRecords() throws RepositoryException {

        ResultSet rs = null;
        Hashtable m = null;
        Vector v = null;

        for (int i = 0; ; i++) {
            try {

                if (i > 0) {
                    reinit();
                }

                rs = pstmt_selectkeys.executeQuery();
                v = new Vector();

                while(rs.next()) {
                    m = new Hashtable();
                    for (int j = 0; j< nkeys; ++j) {
                        m.put(keyname[j], rs.getString(j+1));
                    }
                    // Column nkeys + 1 is the data column by the layout of columnList; a failure
                    // to deserialize is a RepositoryException, so it is thrown at once instead of
                    // retried.
                    m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                    v.add(m);
                }

                rs.close();
                return v;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                    RepositoryException("RAW3KeyRepository: Got exception " +
                                        "during getRecords(): " + e);
                }
            }
        }
    }

    /**
     * Returns the first row whose first key column equals key, or null when none matches; with
     * nkeys above 1, further rows sharing that first key are ignored. The map still holds all
     * nkeys key values of that row.
     */
    @Override
    public Hashtable
      lookup(Object key) throws RepositoryException {

        ResultSet rs = null;
        Hashtable m = null;

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                // The cast requires key to be a String; anything else throws ClassCastException,
                // which is handled like a database failure and retried.
                pstmt_lookup1.setString(1, (String) key);
                rs = pstmt_lookup1.executeQuery();

                if (! rs.next()) {
                    return null;          // Record not found.
                }

                m = new Hashtable();
                for (int j = 0; j< nkeys; ++j) {
                    m.put(keyname[j], rs.getString(j+1));
                }
                m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                rs.close();
                return m;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during lookup(): " + e);
                }
            }

        }
    }

    /**
     * Rejected up front when fewer than two key columns are configured, because pstmt_lookup2 was
     * never prepared; the check sits outside the loop, so no retry or reinit occurs.
     */
    @Override
    public Hashtable
      lookup(Object key1, Object key2) throws RepositoryException {

        if (nkeys < 2) {
            throw new RepositoryException("RAW3KeyRepository: Too many keys.");
        }

        ResultSet rs = null;
        Hashtable m = null;

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_lookup2.setString(1, (String) key1);
                pstmt_lookup2.setString(2, (String) key2);
                rs = pstmt_lookup2.executeQuery();

                if (! rs.next()) {
                    return null;          // Record not found.
                }

                m = new Hashtable();
                for (int j = 0; j< nkeys; ++j) {
                    m.put(keyname[j], rs.getString(j+1));
                }
                m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                rs.close();
                return m;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during lookup(): " + e);
                }
            }

        }
    }


    /**
     * Needs nkeys of 3, the only value for which pstmt_lookup3 exists; otherwise it works as the
     * two-key form.
     */
    @Override
    public Hashtable
      lookup(Object key1, Object key2, Object key3) throws RepositoryException {

        if (nkeys < 3) {
            throw new RepositoryException("RAW3KeyRepository: Too many keys.");
        }

        ResultSet rs = null;
        Hashtable m = null;

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_lookup3.setString(1, (String) key1);
                pstmt_lookup3.setString(2, (String) key2);
                pstmt_lookup3.setString(3, (String) key3);
                rs = pstmt_lookup3.executeQuery();

                if (! rs.next()) {
                    return null;          // Record not found.
                }

                m = new Hashtable();
                for (int j = 0; j< nkeys; ++j) {
                    m.put(keyname[j], rs.getString(j+1));
                }
                m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                rs.close();
                return m;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during lookup(): " + e);
                }
            }

        }
    }


    /**
     * Returns every row whose first key column equals key, as a Vector of maps; no match gives an
     * empty Vector rather than null.
     */
    @Override
    public Vector lookupMany(Object key)
      throws RepositoryException {

        ResultSet rs = null;
        Hashtable m = null;
        Vector v = null;

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_lookup1.setString(1, (String) key);
                rs = pstmt_lookup1.executeQuery();

                v = new Vector();
                while (rs.next()) {
                    m = new Hashtable();
                    for (int j = 0; j< nkeys; ++j) {
                        m.put(keyname[j], rs.getString(j+1));
                    }
                    m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                    v.add(m);
                }

                rs.close();
                return v;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during lookup(): " + e);
                }
            }
        }
    }

    /**
     * Every row matching the first two key columns; when a third key is configured its value may
     * differ across the results.
     */
    @Override
    public Vector lookupMany(Object key1, Object key2)
      throws RepositoryException {

        if (nkeys < 2) {
            throw new RepositoryException("RAW3KeyRepository: Too many keys.");
        }

        ResultSet rs = null;
        Hashtable m = null;
        Vector v = null;

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_lookup2.setString(1, (String) key1);
                pstmt_lookup2.setString(2, (String) key2);
                rs = pstmt_lookup2.executeQuery();

                v = new Vector();
                while (rs.next()) {
                    m = new Hashtable();
                    for (int j = 0; j< nkeys; ++j) {
                        m.put(keyname[j], rs.getString(j+1));
                    }
                    m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                    v.add(m);
                }

                rs.close();
                return v;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during lookup(): " + e);
                }
            }

        }
    }

    /**
     * Every row matching all three key columns; needs nkeys of 3.
     */
    @Override
    public Vector lookupMany(Object key1, Object key2, Object key3)
      throws RepositoryException {

        if (nkeys < 3) {
            throw new RepositoryException("RAW3KeyRepository: Too many keys.");
        }

        ResultSet rs = null;
        Hashtable m = null;
        Vector v = null;

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_lookup3.setString(1, (String) key1);
                pstmt_lookup3.setString(2, (String) key2);
                pstmt_lookup3.setString(3, (String) key3);
                rs = pstmt_lookup3.executeQuery();

                v = new Vector();
                while (rs.next()) {
                    m = new Hashtable();
                    for (int j = 0; j< nkeys; ++j) {
                        m.put(keyname[j], rs.getString(j+1));
                    }
                    m.put(data, convertToObject(rs.getBytes(nkeys+1)));
                    v.add(m);
                }

                rs.close();
                return v;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during lookup(): " + e);
                }
            }

        }
    }

    /**
     * Removes every row whose first key column equals key and returns true when at least one row
     * was deleted, false when none matched.
     */
    @Override
    public boolean delete(Object key)
      throws RepositoryException {

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_delete1.setString(1, (String) key);
                return pstmt_delete1.executeUpdate() > 0;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during delete(): " + e);
                }
            }
        }
    }

    /**
     * Deletes rows matching the first two key columns; needs nkeys of at least 2.
     */
    @Override
    public boolean delete(Object key1, Object key2)
      throws RepositoryException {

        if (nkeys < 2) {
            throw new RepositoryException("RAW3KeyRepository: Too many keys.");
        }

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_delete2.setString(1, (String) key1);
                pstmt_delete2.setString(2, (String) key2);
                return pstmt_delete2.executeUpdate() > 0;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during delete(): " + e);
                }
            }

        }
    }

    /**
     * Deletes rows matching all three key columns; needs nkeys of 3.
     */
    @Override
    public boolean delete(Object key1, Object key2, Object key3)
      throws RepositoryException {

        if (nkeys < 3) {
            throw new RepositoryException("RAW3KeyRepository: Too many keys.");
        }

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                pstmt_delete3.setString(1, (String) key1);
                pstmt_delete3.setString(2, (String) key2);
                pstmt_delete3.setString(3, (String) key3);
                return pstmt_delete3.executeUpdate() > 0;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during delete(): " + e);
                }
            }

        }
    }


    /**
     * record must map each configured key name to a String and the data column name to the object
     * to store. The update runs first on all key columns and the insert only when it changed no
     * rows; the result is true when either statement changed at least one row.
     */
    @Override
    public boolean updateOrInsert(Hashtable record)
      throws RepositoryException {

        for (int i = 0; ; i++) {
            try {
                if (i > 0) {
                    reinit();
                }

                // Serialized once per attempt; a null data value is written as a null reference
                // rather than failing, and a serialization failure is a RepositoryException, so it
                // is not retried.
                byte[] b = convertToBytes(record.get(data));
                pstmt_update.setBinaryStream(1,new ByteArrayInputStream(b),
                                             b.length);

                for (int j = 0; j < nkeys; j++) {
                    // Keys start at parameter 2 because parameter 1 of the update is the data
                    // value.
                    pstmt_update.setString(j+2,(String)record.get(keyname[j]));
                }

                try {
                    // An SQLException from the update goes to the outer handler, so it leads to
                    // reinit and a retry of both steps rather than falling through to the insert.
                    if (pstmt_update.executeUpdate() > 0) {
                        return true;          // Successful update
                    }
                } catch (SQLException sqle) { throw sqle; } // Insert only when no row matched

                for (int j = 0; j < nkeys; j++) {
                    // The insert takes the keys first as parameters 1 to nkeys and the data last
                    // at nkeys + 1, matching the table's column order.
                    pstmt_insert.setString(j+1,(String)record.get(keyname[j]));
                }

                // Binds the same serialized bytes as the update, through a new stream over them.
                pstmt_insert.setBinaryStream(nkeys+1, new ByteArrayInputStream(b),
                                             b.length);

                return pstmt_insert.executeUpdate() > 0;
            } catch (RepositoryException re) {
                throw re;
            } catch (Exception e) {
                if (i >= retryNum) {
                    throw new
                       RepositoryException("RAW3KeyRepository: Got exception " +
                                           "during updateOrInsert(): " + e);
                }
            }

        }
    }

    /**
     * Does nothing; auto-commit is not changed on the connection by any shown code.
     */
    @Override
    public void setAutoCommit(boolean autoCommit)
     throws RepositoryException {}

    /**
     * Runs once with no retry and no reinit; any failure, including a null connection before
     * config, is wrapped in a RepositoryException.
     */
    @Override
    public void commit() throws RepositoryException {
        try { connection.commit(); } catch (Exception e) {
            throw new
              RepositoryException("RAW3KeyRepository: Got exception " +
                                  "during commit(): " + e);
        }
    }

    @Override
    public void rollback() throws RepositoryException {
        try { connection.rollback(); } catch (Exception e) {
            throw new
              RepositoryException("RAW3KeyRepository: Got exception " +
                                  "during rollback(): " + e);
        }
    }

    /**
     * Closing the connection also closes the statements made on it, so a later data call fails on
     * its first attempt and, with retryNum of at least 1, reopens everything through reinit.
     */
    @Override
    public void close() throws RepositoryException {
        try { connection.close(); } catch (Exception e) {
            throw new
              RepositoryException("RAW3KeyRepository: Got exception " +
                                  "during close(): " + e);
        }
    }

    // Private functions for converting to/from external representation

    private Object convertToObject(byte[] bin) throws RepositoryException {
        // Reads one serialized object from the column bytes; null bytes from an SQL NULL make the
        // stream constructor throw, and that, like an unknown class, is reported as a
        // RepositoryException.
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(bin);
            ObjectInputStream in = new ObjectInputStream(bis);
            return in.readObject();
        } catch(Exception e) {
            throw new
              RepositoryException("RAW3KeyRepository: Got exception " +
                                  "during convertToObject(): " + e);
        }
    }

    /**
     * Java serialization of o; o and every object it references must be Serializable, or
     * writeObject throws NotSerializableException, which is wrapped in a RepositoryException.
     */
    private byte[] convertToBytes(Object o) throws RepositoryException {
        try {
            ByteArrayOutputStream b1 = new ByteArrayOutputStream();
            ObjectOutputStream o1 = new ObjectOutputStream(b1);
            o1.writeObject(o);
            return b1.toByteArray();
        } catch (Exception e) {
            throw new
              RepositoryException("RAW3KeyRepository: Got exception " +
                                  "during convertToBytes(): " + e);
        }
    }

}
