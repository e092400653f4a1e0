/*
 * Checks that ServerConfig parses a two-server XML file and looks entries up by alias and by
 * category without regard to case. writeConfig writes that file into a temporary folder and points
 * user.home there, so the configuration loader finds it before the class-path copy. It then clears
 * the cached serverConfig singleton so the next ServerConfig.self() rereads the file. restore puts
 * user.home back and clears the cache again, so later tests load the normal file.
 */
package com.pelvinor.sbm.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ServerConfig reads server-config.xml (commons-configuration looks in user.home before the class
 * path, where conf/ holds an empty one) and validates it with resources/common/ServerConfig.xsd.
 */
public class ServerConfigTest {

    /**
     * JUnit creates this folder before each test and deletes it afterwards, so each test gets its
     * own server-config.xml.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The user.home value from before the test, put back in restore.
     */
    private String userHome;

    @Before
    public void writeConfig() throws Exception {
        // The first server's password is stored encrypted with PService, so the test can expect
        // ServerConfig to return it decrypted as pw1; the second keeps a plain password with
        // encrypted='false'.
        String xml = "<ServerConfig>"
                + "<Server name='apama'><Alias>Apama-Server1</Alias><Url>http://localhost:15903</Url>"
                + "<SuperUser password='" + PService.self().encrypt("pw1") + "' encrypted='true'>admin</SuperUser>"
                + "<Category>Apama</Category>"
                + "<Properties><Property key='k' value='v'/></Properties></Server>"
                + "<Server name='other'><Alias>other1</Alias><SuperUser password='pw2' encrypted='false'>root</SuperUser>"
                + "<Category>actional</Category></Server>"
                + "</ServerConfig>";
        Files.write(new File(tmp.getRoot(), "server-config.xml").toPath(), xml.getBytes(StandardCharsets.UTF_8));
        userHome = System.getProperty("user.home");
        // Set before reset, so the next self() call resolves server-config.xml from the temporary
        // folder.
        System.setProperty("user.home", tmp.getRoot().getPath());
        // Drops any instance cached by an earlier test, which would still hold the other file's
        // servers.
        reset();
    }

    @After
    public void restore() throws Exception {
        System.setProperty("user.home", userHome);
        reset();
    }

    /**
     * Nulls the private static serverConfig field by reflection, so ServerConfig.self() builds a
     * new instance from whatever user.home points to at that moment.
     */
    private static void reset() throws Exception {
        Field f = ServerConfig.class.getDeclaredField("serverConfig");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void listsEntriesByAliasAndCategory() {
        assertEquals(2, ServerConfig.self().getServerInfo().size());
        // The alias is written Apama-Server1 in the file, so a lower-case lookup still finding it
        // shows that alias matching ignores case.
        ServerInfo apama = ServerConfig.self().getServerInfo("apama-server1");
        assertEquals("admin", apama.getSuperUserName());
        assertEquals("pw1", apama.getSuperUserPassword());
        assertEquals("v", apama.getProperties().getProperty("k"));
        // The category is asked for in upper case while the file holds it in mixed case; only the
        // first server is in it.
        assertEquals(1, ServerConfig.self().getServerInfoByCategory("APAMA").size());
        assertEquals("pw2", ServerConfig.self().getServerInfo("OTHER1").getSuperUserPassword());
        // An alias that no entry has yields null rather than an exception.
        assertNull(ServerConfig.self().getServerInfo("none"));
        // Runs main with no arguments; the test only requires that it returns without throwing.
        ServerConfig.main(new String[0]);
    }
}
