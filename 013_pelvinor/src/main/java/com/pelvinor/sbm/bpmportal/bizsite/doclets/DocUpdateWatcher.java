/*
 * Answers a request for document update permission through a response header. init loads the
 * shared DocServiceManager and the Logger, and fails the servlet when no manager is available.
 * doGet decodes the optional wi parameter and reads the "pak" and "task" beans from the HTTP
 * session. It calls isThisAssigned2Me on the task with pak's user, and sets Update-Permission to
 * UPDATEOK if every step completes, or to NOUPDATE if any step throws. A fixed small HTML page is
 * written after the header in both cases.
 */
package com.pelvinor.sbm.bpmportal.bizsite.doclets;

import com.pelvinor.docservice.DocServiceManager;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.PAKSessionHTMLBean;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.PAKTaskHTMLBean;
import com.pelvinor.sbm.bpmportal.bizsite.util.BizSiteDocumentManager;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.pelvinor.sbm.util.URLHexCoder;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * To perform document update permission check. The servlet sets the
 * "Update-Permission" response header to either "UPDATEOK" or "NOUPDATE".
 */


public class DocUpdateWatcher extends HttpServlet {

   /**
    * Static and shared by all instances; init refuses to put the servlet in service when this
    * cannot be obtained.
    */
   private static DocServiceManager manager = null;
   private Logger logger = null; // log context

   public void init (ServletConfig config) throws ServletException {
      // super.init stores the config, so that getServletConfig and related calls work for this
      // servlet.
      super.init (config);

      manager = BizSiteDocumentManager.getManager();
      logger = (Logger)UtilManager.getApplicationContext().getBean("Logger");
      if (manager == null)
      {
         ServletException e = new ServletException(
            "Could not load document service manager.");

         if (logger.isErrorEnabled())
         {
            logger.log("Could not load document service manager", e);
         }
         throw e;
      }
   }

      /**
       * Provide update permissions to the checkout requestor.
       *
       * @param req  the HTTP request object
       * @param resp the HTTP response object
       * @exception IOException thrown if an I/O error occurs
       */

   public void doGet (HttpServletRequest  req,
                      HttpServletResponse resp)
      throws IOException {

      int z = DocReceiver.z;
      
      if  (logger.isDebugEnabled ()) {
         logger.log ("DocUpdateWatcher activated");
      }

      // Set before the headers and the body are written, so that getWriter uses this content type.
      resp.setContentType    (PropsUtil.getContentType());

      // Any exception in this block, including the two "Session expired" ones thrown below,
      // results in NOUPDATE; UPDATEOK is set only after isThisAssigned2Me returns normally.
      try {
	      PAKSessionHTMLBean pak = null;
	  	  PAKTaskHTMLBean task = null;
      String  wiNo      = req.getParameter ("wi");

      if  (wiNo != null) {
         wiNo = URLHexCoder.decode (wiNo);
      }

      // When there is no session, pak stays null and the request takes the same "Session expired"
      // path as a session without the bean.
      HttpSession session = SessionManagement.getSession  (req);
      if (session != null)
          pak = (PAKSessionHTMLBean) session.getAttribute("pak");
      if (pak == null)
      {
          if  (logger.isErrorEnabled ()) 
             logger.log("DocUpdateWatcher: http session not found");
          throw new Exception ("Session expired");
      }

      // Both beans must be present; a session that holds "pak" but not "task" is also treated as
      // expired.
      if (session != null)
          task = (PAKTaskHTMLBean) session.getAttribute("task");
      if (task == null)
      {
          if  (logger.isErrorEnabled ()) 
             logger.log("DocUpdateWatcher: http session not found");
          throw new Exception ("Session expired");
      }

      task.isThisAssigned2Me (pak.getUser());
      
      // The header has to be set before the body is written, because a committed response cannot
      // take new headers.
      resp.setHeader ("Update-Permission", "UPDATEOK");
      } catch(Exception e) {
    	  if (logger.isErrorEnabled()) 
              logger.log("DocUpdateWatcher failed", e);
          resp.setHeader ("Update-Permission", "NOUPDATE");
      }

      // The body is the same for both outcomes; only the Update-Permission header carries the
      // result.
      PrintWriter out = resp.getWriter ();
      out.println ("<html>");
      out.println ("<head>");
      out.println ("<title>No Title</title>");
      out.println ("<meta http-equiv=\"CONTENT-TYPE\" " +
                   "CONTENT=\"text/html; charset=" +
                   PropsUtil.getDefaultHTMLEncoding () + "\"></meta>");
      out.println ("</head>");
      out.println ("<body>");
      out.println ("return status");
      out.println ("</body>");
      out.println ("</html>");

	  if  (PortalUtil.z)
	  {
	      z = z + 1;
	      DocReceiver.z = z;
	  }
  
      return;
   }

}
