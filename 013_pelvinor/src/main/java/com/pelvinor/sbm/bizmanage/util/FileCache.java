package com.pelvinor.sbm.bizmanage.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

/**
 * Keeps the contents of configuration files read by BizManage and reads a file again only when
 * it changed on disk.
 */
public class FileCache {

	/** the file read as text */
	public static final int TEXT = 1;
	/** the file read as a properties file */
	public static final int PROPERTIES = 2;

	private final Hashtable cache = new Hashtable();

	/**
	 * Writes the process template XML for the applet into &lt;BizManage folder&gt;/applet/temp and
	 * returns the new file's name (the pages name it as ../applet/temp/&lt;name&gt;).
	 */
	public static String createTemplateFile(String ptName, String xml) {
		try {
		File dir = new File(BizManageConfiguration.getBizManage_RealPath(), "applet" + File.separator + "temp");
		dir.mkdirs();
		String prefix = (ptName == null ? "pt" : ptName.replaceAll("[^A-Za-z0-9_-]", "_")) + "_";
		File f = File.createTempFile(prefix.length() < 3 ? "pt_" + prefix : prefix, ".xml", dir);
		Files.write(f.toPath(), (xml == null ? "" : xml).getBytes(StandardCharsets.UTF_8));
		return f.getName();
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}

	/** the file's data in the form type asks for (FileNotFoundException when there is no such file) */
	public synchronized Object getDataFromFile(String fileName, int type) throws FileNotFoundException {
		File f = new File(fileName);
		if (!f.isFile())
			throw new FileNotFoundException(fileName);
		FileCacheInfo info = (FileCacheInfo) cache.get(fileName + "#" + type);
		if (info != null && info.timeStamp == f.lastModified())
			return info.data;
		info = new FileCacheInfo();
		info.timeStamp = f.lastModified();
		try {
			if (type == PROPERTIES) {
				Properties p = new Properties();
				InputStream in = new FileInputStream(f);
				try {
					p.load(in);
				} finally {
					in.close();
				}
				info.data = p;
			} else {
				info.data = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return null;
		}
		cache.put(fileName + "#" + type, info);
		return info.data;
	}
}
