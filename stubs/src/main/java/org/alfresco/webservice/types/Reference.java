/*
 * Stand-in for org.alfresco.webservice.types.Reference of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class Reference {
    private final Store store;
    private final String uuid;
    private final String path;

    public Reference(Store store, String uuid, String path) {
        this.store = store;
        this.uuid = uuid;
        this.path = path;
    }

    public Store getStore() {
        return store;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPath() {
        return path;
    }
}
