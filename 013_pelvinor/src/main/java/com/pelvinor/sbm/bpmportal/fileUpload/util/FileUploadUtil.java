package com.pelvinor.sbm.bpmportal.fileUpload.util;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

/**
 * Reads an upload (multipart request): the file and its fields referenceKey, appType, docType and
 * instanceId, within the portal's largest document size (bpmportal.doc.maxsize, -1 no limit).
 */
public class FileUploadUtil {

	/** the uploaded file, or null when the request carries none */
	public static FileBean getUploadedFile(HttpServletRequest request) throws Exception {
		DiskFileItemFactory factory = new DiskFileItemFactory();
		factory.setRepository(new File(PortalConfig.self().getConfig().getTempDirectory()));
		ServletFileUpload upload = new ServletFileUpload(factory);
		upload.setHeaderEncoding("UTF-8");
		upload.setFileSizeMax(PortalConfig.self().getConfig().getMaxDocSize());
		Map<String, String> fields = new HashMap<String, String>();
		FileItem file = null;
		for (Object o : (List) upload.parseRequest(request)) {
			FileItem item = (FileItem) o;
			if (item.isFormField())
				fields.put(item.getFieldName(), item.getString("UTF-8"));
			else if (file == null && item.getName() != null && item.getName().length() > 0)
				file = item;
		}
		if (file == null)
			return null;
		String name = new File(file.getName().replace('\\', '/')).getName();
		return new FileBean(name, file.getSize(), file.getContentType(), fields.get("docType"),
				fields.get("referenceKey"), fields.get("appType"), file.get(), fields, fields.get("instanceId"));
	}
}
