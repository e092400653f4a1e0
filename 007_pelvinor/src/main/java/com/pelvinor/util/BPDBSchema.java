/*
 * Tears down and rebuilds the BizPulse schema on a JDBC connection and script directory that the
 * caller supplies. dropBP first reads INFOPAD and BP_CLASS_INFO, builds one table name per row
 * from the name and the id, and drops each table through DBUtil.dropTable; it then runs three drop
 * scripts. createBP runs the matching create scripts in the same order, and dropBPEvent and
 * createBPEvent handle the event-counter table with one script each. The static dbname must be set
 * before dropBP runs, because it decides the letter case of the derived table names. Every method
 * catches its failures and prints and logs them instead of throwing.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.util.SBMDatabase;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

/**
 * Contains methods to drop and create the BizPulse tables
 */
public class BPDBSchema
{
    /**
     * Database kind shared by all callers; dropBP compares it case-sensitively with "oracle" and
     * "ibmdb2". Left null, each lookup loop throws on its first row, and that loop's catch reports
     * the error.
     */
    public static String dbname = null;

    /**
     * Works in three independent phases, each with its own try, so a failed Infopad lookup does
     * not stop the map lookup or the scripts. The connection is never closed here and stays owned
     * by the caller.
     */
    public static void dropBP(Connection pConn,String psSQLFileLocation)
    {
        DBUtil.getLogger().info ("\tDropping Infopads..");
        System.out.println("\tDropping Infopads..");
        PreparedStatement    stmtSelectInfopad = null;
        ResultSet            rs = null;
        String               sSQLSelectInfopad = "SELECT INFOPAD_ID, INFOPAD_NAME from INFOPAD";

        try
        {
            stmtSelectInfopad = pConn.prepareStatement(sSQLSelectInfopad);
            rs = stmtSelectInfopad.executeQuery();
            while (rs.next())
            {
                int iInfopadID = rs.getInt(1);
                String infopadName =rs.getString(2);
                // The table name is the Infopad name, an underscore and the id, so row (7,
                // "Sales") gives "Sales_7".
                String  sInfopadName = infopadName+ "_" + iInfopadID;
                boolean dropTableSuccessful = true;
                String tableName = "";

                // Oracle, DB2 and OpenEdge get the name in upper case, so "Sales_7" becomes
                // "SALES_7"; other databases keep the case as read from the row.
                if ( dbname.equals("oracle")||dbname.equals("ibmdb2") || SBMDatabase.self ().isOpenEdge ()) {
                    tableName = sInfopadName.toUpperCase();
                } else {
                    tableName = sInfopadName;
                }

                // A false result is only logged below, and the loop moves on to the next row; an
                // exception thrown inside the loop ends it and lands in the catch.
                dropTableSuccessful = DBUtil.dropTable(tableName,pConn);

                if (dropTableSuccessful == false) {
                    String errorMessage =  "Failed to remove BizPulse Infopad table " + tableName + ". It might "+
                                           "give errors while installing new templates.";
                    DBUtil.getLogger ().error (errorMessage);
                    System.out.println (errorMessage);
                }
            }
        }
        catch (Exception ex)
        {
            // Any exception here ends the Infopad loop early, which leaves the tables for the
            // remaining rows in place; the map phase below still runs.
            System.out.println("Error while removing Infopads.");
            System.out.println(ex.getMessage());
            DBUtil.getLogger().error("Error while removing Infopads.");
            DBUtil.getLogger().error(ex.getMessage());
        }
        finally
		{
			// The result set is closed before its statement, and close errors are ignored, so both
			// closes are always attempted.
			try { if (rs != null) rs.close(); } catch (Exception e) {}
			try { if (stmtSelectInfopad != null) stmtSelectInfopad.close(); } catch (Exception e) {}
        }

        // below code is for dropping map table

		String sSQLSelectbpclassinfo = "SELECT CLASS_ID, CLASS_NAME FROM BP_CLASS_INFO";
		PreparedStatement stmtSelectbpclassinfo = null;
		ResultSet rsbpclassinfo = null;

		DBUtil.getLogger().info("\tDropping Persistent Maps..");
        System.out.println("\tDropping Persistent Maps..");

		try
		{
			stmtSelectbpclassinfo = pConn.prepareStatement(sSQLSelectbpclassinfo);
			rsbpclassinfo = stmtSelectbpclassinfo.executeQuery();
			while (rsbpclassinfo.next())
			{
				// Columns are read by label here, not by position as in the Infopad loop; the same
				// name_id rule applies, so class "Order" with id 3 gives "Order_3".
				int iClassID = rsbpclassinfo.getInt("CLASS_ID");
				String className = rsbpclassinfo.getString("CLASS_NAME");
				String sClassName = className + "_" + iClassID;
				boolean dropTableSuccessful = true;
                String tableName = "";
				// Same case rule as for Infopads: "Order_3" becomes "ORDER_3" on Oracle, DB2 or
				// OpenEdge.
				if ( dbname.equals("oracle")||dbname.equals("ibmdb2") || SBMDatabase.self ().isOpenEdge ()) {
					tableName = sClassName.toUpperCase();
				} else {
					tableName = sClassName;
				}
                dropTableSuccessful = DBUtil.dropTable(tableName,pConn);

                if (dropTableSuccessful == false) {
                    String errorMessage =  "Failed to remove BizPulse Persistent Map table " + tableName + ". It might "+
                                           "give errors while installing new templates.";
                    DBUtil.getLogger ().error (errorMessage);
                    System.out.println (errorMessage);
                }
			}
		} catch (Exception ex) {
			// A failure here skips the remaining map tables but not the script phase below.
			System.out.println("Error while removing Persistent Map table.");
			System.out.println(ex.getMessage());
			DBUtil.getLogger().error("Error while removing Persistent Map table.");
			DBUtil.getLogger().error(ex.getMessage());
		} finally {
			try { if (rsbpclassinfo != null) rsbpclassinfo.close(); } catch (Exception e) {}
			try { if (stmtSelectbpclassinfo != null) stmtSelectbpclassinfo.close(); } catch (Exception e) {}
		}

        // Runs after both lookup loops have finished reading INFOPAD and BP_CLASS_INFO. The three
        // scripts share one try, so if infopadDrop.sql throws, BizPulseDrop.sql and BP_JMSDrop.sql
        // are not run.
        try
        {
            DBUtil.getLogger().info ("\tDropping Infopad tables..");
            System.out.println("\tDropping Infopad tables..");
            DBUtil.executeFile(psSQLFileLocation, "infopadDrop.sql", pConn,false);

            DBUtil.getLogger().info ("\tDropping BizPulse tables..");
            System.out.println("\tDropping BizPulse tables..");
            DBUtil.executeFile(psSQLFileLocation, "BizPulseDrop.sql", pConn,false);

			DBUtil.getLogger().info ("\tDropping BizPulse JMS tables..");
			System.out.println("\tDropping BizPulse JMS tables..");
			DBUtil.executeFile(psSQLFileLocation, "BP_JMSDrop.sql", pConn,false);

        }
        catch (Exception excp)
        {
            System.out.println("Exception while executing SQL file.");
            System.out.println(excp.getMessage());
            DBUtil.getLogger().fatal("Exception while executing SQL file.");
            DBUtil.getLogger().fatal(excp.getMessage());
        }
    }
    /**
     * Runs the create scripts in the same order as dropBP's scripts but builds no per-Infopad or
     * per-class tables. A failing script skips the ones after it, and the exception is only
     * logged, so the caller cannot tell.
     */
    public static void createBP(Connection pConn,String psSQLFileLocation)
    {
        try
        {
            DBUtil.getLogger().info ("\tCreating Infopad tables..");
            System.out.println("\tCreating Infopad tables..");
            DBUtil.executeFile(psSQLFileLocation, "infopad.sql", pConn,false);

            DBUtil.getLogger().info ("\tCreating BizPulse tables..");
            System.out.println("\tCreating BizPulse tables..");
            DBUtil.executeFile(psSQLFileLocation, "BizPulse.sql", pConn,false);

			DBUtil.getLogger().info ("\tCreating BizPulse JMS tables..");
			System.out.println("\tCreating BizPulse JMS tables..");
			DBUtil.executeFile(psSQLFileLocation, "BP_JMS.sql", pConn,false);

        }
        catch (Exception excp)
        {
            System.out.println("Exception while executing SQL file.");
            System.out.println(excp.getMessage());
            DBUtil.getLogger().fatal("Exception while executing SQL file.");
            DBUtil.getLogger().fatal(excp.getMessage());
        }
    }

	/**
	 * Runs only BPEventDrop.sql; dropBP does not call it, so removing the event-counter table
	 * needs this call as well.
	 */
	public static void dropBPEvent(Connection pConn,String psSQLFileLocation)
	{
		try
		{

			DBUtil.getLogger().info ("\tDropping BizPulseEventCounter table..");
			System.out.println("\tDropping BizPulseEventCounter table..");
			DBUtil.executeFile(psSQLFileLocation, "BPEventDrop.sql", pConn,false);

		}
		catch (Exception excp)
		{
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}


    /**
     * Counterpart of dropBPEvent, reading BPEventCreate.sql from the same directory; createBP does
     * not call it.
     */
    public static void createBPEvent(Connection pConn,String psSQLFileLocation)
    {
        try
        {


            DBUtil.getLogger().info ("\tCreating BizPulseEventCounter table..");
            System.out.println("\tCreating BizPulseEventCounter table..");
            DBUtil.executeFile(psSQLFileLocation, "BPEventCreate.sql", pConn,false);

        }
        catch (Exception excp)
        {
            System.out.println("Exception while executing SQL file.");
            System.out.println(excp.getMessage());
            DBUtil.getLogger().fatal("Exception while executing SQL file.");
            DBUtil.getLogger().fatal(excp.getMessage());
        }
    }



}
