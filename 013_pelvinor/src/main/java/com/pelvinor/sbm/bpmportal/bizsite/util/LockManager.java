/*
 * Spreads per-file locking over a fixed pool of Semaphore objects, each created with 1L. A slot is
 * picked from the file name's hash, so the same name always maps to the same slot. acquireLock and
 * releaseLock must be called with the same name.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.util.Vector;

public
class LockManager {

    private static final int MAX_PARALLEL_PROCESS = 53;
    private Vector lockHolder = null;

    public LockManager() {
        this(MAX_PARALLEL_PROCESS);
    }

    public LockManager (int number) {
        boolean z = ServletUtil.z;
        lockHolder = new Vector(number);
        int i = 0;
	while (i < number) {
	    lockHolder.addElement (new Semaphore (1L));
            i++;
            if (z) break;
        }
    }

    public void acquireLock (String file)  throws InterruptedException {
        int key = getLockIndex(file);
        ((Semaphore)lockHolder.elementAt(key)).acquire ();
    }

    public void releaseLock (String file)  throws InterruptedException {
        int key = getLockIndex(file);
        ((Semaphore)lockHolder.elementAt(key)).release ();
    }

    private int getLockIndex (String file) {
        // Different names can share a slot and then block each other. With 53 slots, a hash of 110
        // maps to slot 110 % 53 = 4.
        return Math.abs(file.hashCode())%lockHolder.size();
    }
}
