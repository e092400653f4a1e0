/*
 * Gives each thread its own set of named key-value caches that keep the results of Callables.
 * Caching starts off on every thread. enableCaching turns it on for the calling thread only, and
 * disableCaching turns it off and drops every entry that thread holds. While caching is off,
 * getCachedOrEvaluate runs the function on each call, cached returns null and cache stores
 * nothing. evict works whether caching is on or off.
 */
package com.pelvinor.sbm.util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class CacheManager {
  private static class Cache {
    /**
     * Off by default, so a thread that never calls enableCaching stores nothing.
     */
    private boolean                     cachingEnabled = false;
    private Map<String, Map<Object, Object>> caches = new HashMap<String, Map<Object, Object>>();

    public void enableCaching() {
      cachingEnabled = true;
    }

    public void disableCaching() {
      cachingEnabled = false;
      // Clearing here means a later enableCaching starts with empty caches.
      caches.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> T cachedOrEvaluated(String cacheName, Object key,
        Callable<T> function) throws Exception {
      // Exceptions from the function reach the caller unchanged in both paths.
      if (!cachingEnabled)
        return function.call();

      Map<Object, Object> cache = caches.get(cacheName);
      // Each named inner map is created on first use.
      if (cache == null)
        caches.put(cacheName, cache = new HashMap<Object, Object>());

      T cached = (T) cache.get(key);
      // A null result is never remembered, so a function returning null runs again on every call.
      if (cached == null)
        cache.put(key, cached = function.call());
      return cached;
    }

    public void cache(String cacheName, Object key, Object value) {
      if (cachingEnabled) {
        Map<Object, Object> cache = caches.get(cacheName);
        if (cache == null)
          caches.put(cacheName, cache = new HashMap<Object, Object>());
        cache.put(key, value);
      }
    }
    
    @SuppressWarnings("unchecked")
    public <T> T cached(String cacheName, Object key) {
      if(cachingEnabled) {
        Map<Object, Object> cache = caches.get(cacheName);
        return cache != null ? (T)cache.get(key) : null;
      } else return null;
    }
    
    public void evict(String cacheName, Object key) {
      Map<Object, Object> cache = caches.get(cacheName);
      if(cache != null)
       cache.remove(key);     
    }
  }

  /**
   * initialValue gives each thread a fresh, disabled Cache the first time it calls any static
   * method here.
   */
  private static ThreadLocal<Cache> cache = new ThreadLocal<Cache>() {
    protected Cache initialValue() {
      return new Cache();
    }
  };

  public static void enableCaching() {
    cache.get().enableCaching();
  }

  public static void disableCaching() {
    cache.get().disableCaching();
  }

  public static <T> T getCachedOrEvaluate(String cacheName, Object key,
      Callable<T> function) throws Exception {
    return cache.get().cachedOrEvaluated(cacheName, key, function);
  }
  
  public static<T> T cached(String cacheName, Object key) {
    return cache.get().cached(cacheName, key);
  }

  public static void cache(String cacheName, Object key, Object value) {
    cache.get().cache(cacheName, key, value);
  }
  
  public static void evict(String cacheName, Object key) {
    cache.get().evict(cacheName, key);
  }
}
