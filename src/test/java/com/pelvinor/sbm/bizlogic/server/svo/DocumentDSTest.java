/*
 * Boots the app host and creates the document store schema from the PostgreSQL script. It then
 * checks that a global document dataslot built without a folder id finds the folder that
 * BLDocClient created for it.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.util.BLDocClient;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.util.SQLScriptRunner;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.sql.Connection;

import org.junit.Test;

public class DocumentDSTest {

    /** a global dataslot built on the server without a folder id finds the folder its documents are in */
    @Test
    public void globalDataslotFindsItsOwnFolder() throws Exception {
        apphost.Start.up(false);
        try (Connection c = ServiceLocator.self().getDataSource("jdbc/SDMSDB").getConnection()) {
            new SQLScriptRunner().runScript(new File(System.getProperty("sbm.home", "."),
                    "dbscripts/postgresql/sdmscreate.sql").getAbsolutePath(), c);
        }
        System.setProperty("sbm.server.type", "ejb");
        DocumentService ds = BLDocClient.getService();
        DSContext ctx = ds.startSession(new DSContext(null));
        if (!ds.isStoreExist(ctx, "SBM")) ds.createStore(ctx, "SBM", "SBM");
        // Gives a run-specific number of at most nine digits, used both as the template id and as
        // the name of the top folder.
        long ptid = System.nanoTime() % 1000000000L;
        ds.createFolderHierarchy(ctx, String.valueOf(ptid));
        String folderId = BLDocClient.createGlobalDSFolder(ptid, "docs").getId();
        try {
            assertEquals(folderId, new DocumentDS(ctx, ptid, "docs", null, -1L, false, true).getDataSlotFolderId());
        } finally {
            // The whole hierarchy under that folder is deleted even when the assertion fails.
            ds.deleteFolderByPath(ctx, String.valueOf(ptid), true);
        }
    }
}
