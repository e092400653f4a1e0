package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.messaging.MessageControl;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import java.util.HashMap;
import java.util.Map;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that gathers the text of a process definition into one buffer per element.
 * lastElement, lastObject and the boolean flags decide which buffer each text chunk lands in.
 */
public class WFimportProcess extends DefaultHandler {

    /**
     * Each key maps to a second element name. TYPE and CONNECTORTYPE both map to ATOMICTYPE, which
     * matches forWorkSteps collecting all three into Type.
     */
    private static Map<String, String> buildNamesMap() {
        Map<String, String> map = new HashMap<>();
        map.put("PROCESS", "DESCRIPTION");
        map.put("TYPE", "ATOMICTYPE");
        map.put("CONNECTORTYPE", "ATOMICTYPE");
        map.put("MONITORSTEP", "ATOMIC");
        return map;
    }
    String lastElement = "";
    String lastObject = "";
    /**
     * characters() ignores all text unless this is true and skipEvent is false.
     */
    boolean InElement = false;
    StringBuffer cpDuration = null;
    StringBuffer cpCost = null;
    /**
     * Author and TimeCreated start as empty buffers, while every other buffer starts null.
     */
    StringBuffer Author = new StringBuffer();
    StringBuffer TimeCreated = new StringBuffer();
    StringBuffer cpDescription = null;
    StringBuffer Category = null;
    StringBuffer SubCategory = null;
    /**
     * Null counts as "0", so CATEGORY text goes to Category. "1" sends it to SubCategory.
     */
    String level = null;
    StringBuffer Group = null;
    StringBuffer Manager = null;
    StringBuffer Version = null;
    StringBuffer Type = null;
    StringBuffer ActivateAfter = null;
    StringBuffer ActivateAt = null;
    StringBuffer EmailSupport = null;
    StringBuffer Performer = null;
    StringBuffer monitorStep = null;
    StringBuffer DefaultPerformer = null;
    StringBuffer PreFunction = null;
    StringBuffer PostFunction = null;
    StringBuffer Precondition = null;
    StringBuffer Skipcondition = null;
    StringBuffer PerformBy = null;
    StringBuffer SubProcess = null;
    StringBuffer PerformingApp = null;
    StringBuffer PerformerRole = null;
    String milestoneName = null;
    StringBuffer PosX = null;
    StringBuffer PosY = null;
    StringBuffer Duration = null;
    StringBuffer Priority = null;
    StringBuffer Instruction = null;
    StringBuffer MultiActive = null;
    StringBuffer SyncMode = null;
    StringBuffer cwRollbackPoint = null;
    StringBuffer cwReactivateWorkstep = null;
    StringBuffer cwCompFunction = null;
    StringBuffer cwInputDSMap = null;
    StringBuffer cwOutputDSMap = null;
    boolean inLoopCondition = false;
    StringBuffer loopCondition = null;
    StringBuffer txRequired = null;
    StringBuffer inLineTask = null;
    StringBuffer adapterType = null;
    StringBuffer cwWebEndpoint = null;
    StringBuffer delayTime = null;
    boolean isInValueList = false;
    StringBuffer clSource = null;
    StringBuffer clTarget = null;
    StringBuffer clCondition = null;
    WFProcess pr = null;
    StringBuffer cdType = null;
    StringBuffer cdValue = null;
    StringBuffer cdValueElement = null;
    StringBuffer cdSize = null;
    StringBuffer cdChoices = null;
    StringBuffer cdAppendWith = null;
    StringBuffer cdMultiLine = null;
    StringBuffer cdIsPublic = null;
    StringBuffer cdBizManageAccess = null;
    StringBuffer cdBizSiteAccess = null;
    StringBuffer taEmailIDs = null;
    StringBuffer taCCTo = null;
    StringBuffer taBCCTo = null;
    StringBuffer taSubject = null;
    StringBuffer taContent = null;
    StringBuffer taCharSet = null;
    boolean isInOverDue = false;
    StringBuffer actionReassign = null;
    StringBuffer actionDuration = null;
    StringBuffer actionExtendDuration = null;
    StringBuffer actionPriority = null;
    StringBuffer actionMakeAvailable = null;
    StringBuffer actionPerformer = null;
    StringBuffer actionScript = null;
    boolean isInAtomicWS = false;
    boolean isInMilestones = false;
    boolean isInSimulation = false;
    boolean skipEvent = false;
    boolean inMessageSubscription = false;
    MessageSubscriptionList messageSubscriptionList;
    StringBuffer messageHandler;
    StringBuffer propValue;
    StringBuffer copyFrom;
    StringBuffer channelName;

    @Override
    public void characters(char[] ch, int start, int length) {
        try {
            // A parser may deliver one element's text over several calls, so every branch appends
            // to its buffer instead of replacing it.
            if (InElement && !skipEvent) {
                String buf = new String(ch, start, length);
                // The order of these handlers is a rule: the first one that claims lastElement
                // consumes the text. forWorkSteps leaves PERFORMER, DURATION and PRIORITY alone
                // while isInOverDue, so that text reaches forTimerAction as overdue action values.
                // Calling forTimerAction earlier would change where that text goes.
                boolean done = forProcess(buf);
                if (done) return;
                done = forWorkSteps(buf);
                if (done) return;
                done = forMessagePublisherWorkStep(buf);
                if (done) return;
                // DELAYTIME is claimed by none of the handlers around it, so it is matched here
                // directly.
                if ("DELAYTIME".equals(lastElement)) {
                    delayTime = appendBuffer(delayTime, buf);
                    return;
                }
                done = forLink(buf);
                if (done) return;
                // VALUE goes to cdValueElement while isInValueList. Only when that flag is false
                // can forTimerAction route it to processTypeVal.
                done = forDataSlot(buf);
                if (!done) {
                    forTimerAction(buf);
                }
            }
        } catch (BizLogicException e) {
            // pr is dropped before rethrowing, so the handler holds no partly built process after
            // a failed parse.
            pr = null;
            throw e;
        } catch (Exception e) {
            // Any other failure is wrapped as BizLogic_ERR_1648. This includes a runtime error
            // from pr or messageSubscriptionList being null.
            throw new BizLogicException("BizLogic_ERR_1648",
                    "WFimportProcess.characters()", e);
        }
    }

    //for process tag:
    private boolean forProcess(String buf) {
        if ("ESTIMATEDDURATION".equals(lastElement)) {
            cpDuration = appendBuffer(cpDuration, buf);
        } else if ("ESTIMATEDCOST".equals(lastElement)) {
            cpCost = appendBuffer(cpCost, buf);
        } else if ("AUTHOR".equals(lastElement)) {
            Author = appendBuffer(Author, buf);
        } else if ("VERSION".equals(lastElement)) {
            Version = appendBuffer(Version, buf);
        } else if ("TIMECREATED".equals(lastElement)) {
            TimeCreated = appendBuffer(TimeCreated,
                    buf);
        } else if ("DESCRIPTION".equals(lastElement)
                && "PROCESS".equals(lastObject)) {
            // Only a DESCRIPTION under PROCESS is kept. No handler claims a description of any
            // other object, so that text is dropped.
            cpDescription = appendBuffer(cpDescription, buf);
        } else if ("CATEGORY".equals(lastElement)) {
            if (level == null || "0".equals(level)) {
                Category = appendBuffer(Category, buf);
            } else if ("1".equals(level)) {
                SubCategory = appendBuffer(SubCategory, buf);
            } else {
                // A level other than null, "0" or "1" only logs a warning and drops the text. pr
                // must be set here, because its name goes into the message.
                BLControl.logger.warnKey("BizLogic_ERR_3737", "WFimportProcess.characters()",
                        new Object[]{pr.getName()});
            }
        } else if ("GROUP".equals(lastElement)) {
            Group = appendBuffer(Group, buf);
        } else if ("MANAGER".equals(lastElement)) {
            Manager = appendBuffer(Manager, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    //for milestone, atomic, web and mail work steps:
    private boolean forWorkSteps(String buf) {

        if ("ATOMICTYPE".equals(lastElement) || "TYPE".equals(lastElement) ||
                "CONNECTORTYPE".equals(lastElement)) {
            Type = appendBuffer(Type, buf);
        }
        else if ("MONITORSTEP".equals(lastElement) &&
                ("ATOMIC".equals(lastObject) ||
                        "EXTERNAL".equals(lastObject))) {
            // Monitor-step text is kept only when the current object is ATOMIC or EXTERNAL.
            monitorStep = appendBuffer(monitorStep, buf);
        }
        else if (isInOverDue == false &&
                "PERFORMER".equals(lastElement)) {
            Performer = appendBuffer(Performer, buf);
        }
        else if ("DEFAULTPERFORMER".equals(lastElement)) {
            DefaultPerformer = appendBuffer(DefaultPerformer, buf);
        } else if ("ENDPOINT".equals(lastElement)) {
            cwWebEndpoint = appendBuffer(cwWebEndpoint, buf);
        } else if ("PERFORMBY".equals(lastElement) ||
                "PERFORMEDBY".equals(lastElement)) {
            // Both spellings collect into the same buffer.
            PerformBy = appendBuffer(PerformBy, buf);
        } else if ("ROLE".equals(lastElement)) {
            PerformerRole = appendBuffer(PerformerRole, buf);
        } else if ("ACTIVATEON".equals(lastElement)) {
            ActivateAt = appendBuffer(ActivateAt, buf);
        } else if ("ACTIVATEAFTER".equals(lastElement)) {
            ActivateAfter = appendBuffer(ActivateAfter, buf);
        } else if ("PERFORMINGAPP".equals(lastElement)) {
            PerformingApp = appendBuffer(PerformingApp, buf);
        } else if ("PRECONDITION".equals(lastElement)) {
            Precondition = appendBuffer(Precondition, buf);
        } else if ("SKIPCONDITION".equals(lastElement)) {
            Skipcondition = appendBuffer(Skipcondition, buf);
        } else if ("POSITIONX".equals(lastElement)) {
            PosX = appendBuffer(PosX, buf);
        } else if ("POSITIONY".equals(lastElement)) {
            PosY = appendBuffer(PosY, buf);
        } else if (isInOverDue == false &&
                isInSimulation == false &&
                "DURATION".equals(lastElement)) {
            // When isInSimulation is set outside an overdue block, no handler claims DURATION and
            // its text is ignored.
            Duration = appendBuffer(Duration, buf);
        }
        else if ("INSTRUCTION".equals(lastElement)) {
            Instruction = appendBuffer(Instruction, buf);
        } else if ("DATAINPUT".equals(lastElement)) {
            cwInputDSMap = appendBuffer(cwInputDSMap, buf);
        } else if ("DATAOUTPUT".equals(lastElement)) {
            cwOutputDSMap = appendBuffer(cwOutputDSMap, buf);
        } else if ("MULTIPLERUN".equals(lastElement)) {
            MultiActive = appendBuffer(MultiActive, buf);
        } else if ("EMAILSUPPORT".equals(lastElement)) {
            EmailSupport = appendBuffer(EmailSupport, buf);
        } else if ("MILESTONE".equals(lastElement)) {
            if (isInMilestones == true) {
                // Milestone text is not buffered: each call hands its chunk straight to pr.
                // Outside a milestones section the text is still claimed, so it is dropped.
                pr.addMilestone(milestoneName, buf);
            }
        } else if (isInOverDue == false &&
                "PRIORITY".equals(lastElement)) {
            Priority = appendBuffer(Priority, buf);
        } else if ("CLOSEDCONNECTION".equals(lastElement)) {
            SyncMode = appendBuffer(SyncMode, buf);
        } else if ("SUBPROCESS".equals(lastElement)) {
            SubProcess = appendBuffer(SubProcess, buf);
        } else if ("PREFUNCTION".equals(lastElement)) {
            PreFunction = appendBuffer(PreFunction, buf);
        } else if ("POSTFUNCTION".equals(lastElement)) {
            PostFunction = appendBuffer(PostFunction, buf);
        } else if ("ROLLBACKPOINT".equals(lastElement)) {
            cwRollbackPoint = appendBuffer(cwRollbackPoint, buf);
        } else if ("REACTIVATEWORKSTEP".equals(lastElement)) {
            cwReactivateWorkstep = appendBuffer(cwReactivateWorkstep, buf);
        } else if ("COMPFUNCTION".equals(lastElement)) {
            cwCompFunction = appendBuffer(cwCompFunction, buf);
        } else if ("MESSAGEHANDLER".equals(lastElement)) {
            messageHandler = appendBuffer(messageHandler, buf);
            // Inside a subscription, each chunk re-registers the handler name accumulated so far
            // and copies it into messageSubscriptionList. That list must therefore be non-null
            // here.
            if (inMessageSubscription) {
                MessageControl.loadSubscriberHandler(
                        messageHandler.toString(), getProcessName(), false);
                messageSubscriptionList.setMessageHandler(
                        messageHandler.toString());
            }
        } else if ("COPY".equals(lastElement)) {
            copyFrom = appendBuffer(copyFrom, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    //for message publisher work step:
    private boolean forMessagePublisherWorkStep(String buf) {
        if ("MESSAGECHANNEL".equals(lastElement)) {
            channelName = appendBuffer(channelName, buf);
        } else if ("PROPERTY".equals(lastElement)) {
            propValue = appendBuffer(propValue, buf);
        } else if ("TXREQUIRED".equals(lastElement)) {
            txRequired = appendBuffer(txRequired, buf);
        } else if ("INLINEEXECUTION".equals(lastElement)) {
            inLineTask = appendBuffer(inLineTask, buf);
        } else if ("ADAPTERTYPE".equals(lastElement)) {
            adapterType = appendBuffer(adapterType, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    //for link tags:
    private boolean forLink(String buf) {
        if ("SOURCE".equals(lastElement)) {
            clSource = appendBuffer(clSource, buf);
        } else if ("TARGET".equals(lastElement)) {
            clTarget = appendBuffer(clTarget, buf);
        } else if ("CONDITION".equals(lastElement)) {
            // inLoopCondition decides whether CONDITION text belongs to a loop or to a link.
            if (inLoopCondition) {
                loopCondition = appendBuffer(loopCondition, buf);
            } else {
                clCondition =  appendBuffer(clCondition, buf);
            }
        } else {
            return false;
        }
        return true;
    }

    //for data slot tags:
    private boolean forDataSlot(String buf) {
        if ("DATATYPE".equals(lastElement)) {
            cdType = appendBuffer(cdType, buf);
        } else if ("DATAVALUE".equals(lastElement)) {
            cdValue = appendBuffer(cdValue, buf);
        } else if ("DATASIZE".equals(lastElement)) {
            cdSize = appendBuffer(cdSize, buf);
        } else if ("CHOICES".equals(lastElement)) {
            cdChoices = appendBuffer(cdChoices, buf);
        } else if ("MULTILINE".equals(lastElement)) {
            cdMultiLine = appendBuffer(cdMultiLine, buf);
        } else if ("APPENDWITH".equals(lastElement)) {
            cdAppendWith = appendBuffer(cdAppendWith, buf);
        } else if ("ISPUBLIC".equals(lastElement)) {
            cdIsPublic = appendBuffer(cdIsPublic, buf);
        } else if ("BIZMANAGEACCESSFLAG".equals(lastElement)) {
            cdBizManageAccess = appendBuffer(cdBizManageAccess, buf);
        } else if ("VALUE".equals(lastElement) && isInValueList) {
            cdValueElement = appendBuffer(cdValueElement, buf);
        } else {
            return false; //delegate to others
        }
        return true;
    }

    // for timer action related tags:
    private void forTimerAction(String buf) {
        // Reassign, make-available and change-performer actions are accepted only on atomic work
        // steps. Anywhere else BizLogic_ERR_1688 is thrown, and characters() then clears pr.
        if (isInOverDue == true &&
                "REASSIGN".equals(lastElement)) {
            if (isInAtomicWS) {
                actionReassign = appendBuffer(actionReassign, buf);
            } else {
                throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[]{
                                "REASSIGN", "Atomic WorkStep"});
            }
        } else if (isInOverDue == true &&
                "DURATION".equals(lastElement)) {
            actionDuration = appendBuffer(actionDuration, buf);
        } else if (isInOverDue == true &&
                "EXTENDDURATION".equals(lastElement)) {
            actionExtendDuration = appendBuffer(actionExtendDuration, buf);
        } else if (isInOverDue == true &&
                "PRIORITY".equals(lastElement)) {
            actionPriority = appendBuffer(actionPriority, buf);
        } else if (isInOverDue == true &&
                "MAKEAVAILABLE".equals(lastElement)) {
            if (isInAtomicWS) {
                actionMakeAvailable = appendBuffer(actionMakeAvailable, buf);
            } else {
                throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[]{
                                "MAKEAVAILABLE", "Atomic WorkStep"});
            }
        } else if (isInOverDue == true &&
                "PERFORMER".equals(lastElement)) {
            if (isInAtomicWS) {
                actionPerformer = appendBuffer(actionPerformer, buf);
            } else {
                // The message names this action CHANGEPERFORMER even though the element is
                // PERFORMER.
                throw new BizLogicException("BizLogic_ERR_1688",
                        "WFimportProcess:parsing overdue action",
                        new Object[]{
                                "CHANGEPERFORMER", "Atomic WorkStep"});
            }
        } else if (isInOverDue == true &&
                "TO".equals(lastElement)) {
            taEmailIDs = appendBuffer(taEmailIDs, buf);
        } else if (isInOverDue == true &&
                "CC".equals(lastElement)) {
            taCCTo = appendBuffer(taCCTo, buf);
        } else if (isInOverDue == true &&
                "BCC".equals(lastElement)) {
            taBCCTo = appendBuffer(taBCCTo, buf);
        } else if (isInOverDue == true &&
                "SUBJECT".equals(lastElement)) {
            taSubject = appendBuffer(taSubject, buf);
        } else if (isInOverDue == true &&
                "BODY".equals(lastElement)) {
            taContent = appendBuffer(taContent, buf);
        } else if (isInOverDue == true &&
                "CHARSET".equals(lastElement)) {
            taCharSet = appendBuffer(taCharSet, buf);
        } else if (isInOverDue == true &&
                "SCRIPT".equals(lastElement)) {
            actionScript = appendBuffer(actionScript, buf);
        } else if ("BIZSITEACCESSFLAG".equals(lastElement)) {
            cdBizSiteAccess = appendBuffer(cdBizSiteAccess, buf);
        } else if ("ALERTSEVERITY".equals(lastElement)) {
            alertSeverity = appendBuffer(alertSeverity, buf);
        } else if ("ALERTMESSAGE".equals(lastElement)) {
            alertMessage = appendBuffer(alertMessage, buf);
        } else if ("ALERTCONDITION".equals(lastElement)) {
            alertCondition = appendBuffer(alertCondition, buf);
        } else if ("ALERTDESCRIPTION".equals(lastElement)) {
            alertDescription = appendBuffer(alertDescription, buf);
        } else if ("ALERTRECIPIENT".equals(lastElement)) {
            alertRecipient = appendBuffer(alertRecipient, buf);
        } else if(inProcessTypeAttribute && "VALUE".equals(lastElement)){
            processTypeVal = appendBuffer(processTypeVal, buf);
        }
    }

    StringBuffer alertSeverity;
    StringBuffer alertMessage;
    StringBuffer alertCondition;
    StringBuffer alertDescription;
    StringBuffer alertRecipient;
    /**
     * While this is set, VALUE text outside a value list is collected into processTypeVal.
     */
    boolean inProcessTypeAttribute;
    // to store process type value
    StringBuffer processTypeVal;

}
