package com.pelvinor.sbm.adapters.framework;

import java.util.Hashtable;
import java.util.Vector;

/** The base Repository class for "repository" functions commonly
 *  available to Adapter Exits.
 *
 *  The Repository classes are designed to make it easy to create
 *  simple persistence utilizing a variety of backends while maintaining
 *  a common API.
 *
 *  To implement customer Repository services, derive a class from Repository.
 *  The methods below are implemented with a default empty implementation.
 *  Override the default implementations to support customer extensions.
 */

public class Repository {

    public void config(Hashtable config)
      throws RepositoryException { }

    public Vector getRecordKeys()
      throws RepositoryException { return null; }

    public Vector getRecords()
      throws RepositoryException { return null; }

    public Hashtable lookup(Object key)
      throws RepositoryException { return null; }

    public Hashtable lookup(Object key1, Object key2)
      throws RepositoryException { return null; }

    public Hashtable lookup(Object key1, Object key2, Object key3)
      throws RepositoryException { return null; }

    public Vector lookupMany(Object key)
      throws RepositoryException { return null; }

    public Vector lookupMany(Object key1, Object key2)
      throws RepositoryException { return null; }

    public Vector lookupMany(Object key1, Object key2, Object key3)
      throws RepositoryException { return null; }

    public boolean delete(Object key)
      throws RepositoryException { return false; }

    public boolean delete(Object key1, Object key2)
      throws RepositoryException { return false; }

    public boolean delete(Object key1, Object key2, Object key3)
      throws RepositoryException { return false; }

    public boolean updateOrInsert(Hashtable record)
      throws RepositoryException { return false; }

    public void setAutoCommit(boolean autoCommit)
      throws RepositoryException { }

    public void commit()
      throws RepositoryException { }

    public void rollback()
      throws RepositoryException { }

    public void close()
      throws RepositoryException { }
}
