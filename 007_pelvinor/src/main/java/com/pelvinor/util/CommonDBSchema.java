/*
 * Creates and drops the common SBM tables by running named SQL scripts through DBUtil.executeFile,
 * with the JDBC connection and the script directory both supplied by the caller. The methods come
 * in drop and create pairs for each feature area: events with services and messaging, UDDI, web
 * services, calendar, process instance migration, file poller, archiver, XML document repository,
 * DMS, alerts and notifications. Every method logs a progress line, runs its scripts in a fixed
 * order, and catches any exception, which it prints and logs as fatal without rethrowing, so a
 * caller never learns of a failure. The class holds no state.
 */
package com.pelvinor.util;

import java.sql.Connection;

/**
 * Contains methods to drop and create the common SBM tables
 */
public class CommonDBSchema
{
	/**
	 * Runs three scripts in order: events, then SBM services, then messaging. They share one try,
	 * so if SBMCommonDrop.sql throws, the services and messaging scripts are skipped and their
	 * tables stay in place.
	 */
	public static void drop(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tDropping Event tables..");
			System.out.println("\tDropping Event tables..");
			DBUtil.executeFile(psSQLFileLocation, "SBMCommonDrop.sql", pConn,false);

            DBUtil.getLogger().info ("\tDropping SBM Services tables..");
            System.out.println("\tDropping SBM Services tables..");
            DBUtil.executeFile(psSQLFileLocation, "sbmservicesdrop.sql", pConn,false);

			DBUtil.getLogger().info ("\tDropping Messaging tables..");
			System.out.println("\tDropping Messaging tables..");
			DBUtil.executeFile(psSQLFileLocation, "MessagingDrop.sql", pConn,false);
		}
		catch (Exception excp)
		{
			// The console and the logger get the same two lines; println prints "null" when the
			// exception carries no message.
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	/**
	 * Mirror of drop, running SBMCommonCreate.sql, sbmservicescreate.sql and MessagingCreate.sql
	 * in that order; a failure in one skips the later ones, so a partly built schema can remain.
	 */
	public static void create(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tCreating Event tables..");
			System.out.println("\tCreating Event tables..");
			DBUtil.executeFile(psSQLFileLocation, "SBMCommonCreate.sql", pConn,false);

            DBUtil.getLogger().info ("\tCreating SBM Services tables..");
            System.out.println("\tCreating SBM Services tables..");
            DBUtil.executeFile(psSQLFileLocation, "sbmservicescreate.sql", pConn,false);

			DBUtil.getLogger().info ("\tCreating Messaging tables..");
			System.out.println("\tCreating Messaging tables..");
			DBUtil.executeFile(psSQLFileLocation, "MessagingCreate.sql", pConn,false);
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
	 * Runs only UDDIDrop.sql; no other method in this class calls it, so UDDI tables go only
	 * through this method.
	 */
	public static void dropUDDI(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tDropping UDDI tables..");
			System.out.println("\tDropping UDDI tables..");
			DBUtil.executeFile(psSQLFileLocation, "UDDIDrop.sql", pConn,false);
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
	 * Counterpart of dropUDDI, reading UDDICreate.sql from the same directory.
	 */
	public static void createUDDI(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tCreating UDDI tables..");
			System.out.println("\tCreating UDDI tables..");
			DBUtil.executeFile(psSQLFileLocation, "UDDICreate.sql", pConn,false);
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
	 * One script removes the WebServices tables; as everywhere in this class, an error is reported
	 * and swallowed.
	 */
	public static void dropWebServices(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tDropping WebServices tables..");
			System.out.println("\tDropping WebServices tables..");
			DBUtil.executeFile(psSQLFileLocation, "WebServicesDrop.sql", pConn,false);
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
	 * Counterpart of dropWebServices, reading WebServicesCreate.sql.
	 */
	public static void createWebServices(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tCreating WebServices tables..");
			System.out.println("\tCreating WebServices tables..");
			DBUtil.executeFile(psSQLFileLocation, "WebServicesCreate.sql", pConn,false);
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
     * The calendar scripts use lower-case file names, and the name is passed to executeFile
     * exactly as written.
     */
    public static void dropBizCalendar(Connection pConn,String psSQLFileLocation)
    {
        try
        {
            DBUtil.getLogger().info ("\tDropping Calendar tables..");
            System.out.println("\tDropping Calendar tables..");
            DBUtil.executeFile(psSQLFileLocation, "sbmcalendardrop.sql", pConn,false);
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
     * Counterpart of dropBizCalendar, reading sbmcalendarcreate.sql from the same directory.
     */
    public static void createBizCalendar(Connection pConn,String psSQLFileLocation)
    {
        try
        {
            DBUtil.getLogger().info ("\tCreating Calendar tables..");
            System.out.println("\tCreating Calendar tables..");
			DBUtil.executeFile(psSQLFileLocation, "sbmcalendarcreate.sql", pConn,false);
        }
        catch (Exception excp)
        {
            System.out.println("Exception while executing SQL file.");
            System.out.println(excp.getMessage());
            DBUtil.getLogger().fatal("Exception while executing SQL file.");
            DBUtil.getLogger().fatal(excp.getMessage());
        }
    }

	// Process Instance Migration

	public static void dropPIM(Connection pConn,String psSQLFileLocation)
	{
		// Runs the single script pimdrop.sql; createPIM below reads pimcreate.sql.
		try
		{
			DBUtil.getLogger().info ("\tDropping Process Instance Migration tables..");
			System.out.println("\tDropping Process Instance Migration tables..");
			DBUtil.executeFile(psSQLFileLocation, "pimdrop.sql", pConn,false);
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
	 * Counterpart of dropPIM; a failure is only logged, so the caller goes on whether or not the
	 * tables were created.
	 */
	public static void createPIM(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tCreating Process Instance Migration tables..");
			System.out.println("\tCreating Process Instance Migration tables..");
			DBUtil.executeFile(psSQLFileLocation, "pimcreate.sql", pConn,false);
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
	 * Single-script drop reading FilePollerDrop.sql from the given directory.
	 */
	public static void dropFilePoller(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tDropping FilePoller tables..");
			System.out.println("\tDropping FilePoller tables..");
			DBUtil.executeFile(psSQLFileLocation, "FilePollerDrop.sql", pConn,false);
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
	 * Counterpart of dropFilePoller, reading FilePollerCreate.sql.
	 */
	public static void createFilePoller(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tCreating FilePoller tables..");
			System.out.println("\tCreating FilePoller tables..");
			DBUtil.executeFile(psSQLFileLocation, "FilePollerCreate.sql", pConn,false);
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
	 * Drops the archiver tables before the archive scheduler tables; if archiverdrop.sql throws,
	 * archiveschedulerdrop.sql is not run.
	 */
	public static void dropArchiver(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tDropping Archiver tables..");
			System.out.println("\tDropping Archiver tables..");
			DBUtil.executeFile(psSQLFileLocation, "archiverdrop.sql", pConn,false);

			DBUtil.getLogger().info ("\tDropping Archive Scheduler tables..");
			System.out.println("\tDropping Archive Scheduler tables..");
			DBUtil.executeFile(psSQLFileLocation, "archiveschedulerdrop.sql", pConn,false);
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
	 * Creates the archiver tables first and the scheduler tables second, the same order as
	 * dropArchiver; a failure in the first script skips the second.
	 */
	public static void createArchiver(Connection pConn,String psSQLFileLocation)
	{
		try
		{
			DBUtil.getLogger().info ("\tCreating Archiver tables..");
			System.out.println("\tCreating Archiver tables..");
			DBUtil.executeFile(psSQLFileLocation, "archivercreate.sql", pConn,false);

			DBUtil.getLogger().info ("\tCreating Archive Scheduler tables..");
			System.out.println("\tCreating Archive Scheduler tables..");
			DBUtil.executeFile(psSQLFileLocation, "archiveschedulercreate.sql", pConn,false);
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
     * Reads XMLDocRepositoryCreate.sql; in this class the create method of this pair appears
     * before its drop counterpart.
     */
    public static void createXMLDocRepository(Connection pConn,String psSQLFileLocation)
    {
        try
        {
            DBUtil.getLogger().info ("\tCreating XML Document Repository tables..");
            System.out.println("\tCreating XML Document Repository tables..");
            DBUtil.executeFile(psSQLFileLocation, "XMLDocRepositoryCreate.sql", pConn,false);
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
     * Counterpart of createXMLDocRepository, reading XMLDocRepositoryDrop.sql.
     */
    public static void dropXMLDocRepository(Connection pConn,String psSQLFileLocation)
    {
        try
        {
            DBUtil.getLogger().info ("\tDropping XML Document Repository tables..");
            System.out.println("\tDropping XML Document Repository tables..");
            DBUtil.executeFile(psSQLFileLocation, "XMLDocRepositoryDrop.sql", pConn,false);
        }
        catch (Exception excp)
        {
            System.out.println("Exception while executing SQL file.");
            System.out.println(excp.getMessage());
            DBUtil.getLogger().fatal("Exception while executing SQL file.");
            DBUtil.getLogger().fatal(excp.getMessage());
        }
    }

	//for dms
	public static void createSDMS(Connection pConn,String psSQLFileLocation)
	{
		// Runs sdmscreate.sql; the matching drop method reads sdmsdrop.sql.
		try
		{
			DBUtil.getLogger().info ("\tCreating DMS tables..");
			System.out.println("\tCreating DMS tables..");
			DBUtil.executeFile(psSQLFileLocation, "sdmscreate.sql", pConn,false);
		}
		catch (Exception excp)
		{
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}


	//for dms
	public static void dropSDMS(Connection pConn,String psSQLFileLocation)
	{
		// Single-script drop; a failure leaves the DMS tables as the script left them and is only
		// logged.
		try
		{
			DBUtil.getLogger().info ("\tDropping DMS tables..");
			System.out.println("\tDropping DMS tables..");
			DBUtil.executeFile(psSQLFileLocation, "sdmsdrop.sql", pConn,false);
		}
		catch (Exception excp)
		{
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	//for alerts
	public static void createAlert(Connection pConn,String psSQLFileLocation)
	{
		// Reads alerts.sql, a name without a create suffix, while dropAlert reads alertsdrop.sql,
		// so both files must be present in the script directory.
		try
		{
			DBUtil.getLogger().info ("\tCreating Alert tables..");
			System.out.println("\tCreating Alert tables..");
			DBUtil.executeFile(psSQLFileLocation, "alerts.sql", pConn,false);
		}
		catch (Exception excp)
		{
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	//for pelvinor notification
	public static void createPelvinorNotification(Connection pConn,String psSQLFileLocation)
	{
		// Creates the notification tables and is paired with dropPelvinorNotification.
		try
		{
			DBUtil.getLogger().info ("\tCreating Pelvinor Notification tables..");
			System.out.println("\tCreating Pelvinor Notification tables..");
			// The script name is passed as written; the drop method reads the same name with a
			// drop suffix.
			DBUtil.executeFile(psSQLFileLocation, "savvionnotificationcreate.sql", pConn,false);
		}
		catch (Exception excp)
		{
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	//for alerts
	public static void dropAlert(Connection pConn,String psSQLFileLocation)
	{
		// Counterpart of createAlert; errors are printed and logged as fatal, not thrown.
		try
		{
			DBUtil.getLogger().info ("\tDropping Alert tables..");
			System.out.println("\tDropping Alert tables..");
			DBUtil.executeFile(psSQLFileLocation, "alertsdrop.sql", pConn,false);
		}
		catch (Exception excp)
		{
			System.out.println("Exception while executing SQL file.");
			System.out.println(excp.getMessage());
			DBUtil.getLogger().fatal("Exception while executing SQL file.");
			DBUtil.getLogger().fatal(excp.getMessage());
		}
	}

	//for pelvinor notification
	public static void dropPelvinorNotification(Connection pConn,String psSQLFileLocation)
	{
		// Drops the notification tables created by createPelvinorNotification.
		try
		{
			DBUtil.getLogger().info ("\tDropping Pelvinor Notification tables..");
			System.out.println("\tDropping Pelvinor Notification tables..");
			// Reads savvionnotificationdrop.sql from the same directory that the create method
			// uses.
			DBUtil.executeFile(psSQLFileLocation, "savvionnotificationdrop.sql", pConn,false);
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
