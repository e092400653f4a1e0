/*
 * Keeps values in a Hashtable, each wrapped with an expiry time equal to the put time plus a
 * timeout in milliseconds. The timeout is 5000 unless init receives a CACHE_TIMEOUT value. get
 * drops an expired entry only when it reads one, so stale entries stay until they are read,
 * removed or flushed.
 */
package com.pelvinor.sbm.adapters.framework;

import java.util.Date;
import java.util.Hashtable;

public class TimeoutCache implements Cache {
  public final static String TIMEOUT = "CACHE_TIMEOUT";
  public final static long DEFAULT_TIMEOUT = 5000;

  private String TIME = "T";
  private String DATA = "D";
  private long timeout = DEFAULT_TIMEOUT;
  Hashtable data = new Hashtable();

  public void init(Hashtable config) {
    if (config == null) return;
    if (config.get(TIMEOUT) != null) {
      timeout = new Long(config.get(TIMEOUT).toString()).longValue();
    }
  }

  public void flush() {
    data = new Hashtable();
  }

  public Object get(Object key) {
    Hashtable wrapper = (Hashtable) data.get(key);
    if (wrapper == null) return null;
    long cacheTime = ((Long)wrapper.get(TIME)).longValue();
    long now = new Date().getTime();
    // An entry is still returned at exactly its expiry millisecond and expires only once the
    // current time is past it.
    if (now > cacheTime) {
        data.remove(key);
        return null;
    }
    return wrapper.get(DATA);
  }

  public void put(Object key, Object value) {
    Hashtable wrapper = new Hashtable();
    long now = new Date().getTime();
    wrapper.put(TIME, new Long(now+timeout));
    wrapper.put(DATA, value);
    this.data.put(key , wrapper);
  }

  public void remove(Object key) {
    data.remove(key);
  }
}
