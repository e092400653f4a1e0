/*
 * Stand-in for org.alfresco.webservice.util.AuthenticationUtils of the Alfresco web-service client, which no public
 * registry serves. It holds only the members 023_dms AlfrescoService calls, so that class compiles.
 * There is no repository server behind it: the provider stops at its licence check, and the
 * service factories in util.WebServiceFactory throw.
 */
package org.alfresco.webservice.util;

public class AuthenticationUtils {
    public static void startSession(String username, String password) {
        throw new UnsupportedOperationException("Alfresco web-service client is not installed");
    }

    public static void endSession() {
    }

    public static String getTicket() {
        return null;
    }
}
