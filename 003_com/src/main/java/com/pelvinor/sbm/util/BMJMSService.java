/*
 * Sends JMS messages through a connection factory looked up in JNDI. A target can be a named
 * channel defined in the JMS properties file, a Destination object, or a map of JMS settings.
 * Construction loads the message catalogue and the properties, reads the connection-cache and
 * session-retry settings, and may publish TomEE client entries as system properties before looking
 * up the factory; every later call relies on that state. A channel send resolves the channel
 * settings, gets a started Connection, opens a session with retries, looks up a Destination,
 * builds a typed Message and sends it through a short-lived producer. Channel settings,
 * connections (per destination name) and destinations are cached. Failures surface as
 * BMJMSException with text taken from the catalogue.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.config.SBMConfig;
import com.pelvinor.sbm.util.config.SBMJndiConfig;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.jms.BytesMessage;
import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.DeliveryMode;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.naming.InitialContext;

public class BMJMSService {

    /**
     * Pieces that configureTomEEClientResources joins into the connection factory and topic
     * strings; the two jms/ names also serve as the system property keys those strings are stored
     * under.
     */
    private static final String COLON = ":";
    private static final String DOUBLE_FORWARD_SLASHES = "//";
    private static final String TCP = "tcp";
    private static final String JMS_BP_ADMIN_TOPIC = "jms/BPAdminTopic";
    private static final String JMS_BP_CONNECTION_FACTORY_XA = "jms/BPConnectionFactoryXA";
    private static final String SBM_TOMEE_JMS_CLIENT_TOPIC_CLASS = "sbm.tomee.jms.client.topic.class";
    private static final String SBM_TOMEE_JMS_CLIENT_CONNECTION_FACTORY_CLASS = "sbm.tomee.jms.client.connection.factory.class";
    private static final String APPSERVER_JBOSS = "jboss";

    /**
     * Stays null unless the three-argument constructor is used; info then falls back to
     * LoggerUtil.logSOP, and debug output is skipped.
     */
    private SBMLogger logger = null;
    /**
     * Catalogue that throwex and info use to turn message IDs into text; init sets it and close()
     * sets it back to null.
     */
    private MessageFactory sbmmsg = null;
    private Properties jmsProp = null;
    /**
     * Number of createSession attempts, set by init from the properties file or its default.
     */
    private int SES_RETRIES;
    /**
     * Pause between session attempts, passed straight to Thread.sleep, so it is in milliseconds.
     */
    private int SES_RETRY_INTERVAL = 5;
    /**
     * Governs both whether connections are cached per destination and whether closeConnection
     * really closes a connection.
     */
    private boolean isConnCacheEnabled = true;
    private ConnectionFactory factoryObject = null;
    /**
     * Keyed by destination name alone, so every caller that sends to the same destination shares
     * one started connection while caching is on.
     */
    private final Map<String, Connection> connectionCache = new ConcurrentHashMap<String, Connection>();
    /**
     * Keyed by the name the caller passed, before any JMS or local JNDI prefix is added.
     */
    private final Map<String, Destination> destinationCache = new ConcurrentHashMap<String, Destination>();
    /**
     * Keyed by channel name; filled lazily by getChannelInfo and emptied by init and close().
     */
    private final Map<String, ChannelInfo> chInfoCache = new ConcurrentHashMap<String, ChannelInfo>();
    private String factoryJNDIName = null;
    private String provider = null;
    /**
     * Both values are read once, when the instance is built; the Destination-based sends use them
     * to open fresh, uncached connections.
     */
    private final String principal = ServiceLocator.self().getPrincipal();
    private final String credential = ServiceLocator.self().getCredentials();

    /*
     * class defn. for keeping a Channel related common data
     */
    private final class ChannelInfo {
        /**
         * Defaults give a channel with no extra settings the default priority, non-persistent
         * delivery, auto acknowledge, no transaction and no reply-to; getChannelInfo overwrites
         * these from the properties.
         */
        String channelName = null;
        String provider = null;
        String destName = null;
        String userName = null;
        String password = null;
        int priority = SBMConstants.self().DEFAULT_PRIORITY;
        int deliveryMode = DeliveryMode.NON_PERSISTENT; // 1
        int acknowledgeMode = Session.AUTO_ACKNOWLEDGE; // 1
        boolean isTransacted = false;
        String replyTo = null;

        /**
         * A null or blank channel name fails here with a plain RuntimeException rather than a
         * BMJMSException.
         */
        public ChannelInfo(String chName) {
            if (chName == null || chName.trim().length() == 0) {
                throw new RuntimeException("Invalid ChannelName <" + chName + ">");
            }
            this.channelName = chName;
        }
    }

    /*
     * types of messages supported
     */
    public static final int TEXT_MESSAGE = 1;
    /**
     * Type codes that createMessage switches on; any other code ends in SBM_ERR_010.
     */
    public static final int STREAM_MESSAGE = 2;
    public static final int MAP_MESSAGE = 3;
    public static final int OBJECT_MESSAGE = 4;
    public static final int BYTES_MESSAGE = 5;
    public static final int JMS_MESSAGE = 6;

    /*
     * jms specific properties to be supplied in a HashMap
     */
    public static final String DELIVERY_MODE = "delivery_mode"; // Integer 1
    // ,2
    public static final String JMSPRIORITY = "priority"; // Integer
    /**
     * Keys read from the jmsProps map of sendMessage(HashMap, ...) and lookupDestination(Session,
     * Map); each value is cast to the type in its trailing comment. DESTINATION_NAME, JMSPRIORITY
     * and DELIVERY_MODE also serve as channel property suffixes in getChannelInfo.
     */
    public static final String JMS_PROVIDER = "jmsprovider"; // String
    public static final String ACKNOWLEDGE = "acknowledge"; // String
    public static final String TRANSACTION = "transaction"; // Boolean
    public static final String USER_NAME = "user_name"; // String
    public static final String PASSWD = "passwd"; // String
    public static final String DESTINATION_NAME = "destination_name"; // String
    public static final String DESTINATION_TYPE = "destination_type"; // String
    public static final String FACTORY_OBJECT = "factoryobject"; // Object
    public static final String INITIAL_CONTEXT = "initialcontext"; // Object
    public static final String TIME_TO_LIVE = "time_to_live"; // Long

    public static final String QUEUE = "queue";
    public static final String TOPIC = "topic";
    /**
     * CLIENT is the acknowledge value that selects client acknowledge; MQSERIES is the provider
     * value, compared ignoring case, that makes lookupDestination create the queue from the
     * session.
     */
    public static final String CLIENT = "client";
    public static final String MQSERIES = "MQSeries";

    public static final boolean JMS_TX = false; // jms tx is false by default

    /**
     * Bounds for the two session settings in the properties file: init keeps a configured value
     * only when it is above the MIN and at most the MAX, otherwise the default stays.
     */
    private static final int MIN_SES_RETRIES = 5;
    private static final int MAX_SES_RETRIES = 5;
    private static final int MAX_SES_RETRY_INT = 15;
    private static final int MIN_SES_RETRY_INT = 5;

    // jms properties file specific values
    private static final String SBM = "sbm.";
    /**
     * Channel property suffixes; getProperty builds the full key as "sbm." + channel + ".jms." +
     * suffix.
     */
    private static final String PROVIDER = "provider";
    private static final String PRINCIPAL = "principal";
    private static final String CREDENTIALS = "credentials";
    private static final String PERSISTENT = "persistent";
    private static final String ACKNOWLEDGEMODE = "acknowledgeMode";
    private static final String AUTO = "auto";
    private static final String DUPS = "dups";
    private static final String REPLY_TO = "replyTo";
    private static final String TRANSACTED = "transacted";
    /**
     * Global keys read once in init; changes take effect only after refresh().
     */
    private static final String JMS_CONN_CACHE = "sbm.jms.connection.cache.enable";
    private static final String JMS_SES_RETRY = "sbm.jms.session.retries";
    private static final String JMS_SES_RETRY_INTERVAL = "sbm.jms.session.retry.interval";

    /**
     * initialize with a fully qualified local ConnectionFactory JNDI name (like jms/BPConnectionFactoryMQ) & JMS
     * provider
     *
     * @param factoryName
     *            connection factory name
     * @param provider
     *            provider name
     * @param logger
     *            instance of Logger
     */
    public BMJMSService(String factoryName, String provider, SBMLogger logger) {
        // this(...) must come first, so the factory is already looked up before the logger is
        // checked; a null logger still ends in SBM_ERR_043.
        this(factoryName, provider);
        if (logger != null) {
            // cloneInstance is given sbmmsg, which init has just loaded.
            this.logger = logger.cloneInstance(sbmmsg);
            info("SBM_ERR_2200", "BMJMSService(f, p, l)", this.principal);
            // Runs only once a logger exists, since it writes through this.logger.
            debugStartUpDetails();
        } else {
            throw throwex("SBM_ERR_043", "BMJMSService(f, p, l)", logger);
        }
    }

    /**
     * @param factoryName
     * @param provider
     */
    public BMJMSService(String factoryName, String provider) {
        // Provider is checked before the factory name, so with both blank the provider error is
        // the one reported.
        if (!isValidString(provider)) {
            throw throwex("SBM_ERR_007", "BMJMSService(f, p)", provider);
        }
        this.provider = provider;
        if (!isValidString(factoryName)) {
            throw throwex("SBM_ERR_021", "BMJMSService(f, p)", factoryName);
        }
        // The stored name already carries the local JNDI prefix, so createConnectionFactory looks
        // it up as is.
        factoryName = ServiceLocator.self().appendLocalJNDIPrefix(factoryName);
        this.factoryJNDIName = factoryName;
        init();
    }

    /**
     * initializes the jms service & connection factory
     */
    private final void init() {

        try {
            // Loaded first because throwex needs the catalogue; a failure here uses the
            // two-argument throwex with literal text, which does no catalogue lookup.
            this.sbmmsg = MessageFactory.getInstance(SBMConstants.self().SBM_MESSAGE, this.getClass().getClassLoader());
        }
        catch (Throwable th) {
            throw throwex("Error initializing MessageFactory", th);
        }

        // The empty Properties is replaced by ResourceUtil's object; a load failure throws
        // SBM_ERR_009 naming the file.
        this.jmsProp = new Properties();
        String jmsFile = SBMConstants.self().SBMJMS_PROPERTIES_FILE;
        try {
            this.jmsProp = ResourceUtil.getPropertyObject(jmsFile);
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_009", "init()", new Object[] { jmsFile }, th);
        }

        // Emptied on each init, so after refresh() no connection, destination or channel entry
        // built from old settings is reused.
        this.destinationCache.clear();
        this.connectionCache.clear();
        this.chInfoCache.clear();

        String prop = null;

        // conn cache
        prop = this.jmsProp.getProperty(JMS_CONN_CACHE);
        // Starts true; a set value is parsed by Boolean, so any text other than "true" in any case
        // turns caching off.
        this.isConnCacheEnabled = true;
        if (isValidString(prop)) {
            try {
                this.isConnCacheEnabled = new Boolean(prop).booleanValue();
            }
            catch (Throwable th) {
            }
        }
        // On JBoss caching is always off, whatever the properties say.
        if (APPSERVER_JBOSS.equals(ServiceLocator.self().getAppServerID())) {
            this.isConnCacheEnabled = false;
        }
        // session retries
        prop = this.jmsProp.getProperty(JMS_SES_RETRY);
        // Default of MAX_SES_RETRIES is assigned before parsing, so a missing or non-numeric value
        // leaves it in place.
        int rc = MAX_SES_RETRIES;
        this.SES_RETRIES = rc;
        if (isValidString(prop)) {
            try {
                rc = Integer.parseInt(prop.trim());
                if (rc > MIN_SES_RETRIES && rc <= MAX_SES_RETRIES) {
                    this.SES_RETRIES = rc;
                }
            }
            catch (Throwable th) {
            }
        }
        // session retry interval
        prop = this.jmsProp.getProperty(JMS_SES_RETRY_INTERVAL);
        // Example: "10" is kept as 10 ms; "5", "20" or "abc" leave the default of 5 ms, since only
        // 6 to 15 pass the check.
        int sleep = MIN_SES_RETRY_INT;
        this.SES_RETRY_INTERVAL = sleep;
        if (isValidString(prop)) {
            try {
                sleep = Integer.parseInt(prop.trim());
                if (sleep > MIN_SES_RETRY_INT && sleep <= MAX_SES_RETRY_INT) {
                    this.SES_RETRY_INTERVAL = sleep;
                }
            }
            catch (Throwable th) {
            }
        }
        
        // check in TOMEE resources are configured
        if (ServiceLocator.self().isTomee()) {
            // Only a TomEE process that is not the SBM server gets the client entries.
            if (! ServiceLocator.self().isSBMServer()) {
                configureTomEEClientResources();
            } 
        }
        
        // Runs after the TomEE system properties are set; its failure is wrapped as SBM_ERR_015.
        createConnectionFactory();

    }
    
    private void configureTomEEClientResources() {
        String connectionFactoryClass = this.jmsProp.getProperty(SBM_TOMEE_JMS_CLIENT_CONNECTION_FACTORY_CLASS);
        String topicClass = this.jmsProp.getProperty(SBM_TOMEE_JMS_CLIENT_TOPIC_CLASS);
        StringBuilder connectionFactory = new StringBuilder();
        connectionFactory.append(connectionFactoryClass).append(COLON).append(TCP).append(COLON).
                append(DOUBLE_FORWARD_SLASHES).append(SBMConfig.self().getSbmHost()).
                append(COLON).append(SBMJndiConfig.self().getJndiPort());
        StringBuilder topic = new StringBuilder();
        topic.append("topic").append(COLON).append(topicClass).append(COLON).append(JMS_BP_ADMIN_TOPIC);
        // System properties are JVM-wide, so these values are visible to all code in the process
        // that reads these keys.
        System.setProperty(JMS_BP_CONNECTION_FACTORY_XA, connectionFactory.toString());
        System.setProperty(JMS_BP_ADMIN_TOPIC, topic.toString());
    }

    /**
     * initializes the ConnectionFactory with a given ConnectionFactory JNDI name
     */
    private final void createConnectionFactory() {
        try {
            // Whether the provider's JMS is remote decides which initial context ServiceLocator
            // returns.
            boolean remotejms = ServiceLocator.self().isRemoteJMS(this.provider);
            // On JBoss the provider setting is overridden: an EJB server looks up locally,
            // anything else remotely.
            if (APPSERVER_JBOSS.equals(ServiceLocator.self().getAppServerID()))
                if (ServiceLocator.self().isEJBServer())
                    remotejms = false;
                else
                    remotejms = true;

            // Context is named after the provider plus ".jms", the same name
            // lookupDestination(String) uses.
            InitialContext ic = ServiceLocator.self().getInitialContext((this.provider + ".jms"), remotejms);
            this.factoryObject = (ConnectionFactory) ic.lookup(this.factoryJNDIName);
        }
        catch (BMJMSException sbmjmse) {
            // An already wrapped BMJMSException passes through unchanged; any other failure
            // becomes SBM_ERR_015 naming the JNDI name.
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_015", "createConnectionFactory()", th, new Object[] { this.factoryJNDIName });
        }
    }

    /**
     * get a connection for the given channelName
     *
     * @param channelName
     *            channel name
     * @return JMSConnection
     */
    public Connection getConnection(String channelName) {
        // Resolves the channel's destination and credentials, so two channels on one destination
        // share a cached connection.
        if (!isValidString(channelName)) {
            throw throwex("SBM_ERR_008", "getConnection(cn)", channelName);
        }
        // May throw SBM_ERR_012 when the channel has no destination_name property.
        ChannelInfo chInfo = getChannelInfo(channelName);
        return getConnection(chInfo.destName, chInfo.userName, chInfo.password);
    }

    /**
     * get a connection for the given destination name, user name & passwd
     *
     * @param destName
     * @param user
     * @param passwd
     * @return
     */
    public Connection getConnection(String destName, String user, String passwd) {
        // Uses the instance factory, which is null after close() until init runs again.
        return getConnection(this.factoryObject, destName, user, passwd);
    }

    /**
     * get JMS connection for given connectionfactory, user & passwd
     *
     * @param factory
     *            connection factory
     * @param user
     *            username
     * @param passwd
     *            password
     * @return connection
     */
    private Connection getConnection(ConnectionFactory factory, String destName, String user, String passwd) {
        // A null factory, such as after close(), gives SBM_ERR_045 before any cache lookup.
        if (factory == null) {
            throw throwex("SBM_ERR_045", "getConnection(f, d, u, p)");
        }
        if (!isValidString(destName)) {
            throw throwex("SBM_ERR_020", "getConnection(f, d, u, p)");
        }
        Connection conn = null;
        // With caching on, a hit is returned as is, whatever user and password this call passed.
        if (this.isConnCacheEnabled) {
            conn = this.connectionCache.get(destName);
        }
        if (conn == null) {
            try {
                // createConnection returns a started connection; it is stored only when caching is
                // on, otherwise the caller owns it.
                conn = createConnection(factory, user, passwd);
                if (this.isConnCacheEnabled) {
                    this.connectionCache.put(destName, conn);
                }
            }
            catch (BMJMSException sbmjmse) {
                throw sbmjmse;
            }
            catch (Throwable th) {
                throw throwex("SBM_ERR_032", "getConnection(f, d, u, p)", th, new Object[] { destName, user });
            }
        }
        // Logs the whole connection cache along with destination and user.
        debug("SBM_ERR_2202", "getConnection(f, d, u, p)", destName, user, this.connectionCache);
        return conn;
    }

    /**
     * getConnection for given user & passwd by generating NEW connection.
     *
     * @param factory
     * @param user
     * @param passwd
     * @return
     */
    public Connection createConnection(ConnectionFactory factory, String user, String passwd) {
        // A null factory argument falls back to the instance factory.
        if (factory == null) {
            factory = this.factoryObject;
        }

        Connection conn = null;
        try {
            // A blank user picks the no-credential createConnection, and the password is then
            // ignored.
            if (!isValidString(user)) {
                conn = factory.createConnection();
            }
            else {
                conn = factory.createConnection(user, passwd);
            }
            // JMS delivers no messages to this connection's consumers until start is called.
            conn.start();
        }
        catch (Throwable th) {
            // Any failure in create or start becomes SBM_ERR_046 naming the user.
            throw throwex("SBM_ERR_046", "createConnection(f, u, p)", th, new Object[] { user });
        }
        return conn;
    }

    /**
     * create a non transacted, auto acknowledged session on the given connection
     *
     * @param conn
     *            JMS Connection
     * @return JMS Session
     */
    public Session createSession(Connection conn) {
        // Non-transacted, auto-acknowledge; sendMessage(channel, ...) uses this form.
        return createSession(conn, false, Session.AUTO_ACKNOWLEDGE);
    }

    /**
     * create a session on the given connection with the settings of the given channel
     *
     * @param conn
     *            JMS Connection
     * @param channelName
     *            channel name
     * @return JMS Session
     */
    public Session createSession(Connection conn, String channelName) {
        // Uses the channel's transacted flag and acknowledge mode, unlike the single-argument
        // form.
        if (!isValidString(channelName)) {
            throw throwex("SBM_ERR_008", "createSession(conn)", channelName);
        }
        ChannelInfo chInfo = getChannelInfo(channelName);
        return createSession(conn, chInfo.isTransacted, chInfo.acknowledgeMode);
    }

    /**
     * create a session, retrying up to SES_RETRIES times with SES_RETRY_INTERVAL ms pause between tries
     *
     * @param conn
     *            JMS Connection
     * @param transacted
     *            whether the session is transacted
     * @param acknowledgeMode
     *            acknowledge mode
     * @return JMS Session
     */
    private Session createSession(Connection conn, boolean transacted, int acknowledgeMode) {
        // Example: with 5 retries and a 5 ms interval, up to 5 attempts run, each failure followed
        // by a 5 ms sleep; th is reset per attempt, so only the last failure is reported, and
        // success leaves it null.
        Session ses = null;
        int tries = 0;
        Throwable th = null;
        while (tries < this.SES_RETRIES) {
            tries++;
            th = null;
            try {
                ses = conn.createSession(transacted, acknowledgeMode);
                break;
            }
            catch (Throwable thr) {
                th = thr;
                try {
                    Thread.sleep(this.SES_RETRY_INTERVAL);
                }
                catch (Throwable e) {
                }
            }
        }
        // Reached with th set only when every attempt failed; the error carries the acknowledge
        // mode and transacted flag.
        if (th != null) {
            throw throwex("SBM_ERR_033", "createSession(c, ack, tr)", th, new Object[] { Integer.valueOf(acknowledgeMode),
                    Boolean.valueOf(transacted) });
        }
        debug("SBM_ERR_2203", "createSession(c, ack, tr)", acknowledgeMode, transacted);
        return ses;
    }

    /**
     * create a message consumer on the given destination with the given message selector
     *
     * @param session
     *            JMS Session
     * @param destName
     *            queue/topic name
     * @param messageFilters
     *            message selector
     * @return JMS MessageConsumer
     */
    public MessageConsumer createMessageConsumer(Session session, String destName, String messageFilters) {
        if (!isValidString(destName)) {
            throw throwex("SBM_ERR_012", "createMessageConsumer(s, d, m)", DESTINATION_NAME, destName, this.provider);
        }
        try {
            Destination dest = lookupDestination(destName);
            // noLocal is false, so the consumer also receives messages sent on its own connection.
            return session.createConsumer(dest, messageFilters, false);
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_040", "createMessageConsumer(s, d, m)", th, new Object[] { destName, messageFilters });
        }
        finally {
            // Runs in finally, so the debug line is written on failure as well as success.
            debug("SBM_ERR_2204", "createMessageConsumer(s, d, m)", destName, messageFilters);
        }
    }
    
    
    /**
     * test if destination is valid
     * @param destName
     * @return
     */
    public boolean isValidDestination(String destName) {
    	 // Any failure, including lookup errors, yields false instead of an exception; a
    	 // successful lookup also fills the destination cache.
    	 try {
            if (!isValidString(destName)) {
                return false;
            }
            Destination dest = null;
            dest = lookupDestination(destName);
            if (dest != null) {
            	   return true;
            } else {
               return false;
            }
        }
        catch (Throwable th) {
             return false;
        }
    }
    
    /**
     * lookup for destination for a specified channel name
     * @param channelName
     * @return
     */
    public Destination lookupChannelDestination(String channelName) {
    	 // Error context reads lookupDestination(cn) although the method has a different name.
    	 if (!isValidString(channelName)) {
             throw throwex("SBM_ERR_008", "lookupDestination(cn)", channelName);
         }
    	 ChannelInfo chInfo = getChannelInfo(channelName);
    	 return  lookupDestination(chInfo.destName);
    }

    /**
     * get JMS Destination object for a given queue/topic name.
     *
     * @param destName
     *            queue/topic name
     * @return
     */
    public Destination lookupDestination(String destName) {
        // A blank name fails with SBM_ERR_012 before the cache is touched.
        if (!isValidString(destName)) {
            throw throwex("SBM_ERR_012", "lookupDestination(d)", DESTINATION_NAME, destName, this.provider);
        }
        try {
            Destination dest = this.destinationCache.get(destName);
            if (dest == null) {
                // cache under the name the caller asked for
                String cacheKey = destName;
                boolean remotejms = ServiceLocator.self().isRemoteJMS(this.provider);
                InitialContext ic = ServiceLocator.self().getInitialContext((this.provider + ".jms"), remotejms);
                String jmsprefix = ServiceLocator.self().getJMSPrefix(this.provider);

                // Example: "orders" becomes the provider's JMS prefix plus "orders"; a name
                // containing "/" skips this step.
                if (destName.indexOf("/") == -1) {
                    destName = jmsprefix + destName;
                }
                // The local JNDI prefix is added to every name, whether or not the JMS prefix was
                // added.
                destName = ServiceLocator.self().appendLocalJNDIPrefix(destName);
                dest = (Destination) ic.lookup(destName);
                // Stored under the original name, not the resolved JNDI name.
                this.destinationCache.put(cacheKey, dest);
            }

            // Logs the resolved name on a miss but the original name on a hit.
            debug("SBM_ERR_2205", "lookupDestination(d)", destName);
            return dest;
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_041", "lookupDestination(d)", th, new Object[] { destName, this.provider });
        }
    }

    /**
     * get JMS Destination object from the given Destination properties.
     *
     * @param jmsses
     *            JMS Session
     * @param jmsProps
     *            HashMap of JMS Properties
     * @return Destination
     */
    private Destination lookupDestination(Session jmsses, Map<String, Object> jmsProps) {
        Object dest = null;
        String destName = (String) jmsProps.get(DESTINATION_NAME);
        InitialContext jndiCtx = null;
        if (jmsProps.containsKey(INITIAL_CONTEXT)) {
            jndiCtx = (InitialContext) jmsProps.get(INITIAL_CONTEXT);
        }
        boolean isExternalJMS = false;
        // The key's presence alone marks the target as external; a null or blank value then fails
        // with SBM_ERR_022.
        if (jmsProps.containsKey(JMS_PROVIDER)) {
            isExternalJMS = true;
        }
        if (isExternalJMS) {
            String jmsProvider = (String) jmsProps.get(JMS_PROVIDER);
            if (jmsProvider == null || jmsProvider.trim().length() == 0) {
                throw throwex("SBM_ERR_022", "lookupDestination(s, jp)");
            }
            // For MQSeries the queue is created from the session by its provider name, with no
            // JNDI lookup.
            if (jmsProvider.equalsIgnoreCase(MQSERIES)) {
                try {
                    dest = jmsses.createQueue(destName);
                }
                catch (Throwable th) {
                    throw throwex("SBM_ERR_041", "lookupDestination(s, jp)", th, new Object[] { destName, jmsProvider });
                }
            }
        }
        else {
            String jmsPrefix = ServiceLocator.self().getJMSPrefix(this.provider);
            try {
                // Without a supplied context the cached lookup adds both prefixes; with one, only
                // the local JNDI prefix is added.
                if (jndiCtx == null) {
                    dest = lookupDestination(destName);
                }
                else {
                    dest = (Destination) jndiCtx.lookup(ServiceLocator.self().appendLocalJNDIPrefix(destName));
                }
            }
            catch (Throwable th) {
                // The error shows the JMS-prefixed name, even when the lookup did not use that
                // prefix.
                throw throwex("SBM_ERR_015", "lookupDestination(s, jp)", th, new Object[] { (jmsPrefix + destName) });
            }
        }
        debug("SBM_ERR_2205", "lookupDestination(s, jp)", jmsProps);
        return (Destination) dest;
    }

    /**
     * create a JMS Message with a given type, msg & properties
     *
     * @param ses
     *            jms session
     * @param msgType
     *            type of the jms message
     * @param msg
     *            message content
     * @param props
     *            HashMap of selectors
     * @return a JMS Message
     */
    public Message createMessage(Session ses, int msgType, Object msg, HashMap<String, Object> props) {
        Message jmsg = null;
        try {
            // A null message becomes an empty HashMap for MAP_MESSAGE and an empty String for
            // every other type.
            if (msg == null) {
                if (msgType == MAP_MESSAGE) {
                    msg = new HashMap();
                }
                else {
                    msg = new String();
                }
            }
            // JMS_MESSAGE passes a ready Message through unchanged; the check further down also
            // skips applying selectors to it.
            if (msgType == JMS_MESSAGE) {
                jmsg = (Message) msg;
            }
            else if (msgType == TEXT_MESSAGE) {
                jmsg = ses.createTextMessage((String) msg);
            }
            else if (msgType == OBJECT_MESSAGE) {
                jmsg = ses.createObjectMessage((Serializable) msg);
            }
            else if (msgType == STREAM_MESSAGE) {
                // writeObject stores the whole object as one stream entry.
                jmsg = ses.createStreamMessage();
                ((StreamMessage) jmsg).writeObject(msg);
            }
            else if (msgType == BYTES_MESSAGE) {
                // BytesMessage.writeObject accepts only primitive wrappers, String and byte[];
                // other types throw, which is wrapped as SBM_ERR_034.
                jmsg = ses.createBytesMessage();
                ((BytesMessage) jmsg).writeObject(msg);
            }
            else if (msgType == MAP_MESSAGE) {
                jmsg = ses.createMapMessage();
                // Keys are copied to an array first and each is cast to String, so a non-String
                // key fails as SBM_ERR_034.
                Object[] keys = ((Map) msg).keySet().toArray();
                Object obj = null;

                for (int i = 0; i < keys.length; i++) {
                    obj = ((Map) msg).get(keys[i]);
                    ((MapMessage) jmsg).setObject((String) keys[i], obj);
                }
            }
            else {
                throw throwex("SBM_ERR_010", "createMessage(s, mt, m, pr)", String.valueOf(msgType));
            }
            if (msgType != JMS_MESSAGE) {
                setMessageProperties(jmsg, props);
            }
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_034", "createMessage(s, mt, m, pr)", th, new Object[] { new Integer(msgType), msg, props });
        }
        debug("SBM_ERR_2206", "createMessage(s, mt, m, pr)", msg, new Integer(msgType), props);
        return jmsg;
    }

    /**
     * @param channelName
     * @param msg
     * @param msgType
     * @param selectors
     */
    public void sendMessage(String channelName, Object msg, int msgType, HashMap<String, Object> selectors) {
        if (!isValidString(channelName)) {
            throw throwex("SBM_ERR_008", "sendMessage(cn, m, mt, sl)", channelName);
        }
        // Unlike createMessage, this overload rejects a null message instead of substituting an
        // empty one.
        if (msg == null) {
            throw throwex("SBM_ERR_011", "sendMessage(cn, m, mt, sl)");
        }
        Session ses = null;
        Connection conn = null;
        try {
            ChannelInfo chInfo = getChannelInfo(channelName);
            // Goes through the connection cache, so with caching on the connection outlives this
            // call.
            conn = getConnection(chInfo.destName, chInfo.userName, chInfo.password);
            // The session is always non-transacted and auto-acknowledge here.
            ses = createSession(conn);
            Message jmsMessage = createMessage(ses, msgType, msg, selectors);
            // set the ReplyTo header, with specified reply to dest name.
            if (isValidString(chInfo.replyTo)) {
                Destination replyToDest = lookupDestination(chInfo.replyTo);
                if (replyToDest != null) {
                    jmsMessage.setJMSReplyTo(replyToDest);
                }
            }
            Destination dest = lookupDestination(chInfo.destName);
            // A time to live of 0 means the message never expires under JMS.
            sendMessage(ses, dest, jmsMessage, chInfo.deliveryMode, chInfo.priority, 0);
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_037", "sendMessage(cn, m, mt, sl)", th, new Object[] { msg, new Integer(msgType), channelName, selectors });
        }
        finally {
            // Instance close: the session is closed, but the connection only when caching is off,
            // so a cached connection stays open for reuse.
            close(null, ses, conn);
        }
    }

    /**
     * send jms msg in a jms destination obj
     *
     * @param dest
     *            JMS Destination Object
     * @param jmsMessage
     *            JMS Message object
     */
    public void sendMessage(Destination dest, Message jmsMessage) {
        Connection conn = null;
        Session ses = null;
        try {
            // A fresh connection with the instance principal and credential, never placed in the
            // cache.
            conn = createConnection(this.factoryObject, this.principal, this.credential);
            ses = createSession(conn, false, Session.AUTO_ACKNOWLEDGE);
            sendMessage(ses, dest, jmsMessage, DeliveryMode.NON_PERSISTENT, SBMConstants.self().DEFAULT_PRIORITY, 0);
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_039", "sendMessage(d, m)", th, new Object[] { jmsMessage, dest });
        }
        finally {
            // With (null, conn, ses) the static close(MessageConsumer, Connection, Session)
            // overload is chosen, which always closes the connection; that matches the uncached
            // connection opened above.
            close(null, conn, ses);
        }
    }

    /**
     * send jms msg in a jms destination obj with put selectors put in the msg.
     *
     * @param dest
     *            JMS Destination Object
     * @param msg
     *            jms message obj
     * @param msgType
     *            jms message type
     * @param selectors
     *            selectors for the jms message
     */
    public void sendMessage(Destination dest, Object msg, int msgType, HashMap<String, Object> selectors) {
        // A null message is rejected here, before any connection is opened.
        if (msg == null) {
            throw throwex("SBM_ERR_011", "sendMessage(d, m, mt, sl)");
        }
        Connection conn = null;
        Session ses = null;
        try {
            // Same fresh-connection pattern as sendMessage(Destination, Message), with
            // non-persistent delivery and default priority.
            conn = createConnection(this.factoryObject, this.principal, this.credential);
            ses = createSession(conn, false, Session.AUTO_ACKNOWLEDGE);
            Message jmsMessage = createMessage(ses, msgType, msg, selectors);
            sendMessage(ses, dest, jmsMessage, DeliveryMode.NON_PERSISTENT, SBMConstants.self().DEFAULT_PRIORITY, 0);
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_038", "sendMessage(d, m, mt, sl)", th, new Object[] { msg, new Integer(msgType), dest, selectors });
        }
        finally {
            // Resolves to the static close, so the fresh connection is always closed.
            close(null, conn, ses);
        }
    }

    /**
     * send jms msg to the destination described by the given jms properties with selectors put in the msg.
     *
     * @param jmsProps
     *            HashMap of JMS properties
     * @param msg
     *            jms message obj
     * @param msgType
     *            jms message type
     * @param selectors
     *            selectors for the jms message
     */
    public void sendMessage(HashMap<String, Object> jmsProps, Object msg, int msgType, HashMap<String, Object> selectors) {
        // Either map being null gives SBM_ERR_018; a null selectors map is allowed and just adds
        // no properties.
        if (jmsProps == null || msg == null) {
            throw throwex("SBM_ERR_018", "sendMessage(jp, m, mt, sl)");
        }

        Connection conn = null;
        Session sess = null;
        // This cast is outside the try, so a non-String destination_name throws a raw
        // ClassCastException.
        String destName = (String) jmsProps.get(DESTINATION_NAME);

        if (isValidString(destName)) {
            try {
                String user = (String) jmsProps.get(USER_NAME);
                String password = (String) jmsProps.get(PASSWD);

                // Only "client", ignoring case, changes the mode; any other text keeps auto
                // acknowledge.
                int ack = Session.AUTO_ACKNOWLEDGE;
                String ackStr = (String) jmsProps.get(ACKNOWLEDGE);
                if (ackStr != null) {
                    if (ackStr.equalsIgnoreCase(CLIENT)) {
                        ack = Session.CLIENT_ACKNOWLEDGE;
                    }
                }

                // Example: Integer 2 (DeliveryMode.PERSISTENT) gives persistent delivery; 1 or any
                // other value stays non-persistent.
                int deliver = DeliveryMode.NON_PERSISTENT;
                Integer dmode = (Integer) jmsProps.get(DELIVERY_MODE);
                if (dmode != null) {
                    if (dmode.intValue() == DeliveryMode.PERSISTENT) {
                        deliver = DeliveryMode.PERSISTENT;
                    }
                }

                // Passed to the producer with no range check; -1 is mapped to the default in
                // setOptions.
                int pri = SBMConstants.self().DEFAULT_PRIORITY;
                Integer priority = (Integer) jmsProps.get(JMSPRIORITY);
                if (priority != null) {
                    pri = priority.intValue();
                }

                // Must be a Long; an Integer fails the cast and surfaces as SBM_ERR_016.
                long timeToLive = 0;
                if (jmsProps.get(TIME_TO_LIVE) != null) {
                    timeToLive = ((Long) jmsProps.get(TIME_TO_LIVE)).longValue();
                }

                // A supplied factory is used only on a cache miss, since getConnection checks the
                // cache by destination name first.
                ConnectionFactory factory = null;
                if (jmsProps.containsKey(FACTORY_OBJECT)) {
                    factory = (ConnectionFactory) jmsProps.get(FACTORY_OBJECT);
                }
                else {
                    factory = this.factoryObject;
                }

                conn = getConnection(factory, destName, user, password);
                sess = createSession(conn, false, ack);

                // Resolved through the map, so initialcontext and jmsprovider entries take effect
                // here.
                Destination dest = lookupDestination(sess, jmsProps);
                Message jmsg = createMessage(sess, msgType, msg, selectors);
                sendMessage(sess, dest, jmsg, deliver, pri, timeToLive);

            }
            catch (BMJMSException sbmjmse) {
                throw sbmjmse;
            }
            catch (Throwable th) {
                throw throwex("SBM_ERR_016", "sendMessage(jp, m, mt, sl)", th, new Object[] {});
            }
            finally {
                // Instance close: the cached connection stays open when caching is on.
                close(null, sess, conn);
            }
        }
        else {
            // A blank destination_name gives SBM_ERR_020 without opening anything.
            throw throwex("SBM_ERR_020", "sendMessage(jp, m, mt, sl)");
        }
    }

    /**
     * post a JMS Message to JMS Destination, with given properties of persistent, priority & timetolive
     *
     * @param ses
     *            jms session
     * @param dest
     *            JMS Destination
     * @param jmsMessage
     *            JMS Message
     * @param persistent
     *            delivery mode
     * @param priority
     *            message priority
     * @param timeToLive
     *            message time to live property
     */
    private void sendMessage(Session ses, Destination dest, Message jmsMessage, int persistent, int priority, long timeToLive) {
        MessageProducer producer = null;
        try {

            // A producer is created per send and bound to the destination, so the options apply to
            // this message only.
            producer = ses.createProducer(dest);
            setOptions(producer, persistent, priority, timeToLive);
            // Clears the ID and timestamp left on the message, such as on a resent one, before the
            // provider sets new values.
            stripReservedProperties(jmsMessage);
            producer.send(jmsMessage);
            debug("SBM_ERR_2207", "sendMessage(s, d, m, per, pri, ttl)", jmsMessage, dest, new Integer(persistent), new Integer(priority),
                    new Long(timeToLive));
        }
        catch (BMJMSException sbmjmse) {
            throw sbmjmse;
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_036", "sendMessage(s, d, m, per, pri, ttl)", th, new Object[] { jmsMessage, dest, new Integer(persistent),
                    new Integer(priority), new Long(timeToLive) });
        }
        finally {
            // Only the producer is closed; the caller still owns the session and connection.
            close(producer, null, null);
        }
    }

    /**
     * Delete the reserved properties JMSMessageID & JMSTimeStamp
     *
     * @param message
     *            JMS Message
     */
    private void stripReservedProperties(Message message) {
        // A failure here is only logged, and the send still goes ahead.
        try {
            message.setJMSMessageID(null);
            message.setJMSTimestamp(0);
        }
        catch (JMSException e) {
            this.logger.errorKey("SBM_ERR_4301", "BMJMSService.stripReservedProperties()", e, new Object[] { message });
        }
    }

    /**
     * @param msgKey
     * @param context
     * @param args
     */
    private void info(String msgKey, String context, Object... args) {
        // With a logger, the factory name and provider are put ahead of the caller's arguments;
        // without one, the catalogue text is printed through LoggerUtil.
        if (this.logger != null) {
            this.logger.infoKey(msgKey, context, new Object[] { this.factoryJNDIName, this.provider, args });
        }
        else {
            LoggerUtil.logSOP(sbmmsg.lookup(msgKey, args));
        }
    }

    /**
     * Skipped entirely when there is no logger or debug is off, so arguments are built but not
     * formatted.
     */
    private void debug(String msgKey, String context, Object... args) {
        if (isDebugEnabled()) {
            this.logger.debugKey(msgKey, context, new Object[] { this.factoryJNDIName, this.provider, args });
        }
    }

    /**
     * print start up details to logs (for debug)
     */
    private void debugStartUpDetails() {
        // Dumps the whole properties object along with the effective retry and cache settings.
        if (isDebugEnabled()) {
            this.logger.debug("sbmjms.properties file values <" + this.jmsProp + ">");
            this.logger.debug("JMS Session Creation retries <" + this.SES_RETRIES + ">");
            this.logger.debug("JMS Session Creation retry interval <" + this.SES_RETRY_INTERVAL + ">");
            this.logger.debug("JMS Connection Cache Enabled <" + this.isConnCacheEnabled + ">");
        }
    }

    private boolean isDebugEnabled() {
        if (this.logger != null) {
            return this.logger.isDebugEnabled();
        }
        return false;
    }

    /**
     * method need to be called to re-inialize any modification made in sbmjms.properties file. Close all cached
     * connections & connection factory & re-initialize all variables.
     */
    public synchronized void refresh() {
        // close() nulls the factory and catalogue, and init reloads them from the current
        // properties file.
        close();
        init();
        info("SBM_ERR_2201", "refresh()", this.factoryJNDIName, this.provider);
    }

    /**
     * close all the cached connections
     */
    public final synchronized void close() {
        // Each cached connection is handed to close(null, null, conn), then the cache is emptied.
        if (this.connectionCache != null) {
            Connection conn = null;
            Iterator<Connection> itr = this.connectionCache.values().iterator();
            while (itr.hasNext()) {
                conn = itr.next();
                close(null, null, conn);
            }
            this.connectionCache.clear();
        }
        // After this, factoryObject and sbmmsg are null, so the instance must be reinitialised via
        // refresh() before further use.
        this.factoryObject = null;
        this.destinationCache.clear();
        this.chInfoCache.clear();
        this.sbmmsg = null;
        this.jmsProp = null;
    }

    /**
     * @param mp
     * @param ses
     * @param conn
     */
    protected void close(MessageProducer mp, Session ses, Connection conn) {
        // Each resource has its own try, so a failure closing the producer does not stop the
        // session or connection from being closed.
        try {
            if (mp != null) {
                mp.close();
            }
        }
        catch (Throwable th) {
        }

        try {
            if (ses != null) {
                ses.close();
            }
        }
        catch (Throwable th) {
        }
        // The connection is handed to closeConnection, which respects the caching setting.
        closeConnection(conn);
    }

    /**
     * @param conn
     */
    public void closeConnection(Connection conn) {
        // Does nothing while caching is on, since the connection may be shared through the cache.
        try {
            if (!this.isConnCacheEnabled) {
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            }
        }
        catch (Throwable th) {
        }
    }

    /**
     * close JMS objects
     *
     * @param mc
     *            JMS MessageConsumer
     * @param conn
     *            JMS Connection
     * @param sess
     *            JMS Session
     */
    public static void close(MessageConsumer mc, Connection conn, Session sess) {
        // Static, unconditional close; errors are swallowed. Under JMS, closing a connection also
        // closes its sessions, so the later session close may have nothing left to do.
        if (mc != null) {
            try {
                mc.close();
            }
            catch (Throwable th) {
            }
        }
        try {
            if (conn != null) {
                conn.close();
            }
        }
        catch (Throwable th) {
        }
        try {
            if (sess != null) {
                sess.close();
            }
        }
        catch (Throwable th) {
        }
    }

    /**
     * set persistent, priority & timetolive on message producer
     *
     * @param producer
     *            JMS MessageProducer
     * @param persistent
     *            delivery mode
     * @param priority
     *            message priority
     * @param timeToLive
     *            message time to live property
     */
    private void setOptions(MessageProducer producer, int persistent, int priority, long timeToLive) {
        // -1 works as a sentinel for each option: non-persistent delivery, default priority and no
        // expiry.
        if (producer != null) {
            try {
                // Disabling message IDs is only a hint to the provider; together with
                // stripReservedProperties it avoids carrying an old ID.
                producer.setDisableMessageID(true);
                if (persistent == -1) {
                    producer.setDeliveryMode(DeliveryMode.NON_PERSISTENT);
                }
                else {
                    producer.setDeliveryMode(persistent);
                }
                if (priority == -1) {
                    producer.setPriority(SBMConstants.self().DEFAULT_PRIORITY);
                }
                else {
                    producer.setPriority(priority);
                }
                if (timeToLive == -1) {
                    producer.setTimeToLive(0);
                }
                else {
                    producer.setTimeToLive(timeToLive);
                }
            }
            catch (Throwable th) {
                throw throwex("SBM_ERR_035", "setOptions(mp, per, pri, ttl)", th, new Object[] { new Integer(persistent),
                        new Integer(priority), new Long(timeToLive) });
            }
            debug("SBM_ERR_2208", "setOptions(mp, per, pri, ttl)", new Integer(persistent), new Integer(priority), new Long(timeToLive));
        }
    }

    /**
     * set properties of message from given selectors Hashmap to a JMS Message
     *
     * @param jmsg
     *            JMS Message
     * @param selectors
     *            HashMap of key value pairs to be appended in the message
     */
    public void setMessageProperties(Message jmsg, HashMap<String, Object> selectors) {
        // A null map is a no-op, so callers may pass null when a message has no selectors.
        if (selectors == null) {
            return;
        }
        try {
            String key = null;
            Object value = null;
            Set<Map.Entry<String, Object>> entrySet = selectors.entrySet();
            for (Map.Entry<String, Object> entry : entrySet) {
                key = entry.getKey();
                value = entry.getValue();
                // A JMSTIMESTAMP key in any case is skipped rather than set as a property.
                if ("JMSTIMESTAMP".equalsIgnoreCase(key)) {
                    continue;
                }
                else if (value == null) {
                    // This BMJMSException is caught by the outer catch below and reported as
                    // SBM_ERR_017 with it as the cause.
                    throw throwex("SBM_ERR_042", "setMessageProperties(m, sl)", key, value);
                }
                else if (value instanceof java.lang.String) {
                    jmsg.setStringProperty(key, (String) value);
                }
                else if (value instanceof java.lang.Boolean) {
                    jmsg.setBooleanProperty(key, ((Boolean) value).booleanValue());
                }
                else if (value instanceof java.lang.Byte) {
                    jmsg.setByteProperty(key, ((Byte) value).byteValue());
                }
                else if (value instanceof java.lang.Short) {
                    jmsg.setShortProperty(key, ((Short) value).shortValue());
                }
                else if (value instanceof java.lang.Integer) {
                    jmsg.setIntProperty(key, ((Integer) value).intValue());
                }
                else if (value instanceof java.lang.Long) {
                    jmsg.setLongProperty(key, ((Long) value).longValue());
                }
                else if (value instanceof java.lang.Float) {
                    jmsg.setFloatProperty(key, ((Float) value).floatValue());
                }
                else if (value instanceof java.lang.Double) {
                    jmsg.setDoubleProperty(key, ((Double) value).doubleValue());
                }
                else {
                    throw throwex("SBM_ERR_042", "setMessageProperties(m, sl)", key, value);
                }
            }
        }
        catch (Throwable th) {
            throw throwex("SBM_ERR_017", "setMessageProperties(m, sl)", th, new Object[] { selectors, jmsg });
        }
        debug("SBM_ERR_2209", "setMessageProperties(m, sl)", selectors, jmsg);
    }

    /**
     * tells if a value is null or empty or not
     *
     * @param value
     *            value to be tested
     * @return true if not null and not empty, else false
     */
    private final boolean isValidString(String value) {
        // Whitespace-only text counts as invalid, the same as null.
        return (value == null || value.trim().length() == 0) ? false : true;
    }

    /**
     * Unchecked, so the public methods can throw it without declaring it.
     */
    public static class BMJMSException extends RuntimeException {
        public BMJMSException(String msg, Throwable ex) {
            super(msg, ex);
        }
    }

    /**
     * The throwex methods return the exception rather than throwing it, so callers write "throw
     * throwex(...)" and the compiler sees the path end; this form skips the catalogue.
     */
    private BMJMSException throwex(String msg, Throwable ex) {
        return new BMJMSException(msg, ex);
    }

    /**
     * Message ID and context only, with no cause and no arguments.
     */
    private BMJMSException throwex(String msgID, String ctx) {
        return throwex(msgID, ctx, (Throwable) null, (Object[]) null);
    }

    /**
     * Chosen when the third argument is not a Throwable, such as a key or an offending value.
     */
    private BMJMSException throwex(String msgID, String ctx, Object... args) {
        return throwex(msgID, ctx, (Throwable) null, args);
    }

    /**
     * Looks the ID up with its arguments and context, so sbmmsg must be loaded when this runs.
     */
    private BMJMSException throwex(String msgID, String ctx, Throwable th, Object... args) {
        String str = sbmmsg.lookup(msgID, args, ctx);
        return new BMJMSException(str, th);
    }

    /*
     * Gets the Channel Info from sbmjms.properties file for a given channel name it retains the ChannelInfo in cache for
     * later usage
     */

    private final ChannelInfo getChannelInfo(String channelName) {
        // A cached entry is returned as is until init or close() empties the cache.
        if (this.chInfoCache.containsKey(channelName)) {
            return this.chInfoCache.get(channelName);
        }

        ChannelInfo chInfo = new ChannelInfo(channelName);
        String prop = null;
        // get and set the provider
        prop = getProperty(channelName, PROVIDER);
        if (!isValidString(prop)) {
            prop = this.provider;
        }
        chInfo.provider = prop;

        // get and set the destName
        prop = getProperty(channelName, DESTINATION_NAME);
        // A missing destination fails before anything is cached, so the next call reads the
        // properties again.
        if (!isValidString(prop)) {
            throw throwex("SBM_ERR_012", "getChannelInfo(cn)", DESTINATION_NAME, prop, channelName);
        }
        chInfo.destName = prop;

        // get and set the userName if any
        prop = getProperty(channelName, PRINCIPAL);
        if (isValidString(prop)) {
            chInfo.userName = prop;
        }

        // get and set the password
        prop = getProperty(channelName, CREDENTIALS);
        if (isValidString(prop)) {
            // The stored credential is decrypted through ServiceLocator before use.
            chInfo.password = ServiceLocator.self().getDecryptedValue(prop);
        }

        // get and set the priority
        prop = getProperty(channelName, JMSPRIORITY);
        // Integer.parseInt throws on a missing or non-numeric value, which is swallowed, leaving
        // the default priority.
        int pri = SBMConstants.self().DEFAULT_PRIORITY;
        try {
            pri = Integer.parseInt(prop);
        }
        catch (Throwable th) {
        }
        chInfo.priority = pri;

        // get and set the delivery mode
        prop = getProperty(channelName, DELIVERY_MODE);
        // Only "persistent", ignoring case, selects persistent delivery; any other value or none
        // stays non-persistent.
        int dmode = DeliveryMode.NON_PERSISTENT;
        if (prop != null) {
            if (prop.equalsIgnoreCase(PERSISTENT)) {
                dmode = DeliveryMode.PERSISTENT;
            }
        }
        chInfo.deliveryMode = dmode;

        // get and set the acknowledge mode
        prop = getProperty(channelName, ACKNOWLEDGEMODE);
        // Recognises auto, client and dups, ignoring case; anything else keeps auto acknowledge.
        int ack = Session.AUTO_ACKNOWLEDGE;
        if (isValidString(prop)) {
            prop = prop.trim();
            if (prop.equalsIgnoreCase(AUTO)) {
                ack = Session.AUTO_ACKNOWLEDGE;
            }
            else if (prop.equalsIgnoreCase(CLIENT)) {
                ack = Session.CLIENT_ACKNOWLEDGE;
            }
            else if (prop.equalsIgnoreCase(DUPS)) {
                ack = Session.DUPS_OK_ACKNOWLEDGE;
            }
        }
        chInfo.acknowledgeMode = ack;

        // get and set options dst for reply
        prop = getProperty(channelName, REPLY_TO);
        if (isValidString(prop)) {
            chInfo.replyTo = prop;
        }

        // get and set options transacted
        prop = getProperty(channelName, TRANSACTED);
        // Boolean treats null or any text except "true", ignoring case, as false.
        chInfo.isTransacted = new Boolean(prop).booleanValue();

        this.chInfoCache.put(channelName, chInfo);
        debug("SBM_ERR_2210", "getChannelInfo(cn)", channelName);
        return chInfo;
    }

    /*
     * get the property value with name SBM + channelName + ".jms." + property name.
     */
    private final String getProperty(String channelName, String suffix) {
        // Example: channel "orders" with suffix "destination_name" reads
        // "sbm.orders.jms.destination_name"; the value is trimmed, and a blank channel or suffix
        // gives null.
        String str = null;
        if (isValidString(channelName) && isValidString(suffix)) {
            str = ((String) this.jmsProp.get(SBM + channelName + ".jms." + suffix));
            if (str != null) {
                str = str.trim();
            }
        }
        return str;
    }

}
