/*
 * Creates one DocServiceManager at class load from the class named by the SBM parameter
 * oebps.docservice.manager. Any failure leaves it null, and getManager then returns null.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.common.SBM;
import com.pelvinor.docservice.DocServiceManager;

public class BizSiteDocumentManager
{
  private static DocServiceManager manager = null;
  
  static
  {
    try
    {
      manager = (DocServiceManager) Class.forName(SBM.getParameter("SBM", "oebps.docservice.manager")).newInstance();
    }
    catch(Exception e)
    {
      manager = null;
    }
  }
  
  public static DocServiceManager getManager()
  {
    return manager; 
  }
  
}
