package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.context.ApplicationContext;

/**
 * This the servlet which generates the task html based on the action/submission
 * from the html form.
 *
 * @category Servlet
 * @internal
 */
@SuppressWarnings("serial")
public class PAKTaskServlet extends HttpServlet {

  /**
   * Invoked when POST is sent to the server
   *
   * @param req request from the server
   * @param res response to be sent to the client
   *
   * @throws ServletException If ServletException occur
   * @throws IOException If IOException occur
   */
  protected void doPost(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {

    Logger logger = null;
    try {
      ApplicationContext appctx = UtilManager.getApplicationContext();
      logger = (Logger)appctx.getBean("Logger");
      if (logger.isInfoEnabled()) {
        String dumpStr = ServletUtil.dumpRequest(null, req, this);
        logger.log(dumpStr, 4);
      }
    } catch (Exception ex) {
    	// no action
    }

    //  This is a session bean
    PAKSessionHTMLBean sessionBean = (PAKSessionHTMLBean) SessionManagement.getSession(req)
        .getAttribute("pak");

    PAKTaskHTMLBean taskBean = new PAKTaskHTMLBean();
    taskBean.setSession(sessionBean);
    res.setContentType(PropsUtil.getContentType()); //set the content type
    PrintWriter out = res.getWriter();
    try{
        taskBean.processRequest(req);
        out.println(taskBean.getHTML());
      } catch(BizSiteException bse){
        throw new ServletException(bse.getMessage());
      } catch(Exception e){
        throw new ServletException(e.getMessage());
      }
    }

  /**
   * Invoked when GET is sent to the server
   *
   * @param req request from the server
   * @param res response to be sent to the client
   *
   * @throws ServletException If ServletException occur
   * @throws IOException If IOException occur
   */
  protected void doGet(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
    res.setContentType(PropsUtil.getContentType()); //set the content type
    PrintWriter out = res.getWriter();
    out.println("<h1>Task</h1>");
    PAKTaskHTMLBean taskBean = new PAKTaskHTMLBean();
    taskBean.setSession((PAKSessionHTMLBean) SessionManagement.getSession(req).getAttribute("pak"));
    try {
      taskBean.processRequest(req);
      out.println(taskBean.getHTML());
    } catch (Exception e) {
      throw new ServletException(e.getMessage());
    }
  }

}
