package com.pelvinor.service.logging;

import com.pelvinor.util.NLog;

/**
 * Logging of the service layer while it starts up, through the shared SBM logger.
 */
public class BootLogger
{
    public static void logDebug(String message)
    {
        NLog.debug(message);
    }
}
