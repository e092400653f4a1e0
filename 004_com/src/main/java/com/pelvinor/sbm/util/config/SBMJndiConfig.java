package com.pelvinor.sbm.util.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Class for managing sbmjndi configuration file
 */
public class SBMJndiConfig extends AbstractConfig {
    private static SBMJndiConfig self = null;
    private static final String SBM_JNDI_PROPS = "sbmjndi.properties";
    private static final String APPSERVER_NAME = "sbm.default.application_server";
    private static final String APPSERVER_HOME = "sbm.application.server.home";
    private static final String EMPTY_STR = "";
    /**
     * Read once from the file in the constructor, so reload() does not change it.
     */
    private static String appserverName = null;

    private SBMJndiConfig() {
        super(SBM_JNDI_PROPS);
        synchronized(SBMJndiConfig.class) {
            appserverName = config.getString(APPSERVER_NAME, EMPTY_STR);
        }
    }

    public static SBMJndiConfig self() {
        if(self == null) {
            synchronized(SBMJndiConfig.class) {
                if(self == null) {
                    self = new SBMJndiConfig();
                }
            }
        }
        return self;
    }

    /**
     * Method to get the application server name (default application server)
     * which SBM is deployed on from sbmjndi.properties file
     * @return String containing application server name
     */
    public String getAppServerName() {
        synchronized(SBMJndiConfig.class) {
            // validateProperty leaves an already validated value unchanged, so repeated calls
            // return the same name.
            appserverName = validateProperty(appserverName);
        }
        return appserverName;

    }

    /**
     * Method to get the application server version
     * @return String containing application server version
     */
    public String getAppServerVersion() {
        // Example: the server name "jboss" reads key "sbm.jboss.version", and an empty name reads
        // "sbm..version".
        String versionPropKey = "sbm." + getAppServerName() + ".version";
        String appServerVersion = config.getString(versionPropKey, EMPTY_STR);
        appServerVersion = validateProperty(appServerVersion);
        return appServerVersion;
    }

    /**
     * Method to get the application server home
     * @return String containing application server home
     */
    public String getAppServerHome() {
        String appServerHome = config.getString(APPSERVER_HOME, EMPTY_STR);
        appServerHome = validateProperty(appServerHome);
        return appServerHome;
    }

    /**
     * Retrieves the properties specific to a particular app server from sbmjndi.properties file.
     * @param appServerName Application Server name
     * @return A map containing properties specific to application server
     */
    public Map<String, String> getAppServerProperties(String appServerName) {
        Map<String,String> appServerProps = new HashMap<String,String>();
        Iterator<String> itr = config.getKeys();
        while(itr.hasNext()) {
            String propKey = itr.next();
            // This is a substring match anywhere in the key, so a short name can pick up other
            // keys. A null appServerName throws NullPointerException.
            if(propKey != null && propKey.contains(appServerName))
                appServerProps.put(propKey, validateProperty(config.getString(propKey, EMPTY_STR)));
        }
        return appServerProps;
    }
    /**
     * Method to validate the input property and retrieve empty string instead of non-populated property.
     * @return The property value, or an empty string if it is null or not populated
     */
    private String validateProperty(String propValue) {
        // Values still beginning with "@@" count as unpopulated, the same as missing ones.
        return propValue == null || propValue.startsWith("@@") ? "" : propValue;
    }

    /**
     * Method to get the EJB JNDI port of the default application server
     * from sbmjndi.properties file
     * @return String containing the JNDI port
     */
    public String getJndiPort() {
        // This value is not passed through validateProperty. A missing key gives null, and a value
        // starting with "@@" is returned as is.
        return config.getString("sbm." + getAppServerName() + ".ejb.jndi.port");
    }

    /**
     * Method to get the boolean flag telling whether SBM is deployed on an Enterprise cloud or not
     * @return boolean containing flag whether its on enterprise cloud or not
     */
    public boolean isEnterpriseCloud() {
        return config.getBoolean("sbm.enterprise.cloud", false);
    }
}
