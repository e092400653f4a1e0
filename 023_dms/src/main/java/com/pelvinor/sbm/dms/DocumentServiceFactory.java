package com.pelvinor.sbm.dms;

import com.pelvinor.sbm.dms.sds.util.DBResource;
import com.pelvinor.sbm.dms.sds.util.SDSResources;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSException;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.logger.LoggerManager;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Document service factory class. Allows a caller to setup & retrieve a handle to a configured DocumentService,
 * given the configuration parameters.
 */
public class DocumentServiceFactory {
 private DocumentServiceFactory() {// Avoid instantiation
 }
 /**
  * Keyed by instance name. An entry is added only after an instance is fully set up, so a failed
  * setup is attempted again on the next call.
  */
 private static HashMap<String, DocumentService> services = new HashMap<String, DocumentService>();
 /**
  * It initializes an instance of the DocumentService interface based on the provided configuration and returns a handle to it.
  * @param instanceName the instance name.
  * @return an instance of the DocumentService interface.
  */
 public static DocumentService getInstance(final String instanceName) {
 return getInstance(instanceName, "sdms.properties", null);
 }
 /**
  * It initializes an instance of the DocumentService interface based on the provided configuration and returns a handle to it.
  * @param instanceName the instance name.
  * @param fileName configuration file path.
  * @param properties key-value pairs used to overwrite values in configuration file
  * @return an instance of the DocumentService interface.
  */
 public static DocumentService getInstance(final String instanceName, final String fileName,
   final Map<String, Object> properties) {
  if (instanceName == null || instanceName.trim().length() == 0) {
   //NO_CDS DMS instance name can not be null
   throw DSExceptionHandler.createRuntimeException("DOC_048", "DocumentServiceFactory.getInstance()", null, null);
  }
  synchronized (DocumentServiceFactory.class) {
   if (services.containsKey(instanceName)) {
    return services.get(instanceName);
   }
  }
  // Checked again under the lock so that two threads racing past the first check build only one
  // service.
  synchronized (DocumentServiceFactory.class) {
   if (services.containsKey(instanceName)) {
    return services.get(instanceName);
   }
   SBMLogger logger = null;
   // A logger passed as SDMS_LOGGER is used in place of one built from the configuration; values
   // of other types are ignored.
   if (properties != null) { // if properties are provided, override if SDMS_LOGGER is present.
    final Object obj = properties.get("SDMS_LOGGER");
    if (obj != null && obj instanceof SBMLogger) {
     logger = (SBMLogger) obj;
    }
   }
   try {
    final DSConfig config = new DSConfig(instanceName, fileName, properties);
    logger = createLogger(logger, config);
    config.printConfig(logger);
    // The logger, config and exception handler are registered before the provider is constructed,
    // because AbstractService looks them up by instance name.
    DSResources.addResource(instanceName, logger);
    DSResources.addResource(instanceName, config);
    DSResources.addResource(instanceName, new DSExceptionHandler(instanceName));
    String dmsProviderClass = config.getDmsProviderClass();
    DocumentService service = null;
    Constructor<DocumentService> constructor = null;
    try {
     // The provider is loaded with this factory's class loader and must have a public constructor
     // that takes the instance name.
     final Class<DocumentService> serviceClass = (Class<DocumentService>) Class.forName(dmsProviderClass, true,
       DocumentServiceFactory.class.getClassLoader());
     constructor = serviceClass.getConstructor(String.class);
    }
    catch (final ClassNotFoundException ex) {
     //NO_CDS "Can not read property value <1> for "<2>" from either passed property or configuration""
     throw DSExceptionHandler.createRuntimeException("DOC_410", "DocumentConfig.readProperties()", new Object[] {
       "DocumentService", dmsProviderClass }, null);
    }
    catch (final NoSuchMethodException ex) {
     //NO_CDS, class <1> is not a <2>, expected constructor <3> doesn't exist
     throw DSExceptionHandler.createRuntimeException("DOC_419", "SDSResources.readProperties()", new Object[] {
       dmsProviderClass, "DocumentService", String.class.getName() }, ex);
    }
    try {
     service = constructor.newInstance(instanceName);
    }
    catch (final Exception ex) {
     //NO_CDS, can not instantiate object for class <1> of type <2>
     throw DSExceptionHandler.createRuntimeException("DOC_420", "SDSResources.readProperties()", new Object[] {
       "DocumentService", dmsProviderClass }, ex);
    }
    // SDS database resources are added only after the provider exists, and only for SDS
    // configurations.
    if (config.isSds()) {
     final DBResource dbResource =new DBResource(config);
     SDSResources.addResource(instanceName, dbResource);
     SDSResources.addPersistenceService(instanceName);
    }
    //NO_CDS, Document Service ready for instance <1> with <2> DMS
    DSResources.getLogger(instanceName).infoKey("DOC_078", new Object[] {instanceName, config.getDmsProvider()});
    services.put(instanceName, service);
    return service;
   }
   catch (final DSException th) {
    // Removes whatever was registered for this instance before the failure. DSExceptions are
    // rethrown as they are, and anything else is wrapped.
    DSResources.close(instanceName);
    throw th;
   }
   catch (final Throwable th) {
    DSResources.close(instanceName);
    throw new RuntimeException(th);
   }
  }// sync
 }
 /**
  * Clears all caches corresponding to this instance. It is advisable to call this operation when the DocumentService implementation is no longer required.
  * @param instanceName name of the DocumentService instance to be removed.
  */
 public static void removeInstance(final String instanceName) {
  synchronized (DocumentServiceFactory.class) {
   final DocumentService service = services.get(instanceName);
   if (service == null) {
    return;
   }
   try {
    // Close errors are ignored so that the entry is removed regardless.
    service.close();
   }
   catch (final Throwable th) {// ignore
   }
   services.remove(instanceName);
  }
 }
 /**
  * creates logger instance.
  * @param logger logger object.
  * @param config document service configuration object.
  * @throws DSException document service exception.
  * @return logger instance.
  */
 static SBMLogger createLogger(SBMLogger logger, final DSConfig config) {
  // Any failure, including one from cloning, becomes DOC_368.
  try {
   if (logger != null) {
    // The logger is cloned so that setting the message file does not alter the caller's logger.
    logger = (SBMLogger) logger.clone();
    logger.setMessageFile("sdmsmessages", DocumentServiceFactory.class.getClassLoader());
    logger
      .debug("Logger initialized for DocumentService instance <" + config.getInstanceName() + ">");
    return logger;
   }
   logger = LoggerManager.self().createLogger(config.getLoggerComponent(), config.getLoggerConfigFile(),
     "sdmsmessages", DocumentServiceFactory.class.getClassLoader());
   logger
     .debug("Logger initialized for DocumentService instance <" + config.getInstanceName() + ">");
   return logger;
  }
  catch (final Throwable th) {
   //NO_CDS, DOC_368, Can not initialize logger for Document Service instance <1>
   throw DSExceptionHandler.createRuntimeException("DOC_368", "DocumentServiceFactory,createLogger()",
     null, th);
  }
 }
}
