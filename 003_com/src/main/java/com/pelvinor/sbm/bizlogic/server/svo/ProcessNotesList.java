package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.Session;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Model for a ProcessNotesList.
 * 
 * Represents a ProcessNotesList container
 * 
 */

public class ProcessNotesList implements Serializable {

	Session s;

	/**
	 * When supplied, the list is held by reference, and getList returns this live list, not a
	 * copy.
	 */
	List processNotesList = new ArrayList();

	boolean threadNamesPopulated = false;

	List threadNames = new ArrayList();

	/**
	 * Create a VO representing a process notes list object
	 * 
	 * @param s
	 *            Session
	 * @param processNotesList
	 *            the process notes objects
	 */
	ProcessNotesList(Session s, List processNotesList) {
		this.s = s;
		// A null list leaves the empty list in place.
		if (processNotesList != null) {
			this.processNotesList = processNotesList;
		}
	}

	/**
	 * Get the processNotesList object
	 * 
	 * @return the processNotesList of all process notes objects represented by
	 *         this entity
	 */
	public List getList() {
		return processNotesList;
	}

	/**
	 * Get the list of processNotesList that refer to a particular notes object
	 * 
	 * @param notesID
	 *            the notesID that is used as a reference for the required
	 *            processNotesList
	 * @return the notes whose reference id matches notesID
	 */
	public List getNotesByReference(long notesID) {
		List notesByRef = new ArrayList();
		for (int ix = 0; ix < processNotesList.size(); ix++) {
			ProcessNotes currNotes = (ProcessNotes) processNotesList.get(ix);
			// Every notes object in the list must carry a reference ID attribute, since
			// getReferenceID throws when it is absent.
			if (currNotes.getReferenceID() == notesID) {
				notesByRef.add(currNotes);
			}
		}
		return notesByRef;
	}

	/**
	 * Get the list of processNotesList that belong to a particular ThreadName
	 * 
	 * @param threadName
	 *            the thread name that is used as a reference for the
	 *            required processNotesList
	 * @return processNotesList
	 */
	public List getNotesByThreadName(String threadName) {
		List notesByThreadName = new ArrayList();
		for (int ix = 0; ix < processNotesList.size(); ix++) {
			ProcessNotes currNotes = (ProcessNotes) processNotesList.get(ix);
			String threadNameInStore = currNotes.getThreadName();
			// A null or blank name matches notes whose own name is null or blank. Otherwise
			// matching ignores case.
			if (threadName == null || threadName.trim().length() == 0) {
				if (threadNameInStore == null
						|| threadNameInStore.trim().length() == 0) {
					notesByThreadName.add(currNotes);
				}
			} else {
				if (threadName.equalsIgnoreCase(threadNameInStore)) {
					notesByThreadName.add(currNotes);
				}
			}
		}
		return notesByThreadName;
	}

	/**
	 * Get all the distinct thread names that are associated with this set of process
	 * notes
	 * 
	 * @return A list of thread names
	 */
	public List getThreadNames() {
		// Computed once and cached, so changes to the list after the first call are not reflected.
		if (threadNamesPopulated) {
			return threadNames;
		}

		// Names are distinct by exact string, so names that differ only in case appear separately
		// here, although getNotesByThreadName treats them alike. The order is not defined.
		Set threadSet = new HashSet();
		for (int ix = 0; ix < processNotesList.size(); ix++) {
			ProcessNotes currNotes = (ProcessNotes) processNotesList.get(ix);
			String threadName = currNotes.getThreadName();
			if (threadName != null && threadName.trim().length() > 0) {
				threadSet.add(threadName);
			}
		}
		threadNames.addAll(threadSet);
		threadNamesPopulated = true;
		return threadNames;
	}

}
