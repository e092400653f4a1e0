package com.pelvinor.sbm.util.filepoller;

import java.io.File;
import java.util.EventObject;
import java.util.List;

/**
 * The events a {@link FilePoller} sends to its {@link EventHandler}s during one poll: a batch
 * (one doPoll) holds one directory lookup per folder, and each lookup reports its new files as a
 * list and/or one by one. The source of every event is the poller.
 */
public class FilePollerEvents {

  public static class BaseFilePollerEvent extends EventObject {
    public BaseFilePollerEvent(FilePoller source) {
      super(source);
    }
  }

  public static class BatchStartEvent extends BaseFilePollerEvent {
    public BatchStartEvent(FilePoller source) {
      super(source);
    }
  }

  public static class BatchEndEvent extends BaseFilePollerEvent {
    public BatchEndEvent(FilePoller source) {
      super(source);
    }
  }

  public static class DirectoryLookupStartEvent extends BaseFilePollerEvent {
    private File directory;

    public DirectoryLookupStartEvent(FilePoller source, File directory) {
      super(source);
      this.directory = directory;
    }

    public File getDirectory() {
      return directory;
    }
  }

  public static class DirectoryLookupEndEvent extends BaseFilePollerEvent {
    private File directory;

    public DirectoryLookupEndEvent(FilePoller source, File directory) {
      super(source);
      this.directory = directory;
    }

    public File getDirectory() {
      return directory;
    }
  }

  public static class FileListFoundEvent extends BaseFilePollerEvent {
    private File directory;
    private List<File> files;

    public FileListFoundEvent(FilePoller source, File directory, List<File> files) {
      super(source);
      this.directory = directory;
      this.files = files;
    }

    public File getDirectory() {
      return directory;
    }

    public List<File> getFiles() {
      return files;
    }
  }

  public static class FileFoundEvent extends BaseFilePollerEvent {
    private File directory;
    private File file;

    public FileFoundEvent(FilePoller source, File directory, File file) {
      super(source);
      this.directory = directory;
      this.file = file;
    }

    public File getDirectory() {
      return directory;
    }

    public File getFile() {
      return file;
    }
  }
}
