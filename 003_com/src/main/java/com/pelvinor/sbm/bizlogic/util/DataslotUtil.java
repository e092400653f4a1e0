package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.server.ProcessControl;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class DataslotUtil {
  // Method used to separate Primitive and Large DataSlots
	public static HashMap splitPrimitiveAndLargeDS(long ptid, Map dsNameValues) {
	  // The result holds two maps: "PRIMITIVEDS" with every entry not of a large type, and
	  // "large_dataslots" with the large ones. Names missing from the template's TYPE meta reach
	  // isLargeDataSlot with a null type.
	  HashMap orgnizedList = new HashMap();
	  
	  HashMap blobDS = new HashMap();
	  
	  Vector removeDS = new Vector();
	  
	  WFProcess pt = ProcessControl.getProcessTemplate(ptid);
	  
	  // get the DS name and TYPE meta Info to type cast each DS name
	  BLConstants.single();
	  HashMap dsTypeMeta = pt.getDataSlotsMetaInfo("TYPE");

	  Iterator keySet = dsNameValues.keySet().iterator();
		
		String key = null;
		String dsType = null;
		while( keySet.hasNext() ) {
			key = (String)keySet.next();
			dsType = (String)dsTypeMeta.get(key);
			
			// check if this a LARGE DS
			if (BLUtil.isLargeDataSlot(dsType)) {
				blobDS.put( key, dsNameValues.get(key) );
				removeDS.add(key);
			} // end if
		}// end while
		
		
		// get primitive Dataslots Vector by removing large objects
		HashMap copyDSNameValues = new HashMap(dsNameValues);
		// Large entries are removed from a copy, so the caller's map keeps all its entries.
		for(int dsKeys = 0; dsKeys < removeDS.size(); dsKeys++){
			key = (String)removeDS.elementAt(dsKeys);
			copyDSNameValues.remove(key);
		}
		BLConstants consts = BLControl.consts;
		orgnizedList.put("PRIMITIVEDS", copyDSNameValues);
		BLConstants consts1 = BLControl.consts;
		orgnizedList.put("large_dataslots", blobDS);
		
		return orgnizedList;
	}// end function
 
	/**
	 * Null or empty input returns false without loading the template. Otherwise it returns true at
	 * the first non-global blob dataslot. Every key is expected to name a dataslot of the
	 * template.
	 */
	public static boolean containsLargeInstanceDS(long ptid,Map dsNameValues){
    if(dsNameValues==null || dsNameValues.isEmpty())return false;
    WFProcess pt = ProcessControl.getProcessTemplate(ptid);
    Object key;
    WFDataslot ds;
    for(Iterator it=dsNameValues.keySet().iterator();it.hasNext();){
    	ds=pt.getDataslot((key=it.next()).toString());
    	if(ds.isBlob() && !ds.isGlobal())return true;
    }
    return false;
  }// end function
 
} // end class
