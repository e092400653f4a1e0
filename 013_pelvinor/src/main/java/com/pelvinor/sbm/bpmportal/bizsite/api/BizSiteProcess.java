package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSession;
import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKTask;
import com.pelvinor.sbm.bpmportal.bizsite.pak.PProcessMapper;

import java.util.Comparator;

public class BizSiteProcess extends PProcessMapper implements Comparator {

	
	public BizSiteProcess(){}

	
	public BizSiteProcess(PAKSession s, String name, String comment) {
		this.setSession(s);
		this.setName(name);
		this.setComment(comment);
		// The PT name is kept equal to the process name.
		this.setPTName(name);
	}

	
	/**
	 * Never throws: any failure is logged and reported as false.
	 */
	public boolean activate() {
		PAKTask task = new PAKTask();
		try {
			task.setSession(getSession());
			task.go(this.getName());
		} catch (Exception e) {
			BizSiteBean.logInternal(e,"BizSiteProcess[ activate() ]: ");
			return false;
		 }
		return true;
	}

	/* setComparison
	 * 
	 * This method sets the comparison operator used by compare(), e.g. "name".
	 */

	public String comparisonOperator = "";
	public void setComparison(String operator) {
		this.comparisonOperator = operator.toLowerCase();
	}

	/**
	 * Same rules as setComparison: only "name" and "namer" give an order, and anything else
	 * compares as 0.
	 */
	public final int compare (Object one, Object two)
	{

		String s1 = ((BizSiteProcess)one).getName();
		String s2 = ((BizSiteProcess)two).getName();
		
		/* Sorting:
		 * ascending (a/z) = name
		 * descending (z/a) = nameR
		 */
		
		if (comparisonOperator.equals("name"))
			return s1.compareTo(s2);
		else if (comparisonOperator.equals("namer"))
			return s2.compareTo(s1);
		else
			return 0;
	}


	
	/**
	 * Failures are printed and rethrown as an unchecked exception, so the caller can tell whether removal worked.
	 */
	public void remove(PAKSession session,String applicationName) {
		try {
			removeInstance(session,applicationName);
		   } catch(Exception e) {
			  e.printStackTrace();
			  throw new RuntimeException(e);
			}
	}
}
