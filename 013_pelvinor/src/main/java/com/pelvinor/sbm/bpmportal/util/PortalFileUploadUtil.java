package com.pelvinor.sbm.bpmportal.util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadBase;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Helpers for multipart form uploads built on Commons FileUpload.
 */
public class PortalFileUploadUtil {
  
  /**
   * This method provides a generic way to get the list of files and 
   * parameters out of multi-part enc-type request
   * @param items : defines list of fileItem as obtained under parseRequest() method of ServletFileUpload.
   * @param actionURL
   * @param altPage
   * @param namespace
   * @return
   */
  public static Map readFiles(List<FileItem> items, String actionURL, String altPage,
          String namespace) {
    List<DocFileProps> uploadedFiles = null;
    try {

      // Form fields are decoded as UTF-8; a repeated field name keeps only its last value.
      Map<String, String> param = new HashMap<String, String>();
      uploadedFiles = new ArrayList<DocFileProps>();

      /* Iterate all received InputStream [MultiPart] */
      for (Iterator i = items.iterator(); i.hasNext();) {
        FileItem fileItem = (FileItem)i.next();
        if (fileItem.isFormField()) {
          param.put(fileItem.getFieldName(),fileItem.getString(PortalConstants.UTF8));
        } else {
          // Only the base name of the client path is kept.
          String outputFileName = PortalFileUploadUtil.getFileName(fileItem.getName());
          String encodingType = fileItem.getContentType();
          
          // fileItem.get() loads the whole file content into memory.
          uploadedFiles.add(new DocFileProps(outputFileName, fileItem.get(),
              fileItem.getSize(), encodingType));
        }
      }
      // Callers read the two results under the keys "param" and "uploadedFiles".
      Map<String, Object> attributes = new HashMap<String, Object>();
      attributes.put("param", param);
      attributes.put("uploadedFiles", uploadedFiles);
      return attributes;
    } catch (Throwable t) {
      // Any failure is wrapped as BM_PW16062 with the action URL, alternate page and namespace as
      // parameters.
      throw PortalUtil.self().getExceptionService().createException("BM_PW16062",
                                                                                     "PortalFileUploadUtil.uploadFile()", new Object[] {
          actionURL, altPage, namespace }, t);
    }
  }

  /**
   * Extracts the file name from a path that may use either Windows or
   * Unix separators.
   * 
   */
  private static String getFileName(String filePath) {
    try {
      // A file part without a name is rejected with BM_PW16064.
      if (filePath == null) {
        throw PortalUtil.self().getExceptionService().createException("BM_PW16064",
                                                                                       "PortalFileUploadUtil.getFileName()",
                                                                                       new Object[] { filePath });
      }
    } catch (PortalException pe) {
      throw pe;
    }
    String windowsSeparator = "\\";
    String unixSeparator = "/";
    String filename = null;
    int idxWindowsFile = filePath.lastIndexOf(windowsSeparator);
    int idxUnixFile = filePath.lastIndexOf(unixSeparator);
    try {
      // Whichever separator occurs last is used. "C:\\docs\\a.txt" gives "a.txt", and "x/y\\a.txt"
      // gives "a.txt".
      if (idxUnixFile != -1 && idxUnixFile > idxWindowsFile) {
        filename = filePath.substring(idxUnixFile + 1);
        return filename;
      }
    } catch (PortalException pe) {
      throw pe;
    }
    try {
      if (idxWindowsFile != -1) {
        filename = filePath.substring(idxWindowsFile + 1);
        return filename;
      }
    } catch (PortalException pe) {
      throw pe;
    }
    // No separator: the name is returned unchanged.
    return filePath;

  }
  
  
  /**
   * This method provides a generic way to get the list of files and 
   * parameters out of multi-part enc-type request
   * @param request
   * @return List of items read from form under the given session object
   */
  public static List<FileItem> getFileItems(HttpServletRequest request) throws FileUploadBase.FileSizeLimitExceededException {
	  List<FileItem> items  = new ArrayList<FileItem>();
	  try {
		  String tempDirStr = PortalUtil.self().getConfig().getTempDirectory();
		  File tempDirFile = new File(tempDirStr);
		  DiskFileItemFactory factory = new DiskFileItemFactory();
		  // Items too large to keep in memory are written to the configured temp directory.
		  factory.setRepository(tempDirFile);
		  ServletFileUpload sfu = new ServletFileUpload(factory);
		  //put size limits to check the size of request made. 
		  sfu.setSizeMax(-1); //no limit of the size of form
		  long fileLimit = PortalUtil.self().getConfig().getMaxDocSize();
		  sfu.setFileSizeMax(fileLimit);		  
		  items = sfu.parseRequest(request);
	  } catch(FileUploadBase.FileSizeLimitExceededException fseExc){
		  // Rethrown unwrapped so callers can report an oversized file apart from other errors,
		  // which become BM_PW16065.
		  throw fseExc;
	  } catch(Throwable t){
		  throw PortalUtil.self().getExceptionService().createException("BM_PW16065",
					                                                                  "PortalFileUploadUtil.readFiles()",
					                                                                  t);
	  }
	  return items;
  }
}
