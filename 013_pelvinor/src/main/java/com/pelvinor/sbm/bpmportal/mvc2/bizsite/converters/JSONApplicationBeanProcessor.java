/*
 * Turns a BizSiteApp into a JSONObject. processBean casts the bean, has convertToJSONApplication
 * build a flat map, logs the bean and map when debug is on, copies the map into the JSONObject and
 * wraps any failure in a conversion exception. The map holds the application's descriptive fields,
 * an HTML-safe description and the FYI entries, both as a message-to-link map and as an HTML table
 * whose labels come from the BizManageBean given to the constructor. getTargetClass reports
 * BizSiteApp as the type this processor handles.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.converters;

import com.pelvinor.sbm.bizmanage.aim.AimUtil;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteApp;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteAppFYI;
import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteExceptionBean;
import com.pelvinor.sbm.bpmportal.service.IJSONBeanProcessor;
import com.pelvinor.sbm.bpmportal.util.HtmlUtil;
import com.pelvinor.sbm.bpmportal.util.JSONConversionException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

public class JSONApplicationBeanProcessor implements
        IJSONBeanProcessor {
    /**
     * Supplies the localized heading and empty-table strings for the information table; set only
     * by the constructor.
     */
    private BizManageBean bizManageBean = null;

    public JSONApplicationBeanProcessor(BizManageBean bizmanageBean) {
        this.bizManageBean = bizmanageBean;
    }

    public JSONObject processBean(Object bean, JsonConfig jsonConfig) {
        JSONObject jo = new JSONObject();
        // The cast runs before the try block, so a bean of another type fails with a
        // ClassCastException instead of the wrapped conversion exception.
        BizSiteApp bizSiteApp = (BizSiteApp) bean;
        try {
            Map<String, Object> map = convertToJSONApplication(bizSiteApp);
            if (PortalUtil.self().getLogger().isDebugEnabled()) {
                PortalUtil.self().getLogger().debugKey("BM_PW14042",
                        new Object[] { bean, map });
            }
            jo.putAll(map);
            return jo;
        } catch (Throwable ex) {
            // Catching Throwable means errors as well as exceptions from the conversion are
            // rethrown under key BM_PW14041, with the original kept as the cause.
            throw PortalUtil.self()
                    .getJsonConversionExceptionService()
                    .createException(
                            "BM_PW14041",
                            "JSONApplicationListBeanProcessor.processBean(object, jsonConfig)",
                            new Object[] {}, ex);
        }
    }

    private Map<String, Object> convertToJSONApplication(BizSiteApp vApp)
            throws BizSiteExceptionBean, Exception {
        Map<String, Object> appData = new HashMap<String, Object>();
        appData.put("appName", vApp.getAppName());
        appData.put("appEncodedName", vApp.getNameEncoded());
        appData.put("processTemplateName", vApp.getVAppName());
        appData.put("catagory", vApp.getCategory());
        appData.put("desc", AimUtil.getHtmlSafeString(vApp
              .getVAppDescription()));
        appData.put("manager", vApp.getManager());
        appData.put("estimatedDuration", vApp.getEstimatedDuration());

        // Stays an empty string unless at least one FYI entry is read, so "information" is ""
        // rather than an empty object when there is nothing to show.
        Object infoMap = "";
        // Adding information
        BizSiteAppFYI vAppFYI = vApp.getVAppFYI();
        Map<String, String> infoHTMLMap = new HashMap<String, String>();
        String msg = "";
        String link = "";
        // Each message becomes a key, so entries with the same message keep only the last link;
        // messages "Guide"→A then "Guide"→B give {"Guide": B}.
        while (vAppFYI.next()) {
            link = vAppFYI.getLink();
            msg = vAppFYI.getMessage();
            infoHTMLMap.put(msg, link);
        }
        if (!infoHTMLMap.isEmpty()) {
            infoMap = infoHTMLMap;
        }
        appData.put("information", infoMap);
        // The table is built from the same map even when it is empty, with the info, URL and
        // no-records labels looked up from the resource bundle.
        appData.put(
                "htmlInformation",
                HtmlUtil.getHtmlTable(infoHTMLMap,
                        bizManageBean.getResourceString("infoLabel"),
                        bizManageBean.getResourceString("URL"),
                        bizManageBean.getResourceString("NoRecFound")));

        return appData;
    }

    @Override
    public Class getTargetClass() {
        return BizSiteApp.class;
    }
}
