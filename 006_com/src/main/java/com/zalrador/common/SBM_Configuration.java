package com.zalrador.common;

import com.pelvinor.common.SBM;
import com.pelvinor.common.SBMUtils;

import java.io.File;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;

/**
 * Static access to the settings for the older classes: the parameter lists "SBM" (sbm.conf) and
 * "UMACL" through com.pelvinor.common.SBM, settings files by name from the class path, and the
 * web-app paths of the servlet that called init(ServletConfig).
 */
public class SBM_Configuration {

    private static String contextRealPath = null;

    public static void init(ServletConfig config) {
        String path = config.getServletContext().getRealPath("/");
        if (path != null && !path.endsWith(File.separator))
            path += File.separator;
        contextRealPath = path;
    }

    public static String getSBM_ConfigurationParameter(String key) {
        return SBM.getParameter("SBM", key);
    }

    public static String getUMACL_ConfigurationParameter(String key) {
        return SBM.getParameter("UMACL", key);
    }

    /** the SBM root folder (callers handle SBM_Exception, the failure of the older configuration) */
    public static String getSBM_DirectoryPath() throws SBM_Exception {
        return SBM.getSBMRoot();
    }

    /**
     * The properties of the settings file of that name (e.g. "oebps.conf").
     */
    public static Properties getConfigurationProperties(String fileName) throws SBM_Exception {
        try {
            return SBMUtils.loadResourceProperties(fileName);
        } catch (RuntimeException e) {
            throw new SBM_Exception("SBM_Configuration.getConfigurationProperties(): " + fileName, e);
        }
    }

    /**
     * The folder of the web app given to init, ending with a separator; null before init.
     */
    public static String getContextRealPath() {
        return contextRealPath;
    }

    public static String getContextPath(HttpServletRequest request) {
        return request.getContextPath();
    }

    /**
     * "scheme://host:port" of the request.
     */
    public static String getURL_Root(HttpServletRequest request) {
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort();
    }
}
