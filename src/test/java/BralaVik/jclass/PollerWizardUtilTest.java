/*
 * Checks that a poller made by PollerWizardUtil is saved to the POLLERS and POLLER_FOLDERS tables,
 * and that one poll posts an event only for the files its wildcard filter accepts. The helpers
 * read the events database through the host's data source. count runs a one-parameter count query,
 * and events decodes each FilePoller event's context map and lists the file names for one rule
 * module.
 */
package BralaVik.jclass;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.filepoller.FilePoller;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;

import javax.sql.DataSource;

import org.junit.BeforeClass;
import org.junit.Test;

/** A wizard poller is stored in POLLERS/POLLER_FOLDERS and posts one FilePoller event per matching file. */
public class PollerWizardUtilTest {

    @BeforeClass
    public static void host() throws Exception {
        // One host start serves every test of this class; the data source and the poller classes
        // are reached through it.
        apphost.Start.up(false);
    }

    private static DataSource ds() throws Exception {
        return ServiceLocator.self().getDataSource(ServiceLocator.self().getProperty("BPMEvents.JDBCDataSource.JNDIName"));
    }

    private static int count(String sql, String arg) throws Exception {
        try (Connection c = ds().getConnection(); PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, arg);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** the file names of the FilePoller events of rule module mod */
    private static String events(String mod) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (Connection c = ds().getConnection(); PreparedStatement ps = c.prepareStatement(
                "SELECT CONTEXT_OBJ FROM BIZEVENT WHERE TYPE = ? AND VALUE = ? ORDER BY EVENT_ID")) {
            ps.setString(1, "FilePoller");
            ps.setString(2, "FileUpdatedEvent");
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // CONTEXT_OBJ holds a Java-serialized Map; only its RuleModuleName,
                    // ApplicationName and FileName entries are read.
                    Map<?, ?> m = (Map<?, ?>) new ObjectInputStream(new ByteArrayInputStream(rs.getBytes(1))).readObject();
                    // Only the file name is kept, not its folder, followed by ';', for example
                    // a.csv; for one matching event.
                    if (mod.equals(m.get("RuleModuleName")) && "App".equals(m.get("ApplicationName")))
                        sb.append(Path.of((String) m.get("FileName")).getFileName()).append(';');
                }
            }
        }
        return sb.toString();
    }

    @Test
    public void pollerPostsOneEventPerCsvFile() throws Exception {
        Path dir = Files.createTempDirectory("poll");
        // A unique name per run keeps rows that earlier runs left in the database out of the
        // counts and out of the event list.
        String name = "p" + System.nanoTime();
        FilePoller p = PollerWizardUtil.createPoller(name, dir.toString(),
                PollerWizardUtil.getEventHandler("App", "PT", name), PollerWizardUtil.getWildcardFilter("*.csv"), "name", "ASC");
        assertEquals(1, count("SELECT count(*) FROM POLLERS WHERE POLLER_NAME = ?", name));
        assertEquals(1, count("SELECT count(*) FROM POLLER_FOLDERS WHERE POLLER_NAME = ?", name));

        Files.write(dir.resolve("a.csv"), "1,2".getBytes());
        Files.write(dir.resolve("b.txt"), "x".getBytes());
        p.doPoll();
        // Only a.csv matches *.csv, so b.txt must yield no event.
        assertEquals("a.csv;", events(name));
    }
}
