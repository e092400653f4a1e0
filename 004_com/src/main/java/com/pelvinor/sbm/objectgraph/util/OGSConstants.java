/*
 * Holds fixed string constants for choosing an object graph provider by name or class and for
 * setting javax.el properties; the class has no methods or state.
 */
package com.pelvinor.sbm.objectgraph.util;

/**
 * Utility class to hold some useful String constants required by OGS.
 */
public class OGSConstants {
    
    //properties
    public static final String JUEL = "juel";
    public static final String SPEL = "spel";
    /**
     * Fully qualified class names kept as strings, so code can name the classes without a
     * compile-time reference to them.
     */
    public static final String JUEL_SERVICE_CLASS = "com.pelvinor.sbm.objectgraph.juel.JuelObjectGraphService";
    public static final String SPEL_SERVICE_CLASS = "com.pelvinor.sbm.objectgraph.spel.SpelObjectGraphService";
    public static final String OGS_SERVICE_CLASS = "com.pelvinor.sbm.objectgraph.service.ObjectGraphService";
    
    /**
     * Property keys, distinct from the values they are looked up to return.
     */
    public static final String PROVIDER_NAME_PROP = "bm.og.provider.name";
    public static final String PROVIDER_CLASS_PROP = "bm.og.provider.class";
    
    public static final String JUEL_NULL_PROP = "javax.el.nullProperties";
    public static final String JUEL_MOTHOD_INVOCATION_PROP = "javax.el.methodInvocations";
    public static final String JUEL_CACHE_SIZE_PROP = "javax.el.cacheSize";
    public static final String JUEL_VAR_ARGS_PROP = "javax.el.varArgs";
    /**
     * Numbers and booleans are held as text here, not as typed values.
     */
    public static final String TRUE = "true";
    public static final String CACHE_SIZE = "5000";
    public static final String BO_OBJ = "boObj";
    
}
