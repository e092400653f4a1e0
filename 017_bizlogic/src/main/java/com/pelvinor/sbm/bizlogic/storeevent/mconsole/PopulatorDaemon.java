package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocal;
import com.pelvinor.sbm.bizlogic.server.ejb.ServiceLocalHome;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.SBMDatabase;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceDAO;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.TransactionService;
import com.pelvinor.sbm.util.logger.SBMLogger;
import com.pelvinor.util.DBUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.Properties;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.transaction.UserTransaction;

/**
 * <code>PopulatorDaemon</code> - this class controls the iteration for the
 * main data population routine for all applications
 *
 * This class controls the application data being populated to the database
 */
public class PopulatorDaemon extends SBMDAOService
{
	/** the time controling the interval at which the thread sleeps */
	private int                      sleepTime;
	private String                   dbVendor;
    private String                   ebmsappsDir;
	/** the key used to retrieve the thread sleep interval from the properties file */
	private final String             SLEEP_TIME_KEY           = "persistence.populator.sleepTime";
	private final String             DATABASE_KEY             = "sbm.db.default";
	private final String             EBMSAPPS_KEY    		  = "sbm.application.home";
	private final int                sleepTime_def            = 300;
	private final int				 minSleepTime			  = 30000;
	private final String             db_def				      = "oracle";
	private final String			 ebmsapps_def			  = "c:/sbm/ebmsapps";
	/** the database connection */
	private Connection               connection;
	/** Datasource JNDI name */
	private String                   dsName;
	/** the suffix of the name of the application's table populator class */
	private final String             populatorClassName       = ".externalperformers.TablePopulator";
	/** the name of the insert method */
	private final String             iMethodName              = "insert";
	/** the name of the update method */
	private final String             uMethodName              = "update";
	/** the name of the method that reads all tables */
	private final String             readAllTablesMethodName  = "setReadAllTables";
	/** the parameters of the insert and update methods */
	private final Class[]            paramTypes = { Connection.class, String.class, String.class, Integer.class };
	/** the list of application objects */
	private Vector                   appObjs;
	/** the list of previous activated application IDs */
	private Vector                   oldApps;
	/** the list of recently activated application IDs */
	private Vector                   currApps;
	/** the list of application names */
	private Vector				     appNames;
	/** the iteration counter */
	private static int               counter;
	private final Object          	 synObj  = new Object();
	private  static ServiceLocal     serviceLocal = null;
	private static boolean			 isCluster = false;

	private static ServiceDAO        serviceObj = null;

	private static UserTransaction   utx     = null;
    /**
     * 60000 + 30000 = 90000 ms.
     */
    private static long onExceptionSleeptime = 1000 * 60 * 1 + 1000 * 30; //1.5 mins sleep
    private static long errorCount           = -1;
    private boolean multibyteSchema;

	public PopulatorDaemon(Properties props) throws Exception
	{
		// counter is static, so a new daemon restarts the shared count. It advances only after a
		// cycle completes without error.
		counter = 0;

		init(props);
	}
	                                                                                                                                      
	private final Connection getConnection() throws SQLException {
		return getConnection(dsName);
	}

	private void init(Properties props) throws Exception
	{
        try{
        	utx = ServiceLocator.self().getUserTransaction();
        	isCluster = ServiceLocator.self().isCluster();
        	this.dsName = ServiceLocator.self().getProperty("SBMCommon.JDBCDataSource.JNDIName");
        	if(isCluster)
        		serviceObj = new ServiceDAO(this.dsName,"MCONSOLE");
		// The property is in seconds. For example, the default 300 becomes 300000 ms, and a
		// configured 10 becomes 10000 ms, which is then raised to minSleepTime (30000).
		sleepTime = getIntProperty(props, SLEEP_TIME_KEY, sleepTime_def) * 1000;//from sec to ms

		dbVendor = props.getProperty(DATABASE_KEY, db_def);
		multibyteSchema = Boolean.parseBoolean(props.getProperty("sbm.db.multibyteschema"));
                ebmsappsDir = props.getProperty(EBMSAPPS_KEY, ebmsapps_def);

		if(sleepTime < minSleepTime)
		{	sleepTime = minSleepTime;
			MConsole.logger.warnKey("MConsole_MSG_504", new Object[]{minSleepTime});
		}
		MConsole.logger.debugKey("MConsole_MSG_001", new Object[]{sleepTime, dbVendor, ebmsappsDir});

		//creating local EJB - Start
		if (serviceLocal == null || isCluster  == true)
			getServiceBeanRef();
		//creating local EJB - Finish
        try{
            utx.begin();
            // The connection must be open before the SbmApp objects are built, because their
            // constructors create tables through this daemon's connection. With no connection,
            // createTablesInDB does nothing.
            connection = getConnection();
			oldApps = getActivatedApplications();
			setAppObjects (getAppList());
            utx.commit();
        }catch(Exception ex){
        	TransactionService.rollback(utx);    
        	MConsole.logger.errorKey("MConsole_MSG_1524", "PopulatorDaemon.init()",ex, new Object[]{ex.getMessage()});
        	setAppObjects(new Vector());
        }finally{
        	clean(null, null, connection);
        	connection = null;
        }
           
    }
    catch(Exception e)
	{
    	throw e;
	}finally{
    	clean(null, null, connection);
    	connection = null;
    }
    
	}


	private Vector getAppList()
	{
		Iterator       appIter   = oldApps.iterator();
		Vector		   appList   = new Vector();
		String         appId     = null;
		SbmApp    	   app       = null;
		String		   appName   = null;
		int index = 0;

		while(appIter.hasNext())
		{
			appId  	 = (String) appIter.next();
			// This relies on appNames having been rebuilt by the same getActivatedApplications
			// call that filled oldApps, so their indexes match.
			appName  = (String)appNames.elementAt(index);
			app = new SbmApp(appName, appId, this, counter);
			appList.addElement(app);
			index++;
		}

		return appList;
	}


	/**
	 * repeatedly populates the console tables until the console is stopping,
	 * sleeping between iterations; errors are logged and the loop goes on
	 */
	public void process()
	{
		MConsole.logger.infoKey("MConsole_MSG_505", new Object[] { sleepTime/1000 });
		errorCount = -1;
		while(!MConsole.isMConsoleStopping())
		{
			try
			{
                            // errorCount goes up by one before each cycle. resetErrorCount
                            // returns it to -1 only after a cycle that succeeded.
                            errorCount++;
                            populateTables();
                            counter++;
                            resetErrorCount();
			}
			catch(Exception e)
			{
				// The error is logged and the loop continues; a failed cycle never stops the
				// daemon.
				handleError(e);
			}
			sleep();
		}
		clean(null, null, connection);
		connection = null;
	}

	public void populateTables() throws Exception
	{
		MConsole.logger.debugKey("MConsole_MSG_006", new Object[]{new Date()});
        try{
            utx.begin();
            connection = getConnection();
			// The cluster lock is taken after the transaction begins and before any application or
			// table is touched.
			if(isCluster == true)
				serviceObj.lock();
            populateConsoleTables ();
            utx.commit();
            MConsole.logger.debugKey("MConsole_MSG_007", new Object[]{new Date()});
        }catch(Exception ex){
            // A rollback failure is logged with the original exception, and that original
            // exception is the one rethrown.
            try{
                utx.rollback();
            }catch(Throwable th){
                MConsole.logger.errorKey("MConsole_MSG_1523", new Object[]{"PopulatorDaemon","populateTables"}, ex);
            }
            throw ex;
        }finally{
        	// connection is cleared after every cycle. The DDL and delete methods treat a null
        	// connection as "outside a cycle" and return at once.
        	clean(null, null, connection);
        	connection = null;
        }
}


	private static void handleError(Exception ex)
	{
		if(errorCount == 0)
		{
			MConsole.logger.errorKey("MConsole_MSG_1521", new Object[]{ex.getMessage()}, ex);
		}
		if(errorCount > 0)
		{
			MConsole.logger.errorKey("MConsole_MSG_1521", new Object[]{ex.getMessage()}, ex);
		}

	}


    private void resetErrorCount()
    {
    	if(errorCount > 0)
    		MConsole.logger.infoKey("MConsole_MSG_506");
        errorCount = -1;
    }


    private void sleep()
    {
        try{
        	if(errorCount > 0)
        		sleep(onExceptionSleeptime);
        	else
        		sleep(sleepTime);
        }catch(InterruptedException e) {}
    }

	/**
	 * refreshes the list of activated applications and populates
	 * the console tables of each application
	 */
	public void populateConsoleTables() throws Exception
	{
		// Cycles are serialised on synObj.
		synchronized(synObj)
		{
			MConsole.logger.debugKey("MConsole_MSG_003", new Object[]{counter});
			long         bTime                  = (new java.util.Date()).getTime();
			Iterator     iter                   = null;
			SbmApp       app                    = null;

			// The return value is not needed because the call refreshes currApps and appNames in
			// place. Those must be current before the removed and new checks run.
			getActivatedApplications();
			checkRemovedApplications();
			checkNewApplications();

			iter = getAppObjects().iterator();
			while(iter.hasNext())
			{
				app = (SbmApp) iter.next();
				try
				{
					app.populateTables(counter);
				}
				catch(Exception e)
				{
					MConsole.logger.errorKey("MConsole_MSG_1001", "PopulatorDaemon.populateConsoleTables()", e, new Object[]{e.getMessage()});
					// One failing application aborts the rest of the cycle, and populateTables
					// rolls back the whole transaction.
					throw e;
				}
			}

			long			eTime			  = (new java.util.Date()).getTime();
			MConsole.logger.debugKey("MConsole_MSG_004", new Object[]{counter, Long.valueOf(eTime - bTime)});
		}
	}

	/**
	 * Method to lookup the Service Bean and create the local reference
	 * that is used to execute DDL statements.
	 * @throws Exception
	 */
	private static void getServiceBeanRef() throws Exception
	{
		//lookup the home interface of this bean
		SBMHomeFactory factory = SBMHomeFactory.self();
		ServiceLocalHome home = (ServiceLocalHome) factory.lookupLocalHome(ServiceLocalHome.class);

		//create a ServiceBean instance
		serviceLocal = home.create();
	}
	private final String	getAppQuery			 = "select distinct pt.PROCESS_TEMPLATE_ID, pt.PROCESS_TEMPLATE_NAME from PROCESSINSTANCE pi, PROCESSTEMPLATE pt " +
													   "where pi.STATUS='PI_ACTIVATED' and pi.PROCESS_TEMPLATE_ID=pt.PROCESS_TEMPLATE_ID";

	/**
	 * Rebuilds appNames in step with the returned id list, so the id and name at the same index
	 * belong together. Index 0 is always "0"/"common", even with no connection. currApps moves to
	 * oldApps before the new list replaces it.
	 */
	private Vector getActivatedApplications() throws Exception
	{
        Vector         activatedApps             = new Vector();
        appNames = new Vector();

		activatedApps.addElement("0");
		appNames.addElement("common");
		if(connection == null)
        {
			// keep the activated applications
			oldApps = currApps;
			currApps = activatedApps;
			return activatedApps;
		}

		Statement            stmt                  = null;
		ResultSet			 rs					   = null;

		try{

		stmt        = connection.createStatement();
		rs                   = stmt.executeQuery(getAppQuery);
		String               appName               = null;
		String               strAppId               = null;

		while(rs.next())
		{
			appName = rs.getString(2);
			strAppId = rs.getString(1);
			// A row with a null id is skipped together with its name, so the two lists stay
			// aligned.
			if(strAppId != null)
			{
				activatedApps.addElement(strAppId);
				appNames.addElement(appName);
			}
		}

		// keep the activated applications
		oldApps = currApps;
		currApps = activatedApps;

		}
		catch (SQLException e)
		{
			MConsole.logger.errorKey("MConsole_MSG_1508", "PopulatorDaemon.getActivatedApplications()", e, new Object[]{e.getMessage()});
			throw e;
		}finally{
			clean(rs, stmt, null);
		}
		return activatedApps;
	}

	/**
	 * removes the tables and status rows of applications that are no longer activated
	 * @throws Exception
	 */
	private void checkRemovedApplications() throws Exception
	{
		boolean    isRemoved        = false;
		String     currId           = null;
		Iterator   iter1            = null;
		Iterator   currIter         = null;
		SbmApp     app                  = null;
		Vector     appList          = new Vector();

		// scan through all existing applications
		iter1 = getAppObjects().iterator();
		while(iter1.hasNext())
		{
			app = (SbmApp) iter1.next();

			// compare to identify if an application is removed
			isRemoved = true;
			currIter = currApps.iterator();
			while(currIter.hasNext())
			{
				currId = (String) currIter.next();
				if(app.getId().equals(currId))
				{
					isRemoved = false;
					break;
				}
			}

			// if app is removed, temporarily remove it from memory
			// then remove the corresponding tables from database
			if(isRemoved)
			{
				// remove application tables
				app.removeTables();
				app.deleteStatusRows();
			}
			// if the application is not removed, then retain it
			else
				appList.addElement(app);
		}

		setAppObjects (appList);
	}

	/**
	 * adds application objects for newly activated applications
	 */
	private void checkNewApplications()
	{
		Iterator   currIter           = null;
		Iterator   iter               = null;
		String     currId             = null;
		boolean    isNew              = false;
		SbmApp     app                = null;
		String	   currName			  = null;
		Vector     debutApps          = new Vector();

		// scan through all recently activated applications
		int index = 0;
		currIter = currApps.iterator();
		while(currIter.hasNext())
		{
			currId = (String) currIter.next();

			// compare to identify if an application is new
			isNew = true;
			iter   = getAppObjects().iterator();
			while(iter.hasNext())
			{
				app = (SbmApp) iter.next();
				if(currId.equals(app.getId()))
				{
					isNew = false;
					break;
				}
			}
			// if app is new, create an SbmApp object
			if(isNew)
			{
				currName = (String)appNames.elementAt(index);
				app = new SbmApp(currName, currId, this, counter);

				debutApps.addElement(app);
			}
			index++;
		}

        // New apps are added only after the scan, so appObjs stays unchanged while ids are being
        // compared.
        for(int i = 0; i < debutApps.size(); i++)
        {
            app = (SbmApp) debutApps.elementAt(i);
            addAppObject(app);
        }
	}

	/**
	 *
	 * @param tableList
	 * @throws Exception
	 */
	public void createTablesInDB(Vector tableList) throws Exception
	{
		// call the console table and use its methods to create the tables in the db
		ConsoleTable  table      = null;
		Iterator      iter       = null;
		boolean       isExist    = false;
		String strGrant = null;
              
		//check for database connection
		if(connection == null || tableList == null)
			return;

		iter = tableList.iterator();
		while(iter.hasNext())
		{
			table = (ConsoleTable) iter.next();

			try
			{
				//check if table exists before creating the table
				if(isCluster  == true)
					serviceObj.lock();
				
				// Creation happens only when the table does not exist yet, so a repeated call for
				// the same table is a no-op.
				isExist = checkTableExists(dsName, table.getName());
				if(!isExist)
				{
					//create table
					MConsole.logger.debugKey("MConsole_MSG_008", new Object[]{table.getName()});
					this.executeDDLStmt(table.getSchema());
					// With a dual database user, the application role is granted access right
					// after each table is created.
					if((SBMDatabase.self()).isDualDbUser()){
						strGrant = SBMDatabase.getSqlGrantStatement(table.getName(), (SBMDatabase.self()).getAppUserRole());
						executeDDLStmt(strGrant);
					}
				}
			}
			catch(EJBException ee)
			{
				// The bean's cause is rethrown as an SQLException, and the tables still left in
				// the list are not processed.
				SQLException se = (SQLException)ee.getCausedByException();
				MConsole.logger.errorKey("MConsole_MSG_1509", "PopulatorDaemon.createTablesInDB()", se, new Object[]{se.getMessage()});
				throw se;
			}
		}
	}

	/**
	 *
	 * @param tableList
	 * @throws Exception
	 */
	public void dropTablesInDB(Vector tableList) throws Exception
	{
		// call the console table and use its methods to drop tables in the db
		ConsoleTable  table      = null;
		Iterator      iter       = null;
		boolean       isExist    = false;
		
		//check for database connection
		if(connection == null || tableList == null)
			return;

		iter = tableList.iterator();
		while(iter.hasNext())
		{
			table = (ConsoleTable) iter.next();

			try
			{
				isExist = checkTableExists(dsName, table.getName());
				if(isExist)
				{
					//drop table
					MConsole.logger.debugKey("MConsole_MSG_009", new Object[]{table.getName()});
					executeDDLStmt("drop table " + table.getName());
				}
			}
			catch(EJBException ee)
			{
				SQLException se = (SQLException)ee.getCausedByException();
				MConsole.logger.errorKey("MConsole_MSG_1511", "PopulatorDaemon.dropTablesInDB()", se, new Object[]{se.getMessage()});
				throw se;
			}
		}
	}

	/**
	 * DELETE FROM STAT_APP_AVG_DURATION   where PROCESS_TEMPLATE_ID = <id>
     * DELETE FROM STAT_APP_PRIORITY       where PROCESS_TEMPLATE_ID = <id>
     * DELETE FROM STAT_APP_DUE_INFO       where PROCESS_TEMPLATE_ID = <id>
     * DELETE FROM STAT_APP_STATUS_HISTORY where PROCESS_TEMPLATE_ID = <id>
     * DELETE FROM STAT_WI_DUE_INFO        where PROCESS_TEMPLATE_ID = <id>
	 */

    public void deleteStatusRowsInDB(String id)
    {
        // Id "0" is the common entry and has no status rows to delete. The id is appended directly
        // to each DELETE.
        if(connection == null || id == null || "0".equals(id))
        return;

        Statement stmt = null;

        try{
            stmt = connection.createStatement();
        }
        catch (SQLException e){
            MConsole.logger.errorKey("MConsole_MSG_1520", "PopulatorDaemon.deleteStatusRowsInDB()", e, new Object[]{e.getMessage()});
            return;
        }

        try
        {
            stmt.executeUpdate(delAppAvgDura + id);
            stmt.executeUpdate(delAppPriority + id);
            stmt.executeUpdate(delAppDueInfo + id);
            stmt.executeUpdate(delAppHistory + id);
            stmt.executeUpdate(delWiDueInfo + id);
        }catch(Exception ex){
            MConsole.logger.errorKey("MConsole_MSG_1520", "PopulatorDaemon.deleteStatusRowsInDB()", ex, new Object[]{ex.getMessage()});
        }finally{
            clean(null, stmt, null);
        }
    }


	/**
	 *
	 * @param tableList
	 * @param currCounter
	 * @throws Exception
	 */
	public void populateTablesInDB(Vector tableList,int currCounter) throws Exception
	{
		// call the console table and use its methods to populate the tables in the db
                Iterator iter = tableList.iterator();
		while(iter.hasNext())
		{
                    ConsoleTable table = (ConsoleTable) iter.next();
                    table.populate(connection,currCounter);
		}
	}

	/**
	 * @return Returns the iteration counter.
	 */
	public int getCounter() {
		return counter;
	}

	/**
	 * @return Returns the connection.
	 */
	public Connection getDBConnection() {
		return connection;
	}

	/**
	 * @param con new database connection
	 */
	public void setDBConnection(Connection con)
	{
	  connection = con;
	}

	/**
	 * @return the DB Vendor
	 */
	public String getDBVendor()
	{
		return dbVendor;
	}

	/**
	 * @return the class name suffix of TablePopulator
	 */
	public String getPopClassName()
	{
		return populatorClassName;
	}

	/**
	 * @return the parameter types of the insert and update methods
	 */
	public Class[] getParamTypes()
	{
		return paramTypes;
	}

	/**
	 * @return the insert method name
	 */
	public String getIMethodName()
	{
		return iMethodName;
	}

	/**
	 * @return the update method name
	 */
	public String getUMethodName()
	{
		return uMethodName;
	}

	/**
	 * @return the method name for reading all values in a table
	 */
	public String getReadAllTablesMethodName()
	{
		return readAllTablesMethodName;
	}


	/**
	 * Method to get eBMSApps directory
	 * @return ebmsappDir
	 */
	public String getEbmsapps()
	{
		return ebmsappsDir;
	}


	/**
	 * @return the list of application objects
	 */
	public Vector getAppObjects ()
	{
        return appObjs;
	}

	/**
	 *
	 * @param appList
	 */
	public void setAppObjects (Vector appList)
	{
        appObjs = appList;
	}

	/**
	 *
	 * @param app
	 */
	public void addAppObject (SbmApp app)
	{
        appObjs.addElement(app);
	}

	/**
	 * extract a requested property value from the properties
	 *
	 * @param props
	 * @param key
	 * @param defVal
	 * @return the value for key, a default value is key not valid
	 */
	private int getIntProperty(Properties props, String key, int defVal)
	{
		int 	value 		= defVal;

		try
		{
			// A missing key gives getProperty null, and Integer.valueOf(null) throws
			// NumberFormatException, so a missing key yields the default just as a non-numeric
			// value does.
			value = Integer.valueOf(props.getProperty(key)).intValue();
		}
		catch(NumberFormatException nfe)
		{
			value = defVal;
		}

		return value;
	}

	private final void executeDDLStmt(String sql)
	throws Exception
	{
		// The DDL is converted with a cloned logger so that setting its message file leaves
		// MConsole.logger unchanged.
		if(this.isMultibyteSchema())
		{
			//convert the DDL for a multibyte schema
			SBMLogger pdLogger = null;
			if(MConsole.logger != null)
			{
				pdLogger = (SBMLogger) MConsole.logger.clone();
				pdLogger.setMessageFile("SBMMessages", MConsole.class.getClassLoader());
			}
			sql = DBUtil.convertToMB(sql,this.dbVendor,pdLogger);
		}
		// Autocommit DDL goes through the service bean. Otherwise it runs on this cycle's
		// connection inside the current transaction.
		if (SBMControl.dbmap.isDDLAutocommit()) {
			serviceLocal.executeDDL(sql);
		} else {
			Statement stmt = null;
			try {
				stmt = connection.createStatement();
				stmt.executeUpdate(sql);
			} finally {
				clean(null,stmt,null);
			}
		}
	}

	/**
	 * sleeps in 30 second steps so that a stopping console is noticed
	 */
	public void sleep(long timeInterval) throws InterruptedException {
		// Sleeps the remainder first, then whole 30 second steps, checking for a stopping console
		// only between steps. For example, 45000 ms gives 15000 then one step, and 300000 gives
		// ten steps. A stop is noticed within 30 seconds.
		long time = (timeInterval % 30000L);

		if(time > 0)
		{
			Thread.sleep(time);
		}

		while(!MConsole.isMConsoleStopping() && time < timeInterval) {
			Thread.sleep(30000L);

			time += 30000L;
		}
	}

        private final String delAppAvgDura   = "DELETE FROM STAT_APP_AVG_DURATION   where PROCESS_TEMPLATE_ID = ";
        private final String delAppPriority  = "DELETE FROM STAT_APP_PRIORITY       where PROCESS_TEMPLATE_ID = ";
        private final String delAppDueInfo   = "DELETE FROM STAT_APP_DUE_INFO       where PROCESS_TEMPLATE_ID = ";
        private final String delAppHistory   = "DELETE FROM STAT_APP_STATUS_HISTORY where PROCESS_TEMPLATE_ID = ";
        private final String delWiDueInfo    = "DELETE FROM STAT_WI_DUE_INFO        where PROCESS_TEMPLATE_ID = ";


        public boolean isMultibyteSchema() {
               return multibyteSchema;
        }
}
