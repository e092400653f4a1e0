/*
 * Unpacks every entry of a zip file under a target directory and writes files through a 1 KB
 * buffer. Any entry whose resolved path would land outside that directory is rejected.
 */
package com.pelvinor.be.importedanalysis;

import com.pelvinor.be.importedanalysis.util.ImportedAnalysisUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Resource Bundle Extractor class for extracting contents from zip folder
 * 
 */
public class ResourceBundleExtractor {
	
	/**
	 * This method do the work of unzipping. 
	 * @param zipFilePath path of zip file
	 * @param destDir -- Directory to which file has to be unzipped.
	 */
	public void unzip(String zipFilePath, String destDir) {
		File zipFile = new File(zipFilePath);
		ZipFile zFile = null;
		BufferedInputStream bis = null;
		BufferedOutputStream dest = null;
		try {
			zFile = new ZipFile(zipFile);
			// The canonical form resolves ".." and symbolic links, so the prefix test in
			// isInsideDirectory compares real paths.
			String basePath = new File(destDir, "").getCanonicalPath();
			Enumeration<?> entries = zFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = (ZipEntry) entries.nextElement();
				File f = new File(destDir, entry.getName());
				// An entry such as "../x.txt" resolves above basePath and stops the whole
				// extraction with an IOException. Files already written stay in place.
				if (!isInsideDirectory(basePath, f)) {
					throw new IOException("Zip entry is outside of the target directory: "
							+ entry.getName());
				}
				// Parent directories are created even for directory entries. A directory entry
				// writes nothing itself; its folder appears when a file inside it is written.
				f.getParentFile().mkdirs();
				if (entry.isDirectory()) {
					continue;
				}
				bis = new BufferedInputStream(zFile
						.getInputStream(entry));

				byte data[] = new byte[1024];
				FileOutputStream fos = new FileOutputStream(f);
				dest = new BufferedOutputStream(fos, 1024);
				int readByte;
				while ((readByte = bis.read(data, 0, 1024)) != -1) {
					dest.write(data, 0, readByte);
				}
				dest.flush();
				ImportedAnalysisUtil.closeOutputStream(fos);
			}

		} catch (Throwable th) {
			throw new RuntimeException(th.getMessage(), th);
		} finally {
			if (zFile != null) {
				try {
					zFile.close();
				} catch (IOException exp) {
				}
			}

			ImportedAnalysisUtil.closeOutputStream(dest);
			ImportedAnalysisUtil.closeInputStream(bis);
		}
	}

	private static boolean isInsideDirectory(String basePath, File file)
			throws IOException {
		String filePath = file.getCanonicalPath();
		// The separator is appended so that a base of "/data/out" does not accept
		// "/data/outside/x". An entry that resolves to the base itself also fails.
		String prefix = basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator;
		return filePath.startsWith(prefix);
	}
}
