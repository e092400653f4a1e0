package com.pelvinor.sbm.util.filepoller.test;

import com.pelvinor.sbm.util.EventDBAdapter;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.filepoller.BaseEventHandler;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;
import java.util.Properties;

import javax.sql.DataSource;

/**
 * This EventHandler demonstrates the following capabilities:
 * <UL>
 * <LI>Lookup of external Properties</LI>
 * <LI>Access to Database</LI>
 * </UL>
 * This EventHandler uses the ApplicationName, ProcessTemplateName and
 * RuleModuleName as external properties. These external properties can be
 * reset using the <code>setProperties()</code> method.
 * The database is also accessed to put an event into the BizStore Event Table.
 **/
public class MyEventHandler extends BaseEventHandler {

  private Properties props;
  private DataSource ds;

  // Constants for Event Posting: Static across all Providers
  public static final String DB_BIZEVENT = "BIZEVENT";    // Name of the SBM-Provided Event Database
  public static final String BP_DATASOURCE_KEY = "BPMEvents.JDBCDataSource.JNDIName"; //Key in BizProfile to get the definition of the Datasource

  // Constants for Event Posting: May be Configured per Provider
  public static final String FILEPOLLER_EVENT_TYPE    = "FilePoller";
  public static final String FILEPOLLER_EVENT_VALUE   = "FileUpdatedEvent";
  public static final String FILEPOLLER_EVENT_FILENAME   = "FileName";
  public static final String FILEPOLLER_EVENT_APPNAME    = "ApplicationName";
  public static final String FILEPOLLER_EVENT_PTNAME     = "ProcessTemplateName";
  public static final String FILEPOLLER_EVENT_MODNAME    = "RuleModuleName";

  // Default constructor
  public MyEventHandler() throws SBMException {
    init();
  }

  // Constructor that allows us to set the underlying properties
  public MyEventHandler(Properties pr) throws SBMException {
    props = pr;
    init();
  }

  // Initialize this handler
  protected void init() throws SBMException {
    try {
      EventDBAdapter.init(ServiceLocator.self().getDatabaseName(), DB_BIZEVENT,
          ServiceLocator.self().getDBBlockSize());
      String jndiNameDS = ServiceLocator.self().getProperty(BP_DATASOURCE_KEY);
      ds = ServiceLocator.self().getDataSource(jndiNameDS);
    } catch (Exception ex) {
      throw new SBMException("SBM_ERR_1813",
          "PollerWizardEventHandler.init", null, ex);
    }    
  }

  // Getter for properties
  public Properties getProperties() {
    return props;
  }

  // Setter for properties
  public void setProperties(Properties pr) {
    props = pr;
  }

  // Getter for DataSource
  public DataSource getDataSource() {
    return ds;
  }

  // Setter for DataSource
  public void setDataSource(DataSource ds) {
    this.ds = ds;
  }

  // Builds the event context passed to the Event Publisher
  protected Map<String,Object> getEventContext(FilePollerEvents.FileFoundEvent evt) {
    Map<String,Object> eventContext = SBMUtil.getNewEventContext();
    if (props != null) {
      eventContext.put(FILEPOLLER_EVENT_APPNAME, props.getProperty("ApplicationName"));
      eventContext.put(FILEPOLLER_EVENT_PTNAME, props.getProperty("ProcessTemplateName"));
      eventContext.put(FILEPOLLER_EVENT_MODNAME, props.getProperty("RuleModuleName"));
    }
    eventContext.put(FILEPOLLER_EVENT_FILENAME, evt.getFile().getAbsolutePath());
    return eventContext;    
  }

  // Interfaces with the Event Publisher for CBPM-level Events
  protected void postEvent(FilePollerEvents.FileFoundEvent evt) {
    String type = FILEPOLLER_EVENT_TYPE;
    String value = FILEPOLLER_EVENT_VALUE;
    long date = new Date().getTime();
    Connection con = null;
    Map<String,Object> eventContext = getEventContext(evt);
    try {
      con = ds.getConnection();
      EventDBAdapter.insert(con, type, value, date, eventContext);
    }
    catch (SQLException ex) {
      SBMUtil.self().getLogger().error("Error while posting event." +
          " Printing stackTrace ...", ex);
      ex.printStackTrace();
    }
    finally {
      if (con != null)
        try { con.close(); } catch (Exception ignore) {}
    }
  }

  // Here is where we decide what to do when a FileFoundEvent occurs.
  @Override
  public void fileFound(FilePollerEvents.FileFoundEvent evt) {
    super.fileFound(evt);
    // Log for the purpose of demonstration ...
    SBMUtil.self().getLogger().debug("MyEventHandler.FileFoundEvent:" + evt.getFile().getAbsolutePath());
    // Get a connection from the DataSource and insert an entry into the DB
    postEvent(evt);
  }

} // class MyEventHandler
