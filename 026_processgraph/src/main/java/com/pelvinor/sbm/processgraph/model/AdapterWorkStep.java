/*
 * Holds an adapter step's class and method names, with sync (true by default) and inline-execution
 * (false by default) flags.
 */
package com.pelvinor.sbm.processgraph.model;

public class AdapterWorkStep extends WorkStep{
	String className;
	String methodName;
	boolean sync=true;	
	boolean inlineExecution=false;
	
	AdapterWorkStep(){}

	public String getClassName(){
		return className;
	}
	public String getMethodName(){
		return methodName;
	}
	public boolean isSync(){
		return sync;
	}
	public boolean isInlineExecution(){
		return inlineExecution;
	}
	
	@Override
    public boolean isMonitorStep(){
        return isMonitorStep;
    }
    
    @Override
    public String toString(){
        return name;
    }
}
