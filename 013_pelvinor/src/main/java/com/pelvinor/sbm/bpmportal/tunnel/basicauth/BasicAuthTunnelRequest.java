package com.pelvinor.sbm.bpmportal.tunnel.basicauth;

import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelCacheInfo;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequestContext;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelConstants;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

public class BasicAuthTunnelRequest extends TunnelRequest {

	public BasicAuthTunnelRequest(TunnelRequestContext context) {
		super(context);
	}
		
	@Override
	protected void preProcess(HttpServletRequest request,
			HttpServletResponse response, HttpURLConnection proxyconn)
			throws IOException {

		try {
			
			PortalUtil portalController = PortalUtil.self();
	        if(portalController.getLogger().isDebugEnabled())
	            portalController.getLogger().debug("BasicAuthTunnelRequest.preProcess() called for "+context.getFullDestPath());
			
			// Headers, including Authorization, are set before the body is passed down, since
			// request headers on an HttpURLConnection can't be changed once it has connected.
			passDownHeaders(request, proxyconn);
			TunnelUtil.setHeader(proxyconn, "Authorization", getAuthToken(request,response));
			passDownData(request, proxyconn);

		} catch (IOException ie) {
			throw ie;
		}
	}

	@Override
	protected HttpURLConnection doProcess(HttpServletRequest request,
			HttpServletResponse response, HttpURLConnection proxyconn) throws IOException {
		
		try {
		
	        if(PortalUtil.self().isDebugEnabled())
	        	PortalUtil.self().getLogger().debug("BasicAuthTunnelRequest.doProcess() for "+context.getFullDestPath());
			
			// The connection has to be made before the response headers can be read for a
			// challenge.
			proxyconn.connect();
			
			if (isRequesting4Authentication(proxyconn)) {
				
				if(PortalUtil.self().getLogger().isDebugEnabled())
					PortalUtil.self().getLogger().
						debug("request for basic authentication for destpath .." +
						context.getFullDestPath());
				
				// createAuthenticatedConnection releases this connection, and the caller gets the
				// replacement.
				HttpURLConnection oldConnection = proxyconn;						
				proxyconn = createAuthenticatedConnection(request,response,oldConnection);
			}
		} catch (IOException ioe) {
			throw ioe;
		}
		return proxyconn;
	}
	
	
	/**
	 * Checks if the HttpURLConnection class has the required
	 * BASIC Authorization header field value which will be present in
	 * HTTP response if the server is asking for the Basic Auth
	 * Credentials
	 * @param clientRequest the HttpURLConnection
	 * @return true if the server is asking for Basic Auth Credentials
	 */
	public static boolean isRequesting4Authentication(
			HttpURLConnection clientRequest) {
		// The challenge is detected only by the presence of the BASIC auth header in the response.
		// Its value is not checked.
		if (clientRequest.getHeaderField(TunnelConstants.AuthType.BASIC
				.getHeader()) != null)
			return true;
		return false;
	}
	
	/**
	 * Creates the new HttpURLConnection for the given original connection
	 * by setting up the Basic Auth Header which is required to connect
	 * 
	 * @param request
	 * @param response
	 * @param originalConnection
	 * @return HttpURLConnection with Basic Auth Header set
	 * @throws IOException
	 * @throws ProtocolException
	 * @throws MalformedURLException
	 */
	public HttpURLConnection createAuthenticatedConnection(
			HttpServletRequest request, HttpServletResponse response,
			HttpURLConnection originalConnection) throws IOException,
			ProtocolException, MalformedURLException {
		
		if(PortalUtil.self().getLogger().isDebugEnabled())	
			PortalUtil.self().getLogger().debug("creating authenticated connection for basic auth request for url " + context.getFullDestPath());
		
		// The first connection is released before a new one is opened to the same URL with the
		// same HTTP method.
		release(originalConnection);			
		HttpURLConnection proxyconn = createHttpURLConnection(
				originalConnection.getURL(), request.getMethod());

		try {
			passDownHeaders(request, proxyconn);
			// A blank cached value makes getAuthToken rebuild the token from the current credentials.
			getTunnelCacheObject(request).add(context.getDestPrefixPath(),
					"Authorization", "");
			TunnelUtil.setHeader(proxyconn,
					"Authorization",
					getAuthToken(request, response));

			// The body was already read once for the first attempt. It is rewound so it can be
			// sent again.
			request.getInputStream().reset(); // rewind so the data can be passed down again

			passDownData(request, proxyconn);
			proxyconn.connect();
			// A second challenge, even with the superuser token, raises BM_PW17013 with the tunnel
			// alias. There is no further retry.
			if (isRequesting4Authentication(proxyconn))
				throw (PortalUtil.self().getExceptionService().
						createException("BM_PW17013","BasicAuthTunnelRequest.createAuthenticatedConnection()",
						new Object[] { context.getTunnelInfo().getAlias() }));
		} catch (IOException ioe) {
			throw ioe;
		}
		return proxyconn;
	}

	/**
	 * Returns the basic auth token for the dest node, cached per dest prefix
	 * path.
	 * 
	 * @return String
	 */
	public String getAuthToken(HttpServletRequest request, HttpServletResponse response) {

		// Tokens are cached under "Authorization" for each dest prefix path. A blank value counts
		// as absent and is rebuilt from the tunnel's superuser credentials.
		TunnelCacheInfo cacheObject = getTunnelCacheObject(request);
		String authToken = (String) cacheObject.get(context.getDestPrefixPath(), 
				"Authorization");
		if (StringUtils.isBlank(authToken)) {
			// create new for the destnode from superuser credentials
			authToken = TunnelUtil.createBasicAuthToken(
					context.getTunnelInfo().getSuperUserName(),
					context.getTunnelInfo().getSuperUserPassword());
			cacheObject.add(context.getDestPrefixPath(),
					"Authorization", authToken);
		}
		return authToken;
	}

}
