/*
 * Stand-in for org.alfresco.webservice.util.Utils of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.util;

import org.alfresco.webservice.types.NamedValue;

public class Utils {
    public static NamedValue createNamedValue(String name, String value) {
        return new NamedValue(name, value);
    }
}
