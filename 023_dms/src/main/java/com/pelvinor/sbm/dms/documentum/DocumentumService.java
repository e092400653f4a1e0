package com.pelvinor.sbm.dms.documentum;

import com.documentum.com.DfClientX;
import com.documentum.com.IDfClientX;
import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.DfQuery;
import com.documentum.fc.client.IDfClient;
import com.documentum.fc.client.IDfCollection;
import com.documentum.fc.client.IDfDocbaseMap;
import com.documentum.fc.client.IDfDocument;
import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfPersistentObject;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.DfLoginInfo;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfList;
import com.documentum.fc.common.IDfLoginInfo;
import com.documentum.operations.IDfDeleteOperation;
import com.documentum.operations.IDfOperation;
import com.documentum.operations.IDfOperationError;
import com.pelvinor.sbm.dms.AbstractService;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;
import com.pelvinor.sbm.dms.svo.DocumentStore;
import com.pelvinor.sbm.dms.svo.Node;
import com.pelvinor.sbm.dms.svo.SVOFactory;
import com.pelvinor.sbm.dms.util.DSException;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Maps the service API onto Documentum DFC. Each public method first validates the context and
 * always calls closeLocalSession in finally, on return as well as on exception.
 */
public class DocumentumService extends AbstractService
{
  
  /**
   * Maximum lengths per attribute name, used by validateLength, validateParameterLength and
   * validateElementLength. getMaxParameterLength throws DOC_366 for a name missing here.
   */
  private static final HashMap<String,Integer> PARAM_LENGTH;
  
  static
  {
    PARAM_LENGTH=new HashMap<String,Integer>();
    PARAM_LENGTH.put("DESCRIPTION", 400);
    PARAM_LENGTH.put("CREATOR", 64);
    PARAM_LENGTH.put("MIME_TYPE", 64);
    PARAM_LENGTH.put("KEYWORDS", 48);
    PARAM_LENGTH.put("AUTHORS", 48);
    PARAM_LENGTH.put("LAST_MODIFIED_USER", 64);
    PARAM_LENGTH.put("STORE_NAME", 255);
    PARAM_LENGTH.put("DOC_NAME", 255);
    PARAM_LENGTH.put("FOLDER_NAME", 255);
    PARAM_LENGTH.put("DOC_ACCESS", 2);
    PARAM_LENGTH.put("COMMENTS", 255);
  }
  
  private static final String DOCUMENTUM_FOLDER_TYPE = "dm_folder";
  private static final String DOCUMENTUM_CABINET_TYPE = "dm_cabinet";
  private static final String DOCUMENTUM_DOCUMENT_TYPE = "dm_document";
  private static final String OBJECT_ID_ATTRIBUTE = "r_object_id";
  private static final String OBJECT_TYPE_ATTRIBUTE = "r_object_type";
  private static final String BM_DOCUMENTUM_COMP = "BMDocumentum";
  /**
   * The character class [\w[\W]] is the union of word and non-word characters, so it matches any
   * character. The pattern therefore only fixes the "CREATOR=...,MODUSER=..." frame around two
   * non-empty values.
   */
  private static String REGEX_SUBJECT = "CREATOR=[\\w[\\W]]+[,]MODUSER=[\\w[\\W]]+";
  private Pattern subjectPattern=Pattern.compile(REGEX_SUBJECT);
  private IDfClient client = null;
  
  public DocumentumService(String instanceName)
  {
    super(instanceName);
   
    try
    {
      validateLicense(BM_DOCUMENTUM_COMP);
      
      client = DfClient.getLocalClient();
      initMimeTypes();
    }
    catch (final Throwable e)
    {
      // Any failure, including the license check, is reported as DOC_320, so the service cannot be
      // constructed without a DFC client.
      throw getExceptionHandler().createException("DOC_320", "DocumentumService<init>", e);
    }
  }
  
  /**
   * Keys are lower-case extensions with a leading dot, and values are Documentum format names.
   * DEFAULT_MIME_TYPE is the format setDocAttributes uses when MIME_TYPE is given as null.
   */
  private void initMimeTypes()
  {
    DEFAULT_MIME_TYPE="crtext";
    mimeTypes=new ConcurrentHashMap<String,String>();
    mimeTypes.put(".txt","text");
    mimeTypes.put(".doc","msw8");
    mimeTypes.put(".xls","excel");
    mimeTypes.put(".pdf", "pdf");
    mimeTypes.put(".html", "html");
    mimeTypes.put(".htm", "html");
    mimeTypes.put(".rtf", "rtf");
    mimeTypes.put(".gif", "gif");    
    mimeTypes.put(".tiff", "tiff");
    mimeTypes.put(".bmp", "bmp");
    mimeTypes.put(".zip","zip");
    mimeTypes.put(".jpg", "jpeg");
    mimeTypes.put(".jpeg", "jpeg");    
    mimeTypes.put(".png", "png");
    mimeTypes.put(".js", "js");    
    mimeTypes.put(".css", "css");
    mimeTypes.put(".mpeg", "mpeg");   
    mimeTypes.put(".ppt", "ppt8");
    mimeTypes.put(".pps", "ppt8");
    mimeTypes.put(".xml", "xml");
  }
  
  /**
   * This method opens a Documentum session for the user and password
   * held by the context and stores it in the context.
   * @param dsContext
   * @return
   * @throws DSException:
   * <br> <b>DOC_338 </b> If dsContext is null. <br>
   * <b>DOC_336 </b> If connection cannot be established with the repository
   * @see DocumentumService#endSession(DSContext)
   */
  public DSContext startSession(DSContext dsContext)
  {
    if(dsContext==null)
    {
      throw getExceptionHandler().createException("DOC_338", "DocumentumService.startSession()");
    }
    final String dmsUser=getUser(dsContext);
    final String dmsPassword=getPassword(dsContext);
    IDfSession sess=null;
    final String dmsStore=getConfig().getDmsStore();
    try
    {
      IDfLoginInfo li = new DfLoginInfo();
  
      /* set login name and password as received */
      li.setUser(dmsUser);
      li.setPassword(dmsPassword);
  
      // get a session
      sess = client.newSession(dmsStore, li);
    }
    catch (final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_336", "DocumentumService.startSession(DSContext)", new Object[]{dmsUser, dmsStore}, e);
    }
    // A session created without error may still be disconnected; that case is reported as DOC_336
    // without a cause.
    if(sess.isConnected())
    {
      if (isDebugSession())
      {
        getLogger().debugKey("DOC_093", new Object[]{sess.toString(), dmsUser, dmsStore});
      }
      dsContext.setSession(sess);
      return dsContext;
    }
    else
    {
      throw getExceptionHandler().createException("DOC_336", "DocumentumService.startSession(DSContext)", new Object[]{dmsUser, dmsStore});
    }
  }
  
  /**
   * This method ends the session exists in the DSContext object
   * @param dsContext
   * @throws DSException: <br>
   * <b>DOC_383 </b> If dsContext is null. <br>
   * <b>DOC_095 </b> Logged as a warning if the context holds no session. <br>
   * <b>DOC_341 </b> Logged as a warning if the session cannot be closed due to some underlying error. <br>
   * @see DocumentumService#startSession(DSContext)
   */
  public void endSession(DSContext dsContext)
  {
    if(dsContext==null)
    {
      throw getExceptionHandler().createException("DOC_383", "DocumentumService.endSession(DSContext)");
    }

    IDfSession sess=getSession(dsContext);

    if(sess == null)
    {
      getLogger().warnKey("DOC_095");
    }
    else
    {
      try
      {
        // The names are read before disconnect so that the debug message can still show them.
        String loginName=sess.getLoginUserName();
        String docBase = sess.getDocbaseName();
        sess.disconnect();
        if (isDebugSession())
        {
          getLogger().debugKey("DOC_094", new Object[]{sess, loginName, docBase});
        }
      }
      catch (final Throwable th)
      {
        // A failed disconnect is only logged, so ending a session never throws once the context is
        // non-null.
        getLogger().warnKey("DOC_341", "DocumentumService.endSession()", th, new Object[0]);
      }
    }
    // The context is cleared in every case, including no session and a failed disconnect.
    dsContext.setSession(null);
  }
  
  /**
   * The stored session must be an IDfSession, or the cast throws ClassCastException;
   * isValidSession rejects other types.
   */
  private static IDfSession getSession(DSContext dsContext)
  {
    Object obj=dsContext.getSession();
    return (IDfSession)obj;
  }
  
  /**
   * There is no store in Documentum, so stores cannot be created. <br>
   * @param dsContext
   * @param storeName
   * @param storePath
   * @return
   * @throws DSException: Always
   */
  public DocumentStore createStore(DSContext dsContext, String storeName, String storePath)
  {
    throw getExceptionHandler().createException("DOC_304", "DocumentumService.createStore(DSContext,S,S)", (Throwable) null);    
  }
    
  /**
   * Returns true if a docbase with the given name is known to the client.
   * @param dsContext
   * @param storeName
   * @return
   * @throws DSException: <br>
   * <b>DOC_333 </b> If the operation failed.
   */

  public boolean isStoreExist(DSContext dsContext, String storeName)
  {
    try
    {
      dsContext=validateContext(dsContext, "isStoreExist(DSContext,S)");
      IDfDocbaseMap storeMap = client.getDocbaseMap();

      // Docbase names are compared case-sensitively; a null storeName fails here and is reported
      // as DOC_333.
      for(int i=0; i<storeMap.getDocbaseCount(); i++)
      {
        if(storeName.equals(storeMap.getDocbaseName(i)))
        {
          return true;
        }
      }

    }
    catch (final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.isStoreExist(DSContext,S)", e);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
    return false;
  }

  /**
   * @param dsContext
   * @param storeId
   * @throws DSException: Always
   */
  public void deleteStore(DSContext dsContext, String storeId)
  {
    throw getExceptionHandler().createException("DOC_304", "DocumentumService.deleteStore(DSContext,S)", (Throwable) null);
  }
    
  /**
   * This method returns the store configured as the DMS store. <br>
   * @param dsContext
   * @return
   * @throws DSException : <br>
   * <b>DOC_302 </b> If default store cannot be obtained (i.e. does not exists). <br>
   */
  public DocumentStore getDefaultStore(DSContext dsContext)
  {
    try
    {
      dsContext=validateContext(dsContext, "getDefaultStore(DSContext)");
      IDfDocbaseMap storeMap = client.getDocbaseMap();

      for(int i=0; i<storeMap.getDocbaseCount(); i++)
      {
        if(getConfig().getDmsStore().equals(storeMap.getDocbaseName(i)))
        {
          String storeId = storeMap.getDocbaseId(i);
          DocumentStore defaultStore = SVOFactory.getDocumentStore(instanceName, storeId, getConfig().getDmsStore(), new HashMap());
          return defaultStore;
        }
      }

    }
    catch (final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDefaultStore(DSContext)", e);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
    // Reached only when no docbase carries the configured store name.
    throw getExceptionHandler().createException("DOC_302", "DocumentumService.getDefaultStore(DSContext)", (Throwable) null);
  }
  
  
  /**
   * @param dsContext
   * @param storeId
   * @return
   * @throws DSException: Always
   */
  public DocumentFolder getStoreRoot(DSContext dsContext, String storeId)
  {
    throw getExceptionHandler().createException("DOC_307", "DocumentumService.getRootFolder(DSContext,S)");
  }
  
  /**
   * This method returns root folder of docuements.
   * 
   * @param dsContext
   * @return DocmFolder Root folder object
   * 
   * */
  public DocumentFolder getDocumentRoot(DSContext dsContext){
    try
    {
      dsContext=validateContext(dsContext, "getDocumentRoot(DSContext)");
      String folderPath=getConfig().getDmsRootPath();
      
      // A missing root path is refused before any repository lookup.
      if(folderPath==null || folderPath.length() == 0)
      {
        throw getExceptionHandler().createException("DOC_056", "DocumentumService.getFolderByPath(DSContext,S)");
      }
      return createFolderVO(getDocumentumFolderByPath(dsContext, folderPath));
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  public DocumentFolder createFolder(DSContext dsContext,
                                 String parentFolderPath,
                                 String folderName,
                                 String description)
  {
    try
    {
      dsContext=validateContext(dsContext, "createFolder(DSContext,S,S,S)");
      return createDocFolder(dsContext, parentFolderPath, folderName, description);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  private DocumentFolder createDocFolder(DSContext dsContext, 
                                               String parentFolderPath, 
                                               String folderName, 
                                               String description)
  {
    // Checks run in this order: name, parent, then path normalisation, so getAbsolutePath never
    // sees a null parent.
    if(!isValidName(folderName))
    {
      throw getExceptionHandler().createException("DOC_054", "DocumentumService.createDocFolder(DSContext,S,S,S)", new Object[]{folderName});
    }
    if(parentFolderPath==null)
    {
      throw getExceptionHandler().createException("DOC_055", "DocumentumService.createDocFolder(DSContext,S,S,S)");
    }
    parentFolderPath= getAbsolutePath(parentFolderPath);
    String folderPath=getAbsolutePath(parentFolderPath, folderName);
    
    // Every exception raised inside this try, including DOC_003, DOC_303 and the length check,
    // reaches the caller as DOC_337 with the original exception as cause.
    try
    {
      
      // A folder path must not already be taken by a folder or by a document.
      if(isDocFolderExistByPath(dsContext, folderPath))
      {
        throw getExceptionHandler().createException("DOC_003", "DocumentumService.createDocFolder(DSContext,S,S,S)", new Object[]{folderPath});
      }
      if(isDocExistByPath(dsContext, folderPath))
      {
        throw getExceptionHandler().createException("DOC_003", "DocumentumService.createDocFolder(DSContext,S,S,S)", new Object[]{folderPath});
      }
      
      validateLength("FOLDER_NAME", folderName, false);
      IDfFolder folder = getSession(dsContext).getFolderByPath(folderPath);
      if(folder!=null)
      {
        throw getExceptionHandler().createException("DOC_303", "DocumentumService.createDocFolder(DSContext,S,S,S)", new Object[]{folderName, parentFolderPath});
      }

      // A child of "/" is a cabinet, which has no parent to link to. Any deeper folder is a
      // dm_folder linked to its parent before the first save.
      if (parentFolderPath.equals("/"))
      {
        // Its Cabinet
        folder = (IDfFolder)getSession(dsContext).newObject(DOCUMENTUM_CABINET_TYPE);
      }
      else
      {
        // Its Folder
        folder = (IDfFolder)getSession(dsContext).newObject(DOCUMENTUM_FOLDER_TYPE);
        folder.link(parentFolderPath);
      }
      folder.setObjectName(folderName);
      if(description!=null)
      {
        folder.setTitle(description);
      }
      folder.save();

      DocumentFolder docFolder = createFolderVO(folder);
      if (isDebug())
      {
        getLogger().debugKey("DOC_085", new Object[]{docFolder.getName(), docFolder.getId(), docFolder.getPath()});
      }
      return docFolder;
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_337", "DocumentumService.createFolder(DSContext,S,S,S)", new Object[]{folderName, parentFolderPath}, e);
    }
  }
  
  /**
   * This method creates document folder in the specified folder. <br>
   * @param dsContext
   * @param parentFolderPath
   * @param folderName
   * @return
   * @throws DSException: <br>
   * <b>DOC_054 </b> If folder name is not valid. <br>
   * <b>DOC_055 </b> If target parentFolderPath is null. <br>
   * <b>DOC_337 </b> If Document folder creation fails or the folder already exists. <br>
   * @see DocumentumService#createFolder(DSContext, String, String, String)
   */
  public DocumentFolder createFolder(DSContext dsContext, String parentFolderPath, String folderName)
  {
    try
    {
      dsContext=validateContext(dsContext, "createFolder(DSContext,S,S)");
      return createDocFolder(dsContext, parentFolderPath, folderName, null);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  private boolean isDocFolderExistByPath(DSContext dsContext, String folderPath)
  {
    if(folderPath==null || folderPath.length() == 0)
    {
      throw getExceptionHandler().createException("DOC_056", "DocumentumService.isDocFolderExistByPath(DSContext,S)");
    }
    
    IDfFolder folder = null;
    try
    {
        folder = getSession(dsContext).getFolderByPath(folderPath);
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.isDocFolderExistByPath(DSContext,S)", e);
    }

    if (folder==null)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  /**
   *  Returns true if folder exists, false otherwise
   * @param dsContext
   * @param folderPath
   * @return
   * @throws DSException: <br>
   * <b>DOC_056 </b> If folder path is null or of zero length
   */

  public boolean isFolderExistByPath(DSContext dsContext, String folderPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "isFolderExistByPath(DSContext,S)");
      if(folderPath==null)
      {
        throw getExceptionHandler().createException("DOC_056", "DocumentumService.isFolderExistByPath(DSContext,S)");
      }
      folderPath=getAbsolutePath(folderPath);
      return isDocFolderExistByPath(dsContext, folderPath);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * This method returns the folder for a given path. <br>
   * @param dsContext
   * @param folderPath
   * @return
   * @throws DSException :<br>
   * <b>DOC_056 </b> If folder path is null.
   */

  public DocumentFolder getFolderByPath(DSContext dsContext, String folderPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "FolderByPath(DSContext,S)");
      if (folderPath == null)
      {
        throw getExceptionHandler().createException("DOC_056", "DocumentumService.getFolderByPath(DSContext,S)");
      }
      return createFolderVO(getDocumentumFolderByPath(dsContext, folderPath));
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  private IDfFolder getDocumentumFolderByPath(DSContext dsContext, String folderPath)
  {
    IDfFolder folder=null;
    try
    {
      folderPath = getAbsolutePath(folderPath);
      folder = getSession(dsContext).getFolderByPath(folderPath);
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDocmFolderByPath(DSContext,S)", e);
    }
    
    // The not-found case is checked outside the try, so DOC_005 reaches the caller unwrapped.
    if(folder==null)
    {
      throw getExceptionHandler().createException("DOC_005", "DocumentumService.getDocmFolderByPath(DSContext,S)", new Object[]{folderPath});
    }
    return folder;
  }
  
  /**
   * This method returns Document folder for a given Document folder id. <br>
   * @param dsContext
   * @param folderId
   * @return
   * @throws DSException: <br>
   * <b>DOC_057 </b> If folder id is null or of zero length.
   */
  public DocumentFolder getFolderById(DSContext dsContext, String folderId)
  {
    try
    {
      dsContext=validateContext(dsContext, "getFolderById(DSContext,S)");
      return getDocFolderById(dsContext, folderId);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  private DocumentFolder getDocFolderById(DSContext dsContext, String folderId)
  {
    if (folderId == null || folderId.length() == 0)
    {
      throw getExceptionHandler().createException("DOC_057", "DocumentumService.getDocFolderById(DSContext,S)");    
    }
    return createFolderVO(getDocumentumFolderById(dsContext, folderId));
  }
  
  private IDfFolder getDocumentumFolderById(DSContext dsContext, String folderId)
  {
    IDfClientX clientx = new DfClientX();
    IDfId myId = clientx.getId(folderId);
    IDfFolder docObj = null;
    try
    {
      Object obj = getSession(dsContext).getObject(myId);
      // DOC_007 and DOC_008 are raised inside this try, so callers receive them as DOC_333 with
      // the original exception as cause.
      if(obj==null)
      {
        throw getExceptionHandler().createException("DOC_007", "DocumentumService.getDocumentumFolderById(DSContext,S)", new Object[]{folderId});
      }
      
      if(!(obj instanceof IDfFolder))
      {
        throw getExceptionHandler().createException("DOC_008", "DocumentumService.getDocumentumFolderById(DSContext,S)", new Object[]{folderId, "DOCUMENTFOLDER"});
      }
      docObj = (IDfFolder)obj;
      docObj = (IDfFolder)obj;
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDocumentumFolderById(DSContext,S)", e);
    }
  
    return docObj;
  }
  
  /**
   * Rename DocumentFolder
   * @param dsContext
   * @param folderId
   * @param newName
   * @throws DSException: <br>
   * <b>DOC_311 </b> If folder id is null<br>
   * <b>DOC_333 </b> If folder id is not found in DMS.
   */
  public void renameFolder(DSContext dsContext, String folderId, String newName)
  {
    try
    {
      dsContext=validateContext(dsContext, "renameFolder(DSContext,S,S)");
      if(folderId == null || folderId.length()==0)
      {
        throw getExceptionHandler().createException("DOC_311", "DocumentumService.renameFolder(DSContext,S,S)");
      }
      if(!isValidName(newName))
      {
        throw getExceptionHandler().createException("DOC_312", "DocumentumService.renameFolder(DSContext,S,S)", new Object[]{newName});
      }
    
      IDfFolder folder = getDocumentumFolderById(dsContext, folderId);
      // Only DFC failures while renaming are wrapped here; lookup errors from
      // getDocumentumFolderById propagate as they are.
      try
      {
        String oldName = folder.getObjectName();
        folder.setObjectName(newName);
        folder.save();
        if(isDebug())
        {
          getLogger().debugKey("DOC_086", new Object[]{oldName, folderId, newName});
        }
      }
      catch(final Throwable e)
      {
        throw getExceptionHandler().createException("DOC_333", "DocumentumService.renameFolderById(DSContext,S,S)", e);
      }
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  
  }
  
  /**
   * This method returns the list of child folders and documents. <br>
   * @param dsContext
   * @param folder
   * @return
   * @throws DSException:
   * <li>DOC_016 - If passed Document folder is null. </li>
   * <li>DOC_333 - If any other operation fails.</li> <br>
   */
  public List<Node> getChildNodes(DSContext dsContext, DocumentFolder folder)
  {
    try
    {
      dsContext=validateContext(dsContext, "getChildNodes(DSContext,DF)");
      return getChildNodes(dsContext, folder, true, true);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * This method returns the list of documents contained in a folder. <br>
   * @param dsContext
   * @param folder
   * @return
   * @throws DSException: <br>
   * <li> DOC_016 - If passed Document folder is null. </li> <br>
   * <li> DOC_333 - If any other operation fails. </li> <br>
   */
  public List<Document> getDocuments(DSContext dsContext, DocumentFolder folder)
  {
    try
    {
      dsContext=validateContext(dsContext, "getDocuments(DSContext,DF)");
      return getChildNodes(dsContext, folder, false, true);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  public List<DocumentFolder> getSubFolders(DSContext dsContext, DocumentFolder folder)
  {
    try
    {
      dsContext=validateContext(dsContext, "getSubFolders(DSContext,DF");
      return getChildNodes(dsContext, folder, true, false);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * Returns a raw List whose element type follows the flags. Callers asking for documents only or
   * folders only may safely cast to List<Document> or List<DocumentFolder>. The folder is looked
   * up again by its path, so a folder moved or deleted since the value object was built fails with
   * DOC_333.
   */
  private List getChildNodes(DSContext dsContext, DocumentFolder folder, boolean folderNodes, boolean docNodes)
  {
    if(folder==null)
    {
      throw getExceptionHandler().createException("DOC_016", "DocumentumService.getChildNodes()");
    }

    ArrayList<Node> nodes = new ArrayList<Node>();
    IDfCollection collection = null;

    try
    {
        IDfFolder docFolder = getSession(dsContext).getFolderByPath(folder.getPath());
        String objectId;
        String objectType;
        DfId theId;
        IDfPersistentObject obj;

        collection = docFolder.getContents(null);
        while (collection.next())
        {
          objectId = collection.getString(OBJECT_ID_ATTRIBUTE);
          objectType = collection.getString(OBJECT_TYPE_ATTRIBUTE);
          theId = new DfId(objectId);
          obj = getSession(dsContext).getObject(theId);
          // Object types are compared exactly, so objects of any other type, including subtypes of
          // dm_document or dm_folder, are left out of the result.
          if(folderNodes && (objectType.equals(DOCUMENTUM_FOLDER_TYPE) || objectType.equals(DOCUMENTUM_CABINET_TYPE)))
          {
            nodes.add(createFolderVO((IDfFolder)obj));
          }
          else if(docNodes && objectType.equals(DOCUMENTUM_DOCUMENT_TYPE))
          {
            nodes.add(convertDoc(dsContext, (IDfDocument)obj));
          }
        }
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.getChildNodes()", e);
    }
    finally
    {
      closeCollection(collection);
    }

    return nodes;
  }
  
  private boolean isFolderEmpty(IDfFolder folder)
  {
    IDfCollection collection = null;
    try
    {
      collection = folder.getContents(null);
      if(!collection.next())
      {
        return true;
      }
      return false;
    }
    catch(DfException e)
    {
      getLogger().error(e.getMessage());
    }
    finally
    {
      closeCollection(collection);
    }
    return false;
  }
  
  private static void closeCollection(IDfCollection collection)
  {
    if(collection==null)
    {
      return;
    }
    try
    {
      collection.close();
    }
    catch(DfException ignore)
    {
    }
  }
  
  /**
   * This method deletes a folder only if its empty. <br>
   * @param dsContext
   * @param folderPath
   * @throws DSException: If the folder is not empty or cannot be deleted.
   */
  public void deleteFolderByPath(DSContext dsContext, String folderPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "deleteFolderByPath(DSContext,S)");
      deleteDocFolderByPath(dsContext, folderPath, false);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  /**
   * This method deletes the folder path and optionally deletes all the contents in.
   * This method doesn't delete parent folders. Unless deleteContent is set, it throws
   * exception if folder trying to be deleted has contents.
   */
  public void deleteFolderByPath(DSContext dsContext, String folderPath, boolean deleteContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "deleteFolderByPath(DSContext,S,b)");
      deleteDocFolderByPath(dsContext, folderPath, deleteContent);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  private void deleteDocFolderByPath(DSContext dsContext, String folderPath, boolean deleteContent)
  {
    if(folderPath==null)
    {
      throw getExceptionHandler().createException("DOC_305", "DocumentumService.deleteDocFolderByPath(DSContext,S,b)");
    }
    // The repository root is refused explicitly with DOC_362; a null path is refused with DOC_305.
    if(folderPath.equals("/"))
    {
      throw getExceptionHandler().createException("DOC_362", "DocumentumService.deleteDocFolderByPath(DSContext,S,b)");
    }
    IDfFolder folder = getDocumentumFolderByPath(dsContext, folderPath);
    deleteFolder(folder, deleteContent);

    if(isDebug())
    {
      getLogger().debugKey("DOC_081", new Object[]{folderPath, getConfig().getDmsStore(), Boolean.valueOf(deleteContent)});
    }
  }
  
  private void deleteFolder(IDfFolder folder, boolean deleteContent)
  {
    IDfClientX clientx = new DfClientX();
    try
    {
      // Unless deleteContent is set, only an empty folder may be deleted, and subfolders are
      // removed only on a deep delete. DOC_036 is raised inside this try, so callers receive it
      // wrapped as DOC_333.
      if(!deleteContent && !isFolderEmpty(folder))
      {
        throw getExceptionHandler().createException("DOC_036", "DocumentumService.deleteFolder()", new Object[]{getConfig().getDmsStore(), folder.getFolderPath(0)});
      }
      
      IDfDeleteOperation operation = clientx.getDeleteOperation();
      operation.setVersionDeletionPolicy(0);
      operation.setDeepFolders(deleteContent);  
      operation.add(folder);
      executeOperation(operation);
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.deleteFolder()", e);
    }
  }
  
  private void executeOperation(IDfOperation operation)
    throws DfException
  {
    // When execute reports failure, the messages of all collected errors are joined into one log
    // entry, and DOC_333 is raised.
    boolean executeFlag=operation.execute();
    if (!executeFlag)
    {
      IDfList errorList=operation.getErrors();
      String message="";
      IDfOperationError error=null;
      for (int i=0; i<errorList.getCount(); i++)
      {
        error=(IDfOperationError)errorList.get(i);
        message+=error.getMessage();
      }
      getLogger().error("Errors:");
      getLogger().error(message);
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.executeOperation()");
    }
  }
  
  /**
   * This method deletes a folder only if its empty. <br>
   * @param dsContext
   * @param folderId
   * @throws DSException: If the folder is not empty or cannot be deleted.
   */
  public void deleteFolderById(DSContext dsContext, String folderId)
  {
    try
    {
      dsContext=validateContext(dsContext, "deleteFolderById(DSContext,S)");
      deleteDocFolderById(dsContext, folderId, false);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  /**
   * This method deletes a folder and optionally deletes all the documents in folder
   * privided by folderId parameter. This method doesn't delete parent folder.
   */
  public void deleteFolderById(DSContext dsContext, String folderId, boolean deleteContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "deleteFolderById(DSContext,S,b)");
      deleteDocFolderById(dsContext, folderId, deleteContent);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  private void deleteDocFolderById(DSContext dsContext, String folderId, boolean deleteContent)
  {

    if(folderId==null)
    {
      throw getExceptionHandler().createException("DOC_060", "DocumentumService.deleteFolderById(DSContext,S,boolean)");
    }
    IDfFolder folder = getDocumentumFolderById(dsContext, folderId);
    try
    {
      deleteFolder(folder, deleteContent);
    }
    catch(DSException ex)
    {
      throw getExceptionHandler().createException("DOC_053", "DocumentumService.deleteFolderById(DSContext,S,boolean)", new Object[]{folderId});  
    }

    if(isDebug())
    {
      getLogger().debugKey("DOC_082", new Object[]{folderId, Boolean.valueOf(deleteContent)});
    }
  }

  /**
   * Only the first parent folder (index 0) and its path are used, so an object linked into several
   * folders reports just one location. The modify date is stored as epoch milliseconds.
   */
  private DocumentFolder createFolderVO(IDfFolder folder)
  {
    String folderId = null;
    String folderName = null;
    HashMap<String,Object> map = null;
    Long lastUpdatedDate = null;
    try
    {
      folderId = folder.getObjectId().getId();
      folderName = folder.getObjectName();

      map = new HashMap<String,Object>();
      
      String storeId = folder.getMasterDocbase();
      map.put("STORE_ID", storeId);
      
      String parentId = folder.getFolderId(0).getId();
      map.put("PARENT_ID", parentId);
       
      String folderPath = folder.getFolderPath(0);
      map.put("PATH", folderPath);

      String user = folder.getCreatorName();
      map.put("CREATOR", user);
      
      lastUpdatedDate = new Long(folder.getModifyDate().getDate().getTime());
      map.put("LAST_UPDATED_DATE", lastUpdatedDate);
      
      DocumentFolder docFolder = SVOFactory.getDocumentFolder(instanceName, folderId, folderName, map);
      
      return docFolder;
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.convertFolder()", e);
    }
  }
  
  /**
   * This method deletes All documents available under a folder
   * @param dsContext
   * @param folderId
   * @throws DSException:
   * <li> DOC_070 - If folderId is null or zero length.</li>
   * <li> DOC_333 - If any other operation fails.</li> <br>
   */
  public void deleteFolderDocuments(DSContext dsContext, String folderId)
  {
    try
    {
      dsContext=validateContext(dsContext, "deleteFolderDocuments(DSContext,S)");
        
      if(folderId==null || folderId.length() == 0)
      {
        throw getExceptionHandler().createException("DOC_070", "DocumentumService.deleteFolderDocuments(DSContext,S)");
      }
  
      // Only dm_document children are deleted, and subfolders stay. Deletion stops at the first
      // failure, and documents already deleted are not restored.
      DocumentFolder folder=getDocFolderById(dsContext, folderId);
      List<Document> docList=getChildNodes(dsContext, folder, false, true);
      for(int i=0; i<docList.size(); i++)
      {
        Document doc=docList.get(i);
        try
        {
          doc.delete(dsContext);
        }
        catch(Exception e)
        {
          throw getExceptionHandler().createException("DOC_333", "DocumentumService.deleteFolderDocuments(DSContext,S)", e);
        }
      }
    
      if(isDebug())
      {
        getLogger().debugKey("DOC_087", new Object[]{folderId});
      }
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  
  }
  
  /**
   * This method Creates the document at the given folder path. <br>
   * @param dsContext
   * @param folderPath
   * @param docName
   * @param docContent
   * @return
   * @throws DSException :<br>
   * <li> createDoc(DSContext, String, String, Map, byte[]), see for other exception cases </li> <br>
   */
  public Document createDocument(DSContext dsContext, String folderPath, String docName, byte[] docContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "createDocument(DSContext,S,S,byte[]");
      return createDoc(dsContext, folderPath, docName, new HashMap(), docContent);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  /**
   * This method Creates the document at the given folder path. <br>
   * @param dsContext
   * @param folderPath
   * @param docName
   * @param metaData
   * @param docContent
   * @return
   * @throws DSException :<br>
   * <li> createDoc(DSContext, String, String, Map, byte[]), see for other exception cases </li> <br>
   */
  public Document createDocument(DSContext dsContext,                                   
                                 String folderPath,
                                 String docName,
                                 Map<String,Object> metaData,
                                 byte[] docContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "createDocument(DSContext,S,S,Map,byte[]");
      return createDoc(dsContext, folderPath, docName, metaData, docContent);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  private Document createDoc(DSContext dsContext, 
                             String folderPath, 
                             String docName, 
                             Map<String,Object> metaData, 
                             byte[] docContent)
  {
    if(folderPath==null)
    {
      throw getExceptionHandler().createException("DOC_061", "DocumentumService.createDoc(DSContext,S,S,Map,byte[])");
    }
    if(!isValidName(docName))
    {
      throw getExceptionHandler().createException("DOC_023", "DocumentumService.createDoc(DSContext,S,S,Map,byte[])", new Object[]{docName});
    }
    // Empty content is refused just like null content.
    if(docContent==null || docContent.length==0)
    {
      throw getExceptionHandler().createException("DOC_062", "DocumentumService.createDoc(DSContext,S,S,Map,byte[])");
    }
    folderPath=getAbsolutePath(folderPath);
    String absolutePath=getAbsolutePath(folderPath, docName);
    // Only a folder at the target path is checked here; the name itself was validated above.
    if(isDocFolderExistByPath(dsContext, absolutePath))
    {
      throw getExceptionHandler().createException("DOC_003", "DocumentumService.createDoc(DSContext,S,S,Map,byte[])", new Object[]{absolutePath});    
    }
    
    try
    {
      // The caller's map is modified in place: KEYWORDS is re-added and AUTHORS may be filled in.
      if(metaData==null)
      {
        metaData=new HashMap<String,Object>();
      }
      validateDocAttributes(metaData);
      
      validateLength("DOC_NAME", docName, false);
      
      // KEYWORDS is a single CSV string whose elements are each limited to 48 characters in
      // setDocumentKeywords. It is taken out so the whole-string check does not reject lists
      // longer than 48 in total. Putting it back adds the key even when it was absent, with a null
      // value that setDocumentKeywords ignores.
      String keywords=(String)metaData.remove("KEYWORDS");
      validateParameterLength(metaData);
      metaData.put("KEYWORDS",keywords);
      
      IDfSysObject docObj = (IDfSysObject)getSession(dsContext).newObject(DOCUMENTUM_DOCUMENT_TYPE);
      docObj.setObjectName(docName);
      // With no AUTHORS given, the creator becomes the sole author. If the creator is blank too,
      // an empty list is stored and no authors are written. A non-List AUTHORS value fails the
      // cast and surfaces as DOC_333.
      List<String> authorsList=(List<String>)metaData.get("AUTHORS");
      if(authorsList==null || authorsList.size()==0)
      {
        List<String> defaultAuthors=new ArrayList<String>();
        String creator=(String)metaData.get("CREATOR");
        if(creator!=null && creator.trim().length() > 0)
        {
          defaultAuthors.add(creator);
        }
        metaData.put("AUTHORS", defaultAuthors);
      }
      setDocAttributes(docObj, metaData);
      // A present-but-null MIME_TYPE first receives DEFAULT_MIME_TYPE in setDocAttributes and is
      // then overwritten here from the file name. Only a non-null MIME_TYPE is kept. This must run
      // after setDocAttributes to take effect.
      if(metaData==null || metaData.get("MIME_TYPE")==null)
      {
        docObj.setContentType(getMimeType(docName));
      }
      ByteArrayOutputStream bos = new ByteArrayOutputStream(docContent.length);
      bos.write(docContent);
      
      try
      {
        // The content type must already be set when content is attached. A failure here is
        // reported as DOC_436 with the requested MIME_TYPE, which is null when the type came from
        // the name.
        docObj.setContent(bos);
      }
      catch(Throwable th)
      {
        String mimeType=(String)metaData.get("MIME_TYPE");
        throw getExceptionHandler().createException("DOC_436", "DocumentumService.createDoc(DSContext,S,S,Map,byte[])", new Object[]{mimeType}, th);
      }
      
      // Linking and saving come last, so nothing is persisted if validation or setContent fails.
      // convertDoc runs after save so the object id and modify date are final.
      docObj.link(folderPath);
      docObj.save();

      Document doc=convertDoc(dsContext, (IDfDocument)docObj);
      if(isDebug())
      {
        getLogger().debugKey("DOC_083", new Object[]{doc.getName(), doc.getId(), doc.getPath()});
      }
      return doc;
    }
    catch (final DSException dse)
    {
      throw dse;
    }
    catch (final Throwable th)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.createDoc(DSContext,S,S,Map,byte[])", th);
    }

  }

  /**
   * This method creates new document in the document folder. <br>
   * @param dsContext
   * @param folder
   * @param docName
   * @param metaData
   * @param docContent
   * @return
   * @throws DSException: <br>
   * <li> DOC_016 - If Document folder is null.</li>
   * <li> For other exceptions, see createDoc(DSContext, String, String, Map, byte[]).</li> <br>
   * @see DocumentumService#createDocument(DSContext, String, String, Map,
   *      byte[])
   */
  public Document createDocument(DSContext dsContext,
                                DocumentFolder folder,
                                String docName,                           
                                Map<String,Object> metaData,
                                byte[] docContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "createDocument(DSContext,DF,S,Map,byte[])");
      if(folder==null)
      {
        throw getExceptionHandler().createException("DOC_016", "DocumentumService.createDocument(DSContext,DF,S,Map,byte[])");
      }
  
      String folderPath=folder.getPath();
      return createDoc(dsContext, folderPath, docName, metaData, docContent);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * Returns true if Document exist at the specified path.
   * Otherwise return false.
   * @param dsContext
   * @param documentPath
   * @return
   * @throws DSException: <br>
   * <b>DOC_064 </b> If document path is not specified
   */
  public boolean isDocumentExistByPath(DSContext dsContext, String documentPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "isDocumentExistByPathDSContext,S)");
      return isDocExistByPath(dsContext, documentPath);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  /**
   * An empty path is refused with DOC_064 rather than answered with false.
   */
  private boolean isDocExistByPath(DSContext dsContext, String documentPath)
  {

    if(documentPath == null || documentPath.length() == 0)
    {
      throw getExceptionHandler().createException("DOC_064", "DocumentumService.isDocExistByPath(DSContext,S)");
    }
    documentPath = getAbsolutePath(documentPath);
    IDfDocument docObj = null;
    try
    {
      docObj = (IDfDocument)getSession(dsContext).getObjectByPath(documentPath);
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.isDocExistByPath(DSContext,S)", e);
    }

    if(docObj == null)
    {
      return false;
    }

    return true;
  }
  
  /**
   * This method returns the document for a given path. <br>
   * @param dsContext
   * @param documentPath
   * @return
   * @throws DSException: <br>
   * <b>DOC_064 </b> If document path is not specified
   */
  public Document getDocumentByPath(DSContext dsContext, String documentPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "getDocumentByPath(DSContext,S)");
      if(documentPath==null || documentPath.length() == 0)
      {
        throw getExceptionHandler().createException("DOC_064", "DocumentumService.getDocumentByPath(DSContext,S)");
      }
      return convertDoc(dsContext, getDocByPath(dsContext, documentPath));
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  private IDfDocument getDocByPath(DSContext dsContext, String documentPath)
  {
    IDfDocument docObj = null;
    try
    {
      documentPath = getAbsolutePath(documentPath);
      Object obj = getSession(dsContext).getObjectByPath(documentPath);
      // DOC_011 and DOC_334 are raised inside this try and reach callers wrapped as DOC_333.
      if(obj==null)
      {
        throw getExceptionHandler().createException("DOC_011", "DocumentumService.getDocByPath(DSContext,S)", new Object[]{documentPath});
      }
      if(!(obj instanceof IDfDocument))
      {
        throw getExceptionHandler().createException("DOC_334", "DocumentumService.getDocByPath(DSContext,S)", new Object[]{documentPath, "DOCUMENT"});
      }
      docObj = (IDfDocument)obj;
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDocByPath(DSContext,S)", e);
    }
    return docObj;
  }
  
  /**
   * This method returns doc for a given Document id. <br>
   * @param dsContext
   * @param documentId
   * @return
   * @throws DSException: <br>
   * <li> DOC_076 - If documentId is null.</li>
   * <li> For other exceptions, see getDocById(DSContext, String).</li> <br>
   */
  public Document getDocumentById(DSContext dsContext, String documentId)
  {
    try
    {
      dsContext=validateContext(dsContext, "getDocumentById(DSContext,S)");
      if(documentId == null || documentId.length()==0)
      {
        throw getExceptionHandler().createException("DOC_076", "DocumentumService.getDocumentById(DSContext,S)");
      }
      return convertDoc(dsContext, getDocById(dsContext, documentId));
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  private IDfDocument getDocById(DSContext dsContext, String documentId)
  {
    IDfClientX clientx = new DfClientX();
    IDfId myId = clientx.getId(documentId);
    IDfDocument docObj=null;
    try
    {
      Object obj=(getSession(dsContext)).getObject(myId);
      // DOC_013 and DOC_334 are raised inside this try and reach callers wrapped as DOC_333.
      if(obj==null)
      {
        throw getExceptionHandler().createException("DOC_013", "DocumentumService.getDocById(DSContext,S)", new Object[]{documentId});
      }
      if(!(obj instanceof IDfDocument))
      {
        throw getExceptionHandler().createException("DOC_334", "DocumentumService.getDocById(DSContext,S)", new Object[]{documentId, "DOCUMENT"});
      }
      docObj = (IDfDocument)obj;
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDocById(DSContext,S)", e);
    }
    return docObj;
  }
  
  /**
   * This method returns the Document objects content.
   * @param dsContext
   * @param documentPath
   * @return
   * @throws DSException: <li> DOC_065 - If path is null.</li><br>
   * <li> DOC_333 - If any other operation fails.</li><br>
   */ 
  public ByteArrayInputStream getDocumentContentByPath(DSContext dsContext, String documentPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "getDocumentContentByPath(DSContext,S)");
      if(documentPath == null || documentPath.length()==0)
      {
        throw getExceptionHandler().createException("DOC_065", "DocumentumService.getDocumentContentByPath(DSContext,S)");
      }
    
      IDfSysObject docObj = getDocByPath(dsContext, documentPath);
      ByteArrayInputStream content;
      try
      {
        // The whole content is returned as one in-memory stream.
        content=docObj.getContent();
      }
      catch(final Throwable e)
      {
        throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDocumentContentByPath(DSContext,S)", e);
      }
      return content;
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * This method returns the Document objects content.
   * @param dsContext
   * @param documentId
   * @return
   * @throws DSException: <li> DOC_063 - If documentId is null.</li><br>
   * <li> DOC_333 - If any other operation fails.</li><br>
   */ 
  public ByteArrayInputStream getDocumentContentById(DSContext dsContext, String documentId)
  {
    try
    {
      dsContext=validateContext(dsContext, "getDocumentContentById(DSContext,S)");
      if(documentId == null || documentId.length()==0)
      {
        throw getExceptionHandler().createException("DOC_063", "DocumentumService.getDocumentContentById(DSContext,S)");
      }
    
      IDfDocument docObj = getDocById(dsContext, documentId);
      ByteArrayInputStream content;
      try
      {
        content = docObj.getContent();
      }
      catch(final Throwable e)
      {
        throw getExceptionHandler().createException("DOC_333", "DocumentumService.getDocumentContentById(DSContext,S)", e);
      }
      return content;
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * This method updates the Document Content. <br>
   * @param dsContext
   * @param documentPath
   * @param docContent
   * @return
   * @throws DSException <li> DOC_066 - If path is null. </li><br>
   * <li> DOC_068 - If content is null </li><br>
   * <li> DOC_333 - If any other operation fails. </li><br>
   * @see DocumentumService#updateDocumentById(DSContext, String, byte[])
   */
  public Map<String,Object> updateDocumentByPath(DSContext dsContext, String documentPath, byte[] docContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "updateDocumentByPath(DSContext,S,byte[])");
      if(documentPath == null || documentPath.length()==0)
      {
        throw getExceptionHandler().createException("DOC_066", "DocumentumService.updateDocumentByPath(DSContext,S,byte[])");
      }
  
      if(docContent==null || docContent.length==0)
      {
        throw getExceptionHandler().createException("DOC_068", "DocumentumService.updateDocumentByPath(DSContext,S,byte[])");
      }
      // getDocByPath normalises the path as well, so the value logged below is the absolute path.
      documentPath = getAbsolutePath(documentPath);
      IDfSysObject docObj = getDocByPath(dsContext, documentPath);
      Map<String,Object> modifiedAttr=updateDocument(dsContext, docObj, docContent);
      if(isDebug())
      {
        getLogger().debugKey("DOC_352", new Object[]{documentPath});
      }
      return modifiedAttr;
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  /**
   * This method updates document content. <br>
   * @param dsContext
   * @param documentId
   * @param docContent
   * @return
   * @throws DSException: <br>
   * <li> DOC_067 - If documentId is null.</li>
   * <li> DOC_068 - If docContent is null.</li> <br>
   * <li> For other exceptions, see getDocById().</li> <br>
   * @see DocumentumService#getDocById(DSContext, String)
   */
  public Map<String,Object> updateDocumentById(DSContext dsContext, String documentId, byte[] docContent)
  {
    try
    {
      dsContext=validateContext(dsContext, "updateDocumentById(DSContext,S,byte[])");
      if(documentId == null || documentId.length()==0)
      {
        throw getExceptionHandler().createException("DOC_067", "DocumentumService.updateDocumentById(DSContext,S,byte[])");
      }
  
      if(docContent==null || docContent.length==0)
      {
        throw getExceptionHandler().createException("DOC_068", "DocumentumService.updateDocumentById(DSContext,S,byte[])");
      }
  
      IDfSysObject docObj = getDocById(dsContext, documentId);
      Map<String,Object> modifiedAttr=updateDocument(dsContext, docObj, docContent);
  
      if(isDebug())
      {
        getLogger().debugKey("DOC_046", new Object[]{documentId});
      }
      return modifiedAttr;
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * Content and the modifying user are written before a single save, so both changes persist
   * together. The returned map is read back from the saved object.
   */
  private Map<String,Object> updateDocument(DSContext dsContext, IDfSysObject docObj, byte[] docContent)
  {
    ByteArrayOutputStream bos = new ByteArrayOutputStream();
    Map<String,Object> modifiedAttr=null;
    try
    {
      bos.write(docContent);
      docObj.setContent(bos);
      String lastModifiedUser=getProxyUser(dsContext);
      setLastModifiedUser(docObj, lastModifiedUser);
      docObj.save();
      
      modifiedAttr=new HashMap<String,Object>();
      modifiedAttr.put("DOC_SIZE", docObj.getContentSize());
      modifiedAttr.put("LAST_UPDATED_DATE", docObj.getModifyDate().getDate().getTime());
      modifiedAttr.put("LAST_MODIFIED_USER", lastModifiedUser);

    }
    catch(Exception e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.updateDocument()", e);
    }
    return modifiedAttr;
  }

  /**
   * This method deletes document by a given id. <br>
   * @param dsContext
   * @param documentId
   * @throws DSException: <br>
   * <li> DOC_069 - If documentId is null.</li>
   * <li> For other exceptions, see getDocById().</li> <br>
   * @see DocumentumService#getDocById(DSContext, String)
   */
  public void deleteDocumentById(DSContext dsContext, String documentId)
  {
    try
    {
      dsContext=validateContext(dsContext, "deleteDocumentById(DSContext,S)");
      if(documentId==null || documentId.length() == 0)
      {
        throw getExceptionHandler().createException("DOC_069", "DocumentumService.deleteDocumentById(DSContext,S)");
      }
      IDfSysObject docObj = getDocById(dsContext, documentId);
      deleteDocument(docObj);
    
      if(isDebug())
      {
        getLogger().debugKey("DOC_084", new Object[]{documentId});
      }
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  private void deleteDocument(IDfSysObject docObj)
  {
    try
    {
      docObj.destroy();
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.deleteDocument()", e);
    }
  }
  
  /**
   * The path is the first parent's path plus "/" plus the object name. For example, a document
   * named r.txt in /C gives "/C/r.txt".
   */
  private Document convertDoc(DSContext dsContext, IDfDocument doc)
  {
    try
    {
      String docId = doc.getObjectId().getId();
      String docName = doc.getObjectName();
      
      HashMap<String,Object> map = new HashMap<String,Object>();

      String storeId = doc.getMasterDocbase();
      map.put("STORE_ID", storeId);

      IDfId folderId = doc.getFolderId(0);
      String parentId = folderId.getId();
      map.put("PARENT_ID", parentId);
      
      IDfFolder folder= (IDfFolder)getSession(dsContext).getObject(folderId);
      String path=folder.getFolderPath(0)+"/"+docName;
      map.put("PATH", path);
      
      // CREATOR and LAST_MODIFIED_USER are read from the subject string, not from DFC's own
      // creator and modifier attributes.
      String user = getCreator(doc);
      map.put("CREATOR", user);
      
      Long size = new Long(doc.getContentSize());
      map.put("DOC_SIZE",size);
      
      String contentType=doc.getContentType();
      map.put("MIME_TYPE", contentType);
      
      int keywdCount=doc.getKeywordsCount();
      if(keywdCount>0)
      {
        String[] keywords=new String[keywdCount];
        for(int i=0;i<keywdCount;i++)
        {
          keywords[i]=doc.getKeywords(i);
        }
        map.put("KEYWORDS",  DSUtil.convertToCSV(keywords));
      }
      
      int authCount=doc.getAuthorsCount();
      if(authCount > 0)
      {
        // Authors are joined with "," by hand, while keywords go through DSUtil.convertToCSV.
        StringBuilder sb=new StringBuilder();
        for(int i=0;i<authCount;i++)
        {
          if(i!=0)
          {
            sb.append(",");
          }    
          sb.append(doc.getAuthors(i));
        }
        map.put("AUTHORS", sb.toString());
      }
      
      String lastModifiedUser=getLastModifiedUser(doc);
      map.put("LAST_MODIFIED_USER", lastModifiedUser);
      
      Long lastUpdatedDate = new Long(doc.getModifyDate().getDate().getTime());
      map.put("LAST_UPDATED_DATE", lastUpdatedDate);
      
      String docDescription=doc.getTitle(); //IDfDocument title is mapped with SVO description
      map.put("DESCRIPTION", docDescription);
      Document theDoc = SVOFactory.getDocument(instanceName, docId, docName, map);
  
      return theDoc;
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_333", "DocumentumService.convertDoc()", e);
    }
  }
  
  public void close()
  {
    // Do nothing as clean up will be completed as part of endSession
  }
  
  /**
   * Another session type is a programming error and throws DOC_339. Null or a disconnected
   * IDfSession only makes the session invalid.
   */
  @Override
  protected boolean isValidSession(Object session)
  {
    if(session != null)
    {
      if(!(session instanceof IDfSession))
      {
        throw getExceptionHandler().createException("DOC_339", 
                                                    "DocumentumService.isValidSession()", 
                                                    new Object[]{IDfSession.class.getName(), session.getClass().getName()});
      }
      else if(!((IDfSession)session).isConnected())
      {
        return false;
      }
      return true;
    }
    return false; 
  }
  
  /**
   * This method renames a document with a new name
   * using the document id.
   * @param dsContext
   * @param documentId
   * @param newName
   * @throws DSException <li> DOC_357 - If newName is not a valid name.</li><br>
   *  <li> DOC_356 - If document rename fails.</li><br> 
   */
  public void renameDocument(DSContext dsContext, String documentId, String newName)
  { 
    try
    {
      dsContext=validateContext(dsContext, "renameDocument(DSContext,S,S)");
      
      
      if(!isValidName(newName))
      {
        throw getExceptionHandler().createException("DOC_357", "DocumentumService.renameDocument(DSContext,S,S)", new Object[]{newName});
      }
      
      IDfDocument document = getDocById(dsContext, documentId);
      document.setObjectName(newName);
      document.save();
      if(isDebug())
      {
        getLogger().debugKey("DOC_355", new Object[]{documentId, newName});
      }
    }
    catch(final Throwable e)
    {
      throw getExceptionHandler().createException("DOC_356", "DocumentumService.renameDocument()", new Object[]{documentId, newName}, e);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * This method search for documents with matching
   * keywords using a DQL query.
   * @param dsContext
   * @param keywords
   * @param allKeywords
   * @param searchPath
   * @return
   * @throws DSException : <li> DOC_100 - If keywords are not set.</li><br>
   * <li>DOC_435 - If the search path does not exist</li>
   * <li>DOC_333 - If document search fails</li>
   */
  public List<Document> findDocuments(DSContext dsContext, List<String> keywords, boolean allKeywords, String searchPath)
  {
    try
    {
      dsContext=validateContext(dsContext, "findDocuments(DSContext,List,boolean,S)");
      // An empty keyword list would produce an empty IN list, so it is refused with DOC_100.
      if(keywords==null || keywords.size()==0)
      {
        throw getExceptionHandler().createException("DOC_100", "findDocuments(DSContext,List,boolean,S)");
      }
      
      // Without a search path the query covers the whole repository.
      if(searchPath!=null && !isDocFolderExistByPath(dsContext, getAbsolutePath(searchPath)))
      {
        throw getExceptionHandler().createException("DOC_435", "findDocuments(DSContext,List,boolean,S)", new Object[]{searchPath});
      }
      
      IDfCollection dfColl=null;
      try
      {
        List<Document> documents=new ArrayList<Document>();
        DfQuery dfQuery = new DfQuery();
        String dql=constructDocSearchQuery(keywords, searchPath==null ? null : getAbsolutePath(searchPath));
        dfQuery.setDQL(dql);
        dfColl=dfQuery.execute((IDfSession)dsContext.getSession(), 0);
        while(dfColl.next())
        {
          String docId=dfColl.getString("r_object_id");
          // Each row costs a separate fetch and conversion of the full document.
          documents.add(convertDoc(dsContext, getDocById(dsContext, docId)));
        }
        if(isDebug())
        {
          getLogger().debugKey("DOC_440", "findDocuments(DSContext,List,boolean,S)", new Object[]{dql, searchPath, keywords});
        }
        // The query already matched at least one keyword. Documents lacking any of the requested
        // keywords are dropped here, after every hit has been loaded.
        if(allKeywords)
        {
          List<Document> returnList=new ArrayList<Document>();
          String docKeywords;
          for(Document doc:documents)
          {
            docKeywords=doc.getKeywords();
            if(checkPresenceOfAll(docKeywords, keywords))
            {
              returnList.add(doc);  
            }
          }
          return returnList;
        }
        return documents;
      }
      catch(Throwable e)
      {
        throw getExceptionHandler().createException("DOC_333", "findDocuments(DSContext,List,boolean,S)", e);
      }
      finally
      {
        // dfColl is still null if building or running the query threw. That exception, like any
        // close failure, is swallowed here so the original error is the one reported.
        try
        {
          dfColl.close();
        }
        catch(Throwable ignore)
        {
          
        }
      }
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }
  
  /**
   * Builds a DQL query that matches any one of the keywords; allKeywords filtering happens later
   * in Java. Example: keywords [a, b'c] and path /X give SELECT DISTINCT R_OBJECT_ID FROM
   * DM_SYSOBJECT WHERE ANY KEYWORDS IN ('a', 'b''c') AND FOLDER('/X', DESCEND). DESCEND also
   * matches objects in subfolders.
   */
  private String constructDocSearchQuery(List<String> keywords, String searchPath)
  {
    StringBuilder sb=new StringBuilder();
    sb.append("SELECT DISTINCT R_OBJECT_ID FROM DM_SYSOBJECT WHERE ANY KEYWORDS IN (");
    String comma="";
    for(String keyword:keywords)
    {
      sb.append(comma);
      // Each keyword is quoted and its single quotes doubled, so a keyword cannot end the literal
      // early.
      sb.append("'").append(escapeDqlLiteral(keyword)).append("'");
      comma=", ";
    }
    sb.append(")");
    if(searchPath!=null)
    {
      sb.append(" AND FOLDER('"+escapeDqlLiteral(searchPath)+"', DESCEND)");
    }
    return sb.toString();
  }
  
  // Doubles single quotes so the value stays inside a DQL string literal
  private static String escapeDqlLiteral(String value)
  {
    if(value==null)
    {
      // A null keyword comes back as null, which StringBuilder appends as the text 'null'.
      return null;
    }
    return value.replace("'", "''");
  }
  
  private void setDocumentKeywords(IDfSysObject docObj,
                                         String keywords) throws DfException
  {
    // A null or blank string leaves the object's keywords unchanged. Otherwise the elements are
    // written at positions 0 to n-1.
    if(keywords!=null && keywords.trim().length()!=0)
    {
      String[] keywordsArr=DSUtil.csvToArray(keywords);
      keywordsArr=validateElementLength(keywordsArr, "KEYWORDS", false);
      docObj.removeAll("keywords");
      int indx=0;
      for(String keyword : keywordsArr)
      {
        docObj.setKeywords(indx, keyword);
        indx++;
      }
    }
  }
  
  private void setDocumentAuthors(IDfSysObject docObj,
                                  List<String> authors) throws DfException
  {
    if(authors!=null && authors.size()!=0)
    {
      int indx=0;
      String[] authorsArr=new String[authors.size()];
      authorsArr=authors.toArray(authorsArr);
      // Authors are truncated to fit, whereas keywords that are too long are rejected.
      authorsArr=validateElementLength(authorsArr, "AUTHORS", true);
      docObj.removeAll("authors");
      
      for(String author : authorsArr)
      {
        docObj.setAuthors(indx, author);
        indx++;
      }
    }
  }
  
  /**
   * Each element is checked against the limit for name, and the array is changed in place and
   * returned. A null element throws DOC_444. An over-long element either throws DOC_365 or, when
   * truncate is set, is cut to the limit with a DOC_367 warning. For example, a 50-character
   * author becomes its first 48 characters.
   */
  private String[] validateElementLength(String[] arr, String name, boolean truncate)
  {
    int maxLength=getMaxParameterLength(name);
    for(int i=0; i<arr.length; i++)
    {
      String element=arr[i];
      if(element==null)
      {
        throw getExceptionHandler().createException("DOC_444", "DocumentumService.validateElementLength(S[],S,b)", new Object[]{name});
      }
      if(element.length() > maxLength)
      {
        
        if(!truncate)
        {
          throw DSExceptionHandler.createRuntimeException("DOC_365", "SDSService.validateLength()", new Object[]{element, name, maxLength}, null);
        }
        String truncatedValue=element.substring(0, maxLength);
        getLogger().warnKey("DOC_367", new Object[]{element, name, truncatedValue});
        arr[i]=truncatedValue;
      }
    }
    return arr;
  }
  
  /**
   * Updates documents attribute.
   * @param dsContext
   * @param documentId
   * @param attributes
   * @return
   * @throws DSException: <li>DOC_431 - If documentId is null or empty </li>
   * <li>DOC_430 - If attributes are null or empty </li>
   * <li>DOC_436 - If the document cannot be saved with the supplied attributes </li>
   */
  public Map<String,Object> updateDocumentAttributes(DSContext dsContext, String documentId, Map<String,Object> attributes)
  {
    try
    {
      if(documentId==null || documentId.length()==0)
      {
        throw getExceptionHandler().createException("DOC_431", "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)");
      }
      
      if(attributes==null || attributes.size()==0)
      {
        throw getExceptionHandler().createException("DOC_430", "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)");  
      }
      
      dsContext=validateContext(dsContext, "updateDocumentAttributes(DSContext,S, M)");
      IDfSysObject docObj=getDocById(dsContext, documentId);
      validateDocAttributes(attributes);
      // Same reason as in createDoc: keywords are length-checked per element, not as one string.
      String keywords=(String)attributes.remove("KEYWORDS");
      validateParameterLength(attributes);
      attributes.put("KEYWORDS", keywords);
      // CREATOR is applied before setLastModifiedUser, because setCreator rewrites the whole
      // subject and the later call only replaces MODUSER. Reversing these two steps would lose the
      // new modifier.
      setDocAttributes(docObj, attributes);
      String lastModifiedUser=getProxyUser(dsContext);
      setLastModifiedUser(docObj, lastModifiedUser);
      try
      {
        docObj.save();
      }
      catch(Throwable th)
      {
        String mimeType=(String)attributes.get("MIME_TYPE");
        throw getExceptionHandler().createException("DOC_436", "DocumentumService.updateDocumentAttributes(DSContext,S,Map)", 
                                                    new Object[]{mimeType}, th);
      }
      Long lastUpdatedDate = docObj.getModifyDate().getDate().getTime();
      attributes.put("LAST_UPDATED_DATE", lastUpdatedDate);
      attributes.put("LAST_MODIFIED_USER", lastModifiedUser);
      if(isDebug())
      {
        getLogger().debugKey("DOC_432", new Object[]{attributes, documentId});
      }
      // The caller's own map is returned. It now also holds KEYWORDS (possibly null),
      // LAST_UPDATED_DATE in epoch milliseconds and LAST_MODIFIED_USER. An unmodifiable map fails
      // at the remove above and is reported as DOC_333.
      return attributes;
    }
    catch (final DSException dse)
    {
      throw dse;
    }
    catch (final Throwable th)
    {
      throw getExceptionHandler().createException("DOC_333", "SDSService.updateDocumentAttributes(DSContext,S,Map<String, Object>)", th);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
  }

  /**
   * Each recognised key writes one DFC attribute, and other keys are skipped without notice.
   * DOC_ACCESS and COMMENTS have no Documentum counterpart and only log DOC_433. AUTHORS must be a
   * List<String>, while KEYWORDS is a comma-separated String. DESCRIPTION is stored as the object
   * title.
   */
  private void setDocAttributes(IDfSysObject docObj,
                                Map<String,Object> attributes) throws DfException
  {
    if(attributes!=null && attributes.size()!=0)
    {
      Set<String> keySet=attributes.keySet();
      String propVal=null;
      for(String key:keySet)
      {
        if(key.equals("DESCRIPTION"))
        {
          propVal=(String)attributes.get("DESCRIPTION");
          docObj.setTitle(propVal);
        }
        else if(key.equals("CREATOR"))
        {
          propVal=(String)attributes.get("CREATOR");
          setCreator(docObj, propVal);
        }
        else if(key.equals("DOC_ACCESS"))
        {
          getLogger().warnKey("DOC_433", "SDSService.setDocAttributes", new Object[]{"DOC_ACCESS", "Documentum"});
        }
        else if(key.equals("KEYWORDS"))
        {
          propVal=(String)attributes.get("KEYWORDS");
          setDocumentKeywords(docObj, propVal);
        }
        else if(key.equals("AUTHORS"))
        {
          List<String> authorList=(List<String>)attributes.get("AUTHORS");
          setDocumentAuthors(docObj, authorList);
        }
        else if(key.equals("COMMENTS"))
        {
          getLogger().warnKey("DOC_433", "SDSService.setDocAttributes", new Object[]{"COMMENTS", "Documentum"});
        }
        else if(key.equals("MIME_TYPE"))
        {
          propVal=(String)attributes.get("MIME_TYPE");
          if(propVal!=null)
          {
            docObj.setContentType(propVal);
          }
          else//if no value then default value
          {
            docObj.setContentType(DEFAULT_MIME_TYPE);
          }
        }
      }
    }
  }
  
  private void setLastModifiedUser(IDfSysObject docObj,
                                   String user) throws DfException
  {
    // The subject attribute carries both users as "CREATOR=<user>,MODUSER=<user>". When it is
    // missing or does not match that layout, it is rebuilt with the given user in both places.
    String subject=docObj.getSubject();
    if(subject==null)
    {
      StringBuilder sb=new StringBuilder();
      sb.append("CREATOR=");
      sb.append(user);
      sb.append(",");
      sb.append("MODUSER=");
      sb.append(user);
      docObj.setSubject(sb.toString());
      return;
    }
    Matcher m=subjectPattern.matcher(subject);
    if(!m.matches())
    {
      StringBuilder sb=new StringBuilder();
      sb.append("CREATOR=");
      sb.append(user);
      sb.append(",");
      sb.append("MODUSER=");
      sb.append(user);
      docObj.setSubject(sb.toString());
      return;
    }
    // Only the second comma-separated element is replaced, so the creator survives. Example:
    // subject "CREATOR=u1,MODUSER=u1" with user u2 becomes "CREATOR=u1,MODUSER=u2".
    String[] strArr=DSUtil.csvToArray(subject);
    strArr[1]="MODUSER="+user;
    docObj.setSubject(DSUtil.convertToCSV(strArr));
  }
  
  private void setCreator(IDfSysObject docObj,
                          String user) throws DfException
  {
    StringBuilder sb=new StringBuilder();
    sb.append("CREATOR=");
    sb.append(user);
    sb.append(",");
    sb.append("MODUSER=");
    sb.append(user);
    docObj.setSubject(sb.toString());
  }
  
  private String getLastModifiedUser(IDfSysObject docObj) throws DfException
  {
    String subject=docObj.getSubject();
    if(subject==null)
    {
      return null;
    }
    Matcher m=subjectPattern.matcher(subject);
    if(!m.matches())
    {
      return null;
    }
    // Splitting on ',' and '=' must give exactly four tokens, so a user name containing ',' or '='
    // yields null. Example: "CREATOR=u1,MODUSER=u2" gives [CREATOR, u1, MODUSER, u2], and token 3
    // is u2.
    String[] tokens=subject.split("[,=]");
    if(tokens!=null && tokens.length==4)
    {
      return tokens[3];
    }
    return null;
  }
  
  private String getCreator(IDfSysObject docObj) throws DfException
  {
    String subject=docObj.getSubject();
    if(subject==null)
    {
      return null;
    }
    Matcher m=subjectPattern.matcher(subject);
    if(!m.matches())
    {
      return null;
    }
    // Same four-token rule as getLastModifiedUser; token 1 is the creator. For documents the
    // creator comes from the subject, not from the DFC creator name that folders use.
    String[] tokens=subject.split("[,=]");
    if(tokens!=null && tokens.length==4)
    {
      return tokens[1];
    }
    return null;
  }
  
  /**
   * An unknown name is an error, not "no limit".
   */
  protected int getMaxParameterLength(String name)
  {
    Integer length=PARAM_LENGTH.get(name);
    if(length!=null)
    {
      return length.intValue();
    }
    throw getExceptionHandler().createException("DOC_366", "DocumentumService.getMaxParameterLength()", new Object[]{name});
  }
  
  /**
   * This method creates a folder tree if any of the folders
   * in the path does not exist. <br>
   * @param dsContext
   * @param folderPath
   * @return
   * @throws DSException: <br>
   * <b>DOC_337 </b> If Document folder creation fails. <br>
   * <b>DOC_446 </b> If Folder Hierarchy creation fails. <br>
   * <b>DOC_447 </b> If Folder Hierarchy already exists.
   */
  public DocumentFolder createFolderHierarchy(DSContext dsContext, String folderPath)
  {
    // This runs before the try, so its exception is not wrapped as DOC_446.
    validateFolderPath(folderPath);
    DocumentFolder docFolder=null;
    boolean folderExists;
    try
    {
      dsContext=validateContext(dsContext, "createFolderHierarchy(DSContext,S)");
      
      String absFolderHierarchy=getAbsolutePath(folderPath);
      
      // An already complete hierarchy is rejected with DOC_447 instead of being returned.
      folderExists=isDocFolderExistByPath(dsContext, absFolderHierarchy);
      if(folderExists)
      {
        throw getExceptionHandler().createException("DOC_447", "DocumentumService.createFolderHierarchy(DSContext,S)", 
                                                    new Object[]{folderPath});
      }
      // The path is walked one segment at a time, and missing segments are created under the path
      // built so far. Example: for "/A/B/C" where only /A exists, /A is skipped, B is created
      // under "/A" and C under "/A/B". The first segment goes through the cabinet branch of
      // createDocFolder.
      StringBuilder parentFolderPath=new StringBuilder("/");
      StringBuilder currentFolderPath=new StringBuilder();
      List<String> folderTree=getFolderNamesInPath(absFolderHierarchy);
      validateFolderNames(folderTree);
      for(String folderName:folderTree)
      {
        currentFolderPath.append("/").append(folderName);
        folderExists=isDocFolderExistByPath(dsContext, currentFolderPath.toString());
        if(!folderExists)
        {
          docFolder=createDocFolder(dsContext, parentFolderPath.toString(), folderName, null);
        }
        // The parent path starts as "/", so the first name is appended without an extra separator.
        // "/" plus "A" gives "/A", and later names get "/" first.
        if(parentFolderPath.toString().endsWith("/"))
        {
          parentFolderPath.append(folderName);
        }
        else
        {
          parentFolderPath.append("/").append(folderName);
        }
      }
    }
    catch (final DSException dse)
    {
      throw dse;
    }
    catch(Throwable th)
    {
      throw getExceptionHandler().createException("DOC_446", "DocumentumService.createFolderHierarchy(DSContext,S)", 
                                                   new Object[]{folderPath}, th);
    }
    finally
    {
      closeLocalSession(dsContext);
    }
    // The result is the folder created last; the folders that already existed are not returned.
    return docFolder;
  }
}
