package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.SBMContext;
import com.pelvinor.sbm.util.SBMException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A CallbackState is a specific state for which a call needs to be made to the customer's API so that some additional logic can be
 * performed.
 */
public class CallbackState {

    private int state;

    private String cbName;

    private String adapterName;

    private String methodName;

    private Class adapterClass = null;

    private Method methodObj = null;

    /**
     * Shared by all instances. initMethodParam must run before any CallbackState is built, and
     * adapter methods must be public and take exactly one SBMContext.
     */
    private static Class[] mparams = new Class[1];

    private int invokeTime = 0;

    /**
     * Creates a new CallbackState instance
     * 
     * @param state a particular state
     */
    public CallbackState(String name, int state, String adapterName, String methodName, int invoke) {
        this.cbName = name;
        this.adapterName = adapterName;
        this.methodName = methodName;
        this.invokeTime = invoke;

        // The class is loaded before the state is checked, so a missing adapter reports
        // SBM_ERR_1705 even when the state is also invalid.
        loadAdapterClass();

        if (validateState(state)) {
            this.state = state;
        } else {
            throw new SBMException("SBM_ERR_1717", "CallbackState.<init>", new Object[] { new Integer(state) });
        }
    }

    /**
     * getMethod finds public methods only. Any lookup failure is reported as SBM_ERR_1710.
     */
    private void loadAdapterClass() {
        try {
            adapterClass = CBControl.getClassLoader().loadClass(adapterName);
        } catch (ClassNotFoundException cnfe) {
            throw new SBMException("SBM_ERR_1705", "CallbackState.<init>", new Object[] { adapterName });
        }

        try {
            methodObj = adapterClass.getMethod(methodName, mparams);
        } catch (Exception ex) {
            throw new SBMException("SBM_ERR_1710", "CallbackState.<init>", new Object[] { methodName, adapterName });
        }
    }

    /**
     * This method will return state that has been configured
     *
     * @return a int denoting the state
     */
    public int getState() {
        return this.state;
    }

    /**
     * This method will return time when the Callback needs to be invoked
     *
     * @return a int denoting the time: 0 (after), 1 (before) or 2 (both)
     */
    public int getInvokeTime() {
        return this.invokeTime;
    }

    /**
     * This method will indicate whether callback needs to be invoked for a specific time
     *
     * @return boolean whether to invoke or not
     */
    public boolean canInvoke(int invokeTime) {
        // A setting of 2 ("both") matches any requested time; otherwise the requested time must
        // equal the setting, where 0 is after and 1 is before.
        if (this.invokeTime == 2 || this.invokeTime == invokeTime) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * This method will actually call the AdapterClass specified against a Callback.
     * 
     * @param ctx
     *            SBMContext instance
     */
    public void invoke(SBMContext ctx) {
        // The class and method are looked up again through the current CBControl loader on every
        // call. A new adapter instance is also created each time, which needs an accessible
        // no-argument constructor.
        loadAdapterClass();
        Object adapterInstance = getAdapterInstance();
        Object[] margs = new Object[] { ctx };

        try {
            methodObj.invoke(adapterInstance, margs);
        } catch (IllegalAccessException iae) {
            throw new SBMException("SBM_ERR_1710", "CallbackState.invoke", new Object[] { methodName, adapterName });
        } catch (InvocationTargetException ite) {
            throw new SBMException("SBM_ERR_1710", "CallbackState.invoke", new Object[] { methodName, adapterName });
        }
    }

    /*
     * creates the instance of the AdapterClass specified by the Callback
     */
    private Object getAdapterInstance() {
        try {
            return adapterClass.newInstance();
        } catch (InstantiationException ie) {
            throw new SBMException("SBM_ERR_1705", "CallbackState.getAdapterInstance", new Object[] { adapterName });
        } catch (IllegalAccessException iae) {
            throw new SBMException("SBM_ERR_1705", "CallbackState.getAdapterInstance", new Object[] { adapterName });
        }
    }

    /**
     * A simple equals() overload that compares state with a state
     *
     * @param sval
     *            a state
     *
     * @return a boolean indicating whether this is identical to sval
     */
    public boolean equals(int sval) {
        // This overloads equals rather than overriding Object.equals, so collections never use it.
        return sval == this.state;
    }

    public static void initMethodParam() {
        try {
            mparams[0] = Class.forName("com.pelvinor.sbm.util.SBMContext");
        } catch (ClassNotFoundException cnfe) {
            throw new SBMException("SBM_ERR_1705", "CallbackState.initMethodParam", new Object[] { "com.pelvinor.sbm.util.SBMContext" });
        }
    }

    /**
     * Accepts a state found in any of the five lists. Whether the state fits the callback's type
     * is checked separately by ProcessCallback.validate.
     */
    public static boolean validateState(int state) {
        return validateState(state, CBConstants.SERVER_STATES) || validateState(state, CBConstants.PT_STATES)
                || validateState(state, CBConstants.PI_STATES) || validateState(state, CBConstants.WSI_STATES)
                || validateState(state, CBConstants.WI_STATES);
    }

    public static boolean validateState(int state, int[] validStates) {
        for (int i = 0; i < validStates.length; i++) {
            if (state == validStates[i]) {
                return true;
            }
        }
        return false;
    }
}
