/*
 * Replaces a perspective tag with the perspective's Score value, cut to two decimals.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class PerspectiveTag extends BalancedScorecardTag {

    public PerspectiveTag(String txt) {
        super(txt);
    }

    public String getTemplateRequest(TemplateParser r, HttpServletRequest request,
            HttpServletResponse response) {

        try {

            return r.getJustScanned() + scoreTruncator(getPerspectiveScore());

        } catch (Exception e) {
            try {
                if (logger.isInfoEnabled())
                    logger.log("Perspective tag error", e);
            } catch (Exception ex) {
                throw ex;
            }
        }

        // Reached only after a failed lookup; the score shows as "0", as in KpiTag.
        return r.getJustScanned() + "0";
    }

}// end class PerspectiveTag
