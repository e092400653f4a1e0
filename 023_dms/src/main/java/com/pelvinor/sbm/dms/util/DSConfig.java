/*
 * Loads the document-service settings once, at construction, from a properties file found on the
 * class path plus optional caller overrides, validates them and keeps them in fields that the
 * getters expose. The constructor drives readProperties. It resolves and checks the provider
 * class, then reads the common user, store, debug and logger settings, and stops there unless the
 * provider is sds. For sds it resolves the storage type, calls readFileProperties for file
 * storage, picks or checks the persistence class, and ends with readDBProperties. That step
 * chooses a named datasource or direct database settings, falling back to sbmdb.properties when
 * the direct settings are incomplete. Invalid required values raise runtime exceptions built from
 * DOC_ message codes, and printConfig logs the resolved settings.
 */
package com.pelvinor.sbm.dms.util;

import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.alfresco.AlfrescoService;
import com.pelvinor.sbm.dms.documentum.DocumentumService;
import com.pelvinor.sbm.dms.sds.SDSService;
import com.pelvinor.sbm.dms.sds.persistence.DBPersistenceService;
import com.pelvinor.sbm.dms.sds.persistence.FilePersistenceService;
import com.pelvinor.sbm.dms.sds.persistence.IPersistenceService;
import com.pelvinor.sbm.dms.sds.persistence.SmbPersistenceService;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.net.URL;
import java.util.Map;
import java.util.Properties;

/**
 * Reads dms configuration. It checks for correctness of each
 * property in the configuration file and throws exception for any error
 */
public class DSConfig {

    /** Name of DMS configuration file */
    public static final String SDMS_PROPERTIES_FILE = "sdms.properties";

    /** Name of repository instance */
    private String instanceName = null;

    /** Specifies the provider */
    private String dmsProvider = null;

    /** Class which implements the provider service */
    private String dmsProviderClass = null;

    /** Class which implements persistence service */
    private String dmsPersistenceClass = null;

    /** Specifies the user name */
    private String dmsUser = null;

    /** Specifies the password */
    private String dmsPassword = null;

    /** Specifies the default store where folders would be created */
    private String dmsStore = null;

    /** Specifies the default root path where folders would be created */
    private String dmsRootPath = null;

    /** Supported providers, must be in lower case */
    private static final String SDS_DMS = "sds";
    /**
     * Provider names are matched ignoring case in readProperties, and each index of SDMS_PROVIDERS
     * pairs with the same index of SDMS_PROVIDER_CLASSES, so both arrays must keep the same order
     * and length.
     */
    private static final String ALFRESCO_DMS = "alfresco";
    private static final String DOCUMENTUM_DMS = "documentum";

    /** List of supported DMS providers */
    private static final String[] SDMS_PROVIDERS = new String[] { SDS_DMS,
            ALFRESCO_DMS, DOCUMENTUM_DMS };

    /** List of classes which implement supported DMS providers */
    private static final String[] SDMS_PROVIDER_CLASSES = new String[] {
            SDSService.class.getName(), AlfrescoService.class.getName(),
            DocumentumService.class.getName() };

    /** Supported Storage types, must be in lower case */
    private static final String DB_STORAGE = "db";
    /**
     * These are the only sdms.storage values recognised, ignoring case; a match is stored as the
     * lower-case constant, so isDBStorage can compare exactly.
     */
    private static final String FS_STORAGE = "fs";

    /** Valid DMS storage */
    private String storageType = DB_STORAGE; // default DB Storage

    /** Specifies whether database connection uses a datasource */
    private boolean isDataSource = false;

    /** DataSource related info used while connecting to datasource */
    /** Name of datasource */
    private String dsName;

    /** DataSource related info used while connecting to jndi datasource */
    private String factoryInitial = null;
    private String providerURL = null;
    private String principal = null;
    private String credentials = null;

    /**
     * DataSource related info used while connecting to direct database
     */
    private String dbName = null;
    /**
     * Filled from the sdms.db.* keys in readDirectDBProperties or, when those are incomplete, from
     * the sbm.db.<name>.* keys of sbmdb.properties; left null when a datasource is used.
     */
    private String dbURL = null;
    private String dbDriver = null;
    private String dbUser = null;
    private String dbPassword = null;

    /*
     * DocumentStorage Properties used while storing documents
     */
    //  Protocols for file storage
    public String FILE_PROTOCOL = "file";
    /**
     * smb and cifs are the only values sdms.fs.protocol may name, and both lead to
     * SmbPersistenceService.
     */
    public String SMB_PROTOCOL = "smb";
    public String CIFS_PROTOCOL = "cifs";

    //  File storage protocol, used by file persistence
    private String protocolType = null;

    //  Default File Storage Path, used by file persistence
    private String FSRoot = null;

    //  Number of sub folders to be hashed in files dir used by file DMS
    private int indexFolderCount = 2 * 1024; // default

    /* Properties of SMB */
    private String smbDomain = null; // optional
    /**
     * Filled only when sdms.fs.protocol is smb or cifs; the server and shared folder are then
     * required, and the port is kept as unparsed text.
     */
    private String smbServer = null;
    private String smbSharedFolder = null;
    private String smbPort = null; // optional

    // optional
    private String smbUsername = null;
    // optional
    private String smbPassword = null;

    // debug properties
    private boolean isDebug = false;
    private boolean isDebugSession = false;
    private boolean isDebugApi = false;

    // connection pool related properties
    private int initialPoolSize = 1;
    /**
     * Defaults are kept when a pool property is missing or not an integer; no range is enforced,
     * and these are read only on the direct-connection path.
     */
    private int maxPoolSize = 25;
    private int idlePoolSize = 3;
    private boolean testOnReserve = true;

    /**
     * Always set by readProperties, either to the configured value or to the DSConstants default.
     */
    private String loggerConfigFile = null;
    private String loggerComponent = null;

    // property names
    public static final String SDMS_PROVIDER = "sdms.provider";
    public static final String SDMS_PROVIDER_CLASS = "sdms.provider.class";

    public static final String SDMS_USER = "sdms.user";

    public static final String SDMS_PASSWORD = "sdms.password";
    
    public static final String SDMS_DEFAULT_STORE = "sdms.default.store.name";
    public static final String SDMS_ROOT_PATH = "sdms.rootpath";
    public static final String SDMS_STORAGE = "sdms.storage";
    public static final String SDMS_DB_USE_DATASOURCE = "sdms.db.use.datasource";
    public static final String SDMS_DB_DATASOURCE_NAME = "sdms.db.datasource.name";
    public static final String SDMS_PERSISTENCE_CLASS = "sdms.persistence.class";

    public static final String SDMS_DB_NAME = "sdms.db.name";
    public static final String SDMS_DB_URL = "sdms.db.url";
    public static final String SDMS_DB_DRIVER = "sdms.db.driver";
    public static final String SDMS_DB_USER = "sdms.db.user";
    public static final String SDMS_DB_PASSWORD = "sdms.db.password";

    public static final String SDMS_FS_PROTOCOL = "sdms.fs.protocol";
    public static final String SDMS_FS_ROOT = "sdms.fs.root";
    public static final String SDMS_FS_INDEX_FOLDER_COUNT = "sdms.fs.indexFolderCount";

    public static final String SDMS_FS_DOMAIN = "sdms.fs.domain";
    public static final String SDMS_FS_SERVER = "sdms.fs.server";
    public static final String SDMS_FS_PORT = "sdms.fs.port";
    public static final String SDMS_FS_SHAREDFOLDER = "sdms.fs.sharedfolder";
    public static final String SDMS_FS_USERNAME = "sdms.fs.username";
    public static final String SDMS_FS_PASSWORD = "sdms.fs.password";

    public static final String SDMS_DEBUG = "sdms.debug";
    public static final String SDMS_DEBUG_SESSION = "sdms.debug.session";
    public static final String SDMS_DEBUG_API = "sdms.debug.api";

    public static final String INITIAL_CONNECTION_POOL_SIZE = "sdms.initial.connection.pool.size";
    public static final String MAX_CONNECTION_POOL_SIZE = "sdms.max.connection.pool.size";
    public static final String IDLE_CONNECTION_POOL_SIZE = "sdms.idle.connection.pool.size";

    public static final String CONNECTION_POOL_TESTONRESERVE = "sdms.connection.pool.testOnReserve";

    public static final String SDMS_LOGGER_CONFIG_FILE = "sdms.logger.config.file";
    public static final String SDMS_LOGGER_COMPONENT = "sdms.logger.component";

    // default database settings shared with sbm
    private static final String SBMDB_DEFAULT = "sbm.db.default";
    /**
     * Keys in sbmdb.properties take the form sbm.db.<name>.<prop>, where <name> comes from
     * sbm.db.default.
     */
    private static final String SBM_DB_PREFIX = "sbm.db.";
    private static final String SBM_DB_PROP_FILE = "sbmdb.properties";

    /**
     * Constructor
     * 
     * @param fileName
     *            DMS configuration file, the file must be available in class
     *            path
     */
    public DSConfig(String instanceName, String fileName) {
        // Delegates with no overrides, so only the file's values are used.
        this(instanceName, fileName, null);
    }

    /**
     * Constructor
     * 
     * @param fileName
     *            DMS configuration file, the file must be available in class
     *            path
     */
    public DSConfig(String instanceName, String fileName,
            Map<String, Object> props) {
        // Set before reading, because readDeafultDBproperties looks up its exception handler by
        // this instance name.
        this.instanceName = instanceName;
        // All parsing and validation happens here, so any invalid setting escapes the constructor
        // as a runtime exception.
        readProperties(fileName, props);

    }

    /**
     * Reads the properties, validates each property and sets it.
     * 
     * @param fileName
     */
    private void readProperties(String fileName, Map<String, Object> props) {
        if (fileName == null) {
            // A null file name falls back to sdms.properties.
            fileName = SDMS_PROPERTIES_FILE;
        }

        Properties properties = null;
        try {
            // Resolved through the class path; the URL's file part is then handed to
            // getPropertyObject.
            URL url = ResourceUtil.getResource(fileName);

            // The DOC_317 exception thrown here is caught by the handler below, so the caller
            // receives it as the cause of a DOC_097 exception.
            if (url == null) {
                throw DSExceptionHandler.createRuntimeException("DOC_317",
                        "DSConfig.readProperties()", new Object[] { fileName },
                        null);
            } else {
                properties = ResourceUtil.getPropertyObject(url.getFile());
            }
        } catch (Throwable e) {
            // Catching Throwable means load errors of any kind, including the missing-resource
            // case, are reported as DOC_097 with the file name.
            throw DSExceptionHandler.createRuntimeException(
                    "DOC_097",
                    "DSConfig.readProperties()",
                    new Object[] { fileName },
                    e);
        }

        if (props != null) {
            // Caller overrides replace file values key by key. Properties.getProperty returns null
            // for a non-String value, so an override mapped to an Integer, for example, makes that
            // key behave as unset.
            properties.putAll(props);
        }

        String propString = null;

        ///////////// check DocumentService properties /////////////
        /** 1. Check for DMS provider */
        propString = properties.getProperty(SDMS_PROVIDER);

        // Matching ignores case but keeps the configured spelling, so sdms.provider=SDS stores
        // "SDS" and pairs it with SDSService by index. An unknown name leaves both fields null.
        if (isValidProperty(propString)) {
            for (int i = 0; i < SDMS_PROVIDERS.length; i++) {
                if (SDMS_PROVIDERS[i].equalsIgnoreCase(propString)) {
                    dmsProvider = propString;
                    dmsProviderClass = SDMS_PROVIDER_CLASSES[i];
                    break;
                }
            }
        }

        /** 2. Check for DMS provider class */
        propString = properties.getProperty(SDMS_PROVIDER_CLASS);

        // An explicit class overrides the one chosen by provider name. With an unknown provider it
        // is the only way past the check below, though dmsProvider then stays null and
        // readProperties returns after the common settings.
        if (isValidProperty(propString)) {
            dmsProviderClass = propString;
        }

        if (isValidProperty(dmsProviderClass)) {
            try {
                // Loading with initialize set to true runs the class's static initialisers now, so
                // their failures surface during configuration.
                Class<?> docService = Class.forName(dmsProviderClass, true,
                        DSConfig.class.getClassLoader());
                // The DOC_411 exception is not one of the caught types below, so it propagates
                // unchanged.
                if (!DocumentService.class.isAssignableFrom(docService)) {
                    throw DSExceptionHandler.createRuntimeException("DOC_411",
                            "DSConfig.readProperties()", new Object[] {
                                    "DocumentService", dmsProviderClass,
                                    DocumentService.class.getName() }, null);
                }
                // Only checks that a public constructor taking a String exists; no service object
                // is created here.
                docService.getConstructor(new Class[] { String.class });
            } catch (ClassNotFoundException ex) {
                throw DSExceptionHandler.createRuntimeException("DOC_410",
                        "DSConfig.readProperties()", new Object[] {
                                "DocumentService", dmsProviderClass }, ex);
            } catch (NoSuchMethodException ex) {
                throw DSExceptionHandler.createRuntimeException(
                        "DOC_419",
                        "DSConfig.readProperties()",
                        new Object[] { dmsProviderClass, "DocumentService",
                                String.class.getName() }, ex);
            }

        } else {
            // Reached when sdms.provider matched no supported name and sdms.provider.class was not
            // set.
            throw DSExceptionHandler.createRuntimeException("DOC_072",
                    "DSConfig.readProperties()", new Object[] { fileName,
                            SDMS_PROVIDER }, null);
        }

        ///////////// check common DMS properties /////////////
        /** 3. Check for sdms user */
        propString = properties.getProperty(SDMS_USER);

        if (isValidProperty(propString)) {
            dmsUser = propString;
        }

        /** 4. Check for sdms password */
        propString = properties.getProperty(SDMS_PASSWORD);

        if (isValidProperty(propString)) {
            String decryptedPwd = PService.self().decrypt(propString);
            // When decrypt returns null, the configured text is kept as the password.
            dmsPassword = decryptedPwd != null ? decryptedPwd : propString;
        }

        /** 5. Check for default store name for documents */
        propString = properties.getProperty(SDMS_DEFAULT_STORE);

        if (isValidProperty(propString)) {
            dmsStore = propString;
        }

        /** 6. Check for default root path for documents */
        propString = properties.getProperty(SDMS_ROOT_PATH);

        if (isValidProperty(propString)) {
            dmsRootPath = propString;
        }

        /** 7. Check for is debug to be set */
        propString = properties.getProperty(SDMS_DEBUG);

        if (isValidProperty(propString)) {
            // new Boolean(String) yields true only for "true" in any case, so values such as "yes"
            // or "1" give false.
            isDebug = (new Boolean(propString)).booleanValue();
        } else {
            isDebug = false;
        }

        /** 8. Check for is debug session to be set */
        propString = properties.getProperty(SDMS_DEBUG_SESSION);

        if (isValidProperty(propString)) {
            isDebugSession = (new Boolean(propString)).booleanValue();
        } else {
            isDebugSession = false;
        }

        /** 9. Check for is debug api to be set */
        propString = properties.getProperty(SDMS_DEBUG_API);

        if (isValidProperty(propString)) {
            isDebugApi = (new Boolean(propString)).booleanValue();
        } else {
            isDebugApi = false;
        }

        /** 10. Check for is logger config file path */
        propString = properties.getProperty(SDMS_LOGGER_CONFIG_FILE);

        if (isValidProperty(propString)) {
            loggerConfigFile = propString;
        } else {
            loggerConfigFile = DSConstants.DEFAULT_LOG_CONFIG_FILE;
        }

        /** 11. Check for logger component */
        propString = properties.getProperty(SDMS_LOGGER_COMPONENT);

        if (isValidProperty(propString)) {
            loggerComponent = propString;
        } else {
            loggerComponent = DSConstants.DEFAULT_LOGGER_COMPONENT;
        }

        // Providers other than sds stop here. Their storage type stays "db", the persistence class
        // stays null, and no database, file or pool settings are read.
        if (SDS_DMS.equalsIgnoreCase(dmsProvider) == false) {
            return;
        }

        ///////////// check SDS-DMS properties /////////////
        /** 1. Check for SDMS_STORAGE */

        propString = properties.getProperty(SDMS_STORAGE);

        // The raw value is kept first, so an unrecognised or missing sdms.storage leaves
        // storageType as that text or null; only a match is normalised to the lower-case constant.
        storageType = propString;

        // For db the persistence default is set at once. For fs, readFileProperties must run
        // first, because the persistence choice below depends on protocolType.
        if (DB_STORAGE.equalsIgnoreCase(propString)) {
            storageType = DB_STORAGE;
            // set the default persistence class name
            dmsPersistenceClass = DBPersistenceService.class.getName();
        } else if (FS_STORAGE.equalsIgnoreCase(propString)) {
            storageType = FS_STORAGE;
            //read the file storage properties
            readFileProperties(properties, fileName);
        }

        /** 2. Check for persistence class */
        propString = properties.getProperty(SDMS_PERSISTENCE_CLASS);

        // A configured class wins over the storage-based default. Because this branch skips the
        // invalid-storage check, it is accepted even when sdms.storage is missing or unrecognised.
        if (isValidProperty(propString)) {
            // user defined persistence class takes higher precedence
            dmsPersistenceClass = propString;
            try {
                Class<?> persistenceService = Class.forName(
                        dmsPersistenceClass, true, DSConfig.class
                                .getClassLoader());
                if (!IPersistenceService.class
                        .isAssignableFrom(persistenceService)) {
                    // Like the provider check, this DOC_411 is not caught by the handlers below
                    // and propagates unchanged.
                    throw DSExceptionHandler.createRuntimeException("DOC_411",
                            "DSConfig.readProperties()", new Object[] {
                                    "PersistenceService", dmsPersistenceClass,
                                    IPersistenceService.class.getName() }, null);
                }
                // The persistence class must offer a public constructor taking a DSConfig; only
                // its presence is checked here.
                persistenceService.getConstructor(new Class[] { DSConfig.class });
            } catch (ClassNotFoundException ex) {
                throw DSExceptionHandler.createRuntimeException("DOC_410",
                        "DSConfig.readProperties()", new Object[] {
                                "PersistenceService", dmsPersistenceClass }, ex);
            } catch (NoSuchMethodException ex) {
                throw DSExceptionHandler.createRuntimeException(
                        "DOC_419",
                        "DSConfig.readProperties()",
                        new Object[] { dmsPersistenceClass, "PersistenceService",
                                DSConfig.class.getName() }, ex);
            }
        } else if (DB_STORAGE.equals(storageType)) {
            dmsPersistenceClass = DBPersistenceService.class.getName();
        } else if (FS_STORAGE.equals(storageType)) {
            // if fs storage, check for protocol type: cifs, smb or file
            if (CIFS_PROTOCOL.equalsIgnoreCase(protocolType)
                    || SMB_PROTOCOL.equalsIgnoreCase(protocolType)) {
                // protocolType keeps its configured case, for example "SMB", hence the
                // case-insensitive checks.
                dmsPersistenceClass = SmbPersistenceService.class.getName();
            } else if (FILE_PROTOCOL.equals(protocolType)) {
                // protocolType equals FILE_PROTOCOL only when readFileProperties found no
                // protocol, so an exact comparison is enough; any other value would already have
                // raised DOC_396.
                dmsPersistenceClass = FilePersistenceService.class.getName();
            }
        } else {
            // Invalid storage
            throw DSExceptionHandler.createRuntimeException("DOC_073",
                    "DSConfig.readProperties()", new Object[] { fileName,
                            SDMS_STORAGE, DB_STORAGE + "|file" }, null);
        }

        /** 3. Read DB Properties, direct or indirect */
        readDBProperties(fileName, properties);

    }

    /**
     * Reads file-storage settings for sds with sdms.storage=fs. A non-blank sdms.fs.protocol
     * selects a network share whose server and shared folder are required. A blank or missing one
     * selects the local file protocol, which requires sdms.fs.root.
     */
    private void readFileProperties(Properties properties, String fileName) {
        String propString = properties.getProperty(SDMS_FS_PROTOCOL);
        if (propString != null && propString.trim().length() > 0) {
            // Only cifs and smb are accepted, ignoring case. Any other value, including "file",
            // raises DOC_396, so local storage is selected only by leaving the property empty.
            if (propString.equalsIgnoreCase(CIFS_PROTOCOL)
                    || propString.equalsIgnoreCase(SMB_PROTOCOL)) {
                protocolType = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException(
                        "DOC_396",
                        "DSConfig.readFileProperties()",
                        new Object[] { propString }, null);
            }

            //check for domain name
            propString = properties.getProperty(SDMS_FS_DOMAIN);
            if (isValidProperty(propString)) {
                smbDomain = propString;
            }

            //check for server
            propString = properties.getProperty(SDMS_FS_SERVER);
            if (isValidProperty(propString)) {
                smbServer = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_422",
                        "DSConfig.readFileProperties()", new Object[] {
                                SDMS_FS_SERVER, fileName }, null);
            }

            //check for Port
            propString = properties.getProperty(SDMS_FS_PORT);
            if (isValidProperty(propString)) {
                smbPort = propString;
            }

            //check for shared folder
            propString = properties.getProperty(SDMS_FS_SHAREDFOLDER);
            if (isValidProperty(propString)) {
                smbSharedFolder = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_422",
                        "DSConfig.readFileProperties()", new Object[] {
                                SDMS_FS_SHAREDFOLDER, fileName }, null);
            }

            //check for username
            propString = properties.getProperty(SDMS_FS_USERNAME);
            if (isValidProperty(propString)) {
                smbUsername = propString;
            }

            //check for password
            propString = properties.getProperty(SDMS_FS_PASSWORD);
            if (isValidProperty(propString)) {
                smbPassword = PService.self().decrypt(propString);
                // When decrypt returns null, the configured text is kept as the share password.
                smbPassword = smbPassword != null ? smbPassword : propString;
            }
        } else {
            // Assigning the FILE_PROTOCOL field itself, rather than an equal string, lets
            // printConfig compare it by reference.
            protocolType = FILE_PROTOCOL;

            // check for file storage path
            propString = properties.getProperty(SDMS_FS_ROOT);

            if (isValidProperty(propString)) {
                FSRoot = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_422",
                        "DSConfig.readFileProperties()", new Object[] {
                                SDMS_FS_ROOT, fileName }, null);
            }
        }

        // check for indexFolderCount
        propString = properties.getProperty(SDMS_FS_INDEX_FOLDER_COUNT);
        // Read for both protocols. The accepted range is 2 to 16384 inclusive: "5000" is stored,
        // while "1" or "20000" raises DOC_438 with the limits and the default 2048 as arguments.
        // Non-numeric text such as "abc" is ignored, keeping 2048.
        if (isValidProperty(propString)) {
            int i;
            try {
                i = Integer.parseInt(propString);
                if ((i >= 2) & (i <= 16384)) {
                    indexFolderCount = i;
                } else {
                    throw DSExceptionHandler
                            .createRuntimeException("DOC_438",
                                    "DSConfig.readFileProperties()",
                                    new Object[] {
                                            SDMS_FS_INDEX_FOLDER_COUNT,
                                            2,
                                            16384,
                                            i,
                                            2048 },
                                    null);
                }
            } catch (NumberFormatException nfe) {
            }
        }
    }

    /**
     * Chooses between a named datasource and direct settings, and runs for every sds configuration
     * that passed the storage and persistence checks.
     */
    private void readDBProperties(String fileName, Properties properties) {
        String propString = properties.getProperty(SDMS_DB_USE_DATASOURCE);
        if (isValidProperty(propString)) {
            // Only "true", ignoring case, enables the datasource.
            isDataSource = (new Boolean(propString)).booleanValue();
        }

        // dataSource can be used only when storage is DB
        if (FS_STORAGE.equalsIgnoreCase(storageType)) {
            // File storage forces the direct settings even when sdms.db.use.datasource is true.
            isDataSource = false;
        }

        if (isDataSource) {
            // Check for datasource, and it's name 
            propString = properties.getProperty(SDMS_DB_DATASOURCE_NAME);

            if (isValidProperty(propString)) {
                dsName = propString;
            } else {
                // A datasource without a name fails here; the message names readProperties as its
                // source.
                throw DSExceptionHandler.createRuntimeException("DOC_072",
                        "DSConfig.readProperties()", new Object[] { fileName,
                                SDMS_DB_DATASOURCE_NAME }, null);
            }

        } else {
            readDirectDBProperties(properties, fileName);
        }
    }

    /**
     * Fallback for readDirectDBProperties that loads sbmdb.properties and takes the database named
     * by sbm.db.default. It returns false when the file is absent or unreadable, after printing
     * the stack trace for a load failure, so the caller can rethrow its own error. It returns true
     * once all five values are set, and throws when the default name or any of its keys is blank.
     */
    private boolean readDeafultDBproperties() {
        Properties properties = null;
        try {
            URL url = ResourceUtil.getResource(SBM_DB_PROP_FILE);

            if (url == null) {
                return false;
            } else {
                properties = ResourceUtil.getPropertyObject(url.getFile());
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }

        // scan for defaultDB to be used
        String propString = properties.getProperty(SBMDB_DEFAULT);

        // Every per-database key, the password included, is required; getSBMDBProperty throws
        // DOC_072 for the first blank one.
        if (isValidProperty(propString)) {
            dbName = propString;
            dbURL = getSBMDBProperty(properties, dbName, "url");
            dbDriver = getSBMDBProperty(properties, dbName, "driver");
            dbUser = getSBMDBProperty(properties, dbName, "user");
            propString = getSBMDBProperty(properties, dbName, "password");
            String decryptedPwd = PService.self().decrypt(propString);
            // When decrypt returns null, the configured text is kept as the database password.
            dbPassword = decryptedPwd != null ? decryptedPwd : propString;
        } else {
            // Unlike the other failures, this one comes from the handler registered for this
            // instanceName.
            throw DSResources
                    .getExceptionHandler(instanceName)
                    .createException(
                            "DOC_072",
                            "DSConfig.readSMBDBproperties()",
                            new Object[] { SBM_DB_PROP_FILE, "sdms.db.name" });
        }
        return true;
    }

    /**
     * Builds the key from the prefix, database name and property: defaultDB "main" with propName
     * "url" reads sbm.db.main.url. It returns the value only when it is non-blank and otherwise
     * throws DOC_072 naming the full key.
     */
    private String getSBMDBProperty(Properties properties, String defaultDB,
            String propName) {
        StringBuffer actualName = new StringBuffer(SBM_DB_PREFIX);
        actualName.append(defaultDB);
        actualName.append('.');
        actualName.append(propName);

        String propString = properties.getProperty(actualName.toString());
        if (isValidProperty(propString)) {
            return propString;
        } else {
            throw DSExceptionHandler.createRuntimeException("DOC_072",
                    "DSConfig.readSMBDBproperties()", new Object[] {
                            SBM_DB_PROP_FILE, actualName.toString() }, null);
        }

    }

    /**
     * Reads direct database settings from the sdms.db.* keys, then the pool settings. Name, URL,
     * driver and user are checked in that order, and each is required. The password is taken as
     * given, without decryption, and may be null.
     */
    private void readDirectDBProperties(Properties properties, String fileName) {
        String propString = null;

        // Any runtime failure in this block, such as the first missing key, switches to the
        // sbmdb.properties fallback; on success that fallback overwrites all five database values,
        // including any read here.
        try {
            /** Check for SDMS_DB_NAME */
            propString = properties.getProperty(SDMS_DB_NAME);

            if (isValidProperty(propString)) {
                dbName = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_072",
                        "DSConfig.readDirectDBProperties()", new Object[] {
                                fileName, SDMS_DB_NAME }, null);
            }
            /** Check for SDMS_DB_URL */
            propString = properties.getProperty(SDMS_DB_URL);

            if (isValidProperty(propString)) {
                dbURL = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_072",
                        "DSConfig.readDirectDBProperties()", new Object[] {
                                fileName, SDMS_DB_URL }, null);
            }

            /** Check for SDMS_DB_DRIVER */
            propString = properties.getProperty(SDMS_DB_DRIVER);

            if (isValidProperty(propString)) {
                dbDriver = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_072",
                        "DSConfig.readDirectDBProperties()", new Object[] {
                                fileName, SDMS_DB_DRIVER }, null);
            }

            /** Check for SDMS_DB_USER */
            propString = properties.getProperty(SDMS_DB_USER);

            if (isValidProperty(propString)) {
                dbUser = propString;
            } else {
                throw DSExceptionHandler.createRuntimeException("DOC_072",
                        "DSConfig.readDirectDBProperties()", new Object[] {
                                fileName, SDMS_DB_USER }, null);
            }

            /** Check for SDMS_DB_PASSWORD */
            dbPassword = properties.getProperty(SDMS_DB_PASSWORD);
        } catch (RuntimeException ex) {
            // If the fallback file cannot be loaded, the original missing-key exception is
            // rethrown. If the fallback itself throws, its exception propagates instead.
            if (!readDeafultDBproperties())
                throw ex;
        }

        // connection pool related properties
        propString = properties.getProperty(INITIAL_CONNECTION_POOL_SIZE);
        // Pool sizes keep their defaults of 1, 25 and 3 for non-numeric text, and no relation
        // between the initial, idle and maximum sizes is checked.
        if (isValidProperty(propString)) {
            try {
                initialPoolSize = Integer.parseInt(propString);
            } catch (NumberFormatException nfe) {
            }
        }

        propString = properties.getProperty(MAX_CONNECTION_POOL_SIZE);
        if (isValidProperty(propString)) {
            try {
                maxPoolSize = Integer.parseInt(propString);
            } catch (NumberFormatException nfe) {
            }
        }

        propString = properties.getProperty(IDLE_CONNECTION_POOL_SIZE);
        if (isValidProperty(propString)) {
            try {
                idlePoolSize = Integer.parseInt(propString);
            } catch (NumberFormatException nfe) {
            }
        }

        propString = properties.getProperty(CONNECTION_POOL_TESTONRESERVE);
        if (isValidProperty(propString)) {
            try {
                // Any text other than "true", ignoring case, turns the test off; the resolved
                // value is also written to standard output.
                testOnReserve = (new Boolean(propString)).booleanValue();
                System.out.println("TestOnReserveProperty Set to ==>"
                        + testOnReserve);
            } catch (Exception nfe) {
            }
        }

    }

    /**
     * Utility function to print the properties used
     * 
     * @param logger
     */
    public void printConfig(SBMLogger logger) {
        // Builds one name=value line per setting and logs them all in a single info call. The DMS
        // and database passwords are never added. The provider class and all storage, database and
        // pool lines appear only for the sds provider.
        StringBuffer sBuffer = new StringBuffer();

        printProperty(sBuffer, SDMS_PROVIDER, dmsProvider);
        printProperty(sBuffer, SDMS_USER, dmsUser);
        printProperty(sBuffer, SDMS_DEFAULT_STORE, dmsStore);

        if (isSds()) {
            printProperty(sBuffer, SDMS_STORAGE, storageType);
            printProperty(sBuffer, SDMS_PROVIDER_CLASS, dmsProviderClass);

            printProperty(sBuffer, SDMS_DB_USE_DATASOURCE, String
                    .valueOf(isDataSource));
            // Only the settings of the chosen connection path are listed, since the other path's
            // fields were never read.
            if (isDataSource) {
                printProperty(sBuffer, SDMS_DB_DATASOURCE_NAME, dsName);
            } else {
                printProperty(sBuffer, SDMS_DB_NAME, dbName);
                printProperty(sBuffer, SDMS_DB_USER, dbUser);
                printProperty(sBuffer, SDMS_DB_URL, dbURL);
                printProperty(sBuffer, SDMS_DB_DRIVER, dbDriver);
            }

            printProperty(sBuffer, SDMS_PERSISTENCE_CLASS, dmsPersistenceClass);

            if (isFileStorage()) {
                printProperty(sBuffer, SDMS_FS_PROTOCOL, protocolType);
                printProperty(sBuffer, SDMS_FS_INDEX_FOLDER_COUNT, String
                        .valueOf(indexFolderCount));
                // Reference comparison works because readFileProperties assigns the FILE_PROTOCOL
                // field itself when no protocol is configured. smb or cifs values are distinct
                // strings and take the else branch.
                if (FILE_PROTOCOL == getFSProtocol()) {
                    printProperty(sBuffer, SDMS_FS_ROOT, FSRoot);
                } else {
                    printProperty(sBuffer, SDMS_FS_DOMAIN, smbDomain);
                    printProperty(sBuffer, SDMS_FS_SERVER, smbServer);
                    printProperty(sBuffer, SDMS_FS_PORT, smbPort);
                    printProperty(sBuffer, SDMS_FS_SHAREDFOLDER,
                            smbSharedFolder);
                    printProperty(sBuffer, SDMS_FS_USERNAME, smbUsername);
                    // the password itself is never written to the log
                    printProperty(sBuffer, SDMS_FS_PASSWORD,
                            smbPassword != null ? "********" : null);
                }
            }

            printProperty(sBuffer, INITIAL_CONNECTION_POOL_SIZE, String
                    .valueOf(initialPoolSize));
            printProperty(sBuffer, MAX_CONNECTION_POOL_SIZE, String
                    .valueOf(maxPoolSize));
            printProperty(sBuffer, IDLE_CONNECTION_POOL_SIZE, String
                    .valueOf(idlePoolSize));
        }

        printProperty(sBuffer, SDMS_DEBUG, ((isDebug) ? "true" : "false"));
        printProperty(sBuffer, SDMS_DEBUG_SESSION,
                ((isDebugSession) ? "true" : "false"));
        printProperty(sBuffer, SDMS_DEBUG_API,
                ((isDebugApi) ? "true" : "false"));
        printProperty(sBuffer, SDMS_LOGGER_COMPONENT, loggerComponent);
        printProperty(sBuffer, SDMS_LOGGER_CONFIG_FILE, loggerConfigFile);

        logger.info(sBuffer.toString());
    }

    /**
     * A null value gives an empty entry such as "sdms.user=" rather than the text null.
     */
    private void printProperty(StringBuffer sBuffer, String name, String value) {
        sBuffer.append(name);
        sBuffer.append('=');
        if (value != null) {
            sBuffer.append(value);
        }
        sBuffer.append('\n');
    }

    /**
     * Return true if storage type is db
     */
    public boolean isDBStorage() {
        // An exact match is enough because readProperties stores the lower-case constant on a
        // match; for providers other than sds this stays true from the field default.
        return DB_STORAGE.equals(storageType);
    }

    /**
     * Return true if storage type is file
     */
    public boolean isFileStorage() {
        // Compares ignoring case, so it also holds if storageType kept configured text.
        return FS_STORAGE.equalsIgnoreCase(storageType);
    }

    /**
     * Returns whether data source is to used
     */
    public boolean isDataSource() {
        return isDataSource;
    }

    /**
     * Returns whether direct connection to database would be used
     */
    public boolean isDirectConnection() {
        // For providers other than sds isDataSource stays false, so this reports true even though
        // no database settings were read.
        return !isDataSource;
    }

    /**
     * Returns the data source name
     */
    public String getDataSourceName() {
        // Null unless the datasource path was taken.
        return dsName;
    }

    /**
     * Returns the factory initial info for jndi lookup
     */
    public String getFactoryInitial() {
        return factoryInitial;
    }

    /**
     * Returns the provider URL info for jndi lookup
     */
    public String getProviderURL() {
        return providerURL;
    }

    /**
     * Returns the principal info for jndi lookup
     */
    public String getPrincipal() {
        return principal;
    }

    /**
     * Returns the credential info for jndi lookup
     */
    public String getCredentials() {
        return credentials;
    }

    /**
     * Returns the database name specified in configuration file
     */
    public String getDBName() {
        return dbName;
    }

    /**
     * Returns the database url specified in configuration file
     */
    public String getDBURL() {
        return dbURL;
    }

    /**
     * Returns the database driver specified in configuration file
     */
    public String getDBDriver() {
        return dbDriver;
    }

    /**
     * Returns the database user specified in configuration file
     */
    public String getDBUser() {
        return dbUser;
    }

    /**
     * Returns the password specified in configuration file for accessing
     * database
     */
    public String getDBPassword() {
        // On the direct path this is the raw sdms.db.password value, possibly null. After the
        // sbmdb.properties fallback it is the decrypted value, or the raw text if decrypt returned
        // null.
        return dbPassword;
    }

    /**
     * Returns the password
     */
    public String getDmsPassword() {
        // Null when sdms.password is blank; otherwise the decrypted value or the configured text.
        return dmsPassword;
    }

    /**
     * Returns the DMS provider
     */
    public String getDmsProvider() {
        // Keeps the configured spelling, so compare it ignoring case, as isSds, isAlfresco and
        // isDocumentum do.
        return dmsProvider;
    }

    /**
     * Returns the provider class
     */
    public String getDmsProviderClass() {
        // A non-blank sdms.provider.class replaces the class paired with the provider name.
        return dmsProviderClass;
    }

    /**
     * Returns the persistence class
     */
    public String getDmsPersistenceClass() {
        // Null for providers other than sds. For sds it is the configured class, or
        // DBPersistenceService, SmbPersistenceService or FilePersistenceService according to
        // storage and protocol.
        return dmsPersistenceClass;
    }

    /**
     * Returns the document repository store
     */
    public String getDmsStore() {
        return dmsStore;
    }

    /**
     * Returns the root repository store
     */
    public String getDmsRootPath() {
        return dmsRootPath;
    }

    /**
     * Returns the user name
     */
    public String getDmsUser() {
        return dmsUser;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isDebugSession() {
        return isDebugSession;
    }

    public int getIdlePoolSize() {
        return idlePoolSize;
    }

    public int getInitialPoolSize() {
        return initialPoolSize;
    }

    public int getMaxPoolSize() {
        return maxPoolSize;
    }

    /**
     * Defaults to true and is read only on the direct-connection path.
     */
    public boolean gettestOnReserve() {
        return testOnReserve;
    }

    public boolean isDebugApi() {
        return isDebugApi;
    }

    /**
     * @return Returns the instanceName.
     */
    public String getInstanceName() {
        return instanceName;
    }

    public String getLoggerConfigFile() {
        return loggerConfigFile;
    }

    public String getLoggerComponent() {
        return loggerComponent;
    }

    /**
     * Returns whether the provider is ALFRESCO
     */
    public boolean isAlfresco() {
        return ALFRESCO_DMS.equalsIgnoreCase(dmsProvider);
    }

    /**
     * Returns whether the provider is DOCUMENTUM
     */
    public boolean isDocumentum() {
        return DOCUMENTUM_DMS.equalsIgnoreCase(dmsProvider);
    }

    /**
     * Return whether the provider is SDS
     */
    public boolean isSds() {
        // printConfig uses this to decide whether the storage, database and pool lines are logged.
        return SDS_DMS.equalsIgnoreCase(dmsProvider);
    }

    /**
     * Returns true if the input string is not null and trim is not zero length
     * 
     * @param value
     */
    public static final boolean isValidProperty(String value) {
        // Whitespace-only text counts as missing: "  " gives false, " a " gives true.
        if (value != null) {
            return (value.trim().length() != 0);
        } else {
            return false;
        }
    }

    /**
     * Returns the FileSystem Root diretory
     */
    public String getFSRoot() {
        // Set only for file storage with no network protocol.
        return FSRoot;
    }

    public String getFSProtocol() {
        // The FILE_PROTOCOL field itself, or smb or cifs in the configured case; null when storage
        // is not fs.
        return protocolType;
    }

    /**
     * Returns the no of sub folders to be used while storing in file DMS
     */
    public int getIndexFolderCount() {
        // 2048 unless sdms.fs.indexFolderCount gave a value from 2 to 16384.
        return indexFolderCount;
    }

    public String getSmbDomain() {
        return smbDomain;
    }

    public String getSmbPassword() {
        // The decrypted value, or the configured text if decrypt returned null; null when unset.
        return smbPassword;
    }

    public String getSmbPort() {
        // Unparsed text; null when not configured.
        return smbPort;
    }

    public String getSmbServer() {
        return smbServer;
    }

    public String getSmbSharedFolder() {
        return smbSharedFolder;
    }

    public String getSmbUsername() {
        return smbUsername;
    }

    public String getStorageType() {
        // For sds this is "db" or "fs", or, when a custom persistence class bypassed the storage
        // check, the unrecognised configured text or null; for other providers it stays "db".
        return storageType;
    }

}
