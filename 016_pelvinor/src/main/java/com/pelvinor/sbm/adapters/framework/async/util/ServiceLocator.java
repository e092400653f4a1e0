/*
 * Keeps one shared locator that loads sbmjndi.properties and sbmdb.properties, decrypts the stored
 * credentials in place, and then answers naming questions from keys of the form sbm.<app server
 * id>.<name>. self() builds the instance and runs init(); most later methods read jndiProp or
 * dbProp, and those files are read only while remoteClientUse is true. Initial contexts are cached
 * in initialContextRef under server id, user and password, and data sources in
 * DataSourceObjectCache under the pool name as passed in. Cluster mode and load balancing mode,
 * set during init, decide whether remote contexts are cached at all.
 */
package com.pelvinor.sbm.adapters.framework.async.util;

import com.pelvinor.sbm.adapters.framework.async.AdapterExceptionHandler;
import com.pelvinor.sbm.adapters.framework.async.AdapterUtil;
import com.pelvinor.sbm.util.PService;
import com.pelvinor.sbm.util.ResourceUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 *
 * This class try to locate the services such as database, Initial context, JMS
 * queue
 *
 */

public class ServiceLocator {
	/**
	 * Static, so it outlives release() and is shared by every instance; close() puts it back to
	 * true, and when it is false init() reads no property files.
	 */
	static boolean remoteClientUse = true;

	private boolean clusterMode = false;

	/**
	 * -1 means no node count is set; setNodeCount() accepts only 1 to 50 or -1.
	 */
	private int nodeCount = -1;

	/**
	 * 1, 2 and 3 match INITIALCONTEXT, LOOKUP and METHOD in initClusterParams(); in cluster mode
	 * remote contexts are cached only for values above 1.
	 */
	private int loadBalancingMode = 3;

	Properties jndiProp;

	Properties dbProp;

	/**
	 * Keyed by the pool name the caller passed, not by the resolved JNDI name.
	 */
	private Hashtable DataSourceObjectCache = new Hashtable();

	String defaultDatabase;

	private String dbUser;

	private String dbPassword;

	private int dbBlockSize = 2000; // default is 2000

	private boolean dbConnInit = false;

	/**
	 * Replaced with a new empty map by init() and clean(), which drops every cached context.
	 */
	private Map initialContextRef;

	private static ServiceLocator self;

	/**
	 * init() overwrites this from sbm.lookup.retries; a missing or unparsable value leaves the
	 * earlier value in place.
	 */
	public static int LOOKUP_RETRY_COUNT = 2;

	public static long LOOKUP_RETRY_INTERVAL = 500;

	String defaultAppServer;

	String defaultJMSProvider;

	private ServiceLocator() {
	}

	/**
	 * Drops the instance without resetting remoteClientUse, so the next self() builds and loads a
	 * new one.
	 */
	final static void release() {
		self = null;
	}

	/**
	 * Class-level lock, shared with close(), so only one instance is built; if init() fails, self
	 * is cleared so a later call retries, and the cause is wrapped under code MAdapter_064.
	 */
	public final static synchronized ServiceLocator self() {
		try {
			if (self == null) {
				self = new ServiceLocator();
				self.init();
			}
		} catch (Exception ex) {
			self = null;
			throw AdapterExceptionHandler.self().<RuntimeException> createException(
					"MAdapter_064", "ServiceLocator.self()", ex);
		}
		return self;
	}

	private final synchronized void init() {
		// Done before anything else, so refresh() drops cached contexts even when no files are
		// read.
		initialContextRef = Collections.synchronizedMap(new HashMap());

		// only read jndi and db properties if client use
		if (remoteClientUse) {
			try {
				// A read failure is rethrown here and self() turns it into the adapter exception.
				jndiProp = ResourceUtil.getPropertyObject("sbmjndi.properties");
			} catch (Throwable ex) {
				throw new RuntimeException(ex);
			}
			defaultAppServer = jndiProp.getProperty("sbm.default.application_server");
			defaultJMSProvider = jndiProp.getProperty("sbm.default.jms_provider");

			// read LOOKUP_RETRY_COUNT
			try {
				// Integer.parseInt(null) also throws NumberFormatException, so a missing key keeps
				// the current value.
				LOOKUP_RETRY_COUNT = Integer.parseInt(jndiProp.getProperty("sbm.lookup.retries"));
			} catch (NumberFormatException nfex) {
				// Ignore error
			}

			// read LOOKUP_RETRY_INTERVAL
			try {
				// Parsed as an int, so a value beyond int range is rejected and the current
				// interval kept.
				LOOKUP_RETRY_INTERVAL = Integer.parseInt(jndiProp
						.getProperty("sbm.lookup.retry.interval"));
			} catch (NumberFormatException nfex) {
				// Ignore error
			}

			try {
				dbProp = ResourceUtil.getPropertyObject("sbmdb.properties");
			} catch (Throwable ex) {
				throw new RuntimeException(ex);
			}

			// Names the sbm.db.<name>. prefix for the keys below; with sbm.db.default=X the user
			// comes from sbm.db.X.user.
			defaultDatabase = dbProp.getProperty("sbm.db.default");
			dbUser = dbProp.getProperty("sbm.db." + defaultDatabase + ".user");
			// Read raw here; decryptProperties() below replaces dbPassword with the decrypted text
			// when it is non-blank, so it must run after this line.
			dbPassword = dbProp.getProperty("sbm.db." + defaultDatabase + ".password");
			// Only the text "true" in any case gives true; a missing key gives false.
			dbConnInit = new Boolean(getDBProperty(defaultDatabase, "init.connection"))
					.booleanValue();

			// decrypt credentials in the properties
			decryptProperties();

			// The data source cache is rebuilt on each init, so refresh() forces new lookups;
			// initClusterParams() reads defaultAppServer and must follow its assignment.
			DataSourceObjectCache = new Hashtable();
			initClusterParams();
		}
	}

	/**
	 * Reruns init() on this same instance, re-reading both files and emptying both caches.
	 */
	public final synchronized void refresh() {
		System.out.println("ServiceLocater.refresh()");
		init();
		System.out.println("ServiceLocater.refresh():Done");
	}

	final static synchronized void close() {
		System.out.println("ServiceLocater.close()");
		self = null;

		/**
		 * reset this variable to its default value, True
		 */
		remoteClientUse = true;
		System.out.println("ServiceLocater.close():Done");
	}

	/**
	 * Joins the JNDI prefix for the current mode with the data source prefix, e.g. "a/" and
	 * "jdbc/" give "a/jdbc/"; for ids starting with the one name checked below, the data source
	 * prefix is used alone.
	 */
	public final String getDataSourcePrefix(String app_server_id) {

		String prefix = getJNDIPrefix(app_server_id);
		String ds = jndiProp.getProperty("sbm." + app_server_id + ".jndi.ds.prefix");
		if (ds != null) {
			prefix += ds;
			if (app_server_id.toLowerCase().startsWith("borland"))
				prefix = ds;
		}

		return prefix;
	}

	/**
	 * Returns only the configured JMS prefix, without any JNDI prefix, and "" when none is set.
	 */
	public final String getShortJMSPrefix(String app_server_id) {
		isRemoteJMS(app_server_id);
		String prefix = jndiProp.getProperty("sbm." + app_server_id + ".jndi.jms.prefix");
		if (prefix == null)
			prefix = "";
		return prefix;
	}

	/**
	 * The remote flag comes from sbm.<id>.jms.remote rather than remoteClientUse, so a server-side
	 * caller can still get the client prefix for a remote JMS provider.
	 */
	public final String getJMSPrefix(String app_server_id) {
		String jndi_prefix = getJNDIPrefix(app_server_id, isRemoteJMS(app_server_id));
		String prefix = jndiProp.getProperty("sbm." + app_server_id + ".jndi.jms.prefix");
		if (prefix != null)
			jndi_prefix += prefix;
		return jndi_prefix;
	}

	/**
	 * No default is applied: a missing usertransaction prefix key yields "".
	 */
	public final String getUserTransactionPrefix() {
		String app_server_id = getAppServerID();
		String prefix = "java:comp/";
		String utp = jndiProp.getProperty("sbm." + app_server_id + ".jndi.usertransaction.prefix");
		if (utp == null)
			return "";
		else
			return utp;
	}

	public final String getJNDIPrefix(String app_server_id) {
		return getJNDIPrefix(app_server_id, remoteClientUse);
	}

	public final String getJNDIPrefix(String app_server_id, boolean remote) {
		return getJNDIPrefix(app_server_id, remote, false);
	}

	/**
	 * Remote picks jndi.client.prefix; local picks jndi.server.local.prefix when direct, otherwise
	 * jndi.server.prefix; a missing key gives "" so callers can concatenate without null checks.
	 */
	public final String getJNDIPrefix(String app_server_id, boolean remote, boolean direct) {
		String jndi_prefix = "";
		if (remote) {
			jndi_prefix = jndiProp.getProperty("sbm." + app_server_id + ".jndi.client.prefix");
		} else {
			if (direct) {
				jndi_prefix = jndiProp
						.getProperty("sbm." + app_server_id + ".jndi.server.local.prefix");
			} else {
				jndi_prefix = jndiProp.getProperty("sbm." + app_server_id + ".jndi.server.prefix");
			}
		}
		if (jndi_prefix == null)
			jndi_prefix = "";
		return jndi_prefix;
	}

	protected final InitialContext getInitialContext() throws NamingException {
		return getInitialContext(defaultAppServer, remoteClientUse);
	}

	public final InitialContext getInitialContext(String app_server_id) throws NamingException {
		return getInitialContext(app_server_id, remoteClientUse);
	}

	/**
	 * Principal and credentials come from sbm.<id>.; init() decrypts credentials only for the
	 * default server id.
	 */
	public final InitialContext getInitialContext(String app_server_id, boolean remote)
			throws NamingException {

		String propPrefix = new StringBuffer("sbm.").append(app_server_id).append(".").toString();

		String userName = jndiProp.getProperty(propPrefix + "principal");
		String password = jndiProp.getProperty(propPrefix + "credentials");

		return getInitialContext(app_server_id, userName, password, remote);
	}

	public final InitialContext getInitialContext(String app_server_id, String userName,
			String password) throws NamingException {

		return getInitialContext(app_server_id, userName, password, remoteClientUse);
	}

	public final InitialContext getInitialContext(String app_server_id, String userName,
			String password, boolean remote) throws NamingException {

		// Logged only in server mode; the password is never part of the message.
		if (inServer()) {
			AdapterUtil
					.self()
					.getLogger()
					.debug(
							"ServiceLocator.getInitialContext(" + app_server_id
									+ (userName != null && userName.trim().length() != 0 ? "," + userName
											: "") + "," + remote + ")");
		}

		// The cache is keyed by app server id, user name and password, so a cached context is only
		// returned to a call that passes the same credentials.
		String cacheKey = app_server_id + "|" + userName + "|" + password;
		// The key leaves out the remote flag, so a context cached in one mode is returned for a
		// call in the other.
		InitialContext ic = (InitialContext) initialContextRef.get(cacheKey);
		if (ic != null)
			return ic;

		InitialContext initContext = null;

		// Local contexts ignore the id and are cached whatever the cluster settings are.
		if (!remote) {
			// this app server id is just cached, it has no effect on the local context creation
			initContext = new InitialContext();
			// store the initial context for server side app server id, we can use this later
			initialContextRef.put(cacheKey, initContext);
			return initContext;
		}

		String propPrefix = new StringBuffer("sbm.").append(app_server_id).append(".").toString();
		String contextFactory = jndiProp.getProperty(propPrefix + "factory.initial");
		String providerURL = jndiProp.getProperty(propPrefix + "provider.url");
		String jndiLookUpProperties = jndiProp.getProperty(propPrefix + "jndi.lookup.properties");

		// Without a provider URL or factory, the context gets at most the factory setting, and the
		// user and password are not used.
		if (providerURL == null || providerURL.trim().equals("") || contextFactory == null) {
			Properties ctxProp = null;
			if (contextFactory != null) {
				ctxProp = new Properties();

				ctxProp.setProperty("java.naming.factory.initial", contextFactory);
				initContext = new InitialContext(ctxProp);
			} else {
				initContext = new InitialContext();
			}
		} else {
			// With both URL and factory set, a user and a password are required, otherwise a
			// RuntimeException is thrown.
			if (userName != null && password != null) {
				Properties ctxProp = new Properties();
				ctxProp.setProperty("java.naming.factory.initial", contextFactory);
				ctxProp.setProperty("java.naming.provider.url", providerURL);
				ctxProp.setProperty("java.naming.security.principal", userName);
				ctxProp.setProperty("java.naming.security.credentials", password);
				// Extra pairs are added after the standard keys, so a pair with the same key
				// replaces the standard value.
				if (jndiLookUpProperties != null && !jndiLookUpProperties.equals("")) {
					addAppServerSpecificProperties(ctxProp, jndiLookUpProperties);
				}
				initContext = new InitialContext(ctxProp);
			} else
				throw new RuntimeException("ServiceLocator.getInitialContext");
		}

		// A remote context in cluster mode is cached only for modes 2 and 3; mode 1 creates a new
		// context on every call.
		if (remote && clusterMode) {
			if (loadBalancingMode > 1)
				// in cluster mode the context is cached only above lookup load balancing
				initialContextRef.put(cacheKey, initContext);

		} else
			initialContextRef.put(cacheKey, initContext);

		return initContext;
	}

	/**
	 * Builds a fresh context on each call with no caching; keys and values must be Strings or the
	 * casts below fail.
	 */
	public final InitialContext getInitialContext(HashMap hm) throws NamingException {
		if (hm == null || hm.isEmpty())
			return new InitialContext();

		InitialContext initContext = null;

		Properties ctxProp = new Properties();
		Iterator it = hm.entrySet().iterator();
		Map.Entry entry = null;
		while (it.hasNext()) {
			entry = (Map.Entry) it.next();
			ctxProp.setProperty((String) entry.getKey(), (String) entry.getValue());
		}
		initContext = new InitialContext(ctxProp);
		return initContext;
	}

	/**
	 * Parses "key,value" pairs separated by ';' into the given properties.
	 */
	final void addAppServerSpecificProperties(Properties ctxProp, String props) {
		// "a,1;b,2;c" adds a=1 and b=2; "c" has no value and is skipped, and in "d,3,4" the extra
		// token is ignored, giving d=3.
		StringTokenizer st = null, key = null;
		st = key = null;
		String k = (String) null;
		String v = (String) null;
		st = new StringTokenizer(props, ";");
		while (st.hasMoreTokens()) {
			String requiredProp = st.nextToken();
			key = new StringTokenizer(requiredProp, ",");
			if (key.hasMoreTokens()) {
				k = key.nextToken();
				if (key.hasMoreTokens())
					v = key.nextToken();
				if (k != null && v != null)
					ctxProp.put(k, v);
			}
			// Cleared per pair so a value from one pair never carries into a following pair that
			// has none.
			k = (String) null;
			v = (String) null;
			key = null;
		}
		st = null;
		k = v = (String) null;
		key = null;
	}

	public final Properties getJNDIProperty() {
		return jndiProp;
	}

	/**
	 * A null name returns null; names starting with "jdbc." or "jdbc/" are looked up as given,
	 * others get the default server's prefix, so "Pool" with prefix "p/" looks up "p/Pool".
	 */
	public DataSource getDataSource(String poolName) throws NamingException {
		if (poolName == null)
			return null;
		DataSource ds = null;
		ds = (DataSource) DataSourceObjectCache.get(poolName);

		if (ds == null) {
			String finalPoolName;
			if ((poolName.startsWith("jdbc.")) || (poolName.startsWith("jdbc/"))) {
				finalPoolName = poolName;
			} else {
				finalPoolName = getDataSourcePrefix(defaultAppServer) + poolName;
			}

			ds = (DataSource) this.getInitialContext().lookup(finalPoolName);
			// Two threads missing together may both look up, and the later put wins.
			DataSourceObjectCache.put(poolName, ds);
		}

		return ds;
	}

	/**
	 * Uses "UserTransaction" unless a jndiname key is set; with prefix "java:comp/" the lookup is
	 * "java:comp/UserTransaction".
	 */
	public UserTransaction getUserTransaction() throws NamingException {
		String app_server_id = getAppServerID();
		String jndiName = "UserTransaction";

		InitialContext ic = this.getInitialContext();

		String prefix = this.getUserTransactionPrefix();
		String userTxJNDIName = jndiProp.getProperty("sbm." + app_server_id
				+ ".jndi.usertransaction.jndiname");
		if (userTxJNDIName != null && !userTxJNDIName.equals("")) {
			jndiName = userTxJNDIName;
		}

		return (UserTransaction) ic.lookup(prefix + jndiName);
	}

	public final boolean inServer() {
		return !remoteClientUse;
	}

	public final boolean isRemote() {
		return remoteClientUse;
	}

	public final String getDatabaseName() {
		return defaultDatabase;
	}

	public final String getDBUser() {
		return dbUser;
	}

	public final String getDBPassword() {
		return dbPassword;
	}

	public int getDBBlockSize() {
		return dbBlockSize;
	}

	public boolean isInitDBConnection() {
		return dbConnInit;
	}

	/**
	 * Reads the raw dbProp key with no sbm.db. prefix, unlike getDBProperty().
	 */
	public String getProperty(String key) {
		return dbProp.getProperty(key);
	}

	public String getDBProperty(String key) {
		return getDBProperty(defaultDatabase, key);
	}

	public String getDBProperty(String database, String key) {
		return dbProp.getProperty("sbm.db." + database + "." + key);
	}

	public final String getAppServerID() {
		return defaultAppServer;
	}

	public String getJMSProvider() {
		return defaultJMSProvider;
	}

	public final boolean isRemoteJMS() {
		// Uses the JMS provider id, not the app server id; a missing entry gives false.
		String jmsRemote = (String) jndiProp.get("sbm." + getJMSProvider() + ".jms.remote");
		Boolean remote = new Boolean(jmsRemote);
		return remote.booleanValue();
	}

	public boolean isRemoteJMS(String appServerID) {
		String jmsRemote = (String) jndiProp.get("sbm." + appServerID + ".jms.remote");
		Boolean remote = new Boolean(jmsRemote);
		return remote.booleanValue();
	}

	/**
	 * Reads sbm.<id>.jms.factory.<type>.jndiname; when blank, only the exact text "queue" gives
	 * QueueConnectionFactory, and any other type, null included, gives TopicConnectionFactory.
	 */
	public String getJMSFactory(String appServerID, String destinationType) {
		StringBuffer factoryBuffer = new StringBuffer("sbm.");
		factoryBuffer.append(appServerID).append(".jms.factory.").append(destinationType).append(
				".jndiname");
		String connectionFactoryJNDIName = (String) jndiProp.get(factoryBuffer.toString());
		if (connectionFactoryJNDIName == null || connectionFactoryJNDIName.equals("")) {
			// specify default value
			connectionFactoryJNDIName = (destinationType != null && destinationType
					.equals("queue")) ? "QueueConnectionFactory"
					: "TopicConnectionFactory";
		}
		return connectionFactoryJNDIName;
	}

	public final int getLoadBalancingMode() {
		return loadBalancingMode;
	}

	/**
	 * No range check here, unlike the parsing in initClusterParams().
	 */
	public final void setLoadBalancingMode(int lbmode) {
		loadBalancingMode = lbmode;
	}

	public final boolean isCluster() {
		return clusterMode;
	}

	public final void setCluster(boolean mode) {
		clusterMode = mode;
	}

	public final int getNodeCount() {
		return nodeCount;
	}

	/**
	 * For example 5 is kept, while 0 or 51 is logged and stored as -1.
	 */
	public final void setNodeCount(int count) {
		if (count > 0 && count <= 50) {
			nodeCount = count;
		} else if (count != -1) {
			nodeCount = -1;
			log(": Invalid cluster node count <" + count + "> specified. Should be either "
					+ "from 1 to " + 50 + " or -1");
		} else {
			nodeCount = count; // -1
		}
	}

	/**
	 * An explicit sbm.cluster value wins; only a missing or blank one falls back to
	 * checkIfClusterURL(); any exception is swallowed, leaving whatever was set so far.
	 */
	private void initClusterParams() {
		// check if clustering is specified
		try {
			String strtmp;
			clusterMode = (new Boolean(jndiProp.getProperty("sbm.cluster"))).booleanValue();
			String cluster = jndiProp.getProperty("sbm.cluster");
			if (cluster == null || cluster.trim().equals("")) {
				// check if provider url has valid cluster urls with multiple
				// entries
				// if so, enable cluster mode
				clusterMode = checkIfClusterURL();
			}

			if (clusterMode) {
				int index = -1;
				strtmp = jndiProp.getProperty("sbm.loadbalancing");
				if (strtmp != null) {
					if (strtmp.equalsIgnoreCase("INITIALCONTEXT"))
						index = 1;
					else if (strtmp.equalsIgnoreCase("LOOKUP"))
						index = 2;
					else if (strtmp.equalsIgnoreCase("METHOD"))
						index = 3;
				}

				// check value
				if (index < 1 || index > 3) {
					// For a missing or unknown mode, one specific server id defaults to 3 and all
					// others to 2; a null defaultAppServer throws here and is swallowed by the
					// outer catch.
					if (!defaultAppServer.equalsIgnoreCase("weblogic"))
						loadBalancingMode = 2;
					else
						loadBalancingMode = 3; // default
				} else
					loadBalancingMode = index;

				// read node count
				int nodecount = -1;
				strtmp = jndiProp.getProperty("sbm.cluster.nodecount");
				if (strtmp != null && !strtmp.trim().equals("")) {
					try {
						// A parse failure is logged and leaves nodeCount as it was.
						setNodeCount(Integer.parseInt(strtmp));
					} catch (Exception ex) {
						log(": Invalid node count specified: " + strtmp);
					}
				} else {
					nodeCount = -1;
					log(": Property sbm.cluster.nodecount does not exist/value not specified in sbmjndi.properties. Using default value: "
							+ nodecount);
				}
			}
		} // try
		catch (Exception ex) {
			// ignore
		}
	}

	private boolean checkIfClusterURL() {
		String propPrefix = "sbm." + defaultAppServer + ".";
		String provURL = jndiProp.getProperty(propPrefix + "provider.url");
		if (provURL == null || provURL.trim().equals(""))
			return false;

		else {
			// "h1:1,h2:2" counts as a cluster, while a comma at position 0 does not.
			if ((provURL.indexOf(",") > 0)) { // Multiple nodes are specified
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops cached contexts only; the data source cache is kept.
	 */
	public final synchronized void clean() {
		initialContextRef = Collections.synchronizedMap(new HashMap());
	}

	public static void main(String[] args) {
		{
			// Builds the singleton, which reads both property files.
			self();
			HashMap hm = new HashMap();
			hm.put("Key1", "Value1");
			hm.put("Key2", "Value2");
			hm.put("Key3", "Value3");
			hm.put("Key4", "Value4");
			hm.put("Key5", "Value5");
			hm.put("sbm.jboss.jndi.ds.prefix", "jdbcUpdated");
		}
	}

	/**
	 * Writes to standard output when the adapter logger is null.
	 */
	private final static void log(String msg) {
		if (AdapterUtil.self().getLogger() != null) {
			AdapterUtil.self().getLogger().info("ServiceLocator." + msg);
		} else {
			System.out.println("ServiceLocator." + msg);
		}
	}

	/**
	 * Returns the map shape getInitialContext(HashMap) expects; missing keys give null values.
	 */
	public HashMap getServerProperties(String appServerID) {
		HashMap hm = new HashMap(4);
		String propPrefix = new StringBuffer("sbm.").append(appServerID).append(".").toString();
		hm.put("java.naming.factory.initial", jndiProp.getProperty(propPrefix + "factory.initial"));
		hm.put("java.naming.provider.url", jndiProp.getProperty(propPrefix + "provider.url"));
		hm.put("java.naming.security.principal", jndiProp.getProperty(propPrefix + "principal"));
		hm.put("java.naming.security.credentials", jndiProp.getProperty(propPrefix + "credentials"));
		return hm;
	}

	public final String getPrincipal() {
		String propPrefix = new StringBuffer("sbm.").append(defaultAppServer).append(".principal")
				.toString();
		return jndiProp.getProperty(propPrefix);
	}

	public final String getCredentials() {
		String propPrefix = new StringBuffer("sbm.").append(defaultAppServer).append(".credentials")
				.toString();
		return jndiProp.getProperty(propPrefix);
	}

	public final String getProviderURL() {
		String propPrefix = new StringBuffer("sbm.").append(defaultAppServer).append(".provider.url")
				.toString();
		return jndiProp.getProperty(propPrefix);
	}

	public int getLookupRetryCount() {
		return LOOKUP_RETRY_COUNT;
	}

	/**
	 * Case-insensitive compare of the default database name to one fixed id; a null name gives
	 * false.
	 */
	public boolean isOracle() {
		if ("oracle".equalsIgnoreCase(getDatabaseName()))
			return true;
		else
			return false;
	}

	public boolean isSybase() {
		if ("sybase".equalsIgnoreCase(getDatabaseName()))
			return true;
		else
			return false;
	}

	public boolean isSQLServer() {
		if ("mssqlserver".equalsIgnoreCase(getDatabaseName()))
			return true;
		else
			return false;
	}

	public boolean isDB2() {
		if ("ibmdb2".equalsIgnoreCase(getDatabaseName()))
			return true;
		else
			return false;
	}

	/**
	 * Calls equalsIgnoreCase on defaultAppServer, so a null id throws NullPointerException.
	 */
	public boolean isWeblogic() {
		return (defaultAppServer.equalsIgnoreCase("weblogic"));
	}

	public boolean isPramati() {
		return (defaultAppServer.equalsIgnoreCase("pramati"));
	}

	public boolean isWebsphere() {
		return (defaultAppServer.equalsIgnoreCase("websphere"));
	}

	public boolean isBorland() {
		return (defaultAppServer.equalsIgnoreCase("borland"));
	}

	/**
	 * Decrypts only the default server's credentials and JMS credentials and the default database
	 * password, writing the plain text back so later reads see it; blank values are left as they
	 * are.
	 */
	private final void decryptProperties() {
		String credentialspropkey = new StringBuilder("sbm.").append(defaultAppServer).append(
				".credentials").toString();
		String value = jndiProp.getProperty(credentialspropkey);

		// decrypt credentials in sbmjndi.properties
		if (isValidProperty(value)) {
			jndiProp.setProperty(credentialspropkey, getDecryptedValue(value));
		}

		// decrypt jmsCredentials in sbmjndi.properties
		credentialspropkey = new StringBuilder("sbm.").append(defaultAppServer).append(
				".jms.credentials").toString();
		value = jndiProp.getProperty(credentialspropkey);
		if (isValidProperty(value)) {
			jndiProp.setProperty(credentialspropkey, getDecryptedValue(value));
		}
		// decrypt db password in sbmdb.properties
		credentialspropkey = new StringBuilder("sbm.db.").append(defaultDatabase).append(".password")
				.toString();
		value = dbProp.getProperty(credentialspropkey);
		if (isValidProperty(value)) {
			dbPassword = getDecryptedValue(value);
			dbProp.setProperty(credentialspropkey, dbPassword);
		}
	}

	/**
	 * Blank input comes back unchanged, and if decryption yields a blank result the original value
	 * is kept.
	 */
	public final String getDecryptedValue(String value) {
		String temp;
		if (isValidProperty(value)) {
			temp = PService.self().decrypt(value);
			if (isValidProperty(temp)) {
				value = temp;
			}
		}
		return value;
	}

	/**
	 * Whitespace-only text counts as invalid.
	 */
	private final static boolean isValidProperty(String prop) {
		return (prop != null && prop.trim().length() != 0);
	}
}
