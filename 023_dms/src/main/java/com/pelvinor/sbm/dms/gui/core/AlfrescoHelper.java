/*
 * Checks document service connection settings by opening and then ending a session on a service
 * that the factory registers under a fixed name. The constructor copies the settings and removes
 * any instance registered under that name before requesting a new one, and validate() reports any
 * failure as a RuntimeException.
 */
package com.pelvinor.sbm.dms.gui.core;

import com.pelvinor.sbm.dms.DSContext;
import com.pelvinor.sbm.dms.DocumentService;
import com.pelvinor.sbm.dms.DocumentServiceFactory;

import java.util.HashMap;
import java.util.Map;

public class AlfrescoHelper {

	private Map<String, Object> dmsProp = null;
	private static final String docServiceName = "configToolService";
	private DocumentService docService = null;

	private static final String ERR_MSG_001 = "Failed to validate user.";

	public AlfrescoHelper(Map<String, String> dmsProps) { 
		init(dmsProps);
	}
	
	private void init(Map<String, String> dmsProps) {

		// A null map leaves dmsProp null, and that null is passed on to the factory.
		if(dmsProps != null) {
			dmsProp = new HashMap<>(dmsProps);
		}
		DocumentServiceFactory.removeInstance(docServiceName);
		docService = DocumentServiceFactory.getInstance(docServiceName, null, dmsProp);
	}
	
	 public void validate() {
	    	DSContext context = null;
	    	try {
	    		context = new DSContext(null);
	    		docService.startSession(context);
	    	} catch (Throwable th) {
	    		throwEx(ERR_MSG_001, "AlfrescoHelper.validate()", th);
	    	}  finally {
	    		// Runs even when startSession threw, so endSession can receive a context whose
	    		// session never started.
	    		docService.endSession(context);
	    	}
	 }
	 
	 private void throwEx(String msgID, String context, Throwable th) {
			// Messages take the form "text; context:<where>".
			String errMsg = msgID + "; context:<" + context + ">";
	        if (th != null) {
	            throw new RuntimeException(errMsg, th);
	        } else {
	            throw new RuntimeException(errMsg);
	        }	        
	 }
}
