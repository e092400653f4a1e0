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
 * UIDGenerator writes sbm.conf; the test points SBMConfig at a copy (commons-configuration looks in
 * user.home before the class path) so conf/sbm.conf stays untouched.
 */
public class UIDGeneratorTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private String userHome;

    @Before
    public void useCopy() throws Exception {
        userHome = System.getProperty("user.home");
        Files.copy(new File(UIDGeneratorTest.class.getResource("/sbm.conf").toURI()).toPath(),
                new File(tmp.getRoot(), "sbm.conf").toPath());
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

    private Properties copy() throws Exception {
        Properties p = new Properties();
        try (FileInputStream in = new FileInputStream(new File(tmp.getRoot(), "sbm.conf"))) {
            p.load(in);
        }
        return p;
    }

    @Test
    public void mainWritesAServerUidOnceAndKeepsIt() throws Exception {
        UIDGenerator.main(new String[0]);
        String suid = copy().getProperty("sbm.suid");
        assertTrue(suid, suid.matches("sn?[0-9]+"));

        // a second run keeps the stored uid
        resetSBMConfig();
        UIDGenerator.main(new String[0]);
        assertEquals(suid, copy().getProperty("sbm.suid"));
        assertEquals(System.getProperty("sbm.home"), copy().getProperty("sbm.home"));
    }
}
