/*
 * Declares a persistence contract for documents and folders in which each data operation works
 * through a JDBC Connection passed in by the caller, plus shared string constants for metadata
 * keys, dot-prefixed suffixes and type names; documents and folders are passed and returned as
 * string-keyed maps.
 */
package com.pelvinor.sbm.dms.sds.persistence;

import com.pelvinor.sbm.dms.svo.DocumentFolder;

import java.sql.Connection;
import java.util.Map;

public interface IPersistenceService {
	
	/**
	 * Interface fields are implicitly static, so these are shared constants reached through the
	 * interface name.
	 */
	public final String METADATA = ".metadata";
	public final String FOLDER_NAME = "folder-name";
	public final String FOLDER_ID = "folder-id";
	public final String FOLDER_PATH = "folder-path";
	public final String PHYSICAL_PATH = "physical-path";
	
	public final String DELETED = ".deleted";
	public final String NEW = ".new";
	public final String TRANS = ".trans";
	
	public final String DOCUMENT_TYPE = "document";
	public final String FOLDER_TYPE = "folder";
	
	public Map<String, Object> createDocument(Map<String, Object> doc, Connection conn) throws Exception;

	public Map<String, Object> createFolder(Map<String, Object> folder, Connection conn) throws Exception;
	
	
	public Map<String, Object> createIndexFolder(Map<String, Object> folder, long index, Connection conn) throws Exception;

	/**
	 * Takes the new index both as a String and as a long, and returns a String.
	 */
	public String renameToIndexFolder(DocumentFolder folder, String newIndex, long index, Connection conn) throws Exception;

	public byte[] getDocumentContentById(final String docId, Connection conn) throws Exception;

	public Map<String, Object> updateDocument(final String docId, Map<String, Object> doc, Connection conn) throws Exception;

	public void deleteDocument(String docId, Connection conn) throws Exception;

	public void deleteFolderByPath(final String parentId, final String folderPath, boolean recursive, Connection conn) throws Exception;

	public void deleteFolderDocuments(final String folderId, Connection conn) throws Exception;

	/**
	 * Unlike the other methods, declares no checked exception.
	 */
	public void close();
}
