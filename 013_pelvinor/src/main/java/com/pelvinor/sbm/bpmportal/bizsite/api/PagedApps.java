package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.util.Arrays;

import org.springframework.context.ApplicationContext;

/**
 * Captures the page status of the one page in a full list of apps. The
 * <code>PagedApps</code> object contains apps for a <code>page</code>
 * and other page status attributes such as <code>pageSize</code>,
 * <code>total</code> (total # apps), <code>sortColumn</code> and
 * <code>sortOrder</code>, etc.
 * 
 */
public class PagedApps {

	/**
	 * @shapeType AggregationLink
	 * @clientRole apps
	 * @supplierCardinality 0..*
	 */
	private BizSiteApp[] apps = null;// apps for current 'page'

	/**
	 * Counts the full list's length, set only when a spec was given; not the length of apps.
	 */
	private int totalNum = 0;// total number of apps in full list

	private int curPage = 0;// number of current position

	private int curPageWindow = 0;// number of current page window

	private int pageSize = 0;// page size

	private int totalPage = 0;// total number of pages

	private Logger logger = null;

	private AppPageSpec spec = null;

	/**
	 * The no-argument form only obtains the logger. Counts stay zero and apps and spec stay null.
	 */
	public PagedApps() {
		ApplicationContext ac = UtilManager.getApplicationContext();
		try {
			logger = (Logger) ac.getBean("Logger");
			if (logger.isInfoEnabled())
				logger.log("Invalid PagedStatus bean created");
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	/**
	 * Creates a PagedApps object that has all status information
	 * initialized. Has to be constructed <code> with </code> specific
	 * pagination parameters.
	 * 
	 * @param appList
	 *            full list of apps
	 * @param size
	 *            number of apps in each page
	 * @param pageSpec
	 *            page spec holding page number and sort settings
	 */
	protected PagedApps(BizSiteApp[] appList, int size, AppPageSpec pageSpec) {

		ApplicationContext ac = UtilManager.getApplicationContext();
		logger = (Logger) ac.getBean("Logger");
		spec = pageSpec;
		pageSize = size;
		try {
			// A page number that is not an integer falls back to page 1.
			curPage = spec != null ? Integer.parseInt(spec.getPageNumber()) : 1;
		} catch (NumberFormatException nex) {
			curPage = 1;
		}
		// Windows are numbered from 1. With a window size of 10, pages 1-10 are window 1 and page
		// 11 is window 2. The window is computed again once the page is clamped below.
		curPageWindow = (curPage - 1) / PropsUtil.PAGE_WINDOW_SIZE + 1;

		int total = appList.length;
		// For example, 25 apps at 10 per page gives 3 pages. A size of 0 throws
		// ArithmeticException.
		totalPage = PagedApps.ceil(total, size);

		if (spec != null) {
			String sortOrder = spec.getSortDirection();
			String sortCol = spec.getSortColumn();
			// a missing sort direction sorts ascending
			if (sortOrder == null
					|| sortOrder.equals(AppPageSpec.SORTORDER_ASC)) {
				if (appList != null && appList.length > 1) {
					// The sort mode is set on the first element, which is then passed as the
					// Comparator. A trailing "r" in the mode name selects descending order.
					if (sortCol.equalsIgnoreCase("appName"))
						appList[0].setComparison("appName");
					else
						appList[0].setComparison("name");
					// Sorts the caller's array in place, so the caller sees the new order.
					Arrays.sort(appList, appList[0]);
				}
			} else {
				if (appList != null && appList.length > 1) {
					if (sortCol.equalsIgnoreCase("appName"))
						appList[0].setComparison("appNamer");
					else
						appList[0].setComparison("namer");
					Arrays.sort(appList, appList[0]);
				}
			}

			// current page may now be bogus as total # items may have
			// changed
			if (curPage > totalPage)
				curPage = totalPage;
			else if (curPage < 1)
				curPage = 1;
			curPageWindow = (curPage - 1) / PropsUtil.PAGE_WINDOW_SIZE + 1;

			// Page 3 at size 10 gives [20, 30). With 25 apps the end is clipped to 25, leaving 5
			// apps.
			int start = pageSize * (curPage - 1);
			int end = pageSize * curPage;
			if (end > total)
				end = total;

			BizSiteApp[] pageApps = null;
			if (total > 0)
				pageApps = new BizSiteApp[end - start];
			try {
				if (appList != null)
					System.arraycopy(appList, start, pageApps, 0, end - start);
			} catch (Exception ex) {
			}
			this.apps = pageApps;
			if (appList != null)
				this.totalNum = appList.length;

		} else {
			if (logger.isErrorEnabled())
				logger.log("PagedApps: no page spec specified");
		}
	}

	/**
	 * Returns the total number of apps in the original full list of apps
	 * 
	 * @return the total number of items in the original full status list
	 */
	public int getTotal() {
		return totalNum;
	}

	/**
	 * Returns the link page number for the set of pagination links that appear
	 * before the current window of page links.
	 * 
	 * @return the page number of the link page before the current page
	 *         window(page links)
	 */
	public int getPrevLinkPage() {
		// First page of the previous window. With window size 10, window 3 gives page 11.
		return (curPageWindow - 2) * PropsUtil.PAGE_WINDOW_SIZE + 1;
	}

	/**
	 * Tells whether the current page window is at the beginning or end of the
	 * page window.
	 * 
	 * @return a <code>boolean</code> indicates whether a link set for
	 *         previous page links exists
	 */
	public boolean hasPrevLinkPage() {
		return (curPageWindow > 1);
	}

	/**
	 * Returns the link page number for the set of pagination links that appear
	 * after the current window of page links.
	 * 
	 * @return the page number of the link page after the current page
	 *         window(page links)
	 */
	public int getNextLinkPage() {
		// First page of the following window. With window size 10, window 2 gives page 21.
		return (curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE + 1;
	}

	/**
	 * Tells whether the current page window is at the beginning or end of the
	 * page window.
	 * 
	 * @return a <code>boolean</code> indicates whether a link set for next
	 *         page links exists
	 */
	public boolean hasNextLinkPage() {
		// Compares an item count with totalNum, not a page count. It uses this object's
		// pageSize.
		return ((curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE * pageSize) < (totalNum);
	}

	/**
	 * Returns the page number in the original list of apps that is at the start
	 * of the current page window.
	 * 
	 * @return the starting page number of the <code> current </code> page
	 *         window
	 */
	public int getStartPage() {
		return (curPageWindow - 1) * PropsUtil.PAGE_WINDOW_SIZE + 1;
	}

	/**
	 * Returns the page number in the original list of apps that is at the end
	 * of the current page window.
	 * 
	 * @return the ending page number of the <code> current </code> page window
	 */
	public int getEndPage() {
		// Clipped so the last window may be short. With 23 pages, window 3 at size 10 ends at 23,
		// not 30.
		return Math.min(totalPage, (curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE);
	}

	/**
	 * Returns the current page number.
	 * 
	 * @return the page number of the current page(apps)
	 */
	public int getCurPage() {
		return curPage;
	}

	/**
	 * Returns the total number of pages.
	 * 
	 * @return the total number of pages in the original full list of apps
	 */
	public int getTotalPages() {
		return totalPage;
	}

	/**
	 * Returns the set page size.
	 * 
	 * @return the page size, as set by the user
	 */
	public int getPageSize() {
		return pageSize;
	}

	/**
	 * Returns the smallest integer that is greater than or equal to: a divided
	 * by b.
	 * 
	 * @return a%b ==0 ? a/b : ((a-(a%b))/b + 1)
	 */
	public static int ceil(int a, int b) {
		// For example, 25/10 gives rest 5 and (25-5)/10+1 = 3, while 20/10 gives 2 exactly. A zero
		// divisor throws ArithmeticException.
		int rest = a % b;
		if (rest == 0)
			return a / b;
		return (a - rest) / b + 1;
	}

	/**
	 * Returns the array of apps contained in the <code> current </code> page.
	 * 
	 * @return an array of BizSiteApp objects
	 */
	public BizSiteApp[] getApps() {
		return apps;
	}

	public void sort(boolean isAsc) {
		try {
			if (apps == null)
				return;
			// using the Arrays library sort method
			if (apps.length > 1) {
				if (isAsc) {
					// Only "name" modes are used here; an appName sort is not kept. The mode is
					// set on apps[0] only.
					apps[0].setComparison("name");
				} else {
					apps[0].setComparison("namer");
				}
				// Uses the elements' natural ordering, not a Comparator as the constructor does.
				Arrays.sort(apps);
			}
		} catch (NumberFormatException ex) {
			throw ex;
		}
	}

	public AppPageSpec getAppPageSpec() {
		return spec;
	}

}// end of PagedApps
