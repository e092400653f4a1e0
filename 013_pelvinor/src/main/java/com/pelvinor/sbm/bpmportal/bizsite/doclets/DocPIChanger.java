/*
 * Renames a process instance's document directory, or a dataslot folder inside it, through a
 * pooled DocService. init loads the shared DocServiceManager and the Logger, and fails the servlet
 * when no manager is available. doGet takes the current template, instance and dataslot names from
 * the request path info through parseLineParams, and the new names from the pi, pt and ds query
 * parameters, decoding each with URLHexCoder. It rejects any name holding a ".." segment, joins
 * old and new slash-separated paths and calls renamePath. It then writes a short plain-text status
 * followed by the names from dumpParameters.
 */
package com.pelvinor.sbm.bpmportal.bizsite.doclets;

import com.pelvinor.docservice.DocService;
import com.pelvinor.docservice.DocServiceException;
import com.pelvinor.docservice.DocServiceManager;
import com.pelvinor.sbm.bpmportal.bizsite.util.BizSiteDocumentManager;
import com.pelvinor.sbm.bpmportal.bizsite.util.DocUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.util.URLHexCoder;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet changes the process instance name for the specified
 * process.
 * <P>
 * Accepts these arguments:
 * <ul>
 *  <li><code>pt</code> - the optional process template name</li>
 *  <li><code>pi</code> - the new process instance name</li>
 *  <li><code>ds</code> - the optional dataslot name</li>
 *  </ul>
 *  <p/>
 *  Renaming occurs via the DocService interface.
 */

public class DocPIChanger extends HttpServlet {

   // Constants.
   private static final String TPL_NAME_PARAM       = "BizSite.templateName";
   /**
    * Keys under which parseLineParams stores the decoded path-info values in the request's local
    * Hashtable; they are table keys only, not request parameter names.
    */
   private static final String INST_NAME_PARAM      = "BizSite.instanceName";
   private static final String DATASLOT_NAME_PARAM  = "BizSite.dataslotName";

   // Fields.
   private static DocServiceManager manager = null;
   /**
    * Set in init; doGet and the helpers call it without a null check, so init must run before any
    * request.
    */
   private Logger logger = null; // log context
   
   /**
    * Initialize this servlet.
    *
    * @param config servlet config parameters
    * @exception ServletException if the servlet cannot be initialized
    */

   public void init (ServletConfig  config)
      throws ServletException {

      // manager is static, so every init call replaces the one value shared by all instances;
      // doGet takes its DocService instances from it.
      manager = BizSiteDocumentManager.getManager  ();
	  // The logger is fetched before the null check below so that the failure can be logged.
	  logger = (Logger)UtilManager.getApplicationContext().getBean("Logger"); 
      
      // Throwing from init keeps the servlet out of service, so doGet can rely on a non-null
      // manager.
      if  (manager == null) {
         ServletException e = new ServletException ("Could not load document service manager.");
         if  (logger.isErrorEnabled ()) {
            logger.log ("Could not load document service manager", e);
         }
         throw e;
      }
   }
   

   /**
    * Rename the directory.
    *
    * @param req the HTTP request object
    * @param resp the HTTP response object
    * @exception ServletException if something goes wrong
    * @exception IOException if an I/O error occurs
    */

   public void doGet (HttpServletRequest  req,   
                      HttpServletResponse resp)
      throws ServletException, IOException {

      int z = DocReceiver.z;
      
      if  (logger.isDebugEnabled ()) {
         logger.log ("DocPIChanger activated");
      }

      String         newPIName        = null;    // new process instance name
      String         newPTName        = null;    // new process template name
      String         newDsName        = null;    // new dataslot name
      String         oPath            = null;    // old path name
      String         nPath            = null;    // new path name
      // Holds only the names that were found in the path info; a missing name is simply absent, so
      // get returns null for it.
      Hashtable      lineParams       = new Hashtable  ();
      String         tplName          = null;
      String         instName         = null;
      String         dsName           = null;


      //
      // Extract BizSite related line parameters first.
      //
      parseLineParams (req.getPathInfo(), lineParams);


      // Each of these is null when the path info did not carry that value.
      tplName  = (String) lineParams.get (TPL_NAME_PARAM);
      instName = (String) lineParams.get (INST_NAME_PARAM);
      dsName   = (String) lineParams.get (DATASLOT_NAME_PARAM);

      //
      // Obtain the arguments.
      // 

      newPIName = req.getParameter ("pi");
      // Unlike pi, the optional pt and ds are decoded only when present, as the null checks below
      // show.
      newPTName = req.getParameter ("pt");
      newDsName = req.getParameter ("ds");

      try {
         // If decoding pi itself throws, newPIName keeps its raw encoded value, and that raw value
         // is what the error reply lists.
         newPIName = URLHexCoder.decode (newPIName);
         if  (newPTName != null) {
            newPTName = URLHexCoder.decode (newPTName);
         }
         if  (newDsName != null) {
            newDsName = URLHexCoder.decode (newDsName);
         }
      } catch (Exception e) {
         if  (logger.isErrorEnabled ()) {
            logger.log ("DocPIChanger error in decoding new pi name", e);
         }
         // The error reply sets the content type, lists the parameters, closes the writer and
         // returns before any path is built or renamed.
         resp.setContentType (PropsUtil.getContentType ());
         PrintWriter out = resp.getWriter ();
         out.print ("New pi could not be decoded");
         dumpParameters (out, tplName, instName, newPIName);
         out.flush ();
         out.close ();         
         return;
      }

      // Every name, current and new, is checked before it is joined into a path; hasParentSegment
      // treats a null name as acceptable.
      if  (hasParentSegment (tplName)   || hasParentSegment (instName)  ||
           hasParentSegment (dsName)    || hasParentSegment (newPIName) ||
           hasParentSegment (newPTName) || hasParentSegment (newDsName)) {
         if  (logger.isErrorEnabled ()) {
            logger.log ("DocPIChanger invalid path name");
         }
         resp.setContentType (PropsUtil.getContentType ());
         PrintWriter out = resp.getWriter ();
         out.print ("Invalid path name");
         dumpParameters (out, tplName, instName, newPIName);
         out.flush ();
         out.close ();
         return;
      }

      //
      // Construct the old path name.
      //

      if  (newDsName == null) {
          // Example: tplName "Order" and instName "PI1" give "Order/PI1"; when ds was supplied and
          // dsName is "Doc", the path becomes "Order/PI1/bizsite_dataslot_Doc".
          oPath = tplName + '/' + instName;
      } else {
          oPath = tplName + '/' + instName + "/bizsite_dataslot_" + dsName;
      }

      //
      // Construct the new path name
      //

      if  (newPTName == null) {
          // Without pt the instance is renamed within the current template, e.g. "Order/PI2"; with
          // pt "Sales", pi "PI2" and ds "Doc" the target is "Sales/PI2/bizsite_dataslot_Doc".
          nPath = tplName + '/' + newPIName;
      } else {
          nPath = newPTName + '/' + newPIName + "/bizsite_dataslot_" + newDsName;
      }

      //
      // Log the params.
      //
      
      if  (logger.isDebugEnabled ()) {
         logger.log ("DocPIChanger :");
         logger.log ("          newPIName  : "   + newPIName);
         logger.log ("          newPTName  : "   + newPTName);
         logger.log ("          newDsName  : "   + newDsName);
         logger.log ("          oPath      : "   + oPath);
         logger.log ("          nPath      : "   + nPath);
      }

      //
      // Move
      //

      resp.setContentType (PropsUtil.getContentType ());
      // The content type is set before getWriter, as the servlet API requires for the charset to
      // take effect, and one writer serves both the success and the error text.
      PrintWriter out = resp.getWriter ();
      
      DocService    service   = null;
      
      // "Done" is printed only when renamePath returns without throwing; exceptions other than
      // DocServiceException are not caught here and propagate after the finally block runs.
      try {

         //
         // Get a service instance from the pool.
         //
         
         service = manager.getService ();

 
         service.renamePath (oPath, nPath);
 
         out.println ("Done");

      } catch (DocServiceException e) {
         // The error state picks the reply text: 211 prints "Directory not found", 210 prints
         // "Target directory problem", and any other state prints the generic message.
         switch (e.getErrorState ()) {
            case 211:
               if  (logger.isErrorEnabled ()) {
                  logger.log ("DocPIChanger did not find the directory", e);
               }
               out.print ("Directory not found");
               break;
            case 210:
               if  (logger.isErrorEnabled ()) {
                  logger.log ("DocPIChanger could not deal with the directory", e);
               }
               out.print ("Target directory problem");
               break;
            default:
               if  (logger.isErrorEnabled ()) {
                  logger.log ("DocPIChanger could not deal with the directory", e);
               }
               out.println ("Can't rename the directory");
               break;
         }
      } finally {
         // The service is returned to the pool whether the rename succeeded or failed; it is still
         // null if getService threw. Errors from reclaimService are swallowed so that the reply is
         // still written.
         if  (service != null) {
            try {
               manager.reclaimService (service);
            } catch (Exception e) {};
         }
      }

      // The parameter listing follows both the success text and any DocServiceException text.
      dumpParameters (out, tplName, instName, newPIName);

      out.flush    ();
      out.close    ();

   }


   /**
    * Prints three lines in the fixed order template, old instance, new instance, and also logs
    * them at info level; the log labels t2 as "pi" and t3 as "new pi".
    */
   private void dumpParameters (PrintWriter out, String t1, String t2, String t3)
   {
      if (logger.isInfoEnabled())
      {
         logger.log ("DocPIChanger parameters: pt=" + t1 + ", pi=" + t2 + ", new pi=" + t3);
      }
      out.println ("PT :" + t1);
      out.println ("Old PI: " + t2);
      out.println ("New PI: " + t3);
      return;
   }


   /**
    * Splits on forward and back slashes and flags any segment that equals ".." after trimming. For
    * example, "a/ ../b" returns true, while "a..b" and null return false.
    */
   private static boolean hasParentSegment (String name)
   {
      if  (name == null) {
         return false;
      }
      String[] segments = name.split ("[/\\\\]");
      for (int i = 0; i < segments.length; i++) {
         if  ("..".equals (segments[i].trim ())) {
            return true;
         }
      }
      return false;
   }


   /**
    * Parse any line parameters.
    *
    * @param pathInfo the path info
    * @param lineParams the table where parameters should be saved
    * @exception ServletException if the parameters cannot be extracted
    */

   private void parseLineParams (String    pathInfo,
                                 Hashtable lineParams)
      throws ServletException {

      String templateName  = null;    // template name
      String instanceName  = null;    // instance name
      String dataslotName  = null;    // dataslot name
      String password      = null;    // user password

      // With null path info nothing is extracted, so the table stays empty and doGet works with
      // null names.
      if  (pathInfo != null) {
         templateName = DocUtil.extractValue(pathInfo, DocUtil.TPL_LPARAM_NAME);
         instanceName = DocUtil.extractValue(pathInfo, DocUtil.INST_LPARAM_NAME);
         dataslotName = DocUtil.extractValue(pathInfo, DocUtil.DS_LPARAM_NAME);
      }

      // Only the values that were found are decoded and stored. A decode failure becomes a
      // ServletException carrying the cause's message, which ends doGet before any output is
      // written.
      try {

         if  (templateName != null) {
            templateName = URLHexCoder.decode (templateName);
            lineParams.put (TPL_NAME_PARAM, templateName);
         }
         if  (instanceName != null) {
            instanceName = URLHexCoder.decode (instanceName);
            lineParams.put (INST_NAME_PARAM, instanceName);
         }
         if  (dataslotName != null) {
            dataslotName = URLHexCoder.decode (dataslotName);
            lineParams.put (DATASLOT_NAME_PARAM, dataslotName);
         }
      } catch (Exception e) {
         if  (logger.isErrorEnabled ()) {
            logger.log ("DocPIChanger error in decoding request parameters <" + templateName + ", " + instanceName + ", " + dataslotName + ", " + password + ">", e);
         }
         throw new ServletException (e.getMessage());
      }
   }
}
