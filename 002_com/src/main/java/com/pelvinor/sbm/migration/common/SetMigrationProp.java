/*
 * Copies settings from a target installation's configuration files into the migration.properties
 * file under a migration home. main checks the arguments and calls setUpProps, which stores the
 * two homes and the source version in static fields before constructMigrationProp reads them.
 * constructMigrationProp loads oebpsdb.properties, oebps.conf and bpsboot.properties from the
 * target's conf folder. The three key maps, filled by initKeyMappings, translate each migration
 * key into the key to read from those files. The merged map is written in one FileUtil call, and
 * the source version is written in a second call.
 */
package com.pelvinor.sbm.migration.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Properties;
import java.util.Set;

/**
 * This class provides the Target Home information to the Migration properties
 * file.
 *
 */
public class SetMigrationProp {

	private static String SBM_SOURCE_HOME = null;

	private static String OEBPS_TARGET_HOME = null;

	private static String SBM_MIGRATION_HOME = null;

	private static String OEBPS_SOURCE_VERSION = null;

	/**
	 * Set by parseArguments when the arguments are null or fewer than two; main reads it to choose
	 * between printing usage and running.
	 */
	private static boolean help = false;

	/**
	 * Maps each migration.properties key to the key read from oebpsdb.properties. The map is
	 * static, so repeated setUpProps calls overwrite the same entries rather than adding new ones.
	 */
	private static Map<String, String> dbKeys = new HashMap<String, String>();

	private static Map<String, String> bootKeys = new HashMap<String, String>();

	private static Map<String, String> confKeys = new HashMap<String, String>();

	private static final String DB_PROP_FILE = "oebpsdb.properties";

	private static final String BMBOOT_FILE = "bpsboot.properties";

	private static final String SBM_CONF_FILE = "oebps.conf";

	private static final String CONF_FOLDER = "/conf/";

	private static final String MIGRATION_PROP_FILE = "migration.properties";

	//(MIGRATION.properties FIle)
	private static final String SBM_MIGRATION_HOME_KEY = "oebps.migration.home";

	private static final String SBM_SOURCE_HOME_KEY = "oebps.source.home";

	private static final String OEBPS_TARGET_HOME_KEY = "oebps.target.home";

	private static final String SBM_TARGET_WEBAPP_FOLDER = "oebps.target.webapp.folder";

	private static final String SBM_TARGET_ADMIN_USERID = "oebps.target.admin.userid";

	private static final String SBM_DB_PROVIDER = "oebps.db.provider";

	private static final String SBM_DB_DRIVER = "oebps.db.driver";

	private static final String SBM_DB_MULTIBYTESCHEMA = "oebps.db.multibyteschema";

	private static final String SBM_DB_TARGET_URL = "oebps.db.target.url";

	private static final String SBM_DB_TARGET_USER = "oebps.db.target.user";

	private static final String SBM_DB_TARGET_PASSWORD = "oebps.db.target.password";

	private static final String OEBPS_SOURCE_VERSION_KEY = "oebps.source.version";

	private static final String SBM_TARGET_VERSION_KEY = "oebps.target.version";

	//(OEBPSDB.properties FIle)
	private static final String SBM_DB_DEFAULT = "oebps.db.default";

	//(OEBPS.conf FIle)
	private static final String SBM_WEBAPPDIR = "oebps.webappdir";

	private static final String USER = "user";

	private static final String SBM_VERSION = "oebps.version";

	/**
	 * Must run before the database keys are filled, because the provider is built into four of the
	 * source key names. For example, a provider value of "db2" makes the target URL come from
	 * "oebps.db.db2.url". A null or blank provider, for instance when oebpsdb.properties has no
	 * oebps.db.default entry, throws before any mapping is changed.
	 */
	private static void initKeyMappings(String dbProvider) {
		if (dbProvider == null || dbProvider.trim().length() == 0) {
			throw new RuntimeException(
					"Database Provider cannot be null or empty.");
		}

		bootKeys.put(SBM_TARGET_ADMIN_USERID, USER);

		confKeys.put(SBM_TARGET_WEBAPP_FOLDER, SBM_WEBAPPDIR);
		confKeys.put(SBM_TARGET_VERSION_KEY, SBM_VERSION);

		dbKeys.put(SBM_DB_PROVIDER, SBM_DB_DEFAULT);
		// The multibyte schema flag is read under the same key name it is written under.
		dbKeys.put(SBM_DB_MULTIBYTESCHEMA, SBM_DB_MULTIBYTESCHEMA);
		dbKeys.put(SBM_DB_DRIVER, "oebps.db." + dbProvider + ".driver");
		dbKeys.put(SBM_DB_TARGET_URL, "oebps.db." + dbProvider + ".url");
		dbKeys.put(SBM_DB_TARGET_USER, "oebps.db." + dbProvider + ".user");
		dbKeys.put(SBM_DB_TARGET_PASSWORD, "oebps.db." + dbProvider
				+ ".password");
	}

	/**
	 * This method updates the migration properties file with the following data
	 * 1. SBM target webapp folder 
	 * 2. SBM target admin user key 
	 * 3. SBM target home 
	 * 4. SBM target DB URL 
	 * 5. SBM target DB User 
	 * 6. SBM target DB password 
	 * 7. SBM DB provider 
	 * 8. MultibyteSchema flag 
	 * 9. SBM migration home value
	 * 10. SBM target version
	 * 
	 * @param sbmTargetHome
	 * @param migrationHome
	 */
	public static void setUpProps(String sbmTargetHome, String migrationHome) {
		setUpProps(sbmTargetHome, migrationHome, null);
	}

	/**
	 * Both homes must be non-blank. sourceVersion may be null, in which case no source version
	 * entry is written.
	 */
	public static void setUpProps(String sbmTargetHome, String migrationHome,
			String sourceVersion) {
		if (sbmTargetHome == null || sbmTargetHome.trim().length() == 0) {
			throw new RuntimeException(
					"SBM Target Home value cannot be null or empty.");
		}

		if (migrationHome == null || migrationHome.trim().length() == 0) {
			throw new RuntimeException(
					"Migration Home value cannot be null or empty.");
		}

		if (sourceVersion != null && sourceVersion.trim().length() == 0) {
		}

		// These static fields are the only way constructMigrationProp receives the homes, so they
		// must be assigned before it is called.
		OEBPS_TARGET_HOME = sbmTargetHome;
		SBM_MIGRATION_HOME = migrationHome;
		OEBPS_SOURCE_VERSION = sourceVersion;

		try {
			// For example, the home "D:/migration750To752" gives
			// "D:/migration750To752/conf/migration.properties".
			String migrationPropFilePath = SBM_MIGRATION_HOME + CONF_FOLDER
					+ MIGRATION_PROP_FILE;
			File migrationPropFile = new File(migrationPropFilePath);
			if (migrationPropFile.isFile()) {
				Map<String, String> migrationProps = constructMigrationProp();
				FileUtil.addOrUpdateProperties(migrationPropFile,
						migrationProps, false);
				// the source version is written separately, only when given
				if (OEBPS_SOURCE_VERSION != null && OEBPS_SOURCE_VERSION.trim().length() != 0) {
					// The map has already been written, so it is reused holding only the source
					// version key for the second write.
					migrationProps.clear();
					migrationProps.put(OEBPS_SOURCE_VERSION_KEY, OEBPS_SOURCE_VERSION);
					FileUtil.addOrUpdateProperties(migrationPropFile, migrationProps, true);
				}
			} else {
				throw new RuntimeException("Failed to locate <"
						+ migrationPropFile + "> file.");
			}
		} catch (Throwable th) {
			// Every failure is rethrown with its cause under this one message. That includes a
			// missing migration.properties, a missing target conf file, a load error or a blank
			// provider.
			throw new RuntimeException(
					"Failed to set the Migration Properties.", th);
		}

	}

	/**
	 * oebpsdb.properties is read first because its default provider decides the database key
	 * names. The two home entries are put last and come from the static fields, not from any file.
	 */
	private static Map<String, String> constructMigrationProp() {
		Map<String, String> migProp = new HashMap<String, String>();

		// first get the DB Provider
		Properties dbProps = getProperties(OEBPS_TARGET_HOME + CONF_FOLDER
				+ DB_PROP_FILE);

		String dbProvider = dbProps.getProperty(SBM_DB_DEFAULT);
		initKeyMappings(dbProvider);
		// now db ones
		fillMigrationProp(dbKeys, dbProps, migProp);

		Properties confProps = getProperties(OEBPS_TARGET_HOME + CONF_FOLDER
				+ SBM_CONF_FILE);
		fillMigrationProp(confKeys, confProps, migProp);

		Properties bootProps = getProperties(OEBPS_TARGET_HOME + CONF_FOLDER
				+ BMBOOT_FILE);
		fillMigrationProp(bootKeys, bootProps, migProp);

		// target home 
		migProp.put(OEBPS_TARGET_HOME_KEY, OEBPS_TARGET_HOME);
		// migration home details
		migProp.put(SBM_MIGRATION_HOME_KEY, SBM_MIGRATION_HOME);

		return migProp;
	}

	/**
	 * Copies one value per mapping. A source key missing from the file gives a null value in
	 * migProp, not an absent entry.
	 */
	private static void fillMigrationProp(Map<String, String> keyMap,
			Properties propValObj, Map<String, String> migProp) {
		Set<Entry<String, String>> entrySet = keyMap.entrySet();
		for (Entry<String, String> entry : entrySet) {
			migProp.put(entry.getKey(), propValObj.getProperty(entry.getValue()));
		}
	}

	/**
	 * Throws a RuntimeException naming the path if the path is not a regular file or cannot be
	 * loaded. Errors while closing the stream are ignored, so a successful load is still returned.
	 */
	private static Properties getProperties(String filePath) {
		File propFile = new File(filePath);
		Properties props = null;
		if (propFile.isFile()) {
			InputStream inStream = null;
			try {
				inStream = new FileInputStream(propFile);
				props = new Properties();
				props.load(inStream);
			} catch (Throwable th) {
				throw new RuntimeException(
						"Error occured while loading the properties file <"
								+ filePath + ">.");
			} finally {
				if (inStream != null) {
					try {
						inStream.close();
					} catch (Throwable th) {
					}
				}
			}
		} else {
			throw new RuntimeException(
					"The file does not exist for path passed <" + filePath
							+ ">.");
		}

		return props;
	}

	/**
	 * Only the count is checked: two or more arguments are accepted, and any beyond the third are
	 * ignored.
	 */
	private static void parseArguments(String[] args) {
		if (args == null) {
			help = true;
			return;
		}

		if (args.length >= 2) {
			return;
		} else {
			help = true;
			return;
		}
	}

	private static void printHelp() {
		System.out.println("Usage: The syntax for the command is:");
		System.out
				.println("java SetMigrationProp sbm_target_home sbm_migration_home [sbm_source_version]");
		System.out.println("For Example,");
		System.out
				.println("java SetMigrationProp D:/sbm752 D:/migration750To752 7.5.0");
	}

	/**
	 * Exits with -1 after printing usage or after any failure.
	 */
	public static void main(String[] args) {
		parseArguments(args);

		if (help) {
			printHelp();
			System.exit(-1);
		} else {
			try {
				// Exactly two arguments leave the source version null; three or more pass the
				// third argument as the source version.
				if (args.length == 2) {
					setUpProps(args[0], args[1]);
				} else {
					setUpProps(args[0], args[1], args[2]);
				}
			} catch (Throwable th) {
				th.printStackTrace();
				System.exit(-1);
			}
		}

	}

}
