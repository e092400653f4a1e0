package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.svo.DocumentFolder;

/**
 * DocumentDS factory.
 * 
 * 
 */
public class DocumentDSFactory
{
    /**
     * 
     * Get a DocumentDS object.
     * 
     * @param context
     *            Document dataslot context.
     * @param name
     *            Name of the dataslot.
     * @param dsFolder
     *            Dataslot folder to be used when creating a dataslot.
     * @return document dataslot object.
     */
    public static DocumentDS getDocumentDS(DSContext context, String name, DocumentFolder dsFolder)
    {
        // Every call builds a new DocumentDS. Nothing is cached, so two calls with the same name
        // give distinct objects.
        return new DocumentDS(context, name, dsFolder);
    }
}
