package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSDataSlotDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSProcessInstanceDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkStepInstanceDAO;
import com.pelvinor.sbm.bizlogic.enums.SubProcessType;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * BSProcessInstanceData holds ProcessInstance attributes and their values
 * This class will be returned by BSProcessInstanceRS.get(i)
 * 
 */
public class BSProcessInstanceData  extends BizStoreData implements Serializable
{
	static final long serialVersionUID = -4711020369946899909L;
	/**
	 * -1 marks "no parent"; isSubProcess() treats any other value, including 0, as a sub process.
	 */
	private long parentID = -1;
	private int subProcessType = -1; 
	private String parentWSName = null;
	private final String ptName;
	
	/**
	 * PARENT_ID must be a Long and SUBPROCESS_TYPE an Integer. Absent values keep the -1 defaults,
	 * and the -1 type is passed as is to isSyncSubProcess().
	 */
	BSProcessInstanceData(HashMap _attributes, HashMap _additionalCol)
	{
		super(_attributes, _additionalCol);
		ptName = (String)attributes.get("PROCESSTEMPLATENAME");
		Object obj = attributes.get("PARENT_ID");
		if(obj != null)
			parentID = ((Long)obj).longValue();
		obj = attributes.get("SUBPROCESS_TYPE");
		if(obj != null)
			subProcessType = (Integer)obj;
		parentWSName = (String)attributes.get("PARENTWORKSTEPNAME");
	}
	
	public String getProcessTemplateName()
	{
		return ptName;
	}
	
	public String getAppName()
	{
		return (String)attributes.get("APP_NAME");
	}
	
	public String getStatus()
	{
		return (String)attributes.get("STATUS");
	}
	public boolean isRemoved()
	{
		// Compares the inherited status field, not the STATUS attribute that getStatus() reads.
		if("PI_REMOVED".equals(status))
			return true;
		return false;
	}
	public boolean isSubProcess()
	{
		if(parentID ==  -1)
			return false;
		return true;
	}
	
	public boolean isSyncSubProcess()
	{
		return SubProcessType.isSynchronousSubProcess(subProcessType);
	}
		
	/**
	 * Returns the parent ProcessInstance Id
	 */
	public long getParentID()
	{
		if(isSubProcess())
			return parentID;
		return -1L;
	}
	
	/**
	 * Returns the parent BSWorkStepInstanceRS Instance
	 */
	public BSWorkStepInstanceRS getParentWorkstepInstance()
	{
		if(isSubProcess() == false)
			return null;
		
		// Queries the DAO on every call; nothing is cached here.
		return BSWorkStepInstanceDAO.getWorkStepInstance(parentID, parentWSName);
	}
	
	/**
	 * Returns the parent BSProcessInstanceData
	 */
	public BSProcessInstanceData getParentProcessInstance()
	{
		if(isSubProcess() == false)
			return null;
		
		return BSProcessInstanceDAO.getProcessInstance(parentID);
	}
	
	/**
	 * Returns the child BSProcessInstanceData if present 
	 */
	public List<BSProcessInstanceData> getSubProcessInstances()
	{
		// Runs a DAO query on each call, for any instance, even one that has no sub processes.
		return BSProcessInstanceDAO.getSubProcessInstances(getProcessInstanceID());
	}
	
	public List<Long> getSubProcessInstanceIDs()
	{
		return BSProcessInstanceDAO.getSubProcessInstanceIDs(getProcessInstanceID());
	}
	
	public BSDataSlotRS getDataSlotList()
	{
		// A null name array requests all dataslots. The template name is passed where
		// getDataSlotMap passes an instance table name.
		return BSDataSlotDAO.getDataSlotList(getProcessTemplateID(), getProcessInstanceID(), null, getProcessTemplateName());
	}
	
	/**
	 * This will return the list of datslots as BSDataSlotData instances
	 * for the process instance. The filter parameter indicates the set of datslot names
	 * for which the information has to be retrieved. 
	 * 
	 * @param dsNames <code>String[]</code> if the specified names are null, then all the dataslots will be retrieved
	 * @return the list of <code>BSDataSlotData</code> instances
	 */
	public BSDataSlotRS getDataSlotList(String dsNames[])
	{
		return BSDataSlotDAO.getDataSlotList(getProcessTemplateID(), getProcessInstanceID(), dsNames, getProcessTemplateName());
	}
	
	/**
	 * This will return the map of datslots (name,value)
	 * for the process instance. The filter parameter indicates the set of datslot names
	 * for which the information has to be retrieved. 
	 * 
	 * @param ptId Process Template Id
	 * @param piId Process Instance Id
	 * @param dsNames list of names of requested dataslots.
	 * 			In case all dataslots are needed then it can be null 
	 * @param instTableName instance table Name [optional]
	 * @return map of <code>String</code> and <code>Object</code> instances
	 */
	public static HashMap<String,Object> getDataSlotMap(long ptId, long piId, String[] dsNames,String instTableName){
		
		HashMap<String,Object> dataslotMap = new HashMap<String,Object>();
		// Returns an empty map when the DAO result or its list is null. If names repeat, the last
		// value wins, and null values are kept.
		BSDataSlotRS bsDS = BSDataSlotDAO.getDataSlotList(ptId, piId, dsNames, instTableName);
		if(bsDS != null){
			List <BSDataSlotData> bsDataSlotList = bsDS.getList();
			if(bsDataSlotList != null){
				int dsCount = bsDataSlotList.size();
				for(int i=0;i<dsCount;i++){
					BSDataSlotData bsDataSlotData=bsDataSlotList.get(i);
					dataslotMap.put(bsDataSlotData.getName(),bsDataSlotData.getValue());
				}
			}
		}
		
		return dataslotMap;
	}
		
	@Override
	public String toString()
	{
		StringBuilder strBuff = new StringBuilder();
		strBuff.append("\n");
		strBuff.append("ADDITIONAL COLS ==> \n"+additionalCol);
		strBuff.append("\n");
		strBuff.append("ATTRIBUTES ==> \n"+attributes);
		strBuff.append("\n");
		strBuff.append("PARENTID ==> \n"+parentID);
		strBuff.append("\n");
		// Calling toString() runs a dataslot query, so logging an instance reaches the store.
		strBuff.append("DATASLOTS ==> \n"+getDataSlotList());
		strBuff.append("\n");
		return strBuff.toString();
	}
}
