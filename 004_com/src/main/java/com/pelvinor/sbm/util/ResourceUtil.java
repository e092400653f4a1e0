package com.pelvinor.sbm.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

/**
 * Locates resources by file path or class loader and loads property files from them.
 */
public class ResourceUtil
{
   public static URL getResource( String name )
   {
      return getResource( null, name );
   }

   /**
    * Gets a resource (or bundle) using the following precedence: 1) using the
    * name as a file URL, 2) using the name as a resource of the class loader,
    * 3) using the name as a system resource, or 4) using the name as a resource
    * relative to the class. The target object is the
    * this pointer when called within the context of another object.
    * 
    * @param object
    *           the target object for which this method is called within it's
    *           context.
    * @param name
    *           The name of the resource or bundle.
    */
   public static URL getResource( Object object, String name )
   {
      if ( name == null )
      {
         return null;
      }

      URL url = null;

      // If name has either a "\" or a "/", then check if it is a file
      int backSlashIndex = name.indexOf( "\\" );
      // Only names containing a path separator are tried as files; a bare name such as "sbm.conf"
      // goes straight to the class loaders. An unreadable file falls through to them with
      // backslashes already turned into '/'.
      if ( name.indexOf( "/" ) != -1 || backSlashIndex != -1 )
      {
         if ( backSlashIndex != -1 )
         {
            // convert to the correct file name format
            name = name.replace( '\\', '/' );
         }
         File file = new File( name );
         if ( file.canRead() )
         {
            try
            {
               url = file.toURL();
            }
            catch ( MalformedURLException exc )
            {
               // ...ignore
            }
         }
         if ( url != null )
            return url;
      }

      // Get the class reference associated to the object that was passed in. If
      // it is not defined then get the class reference associated to this
      // class.
      Class classObject = null;
      // Without an object, lookups go through this class's own loader.
      if ( object == null )
      {
         classObject = ResourceUtil.class;
      }
      else
      {
         classObject = object.getClass();
         if ( object instanceof Class )
         {
            classObject = ( Class ) object;
         }
      }

      // Now, get the class loader
      url = classObject.getClassLoader().getResource( name );
      // The object's class loader is asked before the system loader, and the first match wins.
      if ( url != null )
      {
         return url;
      }

      // Now, check the system class loader
      url = ClassLoader.getSystemResource( name );
      if ( url != null )
      {
         return url;
      }

      // Now, check relative to the class
      url = classObject.getResource( name );
      return ( url );
   }

   /**
    * Throws IOException instead of returning null when nothing is found. The stream is closed in
    * every case, including a failed load.
    */
   public static Properties getPropertyObject( Object targetObj, String fileName ) 
   throws IOException
   {
      Properties prop = null;
      InputStream fis = null;
      try
      {
         URL url = getResource( targetObj, fileName );
         if ( url == null )
         {
            throw new IOException( "ResourceUtil.getProperty(): Failed to load <" + fileName
               + ">" );
         }
         prop = new Properties();
         fis = url.openStream();
         prop.load( fis );
      }
      finally
      {
         FileUtil.close( fis );
      }
      return ( prop );
   }

   public static Properties getPropertyObject( String fileName ) 
   throws IOException
   {
      return getPropertyObject( null, fileName );
   }
}
