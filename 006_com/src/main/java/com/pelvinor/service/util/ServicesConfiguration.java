/*
 * Loads services.conf lazily on the first getProperties call and caches it in a static field.
 * getAppServerType and getProperty both read from that cached set.
 */
package com.pelvinor.service.util;

import com.pelvinor.service.exception.InitializationException;
import com.pelvinor.util.ResourceUtil;

import java.util.Properties;

import org.apache.log4j.Category;

/**
 * Loads the services configuration from services.conf.
 * - the app server type is read from "service.appserver.type"
 */ 
public class ServicesConfiguration {
    private static Category log = Category.getInstance(ServicesConfiguration.class.getName());

    private static Properties _serviceConfigProperties = null;

	private ServicesConfiguration() {
	}

    public static String getAppServerType()throws InitializationException
    {
		// Returns null when the key is absent.
		return getProperties().getProperty("service.appserver.type");
    }

	public static String getProperty(String key) throws InitializationException {
		return getProperties().getProperty(key);
	}

	public static Properties getProperties() throws InitializationException
	{
		// If ResourceUtil returns null, the field stays null, so the load is tried again on the
		// next call and InitializationException is thrown each time.
		if (_serviceConfigProperties == null)
		{
			_serviceConfigProperties = ResourceUtil.getResourceAsProperties("services.conf");
		}
		if (_serviceConfigProperties == null) {
			throw new InitializationException("can't load services.conf");
		}
		return _serviceConfigProperties;
	}
}
