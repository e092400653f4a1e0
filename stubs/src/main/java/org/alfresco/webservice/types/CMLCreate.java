/*
 * Stand-in for org.alfresco.webservice.types.CMLCreate of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.types;

public class CMLCreate {
    private final String id;
    private final ParentReference parent;
    private final String type;
    private final NamedValue[] property;

    public CMLCreate(String id, ParentReference parent, String parentId, String associationType,
            String childName, String type, NamedValue[] property) {
        this.id = id;
        this.parent = parent;
        this.type = type;
        this.property = property;
    }
}
