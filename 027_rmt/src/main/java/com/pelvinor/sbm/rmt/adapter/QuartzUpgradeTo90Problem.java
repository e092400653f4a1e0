/*
 * Drops four listener tables on the given connection through the inherited dropTable: the trigger
 * and job listener tables with the ARCS and BLQS prefixes.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.AbstractAdapter;
import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class QuartzUpgradeTo90Problem extends AbstractAdapter
                                              implements IConfigurationAdapter 
{

  public Object execute(Map<String, Object> parameterMap, Connection connection, Logger logger) {
		
    List<String> trgListeners = new ArrayList<String>();
    trgListeners.add("ARCS_TRIGGER_LISTENERS");
    trgListeners.add("ARCS_JOB_LISTENERS");
    trgListeners.add("BLQS_TRIGGER_LISTENERS");
    trgListeners.add("BLQS_JOB_LISTENERS");

    for(String trgListener : trgListeners)
    {
      // Each drop is tried on its own, so a failure on one table, such as it being absent, does
      // not stop the rest.
      try
      {
        dropTable(trgListener, connection);
      }
      catch(Throwable e)
      {
        // ignored: the table may not exist
      }  
    }

    // Returns null in every case; neither results nor errors are reported to the caller.
    return null;
  }
}
