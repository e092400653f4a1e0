/*
 * Stores configuration parameters as rows of a single database table keyed by component and
 * parameter name, and seeds that table from the configuration files read through
 * FileBasedConfiguration. Loading the class registers every named SQL statement with QueryManager
 * and builds the file-based reader, so all lookups and writes depend on that static setup having
 * run. Reads and writes through an instance first require at least one row for the component,
 * while the static setup path writes with an update-then-insert that needs no such row. Setup is
 * interactive: it may drop and rebuild the table before loading every eligible file.
 */
package com.pelvinor.common.configurationparameters;

import com.pelvinor.common.SBM;
import com.pelvinor.common.SBMRuntimeException;
import com.pelvinor.common.SBMUtils;
import com.pelvinor.common.databases.DatabaseUtils;
import com.pelvinor.common.databases.QueryManager;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

public class DatabaseBasedConfiguration extends Configuration {
  private static final String LINE_SEPARATOR = System.getProperty("line.separator");
  private static final String CONFIGURATION_PARAMETERS_TABLE_NAME = "ConfigurationParameters";
  
  /**
   * Source of parameters when seeding the table; created by init during class loading.
   */
  private static FileBasedConfiguration fileBasedConfiguration = null;
  
  static {
    // Runs when the class loads, before any instance exists or any static method runs, so the
    // named queries are registered before any of them is executed.
    init();
  }

  public DatabaseBasedConfiguration() {
  }
  
  public String getParameter(String component, String key) {
    // An unknown component fails here rather than returning null, so null from this method only
    // means the component exists but lacks the key.
    if (!doesComponentExist(component))
      throw new SBMRuntimeException("DatabaseBasedConfiguration.getParameter(): There is no configuration file associated with '" + component + "'");
    
    String value;
    Vector result = 
     QueryManager.executeNamedSelectQuery("OEBPSCommon", "ConfigurationParameters.selectParameter", new String[] {component, key});
    // Rows are read from index 1 onward, so a size of 1 or less means no match; the primary key
    // allows at most one matching row, and row[0] is parameterValue, the only selected column.
    if (result.size() > 1) {
      Object[] row = (Object[]) result.elementAt(1);
      value = (String) row[0];
    } else {
      value = null;
    }
    
    return value;
  }
  
  public Properties getParameterListProperties(String component) {
    if (!doesComponentExist(component))
      throw new SBMRuntimeException("DatabaseBasedConfiguration.getParameterListProperties(): There is no configuration file associated with '" + component + "'!!!");
    
    Vector results = 
     QueryManager.executeNamedSelectQuery("OEBPSCommon", "ConfigurationParameters.selectComponentParameters", new String[] {component});    
    Properties properties = new Properties();
    // Starts at index 1 like the other result readers; each row holds parameterName then
    // parameterValue, in the order the selectComponentParameters query selects them.
    for (int i = 1; i < results.size(); i++) {
      Object[] row = (Object[]) results.elementAt(i);
      String value = (String) row[1];
      // Properties, being a Hashtable, rejects null values, so a null column value is stored as an
      // empty string.
      if (value != null) {
        properties.setProperty((String) row[0], value);
      } else {
        properties.setProperty((String) row[0], "");
      }
    }

    return properties;
  }
  
  public void setParameter(String component, String key, String value) {
    if (!doesComponentExist(component))
      throw new SBMRuntimeException("DatabaseBasedConfiguration.setParameter(): There is no configuration file associated with '" + component + "'");
    
    // Goes through the static update-then-insert, so a key new to an existing component is
    // inserted, while a component with no rows was already rejected above.
    DatabaseBasedConfiguration.setParameter("OEBPSCommon", component, key, value);
  }
  
  /**
   * Copies every property the file-based configuration returns for the component into the table.
   * It calls the static setParameter directly, which skips the existence check the public instance
   * setter applies, so it can load a component that has no rows yet. Existing values for the same
   * keys are overwritten.
   */
  public static void populateConfigurationParametersForComponent(String component) {
    String parameter;
    Properties properties = fileBasedConfiguration.getParameterListProperties(component);
    for (Enumeration e = properties.propertyNames(); e.hasMoreElements();) {
      parameter = (String) e.nextElement();
      DatabaseBasedConfiguration.setParameter("no component", component, parameter, properties.getProperty(parameter));
    }
  }
  
  public static void setupDatabaseBasedConfiguration() {
    String recreateRepository;
    // If the table exists the user is asked before anything is dropped; the default answer n keeps
    // the table, and then nothing below runs and no files are reloaded.
    if (QueryManager.doesTableExist(CONFIGURATION_PARAMETERS_TABLE_NAME)) {
      recreateRepository = 
       SBMUtils.getUserInput("> Do you really want to re-create the configuration parameters repository? (y/[n]): ",
                             new String[] {"y", "n"},
                             "n");
      if (recreateRepository.equals("y")) {
        System.out.println("\tDropping " + CONFIGURATION_PARAMETERS_TABLE_NAME + " table..");
        dropConfigurationParametersTable();
      }
    }
    
    // True either when the table never existed or when it was just dropped, so both paths create
    // and fill a fresh table.
    if (!QueryManager.doesTableExist(CONFIGURATION_PARAMETERS_TABLE_NAME)) {
      System.out.println("\tCreating " + CONFIGURATION_PARAMETERS_TABLE_NAME + " table..");
      createConfigurationParametersTable();
      System.out.print("\tLoading the configuration parameters into the database (this may take a while)..");
      
      File root = new File(SBM.getSBMRoot() + "/" + "conf");
      // The table has already been created at this point, so if this throws, the table stays empty
      // and a later run finds it present and prompts again.
      if (!root.exists())
        throw new SBMRuntimeException("DatabaseBasedConfiguration.setupDatabaseBasedConfiguration(): The directory '" + root + "' doesn't exist!!!");

      // Filename filter
      FilenameFilter filter = 
       new FilenameFilter() {
              public boolean accept(File directory, String filename) {
                // Only .conf, .properties and .ini files pass, and then only if the name is not
                // one of the listed exclusions; matching is exact and case-sensitive.
                if (!filename.endsWith(".conf") && !filename.endsWith(".properties") && !filename.endsWith(".ini")) return false;
                String[] exceptions = new String[] {"BIError.properties", "Channels.conf", "designer.conf", "oebps.conf", "oebpsjndi.properties"};
                int i;
                for (i = 0; i < exceptions.length; i++)
                  if (filename.equals(exceptions[i])) return false;
                return true;
              }
            };
      
      File[] files = root.listFiles(filter);
      for (int i = 0; i < files.length; i++) {
        // The component name comes from the file name via FileBasedConfiguration, and one dot is
        // printed per file as progress.
        populateConfigurationParametersForComponent(FileBasedConfiguration.getComponentNameForConfigFile(files[i].getName()));
        System.out.print(".");
      }
      
      System.out.println();
      System.out.println("\tThe configuration parameters repository has been set up successfully.");
    }
  }
  
  public static void createConfigurationParametersTable() {
    // Guarded by an existence check, so calling this on an existing table does nothing.
    if (!QueryManager.doesTableExist(CONFIGURATION_PARAMETERS_TABLE_NAME))
      QueryManager.executeNamedUpdateQuery("no component", CONFIGURATION_PARAMETERS_TABLE_NAME + ".createTable");
  }
  
  public static void dropConfigurationParametersTable() {
    // Likewise does nothing when the table is absent.
    if (QueryManager.doesTableExist(CONFIGURATION_PARAMETERS_TABLE_NAME))
      QueryManager.dropTable(CONFIGURATION_PARAMETERS_TABLE_NAME);
  }
  
  public static void init() {
    // Queries are registered before the file-based reader is created; both must be in place before
    // setup or any parameter access.
    registerDatabaseQueries();
    fileBasedConfiguration = new FileBasedConfiguration();
  }
  
  /**
   * Upsert: the update runs first and the insert only when it changed zero rows. For example, an
   * existing pair ("A", "k") updates one row and skips the insert, while a new key updates none
   * and is inserted. The first argument is only passed through to QueryManager; the row written
   * belongs to component2.
   */
  private static void setParameter(String component, String component2, String key, String value) {
    if (updateConfigurationParameter(component, component2, key, value) == 0)
      insertConfigurationParameter(component, component2, key, value);
  }
  
  private static int updateConfigurationParameter(String component, String component2, String key, String value) {
    // Argument order value, component2, key follows the '?' markers of updateParameterValue: the
    // new value, then componentName, then parameterName.
    return QueryManager.executeNamedUpdateQuery(component, CONFIGURATION_PARAMETERS_TABLE_NAME + ".updateParameterValue", new String[] {value, component2, key});
  }

  private static void insertConfigurationParameter(String component, String component2, String key, String value) {
    // Argument order component2, key, value follows the column list of insertParameter.
    QueryManager.executeNamedUpdateQuery(component, CONFIGURATION_PARAMETERS_TABLE_NAME + ".insertParameter", new String[] {component2, key, value});
  }
  
  private static boolean doesComponentExist(String component) {
    Vector result = 
     QueryManager.executeNamedSelectQuery("OEBPSCommon", CONFIGURATION_PARAMETERS_TABLE_NAME + ".doesComponentExist", new String[] {component});
    // Any row for the component counts as existence, since results are read from index 1.
    return (result.size() > 1);      
  }
  
  /**
   * Builds each SQL statement from fragments and registers it with QueryManager under the table
   * name plus a suffix; the execute calls above look statements up by those same names, so a
   * renamed key must change in both places. Each '?' marker is matched by position to the argument
   * arrays passed at execution.
   */
  private static void registerDatabaseQueries() {
    StringBuffer query = null;
    
    // CONFIGURATION_PARAMETERS_TABLE_NAME table
    // ------------------------------------------------------------------------------------------------------------------
    query = new StringBuffer();
    DatabaseUtils.constructQuery(query, "CREATE TABLE " + CONFIGURATION_PARAMETERS_TABLE_NAME + "                                                ");
    DatabaseUtils.constructQuery(query, "(                                                                                   ");
    DatabaseUtils.constructQuery(query, "  componentName  VARCHAR(100),                                                      ");
    DatabaseUtils.constructQuery(query, "  parameterName  VARCHAR(100),                                                      ");
    // 4000: values in this program's settings files run longer than 200 characters (apphost.properties db.schema)
    DatabaseUtils.constructQuery(query, "  parameterValue VARCHAR(4000),                                                     ");
    // The composite primary key keeps at most one value per component and parameter, which the
    // single-row read in getParameter and the update-then-insert in setParameter rely on.
    DatabaseUtils.constructQuery(query, "  CONSTRAINT " + CONFIGURATION_PARAMETERS_TABLE_NAME + "_pkey PRIMARY KEY (componentName, parameterName)");
    DatabaseUtils.constructQuery(query, ")                                                                                   ");
    QueryManager.registerQuery("any database", CONFIGURATION_PARAMETERS_TABLE_NAME + ".createTable", query.toString());

    // METHOD: updateConfigurationParameter
    // ------------------------------------------------------------------------------------------------------------------
    query = new StringBuffer();
    DatabaseUtils.constructQuery(query, "UPDATE " + CONFIGURATION_PARAMETERS_TABLE_NAME);
    DatabaseUtils.constructQuery(query, "SET parameterValue = '?'      ");
    DatabaseUtils.constructQuery(query, "WHERE componentName = '?'     ");
    DatabaseUtils.constructQuery(query, "  AND parameterName = '?'     ");
    QueryManager.registerQuery("any database", CONFIGURATION_PARAMETERS_TABLE_NAME + ".updateParameterValue", query.toString());

    // METHOD: insertConfigurationParameter
    // ------------------------------------------------------------------------------------------------------------------
    query = new StringBuffer();
    DatabaseUtils.constructQuery(query, "INSERT INTO " + CONFIGURATION_PARAMETERS_TABLE_NAME + " (componentName, parameterName, parameterValue)");
    DatabaseUtils.constructQuery(query, "VALUES ('?', '?', '?')");
    QueryManager.registerQuery("any database", CONFIGURATION_PARAMETERS_TABLE_NAME + ".insertParameter", query.toString());  

    // METHOD: doesComponentExist
    // ------------------------------------------------------------------------------------------------------------------    
    query = new StringBuffer();
    DatabaseUtils.constructQuery(query, "SELECT componentName        ");
    DatabaseUtils.constructQuery(query, "FROM " + CONFIGURATION_PARAMETERS_TABLE_NAME);
    DatabaseUtils.constructQuery(query, "WHERE componentName = '?'");
    QueryManager.registerQuery("any database", CONFIGURATION_PARAMETERS_TABLE_NAME + ".doesComponentExist", query.toString());

    // METHOD: selectComponentParameters
    // ------------------------------------------------------------------------------------------------------------------    
    query = new StringBuffer();
    DatabaseUtils.constructQuery(query, "SELECT parameterName, parameterValue");
    DatabaseUtils.constructQuery(query, "FROM " + CONFIGURATION_PARAMETERS_TABLE_NAME + "        ");
    DatabaseUtils.constructQuery(query, "WHERE componentName = '?'           ");
    QueryManager.registerQuery("any database", CONFIGURATION_PARAMETERS_TABLE_NAME + ".selectComponentParameters", query.toString());

    // METHOD: selectParameter
    // ------------------------------------------------------------------------------------------------------------------    
    query = new StringBuffer();
    DatabaseUtils.constructQuery(query, "SELECT parameterValue       ");
    DatabaseUtils.constructQuery(query, "FROM " + CONFIGURATION_PARAMETERS_TABLE_NAME);
    DatabaseUtils.constructQuery(query, "WHERE componentName = '?'   ");
    DatabaseUtils.constructQuery(query, "  AND parameterName = '?'   ");
    QueryManager.registerQuery("any database", CONFIGURATION_PARAMETERS_TABLE_NAME + ".selectParameter", query.toString());
  }    
}
