package com.pelvinor.sbm.adapters.framework;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

/**
 * Document holder whose stream data is obtained from a document service folder, identified by the
 * "folderId" entry of the map passed to the constructor.
 * <p>
 * Only the first document available in that folder is returned.
 * 
 */
public class BSDocumentHolder implements DocumentHolder {

    // name of the document service instance used by adapters
    private static final String     ADAPTER_DMS_INSTANCE = "ADAPTERDMS";
    /**
     * Static, so one document service is shared by every holder in this class loader; it is
     * created lazily on first use.
     */
    private static DocumentService  documentService      = null;
    private DSContext               context              = null;
    private HashMap                 map                  = null;
    private String                  name                 = null;

    /**
     * @param map
     *            containing document data.
     */
    public BSDocumentHolder(HashMap map) {
        this.map = map;
    }

    /**
     * Obtain an <code>InputStream</code> for content from given folder id in the hashmap passed in the constructor
     * 
     * @return <code>InputStream</code> of the first file in the folder, if one is found, else returns
     *         <code>null</code>.
     */
    public InputStream getInputStream() {
        InputStream inStream = null;
        if (map != null) {
            // The folder id is trimmed first, so a missing, empty or blank id yields a null stream
            // without touching the document service.
            String folderId = (String) map.get("folderId");
            if (folderId != null) {
                folderId = folderId.trim();
                if (folderId.length() > 0) {
                    // get the folder
                    DocumentFolder folder = getDocumentService().getFolderById(getContext(), folderId);
                    List docs = getDocumentService().getDocuments(getContext(), folder);
                    if (docs != null && docs.size() > 0) {
                        // return the first document in the folder
                        Document doc = (Document) docs.get(0);
                        // Setting the name here lets a later getName call return it without a
                        // second folder lookup.
                        name = doc.getName();
                        inStream = doc.getContent(getContext());
                    }
                }
            }
        }
        return inStream;
    }
    
    public String getName(){
    	// The service is queried only when getInputStream has not already set the name; an empty
    	// folder leaves name null, so every call repeats the lookup.
    	if( name == null && map != null) {
    		// evaluate it as the file name in the folder if it exists
    		  String folderId = (String) map.get("folderId");
  	        if (folderId != null) {
  	            folderId = folderId.trim();
  	            if (folderId.length() > 0) {
  	                // get the folder
  	                DocumentFolder folder = 
  	                    getDocumentService().getFolderById(getContext(), folderId);
  	                List docs = getDocumentService().getDocuments(getContext(), folder);
  	                if (docs != null && docs.size() > 0){
  	                	Document doc = (Document) docs.get(0);
  	                	name = doc.getName();
  	                }
  	            }
  	        }
    	}
    	return name;

    }

    private DocumentService getDocumentService() {
        if (documentService == null) {
            // Every holder uses the same named document service instance.
            documentService = DocumentServiceFactory.getInstance(ADAPTER_DMS_INSTANCE);
        }
        return documentService;
    }

    private DSContext getContext() {
        if (context == null) {
            // One context per holder, reused for every service call it makes.
            context = new DSContext(null);
        }
        return context;
    }
}
