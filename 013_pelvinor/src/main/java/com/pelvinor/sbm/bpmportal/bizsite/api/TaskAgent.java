/*
 * Holds a task's name and numeric id, which are set only through the protected constructor, and
 * returns the name hex-encoded by HexEncoder when asked.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.util.HexEncoder;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

public class TaskAgent
{
    private String taskName = null;
    
    /**
     * Stays 0, with the name left null, when an instance is built with the public no-argument
     * constructor.
     */
    private long taskId = 0;

    public TaskAgent() {}
    
    protected TaskAgent(String taskName, long taskid)
    {
        this.taskName = taskName;
        this.taskId = taskid;
    }

    public String getName()
    {
        return this.taskName;
    }

    public long getId()
    {
        return this.taskId;
    }

    /**
     * Returns null both for a null name and when encoding throws. A failure is logged only if
     * error logging is enabled, so callers cannot tell the two cases apart.
     */
    public String getNameEncoded()
    {
        try
        {
            if (this.taskName == null) return null;
            return HexEncoder.encode(this.taskName);
        }
        catch(Exception e)
        {
            Logger logger =
                (Logger) UtilManager.getApplicationContext().getBean(
                    "Logger");
            if (logger.isErrorEnabled())
            {
                logger.log("TaskAgent[ getNameEncoded() ]: ", e);
            }

            return null;
        }

    }
}
