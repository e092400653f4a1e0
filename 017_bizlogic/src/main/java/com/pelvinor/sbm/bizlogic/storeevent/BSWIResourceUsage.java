/*
 * Keeps the WI_RESOURCE_USAGE table: when a work item completes, it inserts one row per consumed
 * resource with its units and cost, and it deletes all rows of a process template on request. Both
 * writers are class-synchronized because they store their prepared statements in shared static
 * fields. SQL errors are logged with the failing statement and then rethrown.
 */
package com.pelvinor.sbm.bizlogic.storeevent;

import com.pelvinor.sbm.util.CommonEvent;
import com.pelvinor.sbm.util.SBMDAOService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Set;

public class BSWIResourceUsage extends BSProcess {
  private final static String SQL_INSERT_WIRU = "INSERT INTO WI_RESOURCE_USAGE ( PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID, RESOURCE_NAME, WORKITEM_ID, RESOURCE_USAGE, COST) VALUES (?, ?, ?, ?, ?, ?)";

  private final static String SQL_DELETE_WIRU = "DELETE FROM WI_RESOURCE_USAGE WHERE PROCESS_TEMPLATE_ID = ?";

  private static PreparedStatement stmtInsertWIRU, stmtDeleteWIRU;

  /**
   * Handles only the status "I_COMPLETED" and ignores every other status. Unit costs come from
   * getProcessResourceInfo for the template; a null map means nothing is recorded.
   */
  protected static synchronized void onStatusChange(CommonEvent event) throws SQLException {
    Connection conn = null;
    try {
      conn = BSControl.util.getBSConnection();
      String status = BizLogicEventMap.getStatusString(event);
      if (!"I_COMPLETED".equals(status)) {
        return;
      }
      long ptId = BizLogicEventMap.getProcessTemplateID(event);
      HashMap<String, Double> resMap = getProcessResourceInfo(ptId);
      if (resMap == null) {
        return;
      } else {
        long wiId = BizLogicEventMap.getWorkitemID(event);
        long piId = BizLogicEventMap.getProcessInstanceID(event);
        double noOfUnits;
        double unitCost;
        Set<String> resSet = resMap.keySet();
        stmtInsertWIRU = conn.prepareStatement(SQL_INSERT_WIRU);
        stmtInsertWIRU.clearBatch();
        for (String resName : resSet) {
          unitCost = resMap.get(resName).doubleValue();
          // Units are read from the event context under "RES_" plus the resource name and must be
          // a Double. A missing entry skips that resource.
          Double noUnits = (Double) event.getContext().get("RES_" + resName);
          if (noUnits != null) {
            noOfUnits = noUnits.doubleValue();
            // Counts within BSUtil.PRECISION of zero are skipped, so no zero-usage rows are
            // written.
            if (Math.abs(noOfUnits - 0.0) > BSUtil.PRECISION) {
              stmtInsertWIRU.setLong(1, ptId);
              stmtInsertWIRU.setLong(2, piId);
              stmtInsertWIRU.setString(3, resName);
              stmtInsertWIRU.setLong(4, wiId);
              stmtInsertWIRU.setDouble(5, noOfUnits);
              // Cost is unit cost times units; for example, a unit cost of 2.5 with 4 units stores
              // COST 10.0.
              stmtInsertWIRU.setDouble(6, unitCost * noOfUnits);
              stmtInsertWIRU.addBatch();
            }
          }
        }
        // Every row for the work item goes in one batch; an empty batch is executed when nothing
        // qualifies.
        stmtInsertWIRU.executeBatch();
      }
    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501", new Object[] {SQL_INSERT_WIRU, se.getMessage()});
      throw se;
    } finally {
      SBMDAOService.clean(null, stmtInsertWIRU, conn);
    }
  }

  /**
   * Deletes every usage row whose template id matches the event's, across all instances and work
   * items.
   */
  public static synchronized void removeProcessResources(CommonEvent event) throws SQLException {
    Connection conn = null;
    try {
      conn = BSControl.util.getBSConnection();
      long ptId = BizLogicEventMap.getProcessTemplateID(event);
      stmtDeleteWIRU = conn.prepareStatement(SQL_DELETE_WIRU);
      stmtDeleteWIRU.setLong(1, ptId);
      stmtDeleteWIRU.executeUpdate();
    } catch (SQLException se) {
      BSControl.logger.errorKey("BizStore_MSG_1501",
          new Object[] {SQL_DELETE_WIRU, se.getMessage()});
      throw se;
    } finally {
      SBMDAOService.clean(null, stmtDeleteWIRU, conn);
    }
  }

  /**
   * Logs both SQL texts at debug level.
   */
  public static void printSQLStatements() {
    BSControl.logger.debug("BSWIResourceUsage.printSQLStatements:");
    BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_INSERT_WIRU});
    BSControl.logger.debugKey("BizStore_MSG_002", new Object[] {SQL_DELETE_WIRU});
  }
}
