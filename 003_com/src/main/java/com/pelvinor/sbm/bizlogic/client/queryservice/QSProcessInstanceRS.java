package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.BLProcess;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Stores all the process instances corresponding to a
 * <code>ProcessInstanceFilter</code>. Use getSVO(int) to get the
 * process instance at the specified index.
 * 
 */

public class QSProcessInstanceRS extends QSResult implements Serializable {
	
	static final long serialVersionUID = 2549080967750644042L;
	
	/**
	 * Constructs an instance of type QSProcessInstanceRS
	 */
	QSProcessInstanceRS (HashMap attrList) {
		// attrList carries the "SVO" list and the "SQL" text, as built by QSProcessInstanceDAO.
		super (attrList);
	}
	
	/**
     * Returns all the process instances of this result.
     * 
     * @return List of process instance SVOs
     * 
     */
    @Override
    public List getSVOList () {
    	return super.getSVOList();
    }
    
    /**
     * Returns the process instance at the specified index.
     * 
     * @param index Index to be used for fetching the
     * process instance
     * @return Process instance SVO
     * 
     */
    @Override
    public BLProcess getSVO (int index) {
    	// The cast fails with ClassCastException if the stored element is not a BLProcess.
    	return super.getSVO (index);
    }
    
    /**
     * Returns sublist from the original list of process instances starting 
     * from from upto to. 
     * 
     * @param from Indicates start index
     * @param to Indicates end index
     * @return Partial List of process instance SVOs
     * 
     */
    @Override
    public List getSVOList (int from, int to) {
    	return super.getSVOList (from, to);    
    }
   
}
