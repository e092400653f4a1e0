package com.pelvinor.sbm.adapters.framework;

import java.util.Hashtable;

/**
 * Cache interface for maps (and any other similar persistent information
 * generated and accessed by the framework).
 */
public interface Cache {
	
	/** Provide configuration information to this cache. 
	 * @param config a hashtable with configuration parameters.
	 */
	public void init( Hashtable config ) ;
	
	/**
	 * Discard all cached information.
	 */
	public void flush() ;
	
	/** 
	 * Insert data for key into the cache for future lookup.
	 * @param key object used as cache key.
	 * @param data data object to be associated with key.
	 */
	public void put( Object key, Object data ) ;
	
	/** 
	 * Retrieve cached data associated with key.
	 * @param key object used as cache access key.
	 * @return associated data if any, else <code>null</code>.
	 */
	public Object get( Object key ) ;
	
	/** 
	 * Remove cached data associated with key.
	 * @param key object used as cache access key.
	 */
	public void remove( Object key ) ;

}
