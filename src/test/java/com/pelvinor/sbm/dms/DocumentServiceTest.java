/*
 * Starts the host's data sources, creates the SDMS tables, and then exercises DocumentService
 * instances obtained from DocumentServiceFactory with sdms.properties plus per-test overrides.
 * roundTrip covers store, folder and document creation, content read-back, forced folder delete
 * and session end, for database, file-system and SMB storage. Other tests check folder delete and
 * rename, update by path, duplicate folders, and licence refusals. Every test names its own store
 * with nanoTime and removes its factory instance at the end, so an instance name can be started
 * again.
 */
package com.pelvinor.sbm.dms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentStore;
import com.pelvinor.sbm.util.BaseException;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.IOUtils;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/** Document service (023) started the way its callers start it: sdms.properties plus per-instance overrides. */
public class DocumentServiceTest {
    /**
     * The same body is used for every document, so content checks compare byte for byte with B.
     */
    private static final byte[] B = "document body".getBytes(StandardCharsets.UTF_8);

    @BeforeClass
    public static void host() throws Exception {
        apphost.Start.up(false);
        try (Connection c = ServiceLocator.self().getDataSource("jdbc/SDMSDB").getConnection()) {
            // The script path is resolved under the sbm.home system property, or under the working
            // directory when that property is not set.
            new SQLScriptRunner().runScript(new File(System.getProperty("sbm.home", "."),
                    "dbscripts/postgresql/sdmscreate.sql").getAbsolutePath(), c);
        }
    }

    /**
     * Runs a query with one string parameter and returns the first column of its first row, which
     * suits the count(*) queries used here.
     */
    private static int count(String sql, String arg) throws Exception {
        try (Connection c = ServiceLocator.self().getDataSource("jdbc/SDMSDB").getConnection();
             PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, arg);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        }
    }

    /** store S, folder /sbm/a, document d.txt; returns the store id */
    private static String roundTrip(String instance, Map<String, Object> overrides, Path fsRoot) throws Exception {
        // The store name is unique per call and goes into the overrides, so the new instance's
        // default store is the one created below.
        String store = instance + System.nanoTime();
        overrides.put("sdms.default.store.name", store);
        DocumentService ds = DocumentServiceFactory.getInstance(instance, "sdms.properties", overrides);
        DSContext ctx = ds.startSession(new DSContext("u1", "pw", null));
        DocumentStore s = ds.createStore(ctx, store, "test store");
        assertTrue(ds.isStoreExist(ctx, store));
        ds.createFolderHierarchy(ctx, "/sbm/a");
        Document d = ds.createDocument(ctx, "/sbm/a", "d.txt", B);
        assertArrayEquals(B, IOUtils.toByteArray(ds.getDocumentContentByPath(ctx, "/sbm/a/d.txt")));
        // The document row records the context user u1 as its creator.
        assertEquals(1, count("select count(*) from DOCUMENT where DOC_ID = ? and CREATOR = 'u1'", d.getId()));
        if (fsRoot != null) {
            // With file-system storage, exactly one file named after the document id must exist
            // under the root, holding B.
            assertEquals(1, contentFiles(fsRoot, d.getId()).size());
            assertArrayEquals(B, Files.readAllBytes(contentFiles(fsRoot, d.getId()).get(0)));
        }

        // The forced delete of /sbm must remove the documents, the folders under /sbm and, for
        // file storage, the content file.
        ds.deleteFolderByPath(ctx, "/sbm", true);
        assertEquals(0, count("select count(*) from DOCUMENT where STORE_ID = ?", s.getId()));
        assertEquals(0, count("select count(*) from DOCUMENT_FOLDER where STORE_ID = ? and PATH like '/sbm%'", s.getId()));
        if (fsRoot != null) {
            assertEquals(0, contentFiles(fsRoot, d.getId()).size());
        }
        ds.endSession(ctx);
        // endSession clears the context's session.
        assertNull(ctx.getSession());
        DocumentServiceFactory.removeInstance(instance);
        return s.getId();
    }

    /** content files are named after the document id */
    private static List<Path> contentFiles(Path root, String docId) throws Exception {
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> Files.isRegularFile(p) && p.getFileName().toString().equals(docId))
                    .collect(Collectors.toList());
        }
    }

    @Test
    public void sdsKeepsTheContentInTheDatabase() throws Exception {
        // A null root skips the content-file checks, since the content is kept in the database.
        roundTrip("DMS_TEST_DB", new HashMap<String, Object>(), null);
    }

    @Test
    public void sdsKeepsTheContentOnTheFileSystem() throws Exception {
        Path root = Files.createTempDirectory("sdms");
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("sdms.storage", "fs");
        p.put("sdms.fs.root", root.toString());
        roundTrip("DMS_TEST_FS", p, root);
    }

    /** the share ".ci/run" serves: //127.0.0.1/sdms (user sdms, password sdms) on /srv/sdms */
    @Test
    public void sdsKeepsTheContentOnAnSmbShare() throws Exception {
        Path share = new File("/srv/sdms").toPath();
        // When /srv/sdms is missing the test is skipped, not failed.
        Assume.assumeTrue("no local SMB share on " + share, Files.isDirectory(share));
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("sdms.storage", "fs");
        p.put("sdms.fs.protocol", "smb");
        p.put("sdms.fs.domain", "WORKGROUP");
        p.put("sdms.fs.server", "127.0.0.1");
        p.put("sdms.fs.port", "445");
        p.put("sdms.fs.sharedfolder", "sdms");
        p.put("sdms.fs.username", "sdms");
        p.put("sdms.fs.password", "sdms");
        // The local directory backing the share is passed as the root, so the same content-file
        // checks apply over SMB.
        roundTrip("DMS_TEST_SMB", p, share);
    }

    /** a forced delete of /a_b leaves the sibling /axb, whose path "_" would match as a pattern */
    @Test
    public void forcedDeleteKeepsASiblingThatMatchesTheNameAsAPattern() throws Exception {
        String instance = "DMS_TEST_LIKE", store = instance + System.nanoTime();
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("sdms.default.store.name", store);
        DocumentService ds = DocumentServiceFactory.getInstance(instance, "sdms.properties", p);
        DSContext ctx = ds.startSession(new DSContext("u1", "pw", null));
        ds.createStore(ctx, store, "test store");
        ds.createFolderHierarchy(ctx, "/a_b");
        ds.createFolderHierarchy(ctx, "/axb/c");
        ds.createDocument(ctx, "/axb", "d.txt", B);
        // In SQL LIKE, "_" matches any single character, so "/a_b%" as a pattern would also match
        // /axb and its contents.
        ds.deleteFolderByPath(ctx, "/a_b", true);
        assertFalse(ds.isFolderExistByPath(ctx, "/a_b"));
        assertTrue(ds.isFolderExistByPath(ctx, "/axb/c"));
        assertTrue(ds.isDocumentExistByPath(ctx, "/axb/d.txt"));
        ds.endSession(ctx);
        DocumentServiceFactory.removeInstance(instance);
    }

    /** renaming /m in one store leaves /m/c and /m/d.txt of another store where they are */
    @Test
    public void folderRenameKeepsTheSamePathsOfAnotherStore() throws Exception {
        // Two instances, each with its own store, get the same layout: /m/c and /m/d.txt.
        DocumentService[] ds = new DocumentService[2];
        DSContext[] ctx = new DSContext[2];
        for (int i = 0; i < 2; i++) {
            Map<String, Object> p = new HashMap<String, Object>();
            p.put("sdms.default.store.name", "DMS_TEST_MV" + i + System.nanoTime());
            ds[i] = DocumentServiceFactory.getInstance("DMS_TEST_MV" + i, "sdms.properties", p);
            ctx[i] = ds[i].startSession(new DSContext("u1", "pw", null));
            ds[i].createStore(ctx[i], (String) p.get("sdms.default.store.name"), "test store");
            ds[i].createFolderHierarchy(ctx[i], "/m/c");
            ds[i].createDocument(ctx[i], "/m", "d.txt", B);
        }
        // Only the /m of the first store is renamed, by folder id, to n.
        ds[0].renameFolder(ctx[0], ds[0].getFolderByPath(ctx[0], "/m").getId(), "n");
        assertTrue(ds[0].isDocumentExistByPath(ctx[0], "/n/d.txt"));
        assertTrue(ds[1].isFolderExistByPath(ctx[1], "/m/c"));
        assertTrue(ds[1].isDocumentExistByPath(ctx[1], "/m/d.txt"));
        for (int i = 0; i < 2; i++) {
            ds[i].endSession(ctx[i]);
            DocumentServiceFactory.removeInstance("DMS_TEST_MV" + i);
        }
    }

    /** updating /m/d.txt by path in one store leaves the /m/d.txt of another store as it is */
    @Test
    public void updateByPathChangesTheDocumentOfItsStoreOnly() throws Exception {
        String[] store = new String[2];
        for (int i = 0; i < 2; i++) {
            Map<String, Object> p = new HashMap<String, Object>();
            p.put("sdms.default.store.name", "DMS_TEST_UP" + i + System.nanoTime());
            DocumentService ds = DocumentServiceFactory.getInstance("DMS_TEST_UP" + i, "sdms.properties", p);
            DSContext ctx = ds.startSession(new DSContext("u1", "pw", null));
            // The store ids are kept for the DAO update and the counts, after each instance has
            // been ended and removed.
            store[i] = ds.createStore(ctx, (String) p.get("sdms.default.store.name"), "test store").getId();
            ds.createFolderHierarchy(ctx, "/m");
            ds.createDocument(ctx, "/m", "d.txt", B);
            ds.endSession(ctx);
            DocumentServiceFactory.removeInstance("DMS_TEST_UP" + i);
        }
        Map<String, Object> a = new HashMap<String, Object>();
        a.put("COMMENTS", "updated");
        try (Connection c = ServiceLocator.self().getDataSource("jdbc/SDMSDB").getConnection()) {
            // The update is made directly through DocumentDAO on store[0], on a connection closed
            // after the call.
            DocumentDAO.updateDocument(store[0], "/m/d.txt", true, a, c);
        }
        assertEquals(1, count("select count(*) from DOCUMENT where STORE_ID = ? and COMMENTS = 'updated'", store[0]));
        assertEquals(0, count("select count(*) from DOCUMENT where STORE_ID = ? and COMMENTS = 'updated'", store[1]));
    }

    @Test
    public void sdsRefusesASecondFolderAtTheSamePath() throws Exception {
        String store = "DMS_TEST_DUP" + System.nanoTime();
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("sdms.default.store.name", store);
        DocumentService ds = DocumentServiceFactory.getInstance("DMS_TEST_DUP", "sdms.properties", p);
        DSContext ctx = ds.startSession(new DSContext("u1", "pw", null));
        try {
            DocumentStore s = ds.createStore(ctx, store, "test store");
            ds.createFolder(ctx, "/", "dup");
            try {
                // The second folder at the same path must raise a RuntimeException, and exactly
                // one /dup row must remain.
                ds.createFolder(ctx, "/", "dup");
                fail("second folder /dup created");
            } catch (RuntimeException expected) {
            }
            assertEquals(1, count("select count(*) from DOCUMENT_FOLDER where STORE_ID = ? and PATH = '/dup'", s.getId()));
        } finally {
            // The session is ended and the instance removed even when an assertion fails.
            ds.endSession(ctx);
            DocumentServiceFactory.removeInstance("DMS_TEST_DUP");
        }
    }

    /**
     * Starting the named provider with no licence must fail; the message IDs of every
     * BaseException in the cause chain are joined from the outermost cause inward, each followed
     * by a space.
     */
    private static void assertRefused(String provider, String key) {
        Map<String, Object> p = new HashMap<String, Object>();
        p.put("sdms.provider", provider);
        try {
            DocumentServiceFactory.getInstance("DMS_TEST_" + provider, "sdms.properties", p);
            fail(provider + " started without a licence");
        } catch (RuntimeException e) {
            String keys = "";
            for (Throwable t = e; t != null; t = t.getCause()) {
                if (t instanceof BaseException) {
                    keys += ((BaseException) t).getMessageID() + " ";
                }
            }
            // The key must come directly before DOC_426 in that chain, for example "DOC_437
            // DOC_426 ".
            assertTrue(keys, keys.contains(key + " DOC_426"));
        }
    }

    @Test
    public void alfrescoIsRefusedWithoutALicence() {
        // An alfresco provider must fail with DOC_437 followed by DOC_426.
        assertRefused("alfresco", "DOC_437");
    }

    @Test
    public void documentumIsRefusedWithoutALicence() {
        // A documentum provider must fail with DOC_320 followed by DOC_426.
        assertRefused("documentum", "DOC_320");
    }
}
