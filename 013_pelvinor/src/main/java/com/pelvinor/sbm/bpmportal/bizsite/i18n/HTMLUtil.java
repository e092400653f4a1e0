/*
 * Fills placeholder tables for the login, home, commands and error pages and hands them to
 * LocalizedStaticHTML.getPreferedPage, which picks the HTML template for the locale and
 * substitutes the values. Shared values come from PropsUtil, BizSiteConfiguration and
 * SessionManagement. On the error page, values taken from request parameters are HTML-escaped
 * before substitution. Content type and encoding come from the locale's resource bundle.
 */
package com.pelvinor.sbm.bpmportal.bizsite.i18n;

import com.pelvinor.sbm.bpmportal.bizsite.util.BizSiteConfiguration;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HTMLUtil {

    /**
     * The template gets the static root URL and, as requestpage, the redirect URI computed for the
     * login handler servlet.
     */
    public static String getLoginPage( HttpServletRequest _req, Locale _locale ) {
        String rootUrl = PropsUtil.getStaticUrl();

        Hashtable prop = new Hashtable();
        prop.put( "rootUrl", rootUrl );
        prop.put( "requestpage", BizSiteConfiguration.getRedirectURI( "com.pelvinor.sbm.bpmportal.bizsite.servlets.LoginHandler", _req ) );

        return LocalizedStaticHTML.getPreferedPage( "login", _locale, prop );
    }

    public static String getLoginPage( String _reqPage, HttpServletRequest _req, Locale _locale ) {
        String rootUrl = PropsUtil.getStaticUrl();

        Hashtable prop = new Hashtable();
        prop.put( "rootUrl", rootUrl );
        prop.put( "requestpage", BizSiteConfiguration.getRedirectURI( "com.pelvinor.sbm.bpmportal.bizsite.servlets.LoginHandler", _req ) );
        prop.put( "requestpage", _reqPage );

        return LocalizedStaticHTML.getPreferedPage( "login", _locale, prop );
    }

    /**
     * Besides the servlet path, appendUrl carries the session URL-rewriting suffix from
     * SessionManagement for links in the page.
     */
    public static String getHomePage( HttpServletRequest _req, HttpServletResponse _res, Locale _locale ) {
        String servletUrl = BizSiteConfiguration.getRelativeServletPath( _req, _res );
        String rootUrl = PropsUtil.getStaticUrl();

        Hashtable prop = new Hashtable();
        prop.put( "rootUrl", rootUrl );
        prop.put( "servletUrl", servletUrl );
        prop.put( "appendUrl",SessionManagement.getURL_Rewriting(_res));

        return LocalizedStaticHTML.getPreferedPage( "home", _locale, prop );
    }

    public static String getCommandsPage( HttpServletRequest _req, HttpServletResponse _res, Locale _locale ) {
        // Get the web application root
        String rootUrl = PropsUtil.getStaticUrl();
        String servletUrl = BizSiteConfiguration.getRelativeServletPath( _req, _res );

        Hashtable prop = new Hashtable();
        prop.put( "rootUrl", rootUrl );
        prop.put( "servletUrl", servletUrl );
        
         prop.put( "appendUrl",SessionManagement.getURL_Rewriting(_res));
       

            
        prop.put( "onlinehelp", PropsUtil.getBizSiteOnlineHelpAlias(_req));
        // Hashtable rejects null values with a NullPointerException, so the help alias and the
        // user ID must be non-null here.
        prop.put( "user", ServletUtil.getUserID( _req ) );

        String retval = LocalizedStaticHTML.getPreferedPage( "commands", _locale, prop );
        return retval;
    }

    /**
     * Lets callers supply the whole placeholder table for the error page template.
     */
    public static String getErrorPage( Locale _locale, Hashtable _props ) {
        return LocalizedStaticHTML.getPreferedPage( "errorpage", _locale, _props );
    }

    public static String getErrorPage( HttpServletRequest _req, HttpServletResponse _res, Locale _locale, String loginPage ) {
        // Get the web application root
        String rootUrl = PropsUtil.getStaticUrl();

        // These values come straight from the request, so each is escaped before it goes into the
        // page.
        String msg = _req.getParameter( "BizSite.msg" );
        String relogin = _req.getParameter( "BizSite.relogin" );
        String taskName = _req.getParameter( "BizSite.taskNameE" );
        Hashtable prop = new Hashtable();
        prop.put( "rootUrl", rootUrl );
        // Optional parameters are added only when present, because a null Hashtable value would
        // throw.
        if (msg != null)
            prop.put( "errorMsg", escapeHtml( msg ) );
        if (relogin != null)
            prop.put( "needRelogin", escapeHtml( relogin ) );
        prop.put( "loginPage", loginPage );
        // nextUrl is built only for a non-empty task name. The name is URL-encoded in UTF-8 for
        // the query string, then HTML-escaped because the whole URL is written into markup; a name
        // like a&b becomes a%26b.
        if (taskName != null && taskName.length() != 0)
            prop.put( "nextUrl", BizSiteConfiguration.getRedirectURI( "BizSite.task", _req,_res ) + "?bizsite_taskNameE=" + escapeHtml( URLEncoder.encode( taskName, StandardCharsets.UTF_8 ) ) );

        String retval = LocalizedStaticHTML.getPreferedPage( "errorpage", _locale, prop );
        return retval;
    }

    /**
     * Produces a header value such as text/html; charset=UTF-8 when the bundle's HTML_Encoding is
     * UTF-8.
     */
    public static String getContentType( Locale _locale ) {
        return "text/html; charset=" + getEncoding( _locale );
    }

    public static String getEncoding( Locale _locale ) {
        // ResourceBundle.getString throws MissingResourceException if the bundle has no
        // HTML_Encoding key.
        ResourceBundle rb = LocalizationResource.getPreferedResource( _locale );
        return rb.getString( "HTML_Encoding" );
    }

    /**
     * Escapes & < > " and ' so a value cannot close a tag or a quoted attribute. & is mapped to
     * &amp; like the others, so existing entities get escaped again. Null returns null.
     */
    private static String escapeHtml( String _text ) {
        if( _text == null ) {
            return null;
        }
        StringBuffer buf = new StringBuffer( _text.length() );
        for( int i = 0; i < _text.length(); i++ ) {
            char c = _text.charAt( i );
            switch( c ) {
                case '&': buf.append( "&amp;" ); break;
                case '<': buf.append( "&lt;" ); break;
                case '>': buf.append( "&gt;" ); break;
                case '"': buf.append( "&quot;" ); break;
                case '\'': buf.append( "&#39;" ); break;
                default: buf.append( c ); break;
            }
        }
        return buf.toString();
    }

}
