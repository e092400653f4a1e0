/*
 * Replaces a KPI image tag with an img element whose file is picked by the rounded KPI score, e.g.
 * prefix plus "7.gif", and whose size comes from ImageType.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class KpiImageTag extends BalancedScorecardTag {

    public KpiImageTag(String txt) {
        super(txt);
    }

    public String getTemplateRequest(TemplateParser r, HttpServletRequest request,
            HttpServletResponse response) {
        try {
            String src = getImageSrc(request);
            return r.getJustScanned() + "<img src=\"" + src
                    + roundScoreForImage(getKpiScore()) + ".gif\" " + "width=\"" + imgWidth
                    + "\" height=\"" + imgHeight + "\" border=\"0\">";
        } catch (Exception e) {
            // On failure the error is logged only when logger.isInfoEnabled() holds, and the tag
            // yields no markup, so no image appears.
            try {
                if (logger.isInfoEnabled())
                    logger.log("Kpi image tag error", e);
            } catch (Exception ex) {
                throw ex;
            }
        }

        // on any error
        return r.getJustScanned() + "";
    }

}// end class KpiImageTag
