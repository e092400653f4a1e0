/*
 * Renders a form for setting common attribute values on all process instances of the selected
 * application. getHTML sets the instance count, the localized labels and the attribute rows from
 * getAttrList, then renders "all_pi". getAttrList makes two passes: built-in attributes chosen by
 * aimData.attrIndices and looked up in AimUtil.attrNames and attrTypes, then dataslots chosen by
 * aimData.dsIndices and looked up in aimData.dsNames and dsTypes. Each row gets an input ID
 * "common" plus a number and an editor fragment picked by attribute name or type, and is wrapped
 * by the "all_row" template.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.ApplicationResource;
import com.pelvinor.sbm.bizmanage.util.ApplicationResourceManager;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;

import java.util.Locale;
import java.util.ResourceBundle;

public class PageUpdateAllPI extends AimPage {

    public String getHTML() {

        // The count of process instances the update will apply to.
        siteBean.setTag("rowCount", aimData.piList.size() + "");
        ApplicationResource appResource = ApplicationResourceManager.getApplicationResource(aimData.appName);
        Locale locale = AimUtil.getLocale(httpSessionId);
        ResourceBundle rs = BizManageConfiguration.BizManageResources.getBundle(locale);
        siteBean.setTag("selectedApp", appResource.getApplicationLabel(locale));
        siteBean.setTag("attrList", getAttrList(appResource, locale, rs));
        siteBean.setTag("BzSID", aimData.BzSID);
        siteBean.setTag("aimFound", rs.getString("AimFound"));
        siteBean.setTag("aimFound1", rs.getString("AimFound1"));
        siteBean.setTag("aimSelectedAppFont", rs.getString("AimSelectedAppFont"));
        siteBean.setTag("aimSelectedAppFontEnd", rs.getString("AimSelectedAppFontEnd"));
        siteBean.setTag("aimFound2", rs.getString("AimFound2"));
        siteBean.setTag("aimName", rs.getString("AimName"));
        siteBean.setTag("aimValue", rs.getString("VALUE"));
        siteBean.setTag("aimUpdateAll", rs.getString("AimUpdateAll"));
        return AimUtil.getLocalizedPage(siteBean, "aim", "all_pi");
    }

    private String getAttrList(ApplicationResource appResource, Locale locale, ResourceBundle rs) {
        String attrType = null;
        StringBuffer temp = new StringBuffer("");
        StringBuffer nameObj = null;
        String bgColor = "";
        String attrName = null;
        String attrValue = null;
        // attrIndices holds positions into the parallel arrays AimUtil.attrNames and
        // AimUtil.attrTypes, so one index yields both an attribute's name and its type.
        for (int i = 0; i < aimData.attrIndices.length; i++) {
            attrName = AimUtil.attrNames[aimData.attrIndices[i]];
            attrType = AimUtil.attrTypes[aimData.attrIndices[i]];
            // No StartTime row is ever rendered: the row is skipped, or the loop ends here when
            // AimPage.z is true.
            if ("StartTime".equalsIgnoreCase(attrName)) {
                if (AimPage.z)
                    break;
                continue;
            }
            // Manager rows are skipped unless AimPage.z is true.
            if ("Manager".equalsIgnoreCase(attrName) && !AimPage.z)
                continue;
            // The ID and the shading use i, not a count of rendered rows, so skipped rows leave
            // gaps: if attrIndices selects StartTime and then Priority, only one row is rendered,
            // with ID common1 and no shading.
            nameObj = new StringBuffer("common").append(i);
            if (i % 2 == 0)
                bgColor = " bgcolor='#DDDDDD'";
            else
                bgColor = "";
            siteBean.setTag("attrID", nameObj.toString());
            // a match ends the lookup unless AimPage.z is set
            boolean done = false;
            if ("Priority".equalsIgnoreCase(attrName)) {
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
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_priority");
                done = !AimPage.z;
            }
            if (!done && "Status".equalsIgnoreCase(attrName)) {
                siteBean.setTag("aimStatus", rs.getString("STATUS"));
                siteBean.setTag("aimActive", rs.getString("PI_ACTIVATED"));
                siteBean.setTag("aimSuspended", rs.getString("PI_SUSPENDED"));
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_status");
                done = !AimPage.z;
            }
            if (!done && "Date".equalsIgnoreCase(attrType)) {
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_date");
                done = !AimPage.z;
            }
            if (!done) {
                if ("Boolean".equalsIgnoreCase(attrType)) {
                    siteBean.setTag("aimBoolean", rs.getString("BOOLEAN"));
                    siteBean.setTag("aimTrue", rs.getString("True"));
                    siteBean.setTag("aimFalse", rs.getString("False"));
                    attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_boolean");
                    // When AimPage.z is true, the boolean editor is replaced by a string field.
                    if (AimPage.z) {
                        siteBean.setTag("fieldLength", "35");
                        attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_string");
                    }
                }
                else {
                    siteBean.setTag("fieldLength", "35");
                    attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_string");
                }
            }
            siteBean.setTag("bgColor", bgColor);
            // The attribute name is used as the resource-bundle key for its label.
            // ResourceBundle.getString throws MissingResourceException if the key is absent.
            siteBean.setTag("attrName", rs.getString(attrName));
            siteBean.setTag("attrValue", attrValue);
            temp.append(AimUtil.getLocalizedPage(siteBean, "aim", "all_row"));
            // When AimPage.z is true, the loop ends after the first row.
            if (AimPage.z)
                break;
        }
        // Second pass over dataslots. dsIndices holds positions into the Vectors dsNames and
        // dsTypes.
        for (int i = 0; i < aimData.dsIndices.length; i++) {
            attrName = (String) aimData.dsNames.elementAt(aimData.dsIndices[i]);
            attrType = (String) aimData.dsTypes.elementAt(aimData.dsIndices[i]);
            // Dataslot IDs continue after all built-in selections, skipped ones included: with
            // three attrIndices entries, the first dataslot gets common3. Shading restarts from i,
            // so the first dataslot row is always shaded.
            nameObj = new StringBuffer("common").append(i + aimData.attrIndices.length);
            if (i % 2 == 0)
                bgColor = " bgcolor='#DDDDDD'";
            else
                bgColor = "";
            siteBean.setTag("attrID", nameObj.toString());
            boolean done = false;
            // Dataslot types are matched as Boolean, Datetime and Decimal, and any other type gets
            // a 35-wide string field. As in the first pass, done stays false when AimPage.z is
            // true.
            if ("Boolean".equalsIgnoreCase(attrType)) {
                siteBean.setTag("aimBoolean", rs.getString("BOOLEAN"));
                siteBean.setTag("aimTrue", rs.getString("True"));
                siteBean.setTag("aimFalse", rs.getString("False"));
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_boolean");
                done = !AimPage.z;
            }
            if (!done && "Datetime".equalsIgnoreCase(attrType)) {
                attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_date");
                done = !AimPage.z;
            }
            if (!done) {
                if ("Decimal".equalsIgnoreCase(attrType)) {
                    attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_decimal");
                    // When AimPage.z is true, the decimal editor is replaced by a string field.
                    if (AimPage.z) {
                        siteBean.setTag("fieldLength", "35");
                        attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_string");
                    }
                }
                else {
                    siteBean.setTag("fieldLength", "35");
                    attrValue = AimUtil.getLocalizedPage(siteBean, "aim", "pi_common_string");
                }
            }
            siteBean.setTag("bgColor", bgColor);
            // Dataslot labels come from the application resource, not from the bundle used for
            // built-in attributes.
            siteBean.setTag("attrName", appResource.getDataslotLabel(attrName, locale));
            siteBean.setTag("attrValue", attrValue);
            temp.append(AimUtil.getLocalizedPage(siteBean, "aim", "all_row"));
            // When AimPage.z is true, the loop ends after the first dataslot row.
            if (AimPage.z)
                break;
        }
        return temp.toString();
    }
}
