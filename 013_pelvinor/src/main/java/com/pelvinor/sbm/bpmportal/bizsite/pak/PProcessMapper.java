/*
 * A PAKProcess that keeps only a session, a name and a comment, with public accessors for each.
 */
package com.pelvinor.sbm.bpmportal.bizsite.pak;

import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteTask;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;

public class PProcessMapper extends PAKProcess {

    public PProcessMapper() { }

    public PProcessMapper(PAKSession session, String name, String comment )
    {
        // These fields are inherited from PAKProcess and assigned directly after its no-argument
        // constructor runs.
        this.session = session;
        this.name=name;
        this.comment=comment;
    }
    
    public PAKSession getSession() {
        return session;
    }

    public void setSession(PAKSession session) {
        this.session = session;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }
    
    public static PProcessMapper createInstance(BizSiteTask parent, String label, String name, String comment) throws BizSiteException {
        // Creation is delegated to the parent task, then only session, name and comment are copied
        // into the new mapper; any other state on the created process is dropped.
        PAKProcess process = parent.createInstanceOnly(label, name, comment);
        return new PProcessMapper(process.session, process.name, process.comment);
    }

}
