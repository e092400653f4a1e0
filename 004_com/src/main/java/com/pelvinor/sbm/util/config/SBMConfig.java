package com.pelvinor.sbm.util.config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.apache.commons.configuration.PropertiesConfiguration;

/**
 * Configuration file for SBM.
 */
public class SBMConfig extends AbstractConfig {
    /**
     * Created lazily by self(), so the file is first loaded on the first call.
     */
    private static SBMConfig self = null;
    private static final String SBM_CONF_FILE = "sbm.conf";

    //Keys representing the property name in the properties file.
    private static final String SBM_WEBAPPDIR = "sbm.webappdir";
    private static final String SBM_DEFAULT_DB = "sbm.db.default";
    private static final String SBM_HOME = "sbm.home";
    private static final String SBM_JAVA_ENCRYPTION = "sbm.java.encryption";
    private static final String SBM_PRODUCT_NAME = "sbm.product.name";
    private static final String SBM_LANGUAGE = "sbm.language";
    private static final String SBM_COUNTRY = "sbm.country";
    private static final String SBM_SUID = "sbm.suid";
    private static final String SBM_EXTERNAL_NOTIFICATION_ENABLE = "sbm.external.notifications.enable";
    private static final String SBM_EXTAPP_REGISTRATION_ID = "sbm.extapp.registration.id";
    private static final String SBM_SUPPORTEDLANGUAGES = "sbm.supportedlanguages";
    private static final String SBM_APP_HOME = "sbm.application.home";
    private static final String SBM_WEB_URL = "sbm.web.url";

    // This parameter controls sending of SMS messages.
    // Set the value to true to enable sending SMS.
    private static final String SBM_SMS_ENABLE = "sbm.sms.enable";

    // This parameter controls failing of step when sending sms fails.
    // Set the value to true for the step to error out in case of a failure.
    private static final String SBM_SMS_FAILONERROR = "sbm.sms.failonerror";
    private static final String SBM_QUEUE_DISTCACHE_ENABLE = "sbm.queue.distcache.enable";
    private static final String SBM_HOST = "sbm.host";

    private SBMConfig() {
        super(SBM_CONF_FILE);
    }

    public static SBMConfig self() {
        if(self == null)
            synchronized(SBMConfig.class) {
                // Checked again inside the class lock so that a thread that waited does not build
                // a second instance.
                if(self == null)
                    self = new SBMConfig();
            }
        return self;
    }

    /**
     * This method retrieves the SBM web application directory.
     * @return String Webapp directory
     */
    public String getWebAppDir() {
        // A missing or blank value is fatal. A value with surrounding spaces is returned
        // untrimmed.
        String webAppDir = config.getString(SBM_WEBAPPDIR);
        if(webAppDir == null || webAppDir.trim().length() == 0)
            throw new RuntimeException("Invalid value specified for parameter <" + SBM_WEBAPPDIR + ">.");
        return webAppDir;
    }
    /**
     * This method retrieves the value of the default database.
     * @return The default database
     */
    public String getDefaultDB() {
        return config.getString(SBM_DEFAULT_DB, "oracle");
    }

    /**
     * This method retrieves the value of the SBM home folder.
     * @return The SBM home folder
     */
    public String getSBMHome() {
        return config.getString(SBM_HOME, "");
    }

    /**
     * This method checks whether the value of the JAVA encryption is set as true
     * or false.
     * @return the JAVA encryption value as true or false
     */
    public boolean isSBMJavaEncryption() {
        return config.getBoolean(SBM_JAVA_ENCRYPTION, true);
    }

    /**
     * This method retrieves the name of the SBM product
     * @return The SBM product name value
     */
    public String getSBMProductName() {
        return config.getString(SBM_PRODUCT_NAME, "SBM");
    }

    public String getSBMLanguage() {
        // Without the key, this falls back to the JVM default locale as it is at call time.
        return config.getString(SBM_LANGUAGE, Locale.getDefault().getLanguage());
    }

    public String getSBMCountry() {
        return config.getString(SBM_COUNTRY, Locale.getDefault().getCountry());
    }

    public String getUid() {
        return config.getString(SBM_SUID, "");
    }

    public void updateUid(String suid) {
        // Blank ids are rejected before the in-memory configuration is touched.
        if (suid == null || "".equals(suid.trim()))
            throw new RuntimeException("Invalid Pelvinor unique id");

        try {
            // The property is set before saving. If save fails, the new value is already visible
            // to getUid in this process.
            config.setProperty(SBM_SUID, suid);
            config.save(SBM_CONF_FILE);
            // the settings folder the build copies from: only the uid is set there (its paths stay unfilled)
            java.io.File confFile = new java.io.File(getSBMHome(), "conf/" + SBM_CONF_FILE);
            PropertiesConfiguration conf = new PropertiesConfiguration();
            conf.setDelimiterParsingDisabled(true);
            conf.load(confFile);
            conf.setProperty(SBM_SUID, suid);
            conf.save(confFile);
        } catch (Throwable th) {
            throw new RuntimeException(
                    "Failed to update the SUID [" + suid + "] value in sbm.conf file", th);
        }
    }

    public boolean isExternalNotificationEnabled() {
        return config.getBoolean(SBM_EXTERNAL_NOTIFICATION_ENABLE, false);
    }

    public boolean isSMSEnable() {
        return config.getBoolean(SBM_SMS_ENABLE, false);
    }

    public boolean isSMSFailOnError() {
        return config.getBoolean(SBM_SMS_FAILONERROR, false);
    }

    public String getExtAppRegId() {
        // Falls back to the uid both when the key is missing and when it is blank. Since getUid
        // defaults to "", the result can still be empty.
        String extAppRegId = config.getString(SBM_EXTAPP_REGISTRATION_ID, getUid());
        if (extAppRegId == null || extAppRegId.trim().length() == 0) {
            extAppRegId = getUid(); // will return uid, if extAppRegId is not
            // specified in sbm.conf
        }
        return extAppRegId;
    }

    public List<Locale> getSupportedLocales() {
        // Each comma-separated entry is split on underscores into language, country and variant,
        // so "EN_US" gives language "en" and country "US". Entries are not trimmed, and an empty
        // value yields one Locale with an empty language.
        String langStr = config.getString(SBM_SUPPORTEDLANGUAGES, "EN_US");
        String[] arr = langStr.split(",");
        List<String> languages = Arrays.asList(arr);
        List<Locale> locales = new ArrayList<Locale>();
        for (String language : languages) {
            String[] parts = language.split("_", 3);
            Locale locale = parts.length == 1 ? new Locale(parts[0])
                    : parts.length == 2 ? new Locale(parts[0], parts[1]) : new Locale(parts[0], parts[1], parts[2]);
            locales.add(locale);
        }
        return locales;
    }

    public String getApplicationHome() {
    	// As with getWebAppDir, a missing or blank value is fatal.
    	String applicationHome = config.getString(SBM_APP_HOME);
        if(applicationHome == null || applicationHome.trim().isEmpty()) {
            throw new RuntimeException("Invalid value specified in <" + SBM_CONF_FILE + "> for parameter <" + SBM_APP_HOME + ">.");
        }
        return applicationHome;

    }

    public String getWebUrl() {
        String webUrl = config.getString(SBM_WEB_URL);
        if(webUrl == null || webUrl.trim().isEmpty()) {
            throw new RuntimeException("Invalid value specified in <" + SBM_CONF_FILE + "> for parameter <" + SBM_WEB_URL + ">.");
        }
        return webUrl;

    }
    
    /**
     * This method checks whether the value of the Queue Distribution cache is
     * enabled or not
     *
     * @return the Queue Distribution cache value as true or false
     */
    public boolean isQueueDistCacheEnabled() {
        return config.getBoolean(SBM_QUEUE_DISTCACHE_ENABLE, false);
    }
    
    public String getSbmHost() {
    	// Returns null when the key is absent.
    	return config.getString(SBM_HOST);
    }
    
}
