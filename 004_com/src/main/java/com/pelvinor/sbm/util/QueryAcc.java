package com.pelvinor.sbm.util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.CreateException;
import javax.sql.DataSource;

/**
 * This is a helper class for minimizing the database round trips by executing
 * the statements in the batches.
 * <p>
 * 
 * <pre>
 * QueryAcc q = new QueryAcc();
 * q.batchQueries();
 * q.query(required-parameters); // batched
 * q.query(required-parameters); // batched
 * q.query(required-parameters); // batched
 * q.query(required-parameters); // batched
 * q.execute(dataSource);
 * </pre>
 * 
 * The queries batched are categorized into buckets. Each bucket maps to distinct
 * SQL statement. When executed, in the same sequence, the 
 * individual statements are executed as a batch with corresponding bucket parameters.
 *   <p>
 * Note If a query is meant to be executed immediately then no need call this
 * method. It is <b>not</b> in the batching mode by default.
 * 
 */
public class QueryAcc
{

	/**
	 * This flag dictates the query execution mode. If it true then the
	 * statements are executed immediately.
	 * <p>
	 * Default mode is <b>immediate<b/>.
	 */
	private boolean immediately = true;

	/**
	 * The map of bucket with corresponding bucket parameters.
	 * <p> 
	 * Insertion order of this map is maintained while statement execution.
	 */
	private Map<String, List<ParameterSetter>> statements = new LinkedHashMap<String, List<ParameterSetter>>();

	/** This method must be called first to switch to the batching mode. */
	public void batchQueries()
	{
		// From here on query() only queues statements; nothing reaches the database until
		// execute(DataSource).
		immediately = false;
	}

	/**
	 * This method must be the immediately after the call to {@link #batchQueries()}.
	 * The parameter <code>ParameterSetter</code> hold the actual parameters for the
	 * statement <code>query</code>. Set of parameters must be provide as many times
	 * as the same query is given.
	 * <p>
	 * Corresponding matching parameter values to the same query are executed as a
	 * batch during {@link #execute(DataSource)}
	 * 
	 * @param query
	 * @param dataSource
	 * @param setter
	 * @throws CreateException 
	 * @throws SQLException 
	 */
	public void query(String query, DataSource dataSource, ParameterSetter setter)
	throws SQLException, CreateException
	{
		// In immediate mode each call opens its own connection. In batch mode the dataSource
		// argument is ignored and the one given to execute(DataSource) is used.
		if(immediately)
		{
			execute(query, dataSource, setter);
		}
		else
		{
			// Buckets are keyed by the exact SQL text and run in order of first appearance, so
			// calls with different SQL are not replayed in call order.
			List<ParameterSetter> ps = statements.get(query);
			if (ps == null)
			{
				statements.put(query, ps = new ArrayList<ParameterSetter>(3));
			}
			ps.add(setter);
		}
	}

	private void setParameters(ParameterSetter setter, PreparedStatement statement)
	throws SQLException, CreateException
	{
		setter.set(statement);
	}

	private void execute(String query, DataSource dataSource, ParameterSetter setter)
	throws SQLException, CreateException
	{
		try (Connection connection = dataSource.getConnection();
			 PreparedStatement ps = connection.prepareStatement(query);)
		{
			setParameters(setter, ps);
			ps.executeUpdate();
		}
	}

	/**
	 * This method should be called at the end of the session to make all the
	 * consolidated statements permanent.
	 * 
	 * @param dataSource
	 * @throws CreateException 
	 * @throws SQLException 
	 */
	public void execute(DataSource dataSource) throws SQLException, CreateException
	{
		// All buckets share one connection. cleanUp runs even when a statement fails, so queued
		// work is discarded and the mode returns to immediate; a retry must call batchQueries and
		// queue everything again.
		try
		{
			try (Connection connection = dataSource.getConnection())
			{
				for (Map.Entry<String, List<ParameterSetter>> entry : statements.entrySet())
				{
					try (PreparedStatement ps = connection.prepareStatement(entry.getKey()) ;)
					{
						for (ParameterSetter setter : entry.getValue())
						{
							// addBatch captures the current parameter values, so each setter must
							// set every placeholder and not rely on the previous set.
							setParameters(setter, ps);
							ps.addBatch();
						}
						ps.executeBatch();
					}
				}
			}
		}
		finally
		{
			cleanUp();
		}
	}

	/**
	 * The cleanup method to re-initialize all the attributes and restore the
	 * mode to <b>NON-BATCHING</b> mode.
	 */
	public void cleanUp()
	{
		statements.clear();
		immediately = true;
	}

	/**
	 * The abstract method to set the parameter to the database statement.
	 * 
	 */
	public interface ParameterSetter
	{
		/**
		 * This method must be overriding to set the values of the respective 
		 * parameter to the corresponding parameter position in
		 * {@link PreparedStatement}.
		 * 
		 * @param statement
		 * @throws SQLException
		 * @throws CreateException 
		 */
		public void set(PreparedStatement statement) throws SQLException, CreateException;
	}
}
