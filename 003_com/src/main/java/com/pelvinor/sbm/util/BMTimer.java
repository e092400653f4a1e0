/*
 * Measures elapsed wall-clock milliseconds and reports them through an SBMLogger or LoggerUtil.
 * Timers can be built directly or fetched by name from a static map that getInstance fills on
 * first use and refresh empties. Each timer's start time is set at construction and moved forward
 * after every reading unless it is cumulative.
 */
package com.pelvinor.sbm.util;

import com.pelvinor.sbm.util.logger.SBMLogger;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * @exclude
 */
public class BMTimer {

    private static final int ERROR = -1;

    private static final int INFO = 0;

    private long start = 0;
    private long current = 0;

    private String timerName = null;

    private boolean cumulative = false;

    private SBMLogger logger = null;

    private String message = null;

    private static final String Emsg =
            "Timer.getInstance():Invalid timer name specified: ";

    /**
     * Shared by name across callers; guarded by the class lock in getInstance and refresh.
     */
    private static Map timers = new HashMap();

    public static synchronized BMTimer getInstance(String timerName) {
        BMTimer timer = (BMTimer)timers.get(timerName);
        if (timer == null) {
            timer = new BMTimer(timerName, false, null);
            synchronized (BMTimer.class) {
                timers.put(timerName, timer);
            }
            return timer;
        }

        return timer;
    }

    /**
     * A null or empty name is logged as an error, but the timer is still built.
     */
    public BMTimer(String tName, boolean cumul, SBMLogger log) {
        if (tName == null || "".equals(tName)) {
            log(ERROR, Emsg + tName);
        }

        this.timerName = tName;
        this.cumulative = cumul;
        this.logger = log;

        this.message = "BM:" + timerName + ":time taken (ms) : ";
        this.start = getCurrentTime();
    }

    /**
     * Non-cumulative: with start 1000, reads at 1500 and 1800 return 500 then 300. Cumulative
     * returns 500 then 800.
     */
    public long calculateTime() {
        current = getCurrentTime();
        long duration = current - start;

        if (!cumulative) {
            start = current;
        }
        return duration;
    }

    public void printTime() {
        String str = message + calculateTime();
        log(INFO, str);
    }

    public void printTime(String msg) {
        String str = message + msg + ": " + calculateTime();
        log(INFO, str);
    }

    public void resetStartTime() {
        start = getCurrentTime();
    }

    public static synchronized void refresh() {
        timers = new HashMap();
    }

    public void setCumulative(boolean cumul) {
        this.cumulative = cumul;
    }

    public void setLogger(SBMLogger lg) {
        this.logger = lg;
    }

    private long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Negative levels go to error, all others to info.
     */
    private void log(int level, String msg) {
        if (logger == null) {
            LoggerUtil.logSOP(msg);
            return;
        }

        if (level < 0) {
            this.logger.error(msg);
        } else {
            this.logger.info(msg);
        }
    }
}
