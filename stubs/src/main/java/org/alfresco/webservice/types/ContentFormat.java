/*
 * Stand-in for org.alfresco.webservice.types.ContentFormat of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class ContentFormat {
    private final String mimetype;
    private final String encoding;

    public ContentFormat(String mimetype, String encoding) {
        this.mimetype = mimetype;
        this.encoding = encoding;
    }
}
