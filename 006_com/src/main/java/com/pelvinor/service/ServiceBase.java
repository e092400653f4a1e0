package com.pelvinor.service;

import com.pelvinor.service.exception.InitializationException;
import com.pelvinor.service.logging.BootLogger;
import com.pelvinor.service.util.ServicesConfiguration;

import java.util.Properties;

/**
 * This is the root class of all the classes which have to be exposed as
 * services.
 */
public abstract class ServiceBase
{
    // properties of this service will be saved in this object.
    protected Properties serviceProperties = null;

    // if true, we have to prefix service.<serviceName>. with vendor name
    protected boolean isVendorAware = false;

    // if already initialized
    protected static boolean initAlready = false;

    private String vendor = null;

    public void setVendorAware(boolean vendorAware)
    {
    	isVendorAware = vendorAware;
    }
    
    /**
     * Status
     * @return status of the service, empty by default
     */
    public String getStatus()
    {
        return "";
    }
    
    public boolean isVendorAware()
    {
    	return isVendorAware;
    }

    /**
     * For subclasses to destroy resources in clean-up
     */
    public void destroy()
    {
    }

    protected static void setInitAlready()
	{
		initAlready = true;
	}

    // Looks up a property; a vendor-aware service inserts the vendor name (the
	// app server type of services.conf) after the first segment of the key and
	// logs the resulting key.
	protected String getProperty(String propName) throws InitializationException
	{
		// process property name
		String keyToRetrieve = propName;
		if(isVendorAware())
		{
			String search = ".";
			int indexAscii = propName.indexOf(search);
			int lengthAscii = propName.length();
			String str1 = propName.substring(0,indexAscii+1);
			String str2 = propName.substring(indexAscii,lengthAscii);

			vendor = ServicesConfiguration.getAppServerType();
			keyToRetrieve = str1 + vendor + str2;
			BootLogger.logDebug("keyToRetrieve  is: " + keyToRetrieve);
		}
		
		return serviceProperties.getProperty(keyToRetrieve);
	}
    
}
