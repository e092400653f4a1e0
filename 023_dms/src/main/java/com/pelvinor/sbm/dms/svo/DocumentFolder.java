package com.pelvinor.sbm.dms.svo;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.sds.SDSService;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.FileUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * folder contained by a document store or a folder
 * <br/><br/>
 * @see  DocumentStore 
 * @see  Document
 * @see  SVOFactory
 */
public class DocumentFolder extends AbstractNode implements Serializable {

  private static final long serialVersionUID = -6616105716671921385L;
  
  /**
   * The given map is kept as is, not copied, so later changes by the caller show up in
   * getMetadata(). A null map becomes an empty HashMap. validate() runs only after every field is
   * assigned.
   */
  DocumentFolder(String instanceName, String id, String name,
      Map<String, Object> attributes) {
    super(instanceName, id, name);
    if (attributes != null) {
      this.attributes = attributes;
    }
    else {
      this.attributes = new HashMap();
    }

    validate();
  }

  /**
   * DESCRIPTION is put into the map only when desc is non-null, so a null description leaves no
   * key at all.
   */
  DocumentFolder(String instanceName, String id, String name, String desc) {
    super(instanceName, id, name);
    attributes = new HashMap();
    if (desc != null) {
      attributes.put("DESCRIPTION", desc);
    }

    validate();
  }

  /**
   * A null map is rejected with DOC_308 before any key is read. Id and name come from FOLDER_ID
   * and FOLDER_NAME, and a non-String value there fails the cast.
   */
  DocumentFolder(String instanceName, Map<String, Object> attributes) {
    super(instanceName);
    if (attributes == null) {
      throw DSResources.getExceptionHandler(instanceName).createException(
          "DOC_308", "DocumentFolder<init>");
    }
    id = (String) attributes.get("FOLDER_ID");
    name = (String) attributes.get("FOLDER_NAME");
    this.attributes = attributes;
    validate();
  }

  public DocumentFolder createFolder(DSContext ctx, String name) {
    return getInstance().createFolder(ctx, getPath(), name);
  }

  /**
   * Create an index folder as a subfolder under current folder.
   *
   * @param name
   *          Name of the index folder to be created.
   * @param indexValue
   *          IndexValue of the index folder to be created.
   *
   * @return Object representing created index folder.
   */
  public DocumentFolder createIndexFolder(DSContext ctx, String name, long indexValue) {
    // The service check comes before the indexValue check, so a service that is not an SDSService
    // reports DOC_111 even when indexValue is also invalid.
    if (!(getInstance() instanceof SDSService)) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_111", "DocumentFolder.createIndexFolder");
    }
    // indexValue must be 1 or more. Zero and negative values are rejected.
    if (indexValue <= 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_112", "DocumentFolder.createIndexFolder",
          new Object[] { indexValue, name, getPath() });
    }
    SDSService sds = (SDSService) getInstance();
    return sds.createIndexFolder(ctx, getPath(), name, indexValue);
  }

  public List<DocumentFolder> getSubFolders(DSContext ctx) {
    return getInstance().getSubFolders(ctx, this);
  }

  public Document createDocument(DSContext ctx, String name, byte[] content) {
    return getInstance().createDocument(ctx, this, name, null, content);
  }

  public Document createDocument(DSContext ctx, String name, Map<String, Object> attributes,
      byte[] content) {
    return getInstance().createDocument(ctx, this, name, attributes, content);
  }

  public List<Document> getDocuments(DSContext ctx) {
    return getInstance().getDocuments(ctx, this);
  }

  public void deleteDocuments(DSContext ctx) {
    getInstance().deleteFolderDocuments(ctx, id);
  }

  public List<Node> getNodes(DSContext ctx) {
    return getInstance().getChildNodes(ctx, this);
  }

  public void delete(DSContext ctx) {
    getInstance().deleteFolderById(ctx, id);
  }

  public void rename(DSContext ctx, String newName) {
    // A null or all-whitespace name is rejected before the store is contacted.
    if ((newName == null) || newName.trim().length() == 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_022", "DocumentFolder.rename(DSContext,S)", new Object[] { "name",
              "folder" });
    }
    getInstance().renameFolder(ctx, id, newName);
    String newPath;
    String oldPath = (String) attributes.get("PATH");
    // Everything from the last occurrence of the current name onward is replaced. For example,
    // PATH "/root/old" with name "old" gives index 6, and newName "new" gives "/root/new".
    int index = oldPath.lastIndexOf(name);
    if (index == -1) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_314", "DocumentFolder.rename(DSContext,S)", new Object[] { name, oldPath });
    }
    newPath = oldPath.substring(0, index) + newName;
    attributes.put("PATH", newPath);
    name = newName;
  }

  /**
   * Rename this folder to an index folder.
   *
   * @param ctx
   *          application context.
   * @param newName
   *          Name to be assigned to this folder.
   * @param indexValue
   *          IndexValue to be assigned to this folder.
   */
  public void renameToIndexFolder(DSContext ctx, String newName, long indexValue) {
    // Checks run in this order: name, service type, indexValue, then PATH. Any failure happens
    // before the store is renamed.
    if ((newName == null) || newName.trim().length() == 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_022", "DocumentFolder.renameToIndexFolder(DSContext,S,l)", new Object[] {
              "name", "folder" });
    }
    if (!(getInstance() instanceof SDSService)) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_110", "DocumentFolder.renameToIndexFolder(DSContext,S,l)");
    }
    if (indexValue <= 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_113", "DocumentFolder.renameToIndexFolder(DSContext,S,l)",
          new Object[] { indexValue, newName, getPath() });
    }
    String oldPath = (String) attributes.get("PATH");
    int index = oldPath.lastIndexOf(name);
    // The current name must end PATH. For "/root/old" with name "old", 6 + 3 = 9 equals the
    // length. If the name only appears earlier in PATH, DOC_314 is thrown.
    if (index == -1 || (index + name.length() != oldPath.length())) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_314", "DocumentFolder.renameToIndexFolder(DSContext,S,l)", new Object[] {
              name, oldPath });
    }
    SDSService sds = (SDSService) getInstance();
    sds.renameToIndexFolder(ctx, id, newName, indexValue);
    // PATH and name are changed only after the store call returns.
    String newPath = oldPath.substring(0, index) + newName;
    attributes.put("PATH", newPath);
    name = newName;
  }

  /**
   * this method is used to check a SubFolder is exist or not in this folder.
   * <p/>
   *
   * @param ctx
   * <br/>
   *          the DSContext
   * @param subFolderName
   *          <br/>
   *          the sub folder name
   * @return <br/>
   *         true if sub folder exists else return false
   */
  public boolean isSubFolderExist(DSContext ctx, String subFolderName) {
    // Every call fetches the full sub-folder list. Matching uses case-sensitive equals on the
    // whole name, with no trimming.
    if (subFolderName == null || subFolderName.trim().length() == 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_379", "DocumentFolder.isSubFolderExist(DSContext,S)", (Object[]) null);
    }
    List<DocumentFolder> subFoldList = getSubFolders(ctx);
    for (int i = 0; i < subFoldList.size(); i++) {
      if (subFoldList.get(i).getName().equals(subFolderName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * this method is used to check a document is exist or not in this folder.
   * <p/>
   *
   * @param ctx
   * <br/>
   *          the DSContext
   * @param docName
   *          <br/>
   *          the document name
   * @return <br/>
   *         true if document exists else return false
   */
  public boolean isDocumentExist(DSContext ctx, String docName) {
    // A null or blank docName is rejected with DOC_377. The name match is exact and
    // case-sensitive.
    if (docName == null || docName.trim().length() == 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_377", "DocumentFolder.isDocumentExist(DSContext,S)", (Object[]) null);
    }
    List<Document> docs = getDocuments(ctx);
    for (int i = 0; i < docs.size(); i++) {
      if (docs.get(i).getName().equals(docName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * this method is used to check a document is exist or not in this folder.
   * <p/>
   *
   * @param ctx
   * <br/>
   *          the DSContext
   * @param docName
   *          <br/>
   *          the document name
   * @param author
   *          <br/>
   *          the author name
   * @return <br/>
   *         true if document with given author exists else return false
   */
  public boolean isDocumentExist(DSContext ctx, String docName, String author) {
    if (docName == null || docName.trim().length() == 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_377", "DocumentFolder.isDocumentExist(DSContext,S,S)", (Object[]) null);
    }
    if (author == null || author.trim().length() == 0) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_378", "DocumentFolder.isDocumentExist(DSContext,S,S)", (Object[]) null);
    }
    // A document counts only if its name matches and its author list contains author. Same-named
    // documents with a null author list are skipped, and the search goes on.
    List<Document> docs = getDocuments(ctx);
    for (int i = 0; i < docs.size(); i++) {
      if (docs.get(i).getName().equals(docName)) {
        List<String> authors = docs.get(i).getAuthors();
        if (authors != null && authors.contains(author)) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Copy documents present in this folder to a target folder.
   *
   * @param targetFolder
   * <br/> Target folder to which the documents are to be copied.
   */
  public List<Document> copyDocuments(DocumentFolder targetFolder) {
    // A null target is rejected before any session is opened.
    if (targetFolder == null) {
      throw DSResources.getExceptionHandler(getInstance().getName()).createException(
          "DOC_376", "DocumentFolder.copyDocuments(DocumentFolder)", (Object[]) null);
    }
    DocumentService ds = getInstance();
    // This method uses its own context, not one from the caller. The finally block ends the
    // session even if a read or create throws. Documents created before a failure stay in the
    // target, because nothing here removes them.
    DSContext ctx = new DSContext(null);

    List<Document> newDocs = new ArrayList();
    try {
      ds.startSession(ctx);
      List<Document> docs = getDocuments(ctx);
      for (Document doc : docs) {
        // The metadata is copied into a new HashMap, so DSUtil.removeSystemDocAttrs works on the
        // copy and never on the source document's own map.
        Map<String, Object> sysAttrs = new HashMap<String, Object>(doc.getMetadata());
        DSUtil.removeSystemDocAttrs(sysAttrs);

        byte[] bytes = FileUtil.getByteArray(doc.getContent(ctx));
        // Each copy keeps the source document's name.
        Document newDoc = targetFolder.createDocument(ctx, doc.getName(), sysAttrs, bytes);
        newDocs.add(newDoc);
      }
    }
    finally {
      ds.endSession(ctx);
    }
    // Copies are returned in the order getDocuments produced the source documents.
    return newDocs;
  }
}
