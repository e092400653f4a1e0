package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

/**
 * PropertyFileManager is the facade for the entire PropertyFile API available in prop package. This class
 * should be used to manipulate the property file instead of Direct DAO instance.
 * <p>
 * This class desires for CRUD operations of property file content in the system. It also has API to 
 * maintain the Java properties of the file. <br>
 * Moreover this class has main method which helps to checkin/checkout/update/remove of property file.   
 * 
 * @see PropertyFileDAO
 */

public class PropertyFileManager {
	
	/**
	 * Created lazily by self(); synchronized there so concurrent first calls still build only one
	 * instance and run PropertyFileDAO.init() once.
	 */
	private static PropertyFileManager self = null;

	public static final String CHECKIN = "-checkin";
	public static final String CHECKOUT = "-checkout";
	public static final String UPDATE = "-update";
	public static final String REMOVE = "-remove";
	public static final String CHECKOUT_COMPONENT = "-checkout_comp";

	/**
	 * Set only through init and static across instances; while it is null, getConnection returns
	 * null and every operation falls back to the DAO overloads that take no connection.
	 */
	private static SBMConnManager dbConnManager = null;

	/*
	 * Private constructor which initializes the PropertyFileDAO
	 */
	private PropertyFileManager() {
		// Runs once, on the first self() call, before any CRUD method can reach the DAO.
		PropertyFileDAO.init();
		return;
	}

	/**
	 * Returns the instance of this class. 
	 * 
	 * @return
	 *             instance of this class used to do CRUD of property file content
	 */
	public static synchronized PropertyFileManager self() {
		if (self == null) {
			self = new PropertyFileManager();
		}
		return self;
	}

	/**
	 * Initializes the SBM Logger
	 * @param logger
	 */
	public static synchronized void init(SBMLogger logger) {
		init(logger, null);
		return;
	}

	/**
	 * Initializes the SBM Connection Manager
	 * @param connManager
	 */
	public static synchronized void init(SBMConnManager connManager) {
		init(null, connManager);
		return;
	}

	/**
	 * Initializes the SBM Connection Manager and Logger.
	 * @param logger
	 * @param connManager
	 */
	public static synchronized void init(SBMLogger logger,
			SBMConnManager connManager) {
		// A null argument leaves the current setting untouched, so init(logger) keeps an earlier
		// connection manager and init(connManager) keeps an earlier logger.
		if (logger != null) {
			PropertyFileUtil.setLogger(logger);
		}
		if (connManager != null) {
			dbConnManager = connManager;
		}
		return;
	}

	/**
	 * Disables connection cache of SBMConnManager.
	 */

	public void disableConnectionCache() {
		// Does nothing when no connection manager has been set.
		if (dbConnManager != null) {
			dbConnManager.enableCache(false);
		}
	}

	/**
	 * Returns an instance of Connection obtained using the SBMConnManager
	 * @return
	 *           a connection instance
	 * @throws SQLException
	 */
	private Connection getConnection() throws SQLException {
		if (dbConnManager != null) {
			return dbConnManager.getConnection();
		}
		// A null connection is not an error: callers pass it on, and the conn != null checks route
		// the work to the DAO methods that take no connection.
		return null;
	}

	/**
	 * Closes the specified Connection instance
	 * @param conn
	 */
	private void closeConnection(Connection conn) {
		// A non-null connection here can only have come from dbConnManager, so it is set whenever
		// this branch runs.
		if (conn != null) {
			dbConnManager.closeConnection(conn);
		}
		return;
	}

	/**
	 * Copies all the property file's content of a component to the specified directory
	 * on the file system. File name will be same as specified
	 * while save in different NCC component.
	 * 
	 * @param component
	 * 		  specifies the NCC component(bizLogic/Userexit)/product
	 * @param directory
	 * 		  specifies the directory
	 */
	public void checkOutFiles(String component, String directory) {

		String dbFile = null;
		String filename = null;

		if ((!PropertyFileUtil.isValid(component))
				|| (!PropertyFileUtil.isValid(directory))) {

			// Both arguments are checked before any lookup, so an invalid component or directory
			// fails before the DAO is called.
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.checkOutFiles(comp,dir)",
					new Object[] { component, directory });
		}
		// Keeps directory + filename a valid path, e.g. "conf" becomes "conf/", giving
		// "conf/BizLogic.conf".
		if (!directory.endsWith("/")) {
			directory = directory + "/";
		}

		// Fetched without a connection. Each checkOut below opens and closes its own connection,
		// so one file failing leaves the files already written in place.
		ArrayList compFiles = getComponentFiles(component);

		for (int i = 0; i < compFiles.size(); i++) {

			dbFile = (String) compFiles.get(i);
			// Only the part returned by getFileNameOnly is appended, so every file of the
			// component lands directly in the target directory.
			filename = PropertyFileUtil.getFileNameOnly(dbFile);
			checkOut(dbFile, directory + filename);
		}
		return;
	}

	/**
	 * Retrives the content of a specific property file matching to the specified filename
	 * from the table and saves it to the specified directory on the file system.
	 * For this operation it uses the file name as location of a property
	 * file.  This file name should be non NULL & non empty String.
	 * <p>
	 * The API internally opens a connection and fetches content of property file.
	 * @param fileName
	 * 		  specifies the filename used as storagelocation
	 * @param storageLocation
	 * 		  specifies the directory where property file need to be dump
	 * @throws PFException
	 */
	public void checkOut(String fileName, String storageLocation) {

		Connection conn = null;
		// The connection is closed in finally even when checkOut throws. A SQLException while
		// obtaining it is wrapped as Property_ERR_001.
		try {
			conn = getConnection();
			checkOut(conn, fileName, storageLocation);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.checkOut()", e);
		} finally {
			closeConnection(conn);
		}

		return;
	}

	/**
	 * Retrieves the content of a specific property file matching to the specified filename
	 * from the table and saves it to the specified directory on the file system.
	 * For this operation it uses the file name as location of a property
	 * file. This location should be non NULL & non empty String.
	 * <p>
	 * The Connection object should be passed to this API for fetching the content of 
	 * a property file.  
	 * 
	 * @param conn
	 * 		specifies the connection instacne to DB
	 * @param fileName
	 * 		specifies the filename used as storagelocation
	 * @param storageLocation
	 * 		specifies the directory where property file need to be dump
	 * @throws PFException
	 */
	public void checkOut(Connection conn, String fileName, String storageLocation) {

		// Only fileName is validated here; storageLocation is handed to saveFile unchecked.
		if (!PropertyFileUtil.isValid(fileName)) {
			throw PFExceptionHandler.self().createException("Property_ERR_005",
					"PropertyFileManager.checkOut", new Object[] { fileName });
		}

		String fileContent = getContent(conn, fileName);
		PropertyFileUtil.saveFile(fileContent, storageLocation);

		return;
	}

	/**
	 * Retrieves the Java Properties instance corresponding to the specified logicalName.
	 * This function opens a connection, fetches the content
	 * of a property file and converts it into a Java Properties instance. Properties are
	 * fetched based on
	 * <ol> 
	 * <li> type attribute </li>
	 * <li> prefix and name attribute</li>
	 * </ol>
	 * <p>
	 * <code>
	 * String conf="locator\server.cfg";
	 * Properties pro = manager.getProperties(conf);
	 * long timeout = Long.parseLong(pro.getProperty("timeout"));
	 * </code>
	 * 
	 * @param fileName
	 * 		specifies the filename whose Java Properties instance is needed.
	 * @return a Properties instance
	 */
	public Properties getProperties(String fileName) {

		Connection conn = null;
		try {
			// Same open/delegate/close pattern as checkOut; the connection is released before the
			// Properties are used.
			conn = getConnection();
			return getProperties(conn, fileName);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.getProperties()", e);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Retrieves the Java Properties instance corresponding to the specified logicalName.
	 * The Connection object is passed to this function which then fetches the content
	 * of a property file and converts it into a Java Properties instance. Properties are
	 * fetched based on
	 * <ol> 
	 * <li> type attribute </li>
	 * <li> prefix and name attribute</li>
	 * </ol>
	 * <p>
	 * <code>
	 * String conf="locator\server.cfg";
	 * Properties pro = manager.getProperties(conf);
	 * long timeout = Long.parseLong(pro.getProperty("timeout"));
	 * </code>
	 * 
	 * @param conn
	 * 		specifies the connection instance
	 * @param fileName
	 * 		specifies the filename whose Java Properties instance is needed.
	 * @return a Properties instance
	 */
	public Properties getProperties(Connection conn, String fileName) {

		if (!PropertyFileUtil.isValid(fileName)) {
			throw PFExceptionHandler.self().createException("Property_ERR_005",
					"PropertyFileManager.getProperties", new Object[] { fileName });
		}

		String fileContent = getContent(conn, fileName);

		// The content is parsed by SBMProperties; the declared Properties return type holds it.
		SBMProperties sbmProp = new SBMProperties(fileContent);
		return sbmProp;
	}

	/**
	 * Retrieves the content of the specified property file. The location of a 
	 * property file should be specified (logicalName) as input. 
	 * 
	 * @param logicalName
	 * 		specifies the name/location of a property file
	 * @return
	 * 		content of the property file
	 */
	public String getContent(String logicalName) {

		Connection conn = null;
		try {
			conn = getConnection();
			return getContent(conn, logicalName);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.getContent()", e);
		} finally {
			closeConnection(conn);
		}
	}

	/**
	 * Retrieves the content of the specified property file. The location of a 
	 * property file should be specified (logicalName) as input. 
	 * 
	 * @param conn 
	 * 		  specifies the Connection instance
	 * @param logicalName
	 * 		  specifies the logicalName/location of a property file
	 * @return
	 * 		  content of the property file
	 */
	public String getContent(Connection conn, String logicalName) {

		if (!PropertyFileUtil.isValid(logicalName)) {
			throw PFExceptionHandler.self().createException("Property_ERR_005",
					"PropertyFileManager.getProperties",
					new Object[] { logicalName });
		}

		// Three sources. With the DB store disabled, the logical name is read as a file and conn
		// is ignored. Otherwise the given connection is used, or the DAO obtains its own when conn
		// is null.
		String fileContent = "";
		if (!PropertyFileUtil.isDBStoreEnabled()) {
			fileContent = PropertyFileUtil.readFileContent(logicalName);
		} else if (conn != null) {
			fileContent = PropertyFileDAO.getContent(conn, logicalName);
		} else {
			fileContent = PropertyFileDAO.getContent(logicalName);
		}

		// Null means not found and raises Property_ERR_006. An empty string is returned as is.
		if (fileContent == null) {
			throw PFExceptionHandler.self().createException("Property_ERR_006",
					"PropertyFileManager.getProperties",
					new Object[] { logicalName });
		}

		return fileContent;
	}

	/**
	 * Checks-in a property file in DB table. The property file type and prefix are
	 * supposed to be mentioned in this file. And this property file should not
	 * already exists in a table.
	 * 
	 * @param propertyFileName
	 * 			specifies the property file name
	 * @param component
	 *          specifies the component/product
	 * @throws PFException
	 */
	public void create(String propertyFileName, String component) {
		// The same name is used both to read the local file and as the key stored in the DB.
		String fileContent = PropertyFileUtil.readFileContent(propertyFileName);
		create(propertyFileName, fileContent, component);
		return;
	}

	/**
	 * Checks-in a property file in DB table. The property file type and prefix are
	 * supposed to be mentioned in the attribute list of this file content. And this
	 * property file should not already exists in a table.
	 * 
	 * @param propertyFileName
	 * 			specifies the property file name
	 * @param fileContent
	 * 			specifies the content of the property file
	 * @param component
	 *          specifies the component/product
	 * @throws PFException
	 */
	public void create(String propertyFileName, String fileContent,
			String component) {
		Connection conn = null;
		try {
			conn = getConnection();
			create(conn, propertyFileName, fileContent, component);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.create()", e);
		} finally {
			closeConnection(conn);
		}
		return;
	}

	/**
	 * Checks-in a property file in DB table. The property file type and prefix are
	 * supposed to be mentioned in this file. And this property file should not
	 * already exists in a table.
	 * <p>
	 * The Connection object should be passed to this API for checking-in the content
	 * of the property file.
	 * 
	 * @param conn 
	 * 		  specifies the COnnection instance
	 * @param propertyFileName
	 * 		  specifies the property file name
	 * @param component
	 *        specifies the component/product
	 * @throws PFException
	 */
	public void create(Connection conn, String propertyFileName,
			String component) {
		String fileContent = PropertyFileUtil.readFileContent(propertyFileName);
		create(conn, propertyFileName, fileContent, component);
		return;
	}

	/**
	 * Checks-in a property file in DB table. The property file type and prefix are
	 * supposed to be mentioned in the attribute list of this file content. And this
	 * property file should not already exists in a table.
	 * <p>
	 * The Connection object should be passed to this API for checking-in the content
	 * of the property file.
	 * 
	 * @param conn 
	 * 		  specifies the COnnection instance
	 * @param propertyFileName
	 * 			specifies the property file name
	 * @param fileContent
	 * 			specifies the content of the property file
	 * @param component
	 *          specifies the component/product
	 * @throws PFException
	 */
	public void create(Connection conn, String propertyFileName,
			String fileContent, String component) {
		if (!PropertyFileUtil.isValid(propertyFileName)) {
			throw PFExceptionHandler.self().createException("Property_ERR_005",
					"PropertyFileManager.create",
					new Object[] { propertyFileName });
		}

		// Empty or null content is rejected with Property_ERR_002, so a missing or empty local
		// file cannot create a record.
		if (!PropertyFileUtil.isValid(fileContent)) {
			throw PFExceptionHandler.self().createException("Property_ERR_002",
					"PropertyFileManager.create",
					new Object[] { propertyFileName });
		}

		// With no connection the DAO manages its own, as in getContent.
		if (conn != null) {
			PropertyFileDAO.create(conn, propertyFileName, fileContent,
					component);
		} else {
			PropertyFileDAO.create(propertyFileName, fileContent, component);
		}

		// Logged only after the DAO call returns without throwing.
		PropertyFileUtil.getLogger().infoKey("Property_INFO_001",
				new Object[] { propertyFileName });
		return;
	}

	/**
	 * Checks-in a property file in DB table with the same name if already
	 * not existing. The property file type and prefix are
	 * supposed to be mentioned in this file.
	 * 
	 * @param propertyFileName
	 * 			specifies the property file name
	 * @throws PFException
	 */
	public void update(String propertyFileName) {
		Connection conn = null;
		try {
			conn = getConnection();
			// Passes a null component; the DAO decides what a null component means for update.
			update(conn, propertyFileName, null);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.update()", e);
		} finally {
			closeConnection(conn);
		}
		return;
	}

	/**
	 * Checks-in a property file in DB table with the same name if not 
	 * already existing. The property file type and prefix are
	 * supposed to be mentioned in this file 
	 * <p>
	 * The Connection object should be passed to this API for checking-in the 
	 * content of the property file.
	 * 
	 * @param conn 
	 * 		  specifies the COnnection instance
	 * @param propertyFileName
	 * 		  specifies the property file name
	 * @throws PFException
	 */
	public void update(Connection conn, String propertyFileName) {
		update(conn, propertyFileName, null);
		return;
	}

	/**
	 * Checks-in a property file in DB table with the same name if already
	 * not existing. The property file type and prefix are
	 * supposed to be mentioned in the attribute list of this file content.
	 * 
	 * @param propertyFileName
	 * 			specifies the property file name
	 * @param component
	 *          specifies the component/product
	 * @throws PFException
	 */
	public void update(String propertyFileName, String component) {
		Connection conn = null;
		try {
			conn = getConnection();
			update(conn, propertyFileName, component);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.update()", e);
		} finally {
			closeConnection(conn);
		}
		return;
	}

	/**
	 * Checks-in a property file in DB table with the same name if not 
	 * already existing. The property file type and prefix are
	 * supposed to be mentioned in the attribute list of this file content. 
	 * <p>
	 * The Connection object should be passed to this API for checking-in the 
	 * content of the property file.
	 * 
	 * @param conn 
	 * 		  specifies the COnnection instance
	 * @param propertyFileName
	 * 		  specifies the property file name
	 * @param component
	 *        specifies the component/product
	 * @throws PFException
	 */
	public void update(Connection conn, String propertyFileName,
			String component) {

		String fileContent = PropertyFileUtil.readFileContent(propertyFileName);
		if (!PropertyFileUtil.isValid(propertyFileName)) {
			throw PFExceptionHandler.self().createException("Property_ERR_005",
					"PropertyFileManager.update",
					new Object[] { propertyFileName });
		}

		if (!PropertyFileUtil.isValid(fileContent)) {
			throw PFExceptionHandler.self().createException("Property_ERR_002",
					"PropertyFileManager.update",
					new Object[] { propertyFileName });
		}

		// Same connection routing as create; the name is the key of the record to update.
		if (conn != null) {
			PropertyFileDAO.update(conn, propertyFileName, fileContent,
					component);
		} else {
			PropertyFileDAO.update(propertyFileName, fileContent, component);
		}

		// Logged only when the DAO update returns normally.
		PropertyFileUtil.getLogger().infoKey("Property_INFO_011",
				new Object[] { propertyFileName });

		return;
	}

	/**
	 * Removes a property file from DB table matching to the logicalName.
	 * 
	 * @param logicalName
	 * 			specifies the logicalName of property file
	 * @throws PFException
	 */
	public void remove(String logicalName) {
		Connection conn = null;
		try {
			conn = getConnection();
			remove(conn, logicalName);
		} catch (SQLException e) {
			throw PFExceptionHandler.self().createException("Property_ERR_001",
					"PropertyFileManager.remove()", e);
		} finally {
			closeConnection(conn);
		}
		return;
	}

	/**
	 * Removes a property file from DB table matching to the logicalName.
	 * <p>
	 * The Connection object should be passed to this API for removing 
	 * a property file from DB table.
	 * 
	 * @param conn
	 * 		  specifies the Connection instance
	 * @param logicalName
	 * 		  specifies the logicalName of property file
	 * @throws PFException
	 */
	public void remove(Connection conn, String logicalName) {
		// Validation comes before any DAO access, so an invalid name never reaches the table.
		if (!PropertyFileUtil.isValid(logicalName)) {
			throw PFExceptionHandler.self().createException("Property_ERR_005",
					"PropertyFileManager.remove", new Object[] { logicalName });
		}

		if (conn != null) {
			PropertyFileDAO.remove(conn, logicalName);
		} else {
			PropertyFileDAO.remove(logicalName);
		}

		// Logged once the DAO call returns without throwing.
		PropertyFileUtil.getLogger().infoKey("Property_INFO_002",
				new Object[] { logicalName });

		return;
	}

	/**
	 * Retrieves all property files registered with the specified component. 
	 * 
	 * @param component
	 * 			specifies the component name whose property files are bind to get
	 * @return
	 * 			list of property file's IDs registered with the specified component  
	 */
	public ArrayList getComponentFiles(String component) {
		return getComponentFiles(component, null);
	}

	/**
	 * Retrieves all property files registered with the specified component.
	 * The Connection object requires this to fetch all records from DB tables.
	 * 
	 * @param component
	 * 			specifies the component name whose property files are bind to get
	 * @param conn
	 * 			connection object specifies the PS/BPM connection instance
	 * @return
	 * 			list of property file's IDs registered with the specified component  
	 */
	public ArrayList getComponentFiles(String component, Connection conn) {
		// Uses Property_ERR_102, unlike the other name checks, which use Property_ERR_005.
		if (!PropertyFileUtil.isValid(component)) {
			throw PFExceptionHandler.self().createException("Property_ERR_102",
					"PropertyFileManager.getComponentFiles",
					new Object[] { component });
		}

		// conn may be null; the public overload without a connection always passes null.
		return PropertyFileDAO.getComponentFiles(component, conn);
	}

	/**
	 * Verfies whether a property file record i.e. either file or directory exists in
	 * DB with the specified location name is existing.
	 * 
	 * @param location
	 * 		  specifies the logical name or file name of the property
	 * @return <code>true</code> if a records for the specifies location is found, <code>false</code> otherwise.
	 */
	public boolean isExists(String location) {
		// Always passes a null connection, so this check never uses dbConnManager.
		return PropertyFileDAO.isExists(null, location);
	}

	/**
	 * Print the usage of PropertyFileManager
	 *
	 */
	private static void printUsage() {
		System.out.println("\n Usage: ");
		System.out
		.println(" java com.pelvinor.sbm.prop.PropertyFileManager -option [fileName] [<component/location>]\n");

		System.out.println(" where -option include: \n");
		System.out
		.println("-checkin       : to create a new file");
		System.out
		.println("-checkout      : to get a file from database");
		System.out
		.println("-checkout_comp : to get a file from database");
		System.out
		.println("-update        : to update an existing file");
		System.out
		.println("-remove        : to remove an existing file");

		System.out.println("\n EXAMPLES");
		System.out
				.println("java com.pelvinor.sbm.prop.PropertyFileManager -checkin BizLogic.conf bizlogic");
		System.out
				.println("java com.pelvinor.sbm.prop.PropertyFileManager -checkout BizLogic.conf C:\\SBM\\conf\\BizLogic.conf");
		System.out
				.println("java com.pelvinor.sbm.prop.PropertyFileManager -checkout_comp bizlogic C:\\SBM\\conf");
		System.out
				.println("java com.pelvinor.sbm.prop.PropertyFileManager -update BizLogic.conf");
		System.out
				.println("java com.pelvinor.sbm.prop.PropertyFileManager -remove BizLogic.conf");
	}

	/**
	 * Main method of PropertyFileManager which allows to testing of property file
	 * operations in DB.
	 * @param args
	 */
	public static void main(String[] args) {
		// Every supported command needs the option plus at least one argument.
		if ((args == null) || (args.length < 2)) {
			
			printUsage();
			return;
		}

		// main calls no init, so it runs with whatever logger and connection manager are already
		// set. With none set, getConnection returns null and the DAO's own-connection methods are
		// used.
		PropertyFileManager sbmPFManager = PropertyFileManager.self();

		// Dispatch is by argument count first, then by option compared ignoring case. Unknown
		// options and counts above three print usage.
		switch (args.length) {
		case 2: // update or remove property file

			// With two arguments only -update (null component) and -remove are accepted.
			if (args[0].equalsIgnoreCase(UPDATE)) {
				sbmPFManager.update(args[1]);
			} else if (args[0].equalsIgnoreCase(REMOVE)) {
				sbmPFManager.remove(args[1]);
			} else {
				printUsage();
			}
			break;
		case 3: // create,checkout and checkout_comp
			if (args[0].equalsIgnoreCase(CHECKIN)) {
				sbmPFManager.create(args[1], args[2]);
			} else if (args[0].equalsIgnoreCase(CHECKOUT)) {
				// For -checkout the third argument is the full target file path. For
				// -checkout_comp it is a directory.
				sbmPFManager.checkOut(args[1], args[2]);
			} else if (args[0].equalsIgnoreCase(UPDATE)) {
				// -update also takes a component when three arguments are given.
				sbmPFManager.update(args[1], args[2]);
			} else if(args[0].equalsIgnoreCase(CHECKOUT_COMPONENT)) {
				sbmPFManager.checkOutFiles(args[1], args[2]);
			}
			else {
				printUsage();
			}
			break;
		default:
			printUsage();
		}
	}
}
