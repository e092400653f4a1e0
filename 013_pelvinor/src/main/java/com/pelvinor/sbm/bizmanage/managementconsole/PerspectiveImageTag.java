/*
 * Replaces a perspective image tag with an img element chosen by the perspective's rounded Score
 * value, sized by ImageType through getImageSrc.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

class PerspectiveImageTag extends BalancedScorecardTag {

    public PerspectiveImageTag(String txt) {
        super(txt);
    }

    public String getTemplateRequest(TemplateParser r, HttpServletRequest request,
            HttpServletResponse response) {
        try {

            String src = getImageSrc(request);

            return r.getJustScanned() + "<img src=\"" + src
                    + roundScoreForImage(getPerspectiveScore()) + ".gif\" " + "width=\"" + imgWidth
                    + "\" height=\"" + imgHeight + "\" border=\"0\">";

        } catch (Exception e) {
            // Unlike the KPI tags, this logs only when isWarnEnabled holds; the tag then renders
            // nothing.
            try {
                if (logger.isWarnEnabled())
                    logger.log("Perspective image tag error", e);
            } catch (Exception ex) {
                throw ex;
            }
        }

        // on any error
        return r.getJustScanned() + "";
    }

}
