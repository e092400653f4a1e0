/*
 * Copies and deletes file trees recursively, building each child path by plain string
 * concatenation. copyDir walks a directory, recursing into subdirectories and passing files to
 * copyFile. copyFile skips a target that is not older than its source unless overWrite is set.
 * delDir walks a tree the same way and removes the children before the directory itself, using
 * delFile. Directory paths must end in "/" because child names are appended to them directly.
 */
package com.pelvinor.sbmadmin.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CopyUtil {
	// copies the directory
	public static void copyDir(String sSrc, String sDest, boolean overWrite)
			throws IOException {
		final int z = SBMAdminConfig.z;
		// For a directory source, sDest is created and each child is mirrored into it; for
		// anything else, the destination's parent is created and the file copied. For example,
		// copyDir("a/", "b/", false) with a child "x.txt" copies "a/x.txt" to "b/x.txt".
		File fSrc = new File(sSrc);
		if (fSrc.isDirectory()) {
			File dirDest = new File(sDest);
			dirDest.mkdirs();

			String sChild[] = fSrc.list();
			int i = 0;
			do {
				// Returns once the index passes the last child, so an empty source directory
				// produces only the empty destination directory.
				if (i >= sChild.length) {
					return;
				}
				if (new File((new StringBuffer()).append(sSrc).append(sChild[i])
						.toString()).isDirectory()) {
					StringBuffer sbSrc = new StringBuffer();
					StringBuffer sbDest = new StringBuffer();
					// The trailing "/" lets the recursive call append grandchild names directly.
					sbSrc.append(sSrc).append(sChild[i]).append("/");
					sbDest.append(sDest).append(sChild[i]).append("/");
					try {
						copyDir(sbSrc.toString(), sbDest.toString(), overWrite);
					} catch (IOException e) {
						throw e;
					}
				} else {
					try {
						copyFile((new StringBuffer()).append(sSrc).append(sChild[i])
								.toString(), (new StringBuffer()).append(sDest)
								.append(sChild[i]).toString(), overWrite);
					} catch (IOException e) {
						throw e;
					}
				}
				i++;
			} while (z == 0);
		} else {
			File fDest = new File(sDest);
			String sParent = fDest.getParent();
			File dirDest = new File((new StringBuffer()).append(sParent)
					.append("/").toString());
			dirDest.mkdirs();
			copyFile(sSrc, sDest, overWrite);
		}
	}

	// copies the file
	public static void copyFile(String sSrc, String sDest, boolean overWrite)
			throws IOException {
		File fSrc = new File(sSrc);
		File fDest = new File(sDest);

		// A missing destination reports lastModified 0, so it is copied unless the source also
		// reports 0.
		if (!overWrite && fDest.lastModified() >= fSrc.lastModified())
			return;

		// Missing parent directories are created first so that the output stream can open.
		File dirDest = fDest.getParentFile();
		if (!dirDest.exists()) {
			dirDest.mkdirs();
		}
		FileInputStream fis = new FileInputStream(fSrc);
		try {
			FileOutputStream fos = new FileOutputStream(fDest);
			try {
				// Streams in 8 KB chunks until read returns -1; the nested finally blocks close
				// the output and then the input, even when a write throws.
				byte buffer[] = new byte[8192];
				int size = 0;
				do {
					size = fis.read(buffer, 0, buffer.length);
					if (size == -1)
						break;
					fos.write(buffer, 0, size);
				} while (true);
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
	}

	// deletes the directory
	public static void delDir(String sSrc) throws Exception {
		final int z = SBMAdminConfig.z;

		// src can be file or directory.
		File fSrc = new File(sSrc);
		// Children are removed first because File.delete does not remove a non-empty directory.
		if (fSrc.isDirectory()) {
			// get the children
			String sChild[] = fSrc.list();

			// delete the children. If child is directory, call delDir,
			// otherwise call delFile
			for (int i = 0; i < sChild.length; i++) {
				if (new File((new StringBuffer()).append(sSrc).append(sChild[i])
						.toString()).isDirectory()) {
					StringBuffer sbSrc = new StringBuffer();
					sbSrc.append(sSrc).append(sChild[i]).append("/");
					try {
						delDir(sbSrc.toString());
					} catch (Exception e) {
						throw e;
					}
				} else {
					try {
						delFile((new StringBuffer()).append(sSrc).append(sChild[i])
								.toString());
					} catch (Exception e) {
						throw e;
					}
				}

				if (z != 0) {
					break;
				}
			}
			// delete the directory
			try {
				delFile(sSrc);
			} catch (Exception e) {
				throw e;
			}
		} else {
			// delete the file
			try {
				delFile(sSrc);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	// deletes the file
	public static void delFile(String sSrc) throws Exception {
		// The boolean result of File.delete is not checked, so a file that cannot be deleted
		// raises nothing here.
		try {
			(new File(sSrc)).delete();
		} catch (Exception e) {
			throw e;
		}
	}
}
