/*
 * Stand-in for org.alfresco.webservice.types.CML of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class CML {
    private CMLCreate[] create;
    private CMLUpdate[] update;
    private CMLDelete[] delete;
    private CMLMove[] move;

    public void setCreate(CMLCreate[] create) {
        this.create = create;
    }

    public void setUpdate(CMLUpdate[] update) {
        this.update = update;
    }

    public void setDelete(CMLDelete[] delete) {
        this.delete = delete;
    }

    public void setMove(CMLMove[] move) {
        this.move = move;
    }
}
