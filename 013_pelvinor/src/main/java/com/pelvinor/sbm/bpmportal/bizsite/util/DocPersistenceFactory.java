/*
 * Lazily creates one shared DocPersistenceManager under a lock, and falls back to a file-based
 * class when the requested one cannot be loaded.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

public class DocPersistenceFactory
{
  private static DocPersistenceManager manager = null;
  private static Boolean lock = true;
  
  public static DocPersistenceManager getManager(String className)
  {
    synchronized(lock)
    {
      // Once set, the manager is returned whatever className later calls pass.
      if(manager != null)
        return manager;

      Object obj = null;
      try {
        manager = (DocPersistenceManager)Class.forName(className).newInstance();
      }catch(Exception eInstance){
        try
        {
          // fall back to the file based manager
          manager = (DocPersistenceManager)Class.forName("com.zalrador.BizSite.util.FileBaseManager").newInstance();
        }catch(Exception eFB){
	   // Left null, so the next call tries both classes again.
	   manager = null;
        }
      }
      
      return manager;
    }
  }
  
}
