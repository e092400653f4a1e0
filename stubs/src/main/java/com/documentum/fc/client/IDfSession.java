/*
 * Stand-in for com.documentum.fc.client.IDfSession of the Documentum Foundation Classes (DFC) client API, a vendor library that no
 * public registry serves. It holds only the members 023_dms DocumentumService calls, so that class
 * compiles. There is no repository client behind it: the provider stops at its licence check, and
 * DfClient.getLocalClient() throws DfException.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfId;

public interface IDfSession {
    boolean isConnected();

    String getLoginUserName() throws DfException;

    String getDocbaseName() throws DfException;

    void disconnect() throws DfException;

    IDfPersistentObject getObject(IDfId id) throws DfException;

    IDfSysObject getObjectByPath(String path) throws DfException;

    IDfFolder getFolderByPath(String path) throws DfException;

    IDfPersistentObject newObject(String typeName) throws DfException;
}
