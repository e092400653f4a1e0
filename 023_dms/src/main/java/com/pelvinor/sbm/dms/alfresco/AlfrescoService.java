/*
 * Implements the document-store operations against an Alfresco repository through its web-service
 * client, mapping folders and documents to nodes in one workspace store named by configuration.
 * Most public methods check arguments, call validateContext, call the repository through
 * WebServiceFactory, and call closeLocalSession in a finally block. Paths become Lucene PATH
 * queries under company home; the first matching node id is fetched, and its properties are mapped
 * into attribute maps that SVOFactory turns into Document or DocumentFolder objects. Nodes without
 * the custom path property get path and parent id derived and written back when read. The session
 * ticket is held by AuthenticationUtils.
 */
package com.pelvinor.sbm.dms.alfresco;

import com.pelvinor.sbm.dms.AbstractService;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.svo.DocumentStore;
import com.pelvinor.sbm.dms.svo.Node;
import com.pelvinor.sbm.dms.svo.SVOFactory;
import com.pelvinor.sbm.dms.util.DSException;
import com.pelvinor.sbm.dms.util.DSUtil;
import com.pelvinor.sbm.util.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.alfresco.webservice.content.Content;
import org.alfresco.webservice.repository.QueryResult;
import org.alfresco.webservice.repository.UpdateResult;
import org.alfresco.webservice.types.CML;
import org.alfresco.webservice.types.CMLCreate;
import org.alfresco.webservice.types.CMLDelete;
import org.alfresco.webservice.types.CMLMove;
import org.alfresco.webservice.types.CMLUpdate;
import org.alfresco.webservice.types.ContentFormat;
import org.alfresco.webservice.types.NamedValue;
import org.alfresco.webservice.types.ParentReference;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Query;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.ResultSet;
import org.alfresco.webservice.types.ResultSetRow;
import org.alfresco.webservice.types.ResultSetRowNode;
import org.alfresco.webservice.types.Store;
import org.alfresco.webservice.util.AuthenticationUtils;
import org.alfresco.webservice.util.Constants;
import org.alfresco.webservice.util.ContentUtils;
import org.alfresco.webservice.util.ISO9075;
import org.alfresco.webservice.util.Utils;
import org.alfresco.webservice.util.WebServiceFactory;

/**
 * Each repository call goes through getStore(), so every operation targets the workspace store
 * whose name comes from getConfig().getDmsStore().
 */
public class AlfrescoService extends AbstractService {
	/**
	 * Brace-qualified QName prefix of the system model; property names returned by the repository
	 * are compared against the constants built from it.
	 */
	private static final String SYSTEM_NAMESPACE = 
		"{http://www.alfresco.org/model/system/1.0}";
	private static final String NODE_UUID	= SYSTEM_NAMESPACE + "node-uuid";
	private static final String STORE_ID	= SYSTEM_NAMESPACE + "store-identifier";
	/**
	 * Compared with node.getType(), so the store's root node is accepted wherever a folder is
	 * expected.
	 */
	private static final String STORE_ROOT	= SYSTEM_NAMESPACE + "store_root";

	/**
	 * Content-model prefix; MODIFIED and CONTENT are read only when deriving properties for nodes
	 * that lack the custom path property.
	 */
	private static final String CONTENT_NAMESPACE = 
		"{http://www.alfresco.org/model/content/1.0}";
	private static final String MODIFIER	  = 
		CONTENT_NAMESPACE + "modifier";
	private static final String DESCRIPTION   = 
		CONTENT_NAMESPACE + "description";
	private static final String TITLE		  = 
		CONTENT_NAMESPACE + "title";
	private static final String AUTHORS	  = 
		CONTENT_NAMESPACE + "author";
	private static final String MODIFIED = 
		CONTENT_NAMESPACE + "modified";
	/**
	 * The value of this property is a pipe-separated string that getValue splits to pull out the
	 * "size" and "mimetype" entries.
	 */
	private static final String CONTENT = 
		CONTENT_NAMESPACE + "content";


	/**
	 * Component name passed to validateLicense in the constructor.
	 */
	private static final String BM_ALFRESCO_COMP = "BMAlfresco";

	/**
	 * Namespace of the custom properties this service writes when creating nodes and reads back in
	 * getCommonAttributes.
	 */
	private static final String PELVINOR_NAMESPACE = "{http://www.pelvinor.com}";
	private static final String DOC_SIZE 		  = PELVINOR_NAMESPACE + "docsize";
	private static final String MIME_TYPE 		  = PELVINOR_NAMESPACE + "mimetype";
	private static final String COMMENTS 		  = PELVINOR_NAMESPACE + "comments";
	private static final String DOC_ACCESS 		  = PELVINOR_NAMESPACE + "docaccess";
	private static final String KEYWORDS 		  = PELVINOR_NAMESPACE + "keywords";
	private static final String CREATOR 		  = PELVINOR_NAMESPACE + "creator";
	private static final String STATUS 			  = PELVINOR_NAMESPACE + "status";
	private static final String PATH 			  = PELVINOR_NAMESPACE + "path";
	private static final String PARENT_ID 		  = PELVINOR_NAMESPACE + "parentid";
	/**
	 * Holds milliseconds since the epoch as a decimal string; getDocumentAttributes parses it back
	 * into a long.
	 */
	private static final String LAST_MODIFIED_DATE 		  = 
		PELVINOR_NAMESPACE + "lastmodified";
	private static final String LAST_MODIFIED_USER 		  = 
		PELVINOR_NAMESPACE + "lastmodifieduser";


	private static final String SLASH = "/";
	private static final String STORE_WORKSPACE = "workspace";
	/**
	 * Repository path of company home; getLogicalPath strips it, and a path equal to it maps to
	 * the logical root.
	 */
	private static final String PATH_PREFIX = "/app:company_home";
	/**
	 * Opening of every query built by generateQuery, which closes it with QUERY_CONSTANT_QUOTE.
	 */
	private static final String QUERY_CONSTANT_PATH  = "PATH:\"/app:company_home";
	private static final String QUERY_CONSTANT_CM = "/cm:";
	/**
	 * Wildcard appended by generateQuery when children of a path are requested.
	 */
	private static final String QUERY_CONSTANT_AMP = "*";
	private static final String QUERY_CONSTANT_QUOTE = "\"";
	/**
	 * Type selector for getFolderNodes meaning documents and folders alike.
	 */
	private static final String BOTH = "BOTH";

	/**
	 * When parsing, the Z letter accepts RFC 822 offsets such as +0530 as well as general forms
	 * such as GMT+05:30, which is why getValidDateString rewrites colon offsets into the GMT form
	 * first.
	 */
	private static final String DATETIME_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";


	/**
	 * Any failure in the license check or in building the MIME table is wrapped as DOC_437, so the
	 * service cannot be constructed half-initialized.
	 */
	public AlfrescoService(String instanceName) {
		super(instanceName);
		try {
			validateLicense(BM_ALFRESCO_COMP);
			initMimeTypes();
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_437", "AlfrescoService<init>", th);
		}
	}

	/**
	 * Signs in only when AuthenticationUtils holds no ticket; an existing ticket is reused, and
	 * the same context object is returned. A null context is rejected with DOC_338, and a failed
	 * sign-in becomes DOC_336 carrying the user and store name.
	 */
	public DSContext startSession(DSContext dsCtx) {
		if(dsCtx == null) {
			throw getExceptionHandler().createException("DOC_338", "AlfrescoService.startSession()");
		}

		String dmsUser = getUser(dsCtx);
		String dmsPassword = getPassword(dsCtx);
		String dmsStore = getConfig().getDmsStore();

		if(AuthenticationUtils.getTicket() == null) {
			try {
				AuthenticationUtils.startSession(dmsUser, dmsPassword);
			} catch(Throwable th) {
				throw getExceptionHandler().createException("DOC_336", 
						"AlfrescoService.startSession(DSContext)",
						new Object[]{dmsUser, dmsStore}, th);
			}
		}
		if(isDebugSession()) {
			// the session ticket is a credential and is not written to the log
			getLogger().debugKey("DOC_093", 
					new Object[]{"****", dmsUser, dmsStore});
		}
		return dsCtx;
	}

	/**
	 * Reads the ticket before ending the session so the debug message can still name it; with no
	 * ticket the call only logs DOC_095.
	 */
	public void endSession(DSContext dsCtx) {
		String ticket = AuthenticationUtils.getTicket();
		if(ticket != null) {
			AuthenticationUtils.endSession();
			if(isDebugSession()) {
				getLogger().debugKey("DOC_094", new Object[]{ticket});
			}
		} else {
			getLogger().debugKey("DOC_095");
		}
	}

	/**
	 * The name is validated before any repository call. The store is created under the workspace
	 * scheme, and its address serves as both id and name of the returned DocumentStore.
	 * closeLocalSession runs before the result object is built.
	 */
	public DocumentStore createStore(DSContext ctx, String storeName, String description) {
		if(!isValidName(storeName)) {
			throw getExceptionHandler().createException("DOC_030", 
					"AlfrescoService.createStore(DSContext,S,S)", 
					new Object[]{storeName});
		}
		Store store= null;
		try {
			ctx = validateContext(ctx, "createStore(DSContext,S,S)");
			store = WebServiceFactory.getRepositoryService().
				createStore(STORE_WORKSPACE, storeName);
		} catch (Throwable th) {
			throw getExceptionHandler().createException("DOC_321", 
					"AlfrescoService.createStore(DSContext,S,S)", 
					new Object[]{storeName}, th);
		} finally {
			closeLocalSession(ctx);
		}
		DocumentStore docStore = 
			SVOFactory.getDocumentStore(instanceName, store.getAddress(),
					store.getAddress(), null);
		if(isDebug()) {
			getLogger().debugKey("DOC_079", new Object[]{docStore.getName(), docStore.getId()});
		}
		return docStore;
	}

	
	/**
	 * storeId is only checked for being non-empty; the root is found by querying SLASH in the
	 * store from getStore(). queryNode returns a DocumentFolder for a store-root node, which makes
	 * the cast hold.
	 */
	public DocumentFolder getStoreRoot(DSContext ctx, String storeId) {
		if(storeId == null || storeId.length() == 0) {
			throw getExceptionHandler().createException("DOC_074", 
					"AlfrescoService.getStoreRoot(DSContext,storeId)");
		}
		try {
			ctx = validateContext(ctx, "getStoreRoot(DSContext,storeId)");
			Node node = queryNode(ctx, getStore(), SLASH);
			if(node == null) {
				throw getExceptionHandler().createException("DOC_014", 
					"AlfrescoService.getStoreRoot(DSContext,storeId)", 
					new Object[]{getStore().getAddress()});
			}
			return (DocumentFolder)node;
		} finally {
			closeLocalSession(ctx);
		}
	}


	/**
	 * Delegates with a null description; createDocFolder expects the caller to have set up and to
	 * close the session.
	 */
	public DocumentFolder createFolder(DSContext ctx, String parentFolderPath, String folderName) {
		try {
			ctx = validateContext(ctx, "createFolder(DSContext,parentFolderPath,folderName)");
			return createDocFolder(ctx, parentFolderPath, folderName, null);
		} finally {
			closeLocalSession(ctx);
		}
	}


	/**
	 * Runs inside a caller's validateContext/closeLocalSession frame. It resolves the parent path,
	 * requires that the parent exists and is a folder and that nothing exists yet at the child
	 * path, then sends one CML create of a folder node carrying name, description, path and parent
	 * id.
	 */
	private DocumentFolder createDocFolder(DSContext ctx, 
					String parentFolderPath, String folderName, String description) {
		if(!isValidName(folderName)) {
			throw getExceptionHandler().createException("DOC_054", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)",
					new Object[]{folderName});
		}

		// A null parent path is an error, while a blank one means the root.
		if(parentFolderPath == null) {
			throw getExceptionHandler().createException("DOC_055", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)", new Object[]{});
		}
		if(parentFolderPath.trim().length() == 0) {
			parentFolderPath = SLASH;
		}
		parentFolderPath = getAbsolutePath(parentFolderPath);

		// queryNode yields null both for a missing path and for any repository failure, so both
		// cases end in DOC_001.
		Node parentFolder = queryNode(ctx, getStore(), parentFolderPath);
		if(parentFolder == null) {
			throw getExceptionHandler().createException("DOC_001", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)", 
					new Object[]{parentFolderPath});
		}
		if ((!(parentFolder instanceof DocumentFolder))) {
			throw getExceptionHandler().createException("DOC_002", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)", 
					new Object[]{parentFolderPath, "FOLDER"});
		}

		// Duplicates are rejected before the create request by looking up the full child path.
		String folderPath = getAbsolutePath(parentFolderPath, folderName);
		Node childFolder = queryNode(ctx, getStore(), folderPath);
		if (childFolder != null) {
			throw getExceptionHandler().createException("DOC_003", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)", 
					new Object[]{folderPath});
		}

		// The association name is the folder name in the content-model namespace, attached to the
		// parent by the contains association.
		String qName = Constants.createQNameString(
				Constants.NAMESPACE_CONTENT_MODEL, folderName);
		ParentReference parentReference = new ParentReference(getStore(),
				parentFolder.getId(), null, Constants.ASSOC_CONTAINS, qName);
		// These same values are reused to build the returned folder's attributes, so the result
		// reflects what was sent without reading the node again.
		NamedValue[] testProperties = new NamedValue[] {
				Utils.createNamedValue(Constants.PROP_NAME, folderName),
				Utils.createNamedValue(DESCRIPTION, description),
				Utils.createNamedValue(PATH, folderPath),
				Utils.createNamedValue(PARENT_ID, parentFolder.getId())};

		// "1" is the statement id inside this CML batch; the type makes the node a folder.
		CMLCreate create = new CMLCreate("1", parentReference, null, 
				null, null, Constants.TYPE_FOLDER, testProperties);
		CML cml = new CML();
		cml.setCreate(new CMLCreate[] { create });
		UpdateResult[] result = null;
		try {
			result = WebServiceFactory.getRepositoryService().update(cml);
		} catch (Throwable th) {
			throw getExceptionHandler().createException("DOC_337", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)", 
					new Object[]{folderName, parentFolderPath}, th);
		}

		// An empty or null result means nothing was created and is reported as DOC_004.
		if (result != null && result.length > 0) {
			HashMap<String, Object> attributes = getFolderAttributes(testProperties);
			// The sent properties carry no node uuid, so the id is taken from the destination
			// reference of the first update result.
			attributes.put("FOLDER_ID", result[0].getDestination().getUuid());
			DocumentFolder folder = SVOFactory.getDocumentFolder(instanceName, attributes);
			if(isDebug()) {
				getLogger().debugKey("DOC_085", new Object[]{folder.getName(), folder.getId(), folder.getPath()});
			}
			return folder;
		} else {
			throw getExceptionHandler().createException("DOC_004", 
					"AlfrescoService.createDocFolder(DSContext,S, S, S)", 
					new Object[]{parentFolderPath, folderName});
		}
	}


	/**
	 * Same flow as the three-argument overload but passes the description through to the node.
	 */
	public DocumentFolder createFolder(DSContext ctx, 
			String parentFolderPath, String folderName, String description) {
		try {
			ctx = validateContext(ctx, "createFolder(DSContext,S, S, S)");
			return createDocFolder(ctx, parentFolderPath, folderName, description);
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * A missing node and a node of the wrong kind raise distinct codes, DOC_005 and DOC_006. A
	 * store-root node counts as a folder here because queryNode maps it to DocumentFolder.
	 */
	public DocumentFolder getFolderByPath(DSContext ctx, String folderPath) {
		if(folderPath == null) {
			throw getExceptionHandler().createException("DOC_056", 
					"AlfrescoService.getFolderByPath(DSContext,S)");
		}
		try {
			ctx = validateContext(ctx, "getFolderByPath(DSContext,S)");
			folderPath = getAbsolutePath(folderPath);
			Node folder = queryNode(ctx, getStore(), folderPath);
			if (folder == null) {
				throw getExceptionHandler().createException("DOC_005", 
						"AlfrescoService.getFolderByPath(DSContext,S)", 
						new Object[]{folderPath});
			}
			if ((!(folder instanceof DocumentFolder))) {
				throw getExceptionHandler().createException("DOC_006", 
						"AlfrescoService.getFolderByPath(DSContext,S)", 
						new Object[]{folderPath, "FOLDER"});
			}
			return (DocumentFolder)folder;
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Returns documents and folders that are direct children of the folder, in repository order;
	 * other node types are left out.
	 */
	public List<Node> getChildNodes(DSContext ctx, 
						DocumentFolder folder) {
		try {
			ctx = validateContext(ctx, "getChildNodes(DSContext,DocumentFolder)");
			if(folder == null) {
				throw getExceptionHandler().createException("DOC_016", 
						"AlfrescoService.getChildNodes(DSContext,DocumentFolder)");
			}
			return getFolderNodes(ctx, folder, BOTH);
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Passes includeContent false, so a folder that still has children is refused.
	 */
	public void deleteFolderByPath(DSContext ctx, String folderPath) {
		deleteFolderByPath(ctx, folderPath, false);
	}


	/**
	 * getFolderNodes with the folder type only adds DocumentFolder instances, which is what makes
	 * the raw copy into a List of DocumentFolder hold.
	 */
	public List<DocumentFolder> getSubFolders(DSContext ctx, DocumentFolder folder) {
		try {
			ctx = validateContext(ctx, "getFolders(DSContext,DocumentFolder)");
			if(folder == null) {
				throw getExceptionHandler().createException("DOC_016", 
						"AlfrescoService.getFolders(DSContext,DocumentFolder)", 
						new Object[]{});
			}
			List<Node> nodes = getFolderNodes(ctx, folder, Constants.TYPE_FOLDER);
			List<DocumentFolder> list = new ArrayList<DocumentFolder>();
			list.addAll((List)nodes);
			return list;
		} finally {
			closeLocalSession(ctx);
		}
	}


	/**
	 * The folder is checked before the session is validated; only content-type children are
	 * returned.
	 */
	public List<Document> getDocuments(DSContext ctx, DocumentFolder folder) {
		if(folder == null) {
			throw getExceptionHandler().createException("DOC_016", 
					"AlfrescoService.getDocuments(DSContext,DocumentFolder)", 
					new Object[]{});
		}
		try {
			ctx = validateContext(ctx, "getDocuments(DSContext,DocumentFolder)");
			List<Node> nodes = getFolderNodes(ctx, folder, Constants.TYPE_CONTENT);
			List<Document> list = new ArrayList<Document>();
			list.addAll((List)nodes);
			return list;
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Delegates with null properties, so every attribute is defaulted by the five-argument
	 * overload.
	 */
	public Document createDocument(DSContext ctx, 
					String folderPath, String name, byte[] bArr) {
		return createDocument(ctx, folderPath, name, null, bArr);
	}

	/**
	 * Uses the folder's stored path, so the folder object must carry a path.
	 */
	public Document createDocument(DSContext ctx, 
				DocumentFolder folder, String name, Map<String, Object> properties, byte[] bArr) {
		if(folder == null) {
			throw getExceptionHandler().createException("DOC_016", 
					"AlfrescoService.createDocument(DSContext,DocumentFolder,S,Map,byte[])");
		}

		return createDocument(ctx, folder.getPath(), name, properties, bArr);
	}

	/**
	 * Validates input, resolves the parent folder, then fills defaults into the properties map,
	 * which belongs to the caller and is changed in place (PATH, DOC_SIZE, PARENT_ID and possibly
	 * MIME_TYPE, STATUS, TITLE, LAST_MODIFIED_USER). The node and its content are created by
	 * createDocumentByFolderId.
	 */
	public Document createDocument(DSContext ctx, String folderPath, 
						String name, Map<String, Object> properties, byte[] bArr) {

		Document document = null;

		if (folderPath == null) {
			throw getExceptionHandler().createException("DOC_061", 
					"AlfrescoService.createDocument(DSContext,S, S, Map, byte[])");
		}
		if (!isValidName(name)) {
			throw getExceptionHandler().createException("DOC_023", 
					"AlfrescoService.createDocument(DSContext,S, S, Map, byte[])", 
					new Object[]{name});
		}

		// Empty content is rejected, so every created document has a content write.
		if (bArr == null || bArr.length == 0) {
			throw getExceptionHandler().createException("DOC_062", 
					"AlfrescoService.createDocument(DSContext,S, S, Map, byte[])");
		}

		try {
			ctx = validateContext(ctx, 
						"createDocument(DSContext,folderPath,documentName,attributes,bArr)");
			folderPath = getAbsolutePath(folderPath);
			// getFolderByPath validates the context and calls closeLocalSession itself inside this
			// method's own session frame.
			DocumentFolder parentFolder = getFolderByPath(ctx, folderPath);

			String documentPath = getAbsolutePath(folderPath, name);
			Node childNode = queryNode(ctx, getStore(), documentPath);
			// Only a folder at the target path is rejected here; other nodes at that path are not
			// checked before the create request.
			if ((childNode != null) && (childNode instanceof DocumentFolder)) {
				throw getExceptionHandler().createException("DOC_009", 
						"AlfrescoService.createDocument(DSContext,S, S, Map, byte[])", 
						new Object[]{documentPath});
			}
			if(properties == null) {
				properties = new HashMap<String, Object>();
			}
			properties.put("PATH", documentPath);
			// bArr is non-empty by this point, so the size is its length; 2048 bytes, for example,
			// become the string "2048".
			long docSize = (bArr == null) ? 0 : bArr.length;
			properties.put("DOC_SIZE", String.valueOf(docSize));
			String mimeType = (String)properties.get("MIME_TYPE");
			// A blank or missing MIME type is derived from the document name.
			if(mimeType == null || mimeType.trim().length() == 0) {
				mimeType = getMimeType(name);
				properties.put("MIME_TYPE", mimeType);
			}
			// STATUS defaults to 10, the same value setPropForExtDocument writes for derived
			// documents; createDocumentByFolderId needs it non-null because it calls toString on
			// it.
			if(properties.get("STATUS") == null) {
				properties.put("STATUS", 10);
			}
			if(properties.get("TITLE") == null) {
				properties.put("TITLE", name);
			}
			properties.put("PARENT_ID", parentFolder.getId());
			// LAST_MODIFIED_USER defaults to the creator only when the key is absent and the
			// creator is non-blank; an explicit null entry is kept.
			String creator = (String)properties.get("CREATOR");
			if(!properties.containsKey("LAST_MODIFIED_USER")
					&& (creator != null && creator.trim().length() != 0)) {
				properties.put("LAST_MODIFIED_USER", creator);
			}
			// Any failure in node creation or the content write is reported as DOC_333 with the
			// cause attached.
			try {
				document = createDocumentByFolderId(ctx, parentFolder.getId(), 
						name, properties, bArr);
			} catch (Throwable th) {
				throw getExceptionHandler().createException("DOC_333", 
						"AlfrescoService.createDocument(DSContext,S, S, Map, byte[])", 
						th);
			}
			if (document == null) {
				throw getExceptionHandler().createException("DOC_014", 
						"AlfrescoService.createDocument(DSContext,S, S, Map, byte[])", 
						new Object[]{folderPath, name});
			}
			if(isDebug()) {
				getLogger().debugKey("DOC_083", new Object[]{document.getName(), document.getId(), documentPath});
			}
		} finally {
			closeLocalSession(ctx);
		}
		return document;
	}

	/**
	 * Two repository calls: a CML create of a content node with all properties, then a content
	 * write to the new node using the MIME type from the attributes and UTF-8. The returned
	 * document is built from the sent properties plus the new node uuid and the bytes.
	 */
	private Document createDocumentByFolderId(DSContext ctx, 
			String folderId, String documentName, 
			Map<String, Object> attributes, byte[] bArr) throws Exception {

		String qName = Constants.createQNameString(
				Constants.NAMESPACE_CONTENT_MODEL, documentName);
		ParentReference parentReference = new ParentReference(getStore(),
				folderId, null, Constants.ASSOC_CONTAINS, qName);

		NamedValue[] testProperties = new NamedValue[] {
				Utils.createNamedValue(Constants.PROP_NAME, documentName),
				Utils.createNamedValue(PATH, (String)attributes.get("PATH")),
				Utils.createNamedValue(DESCRIPTION, (String)attributes.get("DESCRIPTION")),
				Utils.createNamedValue(TITLE, (String)attributes.get("TITLE")),
				Utils.createNamedValue(COMMENTS, (String)attributes.get("COMMENTS")),
				Utils.createNamedValue(DOC_ACCESS, (String)attributes.get("DOC_ACCESS")),
				Utils.createNamedValue(KEYWORDS, (String)attributes.get("KEYWORDS")),
				Utils.createNamedValue(AUTHORS, DSUtil.getCommaSeparatedString(
							(List<String>)attributes.get("AUTHORS"))),
				Utils.createNamedValue(STATUS, String.valueOf((attributes.get("STATUS")).toString())),
				Utils.createNamedValue(DOC_SIZE, (String)attributes.get("DOC_SIZE")),
				Utils.createNamedValue(PARENT_ID, folderId),
				Utils.createNamedValue(MIME_TYPE,	(String)attributes.get("MIME_TYPE")),
				Utils.createNamedValue(CREATOR, (String)attributes.get("CREATOR")),
				Utils.createNamedValue(LAST_MODIFIED_DATE, String.valueOf(System.currentTimeMillis())),
				Utils.createNamedValue(LAST_MODIFIED_USER, 
						(String)attributes.get("LAST_MODIFIED_USER"))
		};

		CMLCreate create = new CMLCreate("1", parentReference, null, 
				null, null, Constants.TYPE_CONTENT, testProperties);
		CML cml = new CML();
		cml.setCreate(new CMLCreate[] { create });

		UpdateResult[] result = WebServiceFactory.getRepositoryService().update(cml);
		// No update result means the create did not produce a node, so no content write is tried.
		if ((result == null) || (result.length == 0)) {
			throw getExceptionHandler().createException("DOC_010", 
					"AlfrescoService.createDocumentByFolderId(DSContext,S, S, Map, byte[])", 
					new Object[]{documentName, folderId});
		}
		Reference newDocumentNode = result[0].getDestination();

		ContentFormat format = new ContentFormat((String)attributes.get("MIME_TYPE"), "UTF-8");

		WebServiceFactory.getContentService().write(newDocumentNode, Constants.PROP_CONTENT, bArr, format);
		// The parameter is reassigned here, so the caller's map is left as createDocument filled
		// it and the result uses a fresh map.
		attributes = getDocumentAttributes(testProperties);
		attributes.put("CONTENT", bArr);
		attributes.put("DOC_ID", newDocumentNode.getUuid());

		Document document = SVOFactory.getDocument(instanceName, attributes);
		return document;
	}

	/**
	 * Rejects a folder at the path with DOC_006; a node that cannot be found, whatever the cause,
	 * becomes DOC_011.
	 */
	public Document getDocumentByPath(DSContext ctx, String documentPath) {
		if (documentPath == null || documentPath.length() == 0) {
			throw getExceptionHandler().createException("DOC_064", 
					"AlfrescoService.getDocumentByPath(DSContext,documentPath)");
		}
		try {
			ctx = validateContext(ctx, "getDocumentByPath(DSContext,documentPath)");
			documentPath = getAbsolutePath(documentPath);
			Node document = queryNode(ctx, getStore(), documentPath);
			if (document == null) {
				throw getExceptionHandler().createException("DOC_011", 
						"AlfrescoService.getDocumentByPath(DSContext,documentPath)", 
						new Object[]{documentPath});
			}
			if ((!(document instanceof Document))) {
				throw getExceptionHandler().createException("DOC_006", 
						"AlfrescoService.getDocumentByPath(DSContext,documentPath)", 
						new Object[]{documentPath, "DOCUMENT"});
			}
			return (Document)document;
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * The type must equal the content type exactly; anything else, including folders, fails with
	 * DOC_008.
	 */
	public Document getDocumentById(DSContext ctx, String nodeId) {
		if (nodeId == null || nodeId.length() == 0) {
			throw getExceptionHandler().createException("DOC_076", 
					"AlfrescoService.getDocumentById(DSContext,documentId)");
		}
		try {
			ctx = validateContext(ctx, "getDocumentById(DSContext,documentId)");
			org.alfresco.webservice.types.Node node = getNodeById(ctx, nodeId);
			if (node == null) {
				throw getExceptionHandler().createException("DOC_013", 
						"AlfrescoService.getDocumentById(DSContext,documentId)", 
						new Object[]{nodeId});
			}
			if (!node.getType().equals(Constants.TYPE_CONTENT)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.getDocumentById(DSContext,documentId)", 
						new Object[]{nodeId, "DOCUMENT"});
			}
			return getDocument(node);
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Reads through a path predicate rather than a search query; generatePath turns the path into
	 * cm: segments. Only the first returned content is used.
	 */
	public ByteArrayInputStream getDocumentContentByPath(DSContext ctx, String documentPath) {
		if (documentPath == null || documentPath.length() == 0) {
			throw getExceptionHandler().createException("DOC_065", 
					"AlfrescoService.getDocumentContentByPath(DSContext,S)");
		}
		documentPath = getAbsolutePath(documentPath);
		Predicate predicate = getPredicateByPath(new String[] {documentPath});
		Content[] contents = null;
		try {
			ctx = validateContext(ctx, "getDocumentContentByPath(DSContext,S)");
			try {
				contents = WebServiceFactory.getContentService().read(predicate, Constants.PROP_CONTENT);
			} catch(Throwable th) {
				throw getExceptionHandler().createException("DOC_333", 
						"AlfrescoService.getDocumentContentByPath(DSContext,S)", th);
			}
			if (contents == null || contents.length == 0) {
				throw getExceptionHandler().createException("DOC_350", 
						"AlfrescoService.getDocumentContentByPath(DSContext,S)", 
						new Object[]{documentPath});
			}
			InputStream is = null;
			ByteArrayInputStream bis = null;
			try {
				is = ContentUtils.getContentAsInputStream(contents[0]);
				bis = FileUtil.getContent(is);
			} finally {
				// The source stream is always closed; close errors are swallowed so they cannot
				// replace the result or the original exception.
				if(is != null) {
					try {
						is.close();
					} catch(Exception ex) {
						;
					}
				}
			}
			return bis;
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Same as the path variant but addresses the node by id; no type check is made before reading.
	 */
	public ByteArrayInputStream getDocumentContentById(DSContext ctx, String nodeId) {
		if (nodeId == null || nodeId.length() == 0) {
			throw getExceptionHandler().createException("DOC_063", 
					"AlfrescoService.getDocumentContentById(DSContext,S)");
		}
		Predicate predicate = getPredicate(new String[] {nodeId});
		Content[] contents = null;
		try {
			ctx = validateContext(ctx, "getDocumentContentById(DSContext,S)");
			try {
				contents = WebServiceFactory.getContentService().read(predicate, Constants.PROP_CONTENT);
			} catch(Throwable th) {
				throw getExceptionHandler().createException("DOC_333", 
						"AlfrescoService.getDocumentContentById(DSContext,S)", 
						th);
			}
			if (contents == null || contents.length == 0) {
				throw getExceptionHandler().createException("DOC_012", 
						"AlfrescoService.getDocumentContentById(DSContext,S)", 
						new Object[]{nodeId});
			}
			InputStream is = null;
			ByteArrayInputStream bis = null;
			try {
				is = ContentUtils.getContentAsInputStream(contents[0]);
				bis = FileUtil.getContent(is);
			} finally {
				if(is != null) {
					try {
						is.close();
					} catch(Exception ex) {
						;
					}
				}
			}
			return bis;
		} finally {
			closeLocalSession(ctx);
		}
	}


	/**
	 * Looks up the node id by query, requires content type, and overwrites the content. The format
	 * is always application/octet-stream, so the stored MIME type property is left as it was.
	 * Every failure, including the type error and a missing path, surfaces as DOC_333; the method
	 * returns null.
	 */
	public Map<String, Object> updateDocumentByPath(DSContext ctx, 
						String documentPath, byte[] bArr) {
		if(documentPath == null || documentPath.length() == 0) {
			throw getExceptionHandler().createException("DOC_353", 
					"AlfrescoService.updateDocumentByPath(DSContext,S,byte[])");
		}
		if(bArr == null || bArr.length == 0) {
			throw getExceptionHandler().createException("DOC_068", 
					"AlfrescoService.updateDocumentByPath(DSContext,S,byte[])");
		}
		documentPath = getAbsolutePath(documentPath);
		ContentFormat format = new ContentFormat("application/octet-stream", "UTF-8");

		try {
			ctx = validateContext(ctx, "updateDocumentByPath(DSContext,documentPath,bArr)");
			// queryNode throws a RuntimeException when no node matches the path, which the catch
			// below turns into DOC_333.
			String id = queryNode(getStore(), documentPath);
			org.alfresco.webservice.types.Node node = getNodeById(ctx, id);
			if (!node.getType().equals(Constants.TYPE_CONTENT)) {
				throw getExceptionHandler().createException("DOC_351", 
						"AlfrescoService.updateDocumentByPath(DSContext,documentPath,bArr)", 
						new Object[]{documentPath, "DOCUMENT"});
			}
			Reference newContentNode = new Reference(getStore(), id, null);
			WebServiceFactory.getContentService().write(newContentNode,
					Constants.PROP_CONTENT, bArr, format);
			if(isDebug()) {
				getLogger().debugKey("DOC_352", new Object[]{documentPath});
			}
			return null;
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_333", 
					"AlfrescoService.updateDocumentByPath(DSContext,S,byte[])", 
					th);
		} finally { 
			closeLocalSession(ctx);
		}
	}


	/**
	 * Same flow as updateDocumentByPath but starts from the node id, so no path query is needed.
	 */
	public Map<String, Object> updateDocumentById(DSContext ctx, String nodeId, byte[] bArr) {
		if(nodeId == null || nodeId.length() == 0) {
			throw getExceptionHandler().createException("DOC_067", 
					"AlfrescoService.updateDocumentById(DSContext,S,byte[])");
		}
		if(bArr == null || bArr.length == 0) {
			throw getExceptionHandler().createException("DOC_068", 
					"AlfrescoService.updateDocumentById(DSContext,S,byte[])");
		}
		Reference newContentNode = new Reference(getStore(), nodeId, null);
		ContentFormat format = new ContentFormat("application/octet-stream", "UTF-8");
		try {
			ctx = validateContext(ctx, "AlfrescoService.updateDocumentById(DSContext,documentId,byte[])");
			org.alfresco.webservice.types.Node node = getNodeById(ctx, nodeId);
			if (!node.getType().equals(Constants.TYPE_CONTENT)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.updateDocumentById(DSContext,documentId,byte[])", 
						new Object[]{nodeId, "DOCUMENT"});
			}
			WebServiceFactory.getContentService().write(newContentNode,
					Constants.PROP_CONTENT, bArr, format);
			if(isDebug()) {
				getLogger().debugKey("DOC_046", new Object[]{nodeId});
			}
			return null;
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_333", 
					"AlfrescoService.updateDocumentById(DSContext,S,byte[])", 
					th);
		} finally { 
			closeLocalSession(ctx);
		}
	}

	/**
	 * Confirms the node exists and is content before sending the delete; the debug message is
	 * logged only after the session is closed.
	 */
	public void deleteDocumentById(DSContext ctx, String documentId) {
		if (documentId == null || documentId.length() == 0) {
			throw getExceptionHandler().createException("DOC_069", 
					"AlfrescoService.deleteDocumentById(DSContext,S)");
		}
		try {
			ctx = validateContext(ctx, "deleteDocumentById(DSContext,documentId)");
			org.alfresco.webservice.types.Node node = getNodeById(ctx, documentId);
			if (node == null) {
				throw getExceptionHandler().createException("DOC_013", 
						"AlfrescoService.deleteDocumentById(DSContext,documentId)", 
						new Object[]{documentId});
			}

			if (!node.getType().equals(Constants.TYPE_CONTENT)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.deleteDocumentById(DSContext,S)", 
						new Object[]{documentId, "DOCUMENT"});
			}
			deleteNodesById(ctx, new String[] {documentId});
		} finally {
			closeLocalSession(ctx);
		}
		if(isDebug()) {
			getLogger().debugKey("DOC_084", new Object[]{documentId});
		}
	}

	/**
	 * Fetches nodes by a one-reference predicate and returns the first, or null when none come
	 * back; a failing call becomes DOC_058.
	 */
	private org.alfresco.webservice.types.Node getNodeById(DSContext ctx, String id) {
		Predicate predicate = getPredicate(new String[] {id});
		org.alfresco.webservice.types.Node[] nodes = null;
		try {
			nodes = WebServiceFactory.getRepositoryService().get(predicate);
		} catch (Throwable ex) {
			throw getExceptionHandler().createException("DOC_058", 
					"AlfrescoService.getNode(DSContext,S)", new Object[]{}, ex);
		}
		if (nodes == null || nodes.length == 0) {
			return null;
		}
		return nodes[0];
	}

	/**
	 * Resolves the path to an id by query and then fetches the node; both a missing path and a
	 * fetch error end as DOC_058.
	 */
	private org.alfresco.webservice.types.Node getNodeByPath(DSContext ctx, String path) {
		org.alfresco.webservice.types.Node node = null;
		try {
			String id = queryNode(getStore(), path);
			node = getNodeById(ctx, id);
		} catch (Throwable ex) {
			throw getExceptionHandler().createException("DOC_058", 
					"AlfrescoService.getNode(DSContext,S)", new Object[]{}, ex);
		}
		return node;
	}

	/**
	 * Builds one reference per id in the configured store; the order of ids is kept in the
	 * predicate.
	 */
	private Predicate getPredicate(String[] id) {
		Reference[] references = new Reference[id.length];
		for (int i = 0; i < references.length; i++) {
			references[i] = new Reference(getStore(), id[i], null);
		}
		return new Predicate(references, getStore(), null);
	}

	/**
	 * Addresses nodes by path instead of uuid, each path rewritten by generatePath.
	 */
	private Predicate getPredicateByPath(String[] path) {
		Reference[] references = new Reference[path.length];
		for (int i = 0; i < references.length; i++) {
			references[i] = new Reference(getStore(),
					null, generatePath(path[i]));
		}
		return new Predicate(references, getStore(), null);
	}

	/**
	 * Prefixes each non-empty segment with /cm:, for example "/a/b.txt" becomes "/cm:a/cm:b.txt";
	 * repeated slashes add no segment and "/" yields an empty string. Segments are not ISO 9075
	 * encoded here, unlike in generateQuery.
	 */
	private String generatePath(String path) {
		StringBuffer sBuffer = new StringBuffer();
		StringTokenizer tokenizer = new StringTokenizer(path, SLASH);
		while(tokenizer.hasMoreTokens()) {
			String element = tokenizer.nextToken();
			sBuffer.append(QUERY_CONSTANT_CM);
			sBuffer.append(element);
		}
		return sBuffer.toString();
	}


	/**
	 * Wraps the id lookup and the fetch; any failure returns null, so callers report their own
	 * not-found codes. Folder and store-root types become DocumentFolder, and every other type
	 * becomes Document.
	 */
	private Node queryNode(DSContext ctx, Store store, String path) {
		org.alfresco.webservice.types.Node node = null;
		try {
			//get node Id
			String id = queryNode(store, path);
			node = getNodeById(ctx, id);
		} catch (Throwable th) {
			return null;
		}
		if(node == null) {
			return null;
		}
		if ((!node.getType().equals(Constants.TYPE_FOLDER))
				&& (!node.getType().equals(STORE_ROOT))) {
			return getDocument(node);
		}
		return getFolder(node);
	}

	/**
	 * Returns the id of the first result row only; with no rows it throws, which the callers turn
	 * into null, false or their own error codes.
	 */
	private String queryNode(Store store, String path)
			throws Exception {
		Query query = generateQuery(path, false);
		QueryResult queryResult = WebServiceFactory.getRepositoryService().query(store, query, true);
		ResultSetRow[] rows = queryResult.getResultSet().getRows();
		if ((rows != null) && (rows.length != 0)) {
			ResultSetRowNode node = rows[0].getNode();
			return node.getId();
		}

		throw new RuntimeException("No node available at the specified path <" + path + ">");
	}

	private Query generateQuery(String path, boolean children) {
		StringBuilder pathQuery = new StringBuilder(128);
		String PATH = QUERY_CONSTANT_PATH;
		pathQuery.append(PATH);
		StringTokenizer tokenizier = new StringTokenizer(path, SLASH);
		while (tokenizier.hasMoreTokens()) {
			pathQuery.append(QUERY_CONSTANT_CM);
			String element = tokenizier.nextToken();
			if (element != null) {
				if(!element.trim().equals(SLASH)) {
					element = ISO9075.encode(element);
				}
			}
			pathQuery.append(element);
		}
		if(children) {
			// The slash before the wildcard is added only when at least one segment was appended,
			// each of which adds four or more characters.
			if(pathQuery.length() > (PATH.length() + 1)) {
				pathQuery.append(SLASH);
			}
			pathQuery.append(QUERY_CONSTANT_AMP);
		}
		pathQuery.append(QUERY_CONSTANT_QUOTE);
		// The query language is given as "lucene" to match the PATH syntax built above.
		Query query = new Query("lucene", pathQuery.toString());
		return query;
	}

	/**
	 * Deletes all given ids in a single CML delete statement; the count of update results is
	 * returned, or 0 when the result is null.
	 */
	private int deleteNodesById(DSContext ctx, String[] id) {
		Predicate predicate = getPredicate(id);
		CMLDelete delete = new CMLDelete(predicate);

		CML cml = new CML();
		cml.setDelete(new CMLDelete[] { delete });
		UpdateResult[] result = null;
		try {
			result = WebServiceFactory.getRepositoryService().update(cml);
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_333", 
					"AlfrescoService.deleteNodesById(DSContext,S[])", th);
		}
		if (result == null) {
			return 0;
		}
		return result.length;
	}


	/**
	 * Attributes come from the node's properties; a node lacking the custom path gets path, parent
	 * id and related values derived and written back first, and the same map is then handed to
	 * SVOFactory.
	 */
	private Document getDocument(org.alfresco.webservice.types.Node node) {
		HashMap<String, Object> attributes = getDocumentAttributes(node.getProperties());
		if(isExternalNode(attributes)) {
			setPropForExtDocument(node, attributes);
		}
		Document document = SVOFactory.getDocument(instanceName, attributes);
		return document;
	}

	/**
	 * Same as getDocument for folders, with only path and parent id derived for nodes lacking the
	 * custom path.
	 */
	private DocumentFolder getFolder(org.alfresco.webservice.types.Node node) {
		HashMap<String, Object> attributes = getFolderAttributes(node.getProperties());
		if(isExternalNode(attributes)) {
			setPropForExtFolder(node, attributes);
		}
		DocumentFolder folder = SVOFactory.getDocumentFolder(instanceName, attributes);
		return folder;
	}

	/**
	 * The configured store's address is used as both id and name, as in createStore.
	 */
	public DocumentStore getDefaultStore(DSContext ctx) {
		try {
			ctx = validateContext(ctx, "getDefaultStore(DSContext)");
			Store store = getStore();
			DocumentStore docStore = SVOFactory.getDocumentStore(instanceName, 
					store.getAddress(), store.getAddress(), null);
			return docStore;
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Store deletion is not offered for this repository and always throws.
	 */
	public void deleteStore(DSContext dsCtx, String storeId) {
		throw new RuntimeException("Deletion of Store not implemented in Alfresco");
	}

	/**
	 * Compares the name case-insensitively against each store address; the store list is fetched
	 * inside the session, and the loop runs after the session is closed.
	 */
	public boolean isStoreExist(DSContext ctx, String storeName) {
		if (storeName == null || storeName.length() == 0) {
			throw getExceptionHandler().createException("DOC_052", 
					"AlfrescoService.isStoreExist(DSContext,S)");
		}
		Store[] stores = null;
		try {
			ctx = validateContext(ctx, "isStoreExist(DSContext,S)");
			stores = WebServiceFactory.getRepositoryService().getStores();
		} catch (Throwable th) {
			throw getExceptionHandler().createException("DOC_333", 
					"AlfrescoService.isStoreExist(DSContext,S)", th);
		} finally {
			closeLocalSession(ctx);
		}
		for(int i = 0; i < stores.length; i++) {
			if(storeName.equalsIgnoreCase(stores[i].getAddress())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts both folder and store-root types, so the store root can be fetched by its id.
	 */
	public DocumentFolder getFolderById(DSContext ctx, String id) {
		if(id == null) {
			throw getExceptionHandler().createException("DOC_057", 
					"AlfrescoService.getFolderByPath(DSContext,S)");
		}
		try {
			ctx = validateContext(ctx, "getFolderById(DSContext,S)");
			org.alfresco.webservice.types.Node node = getNodeById(ctx, id);
			if(node == null) {
				throw getExceptionHandler().createException("DOC_007", 
						"AlfrescoService.getFolderById(DSContext,S)", 
						new Object[]{getStore().getAddress()});
			}
			if (!node.getType().equals(Constants.TYPE_FOLDER)
					&& !node.getType().equals(STORE_ROOT)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.getFolderById(DSContext,S)", 
						new Object[]{id, "FOLDER"});
			}
			return getFolder(node);
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Deletes only the direct children of content type in one batch; subfolders and their contents
	 * stay. The folder itself is not checked for existence or type before the children query.
	 */
	@Override
	public void deleteFolderDocuments(DSContext ctx, String id) {
		if(id == null || id.length() == 0) {
			throw getExceptionHandler().createException("DOC_070", 
					"AlfrescoService.deleteFolderDocuments(DSContext,S)");
		}
		Reference reference = new Reference(getStore(), id, null);
		QueryResult result = null;
		try {
			ctx = validateContext(ctx, "deleteFolderDocuments(DSContext,S)");
			try {
				result = WebServiceFactory.getRepositoryService().
					queryChildren(reference);
			} catch (Throwable th) {
				throw getExceptionHandler().createException("DOC_333", 
						"AlfrescoService.deleteFolderDocuments(DSContext,S)", th);
			}

			ResultSet resultSet = result.getResultSet();
			ResultSetRow[] rows = resultSet.getRows();
			// store the doc ids to be deleted
			ArrayList<String> idList = new ArrayList<String>();
			for(int i = 0; i < rows.length; i++) {
				if(Constants.TYPE_CONTENT.equals(rows[i].getNode().getType())) {
					idList.add(rows[i].getNode().getId());
				}
			}
			if(idList.size() > 0) {
				deleteNodesById(ctx, idList.toArray(new String[idList.size()]));
			}
			if(isDebug()) {
				getLogger().debugKey("DOC_087", new Object[]{id});
			}
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Resolves the path to an id and fetches the node; every failure along the way yields false
	 * instead of an exception.
	 */
	@Override
	public boolean isFolderExistByPath(DSContext ctx, String path) {
		org.alfresco.webservice.types.Node node = null;
		try {
			ctx = validateContext(ctx, "isFolderExistByPath(DSContext,S)");
			if(path == null) {
				throw getExceptionHandler().createException("DOC_056", 
						"AlfrescoService.isFolderExistByPath(DSContext,S)");
			}
			path = getAbsolutePath(path);
			String id = queryNode(getStore(), path);
			node = getNodeById(ctx, id);
		} catch(Throwable th) {
			return false;
		} finally {
			closeLocalSession(ctx);
		}
		return (node != null); 
	}

	/**
	 * With includeContent false the folder is deleted only when it has no children at all; with
	 * true the folder node is deleted directly. The emptiness check runs before the existence and
	 * type checks, so a missing path fails there as DOC_333.
	 */
	@Override
	public void deleteFolderByPath(DSContext ctx, String path, boolean includeContent) {
		try {
			ctx = validateContext(ctx, "deleteFolderByPath(S, boolean)");
			if(path == null) {
				throw getExceptionHandler().createException("DOC_075", 
						"AlfrescoService.deleteFolderByPath(S, boolean)");
			}
			path = getAbsolutePath(path);
			if(!includeContent) {
				QueryResult queryResult = null;
				try {
					//get node Id
					String id = queryNode(getStore(), path);
					Reference reference = new Reference(getStore(), id, null);
					queryResult = WebServiceFactory.getRepositoryService().
						queryChildren(reference);
				} catch(Throwable th) {
					throw getExceptionHandler().createException("DOC_333", 
							"AlfrescoService.deleteFolderByPath(DSContext,S,boolean)", th);
				}
				ResultSet resultSet = queryResult.getResultSet();
				if(resultSet.getRows() != null && resultSet.getRows().length > 0) {
					throw getExceptionHandler().createException("DOC_036", 
							"AlfrescoService.deleteFolderByPath(DSContext,S,boolean)", 
							new Object[]{getStore().getAddress(), path});
				}
			}
			// queryNode maps store-root nodes to DocumentFolder too, so they pass the instanceof
			// check below.
			Node folder = queryNode(ctx, getStore(), path);
			if(folder == null) {
				throw getExceptionHandler().createException("DOC_005", 
						"AlfrescoService.deleteFolderByPath(DSContext,S,boolean)", 
						new Object[]{path});
			}
			if ((!(folder instanceof DocumentFolder))) {
				throw getExceptionHandler().createException("DOC_002", 
						"AlfrescoService.deleteFolderByPath(DSContext,S,boolean)", 
						new Object[]{path, "FOLDER"});
			}
			deleteNodesById(ctx, new String[] {folder.getId()});
			if(isDebug()) {
				getLogger().debugKey("DOC_081", new Object[]{path, getStore().getAddress(), includeContent});
			}
		} finally {
			closeLocalSession(ctx);
		}
	}


	@Override
	public void deleteFolderById(DSContext ctx, String id) {
		deleteFolderById(ctx, id, false);
	}

	/**
	 * Unlike the path variant, the type must be exactly folder, so the store root is refused with
	 * DOC_008. The emptiness check comes first, so an unknown id can fail on the children query
	 * before DOC_007 is reached.
	 */
	@Override
	public void deleteFolderById(DSContext ctx, String id, boolean includeContent) {
		try {
			ctx = validateContext(ctx, "deleteFolderById(DSContext,S,boolean)");
			if(id == null) {
				throw getExceptionHandler().createException("DOC_060", 
						"AlfrescoService.deleteFolderById(DSContext,S,boolean)");
			}
			if(!includeContent) {
				Reference reference = new Reference(getStore(), id, null);
				QueryResult queryResult = null;
				try {
					queryResult = WebServiceFactory.getRepositoryService().
						queryChildren(reference);
				} catch(Throwable th) {
					throw getExceptionHandler().createException("DOC_333", 
							"AlfrescoService.deleteFolderById(DSContext,S,boolean)", th);
				}
				ResultSet resultSet = queryResult.getResultSet();
				if(resultSet.getRows() != null && resultSet.getRows().length > 0) {
					throw getExceptionHandler().createException("DOC_053", 
							"AlfrescoService.deleteFolderById(DSContext,S,boolean)", 
							new Object[]{id});
				}
			}
			org.alfresco.webservice.types.Node node = getNodeById(ctx, id);
			if(node == null) {
				throw getExceptionHandler().createException("DOC_007", 
						"AlfrescoService.deleteFolderById(DSContext,S,boolean)", 
						new Object[]{id});
			}
			if (!node.getType().equals(Constants.TYPE_FOLDER)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.deleteFolderById(DSContext,S,boolean)", 
						new Object[]{id, "FOLDER"});
			}
			deleteNodesById(ctx, new String[] {id});
			if(isDebug()) {
				getLogger().debugKey("DOC_082", new Object[]{id, includeContent});
			}
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Renames by rebuilding the folder: it reads the stored path and name, creates a folder with
	 * the new name under the same parent when nothing exists there, moves every direct child into
	 * it while rewriting stored paths below the old path, and then deletes the old folder. Any
	 * failure, including the checks, surfaces as DOC_333.
	 */
	@Override
	public void renameFolder(DSContext ctx, String id, String name) {
		try {
			ctx = validateContext(ctx, "renameFolder(DSContext,S,S)");
			if(id == null) {
				throw getExceptionHandler().createException("DOC_077", 
						"AlfrescoService.renameFolderById(DSContext,S,S)");
			}
			if(!isValidName(name)) {
				throw getExceptionHandler().createException("DOC_312", 
						"AlfrescoService.renameFolder(DSContext,S,S)", new Object[]{name});
			}
			org.alfresco.webservice.types.Node node = getNodeById(ctx, id);
			if(node == null) {
				throw getExceptionHandler().createException("DOC_007", 
						"AlfrescoService.renameFolder(DSContext,S,S)", 
						new Object[]{id});
			}
			if (!node.getType().equals(Constants.TYPE_FOLDER)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.renameFolder(DSContext,S,S)", 
						new Object[]{id, "FOLDER"});
			}
			NamedValue[] nameValues = node.getProperties();
			String oldPath = null;
			String oldName = null;
			// Stops scanning once both the custom path and the name have been found.
			for(int i = 0; i < nameValues.length; i++) {
				if(nameValues[i].getName().equals(PATH)) {
					oldPath = nameValues[i].getValue();
					if(oldName != null) {
						break;
					}
					continue;
				}
				if(nameValues[i].getName().equals(Constants.PROP_NAME)) {
					oldName = nameValues[i].getValue();
					if(oldPath != null) {
						break;
					}
				}
			}

			// create a new folder with the new name under the folder's parent
			StringBuffer sBuffer = new StringBuffer(oldPath.substring(0,
					oldPath.lastIndexOf(47)));
			// The parent path comes from the stored custom path property, not from a repository
			// query, so it follows whatever path was recorded on the node.
			String parentPath = sBuffer.toString();
			sBuffer = new StringBuffer(parentPath);
			sBuffer.append(SLASH);
			sBuffer.append(name);
			String newPath = sBuffer.toString();
			String newId = null;
			// The target folder is created only when nothing exists at the new path.
			if(!isFolderExistByPath(ctx, newPath)) {
				DocumentFolder dFolder = createFolder(ctx, parentPath, name);
				newId = dFolder.getId();
			}
			// move the old parent's child nodes to new folder
			QueryResult result = WebServiceFactory.getRepositoryService()
					.queryChildren(node.getReference());
			if (result != null) {
				ResultSetRow[] rows = result.getResultSet().getRows();
				if (rows != null) {
					for (int i = 0; i < rows.length; i++) {
						// Each child is moved before its stored paths are rewritten; updatePath
						// recurses into subfolders.
						moveFolderToParent(newId, rows[i]);
						updatePath(rows[i], oldPath, newPath);
					}
				}
			}
			// delete the old folder
			deleteFolderByPath(ctx, oldPath);
			if(isDebug()) {
				getLogger().debugKey("DOC_086", new Object[]{oldName, id, name});
			}
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_333", 
					"AlfrescoService.renameFolder(DSContext,S,S)", th);
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Reads the custom path and name from the result row, resolves the node id by querying that
	 * path, and sends a CML move under parentId using the contains association with the name as
	 * QName.
	 */
	private void moveFolderToParent(String parentId, ResultSetRow node)
			throws Exception {
		NamedValue[] nameValues = node.getColumns();
		String folderPath = null;
		String folderName = null;
		for (int i = 0; i < nameValues.length; i++) {
			if (nameValues[i].getName().equals(PATH)) {
				folderPath = nameValues[i].getValue();
				if (folderName != null) {
					break;
				}
				continue;
			}
			if (nameValues[i].getName().equals(Constants.PROP_NAME)) {
				folderName = nameValues[i].getValue();
				if (folderPath != null) {
					break;
				}
			}
		}
		// get the folder node id
		String folderId = queryNode(getStore(), folderPath);
		// create parentReference
		String qName = Constants.createQNameString(
				Constants.NAMESPACE_CONTENT_MODEL, folderName);
		ParentReference parentRef = new ParentReference(getStore(), parentId,
				null, Constants.ASSOC_CONTAINS, qName);

		CMLMove move = new CMLMove();
		move.setTo(parentRef);
		Predicate predicate = getPredicate(new String[] { folderId });
		move.setWhere(predicate);

		CML cml = new CML();
		cml.setMove(new CMLMove[] { move });
		WebServiceFactory.getRepositoryService().update(cml);
	}

	/**
	 * The root is whatever path the configuration gives; a missing or non-folder node raises the
	 * same codes as getFolderByPath.
	 */
	@Override
	public DocumentFolder getDocumentRoot(DSContext ctx) {
		return getFolderByPath(ctx, getConfig().getDmsRootPath());
	}

	/**
	 * Returns false when nothing is found, but a folder at the path raises DOC_006 rather than
	 * returning false.
	 */
	@Override
	public boolean isDocumentExistByPath(DSContext ctx, String path) {
		if(path == null || path.length() == 0) {
			throw getExceptionHandler().createException("DOC_064", 
					"AlfrescoService.isDocumentExistByPath(DSContext,documentPath)", 
					new Object[]{path});
		}
		try {
			ctx = validateContext(ctx, "AlfrescoService.isDocumentExistByPath(DSContext,documentPath)");
			path = getAbsolutePath(path);
			Node node = queryNode(ctx, getStore(), path);
			if (node == null) {
				return false;
			}
			if (node instanceof DocumentFolder) {
				throw getExceptionHandler().createException("DOC_006", 
						"AlfrescoService.isDocumentExistByPath(DSContext,documentPath)", 
						new Object[]{path, "DOCUMENT"});
			}
			return true;
		} finally {
			closeLocalSession(ctx);
		}
	}

	/**
	 * Nothing to release here; sessions are ended through endSession.
	 */
	@Override
	public void close() {
	}

	/**
	 * Rewrites the stored path by replacing the first literal occurrence of oldPath; for example,
	 * oldPath "/a/old", newPath "/a/new" and a child path "/a/old/x/doc.txt" give
	 * "/a/new/x/doc.txt". A folder node then has each of its children updated recursively with the
	 * same pair.
	 */
	private void updatePath(ResultSetRow node, String oldPath, String newPath)
			throws Exception {
		NamedValue[] nameValues = node.getColumns();
		String actualPath = null;
		boolean isFolder = node.getNode().getType().equals(Constants.TYPE_FOLDER);
		for(int i = 0; i < nameValues.length; i++) {
			if(nameValues[i].getName().equals(PATH)) {
				actualPath = nameValues[i].getValue();
				break;
			}
		}
		// replace the oldpath with newpath
		actualPath = actualPath.replaceFirst(Pattern.quote(oldPath), Matcher.quoteReplacement(newPath));
		// update path of node
		nameValues = new NamedValue[] {
				Utils.createNamedValue(PATH, actualPath)
		};
		CMLUpdate update = new CMLUpdate(nameValues,
				getPredicate(new String[] { node.getNode().getId() }), null);
		CML cml = new CML();
		cml.setUpdate(new CMLUpdate[] { update });
		try {
			WebServiceFactory.getRepositoryService().update(cml);
			// if node is a folder, update the paths of its children too
			if(isFolder) {
				QueryResult result = WebServiceFactory.getRepositoryService()
						.queryChildren(new Reference(getStore(), 
								node.getNode().getId(), null));
				if (result != null) {
					ResultSetRow[] rows = result.getResultSet().getRows();
					if (rows != null) {
						for (int i = 0; i < rows.length; i++) {
							updatePath(rows[i], oldPath, newPath);
						}
					}
				}
			}
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_333", "AlfrescoService.convertDoc()", th);
		}
	}
	
	/**
	 * A fresh Store is built on each call from the workspace scheme and the configured store name.
	 */
	private Store getStore() {
		return new Store(STORE_WORKSPACE, getConfig().getDmsStore());
	}


	/**
	 * Maps the name and node uuid to folder keys, then adds the keys shared with documents; a null
	 * array yields a map with no entries.
	 */
	private HashMap<String, Object> getFolderAttributes(NamedValue[] nameValues) {
		HashMap<String, Object> attributes = new HashMap<String, Object>();

		if (nameValues != null) {
			for (int i = 0; i < nameValues.length; i++) {
				if (Constants.PROP_NAME.equals(nameValues[i].getName())) {
					attributes.put("FOLDER_NAME", nameValues[i].getValue());
				} else if (NODE_UUID.equals(nameValues[i].getName())) {
					attributes.put("FOLDER_ID", nameValues[i].getValue());
				}
			}
		}
		HashMap<String, Object> att = getCommonAttributes(nameValues, attributes);
		return att;
	}

	/**
	 * Treats a node as external when its custom PATH attribute is missing or blank, meaning it was
	 * not created through this service's create methods.
	 */
	private boolean isExternalNode(Map<String, Object> nodeAttrs) {
		String path = (String) nodeAttrs.get("PATH");
		if (path == null || path.trim().length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Derives the logical path from the repository path, looks up the parent id by querying the
	 * parent path, puts both into the attributes, and writes them to the node so the next read
	 * finds them.
	 */
	private void setPropForExtFolder(org.alfresco.webservice.types.Node node, Map<String, Object> attributes) {
		try {
			String path =  getLogicalPath(node);
			String parentId = getParentId(path);
			attributes.put("PATH", path);
			attributes.put("PARENT_ID", parentId);
			NamedValue[] properties = new NamedValue[] {
					Utils.createNamedValue(PATH, path),
					Utils.createNamedValue(PARENT_ID, parentId)};
			updatePropertiesToServer(node.getReference().getUuid(), properties);
			getLogger().infoKey("DOC_453", "AlfrescoService.setPropForExtFolder()", 
					new Object[]{"folder", path});
		} catch(Throwable th) {
			getExceptionHandler().createException("DOC_449", 
					"AlfrescoService.setPropForExtFolder()", 
					new Object[]{"folder", node.getReference().getPath()}, th);
		}
	}

	/**
	 * Derives path, parent id, modification time, size, MIME type and description from the node,
	 * puts them into the attributes with status 10, and writes the same values back as custom
	 * properties in one update.
	 */
	private void setPropForExtDocument(org.alfresco.webservice.types.Node node, Map<String, Object> attributes) {
		try {
			String path =  getLogicalPath(node);
			String parentId = getParentId(path);
			long lastModified = getLastModifiedDate(node);
			long size = getDocSize(node);
			String mimeType = getMimeType(node);
			String description = (String)getSystemProperty(DESCRIPTION, node);

			attributes.put("PATH", path);
			attributes.put("PARENT_ID", parentId);
			attributes.put("STATUS", 10);
			attributes.put("LAST_UPDATED_DATE", lastModified);
			attributes.put("MIME_TYPE", mimeType);
			attributes.put("DESCRIPTION", description);
			attributes.put("DOC_SIZE", size);

			NamedValue[] properties = new NamedValue[] {
					Utils.createNamedValue(PATH, path),
					Utils.createNamedValue(PARENT_ID, parentId),
					Utils.createNamedValue(STATUS, String.valueOf(10)),
					Utils.createNamedValue(LAST_MODIFIED_DATE, 
							String.valueOf(lastModified)),
					Utils.createNamedValue(MIME_TYPE, String.valueOf(mimeType)),
					Utils.createNamedValue(DOC_SIZE, String.valueOf(size)),
					Utils.createNamedValue(DESCRIPTION, description),
					};
			updatePropertiesToServer(node.getReference().getUuid(), properties);
			getLogger().infoKey("DOC_453", "AlfrescoService.setPropForExtDocument()", 
					new Object[]{"document", path});
		} catch(Throwable th) {
			getExceptionHandler().createException("DOC_449", 
					"AlfrescoService.setPropForExtDocument()", 
					new Object[]{"document", node.getReference().getPath()}, th);
		}
	}

	/**
	 * Sends a single CML update setting the given properties on the node with that uuid.
	 */
	private void updatePropertiesToServer(String nodeId, NamedValue[] properties) 
				throws Exception {
		CMLUpdate update = new CMLUpdate(properties,
				getPredicate(new String[] {nodeId}), null);
		CML cml = new CML();
		cml.setUpdate(new CMLUpdate[] {update});
		WebServiceFactory.getRepositoryService().update(cml);
	}


	/**
	 * Reads the size entry of the content property; a non-numeric or missing value leaves the size
	 * at 0. For example "mimetype=text/plain|size=1234" gives 1234.
	 */
	private long getDocSize(org.alfresco.webservice.types.Node node) {
		long size = 0;
		String contentStr = (String)getSystemProperty(CONTENT, node);
		String sizeStr = getValue("size", contentStr);
		try {
			size = Long.parseLong(sizeStr);
		} catch(NumberFormatException nfe) {
			;
		}
		return size;
	}

	private String getMimeType(org.alfresco.webservice.types.Node node) {
		String contentStr = (String)getSystemProperty(CONTENT, node);
		return getValue("mimetype", contentStr);
	}

	/**
	 * Splits on the pipe and returns the text after the key and one separator character from the
	 * first token starting with the key; with no such token the result is the empty string.
	 */
	private String getValue(String key, String pipeSeparateStr) {
		if(pipeSeparateStr == null || pipeSeparateStr.trim().length() == 0) {
			getExceptionHandler().createException("DOC_451", 
					"AlfrescoService.getValue(S,S)", 
					new Object[]{pipeSeparateStr, key});
		}
		if(key == null || key.trim().length() == 0) {
			getExceptionHandler().createException("DOC_452", 
					"AlfrescoService.getValue(S,S)", 
					new Object[]{key, pipeSeparateStr});
		}
		String value = "";
		StringTokenizer tokenizer = new StringTokenizer(pipeSeparateStr, "|");
		while(tokenizer.hasMoreTokens()) {
			String token = tokenizer.nextToken();
			// The match is by prefix, so the first token that starts with the key wins, and
			// exactly one character after the key is skipped.
			if(token.startsWith(key)) {
				value = token.substring(key.length() + 1);
				break;
			}
		}
		return value;
	}

	/**
	 * Parses the content model's modified property; when it is missing or cannot be parsed, a
	 * warning is logged and the current time is used instead.
	 */
	private long getLastModifiedDate(org.alfresco.webservice.types.Node node) {
		String dateStr = (String)getSystemProperty(MODIFIED, node);
		if(dateStr == null) {
			getLogger().warnKey("DOC_450", new Object[]{dateStr, node.getReference().getPath()});
			return System.currentTimeMillis();
		}
		Date date = null;
		try {
			SimpleDateFormat df = new SimpleDateFormat(DATETIME_PATTERN);
			dateStr = getValidDateString(dateStr);
			date = df.parse(dateStr);
		} catch(Throwable th) {
			getLogger().warnKey("DOC_450", new Object[]{dateStr, node.getReference().getPath()});
			return System.currentTimeMillis();
		}
		return date.getTime();
	}

	/**
	 * Prefixes each +hh:mm offset with GMT so the Z pattern can parse it; for example
	 * "2010-05-04T10:20:30.000+05:30" becomes "2010-05-04T10:20:30.000GMT+05:30". Without a match
	 * the input is returned unchanged.
	 */
	private String getValidDateString(String date) {
		String regex = "[+][\\d]+:[\\d]+";
		Matcher matcher = Pattern.compile(regex).matcher(date);
		StringBuffer sb = new StringBuffer();
		while(matcher.find()) {
			String replacement = matcher.group();
			replacement = "GMT" + replacement;
			matcher.appendReplacement(sb, replacement);
		}
		return (sb.length() == 0) ? date : sb.toString();
	}


	private Object getSystemProperty(String propName, org.alfresco.webservice.types.Node node) {
		NamedValue[] nodeProps = node.getProperties();
		return getSystemProperty(propName, nodeProps);
	}
				

	/**
	 * Returns the value of the first property whose name equals propName exactly, or null when the
	 * array is null, empty or has no such entry.
	 */
	private Object getSystemProperty(String propName, NamedValue[] nodeProps) {
		if(nodeProps == null || nodeProps.length == 0) {
			return null;
		}
		for(NamedValue namedValue : nodeProps) {
			if((namedValue.getName()).equals(propName)) {
				return namedValue.getValue();
			}
		}
		return null;
	}

	/**
	 * Converts a repository path into the logical slash path: the company-home prefix is dropped
	 * and each /cm: segment is ISO 9075 decoded. For example
	 * "/app:company_home/cm:Sales/cm:Q1_x0020_Report" becomes "/Sales/Q1 Report", and company home
	 * itself becomes "/".
	 */
	private String getLogicalPath(org.alfresco.webservice.types.Node node) {
		String path = node.getReference().getPath();
		if(path.equals(PATH_PREFIX)) {
			return SLASH;
		}
		if(path.startsWith(PATH_PREFIX)) {
			path = path.substring(PATH_PREFIX.length());
		}
		// The character class matches any character except a slash, so each match covers exactly
		// one /cm: segment.
		String regex = "/cm:([\\w\\W&&[^/]])+";
		Matcher matcher = Pattern.compile(regex).matcher(path);
		StringBuffer logicalPath = new StringBuffer();
		while(matcher.find()) {
			String element = matcher.group();
			element = element.substring(QUERY_CONSTANT_CM.length());
			element = ISO9075.decode(element);
			matcher.appendReplacement(logicalPath, Matcher.quoteReplacement(SLASH + element));
		}
		return logicalPath.toString();
	}


	/**
	 * For "/a/b" the parent path "/a" is queried and its id returned; for a top-level path such as
	 * "/a" the result is null; a path with no slash throws.
	 */
	private String getParentId(String folderPath) throws Exception {
		int index = folderPath.lastIndexOf(SLASH);
		if(index == -1) {
			throw new RuntimeException("Invalid folderPath <" + folderPath + "> specified");
		}
		if(index == 0) {
			return null;
		}
		String parentFolderPath = folderPath.substring(0, index);
		String parentId = queryNode(getStore(), parentFolderPath);
		return parentId;
	}


	/**
	 * Fills the keys shared by documents and folders into the given map and returns that same map.
	 * STATUS is parsed to an int with 0 for null, and DOC_SIZE is parsed to a long, so a
	 * non-numeric value throws NumberFormatException.
	 */
	private HashMap<String, Object> getCommonAttributes(NamedValue[] nameValues,
														HashMap<String, Object> attributes) {

		if (nameValues != null) {
			for (int i = 0; i < nameValues.length; i++) {
				if (LAST_MODIFIED_USER.equals(nameValues[i].getName())) {
					attributes.put("LAST_MODIFIED_USER", nameValues[i].getValue());
				} else if (CREATOR.equals(nameValues[i].getName())) {
					attributes.put("CREATOR", nameValues[i].getValue());
				} else if (STORE_ID.equals(nameValues[i].getName())) {
					attributes.put("STORE_ID", nameValues[i].getValue());
				} else if (PARENT_ID.equals(nameValues[i].getName())) {
					attributes.put("PARENT_ID", nameValues[i].getValue());
				} else if (PATH.equals(nameValues[i].getName())) {
					attributes.put("PATH", nameValues[i].getValue());
				} else if (DESCRIPTION.equals(nameValues[i].getName())) {
					attributes.put("DESCRIPTION", nameValues[i].getValue());
				} else if (TITLE.equals(nameValues[i].getName())) {
					attributes.put("TITLE", nameValues[i].getValue());
				} else if (STATUS.equals(nameValues[i].getName())) {
					attributes.put("STATUS",
							nameValues[i].getValue() == null ? 0 : Integer.parseInt(nameValues[i].getValue()));
				} else if (AUTHORS.equals(nameValues[i].getName())) {
					attributes.put("AUTHORS", nameValues[i].getValue());
				} else if (KEYWORDS.equals(nameValues[i].getName())) {
					attributes.put("KEYWORDS", nameValues[i].getValue());
				} else if (DOC_ACCESS.equals(nameValues[i].getName())) {
					attributes.put("DOC_ACCESS", nameValues[i].getValue());
				} else if (COMMENTS.equals(nameValues[i].getName())) {
					attributes.put("COMMENTS", nameValues[i].getValue());
				} else if (MIME_TYPE.equals(nameValues[i].getName())) {
					attributes.put("MIME_TYPE", nameValues[i].getValue());
				} else if (DOC_SIZE.equals(nameValues[i].getName())) {
					attributes.put("DOC_SIZE", Long.parseLong(nameValues[i].getValue()));
				}
			}
		}
		return attributes;
	}

	/**
	 * The modifier from the content model is mapped first, and getCommonAttributes runs
	 * afterwards, so a custom last-modified-user property replaces it when present. A null
	 * last-modified value becomes -1.
	 */
	private HashMap<String, Object> getDocumentAttributes(NamedValue[] nameValues) {
		HashMap<String, Object> attributes = new HashMap<String, Object>();

		if (nameValues != null) {
			for (int i = 0; i < nameValues.length; i++) {
				if (Constants.PROP_NAME.equals(nameValues[i].getName())) {
					attributes.put("DOC_NAME", nameValues[i].getValue());
				} else if (NODE_UUID.equals(nameValues[i].getName())) {
					attributes.put("DOC_ID", nameValues[i].getValue());
				} else if (LAST_MODIFIED_DATE.equals(nameValues[i].getName())) {
					attributes.put("LAST_UPDATED_DATE", 
							(nameValues[i].getValue() == null ? -1L : Long.parseLong(nameValues[i].getValue())));
				} else if (MODIFIER.equals(nameValues[i].getName())) {
					attributes.put("LAST_MODIFIED_USER",
							nameValues[i].getValue());
				}
			}
		}
		HashMap<String, Object> att = getCommonAttributes(nameValues,
				attributes);
		return att;
	}

	
	/**
	 * Lists the direct children of the folder and keeps those matching the type selector; types
	 * other than content and folder are skipped. Result rows carry only columns, so an external
	 * child is fetched again by its uuid to get the full node that the derivation needs.
	 */
	private List<Node> getFolderNodes(DSContext ctx, DocumentFolder folder, String type) {

		Reference reference = new Reference(getStore(), folder.getId(), null);
		QueryResult result = null;
		try {
			result = WebServiceFactory.getRepositoryService().
				queryChildren(reference);
		} catch (Throwable th) {
			throw getExceptionHandler().createException("DOC_333", 
					"AlfrescoService.getFolderNodes()", th);
		}
		ResultSet resultSet = result.getResultSet();
		ResultSetRow[] rows = resultSet.getRows();
		ArrayList<Node> nodes = new ArrayList<Node>();
		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				Node node = null;
				if (rows[i].getNode().getType().equals(Constants.TYPE_CONTENT)) {
					if (type.equals(BOTH) || type.equals(Constants.TYPE_CONTENT)) {
						NamedValue[] nameValues = rows[i].getColumns();
						HashMap<String, Object> attributes = getDocumentAttributes(nameValues);
						String nodeId = (String)getSystemProperty(NODE_UUID, nameValues);
						if(isExternalNode(attributes)) {
							setPropForExtDocument(getNodeById(ctx, nodeId), attributes);
						}
						node = SVOFactory.getDocument(instanceName, attributes);
						nodes.add(node);

					}
				} else if (rows[i].getNode().getType().
						equals(Constants.TYPE_FOLDER) && 
							(type.equals(BOTH) || type.equals(Constants.TYPE_FOLDER))) {
					NamedValue[] nameValues = rows[i].getColumns();
					HashMap<String, Object> attributes = getFolderAttributes(nameValues);
					String nodeId = (String)getSystemProperty(NODE_UUID, nameValues);
					if(isExternalNode(attributes)) {
						setPropForExtFolder(getNodeById(ctx, nodeId), attributes);
					}
					node = SVOFactory.getDocumentFolder(instanceName, attributes);
					nodes.add(node);
				}
			}
		}
		return nodes;
	}

	/**
	 * Validity depends only on whether AuthenticationUtils holds a ticket; the argument is not
	 * inspected.
	 */
	protected boolean isValidSession(Object session) {
		return (AuthenticationUtils.getTicket() != null);
	}

	/**
	 * Changes the name and the stored path in one CML update, keeping the node in its folder; the
	 * new path is the parent part of the stored path joined with the new name. Any failure,
	 * including the checks, is reported as DOC_356.
	 */
	@Override
	public void renameDocument(DSContext ctx, String documentId, String name) {
		if(!isValidName(name)) {
			throw getExceptionHandler().createException("DOC_357", 
					"AlfrescoService.renameDocument(DSContext,S,S)", new Object[]{name});
		}
		try {
			ctx = validateContext(ctx, "renameDocument(DSContext,S,S)");
			org.alfresco.webservice.types.Node node = getNodeById(ctx, documentId);
			if (node == null) {
				throw getExceptionHandler().createException("DOC_013", 
						"AlfrescoService.renameDocument()", 
						new Object[]{documentId});
			}
			if (!node.getType().equals(Constants.TYPE_CONTENT)) {
				throw getExceptionHandler().createException("DOC_008", 
						"AlfrescoService.renameDocument()", 
						new Object[]{documentId, "DOCUMENT"});
			}
			// Scans the properties until both the stored path and the name are found, as
			// renameFolder does.
			NamedValue[] nameValues = node.getProperties();
			String oldPath = null;
			String oldName = null;
			for(int i = 0; i < nameValues.length; i++) {
				if(nameValues[i].getName().equals(PATH)) {
					oldPath = nameValues[i].getValue();
					if(oldName != null) {
						break;
					}
					continue;
				}
				if(nameValues[i].getName().equals(Constants.PROP_NAME)) {
					oldName = nameValues[i].getValue();
					if(oldPath != null) {
						break;
					}
				}
			}
			// modify properties
			StringBuffer sBuffer = new StringBuffer(oldPath.substring(0, oldPath.lastIndexOf(47)));
			sBuffer.append(SLASH);
			sBuffer.append(name);
			String newPath = sBuffer.toString();

			nameValues = new NamedValue[] {
					Utils.createNamedValue(Constants.PROP_NAME, name),
					Utils.createNamedValue(PATH, newPath)
			};
			CMLUpdate update = new CMLUpdate(nameValues,
					getPredicate(new String[] {documentId}), null);
			CML cml = new CML();
			cml.setUpdate(new CMLUpdate[] { update });
			WebServiceFactory.getRepositoryService().update(cml);
			if(isDebug()) {
				getLogger().debugKey("DOC_355", new Object[]{documentId, name});
			}
		} catch(Throwable th) {
			throw getExceptionHandler().createException("DOC_356", 
					"AlfrescoService.renameDocument()", 
					new Object[]{documentId, name}, th);
		} finally {
			closeLocalSession(ctx);
		}
	}


	/**
	 * Keyword search is not offered for this repository and always raises DOC_099.
	 */
	@Override
	public List<Document> findDocuments(DSContext dsContext,
			List<String> keywords, boolean matchAll, String path) {
		throw getExceptionHandler().createException("DOC_099", 
				"AlfrescoService.findDocuments()", 
				new Object[]{"Alfresco"});
	}

	/**
	 * Attribute updates are not offered for this repository and always raise DOC_099.
	 */
	@Override
	public Map<String, Object> updateDocumentAttributes(DSContext dsContext,
			String documentId, Map<String, Object> attributes) {
		throw getExceptionHandler().createException("DOC_099", 
				"AlfrescoService.updateDocumentAttributes()", 
				new Object[]{"Alfresco"});
	}

	@Override
	protected int getMaxParameterLength(String key) {
		return -1;
	}

	/**
	 * Refuses a path that already exists as a whole, then walks its segments from the root and
	 * creates each missing one under the path built so far. For "/a/b/c" with only /a present, b
	 * is created under "/a" and c under "/a/b"; the last folder created is returned.
	 */
	public DocumentFolder createFolderHierarchy(DSContext ctx, String folderPath) {
		validateFolderPath(folderPath);
		DocumentFolder docFolder = null;
		try {
			ctx = validateContext(ctx, "createFolderHierarchy(DSContext,S)");
			String absFolderHierarchy = getAbsolutePath(folderPath);
			boolean folderExists = isFolderExistByPath(ctx, absFolderHierarchy);

			if (folderExists) {
				throw getExceptionHandler().createException("DOC_447", 
						"AlfrescoService.createFolderHierarchy(DSContext,S)", 
						new Object[]{folderPath});
			}
			// parentFolderPath starts as "/" and gains each segment after that segment has been
			// handled, so every folder is created under the path of the segments before it.
			StringBuilder parentFolderPath = new StringBuilder(SLASH);
			StringBuilder currentFolderPath = new StringBuilder();
			List<String> folderTree = getFolderNamesInPath(absFolderHierarchy);
			validateFolderNames(folderTree);
			for (String folderName : folderTree) {
				currentFolderPath.append(SLASH).append(folderName);
				folderExists = isFolderExistByPath(ctx, currentFolderPath.toString());

				if (!folderExists) {
					docFolder = createDocFolder(ctx, parentFolderPath.toString(), folderName, null);
				}
				// Avoids a double slash after the first segment: "/" becomes "/a", and then "/a"
				// becomes "/a/b".
				if(parentFolderPath.toString().endsWith(SLASH)) {
					parentFolderPath.append(folderName);
				} else {
					parentFolderPath.append(SLASH).append(folderName);
				}
			}
		} catch (DSException dse) {
			throw dse;
		} catch (Throwable ex) {
			throw getExceptionHandler().createException("DOC_446", 
					"AlfrescoService.createFolderHierarchy(DSContext,S)", 
					new Object[]{folderPath}, ex);
		} finally {
			closeLocalSession(ctx);
		}
		return docFolder;
	}


	/**
	 * Fills fields inherited from the base class; the keys include the leading dot of the file
	 * extension, and unknown extensions fall back to application/octet-stream.
	 */
	private void initMimeTypes() {
		DEFAULT_MIME_TYPE = "application/octet-stream";
		mimeTypes = new ConcurrentHashMap<String, String>();
		mimeTypes.put(".xml", "text/xml");
		mimeTypes.put(".txt", "text/plain");
		mimeTypes.put(".doc", "application/msword");
		mimeTypes.put(".xls", "application/vnd.excel");
		mimeTypes.put(".pdf", "application/pdf");
		mimeTypes.put(".html", "text/html");
		mimeTypes.put(".rtf", "application/rtf");
		mimeTypes.put(".gif", "image/gif");
		mimeTypes.put(".tiff", "image/tiff");
		mimeTypes.put(".bmp", "image/bmp");
		mimeTypes.put(".jpg", "image/jpeg");
		mimeTypes.put(".jpeg", "image/jpeg");
		mimeTypes.put(".png", "image/png");
		mimeTypes.put(".mpeg", "video/mpeg");
		mimeTypes.put(".js", "application/x-javascript");
		mimeTypes.put(".css", "text/css");
		mimeTypes.put(".ppt", "application/vnd.powerpoint");
		mimeTypes.put(".pps", "application/vnd.powerpoint");
		mimeTypes.put(".zip",  "application/zip");
	}
}
