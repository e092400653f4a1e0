package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * <code>SbmApp</code> -
 * This class serves the Mconsole specific model file
 *
 */
public class SbmApp
{
	/** the application name */
	private final String                 name;
	/** the application id */
	private final String                 id;
	/** a reference to the populator daemon */
	private final PopulatorDaemon        daemon;
	/** the list of console table objects */
	private Vector                tables;
	/** a reference to the table populator class */
	private Class                 popClass;
	/** a reference to the table populator object */
	private Object                popObject;
	/** a reference to the insert method */
	private Method                iMethod;
	/** a reference to the update method */
	private Method                uMethod;
	/** a reference to the method that sets reading of all tables in the table populator */
	private Method                readAllTablesMethod;
	/** the iteration counter at creation */
	private final int                   initCounter;



	/**
	 * <code>Constructor</code> - for the application class
	 *
	 * @param name that identifies the application
	 * @param id that identifies the application
 	 * @param daemon is the reference to the daemon
 	 * @param counter holds the application event initial counter value
	 */
        @SuppressWarnings("unchecked")
        public SbmApp(String name, String id, PopulatorDaemon daemon,final int counter)
	{
		this.name              = name;
		this.id                = id;
		this.daemon            = daemon;
		this.initCounter       = counter;

		tables = new Vector();

		// create the popClass, iMethod, uMethod by loading the application's table populator
		String                fullClassName           = name + daemon.getPopClassName();
		String                iMethodName             = daemon.getIMethodName();
		String                uMethodName             = daemon.getUMethodName();
		String                readAllTablesMethodName = daemon.getReadAllTablesMethodName();
		Class[]               paramTypes              = daemon.getParamTypes();

		try
		{
			// Every failure below is caught and logged, so the object is always built. If loading
			// fails, tables stays empty and populate, create and remove do nothing for this
			// application.
			FCLService fcl = new FCLService(null);
			popClass = fcl.loadClass(fullClassName);
			popObject   = popClass.newInstance();

			// insert and update must accept (Connection, String, String, Integer), as given by the
			// daemon's parameter types.
			iMethod = popClass.getMethod(iMethodName, paramTypes);
			uMethod = popClass.getMethod(uMethodName, paramTypes);
			boolean isReadAllTables = MConsole.isReadingAllTablesEnabled;
			readAllTablesMethod = popClass.getMethod(readAllTablesMethodName, Boolean.TYPE);
			// The read-all setting is passed to the populator before any tables are created or
			// populated.
			readAllTablesMethod.invoke(popObject, Boolean.valueOf(isReadAllTables));
			ConsoleTableHandler handler = new ConsoleTableHandler(this);

			// get the tables populated for this applications
			tables = handler.getTableList();
			// Tables are created while the object is built, so they exist before the first
			// populate call. This needs the daemon's connection to be open at that moment.
			try
			{
				createTables();
			}
			catch (Throwable cte)
			{
				tables = new Vector();
				throw cte;
			}

			setLogger(fullClassName);

			MConsole.logger.debugKey("MConsole_MSG_005", new Object[]{fullClassName});
		}
		catch (ClassNotFoundException cnfe)
		{
			// A missing populator class is only a warning, since an application may have none.
			MConsole.logger.warnKey("MConsole_MSG_1514", "SbmApp.SbmApp()", new Object[]{fullClassName});
		}
		catch (NoSuchMethodException nsme)
		{
			MConsole.logger.errorKey("MConsole_MSG_1515", "SbmApp.SbmApp()", nsme, new Object[]{fullClassName});
		}
		catch (SecurityException se)
		{
			MConsole.logger.errorKey("MConsole_MSG_1516", "SbmApp.SbmApp()", se, new Object[]{fullClassName});
		}
		catch (InstantiationException ie)
		{
			MConsole.logger.errorKey("MConsole_MSG_1517", "SbmApp.SbmApp()", ie, new Object[]{fullClassName});
		}
		catch (IllegalAccessException iae)
		{
			MConsole.logger.errorKey("MConsole_MSG_1518", "SbmApp.SbmApp()", iae, new Object[]{fullClassName});
		}
		catch(Throwable th)
		{
			MConsole.logger.errorKey("MConsole_MSG_1519", "SbmApp.SbmApp()", th, new Object[]{fullClassName});
		}
	}

	public final void setLogger(String fullClassName)
	{
		try
		{
			Class[] paramTypes = new Class[]{SBMLogger.class};
			Method setLog = popClass.getMethod("setLogger",paramTypes);
			setLog.invoke(popObject,new Object[] {MConsole.logger});
		}
		catch(Throwable th)
		{
			// A populator without setLogger is logged and otherwise ignored.
			MConsole.logger.errorKey("MConsole_MSG_1528", "SbmApp.setLogger()", th, new Object[]{fullClassName});
		}
	}

	/**
	 * Create the tables in DB that are created newly for an application
	 * @throws Exception
	 */
	public final void createTables() throws Exception
	{
                daemon.createTablesInDB(tables);
	}

	public void removeTables() throws Exception
	{
                daemon.dropTablesInDB(tables);
	}

    public void deleteStatusRows()
    {
        daemon.deleteStatusRowsInDB(id);
    }

	/**
	 *
	 * @throws Exception
	 */
	public void populateTables(int counter)
			throws Exception
	{
		daemon.populateTablesInDB(tables,counter);
	}

	/**
	 * @return Returns the id.
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * @return Returns the name.
	 */
	public String getName()
	{
		return name;
	}

	/**
	 *
	 * @return the path
	 */
	public String getPath()
	{
		// With the default home, the common entry gives "c:/sbm/ebmsapps/common".
		return (daemon.getEbmsapps() + "/" + name);
	}


	/**
	 *
	 * @return the table populator class
	 */
	public Class getPopClass()
	{
		return popClass;
	}

	/**
	 *
	 * @return the table populator object
	 */
	public Object getPopObject()
	{
		return popObject;
	}
	/**
	 *
	 * @return the insert method
	 */
	public Method getInsert()
	{
		return iMethod;
	}
	/**
	 *
	 * @return the upadate method
	 */
	public Method getUpdate()
	{
		return uMethod;
	}

	/**
	 * @return the DB Vendor
	 */
	public String getDB()
	{
		return daemon.getDBVendor();
	}

	/**
	 * @return Returns the initial counter.
	 */
	public int getCounter()
	{
		// This is the daemon's cycle count at the time this object was created.
		return initCounter;
	}

}
