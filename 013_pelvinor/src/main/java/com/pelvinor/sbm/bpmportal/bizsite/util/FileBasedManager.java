/*
 * Gives upload actions crash recovery by keeping an action record and a backup copy next to each
 * document in a target directory. The five-argument prepair writes a serialized DocActionRecord to
 * persistence/<doc>.rec, first rolling back any stale action, and for states 2 and 3 it copies the
 * document into backup/<doc>. commit deletes the record once the action is done. The two-argument
 * prepair runs recover for every name in the directory that still has a record. recover deletes
 * the document for state 1, restores it from backup for states 2 and 3, and does nothing for state
 * 0.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.zalrador.common.util.JavaVersion;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public
class FileBasedManager implements DocPersistenceManager {

	protected static String docRoot = PropsUtil.getDocSlotsDirRoot();

	public
	void prepair (String clientId, String targetDir,
				  String docFileName, int docUploadState, long time) {

		String recordPath = getRecordPath(targetDir, docFileName);
		File record = new File(recordPath);
		DocActionRecord status = null;

		if (record.exists()) {

			status = getRecord(record);

			// A record whose time differs from this call's time belongs to an earlier action that
			// never reached commit, so that action is rolled back first. A record with the same
			// time is taken as the same action and is left alone.
			if(status != null && time != status.time){
			  recover (targetDir, docFileName, status.state);
			}
		}

		if (status == null){
			status = new DocActionRecord(docUploadState, time);
			if (ServletUtil.z){
				status.state = docUploadState;
				status.time = time;
			}
		}
		else {
			status.state = docUploadState;
			status.time = time;
		}

		// states 2 and 3: back up the document before it is overwritten or deleted
		if (docUploadState == 2 ||
			docUploadState == 3){

			// State 0 is written before the copy, so a crash during the copy leaves a record that
			// recover treats as nothing to undo.
			status.state = 0;
			putRecord(record, status);
			perform (targetDir, docFileName, status.state);
		}

		// The real state is recorded only after the backup step; a failed copy leaves no backup, so
		// recover for 2 or 3 never restores an older copy.
		status.state = docUploadState;
		putRecord(record, status);
	}

	/**
	 * Recovers every document in targetDir that still has a pending action record.
	 */
	public
	void prepair (String clientId, String targetDir) {
		DocActionRecord status;
		File record;
		boolean z = ServletUtil.z;
		String[] files = new File(targetDir).list();
		if (files != null && files.length > 0) {
			for (int i=0; i<files.length; i++) {
				String recordPath = getRecordPath(targetDir, files[i]);
				record = new File(recordPath);

				status = null;
				if (record.exists()) {
					status = getRecord(record);
					if(status != null) {
						recover (targetDir, files[i], status.state);
					}
				}
				if (z) break;
			}
		}
	}

	/**
	 * Removing the record marks the action complete; while it exists, the two-argument prepair
	 * would roll the document back.
	 */
	public
	void commit (String clientId, String targetDir, String docFileName) {

		String recordPath = getRecordPath(targetDir, docFileName);
		File record = new File(recordPath);

		if (record.exists()) {
			record.delete();
		}
	}

	protected
	void recover (String targetDir, String docName, int docUploadState) {
		boolean z = ServletUtil.z;
		File to;
		File from;

		// Cases 2 and 3 fall through into case 0's break, so a failed restore is silent and the
		// record is left untouched.
		switch(docUploadState){
		case 1:
			File f = new File(getDocumentPath(targetDir, docName));
			if (!f.exists())
				break;
			f.delete();
			if (!z) break;
		case 2:
		case 3:
			to = new File(getDocumentPath(targetDir, docName));
			from = new File(getBackupPath(targetDir, docName));
			try {
				FileCopier.fileCopy(from, to);
			}
			catch (IOException ioe) {
			}
		case 0:
			break;
		}
	}

	protected
	void perform (String targetDir, String docName, int docUploadState) {
		File to;
		File from;
		switch(docUploadState){
		case 0:
			from = new File(getDocumentPath(targetDir, docName));
			to = new File(getBackupPath(targetDir, docName));
			try {
				FileCopier.fileCopy(from, to);
			}
			catch (IOException ioe) {
				to.delete();
			}
		}
	}

	protected
	String getRecordPath(String inputPath, String docName) {
		String result = null;
		String root;
		if (!inputPath.endsWith("\\") && !inputPath.endsWith("/"))

			root = inputPath + JavaVersion.FileSeparator + "persistence";
		else
			root = inputPath + "persistence";
		File root0 = new File(root);
		if (!root0.exists()) root0.mkdir();
		result = root + JavaVersion.FileSeparator + docName + ".rec";
		return result;
	}

	protected
	String getDocumentPath(String inputPath, String docName) {
		String result = null;
		if (!inputPath.endsWith("\\") && !inputPath.endsWith("/"))
			result = inputPath + JavaVersion.FileSeparator + docName;
		else
			result = inputPath + docName;

		return result;
	}

	/**
	 * Same layout as getRecordPath, but under backup and with no extension; it creates the backup
	 * folder if it is missing.
	 */
	protected
	String getBackupPath(String inputPath, String docName) {
		String result = null;
		String root;

		if (!inputPath.endsWith("\\") && !inputPath.endsWith("/"))
			root = inputPath + JavaVersion.FileSeparator + "backup";
		else
			root = inputPath + "backup";

		File root0 = new File(root);
		if (!root0.exists()) root0.mkdir();

		result = root + JavaVersion.FileSeparator + docName;

		return result;
	}

	/**
	 * Unlike the record and backup paths, this method does not create the working folder.
	 */
	protected
	String getWorkingPath(String inputPath, String docName) {
		String result = null;

		if (!inputPath.endsWith("\\") && !inputPath.endsWith("/"))
			result = inputPath + JavaVersion.FileSeparator +
				"working" +
				JavaVersion.FileSeparator +
				docName;
		else
			result = inputPath + "working" +
				JavaVersion.FileSeparator + docName;

		return result;
	}

	public
	String getWorkingFolder() {
		return "working";
	}

	public
	String getBackupFolder() {
		return "backup";
	}

	protected
	DocActionRecord getRecord(File record) {
		ObjectInputStream ois = null;
		FileInputStream fis = null;
		DocActionRecord status = null;
		try {
			fis = new FileInputStream(record);
			ois = new ObjectInputStream(fis);
			status = (DocActionRecord)ois.readObject();
			ois.close();
		} catch (Exception e) {
			status = null;
		} finally {
			if (fis != null) try { fis.close(); } catch (IOException e) {}
		}
		return status;
	}

	protected
	void putRecord(File record, DocActionRecord status) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(record.getPath());
			ObjectOutputStream oos =
				new ObjectOutputStream(fos);
			oos.writeObject(status);
			oos.close();
		} catch (Exception e) {}/* ignore */
		finally {
			if (fos != null) try { fos.close(); } catch (IOException e) {}
		}
	}
}
