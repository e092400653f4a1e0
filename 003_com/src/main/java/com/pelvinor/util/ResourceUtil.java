package com.pelvinor.util;

import com.pelvinor.common.SBM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * This class carries out the job of loading the resurces.
 */
public class ResourceUtil
{
    /**
     * ClassLoader from the class that this class belongs to. By def.
     */
    private static ClassLoader clazzLdr;

    /**
     * private constr.
     */
    private ResourceUtil(){}

    /**
     * Captures ResourceUtil's own loader once. It can be null under the bootstrap loader, so the
     * lookups fall back to the system loader.
     */
    static
    {
        ResourceUtil test = new ResourceUtil();
        clazzLdr = test.getClass().getClassLoader();
        test = null;
    }

    /**
     * Returns the class loader of the given object.
     * @param obj - Object to be used to retrieve the class loader.
     * @return the class loader of the object's class.
     */
    public static ClassLoader getClassLoader(Object obj)
    {
        // obj must not be null. Classes loaded by the bootstrap loader give null.
        return obj.getClass().getClassLoader();
    }

    /**
     * Returns a resource from a given name. Uses the default class loader of this class to find the resource.
     * @param name The name of the resource to be fetched.
     * @return The URL of the resource, or null if the resource not found.
     */
    public static URL getResource(String name)
    {
        URL url;
        if (clazzLdr != null) {
           url = clazzLdr.getResource(name);
        } else {
            url = ClassLoader.getSystemResource(name);
        }
        return url;
    }

    /**
     * Returns a resource as a file from a given name.
     * Uses the default class loader of this class to find and construct the resource.
     * @param name The name of the resource to be fetched.
     * @return The File handle of the resource, or null if the resource not found.
     */
    public static File getResourceAsFile(String name)
    {
       URL url = getResource(name);
       if (url == null) return null;
       // Escapes such as %20 are decoded. For a resource inside a jar the raw URL path is used, so
       // the returned File need not exist.
       try { return new File(url.toURI()); } catch (Exception e) { return new File(url.getFile()); }
    }

    /**
     * Returns a resource as an input stream from a given name.
     * Uses the default class loader of this class to find the resource.
     * @param name The name of the resource to be fetched.
     * @return The InputStream of the resource, or null if the resource not found.
     */
    public static InputStream getResourceAsStream(String name)
    {
        InputStream is;
        if (clazzLdr != null) {
           is = clazzLdr.getResourceAsStream(name);
        } else {
            is = ClassLoader.getSystemResourceAsStream(name);
        }
        return is;
    }

    /**
     * Returns a resource as a Properties from a given name.
     * Uses the default class loader of this class to find the resource.
     * @param name The name of the resource to be fetched.
     * @return The Properties of resource, or null if the resource not found.
     */
    public static Properties getResourceAsProperties(String name)
    {
        Properties p = null;
        InputStream is = getResourceAsStream(name);
        if (is != null) {
            p = new Properties();
            // A read failure is ignored and the properties read so far are returned.
            try { p.load(is); } catch (IOException e) {}
            try { is.close(); } catch (IOException e) {}
        }
        return p;
    }

    /**
     * Loads the properties from a file from a given name into an existing properties
     * Uses the default class loader of this class to find the resource.
     * @param p Properties into which the prop. needs to be loaded
     * @param name The name of the resource to be fetched.
     */
    public static void LoadProperties(Properties p, String name) throws IOException
    {
        InputStream is = getResourceAsStream(name);
        if (is != null) {
            // Unlike getResourceAsProperties, load errors propagate here. A missing resource
            // leaves p unchanged.
            try {
                p.load(is);
            } finally {
                is.close();
            }
        }
    }

    /**
     * Returns a resource from a given name. Uses the class loader of object supplied to find the resource.
     * @param object The object to be used to get the class loader.
     * @param name The name of the resource to be fetched.
     * @return The URL of the resource, or null if the resource not found.
     */
    public static URL getResource(Object object, String name)
    {
        // object must not be null. Its loader is used instead of the one captured at class load.
        ClassLoader loader = object.getClass().getClassLoader();
        URL url;
        if (loader != null) {
           url = loader.getResource(name);
        } else {
            url = ClassLoader.getSystemResource(name);
        }
        return url;
    }

    /**
     * Returns a resource as a file from a given name. Uses the class loader of object supplied to find and construct the resource.
     * @param object The object to be used to get the class loader.
     * @param name The name of the resource to be fetched.
     * @return The File handle of the resource, or null if the resource not found.
     */
    public static File getResourceAsFile(Object object, String name)
    {
       URL url = getResource(object, name);
       if (url == null) return null;
       try { return new File(url.toURI()); } catch (Exception e) { return new File(url.getFile()); }
    }

    /**
     * Returns a resource as an input stream from a given name. Uses the class loader of object supplied to find the resource.
     * @param object The object to be used to get the class loader.
     * @param name The name of the resource to be fetched.
     * @return The InputStream of the resource, or null if the resource not found.
     */
    public static InputStream getResourceAsStream(Object object, String name)
    {
        ClassLoader loader = object.getClass().getClassLoader();
        if (loader != null) {
           return loader.getResourceAsStream(name);
        } else {
            return ClassLoader.getSystemResourceAsStream(name);
        }
    }

    /**
     * Returns a resource as a Properties from a given name. Uses the class loader of object supplied to find the resource.
     * @param object The object to be used to get the class loader.
     * @param name The name of the resource to be fetched.
     * @return The Properties of resource, or null if the resource not found.
     */
    public static Properties getResourceAsProperties(Object object, String name)
    {
        Properties p = null;
        InputStream is = getResourceAsStream(object, name);
        if (is != null) {
            p = new Properties();
            try { p.load(is); } catch (IOException e) {}
            try { is.close(); } catch (IOException e) {}
        }
        return p;
    }
    
    
    /**
     * Opens <SBM root>/conf/<name>. Returns null when the root is unset, the directory or file is
     * missing, the target is a directory or unreadable, or anything throws. The caller must close
     * the stream.
     */
    public static InputStream getStreamFromConfDir(String resourceName) {
    	String sbmDir=null;
    	try {
    		sbmDir=SBM.getSBMRoot();
    		if(sbmDir==null) return null;
    		sbmDir=sbmDir+File.separator+"conf";
    		File confDir = new File(sbmDir);
    		if(!confDir.exists() || !confDir.isDirectory()) return null;
    		File rsrc = new File(confDir,resourceName);
    		if(!rsrc.exists() || rsrc.isDirectory() || !rsrc.canRead())  return null;
    		InputStream resourceStream=null;
    		resourceStream=new FileInputStream(rsrc);
    		return resourceStream;
    	} catch(Exception e) {
    		//Not Present
    		return null;
    	}
    }
    
    
    /**
     * Opens <SBM root>/conf/resources/common/<name> under the same null rules. MimeType reads
     * mime.types from here.
     */
    public static InputStream getStreamFromCommonResourcesDir(String resourceName) {
    	String sbmDir=null;
    	try {
    		sbmDir=SBM.getSBMRoot();
    		if(sbmDir==null) return null;
    		sbmDir=sbmDir + File.separator + "conf"  + File.separator + "resources" + File.separator + "common";
    		File confDir = new File(sbmDir);
    		if(!confDir.exists() || !confDir.isDirectory()) return null;
    		File rsrc = new File(confDir,resourceName);
    		if(!rsrc.exists() || rsrc.isDirectory() || !rsrc.canRead())  return null;
    		InputStream resourceStream=null;
    		resourceStream=new FileInputStream(rsrc);
    		return resourceStream;
    	} catch(Exception e) {
    		//Not Present
    		return null;
    	}
    }

}
