/*
 * Stand-in for org.alfresco.webservice.types.Predicate of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class Predicate {
    private final Reference[] nodes;
    private final Store store;
    private final Query query;

    public Predicate(Reference[] nodes, Store store, Query query) {
        this.nodes = nodes;
        this.store = store;
        this.query = query;
    }
}
