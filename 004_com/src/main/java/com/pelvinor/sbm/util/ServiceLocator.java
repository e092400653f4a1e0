package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.config.SBMConfig;
import com.pelvinor.sbm.util.config.SBMJndiConfig;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.IOException;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.JMSException;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.NoInitialContextException;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 * This utility class, encapsulates <b>environment specific details</b>, and serves as
 * the Point of Contact(PoC) for Clients for all Server Side resources.
 * 
 */
public class ServiceLocator
{    
	private static final String JMS = "jms";
    private static final String WEB = "WEB";
    private static final String SBM_TOMEE_JMS_CLIENT_CONNECTION_FACTORY_CLASS = "sbm.tomee.jms.client.connection.factory.class";
    private static final String COLON = ":";
    private static final String DOUBLE_FORWARD_SLASHES = "//";
    private static final String TCP = "tcp";
    
    /**
     * Factory names that receive the TomEE JMS URL as system properties on remote clients.
     */
    private static final String[] jmsConnectionFactories = { "jms/BLConnectionFactoryXA" ,
            "jms/BPConnectionFactoryXA" , "jms/BMConnectionFactoryXA" ,
            "jms/BMMessageExtFactory" };
    
    String defaultAppServer;    
    String defaultJMSProvider;
    boolean wasGlobalSecurity=false;    
  
    /**
     * Defaults to true, meaning remote client. Only setAppServerMode() switches it, and nothing
     * shown switches it back.
     */
    private static boolean remoteClientUse = true;
    private String sbmServerName;
    private String sbmServerType;
    private boolean enterpriseCloudMode = false;
    private boolean clusterMode = false;
    private int nodeCount = -1;
    private int loadBalancingMode = 3;
    private boolean jbossCommunity = false;
    private boolean isJBossRemoteNamingEnabled = false;
    
    Properties jndiProp = new Properties();
    private Properties jmsProp;
    Properties dbProp = new Properties();
    volatile Properties DefaultServerProperties = null;

    private final Map DataSourceObjectCache = new Hashtable();
    String defaultDatabase;
    private String dbUser;
    private String dbPassword;
    private int dbBlockSize = 2000;
    private boolean dbConnInit = false;

    private String tomeeJmsFactoryUrl;

    // cache of the remote initial contexts, keyed by app server id
    private Map initialContextRef;
    private static ServiceLocator self;

    /**
     * Static int <code> LOOKUP_RETRY_COUNT </code>.
     */
    public static int LOOKUP_RETRY_COUNT = 2;
    /**
     * Static long <code> LOOKUP_RETRY_INTERVAL </code>.
     */
    public static long LOOKUP_RETRY_INTERVAL = 500;

    private static SBMLogger logger;
    
    // JBoss community support
    public static final String SBM_JBOSS_COMMUNITY=          "sbm.jboss.community";
       
    // JBoss remote naming for EJB access
    public static final String SBM_JBOSS_REMOTE_NAMING_ENABLED   =   "sbm.jboss.ejb.remote.naming.enabled";

   
    

    // Message Initialization
    private static final String PROP_READ_MSG = "ServiceLocator.init(): Failed to read the property file <%s> with the error: %s";
    private static final String PROP_GET_MSG = "ServiceLocator:init(): Failed to get <%s> value from <%s>";
    private static final String JNDI_LOOKUP_MSG = "ServiceLocator.getInitialContext(): User name or password for JNDI lookup in <%s> cannot be null.";

    private ServiceLocator()
    {
        nodeCount = -1;
        loadBalancingMode = 3;
        jbossCommunity = false;
        isJBossRemoteNamingEnabled = false;
        
    }

    /**
     * <p>
     * Used to indicate the app server mode
     * </p>
     */
    public final static synchronized void setAppServerMode()
    {
        // This is a static flag shared by every caller. Once set, all later lookups that use the
        // default mode go through the local, uncached InitialContext path.
        remoteClientUse = false;
    }

    /**
     * Clears the instance returned by {@link #self()}.
     * 
     */
    final static void release()
    {
        synchronized (ServiceLocator.class)
        {
            // The next self() call builds a new instance and re-reads all property files.
            self = null;
        }
    }

    /**
     * Returns the only running instance of Service Locater.
     * 
     * @return ServiceLocator :
     * 
     */
    public static final synchronized ServiceLocator self()
    {
        try
        {
            // Lazy singleton guarded by the class lock. If init() fails, self is reset so the next
            // call retries the whole initialization instead of returning a half-built instance.
            if (self == null)
            {
                self = new ServiceLocator();
                self.init();
            }
        }
        catch (Exception ex)
        {
            self = null;
            throw new RuntimeException(ex);
        }
        return self;
    }

    private final synchronized void init()
    {
        // cache of the remote initial contexts
        initialContextRef = Collections.synchronizedMap(new HashMap());
        debug("init()");

        // Reading sbmjndi.properties file
        try
        {
            jndiProp = ResourceUtil.getPropertyObject("sbmjndi.properties");
        }
        catch (Throwable th)
        {
            String msg = getMessage(PROP_READ_MSG, "sbmjndi.properties", th
                    .getMessage());
            throw new RuntimeException(msg, th);
        }

        // Reading default Application Server
        defaultAppServer = jndiProp.getProperty("sbm.default.application_server");
        defaultJMSProvider = jndiProp.getProperty("sbm.default.jms_provider");
        wasGlobalSecurity = new Boolean(jndiProp.getProperty("sbm.websphere.global.security")).booleanValue();
            
        jbossCommunity = new Boolean(jndiProp.getProperty(SBM_JBOSS_COMMUNITY)).booleanValue();
        
        isJBossRemoteNamingEnabled= Boolean.valueOf(jndiProp.getProperty(SBM_JBOSS_REMOTE_NAMING_ENABLED)).booleanValue();
        //  if some one hasn't specified SBM_JBOSS_REMOTE_NAMING_ENABLED then
        // we set this to true for community version.
        if (!isJBossRemoteNamingEnabled && isJBossCommunity())
            isJBossRemoteNamingEnabled = true;

        // Later steps call equalsIgnoreCase on defaultAppServer and build property keys from it,
        // so a missing or empty value has to fail here, before initClusterParams and
        // decryptProperties run.
        if (defaultAppServer == null || defaultJMSProvider == null || "".equals(defaultAppServer)
                || "".equals(defaultJMSProvider))
        {
            // Without these properties we will not proceed.
            throw new RuntimeException("ServiceLocator.init(): Default application "
                    + "server or JMS provider is null or empty!");
        }

        // number of retries and interval between retries.
        try
        {
            // A missing property gives parseInt(null), which throws NumberFormatException. The
            // default of 2, or the value from a previous init, is then kept.
            LOOKUP_RETRY_COUNT = Integer.parseInt(jndiProp.getProperty("sbm.lookup.retries"));
        }
        catch (NumberFormatException nfe)
        {} // ignore

        try
        {
            // The interval is parsed as an int and widened to long, so values beyond the int range
            // are ignored like malformed ones.
            LOOKUP_RETRY_INTERVAL = Integer.parseInt(jndiProp.getProperty("sbm.lookup.retry.interval"));
        }
        catch (NumberFormatException nfe)
        {} // ignore

        // Both calls depend on defaultAppServer and jndiProp already being set. initClusterParams
        // uses defaultAppServer to pick the load balancing default.
        initEnterpriseCloudParams();
        initClusterParams();

        // Reading sbmdb.properties file
        try
        {
            dbProp = ResourceUtil.getPropertyObject("sbmdb.properties");
        }
        catch (Throwable th)
        {
            String msg = getMessage(PROP_READ_MSG, "sbmdb.properties", th
                    .getMessage());
            throw new RuntimeException(msg, th);
        }

        // Reading default Database
        defaultDatabase = dbProp.getProperty("sbm.db.default");
        if (!isValidProperty(defaultDatabase))
        {
            String msg = getMessage(PROP_GET_MSG, "sbm.db.default", "sbmdb.properties");
            throw new RuntimeException(msg);
        }

        // Populating user to log on to database
        dbUser = dbProp.getProperty("sbm.db." + defaultDatabase + ".user");
        // Populating password to log on to database
        dbPassword = dbProp.getProperty("sbm.db." + defaultDatabase + ".password");
        // Initializing block size
        String blocksize = dbProp.getProperty("sbm.db." + defaultDatabase + ".blocksize");
        // A blank or non-numeric block size keeps the default of 2000.
        if (isValidProperty(blocksize))
        {
            try
            {
                dbBlockSize = Integer.parseInt(blocksize);
            }
            catch (NumberFormatException nfe)
            {} // ignore
        }
        // Initializing connection to database
        dbConnInit = new Boolean(getDBProperty(defaultDatabase, "init.connection")).booleanValue();

        // Decryption must follow the reads of defaultAppServer and defaultDatabase, because it
        // builds its property keys from them. It overwrites dbPassword with the decrypted value.
        decryptProperties();

       // The server name and type are read once per init. A change to these system properties is
       // only seen after refresh().
       sbmServerName = System.getProperty("sbm.server.name");
       sbmServerType = System.getProperty("sbm.server.type");
       
       if(isTomee()){        // changes for Tomee 
           try{
               jmsProp = ResourceUtil.getPropertyObject("sbmjms.properties");
               String connectionFactoryClass = jmsProp.getProperty(SBM_TOMEE_JMS_CLIENT_CONNECTION_FACTORY_CLASS);
               StringBuilder connectionFactory = new StringBuilder();
               connectionFactory.append(connectionFactoryClass).append(COLON).append(TCP)
                .append(COLON).append(DOUBLE_FORWARD_SLASHES)
                .append(SBMConfig.self().getSbmHost()).append(COLON)
                .append(SBMJndiConfig.self().getJndiPort());
               
               tomeeJmsFactoryUrl = connectionFactory.toString();
           } catch(IOException ioe){
               String msg = getMessage(PROP_READ_MSG, "sbmjms.properties", ioe.getMessage());
               throw new RuntimeException(msg, ioe);
           }
       }
    }

    /**
     * This method will re-initialize the Service Locator. <i> Generally not
     * needed by clients, only intended for in-house development. </i>
     * 
     */
    public final synchronized void refresh()
    {
        debug("ServiceLocater.refresh()");
        // init() replaces the initial context cache and reloads both property files. The
        // DataSource cache and the server properties built by getServerProperties() are kept.
        init();
        debug("ServiceLocater.refresh():Done");
    }

    /**
     * Currently no-op.
     */
    public final static synchronized void close()
    {

    }

    /**
     * Get the JNDI prefix for the Looking up DataSource
     * 
     * @param appServer - ID of the app server to be looked up. for Ex, one of
     *        "jboss", "weblogic"
     * @return String - DataSource JNDI prefix for the given app server.
     */
    public final String getDataSourcePrefix(String appServer)
    {
        // Always uses the server-side prefix (not the client prefix), followed by the optional
        // DataSource prefix.
        String jndiPrefix = getJNDIPrefix(appServer, false);
        String datasourcePrefix = jndiProp.getProperty("sbm." + appServer + ".jndi.ds.prefix");
        if (datasourcePrefix != null)
        {
            jndiPrefix += datasourcePrefix;
        }
        return jndiPrefix;
    }

    /**
     * Get the JMS JNDI prefix for the given provider
     * 
     * @param provider - ID of the JMS provider
     * @return String - JMS JNDI prefix for the given provider, or an empty
     *         string if none is set.
     */
    public final String getShortJMSPrefix(String provider)
    {
        // A missing prefix is returned as an empty string, so callers can concatenate without a
        // null check.
        String jmsPrefix = jndiProp.getProperty("sbm." + provider + ".jndi.jms.prefix");
        if (jmsPrefix == null)
        {
            jmsPrefix = "";
        }
        return jmsPrefix;
    }

    /**
     * Get the JMS JNDI prefix for the given app server
     * 
     * @param appServer - ID of the app server to be looked up. for Ex, one of
     *        "jboss", "weblogic"
     * @return String - JMS-Provider JNDI prefix for the given app server.
     */
    public final String getJMSPrefix(String appServer)
    {
        // Same key as getShortJMSPrefix, but this one returns null when the key is missing.
        String jmsPrefix = jndiProp.getProperty("sbm." + appServer + ".jndi.jms.prefix");
        // jndi.jms.prefix is not common across all the app servers.
        // Let the caller bother about null.
        return jmsPrefix;
    }

    /**
     * Get the JNDI prefix for the UserTransaction Object
     * 
     * @return String - UserTransaction JNDI Prefix for the app server
     */
    public final String getUserTransactionPrefix()
    {
        String appServer = getAppServerID();
        String usertransactionPrefix = "java:comp/";
        usertransactionPrefix = jndiProp.getProperty("sbm." + appServer
                + ".jndi.usertransaction.prefix");
        if (usertransactionPrefix == null)
        {
            return "";
        }
        return usertransactionPrefix;
    }

    /**
     * <font size=1> Lookup for remote Business-Process / Business-Logic Client
     * interface is done using this property, irrespective of it being a remote
     * client or used as part of the App Server. </font>
     * 
     * @return String - JNDI Prefix for lookup based on specified application
     *         server and knowledge to be used for being remote client or not.
     */
    public final String getJNDIPrefix(String appServer)
    {
        return getJNDIPrefix(appServer, remoteClientUse);
    }

    /**
     * <font size=1> Lookup for remote Business-Process / Business-Logic Client
     * interface is done using this property, irrespective of it being a remote
     * client or used as part of the App Server. </font>
     * 
     * @return String - JNDI Prefix for lookup based on specified application
     *         server and knowledge to be used for being remote client or not.
     */
    public final String getJNDIPrefix(String appServer, boolean rcu)
    {
        return getJNDIPrefix(appServer, rcu, false);
    }

    /**
     * <font size=1> Lookup for remote Business-Process / Business-Logic Client
     * interface is done using this property, irrespective of it being a remote
     * client or used as part of the App Server. </font>
     * 
     * @return String - JNDI Prefix for lookup based on specified application
     *         server and knowledge to be used for being remote client or not.
     *         The local server prefix is used for non-remote lookups when
     *         isLocalAppServer is set.
     *         
     */
    public final String getJNDIPrefix(String appServer, boolean rcu, boolean isLocalAppServer)
    {
        // When rcu is true, the client prefix is used and isLocalAppServer is ignored. A missing
        // property always gives "".
        String jndiPrefix = "";
        if (rcu)
        {
            jndiPrefix = jndiProp.getProperty("sbm." + appServer + ".jndi.client.prefix");
        }
        else
        {
            if (isLocalAppServer)
            {
                jndiPrefix = jndiProp.getProperty("sbm." + appServer + ".jndi.server.local.prefix");
            }
            else
            {
                jndiPrefix = jndiProp.getProperty("sbm." + appServer + ".jndi.server.prefix");
            }
        }
        if (jndiPrefix == null)
        {
            jndiPrefix = "";
        }
        return jndiPrefix;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // JNDI Lookup related methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * <font size=1>Used only if you already know you are running in the App
     * Server</font>
     * 
     * @return InitialContext : depending on the App Server.
     * @throws NamingException
     * @see #setAppServerMode()
     */
    public final InitialContext getLocalInitialContext() throws NamingException
    {
        return new InitialContext();
    }

    /**
     * Creates an InitialContext object for the default application server
     * 
     * @return InitialContext : An InitialContext for the default App Server
     * @throws NamingException
     */
    public final InitialContext getInitialContext() throws NamingException
    {
        return getInitialContext(defaultAppServer, remoteClientUse);
    }

    /**
     * Creates an InitialContext object for the default application server
     * 
     * @return InitialContext : An InitialContext for the default App Server
     * @throws NamingException
     */
    private final InitialContext getInitialContext(boolean isRemote) throws NamingException
    {
        return getInitialContext(defaultAppServer, isRemote);
    }

    /**
     * Creates an InitialContext object for the given application server.
     * 
     * @param appServer - ID of the App Server for which the JNDI context is
     *        being created
     * @return InitialContext : depending on the App Server corresponding
     *         connection URL and access credentials as specified in
     *         sbmjndi.properties file for the given appServer in case of client
     *         usage.
     * @throws NamingException
     * @see #setAppServerMode()
     */
    public final InitialContext getInitialContext(String appServer) throws NamingException
    {
        return getInitialContext(appServer, remoteClientUse);
    }

    /**
     * Creates an InitialContext object for the given application server.
     * 
     * @param appServer - ID of the App Server for which the JNDI context is
     *        being created
     * @return InitialContext : depending on the App Server corresponding
     *         connection URL and access credentials as specified in
     *         sbmjndi.properties file for the given appServer in case of client
     *         usage.
     * @throws NamingException
     * @see #setAppServerMode()
     */
    public final InitialContext getInitialContext(String appServer, boolean remoteClient)
            throws NamingException
    {
        String prefix = new StringBuffer("sbm.").append(appServer).append(".").toString();
        String user = jndiProp.getProperty(prefix + "principal");
        String passwd = jndiProp.getProperty(prefix + "credentials");
           
        if(self().isJBoss()){
               // For JBoss the extra lookup properties are merged into the shared jndiProp field
               // itself, not a copy. They stay there for all later getProperty calls until init()
               // reloads the file.
               jndiProp.putAll(PelvinorJNDIService.self().getJBossJNDILookupProperties());
           }
        return getInitialContext(appServer, user, passwd, remoteClient);
    }

    /**
     * Creates an InitialContext for the given App Server with the given
     * credentials.
     * 
     * @param appServer -
     *        ID of the App Server for which the JNDI context is being created
     *        for client usage.
     * @param principal -
     *        user name or principal to use, if app Server credentials are NOT
     *        to be picked up from <i>sbmjndi.properties</i> file.
     * @param credentials -
     *        password or credentials to use along with user name or principal.
     * @return InitialContext : depending on the App Server corresponding
     *         connection URL and access credentials as specified input
     *         arguments.
     * @throws NamingException
     * 
     * @throws RuntimeException -
     *         if the provided user name is null or empty.
     */
    public final InitialContext getInitialContext(String appServer, String principal,
            String credentials) throws NamingException
    {
        return getInitialContext(appServer, principal, credentials, remoteClientUse);
    }

    /**
     * Creates an InitialContext for the given App Server with the given
     * credentials.
     * 
     * @param appServer -
     *        ID of the App Server for which the JNDI context is being created
     *        for client usage.
     * @param principal -
     *        user name or principal to use, if app Server credentials are NOT
     *        to be picked up from <i>sbmjndi.properties</i> file.
     * @param credentials -
     *        password or credentials to use along with user name or principal.
     * @param remoteClient -
     *        flag to indicate if the looking up client is on remote mode.
     * @return InitialContext : depending on the App Server corresponding
     *         connection URL and access credentials as specified input
     *         arguments.
     * @throws NamingException
     * @throws RuntimeException -
     *         if the provided user name is null or empty.
     */
    public final InitialContext getInitialContext(String appServer, String principal,
            String credentials, boolean remoteClient) throws NamingException
    {
        if (inAppServer())
        {
            debug("ServiceLocator.getInitialContext(" + appServer
                    + ((principal == null || principal.trim().length() == 0) ? "" : ("," + principal))
                    + "," + remoteClient + ")");
        }
        InitialContext ic = null;

        if (remoteClient)
        {
            // Check only if the caller is on client mode (remote).
            // otherwise there wont be any Cached Initial Contexts.

            String cacheKey = appServer + "|" + principal + "|" + credentials;
            ic = (InitialContext) initialContextRef.get(cacheKey);
            // The cache is keyed by app server ID, principal and credentials, so a cached context
            // is only returned to a call that passes the same principal and credentials.
            if (ic != null)
            {
                return ic;
            }
            String prefix = new StringBuffer("sbm.").append(appServer).append(".").toString();
            String icf = this.jndiProp.getProperty(prefix + "factory.initial");
            String provider = this.jndiProp.getProperty(prefix + "provider.url");
            // jndi properties specific to lookup for the specific appservers
            String asLookupProp = this.jndiProp.getProperty(prefix + "jndi.lookup.properties");
            // custom properties for client usage only.
            String asClientLookupProp = this.jndiProp.getProperty(prefix + "client.jndi.lookup.properties");

            if (provider != null && !"".equals(provider.trim()) && icf != null)
            {
                // we need provider url if we are looking up remote resources
                // from a different process.
                
                if (!isValidProperty(credentials))
                {
                    // Hashtable-backed Properties rejects null values, so a missing password
                    // becomes an empty string before it can reach SECURITY_CREDENTIALS.
                    credentials = "";
                }
                // A principal is mandatory for every server except WebSphere. On WebSphere a
                // missing principal just means no security properties are set.
                if (!isValidProperty(principal) && !isWebsphere()) // user name check is skipped for Websphere
                {
                    String msg = getMessage(JNDI_LOOKUP_MSG, appServer);
                    throw new RuntimeException(msg);
                }

                
                // This local Properties shadows the jndiProp field from here to the end of the
                // block. The per-server values above were read from this.jndiProp before the
                // shadowing, so moving those reads below this line would read the empty local map.
                Properties jndiProp = new Properties();
                jndiProp.setProperty(Context.INITIAL_CONTEXT_FACTORY, icf);                             
                
                // provider url is not set when running inside Websphere
                if (!(isWebsphere() && inAppServer()))
                {
                    jndiProp.setProperty(Context.PROVIDER_URL, provider);
                }

                // if user name is provided we need to pass credentials
                if (isValidProperty(principal))
                {
                    jndiProp.setProperty(Context.SECURITY_PRINCIPAL, principal);
                    jndiProp.setProperty(Context.SECURITY_CREDENTIALS, credentials);
                }
                // add app server specific jndi.lookup.properties to properties
                // list.
                if (asLookupProp != null && !asLookupProp.isEmpty())
                {
                    addAppServerSpecificProperties(jndiProp, asLookupProp);
                }
                // if client custom lookup properties are specified.
                if (asClientLookupProp != null && !asClientLookupProp.isEmpty())
                {
                    // for community - if it is on client side we will add. If it is on server side we will still skip.
                    if (isJBossCommunity())
                    {
                        if (!isSBMServer())
                            addAppServerSpecificProperties(jndiProp, asClientLookupProp);
                    }
                    else    
                        addAppServerSpecificProperties(jndiProp, asClientLookupProp);
                }
              
                if(self().isJBoss()){
                    jndiProp.putAll(PelvinorJNDIService.self().getJBossJNDILookupProperties());
                }
                               
                // Add Connection Factories Properties         
                if (isTomee() && remoteClient && !isSBMServer() ){                 
                    // The connection factory URLs go into JVM-wide system properties before the
                    // InitialContext is built. This runs only for a TomEE remote client outside an
                    // SBM server, and it affects every thread in the process.
                    initializeTomEEConnectionFactories();                       
                 }              
                ic = new InitialContext(jndiProp);

            }
            else
            {
                // if you are looking up the InitialContext on client side but
                // you have not specified provider URL then you are trying to get
                // an InitialContext of an AppServer from within AppServer. We
                // will be however creating the InitialContext using passed
                // parameters.
                Properties jndiProp = null; // DO NOT ALLOCATE IF not necessary

                if (icf != null)
                { // Atleast intial context factory lookup should be there
                    jndiProp = new Properties();
                    jndiProp.setProperty(Context.INITIAL_CONTEXT_FACTORY, icf);
                    
                    if(self().isJBoss()){
                        jndiProp.putAll(PelvinorJNDIService.self().getJBossJNDILookupProperties());
                    }
                    ic = new InitialContext(jndiProp);
                }
                else
                    ic = new InitialContext();
            }

            // remoteClient is always true inside this branch, so only clusterMode decides. In a
            // cluster, a context is cached only for LOOKUP (2) or METHOD (3) balancing.
            // INITIALCONTEXT (1) builds a fresh context on every call.
            if (remoteClient && clusterMode)
            {
                if (loadBalancingMode > 1)
                {
                    initialContextRef.put(cacheKey, ic);
                }
            }
            else
            {
                initialContextRef.put(cacheKey, ic);
            }
        }
        else
        {
            // In app server mode, a new InitialContext is created on every call and is never
            // cached.
            ic = new InitialContext();
        }
        return ic;
    }

    /*
     * Sets the TomEE JMS factory URL as a system property for each of the
     * connection factories.
     */
    private void initializeTomEEConnectionFactories (){
        
        for(String connectionFactory:jmsConnectionFactories){
            System.setProperty(connectionFactory,tomeeJmsFactoryUrl);
        }
      
    }
    
    public boolean isJBossEAP()
    {
        return isJBoss() && !isJBossCommunity();
    }
    
    public boolean isJBossCommunity()
    {
        return jbossCommunity;
    }
    
    public final boolean isJBossRemoteNamingEnabled()
    {
        return isJBossRemoteNamingEnabled;
    }

    /**
     * Creates an Initial Context Object with the properties specified in the
     * HashMap.
     * 
     * @param props - HashMap of the properties to be used for creating
     *        InitialContext
     * @return InitialContext : depending on the App Server corresponding
     *         connection URL and access credentials as specified in the
     *         arguments. If the HashMap is null or empty, then InitialContext
     *         Object is created using Thread-Context details.
     * @throws NamingException
     */
    public final InitialContext getInitialContext(HashMap props) throws NamingException
    {
        // A null or empty map yields a default InitialContext built from the environment. Keys and
        // values must be Strings, or the cast fails with ClassCastException.
        if (props == null || props.isEmpty())
        {
            return new InitialContext();
        }
        Properties jndiProp = new Properties();
        Map.Entry entry = null;
        for (Iterator i = props.entrySet().iterator(); i.hasNext();)
        {
            entry = (Map.Entry) i.next();
            jndiProp.setProperty((String) entry.getKey(), (String) entry.getValue());
        }
        return new InitialContext(jndiProp);
    }

    /**
     * This method parses a <i>.lookup.properties</i> string of
     * <tt>key=value</tt> pairs separated by <tt>;</tt> and adds them to the
     * given properties object.
     * 
     * @param jndiProp -
     *        Properties object to be updated.
     * @param asprop -
     *        lookup properties in String format
     */
    final void addAppServerSpecificProperties(Properties jndiProp, String asprop)
    {
        String key = null;
        String value = null;        
        Map tempMap = new HashMap();
        // Parses "k1=v1;k2=v2" into k1 -> v1 and k2 -> v2. Empty segments between ";;" are
        // skipped. "k=v=w" keeps only "v". "k=" and "=v" produce no value, so they are dropped.
        for (StringTokenizer st = new StringTokenizer(asprop, ";"); st.hasMoreTokens();)
        {
            String prop = st.nextToken();
            StringTokenizer kv = new StringTokenizer(prop, "=");
            if (kv.hasMoreTokens())
            {
                key = kv.nextToken();
                if (kv.hasMoreTokens())
                {
                    value = kv.nextToken();
                }
                if (key != null && value != null)
                {
                    jndiProp.put(key, value);
                    tempMap.put(key, value);
                }
            }
            // entries without a value are skipped.
            key = null;
            value = null;
        }
        log("AppServer specific jndi.lookup.properties = "+tempMap);
    }

    /**
     * @return Properties : JNDI Properties as read from the JNDI Properties
     *         file for the given App Server.
     */
    public final Properties getJNDIProperty()
    {
        return this.jndiProp;
    }

    /**
     * 
     * Retrieve a data source for the <tt> jndiName </tt> specified
     * <p>
     * This method looks up the DataSource using the remote InitialContext
     * of the default App Server.
     * </p>
     * 
     * @param jndiName JNDI name to be looked up for DataSource
     *        <p>
     *        <font size=1> The complete JNDI name is appended by the
     *        appserver-prefix, and DataSource prefix as specified in
     *        <i>sbmjndi.properties</i> file. </font>
     *        </p>
     * @return DataSource A resource for an <tt>javax.sql.DataSource</tt>
     *  
     * @exception NamingException
     * @see #getDataSource(String)
     * @see #appendLocalJNDIPrefix(String)
     */
    public DataSource getRemoteDataSource(String jndiName) throws NamingException
    {
        return getDataSource(jndiName, true);
    }

    /**
     * Retrieve a data source for the <tt>jndiName</tt> in local mode.
     * 
     * @param jndiName JNDI name to be looked up for DataSource
     *        <p>
     *        <font size=1> The complete JNDI name is appended by the
     *        appserver-prefix, and DataSource prefix as specified in
     *        <i>sbmjndi.properties</i> file. </font>
     *        </p>
     * @return DataSource A resource for an <tt>javax.sql.DataSource</tt>
     * @throws NamingException
     * @see #getRemoteDataSource(String)
     */
    public DataSource getDataSource(String jndiName) throws NamingException
    {
        return getDataSource(jndiName, false);
    }

    /**
     * Retrieve a data source for the jndiName specified, based on whether the
     * lookup is over a remote or local InitialContext. Looked up DataSources
     * are cached by jndiName.
     * 
     * @param jndiName JNDI name to be looked up for DataSource
     *        <br>
     *        The complete JNDI name is appended by the appserver-prefix, and
     *        DataSource prefix as specified in <i>sbmjndi.properties</i> file
     * @param isRemote <tt> true</tt> is used for looking up with a remote InitialContext
     * @return DataSource A resource for an <tt>javax.sql.DataSource</tt>
     */
    private DataSource getDataSource(String jndiName, boolean isRemote) throws NamingException
    {
        // see if it exists in the hashmap
        if (jndiName == null)
        {
            return null;
        }
        String lookupName = null;
        // DataSources are cached by jndiName only, not by isRemote. Whichever lookup happens first
        // for a name is returned to both local and remote callers.
        DataSource ds = (DataSource) DataSourceObjectCache.get(jndiName);
        if (ds != null)
        {
            return ds;
        }
        // Names beginning "jdbc." or "jdbc/" only get a prefix on TomEE. Any other name gets the
        // server and DataSource prefixes of the default server. For example, a server prefix "P/"
        // with DataSource prefix "ds/" turns "X" into "P/ds/X".
        if (jndiName.startsWith("jdbc.") || jndiName.startsWith("jdbc/"))
        {
            lookupName = appendLocalJNDIPrefix(jndiName);
        }
        else
        {
            lookupName = getDataSourcePrefix(defaultAppServer) + jndiName;
        }

        // do the look up for given jndiName.
        InitialContext context = null;
        // Only a missing initial context or a missing name is wrapped in a RuntimeException. Any
        // other NamingException propagates to the caller.
        try
        {
            context = getInitialContext(isRemote);
            ds = (DataSource) context.lookup(lookupName);
        }
        catch (NoInitialContextException noICEx)
        {
            throw new RuntimeException("Lookup of DataSource <" + jndiName
                    + "> failed using local InitialContext. To lookup remote DataSource use "
                    + "getRemoteDataSource() method.", noICEx);
        }
        catch (NameNotFoundException nNtFndEx)
        {
            throw new RuntimeException("No DataSource with JNDI name <" + jndiName + "> found",
                    nNtFndEx);
        }
        DataSourceObjectCache.put(jndiName, ds);
        return ds;
    }

    /**
     * Returns a connection factory of a jndiName that is used by the caller.
     * 
     * @param jndiName JNDI name to be looked up to get the ConnectionFactory.
     * @return ConnectionFactory corresponding that is looked up to get the
     *         ConnectionFactory.
     * @throws NamingException
     */
    public ConnectionFactory getConnectionFactory(String jndiName) throws NamingException
    {
        //changes for integrating with Tomee
        String localJndiNameWithPrefix = appendLocalJNDIPrefix(jndiName);
        InitialContext ic = getInitialContext();
        return (ConnectionFactory) ic.lookup(localJndiNameWithPrefix);
    }

    /**
     * Returns a JMS connection from the connection factory looked up with the
     * given JNDI name.
     * 
     * @param cfJndiName JNDI name to be looked up to get the JMS
     *        Connection-Factory
     * @return Connection
     * @throws NamingException
     * @throws JMSException
     */
    public Connection getJmsConnection(String cfJndiName) throws NamingException, JMSException
    {
        ConnectionFactory connectionFactory = getConnectionFactory(cfJndiName);
        
        // if Appserver is Tomee , we provide Username and Password while createConnection. 
        if (isTomee() && remoteClientUse && !isSBMServer() ){                           
            return connectionFactory.createConnection(getPrincipal(),getCredentials());         
         } else{
             return connectionFactory.createConnection();
         }
    }

    /**
     * Returns a UserTransaction object to the local clients.
     * 
     * @throws NamingException
     * @return UserTransaction :a Usertransaction.....
     */
    public UserTransaction getUserTransaction() throws NamingException
    {
        UserTransaction utx = null;
        InitialContext ic = getInitialContext();
        String utJNDIName = getUserTransactionName();
        try
        {
            utx = (UserTransaction) ic.lookup(utJNDIName);
        }
        catch (NoInitialContextException noICEx)
        {
            throw new RuntimeException("Lookup of UserTransaction <" + utJNDIName
                    + "> failed using local InitialContext.", noICEx);
        }
        catch (NameNotFoundException nNtFndEx)
        {
            throw new RuntimeException("No UserTransaction with JNDI name <" + utJNDIName
                    + "> found", nNtFndEx);
        }
        return utx;
    }

    /**
     * 
     * @return String: The JNDI name for UserTransaction Object making it
     *         available to clients.
     */
    public String getUserTransactionName()
    {
        String appServer = getAppServerID();
        String utPrefix = jndiProp.getProperty("sbm." + appServer + ".jndi.usertransaction.prefix");
        if (utPrefix == null)
        {
            utPrefix = "";
        }

        String property = "sbm." + appServer + ".jndi.usertransaction.jndiname";
        String utJNDIName = jndiProp.getProperty(property);
        // The prefix is optional but the name is required. For example, for app server "jboss" the
        // key is "sbm.jboss.jndi.usertransaction.jndiname".
        if (utJNDIName == null || "".equals(utJNDIName.trim()))
        {
            throw new RuntimeException(
                    "No valid value found for JNDI name for UserTransaction object. "
                            + "It is read as value for property '" + property
                            + "' from 'sbmjndi.properties' file.");
        }

        return utPrefix + utJNDIName;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // JNDI Lookup related methods - End
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @return boolean - <tt> true </tt> if class is used as part of app server
     */
    public final boolean inAppServer()
    {
        return !remoteClientUse;
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Infrastructure methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Method to get the default database name as supported by Process Server.
     * 
     * @return String
     */
    public final String getDatabaseName()
    {
        return defaultDatabase;
    }

    /**
     * Method to get the database user name for the default database as supported
     * by Process Server.
     * 
     * @return String
     */
    public final String getDBUser()
    {
        return dbUser;
    }

    /**
     * Method to get the database user password for the default database as
     * supported by Process Server.
     * 
     * @return String
     */
    public final String getDBPassword()
    {
        return dbPassword;
    }

    /**
     * Method to get the block size for the default database.
     * 
     * @return int - block size
     */
    public int getDBBlockSize()
    {
        return dbBlockSize;
    }

    /**
     * Method to determine whether to init database connection or not.
     * 
     * @return boolean - returns <tt>true</tt> if to init DB connection else
     *         <tt>false</tt> for default DB
     */
    public boolean isInitDBConnection()
    {
        return dbConnInit;
    }

    /**
     * Get the value of the property in sbmdb.properties file.
     * @param property - property
     * @return String
     */
    public String getProperty(String property)
    {
        // Reads sbmdb.properties, not sbmjndi.properties.
        return dbProp.getProperty(property);
    }

    /**
     * Method to get the database related properties for the default database as
     * supported by Process Server.
     * 
     * @return String
     */
    public String getDBProperty(String property)
    {
        // Reads "sbm.db.<default database>.<property>". For example, "init.connection" with
        // database "oracle" reads "sbm.db.oracle.init.connection".
        return dbProp.getProperty("sbm.db." + defaultDatabase + "." + property);
    }

    /**
     * Method to get the database related properties as supported by Process
     * Server.
     * 
     * @return String
     */
    public String getDBProperty(String db, String property)
    {
        return dbProp.getProperty("sbm.db." + db + "." + property);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Server-Components's accessor methods
    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Get Application server ID
     * 
     * @return String application server
     */
    public final String getAppServerID()
    {
        return defaultAppServer;
    }

    /**
     * Method to get the JMSProvider-Id of the default application server being
     * used.
     * 
     * @return String jms provider as defined in sbmjndi.properties file
     */
    public String getJMSProvider()
    {
        return defaultJMSProvider;
    }

    /**
     * Method to determine if the default JMS Provider is on a remote-Machine (ie. 
     * outside the Application Server) or resides within the Application Server itself.
     *  
     * @return boolean - <tt> true </tt> is the default JMS-Provider is on a remote-Machine 
     */
    public final boolean isRemoteJMS()
    {
        return isRemoteJMS(getJMSProvider());
    }
    
    /**
     * For websphere this method indicated if global security is enabled 
     * @return boolean wasGlobalSecurity
     */
    public final boolean isWASGlobalSecurityEnabled()
    {
        return wasGlobalSecurity;
    }

    /**
     * Method to determine if the JMS Provider, given the id <i>jmsprov</i> is on
     * a remote-Machine (ie. outside the Application Server) or is within the
     * Application Server itself.
     * 
     * @param jmsprov - provider id for which to be checked
     * @return boolean - <tt> true </tt> is the JMS-Provider is on a
     *         remote-Machine
     */
    public boolean isRemoteJMS(String jmsprov)
    {
        String remoteValue = (String) jndiProp.get("sbm." + jmsprov + ".jms.remote");
        // In Tomee, the EJB Server always treats the JMS provider as local
        if(isTomee() && isEJBServer()){
            // On TomEE the EJB server always treats JMS as local, whatever
            // sbm.<provider>.jms.remote says.
            return false;
        }
        // Only "true", in any case, counts as remote. A missing or other value gives false.
        return new Boolean(remoteValue).booleanValue();
    }

    /**
     * Method to get the JMS factory name of a JMS-Provider with the id
     * <i>jmsprov</i>.
     * 
     * @param jmsprov - provider id
     * @return String - JMS Factory jndi name.
     */
    public String getJMSFactory(String jmsprov)
    {
        StringBuilder buf = new StringBuilder("sbm.");
        buf.append(jmsprov).append(".jms.factory.jndiname");
        String factoryName = (String) jndiProp.get(buf.toString());
        if (factoryName == null || "".equals(factoryName))
        {
            // Default factory when the provider has no factory name or an empty one.
            factoryName = "jms/BMConnectionFactoryXA";
        }
        buf = null;
        return factoryName;
    }

    /**
     * Method to get the cluster load balancing mode.
     * <p>
     * Gets the cluster load balancing mode as defined in sbmjndi.properties.
     * </p>
     * 
     * @return <i>INITIAL_CONTEXT, LOOKUP or METHOD</i> depending upon
     *         clustered mode.
     *         <p>
     *         Default value has been set to METHOD
     *         </p>
     */
    public final int getLoadBalancingMode()
    {
        return loadBalancingMode;
    }

    /**
     * Method to set the cluster load balancing mode.
     * 
     */
    public final void setLoadBalancingMode(int mode)
    {
        loadBalancingMode = mode;
    }

    /**
     * Method to return entreprise cloud mode.
     * 
     * @return boolean
     */
    public boolean isEnterpriseCloudMode()
    {
        return enterpriseCloudMode;
    }

    /**
     * Method to set the entreprise cloud mode.
     * 
     * @param boolean enterpriseCloudMode
     */
    public void setEnterpriseCloudMode(boolean enterpriseCloudMode)
    {
        this.enterpriseCloudMode = enterpriseCloudMode;
    }

    /**
     * Method to determine, if the cluster-option is enabled or not.
     * 
     * @return <tt>true</tt> if cluster till service provided by SBM is enabled  else
     *         returns <tt>false</tt>
     */
    public final boolean isCluster()
    {
        return clusterMode;
    }

    /**
     * Method to set the cluster option to true if on clustered environment.
     * 
     * @param boolean cluster
     */
    public final void setCluster(boolean cluster)
    {
        this.clusterMode = cluster;
    }

    /**
     * Method to return the cluster node count if in cluster mode.
     * 
     * @return int as per sbmjndi.properties
     */
    public final int getNodeCount()
    {
        return this.nodeCount;
    }

    /**
     * Method to set the cluster node count if in cluster mode.
     * 
     * @param nc - node count for the cluster.
     */
    public final void setNodeCount(int nc)
    {
        // Accepts 1 to 50, or -1 for unset. For example, 0 or 51 is logged and stored as -1.
        if (nc > 0 && nc <= 50)
        {
            this.nodeCount = nc;
        }
        else if (nc != -1)
        {
            String msg = ": Invalid cluster node count <" + nc
                    + "> specified. Should be either from 1 to "
                    + 50 + " or "
                    + -1;
            this.nodeCount = -1;
            log(msg);
        }
        else
        {
            this.nodeCount = nc;
        }
    }

    /**
     * Initializing the enterprise cloud mode.
     * 
     */
    private void initEnterpriseCloudParams()
    {
        enterpriseCloudMode = new Boolean(jndiProp.getProperty("sbm.enterprise.cloud", "false")).booleanValue();
    }
    
    /**
     * Initializing cluster node count if in cluster mode. Also sets the value
     * for cluster mode.
     * 
     */
    private void initClusterParams()
    {
        try
        {
            this.clusterMode = new Boolean(jndiProp.getProperty("sbm.cluster")).booleanValue();
            String clusterValue = jndiProp.getProperty("sbm.cluster");
            // An explicit sbm.cluster value wins. Only when it is missing or blank is cluster mode
            // inferred from the provider URL.
            if (clusterValue == null || "".equals(clusterValue.trim()))
                this.clusterMode = this.checkIfClusterURL();

            if (clusterMode)
            {
                String loadBal = jndiProp.getProperty("sbm.loadbalancing");
                int lb = -1;
                if (loadBal != null)
                {
                    if (loadBal.equalsIgnoreCase("INITIALCONTEXT"))
                    {
                        lb = 1;
                    }
                    else if (loadBal.equalsIgnoreCase("LOOKUP"))
                    {
                        lb = 2;
                    }
                    else if (loadBal.equalsIgnoreCase("METHOD"))
                    {
                        lb = 3;
                    }
                }
                // A missing or unrecognized sbm.loadbalancing value falls back to LOOKUP (2), or
                // to METHOD (3) for WebLogic.
                if (lb >= 1
                        && lb <= 3)
                {
                    loadBalancingMode = lb;
                }
                else
                {
                    if (!defaultAppServer.equalsIgnoreCase("weblogic"))
                    {
                        loadBalancingMode = 2;
                    }
                    else
                    {
                        loadBalancingMode = 3;
                    }
                }
                int nc = -1;
                String nodeCountStr = jndiProp.getProperty("sbm.cluster.nodecount");
                if (nodeCountStr != null && !"".equals(nodeCountStr.trim()))
                {
                    try
                    {
                        nc = Integer.parseInt(nodeCountStr);
                        this.setNodeCount(nc);
                    }
                    catch (Throwable t)
                    {
                        // A non-numeric node count is only logged. nodeCount keeps its current
                        // value, which is -1 on first init but may be a count from an earlier
                        // init.
                        log(": Invalid node count specified: " + nodeCountStr);
                    }
                }
                else
                {
                    this.nodeCount = -1;
                    log(": Property " + "sbm.cluster.nodecount"
                            + " does not exist/value not specified in "
                            + "sbmjndi.properties" + ". Using default value: "
                            + nc);
                }
            }
        }
        catch (Throwable t)
        {}
    }
    
    private boolean checkIfClusterURL()
    {
        String provUrl = jndiProp.getProperty("sbm." + defaultAppServer + ".provider.url");
        if (provUrl == null || "".equals(provUrl.trim()))
            return false;
        else if (provUrl.indexOf(",") > 0)
            return true;
        else
            return false;
    }

    /**
     * Purges the cached initial contexts.
     */
    public final synchronized void clean()
    {
        // Replacing the map drops every cached context. A caller already holding a context keeps
        // using it.
        initialContextRef = Collections.synchronizedMap(new HashMap());
    }

    /**
     * Method to set the SBMLogger to be used by ServiceLocator
     * 
     * @param sbmLogger
     */
    public final static void setLogger(SBMLogger sbmLogger)
    {
        synchronized (ServiceLocator.class)
        {
            logger = sbmLogger;
        }
    }

    /**
     * Method to get the logger-object being used by service locator.
     * 
     * @return SBMLogger
     */
    public final static SBMLogger getLogger()
    {
        return logger;
    }

    private final static void debug(String s)
    {
        if (logger != null)
        {
            logger.debug("ServiceLocator." + s);
        }
    }

    /**
     * Without a logger, info messages fall back to LoggerUtil. Debug messages are dropped.
     */
    private final static void log(String s)
    {
        if (logger != null)
        {
            logger.info("ServiceLocator." + s);
        }
        else
        {
            LoggerUtil.logSOP("ServiceLocator." + s);
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // Self-contained wrapper methods
    ////////////////////////////////////////////////////////////////////////////////////////////////
    /**
     * Returns the default server-properties
     * 
     * @return Properties - default server-properties
     */
    public Properties getServerProperties()
    {
        // Built once from the default server's entries and then returned as is. Later changes to
        // jndiProp, including a refresh, are not reflected.
        if (DefaultServerProperties != null)
        {
            return DefaultServerProperties;
        }
        else
        {
            synchronized (ServiceLocator.class)
            {
                if (DefaultServerProperties != null)
                {
                    return DefaultServerProperties;
                }
                else
                {
                    Properties props = new Properties();
                    String prefix = new StringBuffer("sbm.").append(defaultAppServer).append(".")
                            .toString();
                    props.put("java.naming.factory.initial", jndiProp
                            .getProperty(prefix + "factory.initial"));
                    props.put("java.naming.provider.url", jndiProp
                            .getProperty(prefix + "provider.url"));
                    props.put("java.naming.security.principal", jndiProp
                            .getProperty(prefix + "principal"));
                    props.put("java.naming.security.credentials", jndiProp
                            .getProperty(prefix + "credentials"));
                    if(self().isJBoss()){
                        props.putAll(PelvinorJNDIService.self().getJBossJNDILookupProperties());
                    }
                    DefaultServerProperties = props;
                    return DefaultServerProperties;
                }
            }
        }
    }

    /**
     * Get the properties to connect to server
     *
     * @param serverAlias - ID of the server
     * @return HashMap - the server properties
     */
    public HashMap getServerProperties(String serverAlias)
    {
        Map serverProps = new HashMap(4);
        String prefix = new StringBuffer("sbm.").append(serverAlias).append(".").toString();
        // Missing keys are stored as null in the returned map; HashMap allows this.
        serverProps.put("java.naming.factory.initial", this.jndiProp.getProperty(prefix
                + "factory.initial"));
        serverProps.put("java.naming.provider.url", this.jndiProp
                .getProperty(prefix + "provider.url"));
        serverProps.put("java.naming.security.principal", this.jndiProp
                .getProperty(prefix + "principal"));
        serverProps.put("java.naming.security.credentials", this.jndiProp.getProperty(prefix
                + "credentials"));
        return (HashMap) serverProps;
    }

    /**
     * Get the name of InitialContext factory
     *
     * @return String
     */
    public final String getContextFactory()
    {
        String property = new StringBuffer("sbm.").append(defaultAppServer).append(
                ".factory.initial").toString();
        return jndiProp.getProperty(property);
    }

    /**
     * Get the principal used for InitialContext
     * 
     * @return String
     */
    public final String getPrincipal()
    {
        String property = new StringBuffer("sbm.").append(defaultAppServer).append(".principal")
                .toString();
        return jndiProp.getProperty(property);
    }

    /**
     * Get the credentials used for InitialContext
     * 
     * @return String
     */
    public final String getCredentials()
    {
        String property = new StringBuffer("sbm.").append(defaultAppServer).append(".credentials")
                .toString();
        return jndiProp.getProperty(property);
    }

    /**
     * Get the URL of the provider used to get the InitialContext
     * 
     * @return String
     */
    public final String getProviderURL()
    {
        String property = new StringBuffer("sbm.").append(defaultAppServer).append(".provider.url")
                .toString();
        return jndiProp.getProperty(property);
    }

    /**
     * Get the number of retries while getting a remote object reference. By
     * default this property is set to 2. To change this behavior, specify the
     * property <i>sbm.lookup.retries</i> in <i>sbmjndi.properties</i>.
     * 
     * @return int
     */
    public int getLookupRetryCount()
    {
        return LOOKUP_RETRY_COUNT;
    }

    /**
     * @return boolean - <tt>true</tt> if Pelvinor Business Manager is installed
     *         on Oracle database.
     */
    public boolean isOracle()
    {
        return "oracle".equalsIgnoreCase(getDatabaseName());
    }

    /**
     * @return boolean - <tt>true</tt> if Pelvinor Business Manager is installed
     *         on Sybase database.
     */
    public boolean isSybase()
    {
        return "sybase".equalsIgnoreCase(getDatabaseName());
    }

    /**
     * @return boolean - <tt>true</tt> if Pelvinor Business Manager is installed
     *         on SQL Server database.
     */
    public boolean isSQLServer()
    {
        return "mssqlserver".equalsIgnoreCase(getDatabaseName());
    }

    /**
     * @return boolean - <tt>true</tt> if Pelvinor Business Manager is installed
     *         on DB2 database.
     */
    public boolean isDB2()
    {
        return "ibmdb2".equalsIgnoreCase(getDatabaseName());
    }

    /**
     * @return boolean - <tt>true</tt> if Pelvinor Business Manager is installed
     *         on MySQL database.
     */
    public boolean isMySQL()
    {
        return "mysql".equalsIgnoreCase(getDatabaseName());
    }

    /**
     * @return boolean - <tt>true</tt> if Pelvinor Business Manager is installed
     *         on PostgreSQL database.
     */
    public boolean isPostgresql()
    {
        return "postgresql".equalsIgnoreCase(getDatabaseName());
    }

    /**
     * Returns true if deafult Application Server is Weblogic
     * 
     * @return boolean
     */
    public boolean isWeblogic()
    {
        return defaultAppServer.equalsIgnoreCase("weblogic");
    }

    /**
     * Returns true if deafult Application Server is Pramati
     * 
     * @return boolean
     */
    public boolean isPramati()
    {
        return defaultAppServer.equalsIgnoreCase("pramati");
    }

    /**
     * Returns true if deafult Application Server is IBM WAS
     * 
     * @return boolean
     */
    public boolean isWebsphere()
    {
        return defaultAppServer.equalsIgnoreCase("websphere");
    }
    
    /**
     * Returns true if deafult Application Server is Borland Enterprise Server
     * 
     * @return boolean
     */
    public boolean isBorland()
    {
        return defaultAppServer.equalsIgnoreCase("borland");
    }
    
    /**
     * Returns true if deafult Application Server is JBoss Application Server
     * 
     * @return boolean
     */
    public boolean isJBoss()
    {
        return defaultAppServer.equalsIgnoreCase("jboss");
    }
    
    /**
     * Returns true if deafult Application Server is Tomcat Application Server
     * 
     * @return boolean
     */
    public boolean isTomcat()
    {
        return defaultAppServer.equalsIgnoreCase("tomcat");
    }
  
    /**
     * Returns true if deafult Application Server is TomEE
     * 
     * @return boolean
     */
    public boolean isTomee()
    {
        return defaultAppServer.equalsIgnoreCase("tomee");
    }
    
    /*
     * For TomEE, prepends the client prefix or the local server prefix to the
     * jndi name, depending on whether a remote or a local lookup is done.
     */
    public String appendLocalJNDIPrefix(String source){
        if(isTomee()){
            StringBuilder sbSource = new StringBuilder();
            // On TomEE, a client outside an SBM server gets the client prefix. SBM servers, and
            // any name starting with "jms" (case-sensitive), get the local server prefix. For
            // other servers the name is returned unchanged.
            if((!isSBMServer() && !source.startsWith(JMS))){ 
                sbSource.append(getJNDIPrefix(getAppServerID(),true ,false));
            } else{ 
                sbSource.append(getJNDIPrefix(getAppServerID(),false,true));
            }
            sbSource.append(source);
            source = sbSource.toString();
        }
        return source;
    }
    
    /**
     * Decrypt any property values which have been encrypted.
     */
    private final void decryptProperties()
    {
        String property = new StringBuilder("sbm.").append(defaultAppServer).append(".credentials")
                .toString();
        String value = jndiProp.getProperty(property);
        if (isValidProperty(value))
        {
            // Credentials are decrypted in place, so getCredentials() and getInitialContext()
            // later read the plain value.
            jndiProp.setProperty(property, getDecryptedValue(value));
        }

        property = new StringBuilder("sbm.").append(defaultAppServer).append(".jms.credentials")
                .toString();
        value = jndiProp.getProperty(property);
        if (isValidProperty(value))
        {
            jndiProp.setProperty(property, getDecryptedValue(value));
        }

        property = new StringBuilder("sbm.").append("qs.credentials").toString();
        value = jndiProp.getProperty(property);
        if (isValidProperty(value))
        {
            jndiProp.setProperty(property, getDecryptedValue(value));
        }

        property = new StringBuilder("sbm.db.").append(defaultDatabase).append(".password")
                .toString();
        value = dbProp.getProperty(property);
        if (isValidProperty(value))
        {
            dbPassword = getDecryptedValue(value);
            dbProp.setProperty(property, dbPassword);
        }
    }

    /**
     * If the input string is encrypted using PService's encrypt method this
     * method would return the decrypted string else it would return the input
     * string itself.
     * 
     * @param value - value to be decrypted.
     * @return String - decrypted value as per Pservice's decryption
     *         implementation.
     */
    public final String getDecryptedValue(String value)
    {
        if (isValidProperty(value))
        {
            String decrValue = PService.self().decrypt(value);
            // If decryption yields null or blank, the input is returned unchanged, so an
            // unencrypted value passes through.
            if (isValidProperty(decrValue))
            {
                value = decrValue;
            }
        }
        return value;
    }

    /**
     * Check if given property value is valid or not.
     * 
     * @param value - property value
     * @return <tt>true</tt> if value is valid property else <tt>false</tt>
     *         otherwise.
     */
    private static final boolean isValidProperty(String value)
    {
        // Null, empty and whitespace-only values all count as not set.
        return (value != null && value.trim().length() != 0);
    }

    public static void main(String[] args)
    {
        try
        {
            // Manual check: initializes, prints the configuration and does one remote EJB home
            // lookup.
            ServiceLocator sv = ServiceLocator.self();
            LoggerUtil.logSOP("sv.isWeblogic(): " + sv.isWeblogic());
            LoggerUtil.logSOP("sv.isPramati(): " + sv.isPramati());
            LoggerUtil.logSOP("sv.getProviderURL(): " + sv.getProviderURL());
            LoggerUtil.logSOP("sv.getLogger(): " + ServiceLocator.getLogger());
            LoggerUtil.logSOP("sv.getAppServerID(): " + sv.getAppServerID());
            InitialContext ic = sv.getInitialContext();
            String jndiName = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome";
            ic.lookup(jndiName);
        }
        catch (Exception e)
        {
            LoggerUtil.logStackTrace(e, null);
        }
    }

    /**
     * A new Formatter is created per call, so concurrent callers share no state.
     */
    private static final String getMessage(String msg, Object... args)
    {
        return new Formatter().format(msg, args).toString();
    }

    public final boolean isSBMServer()
    {
        // Null or any other server type means a client, not an SBM server.
        if (WEB.equalsIgnoreCase(sbmServerType)
                || "EJB".equalsIgnoreCase(sbmServerType))
            return true;
        else
            return false;        
    }
    
    public final boolean isEJBServer()
    {
        if ("EJB".equalsIgnoreCase(sbmServerType)){
            return true;
        } else {
            return false;     
         }
    }
    
    public final boolean isWEBServer()
    {
        return WEB.equalsIgnoreCase(sbmServerType);
    }
    
}
