package com.pelvinor.sbm.reusecomp.util;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.sql.DataSource;

/**
 * Connections of the reusable-component DAOs: from the given DataSource, from the program's
 * common DataSource (sbmdb.properties sbm.common.datasource.name, looked up through
 * ServiceLocator) when udsConnection is true, else straight from the JDBC settings of
 * sbmdb.properties for the vendor (sbm.db.&lt;vendor&gt;.driver/url/user/password; the default
 * vendor when null).
 */
public class ReuseCompDSResource
{
	private DataSource ds = null;
	private String vendor = null;

	public ReuseCompDSResource(DataSource ds)
	{
		this.ds = ds;
	}

	public ReuseCompDSResource(boolean udsConnection)
	{
		this(null, udsConnection);
	}

	public ReuseCompDSResource(String vendor, boolean udsConnection)
	{
		this.vendor = vendor != null ? vendor : SBM.getParameter("SBMDB", "sbm.db.default");
		if (udsConnection)
		{
			try
			{
				ds = ServiceLocator.self().getDataSource(SBM.getParameter("SBMDB", "sbm.common.datasource.name"));
			}
			catch (Exception e)
			{
				throw new RuntimeException("ReuseCompDSResource: the common data source cannot be looked up: " + e.getMessage(), e);
			}
		}
	}

	public Connection getConnection() throws SQLException
	{
		if (ds != null)
			return ds.getConnection();
		String prefix = "sbm.db." + vendor + ".";
		try
		{
			Class.forName(SBM.getParameter("SBMDB", prefix + "driver"));
		}
		catch (ClassNotFoundException e)
		{
			throw new SQLException("JDBC driver of " + vendor + " not found", e);
		}
		return DriverManager.getConnection(SBM.getParameter("SBMDB", prefix + "url"), SBM.getParameter("SBMDB", prefix + "user"),
				PService.self().decrypt(SBM.getParameter("SBMDB", prefix + "password")));
	}

	public void clean(ResultSet rs, Statement stmt, Connection con)
	{
		DBService.clean(rs, stmt, con);
	}

	/**
	 * Forgets the data source.
	 */
	public void clean()
	{
		ds = null;
	}
}
