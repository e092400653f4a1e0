/*
 * Keeps one BMThreadContext per thread in a static ThreadLocal; getContext returns null until
 * setContext runs on that thread, and removeContext clears it.
 */
package com.pelvinor.sbm.util;

public class BMThreadLocal {
    private static ThreadLocal<BMThreadContext> threadContext = new ThreadLocal<BMThreadContext>();

    public static void setContext(BMThreadContext threadCtx){
        threadContext.set(threadCtx);
    }

    public static BMThreadContext getContext(){
        return threadContext.get();
    }

    public static void removeContext() {
        threadContext.remove();
    }
}
