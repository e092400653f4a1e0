/*
 * Hands out one LockManager per process name and creates it on the first request. The shared
 * monitor stops two concurrent first calls from building two managers for the same name.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.util.Hashtable;

public class LockManagerFactory {

    private static Object sync = new Object();
    private static Hashtable allManagers = new Hashtable();

    public static
    LockManager getLockManager (String process) {
        synchronized (sync) {
            LockManager manager = (LockManager)allManagers.get (process);
            if (manager == null) {
                manager = new LockManager();
                allManagers.put(process, manager);
            }
            return manager;
        }
    }
}
