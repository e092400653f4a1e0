package com.pelvinor.sbm.bpmportal.fileUpload.handlers;

import com.pelvinor.sbm.bpmportal.fileUpload.bean.FileBean;
import com.pelvinor.sbm.bpmportal.fileUpload.cache.AbstractFileCache;

import java.nio.charset.StandardCharsets;

/**
 * Handler of uploaded XML files (bpmportal.conf xml.&lt;apptype&gt;.handler): the data value of a
 * file is its text (UTF-8).
 */
public class XMLFileHandler extends AbstractXMLFileHandler {

	public XMLFileHandler(AbstractFileCache cache) {
		super(cache);
	}

	public Object getDataValue(String appName, String refKey) {
		return getContents(appName, refKey);
	}

	/** the text of the file stored under the application and reference key, or null */
	public String getContents(String appName, String refKey) {
		FileBean f = getValue(appName, refKey);
		return f == null || f.getContent() == null ? null : new String(f.getContent(), StandardCharsets.UTF_8);
	}
}
