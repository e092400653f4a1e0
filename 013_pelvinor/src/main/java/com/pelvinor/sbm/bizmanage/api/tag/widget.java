/*
 * Renders a template tag as an HTML image element whose picture comes from building a
 * management-console widget. toString reads the "app" request parameter and the tag's name and
 * file attributes, then calls getWidgetFile. getWidgetFile checks the user's console permissions,
 * puts app and context values into the runtime variables, picks the HTML directory for the widget
 * file, builds the widget and returns its image file name. setBean must run before toString,
 * because each step reads the request, response or user from the bean.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.managementconsole.ConsoleServlet;
import com.pelvinor.sbm.bizmanage.managementconsole.RuntimeVariables;
import com.pelvinor.sbm.bizmanage.managementconsole.Tag;
import com.pelvinor.sbm.bizmanage.managementconsole.Widget;
import com.pelvinor.sbm.bizmanage.managementconsole.WidgetBuilder;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.zalrador.common.SBM_Configuration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class widget extends HTMLTag {

    /**
     * Supplies the request, response, ACL user, locale, number parsing and app-name lookup; it is
     * null until setBean runs.
     */
    private BizManageBean bean;

    public void setBean(Object oBean) {
        // The cast throws ClassCastException for anything that is not a BizManageBean.
        this.bean = (BizManageBean) oBean;
    }

    @Override
    public String toString() {
        String wName = "", wFile = "", wAppID = "";
        try {
            // If decoding fails, wAppID stays "", which is neither null nor "0", so it is not
            // treated as global and goes through getIntegerFromString instead.
            wAppID = BizManageConfiguration.httpConverter.getParameter(bean.getRequest(), "app");
        } catch (UnsupportedEncodingException e) {
            // ignored, wAppID stays empty
        }

        HashMap paresElems = this.getPairedElements();
        // Keys match case-insensitively, so "NAME" and "name" both count; if both are present,
        // whichever the HashMap iteration reaches last wins.
        for (Iterator iter = paresElems.keySet().iterator(); iter.hasNext(); ) {
            String key = (String) iter.next();
            if (key.equalsIgnoreCase("name"))
                wName = (String) paresElems.get(key);
            else if (key.equalsIgnoreCase("file"))
                wFile = (String) paresElems.get(key);
        }

        String wFileName = getWidgetFile(wAppID,bean,wName,wFile);
        // When getWidgetFile returns "" because permission was denied, an img tag is still
        // emitted, with src ending in the bare "/".
        return "<img src='" + BizManageConfiguration.getHTML_Path(bean.getRequest()) + "/" + wFileName + "'>";
    }
    
    /**
     * Returns "" as soon as a permission check fails; otherwise it returns the tag's image file
     * name, whether or not the widget was built.
     */
    public static String getWidgetFile(String wAppID,BizManageBean bean,String wName,String  wFile){

        RuntimeVariables rv = ConsoleServlet.getRuntimeVariables(bean.getRequest(), bean.getResponse());
        String globalOrLocal = "";
        String HTML_Path = "";
        // appId stays -1 in the global branch, so the global case also passes the check below.
        int appId = -1; // if we have not been appID specified, we are running globally and have no application HTML dir
        // to draw from and just have to use /common/html
        if (wAppID == null || wAppID.equals("0")) {
            wAppID = "0";
            globalOrLocal = "global";
            HTML_Path = "/common/html/";
            // the global view needs some management console permission
            if (!ACLManagerFacade.mcHasAnyPermission(bean.getSBMACLUser())) return "";
        } else
            appId = bean.getIntegerFromString(wAppID, -1);
        // IDs that parse to zero or less need the same broad console permission as the global
        // view, and get no app directory.
        if (appId <= 0 && !ACLManagerFacade.mcHasAnyPermission(bean.getSBMACLUser())) return "";
        // For example, wAppID "12" naming app "Sales" gives HTML_Path "/Sales/html/" and app
        // marker "_12".
        if (appId > 0) {
            String wAppName = bean.getPTNameFromPTID(wAppID);
            if (!ACLManagerFacade.mcPermission(bean.getSBMACLUser(), wAppName, "Execute")) return "";
            rv.add("CurrentAppName", "'" + wAppName + "'");
            rv.add("CurrentAppID", "'" + wAppID + "'");
            globalOrLocal = "_" + wAppID;
            HTML_Path = "/" + wAppName + "/html/";
        }
        rv.add("ApplicationServletURI", BizManageConfiguration.getApplicationServletURI(bean.getRequest(), bean.getResponse()));
        rv.add("WebAppContext", SBM_Configuration.getContextPath(bean.getRequest()));
        Tag wTag = new Tag();
        wTag.addAttr("name", wName);
        wTag.addAttr("file", wFile);
        // Figure out if we have our files in a sub-directory (i.e. local) or just in
        // the root (i.e. global)
        try {
            String WF = wTag.getAttr("file");
            // A file missing from the app's html directory falls back to the shared /common/html/
            // directory, so apps only need to hold files they override.
            File testFile = new File(BizManageConfiguration.ebmsAppsDir + HTML_Path + WF);
            if (!testFile.exists()) HTML_Path = "/common/html/";
        }
        catch (Exception e) {
            HTML_Path = "/common/html/";
        }

        wTag.setParentSrc(HTML_Path);
        Widget wWidget = new Widget(wTag,rv);
        wWidget.setApp(globalOrLocal);
        // The widget and its tag get the same app marker, "global" or "_" plus the ID.
        wTag.setApp(globalOrLocal);
        wWidget.setLocale(bean.getLocale());
        // An uninitialized widget is not built, but its tag's image file name is still returned.
        if (wWidget.initialized()) {
            WidgetBuilder builder = new WidgetBuilder();
            builder.buildWidget(wWidget);
        }
        return wTag.getImageFile();
    }
    
    /**
     * Same steps as the bean-only overload, but the runtime variables, servlet URI and context
     * path come from the given request and response; the bean still supplies the user, locale, ID
     * parsing and app name.
     */
    public static String getWidgetFile(String wAppID, HttpServletRequest request, HttpServletResponse response,BizManageBean bean,String wName,String  wFile) {

        RuntimeVariables rv = ConsoleServlet.getRuntimeVariables(request, response);
        String globalOrLocal = "";
        String HTML_Path = "";
        int appId = -1; // if we have not been appID specified, we are running globally and have no application HTML dir
        // to draw from and just have to use /common/html
        if (wAppID == null || wAppID.equals("0")) {
            wAppID = "0";
            globalOrLocal = "global";
            HTML_Path = "/common/html/";
            // the global view needs some management console permission
            if (!ACLManagerFacade.mcHasAnyPermission(bean.getSBMACLUser())) return "";
        } else
            appId = bean.getIntegerFromString(wAppID, -1);
        // Same rule as the other overload: a non-positive ID needs some console permission.
        if (appId <= 0 && !ACLManagerFacade.mcHasAnyPermission(bean.getSBMACLUser())) return "";
        if (appId > 0) {
            String wAppName = bean.getPTNameFromPTID(wAppID);
            if (!ACLManagerFacade.mcPermission(bean.getSBMACLUser(), wAppName, "Execute")) return "";
            rv.add("CurrentAppName", "'" + wAppName + "'");
            rv.add("CurrentAppID", "'" + wAppID + "'");
            globalOrLocal = "_" + wAppID;
            HTML_Path = "/" + wAppName + "/html/";
        }
        rv.add("ApplicationServletURI", BizManageConfiguration.getApplicationServletURI(request,response));
        rv.add("WebAppContext", SBM_Configuration.getContextPath(request));
        Tag wTag = new Tag();
        wTag.addAttr("name", wName);
        wTag.addAttr("file", wFile);
        // Figure out if we have our files in a sub-directory (i.e. local) or just in
        // the root (i.e. global)
        try {
            String WF = wTag.getAttr("file");
            File testFile = new File(BizManageConfiguration.ebmsAppsDir + HTML_Path + WF);
            // Falls back to /common/html/ when the file is absent under the app directory.
            if (!testFile.exists()) HTML_Path = "/common/html/";
        }
        catch (Exception e) {
            HTML_Path = "/common/html/";
        }

        wTag.setParentSrc(HTML_Path);
        Widget wWidget = new Widget(wTag,rv);
        wWidget.setApp(globalOrLocal);
        wTag.setApp(globalOrLocal);
        wWidget.setLocale(bean.getLocale());
        if (wWidget.initialized()) {
            WidgetBuilder builder = new WidgetBuilder();
            builder.buildWidget(wWidget);
        }
        // May be the name from an unbuilt widget when initialized() returned false.
        return wTag.getImageFile();
    }
}
