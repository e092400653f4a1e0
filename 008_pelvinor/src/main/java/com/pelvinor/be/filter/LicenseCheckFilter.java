/*
 * Gates each request this filter is mapped to on license state. If isOpenEdge is true, or the
 * Business Expert license is not valid, the request gets FromDashboard and errorMsg attributes and
 * is forwarded to license_error.jsp, and the chain stops there. Otherwise it continues down the
 * chain.
 */
package com.pelvinor.be.filter;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public class LicenseCheckFilter implements Filter {
	private FilterConfig filterConfig;
	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}
	public void doFilter(ServletRequest request,
			ServletResponse response,  FilterChain chain)
        throws IOException, ServletException {
		String requestURI = ((HttpServletRequest)request).getRequestURI();
        if(!PortalUtil.self().isOpenEdge()){
			 if(!PortalUtil.self().isBusinessExpertLicenseValid()){
				 String errorMessage = PortalUtil.self().getBusinessExpertLicenseValidationError();
				 // The FromDashboard flag is the only difference between these branches: true for
				 // chart_widget.jsp URIs, false for any other URI. Both carry the same validation
				 // error text.
				 if(requestURI.contains("chart_widget.jsp"))
				 {
					 request.setAttribute("FromDashboard", true);
				     request.setAttribute("errorMsg", errorMessage);
				 }
				 else
				 {
					 request.setAttribute("FromDashboard", false);
					 request.setAttribute("errorMsg", errorMessage);
				 }
				request.getRequestDispatcher("/bpmportal/be/license_error.jsp").forward(request,response);
				// Returning after the forward keeps the request from reaching the protected
				// resource.
				return;
			}
		}else{
			request.setAttribute("FromDashboard", false);
			// On the open-edge path the text comes from message key BE_ERR_3202 with no arguments,
			// not from license validation.
			request.setAttribute("errorMsg", PortalUtil.self().getLogger().getMessage("BE_ERR_3202","",new Object[0]));
			request.getRequestDispatcher("/bpmportal/be/license_error.jsp").forward(request,response);
			return;
		}
		chain.doFilter(request, response);
	}
	public void destroy() {
	}
}
