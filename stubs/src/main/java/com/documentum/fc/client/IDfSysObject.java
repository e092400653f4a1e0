/*
 * Stand-in for com.documentum.fc.client.IDfSysObject of the Documentum Foundation Classes (DFC) client API, a vendor library that no
 * public registry serves. It holds only the members 023_dms DocumentumService calls, so that class
 * compiles. There is no repository client behind it: the provider stops at its licence check, and
 * DfClient.getLocalClient() throws DfException.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfId;
import com.documentum.fc.common.IDfTime;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public interface IDfSysObject extends IDfPersistentObject {
    void link(String folderSpec) throws DfException;

    String getObjectName() throws DfException;

    void setObjectName(String name) throws DfException;

    String getSubject() throws DfException;

    void setSubject(String subject) throws DfException;

    String getTitle() throws DfException;

    void setTitle(String title) throws DfException;

    void setKeywords(int index, String value) throws DfException;

    String getKeywords(int index) throws DfException;

    int getKeywordsCount() throws DfException;

    void setAuthors(int index, String value) throws DfException;

    String getAuthors(int index) throws DfException;

    int getAuthorsCount() throws DfException;

    String getContentType() throws DfException;

    void setContentType(String contentType) throws DfException;

    ByteArrayInputStream getContent() throws DfException;

    boolean setContent(ByteArrayOutputStream content) throws DfException;

    long getContentSize() throws DfException;

    IDfTime getModifyDate() throws DfException;

    String getMasterDocbase() throws DfException;

    IDfId getFolderId(int index) throws DfException;

    String getCreatorName() throws DfException;

    void removeAll(String attributeName) throws DfException;
}
