/*
 * Runs one file poller end to end against a local PostgreSQL database. The poller tables are
 * created from the script, and a poller watching a temporary folder for *.txt files is saved. It
 * is polled twice and then read back by name. The anonymous handler records each event's class
 * name, plus the file name for found files, so the order of events can be compared as one string.
 */
package com.pelvinor.sbm.util.filepoller;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.util.SQLScriptRunner;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BaseFilePollerEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileFoundEvent;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FilePollerTest {

  @Test
  public void savedPollerReportsNewTxtFilesAndReloadsItsSettings() throws Exception {
    Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    // The tables must exist before PollerManager is given the connection and saves a poller
    // through it.
    new SQLScriptRunner().runScript("dbscripts/postgresql/FilePollerCreate.sql", conn);
    PollerManager.self().setConnection(conn);

    File dir = Files.createTempDirectory("poll7").toFile();
    new File(dir, "a.txt").createNewFile();
    // b.log is there so the *.txt filter is seen to leave it out.
    new File(dir, "b.log").createNewFile();
    final List<String> seen = new ArrayList<String>();
    EventHandler handler = new BaseEventHandler() {
      @Override
      public void notify(BaseFilePollerEvent ev) {
        seen.add(ev.getClass().getSimpleName()
            + (ev instanceof FileFoundEvent ? ":" + ((FileFoundEvent) ev).getFile().getName() : ""));
      }
    };
    FilePoller poller = PollerManager.self().createPoller("poll7test", dir.getPath(),
        new FileNameFilters.WildcardFilenameFilter("*.txt"));
    // Asks for one event per file found, which is why a.txt shows up as its own FileFoundEvent.
    poller.setSendSingleFileEvent(true);
    // Set here so the same value can be checked after the poller is read back from the database.
    poller.setSortCriteria(3);
    poller.addEventHandler(handler);
    // Stores the poller, so getPoller below reads it back from the database.
    poller.save();

    poller.doPoll();
    assertEquals("[BatchStartEvent, DirectoryLookupStartEvent, FileFoundEvent:a.txt, DirectoryLookupEndEvent, BatchEndEvent]",
        seen.toString());
    seen.clear();
    poller.doPoll(); // nothing new since the base time moved on
    // The second poll still sends the batch and directory start and end events, four in all, but
    // no FileFoundEvent.
    assertEquals(4, seen.size());

    FilePoller loaded = PollerManager.self().getPoller("poll7test");
    assertEquals(dir.getAbsolutePath(), ((File) loaded.getDirectories().get(0)).getAbsolutePath());
    assertEquals(3, loaded.getSortCriteria());
    assertEquals(true, loaded.isSendSingleFileEvent());
    // Deletes the stored poller, so the database does not keep the test poller.
    loaded.remove();
    conn.close();
  }
}
