package com.pelvinor.ejb.bizpulse.util;

import java.io.Serializable;

/**
 * A cluster API call sent over JMS: the method name and its arguments (counterpart of
 * BPAPIOutput).
 */
public class BPAPIInput implements Serializable {
    private String methodName;
    private Object[] methodParams;

    public BPAPIInput(String methodName, Object[] methodParams) {
        this.methodName = methodName;
        this.methodParams = methodParams;
    }

    public String getMethodName() { return methodName; }

    public Object[] getMethodParams() { return methodParams; }
}
