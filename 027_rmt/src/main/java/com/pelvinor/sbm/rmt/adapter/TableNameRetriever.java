package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.AbstractAdapter;
import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class TableNameRetriever extends AbstractAdapter
                                          implements IConfigurationAdapter 
{
	/**
	 * Returns a List of table names from the database.
	 *
	 * @param parameterMap A Map with database type as the value for the parameter named Database.
	 *					   i.e. Database = Oracle etc.
	 * @return A List of table names as String.
	 */	
  public Object execute(Map<String, Object> parameterMap, Connection connection, Logger logger) {
		
    // Only a null or empty map is rejected here. A map that lacks "Database" passes this check and
    // then fails the database type check below.
    if((parameterMap == null) || (parameterMap.size() < 1))
    {
      throw new RuntimeException("Incorrect number of values passed to adapter -  Context:TableNameRetriever.execute()");
    }
    String dbType = (String)parameterMap.get("Database");

    if(!isValidDatabaseType(dbType))
    {
      throw new RuntimeException("Not a valid database type: " + dbType +  " - " + " Context:TableNameRetriever.execute()");
    }

    // "%" is passed as the name pattern, so with SQL LIKE semantics every table name matches.
    List tables = getTablesWithDBPattern("%", dbType, connection);

    return tables;
  }
}
