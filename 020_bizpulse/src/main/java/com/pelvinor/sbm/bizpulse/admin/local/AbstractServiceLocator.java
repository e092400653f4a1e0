/*
 * Supplies JDBC connections and sequences from database settings read once from the configuration
 * at construction. The constructor loads and registers the configured driver unless the vendor is
 * "no_db", in which case the locator stays inactive and its connection methods return null. Each
 * connection request opens a new DriverManager connection with the same URL and credentials, while
 * sequence creation and shutdown are handed to the factory passed in.
 */
package com.pelvinor.sbm.bizpulse.admin.local;

import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

public class AbstractServiceLocator implements BPResource.ServiceLocator {
	/**
	 * Owns sequence creation and shutdown; set once by the constructor and used by createSequence
	 * and close.
	 */
	private BPResource.SequenceFactory seq_factory;
	private String vendor, driverName, user, passwd, url;
	private Driver driver;
	private boolean active;	
	
	public AbstractServiceLocator(BPResource.SequenceFactory sequence_factory) throws BSValue.EvalException {
		seq_factory = sequence_factory;
		
		vendor 		= __bpctx.conf().DB_VENDOR();
		driverName 	= __bpctx.conf().DB_DRIVER();
		user 		= __bpctx.conf().DB_USER();
		passwd 		= __bpctx.conf().DB_PASSWORD();
		url 		= __bpctx.conf().DB_URL();
		
		// A vendor of exactly "no_db" turns the database off; the driver is then never loaded and
		// driver stays null.
		active = !vendor.equals("no_db");
		
		if (!active)
			return;
		
		try {
			// The driver class is named in configuration and created by reflection; registering it
			// lets DriverManager.getConnection find it by URL.
			driver = (Driver) Class.forName(driverName).newInstance();
			DriverManager.registerDriver(driver);
		} 
		catch (ClassNotFoundException ex) {
			// Reflection failures are wrapped as evaluation errors, while a registration failure
			// becomes a DBError.
			throw new BSValue.EvalException(ex);
		} 
		catch (InstantiationException ex) {
			throw new BSValue.EvalException(ex);
		} 
		catch (IllegalAccessException ex) {
			throw new BSValue.EvalException(ex);
		} 
		catch (SQLException ex) {
			throw new BSValue.DBError(ex);
		} 
	}
	
 
	public boolean isActive() {
		return active;
	}
	
	@Override
	public String getProperty(String key) {
		return null;
	}
	
	@Override
	public String getDatabaseName() {
		return vendor;
	}

	@Override
	public Connection getDBConnection(String key) throws BSValue.EvalException {
		if (!active)
			return null;
		
		Connection conn = null;
		try {
			conn =  DriverManager.getConnection(url, user, passwd);
		} 
		catch (SQLException ex) {
			throw new BSValue.DBError(ex);
		}
		return conn;		
	}

	@Override
	public Connection getReadOnlyDBConnection(String key) throws BSValue.EvalException {
		// An inactive locator yields null here too, so the null is passed through before
		// setReadOnly is tried.
		Connection conn = getDBConnection(key);		
		if (conn == null)
			return null;
		try {
			conn.setReadOnly(true);
		} 
		catch (SQLException ex) {
			// The connection is closed before the error is thrown so a connection that could not
			// be made read-only is not left open.
			try {
				conn.close();
			}
			catch (SQLException closeEx) {
				// the original error is the one reported
			}
			throw new BSValue.DBError(ex);
		}		
		return conn;
	}
	
	@Override
	public Connection getCommonDBConnection() throws BSValue.EvalException {
		// A null key is acceptable because getDBConnection ignores it.
		return getDBConnection(null);
	}

	@Override
	public BPResource.Sequence createSequence(String table_name, String field_name, String cacheSize)
			throws BSValue.EvalException {
		return seq_factory.create(table_name, field_name, cacheSize);
	}

	@Override
	public void close() throws BSValue.EvalException {
		try {
			seq_factory.close();
		} 
		catch (Exception e) {
			throw_sequence_error(e);
		}
	}

	/**
	 * Always throws, reporting only the cause's message under code BizPulse_ERR_203, for example
	 * "sequence_error: <message>".
	 */
	protected static void throw_sequence_error(Exception e)
			throws BSValue.EvalException {
		throw new BSValue.DBError("BizPulse_ERR_203", "sequence_error: {0}", e.getMessage());
	}	
}
