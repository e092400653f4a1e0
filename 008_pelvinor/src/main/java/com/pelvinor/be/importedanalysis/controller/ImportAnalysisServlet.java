/*
 * Takes a multipart POST with an analysis upload and, in a finally block, forwards to
 * import_cnf.jsp, or redirects there if no dispatcher exists. dumpAttachment writes the file to
 * the SBM temp directory. The "bizManage" session bean supplies the locale, and
 * ImportAnalysisManager validates and persists the file. For a zip upload, resource bundles are
 * copied and a status map is stored on the request. Any Throwable becomes an "importError"
 * attribute, and the temporary file is deleted before forwarding.
 */
package com.pelvinor.be.importedanalysis.controller;

import com.pelvinor.be.common.util.CommonUtil;
import com.pelvinor.be.i18n.BEPortalUtil;
import com.pelvinor.be.importedanalysis.ImportAnalysisManager;
import com.pelvinor.be.importedanalysis.util.ImportedAnalysisConstants;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.springframework.context.ApplicationContext;

/**
 * Imports an uploaded user defined analysis and forwards to the
 * confirmation page.
 */
@SuppressWarnings("serial")
public class ImportAnalysisServlet extends HttpServlet {
  /**
   * Both are looked up when the servlet instance is created, so the Spring context must already
   * exist; every request shares this logger.
   */
  private ApplicationContext context = UtilManager.getApplicationContext();
  private Logger logger = (Logger) context.getBean("Logger");
  public static int z;

  public ImportAnalysisServlet() {
    super();
    if (ReportUtil.z != 0) {
      z = z + 1;
    }
  }

  /* (non-Javadoc)
   * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
   */
  @Override
  protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {
    // Declared before the try so the finally block can delete the temporary file whichever step
    // failed.
    File attachment = null;
    BizManageBean bizManageBean;
    ImportAnalysisManager importManager = null;
    Properties metaDataProps = null;
    Map<String, String> resourceBundlesCSVMap = null;
    try {
      attachment = dumpAttachment(req);
      // If the "bizManage" session attribute is missing, the next line throws, and the catch below
      // turns that into importError.
      bizManageBean = (BizManageBean)req.getSession().getAttribute("bizManage");
      BEPortalUtil.setI18NResource(bizManageBean.getLocale());
      importManager = new ImportAnalysisManager();
      metaDataProps = importManager.doValidateAndPersistAnalysis(attachment, bizManageBean);
      // Set once persistence has returned; if the bundle copy later fails, importError is added
      // alongside it.
      req.setAttribute(ImportedAnalysisConstants.VALIDATION_PERSIST_STATS, "SUCCESS");
      if (importManager.isZipUploaded()) {
        try {
          resourceBundlesCSVMap = importManager.doCopyResourceBundle(metaDataProps);
          req.setAttribute("importStatusMap", resourceBundlesCSVMap);
        } finally {
          // Runs even when copying throws, so the bundle zip is removed before the exception
          // reaches the outer catch.
          importManager.deletePropertyBundleZipFile(metaDataProps.getProperty("propertyBundlePath"));
        }
      }
    } catch(Throwable ex) {
      // Because Throwable is caught, upload and manager failures are shown on the page instead of
      // reaching the container.
      req.setAttribute("importError", ex.getMessage());
      logger.log("BE_MSG_1596", ex);
    } finally {
      // Null when the request had no file part or when writing the file failed.
      if (attachment != null) {
        attachment.delete();
      }
      RequestDispatcher rqDispatcher = req.getRequestDispatcher("./import_cnf.jsp");
      if (rqDispatcher != null) {
        CommonUtil.debug("Forwrd to Confirmation Page Using RequestDispather");
        rqDispatcher.forward(req, resp);
        if (z != 0) {
          ReportUtil.z++;
          CommonUtil.info("*****Error: Failed to Forwrd to Confirmation Page Using RequestDispather, so used resp.sendRedirect()");
          resp.sendRedirect("./import_cnf.jsp");
        }
      } else {
        CommonUtil.info("*****Error: Failed to Forwrd to Confirmation Page Using RequestDispather, so used resp.sendRedirect()");
        resp.sendRedirect("./import_cnf.jsp");
      }
    }
  }

  /**
   * Parses the multipart body and writes each file part to disk. Returns the last File written, or
   * null when the body has no file part.
   */
  private File dumpAttachment(HttpServletRequest req) {
    File dumpFile = null;
    DiskFileItemFactory diskFileItemFactory = new DiskFileItemFactory();
    ServletFileUpload fileUpload = new ServletFileUpload(diskFileItemFactory);
    try {
      List<?> fileItemList = fileUpload.parseRequest(req);
      if(fileItemList == null) {
        return dumpFile;
      }
      if(fileItemList.isEmpty() == true){
        return dumpFile;
      }
      // every uploaded file is written; only the last one is kept and returned
      for(Object item : fileItemList) {
        DiskFileItem fileItem = (DiskFileItem) item;
        if(fileItem.isFormField()) {
          continue;
        }
        final String attachmentName = getUploadedFileName(fileItem);
        // Session id, an underscore and the current millis come before the file name, with no
        // separator after the millis; e.g. session ABC, millis 1234, a.zip gives SBM_TEMP_DIR +
        // "ABC_1234a.zip".
        final String uploadFilePath = ImportedAnalysisConstants.SBM_TEMP_DIR
          + req.getSession().getId() + "_" + System.currentTimeMillis()
          + attachmentName;
        if (dumpFile != null) {
          dumpFile.delete();
        }
        dumpFile = new File(uploadFilePath);
        fileItem.write(dumpFile);
      }
    } catch(Throwable ex) {
      // Parse, cast and write errors are rethrown with the localized BE_MSG_1586 message, which
      // doPost catches.
      throw new RuntimeException(BEPortalUtil.getLocalizedMessage("BE_MSG_1586"), ex);
    }
    return dumpFile;
  }

  /**
   * Returns uploaded File name
   * @param fileItem
   * @return File name
   */
  private String getUploadedFileName(DiskFileItem fileItem) {
    String uploadedFileName = fileItem.getName();
    // Splits on both backslash and slash so a full client path is reduced to its last part;
    // "C:\dir\a.zip" gives a.zip.
    String[] uploadedFileParts = uploadedFileName.split("[\\\\/]");
    uploadedFileName = uploadedFileParts[uploadedFileParts.length - 1];
    return uploadedFileName;
  }
}
