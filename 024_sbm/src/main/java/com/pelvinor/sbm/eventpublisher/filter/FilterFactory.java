package com.pelvinor.sbm.eventpublisher.filter;

import com.pelvinor.sbm.eventpublisher.util.EPErrorHandler;
import com.pelvinor.sbm.eventpublisher.util.EPException;
import com.pelvinor.sbm.eventpublisher.util.EPUtil;

import java.util.Hashtable;

/**
 * 
 * This is a factory class to return Filter instances
 */

public class FilterFactory {
   // Cache of Filter class names and instances
   private static Hashtable FilterCache = new Hashtable();

   // Default Filter class name ANDFilter.class.getName
   private static String defaultFilterClass = "com.pelvinor.sbm.eventpublisher.filter.ANDFilter";

   /** Sets default filter class name
    * @param cname
    *           class name which implements the Filter interface
    */
   public static void setDefaultFilterClass(String cname) throws EPException {
      if ((cname == null) || (cname.trim().equals(""))) {
         return;
      }
      getInstance(cname);
      defaultFilterClass = cname;
   }

   /** Gets default filter class name
    * @return default Filter class name
    */
   public static String getDefaultFilterClass() {
      return defaultFilterClass;
   }
   
   /**
    * Returns an instance of the Filter class specified in cname param.
    * Since caching is used, the filter creation using reflection 
    * will happen only once. All subsequent calls return the 
    * instance from the cache.
    * 
    * @param cname 
    *           Name of the class that implements Filter
    * @return Filter Instance 
    */
   
   public static Filter getInstance(String cname) throws EPException {
      // pull from cache
      Filter flt = (Filter) FilterCache.get(cname);
      if (flt == null) {
         try {
            Class cls = null;
            cls = EPUtil.self().loadClass(cname);
            flt = (Filter) cls.newInstance();
            FilterCache.put(cname, flt);
         } catch (ClassNotFoundException e) {
        	EPErrorHandler.throwEx("Publisher_MSG_1507", "FilterFactory.getInstance(cname)", new Object[]{cname}, e);
         } catch (InstantiationException ie) {
        	EPErrorHandler.throwEx("Publisher_MSG_1508", "FilterFactory.getInstance(cname)", new Object[]{cname}, ie);
         } catch (IllegalAccessException iae) {
        	EPErrorHandler.throwEx("Publisher_MSG_1509", "FilterFactory.getInstance(cname)", new Object[]{cname}, iae);
         } catch (Exception e) {
        	EPErrorHandler.throwEx("Publisher_MSG_1533", "FilterFactory.getInstance(cname)", new Object[]{cname}, e);
         }
      }
      return flt;
   }

   /** Gets the instance of the default filter.
    * @return Instance of Filter
    */
   public static Filter getInstance() throws EPException {
      return getInstance(defaultFilterClass);
   }

}
