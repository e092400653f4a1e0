/*
 * Drops and re-creates the database tables of the BizLogic and process layer from a directory of
 * SQL scripts, and schedules the BizLogic Scheduler's monitoring jobs. dropBL first reads template
 * tables to find the per-template dataslot tables and drops them by name, then runs the drop
 * scripts; createBL runs the create scripts. Every method catches its own exceptions and only logs
 * them to both the DBUtil logger and standard output, so callers get no signal that a step failed.
 * The caller owns the Connection and must close it.
 */
package com.pelvinor.util;

import com.pelvinor.sbm.bizlogic.smp.scheduler.job.MPJobService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

	/**
	 * Only static methods, all sharing one message style: each step is announced at info level and
	 * on the console before it runs.
	 */
	public class BLDBSchema{

		/**
		 * Order matters: the per-template dataslot tables are found by querying PROCESSTEMPLATE
		 * and BIZLOGIC_PROCESSTEMPLATE before any drop script runs, because these names could no
		 * longer be read if a script removed those tables first. Each of the three phases has its
		 * own try block, so a failure in one phase still lets the later phases run.
		 */
		public static void dropBL( Connection pConn, String psSQLFileLocation ){

			DBUtil.getLogger().info("\tDropping BizStore's dataslot tables..");
			System.out.println("\tDropping BizStore's dataslot tables..");

			String sSQLSelectAllPT =
								"SELECT INSTANCE_DATA_TABLE_NAME, GLOBAL_DATA_TABLE_NAME FROM PROCESSTEMPLATE";

			PreparedStatement stmtSelectAllPT = null;
			ResultSet rsall = null;

			try{
				
				stmtSelectAllPT = pConn.prepareStatement( sSQLSelectAllPT );

				rsall = stmtSelectAllPT.executeQuery();
				while( rsall.next() ){
					String idsTable = rsall.getString("INSTANCE_DATA_TABLE_NAME");
					String gdsTable = rsall.getString("GLOBAL_DATA_TABLE_NAME");
				
					// Null or empty names are skipped, so a template row with no instance or
					// global table drops nothing for that column.
					if( idsTable != null && !idsTable.equals("") ){
						// A failed drop is logged and the loop goes on to the remaining rows
						// rather than aborting the phase.
						if( !DBUtil.dropTable( idsTable, pConn ) ){
							String errorMessage = 
										"Failed to remove BizStore dataslot table " + idsTable + ". It might " +
										"give errors while installing new templates.";

							DBUtil.getLogger().error( errorMessage );
							System.out.println( errorMessage );
						}	
					}					

					if( gdsTable != null && !gdsTable.equals("") ){
						if( !DBUtil.dropTable( gdsTable, pConn ) ){
							String errorMessage = 
										"Failed to remove BizStore dataslot table " + gdsTable + ". It might " +
										"give errors while installing new templates.";

							DBUtil.getLogger().error( errorMessage );
							System.out.println( errorMessage );
						}	
					}					
				}
			}
			catch( Exception e ){
				System.out.println("Error while removing SBM Applications." );
				System.out.println( e.getMessage() );
				DBUtil.getLogger().error("Error while removing SBM Applications." );
				DBUtil.getLogger().error( e.getMessage() );
			}
			finally {
				// Each close has its own try so that a failing ResultSet close still lets the
				// statement close.
				try { if (rsall != null) rsall.close(); } catch (Exception ignore) {}
				try { if (stmtSelectAllPT != null) stmtSelectAllPT.close(); } catch (Exception ignore) {}
			}

			DBUtil.getLogger().info("\tDropping BizLogic's dataslot tables..");
			System.out.println("\tDropping BizLogic's dataslot tables..");

			String sSQLSelectAllBLPT = "SELECT PROCESS_TEMPLATE_ID FROM BIZLOGIC_PROCESSTEMPLATE";

			PreparedStatement	stmtSelectAllBLPT = null;
			ResultSet rs = null;
			try{
				stmtSelectAllBLPT = pConn.prepareStatement( sSQLSelectAllBLPT );
				rs = stmtSelectAllBLPT.executeQuery();
				// Table names are built from the template id: id 7 drops BIZLOGIC_GLOBALDS_7, then
				// BIZLOGIC_DS_7.
				while( rs.next() ){
					int id = rs.getInt(1);
					PreparedStatement stmtSelectGlobal = null;
					ResultSet rs2 = null;

					if( !DBUtil.dropTable("BIZLOGIC_GLOBALDS_"+String.valueOf( id ), pConn ) ){
						String errorMessage = 
									"Failed to remove BizLogic dataslot table BIZLOGIC_GLOBALDS_" +
									String.valueOf( id ) + ". It might give errors while installing new templates.";

						DBUtil.getLogger().error( errorMessage );
						System.out.println( errorMessage );
					}
					if( !DBUtil.dropTable("BIZLOGIC_DS_"+String.valueOf( id ), pConn ) ){
						String errorMessage = 
									"Failed to remove BizLogic dataslot table BIZLOGIC_DS_" +
									String.valueOf( id ) + ". It might give errors while installing new templates.";

						DBUtil.getLogger().error( errorMessage );
						System.out.println( errorMessage );
					}
				}
			}
			catch( Exception e ){
				System.out.println("Error while removing BizLogic's _DS tables." );
				System.out.println( e.getMessage() );
				DBUtil.getLogger().error("Error while removing BizLogic's _DS tables." );
				DBUtil.getLogger().error( e.getMessage() );
			}
			finally {
				try { if (rs != null) rs.close(); } catch (Exception ignore) {}
				try { if (stmtSelectAllBLPT != null) stmtSelectAllBLPT.close(); } catch (Exception ignore) {}
			}

			// All scripts share one try, so an exception from one file skips every script after it
			// in this list.
			try{
				DBUtil.getLogger().info("\tDropping Process tables..");
				System.out.println("\tDropping Process tables..");
								DBUtil.executeFile( psSQLFileLocation, "processDrop.sql", pConn, false );

				DBUtil.getLogger().info("\tDropping BizLogic tables..");
				System.out.println("\tDropping BizLogic tables..");
								DBUtil.executeFile( psSQLFileLocation, "BLTablesDrop.sql", pConn, false );

				DBUtil.getLogger().info("\tDropping BizLogic Scheduler tables..");
				System.out.println("\tDropping BizLogic Scheduler tables..");
								DBUtil.executeFile( psSQLFileLocation, "blschedulerdrop.sql", pConn, false /*bIgnoreSQLExceptions*/ );

				DBUtil.getLogger().info("\tDropping Event Publisher tables..");
				System.out.println("\tDropping Event Publisher tables..");
								// The last argument is true here and for consoleDrop.sql, passing
								// the bIgnoreSQLExceptions flag named above, while the earlier
								// three scripts pass false.
								DBUtil.executeFile( psSQLFileLocation, "EventPublisherDrop.sql", pConn, true );

				DBUtil.getLogger().info("\tDropping Console tables..");
				System.out.println("\tDropping Console tables..");
								DBUtil.executeFile( psSQLFileLocation, "consoleDrop.sql", pConn, true );
			}
			catch( Exception excp ){
				System.out.println( "Exception while executing SQL file." );
				System.out.println( excp.getMessage() );
				DBUtil.getLogger().fatal( "Exception while executing SQL file." );
				DBUtil.getLogger().fatal( excp.getMessage() );
			}
		}

		/**
		 * Runs four create scripts in a fixed order in one try; an exception from any script skips
		 * those after it, and nothing is rethrown. No dataslot tables are created here.
		 */
		public static void createBL( Connection pConn, String psSQLFileLocation ){
			try{
				DBUtil.getLogger().info("\tCreating Process tables..");
				System.out.println("\tCreating Process tables..");
								DBUtil.executeFile( psSQLFileLocation, "process.sql", pConn, false );

				DBUtil.getLogger().info("\tCreating BizLogic tables..");
				System.out.println("\tCreating BizLogic tables..");
								DBUtil.executeFile( psSQLFileLocation, "BLTablesCreate.sql", pConn, false );

				DBUtil.getLogger().info("\tCreating BizLogic Scheduler tables..");
				System.out.println("\tCreating BizLogic Scheduler tables..");
								DBUtil.executeFile( psSQLFileLocation, "blschedulercreate.sql", pConn, false /*bIgnoreSQLExceptions*/ );

				DBUtil.getLogger().info("\tCreating Event Publisher tables..");
				System.out.println("\tCreating Event Publisher tables..");
								DBUtil.executeFile( psSQLFileLocation, "EventPublisherCreate.sql", pConn, false );
			}
			catch( Exception excp ){
				System.out.println( "Exception while executing SQL file." );
				System.out.println( excp.getMessage() );
				DBUtil.getLogger().fatal( "Exception while executing SQL file." );
				DBUtil.getLogger().fatal( excp.getMessage() );
			}
		}

		/**
		 * Catches Throwable, not just Exception, so even an Error raised while scheduling is only
		 * logged and printed and never reaches the caller.
		 */
		public static void scheduleBLSchedulerJobs(){ 
			try {
				DBUtil.getLogger().info("\tScheduling required jobs for BizLogic Scheduler...");
				MPJobService.scheduleMonitoringJobs(DBUtil.getLogger());
			} catch ( Throwable   th) {
				System.out.println ( "Exception while scheduling required jobs for BizLogic Scheduler." );
				System.out.println ( th.getMessage() );
				DBUtil.getLogger().fatal ("Exception while scheduling required jobs for BizLogic Scheduler.", th);
			}
		}

		/**
		 * Runs the single BLEventDrop.sql script with the flag set to false; any exception is
		 * logged at fatal level and swallowed.
		 */
		public static void dropBLEvent( Connection pConn, String psSQLFileLocation ){
			try{
				DBUtil.getLogger().info("\tDropping BizLogic EventCounter tables..");
				System.out.println("\tDropping BizLogic EventCounter tables..");
				DBUtil.executeFile( psSQLFileLocation, "BLEventDrop.sql", pConn, false );
			}
			catch( Exception excp ){
				System.out.println( "Exception while executing SQL file." );
				System.out.println( excp.getMessage() );
				DBUtil.getLogger().fatal( "Exception while executing SQL file." );
				DBUtil.getLogger().fatal( excp.getMessage() );
			}
		}

		/**
		 * Counterpart of dropBLEvent, running BLEventCreate.sql with the same flag and the same
		 * swallow-and-log handling.
		 */
		public static void createBLEvent( Connection pConn, String psSQLFileLocation ){
			try{
				DBUtil.getLogger().info("\tCreating BizLogic EventCounter tables..");
				System.out.println("\tCreating BizLogic EventCounter tables..");
								DBUtil.executeFile( psSQLFileLocation, "BLEventCreate.sql", pConn, false );
			}
			catch( Exception excp ){
				System.out.println( "Exception while executing SQL file." );
				System.out.println( excp.getMessage() );
				DBUtil.getLogger().fatal( "Exception while executing SQL file." );
				DBUtil.getLogger().fatal( excp.getMessage() );
			}
		}
	}
