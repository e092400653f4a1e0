package com.pelvinor.sbm.util.filepoller;

import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BaseFilePollerEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BatchEndEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BatchStartEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.DirectoryLookupEndEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.DirectoryLookupStartEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileFoundEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileListFoundEvent;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

/**
 * A poller over one or more folders. Each doPoll() is one batch: for every folder it lists the
 * files (not sub-folders) accepted by all its filename filters and modified after the folder's
 * base time, sorts them by the sort criteria and passes them to the event handlers; the folder's
 * base time then moves to the newest file seen. A persistent poller stores itself (POLLERS,
 * POLLER_FOLDERS, through PollerManager) after each poll, so the base times survive a restart.
 * The poll interval and the synchronous flag are settings kept for the caller that schedules
 * doPoll(); the poll itself always runs in the calling thread.
 */
public class FilePoller {

  /** sort criteria: size, name, modification time, extension, each ascending then descending */
  public static final int SORT_SIZE_ASC = 0;
  public static final int SORT_SIZE_DESC = 1;
  public static final int SORT_NAME_ASC = 2;
  public static final int SORT_NAME_DESC = 3;
  public static final int SORT_MODTIME_ASC = 4;
  public static final int SORT_MODTIME_DESC = 5;
  public static final int SORT_EXTENSION_ASC = 6;
  public static final int SORT_EXTENSION_DESC = 7;

  String name;
  boolean sendBatchEvents = true;
  boolean sendDirLookupEvents = true;
  boolean sendFileListEvent = false;
  boolean sendSingleFileEvent = false;
  boolean continueOnError = false;
  boolean synchronous = true;
  long pollInterval = 0;
  int sortCriteria = SORT_MODTIME_ASC;

  private List directories = new Vector();
  private List baseTimes = new Vector();
  private List filters = new Vector();
  private List handlers = new Vector();
  private boolean debug = false;
  private boolean persistent = false;

  public FilePoller(String name) {
    this.name = name;
  }

  public String getName() { return name; }
  public void setName(String name) { this.name = name; }
  public boolean isSendBatchEvents() { return sendBatchEvents; }
  public boolean isSendDirLookupEvents() { return sendDirLookupEvents; }
  public boolean isSendFileListEvent() { return sendFileListEvent; }
  public void setSendFileListEvent(boolean b) { sendFileListEvent = b; }
  public boolean isSendSingleFileEvent() { return sendSingleFileEvent; }
  public void setSendSingleFileEvent(boolean b) { sendSingleFileEvent = b; }
  public boolean isContinueOnError() { return continueOnError; }
  public boolean isSynchronous() { return synchronous; }
  public void setSynchronous(boolean b) { synchronous = b; }
  public long getPollInterval() { return pollInterval; }
  public int getSortCriteria() { return sortCriteria; }
  public void setSortCriteria(int criteria) { sortCriteria = criteria; }
  public void setDebug(boolean b) { debug = b; }
  public void setPersistent(boolean b) { persistent = b; }

  public List getDirectories() { return directories; }
  public List getBaseTimes() { return baseTimes; }

  /** folders and times are parallel lists (File, Long), as stored in POLLER_FOLDERS */
  public void setDirectories(List folders, List times) {
    directories = folders;
    baseTimes = times;
  }

  /** A folder added twice is kept once; a new folder starts at base time 0 (every file is new). */
  public void addDirectory(File dir) {
    if (indexOf(dir.getAbsolutePath()) < 0) {
      directories.add(dir);
      baseTimes.add(Long.valueOf(0));
    }
  }

  public void addFilenameFilter(FilenameFilter filter) {
    if (filter != null) filters.add(filter);
  }

  public void addEventHandler(EventHandler handler) {
    if (handler != null) handlers.add(handler);
  }

  public void setBaseTime(String dir, long time) {
    int i = indexOf(new File(dir).getAbsolutePath());
    if (i < 0) {
      addDirectory(new File(dir));
      i = directories.size() - 1;
    }
    baseTimes.set(i, Long.valueOf(time));
  }

  public long getBaseTime(String dir) {
    int i = indexOf(new File(dir).getAbsolutePath());
    return i < 0 ? 0 : ((Long) baseTimes.get(i)).longValue();
  }

  private int indexOf(String absPath) {
    for (int i = 0; i < directories.size(); i++) {
      if (((File) directories.get(i)).getAbsolutePath().equals(absPath)) return i;
    }
    return -1;
  }

  /** One poll over all folders, see the class comment. */
  public synchronized void doPoll() throws SBMException {
    if (sendBatchEvents) send(new BatchStartEvent(this));
    for (int i = 0; i < directories.size(); i++) {
      File dir = (File) directories.get(i);
      long base = ((Long) baseTimes.get(i)).longValue();
      if (sendDirLookupEvents) send(new DirectoryLookupStartEvent(this, dir));
      List<File> found = listNewFiles(dir, base);
      long newest = base;
      for (File f : found) newest = Math.max(newest, f.lastModified());
      if (sendFileListEvent && !found.isEmpty()) send(new FileListFoundEvent(this, dir, found));
      if (sendSingleFileEvent) {
        for (File f : found) send(new FileFoundEvent(this, dir, f));
      }
      baseTimes.set(i, Long.valueOf(newest));
      if (sendDirLookupEvents) send(new DirectoryLookupEndEvent(this, dir));
    }
    if (sendBatchEvents) send(new BatchEndEvent(this));
    if (persistent) save();
  }

  private List<File> listNewFiles(File dir, final long base) {
    File[] files = dir.listFiles(new FilenameFilter() {
      public boolean accept(File d, String n) {
        File f = new File(d, n);
        if (f.isDirectory() || f.lastModified() <= base) return false;
        for (int i = 0; i < filters.size(); i++) {
          if (!((FilenameFilter) filters.get(i)).accept(d, n)) return false;
        }
        return true;
      }
    });
    List<File> list = new ArrayList<File>();
    if (files == null) {
      log("FilePoller " + name + ": cannot read folder " + dir);
      return list;
    }
    Collections.addAll(list, files);
    Comparator<File> c;
    switch (sortCriteria / 2) {
      case 0: c = Comparator.comparingLong(File::length); break;
      case 1: c = Comparator.comparing(File::getName); break;
      case 3: c = Comparator.comparing(FilePoller::extension); break;
      default: c = Comparator.comparingLong(File::lastModified);
    }
    list.sort(sortCriteria % 2 == 1 ? c.reversed() : c);
    return list;
  }

  private static String extension(File f) {
    int dot = f.getName().lastIndexOf('.');
    return dot < 0 ? "" : f.getName().substring(dot + 1);
  }

  private void send(BaseFilePollerEvent ev) throws SBMException {
    log("FilePoller " + name + ": " + ev.getClass().getSimpleName());
    for (int i = 0; i < handlers.size(); i++) {
      try {
        ((EventHandler) handlers.get(i)).notify(ev);
      } catch (RuntimeException ex) {
        if (!continueOnError) throw new SBMException(ex);
        SBMUtil.self().getLogger().error("FilePoller " + name + ": event handler failed", ex);
      }
    }
  }

  private void log(String msg) {
    if (debug) SBMUtil.self().getLogger().info(msg);
  }

  /** Stores this poller and its folders with their base times (replacing a stored one). */
  public boolean save() throws SBMException {
    return PollerManager.self().savePoller(this);
  }

  public boolean remove() throws SBMException {
    return PollerManager.self().removePoller(this);
  }
}
