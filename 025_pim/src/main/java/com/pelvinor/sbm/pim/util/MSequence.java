/*
 * Hands out numeric IDs from a named server-side sequence, fetching them batchCount at a time over
 * the BLServer remote interface and serving later calls from the cached batch. For example, with
 * batchCount 3 the first getNextId call fetches three IDs and returns the first, the next two
 * calls make no remote call, and the fourth fetches a new batch.
 */
package com.pelvinor.sbm.pim.util;

import com.pelvinor.sbm.pim.common.InstanceMigration;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;

public class MSequence {

    private String sequenceName = null;

    private ArrayList idArray = null;

    private Iterator idIter = null;

    private int batchCount = 1;

    /**
     * Rejects a null or blank name and any batchCount below 1, so every remote request asks for at
     * least one ID.
     */
    public MSequence(String sequenceName, int batchCount) {
        if ((sequenceName == null) || sequenceName.trim().equals("")) {
            throw new IllegalArgumentException(
                    "Invalid value for sequenceName: " + sequenceName);
        } else {
            this.sequenceName = sequenceName;
        }

        if (batchCount <= 0) {
            throw new IllegalArgumentException("Invalid value for batchCount: "
                    + batchCount);
        } else {
            this.batchCount = batchCount;
        }
    }

    public long getNextId(InstanceMigration im) {
        // Serves from the current batch while it has IDs left; idIter is null only before the
        // first call.
        if ((idIter != null) && idIter.hasNext()) {
            return ((Long) idIter.next()).longValue();
        }
        idArray = getNextBatch(im);

        idIter = idArray.iterator();
        // If the server returns an empty batch, no ID is available, so the call fails rather than
        // returning a made-up value.
        if (idIter.hasNext()) {
            return ((Long) idIter.next()).longValue();
        } else {
            throw new RuntimeException(
                    "An error in getting next batch of IDs for sequenceName: "
                            + sequenceName);
        }
    }

    /**
     * A RemoteException is rethrown wrapped in an unchecked RuntimeException, so callers of
     * getNextId see no checked exceptions.
     */
    private ArrayList getNextBatch(InstanceMigration im) {
        ArrayList al = new ArrayList();
        try {
            al = MUtil.getBLServer().getSequenceId(sequenceName, batchCount);
        } catch (RemoteException re) {
            throw new RuntimeException(re);
        }
        return al;
    }
}
