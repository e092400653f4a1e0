/*
 * Declares read access to the engine configuration, mostly one getter per setting named like its
 * key. The settings cover server types, JNDI and datasource names, tables read from a
 * configuration file, and database, retry, messaging, cluster and business-hours parameters. It
 * also holds a settable calendar and alert resource, the file loader, property lookup with
 * defaults, an event matcher factory and get_group_id, which maps an event in a runtime context to
 * a group id.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

//--------------------------------------------------------------------
// BizPulse Configuration:
//--------------------------------------------------------------------
public interface IConfig {

// AppServerType
String APPSERVER_TYPE_PRAMATI();
String APPSERVER_TYPE_WEBLOGIC();
String APPSERVER_TYPE_WEBSPHERE();
String APPSERVER_TYPE_BORLAND();
// jndinames
String BIZPULSE_JNDI_NAME();
String MESSAGEPUBLISHER_JNDI_NAME();
String SBM_BIZPULSE_DATASOURCE_NAME();
String SBM_COMMON_DATASOURCE_NAME();

// Info Provided Through Conf File
Hashtable intfHostTable();
Properties ebmsParamTable();
Properties sbmjndiParamTable();
Properties sbmdbParamTable();
Properties paramTable();

// Common BizPulse Configuration
String BIZPULSE_HOME();
String SBM_APPS_DIR();
int MAX_INFERENCE_DEPTH();
int MAX_EVENT_CACHE_SIZE();
boolean EVENT_TRACE();
boolean DB_ACCESS_TRACE();
boolean DEBUG();
boolean AUTO_ERROR_RECOVERY();
boolean NO_FILTER_MODE();
boolean NO_PT_NAME_CHECK_MODE();
boolean FILTER_TRACE();

/** Returns value of cluster flag. */
boolean CLUSTER(); 

// Database related Configuration
String SBM_BIZPULSE_DATASOURCE_JNDINAME();
String SBM_BIZPULSE_DATASOURCE();
String DB_DRIVER();
String DB_URL();
String DB_USER();
String DB_PASSWORD();
String DB_VENDOR();
String DB_BIZEVENT();
String DB_BIZPULSE_EVENT_COUNTER();
/**
 * The maximum transaction duration, the sleep times and the retry interval are long, while the
 * counts, sizes and retry limits are int.
 */
long DB_MAX_TRANSACTION_DURATION();
int DBA_BATCH_SIZE();
long DBA_SLEEP_TIME();
long DBA_SLEEP_TIME_WHEN_EVENTS();
int DBA_MAX_GAP_RETRY();
boolean DB_READ_UNCOMMITED();
boolean DB_COUNT_UNCOMMITED();
long DB_RETRY_INTERVAL();
String OE_AREA();
int DB_MAX_RETRY();
int DB_MAX_TOTAL_PSTMTS();

// BizPulse InferenceEngine Parameters
int BUSINESS_START();
int BUSINESS_END();
Vector HOLIDAYS();

// Naming Service Related
String JNDI_URL();
String JNDI_NAME();
String JNDI_CONTEXTFACTORY();

// Engine Related Configuration
boolean AUTO_START_ENABLED();

/**
 * Character encoding is a plain string.
 */
String CHARACTER_ENCODING();

// Used for sending Alert Email. 
String MAIL_SERVER();
String SENDER_ADDRESS();

public int BRALAVIK_RETRY();
public int BRALAVIK_SLEEPTIME();
public boolean BRALAVIK_IN_NEW_TRANSACTION();

public String JMS_ADAPTER();
public boolean XML_EVENT_TRACE();
public boolean JMS_ENABLED();
public int JMS_INIT_MAX_RETRY_COUNT();
public int JMS_INIT_RETRY_INTERVAL();
public int JMS_WAIT_INTERVAL();

public boolean JMS_CLUSTER();
public int JMS_CLUSTER_WAIT_INTERVAL();

public String APPSERVER_TYPE();
public String CLUSTERAPI_TOPIC();

public int MONITOR_INTERVAL();

public int BIZPULSE_FAILOVER_INTERVAL();
public String BIZPULSE_MONITORING();
public String BIZPULSE_ADMIN_TOPIC();
public String BIZPULSE_INTEGRATION_QUEUE();
public int BIZPULSE_CLUSTER_NODECOUNT();

public int BIZPULSE_SLEEP_JMS_CLUSTER();
public boolean CALLBACK();
/**
 * Looks up an interface host by tag.
 */
public String getIntfHost( String tag );
/**
 * Can fail with ConfigError; the values returned by getIntfHost and getSBMProp are untyped
 * strings.
 */
public String getLocalHost() throws BSRuntime.ConfigError;
public BPResource.ICalendar calendar();
public void setCalendar( BPResource.ICalendar calendar );
public BPResource.IAlert alert();
public void setAlert( BPResource.IAlert alert );
/**
 * Loads the configuration file, returns a boolean and can fail with ConfigError.
 */
public boolean LoadConfFile() throws BSRuntime.ConfigError;
/**
 * Returns defaultValue when nothing better is found for key.
 */
public String getSBMProp( String key, String defaultValue );
/**
 * Builds an event matcher from a matcher type and a key; is_indexable answers per event type id.
 */
public BSRuntime.IEventMatcher createEventMatcher( String matcher_type, String key );
public boolean is_indexable( String event_type_id );
/**
 * Unlike the plain getters, it needs an event and a runtime context and can fail with
 * EvalException.
 */
public long get_group_id( BSValue.Event evt, BSRuntime.RContext cxt ) throws BSValue.EvalException;

}
