/*
 * BaseEventHandler logs each file poller event at debug level, counts ended batches and keeps
 * per-directory statistics in a map keyed by absolute directory path. notify sends a generic event
 * to one typed callback based on its runtime type, and subclasses can override any callback.
 * Statistics entries are created lazily by getEvHandlerStats, which the directory and file
 * callbacks all go through, so reading statistics for a directory that has not been seen yet also
 * creates an empty entry for it.
 */
package com.pelvinor.sbm.util.filepoller;

import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BaseFilePollerEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BatchEndEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BatchStartEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.DirectoryLookupEndEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.DirectoryLookupStartEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileFoundEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileListFoundEvent;

import java.io.File;
import java.util.HashMap;

/**
 * BaseEventHandler is a default implementation of {@link EventHandler} that
 * logs each event and collects per-directory statistics. Process call back can
 * choose to extend this class and override the necessary event notification
 * methods. This has several advantages, Isolates process handler code from
 * changes in {@link EventHandler} interface When Process handler does not need
 * to implement majority of methods defined in {@link EventHandler} it avoids
 * having empty methods implementations in the handler.
 * 
 */

public class BaseEventHandler implements EventHandler {

  /**
   * Holds the counters for one directory. The outer callbacks write these fields directly, and the
   * getters only read them; getFileListCount returns fileSetCount.
   */
  public class EventHandlerStats {
    protected int directoryLookedupCount = 0;

    protected int fileSetCount = 0;

    protected int maxFilesInSet = 0;

    /**
     * Stays 0 until the first file set arrives, which then sets it even when that set is larger
     * than 0.
     */
    protected int minFilesInSet = 0;

    protected int sumFilesInSet = 0;

    /**
     * Recomputed after each file set by integer division, so the fraction is dropped.
     */
    protected int avgFilesInSet = 0;

    protected int fileCount = 0;

    public int getDirectoryLookedupCount() {
      return directoryLookedupCount;
    }

    public int getFileListCount() {
      return fileSetCount;
    }

    public int getMaxFilesInSet() {
      return maxFilesInSet;
    }

    public int getMinFilesInSet() {
      return minFilesInSet;
    }

    public int getAvgFilesInSet() {
      return avgFilesInSet;
    }

    public int getSumFilesInSet() {
      return sumFilesInSet;
    }

    public int getFileCount() {
      return fileCount;
    }
  }

  /* Number of times a batch has ended */
  protected int batchEndedCount = 0;

  public int getBatchCount() {
    return batchEndedCount;
  }

  /* Statistics keyed by absolute directory path */
  HashMap evHandlerStats = new HashMap();

  /**
   * Normalizes the path with getAbsolutePath, so a relative and an absolute name for the same
   * directory share one entry. The method never returns null, because a missing entry is created
   * and stored.
   */
  public EventHandlerStats getEvHandlerStats(String dir) {
    String dirPath = new File(dir).getAbsolutePath();
    EventHandlerStats ehs = (EventHandlerStats) evHandlerStats.get(dirPath);
    if (ehs == null) {
      ehs = new EventHandlerStats();
      evHandlerStats.put(dirPath, ehs);
    }
    return ehs;
  }

  /**
   * Removing a directory that has no entry does nothing.
   */
  public void removeEvHandlerStats(String dir) {
    String dirPath = new File(dir).getAbsolutePath();
    EventHandlerStats ehs = (EventHandlerStats) evHandlerStats.get(dirPath);
    if (ehs != null) {
      evHandlerStats.remove(dirPath);
    }
  }

  @Override
  public void batchStarted(BatchStartEvent evt) {
    SBMUtil.self().getLogger().debug("BaseEventHandler.BatchStartEvent");
  }

  @Override
  public void batchEnded(BatchEndEvent evt) {
    batchEndedCount++;
    SBMUtil.self().getLogger().debug("BaseEventHandler.BatchEndEvent");
  }

  @Override
  public void directoryLookupStarted(DirectoryLookupStartEvent evt) {
    SBMUtil.self().getLogger().debug("BaseEventHandler.DirectoryLookupStartEvent:" + evt.getDirectory());
  }

  /**
   * Counts each completed lookup per directory; a lookup start is only logged.
   */
  @Override
  public void directoryLookupEnded(DirectoryLookupEndEvent evt) {
    EventHandlerStats ehs = getEvHandlerStats(evt.getDirectory().getAbsolutePath());
    ehs.directoryLookedupCount++;
    SBMUtil.self().getLogger().debug("BaseEventHandler.DirectoryLookupEndEvent:" + evt.getDirectory());
  }

  @Override
  public void fileListFound(FileListFoundEvent evt) {
    int filesInSet;
    EventHandlerStats ehs = getEvHandlerStats(evt.getDirectory().getAbsolutePath());
    // Incremented before the average is computed, so the division below is never by zero.
    ehs.fileSetCount++;
    filesInSet = evt.getFiles().size();
    ehs.sumFilesInSet += filesInSet;
    // Example: file sets of 3, 5 and 2 files give a sum of 10, count 3, max 5, min 2 and an
    // average of 3, since 10 / 3 truncates.
    if (filesInSet > ehs.maxFilesInSet)
      ehs.maxFilesInSet = filesInSet;
    // the first file set initialises the minimum
    if (ehs.fileSetCount == 1 || filesInSet < ehs.minFilesInSet)
      ehs.minFilesInSet = filesInSet;
    ehs.avgFilesInSet = ehs.sumFilesInSet / ehs.fileSetCount;
    SBMUtil.self().getLogger().debug("BaseEventHandler.FileListFoundEvent");
    // Logs every file in the set with its index in the list.
    for (int i = 0; i < evt.getFiles().size(); i++) {
      File f = evt.getFiles().get(i);
      SBMUtil.self().getLogger().debug("File" + i + ":" + f.getAbsolutePath());
    }
  }

  @Override
  public void fileFound(FileFoundEvent evt) {
    EventHandlerStats ehs = getEvHandlerStats(evt.getDirectory().getAbsolutePath());
    // Counted apart from sumFilesInSet, so single-file events and file-list events each keep their
    // own totals.
    ehs.fileCount++;
    SBMUtil.self().getLogger().debug("BaseEventHandler.FileFoundEvent:" + evt.getFile().getAbsolutePath());
  }

  @Override
  public void notify(BaseFilePollerEvent ev) {
    SBMUtil.self().getLogger().debug("BaseEventHandler.notify:");
    // The first matching instanceof check wins, so the order of the checks matters if one event
    // type extends another. An event that matches none of them is only logged.
    if (ev instanceof FileFoundEvent) {
      fileFound((FileFoundEvent) ev);
    } else if (ev instanceof FileListFoundEvent) {
      fileListFound((FileListFoundEvent) ev);
    } else if (ev instanceof DirectoryLookupStartEvent) {
      directoryLookupStarted((DirectoryLookupStartEvent) ev);
    } else if (ev instanceof DirectoryLookupEndEvent) {
      directoryLookupEnded((DirectoryLookupEndEvent) ev);
    } else if (ev instanceof BatchStartEvent) {
      batchStarted((BatchStartEvent) ev);
    } else if (ev instanceof BatchEndEvent) {
      batchEnded((BatchEndEvent) ev);
    } else {
      SBMUtil.self().getLogger().debug("Unknown event type received, Ignored ...");
    }
  }
}
