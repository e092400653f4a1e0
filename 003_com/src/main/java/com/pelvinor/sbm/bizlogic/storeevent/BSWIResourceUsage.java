/*
 * Records per-resource usage and cost of a work item when its status event reports completion, one
 * WI_RESOURCE_USAGE row per resource used. onStatusChange looks up the template's resource unit
 * costs, reads each usage from the event context and sends the inserts as one batch.
 * removeProcessResources deletes a template's rows.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class BSWIResourceUsage extends BSProcess {

  private static PreparedStatement stmtInsertWIRU;
  private static final String sqlInsertWIRU =
    "INSERT INTO WI_RESOURCE_USAGE ( PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, "
      + "RESOURCE_NAME, WORKITEM_ID, RESOURCE_USAGE, COST) VALUES (?, ?, ?, ?, ?, ?)";

  private static PreparedStatement stmtDeleteWIRU;
  private static final String sqlDeleteWIRU =
    "DELETE FROM WI_RESOURCE_USAGE " + "WHERE PROCESS_TEMPLATE_ID = ?";

  protected static void onStatusChange(CommonEvent event) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtInsertWIRU = null;
    try {
      // The connection is opened before the status is checked, so it is taken and released even
      // for events that write nothing.
      conn = BSControl.util.getBSConnection();
      String statusString = BizLogicEventMap.getStatusString(event);

      if ("I_COMPLETED".equals(statusString)) {
        long pTempId = BizLogicEventMap.getProcessTemplateID(event);
        // The map goes from resource name to unit cost as a Double; a null map means nothing is
        // recorded.
        HashMap mp = getProcessResourceInfo(pTempId);

        if (mp != null) {
          long wID = BizLogicEventMap.getWorkitemID(event);
          long pInsId = BizLogicEventMap.getProcessInstanceID(event);
          Set resourceset = mp.keySet();

          stmtInsertWIRU = conn.prepareStatement(sqlInsertWIRU);
          stmtInsertWIRU.clearBatch();
          Iterator it = resourceset.iterator();
          while (it.hasNext()) {
            String resourcename = (String) it.next();
            Double resUnitCost = ((Double) mp.get(resourcename)).doubleValue();

            // Usage is read from the context under "RES_" plus the resource name; a missing entry
            // or a usage of exactly zero is skipped, so no zero rows are stored.
            Double resUsage = (Double) event.getContext().get("RES_" + resourcename);
            if (resUsage != null) {
              double usage = resUsage.doubleValue();

              if (usage != 0) {
                stmtInsertWIRU.setLong(1, pTempId);
                stmtInsertWIRU.setLong(2, pInsId);
                stmtInsertWIRU.setString(3, resourcename);
                stmtInsertWIRU.setLong(4, wID);
                stmtInsertWIRU.setDouble(5, usage);
                // Cost is unit cost times usage, e.g. a unit cost of 2.5 and usage 4 give 10.0.
                stmtInsertWIRU.setDouble(6, resUnitCost * usage);
                stmtInsertWIRU.addBatch();
              }
            }
          }
          // All rows of one event go in a single batch; if every resource was skipped the batch is
          // empty.
          stmtInsertWIRU.executeBatch();
        }
      }
    } catch (SQLException ex) {
      Object o[] = { sqlInsertWIRU, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtInsertWIRU, conn);
    }
  }

  public static void removeProcessResources(CommonEvent event) throws SQLException {
    Connection conn = null;
    PreparedStatement stmtDeleteWIRU = null;
    try {
      conn = BSControl.util.getBSConnection();
      long pTempID = BizLogicEventMap.getProcessTemplateID(event);
      stmtDeleteWIRU = conn.prepareStatement(sqlDeleteWIRU);
      stmtDeleteWIRU.setLong(1, pTempID);
      stmtDeleteWIRU.executeUpdate();
    } catch (SQLException ex) {
      Object o[] = { sqlDeleteWIRU, ex.getMessage() };
      BSControl.logger.errorKey("BizStore_MSG_1501", o);
      throw ex;
    } finally {
      SBMDAOService.clean(null, stmtDeleteWIRU, conn);
    }
  }

  public static void printSQLStatements() {
    BSControl.logger.debug("BSWIResourceUsage.printSQLStatements:");
    Object o[] = { sqlInsertWIRU };
    BSControl.logger.debugKey("BizStore_MSG_002", o);
    Object o2[] = { sqlDeleteWIRU };
    BSControl.logger.debugKey("BizStore_MSG_002", o2);
  }
}
