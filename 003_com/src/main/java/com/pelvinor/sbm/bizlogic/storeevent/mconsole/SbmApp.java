/*
 * Loads an application's populator class by name and prepares its insert, update and
 * read-all-tables methods by reflection. It then reads the application's console tables and
 * creates them in the database through the PopulatorDaemon. The other methods forward to the
 * daemon with this application's tables or id. Every failure in construction is logged, not
 * thrown, so an instance may end up with null populator fields and an empty table list.
 */
package com.pelvinor.sbm.bizlogic.storeevent.mconsole;

import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * SBM application with its console tables.
 */
public class SbmApp {

    public SbmApp(String s, String s1, PopulatorDaemon pp, int i) {
        name = s;
        id = s1;
        daemon = pp;
        initCounter = i;
        tables = new Vector();
        // The class name is the app name followed by the daemon's suffix, so name "A" with suffix
        // "B" loads class "AB".
        String s2 = name + daemon.getPopClassName();
        String s3 = daemon.getIMethodName();
        String s4 = daemon.getUMethodName();
        String s5 = daemon.getReadAllTablesMethodName();
        Class aclass[] = daemon.getParamTypes();
        try {
            FCLService fclservice = new FCLService(null);
            popClass = fclservice.loadClass(s2);
            // The populator class needs an accessible no-argument constructor.
            popObject = popClass.newInstance();
            iMethod = popClass.getMethod(s3, aclass);
            uMethod = popClass.getMethod(s4, aclass);
            // The read-all-tables method must take one primitive boolean. It is called once here
            // with the MConsole flag, before the tables are read.
            readAllTablesMethod = popClass.getMethod(s5,
                    new Class[] { boolean.class });
            readAllTablesMethod.invoke(popObject, 							
                new Object[] { Boolean.valueOf(MConsole.isReadingAllTablesEnabled)});
            // This must run after the populator object and the insert and update methods are set,
            // because ConsoleTableHandler copies them into every table it builds through
            // getPopObject, getInsert and getUpdate.
            tables = (new ConsoleTableHandler(this)).getTableList();
            try {
                createTables();
            } catch (Exception cte) {
                // If creating the tables fails, the list is emptied so later populate or drop
                // calls act on no tables. The rethrown exception is then logged by the matching
                // handler below.
                tables = new Vector();
                throw cte;
            }
            // This is reached only after the tables are created. The populator's
            // setLogger(SBMLogger) receives the shared MConsole logger.
            setLogger(s2);
            MConsole.logger.debugKey("MConsole_MSG_005", new Object[] { s2 });
        } catch (ClassNotFoundException cnfe) {
            MConsole.logger.warnKey("MConsole_MSG_1514",
                    "SbmApp.SbmApp()", new Object[] { s2 });
        } catch (NoSuchMethodException nsme) {
            MConsole.logger.errorKey("MConsole_MSG_1515",
                    "SbmApp.SbmApp()", nsme, new Object[] { s2 });
        } catch (SecurityException se) {
            MConsole.logger.errorKey("MConsole_MSG_1516",
                    "SbmApp.SbmApp()", se, new Object[] { s2 });
        } catch (InstantiationException ie) {
            MConsole.logger.errorKey("MConsole_MSG_1517",
                    "SbmApp.SbmApp()", ie, new Object[] { s2 });
        } catch (IllegalAccessException iae) {
            MConsole.logger.errorKey("MConsole_MSG_1518",
                    "SbmApp.SbmApp()", iae, new Object[] { s2 });
        } catch (Throwable ex) {
            MConsole.logger.errorKey("MConsole_MSG_1519",
                    "SbmApp.SbmApp()", ex, new Object[] { s2 });
        }
    }

    public void setLogger(String s) {
        try {
            Class aclass[] = { SBMLogger.class };
            Method method = popClass.getMethod("setLogger", aclass);
            Object aobj[] = { MConsole.logger };
            method.invoke(popObject, aobj);
        } catch (Throwable th) {
            MConsole.logger.errorKey("MConsole_MSG_1528",
                    "SbmApp.setLogger()", th, new Object[] { s });
        }
    }

    public void createTables() throws Exception {
        daemon.createTablesInDB(tables);
    }

    public void removeTables() throws Exception {
        daemon.dropTablesInDB(tables);
    }

    public void deleteStatusRows() {
        daemon.deleteStatusRowsInDB(id);
    }

    public void populateTables(int counter) throws Exception {
        daemon.populateTablesInDB(tables, counter);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        // ConsoleTableHandler reads html/ConsoleTable.xml under this directory.
        return daemon.getEbmsapps() + "/" + name;
    }

    public Class getPopClass() {
        return popClass;
    }

    public Object getPopObject() {
        return popObject;
    }

    public Method getInsert() {
        return iMethod;
    }

    public Method getUpdate() {
        return uMethod;
    }

    public String getDB() {
        return daemon.getDBVendor();
    }

    public int getCounter() {
        return initCounter;
    }

    /**
     * @link
     * @supplierRole ConsoleTable
     */
    private Vector tables;

    /**
     * @link
     * @shapeType PatternLink
     * @pattern Container
     * @supersumerRole * 0..n
     * @label Populator
     */
    private PopulatorDaemon daemon;

    private Class popClass;

    private Object popObject;

    private Method iMethod;

    private Method uMethod;

    private Method readAllTablesMethod;

    private String name;

    private String id;

    private int initCounter;
}
