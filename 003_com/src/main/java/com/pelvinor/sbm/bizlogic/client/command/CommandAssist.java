/*
 * Static helpers behind a workflow administration console: each public method either forwards one
 * operation to the remote BLServer bean, the query service, the alert client or InstanceDebugger,
 * or fetches templates, instances, worksteps and dataslots and renders them as fixed-width text.
 * Private print helpers append to a StringBuffer or a Formatter. Column padding comes from
 * getSpaces, whose three-argument form moves an overlong value's next column onto a new indented
 * line. Three static values are created on first use and then shared by every call: the bean
 * handle, the filled SPACES buffer and the state-label map, so callers need no setup order.
 */
package com.pelvinor.sbm.bizlogic.client.command;

import com.pelvinor.sbm.alerts.svo.Alert;
import com.pelvinor.sbm.alerts.svo.AlertDelivery;
import com.pelvinor.sbm.alerts.svo.ProcessAlert;
import com.pelvinor.sbm.bizlogic.client.AlertClient;
import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.client.InstanceDebugger;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSEvent;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.WorkStepInstanceFilter;
import com.pelvinor.sbm.bizlogic.enums.PTState;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.svo.AbstractDataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotList;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.InlineBlockWSInstance;
import com.pelvinor.sbm.bizlogic.server.svo.MessagePublisherWSTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.MessageSubscriptionList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.SubscriberWSInstance;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstance;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMConstants;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

public class CommandAssist {
	/**
	 * Display strings. The state words are printed in reports, and several of them are the values
	 * of the label map built in initializeStateLabels. APPNAME, TEMPLATE_NAME, ID, STATUS,
	 * PARENTID and PROCESS are column headings, and NO is the negative answer of the existence
	 * checks.
	 */
	public final static String CREATED = "Created", ACTIVATED = "Activated", COMPLETED = "Completed", TERMINATED = "Terminated",
			SUSPENDED = "Suspended", DEPRECATED = "Deprecated", MESSAGE_WAIT = "Message Wait", INSTALLED = "Installed",
			REMOVED = "Removed", SKIPPED = "Skipped", PRECONDITION_WAIT = "Pre-condition Wait", ACTIVATION_WAIT = "Activation Wait",
			YES = "Yes", NO = "No", APPNAME = "APP NAME", TEMPLATE_NAME = "TEMPLATE NAME", ID = "ID", STATUS = "STATUS",
			PARENTID = "PARENTID", PROCESS = "PROCESS",	MONITORING_WAIT = "Monitoring Wait",
			PROCESS_INSTANCE_NAME = "PROCESS_INSTANCE_NAME";

	/**
	 * Column widths in characters, used as end positions for getSpaces; MAXIDLENGTH is the length
	 * of the five-digit text, so 5. A value exactly as wide as its column gets no padding. A wider
	 * one wraps with the three-argument getSpaces, while the two-argument form requires the value
	 * to fit.
	 */
	public final static int MAXIDLENGTH = ("99999").length(), MAXTEMPLATELENGTH = 24, MAXAPPNAMELENGTH = 24,
			MAXSTATUSLENGTH = 12, MAXPARENTIDLENGTH = 7, MAXPROCESSLENGTH = 40, MAXNAMELENGTH = 30, MAXTYPELENGTH = 8;

	/**
	 * Case-insensitive prefix that makes getProcessList treat the rest of its argument as an
	 * application name and list every version of it; for example "AN:Orders" looks up the versions
	 * of "Orders".
	 */
	public final static String APPNAME_PREFIX = "an:";

	//Position of the next field from initial position.
	public static final int STATUSPOS_GETPTLIST = 41, LEADING_SPACES = 2, STATUS_REL_POS_GETALLWS = 28,
			STATUSPOS_GETPROCESSLIST = MAXPROCESSLENGTH + 20, WSPOS_GETALLWS = MAXTEMPLATELENGTH + 15, TYPEPOS_GETPIDATA = 35,
			VALUE_REL_POS_GETPIDATA = 15;

	public static final String DASH = "-";

	/**
	 * Initial size of most report buffers, and also the number of blanks placed in SPACES, so no
	 * padding request may end past position 100.
	 */
	public final static int INITIAL_CAPACITY = 100;

	/**
	 * Shared pool of blanks: getSpaces fills it with 100 spaces the first time it is empty, then
	 * answers every padding request with a substring of it.
	 */
	public static final StringBuffer SPACES = new StringBuffer(INITIAL_CAPACITY);

	/**
	 * Maps a state description string from BLConstants.wfStates to the label shown in reports; it
	 * stays null until the first getStateLabel call builds it through initializeStateLabels.
	 */
	private static HashMap labels = null;

	//Handle to BLServer ejb.  This is lazy loaded (and cached)!
	private static BLServer blServer = null;

	/**
	 * gets ProcessInstance Info.
	 * 
	 * @param session
	 *            Session
	 * @param piid
	 *            Process Instance ID
	 * @return String
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final String getProcessInstanceInfo(Session session, long piid) throws Exception {
		// Fetches the instance through the cached bean, then appends three sections in a fixed
		// order: instance header, worksteps, then dataslots, ending with two blank lines.
		ProcessInstance pi = getBLServerRef().getProcessInstance(session, piid);
		StringBuffer info = new StringBuffer(INITIAL_CAPACITY);
		printProcessData(pi, info);
		printWorkStepData(pi, info);
		printDataSlotData(pi, info);
		info.append("\n\n");
		return info.toString();
	}

	/**
	 * This gets a reference to the ejb, lazily-instantiating it and caching it
	 * as needed.
	 *
	 * @return BLServer
	 * @throws Exception
	 *             If some error occurs
	 */
	private static final synchronized BLServer getBLServerRef() throws Exception {
		// Synchronized, so concurrent first callers create one bean between them. The home is
		// looked up and create called only while the field is null, and a failing create leaves it
		// null so the next call tries again.
		if (blServer == null)
			blServer = ((BLServerHome) SBMHomeFactory.self().lookupHome(BLServerHome.class)).create();
		return blServer;
	}

	/**
	 * prints ProcessInstance Data.
	 * 
	 * @param pi
	 *            ProcessInstance
	 * @param info
	 *            StringBuffer
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final void printProcessData(ProcessInstance pi, StringBuffer info) throws Exception {
		long ptid = pi.getProcessTemplateID(), piid = pi.getID();
		ProcessTemplate pt = pi.getProcessTemplate();
		info.append("\n   Process Instance:     " + pi.getName() + " (ID=" + piid + ")\n");
		info.append("   Template:             " + pt.getName() + " (ID=" + ptid + ")\n");
		info.append("   Creator:              " + pi.getCreator() + "\n");
		info.append("   Priority:             " + pi.getPriority() + "\n");
		// Only the activated and suspended states produce a Status line; an instance in any other
		// state prints no status at all.
		if (pi.isActivated())
			info.append("   Status:               Activated \n");
		else if (pi.isSuspended())
			info.append("   Status:               Suspended \n");
		info.append("   Start Time:           " + SBMUtil.self().getFormattedDate(pi.getStartTime()) + "\n");
		// The due date goes through the same SBMUtil formatter as the start time, taking the
		// millisecond value from the DateTime wrapper.
		DateTime dueDate = pi.getDueDate();
		info.append("   Due Date:             " + SBMUtil.self().getFormattedDate(dueDate.getTime()) + "\n");
	}

	public static final void printDataSlotData(ProcessInstance pi, StringBuffer info) throws Exception {
		List dsList = pi.getDataSlotList().getList();
		// An instance without dataslots adds nothing, not even the heading.
		if (dsList.isEmpty())
			return;
		info.append("\n            Dataslots:\n            ==========\n");
		for (int x = 0; x < dsList.size(); ++x) {
			DataSlot ds = (DataSlot) dsList.get(x);
			// The name is padded to 30 and the type to 8, each counted from the value's own start.
			// getSpaces(length, width) returns width minus length blanks, so a 12-character name
			// such as customerName gets 18.
			info.append("   " + ds.getName());
			info.append(getSpaces(ds.getName().length(), MAXNAMELENGTH));
			info.append(" Type: " + ds.getType() + getSpaces(ds.getType().length(), MAXTYPELENGTH));
			// Only public DateTime and Document slots get special rendering. A DateTime that is
			// null or reports isNull prints an empty Value. A public document prints its names
			// list through the list's toString, or null when getFormattedDocumentDS returns null.
			// Every other slot, including non-public ones, prints getStringValue.
			if (ds.isDateTime() && ds.isPublic()) {
				DateTime dsDate = (DateTime) ds.getValue();
				if (dsDate != null && !dsDate.isNull())
					info.append(" Value: " + SBMUtil.self().getFormattedDate(dsDate.getTime()));
				else
					info.append(" Value:");
			}
			else if (ds.isDocument() && ds.isPublic())
				info.append(" Value: " + getFormattedDocumentDS((DocumentDS) ds.getValue()));
			else
				info.append(" Value: " + ds.getStringValue());
			info.append(" \n");
		}
	}

	/**
	 * Pads like the two-argument form while the value fits (startPos at most endPos). When it
	 * overflows, returns a newline followed by LEADING_SPACES + startingPos + endPos blanks, so
	 * the next column resumes on a fresh line at the position it holds in rows whose values fit.
	 * Example: a 30-character app name in the 24-wide column starting at 0 yields a newline plus
	 * 26 blanks, and the ID column starts at 26 as in other rows.
	 */
	public static String getSpaces(int startPos, int endPos, int startingPos) {
		if (startPos <= endPos)
			return getSpaces(startPos, endPos);
		StringBuilder buffer = new StringBuilder();
		buffer.append('\n');

		for (int i = 0; i < LEADING_SPACES + startingPos + endPos; ++i) {
			buffer.append(' ');
		}
		return buffer.toString();
	}

	/**
	 * Returns endPos minus startPos blanks cut from SPACES, filling that buffer with 100 spaces on
	 * first use. substring requires 0 ≤ startPos ≤ endPos ≤ 100 and otherwise throws
	 * StringIndexOutOfBoundsException; for example getSpaces(8, 34) returns 26 blanks.
	 */
	public static String getSpaces(int startPos, int endPos) {
		if (SPACES.length() == 0) {
			for (int i = 0; i < INITIAL_CAPACITY; ++i) {
				SPACES.append(" ");
			}
		}
		return SPACES.substring(startPos, endPos);
	}

	/**
	 * Shorthand for a run of length blanks, from 0 to 100.
	 */
	public static String getSpaces(int length) {
		return getSpaces(0, length);
	}

	/**
	 * Repeats character length times; used with DASH to draw the 50-, 65- and 75-character rules
	 * under headings. A length of zero or less yields an empty string.
	 */
	public static String getLine(int length, String character) {
		StringBuilder line = new StringBuilder(INITIAL_CAPACITY);
		for (int i = 0; i < length; ++i) {
			line.append(character);
		}
		return line.toString();
	}

	/**
	 * prints WorkStep Data.
	 * 
	 * @param pi
	 *            ProcessInstance
	 * @param info
	 *            StringBuffer
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final void printWorkStepData(ProcessInstance pi, StringBuffer info) throws Exception {
		// Reports every workstep template of the instance, paired with the instance's workstep
		// instance when one exists. Instances are first indexed by ID in wsInstanceInfo, and each
		// template is then looked up by its own ID, so steps appear in template order whatever the
		// order of the instance list.
		ArrayList wsTemplateList = new ArrayList(pi.getWorkStepTemplateList());
		HashMap wsInstanceInfo = new HashMap();
		WorkStepTemplate ws = null;
		WorkStepInstance wsi = null;
		Long wsid = null;
		List wsiList = pi.getWorkStepInstanceList().getList();
		if (wsiList != null && !wsiList.isEmpty())
			for (int i = 0; i < wsiList.size(); ++i) {
				wsi = (WorkStepInstance) wsiList.get(i);
				wsInstanceInfo.put(wsi.getID(), wsi);
			}
		info.append("\n            Worksteps: \n            ==========\n");

		if (wsTemplateList == null || wsTemplateList.isEmpty())
			return;

		for (int x = 0; x < wsTemplateList.size(); ++x) {
			ws = (WorkStepTemplate) wsTemplateList.get(x);
			wsid = new Long(ws.getID());
			info.append("\n");
			info.append("   Workstep:             " + ws.getName() + "  (" + ws.getTypeString() + ") (ID=" + wsid + ")\n");

			// A template without an instance shows the label getStateLabel gives for wfStates[15],
			// which the label map sets to Created, and the template's performer instead of a
			// runtime one.
			if (!wsInstanceInfo.containsKey(wsid)) {
				info.append("   Status:               " + getStateLabel(BLConstants.single().wfStates[15]) + "\n");
				info.append("   Performer:            " + ws.getPerformer() + "\n");
			} else {
				wsi = (WorkStepInstance) wsInstanceInfo.get(wsid);

				info.append("   Status:               " + getStateLabel(wsi.getStateDescription()) + "\n");
				info.append("   Performer:            " + wsi.getPerformer() + "\n");

				// The remaining lines appear only when their value is set: activation time only
				// while the step waits for activation, conditions, custom app and instruction only
				// when non-null, activation number only after at least one loop, and completion
				// time only when positive.
				if (wsi.isActivationWait())
					info.append("   Activation Time:      " + SBMUtil.self().getFormattedDate(wsi.getActivationTime()) + "\n");

				if (wsi.getWorkStepTemplate().getSkipCondition() != null)
					info.append("   Skip Condition:       " + wsi.getWorkStepTemplate().getSkipCondition() + "\n");

				if (wsi.getPreCondition() != null)
					info.append("   Activation Condition: " + wsi.getPreCondition() + "\n");

				if (wsi.getPerformingApp() != null)
					info.append("   Custom App.:          " + wsi.getPerformingApp() + "\n");
				if (wsi.getInstruction() != null)
					info.append("   Instruction:          " + wsi.getInstruction() + "\n");

				if (wsi.getLoopCounter() > 0)
					info.append("   Activation #:         " + wsi.getLoopCounter() + "\n");

				if (ws.getLoopCondition() != null)
					info.append("   Loop Condition:       " + ws.getLoopCondition() + "\n");

				// A counter of zero is still printed here, unlike the activation number above,
				// which needs a value above zero.
				if (wsi.getLoopConditionCounter() >= 0)
					info.append("   Loop Condition Counter #: " + wsi.getLoopConditionCounter() + "\n");

				// Timer actions come from the template, not the instance, and are written through
				// the list's own toString.
				TimerActionList timerActionList = ws.getOverDueAction();
				if (timerActionList != null) {
					info.append("   Next Timer Actions: \n");
					info.append(timerActionList.toString() + "\n");
				}

				if (wsi.getCompleteTime() > 0) {
					@SuppressWarnings("unused")
					Date completeTime = new Date(wsi.getCompleteTime());
					info.append("   Completion Time:      " + SBMUtil.self().getFormattedDate(wsi.getCompleteTime()) + "\n");
				}

				// Only atomic steps list their work items, followed by a blank line.
				if (wsi.isAtomic()) {
					printWorkItemData(wsi, info);
					info.append("\n");
				}
			}
		}

	}

	/**
	 * prints WorkItem Data.
	 * 
	 * @param wsi
	 *            WorkStepInstance
	 * @param info
	 *            StringBuffer
	 * @throws Exception
	 *             If some error occurs
	 */
	private static final void printWorkItemData(WorkStepInstance wsi, StringBuffer info) throws Exception {
		// Writes nothing when the step has no work items. Only assigned or available items are
		// listed. isAssigned is tested first, so an item reporting both shows as Assigned, and one
		// reporting neither is left out.
		List wiList = wsi.getWorkItemList().getList();
		WorkItem wi = null;
		if (wiList.isEmpty())
			return;
		info.append("   Workitems: \n");
		for (int i = 0; i < wiList.size(); ++i) {
			wi = (WorkItem) wiList.get(i);
			if (wi.isAssigned())
				info.append("      ID: " + wi.getID() + "  (Assigned) " + wi.getName() + "\n");
			else if (wi.isAvailable())
				info.append("      ID: " + wi.getID() + "  (Available) " + wi.getName() + "\n");
		}
	}

	/**
	 * returns the label of a state.
	 * 
	 * @param text
	 *            String
	 * @return String
	 */
	public static final synchronized String getStateLabel(String text) {
		// The first call builds the map. This method and initializeStateLabels lock the same class
		// monitor, so no caller reads a half-built map. A description without an entry yields
		// null, which string concatenation prints as the word null.
		if (labels == null)
			initializeStateLabels();
		return (String) labels.get(text);
	}

	/**
	 * removes WorkItem.
	 * 
	 * @param session
	 *            Session
	 * @param wiID
	 *            WorkItem ID
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final void removeWorkItem(Session session, long wiID) throws Exception {
		// Loads the item by ID through the bean and removes it; any exception from lookup or
		// removal passes to the caller.
		WorkItem wi = getBLServerRef().getWorkItem(session, wiID);
		wi.remove();
	}

	/**
	 * removes WorkItem.
	 * 
	 * @param session
	 *            Session
	 * @param wiName
	 *            WorkItem Name
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final void removeWorkItem(Session session, String wiName) throws Exception {
		// Same as the ID overload, but the work item is looked up by name.
		WorkItem wi = getBLServerRef().getWorkItem(session, wiName);
		wi.remove();
	}

	public static final void cacheOperation(Session session, SBMConstants.CacheInfo cacheInfo, SBMConstants.CacheOperation cacheOperation,
			String cacheKey, String cacheValue, Map<String, Object> attribs) throws Exception {
		// Passes every argument unchanged to the bean; this class gives the cache, operation and
		// attributes no meaning of its own.
		getBLServerRef().cacheOperation(session, cacheInfo, cacheOperation, cacheKey, cacheValue, attribs);
	}

	public static final int userExistsInCache(Session session, SBMConstants.CacheInfo cacheInfo, String cacheKey) throws Exception {
		// Returns the bean's integer answer as is.
		return getBLServerRef().userExistsInCache(session, cacheInfo, cacheKey);
	}

	/**
	 * returns the ProcessTemplateList.
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final String getProcessTemplateList(Session session) throws Exception {
		getBLServerRef().getProcessTemplateList(session);
		// The listing itself is built by printFormattedPTList, which reads templates through
		// Application.getList.
		StringBuffer ptInfo = new StringBuffer(INITIAL_CAPACITY);
		printFormattedPTList(session, ptInfo);
		return ptInfo.toString();
	}

	/**
	 * gets the Last version of a ProcessTemplate.
	 * 
	 * @param session
	 *            Session
	 * @param appName
	 *            Application Name
	 * @return ProcessTemplate
	 * @throws Exception
	 *             If some error occurs
	 */
	public static ProcessTemplate getLastVersion(Session session, String appName) throws Exception {
		return getBLServerRef().getLastVersion(session, appName);
	}

	/**
	 * prints formatted process template list.
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	private static final void printFormattedPTList(Session session, StringBuffer ptInfo) throws Exception {
		// Draws a table of application name, template ID, template name, state and parent ID for
		// every template of every application. startingPoint tracks where the current column
		// begins so an overflowing value wraps under the right column. It restarts at 0 for each
		// row and grows by 24, 5 and 24 as the row advances.
		int startingPoint = 0;
		ptInfo.append("\n");
		ptInfo.append(getLine(75, DASH));
		ptInfo.append("\n");
		ptInfo.append(getSpaces(LEADING_SPACES));
		ptInfo.append(APPNAME);
		// APP NAME is 8 characters and gets 16 blanks. The two-argument calls pad ID to width 5
		// with 3 blanks and TEMPLATE NAME, 13 characters, with 11.
		ptInfo.append(getSpaces(APPNAME.length(), MAXAPPNAMELENGTH, startingPoint));

		ptInfo.append(ID);
		ptInfo.append(getSpaces(ID.length(), MAXIDLENGTH));

		ptInfo.append(TEMPLATE_NAME);
		ptInfo.append(getSpaces(TEMPLATE_NAME.length(), MAXTEMPLATELENGTH));

		ptInfo.append(STATUS);
		ptInfo.append(getSpaces(STATUS.length(), MAXSTATUSLENGTH));

		ptInfo.append(PARENTID);
		ptInfo.append('\n');
		ptInfo.append(getLine(75, DASH));
		ptInfo.append('\n');

		List appList = Application.getList(session);
		// Without applications the table ends after a message, with no closing rule.
		if (appList == null || appList.isEmpty()) {
			ptInfo.append("\n");
			ptInfo.append("No process template available \n");
			return;
		}
		Iterator iterator = appList.iterator();
		Application application = null;
		ArrayList templateList = null;
		ProcessTemplate pt = null, parentPt = null;
		String ptName = null;
		long ptId = 0, parentId = 0;
		String appName = null;

		while (iterator.hasNext()) {
			application = (Application) iterator.next();
			templateList = application.getTemplateList();
			// Applications without templates add no row.
			if ((templateList == null || templateList.isEmpty()))
				continue;

			for (int i = 0; i < templateList.size(); ++i) {
				pt = (ProcessTemplate) templateList.get(i);
				ptInfo.append(getSpaces(LEADING_SPACES));
				startingPoint = 0;

				appName = pt.getDisplayName();
				ptInfo.append(appName);
				ptInfo.append(getSpaces(appName.length(), MAXAPPNAMELENGTH, startingPoint));

				startingPoint += MAXAPPNAMELENGTH;
				ptId = pt.getID();
				ptInfo.append(ptId);
				ptInfo.append(getSpaces(String.valueOf(ptId).length(), MAXIDLENGTH, startingPoint));

				ptName = pt.getName();
				ptInfo.append(ptName);
				startingPoint += MAXIDLENGTH;
				ptInfo.append(getSpaces(ptName.length(), MAXTEMPLATELENGTH, startingPoint));

				// Status wraps at 53 (24 + 5 + 24). An overflowing status yields a newline plus 2
				// + 53 + 12 = 67 blanks, the same start a fitting row gives the parent ID.
				startingPoint += MAXTEMPLATELENGTH;
				appendProcessTemplateState(pt, ptInfo, true, startingPoint);

				// Templates without a parent leave the last column empty. parentId is only written
				// inside this branch, so a value from an earlier row is never printed.
				parentPt = pt.getParent();
				if (parentPt != null) {
					parentId = parentPt.getID();
					ptInfo.append(parentId);
				}
				ptInfo.append("\n");
			}
		}
		ptInfo.append(getLine(75, DASH));
		ptInfo.append('\n');
	}

	/**
	 * Appends state in ProcessTemplate.
	 * 
	 * @param pt
	 *            ProcessTemplate
	 * @param buf
	 *            StringBuffer
	 * @throws Exception
	 */
	private static final void appendProcessTemplateState(ProcessTemplate pt, StringBuffer buf, boolean appendSpaces, int len) throws Exception {
		// A template marked isSuspendedBySeqVersion shows the DEPRECATED alias whatever its own
		// state. Otherwise the PTState matching its numeric state supplies the alias. When
		// appendSpaces is true the text is padded to 12, with len as the wrap start.
		String status = "";
		if (pt.isSuspendedBySeqVersion())
			status = PTState.DEPRECATED.getAlias();
		else
			status = PTState.get(pt.getState()).getAlias();
		buf.append(status);
		if (appendSpaces)
			buf.append(getSpaces(status.length(), MAXSTATUSLENGTH, len));
	}

	/**
	 * checks if the process instance exists.
	 * 
	 * @param session
	 *            Session
	 * @param piid
	 *            Process Instance ID
	 * @return String
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final String isProcessInstanceExist(Session session, long piid) throws Exception {
		// Returns the text Yes or the NO constant instead of a boolean.
		if (getBLServerRef().isProcessInstanceExist(session, piid))
			return "Yes";
		else
			return NO;
	}

	/**
	 * checks if the work item exists.
	 * 
	 * @param session
	 *            Session
	 * @param wiid
	 *            WorkItem ID
	 * @return String
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final String isWorkItemExist(Session session, long wiid) throws Exception {
		if (getBLServerRef().isWorkItemExist(session, wiid))
			return "Yes";
		else
			return NO;
	}

	/**
	 * completes WorkItem.
	 * 
	 * @param session
	 *            Session
	 * @param wiid
	 *            WorkItem ID
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final void completeWorkItem(Session session, long wiid) throws Exception {
		// Loads the item by ID through the bean and completes it; failures propagate to the
		// caller.
		WorkItem wi = getBLServerRef().getWorkItem(session, wiid);
		wi.complete();
	}

	/**
	 * returns Process List.
	 * 
	 * @param session
	 *            Session
	 * @param name
	 *            Name of the Process
	 * @return String
	 * @throws Exception
	 *             If some error occurs
	 */
	public static String getProcessList(Session session, String name) throws Exception {
		// Picks one of three lookups by name. Null or empty lists every template from the bean. A
		// name beginning with an:, in any case, lists every version of the application named by
		// the rest. Any other text loads one template by that name. Each template becomes a row
		// plus rows for its instances via printFormattedPTInfo. An empty result in the first two
		// modes returns early, without the closing rule.
		StringBuffer processInfo = new StringBuffer(INITIAL_CAPACITY);

		ProcessTemplate pt = null;
		processInfo.append('\n');
		processInfo.append(getLine(75, DASH));
		processInfo.append("\n");
		processInfo.append(getSpaces(LEADING_SPACES));
		processInfo.append(APPNAME);
		processInfo.append(getSpaces(APPNAME.length(), MAXAPPNAMELENGTH));
		processInfo.append(PROCESS);
		processInfo.append(getSpaces(PROCESS.length(), MAXPROCESSLENGTH));
		processInfo.append(STATUS);
		processInfo.append('\n');
		processInfo.append(getLine(75, DASH));
		processInfo.append('\n');
		if (name == null || name.length() == 0) {
			List ptCollection = getBLServerRef().getProcessTemplateList(session).getList();
			if (ptCollection.isEmpty()) {
				processInfo.append("\n No processes available!\n");
				return processInfo.toString();
			}
			for (int i = 0; i < ptCollection.size(); ++i) {
				pt = (ProcessTemplate) ptCollection.get(i);
				printFormattedPTInfo(pt, processInfo);
			}
		} else if (name.toLowerCase().startsWith(APPNAME_PREFIX)) {
			// substring keeps the original case of the application name; only the prefix test
			// ignores case.
			ProcessTemplateList ptList = getBLServerRef().getProcessTemplateVersions(session, name.substring(APPNAME_PREFIX.length()));
			List ptCollection = ptList.getList();
			if (ptCollection.isEmpty()) {
				processInfo.append("\n No processes available!\n");
				return processInfo.toString();
			}
			for (int i = 0; i < ptCollection.size(); ++i) {
				pt = (ProcessTemplate) ptCollection.get(i);
				printFormattedPTInfo(pt, processInfo);
			}
		} else {
			pt = getBLServerRef().getProcessTemplate(session, name);
			printFormattedPTInfo(pt, processInfo);
		}

		processInfo.append(getLine(75, DASH));
		processInfo.append('\n');

		return processInfo.toString();
	}

	/**
	 * prints formatted Process Template Info.
	 * 
	 * @param pt
	 *            ProcessTemplate
	 * @throws Exception
	 */
	private static final void printFormattedPTInfo(ProcessTemplate pt, StringBuffer ptInfo) throws Exception {
		// Writes the template row, then one indented row per instance. The template row holds the
		// display name padded to 24, then the name with its (ID=n) tag padded to 40, then the
		// unpadded state. The tag counts toward the 40: Orders plus (ID=17) is 13 characters,
		// leaving 27 blanks.
		List piCollection = pt.getProcessInstanceList().getList();
		ProcessInstance pi = null;
		StringBuilder ptId = new StringBuilder();
		ptInfo.append(getSpaces(LEADING_SPACES));
		int startingPoint = 0;
		String appname = pt.getDisplayName();
		ptInfo.append(appname);
		ptInfo.append(getSpaces(appname.length(), MAXAPPNAMELENGTH, startingPoint));
		startingPoint += MAXAPPNAMELENGTH;

		String ptName = pt.getName();
		ptInfo.append(ptName);
		ptId.append("(" + ID + "=");
		ptId.append(pt.getID());
		ptId.append(')');
		ptInfo.append(ptId);
		ptInfo.append(getSpaces(ptName.length() + ptId.length(), MAXPROCESSLENGTH, startingPoint));
		startingPoint += MAXPROCESSLENGTH;
		appendProcessTemplateState(pt, ptInfo, false, 0);
		for (int i = 0; i < piCollection.size(); ++i) {
			pi = (ProcessInstance) piCollection.get(i);
			String piName = pi.getName();

			@SuppressWarnings("unused")
			int tempLength = piName.length();

			// Instance rows leave the app-name column blank (2 + 24 blanks) and pad the instance
			// name to 40, with wrap start 24.
			ptInfo.append(getSpaces(LEADING_SPACES));
			ptInfo.append(getSpaces(MAXAPPNAMELENGTH));
			startingPoint = MAXAPPNAMELENGTH;
			ptInfo.append(piName);
			ptInfo.append(getSpaces(piName.length(), MAXPROCESSLENGTH, startingPoint));
			// State 6 prints Created, 8 prints Suspended, and every other value prints Activated.
			int state = pi.getState();
			if (state == 6)
				ptInfo.append(CREATED);
			else if (state == 8)
				ptInfo.append(SUSPENDED);
			else
				ptInfo.append(ACTIVATED);
			ptInfo.append("\n");
		}
		ptInfo.append("\n");
	}

	/**
	 * returns Process Instance Data.
	 * 
	 * @param session
	 *            Session
	 * @param piid
	 *            Process Instance ID
	 * @param dsName
	 *            DataSlot Name
	 * @return String
	 * @throws Exception
	 *             If some error occurs
	 */
	public static final String getProcessInstanceData(Session session, long piid, String dsName) throws Exception {
		// A null or empty dataslot name switches to the all-dataslots table; otherwise only the
		// named slot is described.
		boolean printAllDataSlots = false;
		StringBuffer piData = new StringBuffer(INITIAL_CAPACITY);
		ProcessInstance pi = getBLServerRef().getProcessInstance(session, piid);
		if (dsName == null || dsName.length() == 0)
			printAllDataSlots = true;
		printFormattedPIData(pi, dsName, session, printAllDataSlots, piData);
		return piData.toString();
	}

	/**
	 * prints formatted process instance data.
	 * 
	 * @param pi
	 *            ProcessInstance
	 * @param dsName
	 *            Data Slot Name
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	private static final void printFormattedPIData(ProcessInstance pi, String dsName, Session session, boolean allDS, StringBuffer piData)
			throws Exception {
		// Headings and rows share columns: name from position 2, type from 34, value 15 after the
		// type's start. Name padding is getSpaces(nameLength + 2, 34), so a 6-character name gets
		// 26 blanks and the type lands at 34.
		AbstractDataSlot ds = null;
		if (allDS) {
			piData.append(getSpaces(LEADING_SPACES));
			piData.append("Name");
			piData.append(getSpaces(28));
			piData.append("Type");
			piData.append(getSpaces(11));
			piData.append("Value\n");
			piData.append(getLine(75, DASH) + "\n");
			DataSlotList dsList = pi.getDataSlotList();
			List dsCollection = dsList.getList();
			for (int i = 0; i < dsCollection.size(); ++i) {
				ds = (DataSlot) dsCollection.get(i);
				piData.append(getSpaces(LEADING_SPACES));
				piData.append(ds.getName());
				piData.append(getSpaces(ds.getName().length() + LEADING_SPACES, 34));
				piData.append(ds.getType());
				// Type padding uses VALUE_REL_POS_GETPIDATA (15) counted from the type's own
				// start; a 6-character type such as String gets 9 blanks.
				piData.append(getSpaces(ds.getType().length(), VALUE_REL_POS_GETPIDATA));

				if (ds.isDateTime() && ds.isPublic()) {
					DateTime dsDate = (DateTime) ds.getValue();
					if (dsDate != null && !dsDate.isNull())
						piData.append(SBMUtil.self().getFormattedDate(dsDate.getTime()) + "\n");
					else
						piData.append("\n");
				}

				else if (ds.isDocument() && ds.isPublic()) {
					piData.append(getFormattedDocumentDS((DocumentDS) ds.getValue()) + "\n");
				} else
					piData.append(ds.getStringValue() + "\n");
			}
		} else {
			// The public test comes first, so a non-public slot of any type shows only
			// getStringValue. Public slots then branch by type in the order XML, DateTime, Object,
			// Map and Document, and anything else falls back to getStringValue.
			ds = pi.getDataSlot(dsName);
			piData.append("Name: " + dsName + "\n");
			piData.append("Type: " + ds.getType() + "\n");

			if (!ds.isPublic()) {
				piData.append("Value: " + ds.getStringValue());
			} else if (ds.isXML()) {
				XML dsXML = (XML) ds.getValue();
				// XML content is fetched with the caller's session rather than taken from the
				// slot's string form.
				piData.append("Value: \n" + dsXML.getContent(session));
			} else if (ds.isDateTime()) {
				DateTime dsDate = (DateTime) ds.getValue();
				if (dsDate != null && !dsDate.isNull()) {
					piData.append("Value: " + SBMUtil.self().getFormattedDate(dsDate.getTime()) + "\n");
					// Long Value shows the DateTime object's own string form after the formatted
					// date.
					piData.append("Long Value: " + ds.getValue());
				} else {
					piData.append("Value: \n");
				}
			} else if (ds.isObject()) {
				// Object slots report the class of the value currently held, not a declared type.
				piData.append("Class Name: " + ds.getValue().getClass().getName()+"\n");
				piData.append("Value: " + ds.getStringValue() + "\n");
			}  else if(ds.isMap()) {
				// A null map prints Value: null. Otherwise a Key/Value table follows: keys are
				// padded to 20 (the Key heading gets 17 blanks), null keys and values show as
				// <NULL>, and other keys are converted with toString. Entries appear in the map's
				// own iteration order.
				Map map = (Map) ds.getValue();
				if(map == null)
					piData.append("Value: null\n");
				else {
					piData.append('\n');
					piData.append("Key");
					piData.append(getSpaces(3, 20));
					
					piData.append("Value\n");
					piData.append("-------------------------------------------------------\n");
					
					Iterator itr = map.entrySet().iterator();
					Map.Entry entry = null;
					Object value = null, key = null;
					
					while(itr.hasNext()) {
						entry = (Map.Entry) itr.next();
						key = entry.getKey();
						if(key == null)
							key = "<NULL>";
						else
							key = key.toString();
						value = entry.getValue();
						if(value == null)
							value = "<NULL>";
						piData.append(key);
						piData.append(getSpaces(((String)key).length(), 20));
						piData.append(value);
						piData.append('\n');
					}
				}
			}
			 
			else if (ds.isDocument() && ds.isPublic())
				piData.append("Value: " + getFormattedDocumentDS((DocumentDS) ds.getValue()));
			else
				piData.append("Value: " + ds.getStringValue());
		}
	}

	/**
	 * Sets the Data Slot Value.
	 * 
	 * @param session
	 *            Session
	 * @param piId
	 *            Process Instance ID
	 * @param dsName
	 *            DataSlot Name
	 * @param data
	 *            Data
	 * @throws Exception
	 */
	public static final void setDataslotValue(Session session, long piId, String dsName, String data) throws Exception {
		// Converts the text according to the slot's type and saves. DateTime text is parsed by
		// SBMUtil.getDateTime, Decimal text goes to the Decimal constructor, and plain types take
		// the string as is. Object slots raise a RuntimeException before anything is saved.
		DataSlot ds = null;
		ds = getBLServerRef().getProcessInstance(session, piId).getDataSlot(dsName);
		if (ds.isDateTime())
			ds.setValue(new DateTime(SBMUtil.self().getDateTime(data, false)));
		else if (ds.isDecimal())
			ds.setValue(new Decimal(data));
		else if (ds.isXML()) {
			// XML input is trimmed. A value ending in .xml or .XML names a file on the local
			// machine whose contents become the XML, and a missing file raises RuntimeException.
			// Anything else is taken as literal XML text.
			data = data.trim();
			if (data.endsWith(".xml") || data.endsWith(".XML")) {
				File file = new File(data);
				if (!file.exists()) {
					throw new RuntimeException("Specified XML file <" + data + "> not found on the client machine");
				}
				data = FileUtil.getString(file);
			}
			ds.setValue(new XML(data));
		} else if (ds.isDocument()) {
			// Document input that is not a valid URL is treated as a local path and turned into a
			// file URL. The document name is derived from that URL, and the content is created
			// under the session user.
			data = data.trim();
			if (!FileUtil.isValidURL(data))
				data = FileUtil.getFileURL(data);

			DocumentDS docDS = (DocumentDS) ds.getValue();
			URL srcUrl = new URL(data);
			String docName = BLClientUtil.getDocumentName(srcUrl);
			docDS.create(session.getUser(), docName, srcUrl, null);
			ds.setValue(docDS);
			ds.save();
		} else if (ds.isObject())
			throw new RuntimeException(
					"Modification of global dataslot value for Object and BusinessObject dataslots from BizLogic Admin Utility is not supported.");
		else
			ds.setValue(data);
		ds.save();
	}

	/**
	 * returns All WorkSteps.
	 * 
	 * @param session
	 *            Session
	 * @param ptId
	 *            ProcessTemplate ID
	 * @return String
	 * @throws Exception
	 */
	public static final String getAllWorkSteps(Session session, long ptId) throws Exception {
		// Only the activated instances of the template are fetched.
		ProcessInstanceList piList = getBLServerRef().getActivatedProcessInstanceList(session, ptId);
		StringBuffer wsInfo = new StringBuffer(INITIAL_CAPACITY);
		printFormattedWorkstepList(piList, wsInfo, ptId);
		return wsInfo.toString();
	}

	/**
	 * prints formatted workstep list.
	 * 
	 * @param ptId
	 *            ProcessTemplate ID
	 * @throws Exception
	 */
	private static final void printFormattedWorkstepList(ProcessInstanceList processInstanceList, StringBuffer wsInfo, long ptId) throws Exception {
		// Lists each instance's activated step names, walking the instance list from last to
		// first, so output runs in reverse list order. Instances without activated steps are
		// skipped entirely. Step names start at column 38. Instance names up to 36 characters are
		// padded to that column on the same line; longer ones sit alone, and the first step starts
		// a new line indented 38.
		List piList = processInstanceList.getList();
		ProcessInstance pi = null;
		wsInfo.append("\n");
		wsInfo.append(getSpaces(LEADING_SPACES));
		wsInfo.append("Process");
		wsInfo.append(getSpaces(29));
		wsInfo.append("Worksteps\n");
		wsInfo.append(getLine(65, DASH) + "\n");

		if (piList.isEmpty()) {
			wsInfo.append("\nNo processes available for template: " + ptId + "\n");
			return;
		}

		String[] wsNames = null;
		String piName = null, wsName = null;
		int len;
		boolean isFirstWS;

		for (int ix = piList.size() - 1; ix >= 0; --ix) {
			pi = (ProcessInstance) piList.get(ix);
			isFirstWS = true;
			wsNames = pi.getActivatedWorkStepNames();

			if (wsNames == null || wsNames.length == 0)
				continue;

			piName = pi.getName();
			len = piName.length();

			wsInfo.append(getSpaces(LEADING_SPACES));
			if (len > 36) {
				wsInfo.append(piName + "\n");
				wsInfo.append(getSpaces(38));
			} else {
				// A 10-character name follows its 2-blank indent and is padded by getSpaces(12,
				// 38) = 26 blanks, ending at 38.
				wsInfo.append(piName).append(getSpaces(len + LEADING_SPACES, 38));
			}

			// The first step shares the instance's line; later steps each get their own line
			// indented 38.
			for (int i = 0; i < wsNames.length; ++i) {
				wsName = wsNames[i];
				if (isFirstWS) {
					wsInfo.append(wsName + "\n");
					isFirstWS = false;
				} else {
					wsInfo.append(getSpaces(38));
					wsInfo.append(wsName + "\n");
				}
			}
			wsInfo.append("\n");
		}
	}

	/**
	 * returns WorkItems.
	 * 
	 * @param session
	 *            Session
	 * @param performer
	 *            Performer
	 * @return String
	 * @throws Exception
	 */
	public static final String getWorkItems(Session session, String performer) throws Exception {
		WorkItemList wiList = null;
		StringBuffer wiInfo = new StringBuffer(INITIAL_CAPACITY);
		wiList = getBLServerRef().getWorkItemList(session, performer);
		printFormattedWorkItems(wiList, wiInfo);
		return wiInfo.toString();
	}

	/**
	 * prints formatted Work Items.
	 * 
	 * @throws Exception
	 */
	private static final void printFormattedWorkItems(WorkItemList wiList, StringBuffer wiInfo) throws Exception {
		// A null or empty list prints one message. Otherwise each item gets a line with its ID and
		// name, marked (Available) where isAvailable is true.
		if (wiList == null || wiList.getList().isEmpty())
			wiInfo.append("No workitems exist for this performer!\n ");
		else {
			List wiCollection = wiList.getList();
			for (int i = 0; i < wiCollection.size(); ++i) {
				WorkItem wi = (WorkItem) wiCollection.get(i);
				wiInfo.append(getSpaces(LEADING_SPACES) + " ID=" + wi.getID() + " " + wi.getName());
				if (wi.isAvailable())
					wiInfo.append(" (Available)\n");
				else
					wiInfo.append("\n");
			}
		}
	}

	/**
	 * suspends WorkStep.
	 * 
	 * @param session
	 *            Session
	 * @param piid
	 *            Process Instance ID
	 * @param wsName
	 *            WorkStep Name
	 * @throws Exception
	 */
	public static final void suspendWS(Session session, long piid, String wsName) throws Exception {
		// Resolves the step instance by instance ID and step name through the bean and suspends
		// it.
		WorkStepInstance wsi = getBLServerRef().getWorkStepInstance(session, piid, wsName);
		wsi.suspend();
	}

	/**
	 * resumes All WorkSteps.
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void resumeAllWS(Session session) throws Exception {
		// Passes null for both the template IDs and the step types.
		resumeAllWS(session, (long[]) null);
	}

	/**
	 * resumes WorkSteps.
	 * 
	 * @param session
	 *            Session
	 * @param ptids
	 *            Array of Process Template IDs
	 * @throws Exception
	 */
	public static final void resumeAllWS(Session session, long[] ptids) throws Exception {
		resumeAllWS(session, ptids, null);
	}

	/**
	 * resumes WorkSteps.
	 * 
	 * @param session
	 *            Session
	 * @param ptids
	 *            Array of Process Template IDs
	 * @param wsTypes
	 *            Array of workstep types
	 * @throws Exception
	 */
	public static final void resumeAllWS(Session session, long[] ptids, int[] wsTypes) throws Exception {
		// Both filter arrays go to the bean's resumeWorkStepInstances unchanged; this class gives
		// null no meaning of its own.
		getBLServerRef().resumeWorkStepInstances(session, ptids, wsTypes);
	}

	/**
	 * returns flag if exists.
	 * 
	 * @param type
	 *            type
	 * @param types
	 *            array of types
	 * @return
	 */
	public static final boolean isExist(int type, int[] types) {
		// A linear scan returning true on the first match. An empty array gives false, and a null
		// one throws NullPointerException on length.
		for (int i = 0; i < types.length; ++i)
			if (types[i] == type)
				return true;
		return false;
	}

	/**
	 * initializes State Labels.
	 */
	public static synchronized void initializeStateLabels() {
		// Builds a fresh map on each call, keying each label by the wfStates description at a
		// fixed index. It locks the same class monitor as getStateLabel, so a rebuild and a lookup
		// never overlap. Descriptions not listed here map to nothing.
		labels = new HashMap();
		labels.put(BLConstants.single().wfStates[15], "Created");
		labels.put(BLConstants.single().wfStates[18], "Activated");
		labels.put(BLConstants.single().wfStates[21], "Completed");
		labels.put(BLConstants.single().wfStates[16], SUSPENDED);
		labels.put(BLConstants.single().wfStates[61], ACTIVATION_WAIT);
		labels.put(BLConstants.single().wfStates[60], MESSAGE_WAIT);
		labels.put(BLConstants.single().wfStates[62], PRECONDITION_WAIT);
		labels.put(BLConstants.single().wfStates[19], "Terminated");
		labels.put(BLConstants.single().wfStates[63], SKIPPED);
		labels.put(BLConstants.single().wfStates[91], MONITORING_WAIT);
	}

	public static void setActivationTime(Session session, long piid, String wsName, String activationTime) throws Exception {
		// The text is parsed with SBMUtil's date formatter into epoch milliseconds. Text the
		// formatter rejects throws ParseException before anything changes.
		setActivationTime(session, piid, wsName, SBMUtil.self().getDateFormatter().parse(activationTime).getTime());
	}

	public static void setActivationTime(Session session, long piid, String wsName, long activationTime) throws Exception {
		// The instance is loaded to find the named step, and the new activation time is saved on
		// that step.
		ProcessInstance pi = getBLServerRef().getProcessInstance(session, piid);
		WorkStepInstance wsi = pi.getWorkStepInstance(wsName);
		wsi.setActivationTime(activationTime);
		wsi.save();
	}

	/**
	 * These three methods forward to the bean: they set the dynamic class loading flag, read it
	 * back, or fetch the properties text as is.
	 */
	public static void setDynamicClassLoading(Session session, boolean value) throws Exception {
		getBLServerRef().setDynamicClassLoading(session, value);
	}

	public static boolean isDynamicClassLoading(Session session) throws Exception {
		return getBLServerRef().isDynamicClassLoading(session);
	}

	public static String getProperties(Session session) throws Exception {
		return getBLServerRef().getProperties(session);
	}

	/**
	 * getWsList
	 * 
	 * @param state
	 *            state
	 * @param qs
	 *            QueryService
	 * @return String
	 * @throws Exception
	 */
	public static String getWsList(QueryService qs, int state) throws Exception {
		return getWsList(qs, null, state);
	}

	/**
	 * getWsList
	 * 
	 * @param pName
	 *            ProcessName
	 * @param state
	 *            state
	 * @param qs
	 *            QueryService
	 * @return String
	 * @throws Exception
	 */
	public static String getWsList(QueryService qs, String pName, int state) throws Exception {
		// Queries step instances in the given numeric state through a parameterized condition,
		// with #state# bound through paramValues. An empty name queries every step. A name
		// matching a process instance adds an AND clause on the instance name. A name matching a
		// template sets the filter's template name instead. Any other name returns an empty string
		// without querying. The instance check runs first, so a name valid as both is treated as
		// an instance.
		StringBuffer wsiData = new StringBuffer(INITIAL_CAPACITY);

		WorkStepInstanceFilter fil = new WorkStepInstanceFilter("SuspendedWsFilter");
		QSWorkStepInstance qswsi = qs.getWorkStepInstance();

		fil.setUser("__ALL_USERS__");
		QSWorkStepInstanceRS rs = null;

		StringBuilder sb = new StringBuilder();
		sb.append(QSConstants.BLWSI_D).append("STATUS");
		sb.append("= #state#");
		Map<String, Object> paramValues = new HashMap<String, Object>();
		paramValues.put("state", state);

		if (pName == null || pName.length() == 0) {
			fil.setCondition(sb.toString(), paramValues);
			rs = qswsi.getList(fil);
		} else if (getBLServerRef().isProcessInstanceExist(qs.getSession(), pName)) {
			paramValues.put("pName", pName);
			sb.append(QSConstants.AND).append(QSConstants.BLPI_D).append("PROCESS_INSTANCE_NAME");
			sb.append("= #pName#");
			fil.setCondition(sb.toString(), paramValues);
			rs = qswsi.getList(fil);
		}

		else // Process Template Name Option provided..
		if (getBLServerRef().isProcessTemplateExist(qs.getSession(), pName)) {
			fil.setTemplateName(pName);

			fil.setCondition(sb.toString(), paramValues);

			rs = qswsi.getList(fil);
		} else {
			// Invalid PIName or PT Name
			return wsiData.toString();
		}

		// Results are copied into an ArrayList before being grouped by instance name in
		// printFormattedWS.
		List wsiCollection = new ArrayList(rs.getList());
		printFormattedWS(wsiCollection, wsiData);
		return wsiData.toString();
	}

	/**
	 * getInlineActivities
	 * 
	 * @param session
	 *            Session
	 * @param piid
	 *            ProcessInstance ID
	 * @param inlineBlockName
	 *            Inline Block Name
	 * @return String
	 * @throws Exception
	 */
	public static String getInlineActivities(Session session, long piid, String inlineBlockName) throws Exception {
		// Returns the inner steps of an inline block; a named step that is not an inline block
		// gives an empty string.
		StringBuffer wsiData = new StringBuffer(INITIAL_CAPACITY);

		WorkStepInstance wsi = WorkStepInstance.get(session, piid, inlineBlockName);
		if (wsi.isInlineBlock()) {
			InlineBlockWSInstance ibWS = (InlineBlockWSInstance) wsi;
			WorkStepInstanceList wsiList = ibWS.getList();

			printFormattedWS(wsiList, wsiData);

		}

		return wsiData.toString();
	}

	/**
	 * returns formatted workstep list.
	 * 
	 * @param wsiList
	 *            list of workstep instances.
	 * @throws Exception
	 */
	private static final void printFormattedWS(WorkStepInstanceList wsiList, StringBuffer wsiInfo) throws Exception {
		// A null or empty list prints a plain message. Otherwise the call passes -1 as the state.
		// The three-argument overload reads the state only for its own empty-list message, which
		// cannot trigger here because emptiness was already checked.
		if (wsiList == null || wsiList.getList().isEmpty()) {
			wsiInfo.append("No worksteps exist !\n");
			return;
		}

		printFormattedWS(wsiList, wsiInfo, -1);
	}

	/**
	 * returns filtered formatted workstep list.
	 * 
	 * @param wsiList
	 *            list of workstep instances.
	 * @param state
	 *            state
	 * @throws Exception
	 */
	private static final void printFormattedWS(WorkStepInstanceList wsiList, StringBuffer wsiInfo, int state) throws Exception {
		// Adds the wfStates description to its empty-list message; otherwise hands the inner list
		// to the List overload.
		if (wsiList == null || wsiList.getList().isEmpty()) {
			wsiInfo.append("No worksteps exist having state <");
			wsiInfo.append(BLConstants.single().wfStates[state]);
			wsiInfo.append("> !\n");
			return;
		}

		List wsiCollection = wsiList.getList();
		printFormattedWS(wsiCollection, wsiInfo);

	}

	/**
	 * returns formatted workstep list.
	 * 
	 * @param wsiCollection
	 *            List of worksteps..
	 * @throws Exception
	 */
	private static final void printFormattedWS(List wsiCollection, StringBuffer wsiInfo) throws Exception {
		// Prints an instance name once for each run of consecutive steps from that instance.
		// prevpiName remembers the last name, so rows are grouped only if the caller's list keeps
		// each instance's steps together; a name that reappears later starts a new group. Step
		// names align at column 38 as in printFormattedWorkstepList, and an instance name over 36
		// characters gets its own line.
		wsiInfo.append("\n");
		wsiInfo.append(getSpaces(LEADING_SPACES));
		wsiInfo.append("Process");
		wsiInfo.append(getSpaces(29));
		wsiInfo.append("Worksteps\n");
		wsiInfo.append(getLine(65, DASH) + "\n");

		String prevpiName = "", currentpiName = "";
		WorkStepInstance wsi = null;

		for (int i = 0; i < wsiCollection.size(); ++i) {
			wsi = (WorkStepInstance) wsiCollection.get(i);

			currentpiName = wsi.getProcessInstanceName();

			if (!currentpiName.equals(prevpiName)) {
				int len = currentpiName.length();

				wsiInfo.append(getSpaces(LEADING_SPACES));
				if (len > 36) {
					wsiInfo.append(currentpiName + "\n");
					wsiInfo.append(getSpaces(38));
					wsiInfo.append(wsi.getName() + "\n");
				} else {
					wsiInfo.append(currentpiName).append(getSpaces(len + LEADING_SPACES, 38));
					wsiInfo.append(wsi.getName() + "\n");
				}

				prevpiName = currentpiName;
			} else {
				wsiInfo.append(getSpaces(38));
				wsiInfo.append(wsi.getName() + "\n");
			}
		}

	}

	/**
	 * returns all versions of an application.
	 * 
	 * @param applicationName
	 *            Application Name
	 * @return String
	 * @throws Exception
	 */
	public static String getVersions(Session session, String applicationName) throws Exception {
		// Lists the templates of one application: ID width 5, name width 44, status wrap start 49
		// (5 + 44), parent ID last. A null or empty application name yields only the heading
		// between two rules. A 50-character name wraps to a newline plus 2 + 5 + 44 = 51 blanks,
		// so status resumes at 51 as in a fitting row.
		StringBuffer processInfo = new StringBuffer(INITIAL_CAPACITY);

		ProcessTemplate pt = null, parentPt = null;
		processInfo.append("\n");
		processInfo.append(getLine(75, DASH));
		processInfo.append("\n");
		processInfo.append(getSpaces(LEADING_SPACES));
		processInfo.append(ID);
		processInfo.append(getSpaces(ID.length(), MAXIDLENGTH));
		processInfo.append(TEMPLATE_NAME);
		processInfo.append(getSpaces(TEMPLATE_NAME.length(), 44));
		processInfo.append(STATUS);
		// The heading pads STATUS with the same wrap start of 49 that rows use; STATUS fits, so it
		// gets 6 blanks.
		processInfo.append(getSpaces(STATUS.length(), MAXSTATUSLENGTH, 49));
		processInfo.append(PARENTID);
		processInfo.append('\n');
		processInfo.append(getLine(75, DASH));
		processInfo.append('\n');

		if (applicationName != null && applicationName.length() > 0) {
			Application application = Application.get(session, applicationName);
			ArrayList templateList = application.getTemplateList();
			Iterator iterator = templateList.iterator();
			long id = 0, parentId = 0;
			String name = null;

			while (iterator.hasNext()) {
				pt = (ProcessTemplate) iterator.next();
				processInfo.append(getSpaces(LEADING_SPACES));
				int startingPoint = 0;
				id = pt.getID();

				processInfo.append(id);
				processInfo.append(getSpaces(String.valueOf(id).length(), MAXIDLENGTH, startingPoint));
				startingPoint += MAXIDLENGTH;
				name = pt.getName();

				processInfo.append(name);
				processInfo.append(getSpaces(name.length(), 44, startingPoint));
				startingPoint += 44;
				appendProcessTemplateState(pt, processInfo, true, startingPoint);

				parentPt = pt.getParent();
				if (parentPt != null) {
					parentId = parentPt.getID();
					processInfo.append(parentId);
				}
				processInfo.append('\n');
			}
		}
		processInfo.append(getLine(75, DASH));
		processInfo.append('\n');

		return processInfo.toString();
	}

	public static String getPtVersions(Session session, String ptName) throws Exception {
		// Loads one template by name, then lists all its versions from the iterator ptList.sort
		// returns. Every row shows that first template's application name, because appName is read
		// before the loop. Two-argument padding is used, so values must fit widths 24, 5 and 24,
		// and status gets wrap start 0.
		ProcessTemplate pt = getBLServerRef().getProcessTemplate(session, ptName);
		StringBuffer processInfo = new StringBuffer(INITIAL_CAPACITY);
		String appName = pt.getAppName();

		processInfo.append("\n");
		processInfo.append(getLine(75, DASH));
		processInfo.append("\n");
		processInfo.append(getSpaces(LEADING_SPACES));
		processInfo.append(APPNAME);
		processInfo.append(getSpaces(APPNAME.length(), MAXAPPNAMELENGTH, 0));
		processInfo.append(ID);
		processInfo.append(getSpaces(ID.length(), MAXIDLENGTH));

		processInfo.append(TEMPLATE_NAME);
		processInfo.append(getSpaces(TEMPLATE_NAME.length(), MAXTEMPLATELENGTH));

		processInfo.append(STATUS);
		processInfo.append(getSpaces(STATUS.length(), MAXSTATUSLENGTH));

		processInfo.append(PARENTID);

		processInfo.append('\n');
		processInfo.append(getLine(75, DASH));
		processInfo.append('\n');

		ProcessTemplate parentPt = null;
		ProcessTemplateList ptList = pt.getVersions();
		if (ptList != null) {
			Iterator iterator = ptList.sort();
			long id = 0, parentId = 0;
			String name = null;

			while (iterator.hasNext()) {
				pt = (ProcessTemplate) iterator.next();
				processInfo.append(getSpaces(LEADING_SPACES));
				processInfo.append(appName);
				processInfo.append(getSpaces(appName.length(), MAXAPPNAMELENGTH));

				id = pt.getID();
				processInfo.append(id);
				processInfo.append(getSpaces(String.valueOf(id).length(), MAXIDLENGTH));

				name = pt.getName();

				processInfo.append(name);
				processInfo.append(getSpaces(name.length(), MAXTEMPLATELENGTH));

				@SuppressWarnings("unused")
				String status = pt.getStateDescription();
				appendProcessTemplateState(pt, processInfo, true, 0);

				parentPt = pt.getParent();
				if (parentPt != null) {
					parentId = parentPt.getID();
					processInfo.append(parentId);
				}
				processInfo.append('\n');
			}
		}

		processInfo.append(getLine(75, DASH));
		processInfo.append('\n');
		return processInfo.toString();
	}

	/**
	 * returns ProcessTemplate Data.
	 * 
	 * @param session
	 *            Session
	 * @param ptName
	 *            Part of Name of the ProcessTemplate
	 * @param dsName
	 *            DataSlot Name
	 * @return String
	 * @throws Exception
	 */
	public static final String getProcessTemplateData(Session session, String ptName, String dsName) throws Exception {
		// A null or empty slot name prints every slot template in two tables; otherwise only the
		// named one.
		StringBuffer ptData = new StringBuffer(INITIAL_CAPACITY);
		ProcessTemplate pt = getBLServerRef().getProcessTemplate(session, ptName);
		if (dsName == null || dsName.length() == 0)
			printPTWithAllDS(pt, dsName, session, ptData);
		else
			printPTWithSingleDS(pt, dsName, session, ptData);
		return ptData.toString();
	}

	/**
	 * prints Process Template With All DataSlots Info.
	 * 
	 * @param pt
	 *            ProcessTemplate
	 * @param dsName
	 *            DataSlot Name
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	private static final void printPTWithAllDS(ProcessTemplate pt, String dsName, Session session, StringBuffer ptData) throws Exception {
		// Runs the same row loop twice over one slot-template list. The first pass, with
		// isInstance set, keeps non-global slots. The second, with isGlobal set, keeps global
		// slots under their own heading.
		ptData.append("\nINSTANCE DATASLOTS \n");
		ptData.append("==================\n\n");
		ptData.append(getSpaces(LEADING_SPACES));
		ptData.append("Name");
		ptData.append(getSpaces(28));
		ptData.append("Type");
		ptData.append(getSpaces(11));
		ptData.append("Value\n");
		ptData.append(getLine(75, DASH) + "\n");
		boolean isInstance = true;
		boolean isGlobal = false;
		List dsCollection = pt.getDataSlotTemplateList();

		while (isInstance || isGlobal) {
			if (isGlobal) {
				ptData.append("\n\nGLOBAL DATASLOTS \n");
				ptData.append("=================\n\n");
				ptData.append(getSpaces(LEADING_SPACES));
				ptData.append("Name");
				ptData.append(getSpaces(28));
				ptData.append("Type");
				ptData.append(getSpaces(11));
				ptData.append("Value\n");
				ptData.append(getLine(75, DASH) + "\n");
			}

			DataSlotTemplate ds = null;
			for (int i = 0; i < dsCollection.size(); ++i) {
				ds = (DataSlotTemplate) dsCollection.get(i);
				if (isInstance && ds.isGlobal())
					continue;
				if (isGlobal && !ds.isGlobal())
					continue;
				ptData.append(getSpaces(LEADING_SPACES));
				ptData.append(ds.getName());
				ptData.append(getSpaces(ds.getName().length() + LEADING_SPACES, 34));
				ptData.append(ds.getType());
				ptData.append(getSpaces(ds.getType().length(), VALUE_REL_POS_GETPIDATA));
				// Template rows special-case only public DateTime values; every other slot prints
				// getStringValue.
				if (ds.isDateTime() && ds.isPublic()) {
					DateTime dsDate = (DateTime) ds.getValue();
					if (dsDate != null && !dsDate.isNull())
						ptData.append(SBMUtil.self().getFormattedDate(dsDate.getTime()) + "\n");
					else
						ptData.append("\n");
				} else {
					ptData.append(ds.getStringValue() + "\n");
				}
			}

			// Order matters here. isGlobal is cleared before the instance branch sets it, so the
			// first pass hands over to the global pass, and the second pass ends with both flags
			// false. With the two tests swapped, the first pass would set isGlobal and clear it at
			// once, so the global table would never print.
			if (isGlobal)
				isGlobal = false;
			if (isInstance) {
				isGlobal = true;
				isInstance = false;
			}
		}
	}

	/**
	 * prints Process Template With DataSlot Info.
	 * 
	 * @param pt
	 *            ProcessTemplate
	 * @param dsName
	 *            DataSlot Name
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	private static final void printPTWithSingleDS(ProcessTemplate pt, String dsName, Session session, StringBuffer ptData) throws Exception {
		// Mirrors the single-slot branch of printFormattedPIData for a template. Object slots
		// print the declared getObjectType instead of a runtime class, and there is no Document
		// branch.
		DataSlotTemplate ds = pt.getDataSlotTemplate(dsName);
		ptData.append("Name: " + dsName + "\n");
		ptData.append("Type: " + ds.getType() + "\n");

		if (!ds.isPublic()) {
			ptData.append("Value: " + ds.getStringValue());
		} else if (ds.isXML()) {
			XML dsXML = (XML) ds.getValue();
			ptData.append("Value: \n" + dsXML.getContent(session));
		} else if (ds.isDateTime()) {
			DateTime dsDate = (DateTime) ds.getValue();
			if (dsDate != null && !dsDate.isNull()) {
				ptData.append("Value: " + SBMUtil.self().getFormattedDate(dsDate.getTime()) + "\n");
				ptData.append("Long Value: " + ds.getValue());
			} else {
				ptData.append("Value: \n");
			}
		} else if (ds.isObject()) {
			ptData.append("Class Name: " + ds.getObjectType() + "\n");
			ptData.append("Value: " + ds.getStringValue() + "\n");
		} else if(ds.isMap()) {
			Map map = (Map) ds.getValue();
			if(map == null)
				ptData.append("Value: null\n");
			else {
				ptData.append('\n');
				ptData.append("Key");
				ptData.append(getSpaces(3, 20));
				
				ptData.append("Value\n");
				ptData.append("-------------------------------------------------------\n");
				
				Iterator itr = map.entrySet().iterator();
				Map.Entry entry = null;
				Object value = null, key = null;
				
				while(itr.hasNext()) {
					entry = (Map.Entry) itr.next();
					key = entry.getKey();
					if(key == null)
						key = "<NULL>";
					else
						key = key.toString();
					value = entry.getValue();
					if(value == null)
						value = "<NULL>";
					ptData.append(key);
					ptData.append(getSpaces(((String)key).length(), 20));
					ptData.append(value);
					ptData.append('\n');
				}
			}
		} else
			ptData.append("Value: " + ds.getStringValue());
	}

	/**
	 * reinstalls PT.
	 * 
	 * @param session
	 *            Session
	 * @param ptName
	 *            PT Name to reinstall
	 * @throws Exception
	 */
	public static void reinstallpt(Session session, String ptName) throws Exception {
		getBLServerRef().getProcessTemplate(session, ptName);
		ProcessTemplate.reinstall(session, ptName, true);
	}

	/**
	 * Displays the Information.
	 * 
	 * @param session
	 *            Session
	 * @param message
	 *            Message
	 * @throws Exception
	 */
	public static void printInfo(Session session, String message) throws Exception {
		// Sends the message to the bean's printInfo with the flag false.
		getBLServerRef().printInfo(session, message, false);
	}

	/**
	 * Refresh classloader
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshClassLoader(Session session) throws Exception {
		getBLServerRef().refreshClassLoader(session);
	}

	/**
	 * Refresh classloader
	 * 
	 * @param session
	 *            Session
	 * @param ptName
	 *            ProcessTemplate Name
	 * @throws Exception
	 */
	public static final void refreshClassLoader(Session session, String ptName) throws Exception {
		getBLServerRef().refreshClassLoader(session, ptName);
	}

	/**
	 * Refresh JMS
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshJMS(Session session) throws Exception {
		// Each of these refresh methods sends the bean one fixed key naming what to reload;
		// refreshMP and the class-loader methods call dedicated bean methods instead.
		getBLServerRef().refresh(session, "BL_JMS_REFRESH");
	}

	/**
	 * Refresh email config
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshEmail(Session session) throws Exception {
		getBLServerRef().refresh(session, "EMAIL_REFRESH");
	}

	/**
	 * Refresh callback
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshCallback(Session session) throws Exception {
		getBLServerRef().refresh(session, "CALLBACK_REFRESH");
	}

	/**
	 * Refresh bl properties
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshProps(Session session) throws Exception {
		getBLServerRef().refresh(session, "BL_PROPS_REFRESH");
	}

	/**
	 * Refresh sbm properties
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshSBM(Session session) throws Exception {
		getBLServerRef().refresh(session, "BL_SBM_REFRESH");
	}

	public static final void refreshMP(Session session) throws Exception {
		getBLServerRef().refreshMP(session);
	}

	/**
	 * Clears the Process Template Cache.
	 * 
	 * @param session
	 *            Session
	 * @throws Exception
	 */
	public static final void refreshPtCache(Session session) throws Exception {
		getBLServerRef().refresh(session, "CLEAR_PT_CACHE");
	}

	/**
	 * Gets the MaxEventId.
	 * 
	 * @param qs
	 *            QueryService
	 * @throws Exception
	 */
	final static long getMaxEventId(QueryService qs) throws Exception {
		// These package-private event counters are read through the query service's event helper.
		QSEvent qsEvent = qs.getEvent();
		return qsEvent.getMaxEventID();
	}

	/**
	 * Gets the getBizStoreEventCounter.
	 * 
	 * @param qs
	 *            QueryService
	 * @throws Exception
	 */
	final static long getBizStoreEventCounter(QueryService qs) throws Exception {
		QSEvent qsEvent = qs.getEvent();
		return qsEvent.getBizStoreEventCounter();
	}

	/**
	 * Gets Missing Events.
	 * 
	 * @param qs
	 *            QueryService
	 * @param input
	 *            event id or date
	 * @throws Exception
	 */
	final static String getMissingEvents(QueryService qs, String input) throws Exception {
		// Input containing a colon, backslash or slash is read as a date via SBMUtil.getDateTime,
		// and missing events are searched by time. Text such as 12:30 goes that way, while 1024 is
		// searched as an event ID. Anything else must parse as a long, or Long.parseLong throws
		// NumberFormatException. A null or empty result prints a single message line.
		QSEvent qsEvent = qs.getEvent();
		StringBuffer buffer = new StringBuffer();
		ArrayList events = null;
		boolean isDate = false;

		// check for dates..
		if (input.indexOf(':') != -1) {
			isDate = true;
		} else if (input.indexOf("\\") != -1) {
			isDate = true;
		} else if (input.indexOf('/') != -1) {
			isDate = true;
		}

		if (isDate) {
			DateTime dt = new DateTime(SBMUtil.self().getDateTime(input, false));
			events = qsEvent.getMissingEventByDate(dt.getTime());
		} else {
			long eventId = Long.parseLong(input);
			events = qsEvent.getMissingEventById(eventId);
		}

		if (events == null || events.isEmpty()) {
			buffer.append("    There are no missing events");
		} else {
			formatEventIds(events, buffer);
		}

		return buffer.toString();
	}

	/**
	 * Writes four IDs per line, each after a four-blank indent and padded to 15 characters, so ten
	 * events give lines of 4, 4 and 2. k advances inside the inner loop, so the outer loop ends as
	 * soon as the last event is written.
	 */
	private static void formatEventIds(ArrayList events, StringBuffer buffer) {
		int k = 0;

		while (k < events.size()) {
			buffer.append("    ");
			for (int j = 0; j < 4 && k < events.size(); ++j) {
				String value = String.valueOf(events.get(k++));
				buffer.append(value);
				buffer.append(getSpaces(value.length(), 15));
			}
			buffer.append('\n');
		}
	}

	/**
	 * Method createInstance.
	 * 
	 * @param session
	 *            Session
	 * @param ptName
	 *            ProcessTemplate Name
	 * @param piAttributes
	 *            ProcessInstance Attributes
	 * @param dsValues
	 *            DataSlot Values
	 * @return ProcessInstance
	 * @throws Exception
	 */
	public static ProcessInstance createInstance(Session session, String ptName, HashMap piAttributes, HashMap dsValues) throws Exception {
		// Instance creation and the step-debugging methods below forward to InstanceDebugger
		// unchanged. The String-returning ones pass null as their last InstanceDebugger argument
		// and always return null themselves.
		return InstanceDebugger.createInstance(session, ptName, piAttributes, dsValues);
	}

	/**
	 * Method executeWorkStep.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @param wsName
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public static String executeWorkStep(Session session, long piid, String wsName) throws Exception {
		InstanceDebugger.executeWorkStep(session, piid, wsName, null);
		return null;
	}

	/**
	 * Method executeWorkStep.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @param wsName
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public static String executeWorkStep(Session session, long piid, String wsName, boolean forceComplete) throws Exception {
		InstanceDebugger.executeWorkStep(session, piid, wsName, null, forceComplete);
		return null;
	}

	/**
	 * Method skipWorkStep.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @param wsName
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public static String skipWorkStep(Session session, long piid, String wsName) throws Exception {
		InstanceDebugger.skipWorkStep(session, piid, wsName);
		return null;
	}

	/**
	 * Method executeWorkSteps.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @param startAfterWS
	 *            String
	 * @param stopAtWS
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public static String executeWorkSteps(Session session, long piid, String startAfterWS, String stopAtWS) throws Exception {
		InstanceDebugger.executeWorkSteps(session, piid, startAfterWS, stopAtWS, null);
		return null;
	}

	/**
	 * Method executeInstance.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @param wsName
	 *            String
	 * @return String
	 * @throws Exception
	 */
	public static String executeInstance(Session session, long piid, String wsName) throws Exception {
		InstanceDebugger.executeInstance(session, piid, wsName, null);
		return null;
	}

	/**
	 * Method setDebug.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @param debug
	 *            boolean
	 * @throws Exception
	 */
	public static void setDebug(Session session, long piid, boolean debug) throws Exception {
		InstanceDebugger.setDebug(session, piid, debug);
	}

	/**
	 * Method getWorkStepsToActivate.
	 * 
	 * @param session
	 *            Session include session parameter
	 * @param piid
	 *            long
	 * @return String
	 * @throws Exception
	 */
	public static String getWorkStepsToActivate(Session session, long piid) throws Exception {
		// Renders the map from InstanceDebugger as a two-column table.
		Map wsMap = InstanceDebugger.getWorkStepsToActivate(session, piid);

		StringBuffer buff = new StringBuffer();
		printWSToActivate(wsMap, buff);
		return buff.toString();
	}

	/**
	 * Step names are the keys and IDs the values, and rows follow the map's key iteration order.
	 * Each ID starts at column 40: a 10-character name gets getSpaces(12, 40) = 28 blanks after
	 * its 2-blank indent.
	 */
	private static void printWSToActivate(Map wsMap, StringBuffer buff) {
		buff.append(getSpaces(2));
		buff.append("WorkStep Name");
		buff.append(getSpaces(20));
		buff.append("WorkStep ID\n");
		buff.append(getLine(50, DASH) + "\n");

		Iterator itr = wsMap.keySet().iterator();
		while (itr.hasNext()) {
			String wsName = (String) itr.next();
			buff.append(getSpaces(2));
			buff.append(wsName);
			buff.append(getSpaces(wsName.length() + 2, 40));
			buff.append(wsMap.get(wsName)).append("\n");
		}
	}

	public static String getProcessTemplateInfo(Session session, String ptName) throws Exception {
		StringBuffer buffer = new StringBuffer();

		// A null, empty or blank name prints every template from the bean's list, read through its
		// list field, each followed by a blank line; otherwise only the named template is printed.
		if (ptName != null && !(ptName.trim().isEmpty())) {
			ProcessTemplate pt = getBLServerRef().getProcessTemplate(session, ptName);
			printProcessTemplateToBuffer(buffer, pt);
		} else {
			ProcessTemplateList ptList = getBLServerRef().getProcessTemplateList(session);
			Collection ptList1 = ptList.list;
			Iterator iter = ptList1.iterator();
			while (iter.hasNext()) {
				ProcessTemplate pt = (ProcessTemplate) iter.next();
				printProcessTemplateToBuffer(buffer, pt);
				buffer.append("\n");
			}
		}
		return buffer.toString();
	}

	/**
	 * Writes the name and ID above a rule, then one line for each attribute that is not null; INFO
	 * starts on its own line below its label.
	 */
	private static void printProcessTemplateToBuffer(StringBuffer buffer, ProcessTemplate pt) throws Exception {
		buffer.append("\n\n" + pt.getName() + " (" + pt.getID() + ")");
		buffer.append("\n-------------------------------------------");

		if (pt.getAppName() != null)
			buffer.append("\n    APP_NAME    : " + pt.getAppName());

		if (pt.getVersionID() != null)
			buffer.append("\n    VERSION     : " + pt.getVersionID());

		if (pt.getManager() != null)
			buffer.append("\n    MANAGER     : " + pt.getManager());

		if (pt.getCategory() != null)
			buffer.append("\n    CATEGORY    : " + pt.getCategory());

		if (pt.getSubCategory() != null)
			buffer.append("\n    SUBCATEGORY : " + pt.getSubCategory());

		if (pt.getGroup() != null)
			buffer.append("\n    GROUP       : " + pt.getGroup());

		if (pt.getDescription() != null)
			buffer.append("\n    DESCRIPTION : " + pt.getDescription());

		if (pt.getInfo() != null)
			buffer.append("\n    INFO        : \n" + pt.getInfo());

		if (pt.getFYI() != null)
			buffer.append("\n    FYI         : " + pt.getFYI());
	}

	/**
	 * @param docDS
	 *            DocumentDS
	 * @return List<String>
	 */
	static List<String> getFormattedDocumentDS(DocumentDS docDS) {
		// Returns null for a missing or null document, else its document names. Callers
		// concatenate the result, so null prints as null.
		if (docDS == null || docDS.isNull())
			return null;

		return docDS.getDocumentNames();
	}

	public static String getAlertInfo(Session session, String ptName) throws RemoteException {
		// Builds two parts: every template-level alert with its name, message, condition, severity
		// and recipients, then a table of workstep alerts. The table groups alert names under a
		// key formatted from the step name (20 wide) and the state transition (15 wide). The
		// TreeMap sorts these keys, and each TreeSet sorts and removes duplicate alert names.
		List<Alert> alerts = AlertClient.single().getAlertInfo(session, ptName);
		List<ProcessAlert> processAlerts = AlertClient.single().getWSAlertInfo(session, ptName);

		// An empty template alert list returns an empty string at once.
		if (alerts.isEmpty())
			return "";

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);

		formatter.format("\n");
		for (Alert alert : alerts) {
			formatter.format("Alert Name : %s\n", alert.getName());
			formatter.format("Message    : %s\n", alert.getMessage());
			formatter.format("Condition  : %s\n", alert.getCondition());
			formatter.format("Severity   : %s\n", alert.getSeverity());
			formatter.format("Recipient(s): \n");

			for (AlertDelivery alertDelivery : alert.getAlertDelivery()) {
				formatter.format("\t" + alertDelivery.getRecipient() + "\n");
			}
			formatter.format("\n");
			formatter.format("\n");
		}

		if (processAlerts.isEmpty())
			return sb.toString();

		formatter.format("%-20.20s  %-15.15s  %-20.20s\n", "Workstep Name", "State", "Alerts");
		formatter.format("%-20.20s  %-15.15s  %-20.20s\n", "--------------------", "---------------", "--------------------");

		TreeMap<String, TreeSet<String>> hm = new TreeMap<String, TreeSet<String>>();

		for (ProcessAlert procAlert : processAlerts) {
			// The 37-character key (20 + 2 + 15) is also the text the table prints for the step
			// and state columns.
			Formatter wsFormatter = new Formatter();
			wsFormatter.format("%-20.20s  %-15.15s", procAlert.getWorkstepName(), procAlert.getStateTransition());
			String wsNameState = wsFormatter.toString();

			if (hm.containsKey(wsNameState)) {
				TreeSet<String> alertsForWS = hm.get(wsNameState);
				alertsForWS.add(procAlert.getName());
				continue;
			}

			TreeSet<String> alertsForWS = new TreeSet<String>();
			alertsForWS.add(procAlert.getName());
			hm.put(wsNameState, alertsForWS);
		}

		// The first alert name shares the key's line. Later ones go on lines that start with 37
		// blanks and a two-space gap, so they line up under the Alerts column.
		for (String wsNameState : hm.keySet()) {
			formatter.format("%-37.37s  ", wsNameState);
			TreeSet<String> alertsForWS = hm.get(wsNameState);
			boolean firstElement = true;
			for (String alertName : alertsForWS) {
				if (firstElement) {
					formatter.format("%s\n", alertName);
					firstElement = false;
					continue;
				}

				formatter.format("%-37.37s  %s\n", "", alertName);
			}

		}

		return sb.toString();
	}

	public static String getMessageList(Session session) throws Exception {
		// Names are cut to 30 characters. Descriptions wrap between positions 32 and 75 via
		// formatLargeString, which also ends each row's line, or writes just a newline for a null
		// description.
		List<MessageDescriptor> messages = getBLServerRef().getMessageList(session);

		if (messages.isEmpty()) {
			return ("No MessageDescriptors deployed on the server.");
		}

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		formatter.format("\n");
		formatter.format("%-30.30s  %-45.45s\n", "MessageDescriptor Name", "Description");
		formatter.format("%-75.75s\n", "---------------------------------------------------------------------------");
		for (MessageDescriptor descriptor : messages) {
			formatter.format("%-30.30s  ", descriptor.getMessageName());
			formatLargeString(formatter, 32, 75, descriptor.getDescription());
		}

		return sb.toString();
	}

	public static String getChannelList(Session session) throws Exception {
		// Same layout as getMessageList but for channels; the rule here is 77 dashes, while
		// descriptions still wrap at 75.
		List<Channel> channels = getBLServerRef().getChannelList(session);

		if (channels.isEmpty()) {
			return ("No Channels deployed on the server");
		}

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		formatter.format("\n");
		formatter.format("%-30.30s  %-45.45s\n", "Channel Name", "Description");
		formatter.format("%-77.77s\n", "-----------------------------------------------------------------------------");
		for (Channel channel : channels) {
			formatter.format("%-30.30s  ", channel.getChannelName());
			formatLargeString(formatter, 32, 75, channel.getDescription());
		}

		return sb.toString();
	}

	public static String getWorkstepMessages(Session session, long piid) throws Exception {
		// Each row map must hold the keys read below, with Long IDs; otherwise the casts throw
		// ClassCastException, and a missing ID throws NullPointerException on unboxing. A template
		// heading is printed whenever PROCESSTEMPLATEID differs from the previous row's, so rows
		// must arrive grouped by template to get one heading each. A blank line separates groups
		// after the first.
		List<HashMap<String, Object>> messages = getBLServerRef().getWorkstepMessages(session, piid);

		if (messages.isEmpty()) {
			return ("No Messages found.");
		}

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);

		formatter.format("%-10.10s  %10.10s  %-20.20s  %10.10s  %-20.20s\n", "PTID", "PIID", "WorkstepName", "MessageID", "MessageName");
		formatter.format("%-10.10s  %10.10s  %-20.20s  %10.10s  %-20.20s\n", "----------", "----------", "--------------------", "----------",
				"--------------------");

		long lastPTId = 0;
		for (HashMap<String, Object> hm : messages) {
			long ptId = (Long) hm.get("PROCESSTEMPLATEID");
			if (lastPTId != ptId) {
				String ptName = (String) hm.get("PROCESSTEMPLATENAME");
				if (lastPTId!=0)
			
					formatter.format("\n");
				
				formatter.format("%s - %s\n", ptId, ptName);
				lastPTId = ptId;
			}

			long piId = (Long) hm.get("PROCESSINSTANCEID");
			String wsName = (String) hm.get("WORKSTEPNAME");
			long messageId = (Long) hm.get("MESSAGE_ID");
			String messageName = (String) hm.get("MESSAGE_NAME");

			// The 12 leading blanks equal the 10-wide PTID column plus its two-space gap, so
			// instance IDs sit under the PIID heading.
			formatter.format("            %10d  %-20.20s  %10d  %-20.20s\n", piId, wsName, messageId, messageName);
		}

		return sb.toString();
	}

	/**
	 * Writes value in slices of endPosition minus startPosition characters, each left-justified
	 * and ended by a newline. Before each continuation slice it prints startPosition blanks so the
	 * slices line up. With 32 and 75 the width is 43, so a 100-character description gives lines
	 * of 43, 43 and 14. A null value prints only a newline.
	 */
	private static void formatLargeString(Formatter formatter, int startPosition, int endPosition, String value) {
		if (value == null) {
			formatter.format("\n");
			return;
		}

		int maxLength = endPosition - startPosition;
		String format = "%-" + maxLength + "." + maxLength + "s\n";
		// format1 applies a startPosition-wide field to an empty string, producing exactly that
		// many blanks.
		String format1 = "%" + startPosition + "." + startPosition + "s";
		while (value.length() > 0) {
			if (value.length() <= maxLength) {
				formatter.format(format, value);
				break;
			}

			String value1 = value.substring(0, maxLength);
			formatter.format(format, value1);

			if (value.length() > maxLength) {
				value = value.substring(maxLength);
				formatter.format(format1, "");
			}
		}
	}

	/**
	 * Scans the steps of every template for ones subscribing to the message (isSubscriber true) or
	 * publishing it. Only templates with a match are kept, keyed by template name; the HashMap
	 * gives them no particular order. A template's name appears on its first step row in a 30-wide
	 * column, and later rows leave it blank.
	 */
	public static String getMessagingInfo(Session session, String msgName, boolean isSubscriber) throws Exception {
		ProcessTemplateList ptList = getBLServerRef().getProcessTemplateList(session);

		List list = ptList.getList();

		// <String ptName, List<String> wsNames>
		Map<String, List<String>> subscriptionMap = new HashMap<String, List<String>>();

		for (Object obj : list) {
			ProcessTemplate pt = (ProcessTemplate) obj;
			List<String> wsNames = null;
			if (isSubscriber){
 
				wsNames = getSubscribingWS(pt, msgName);
			}
			else
				wsNames = getPublishingWS(pt, msgName);

			// Templates without a matching step are left out; both helpers return a new list,
			// never null.
			if (!wsNames.isEmpty())
				subscriptionMap.put(pt.getName(), wsNames);
		}

		if (subscriptionMap.isEmpty()) {
			if (isSubscriber)
				return ("No Workstep subscribed for Message");
			return "No Workstep publishes the Message";
		}

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);

		formatter.format("\n");
		formatter.format("%-30.30s%-45.45s\n", "Template Name", "Workstep");
		formatter.format("%-75.75s\n", "---------------------------------------------------------------------------");

		for (String ptName : subscriptionMap.keySet()) {
			List<String> wsNames = subscriptionMap.get(ptName);
			for (int i = 0; i < wsNames.size(); ++i) {
				if (i == 0)
					formatter.format("%-30.30s", ptName);
				else
					formatter.format("%-30.30s", "");
				formatter.format("%-45.45s\n", wsNames.get(i));
			}
		}
		return sb.toString();
	}

	/**
	 * Repeats the single-message scan for every deployed message descriptor, fetching the template
	 * list again for each one. Results nest as message name, then template name, then step names,
	 * and messages with no match are dropped. Each column is 25 wide. The message name appears on
	 * the first row of its group and a template name on the first row of its steps; a blank line
	 * ends each message group.
	 */
	public static String getMessagingInfo(Session session, boolean isSubscriber) throws Exception {
		List<MessageDescriptor> mdList = getBLServerRef().getMessageList(session);

		// <MessageName, <ProcessName, <Worksteps>>
		Map<String, Map<String, List<String>>> allSubScriptions = new HashMap<String, Map<String, List<String>>>();

		for (MessageDescriptor descriptor : mdList) {
			ProcessTemplateList ptList = getBLServerRef().getProcessTemplateList(session);

			List list = ptList.getList();

			// <String ptName, List<String> wsNames>
			Map<String, List<String>> subscriptionMap = new HashMap<String, List<String>>();

			for (Object obj : list) {
				ProcessTemplate pt = (ProcessTemplate) obj;
				List<String> wsNames = null;
				if (isSubscriber)
					wsNames = getSubscribingWS(pt, descriptor.getMessageName());
				else
					wsNames = getPublishingWS(pt, descriptor.getMessageName());

				if (!wsNames.isEmpty()) {
					subscriptionMap.put(pt.getName(), wsNames);
				}
			}

			if (!subscriptionMap.isEmpty()) {
				allSubScriptions.put(descriptor.getMessageName(), subscriptionMap);
			}
		}

		if (allSubScriptions.isEmpty()) {
			if (isSubscriber)
				return ("No Workstep subscribed for Message");
			return "No Workstep publishes the Message";
		}

		StringBuilder sb = new StringBuilder();
		Formatter formatter = new Formatter(sb);
		formatter.format("\n");
		formatter.format("%-25.25s%-25.25s%-25.25s\n", "Message Name", "Template Name", "Workstep");
		formatter.format("%-75.75s\n", "---------------------------------------------------------------------------");

		for (String msgName : allSubScriptions.keySet()) {
			Map<String, List<String>> subscriptions = allSubScriptions.get(msgName);
			boolean msgNamePrinted = false;
			for (String ptName : subscriptions.keySet()) {
				List<String> wsNames = subscriptions.get(ptName);
				for (int j = 0; j < wsNames.size(); ++j) {
					if (!msgNamePrinted) {
						formatter.format("%-25.25s", msgName);
						msgNamePrinted = true;
					} else {
						formatter.format("%-25.25s", "");
					}

					if (j == 0)
						formatter.format("%-25.25s", ptName);
					else
						formatter.format("%-25.25s", "");

					formatter.format("%-25.25s\n", wsNames.get(j));
				}
			}
			formatter.format("\n");
		}

		return sb.toString();
	}

	/**
	 * A step matches when it has a subscription list whose message names contain msgName. contains
	 * uses equals, so matching is case-sensitive.
	 */
	private static List<String> getSubscribingWS(ProcessTemplate pt, String msgName) throws Exception {
		List wsList = pt.getWorkStepTemplateList();
		List<String> wsNames = new ArrayList<String>();
		for (Object obj : wsList) {
			WorkStepTemplate ws = (WorkStepTemplate) obj;
			MessageSubscriptionList subscriptionList = ws.getMessageSubscriptionList();
			if (subscriptionList != null) {
				List msgNames = subscriptionList.getMessageNames();
				if (msgNames.contains(msgName))
					wsNames.add(ws.getName());
			}
		}

		return wsNames;
	}

	/**
	 * Matching compares msgName exactly with the publisher step's message name, calling equals on
	 * msgName, so it must be non-null.
	 */
	private static List<String> getPublishingWS(ProcessTemplate pt, String msgName) throws Exception {
		List wsList = pt.getWorkStepTemplateList();
		List<String> wsNames = new ArrayList<String>();
		for (Object obj : wsList) {
			WorkStepTemplate ws = (WorkStepTemplate) obj;
			int type = ws.getType();
			// 111 is the message publisher workstep type
			if (type == 111) {
				MessagePublisherWSTemplate publisherWS = (MessagePublisherWSTemplate) ws;

				if (msgName.equals(publisherWS.getMessageName()))
					wsNames.add(ws.getName());
			}
		}

		return wsNames;
	}

	/**
	 * Forwards to SubscriberWSInstance's static method.
	 */
	public static void executeWaitWorksteps(Session session) throws Exception {
		SubscriberWSInstance.executeWaitWorksteps(session);
	}

	public static void terminateSubscriberWS(Session session, long piid, String wsName) throws Exception {
		// Only message-subscriber steps are terminated; any other step type raises a
		// RuntimeException naming the step and the instance.
		WorkStepInstance ws = WorkStepInstance.get(session, piid, wsName);
		if (ws.isMessageSubscriber()) {
			SubscriberWSInstance subscriberWS = (SubscriberWSInstance) ws;
			subscriberWS.terminate();
		} else
			throw new RuntimeException("Workstep " + wsName + " of process instance " + piid + " is not of type MessageSubscriber");
	}

	/**
	 * Unlike the other getWsList overloads, this one catches any Throwable and returns its message
	 * as the text, so callers never see an exception. The condition and its parameter map are set
	 * in two separate calls. A positive maxResults becomes the filter's fetch size, and zero or
	 * less leaves the fetch size untouched.
	 */
	public static String getWsList(QueryService qs, String user, int state, int maxResults) {
		StringBuffer wsiInfo = new StringBuffer();
		try {
			@SuppressWarnings("deprecation")
			QSWorkStepInstanceFilter filter = new QSWorkStepInstanceFilter(
					"WorkstepInstance");
			filter.setUser(user);
			QSWorkStepInstance qswsi = qs.getWorkStepInstance();

			QSWorkStepInstanceRS rs = null;

			StringBuilder sb = new StringBuilder();
			// This overload names the column as BLWSI followed by a dot, where the other one uses
			// BLWSI_D directly.
			sb.append(QSConstants.BLWSI).append(".").append("STATUS");
			sb.append("= #state#");
			Map<String, Object> paramValues = new HashMap<String, Object>();
			paramValues.put("state", state);

			filter.setCondition(sb.toString());
			filter.setParameterValues(paramValues);
			if (maxResults > 0) {
				filter.setFetchSize(maxResults);
			}
			rs = qswsi.getList(filter);
			List wsiCollection = new ArrayList(rs.getList());
			printFormattedWS(wsiCollection, wsiInfo);
			return wsiInfo.toString();
		} catch (Throwable th) {
			wsiInfo.append(th.getMessage());
			return wsiInfo.toString();
		}
	}
}
