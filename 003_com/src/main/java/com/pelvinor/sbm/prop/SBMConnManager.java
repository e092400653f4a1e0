package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base class for database connection managers; subclasses supply the
 * connections.
 */
public abstract class SBMConnManager {

	// configuration file to be used only for connection manager
	protected static final String CONFIG_FILE = "sbmdb.xml";

	protected static final String ALTERNATE_CONFIG_FILE = "sbmdb.properties";

	/**
	 * Shared by all instances, so the last init call sets it for every manager.
	 */
	protected static SBMLogger logger = null;

	protected SBMProperties conProps;

	/**
	 * Initializes conection manager parameters using <code>sbmdb.xml</code> file
	 */
	public final void init() {
		init(CONFIG_FILE, PropertyFileUtil.getLogger());
	}

	/**
	 * Initializes connection manager paramteters using<code>sbmdb.xml</code> file
	 * 
	 * @param logger
	 *            SBMLogger object to be used by the framework
	 */
	public void init(final SBMLogger logger) {
		init(CONFIG_FILE, logger);
	}

	/**
	 * Initializes connection manager paramteters using given configuration file
	 * 
	 * @param filename
	 *            is a file name
	 */
	public final void init(final String filename) {
		init(filename, PropertyFileUtil.getLogger());
	}

	/**
	 * Initializes conection manager parameters using given configuration file
	 * 
	 * @param filename
	 *            name of the file
	 * @param logger
	 *            is a Loggin object
	 */
	public synchronized void init(final String filename, final SBMLogger logger) {
		// The configuration is read first, so a failed read leaves the logger unchanged.
		readConfigFile(filename);
		setLogger(logger);
	}

	private void setLogger(final SBMLogger logger) {
		PropertyFileUtil.setLogger(logger);
		// A null argument stays null here, although PropertyFileUtil builds its own default
		// logger.
		SBMConnManager.logger = logger;
	}

	private void readConfigFile(final String filename) {
		if (filename == null || filename.trim().length() == 0)
			throw PFExceptionHandler.self().createException("Property_ERR_014", "SBMConnManager.readConfigFile");
		try {
			conProps = new SBMProperties(filename);
		} catch (PFException pfe) { // try from alternate filename
			// The fallback to sbmdb.properties applies only to the default name. Other names
			// rethrow, and a failure of the fallback itself propagates.
			if (!filename.equals(CONFIG_FILE))
				throw pfe;
			conProps = new SBMProperties(ALTERNATE_CONFIG_FILE);
		}
	}

	/**
	 * Gets a new database connection or an existing connection from the pool
	 * based on the pooling enabled.
	 * 
	 * @return a java.sql.Connection
	 * @throws SQLException
	 *             if there is SQL failure.
	 */
	public abstract Connection getConnection() throws SQLException;

	/**
	 * Closes the connection or returns it back to the pool
	 * 
	 * @param conn
	 *            is a JDBC connection object
	 */
	public abstract void closeConnection(Connection conn);

	/**
	 * enable or disable cache
	 * 
	 * @param bEnable
	 *            true or false
	 */
	public abstract void enableCache(boolean bEnable);

	public abstract void clean();

}
