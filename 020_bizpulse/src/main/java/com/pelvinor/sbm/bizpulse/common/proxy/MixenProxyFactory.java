/*
 * Builds invocation handlers that send each method of the target interfaces to the first delegate
 * object whose class has a matching method. When a handler is built, it walks every method of
 * every target interface and stores the chosen target in a map, and later lookups read that map.
 * In strict mode, an interface method with no match stops construction with ProxyException. In
 * dynamic mode, unmatched methods are left out and resolved at call time through an overridable
 * hook, which by default returns null.
 */
package com.pelvinor.sbm.bizpulse.common.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class MixenProxyFactory extends AbstractProxyFactory {

    /**
     * When true, unmatched interface methods are allowed at build time, and findTM falls back to
     * dynamicFindTM.
     */
    private boolean is_dynamic;
    private boolean all_synchronized;

    public MixenProxyFactory(Class[] targetInterfaces, boolean is_dynamic, boolean synchronize) {
        super(targetInterfaces);
        this.is_dynamic = is_dynamic;
        this.all_synchronized = synchronize;
    }

    public MixenProxyFactory(Class[] targetInterfaces) {
        // Defaults to strict matching, so every interface method must be found among the
        // delegates.
        this(targetInterfaces, false, false);
    }

    protected InvocationHandler createInvocationHandler(Object[] objects, Object initData) throws ProxyException {
        return new MixenInvocationHandler(objects, initData, all_synchronized);
    }

    protected class MixenInvocationHandler extends ActionInvocationHandler {
        protected Object initData;
        private Object objects[];
        private Class[] classes;

        protected MixenInvocationHandler(Object[] objects, Object initData, boolean synchronize) throws ProxyException {
            super(synchronize);
            this.initData = initData;
            this.objects = objects;
            // classes runs parallel to objects, so index i names the same delegate in both; a null
            // element fails here on getClass.
            this.classes = new Class[objects.length];
            for (int i = 0; i < objects.length; i++) classes[i] = objects[i].getClass();
            // Field initializers run before this, so the delegator map already exists when it is
            // filled.
            initDelegator();
        }

        protected MixenInvocationHandler(Object[] objects, Object initData) throws ProxyException {
            this(objects, initData, false);
        }

        /**
         * Form used by handlers that name their factory; it is the enclosing one.
         */
        protected MixenInvocationHandler(AbstractProxyFactory factory, Object[] objects, Object initData) throws ProxyException {
            this(objects, initData, all_synchronized);
        }

        private void initDelegator() throws ProxyException {
            for (int i = 0; i < targetInterfaces.length; i++) initDelegator(targetInterfaces[i]);
        }

        private void initDelegator(Class cls) throws ProxyException {
            Method[] methods = cls.getMethods();
            for (int i = 0; i < methods.length; i++) {
                initDelegator(methods[i]);
            }
        }

        private void initDelegator(Method method) throws ProxyException {
            // Array order sets priority: if two delegates both match, the earlier one wins and the
            // loop stops.
            for (int i = 0; i < objects.length; i++) {
                Method m = getMethod(classes[i], method);
                if (m != null) {
                    delegator.put(method, createTM(objects[i], m));
                    return;
                }
            }
            // With an empty objects array nothing matches, so a strict handler throws here and
            // shows the mix as "mixen: {}".
            if (!is_dynamic) throw new ProxyException("method not found: " + format(method) + " in " + format_mixen());
        }

        String format_mixen() {
            StringBuffer s = new StringBuffer("mixen: {");
            for (int i = 0; i < classes.length; i++) {
                if (i > 0) s.append(", ");
                s.append(classes[i].toString());
            }
            s.append("}");
            return s.toString();
        }

        /**
         * Hook for subclasses: method not found in delegator, try dynamic resolution.
         *
         * @param method The method to resolve dynamically
         * @return Dynamically resolved Target Method, or null if not found.
         */
        protected TM dynamicFindTM(Method method) throws Throwable {
            return null;
        }

        /**
         * Find the target method for the given proxy method,
         * first looking in the delegator, then dynamically if enabled.
         */
        protected TM findTM(Method proxy_method) throws Throwable {
            TM tm = (TM) delegator.get(proxy_method);
            if (tm != null) return tm;
            // A null result means neither the map nor the hook found a target.
            return is_dynamic ? dynamicFindTM(proxy_method) : null;
        }

        private final Map delegator = new HashMap();  /* Method -> TM */
    }
}
