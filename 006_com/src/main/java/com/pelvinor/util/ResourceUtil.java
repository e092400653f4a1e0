package com.pelvinor.util;

import com.pelvinor.common.SBM;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * <code>ResourceUtil</code> is a utility for getting resources
 *
 */
public class ResourceUtil {

    /**
     * Captured once when the class loads. It is null only under the bootstrap loader, which is why
     * each lookup falls back to the system class loader.
     */
    private static ClassLoader classLoader = new ResourceUtil().getClass().getClassLoader();

    private ResourceUtil() {
    }

    public static ClassLoader getClassLoader(Object object) {
        return object.getClass().getClassLoader();
    }

    /**
     *  Gets a resource from the class path and returns it as a <code>URL</code>
     *
     *@param  name  name of the resource to get
     *@return       Url of the resource
     */
    public static URL getResource(String name) {
        URL retValue = null;
        if (classLoader != null) {
            retValue = classLoader.getResource(name);
        }
        else
            retValue = ClassLoader.getSystemResource(name);
        return retValue;
    }



    /**
     *  Return a resource as File
     *
     *@param  name    name of the resource to get
     *@return         The ResourceAsFile value
     */
    public static File getResourceAsFile(String name) {
        // Escaped characters such as %20 are decoded. For a resource inside a jar the raw URL
        // path is used, and the resulting File will not point to an existing file.
        URL found = getResource(name);
        if (found != null) {
            try {
                return new File(found.toURI());
            }
            catch (Exception e) {
                return new File(found.getFile());
            }
        }
        return null;
    }

    /**
     *  Gets a resource from the class path and returns it as an <code>InputStream</code>
     *
     *@param  name  name of the resource to get
     *@return       InputStream of the resource
     */
    public static InputStream getResourceAsStream(String name) {
        InputStream rc = null;
        if (classLoader != null) {
            rc = classLoader.getResourceAsStream(name);
        }
        else
            rc = ClassLoader.getSystemResourceAsStream(name);
        return rc;
    }

    /**
     *  Return resource as Properties loaded from InputStream
     *
     *@param  name    Resource name
     *@return         The ResourceAsProperties value
     */
    public static Properties getResourceAsProperties(String name) {
        Properties p = null;

        // Returns null when the resource is missing. A read error is swallowed, and the Properties
        // loaded so far are still returned.
        InputStream in = getResourceAsStream(name);
        if (in != null) {
            p = new Properties();
            try {
                p.load(in);
            }
            catch (IOException ioex) { }
            try { in.close(); } catch (IOException ioex) { }
        }
        return p;
    }

    /**
     *  Loads properties into given properties object from InputStream
     *
     *@param  name        Resource name
     *@param  properties  Properties to load
     *@exception  IOException
     */
    public static void LoadProperties(Properties properties, String name) throws IOException {
        // A missing resource leaves the given properties unchanged without any error. Only read
        // errors are thrown.
        InputStream in = getResourceAsStream(name);
        if (in != null) {
            try {
                properties.load(in);
            }
            catch (IOException ioex) {
                throw ioex;
            }
            finally {
                in.close();
            }
        }
    }

    /**
     *  Gets a resource from the class path and returns it as <code>URL</code>
     *
     *@param  object  Object whose class path is scanned for resource
     *@param  name    name of the resource to get
     *@return         Url of the resource
     */
    public static URL getResource(Object object, String name) {
        URL retValue = null;
        // Searches the given object's class loader, which may see different resources than
        // ResourceUtil's own. The object must not be null.
        ClassLoader loader = object.getClass().getClassLoader();
        if (loader != null) {
            retValue = loader.getResource(name);
        }
        else
            retValue = ClassLoader.getSystemResource(name);
        return retValue;
    }

    /**
     *  Gets a resource from the class path and returns it as <code>File</code>
     *
     *@param  object  Object whose class path is scanned for resource
     *@param  name    name of the resource to get
     *@return         File of the resource
     */
    public static File getResourceAsFile(Object object, String name) {
        URL found = getResource(object, name);
        if (found != null) {
            try {
                return new File(found.toURI());
            }
            catch (Exception e) {
                return new File(found.getFile());
            }
        }

        return null;
    }

    /**
     *  Gets a resourcs from the class path and returns it as <code>InputStream</code>
     *
     *@param  object  Object which class path is scanned for resource
     *@param  name    name of the resource to get
     *@return         InputStream of the resource
     */
    public static InputStream getResourceAsStream(Object object, String name) {
        ClassLoader loader = object.getClass().getClassLoader();
        if (loader != null) {
            return loader.getResourceAsStream(name);
        }
        else
            return ClassLoader.getSystemResourceAsStream(name);
    }

    /**
     *  Return resource from object classpath as Properties loaded from InputStream
     *
     *@param  object  Object which class path is scanned for resource
     *@param  name    Resource name
     *@return         The ResourceAsProperties value
     */
    public static Properties getResourceAsProperties(Object object, String name) {
        Properties p = null;

        InputStream in = getResourceAsStream(object, name);
        if (in != null) {
            p = new Properties();
            try {
                p.load(in);
            }
            catch (IOException ioex) { }
            try { in.close(); } catch (IOException ioex) { }
        }
        return p;
    }


    /**
     * Never throws. It returns null when the root is unset, the conf directory is absent, or the
     * file is missing, is a directory, is unreadable or cannot be opened. The caller must close
     * the returned stream.
     */
    public static InputStream getStreamFromConfDir(String resourceName) {
        java.io.InputStream result = null;
        try {

            String sbmRoot = SBM.getSBMRoot();
            if (sbmRoot == null)
                return null;

            // With root "/opt/sbm", files resolve under "/opt/sbm/conf".
            String resourceDirName = sbmRoot + File.separator + "conf";

            File resourceDir = new File(resourceDirName);
            try {
                if (!resourceDir.exists() || !resourceDir.isDirectory())
                    return null;
            }
            catch (Exception e) {
                throw e;
            }

            File resourceFile = new File(resourceDir, resourceName);
            try {
                if (!resourceFile.exists())
                    return null;
                try {
                    if ((resourceFile.isDirectory()) || !resourceFile.canRead())
                        return null;

                    result = new FileInputStream(resourceFile);
                }
                catch (Exception x) {
                    throw x;
                }
            }
            catch (Exception ex) {
                throw ex;
            }
        }
        catch (Exception ex) {
            return null;
        }

        return result;
    }


    /**
     * Same contract as getStreamFromConfDir, but the file is read from the common resources
     * directory. MimeType depends on a null return here when mime.types is absent.
     */
    public static InputStream getStreamFromCommonResourcesDir(String resourceName) {
        java.io.InputStream result = null;
        try {

            String sbmRoot = SBM.getSBMRoot();
            if (sbmRoot == null)
                return null;

            // With root "/opt/sbm", "mime.types" resolves to
            // "/opt/sbm/conf/resources/common/mime.types".
            String resourceDirName = sbmRoot + File.separator + "conf" + File.separator + "resources" + File.separator + "common";

            File resourceDir = new File(resourceDirName);
            try {
                if (!resourceDir.exists() || !resourceDir.isDirectory())
                    return null;
            }
            catch (Exception e) {
                throw e;
            }

            File resourceFile = new File(resourceDir, resourceName);
            try {
                if (!resourceFile.exists())
                    return null;
                try {
                    if ((resourceFile.isDirectory()) || !resourceFile.canRead())
                        return null;

                    result = new FileInputStream(resourceFile);
                }
                catch (Exception x) {
                    throw x;
                }
            }
            catch (Exception ex) {
                throw ex;
            }
        }
        catch (Exception ex) {
            return null;
        }

        return result;
    }

}
