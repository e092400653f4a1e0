/*
 * Collects shared int codes and String keys: application identifiers, status and start codes,
 * stored status strings, attribute names and a migration page path.
 */
package com.pelvinor.sbmadmin.common;

public class SBMAdminConstant
{

  /**
   * Identifier constants
   */
  public static final int BizLogicID = 1;
  public static final int BizPulseID = 2;
  public static final int BizStoreID = 3;

  /**
   * Status constants
   */
  public static final int STOPPED = 0;
  public static final int RUNNING = 1;
  public static final int START_IN_PROGRESS = 2;
  public static final int STOP_IN_PROGRESS = 3;
  public static final int START_FAIL = 4;
  public static final int STOP_FAIL = 5;
  /**
   * SUSPENDED through DEPRECATED (6 to 10) are the codes BizLogicApp turns into text; codes 0 to 5
   * get no label there.
   */
  public static final int SUSPENDED = 6;
  public static final int UNINSTALLED = 7;
  public static final int INSTALLED = 8;
  public static final int PUBLISHED = 9;
  public static final int DEPRECATED = 10;

  /**
   * Start message constants
   */
  public static final int START_BIZLOGIC = 1;
  public static final int START_BIZPULSE = 2;
  public static final int START_BIZSTORE = 3;
  
  public static final String INSTALLED_STATUS = "P_INSTALLED";
  /**
   * String forms matched against the STATUS map entry, as BizLogicApp.isSuspended does, separate
   * from the int codes above.
   */
  public static final String SUSPENDED_STATUS = "P_SUSPENDED";

  /**
   * Attribute names
   */
  public static final String NAME = "Name";
  public static final String FIRSTNAME = "FirstName";
  public static final String LASTNAME = "LastName";
  public static final String EMAIL = "Email";
  /**
   * Same text as the "Status" literal BizLogicApp.compare checks; NAME is the value
   * SBMAdminGroup.compare checks.
   */
  public static final String STATUS = "Status";
  public static final String CATAGORY = "Catagory";
  public static final String CHATID = "ChatId";
  
  public static final String MIGRATE_INSTANCE = "migrateInstance";
  public static final String MIGRATE_INSTANCE_PAGE_URL = "/bpmportal/administration/mig_instance_list.jsp";
  

  public static final String USER = "User";
  public static final String Group = "Group";

  
}
