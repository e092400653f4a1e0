/*
 * Stand-in for org.alfresco.webservice.types.ParentReference of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class ParentReference extends Reference {
    private final String associationType;
    private final String childName;

    public ParentReference(Store store, String uuid, String path, String associationType, String childName) {
        super(store, uuid, path);
        this.associationType = associationType;
        this.childName = childName;
    }
}
