/*
 * Stores and reads collaborative work items, their steps, the per-step data slot access rows and
 * the per-collaborator availability rows, using JDBC. initSQLStatements must run first: it builds
 * SQL strings from the static column lists and stores them in static fields, and the public
 * methods later prepare those strings and bind parameters in the same column order. Each method
 * that touches the database gets a connection from getConnection, passes any Throwable to handle
 * with a label naming the method, and releases the result set, statement and connection through
 * clean in a finally block. Reads return attribute maps or plain lists. Removal deletes from four
 * tables, keyed either by parent work item or by process instance.
 */
package com.pelvinor.sbm.bizlogic.server.dao;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSCWorkItemDAO;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLDAOService;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and no instance state exists. getConnection, handle, clean, setDateValue
 * and the compose* builders are called unqualified, so they come from BLDAOService or its
 * supertypes.
 */
public class CWorkItemDAO extends BLDAOService {

  /**
   * Attribute keys that create reads from its input map, in bind order. Position N of this array
   * becomes JDBC parameter N+1 and must line up with position N of createTableList, which names
   * the database columns. The two lists differ only at the instance and template id positions,
   * where the attribute key and the column name differ.
   */
  public static final String createList[] = {
      BLControl.consts.CWORKITEM_ID, BLControl.consts.CSTEP_ID,
      BLControl.consts.PARENT_WORKITEM_ID,
      BLControl.consts.PROCESSINSTANCEID, BLControl.consts.PROCESSTEMPLATEID,
      BLControl.consts.PRIORITY, BLControl.consts.STARTTIME, BLControl.consts.DURATION,
      BLControl.consts.DUEDATE, BLControl.consts.STATUS, BLControl.consts.PREVIOUSSTATUS,
      BLControl.consts.ESCALATION_TYPE, BLControl.consts.ESCALATION_ID, BLControl.consts.LAST_MODIFIED_TIME,
      BLControl.consts.CWORKITEM_NAME, BLControl.consts.COLLABORATOR, BLControl.consts.CREATOR,
      BLControl.consts.INSTRUCTION, BLControl.consts.RESPONSE
      };

  /**
   * Column list for the work item INSERT built in initSQLStatements. Its order must match
   * createList entry by entry, or create binds values to the wrong columns.
   */
  public static final String createTableList[] = {
      BLControl.consts.CWORKITEM_ID, BLControl.consts.CSTEP_ID,
      BLControl.consts.PARENT_WORKITEM_ID, BLControl.dbconsts.col.PROCESS_INSTANCE_ID,
      BLControl.dbconsts.col.PROCESS_TEMPLATE_ID, BLControl.consts.PRIORITY,
      BLControl.consts.STARTTIME, BLControl.consts.DURATION, BLControl.consts.DUEDATE,
      BLControl.consts.STATUS, BLControl.consts.PREVIOUSSTATUS,
      BLControl.consts.ESCALATION_TYPE, BLControl.consts.ESCALATION_ID, BLControl.consts.LAST_MODIFIED_TIME,
      BLControl.consts.CWORKITEM_NAME, BLControl.consts.COLLABORATOR, BLControl.consts.CREATOR,
      BLControl.consts.INSTRUCTION, BLControl.consts.RESPONSE
      };

  /**
   * Serves as the INSERT column list for steps and as the SELECT list for getCStep, so
   * getCStepAttributes can read each of these columns by name. createCStep binds in exactly this
   * order: step id, parent work item id, instance id, template id, access, activate-after,
   * collaborate flag, name.
   */
  public static final String createCStepTableList[] = {
      BLControl.consts.CSTEP_ID, BLControl.consts.PARENT_WORKITEM_ID,
      BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.dbconsts.col.PROCESS_TEMPLATE_ID,
      BLControl.consts.DATASLOT_ACCESS, BLControl.consts.ACTIVATE_AFTER, BLControl.consts.COLLABORATE_BY_ALL,
      BLControl.consts.CSTEP_NAME
      };

  /**
   * Column list for the per-step data slot rows. createCStep binds step id, parent work item id,
   * instance id, access mode and slot name in this order.
   */
  public static final String createCStepDSTableList[] = {
      BLControl.consts.CSTEP_ID, BLControl.consts.PARENT_WORKITEM_ID,
      BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.consts.DATASLOT_ACCESS, BLControl.dbconsts.col.DATASLOT_NAME
      };

  /**
   * Column list for the availability INSERT, which holds one row per collaborator of a work item.
   */
  public static final String createAvailableCWITableList[] = {
      BLControl.consts.CWORKITEM_ID, BLControl.consts.PARENT_WORKITEM_ID,
      BLControl.dbconsts.col.PROCESS_INSTANCE_ID, BLControl.consts.AVAILABLEFOR
      };

  /**
   * The SQL strings below stay null until initSQLStatements assigns them. Calling any DAO method
   * before that passes null to prepareStatement.
   */
  public static String createCWorkItem = null;
  public static String createCStep = null;
  public static String createCStepDS = null;
  public static String createAvailCWI = null;
  public static String findByPrimaryKeyAndParentWI = null;
  public static String findByParentWI = null;

  /**
   * DELETE statements keyed by parent work item id, one for each of the four tables.
   */
  public static String removeCWorkItemByParentWI = null;
  public static String removeAvailCWorkItemByParentWI = null;
  public static String removeCStepByParentWI = null;
  public static String removeCStepDSByParentWI = null;

  /**
   * DELETE statements keyed by the process instance id column, one for each of the four tables.
   */
  public static String removeCWorkItemByParentPI = null;
  public static String removeAvailCWorkItemByParentPI = null;
  public static String removeCStepByParentPI = null;
  public static String removeCStepDSByParentPI = null;

  /**
   * Read statements. getCWorkItem is assembled from the query fragments held by QSCWorkItemDAO.
   * The others come from the local column lists.
   */
  public static String getCWorkItem = null;
  public static String getCStep = null;
  public static String getAvailableFor = null;
  public static String getOutputDS = null;
  public static String getState = null;
  public static String isAvailableFor = null;

  /**
   * Update statements with a fixed column set. save builds its own statement for each call
   * instead.
   */
  public static String updateState = null;
  public static String updateCreator = null;

  /**
   * Creates a new instance of CWorkItemDAO.
   */
  public CWorkItemDAO() {
  }

  /**
   * Inserts one work item row from attribs. It walks createList and, for each name, picks the JDBC
   * setter and the null rule from which group the name belongs to. Values must have the exact
   * boxed types cast below: Integer for status, priority and escalation type, and Long for ids,
   * duration and times. A wrong type raises ClassCastException, which handle receives like any
   * other failure.
   */
  public static void create(Map<String, Object> attribs) {
    Connection con = null;
    PreparedStatement ps = null;
    long pKey = -1;

    String name = null;
    Object valObj = null;
    try {

      con = getConnection();
      ps = con.prepareStatement(createCWorkItem);

      // cnt is zero-based and JDBC parameters are one-based, so each bind uses cnt + 1. For
      // example, DUEDATE sits at index 8 and is bound as parameter 9.
      for (int cnt = 0; cnt < createList.length; cnt++) {
        name = createList[cnt];
        valObj = attribs.get(name);

        // These four columns are optional integers. A missing key is stored as SQL NULL of type
        // INTEGER instead of failing.
        if (name.equalsIgnoreCase(BLControl.consts.ESCALATION_TYPE)
            || name.equalsIgnoreCase(BLControl.consts.STATUS)
            || name.equalsIgnoreCase(BLControl.consts.PREVIOUSSTATUS)
            || name.equalsIgnoreCase(BLControl.consts.PRIORITY)) {
          if (valObj == null) {
            ps.setNull(cnt + 1, java.sql.Types.INTEGER);
          } else {
            ps.setInt(cnt + 1, ((Integer) valObj).intValue());
          }
        } else if (name.equalsIgnoreCase(BLControl.consts.COLLABORATOR)
            || name.equalsIgnoreCase(BLControl.consts.CREATOR)
            || name.equalsIgnoreCase(BLControl.consts.CWORKITEM_NAME)) {
          if (valObj == null) {
            Object errObj[] = { name, "COLLABORATIVE WORKITEM" };
            throw new BizLogicException("BizLogic_ERR_1588", "CWIDAO.create", errObj);
          }
          ps.setString(cnt + 1, ((String) valObj));
        } else if (name.equalsIgnoreCase(BLControl.consts.INSTRUCTION)
            || name.equalsIgnoreCase(BLControl.consts.RESPONSE)) {
          if (valObj == null) {
            ps.setNull(cnt + 1, java.sql.Types.VARCHAR);
          } else {
            ps.setString(cnt + 1, ((String) valObj));
          }
        } else if (name.equalsIgnoreCase(BLControl.consts.CWORKITEM_ID)
            || name.equalsIgnoreCase(BLControl.consts.CSTEP_ID)
            || name.equalsIgnoreCase(BLControl.consts.PARENT_WORKITEM_ID)
            || name.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCEID)
            || name.equalsIgnoreCase(BLControl.consts.PROCESSTEMPLATEID)
            || name.equalsIgnoreCase(BLControl.consts.DURATION)) {
          if (valObj == null) {
            Object errObj[] = { name, "COLLABORATIVE WORKITEM" };
            throw new BizLogicException("BizLogic_ERR_1588", "CWIDAO.create", errObj);
          }
          ps.setLong(cnt + 1, ((Long) valObj).longValue());
        } else if (name.equalsIgnoreCase(BLControl.consts.ESCALATION_ID)) {
          if (valObj == null) {
            ps.setNull(cnt + 1, java.sql.Types.BIGINT);
          } else {
            ps.setLong(cnt + 1, ((Long) valObj).longValue());
          }
        } else if (name.equalsIgnoreCase(BLControl.consts.STARTTIME)
            || name.equalsIgnoreCase(BLControl.consts.DUEDATE)) {
          if (valObj == null) {
            Object errObj[] = { name, "COLLABORATIVE WORKITEM" };
            throw new BizLogicException("BizLogic_ERR_1588", "CWIDAO.create", errObj);
          }
          setDateValue(ps, cnt + 1, ((Long) valObj).longValue());
        } else if (name.equalsIgnoreCase(BLControl.consts.LAST_MODIFIED_TIME)) {
          ps.setLong(cnt + 1, System.currentTimeMillis());
        } else if (name.equalsIgnoreCase(BLControl.consts.PROCESSINSTANCENAME)
            || name.equalsIgnoreCase(BLControl.consts.WORKITEMNAME)
            || name.equalsIgnoreCase(BLControl.consts.CSTEP_NAME)) {
          // accepted names that are not bound here
        } else {
          throw new BizLogicException("BizLogic_ERR_3627", "CWorkItemDAO", new Object[] { name });
        }
      }

      ps.executeUpdate();
    } catch (Throwable ex) {
      handle(ex, "CWIDAO.create(PKey: " + pKey + ")");
    } finally {
      clean(null, ps, con);
    }
  }

  /**
   * Inserts one step row and, unless the data slot access is -1, one row per data slot taken from
   * the DATASLOTNAMELIST entry. Step id, template id, instance id, parent work item id, access and
   * the collaborate flag must all be present with the cast types. A missing one throws
   * NullPointerException, which goes to handle.
   */
  public static void createCStep(Map<String, Object> attribs) {
    Connection con = null;
    PreparedStatement po = null;
    PreparedStatement ps = null;
    try {
      con = getConnection();

      ps = con.prepareStatement(createCStep);

      long STEPID = ((Long) attribs.get(BLControl.consts.CSTEP_ID)).longValue();
      long PDID = ((Long) attribs.get(BLControl.consts.PROCESSTEMPLATEID)).longValue();
      long PIID = ((Long) attribs.get(BLControl.consts.PROCESSINSTANCEID)).longValue();
      long PWIID = ((Long) attribs.get(BLControl.consts.PARENT_WORKITEM_ID)).longValue();

      int DSACCESS = ((Integer) attribs.get(BLControl.consts.DATASLOT_ACCESS)).intValue();
      boolean allCollaborate = ((Boolean) attribs.get(BLControl.consts.COLLABORATE_BY_ALL)).booleanValue();
      String cStepName = (String) attribs.get(BLControl.consts.CSTEP_NAME);

      int cnt = 1;
      ps.setLong(cnt++, STEPID);
      ps.setLong(cnt++, PWIID);
      ps.setLong(cnt++, PIID);
      ps.setLong(cnt++, PDID);
      ps.setInt(cnt++, DSACCESS);
      // ACTIVATE_AFTER is always written as -1 on creation. The attribs map has no say in it.
      ps.setLong(cnt++, -1);
      // The boolean is stored as 1 or 0. getCStepAttributes turns it back into a Boolean by
      // testing for 1.
      ps.setInt(cnt++, allCollaborate ? 1 : 0);
      ps.setString(cnt++, cStepName);

      ps.executeUpdate();

      // An access value of -1 means the step has no per-slot rows. The method returns here, and
      // the finally block still releases the statement and the connection.
      if (DSACCESS == -1) {
        return;
      }

      // The first statement is closed before the second is prepared on the same connection, so
      // only one statement is open at a time.
      clean(null, ps, null);
      po = con.prepareStatement(createCStepDS);
      // The slot map must be a HashMap from slot name to an Integer access mode, and it must be
      // present whenever the access value is not -1. Each entry produces one INSERT. An empty map
      // inserts nothing.
      Map<String, Integer> dsInfo = (HashMap<String, Integer>) attribs.get(BLControl.consts.DATASLOTNAMELIST);
      Iterator<String> itr = dsInfo.keySet().iterator();
      while (itr.hasNext()) {
        String dsName = itr.next();
        int dsAccess = ((Integer) dsInfo.get(dsName)).intValue();
        cnt = 1;
        po.setLong(cnt++, STEPID);
        po.setLong(cnt++, PWIID);
        po.setLong(cnt++, PIID);
        po.setInt(cnt++, dsAccess);
        po.setString(cnt++, dsName);
        po.executeUpdate();
      }

    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.createCStep");
    } finally {
      clean(null, ps, null);
      clean(null, po, con);
    }
  }

  /**
   * Inserts one availability row per entry in collaborators, all tied to the same work item,
   * parent work item and instance ids. An empty list inserts nothing. Duplicate names are inserted
   * as separate rows, because no check is made here.
   */
  public static void createAvailableCWorkItems(long CWORKITEMID, long PWIID, long PIID,
      List<String> collaborators) {
    Connection con = null;
    PreparedStatement po = null;
    try {
      con = getConnection();
      po = con.prepareStatement(createAvailCWI);

      int size = collaborators.size();
      for (int i = 0; i < size; i++) {
        int cnt = 1;
        String collaborator = (String) collaborators.get(i);
        po.setLong(cnt++, PIID);
        po.setLong(cnt++, PWIID);
        po.setLong(cnt++, CWORKITEMID);
        po.setString(cnt++, collaborator);
        po.executeUpdate();

      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.createAvailableCWorkItems");
    } finally {
      clean(null, po, con);
    }
  }

  /**
   * Loads one work item by id through the shared query built from QSCWorkItemDAO fragments, and
   * turns the row into an attribute map with QSCWorkItemDAO.getAttributes. When fchDataSlots is
   * set, QSCWorkItemDAO.getDataSlots also runs on the same connection.
   */
  public static Map<String, Object> getCWorkItem(long CWORKITEMID, boolean fchDataSlots) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Map<String, Object> attributes = new HashMap<String, Object>();
    try {
      con = getConnection();
      ps = con.prepareStatement(getCWorkItem);
      ps.setLong(1, CWORKITEMID);
      rs = ps.executeQuery();
      if (rs.next()) {

        attributes = QSCWorkItemDAO.getAttributes(con, rs);
        // The row is already copied into the map, so the result set and statement are released
        // before the data slot lookup reuses the connection.
        clean(rs, ps, null);

        if (fchDataSlots) {
          Map<String, Map> dataSlotsMap = QSCWorkItemDAO.getDataSlots(attributes, con);

          // The data slot entry is added only when non-empty. Callers must treat an absent
          // DATASLOTNAMELIST key as "no data slots".
          if (!dataSlotsMap.isEmpty()) {
            attributes.put(BLControl.consts.DATASLOTNAMELIST, dataSlotsMap);
          }
        }

      } else {
        // No matching row raises BizLogic_ERR_1548. Its arguments are the entity label, the id and
        // the table name.
        throw new BizLogicException("BizLogic_ERR_1548", "CWorkItemDAO.getCWorkItem",
            new Object[] { "Collaborative WorkItem", new Long(CWORKITEMID),
                BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM });
      }

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getCWorkItem,
            "collwiid=" + CWORKITEMID });
      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.getCWorkItem");
    } finally {
      clean(rs, ps, con);
    }
    return attributes;
  }

  /**
   * Lists the names of the data slots whose step-level access mode is the output mode, for the
   * step that the given work item belongs to. The query joins the data slot table to the work item
   * table on step id, so a work item with no step rows yields an empty list.
   */
  public static List<String> getOutputDS(long CWORKITEMID) {

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List<String> outputDS = new ArrayList<String>();
    try {
      con = getConnection();
      ps = con.prepareStatement(getOutputDS);
      ps.setLong(1, CWORKITEMID);
      // dataslot access mode selected as output
      ps.setInt(2, 1);

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getOutputDS,
            "collwiid=" + CWORKITEMID });
      }

      rs = ps.executeQuery();
      while (rs.next()) {
        String columnValue = rs.getString(1);
        outputDS.add(columnValue);
      }

    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.getOutputDS");
    } finally {
      clean(rs, ps, con);
    }
    return outputDS;
  }

  /**
   * Loads one step row by step id and maps it with getCStepAttributes. It can then add the data
   * slot map in the same way getCWorkItem does, and it raises the same ERR_1548 when no row is
   * found.
   */
  public static Map<String, Object> getCStep(long CSTEPID, boolean fchDataSlots) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    Map<String, Object> attributes = new HashMap<String, Object>();
    try {
      con = getConnection();
      ps = con.prepareStatement(getCStep);
      ps.setLong(1, CSTEPID);
      rs = ps.executeQuery();

      if (rs.next()) {
        attributes = getCStepAttributes(rs);
        clean(rs, ps, null);

        if (fchDataSlots) {
          Map<String, Map> dataSlotsMap = QSCWorkItemDAO.getDataSlots(attributes, con);

          if (!dataSlotsMap.isEmpty()) {
            attributes.put(BLControl.consts.DATASLOTNAMELIST, dataSlotsMap);
          }
        }

      } else {
        throw new BizLogicException("BizLogic_ERR_1548", "CWorkItemDAO.getCStep", new Object[] {
            "Collaborative Step", new Long(CSTEPID), BLControl.dbconsts.tab.BIZLOGIC_CSTEP });
      }

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getCStep,
            "collstepid=" + CSTEPID });
      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.getCStep");
    } finally {
      clean(rs, ps, con);
    }
    return attributes;
  }

  /**
   * Returns every collaborator name recorded in the availability table for the work item. The list
   * is empty when there are none.
   */
  public static List<String> getAvailableFor(long CWORKITEMID) {

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List<String> collaborators = new ArrayList<String>();
    try {
      con = getConnection();
      ps = con.prepareStatement(getAvailableFor);
      ps.setLong(1, CWORKITEMID);

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getAvailableFor,
            "collwiid=" + CWORKITEMID });
      }

      rs = ps.executeQuery();
      while (rs.next()) {
        String columnValue = rs.getString(1);
        collaborators.add(columnValue);
      }

    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.getAvailableFor");
    } finally {
      clean(rs, ps, con);
    }
    return collaborators;
  }

  /**
   * True when at least one availability row matches both the work item id and the collaborator.
   * The early return inside the try still runs the finally block, which releases the resources.
   */
  public static boolean isAvailableFor(long CWORKITEMID, String collaborator) {

    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try {
      con = getConnection();
      ps = con.prepareStatement(isAvailableFor);
      ps.setLong(1, CWORKITEMID);
      ps.setString(2, collaborator);

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { isAvailableFor,
            "collwiid=" + CWORKITEMID + " collab=" + collaborator });
      }

      rs = ps.executeQuery();

      if (rs.next()) {
        return true;
      }

    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.isAvailableFor");
    } finally {
      clean(rs, ps, con);
    }
    return false;
  }

  /**
   * Sets the status and the previous status exactly as given, and stamps the modification time.
   * The four placeholders follow the update column list (status, previous status, time) followed
   * by the work item id in the WHERE clause.
   */
  public static void updateState(long CWORKITEMID, int prevstate, int state) {
    Connection con = null;
    PreparedStatement po = null;
    try {
      con = getConnection();
      po = con.prepareStatement(updateState);
      po.setInt(1, state);
      po.setInt(2, prevstate);
      po.setLong(3, System.currentTimeMillis());
      po.setLong(4, CWORKITEMID);
      boolean logEnabled = BLControl.util.DEBUG_DAO;
      if (logEnabled) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] {
            updateState,
            "state=" + state + ", prev state=" + prevstate + " and collwiid=" + CWORKITEMID });
      }
      po.executeUpdate();
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.updateState");
    } finally {
      clean(null, po, con);
    }
  }

  /**
   * Reads the status column of one work item. The initial -1 is returned unchanged when no row
   * matches the id.
   */
  public static int getState(long CWORKITEMID) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    int state = -1;
    try {
      con = getConnection();
      ps = con.prepareStatement(getState);
      ps.setLong(1, CWORKITEMID);

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { getState,
            "collwiid=" + CWORKITEMID });
      }

      rs = ps.executeQuery();
      if (rs.next()) {
        state = rs.getInt(BLControl.consts.STATUS);
      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.getState");
    } finally {
      clean(rs, ps, con);
    }
    return state;
  }

  /**
   * Replaces the creator and refreshes the modification time. The three parameters follow the
   * update column list built in initSQLStatements.
   */
  public static void updateCreator(long CWORKITEMID, String creator) {
    Connection con = null;
    PreparedStatement po = null;
    try {
      con = getConnection();
      po = con.prepareStatement(updateCreator);
      po.setString(1, creator);
      po.setLong(2, System.currentTimeMillis());
      po.setLong(3, CWORKITEMID);

      po.executeUpdate();
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { updateCreator,
            "creator=" + creator + " and parent wiid=" + CWORKITEMID });
      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.updateCreator");
    } finally {
      clean(null, po, con);
    }
  }

  /**
   * Updates the given columns of a collaborative workitem.
   *
   * @param CWORKITEMID id of the collaborative workitem
   * @param attribs Map<ColumnName,Object>
   */
  public static void save(long CWORKITEMID, Map<String, Object> attribs) {
    // A null or empty map returns at once, without opening a connection.
    if (attribs == null || attribs.isEmpty()) {
      return;
    }

    // The key order is captured once in colArr. The same array drives both the SET list and the
    // binding loop, which keeps placeholder N tied to value N.
    String colArr[] = attribs.keySet().toArray(new String[] { "" });
    String columnNames = composeUpdateStatement(BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM,
        colArr, new String[] {});

    String statements = "";
    // When the status is being changed, the statement also assigns the STATUS column to
    // PREVIOUSSTATUS within the same UPDATE. This is column-to-column SQL, so it adds no
    // placeholder.
    if (attribs.containsKey(BLControl.consts.STATUS)) {
      statements = composeSQL(", %s = %s", new Object[] { BLControl.consts.PREVIOUSSTATUS,
          BLControl.consts.STATUS });
    }

    // The composed query puts the modification time after the caller's columns, then the work item
    // id in the WHERE clause. For example, attribs {STATUS:3, PRIORITY:2} binds parameters 1 and 2
    // from the map, parameter 3 with the current time and parameter 4 with the id.
    String query = composeSQL("%s %s, %s = ? %s %s = ?", new Object[] {
        columnNames, statements, BLControl.consts.LAST_MODIFIED_TIME,
        BLControl.dbconsts.kwd.WHERE, BLControl.consts.CWORKITEM_ID });
    Connection con = null;
    PreparedStatement ps = null;
    try {
      con = BLDAOService.getConnection();
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1207", new Object[] { query,
            "collwiid=" + CWORKITEMID });
      }
      ps = con.prepareStatement(query);

      for (int cnt = 0; cnt < colArr.length; cnt++) {
        Object valObj = attribs.get(colArr[cnt]);
        // setObject leaves type mapping to the driver, so each map value must be a type the driver
        // can convert for its column. A null value is passed through as-is.
        ps.setObject(cnt + 1, valObj);
      }
      int next = colArr.length;
      ps.setLong(next + 1, System.currentTimeMillis());
      ps.setLong(next + 2, CWORKITEMID);

      ps.executeUpdate();
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.save");
    } finally {
      clean(null, ps, con);
    }
  }

  /**
   * Tests whether a row exists for the pair of identifiers, using the query keyed by parent work
   * item id and work item id.
   */
  public static boolean isCWorkItemExist(long blId, long parentWiId) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    boolean isExist = false;
    try {
      con = getConnection();
      ps = con.prepareStatement(findByPrimaryKeyAndParentWI);

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", findByPrimaryKeyAndParentWI, new Object[0]);
      }

      ps.setLong(1, blId);
      ps.setLong(2, parentWiId);
      rs = ps.executeQuery();
      if (rs.next()) {
        isExist = true;
      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.isCWorkItemExist");
    } finally {
      clean(rs, ps, con);
    }
    return isExist;
  }

  /**
   * Returns every work item id under the parent, whatever its status.
   */
  public static List<Long> findByParentWI(long parentWiId) {
    return findByParentWI(parentWiId, null);
  }

  /**
   * Returns the ids of the work items under a parent work item, optionally limited to the given
   * status values. A null or empty cwiStates adds no filter.
   */
  public static List<Long> findByParentWI(final long parentWiId, final int[] cwiStates) {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    List<Long> pkList = new ArrayList<Long>();
    try {
      con = getConnection();
      StringBuilder query = new StringBuilder(findByParentWI);
      // One placeholder is appended per requested status. For example, states {2, 5} add " AND
      // STATUS IN (?, ?)". The array's values are bound further down.
      if (cwiStates != null && cwiStates.length != 0) {
        String delimitter = "";
        query.append(" AND ").append(BLControl.consts.STATUS)
            .append(" IN (");
        for (int i : cwiStates) {
          query.append(delimitter);
          query.append("?");
          delimitter = ", ";
        }
        query.append(")");
      }
      String newQuery = query.toString();

      ps = con.prepareStatement(newQuery);
      // The parent id is always parameter 1. The status values follow from parameter 2 in array
      // order, so {2, 5} binds 2 at position 2 and 5 at position 3.
      int ctr = 1;
      ps.setLong(ctr, parentWiId);

      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", newQuery, new Object[0]);
      }

      if (cwiStates != null && cwiStates.length != 0) {
        for (int cwiState : cwiStates) {
          ctr++;
          ps.setInt(ctr, cwiState);
        }
      }

      rs = ps.executeQuery();
      while (rs.next()) {
        long pk = rs.getLong(1);
        pkList.add(new Long(pk));
      }
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.findByParentWI");
    } finally {
      clean(rs, ps, con);
    }
    return pkList;
  }

  /**
   * Deletes everything tied to one parent work item on a single connection, in this order: work
   * items, availability rows, step data slot rows, then steps. Each statement is closed before the
   * next is prepared. The finally block releases any that are still open, along with the
   * connection.
   */
  public static void removeByParentWI(long pwiId) {
    Connection con = null;

    PreparedStatement po = null;
    PreparedStatement po1 = null;
    PreparedStatement po2 = null;
    PreparedStatement po3 = null;

    try {
      con = getConnection();

      po = con.prepareStatement(removeCWorkItemByParentWI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeCWorkItemByParentWI, new Object[0]);
      }
      po.setLong(1, pwiId);
      po.executeUpdate();
      clean(null, po, null);

      po1 = con.prepareStatement(removeAvailCWorkItemByParentWI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeAvailCWorkItemByParentWI, new Object[0]);
      }
      po1.setLong(1, pwiId);
      po1.executeUpdate();
      clean(null, po1, null);

      po3 = con.prepareStatement(removeCStepDSByParentWI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepDSByParentWI, new Object[0]);
      }
      po3.setLong(1, pwiId);
      po3.executeUpdate();
      clean(null, po3, null);

      po2 = con.prepareStatement(removeCStepByParentWI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepByParentWI, new Object[0]);
      }
      po2.setLong(1, pwiId);
      po2.executeUpdate();
    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.removeByParentWI");
    } finally {
      clean(null, po, null);
      clean(null, po1, null);
      clean(null, po3, null);
      clean(null, po2, con);
    }
  }

  /**
   * Performs the same four-table deletion as removeByParentWI, in the same order, but keyed by
   * process instance id.
   */
  public static void removeByParentPI(long PID) {
    Connection con = null;

    PreparedStatement po = null;
    PreparedStatement po1 = null;
    PreparedStatement po2 = null;
    PreparedStatement po3 = null;
    try {
      con = getConnection();
      po = con.prepareStatement(removeCWorkItemByParentPI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeCWorkItemByParentPI, new Object[0]);
      }
      po.setLong(1, PID);
      po.executeUpdate();
      clean(null, po, null);

      po1 = con.prepareStatement(removeAvailCWorkItemByParentPI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeAvailCWorkItemByParentPI, new Object[0]);
      }
      po1.setLong(1, PID);
      po1.executeUpdate();
      clean(null, po1, null);

      po2 = con.prepareStatement(removeCStepDSByParentPI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepDSByParentPI, new Object[0]);
      }
      po2.setLong(1, PID);
      po2.executeUpdate();
      clean(null, po2, null);

      po3 = con.prepareStatement(removeCStepByParentPI);
      if (BLControl.util.DEBUG_DAO) {
        BLControl.logger.debugKey("BizLogic_ERR_1185", removeCStepByParentPI, new Object[0]);
      }
      po3.setLong(1, PID);
      po3.executeUpdate();

    } catch (Throwable ex) {
      handle(ex, "CWorkItemDAO.removeByParentPI");
    } finally {
      clean(null, po, null);
      clean(null, po1, null);
      clean(null, po2, null);
      clean(null, po3, con);
    }
  }

  /**
   * Builds step attributes from the current row. DB column names for instance and template ids are
   * stored under the attribute keys PROCESSINSTANCEID and PROCESSTEMPLATEID. COLLABORATE_BY_ALL is
   * read as a Boolean (1 is true). SQL NULL in a numeric column comes back as 0, as JDBC getLong
   * and getInt define.
   */
  private static Map<String, Object> getCStepAttributes(ResultSet rs1) throws SQLException {
    Map<String, Object> newAttributes = new HashMap<String, Object>();

    long cStepId = rs1.getLong(BLConstants.single().CSTEP_ID);
    newAttributes.put(BLConstants.single().CSTEP_ID, new Long(cStepId));

    long pwiId = rs1.getLong(BLConstants.single().PARENT_WORKITEM_ID);
    newAttributes.put(BLConstants.single().PARENT_WORKITEM_ID, new Long(pwiId));

    long processInstanceId = rs1.getLong(DBConstants.single().col.PROCESS_INSTANCE_ID);
    newAttributes.put(BLConstants.single().PROCESSINSTANCEID, new Long(processInstanceId));

    long processTemplateId = rs1.getLong(DBConstants.single().col.PROCESS_TEMPLATE_ID);
    newAttributes.put(BLConstants.single().PROCESSTEMPLATEID, new Long(processTemplateId));

    String cStepName = rs1.getString(BLConstants.single().CSTEP_NAME);
    newAttributes.put(BLConstants.single().CSTEP_NAME, cStepName);

    int accessMode = rs1.getInt(BLConstants.single().DATASLOT_ACCESS);
    newAttributes.put(BLConstants.single().DATASLOT_ACCESS, new Integer(accessMode));

    long activateAfter = rs1.getLong(BLConstants.single().ACTIVATE_AFTER);
    newAttributes.put(BLConstants.single().ACTIVATE_AFTER, new Long(activateAfter));

    int allCollaborate = rs1.getInt(BLConstants.single().COLLABORATE_BY_ALL);
    newAttributes.put(BLConstants.single().COLLABORATE_BY_ALL, Boolean.valueOf(allCollaborate == 1));

    return newAttributes;
  }

  /**
   * Builds every fixed SQL string used by this class and must run before any DAO call. The
   * QSCWorkItemDAO fragments are read when this method runs, so later changes to them do not
   * affect getCWorkItem.
   */
  public static void initSQLStatements() {
    createCWorkItem = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM,
        createTableList);

    createAvailCWI = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLE_CWORKITEM,
        createAvailableCWITableList);

    createCStep = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_CSTEP,
        CWorkItemDAO.createCStepTableList);

    createCStepDS = composeInsertStatement(BLControl.dbconsts.tab.BIZLOGIC_CSTEP_DS,
        createCStepDSTableList);

    String selectForCWIList = QSCWorkItemDAO.selectForCWIList;
    String fromForCWIList = QSCWorkItemDAO.fromForCWIList;
    String joinConditionForCWIList = QSCWorkItemDAO.joinConditionForCWIList;
    getCWorkItem = composeSQL(
        "%s %s %s %s.%s = ? %s",
        new Object[] { selectForCWIList, fromForCWIList, BLControl.dbconsts.kwd.WHERE,
            BLControl.dbconsts.tabalias.BLCWI, BLControl.consts.CWORKITEM_ID,
            joinConditionForCWIList });

    // Joins the data slot table to the work item table on step id, filters by work item id and by
    // access mode, and selects the slot names. Its two placeholders match the two binds in
    // getOutputDS.
    getOutputDS = composeSQL("%s %s %s %s %s = ? AND %s.%s = %s.%s AND %s = ?", new Object[] {
        BLControl.dbconsts.kwd.SELECT,
        BLControl.dbconsts.col.DATASLOT_NAME,
        composeFromStatement(new String[] { BLControl.dbconsts.tab.BIZLOGIC_CSTEP_DS,
            BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM }, new String[] {
            BLControl.dbconsts.tabalias.BLCDS, BLControl.dbconsts.tabalias.BLCWI }),
        BLControl.dbconsts.kwd.WHERE, BLControl.consts.CWORKITEM_ID,
        BLControl.dbconsts.tabalias.BLCWI, BLControl.consts.CSTEP_ID,
        BLControl.dbconsts.tabalias.BLCDS, BLControl.consts.CSTEP_ID,
        BLControl.consts.DATASLOT_ACCESS });

    // Uses the step column list as the SELECT list, so the result set holds the columns
    // getCStepAttributes reads by name.
    getCStep = composeSelectStatement(CWorkItemDAO.createCStepTableList,
        BLControl.dbconsts.tab.BIZLOGIC_CSTEP, BLControl.consts.CSTEP_ID);

    getAvailableFor = composeSelectStatement(new String[] { BLControl.consts.AVAILABLEFOR },
        BLControl.dbconsts.tab.BIZLOGIC_AVAILABLE_CWORKITEM,
        BLControl.consts.CWORKITEM_ID);

    // Has two WHERE columns and therefore two placeholders: work item id, then collaborator.
    isAvailableFor = composeSelectStatement(new String[] { BLControl.consts.CWORKITEM_ID },
        BLControl.dbconsts.tab.BIZLOGIC_AVAILABLE_CWORKITEM, new String[] {
            BLControl.consts.CWORKITEM_ID, BLControl.consts.AVAILABLEFOR });

    findByPrimaryKeyAndParentWI = composeSelectStatement(new String[] { BLControl.consts.CWORKITEM_ID }, BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM, new String[] {
        BLControl.consts.PARENT_WORKITEM_ID, BLControl.consts.CWORKITEM_ID });

    // Has only the parent id placeholder. findByParentWI appends the optional status filter to
    // this string at call time.
    findByParentWI = composeSelectStatement(new String[] { BLControl.consts.CWORKITEM_ID },
        BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM, BLControl.consts.PARENT_WORKITEM_ID);

    removeCWorkItemByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM,
        new String[] { BLControl.consts.PARENT_WORKITEM_ID });

    removeAvailCWorkItemByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLE_CWORKITEM, new String[] { BLControl.consts.PARENT_WORKITEM_ID });

    removeCStepByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_CSTEP,
        new String[] { BLControl.consts.PARENT_WORKITEM_ID });

    removeCStepDSByParentWI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_CSTEP_DS,
        new String[] { BLControl.consts.PARENT_WORKITEM_ID });

    removeCWorkItemByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM,
        new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID });

    removeAvailCWorkItemByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_AVAILABLE_CWORKITEM, new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID });

    removeCStepByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_CSTEP,
        new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID });

    removeCStepDSByParentPI = composeRemoveStatement(BLControl.dbconsts.tab.BIZLOGIC_CSTEP_DS,
        new String[] { BLControl.dbconsts.col.PROCESS_INSTANCE_ID });

    // The SET columns are status, previous status and modification time, in that order, keyed by
    // work item id. updateState binds in this order.
    updateState = composeUpdateStatement(BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM, new String[] {
        BLControl.consts.STATUS, BLControl.consts.PREVIOUSSTATUS,
        BLControl.consts.LAST_MODIFIED_TIME }, new String[] { BLControl.consts.CWORKITEM_ID });

    getState = composeSelectStatement(new String[] { BLControl.consts.STATUS },
        BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM, BLControl.consts.CWORKITEM_ID);

    updateCreator = composeUpdateStatement(BLControl.dbconsts.tab.BIZLOGIC_CWORKITEM, new String[] {
        BLControl.consts.CREATOR, BLControl.consts.LAST_MODIFIED_TIME }, new String[] { BLControl.consts.PARENT_WORKITEM_ID });

    // Logging happens only after every field has been assigned, so the logged text is the final
    // SQL.
    printSQLStatements();
  }

  /**
   * When DAO debugging is on, writes the built statements to the debug log, one entry per
   * statement.
   */
  private static void printSQLStatements() {

    if (BLControl.util.DEBUG_DAO) {
      BLControl.logger.debug("CWorkItemDAO:");
      BLControl.logger.debugKey("BizLogic_ERR_1199", createCWorkItem, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", createAvailCWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", createCStep, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", createCStepDS, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", findByPrimaryKeyAndParentWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", findByParentWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeCWorkItemByParentWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeAvailCWorkItemByParentWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepByParentWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepDSByParentWI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeCWorkItemByParentPI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeAvailCWorkItemByParentPI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepByParentPI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", removeCStepDSByParentPI, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getCWorkItem, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getOutputDS, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getAvailableFor, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", getState, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", updateState, new Object[0]);
      BLControl.logger.debugKey("BizLogic_ERR_1199", updateCreator, new Object[0]);

    }
  }

}
