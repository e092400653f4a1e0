/*
 * Empties the Oracle recycle bin on the given connection; for any other supported database type it
 * only logs a warning, and only when a logger is present. The database type must still be one of
 * the supported names, or the call fails.
 */
package com.pelvinor.commons.cms.adapter;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Purges the recycle bin of an Oracle database.
 * 
 *
 */
public class PurgeDatabase extends AbstractAdapter implements IConfigurationAdapter {
	
	/**
	 * Executes the adapter with the parameters passed.
	 */
	@Override
	public Object execute(Map<String, Object>params, Connection conn, Logger logger)
	{						
		// One entry is enough here, unlike the adapters that require more than one.
		if(params !=null && params.size()>=1)
		{																
			String database = (String)params.get("Database");
			if(!isValidDatabaseType(database)){
				throw new RuntimeException("Not a valid database type: " + database + " - " +
						 " Context:PurgeDatabase.execute()");
			}
			
			if(isOracle(database))
			{				
				Statement stmt=null;
				try
				{
					stmt=conn.createStatement();
					// The purge and a commit run on the same statement, and clean closes it
					// afterwards whether or not they succeed.
					stmt.execute("Purge RECYCLEBIN");		
					stmt.execute("commit");
				}catch(Throwable th)
				{
					throw new RuntimeException("Exception while purging Database " +
							"Context:PurgerDatabase.execute()",th);
				}finally
				{
					clean(stmt,null);
				}
			}else
			{
				if(logger!= null){
					logger.warn( "No action performed as the database is not Oracle" +
							 " Context:PurgerDatabase.execute()");
				}
			}
			// null is returned both after a purge and when nothing was done.
			return null;
		}else{
			throw new RuntimeException("Incorrect number of values passed to adapter - " +
					 " Context:PurgeDatabase.execute()");
		}
	}
}
