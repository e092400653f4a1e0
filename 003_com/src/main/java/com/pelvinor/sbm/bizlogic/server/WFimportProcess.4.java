package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscription;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerAction;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.ProcessType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds a process from its XML definition.
 */
public class WFimportProcess extends DefaultHandler {

    // --- helpers
    transient BLUtil util = BLControl.util;
    
    /**
     * This holds a tag name of the enclosing object, such as "PROCESS", "NESTED" or "DATASLOT".
     * Shared end tags like VALUES or ONOVERDUE check it to decide what they belong to.
     */
    String lastObject = "";
    boolean InElement = false;
    //-- for overdue-action
    TimerActionList cpOverDueAction = new TimerActionList();
  String cw = null;
    StringBuffer PerformBy = null, SubProcess = null;
    String milestoneName = null; 
    TimerActionList cwOverDueAction = new TimerActionList();
  Vector Input = new Vector(), Output = new Vector();
    // dataslots copy variable
    Vector cwSaveDataslots = null;

    HashMap cwInputDSQueries = new HashMap();
    HashMap cwOutputDSQueries = new HashMap();
    StringBuffer cwInputDSMap = null, cwOutputDSMap = null;
    boolean inLoopCondition = false;
    
    String cwDataslotName = null;
    boolean insideSaveDataslot = false;
    // set while inside <DATASLOT><VALUES>
    boolean isInValueList = false;

    // used to check for entries in Datasource Array (map)
    boolean isInEntryMap = false;

    /**
     * This is set to null when parsing fails.
     */
    WFProcess pr = null;
    int recordsize = 0;
    // for @PROCESS_INSTANCE_ID monitor-dataslot
    String monitorId = null;

    // datamapping variables
    StringBuffer cdType = null, cdValue = null;
    Vector cdValueList = null;
    StringBuffer cdValueElement = null;
    ArrayList cdDocList = null;
    ObjectSqlMap cdObjSqlMap = null;
    SqlQueryMap cdSqlQueryMap = null;
    boolean inDataSlotSqlMap = false;
    boolean inDataSlotSqlMapParamsTag = false;
    boolean inDataSlotSqlMapInsertTag = false;
    String cdSqlId = null;

    TreeMap<Integer, String>   dsIndexCols = null;  // Map containing <idx_value_column, col_name> entries
    boolean isInIndexElement = false;               // Helper flag for <INDEX> | </INDEX>
    
    // overdue e-mail variables
    StringBuffer taEmailIDs = null, taCCTo = null, taBCCTo = null,
        taSubject = null, taContent = null, taCharSet = null;
    /**
     * -1 means no executable script type is pending.
     */
    int executableScriptType = -1;

    // overdue-action variables
    boolean isInOverDue = false, isInAtomicWS = false, isInWorkStep = false,
        isInExclude = false, isInVote = false, isInVoteChoices,
        isInMilestones = false, isInSimulation =  false, skipEvent = false;
    // message-subscription
  boolean inMessageSubscription = false;
  MessageSubscriptionList messageSubscriptionList;
  MessageSubscription msgSubscr; 
    String correlationName;
    List correlationMapping = new ArrayList();
    String propName; StringBuffer propValue;
    StringBuffer copyFrom; String copyTo;
    List messageMapping = new ArrayList(); 

    /**
     * This is how many times the overdue actions are applied. Values above 1 forbid
     * ACTIVATETIMEOUTFLOW.
     */
    int repeatTimes = 1;
    TimerAction actionList = null;
    StringBuffer actionReassign = null, actionDuration = null,
        actionExtendDuration = null, actionPriority = null,
        actionMakeAvailable = null, actionPerformer = null,
        actionScript = null;

    // exclude-performers variables
    StringBuffer excludedPerformer = new StringBuffer();

    // call-activity
    String subProcessCount;
    ArrayList subProcessData;
    String subProcessAlias;
    ArrayList inputSlotsMapping;
    ArrayList outputSlotsMapping;

    boolean isInApplication;
    
    // workstep alert variables
    boolean onActivation, onCompletion, onError;
    String alertDeliveryType, alertRecipientType; StringBuffer alertRecipient;
    ArrayList<String> sendAlertList;
    ConcurrentHashMap<Integer, ArrayList<String>> workstepAlertMap;
    Map<String, InlineBlockData> inlineBlockMap; 
    boolean isInResources;
    List<Map<String, Object>> resourceList;
    
    /* for process type attribute */
    boolean inAttributesGroupTag   = false;
    boolean inAttributeTag         = false;
    boolean inProcessTypeAttribute = false;
    StringBuffer processTypeVal    = null;

    // XML Parsing methods

    @Override
    public void endElement(String uri, String name, String qName) {

        // The flag is cleared on every end tag, before any branch runs.
        this.InElement = false;

        try {
            // An end tag for PROCESS inside an inline block does not finish the process. Only the
            // outermost PROCESS calls updateProcess().
            if ("PROCESS".equalsIgnoreCase(name)) {
                if (!isInlineBlock())
                    updateProcess();
     }
            else if ("ATTRIBUTES".equalsIgnoreCase(name)) 
                inAttributesGroupTag = false;
            else if ("MONITORING".equalsIgnoreCase(name)) {
                // The match ignores case, but the name is always stored in upper case.
                if(monitorId != null && monitorId.equalsIgnoreCase("@PROCESS_INSTANCE_ID")) {
                    pr.setMonitorDSName("@PROCESS_INSTANCE_ID");
                    pr.isMonitorDSMappedPIID = true;
        }
            } else if ("ATTRIBUTE".equalsIgnoreCase(name)) {             
          // The process type is applied only when both flags are set. Auditing is checked before
          // the type is stored. All three fields reset on every ATTRIBUTE end tag, matched or not.
          if (inAttributeTag == true && inProcessTypeAttribute == true) {
            if (processTypeVal != null) {
              // auditing may be disabled depending on the process type
              checkAndDisableAudit(processTypeVal.toString());
              pr.setProcessType(ProcessType.getProcessType(processTypeVal.toString()));
            }      
          }
          inAttributeTag = false;
          inProcessTypeAttribute = false;
          processTypeVal = null;
      }
      else if ("APPLICATION".equalsIgnoreCase(name))
                this.isInApplication = false;
            else if (isInResources && "RESOURCE".equalsIgnoreCase(name)) { 
                this.createResource(); 
                this.cleanResource();
            } else if ("RESOURCES".equalsIgnoreCase(name)) { 
                this.isInResources = false; pr.setResources(resourceList);
            }

      // WorkStep - Atomic
            else if ("ATOMICWS".equalsIgnoreCase(name)) {
                createAtomic(); cleanWS(); this.isInAtomicWS = false;
            } else if ("INLINEBLOCK".equalsIgnoreCase(name)) {
                createInlineBlock(); cleanWS();
                // After the block is built, the handler must still be inside an inline block, or
                // the import fails with BizLogic_ERR_4507. The current block data is removed only
                // after this check.
                if(!isInlineBlock())
                    throw new BizLogicException("BizLogic_ERR_4507","WfimportProcess.endElement()",
                        new Object[]{pr.getName(), inlineBlockMap});
                removeCurrentBlockData(); // remove current block data
            } else if ("BLOCKSTART".equalsIgnoreCase(name)) {
                createBlockStart(); cleanWS();
            } else if ("BLOCKEND".equalsIgnoreCase(name)) {
                createBlockEnd(); cleanWS();
            } else if ("EXCLUDEPERFORMERS".equalsIgnoreCase(name)) {
                // The end tag is written into the buffer, so excludedPerformer holds a closed XML
                // fragment.
                excludedPerformer.append("</EXCLUDEPERFORMERS>");
                this.isInExclude = false;
            }
            // Vote
            else if ("VOTE".equalsIgnoreCase(name))
                this.isInVote = false;
            else if ("VOTECHOICES".equalsIgnoreCase(name))
                this.isInVoteChoices = false;
            // WorkStep - External
            else if ("EXTERNALWS".equalsIgnoreCase(name)) {
                createExternal(); cleanWS(); this.isInWorkStep = false;
            }
            // WorkStep - Nested
            else if ("NESTEDWS".equalsIgnoreCase(name)) {
                createNested(); cleanWS(); this.isInWorkStep = false;
            }
            // WorkStep - WebService
            else if ("WEBSERVICEWS".equalsIgnoreCase(name)) {
                createWebServiceWS(); cleanWS(); this.isInWorkStep = false;
            }
            // message-subscription
            else if ("MESSAGEDATA".equalsIgnoreCase(name)) {
                // MESSAGEDATA, MESSAGE and PROPERTY have no effect outside a message subscription.
                if (inMessageSubscription) msgSubscr.setMessageMapping(this.messageMapping);
            } else if ("COPY".equalsIgnoreCase(name)) {
                // Each COPY adds one from/to pair to messageMapping.
                HashMap copyData = new HashMap(); 
                copyData.put("COPY_FROM",this.copyFrom.toString());
                copyData.put("COPY_TO",this.copyTo);
                messageMapping.add(copyData);
            } else if ("MESSAGE".equalsIgnoreCase(name)) {
                if (inMessageSubscription) messageSubscriptionList.addSubscribedMessage(msgSubscr);
            } else if ("PROPERTY".equalsIgnoreCase(name)) {
                if (inMessageSubscription) this.addCorrelationMapping(propName, propValue.toString());
            } else if ("MESSAGECORRELATION".equalsIgnoreCase(name)) {
                msgSubscr.setCorrelation(correlationName, this.correlationMapping);
            } else if ("MESSAGESUBSCRIBERWS".equalsIgnoreCase(name)) {
                createMessageSubscriber(); cleanWS();
            } else if ("MESSAGEPUBLISHERWS".equalsIgnoreCase(name)) {
                createMessagePublisher(); cleanWS();
            } else if ("DELAYWS".equalsIgnoreCase(name)) {
                createDelay(); cleanWS();
            } else if ("CONNECTORWS".equalsIgnoreCase(name)) {
                createConnector(); cleanWS();
            } else if ("LINK".equalsIgnoreCase(name)) {
                createLink(); cleanLink();

                /**
                 * for loops
                 */
            } else if ("LOOP".equalsIgnoreCase(name))
                inLoopCondition = false;

            /**
             * for save dataslots
             */
            else if ("SAVEDATASLOTS".equalsIgnoreCase(name))
                insideSaveDataslot = false;
            else if ("VALUES".equalsIgnoreCase(name)) {
                // VALUES, ENTRIES and SQLMAP end tags change state only while lastObject is
                // DATASLOT.
                if ("DATASLOT".equals(lastObject))
                    isInValueList = false;

                // check for entries in Datasource Array (map)
            } else if ("ENTRIES".equalsIgnoreCase(name)) {
                if ("DATASLOT".equals(lastObject)) {
                    isInEntryMap = false; cdObjSqlMap = null;

                    /**
                     * for data mapping
                     */
                } 
            } else if ("DATAINPUT".equalsIgnoreCase(name)) {
                if (cwInputDSMap != null) {
                    this.Input.addElement(getString(cwInputDSMap));
                    addDataSlotMapping(inputSlotsMapping,getString(cwInputDSMap));
                    // The SQL id is recorded only for a non-empty id, keyed by the slot name taken
                    // from the mapping.
                    if ((cdSqlId != null) && (!"".equals(cdSqlId))){
                        String dsName = getDataSlotName(getString(cwInputDSMap));
            cwInputDSQueries.put(dsName, cdSqlId);
          }
                }
                // The id and mapping are reset even when no mapping was collected, so neither
                // leaks into the next DATAINPUT or DATAOUTPUT.
                cdSqlId = null;
        cwInputDSMap = null;
            } else if ("DATAOUTPUT".equalsIgnoreCase(name)) {
                if (cwOutputDSMap != null) {
                    this.Output.addElement(getString(cwOutputDSMap));
                    addDataSlotMapping(outputSlotsMapping,getString(cwOutputDSMap));
                    if ((cdSqlId != null) && (!"".equals(cdSqlId))) {
                        String dsName = getDataSlotName(getString(cwOutputDSMap));
              this.cwOutputDSQueries.put(dsName, cdSqlId);
                    }
                }
                // Same reset as for DATAINPUT.
                cdSqlId = null;
                cwOutputDSMap = null; 
            }
            // SQL mapping
            else if ("SQLMAP".equalsIgnoreCase(name)) {
                if ("DATASLOT".equals(lastObject))
                    inDataSlotSqlMap = false;
            } else if ("PARAMS".equalsIgnoreCase(name)) {
                if (this.inDataSlotSqlMap)
                    inDataSlotSqlMapParamsTag = false;
            } else if ("INSERT".equalsIgnoreCase(name)
                        || "SELECT".equalsIgnoreCase(name)
                        || "UPDATE".equalsIgnoreCase(name)
                        || "DELETE".equalsIgnoreCase(name)) {
                if (this.inDataSlotSqlMap) {
                    // A query map is attached to the current object SQL map only once, then
                    // cleared.
                    if (this.cdSqlQueryMap != null) {
                        cdObjSqlMap.addSqlMap(cdSqlQueryMap);
                        cdSqlQueryMap = null;
                    }
                    inDataSlotSqlMapInsertTag = false;
                }
            }

            else if ("DATASLOT".equalsIgnoreCase(name)) {
                // Inside SAVEDATASLOTS a DATASLOT only records its name, and a null name is
                // skipped. Everywhere else the slot is created.
                if (insideSaveDataslot) {
                    if (this.cwDataslotName != null)
                        this.cwSaveDataslots.addElement(this.cwDataslotName);
                } else {
                    createDataslot();
                    // The size is checked after createDataslot() and before cleanDataslot(). A
                    // total above util.DB_RECORD_SIZE aborts the import.
                    if (this.recordsize > util.DB_RECORD_SIZE)
                        throw new BizLogicException("BizLogic_ERR_642",
                            "WFimportProcess.endElement",
                            new Object[]{Integer.valueOf(this.recordsize),
                                Integer.valueOf(util.DB_RECORD_SIZE)});
                    cleanDataslot();
                }

                /**
         * for overdue-action
         */
            } else if (isInOverDue && "MAIL".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(7);
                hm.put("MAILTO", getString(taEmailIDs));
                hm.put("MAILCC", getString(taCCTo));
                hm.put("MAILBCC", getString(taBCCTo));
                hm.put("SUBJECT", getString(taSubject));
                hm.put("CONTENT", getString(taContent));
                // The charset is always UTF-8, whatever the MAIL element held.
                hm.put("CHARSET", "UTF-8");
                actionList.add("EMAIL_NOTIFY", hm);
                // All mail buffers are cleared so the next MAIL starts empty.
                taEmailIDs = null; taCCTo = null; taBCCTo = null;
                taSubject = null; taContent = null; taCharSet = null;
            } else if (isInOverDue && "COMPLETE".equalsIgnoreCase(name)) {
                // COMPLETE is rejected at process level and for nested workflows, because there is
                // no single workstep to complete.
                if ("PROCESS".equals(lastObject))
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"COMPLETE", "WorkStep"});
                else if ("NESTED".equals(lastObject))
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"COMPLETE", "non-Nested WorkStep"});
                HashMap hm = new HashMap(1);
                actionList.add("COMPLETE_WORKSTEP", hm);
            } else if (isInOverDue && "ACTIVATETIMEOUTFLOW".equalsIgnoreCase(name)) {
                if ("PROCESS".equals(lastObject))
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action", 
                        new Object[] {"ACTIVATETIMEOUTFLOW", "WorkStep"});
        else if (!this.isInAtomicWS && !this.inMessageSubscription)
            throw new BizLogicException("BizLogic_ERR_3515", "WFimportProcess", 
            new Object[] {"ACTIVATETIMEOUTFLOW",this.pr.getName(),cw});
        else if (this.repeatTimes > 1)
            throw new BizLogicException("BizLogic_ERR_3516", "WFImportProcess", 
            new Object[] {"ACTIVATETIMEOUTFLOW",this.pr.getName(),cw});
                HashMap hm = new HashMap(1);
                actionList.add("ACTIVATE_TIMEOUT_FLOW", hm);
                if(BLControl.util.DEBUG_TIMERACTION) 
                    BLControl.logger.debugKey("BizLogic_ERR_3524", "WFimportProcess",
                        new Object[] {this.pr.getName(),cw});
            } else if (isInOverDue && "REMOVE".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(1);
                actionList.add("REMOVE_PROCESS_INSTANCE", hm);
            } else if (isInOverDue && "DURATION".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(2);
                hm.put("DURATION", getString(actionDuration));
                actionList.add("SET_DURATION", hm);
            } else if (isInOverDue
                    && "EXTENDDURATION".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(2);
                hm.put("DURATION", getString(actionExtendDuration));
                actionList.add("EXTEND_DURATION", hm);
            } else if (isInOverDue && "PRIORITY".equalsIgnoreCase(name)) {
                HashMap hm = new HashMap(2);
                hm.put("PRIORITY", getString(actionPriority));
                actionList.add("SET_PRIORITY", hm);
            } else if (isInOverDue && "REASSIGN".equalsIgnoreCase(name)) {
                if (!this.isInAtomicWS)
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"REASSIGN", "Atomic WorkStep"});
                // REASSIGN needs a target performer; an empty element fails the import.
                if (this.actionReassign == null)
                    throw new BizLogicException("BizLogic_ERR_857",
                        "WFimportProcess.endElement",
                        new Object[] {"REASSIGN", this.cw});
                HashMap hm = new HashMap(2);
                hm.put("PERFORMER", getString(actionReassign));
                actionList.add("REASSIGN", hm);
            }
            else if (isInOverDue && "SCRIPT".equalsIgnoreCase(name)) {
                // only script and command code types are executed
                if (executableScriptType == 201
                    || executableScriptType == 205) {
                    String scriptCode = getString(actionScript);
                    // An executable script with blank or missing code aborts the import instead of
                    // being stored empty.
                    if (scriptCode == null || "".equals(scriptCode.trim()))
                        throw new BizLogicException("BizLogic_ERR_3686",
                            "WFimportProcess:parsing overdue action");
                    HashMap hm = new HashMap(2);
                    hm.put("SCRIPT_CODE", scriptCode);
                    hm.put("SCRIPT_CODE_TYPE", executableScriptType);
                    actionList.add("EXEC_JS", hm);
                }
                executableScriptType = -1;
            } else if (isInOverDue && 
                "MAKEAVAILABLE".equalsIgnoreCase(name)) {
                if (!this.isInAtomicWS)
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"MAKEAVAILABLE", "Atomic WorkStep"});
                HashMap hm = new HashMap(3);
                if (this.actionMakeAvailable != null) {
                    hm.put("PERFORMER", getString(actionMakeAvailable));
                    // The "js:" prefix is matched case-insensitively. The raw text is kept under
                    // PERFORMER, and the parsed function is added under the key "js:".
                    if (getString(actionMakeAvailable).toLowerCase().
                        startsWith("js:")) {
                        WFJavaScript js = new WFJavaScript();
                        js.setPerformerFunction(BLUtil.getJS(getString(actionMakeAvailable)));
                        hm.put("js:", js);
                    }
                } else
                    hm.put("PERFORMER", null);
                actionList.add("MAKE_AVAILABLE", hm);
            } else if (isInOverDue && "PERFORMER".equalsIgnoreCase(name)) {
                if (!this.isInAtomicWS)
                    throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[] {"CHANGEPERFORMER", "Atomic WorkStep"});
                if (this.actionPerformer != null) {
                    HashMap hm = new HashMap(3);
                    hm.put("PERFORMER", getString(actionPerformer));
                    if (getString(actionPerformer).toLowerCase().
                        startsWith("js:")) {
                        WFJavaScript js = new WFJavaScript();
                        js.setPerformerFunction(BLUtil.getJS(getString(actionPerformer)));
                        hm.put("js:", js);
                    }
                    actionList.add("CHANGE_PERFORMER", hm);
                }
                // This falls back when no CHANGE_PERFORMER is in actionList yet. That happens when
                // PERFORMER had no text, or when no earlier PERFORMER in this ONOVERDUE added one.
                // The fallback needs PerformBy "ANY" and then stores a null performer; otherwise
                // the import fails.
                if (actionList.indexOf("CHANGE_PERFORMER") == -1) {
                    if (PerformBy != null
                        && "ANY".equalsIgnoreCase(getString(PerformBy))) {
            HashMap hm = new HashMap(1);
                        hm.put("PERFORMER", null);
                        actionList.add("CHANGE_PERFORMER", hm);
                    } else
                        throw new BizLogicException("BizLogic_ERR_857",
                            "WFimportProcess.endElement", new Object[]{
                                "CHANGE PERFORMER", this.cw});
                }
            } else if (isInOverDue && "SENDALERTS".equalsIgnoreCase(name)) {
        // The list is handed over and the reference dropped, so the next SENDALERTS cannot append
        // to an already stored list.
        if(!this.sendAlertList.isEmpty()) {
          HashMap hm = new HashMap(2);
          hm.put("ALERT_NAMES", sendAlertList);
          actionList.add("SEND_ALERTS", hm);
          sendAlertList = null;
        }
            } else if ("ONOVERDUE".equalsIgnoreCase(name)) {
                // An ONOVERDUE with no recognised child still records a NO_OVERDUE_ACTION entry.
                if (actionList.getNumberOfActions() <= 0) {
                    HashMap hm = new HashMap(1);
                    actionList.add("NO_OVERDUE_ACTION", hm);
                }
        
                if (actionList.getNumberOfActions() > 0)
        {
        TimerAction lastTimeActionList = null;
        // only the last repetition keeps the complete and timeout-flow actions
        if(repeatTimes > 1)
        {
          // With repeatTimes above 1, a clone holding every action is taken before
          // COMPLETE_WORKSTEP and ACTIVATE_TIMEOUT_FLOW are removed. Only the last repetition
          // completes the workstep or activates the timeout flow.
          lastTimeActionList = actionList.cloneActions();
          actionList.remove(TimerAction.ActionNameConstants.COMPLETE_WORKSTEP);
          actionList.remove(TimerAction.ActionNameConstants.ACTIVATE_TIMEOUT_FLOW);
        }
                    for (int ix = 0; ix  < repeatTimes; ix ++)
        {
          // For repeatTimes 3, repetitions 0 and 1 add the trimmed actionList and repetition 2
          // adds the full clone. The earlier repetitions add the same actionList reference each
          // time.
          if (repeatTimes > 1 && ix == repeatTimes - 1)
            actionList = lastTimeActionList;
                    // lastObject decides the owner. Process-level timers go to cpOverDueAction and
                    // all others go to cwOverDueAction.
                    if ("PROCESS".equals(lastObject))
                        cpOverDueAction.add(actionList);
                    else
                        cwOverDueAction.add(actionList);
                }
        }
                // The reset keeps the next ONOVERDUE from inheriting this repeat count.
                repeatTimes = 1; // reset after applying repeat
                isInOverDue = false;
            } else if ("MILESTONES".equalsIgnoreCase(name)) {
                isInMilestones = false; milestoneName = null;
            } 
            else if ("SUBPROCESS".equalsIgnoreCase(name)) { // call-activity
                HashMap subProcessInfo = new HashMap();
                subProcessInfo.put("SUBPROCESSNAME",getString(SubProcess));        
                subProcessInfo.put("SUBPROCESSCOUNT", subProcessCount);
                subProcessInfo.put("SUBPROCESSALIAS",subProcessAlias);
                subProcessData.add(subProcessInfo);
            }
     
      // skipping xpdl:Simulation tag related events
      else if("SIMULATION".equalsIgnoreCase(name))
      { isInSimulation = false; skipEvent = false;
      }
      else if("ATTRIBUTES".equalsIgnoreCase(name))
        skipEvent = false;
      else if("HEATMAP".equalsIgnoreCase(name))
      { skipEvent = false;
      }
      else if("DATAVALUE".equalsIgnoreCase(name))
      {
        // Only non-blank values of a DOCUMENT slot are collected. The list is created on first
        // use.
        if ( cdType != null && "DOCUMENT".equals(cdType.toString()) && this.cdValue != null && !this.cdValue.toString().trim().isEmpty()) 
        {
          if(cdDocList == null)  cdDocList = new ArrayList();
          cdDocList.add(cdValue.toString());
          cdValue = null;
        }
      }
      else if ("VALUE".equalsIgnoreCase(name) && isInValueList) 
        if (cdValueElement == null)
          cdValueList.addElement(null);
        else {
          cdValueList.addElement(cdValueElement.toString());
          cdValueElement = null;
        }
      else if("ALERTS".equalsIgnoreCase(name)){
        createAlerts();
      }
      else if("ALERT".equalsIgnoreCase(name)){
        createAlert();
        cleanAlert();
      }else if("ALERTRECIPIENT".equalsIgnoreCase(name)){
        createAlertDelivery();
        alertRecipientType = null;
        alertRecipient = null;
      }else if("ALERTDELIVERY".equalsIgnoreCase(name)){
        alertDeliveryType= null;
      }else if("SENDALERTS".equalsIgnoreCase(name)){
        // workstep state codes the alerts are bound to
        int state = -1;
        // Precedence is activation, then completion, then error. With none of the three flags set,
        // state stays -1 and nothing is stored.
        if(this.onActivation)
          state = 18;
        else if(this.onCompletion)
          state = 21;
        else if(this.onError)
          state = 64;
        if(!this.sendAlertList.isEmpty() && state != -1) {
          this.workstepAlertMap.put(Integer.valueOf(state), sendAlertList);
          sendAlertList = null;
        }
      }else if("ONACTIVATION".equalsIgnoreCase(name)){
        this.onActivation = false;
      }else if("ONCOMPLETION".equalsIgnoreCase(name)){
        this.onCompletion = false;
      }else if("ONERROR".equalsIgnoreCase(name)){
        this.onError = false;
      }
    // check if index element closed i.e. </INDEX>
    else if("INDEX".equalsIgnoreCase(name)) { 
      // The collected index columns are passed on and then dropped, so each INDEX starts a new
      // map.
      this.createDataSlotIndexData(this.dsIndexCols);
      this.isInIndexElement = false;
      this.dsIndexCols      = null;
    }
    } catch (BizLogicException e) {
        // On any failure pr is dropped, so a partly built process is never kept. BizLogicException
        // passes through unchanged; other exceptions are wrapped in BizLogic_ERR_1648.
        this.pr = null; throw e;
    } catch (Exception e) {
        this.pr = null;
            throw new BizLogicException("BizLogic_ERR_1648", "WFimportProcess.endElement", e);
        }
    }
}
