/*
 * Serializable holder for a document set's name, global flag and two ids; the constructor starts
 * both ids at -1 until they are assigned.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import java.io.Serializable;

public class DocumentDS implements Serializable
{
    private static final long serialVersionUID = 5720217645889221091L;

    private long ptid;
    private long piid;
    private String dsName;

    private boolean isGlobal;

    public DocumentDS()
    {
        ptid = -1;
        // A piid of -1 makes BLDocClient.getDSFolderPath place the folder directly under the
        // template id.
        piid = -1;
    }
}
