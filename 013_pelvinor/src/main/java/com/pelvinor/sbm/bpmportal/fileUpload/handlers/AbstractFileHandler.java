package com.pelvinor.sbm.bpmportal.fileUpload.handlers;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;
import com.pelvinor.sbm.bpmportal.fileUpload.cache.AbstractFileCache;

/**
 * This program is meant for  purpose of getting value based on configured cache for different
 * type. E.g. If MemoryCache/DiskCache or any other cache is defined then this
 * class will be responsible to get value from configured cache.
 *
 */
abstract public class AbstractFileHandler{
	
	 /**
	  * Stays null when the no-argument constructor is used; every operation below then does
	  * nothing and getValue returns null.
	  */
	 protected AbstractFileCache cache = null;

	public AbstractFileHandler() {
		
	}
	 public AbstractFileHandler(AbstractFileCache cache) {
	    this.cache = cache;
	  }
	 
  	abstract public Object getDataValue(String appName, String refKey);

	 /**
	  * appName is passed as the cache's first key, refKey as its reference key.
	  */
	 public FileBean getValue(String appName, String refKey) {
	    FileBean retVal = null;
	    if (cache != null)
	      retVal = cache.get(appName, refKey);

	    return retVal;
	  }
	 
	 public void setValue(String appName,
				String refKey,FileBean memFile) {
	    if (cache != null) {
	      cache.add(appName, refKey, memFile);
	    }
	  }

	 public void delete(String appName, String refKey) {
	    if (cache != null) {
	      cache.delete(appName, refKey);
	    }
	  }
	 
	 public void clear() {
		    if (cache != null) {
		      cache.clear();
		    }
		  }

	 public void remove(String refKey) {
	    if (cache != null) {
	      cache.remove(refKey);
	    }
	  }
	 
}
