package com.pelvinor.sbm.dms.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.Hashtable;

/**
 * Use this class when adding a resource like Logger, DSConfig and so on.
 * This class will internally take care for all the synchronization issues.
 * Note : This class will never return a null object.
 */
public class DSResources {

	/**
	 * Hashtable synchronizes each call, but the three maps are separate, so registering or closing
	 * an instance is not atomic across them. Null names or values throw NullPointerException.
	 */
	private static Hashtable<String, SBMLogger> loggers = new Hashtable<String, SBMLogger>();
	private static Hashtable<String, DSConfig> configs = new Hashtable<String, DSConfig>();
	private static Hashtable<String, DSExceptionHandler> exceptionHandlers = 
														new Hashtable<String, DSExceptionHandler>();
	/**
	 * This will be used by other classes to get SBMLogger.
	 * @param instanceName
	 * @return
	 */
	public static SBMLogger getLogger(String instanceName) {
		// A missing entry means the instance was never added or was closed; throwing keeps null
		// from reaching callers.
		SBMLogger logger = loggers.get(instanceName);
		if(logger == null) {
			throw new RuntimeException("Error occured while getting SBMLogger resource. " + 
					"Document Service with instance name <" + instanceName + "> is not initialized.");
		}
		return logger;
	}
	
	/**
	 * This will be used by other classes to get DSConfig.
	 * @param instanceName
	 * @return
	 */
	public static DSConfig getConfig(String instanceName) {
		DSConfig dsConfig = configs.get(instanceName);
		if(dsConfig == null) {
			throw new RuntimeException("Error occured while getting DSConfig resource. " + 
					"Document Service with instance name <" + instanceName + "> is not initialized.");
		}
		return dsConfig;
	}
	
	/**
	 * Check if File Storage Style
	 * @param instanceName
	 * @return
	 */
	public static boolean isFileStorage(String instanceName) {
		DSConfig dsConfig = configs.get(instanceName);
		if(dsConfig == null) {
			throw new RuntimeException("Error occured while getting DSConfig resource. " + 
					"Document Service with instance name <" + instanceName + "> is not initialized.");
		}
		return dsConfig.isFileStorage();
	}
	
	/**
	 * Check if DB Storage Style
	 * @param instanceName
	 * @return
	 */
	public static boolean isDBStorage(String instanceName) {
		DSConfig dsConfig = configs.get(instanceName);
		if(dsConfig == null) {
			throw new RuntimeException("Error occured while getting DSConfig resource. " + 
					"Document Service with instance name <" + instanceName + "> is not initialized.");
		}
		return dsConfig.isDBStorage();
	}
	
	/**
	 * Removes all resources of the given instance.
	 * @param instanceName
	 */
	public static void close(String instanceName) {
		// Each map is cleared separately, so a concurrent getter can briefly find the config while
		// the logger is already gone.
		loggers.remove(instanceName);
		configs.remove(instanceName);
		exceptionHandlers.remove(instanceName);
	}
	
	/**
	 * Adds a DSConfig object to the DSResources
	 * @param instanceName
	 * @param config
	 */
	public static void addResource(String instanceName, DSConfig config) {
		// Replaces any config already registered under this name.
		configs.put(instanceName, config);
	}
	
	/**
	 * Adds an SBMLogger object to the DSResources
	 * @param instanceName
	 * @param logger
	 */
	public static void addResource(String instanceName, SBMLogger logger) {
		loggers.put(instanceName, logger);
	}
	
	/**
	 * Adds a DSExceptionHandler object to the DSResources
	 * @param instanceName
	 * @param exceptionHandler
	 */
	public static void addResource(String instanceName, DSExceptionHandler exceptionHandler) {
		exceptionHandlers.put(instanceName, exceptionHandler);
	}
	
	/**
	 * This will be used by other classes to get DSExceptionHandler.
	 * @param instanceName
	 * @return
	 */
	public static DSExceptionHandler getExceptionHandler(String instanceName) {
		// Entries come only from addResource; the DSExceptionHandler constructor does not register
		// itself here.
		DSExceptionHandler exceptionHandler = exceptionHandlers.get(instanceName);
		if(exceptionHandler == null) {
			throw new RuntimeException("Error occured while getting ExceptionHandler resource. " + 
					"Document Service with instance name <" + instanceName + "> is not initialized.");
		}
		return exceptionHandler;
	}
}
