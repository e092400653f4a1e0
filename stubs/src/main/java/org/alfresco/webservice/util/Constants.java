/*
 * Stand-in for org.alfresco.webservice.util.Constants of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.util;

public class Constants {
    public static final String NAMESPACE_CONTENT_MODEL = "http://www.alfresco.org/model/content/1.0";
    public static final String TYPE_CONTENT = createQNameString(NAMESPACE_CONTENT_MODEL, "content");
    public static final String TYPE_FOLDER = createQNameString(NAMESPACE_CONTENT_MODEL, "folder");
    public static final String PROP_NAME = createQNameString(NAMESPACE_CONTENT_MODEL, "name");
    public static final String PROP_CONTENT = createQNameString(NAMESPACE_CONTENT_MODEL, "content");
    public static final String ASSOC_CONTAINS = createQNameString(NAMESPACE_CONTENT_MODEL, "contains");

    public static String createQNameString(String namespace, String name) {
        return "{" + namespace + "}" + name;
    }
}
