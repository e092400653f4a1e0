/*
 * Builds the HTML page for updating a batch of worksteps. The page has a header of selected
 * attribute columns, one page of workstep rows with a value cell per attribute, and a row of
 * common-value cells. getHTML sets tags on the shared siteBean and calls helpers. Each helper sets
 * further tags and renders a template fragment through AimUtil.getLocalizedPage, and getHTML
 * finally renders the "update_ws" template. Helpers reuse tag names such as attrID, aimError and
 * aimSmallFont, so each fragment is rendered right after its own tags are set. Paging reads
 * currentPage and rowsPerPage from aimData, and getWsList writes the shown row count back to
 * aimData.currentRows.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

public class PageUpdateWS extends AimPage {
	public String getHTML() {
		int attrCount = aimData.wsAttrIndices.length;
		// The three columns beyond the attribute columns match the colspan of the paging error
		// row; with two attributes selected, colCount is "5".
		siteBean.setTag("colCount", (attrCount + 3) + "");

		ApplicationResource appRes = ApplicationResourceManager
				.getApplicationResource(aimData.appName);
		Locale loc = AimUtil.getLocale(httpSessionId);
		ResourceBundle resBun = BizManageConfiguration.BizManageResources.getBundle(loc);
		siteBean.setTag("links", getLinks(resBun));
		siteBean.setTag("selectedApp", appRes.getApplicationLabel(loc));

		siteBean.setTag("rowCount", aimData.wsList.size() + "");
		siteBean.setTag("pageNumber", getPageNumber(resBun));

		siteBean.setTag("wsHeader", getTableHeader(appRes, loc));
		// getWsList also records in aimData.currentRows how many rows it rendered, so this call
		// updates shared state as well as producing markup.
		siteBean.setTag("wsList", getWsList(appRes, loc, resBun));
		siteBean.setTag("wsCommon", getCommonValuesRow(resBun));
		siteBean.setTag("BzSID", aimData.BzSID);

		siteBean.setTag("aimRefresh", resBun.getString("AimRefresh"));
		siteBean.setTag("aimHelp", resBun.getString("AimHelp"));
		siteBean.setTag("aimBasicFont", resBun.getString("AimBasicFont"));
		siteBean.setTag("aimBasicFontEnd", resBun.getString("AimBasicFontEnd"));
		siteBean.setTag("aimSelectedAppFont", resBun
				.getString("AimSelectedAppFont"));
		siteBean.setTag("aimSelectedAppFontEnd", resBun
				.getString("AimSelectedAppFontEnd"));
		siteBean.setTag("aimSmallFont", resBun.getString("AimSmallFont"));
		siteBean.setTag("aimSmallFontEnd", resBun.getString("AimSmallFontEnd"));

		siteBean.setTag("aimUpdateWorkstepMessage", resBun
				.getString("AimUpdateWorkstepMessage"));
		siteBean.setTag("aimSearchResults", resBun
				.getString("AimUpdateInstanceMessage1"));
		siteBean.setTag("aimUpdateAll", resBun.getString("AimUpdateAll"));
		siteBean.setTag("aimInstance", resBun.getString("AimInstance"));
		siteBean.setTag("aimWorkstep", "Workstep");
		siteBean.setTag("aimApplyCommonValue", resBun
				.getString("AimApplyCommonValue"));
		siteBean.setTag("aimUpdate", resBun.getString("UPDATE"));

		return AimUtil.getLocalizedPage(siteBean, "aim", "update_ws");
	}

	/**
	 * Returns the error link followed by the search-again link. Each part is added only when its
	 * condition holds, so the result is "" when neither applies.
	 */
	private String getLinks(ResourceBundle resBun) {
		String errLink = "";
		String searchLink = "";
		if (aimData.hasError) {
			siteBean.setTag("aimError", resBun.getString("AimError"));
			errLink = AimUtil.getLocalizedPage(siteBean, "aim", "update_errLink");
		}
		if (soloBean.getPropLong("var_LinkID") == 11) {
			siteBean.setTag("aimSearch", resBun.getString("AimSearchAgain"));
			searchLink = AimUtil.getLocalizedPage(siteBean, "aim", "update_searchLink");
		}
		return errLink + searchLink;
	}

	/**
	 * Renders "page X of Y" from the zero-based currentPage plus one, and appends a next-page link
	 * only when rows remain past this page. With rowsPerPage 10 and 25 rows, page index 1 gives 20
	 * < 25, so a link is added; page index 2 gives 30, so none is.
	 */
	private String getPageNumber(ResourceBundle resBun) {
		String nextLink = "";
		if ((aimData.currentPage + 1) * aimData.rowsPerPage < aimData.wsList
				.size()) {
			siteBean.setTag("aimSmallFont", resBun.getString("AimSmallFont"));
			siteBean.setTag("aimSmallFontEnd", resBun.getString("AimSmallFontEnd"));
			siteBean.setTag("aimNext", resBun.getString("NEXT_PAGE"));
			nextLink = AimUtil.getLocalizedPage(siteBean, "aim", "update_next");
		}
		// The font tags are set again so the page-number fragment has them even when the next-link
		// branch was skipped.
		siteBean.setTag("aimSmallFont", resBun.getString("AimSmallFont"));
		siteBean.setTag("aimSmallFontEnd", resBun.getString("AimSmallFontEnd"));
		siteBean.setTag("aimPage", resBun.getString("PAGE"));
		siteBean.setTag("aimOf", resBun.getString("AimOf"));
		siteBean.setTag("currentPage", (aimData.currentPage + 1) + "");
		siteBean.setTag("totalPages", aimData.totalPages + "");
		return AimUtil.getLocalizedPage(siteBean, "aim", "update_pageNumber") + nextLink;
	}

	/**
	 * Makes one header cell per selected attribute. Each entry of wsAttrIndices indexes
	 * AimUtil.wsAttrNames, and that name is shown as its locale label from the application
	 * resource.
	 */
	private String getTableHeader(ApplicationResource appRes, Locale loc) {
		StringBuffer headerBuf = new StringBuffer("");
		for (int i = 0; i < aimData.wsAttrIndices.length; i++) {
			String wsAttr = AimUtil.wsAttrNames[aimData.wsAttrIndices[i]];
			siteBean.setTag("attrColumn", appRes.getWorkstepLabel(wsAttr, loc));
			headerBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "update_attrColumn"));
		}
		return headerBuf.toString();
	}

	/**
	 * Builds one cell per attribute column with ids "common0", "common1" and so on by column
	 * position, and picks the template by attribute index; any index above 3 falls to the due-date
	 * template.
	 */
	private String getCommonValuesRow(ResourceBundle resBun) {
		StringBuffer commonBuf = new StringBuffer("");
		for (int i = 0; i < aimData.wsAttrIndices.length; i++) {
			StringBuffer attrIDBuf = new StringBuffer("common");
			attrIDBuf.append(i);
			siteBean.setTag("attrID", attrIDBuf.toString());

			String wsCommon = null;
			int wsAttr = aimData.wsAttrIndices[i];
			// attribute index: 0 performer, 1 priority, 2 status, 3 start, otherwise due
			if (wsAttr == 0) {
				siteBean.setTag("fieldLength", "8");
				wsCommon = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_performer");
			} else if (wsAttr == 1) {
				siteBean.setTag("aimPriority", resBun.getString("PRIORITY"));
				siteBean.setTag("aimCritical", resBun.getString("CRITICAL"));
				siteBean.setTag("aimHigh", resBun.getString("HIGH"));
				siteBean.setTag("aimMedium", resBun.getString("MEDIUM"));
				siteBean.setTag("aimLow", resBun.getString("LOW"));
				siteBean.setTag("aimIncrementBy1", resBun.getString("AimIncrementBy1"));
				siteBean.setTag("aimIncrementBy2", resBun.getString("AimIncrementBy2"));
				siteBean.setTag("aimIncrementBy3", resBun.getString("AimIncrementBy3"));
				siteBean.setTag("aimDecrementBy1", resBun.getString("AimDecrementBy1"));
				siteBean.setTag("aimDecrementBy2", resBun.getString("AimDecrementBy2"));
				siteBean.setTag("aimDecrementBy3", resBun.getString("AimDecrementBy3"));

				wsCommon = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_priority");
			} else if (wsAttr == 2) {
				siteBean.setTag("aimStatus", resBun.getString("STATUS"));
				siteBean.setTag("aimActive", resBun.getString("PI_ACTIVATED"));
				siteBean.setTag("aimSuspended", resBun.getString("PI_SUSPENDED"));
				wsCommon = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_status");
			} else if (wsAttr == 3) {
				wsCommon = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_start");
			} else {
				wsCommon = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_due");
			}
			commonBuf.append("   <td bgcolor='#EEEEFF'>");
			commonBuf.append(wsCommon);
			commonBuf.append("</td>");
			commonBuf.append("\n");
		}
		return commonBuf.toString();
	}

	/**
	 * Renders only the current page's slice of wsList, starting at currentPage * rowsPerPage and
	 * stopping after rowsPerPage rows or at the end of the list.
	 */
	private String getWsList(ApplicationResource appRes, Locale loc,
			                 ResourceBundle resBun) {
		Vector wsList = aimData.wsList;
		int i = aimData.currentPage * aimData.rowsPerPage;
		// A start index at or past the list's end yields a single error row instead of data; an
		// empty list on page 0 takes this path because 0 >= 0.
		if (i >= wsList.size()) {
			// 3 and the attribute count are added as ints before "" turns the sum into text, so
			// two attributes give "5", not "32".
			String colspan = 3 + aimData.wsAttrIndices.length + "";
			siteBean.setTag("aimError", resBun.getString("AimPagingError"));
			siteBean.setTag("colspan", colspan);
			siteBean.setTag("startRow", i + "");
			return AimUtil.getLocalizedPage(siteBean, "aim", "update_pagingErr");
		}
		StringBuffer wsListBuf = new StringBuffer("");
		int j = 0;
		for (i = aimData.currentPage * aimData.rowsPerPage; j < aimData.rowsPerPage
				&& i < wsList.size(); i++, j++) {
			String bgColor = "";
			// Odd positions within the page get a grey background, so colours alternate from the
			// top of each page whatever its start index.
			if ((j % 2) != 0)
				bgColor = " bgcolor='#DDDDDD'";
			siteBean.setTag("bgcolor", bgColor);

			WSProxy wsProxy = (WSProxy) wsList.elementAt(i);
			siteBean.setTag("wsAttrs", getAttrColumns(wsProxy, i, loc, resBun));

			// The row id is the absolute index into wsList, not the position on the page, so with
			// 10 rows per page the ids on page index 1 run from 10 to 19.
			siteBean.setTag("wsID", String.valueOf(i));
			siteBean.setTag("piName", wsProxy.piName);
			siteBean.setTag("wsName", appRes.getWorkstepLabel(wsProxy.wsName, loc));

			wsListBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "update_ws_row"));
		}
		// j counts the rows actually rendered: with 25 worksteps, 10 per page and page index 2, it
		// ends at 5.
		aimData.currentRows = j;
		return wsListBuf.toString();
	}

	/**
	 * Renders the value cells of one row, with ids "attr_<row>_<column>", e.g. "attr_12_1". The
	 * value is read from the proxy by column position j, while its kind comes from
	 * wsAttrIndices[j], so proxy values must be stored in column order. Each kind casts to its own
	 * type: String for performer and priority, Integer for status, Long milliseconds for dates.
	 * Any other type throws ClassCastException.
	 */
	String getAttrColumns(WSProxy wsProxy, int i, Locale loc,
			                ResourceBundle resBun) {
		StringBuffer attrColBuf = new StringBuffer("");
		String[] selected = new String[4];
		SimpleDateFormat dateFormat = BizManageConfiguration.BizManageResources.getDateFormat(loc);
		for (int j = 0; j < aimData.wsAttrIndices.length; j++) {
			// initialize
			selected[3] = "";
			selected[2] = "";
			selected[1] = "";
			selected[0] = "";

			StringBuffer attrIDBuf = new StringBuffer("attr_");
			attrIDBuf.append(i).append("_").append(j);
			siteBean.setTag("attrID", attrIDBuf.toString());

			int wsAttrIndex = aimData.wsAttrIndices[j];
			Object valueObj = wsProxy.get(j);
			if (wsAttrIndex == 0) {
				String performer = (String)valueObj;
				siteBean.setTag("attrValue", performer);
				attrColBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "ws_value_performer"));
			}
			else if (wsAttrIndex == 1) {
				setPriorityStr(selected, valueObj);
				siteBean.setTag("aimCritical", resBun.getString("CRITICAL"));
				siteBean.setTag("aimHigh", resBun.getString("HIGH"));
				siteBean.setTag("aimMedium", resBun.getString("MEDIUM"));
				siteBean.setTag("aimLow", resBun.getString("LOW"));
				siteBean.setTag("selected1", selected[0]);
				siteBean.setTag("selected2", selected[1]);
				siteBean.setTag("selected3", selected[2]);
				siteBean.setTag("selected4", selected[3]);
				attrColBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "ws_value_priority"));
			} else if (wsAttrIndex == 2) {
				setStatusStr(selected, valueObj);
				siteBean.setTag("aimActive", resBun.getString("PI_ACTIVATED"));
				siteBean.setTag("aimSuspended", resBun.getString("PI_SUSPENDED"));
				siteBean.setTag("selected1", selected[0]);
				siteBean.setTag("selected2", selected[1]);
				attrColBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "ws_value_status"));
			}
			else if (wsAttrIndex == 3) {
				Long timeStamp = (Long) valueObj;
				Date startDate = new Date(timeStamp.longValue());
				// Start dates use the locale's SimpleDateFormat, while due dates below go through
				// AimUtil.getDateString.
				siteBean.setTag("attrValue", dateFormat.format(startDate));
				attrColBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "ws_value_start"));
			}
			else {
				Long timeStamp = (Long) valueObj;
				Date dueDate = new Date(timeStamp.longValue());
				siteBean.setTag("attrValue", AimUtil.getDateString(dueDate));
				attrColBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "ws_value_due"));
			}
		}
		return attrColBuf.toString();
	}

	/**
	 * Marks the slot of whichever of the first three AimUtil.prioritiesString entries matches
	 * case-insensitively. Any other value marks the fourth slot, including null, because
	 * equalsIgnoreCase(null) is false.
	 */
	void setPriorityStr(String[] selected, Object valueObj) {
		String priVal = (String)valueObj;
		if (AimUtil.prioritiesString[0].equalsIgnoreCase(priVal))
			selected[0] = "selected";
		else if (AimUtil.prioritiesString[1].equalsIgnoreCase(priVal))
			selected[1] = "selected";
		else if (AimUtil.prioritiesString[2].equalsIgnoreCase(priVal))
			selected[2] = "selected";
		else {
			selected[3] = "selected";
		}
	}

	/**
	 * Marks slot 0 for status 18 and slot 1 for any other status, so exactly one of the two status
	 * options is marked.
	 */
	void setStatusStr(String[] selected, Object valueObj) {
		Integer statusInt = (Integer) valueObj;
		// 18 is the activated state
		if (statusInt.intValue() == 18)
			selected[0] = "selected";
		else
			selected[1] = "selected";
	}
}
