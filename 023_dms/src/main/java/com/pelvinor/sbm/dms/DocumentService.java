package com.pelvinor.sbm.dms;

import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.svo.DocumentStore;
import com.pelvinor.sbm.dms.svo.Node;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;

/**
 * This interface defines DMS service functions provided by various DMS services.
 * The implemention of this interface will support
 * various managable functions for documents and folders. This includes create,
 * delete, update and other services related to documents and folders.
 * 
 * 
 */
public interface DocumentService {

  /**
   * Returns the instance name set for this DMSService.
   * 
   * @return Instance name set for this DMSService.
   */
  String getName();

  /**
   * Starts a session for the DMS context having DMS user credential.
   * 
   * @param ctx
   *          - A DMS context having user credential.
   * @return DMS Context containing User Session.
   */
  DSContext startSession(DSContext ctx);

  /**
   * Ends the session that was started by startSession() API.
   * 
   * @param ctx
   *          - DMS context for current usage.
   */
  void endSession(DSContext ctx);

  /**
   * Create a new Store (same as DMS Repository) and returns the DocumentStore
   * instance.
   * 
   * @param ctx
   *          context of DMS instance.
   * @param storeName
   *          name of the new Store.
   * @param description
   *          description of the Store.
   */
  DocumentStore createStore(DSContext ctx, String storeName, String description);

  /**
   * Returns default Store for the Specified user.
   * 
   * @param ctx
   *          context of DMS instance.
   * @return default store
   */
  DocumentStore getDefaultStore(DSContext ctx);

  /**
   * Deletes the Store specified by the given storeName.
   * 
   * @param ctx
   *          context of DMS instance.
   * @param storeName
   *          name of the Store.
   */
  void deleteStore(DSContext ctx, String storeName);

  /**
   * Gets the root Folder of the store specified by the given storeName
   * 
   * @param ctx
   *          context of DMS instance
   * @param storeName
   *          Name of DMS store.
   * 
   * @return root folder instance.
   */
  DocumentFolder getStoreRoot(DSContext ctx, String storeName);

  /**
   * Checks whether the specified store already present in the DMS.
   * 
   * @param ctx
   *          context of DMS instance.
   * @param storeName
   *          name of the store to check.
   * @return true if store exists else false.
   */
  boolean isStoreExist(DSContext ctx, String storeName);

  /**
   * Gets the Document Root folder for the logged in User with that context.
   * 
   * @param ctx
   *          Context containing User Session.
   * @return reference to the Root Folder.
   */
  DocumentFolder getDocumentRoot(DSContext ctx);

  /**
   * Creates Folder with the specified folder details under parent folder path.
   * 
   * @param ctx
   *          context of DMS instance.
   * @param parent
   *          parent path of the folder.
   * @param name
   *          name of the new folder.
   * 
   * @return DMS Folder instance.
   */
  DocumentFolder createFolder(DSContext ctx, String parent, String name);

  /**
   * API to create multiple nested folders in one api call. The folderpath
   * consists of nested folder names separated by "/".
   * 
   * @param ctx DMS context.
   * @param targetPath path of lowest level folder.
   * @return lowest level of folder instance.
   */
  DocumentFolder createFolderHierarchy(DSContext ctx, String targetPath);

  /**
   * Creates Folder with the specified folder details under specified store. This
   * API is applicable only for vendor implementation that has support of
   * stores.
   * 
   * @param ctx
   *          context of DMS instance
   * @param storeName
   *          name of the store in which the given folder need to be created.
   * @param parent
   *          parent path of the folder.
   * @param name
   *          name of the new folder.
   * 
   * @return newly created DMS Folder instance.
   */
  DocumentFolder createFolder(DSContext ctx, String storeName, String parent,
      String name);

  /**
   * Checks whether the specified path of folder is present on the DMS.
   * 
   * @param ctx
   *          context of DMS instance
   * @param path
   *          path of the DMS folder.
   * @return true if folder already exists else false.
   */
  boolean isFolderExistByPath(DSContext ctx, String path);

  /**
   * Returns the metadata of the folder specified by the given path.
   * 
   * @param ctx
   *          - Document context for folder hierarchy.
   * @param path
   *          - String path of the folder.
   * @return DocumentFolder instance.
   */
  DocumentFolder getFolderByPath(DSContext ctx, String path);

  /**
   * Returns the Document Folder instance specified by the given folder id.
   * 
   * @param ctx
   *          - Document context.
   * @param folderId
   *          - folder identifier.
   * @return DocumentFolder instance.
   */
  DocumentFolder getFolderById(DSContext ctx, String folderId);

  /**
   * Renames the folder specified by the folder id with specified new folder
   * name.
   * 
   * @param ctx
   *          - Document context.
   * @param folderId
   *          - id of the folder.
   * @param newName
   *          - new name for the folder.
   */
  void renameFolder(DSContext ctx, String folderId, String newName);

  /**
   * Renames the document identified by contextId to newName.
   */
  void renameDocument(DSContext ctx, String contextId, String newName);

  /**
   * Deletes the folder specified by the given path.
   * 
   * @param ctx
   *          - Document context.
   * @param path
   *          - Folder path.
   */
  void deleteFolderByPath(DSContext ctx, String path);

  /**
   * Deletes the folder specified by the given path and can mention whether folder
   * contains sub-folder recursively.
   * 
   * @param ctx
   *          - Document context.
   * @param path
   *          - Folder path.
   * @param deleteSubFolders
   *          true    -    If folder contains sub-folders
   *          false   -    If folder doesn't contain sub-folders
   */
  void deleteFolderByPath(DSContext ctx, String path,
      boolean deleteSubFolders);

  /**
   * Deletes the folder specified by the given folderId.
   * 
   * @param ctx
   *          - Document context.
   * @param folderId
   *          - DMS identifier of the folder.
   */
  void deleteFolderById(DSContext ctx, String folderId);

  /**
   * Deletes the folder specified by the given folderId and can mention whether
   * folder contains sub-folder recursively.
   * 
   * @param ctx
   *          - Document context.
   * @param folderId
   *          - DMS identifier of the folder.
   * @param deleteSubFolders
   *          true    -    If folder contains sub-folders
   *          false   -    If folder doesn't contain sub-folders
   */
  void deleteFolderById(DSContext ctx, String folderId,
      boolean deleteSubFolders);

  /**
   * Returns the List of child nodes (documents and folders) that are contained in
   * a particular Folder.
   * 
   * @param ctx
   *          - Document context
   * @param folder
   *          - Document folder
   * @return List of child document nodes. 
   */
  List<Node> getChildNodes(DSContext ctx, DocumentFolder folder);

  /**
   * Returns the List of Document Folders that are contained in a particular
   * Folder.
   * 
   * @param ctx
   *          - Document context.
   * @param folder
   *          - DMS document folder.
   * @return List of DMS folder instances.
   */
  List<DocumentFolder> getSubFolders(DSContext ctx, DocumentFolder folder);

  /**
   * Returns the List of Documents that are contained in a particular Folder.
   * 
   * @param ctx
   *          - Document context.
   * @param parent
   *          - Document folder instance for parent.
   * @return List of document instances in parent folder.
   */
  List<Document> getDocuments(DSContext ctx, DocumentFolder parent);

  /**
   * Creates document in the specified Folder with the document specified by
   * document name.
   * 
   * @param ctx
   *          - Document context.
   * @param path
   *          - Document folder path.
   * @param docName
   *          - Document name.
   * @param content
   *          - Document content as byte array.
   * @return DMS document instance.
   */
  Document createDocument(DSContext ctx, String path, String docName,
      byte[] content);

  /**
   * Creates document in the specified Folder with the document specified by
   * document name.
   * 
   * @param ctx
   *          - Document context.
   * @param path
   *          - Document folder path.
   * @param docName
   *          - Document name.
   * @param attributes
   *          - user defined attributes.
   * @param content
   *          - Document content as byte array.
   * @return DMS document instance.
   */
  Document createDocument(DSContext ctx, String path, String docName,
      Map<String, Object> attributes, byte[] content);

  /**
   * Creates document in the specified Folder.
   * 
   * @param ctx
   *          - Document context.
   * @param parent
   *          - Document folder.
   * @param docName
   *          - name of document to be created.
   * @param attributes
   *          user defined attributes.
   * @param content
   *          Document content as byte array.
   * @return DMS document instance.
   */
  Document createDocument(DSContext ctx, DocumentFolder parent,
      String docName, Map<String, Object> attributes, byte[] content);

  /**
   * Checks whether the specified document is present in specified path. The path
   * contains the document name.
   * 
   * @param ctx
   *          context of DMS instance
   * @param path
   *          path with document name.
   * @return true if document exists else false.
   */
  boolean isDocumentExistByPath(DSContext ctx, String path);

  /**
   * Returns the Document specified by the given path.
   * 
   * @param ctx
   *          context of DMS instance
   * @param path
   *          path of document.
   * @return DMS document instance.
   */
  Document getDocumentByPath(DSContext ctx, String path);

  /**
   * Returns the Document specified by documentId
   * 
   * @param ctx
   *          - Document context.
   * @param documentId
   *          - Document id.
   * 
   * @return Document instance.
   */
  Document getDocumentById(DSContext ctx, String documentId);

  /**
   * Returns the Document content as stream specified by the path of the
   * document.
   * 
   * @param ctx
   *          - Document context.
   * @param path
   *          - Document path.
   * @return Value of Document content.
   */
  java.io.ByteArrayInputStream getDocumentContentByPath(DSContext ctx, String path);

  /**
   * Returns the document content specified by the document id.The content
   * returned is a stream on the existing content set of the document.
   * 
   * @param ctx
   *          - Document context.
   * @param documentId
   *          - Document id.
   * @return Document content as stream.
   */
  java.io.ByteArrayInputStream getDocumentContentById(DSContext ctx, String documentId);

  /**
   * This method updates a Document at specified location.
   * 
   * @param ctx
   *          - Document context.
   * @param path
   *          - Document path.
   * @param docContent
   *          - Document content as byte array.
   * @return Map of custom attributes.
   */
  Map<String, Object> updateDocumentByPath(DSContext ctx, String path,
      byte[] docContent);

  /**
   * This method updates the content of the document specified by document id.
   * 
   * @param ctx
   *          - Document context.
   * @param docId
   *          - Document ID.
   * @param content
   *          - Document content as byte array.
   * @return Map of Custom Attributes
   */
  Map<String, Object> updateDocumentById(DSContext ctx, String docId,
      byte[] content);

  /**
   * Deletes the document from specified document id from store.
   * 
   * @param ctx
   *          - Document context.
   * @param docId
   *          - Document id.
   */
  void deleteDocumentById(DSContext ctx, String docId);

  /**
   * Deletes all the documents from the specified folder. If folder doesn't
   * contain any document then no action performed.
   * 
   * @param ctx
   *          - Document context.
   * @param folderPath
   *          - Document folder path.
   */
  void deleteFolderDocuments(DSContext ctx, String folderPath);

  /**
   * Returns the documents from a particular folder or its sub folders which
   * matches the specified name and/or document property defined
   * 
   * @param ctx
   *          - Document context
   * @param nameHint
   *          - name should contain these items.
   * @param searchInProperties
   *          flag to include document properties in search.  
   * @param path
   *          - path of document.
   * @return List of matched documents.
   */
  List<Document> findDocuments(DSContext ctx, List<String> nameHint,
      boolean searchInProperties, String path);

  /**
   * Closes the document service.
   */
  void close();

  /**
   * Updates the document details specified by the given documentId for the
   * specified docAttributeMap.
   * 
   * @param ctx
   *          - Document context.
   * @param documentId
   *          - Document ID.
   * @param docAttributeMap
   *          - New attributes for existing Document.
   * 
   * @return Map of custom attributes.
   */
  Map<String, Object> updateDocumentAttributes(DSContext ctx, String documentId,
      Map<String, Object> docAttributeMap);

  /**
   * Sets custom logger at document service.
   *  
   * @param logger - instance of SBMLogger
   */
  void setLogger(SBMLogger logger);

  /**
   * Returns root directory of DMS configured to use for this instance service.
   * 
   * @return path of document root.
   */
  String getDMSRoot();
}
