package com.pelvinor.sbm.bpmportal.tunnel.core;

import com.pelvinor.sbm.bpmportal.tunnel.basicauth.BasicAuthTunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.formauth.FormAuthTunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.server.TunnelServer;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GenericTunnelRequest extends TunnelRequest {

    public GenericTunnelRequest(TunnelRequestContext context) {
        super(context);
    }

    /**
     * creates authenticated tunnel connection based on the type of authentication required by the req.
     *
     * @throws IOException
     */
    @Override
    protected HttpURLConnection doProcess(HttpServletRequest req, HttpServletResponse res, HttpURLConnection initConn) throws IOException {
        if (PortalUtil.self().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("creating generic tunnel request..." + context.getFullDestPath());
        }

        initConn.connect();
        //execute basic auth request first.
        boolean requestingBasicAuth = BasicAuthTunnelRequest.isRequesting4Authentication(initConn);
        if (requestingBasicAuth) {
            if (PortalUtil.self().isDebugEnabled()) {
                PortalUtil.self().getLogger().debug("creating an authenticated connection for basic auth for " + context.getFullDestPath());
            }
            HttpURLConnection connBasic = new BasicAuthTunnelRequest(context).createAuthenticatedConnection(req, res, initConn);
            //cache the fact that this Tunnel is a basicAuth Tunnel.
            TunnelServer.getInstance().registerAuthType(context.getDestPrefixPath(), TunnelConstants.AuthType.BASIC);
            return connBasic;
        }

        //now execute form auth request if this request requires form auth only
        boolean requestingFormAuth = FormAuthTunnelRequest.isRequesting4Authentication(initConn);
        if (requestingFormAuth) {
            if (PortalUtil.self().isDebugEnabled()) {
                PortalUtil.self().getLogger().debug("creating an authenticated connection for form auth for " + context.getFullDestPath());
            }
            HttpURLConnection connForm = new FormAuthTunnelRequest(context).createAuthenticatedConnection(req, res, initConn);
            //cache the fact that this Tunnel is a FormAuth Tunnel.
            TunnelServer.getInstance().registerAuthType(context.getDestPrefixPath(), TunnelConstants.AuthType.FORM);
            return connForm;
        }

        return initConn;
    }
}
