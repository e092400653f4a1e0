package com.pelvinor.sbm.bpmportal.tunnel.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;

public class TunnelCacheInfo {

    // cookie handler
    private CookieHandler cookieHandler = null;

    // storage for caching objects corresponding the node.
    private Map<String, Map<String, Object>> nodeVsCachedObjects = new ConcurrentHashMap<String, Map<String, Object>>();

    /**
     * constructor.
     */
    protected TunnelCacheInfo() {
        cookieHandler = new CookieHandler();
    }

    /**
     * Stores a cookie in the collection of cookies for this context.
     * 
     * @param cookie
     *            the cookie to store.
     */
    public void addCookie(String prefixPath, Cookie cookie) {
        cookieHandler.addCookie(prefixPath, cookie);
    }

    /**
     * Provides collection of cookies applicable to the current context.
     * 
     * @return all cookies stored for this context.
     */
    public List<Cookie> getCookies(String prefixPath) {
        return cookieHandler.getCookies(prefixPath);
    }

    /**
     * Deletes a cookie from the context. This method returns the corresponding cookie set for deletion on the client side.
     * 
     * @param cookieName
     *            name of the cookie to delete.
     * 
     * @return cookie set for deletion on the client side or null if there is no such cookie.
     */
    public Cookie deleteCookie(String prefixPath, String cookieName) {
        return cookieHandler.deleteCookie(prefixPath, cookieName);
    }

    /**
     * Adds a cache object corresponding to a node.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public void add(String node, String key, Object value) {
        Map<String, Object> obj = nodeVsCachedObjects.get(node);
        if (obj == null) {
            synchronized (nodeVsCachedObjects) {
                obj = nodeVsCachedObjects.get(node);
                if (obj == null) {
                    obj = new ConcurrentHashMap<String, Object>();
                    nodeVsCachedObjects.put(node, obj);
                }
            }
        }
        obj.put(key, value);
    }

    /**
     * Gets cached object.
     * 
     * @param key
     *            the key
     * @return the object
     */
    public Object get(String node, String key) {
        Map<String, Object> obj = nodeVsCachedObjects.get(node);
        if (obj == null) {
            return null;
        }
        return obj.get(key);
    }

    /**
     * Removes a cached object.
     * 
     * @param key
     *            the key
     * @return the removed object
     */
    public Object remove(String node, String key) {
        Map<String, Object> obj = nodeVsCachedObjects.get(node);
        if (obj == null) {
            return null;
        }
        return obj.remove(key);
    }
}
