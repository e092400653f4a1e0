package com.pelvinor.sbm.bizrules.api.monitor;

/**
 * This interface defines the methods to allow access to execution cycles within individual Activations
 *
 */
public interface IActivationMonitor {
    public String getRuleName();    
    public String getAgendaGroup();
    public String getPackage();
    /**
     * These are plain get/set pairs; the interface does no counting or averaging itself.
     */
    public long getFiredCount();
    public void setFiredCount(long count);
    public long getAvgTime();
    public void setAvgTime(long avgTime);
    public long getMaxTime();
    public void setMaxTime(long maxTime);
    public long getMinTime();
    public void setMinTime(long minTime);
}
