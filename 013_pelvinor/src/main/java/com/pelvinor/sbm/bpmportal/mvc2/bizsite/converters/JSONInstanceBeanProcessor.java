/*
 * Turns a BizSiteStatus into one JSON row for a status page. The constructor records the user's
 * column settings, the locale and time zone for dates, and whether the page spec names an
 * application. convertToJSONInstance adds only the columns the UserBean marks viewable, always
 * adds the performer and identifiers, and packs boolean conditions into the integer "bm_flag" by
 * summing PortalConstants.BmInstanceFlag values. processBean follows the same cast, convert, log,
 * copy and wrap path as the other bean processors.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters;

import com.pelvinor.acl.impl.SBMACLUser;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteExceptionBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteStatus;
import com.pelvinor.sbm.bpmportal.bizsite.api.StatusPageSpec;
import com.pelvinor.sbm.bpmportal.service.IJSONBeanProcessor;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

public class JSONInstanceBeanProcessor implements
        IJSONBeanProcessor {

    private UserBean userBean = null;

    private SBMACLUser user = null;

    /**
     * True when the spec's application name is null or empty, so each row then carries its own
     * application name; fixed at construction.
     */
    private boolean isAppNotSelected = false;

    /**
     * The locale and time zone are only used to format the assigned and due dates.
     */
    private Locale locale = null;

    private TimeZone timeZone = null;

    public JSONInstanceBeanProcessor(StatusPageSpec spec, UserBean userBean,
                                     SBMACLUser user, Locale locale, TimeZone timeZone) {
        this.userBean = userBean;
        this.user = user;
        this.locale = locale;
        this.timeZone = timeZone;

        if (spec.getAppName() == null || spec.getAppName().equals("")) {
            isAppNotSelected = true;
        }
    }

    public JSONObject processBean(Object bean, JsonConfig jsonConfig) {
        JSONObject jo = new JSONObject();
        // The cast runs before the try block, so a bean of another type is not wrapped in the
        // conversion exception.
        BizSiteStatus bizSiteStatus = (BizSiteStatus) bean;
        try {
            Map<String, Object> map = convertToJSONInstance(bizSiteStatus);
            if (PortalUtil.self().getLogger().isDebugEnabled()) {
                PortalUtil.self().getLogger().debugKey("BM_PW14042",
                        new Object[] { bean, map });
            }
            jo.putAll(map);
            return jo;
        } catch (Throwable ex) {
            // Any Throwable from the conversion is rethrown under key BM_PW14041 with the original
            // as cause.
            throw PortalUtil.self()
                    .getJsonConversionExceptionService()
                    .createException(
                            "BM_PW14041",
                            "JSONInstanceListBeanProcessor.processBean(object, jsonConfig)",
                            new Object[] {}, ex);
        }
    }

    private Map<String, Object> convertToJSONInstance(BizSiteStatus bizSiteStatus)
            throws BizSiteExceptionBean, Exception {
        Map<String, Object> taskData = new HashMap<String, Object>();
        // Each flag value is added at most once per row and starts from zero; an overdue row whose
        // user can view the tabular column gets OVERDUE's value plus CAN_VIEW_TABULAR's value, and
        // a row with no condition met gets 0.
        int bmFlag = 0;

        if (bizSiteStatus.isOverdue()) {
            bmFlag += PortalConstants.BmInstanceFlag.OVERDUE.getValue();
        }

        if (bizSiteStatus.hasRootProcessInstance()) {
            bmFlag += PortalConstants.BmInstanceFlag.HAS_ROOT_PROCESS_INSTANCE.getValue();
        }

        // The application column needs both conditions: no application chosen on the page and the
        // column viewable.
        if (isAppNotSelected) {
            if (userBean.isColumnViewable("application"))
                taskData.put("application", bizSiteStatus.getVAppName());
        }

        if (userBean.isColumnViewable("instance"))
            taskData.put("instanceid", bizSiteStatus.getFormattedPIName());

        if (userBean.isColumnViewable("task")) {
            taskData.put("task", bizSiteStatus.getVWorkstepName());
        }

        String assignee = bizSiteStatus.getVAssignee();
        // A missing assignee, or the literal "<NULL>" in any letter case, becomes an empty string;
        // the performer is added whatever the column settings.
        if (assignee == null || assignee.equalsIgnoreCase("<NULL>")) {
            assignee = "";
        }
        taskData.put("performer", assignee);
        if (userBean.isColumnViewable("priority"))
            taskData.put("priority", bizSiteStatus.getVPriority());

        if (userBean.isColumnViewable("pipriority"))
            taskData.put("piPriority", bizSiteStatus.getVPIPriority());

        if (userBean.isColumnViewable("assigneddate")) {
            // BizSiteStatus formats the dates itself, using the locale and time zone captured in
            // the constructor.
            taskData.put("assignedDate", bizSiteStatus.getVStartDate(locale,
                    timeZone));
        }
        if (userBean.isColumnViewable("enddate")) {
            taskData.put("duedate", bizSiteStatus.getVDueDate(locale, timeZone));
        }
        // "tabular", "chart" and "audithistory" add no fields; their visibility is only recorded
        // in bm_flag.
        if (userBean.isColumnViewable("tabular"))
            bmFlag += PortalConstants.BmInstanceFlag.CAN_VIEW_TABULAR.getValue();

        if (userBean.isColumnViewable("chart"))
            bmFlag += PortalConstants.BmInstanceFlag.CAN_VIEW_CHART.getValue();

        if (userBean.isColumnViewable("audithistory"))
            bmFlag += PortalConstants.BmInstanceFlag.CAN_VIEW_AUDIT_HISTORY.getValue();

        // Template and instance IDs and the names are added for every row, independent of the
        // user's column choices.
        taskData.put("PTID", bizSiteStatus.getProcessTemplateID());
        taskData.put("PIID", bizSiteStatus.getProcessInstanceID());
        taskData.put("piEncodedName", bizSiteStatus.getEncodedProcessInstanceName());
        taskData.put("piName", bizSiteStatus.getPIName());
        taskData.put("bm_flag", bmFlag);

        return taskData;
    }

    @Override
    public Class getTargetClass() {
        return BizSiteStatus.class;
    }

}
