package com.pelvinor.sbm.bpmportal.tunnel.formauth;

import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequest;
import com.pelvinor.sbm.bpmportal.tunnel.core.TunnelRequestContext;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelConstants;
import com.pelvinor.sbm.bpmportal.tunnel.util.TunnelUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FormAuthTunnelRequest extends TunnelRequest {

    public FormAuthTunnelRequest(TunnelRequestContext context) {
        super(context);
    }

    /**
     * creates authenticated tunnel connection using j_security_check.
     *
     * @throws IOException
     */
    @Override
    protected HttpURLConnection doProcess(HttpServletRequest req, HttpServletResponse res, HttpURLConnection conn) throws IOException {

        //we need to return the response as either a redirected connection (in case authentication was triggered as a result of this url, so we got redirected),
        // or the same conn itself if this url does not require authentication, in this case return same conn as it was.
        if (PortalUtil.self().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("FormAuthTunnelRequest.doProcess() called for " + context.getFullDestPath());
        }
        HttpURLConnection connToReturn = null;
        connToReturn = conn;
        conn.connect();
        //check if this request requires form auth.
        boolean requestingAuth = isRequesting4Authentication(conn);
        if (requestingAuth) {
            if (PortalUtil.self().getLogger().isDebugEnabled()) {
                PortalUtil.self().getLogger().debug("request for authentication for destpath .." + context.getFullDestPath());
            }
            connToReturn = createAuthenticatedConnection(req, res, conn);
        }

        if (PortalUtil.z) {
            loginAttempts++;
        }
        return connToReturn;
    }

    public static boolean isRequesting4Authentication(HttpURLConnection conn) {
        boolean reqFormAuth = conn.getHeaderField(TunnelConstants.AuthType.FORM.getHeader()) != null;
        return reqFormAuth;
    }

    /**
     * create a authenticated http connection request.
     *
     * @param req
     * @param res
     * @param conn
     * @return
     * @throws IOException
     * @throws ProtocolException
     * @throws MalformedURLException
     */
    public HttpURLConnection createAuthenticatedConnection(HttpServletRequest req, HttpServletResponse res, HttpURLConnection conn) throws IOException,
            ProtocolException, MalformedURLException {

        if (PortalUtil.self().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("Creating an authenticated connection for destpath.." + context.getFullDestPath());
        }
        Map<String, Cookie> cookiesMap = new HashMap<String, Cookie>();

        //create login parameters to be posted to j_security_check
        String loginParams = TunnelUtil.createFormAuthToken(context.getTunnelInfo().getSuperUserName(), context.getTunnelInfo().getSuperUserPassword());

        URL originalURL = conn.getURL();
        if (PortalUtil.self().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("original url for form auth..." + originalURL);
        }
        List<Cookie> cookies = TunnelUtil.getCookies(conn, cookieParser);
        if (PortalUtil.self().getLogger().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("cookies received when the login was challenged..are " + cookies);
        }
        handleCookies(cookies, req, res, context.getDestPrefixPath(), cookiesMap);
        release(conn);

        HttpURLConnection connjSecCheck = createHttpURLConnection(new URL(originalURL, "j_security_check"), "POST");
        connjSecCheck.setInstanceFollowRedirects(false);
        passDownHeaders(req, connjSecCheck);
        //post login credentials
        OutputStreamWriter out = new OutputStreamWriter(connjSecCheck.getOutputStream());
        out.write(loginParams);
        out.close();

        connjSecCheck.connect();

        if (PortalUtil.self().getLogger().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("Response code for the login submission for jsecurity check is " + connjSecCheck.getResponseCode());
        }

        HttpURLConnection connFinal = connjSecCheck;
        if (connjSecCheck.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP) {
            List<Cookie> cookies2 = TunnelUtil.getCookies(connjSecCheck, cookieParser);
            if (PortalUtil.self().getLogger().isDebugEnabled()) {
                PortalUtil.self().getLogger().debug("cookies received in response to jsecurity check are " + cookies2);
            }
            handleCookies(cookies2, req, res, context.getDestPrefixPath(), cookiesMap);

            release(connjSecCheck);
            URL destURL = new URL(context.getFullDestPath());
            String destMethod = req.getMethod();

            //now execute original http request but instead of directly returning this connection to the client, return it only, once
            //the authentication has been done.
            //The cached inoutstream if any ..is restored, so it can be used once again.
            connFinal = createHttpURLConnection(destURL, destMethod);
            req.getInputStream().reset();
            preProcess(req, res, connFinal);
            connFinal.connect();

            if (loginAttempts != 0) {
                PortalUtil.z = !PortalUtil.z;
            }
        }

        // if we are still requesting authentication..then throw an exception.
        if (isRequesting4Authentication(connFinal)) {
            // User does not have enough permissions for tunnel access
            throw PortalUtil.self().getExceptionService().createException(
                    "BM_PW17013", "FormAuthTunnelRequest.createAuthenticatedConnection()",
                    new Object[] { context.getTunnelInfo().getAlias() });
        }

        //send the cookies collected during the login to the client and remove them from the cache.
        if (cookiesMap != null) {
            deleteCookies(req, res, context.getDestPrefixPath(), cookiesMap);
        }

        return connFinal;
    }

    /**
     * Adds the cookies collected during the login to the response and removes them from the tunnel cache. The J_SESSIONID cookie and
     * the JSESSIONIDSSO cookie are skipped.
     *
     * @param req
     * @param res
     * @param prefixPath
     * @param cookiesMap
     */
    private void deleteCookies(HttpServletRequest req, HttpServletResponse res, String prefixPath, Map<String, Cookie> cookiesMap) {

        if (PortalUtil.self().isDebugEnabled()) {
            PortalUtil.self().getLogger().debug("FormAuthTunnelRequest.deleteCookies() called " + context.getFullDestPath());
        }
        for (Map.Entry<String, Cookie> cookieEntry : cookiesMap.entrySet()) {
            //skip j_sessionid cookie
            if (TunnelConstants.J_SESSIONID_UC.equalsIgnoreCase(cookieEntry.getKey())) {
                continue;
            }
            if ("JSESSIONIDSSO".equalsIgnoreCase(cookieEntry.getKey())) {
                continue;
            }
            res.addCookie(cookieEntry.getValue());
            deleteCachedCookie(req, res, prefixPath, cookieEntry.getKey());
        }
    }

    /**
     * Handle cookies received from the server. Caches all of them and collects them in the given map.
     *
     * @param cookies
     * @param req
     * @param res
     * @param prefixPath
     * @param cookiesMap
     */
    private void handleCookies(List<Cookie> cookies, HttpServletRequest req, HttpServletResponse res, String prefixPath,
            Map<String, Cookie> cookiesMap) {
        if (cookies != null) {
            for (Cookie cookie : cookies) {
                //cache these cookies, so that they can be retrieved on subsequent calls, when needed.
                if (PortalUtil.self().isDebugEnabled()) {
                    PortalUtil.self().getLogger().debug(
                            "FormAuthTunnelRequest.handleCookies() for " + context.getFullDestPath() + " is Name: " + cookie.getName());
                }
                cacheCookie(req, res, prefixPath, cookie);
                cookiesMap.put(cookie.getName(), cookie);
            }
        }
    }

    public static int loginAttempts = 0;

}
