package com.pelvinor.sbm.bpmportal.bizsite.util;

/**
 * Helpers of the BizSite task and status pages.
 */
public class PakHtmlUtil
{
	/** true when a due date (milliseconds; 0 for none) has passed */
	public static boolean isOverDue(long dueDate)
	{
		return dueDate > 0 && dueDate < System.currentTimeMillis();
	}
}
