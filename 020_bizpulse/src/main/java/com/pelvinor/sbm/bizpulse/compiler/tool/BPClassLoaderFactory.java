/*
 * Builds one class loader per application, resolving its classes through an FCLService registered
 * under the application name. create() hands off to the BPClassLoader constructor. That
 * constructor first calls init(), which registers the shared user-apps, EJB-adapter and common-lib
 * locations unless the server type is "ejb". Only then does it build the service, load the
 * application's jar paths and reload the common jars. Class lookups go through loadFromService,
 * and cleanup() drops the service instance kept for the application name.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import com.pelvinor.sbm.bizpulse.common.config.SimpleClassLoaderFactory;
import com.pelvinor.sbm.bizpulse.common.intf.BPResource;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.util.BPFileMgr;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.dcl.FileClassLoader;

import java.util.ArrayList;

public class BPClassLoaderFactory extends SimpleClassLoaderFactory {

    protected BPClassLoaderFactory() {
    }

    /**
     * Shared factory instance; the constructor is protected, so callers outside the package and
     * its subclasses reach the factory through this field.
     */
    public static BPResource.BPClassLoaderFactory self = new BPClassLoaderFactory();

    public BPResource.BPClassLoader create(String appName, BPFileMgr fm)
	throws BSCompiler.FileError {
	return new BPClassLoader(appName, fm);
    }

    protected static class BPClassLoader
        extends SimpleClassLoaderFactory.SimpleClassLoader {
	
	private FCLService service;

	public BPClassLoader(String appName, BPFileMgr fm)
	    throws BSCompiler.FileError {
	    super(appName);
	    // Common resources are registered before the service is built and the common jars are
	    // reloaded, so those steps see the current locations.
	    BPClassLoaderFactory.init(fm);
	    // No package names are passed, only the application's jar paths as reported by the file
	    // manager.
	    service = createFCLService(appName, new String[0], fm.getJarFilePaths(appName));
	}

	private static FCLService createFCLService(String appName,
	    String[] packageNames, ArrayList<String> jarpathes)
	    throws BSCompiler.FileError {
	    FCLService service = new FCLService(BPClassLoader.class.getClassLoader(),
		appName, packageNames);
	    service.loadJarFiles(jarpathes);
	    FileClassLoader.reloadCommonJars();
	    return service;
	}

	/**
	 * Removes the service by application name, so it affects every holder of that application's
	 * service, not just this loader.
	 */
	public void cleanup() {
	    FCLService.removeInstance(appName);
	}

	protected Class loadFromService(String signature)
	    throws ClassNotFoundException {
	    return service.loadClass(signature);
	}
    }


    static void init(BPFileMgr fm) {

	// Separators are normalised and a trailing slash is ensured, e.g. "C:\apps" becomes
	// "C:/apps/", giving "C:/apps/common/lib/" as the jar directory.
	String user_apps = fm.user_apps_dir().toString().replace('\\', '/');
	if (!user_apps.endsWith("/")) {
	    user_apps += "/";
	}
	String ejb_adapter_resource_name = user_apps + "common/ejbadapters" + "/";
	String jar_name = user_apps + "common/lib" + "/";

	// common resources are only registered outside the ejb server type
	if (!"ejb".equals(System.getProperty("oebps.server.type"))) {
	    FCLService.setCommonResources(
		new String[] {user_apps, ejb_adapter_resource_name},
		new String[] {jar_name});
	}
    }
}
