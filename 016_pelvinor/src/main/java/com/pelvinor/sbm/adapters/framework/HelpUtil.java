/*
 * Resolves a help ID to a page name through a properties file on the classpath and asks
 * HelpManager to open that page. The map is loaded on the first lookup and kept in the shared
 * instance returned by self(). getParentWindow walks the AWT parent chain up to the enclosing
 * Window.
 */
package com.pelvinor.sbm.adapters.framework;

import java.awt.Component;
import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class HelpUtil {

    public static final String DEFAULT_HELP_ID = "Index";
    public static final String HELP_MAP_FILE = "adapterhelp.properties";
    private static HelpUtil self = null;
    private Properties helpIDmap = null;

    public static HelpUtil self() {
        if (null == self) {
            self = new HelpUtil();
        }
        return self;
    }

    public String findHelpFile(String id) throws Exception {
        // A null ID falls back to the "Index" entry.
        if (null == id) {
            id = DEFAULT_HELP_ID;
        }

        // If the resource is missing, the exception is thrown before helpIDmap is assigned, so
        // later calls try to load it again.
        if (null == helpIDmap) {
            URL url = getClass().getClassLoader().getResource(HELP_MAP_FILE);
            if (null == url) {
                throw new Exception("Missing help map file: " + HELP_MAP_FILE);
            }

            helpIDmap = new Properties();
            try (InputStream in = url.openStream()) {
                helpIDmap.load(in);
            }
        }
        String helpFile = null;
        if (null != helpIDmap) {
            // An ID that is not in the map yields null, which showHelpFor reports as help files
            // that could not be located.
            helpFile = helpIDmap.getProperty(id);
        }

        return helpFile;
    }

    public void showHelpFor(String helpID, Component component)
            throws Exception {
        String helpLabel = findHelpFile(helpID);
        if (helpLabel == null || "".equals(helpLabel.trim())) {
            throw new Exception("Help files could not be located.");
        }
        HelpManager.getInstance().showHelp(component, helpLabel);
    }

    public Window getParentWindow(Component component) {
        // Returns the component itself if it is a Window, otherwise the nearest enclosing Window,
        // or null when the chain ends without one.
        while ((null != component) && !(component instanceof Window)) {
            component = component.getParent();
        }
        return (Window) component;
    }
}
