package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.util.BLDocClient;
import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.dms.svo.DocumentFolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * BSDocumentDS holds document DataSlot Attributes and their values
 *
 */
public class BSDocumentDS extends BSDataSlotData
{
    private static final long serialVersionUID = -7037612599740694252L;
    /**
     * Filled on the first getDocuments() call and never refreshed after that.
     */
    private List<Document> docList = null;
    /**
     * Being transient, this is null after deserialization, since field initializers do not run
     * then.
     */
    private transient DSContext dsContext = new DSContext(null);

    BSDocumentDS(HashMap _attributes) 
    {
	super(_attributes);
    }

    /**
     * get list of document names. You can get document objects using BSDocumentDS.getDocuments() 
     * or you can get Content of each document using BSDocumentDS.getContent() 
     * @return  List<String>
     */
    public List<String> getDocumentNames()
    {
    	List<String> docNames = new ArrayList<String>();
    	// Triggers the folder load on first use.
    	for(Document doc : this.getDocuments())
    		docNames.add(doc.getName());
    	return docNames;
    }

    /**
     * get the content of document with given name
     * @param documentName
     * @return byte[]
     */
    public byte[] getContent(String documentName) 
    {
        // Whitespace-only names are rejected too. The lookup itself is an exact, case-sensitive
        // match.
        if(documentName==null || documentName.trim().length()==0)
        	throw new RuntimeException("Document name cannot be NULL or empty.");
             
        Document doc = this.getDocument(documentName);
        return doc.getContentBytes(this.dsContext);
    }
    
    /**
     * Returns list of all the documents
     * @return List<Document>
     */
    public List<Document> getDocuments() 
    {
    	if(this.docList==null)
    	{
		    // A null value or the literal "<NULL>" gives an empty list. Any other value must be a
		    // String folder reference.
		    if(getValue()==null || "<NULL>".equals(getValue()))
		    	docList = new ArrayList<Document>();
		    else
		    {
			    DocumentFolder dsFolder = BLDocClient.getFolder((String)getValue() ); 
			    docList = dsFolder.getDocuments(this.dsContext);
		    }
    	}
    	return docList;
    }

    /**
     * returns document with given name
     * @param documentName
     * @return Document
     */
    private Document getDocument(String documentName)
    {
	    	for(Document doc : this.getDocuments())
	            if(doc.getName().equals(documentName))
	            	return doc;
	    // Reached only when no document's name equals documentName exactly.
	    throw new RuntimeException("Document with name <" + documentName + "> doesnt exists");
    }
}
