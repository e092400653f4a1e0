/*
 * Handles the login form: it reads BizPassUserID and BizPassUserPassword and checks them with a
 * UserAuthentication implementation that is loaded by class name on first use. On failure it
 * redirects to a configurable failure page. On success it swaps the session for a new one that
 * keeps the old attributes, marks it as a BizPass session, stores the credentials and redirects to
 * the URL that BizPassAPI.guardLogin saved. GET requests are handled exactly like POST.
 */
package com.pelvinor.BizPass;

import com.pelvinor.util.HttpRequestData;

import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

//
// 1. Implementation of the BizPass servlet.
// 2. The userID and userPassword request parameters are passed to the user authentication class
//    named by the userAuthenticationClassName property and if the user is valid, the BizPass session
//    attributes are set.
//

public class BizPassServlet extends HttpServlet
{



	public void init (ServletConfig config) throws ServletException
    {       super.init (config);
            // Runs once at servlet startup, before any request reaches doPost and builds an
            // HttpRequestData.
            HttpRequestData.init("UTF-8");
    }


    //
    // process the post requests
    //

    public void doGet(HttpServletRequest infoRequest,HttpServletResponse infoResponse)
														throws ServletException, IOException
    {   doPost(infoRequest,infoResponse);
    }

    public void doPost(HttpServletRequest infoRequest,HttpServletResponse infoResponse)
														throws ServletException, IOException
    {   
		
        HttpRequestData    infoRequestData = new HttpRequestData(infoRequest);
        String                userID = infoRequestData.getParameter ("BizPassUserID");
        String                userPassword = infoRequestData.getParameter ("BizPassUserPassword");
        if (!isValidUser (userID, userPassword))
        {       String        failedAuthenticationURL =
                                BizPassAPI.getProperty ("failedAuthenticationURL");
                // The property set through BizPassAPI.setProperty is appended straight to the
                // context path, so it needs a leading '/'; when it is unset, the bundled failure
                // page is used.
                if (failedAuthenticationURL == null)
                        failedAuthenticationURL = "/BizPass/failedAuthentication.jsp";
                infoResponse.sendRedirect (infoRequest.getContextPath ()
                        + failedAuthenticationURL);
                return;
        }
        // The session is renewed first so that the marker and credentials land on the new session;
        // because renewSession copies the old attributes, the BizPass.targetURL saved by
        // guardLogin can still be read below.
        HttpSession infoSession = renewSession (infoRequest);
        BizPassAPI.createBizPassSession (infoSession);
        infoSession.setAttribute ("BizPass.userID", userID);
        infoSession.setAttribute ("BizPass.userPassword", userPassword);
        String        targetURL = BizPassAPI.getTargetURL (infoSession);
        // The saved target already contains the context path, so it is used as is; only the
        // fallback root gets the prefix added.
        try
        {       if (targetURL != null) infoResponse.sendRedirect (targetURL);
                else infoResponse.sendRedirect (infoRequest.getContextPath () + "/");
        }
        catch (IOException infoException)
        {       throw infoException;
        }
    }


    //
    // private declarations
    //

    private UserAuthentication        userAuthentication = null;

    /**
     * Copies every attribute of the current session, if there is one, into a map, invalidates that
     * session and creates a new one with the same attributes, so the session id changes at login
     * while the stored state survives. The attributes have to be read before invalidate, because
     * an invalidated session no longer allows reads.
     */
    private static HttpSession renewSession (HttpServletRequest infoRequest)
    {   HttpSession                oldSession = infoRequest.getSession (false);
        Map<String, Object>        attributes = new HashMap<String, Object> ();
        if (oldSession != null)
        {       Enumeration<?>        names = oldSession.getAttributeNames ();
                while (names.hasMoreElements ())
                {       String        name = (String)names.nextElement ();
                        attributes.put (name, oldSession.getAttribute (name));
                }
                oldSession.invalidate ();
        }
        // Because the old session was invalidated, or there was none, getSession(true) returns a
        // fresh session here.
        HttpSession                newSession = infoRequest.getSession (true);
        for (Map.Entry<String, Object> attribute : attributes.entrySet ())
                newSession.setAttribute (attribute.getKey (), attribute.getValue ());
        return newSession;
    }

    /**
     * The authenticator is created on the first call and kept in the servlet field for later
     * requests. The named class needs a public no-argument constructor and must implement
     * UserAuthentication.
     */
    private boolean isValidUser (String userID, String userPassword)
    {   try
        {       if (userAuthentication == null)
                {       String        userAuthenticationClassName =
                                        BizPassAPI.getProperty ("userAuthenticationClassName");
                        if (userAuthenticationClassName == null)
                                userAuthenticationClassName = "com.pelvinor.common.SBM_Authentication";
                        userAuthentication =
                                (UserAuthentication)Class.forName (userAuthenticationClassName).newInstance ();
                }
                return userAuthentication.isValidUser (userID, userPassword);
        }
        catch (Exception infoException)
        {       infoException.printStackTrace ();
        }
        // Any exception, such as a missing or wrong class or an error thrown by the authenticator,
        // is printed and counted as invalid credentials, so the login is refused. A failed load
        // leaves the field null, so the next call tries loading again.
        return false;
    }

}
