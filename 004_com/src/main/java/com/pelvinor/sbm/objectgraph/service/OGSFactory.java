/*
 * Chooses and caches the ObjectGraphService implementation named by the system properties
 * bm.og.provider.name and bm.og.provider.class. The static initializer runs init once, when the
 * class loads. init falls back to the spel provider in these cases: either property is blank, the
 * class cannot be loaded, the class is not an ObjectGraphService, or a provider named spel or juel
 * names a class that is not a subtype of that built-in service. getService lazily builds one
 * instance per provider name, and getDefault builds one SpelObjectGraphService. Both keep their
 * instance in a shared ConcurrentHashMap, using double-checked locking on the class.
 */
package com.pelvinor.sbm.objectgraph.service;

import com.pelvinor.sbm.objectgraph.spel.SpelObjectGraphService;
import com.pelvinor.sbm.objectgraph.util.OGSUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Instantiates the ObjectGraphService instance as per the provided provider
 * name
 */
public class OGSFactory {
    private static String providerName = null;
    private static String providerClass = null;
    private static ConcurrentHashMap<String, ObjectGraphService> ogsCache = new ConcurrentHashMap<String, ObjectGraphService>();

    static {
        init();
    }

    private static synchronized void init() {
        String providerProp = System.getProperty("bm.og.provider.name");
        String providerClassProp = System.getProperty("bm.og.provider.class");

        if (!OGSUtil.isValidStr(providerProp)
                || !OGSUtil.isValidStr(providerClassProp)
                || (getOGSClass(providerClassProp) == null)) {
            providerName = "spel";
            providerClass = "com.pelvinor.sbm.objectgraph.spel.SpelObjectGraphService";
            return;
        }

        providerName = providerProp;
        providerClass = providerClassProp;

        Class<?> providerCls = getOGSClass(providerClassProp);
        Class<?> spelClass = loadClass("com.pelvinor.sbm.objectgraph.spel.SpelObjectGraphService");
        Class<?> juelClass = loadClass("com.pelvinor.sbm.objectgraph.juel.JuelObjectGraphService");

        // A name other than spel or juel keeps any ObjectGraphService subtype. For example, name
        // juel with a class extending SpelObjectGraphService falls back to spel, as does juel when
        // the JUEL class cannot be loaded.
        if ((providerProp.equals("spel") && !spelClass.isAssignableFrom(providerCls))
                || (providerProp.equals("juel")
                        && (juelClass == null || !juelClass.isAssignableFrom(providerCls)))) {
            providerName = "spel";
            providerClass = "com.pelvinor.sbm.objectgraph.spel.SpelObjectGraphService";
        }
    }

    /**
     * Returns the instance of SpelObjectGraphService. If the Instance is not
     * yet created creates an Instance.
     * 
     * @return instance of ObjectGraphService
     */
    public static ObjectGraphService getDefault() {
        // Shares the spel key with getService. So when the configured provider name is spel,
        // whichever method runs first fixes the cached instance, and a configured subclass stored
        // by getService is also what this method returns.
        if (!ogsCache.containsKey("spel")) {
            synchronized (OGSFactory.class) {
                if (!ogsCache.containsKey("spel")) {
                    ObjectGraphService ogs = new SpelObjectGraphService();
                    ogs.setProvider("spel");
                    ogsCache.put("spel", ogs);
                }
            }
        }
        return ogsCache.get("spel");
    }

    /**
     * Returns the instance of the configured provider's ObjectGraphService.
     * If the Instance is not yet created creates an Instance.
     * 
     * @return instance of ObjectGraphService
     */
    public static ObjectGraphService getService() {
        if (!ogsCache.containsKey(providerName)) {
            synchronized (OGSFactory.class) {
                if (!ogsCache.containsKey(providerName)) {
                    // The class was already checked by init, so it loads again here unless the
                    // class loader's view changed.
                    Class<?> providerCls = loadClass(providerClass);
                    ObjectGraphService ogs = (ObjectGraphService) getInstance(providerCls);
                    ogs.setProvider(providerName);
                    ogsCache.put(providerName, ogs);
                }
            }
        }
        return ogsCache.get(providerName);
    }

    /**
     * Returns null unless the named class loads through this class's loader and is
     * ObjectGraphService or a subtype of it.
     */
    private static Class<?> getOGSClass(String className) {
        Class<?> ogsClass = loadClass("com.pelvinor.sbm.objectgraph.service.ObjectGraphService");
        Class<?> providerCls = loadClass(className);

        if ((ogsClass == null) || (providerCls == null)
                || !ogsClass.isAssignableFrom(providerCls)) {
            return null;
        }

        return providerCls;
    }

    private static Class<?> loadClass(String className) {
        try {
            Class<?> cls = OGSFactory.class.getClassLoader().loadClass(
                    className);
            return cls;
        } catch (Throwable th) {
            return null;
        }
    }

    private static Object getInstance(Class<?> cls) {
        try {
            // Requires an accessible no-argument constructor. Failures go to
            // OGSUtil.throwException, and null is returned only if that call returns.
            return cls.newInstance();
        } catch (Throwable th) {
            OGSUtil.throwException(th,
                    "Failed to create an instance of the class [%s]",
                    cls.toString());
        }
        return null;
    }
}
