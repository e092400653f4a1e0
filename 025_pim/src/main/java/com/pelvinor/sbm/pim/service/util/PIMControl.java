/*
 * Holds process-wide static state for the migration service: a connection source (a DataSource or
 * a ConnectionPool), a logger and three Sequence id generators. The init overloads set this state
 * and then call init on the four DAO classes. clean undoes it by stopping the sequences, cleaning
 * the DAOs and the PIMConstants instance, and closing the pool. getConnection prefers the pool
 * over the data source, and clean(rs, stmt, con) releases connections the same way. The state set
 * at init therefore has to stay in place until connections are released.
 */
package com.pelvinor.sbm.pim.service.util;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.dao.PIMDetailDAO;
import com.pelvinor.sbm.pim.service.dao.PIMFilterDAO;
import com.pelvinor.sbm.pim.service.dao.PIMInfoDAO;
import com.pelvinor.sbm.pim.service.dao.PIMMapDAO;
import com.pelvinor.sbm.util.ConnectionPool;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.Sequence;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

public class PIMControl
{
	/**
	 * data source, set when initialized
	 */
	private static DataSource ds = null;

	private static ConnectionPool cp = null;

	private static SBMLogger logger = null;

	private static Sequence mapSequence = null;

	private static Sequence filterSequence = null;

	private static Sequence migrationSequence = null;

	/**
	 * 
	 * Initialize the database connection from a data source
	 * 
	 * @param ds
	 */
	public static void init(DataSource ds, SBMLogger logger)
	{
		init(ds, logger, true);
	}

	/**
	 * Builds its own pool from SBMDatabase settings and creates no sequences.
	 */
	public static void init(SBMLogger logger)
	{
		init(logger, false);
	}

	/**
	 * The logger is set before the pool is built because initConnectionPool passes getLogger() to
	 * the new pool.
	 */
	public static void init(SBMLogger logger, boolean initSeq)
	{
		setLogger(logger);
		ConnectionPool cp = initConnectionPool();
		init(cp, logger, initSeq);
	}

	/**
	 * Does not clear a previously set pool, and getConnection prefers the pool while one is set.
	 */
	public static void init(DataSource ds, SBMLogger logger, boolean initSeq)
	{
		setDataSource(ds);
		setLogger(logger);
		if(initSeq)
			initSequence(ds);
		initSQLStatements();
	}

	public static void init(ConnectionPool cp, SBMLogger logger, boolean initSeq)
	{
		setConnectionPool(cp);
		setLogger(logger);
		if(initSeq)
			initSequence(cp);
		initSQLStatements();
	}

	private static void setDataSource(DataSource ds)
	{
		PIMControl.ds = ds;
	}

	/**
	 * A null pool is ignored and the current one is kept. A new pool closes the old one before
	 * replacing it.
	 */
	private static void setConnectionPool(ConnectionPool cp)
	{
		if(cp != null)
		{
			if(PIMControl.cp != null)
				PIMControl.cp.close();
			PIMControl.cp = cp;
		}
	}

	private static void setLogger(SBMLogger logger)
	{
		PIMControl.logger = logger;
	}

	/**
	 * Creates the three id generators, each named by PIMConstants and stored in the
	 * BIZLOGIC_SEQUENCE table. A SQLException is rethrown as the IM_301 exception.
	 */
	private static void initSequence(DataSource ds)
	{
		try
		{
			mapSequence = new Sequence(ds, 
			                           PIMConstants.single().seq.MAP_SEQUENCE,
			                           PIMConstants.single().tab.BIZLOGIC_SEQUENCE);
			filterSequence = new Sequence(ds, 
			                              PIMConstants.single().seq.FILTER_SEQUENCE,
			                              PIMConstants.single().tab.BIZLOGIC_SEQUENCE);
			migrationSequence = new Sequence(ds, 
			                                 PIMConstants.single().seq.MIGRATION_SEQUENCE,
			                                 PIMConstants.single().tab.BIZLOGIC_SEQUENCE);
		}
		catch(SQLException err)
		{
			throw IMExceptionHandler.self().createException("IM_301", 
				 "PIMControl.init()", err);
		}
	}

	private static void initSequence(ConnectionPool cp)
	{
		try
		{
			mapSequence = new Sequence(cp, 
			                           PIMConstants.single().seq.MAP_SEQUENCE,
			                           PIMConstants.single().tab.BIZLOGIC_SEQUENCE);
			filterSequence = new Sequence(cp, 
			                              PIMConstants.single().seq.FILTER_SEQUENCE,
			                              PIMConstants.single().tab.BIZLOGIC_SEQUENCE);
			migrationSequence = new Sequence(cp, 
			                                 PIMConstants.single().seq.MIGRATION_SEQUENCE,
			                                 PIMConstants.single().tab.BIZLOGIC_SEQUENCE);
		}
		catch(SQLException err)
		{
			throw IMExceptionHandler.self().createException("IM_301", 
				 "PIMControl.init()", err);
		}
	}

	/**
	 * Initialize all the SQL statments from different DAO objects.
	 */
	private static void initSQLStatements()
	{
		PIMFilterDAO.init();
		PIMMapDAO.init();
		PIMInfoDAO.init();
		PIMDetailDAO.init();
	}

	/**
	 * PIMControl clean up all the objects.
	 */
	public static void clean()
	{
		cleanSequence();
		cleanSQLStatements();
		if(cp != null)
			cp.close();
		cp = null;
		ds = null;
		logger = null;
	}

	/**
	 * Clean up all the SQL statments from different DAO objects.
	 */
	private static void cleanSQLStatements()
	{
		PIMFilterDAO.clean();
		PIMMapDAO.clean();
		PIMInfoDAO.clean();
		PIMDetailDAO.clean();
		PIMConstants.clean();
	}

	/**
	 * Null checks let clean run after an init path that created no sequences, such as
	 * init(SBMLogger).
	 */
	private static void cleanSequence()
	{
		if(mapSequence != null)
			mapSequence.stopSequence();
		if(filterSequence != null)
			filterSequence.stopSequence();
		if(migrationSequence != null)
			migrationSequence.stopSequence();
	}

	/**
	 * return the data source
	 * 
	 * @return DataSource
	 */
	public static DataSource getDataSource()
	{
		return ds;
	}

	/**
	 * Return the logger object
	 * 
	 * @return SBMLogger
	 */
	public static SBMLogger getLogger()
	{
		return logger;
	}

	/**
	 * Connection settings come from SBMDatabase. If building or configuring the pool fails, any
	 * pool already created is closed, errors from that close are ignored, and IM_224 is thrown.
	 */
	private static ConnectionPool initConnectionPool()
	{
		ConnectionPool cpool = null;
		try
		{
			String dbname = SBMDatabase.self().getProvider();
			String driverName = SBMDatabase.self().getDriver();
			String url = SBMDatabase.self().getURL();
			String user = SBMDatabase.self().getUser();
			String passwd = SBMDatabase.self().getPassword();
			cpool = new ConnectionPool(dbname, driverName, url, user, passwd, 
				 "SBM_TEST", getLogger());
			cpool.setLimits(1, 2, 1);
			return cpool;
		}
		catch(Exception e1)
		{
			try
			{
				if(cpool != null)
					cpool.close();
			}
			catch(Exception e2)
			{
			}
			throw IMExceptionHandler.self().createException("IM_224", 
				 "MUtil.initConnectionPool()", e1);
		}
	}

	/**
	 * Uses the pool if set, otherwise the data source. With neither, it throws the unchecked
	 * IM_154 exception.
	 */
	public static Connection getConnection() throws SQLException
	{
		Connection conn = null;
		if(cp != null)
			conn = cp.getConnection();
		else
		{
			if(ds != null)
				conn = ds.getConnection();
			else
				throw IMExceptionHandler.self().createException("IM_154", 
					 "PIMControl.getConnection");
		}
		return conn;
	}

	/**
	 * Close the connection, statement, result set object. The statement object
	 * will close the result set object automatically.
	 */
	public static final void clean(ResultSet rs, Statement stmt, Connection con)
	{
		try
		{
			if(rs != null)
				rs.close();
		}
		catch(SQLException dropE)
		{
			// ignore any error here
		}
		try
		{
			if(stmt != null)
				stmt.close();
		}
		catch(SQLException dropE)
		{
			// ignore any error here
		}
		try
		{
			if(con != null)
			{
				if(cp != null)
					cp.close(con);
				else
					con.close();
			}
		}
		catch(SQLException dropE)
		{
			// ignore any error here
		}
	}

	/**
	 * Close the statement and result set object.The statement object will close
	 * the result set object automatically.
	 */
	public static final void clean(ResultSet rs, Statement stmt)
	{
		try
		{
			if(rs != null)
				rs.close();
		}
		catch(SQLException dropE)
		{
			// ignore any error here
		}
		try
		{
			if(stmt != null)
				stmt.close();
		}
		catch(SQLException dropE)
		{
			// ignore any error here
		}
	}

	public static Sequence getMapSequence()
	{
		return mapSequence;
	}

	public static Sequence getFilterSequence()
	{
		return filterSequence;
	}

	public static Sequence getMigrationSequence()
	{
		return migrationSequence;
	}
}
