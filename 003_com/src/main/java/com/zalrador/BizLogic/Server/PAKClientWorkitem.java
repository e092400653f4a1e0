/*
 * Carries one work item of a process instance to a client: identifiers, status, timing, assignment
 * data and its attached data slots. Constructors that take a name and status describe an ordinary
 * work item. Those that take a process name mark a start work item, which is the only kind whose
 * priority can be changed later. Instruction, performing application and duration can be fetched
 * lazily from a WorkItem given to setWorkitem, and are cached once fetched. The instance ID, label
 * and task name are parsed from the stored names using the '#', '!' and '::' separators.
 */
package com.zalrador.BizLogic.Server;

import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

/**
 * A class that encapsulates a BizLogic Client workitem
 */
public class PAKClientWorkitem implements Serializable, Cloneable {
	private static final long serialVersionUID = -958132656182997291L;
	
	@Override
	public Object clone() {
		try {
			PAKClientWorkitem clonedObj = (PAKClientWorkitem) super.clone();
			PAKClientData[] clonedArr = null;
			if(attachedData != null && attachedData.length > 0) {
				clonedArr = new PAKClientData[attachedData.length];
				int i = 0;
				for(PAKClientData clData : attachedData) {
					clonedArr[i] = (PAKClientData) clData.clone();
					i++;
				}
				clonedObj.attachedData = clonedArr;
			}

			return clonedObj;
		}
		catch (Throwable th) {
			//we'll never enter here anyway
			throw new RuntimeException("Unable to Clone the PAKClientWorkitem Object", th);
		}
	}
	
	private String name;
	private String PTname;
	private String PIname;
	private int status;
	private String priority;
	private String PIcreator;
	private long timeStarted;
	private long timeAssigned;
	private long duration;
	private long duedate;
	private String instruction;
	private boolean isassigned;
	private String performer;
	private Vector availableFor;
	private Object performingApp;
	private String wsname;
	private String ptDisplayName;
	private boolean isStartWI = false;
	private PAKClientData[] attachedData;
	private WorkItem wi = null;
	private long ptid = -1;

	private long piid = -1;
	private long wiid = -1;

	/**
	 * Separators used by the name parsers: '::' precedes the task name in the work item name, '#'
	 * precedes the instance ID in PIname, and '!' precedes the label part of the instance prefix.
	 */
	private static String WISEP = "::";
	private static String SSEP = "#";
	private static String SPSEP = "!";

	public static final int CREATED = 25;
	public static final int AVAILABLE = 27;
	public static final int ASSIGNED = 28;
	public static final int TERMINATED = 29;
	public static final int SUSPENDED = 32;
	public static final int WAIT = 43;

	/**
	 * Passes the start time on as the due date.
	 */
	public PAKClientWorkitem(long piid, long wiid, String n, // Name
			int s, String p,
			long st, long as, long d, String inst, boolean ia, Vector af,
			PAKClientData[] i, Object pa) {
		this(piid, wiid, n, s, p, st, as, d, inst, ia, af, i, pa, st);
	}

	public PAKClientWorkitem(long piid, long wiid, String n, // Name
			int s, String p,
			long st, long as, long d, String inst, boolean ia, Vector af,
			PAKClientData[] i, Object pa, long dd) {
		this.piid = piid;
		this.wiid = wiid;
		this.name = n;
		this.status = s;
		this.priority = p;
		this.timeStarted = st;
		this.timeAssigned = as;
		this.duration = d;
		this.instruction = inst;
		this.isassigned = ia;
		this.availableFor = af;
		this.attachedData = SBMUtil.arrayCopy(i);
		this.performingApp = pa;
		this.duedate = dd;
	}

	/**
	 * Marks the item as a start work item; name, status and times keep their defaults of null or
	 * zero.
	 */
	public PAKClientWorkitem(long piid, long wiid, String ProcessName, // not really a wi name just procname
			PAKClientData[] i, Object pa) {
		this.piid = piid;
		this.wiid = wiid;
		this.PTname = ProcessName;
		this.attachedData = SBMUtil.arrayCopy(i);
		this.performingApp = pa;
		this.isStartWI = true;
	}

	public PAKClientWorkitem(long piid, long wiid, String ProcessName, // not really a wi name just procname
			PAKClientData[] i, Object pa, String inst, String p) {
		this.piid = piid;
		this.wiid = wiid;
		this.PTname = ProcessName;
		this.attachedData = SBMUtil.arrayCopy(i);
		this.performingApp = pa;
		this.isStartWI = true;
		this.priority = p;
		this.instruction = inst;
	}

	/**
	 * @param ProcessName
	 *            (Template display name)
	 * @param WSName
	 *            (workstep display name)
	 */
	public PAKClientWorkitem(long piid, long wiid, String ProcessName, // not really a wi name just procname
			String WSName, PAKClientData[] i, Object pa, String inst, String p) {
		this.piid = piid;
		this.wiid = wiid;
		this.PTname = ProcessName;
		this.attachedData = SBMUtil.arrayCopy(i);
		this.performingApp = pa;
		this.isStartWI = true;
		this.priority = p;
		this.instruction = inst;
		// Presetting wsname makes getTaskName return WSName instead of parsing the work item name.
		this.wsname = WSName;
	}

	/**
	 * set data for the start wi only
	 */
	public void setPriority(String p) {
		// Silently ignored unless the item was built with one of the process-name constructors.
		if (!this.isStartWI)
			return;
		this.priority = p;
	}

	public void setPerformer(String p) {
		this.performer = p;
	}

	public void setDuedate(long d) {
		this.duedate = d;
	}

	public void setCreator(String c) {
		this.PIcreator = c;
	}

	public void setPTname(String p) {
		this.PTname = p;
	}

	public void setPIname(String p) {
		this.PIname = p;
	}

	public void setTemplateId(long ptid) {
		this.ptid = ptid;
	}

	public long getTemplateId() {
		return this.ptid;
	}

	public String getCreator() {
		return this.PIcreator;
	}

	public String getPerformer() {
		return this.performer;
	}

	public String getName() {
		return this.name;
	}

	public int getStatus() {
		return this.status;
	}

	public String getPriority() {
		return this.priority;
	}

	/**
	 * Formats the epoch-millisecond start time with Date.toString in the default time zone.
	 */
	public String getTimeStarted() {
		return new Date(this.timeStarted).toString();
	}

	public String getInstruction() {
		// fetch lazily from the workitem when not yet set
		if (instruction == null && this.wi != null) {
			try {
				this.instruction = this.wi.getInstruction();
			} catch (Exception ex) {
				// Wraps any lookup failure in an unchecked RuntimeException; instruction stays
				// null, so a later call tries again.
				throw new RuntimeException(ex);
			}

		}

		return this.instruction;
	}

	public String getTimeAssigned() {
		return new Date(this.timeAssigned).toString();
	}

	public boolean isAssigned() {
		return this.isassigned;
	}

	public Vector getAvailableFor() {
		return this.availableFor;
	}

	public Object getPerformingApp() {
		// fetch lazily from the workitem when not yet set
		if (this.performingApp == null && this.wi != null) {
			try {
				this.performingApp = wi.getPerformingApp();
			} catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		return this.performingApp;
	}

	public PAKClientData[] getAttachedData() {
		return this.attachedData;
	}

	public long getDuration() {

		// Zero counts as not yet fetched, so while a WorkItem is set, a real duration of 0 is
		// queried again on every call.
		if (duration == 0 && wi != null) {
			try {
				duration = wi.getDuration();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}

		}
		return this.duration;
	}

	public long getStartTime() {
		return this.timeStarted;
	}

	public long getAssignTime() {
		return this.timeAssigned;
	}

	public long getDueTime() {
		return this.duedate;
	}

	public String getDueDate() {
		return new Date(this.duedate).toString();
	}

	public String getProcessName() {
		return PTname;
	}

	public String getPTname() {
		return this.PTname;
	}

	public String getPIname() {
		return this.PIname;
	}

	/**
	 * Requires PIname to be set and to contain '#'; otherwise lastIndexOf returns -1 and substring
	 * throws.
	 */
	public String getPIprefix() {
		return this.PIname.substring(0, this.PIname.lastIndexOf(SSEP));
	}

	/**
	 * Example: PIname "Dept!Order#42" gives the prefix "Dept!Order", and the label takes the text
	 * after the last '!', giving "Order (42)". With no '!' the whole prefix is used, so "Order#7"
	 * gives "Order (7)".
	 */
	public String getPILabel() {
		String PIprefix = getPIprefix();
		int index = PIprefix.lastIndexOf(SPSEP);
		if (index == -1) {
			return PIprefix + " (" + getInstanceID() + ")";
		} else {
			return PIprefix.substring(index + SPSEP.length()) + " ("
					+ getInstanceID() + ")";
		}
	}

	/**
	 * @return the part of the PI name after the last '#'
	 */
	public String getInstanceID() {
		// If PIname has no '#', lastIndexOf yields -1, the start index becomes 0, and the whole
		// name is returned.
		return this.PIname.substring(this.PIname.lastIndexOf(SSEP)
				+ SSEP.length());
	}

	/**
	 * Takes the text after the first '::', so "Proc::Review" gives "Review", and caches it in
	 * wsname so later calls skip parsing; name must be non-null while wsname is unset.
	 */
	public String getTaskName() {
		if (wsname == null) {
			this.wsname = this.name.substring(this.name.indexOf(WISEP)
					+ WISEP.length());
		}

		return this.wsname;
	}

	public void setProcessDisplayName(String displayName) {
		this.ptDisplayName = displayName;
	}

	public String getProcessDisplayName() {
		return this.ptDisplayName;
	}

	/**
	 * Enables the lazy getters, but values they have already cached are not refreshed when a
	 * different WorkItem is set.
	 */
	public void setWorkitem(WorkItem wi) {
		this.wi = wi;
	}

	public WorkItem getWorkitem() {
		return wi;
	}

	public long getProcessInstanceID() {
		return this.piid;
	}

	public long getWorkItemID() {
		return this.wiid;
	}

}
