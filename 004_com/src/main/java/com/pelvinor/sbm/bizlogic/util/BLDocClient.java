package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDSFactory;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.net.InetAddress;
import java.rmi.dgc.VMID;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Global BizLogic library provides few helper methods to work with document dataslots.
 *
 * @see com.pelvinor.sbm.bizlogic.server.svo.DocumentDS
 */
public class BLDocClient {

    /**
     * Shared by all callers. It is created lazily by init and cleared by close, so a later
     * getService builds a new one after a close.
     */
    private static volatile DocumentService service = null;

    private static volatile boolean initialized = false;

    // process instance folder prefix in document repository
    private static String NEWPI_FOLDER = "TEMP_PI_";

    // unique ID of each JVM, as it is possible that multiple JVMs can share same
    // document repository
    private static final String JVM_ID;

    private static boolean docDSIndexedStorage = false;

    static {
        // Stays null if the lookup fails. JVM_ID then begins with "null", and the VMID still tells
        // JVMs apart.
        String hostName = null;
        try {
            hostName = InetAddress.getLocalHost().getHostName();
        } catch (Throwable t) {
            // ignore
        }

        // host name combined with a VMID identifies this JVM
        JVM_ID = hostName + new VMID().toString();

        // we will close the service upon shutdown request
        Thread shutDownThread = new Thread() {
            public void run() {
                close();
            }
        };
        // Releases the document service at JVM exit without an explicit close.
        Runtime.getRuntime().addShutdownHook(shutDownThread);
        // Runs during class loading. If the configuration cannot be read, the RuntimeException
        // fails initialization of this class.
        readBLConf();
    }

    /**
     * Use this method if DocomentService is not yet initialized.
     * If DocumentService is already initialized (i.e. <code>com.pelvinor.sbm.dms.DocumentServiceFactory.init</code> called), it does nothing.
     * You can call it anywhere (even BizLogic server code), but always call <code>close()</code> after using it.
     *
     * @see #close
     */
    public static void init() {
        init(null);
    }

    /**
     * Use this method if DocumentService is not yet initialized.
     * If DocumentService is already initialized (i.e. <code>com.pelvinor.sbm.dms.DocumentServiceFactory.init</code> called), it does nothing.
     * You can call it anywhere (even BizLogic server code), but always call <code>close()</code> after using it.
     *
     * @param properties document service properties
     * @see #close
     */
    public static void init(Map<String, Object> properties) {
        // need double check
        if (!initialized) {
            // The lock is taken only while not yet initialized. The second check stops two threads
            // from both creating the service.
            synchronized (BLDocClient.class) {
                // double checking to make sure that service was not initiated by another thread
                if (!initialized) {
                    service = DocumentServiceFactory.getInstance("SDMS_DEFAULT_INSTANCE", null, properties);
                    DSConfig config = DSResources.getConfig("SDMS_DEFAULT_INSTANCE");
                    // Indexed storage is turned off with a warning unless the configuration is SDS
                    // with file storage.
                    if (isDocDSIndexedStorage() && (!config.isSds() || (config.isSds() && !config.isFileStorage()))) {
                        BLControl.logger.warnKey("BizLogic_ERR_3868");
                        BLDocClient.setDocDSIndexedStorage(false);
                    }
                    // Set last, so a failure above leaves the client uninitialized and the next
                    // call retries.
                    initialized = true;
                }
            }
        }
    }

    /**
     * Sets SBM Logger against document service
     *
     * @param logger Generic SBM Logger
     */
    public static void setLogger(SBMLogger logger) {
        getService().setLogger(logger);
    }

    /**
     * Releases all resources for static DocumentService instance and redeems dispenser connection. If this method is called,
     * this client can be reused. It simply creates a new DocumentService instance when this client is used again.
     * It is safe to call close() again and again.
     */
    public static void close() {
        // quick check
        if (service != null) {
            // need double check
            synchronized (BLDocClient.class) {
                // double checking to make sure that service was not closed by another thread
                if (service != null) {
                    // Removing the factory instance and resetting the flag lets the next init
                    // create a fresh service.
                    DocumentServiceFactory.removeInstance("SDMS_DEFAULT_INSTANCE");
                    service = null;
                    initialized = false;
                }
            }
        }
    }

    /**
     * Creates a temporary process instance folder which will contain all root dataslot folders.
     * This is workflow runtime specific temporary folder for a particular process instantiation.
     * Corresponding process template ID is used to create the folder if it is not created yet.
     *
     * @param ptid process template ID
     * @return newly created folder instance
     */
    public static DocumentFolder createInstanceFolder(long ptid) {
        DSContext ctx = new DSContext(null);
        try {
            // Each helper opens a session on its own context and ends it in finally, even when the
            // call throws.
            getService().startSession(ctx);
            // the temporary PI folder is created under the PT folder
            return getService().createFolder(ctx, getPTFolderPath(ptid), getTempPIFolder());
        } finally {
            getService().endSession(ctx);
        }
    }

    /**
     * Creates DocumentDS instance hooking up with a process template specific folder.
     *
     * @param ctx       dataslot context
	 * @param piFolder  possibly the temporary PI folder created using createInstanceFolder method, or null for the
     *                  global dataslot
     * @param id        dataslot ID
     * @return created document dataslot instance
     * @see #createInstanceFolder(long)
     */
    public static DocumentDS createInstanceDS(DSContext ctx, DocumentFolder piFolder, String id) {
        DocumentDS value = new DocumentDS(ctx, piFolder, id);
        return value;
    }
    
    /**
     * Creates DocumentDS instances hooking up with a process template specific folder.
     *
     * @param ctx         dataslot context
     * @param piFolder    possibly the temporary PI folder created using createInstanceFolder method, or null for the
     *                    global dataslot
     * @param ids         a collection of dataslots ID
     * @return map of document dataslot instances (key is the document dataslot name, value contains document dataslot instance).
     * @see #createInstanceFolder(long)
     */
    public static Map<String, DocumentDS> createInstanceDS(DSContext ctx, DocumentFolder piFolder, String[] ids) {
        Map<String, DocumentDS> dsValues = new HashMap<String, DocumentDS>();
        // Null or empty ids give an empty map, never null. With duplicate ids, only the last
        // instance is kept.
        if (ids == null || ids.length == 0) {
            return dsValues;
        }
        for (int i = 0; i < ids.length; i++) {
            DocumentDS value = new DocumentDS(ctx, piFolder, ids[i]);
            dsValues.put(ids[i], value);
        }
        return dsValues;
    }

    /**
     * Creates global dataslot folder.
     *
     * @param ptid process template ID
     * @param dsId dataslot ID
     * @return newly created or existing dataslot folder
     */
    public static DocumentFolder createGlobalDSFolder(long ptid, String dsId) {
        String ptFolderPath = getPTFolderPath(ptid);
        DSContext ctx = new DSContext(null);
        try {
            getService().startSession(ctx);
            // A piid of -1 selects the template-level path, e.g. ptid 42 and dsId "X" give "42/X".
            String dsFolderPath = getDSFolderPath(dsId, ptid, -1);
            if (getService().isFolderExistByPath(ctx, dsFolderPath)) {
                return getService().getFolderByPath(ctx, dsFolderPath);
            } else {
                // Created directly under the template folder, which is the same path tested above.
                return getService().createFolder(ctx, ptFolderPath, dsId);
            }
        } finally {
            getService().endSession(ctx);
        }
    }

    /**
     * Creates instance dataslot folder, or returns the existing one if creation fails.
     *
     * @param ptid process template ID
     * @param piid process instance ID
     * @param dsId dataslot ID
     * @return newly created or existing document dataslot folder
     */
    public static DocumentFolder createInstanceDSFolder(long ptid, long piid, String dsId) {
        String piFolderPath = getPIFolderPath(ptid, piid);
        DSContext ctx = new DSContext(null);
        // Holds the creation failure so the outer handler can report it ahead of a later lookup
        // failure.
        Throwable createEx = null;
        try {
            getService().startSession(ctx);
            String dsFolderPath = getDSFolderPath(dsId, ptid, piid);
            try {
                // create the dataslot folder.
                return getService().createFolder(ctx, piFolderPath, dsId);
            } catch (Throwable e) {
                // chances are the folder already exists, we should return that.
                createEx = e;
                // If this lookup also throws, the outer catch wraps the creation error. Any
                // Throwable, errors included, leaves this method as a RuntimeException.
                return getService().getFolderByPath(ctx, dsFolderPath);

            }
        } catch (Throwable e) {
            // throw whatever we have
            if (createEx != null) {
                // prefer the creation exception (because folder might have creation failed first)
                throw new RuntimeException("Error occurred creating the dataslot folder for dataslot <" + dsId +
                    "> process instance id <" + piid + "> and process template id <" + ptid + ">", createEx);
            } else {
                // creation exception was null anyways, so we got another exception while trying to fetch it.
                throw new RuntimeException("Error occurred creating the dataslot folder for dataslot <" + dsId +
                    "> process instance id <" + piid + "> and process template id <" + ptid + ">", e);
            }
        } finally {
            // Runs after the rethrow too, so the session is always ended.
            getService().endSession(ctx);
        }
    }

    /**
     * Returns the folder for the specified id.
     *
     * @param dsFolderId folder ID
     * @return resolved folder object
     */
    public static DocumentFolder getFolder(String dsFolderId) {
        DSContext ctx = new DSContext(null);
        try {
            getService().startSession(ctx);
            return getService().getFolderById(ctx, dsFolderId);
        } finally {
            getService().endSession(ctx);
        }
    }

    /**
     * Returns process instance specific folder path.
     *
     * @param ptid process template ID
     * @param piid process instance ID
     * @return process instance specific folder path
     */
    public static String getPIFolderPath(long ptid, long piid) {
        StringBuilder piFolderPath = new StringBuilder(getPTFolderPath(ptid));
        // e.g. ptid 42 and piid 7 give "42/7".
        piFolderPath.append("/").append(piid);
        return piFolderPath.toString();
    }

    /**
     * Returns process template specific folder path.
     *
     * @param ptid process template ID
     * @return process template specific folder path
     */
    public static String getPTFolderPath(long ptid) {
        // Just the decimal template id with no leading slash, e.g. 42 gives "42".
        return String.valueOf(ptid);
    }

    /**
     * Returns the dataslot folder path; a piid of -1 denotes a global dataslot.
     *
     * @return document dataslot folder path
     */
    public static String getDSFolderPath(String dsId, long ptid, long piid) {
        StringBuilder dsFolderPath = new StringBuilder();
        // Only -1 means global. Any other value, including other negatives, is used as an instance
        // id.
        if (piid == -1) {
            dsFolderPath.append(getPTFolderPath(ptid));
        } else {
            dsFolderPath.append(getPIFolderPath(ptid, piid));
        }
        dsFolderPath.append("/").append(dsId);
        return dsFolderPath.toString();
    }

    /**
     * Returns the document service, initializing it if needed.
     *
     * @return document service
     */
    public static DocumentService getService() {
        // Every helper reaches the service through here, so the first use of any helper starts it,
        // and use after close restarts it.
        init();
        if (service == null) {
            throw new RuntimeException("DocumentService instance is not initialized.");
        }
        return service;
    }

    private static void readBLConf() {
        Properties prop = null;
        try {
            prop = ResourceUtil.getPropertyObject(BLConstants.single().BLCONF_LOCATION);
        } catch (IOException ioe) {
            throw new RuntimeException(("Caught an Exception while reading file: " + BLConstants.single().BLCONF_LOCATION), ioe);
        }


        // Only "true" in any case enables indexed storage. Any other text, a blank value or a
        // missing key leaves it off.
        String value = prop.getProperty("bizlogic.docds.indexedStorage");
        if (value != null && value.trim().length() != 0) {
            setDocDSIndexedStorage(Boolean.valueOf(value.trim()));
        } else {
            setDocDSIndexedStorage(false);
        }

    }

    private static void setDocDSIndexedStorage(boolean val) {
        docDSIndexedStorage = val;
    }

    public static boolean isDocDSIndexedStorage() {
        return docDSIndexedStorage;
    }

    private static String getTempPIFolder() {
        StringBuffer sb = new StringBuffer();
        sb.append(JVM_ID);
        // The identity hash of a new object and the current time vary the name between calls in
        // one JVM. Reducing the whole string to an int hash means distinct inputs can still
        // collide, and the suffix may be negative, e.g. "TEMP_PI_-123".
        sb.append(new Object().hashCode());
        sb.append(System.currentTimeMillis());
        int hashcode = sb.toString().hashCode();
        return NEWPI_FOLDER + hashcode;
    }

    /**
     * A null or malformed path throws before the service is touched.
     */
    public static List<Document> findDocs(DSContext ctx, List<String> keywords, String searchPath, boolean allKeywords) {
        if (searchPath == null) {
            throw new RuntimeException("Invalid search path. Search path must start with /ptid, " + "where ptid is Process Template ID.");
        }
        // Requires an optional leading slash, then digits. Anything may follow: "/42/docs" and
        // "42" match, "docs/42" does not.
        Pattern p = Pattern.compile("[/]?[0-9]+[\\w[\\W]]*");
        Matcher m = p.matcher(searchPath);
        if (!m.matches()) {
            throw new RuntimeException("Invalid search path. Search path must start with /ptid, " + "where ptid is Process Template ID.");
        }
        String dmsRoot = getService().getDMSRoot();
        String absolutePath = null;
        // Adds a slash only when searchPath lacks one, so the root and path are joined by the
        // path's own slash or a single added one.
        if (searchPath.startsWith("/")) {
            absolutePath = dmsRoot + searchPath;
        } else {
            absolutePath = dmsRoot + "/" + searchPath;
        }
        return getService().findDocuments(ctx, keywords, allKeywords, absolutePath);
    }

    public static DocumentDS createDSWithCustomFolder(DSContext ctx, DocumentFolder customDocFolder, String value) {
        // The argument order differs from this method's: value comes before the folder.
        return DocumentDSFactory.getDocumentDS(ctx, value, customDocFolder);
    }

    public static DocumentFolder createFolderHierarchy(DSContext ctx, String value) {
        return getService().createFolderHierarchy(ctx, value);
    }
}
