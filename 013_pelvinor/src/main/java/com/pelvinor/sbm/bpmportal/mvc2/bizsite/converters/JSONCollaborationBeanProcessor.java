/*
 * Turns a PCWorkItem into a JSONObject of task fields. processBean casts the bean, has
 * convertToJSONCTask build a flat map, logs the bean and map when debug is on, copies the map into
 * the JSONObject and wraps any failure in a conversion exception. Priority, escalation and status
 * labels are localized through the BizManageBean passed to the constructor.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bean.UserBean;
import com.pelvinor.sbm.bpmportal.domain.PCWorkItem;
import com.pelvinor.sbm.bpmportal.service.IJSONBeanProcessor;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

import org.apache.commons.lang.WordUtils;

public class JSONCollaborationBeanProcessor implements
        IJSONBeanProcessor {

    private BizManageBean bizManage;

    private UserBean userBean = null;

    public JSONCollaborationBeanProcessor(BizManageBean bizManage) {
        this.bizManage = bizManage;
    }

    public JSONObject processBean(Object bean, JsonConfig jsonConfig) {
        JSONObject jo = new JSONObject();
        // As the cast is outside the try block, a wrong bean type surfaces as ClassCastException
        // rather than as a conversion exception.
        PCWorkItem pcWorkItem = (PCWorkItem) bean;
        try {
            Map<String, Object> map = convertToJSONCTask(pcWorkItem);
            if (PortalUtil.self().getLogger().isDebugEnabled()) {
                PortalUtil.self().getLogger().debugKey("BM_PW14042",
                        new Object[] { bean, map });
            }
            jo.putAll(map);
            return jo;
        } catch (Throwable ex) {
            throw PortalUtil.self()
                    .getJsonConversionExceptionService()
                    .createException(
                            "BM_PW14041",
                            "JSONCollaborationBeanProcessor.processBean(object, jsonConfig)",
                            new Object[] {}, ex);
        }
    }

    private Map<String, Object> convertToJSONCTask(PCWorkItem pcWorkItem) {
        Map<String, Object> taskData = new HashMap<String, Object>();
        taskData.put("instance", pcWorkItem.getPiName());
        taskData.put("task", pcWorkItem.getTaskName());
        taskData.put("ctask", pcWorkItem.getColllaborativeTaskName());
        taskData.put("ctaskId", pcWorkItem.getCWorkItemId());
        taskData.put("parentTaskId", pcWorkItem.getParentWiId());
        // The priority is lowercased to form the resource key and the localized text is then
        // title-cased on whitespace; if the lookup for "high" returned "very high", the value
        // would be "Very High". A null priority throws a NullPointerException, which processBean
        // wraps.
        taskData.put("priority",
                WordUtils.capitalizeFully(bizManage.getResourceString(pcWorkItem.getPriority().toLowerCase()),null));
        // Here the order is reversed: the escalation string is title-cased first and that text is
        // the resource key, so "NOT ESCALATED" is looked up as "Not Escalated".
        taskData.put("escalation", bizManage.getResourceString(WordUtils.capitalizeFully(pcWorkItem.getEscalationString(),null)));
        taskData.put("collaborator", pcWorkItem.getcollaboratorUserName());
        taskData.put("status", pcWorkItem.getStatus());
        // The raw status stays under "status" and its localized label, keyed by the lowercased
        // status, goes under "statusLabel".
        taskData.put("statusLabel", bizManage.getResourceString(pcWorkItem.getStatus().toLowerCase()));
        taskData.put("response", pcWorkItem.getResponse());
        return taskData;
    }

    @Override
        public Class getTargetClass() {
        return PCWorkItem.class;
    }
}
