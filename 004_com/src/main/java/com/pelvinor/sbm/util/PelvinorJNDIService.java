package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.xml.xpath.XPathConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The <code>PelvinorJNDIService</code> provides simplified API to access JBoss JNDI Lookup Properties during JNDI Lookup
 */
public class PelvinorJNDIService {

    private static volatile PelvinorJNDIService self;
    private Map<String, List<String>> ejbClusterIPPortMap = new HashMap<String, List<String>>();
    private Map<String, String> jndiLookupProperties = new LinkedHashMap<String, String>();
    private Map<String, String> jndiNameMap = new HashMap<String, String>();

    private static final String EJB_CLUSTER_NODES = "/cluster-configuration/cluster[@type='ejb']/nodes/node";
    private static final String SBM_CLUSTER_XML = "sbm-cluster.xml";
    private static final String NAME = "name";
    private static final String ADDRESS = "address";
    private static final String JNDI_PORT = "jndi-port";
    private static final String REMOTE = "remote://";
    private static final String COLON = ":";
    private static final String COMMA = ",";
    private static final String OPEN_SQUARE_BRACKET = "[";
    private static final String CLOSE_SQUARE_BRACKET = "]";
    private static final String REMOTE_CONNECTIONS_KEY = "remote.connections";
    private static final String REMOTE_CLUSTERS_KEY = "remote.clusters";
    private static final String TRUE = "true";
    private static final String FALSE = "false";
    private static final String EJB = "ejb";
    private static final String REMOTE_SSL_ENABLED_KEY = "remote.connectionprovider.create.options.org.xnio.Options.SSL_ENABLED";
    private static final String JBOSS_EJB_CLIENT_NAMING = "org.jboss.ejb.client.naming";
    private static final String JBOSS_EJB_CLIENT_SCOPED_CONTEXT = "org.jboss.ejb.client.scoped.context";
    private static final String JBOSS_NAMING_EJB_CLIENT_CONTEXT = "jboss.naming.client.ejb.context";
    private static final String JBOSS_INITIAL_CONTEXT_FACTORY = "org.jboss.naming.remote.client.InitialContextFactory";
    private static final String EJB_CLIENT_CONFIGURATION_FQN = "org.jboss.ejb.client.EJBClientConfiguration";
    private static final String PROPERTIES_BASED_EJB_CLIENT_CONFIGURATION_FQN = "org.jboss.ejb.client.PropertiesBasedEJBClientConfiguration";
    private static final String CONFIG_BASED_EJBCLIENT_CONTEXT_SELECTOR_FQN = "org.jboss.ejb.client.remoting.ConfigBasedEJBClientContextSelector";
    private static final String EJB_CLIENT_CONTEXT_FQN = "org.jboss.ejb.client.EJBClientContext";
    private static final String CONTEXT_SELECTOR_FQN = "org.jboss.ejb.client.ContextSelector";
    private static final String SET_SELECTOR_METHOD = "setSelector";
    private static final String SELECTOR_LOCKED_FILED = "SELECTOR_LOCKED";
    private static final String SBM_JBOSS_EJB_JNDI_PORT = "sbm.jboss.ejb.jndi.port";
    private static final String SBM_JBOSS_PROVIDER_URL = "sbm.jboss.provider.url";
    private static final String REMOTE_HOST_PROP = "remote.{0}.{1}.host";
    private static final String REMOTE_PORT_PROP = "remote.{0}.{1}.port";
    private static final String REMOTE_USER_PROP = "remote.{0}.{1}.username";
    private static final String REMOTE_PWD_PROP = "remote.{0}.{1}.password";
    private static final String REMOTE_NOANONYMOUS_PROP = "remote.{0}.{1}.connect.options.org.xnio.Options.SASL_POLICY_NOANONYMOUS";
    private static final String REMOTE_NOPLAINTEXT_PROP = "remote.{0}.{1}.connect.options.org.xnio.Options.SASL_POLICY_NOPLAINTEXT";
    private static final String CONNECTION = "connection";
    private static final String STANDALONE = "standalone";
    private static final String DEFAULT = "default";
    private static final String CLUSTER = "cluster";

    private static final String BIZLOGIC = "BizLogic";
    private static final String BIZSTORE = "BizStore";
    private static final String EPADAPTER = "EPAdapter";
    private static final String BIZPULSE = "BizPulse";
    private static final String BIZRULES = "BizRules";
    private static final String EVENTPUBLISHER = "EventPublisher";
    private static final String SBMADAPTERSERVICE = "SBMAdapterService";

    private static final String GENERIC_BIZLOGIC_MANAGER_JNDI = "BizLogicManager";
    private static final String GENERIC_BIZLOGIC_MANAGER_HOME_JNDI = "ejb/com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome";
    private static final String GENERIC_BIZSTORE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBHome";
    private static final String GENERIC_BLSERVER_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome";
    private static final String GENERIC_WORKITEM_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBHome";
    private static final String GENERIC_PROCESS_TEMPLATE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome";
    private static final String GENERIC_PROCESS_INSTANCE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome";
    private static final String GENERIC_DATASLOT_TEMPLATE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome";
    private static final String GENERIC_DATASLOT_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBHome";
    private static final String GENERIC_WORKSTEP_TEMPLATE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBHome";
    private static final String GENERIC_WORKSTEP_INSTANCE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome";
    private static final String GENERIC_MCONSOLE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBHome";
    private static final String GENERIC_EP_ADAPTER_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizlogic.server.ep.EPAdapterSBHome";
    private static final String GENERIC_BIZPULSE_MANAGER_JNDI = "BizPulseManager";
    private static final String GENERIC_BIZPULSE_MANAGER_HOME_JNDI = "ejb/com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome";
    private static final String GENERIC_MESSAGE_PUBLISHER_JNDI = "BizPulseMessagePublisher";
    private static final String GENERIC_MESSAGE_PUBLISHER_HOME_JNDI = "ejb/com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisherHome";
    private static final String GENERIC_BIZRULES_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizrules.ejb.BizRulesSBHome";
    private static final String GENERIC_BR_STATELESS_RULE_SESSION_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSBHome";
    private static final String GENERIC_BR_STATEFUL_RULE_SESSION_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.bizrules.ejb.BRStatefulRuleSessionSBHome";
    private static final String GENERIC_EVENT_PUBLISHER_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome";
    private static final String GENERIC_ADAPTER_SERVICE_SB_HOME_JNDI = "ejb/com.pelvinor.sbm.adapters.framework.async.AdapterServiceSBHome";

    private static final String JBOSS_BIZLOGIC_MANAGER_HOME_JNDI = "ejb:bizlogicapp/blmodule/BizLogicManagerBean!com.pelvinor.ejb.bizlogic.manager.BizLogicManagerHome";
    private static final String JBOSS_BIZSTORE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/BizStoreSBBean!com.pelvinor.sbm.bizlogic.server.ejb.BizStoreSBHome";
    private static final String JBOSS_BLSERVER_HOME_JNDI = "ejb:bizlogicapp/blmodule/BLServerBean!com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome";
    private static final String JBOSS_WORKITEM_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/WorkItemSBBean!com.pelvinor.sbm.bizlogic.server.ejb.WorkItemSBHome";
    private static final String JBOSS_PROCESS_TEMPLATE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/ProcessTemplateSBBean!com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome";
    private static final String JBOSS_PROCESS_INSTANCE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/ProcessInstanceSBBean!com.pelvinor.sbm.bizlogic.server.ejb.ProcessInstanceSBHome";
    private static final String JBOSS_DATASLOT_TEMPLATE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/DataSlotTemplateSBBean!com.pelvinor.sbm.bizlogic.server.ejb.DataSlotTemplateSBHome";
    private static final String JBOSS_DATASLOT_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/DataSlotSBBean!com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBHome";
    private static final String JBOSS_WORKSTEP_TEMPLATE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/WorkStepTemplateSBBean!com.pelvinor.sbm.bizlogic.server.ejb.WorkStepTemplateSBHome";
    private static final String JBOSS_WORKSTEP_INSTANCE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/WorkStepInstanceSBBean!com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceSBHome";
    private static final String JBOSS_MCONSOLE_SB_HOME_JNDI = "ejb:bizlogicapp/blmodule/MConsoleSBBean!com.pelvinor.sbm.bizlogic.storeevent.mconsole.ejb.MConsoleSBHome";
    private static final String JBOSS_EP_ADAPTER_SB_HOME_JNDI = "ejb:epadapter/epadapter/EPAdapterSBBean!com.pelvinor.sbm.bizlogic.server.ep.EPAdapterSBHome";
    private static final String JBOSS_BIZPULSE_MANAGER_HOME_JNDI = "ejb:bizpulseapp/bpmodule/BizPulseManager!com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome";
    private static final String JBOSS_MESSAGE_PUBLISHER_HOME_JNDI = "ejb:bizpulseapp/bpmodule/MessagePublisher!com.pelvinor.ejb.bizpulse.clusterapi.jms.MessagePublisherHome";
    private static final String JBOSS_BIZRULES_SB_HOME_JNDI = "ejb:bizrulesapp/brmodule/BizRulesSB!com.pelvinor.sbm.bizrules.ejb.BizRulesSBHome";
    private static final String JBOSS_BR_STATELESS_RULE_SESSION_SB_HOME_JNDI = "ejb:bizrulesapp/brmodule/bizrules-sls!com.pelvinor.sbm.bizrules.ejb.BRStatelessRuleSessionSBHome";
    private static final String JBOSS_BR_STATEFUL_RULE_SESSION_SB_HOME_JNDI = "ejb:bizrulesapp/brmodule/bizrules-sfs!com.pelvinor.sbm.bizrules.ejb.BRStatefulRuleSessionSBHome";
    private static final String JBOSS_EVENT_PUBLISHER_SB_HOME_JNDI = "ejb:eventpublisher/eventpublisher/EventPublisherSBBean!com.pelvinor.sbm.eventpublisher.ejb.EventPublisherSBHome";
    private static final String JBOSS_ADAPTER_SERVICE_SB_HOME_JNDI = "ejb:sbmadapter_svc/sbmadaptersvc/AdapterServiceSBBean!com.pelvinor.sbm.adapters.framework.async.AdapterServiceSBHome";

    /**
     * Returns PelvinorJNDIService instance
     * 
     * @return PelvinorJNDIService
     */
    public static PelvinorJNDIService self() {
        if (self == null) {
            synchronized (PelvinorJNDIService.class) {
                if (self == null) {
                    self = new PelvinorJNDIService();
                }
            }
        }
        return self;
    }

    /**
     * Constructor for PelvinorJNDIService
     * 
     */
    private PelvinorJNDIService() {
        init();
    }

    private void init() {

        if (!ServiceLocator.self().isJBoss()) {
            return;
        }

        LoggerUtil.logSOP("PelvinorJNDIService.init()");

        try {
            // Initialize JNDI name map
            initializeJNDINameMapping();

            // Initialize the common lookup properties
            initCommonLookupProperties();

            Document sbmClusterXmlDocument = null;
            if (ServiceLocator.self().isCluster()) {

                // Prepare cluster xml document
                sbmClusterXmlDocument = prepareClusterXmlDocument(SBM_CLUSTER_XML);

                // Prepare and initialize jndi lookup properties for cluster
                initClusterLookupProperties(sbmClusterXmlDocument);

                // Cleanup the XML Document
                sbmClusterXmlDocument = null;
            }
            else {

                // initialize jndi lookup properties for single server
                initSingleServerLookupProperties();
            }

            // If jboss remote naming is not in place and jboss community version is in place then use use jboss client selector
            if (!ServiceLocator.self().isJBossRemoteNamingEnabled() && ServiceLocator.self().isJBossCommunity()) {
                executeJBossEJBSelector();
            }
        }
        catch (Throwable th) {
            throw new RuntimeException("PelvinorJNDIService.init(): Error initializing PelvinorJNDIService", th);
        }
    }

    /**
     * This method register system properties for connectionprovider and context factory
     */
    private void initCommonLookupProperties() {
        // Initialize SSL property
        jndiLookupProperties.put(REMOTE_SSL_ENABLED_KEY, "false");

        // initialize our own ejb jndi naming context for client
        jndiLookupProperties.put(Context.URL_PKG_PREFIXES, JBOSS_EJB_CLIENT_NAMING);

        // If jboss remote naming is not enabled then register java naming context scoped property
        if (!ServiceLocator.self().isJBossRemoteNamingEnabled()) {

            // this property is set to true, then jboss naming client context will be scoped and
            // the jndi names will not be added to java global namespace
            jndiLookupProperties.put(JBOSS_EJB_CLIENT_SCOPED_CONTEXT, "true");
        }

        // Prepare the context (initialcontext)
        jndiLookupProperties.put(Context.INITIAL_CONTEXT_FACTORY, JBOSS_INITIAL_CONTEXT_FACTORY);
    }

    /**
     * This method prepares lookup properties for single server (Standalone) scenario
     */
    private void initSingleServerLookupProperties() {

        try {

            // Get Provider URL
            String providerURL = ServiceLocator.self().getJNDIProperty().getProperty(SBM_JBOSS_PROVIDER_URL);

            // Get Host value from the provider URL
            String hostValue = providerURL.substring(providerURL.indexOf("//") + 2, providerURL.indexOf(COLON, (providerURL.indexOf("//") + 2)));

            // Get JNDI Port value from the JNDI properties
            String portValue = ServiceLocator.self().getJNDIProperty().getProperty(SBM_JBOSS_EJB_JNDI_PORT);

            // Register the remote connections as 'default'
            jndiLookupProperties.put(REMOTE_CONNECTIONS_KEY, DEFAULT);

            jndiLookupProperties.put(format(REMOTE_HOST_PROP, CONNECTION, DEFAULT), hostValue);
            jndiLookupProperties.put(format(REMOTE_PORT_PROP, CONNECTION, DEFAULT), portValue);
            jndiLookupProperties.put(format(REMOTE_USER_PROP, CONNECTION, DEFAULT), ServiceLocator.self().getPrincipal());
            jndiLookupProperties.put(format(REMOTE_PWD_PROP, CONNECTION, DEFAULT), ServiceLocator.self().getCredentials());
            jndiLookupProperties.put(format(REMOTE_NOANONYMOUS_PROP, CONNECTION, DEFAULT), FALSE);
            jndiLookupProperties.put(format(REMOTE_NOPLAINTEXT_PROP, CONNECTION, DEFAULT), FALSE);

            // Register the provider url
            jndiLookupProperties.put(Context.PROVIDER_URL, providerURL);

            // Apart from Sevlet and EJB deployments, if jboss remote naming is enabled using third party remote clients then
            // we need to register below property
            if (ServiceLocator.self().isJBossRemoteNamingEnabled() && !ServiceLocator.self().isSBMServer()) {

                // this property helps jboss jar naming client to use remote naming
                jndiLookupProperties.put(JBOSS_NAMING_EJB_CLIENT_CONTEXT, TRUE);
            }
        }
        catch (Throwable th) {
            throw new RuntimeException("PelvinorJNDIService.initSingleServerLookupProperties: Error initializing JNDI Lookup properties for SingleServer", th);
        }

    }

    private void initClusterLookupProperties(Document sbmClusterXmlDocument) throws Exception {

        // Get ejb cluster nodes IP as well as and Port information from sbm-cluster.xml
        Map<String, List<String>> ejbClusterIPPorts = getEjbClusterIPPorts(sbmClusterXmlDocument);

        // Get ejb node names from IP and Port Map
        String nodeNames = ejbClusterIPPorts.keySet().toString();

        // Remove Square brackets from list string
        if (isValidStr(nodeNames) && nodeNames.startsWith(OPEN_SQUARE_BRACKET) && nodeNames.endsWith(CLOSE_SQUARE_BRACKET)) {
            nodeNames = nodeNames.substring(1, nodeNames.length() - 1);
        }

        // Register jboss connections
        jndiLookupProperties.put(REMOTE_CONNECTIONS_KEY, nodeNames);

        // Register the ejb cluster
        jndiLookupProperties.put(REMOTE_CLUSTERS_KEY, EJB);

        // Specify the security credentials for the remote-cluster
        jndiLookupProperties.put(format(REMOTE_USER_PROP, CLUSTER, EJB), ServiceLocator.self().getPrincipal());
        jndiLookupProperties.put(format(REMOTE_PWD_PROP, CLUSTER, EJB), ServiceLocator.self().getCredentials());
        jndiLookupProperties.put(format(REMOTE_NOANONYMOUS_PROP, CLUSTER, EJB), FALSE);
        jndiLookupProperties.put(format(REMOTE_NOPLAINTEXT_PROP, CLUSTER, EJB), FALSE);

        // Prepare provider url string
        StringBuilder remoteUrl = new StringBuilder();

        // Iterate each cluster node and register jboss properties
        for (Map.Entry<String, List<String>> entry : ejbClusterIPPorts.entrySet()) {

            // Set host and port property
            jndiLookupProperties.put(format(REMOTE_HOST_PROP, CONNECTION, entry.getKey()), entry.getValue().get(0));
            jndiLookupProperties.put(format(REMOTE_PORT_PROP, CONNECTION, entry.getKey()), entry.getValue().get(1));

            // Specify the security credentials for each remote connection (ejb cluster node)
            jndiLookupProperties.put(format(REMOTE_USER_PROP, CONNECTION, entry.getKey()), ServiceLocator.self().getPrincipal());
            jndiLookupProperties.put(format(REMOTE_PWD_PROP, CONNECTION, entry.getKey()), ServiceLocator.self().getCredentials());
            jndiLookupProperties.put(format(REMOTE_NOANONYMOUS_PROP, CONNECTION, entry.getKey()), FALSE);
            jndiLookupProperties.put(format(REMOTE_NOPLAINTEXT_PROP, CONNECTION, entry.getKey()), FALSE);

            // Prepare remote url in form 'remote://IP:Port,'
            remoteUrl.append(prepareRemoteUrl(entry.getValue().get(0), entry.getValue().get(1))).append(COMMA);
        }

        // Delete last comma
        if (remoteUrl.toString().endsWith(COMMA)) {
            remoteUrl.deleteCharAt(remoteUrl.length() - 1);
        }

        jndiLookupProperties.put(Context.PROVIDER_URL, remoteUrl.toString());
    }

    private String prepareRemoteUrl(String ipAddress, String jndiPort) {
        return new StringBuilder(REMOTE).append(ipAddress).append(COLON).append(jndiPort).toString();
    }

    private void executeJBossEJBSelector() {
        try {

            // (Reflection)Load EJBClientConfiguration using classloader
            Class ejbClientConfiguration = Class.forName(EJB_CLIENT_CONFIGURATION_FQN);

            // Load PropertiesBasedEJBClientConfiguration using classloader
            Class propEjbClientConfig = Class.forName(PROPERTIES_BASED_EJB_CLIENT_CONFIGURATION_FQN);

            // (Reflection)Get constructor of PropertiesBasedEJBClientConfiguration
            Constructor propEjbClientConfigConstructor = propEjbClientConfig.getConstructor(Properties.class);

            // Create Properties object
            Properties jndiProps = new Properties();
            jndiProps.putAll(jndiLookupProperties);

            // (Reflection) Invoke PropertiesBasedEJBClientConfiguration constructor and create object
            Object propEjbClientConfigObj = propEjbClientConfigConstructor.newInstance(jndiProps);

            // Load ConfigBasedEJBClientContextSelector using classloader
            Class configEjbClientCtxSelector = Class.forName(CONFIG_BASED_EJBCLIENT_CONTEXT_SELECTOR_FQN);

            // (Reflection)Get constructor of ConfigBasedEJBClientContextSelector
            Constructor configEjbClientCtxSelectorConstructor = configEjbClientCtxSelector.getConstructor(new Class[] { ejbClientConfiguration });

            // (Reflection) Invoke ConfigBasedEJBClientContextSelector constructor and create object
            Object configEjbClientCtxSelectorObj = configEjbClientCtxSelectorConstructor.newInstance(propEjbClientConfigObj);

            // Load EJBClientContext using classloader
            Class ejbClientContextClass = Class.forName(EJB_CLIENT_CONTEXT_FQN);

            // Load ContextSelector using classloader
            Class contextSelector = Class.forName(CONTEXT_SELECTOR_FQN);

            // Setup method parameter types for find correct setSelector Method of EJBClientContext
            Class[] argTypes = { contextSelector };

            // (Refelection) Member SELECTOR_LOCKED of EJBClientContext
            Field selectorLockedFiled = ejbClientContextClass.getDeclaredField(SELECTOR_LOCKED_FILED);

            // Allow to access SELECTOR_LOCKED
            selectorLockedFiled.setAccessible(true);

            // Get SELECTOR_LOCKED field value
            Object value = selectorLockedFiled.get(ejbClientContextClass);

            // Cast to Boolean Object
            Boolean flag = (Boolean) value;

            // If SELECTOR_LOCKED is not true then it is okay to
            // invoke setSelector method of EJBClientContext object
            if (!flag) {

                // (Reflection)Get setSelector method from EJBClientContext class
                Method setSelctorMethod = ejbClientContextClass.getDeclaredMethod(SET_SELECTOR_METHOD, argTypes);

                // (Reflection)Do invoke setSelector method and register EJBContextSelector
                setSelctorMethod.invoke(null, configEjbClientCtxSelectorObj);
            }
            else {
                LoggerUtil.logSOP("WARNING: PelvinorJNDIService.executeJBossEJBSelector: Unable invoke set [" + EJB_CLIENT_CONTEXT_FQN + "." + SET_SELECTOR_METHOD
                        + "] EJBContextSelector as [" + SELECTOR_LOCKED_FILED + "] is [" + flag + "]");
            }

        }
        catch (Throwable th) {
            throw new RuntimeException("PelvinorJNDIService.executeJBossEJBSelector: Error invoking JBoss Client APIs using reflection", th);
        }
    }

    /**
     * This method return the JNDI name based on provided JBoss Remote Naming property and SBM Server condition
     * 
     * @param jndiName
     * @return JBoss specific JNDI name
     */
    public String getJNDIName(String jndiName) {

        // Get JBoss Remote Naming property
        boolean isJBossRemoteNamingEnabled = ServiceLocator.self().isJBossRemoteNamingEnabled();

        // Check whether we are executing on ejb server
        boolean isEJBServer = ServiceLocator.self().isEJBServer();

        // Check if it is JBoss server
        boolean isJBoss = ServiceLocator.self().isJBoss();

        // Is User JBoss JNDI name
        boolean isUserJBossJNDIName = isUseJBossJNDIName(isJBossRemoteNamingEnabled, isEJBServer, isJBoss);

        // Print debug info
        LoggerUtil.logSOP("PelvinorJNDIService.getJNDIName()=" + isUserJBossJNDIName);
        LoggerUtil.logSOP("PelvinorJNDIService.getJBossJNDIName()=" + getJBossJNDIName(jndiName));
        LoggerUtil.logSOP("PelvinorJNDIService.getJNDIName()=" + jndiName);

        // Get JBoss specific 'Ejb:Url' style jndi name
        if (isUserJBossJNDIName) {
            return getJBossJNDIName(jndiName);
        }

        return jndiName;
    }

    boolean isUseJBossJNDIName(boolean isJBossRemoteNamingEnabled, boolean isEJBServer, boolean isJBoss) {

        if (isJBoss) {
            if (!isJBossRemoteNamingEnabled || isEJBServer) {
                return true;
            }
            else {
                return false;
            }
        }
        return false;
    }

    /**
     * This method return JBoss specific name for provided generic jndi name
     * 
     * @param jndiName
     * @return JBoss specific JNDI name
     */
    public String getJBossJNDIName(String jndiName) {

        // If jndi name is null or empty throw exception
        if (!isValidStr(jndiName)) {
            throw new RuntimeException("PelvinorJNDIService.getJBossJNDIName: Generic JNDIName cannot be null or empty");
        }

        // Get the JBoss specific JNDI name
        String jbossJNDIName = jndiNameMap.get(jndiName);

        // Initialize with provided generic jndiname if jboss specific jndi name is null
        if (jbossJNDIName == null) {
            jbossJNDIName = jndiName;
        }

        return jbossJNDIName;
    }

    /**
     * This method returns JBoss JNDI Lookup Properties
     * 
     * @return jndiLookupProperties
     */
    public Map<String, String> getJBossJNDILookupProperties() {

        // If jndi lookup properties are empty throw exception
        if (jndiLookupProperties == null || jndiLookupProperties.isEmpty()) {
            throw new RuntimeException("PelvinorJNDIService.getJBossJNDILookupProperties: JBoss JNDI Loookup properties cannot be null or empty");
        }

        return jndiLookupProperties;
    }

    private Map<String, List<String>> getEjbClusterIPPorts(Document sbmClusterXmlDocument) {

        // Prepare ejb cluster information if it is not prepared yet
        if (ejbClusterIPPortMap == null || ejbClusterIPPortMap.isEmpty()) {
            prepareEjbClusterIPPortMap(sbmClusterXmlDocument);
        }

        return ejbClusterIPPortMap;
    }

    /**
     * This API clears and reloads cache maps which hold ejb cluster IP and Port details, JNDI Lookup properties and JNDI names
     */
    public synchronized void refresh() {
        ejbClusterIPPortMap = new HashMap<String, List<String>>();
        jndiLookupProperties = new LinkedHashMap<String, String>();
        jndiNameMap = new HashMap<String, String>();
        init();
    }

    /**
     * This method creates JNDI Properties file based on given File
     * 
     * @param jndiPropsFile
     */
    public void createJNDIPropertiesFile(File jndiPropsFile) {

        try {
            // Create Properties object using jndiLookupProperties
            Properties jndiProps = new Properties();
            jndiProps.putAll(jndiLookupProperties);

            // Write properties to jndi properties file
            try (FileWriter writer = new FileWriter(jndiPropsFile)) {
                jndiProps.store(writer, null);
            }
        }
        catch (Throwable th) {
            throw new RuntimeException("PelvinorJNDIService.createJNDIPropertiesFile: Error creating jndi client properties file [" + jndiPropsFile + "]", th);
        }
    }

    private void prepareEjbClusterIPPortMap(Document sbmClusterXmlDocument) {
        try {
            // Get node list of ejb cluster using XPath
            NodeList ejbClusterNodeList = (NodeList) XPathUtil.evaluate(sbmClusterXmlDocument, EJB_CLUSTER_NODES, null, XPathConstants.NODESET);

            if (ejbClusterNodeList == null || ejbClusterNodeList.getLength() == 0) {
                throw new RuntimeException("PelvinorJNDIService.prepareEjbClusterIPPortMap: NO ejb cluster nodes found in sbm cluster xml [" + SBM_CLUSTER_XML + "]");
            }

            // Iterate each remote connect node and add ip and port information
            for (int ix = 0; ix < ejbClusterNodeList.getLength(); ix++) {

                // Get Element of the node
                Element nodeElement = (Element) ejbClusterNodeList.item(ix);

                // Get the Node name of the node
                String nodeName = nodeElement.getAttribute(NAME);

                // Create List to hold IP and port information
                List<String> ipPortList = new ArrayList<String>();

                // Get the IPAddress of the node
                NodeList addressNodeList = nodeElement.getElementsByTagName(ADDRESS);
                String ipAddress = addressNodeList.item(0).getTextContent();
                ipPortList.add(ipAddress);

                // Get the JNDI port of the node
                NodeList jndiPortNodeList = nodeElement.getElementsByTagName(JNDI_PORT);
                String portNumber = jndiPortNodeList.item(0).getTextContent();
                ipPortList.add(portNumber);

                // Register IP and port information under the node name
                ejbClusterIPPortMap.put(nodeName, ipPortList);
            }
        }
        catch (Throwable th) {
            throw new RuntimeException("PelvinorJNDIService.prepareEjbClusterIPPortMap: Error get ejb cluster IPPort Map using sbm cluster xml [" + SBM_CLUSTER_XML + "]", th);
        }
    }

    private boolean isValidStr(String value) {
        return value != null && !value.trim().isEmpty();
    }

    private Document prepareClusterXmlDocument(String sbmClusterXmlFileName) {

        // If SBM cluster xml file does not exist then raise an exception
        if (!isClusterFileExist(sbmClusterXmlFileName)) {
            throw new RuntimeException("PelvinorJNDIService.prepareClusterXmlDocument: Could not find sbm cluster xml [" + sbmClusterXmlFileName + "]");
        }

        // Read cluster xml as String from cluster file
        String clusterXmlStr = FileUtil.getString(sbmClusterXmlFileName);

        Document clusterXmlDocument = null;

        try {
            // Read cluster xml document
            clusterXmlDocument = XMLUtil.getDocument(clusterXmlStr, false);
        }
        catch (Throwable th) {
            throw new RuntimeException("PelvinorJNDIService.prepareClusterXmlDocument: Error reading sbm cluster xml [" + sbmClusterXmlFileName + "]", th);
        }

        return clusterXmlDocument;
    }

    private boolean isClusterFileExist(String sbmClusterXmlFileName) {
        try {
            if (FileUtil.getFileObj(sbmClusterXmlFileName).exists()) {
                return true;
            }
        }
        catch (Throwable th) {
            LoggerUtil.logSOP("PelvinorJNDIService.isClusterFileExist: sbm cluster xml [" + sbmClusterXmlFileName + "] does not exist, Error is [" + th + "]");
        }
        return false;
    }

    /** Formats the given message pattern with the given arguments */
    private final String format(String message, Object... args) {
        return LoggerUtil.formatMessage(message, args);
    }

    /**
     * This method initializes the JNDI name mapping
     * 
     * @return jndiNameMap
     */
    private Map<String, String> initializeJNDINameMapping() {

        for (JNDINameMapping jndiNameMapping : JNDINameMapping.values()) {
            jndiNameMap.put(jndiNameMapping.getName(), jndiNameMapping.getJBossName());
        }
        return jndiNameMap;
    }

    /**
     * This is an enum of JNDI Name mapping
     */
    public enum JNDINameMapping {

        // BIZLOGIC
        BIZLOGIC_MANAGER(BIZLOGIC, GENERIC_BIZLOGIC_MANAGER_JNDI, JBOSS_BIZLOGIC_MANAGER_HOME_JNDI),
        BIZLOGIC_MANAGER_HOME(BIZLOGIC, GENERIC_BIZLOGIC_MANAGER_HOME_JNDI, JBOSS_BIZLOGIC_MANAGER_HOME_JNDI),
        BIZSTORE_HOME(BIZSTORE, GENERIC_BIZSTORE_SB_HOME_JNDI, JBOSS_BIZSTORE_SB_HOME_JNDI),
        BLSERVER_HOME(BIZLOGIC, GENERIC_BLSERVER_HOME_JNDI, JBOSS_BLSERVER_HOME_JNDI),
        WORKITEM_HOME(BIZLOGIC, GENERIC_WORKITEM_SB_HOME_JNDI, JBOSS_WORKITEM_SB_HOME_JNDI),
        PROCESS_TEMPLATE_HOME(BIZLOGIC, GENERIC_PROCESS_TEMPLATE_SB_HOME_JNDI, JBOSS_PROCESS_TEMPLATE_SB_HOME_JNDI),
        PROCESS_INSTANCE_HOME(BIZLOGIC, GENERIC_PROCESS_INSTANCE_SB_HOME_JNDI, JBOSS_PROCESS_INSTANCE_SB_HOME_JNDI),
        DATASLOT_TEMPLATE_HOME(BIZLOGIC, GENERIC_DATASLOT_TEMPLATE_SB_HOME_JNDI, JBOSS_DATASLOT_TEMPLATE_SB_HOME_JNDI),
        DATASLOT_HOME(BIZLOGIC, GENERIC_DATASLOT_SB_HOME_JNDI, JBOSS_DATASLOT_SB_HOME_JNDI),
        WORKSTEP_TEMPLATE_HOME(BIZLOGIC, GENERIC_WORKSTEP_TEMPLATE_SB_HOME_JNDI, JBOSS_WORKSTEP_TEMPLATE_SB_HOME_JNDI),
        WORKSTEP_INSTANCE_HOME(BIZLOGIC, GENERIC_WORKSTEP_INSTANCE_SB_HOME_JNDI, JBOSS_WORKSTEP_INSTANCE_SB_HOME_JNDI),
        MCONSOLE_HOME(BIZLOGIC, GENERIC_MCONSOLE_SB_HOME_JNDI, JBOSS_MCONSOLE_SB_HOME_JNDI),

        // EP ADAPTER
        EP_ADAPTER_HOME(EPADAPTER, GENERIC_EP_ADAPTER_SB_HOME_JNDI, JBOSS_EP_ADAPTER_SB_HOME_JNDI),

        // BIZPULSE
        BIZPULSE_MANAGER(BIZPULSE, GENERIC_BIZPULSE_MANAGER_JNDI, JBOSS_BIZPULSE_MANAGER_HOME_JNDI),
        BIZPULSE_MANAGER_HOME(BIZPULSE, GENERIC_BIZPULSE_MANAGER_HOME_JNDI, JBOSS_BIZPULSE_MANAGER_HOME_JNDI),
        MESSAGE_PUBLISHER(BIZPULSE, GENERIC_MESSAGE_PUBLISHER_JNDI, JBOSS_MESSAGE_PUBLISHER_HOME_JNDI),
        MESSAGE_PUBLISHER_HOME(BIZPULSE, GENERIC_MESSAGE_PUBLISHER_HOME_JNDI, JBOSS_MESSAGE_PUBLISHER_HOME_JNDI),

        // BIZRULES
        BIZRULES_HOME(BIZRULES, GENERIC_BIZRULES_SB_HOME_JNDI, JBOSS_BIZRULES_SB_HOME_JNDI),
        BIZRULES_SLHOME(BIZRULES, GENERIC_BR_STATELESS_RULE_SESSION_SB_HOME_JNDI, JBOSS_BR_STATELESS_RULE_SESSION_SB_HOME_JNDI),
        BIZRULES_SFHOME(BIZRULES, GENERIC_BR_STATEFUL_RULE_SESSION_SB_HOME_JNDI, JBOSS_BR_STATEFUL_RULE_SESSION_SB_HOME_JNDI),

        // EVENT PUBLISHER
        EVENT_PUBLISHER_HOME(EVENTPUBLISHER, GENERIC_EVENT_PUBLISHER_SB_HOME_JNDI, JBOSS_EVENT_PUBLISHER_SB_HOME_JNDI),

        // ADAPTER FRAMEWORK
        ADAPTER_SERVICE_HOME(SBMADAPTERSERVICE, GENERIC_ADAPTER_SERVICE_SB_HOME_JNDI, JBOSS_ADAPTER_SERVICE_SB_HOME_JNDI);

        private String component;
        private String jndiName;
        private String jbossJNDIName;

        /**
         * Create JNDI Name Mapping for provided Component, Generic JNDI name, JBoss specific JNDI name
         * 
         * @param component
         * @param jndiName
         * @param jbossJNDIName
         */
        private JNDINameMapping(String component, String jndiName, String jbossJNDIName) {
            this.component = component;
            this.jndiName = jndiName;
            this.jbossJNDIName = jbossJNDIName;
        }

        /**
         * This method returns Generic JNDI Name
         * 
         * @return JNDIName
         */
        public String getName() {
            return jndiName;
        }

        /**
         * This method returns JBoss specific JNDI Name
         * 
         * @return JBossJNDIName
         */
        public String getJBossName() {
            return jbossJNDIName;
        }

        /**
         * This method returns Component name
         * 
         * @return componentName
         */
        public String getComponent() {
            return component;
        }
    }

    /**
     * Purpose of this method to provide seamless implementation testing
     * 
     * @param args
     */
    public static void main(String[] args) {
        // Mask passwords before printing the lookup properties
        Map<String, String> lookupProperties = new LinkedHashMap<String, String>(self().getJBossJNDILookupProperties());
        for (Map.Entry<String, String> entry : lookupProperties.entrySet()) {
            if (entry.getKey().endsWith(".password")) {
                entry.setValue("****");
            }
        }
        LoggerUtil.logSOP(lookupProperties);
        LoggerUtil.logSOP("PelvinorJNDIService.main()" + "=" + self().jndiNameMap);
    }
}
