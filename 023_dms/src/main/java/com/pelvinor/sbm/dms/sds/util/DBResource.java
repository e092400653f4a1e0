/*
 * Holds one document-service instance's database access. At construction it either looks up a
 * named DataSource or builds its own ConnectionPool, then creates three table-backed number
 * sequences that yield prefixed store, folder and document ids. Callers borrow connections through
 * getConnection and return them through closeConnection; both pick the pool or the DataSource by
 * the config's data-source flag. clean stops the sequences and the pool when the instance shuts
 * down. Loading the class also prepares the SQL text of the three DAO classes once and fills a
 * static table of integer limits keyed by column name, shared by every instance.
 */
package com.pelvinor.sbm.dms.sds.util;

import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentFolderDAO;
import com.pelvinor.sbm.dms.sds.dao.DocumentStoreDAO;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.Sequence;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.util.HashMap;

import javax.sql.DataSource;

/**
 * This class contains information about database and its concurrency resources.
 * <ul>
 * <li> Initializes database connection pool
 * <li> Initializes database connection
 * <li> Initializes unique number generator the store id, folder id and document id.
 * <li> Defines the maximum allowed length of all document entity attributes
 * </ul>
 *
 */
public class DBResource {

    /**
     * Shared by all instances and filled once in the static block; getParameterLengths hands out
     * this same map, so a change made by any caller is seen everywhere.
     */
    private static final HashMap<String, Integer> parameters;

    static {
        parameters = new HashMap<String, Integer>();
        parameters.put("DOC_ID", Integer.valueOf(36));
        parameters.put("STORE_ID", Integer.valueOf(36));
        parameters.put("PARENT_ID", Integer.valueOf(36));
        parameters.put("DOC_NAME", Integer.valueOf(255));
        parameters.put("PATH", Integer.valueOf(255));
        parameters.put("DESCRIPTION", Integer.valueOf(255));
        parameters.put("CREATOR", Integer.valueOf(64));
        parameters.put("MIME_TYPE", Integer.valueOf(64));
        parameters.put("COMMENTS", Integer.valueOf(255));
        parameters.put("DOC_ACCESS", Integer.valueOf(2));
        parameters.put("KEYWORDS", Integer.valueOf(255));
        parameters.put("AUTHORS", Integer.valueOf(255));
        parameters.put("LAST_MODIFIED_USER", Integer.valueOf(64));
        parameters.put("STORE_NAME", Integer.valueOf(255));
        parameters.put("STORE_PATH", Integer.valueOf(255));
        parameters.put("FOLDER_ID", Integer.valueOf(36));
        parameters.put("FOLDER_NAME", Integer.valueOf(255));

        // Runs once when the class loads, before any constructor, so the DAO statements already
        // exist when the constructor logs them through printSQLStatements.
        initSQLStatements();
    }

    private ConnectionPool cp = null;

    private DataSource ds = null;

    /**
     * Passed to ConnectionPool as its test table name when a private pool is built.
     */
    private String testTableName = "DOCUMENT_TEST";

    /**
     * All three sequences use this one table and differ only by the sequence names below.
     */
    private String sequenceTableName = "DOCUMENT_SEQUENCE";

    private String storeSequenceName = "store";

    private String folderSequenceName = "folder";

    private String documentSequenceName = "document";

    private Sequence storeSequence = null;

    private Sequence folderSequence = null;

    private Sequence documentSequence = null;

    /**
     * The prefixes keep ids from the three sequences apart: store number 7 becomes "S7" while
     * folder number 7 becomes "F7".
     */
    private final String STORE_ID_PREFIX = "S";

    private final String FOLDER_ID_PREFIX = "F";

    private final String DOCUMENT_ID_PREFIX = "D";

    /**
     * Set from the config after initialization; it selects the DataSource or the pool in
     * getConnection, closeConnection and clean.
     */
    private boolean useDataSource = false;

    /**
     * Order matters: initDB must run before initSequence because the store sequence receives the
     * DataSource found there; a null config fails at once with DOC_319.
     */
    public DBResource(DSConfig config) {

        if (config == null) {
            throw DSExceptionHandler.createRuntimeException("DOC_319", "DBResource<init>", null, null);
        }

        initDB(config);

        initSequence(config);

        useDataSource = config.isDataSource();
        printSQLStatements(DSResources.getLogger(config.getInstanceName()));
    }

    private void initDB(DSConfig config) {

        // A DataSource is looked up only when the config asks for neither a direct connection nor
        // file storage; in either of those cases a private pool is built from the JDBC settings
        // instead.
        if (!config.isDirectConnection() && !config.isFileStorage()) {
            try {
                ds = ServiceLocator.self().getDataSource(config.getDataSourceName());
            } catch (Throwable e) {
                // Any lookup failure, errors included, is wrapped as DOC_089 carrying the
                // DataSource name.
                throw DSExceptionHandler.createRuntimeException("DOC_089", "DBResource.initDB()",
                        new Object[] { config.getDataSourceName() }, e);
            }
        } else {
            cp = new ConnectionPool(config.getDBName(), config.getDBDriver(), config.getDBURL(), config.getDBUser(),
                    config.getDBPassword(), testTableName, null);
            // Pool sizes and reserve-time testing come straight from the config.
            cp.setLimits(config.getInitialPoolSize(), config.getMaxPoolSize(), config.getIdlePoolSize());
            cp.setTestOnReserve(config.gettestOnReserve());
        }
    }

    private void initSequence(DSConfig config) {
        try {
            folderSequence = new Sequence(folderSequenceName, sequenceTableName);
            documentSequence = new Sequence(documentSequenceName, sequenceTableName);
            // Only the store sequence is given the DataSource, and only when the connection is not
            // direct; the folder and document sequences are built from name and table alone.
            if (config.isDirectConnection()) {
                storeSequence = new Sequence(storeSequenceName, sequenceTableName);
            } else {
                storeSequence = new Sequence(ds, storeSequenceName, sequenceTableName);
            }
            // Each sequence is switched to multi-server mode right after creation; any failure in
            // this block becomes DOC_038 and the constructor fails.
            storeSequence.enableMultiServers();
            folderSequence.enableMultiServers();
            documentSequence.enableMultiServers();
        } catch (Throwable th) {
            throw DSExceptionHandler.createRuntimeException("DOC_038", "DBResource.initSequence()", null, th);
        }
    }

    private static void initSQLStatements() {

        DocumentDAO.initSQLStatements();
        DocumentFolderDAO.initSQLStatements();
        DocumentStoreDAO.initSQLStatements();
    }

    private void printSQLStatements(SBMLogger logger) {
        DocumentDAO.printSQLStatements(logger);
        DocumentFolderDAO.printSQLStatements(logger);
        DocumentStoreDAO.printSQLStatements(logger);
    }

    /**
     * Appends the next sequence number to the prefix; a sequence failure is rethrown as DOC_039
     * with the sequence name, and the folder and document variants below work the same way.
     */
    public String nextStoreId() {
        String nextStoreId;
        try {
            nextStoreId = STORE_ID_PREFIX + storeSequence.getNextNumber();
        } catch (Throwable th) {
            throw DSExceptionHandler.createRuntimeException("DOC_039", "DBResource.nextStoreId()",
                    new Object[] { storeSequenceName }, th);
        }
        return nextStoreId;
    }

    public String nextFolderId() {
        String nextFolderId;
        try {
            nextFolderId = FOLDER_ID_PREFIX + folderSequence.getNextNumber();
        } catch (Throwable th) {
            throw DSExceptionHandler.createRuntimeException("DOC_039", "DBResource.nextFolderId()",
                    new Object[] { folderSequenceName }, th);
        }
        return nextFolderId;
    }

    public String nextDocumentId() {
        String nextDocumentId;
        try {
            nextDocumentId = DOCUMENT_ID_PREFIX + documentSequence.getNextNumber();
        } catch (Throwable th) {
            throw DSExceptionHandler.createRuntimeException("DOC_039", "DBResource.nextDocumentId()",
                    new Object[] { documentSequenceName }, th);
        }
        return nextDocumentId;
    }

    /**
     * Cleans all the db resources
     */
    public void clean() {

        // Stops the sequences first, then closes the pool. Every step runs even when an earlier one
        // fails, and the first failure is rethrown afterwards.
        Throwable failure = null;
        try {
            if (storeSequence != null) {
                storeSequence.stopSequence();
            }
        } catch (Throwable e) {
            failure = e;
        }
        try {
            if (folderSequence != null) {
                folderSequence.stopSequence();
            }
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
            }
        }
        try {
            if (documentSequence != null) {
                documentSequence.stopSequence();
            }
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
            }
        }
        try {
            // The pool is closed only in pool mode; in DataSource mode nothing is closed here.
            if (!useDataSource && cp != null) {
                cp.close();
            }
        } catch (Throwable e) {
            if (failure == null) {
                failure = e;
            }
        }
        // Only the first failure becomes the cause of the DOC_047 exception; later failures are
        // dropped.
        if (failure != null) {
            throw DSExceptionHandler.createRuntimeException("DOC_047", "DBResource.destroy()", new Object[] {}, failure);
        }
    }

    /* Get Connection from connection pool or data source */
    public Connection getConnection() {
        Connection con = null;

        // A missing pool or DataSource throws DOC_041 or DOC_043 before any connect attempt; only
        // the DataSource path wraps a connect failure, as DOC_042.
        if (!useDataSource) {
            if (cp == null) {
                throw DSExceptionHandler.createRuntimeException("DOC_041", "DBResource.getConnection()", null, null);
            }
            con = cp.getConnection();
        } else {
            if (ds == null) {
                throw DSExceptionHandler.createRuntimeException("DOC_043", "DBResource.getConnection()", null, null);
            }
            try {
                con = ds.getConnection();
            } catch (Throwable th) {
                throw DSExceptionHandler.createRuntimeException("DOC_042", "DBResource.getConnection()", null, th);
            }
        }

        return con;
    }

    /* Close a connection in connection pool or data source */
    public void closeConnection(Connection con) {

        // Pool mode hands the connection back through cp.close(con), DataSource mode calls close
        // on the connection itself; a null pool throws DOC_044.
        if (!useDataSource) {
            if (cp == null) {
                throw DSExceptionHandler.createRuntimeException("DOC_044", "DBResource.closeConnection()", null, null);
            }
            try {
                cp.close(con);
            } catch (Throwable th) {
                DSExceptionHandler.createRuntimeException("DOC_347", "DBResource.closeConnection()", null, th);
            }
        } else {
            try {
                con.close();
            } catch (Throwable th) {
                DSExceptionHandler.createRuntimeException("DOC_347", "DBResource.closeConnection()", null, th);
            }

        }
    }

    public static HashMap<String, Integer> getParameterLengths() {
        return parameters;
    }
}
