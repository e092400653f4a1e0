/*
 * Builds and caches one file handler for each pair of document type and application type, and
 * returns the same handler on later requests. self hands out a single shared factory. getHandler
 * looks the handler up in a two-level concurrent map and builds it with prepareHandler only when
 * it is missing. prepareHandler reads the handler class name from configuration under
 * "doctype.apptype.handler" and the cache class under the same key plus ".cache", falling back to
 * DEFAULT_CACHE_CLASS when no cache class is configured. It creates the cache and passes it to the
 * handler's constructor. Failures other than PortalException are wrapped by the portal exception
 * service, with the cause attached.
 */
package com.pelvinor.sbm.bpmportal.fileUpload.handlers;

import com.pelvinor.sbm.bpmportal.fileUpload.cache.AbstractFileCache;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.lang.reflect.Constructor;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Represents an FileHandlerFactory. FileHandlerFactory is responsible
 * to create different type of handlers.
 *
 */
public class FileHandlerFactory {

  // docType -> (appType -> handler) map
  private ConcurrentHashMap<String, ConcurrentHashMap<String, AbstractFileHandler>> handlers = new ConcurrentHashMap<String, ConcurrentHashMap<String, AbstractFileHandler>>();
  /**
   * volatile makes sure the unlocked first check in self sees a fully built factory once another
   * thread has published it.
   */
  private static volatile FileHandlerFactory self = null;

  /**
   * Pieces of the configuration keys. For docType "Invoice" and appType "Web", the handler key is
   * "invoice.web.handler" and the cache key is "invoice.web.handler.cache".
   */
  private static final String HANDLER = ".handler";
  private static final String DOT = ".";
  private static final String CACHE = ".cache";

  private static final String DEFAULT_CACHE_CLASS = "com.pelvinor.sbm.bpmportal.file.cache.MemoryFileCache";

 
  /**
   * Private, so the only instance is the one made in self.
   */
  private FileHandlerFactory() {
	  
  }

  /**
   * Gets a FileHandlerFactory instance.
   *
   * @return FileHandlerFactory instance
   */
  public static FileHandlerFactory self() {
    // The unlocked check skips locking once the factory exists. The second check, under the class
    // lock, keeps two racing threads from both creating an instance.
    if (self == null) {
      synchronized (FileHandlerFactory.class) {
        if (self == null) {
          self = new FileHandlerFactory();
        }
      }
    }
    return self;
  }

  /**
   * Gets the file handler for the given app type and doc type.
   *
   * @return AbstractFileHandler instance
   */
  public AbstractFileHandler getHandler(String appType, String docType) {
    try {

      if(PortalUtil.isEmpty(docType) || PortalUtil.isEmpty(appType))
    	  throw PortalUtil.self().getExceptionService().
    	          createException("BM_PW16414","FileHandlerFactory.getHandler(docType,appType)",
	       		     new Object[]{docType,appType});

      AbstractFileHandler handler = null;

      // The outer map is keyed by docType as passed, with its case kept. "PDF" and "pdf" therefore
      // get separate entries, even though both read the same lower-cased configuration keys.
      ConcurrentHashMap<String, AbstractFileHandler> appHandlerMap = handlers.get(docType);

      // the map is not yet created
      if (appHandlerMap == null) {
    	  // The new map is stored in handlers at once; a map stored first by another thread is reused.
    	  appHandlerMap = new ConcurrentHashMap<String, AbstractFileHandler>();
    	  // putIfAbsent lets only one map per docType win, so handlers stored by concurrent
    	  // callers are not lost.
    	  ConcurrentHashMap<String, AbstractFileHandler> existingMap = handlers.putIfAbsent(docType, appHandlerMap);
    	  if (existingMap != null) {
    	    appHandlerMap = existingMap;
    	  }
      }

      handler = appHandlerMap.get(appType);

      if (handler == null) {
        // The lock is on the whole factory, so handler creation is serialized across all pairs.
        // The second lookup stops a thread that waited for the lock from building a duplicate.
        synchronized (this) {
          handler = appHandlerMap.get(appType);
          if (handler == null) {
            handler = prepareHandler(appType, docType);
            // Stored only after prepareHandler returns. If it throws, nothing is cached and the
            // next call tries again.
            appHandlerMap.put(appType, handler);
          }
        }// sync
        
        handlers.put(docType, appHandlerMap);
      }

      return handler;

    } catch (PortalException pe) {
      throw pe;
    } catch (Throwable t) {
      throw PortalUtil.self().getExceptionService().
        createException("BM_PW16400","FileHandlerFactory.getHandler",
      		new Object[]{appType,docType},t);
    }
  }
  private AbstractFileHandler prepareHandler(String appType, String docType) {
    AbstractFileHandler handler = null;

    try {
      if(PortalUtil.isEmpty(docType) || PortalUtil.isEmpty(appType))
    	  throw PortalUtil.self().getExceptionService().
    	          createException("BM_PW16414","FileHandlerFactory.prepareHandler(docType,appType)",
		       		     new Object[]{docType,appType});
      
      String key = getHandlerName(docType, appType);
      String handlerName = readProperty(key);

      // Unlike the cache, the handler class has no default, so a missing property ends the call
      // with an error.
      if(PortalUtil.isEmpty(handlerName)) {
        throw PortalUtil.self().getExceptionService().
      		createException("BM_PW16410","FileHandlerFactory.prepareHandler(docType,appType)",
      		         new Object[]{handlerName,appType,docType});
      }

  
      Class handlerClass = Class.forName(handlerName);
 
      // The handler class must have a public constructor that takes exactly an AbstractFileCache.
      // Otherwise getConstructor throws, and the error is wrapped below.
      Constructor ctor = handlerClass.getConstructor(
        new Class[] {AbstractFileCache.class});
      PortalUtil.self().getLogger().debugKey("BM_PW16401",new Object[]{handlerName});

      // find cache to be used for this handler.
      String cacheKey = getCachePropertyName(docType, appType);
      String cacheClassName = readProperty(cacheKey);

      if (PortalUtil.isEmpty(cacheClassName)) {
    	 
    	  PortalUtil.self().getLogger().debugKey("BM_PW16421","prepareHandler(docType,appType)",
    			  	new Object[]{appType, docType});
    	  
          cacheClassName = DEFAULT_CACHE_CLASS;
      }
     
      // now instantiate the cache class.
      Class cacheClass = Class.forName(cacheClassName);
      // The cache class needs an accessible no-argument constructor. A class that is not an
      // AbstractFileCache fails the cast, and that error is wrapped below.
      AbstractFileCache cache =
        (AbstractFileCache) cacheClass.newInstance();
      PortalUtil.self().getLogger().debugKey("BM_PW16402",new Object[]{cacheClassName});

      // now instantiate the handler
      handler = (AbstractFileHandler) ctor.newInstance(new Object[] {cache});
      
    } catch (PortalException pe) {
    	
      throw pe;
    } catch (Throwable t) {
    			
    	throw PortalUtil.self().getExceptionService().
  	     	createException("BM_PW16412","FileHandlerFactory.prepareHandler(docType,appType)",
  	           new Object[]{appType,docType},t);

    }

    return handler;
  }

  // reads a property from the portal configuration
  private String readProperty(final String key) {
    String retVal = null;

    try {
      // The property value is cast to String, so a non-string value fails here and is wrapped with
      // the key.
      retVal = (String) PortalConfig.self().getConfig().getProperty(key);
    } catch (PortalException pe) {
      throw pe;
    } catch (Throwable t) {
      throw PortalUtil.self().getExceptionService().
        createException("BM_PW16413","FileHandlerFactory.readProperty(String propertyName)",
      		new Object[]{key},t);

    }

    return retVal;
  }

  /**
   * Builds the handler key and appends ".cache", so the cache setting sits under the handler's own
   * key.
   */
  private String getCachePropertyName(String docType, String appType) {
    String retVal = null;

    try {
      if(PortalUtil.isEmpty(docType) || PortalUtil.isEmpty(appType))
      	  throw PortalUtil.self().getExceptionService().
      	          createException("BM_PW16414","FileHandlerFactory.getCachePropertyName",
  		       		     new Object[]{docType,appType});
    
      StringBuilder str = new StringBuilder();

      str.append(getHandlerName(docType,appType));
      str.append(CACHE);

      retVal = str.toString();
    } catch (PortalException pe) {
      throw pe;
    }

    return retVal;
  }

  private String getHandlerName(String docType, String appType) {
    String retVal = null;

    try {
      if(PortalUtil.isEmpty(docType) || PortalUtil.isEmpty(appType))
		  throw PortalUtil.self().getExceptionService().
		          createException("BM_PW16414","FileHandlerFactory.getCachePropertyName",
		       		     new Object[]{docType,appType});
      
      StringBuilder str = new StringBuilder();

      // Both types are lower-cased, so configuration keys do not depend on the case the caller
      // used.
      str.append(docType.toLowerCase());
      str.append(DOT);
      str.append(appType.toLowerCase());
      str.append(HANDLER);

      retVal = str.toString();
    } catch (PortalException pe) {
      throw pe;
    }
    return retVal;
  }
}
