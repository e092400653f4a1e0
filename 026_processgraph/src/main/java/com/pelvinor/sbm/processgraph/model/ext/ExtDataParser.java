/*
 * Turns DOM nodes of a process definition's extension data into plain model objects: resources,
 * alerts and their deliveries, collaborators, data-field mappings, excluded performers, field
 * formats, form data, state alerts, timeout actions and message subscriptions. Each public factory
 * method takes one element and walks its direct children with a loop over getChildNodes(),
 * skipping empty text nodes. It picks children by element name and reads attributes and first text
 * children through XMLUtil. Repeated children are gathered in lists and returned as arrays. The
 * only state comes from the WorkflowProcess that callers pass in for data-field lookups; no fields
 * are kept between calls.
 */
package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.constants.ProcessConstants;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.processgraph.util.MapData;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** 
 * Creates JavaBean objects with the content of annotation and DataField bindings.  
 */
public class ExtDataParser {

    /**
     * Builds a Resource from the name, unit and value attributes and two optional numeric
     * attributes, costPerUnit and threshold.
     */
    public static Resource createResource(Node resourceNode) {
        Resource res = new Resource();
        res.name = XMLUtil.getAttributeValue(resourceNode, "name");
        res.unit = XMLUtil.getAttributeValue(resourceNode, "unit");
        res.value = XMLUtil.getAttributeValue(resourceNode, "value");
        String costPerUnitStr = XMLUtil.getAttributeValue(resourceNode, "costPerUnit");
        // A missing or blank costPerUnit leaves the field at its default. A non-numeric value such
        // as "abc" makes new Double throw NumberFormatException.
        if ((costPerUnitStr != null) && (costPerUnitStr.trim().length() > 0)) {
            res.costPerUnit = new Double(costPerUnitStr);
        }
        String thresholdStr = XMLUtil.getAttributeValue(resourceNode, "threshold");
        // The threshold attribute is handled the same way as costPerUnit: blank is skipped, and
        // non-numeric text throws.
        if ((thresholdStr != null) && (thresholdStr.trim().length() > 0)) {
            res.threshold = new Double(thresholdStr);
        }
        return res;
    }

    /**
     * Reads the alert name attribute, then dispatches each non-empty child by its exact,
     * case-sensitive element name. Children with any other name are ignored.
     */
    public static Alert createAlert(Node alertNode) {
        Alert alert = new Alert();
        alert.name = XMLUtil.getAttributeValue(alertNode, "name");
        List<AlertDelivery> delList = new ArrayList<AlertDelivery>();
        NodeList alertChildren = alertNode.getChildNodes();
        for (int alertChldCnt = 0; alertChldCnt < alertChildren.getLength(); alertChldCnt++) {
            Node alertChild = alertChildren.item(alertChldCnt);
            if (XMLUtil.isEmptyTextNode(alertChild))
                continue;
            String nodeName = alertChild.getNodeName();
            // If a child element occurs more than once, each later one overwrites the severity,
            // message, description or condition set by the one before.
            if (("AlertSeverity").equals(nodeName)) {
                alert.severity = XMLUtil.getFirstTextChildNode(alertChild);
            } else if (("AlertMessage").equals(nodeName)) {
                alert.message = XMLUtil.getFirstTextChildNode(alertChild);
            } else if (("AlertDescription").equals(nodeName)) {
                alert.description = XMLUtil.getFirstTextChildNode(alertChild);
            } else if (("AlertCondition").equals(nodeName)) {
                // AlertCondition supplies two values: its type attribute and its text body.
                alert.conditionType = XMLUtil.getAttributeValue(alertChild, "type");
                alert.condition = XMLUtil.getFirstTextChildNode(alertChild);
            } else if (("AlertDelivery").equals(nodeName)) {
                delList.add(createAlertDelivery(alertChild));
            }
        }
        // Deliveries keep document order. With no AlertDelivery children the result is an empty
        // array, not null.
        alert.deliveries = delList.toArray(new AlertDelivery[0]);
        return alert;
    }

    /**
     * Reads the delivery type attribute, then turns every non-empty child, whatever its element
     * name, into one recipient entry.
     */
    public static AlertDelivery createAlertDelivery(Node alertChild) {
        AlertDelivery alertDelivery = new AlertDelivery();
        alertDelivery.deliveryType = XMLUtil.getAttributeValue(alertChild, "type");
        NodeList alertRecipients = alertChild.getChildNodes();
        List<MapData> recipientList = new ArrayList<MapData>();
        for (int receCnt = 0; receCnt < alertRecipients.getLength(); receCnt++) {
            Node alertReceNode = alertRecipients.item(receCnt);
            if (XMLUtil.isEmptyTextNode(alertReceNode))
                continue;
            String receType = XMLUtil.getAttributeValue(alertReceNode, "type");
            String recipient = XMLUtil.getFirstTextChildNode(alertReceNode);
            // Each MapData pairs the child's text content, as the first argument, with its type
            // attribute, as the second.
            recipientList.add(new MapData(recipient, receType));
        }
        alertDelivery.recipients = recipientList.toArray(new MapData[0]);
        return alertDelivery;
    }

    /**
     * The function's name comes from the element's type attribute, not from a name attribute. The
     * enabled flag is the enabled attribute after ProcessUtil.getBooleanValue.
     */
    public static CollabFunction createCollabFunction(Node clbChildNode) {
        CollabFunction collFunction = new CollabFunction();
        collFunction.access = XMLUtil.getAttributeValue(clbChildNode, "access");
        String enabledStr = XMLUtil.getAttributeValue(clbChildNode, "enabled");
        collFunction.enabled = ProcessUtil.getBooleanValue(enabledStr);
        collFunction.name = XMLUtil.getAttributeValue(clbChildNode, "type");
        return collFunction;
    }

    /**
     * Collects the type attribute of every non-empty child into the collaborator's access list.
     */
    public static Collaborator createCollaborator(Node clbNode) {
        Collaborator coll = new Collaborator();
        coll.name = ProcessUtil.getNameAttribute(clbNode);
        List<String> clbAccList = new ArrayList<String>();
        NodeList clbAccNodes = clbNode.getChildNodes();
        for (int clbCnt = 0; clbCnt < clbAccNodes.getLength(); clbCnt++) {
            Node clbAccNode = clbAccNodes.item(clbCnt);
            if (XMLUtil.isEmptyTextNode(clbAccNode))
                continue;
            String clbAccType = XMLUtil.getAttributeValue(clbAccNode, "type");
            clbAccList.add(clbAccType);
        }
        // ProcessUtil.sortArray orders the access types, so the result does not follow document
        // order.
        coll.access = ProcessUtil.sortArray(clbAccList.toArray(new String[] {}));
        return coll;
    }

    /**
     * Parses a data-field binding from the indexed attribute and the text body. The text is either
     * a plain field name or "name@mappedName".
     */
    public static DataFieldMapping createDataFieldMapping(Node dfNode, WorkflowProcess ptObject) {
        DataFieldMapping mapping = new DataFieldMapping();
        String indexedStr = XMLUtil.getAttributeValue(dfNode, "indexed");
        mapping.indexed = ProcessUtil.getBooleanValue(indexedStr);
        String value = XMLUtil.getFirstTextChildNode(dfNode);
        // A blank or missing body still returns a mapping, with only indexed set and dataField
        // null. The system-slot case further down returns null instead, so callers must handle
        // both outcomes.
        if (value == null || value.trim().length() == 0) {
            mapping.dataField = null;
            return mapping;
        }
        mapping.name = mapping.mappedName = value;
        // "name@mappedName" splits at the last '@'.
        int index = value.lastIndexOf("@");
        // Worked examples: "amount@total" gives name "amount" and mappedName "total". "a@b@c"
        // gives name "a@b" and mappedName "c". "@x" has its '@' at index 0, so name and mappedName
        // both stay "@x".
        if (index != 0 && index != -1) {
            mapping.name = value.substring(0, index);
            mapping.mappedName = value.substring(index + "@".length());
        }
        // The system-slot test is made on the name part only, after the split.
        if (ProcessUtil.isSystemDataSlot(mapping.name)) {
            return null;
        }
        // The data field is looked up by the name part; mappedName plays no part in the lookup.
        mapping.dataField = ptObject.getDataField(mapping.name);
        return mapping;
    }

    /**
     * Creates one ExcludePerformer for each non-empty child, in document order. Element names are
     * matched without regard to case.
     */
    public static ExcludePerformer[] createExcludePerformers(Node expNode) {
        NodeList expChildNodes = expNode.getChildNodes();
        List<ExcludePerformer> exPerformerList = new ArrayList<ExcludePerformer>();
        for (int expCnt = 0; expCnt < expChildNodes.getLength(); expCnt++) {
            Node expChildNode = expChildNodes.item(expCnt);
            if (XMLUtil.isEmptyTextNode(expChildNode))
                continue;
            String expName = expChildNode.getNodeName();
            // Children named neither Performer nor PerformerOf still add an ExcludePerformer, with
            // performer and type left at their defaults.
            ExcludePerformer exPerf = new ExcludePerformer();
            if ("Performer".equalsIgnoreCase(expName)) {
                exPerf.performer = ProcessUtil.getNameAttribute(expChildNode);
                if (exPerf.performer.startsWith("@")) {
                    exPerf.type = "MAPPED_DF_PERFORMER";
                } else if (exPerf.performer.startsWith("jndi://")) {
                    exPerf.type = "JNDI_PERFORMER";
                } else
                    exPerf.type = "USER_PERFORMER";
            } else if ("PerformerOf".equalsIgnoreCase(expName)) {
                exPerf.performer = ProcessUtil.getNameAttribute(expChildNode);
                exPerf.type = "WORKSTEP_PERFORMER";
            }
            exPerformerList.add(exPerf);
        }
        return exPerformerList.toArray(new ExcludePerformer[] {});
    }

    /**
     * Builds display and validation info for one data field. The field name is the fieldName
     * argument when it is non-blank, and otherwise the node's input attribute.
     */
    public static FieldFormatInfo createFieldFormatInfo(WorkflowProcess ptObject, String fieldName, Node childNode) {
        String name = null;
        if (fieldName != null && fieldName.trim().length() != 0) {
            name = fieldName;
        } else {
            name = XMLUtil.getAttributeValue(childNode, "input");
        }
        // With neither source giving a non-blank name, the method reports error PG_308 through
        // ProcessUtil.throwEx.
        if (name == null || name.trim().length() == 0) {
            ProcessUtil.throwEx("PG_308", "ExtFactory.createFieldFormatInfo(pt, fName, node)", name, "DataField name.");
        }
        FieldFormatInfo fieldFormatInfo = null;
        // When the process has a data field of this name with a default format, work starts from
        // that default's clone(). Otherwise a new FieldFormatInfo is used. A null ptObject always
        // takes the new-object path.
        if (ptObject != null && ptObject.isDataFieldExist(name) && ptObject.getDataField(name).getDefaultFieldFormatInfo() != null) {
            fieldFormatInfo = ptObject.getDataField(name).getDefaultFieldFormatInfo().clone();
        }
        if (fieldFormatInfo == null) {
            fieldFormatInfo = new FieldFormatInfo();
        }
        // The boolean flags, type and displaySize are always reassigned from the node's
        // attributes, even when an attribute is absent. So the default's values for these fields
        // do not carry over.
        fieldFormatInfo.fieldName = name;
        String editStr = XMLUtil.getAttributeValue(childNode, "editable");
        fieldFormatInfo.editable = ProcessUtil.getBooleanValue(editStr);
        String reqStr = XMLUtil.getAttributeValue(childNode, "required");
        fieldFormatInfo.required = ProcessUtil.getBooleanValue(reqStr);
        String pwdStr = XMLUtil.getAttributeValue(childNode, "password");
        fieldFormatInfo.password = ProcessUtil.getBooleanValue(pwdStr);
        String type = XMLUtil.getAttributeValue(childNode, "type");
        fieldFormatInfo.type = ProcessConstants.FieldType.getFieldType(type);
        String sizeStr = XMLUtil.getAttributeValue(childNode, "size");
        fieldFormatInfo.displaySize = ProcessUtil.getIntValue(sizeStr);
        NodeList formatChildNodes = childNode.getChildNodes();
        List<String> validations = new ArrayList<String>();
        List<MapData> choiceList = new ArrayList<MapData>();
        for (int frmCnt = 0; frmCnt < formatChildNodes.getLength(); frmCnt++) {
            Node formatChildNode = formatChildNodes.item(frmCnt);
            if (XMLUtil.isEmptyTextNode(formatChildNode))
                continue;
            String formatChildName = formatChildNode.getNodeName();
            // The label is set only when a Label child exists, so a label from the cloned default
            // survives when the child is missing.
            if ("Label".equalsIgnoreCase(formatChildName)) {
                fieldFormatInfo.label = XMLUtil.getFirstTextChildNode(formatChildNode);
            } else if ("Validation".equalsIgnoreCase(formatChildName)) {
                // Every non-empty child of Validation adds its text, whatever its element name.
                // Children with no text are dropped.
                NodeList valTypeNodes = formatChildNode.getChildNodes();
                for (int valCnt = 0; valCnt < valTypeNodes.getLength(); valCnt++) {
                    Node valTypeNode = valTypeNodes.item(valCnt);
                    if (XMLUtil.isEmptyTextNode(valTypeNode))
                        continue;
                    String validation = XMLUtil.getFirstTextChildNode(valTypeNode);
                    if(validation != null)
                        validations.add(validation);
                }
            }
            else if("Choice".equalsIgnoreCase(formatChildName)){
                String chValue = XMLUtil.getAttributeValue(formatChildNode,"value");
                if(ProcessUtil.isValidString(chValue)){
                    Node labelNode = XMLUtil.getFirstNonTextChildNode(formatChildNode);
                    if(XMLUtil.isValidNode(labelNode)){
                        String chLabel = XMLUtil.getFirstTextChildNode(labelNode);
                        if(ProcessUtil.isValidString(chLabel))
                            choiceList.add(new MapData(chValue, chLabel));
                    }
                }
            }
        }
        // Choices and validations are always replaced, so any defaults on the clone are lost.
        // Choices keep document order, and validations are sorted by ProcessUtil.sortArray.
        fieldFormatInfo.choices = choiceList.toArray(new MapData[] {});
        fieldFormatInfo.validations = ProcessUtil.sortArray(validations.toArray(new String[] {}));
        return fieldFormatInfo;
    }

    /**
     * Wraps the already built field formats in a FormData. It reads the skippable attribute, then
     * the Option and PerformingApp children, matching their names without regard to case.
     */
    public static FormData createFormData(Node wsNode, FieldFormatInfo[] fieldFormatInfo) {
        FormData formData = new FormData();
        formData.fieldFormatInfo = fieldFormatInfo;
        NodeList childNodeList = wsNode.getChildNodes();
        String skippableStr = XMLUtil.getAttributeValue(wsNode, "skippable");
        formData.skipTask = ProcessUtil.getBooleanValue(skippableStr);
        Map<String, Boolean> options = new HashMap<String, Boolean>();
        boolean optVisible;
        String optName;
        for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
            Node childNode = childNodeList.item(childCnt);
            if (XMLUtil.isEmptyTextNode(childNode))
                continue;
            String nodeName = childNode.getNodeName();
            if ("Option".equalsIgnoreCase(nodeName)) {
                optName = ProcessUtil.getNameAttribute(childNode);
                String optVisibleStr = XMLUtil.getAttributeValue(childNode, "visible");
                optVisible = ProcessUtil.getBooleanValue(optVisibleStr);
                // Options with a null or empty name are dropped. Keys are upper-cased, so "save"
                // and "SAVE" land on one key, and the later element's visibility wins.
                if (optName != null && !optName.equals("")) {
                    options.put(optName.toUpperCase(), optVisible);
                }
            } else if ("PerformingApp".equalsIgnoreCase(nodeName)) {
                // With several PerformingApp children, the last one sets webApp and webAppType.
                formData.webApp = XMLUtil.getFirstTextChildNode(childNode);
                String type = XMLUtil.getAttributeValue(childNode, "type");
                formData.webAppType = ProcessConstants.WebAppType.getWebAppType(type);
            }
        }
        // viewOptions is never null; it is an empty map when there are no options.
        formData.viewOptions = options;
        return formData;
    }

    /**
     * Records the given process state number and the alert names from a SendAlerts child. If there
     * are several SendAlerts children, the last one wins; with none, alertNames keeps its default.
     */
    public static ProcessStateAlerts createProcessStateAlerts(int state, Node onStateNode) {
        ProcessStateAlerts stateAlerts = new ProcessStateAlerts();
        stateAlerts.processState = state;
        NodeList onStateChildNodes = onStateNode.getChildNodes();
        for (int onStateCnt = 0; onStateCnt < onStateChildNodes.getLength(); onStateCnt++) {
            Node onStateChildNode = onStateChildNodes.item(onStateCnt);
            if (XMLUtil.isEmptyTextNode(onStateChildNode))
                continue;
            String onStateChildName = onStateChildNode.getNodeName();
            if ("SendAlerts".equalsIgnoreCase(onStateChildName)) {
                stateAlerts.alertNames = getSendAlertNames(onStateChildNode);
            }
        }
        return stateAlerts;
    }

    /**
     * Takes the name attribute of every non-empty child and returns the names sorted by
     * ProcessUtil.sortArray. This method is shared by state alerts and the SEND_ALERTS timeout
     * action.
     */
    private static String[] getSendAlertNames(Node sendAlertsNode) {
        NodeList sendAlertNodes = sendAlertsNode.getChildNodes();
        List<String> alertNameList = new ArrayList<String>();
        for (int alertCnt = 0; alertCnt < sendAlertNodes.getLength(); alertCnt++) {
            Node sendAlertNode = sendAlertNodes.item(alertCnt);
            if (XMLUtil.isEmptyTextNode(sendAlertNode))
                continue;
            String alertName = ProcessUtil.getNameAttribute(sendAlertNode);
            alertNameList.add(alertName);
        }
        return ProcessUtil.sortArray(alertNameList.toArray(new String[] {}));
    }

    /**
     * The repeat attribute applies to the whole group: each child action is added repeat times.
     */
    public static TimeoutActions createTimeoutActions(Node actionsNode) {
        TimeoutActions toActions = new TimeoutActions();
        String repeatStr = XMLUtil.getAttributeValue(actionsNode, "repeat");
        int repeat = ProcessUtil.getIntValue(repeatStr);
        NodeList actionNodes = actionsNode.getChildNodes();
        List<TimeoutAction> toActionList = new ArrayList<TimeoutAction>();
        for (int actCnt = 0; actCnt < actionNodes.getLength(); actCnt++) {
            Node actionNode = actionNodes.item(actCnt);
            if (XMLUtil.isEmptyTextNode(actionNode))
                continue;
            String actionName = actionNode.getNodeName();
            // This default instance is what gets added for Exception children and for unknown
            // element names, so those still produce entries.
            TimeoutAction timeoutAction = new TimeoutAction();
            if ("SendAlerts".equalsIgnoreCase(actionName)) {
                timeoutAction = getSendAlertAction(actionNode);
            } else if ("Mail".equalsIgnoreCase(actionName)) {
                timeoutAction = getSendEmailAction(actionNode);
            } else if ("Priority".equalsIgnoreCase(actionName)) {
                timeoutAction = getChangePriorityAction(actionNode);
            } else if ("ExtendDuration".equalsIgnoreCase(actionName)) {
                timeoutAction = getExtendDurationAction(actionNode);
            } else if ("Script".equalsIgnoreCase(actionName)) {
                timeoutAction = getExecuteScriptAction(actionNode);
            } else if ("Complete".equalsIgnoreCase(actionName)) {
                timeoutAction = getCompleteWSAction(actionNode);
            } else if ("Performer".equalsIgnoreCase(actionName)) {
                timeoutAction = getChangePerformer(actionNode);
            } else if ("Duration".equalsIgnoreCase(actionName)) {
                timeoutAction = getChangeDuration(actionNode);
            } else if ("Exception".equalsIgnoreCase(actionName)) {
                // Exception actions keep the default action.
            } else if ("ActivateTimeoutFlow".equalsIgnoreCase(actionName)) {
                timeoutAction = getTimeoutFlowWSAction(actionNode);
            }
            // Example: with repeat="3" and a single Mail child, the list gets the built action
            // once and then two clone() results, so three entries. When repeat is zero or
            // negative, children add nothing and actions is an empty array.
            for (int ix = 0; ix < repeat; ix++) {
                if (ix == 0)
                    toActionList.add(timeoutAction);
                else
                    toActionList.add(timeoutAction.clone());
            }
        }
        toActions.actions = toActionList.toArray(new TimeoutAction[] {});
        return toActions;
    }

    /**
     * Produces a SEND_ALERTS action with one ("ALERT_NAME", name) parameter per alert, in the
     * sorted order that getSendAlertNames returns.
     */
    private static TimeoutAction getSendAlertAction(Node sendAlertNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        timeoutAction.name = "SEND_ALERTS";
        String alertNames[] = getSendAlertNames(sendAlertNode);
        MapData alertNamesSet[] = new MapData[alertNames.length];
        for (int nameIdx = 0; nameIdx < alertNames.length; nameIdx++) {
            alertNamesSet[nameIdx] = new MapData("ALERT_NAME", alertNames[nameIdx]);
        }
        timeoutAction.params = alertNamesSet;
        return timeoutAction;
    }

    /**
     * Maps the To, CC, BCC, Subject and Body children to parameters MAILTO, MAILCC, MAILBCC,
     * SUBJECT and CONTENT, in document order. Repeated children give repeated keys, for example
     * two MAILTO entries.
     */
    private static TimeoutAction getSendEmailAction(Node sendEmailNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        timeoutAction.name = "EMAIL_NOTIFY";
        NodeList emailInfoNodes = sendEmailNode.getChildNodes();
        List<MapData> emailInfoList = new ArrayList<MapData>();
        for (int idx = 0; idx < emailInfoNodes.getLength(); idx++) {
            Node emailInfoNode = emailInfoNodes.item(idx);
            if (XMLUtil.isEmptyTextNode(emailInfoNode))
                continue;
            String emailInfo = emailInfoNode.getNodeName();
            if ("To".equalsIgnoreCase(emailInfo)) {
                String mailTo = XMLUtil.getFirstTextChildNode(emailInfoNode);
                emailInfoList.add(new MapData("MAILTO", mailTo));
            } else if ("CC".equalsIgnoreCase(emailInfo)) {
                String mailCC = XMLUtil.getFirstTextChildNode(emailInfoNode);
                emailInfoList.add(new MapData("MAILCC", mailCC));
            } else if ("BCC".equalsIgnoreCase(emailInfo)) {
                String mailBCC = XMLUtil.getFirstTextChildNode(emailInfoNode);
                emailInfoList.add(new MapData("MAILBCC", mailBCC));
            } else if ("Subject".equalsIgnoreCase(emailInfo)) {
                String mailSubject = XMLUtil.getFirstTextChildNode(emailInfoNode);
                emailInfoList.add(new MapData("SUBJECT", mailSubject));
            } else if ("Body".equalsIgnoreCase(emailInfo)) {
                String mailBody = XMLUtil.getFirstTextChildNode(emailInfoNode);
                emailInfoList.add(new MapData("CONTENT", mailBody));
            }
        }
        timeoutAction.params = emailInfoList.toArray(new MapData[] {});
        return timeoutAction;
    }

    /**
     * The element's text becomes the single Priority parameter of a SET_PRIORITY action.
     */
    private static TimeoutAction getChangePriorityAction(Node priorityNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        String priority = XMLUtil.getFirstTextChildNode(priorityNode);
        timeoutAction.name = "SET_PRIORITY";
        timeoutAction.params = new MapData[] { new MapData("Priority", priority) };
        return timeoutAction;
    }

    /**
     * Builds the same parameter shape as getChangeDuration, but under the action name
     * EXTEND_DURATION.
     */
    private static TimeoutAction getExtendDurationAction(Node durationNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        String duration = XMLUtil.getFirstTextChildNode(durationNode);
        timeoutAction.name = "EXTEND_DURATION";
        timeoutAction.params = new MapData[] { new MapData("Duration", duration) };
        return timeoutAction;
    }

    private static TimeoutAction getExecuteScriptAction(Node scriptNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        timeoutAction.name = "EXEC_JS";
        String script;
        String scriptType = XMLUtil.getAttributeValue(scriptNode, "type");
        script = XMLUtil.getFirstTextChildNode(scriptNode);
        // The parameters have a fixed layout: index 0 holds the script text and index 1 its type
        // attribute.
        timeoutAction.params = new MapData[2];
        timeoutAction.params[0] = new MapData("SCRIPT_CODE", script);
        timeoutAction.params[1] = new MapData("SCRIPT_CODE_TYPE", scriptType);
        return timeoutAction;
    }

    /**
     * Builds an action with only its name set; params is left at its default.
     */
    private static TimeoutAction getCompleteWSAction(Node completeNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        timeoutAction.name = "COMPLETE_WORKSTEP";
        return timeoutAction;
    }

    /**
     * Like the complete action, this sets only the name ACTIVATE_TIMEOUT_FLOW and gives no
     * parameters.
     */
    private static TimeoutAction getTimeoutFlowWSAction(Node timeoutNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        timeoutAction.name = "ACTIVATE_TIMEOUT_FLOW";
        return timeoutAction;
    }

    /**
     * The element's text becomes the single Performer parameter of a CHANGE_PERFORMER action.
     */
    private static TimeoutAction getChangePerformer(Node performerNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        timeoutAction.name = "CHANGE_PERFORMER";
        String performer = XMLUtil.getFirstTextChildNode(performerNode);
        timeoutAction.params = new MapData[] { new MapData("Performer", performer) };
        return timeoutAction;
    }

    /**
     * Builds the same parameter shape as getExtendDurationAction, but under the action name
     * SET_DURATION.
     */
    private static TimeoutAction getChangeDuration(Node durationNode) {
        TimeoutAction timeoutAction = new TimeoutAction();
        String duration = XMLUtil.getFirstTextChildNode(durationNode);
        timeoutAction.name = "SET_DURATION";
        timeoutAction.params = new MapData[] { new MapData("Duration", duration) };
        return timeoutAction;
    }

    /**
     * Creates one MessageSubscription per non-empty child, in document order. Each takes its name
     * from the name attribute and an optional count attribute.
     */
    public static MessageSubscription[] createMessageSubscriptions(Node messagesNode) {
        List<MessageSubscription> msgSubList = new ArrayList<MessageSubscription>();
        NodeList messageNodes = messagesNode.getChildNodes();
        String countStr;
        for (int msgCnt = 0; msgCnt < messageNodes.getLength(); msgCnt++) {
            Node messageNode = messageNodes.item(msgCnt);
            if (XMLUtil.isEmptyTextNode(messageNode))
                continue;
            MessageSubscription msgSub = new MessageSubscription();
            msgSub.msgName = ProcessUtil.getNameAttribute(messageNode);
            countStr = XMLUtil.getAttributeValue(messageNode, "count");
            // msgCount is set only for a non-blank count attribute; otherwise it keeps its
            // default.
            if (countStr != null && countStr.trim().length() != 0) {
                msgSub.msgCount = ProcessUtil.getIntValue(countStr);
            }
            NodeList msgChildNodes = messageNode.getChildNodes();
            for (int msgChCnt = 0; msgChCnt < msgChildNodes.getLength(); msgChCnt++) {
                Node msgChildNode = msgChildNodes.item(msgChCnt);
                if (XMLUtil.isEmptyTextNode(msgChildNode))
                    continue;
                String msgChildName = msgChildNode.getNodeName();
                // With several MessageCorrelation or MessageData children, the last one sets its
                // fields.
                if ("MessageCorrelation".equalsIgnoreCase(msgChildName)) {
                    msgSub.corrName = ProcessUtil.getNameAttribute(msgChildNode);
                    msgSub.corrMapping = getMessageCorrelations(msgChildNode);
                } else if ("MessageData".equalsIgnoreCase(msgChildName)) {
                    msgSub.msgMapping = getMessageMappings(msgChildNode);
                }
            }
            msgSubList.add(msgSub);
        }
        return msgSubList.toArray(new MessageSubscription[] {});
    }

    /**
     * Each correlation property becomes MapData with the text content first and the name attribute
     * second.
     */
    private static MapData[] getMessageCorrelations(Node msgCorrNode) {
        List<MapData> msgCorrList = new ArrayList<MapData>();
        NodeList propNodes = msgCorrNode.getChildNodes();
        for (int propCnt = 0; propCnt < propNodes.getLength(); propCnt++) {
            Node propNode = propNodes.item(propCnt);
            if (XMLUtil.isEmptyTextNode(propNode))
                continue;
            String propName = ProcessUtil.getNameAttribute(propNode);
            String dsName = XMLUtil.getFirstTextChildNode(propNode);
            msgCorrList.add(new MapData(dsName, propName));
        }
        return msgCorrList.toArray(new MapData[] {});
    }

    /**
     * Each copy child becomes MapData with its "to" attribute first and its text content second.
     * The order is the reverse of the element-text/attribute order in getMessageCorrelations.
     */
    public static MapData[] getMessageMappings(Node mappingNode) {
        List<MapData> msgMpngList = new ArrayList<MapData>();
        NodeList copyNodes = mappingNode.getChildNodes();
        for (int copyCnt = 0; copyCnt < copyNodes.getLength(); copyCnt++) {
            Node copyNode = copyNodes.item(copyCnt);
            if (XMLUtil.isEmptyTextNode(copyNode))
                continue;
            String propName = XMLUtil.getFirstTextChildNode(copyNode);
            String dsName = XMLUtil.getAttributeValue(copyNode, "to");
            msgMpngList.add(new MapData(dsName, propName));
        }
        return msgMpngList.toArray(new MapData[] {});
    }
}
