package com.pelvinor.sbm.adapters.framework;

import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Document holder for a Business Logic environment, where the stream data is obtained from a {@link DocumentDS}
 * object.
 * <p>
 * Only the first document available from the {@link DocumentDS} to which this object was
 * constructed {@link #BLDocumentHolder(DocumentDS) with} is returned.
 * 
 */
public class BLDocumentHolder implements DocumentHolder {
    private DocumentDS docds = null;
    private String     name  = null;

    /**
     * @param docds
     *            document data service from which the stream is to be obtained.
     */
    public BLDocumentHolder(DocumentDS docds) {
        // The first name is resolved once, here, so later changes to the document list are not
        // seen by getName or getInputStream.
        this.docds = docds;
        if (docds != null) {
            List names = docds.getDocumentNames();
            if (names != null && names.size() > 0)
                name = (String) names.get(0);
        }
    }

    /**
     * Obtain an object for first stream associated with the document data service to which this class was
     * {@link #BLDocumentHolder(DocumentDS) constructed} with.
     * 
     * @return <code>ByteArrayInputStream</code> containing the bytes of the first document, if
     *         <code>DocumentDS</code> was successfully obtained and passed to this class constructor, else returns
     *         <code>null</code>.
     * @exception RuntimeException
     *                if an error occurs while accessing document data.
     */
    public InputStream getInputStream() {
        ByteArrayInputStream is = null;
        try {
            // A null name covers a null docds as well as a null or empty name list, so no content
            // lookup is tried and null is returned.
            if (name != null) {
                byte[] content = docds.getContent(name);
                is = new ByteArrayInputStream(content);
            }
        }
        catch (Throwable ex) {
        	// Any Throwable, Errors included, is rethrown as an unchecked exception that carries
        	// only the message; the original cause is not chained.
        	ex.printStackTrace();
        	throw new RuntimeException(" from BLDocumentHolder  .... "+ex.getMessage());
        }
        return is;
    }

    public String getName() {
        return name;
    }
}
