/*
 * Holds one working set's template, instance, priority and dates, plus a Vector of String arrays
 * with one array per work item. In each array, element 0 is the item's name and element 1 its
 * performer text, which may join several names with '|'. The indexed getters for instance name and
 * dates ignore the index and return the single shared value.
 */
package com.pelvinor.sbm.bpmportal.bizsite.servlets;

import java.util.StringTokenizer;
import java.util.Vector;

/***********************************************************************
 *
 * Helper Bean for the WorkingSet Performer page <br>
 *
 ***********************************************************************/
public class WSPerformerBean
{
  Vector        BizLogicWSInfo  = null;
  String        ptName  = null;
  String        startDate  = null;
  String        dueDate  = null;
  String        piName  = null;
  String        priority   = null;
  
   public WSPerformerBean() { }
   
   public WSPerformerBean(Vector BizLogicWSPerformers, String templateName, 
                          String instanceName, String wsPri, String start, 
                          String due) 
   {
     BizLogicWSInfo = BizLogicWSPerformers;
     ptName = templateName;
     piName = instanceName;
     priority = wsPri;
     startDate = start;
     dueDate = due;
   }
   
   public int getSize()
   {
     if (BizLogicWSInfo != null)
       return BizLogicWSInfo.size();
     return 0;
   }
   
   public String getWSPriority() {return priority; }
   public String getPTName() {return ptName; }
 	 public String getPIName() {return piName; }
 	 public String getPIName(int index) {return piName; } 
 	 public String getStartDate() {return startDate; }
   public String getStartDate(int index) {return startDate; } 
 	 public String getDueDate() {return dueDate; } 
   public String getDueDate(int index) { return dueDate; }
   
 	 /**
 	  * index must lie between 0 and getSize()-1, otherwise Vector.elementAt throws.
 	  */
 	 public String getWIName(int index)   
   { 
      return ((String[])BizLogicWSInfo.elementAt(index))[0];
   }
 	 
   public String getWIPerformer(int index)   
   {
      return ((String[])BizLogicWSInfo.elementAt(index))[1];
   }
				    				    				   
	 public String[] getWIPerformers(int index)   
   { 
      return getPerfomers( 
      	((String[])BizLogicWSInfo.elementAt(index))[1]);
   }
 			   
	 public boolean isWSAvailable(int index)   
   {
			 // True only when '|' appears after the first char: "a|b" gives true, while "|b" and
			 // "a" give false.
			 return (getWIPerformer(index).indexOf("|")>0)?true:false;
  }
								    
	private String[] getPerfomers(String perfName)
  {
		// StringTokenizer skips empty tokens, so "a||b" yields {"a", "b"} and an empty string
		// yields an empty array.
		StringTokenizer st = new StringTokenizer(perfName, "|");
		String perf[] = new String[st.countTokens()];
			
		int i = 0;
		while(st.hasMoreTokens())
		{
			perf[i] = st.nextToken();
			i++;
		}
		return perf;
	} 
}
