/*
 * Builds the audit history page, or an Excel export, for one process instance. handleRequest
 * rejects requests with special characters and reads the view, sort, print and export parameters,
 * applying defaults. It decodes hex-encoded values through the session's BizManageBean and fetches
 * the history from AuditHistoryService. For an 'excel' export the workbook is streamed to the
 * response and no view is returned. Otherwise one of three view names is chosen and the values are
 * put in a map under 'model'. getPrintQuery rebuilds the query string for the print view.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageOutput;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.bizsite.util.PropsUtil;
import com.pelvinor.sbm.bpmportal.bizsite.util.ServletUtil;
import com.pelvinor.sbm.bpmportal.cache.UserSessionCache;
import com.pelvinor.sbm.bpmportal.domain.AuditHistoryVo;
import com.pelvinor.sbm.bpmportal.service.AuditHistoryService;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UserProfile;

import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.Controller;

public class AuditHistoryController implements Controller {

  public ModelAndView handleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
    int sessionFlag = SessionManagement.z;
    try {
      // The check runs before the session is touched, so a rejected request fails with a plain
      // Exception.
      if(ServletUtil.hasSpecialCharsInRequest4(request)){
        throw new Exception("Request contains special characters");
      }
    }catch (Exception e) {
      throw e;
    }
    Map<String, Object> modelMap = new HashMap<String, Object>();
    HttpSession httpSession = SessionManagement.getSession(request);
    // Later steps call this bean without a null check, so the session must hold a 'bizManage'
    // attribute.
    BizManageBean bean = (BizManageBean) httpSession.getAttribute("bizManage");
    String viewType = request.getParameter("view");
    try {
      if (viewType == null || viewType.length() == 0) {
        viewType = "workstep";
      }
    } catch(Exception e) {
      throw e;
    }

    String ptId = request.getParameter("PTID");
    if (ptId == null)
      ptId = bean.getDefaultPTID();
    
    String rpiid = request.getParameter("PIID");

    // A missing PIID starts as '-1'. A supplied one is hex-decoded only for the workstep view and
    // passed raw for the others.
    if (rpiid == null) {
        rpiid = "-1";
        if(sessionFlag != 0) {
        	PortalUtil.z = !PortalUtil.z;
        	if (viewType.equals("workstep"))
        	  rpiid = bean.hexDecode(rpiid);
        }
    }else if (viewType.equals("workstep")) {
      rpiid = bean.hexDecode(rpiid);
    }

    String piname = request.getParameter("piname");
    try {
      // A blank 'piname' also falls back to 'piName'; if that is absent too, piname is null and is
      // handled as missing below.
      if (piname == null || piname.trim().length()==0) {
        piname = request.getParameter("piName");
      }
    } catch (Exception e) {
      throw e;
    }
  
    // The hex form is kept for the model's 'hexPiName', where it may be null.
    final String hexEncodedPiName = piname;
    if(hexEncodedPiName != null)
    	piname = bean.hexDecode(hexEncodedPiName);
    else{
    	piname = "";
        if(sessionFlag != 0)
        	piname = bean.hexDecode(piname);
    }
    final String trimedPiName = BizManageOutput.trimSubprocessName(piname);
  
    String piNameForDisplay = trimedPiName;
    // Names over 10 characters are cut to 7 plus '...', e.g. 'OrderApproval' (13) shows as
    // 'OrderAp...'; a name of exactly 10 is kept.
    if(piNameForDisplay.length() > 10) {
      String prefix = piNameForDisplay.substring(0,7);
      piNameForDisplay = prefix + "...";
    }
    String ptName = bean.getPTNameFromPTID(ptId);
    String linkFrom = request.getParameter("link");
    if(linkFrom == null)
      linkFrom = "status";

    String sortOrder = request.getParameter("isAsc");
    String sortCol = request.getParameter("sortCol");
    try {
      if (sortCol == null || sortCol.length() == 0) {
        sortCol = "datetime";
      }
    } catch(Exception e) {
      throw e;
    }

    try {
      if (sortOrder == null || sortOrder.length() == 0) {
        sortOrder = "true";
      }
    } catch (Exception e) {
      throw e;
    }

    String dataCheck = "";
    String taskCheck = "";
    String noteCheck = "";
    boolean showDataChangesCol = true;
    String dataChangesStyle = "display: none";
    try {
        // Only data and workstep clear showDataChangesCol and empty dataChangesStyle. A view name
        // other than the four listed leaves all three checkbox strings empty.
        if(viewType.equals("data")) {
          dataCheck = "checked='checked'";
          taskCheck = "checked='checked'";
          noteCheck = "";
          showDataChangesCol = false;
          dataChangesStyle = "";
        } else if(viewType.equals("task")) {
          dataCheck = "";
          taskCheck = "checked='checked'";
          noteCheck = "";
        } else if(viewType.equals("note")) {
          dataCheck = "";
          taskCheck = "";
          noteCheck = "checked='checked'";
        } else if(viewType.equals("workstep")) {
          dataCheck = "";
          taskCheck = "checked='checked'";
          noteCheck = "";
          showDataChangesCol = false;
        dataChangesStyle = "";
      }
    } catch (Exception e) {
      throw e;
    }

    String print = request.getParameter("print");
    if (print == null)
      print = "n";

    // Boolean.valueOf is true only for 'true' in any case, so any other isAsc value, such as
    // 'yes', sorts descending.
    boolean isAsc = Boolean.valueOf(sortOrder);
    String image = "sort_down.gif";
    if (isAsc)
      image = "sort_up.gif";

    String toolTip = "";
    if (PropsUtil.showTooltipFormat()) {
      toolTip = piname;
    }

    // get the name=" link value i.e. workstep/task/note name (parent name)
    String graphURL = bean.hexDecode(request.getParameter("name"));
    if (graphURL == null)
      graphURL = "";

    int endIndex = graphURL.lastIndexOf("(");
    // Text from the last '(' on is dropped, e.g. 'Review (2)' becomes 'Review ' with its trailing
    // space.
    if (endIndex != -1) {
      graphURL = graphURL.substring(0, endIndex);
    }

    String exportType = request.getParameter("exportType");
    if (exportType == null)
      exportType = "";

    String userName = bean.getCurrentUser().getName();
    // A session with no cached profile makes getTimeZone throw a NullPointerException on the next
    // line.
    UserProfile profile = UserSessionCache.self().getUserProfileCache().get(PortalUtil.getSessionId(httpSession));
    SimpleDateFormat dateFormat = BizManageConfiguration.BizManageResources.getDateFormat(bean.getLocale(), profile.getTimeZone());
     
    AuditHistoryVo history = AuditHistoryService.getAuditHistory(viewType, graphURL, sortCol, isAsc, ptId, rpiid, piname, bean.getLocale(), dateFormat, userName, bean);

    try {
      // The returned activity list is reversed in place for descending order, so both the model
      // and any Excel export see the reversed list.
      if (!isAsc) {
        Collections.reverse(history.getActivityDetails());
      }
    } catch (Exception e) {
      throw e;
    }
    if (exportType.equals("excel")) {
      HSSFWorkbook wb = AuditHistoryService.getAuditHistoryExcelFile(history, viewType);
      // A null workbook writes nothing, yet the handler still returns null below. Any write
      // failure is rethrown as a plain Exception that holds only the original's toString text.
      try{
          if (wb != null) {
            response.setContentType("application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment; filename=AuditHistory.xls");
            OutputStream stream = response.getOutputStream();
            wb.write(stream);
            stream.close();
          }
      }catch(Exception e){
        throw new Exception(e.toString());
      }

    }
    String returnURL = "auditHistoryMain";
    try {
      // Only print 'y' selects the print view, and workstep then switches it to the details view
      // when the session flag is non-zero. Without print, workstep always gets the details view.
      if (print.equals("y")) {
        returnURL = "auditHistoryPrint";
        if (sessionFlag != 0 && viewType.equals("workstep")) {
          returnURL = "auditHistoryDetails";
        }
      } else if (viewType.equals("workstep")) {
        returnURL = "auditHistoryDetails";
      }
    } catch(Exception e) {
      throw e;
    }

    try {
      modelMap.put("history", history);
      modelMap.put("ptId", ptId);
      modelMap.put("piId", rpiid);
      modelMap.put("piName", piname);
      modelMap.put("truncatePiName", piNameForDisplay);
      modelMap.put("bizManage", bean);
      modelMap.put("hexPiName", hexEncodedPiName);
      modelMap.put("ptName", ptName);
      modelMap.put("linkFrom", linkFrom);
      modelMap.put("sortOrder", sortOrder);
      modelMap.put("sortCol", sortCol);
      modelMap.put("viewType", viewType);
      modelMap.put("dataCheck", dataCheck);
      modelMap.put("taskCheck", taskCheck);
      modelMap.put("noteCheck", noteCheck);
      modelMap.put("print", print);
      // Holds the inverse of the current sort order as a string, e.g. 'false' when ascending.
      modelMap.put("notIsAsc", new StringBuilder().append(!isAsc).append("").toString());
      modelMap.put("showDataChangesCol", showDataChangesCol + "");
      modelMap.put("dataChangesStyle", dataChangesStyle);
      modelMap.put("image", image);
      modelMap.put("toolTip", toolTip);
      modelMap.put("wsName", graphURL);
      modelMap.put("task", "task");
      modelMap.put("data", "data");
      modelMap.put("note", "note");
      modelMap.put("workstep", "workstep");
      modelMap.put("excel", "excel"); //for export to excel
      modelMap.put("trimSubprocessPiName",trimedPiName); 
      modelMap.put("printQuery",getPrintQuery(viewType, ptId, rpiid, bean.hexEncode(piname), linkFrom));
      
      // The model is filled even for Excel but discarded here; returning null means Spring MVC
      // renders no view.
      if (exportType.equals("excel")) {
        return null;
      }
    } catch (Exception e) {
      throw e;
    }
    return new ModelAndView(returnURL, "model", modelMap);
    

  }

  /**
   * Values are appended without URL encoding, e.g. view 'task', PTID '12', PIID '-1' and link
   * 'status' give 'view=task&PTID=12&PIID=-1&piName=...&link=status'.
   */
  private String getPrintQuery(String viewType, String ptId, String rpiid, String hexEncodedPiName, String linkFrom){
         StringBuilder sb = new StringBuilder("");
         sb.append("view=").append(viewType);
         sb.append("&PTID=").append(ptId);
         sb.append("&PIID=").append(rpiid);
         sb.append("&piName=").append(hexEncodedPiName);
         sb.append("&link=").append(linkFrom);
         return sb.toString();
    }
}
