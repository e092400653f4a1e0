/*
 * Lazily created singleton that holds one ArchiveScheduler for each archive kind whose delete flag
 * is on, event first and then process. start starts every cached scheduler. stop stops them,
 * empties the cache and marks the service uninitialised, so the next start rebuilds the list from
 * the current flags.
 */
package com.pelvinor.bm.archiver.scheduler;

import java.util.ArrayList;
import java.util.List;

public class ArchiveSchedulerService {

	private boolean initialized = false;
    /**
     * volatile so that the double-checked locking in self() publishes a fully built instance.
     */
    private static volatile ArchiveSchedulerService self;
    private List<ArchiveScheduler> schedulerCache = new ArrayList<ArchiveScheduler>();

    public static ArchiveSchedulerService self()
    {
        if (self != null) return self;
        synchronized(ArchiveSchedulerService.class) 
        {  
            if (self != null) return self;
            self = new ArchiveSchedulerService();
        }
        return self;
    }

    private ArchiveSchedulerService() {
        // initialized is still false from its field initialiser at this point, so init always runs
        // from the constructor.
        if(initialized) return;
        init();
    }

    private void init() {
        if(ArchiveSchedulerUtil.self().isEventDelete())
            schedulerCache.add(new ArchiveScheduler(ArchiveSchedulerUtil.EVENT_ARCHIVER));
        
        if(ArchiveSchedulerUtil.self().isProcessDelete())        
            schedulerCache.add(new ArchiveScheduler(ArchiveSchedulerUtil.PROCESS_ARCHIVER));
        
        initialized = true;
    }
    
    public void start() {
        // Rebuilds the cache after a stop, so delete flags changed in between take effect.
        if(!initialized) init();
        for(ArchiveScheduler scheduler : schedulerCache) {
            if(scheduler != null)
            scheduler.start();
        }
    }

    public void stop() {
        for(ArchiveScheduler scheduler : schedulerCache) {
            if(scheduler != null)
            scheduler.stop();
        }
        // Clearing the cache and the flag together makes the next start call init again.
        schedulerCache.clear();
        initialized = false;
    }
}
