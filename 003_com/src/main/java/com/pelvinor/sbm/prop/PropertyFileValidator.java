package com.pelvinor.sbm.prop;

import com.pelvinor.sbm.util.LoggerUtil;
import com.pelvinor.sbm.util.ResourceUtil;

import java.util.Enumeration;
import java.util.Properties;

/**
 * 
 * This class validates whether a Properties file has been loaded with property
 * values properly. This is particularly useful when debugging in case certain
 * properties does not take required effect.
 * 
 */

public class PropertyFileValidator {

	public static boolean validate(String propFileName) {
		try {
			// The XML name is the text before the first dot plus ".xml", e.g.
			// "app.conf.properties" gives "app.xml". A name with no dot throws here, and the catch
			// below logs it.
			String xmlFileName = propFileName.substring(0, propFileName.toLowerCase().indexOf(".")) + ".xml";
			System.out.println(xmlFileName);
			/**
			 * using com.pelvinor.sbm.prop.SBMProperties class to load the XML
			 * file
			 */
			SBMProperties sbmProperties = new SBMProperties(xmlFileName);
			/**
			 * using a java.util.Properties object to load the property file
			 */
			Properties prop = ResourceUtil.getPropertyObject(propFileName);

			Enumeration enumeration = prop.propertyNames();
			while (enumeration.hasMoreElements()) {
				String key = (String) enumeration.nextElement();
				String value = prop.getProperty(key);
				String sbmValue = sbmProperties.getStringValue(key);
				System.out.println("[" + key + " : value = " + value + " , sbmValue = " + sbmValue + "]");
				if (!sbmProperties.isExist(key)) {
					throw new RuntimeException("The property [" + key + "] exists in the property file <" + propFileName + " > but does not exist in the corresponding xml file.");
				} else if ((value == null || !value.isEmpty() || sbmValue != null) && (value == null || !value.equals(sbmValue))) {
					throw new RuntimeException("The value of property [" + key + "] in the property file <" + propFileName + "> does not match with the value in the corresponding xml file.");
				}
			}
		} catch (Throwable t) {
			LoggerUtil.logStackTrace("Exception validating property file <PropertyFileValidator:validate()>", t, null);
			return false;
		}
		// True only when no key was missing or mismatched; the first failure is logged and returns false.
		return true;
	}

	/**
	 * Validates a xml file from database
	 * */
	public static boolean validateDBFile(String xmlFile) {
		System.out.println("Prp file name: " + xmlFile);
		try {

			/**
			 * using com.pelvinor.sbm.prop.SBMProperties class to load the XML
			 * file
			 */

			SBMProperties sbmProperties = null;

			// Only names ending in ".xml", in any case, are loaded. The XML comes from
			// PropertyFileManager content, not from a resource file.
			if (xmlFile.toLowerCase().endsWith(".xml")) {
				String fileContent = PropertyFileManager.self().getContent(xmlFile);
				System.out.println("Getting properties from xml fle content");
				sbmProperties = new SBMProperties(fileContent);
				System.out.println("GOT");
			} else {
				System.out.println(xmlFile + " is not an xml file");
			}

			if (sbmProperties != null) {

				Enumeration enumeration = sbmProperties.propertyNames();
				while (enumeration.hasMoreElements()) {
					String key = (String) enumeration.nextElement();
					String value = sbmProperties.getProperty(key);
					System.out.println("[" + key + " : value = " + value + "]");

				}
			} else {
				System.out.println(" Properties are NULL");
			}
		} catch (Throwable t) {
			LoggerUtil.logStackTrace("Exception validating DB file <PropertyFileValidator:validateDBFile()>", t, null);
		}
		return true;
	}

	public static void main(String[] args) {
		if (args.length >= 1) {
			String propFileName = args[0];
			// The command line checks a database-stored file, not a property file.
			validateDBFile(propFileName);
		} else
			System.out.println("Please provide the properties file name");
	}

}
