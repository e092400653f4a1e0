/*
 * Stand-in for org.alfresco.webservice.content.ContentServiceSoapPort of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.content;

import org.alfresco.webservice.types.ContentFormat;
import org.alfresco.webservice.types.Predicate;
import org.alfresco.webservice.types.Reference;

public interface ContentServiceSoapPort {
    Content[] read(Predicate items, String property);

    Content write(Reference node, String property, byte[] content, ContentFormat format);
}
