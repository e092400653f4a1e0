package com.pelvinor.sbm.bizlogic.server;
import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMappingList;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler whose fields hold the values collected for the current process, workstep and
 * resource. The create methods turn these values into process objects.
 */
public class WFimportProcess extends DefaultHandler {

  String xmlfilename;

  private void createProcess() {

    // The process name is lowercased before the reserved-name lookup.
    if (BLConstants.single().RESERVED_PROCESS_NAME.contains(cp.toLowerCase())) {
      throw new BizLogicException(
        "BizLogic_ERR_8112", "WFimportProcess.createProcess",
        new Object[]{cp, Arrays.asList(BLConstants.single().RESERVED_PROCESS_NAME)});
    }

    pr = new WFProcess(cp, processtype,ptid,wsSeqId);
    pr.setXMLFileName(xmlfilename);

  }

  private void createResource() {

    // A resource needs a non-blank name. Type, unit, cost and threshold are stored only when
    // non-blank.
    if (resName == null || resName.trim().length() == 0) {
      throw new BizLogicException("BizLogic_ERR_4511", "WFimportProcess.createResources", new Object[]{resName, pr.getName()});
    }
    Map<String, Object> resources = new HashMap<String, Object>();
    resources.put("NAME", resName);
    if (resType != null && resType.trim().length() != 0) {
      resources.put("TYPE", resType);
    }
    if (resUnit != null && resUnit.trim().length() != 0) {
      resources.put("UNIT", resUnit);
    }
    if (resCost != null && resCost.trim().length() != 0) {
      // Cost and threshold must parse as doubles, for example "12.5" becomes 12.5. Other text
      // makes Double.valueOf throw NumberFormatException.
      resources.put("UNIT_COST", Double.valueOf(resCost));
    }
    if (resThreshold != null && resThreshold.trim().length() != 0) {
      resources.put("THRESHOLD", Double.valueOf(resThreshold));
    }
    resourceList.add(resources);
  }

  private void createAtomic() {
    // Worksteps are skipped until createProcess has set pr.
    if (pr == null) {
      return;
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_008", new Object[]{cw, Type, Performer, PerformBy, Duration, PosX, PosY});
      BLControl.logger.debugKey("BizLogic_ERR_009");
      for (int x = 0; x < Input.size(); x++) {
        BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
      }
      BLControl.logger.debugKey("BizLogic_ERR_010");
      for (int x = 0; x < Output.size(); x++) {
        BLControl.logger.debug("        " + Output.elementAt(x) + " , ");
      }
    }

    // Convert type from string value to integer

    int typ = 0;
    // A workstep with no Type is rejected before any mapping is attempted.
    if (Type == null) {
      throw new BizLogicException("BizLogic_ERR_573", "WFimportProcess.createAtomic", new String[]{cp, cw});
    }

    // An unrecognised Type string does not fail here; typ stays 0.
    if ("START".equalsIgnoreCase(getString(Type))) {
      typ = 100; // start workstep
    }
    if ("END".equalsIgnoreCase(getString(Type))) {
      typ = 101; // end workstep
    }
    if ("ACTIVITY".equalsIgnoreCase(getString(Type))) {
      typ = 102; // activity workstep
    }

    // Performers default to ALL. Only an explicit "ANY" switches to any-one-performer.
    boolean groupByAll = true; // PerformBy = ALL
    if (PerformBy != null && "ANY".equalsIgnoreCase(getString(PerformBy))) {
      groupByAll = false;
    }

    // Voting needs PerformBy ALL. It also needs a majority dataslot name, or the step is rejected.
    if (voteCount > 0 && !groupByAll) {
      throw new BizLogicException("BizLogic_ERR_6003", "WFimportProcess:createAtomic", new Object[]{cw, cp});
    }

    if ((voteCount > 0 && (voteDSName == null || "".equals(voteDSName.trim()))))
      throw new BizLogicException("BizLogic_ERR_6029", "WFimportProcess:createAtomic", new Object[]{cp, cw});

    WFAtomicWS ws;
    if (voteCount > 0) {
      ws = createVoteWS(typ, cw, getString(Performer), groupByAll, getString(PerformerRole));
    } else {
      ws = new WFAtomicWS(typ, cw, getString(Performer), groupByAll, getString(PerformerRole));
    }
    boolean isMonitorStep = Boolean.parseBoolean(getString(monitorStep));
    if (isMonitorStep) {
      // only activity worksteps can be monitor steps
      if(typ!= 102){
        throw new BizLogicException("BizLogic_ERR_4811", "WFimportProcess:createAtomic", new Object[]{cp, cw, getString(Type)});
      }
      ws.setMonitorStep(isMonitorStep);
      hasMonitorStep = true;
    }

    if (DefaultPerformer != null && DefaultPerformer.length() != 0) {
         // The default performer may not be a system dataslot.
         if (BLUtil.self().isSystemDataSlot(getString(DefaultPerformer))) {
      throw new BizLogicException("BizLogic_ERR_4827", "WFimportProcess:createAtomic",new Object[]{cp, cw});
    }
        ws.setDefaultPerformer(getString(DefaultPerformer));
        BLControl.logger.debugKey("BizLogic_ERR_3244","WFimportProcess.createAtomic", new Object[]{pr.getName(), cw, DefaultPerformer});
    }
    // Email support applies only to activity worksteps (typ 102); start and end steps ignore it.
    if (typ == 102 && EmailSupport != null && "TRUE".equalsIgnoreCase(getString(EmailSupport))) {
      ws.setEmailSupport(true);
    }
    // The excluded performer is set only when some text was collected for it.
    if (excludedPerformer.length() > 0) {
      ws.setExcludedPerformer(getString(excludedPerformer),false);
    }
    ws.setCollaboration(collaborationEnabled, collaborators);
    setPerformingApp(ws);
    addWorkstep(ws);
    setWSData(ws);
  }

  /**
   * The performer passed to WFVoteWS is read from the Performer field, not from the performer
   * argument. Calling this adds voteChoiceListDS to voteChoices, so voteChoices is changed as a
   * side effect.
   */
  private WFAtomicWS createVoteWS(int typ, String cw, String performer, boolean groupByAll, String performerRole) {
    WFVoteWS ws = new WFVoteWS(typ, cw, getString(Performer), groupByAll, performerRole);
    ws.setVoteEnabled(true);
    BLControl.logger.infoKey("BizLogic_ERR_6001", new Object[]{cw,cp});
    HashMap hm = new HashMap(5);
    hm.put("TYPE", voteCountType);
    hm.put("EXPECTED_COUNT", voteCount);
    hm.put("MAJORITYDS", voteDSName);
    hm.put("RESULTDS", voteResultDSName);
    // MAPPEDCHOICES tells the vote criteria whether the choices come from a dataslot list. CHOICES
    // is added only when the list is non-empty.
    if (voteChoiceListDS != null) {
      voteChoices.add(voteChoiceListDS);
      hm.put("MAPPEDCHOICES", Boolean.TRUE);
    } else {
      hm.put("MAPPEDCHOICES", Boolean.FALSE);
    }
    if (!voteChoices.isEmpty()) {
      hm.put("CHOICES", voteChoices);
    }
    ws.setVoteCriteria(SVOFactory.getVoteCriteria(hm));
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_6002", new Object[]{cw, cp});
      printVoteDetails();
    }
    return ws;
  }

  private void printVoteDetails() {
    BLControl.logger.debug("voteCount = " + voteCount);
    BLControl.logger.debug("voteCountType = " + voteCountType);
    BLControl.logger.debug("voteDSName = " + voteDSName);
    BLControl.logger.debug("voteResultDSName = " + voteResultDSName);
    BLControl.logger.debug("voteChoices = " + voteChoices);
  }

  private void createExternal() {
    if (pr == null) {
      return;
    }
    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_011", new Object[]{cw, SyncMode, Performer, PerformBy, txRequired, inLineTask, Duration, PosX, PosY, adapterType});
      BLControl.logger.debugKey("BizLogic_ERR_009");
      for (int x = 0; x < Input.size(); x++) {
        BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
      }
      BLControl.logger.debugKey("BizLogic_ERR_010");
      for (int x = 0; x < Output.size(); x++) {
        BLControl.logger.debug("        " + Output.elementAt(x) + " , ");
      }
    }

    boolean isSyncMode = Boolean.valueOf(getString(SyncMode));
    boolean tx = Boolean.valueOf(getString(txRequired));
    boolean isInLineTask = Boolean.valueOf(getString(inLineTask));
    boolean isManaged = Boolean.valueOf(managedAdapter).booleanValue();
    boolean isMonitorStep = Boolean.valueOf(getString(monitorStep)).booleanValue();
    // A monitor step must be synchronous and must not use a managed adapter.
    if (isMonitorStep && isManaged) {
        throw new BizLogicException("BizLogic_ERR_4815", "WFimportProcess.createExternal", new String[]{cw});
    }
    if (isMonitorStep && !isSyncMode ) {
        throw new BizLogicException("BizLogic_ERR_4814", "WFimportProcess.createExternal", new String[]{cw});
    }

    WFWorkstep ws = new WFExternalWS(cw, getString(Performer), getString(PerformBy), isSyncMode, tx, isInLineTask, getAdapterType(isInLineTask));
    ws.setMonitorStep(isMonitorStep);
    if(isMonitorStep) hasMonitorStep = true;
    addWorkstep(ws);
    setWSData(ws);
  }

  private void createNested() {
    if (pr == null) {
      return;
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_046", new Object[]{cw, SyncMode, Performer, PerformBy, Duration, PosX, PosY});
      BLControl.logger.debugKey("BizLogic_ERR_009");
      for (int x = 0; x < Input.size(); x++) {
        BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
      }
      BLControl.logger.debugKey("BizLogic_ERR_010");
      for (int x = 0; x < Output.size(); x++) {
        BLControl.logger.debug("        " + Output.elementAt(x) + " , ");
      }
    }
    WFNestedWS ws;
    // Any SyncMode other than an explicit "FALSE", including a missing one, gives a synchronous
    // nested step.
    if (SyncMode != null && "FALSE".equalsIgnoreCase(getString(SyncMode)))
      ws = new WFNestedWS(cw, getString(Performer), getString(SubProcess), false);
    else
      ws = new WFNestedWS(cw, getString(Performer), getString(SubProcess), true);
    addWorkstep(ws);
    setWSData(ws);
    // Add subprocess metadata
    addSubProcessMetaData(ws);


  }

  private void addSubProcessMetaData(WFNestedWS ws) {

    for (int ix = 0; ix < subProcessData.size(); ix++) {
      HashMap subPInfo = (HashMap) subProcessData.get(ix);

      String subpName = (String) subPInfo.get("SUBPROCESSNAME");
      String subpCount = (String) subPInfo.get("SUBPROCESSCOUNT");
      String subpAlias = (String) subPInfo.get("SUBPROCESSALIAS");


      // A subprocess name must resolve to a single entry. Listing several names for one nested
      // step is rejected.
      Vector subProcessList = BLUtil.toVectorListPerformer(subpName);
      if (subProcessList.size() > 1) {
        throw new BizLogicException("BizLogic_ERR_875", "WFimportProcess.addSubProcessMetaData", new Object[]{subpName, cw, cp});
      }

      // An empty or missing count leaves count null with countIsMappedDS still true. For example,
      // "3" becomes the literal Long 3, "abc" must pass BLUtil.isParameter, and "" keeps count
      // null.
      boolean countIsMappedDS = true;
      Object count = null;
      if (subpCount == null || subpCount.trim().length() == 0) {
      } else {

        // a numeric count is a literal, anything else must be a mapped dataslot parameter
        try {
          count = Long.parseLong(subpCount);
          countIsMappedDS = false;
        } catch (NumberFormatException nfex) {
        }

        if (countIsMappedDS) {
          if (!BLUtil.isParameter(subpCount)) {
            throw new BizLogicException("BizLogic_ERR_876", "WFimportProcess.addSubProcessMetaData", new Object[]{subpCount, cw, cp});
          }
          count = BLUtil.getParameter(subpCount);
        }
      }

      SubProcessMetaData metaData = new SubProcessMetaData(pr, ws, subpName);
      metaData.setCount(count, countIsMappedDS);
      metaData.setSubProcessAlias(subpAlias);
      BLControl.logger.debugKey("BizLogic_ERR_3237","WFimportProcess.addSubProcessMetaData()",new Object[]{pr.getName(),ws.getName(),subpName,count, subpAlias});
      // Every metadata entry in the loop is built from the same inputSlotsMapping and
      // outputSlotsMapping, so all subprocesses of this step get the same dataslot mappings.
      metaData.setInputSlots(new DataSlotMappingList(inputSlotsMapping));
      metaData.setOutputSlots(new DataSlotMappingList(outputSlotsMapping));

      ws.addSubProcessMetaData(metaData);
    }

  }

  private void createWebServiceWS() {
    if (pr == null) {
      return;
    }
    boolean synchronous = Boolean.valueOf(getString(SyncMode));

    // each row: [0] = web service parameter name, [2] = dataslot mapped to the parameter
   String iparams[][] = new String[Input.size()][4];
    String oparams[][] = new String[Output.size()][4];

    for (int ix = 0; ix < Input.size(); ix++) {
      iparams[ix][0] = (String)Input.get(ix);
      iparams[ix][2] = (String)cwImappings.get(iparams[ix][0]);
    }
    for (int ix = 0; ix < Output.size(); ix++) {
      oparams[ix][0] = (String)Output.get(ix);
      oparams[ix][2] = (String)cwOmappings.get(oparams[ix][0]);
    }

    WFWorkstep ws = new WFWebServiceWS(cw, cwWebWSDL, getString(cwWebEndpoint), cwWebService, cwWebPortName, cwWebOperation, iparams, oparams, synchronous);
    addWorkstep(ws);
    setWSData(ws);
  }

  private void createConnector() {

    if (pr == null) {
      return;
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_012", new Object[]{cw, Type, PosX, PosY});
      if (Input != null) {
        BLControl.logger.debugKey("BizLogic_ERR_009");
        for (int x = 0; x < Input.size(); x++) {
          BLControl.logger.debug("        " + Input.elementAt(x) + " , ");
        }
      }
    }

    // Convert type from string value to integer

    int typ = 0;
    boolean exclusive = false;

    if ("DECISIONSPLIT".equalsIgnoreCase(getString(Type))) {
      typ = 106; // decision split
      // Only a decision split reads cwExclusive. Every other connector stays non-exclusive.
      exclusive = Boolean.valueOf(cwExclusive).booleanValue();
    }

    if ("PARALLELSPLIT".equalsIgnoreCase(getString(Type))) {
      typ = 103; // parallel split
    }

    if ("ANDJOIN".equalsIgnoreCase(getString(Type))) {
      typ = 104; // and join
    }

    if ("ORJOIN".equalsIgnoreCase(getString(Type))) {
      typ = 105; // or join
    }
    // An unrecognised connector Type leaves typ at 0.
    if ("XORJOIN".equalsIgnoreCase(getString(Type))) {
      typ = 113; // xor join
    }

    WFConnectorWS ws = new WFConnectorWS(typ, cw);
    if (exclusive) {
      ws.setExclusive(exclusive);
    }

    addWorkstep(ws);
    setWSData(ws);

  }

  /**
   * Reuses the id a workstep with the same name had before, looked up in wsNameIDMap. It passes 0
   * when there is no map or no earlier step of that name.
   */
  private void addWorkstep(WFWorkstep ws) {
    long oldwsid = 0L;
    if (wsNameIDMap != null) {
      Long obj = (Long) wsNameIDMap.get(ws.getName());
      if (obj != null) {
        oldwsid = obj.longValue();
      }
    }
    pr.addWorkstep(ws, oldwsid);
  }

  private void createMessageSubscriber() {
    if (pr == null) {
      return;
    }

    WFMessageSubscriberWS ws = null;
    // As with nested steps, the subscriber is synchronous unless SyncMode is explicitly "FALSE".
    if (SyncMode != null && "FALSE".equalsIgnoreCase(getString(SyncMode)))
      ws = new WFMessageSubscriberWS(cw, false);
    else
      ws = new WFMessageSubscriberWS(cw, true);

    addWorkstep(ws);
    setWSData(ws);
  }

  private void createMessagePublisher() {
    if (pr == null) {
      return;
    }

    WFMessagePublisherWS ws = null;
    String channel = getString(channelName);
    // A publisher needs a non-blank channel.
    if (channel == null || channel.trim().length() == 0) {
      throw new BizLogicException("BizLogic_ERR_6030", "WFimportProcess.createMessagePublisher", new Object[]{cw, cp});
    }

    // The handler is loaded before the workstep is built, so a failure while loading it leaves the
    // step out of the process.
    MessageControl.loadPublisherHandler(getString(messageHandler), getProcessName(), false);

    ws = new WFMessagePublisherWS(cw, getString(messageHandler), channel, messageName);
    addWorkstep(ws);
    setWSData(ws);
    // The message mapping is set after setWSData.
    ws.setMessageMapping(messageMapping);
  }

  private void createDelay() {
    if (pr == null) {
      return;
    }
    WFDelayWS ws = new WFDelayWS(cw, getString(delayTime));
    addWorkstep(ws);
    setWSData(ws);
  }

  private void createInlineBlock() {
    if (pr == null) {
      return;
    }
    String currentBlockName = getCurrentBlockName();
    if(BLUtil.self().isDebugEngine())
      BLControl.logger.debugKey("BizLogic_ERR_3239",new Object[]{pr.getName(), currentBlockName, Duration});

    WFInlineBlockWS ws = new WFInlineBlockWS(currentBlockName);
    // The block workstep is added to the process before its start step and internal state are set.
    addWorkstep(ws);

    InlineBlockData blockData = getCurrentBlockData();
    ws.setBlockStartWSName(blockData.blockStartName);
    setInternalState(blockData);

    getAndLogInvalidActions(currentBlockName);

    postInlineBlockLog(currentBlockName);

    setWSData(ws);

  }

  transient BLConstants consts = BLControl.consts;
  String cp = null; // Process name
  int processtype = 0; // Process type
  String cw = null; // Workstep name
  StringBuffer Type = null; //ACTIVITY/START/END
  StringBuffer EmailSupport = null;
  StringBuffer Performer = null;

  StringBuffer monitorStep = null;
  StringBuffer DefaultPerformer = null;

  StringBuffer PerformBy = null; //ALL/ANY
  StringBuffer SubProcess = null;
  StringBuffer PerformerRole = null;
  StringBuffer PosX = null; // X position
  StringBuffer PosY = null; // Y position
  StringBuffer Duration = null; // Duration
  StringBuffer SyncMode = null; // Sync or Async
  Vector Input = new Vector();
  Vector Output = new Vector();
  String cwExclusive = null; // For DecisionSplit
  String managedAdapter = null;
  StringBuffer txRequired = null;
  StringBuffer inLineTask = null;
  StringBuffer adapterType = null;
  //For WebServiceWorkstep
  String cwWebWSDL = null;
  String cwWebService = null;
  String cwWebPortName = null;
  String cwWebOperation = null;
  StringBuffer cwWebEndpoint = null;

  HashMap cwImappings = null;
  HashMap cwOmappings = null;

  // For DelayWorkstep
  StringBuffer delayTime = null;

  WFProcess pr = null;
  /**
   * -1 until a process template id is supplied.
   */
  long ptid = -1;

  // For Message Publisher
  StringBuffer messageHandler;
  String messageName;
  StringBuffer channelName;
  List messageMapping = new ArrayList();

  StringBuffer excludedPerformer = new StringBuffer();
  // for vote
  int voteCount = -1;
  int voteCountType;
  String voteDSName;
  String voteResultDSName;
  String voteChoiceListDS;

  ArrayList voteChoices ;

  // previous workstep ids by workstep name
  HashMap wsNameIDMap = null;
  long wsSeqId;

  // for SubProcessMetaData
  ArrayList subProcessData;
  ArrayList inputSlotsMapping;
  ArrayList outputSlotsMapping;

  boolean collaborationEnabled;
  List<Map> collaborators;

  // Resources
  String resName;
  String resUnit;
  String resCost;
  String resThreshold;
  String resType;
  List<Map<String, Object>> resourceList;
  boolean hasMonitorStep;

  class InlineBlockData {

    String inlineBlockName = null;
    String blockStartName = null;


    StringBuffer SkipCondition = null;
    /**
     * A type value of -1 marks the matching condition or function as not set.
     */
    int SkipconditionType = -1;
    StringBuffer ActivateAt = null;
    StringBuffer ActivateAfter = null;
    StringBuffer Precondition = null;
    int PreconditionType = -1;
    StringBuffer PreFunction = null;
    int PreFunctionType = -1;
    StringBuffer Duration = null;
    StringBuffer Priority = null;
    StringBuffer PostFunction = null;
    int PostFunctionType = -1;
    StringBuffer loopCondition = null;
    int loopConditionType = -1;
    String loopConditionCounterDS = null;

    public InlineBlockData(String name) {
      this.inlineBlockName = name;
    }
  }
}
