/*
 * Builds the HTML for a page that lists one page of process instances for an application, with
 * editable cells and a row for applying common values. getHTML and its helpers set named tags on
 * the shared siteBean and render template fragments through AimUtil.getLocalizedPage; each
 * fragment becomes a string when it is rendered, and its HTML is then passed on as the value of a
 * tag in the whole-page template. Columns always come in the same order: the selected attributes
 * (aimData.attrIndices) first, then the selected dataslots (aimData.dsIndices). The header, the
 * common-value row, the cell ids and the value positions read from each PIProxy all use that
 * order. Editable, read-only or blank dataslot cells depend on ACL checks for aimData.managerName.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizmanage.util.ACLManagerFacade;
import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * This class is an HTML builder for the Update PIs page, also handles
 * the appropriate replacement string keys to be filled in with values
 * from the current AimData object.
 * 
 * @see AimPage
 */

public class PageUpdatePI extends AimPage {
	
	/**
	 * Builds the HTML text to return to the response stream.
	 *
	 */
	public String getHTML() {
		// One column per selected attribute plus one per selected dataslot. colCount adds 2 to
		// that sum, so 3 attributes and 2 dataslots give "7". getPiList uses the same sum plus 2
		// as the colspan of its paging error cell.
		final int columnsNeeded = aimData.attrIndices.length
		                        + aimData.dsIndices.length;
		siteBean.setTag("colCount", ""+(columnsNeeded+2));
		
		ApplicationResource app = ApplicationResourceManager.
		                             getApplicationResource(aimData.appName);
							   
		Locale locale = AimUtil.getLocale(httpSessionId);
		ResourceBundle resBundle = BizManageConfiguration.BizManageResources.getBundle(locale);
				   
		// Each helper renders its fragment while it runs, using the tags set at that moment. Later
		// helpers overwrite shared tags such as attrID, attrValue, selected1 or fieldLength, but
		// that doesn't change fragments already returned as strings.
		siteBean.setTag("links", getLinks(resBundle));
		siteBean.setTag("selectedApp", app.getApplicationLabel(locale));
		siteBean.setTag("rowCount", ""+aimData.piList.size());
		siteBean.setTag("pageNumber", getPageNumber(resBundle));
		siteBean.setTag("piHeader", getTableHeader(app, locale, resBundle));
		
		// getPiList runs before getCommonValuesRow. Both reuse the attrID tag, and each sets it
		// again before every render.
		siteBean.setTag("piList", getPiList(resBundle, locale));
		siteBean.setTag("piCommon", getCommonValuesRow(resBundle));
		siteBean.setTag("BzSID", aimData.BzSID);
		
		siteBean.setTag("aimRefresh", resBundle.getString("AimRefresh"));
		siteBean.setTag("aimHelp", resBundle.getString("AimHelp"));
		siteBean.setTag("aimBasicFont", resBundle.getString("AimBasicFont"));
		siteBean.setTag("aimBasicFontEnd", resBundle.getString("AimBasicFontEnd"));
		siteBean.setTag("aimUpdateInstanceMessage", resBundle.getString("AimUpdateInstanceMessage"));
		siteBean.setTag("aimSelectedAppFont", resBundle.getString("AimSelectedAppFont"));
		siteBean.setTag("aimSelectedAppFontEnd", resBundle.getString("AimSelectedAppFontEnd"));
		// getPageNumber has already set these two tags to the same bundle values, so setting them
		// again here changes nothing.
		siteBean.setTag("aimSmallFont", resBundle.getString("AimSmallFont"));
		siteBean.setTag("aimSmallFontEnd", resBundle.getString("AimSmallFontEnd"));
		siteBean.setTag("aimUpdateInstanceMessage1", resBundle.getString("AimUpdateInstanceMessage1"));
		siteBean.setTag("aimUpdateAll", resBundle.getString("AimUpdateAll"));
		siteBean.setTag("aimInstance", resBundle.getString("AimInstance"));
		siteBean.setTag("aimApplyCommonValue", resBundle.getString("AimApplyCommonValue"));
		siteBean.setTag("aimUpdate", resBundle.getString("UPDATE"));
		siteBean.setTag("aimRemove", resBundle.getString("REMOVE"));
		
		// Rendered last, after every fragment string and label tag above is in place.
		return AimUtil.getLocalizedPage(siteBean, "aim", "update_pi");
	}

	/**
	 * Gets the top links section.
	 * @param resBundle ResourceBundle
	 * @return the top links section
	 */
	private String getLinks(ResourceBundle resBundle) {
		String errorLink = "";
		String searchLink = "";
		
		// The error link fragment is produced only when aimData.hasError is set; otherwise
		// errorLink stays empty.
		if ( aimData.hasError ) {
			siteBean.setTag("aimError", resBundle.getString("AimError"));
			errorLink = AimUtil.getLocalizedPage(siteBean, "aim",
			                            "update_errLink");
		}
		
		// The search-again link appears only when the solo bean's var_LinkID property is exactly
		// 1. Any other value leaves searchLink empty.
		if ( soloBean.getPropLong("var_LinkID") == 1L ) {
			siteBean.setTag("aimSearch", resBundle.getString("AimSearchAgain"));
			searchLink = AimUtil.getLocalizedPage(siteBean, "aim",
			                            "update_searchLink");
		}
		
		// Returns an empty string when neither condition holds; otherwise the error link comes
		// before the search link.
		return errorLink + searchLink;
	}
	
	/**
	 * Gets the Page Number value.
	 * @param resBundle ResourceBundle
	 * @return page number
	 */
	private String getPageNumber(ResourceBundle resBundle) {
		String nextLink = "";
		// currentPage is zero-based. The next link shows only if rows remain past this page: with
		// rowsPerPage 10 and 25 PIs, page index 1 gives 20 < 25 and shows the link, while page
		// index 2 gives 30 < 25 and shows none.
		if ( (aimData.currentPage + 1)*aimData.rowsPerPage <
		                aimData.piList.size() ) {
			siteBean.setTag("aimSmallFont", resBundle.getString("AimSmallFont"));
		siteBean.setTag("aimSmallFontEnd", resBundle.getString("AimSmallFontEnd"));
			siteBean.setTag("aimNext", resBundle.getString("NEXT_PAGE"));
			nextLink = AimUtil.getLocalizedPage(siteBean, "aim",
			                            "update_next");
		}
		
		siteBean.setTag("aimSmallFont", resBundle.getString("AimSmallFont"));
		siteBean.setTag("aimSmallFontEnd", resBundle.getString("AimSmallFontEnd"));
		siteBean.setTag("aimPage", resBundle.getString("PAGE"));
		siteBean.setTag("aimOf", resBundle.getString("AimOf"));
		
		// The page number is shown one-based. totalPages is taken from aimData as it stands and
		// isn't worked out here.
		siteBean.setTag("currentPage", ""+(aimData.currentPage+1));
		siteBean.setTag("totalPages", ""+aimData.totalPages);
		// The next link, if any, is appended after the page-number text.
		return AimUtil.getLocalizedPage(siteBean, "aim", "update_pageNumber") +
		       nextLink;
	}

	/**
	 * Gets the table header (static)
	 * @param app ApplicationResource
	 * @return the HTML
	 */
	private String getTableHeader(ApplicationResource app, Locale locale, ResourceBundle resBundle) {
		StringBuffer htmlBuf = new StringBuffer("");
		
		// attributes
		for(int i=0; i<aimData.attrIndices.length; ++i) {
			// The attribute label is looked up in the bundle under its AimUtil.attrNames entry. A
			// missing key makes ResourceBundle.getString throw MissingResourceException.
			String attrLabel = resBundle.getString(AimUtil.attrNames[
			                       aimData.attrIndices[i]]);
			siteBean.setTag("attrColumn", attrLabel);
			htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
						   "update_attrColumn"));
		}
		
		// dataslots
		for(int i=0; i<aimData.dsIndices.length; ++i) {
			// dsIndices are positions in dsNames. Dataslot labels come from the application
			// resource for the locale, not from the bundle.
			String dsName = (String) aimData.dsNames.elementAt(
			                      aimData.dsIndices[i]);
			
			siteBean.setTag("dsColumn",
			             app.getDataslotLabel(dsName, locale));
			
			htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
						                "update_dsColumn"));
		}
			
		return htmlBuf.toString();
	}
	
	/**
	 * Gets the common row of values used as alternative values when updating
	 * PIs.
	 * @param resBundle
	 * @return the common row of values used as alternative values when updating
	 * PIs.
	 */
	private String getCommonValuesRow(ResourceBundle resBundle) {
		StringBuffer htmlBuf = new StringBuffer("");
		
		String fieldStr = null;
		
		// attribute columns
		for(int i=0; i<aimData.attrIndices.length; ++i) {
			StringBuffer id = new StringBuffer("common").append(i);
			siteBean.setTag("attrID", id.toString());
			
			String attrName = AimUtil.attrNames[aimData.attrIndices[i]];
			String attrType = AimUtil.attrTypes[aimData.attrIndices[i]];
			
			// The order of checks matters. Priority, Status and StartTime are matched by name
			// before the Date type test, so a Date-typed StartTime gets a blank cell. Manager is
			// tested only after the Date type, so a Date-typed Manager would get a date field.
			if ( "Priority".equalsIgnoreCase(attrName) ) {
				
				siteBean.setTag("aimPriority", resBundle.getString("PRIORITY"));
				siteBean.setTag("aimCritical", resBundle.getString("CRITICAL"));
				siteBean.setTag("aimHigh", resBundle.getString("HIGH"));
				siteBean.setTag("aimMedium", resBundle.getString("MEDIUM"));
				siteBean.setTag("aimLow", resBundle.getString("LOW"));
				siteBean.setTag("aimIncrementBy1", resBundle.getString("AimIncrementBy1"));
				siteBean.setTag("aimIncrementBy2", resBundle.getString("AimIncrementBy2"));
				siteBean.setTag("aimIncrementBy3", resBundle.getString("AimIncrementBy3"));
				siteBean.setTag("aimDecrementBy1", resBundle.getString("AimDecrementBy1"));
				siteBean.setTag("aimDecrementBy2", resBundle.getString("AimDecrementBy2"));
				siteBean.setTag("aimDecrementBy3", resBundle.getString("AimDecrementBy3"));
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_priority");
			} 
			else if ( "Status".equalsIgnoreCase(attrName) ) {
				
				siteBean.setTag("aimStatus", resBundle.getString("STATUS"));
				siteBean.setTag("aimActive", resBundle.getString("PI_ACTIVATED"));
				siteBean.setTag("aimSuspended", resBundle.getString("PI_SUSPENDED"));
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_status");
			} 
			else if ( "StartTime".equalsIgnoreCase(attrName) ) {
				// StartTime gets no common input, only a non-breaking space.
				fieldStr = "&nbsp;";
			} 
			else if ( "Date".equalsIgnoreCase(attrType) ){
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_date");
			}
			else if ( "Manager".equalsIgnoreCase(attrName) ) {
				fieldStr = "&nbsp;";
			}
			else {
				// Every other attribute gets a text input with fieldLength 8.
				siteBean.setTag("fieldLength", "8");
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_string");
			}
			
			// The td cell is written here directly, not by a template, with the same shading for
			// every common cell.
			htmlBuf.append("   <td bgcolor='#EEEEFF'>");
			htmlBuf.append(fieldStr);
			htmlBuf.append("</td>").append("\n");
		}
		
		// dataslot columns
		for(int i=0; i<aimData.dsIndices.length; ++i) {
			// The numbering carries on after the attributes: with 3 attributes, the first dataslot
			// is common3. This matches the per-row ids built in getDSColumns.
			StringBuffer id = new StringBuffer("common")
			                  .append(i+aimData.attrIndices.length);
			siteBean.setTag("attrID", id.toString());
			
			String dsType = (String)aimData.dsTypes.elementAt(
			                    aimData.dsIndices[i]);
			
			// Type names are matched without regard to case. Unknown dataslot types fall through
			// to a text input.
			if ( "Boolean".equalsIgnoreCase(dsType) ) {
				
				siteBean.setTag("aimBoolean", resBundle.getString("BOOLEAN"));
				siteBean.setTag("aimTrue", resBundle.getString("True"));
				siteBean.setTag("aimFalse", resBundle.getString("False"));
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_boolean");
			}
			else if ( "Datetime".equalsIgnoreCase(dsType) )
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_date");
			else if ( "Decimal".equalsIgnoreCase(dsType) )
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_decimal");
			else {
				siteBean.setTag("fieldLength", "8");
				fieldStr = AimUtil.getLocalizedPage(siteBean, "aim",
						                "pi_common_string");
			}
			
			htmlBuf.append("   <td bgcolor='#EEEEFF'>");
			htmlBuf.append(fieldStr);
			htmlBuf.append("</td>").append("\n");
		}
		
		return htmlBuf.toString();
	}

	/**
	 * Gets the PI rows for one page of PIs.
	 * @param resBundle ResourceBundle
	 * @param locale Locale
	 * @return the PI rows for one page of PIs.
	 */
	private String getPiList(ResourceBundle resBundle, Locale locale) {
		StringBuffer htmlBuf = new StringBuffer("");
		
		Vector piListOfApp = aimData.piList;
		// First list index for this page: currentPage 2 with rowsPerPage 10 starts at 20.
		final int startAt = aimData.currentPage * aimData.rowsPerPage;
		
		// An empty list also lands here, since 0 >= 0. In that case a single error fragment
		// spanning every column is returned instead of rows.
		if ( startAt >= piListOfApp.size() ) {
			String colspanStr = ""+(2 + aimData.attrIndices.length +
			                        aimData.dsIndices.length);
			siteBean.setTag("aimError", resBundle.getString("AimPagingError"));
			siteBean.setTag("colspan", colspanStr);
			siteBean.setTag("startRow", ""+startAt);
			return AimUtil.getLocalizedPage(siteBean, "aim",
						        "update_pagingErr");
		}
		
		// currentRows lives in aimData and is reset for each render. It both stops the loop after
		// rowsPerPage rows and sets the row shading.
		aimData.currentRows = 0;
		
		for(int i=startAt; i<piListOfApp.size() &&
		                   aimData.currentRows<aimData.rowsPerPage; ++i) {
			++aimData.currentRows;
			
			// every second row is shaded
			String bgcolor = "";
			// Shading follows the row's position on this page, not its list index, so the 2nd, 4th
			// and so on rows of each page are shaded.
			if ( (aimData.currentRows%2) == 0 )
				bgcolor = " bgcolor='#DDDDDD'";
			siteBean.setTag("bgcolor", bgcolor);
			
			// get the PIProxy holding all the attribute values
			// and dataslot values
			PIProxy proxy = (PIProxy)piListOfApp.elementAt(i);
			
			// The PI name is HTML-escaped before it goes into the row template.
			siteBean.setTag("piName", escapeHtml(proxy.name));
			
			// Both column helpers get the absolute list index i. They build cell ids from it, so
			// those ids match the piID set below.
			siteBean.setTag("attrColumns", getAttrColumns(
				                   proxy, i, resBundle, locale));
			
			siteBean.setTag("dsColumns", getDSColumns(proxy, i, resBundle));
			
			// piID is the index in aimData.piList, not the position on the page: the third row of
			// page index 2 with 10 rows per page is "22".
			siteBean.setTag("piID", String.valueOf(i));
			
			htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
					               "update_pi_row"));
		}
		
		return htmlBuf.toString();
	}
	
	/**
	 * Auxiliary to setup table columns. This one handles the PROCESS
	 * INSTANCE attributes.
	 * @param proxy PIProxy
	 * @param rowIndex
	 * @param resBundle ResourceBundle
	 * @param locale Locale
	 * @return auxiliary to setup table columns. This one handles the PROCESS
	 * INSTANCE attributes.
	 */
	String getAttrColumns(PIProxy proxy, final int rowIndex, ResourceBundle resBundle,
			                    Locale locale) {
		StringBuffer htmlBuf = new StringBuffer("");
		
		// The four flags hold "selected" or "" for the option lists of the Priority and Status
		// templates.
		String[] selectedStr = new String[4];
		
		SimpleDateFormat sdf = BizManageConfiguration.BizManageResources.getDateFormat(locale);
		for(int i=0; i<aimData.attrIndices.length; ++i) {
			// The flags are cleared for each column so that a selection from the previous column
			// doesn't carry over.
			selectedStr[0] = selectedStr[1] = selectedStr[2] = selectedStr[3] = "";
			
			// Ids take the form attr_<list index>_<column>, for example attr_22_1.
			StringBuffer attrID = new StringBuffer("attr_")
			                      .append(rowIndex).append("_").append(i);
			siteBean.setTag("attrID", attrID.toString());
			
			String attrName = AimUtil.attrNames[aimData.attrIndices[i]];
			String attrType = AimUtil.attrTypes[aimData.attrIndices[i]];
			
			// Proxy values are positional: attribute column i is at i, and dataslot column j is at
			// the attribute count plus j.
			Object value = proxy.get(i);
			
			if ( "Priority".equalsIgnoreCase(attrName) ) {
				setPriorityStr(selectedStr, value);
							
				siteBean.setTag("aimCritical", resBundle.getString("CRITICAL"));
				siteBean.setTag("aimHigh", resBundle.getString("HIGH"));
				siteBean.setTag("aimMedium", resBundle.getString("MEDIUM"));
				siteBean.setTag("aimLow", resBundle.getString("LOW"));
				siteBean.setTag("selected1", selectedStr[0]);
				siteBean.setTag("selected2", selectedStr[1]);
				siteBean.setTag("selected3", selectedStr[2]);
				siteBean.setTag("selected4", selectedStr[3]);
				
				htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
						               "pi_value_priority"));
			} 
			else if ( "Status".equalsIgnoreCase(attrName) ) {
				setStatusStr(selectedStr, value);
							
				siteBean.setTag("aimActive", resBundle.getString("PI_ACTIVATED"));
				siteBean.setTag("aimSuspended", resBundle.getString("PI_SUSPENDED"));
				siteBean.setTag("selected1", selectedStr[0]);
				siteBean.setTag("selected2", selectedStr[1]);
				
				htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
						               "pi_value_status"));
			}
			else if ( "StartTime".equalsIgnoreCase(attrName) ) {
				// StartTime must be a non-null Long of milliseconds. It is formatted with the
				// locale's SimpleDateFormat and shown read-only.
				Long millis = (Long)value;
				Date date = new Date(millis.longValue());
				
				siteBean.setTag("attrValue", sdf.format(date));
				
				htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
						               "pi_value_static"));
			}
			// they all come back as Long objects
			else if ( "Date".equalsIgnoreCase(attrType) ) {
				Long millis = (Long)value;
				Date date = new Date(millis.longValue());
				
				// Other Date-typed attributes use AimUtil.getDateString in an editable date field
				// instead.
				siteBean.setTag("attrValue", AimUtil.getDateString(date));
				
				htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
						               "pi_value_date"));
			}
			// the only remaining ones are of String type
			else {
				// A null string value becomes "", so escapeHtml gets a non-null argument here.
				if ( value != null )
					value = (String)value;
				else
					value = "";
				
				siteBean.setTag("attrValue", escapeHtml((String)value));
				
				// Manager is shown read-only; any other string attribute gets an editable field.
				if ( "Manager".equalsIgnoreCase(attrName) )
					htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
					"pi_value_static"));
				else 
					htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
							"pi_value_string"));
					
			}
		}
		return htmlBuf.toString();
	}
	
	/**
	 * This is an auxiliary to setup table columns. This one handles the
	 * PROCESS DATA SLOTS
	 * @param proxy PIProxy
	 * @param rowIndex int
	 * @param resBundle ResourceBundle
	 * @return an auxiliary to setup table columns. This one handles the
	 * PROCESS DATA SLOTS
	 */
	String getDSColumns(PIProxy proxy, final int rowIndex,
			       ResourceBundle resBundle) {
		StringBuffer htmlBuf = new StringBuffer("");
		
		// These two flags mark the true/false options of the Boolean template.
		String[] selectedStr = new String[2];
		
		for(int i=0; i<aimData.dsIndices.length; ++i) {
			selectedStr[0] = selectedStr[1] = "";
			
			// The column part continues after the attributes: with 3 attributes, dataslot 0 of row
			// 22 is attr_22_3, matching common3.
			StringBuffer attrID = new StringBuffer("attr_")
			                      .append(rowIndex).append("_")
			                      .append(i+aimData.attrIndices.length);
			
			String dsName = (String)aimData.dsNames.elementAt(aimData.dsIndices[i]);
			String dsType = (String)aimData.dsTypes.elementAt(aimData.dsIndices[i]);
			
			Object value = proxy.get(i+aimData.attrIndices.length);
			
			String htmlStrDS = null;
			// Update permission is checked for each PI and dataslot, for the ACL user looked up
			// from aimData.managerName.
			if (  ACLManagerFacade.dsPermission(SBMACLUser.getSBMACLUser(aimData.managerName), aimData.appName, proxy.name, dsName,
					"Update")) {
				// attrID is set only on this editable path. The read-only branch renders without
				// setting it.
				siteBean.setTag("attrID", attrID.toString());
				if ( "Boolean".equalsIgnoreCase(dsType) ) {
					setBooleanStr(selectedStr, value);
					siteBean.setTag("aimTrue", resBundle.getString("True"));
					siteBean.setTag("aimFalse", resBundle.getString("False"));
					siteBean.setTag("selected1", selectedStr[0]);
					siteBean.setTag("selected2", selectedStr[1]);
					
					htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
							               "pi_value_boolean"));
				} 
				else if ( "Datetime".equalsIgnoreCase(dsType) ) {
					// The value must be a non-null DateTime; its getTime result becomes the Date
					// that is shown.
					DateTime dateTime = (DateTime)value;
					Date date = new Date(dateTime.getTime());
					
					siteBean.setTag("attrValue", AimUtil.getDateString(date));
					
					htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
							               "pi_value_date"));
				}
				else if ( "Decimal".equalsIgnoreCase(dsType) ) {
					// The decimal's string form is split at the dot: "123.45" gives attrValuea
					// "123" and attrValueb "45", and "123" gives "123" and "". The precision tag
					// is precision minus scale, so precision 7 and scale 2 give "5".
					Decimal dec = (Decimal)value;
					
					String decStr = dec.getStringValue();
					int dotIndex = decStr.indexOf(".");
					
					siteBean.setTag("attrValuea", dotIndex==-1 ? decStr
					             : decStr.substring(0, dotIndex));
					siteBean.setTag("attrValueb", dotIndex==-1 ? ""
					             : decStr.substring(dotIndex+1,decStr.length()));
					siteBean.setTag("precision", String.valueOf(dec.getPrecision()
					             - dec.getScale()));
					siteBean.setTag("scale", String.valueOf(dec.getScale()));
					
					htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
							            "pi_value_decimal"));
				}
				else {
					// attempt to get the value as a String
					htmlStrDS = value.toString();
					
					// value.toString() needs a non-null value on this path.
					siteBean.setTag("attrValue", escapeHtml(htmlStrDS));
					
					htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim",
							               "pi_value_string"));
				}
			} else {
				// not updatable: show the value read-only if it may be viewed
				SBMACLUser aclUser = SBMACLUser.getSBMACLUser(aimData.managerName);
				// A read-only value is shown only with View permission, otherwise the cell is
				// empty; the value is converted to its String form here.
				siteBean.setTag("attrValue", ACLManagerFacade.dsPermission(aclUser, aimData.appName, proxy.name, dsName,
						"View")?  escapeHtml(value == null ? null : value.toString()) : "");

				// Without View permission the static cell is rendered with an empty value.
				htmlBuf.append(AimUtil.getLocalizedPage(siteBean, "aim", "pi_value_static"));
			}
		}
		return htmlBuf.toString();
	}
	
	/**
	 * Sets the priority
	 * @param selectedStr Array of Strings
	 * @param value Object
	 */
	void setPriorityStr(String[] selectedStr, Object value) {
		// The value is compared, ignoring case, with the first three AimUtil.prioritiesString
		// entries. Anything else, null included, marks the fourth flag, because
		// equalsIgnoreCase(null) is false.
		String priorStr = (String)value;
		
		if ( AimUtil.prioritiesString[0].equalsIgnoreCase(priorStr) )
			selectedStr[0] = "selected";
		else if ( AimUtil.prioritiesString[1].equalsIgnoreCase(priorStr) )
			selectedStr[1] = "selected";
		else if ( AimUtil.prioritiesString[2].equalsIgnoreCase(priorStr) )
			selectedStr[2] = "selected";
		else
			selectedStr[3] = "selected";
	}
	
	/**
	 * Sets the status
	 * @param selectedStr Array of Strings
	 * @param value Object
	 */
	void setStatusStr(String[] selectedStr, Object value) {
		String stateStr = (String)value;
		
		// Only a match with the first AimUtil.piStatusString entry marks flag 0. Every other
		// value, null included, marks flag 1.
		if ( AimUtil.piStatusString[0].equalsIgnoreCase(stateStr) )
			selectedStr[0] = "selected";
		else
			selectedStr[1] = "selected";
	}
	
	/**
	 * Sets the boolean
	 * @param selectedStr Array of Strings
	 * @param value Object
	 */
	void setBooleanStr(String[] selectedStr, Object value) {
		// The value must be a non-null Boolean: true marks flag 0 and false marks flag 1.
		Boolean var = (Boolean)value;
		if (var.booleanValue())
			selectedStr[0] = "selected";
		else
			selectedStr[1] = "selected";
	}
	
	/**
	 * Encodes a plain text value for output inside HTML.
	 * @param s the text
	 * @return the HTML encoded text
	 */
	private static String escapeHtml(String s) {
		// Null passes straight through as null.
		if ( s == null )
			return null;
		// The buffer starts at the input length and grows as entities lengthen the text.
		StringBuffer buf = new StringBuffer(s.length());
		for(int i=0; i<s.length(); ++i) {
			char c = s.charAt(i);
			// Escaping both quote kinds lets the result sit in element text and in single- or
			// double-quoted attributes without ending them; a<b & "c" becomes a&lt;b &amp;
			// &quot;c&quot;.
			switch (c) {
				case '&': buf.append("&amp;"); break;
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				// Every other character is copied unchanged.
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

}
