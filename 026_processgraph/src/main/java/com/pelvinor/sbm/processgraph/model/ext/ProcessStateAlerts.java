/*
 * Pairs a process state code with alert names, and each isOn method tests that code against one
 * fixed value.
 */
package com.pelvinor.sbm.processgraph.model.ext;

public class ProcessStateAlerts
{
	/**
	 * Stays -1 until set, so none of the isOn checks match by default.
	 */
	int processState = -1;
	String[] alertNames;
	
	ProcessStateAlerts()
	{
	}
	
	public int getProcessState()
	{
		return this.processState;
	}
	
	public String[] getAlertNames()
	{
		return alertNames;
	}
	
	public boolean isOnActivation()
	{
		if (this.processState == 18)
			return true;
		return false;
	}
	
	public boolean isOnCompletion()
	{
		if (this.processState == 21)
			return true;
		return false;
	}

	@Deprecated
	public boolean isOnError()
	{
		if (this.processState == 64)
			return true;
		return false;
	}
}
