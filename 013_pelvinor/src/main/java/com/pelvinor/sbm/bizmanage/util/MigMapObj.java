/*
 * Holds one migration map's target process template name, id, map name, and creation and update
 * dates, all set once in the constructor and read through getters.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.util.Date;

/**
 * Migration Map object.
 * 
 */
public class MigMapObj implements Comparable {

		String targtPTName;
		String mapId;
		String mapName;
	    Date createDate;
	    Date updateDate;

	    public MigMapObj(String targtPTName, String mapId, String mapName,
	        Date createdDate, Date updatedDate){
	        this.targtPTName = targtPTName;
	        this.mapId = mapId;
	        this.mapName = mapName;
	        this.createDate = createdDate;
	        this.updateDate = updatedDate;
	    }
	    
	    public String getTargtPTName(){
	        return targtPTName;
	    }
	    public String getMapId(){
	        return mapId;
	    }
	    public String getMapName(){
	        return mapName;
	    }
	    public Date getCreateDate(){
	        return createDate;
	    }
	    public Date getUpdateDate(){
	        return updateDate;
	    }
	    
	    /**
	     * Natural order is by map name only and is case-sensitive, the same as MigMapComparator's
	     * fallback key; a null map name or a non-MigMapObj argument throws.
	     */
	    public int compareTo(Object object){
	    	int mapName = 0;
		    MigMapObj w2 = (MigMapObj)object;
		    mapName = this.getMapName().compareTo(w2.getMapName());
		    return mapName;
		}
}
