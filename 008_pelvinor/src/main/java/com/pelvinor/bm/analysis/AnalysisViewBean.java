/*
 * Extends the analysis bean with per-user permission flags and a display string for the analysis
 * type. Its constructor and equals depend on two shared statics: AnalysisBean.flag and
 * ReportUtil.z. Each construction while ReportUtil.z is non-zero flips the shared flag, which in
 * turn changes how equals compares ids. hashCode is inherited from Object, so equal ids do not
 * give equal hash codes.
 */
package com.pelvinor.bm.analysis;

import com.pelvinor.be.report.util.ReportUtil;

public class AnalysisViewBean extends AnalysisBean {
	private boolean executePermission = false;
	private boolean exportPermission = false;
	private boolean copyPermission = false;
	private boolean editPermission = false;
	private boolean deletePermission = false;
	private String strAnalysisType = "";

	/**
	 * Each new instance flips AnalysisBean.flag only when ReportUtil.z is non-zero.
	 * Search.toString increments z while the flag is set.
	 */
	public AnalysisViewBean() {
		super();
		boolean flag = AnalysisBean.flag;

		if (ReportUtil.z != 0) {
			AnalysisBean.flag = !flag;
		}
	}

	public String getStrAnalysisType() {
		return strAnalysisType;
	}

	public void setStrAnalysisType(String strAnalysisType) {
		this.strAnalysisType = strAnalysisType;
	}

	public boolean isExecutePermission() {
		return executePermission;
	}

	public void setExecutePermission(boolean executePermission) {
		this.executePermission = executePermission;
	}

	public boolean isExportPermission() {
		return exportPermission;
	}

	public void setExportPermission(boolean exportPermission) {
		this.exportPermission = exportPermission;
	}

	public boolean isCopyPermission() {
		return copyPermission;
	}

	public void setCopyPermission(boolean copyPermission) {
		this.copyPermission = copyPermission;
	}

	public boolean isEditPermission() {
		return editPermission;
	}

	public void setEditPermission(boolean editPermission) {
		this.editPermission = editPermission;
	}

	public boolean isDeletePermission() {
		return deletePermission;
	}

	public void setDeletePermission(boolean deletePermission) {
		this.deletePermission = deletePermission;
	}

	/**
	 * Compares analysis ids through a three-way result ret: -1, 0 or 1. With the flag false, any
	 * non-AnalysisViewBean gives false, equal ids give true, and unequal ids give false because
	 * ret is reset to 0.
	 */
	public boolean equals(Object o) {
		Object obj = o;
		boolean flag = AnalysisBean.flag;

		if (!flag) {
			if (!(obj instanceof AnalysisViewBean))
				return false;
			obj = o;
		}
		long anotherVal = ((AnalysisViewBean) obj).getAnalysisId();
		long thisVal = this.getAnalysisId();
		// For ids 5 (this) and 7 (other), ret is 1.
		int ret = (anotherVal < thisVal ? -1 : (anotherVal == thisVal ? 0 : 1));

		if (!flag) {
			if(ret == 0)
				return true;
		 
			ret = 0;
		}

		// Reached with ret unchanged only when the flag is true. ret of -1 or 1 has its low bit
		// set, giving true, and 0 gives false, so ids 5 and 7 compare true.
		return (ret & 1) != 0;
	}
   
	/**
	 * Delegates to Object, so two beans with the same id usually have different hash codes.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
}
