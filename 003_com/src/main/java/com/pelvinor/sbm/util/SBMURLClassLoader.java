/*
 * Loads classes from one URL or an array of URLs, with an optional parent loader and optional
 * console logging of each loadClass call. Constructors that take a String treat it as a file path
 * and turn it into a file URL through File.toURI, then chain to the URL forms.
 */
package com.pelvinor.sbm.util;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * This loader allows access to jars and dirs.
 * For more details, refer to java.net.URLClassLoader.
 *
 */
public class SBMURLClassLoader extends URLClassLoader {
    /**
     * if enabled, loadClass calls are logged
     */
    private boolean DEBUG = false;

    public SBMURLClassLoader(ClassLoader pcl, URL url) throws MalformedURLException {
        this(pcl, url, false);
    }

    public SBMURLClassLoader(ClassLoader pcl, String strURL) throws MalformedURLException {
        this(pcl, strURL, false);
    }

    public SBMURLClassLoader(ClassLoader pcl, String strURL, boolean debug) throws MalformedURLException {
        // A relative path is resolved by File against the current working directory, so
        // "lib/app.jar" becomes an absolute file URL.
        this(pcl, new File(strURL).toURI().toURL(), debug);
    }

    public SBMURLClassLoader(ClassLoader pcl, URL url, boolean debug) throws MalformedURLException {
        super(new URL[]{url}, pcl);
        this.DEBUG = debug;
    }

    public SBMURLClassLoader(URL url) throws MalformedURLException {
        this(url, false);
    }

    public SBMURLClassLoader(String strURL) throws MalformedURLException {
        this(strURL, false);
    }

    public SBMURLClassLoader(String strURL, boolean debug) throws MalformedURLException {
        this(new File(strURL).toURI().toURL(), debug);
    }

    public SBMURLClassLoader(URL url, boolean debug) throws MalformedURLException {
        // Without an explicit parent, URLClassLoader delegates to the system class loader.
        super(new URL[]{url});
        this.DEBUG = debug;
    }

    public SBMURLClassLoader(ClassLoader pcl, URL[] u) throws MalformedURLException {
        this(pcl, u, false);
    }

    public SBMURLClassLoader(ClassLoader pcl, URL[] u, boolean debug) throws MalformedURLException {
        super(u, pcl);
        this.DEBUG = debug;
    }

    @Override
    public Class loadClass(String className) throws ClassNotFoundException {
        if (DEBUG)
            LoggerUtil.logSOP("JCL:inside loadClass() method");

        // A null or empty name raises a RuntimeException, not ClassNotFoundException, so callers
        // catching only the checked exception will not catch it.
        if (className == null || "".equals(className)) {
            throw new RuntimeException("JCL:Invalid class name <> is specified");
        }
        return super.loadClass(className);
    }
}
