package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalConfig;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Splits a list of map entries into fixed-size pages. Page numbers start at 1.
 */
public class ApplicationListPages implements Serializable {

	private int totalSize = 0;
	private int pageSize = BizManageConfiguration.ROWS_PER_PAGE;
	private boolean pageSizeSet = false;
	private List applicationlist;

	/**
	 * Creates an instance of <code>ApplicationListPages</code>.
	 * 
	 * @param col
	 *            List of objects that will be divided into pages.
	 */
	public ApplicationListPages(List col) {
		// If col is null, size() throws and the exception is caught. totalSize then stays 0, so
		// there are no pages and getPage returns null.
		try {
			this.applicationlist = col;
			totalSize = col.size();
		} catch (Exception e) {
		}
	}

	/**
	 * Returns the total number of objects contained in this <code>ApplicationListPages</code>
	 * 
	 * @return the size of this <code>ApplicationListPages</code>.
	 */
	public int getSize() {
		return totalSize;
	}

	/**
	 * Returns a <code>List</code> of objects contained on the requested Page.
	 * 
	 * @param pageNum
	 *            Requested Page number.
	 * 
	 * @return list object, or the whole list if the page number is out of range
	 */
	public List getPage(int pageNum) {
		int z = BizManageBean.z;
		List pg = null;
		if (pageNum >= 1 && pageNum <= getNumberOfPages()) {
			// Example: with 10 rows per page, page 3 covers indices 20 up to but not including 30.
			int start = (pageNum - 1) * getPageSize();
			int end = pageNum * getPageSize();

			// On a partial last page, end is clipped to the total size. For example, 25 entries
			// give indices 20 to 24 on page 3.
			if (end > getSize()) {
				end = getSize();
				pg = new ArrayList();
				for (int i = start; i < end; i++) {
					if (getApplicationList(i) != null) {
						pg.add(getApplicationList(i));
					}
					if (z == 0) {

					} else {
						break;
					}
				}
			} else {
				pg = new ArrayList(end - start);
				for (int i = start; i < end; i++) {
					pg.add(getApplicationList(i));
					if (z == 0) {

					} else {
						break;
					}
				}
			}
			return pg;
		}
		// Out-of-range page numbers, including 0 and negatives, return the underlying list itself
		// rather than a new list.
		return applicationlist;
	}

	/**
	 * Returns the number of rows per page set through setPageSize, otherwise from the portal configuration.
	 * 
	 * @return int
	 */
	public int getPageSize() {
		if (pageSizeSet) {
			return pageSize;
		}
		return PortalConfig.self().getConfig().getPageSize();
	}

	/**
	 * Sets the size of the pages; values that are not positive are ignored.
	 * 
	 * @param pageSize
	 *            Size of the pages contained in this <code>ApplicationListPages</code>.
	 */
	public void setPageSize(int pageSize) {
		if (pageSize > 0) {
			this.pageSize = pageSize;
			this.pageSizeSet = true;
		}
	}

	/**
	 * Returns the number of pages needed to hold all objects.
	 */
	public int getNumberOfPages() {
		// Rounds up: 25 entries at 10 per page give 2 full pages plus 1 for the remainder, so 3.
		if (this.totalSize <= 0) {
			return 0;
		}
		int n = this.totalSize / getPageSize();

		if (this.totalSize % getPageSize() > 0) {
			n++;
		}
		return n;
	}

	/**
	 * private helper method.
	 * 
	 * @param indx
	 * @return the entry at the given index, or an empty map
	 */
	private HashMap getApplicationList(int indx) {

		// An entry that is null, out of range or not a HashMap yields a new empty map instead of
		// an exception.
		List tmpList = this.applicationlist;
		HashMap indxList = new HashMap();
		try {
			if (tmpList.get(indx) != null) {
				indxList = (HashMap) tmpList.get(indx);
			}
		} catch (Exception e) {
		}
		return indxList;
	}
}
