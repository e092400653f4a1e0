package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.xml.sax.SAXException;

/**
 * This class is responsible to parse a server-config.xml file and create
 * ServerInfo java objects against each of the xml <Server> entries.
 * It also does xml validation against an XSD file against every <Server> xml entity.
 * 
 * XML Format:
 * ========
 
  <root>
  	<Server name="server1">
		<Alias>server1-alias</Alias>
		<Url>apama1.example:1404</Url>
  		<SuperUser password="passwd1">super_usr1</SuperUser>
		<Description>Apama Server with Actional url</Description>
 		<Category>actional</Category>
 		<Properties>
			<Property key="agent.host" value="localhost"/>
		 	<Property key="agent.port" value="2510"/>  		 
  		</Properties> 		
  	</Server> 		 
  </root>
  
 * 
 */
public class ServerConfig  {
		
	/**
	 * Configuration file name: server-config.xml.
	 */
	private static final String SERVER_CONF_FILE = "server-config.xml";
	
	/**
	 * XSD file name for xml validation.
	 */
	private static final String SERVER_XSD_FILE  = "resources/common/ServerConfig.xsd";
	
	/**
	 * Singleton instance.
	 */
	private static volatile ServerConfig	serverConfig = null;
	
	/**
	 * Name xml parammer.
	 */
	private static final String NAME = "Server({0}).[@name]";
	
	/**
	 * Alias xml parameter.
	 */
	private static final String ALIAS = "Server({0}).Alias";
	
	/**
	 * URL parameter.
	 */
	private static final String URL = "Server({0}).Url";
	
	/**
	 * SuperUser xml parameter.
	 */
	private static final String SUPERUSER_NAME = "Server({0}).SuperUser";	
	
	/**
	 * SuperPasswd xml parameter. 
	 */
	private static final String SUPERUSER_PASSWD = "Server({0}).SuperUser[@password]";
	
	/**
	 * If password is encrypted or not xml parameter.
	 */
	private static final String PASSWD_ENCRYPTED = "Server({0}).SuperUser[@encrypted]";
	
	/**
	 * Description of the xml parameter.
	 */
	private static final String DESCRIPTION = "Server({0}).Description";	
	
	/**
	 * Category xml parameter.
	 */
	private static final String CATEGORY = "Server({0}).Category";
	
	/** 
	 * Property list xml parameter.
	 */
	private static final String PROPERTY = "Server({0}).Properties.Property";
	
	/** 
	 * Property key list xml parameter.
	 */
	private static final String PROPERTY_KEY = "[@key]";
	
	/**
	 * Property value list xml parameter.
	 */
	private static final String PROPERTY_VALUE = "[@value]";

	/**
	 * @return a singleton instance of this class.
	 */	
	public static ServerConfig self() {		
		// The constructor parses and validates the file, so the first call pays that cost and
		// throws RuntimeException on a bad file. After a failure the instance stays null, and the
		// next call tries again.
		if (serverConfig == null) {			
			synchronized (ServerConfig.class) {				
				if (serverConfig == null) 				
					serverConfig = new ServerConfig();		
			}
		}
		return serverConfig;
	}	
	
	/**
	 * Gets the list of all server information detail.
	 *
	 * @return list of server information detail.
	 */
	public List<ServerInfo> getServerInfo() {
		// This is a snapshot: a later refresh() does not change a list already returned, and
		// callers cannot modify it.
		return Collections.unmodifiableList( new ArrayList<ServerInfo>(this.serverInfoAliasesMap.values()) );
	}
	
	/**
	 * Gets the server information by alias name.
	 *
	 * @param alias
	 * @return server information
	 */
	public ServerInfo getServerInfo(String alias) {
		
		if (alias == null || alias.trim().length() == 0)
			throw new IllegalArgumentException("Input argument alias cannot be null or blank.");
		
		// Keys are stored lower-cased, so lookup ignores case: "Server1" and "server1" find the
		// same entry. Returns null when no alias matches.
		return this.serverInfoAliasesMap.get(toLowerCase(alias));
	}
	
	/**
	 * Gets the list of server information by category name..
	 *
	 * @param category
	 * @return list of server information.
	 */
	public List<ServerInfo> getServerInfoByCategory(String category) {
		
		if (category == null || category.trim().length() == 0)
			throw new IllegalArgumentException("Input argument category cannot be null or blank.");
		
		List<ServerInfo> categoryServerInfos = new ArrayList<ServerInfo>();
		
		// This locks the same map object that refresh() locks while it clears and refills the map.
		synchronized (this.serverInfoAliasesMap) {	
			
			Iterator<ServerInfo> itr = this.serverInfoAliasesMap.values().iterator();			
			while(itr.hasNext()) {
				ServerInfo serverInfo = itr.next();
				
				// A server with no Category has null here and never matches.
				if (category.equalsIgnoreCase( serverInfo.getCategory()) ) 
					categoryServerInfos.add(serverInfo);
			}			
		}
		
		// Returns a new list that the caller can modify, empty when nothing matches.
		return categoryServerInfos;
	}
	
	/**
	 * Refreshes a file based configuration. The given server-config xml is validated
	 * and converted into ServerInfo objects.
	 */
	public static void refresh() {
			
		try {
			// The whole file is read and validated before the lock is taken, so a parse or
			// validation failure leaves the current map untouched.
			Map<String, ServerInfo> configMap = readConfiguration(SERVER_CONF_FILE, SERVER_XSD_FILE);
			
			// Replace the contents of the server info map.
			synchronized (self().serverInfoAliasesMap) {
			
				// Clear and putAll run under the map lock, so getServerInfoByCategory sees either
				// the old set or the new one. Alias lookups take no lock and can miss an entry
				// between these two calls.
				self().serverInfoAliasesMap.clear();
				self().serverInfoAliasesMap.putAll(configMap);
			}

		}
		catch(Throwable e) {
			// Any failure, including a duplicate alias or a missing super user, surfaces as an
			// unchecked exception with the cause kept.
			throw new RuntimeException("Error occurred while refreshing the configuration from " + SERVER_CONF_FILE, e);
		}
	}	
		
	/*
	 * Actual map of the server info where key is a server alias name. 
	 */
	private Map<String, ServerInfo> serverInfoAliasesMap = null;
	
	/**
	 * Constructor.
	 */
	private ServerConfig() {
		init();		
	}
	
	/**
	 * Gets a map of all the server alias as a key and its detail as a value present in the server-config xml file.
	 * 
	 * @param confFilePath 
	 * @param xsdFilePath
	 * @return Map
	 * @throws ConfigurationException
	 * @throws SAXException
	 */
	private static Map<String, ServerInfo> readConfiguration(String confFilePath, String xsdFilePath) throws ConfigurationException, SAXException {
		
		Map<String, ServerInfo> serverInfoMap = new HashMap<String, ServerInfo>();
		
		DocumentBuilder documentBuilder = createDocumentBuilder(xsdFilePath);
	                   
	    XMLConfiguration config = new XMLConfiguration();
	    // With delimiter parsing on, a value containing the list delimiter (a comma by default)
	    // would be split into several values.
	    config.setDelimiterParsingDisabled(true);	// '\' will not be used as escape sequences on any values which we read
	    config.setDocumentBuilder(documentBuilder);
	    config.setFileName(confFilePath);	    
	    
	    config.load();
	    	    
	    // An empty document yields an empty map, not an error.
	    if (!config.isEmpty() ) {
	   
		    int counter = 0;
		    
		    // Servers are read by position: Server(0), Server(1) and so on. The loop stops at the
		    // first Server whose name attribute is missing or blank, so any Server elements after
		    // it are ignored.
		    while (true) {
			    
		        // Get the name attribute
		        String serverName = config.getString( MessageFormat.format(NAME, counter) );

		        // If name found then process the element; otherwise exit from the loop
		        if (serverName == null || serverName.trim().length() == 0)
		            break;

		        // The alias key is lower-cased, so two aliases that differ only in case count as
		        // duplicates and abort the read.
		        String alias = toLowerCase( config.getString(MessageFormat.format(ALIAS, counter)) );
		        
		        // check for duplicate server info in the xml file.
		        if (serverInfoMap.containsKey(alias))
		        	throw new RuntimeException("Duplicate Alias (" + alias + ") name found in " + SERVER_CONF_FILE + " file.");
		      
		        
		        // Create new server information object and set all the fields.
		        ServerInfo serverInfo = new ServerInfo(serverName, alias);
		        serverInfo.url = toLowerCase( config.getString(MessageFormat.format(URL, counter)) );
		        serverInfo.superUserName = config.getString(MessageFormat.format(SUPERUSER_NAME, counter));
		        serverInfo.superUserPassword =  config.getString(MessageFormat.format(SUPERUSER_PASSWD, counter));
		        
		        // When the encrypted attribute is true, the stored value is passed through
		        // PService decryption before it is kept.
		        boolean passwordEncrypted = config.getBoolean(MessageFormat.format(PASSWD_ENCRYPTED, counter), false);
		        		        
		        if (passwordEncrypted) 
		        	serverInfo.superUserPassword = PService.self().decrypt(serverInfo.superUserPassword);
		        
		        serverInfo.description = config.getString(MessageFormat.format(DESCRIPTION, counter));
		        
		        serverInfo.category = toLowerCase( config.getString(MessageFormat.format(CATEGORY, counter)) );
		        
		        // Each Property element becomes its own sub-configuration, so key and value are
		        // read relative to it.
		        List properties = config.configurationsAt( MessageFormat.format(PROPERTY, counter) );
		        
		        if (null != properties) {
		        	
		        	Properties customProp = new Properties();
		        	
		        	for (Object property : properties) {		        		
		        		HierarchicalConfiguration prop = (HierarchicalConfiguration) property;	
		        		String key = prop.getString(PROPERTY_KEY);
		        		String value = prop.getString(PROPERTY_VALUE);
		        		
		        		// A later Property with the same key overwrites an earlier one. A missing
		        		// key or value makes Properties throw NullPointerException, which aborts
		        		// the whole read.
		        		customProp.setProperty(key, value);
		        	}
		        	
		        	serverInfo.properties = customProp;
		        }
		        
		        // validate the detail of server information object.
		        validate(serverInfo);
		        
		        serverInfoMap.put(alias, serverInfo);		        
		        
		        counter++;
		    }		    
	    }
	    
	    return serverInfoMap;
	}
	
	/**
	 * Validate server superUser information.
	 * @param serverInfo
	 */
	private static void validate(ServerInfo serverInfo) {
		
		if(null == serverInfo.superUserName || serverInfo.superUserName.trim().length() == 0)
			throw new RuntimeException("SuperUser name cannot be null for alias " + serverInfo.getAlias());

		// Do nothing other validation yet.
	}
	
	/**
	 * Gets document builder object for a input file path.
	 * @param xsdFilePath
	 * @return DocumentBuilder
	 * @throws SAXException
	 */
	private static DocumentBuilder createDocumentBuilder(String xsdFilePath) throws SAXException {
		
		SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
        Map props = new HashMap();

        props.put("NAMESPACE_AWARE", new Boolean(true));
        props.put("ERROR_HANDLER", parserFactory.getErrorHandler());

        // Schema validation is decided per call from environment variables.
        if(!isWeblogic92()) {  // XSD validation is skipped on Weblogic 9.2
            props.put("VALIDATION_TYPE", "XSD");
            // A missing XSD throws before any parsing starts.
            props.put("SCHEMA_URI", getXSDSchemaInputStream(xsdFilePath));
        } 
        else 
            props.put("VALIDATION_TYPE", "NO_VALIDATION"); 
		
		return parserFactory.getDocumentBuilder((HashMap)props);
	}	
	
	/**
	 * Gets the schema file as stream.
	 * @param xsdFile
	 * @return InputStream
	 */
	private static InputStream getXSDSchemaInputStream(String xsdFile) {
		
		ClassLoader loader = ServerConfig.class.getClassLoader();
		// The path is resolved from the class loader root, with no leading slash.
		InputStream xsdInputStream = loader.getResourceAsStream(xsdFile); 
		if (xsdInputStream == null)
			throw new RuntimeException("Could not locate xsdFile (" + xsdFile + ") in the classpath.");
		
		return xsdInputStream;
	}
	
	/**
	 * Convert input value to lower case.
	 * @param value
	 * @return String
	 */
	private static String toLowerCase(String value) {
		if(null != value) {
			// This uses the JVM default locale.
			return value.toLowerCase();
		}
		return value;
	}
	
	/**
	 * Initializes the file based server configuration.
	 */
	private void init() {
		try	{	
			
			Map<String, ServerInfo> configMap = readConfiguration(SERVER_CONF_FILE, SERVER_XSD_FILE);			
			// This is a ConcurrentHashMap so that alias lookups and the unlocked copy in
			// getServerInfo() can run while refresh() replaces the contents.
			this.serverInfoAliasesMap = new ConcurrentHashMap<String, ServerInfo>(configMap);			
		}
		catch(Throwable e) {
			throw new RuntimeException("Error occurred while initializing the ServerConfiguration from " + SERVER_CONF_FILE + "file.", e);
		}
	}	
	
	// testing
	public static void main(String[] args) {
		
		// get server infos with apama as a category. 
		LoggerUtil.logSOP("Serverinfos with category actional: " +  self().getServerInfoByCategory("apama"));
		LoggerUtil.logSOP("*********\n\n");

		// get server info with alias apama-server1 as an input. 
		LoggerUtil.logSOP("ServerInfo with alias apama-server1: " + self().getServerInfo("apama-server1"));
		LoggerUtil.logSOP("*********\n\n");
		
		// get all server infos.
		List<ServerInfo> serverInfos = self().getServerInfo();
		LoggerUtil.logSOP("server info for alias apama-server under the server springle..." + serverInfos);

	 } 
	
	  /**
	   * This method checks whether the appserver type and version is
	   * Weblogi9.2 or not.
	   *
	   * @return boolean true has to be returned if the appserer is Weblogic
	   * 9.2 version; otherwise false has to be returned.
	   *
	   */
	private static boolean isWeblogic92() {

		boolean wl92Flag = false;

		String appServerName = System.getenv("APPSERVER_TYPE");
		String appServerVersion = System.getenv("APPSERVER_VERSION");

		// Both variables must be set. These are prefix checks, so a version such as "9.2.3" also
		// counts.
		if (appServerName != null && appServerVersion != null &&
     			 appServerName.startsWith("weblogic") && appServerVersion.startsWith("9.2")) {
			wl92Flag = true;
		} else {
			wl92Flag = false;
		}
	 return wl92Flag;
	}
  }
