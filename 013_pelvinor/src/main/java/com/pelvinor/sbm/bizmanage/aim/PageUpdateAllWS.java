/*
 * Renders a form for setting attribute values on all tasks of the selected application. getHTML
 * sets the task count from aimData.wsList, the localized labels and the rows from getAttrList,
 * then renders "all_ws". getAttrList turns each code in aimData.wsAttrIndices into a row: 0 is
 * performer, 1 priority, 2 status, and other codes fall to the due-date editor, except that 3 is
 * skipped unless AimPage.z is true. Each row is wrapped by the "all_row" template.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

public class PageUpdateAllWS extends AimPage {

    public String getHTML() {
        ApplicationResource appResource = ApplicationResourceManager.getApplicationResource(aimData.appName);
        Locale locale = AimUtil.getLocale(httpSessionId);
        ResourceBundle rs = BizManageConfiguration.BizManageResources.getBundle(locale);
        siteBean.setTag("rowCount", aimData.wsList.size() + "");
        siteBean.setTag("selectedApp", appResource.getApplicationLabel(locale));
        siteBean.setTag("attrList", getAttrList(rs));
        siteBean.setTag("BzSID", aimData.BzSID);
        siteBean.setTag("aimFound", rs.getString("AimAllTasksMessage"));
        siteBean.setTag("aimAllWorkstepsMessage", rs.getString("AimAllWorkstepsMessage"));
        siteBean.setTag("aimSelectedAppFont", rs.getString("AimSelectedAppFont"));
        siteBean.setTag("aimSelectedAppFontEnd", rs.getString("AimSelectedAppFontEnd"));
        siteBean.setTag("aimAllWorkstepsMessage1", rs.getString("AimAllWorkstepsMessage1"));
        siteBean.setTag("aimName", rs.getString("AimName"));
        siteBean.setTag("aimValue", rs.getString("VALUE"));
        siteBean.setTag("aimUpdateAll", rs.getString("AimUpdateAll"));

        return AimUtil.getLocalizedPage(siteBean, "aim", "all_ws");

    }

    private String getAttrList(ResourceBundle rs) {
        StringBuffer temp = new StringBuffer("");
        StringBuffer nameObj = null;
        String bgColor = "";
        // Counts only rendered rows, so shading alternates over the rows actually output, while
        // the attrID below still follows i.
        int current = 0;
        String attrName = null;
        String attrValue = null;
        for (int i = 0; i < aimData.wsAttrIndices.length; i++) {
            nameObj = new StringBuffer("common").append(i);
            siteBean.setTag("attrID", nameObj.toString());
            int attrIndex = aimData.wsAttrIndices[i];
            // a match ends the lookup unless AimPage.z is set
            boolean done = false;
            if (attrIndex == 0) {
                siteBean.setTag("fieldLength", "35");
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_performer");
                attrName = rs.getString("PERFORMER");
                done = !AimPage.z;
            }
            if (!done && attrIndex == 1) {
                siteBean.setTag("aimPriority", rs.getString("PRIORITY"));
                siteBean.setTag("aimCritical", rs.getString("CRITICAL"));
                siteBean.setTag("aimHigh", rs.getString("HIGH"));
                siteBean.setTag("aimMedium", rs.getString("MEDIUM"));
                siteBean.setTag("aimLow", rs.getString("LOW"));
                siteBean.setTag("aimIncrementBy1", rs.getString("AimIncrementBy1"));
                siteBean.setTag("aimIncrementBy2", rs.getString("AimIncrementBy2"));
                siteBean.setTag("aimIncrementBy3", rs.getString("AimIncrementBy3"));
                siteBean.setTag("aimDecrementBy1", rs.getString("AimDecrementBy1"));
                siteBean.setTag("aimDecrementBy2", rs.getString("AimDecrementBy2"));
                siteBean.setTag("aimDecrementBy3", rs.getString("AimDecrementBy3"));

                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_priority");
                attrName = rs.getString("Priority");
                done = !AimPage.z;
            }
            if (!done && attrIndex == 2) {
                siteBean.setTag("aimStatus", rs.getString("STATUS"));
                siteBean.setTag("aimActive", rs.getString("PI_ACTIVATED"));
                siteBean.setTag("aimSuspended", rs.getString("PI_SUSPENDED"));
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_status");
                attrName = rs.getString("Status");
                done = !AimPage.z;
            }
            // Reached for any code other than 0, 1 or 2 when AimPage.z is false. Code 3 is skipped
            // and larger codes get the due-date editor: wsAttrIndices {0, 3, 1} gives a shaded
            // performer row with ID common0, then an unshaded priority row with ID common2.
            if (!done) {
                if (attrIndex == 3 && !AimPage.z)
                    continue;
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "ws_common_due");
                attrName = rs.getString("DueDate");
            }
            if (current % 2 == 0)
                bgColor = " bgcolor='#DDDDDD'";
            else
                bgColor = "";
            current += 1;
            siteBean.setTag("bgColor", bgColor);
            siteBean.setTag("attrName", attrName);
            siteBean.setTag("attrValue", attrValue);
            temp.append(AimUtil.getLocalizedPage(siteBean, "aim", "all_row"));
            // When AimPage.z is true, the loop ends after the first row.
            if (AimPage.z)
                break;
        }

        return temp.toString();
    }
}
