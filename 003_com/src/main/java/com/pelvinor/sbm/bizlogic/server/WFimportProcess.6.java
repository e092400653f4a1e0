package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.DataSlotMapping;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import org.xml.sax.helpers.DefaultHandler;

@SuppressWarnings({"unused"})
public class WFimportProcess extends DefaultHandler {

  // SAX handler whose fields carry the attributes of the current workstep until that workstep is
  // built.
  transient BLConstants consts = BLControl.consts;

  WFProcess pr;    // The current WFProcess object

  String cp = null;              // The current process name
  int processtype = 0;

  boolean isSlotIndexed;

  // Define the buffers for the attributes
  String cw = null;              // The current workstep name
  StringBuffer ActivateAfter = null;
  StringBuffer ActivateAt = null;
  StringBuffer PreFunction =null;
  int PreFunctionType=-1;
  StringBuffer PostFunction = null;
  int PostFunctionType =-1;
  StringBuffer Precondition = null;
  StringBuffer Skipcondition = null;
  StringBuffer PerformingApp = null;
  String PerformingAppType = null;
  int activationLimit=0;
  String milestoneName = null;
  StringBuffer Duration = null;
  long durationInSeconds=0;
  TimerActionList cwOverDueAction = new TimerActionList();
  StringBuffer Priority = null;
  StringBuffer Instruction = null;
  Vector Input = new Vector();
  Vector Output = new Vector();
  StringBuffer cwRollbackPoint = null;
  StringBuffer cwReactivateWorkstep = null;
  StringBuffer cwCompFunction = null;
  int cwCompFunctionType = -1;
  Vector cwSaveDataslots = null;
  HashMap cwInputDSQueries = new HashMap();
  HashMap cwOutputDSQueries = new HashMap();

  int PreconditionType=-1, SkipconditionType=-1;
  StringBuffer loopCondition = null;
  int loopConditionType=-1;
  String loopConditionCounterDS = null;

  String cwstatus = null;
  // Message correlation support
  MessageSubscriptionList messageSubscriptionList;

  // Alert definitions
  Set<String> smsAlertNames;
  ConcurrentHashMap<Integer, ArrayList<String>> workstepAlertMap;

  // Overdue actions that are allowed for an inline block
  private static final List<String> VALID_ACTIONS = new ArrayList<String>(
    Arrays.asList("EMAIL_NOTIFY", "EXTEND_DURATION", "EXEC_JS", "SET_PRIORITY"));

  /* Wait for the activate event before execution */
  boolean waitForActivateEvent;

  // Inline block support
  class InlineBlockData{
    /**
     * Attribute values of one inline block, used to fill in worksteps inside it; -1 marks a type
     * that is not set.
     */
    String inlineBlockName = null;
    String blockStartName = null;
    // internal variables
    StringBuffer SkipCondition = null;
    int SkipconditionType = -1;
    StringBuffer ActivateAt = null;
    StringBuffer ActivateAfter = null;
    StringBuffer Precondition = null;
    int PreconditionType=-1;
    StringBuffer PreFunction = null;
    int PreFunctionType = -1;
    StringBuffer Duration = null;
    StringBuffer Priority = null;
    StringBuffer PostFunction  = null;
    int PostFunctionType = -1;
    StringBuffer loopCondition  = null;
    int loopConditionType = -1;
    String loopConditionCounterDS = null;

    public InlineBlockData(String name){
      inlineBlockName = name;
    }
  }

  // Fill only the attributes the workstep left null or empty from the enclosing inline block, so
  // the workstep's own value always wins. Each condition or function text is taken together with
  // its type, so a block's text is never paired with the workstep's type. Buffers are assigned by
  // reference, so the workstep field and the block data then share one StringBuffer.
  private void setInternalState(InlineBlockData blockData) {
    // Set all the internal attribute value to inline block value.

    if (Skipcondition == null || Skipcondition.length() == 0){
      SkipconditionType = blockData.SkipconditionType;
      Skipcondition = blockData.SkipCondition;
    }

    if (ActivateAt == null || ActivateAt.length() == 0){
      ActivateAt = blockData.ActivateAt;
    }
    if (ActivateAfter == null || ActivateAfter.length() == 0){
      ActivateAfter = blockData.ActivateAfter;
    }
    if (Precondition == null || Precondition.length() == 0){
      PreconditionType = blockData.PreconditionType;
      Precondition = blockData.Precondition;
    }
    //: If a a workstep has its internal script, internal script takes precdence over import definition file
    if (PreFunction == null || PreFunction.length() == 0) {
      PreFunction = blockData.PreFunction;
      PreFunctionType = blockData.PreFunctionType;
    }
    if (Duration == null || Duration.length() == 0) {
      Duration = blockData.Duration;
    }
    if (Priority == null || Priority.length() == 0) {
      Priority = blockData.Priority;
    }
    //: If a a workstep has its internal script, internal script takes precdence over import definition file
    if (PostFunction == null || PostFunction.length() == 0) {
      PostFunction = blockData.PostFunction;
      PostFunctionType = blockData.PostFunctionType;
    }
    // If a workstep has its internal loop condition, loop condition definition will be ignored.
    if (loopCondition == null || loopCondition.length() == 0) {
      loopCondition = blockData.loopCondition;
      loopConditionType = blockData.loopConditionType;
      loopConditionCounterDS = blockData.loopConditionCounterDS;
    }
  }

  private void getAndLogInvalidActions(String currentBlockName) {
    int overDueCount = cwOverDueAction.getNumberOfEscalation();
    if (overDueCount > 0) {
      for (int i = 0; i < overDueCount; i++) {
        TimerAction tAction = cwOverDueAction.get(i);
        int actionCount = tAction.getNumberOfActions();
        List<String> invalidActionNames = new ArrayList<String>();
        for (int j = 0; j < actionCount; j++) {
          String actionName = tAction.getActionName(j);
          // Null names are skipped; any name outside VALID_ACTIONS is gathered and removed after
          // the scan, so the index loop over actions runs against an unchanged action list.
          if (actionName != null && !VALID_ACTIONS.contains(actionName)) {
            invalidActionNames.add(actionName);
          }
        }
        for (String actionName : invalidActionNames) {
          BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
            new Object[]{pr.getName(), currentBlockName, "InlineBlock", actionName + " OverDue Action"});
          tAction.remove(actionName);
        }
      }
    }
  }

  private void postInlineBlockLog(String currentBlockName) {
    // Rollback point, reactivate workstep, saved dataslots and compensation function are not kept
    // inside an inline block: each one set is cleared and logged as ignored.
    if (cwRollbackPoint != null) {
      cwRollbackPoint = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "RollBack Point"});
    }

    if (cwReactivateWorkstep != null) {
      cwReactivateWorkstep = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "Reactive Workstep"});
    }
    if (cwSaveDataslots != null) {
      cwSaveDataslots = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "Save Dataslots"});
    }
    if (cwCompFunction != null) {
      cwCompFunction = null;
      BLControl.logger.warnKey("BizLogic_ERR_4503", "WFimportProcess.createInlineBlock()",
        new Object[]{pr.getName(), currentBlockName, "InlineBlock", "Compensatory Function"});
    }
  }

  private void createBlockStart() {
    if (pr == null) return;

    // create block start workstep
    WFBlockStartWS ws = null;

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_3240",new Object[]{pr.getName(), cw});
    }

    ws = new WFBlockStartWS(cw);
    // The block start name is recorded before the workstep is added and filled.
    InlineBlockData blockData = getCurrentBlockData();
    blockData.blockStartName = cw;
    addWorkstep(ws);
    setWSData(ws);
  }

  private void createBlockEnd() {
    if (pr == null) return;

    // create block end workstep
    WFBlockEndWS ws = null;

    if (BLUtil.self().isDebugEngine()) {
      BLControl.logger.debugKey("BizLogic_ERR_3241",new Object[]{pr.getName(), cw});
    }

    ws = new WFBlockEndWS(cw);
    addWorkstep(ws);
    setWSData(ws);
  }

  private HashMap convertToHashMap(Vector dsnames) {
    String ds;
    int lix;
    // LinkedHashMap keeps the slots in the order they were given; a repeated key keeps the value
    // of its last entry.
    HashMap hm = new LinkedHashMap(dsnames.size());
    for(int ix = 0; ix < dsnames.size(); ix++) {
      ds = (String) dsnames.get(ix);
      // Entries must be non-null Strings. They split at the last "@": "amount@total" maps "amount"
      // to "total", and "a@b@c" maps "a@b" to "c". An entry starting with "@" or holding none maps
      // to itself.
      lix = ds.lastIndexOf("@");
      if (lix != 0 && lix != -1)
        hm.put(ds.substring(0, lix),
               ds.substring(lix + "@".length()));
      else
        hm.put(ds,ds);
    }
    return hm;
   }

  private String getDataSlotName(String dsMapName){
    String dsName;
    int lix = dsMapName.lastIndexOf("@");
    if (lix != 0 && lix != -1)
      dsName = dsMapName.substring(0, lix);
    else
      dsName = dsMapName;
    return dsName;
  }

  private void addDataSlotMapping(ArrayList slotsMapping, String dataslotInfo) {
    DataSlotMapping dsm = null;
    String dsName, mappedName;
    dsName = mappedName = dataslotInfo;
    int lix = dataslotInfo.lastIndexOf("@");
    if (lix != 0 && lix != -1) {
      dsName = dataslotInfo.substring(0, lix);
      mappedName = dataslotInfo.substring(lix + "@".length());
    }
     // Uses the isSlotIndexed value current at the time of the call.
     dsm = new DataSlotMapping(dsName, mappedName, isSlotIndexed);
     slotsMapping.add(dsm);
  }

  private int getIntStatus(String cwstatus) {
    // This method returns the corresponding integer value for the
    // workstep status.
    int status = 15;
    if (cwstatus != null) {
      if ("ACTIVATED".equalsIgnoreCase(cwstatus)
          || "ACTIVE".equalsIgnoreCase(cwstatus)) {
        status = 18;
      } else if ("COMPLETED".equalsIgnoreCase(cwstatus)) {
        status = 21;
      } else if ("SUSPENDED".equalsIgnoreCase(cwstatus)) {
        status = 16;
      }
    }
    return status;
  }

  private void setWSData(WFWorkstep ws) {
    String wsName = ws.getName();
    // Validate first so an over-long name is rejected before any attribute is written to the
    // workstep.
    validate(wsName);
    setStatus(ws);
    setInstruction(ws);
    setInputSlots(ws);
    setInputSlotsQuery(ws);
    setOutputSlots(ws);
    setOutputSlotsQuery(ws);
    setMilestoneName(ws);
    setDuration(ws, wsName);
    setOverDueAction(ws);
    setPriority(ws);
    setPreConditionType(ws);
    setPreCondition(ws);
    ws.setSkipCondition(getString(Skipcondition), SkipconditionType);
    setLoopCondition(ws);
    setLoopConditionCounterDSName(ws);
    // Must run before setDSCopyNames, which copies saved dataslots only when the rollback point is
    // already set.
    setRollbackPoint(ws, wsName);
    setReactivateWorkStepName(ws);
    setDSCopyNames(ws);
    ws.setActivationLimit(activationLimit);
    ws.setWaitForActivateEvent(waitForActivateEvent);
    ws.setActivateAt(getString(ActivateAt));
    ws.setActivateAfter(getString(ActivateAfter));
    // Message correlation support
    ws.setMessageSubscriptionList(messageSubscriptionList);
    setAlert(ws);
    setInlineBlockName(ws);
    // Kept last: on failure it clears pr, after which createBlockStart and createBlockEnd return
    // without doing anything.
    addScript(ws, wsName);
  }

  private void validate(String wsName) {
    // A name exactly MAX_WSNAME_SIZE long is accepted.
    if (wsName.length() > BLControl.util.MAX_WSNAME_SIZE) {
      throw new BizLogicException("BizLogic_ERR_664",
                               "WFimportProcess::setWSData", new Object[]{wsName, cp,
                               String.valueOf(BLControl.util.MAX_WSNAME_SIZE)});
    }
  }

  private void setStatus(WFWorkstep ws) {
    // Status is applied only when processtype is 1 and the status text is not blank.
    if (processtype == 1 && (cwstatus != null && !cwstatus.trim().isEmpty())) {
      ws.setStatus(getIntStatus(cwstatus));
    }
  }

  private void setInstruction(WFWorkstep ws) {
    if (Instruction != null)
      ws.setInstruction(getString(Instruction));
  }

  private void setInputSlots(WFWorkstep ws) {
    if (Input != null && !Input.isEmpty()) {
        HashMap hm = convertToHashMap(Input);
      ws.setInputSlots(hm);
    }
  }

  private void setInputSlotsQuery(WFWorkstep ws) {
    if (cwInputDSQueries != null && !cwInputDSQueries.isEmpty()) {        
        ws.setInputSlotsQuery(cwInputDSQueries);
    }
  }

  private void setOutputSlots(WFWorkstep ws) {
    if (Output != null && !Output.isEmpty()) {
        HashMap hm = convertToHashMap(Output);
      ws.setOutputSlots(hm);
    }
  }

  private void setOutputSlotsQuery(WFWorkstep ws) {
    if (cwOutputDSQueries != null && !cwOutputDSQueries.isEmpty()) {
        ws.setOutputSlotsQuery(cwOutputDSQueries);
    }
  }
  
  private void setMilestoneName(WFWorkstep ws) {
    if (milestoneName != null && !"".equals(milestoneName.trim())) {
      ws.setMilestoneName(milestoneName);
    }
  }

  private void setDuration(WFWorkstep ws, String wsName) {
    // A duration given as a parameter is stored as a mapped duration
    // and resolved later.
    if (Duration != null && BLUtil.isParameter(getString(Duration))) {
      ws.setMappedDuration(getString(Duration));
    } else {
      if (ws.isPrimaryWS()) {
        if (durationInSeconds <= 0) {
          // The default is written back into the field itself, and it is also checked against the
          // maximum below.
          durationInSeconds = BLUtil.self().getDefaultWSDuration();
          BLControl.logger.warnKey("BizLogic_ERR_682", new Object[]{wsName, cp,
                                Long.valueOf(durationInSeconds)});
        }
      } else {
        // Do not apply default duration to non-primary worksteps
        durationInSeconds = 0;
      }
      // A duration equal to the maximum is allowed.
      if (durationInSeconds > BLUtil.self().getMaxWorkstepDuration())
        throw new BizLogicException("BizLogic_ERR_687",
                                 "WFimportProcess:setWSData", new Object[]{
                                 Long.valueOf(durationInSeconds), wsName, cp,
                                 Long.valueOf(BLUtil.self().getMaxWorkstepDuration())
        });
      ws.setDuration(durationInSeconds);
    }
  }

  private void setOverDueAction(WFWorkstep ws) {
    if (cwOverDueAction.getNumberOfEscalation() > 0)
      ws.setOverDueAction(cwOverDueAction);
  }

  private void setPriority(WFWorkstep ws) {
    // Stays -1 when no priority is given or it is a parameter; in the parameter case the mapped
    // priority is set as well.
    int wsPriority = -1;
    String priorityStr;
    if (Priority != null) {
      priorityStr = getString(Priority);
      if (BLUtil.isParameter(priorityStr)) {
        ws.setMappedPriority(BLUtil.getParameter(priorityStr));
      } else {
        wsPriority = SBMUtil.self().getIntegerPriority(priorityStr);
      }
    }
    ws.setPriority(wsPriority);
  }

  private void setPreConditionType(WFWorkstep ws) {
    if (PreconditionType != -1) {
      ws.setPreConditionType(PreconditionType);
    }
  }

  private void setPreCondition(WFWorkstep ws) {
    if (Precondition != null) {
      ws.setPreCondition(getString(Precondition));
    }
  }

  private void setLoopCondition(WFWorkstep ws) {
    // Both the text and a type other than -1 are needed; either alone is ignored.
    if(loopConditionType != -1 && loopCondition != null) {
      ws.setLoopCondition(getString(loopCondition), loopConditionType);
    }
  }

  private void setLoopConditionCounterDSName(WFWorkstep ws) {
    if(loopConditionCounterDS != null) {
      ws.setLoopConditionCounterDSName(loopConditionCounterDS);
    }
  }

  private void setRollbackPoint(WFWorkstep ws, String wsName) {
    // Only the text "TRUE", in any case, marks a rollback point, and a monitor step may not be
    // one.
    if (cwRollbackPoint != null && "TRUE".equalsIgnoreCase(
                                 cwRollbackPoint.toString())) {
      if (ws.isMonitorStep()) {
        throw new BizLogicException("BizLogic_ERR_4818",
                                 "WFimportProcess.setWSData", new String[]{cp, wsName});
      }
      ws.setRollbackPoint(true);
    }
  }

  private void setReactivateWorkStepName(WFWorkstep ws) {
    if (cwReactivateWorkstep != null) {
      ws.setReactivateWorkStepName(cwReactivateWorkstep.toString());
    }
  }

  private void setDSCopyNames(WFWorkstep ws) {
    if (ws.isRollbackPoint() && cwSaveDataslots != null &&
        !cwSaveDataslots.isEmpty()){
      ws.setDSCopyNames(cwSaveDataslots);
    }
  }

  private void setAlert(WFWorkstep ws) {
    // workstepAlertMap must be non-null here. SMS alert names are applied only when there are
    // per-state alerts.
    if (!workstepAlertMap.isEmpty()) {
      ws.setAlertNamesForState(workstepAlertMap);
      if(smsAlertNames != null && !smsAlertNames.isEmpty()) {
        ws.setSMSAlertNames(smsAlertNames);
      }
    }
  }

  private void setInlineBlockName(WFWorkstep ws) {
    // A workstep that is itself an inline block takes its parent block's name; any other workstep
    // inside a block takes the current block's name.
    if (ws.isInlineBlock()) {
      String parentBlockName = getParentInlineBlock();
      if (parentBlockName != null) ws.setInlineBlockName(parentBlockName);
    } else if (isInlineBlock()) {
      ws.setInlineBlockName(getCurrentBlockName());
    }
  }

  private void addScript(WFWorkstep ws, String wsName) {
    String performer = ws.getPerformer();
    try {
    // We must check for preconditions only if there are other non-trivial scripts
    String strPrecondition = null;
    // Only the script part of the precondition counts, so a precondition alone creates no script
    // object unless that part is script.
    if (Precondition != null)
      strPrecondition = BLUtil.getJS(getString(Precondition));
    // The script object is created and registered when any of these is present, even if
    // isValidScript later rejects every piece.
    if (PreFunction != null || PostFunction != null
        || cwCompFunction != null || BLUtil.isJS(performer)
        || BLUtil.isJS(strPrecondition)) {
      // Instiate WFJavaScript object only if we required this object.
      ws.wsjscript = new WFJavaScript();

      String strPreFunction = null, strPostFunction = null, strcwCompFunction = null,
              strPerformer = null;
      if (PreFunction != null)
        strPreFunction = getString(PreFunction);
      if (PostFunction != null)
        strPostFunction = PostFunction.toString();
      if (cwCompFunction != null)
         strcwCompFunction = cwCompFunction.toString();

      if (performer != null)
        strPerformer = BLUtil.getJS(performer);

      if (WFJavaScript.isValidScript(strPrecondition))
        ws.wsjscript.setPreCondition(strPrecondition);
      if (WFJavaScript.isValidScript(strPreFunction))
        ws.wsjscript.setPreFunction(strPreFunction, PreFunctionType);
      if (WFJavaScript.isValidScript(strPostFunction))
        ws.wsjscript.setPostFunction(strPostFunction, PostFunctionType);
      if (WFJavaScript.isValidScript(strcwCompFunction))
        ws.wsjscript.setCompFunction(strcwCompFunction, cwCompFunctionType);
      if (WFJavaScript.isValidScript(strPerformer))
        ws.wsjscript.setPerformerFunction(strPerformer);

      pr.addJScript(wsName, ws.wsjscript);
    }
    } catch (BizLogicException e) {
      // pr is cleared so later workstep events skip this process; the exception is still rethrown.
      pr = null;
      if (BLControl.util.DEBUG_ENGINE)
        BLControl.logger.debugKey("BizLogic_ERR_606", new Object[]{e});
      throw e;
    }
  }

  private void setPerformingApp(WFAtomicWS ws) {
    if (PerformingApp != null && PerformingApp.length() > 0) {
        String performingApp = PerformingApp.toString();
        // The first ".bizsolo" cuts the name and everything after it, and marks the type as 1: "
        // Order.bizsolo" becomes "Order" after trimming.
        int len = performingApp.indexOf(".bizsolo");
        if (len >= 0 ) {
            ws.setPerformingAppType(1);
            performingApp = performingApp.substring(0, len);
        }
        ws.setPerformingApp(performingApp.trim());

        if (PerformingAppType != null) {
          // The trimmed type is stored back. A "WEBAPP" prefix and a ".PRIVATE" suffix are checked
          // separately, so both may apply.
          PerformingAppType = PerformingAppType.trim();
          if (PerformingAppType.startsWith("WEBAPP")) {
            ws.setPerformingAppType(1);
          }
          if (PerformingAppType.endsWith(".PRIVATE")) {
            ws.setPerformingAppPrivate(true);
          }
        }
      }
  }
}
