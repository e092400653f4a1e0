/*
 * Stand-in for org.alfresco.webservice.types.Query of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class Query {
    private final String language;
    private final String statement;

    public Query(String language, String statement) {
        this.language = language;
        this.statement = statement;
    }
}
