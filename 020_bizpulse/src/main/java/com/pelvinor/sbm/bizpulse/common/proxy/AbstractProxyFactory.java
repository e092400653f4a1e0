package com.pelvinor.sbm.bizpulse.common.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Builds dynamic proxies over a set of interfaces. Subclasses choose the invocation handler; the
 * handlers here bind each interface method to a target method (TM) and run optional actions
 * before and after the call.
 */
public abstract class AbstractProxyFactory {

  protected Class[] targetInterfaces;

  public AbstractProxyFactory(Class[] targetInterfaces) {
    this.targetInterfaces = targetInterfaces;
  }

  /**
   * A failure to build a proxy or to invoke through it.
   */
  public static class ProxyException extends Exception {
    private Throwable target;

    public ProxyException(String msg) { super(msg); }

    public ProxyException(Throwable target, String msg) {
      super(msg, target);
      this.target = target;
    }

    public ProxyException(Throwable target, Object proxy, Method method, Object[] args) {
      super("proxy call failed: " + (method == null ? "" : method.getName()) + ": " + target, target);
      this.target = target;
    }

    public Throwable getTargetException() { return target; }
  }

  /**
   * One proxy over the given objects; the handler decides which object serves each method.
   */
  public Object createMixen(Object[] objects, Object initData) throws ProxyException {
    ClassLoader cl = targetInterfaces.length > 0 ? targetInterfaces[0].getClassLoader() : getClass().getClassLoader();
    return createProxy(cl, createInvocationHandler(objects, initData));
  }

  protected Object createProxy(ClassLoader cl, InvocationHandler h) throws ProxyException {
    try {
      return Proxy.newProxyInstance(cl, targetInterfaces, h);
    } catch (IllegalArgumentException e) {
      throw new ProxyException(e, "createProxy: " + e.getMessage());
    }
  }

  protected abstract InvocationHandler createInvocationHandler(Object[] objects, Object initData) throws ProxyException;

  /**
   * The public method of the class with the same name and parameter types, or null.
   */
  protected Method getMethod(Class cls, Method m) {
    try {
      return cls.getMethod(m.getName(), m.getParameterTypes());
    } catch (NoSuchMethodException e) {
      return null;
    }
  }

  protected DynamicInvocationHandler.TM createTM(Object impl, Method m) {
    return new DynamicInvocationHandler.TM(impl, m);
  }

  protected String format(Method m) {
    StringBuffer sb = new StringBuffer(m.getName()).append("(");
    Class[] ps = m.getParameterTypes();
    for (int i = 0; i < ps.length; i++) {
      if (i > 0) sb.append(", ");
      sb.append(ps[i].getName());
    }
    return sb.append(")").toString();
  }

  protected Object handleException(Throwable e) throws Throwable {
    throw e;
  }

  /**
   * A handler that finds the target method of each call.
   */
  public static abstract class DynamicInvocationHandler implements InvocationHandler {

    /**
     * A target method: the object and the method invoked for a proxy method.
     */
    public static class TM {
      public final Object impl;
      public final Method method;

      public TM(Object impl, Method method) {
        this.impl = impl;
        this.method = method;
      }

      /**
       * The exception of the target is thrown as it is.
       */
      public Object invoke(Object[] args) throws Throwable {
        try {
          return method.invoke(impl, args);
        } catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
    }

    protected abstract TM findTM(Method proxy_method) throws Throwable;

    /**
     * Calls for which no target method is found; methods of Object are answered by the handler.
     */
    protected Object directInvoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (method.getDeclaringClass() == Object.class) {
        String n = method.getName();
        if (n.equals("equals")) return Boolean.valueOf(proxy == args[0]);
        if (n.equals("hashCode")) return Integer.valueOf(System.identityHashCode(proxy));
        if (n.equals("toString")) return "Proxy(" + getClass().getName() + ")";
      }
      throw new ProxyException("method not found: " + method);
    }
  }

  /**
   * Runs preAction, the target method and postAction for every call, optionally synchronized on
   * the handler. Any failure goes to handleException.
   */
  public static abstract class ActionInvocationHandler extends DynamicInvocationHandler {
    private final boolean synchronize;

    protected ActionInvocationHandler(boolean synchronize) { this.synchronize = synchronize; }

    protected ActionInvocationHandler() { this(false); }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      if (synchronize) {
        synchronized (this) {
          return invoke0(proxy, method, args);
        }
      }
      return invoke0(proxy, method, args);
    }

    private Object invoke0(Object proxy, Method method, Object[] args) throws Throwable {
      try {
        TM tm = findTM(method);
        if (tm == null) return directInvoke(proxy, method, args);
        Object pre = preAction(tm.impl, method, args);
        Object result = tm.invoke(args);
        return postAction(tm.impl, method, args, pre, result);
      } catch (Throwable e) {
        return handleException(e);
      }
    }

    protected Object preAction(Object impl, Method method, Object[] args) throws Throwable { return null; }

    protected Object postAction(Object impl, Method method, Object[] args, Object preResult, Object result) throws Throwable {
      return result;
    }

    protected Object handleException(Throwable e) throws Throwable {
      throw e;
    }
  }
}
