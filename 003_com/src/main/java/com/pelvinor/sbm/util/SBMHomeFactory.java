package com.pelvinor.sbm.util;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

/**
 * SBMHomeFactory
 * 
 */
public class SBMHomeFactory {

    /*
     * Constants, to provide programmatic name mapping
     * 
     */
    public static final String INITIAL_FACTORY = "INITIAL_FACTORY";
    /**
     * These keys are read from the map passed to the static lookupHome. They are translated to
     * JNDI Context properties only when INITIAL_FACTORY is present.
     */
    public static final String PROVIDER_URL = "PROVIDER_URL";
    public static final String PRINCIPAL = "PRINCIPAL";
    public static final String CREDENTIALS = "CREDENTIALS";
    public static final String JNDI_NAME = "JNDI_NAME";

    /**
     * The EJB home factory, maintained by a singleton
     */
    private static SBMHomeFactory self;

    /**
     * The property object that holds the mapped class names
     * 
     */
    private Properties mapProp;

    /**
     * Hashtable to hold home by applicationServer name
     */
    private Map homes = Collections.synchronizedMap(new HashMap());

    /**
     * Constructor for SBMHomeFactory.
     */
    private SBMHomeFactory() {
        // A failure here propagates out of self() and leaves the singleton unset, so the next call
        // retries.
        init();
    }

    /**
     * Initialize the JNDI name mapping file and the EJB class object mapping file
     */
    private synchronized final void init() {

        // if not running in the App Servers
        if (!ServiceLocator.self().inAppServer()) {
            try {
                // Outside an app server, the mapping file is loaded by bare name. Inside one, it
                // is loaded from the configured absolute conf path.
                String defaultMapFile = "sbmjndi.properties";
                mapProp = ResourceUtil.getPropertyObject(defaultMapFile);
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        } else {
            if (SBMUtil.self().DEBUG_UTIL)
                LoggerUtil.logSOP("SBMHomeFactory.init()");

            /*
             * Load Property files
             */
            try {
                // The failure becomes SBM_ERR_006, with the file name and cause message as
                // arguments and the original throwable as cause.
                mapProp = ResourceUtil.getPropertyObject(SBMUtil.self().ABSOLUTE_CONF_PATH
                        + SBMUtil.self().SBM_JNDI_MAPPING_FILE);
            } catch (Throwable th) {
                // ok,we throw MAPPING_NOT_FOUND;
                throw new SBMException("SBM_ERR_006", "SBMHomeFactory:init", new Object[] { SBMUtil.self().SBM_JNDI_MAPPING_FILE,
                        th.getMessage() }, th);
            }
        }
    }

    /**
     * Singleton - if not initialized, create instance of SBMHomeFactory
     */
    public synchronized static final SBMHomeFactory self() {
        // This is lazy and synchronized. After close() the next call builds a new instance, which
        // reloads the mapping file.
        if (self == null) {
            // Create this instance
            self = new SBMHomeFactory();
        }
        return self;
    }

    /**
     * Refresh SBMHomeFactory
     */
    public synchronized void refresh() {

        // flush out the EJB home cache
        homes = Collections.synchronizedMap(new HashMap());

        // refresh the service locator
        ServiceLocator.self().refresh();

        // init SBMHomeFactory again
        init();

        // The home cache is dropped and the ServiceLocator refreshed before init, so init sees the
        // refreshed app-server state.
        LoggerUtil.logSOP("SBMHomeFactory.refresh():Done");
    }

    /**
     * Release the singleton instance
     */
    final static synchronized void close() {
        LoggerUtil.logSOP("SBMHomeFactory.close()");

        // Instances already held by callers keep working. Only later self() calls get a new
        // instance.
        self = null;

        LoggerUtil.logSOP("SBMHomeFactory.close():Done");
    }

    /*
     *  ---------------------------- HOME ------------------------------------
     */

    /**
     * Lookup the remote home of the passed class on the current app server.
     * 
     * @param Class
     *            Home Class
     * @return Object Home Object
     * @exception NamingException
     */
    public final EJBHome lookupHome(Class obj) throws NamingException {
        // The JNDI name is derived from the home class for a remote (non-local) home.
        String jndiName = getJNDIName(ServiceLocator.self().getAppServerID(), obj, false);
        return (EJBHome) findHome(ServiceLocator.self().getAppServerID(), jndiName, obj, null, null, false);
    }

    /**
     * Lookup the remote home of the passed class on the current app server with the passed
     * credentials.
     * 
     * @param Class
     *            Home Class
     * @param String
     *            User Name
     * @param String
     *            Password
     * @return EJBHome Home Object
     * @exception NamingException
     */
    public final EJBHome lookupHome(Class obj, String user, String passwd) throws NamingException {

        String jndiName = getJNDIName(ServiceLocator.self().getAppServerID(), obj, false);
        return (EJBHome) findHome(ServiceLocator.self().getAppServerID(), jndiName, obj, user, passwd, false);
    }

    /**
     * Lookup the remote home of the passed class on the passed app server.
     * 
     * @param appServer
     *            String
     * @param obj
     *            Class Home Class
     * @return EJBHome Home Object
     * @exception NamingException
     */
    public final EJBHome lookupHome(String appServer, Class obj) throws NamingException {

        String jndiName = getJNDIName(appServer, obj, false);
        return (EJBHome) findHome(appServer, jndiName, obj, null, null, false);
    }

    /**
     * Lookup the remote home of the passed class on the passed app server with the passed
     * credentials.
     * 
     * @param appServer
     *            String
     * @param obj
     *            Class Home Class
     * @param user
     *            String User Name
     * @param passwd
     *            String Password
     * @return EJBHome Home Object
     * @exception NamingException
     */
    public final EJBHome lookupHome(String appServer, Class obj, String user, String passwd) throws NamingException {

        String jndiName = getJNDIName(appServer, obj, false);
        return (EJBHome) findHome(appServer, jndiName, obj, user, passwd, false);
    }

    /**
     * Lookup the remote home by the passed JNDI name on the passed app server.
     * 
     * @param appServer
     *            String
     * @param jndiName
     *            String JNDI name
     * @param obj
     *            Class Home Class
     * @return EJBHome Home Object
     * @exception NamingException
     */
    public final EJBHome lookupHome(String appServer, String jndiName, Class obj) throws NamingException {
        // The given JNDI name is used as is, with no prefix derived.
        return (EJBHome) findHome(appServer, jndiName, obj, null, null, false);
    }

    /**
     * Lookup the remote home by the passed JNDI name on the passed app server with the passed
     * credentials.
     * 
     * @param appServer
     *            String
     * @param jndiName
     *            String JNDI name
     * @param obj
     *            Class Home Class
     * @param user
     *            String User Name
     * @param passwd
     *            String Password
     * @return EJBHome Home Object
     * @exception NamingException
     */
    public final EJBHome lookupHome(String appServer, String jndiName, Class obj, String user, String passwd)
            throws NamingException {
        return (EJBHome) findHome(appServer, jndiName, obj, user, passwd, false);
    }

    /**
     * Lookup the local home of the passed class on the current app server.
     * 
     * @param Class
     *            Home Class
     * @return EJBLocalHome Local Home Object
     */
    public final EJBLocalHome lookupLocalHome(Class obj) throws NamingException {

        // A local home uses the local EJB prefix key when building its JNDI name.
        String jndiName = getJNDIName(ServiceLocator.self().getAppServerID(), obj, true);
        return (EJBLocalHome) findHome(ServiceLocator.self().getAppServerID(), jndiName, obj, null, null, true);
    }

    public void setServerMode() {
        ServiceLocator.self().setAppServerMode();
    }

    /*
     *  ---------------------------- PRIVATE ------------------------------------
     */

    /**
     * Find Home Object
     */
    private Object findHome(String appServer, String jndiName, Class object, String user, String passwd, boolean localHome)
            throws NamingException {

        // check if valid arguments
        if (object == null || appServer == null) {
            // jndiName is not checked here; a null only fails later, inside the lookup.
            throw new IllegalArgumentException("SBMHomeFactory.findHome():Invalid Arguments");
        }

        Object home = null;
        boolean isCluster = ServiceLocator.self().isCluster();
        int loadBalancingMode = ServiceLocator.self().getLoadBalancingMode();

        boolean remoteClient = false;

        // A lookup counts as remote when running outside an app server, or when the target server
        // differs from the current one (case ignored).
        if (!ServiceLocator.self().inAppServer()) {
            remoteClient = true;
        } else {
            if (ServiceLocator.self().inAppServer() && !appServer.equalsIgnoreCase(ServiceLocator.self().getAppServerID())) {
                remoteClient = true;
            }
        }

        // Debug output appears only for lookups on the local server.
        if ((!remoteClient) && SBMUtil.self().DEBUG_UTIL) {
            SBMUtil.self().getLogger().debug(
                    "SBMHomeFactory.findHome(" + appServer + "," + jndiName + (user == null ? "" : "," + user) + ")");
        }

        // get this specific AppServer JNDI Home cache
        Map serviceHomes;
        Map homeCache = homes;

        // Each per-server cache is a synchronized map. Entries are keyed by home class and JNDI
        // name; lookups made with credentials are not cached.
        List cacheKey = Arrays.asList(new Object[] { object, jndiName });
        boolean useCache = (user == null || passwd == null);
        synchronized (homeCache) {
            serviceHomes = (Map) homeCache.get(appServer);
            if (serviceHomes == null) {
                serviceHomes = Collections.synchronizedMap(new HashMap());
                homeCache.put(appServer, serviceHomes);
            } else if (useCache) {
                // Check if Home was earlier looked up
                home = serviceHomes.get(cacheKey);
            }
        }

        // check if Home exists. If No, locate Home Object
        if (home == null) {
            InitialContext ctx = null;

            // get InitialContext for the app server
            if (user != null && passwd != null) {
                // Credentials are used only when both user and passwd are non-null.
                ctx = ServiceLocator.self().getInitialContext(appServer, user, passwd, remoteClient);
            } else {
                ctx = ServiceLocator.self().getInitialContext(appServer, remoteClient);
            }

            // lookup JNDI
            Object remoteObjRef = ctx.lookup(PelvinorJNDIService.self().getJNDIName(jndiName));

            // Narrow the Home reference to desired object
            home = PortableRemoteObject.narrow(remoteObjRef, object);

            // remote clients of a cluster cache only when load balancing mode is above 2
            if (remoteClient && isCluster) {
                SBMConstants.self();
                // Remote clients of a cluster cache the home only when the load balancing mode is
                // above 2; otherwise every call does a fresh JNDI lookup.
                if (loadBalancingMode > 2 && useCache) {
                    serviceHomes.put(cacheKey, home);
                }
            } else if (useCache) // caching enabled
                serviceHomes.put(cacheKey, home);
        }

        return home;
    }

    /*
     *  ---------------------------- STATIC ------------------------------------
     */
    /**
     * Lookup the remote home from the passed JNDI Map
     * 
     * @param Map
     *            map
     * @param Class
     *            Home Class
     * @return Object - Home Object
     */
    public static Object lookupHome(Map prop, Class clObject) throws NamingException {
        // check if valid arguments
        if (prop == null || clObject == null) {
            // A missing map or class yields null rather than an exception.
            return null;
        }

        // IMPORTANT:JNDI_NAME is mandatory
        String jndiName = (String) prop.get(JNDI_NAME);

        // The map must hold JNDI_NAME; it is passed on unchecked.
        InitialContext cntx = getInitialContext(prop);
        try {
            // lookup JNDI
            Object remoteObjRef = cntx.lookup(PelvinorJNDIService.self().getJNDIName(jndiName));
            // Narrow the Home reference to desired Home Object
            return PortableRemoteObject.narrow(remoteObjRef, clObject);
        } finally {
            try {
                cntx.close();
            } catch (NamingException ne) {
                // ignore close failure
            }
        }
    }

    public Object getClassObject(String jndiName) throws NamingException {
        String appServer = ServiceLocator.self().getAppServerID();
        return getClassObject(null, appServer, jndiName);
    }

    /**
     * Method used for retrieving the InitialContext
     * 
     * @param Map
     *            map
     * @return InitialContext
     */
    private static InitialContext getInitialContext(Map map) throws NamingException {
        if (map == null) {
            return null;
        }

        Properties props = new Properties();

        // check for key - INITIAL_FACTORY
        if (map.containsKey(INITIAL_FACTORY)) {
            // Only these four keys are used, and all four must be present. Properties is a
            // Hashtable and rejects null values with a NullPointerException.
            props.setProperty(Context.INITIAL_CONTEXT_FACTORY, (String) map.get(INITIAL_FACTORY));
            props.setProperty(Context.PROVIDER_URL, (String) map.get(PROVIDER_URL));
            props.setProperty(Context.SECURITY_PRINCIPAL, (String) map.get(PRINCIPAL));
            props.setProperty(Context.SECURITY_CREDENTIALS, (String) map.get(CREDENTIALS));
        } else {
            // Without INITIAL_FACTORY, the map is copied verbatim, so its keys must already be
            // standard JNDI property names.
            props.putAll(map);
        }

        return new InitialContext(props);
    }

    /**
     * Get the class name for passed JNDI name from mapping file
     * 
     * @param String -
     *            JNDI Name
     * @return Class - Java Class for passed JNDI name
     */
    public Class getClassObject(ClassLoader cLoader, String appServer, String jndiName) {
        // The search order is: the name as a class name, then "map.<jndiName>", then
        // "map.<appServer>.<jndiName>". At each step this class's loader is tried before cLoader.
        // Blank mapping values are skipped.
        String className;
        try {
            return (this.getClass().getClassLoader()).loadClass(jndiName);
        } catch (ClassNotFoundException cNFE) {
            // not found with this class loader
            if (cLoader != null) {
                try {
                    return cLoader.loadClass(jndiName);
                } catch (ClassNotFoundException _cNFE) {
                    // not found with the passed class loader either
                }
            }

            // now try for mapping entry with non-appserver specific mapping definition
            className = mapProp.getProperty("map." + jndiName);

            if (className != null && className.trim().length() != 0) {
                try {
                    return (this.getClass().getClassLoader()).loadClass(className);
                } catch (ClassNotFoundException _cNFE) {
                    if (cLoader != null) {
                        try {
                            return cLoader.loadClass(className);
                        } catch (ClassNotFoundException __cNFE) {
                            // not found again!
                        }
                    }
                }
            }

            // now try for mapping entry with appserver specific mapping definition
            className = mapProp.getProperty("map." + appServer + "."
                    + jndiName);

            if (className != null && className.trim().length() != 0) {
                try {
                    return (this.getClass().getClassLoader()).loadClass(className);
                } catch (ClassNotFoundException _cNFE) {
                    if (cLoader != null) {
                        try {
                            return cLoader.loadClass(className);
                        } catch (Throwable th) {
                            // Only the final fallback reports a failure to load a mapped class:
                            // SBM_ERR_014 inside an app server, a plain RuntimeException outside.
                            LoggerUtil.logStackTrace(th, null);
                            if (ServiceLocator.self().inAppServer()) {
                                throw new SBMException("SBM_ERR_014", "SBMHomeFactory.getClassObject", new Object[] { jndiName,
                                        SBMUtil.self().SBM_JNDI_MAPPING_FILE });
                            } else {
                                throw new RuntimeException("JNDI mapping not found for " + jndiName
                                        + " Please check sbmjndi.properties file");
                            }
                        }
                    }
                    // When the server-specific mapped class is not found and no cLoader was given,
                    // the same mapping error is raised.
                    if (ServiceLocator.self().inAppServer()) {
                        throw new SBMException("SBM_ERR_014", "SBMHomeFactory.getClassObject", new Object[] { jndiName,
                                SBMUtil.self().SBM_JNDI_MAPPING_FILE });
                    } else {
                        throw new RuntimeException("JNDI mapping not found for " + jndiName
                                + " Please check sbmjndi.properties file");
                    }
                }
            }

            // no mapping found, throw JNDI_NAME_MAP_NOT_FOUND exception
            if (ServiceLocator.self().inAppServer()) {
                // No usable mapping produces SBM_ERR_013 inside an app server, and a plain
                // RuntimeException outside.
                throw new SBMException("SBM_ERR_013", "SBMHomeFactory.getClassObject", new Object[] { jndiName,
                        SBMUtil.self().SBM_JNDI_MAPPING_FILE });
            } else {
                throw new RuntimeException("JNDI mapping not found for " + jndiName + " Please check sbmjndi.properties file");
            }
        }
    }

    /**
     * Get JNDI Name
     */
    private String getJNDIName(String appServer, Class home, boolean localHome) {

        /* Check if Servlet/Spawner is a remote client */
        boolean remoteClient = false;
        if (!ServiceLocator.self().inAppServer()) {
            remoteClient = true;
        } else {
            if (ServiceLocator.self().inAppServer() && !appServer.equalsIgnoreCase(ServiceLocator.self().getAppServerID())) {
                remoteClient = true;
            }
        }
        // For example, prefix "ejb/" with home com.x.FooHome gives "ejb/com.x.FooHome".
        return getEJBPrefix(appServer, remoteClient, localHome) + home.getName();
    }

    private String getEJBPrefix(String appServer, boolean remoteClient, boolean localHome) {
        String jndiPrefix = ServiceLocator.self().getJNDIPrefix(appServer, remoteClient, localHome);
        String ejbPrefix = null;

        if (localHome) {
            ejbPrefix = ServiceLocator.self().getJNDIProperty().getProperty(
                    "sbm." + appServer + ".jndi.server.local.ejb.prefix");
        } else {
            ejbPrefix = ServiceLocator.self().getJNDIProperty().getProperty(
                    "sbm." + appServer + ".jndi.ejb.prefix");
        }

        // When configured, the server-specific EJB prefix is appended after the JNDI prefix.
        if (ejbPrefix != null) {
            jndiPrefix += ejbPrefix;
        }
        return jndiPrefix;
    }

    public final synchronized void clean() {
        // This drops cached homes but keeps the mapping file and ServiceLocator state, unlike
        // refresh().
        this.homes = Collections.synchronizedMap(new HashMap());
    }

}
