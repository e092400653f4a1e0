/*
 * Passes each request to the TunnelServer singleton. If that fails, tunnel_error.jsp is rendered
 * into the same response, with the exception stored under the standard JSP exception request
 * attribute.
 */
package com.pelvinor.sbm.bpmportal.tunnel.servlet;

import com.pelvinor.sbm.bpmportal.tunnel.server.TunnelServer;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class for Servlet: TunnelServlet
 */
public class TunnelServlet extends HttpServlet {
	public static boolean servletFlag = false;
	
	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	protected void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		try {
			TunnelServer.getInstance().serviceRequest(request, response);
		}
		catch (PortalException pe) {
			// A PortalException is handed to the error page unchanged.
			request.setAttribute("javax.servlet.jsp.jspException", pe);
			// The page is included rather than forwarded to, so it is still written when part of
			// the response is already committed.
			request.getRequestDispatcher("/bpmportal/myhome/tunnel_error.jsp").include(
					request, response);
		}
		catch (Throwable t) {
			// Any other failure is wrapped by the exception service under key BM_PW17011, with the
			// request URL as the message argument.
			request.setAttribute("javax.servlet.jsp.jspException", PortalUtil.self().getExceptionService()
					.createException("BM_PW17011",
							"TunnelServlet.service()",
							new Object[]{ request.getRequestURL()},
							t));
			request.getRequestDispatcher("/bpmportal/myhome/tunnel_error.jsp").include(
					request, response);
		}
	}
}
