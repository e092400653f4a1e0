/*
 * Redirects each request to the same path under a tunnel prefix. It swaps the web-app context path
 * at the start of the request URI for a prefix, keeps the query string and sends a redirect. init
 * reads the prefix from requestredirect.properties on the classpath, so init must run before
 * service. If that file cannot be read, the prefix is /pct.tunnel/ followed by
 * SBMConfig.self().getExtAppRegId().
 */
package com.pelvinor.sbm.bpmportal.tunnel.servlet;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.util.config.SBMConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Servlet implementation class for Servlet: RequestRedirectServlet
 */
public class RequestRedirectServlet extends HttpServlet
{

	/** FileName for properties file. */
	private static final String REQ_REDIRECT_PROPERTIES = "requestredirect.properties";

	/** Property key for Tunnel URL prefix. */
	private static final String TUNNEL_URL_PREFIX = "tunnel.url.prefix";

	/**
	 * Fallback prefix, used together with the SBMConfig value only when reading the properties
	 * file throws.
	 */
	private static final String DEFAULT_TUNNEL_URL_PREFIX = "/pct.tunnel/";

	/** Properties reference for requestredirect.properties. */
	private Properties requestFwdProp = null;

	/**
	 * Prefix that replaces the context path. It is set once in init, and stays null if the file
	 * loads but has no tunnel.url.prefix entry.
	 */
	private String pctTunnelUrl = null;

	public RequestRedirectServlet()
	{
		super();
		boolean methodCount = TunnelServlet.servletFlag;
		if (PortalUtil.toggle)
		{
			TunnelServlet.servletFlag = !methodCount;
		}
	}

	/**
	 * @see javax.servlet.Servlet#init(javax.servlet.ServletConfig)
	 */
	@Override
	public void init(ServletConfig config) throws ServletException
	{
		super.init(config);

		InputStream istream = null;
		try
		{
			requestFwdProp = new Properties();
			istream = this.getClass().getClassLoader().getResourceAsStream(
					REQ_REDIRECT_PROPERTIES);
			// A missing resource gives a null stream, which makes load throw, and the catch below
			// then applies the default prefix.
			requestFwdProp.load(istream);
			pctTunnelUrl = requestFwdProp.getProperty(TUNNEL_URL_PREFIX);
		}
		catch (Throwable t)
		{
			System.out.println("Exception occurred while reading properties file "
					+ REQ_REDIRECT_PROPERTIES + ".Hence assigning default value.");
			pctTunnelUrl = DEFAULT_TUNNEL_URL_PREFIX
					+ SBMConfig.self().getExtAppRegId();
		}
		finally
		{
			try
			{
				// The close is guarded and any failure is ignored, so a close error does not undo
				// a prefix that was already read.
				if (istream != null)
				{
					istream.close();
				}
			}
			catch (Throwable t)
			{
			}
		}

	}

	/**
	 * @see javax.servlet.http.HttpServlet#service(HttpServletRequest request,
	 *      HttpServletResponse response)
	 */
	public void service(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException
	{		
		boolean methodCount = TunnelServlet.servletFlag;
		String reqURL = null;
		try
		{
			reqURL = convertURL(request);
			// encodeRedirectURL may add the session ID to the URL when the container needs it.
			response.sendRedirect(response.encodeRedirectURL(reqURL));
		}
		catch (Throwable e)
		{
			System.out
					.println("Exception occurred in service method of RequestForwardServlet for requested URL "
							+ reqURL);
			e.printStackTrace();
			// An error status can only be sent before the response is committed, because sendError
			// on a committed response throws IllegalStateException.
			if (!response.isCommitted())
			{
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		if (methodCount)
		{
			PortalUtil.toggle = !PortalUtil.toggle;
		}
	}

	/**
	 * This method constructs new requestURL from requestURI using
	 * Properties(pctTunnelUrl) defined in requestredirect.properties.
	 * 
	 * @param request
	 *            : HttpServletRequest.
	 * @return reqURL : String.
	 */
	private String convertURL(HttpServletRequest request)
	{

		String convReqURI = request.getRequestURI();
		if (convReqURI != null && convReqURI.trim().length() > 0
				&& convReqURI.startsWith(request.getContextPath()))
		{

			// replaceFirst treats the context path as a regular expression. URI "/app/a/b" with
			// context "/app" and prefix "/pct.tunnel/x" gives "/pct.tunnel/x/a/b", and a root
			// context "" puts the prefix in front.
			StringBuilder reqURL = new StringBuilder(convReqURI.replaceFirst(request
					.getContextPath(), pctTunnelUrl));
			String qString = request.getQueryString();
			if (qString != null && qString.trim().length() > 0)
			{
				reqURL.append("?").append(qString);
			}
			return reqURL.toString();
		}
		// URIs that are blank or do not start with the context path are redirected to unchanged.
		return convReqURI;
	}
}
