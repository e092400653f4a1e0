/*
 * Stand-in for org.alfresco.webservice.types.CMLMove of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class CMLMove {
    private ParentReference to;
    private Predicate where;

    public void setTo(ParentReference to) {
        this.to = to;
    }

    public void setWhere(Predicate where) {
        this.where = where;
    }
}
