/*
 * Stand-in for org.alfresco.webservice.repository.RepositoryServiceSoapPort of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.repository;

import org.alfresco.webservice.types.CML;
import org.alfresco.webservice.types.Node;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Query;
import org.alfresco.webservice.types.Reference;
import org.alfresco.webservice.types.Store;

public interface RepositoryServiceSoapPort {
    Store createStore(String scheme, String address);

    Store[] getStores();

    UpdateResult[] update(CML statements);

    QueryResult query(Store store, Query query, boolean includeMetaData);

    QueryResult queryChildren(Reference node);

    Node[] get(Predicate where);
}
