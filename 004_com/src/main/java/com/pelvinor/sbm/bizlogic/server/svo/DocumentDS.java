package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLDocClient;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.LoggerUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DocumentDS is a class representing a DataSlot of Document type.<br>
 * 
 */
public class DocumentDS implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable across compatible changes to the class.
	 */
	private static final long serialVersionUID = 5720217645889221091L;

	// ProcessTemplate's Id
	private long ptid = -1L;

	// ProcessInstance's Id
	private long piid = -1L;

	// name of the document data slot
	private String dsName;

	// represents that this is a global document dataslot
	private boolean isGlobal;

	/**
	 * Cached documents of the dataslot folder; null until first loaded.
	 */
	private List<Document> dsDocs = null;

	/**
	 * Documents created or copied in since the last clean(). Together with removedDocs it drives
	 * isModified().
	 */
	private final List<Document> newDocs = new ArrayList<Document>(1);

	private final List<Document> removedDocs = new ArrayList<Document>(1);

	// ProcessInstance's DocumentFolder's Id (diagpiid folder id) / diagptid
	// folder id
	private String piFolderId = null;

	// DSFolder's Id
	private String dsFolderId = null;

	// Id of the parent process instance
	private long parentPiid = -1L;

	// DSFolder
	private transient DocumentFolder dsFolder = null;

	private boolean editableByAuthor = false;

	private DSContext dsContext = null;

	// by default every dataslot holds a bundle of documents
	private boolean isDocBundle = true;

	/**
	 * show message if dataslot name is null or empty
	 */
	public static final String MSG_001 = "Dataslot name cannot be NULL or empty.";

	/**
	 * show message if process instance folder is null or empty
	 */
	public static final String MSG_002 = "ProcessInstance folder cannot be NULL or empty.";

	/**
	 * show massage if document name is null or empty
	 */
	public static final String MSG_003 = "Document name cannot be NULL or empty.";

	/**
	 * show massage if document id is null or empty
	 */
	public static final String MSG_004 = "Document id cannot be NULL or empty.";

	public static final String MSG_005 = "Creator value passed to DocumentDS.getDocuments() cannot be null.";

	public static final String MSG_006 = "User passed while creating an document cannot be NULL or empty.";

	/**
	 * Placeholders are filled in getDebugMsg order: {0} holds the caller's argument, {1} the
	 * dataslot kind, {2} the ptid/piid/dsName text.
	 */
	public static final String MSG_007 = "Document with name {0} doesn''t exists in {1} with {2}.";

	public static final String MSG_008 = "Document with the name {0} already exists in {1} with {2}.";

	public static final String MSG_009 = "The documents named {0} are not found in the {1} with {2}.";

	/**
	 * Two caller arguments come first here, so the kind and the id text fill {2} and {3}.
	 */
	public static final String MSG_010 = "{0} is NULL while adding document with name {1} for {2} with {3}.";

	// Document content cannot be null or empty
	public static final String MSG_012 = "Document content cannot be null or empty.";

	// Document with the name {0} doesn't exists in {1} with {2}
	public static final String MSG_013 = "Document with the name {0} doesn''t exists in {1} with {2}.";

	// Document with the id {0} doesn't exists in {1} with {2}
	public static final String MSG_014 = "Document with the id {0} doesn''t exists in {1} with {2}.";

	// Error occured while reading from the inputstream while adding document with name {0} for {1} with {2}
	public static final String MSG_015 = "Error occured while reading from the inputstream while adding document with name {0} for {1} with {2}.";

	// Error occured while copying documents as DocumentDS object passed is null
	public static final String MSG_016 = "Error occured while copying documents as DocumentDS object passed is null.";

	// Error occured while saving documents to {0} as null or empty File[] is passed
	public static final String MSG_017 = "Error occured while saving documents to {0} as null or empty File[] is passed.";

	// Author cannot be NULL or empty
	public static final String MSG_018 = "Author cannot be NULL or empty.";

	// Document Folder id passed to DocumentDS(dsFolderId, dsName) cannot be NULL or empty
	public static final String MSG_019 = "Document Folder id passed to DocumentDS(dsFolderId, dsName) cannot be NULL or empty.";

	// Document cannot be retrieved without specifying author name as 'editable by author only' is true
	public static final String MSG_020 = "Document cannot be retrieved without specifying author name as 'editable by author only' is true.";

	// Document Dataslot folder cannot be NULL or empty
	public static final String MSG_021 = "Document Dataslot folder cannot be NULL or empty.";

	// Document Dataslot folder is already created and set for this dataslot.
	public static final String MSG_022 = "Document Dataslot folder is already created and set for this dataslot.";

	// Current Document name cannot be NULL or empty
	public static final String MSG_023 = "Current Document name cannot be NULL or empty.";

	// Document Dataslot in the {0} with {1} is not allowed to create more than one document.
	public static final String MSG_024 = "Document Dataslot in the {0} with {1} is not allowed to create more than one document.";

	/**
	 * This is the constructor for document(s) Dataslot from within Business
	 * Logic. As document dataslot is for BL, diagptid folder of the process
	 * template (global document dataslot) or diagpiid folder of the process
	 * instance (instance document dataslot) will be the default parentFolder of
	 * the dsFolder of the document(s) dataslot.
	 * 
	 * <br>
	 * By default a document bundle is allowed, That means if {@link #isDocBundle()}
	 * is set to true, then a user can create as many documents as he want
	 * using this class, if its equals to false then user is allowed to create one
	 * document using this APIs.
	 * 
	 * @param dsContext
	 *            - BAM DSContext
	 * @param ptid
	 *            - processtemplate's id
	 * @param piid
	 *            - processinstance's id
	 * @param dsName
	 *            - document(s) dataslot name
	 * @param dsFolderId
	 *            - id of dsFolder
	 * @param parentPiId
	 *            - id of parentInstance
	 * @param isEditableByAuthor
	 *            - determines if the document is editable only by the author.
	 * @param isDocBundle
	 *            - determines if this document Dataslot is used to hold a
	 *            single document or as a document bundle
	 */
	public DocumentDS(DSContext dsContext, long ptid, long piid, String dsName, String dsFolderId, long parentPiId, boolean isEditableByAuthor, boolean isDocBundle) {
		// Allowed only when the system property sbm.server.type, trimmed, equals "ejb". Outside
		// that server use the client constructors.
		if (!isEJBServer())
			throw new RuntimeException("This constructor is for internal use.");

		initForUpdate(dsContext, ptid, piid, dsName, dsFolderId, parentPiId, isEditableByAuthor, isDocBundle);
	}

	/**
	 * This is the constructor for global document(s) Dataslot from within
	 * Business Logic. As global document dataslot is for BL, diagptid folder of
	 * the process template will be the default parentFolder of the dsFolder of
	 * the global document(s) dataslot.
	 * 
	 * <br>
	 * By default a document bundle is allowed, That means if {@link #isDocBundle()}
	 * is set to true, then a user can create as many documents as he want
	 * using this class, if its equals to false then user is allowed to create one
	 * document using this APIs.
	 * 
	 * @param dsContext
	 *            - BAM DSContext
	 * @param ptId
	 *            - processtemplate's id
	 * @param dsName
	 *            - document(s) dataslot name
	 * @param dsFolderId
	 *            - id of dsFolder
	 * @param parentPiId
	 *            - id of parentInstance
	 * @param isEditableByAuthor
	 *            - determines if the document is editable only by the author.
	 * @param isDocBundle
	 *            - determines if this document Dataslot is used to hold a
	 *            single document or as a document bundle
	 */
	public DocumentDS(DSContext dsContext, long ptId, String dsName, String dsFolderId, long parentPiId, boolean isEditableByAuthor, boolean isDocBundle) {
		if (!isEJBServer())
			throw new RuntimeException("This constructor is for internal use.");

		initForUpdate(dsContext, ptId, -1L, dsName, dsFolderId, parentPiId, isEditableByAuthor, isDocBundle);
	}

	private void initForUpdate(DSContext dsContext, long ptId, long piid, String dsName, String dsFolderId, long parentPiId, boolean isEditableByAuthor, boolean isDocBundle) {
		if (dsName == null || dsName.trim().length() == 0)
			throwRuntimeException(MSG_001, null, null);

		this.dsContext = dsContext;
		this.dsName = dsName;
		this.ptid = ptId;
		this.piid = piid;

		// set documentdataslot as doc bundle rather than single document
		this.isDocBundle = isDocBundle;

		// piid -1 marks a global dataslot; the global constructor always passes -1.
		if (piid == -1L)
			this.isGlobal = true;
		else
			this.isGlobal = false;

		this.dsFolderId = dsFolderId;
		this.parentPiid = parentPiId;
		this.editableByAuthor = isEditableByAuthor;

		// Looks up an existing dataslot folder by path unless dsFolderId was given. Nothing is
		// created here.
		populateDSFolderByPath();
	}

	/**
	 * This is a constructor to be used from client side. Instantiate document
	 * dataslot using this constructor to make sure the folder {dsName} is
	 * created and this folder will be used as the document dataslot folder. By
	 * default document bundle is allowed.
	 * 
	 * @param dsContext
	 *            BAMServer Context
	 * @param piFolder
	 *            Instance Folder
	 * @param dsName
	 *            Dataslot Name
	 */
	public DocumentDS(DSContext dsContext, DocumentFolder piFolder, String dsName) {
		initForClientDS(dsContext, piFolder, dsName);
	}

	/**
	 * This constructor is to be used in client side which enables the user to
	 * complete any failed operation by providing the dataslot folder
	 * 
	 * @param dsContext
	 *            - BAMServer Context
	 * @param dsName
	 *            - document(s) dataslot name
	 * @param dsFolder
	 *            - DocumentFolder which contains the document(s) of the
	 *            dataslot
	 */
	DocumentDS(DSContext dsContext, String dsName, DocumentFolder dsFolder) {

		// Only the folder's id is kept, and the folder is fetched by id when first needed. ptid
		// and piid stay -1 and piFolderId is null.
		if (dsName == null || dsName.trim().length() == 0)
			throwRuntimeException(MSG_001, null, null);

		if (dsFolder == null)
			throwRuntimeException(MSG_021, null, null);

		// initialize the document dataslot
		this.dsContext = dsContext;
		this.piFolderId = null;
		this.dsFolderId = dsFolder.getId();
		this.dsName = dsName;
	}

	/**
	 * The dataslot folder named dsName is created under the instance folder at once, with the
	 * caller's context and before any other field is set.
	 */
	private void initForClientDS(DSContext dsContext, DocumentFolder piFolder, String dsName) {

		if (dsName == null || dsName.trim().length() == 0)
			throwRuntimeException(MSG_001, null, null);

		if (piFolder == null)
			throwRuntimeException(MSG_002, null, null);

		this.dsContext = dsContext;

		// create the document dataslot folder
		DocumentFolder dsFolder = piFolder.createFolder(getDSContext(), dsName);

		// initialize the document dataslot
		this.piFolderId = piFolder.getId();
		this.dsFolderId = dsFolder.getId();
		this.dsName = dsName;
	}

	/**
	 * This constructor is to be used in client side which enables the user to
	 * complete any failed operation by providing the dataslot folderId
	 * 
	 * @param dsContext
	 *            - BAM DSContext
	 * @param dsName
	 *            - document(s) dataslot name
	 * @param dsFolderId
	 *            - DocumentFolder Id which contains the document(s) of the
	 *            dataslot
	 */
	public DocumentDS(DSContext dsContext, String dsFolderId, String dsName) {
		if (dsName == null || dsName.trim().length() == 0)
			throwRuntimeException(MSG_001, null, null);

		if (dsFolderId == null || dsFolderId.trim().length() == 0)
			throwRuntimeException(MSG_019, null, null);

		// initialize the document dataslot
		this.dsContext = dsContext;
		this.dsName = dsName;
		this.dsFolderId = dsFolderId;

		// The folder is fetched immediately and its parent id becomes the instance folder id.
		// isGlobal is always false for this constructor.
		this.dsFolder = BLDocClient.getFolder(dsFolderId);
		this.isGlobal = false;
		this.piFolderId = dsFolder.getParentId();
	}

	/**
	 * Checks whether any documentdataslot folder is set or not.
	 * 
	 * @return true if docdataslot is not created. <br>
	 *         false otherwise
	 */
	public boolean isNull() {
		// May trigger the path lookup or a fetch by id, so this is more than a field check.
		return getDSFolder() == null;
	}

	/**
	 * Checks whether the documentdataslot is empty or not.
	 * 
	 * @return true if there is no document <br>
	 *         false otherwise
	 */
	public boolean isEmpty() {
		return isEmpty(false);
	}

	/**
	 * Checks whether the documentdataslot is empty or not.
	 * 
	 * @param refreshCache
	 *            enables you to reload document cache of this dataslot which
	 *            provides latest documents in this dataslot.
	 * @return true if there is no document <br>
	 *         false otherwise
	 */
	public boolean isEmpty(boolean refreshCache) {
		List<Document> dsDocs = getDSDocs(refreshCache);
		// A dataslot without a folder id counts as empty, whatever list setDSDocs may have set.
		return dsFolderId == null || dsDocs == null || dsDocs.isEmpty();
	}

	/**
	 * Returns document object from this documentdataslot with the given
	 * document name. A {@link RuntimeException} is thrown if document with the
	 * specified name doesn't exist. If for any reasons, you don't want a
	 * RuntimeException to be thrown then use the
	 * {@link #getDocumentByName(String, boolean)} and set the parameter
	 * {@link boolean} to true.<br>
	 * 
	 * <b>NOTE: </b>If the documentdataslot is editable by author only, a
	 * RuntimeException is thrown; use {@link #getDocument(String, String)}
	 * instead.
	 * 
	 * @param docName
	 *            - name of the document.
	 * @return a Document instance
	 * @throws RuntimeException
	 *             - if the document doesn't exist or the documentdataslot is
	 *             editable by author only.
	 */
	public Document getDocumentByName(String docName) {
		// Only this one-argument lookup enforces the author restriction; getDocumentByName(name,
		// boolean) and the other name lookups do not. replaceContent, replaceDocument,
		// saveToLocation and saveToFile go through this method, so they throw as well.
		if (editableByAuthor)
			throwRuntimeException(MSG_020, null, null);

		return getDocumentByName(docName, false);
	}

	/**
	 * Returns document object from this documentdataslot with the given
	 * document name. Returns null if the document is not found and the
	 * parameter {@link boolean} is set to true.
	 * 
	 * @param docName
	 *            - name of the document.
	 * @param nullIfNotFound
	 *            - true if the return-type should be null instead of throwing
	 *            {@link RuntimeException} if document doesn't exist.
	 * @return a Document instance
	 * @throws RuntimeException
	 *             - if the document doesn't exist, when the
	 *             <tt>nullIfNotFound</tt> is set to false.
	 */
	public Document getDocumentByName(String docName, boolean nullIfNotFound) {
		if (docName == null || docName.length() == 0)
			throwRuntimeException(MSG_003, null, null);

		Document doc = getDocument(docName);

		if (doc != null)
			return doc;

		if (!nullIfNotFound)
			throwRuntimeException(MSG_007, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), null);

		return null;
	}

	/**
	 * Returns document object from this document dataslot with the given
	 * document name and author.
	 * 
	 * @param docName
	 *            The document name.
	 * @param author
	 *            The document author
	 * 
	 * @return Document That matches the given docName, null otherwise.
	 */
	public Document getDocument(String docName, String author) {
		// validate the input
		if (docName == null || docName.trim().length() == 0)
			throwRuntimeException(MSG_003, null, null);

		if (author == null || author.trim().length() == 0)
			throwRuntimeException(MSG_018, null, null);

		List<Document> docs = getDocuments(author);
		// traverse the documents of the document dataslot to find the one that
		// matches the given doc name and author.
		for (Document doc : docs) {
			// The match is case-sensitive, and the first document with the name wins.
			if (doc.getName().equals(docName)) {
				return doc;
			}
		}

		// return null if not found
		return null;
	}

	/**
	 * Returns document object from this documentdataslot with the given
	 * document id. A {@link RuntimeException} is thrown if document with the
	 * specified id doesn't exist.
	 * 
	 * @param docId
	 *            - Id of the document
	 * @return a Document instance
	 * @throws RuntimeException
	 *             - if the document doesn't exist.
	 */
	public Document getDocumentById(String docId) {
		return getDocumentById(docId, false);
	}

	/**
	 * Returns document object from this documentdataslot with the given
	 * document id.
	 * 
	 * @param docId
	 *            - Id of the document
	 * @param nullIfNotFound
	 *            - true if the return-type should be null instead of throwing
	 *            {@link RuntimeException} if document doesn't exist.
	 * @return a Document instance
	 * @throws RuntimeException
	 *             - if the document doesn't exist, when the
	 *             <tt>nullIfNotFound</tt> is set to false.
	 */
	private Document getDocumentById(String docId, boolean nullIfNotFound) {
		if (docId == null || docId.length() == 0)
			throwRuntimeException(MSG_004, new Object[] { docId }, null);

		Document doc = null;

		if (getDSDocs() != null) {
			doc = getDocumentById(getDSDocs(), docId);
			if (doc != null)
				return doc;
		}

		if (!nullIfNotFound)
			throwRuntimeException(MSG_014, getDebugMsg(ptid, piid, dsName, new Object[] { docId }), null);

		return null;
	}

	/**
	 * Returns all documents under this document dataslot, irrespective of
	 * their authors.
	 * 
	 * @return List of {@link Document} under the current dataslot folder
	 */
	public List<Document> getDocuments() {
		return getDSDocs();
	}

	/**
	 * Sets the documents list of this document dataslot.
	 * 
	 * @param dsDocs
	 *            the documents list which will be used by this document
	 *            dataslot.
	 */
	public void setDSDocs(ArrayList<Document> dsDocs) {
		this.dsDocs = dsDocs;
	}

	/**
	 * Returns a list of {@link Document} for the given author.<br>
	 * 
	 * If the documentdataslot is editable by author only, only the documents
	 * of the given author are returned, otherwise all documents. You can use
	 * {@link #isEditableByAuthor()} to get the details of whether a
	 * documentdataslot has regard to the author.
	 * 
	 * @return List of {@link Document}
	 */
	public List<Document> getDocuments(String author) {
		// Returns a new list, so callers may change it without touching the cached documents.
		if (author == null || author.trim().length() == 0)
			throwRuntimeException(MSG_005, null, null);

		List<Document> docList = new ArrayList<Document>();
		if (getDSDocs() != null) {
			for (Document doc : getDSDocs()) {
				// When the dataslot is not editable by author, every document is returned
				// regardless of author.
				if (editableByAuthor) {
					if (doc.getAuthors().contains(author))
						docList.add(doc);
				} else
					docList.add(doc);
			}
		}
		return docList;
	}

	/**
	 * This method finds the dangling documents of the documentdataslot from the
	 * DocumentFolder. A dangling document is a document that is saved to the
	 * folder but neither returned by {@link DocumentDS#getDocuments()} nor
	 * among the newly created documents.
	 * 
	 * <br>
	 * <b>NOTE: </b> checks to synchronize the documents are performed on
	 * documents' ids.
	 * 
	 * @return list of dangling documents, if any. If no dangling document found
	 *         in the documentdataslot's folder then no document will be present
	 *         in the returned list. Use {@link List#isEmpty()} to check that.
	 * 
	 * @see DocumentDS#getDocuments()
	 */
	public List<Document> findDanglingDocs() {

		List<Document> danglingDocs = new ArrayList<Document>();
		if (!isNull()) {
			List<Document> documents = getDSFolder().getDocuments(getDSContext());
			// Matching is by id. getDocuments() is evaluated for each folder document, and each
			// evaluation reloads the list.
			boolean dangling = true;
			for (Document document : documents) {
				dangling = true;
				for (Document blDocument : getDocuments()) {
					if (document.getId().equals(blDocument.getId())) {
						dangling = false;
						break;
					}
				}

				if (dangling) {
					// A document created through this instance since the last clean() is not
					// dangling even when the loaded list lacks it.
					if (getDocumentById(newDocs, document.getId()) != null)
						dangling = false;

					if (dangling)
						danglingDocs.add(document);
				}
			}
		}
		return danglingDocs;
	}

	private Document getDocumentById(List<Document> documents, String docId) {
		for (Document doc : documents) {
			if (doc.getId().equals(docId))
				return doc;
		}
		return null;
	}

	/**
	 * This method deletes the dangling documents of the documentdataslot from
	 * the DocumentFolder. Use {@link DocumentDS#findDanglingDocs()} if you
	 * simply want to retrieve the list of dangling docs.
	 * 
	 * @see DocumentDS#findDanglingDocs()
	 * @see DocumentDS#getDocuments()
	 */
	public void removeDanglingDocs() {
		List<Document> danglingDocs = findDanglingDocs();
		for (int i = 0; i < danglingDocs.size(); i++) {
			danglingDocs.get(i).delete(getDSContext());
		}
	}

	/**
	 * Returns Documents by their names.
	 * 
	 * <b>NOTE :</b> If one or more document(s) with specified names are not
	 * present in the document data slot a {@link RuntimeException} is thrown
	 * describing the names of the missing document(s).
	 * 
	 * @param docNames
	 *            the names of the documents to be returned.
	 * @return map of document names to documents
	 * @throws RuntimeException
	 *             if one or more documents are not present in the document data
	 *             slot
	 */
	public HashMap<String, Document> getDocuments(String[] docNames) {
		// Null or empty input returns an empty map without touching the folder.
		HashMap<String, Document> docList = new HashMap<String, Document>();
		if (docNames == null || docNames.length == 0)
			return docList;

		ArrayList<String> missingDocs = new ArrayList<String>();

		for (int j = 0; j < docNames.length; j++) {
			Document doc = getDocument(docNames[j]);
			if (doc == null)
				missingDocs.add(docNames[j]);
			else
				docList.put(docNames[j], doc);
		}

		// All missing names are collected first, so one exception reports them together. A name
		// repeated in the input maps to a single entry.
		if (!missingDocs.isEmpty()) {
			throwRuntimeException(MSG_009, getDebugMsg(ptid, piid, dsName, new Object[] { missingDocs }), null);
		}
		return docList;
	}

	/**
	 * This method enables the user to replace the content of the document with
	 * the new content. This method only replaces content of the existing
	 * document in the repository but may not change the document's properties
	 * such as document's <b>Format</b> & <b>Extension</b>.
	 * 
	 * @param docName
	 *            name of the document
	 * @param content
	 *            its new content
	 * 
	 * @return Updated Document
	 */
	public Document replaceContent(String docName, byte[] content) {
		if (docName == null || docName.length() == 0)
			throwRuntimeException(MSG_003, new Object[] {}, null);

		// An empty array is rejected here, while replaceDocument accepts one and rejects only
		// null.
		if (content == null || content.length == 0)
			throwRuntimeException(MSG_012, new Object[] {}, null);

		if (getDSDocs() != null) {
			Document doc = getDocumentByName(docName);
			if (doc != null) {
				doc.updateContent(getDSContext(), content);
				return doc;
			}
		}

		throwRuntimeException(MSG_013, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), null);
		// throwRuntimeException always throws, but the compiler cannot see that, so this return
		// exists only to satisfy the return type.
		return null;
	}

	/**
	 * Replaces Document with new Document
	 * 
	 * @param currentDocName
	 *            Name of document to be replaced with newContent
	 * @param newDocName
	 *            The Name of new document
	 * @param newAttributes
	 *            The new attributes
	 * @param newContent
	 *            The new Content
	 * 
	 * @return Document that is updated
	 */
	public Document replaceDocument(String currentDocName, String newDocName, Map<String, Object> newAttributes, byte[] newContent) {

		if (currentDocName == null || currentDocName.length() == 0)
			throwRuntimeException(MSG_023, new Object[] {}, null);

		// Only null is rejected; an empty array is passed on as the new content.
		if (newContent == null)
			throwRuntimeException(MSG_012, new Object[] {}, null);

		Document doc = getDocumentByName(currentDocName);
		if (doc != null) {
			doc.update(getDSContext(), newDocName, newAttributes, newContent);
			return doc;
		}

		throwRuntimeException(MSG_013, getDebugMsg(ptid, piid, dsName, new Object[] { currentDocName }), null);
		// Reached only through the throw above; the return satisfies the compiler.
		return null;
	}

	/**
	 * Removes document linked with the <tt>docId</tt>. Throws a
	 * RuntimeException if no document exists linked with the
	 * <tt>docId</tt>.
	 * 
	 * @param docId
	 *            the id of the document to be deleted.
	 * @throws RuntimeException
	 *             if no document exists for the provided id and documentdataslot.
	 *             <br>
	 */
	public void removeById(String docId) {
		if (docId == null || docId.length() == 0)
			throwRuntimeException(MSG_004, new Object[] {}, null);

		Document doc = getDocumentById(docId);
		if (doc != null) {
			// delete document
			doc.delete(getDSContext());

			// removed from bldocds cache
			getDSDocs().remove(doc);
			// Recorded so isModified() reports the removal until clean().
			removedDocs.add(doc);
			return;
		}

		throwRuntimeException(MSG_014, getDebugMsg(ptid, piid, dsName, new Object[] { docId }), null);
	}

	/**
	 * Removes document with the specified name. Throws a RuntimeException if no
	 * document exists with the filename.
	 * 
	 * @param docName
	 *            the file name to be deleted.
	 * @throws RuntimeException
	 *             if no document exists for the dataslot with the specified
	 *             name.
	 */
	public void removeByName(String docName) {
		checkDocNameIsNotEmpty(docName);
		removeDocumentByName(getDocument(docName), docName);
	}

	/**
	 * Removes document with the specified name for the specified author.
	 * 
	 * @param docName
	 *            the file name to be deleted.
	 * @param author
	 *            the name of the document author
	 * 
	 * @throws RuntimeException
	 *             if no document exists for the dataslot with the specified
	 *             name.
	 */
	public void removeByName(String docName, String author) {
		checkDocNameIsNotEmpty(docName);
		removeDocumentByName(getDocument(docName, author), docName);
	}

	/**
	 * Checks that passed docName is not null or empty.
	 * 
	 * @param docName
	 *            Document name
	 */
	private static void checkDocNameIsNotEmpty(String docName) {
		// A blank name such as " " passes this check, unlike the trimmed checks elsewhere in this
		// class.
		if (docName == null || docName.isEmpty()) {
			throwRuntimeException(MSG_003, new Object[0], null);
		}
	}

	/**
	 * Removes the given document, <tt>doc</tt> and handle failure if it
	 * occurred while deleting it.
	 * 
	 * @param doc
	 *            Document that the user requests to delete.
	 * @param docName
	 *            The name of the Document id <tt>doc</tt> is not null.
	 * 
	 * @throws RuntimeException
	 *             If a document with the name <tt>docName</tt> doesn't exist
	 *             in the ds.
	 */
	private void removeDocumentByName(Document doc, String docName) {
		if (doc == null)
			throwRuntimeException(MSG_007, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), null);

		doc.delete(getDSContext());
		if (getDSDocs() != null)
			getDSDocs().remove(doc);

		// Recorded so isModified() reports the removal until clean().
		removedDocs.add(doc);
	}

	/**
	 * This method removes all the documents of this documentdataslot.
	 * 
	 */
	public void removeDocuments() {
		// if dsFolder id is initialized then remove documents linked to that
		// otherwise no need
		if (dsFolderId == null)
			return;

		List<Document> docs = getDSDocs();
		if (docs != null) {
			getDSFolder().deleteDocuments(getDSContext());
			removedDocs.addAll(docs);
			docs.clear();
		}

		// newDocs is cleared as well, so only removals remain for isModified().
		newDocs.clear();
	}

	/**
	 * This method removes all the documents of the given author for this
	 * documentdataslot.
	 * 
	 * <br>
	 * <b>NOTE: </b>If the documentdataslot is not editable by author only, all
	 * its documents are removed.
	 * 
	 * @param author
	 *            - name of the document author
	 */
	public void removeDocuments(String author) {
		if (author == null || author.trim().length() == 0)
			throwRuntimeException(MSG_006, null, null);

		// if dsFolder id is initialized then remove documents linked to that
		// otherwise no need
		if (dsFolderId == null)
			return;

		List<Document> docs = getDocuments(author);
		if (docs == null)
			return;

		for (Iterator<Document> it = docs.iterator(); it.hasNext();) {
			Document doc = it.next();
			doc.delete(getDSContext());
			removedDocs.add(doc);
			// it.remove() edits only the filtered copy returned by getDocuments(author). The
			// repository delete above is what removes the document.
			it.remove();
		}
	}

	/**
	 * Creates a {@link Document} from {@link InputStream} and add it to the
	 * documentdataslot with the name passed in.
	 * 
	 * @param user
	 *            the creator of the document
	 * @param docName
	 *            the name to be used for the document entry inside a document
	 *            data slot
	 * @param is
	 *            InputStream of the file which will be used to create the
	 *            document instance.
	 * @param attributes
	 *            the document attributes
	 * 
	 * @return an instance of {@link Document} created
	 */
	public Document create(String user, String docName, InputStream is, Map<String, Object> attributes) {
		validateUser(user);
		validateDocName(docName);
		if (is == null)
			throwRuntimeException(MSG_010, getDebugMsg(ptid, piid, dsName, new Object[] { "InputStream ", docName }), null);

		// get byte array from the given Stream
		byte[] content = null;

		try {
			ByteArrayInputStream bis = FileUtil.getContent(is);
			// convert the input stream to a byte array
			content = FileUtil.getByteArray(bis);

		} catch (Exception e) {
			// Any read failure, checked or not, is rewrapped with the dataslot details and
			// document name.
			throwRuntimeException(MSG_015, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), e);
		}

		// get the document
		Document document = create(user, docName, content, attributes);

		// add the document to documents list
		addToList(document);

		newDocs.add(document);

		// return the document created
		return document;
	}

	public List<Document> createOrReplace(String user, Map<String, Object> docs, Map<String, Map<String, Object>> attributes) {

		validateUser(user);
		List<Document> docList = new ArrayList<Document>();

		for (String docName : docs.keySet()) {

			validateDocName(docName);

			Object obj = docs.get(docName);
			byte[] content = null;

			// Any other value type, including null, leaves content null, which
			// createOrReplaceDocument rejects as empty content. Documents handled earlier in the
			// iteration stay created.
			if (obj instanceof byte[]) {
				content = (byte[]) obj;
			} else if (obj instanceof InputStream) {
				content = FileUtil.getByteArray((InputStream) obj);
			} else if (obj instanceof java.io.File) {
				content = FileUtil.getByteArray((File) obj);
			} else if (obj instanceof URL) {
				content = FileUtil.getByteArray((URL) obj);
			}

			Map<String, Object> docAttributes = null;
			// attributes may be null. A document with no entry passes null, which create() turns
			// into an empty map.
			if (attributes != null) {
				docAttributes = attributes.get(docName);
			}

			docList.add(createOrReplace(user, docName, content, docAttributes));
		}

		return docList;
	}

	/**
	 * Creates a {@link Document} from byte[] and add it to the
	 * documentdataslot with the name passed in.
	 * 
	 * @param user
	 *            the creator of the document
	 * @param docName
	 *            the name to be used for the document entry inside a document
	 *            data slot
	 * @param content
	 *            the content of the file which will be used to create the
	 *            document instance.
	 * @return an instance of {@link Document} created
	 */
	public Document createOrReplace(String user, String docName, byte[] content, Map<String, Object> attributes) {
		validateUser(user);
		validateDocName(docName);
		return createOrReplaceDocument(user, docName, content, attributes);
	}

	/**
	 * Creates a {@link Document} from {@link InputStream} and add it to the
	 * documentdataslot with the name passed in.
	 * 
	 * @param user
	 *            the creator of the document
	 * @param docName
	 *            the name to be used for the document entry inside a document
	 *            data slot
	 * @param is
	 *            InputStream of the file which will be used to create the
	 *            document instance.
	 * @return an instance of {@link Document} created
	 */
	public Document createOrReplace(String user, String docName, InputStream is, Map<String, Object> attributes) {
		validateUser(user);
		validateDocName(docName);
		if (is == null)
			throwRuntimeException(MSG_010, getDebugMsg(ptid, piid, dsName, new Object[] { "InputStream ", docName }), null);

		// get byte array from the given Stream
		byte[] content = null;

		try {
			// convert the input stream to a byte array
			content = FileUtil.getByteArray(is);

		} catch (Exception e) {
			throwRuntimeException(MSG_015, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), e);
		}

		return createOrReplaceDocument(user, docName, content, attributes);
	}

	private Document createOrReplaceDocument(String user, String docName, byte[] content, Map<String, Object> attributes) {
		// Empty content is rejected for both new and replaced documents.
		if (content == null || content.length == 0)
			throwRuntimeException(MSG_012, new Object[] {}, null);

		// When the dataslot is editable by author, only this user's documents match. A same-named
		// document of another author is therefore not replaced, and create() then rejects the name
		// as a duplicate.
		Document document = getDocument(docName, user);
		if (document == null) {
			document = create(user, docName, content, attributes);

			// add the document to documents list
			addToList(document);
			// Only newly created documents go into newDocs; replacing the content of an existing
			// one does not.
			newDocs.add(document);
		} else {
			DSContext dsContext = getDSContext();
			// PROXY_USER is on the shared context only for the two update calls and is removed
			// afterwards, so later operations on this context do not carry it.
			dsContext.getAttributes().put("PROXY_USER", user);
			try {
				document.updateContent(dsContext, content);
				document.updateAttributes(dsContext, attributes);
			} finally {
				dsContext.getAttributes().remove("PROXY_USER");
			}
		}

		return document;
	}

	/**
	 * Creates a {@link Document} from document available at an {@link URL} and
	 * add it to the documentdataslot with the name passed in.
	 * 
	 * @param user
	 *            the creator of the document
	 * @param docName
	 *            the name to be used for the document entry inside a document
	 *            data slot
	 * @param srcURL
	 *            the {@link URL} of the file which will be used to create the
	 *            document instance.
	 * @return an instance of {@link Document} created
	 */
	public Document create(String user, String docName, URL srcURL, Map<String, Object> attributes) {
		validateUser(user);
		validateDocName(docName);
		if (srcURL == null)
			throwRuntimeException(MSG_010, getDebugMsg(ptid, piid, dsName, new Object[] { "Source URL ", docName }), null);

		InputStream is = null;
		try {
			try {
				is = srcURL.openStream();
			} catch (IOException e) {
				// An IOException from opening the URL is wrapped without the dataslot details the
				// other failures carry.
				throw new RuntimeException(e);
			}

			return create(user, docName, is, attributes);
		} finally {
			// The stream opened here is closed even when creation fails.
			FileUtil.close(is);
		}
	}

	/**
	 * Creates a {@link Document} from {@link File} and add it to the
	 * documentdataslot with the name passed in.
	 * 
	 * @param user
	 *            the creator of the document
	 * @param docName
	 *            the name to be used for the document entry inside a document
	 *            data slot
	 * @param file
	 *            the {@link File} which will be used to create the document
	 * @return an instance of {@link Document} created
	 */
	public Document create(String user, String docName, File file, Map<String, Object> attributes) {
		validateUser(user);
		validateDocName(docName);
		if (file == null)
			throwRuntimeException(MSG_010, getDebugMsg(ptid, piid, dsName, new Object[] { "File ", docName }), null);

		ByteArrayInputStream bis = FileUtil.getContent(file);

		// convert the input stream to a byte array
		byte[] content = FileUtil.getByteArray(bis);

		// get the document
		Document document = create(user, docName, content, attributes);

		// add the document to documents list
		addToList(document);

		newDocs.add(document);

		// return the document created
		return document;
	}

	/**
	 * Creates {@link Document} instances from {@link File}s array
	 * and add them to the document data slot with their names.
	 * 
	 * @param user
	 *            the creator of the documents
	 * @param files
	 *            the {@link File}s array to be used for
	 *            {@link Document} creation.
	 * @return a {@link List} of {@link Document} created.
	 */
	public List<Document> create(String user, File[] files) {
		validateUser(user);

		// validate the input.
		if (files == null || files.length == 0) {
			throwRuntimeException(MSG_017, getDebugMsg(ptid, piid, dsName, new Object[] {}), null);
		}

		// create document one-by-one.
		List<Document> docs = new ArrayList<Document>();
		for (File file : files) {
			// create document.
			Document doc = create(user, file.getName(), file, null);
			docs.add(doc);
		}

		return docs;
	}

	private void addToList(Document document) {
		// A null document is ignored.
		if (document == null)
			return;

		getDSDocs().add(document);
	}

	public long getPtid() {
		return ptid;
	}

	public long getPiid() {
		return piid;
	}

	/**
	 * gives the Dataslot name
	 * 
	 * @return name of the data slot
	 */
	public String getDataslotName() {
		return dsName;
	}

	public String getDataSlotFolderId() {
		return dsFolderId;
	}

	/**
	 * Gives the number of Documents in the Dataslot
	 * 
	 * @return Count of Documents in the Dataslot
	 */
	public int getCount() {
		return getDocuments().size();
	}

	/**
	 * Returns the contents of the backing document, <tt>documentName</tt>
	 * of the {@link DocumentDS}.
	 * 
	 * @param documentName
	 *            The name of the document whose contents is requested.
	 * @return The content of the document
	 * @throws RuntimeException
	 *             if no document exists with the name <tt>documentName</tt>.
	 */
	public byte[] getContent(String documentName) {
		// Passes true so that a missing document reaches the explicit throw below. Unlike
		// getDocumentByName(String), this path does not check editable-by-author.
		Document doc = getDocumentByName(documentName, true);

		if (doc != null) {
			ByteArrayInputStream bis = doc.getContent(getDSContext());
			return FileUtil.getByteArray(bis);
		}

		throwRuntimeException(MSG_007, getDebugMsg(ptid, piid, dsName, new Object[] { documentName }), null);
		// Reached only through the throw above; the return satisfies the compiler.
		return null;
	}

	/**
	 * Returns all the contents of the backing document(s), of the
	 * {@link DocumentDS}.
	 * 
	 * @return The list of <key,value> pair of documents name and content (byte
	 *         array)
	 */
	public Map<String, byte[]> getAllContents() {
		List<Document> docs = getDocuments();
		Map<String, byte[]> docContents = new HashMap<String, byte[]>();
		// Keyed by name. Each content is fetched by name again, and every such lookup reloads the
		// list.
		for (Document doc : docs)
			docContents.put(doc.getName(), getContent(doc.getName()));
		return docContents;
	}

	/**
	 * This method allows user to save a Document given by
	 * <tt>documentName</tt> to a location on BAMServer.
	 * 
	 * <br>
	 * <b>NOTE: </b>Parameter <tt>folderPath</tt> in the method signature is the
	 * path on BAMServer.
	 * 
	 * @param documentName
	 *            name of the document to be saved
	 * @param folderPath
	 *            path of the folder on the BAM Server where file is to be saved
	 * @throws RuntimeException
	 *             If no document exists with the name <tt>documentName</tt>,
	 *             linked with the {@link DocumentDS}.
	 */
	public void saveToLocation(String documentName, String folderPath) {
		Document doc = getDocumentByName(documentName);
		doc.saveToLocation(getDSContext(), folderPath);
	}

	/**
	 * This method saves the document available in this {@link DocumentDS} to a
	 * file.
	 * 
	 * @param documentName
	 *            name of the document to be saved
	 * @param filePath
	 *            absolute path of the file in which <tt>documentName</tt> is saved
	 * @throws RuntimeException
	 *             If no document is found in the document folder, whose
	 *             name is <tt>documentName</tt>.
	 */
	public void saveToFile(String documentName, String filePath) {
		Document doc = getDocumentByName(documentName);
		doc.saveToFile(getDSContext(), filePath);
	}

	/**
	 * Gives the names of documents in a particular Dataslot
	 * 
	 * @return list of document names
	 */
	public List<String> getDocumentNames() {
		List<Document> docs = getDocuments();
		List<String> docNames = new ArrayList<String>();
		for (Document doc : docs)
			docNames.add(doc.getName());
		return docNames;
	}

	public List<Document> getNewDocs() {
		return newDocs;
	}

	public List<Document> getRemovedDocs() {
		return removedDocs;
	}

	public String getInstanceFolderId() {
		return piFolderId;
	}

	public long getParentPiid() {
		return parentPiid;
	}

	@Override
	public String toString() {
		// Returns the folder id, or "" when no folder id is known.
		if (dsFolderId == null)
			return "";
		return dsFolderId;
	}

	/**
	 * Check whether document exists in DocumentDataSlot, for the current
	 * instance.
	 * 
	 * @param name
	 *            Document name
	 * @return True if document exists, False otherwise
	 */
	public boolean isDocumentExist(String name) {
		if (name == null || name.trim().length() == 0)
			throwRuntimeException(MSG_003, null, null);

		Document doc = getDocument(name);

		if (doc == null)
			return false;

		return true;
	}

	/**
	 * Check whether document exists in DocumentDataSlot, for the given author.
	 * 
	 * @param name
	 *            Document name
	 * @param author
	 *            for whom the document has been created
	 * @return True if document exists, False otherwise
	 */
	public boolean isDocumentExist(String name, String author) {
		if (name == null || name.trim().length() == 0)
			throwRuntimeException(MSG_003, null, null);

		if (author == null || author.trim().length() == 0)
			throwRuntimeException(MSG_018, null, null);

		Document doc = getDocument(name, author);

		if (doc == null)
			return false;

		return true;
	}

	/**
	 * Check whether document exists in DocumentDataSlot, for the given id.
	 * 
	 * @param docId
	 *            Document id
	 * @return True if document exists, False otherwise
	 */
	public boolean isDocumentExistById(String docId) {
		if (docId == null || docId.trim().length() == 0)
			throwRuntimeException(MSG_004, null, null);

		Document doc = getDocumentById(docId, true);

		if (doc == null)
			return false;

		return true;
	}

	/**
	 * A folder is created only when no id is known. dsFolder is set before its id is read through
	 * getDSFolder(), so that call skips the path lookup.
	 */
	private synchronized void createDSFolder() {
		// create the ds folder. If global dataslot then create in diagptid
		// else create in diagpiid folder
		if (dsFolderId == null) {
			if (isGlobal)
				dsFolder = BLDocClient.createGlobalDSFolder(ptid, dsName);
			else
				dsFolder = BLDocClient.createInstanceDSFolder(ptid, piid, dsName);

			dsFolderId = getDSFolder().getId();
		}
	}

	private synchronized void populateDSFolderByPath() {
		// Runs only while neither the folder nor its id is known. A failed or empty lookup leaves
		// both unset, so the next call looks up again.
		if (dsFolder == null && dsFolderId == null) {
			String folderPath = null;
			// look up the existing ds folder by its path
			if (isGlobal)
				folderPath = BLDocClient.getDSFolderPath(dsName, ptid, -1);
			else
				folderPath = BLDocClient.getDSFolderPath(dsName, ptid, piid);

			// get folder
			try {
				// Any lookup error is swallowed. The dataslot then counts as null until create()
				// makes the folder.
				DocumentFolder documentFolder = BLDocClient.getService().getFolderByPath(getDSContext(), folderPath);
				if (documentFolder != null) {
					dsFolder = documentFolder;
					dsFolderId = dsFolder.getId();
				}
			} catch (Exception e) {
				// lookup failure leaves the folder unset
			}
		}
	}

	/**
	 * The folder is created on first use, before any check runs. A later failed check can
	 * therefore leave an empty dataslot folder behind.
	 */
	private Document create(String user, String docName, byte[] content, Map<String, Object> attributes) {
		if (dsFolderId == null && dsFolder == null)
			createDSFolder();

		// Together with the plain name check below, this keeps names unique across the whole
		// folder. When the dataslot is editable by author, the first check only sees this user's
		// documents, and the second catches a name held by another author.
		if (isDocumentExist(docName, user))
			throwRuntimeException(MSG_008, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), null);

		if (isDocumentExist(docName))
			throwRuntimeException(MSG_008, getDebugMsg(ptid, piid, dsName, new Object[] { docName }), null);

		// In single-document mode this reloads the list, so documents saved since the last load
		// are counted.
		if (!isAllowedToAddDocument())
			throwRuntimeException(MSG_024, getDebugMsg(ptid, piid, dsName, new Object[] {}), null);

		Map<String, Object> attrs = null;
		// The caller's map is copied, so adding AUTHORS and CREATOR below never changes it.
		if (attributes == null)
			attrs = new HashMap<String, Object>();
		else
			attrs = new HashMap<String, Object>(attributes);

		// add document author
		List<String> users = new ArrayList<String>();
		users.add(user);

		// default authors and creator to the given user when not passed
		if (!attrs.containsKey("AUTHORS"))
			attrs.put("AUTHORS", users);

		if (!attrs.containsKey("CREATOR"))
			attrs.put("CREATOR", user);

		// create the document in the document folder
		return getDSFolder().createDocument(getDSContext(), docName, attrs, content);
	}

	private boolean isAllowedToAddDocument() {
		// allow if this is document bundle else allowed only if the folder
		// doesn't
		// contain any other doc
		return (isDocBundle || isEmpty(true));
	}

	/**
	 * Tries the path lookup first, then fetches by id. dsFolder is transient, so a deserialized
	 * instance gets it back here from dsFolderId.
	 */
	private DocumentFolder getDSFolder() {
		populateDSFolderByPath();
		if (dsFolder == null) {

			if (dsFolderId == null)
				return null;

			dsFolder = BLDocClient.getFolder(dsFolderId);
		}
		return dsFolder;
	}

	/**
	 * Always throws, so code after a call to this runs only when the preceding check passed.
	 */
	private static void throwRuntimeException(String message, Object[] args, Throwable th) {
		message = LoggerUtil.formatMessage(message, args);
		throw new RuntimeException(message, th);
	}

	private Document getDocument(String docName) {
		if (getDSDocs() != null) {
			for (Document doc : getDSDocs()) {
				// The match is case-sensitive, and the first document with the name wins.
				if (doc.getName().equals(docName))
					return doc;
			}
		}
		return null;
	}

	private void validateUser(String user) {
		if (user == null || user.trim().length() == 0)
			throwRuntimeException(MSG_006, null, null);
	}

	private void validateDocName(String docName) {
		if (docName == null || docName.trim().length() == 0)
			throwRuntimeException(MSG_003, null, null);
	}

	/**
	 * Builds the message arguments: the caller's arguments first, then the dataslot kind, then an
	 * id string. For ptid 5, piid 7, dsName "Inv" and srcArgs {"a.txt"} the result is {"a.txt",
	 * "instance document dataslot", "ptid=5::piid=7::dsName=Inv"}. With piid -1 the piid part is
	 * dropped but both separators stay, giving "ptid=5::::dsName=Inv". srcArgs must not be null.
	 */
	private static Object[] getDebugMsg(long ptid, long piid, String dsName, Object[] srcArgs) {
		Object[] objs = new Object[2];

		StringBuilder sb = new StringBuilder("ptid=");
		sb.append(ptid);
		sb.append("::");

		if (piid != -1L) {
			sb.append("piid=");
			sb.append(piid);
			objs[0] = "instance document dataslot";
		} else {
			objs[0] = "global document dataslot";
		}

		sb.append("::");
		sb.append("dsName=");
		sb.append(dsName);

		objs[1] = sb.toString();

		Object[] dest = new Object[objs.length + srcArgs.length];
		System.arraycopy(srcArgs, 0, dest, 0, srcArgs.length);
		System.arraycopy(objs, 0, dest, srcArgs.length, objs.length);

		return dest;
	}

	// ********************************* internal methods start
	// *************************
	/**
	 * Used by BAM framework and so should not be used in this class
	 * 
	 * @exclude
	 */
	public void clean() {
		// Resets both change lists, so isModified() returns false until the next create or remove.
		newDocs.clear();
		removedDocs.clear();
	}

	/**
	 * Used by BAM framework and so should not be used in this class
	 * 
	 * @exclude
	 * @param targetDocDS
	 */
	public void copyDocumentDS(DocumentDS targetDocDS) {
		// copy the documents from current to a new location first
		if (targetDocDS == null) {
			throwRuntimeException(MSG_016, null, null);
		}

		// do not need to copy if this document has no value
		if (isNull() || isEmpty())
			return;

		// The target gets its own folder if it has none. The copied documents are then added to
		// the target's newDocs, so the target reports itself modified.
		if (targetDocDS.isNull())
			targetDocDS.createDSFolder();

		// copy the documents into the target dataslot's folder
		List<Document> copiedDocs = getDSFolder().copyDocuments(targetDocDS.getDSFolder());

		// add the copied documents in to the created docs for synchronization
		targetDocDS.newDocs.addAll(copiedDocs);
	}

	/**
	 * Used by BAM framework and so should not be used in this class
	 * 
	 * @exclude
	 */
	public boolean isModified() {
		// return true if any document in the new or removed list
		if (getNewDocs().isEmpty() && getRemovedDocs().isEmpty())
			return false;
		return true;
	}

	/**
	 * Used by BAM framework and so should not be used in this class
	 * 
	 * @exclude
	 */
	public boolean isEditableByAuthor() {
		return editableByAuthor;
	}

	// ********************************* internal methods end
	// *************************

	private List<Document> getDSDocs() {
		// Every call without an argument reloads the document list from the folder. Anything added
		// to or removed from the returned list lasts only until the next call.
		return getDSDocs(true);
	}

	/**
	 * This shares the instance lock with createDSFolder and populateDSFolderByPath. With
	 * refreshCache false an existing cached list is reused. When there is no folder the result is
	 * a fresh empty list, so this never returns null.
	 */
	private synchronized List<Document> getDSDocs(boolean refreshCache) {
		if (dsDocs == null || refreshCache) {

			if (!isNull())
				dsDocs = getDSFolder().getDocuments(getDSContext());
			else
				dsDocs = new ArrayList<Document>();
		}
		return dsDocs;
	}

	/**
	 * This method exposes DSContext of this documentdataslot. <br>
	 * Used by BAM framework and so should not be used in this class.
	 * 
	 * @exclude - used only by BAM framework and so should not be used in your
	 *          code.
	 * @return DSContext - This documentdataslot's DSContext in which it was
	 *         instantiated.
	 */
	public DSContext getDSContext() {
		// Created lazily with a null argument when no context was supplied.
		if (dsContext == null) {
			dsContext = new DSContext(null);
		}
		return dsContext;
	}

	/**
	 * A missing property or any other value means this is not the EJB server.
	 */
	private boolean isEJBServer() {
		String serverType = System.getProperty("sbm.server.type");
		if (serverType != null && "ejb".equals(serverType.trim())) {
			return true;
		}
		return false;
	}

	/**
	 * Set new Document Dataslot Folder.
	 * 
	 * @param dsFolder
	 *            Document Dataslot Folder.
	 */
	public void setDSFolder(DocumentFolder dsFolder) {
		if (dsFolder == null)
			throwRuntimeException(MSG_021, null, null);

		// isNull() may itself find a folder by path, in which case setting is refused.
		if (!isNull())
			throwRuntimeException(MSG_022, null, null);

		this.dsFolder = dsFolder;
		this.dsFolderId = dsFolder.getId();
	}

	/**
	 * Checks whether new document Dataslot Folder can be set. If Dataslot
	 * already has folder then it cannot be changed.
	 * 
	 * @return True if document Dataslot Folder can be set.
	 */
	public boolean canSetDSFolder() {
		// Like isNull(), this may perform the path lookup.
		return (isNull());
	}

	/**
	 * Checks if the document dataslot was created as a document bundle, or for
	 * storing it as a single document.
	 * 
	 * @return returns true if its a document bundle.
	 */
	public boolean isDocBundle() {
		return isDocBundle;
	}
}
