/*
 * Stand-in for com.documentum.fc.client.DfQuery of the Documentum Foundation Classes (DFC) client API, a vendor library that no
 * public registry serves. It holds only the members 023_dms DocumentumService calls, so that class
 * compiles. There is no repository client behind it: the provider stops at its licence check, and
 * DfClient.getLocalClient() throws DfException.
 */
package com.documentum.fc.client;

import com.documentum.fc.common.DfException;

public class DfQuery {
    private String dql;

    public void setDQL(String dql) {
        this.dql = dql;
    }

    public IDfCollection execute(IDfSession session, int queryType) throws DfException {
        throw new DfException("Documentum client library is not installed: " + dql);
    }
}
