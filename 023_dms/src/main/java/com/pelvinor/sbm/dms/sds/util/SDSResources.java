package com.pelvinor.sbm.dms.sds.util;

import com.pelvinor.sbm.dms.sds.dao.DocumentStoreDAO;
import com.pelvinor.sbm.dms.sds.persistence.IPersistenceService;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSResources;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.util.Hashtable;

/**
 * This class contains all resources required by the document service.
 * <ul>
 * <li> Resource for database
 * <li> Store id for this DMS system
 * <li> Persistence service class
 * </ul>
 * 
 */
public class SDSResources extends DSResources {
    /**
     * Static hashtable variable for database resources.
     */
    private static Hashtable<String, DBResource> dbResources = new Hashtable<String, DBResource>();

    /**
     * Caches the store Id to relieve database.
     */
    private static Hashtable<String, String> storeIds = new Hashtable<String, String>();

    /**
     * Persistence service per instance.
     */
    private static Hashtable<String, IPersistenceService> persistenceServices = new Hashtable<String, IPersistenceService>();

    /**
     * Gets the connection from connection pool.
     * 
     * @param instanceName
     * @return instance of connection
     */
    public static Connection getConnection(String instanceName) {
		// There is no null check: an instance without a registered DBResource raises
		// NullPointerException, so addResource must come first. The same holds for the other
		// lookups below.
		DBResource dbResource = dbResources.get(instanceName);
		return dbResource.getConnection();
    }

    /**
     * Closes the connection from connection pool.
     * 
     * @param con
     */
    public static void closeConnection(String instanceName, Connection con) {
		DBResource dbResource = dbResources.get(instanceName);
		dbResource.closeConnection(con);
    }

    /**
     * Generates the next store id.
     * 
     * @return Store Id
     */
    public static String nextStoreId(String instanceName) {
		DBResource dbResource = dbResources.get(instanceName);
		return dbResource.nextStoreId();
    }

    /**
     * Generates the next folder id.
     * 
     * @param instanceName
     * 
     * @return folder id
     */
    public static String nextFolderId(String instanceName) {
		DBResource dbResource = dbResources.get(instanceName);
		return dbResource.nextFolderId();
    }

    /**
     * Generates the next document Id.
     * 
     * @param instanceName
     *
     * @return document Id
     */
    public static Object nextDocumentId(String instanceName) {
		DBResource dbResource = dbResources.get(instanceName);
		
		return dbResource.nextDocumentId();
    }
    
    /**
     * Clears all the resources.
     * 
     * @param instanceName
     */
    public static void close(String instanceName) {
		//remove the DBResource
		
		DBResource dbResource = dbResources.get(instanceName);
		
		// The DBResource is cleaned before it is removed, so its sequences stop and its private
		// pool closes.
		if (dbResource != null) {
			dbResource.clean();
			dbResources.remove(instanceName);
		}

		//remove the StoreID
		storeIds.remove(instanceName);

		//release the base resources
		DSResources.close(instanceName);
		
		//remove PersistenceService Invocation
		IPersistenceService service = persistenceServices.get(instanceName);
		// Expects a persistence service registered for this instance through
		// addPersistenceService.
		service.close();
		persistenceServices.remove(instanceName);
	}

    /**
     * Adds the <b>DBResource</b> instance to the lookup table.
     * 
     * @param instanceName
     * @param dbResource 
     */
    public static void addResource(String instanceName, DBResource dbResource) {
    	// A second call for the same instance replaces the earlier DBResource without cleaning it.
    	dbResources.put(instanceName, dbResource);
    }

    /**
     * Add <b>storeId</b> to the lookup table.
     * 
     * @param instanceName
     * @param storeId     
     */
    public static void addStoreId(String instanceName, String storeId) {
    	storeIds.put(instanceName, storeId);
    }
    
    /**
     * Get <b>storeId</b> from lookup table.
     * 
     * @param instanceName         
     */
    public static String getStoreId(String instanceName) {
    		// Reads the cache first. On a miss it reads the id of the configured DMS store from
    		// the database and caches it. Lookups for all instances lock the same map.
    		String storeId = storeIds.get(instanceName);
    		if(storeId == null) {
    			synchronized(storeIds) {
	    			if(storeId == null) {
	    				Connection conn = null;	    				
	    				try {
	    					conn = getConnection(instanceName);
	    					storeId = DocumentStoreDAO.getStoreId(getConfig(instanceName).getDmsStore(), conn);
	    					storeIds.put(instanceName,  storeId);
	    				} catch(Throwable th) {
	    					// Any failure, including a missing DBResource, becomes the instance's
	    					// DOC_333 exception.
	    					throw DSResources.getExceptionHandler(instanceName).createException("DOC_333",
	    	                "SDSService.getStoreId()", th);
	    				} finally {
	    					// The connection is handed back on every path, including a failed
	    					// lookup.
	    					if (conn != null) {
	    						closeConnection(instanceName, conn);
	    					}
	    				}
	    			}
    			}
    		}
    	// Reads the map again rather than returning the local variable.
    	return storeIds.get(instanceName);
    }

    public static IPersistenceService getPersistenceService(String instance) {
        return persistenceServices.get(instance);
    }
    
    /**
     * Loads the configured persistence class and builds it through its public constructor that
     * takes DSConfig. It replaces any service already registered for the instance.
     */
    public static void addPersistenceService(String instance) {
    	DSConfig dsConfig = DSResources.getConfig(instance);

        IPersistenceService service = null;
        String dmsPersistenceClass = dsConfig.getDmsPersistenceClass();
        Class<IPersistenceService> persistenceClass = null;
        Constructor<IPersistenceService> constructor = null;
        try {
            // With initialize set to true, the class's static initialisers run here, inside this
            // try.
            persistenceClass = (Class<IPersistenceService>) Class.forName(dmsPersistenceClass, true,
                    SDSResources.class.getClassLoader());
            constructor = persistenceClass.getConstructor(DSConfig.class);
        } catch (ClassNotFoundException ex) {
            throw DSExceptionHandler.createRuntimeException("DOC_410", "SDSResources.addPersistenceService()",
                    new Object[] { "PersistenceService", dmsPersistenceClass }, ex);
        } catch (NoSuchMethodException ex) {
            throw DSExceptionHandler.createRuntimeException("DOC_419", "SDSResources.addPersistenceService()",
                    new Object[] { persistenceClass, "PersistenceService", DSConfig.class.getName() }, ex);
        }
        try {
            service = constructor.newInstance(dsConfig);
        } catch (Exception ex) {
            throw DSExceptionHandler.createRuntimeException("DOC_420", "SDSResources.addPersistenceService()",
                    new Object[] { "PersistenceService", persistenceClass }, ex);
        }

        persistenceServices.put(instance, service);
    }
}
