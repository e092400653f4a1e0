/*
 * Maps a group name to its UMGROUP row id, creating the row when no match exists, and wraps the
 * result as an id and name pair. The lookup either matches names exactly or compares lowercased
 * names, depending on a flag read once from configuration. New rows get the organization
 * "default". On Oracle and OpenEdge the id comes from a sequence before the insert; elsewhere the
 * database assigns it and the select runs again to read it back. The finally block releases the
 * result set, statement and connection whatever the outcome.
 */
package com.pelvinor.acl.impl;

import com.pelvinor.acl.ACLConfig;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.DBService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

public class SBMACLGroup
{
    private static final String ORG_NAME = "default";
    /**
     * Read once when the class loads, so changing usermgr.casesensitive later does not affect this
     * class while it is loaded; any value other than "true", ignoring case, selects
     * case-insensitive matching.
     */
    private static boolean isNameCaseSensitive = "true".equalsIgnoreCase(ACLConfig.getProperty("usermgr.casesensitive"));
    private int id;
    private String name;

    public int getID()
    {
        return id;
    }

    public String getName()
    {
        return name;
    }

    public SBMACLGroup(int group_id, String group_name)
    {
        id = group_id;
        name = group_name;
    }

    public static SBMACLGroup getSBMACLGroup(String group_name)
    {
        // Stays -1 if no id can be read back after an insert.
        int group_id = -1;
        String gName = group_name;
        // The search value is lowercased to match LOWER(GROUP_NAME) below, so "Sales" finds a
        // stored "SALES"; a null name throws NullPointerException here, outside the try, so it is
        // not wrapped.
        if (!isNameCaseSensitive)
            gName = group_name.toLowerCase();
        Connection conn = null;
        PreparedStatement pst = null;
        ResultSet rs = null;
        StringBuffer query = new StringBuffer("SELECT GROUP_ID FROM UMGROUP ");
        DBConnection.addReadPass(query);
        if (isNameCaseSensitive)
            query.append("WHERE GROUP_NAME = ?");
        else
            query.append("WHERE LOWER(GROUP_NAME) = ?");
        try
        {
            // isDB2 may throw SQLException, so the clause is added inside the try.
            if (DBConnection.isDB2())
                DBConnection.addUncommittedRead(query);
            SBMDatabase.addReadPastHintOpenEdge(query);
            conn = DBConnection.getConnection();
            pst = conn.prepareStatement(query.toString());
            pst.setString(1, gName);
            rs = pst.executeQuery();
            // No matching row: the group is created, and the name is stored in its original case
            // even when matching is case-insensitive.
            if (!rs.next())
            {
                // Oracle and OpenEdge take the new id from a sequence; other databases generate it on insert
                if (ACLConfig.isOracle() || SBMDatabase.self().isOpenEdge())
                {
                    if (rs != null)
                        rs.close();
                    if (pst != null)
                        pst.close();

                    String sb = DBService.getSequenceStatement("UM_GROUP_SEQ");
                    pst = conn.prepareStatement(sb);
                    rs = pst.executeQuery();
                    if (rs.next())
                        group_id = rs.getInt(1);
                    if (pst != null)
                        pst.close();
                    StringBuffer insert = new StringBuffer();
                    insert.append("INSERT INTO UMGROUP VALUES (?, ?, ?)");
                    pst = conn.prepareStatement(insert.toString());
                    // The three values go in by column position, so the id, the name and the
                    // organization must line up with the column order of UMGROUP.
                    pst.setLong(1, group_id);
                    pst.setString(2, group_name);
                    pst.setString(3, ORG_NAME);
                    pst.executeUpdate();
                }
                else
                {
                    if (rs != null)
                        rs.close();
                    if (pst != null)
                        pst.close();
                    StringBuffer insert = new StringBuffer();
                    insert.append("INSERT INTO UMGROUP (GROUP_NAME, ORGANIZATION_NAME) VALUES (?, ?)");
                    pst = conn.prepareStatement(insert.toString());
                    pst.setString(1, group_name);
                    pst.setString(2, ORG_NAME);
                    pst.executeUpdate();
                    if (pst != null)
                        pst.close();

                    // The same select runs again with the same search value to read the id the
                    // database just generated for the new row.
                    pst = conn.prepareStatement(query.toString());
                    pst.setString(1, gName);
                    rs = pst.executeQuery();
                    if (rs.next())
                        group_id = rs.getInt(1);
                }
            }
            else
                group_id = rs.getInt("GROUP_ID");
        }
        catch (Throwable e)
        {
            // Any failure, including SQL errors, becomes a portal exception that carries the name
            // and the case flag, with the cause attached.
            throw PortalUtil.self().getExceptionService().createException("BM_PW16115","SBMACLGroup.getSBMACLGroup(name)", new Object[] { group_name,isNameCaseSensitive }, e);
        }
        finally
        {
            // The result set and the statement close in separate try blocks, so a failure closing
            // one is logged and stops neither the other close nor the connection release.
            try
            {
                if (rs != null)
                    rs.close();
            }
            catch (Throwable e)
            {
                PortalUtil.self().getLogger().error(e);
            }
            try
            {
                if (pst != null)
                    pst.close();
            }
            catch (Throwable e)
            {
                PortalUtil.self().getLogger().error(e);
            }
            DBConnection.closeConnection(conn);
        }
        // The returned object holds the name as passed in, not the lowercased search value.
        return new SBMACLGroup(group_id, group_name);
    }

}
