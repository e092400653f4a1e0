/*
 * Holds one document store's id, name and metadata map, and hands root-folder lookup and deletion
 * to the DocumentService that DocumentServiceFactory returns for the stored instance name. Objects
 * are built only through package-level constructors, which both reject a blank id or name. Once
 * delete succeeds, this object refuses further getRootFolder and delete calls.
 */
package com.pelvinor.sbm.dms.svo;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;
import com.pelvinor.sbm.dms.util.DSResources;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * a representation of a document store, holding its root folder.
 * <br/>
 * <br/>
 * <b>Metadata stored by a DocumentStore</b>
 * <ul>
 *  <li><b>STORE_ID</b>   : <i>Id of the document store</i></li>
 *  <li><b>STORE_NAME</b> : <i>Name of the document store</i></li>
 *  <li><b>STORE_PATH</b> : <i>path of the document store</i></li>
 *  <li><b>CREATOR</b>    : <i>Name of the document store creator</i></li>
 *  <li><b>DESCRIPTION</b>: <i>Description of the document store</i></li>
 * </ul>
 * <br/>
 * @see DocumentFolder
 * @see SVOFactory
 */
public class DocumentStore implements Serializable {
  private static final long serialVersionUID = 7578606521727563260L;

  private String storeId = null;

  private String storeName = null;

  private String instanceName = null;

  /**
   * Tracks deletion for this object alone; another DocumentStore built for the same store id keeps
   * its own flag and is not blocked.
   */
  private boolean isDeleted = false;

  private Map<String, Object> attributes = null;

  DocumentStore(String instanceName, String id, String name,
      Map<String, Object> storeAttrs) {
    // Validation runs before any field is assigned, so a blank or null id or name throws DOC_022
    // and no partly built object escapes.
    validate(id, name);
    storeId = id;
    storeName = name;
    if (storeAttrs != null) {
      // The caller's map is kept by reference, so later changes to it, or to the map returned by
      // getMetadata, show up in getPath, getDescription and getCreator.
      attributes = storeAttrs;
    }
    else {
      attributes = new HashMap();
    }
    this.instanceName = instanceName;
  }

  DocumentStore(String instanceName, Map<String, Object> attributes) {
    if (attributes == null) {
      throw DSResources.getExceptionHandler(instanceName).createException(
          "DOC_310", "DocumentStore<init>");
    }
    // The id and name come from the STORE_ID and STORE_NAME keys; a non-String value under either
    // key fails the cast here.
    storeId = (String) attributes.get("STORE_ID");
    storeName = (String) attributes.get("STORE_NAME");

    validate(storeId, storeName);

    if (attributes != null) {
      this.attributes = attributes;
    }
    else {
      this.attributes = new HashMap();
    }
    this.instanceName = instanceName;
  }

  private void validate(String id, String name) {
    if (id == null || id.trim().equals("")) {
      throw DSResources.getExceptionHandler(getInstanceName()).createException(
          "DOC_022", "DocumentStore.validate()", new Object[] { "id", "store" });
    }
    if (name == null || name.trim().equals("")) {
      throw DSResources.getExceptionHandler(getInstanceName()).createException(
          "DOC_022", "DocumentStore.validate()", new Object[] { "name", "store" });
    }

  }

  public String getId() {
    return storeId;
  }

  public String getName() {
    return storeName;
  }

  public String getPath() {
    return (String) attributes.get("STORE_PATH");
  }

  public String getDescription() {
    return (String) attributes.get("DESCRIPTION");
  }

  public String getCreator() {
    return (String) attributes.get("CREATOR");
  }
  
  public Map<String, Object> getMetadata() {
    return attributes;
  }

  public DocumentFolder getRootFolder(DSContext ctx) {
    checkStatus();
    DocumentService ds = DocumentServiceFactory.getInstance(getInstanceName());
    return ds.getStoreRoot(ctx, storeId);
  }

  public void delete(DSContext ctx) {
    checkStatus();
    DocumentService ds = DocumentServiceFactory.getInstance(getInstanceName());
    ds.deleteStore(ctx, storeId);
    // The flag is set only after deleteStore returns, so if that call throws, this object stays
    // usable and delete can be retried.
    isDeleted = true;
  }

  private void checkStatus() {
    if (isDeleted) {
      throw DSResources.getExceptionHandler(getInstanceName()).createException(
          "DOC_360", "Document.checkStatus()");
    }
  }

  public String getInstanceName() {
    DocumentServiceFactory.getInstance(instanceName);
    return instanceName;
  }

}
