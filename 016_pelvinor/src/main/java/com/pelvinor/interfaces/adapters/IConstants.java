package com.pelvinor.interfaces.adapters;

/**
 * Shared constants for the adapter framework. The PROP_ keys name entries in the context Hashtable
 * and in the configuration returned by Config, and the keys under the mapping.prop heading are
 * written as key=value lines by AdapterInstaller. PROCESS_TYPE_BIZLOGIC is null, so an absent
 * process type means a BizLogic process. For that reason, compare a type by calling equals on
 * PROCESS_TYPE_BIZSOLO, as AdapterDeployer does, never on the possibly null value. PROP_STANDALONE
 * is matched against "true" ignoring case, and in that mode the configurator flushes FilePad and
 * ends the JVM when it closes.
 */
public interface IConstants {
  //
  // Property keys
  //
  // Property key for the adapter alias.
  // It represents the ManagedAdapter that has to be used to handle this
  // specific AdapterCall.
  public static final String PROP_ALIAS            = "alias";

  // Property keys for defining from SBM context
  public static final String PROP_SBM_HOME         = "oebps.home";
  public static final String PROP_APPSERVER_TYPE   = "oebps.default.application_server";
  /**
   * AdapterDeployer builds the directory of a non-BizSolo process template as this value plus a
   * separator plus the template name.
   */
  public static final String PROP_SBM_APP_HOME     = "oebps.application.home";

  // Property key for defining the root for the BizSolo installation
  // directory
  public static final String PROP_BIZSOLO_ROOT     = "bpmworkflow.root";

  // Property key for the JNDI name of the of the
  // datasource used for mapping
  public static final String PROP_MAPPING_DATASOURCE = "MapRepository.JDBCDataSource.JNDIName";

  /**
   * Only the key names for the default user and password are held here.
   */
  public static final String PROP_SBM_DEFAULT_USER = "oebps.default.user";

  public static final String PROP_SBM_DEFAULT_PASSWORD = "oebps.default.passwd";
  
  // Stores the default Look and Feel for the Adapter Framework
  public static final String PROP_DEFAULT_LAF      = "oebps.swing.defaultlaf";

  public static final String PROP_SBM_HELP_BROWSER = "oebps.help.browser";
  
  // Property key set between the AdapterUtil and the configurator
  // to indicate the type of DB being used
  public static final String PROP_DB_TYPE          = "oebps.db.default";
  
  // Indicates if the framework is running In standalone mode
  public static final String PROP_STANDALONE       = "Standalone";

  // AdapterManager Object Name
  public static final String PROP_ADAPTER_MANAGER  = "AdapterManager";

  // Process name
  public static final String PROP_PT_NAME          = "ProcessTemplateName";

  // Process directory
  public static final String PROP_PT_DIR           = "ProcessTemplateDirectory";

  // Process template version
  public static final String PROP_PT_VERSION       = "ProcessTemplateVersion";
  
  // Process instance name
  public static final String PROP_PI_NAME          = "ProcessInstanceName";

  // Process instance ID 
  public static final String PROP_PI_ID            = "ProcessInstanceID";

  // PrivateUI webapp name
  public static final String PROP_PWA_NAME         = "PrivateWebAppName";

  // Workstep name
  public static final String PROP_WS_NAME          = "WorkstepName";

  // Indicates the type of the Process
  public static final String PROP_P_TYPE           = "ProcessType";
  
  // The Object that holds the data to be mapped and the names of the fields
  public static final String PROP_FILE_DATA        = "Files";

  // Adapter Directory
  public static final String PROP_ADAPTER_DIR      = "AdapterDirectory";
  
  // Indicates to the Adapter manager that the configuration
  // has been updated within the configurator
  public static final String PROP_CONFIG_UPDATED   = "ConfigUpdated";

  // Key for the adapter category
  public static final String PROP_ADAPTER_CATEGORY = "AdapterCategory";

  // Key for the adapter name
  public static final String PROP_ADAPTER_NAME     = "AdapterName";

  // Indicates to the configurator that on OK it should save data to disk.
  // If this parameter is omitted or set to any value other than "true"
  // then it indicates that the configurator is being launched for a new,
  // interactive (i.e., non PEngine-driven) adapter call and the configurator
  // should NOT save the data to disk
  public static final String PROP_SAVE_ON_OK       = "SaveOnOK";
  
  //
  // Directories
  //
  // Path to a directory with all the available managed adapters on disk
  public static final String PROP_MANAGEDADAPTER_DIR = "ManagedAdaptersDir";

  //
  // Keys inside the mapping.prop file
  //
  // Adapter Configurator
  public static final String PROP_ADAPTER_CONFIG   = "adapter-configurator";

  // Map Configurator
  public static final String PROP_MAP_CONFIG       = "map-configurator";

  // Adapter class
  public static final String PROP_ADAPTER_CLASS    = "adapter-class";

  // Mapper
  public static final String PROP_MAPPER           = "runtime-mapper";

  // Logger level
  public static final String PROP_LOG_LEVEL        = "log-level";

  // Adapter Icon
  public static final String PROP_ICON             = "icon";

  // Instance number
  public static final String PROP_INSTANCE         = "instance";

  // Description
  public static final String PROP_DESCRIPTION      = "description";

  // Original context
  public static final String PROP_ORIGINAL_CONTEXT = "original-context";

  // mapping.prop to be put on target machines (even when build and deploy is not used)
  public static final String PROP_MAPPING_PROP     = "mapping-prop";

  //
  // Default classes
  //
  // Map Configurator class by default
  public static final String DEFAULT_MAP_CONFIGURATOR = "com.pelvinor.sbm.adapters.framework.TwoWayMapConfigurator";

  // Mapper by default
  public static final String DEFAULT_MAPPER           = "com.pelvinor.sbm.adapters.framework.SimpleMapper";
  
  // Adapter configuration dir name (in Standalone mode, AdapterUtil only)
  public static final String CONF_DIRECTORY       = "conf";

  // Installed adapters dir name
  public static final String MANAGED_ADAPTER_DIRECTORY = "managedadapters";

  // Maps dir name
  public static final String MAPS_DIRECTORY        = "maps";

  // Icon dir name
  public static final String ICONS_DIRECTORY       = "icons";

  // Private web app dir name
  public static final String PRIVATE_WEBAPP_DIRECTORY = "webapp";

  // Logs dir name
  public static final String LOG_DIRECTORY         = "log";
  
  // Stores the information on which adapters are available
  public static final String MANAGED_PROPERTIES_FILE = "managed.properties";

  // Core OEBPS config file
  public static final String SBM_CONF_FILE         = "oebps.conf";

  // JNDI properties to connect to the OEBPS (only used in AdapterUtil)
  public static final String SBMJNDI_CONF_FILE     = "oebpsjndi.properties";

  // Default adapter configuration file for AdapterUtil
  public static final String MADAPTER_CONF_FILE    = "madapter.conf";

  // BizSolo configuration file
  public static final String BIZSOLO_CONF_FILE     = "bpmworkflow.conf";

  // OEBPS DB configuration file
  public static final String DB_CONF_FILE          = "oebpsdb.properties";

  // Mapping configuration file
  public static final String MAPPING_CONF_FILE     = "mapping.prop";
  
  // Group properties file
  public static final String GROUP_PROP_FILE       = "group.properties";
  
  // Standard adapter config file
  public static final String ADAPTER_CONFIG_FILE   = "config.xml";

  // Generic input map
  public static final String INPUT_MAP_FILE        = "input.map";

  // Generic output map
  public static final String OUTPUT_MAP_FILE       = "output.map";

  //
  // Process type values
  //
  // BizLogic process
  public static final String PROCESS_TYPE_BIZLOGIC = null;

  // Bizsolo process 
  public static final String PROCESS_TYPE_BIZSOLO  = "BizSolo";

  //
  // Icon sizes
  // 
  public static final String SIZE_16x16 = "16x16";
  /**
   * Icon size values are strings in the same width x height form as the constant names, for
   * example "24x24".
   */
  public static final String SIZE_24x24 = "24x24";
  public static final String SIZE_32x32 = "32x32";
  public static final String SIZE_48x48 = "48x48";

  //
  // Possible values for the appearance of an icon
  //
  public static final String APPEARANCE_PLAIN  = "plain";
  /**
   * The only two appearance values defined for an icon.
   */
  public static final String APPEARANCE_SHADOW = "shadow";
}
