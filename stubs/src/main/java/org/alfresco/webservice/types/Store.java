/*
 * Stand-in for org.alfresco.webservice.types.Store of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class Store {
    private final String scheme;
    private final String address;

    public Store(String scheme, String address) {
        this.scheme = scheme;
        this.address = address;
    }

    public String getScheme() {
        return scheme;
    }

    public String getAddress() {
        return address;
    }
}
