package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.util.config.SBMConfig;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * UIDGenerator writes sbm.conf (the copy it read and the one in <sbm.home>/conf); the test points SBMConfig at a
 * copy (commons-configuration looks in user.home before the class path) whose sbm.home is the temporary folder,
 * which holds a copy of conf/sbm.conf, so conf/sbm.conf stays untouched.
 */
public class UIDGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String userHome;

    @Before
    public void useCopy() throws Exception {
        userHome = System.getProperty("user.home");
        String conf = new String(Files.readAllBytes(new File(UIDGeneratorTest.class.getResource("/sbm.conf").toURI()).toPath()), "ISO-8859-1");
        Files.write(new File(tmp.getRoot(), "sbm.conf").toPath(),
                conf.replace("sbm.home=" + System.getProperty("sbm.home"), "sbm.home=" + tmp.getRoot()).getBytes("ISO-8859-1"));
        Files.copy(new File(System.getProperty("sbm.home"), "conf/sbm.conf").toPath(), new File(tmp.newFolder("conf"), "sbm.conf").toPath());
        System.setProperty("user.home", tmp.getRoot().getPath());
        resetSBMConfig();
    }

    @After
    public void restore() throws Exception {
        System.setProperty("user.home", userHome);
        resetSBMConfig();
    }

    private static void resetSBMConfig() throws Exception {
        Field f = SBMConfig.class.getDeclaredField("self");
        f.setAccessible(true);
        f.set(null, null);
    }

    private Properties copy(String name) throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), name))) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void mainWritesAServerUidOnceAndKeepsIt() throws Exception {
        UIDGenerator.main(new String[0]);
        String suid = copy("conf/sbm.conf").getProperty("sbm.suid");
        assertTrue(suid, suid.matches("sn?[0-9]+"));

        // a second run keeps the stored uid
        resetSBMConfig();
        UIDGenerator.main(new String[0]);
        assertEquals(suid, copy("sbm.conf").getProperty("sbm.suid"));
        assertEquals(suid, copy("conf/sbm.conf").getProperty("sbm.suid"));
        // the checked-in settings gain the uid and nothing else (their paths stay unfilled)
        Properties conf = copy("conf/sbm.conf");
        conf.remove("sbm.suid");
        Properties checkedIn = new Properties();
        try (FileInputStream in = new FileInputStream(new File(System.getProperty("sbm.home"), "conf/sbm.conf"))) {
            checkedIn.load(in);
        }
        assertEquals(checkedIn, conf);
    }
}
