/*
 * Checks that the message properties file and the BRMessage enum define the same message keys with
 * the same patterns, and can print enum entries in properties format. Both sides are loaded into
 * maps keyed by message key: the enum side trims each constant's name and pattern, and the file
 * side drops the last dotted suffix from each property key. The check walks the file map, removes
 * each matched key from the enum map, and treats anything left over as missing from the file.
 * Mismatches are reported only through debug logging, and the overall result is a single boolean.
 */
package com.pelvinor.sbm.bizrules.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class BRMessageUtil {

	static boolean validateProperties() {
		
		String msgFileName = getMsgFile();
		return validateProperties(msgFileName);
	}
	
	/**
	 * The file map is walked first, and each matched key is removed from the enum map. Whatever is
	 * left afterwards exists only in Java. Any conflict or missing entry sets ok to false, but the
	 * loop keeps going so that every problem is logged when debug is on.
	 */
	static boolean validateProperties(String msgFileName) {
		
		Map<String, String> propMap = getPropMap(msgFileName);
		if (BizRulesConfig.isServiceDebug()) {
			BizRulesConfig.getLogger().debug(">> validateProperties: props: "+propMap);	
		}
		
		Map<String, String> mylookup = getJMap();
		if (BizRulesConfig.isServiceDebug()) {
			BizRulesConfig.getLogger().debug(">> validateProperties: mylookup: "+mylookup);	
		}
		
		boolean ok = true;
		for (Map.Entry<String, String> e: propMap.entrySet()) {
			String pkey = e.getKey();
			String pval = e.getValue();
			if (mylookup.containsKey(pkey)) {
				String jval = mylookup.get(pkey);
				if (!pval.equals(jval)) {
					if (BizRulesConfig.isServiceDebug()) BizRulesConfig.getLogger().debug("conflict for key: "+pkey+", prop value: "+pval+ ", java value: "+jval);
					ok = false;	
				}
				// Removing the key here is what lets the size check below find the keys that exist
				// only in Java.
				mylookup.remove(pkey); // used up
			} else {
				if (BizRulesConfig.isServiceDebug()) BizRulesConfig.getLogger().debug("java missing entry, key: "+pkey);
				ok = false;
			}
		}
		if (mylookup.size() > 0) {
			// Leftover keys are sorted so that the debug output comes out in a stable order.
			List<String> jkeys = new ArrayList<String>(mylookup.keySet());
			Collections.sort(jkeys);
			for (String jkey: jkeys) {
				if (BizRulesConfig.isServiceDebug()) BizRulesConfig.getLogger().debug("prop missing entry, key: "+jkey);
			}
			ok = false;
		}
		if (ok && BizRulesConfig.isServiceDebug()) BizRulesConfig.getLogger().debug("validate success, prop and Java message class is in sync");
		return ok;
		
	}
	
	static Map<String, String> getJMap() {
		 Map<String, String> mylookup = new HashMap<String, String>();
		 
		 for (BRMessage msg: EnumSet.allOf(BRMessage.class)) {
			 // Both the name and the pattern are trimmed so that they compare equal to the trimmed
			 // values read from the properties file.
			 mylookup.put(msg.toString().trim(), msg.getMsgPattern().trim());
		 }
		 return mylookup;
	}


	
	static Map<String, String> getPropMap(String msgFileName) {
		Properties props = new Properties();
	
		try {
		
			// The file is looked up on the classpath. A missing resource gives null and so an
			// empty map, which makes validation report every enum key as missing from the
			// properties file.
			InputStream in = BRMessageUtil.class.getClassLoader().getResourceAsStream(msgFileName);
			if (BizRulesConfig.isServiceDebug())BizRulesConfig.getLogger().debug("validateProperties RULES_MESSAGE_FILE: "+msgFileName+", in: "+in);
			if (in != null) {
				try {
					props.load(in);
				} finally {
					in.close();
				}
			}
		} catch(IOException ie) {
			if (BizRulesConfig.isServiceDebug()) BizRulesConfig.getLogger().debug("Error reading file, error: "+ie.getMessage());

		}
		
		Map<String, String> propMap = new HashMap<String, String>();
		
		for (Enumeration enu = props.propertyNames(); enu.hasMoreElements(); ) {
		 String key = ((String)enu.nextElement()).trim();
			String value = props.getProperty(key).trim();
			// A key such as "X.message" becomes "X". Two suffixes on the same base key go to the
			// same map entry, so the one enumerated last wins.
			int idx = key.lastIndexOf("."); // discount the .instruction, .message etc.
			String mkey = (idx >= 0 ? key.substring(0, idx) : key);
			key = (idx >= 0 ? key.substring(0, idx) : key);
			
			if (BizRulesConfig.isServiceDebug()) BizRulesConfig.getLogger().debug(">> message props: key: "+mkey+", value: "+value);
			propMap.put(mkey, value);
		}
		 
		 return propMap;
	}
	
	
	
	// generate the property file
	static void createPropertyFile(String fileName) {
		for (BRMessage msg: EnumSet.allOf(BRMessage.class)) {
			 // Each line has the form NAME.message = pattern, which is the same shape getPropMap
			 // reduces back to NAME.
			 System.out.println(msg+".message = "+msg.getMsgPattern().trim());
		 }

	}
	
	static String getMsgFile() {

		// The dots are turned into slashes to form the classpath path
		// resources/i18n/bizrules/bizrulesmessages.properties.
		return "resources.i18n.bizrules.bizrulesmessages".replace(".", "/")+".properties";
	}
	
	public static void main (String[] args) {
		/*
		 * 1. property validation 
		 * 2. property generation
		 */
		//2.
		String propFileName = (args != null && args.length > 0 ? args[0] : null);
		// The properties lines are printed first, then the check runs against the file already on
		// the classpath.
		createPropertyFile(propFileName);
		
		//1.
		validateProperties(getMsgFile());
	}	
	
}
