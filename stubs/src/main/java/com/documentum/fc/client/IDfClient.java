/*
 * Stand-in for com.documentum.fc.client.IDfClient of the Documentum Foundation Classes (DFC) client API, a vendor library that no
 * public registry serves. It holds only the members 023_dms DocumentumService calls, so that class
 * compiles. There is no repository client behind it: the provider stops at its licence check, and
 * DfClient.getLocalClient() throws DfException.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfLoginInfo;

public interface IDfClient {
    IDfDocbaseMap getDocbaseMap() throws DfException;

    IDfSession newSession(String docbaseName, IDfLoginInfo loginInfo) throws DfException;
}
