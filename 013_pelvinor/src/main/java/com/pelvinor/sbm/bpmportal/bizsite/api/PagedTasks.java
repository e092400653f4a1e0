package com.pelvinor.sbm.bpmportal.bizsite.api;

import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;

/**
 * Captures the page status of the one page in a full list of tasks. The <code>PagedTasks</code>
 * object contains tasks for a <code>page</code> and other page status attributes
 * such as <code>pageSize</code>,<code>total</code> (total # tasks),<code>sortColumn</code>
 * and <code>sortOrder</code>, etc.
 * 
 */
public class PagedTasks {
	public static int HALF_MAX_DISPLAY_PAGES = 5;
	/**
	 * @shapeType AggregationLink
	 * @clientRole tasks
	 * @supplierCardinality 0..*
	 */
	private BizSiteTask[] tasks = null;// tasks for current 'page'
	

	private int total = 0;// total number of tasks in full list

	private int curPage = 0;// number of current position

	private int curPageWindow = 0;// number of current page window

	private int pageSize = 0;// page size

	private int totalPage = 0;// total number of pages

	private TaskPageSpec spec = null;

	public PagedTasks() {

	}

	/**
	 * Creates a PagedTasks object that has all status information
	 * initialized. Has to be constructed <code> with </code> specific
	 * pagination parameters.
	 * 
	 * @param t
	 *            tasks of the current page
	 * @param total
	 *            total number of tasks in the full list
	 * @param curPage
	 *            current page number
	 * @param size
	 *            number of tasks in each page
	 * @param spec
	 *            paged navigation info
	 */
	protected PagedTasks(BizSiteTask[] t, int total, int curPage, int size,
			TaskPageSpec spec) {
		// The array is stored as given; it is the caller's slice.
		tasks = t;
		this.total = total;
		this.curPage = curPage;
		pageSize = size;
		totalPage = PagedTasks.ceil(total, size);
		this.spec = spec;

		// With a window size of 10, page 15 gives window 2, and page 10 stays in window 1.
		curPageWindow = (curPage - 1) / PropsUtil.PAGE_WINDOW_SIZE + 1;
	}

	protected static PagedTasks pageTasks(BizSiteTask[] taskList, int curPage,
			int size, TaskPageSpec spec) {
		PagedTasks pt = null;

		if (taskList == null) {
			// A null list becomes an empty page 1 with total 0, so totalPage is 0.
			return new PagedTasks(new BizSiteTask[0], 0, 1, size, spec);
		}

		int total = taskList.length;

		// single page case (shortcut to escape out fast)
		if (total <= size) {
			return new PagedTasks(taskList, total, 1, size, spec);
		}

		// bound the possible values of current page
		int totalPage = PagedTasks.ceil(total, size);
		// Pages outside the range snap to the first or last page instead of failing.
		if (curPage > totalPage)
			curPage = totalPage;
		if (curPage < 1)
			curPage = 1;

		// Page 3 at size 10 gives [20, 30). With 25 tasks the end is clipped to 25, leaving a
		// 5-item last page.
		int start = size * (curPage - 1);
		int end = size * curPage;
		if (end > total)
			end = total;

		BizSiteTask[] pageTasks = new BizSiteTask[end - start];
		System.arraycopy(taskList, start, pageTasks, 0, end - start);
		pt = new PagedTasks(pageTasks, total, curPage, size, spec);

		return pt;
	}

	/**
	 * Returns the link page number for the set of pagination links that appear
	 * before the current window of page links.
	 * 
	 * @return the page number of the link page before the current page
	 *         window(page links)
	 */
	public int getPrevLinkPage() {
		// At window 1 this gives a negative page; hasPrevLinkPage guards it.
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
		// Multiplies by this object's pageSize and compares with the task count, not with
		// totalPage.
		return ((curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE * pageSize) < (total);
	}

	/**
	 * Returns the current page number.
	 * 
	 * @return the page number of the current page(tasks)
	 */
	public int getCurPage() {
		return curPage;
	}

	/**
	 * Returns the page number in the original list of tasks that is at the
	 * start of the current page window.
	 * 
	 * @return the starting page number of the <code> current </code> page
	 *         window
	 */
	public int getStartPage() {
		return (curPageWindow - 1) * PropsUtil.PAGE_WINDOW_SIZE + 1;
	}

	/**
	 * Returns the page number in the original list of tasks that is at the end
	 * of the current page window.
	 * 
	 * @return the ending page number of the <code> current </code> page window
	 */
	public int getEndPage() {
		// The last window ends at totalPage. With 23 pages, window 3 ends at 23.
		return Math.min(totalPage, (curPageWindow) * PropsUtil.PAGE_WINDOW_SIZE);
	}

	/**
	 * Returns the bean that captures tasks paged navigation info
	 * 
	 * @return TaskPageSpec object
	 */
	public TaskPageSpec getTaskPageSpec() {
		return spec;
	}

	/**
	 * Returns the total number of tasks in the original full status list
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
	 * Returns the array of tasks contained in the <code> current </code>
	 * page.
	 * 
	 * @return an array of BizSiteTask objects
	 */
	public BizSiteTask[] getTasks() {
		return tasks;
	}

	/**
	 * Returns the smallest integer that is greater than or equal to: a divided
	 * by b.
	 * 
	 * @return a%b ==0 ? a/b : ((a-(a%b))/b + 1)
	 */
	public static int ceil(int a, int b) {
		// For example, ceil(25, 10) = 3 and ceil(20, 10) = 2. ceil(0, n) is 0.
		int rest = a % b;
		if (rest == 0)
			return a / b;
		return (a - rest) / b + 1;
	}

}// end of PagedTasks
