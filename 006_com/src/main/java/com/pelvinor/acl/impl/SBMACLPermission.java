/*
 * Holds one permission row in memory and edits its row and grants through execute, one SQL
 * statement per call. getTableSuffix picks the table of every statement from the resource's
 * component, so the resource must be set before any database call. Failures are logged and never
 * thrown, and only update reads the result.
 */
package com.pelvinor.acl.impl;

import com.pelvinor.acl.ACLPermission;
import com.pelvinor.acl.ACLResource;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * A permission row of ACL<component>PERMISSION. Grants are rows of ACLUSER<component>PERMISSION
 * (USER_ID, PERMISSION_ID) and ACLGROUP<component>PERMISSION (GROUP_ID, PERMISSION_ID). Database
 * errors are logged, as in ACLPermissionManager.
 */
public class SBMACLPermission implements ACLPermission
{
    private int id;
    private String name;
    private String desc;
    private String action;
    private ACLResource resource;

    public SBMACLPermission(int id, String name, String desc, String action, ACLResource resource)
    {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.action = action;
        this.resource = resource;
    }

    public int getID()
    {
        return id;
    }

    public String getCompName()
    {
        return resource.getComp();
    }

    public String getName()
    {
        return name;
    }

    public String getDesc()
    {
        return desc;
    }

    public String getAction()
    {
        return action;
    }

    public ACLResource getResource()
    {
        return resource;
    }

    /**
     * Matches on name, action, and the resource's id and type. The permission id, description and
     * component are not compared.
     */
    public boolean isSame(ACLPermission p)
    {
        ACLResource r = p.getResource();
        return name.equals(p.getName()) && action.equals(p.getAction())
            && r.getID() == resource.getID() && r.getType() == resource.getType();
    }

    public void remove()
    {
        String table = getTableSuffix();
        // Grant rows of users and groups are deleted before the permission row itself. Each delete
        // runs on its own connection, so one failing does not stop the others, and the object in
        // memory is left unchanged.
        execute("DELETE FROM ACLUSER" + table + " WHERE PERMISSION_ID = ?", Long.valueOf(id));
        execute("DELETE FROM ACLGROUP" + table + " WHERE PERMISSION_ID = ?", Long.valueOf(id));
        execute("DELETE FROM ACL" + table + " WHERE PERMISSION_ID = ?", Long.valueOf(id));
    }

    public void grantToUser(String userName)
    {
        // The user id comes from a fresh lookup by name on each call. A repeated grant is sent to
        // the database as another insert.
        execute("INSERT INTO ACLUSER" + getTableSuffix() + " (USER_ID, PERMISSION_ID) VALUES (?, ?)",
            Long.valueOf(SBMACLUser.getSBMACLUser(userName).getID()), Long.valueOf(id));
    }

    public void grantToGroup(String groupName)
    {
        execute("INSERT INTO ACLGROUP" + getTableSuffix() + " (GROUP_ID, PERMISSION_ID) VALUES (?, ?)",
            Long.valueOf(SBMACLGroup.getSBMACLGroup(groupName).getID()), Long.valueOf(id));
    }

    public void revokeFromUser(String userName)
    {
        execute("DELETE FROM ACLUSER" + getTableSuffix() + " WHERE USER_ID = ? AND PERMISSION_ID = ?",
            Long.valueOf(SBMACLUser.getSBMACLUser(userName).getID()), Long.valueOf(id));
    }

    public void revokeFromGroup(String groupName)
    {
        execute("DELETE FROM ACLGROUP" + getTableSuffix() + " WHERE GROUP_ID = ? AND PERMISSION_ID = ?",
            Long.valueOf(SBMACLGroup.getSBMACLGroup(groupName).getID()), Long.valueOf(id));
    }

    public void update(String name, String desc, ACLResource res, String action)
    {
        // The fields change only when execute reports success, which means the statement ran
        // without error even if it matched no row. The resource type and id are bound as Long.
        if (execute("UPDATE ACL" + getTableSuffix() + " SET PERMISSION_NAME = ?, PERMISSION_DESC = ?, RESOURCE_NAME = ?,"
                + " RESOURCE_TYPE = ?, RESOURCE_ID = ?, ACTION = ? WHERE PERMISSION_ID = ?",
                name, desc, res.getName(), Long.valueOf(res.getType()), Long.valueOf(res.getID()), action, Long.valueOf(id)))
        {
            this.name = name;
            this.desc = desc;
            this.resource = res;
            this.action = action;
        }
    }

    /**
     * "BIZLOGICPERMISSION" for "BP Server" and so on, matched ignoring case as in
     * ACLPermissionManager; null for an unknown component.
     */
    private String getTableSuffix()
    {
        String comp = resource.getComp();
        // A null component fails every equalsIgnoreCase test and so gets the null result, which
        // the callers concatenate as the text "null", e.g. "ACLUSERnull".
        if ("BP Server".equalsIgnoreCase(comp))
            return "BIZLOGICPERMISSION";
        if ("BPM Events".equalsIgnoreCase(comp))
            return "BIZPULSEPERMISSION";
        if ("Management".equalsIgnoreCase(comp))
            return "BIZMANAGEPERMISSION";
        if ("Administration".equalsIgnoreCase(comp))
            return "SBMADMINPERMISSION";
        if ("Dashboard".equalsIgnoreCase(comp))
            return "DASHBOARDPERMISSION";
        // Any other name gives SQL on a table that does not exist; that error is logged.
        return null;
    }

    private static boolean execute(String sql, Object... params)
    {
        Connection con = null;
        PreparedStatement ps = null;
        try
        {
            con = DBConnection.getConnection();
            ps = con.prepareStatement(sql);
            // Parameters bind in order from index 1, so the number and order of params must match
            // the ? marks in sql.
            for (int i = 0; i < params.length; i++)
                ps.setObject(i + 1, params[i]);
            ps.executeUpdate();
            return true;
        }
        catch (Throwable e)
        {
            NLog.portal.error(e);
            return false;
        }
        finally
        {
            // Runs on both the success and the failure path. ps, and con as well, may still be
            // null here when getConnection or prepareStatement failed.
            DBConnection.clean(null, ps, null);
            DBConnection.closeConnection(con);
        }
    }
}
