/*
 * For each properties text, writes it as sdms.properties into a new temp directory and builds a
 * URLClassLoader with that directory ahead of every class-path entry. DSClientUtil is then loaded
 * through that loader, so its classes are defined again and read that file and not the test's own
 * copy. Its multi-user and app-user flags are read by reflection and returned as "multi app", for
 * example "true true".
 */
package com.pelvinor.sbm.dms;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Credential mode read from sdms.properties; each run loads the classes afresh with its own file first on the path. */
public class DSClientUtilTest {

    private static String flags(String sdmsProperties) throws Exception {
        File dir = Files.createTempDirectory("sdms").toFile();
        Files.write(new File(dir, "sdms.properties").toPath(), sdmsProperties.getBytes("UTF-8"));
        List<URL> urls = new ArrayList<URL>();
        urls.add(dir.toURI().toURL());
        for (String e : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(e).toURI().toURL());
        }
        // A null parent leaves only the bootstrap loader above, so DSClientUtil and its
        // dependencies are defined afresh by this loader and none of their static state is shared
        // with other runs.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(new URL[0]), null)) {
            Class<?> c = loader.loadClass(DSClientUtil.class.getName());
            // getInstance is static, hence the null target; "DMS_CREDENTIALS" is the instance name
            // passed in.
            Object util = c.getMethod("getInstance", String.class).invoke(null, "DMS_CREDENTIALS");
            return c.getMethod("isMultiUserCredential").invoke(util) + " " + c.getMethod("isAppUserCredential").invoke(util);
        }
    }

    @Test
    public void credentialFlagsComeFromSdmsProperties() throws Exception {
        // With neither credential key present, both flags read false.
        assertEquals("false false", flags("sdms.provider=sds\n"));
        assertEquals("true true", flags("sdms.multiuser.credential=true\nsdms.appuser.credential=true\n"));
    }
}
