package com.pelvinor.sbm.bizlogic.message;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for the event processor messages used to 
 * collect information about the activities performed in 
 * the PS
 */
public class EPMessage extends BLMessage {
	
	static final long serialVersionUID = 5478432067162635652L;
		
	public EPMessage(long ptid, long piid, long wsid){
		super();
		//create the map
		this.attributes = new HashMap();
		// The ids are autoboxed to Long. The getters cast back to Long, so storing any other type
		// under these keys breaks them with ClassCastException.
		attributes.put(BLConstants.single().PROCESSTEMPLATEID,ptid);
		attributes.put(BLConstants.single().PROCESSINSTANCEID,piid);
		attributes.put(BLConstants.single().WORKSTEPID, wsid);
	}
			
	public long getProcessTemplateID(){
		// Unboxing throws NullPointerException if this attribute was removed or set to null.
		return (Long)attributes.get(BLConstants.single().PROCESSTEMPLATEID);
	}
	
	public long getProcessInstanceID(){
		return (Long)attributes.get(BLConstants.single().PROCESSINSTANCEID);
	}
	
	public long getWorkStepInstanceID(){
		return (Long)attributes.get(BLConstants.single().WORKSTEPID);
	}
}
