/*
 * Contract for storing and fetching a workstep's mapping info as a Hashtable, together with the
 * keys used inside it. ManagedAdapter calls init with the configuration, then prepare, then
 * retrieveMapinfo by context, and finally release in a finally block.
 */
package com.pelvinor.sbm.adapters.framework;

import java.util.Hashtable;

/**
 * Store and retrieve map info
 */
public interface MapAccessor {
    /**
     * Key whose value ManagedAdapter loads as the Mapper class name.
     */
    public static final String MAPPER_CLASS = "runtime-mapper";
    public static final String ADAPTER_CLASS = "adapter-class";
    /**
     * Key of a Hashtable that holds adapter settings such as "log-level", "AdapterName" and
     * "AdapterCategory".
     */
    public static final String ORIGINAL_CONTEXT = "original-context";
    public static final String INPUT_MAP = "INPUT_MAP";
    public static final String OUTPUT_MAP = "OUTPUT_MAP";
    public static final String KEY = "WSKEY";

    public void init(Hashtable prop) throws Exception;

    public void prepare() throws Exception;

    public void release() throws Exception;

    public void storeMapinfo(Hashtable mapinfo) throws Exception;

    public Hashtable retrieveMapinfo(String token) throws Exception;

    public Hashtable retrieveMapinfo(Hashtable cntxt) throws Exception;

    public void discardMapinfo(Hashtable mapinfo) throws Exception;

    public void storeLocalMapinfo(Hashtable cntxt, Hashtable mapinfo)
            throws Exception;

    public Hashtable retrieveLocalMapinfo(Hashtable wsContext) throws Exception;
}
