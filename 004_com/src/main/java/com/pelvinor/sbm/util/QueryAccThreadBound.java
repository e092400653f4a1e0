package com.pelvinor.sbm.util;

import java.sql.SQLException;

import javax.ejb.CreateException;
import javax.sql.DataSource;

/**
 * This is a thread bound implementation of {@link QueryAcc}. This is a helper
 * class to minimize database round trips. It handles batching of statements and
 * executing them in a batch bucket wise. Bucket by means the parameters with their
 * corresponding statements acts as a single entity.
 * <p>
 * This class should be used when the statements are to be batched and kept
 * temporarily till the end of transaction is reached.
 * <p>
 * 
 * <pre>
 * QueryAccThreadBound.start(); 								// start accumulating
 * QueryAccThreadBound.query(required-parameters); 			// batched
 * QueryAccThreadBound.query(required-parameters); 			// batched
 * QueryAccThreadBound.query(required-parameters); 			// batched
 * QueryAccThreadBound.query(required-parameters); 			// batched
 * QueryAccThreadBound.execute(required-dataSource parameter); // executed in the batches bucket wise
 * QueryAccThreadBound.end();									// restore the batching environment
 * </pre>
 * 
 */
public class QueryAccThreadBound
{
	/**
	 * A thread bounded accumulating context {@link ThreadLocal}.
	 * <p>
	 * This class initiated the accumulator context which holds the batched buckets
	 * of parameters. It is restored by calling the method {@link #end()} at the end
	 * of batch session.
	 * 
	 */
	private static ThreadLocal<QueryAcc> accumulator = new ThreadLocal<QueryAcc>()
	{
		// Each thread gets its own accumulator on first use, so batches never mix across threads.
		// end() clears it but leaves it bound to the thread, so a pooled thread reuses it.
		@Override
		protected QueryAcc initialValue()
		{
			return new QueryAcc();
		}
	};

	/** Start batching of parameters with the original statement. */
	public static void start()
	{
		// Without start(), query() executes each statement immediately.
		accumulator.get().batchQueries();
	}

	/**
	 * Add a batch-able query with the finalized set of available parameters to
	 * the current threads {@code #accumulator} list associated to the same
	 * statement.
	 * 
	 * @param query
	 * @param dataSource
	 * @param setter
	 * @throws CreateException 
	 * @throws SQLException 
	 */
	public static void query(String query, DataSource dataSource, QueryAcc.ParameterSetter setter)
	throws SQLException, CreateException
	{
		accumulator.get().query(query, dataSource, setter);
	}

	/**
	 * Executes the statements accumulated by the current thread in batches and
	 * cleans up the thread level accumulator.
	 * 
	 * @param dataSource
	 * @throws CreateException 
	 * @throws SQLException 
	 */
	public static void execute(DataSource dataSource) throws SQLException, CreateException
	{
		// Clears the queue and returns to immediate mode even when a statement fails.
		accumulator.get().execute(dataSource);
	}

	/** This must be the last method to called at the end of batching session. */
	public static void end()
	{
		// Needed when execute is never reached; otherwise queued statements stay on the thread and
		// run with its next batch.
		accumulator.get().cleanUp();
	}
}
