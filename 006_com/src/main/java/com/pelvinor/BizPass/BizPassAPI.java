/*
 * Static helpers that gate servlet requests behind a BizPass login and keep one process-wide
 * property table. guardLogin sends any request whose session lacks the BizPass.sessionInitialized
 * marker to the login page and saves the requested URL in the session. createBizPassSession sets
 * that marker after a successful login, and getTargetURL reads the saved URL back.
 */
package com.pelvinor.BizPass;

import com.pelvinor.common.SBMRuntimeException;

import java.io.IOException;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

//
// 1. The following class provides methods for access the BizPass API.
// 2. All the methods are static.
//

public class BizPassAPI
{


    public static boolean guardLogin (HttpServletRequest infoRequest, HttpServletResponse infoResponse)
    {   try
        {       HttpSession        infoSession = infoRequest.getSession ();
                // A session counts as logged in only when it holds the marker from
                // createBizPassSession; the attribute's value is never read, only whether it is
                // present.
                if (infoSession.getAttribute ("BizPass.sessionInitialized") != null) return true;
                // Saves the URI plus the query so the user returns to the same page after login,
                // e.g. /app/orders?id=7; the URI already includes the context path.
                infoSession.setAttribute ("BizPass.targetURL",
                        infoRequest.getRequestURI () + (infoRequest.getQueryString () == null ? "" : "?" + infoRequest.getQueryString ()));
                // Returning false after the redirect tells the caller to stop handling the
                // request, because sendRedirect has already committed the response.
                infoResponse.sendRedirect (infoRequest.getContextPath () + "/BizPass/login.jsp");
                return false;
        }
        catch (IOException infoException)
        {       throw new SBMRuntimeException ("BizPassAPI.guardLogin(): " + infoException.getMessage ());
        }
    }


    public static void createBizPassSession (HttpSession infoSession)
    {   infoSession.setAttribute ("BizPass.sessionInitialized", new Object ());
    }


    public static void invalidateSession (HttpServletRequest infoRequest)
    {   try
        {       HttpSession        infoSession = infoRequest.getSession ();
                if (infoSession != null) infoSession.invalidate ();
        }
        catch (SBMRuntimeException infoException)
        {       throw infoException;
        }
    }


    /**
     * BizPassServlet reads failedAuthenticationURL and userAuthenticationClassName from this
     * table, so set them before the first login.
     */
    public static void setProperty (String propertyID, String propertyValue)
    {   properties.put (propertyID, propertyValue);
    }


    public static String getProperty (String propertyID)
    {   return properties.getProperty (propertyID);
    }


    public static String getTargetURL (HttpSession infoSession)
    {   return (String)infoSession.getAttribute ("BizPass.targetURL");
    }


    /**
     * Takes the target from the l_k parameter and appends whatever follows the first '&' of the
     * raw query string: for l_k=/home&a=1&b=2 the result is /home?a=1&b=2; with no '&', only the
     * l_k value comes back.
     */
    public static String getRedirectURL (HttpServletRequest infoRequest)
    {   String redirectURL = infoRequest.getParameter ("l_k");
        try
        {       if (redirectURL == null) return null;
        }
        catch (SBMRuntimeException infoException)
        {       throw infoException;
        }
        String searchString = infoRequest.getQueryString ();
        int    i = searchString == null ? -1 : searchString.indexOf ('&');
        if (i >= 0) redirectURL += "?" + searchString.substring (i + 1);
        return redirectURL;
    }


    //
    // private declarations
    //

    private static Properties properties = new Properties ();

}
