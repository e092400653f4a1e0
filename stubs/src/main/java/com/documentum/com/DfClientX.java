/*
 * Stand-in for com.documentum.com.DfClientX of the Documentum Foundation Classes (DFC) client API, a vendor library that no
 * public registry serves. It holds only the members 023_dms DocumentumService calls, so that class
 * compiles. There is no repository client behind it: the provider stops at its licence check, and
 * DfClient.getLocalClient() throws DfException.
 */
package com.documentum.com;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfId;
import com.documentum.operations.IDfDeleteOperation;

public class DfClientX implements IDfClientX {
    public IDfDeleteOperation getDeleteOperation() throws DfException {
        throw new DfException("Documentum client library is not installed");
    }

    public IDfId getId(String id) {
        return new DfId(id);
    }
}
