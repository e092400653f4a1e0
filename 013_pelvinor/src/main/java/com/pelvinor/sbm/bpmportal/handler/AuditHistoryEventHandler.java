/*
 * The on* methods are the IEventHandler callbacks of the EventHandler parser that getAuditHistory
 * runs over the instance's events. Instance-level events set fields of history, such as creator,
 * start, completion and status, and record the start and end times. Work item, workstep and note
 * events go through addRow, which collects a detail row only when the view shows that kind.
 * onEventEnd turns the recorded times into durations, sorts the rows by the chosen column and
 * stores them on history. Work item creation values wait in activationValues until the completion
 * event of the same work item reads them.
 */
package com.pelvinor.sbm.bpmportal.handler;

import com.pelvinor.sbm.bizlogic.client.queryservice.ProcessEvents;
import com.pelvinor.sbm.bizlogic.client.queryservice.SBMEvent;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryDataSlotVo;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryDetailsVo;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryVo;
import com.pelvinor.sbm.bpmportal.util.DateTimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the audit history of one process instance from its BizLogic events (ProcessEvents). The
 * view selects the rows: "task" the work item events, "data" the completed work items with their
 * dataslot values at activation and completion, "note" the process notes, "workstep" every event
 * of the workstep named wsName. Rows come sorted ascending by sortCol (datetime, activity,
 * performer or description); the caller reverses them for a descending order.
 */
public class AuditHistoryEventHandler implements IEventHandler {

	private final String viewType;
	private final String wsName;
	private final String sortCol;
	private final String piId;
	private final String piName;
	private final Locale locale;
	private final SimpleDateFormat dateFormat;

	private final AuditHistoryVo history = new AuditHistoryVo();
	/**
	 * Each row is {creation time as Long, AuditHistoryDetailsVo}; keeping the raw time lets the
	 * datetime sort compare numbers instead of formatted text.
	 */
	private final List<Object[]> rows = new ArrayList<Object[]>();
	/** dataslot values of each work item when it was created, by work item id */
	private final Map<Long, Map<String, String>> activationValues = new HashMap<Long, Map<String, String>>();
	/**
	 * Zero until the created (start) or completed (end) event arrives; zero means not known.
	 */
	private long startTime;
	private long endTime;

	public AuditHistoryEventHandler(String viewType, String wsName, String sortCol, boolean isAsc, String ptId,
			String piId, String piName, Locale locale, SimpleDateFormat dateFormat, String userName, BizManageBean bizManage) {
		this.viewType = viewType;
		this.wsName = wsName;
		this.sortCol = sortCol;
		this.piId = piId;
		this.piName = piName;
		this.locale = locale;
		this.dateFormat = dateFormat;
	}

	public AuditHistoryVo getAuditHistory() throws Exception {
		// Throws NumberFormatException for a non-numeric piId.
		long piid = Long.parseLong(piId);
		// A workstep view with a blank name, such as "  ", reads all events of the instance, like
		// the other views.
		boolean oneStep = "workstep".equals(viewType) && wsName != null && wsName.trim().length() > 0;
		ProcessEvents events = oneStep ? new ProcessEvents(piid, wsName.trim()) : new ProcessEvents(piid);
		EventHandler parser = new EventHandler();
		parser.setEventHandler(this);
		parser.parse(events.getEvents());
		return history;
	}

	public void onEventStart() throws Exception {
		history.setInstanceName(piName);
		history.setLocale(locale);
	}

	public void onEventEnd() throws Exception {
		// Without a created event, no duration is set.
		if (startTime > 0) {
			// An unfinished instance measures elapsed time up to now. Started at 1000 and
			// completed at 6000 gives 5000 ms for both elapsed and total duration, while total
			// stays unset until completion.
			long end = endTime > 0 ? endTime : System.currentTimeMillis();
			history.setElapsedTime(DateTimeUtils.getFormattedDuration(end - startTime));
			if (endTime > 0)
				history.setTotalDuration(DateTimeUtils.getFormattedDuration(endTime - startTime));
		}
		// Column 1 is activity, 2 performer and 3 description; any other sortCol, null included,
		// falls to 0, the creation time.
		final int col = "activity".equals(sortCol) ? 1 : "performer".equals(sortCol) ? 2 : "description".equals(sortCol) ? 3 : 0;
		// Collections.sort is stable, so rows with equal keys keep their event order.
		Collections.sort(rows, new Comparator<Object[]>() {
			public int compare(Object[] a, Object[] b) {
				if (col == 0)
					return ((Long) a[0]).compareTo((Long) b[0]);
				AuditHistoryDetailsVo x = (AuditHistoryDetailsVo) a[1], y = (AuditHistoryDetailsVo) b[1];
				String s = col == 1 ? x.getActivity() : col == 2 ? x.getPerformer() : x.getDescription();
				String t = col == 1 ? y.getActivity() : col == 2 ? y.getPerformer() : y.getDescription();
				// String.valueOf turns a null field into the text "null", so it sorts as that word
				// instead of throwing.
				return String.valueOf(s).compareToIgnoreCase(String.valueOf(t));
			}
		});
		ArrayList<AuditHistoryDetailsVo[]> details = new ArrayList<AuditHistoryDetailsVo[]>();
		for (Object[] row : rows)
			details.add(new AuditHistoryDetailsVo[] { (AuditHistoryDetailsVo) row[1] });
		history.setActivityDetails(details);
	}

	private String format(long time) {
		// Zero or negative times, such as an unset endTime, format as an empty string.
		return time <= 0 ? "" : dateFormat.format(new Date(time));
	}

	/** Adds a row when the view shows events of this kind. */
	private AuditHistoryDetailsVo addRow(SBMEvent e, boolean show, String performer, String description) {
		// Returns null when the row is hidden; a workstep view shows every kind, so show=false
		// means the row appears in the workstep view only.
		if (!show && !"workstep".equals(viewType))
			return null;
		AuditHistoryDetailsVo vo = new AuditHistoryDetailsVo();
		vo.setDate(format(e.getCreatedDate()));
		vo.setActivity(e.getWorkStepName());
		vo.setPerformer(performer);
		vo.setDescription(description);
		rows.add(new Object[] { Long.valueOf(e.getCreatedDate()), vo });
		return vo;
	}

	private void setStatus(SBMEvent e, String status) {
		// The event is not read; the last status event wins, so status follows event order.
		history.setStatus(status);
	}

	private boolean isTaskView() {
		return "task".equals(viewType);
	}

	public void onPICreatedEvent(SBMEvent e) throws Exception {
		if (e.getProcessInstanceName() != null)
			history.setInstanceName(e.getProcessInstanceName());
		// Falls back to the event's creator when the instance creator is null.
		history.setCreatedBy(e.getProcessInstanceCreator() != null ? e.getProcessInstanceCreator() : e.getEventCreator());
		startTime = e.getCreatedDate();
		history.setStartedOn(format(startTime));
		if (e.getEstimatedDuration() > 0)
			history.setExpectedDuration(DateTimeUtils.getFormattedDuration(e.getEstimatedDuration()));
		setStatus(e, "Created");
	}

	public void onPIActivatedEvent(SBMEvent e) throws Exception {
		setStatus(e, "Activated");
	}

	/**
	 * Dataslot-set events add nothing to the history.
	 */
	public void onPIDataSlotsSetEvent(SBMEvent e) throws Exception {
	}

	public void onPICompletedEvent(SBMEvent e) throws Exception {
		endTime = e.getCreatedDate();
		history.setCompletedOn(format(endTime));
		setStatus(e, "Completed");
	}

	public void onPISuspendedEvent(SBMEvent e) throws Exception {
		setStatus(e, "Suspended");
	}

	public void onPIResumedEvent(SBMEvent e) throws Exception {
		// A resumed instance shows as Activated again.
		setStatus(e, "Activated");
	}

	public void onPIRemovedEvent(SBMEvent e) throws Exception {
		setStatus(e, "Removed");
	}

	public void onWCompletedEvent(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Completed");
	}

	public void onWActivatedEvent(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Activated");
	}

	public void onWDueDateSetEvent(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Due date set to " + format(e.getDueDate()));
	}

	public void onICreatedEvent(SBMEvent e) throws Exception {
		// Only created events carrying values are saved, keyed by work item id for the matching
		// completion.
		if (e.getDataSlotValues() != null)
			activationValues.put(Long.valueOf(e.getWorkItemId()), e.getDataSlotValues());
		addRow(e, isTaskView(), e.getPerformer(), "Created");
	}

	public void onIAssignedEvent(SBMEvent e) throws Exception {
		addRow(e, isTaskView(), e.getPerformer(), "Assigned");
	}

	public void onICompletedEvent(SBMEvent e) throws Exception {
		AuditHistoryDetailsVo vo = addRow(e, isTaskView() || "data".equals(viewType), e.getPerformer(), "Completed");
		// Dataslot details are filled in only in the data view; in a task or workstep view the row
		// is kept without them.
		if (vo == null || !"data".equals(viewType) || e.getDataSlotValues() == null)
			return;
		Map<String, String> before = activationValues.get(Long.valueOf(e.getWorkItemId()));
		List<AuditHistoryDataSlotVo> slots = new ArrayList<AuditHistoryDataSlotVo>();
		for (Map.Entry<String, String> ds : e.getDataSlotValues().entrySet()) {
			AuditHistoryDataSlotVo slot = new AuditHistoryDataSlotVo();
			slot.setName(ds.getKey());
			// Without a saved snapshot, or when the slot was absent at creation, the activation
			// value is null.
			slot.setActivationValue(before == null ? null : before.get(ds.getKey()));
			slot.setCompletionValue(ds.getValue());
			slots.add(slot);
		}
		vo.setDataSlotList(slots.toArray(new AuditHistoryDataSlotVo[slots.size()]));
	}

	public void onWSuspended(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Suspended");
	}

	public void onWResumed(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Resumed");
	}

	public void onPNCreated(SBMEvent e) throws Exception {
		AuditHistoryDetailsVo vo = addRow(e, "note".equals(viewType), e.getNotesUser(), e.getNotes());
		// A note not tied to a step gets an empty activity instead of null.
		if (vo != null && e.getWorkStepName() == null)
			vo.setActivity("");
	}

	public void onISkipped(SBMEvent e) throws Exception {
		addRow(e, isTaskView(), e.getPerformer(), "Skipped");
	}

	public void onWSkipped(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Skipped");
	}

	public void onWMessageWait(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Waiting for message");
	}

	public void onIRemoved(SBMEvent e) throws Exception {
		addRow(e, isTaskView(), e.getPerformer(), "Removed");
	}

	public void onWEventActivationWait(SBMEvent e) throws Exception {
		addRow(e, false, e.getPerformer(), "Waiting for event");
	}
}
