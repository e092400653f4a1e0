package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.extbo.enums.CRUDType;
import com.pelvinor.common.extbo.enums.ProviderType;
import com.pelvinor.common.extbo.enums.TransactionLevel;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import com.pelvinor.sbm.messaging.core.MDService;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

// SAX handler that reads a process definition from XML: the start-element handling
// reads element and attribute values and stores them in the import state fields.
@SuppressWarnings({"deprecation", "rawtypes"})
public class WFimportProcess extends DefaultHandler
{
  transient BLConstants consts = BLControl.consts;

  String lastElement = "";
  String lastObject = "";
  boolean InElement = false;

  /* Basic process properties */
  String cp = null; // process name
  StringBuffer cpDuration = null; // estimated duration
  StringBuffer cpCost = null; // estimated cost
  boolean isInDescription = false;
  String level = null;
  StringBuffer Group = null;
  StringBuffer Manager = null;
  StringBuffer Version = null;

  /* Workstep properties */
  String cw = null; // workstep name
  StringBuffer Type = null;
  StringBuffer ActivateAfter = null;
  StringBuffer ActivateAt = null;
  StringBuffer PreFunction = null;
  // -1 means no type has been read yet.
  int PreFunctionType = -1;
  StringBuffer PostFunction = null;
  int PostFunctionType = -1;
  StringBuffer Precondition = null;
  StringBuffer Skipcondition = null;
  StringBuffer SubProcess = null;
  String PerformingAppType = null;
  int activationLimit = 0;
  String milestoneName = null;

  StringBuffer Duration = null;
  long durationInSeconds = 0;
  StringBuffer Priority = null;
  StringBuffer cwCompFunction = null;
  int cwCompFunctionType = -1;
  Vector cwSaveDataslots = null;
  String cwExclusive = null;

  int PreconditionType = -1;
  int SkipconditionType = -1;
  boolean inLoopCondition = false;
  StringBuffer loopCondition = null;
  int loopConditionType = -1;
  String loopConditionCounterDS = null;
  String cwstatus = null;
  String managedAdapter = null;
  String cwWebWSDL = null;
  String cwWebService = null;
  String cwWebOperation = null;
  HashMap cwImappings = null;
  HashMap cwOmappings = null;
  String cwDataslotName = null;
  boolean insideSaveDataslot = false;

  /* Data slots */
  boolean isInValueList = false;
  boolean isInEntryMap = false;
  String cdEntryValueType = null;

  /* Control Links */
  String cl = null;
  String clType = null;
  StringBuffer clCondition = null;
  int clConditionType = -1;
  int clIndex = 0;

  /* intermediates */
  WFProcess pr = null;
  String cd = null;
  String monitorId = null;
  StringBuffer cdType = null;
  Vector cdValueList = null;
  StringBuffer cdSize = null;
  String cdPrecision = null;
  String cdScale = null;
  String cdGlobal = null;
  String cdRequired = null;
  Map cdEntryMap = null; // preserves Addition Order
  Vector cdObjectDSParamType = null;
  int cdObjGlobalDSCount = 0; // number of GlobalDS parameters of an object dataslot
  ObjectSqlMap cdObjSqlMap = null;
  SqlQueryMap cdSqlQueryMap = null;
  boolean inDataSlotSqlMap = false;
  boolean inDataSlotSqlMapParamsTag = false;
  boolean inDataSlotSqlMapInsertTag = false;
  String cdLabel = null;
  String cdStorageType = null;
  String cdSqlId = null;
  TreeMap<Integer, String> dsIndexCols = null; 
  boolean isInIndexElement = false;

  int executableScriptType = -1;

  /* transition actions */
  boolean isInOverDue = false;
  // Kept when the repeat attribute is missing or invalid.
  int repeatTimes = 1;
  TimerAction actionList = null;
  StringBuffer actionReassign = null;
  StringBuffer actionDuration = null;
  StringBuffer actionExtendDuration = null;
  StringBuffer actionPriority = null;
  StringBuffer actionMakeAvailable = null;
  StringBuffer actionPerformer = null;
  StringBuffer actionScript = null;

  boolean isInAtomicWS = false;
  boolean isInWorkStep = false;
  boolean isInExclude = false;
  boolean isInVote = false;
  boolean isInVoteChoices = false;
  boolean isInMilestones = false;
  boolean isInSimulation = false;
  boolean skipEvent = false;

  /**
   * message subscription state.
   */
  boolean inMessageSubscription = false;
  MessageSubscriptionList messageSubscriptionList;
  // Replaced by the waitFor attribute on each ONMESSAGE, which may leave it null.
  String waitForMessages = "ANY";
  boolean waitForAll = false;

  /**
   * this object contains information like message name, count, correlation attributes,
   * properties, copy dataslots etc.
   */
  MessageSubscription msgSubscr;
  String messageName;
  int messageCount = 1;

  String correlationName;
  List correlationMapping = new ArrayList();

  String propName;

  StringBuffer propValue;

  StringBuffer copyFrom;

  String copyTo;

  boolean inPublisher = false;
  List messageMapping = new ArrayList();
  StringBuffer excludedPerformer = new StringBuffer();
  // Stays -1 until a VOTE gives a positive count.
  int voteCount = -1;
  int voteCountType;
  String  voteDSName;
  String voteResultDSName;
  String  voteChoiceListDS;
  ArrayList voteChoices;

  String subProcessCount;
  boolean isSlotIndexed;
  String subProcessAlias;
  String applicationName;
  							
  boolean isInApplication; 	
  
  boolean collaborationEnabled;
  List<Map> collaborators;
  String collaborator;
  String collaboratorType;
  boolean isInCollaboration;
  
  boolean onActivation;
  boolean onCompletion;
  boolean onError;
  
  String alertName;
  String alertConditionType;
  String alertDeliveryType;
  String alertRecipientType;
  
  String wsAlertName;
 
  ArrayList<String> sendAlertList;
  Set<String> smsAlertNames;

  boolean isInResources;
  String resName;
  String resUnit;
  String resCost;
  String resThreshold;
  String resType;
  
  // Attributes group Tag - apply to all Process Definition
  boolean inAttributesGroupTag;
  
  // Attribute element to determine the common Attribute tag 
  // in Attributes group tag.
  boolean inAttributeTag;
  
  // Providertype for external persistence object	
  String providerType;

  @Override
  public void startElement(String uri, String name, String qName, Attributes attr)
  {
    try
    {
      if (("PROCESS".equalsIgnoreCase(name)) &&
          !isInlineBlock())
      { /* Processname */
        cp = getAttribute("Name", attr); // process name
        lastObject = "PROCESS";
        // The name is read first so it is already in cp when createProcess runs.
        createProcess();
      }
      else if (("PROCESS".equalsIgnoreCase(name)) &&
               isInlineBlock())
      {
    	// The pending workstep conditions and functions are handed to the current inline block
    	// before cleanWS is called. These are the same StringBuffer objects, not copies.
    	InlineBlockData blockData = getCurrentBlockData();  
    	blockData.SkipconditionType = SkipconditionType;
    	blockData.SkipCondition = Skipcondition;
    	blockData.ActivateAt = ActivateAt;
		blockData.ActivateAfter = ActivateAfter;
		blockData.PreconditionType = PreconditionType;
		blockData.Precondition = Precondition;
		blockData.PreFunction = PreFunction;
		blockData.PreFunctionType = PreFunctionType;
		blockData.Duration = Duration;
		blockData.Priority = Priority;
		blockData.PostFunction = PostFunction;
		blockData.PostFunctionType = PostFunctionType;
		blockData.loopCondition = loopCondition;
	    blockData.loopConditionType = loopConditionType;
	    blockData.loopConditionCounterDS = loopConditionCounterDS;
	    cleanWS();
      }
      else if ("DESCRIPTION".equalsIgnoreCase(name))
      {
        InElement = true;
        // isInDescription is set before the lang test, so only a DESCRIPTION without lang keeps
        // InElement on; one with lang always reaches the else branch and clears it.
        isInDescription = true;
        String lang = getAttribute("lang", attr);
        if (lang == null)
        {
          lastElement = name.toUpperCase();
        }
        else if (lang != null && !isInDescription)
        {
          lastElement = name.toUpperCase();
        }
        else
        {
          InElement = false;
        }
      }
      else if ("APPLICATION".equalsIgnoreCase(name))
      {
        lastObject = "APPLICATION";
        InElement = true;
        isInApplication = true;
        applicationName = getAttribute("name", attr);
      }
      else if ("ATTRIBUTES".equalsIgnoreCase(name))
      {
        lastObject = "ATTRIBUTES";
        inAttributesGroupTag = true;
      }
      else if (inAttributesGroupTag && "ATTRIBUTE".equalsIgnoreCase(name))
      {
        lastObject = "ATTRIBUTE";
        inAttributeTag = true;
        
        String nameAttr = getAttribute("name", attr);
        if(nameAttr != null && "PROCESSTYPE".equalsIgnoreCase(nameAttr))
        {
        	// Only an ATTRIBUTE whose name is PROCESSTYPE, in any case, marks its VALUE child for
        	// text capture.
        	inProcessTypeAttribute = true;
        }
      }
      else if (inAttributeTag && inProcessTypeAttribute && "VALUE".equalsIgnoreCase(name))
      {
    	// This branch is tested before the dataslot VALUE branch, so a VALUE inside the
    	// PROCESSTYPE attribute is never treated as a dataslot value.
    	lastElement = "VALUE";
        InElement = true;
      }
      else if ("MONITORING".equalsIgnoreCase(name))
      {
        lastObject = "MONITORING";
        monitorId = getAttribute("eiidDataslot", attr);
      }
      else if ("RESOURCES".equalsIgnoreCase(name))
      {
        lastObject = "RESOURCES";
        isInResources = true;
      }
      else if (isInResources && "RESOURCE".equalsIgnoreCase(name))
      {
        // resource attributes
        resName = getAttribute("name", attr);
        resUnit = getAttribute("unit", attr);
        resCost = getAttribute("costPerUnit", attr);
        resThreshold = getAttribute("threshold", attr);
        resType = getAttribute("type", attr);
      }
      else if ("ATOMICWS".equalsIgnoreCase(name))
      { /* Atomic workstep. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "ATOMIC";
        isInAtomicWS = true;
      }
      // ---------------- inline blocks ----------------
      else if ("INLINEBLOCK".equalsIgnoreCase(name))
      { /* Inlined block. */
        String blockName = getAttribute("name", attr); // parallel block name
     	InlineBlockData blockData = new InlineBlockData (blockName);
		storeCurrentBlockData(blockName, blockData);
		lastObject = "INLINEBLOCK";
      }
      else if("BLOCKSTART".equalsIgnoreCase(name))
      {
    	  cw = getAttribute("name", attr);		  	  
      }
      else if("BLOCKEND".equalsIgnoreCase(name))
      {
    	  cw = getAttribute("name", attr);
      }
      else if ("EXCLUDEPERFORMERS".equalsIgnoreCase(name))
      {
    	isInExclude = true;
        // The opening tag is appended even outside an atomic step, but child performer tags are
        // collected only when isInAtomicWS is also set.
        excludedPerformer.append("<EXCLUDEPERFORMERS>");
      }
      else if(isInAtomicWS && isInExclude)
      {
        String tmp;
		if ("PERFORMEROF".equalsIgnoreCase(name))
		{
          // Blank or whitespace-only attributes are left out. For example, lastperformer "x" and
          // name "y" give <PERFORMEROF lastperformer="x" name="y" />.
          excludedPerformer.append("<").append(name.toUpperCase());
		  tmp = getAttribute("lastperformer", attr);
		  if ((tmp != null) && (tmp.trim().length() > 0))
		  {
	        excludedPerformer.append(" lastperformer=\"").append(tmp).append("\"");
		  }
	      tmp = getAttribute("name", attr);
		  if ((tmp != null) && (tmp.trim().length() > 0))
		  {
	        excludedPerformer.append(" name=\"").append(tmp).append("\"");
		  }
	      excludedPerformer.append(" />");
		}
		else if ("PERFORMER".equalsIgnoreCase(name))
		{
    	  excludedPerformer.append("<").append(name.toUpperCase());
	      tmp = getAttribute("name", attr);
		  if ((tmp != null) && (tmp.trim().length() > 0))
		  {
	        excludedPerformer.append(" name=\"").append(tmp).append("\"");
		  }
	      excludedPerformer.append(" />");
		}
      }
      else if ("VOTE".equalsIgnoreCase(name))
      {
    	// Votes are accepted only inside an atomic step whose Type text is ACTIVITY. Type is read
    	// only when isInAtomicWS is set; if it is still null there, the outer catch reports
    	// BizLogic_ERR_1648.
    	if(!isInAtomicWS || !"ACTIVITY".equalsIgnoreCase(Type.toString()))
    	  throw new BizLogicException("BizLogic_ERR_6027", "WFimportProcess:startElement", new Object []{cw,cp});
        /* vote exists for activities */
        voteCountType = getIntVotecountType(getAttribute("type", attr));
        // A missing or blank value leaves voteCount unchanged (initially -1). Non-numeric text and
        // values of 0 or below both raise BizLogic_ERR_6015; "3" is accepted and "0" is not.
        String count = getAttribute("value", attr);
        if(count !=null && !count.trim().isEmpty())
        {
	        try
	        {
	          voteCount = Integer.parseInt(count);
	        }
	        catch(NumberFormatException nfe)
	        {
	          throw new BizLogicException("BizLogic_ERR_6015", "WFimportProcess:startElement", new Object []{cp,cw,count});
	        }
	        if(voteCount <= 0)
	          throw new BizLogicException("BizLogic_ERR_6015", "WFimportProcess:startElement", new Object []{cp,cw,voteCount});
        }
        isInVote = true;
      }
      else if (isInVote && "VOTECHOICES".equalsIgnoreCase(name))
      { /* vote exists for activities */
        voteChoiceListDS = getAttribute("list", attr);
        isInVoteChoices = true;
      }
      else if (isInVote && "VOTERESULT".equalsIgnoreCase(name))
      {
        voteDSName = getAttribute("majority", attr);
        voteResultDSName = getAttribute("list", attr); 
      }
      else if (isInVoteChoices && "VOTECHOICE".equalsIgnoreCase(name))
      {
        // Choices come either from the list dataslot named on VOTECHOICES or from VOTECHOICE
        // elements, never both. Blank choice values are dropped.
        if(voteChoiceListDS != null && !voteChoiceListDS.trim().isEmpty())
          throw new BizLogicException("BizLogic_ERR_6004", "WFimportProcess:startElement", new Object []{cp,cw,voteChoiceListDS});
        
        String choice = getAttribute("value", attr);
        if(choice !=null && !choice.trim().isEmpty())
        	voteChoices.add(choice);
      }
      else if ("COLLABORATION".equalsIgnoreCase(name))
      {
        isInCollaboration = true;
      }
      else if (isInCollaboration && "COLLABFUNCTION".equalsIgnoreCase(name))
      {
    	collaboratorType =  getAttribute("type", attr);
    	
    	if("Task".equalsIgnoreCase(collaboratorType))
    	{
    		// Only a Task collaboration function sets the flag. Boolean.valueOf yields false for a
    		// missing value or anything other than "true" in any case.
    		collaborationEnabled = Boolean.valueOf(getAttribute("enabled", attr));
    	}
      }
      else if (isInCollaboration && "COLLABORATOR".equalsIgnoreCase(name))
      {
        collaborator = getAttribute("name", attr);
        Map<String,Object> collaboratorInfo = new HashMap<String,Object>();
        collaboratorInfo.put("COLLABORATOR", collaborator);

        // every collaborator is treated as a task collaborator
        collaboratorType = "Task";
        if("Task".equalsIgnoreCase(collaboratorType))
        {
        	collaboratorInfo.put("COLLABORATOR_TYPE", 1);
        }
        else if("Process".equalsIgnoreCase(collaboratorType))
        {
        	collaboratorInfo.put("COLLABORATOR_TYPE", 2);
        }
        else
        {
        	throw new BizLogicException("BizLogic_ERR_3637", "WFimportProcess.startEle", new Object[]{collaborator, cw, cp});
        }
        
        collaborators.add(collaboratorInfo);
      }
      else if ("EXTERNALWS".equalsIgnoreCase(name))
      { /* External workstep. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        managedAdapter = getAttribute("managed", attr);
        lastObject = "EXTERNAL";
        isInWorkStep = true;
      }
      else if ("NESTEDWS".equalsIgnoreCase(name))
      { /* Nested workstep. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "NESTED";
        isInWorkStep = true;
      }
      else if (name.equalsIgnoreCase("WEBSERVICEWS"))
      { /* webservice process. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "WEBSERVICE";
        isInWorkStep = true;
      }
      else if ("WEBSERVICEPARAMETER".equalsIgnoreCase(name))
      { /* webservice process. */
        // Parameters count only under a webservice step. pi is read first and po only when pi is
        // absent, and a parameter without ds is dropped. Both maps are keyed by dataslot name, so
        // a later parameter for the same dataslot replaces the earlier one.
        if (lastObject.equals("WEBSERVICE"))
        {
          String cwParts = getAttribute("pi", attr); // workstep input
          String cwDSName = getAttribute("ds", attr); // dataslot name
          if (cwImappings == null)
            cwImappings = new HashMap();
          if (cwOmappings == null)
            cwOmappings = new HashMap();
          if (cwParts != null)
          {
            if (cwDSName != null)
              cwImappings.put(cwDSName, cwParts);
          }
          else
          {
            cwParts = getAttribute("po", attr); // workstep output
            if (cwParts != null)
            {
              if (cwDSName != null)
                cwOmappings.put(cwDSName, cwParts);
            }
          }
        }
      }
      else if ("PERFORMER".equalsIgnoreCase(name))
      { /* webservice performer */
        if (lastObject.equals("WEBSERVICE"))
        {
          // Endpoint attributes are taken only for a webservice step; the element text is captured
          // for every PERFORMER.
          cwWebWSDL = getAttribute("wsdl", attr); // workstep wsdl
          cwWebService = getAttribute("service", attr); // workstep service
          cwWebOperation = getAttribute("operation", attr); // workstep operation
        }
        InElement = true;
      }
      else if ("ENDPOINT".equalsIgnoreCase(name))
      {
        InElement = true;
      }
      else if ("MESSAGESUBSCRIBERWS".equalsIgnoreCase(name))
      { /* Message subscriber  step. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "MESSAGESUBSCRIBER";
        inMessageSubscription = true;
      }
      else if ("MESSAGEPUBLISHERWS".equalsIgnoreCase(name))
      { /* Message publisher  step. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "MESSAGE_PUBLISHER";
        inPublisher = true;
      }
      // ---------------- Special Steps Start ----------------
      else if ("DELAYWS".equalsIgnoreCase(name))
      { /* Delay  step. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "DELAY";
      }
      else if ("CONNECTORWS".equalsIgnoreCase(name))
      { /* connector  step. */
        cw = getAttribute("Name", attr); // workstep name
        cwstatus = getAttribute("status", attr); // workstep status
        lastObject = "CONNECTOR";
      }
      else if ("CONNECTORTYPE".equalsIgnoreCase(name))
      { /* connector  step. */
        cwExclusive = getAttribute("exclusive", attr); 
        InElement = true;
      }
      // ---------------- Special Steps End ----------------
      else if (!isInOverDue && !isInSimulation && "DURATION".equals(name.toUpperCase()))
      { /* Duration */
        // The value attribute is parsed with Long.parseLong, so "3600" gives 3600 and non-numeric
        // text fails the import. Without the attribute, the element text is captured instead.
        // DURATION inside ONOVERDUE or SIMULATION skips this branch.
        String dur = getAttribute("value", attr); 
        if(dur != null)
        	durationInSeconds = Long.parseLong(dur);
        else
        	InElement = true;
      }
      else if ("PRECONDITION".equalsIgnoreCase(name))
      { /* Precondition */
        PreconditionType = getIntExprType(getAttribute("type", attr));
        lastObject = "PRECONDITION";
        InElement = true;
        // Cleared on each start tag, so an earlier value is dropped.
        Precondition = null;
      }
      else if ("PREFUNCTION".equalsIgnoreCase(name))
      { /* Prefunction */
        PreFunctionType = getIntExprType(getAttribute("type", attr));
        // An unrecognised or missing type (-1) becomes 201 for pre-, post- and completion
        // functions and for scripts; preconditions, skip conditions and link or loop conditions
        // keep -1.
        if (PreFunctionType == -1)
          PreFunctionType = 201;
        lastObject = "PREFUNCTION";
        InElement = true;
        PreFunction = null;
      }
      else if ("COMPFUNCTION".equalsIgnoreCase(name))
      { /* Compfunction */
        cwCompFunctionType = getIntExprType(getAttribute("type", attr));
        if (cwCompFunctionType == -1)
          cwCompFunctionType = 201;
        lastObject = "COMPFUNCTION";
        InElement = true;
        cwCompFunction = null;
      }
      else if ("POSTFUNCTION".equalsIgnoreCase(name))
      { /* Postfunction */
        PostFunctionType = getIntExprType(getAttribute("type", attr));
        if (PostFunctionType == -1)
          PostFunctionType = 201;
        lastObject = "POSTFUNCTION";
        InElement = true;
        PostFunction = null;
      }
      else if ("SKIPCONDITION".equalsIgnoreCase(name))
      { /* Skipcondition */
        SkipconditionType = getIntExprType(getAttribute("type", attr));
        lastObject = "SKIPCONDITION";
        InElement = true;
        Skipcondition = null;
      }
      else if ("LOOP".equalsIgnoreCase(name))
      { /* Loop */
        lastObject = "LOOP";
        inLoopCondition = true;
      }
      else if ("LINK".equalsIgnoreCase(name))
      { /* Control links */
        cl = getAttribute("Name", attr);
        clType = getAttribute("Type", attr);
        String index = getAttribute("index", attr);
        // A missing or empty index keeps the previous clIndex; a non-integer raises
        // BizLogic_ERR_3677.
        if (index != null && !"".equals(index))
        {
          try
          {
            clIndex = Integer.parseInt(index);
          }
          catch (NumberFormatException nfe)
          {
            throw new BizLogicException("BizLogic_ERR_3677", "WFimportProcess:startElement", new Object[]{cp,
                cw, cl, index});
          }
        }
        lastObject = "LINK";
      }
      else if ("CONDITION".equalsIgnoreCase(name))
      { /* Condition for a control link or a loop */
        lastObject = "CONDITION";
        InElement = true;
        // CONDITION serves both loops and links; inLoopCondition, set by LOOP, decides which
        // fields receive it.
        if (inLoopCondition)
        {
          loopConditionType = getIntExprType(getAttribute("type", attr));
          loopCondition = null;
        }
        else
        {
          clConditionType = getIntExprType(getAttribute("type", attr));
          clCondition = null;
        }
      }
      else if ("COUNTER".equalsIgnoreCase(name))
      {
        // COUNTER outside a loop is ignored.
        if (inLoopCondition)
        {
          String counterDS = getAttribute("variable", attr);
          loopConditionCounterDS = BLUtil.getParameter(counterDS);
        }
      }
      else if ("ACTIVATEON".equalsIgnoreCase(name))
      { /* ActivateAt */
        String activateAt = getAttribute("value", attr); 
        // A value attribute wins; text content is captured only when the attribute is absent.
        if(activateAt != null)
        	ActivateAt = new StringBuffer(activateAt);
        else
        	ActivateAt = null;
        if(ActivateAt == null)
          InElement = true;
      }
      else if ("ACTIVATEAFTER".equalsIgnoreCase(name))
      { /* ActivateAfter */
        String activateAfter = getAttribute("value", attr); 
        if(activateAfter != null)
        	ActivateAfter= new StringBuffer(activateAfter);
        else
        	ActivateAfter = null;
        if(ActivateAfter == null)
          InElement = true;
      }
      else if ("ONOVERDUE".equalsIgnoreCase(name))
      { /* Timer actions */
        // A bad repeat count is only logged, and repeatTimes keeps its previous value (1 by
        // default). The log call reads pr.getName(), so pr must already exist.
        String times = getAttribute("repeat", attr);
        if (times != null && !"".equals(times))
        {
          try
          {
            repeatTimes = Integer.parseInt(times);
          }
          catch (Exception ex)
          {
            BLControl.logger.errorKey("BizLogic_ERR_3514", "WFimportProcess", ex, new Object [] {pr.getName(), cw});
          }
        }
        isInOverDue = true;
        // Each ONOVERDUE starts a fresh TimerAction with all action buffers cleared and SMS alert
        // names unset.
        actionList = new TimerAction();
        actionReassign = null;
        actionDuration = null;
        actionExtendDuration = null;
        actionPriority = null;
        actionMakeAvailable = null;
        actionPerformer = null;
        actionScript = null;
        sendAlertList = new ArrayList<String>();
        smsAlertNames= null;
      }
      else if ("SCRIPT".equalsIgnoreCase(name))
      { /* Timer action script */
        executableScriptType = getIntExprType(getAttribute("type", attr));
        if (executableScriptType == -1)
          executableScriptType = 201;
        InElement = true;
      }
      else if ("DATASLOT".equalsIgnoreCase(name))
      {  /* dataslot */
    	persistConfig = null;
        // Inside SAVEDATASLOTS, DATASLOT names a dataslot saved by the step rather than a new
        // dataslot definition.
        if (insideSaveDataslot) /* within savedataslot */
        {
          cwDataslotName = getAttribute("Name", attr);
        }
        else
        {
          cd = getAttribute("Name", attr);
          getAttribute("type", attr);
        }
        lastObject = "DATASLOT";
      }
      else if (("SQLMAP").equalsIgnoreCase(name))
      {
    	if(("DATASLOT").equals(lastObject))
    	{
    		inDataSlotSqlMap = true;
    		cdObjSqlMap = new ObjectSqlMap();
    	}
      }
      else if (("INSERT").equalsIgnoreCase(name))
      {
    	if(inDataSlotSqlMap)
    	{
    		// Only INSERT sets this flag, so COPYPK is honoured only within an insert query.
    		inDataSlotSqlMapInsertTag = true;
    		String sqlId = getAttribute("id", attr);
    		String defaultstr = getAttribute("default", attr);
    		Boolean.valueOf(defaultstr).booleanValue();
    		String parameterClass = getAttribute("parameterClass", attr);
    		// Query kinds are 1 insert, 2 select, 3 update, 4 delete. INSERT and DELETE are built
    		// with default true whatever the attribute says; SELECT and UPDATE use the attribute,
    		// and a missing one gives false.
    		cdSqlQueryMap = new SqlQueryMap(sqlId, 1, true);
    		cdSqlQueryMap.setParameterClass(parameterClass);
    	}
      }
      else if (("SELECT").equalsIgnoreCase(name))
      {
		if(inDataSlotSqlMap)
		{
			String sqlId = getAttribute("id", attr);
		    String defaultstr = getAttribute("default", attr);
		    boolean defval = Boolean.valueOf(defaultstr).booleanValue();
		    cdSqlQueryMap = new SqlQueryMap(sqlId, 2, defval);
		}
      }
      else if (("UPDATE").equalsIgnoreCase(name))
      {
		if(inDataSlotSqlMap)
		{
		    String sqlId = getAttribute("id", attr);
		    String defaultstr = getAttribute("default", attr);
		    boolean defval = Boolean.valueOf(defaultstr).booleanValue();
		    cdSqlQueryMap = new SqlQueryMap(sqlId, 3, defval);
		}
      }
      else if (("DELETE").equalsIgnoreCase(name))
      {
		if(inDataSlotSqlMap)
		{
			String sqlId = getAttribute("id", attr);
		    String defaultstr = getAttribute("default", attr);
		    Boolean.valueOf(defaultstr).booleanValue();
		    cdSqlQueryMap = new SqlQueryMap(sqlId, 4, true);
		}
      }
      else if (("PARAMS").equalsIgnoreCase(name))
      {
		if(inDataSlotSqlMap && (cdSqlQueryMap != null))
		{
			inDataSlotSqlMapParamsTag = true;
		}
      }
      else if (("PARAM").equalsIgnoreCase(name))
      {
    	if (inDataSlotSqlMapParamsTag && (cdSqlQueryMap != null))
    	{
    		String qname =  getAttribute("name", attr);
    		String type = getAttribute("type", attr);
    		String value = getAttribute("value", attr);
    		cdSqlQueryMap.addParam(qname, value, type);
    		// A value such as "@orderId" is stored as a parameter and also registers "orderId" as
    		// a mapped value name.
    		if(value != null && value.startsWith("@"))
    			cdSqlQueryMap.addMappedValueName(value.substring(1));
    	}
      }
      else if (("COPYPK").equalsIgnoreCase(name))
      {
        if (inDataSlotSqlMapInsertTag && (cdSqlQueryMap != null))
        {
          String fromColumn = getAttribute("fromColumn", attr);
          String toDataSlot = getAttribute("toDataSlot", attr);

          // Both fromColumn and toDataSlot must be non-blank, otherwise BizLogic_ERR_4655 is
          // raised.
          if ((toDataSlot == null) || (toDataSlot.trim().length() <= 0) || ((fromColumn == null) || (fromColumn.trim().length() <= 0)))
          {
            throw new BizLogicException("BizLogic_ERR_4655", "WFimportProcess:startElement", new Object[]{fromColumn, toDataSlot});
          }
          else
          {
            cdSqlQueryMap.setPKInfo(fromColumn, toDataSlot);
          }
        }
      }
      else if ("STORAGE".equalsIgnoreCase(name))
      {
    	if(("DATASLOT").equals(lastObject))
    	{
    		cdStorageType = getAttribute("type", attr);
    		// Precision and scale are read only for storage type exactly "DECIMAL".
    		if("DECIMAL".equals(cdStorageType))
    		{
    			cdPrecision = getAttribute("precision", attr);
    			cdScale = getAttribute("scale", attr);
    			if (BLControl.util.DEBUG_ENGINE)
    			   BLControl.logger.debug ("Dataslot:" + cd + ", Type:" + cdType +
    					", Size:" + cdSize + ", Pre:" + cdPrecision + ", Scale:" + cdScale);
    		}
    	}
    	// Set whether or not the parent is a DATASLOT, so ACCESS, FORMAT, VALUES, ENTRIES and
    	// SQLMAP that come after STORAGE in the same dataslot no longer see "DATASLOT" and are
    	// ignored.
    	lastObject = "STORAGE";
      }
      else if (("STORAGE").equals(lastObject) &&
          ("EXTERNALPERSISTENCE").equalsIgnoreCase(name))
      {
        // EXTERNALPERSISTENCE is honoured only directly after STORAGE. lastObject then steps
        // through EXTERNALPERSISTENCE, PRIMARYKEY and SERVICE, so SERVICE is recognised only after
        // PRIMARYKEY, and OPERATION only after SERVICE.
        persistenceUnitApp   = getAttribute("persistenceUnitApp", attr); 
        providerType = getAttribute("providerType", attr);
        
        // a missing or empty provider type defaults to DXSI
        if(null == providerType || providerType.trim().length() <= 0)
        {
        	providerType = ProviderType.DXSI.name();
        }
    
        // a missing or empty transaction level defaults to NONE
        transaction = getAttribute("transaction", attr);
        if(null == transaction || transaction.trim().length() <= 0)
        {
        	transaction = TransactionLevel.NONE.name();
        }
        
        // Both maps are created fresh for each EXTERNALPERSISTENCE element, so keys and operations
        // from an earlier dataslot are not carried over.
        pkAttrMap = new HashMap<String,String>();
        extPersistenceServiceOperations = new HashMap<CRUDType, String>();
        lastObject = "EXTERNALPERSISTENCE";
      }
      else if (("EXTERNALPERSISTENCE").equals(lastObject) && 
          ("PRIMARYKEY").equalsIgnoreCase(name))
      {
        lastObject = "PRIMARYKEY";
      }
      else if (("PRIMARYKEY").equals(lastObject) && 
          ("KEY").equalsIgnoreCase(name))
      {
        String attrName = getAttribute("attrName", attr);
        String dataSlotName = getAttribute("dataSlotName", attr);
        
        // A repeated attrName replaces the earlier dataslot name; lastObject stays PRIMARYKEY so
        // further KEY elements and the SERVICE element are still matched.
        pkAttrMap.put(attrName, dataSlotName);
        lastObject = "PRIMARYKEY";
      }
      else if (("SERVICE").equals(lastObject) && 
          ("OPERATION").equalsIgnoreCase(name))
      {
        String type = getAttribute("type", attr);
        String operationName = getAttribute("name", attr);
        
        // CRUDType.valueOf needs the exact constant name. A missing or unknown type throws, and
        // that is wrapped as BizLogic_ERR_1648. A repeated type replaces the earlier operation
        // name.
        extPersistenceServiceOperations.put(CRUDType.valueOf(type), operationName);
        lastObject = "SERVICE";
      }
      else if (("PRIMARYKEY").equals(lastObject) && 
          ("SERVICE").equalsIgnoreCase(name))
      {
        serviceName = getAttribute("name", attr);
        lastObject = "SERVICE";
      }
      else if (("ACCESS").equalsIgnoreCase(name))
      {
    	if(("DATASLOT").equals(lastObject))
    	{
    		String atype = getAttribute("type", attr);
    		// Only access type exactly "GLOBAL" is recorded.
    		if("GLOBAL".equals(atype))
    		{
    			cdGlobal = getAttribute("value", attr);
    			if ((BLControl.util.DEBUG_ENGINE) && (cdGlobal != null) && "true".equalsIgnoreCase(cdGlobal.trim()))
    				BLControl.logger.debug ("Dataslot: " + cd + " is defined as GLOBAL dataslot");
    		}
    	}
      }
      else if (("SAVEDATASLOTS").equalsIgnoreCase(name))
      {  /* BEGIN: SAVEDATASLOT INFORMATION */
        insideSaveDataslot = true;
        cwSaveDataslots = new Vector();
      }
      else if (("FORMAT").equalsIgnoreCase(name))
      {
    	if(("DATASLOT").equals(lastObject))
    	{
    		cdRequired = getAttribute("required", attr); 
    		cdLabel = getAttribute("label", attr); 
    	}
      }
      else if (("VALUES").equalsIgnoreCase(name))
      {
    	if(("DATASLOT").equals(lastObject))
    	{
    		// cdType must already hold the dataslot type here; OBJECT dataslots also get a
    		// parameter type list alongside the values.
    		if(cdType.toString().toUpperCase().equals("OBJECT"))
    		{
    			cdObjectDSParamType = new Vector();
    		}
    		cdValueList = new Vector();
    		isInValueList = true;
    	}
      }
      else if ("VALUE".equalsIgnoreCase(name))
      {  /* dataslot values */
    	if(("DATASLOT").equals(lastObject))
    	{  		
	    	if(cdType.toString().toUpperCase().equals("OBJECT"))
	    	{
	    		String type = getAttribute("type", attr);
	    		cdObjectDSParamType.addElement(type);
	    		// Only the exact type "GlobalDS" is counted.
	    		if("GlobalDS".equals(type))
	    			cdObjGlobalDSCount++;    		
	    	}    	    	 
    	}
        InElement = true;
      }
      else if ("ONMESSAGE".equalsIgnoreCase(name))
      { /* process ON_MESSAGE. */
    	waitForMessages = getAttribute("waitFor", attr);
    	// Only "ALL", in any case, waits for all messages; any other value, or none, waits for any
    	// one.
    	if("ALL".equalsIgnoreCase(waitForMessages))
    		waitForAll = true;
    	else
    		waitForAll = false;
    	
    	// The list is built from the current cp and cw, so ONMESSAGE must come after the step name
    	// has been read.
    	messageSubscriptionList = new MessageSubscriptionList(cp, cw);
    	messageSubscriptionList.setWaitForAllMessages(waitForAll);	
    	inMessageSubscription = true;
      	lastObject = "ONMESSAGE";
      }
      else if ("MESSAGEHANDLER".equalsIgnoreCase(name))
      { /* process MessageHandler. */
        InElement = true;
      }
      else if ("MESSAGE".equalsIgnoreCase(name))
      { /* process message. */
		InElement = true;
		if(inMessageSubscription)
		{
		  messageName = getAttribute("name", attr);
		  msgSubscr = new MessageSubscription(messageName);
		  try
		  {
		    // count is required: Integer.parseInt throws NumberFormatException on a missing value
		    // as well, which becomes BizLogic_ERR_898.
		    messageCount = Integer.parseInt(getAttribute("count", attr));
		    msgSubscr.setMessageCount(messageCount);
		  }
		  catch (NumberFormatException e)
		  {
		    throw new BizLogicException("BizLogic_ERR_898", "WFimportProcess:startElement", new Object[]{messageName, cw, cp});
		  }
		}
		else if (inPublisher)
		{
		  messageName = getAttribute("name", attr);
		}
        
	    // Checked for every MESSAGE. Outside a subscriber or publisher, messageName keeps its
	    // previous value. An unknown message is only logged and the import continues.
	    if(! MDService.self().isMessageExist(messageName))
        {
          BLControl.logger.errorKey("BizLogic_ERR_3697", (new Object [] {pr.getName(), cw, messageName}));
        }
      }
      else if ("MESSAGEDATA".equalsIgnoreCase(name))
      { /* process MESSAGEDATA. */
		if(inMessageSubscription)
		  messageMapping = new ArrayList();
      }
      else if ("MESSAGECORRELATION".equalsIgnoreCase(name))
      { /* process MESSAGECORRELATION. */
		if(inMessageSubscription)
		{
		  correlationName = getAttribute("name", attr);
		  correlationMapping = new ArrayList();
		  InElement = true;
		}
      }
      else if ("PROPERTY".equalsIgnoreCase(name))
      { /* process PROPERTY. */
        if(inMessageSubscription)
        {
          propName = getAttribute("name", attr);
          propValue = new StringBuffer();
          InElement = true;
        }
      }
      else if ("COPY".equalsIgnoreCase(name))
      { /* process COPY. */
        copyTo = getAttribute("to", attr);
        copyFrom = new StringBuffer();
        InElement = true;
      }
      else if ("MESSAGECHANNEL".equalsIgnoreCase(name))
      { /* process MESSAGECHANNEL. */
    	InElement = true;  
      }
      else if ("PERFORMINGAPP".equalsIgnoreCase(name))
      { /* process PerformingApp/Type. */
        PerformingAppType = getAttribute("type", attr);
        InElement = true;
      }
      else if ("ACTIVATIONLIMIT".equalsIgnoreCase(name) &&
               (ProcessType.SYSTEM.getName().equals(pr.getProcessType().getName())))
      { /* process activationLimit. */
        try
        {
          // Read only for SYSTEM processes; other processes fall through to the final else. A
          // missing or non-integer value raises BizLogic_ERR_8072.
          activationLimit = Integer.parseInt(getAttribute("value", attr));
        }
        catch (NumberFormatException e)
        {
          throw new BizLogicException("BizLogic_ERR_8072", "WFimportProcess.startElement()", new Object[]{getAttribute("value", attr), pr.getAppName(), cw});
        }
        InElement = true;
      }
      else if ("MONITORSTEP".equalsIgnoreCase(name))
      { /* create waiting for activate event for process. */
          waitForActivateEvent = Boolean.parseBoolean(getAttribute("waitForActivation", attr));
          InElement = true;
      }
      else if ("MILESTONE".equalsIgnoreCase(name))
      { /* create milestone. */
          milestoneName = getAttribute("name", attr);
          InElement = true;
      }
      else if ("MILESTONES".equalsIgnoreCase(name))
      {
        isInMilestones = true;
      }
      else if ("DATAINPUT".equalsIgnoreCase(name))
      {
        // DATAINPUT and DATAOUTPUT share isSlotIndexed and cdSqlId, so the later element wins.
        isSlotIndexed = Boolean.valueOf(getAttribute("indexed", attr));
        cdSqlId = getAttribute("sqlId", attr);
        InElement = true;
      }
      else if ("DATAOUTPUT".equalsIgnoreCase(name))
      {
    	isSlotIndexed = Boolean.valueOf(getAttribute("indexed", attr));
        cdSqlId = getAttribute("sqlId", attr);
        InElement = true;
      }
      else if ("SUBPROCESS".equalsIgnoreCase(name))
      { /* Subprocess. */
        subProcessCount = getAttribute("count", attr);
        subProcessAlias = getAttribute("alias", attr);
        InElement = true;
        SubProcess = null;
      }
      else if ("SIMULATION".equalsIgnoreCase(name))
      { /* process Simulation. */
    	isInSimulation = true;
        skipEvent  = true; // currently simulation properties are not used
      }
      else if ("ATTRIBUTES".equalsIgnoreCase(name))
      {
    	skipEvent  = true;
      }
      else if ("HEATMAP".equalsIgnoreCase(name))
      {
    	skipEvent  = true;
      }
      else if ("ENTRIES".equalsIgnoreCase(name))
      {  /* dataslot entries for MAP type dataslot */
    	if(("DATASLOT").equals(lastObject))
    	{  		
	    	cdEntryMap = new LinkedHashMap();
	    	isInEntryMap = true;
	    	cdEntryValueType = getAttribute("valueType", attr);	     	    	 
    	}
      }
      else if ("ENTRY".equalsIgnoreCase(name))
      {  /* entry pair for MAP type dataslot */
    	if(("DATASLOT").equals(lastObject) && isInEntryMap)
    	{  		
	    	// Entries are kept only for MAP dataslots. A repeated key replaces its value but keeps
	    	// its first position; keys a, b, a iterate as a, b.
	    	if(cdType.toString().toUpperCase().equals("MAP"))
	    	{
	    		String type = getAttribute("key", attr);
	    		String value = getAttribute("value", attr);
	    		cdEntryMap.put(type, value);
	    	}    	    	 
    	}
        InElement = true;
      }
      else if ("ESTIMATEDDURATION".equalsIgnoreCase(name))
      {
        cpDuration = null;
        InElement = true;
      }
      else if ("ESTIMATEDCOST".equalsIgnoreCase(name))
      {
        cpCost = null;
        InElement = true;
      }
      else if ("VERSION".equalsIgnoreCase(name))
      {
        Version = null;
        InElement = true;
      }
      else if ("CATEGORY".equalsIgnoreCase(name))
      {
        level = getAttribute("level", attr);
        InElement = true;
      }
      else if ("GROUP".equalsIgnoreCase(name))
      {
        Group = null;
        InElement = true;
      }
      else if ("MANAGER".equalsIgnoreCase(name))
      {
        Manager = null;
        InElement = true;
      }
      else if ("ALERT".equalsIgnoreCase(name))
      {
        alertName = getAttribute("name", attr);
      }
      else if ("ALERTCONDITION".equalsIgnoreCase(name))
      {
        alertConditionType = getAttribute("type", attr);
        // Only a missing type or exactly "java:expression" is accepted; anything else raises
        // BizLogic_ERR_3687.
        if(alertConditionType != null && !alertConditionType.equals("java:expression"))
          throw new BizLogicException("BizLogic_ERR_3687", "WFimportProcess:startElement", new Object []{alertName,alertConditionType, cp, "java:expression"});
        InElement = true;
      }
      else if ("ALERTDELIVERY".equalsIgnoreCase(name))
      {
        alertDeliveryType = getAttribute("type", attr);
      }
      else if ("ALERTRECIPIENT".equalsIgnoreCase(name))
      {
        alertRecipientType = getAttribute("type", attr);
        InElement = true;
      }
      else if ("ONACTIVATION".equalsIgnoreCase(name))
      {
        onActivation = true;
      }
      else if ("ONCOMPLETION".equalsIgnoreCase(name))
      {
        onCompletion = true;
     }
      else if ("ONERROR".equalsIgnoreCase(name))
      {
        onError = true;
      }
      else if ("SENDALERTS".equalsIgnoreCase(name))
      {
         sendAlertList = new ArrayList<String>();
         smsAlertNames= new HashSet<String>();
      }
      else if ("SENDALERT".equalsIgnoreCase(name))
      {
        wsAlertName = getAttribute("name", attr);
        String isSMSEnabled = getAttribute("sendSMS", attr);
        // Alerts without a name are ignored. A name is listed each time it appears but enters the
        // SMS set at most once, and only when sendSMS is "true" in any case.
        if(wsAlertName != null)
        {
            sendAlertList.add(wsAlertName);
        	if(Boolean.valueOf(isSMSEnabled))
        		smsAlertNames.add(wsAlertName);	
        }
          
      }
	  else if("DATASLOTINDEXES".equalsIgnoreCase(name))
	  {
	     lastObject = "DATASLOTINDEXES";
      }
	  else if("INDEX".equalsIgnoreCase(name))
	  {
	     // INDEX counts only while lastObject is DATASLOTINDEXES; DATASLOTCOLUMN outside such an
	     // index falls to the final else.
	     if("DATASLOTINDEXES".equalsIgnoreCase(lastObject))
	     {
		    // A new TreeMap is used for each INDEX, so columns come out sorted by order whatever
		    // their document order; orders 2 then 1 iterate as 1, 2.
		    dsIndexCols = new TreeMap<Integer, String>();
			isInIndexElement = true;
		 }
	  }
	  else if("DATASLOTCOLUMN".equalsIgnoreCase(name) && isInIndexElement)
	  {
	     String orderStr = getAttribute("order", attr);
		 String colName = getAttribute("name", attr);
	     // A missing or blank order defaults to 0, so two columns without an order collide and
	     // raise BizLogic_ERR_4616. A negative order raises 4614 and a non-integer order raises
	     // 4615.
	     int order = 0;
	     if(orderStr != null && orderStr.trim().length() != 0)
	     {
	       try
	       {
	         order = Integer.parseInt(orderStr);
	       }
		   catch(NumberFormatException nfe)
		   {
		     throw new BizLogicException("BizLogic_ERR_4615", "WFimportProcess:startElement", new Object[]{orderStr, colName, pr.getName()});
		   }
	     }
	     if(order < 0)
	     {
	        throw new BizLogicException("BizLogic_ERR_4614", "WFimportProcess:startElement", new Object[]{order, colName, pr.getName()});
	     }
		 if(dsIndexCols.containsKey(order))
		 {
		    throw new BizLogicException("BizLogic_ERR_4616", "WFimportProcess:startElement", new Object[]{order, colName, pr.getName()});
		 }
		 dsIndexCols.put(order,colName);
	  }
      else
      {
        InElement = true;
      }
      // Runs after every branch that returns normally, so lastElement always ends as the
      // upper-cased element name; a branch that throws leaves the previous value in place.
      lastElement = name.toUpperCase();
    }
    catch (BizLogicException e)
    {
      // Only a BizLogicException drops the process built so far; any other exception is wrapped
      // below and leaves pr as it is.
      pr = null;
      throw e;
    }
    catch (Exception e)
    {
      // Any other failure, such as a non-numeric DURATION value or a null cdType, is reported as
      // BizLogic_ERR_1648 with the current process name.
      throw new BizLogicException("BizLogic_ERR_1648", "startElement of (" + cp + ")", e);
    }
  }

}
