/*
 * Drops and recreates the database tables and views of the component named on the command line
 * (BP, BL, BS or SBM), or of an embedding caller that supplies its own connection. In a
 * command-line run, main calls decodeArgs to turn the arguments into instance flags and static
 * credentials. It then calls initFromCommandLine, which loads the properties files and opens a
 * JDBC connection, and postInit, which prepares that connection and resolves the SQL script
 * directory. After the user confirms, the matching doSetup variant drops the selected groups,
 * purges the Oracle recycle bin, creates the groups again, and the connection is closed. Every
 * drop or create step uses the shared connection and script directory, so initialisation must
 * finish before any of them is called.
 */
package com.pelvinor.util;

import com.pelvinor.acl.ACLSetup;
import com.pelvinor.common.SBM;
import com.pelvinor.common.SBMUtils;
import com.pelvinor.common.configurationparameters.DatabaseBasedConfiguration;
import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.common.logging.JDBCAppender;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.PService;
import com.zalrador.common.SBM_Configuration;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;

/**
 * One instance holds the connection and option flags for a single run; user and msPassword are
 * static and so are shared across instances.
 */
public class ControlDBSchema {
  /**
   * The connection used by every drop and create call. It is either supplied by initFromBean or
   * opened in initFromCommandLine, and postInit switches it to auto-commit.
   */
  private Connection mconnDB = null;

  /**
   * Built in postInit as <oebps.home>/dbscripts/<database name>, for example
   * /opt/home/dbscripts/oracle, and passed to each schema helper.
   */
  private String msSQLFileLocation = null;

  /**
   * Set by '-c all', or forced on by -clean in doSetup. It widens nearly every group in dropTables
   * and createTables.
   */
  private boolean mbAll = false;

  /**
   * Set by '-c state', which is accepted only for BP and BL. It selects the component's own tables
   * without its event channel tables.
   */
  private boolean mbState = false;

  private boolean mbBizPulse = false;

  private boolean mbBizLogic = false;

  private boolean mbBizSolo = false;

  private boolean mbUserManager = false;

  private boolean mbConfigParam = false;

  private boolean mbJDBCAppender = false;

  /**
   * Set by '-c Event' for SBM. It handles the common, BizLogic and BizPulse event channel tables
   * together.
   */
  private boolean mbEvent = false;

  /**
   * Together with mbPassword, records whether credentials came from -au/-ap or from BMBootProps.
   * decodeArgs checks both before allowing a user manager run.
   */
  private boolean mbUserName = false;

  private boolean mbPassword = false;

  private boolean mbHelp = false;

  /**
   * Set by -clean. doSetup then drops everything and skips the create phase.
   */
  private boolean mbClean = false;

  private boolean mbArchiver = false;

  /**
   * Set by -pams. It excludes the Archiver, portal, process view, BizLogic, BizSolo, BizPulse,
   * filter and dashboard groups, and is passed as "true" or "false" to the ACL setup.
   */
  private boolean mbPAMS = false;

  /**
   * Inverted flag: it is true by default and cleared by -noUserManager, so user manager tables are
   * handled only while it stays true.
   */
  private boolean noUserManager = true;

  private boolean mbProcessView = false;

  /**
   * The first argument, one of BP, BL, BS or SBM, compared case-sensitively. It decides which -c
   * values are allowed, which help text is printed and which setup path main runs.
   */
  private String msComponent = null;

  /**
   * Static, so shared by all instances. It is set by -au or taken from BMBootProps.
   */
  private static String user = null;

  /**
   * Static password, set by -ap, taken from BMBootProps or set through setPassword, and passed to
   * the JDBC realm setup.
   */
  private static String msPassword = null;

  /**
   * Resource names that main passes to initFromCommandLine.
   */
  private static final String SBMDB_PROPERTIES = "oebpsdb.properties";

  private static final String SBM_CONF = "oebps.conf";

  private static final String MESSAGE_FILE = "DBSchema";

  private static final String SBM_HOME = "oebps.home";

  private static final String DB_MULTIBYTE = "oebps.db.multibyteschema";

  private static final String DB_SYBASE = "sybase";

  private static final String DB_ORACLE = "oracle";

  private static final String DB_MSSQLSERVER = "mssqlserver";

  private static final String BIZRULES_SETUP_CLASS =
      "com.pelvinor.sbm.bizrules.util.SetupBRE";

  private static final String BIZRULES_DROP_METHOD = "drop";

  private static final String BIZRULES_CREATE_METHOD = "create";

  /**
   * Uses a connection owned by the caller instead of opening one. Passing null properties makes
   * postInit load both files through SBM_Configuration.
   */
  public void initFromBean(Connection pconn, String psConfFileName,
      String sbmConfFileName) {
    mconnDB = pconn;
    postInit(null, psConfFileName, null, sbmConfFileName);
  }

  public void initFromCommandLine(String psConfFileName, String sbmConfFileName) {
    DatabaseManager.setUseDirectConnection(true);
    Properties prop = new Properties();
    try {
      // If either file cannot be read, the message is printed and logged and the process exits
      // with status 0.
      prop = SBMUtils.loadResourceProperties(psConfFileName);
    } catch (Exception e) {
      System.out.println("Exception while reading " + psConfFileName);
      System.out.println(e.getMessage());
      DBUtil.getLogger().fatal(
          "Exception while reading " + psConfFileName);
      DBUtil.getLogger().fatal(e.getMessage());
      System.exit(0);
    }
    Properties sbmProp = new Properties();
    try {
      sbmProp = SBMUtils.loadResourceProperties(sbmConfFileName);
    } catch (Exception e) {
      System.out.println("Exception while reading " + sbmConfFileName);
      System.out.println(e.getMessage());
      DBUtil.getLogger().fatal(
          "Exception while reading " + sbmConfFileName);
      DBUtil.getLogger().fatal(e.getMessage());
      System.exit(0);
    }
    String sDbDriver = null, sDbUrl = null, sDbUser = null, sDbPassword =
        null, sDbEncryptedPassword = null;
    // The default database name selects the keys read below. With oebps.db.default=oracle, the
    // driver comes from oebps.db.oracle.driver, the URL from oebps.db.oracle.url, and so on. The
    // name is also stored in static fields that other schema classes read.
    BPDBSchema.dbname = prop.getProperty("oebps.db.default");
    DBUtil.DB_NAME = prop.getProperty("oebps.db.default");
    DBUtil.setMultibyte(Boolean.parseBoolean(prop
        .getProperty(DB_MULTIBYTE)));
    sDbDriver =
        prop.getProperty("oebps.db." + BPDBSchema.dbname
            + ".driver");
    sDbUrl =
        prop.getProperty("oebps.db." + BPDBSchema.dbname + ".url");
    sDbUser =
        prop.getProperty("oebps.db." + BPDBSchema.dbname + ".user");
    sDbEncryptedPassword =
        prop.getProperty("oebps.db." + BPDBSchema.dbname
            + ".password");
    // The password is stored encrypted and is decrypted through PService before connecting.
    sDbPassword = PService.self().decrypt(sDbEncryptedPassword);
    // A schema already set by -ds is kept, because decodeArgs runs first. Otherwise the schema
    // defaults to the database user, except on Sybase, where the user becomes the catalog instead.
    if (DBUtil.USER_SCHEMA == null && !DBUtil.DB_NAME.equals("sybase")) {
      DBUtil.USER_SCHEMA = sDbUser;
    }
    if (DBUtil.USER_CATALOG == null && DBUtil.DB_NAME.equals("sybase")) {
      DBUtil.USER_CATALOG = sDbUser;
    }
    try {
      // Loads the JDBC driver class named in the properties; if the class is not found, the run
      // ends.
      Class.forName(sDbDriver);
    } catch (ClassNotFoundException e) {
      System.out.println("Database driver class not found.");
      System.out.println(e.getMessage());
      DBUtil.getLogger().fatal("Database driver class not found.");
      DBUtil.getLogger().fatal(e.getMessage());
      System.exit(0);
    }
    try {
      // A connection failure exits with status 1, unlike the read failures above, which exit with
      // status 0.
      mconnDB = DriverManager.getConnection(sDbUrl, sDbUser, sDbPassword);
    } catch (SQLException e) {
      System.out
          .println("Database URL or User Name or Password not correct.");
      System.out.println(e.getMessage());
      DBUtil.getLogger().fatal(
          "Database URL or User Name or Password not correct.");
      DBUtil.getLogger().fatal(e.getMessage());
      System.exit(1);
    }
    // Passes the properties already loaded, so postInit does not read them again.
    postInit(prop, psConfFileName, sbmProp, sbmConfFileName);
  }

  /**
   * The shared tail of both init paths: it loads any properties not passed in, prepares the
   * connection and checks the script directory. Any failure ends the process.
   */
  private void postInit(Properties pProp, String psConfFileName,
      Properties sbmProp, String sbmConfFileName) {
    if (sbmProp == null)
      try {
        sbmProp = SBM_Configuration.getConfigurationProperties(sbmConfFileName);
      } catch (Exception e) {
        System.out.println("IOException while reading " + sbmConfFileName);
        System.out.println(e.getMessage());
        DBUtil.getLogger().fatal(
            "IOException while reading " + sbmConfFileName);
        DBUtil.getLogger().fatal(e.getMessage());
        System.exit(0);
      }
    if (pProp == null) {
      try {
        pProp = SBM_Configuration.getConfigurationProperties(psConfFileName);
      } catch (Exception e) {
        System.out.println("IOException while reading " + psConfFileName);
        System.out.println(e.getMessage());
        DBUtil.getLogger().fatal(
            "IOException while reading " + psConfFileName);
        DBUtil.getLogger().fatal(e.getMessage());
        System.exit(0);
      }
    }
    String sDbName = null;
    sDbName = pProp.getProperty("oebps.db.default");
    try {
      // With auto-commit on, each statement run on this connection is committed as it executes.
      mconnDB.setAutoCommit(true);
      // A missing default name is treated as Oracle, which also selects the dbscripts/oracle
      // directory.
      if (sDbName == null) {
        sDbName = DB_ORACLE;
      }
      // On Sybase, quoted identifiers are switched on for this connection before any script runs.
      if (sDbName.equalsIgnoreCase(DB_SYBASE)) {
        Statement stmt = mconnDB.createStatement();
        stmt.execute("SET QUOTED_IDENTIFIER ON");
        stmt.close();
      }
    } catch (SQLException sqle) {
      System.out
          .println("SQLException either while setting AutotCommit to ON or while setting quoted_identifier to ON.");
      System.out.println(sqle.getMessage());
      DBUtil
          .getLogger()
          .fatal(
              "SQLException either while setting AutotCommit to ON or while setting quoted_identifier to ON.");
      DBUtil.getLogger().fatal(sqle.getMessage());
      System.exit(0);
    }
    // Example: with oebps.home=/opt/home on a Unix separator and database sybase, the location
    // becomes /opt/home/dbscripts/sybase.
    String sFileSeparator = System.getProperty("file.separator");
    msSQLFileLocation = sbmProp.getProperty(SBM_HOME);
    msSQLFileLocation = msSQLFileLocation + sFileSeparator + "dbscripts";
    msSQLFileLocation = msSQLFileLocation + sFileSeparator + sDbName;
    File f = new File(msSQLFileLocation);
    // A missing script directory ends the run before any table is touched.
    if (!f.exists()) {
      System.out.println("The directory does not exist:"
          + msSQLFileLocation);
      DBUtil.getLogger().fatal(
          "The directory does not exist:" + msSQLFileLocation);
      System.exit(0);
    }
  }

  /**
   * Closes nothing, so a connection passed to initFromBean stays open for its owner.
   */
  public void destroyFromBean() {
  }

  /**
   * Closes the connection opened by initFromCommandLine. A failure here is only reported and
   * logged, not treated as fatal.
   */
  public void destroyFromCommandLine() {
    try {
      mconnDB.close();
    } catch (SQLException e) {
      System.out.println("SQLException while closing database connection.");
      System.out.println(e.getMessage());
      DBUtil.getLogger().error(
          "SQLException while closing database connection.");
      DBUtil.getLogger().error(e.getMessage());
    }
  }

  /**
   * Drops each group chosen by the flags. The event channel tables are dropped near the end here,
   * while createTables creates them first.
   */
  public void dropTables() {
    /* Common for Biz Pulse, Biz Logic and Biz Solo */
    if (mbAll) {
      CommonDBSchema.dropUDDI(mconnDB, msSQLFileLocation);
      CommonDBSchema.dropWebServices(mconnDB, msSQLFileLocation);
      CommonDBSchema.dropPIM(mconnDB, msSQLFileLocation);
      CommonDBSchema.dropFilePoller(mconnDB, msSQLFileLocation);
      CommonDBSchema.dropBizCalendar(mconnDB, msSQLFileLocation);
    }
    /* Archiver DB tables */
    if ((mbArchiver || mbAll) && !mbPAMS) {
      CommonDBSchema.dropArchiver(mconnDB, msSQLFileLocation);
    }
    /* Portal tables */
    if (mbAll && !mbPAMS) {
      DashboardDBSchema.dropPortalTables(mconnDB, msSQLFileLocation);
    }
    /* Process Views */
    if ((mbAll || mbProcessView) && !mbPAMS) {
      ProcessViewsDBSchema.drop(mconnDB, msSQLFileLocation);
      ProcessViewsDBSchema.dropDynamicProcessView(mconnDB);
    }
    /* Business Logic related DB tables */
    if ((mbAll || mbBizLogic) && !mbPAMS) {
      CommonDBSchema.dropXMLDocRepository(mconnDB, msSQLFileLocation);
      CommonDBSchema.dropSDMS(mconnDB, msSQLFileLocation);
      CommonDBSchema.dropAlert(mconnDB, msSQLFileLocation);
      BLDBSchema.dropBL(mconnDB, msSQLFileLocation);
    }
    /* Business Solo related DB tables */
    if ((mbAll || mbBizSolo) && !mbPAMS) {
      BSDBSchema.drop(mconnDB, msSQLFileLocation);
    }
    /* Business Pulse related DB tables */
    if ((mbAll || mbBizPulse) && !mbPAMS) {
      BPDBSchema.dropBP(mconnDB, msSQLFileLocation);
    }
    /* Configuration repository */
    if ((mbAll || mbConfigParam) && SBM.isJ2EEComplianceStrict()) {
      System.out
          .println("Setting up the configuration parameters repository..");
      DBUtil.getLogger().info(
          "Setting up the configuration parameters repository..");
      DatabaseBasedConfiguration.setupDatabaseBasedConfiguration();
    }
    /* User Manager related DB tables */
    if ((mbAll || mbUserManager) && noUserManager) {
      // Dropping acl and realm tables without dropping the schemas
      String[] args = {user, (mbPAMS) ? "true" : "false"};
      JDBCRealmSetup.dropJDBCRealmTables(user, msPassword, mconnDB);
      ACLSetup.dropACLTables(args, mconnDB);
    }
    /* JDBC Appender Tables */
    if ((mbAll || mbJDBCAppender) && SBM.isJ2EEComplianceStrict()) {
      System.out.println("Setting up the database for JDBCAppender..");
      DBUtil.getLogger().info("Setting up the database for JDBCAppender..");
      // The operator is asked here and again in createTables; answering no skips only the log
      // tables.
      boolean bResponse =
          DBUtil
              .getConfirmation("> Do you really want to re-create the log tables? (y/n): ");
      if (bResponse) {
        System.out.println("\tDropping the log tables..");
        DBUtil.getLogger().info("\tDropping the log tables..");
        JDBCAppender.dropLogTables();
      }
    }
    /* Event Channel Tables */
    if (mbAll || mbEvent) {
      CommonDBSchema.drop(mconnDB, msSQLFileLocation);
      BLDBSchema.dropBLEvent(mconnDB, msSQLFileLocation);
      BPDBSchema.dropBPEvent(mconnDB, msSQLFileLocation);
    }
    /* Drop stray tables */
    if (mbAll) {
      DBUtil.dropStrayTables(mconnDB);
    }
  }

  /**
   * Event channel tables come first, then the common, component, user manager and log groups.
   * Filters and dashboard are set up last.
   */
  public void createTables() {
    if (mbAll || mbEvent) {
      CommonDBSchema.create(mconnDB, msSQLFileLocation);
      BLDBSchema.createBLEvent(mconnDB, msSQLFileLocation);
      BPDBSchema.createBPEvent(mconnDB, msSQLFileLocation);
    }
    /* Common for Biz Pulse, Biz Logic and Biz Solo */
    if (mbAll) {
      CommonDBSchema.createUDDI(mconnDB, msSQLFileLocation);
      CommonDBSchema.createWebServices(mconnDB, msSQLFileLocation);
      CommonDBSchema.createPIM(mconnDB, msSQLFileLocation);
      CommonDBSchema.createFilePoller(mconnDB, msSQLFileLocation);
      CommonDBSchema.createBizCalendar(mconnDB, msSQLFileLocation);
    }
    /* Archiver DB tables */
    if ((mbArchiver || mbAll) && !mbPAMS) {
      CommonDBSchema.createArchiver(mconnDB, msSQLFileLocation);
    }
    /* Portal tables */
    if (mbAll && !mbPAMS) {
      DashboardDBSchema.createPortalTables(mconnDB, msSQLFileLocation);
    }
    /* Business Logic related DB tables */
    if ((mbAll || mbBizLogic) && !mbPAMS) {
      CommonDBSchema.createXMLDocRepository(mconnDB, msSQLFileLocation);
      CommonDBSchema.createSDMS(mconnDB, msSQLFileLocation);
      CommonDBSchema.createAlert(mconnDB, msSQLFileLocation);
      BLDBSchema.createBL(mconnDB, msSQLFileLocation);
      // BizLogic scheduler jobs are scheduled right after the BizLogic tables are created.
      BLDBSchema.scheduleBLSchedulerJobs();
    }
    /* Process Views */
    if ((mbAll || mbProcessView) && !mbPAMS) {
      ProcessViewsDBSchema.create(mconnDB, msSQLFileLocation);
    }
    /* Business Solo related DB tables */
    if ((mbAll || mbBizSolo) && !mbPAMS) {
      BSDBSchema.create(mconnDB, msSQLFileLocation);
    }
    /* Business Pulse related DB tables */
    if ((mbAll || mbBizPulse) && !mbPAMS) {
      BPDBSchema.createBP(mconnDB, msSQLFileLocation);
    }
    /* Configuration repository */
    if ((mbAll || mbConfigParam) && SBM.isJ2EEComplianceStrict()) {
      System.out
          .println("Setting up the configuration parameters repository..");
      DBUtil.getLogger().info(
          "Setting up the configuration parameters repository..");
      DatabaseBasedConfiguration.setupDatabaseBasedConfiguration();
    }
    /* User Manager related DB tables */
    if ((mbAll || mbUserManager) && noUserManager) {
      // Uses the same argument shape as the drop call: the user name, then the PAMS flag as text.
      String[] args = {user, (mbPAMS) ? "true" : "false"};
      JDBCRealmSetup.createJDBCRealmTables(user, msPassword, mconnDB);
      ACLSetup.createACLTables(args, mconnDB);
    }
    /* JDBC Appender Tables */
    if ((mbAll || mbJDBCAppender) && SBM.isJ2EEComplianceStrict()) {
      boolean bResponse =
          DBUtil
              .getConfirmation("> Do you really want to re-create the log tables? (y/n): ");
      if (bResponse) {
        System.out.println("\tCreating the log tables..");
        DBUtil.getLogger().info("\tCreating the log tables..");
        JDBCAppender.createLogTables();
        System.out
            .println("\tThe database has been set up successfully for JDBCAppender.");
      }
    }
    /* Filters */
    if (mbAll && !mbPAMS) {
      FilterControlDBSchema aDBSchema = new FilterControlDBSchema();
      aDBSchema.init(DBUtil.getLogger());
    }
    /* Dashboard */
    if (mbAll && !mbPAMS) {
      DashboardControlDBSchema aDBSchema = new DashboardControlDBSchema();
      aDBSchema.init(DBUtil.getLogger());
    }
  }

  /**
   * Runs drop, then purge, then create. -clean turns on mbAll so every group is dropped, and it
   * skips the create phase. For example, '-c Event -clean' drops all groups and creates none.
   */
  public void doSetup() {
    DBUtil.getLogger();
    ArrayList tableList = new ArrayList();
    System.out.println("Dropping tables and views...");
    if (mbClean)
      mbAll = true;
    dropTables();
    purgeRecycleBin();
    // The leftover-table list is taken right after the drop and before any create, so it shows
    // tables that survived the drop. It stays empty unless mbAll is set.
    if (mbAll) {
      tableList = DBUtil.getNonSBMTables(mconnDB);
    }
    if (!mbClean) {
      System.out.println("\nCreating tables and views...");
      createTables();
    }
    // The surviving tables are printed after creation so they appear as the last output.
    if (tableList.size() > 0) {
      System.out.println("\nFollowing tables were not dropped.");
      DBUtil.getLogger().info("\nFollowing tables were not dropped.");
      DBUtil.printTableList(tableList);
    }
  }

  /**
   * '-c all' adds the common and BizPulse event channel tables, while '-c state' drops only the
   * BizPulse tables.
   */
  public void dropBizPulse() {
    if (mbAll) {
      CommonDBSchema.drop(mconnDB, msSQLFileLocation);
      BPDBSchema.dropBPEvent(mconnDB, msSQLFileLocation);
    }
    if (mbAll || mbState) {
      BPDBSchema.dropBP(mconnDB, msSQLFileLocation);
    }
  }

  /**
   * Mirrors dropBizPulse, creating the event channel tables before the BizPulse tables.
   */
  public void createBizPulse() {
    if (mbAll) {
      CommonDBSchema.create(mconnDB, msSQLFileLocation);
      BPDBSchema.createBPEvent(mconnDB, msSQLFileLocation);
    }
    if (mbAll || mbState) {
      BPDBSchema.createBP(mconnDB, msSQLFileLocation);
    }
  }

  /**
   * The same drop, purge and create sequence as doSetup, limited to BizPulse.
   */
  public void doSetupBizPulse() {
    System.out.println("Dropping tables...");
    dropBizPulse();
    purgeRecycleBin();
    System.out.println("\nCreating tables...");
    createBizPulse();
  }

  /**
   * '-c all' adds the common and BizLogic event channel tables, while '-c state' drops only the
   * BizLogic tables.
   */
  public void dropBizLogic() {
    if (mbAll) {
      CommonDBSchema.drop(mconnDB, msSQLFileLocation);
      BLDBSchema.dropBLEvent(mconnDB, msSQLFileLocation);
    }
    if (mbAll || mbState) {
      BLDBSchema.dropBL(mconnDB, msSQLFileLocation);
    }
  }

  /**
   * Mirrors dropBizLogic, creating the event channel tables before the BizLogic tables.
   */
  public void createBizLogic() {
    if (mbAll) {
      CommonDBSchema.create(mconnDB, msSQLFileLocation);
      BLDBSchema.createBLEvent(mconnDB, msSQLFileLocation);
    }
    if (mbAll || mbState) {
      BLDBSchema.createBL(mconnDB, msSQLFileLocation);
    }
  }

  /**
   * The same drop, purge and create sequence, limited to BizLogic.
   */
  public void doSetupBizLogic() {
    System.out.println("Dropping tables...");
    dropBizLogic();
    purgeRecycleBin();
    System.out.println("\nCreating tables...");
    createBizLogic();
  }

  /**
   * BizSolo has no option flags here, so its tables are dropped without any condition.
   */
  public void dropBizSolo() {
    BSDBSchema.drop(mconnDB, msSQLFileLocation);
  }

  /**
   * Creates the BizSolo tables without any condition, mirroring dropBizSolo.
   */
  public void createBizSolo() {
    BSDBSchema.create(mconnDB, msSQLFileLocation);
  }

  public void doSetupBizSolo() {
    System.out.println("Dropping tables...");
    dropBizSolo();
    purgeRecycleBin();
    System.out.println("\nCreating tables...");
    createBizSolo();
  }

  /**
   * Runs only on Oracle, compared case-insensitively with DBUtil.DB_NAME. It purges the recycle
   * bin so dropped tables are removed for good before the create phase, then issues a commit.
   */
  public void purgeRecycleBin() {
    final String purgeSqlCommand = "Purge RECYCLEBIN";
    final String commitSqlCommand = "commit";
    if (DBUtil.DB_NAME.equalsIgnoreCase(DB_ORACLE)) {
      System.out.println("\nPurging  RECYCLEBIN");
      DBUtil.getLogger().info("\tPurging recyclebin.");
      DBUtil.executeSQLStatement(purgeSqlCommand, mconnDB, false);
      DBUtil.executeSQLStatement(commitSqlCommand, mconnDB, false);
    }
  }

  /**
   * Returns true only when the arguments name a known component, at least one selection flag and,
   * where needed, credentials. printHelp ends the process, so only the two unknown-component cases
   * actually return false to main.
   */
  private boolean decodeArgs(String[] psArgs) {
    if (psArgs == null || psArgs.length == 0) {
      System.out.println("Setup Utility called for unknown component.");
      return false;
    }
    // The component name must come first and must match exactly, so "sbm" is rejected.
    msComponent = psArgs[0];
    if (!msComponent.equals("BP") && !msComponent.equals("BL")
        && !msComponent.equals("SBM") && !msComponent.equals("BS")) {
      System.out.println("Setup Utility called for unknown component.");
      return false;
    }
    // Scanning starts at index 0, so the component name is also compared against the options but
    // matches none. Options are case-insensitive and may repeat, and tokens that match no option
    // are ignored.
    for (int i = 0; i < psArgs.length; i++) {
      // Each option that takes a value advances i past that value, and a missing value prints
      // help. For example, 'SBM -c BizLogic -c Event' sets both mbBizLogic and mbEvent.
      if (psArgs[i].equalsIgnoreCase("-c")) {
        i++;
        if (i >= psArgs.length) {
          printHelp();
          return false;
        }
        if (psArgs[i].equalsIgnoreCase("all")) {
          mbAll = true;
        } else if (psArgs[i].equalsIgnoreCase("BizPulse")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbBizPulse = true;
        } else if (psArgs[i].equalsIgnoreCase("BizLogic")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbBizLogic = true;
        } else if (psArgs[i].equalsIgnoreCase("BizSolo")) {
          // BizSolo is the only -c value accepted for both SBM and BS.
          if (!msComponent.equals("SBM") && !msComponent.equals("BS")) {
            printHelp();
            return false;
          }
          mbBizSolo = true;
        } else if (psArgs[i].equalsIgnoreCase("UserManager")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbUserManager = true;
        } else if (psArgs[i].equalsIgnoreCase("ConfigurationParameters")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbConfigParam = true;
        } else if (psArgs[i].equalsIgnoreCase("JDBCAppender")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbJDBCAppender = true;
        } else if (psArgs[i].equalsIgnoreCase("state")) {
          if (!msComponent.equals("BP") && !msComponent.equals("BL")) {
            printHelp();
            return false;
          }
          mbState = true;
        } else if (psArgs[i].equalsIgnoreCase("Event")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbEvent = true;
        } else if (psArgs[i].equalsIgnoreCase("Archiver")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbArchiver = true;
        } else if (psArgs[i].equalsIgnoreCase("ProcessViews")) {
          if (!msComponent.equals("SBM")) {
            printHelp();
            return false;
          }
          mbProcessView = true;
        } else {
          printHelp();
          return false;
        }
      } else if (psArgs[i].equalsIgnoreCase("-au")) {
        i++;
        if (i >= psArgs.length) {
          printHelp();
          return false;
        }
        mbUserName = true;
        user = psArgs[i];
      } else if (psArgs[i].equalsIgnoreCase("-ap")) {
        i++;
        if (i >= psArgs.length) {
          printHelp();
          return false;
        }
        mbPassword = true;
        msPassword = psArgs[i];
      } else if (psArgs[i].equalsIgnoreCase("-ds")) {
        i++;
        if (i >= psArgs.length) {
          printHelp();
          return false;
        }
        // This is stored before initFromCommandLine runs, so the database user does not replace it
        // there.
        DBUtil.USER_SCHEMA = psArgs[i];
      } else if (psArgs[i].equalsIgnoreCase("-help")) {
        mbHelp = true;
      } else if (psArgs[i].equalsIgnoreCase("-force")) {
        // -force only sets a static DBUtil flag; what it changes is decided in DBUtil.
        DBUtil.mbForce = true;
      } else if (psArgs[i].equalsIgnoreCase("-pams")) {
        mbPAMS = true;
      } else if (psArgs[i].equalsIgnoreCase("-clean")) {
        mbClean = true;
      } else if (psArgs[i].equalsIgnoreCase("-noUserManager")) {
        this.noUserManager = false;
      }
    }
    // Credentials fall back to BMBootProps only for '-c all' or UserManager. The password is
    // looked up only when a user was found and -ap was not given.
    if (mbAll || mbUserManager) {
      if (mbUserName == false) {
        user = BMBootProps.self().getUser();
        if (user != null) {
          mbUserName = true;
          if (mbPassword == false) {
            msPassword = BMBootProps.self().getPassword();
            if (msPassword != null) {
              mbPassword = true;
            }
          }
        }
      }
    }
    // The empty branch means at least one of these flags must be set; -clean alone is enough.
    if (mbAll || mbBizPulse || mbBizLogic || mbUserManager || mbState
        || mbConfigParam || mbJDBCAppender || mbBizSolo || mbEvent || mbClean
        || mbArchiver || mbProcessView) {
    } else {
      printHelp();
      return false;
    }
    // SBM runs that touch user manager tables need both credentials, unless -clean skips the
    // create phase.
    if (msComponent.equals("SBM") && (mbAll || mbUserManager) && !mbClean) {
      if (mbUserName == false || mbPassword == false) {
        System.out.println("Please provide UserName and Password.");
        printHelp();
        return false;
      }
    }
    if (msComponent.equals("BL") && mbUserManager && !mbClean) {
      if (mbUserName == false || mbPassword == false) {
        System.out.println("Please provide UserName and Password.");
        printHelp();
        return false;
      }
    }
    if (msComponent.equals("BS") && mbUserManager && !mbClean) {
      if (mbUserName == false || mbPassword == false) {
        System.out.println("Please provide UserName and Password.");
        printHelp();
        return false;
      }
    }
    // -help is honoured only after the other checks pass, and then it also ends the process.
    if (mbHelp) {
      printHelp();
      return false;
    }
    return true;
  }

  /**
   * Prints the usage text for msComponent and then exits with status 0, so it never returns to its
   * caller.
   */
  private void printHelp() {
    // For SBM without -pams, this block prints the SBM text and the chain below matches nothing.
    // With -pams, only the PAM text is printed.
    if (msComponent.equals("SBM") && !mbPAMS) {
      printSetupSBMHelp();
    }
    if (msComponent.equals("SBM") && mbPAMS) {
      printSetupPAMHelp();
    } else if (msComponent.equals("BP")) {
      System.out.println("The syntax for the command is:");
      System.out.println("setupBizPulse -c all|state [-help] [-force]");
      System.out.println("Options:");
      System.out
          .println("\t'-c state' option will recreate all tables except those of Database Event Channel.");
    } else if (msComponent.equals("BL")) {
      System.out.println("The syntax for the command is:");
      System.out
          .println("setupBizLogic -c all|state|UserManager [-help] [-force]");
      System.out.println("Options:");
      System.out.println("\t'-c all|UserManager'");
      System.out
          .println("\t'-c state' option will recreate all tables except those of Database Event Channel.");
    } else if (msComponent.equals("BS")) {
      System.out.println("The syntax for the command is:");
      System.out.println("setupBizSolo [-help] [-force]");
    }
    System.exit(0);
  }

  /**
   * Prints how to use setupOEBPS utility on the action prompt
   */
  private void printSetupSBMHelp() {
    System.out.println("The syntax for the command is:\n");
    System.out
        .println("setupOEBPS -c all|Archiver|BizLogic|BizPulse|BizSolo|Event|ProcessViews|UserManager");
    System.out.println("[-noUserManager] [-help] [-clean] [-force]");
    System.out.println("\nOptions:");
    System.out.println("    '-c all' will recreate all SBM tables.");
    System.out.println("    '-c Archiver' will recreate Archiver tables.");
    System.out
        .println("    '-c BizLogic' will recreate BizLogic tables except Event Channel.");
    System.out
        .println("    '-c BizPulse' will recreate BizPulse tables except Event Channel.");
    System.out.println("    '-c BizSolo' will recreate all BizSolo tables.");
    System.out.println("    '-c Event' will recreate Event Channel "
        + "and related tables.");
    System.out.println("    '-c ProcessViews' will recreate all Process "
        + "views.");
    System.out.println("    '-c UserManager' will recreate UserManager tables.");
    System.out.println("    '-noUserManager' will not recreate UserManager tables.");
    System.out.println("     This option can be used with '-c all' option.");
    System.out.println("    '-clean to delete all SBM specific tables.");
  }

  /**
   * Prints how to use setupPAM utility on the action prompt
   */
  private void printSetupPAMHelp() {
    System.out.println("The syntax for the command is:\n");
    System.out.println("setupPAM -c all|Event|UserManager");
    System.out.println("[-noUserManager] [-help] [-clean] [-force]");
    System.out.println("\nOptions:");
    System.out.println("    '-c all' will recreate all PAM tables.");
    System.out.println("    '-noUserManager' will not recreate UserManager tables.");
    System.out.println("     This option can be used with '-c all' option.");
    System.out.println("    '-clean to delete all PAM specific tables.");
  }

  /**
   * Parses the arguments, connects, warns, asks for confirmation and runs the matching setup. The
   * connection is closed at the end even when the answer is no.
   */
  public static void main(final String[] psArgs) {
    final ControlDBSchema ctrl = new ControlDBSchema();
    if (ctrl.decodeArgs(psArgs) == false) {
      System.exit(0);
    }
    ctrl.initFromCommandLine(SBMDB_PROPERTIES, SBM_CONF);
    System.out
        .println("\nPlease note that SQL exception messages are printed for dropping tables");
    System.out
        .println("when this utility is used for the first time to setup database.");
    System.out
        .println("Please ignore these SQL exception messages.\n");
    // The column-name warning is left out when process views are selected.
    if (!ctrl.mbProcessView) {
      System.out
          .println("WARNING - This utility will drop table or view with column names");
      System.out
          .println("PROCESS_TEMPLATE_ID and PROCESS_INSTANCE_ID.\n");
    }
    if (ctrl.msComponent.equals("BP")) {
      if (DBUtil
          .getConfirmation("> Do you really want to initialize database tables of BizPulse? (y/n): ") == true) {
        ctrl.doSetupBizPulse();
        System.out
            .println("\nBizPulse database setup has been completed successfully.");
        DBUtil.getLogger().info(
            "\tBizPulse database setup has been completed successfully.");
      }
    } else if (ctrl.msComponent.equals("BL")) {
      if (DBUtil
          .getConfirmation("> Do you really want to initialize database tables of BizLogic? (y/n): ") == true) {
        ctrl.doSetupBizLogic();
        System.out
            .println("\nBizLogic database setup has been completed successfully.");
        DBUtil.getLogger().info(
            "\tBizLogic database setup has been completed successfully.");
      }
    } else if (ctrl.msComponent.equals("BS")) {
      if (DBUtil
          .getConfirmation("> Do you really want to initialize database tables of BizSolo? (y/n): ") == true) {
        ctrl.doSetupBizSolo();
        System.out
            .println("\nBizSolo database setup has been completed successfully.");
        DBUtil.getLogger().info(
            "\tBizSolo database setup has been completed successfully.");
      }
    } else if (ctrl.msComponent.equals("SBM")) {
      // The prompt says "Process views" when '-c ProcessViews' was given, and "database tables"
      // otherwise.
      if (DBUtil
          .getConfirmation("> Do you really want to initialize "
              + ((ctrl.mbProcessView) ? "Process views" : "database tables")
              + " ? (y/n): ") == true) {
        ctrl.doSetup();
        System.out
            .println("\nDatabase setup has been completed successfully.");
        DBUtil.getLogger().info(
            "\tDatabase setup has been completed successfully.");
      }
    }
    // Reached for every component after its confirmation, whether or not setup ran.
    ctrl.destroyFromCommandLine();
  }

  public void setUser(String user) {
  }

  /**
   * Sets the static password shared by every instance; it is the one the user manager steps pass
   * on.
   */
  public void setPassword(String password) {
    msPassword = password;
  }
}
