/*
 * Schedules the BizLogic monitoring jobs through MPJobService, passing RMUtil's logger rather than
 * the one supplied. Any failure is logged as fatal and rethrown, wrapped in a RuntimeException;
 * otherwise the method returns null.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.bizlogic.smp.scheduler.job.MPJobService;
import com.pelvinor.sbm.rmt.util.RMUtil;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * This class sets up the BLSchedulers
 * 
 */
public class BMBLSchedulersConfig implements IConfigurationAdapter {

  /** {@inheritDoc} */
  public Object execute(Map<String, Object> inParamMap, Connection connection, Logger log) {
    try {
      // The log argument must be non-null, because it is also used in the failure handler.
      log.info("\tScheduling required jobs for BizLogic Scheduler...");

      MPJobService.scheduleMonitoringJobs(RMUtil.self().getLogger());
    } catch (Throwable e) {
      log.fatal("Exception while scheduling required jobs for BizLogic Scheduler.", e);
      throw new RuntimeException("Exception while executing adapter BLSchedulers - "
          + " Context:BLSchedulers.execute()\n" + e, e);
    }
    return null;
  }
}
