package com.pelvinor.common.documentrepository;

import java.sql.Timestamp;
import java.util.Date;

/**
 * Holds one document's metadata and content bytes. An ID of -1 means no ID has been assigned.
 */
public class Document implements IDocument {
 protected long collectionId;
 protected Timestamp createdDate;
 protected String description;
 protected byte[] content;
 protected long docId;
 protected String docKey;
 protected Timestamp expirationDate;
 protected Timestamp modifiedDate;
 protected String name;
 protected String type;
 protected String version;

 /**
  * Both IDs start at -1 and everything else at null. The type stays null until setType or
  * setTypeString is called.
  */
 public Document() {
  this.collectionId = -1L;

  this.createdDate = null;

  this.description = null;

  this.docId = -1L;

  this.docKey = null;

  this.expirationDate = null;

  this.modifiedDate = null;

  this.name = null;

  this.type = null;

  this.version = null;
 }

 /**
  * The new document gets a collection but no document ID. Name, type and version stay null.
  */
 public Document(long collectionId) {
  this.collectionId = collectionId;

  this.docId = -1L;

  this.createdDate = new Timestamp(new Date().getTime());

  // Both dates refer to the same Timestamp object, so changing one through setTime also changes
  // the other.
  this.modifiedDate = this.createdDate;
 }
 
 /**
  *  Constructs a IDocument with specified collection id, document id.
  *  
  *  @param collectionId collection id
  *  @param docId document Id
  **/
 public Document(long collectionId, long docId) {
  this.collectionId = collectionId;

  this.docId = docId;

  this.createdDate = new Timestamp(new Date().getTime());

  this.modifiedDate = this.createdDate;
 }
 
 /**
  *  Constructs a IDocument with specified collection id, document name,
  *  document type, document version, description, expiration date and document content data.
  *  
  *  @param collectionId collection id
  *  @param name document name
  *  @param type document type valid values from IDocument
  *  @param version document version
  *  @param description document description
  *  @param expirationDate document expiration date
  *  @param content document content data
  **/
 public Document(long collectionId, String name, int type, String version, String description, Timestamp expirationDate, byte[] content) {
  // The creation and modification dates are not set here and stay null.
  this.collectionId = collectionId;

  this.docId = -1L;

  this.description = description;

  this.content = content;

  this.expirationDate = expirationDate;

  this.name = name;
  
  // An out-of-range type index stores the first entry of DOC_TYPES.
  setType(type);

  this.version = version;
 }

 /**
  *  Returns the collection ID.
  *  
  *  @return the collection ID of the doc
  **/
 public long getCollectionId() {
  return this.collectionId;
 }

 /**
  *  Sets the collection ID
  *  
  *  @param collectionId the collection ID of the doc
  **/
 public void setCollectionId(long collectionId) {
  this.collectionId = collectionId;
 }

 /**
  *  Returns the creation date of the doc
  *  
  *  @return the creation date
  **/
 public Timestamp getCreatedDate() {
  return this.createdDate;
 }

 /**
  *  Sets the creation date of the doc
  **/
 public void setCreatedDate(Timestamp createdDate) {
    this.createdDate = createdDate;
 }

 /**
  *  Returns the description of the doc
  *  
  *  @return the description of the doc
  **/
 public String getDescription() {
  return this.description;
 }

 /**
  *  sets the description of the doc
  *  
  *  @param description the description of the doc
  **/
 public void setDescription(String description) {
  this.description = description;
 }

 /**
  *  Returns the byte array stream of the doc
  *  
  *  @return the document content as a byte array
  **/
 public byte[] getContent() {
  // The stored array itself is returned, not a copy, so a caller's changes reach this document.
  return this.content;
 }

 /**
  *  Sets the byte array stream of the doc
  *  
  *  @param content the byte array representation of the doc
  **/
 public void setContent(byte[] content) {
  // The caller's array is kept as is, not copied.
  this.content = content;
 }

 /**
  *  Returns a unique id for the doc object
  *  
  *  @return the unique Id of the doc
  **/
 public long getDocId() {
  return this.docId;
 }

 /**
  *  Sets the unique id for the doc object
  *  
  *  @param docId the unique identifier for the doc object
  **/
 public void setDocId(long docId) {
  this.docId = docId;
 }

 /**
  *  Returns the document key
  *  @return the docKey of the doc
  **/
 public String getDocKey() {
  return this.docKey;
 }
 /**
  *  Sets the document key
  *  
  *  @param docKey the document key
  **/
 public void setDocKey(String docKey) {
  this.docKey = docKey;
 }
 /**
  *  Returns the expiration date of the doc
  *  
  *  @return the expiration date of the doc
  **/
 public Timestamp getExpirationDate() {
  return this.expirationDate;
 }

 /**
  *  Sets the expiration date of the doc
  *  
  *  @param expirationDate the expiration date of the doc
  **/
 public void setExpirationDate(Timestamp expirationDate) {
  this.expirationDate = expirationDate;
 }

 /**
  * Returns the Document Modified Date
  * @return modified date
  */
 public Timestamp getModifiedDate() {
  return this.modifiedDate;
 }
 
 /**
  *  Sets the Document Modified Date
  */
 public void setModifiedDate(Timestamp modifiedDate) {
    this.modifiedDate = modifiedDate;
 }

 /**
  *  Returns the document name 
  *  
  *  @return the document name
  **/
 public String getName() {
   return this.name;
 }

 /**
  *  Sets the document name
  *  
  *  @param name the document name
  **/
 public void setName(String name) {
    this.name = name;
 }

 /**
  *  Returns the type of document as an index into DOC_TYPES.
  *  
  *  @return the index of the document type, 0 if it is not found
  **/
 public int getType() {
  // Matching ignores case. An unmatched type also returns 0, so it cannot be told apart from the
  // first type.
  for (int i = 0; i < DOC_TYPES.length; i++) {
   if (DOC_TYPES[i].equalsIgnoreCase(this.type))
    return i;
  }
  return 0;
 }
 
 public String getTypeString() {
  return this.type;
 }
 
 public void setTypeString(String type){
  // The spelling from DOC_TYPES is stored, not the caller's casing. A null argument throws
  // NullPointerException.
  for (int i = 0; i < DOC_TYPES.length; i++) {
    if (type.equalsIgnoreCase(DOC_TYPES[i])){
       this.type =  DOC_TYPES[i];
       return;
    }
  }
  // An unknown name falls back to the first type.
  this.type = DOC_TYPES[0];
 }
 /**
  *  Sets the type of document as an index into DOC_TYPES; an index
  *  out of range selects the first type.
  *  
  *  @param type the type of document which has to be set for the doc
  **/
 public void setType(int type) {
   // Negative or too-large indexes fall back to index 0.
   if (type < 0 || type >= DOC_TYPES.length)
    this.type = DOC_TYPES[0];
   else
    this.type = DOC_TYPES[type];
 }

 /**
  *  Returns the version of the doc
  *  
  *  @return the version of the doc
  **/
 public String getVersion() {
   return this.version;
 }

 /**
  *  Sets the version of the doc
  *  
  *  @param version the version of the doc
  **/
 public void setVersion(String version) {
    this.version = version;
 }
}
