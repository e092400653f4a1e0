package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;

/**
*Provides timer utility methods
*/
public class BMTimer {

    private static final int ERROR = -1;
    private static final int INFO = 0;

    private long start = 0, current = 0;
    private String timerName = null;
    private boolean cumulative = false;
    private SBMLogger logger = null; // caller has to setLogger()
    private String message = null;
    private static final String Emsg = "Timer.getInstance():Invalid timer name specified: ";

    //cache : BMTimer.getInstance always returns
    //the same instance for a given timer name
    private static HashMap timers = new HashMap();

    /**
     * One shared instance per name, created non-cumulative and with no logger, so its output goes
     * to standard output until setLogger is called.
     */
    public static synchronized BMTimer getInstance(String timerName) {

        BMTimer timer = (BMTimer)timers.get(timerName);
        if(timer == null) {
            timer =  new BMTimer(timerName, false, null);
            timers.put(timerName, timer);
            return timer;
        }
        return timer;
    }

    /**
     * Instantiates a <code>BMTimer</code> with specified configuration.
     * @param tName timer name
     * @param cumul default mode of operation. true if you want it to total time since beginning
     * @param log logger; if null, messages go to standard output
     */
    public BMTimer(String tName, boolean cumul, SBMLogger log) {
        if(tName == null || tName.equals("")) {
            // This runs before the logger field is set, so it always prints to standard output.
            // The timer is still created.
            log(ERROR, Emsg+tName);
        }
        timerName = tName;
        cumulative = cumul;
        logger = log;
        message = "BM:"+timerName+":time taken (ms) : ";
        start = getCurrentTime();
    }

    /**
     * Gives the time from start in milli sec.
     * If not cumulative, the start is moved to now.
     * @return Timer difference
     */
    public long calculateTime() {
        // Example: a timer started at 1000 ms and read at 1250 and 1400 returns 250 then 150 when
        // non-cumulative, and 250 then 400 when cumulative.
        current = getCurrentTime();
        long duration =  (current - start);
        if(!cumulative) {
            start = current;
        }
        return duration;
    }

    /**
     * prints the time
     */
    public void printTime() {
        String str = message+calculateTime();
        log(INFO, str);
    }

    /**
     * prints the time
     * @param msg caller's message tag
     */
    public void printTime(String msg) {
        String str = message+msg+": "+calculateTime();
        log(INFO, str);
    }

    /**
     * Resets the start time to now.
     */
    public void resetStartTime() {
        start = getCurrentTime();
    }

    /**
     * Reinitialize internal cache.
     */
    public void refresh() {
        // Replaces the cache shared by all instances. Timers already handed out keep working, but
        // getInstance will create new ones.
        timers = new HashMap();
    }

    /**
     * Sets the default mode of operation. true if you want it to total time since beginning
     * @param cumul true if you are cumulative.
     */
    public void setCumulative(boolean cumul) {
        cumulative = cumul;
    }

    /**
     * Set the logger.
     */
    public void setLogger(SBMLogger lg) {
        logger = lg;
    }


    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private void log(int level, String msg) {
        if(logger == null) {
            System.out.println(msg);
            return;
        }
        // Negative levels go to error and all others go to info.
        if(level < 0) {
            logger.error(msg);
        } else {
            logger.info(msg);
        }
    }
}
