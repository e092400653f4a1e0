/*
 * Turns one OverviewTaskInfo into a JSONObject row for a task-overview list: processBean casts its
 * argument, builds a map of column values with convertToJSONTaskList and copies it into a new
 * JSONObject. Three objects held from construction shape the map: the query parameters decide
 * whether status and application columns are sent, the user bean decides which optional columns
 * are visible, and the BizManageBean supplies hex encoding, localized strings and the locale for
 * the due date. Any failure while building the map is rethrown as a JSON conversion exception. The
 * constructor and processBean also read and flip a static flag and PortalUtil.z.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizmanage.converters;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.api.OverviewTaskInfo;
import com.pelvinor.sbm.bizmanage.api.OverviewTasksQueryParams;
import com.pelvinor.sbm.bizmanage.util.DatabaseColumnName;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteExceptionBean;
import com.pelvinor.sbm.bpmportal.bizsite.util.PakHtmlUtil;
import com.pelvinor.sbm.bpmportal.service.IJSONBeanProcessor;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalDateFormatter;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

public class JSONOverviewTaskListBeanProcessor
  implements IJSONBeanProcessor
{
  private OverviewTasksQueryParams taskQueryParams;
  private BizManageBean bizManageBean;
  private UserBean userBean;
  /**
   * Shared by all instances; the constructor may invert it, and processBean reads it to decide
   * whether to invert PortalUtil.z.
   */
  public 		  static boolean flag;

  public JSONOverviewTaskListBeanProcessor(OverviewTasksQueryParams taskQueryParams, BizManageBean bizManageBean, UserBean userBean)
  {
   boolean b = flag;
    this.taskQueryParams = taskQueryParams;
    this.bizManageBean = bizManageBean;
    this.userBean = userBean;
    if(PortalUtil.z)flag=(!b); 
  }

  public JSONObject processBean(Object obj, JsonConfig config) {
	  boolean b = flag;
    JSONObject jsonObject = new JSONObject();
    // A non-OverviewTaskInfo argument throws ClassCastException here, outside the try, so it is
    // not wrapped.
    OverviewTaskInfo overviewTaskInfo = (OverviewTaskInfo)obj;
    try
    {
      Map taskList = convertToJSONTaskList(overviewTaskInfo);
      try {
        // The input object and built map are logged only when debug is enabled.
        if (PortalUtil.self().getLogger().isDebugEnabled())
          PortalUtil.self().getLogger().debugKey("BM_PW14042", new Object[] { 
            obj, taskList });
      } catch (Exception e) { throw e; }

      jsonObject.putAll(taskList);
    }
    catch (Exception e)
    {
      // Wraps any failure with the message key and the offending object; the throw replaces the
      // normal return, so the toggle below is skipped.
      throw PortalUtil.self().getJsonConversionExceptionService().createException("BM_PW14041", "JSONOverviewTaskListBeanProcessor.processBean(object, jsonConfig)", new Object[] { 
        obj }, e);
    }

    if(b) PortalUtil.z= PortalUtil.z?false:true;
    return jsonObject;
  }

  private Map<String, Object> convertToJSONTaskList(OverviewTaskInfo overviewTask) throws BizSiteExceptionBean, Exception {
    Map map = new HashMap();
    
    map.put("ptEncodedName",this.bizManageBean.hexEncode(overviewTask.getPtName()));
    map.put("piEncodedName", this.bizManageBean.hexEncode(overviewTask.getPiName()));
    
    map.put(DatabaseColumnName.PROCESS_TEMPLATE_ID.getUniqueName(), overviewTask.getPtId());
    map.put(DatabaseColumnName.PROCESS_INSTANCE_ID.getUniqueName(), overviewTask.getPiId());
    map.put("presentationType", overviewTask.getPresentationTypes());
    // Task key joins instance name, step name and performer with '::', for example
    // 'Order1::Approve::jdoe', before hex encoding; a null part appears as 'null'.
    StringBuilder generatedWsKey = new StringBuilder();
    generatedWsKey.append(overviewTask.getPiName()).append("::");
    generatedWsKey.append(overviewTask.getWsName()).append("::");
    generatedWsKey.append(overviewTask.getPerformer());
    map.put("encoded_task", this.bizManageBean.hexEncode(generatedWsKey.toString()));

    // Each true condition below adds its enum value once; with none true the flag stays 0.
    int bm_flag = 0;

    // A task that no longer exists is marked completed.
    if (!overviewTask.isExists()) {
      bm_flag += PortalConstants.BmOverviewTasksFlag.COMPLETED.getValue();
    }
    if (this.userBean.isColumnViewable("tabular")) {
      bm_flag += PortalConstants.BmOverviewTasksFlag.CAN_VIEW_TABULAR.getValue();
    }
    if (this.userBean.isColumnViewable("chart")) {
      bm_flag += PortalConstants.BmOverviewTasksFlag.CAN_VIEW_CHART.getValue();
    }
    if (this.userBean.isColumnViewable("audithistory")) {
      bm_flag += PortalConstants.BmOverviewTasksFlag.CAN_VIEW_AUDIT_HISTORY.getValue();
    }

    boolean isOverdue = false;

    // Overdue applies only to activated steps whose due date PakHtmlUtil reports as passed; any
    // other step status is never overdue.
    if (("W_ACTIVATED".equals(overviewTask.getWsStatus())) && (PakHtmlUtil.isOverDue(overviewTask.getDueDate()))) {
      isOverdue = true;
    }

    map.put("isOverdue", Boolean.valueOf(isOverdue));
    map.put("bm_flag", Integer.valueOf(bm_flag));

    // The loop counter is sent only for steps run more than once; for 0 or 1 the key is absent.
    if (overviewTask.getLoopCounter() > 1L) {
      map.put(DatabaseColumnName.WORKSTEP_LOOPCOUNTER.getUniqueName(), Long.valueOf(overviewTask.getLoopCounter()));
    }

    map.put(DatabaseColumnName.WORKITEM_ID.getUniqueName(), overviewTask.getTaskId());
    map.put(DatabaseColumnName.PROCESS_TEMPLATE_NAME.getUniqueName(), overviewTask.getPtName());

    // The application label is sent only when the query has no template-name filter (null or
    // empty) and the user can view that column.
    if ((this.taskQueryParams.getPtName() == null) || ("".equals(this.taskQueryParams.getPtName())))
    {
      if (this.userBean.isColumnViewable("application")) {
        map.put(DatabaseColumnName.APP_NAME.getUniqueName(), overviewTask.getTemplateLabel());
      }
    }
    if (this.userBean.isColumnViewable("instance")) {
      map.put(DatabaseColumnName.PROCESS_INSTANCE_NAME.getUniqueName(), overviewTask.getPiName());
    }

    // Instance status is sent, as a localized string, only when the query has no instance-status
    // filter.
    if ((this.taskQueryParams.getPiStatus() == null) || ("".equals(this.taskQueryParams.getPiStatus()))) {
      map.put(DatabaseColumnName.PROCESS_INSTANCE_STATUS.getUniqueName(), this.bizManageBean.getResourceString(overviewTask.getPiStatus()));
    }

    if (this.userBean.isColumnViewable("task")) {
      map.put(DatabaseColumnName.WORKSTEP_NAME.getUniqueName(), overviewTask.getWsName());
    }

    // Likewise, step status is sent only when the query does not filter on it.
    if ((this.taskQueryParams.getWsStatus() == null) || ("".equals(this.taskQueryParams.getWsStatus()))) {
      map.put(DatabaseColumnName.WORKSTEP_STATUS.getUniqueName(), this.bizManageBean.getResourceString(overviewTask.getWsStatus()));
    }

    if (this.userBean.isColumnViewable("priority")) {
      map.put(DatabaseColumnName.WORKITEM_PRIORITY.getUniqueName(), this.bizManageBean.getResourceString(overviewTask.getTaskPriority()));
    }

    map.put(DatabaseColumnName.WORKITEM_START_TIME.getUniqueName(), overviewTask.getStartDate());
    map.put(DatabaseColumnName.WORKITEM_END_TIME.getUniqueName(), overviewTask.getEndDate());

    // Start and end times go out raw, but the due date is formatted for the BizManageBean's
    // locale.
    map.put(DatabaseColumnName.WORKITEM_DUE_DATE.getUniqueName(), getFormattedDueDate(overviewTask.getDueDate(), this.bizManageBean.getLocale()));

    map.put(DatabaseColumnName.WORKITEM_PERFORMER.getUniqueName(), overviewTask.getPerformer());
    // Always false for rows built by this processor.
    map.put("isDelegatedPerformer", Boolean.FALSE);

    return map;
  }

  public Class getTargetClass() {
    // Declares the bean type this processor handles; processBean casts its argument to exactly
    // this type.
    return OverviewTaskInfo.class;
  }

  private String getFormattedDueDate(long dueDate, Locale locale)
  {
    return PortalDateFormatter.self().getFormattedDate(dueDate, false, locale);
  }
}
