/*
 * Routes each tunnel HTTP request to its destination server from one shared instance.
 * serviceRequest takes the server alias from the path info, looks it up through the
 * TunnelInfoProvider and finds the acting user. It then wraps the request, builds a context and
 * lets the chosen TunnelRequest do the transfer. The choice depends on the authentication type
 * stored for the context's destination prefix path. registerAuthType fills that map, so a type
 * recorded during one request decides the request type of every later request to the same prefix.
 */
package com.pelvinor.sbm.bpmportal.tunnel.server;

import com.pelvinor.sbm.bpmportal.tunnel.basicauth.BasicAuthTunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.config.TunnelInfoProvider;
import com.pelvinor.sbm.bpmportal.tunnel.config.TunnelInfoProviderImpl;
import com.pelvinor.sbm.bpmportal.tunnel.core.GenericTunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelServletRequestWrapper;
import com.pelvinor.sbm.bpmportal.tunnel.formauth.FormAuthTunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.model.TunnelInfo;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelConstants;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Serves tunnel requests: the first segment of the path info names the server alias (004
 * ServerConfig), the rest is the path on that server. A destination known to use basic or form
 * authentication gets that request type at once; others start generic and are registered when
 * they ask for authentication.
 */
public class TunnelServer {

	public static boolean serverFlag = false;

	private static final TunnelServer instance = new TunnelServer();

	/**
	 * Requests run on many threads that read this map while registerAuthType writes it, which is
	 * why a ConcurrentHashMap is used.
	 */
	private final Map<String, TunnelConstants.AuthType> authTypes = new ConcurrentHashMap<String, TunnelConstants.AuthType>();
	private final TunnelInfoProvider infoProvider = new TunnelInfoProviderImpl();

	public static TunnelServer getInstance() {
		return instance;
	}

	public void registerAuthType(String destPrefixPath, TunnelConstants.AuthType type) {
		authTypes.put(destPrefixPath, type);
	}

	public void serviceRequest(HttpServletRequest request, HttpServletResponse response)
			throws IOException, ServletException {
		String pathInfo = request.getPathInfo();
		// Example: "/hr/app/page.jsp" loses its slash and splits at most once into "hr" and
		// "app/page.jsp", giving alias "hr". A path info of "/" gives an empty alias, which is
		// treated like a missing one.
		String alias = pathInfo == null ? null : pathInfo.substring(1).split("/", 2)[0];
		// A missing alias, or one the provider does not know, ends with the BM_PW17012 exception
		// below.
		TunnelInfo info = alias == null || alias.length() == 0 ? null : infoProvider.getTunnelInfo(alias);
		if (info == null)
			throw PortalUtil.self().getExceptionService().createException("BM_PW17012",
					"TunnelServer.serviceRequest()", new Object[] { alias });
		// The portal user stored in the session wins; the container's remote user is used only
		// when none is stored, and the session is created if absent.
		String user = (String) request.getSession(true).getAttribute(TunnelConstants.PORTAL_CURRENT_USER);
		if (user == null)
			user = request.getRemoteUser();
		// The wrapper is given to both the context and process, so the whole transfer sees the
		// wrapped request.
		HttpServletRequest req = new TunnelServletRequestWrapper(request);
		TunnelRequestContextImpl context = new TunnelRequestContextImpl(req, response, info, user);
		// The lookup uses the context's destination prefix path, not the alias, so it matches the
		// key that registerAuthType was given.
		TunnelConstants.AuthType type = authTypes.get(context.getDestPrefixPath());
		// A prefix with no registered type, or any type other than BASIC or FORM, gets the generic
		// request.
		TunnelRequest tr = type == TunnelConstants.AuthType.BASIC ? new BasicAuthTunnelRequest(context)
				: type == TunnelConstants.AuthType.FORM ? new FormAuthTunnelRequest(context)
						: new GenericTunnelRequest(context);
		tr.process(req, response);
	}
}
