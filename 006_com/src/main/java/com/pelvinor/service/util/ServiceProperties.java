package com.pelvinor.service.util;

import com.pelvinor.service.exception.InitializationException;

import java.util.Enumeration;
import java.util.Properties;

public class ServiceProperties {

	private Properties _props = null;
	private String _serviceName, _componentName, _appServerType = null, _searchString1 = null, _searchString2 = null, _searchString3 = null;

	/**
	 * constructs the properties for service 
	 * @param serviceName name of the service whose props have to be obtained
	 * @param componentName name of the component using this service
	 * @param appServerType the appserver type to which this property is dedicated to.
	 * Pass in null to use the default app server type.
	 * @throws InitializationException
	 */
	public ServiceProperties(String serviceName, String componentName, String appServerType) throws InitializationException {
		init(serviceName, componentName, appServerType);
	}

	/**
	 * constructs the properties for service 
	 * @param serviceName name of the service whose props have to be obtained
	 * @param componentName name of the component using this service
	 * @throws InitializationException
	 */
	public ServiceProperties(String serviceName, String componentName) throws InitializationException {
		init(serviceName, componentName, null);
	}

	private ServiceProperties() {
	}

	private void init(String serviceName, String componentName, String appServerType) throws InitializationException {
		_componentName = componentName;
		if (appServerType != null) {
			_appServerType = appServerType;
		} else {
			_appServerType = ServicesConfiguration.getAppServerType();
		}
		_serviceName = serviceName;
		// create searchstrings
		_searchString1 = prefixWithServiceAppServerComponent();
		_searchString2 = prefixWithServiceAppServer();
		_searchString3 = prefixWithService();
		// end of create searchstrings
		try {
			_props = createServiceProperties(ServicesConfiguration.getProperties());
		} catch (Exception ex) {
			throw new InitializationException("Can't create properties for a service", ex);
		}
	}

	private String prefixWithServiceAppServerComponent() {
		StringBuffer sbTemp = new StringBuffer();
		sbTemp.append("service.");
		sbTemp.append(_serviceName);
		sbTemp.append(".");
		sbTemp.append(_componentName);
		sbTemp.append(".");
		sbTemp.append(_appServerType);
		sbTemp.append(".");
		return sbTemp.toString();
	}

	private String prefixWithServiceAppServer() {
		StringBuffer sbTemp = new StringBuffer();
		sbTemp.append("service.");
		sbTemp.append(_serviceName);
		sbTemp.append(".");
		sbTemp.append(_appServerType);
		sbTemp.append(".");
		return sbTemp.toString();
	}

	private String prefixWithService() {
		return new StringBuffer("service.").append(_serviceName).append(".").toString();
	}

	private void addToProperties(Properties p, String key, String prefix, Properties srcProps) {
		String newKey = key.substring(prefix.length());

		String value = (String) srcProps.get(key);
		if (value != null && !value.equals("")) {
			p.setProperty(newKey, value);
		}
	}

	private Properties createServiceProperties(Properties srcProps) {

		Properties p = new Properties();

		 Object key;
		Enumeration keys = srcProps.propertyNames();

		while (keys.hasMoreElements()) {

			key = keys.nextElement();

			 if (((String) key).startsWith(_searchString1))
			 {
				 addToProperties(p, (String) key, _searchString1, srcProps);
			 }
			 else if (((String) key).startsWith(_searchString2))
			 {
				 addToProperties(p, (String) key, _searchString2, srcProps);
			 }
			else if (((String) key).startsWith(_searchString3))
			 {
				 addToProperties(p, (String) key, _searchString3, srcProps);
			 }
		}
		return p;
	}

	/**
	 * Get property as string. The key is the part left after the matched service prefix.
	 * @param key
	 * @return the property value
	 */
	public String getProperty(String key) {
		return _props.getProperty(key);
	}

	/**
	 * gets all of the properties
	 * @return properties of the service
	 * the key excludes the matched service prefix.
	 */
	public Properties getProperties() {
		return _props;
	}
}
