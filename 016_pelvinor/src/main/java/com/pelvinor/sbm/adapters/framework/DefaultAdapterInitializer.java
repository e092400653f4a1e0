package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Each setup path is relative both to the managed adapters folder and to the classpath root.
 */
public abstract class DefaultAdapterInitializer implements Initializer
{

    public DefaultAdapterInitializer ()
    {
        /*This is default AdapterInitializer which will
         *   --- read list of External files paths ( returned by the method 'getSetupFiles()')
         *   --- create the folders for paths ending with '/'
         *   --- if the parent folder of each 'file' does not exists then create the same
         *   --- write each file with contents from the same path read through the classloader
         */
    }

    public void init (Map<String, Object> context)
    {
        //the Managed Adapters Dir is expected in the context
        Object managedAdapterFolderObj = context.get ("ManagedAdaptersDir");

        // Does nothing unless the context holds a File; a String path is ignored.
        if (! (managedAdapterFolderObj instanceof File))
            return;

        File managedAdaptersFolder = (File) managedAdapterFolderObj;

        //now loop through the list of 'relative path from the adapter root folder' returned by this.getSetupFiles ()
        for (String setupFileName : getSetupFiles ())
            if (setupFileName != null && setupFileName.trim ().length () >= 1)
            {
                // The same relative name picks the target file and the classloader resource.
                File setupFile = new File (managedAdaptersFolder, setupFileName);

                // Existing files are not skipped; they are overwritten below.
                if (setupFile.exists ())
                {
                }

                // A trailing "/" means a directory only, with nothing copied.
                if (setupFileName.endsWith ("/"))
                {
                    //create the corr folder if not exisits
                    setupFile.mkdirs ();
                }
                else
                {
                    //this should be a file check - if parent dirs are created
                    if (!setupFile.getParentFile ().exists ())
                    {
                        setupFile.getParentFile ().mkdirs ();
                    }
                    //now create the file ! that contains the contents from file read from the classloader -
                    InputStream stream = this.getClass ().getClassLoader ().getResourceAsStream (setupFileName);

                    // A resource absent from the classpath is skipped, though its parent folders
                    // were already created.
                    if (stream != null)
                    {
                        //if not null ! create the output stream add a loop with contents from stream
                        try
                        {
                            byte [] buf = new byte [1024];

                            OutputStream os = new FileOutputStream (setupFile);

                            int len = 0;

                            // Copies in 1 KB chunks until read returns -1 at end of stream.
                            while ( (len = stream.read (buf)) > 0)
                                os.write (buf, 0, len);

                            //executed ! close os and stream

                            os.close ();

                            stream.close ();
                        }
                        catch (Throwable t)
                        {
                            // Only printed, so the loop goes on with the next setup file.
                            t.printStackTrace ();
                        }
                    }
                }
            }
    }

    /**
     * Entries may be null or blank and are skipped, but the array itself must not be null.
     */
    public abstract String [] getSetupFiles ();

}
