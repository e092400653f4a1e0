/*
 * Adapts a list of TaskInfo objects into a four-column table for ListView. getColumns supplies
 * localized headers through the BizManageBean, and getRowDataFromArrayList copies piName, wsName,
 * performer and wiName into each row in that same order.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.bscdesigner.adapters.ListView;

import java.util.ArrayList;

public class TaskListView extends ListView {

	private BizManageBean m_bizManage = null;

	/**
	 * Passes 10 for both rows per page and page link count.
	 */
	public TaskListView(BizManageBean bean) {
		this(bean, 10, 10);
	}

	public TaskListView(BizManageBean bean, int rowsperpage, int pagelinkcount) {
		super(rowsperpage, pagelinkcount);
		m_bizManage = bean;
	}

	public String[] getColumns() {

		String[] columns = new String[4];
		columns[0] = m_bizManage.getResourceString("AimInstance");
		columns[1] = m_bizManage.getResourceString("WORKSTEP_NAME");
		columns[2] = m_bizManage.getResourceString("PERFORMER");
		columns[3] = m_bizManage.getResourceString("WORKITEM_NAME");
		return columns;
	}

	/**
	 * A null list returns null and an empty list returns a zero-row array. A null element leaves
	 * its row all null. Any exception, such as an element that is not a TaskInfo, is printed and
	 * the method returns null.
	 */
	public Object[][] getRowDataFromArrayList(ArrayList paramArrayList) {

		try {
			int i, j;
			Object[][] obj;

			int len = getColumns().length;

			int rows = 0;

			if (paramArrayList != null && paramArrayList.size() > 0) {

				rows = paramArrayList.size();
			}

			obj = new Object[rows][len];

			if (paramArrayList != null && obj != null) {
				for (i = 0; i < paramArrayList.size(); i++) {

					TaskInfo ta = (TaskInfo) paramArrayList.get(i);
					if (ta != null) {

						for (j = 0; j < len; j++) {

							if (j == 0) // pi name
								obj[i][j] = ta.piName;
							if (j == 1) // ws name
								obj[i][j] = ta.wsName;
							if (j == 2) // performer
								obj[i][j] = ta.performer;
							if (j == 3) //winame
								obj[i][j] = ta.wiName;
						}
					}
				}
				return obj;
			}

		}

		catch (Exception e) {

			e.printStackTrace();

		}

		return null;
	}

}
