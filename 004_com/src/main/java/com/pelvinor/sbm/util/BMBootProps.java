/*
 * Loads a user name and password once from bmboot.properties on the class path and holds them in a
 * lazily created, shared instance. The first call to self() builds the instance, whose constructor
 * runs init to read the "user" and "password" keys. Only when both keys are non-null and non-empty
 * does init store the user and the password, and the password is first passed through
 * PService.self().decrypt. Otherwise, or when the file cannot be read, the failure is logged and
 * both getters return null.
 */
package com.pelvinor.sbm.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * provides an interface for the bmboot.properties
 *
 */
public class BMBootProps
{
    public static final String BM_BOOT_FILE = "bmboot.properties";

    private static final String BM_BOOT_USER = "user";

    private static final String BM_BOOT_PASSWD = "password";

    /**
     * Created once under the class lock in self(). It is volatile so that the unlocked first check
     * in self() sees a fully built instance.
     */
    private static volatile BMBootProps bmBootProps = null; 

    private String user = null;
    
    private String password = null;
    
    private BMBootProps()
    {
        init();
    }

    private void init() {
        InputStream propertiesFile = null;
        Properties paramTable = new Properties();
        // These locals shadow the fields, so the fields change only through the setters after the
        // check below.
        String user = null;
        String password = null;
        
        try {
            // A missing resource gives null, and Properties.load(null) throws
            // NullPointerException. The catch then logs it, and both locals stay null.
            propertiesFile = getClass().getClassLoader().getResourceAsStream(BM_BOOT_FILE);
            paramTable.load(propertiesFile);
            user = paramTable.getProperty(BM_BOOT_USER);
            password = paramTable.getProperty(BM_BOOT_PASSWD);
        } catch (Throwable th) {
            LoggerUtil.logSOP("Could not load the " + BM_BOOT_FILE +
                " configuration file");
        } finally {
            if (propertiesFile != null) {
                try {
                    propertiesFile.close();
                } catch (IOException e) {
                    // nothing more to do if closing fails
                }
            }
        }
        
        // For example, a file with user set and password blank fails this check, so neither field
        // is set.
        if (user != null && !"".equals(user) && password != null && !"".equals(password)) {
        	setUser(user);
            setPassword(PService.self().decrypt(password));
        }        
        else {
            LoggerUtil.logSOP("Invalid UserName or Password.");
        }
    }
    
    public static BMBootProps self() {        
        if(bmBootProps == null) {
            synchronized(BMBootProps.class) {
                // The second check stops two threads that both saw null from each building an
                // instance.
                if(bmBootProps == null)
                    bmBootProps = new BMBootProps();
            }
        }
        return bmBootProps;
    }

    public String getUser() {
        return user;
    }

	private void setUser(String user) {
		this.user = user;
	}

    public String getPassword() {
        return password;
    }
      
	private void setPassword(String password) {
		this.password = password;
	}
    
    

}
