/*
 * Replaces a KPI tag with the KPI slot value as text, cut to two decimals by scoreTruncator.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class KpiTag extends BalancedScorecardTag {

    public KpiTag(String txt) {
        super(txt);
    }

    public String getTemplateRequest(TemplateParser r, HttpServletRequest request,
            HttpServletResponse response) {
        try {
            return r.getJustScanned() + scoreTruncator(getKpiScore());
        } catch (Exception e) {
            // Failed lookups are logged when info logging is enabled and render as "0", so a zero
            // on the page may mean an error.
            try {
                if (logger.isInfoEnabled())
                    logger.log("Kpi tag error", e);
            } catch (Exception ex) {
                throw ex;
            }
        }

        // on any error
        return r.getJustScanned() + "0";
    }

}// end class KpiTag
