/*
 * Holds the XML bean key, the supported locales read from PropsUtil once at class load, and the
 * names and extension of the static HTML pages.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.util.Locale;

public class BizSiteConstants
{
  public static final String XML_ID_KEY = "xmlBean";
  public static final Locale[] locales = PropsUtil.getSupportedLocale();
  
  public static final String[] staticHTML = {"login", "home", "commands", "errorpage"};
  public static final String staticHTMLExt = ".html";
  
  /** Returns an array of 2 letter String language codes
   *  for the different Languages supported by BizSite
   */
  public static String[] getLanguagesSupported()
  {
  	String[] retVal = new String[locales.length];
  	
  	// Keeps locale order and duplicates: en_US and en_GB both give "en".
  	for (int i = 0; i < locales.length; i++)
  		retVal[i] = locales[i].getLanguage(); 

  	return retVal;
  }
  
  public static String[] getStaticHTMLList()
  {
    // Returns the shared array itself, so a change made by one caller alters it for every caller.
    return BizSiteConstants.staticHTML;
  }
  
  public static String getStaticHTMLExt()
  {
    return BizSiteConstants.staticHTMLExt;
  }

  public static void main(String[] args)
  {
    System.out.println("XML_ID_KEY : " + XML_ID_KEY);
  }
}
