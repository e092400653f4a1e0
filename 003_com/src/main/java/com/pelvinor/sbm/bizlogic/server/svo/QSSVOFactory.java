/*
 * Turns raw query results into server value objects and their list wrappers for a given session.
 * Each static method either wraps attribute maps in a new value object or copies the value objects
 * already held by a query result set into a Vector-backed list type. No state is kept between
 * calls, so the methods can be used in any order.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSProcessInstanceRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkStepInstanceRS;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class QSSVOFactory {

	// QS SVO Factory methods
	public static QSWorkItemData getWorkItem(Session sess, HashMap attributes, HashMap additionalCol) {
		return new QSWorkItemData(sess, attributes, additionalCol);
	}

	public static QSProcessInstanceData getProcessInstance(Session sess, HashMap attributes,
			HashMap additionalCol) {
		return new QSProcessInstanceData(sess, attributes, additionalCol);

	}

	public static QSWorkStepInstanceData getWorkStepInstance(Session sess, HashMap attributes,
			HashMap additionalCol) {
		return new QSWorkStepInstanceData(sess, attributes, additionalCol);
	}

	/**
	 * Each element of cwiList is a map of two maps: DEFAULT_ATTRIBS becomes the work item
	 * attributes and ADDITIONAL_ATTRIBS its additional column data, and an absent key is passed on
	 * as null. An empty input yields a list over an empty Vector.
	 */
	public static CWorkItemList getCWorkItemList(Session sess, List<Map> cwiList) {
		if (cwiList.isEmpty()) {
			return new CWorkItemList(sess, new Vector<CWorkItem>());
		}
		Vector<CWorkItem> svoList = new Vector<CWorkItem>(cwiList.size());
		for (int ix = 0; ix < cwiList.size(); ix++) {
			Map<String, Map> allAttrs = cwiList.get(ix);
			Map<String, Object> defaultAttrs = allAttrs.get("DEFAULT_ATTRIBS");
			Map<String, Object> additionalAttrs = allAttrs.get("ADDITIONAL_ATTRIBS");
			QSCWorkItemData qsCWorkItemData = new QSCWorkItemData(sess, defaultAttrs, additionalAttrs);
			svoList.add(qsCWorkItemData);
		}
		CWorkItemList list = new CWorkItemList(sess, svoList);
		return list;
	}

	public static ProcessNotesList getProcessNotesList(Session sess, List<Map> processNotesList) {
		if (processNotesList.isEmpty()) {
			return new ProcessNotesList(sess, new ArrayList<ProcessNotes>());
		}
		List<ProcessNotes> svoList = new ArrayList<ProcessNotes>(processNotesList.size());
		for (int ix = 0; ix < processNotesList.size(); ix++) {
			Map<String, Object> notesAttributes = processNotesList.get(ix);
			// NOTES_ID must be present as a Long, since the cast and unboxing otherwise throw, so
			// one bad row stops the whole list from being built.
			long notesId = (Long) notesAttributes.get("NOTES_ID");
			ProcessNotes oneNotesObj = new ProcessNotes(sess, notesId, notesAttributes);
			svoList.add(oneNotesObj);
		}
		ProcessNotesList list = new ProcessNotesList(sess, svoList);
		return list;
	}

	public static ProcessInstanceList convertToPIList(Session sess, QSProcessInstanceRS pirs) {
		List list = pirs.getSVOList();
		// Copies the result set's SVO list into a new Vector, so later changes to the list
		// returned by the result set do not change this wrapper's contents.
		Vector vec = new Vector(list);
		ProcessInstanceList piList = new ProcessInstanceList(sess, vec);
		return piList;
	}

	public static WorkStepInstanceList convertToWSIList(Session sess, QSWorkStepInstanceRS wsirs) {
		List list = wsirs.getSVOList();
		Vector vec = new Vector(list);
		WorkStepInstanceList wsiList = new WorkStepInstanceList(sess, vec);
		return wsiList;
	}

	public static WorkItemList convertToWIList(Session sess, QSWorkItemRS wirs) {
		List list = wirs.getSVOList();
		Vector vec = new Vector(list);
		WorkItemList wiList = new WorkItemList(sess, vec);
		return wiList;
	}

	// merges the SVO lists of several result sets, skipping null entries
	public static WorkItemList convertToWIList(Session sess, List<QSWorkItemRS> wirsList) {
		// Items keep the order of the result sets and of each set's SVO list; an empty input gives
		// a list over an empty Vector.
		Vector vec = new Vector();
		Iterator<QSWorkItemRS> wirsItr = wirsList.iterator();
		while (wirsItr.hasNext()) {
			QSWorkItemRS wirs = wirsItr.next();
			if (wirs != null) {
				List list = wirs.getSVOList();
				vec.addAll(list);
			}
		}
		WorkItemList wiList = new WorkItemList(sess, vec);
		return wiList;
	}

	public static ProcessNotesData getProcessNotesData(long notesID, Map attr) {
		return new ProcessNotesData(notesID, attr);
	}
}
