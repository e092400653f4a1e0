package com.pelvinor.sbm.bpmportal.query;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.bpmportal.query.data.IData;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ABoolean;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADateTime;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADecimal;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ADouble;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.ALong;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AString;
import com.pelvinor.sbm.bpmportal.query.data.appspecific.AURL;
import com.pelvinor.sbm.bpmportal.query.data.general.GCreator;
import com.pelvinor.sbm.bpmportal.query.data.general.GWorkStep;
import com.pelvinor.sbm.bpmportal.query.expr.ConditionExpr;

import java.util.StringTokenizer;

/**
 * Represents a complex Process Instance query
 */
public class ProcessInstanceQuery extends TaskQuery {
	/**
	 * ID if the query is mapped to PIM; zero otherwise
	 */
	protected long pimFilterMapID = 0;

	/**
	 * Target application name
	 */
	private String targetApplication = null;

	/**
	 * serialVersionUID
	 */
	static final long serialVersionUID = 2200422879496189633L;

	/**
	 * constructor
	 * 
	 * @param filterName
	 *            Query name
	 */
	public ProcessInstanceQuery(String filterName) {
		super(filterName);
	}

	/**
	 * constructor
	 * 
	 * @param filterName
	 *            Query name
	 * @param filterType
	 *            Query type
	 * @param loginName
	 *            Query owner
	 */
	public ProcessInstanceQuery(String filterName, String filterType, String loginName) {
		super(filterName, filterType, loginName);
	}

	/**
	 * Set the PIM filter map ID
	 *
	 * @param filterMapID
	 *            PIM filter map ID
	 */
	public void setPIMFilterMapID(long filterMapID) {
		this.pimFilterMapID = filterMapID;
	}

	/**
	 * Return the PIM filter map ID
	 * 
	 * @return PIM filter map ID
	 */
	public long getPIMFilterMapID() {
		return pimFilterMapID;
	}

	/**
	 * Set the name of the application this query applies to
	 * 
	 * @param targetApplication
	 *            application name
	 */
	public void setTargetApplication(String targetApplication) {
		this.targetApplication = targetApplication;
	}

	/**
	 * Return the name of the application this query applies to
	 * 
	 * @return application name
	 */
	public String getTargetApplication() {
		return targetApplication;
	}

	/**
	 * Return the PIM filter mapping status
	 * 
	 * @return true if the query is mapped to PIM; false otherwise
	 */
	public boolean isPIMMappedFilter() {
		// Any nonzero ID, negative ones included, counts as mapped. Zero is the only unmapped
		// value.
		return pimFilterMapID != 0;
	}

	/**
	 * Add a new row for conditions
	 */
	public void addNewRow() {
		// A new row starts as a creator condition until changeWhereCondition swaps in the chosen
		// column.
		GCreator dc = new GCreator();
		ConditionExpr nc = new ConditionExpr(dc);
		addConditionExpr(nc);
	}

	/**
	 * Change the condition for an existing row
	 * 
	 * @param row
	 *            row to modify for
	 * @param value
	 *            new value
	 */
	public synchronized void changeWhereCondition(int row, String value) {
		// An out-of-range row or a null value leaves the conditions unchanged and raises no error.
		if (row < 0 || row >= whereConditions.size() || value == null)
			return;
		else {
			IData dc = null;
			ConditionExpr nc = null;

			// The marker is matched anywhere in the value, not only at the start. The expected
			// form is "workstep|name|status", so "workstep|Approve|COMPLETED" gives
			// GWorkStep("Approve", "COMPLETED").
			if (value.indexOf("workstep|") != -1) {
				// StringTokenizer skips empty tokens and throws NoSuchElementException when it
				// runs out. For "workstep||X", "X" is read as the name and the status read then
				// fails.
				StringTokenizer st = new StringTokenizer(value, "|");
				// skip the type token
				st.nextToken();
				String workStepName = st.nextToken();
				String status = st.nextToken();

				// A status of "-1" falls back to ACTIVATED.
				if (status == null || "-1".equals(status) || status.length() == 0)
					status = "ACTIVATED";
				dc = new GWorkStep(workStepName, status);
			} else {
				// The expected form is "type|slotName". A value without a second token throws
				// NoSuchElementException.
				StringTokenizer st = new StringTokenizer(value, "|");
				// skip the type token
				st.nextToken();
				String dataSlotName = st.nextToken();
				dc = getAppSpecificDataColumn(dataSlotName);
				// A slot that cannot be resolved becomes a creator condition, so the row never
				// holds a null column.
				if (dc == null) {
					dc = new GCreator();
				}
			}

			nc = new ConditionExpr(dc);
			if (nc != null)
				whereConditions.set(row, nc);
		}
	}

	/**
	 * Add more conditions to this query
	 */
	public synchronized void addMoreConditions() {
		addNewRow();
	}

	/**
	 * Returns the IData for the data slot name passed
	 * 
	 * @param name
	 *            Data slot to get
	 * @return IData
	 */
	private IData getAppSpecificDataColumn(String name) {
		final boolean controlFlag = TaskQuery.z;
		IData dc = null;
		String targetApp = getApplicationName();
		// A null or blank application name returns null, and the caller turns that into a creator
		// column.
		if (targetApp == null || targetApp.trim().isEmpty())
			return dc;
		AppInfo appInfo = AppInfoKeeper.getAppInfo(targetApp);
		String[] dataslots = appInfo.getDataslots();
		if (dataslots == null || dataslots.length == 0)
			return dc;
		for (int i = 0; i < dataslots.length; i++) {
			String dataslotType = appInfo.getDataslotType(dataslots[i]);
			// A column is built only for the slot whose name equals the requested one and whose
			// type is known.
			if (dataslotType == null || name == null || !name.equals(dataslots[i])) {
				if (controlFlag)
					break;
				continue;
			}
			if (dataslotType.equals("BOOLEAN") || dataslotType.equals("ABL_LOGICAL")) {
				dc = new ABoolean(dataslots[i]);
				if (!controlFlag)
					continue;
			}
			if (dataslotType.equals("URL")) {
				dc = new AURL(dataslots[i]);
				if (!controlFlag)
					continue;
			}
			if (dataslotType.equals("DATETIME") || dataslotType.equals("ABL_DATETIMETZ")) {
				dc = new ADateTime(dataslots[i], appInfo.isDataslotDateOnly(dataslots[i]));
				if (!controlFlag)
					continue;
			}
			if (dataslotType.equals("LONG") || dataslotType.equals("ABL_INT64")) {
				dc = new ALong(dataslots[i]);
				if (!controlFlag)
					continue;
			}
			if (dataslotType.equals("DOUBLE") || dataslotType.equals("ABL_INTEGER")) {
				dc = new ADouble(dataslots[i]);
				if (!controlFlag)
					continue;
			}
			if (dataslotType.equals("DECIMAL") || dataslotType.equals("ABL_DECIMAL")) {
				dc = new ADecimal(dataslots[i]);
				if (!controlFlag)
					continue;
			}
			// Types not listed above produce a string column.
			dc = new AString(dataslots[i]);
			if (controlFlag)
				break;
		}
		return dc;
	}
}
