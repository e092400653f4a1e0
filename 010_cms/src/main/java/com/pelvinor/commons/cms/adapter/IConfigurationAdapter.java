package com.pelvinor.commons.cms.adapter;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 
 * Interface adapter which needs to be implemented by all the step adapter.
 *   
 */
public interface IConfigurationAdapter
{
   /**
    * Runs one configuration step with its named parameters. The logger may be null; the drop
    * adapters return a list of failures, and the others return null.
    */
   public Object execute(Map<String, Object> params, Connection conn, Logger logger);
}
