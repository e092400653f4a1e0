/*
 * Adds the raw file bytes to the document metadata; getBytes returns the stored array itself.
 */
package com.pelvinor.sbm.bpmportal.util;

public class DocFileProps extends DocFileContent {

  private byte[] bytes = null;

  public DocFileProps(String docName, byte[] bytes, long docSize,
      String mimeType) {
    super(docName, docSize, mimeType);
    this.bytes = bytes;
  }

  public byte[] getBytes() {
    return this.bytes;
  }

}
