package com.pelvinor.sbm.pim.service.svo;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.dao.PIMMapDAO;
import com.pelvinor.sbm.pim.service.util.PIMParser;
import com.pelvinor.sbm.pim.util.MUtil;

import java.util.HashMap;
import java.util.List;

/**
 * A map from a source to a target process template id. Name, description and creator have length
 * limits taken from MUtil.
 */
public class PIMMap {

/**
 * constructor

	 * @param mapId the long value
	 * @param mapName  the string value
	 * @param description the string value
	 * @param sourcePtId the long value
	 * @param targetPtId  the long value
	 * @param creator  the string value
	 * @param mapXML  the string value
	 * @param createDate  the long value
	 * @param updateDate  the long value
 */

	public PIMMap(long mapId,
							String mapName,
							String description,
							long sourcePtId,
							long targetPtId,
							String creator,
							String mapXML,
							long createDate,
							long updateDate) {
		this.mapId = mapId;
		// These fields go through their setters, so loaded rows are length-checked too and the
		// constructor can throw.
		setMapName(mapName);
		setDescription(description);
		this.sourcePtId = sourcePtId;
		this.targetPtId = targetPtId;
		setCreator(creator);
		this.mapXML = mapXML;
		this.createDate = createDate;
		this.updateDate = updateDate;
	}

	public static PIMMap create(String xml, String creator) {
    // The XML is parsed against InstanceMap.xsd. "creator" is added afterwards and replaces any
    // parsed value.
    HashMap map = PIMParser.parse(xml,"resources/common/InstanceMap.xsd");
		map.put("creator",creator);
		return PIMMapDAO.create(map);
	}


/**
	 * update.
 */
	public void update(){
		if(!deleted){
      // Only ids are written. sourcePtName and targetPtName are not passed to the DAO.
      long updateDate = PIMMapDAO.update(mapId, mapName, description, sourcePtId, targetPtId, creator, mapXML);
      this.updateDate = updateDate;
		}
	}


/**
 *  delete.
 */

	public void delete(){
		if(!deleted) {
			// The map row goes first, then its PIMInfo rows. If the second call throws, the flag
			// stays false, so a later delete repeats PIMMapDAO.delete.
			PIMMapDAO.delete(mapId);
			PIMInfo.deleteByMapId(mapId) ;
			deleted = true;
		}
	}


/**
 *  delete.

	 * Calls data access for deleting the n number of Maps based on the id's supplied.
	 * @param mapIds  the long[] value
 */

	public static void deleteMaps(long[] mapIds) {
		// The static deletes call only PIMMapDAO and don't call PIMInfo.deleteByMapId themselves.
		// They also leave the deleted flag of maps already loaded unchanged.
		PIMMapDAO.delete(mapIds);
	}


/**
 *  delete.

	 * Calls data access for deleting the n number of Maps based on the sourcePTName and TargetPTName supplied.
	 * @param sourcePTName  the string value
	 * @param targetPTName  the string value
 */

	public static void deleteMapsByPTNames(String sourcePTName, String targetPTName) {
		// Matches on both names at once. The calls below match on one name each.
		PIMMapDAO.deleteMapsByPTNames(sourcePTName, targetPTName) ;
	}


/**
 *  delete.

	 * Calls data access for deleting the n number of Maps based on the sourcePTName supplied.
	 * @param sourcePTName  the string value
 */

	public static void deleteMapsBySourcePTName(String sourcePTName) {
		PIMMapDAO.deleteMapsBySourcePTName(sourcePTName) ;
	}


/**
	 *  delete.

		 * Calls data access for deleting the n number of Maps based on the targetPTName supplied.
		 * @param targetPTName  the string value
*/

public static void deleteMapsByTargetPTName(String targetPTName) {
	PIMMapDAO.deleteMapsByTargetPTName(targetPTName) ;
}


/**
 *  get.

	 * Calls data access to retrieve the object of PIMMap based on the mapId passed.
	 * @param mapId  the long value
	 * @return PIMMap  the object
 */

	public static PIMMap get(long mapId) {
		return PIMMapDAO.get(mapId);
	}


/**
 *  getMapsByPTNames.

	 * Calls data access for retrieving n Maps based on the sourcePTName and TargetPTName supplied.
	 * @param sourcePTName  the string value
	 * @param targetPTName  the string value
	 * @return List  the object
 */

	public static List getMapsByPTNames(String sourcePTName, String targetPTName) {
		return PIMMapDAO.getMapsByPTNames(sourcePTName, targetPTName) ;
	}


/**
 *  getMapsBySourcePTName.

	 * Calls data access for retrieving n Maps based on the sourcePTName supplied.
	 * @param sourcePTName  the string value
	 * @return List  the object
 */

	public static List getMapsBySourcePTName(String sourcePTName) {
		return PIMMapDAO.getMapsBySourcePTName(sourcePTName) ;
	}


/**
	 *  getMapsByTargetPTName.

		 * Calls data access for retrieving n Maps based on the targetPTName supplied.
		 * @param targetPTName  the string value
		 * @return List  the object
*/

public static List getMapsByTargetPTName(String targetPTName) {
	return PIMMapDAO.getMapsByTargetPTName(targetPTName) ;
}



/**
 *  getAllMaps.

	 * Calls data access for retrieving all the Maps available.
	 * @return List  the object
 */

	public static List getAllMaps() {
		return PIMMapDAO.getAllMaps() ;
	}


	public long getMapId(){
		return mapId;
	}

	public String getMapName(){
		return mapName;
	}

	public void setMapName(String mapName){	
		if(mapName != null && mapName.length() > MUtil.MAX_MAP_NAME_SIZE)
      throw IMExceptionHandler.self().createException("IM_336", "PIMMap.setMapName", new Object[] { mapName,
          new Long(MUtil.MAX_MAP_NAME_SIZE) });
		this.mapName = mapName;
	}

	public String getDescription(){
		return description;
	}

	public void setDescription(String description){
		if(description != null && description.length() > MUtil.MAX_MAP_DESCRIPTION_SIZE)
      throw IMExceptionHandler.self().createException("IM_337", "PIMMap.setDescription", new Object[] { description,
          new Long(MUtil.MAX_MAP_DESCRIPTION_SIZE) });
		this.description = description;
	}

	public long getSourcePtId(){
		return sourcePtId;
	}

	public void setSourcePtId(long sourcePtId){
		this.sourcePtId = sourcePtId;
	}

	public long getTargetPtId(){
		return targetPtId;
	}

	public void setTargetPtId(long targetPtId){
		this.targetPtId = targetPtId;
	}

	public String getSourcePtName(){
		return sourcePtName;
	}

	/**
	 * The source and target names are set only through these setters. They are not taken by the
	 * constructor, sent by update or printed by toString.
	 */
	public void setSourcePtName(String sourcePtName){
		this.sourcePtName = sourcePtName;
	}

	public String getTargetPtName(){
		return targetPtName;
	}

	public void setTargetPtName(String targetPtName){
		this.targetPtName = targetPtName;
	}

	public String getCreator(){
		return creator;
	}

	public void setCreator(String creator){
		// Uses the same IM_335 code and MAX_CREATOR_SIZE limit as PIMFilter.setCreator. Only the
		// method name in the exception differs.
		if(creator != null && creator.length() > MUtil.MAX_CREATOR_SIZE)
      throw IMExceptionHandler.self().createException("IM_335", "PIMMap.setCreator", new Object[] { creator,
          new Long(MUtil.MAX_CREATOR_SIZE) });
		this.creator = creator;
	}

	public long getCreateDate(){
		return createDate;
	}

	public long getUpdateDate(){
		return updateDate;
	}

	public String getMapXML(){
		return mapXML;
	}

	public void setMapXML(String mapXML){
		this.mapXML = mapXML;
	}

  /**
   * mapXML is printed last and in full, and the template names are left out.
   */
  public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append("PiMMap: ");
		ret.append("mapId='").append(mapId).append("'");
		ret.append(", mapName='").append(mapName).append("'");
		ret.append(", description='").append(description).append("'");
		ret.append(", sourcePtId='").append(sourcePtId).append("'");
		ret.append(", targetPtId='").append(targetPtId).append("'");
		ret.append(", creator='").append(creator).append("'");
		ret.append(", createDate='").append(createDate).append("'");
		ret.append(", updateDate='").append(updateDate).append("'");
    ret.append(", mapXML='").append(mapXML).append("'");

		return ret.toString();
	}

//------------------------------------------
// data members
//------------------------------------------

	private long mapId;
	private String mapName;
	private String description;
	private long sourcePtId;
	private long targetPtId;
	private String sourcePtName;
	private String targetPtName;
	private String creator;
	private long createDate;
	private long updateDate;
	private String mapXML;

	private boolean deleted = false;
}
