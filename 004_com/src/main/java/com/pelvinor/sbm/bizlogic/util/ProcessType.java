/*
 * Defines three process types, each with a numeric id and a type name, and looks them up by either
 * one, returning null when nothing matches.
 */
package com.pelvinor.sbm.bizlogic.util;

public enum ProcessType
{
    BUSINESS(1, "BusinessProcess"), //
    SYSTEM(2, "SystemProcess"), //
    MONITORING(3, "MonitoringProcess");

    private int processTypeId;
    private String processType;

    private ProcessType(int processTypeId, String processType)
    {
        this.processTypeId = processTypeId;
        this.processType = processType;
    }

    /**
     * Returns the type name, e.g. "SystemProcess", so valueOf(toString()) would throw;
     * getProcessType(String) parses it back.
     */
    public String toString()
    {
        return processType;
    }

    public String getName()
    {
        return this.processType;
    }

    public int getId()
    {
        return processTypeId;
    }

    /**
     * Compares ignoring case, so "monitoringprocess" gives MONITORING; a null type gives null.
     */
    public static ProcessType getProcessType(String type)
    {
        for (ProcessType processTypeInfo : ProcessType.values())
        {
            if (processTypeInfo.processType.equalsIgnoreCase(type))
            {
                return processTypeInfo;
            }
        }

        return null;
    }

    public static ProcessType getProcessType(int typeId)
    {
        for (ProcessType processTypeInfo : ProcessType.values())
        {
            if (processTypeInfo.processTypeId == typeId)
            {
                return processTypeInfo;
            }
        }

        return null;
    }

    /**
     * True only for id 3; an unknown id yields null, which is not MONITORING, so the result is
     * false.
     */
    public static boolean isMonitoringProcess(int typeId)
    {
        return ProcessType.MONITORING == getProcessType(typeId);
    }
}
