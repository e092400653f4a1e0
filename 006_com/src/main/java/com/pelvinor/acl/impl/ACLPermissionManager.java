/*
 * Reads and creates access-control permissions kept in one permission table per component,
 * matching each component name, ignoring case, to its table and, for user and group queries, to a
 * link table that ties a user or group ID to PERMISSION_IDs. Each reader opens one connection,
 * builds its SQL with the DBConnection and SBMDatabase helpers, and turns each row into an
 * SBMACLPermission wrapping an SBMACLResource tagged with the component. The multi-component
 * readers walk ACLMetaData.getCompNames in order and gather the rows into one list.
 * createPermission inserts a row and gets its new PERMISSION_ID in one of two ways, depending on
 * the database.
 */
package com.pelvinor.acl.impl;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.acl.ACLConstraint;
import com.pelvinor.acl.ACLMetaData;
import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the com.pelvinor.acl.ACLPermissionManager interface, which has the same simple name,
 * so the interface is always written with its full package here.
 */
public class ACLPermissionManager implements com.pelvinor.acl.ACLPermissionManager
{
  /**
   * Holds the user from the latest getACLPermissionsOfUser(SBMACLUser) call, and each such call
   * overwrites it. Because it is instance state, every caller sharing one manager shares it. The
   * String overloads use a local variable of the same name instead.
   */
  SBMACLUser user;

  /**
   * Holds the group from the latest getACLPermissionsOfGroup(SBMACLGroup) call, and each such call
   * overwrites it. The String overloads use a local variable of the same name instead.
   */
  SBMACLGroup group;

  /**
   * Does no setup, because every method opens and closes its own connection.
   */
  public ACLPermissionManager()
  {
  }

  /**
   * Returns the permissions of every component except Administration. The filtered names and their
   * tables stay aligned by index when passed to getACLPermission, and a failure there yields null
   * rather than an empty array.
   */
  public ACLPermission[] getManagerACLPermissions()
  {
    // exclude SA
    String[] compNames = prepareMgmtCompName(ACLMetaData.getCompNames());
    return getACLPermission(compNames, getPermissionTables(compNames));
  }

  /**
   * Same as getManagerACLPermissions, but over all component names, Administration included.
   */
  @Override
  public ACLPermission[] getAllACLPermissions()
  {
    String[] compNames = ACLMetaData.getCompNames();
    return getACLPermission(compNames, getPermissionTables(compNames));
  }

  /**
   * Reads the whole permission table of one component. An unknown name returns an empty array
   * without touching the database, and a null comp throws NullPointerException from
   * equalsIgnoreCase.
   */
  @Override
  public ACLPermission[] getAllACLPermissions(String comp)
  {
    // Names match ignoring case, so "dashboard" and "Dashboard" pick the same table. The resources
    // built below keep comp exactly as the caller spelled it.
    String permTableName = null;
    if (comp.equalsIgnoreCase("BP Server"))
      permTableName = "ACLBIZLOGICPERMISSION";
    else if (comp.equalsIgnoreCase("BPM Events"))
      permTableName = "ACLBIZPULSEPERMISSION";
    else if (comp.equalsIgnoreCase("Management"))
      permTableName = "ACLBIZMANAGEPERMISSION";
    else if (comp.equalsIgnoreCase("Administration"))
      permTableName = "ACLSBMADMINPERMISSION";
    else if (comp.equalsIgnoreCase("Dashboard"))
      permTableName = "ACLDASHBOARDPERMISSION";
    else
    return (new ACLPermission[0]);
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ACLPermission[] aclPermissions = null;
    try
    {
      con = DBConnection.getConnection();
      //SQL String to get permission details
      StringBuffer sb = new StringBuffer("SELECT * FROM " + permTableName);
      // addReadPass and isDB2 can throw SQLException. The rethrow sends it to the outer handler,
      // which logs it and makes the method return null.
      try {
    	  DBConnection.addReadPass(sb);
    	  if (DBConnection.isDB2()){
    		DBConnection.addUncommittedRead(sb);
          }
      } catch (SQLException e) {
    	  throw e;
      }      
      // Called after any DB2-specific call, so it receives the fully built statement just before
      // it is prepared.
      SBMDatabase.addReadPastHintOpenEdge(sb);
      ps = con.prepareStatement(sb.toString());
      rs = ps.executeQuery();
      List permissions = new ArrayList();
      // There is no ORDER BY, so rows come back in whatever order the database returns them.
      while (rs.next()) {
        int permID = rs.getInt("PERMISSION_ID");
        String permName = rs.getString("PERMISSION_NAME");
        String permDesc = rs.getString("PERMISSION_DESC");
        String resourceName = rs.getString("RESOURCE_NAME");
        int resourceId = rs.getInt("RESOURCE_ID");
        int resourceType = rs.getInt("RESOURCE_TYPE");
        String action = rs.getString("ACTION");
        permissions.add(new SBMACLPermission(permID, permName, permDesc, action, new SBMACLResource(resourceId, resourceName, comp, resourceType)));
      }
      // The array is sized exactly, so toArray fills and returns this same array.
      aclPermissions = new ACLPermission[permissions.size()];
      return (ACLPermission[]) permissions.toArray(aclPermissions);
    }
    catch (SQLException e)
    {
      // Only SQLException is caught. aclPermissions is still null when one arrives, so the caller
      // gets null. Runtime exceptions skip this handler and reach the caller after the finally
      // block.
      NLog.portal.error(e);
    } finally
    {
      // Runs after both the normal return and a logged failure, closing the result set and
      // statement before the connection.
      DBConnection.clean(rs, ps, null);     
      DBConnection.closeConnection(con);        
    }
    return aclPermissions;
  }

  /**
   * Collects one user's permissions across all components by joining each component's permission
   * table to its user link table on PERMISSION_ID. The user comes from SBMACLUser.getSBMACLUser.
   * If that gives null, the NullPointerException at getID is wrapped and logged, and the method
   * returns null.
   */
  @Override
  public ACLPermission[] getACLPermissionsOfUser(String userId)
  {
    SBMACLUser user = SBMACLUser.getSBMACLUser(userId);
    String[] compNames = ACLMetaData.getCompNames();
    // These arrays are parallel to compNames. A name that matches none of the five branches leaves
    // both entries null. The SQL for that index then names a table "null" and fails, which makes
    // the whole call return null.
    String[] permTables = new String[compNames.length];
    String[] userTables = new String[compNames.length];
    for (int i = 0; i < compNames.length; i++) {
      if ("BP Server".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLBIZLOGICPERMISSION";
        userTables[i] = "ACLUSERBIZLOGICPERMISSION";
        continue;
      }
      if ("BPM Events".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLBIZPULSEPERMISSION";
        userTables[i] = "ACLUSERBIZPULSEPERMISSION";
        continue;
      }
      if ("Management".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLBIZMANAGEPERMISSION";
        userTables[i] = "ACLUSERBIZMANAGEPERMISSION";
        continue;
      }
      if ("Administration".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLSBMADMINPERMISSION";
        userTables[i] = "ACLUSERSBMADMINPERMISSION";
        continue;
      }
      if ("Dashboard".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLDASHBOARDPERMISSION";
        userTables[i] = "ACLUSERDASHBOARDPERMISSION";
      }
    }
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ACLPermission[] aclPermissions = null;
    try
    {
      // One connection serves every component query. Each pass of the loop prepares, runs and
      // cleans its own statement and result set.
      con = DBConnection.getConnection();
      List permissions = new ArrayList();
      //get all the permission string
      for (int i = 0; i < compNames.length; i++) {
        StringBuffer sb = new StringBuffer();
        // addReadPass follows each table reference, so both tables in the join get it before the
        // WHERE clause is added.
        sb.append("SELECT * FROM ").append(permTables[i]).append(" p");
        DBConnection.addReadPass(sb);
        sb.append(", ").append(userTables[i]).append(" u ");
        DBConnection.addReadPass(sb);
        sb.append("WHERE u.USER_ID= ? and  p.PERMISSION_ID = u.PERMISSION_ID");
        // Called only once the WHERE clause is in place.
        if (DBConnection.isDB2())
            DBConnection.addUncommittedRead(sb);
        SBMDatabase.addReadPastHintOpenEdge(sb);
        try {
          ps = con.prepareStatement(sb.toString());
          // Binds the user's ID as a long to the single USER_ID placeholder.
          ps.setLong(1, user.getID());
          rs = ps.executeQuery();
          while (rs.next()) {
            // Both joined tables have a PERMISSION_ID column, but the join makes the two values
            // equal, so reading it by name gives the same number either way.
            int permID = rs.getInt("PERMISSION_ID");
            String permName = rs.getString("PERMISSION_NAME");
            String permDesc = rs.getString("PERMISSION_DESC");
            String resourceName = rs.getString("RESOURCE_NAME");
            int resourceId = rs.getInt("RESOURCE_ID");
            int resourceType = rs.getInt("RESOURCE_TYPE");
            String action = rs.getString("ACTION");
            // The resource is tagged with compNames[i], so each permission records which
            // component's table it came from.
            permissions.add(new SBMACLPermission(
                permID,
                permName,
                permDesc,
                action,
                new SBMACLResource(
                    resourceId,
                    resourceName,
                    compNames[i],
                    resourceType)));
          }

        } catch (Throwable t) {
          // Wraps any failure, checked or not, for the outer handler. The finally below still
          // closes this pass's result set and statement first.
          throw new RuntimeException(t);
        } finally {
          DBConnection.clean(rs, ps, null);      
        }
      }
      // Rows are added component by component in getCompNames order. For example, two rows for the
      // first component and one for the second give a three-element array in that order.
      aclPermissions = new ACLPermission[permissions.size()];
      return (ACLPermission[]) permissions.toArray(aclPermissions);
    } catch (Throwable e) {
      // Catches everything, including the wrapped failures from each component. A failure in any
      // component therefore discards the rows already gathered, and the method returns null.
      NLog.portal.error(e);
    } finally {
      // Only the connection is closed here, because each pass of the loop already cleaned its
      // statement and result set.
      DBConnection.closeConnection(con);
    }
    return aclPermissions;
  }
  /**
   * Single-component form of the user query, limited to comp's two tables. An unknown comp returns
   * an empty array, and a SQLException is logged and yields null.
   */
  @Override
  public ACLPermission[] getACLPermissionsOfUser(String comp, String userId)
  {
    // The user lookup runs before the component check, so it happens even when comp is unknown.
    SBMACLUser user = SBMACLUser.getSBMACLUser(userId);
    String permTableName = null;
    String userPermTableName = null;
    if (comp.equalsIgnoreCase("BP Server")) {
      permTableName = "ACLBIZLOGICPERMISSION";
      userPermTableName = "ACLUSERBIZLOGICPERMISSION";
    } else if (comp.equalsIgnoreCase("BPM Events")) {
      permTableName = "ACLBIZPULSEPERMISSION";
      userPermTableName = "ACLUSERBIZPULSEPERMISSION";
    } else if (comp.equalsIgnoreCase("Management")) {
      permTableName = "ACLBIZMANAGEPERMISSION";
      userPermTableName = "ACLUSERBIZMANAGEPERMISSION";
    } else if (comp.equalsIgnoreCase("Administration")) {
      permTableName = "ACLSBMADMINPERMISSION";
      userPermTableName = "ACLUSERSBMADMINPERMISSION";
    }else if (comp.equalsIgnoreCase("Dashboard")) {
    	permTableName = "ACLDASHBOARDPERMISSION";
    	userPermTableName = "ACLUSERDASHBOARDPERMISSION";
    } else {
      return new ACLPermission[0];
    }
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ACLPermission[] aclPermissions = null;
    try
    {
      con = DBConnection.getConnection();
      StringBuffer sb = new StringBuffer();
      sb.append("SELECT * FROM ").append(permTableName).append(" p");
      DBConnection.addReadPass(sb);
      sb.append(", ").append(userPermTableName).append(" u ");
      DBConnection.addReadPass(sb);
      sb.append("WHERE u.USER_ID= ? and  p.PERMISSION_ID = u.PERMISSION_ID");
      // isDB2 can throw SQLException. It is rethrown to the handler below, which logs it and
      // returns null.
      try {
    	  if (DBConnection.isDB2()){
    		  DBConnection.addUncommittedRead(sb);
          }
      } catch (SQLException e) {
    	  throw e;
      }
      SBMDatabase.addReadPastHintOpenEdge(sb);
      ps = con.prepareStatement(sb.toString());
      // If the lookup gave null, this throws NullPointerException. The handler below catches only
      // SQLException, so that exception reaches the caller.
      ps.setLong(1, user.getID());
      rs = ps.executeQuery();
      List permissions = new ArrayList();
      while (rs.next()) {
        int permID = rs.getInt("PERMISSION_ID");
        String permName = rs.getString("PERMISSION_NAME");
        String permDesc = rs.getString("PERMISSION_DESC");
        String resourceName = rs.getString("RESOURCE_NAME");
        int resourceId = rs.getInt("RESOURCE_ID");
        int resourceType = rs.getInt("RESOURCE_TYPE");
        String action = rs.getString("ACTION");
        // The resource carries comp in the caller's spelling, not the name used to pick the table.
        permissions.add(new SBMACLPermission(permID, permName, permDesc, action, new SBMACLResource(resourceId, resourceName, comp, resourceType)));
      }
      aclPermissions = new ACLPermission[permissions.size()];
      return (ACLPermission[]) permissions.toArray(aclPermissions);
    } catch (SQLException e) {
      // Logs the error and falls through to return null.
      NLog.portal.error(e);
    } finally {
      DBConnection.clean(rs, ps, null);     
      DBConnection.closeConnection(con);     
    }
    return aclPermissions;
  }

  /**
   * Group counterpart of the user query by ID. It joins each component's permission table to its
   * group link table on GROUP_ID, with the same rule that any failure yields null rather than a
   * partial list.
   */
  @Override
  public ACLPermission[] getACLPermissionsOfGroup(String groupId)
  {
	    SBMACLGroup group = SBMACLGroup.getSBMACLGroup(groupId);
	    String[] compNames = ACLMetaData.getCompNames();
	    // These arrays are parallel to compNames. An unmatched name leaves both entries null, and
	    // its query then fails.
	    String[] permTables = new String[compNames.length];
	    String[] groupTables = new String[compNames.length];
	    for (int i = 0; i < compNames.length; i++) {
	      if ("BP Server".equalsIgnoreCase(compNames[i])) {
	        permTables[i] = "ACLBIZLOGICPERMISSION";
	        groupTables[i] = "ACLGROUPBIZLOGICPERMISSION";
	        continue;
	      }
	      if ("BPM Events".equalsIgnoreCase(compNames[i])) {
	        permTables[i] = "ACLBIZPULSEPERMISSION";
	        groupTables[i] = "ACLGROUPBIZPULSEPERMISSION";
	        continue;
	      }
	      if ("Management".equalsIgnoreCase(compNames[i])) {
	        permTables[i] = "ACLBIZMANAGEPERMISSION";
	        groupTables[i] = "ACLGROUPBIZMANAGEPERMISSION";
	        continue;
	      }
	      if ("Administration".equalsIgnoreCase(compNames[i])) {
	        permTables[i] = "ACLSBMADMINPERMISSION";
	        groupTables[i] = "ACLGROUPSBMADMINPERMISSION";
	        continue;
	      }
	      if ("Dashboard".equalsIgnoreCase(compNames[i])) {
	        permTables[i] = "ACLDASHBOARDPERMISSION";
	        groupTables[i] = "ACLGROUPDASHBOARDPERMISSION";
	      }
	    }
	    Connection con = null;
	    PreparedStatement ps = null;
	    ResultSet rs = null;
	    ACLPermission[] aclPermissions = null;
	    try
	    {
	      con = DBConnection.getConnection();
	      List permissions = new ArrayList();
	      //get all the permission string
	      for (int i = 0; i < compNames.length; i++) {
	        StringBuffer sb = new StringBuffer();
	        sb.append("SELECT * FROM ").append(permTables[i]).append(" p");
	        DBConnection.addReadPass(sb);
	        sb.append(", ").append(groupTables[i]).append(" g ");
	        DBConnection.addReadPass(sb);
	        // The single placeholder is bound to the group's ID below.
	        sb.append("WHERE g.GROUP_ID= ? and  p.PERMISSION_ID = g.PERMISSION_ID");
	        if (DBConnection.isDB2())
	        	DBConnection.addUncommittedRead(sb);
	        SBMDatabase.addReadPastHintOpenEdge(sb);
	        try {
	          ps = con.prepareStatement(sb.toString());
	          // A null group from the lookup throws here inside the per-component try. It is
	          // wrapped and logged, and the method returns null.
	          ps.setLong(1, group.getID());
	          rs = ps.executeQuery();
	          while (rs.next()) {
	            int permID = rs.getInt("PERMISSION_ID");
	            String permName = rs.getString("PERMISSION_NAME");
	            String permDesc = rs.getString("PERMISSION_DESC");
	            String resourceName = rs.getString("RESOURCE_NAME");
	            int resourceId = rs.getInt("RESOURCE_ID");
	            int resourceType = rs.getInt("RESOURCE_TYPE");
	            String action = rs.getString("ACTION");
	            permissions.add(new SBMACLPermission(
	                permID,
	                permName,
	                permDesc,
	                action,
	                new SBMACLResource(
	                    resourceId,
	                    resourceName,
	                    compNames[i],
	                    resourceType)));
	          }

	        } catch (Throwable t) {
	          throw new RuntimeException(t);
	        } finally {
	          DBConnection.clean(rs, ps, null);
	        }
	      }
	      aclPermissions = new ACLPermission[permissions.size()];
	      return (ACLPermission[]) permissions.toArray(aclPermissions);
	    } catch (Throwable e) {
	      // Catches the wrapped failure from any component, so rows already read are discarded.
	      NLog.portal.error(e);
	    } finally {
	      DBConnection.closeConnection(con);
	    }
	    return aclPermissions;
  }

  /**
   * Group counterpart of the single-component user query. An unknown comp gives an empty array,
   * and a SQLException is logged and gives null.
   */
  @Override
  public ACLPermission[] getACLPermissionsOfGroup(String comp, String groupId)
  {
    // The group lookup runs before the component check, so it happens even when comp is unknown.
    SBMACLGroup group = SBMACLGroup.getSBMACLGroup(groupId);
    String permTableName = null;
    String groupPermTableName = null;
    if (comp.equalsIgnoreCase("BP Server")) {
      permTableName = "ACLBIZLOGICPERMISSION";
      groupPermTableName = "ACLGROUPBIZLOGICPERMISSION";
    } else if (comp.equalsIgnoreCase("BPM Events")) {
      permTableName = "ACLBIZPULSEPERMISSION";
      groupPermTableName = "ACLGROUPBIZPULSEPERMISSION";
    } else if (comp.equalsIgnoreCase("Management")) {
      permTableName = "ACLBIZMANAGEPERMISSION";
      groupPermTableName = "ACLGROUPBIZMANAGEPERMISSION";
    } else if (comp.equalsIgnoreCase("Administration")) {
      permTableName = "ACLSBMADMINPERMISSION";
      groupPermTableName = "ACLGROUPSBMADMINPERMISSION";
    }else if (comp.equalsIgnoreCase("Dashboard")) {
    	permTableName = "ACLDASHBOARDPERMISSION";
    	groupPermTableName = "ACLGROUPDASHBOARDPERMISSION";
    } else {
      return new ACLPermission[0];
    }
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ACLPermission[] aclPermissions = null;
    try
    {
      con = DBConnection.getConnection();
      StringBuffer sb = new StringBuffer();
      sb.append("SELECT * FROM ").append(permTableName).append(" p");
      DBConnection.addReadPass(sb);
      sb.append(", ").append(groupPermTableName).append(" g ");
      DBConnection.addReadPass(sb);
      sb.append("WHERE g.GROUP_ID= ? and  p.PERMISSION_ID = g.PERMISSION_ID");
      // isDB2 can throw SQLException, which is rethrown to the logging handler below.
      try {
    	  if (DBConnection.isDB2()){
    		  DBConnection.addUncommittedRead(sb);
          }
      } catch (SQLException e) {
    	  throw e;
      }
      SBMDatabase.addReadPastHintOpenEdge(sb);
      ps = con.prepareStatement(sb.toString());
      // A null group throws NullPointerException here. The SQLException-only handler does not
      // catch it, so it reaches the caller.
      ps.setLong(1, group.getID());
      rs = ps.executeQuery();
      List permissions = new ArrayList();
      while (rs.next()) {
        int permID = rs.getInt("PERMISSION_ID");
        String permName = rs.getString("PERMISSION_NAME");
        String permDesc = rs.getString("PERMISSION_DESC");
        String resourceName = rs.getString("RESOURCE_NAME");
        int resourceId = rs.getInt("RESOURCE_ID");
        int resourceType = rs.getInt("RESOURCE_TYPE");
        String action = rs.getString("ACTION");
        permissions.add(new SBMACLPermission(permID, permName, permDesc, action, new SBMACLResource(resourceId, resourceName, comp, resourceType)));
      }
      aclPermissions = new ACLPermission[permissions.size()];
      return (ACLPermission[]) permissions.toArray(aclPermissions);
    } catch (SQLException e) {
      NLog.portal.error(e);
    } finally {
      DBConnection.clean(rs, ps, null);     
      DBConnection.closeConnection(con);     
    }
    return aclPermissions;
  }

  /**
    * creates Permission
    */
  @Override
  public ACLPermission createPermission(String permissionName, String desc,
      ACLResource resource, String action)
  {
    String permTableName = null;
    String permSeqName = null;
    // A null resource, or a resource with a null component, throws NullPointerException before any
    // connection is opened.
    String comp = resource.getComp();
    // A component matching none of these names leaves both names null. The SQL built from them
    // then fails, and the error is logged and rethrown.
    if (comp.equalsIgnoreCase("BP Server")) {
      permTableName = "ACLBIZLOGICPERMISSION";
      permSeqName = "ACL_BL_PERMISSION_SEQ";
    } else if (comp.equalsIgnoreCase("BPM Events")) {
      permTableName = "ACLBIZPULSEPERMISSION";
      permSeqName = "ACL_BP_PERMISSION_SEQ";
    } else if (comp.equalsIgnoreCase("Management")) {
      permTableName = "ACLBIZMANAGEPERMISSION";
      permSeqName = "ACL_BM_PERMISSION_SEQ";
    } else if (comp.equalsIgnoreCase("Administration")) {
      permTableName = "ACLSBMADMINPERMISSION";
      permSeqName = "ACL_SA_PERMISSION_SEQ";
    }else if (comp.equalsIgnoreCase("Dashboard")) {
        permTableName = "ACLDASHBOARDPERMISSION";
        permSeqName = "ACL_DB_PERMISSION_SEQ";
    }
    // Stays -1 when the sequence or the lookup yields no row. Errors are logged and rethrown, so
    // no permission is returned for them.
    int id = -1;
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    try
    {
      con = DBConnection.getConnection();
      // Picks how the new PERMISSION_ID is obtained, based on ACLConfig.isOracle and SBMDatabase's
      // isOpenEdge. Both branches feed the same id into the returned permission.
      if (ACLConfig.isOracle() || SBMDatabase.self().isOpenEdge()) {
        // take the id from the sequence, then insert it explicitly
        try {
          // Runs the statement DBService builds for this component's sequence, and only the first
          // column of the first row is used.
          ps = con.prepareStatement(DBService.getSequenceStatement(permSeqName));
          rs = ps.executeQuery();
          if (rs.next()) {
            id = rs.getInt(1);
          }
        } catch (Throwable t) {
          // The wrapped failure reaches the outer handler, which logs it and throws again.
          throw new RuntimeException(t);
        } finally {
          DBConnection.clean(rs, ps, null);
        }
        StringBuffer sb2 = new StringBuffer();
        sb2.append("insert into ").append(permTableName);
        sb2.append(" (PERMISSION_ID, PERMISSION_NAME, PERMISSION_DESC, RESOURCE_NAME, RESOURCE_TYPE, RESOURCE_ID, ACTION) values (?, ?, ?, ?, ?, ?, ?)");
        // ps is reassigned to the insert statement, which the outer finally closes.
        ps = con.prepareStatement(sb2.toString());
        // PERMISSION_ID comes first here, so each later index is one higher than in the other
        // branch's insert.
        ps.setLong(1, id);
        ps.setString(2, permissionName);
        ps.setString(3, desc);
        ps.setString(4, resource.getName());
        ps.setLong(5, resource.getType());
        ps.setLong(6, resource.getID());
        ps.setString(7, action);
        ps.executeUpdate();
      }
      // the database generates the id on insert; read it back afterwards
      else {
        // PERMISSION_ID is left out of the column list, so the database supplies it.
        StringBuffer sb = new StringBuffer();
        sb.append("insert into ").append(permTableName);
        sb.append(" (PERMISSION_NAME, PERMISSION_DESC, RESOURCE_NAME, RESOURCE_TYPE, RESOURCE_ID, ACTION) values (?, ?, ?, ?, ?, ?)");
        try {
          ps = con.prepareStatement(sb.toString());
          ps.setString(1, permissionName);
          ps.setString(2, desc);
          ps.setString(3, resource.getName());
          ps.setLong(4, resource.getType());
          ps.setLong(5, resource.getID());
          ps.setString(6, action);
          ps.executeUpdate();
        } catch (Throwable t) {
          throw new RuntimeException(t);
        } finally {
          // Closes the insert statement before ps is reused for the lookup.
          DBConnection.clean(null, ps, null);
        }
        //Read PERMISSION_ID by RESOURCE_TYPE, RESOURCE_ID, ACTION.
        StringBuffer sb2 = new StringBuffer();
        // addReadPass and isDB2 can throw SQLException, which is rethrown to the outer handler and
        // then thrown again.
        try {
        	sb2.append("SELECT PERMISSION_ID FROM ").append(permTableName);
        	DBConnection.addReadPass(sb2);
        	// newest first: other permissions may share the resource and action
        	sb2.append(" WHERE RESOURCE_TYPE= ? and RESOURCE_ID= ? and ACTION= ? ORDER BY PERMISSION_ID DESC");
        	if (DBConnection.isDB2()) {
        		DBConnection.addUncommittedRead(sb2);
        	}
        } catch (SQLException e) {
        	throw e;
        }
        SBMDatabase.addReadPastHintOpenEdge(sb2);        	        
        ps = con.prepareStatement(sb2.toString());
        ps.setLong(1, resource.getType());
        ps.setLong(2, resource.getID());
        ps.setString(3, action);
        rs = ps.executeQuery();
        // Takes the first row, which is the highest matching ID. For example, if rows 12 and 15
        // share this resource type, resource ID and action, id becomes 15. The permission name and
        // description play no part in the match.
        if (rs.next()) {
          id = rs.getInt(1);
        }
      }
    } catch (Throwable e) {
      NLog.portal.error(e);
      // Unlike the readers, this method throws again after logging, so callers never receive a
      // permission after a failed insert or lookup.
      throw new RuntimeException(e);
    } finally {
      DBConnection.clean(rs, ps, null);     
      DBConnection.closeConnection(con);     
    }
    // The returned permission reuses the caller's resource and arguments, and only id comes from
    // the database.
    return new SBMACLPermission(id, permissionName, desc, action, resource);
  }

  /**
   * Builds a constraint object only, with no database access.
   */
  @Override
  public ACLConstraint getACLConstraint(String desc, String condExpression)
  {
    return new SBMACLConstraint(desc, condExpression);
  }

  /** get the permission of a User
   *
   * @param user - SBMACLUser whose permission has to be retrieved.
   * @return ACLPermission[] - Array of permission available to user.
   */
  @Override
  public ACLPermission[] getACLPermissionsOfUser(SBMACLUser user)
  {
    // The parameter shadows the field. This line copies it into the field, while the query below
    // uses the parameter.
    this.user = user;
    String[] compNames = ACLMetaData.getCompNames();
    String[] permTables = new String[compNames.length];
    String[] userTables = new String[compNames.length];
    for (int i = 0; i < compNames.length; i++) {
      if ("BP Server".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLBIZLOGICPERMISSION";
        userTables[i] = "ACLUSERBIZLOGICPERMISSION";
        continue;
      }
      if ("BPM Events".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLBIZPULSEPERMISSION";
        userTables[i] = "ACLUSERBIZPULSEPERMISSION";
        continue;
      }
      if ("Management".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLBIZMANAGEPERMISSION";
        userTables[i] = "ACLUSERBIZMANAGEPERMISSION";
        continue;
      }
      if ("Administration".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLSBMADMINPERMISSION";
        userTables[i] = "ACLUSERSBMADMINPERMISSION";
        continue;
      }
      if ("Dashboard".equalsIgnoreCase(compNames[i])) {
        permTables[i] = "ACLDASHBOARDPERMISSION";
        userTables[i] = "ACLUSERDASHBOARDPERMISSION";
      }
    }
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ACLPermission[] aclPermissions = null;
    try
    {
      con = DBConnection.getConnection();
      List permissions = new ArrayList();
      //get all the permission string
      for (int i = 0; i < compNames.length; i++) {
        StringBuffer sb = new StringBuffer();
        sb.append("SELECT * FROM ").append(permTables[i]).append(" p");
        DBConnection.addReadPass(sb);
        sb.append(", ").append(userTables[i]).append(" u ");
        DBConnection.addReadPass(sb);
        sb.append("WHERE u.USER_ID= ? and  p.PERMISSION_ID = u.PERMISSION_ID");
        if (DBConnection.isDB2())
        	DBConnection.addUncommittedRead(sb);
        SBMDatabase.addReadPastHintOpenEdge(sb);
        try {
          ps = con.prepareStatement(sb.toString());
          // A null user throws NullPointerException inside the per-component try. It is wrapped
          // and logged, and the method returns null.
          ps.setLong(1, user.getID());
          rs = ps.executeQuery();
          while (rs.next()) {
            int permID = rs.getInt("PERMISSION_ID");
            String permName = rs.getString("PERMISSION_NAME");
            String permDesc = rs.getString("PERMISSION_DESC");
            String resourceName = rs.getString("RESOURCE_NAME");
            int resourceId = rs.getInt("RESOURCE_ID");
            int resourceType = rs.getInt("RESOURCE_TYPE");
            String action = rs.getString("ACTION");
            permissions.add(new SBMACLPermission(
                permID,
                permName,
                permDesc,
                action,
                new SBMACLResource(
                    resourceId,
                    resourceName,
                    compNames[i],
                    resourceType)));
          }

        } catch (Throwable t) {
          throw new RuntimeException(t);
        } finally {
          DBConnection.clean(rs, ps, null);      
        }
      }
      aclPermissions = new ACLPermission[permissions.size()];
      return (ACLPermission[]) permissions.toArray(aclPermissions);
    } catch (Throwable e) {
      // Any component's failure ends up here, so the caller gets null instead of the rows gathered
      // so far.
      NLog.portal.error(e);
    } finally {
      DBConnection.closeConnection(con);
    }
    return aclPermissions;
    
  }

	/** get the permission of a Group
	 *
	 * @param group - SBMACLGroup whose permission has to be retrieved.
	 * @return ACLPermission[] - Array of permission available to group.
	 */
	@Override
	public ACLPermission[] getACLPermissionsOfGroup(SBMACLGroup group) {
		// The parameter shadows the field. This line copies it into the field, while the query
		// below uses the parameter.
		this.group = group;
		String[] compNames = ACLMetaData.getCompNames();
		String[] permTables = new String[compNames.length];
		String[] groupTables = new String[compNames.length];
		for (int i = 0; i < compNames.length; i++) {
			if ("BP Server".equalsIgnoreCase(compNames[i])) {
				permTables[i] = "ACLBIZLOGICPERMISSION";
				groupTables[i] = "ACLGROUPBIZLOGICPERMISSION";
				continue;
			}
			if ("BPM Events".equalsIgnoreCase(compNames[i])) {
				permTables[i] = "ACLBIZPULSEPERMISSION";
				groupTables[i] = "ACLGROUPBIZPULSEPERMISSION";
				continue;
			}
			if ("Management".equalsIgnoreCase(compNames[i])) {
				permTables[i] = "ACLBIZMANAGEPERMISSION";
				groupTables[i] = "ACLGROUPBIZMANAGEPERMISSION";
				continue;
			}
			if ("Administration".equalsIgnoreCase(compNames[i])) {
				permTables[i] = "ACLSBMADMINPERMISSION";
				groupTables[i] = "ACLGROUPSBMADMINPERMISSION";
				continue;
			}
			if ("Dashboard".equalsIgnoreCase(compNames[i])) {
				permTables[i] = "ACLDASHBOARDPERMISSION";
				groupTables[i] = "ACLGROUPDASHBOARDPERMISSION";
			}
		}
		Connection con = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		ACLPermission[] aclPermissions = null;
		try {
			con = DBConnection.getConnection();
			List permissions = new ArrayList();
			// get all the permission string
			for (int i = 0; i < compNames.length; i++) {
				StringBuffer sb = new StringBuffer();
				sb.append("SELECT * FROM ").append(permTables[i]).append(" p");
				DBConnection.addReadPass(sb);
				sb.append(", ").append(groupTables[i]).append(" g ");
				DBConnection.addReadPass(sb);
				sb.append("WHERE g.GROUP_ID= ? and  p.PERMISSION_ID = g.PERMISSION_ID");
				if (DBConnection.isDB2()) {
					DBConnection.addUncommittedRead(sb);
				}
				SBMDatabase.addReadPastHintOpenEdge(sb);
				try {
					ps = con.prepareStatement(sb.toString());
					// A null group throws NullPointerException inside the per-component try. It is
					// wrapped and logged, and the method returns null.
					ps.setLong(1, group.getID());
					rs = ps.executeQuery();
					while (rs.next()) {
						int permID = rs.getInt("PERMISSION_ID");
						String permName = rs.getString("PERMISSION_NAME");
						String permDesc = rs.getString("PERMISSION_DESC");
						String resourceName = rs.getString("RESOURCE_NAME");
						int resourceId = rs.getInt("RESOURCE_ID");
						int resourceType = rs.getInt("RESOURCE_TYPE");
						String action = rs.getString("ACTION");
						permissions.add(new SBMACLPermission(permID, permName,
								permDesc, action, new SBMACLResource(
										resourceId, resourceName,
										compNames[i], resourceType)));
					}
				} catch (Throwable t) {
					throw new RuntimeException(t);
				} finally {
					DBConnection.clean(rs, ps, null);
				}
			}
			aclPermissions = new ACLPermission[permissions.size()];
			return (ACLPermission[]) permissions.toArray(aclPermissions);
		} catch (Throwable e) {
			// Any component's failure ends up here and discards the rows already collected.
			NLog.portal.error(e);
		} finally {
			DBConnection.closeConnection(con);
		}
		return aclPermissions;
	}	
  /**
   * Maps each component name to its permission table by position, and unmatched names get null.
   * For example, {"Dashboard", "Other"} gives {"ACLDASHBOARDPERMISSION", null}.
   */
  private String[] getPermissionTables(String[] comps)
  {
    String[] permTables = new String[comps.length];
    for (int i = 0; i < comps.length; i++) {
      if ("BP Server".equalsIgnoreCase(comps[i])) {
        permTables[i] = "ACLBIZLOGICPERMISSION";
        continue;
      }
      if ("BPM Events".equalsIgnoreCase(comps[i])) {
        permTables[i] = "ACLBIZPULSEPERMISSION";
        continue;
      }
      if ("Management".equalsIgnoreCase(comps[i])) {
        permTables[i] = "ACLBIZMANAGEPERMISSION";
        continue;
      }
      if ("Administration".equalsIgnoreCase(comps[i])) {
        permTables[i] = "ACLSBMADMINPERMISSION";
        continue;
      }
      if ("Dashboard".equalsIgnoreCase(comps[i])) {
        permTables[i] = "ACLDASHBOARDPERMISSION";
      }
    }
    return permTables;
  }

  /**
   * Copies the names except those equal to "Administration" ignoring case, keeping order and
   * duplicates. For example, {"BP Server", "administration", "Dashboard"} gives {"BP Server",
   * "Dashboard"}, and an empty input gives an empty array.
   */
  private String[] prepareMgmtCompName(String[] comps)
  {
    List mgmtComps = new ArrayList();
    for (int i = 0; i < comps.length; i++)
      if ("Administration".equalsIgnoreCase(comps[i]))
        continue;
      else
        mgmtComps.add(comps[i]);

    return (String[]) mgmtComps.toArray(new String[0]);
  }

  /**
   * Reads every row of tables[i] for each comps[i] over one connection. tables must have at least
   * comps.length entries, aligned by index. Any failure is logged and null is returned.
   */
  private ACLPermission[] getACLPermission(String[] comps, String[] tables)
  {
    Connection con = null;
    PreparedStatement ps = null;
    ResultSet rs = null;
    ACLPermission[] aclPermissions = null;
    try
    {
      con = DBConnection.getConnection();
      List permissions = new ArrayList();
      for (int i = 0; i < comps.length; i++) {
        //SQL String to get permission details
        StringBuffer sb = new StringBuffer("SELECT * FROM " + tables[i]);
        try {
      	  DBConnection.addReadPass(sb);
      	  if (DBConnection.isDB2()){
      		DBConnection.addUncommittedRead(sb);
          }
        } catch (SQLException e) {
      	  // The rethrown SQLException passes straight to the outer handler, which logs it.
      	  throw e;
        }      
        SBMDatabase.addReadPastHintOpenEdge(sb);
        try {
          ps = con.prepareStatement(sb.toString());
          rs = ps.executeQuery();
          while (rs.next()) {
            int permID = rs.getInt("PERMISSION_ID");
            String permName = rs.getString("PERMISSION_NAME");
            String permDesc = rs.getString("PERMISSION_DESC");
            String resourceName = rs.getString("RESOURCE_NAME");
            int resourceId = rs.getInt("RESOURCE_ID");
            int resourceType = rs.getInt("RESOURCE_TYPE");
            String action = rs.getString("ACTION");
            // The resource is tagged with comps[i], so each permission records which component's
            // table it came from.
            permissions.add(
                new SBMACLPermission(
                    permID,
                    permName,
                    permDesc,
                    action,
                    new SBMACLResource(
                        resourceId,
                        resourceName,
                        comps[i],
                        resourceType)));
          }

        } catch (Throwable t) {
          throw new RuntimeException(t);
        } finally {
          DBConnection.clean(rs, ps, null);        
        }
      }
      aclPermissions = new ACLPermission[permissions.size()];
      return (ACLPermission[]) permissions.toArray(aclPermissions);
    } catch (Throwable e) {
      // Catches the wrapped per-table failures too, so the caller gets null rather than a partial
      // list.
      NLog.portal.error(e);
    } finally {
      DBConnection.closeConnection(con);      
    }
    return aclPermissions;
  }
}
