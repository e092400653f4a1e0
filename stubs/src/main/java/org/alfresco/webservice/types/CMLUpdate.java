/*
 * Stand-in for org.alfresco.webservice.types.CMLUpdate of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class CMLUpdate {
    private final NamedValue[] property;
    private final Predicate where;

    public CMLUpdate(NamedValue[] property, Predicate where, String whereId) {
        this.property = property;
        this.where = where;
    }
}
