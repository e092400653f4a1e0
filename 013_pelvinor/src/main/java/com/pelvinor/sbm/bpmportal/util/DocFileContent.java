/*
 * Holds a document file's metadata as a mutable bean: name, description, MIME type, size, authors,
 * keywords, access type, version, comments, creator, modifier, modification time and id. Only the
 * constructor enforces a rule, which is a non-empty name; every other field is set through
 * setters. toString renders all fields on one line.
 */
package com.pelvinor.sbm.bpmportal.util;

import java.util.ArrayList;
import java.util.List;

public class DocFileContent {

  /**
   * Fields are package-private, so the subclass and other code in this package can read and write
   * them directly.
   */
  String docName = null;

  String docDesc = null;

  String mimeType = null;

  long docSize;

  /**
   * Starts as an empty list, so getAuthors is non-null until setAuthors is passed null.
   */
  List<String> authors = new ArrayList<String>();

  String keywords = null;

  String accessType = null;

  long versionId;

  String comments = null;

  String creator = "";

  String modifiedUser = null;

  long modifiedDate;

  String id = null;

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setDocSize(long docSize) {
    this.docSize = docSize;
  }

  public DocFileContent(String docName, long docSize, String mimeType) {
    // A null or zero-length name throws a RuntimeException; a name of only spaces passes.
    if (docName == null || docName.length() == 0) {
      throw new RuntimeException("DocFileContent initializaton failed");
    }
    this.docName = docName;
    this.docSize = docSize;
    this.mimeType = mimeType;
  }

  public String getKeywords() {
    return keywords;
  }

  public void setKeywords(String keywords) {
    this.keywords = keywords;
  }

  public String getMimeType() {
    return mimeType;
  }

  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }

  /**
   * Returns the stored list itself, so a caller's changes alter this object's authors.
   */
  public List<String> getAuthors() {
    return authors;
  }

  public void setAuthors(List<String> authors) {
    this.authors = authors;
  }

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public String getCreator() {
    return creator;
  }

  public void setCreator(String creator) {
    this.creator = creator;
  }

  public String getModifiedUser() {
    return modifiedUser;
  }

  public void setModifiedUser(String modifiedUser) {
    this.modifiedUser = modifiedUser;
  }

  public String getAccessType() {
    return accessType;
  }

  public void setAccessType(String accessType) {
    this.accessType = accessType;
  }

  public String getDocName() {
    return docName;
  }

  public void setDocName(String docName) {
    this.docName = docName;
  }

  public long getDocSize() {
    return docSize;
  }

  /**
   * Writes the same field as setDocSize; the two setters behave identically.
   */
  public void setDocumentSize(long docSize) {
    this.docSize = docSize;
  }

  public String getDocDesc() {
    return docDesc;
  }

  public void setDocDesc(String docDesc) {
    this.docDesc = docDesc;
  }

  public long getModifiedDate() {
    return modifiedDate;
  }

  public long getVersionId() {
    return versionId;
  }

  public void setModifiedDate(long modifiedDate) {
    this.modifiedDate = modifiedDate;
  }

  public void setVersionId(long versionId) {
    this.versionId = versionId;
  }

  public void clean() {
    // Leaves all fields unchanged.
  }

  /**
   * Null fields print as "null", longs as decimal numbers and authors in List form, e.g. "[ann,
   * bob]".
   */
  public String toString() {
    StringBuffer content = new StringBuffer();

    content.append("MIME Type: ");
    content.append(mimeType);

    content.append(" Authors: ");
    content.append(authors);

    content.append(" Comments: ");
    content.append(comments);

    content.append(" Creator: ");
    content.append(creator);

    content.append(" Modified User: ");
    content.append(modifiedUser);

    content.append(" Access Type: ");
    content.append(accessType);

    content.append(" Version Id: ");
    content.append(versionId);

    content.append(" Document Name: ");
    content.append(docName);

    content.append(" Document Size: ");
    content.append(docSize);

    content.append(" Document Description: ");
    content.append(docDesc);

    content.append(" Modified Date: ");
    content.append(modifiedDate);

    content.append(" Keywords: ");
    content.append(keywords);

    content.append(" Document Id: ");
    content.append(id);

    return content.toString();
  }
}
