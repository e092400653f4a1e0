package com.pelvinor.sbm.util.filepoller;

import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BaseFilePollerEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BatchEndEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.BatchStartEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.DirectoryLookupEndEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.DirectoryLookupStartEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileFoundEvent;
import com.pelvinor.sbm.util.filepoller.FilePollerEvents.FileListFoundEvent;

/**
 * EventHandler defines interface to be implemented by callbacks which are
 * interested to receive notifications from the file poller. The methods
 * represent the events which are <i>fired/sent</i> during various stages of a
 * lookup operation.
 * 
 */

public interface EventHandler {

  /**
   * Callback method invoked when a lookup batch starts.
   * 
   * @param evt Batch start event that contains data specific to this
   *          notification
   */
  void batchStarted(BatchStartEvent evt);

  /**
   * Callback method invoked when a lookup batch ends.
   * 
   * @param evt Batch end event that contains data specific to this
   *          notification
   */
  void batchEnded(BatchEndEvent evt);

  /**
   * Callback method invoked when the lookup of a directory starts.
   * 
   * @param evt Event object containing data for the lookup that is to be
   *          started.
   */
  void directoryLookupStarted(DirectoryLookupStartEvent evt);

  /**
   * Callback method invoked when the lookup of a directory ends.
   * 
   * @param evt Event object containing data for the lookup that just got
   *          completed.
   */
  void directoryLookupEnded(DirectoryLookupEndEvent evt);

  /**
   * Callback method invoked when a file set (list of files found in a
   * directory) is found.
   * 
   * @param evt Event object containing the directory and the list of files
   *          found.
   */
  void fileListFound(FileListFoundEvent evt);

  /**
   * Callback method invoked when a single file is found.
   * 
   * @param evt Event object containing the directory and the file found.
   */
  void fileFound(FileFoundEvent evt);

  /**
   * Call back method for receiving event notifications. BaseEventHandler
   * implements this method which dispatches the event to appropriate handler
   * methods. Registered object can call this method or any of the other event
   * specific methods directly.
   */
  void notify(BaseFilePollerEvent ev);
}
