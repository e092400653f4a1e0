/*
 * Stand-in for com.documentum.fc.client.DfClient of the Documentum Foundation Classes (DFC) client API, a vendor library that no
 * public registry serves. It holds only the members 023_dms DocumentumService calls, so that class
 * compiles. There is no repository client behind it: the provider stops at its licence check, and
 * DfClient.getLocalClient() throws DfException.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;

public abstract class DfClient implements IDfClient {
    public static IDfClient getLocalClient() throws DfException {
        throw new DfException("Documentum client library is not installed");
    }
}
