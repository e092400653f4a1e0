/*
 * Carries a process instance's DataSlot values across an instance migration. insertRowForTargetPI
 * adds a bare row to the target template's BIZLOGIC_DS_<template id> table, cloneInstance and
 * cloneGlobal read the mapped source values, convert them to target types and write them to the
 * new instance, and removeInstance deletes a row from that table. Each public static method logs,
 * fetches the helper for the migration ID from a shared table, and delegates to a private method
 * that wraps any failure in a migration exception with its own message key. cloneGlobal saves the
 * new instance's global values before overwriting them, so restoreGlobal can write them back
 * later.
 */
package com.pelvinor.sbm.pim.bizlogic;

import com.galletro.lang.DateTimeTZ;
import com.pelvinor.sbm.bizlogic.server.dataslots.OpenEdgeDatatypeFactory;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.pim.common.DataSlotMap;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.MapData;
import com.pelvinor.sbm.pim.util.MUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Helper class for Process Instance DataSlot processing.
 *
 */
public class MBLDataSlot {
  
  /**
   * One helper per migration ID, keyed by a Long; this class only adds entries and never removes
   * them.
   */
  private static Hashtable blDSInstance = new Hashtable();
  
  /**
   * Double-checked lookup: the unlocked get serves the common case, and the second get under the
   * table's lock keeps two threads from each creating and storing a helper for the same ID.
   */
  private static MBLDataSlot getInstance(Long migID) {
    MBLDataSlot blDS = (MBLDataSlot) blDSInstance.get(migID);
    if (blDS == null) {
      synchronized (blDSInstance) {
        blDS = (MBLDataSlot) blDSInstance.get(migID);
        if (blDS == null) {
          blDS = new MBLDataSlot();
          blDSInstance.put(migID,blDS);
        }
      }
    }
    return blDS;
  }
  
  /**
   * Inserts an empty row for PROCESS_INSTANCE_ID in BIZLOGIC_DS_<PT_ID>.
   * Inserted row is filled in with actual DataSlot values during clone.
   * 
   * @param oldpiid Source PI ID
   * @param im InstanceMigration object.
   */
  public static void insertRowForTargetPI(long oldpiid, InstanceMigration im) {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_160",
          "MBLDataSlot.insertRowForTargetPI()", new Object[]{new Long(oldpiid)});
    }
    long migID = im.getMigrationID();
    MBLDataSlot.getInstance(new Long(migID)).doInsertRowForTargetPI(oldpiid, im);
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_161",
          "MBLDataSlot.insertRowForTargetPI()", new Object[]{new Long(oldpiid)});
    }
  }
  
  /**
   * Only the template and instance ID columns are set; the slot columns stay empty until
   * updateTargetDSValues writes them for the same new instance ID.
   */
  private void doInsertRowForTargetPI(long oldpiid, InstanceMigration im) {
    PreparedStatement pstmt = null;
    try {
      Connection conn = im.getConnection();
      MapData mData = im.getMapData();
      long newptid = mData.getTargetPTID();
      // The row belongs to the new instance, whose ID is derived from the source ID by
      // InstanceMigration, not to oldpiid.
      long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
      // The table is chosen by the target template, e.g. template 42 gives BIZLOGIC_DS_42.
      String blTableName = "BIZLOGIC_DS_" + newptid;
      StringBuffer sb = new StringBuffer(100);
      sb.append("INSERT INTO ").append(blTableName);
      sb.append(" (PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID ");
      sb.append(" ) VALUES ( ").append(newptid).append(" , ");
      sb.append(newpiid);
      sb.append(" ) ");
      String query  = sb.toString();
      if (MUtil.getLogLevel() >= 3) {
        MUtil.getLogger().debugKey("IM_206", new Object[]{
            "inserting row for Instance DataSlot Info in BizLogic",
            query});
      }
      pstmt = conn.prepareStatement(query);
      pstmt.executeUpdate();
    } catch (Exception e) {
      // Any failure, SQL or not, is rethrown as IM_205 carrying the source ID; the finally block
      // still closes the statement.
      throw IMExceptionHandler.self().createException(
          "IM_205", "MBLDataSlot.insertRowForTargetPI()",
          new Object[]{new Long(oldpiid)}, e);
    } finally {
      MUtil.clean(null,pstmt);
    }
  }
  
  /**
   * Clone the DataSlot values from source PI to target PI.
   * 
   * @param oldpiid Source PI ID.
   * @param im InstanceMigration object.
   */
  public static void cloneInstance(long oldpiid, InstanceMigration im) {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_162",
          "MBLDataSlot.cloneInstance()", new Object[]{new Long(oldpiid)});
    }
    long migID = im.getMigrationID();
    MBLDataSlot.getInstance(new Long(migID)).doCloneInstance(oldpiid, im);
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_163",
          "MBLDataSlot.cloneInstance()", new Object[]{new Long(oldpiid)});
    }
  }
  
  /**
   * Instance-scope clone: passing false makes updateTargetDSValues keep only non-global target
   * slots, and the resulting name-to-value map is stored on the migration object.
   */
  private void doCloneInstance(long oldpiid, InstanceMigration im) {
    try {
      String[] srcDSNames = im.getMapData().getSourceInstanceDSNames();
      HashMap dsNameValues = updateTargetDSValues(oldpiid,srcDSNames,im,false);
      im.setInstanceDSValues(dsNameValues);
    } catch (Exception e) {
      throw IMExceptionHandler.self().createException(
          "IM_201", "MBLDataSlot.doCloneInstance()",
          new Object[]{new Long(oldpiid),"BizLogic"}, e);
    }
  }
  
  
  /**
   * Removes the PI row.
   *
   * @param oldpiid PI ID of the row to remove.
   * @param im InstanceMigration object.
   */
  public static void removeInstance(long oldpiid, InstanceMigration im) {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_164",
          "MBLDataSlot.removeInstance()", new Object[]{new Long(oldpiid)});
    }
    long migID = im.getMigrationID();
    MBLDataSlot.getInstance(new Long(migID)).doRemoveInstance(oldpiid, im);
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_165",
          "MBLDataSlot.removeInstance()", new Object[]{new Long(oldpiid)});
    }
  }
  
  
  /**
   * Deletes every row in the target template's table whose PROCESS_INSTANCE_ID equals the ID
   * passed in.
   */
  private void doRemoveInstance(long oldpiid, InstanceMigration im) {
    try {
      MapData mData = im.getMapData();
      mData.getTargetPTName();
      long ptid = mData.getTargetPTID();
      String blTableName = "BIZLOGIC_DS_" + ptid;
      StringBuffer sb  = new StringBuffer();
      sb.append("DELETE FROM ").append(blTableName);
      sb.append(" WHERE ").append("PROCESS_INSTANCE_ID = ");
      sb.append(oldpiid);
      String blQuery = sb.toString();
      if (MUtil.getLogLevel() >= 3) {
        MUtil.getLogger().debugKey("IM_206", new Object[]{
            "removal of Instance DataSlot Info from BizLogic",
            blQuery});
      }
      // The inner try closes the statement before the outer catch wraps the failure as IM_202.
      Statement stmt = null;
      try {
        Connection conn = im.getConnection();
        stmt = conn.createStatement();
        stmt.executeUpdate(blQuery);
      } finally {
        MUtil.clean(null,stmt);
      }
    } catch (Exception e) {
      throw IMExceptionHandler.self().createException(
          "IM_202", "MBLDataSlot.doRemoveInstance()",
          new Object[]{new Long(oldpiid),"BizLogic"}, e);
    }
  }
  
  
  /**
   * Clones the Global DataSlots from source PI to target PI.
   * 
   * @param oldpiid original Process Instance.
   * @param im InstanceMigration object.
   */
  public static void cloneGlobal(long oldpiid, InstanceMigration im) {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_166",
          "MBLDataSlot.cloneGlobal()", new Object[]{});
    }
    long migID = im.getMigrationID();
    MBLDataSlot.getInstance(new Long(migID)).doCloneGlobal(oldpiid, im);
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_167",
          "MBLDataSlot.cloneGlobal()", new Object[]{});
    }
  }
  
  private void doCloneGlobal(long oldpiid, InstanceMigration im) {
    MapData mData = im.getMapData();
    long newptid = mData.getTargetPTID();
    InstanceMigration.getNewProcessInstanceId(oldpiid);
    try {
      String[] srcDSNames = mData.getSourceGlobalDSNames();
      String[] trgtDSNames = mData.getTargetGlobalDSNames();
      ProcessInstance pi = im.getNewProcessInstance();
      // These values are read from the new instance before updateTargetDSValues overwrites them,
      // so they are the pre-clone values that restoreGlobal writes back.
      HashMap srcNameValueMap =
          (HashMap)pi.getDataSlotValue(trgtDSNames);
      im.setOrigGlobalDSValues(srcNameValueMap);
      HashMap trgtNameValueMap =
          updateTargetDSValues(oldpiid,srcDSNames,im,true);
      im.setGlobalDSValues(trgtNameValueMap);
      
    } catch (Exception e) {
      // The exception for this step carries the target template ID, not the instance ID.
      throw IMExceptionHandler.self().createException(
          "IM_203", "MBLDataSlot.cloneGlobal()",
          new Object[]{new Long(newptid),"BizLogic"}, e);
    }
  }
  
  /**
   * Restores the global DS values for data migration.
   * @param oldpiid Source PI ID
   * @param im InstanceMigration object
   */
  public static void restoreGlobal(long oldpiid, InstanceMigration im) {
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_168",
          "MBLDataSlot.restoreGlobal()", new Object[]{});
    }
    long migID = im.getMigrationID();
    HashMap globalDSMap = im.getOrigGlobalDSValues();
    // The saved map is null if cloneGlobal never reached setOrigGlobalDSValues; in that case
    // nothing is restored.
    if (globalDSMap != null) {
      MBLDataSlot.getInstance(new Long(migID)).doRestoreGlobal(
          oldpiid,globalDSMap, im);
    }
    if (MUtil.getLogLevel() >= 1) {
      MUtil.getLogger().debugKey("IM_169",
          "MBLDataSlot.restoreGlobal()", new Object[]{});
    }
  }
  
  
  private void doRestoreGlobal(long oldpiid,
      HashMap globalDSMap, InstanceMigration im) {
    MapData mData = im.getMapData();
    long newptid = mData.getTargetPTID();
    try {
      if (MUtil.getLogLevel() >= 3) {
        MUtil.getLogger().debugKey("IM_207",
            new Object[]{globalDSMap});
      }
      // Writes the saved map with the same service call the clone uses, aimed at the instance ID
      // passed in.
      MUtil.getProcessInstanceSBRef().updateSlotValueForIM(
          im.getSession(),oldpiid,globalDSMap);
    } catch (Exception e) {
      throw IMExceptionHandler.self().createException(
          "IM_204", "MBLDataSlot.restoreGlobal()",
          new Object[]{new Long(newptid),"BizLogic"}, e);
    }
    
  }
  
  // Reads the mapped source DataSlot values, converts them to the target
  // types and writes them to the target PI.
  private static HashMap updateTargetDSValues(long oldpiid,
      String[] dsNames, InstanceMigration im, boolean isGlobal)
  throws Exception {
    MapData mData = im.getMapData();
    ProcessInstance pi = im.getOldProcessInstance();
    Map sourceDSValueMap = null;
    // A null or empty name list yields an empty source map, so every kept target slot falls back
    // to its default value.
    if (dsNames != null && dsNames.length != 0) {
      sourceDSValueMap = pi.getDataSlotValue(dsNames);
    } else {
      sourceDSValueMap = new HashMap();
    }
    // The map from MapData is edited in place: entries of the other scope are removed and each
    // kept source name is replaced by its converted value, so on return it maps target names to
    // values.
    HashMap targetSourceMap = mData.getTargetSrcDSNameMap();
    long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
    Set set = targetSourceMap.keySet();
    // The keys are copied to an array first because the loop removes entries, which would break
    // iteration over the live key set.
    String[] targetDSNamesArr = (String[])set.toArray(new String[0]);
    
    List xmlDSList = new ArrayList();
    
    for (int i=0;i<targetDSNamesArr.length; i++) {
      String targetDSName = targetDSNamesArr[i];
      DataSlotMap dsMap = mData.getTargetDataslotMap(targetDSName);
      // Global and instance slots are cloned in separate passes, so a slot of the other scope is
      // dropped from this pass's map.
      if (dsMap.isGlobal() != isGlobal ) {
        targetSourceMap.remove(targetDSName);
      } else {
        String sourceDSName = (String) targetSourceMap.get(targetDSName);
        String targetDSType = dsMap.getTargetType();
        String sourceDSType = dsMap.getSrcType();
        Object targetDSValue = null;
        if (sourceDSName != null) {
          targetDSValue = sourceDSValueMap.get(sourceDSName);
        }
        // A missing mapping and a null source value are treated alike: both take the target slot's
        // default.
        if (targetDSValue == null) {
          targetDSValue = mData.getTargetDSDefaultValue(targetDSName);
        }
        // A document slot ignores the value read above and takes the target's own document after
        // the source content is copied into it; with no source mapping the entry is left
        // unchanged.
        if (targetDSType.equalsIgnoreCase("DOCUMENT")) {
          targetDSValue = handleDocumentDS(pi,sourceDSName, targetDSName,
              newpiid, im);
          if(targetDSValue == null) {
            continue;
          }
        } else if (targetDSType.equalsIgnoreCase("XML")) {
          // The XML is rebuilt from its content, and its name is recorded so its stored form can
          // be read back after the update.
          targetDSValue = handleXMLDS((XML)targetDSValue, im);
          xmlDSList.add(targetDSName);
        } else if (sourceDSType != null &&
            sourceDSType.equalsIgnoreCase("LONG") && targetDSValue instanceof Long) {
          if (targetDSType.equalsIgnoreCase("DATETIME")) {
            targetDSValue = new DateTime((Long) targetDSValue);
          } else if (targetDSType.equalsIgnoreCase("DOUBLE")) {
            targetDSValue = new Double(((Long) targetDSValue).doubleValue());
          } else if (targetDSType.equalsIgnoreCase("STRING")) {
            targetDSValue = targetDSValue.toString();
          }
        } else if (targetDSType.equalsIgnoreCase("ABL_DECIMAL") &&
            "DECIMAL".equalsIgnoreCase(sourceDSType)) {
          // The decimal wrapper is built from the value's string form, so the source value must
          // not be null here.
          targetDSValue = OpenEdgeDatatypeFactory.
          getDataslotWrapperInstance("ABL_DECIMAL",
              targetDSValue.toString());
        } else if (targetDSType.equalsIgnoreCase("ABL_DATETIMETZ") &&
            "DATETIME".equalsIgnoreCase(sourceDSType)) {
          // The calendar uses the JVM's default time zone, which DateTimeTZ then carries; a value
          // that is not a DateTime is passed through unconverted.
          if (targetDSValue instanceof DateTime) {
            GregorianCalendar cal = new GregorianCalendar();
            cal.setTimeInMillis(((DateTime)targetDSValue).getTime());
            DateTimeTZ dt = new DateTimeTZ(cal);
            targetDSValue = dt;
          }
        }
        targetSourceMap.put(targetDSName, targetDSValue);
      }
    }
    // Store the source PI ID in the target monitor DataSlot
    if (!isGlobal && mData.isSrcPIIDMappedToTargetEIID()) {
      String monitorDSName =
          mData.getTargetPT().getMonitorDSName();
      String monitorDSValue = Long.toString(oldpiid);
      targetSourceMap.put(monitorDSName, (Object)monitorDSValue);
    }
    if (MUtil.getLogLevel() >= 2) {
      MUtil.getLogger().debugKey("IM_209",
          new Object[]{targetSourceMap});
    }
    // All converted values are written to the new instance in one call.
    MUtil.getProcessInstanceSBRef().updateSlotValueForIM(
        im.getSession(),newpiid,targetSourceMap);
    // After the write, each XML entry is replaced by the value read back from the target instance,
    // so callers see its stored form.
    if (xmlDSList.size() > 0 ) {
      String[] xmlDSNames = (String[])xmlDSList.toArray(new String[0]);
      // Get Dataslot at target.
      targetSourceMap.putAll(
          MUtil.getProcessInstanceSBRef().getDataSlotValue(
          im.getSession(),newpiid,xmlDSNames));
    }
    return targetSourceMap;
  }
  
  
  /**
   * Copies the source instance's document into the document object already held by the target slot
   * and returns that target object; returns null when no source slot is mapped.
   */
  private static DocumentDS handleDocumentDS(
      ProcessInstance sourcePI,String sourceDSName,
      String targetDSName,long newpiid,InstanceMigration im)
      throws Exception {
    if (sourceDSName == null) {
      return null;
    }
    DataSlot srcDS = sourcePI.getDataSlot(sourceDSName);
    DocumentDS docDS = (DocumentDS)srcDS.getValue();
    DataSlot targetDS = MUtil.getBLServer().getDataSlot(
        im.getSession(),newpiid,targetDSName);
    DocumentDS targetDocDS = (DocumentDS)targetDS.getValue();
    docDS.copyDocumentDS(targetDocDS);
    return targetDocDS;
  }
  
  /**
   * Reads the XML content with the migration session and wraps it in a new XML object that keeps
   * the original name.
   */
  private static Object handleXMLDS(XML xml, InstanceMigration im)
  throws Exception {
    
    String content = xml.getContent(im.getSession());
    XML xmlds = new XML(content);
    xmlds.setName(xml.getName());
    return xmlds;
  }
}
