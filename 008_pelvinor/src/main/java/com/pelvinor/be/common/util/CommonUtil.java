/*
 * Static helpers for business expert code: reserved dataslot names, file-name encoding,
 * case-insensitive dataslot collection, property lookups that fall back to the key, logging, JDBC
 * connections and a cached portal page size. Every logging method writes to NLog.portal when it is
 * set and to NLog.sbm otherwise. The private constructor means the class has no instances.
 */
package com.pelvinor.be.common.util;

import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.Dataslot;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.util.NLog;
import com.zalrador.userManager.DBConnection;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A util class for business expert
 * 
 * 
 */
public class CommonUtil {

    private CommonUtil() {
    }

    /**
     * Checked with List.contains, so matching is case-sensitive: "CREATOR" is reserved but
     * "creator" is not.
     */
    private static final List<String> reservedDSNames;
    static {
        reservedDSNames = new ArrayList<String>();
        reservedDSNames.add("CREATOR");
        reservedDSNames.add("STATUS");
        reservedDSNames.add("PRIORITY");
        reservedDSNames.add("BE_SYS_START_TIME");
        reservedDSNames.add("BE_SYS_END_TIME");
        reservedDSNames.add("DURATION");
    }

    public static boolean isReservedDataslotName(String name) {
        return reservedDSNames.contains(name);
    }

    /**
     * Replaces dot, hash, at sign, space and slash with underscores; "my report.v2#1" becomes
     * "my_report_v2_1". A null filename throws NullPointerException.
     */
    public static String encodeFileName(String filename) {
        return filename.replace('.', '_').replace('#', '_').replace('@', '_').replace(' ', '_')
            .replace('/', '_');
    }

    public static final String BE_PROPERTY_FILE = "businessexpert.conf";
    
    public static final String MAX_ROWS_ALLOWED_FOR_EXPORT_PROPERTY_KEY =
        "max.rows.allowed.for.export";

    private static final int DEFAULT_ROWS_ALLOWED_FOR_EXPORT = 5000;

    /**
     * Elements of dslots must be Dataslot, or the cast fails. arlDslotName holds upper-cased names
     * in step with arlDslotRef. With dsRefFlag true, every dataslot is appended, duplicates
     * included. With it false, a name already present in any case is skipped, so "Amount" then
     * "amount" leaves one entry, "AMOUNT". Both inner branches do the same thing.
     */
    @SuppressWarnings("unchecked")
    public static void getDataslots(ArrayList dslots, ArrayList arlDslotRef,
        ArrayList arlDslotName, boolean dsRefFlag) {
        for (int i = 0; i < dslots.size(); i++) {
            Dataslot dslot = (Dataslot) dslots.get(i);

            String name = dslot.getName();
            if (dsRefFlag || !arlDslotName.contains(name.toUpperCase())) {
                if (dsRefFlag) {
                    arlDslotName.add(name.toUpperCase());
                    arlDslotRef.add(dslot);
                } else {
                    arlDslotName.add(name.toUpperCase());
                    arlDslotRef.add(dslot);
                }
            }
        }
    }

    /**
     * Builds <webAppDir>/ebmsapps/<appName>/properties/<appName>.properties with the platform
     * separator and reports only whether that file exists. Any Throwable gives false.
     */
    public static boolean checkForDefaultResourceBundleForApplication(String appName) {

        StringBuilder fname = new StringBuilder();
        
        fname.append(SBMUtil.self().getWebAppDir());
        fname.append(File.separator);
        fname.append("ebmsapps");
        fname.append(File.separator);
        fname.append(appName);
        fname.append(File.separator);
        fname.append("properties");
        fname.append(File.separator);
        fname.append(appName);
        fname.append(".properties");
        try {
            File fl = new File(fname.toString());
            return fl.exists();
        } catch (Throwable ex) {
            return false;
        }
    }

    /**
     * Whitespace-only strings count as invalid, the same as null and empty ones.
     */
    public static boolean isValidString(String str) {
        if (str == null || str.trim().length() == 0) {
            return false;
        }
        return true;
    }

    // --------------------DEBUGGING
    // --------------------------------------------
    private static boolean debug = false;

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void print(String message) {

        if (NLog.portal != null) {
            NLog.portal.debug(message);
        } else {
            NLog.sbm.debug(message);
        }
    }

    public static void error(String message, Throwable ex) {

        if (NLog.portal != null) {
            NLog.portal.error(message, ex);
        } else {
            NLog.sbm.error(message, ex);
        }
    }

    public static void debug(String message) {
        if (debug) {
            if (NLog.portal != null) {
                NLog.portal.debug(message);
            } else {
                NLog.sbm.debug(message);
            }
        }
    }

    /**
     * Logs at error level, but only while debug is on.
     */
    public static void debug(String message, Throwable ex) {
        if (debug) {
            if (NLog.portal != null) {
                NLog.portal.error(message, ex);
            } else {
                NLog.sbm.error(message, ex);
            }
        }
    }

    public static void info(String message) {
        if (NLog.portal != null) {
            NLog.portal.info(message);
        } else {
            NLog.sbm.info(message);
        }
    }

    /** Returns false as soon as str contains one of the given characters, true otherwise. */
    public static boolean checkSpecialChars(char[] specieal_character_obj, String str) {
        // With a null array or a null string the loop is skipped and true is returned.
        boolean flag = true;
        if (specieal_character_obj != null && str != null) {
            for (int i = 0; i < specieal_character_obj.length; i++) {
                if (str.contains(specieal_character_obj[i] + "")) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }

    /**
     * Scans every application ID without stopping early, so if several map to projName, the last
     * match is kept. With no match, a null projName, or a failed ID fetch (if throwEx returns),
     * the result falls back to bean.getDefaultPTID().
     */
    public static String getApplicationId(BizManageBean bean, String projName) {
        String applicationID = "";
        ArrayList applicationIDs = new ArrayList();
        try {
            applicationIDs = bean.getApplicationIDs();
        } catch (Exception ex) {
            ReportUtil.throwEx("BE_MSG_1703", "CommonUtil:getApplicationId", ex, projName);
        }
        if (applicationIDs != null) {
            for (int k = 0; k < applicationIDs.size(); k++) {
                String Projname = bean.getPTNameFromPTID((String) applicationIDs.get(k));
                if (null != projName && Projname.equals(projName)) {
                    applicationID = (String) applicationIDs.get(k);
                }
            }
        }
        if ("".equals(applicationID)) {
            applicationID = bean.getDefaultPTID();
        }
        return applicationID;
    }

    /**
     * Reads beportal.properties. A missing key or any exception returns the key itself, so
     * "BE_LABEL_X" with no entry yields "BE_LABEL_X".
     */
    public static String getBEProperty(String lookup) {
        String value = null;        
        try {
            value =
                ResourceUtil.getPropertyObject("beportal.properties")
                    .getProperty(lookup);

            if ((value != null)) {
                return value;
            }
            value = lookup;
        } catch (Exception e) {
            value = lookup;
        }
        return value;
    }

    /**
     * The two fallbacks differ: a missing key returns "5000", the export-row default, while a
     * failure to read the file returns the lookup key.
     */
    public static String getBEProperty(String fileName, String lookup) {
        String value = null;
        try {
            value = ResourceUtil.getPropertyObject(fileName).getProperty(lookup);

            if ((value != null)) {
                return value;
            }
            value =
                String.valueOf(CommonUtil.DEFAULT_ROWS_ALLOWED_FOR_EXPORT);
        } catch (Exception e) {
            value = lookup;
        }
        return value;
    }

    /**
     * Only the language counts: "en" reads beportal.properties, and Locale.FRANCE reads
     * beportal_fr.properties. A missing key or an unreadable file returns the lookup key.
     */
    public static String getBEProperty(Locale locale, String lookup) {
        String localeValue = locale.getLanguage();
        String propertyPrefix = "beportal";
        String underscore = "_";
        String propertyFileExt = ".properties";
        String propertyFile, beProperty;
        if (localeValue.equals("en")) {
            return getBEProperty(lookup);
        } else {
            // Only the language code is used, so Locale.GERMAN reads beportal_de.properties.
            propertyFile = propertyPrefix + underscore + localeValue + propertyFileExt;
            beProperty = lookup;
        }
        try {
            String value =
                ResourceUtil.getPropertyObject(propertyFile).getProperty(beProperty);
            return (value != null) ? value : lookup;
        } catch (Exception e) {
            return lookup;
        }
    }

    public static Connection getConnection() {
        return DBConnection.getConnection();
    }

    /**
     * Closes the result set, then the statement, then the connection, skipping nulls.
     * SQLExceptions from the first two are ignored, and the connection goes back through
     * DBConnection.closeConnection instead of close().
     */
    public static void closeResources(ResultSet resultSet, Statement statement, Connection conncetion) {
        if (resultSet != null) {
            try {
                resultSet.close();
            } catch (SQLException ex) {

            }
        }
        if (statement != null) {
            try {
                statement.close();
            } catch (SQLException ex) {

            }
        }

        if (conncetion != null) {
            DBConnection.closeConnection(conncetion);
        }
    }

    // --------------------------PORTAL----------------------------------------
    private static final String BPMPORTAL_CONF = "bpmportal.conf";

    /**
     * Zero means not yet loaded; after the first successful read, the parsed value is kept.
     */
    private static int portalPageSize = 0;

    private static final String PROPERTY_KEY_BPMPORTAL_PAGE_SIZE = "bpmportal.page.size";

    /**
     * A missing bpmportal.page.size makes parseInt(null) throw NumberFormatException. A configured
     * 0 is read again on every call because it never leaves the unloaded state.
     */
    public static int getPortalPageSize() throws IOException {
        if (portalPageSize == 0) {
            portalPageSize =
                Integer.parseInt(ResourceUtil.getPropertyObject(BPMPORTAL_CONF)
                    .getProperty(PROPERTY_KEY_BPMPORTAL_PAGE_SIZE));
            return portalPageSize;
        } else {
            return portalPageSize;
        }
    }
}
