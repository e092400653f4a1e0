package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import org.springframework.context.ApplicationContext;

/**
 * Captures the page status of the one page in a full list of status. The
 * <code>PagedStatus</code> object contains status for a <code>page</code>
 * and other page status attributes such as <code>pageSize</code>,
 * <code>total</code> (total # status), <code>sortColumn</code> and
 * <code>sortOrder</code>, etc.
 * 
 */
public class PagedStatus {

	/**
	 * @shapeType AggregationLink
	 * @clientRole status
	 * @supplierCardinality 0..*
	 */
	private BizSiteStatus[] status = null;// status for current 'page'

	private int total = 0;// total number of status in full list

	private int curPage = 0;// number of current position

	private int curPageWindow = 0;// number of current page window

	private int pageSize = 0;// page size

	private int totalPage = 0;// total number of pages

	private StatusPageSpec spec = null;

	/**
	 * The no-argument form only logs. Status, spec and all counts keep their defaults.
	 */
	public PagedStatus() {
		Logger logger = null;
		ApplicationContext ac = UtilManager.getApplicationContext();
		logger = (Logger) ac.getBean("Logger");
		if (logger.isInfoEnabled())
			logger.log("Invalid PagedStatus bean created");

	}

	/**
	 * Creates a PagedStatus object that has all status information
	 * initialized. Has to be constructed <code> with </code> specific
	 * pagination parameters.
	 * 
	 * @param s
	 *            status of the current page
	 * @param t
	 *            total number of status in the full list
	 * @param cp
	 *            current page number
	 * @param ps
	 *            number of status in each page
	 * @param spec
	 *            paged navigation info
	 */
	protected PagedStatus(BizSiteStatus[] s, int t, int cp, int ps,
			StatusPageSpec spec) {
		// Receives an already sliced page. The total is taken as given, not from s.length, and cp
		// is not clamped here.
		status = s;
		total = t;
		curPage = cp;
		// With a window size of 10, cp = 15 gives window 2. This divides cp - 1 rather than cp
		// itself.
		curPageWindow = (cp - 1) / PropsUtil.PAGE_WINDOW_SIZE + 1;
		pageSize = ps;
		// A page size of 0 throws ArithmeticException.
		totalPage = PagedStatus.ceil(total, ps);
		this.spec = spec;

	}

	/**
	 * The argument order (curPage, size, total) differs from the constructor's (t, cp, ps).
	 */
	protected static PagedStatus pageStatus(BizSiteStatus[] statusList,
			int curPage, int size, int total, StatusPageSpec spec) {
		return new PagedStatus(statusList, total, curPage, size, spec);
	}

	/**
	 * Returns the link page number for the set of pagination links that appear
	 * before the current window of page links.
	 * 
	 * @return the page number of the link page before the current page
	 *         window(page links)
	 */
	public int getPrevLinkPage() {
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
		return (curPageWindow > 1) ? true : false;
	}

	/**
	 * Returns the link page number for the set of pagination links that appear
	 * after the current window of page links.
	 * 
	 * @return the page number of the link page after the current page
	 *         window(page links)
	 */
	public int getNextLinkPage() {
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
		// Compares an item count with total, as in PagedApps, rather than comparing pages.
		return ((curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE * pageSize) < (total) ? true : false;
	}

	/**
	 * Returns the current page number.
	 * 
	 * @return the page number of the current page(status)
	 */
	public int getCurPage() {
		return curPage;
	}

	/**
	 * Returns the page number in the original list of status that is at the
	 * start of the current page window.
	 * 
	 * @return the starting page number of the <code> current </code> page
	 *         window
	 */
	public int getStartPage() {
		return (curPageWindow - 1) * PropsUtil.PAGE_WINDOW_SIZE + 1;
	}

	/**
	 * Returns the page number in the original list of status that is at the end
	 * of the current page window.
	 * 
	 * @return the ending page number of the <code> current </code> page window
	 */
	public int getEndPage() {
		return Math.min(totalPage, (curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE);
	}

	/**
	 * Returns the bean that captures status paged navigation info
	 * 
	 * @return StatusPageSpec obj
	 */
	public StatusPageSpec getStatusPageSpec() {
		return spec;
	}

	/**
	 * Returns the total number of status in the original full status list
	 * 
	 * @return the total number of items in the original full status list
	 */
	public int getTotal() {
		return total;
	}

	/**
	 * Returns the total number of pages.
	 * 
	 * @return the total number of pages in the original full list of status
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
	 * Returns the array of status contained in the <code> current </code> page.
	 * 
	 * @return an array of BizSiteStatus objects
	 */
	public BizSiteStatus[] getStatus() {
		return status;
	}

	/**
	 * Returns the smallest integer that is greater than or equal to: a divided
	 * by b.
	 * 
	 * @return a%b ==0 ? a/b : ((a-(a%b))/b + 1)
	 */
	public static int ceil(int a, int b) {
		int rest = a % b;
		if (rest == 0)
			return a / b;
		return (a - rest) / b + 1;
	}

}// end of PagedStatus
