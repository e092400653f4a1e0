/*
 * Describes each application server the installer supports as one enum constant with fixed
 * deployment defaults: a type key, a display name, known versions, a default admin user and
 * password, the JNDI protocols, the HTTP and HTTPS protocols, the EJB and portal servers, and two
 * sets of databases. The constructor sets every value once, and afterwards they are only read
 * through getters. getAppServer maps a display name back to its constant, so the display name is
 * the lookup key, not the type key. JBOSSEAP and JBOSSCOMMUNITY share the type "jboss" but have
 * different names.
 */
package com.pelvinor.sbm.util.enums;

import com.pelvinor.sbm.util.SBMUtil;

import java.util.EnumSet;
import java.util.Set;

public enum AppServer {
    TOMEE("tomee", "TomEE Plus",
          new String[]{"7.0.2"},
          "admin", "admin@123", new Protocol[]{Protocol.HTTP},
          Protocol.HTTP, Protocol.HTTPS, PelvinorServer.SBM_EJBSERVER,
          PelvinorServer.SBM_PORTALSERVER,EnumSet.of(Database.ORACLE,Database.POSTGRESQL), EnumSet.noneOf(Database.class)),

    PRAMATI("pramati", "Pramati",
          new String[]{"6.5"},
          "root", "pramati", new Protocol[]{Protocol.RMI},
          Protocol.HTTP, Protocol.HTTPS, PelvinorServer.SBM_EJBSERVER,
          PelvinorServer.SBM_PORTALSERVER,EnumSet.of(Database.ORACLE,Database.MSSQL2012,Database.POSTGRESQL), EnumSet.noneOf(Database.class)),

    JBOSSEAP("jboss", "JBoss EAP",
          new String[]{"6.4.1"},
          "admin", "admin@123", new Protocol[]{Protocol.JNP},
          Protocol.HTTP, Protocol.HTTPS, PelvinorServer.SBM_EJBSERVER,
          PelvinorServer.SBM_PORTALSERVER,EnumSet.of(Database.ORACLE,Database.MSSQL2012,Database.DB2105), EnumSet.of(Database.ORACLE)),
    
    JBOSSCOMMUNITY("jboss", "Wildfly",
          new String[]{"8.0.0"},
          "admin", "admin@123", new Protocol[]{Protocol.JNP},
          Protocol.HTTP, Protocol.HTTPS, PelvinorServer.SBM_EJBSERVER,
          PelvinorServer.SBM_PORTALSERVER,EnumSet.of(Database.ORACLE,Database.MSSQL2012), EnumSet.of(Database.ORACLE)),

    WEBLOGIC("weblogic", "WebLogic",
          new String[]{"12.2.1"},
          "system", "wlsysadmin", new Protocol[]{Protocol.T3,
            Protocol.T3S}, Protocol.HTTP, Protocol.HTTPS, PelvinorServer.SBM_EJBSERVER,
          PelvinorServer.SBM_PORTALSERVER,EnumSet.of(Database.ORACLE,Database.MSSQL2012), EnumSet.of(Database.ORACLE)),

    WEBSPHERE("websphere", "WebSphere",
          new String[]{"8.5.5.14"},
          "wsadmin", "wsadmin", new Protocol[]{Protocol.CORBA},
          Protocol.HTTP, Protocol.HTTPS, PelvinorServer.SBM_EJBSERVER,
          PelvinorServer.SBM_PORTALSERVER,EnumSet.of(Database.ORACLE,Database.DB2105,Database.POSTGRESQL), EnumSet.of(Database.ORACLE)),
    
  /**
   * TOMCAT leaves the admin user, password, JNDI protocols and both PelvinorServer values null, so
   * callers of those getters must handle null for this constant.
   */
  TOMCAT ("tomcat", "Tomcat",
          new String[]{"8.5.57"},
          null, null, null,
          Protocol.HTTP, Protocol.HTTPS, null,
          null,EnumSet.of(Database.ORACLE12C,Database.ORACLE11G,Database.MSSQL2012), EnumSet.noneOf(Database.class));

    private String type = null;
    private String name = null;
    private String[] version = null;
    private String adminUser = null;
    private String adminPasswd = null;
    private Protocol[] jndiProtocol = null;
    private Protocol httpProtocol = null;
    private Protocol httpsProtocol = null;
    private PelvinorServer ejbServer = null;
    private PelvinorServer portalServer = null;
    /**
     * Both database sets are built with EnumSet.of or EnumSet.noneOf, and the two getters below
     * depend on that because they copy with EnumSet.copyOf.
     */
    private final Set<Database> supportedDatabases;
    private final Set<Database> enterpriseCloudSupportedDatabases;

    private AppServer(String type, String name, String[] version,
          String adminUser, String adminPasswd,
          Protocol[] jndiProtocol, Protocol httpProtocol,
          Protocol httpsProtocol, PelvinorServer ejbServer,
          PelvinorServer portalServer,Set<Database> supportedDatabases, Set<Database> enterpriseCloudSupportedDatabases) {
        this.type = type;
        this.name = name;
        this.version = SBMUtil.arrayCopy(version);
        this.adminUser = adminUser;
        this.adminPasswd = adminPasswd;
        this.jndiProtocol = SBMUtil.arrayCopy(jndiProtocol);
        this.httpProtocol = httpProtocol;
        this.httpsProtocol = httpsProtocol;
        this.ejbServer = ejbServer;
        this.portalServer = portalServer;
        this.supportedDatabases=supportedDatabases;
        this.enterpriseCloudSupportedDatabases = enterpriseCloudSupportedDatabases;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String[] getVersion() {
        return version;
    }

    public String getAdminUser() {
        return adminUser;
    }

    public String getAdminPasswd() {
        return adminPasswd;
    }

    public Protocol[] getJndiProtocol() {
        return jndiProtocol;
    }

    public Protocol getHttpProtocol() {
        return httpProtocol;
    }

    public Protocol getHttpsProtocol() {
        return httpsProtocol;
    }

    public PelvinorServer getEjbServer() {
        return ejbServer;
    }

    public PelvinorServer getPortalServer() {
        return portalServer;
    }
    
    /**
     * Returns a fresh copy, so callers can change it without altering the constant. EnumSet.copyOf
     * clones an EnumSet argument even when it is empty, as for TOMEE, PRAMATI and TOMCAT, but it
     * would throw IllegalArgumentException for an empty set of any other Set type.
     */
    public EnumSet<Database> getEnterpriseCloudSupportedDatabases()
    {
    	return EnumSet.copyOf(enterpriseCloudSupportedDatabases);
    }
    
    /**
     * Copied in the same way. For example, TOMCAT yields ORACLE12C, ORACLE11G and MSSQL2012 rather
     * than the single ORACLE entry that the other servers list.
     */
    public EnumSet<Database> getSupportedDatabases() {
		return EnumSet.copyOf(supportedDatabases);
	}
    

    /**
     * Helper method that returns the AppServer reference based on the server name.
     * @param name Application server name
     * @return AppServer supported application server reference
     */
    public static AppServer getAppServer(String name) {
        // Null, empty and whitespace-only names are rejected before the search.
        if(name == null || name.trim().isEmpty())
            throw new RuntimeException("Invalid Application server specified [" + name + "]");

        for(AppServer appServer : AppServer.values()) {
            // Matching ignores case but not surrounding spaces. "wildfly" gives JBOSSCOMMUNITY,
            // while " Tomcat" passes the blank check, matches nothing and reaches the exception
            // below. The type key "jboss" also fails because it equals no display name.
            if(appServer.getName().equalsIgnoreCase(name))
                return appServer;
        }
        throw new RuntimeException("Invalid Application server specified [" + name + "]");
    }
}
