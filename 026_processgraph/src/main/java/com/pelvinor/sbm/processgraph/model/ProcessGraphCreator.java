/*
 * Builds an in-memory WorkflowProcess graph from a process-definition XML DOM, which is either
 * supplied ready-made or parsed with DTD validation from a file or a string. getWorkflowProcess
 * runs four passes in a fixed order: process-level properties, data fields, flow steps (recursing
 * into inline blocks), then transition links, and each pass reads values that earlier passes
 * stored on the shared ptObject. Flow-step parsing dispatches on element name to a builder per
 * step kind. The builders share fillFlowStepInfo and fillWorkStepInfo for common children and
 * collect their results in instance lists and a name map keyed by inline block. Links are then
 * resolved against the built steps by name and attached to them as incoming and outgoing arrays.
 */
package com.pelvinor.sbm.processgraph.model;

import com.pelvinor.sbm.processgraph.constants.ProcessConstants;
import com.pelvinor.sbm.processgraph.model.datafield.DataField;
import com.pelvinor.sbm.processgraph.model.datafield.FieldDataParser;
import com.pelvinor.sbm.processgraph.model.ext.Alert;
import com.pelvinor.sbm.processgraph.model.ext.CollabFunction;
import com.pelvinor.sbm.processgraph.model.ext.Collaborator;
import com.pelvinor.sbm.processgraph.model.ext.DataFieldMapping;
import com.pelvinor.sbm.processgraph.model.ext.ExtDataParser;
import com.pelvinor.sbm.processgraph.model.ext.FieldFormatInfo;
import com.pelvinor.sbm.processgraph.model.ext.ProcessStateAlerts;
import com.pelvinor.sbm.processgraph.model.ext.Resource;
import com.pelvinor.sbm.processgraph.model.ext.TimeoutActions;
import com.pelvinor.sbm.processgraph.util.MapData;
import com.pelvinor.sbm.processgraph.util.ProcessGraphException;
import com.pelvinor.sbm.processgraph.util.ProcessUtil;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This is ProcessGraphCreator class. It is responsible for create workflow process graph.
 */
public class ProcessGraphCreator {

	/**
	 * Parsed process definition, set once by a constructor and afterwards only read by the XPath
	 * queries and DOM walks of every pass.
	 */
	private Document ptDoc = null;

	/**
	 * Result under construction; createProcess replaces it with a fresh WorkflowProcess, so each
	 * getWorkflowProcess call returns a new object that the later passes fill in place.
	 */
	private WorkflowProcess ptObject = null;

	/**
	 * Flat list of every flow step in the order its builder returns. A step nested in an inline
	 * block is added before the block itself, because the block is appended only after its body
	 * has been parsed. The list is shared by the recursive createFlowSteps calls and cleared at
	 * the start of each build.
	 */
	List<FlowStep> fsList = new ArrayList<FlowStep>();

	/**
	 * Names of the steps in fsList, in the same order. The recursive pass copies this whole list
	 * into an inline block, so that copy holds every name gathered so far and not only the block's
	 * own names.
	 */
	List<String> fsNameList = new ArrayList<String>();

	/**
	 * Maps an inline block's name to the names of the work steps declared inside it.
	 * fillWorkStepInfo appends to it, and createEmbeddedFlowWorkStep reads the entry and then
	 * removes it once the block is complete.
	 */
	Map<String, List<String>> embeddedFSNameMap = new HashMap<String, List<String>>();

	/**
	 * Uses an already-built Document as it is, with no schema validation on this path; a null
	 * document is reported through ProcessUtil.throwEx with code PG_308.
	 */
	public ProcessGraphCreator(Document doc) {
		if (doc == null)
			ProcessUtil.throwEx("PG_308", "ProcessGraphCreator(Document)", doc, "WorkflowProcess Document");

		ptDoc = doc;
	}

	/**
	 * Reads the whole file into a string and hands it to init for validated parsing. A null
	 * process file is rejected first with PG_308; a null schema file is rejected inside init.
	 */
	public ProcessGraphCreator(File processFile, File schemaFile) throws SAXException, IOException {
		if (processFile == null)
			ProcessUtil.throwEx("PG_308", "ProcessGraphCreator(processFile, schemaFile)", processFile, "WorkflowProcess File");

		init(FileUtil.getString(processFile), schemaFile);
	}

	/**
	 * Parses XML text already held in memory; init rejects a null schema file before any parsing
	 * happens.
	 */
	public ProcessGraphCreator(String xmlContent, File schemaFile) throws Exception {
		init(xmlContent, schemaFile);
	}

	/**
	 * Shared by the file and string constructors. It passes XMLUtil a property map that requests
	 * DTD validation, with the schema file's absolute path as DTD_HOME, and stores the resulting
	 * Document in ptDoc for every later pass.
	 */
	private void init(String xmlContent, File schemaFile) throws SAXException, IOException {
		if (schemaFile == null)
			ProcessUtil.throwEx("PG_308", "ProcessGraphCreator.init(processFile, schemaFile)", schemaFile, "WorkflowProcess Schema File");

		HashMap<String, Object> parserProps = new HashMap<String, Object>();
		parserProps.put("VALIDATION_TYPE", "DTD");
		parserProps.put("DTD_HOME", schemaFile.getAbsolutePath());
		ptDoc = XMLUtil.getDocument(xmlContent, parserProps);
	}

	/**
	 * The order of these calls matters. createProcess creates ptObject and reads the monitoring
	 * data-slot name that createDataFields needs. The data fields must exist before work steps
	 * resolve their input and output fields by name. Every flow step must exist before links look
	 * up their source and target steps. Calling this again rebuilds everything from ptDoc.
	 */
	public WorkflowProcess getWorkflowProcess() throws XPathExpressionException, TransformerException {
		createProcess();
		createDataFields();
		createFlowSteps();
		createTransitionLinks();
		return ptObject;
	}

	/**
	 * Fills the process-level properties from fixed XPath locations under /Process. Only the name,
	 * application name, runtime-resources flag and estimated duration get explicit fallbacks;
	 * every other property is stored exactly as XPathUtil.evaluateToString returns it.
	 */
	private void createProcess() throws XPathExpressionException, TransformerException {
		ptObject = new WorkflowProcess();
		ptObject.name = XPathUtil.evaluateToString(ptDoc, "/Process/@name", null, null);
		// The name attribute is tried in lower case first and then capitalised, so either spelling
		// is accepted. If both are missing or blank, the build stops with PG_308 before anything
		// else is read.
		if (!ProcessUtil.isValidString(ptObject.name))
			ptObject.name = XPathUtil.evaluateToString(ptDoc, "/Process/@Name", null, null);
		if (ptObject.name == null || ptObject.name.trim().length() == 0)
			ProcessUtil.throwEx("PG_308", "ProcessGraphCreator.createProcess()", ptObject.name, "Process name");

		ptObject.typeString = XPathUtil.evaluateToString(ptDoc, "/Process/@type", null, null);
		ptObject.description = XPathUtil.evaluateToString(ptDoc, "/Process/Description/text()", null, null);
		ptObject.label = XPathUtil.evaluateToString(ptDoc, "/Process/Label/text()", null, null);
		ptObject.appName = XPathUtil.evaluateToString(ptDoc, "/Process/Application/@name", null, null);
		// Without an Application name attribute, the process name doubles as the application name.
		if (!ProcessUtil.isValidString(ptObject.appName))
			ptObject.appName = ptObject.name;

		Object monitoringTag = XPathUtil.evaluate(ptDoc, "/Process/Monitoring", null, XPathConstants.NODE);
		// The mere presence of a Monitoring element turns monitoring on. Its eiidDataslot
		// attribute names the data field that createDataFields later passes to FieldDataParser.
		if (monitoringTag != null) {
			ptObject.isMonitoring = true;
			ptObject.eiidDataFieldName = XPathUtil.evaluateToString(ptDoc, "/Process/Monitoring/@eiidDataslot", null, null);
		}

		// create categories
		NodeList ctList = (NodeList) XPathUtil.evaluate(ptDoc, "/Process/Category", null, XPathConstants.NODESET);
		ptObject.categories = getCategories(ctList);

		ptObject.manager = XPathUtil.evaluateToString(ptDoc, "/Process/Manager/text()", null, null);
		ptObject.createTime = XPathUtil.evaluateToString(ptDoc, "/Process/TimeCreated/text()", null, null);
		ptObject.author = XPathUtil.evaluateToString(ptDoc, "/Process/Author/text()", null, null);
		ptObject.version = XPathUtil.evaluateToString(ptDoc, "/Process/Version/text()", null, null);

		String resourceStr = XPathUtil.evaluateToString(ptDoc, "/Process/Resources/@runtime", null, null);
		// Boolean(String) yields true only for the text "true" in any letter case, so a missing
		// attribute or any other text gives false.
		ptObject.runtimeResources = new Boolean(resourceStr);

		// create Resource Objects
		NodeList resourceNodes = (NodeList) XPathUtil.evaluate(ptDoc, "/Process/Resources/Resource", null, XPathConstants.NODESET);
		ptObject.resources = getResources(resourceNodes);

		// create Milestone Objects
		NodeList milestoneNodes = (NodeList) XPathUtil.evaluate(ptDoc, "/Process/Milestones/Milestone", null, XPathConstants.NODESET);
		ptObject.milestones = getMilestones(milestoneNodes);

		String estDurationStr = XPathUtil.evaluateToString(ptDoc, "/Process/EstimatedDuration/text()", null, null);
		long estDuration = ProcessUtil.convertDuration(estDurationStr);
		// Any non-positive converted duration falls back to the default; for example, an
		// EstimatedDuration that converts to 0 is stored as 86400.
		if (estDuration <= 0)
			estDuration = 86400L; // 1 day in seconds
		ptObject.estimatedDuration = estDuration;

		ptObject.group = XPathUtil.evaluateToString(ptDoc, "/Process/Group/text()", null, null);

		// Create Alert Objects
		NodeList alertNodes = (NodeList) XPathUtil.evaluate(ptDoc, "/Process/Alerts/Alert", null, XPathConstants.NODESET);
		ptObject.alerts = getAlerts(alertNodes);

		// Validation Alerts
		Node valAlertNode;
		// Only direct children of /Process/Forms are scanned. When several ValidationAlert
		// elements are present, the last one's type attribute wins, because each match overwrites
		// the field.
		Node formNode = (Node) XPathUtil.evaluate(ptDoc, "/Process/Forms", null, XPathConstants.NODE);
		if (formNode != null && formNode.hasChildNodes()) {
			NodeList formChildNodes = formNode.getChildNodes();
			for (int cnt = 0; cnt < formChildNodes.getLength(); cnt++) {
				valAlertNode = formChildNodes.item(cnt);
				String nodeName = valAlertNode.getNodeName();
				if (!XMLUtil.isEmptyTextNode(valAlertNode) && "ValidationAlert".equalsIgnoreCase(nodeName))
					ptObject.ValidationAlertType = XMLUtil.getAttributeValue(valAlertNode, "type");
			}
		}
	}

	/**
	 * Keeps only Category elements that carry a level attribute, ordered by ascending numeric
	 * level through the TreeMap. A repeated level keeps the later value, and missing text becomes
	 * an empty string. For example, level 2 "Sales" followed by level 1 "Region" yields ["Region",
	 * "Sales"].
	 */
	private String[] getCategories(NodeList categoryNodes) {
		SortedMap<Integer, String> categories = new TreeMap<Integer, String>();
		for (int catCnt = 0; catCnt < categoryNodes.getLength(); catCnt++) {
			Node categoryNode = categoryNodes.item(catCnt);
			if (!XMLUtil.isEmptyTextNode(categoryNode)) {
				String value = XMLUtil.getFirstTextChildNode(categoryNode);
				if (value == null)
					value = "";

				String levelStr = XMLUtil.getAttributeValue(categoryNode, "level");
				if (levelStr != null) {
					int level = -1;
					// A non-numeric level such as "x" makes new Integer throw; the failure is
					// reported through throwEx with the level text and the category value. A
					// ProcessGraphException is passed on untouched.
					try {
						level = new Integer(levelStr).intValue();
					} catch (ProcessGraphException pge) {
						throw pge;
					} catch (Throwable th) {
						ProcessUtil.throwEx("PG_308", "ProcessGraphCreator.getCategories(NodeList)", th, new Object[] {
								levelStr, "Category " + value });
					}

					categories.put(level, value);
				} // end if for "levelStr != null"
			}
		}

		Collection<String> values = categories.values();
		return values.toArray(new String[0]);
	}

	/**
	 * Each non-blank Milestone node becomes a MapData of its name attribute and first text child,
	 * in document order.
	 */
	private MapData[] getMilestones(NodeList milestoneNodes) {
		List<MapData> milestoneList = new ArrayList<MapData>();
		for (int msCnt = 0; msCnt < milestoneNodes.getLength(); msCnt++) {
			Node milestoneNode = milestoneNodes.item(msCnt);
			if (!XMLUtil.isEmptyTextNode(milestoneNode)) {
				String name = XMLUtil.getAttributeValue(milestoneNode, "name");
				String desc = XMLUtil.getFirstTextChildNode(milestoneNode);
				milestoneList.add(new MapData(name, desc));
			}
		}

		return milestoneList.toArray(new MapData[0]);
	}

	/**
	 * Hands each non-blank Resource node to ExtDataParser.createResource and keeps the results in
	 * document order.
	 */
	private Resource[] getResources(NodeList resourceNodes) {
		List<Resource> resourceList = new ArrayList<Resource>();
		for (int resCnt = 0; resCnt < resourceNodes.getLength(); resCnt++) {
			Node resourceNode = resourceNodes.item(resCnt);
			if (!XMLUtil.isEmptyTextNode(resourceNode))
				resourceList.add(ExtDataParser.createResource(resourceNode));
		}

		return resourceList.toArray(new Resource[0]);
	}

	/**
	 * Same pattern as resources: each non-blank node goes to ExtDataParser.createAlert, and the
	 * array follows document order.
	 */
	private Alert[] getAlerts(NodeList alertNodes) {
		List<Alert> alertList = new ArrayList<Alert>();

		Node alertNode;
		int nodeLength = alertNodes.getLength();
		for (int alertCnt = 0; alertCnt < nodeLength; alertCnt++) {
			alertNode = alertNodes.item(alertCnt);
			if (!XMLUtil.isEmptyTextNode(alertNode))
				alertList.add(ExtDataParser.createAlert(alertNode));
		} // end for alertCnt

		return alertList.toArray(new Alert[0]);
	}

	/**
	 * FieldDataParser fills the list from the top-level Dataslot elements and also receives the
	 * monitoring data-slot name captured in createProcess.
	 */
	private void createDataFields() throws XPathExpressionException {
		List<DataField> dataFieldList = new ArrayList<DataField>();
		NodeList dsNodes = (NodeList) XPathUtil.evaluate(ptDoc, "/Process/Dataslot", null, XPathConstants.NODESET);
		FieldDataParser.createFields(dsNodes, dataFieldList, ptObject.eiidDataFieldName);
		ptObject.dataFields = dataFieldList.toArray(new DataField[0]);
	}

	/**
	 * Clears the shared accumulators so a repeated build does not carry over steps or names from
	 * an earlier one, then walks the root element's children. The flat list, nested steps
	 * included, becomes ptObject.flowSteps.
	 */
	private void createFlowSteps() {
		Element processElement = ptDoc.getDocumentElement();
		fsList.clear();
		fsNameList.clear();
		embeddedFSNameMap.clear();
		// pass null in case of main Process
		createFlowSteps(processElement, null);
		ptObject.flowSteps = fsList.toArray(new FlowStep[0]);
	}

	/**
	 * Dispatches each child element by name, ignoring case, to its builder; other element names
	 * produce no step and are skipped. inlineBlock is null at the root. When this method is
	 * reached through fillWorkStepInfo's Process branch, inlineBlock is the enclosing block, so
	 * the recursion follows nested inline blocks to any depth. The returned list is the shared
	 * fsList, not one list per level.
	 */
	private List<FlowStep> createFlowSteps(Node processNode, EmbeddedFlowWorkStep inlineBlock) {

		NodeList prChildNodes = processNode.getChildNodes();

		for (int prChildCnt = 0; prChildCnt < prChildNodes.getLength(); prChildCnt++) {
			Node prChild = prChildNodes.item(prChildCnt);
			if (!XMLUtil.isEmptyTextNode(prChild)) {
				String prChildName = prChild.getNodeName();

				FlowStep flowStep = null;

				if (prChildName.equalsIgnoreCase("AtomicWS"))
					flowStep = createActivityWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("ExternalWS"))
					flowStep = createAdapterWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("ConnectorWS"))
					flowStep = createConnectorWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("InlineBlock"))
					flowStep = createEmbeddedFlowWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("BlockStart"))
					flowStep = createBlockStartWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("BlockEnd"))
					flowStep = createBlockEndWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("MessageSubscriberWS"))
					flowStep = createMessageSubscriberWorkstep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("MessagePublisherWS"))
					flowStep = createMessagePublisherWorkStep(prChild, inlineBlock);

				else if (prChildName.equalsIgnoreCase("NestedWS"))
					flowStep = createSubFlowWorkStep(prChild, inlineBlock);

				// Every created step, nested ones included, is registered in both shared lists and
				// gets the process object as its parent.
				if (flowStep != null) {
					fsNameList.add(flowStep.getName());
					flowStep.parent = ptObject;
					fsList.add(flowStep);
				}

			} // end if for node != null and is not empty.
		} // end for prChildCnt

		// This runs while the block is still being built; createEmbeddedFlowWorkStep later
		// replaces embeddedFlowStepNames with the names collected in embeddedFSNameMap.
		if (inlineBlock != null)
			inlineBlock.embeddedFlowStepNames = fsNameList.toArray(new String[0]);
		return fsList;
	}

	/**
	 * Builds a human-task step, but an AtomicType of START or END makes it return a StartWorkStep
	 * or EndWorkStep built from the same node instead. The common step data is parsed before the
	 * type is known. In the START or END case, fillWorkStepInfo therefore runs twice on the node:
	 * once for the discarded ActivityWorkStep and once for the replacement.
	 */
	private FlowStep createActivityWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		ActivityWorkStep actWS = new ActivityWorkStep();
		fillFlowStepInfo(actWS, wsNode);

		NodeList childNodeList = wsNode.getChildNodes();
		fillWorkStepInfo(actWS, childNodeList, inlineBlock);

		List<FieldFormatInfo> fieldFormatList = new ArrayList<FieldFormatInfo>();

		Node childNode;
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("AtomicType".equalsIgnoreCase(nodeName)) {
					actWS.typeString = XMLUtil.getFirstTextChildNode(childNode);

					// The first fillWorkStepInfo call has already listed this step under its
					// inline block, and the replacement builder lists it again. Removing the first
					// entry leaves exactly one name for the step in the block's list.
					if (inlineBlock != null && (actWS.typeString.equalsIgnoreCase("END") || actWS.typeString.equalsIgnoreCase("START")))
						embeddedFSNameMap.get(inlineBlock.getName()).remove(actWS.getName());

					// Replace the ActivityWS with "START or END" Worksteps
					if (actWS.typeString.equalsIgnoreCase("END"))
						return createEndWorkStep(wsNode, inlineBlock);
					// Returning here ends the loop, so children after AtomicType are never read
					// into actWS; the replacement builder parses the whole node itself.
					if (actWS.typeString.equalsIgnoreCase("START"))
						return createStartWorkStep(wsNode, inlineBlock);

					// A plain activity gets type code 102, while typeString keeps the AtomicType
					// text exactly as written.
					actWS.type = 102;
				} // end for node value = "AtomicType"
				else if ("MonitorStep".equalsIgnoreCase(nodeName)) {
					String isMonitorStepStr = XMLUtil.getFirstTextChildNode(childNode);
					// The text is trimmed before parseBoolean, so " TRUE " counts as true and any
					// other text is false.
					actWS.isMonitorStep = Boolean.parseBoolean(isMonitorStepStr.trim());
				} else if ("Performer".equalsIgnoreCase(nodeName)) {
					String performers = XMLUtil.getFirstTextChildNode(childNode);
					// ProcessUtil.convertToStringArray turns the Performer text into the
					// performers array; DefaultPerformer below is handled the same way.
					actWS.performers = ProcessUtil.convertToStringArray(performers);
				} // end for node value = "Performer"
				else if ("DefaultPerformer".equalsIgnoreCase(nodeName)) {
					String defPerformers = XMLUtil.getFirstTextChildNode(childNode);
					actWS.defaultPerformers = ProcessUtil.convertToStringArray(defPerformers);
				} // end if for node value = "DefaultPerformer"
				else if ("PerformBy".equalsIgnoreCase(nodeName)) {
					String performBy = XMLUtil.getFirstTextChildNode(childNode);
					// Only the text ALL, in any case, turns perform-by-all on. Any other value,
					// including missing text, explicitly turns it off.
					if ("ALL".equalsIgnoreCase(performBy))
						actWS.performByAll = true;
					else
						actWS.performByAll = false;
				} // end if for node value = "PerformBy"
				else if ("Role".equalsIgnoreCase(nodeName)) {
					actWS.role = XMLUtil.getFirstTextChildNode(childNode);
				} // end if for node value = "Role"
				else if ("ExcludePerformers".equalsIgnoreCase(nodeName)) {
					actWS.excludePerformers = ExtDataParser.createExcludePerformers(childNode);
				} // end if for node value = "ExcludePerformers"
				else if ("Collaboration".equalsIgnoreCase(nodeName)) {
					fillCollaborationInfo(actWS, childNode);
				} // end if for node value = "Collaboration"
				else if ("EmailSupport".equalsIgnoreCase(nodeName)) {
					String emailSupport = XMLUtil.getFirstTextChildNode(childNode);
					// The flag is true only for the text "true" in any case; a missing or other
					// value gives false.
					actWS.emailTaskCompletion = new Boolean(emailSupport);
				} // end if for node value = "EmailSupport"
				else if ("Format".equalsIgnoreCase(nodeName)) {
					// Format children are collected first and combined with the whole step node by
					// createFormData after the loop, so their position among the children does not
					// matter.
					FieldFormatInfo formatter = ExtDataParser.createFieldFormatInfo(ptObject, null, childNode);
					fieldFormatList.add(formatter);
				} // end else if for node value = "Format"

			} // end if for node != null
		} // end for childCnt

		FieldFormatInfo[] fieldFormatInfo = fieldFormatList.toArray(new FieldFormatInfo[0]);
		actWS.formData = ExtDataParser.createFormData(wsNode, fieldFormatInfo);

		return actWS;
	} // end method createActivityWorkStep

	private FlowStep createAdapterWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		AdapterWorkStep adapterWS = new AdapterWorkStep();
		adapterWS.type = 107;
		// typeString is looked up in ProcessConstants.wfTypes at the step's type code, which keeps
		// the two fields consistent; the publisher, subscriber, sub-flow and inline-block builders
		// do the same.
		adapterWS.typeString = ProcessConstants.wfTypes[adapterWS.type];

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(adapterWS, wsNode);
		fillWorkStepInfo(adapterWS, childNodeList, inlineBlock);

		Node childNode;
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("MonitorStep".equalsIgnoreCase(nodeName)) {
					String isMonitorStepStr = XMLUtil.getFirstTextChildNode(childNode);
					adapterWS.isMonitorStep = Boolean.parseBoolean(isMonitorStepStr.trim());
				} // end if for nodeName = "MonitorStep"
				else if ("Performer".equalsIgnoreCase(nodeName)) {
					// For adapters, the Performer and PerformBy texts are stored as className and
					// methodName, unlike the activity step's use of the same element names.
					adapterWS.className = XMLUtil.getFirstTextChildNode(childNode);
				} // end for node value = "Performer"
				else if ("PerformBy".equalsIgnoreCase(nodeName)) {
					adapterWS.methodName = XMLUtil.getFirstTextChildNode(childNode);
				} // end for node value = "PerformBy"
				else if ("ClosedConnection".equalsIgnoreCase(nodeName)) {
					String syncString = XMLUtil.getFirstTextChildNode(childNode);
					// ClosedConnection sets sync and InlineExecution sets inlineExecution, each
					// through ProcessUtil.getBooleanValue.
					adapterWS.sync = ProcessUtil.getBooleanValue(syncString);
				} // end if for node value = "ClosedConnection"
				else if ("InlineExecution".equalsIgnoreCase(nodeName)) {
					String inlineStr = XMLUtil.getFirstTextChildNode(childNode);
					adapterWS.inlineExecution = ProcessUtil.getBooleanValue(inlineStr);
				} // end if for node value = "InlineExecution"

			} // end if for node != null
		} // end for childCnt

		return adapterWS;
	} // end method createAdapterWorkStep

	/**
	 * Connector steps get only a name, label and description from fillFlowStepInfo.
	 * fillWorkStepInfo is not called, so a connector inside an inline block is not recorded in
	 * that block's name list and carries no data mappings, alerts or inline flags.
	 */
	private FlowStep createConnectorWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		ConnectorStep connectorWS = new ConnectorStep();

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(connectorWS, wsNode);

		Node childNode;
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("ConnectorType".equalsIgnoreCase(nodeName)) {
					String exclStr = XMLUtil.getAttributeValue(childNode, "exclusive");
					// The exclusive attribute of ConnectorType sets exclusiveDecision through
					// ProcessUtil.getBooleanValue.
					connectorWS.exclusiveDecision = ProcessUtil.getBooleanValue(exclStr);

					connectorWS.typeString = XMLUtil.getFirstTextChildNode(childNode);
					// Matching uses exact, case-sensitive equals against the wfTypes entries,
					// unlike the case-insensitive element-name checks. If the text matches none of
					// them, type keeps its initial value while typeString keeps the text.
					if (ProcessConstants.wfTypes[106].equals(connectorWS.typeString))
						connectorWS.type = 106;
					else if (ProcessConstants.wfTypes[104].equals(connectorWS.typeString))
						connectorWS.type = 104;
					else if (ProcessConstants.wfTypes[105].equals(connectorWS.typeString))
						connectorWS.type = 105;
					else if (ProcessConstants.wfTypes[103].equals(connectorWS.typeString))
						connectorWS.type = 103;
					else if (ProcessConstants.wfTypes[113].equals(connectorWS.typeString))
						connectorWS.type = 113;
				} // end for nodeName = "ConnectorType"

			} // end if for node != null
		} // end for childCnt

		return connectorWS;
	} // end createConnectorWorkStep

	private FlowStep createEmbeddedFlowWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		// Reached for InlineBlock elements; the block object itself is the inlineBlock argument
		// for everything parsed inside it.
		EmbeddedFlowWorkStep embeddedFlowWS = new EmbeddedFlowWorkStep();
		embeddedFlowWS.type = 114;
		embeddedFlowWS.typeString = ProcessConstants.wfTypes[embeddedFlowWS.type];

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(embeddedFlowWS, wsNode);
		// fillWorkStepInfo recurses through the block's nested Process element. By the time it
		// returns, every inner step is in fsList and its name is filed under this block in
		// embeddedFSNameMap.
		fillWorkStepInfo(embeddedFlowWS, childNodeList, inlineBlock);

		List<String> wsNames = embeddedFSNameMap.get(embeddedFlowWS.getName());
		// A block with no recorded work steps gets an empty array rather than null. The map entry
		// is removed afterwards, so a later block with the same name starts with an empty list.
		if (wsNames != null) {
			embeddedFlowWS.embeddedFlowStepNames = ProcessUtil.sortArray(wsNames.toArray(new String[0]));
		} else {
			embeddedFlowWS.embeddedFlowStepNames = new String[0];
		}
		embeddedFSNameMap.remove(embeddedFlowWS.getName());

		return embeddedFlowWS;
	}// end method createEmbeddedFlowWorkStep

	private FlowStep createBlockEndWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		BlockEndWorkStep blockEndWS = new BlockEndWorkStep();

		// Only inside an inline block does the block end get type 116; at top level it keeps the
		// defaults of BlockEndWorkStep.
		if (inlineBlock != null) {
			blockEndWS.type = 116;
			blockEndWS.typeString = ProcessConstants.wfTypes[blockEndWS.type];
		}

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(blockEndWS, wsNode);
		fillWorkStepInfo(blockEndWS, childNodeList, inlineBlock);

		return blockEndWS;
	} // end method createBlockEndWorkStep

	private FlowStep createEndWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		// Reached only from createActivityWorkStep when AtomicType is END in any case. typeString
		// keeps the original text, so "end" stays lower case, while type becomes 101.
		EndWorkStep endWS = new EndWorkStep();

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(endWS, wsNode);
		fillWorkStepInfo(endWS, childNodeList, inlineBlock);

		Node childNode;
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("AtomicType".equalsIgnoreCase(nodeName)) {
					endWS.typeString = XMLUtil.getFirstTextChildNode(childNode);
					endWS.type = 101;
				} // end if for node value = "AtomicType"

			} // end if for node != null
		} // end for childCnt

		return endWS;
	} // end method createEndWorkStep

	/**
	 * A publisher reads MessageHandler, MessageChannel and Messages from its direct children; a
	 * repeated element overwrites the earlier value.
	 */
	private FlowStep createMessagePublisherWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		MessagePublisherWorkStep msgPubWS = new MessagePublisherWorkStep();

		msgPubWS.type = 111;
		msgPubWS.typeString = ProcessConstants.wfTypes[msgPubWS.type];

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(msgPubWS, wsNode);
		fillWorkStepInfo(msgPubWS, childNodeList, inlineBlock);

		Node childNode;
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("MessageHandler".equalsIgnoreCase(nodeName)) {
					msgPubWS.handler = XMLUtil.getFirstTextChildNode(childNode);
				} // end if for nodeName = "MessageHandler"
				else if ("MessageChannel".equalsIgnoreCase(nodeName)) {
					msgPubWS.channelName = XMLUtil.getFirstTextChildNode(childNode);
				} // end for node value = "MessageChannel"
				else if ("Messages".equalsIgnoreCase(nodeName)) {
					// Only the first element under Messages is read. Its name attribute becomes
					// messageName, and if it has several MessageData children, the mapping from
					// the last one is kept.
					Node msgNode = XMLUtil.getFirstNonTextChildNode(childNode);
					msgPubWS.messageName = ProcessUtil.getNameAttribute(msgNode);

					NodeList msgDataNodeList = msgNode.getChildNodes();
					Node msgDataNode;
					for (int msgDataCnt = 0; msgDataCnt < msgDataNodeList.getLength(); msgDataCnt++) {
						msgDataNode = msgDataNodeList.item(msgDataCnt);
						String msgDataNodeName = msgDataNode.getNodeName();
						if ("MessageData".equalsIgnoreCase(msgDataNodeName)) {
							msgPubWS.messagingMapping = ExtDataParser.getMessageMappings(msgDataNode);
						}
					}
				} // end if for node value = "Messages"
			} // end if for node != null
		} // end for childCnt

		return msgPubWS;
	} // end createMessagePublisherWorkStep

	/**
	 * A subscriber reads only OnMessage children; a second OnMessage overwrites the handler, wait
	 * mode and subscriptions taken from the first.
	 */
	private FlowStep createMessageSubscriberWorkstep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		MessageSubscriberWorkStep msgSubWS = new MessageSubscriberWorkStep();

		msgSubWS.type = 110;
		msgSubWS.typeString = ProcessConstants.wfTypes[msgSubWS.type];

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(msgSubWS, wsNode);
		fillWorkStepInfo(msgSubWS, childNodeList, inlineBlock);

		Node onMsgNode;
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {

			onMsgNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(onMsgNode)) {

				String nodeName = onMsgNode.getNodeName();
				if ("OnMessage".equalsIgnoreCase(nodeName)) {
					String waitForStr = XMLUtil.getAttributeValue(onMsgNode, "waitFor");
					// A waitFor of ALL, in any case, means all messages are awaited; an absent or
					// different value sets the flag to false.
					if ("ALL".equalsIgnoreCase(waitForStr)) {
						msgSubWS.waitForAll = true;
					} else {
						msgSubWS.waitForAll = false;
					}

					Node onMsgChNode;
					NodeList onMsgChNodes = onMsgNode.getChildNodes();
					for (int onMsgCnt = 0; onMsgCnt < onMsgChNodes.getLength(); onMsgCnt++) {
						onMsgChNode = onMsgChNodes.item(onMsgCnt);
						if (!XMLUtil.isEmptyTextNode(onMsgChNode)) {
							String onMsgChName = onMsgChNode.getNodeName();
							if ("MessageHandler".equalsIgnoreCase(onMsgChName)) {
								msgSubWS.handler = XMLUtil.getFirstTextChildNode(onMsgChNode);
							} else if ("Messages".equalsIgnoreCase(onMsgChName)) {
								// ExtDataParser.createMessageSubscriptions turns the Messages
								// element into the step's subscriptions; the start step below uses
								// the same parser.
								msgSubWS.subscriptions = ExtDataParser.createMessageSubscriptions(onMsgChNode);
							}
						}
					} // end for onMsgCnt

				} // end if for nodeName = "OnMessage"
			} // end if for node != null
		} // end for childCnt

		return msgSubWS;
	} // end createMessageSubscriberWorkStep

	/**
	 * Inside an inline block this step is the block's entry point: its name is written to the
	 * block's startFlowStepName and it gets type 115. At top level it keeps the BlockStartWorkStep
	 * defaults.
	 */
	private FlowStep createBlockStartWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		BlockStartWorkStep blockStartWS = new BlockStartWorkStep();

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(blockStartWS, wsNode);
		fillWorkStepInfo(blockStartWS, childNodeList, inlineBlock);
		if (inlineBlock != null) {
			inlineBlock.startFlowStepName = blockStartWS.name;

			blockStartWS.type = 115;
			blockStartWS.typeString = ProcessConstants.wfTypes[blockStartWS.type];
		}

		return blockStartWS;
	} // end createBlockStartWorkStep

	private FlowStep createStartWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		StartWorkStep startWS = new StartWorkStep();
		// The step is stored as the process start before its children are parsed. If several START
		// steps are built, the last one built ends up in startFlowStep.
		ptObject.startFlowStep = startWS;

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(startWS, wsNode);
		fillWorkStepInfo(startWS, childNodeList, inlineBlock);

		Node childNode;
		List<FieldFormatInfo> fieldFormatList = new ArrayList<FieldFormatInfo>();

		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("AtomicType".equalsIgnoreCase(nodeName)) {
					startWS.typeString = XMLUtil.getFirstTextChildNode(childNode);
					// As with END, typeString keeps the AtomicType text as written, while type
					// becomes 100.
					startWS.type = 100;
				} // end if for node value = "AtomicType"
				else if ("OnMessage".equalsIgnoreCase(nodeName)) {
					Node onMsgChNode;
					NodeList onMsgChNodes = childNode.getChildNodes();
					for (int onMsgCnt = 0; onMsgCnt < onMsgChNodes.getLength(); onMsgCnt++) {
						onMsgChNode = onMsgChNodes.item(onMsgCnt);
						if (!XMLUtil.isEmptyTextNode(onMsgChNode)) {
							String onMsgChName = onMsgChNode.getNodeName();
							// Only a Messages child produces subscriptions; a MessageHandler under
							// OnMessage is not read for start steps.
							if (!"MessageHandler".equalsIgnoreCase(onMsgChName)
									&& "Messages".equalsIgnoreCase(onMsgChName)) {
								startWS.subscriptions = ExtDataParser.createMessageSubscriptions(onMsgChNode);
							}
						}
					} // end for onMsgCnt
				} // end if for nodeName = "OnMessage"
				else if ("Format".equalsIgnoreCase(nodeName)) {
					FieldFormatInfo formatter = ExtDataParser.createFieldFormatInfo(ptObject, null, childNode);
					fieldFormatList.add(formatter);
				} // end else if for node value = "Format"

			} // end if for node != null
		} // end for childCnt

		FieldFormatInfo[] fieldFormatInfo = fieldFormatList.toArray(new FieldFormatInfo[0]);
		startWS.formData = ExtDataParser.createFormData(wsNode, fieldFormatInfo);

		return startWS;
	} // end method createStartWorkStep

	/**
	 * Each SubProcess child adds a MapData with the sub-flow name first and its alias attribute
	 * second, in document order; ClosedConnection sets sync the same way as for adapters.
	 */
	private SubFlowWorkStep createSubFlowWorkStep(Node wsNode, EmbeddedFlowWorkStep inlineBlock) {

		SubFlowWorkStep subFlowWS = new SubFlowWorkStep();
		subFlowWS.type = 108;
		subFlowWS.typeString = ProcessConstants.wfTypes[subFlowWS.type];

		NodeList childNodeList = wsNode.getChildNodes();
		fillFlowStepInfo(subFlowWS, wsNode);
		fillWorkStepInfo(subFlowWS, childNodeList, inlineBlock);

		Node childNode;
		List<MapData> subFlowList = new ArrayList<MapData>();

		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			childNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(childNode)) {
				String nodeName = childNode.getNodeName();

				if ("SubProcess".equalsIgnoreCase(nodeName)) {
					String subFlowAlias = XMLUtil.getAttributeValue(childNode, "alias");
					String subFlowName = XMLUtil.getFirstTextChildNode(childNode);
					subFlowList.add(new MapData(subFlowName, subFlowAlias));
				} // end if for node value = "SubProcess"
				else if ("ClosedConnection".equalsIgnoreCase(nodeName)) {
					String syncString = XMLUtil.getFirstTextChildNode(childNode);
					subFlowWS.sync = ProcessUtil.getBooleanValue(syncString);
				} // end if for node value = "ClosedConnection"

			} // end if for node != null
		} // end for childCnt

		subFlowWS.subFlowData = subFlowList.toArray(new MapData[0]);

		return subFlowWS;
	} // end createSubFlowWorkStep

	/**
	 * Fill collaboration information and collaborators.
	 * 
	 * @param ws
	 *            the workstep object in which the information is to be filled
	 * @param collabNode
	 *            the node containing the information
	 */
	private void fillCollaborationInfo(ActivityWorkStep ws, Node collabNode) {
		// Collects every CollabFunction child and every non-blank child of Collaborators.
		// Collaboration is then flagged if any function named Task, in any case, is enabled; the
		// flag is only ever set to true here, never cleared.
		Node clbChildNode;
		NodeList clbChildNodes = collabNode.getChildNodes();

		List<CollabFunction> collabFuncList = new ArrayList<CollabFunction>();
		List<Collaborator> collabrtrList = new ArrayList<Collaborator>();

		for (int collCnt = 0; collCnt < clbChildNodes.getLength(); collCnt++) {
			clbChildNode = clbChildNodes.item(collCnt);
			if (!XMLUtil.isEmptyTextNode(clbChildNode)) {
				String collNodeName = clbChildNode.getNodeName();

				if ("CollabFunction".equalsIgnoreCase(collNodeName)) {
					collabFuncList.add(ExtDataParser.createCollabFunction(clbChildNode));
				} // end if for node value = "CollabFunction"
				else if ("Collaborators".equalsIgnoreCase(collNodeName)) {
					Node clbtrNode;
					NodeList clbtrNodes = clbChildNode.getChildNodes();
					for (int clbtrCnt = 0; clbtrCnt < clbtrNodes.getLength(); clbtrCnt++) {
						clbtrNode = clbtrNodes.item(clbtrCnt);
						if (!XMLUtil.isEmptyTextNode(clbtrNode)) {
							collabrtrList.add(ExtDataParser.createCollaborator(clbtrNode));
						}
					} // end for clbtrCnt
				} // end if for node value= "Collaborators"
			} // end if for node != null
		} // end for collCnt

		ws.collabFunctions = collabFuncList.toArray(new CollabFunction[0]);
		ws.collaborators = collabrtrList.toArray(new Collaborator[0]);

		for (CollabFunction cf : ws.collabFunctions) {
			if ("Task".equalsIgnoreCase(cf.getName()) && cf.isEnabled())
				ws.isCollaborationEnabled = true;
		}
	}

	/**
	 * Fill basic information of the flow step.
	 * 
	 * @param flowStep
	 *            the flow step object in which information to be filled
	 * @param fsNode
	 *            the node containing the workflow information
	 */
	private void fillFlowStepInfo(FlowStep flowStep, Node fsNode) {

		// The name comes from ProcessUtil.getNameAttribute. Only direct Label and Description
		// children are read, and a repeated one overwrites the earlier value.
		flowStep.name = ProcessUtil.getNameAttribute(fsNode);

		NodeList childNodeList = fsNode.getChildNodes();

		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			Node wsNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(wsNode)) {
				String nodeName = wsNode.getNodeName();

				if ("Label".equalsIgnoreCase(nodeName)) {
					flowStep.label = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "Label"
				else if ("Description".equalsIgnoreCase(nodeName)) {

					flowStep.description = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "Description"
			} // end if for node != null
		} // end for childCnt

	} // end method fillFlowStepInfo

	/**
	 * Fill basic information of the work step.
	 * 
	 * @param workStep
	 *            the work step object in which information to be filled
	 * @param childNodeList
	 *            the node list of workstep
	 */
	private void fillWorkStepInfo(WorkStep workStep, NodeList childNodeList, EmbeddedFlowWorkStep inlineBlock) {
		// For a step inside an inline block, this marks the step as inline, records the block's
		// name and appends the step's name to the block's list, creating the list on first use. It
		// runs before the children are parsed, so a nested block is listed under its outer block
		// before its own steps are.
		if (inlineBlock != null) {
			workStep.inlineBlockName = inlineBlock.getName();
			workStep.inLineTask = true;

			List<String> embeddedFSNameList = embeddedFSNameMap.get(inlineBlock.getName());
			if (null == embeddedFSNameList) {
				embeddedFSNameList = new ArrayList<String>();
			}
			embeddedFSNameList.add(workStep.getName());
			embeddedFSNameMap.put(inlineBlock.getName(), embeddedFSNameList);
		}

		List<DataFieldMapping> inMpngList = new ArrayList<DataFieldMapping>();
		List<DataFieldMapping> outMpngList = new ArrayList<DataFieldMapping>();
		List<ProcessStateAlerts> stateAlertList = new ArrayList<ProcessStateAlerts>();
		List<TimeoutActions> toActionsList = new ArrayList<TimeoutActions>();

		List<String> inputFieldNames = new ArrayList<String>();
		List<String> outputFieldNames = new ArrayList<String>();
		List<String> inputSystemFieldNames = new ArrayList<String>();

		Node wsNode;

		// Each recognised child sets one field or adds to a list. Repeated scalar elements such as
		// Duration or Priority overwrite each other; Datainput, Dataoutput, state alerts and
		// OnOverdue accumulate in document order.
		for (int childCnt = 0; childCnt < childNodeList.getLength(); childCnt++) {
			wsNode = childNodeList.item(childCnt);
			if (!XMLUtil.isEmptyTextNode(wsNode)) {
				String nodeName = wsNode.getNodeName();

				if ("Duration".equalsIgnoreCase(nodeName)) {
					workStep.duration = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "Duration"
				else if ("Priority".equalsIgnoreCase(nodeName)) {
					workStep.priority = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "Priority"
				else if ("Datainput".equalsIgnoreCase(nodeName)) {
					DataFieldMapping mapping = ExtDataParser.createDataFieldMapping(wsNode, ptObject);
					// A mapping that ExtDataParser returns as null is skipped, but the system-slot
					// check below still reads the element's raw text.
					if (mapping != null) {
						inMpngList.add(mapping);
						inputFieldNames.add(mapping.getName());
					}
					// A system data slot is recorded by its text without the first character; for
					// example, a five-character value is stored as its last four.
					if (ProcessUtil.isSystemDataSlot(XMLUtil.getFirstTextChildNode(wsNode)))
						inputSystemFieldNames.add(XMLUtil.getFirstTextChildNode(wsNode).substring(1));
				} // end if for node value = "Datainput"
				else if ("Dataoutput".equalsIgnoreCase(nodeName)) {
					DataFieldMapping mapping = ExtDataParser.createDataFieldMapping(wsNode, ptObject);
					if (mapping != null) {
						outMpngList.add(mapping);

						outputFieldNames.add(mapping.getName());
					}
				} // end if for node value = "Dataoutput"
				else if ("RollbackPoint".equalsIgnoreCase(nodeName)) {
					String value = XMLUtil.getFirstTextChildNode(wsNode);
					workStep.rollbackPoint = ProcessUtil.getBooleanValue(value);
				} // end if for node value = "RollbackPoint"
				else if ("Process".equalsIgnoreCase(nodeName)) {
					// A nested Process child is parsed as the body of an inline block. The step is
					// cast to EmbeddedFlowWorkStep, which is the type createEmbeddedFlowWorkStep
					// passes in.
					createFlowSteps(wsNode, (EmbeddedFlowWorkStep) workStep);
				} // end if for node value = "Process"
				else if ("OnActivation".equalsIgnoreCase(nodeName)) {
					// The three state elements share one list and are told apart only by the
					// numeric code handed to createProcessStateAlerts.
					ProcessStateAlerts stateAlert = ExtDataParser.createProcessStateAlerts(18, wsNode);
					stateAlertList.add(stateAlert);
				} // end if for node value = "OnActivation"
				else if ("OnCompletion".equalsIgnoreCase(nodeName)) {
					ProcessStateAlerts stateAlert = ExtDataParser.createProcessStateAlerts(21, wsNode);
					stateAlertList.add(stateAlert);
				} // end if for node value = "OnCompletion"
				else if ("OnError".equalsIgnoreCase(nodeName)) {
					ProcessStateAlerts stateAlert = ExtDataParser.createProcessStateAlerts(64, wsNode);
					stateAlertList.add(stateAlert);
				} // end if for node value = "OnError"
				else if ("OnOverdue".equalsIgnoreCase(nodeName)) {
					TimeoutActions actions = ExtDataParser.createTimeoutActions(wsNode);
					toActionsList.add(actions);
				} // end if for node value = "OnOverdue"
				else if ("Precondition".equalsIgnoreCase(nodeName)) {
					workStep.preCondition = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "Precondition"
				else if ("SkipCondition".equalsIgnoreCase(nodeName)) {
					workStep.skipcondition = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "SkipCondition"
				else if ("Instruction".equalsIgnoreCase(nodeName)) {
					workStep.instruction = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "Instruction"
				else if ("PreFunction".equalsIgnoreCase(nodeName)) {
					workStep.preScriptType = XMLUtil.getAttributeValue(wsNode, "type");
					workStep.preScript = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "PreFunction"
				else if ("PostFunction".equalsIgnoreCase(nodeName)) {
					workStep.postScriptType = XMLUtil.getAttributeValue(wsNode, "type");
					workStep.postScript = XMLUtil.getFirstTextChildNode(wsNode);

				} // end if for node value = "PostFunction"
				else if ("ReactivateWorkstep".equalsIgnoreCase(nodeName)) {
					workStep.reactivateWSName = XMLUtil.getFirstTextChildNode(wsNode);
				} // end if for node value = "ReactivateWorkstep"
				else if ("SaveDataslots".equalsIgnoreCase(nodeName)) {
					workStep.saveDataFields = getSaveDataFields(wsNode);
				} // end if for node value = "SaveDataslots"
				else if ("CompFunction".equalsIgnoreCase(nodeName)) {
					workStep.compScriptType = XMLUtil.getAttributeValue(wsNode, "type");
					workStep.compScript = XMLUtil.getFirstTextChildNode(wsNode);

				} // end if for node value = "CompFunction"
				else if ("ActivateOn".equalsIgnoreCase(nodeName)) {
					String activateAt_val = XMLUtil.getAttributeValue(wsNode, "value");
					// ActivateOn and ActivateAfter read a value attribute and convert it with
					// ProcessUtil.convertDuration, as the process's estimated duration is
					// converted.
					workStep.activateAt = ProcessUtil.convertDuration(activateAt_val);
				} // end if for node value = "ActivateOn"
				else if ("ActivateAfter".equalsIgnoreCase(nodeName)) {
					String activateAfter_val = XMLUtil.getAttributeValue(wsNode, "value");
					workStep.activateAfter = ProcessUtil.convertDuration(activateAfter_val);
				} // end if for node value = "ActivateAfter"
				else if ("Loop".equalsIgnoreCase(nodeName)) {
					fillLoopInfo(wsNode, workStep);
				} // end if for node value = "Loop"
			} // end if for node != null
		} // end for childCnt

		workStep.alertsForState = stateAlertList.toArray(new ProcessStateAlerts[0]);
		// Input and output names are resolved through ptObject.getDataFields, which is why
		// createDataFields must run before createFlowSteps.
		workStep.inputFields = ptObject.getDataFields(inputFieldNames.toArray(new String[0]));
		workStep.outputFields = ptObject.getDataFields(outputFieldNames.toArray(new String[0]));
		workStep.inputSystemFieldNames = inputSystemFieldNames.toArray(new String[0]);
		workStep.inputFieldMappings = inMpngList.toArray(new DataFieldMapping[0]);
		workStep.outputFieldMappings = outMpngList.toArray(new DataFieldMapping[0]);
		workStep.actions = toActionsList.toArray(new TimeoutActions[0]);

	} // end method fillWorkStepInfo

	/**
	 * Fill loop condition information
	 * 
	 * @param loopNode
	 *            the node containing loop info
	 * @param ws
	 *            the workstep object on which loop info is added
	 */
	private void fillLoopInfo(Node loopNode, WorkStep ws) {
		// Reads the Condition text and the Counter's variable attribute from the Loop element;
		// later duplicates overwrite earlier ones.
		Node lpChildNode;
		NodeList lpChildNodes = loopNode.getChildNodes();

		for (int lpCnt = 0; lpCnt < lpChildNodes.getLength(); lpCnt++) {
			lpChildNode = lpChildNodes.item(lpCnt);
			if (!XMLUtil.isEmptyTextNode(lpChildNode)) {
				String lpChildName = lpChildNode.getNodeName();

				if ("Condition".equalsIgnoreCase(lpChildName)) {
					ws.loopCondition = XMLUtil.getFirstTextChildNode(lpChildNode);
				} // end if for node value = "Condition"
				else if ("Counter".equalsIgnoreCase(lpChildName)) {
					ws.lcCounterField = XMLUtil.getAttributeValue(lpChildNode, "variable");
				} // end if for node value = "Counter"
			} // end if for node != null
		}
	} // end method fillLoopInfo

	/**
	 * Collects the name attribute of each Dataslot child, ignoring other elements, and returns the
	 * names through ProcessUtil.sortArray.
	 */
	private String[] getSaveDataFields(Node wsNode) {
		NodeList dsNodeList = wsNode.getChildNodes();
		List<String> dsNameList = new ArrayList<String>();

		Node dsNode;
		for (int dsCnt = 0; dsCnt < dsNodeList.getLength(); dsCnt++) {
			dsNode = dsNodeList.item(dsCnt);

			if (!XMLUtil.isEmptyTextNode(dsNode)) {
				String dsNodeName = dsNode.getNodeName();
				if ("Dataslot".equalsIgnoreCase(dsNodeName)) {
					String dsName = ProcessUtil.getNameAttribute(dsNode);
					dsNameList.add(dsName);
				} // end if for nodeName = "Dataslot"
			} // end if for node != null
		} // for dsCnt

		return ProcessUtil.sortArray(dsNameList.toArray(new String[0]));
	} // end method getSaveDataFields

	private void createTransitionLinks() throws XPathExpressionException {

		// "//Link" matches Link elements at any depth. Links inside inline blocks are therefore
		// parsed together with top-level ones and resolved against the same flat step list.
		NodeList linkNodes = (NodeList) XPathUtil.evaluate(ptDoc, "//Link", null, XPathConstants.NODESET);

		TransitionLink tLink;
		Node linkNode, linkChildNode;

		Map<String, List<TransitionLink>> incomingLinks = new HashMap<String, List<TransitionLink>>();
		Map<String, List<TransitionLink>> outgoingLinks = new HashMap<String, List<TransitionLink>>();

		List<TransitionLink> wsLinkList = new ArrayList<TransitionLink>();
		for (int linkCnt = 0; linkCnt < linkNodes.getLength(); linkCnt++) {

			linkNode = linkNodes.item(linkCnt);

			if (!XMLUtil.isEmptyTextNode(linkNode)) {
				tLink = new TransitionLink();
				tLink.name = ProcessUtil.getNameAttribute(linkNode);
				String indexStr = XMLUtil.getAttributeValue(linkNode, "index");
				// The index attribute is converted with ProcessUtil.getIntValue.
				tLink.index = ProcessUtil.getIntValue(indexStr);

				String typeStr = XMLUtil.getAttributeValue(linkNode, "type");
				// The link type text maps to 1 for timeout, 2 for compensation and 0 for anything
				// else, including a missing attribute; code 1 is tested after the children are
				// read.
				if ("timeout".equalsIgnoreCase(typeStr))
					tLink.type = 1;
				else if ("compensation".equalsIgnoreCase(typeStr))
					tLink.type = 2;
				else
					tLink.type = 0;

				String defaultStr = XMLUtil.getAttributeValue(linkNode, "default");
				tLink.defaultConn = ProcessUtil.getBooleanValue(defaultStr);

				NodeList linkChildNodes = linkNode.getChildNodes();

				for (int chCnt = 0; chCnt < linkChildNodes.getLength(); chCnt++) {
					linkChildNode = linkChildNodes.item(chCnt);

					if (!XMLUtil.isEmptyTextNode(linkChildNode)) {
						String childName = linkChildNode.getNodeName();

						if ("Label".equalsIgnoreCase(childName)) {
							tLink.label = XMLUtil.getFirstTextChildNode(linkChildNode);
						} // end if for node value = "Label"
						else if ("Description".equalsIgnoreCase(childName)) {
							tLink.description = XMLUtil.getFirstTextChildNode(linkChildNode);
						} // end if for node value = "Description"
						else if ("Source".equalsIgnoreCase(childName)) {
							String source = XMLUtil.getFirstTextChildNode(linkChildNode);
							// getFlowStepIndex looks the name up among ptObject's flow steps, so
							// createFlowSteps must already have run. The same TransitionLink
							// object is filed under its source in the outgoing map and under its
							// target in the incoming map, so both steps share one instance.
							tLink.sourceFsId = ptObject.getFlowStepIndex(source);
							tLink.sourceFsName = source;
							addTransitionLink(tLink, tLink.sourceFsName, outgoingLinks);
						} // end if for node value = "Source"
						else if ("Target".equalsIgnoreCase(childName)) {
							String target = XMLUtil.getFirstTextChildNode(linkChildNode);
							tLink.targetFsId = ptObject.getFlowStepIndex(target);
							tLink.targetFsName = target;
							addTransitionLink(tLink, tLink.targetFsName, incomingLinks);
						} // end if for node value = "Target"
						else if ("Condition".equalsIgnoreCase(childName)) {
							tLink.condExpression = XMLUtil.getFirstTextChildNode(linkChildNode);
						} // end if for node value = "Condition"

					} // end if for node != null
				} // end for chCnt

				// Add timeout transition to its work step
				if (tLink.type == 1) {
					// The source step is cast to WorkStep and given the target's name as
					// timeoutFlow. This depends on the Source child having named a step that
					// exists.
					FlowStep flowStep = ptObject.getFlowStep(tLink.sourceFsName);
					((WorkStep) flowStep).timeoutFlow = tLink.targetFsName;
				}
				tLink.parent = ptObject;
				wsLinkList.add(tLink);
			} // end if for node != null
		} // end for linkCnt

		// Incoming and outgoing arrays are set in separate passes, and each step's array keeps its
		// links in document order.
		setFlowStepLinks(incomingLinks, true);
		setFlowStepLinks(outgoingLinks, false);

	} // end method createTransitionLinks

	/**
	 * Appends the link to the named step's list, creating the list on first use. A null link
	 * leaves the map unchanged, and not even an empty list is stored for it.
	 */
	private void addTransitionLink(TransitionLink tLink, String flowStepName, Map<String, List<TransitionLink>> allLinks) {
		List<TransitionLink> tLinkList = allLinks.get(flowStepName);
		if (tLinkList == null)
			tLinkList = new ArrayList<TransitionLink>();

		if (tLink != null) {
			tLinkList.add(tLink);
			allLinks.put(flowStepName, tLinkList);
		}
	}

	/**
	 * Replaces, rather than merges, each named step's incoming or outgoing array with the
	 * collected list. Names with no matching flow step, null lists, and a null or empty map are
	 * all skipped.
	 */
	public void setFlowStepLinks(Map<String, List<TransitionLink>> allLinks, boolean isIncomingLinks) {

		if (allLinks == null || allLinks.isEmpty())
			return;

		Set<Entry<String, List<TransitionLink>>> tLinkSet = allLinks.entrySet();
		Iterator<Entry<String, List<TransitionLink>>> tLinkIt = tLinkSet.iterator();
		while (tLinkIt.hasNext()) {
			Entry<String, List<TransitionLink>> tLinkEntry = tLinkIt.next();
			String fsName = tLinkEntry.getKey();
			List<TransitionLink> tLinkList = tLinkEntry.getValue();

			FlowStep flowStep = ptObject.getFlowStep(fsName);
			if (flowStep != null && tLinkList != null) {
				if (isIncomingLinks)
					flowStep.incomingLinks = tLinkList.toArray(new TransitionLink[0]);
				else
					flowStep.outgoingLinks = tLinkList.toArray(new TransitionLink[0]);
			}
		}
	} // end method setFlowStepLinks

	/**
	 * Builds a Document from a fixed local file with a fixed DTD directory and runs a full build,
	 * discarding the result. A ProcessGraphException is rethrown, and any other failure only has
	 * its stack trace printed.
	 */
	public static void main(String[] args) {
		String ptFileName = "D:\\swinstall\\sbm\\bpmstudio498\\workspace\\AllDSTypesCheck\\processtemplates\\AllDSTypesCheck.xml";

		try {
			HashMap<String, String> props = new HashMap<String, String>();
			props.put("DTD_HOME", "D:\\swinstall\\sbm\\bpmstudio498\\workspace\\common\\processtemplates\\");
			Document ptDoc = XMLUtil.getDocument(new File(ptFileName), props);

			ProcessGraphCreator creator = new ProcessGraphCreator(ptDoc);
			creator.getWorkflowProcess();
		} catch (ProcessGraphException pge) {
			throw pge;
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

}
