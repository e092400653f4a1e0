/*
 * Sets up the boot administrator in the default user realm. The user name and password come from
 * BMBootProps, the user is added (a failed add only logs a warning), and then password, display
 * defaults, country and language attributes are set. When sbm.conf names the product "SBM" in any
 * letter case, the DMS user and password from sdms.properties are also copied onto the user. Any
 * failure, including the RMUtil exceptions raised for unreadable property files, is rewrapped in
 * one RuntimeException; otherwise null is returned.
 */
package com.pelvinor.sbm.rmt.adapter;

import com.pelvinor.commons.cms.adapter.IConfigurationAdapter;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.sbm.util.BMBootProps;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.config.SBMConfig;
import com.zalrador.userManager.Realm;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.sql.Connection;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;

public class AddAdminUser implements IConfigurationAdapter {

  private static final String SBM_CONF_FILE = "sbm.conf";

  /* product name of BM-SDMS = SBM */
  private static final String SBM_PRODUCT_NAME = "sbm.product.name";

  private static final String SDMS_PROP_FILE = "sdms.properties";

  private static final String SDMS_MULTIUSER_ENABLED = "sdms.multiuser.credential";

  private static final String SDMS_USER = "sdms.user";

  private static final String SDMS_PASSWORD = "sdms.password";

  public Object execute(Map<String, Object> inParamMap, Connection dbCon, Logger log) {

    User adminUser = null;
    String cmsAdminUserName = null;
    String password = null;
    String dmsUser = null;
    String dmsPassword = null;

    try {
      cmsAdminUserName = BMBootProps.self().getUser();
      password = BMBootProps.self().getPassword();

      Realm r = UserManager.getDefaultRealm();
      // A false result from addUser is only logged, not fatal; the user is looked up regardless,
      // so an entry that getUser finds is still updated.
      if (false == r.addUser(cmsAdminUserName)) {
        if (log != null) log.warn("Failed to add user " + cmsAdminUserName + " to the realm.");
      }
      adminUser = r.getUser(cmsAdminUserName);
      // If no user is found, every attribute step and the success message are skipped and null is
      // returned without error.
      if (adminUser != null) {
        adminUser.setAttribute("PASSWORD", password);
        // Each pipe-separated entry pairs a column name with the flag f.
        adminUser
            .setAttribute("HideDefaultColumns",
                "application|f,instance|f,task|f,creator|f,priority|f,assigneddate|f,enddate|f,chart|f,tabular|f");
        adminUser.setAttribute("DEFAULTAPP", "-1");
        adminUser.setAttribute("updateProfile", "true");
        adminUser.setAttribute("COUNTRY", SBMConfig.self().getSBMCountry()); // Default Settings
        adminUser.setAttribute("LANGUAGE", SBMConfig.self().getSBMLanguage()); // Default Settings
        Properties prop = null;
        String productName = null;
        try {
          prop = ResourceUtil.getPropertyObject(SBM_CONF_FILE);
          productName = prop.getProperty(SBM_PRODUCT_NAME);
        } catch (Throwable e) {
          throw RMUtil.self()
              .getExService()
              .createException("BM_CM_RM006", "AddAdminUser.execute()",
                  new Object[] { SBM_CONF_FILE }, e);
        }
        // isValidStr rules out a missing or blank value before comparing; "sbm" matches, but " SBM
        // " does not, because the comparison does not trim.
        if (isValidStr(productName) && productName.equalsIgnoreCase("SBM")) {
          try {
            prop = ResourceUtil.getPropertyObject(SDMS_PROP_FILE);
            dmsUser = prop.getProperty(SDMS_USER);
            dmsPassword = prop.getProperty(SDMS_PASSWORD);
            adminUser.setAttribute("DMS_USER", dmsUser);
            adminUser.setAttribute("DMS_PASSWORD", dmsPassword);
          } catch (Throwable e) {
            throw RMUtil.self()
                .getExService()
                .createException("BM_CM_RM006", "AddAdminUser.execute()",
                    new Object[] { SDMS_PROP_FILE }, e);
          }
        }
        System.out.println("    User Management database setup has been completed successfully.");
      }
    } catch (Throwable e) {
      // This also catches the RMUtil exceptions thrown above, so callers only ever see this
      // RuntimeException, with the original as its cause.
      throw new RuntimeException("Exception while executing adapter AddAdminUser - " + " Context:"
          + "AddAdminUser.execute()\n" + e, e);
    }
    return null;
  }

  /**
   * True only for a non-null value with at least one non-whitespace character; "  " gives false.
   */
  private static boolean isValidStr(String propertyValue) {
    if (propertyValue != null && propertyValue.trim().length() != 0) return true;
    else return false;
  }
}
