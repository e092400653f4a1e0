/*
 * Parses name=value segments out of slash-separated document paths, takes the ID after '#' in a
 * process-instance URI, and builds session-based cache keys.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import javax.servlet.http.HttpSession;

public class DocUtil
{
  public static String DELIMITER = "/"; 
  public static String TPL_LPARAM_NAME = "pt=";
  public static String INST_LPARAM_NAME = "pi=";
  public static String DS_LPARAM_NAME = "ds=";
  public static String DOC_LPARAM_NAME = "doc=";
  public static String DOC_LPARAM_ID = "docId=";
  public static String DOC_APPEND_WITH = "/appendWith=";
  
	public static String extractValue(String path, String lparam_name)
  {
    String retVal = null;

    // Matches the first occurrence anywhere in the path: "pt=Order/pi=42/doc=a" with "pi=" gives
    // "42", and a missing name gives null.
    int pos = path.indexOf(lparam_name);
    if(pos != -1)
    {
      String sub = path.substring(pos + lparam_name.length());
      int subName = sub.indexOf(DocUtil.DELIMITER);
      if(subName != -1)
  		  retVal = sub.substring(0 , subName);
      else
        retVal = sub;
    }

    return retVal;
  }

  public static String getProcessInstanceId(String piURI)
  {
    // Returns the text after the last '#', or the whole string if there is none: "x#y#7" gives
    // "7".
    return piURI.substring(piURI.lastIndexOf("#")+1);
  }

  public static String getDocumentCacheKey(String entityName, String entityInstanceName, HttpSession session)
  {
    String key = session.getId();
    // modify the key with entity template and instance if sessionID does not have the key
    if (!key.contains("-")) {
      // Session "ABC" with "PT" and "PI" gives "ABC-PT-PI"; an ID that already holds '-' is
      // returned unchanged.
      key = new StringBuilder(key).append("-").append(entityName).append("-").append(entityInstanceName).toString();
    }
    return key;
  }

}
