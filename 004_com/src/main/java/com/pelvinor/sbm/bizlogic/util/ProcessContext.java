package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.SBMContext;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * This class represents the sub-process context.
 */
public class ProcessContext extends SBMContext implements Serializable {
	static final long serialVersionUID = -999415775855258032L;

	public static final String PROCESSCONTEXT = "ProcessContext";
	public static final String INPUTSLOTS = "InputSlots";
	public static final String CALLERINFO = "CallerInfo";
	public static final String PROCESSTEMPLATENAME = "ProcessTemplateName";
	public static final String PROCESSTEMPLATEVERSION = "ProcessTemplateVersion";
	public static final String PROCESSINSTANCENAME = "ProcessInstanceName";
	public static final String PROCESSINSTANCEID = "ProcessInstanceID";
	public static final String WORKSTEPNAME = "WorkstepName";
	public static final String WORKSTEPID = "WorkstepID";
	public static final String MAPPEDINPUTDATASLOTS = "MappedInputDataslots";
	public static final String MAPPEDOUTPUTDATASLOTS = "MappedOutputDataslots";
	public static final String DATASLOTTYPES = "DataslotTypes";
	public static final String JST = "jst";
	
	/**
	 * Kept as given, not copied. The getters cast its values directly.
	 */
	private final Map pCtxData;
	private Map inputSlots;
	private boolean isSync = true;
	
	/**
	* Constructs the ProcessContext object for SubProcess.
	* 
	*  @param contextInfo Context info required for initializing the ProcessContext. 
	*  @throws RuntimeException Throws the RuntimeException.
	*/
	public ProcessContext(Map contextInfo){
		
		if(contextInfo == null) {
			throw new RuntimeException("Context information is missing. Cannot construct ProcessContext object");
		}
		
		// Must be an actual HashMap. Any other Map type fails here with ClassCastException.
		this.pCtxData = (HashMap)contextInfo.get(PROCESSCONTEXT);
		if(pCtxData == null) {
			throw new RuntimeException("ProcessContext data is missing");
		}

		// If present, the value must be a Boolean. An absent key leaves the context synchronous.
		if(pCtxData.containsKey(BLConstants.single().SYNCHRONOUS))
			isSync = ((Boolean)pCtxData.get(BLConstants.single().SYNCHRONOUS)).booleanValue();

		// If present, this must also be a HashMap.
		this.inputSlots = (HashMap)contextInfo.get(INPUTSLOTS);
		if(inputSlots == null) 	{
			// a SubProcess is allowed to have no input slots
			inputSlots = new HashMap();
		}
		
		// Must come after isSync is set. Caller info is optional for synchronous calls and
		// required for asynchronous ones.
		Properties prop = (Properties)contextInfo.get(CALLERINFO);
		if(prop != null)
		{
			this.callerInfo = prop;
			// Runs only when caller info was supplied.
			validateCallerInfo();
		} else if (!isSync) {
			throw new RuntimeException("CallerInfo data is missing");
		}
	}
	
	/**
	* Returns the input dataslots that are passed to this SubProcess.
	* 
	* @return Map Object.
	*/
	public Map getInputSlots() {
		return inputSlots;
	}
	
	/**
	* Returns the name of the SubProcess's ProcessTemplate.
	* 
	* @return String SubProcess's ProcessTemplate name.
	*/
	public String getProcessTemplateName() {
		return (String) pCtxData.get(PROCESSTEMPLATENAME);
	}
	
	/**
	* Returns the version of the SubProcess's ProcessTemplate.
	* 
	* @return String SubProcess's ProcessTemplate version.
	*/
	public String getProcessTemplateVersion() {
		return (String) pCtxData.get(PROCESSTEMPLATEVERSION);
	}
	
	/**
	* Returns the name of the SubProcess's ProcessInstance.
	* 
	* @return String SubProcess's ProcessInstance name.
	*/
	public String getProcessInstanceName() {
		return (String) pCtxData.get(PROCESSINSTANCENAME);
	}

	/**
	* Returns the workstep name.
	* 
	* @return String workstep name.
	*/
	public String getWorkstepName() {
		return (String) pCtxData.get(WORKSTEPNAME);
	}

	/**
	* Returns the ID of the SubProcess's ProcessInstance.
	* 
	* @return long SubProcess's ProcessInstance's ID.
	*/
	public long getProcessInstanceID() {
		// Throws NullPointerException if the instance id is absent. A non-Long value throws
		// ClassCastException.
		return ((Long)pCtxData.get(PROCESSINSTANCEID)).longValue();
	}
	
	/**
	* Returns the workstep ID.
	* 
	* @return long workstep ID.
	*/
	public long getWorkstepID() {
		// Same rule as getProcessInstanceID: the value must be a non-null Long.
		return ((Long)pCtxData.get(WORKSTEPID)).longValue();
	}

	/**
	* Returns the jst structure for this SubProcess.
	* This method is required internally for callback purpose. 
	* 
	* @return jst object.
	*/
	public Object getWorkFlowService() {
		return pCtxData.get(JST);
	}

	/**
	* Returns the actual(name) to mapped(prevailing within the context of this SubProcess) input dataslots 
	* that are passed to this SubProcess.
	* This method is required internally for callback purpose.
	* 
	* @return actual to mapped input dataslots.
	*/
	public Map getMappedInputDataslots() {
		// Returns null if absent. A present value must be a HashMap.
		return (HashMap)pCtxData.get(MAPPEDINPUTDATASLOTS);
	}
	
	/**
	* Returns the mapped(prevailing within the context of this SubProcess) to actual(name) output dataslots 
	* that are passed to this SubProcess.
	* This method is required internally for callback purpose.
	* 
	* @return mapped to actual output dataslots.
	*/
	public Map getMappedOutputDataslots() {
		return (HashMap)pCtxData.get(MAPPEDOUTPUTDATASLOTS);
	}
	
	/**
	* Returns the data slot types for this SubProcess.
	* This method is required internally for callback purpose.
	* 
	* @return data slot types.
	*/
	public Map getDataslotTypes() {
		return (HashMap) pCtxData.get(DATASLOTTYPES);	
	}
	
	/**
	 * If the method returns true it means this is sub process have been called synchronously.
	 * @return true if the sub process was called synchronously
	 */
	public boolean isSynchronous() {
		return isSync;
	}
}
