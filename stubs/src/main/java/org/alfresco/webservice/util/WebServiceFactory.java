/*
 * Stand-in for org.alfresco.webservice.util.WebServiceFactory of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.util;

import org.alfresco.webservice.content.ContentServiceSoapPort;
import org.alfresco.webservice.repository.RepositoryServiceSoapPort;

public class WebServiceFactory {
    public static RepositoryServiceSoapPort getRepositoryService() {
        throw new UnsupportedOperationException("Alfresco web-service client is not installed");
    }

    public static ContentServiceSoapPort getContentService() {
        throw new UnsupportedOperationException("Alfresco web-service client is not installed");
    }
}
