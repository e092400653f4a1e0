/*
 * Loads the SBM, SBMDB and UMACL parameter lists and three derived flags once, then serves them to
 * the ACL code. Every getter calls init while the volatile inited flag is false; init is
 * synchronized and checks the flag again, so concurrent first calls load only once.
 */
package com.pelvinor.acl;

import com.pelvinor.common.SBM;

import java.util.Properties;

public class ACLConfig {

	private static Properties sbmProp = null;
	private static Properties sbmdbProp = null;
	private static Properties umaclProp = null;

	private static boolean isOracle = true;
	private static boolean isCheck = true;
	private static boolean isPICheck = false;
	private static volatile boolean inited = false;

	public static synchronized void init(){

		if(ACLConfig.inited)
			return;

		ACLConfig.sbmProp = SBM.getParameterListProperties("SBM");
		ACLConfig.sbmdbProp = SBM.getParameterListProperties("SBMDB");
		ACLConfig.umaclProp = SBM.getParameterListProperties("UMACL");

		// The comparisons ignore case, so "Oracle" or "TRUE" match, and a missing parameter gives
		// false.
		ACLConfig.isOracle = "oracle".equalsIgnoreCase(SBM.getParameter("SBMDB", "oebps.db.default"));       	
		ACLConfig.isCheck  = "true".equalsIgnoreCase(SBM.getParameter("UMACL", "system.checkacl"));
		ACLConfig.isPICheck  = "true".equalsIgnoreCase(SBM.getParameter("UMACL", "system.pi.checkacl"));

		inited = true;
	}

	public static String getProperty(String key){

		if(!inited)
			init();

		// Lookup runs SBM, then SBMDB, then UMACL: a key found in several lists returns the SBM
		// value, and a key found in none returns null.
		if(sbmProp.getProperty(key) != null)
			return sbmProp.getProperty(key);
		else if(sbmdbProp.getProperty(key) != null)
			return sbmdbProp.getProperty(key);
		else
			return umaclProp.getProperty(key);
	}

	public static boolean isOracle(){

		if(!inited)
			init();

		return isOracle;
	}

	public static boolean isCheck(){

		if(!inited)
			init();

		return isCheck;
	}

	public static boolean isPICheck(){

		if(!inited)
			init();

		return isPICheck;

	}

}
