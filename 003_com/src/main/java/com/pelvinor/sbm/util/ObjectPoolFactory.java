package com.pelvinor.sbm.util;

import java.lang.reflect.Method;
import java.util.Vector;

/**
 * Pool of instances of one class, built with its public no-arg constructor. create() hands out an
 * idle object; remove() cleans it and makes it idle again. clean() must exist; init() is optional.
 */
public class ObjectPoolFactory {
  String poolName = "";

  Class clsObj;

  Method initMethod = null;

  Method cleanMethod;

  int STEP_SIZE = 10;

  int POOL_SIZE = 30;

  final int MAX_POOL_SIZE = 1000;

  final int MIN_POOL_SIZE = 10;

  boolean initPool = false;

  Vector inuse = new Vector(POOL_SIZE);

  Vector avail = new Vector(POOL_SIZE);

  public ObjectPoolFactory(Class cobj) throws Exception {
    createPool(null, cobj, POOL_SIZE);
  }

  public ObjectPoolFactory(String name, Class cobj) throws Exception {
    createPool(name, cobj, POOL_SIZE);
  }

  public ObjectPoolFactory(String name, Class cobj, int size) throws Exception {
    createPool(name, cobj, size);
  }

  private void createPool(String name, Class cobj, int size) throws Exception {
    // if pool initilized simply return
    if (initPool)
      return;

    if (cobj == null)
      throw new Exception("Invalid class for object pooling");

    if (name == null || "".equals(name))
      name = cobj.getName();

    // Sizes below MIN_POOL_SIZE fall back to POOL_SIZE, so a request for 5 gives 30 objects.
    int nsize = size;
    if (nsize < MIN_POOL_SIZE)
      nsize = POOL_SIZE;

    if (nsize > POOL_SIZE) {
      inuse.ensureCapacity(nsize);
      avail.ensureCapacity(nsize);
    }

    this.clsObj = cobj;
    this.poolName = name;

    // create canch of small pool size
    int ix = 0;
    try {
      for (ix = 0; ix < nsize; ix++) {
        avail.add(clsObj.newInstance());
      }
    } catch (Throwable th) {
      throw new Exception("Failed to create instance of the pool:" + poolName
          + ". ", th);
    }

    // init methods
    try {
      // init() is optional; when missing, initMethod stays null and create() skips the call.
      initMethod = clsObj.getMethod("init");
    } catch (Throwable th) {
    }

    // clean method
    try {
      // clean() is required; without it construction fails after the instances were already built.
      cleanMethod = clsObj.getMethod("clean");
    } catch (Throwable th) {
      throw new Exception("The <clean> method is not defined in pool class:"
          + poolName + ". ", th);
    }

    initPool = true;

  }

  public String getPoolName() {
    return this.poolName;
  }

  public void setStepSize(int val) {
    STEP_SIZE = val;
  }

  public int getStepSize() {
    return STEP_SIZE;
  }

  /**
   * This api can be used to change the size of the pool
   */
  public synchronized void resizePool(int size) throws Exception {
    if (!initPool) {
      throw new Exception("Pool <" + poolName + "> is not initialized");
    }

    if (size > MAX_POOL_SIZE)
      return;

    if (size < MIN_POOL_SIZE)
      return;

    int asize = avail.size();
    int usize = inuse.size();
    int totsize = asize + usize;

    // promote
    if (size > totsize) {
      avail.ensureCapacity(size);
      inuse.ensureCapacity(size);

      // Grows the pool with idle objects: 12 total and size 20 adds 8. Constructor failures
      // propagate unwrapped here.
      for (int ix = totsize; ix < size; ix++) {
        Object obj = clsObj.newInstance();
        avail.add(obj);
      }
    } else {
      int diff = totsize - size;
      // Only idle objects can be dropped. With 5 idle and 20 in use, asking for 10 empties the
      // idle list and leaves 20 in the pool.
      if (diff > asize) {
        // if number of object to be removed is more than available object
        // simply reset the memory pool and let GC clean up inuse memory
        avail = new Vector(size);
      } else {
        // remove from available queue
        while (diff > 0 && asize >= 0) {
          // Removing from the tail shifts no remaining element.
          asize--;
          diff--;
          avail.remove(asize);
        }
      }
    }

  }

  /**
   * This api can be used to get the current pool size
   */
  public int getPoolSize() {
    return avail.size() + inuse.size();
  }

  /**
   * This api will destroy the entire pool from memory
   */
  public synchronized void destroyPool() throws Exception {
    if (!initPool) {
      throw new Exception("Pool <" + poolName + "> is not initialized");
    }

    // Nothing in this class sets initPool back to true, so create() throws from here on.
    inuse = new Vector();
    avail = new Vector();

    initPool = false;
  }

  // get new instance from the pool
  public synchronized Object create() {
    if (!initPool) {
      throw new RuntimeException("Pool <" + poolName
          + "> is not initialized");
    }

    Object obj = null;

    // check if the pool cache is available
    int asize = avail.size();
    if (asize <= 0) {
      // cache is empty - increase the cache
      // check if the step increase exceeds the max limit
      int usize = inuse.size();
      // The pool grows only when no idle object is left, and always by STEP_SIZE. With 995 in use
      // and a step of 10, this throws although 5 more would fit.
      if ((asize + usize + STEP_SIZE) > MAX_POOL_SIZE) {
        throw new ObjectPoolOverflowException(poolName
            + " Pool. The Pool reaches its maximun limit of "
            + String.valueOf(MAX_POOL_SIZE));
      }

      // add object from step size to the cache
      int ix = 0;
      try {
        for (ix = 0; ix < STEP_SIZE; ix++) {
          obj = clsObj.newInstance();
          avail.add(obj);
        }
      } catch (Throwable th) {
        throw new RuntimeException("Failed to create instance of the pool:"
            + poolName + ". ", th);
      }

      // update the values
      asize = avail.size();
    }

    // at this point there is atleast one object available in cache
    // get the last object
    obj = avail.get(asize - 1);
    // Taking the last element avoids shifting the Vector and reuses the most recently returned
    // object first.
    avail.remove(asize - 1);

    // now invoke <init> method from the object
    if (initMethod != null) {
      try {
        // If init() throws, the object has already left avail and is not added to inuse, so the
        // pool no longer tracks it.
        initMethod.invoke(obj);
      } catch (Throwable th) {
        throw new RuntimeException(
            "Failed to invoke init() method from pool:" + poolName + ". ", th);
      }
    }

    // move this instance to inuse cache
    inuse.add(obj);

    return obj;
  }

  public synchronized void remove(Object obj) {
    if (obj == null)
      return;

    // invoke clean method on the object
    try {
      // If clean() throws, the object stays in inuse.
      cleanMethod.invoke(obj);
    } catch (Throwable ex) {
      LoggerUtil.logStackTrace(ex, null);
      throw new RuntimeException("Failed to invoke clean() method from pool:"
          + poolName + ":::" + ex.getMessage());
    }

    // move this object from inuse cache to available cache
    inuse.remove(obj);
    avail.add(obj);

  }

  public static class ObjectPoolOverflowException extends RuntimeException {
    public ObjectPoolOverflowException() {
      super();
    }

    public ObjectPoolOverflowException(String msg) {
      super(msg);
    }
  }
}
