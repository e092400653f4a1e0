/*
 * Answers type questions about one data slot and also serves as a name comparator for sorting
 * slots. The slot is backed either by a collaborative DataSlot or by the PAK session, workitem,
 * data and index fields held by PAKSlot. The constructor used picks the mode. With a DataSlot
 * every type check asks it; otherwise the check compares getType() with a slot-type string. A
 * comparator instance needs setComparison first, since compare reads the operator stored on the
 * comparator, not on the slots it sorts.
 */
package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSession;
import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSlot;
import com.zalrador.BizLogic.Server.PAKClientData;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.rmi.RemoteException;
import java.util.Comparator;

public class BizSiteDataslot extends PAKSlot implements Comparator {
	
    
    /**
     * Set only by the collaborative constructor and read only while isCollaborative is true.
     */
    DataSlot dataSlot = null;
    boolean isCollaborative = false;

	public BizSiteDataslot(){}	

	public BizSiteDataslot(DataSlot collabDS) {
		this.dataSlot = collabDS;
		this.isCollaborative = true;
	}

	
	/**
	 * PAK mode fills the inherited fields that getType() reads; isCollaborative stays false.
	 */
	public BizSiteDataslot(PAKSession s, PAKClientWorkitem cwi, PAKClientData d, int idx) {
		this.session = s;
		this.cwi = cwi;
		this.data = d;
		this.index = idx;
	}

	
	public boolean isString()
	{
		try {
			if (isCollaborative)
				return dataSlot.isString();
		} catch(BizLogicClientException e) {
			// The catch rethrows BizLogicClientException unchanged, so it reaches the caller as if
			// uncaught; each check below repeats this pattern.
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.STRING_SLOT)) 
				return true;
			else 			
				 return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	public boolean isDocument()
	{
		try {
			if (isCollaborative)
				return dataSlot.isDocument();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.DOCUMENT_SLOT))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	public boolean isXML()
	{
		try {
			if (isCollaborative)
				return dataSlot.isXML();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			// XML is matched against a literal type string rather than a PAKClientData constant.
			if (t.equals("XML"))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	
	public boolean isBoolean()
	{
		try {
			if (isCollaborative)
				return dataSlot.isBoolean();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.BOOLEAN_SLOT))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	
	public boolean isLong()
	{
		try {
			if (isCollaborative)
				return dataSlot.isLong();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.LONG_SLOT))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	public boolean isDouble()
	{
		try {
			if (isCollaborative)
				return dataSlot.isDouble();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.DOUBLE_SLOT))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	
	public boolean isURL()
	{
		try {
			if (isCollaborative)
				return dataSlot.isURL();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.URL_SLOT))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	
	public boolean isObject()
	{
		try {
			if (isCollaborative)
				return dataSlot.isObject();
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {
			String t = this.getType();
			if (t.equals(PAKClientData.OBJECT_SLOT))
				return true;
			else
				return false;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	
	public boolean isReadonly()
	{
		// Does not branch on isCollaborative; the inherited PAKSlot check is used in both modes.
		return isReadOnly();
	}

	
	public boolean isMultiline() throws BizLogicClientException, RemoteException
	{
		try {	
			if (isCollaborative)
				return dataSlot.isMultiLine();
		} catch(BizLogicClientException e) {
			throw e;
		} 
		
		return isMultiLine();
	}


	
	/* setComparison
	 * 
	 * This method sets the comparison operator used by compare(), e.g. "name".
	 */
	public String comparisonOperator = "";
	public void setComparison(String operator) {
		// Lower-casing lets "nameR" match the "namer" branch in compare; a null operator throws
		// NullPointerException here.
		this.comparisonOperator = operator.toLowerCase();
	}

	/**
	 * With "name", names "b" and "a" give "b".compareTo("a") > 0, so "a" sorts first. "namer"
	 * swaps the arguments for descending order. Any other operator, including the initial empty
	 * string, returns 0, so all slots compare equal.
	 */
	public final int compare (Object one, Object two)
	{

		// Both arguments must be BizSiteDataslot, or the cast throws ClassCastException.
		String s1 = ((BizSiteDataslot)one).getName();
		String s2 = ((BizSiteDataslot)two).getName();
		
		/* Sorting:
		 * ascending (a/z) = name
		 * descending (z/a) = nameR
		 */
		
		try {
			if (comparisonOperator.equals("name"))
				return s1.compareTo(s2);
		} catch(BizLogicClientException e) {
			throw e;
		}
		
		try {	
			if (comparisonOperator.equals("namer")) {
				return s2.compareTo(s1);
			} else
				return 0;
		} catch(BizLogicClientException e) {
			throw e;
		}
	}

	
}
