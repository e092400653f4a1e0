/*
 * Copies one process instance's BE data-slot rows from the source template's table to the target
 * template's table, and deletes such rows for a new instance. For each migration ID, one cached
 * object holds the filtered target-to-source slot map and the SELECT, INSERT and DELETE texts
 * built once from it. Cloning reads every row of the old instance, groups the values by
 * PROCESS_STATE, maps each state to its target workstep, and batch-inserts one row per state under
 * the new instance ID and the target template ID.
 */
package com.pelvinor.sbm.pim.be;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.MapData;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class MBEDataSlot
{
  /**
   * One prepared object per migration ID; entries are only ever added.
   */
  private static Hashtable<Long, MBEDataSlot> bmDSInstance = new Hashtable();

  /**
   * The three SQL texts are built once in getInstance and reused for every instance in the
   * migration.
   */
  private String selectDataslots = null;

  private String insertDataslots = null;

  private String deleteDataslots = null;

  /**
   * Maps each target slot name to its source slot name; a null source means the target's default
   * value is inserted. Its iteration order sets the INSERT column order.
   */
  LinkedHashMap<String, String> targetSourceDSNameMap = null;

  /**
   * Distinct source names, which form the extra SELECT columns and the keys of each row's value
   * map.
   */
  LinkedHashSet<String> sourceDataslotNames = null;

  /**
   * Logs start and end at log level 1 or higher and delegates to the per-migration object,
   * building it on first use.
   */
  public static void cloneInstance(long oldpiid, InstanceMigration im)
  {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_1018", "MBEDataSlot.cloneInstance()", new Object[] { new Long(oldpiid) });
    }

    long migID = im.getMigrationID();

    MBEDataSlot mbDS = getInstance(new Long(migID), im);

    mbDS.doCloneInstance(oldpiid, im);

    if (MUtil.getLogLevel() >= 1)
      MUtil.getLogger().debugKey("IM_1019", "MBEDataSlot.cloneInstance()", new Object[] { new Long(oldpiid) });
  }

  public static void removeInstance(long newpiid, InstanceMigration im)
  {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_1020", "MBEDataSlot.removeInstance()", new Object[] { new Long(newpiid) });
    }

    long migID = im.getMigrationID();

    MBEDataSlot mbDS = getInstance(new Long(migID), im);

    mbDS.doRemoveInstance(newpiid, im);

    if (MUtil.getLogLevel() >= 1)
      MUtil.getLogger().debugKey("IM_1021", "MBEDataSlot.removeInstance()", new Object[] { new Long(newpiid) });
  }

  /**
   * Double-checked creation: the unlocked Hashtable read serves the common case, and the second
   * read under the lock keeps two threads from both building. The steps run in this order because
   * sourceDataslotNames comes from the filtered map and the query builders read both; the object
   * is stored only after every field is set.
   */
  private static MBEDataSlot getInstance(Long migID, InstanceMigration im)
  {
    MBEDataSlot bmDS = bmDSInstance.get(migID);

    if (bmDS == null) {
      synchronized (bmDSInstance) {
        bmDS = bmDSInstance.get(migID);

        if (bmDS == null) {
          bmDS = new MBEDataSlot();

          bmDS.targetSourceDSNameMap = BEMigrationHelper.getFilteredTargetSourceMap(im);

          bmDS.sourceDataslotNames = BEMigrationHelper.getBESourceDataslots(bmDS.targetSourceDSNameMap);

          bmDS.prepareSelectQuery(im);
          bmDS.prepareInsertQuery(im);
          bmDS.prepareDeleteQuery(im);

          bmDSInstance.put(migID, bmDS);
        }
      }
    }

    return bmDS;
  }

  /**
   * Deletes every row of an instance from the target table; for target template 7 this is DELETE
   * FROM BE_DS7_BM WHERE PROCESS_INSTANCE_ID = ?.
   */
  private void prepareDeleteQuery(InstanceMigration im) {
    MapData mData = im.getMapData();
    long newptid = mData.getTargetPTID();

    StringBuffer sbDelDataslots = new StringBuffer();

    sbDelDataslots.append("DELETE  ");
    sbDelDataslots.append("FROM  ");
    sbDelDataslots.append(new StringBuilder().append("    ").append(BEMigrationHelper.getPTTableName(newptid)).append("  ").toString());
    sbDelDataslots.append("WHERE  ");
    sbDelDataslots.append("    PROCESS_INSTANCE_ID = ?  ");

    this.deleteDataslots = sbDelDataslots.toString();
  }

  /**
   * Three fixed columns (template ID, instance ID, state) are followed by each target slot as a
   * quoted upper-case name, with one placeholder per column. With two slots there are five
   * placeholders, and doCloneInstance fills 4 and 5 in the same key order.
   */
  private void prepareInsertQuery(InstanceMigration im) {
    MapData mData = im.getMapData();
    long newptid = mData.getTargetPTID();

    String strNewTableName = BEMigrationHelper.getPTTableName(newptid);

    StringBuffer sbInsert = new StringBuffer(300);
    StringBuffer sbInsertNames = new StringBuffer();
    StringBuffer sbInsertValues = new StringBuffer();

    Set<String> set = this.targetSourceDSNameMap.keySet();

    for (String dsName : set) {
      sbInsertNames.append(new StringBuilder().append(",").append(MUtil.addQuotes(dsName.toUpperCase())).append(" ").toString());
      sbInsertValues.append(",? ");
    }

    sbInsert.append(new StringBuilder().append("INSERT INTO ").append(strNewTableName).append(" ").toString());
    sbInsert.append("( ");
    sbInsert.append("	PROCESS_TEMPLATE_ID, ");
    sbInsert.append("	PROCESS_INSTANCE_ID, ");
    sbInsert.append("	PROCESS_STATE ");
    sbInsert.append(sbInsertNames);
    sbInsert.append(" ) ");
    sbInsert.append("VALUES ");
    sbInsert.append("( ");
    sbInsert.append(" 	 ? ");
    sbInsert.append(" 	,? ");
    sbInsert.append(" 	,? ");
    sbInsert.append(sbInsertValues);
    sbInsert.append(" ) ");

    this.insertDataslots = sbInsert.toString();
  }

  /**
   * Reads the fixed columns plus every distinct source slot for one instance ID. A
   * removed-workstep clause, if present, has WORKSTEP_NAME renamed to PROCESS_STATE and is
   * appended right after the ID condition, so it must begin with its own connective.
   */
  private void prepareSelectQuery(InstanceMigration im) {
    MapData mData = im.getMapData();
    long oldptid = mData.getSourcePTID();

    String strWSNameFilter = null;
    String additionalClause = mData.getRemovedSrcWorkstepNameQuery();

    if (additionalClause != null) {
      strWSNameFilter = additionalClause.replace("WORKSTEP_NAME", "PROCESS_STATE");
    }

    String strOldTableName = BEMigrationHelper.getPTTableName(oldptid);

    StringBuffer sbSelect = new StringBuffer(300);

    sbSelect.append("SELECT ");
    sbSelect.append("  PROCESS_TEMPLATE_ID, ");
    sbSelect.append("  PROCESS_INSTANCE_ID, ");
    sbSelect.append("  PROCESS_STATE ");

    for (String sourceDsName : this.sourceDataslotNames) {
      sbSelect.append(new StringBuilder().append(" , ").append(MUtil.addQuotes(sourceDsName.toUpperCase())).append("  ").toString());
    }

    sbSelect.append("FROM  ");
    sbSelect.append(new StringBuilder().append("  ").append(strOldTableName).append("  ").toString());
    sbSelect.append("WHERE  ");
    sbSelect.append("    PROCESS_INSTANCE_ID = ?  ");

    if (strWSNameFilter != null) {
      sbSelect.append(new StringBuilder().append("    ").append(strWSNameFilter).toString());
    }

    this.selectDataslots = sbSelect.toString();
  }

  /**
   * Removes each listed name from the given map in place and returns that same map; a null or
   * empty list leaves it unchanged.
   */
  static HashMap<String, String> removeDataSlots(HashMap<String, String> targetSourceMap, List<String> dsList)
  {
    if ((dsList != null) && (dsList.size() > 0)) {
      for (String dsName : dsList) {
        targetSourceMap.remove(dsName);
      }

    }

    return targetSourceMap;
  }

  /**
   * Works in two phases: all selected rows are first collected into hmValues, then one INSERT per
   * collected state is batched and executed together. The new instance ID is derived from the old
   * one, and the new rows carry the target template ID.
   */
  private void doCloneInstance(long oldpiid, InstanceMigration im)
  {
    MapData mData = im.getMapData();

    long newptid = mData.getTargetPTID();

    long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);

    PreparedStatement pstmtSelect = null;
    ResultSet rsSourceDSValues = null;
    PreparedStatement pstmtInsert = null;

    // Maps each state name to that row's source slot values; if two rows share a state, the later
    // row's values replace the earlier ones.
    HashMap<String, HashMap<String, Object>> hmValues = new HashMap();
    try
    {
      Connection conn = im.getConnection();

      if (MUtil.getLogLevel() >= 3)
        MUtil.getLogger().debugKey("IM_1022", new Object[] { "inserting row for Instance DataSlot Info in Business Expert", this.insertDataslots });

      pstmtSelect = conn.prepareStatement(this.selectDataslots);

      pstmtSelect.setLong(1, oldpiid);

      rsSourceDSValues = pstmtSelect.executeQuery();

      String strPROCESS_STATE = "";

      while (rsSourceDSValues.next())
      {
        strPROCESS_STATE = rsSourceDSValues.getString("PROCESS_STATE");

        HashMap<String, Object> hmStateValues = new HashMap();

        for (String sourceDsName : this.sourceDataslotNames) {
          Object sourceDsValue = rsSourceDSValues.getObject(sourceDsName);
          hmStateValues.put(sourceDsName, sourceDsValue);
        }

        hmValues.put(strPROCESS_STATE, hmStateValues);
      }

      pstmtInsert = conn.prepareStatement(this.insertDataslots);

      Set<String> sourceStates = hmValues.keySet();

      for (String sourceState : sourceStates) {
        pstmtInsert.setLong(1, newptid);
        pstmtInsert.setLong(2, newpiid);

        String targetState = "";

        // Rows in the instance-level state PI_STATE keep it; any other state is translated to its
        // target workstep name through the source workstep map.
        if ("PI_STATE".equals(sourceState))
          targetState = "PI_STATE";
        else {
          targetState = mData.getSourceWorkstepMap(sourceState).getTargetName();
        }
        pstmtInsert.setString(3, targetState);

        HashMap<String, Object> hmStateValues = hmValues.get(sourceState);

        Set<String> targetDSNameSet = this.targetSourceDSNameMap.keySet();

        // Slot parameters start at 4 because placeholders 1 to 3 hold the template ID, instance ID
        // and state.
        int index = 4;

        for (String targetds : targetDSNameSet) {
          String sourceDsName = this.targetSourceDSNameMap.get(targetds);

          Object sourceDsValue = null;

          // A slot mapped to a source takes that row's value; an unmapped slot takes the target's
          // default value.
          if (sourceDsName != null)
          {
            sourceDsValue = hmStateValues.get(sourceDsName);
          }
          else
          {
            sourceDsValue = mData.getTargetDSDefaultValue(targetds);
          }

          setStatementValues(pstmtInsert, sourceDsValue, index++);
        }

        pstmtInsert.addBatch();
      }

      // With no selected rows, no batch entries were added.
      pstmtInsert.executeBatch();
    }
    catch (Exception e)
    {
      // Any failure, SQL or otherwise, is rethrown as IM_1024 with the old instance ID.
      throw IMExceptionHandler.self()
        .createException("IM_1024", "MBEDataSlot.doCloneInstance()", new Object[] { new Long(oldpiid), "Business Expert" }, e);
    }
    finally
    {
      // The statements and result set are released whether or not the copy succeeded; the
      // connection is not closed here.
      MUtil.clean(rsSourceDSValues, pstmtSelect);
      MUtil.clean(null, pstmtInsert);
    }
  }

  /**
   * The statement is closed in the inner finally block, and any failure, including one from
   * closing, is rethrown as IM_1023 with the new instance ID.
   */
  private void doRemoveInstance(long newpiid, InstanceMigration im)
  {
    try
    {
      if (MUtil.getLogLevel() >= 3) {
        MUtil.getLogger().debugKey("IM_1022", new Object[] { "removal of Instance DataSlot Info from Business Expert", this.deleteDataslots });
      }
      PreparedStatement pstmtDelete = null;
      try {
        Connection conn = im.getConnection();

        pstmtDelete = conn.prepareStatement(this.deleteDataslots);
        pstmtDelete.setLong(1, newpiid);
        pstmtDelete.executeUpdate();
      }
      finally
      {
        MUtil.clean(null, pstmtDelete);
      }
    }
    catch (Exception e) {
      throw IMExceptionHandler.self()
        .createException("IM_1023", "MBEDataSlot.doRemoveInstance()", new Object[] { new Long(newpiid), "Business Expert" }, e);
    }
  }

  /**
   * Binds one value by unwrapping server value types. DateTime and Decimal bind their inner value,
   * or a typed null with a fixed type code; XML binds its ID as a Long; DocumentDS binds its
   * folder ID or a typed null; anything else, including null, goes to setObject unchanged.
   */
  private void setStatementValues(PreparedStatement pstmt, Object sourceDsValue, int index)
    throws SQLException
  {
    if ((sourceDsValue instanceof DateTime)) {
      sourceDsValue = ((DateTime)sourceDsValue).getValue();

      if (sourceDsValue != null){
        pstmt.setObject(index, sourceDsValue);
      } else {
        int type = 93;
        pstmt.setNull(index, type);
      }

    }
    else if ((sourceDsValue instanceof Decimal)) {
      sourceDsValue = ((Decimal)sourceDsValue).getValue();

      if (sourceDsValue != null) {
        pstmt.setObject(index, sourceDsValue);
      } else {
        int type = 3;
        pstmt.setNull(index, type);
      }
    }
    else
    {
      if ((sourceDsValue instanceof XML)) {
        long docid = ((XML)sourceDsValue).getID();

        sourceDsValue = new Long(docid);

        pstmt.setObject(index, sourceDsValue);
      }
      else if ((sourceDsValue instanceof DocumentDS)) {
        sourceDsValue = ((DocumentDS)sourceDsValue).getDataSlotFolderId();

        if (sourceDsValue != null) {
          pstmt.setObject(index, sourceDsValue);
        } else {
          int type = 12;
          pstmt.setNull(index, type);
        }
      }
      else {
        pstmt.setObject(index, sourceDsValue);
      }
    }
  }
}
