/*
 * Writes the process-instance or event list held in ArchiveData as XML to a file named from the
 * handler's FileStore and the run id. validate requires the FileStore up front; write rejects
 * id-only data, creates the file, and writes the process list if present, otherwise the event
 * list.
 */
package com.pelvinor.bm.archiver.handlers;

import com.pelvinor.bm.archiver.helper.ArchiveData;
import com.pelvinor.bm.archiver.helper.FileStore;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.RunDetails;
import com.pelvinor.bm.archiver.util.ArchiverException;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.bm.archiver.util.HandlerUtil;

import java.io.File;
import java.util.List;

/**
 * Write the extracted Process data (ProcessInstance or event list) into
 * file
 */
public class ProcessDataFileWriter implements IDataFileWriter {

  @Override
  public void validate(HandlerMetaData handlerMetaData) {
    if (handlerMetaData == null) {
      ArchiverUtil.throwEx("BM_AR03126", "ProcessDataFileWriter.validate()");
    }
    if (handlerMetaData.getFileStore() == null) {
      ArchiverUtil.throwEx("BM_AR03010", "ProcessDataFileWriter.validate()", "fileStore", handlerMetaData.getType(),
          handlerMetaData.getHandlerClassName());
    }
  }

  @Override
  public void write(ArchiveData data, RunDetails details) {
    if (data == null) {
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDataFileWriter.write()", data, "Archiver Data");
    }
    if (details == null) {
      ArchiverUtil.throwEx("BM_AR03001", "ProcessDataFileWriter.write()", details, "RunDetails object");
    }

    // Data holding only id lists is refused with BM_AR03045 before any file is created.
    if (data.isProcessDataIdList() || data.isEventDataIdList() || data.isEventDataIdListByPIStatus()) {
      ArchiverUtil.throwEx("BM_AR03045", "ProcessDataFileWriter.write()", "DataFileWriter", "ProcessDataExtractor",
          "ProcessDataIdExtractor");
    }
    
    try {

      File f = null;
      FileStore fs = null;
      // The FileStore is read from the current handler's metadata, which executeHandlers sets
      // before each call; without metadata fs stays null and BM_AR03001 is raised.
      if(details.hasHandlerMetaData()){
        fs = details.getHandlerMetaData().getFileStore();
      }
      if (fs == null) {
        ArchiverUtil.throwEx("BM_AR03001", "ProcessDataFileWriter.write()", fs, "FileStore");
      }
      // Create the file to archive the data.
      f = ArchiverUtil.createFile(fs.getFileNamePrefix(), fs.getFileLocation(), details.getRunId());
      // Nothing to write to file if the data is empty
      if (data.isEmpty()) {
        // createFile has already run here, so an empty run still goes through file creation before
        // logging BM_AR01001 and returning.
        HandlerUtil.logAndDisplayStatus("BM_AR01001", new Object[] { "write to file", details.getRunId(),
                this.getClass().getName() });
        return;
      }
      
      // Log the number of records and write them to the file
      if (data.isProcessDataList()) {
        // Process data takes priority over event data; if neither list is set, nothing is written
        // or logged.
        logAndWriteToFile(data.getProcessDataList(), f, "ProcessInstances");
      } else if (data.isEventDataList()) {
        logAndWriteToFile(data.getEventDataList(), f, "Events");
      }

    } catch (ArchiverException e) {
      throw e;
    } catch (Throwable e) {
      ArchiverUtil.throwEx("BM_AR03016", "ProcessDataFileWriter.write()", e, new Object[] { "writing to file",
          this.getClass().getName() });
    }

  }

  /**
   * A null list counts as 0 in the BM_AR01015 log line, which also shows the object name and the
   * file's absolute path; the list is then passed to writeToFileAsXML as given.
   */
  private <T> void logAndWriteToFile(List<T> list, File file, String objName) {
    int count = 0;
    if (list != null) {
      count = list.size();
    }
    HandlerUtil.logAndDisplayStatus("BM_AR01015", new Object[] { count, objName, file.getAbsolutePath() });
    
    ArchiverUtil.writeToFileAsXML(list,file);
    
  }

}
