/*
 * Runs the filter control schema initialisation with RMUtil's logger; the log argument only
 * reports a failure as fatal. Any error is rethrown as a RuntimeException, and null is returned
 * otherwise.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.util.FilterControlDBSchema;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

public class BMFilterSchemaConfig implements IConfigurationAdapter {

  /**
   * {@inheritDoc}
   */
  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) {
    try {
      // A fresh instance is created on each run, so no schema object is kept between runs.
      new FilterControlDBSchema().init(RMUtil.self().getLogger());
    } catch (Throwable e) {
      log.fatal("Exception while Adding the default filters.", e);
      throw new RuntimeException("Exception while executing adapter BMFilterSchemaConfig" + " - "
          + " Context:BMFilterSchemaConfig.execute()\n" + e, e);
    }
    return null;
  }

}
