package com.pelvinor.sbm.pim.service.svo;

import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.service.dao.PIMFilterDAO;
import com.pelvinor.sbm.pim.service.util.PIMParser;
import com.pelvinor.sbm.pim.util.MUtil;

import java.util.HashMap;
import java.util.List;

/**
 * A filter tied to a process template id. Name, description and creator have length limits taken
 * from MUtil.
 */
public class PIMFilter {

/**
 * constructor

	 * @param filterId the long value
	 * @param filterName  the string value
	 * @param description the string value
	 * @param processTemplateId the long value
	 * @param creator  the string value
	 * @param filterXML  the string value
	 * @param createDate  the long value
	 * @param updateDate  the long value
 */

	public PIMFilter(long filterId,
							String filterName,
							String description,
							long processTemplateId,
							String creator,
							String filterXML,
							long createDate,
							long updateDate) {
		this.filterId = filterId ;
		// These fields go through their setters, so rows loaded into a PIMFilter are
		// length-checked too. An over-long value makes the constructor throw.
		setFilterName(filterName);
		setDescription(description);
		this.processTemplateId = processTemplateId ;
		setCreator(creator);
		this.filterXML = filterXML;
		this.createDate = createDate;
		this.updateDate = updateDate;

	}

	/**
	 * The XML is parsed against InstanceFilter.xsd. Putting "creator" after parsing replaces any
	 * "creator" key the parser produced.
	 */
	public static PIMFilter create(String xml, String creator) {
    HashMap map = PIMParser.parse(xml,"resources/common/InstanceFilter.xsd");
		map.put("creator",creator);
		return PIMFilterDAO.create(map);
	}


	/**
	 * update.
	
		 * Calls data access for updates.
	 */

		public void update(){
			if(!deleted) {
				// The DAO returns the new update date, and it is stored here so this object
				// matches storage. After delete this call does nothing.
				long updateDate = PIMFilterDAO.update(filterId, filterName, description, processTemplateId, creator, filterXML) ;
				this.updateDate = updateDate;
			}
		}

/**
 *  delete.
 */

	public void delete()				{
		// Runs the DAO delete at most once per object. The static deletes below don't set this
		// flag on filters already loaded.
		if(!deleted) {
			PIMFilterDAO.delete(filterId);
			deleted = true;
		}
	}

	/**
	 *  delete.

		 * Calls data access for deleting the filters with the given ids.
		 * @param filIds  the long[] value
	 */

		public static void deleteFilters(long[] filIds) {
			PIMFilterDAO.delete(filIds);
		}


/**
 *  delete.

	 * Calls data access for deleting the filters of the given process template.
	 * @param ptName  the string value
 */

	public static void deleteFiltersByPTName(String ptName) {
		PIMFilterDAO.deleteFiltersByPTName(ptName);
	}


/**
 *  get.

	 * To get patricular object based on filter-id.
	 * @param filterId  the Long value
	 * @return PIMFilter  the object
 */

	public static PIMFilter get(long filterId) {
		return PIMFilterDAO.get(filterId);
	}

/**
 *  getFiltersByPTName.

	 * To get all object's of PIMFilter that belongs to perticular process name.
	 * @param ptName  the string value
	 * @return List of filters
 */

	public static List getFiltersByPTName(String ptName) {
		return PIMFilterDAO.getFiltersByPTName(ptName);
	}

/**
 *  getAllFilters.

	 * To get all the filters that are created.
	 * @return List of filters
 */

	public static List getAllFilters() {
		return PIMFilterDAO.getAllFilters();
	}


	public long getFilterId(){
		return filterId;
	}

	public String getFilterName(){
		return filterName;
	}

	public void setFilterName(String filterName){
		// Null is allowed. A name of exactly MAX_FILTER_NAME_SIZE characters passes, and one more
		// character throws IM_333.
		if(filterName != null && filterName.length() > MUtil.MAX_FILTER_NAME_SIZE )
      throw IMExceptionHandler.self().createException("IM_333", "PIMFilter.setFilterName", new Object[] { filterName,
          new Long(MUtil.MAX_FILTER_NAME_SIZE) });
		this.filterName = filterName;
	}

	public String getDescription(){
		return description;
	}

	public void setDescription(String description){
		if(description != null && description.length() > MUtil.MAX_FILTER_DESCRIPTION_SIZE)
      throw IMExceptionHandler.self().createException("IM_334", "PIMFilter.setDescription", new Object[] { description,
          new Long(MUtil.MAX_FILTER_DESCRIPTION_SIZE) });
		this.description = description;
	}

	public long getProcessTemplateId(){
		return processTemplateId;
	}

	public void setProcessTemplateId(long processTemplateId){
		this.processTemplateId = processTemplateId;
	}

	/**
	 * processTemplateName is not set by the constructor, not passed to update and not printed by
	 * toString.
	 */
	public String getProcessTemplateName(){
		return processTemplateName;
	}

	public void setProcessTemplateName(String processTemplateName){
		this.processTemplateName = processTemplateName;
	}

	public String getCreator(){
		return creator;
	}

	public void setCreator(String creator){
		if(creator != null && creator.length() > MUtil.MAX_CREATOR_SIZE) 
      throw IMExceptionHandler.self().createException("IM_335", "PIMFilter.setCreator", new Object[] { creator,
          new Long(MUtil.MAX_CREATOR_SIZE) });
		this.creator = creator;
	}

	public String getFilterXML(){
		return filterXML;
	}

	public void setFilterXML(String filterXML){
		this.filterXML = filterXML;
	}

	public long getCreateDate(){
		return createDate;
	}

	public long getUpdateDate(){
		return updateDate;
	}

  /**
   * Prints the full filterXML, so output grows with the stored XML.
   */
  public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append("PIMFilter: ");
		ret.append("filterId='").append(filterId).append("'");
		ret.append(", filterName='").append(filterName).append("'");
		ret.append(", description='").append(description).append("'");
		ret.append(", processTemplateId='").append(processTemplateId).append("'");
		ret.append(", creator='").append(creator).append("'");
		ret.append(", filterXML='").append(filterXML).append("'");
		ret.append(", createDate='").append(createDate).append("'");
		ret.append(", updateDate='").append(updateDate).append("'");

		return ret.toString();
	}

//------------------------------------------
// data members
//------------------------------------------

	private long filterId;
	private String filterName;
	private String description;
	private long processTemplateId;
	private String processTemplateName;
	private String creator;
	private String filterXML;
	private long createDate;
	private long updateDate;

	private boolean deleted = false;
}
