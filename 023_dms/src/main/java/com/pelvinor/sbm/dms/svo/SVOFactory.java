package com.pelvinor.sbm.dms.svo;

import com.pelvinor.sbm.dms.util.DSConstants;

import java.util.Arrays;
import java.util.Map;

/**
 * The Document, DocumentStore and DocumentFolder constructors have no access modifier, so code
 * outside this package must create them through these methods.
 */
public class SVOFactory {
  /**
   * return a new Document instance with specified values.
   */
  public static Document getDocument(String instanceName, String id, String name,
      Map<String, Object> attributes) {
    // This changes the caller's map in place: AUTHORS becomes a List and CONTENT is removed. A
    // null map throws NullPointerException here.
    setAuthors(attributes);
    attributes.remove("CONTENT");
    return new Document(instanceName, id, name, attributes);
  }

  public static Document getDocument(String instanceName,
      Map<String, Object> attributes) {
    setAuthors(attributes);
    attributes.remove("CONTENT");
    return new Document(instanceName, attributes);
  }

  /**
   * AUTHORS must still be a String. If the same map is passed twice, the cast fails on the List
   * put here. The list comes from Arrays.asList, so it is fixed-size, and split drops trailing
   * empty entries.
   */
  private static void setAuthors(Map<String, Object> attributes) {
    String docAuthors = (String) attributes.get("AUTHORS");
    if (docAuthors != null) {
      String[] authors = docAuthors.split(DSConstants.COMMA);
      attributes.put("AUTHORS", Arrays.asList(authors));
    }
  }

  /**
   * return a new DocumentStore instance with specified values.
   */
  public static DocumentStore getDocumentStore(String instanceName,
      Map<String, Object> attributes) {
    return new DocumentStore(instanceName, attributes);
  }

  /**
   * return a new DocumentStore instance with specified values.
   */
  public static DocumentStore getDocumentStore(String instanceName, String id,
      String name, Map<String, Object> storeAttrs) {
    return new DocumentStore(instanceName, id, name, storeAttrs);
  }

  /**
   * return a new Folder instance with specified values.
   */
  public static DocumentFolder getDocumentFolder(String instanceName, String id,
      String name, Map<String, Object> attributes) {
    return new DocumentFolder(instanceName, id, name, attributes);
  }

  /**
   * return a new Folder instance with specified values.
   */
  public static DocumentFolder getDocumentFolder(String instanceName, String id,
      String name, String desc) {
    return new DocumentFolder(instanceName, id, name, desc);
  }

  public static DocumentFolder getDocumentFolder(String instanceName,
      Map<String, Object> attributes) {
    return new DocumentFolder(instanceName, attributes);
  }
}
