package com.pelvinor.sbm.processgraph.core;

import com.pelvinor.sbm.processgraph.model.ProcessGraphCreator;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.processgraph.util.ProcessGraphException;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * <p><b>Title:</b> ProcessGraphService </p>
 *
 * <p><b>Description:</b> ProcessGraphService maintains the Cache (Process Models) for each Application / Business Area.</p>
 */
public class ProcessGraphService {
	
	/**
	 * Keys come from getCacheKey. A ConcurrentHashMap rejects null keys and values, so only
	 * non-null processes are put into it.
	 */
	private Map<String,WorkflowProcess> processCache = new ConcurrentHashMap<String,WorkflowProcess>(); //thread-safe - to make WorkflowProcess available to all threads 
	private String serviceName = null;
	/** processPath passed 'MessageFormat format' with "{0}" & "{1}" tokens
	 * processPath = C:/my/path/to/process/{0}.xml
	 * processPath = C:/my/path/to/sut/process/{0}_{1}.xml
	 * processPath = resource_id={0}&pd_qbs_id={1}
	 * processPath = C:/my/path/to/sut/process/{0}.xml
	 */
	private String processPath = null;
	/**
	 * This empty default is replaced by the caller's map only when that map is non-empty. The
	 * caller's map object itself is then kept, so later changes the caller makes to it are seen
	 * here.
	 */
	private Map<String,Object> additionalProps = new HashMap<String,Object>();
	
	public static final String DTD_HOME = "DTD_HOME";
	private static final String DOCTYPE = "<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\">";
	private static final String PART_DOCTYPE = "../../common/processtemplates/processTemplate.dtd";
	private static final String DTD_NAME = "processTemplate.dtd";
  
	/**
	 * Main ProcessGraphService Constructor.
	 * @param name Logical Name using which the ProcessGraphService will be refered
	 * @param pathWithToken locator (filepath, database-id etc) WITH-tokens({0}, {1} etc) - can be loaded & cached into ProcessGraphService 
	 * @param props Optional Container (Map) for additional properties (Ex: caller Application Name) to be used by the ProcessGraphService
	 */
	public ProcessGraphService(String name, String pathWithToken, Map<String,Object> props){
		validateString(name,"ProcessGraphService name");
		serviceName = name;
        validateString(pathWithToken,"Process Path With Tokens");
		processPath = pathWithToken;
		// A null or empty props map leaves the private default in place. An empty caller map is
		// therefore not shared.
		if ((props != null) && (!props.isEmpty())) additionalProps = props; //DTD_HOME as key
	}
	
	/**
	 * This returns the live cache, so entries removed or put through it change what get() returns.
	 */
	public Map<String,WorkflowProcess> getProcessCache(){
		return processCache;
	}
	
	public String getName(){
		return serviceName;
	}
	
	public Map<String,Object> getAdditionalProperties(){
		return additionalProps;
	}
	
	/**
	 * <p>
	 * <b>Get WorkflowProcess Method</b>
	 * </p>
	 * 
	 * @param processParams String array containing the parameters to be passed into to uniquely identify a Process Graph
	 *        Example: <BR>
	 *  Pass 1) BizLogicProcessName to get the Process Graph for a BizLogicProcess<BR>
	 *  Pass 2) pass (BizLogicProcessName, BizSoloProcessName)  to get the Process Graph for a BizLogicProcess which references BizSolo
	 * @return WorkflowProcess underlying WorkflowProcess
	 */
	public WorkflowProcess get(String ... processParams) {
		validateProcessParams(processParams);
		String cacheKey = getCacheKey(processParams);
		// A cached entry is returned without touching the source again; use reload() to pick up
		// changes.
		WorkflowProcess cached = processCache.get(cacheKey);
		if (cached != null) return cached;
		// On success loadProcess also stores the result in the cache.
		WorkflowProcess process = loadProcess(processParams);
		
		// The error lists the key that failed and the keys currently cached.
		if (process == null) ProcessUtil.throwEx("PG_305","ProcessGraphService.get(processParams)",cacheKey,processCache.keySet());
		return process;
	}

	/**
	 * <p><b>Reload WorkflowProcess Method</b></p>
	 * Removes the cached WorkflowProcess and loads it again.
	 * @param processParams 1st Main Process, optional 2nd Subprocess
	 * @return WorkflowProcess underlying WorkflowProcess
	 */
	public WorkflowProcess reload(String ... processParams) {
		validateProcessParams(processParams);
		// The old entry is removed before loading, so if the load fails no stale process stays
		// cached.
		remove(processParams);
		WorkflowProcess process = loadProcess(processParams);
		
		if (process == null) ProcessUtil.throwEx("PG_305","ProcessGraphService.updateCache(processParams)",getCacheKey(processParams),processCache.keySet());
		return process;
	}
	
	/**
	 * Returns the removed process, or null if nothing was cached under this key.
	 */
	public WorkflowProcess remove(String ... processParams) {
		validateProcessParams(processParams);
		return processCache.remove(getCacheKey(processParams));
	}
	
	/**
	 * Helper method: Initialize WorkflowProcess Object directly with a process template file.
	 * Can be used to Initialize WorkflowProcess Object directly from a java program. 
	 * @param processFile the process template
	 * @param processName (Main Process name)
	 * @param additionalProps Properties (DTD_HOME)
	 * @return WorkflowProcess
	 * @throws Exception
	 */
	public static WorkflowProcess get(File processFile, String processName, Map<String,Object> additionalProps) throws Exception {
		// A null or missing file fails with PG_314 before any read.
		if ((processFile == null) || (!processFile.exists())) ProcessUtil.throwEx("PG_314","ProcessGraphService.get(File,String,Map)",processFile);
        String content = FileUtil.getString(processFile.getAbsolutePath());
        return get(content, processName, additionalProps);
	}
	
	/**
	 * Helper method: Initialize WorkflowProcess Object directly with xmlData.
	 * Can be used to Initialize WorkflowProcess Object directly from a java program. 
	 * @param ptXmlContent XML for the process template
	 * @param processName (BizLogicProcess or BizSolo name)
	 * @param additionalProps Properties (DTD_HOME)
	 * @return WorkflowProcess
	 * @throws Exception
	 */
	public static WorkflowProcess get(String ptXmlContent, String processName, Map<String,Object> additionalProps) throws Exception {
		// Null or blank XML fails with PG_315. Processes built by these static helpers are never
		// cached.
		if ((ptXmlContent == null) || (ptXmlContent.trim().isEmpty())) ProcessUtil.throwEx("PG_315","ProcessGraphService.get(String,String,Map)");
		validateString(processName, "process name");
		
		Document ptDoc = getDocument(ptXmlContent, additionalProps);
		return new ProcessGraphCreator(ptDoc).getWorkflowProcess();
	}
	
	/**
	 * Joins the params with ':' so each parameter combination gets its own key. For example
	 * ("Order") gives "Order" and ("Order", "Form") gives "Order:Form".
	 */
	private String getCacheKey(String ... processParams){
		StringBuilder keySB = new StringBuilder();
		String colon = "";
		for (String param : processParams){
			keySB.append(colon).append(param);
			colon = ":";
		}
		return keySB.toString();
	}
	
	private WorkflowProcess loadProcess(String ... processParams){
		WorkflowProcess process = null;
		try{
	        // Fills {0}, {1} from the params. For example "C:/p/{0}_{1}.xml" with ("A","B") gives
	        // "C:/p/A_B.xml". MessageFormat treats a single quote as the start of a quoted
	        // section, so a literal quote in processPath must be doubled.
	        String processFileStr = MessageFormat.format(processPath,(Object[])processParams);
			Document ptDoc = getDocument(FileUtil.getString(processFileStr), additionalProps);
			process = new ProcessGraphCreator(ptDoc).getWorkflowProcess();
			// A null result is not cached; get() and reload() then raise PG_305.
			if (process != null) processCache.put(getCacheKey(processParams), process);
		}catch (ProcessGraphException pge){throw pge;  //Avoid changing the original error-ids
		}catch (Throwable th){
			// Any other failure, Errors included, is reported as PG_307 with the params that were
			// used.
			ProcessUtil.throwEx("PG_307","ProcessGraphService.loadProcess(processParams)",th,new Object[]{Arrays.asList(processParams)});
		}
		return process;
	}

	/**  Builds the Document from the process template content.
	 * a. If DTD_HOME is supplied 
	 *    --- The DOCTYPE path is replaced with the actual dtd path
	 * b. If DTD_HOME is NOT supplied
	 *    --- The DOCTYPE is removed from the pt_xml_content
	 *
	 * @param ptXmlContent XML for the process template
	 * @param props Properties (DTD_HOME)
	 */
	private static Document getDocument(String ptXmlContent, Map<String,Object> props) throws IOException, SAXException{
		String dtdHome =  null;
		// The value under DTD_HOME must be a String; any other type fails the cast.
		if (props != null) dtdHome = (String)props.get(DTD_HOME); //WHERE DTD SYSTEM FILES RESIDES
	
		Document ptDoc = null;
    	// A blank DTD_HOME counts as absent.
    	if ((dtdHome != null) && (dtdHome.trim().length() != 0)){
			// Backslashes become '/' so the path works as a DTD location and as a replaceAll
			// replacement, where '\' is an escape. For example "C:\dtd" yields
			// "C:/dtd/processTemplate.dtd".
			dtdHome = dtdHome.replace('\\', '/');
			//replace the DOCTYPE and get the Document object
    		ptXmlContent = ptXmlContent.replaceAll(PART_DOCTYPE,dtdHome+"/"+DTD_NAME);
			ptDoc = XMLUtil.getDocument(ptXmlContent, true);
		}else{
			//remove the DOCTYPE and get the Document object
			ptXmlContent = ptXmlContent.replaceAll(DOCTYPE,"");
			// Only a DOCTYPE whose text exactly matches DOCTYPE is removed; any other form stays
			// in the content.
			ptDoc = XMLUtil.getDocument(ptXmlContent, false);
		}
		return ptDoc;
	}

	private void validateProcessParams(String ... processParams){
		// At least one param is required.
		if ((processParams == null) || (processParams.length == 0)) ProcessUtil.throwEx("PG_313","ProcessGraphService.validateProcessParams",processPath);
		// Only the first two params are checked; any further ones are passed to MessageFormat
		// unchecked.
		validateString(processParams[0],"BizLogic or BizSolo Process name");
		if (processParams.length > 1) validateString(processParams[1],"Private BizSolo Process name");
	}
	
    /**
     * Static so that the static get helpers can use it too.
     */
    private static void validateString(String name, String context){
        if (!ProcessUtil.isValidString(name)) ProcessUtil.throwEx("PG_308","ProcessGraphService.validateString()",name,context);
    }
	
}
