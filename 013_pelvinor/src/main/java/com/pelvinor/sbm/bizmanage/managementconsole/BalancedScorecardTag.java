/*
 * Shared base for the scorecard template tags: it fetches a perspective or KPI score from the
 * BizPulseManager that ApplicationServletServices.bizPulseAdminCheck returns. It formats the score
 * either as text or as the number in a gif file name. Image subclasses call getImageSrc first,
 * because that call sets imgWidth and imgHeight, which they then write into the img element. Score
 * lookups let exceptions propagate, and the subclasses catch them.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;
import com.pelvinor.sbm.bizmanage.applicationservlet.ApplicationServletServices;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import javax.servlet.http.HttpServletRequest;

abstract class BalancedScorecardTag extends Tag {

    final static String SCORECARD_IMG = "Scorecard";
    final static String KPI_SMALL_IMG = "KPI_small";
    final static String KPI_LARGE_IMG = "KPI_large";

    /**
     * Set by getImageSrc from ImageType; stays empty, or keeps an earlier value, when the type
     * matches none of the three constants.
     */
    String imgWidth = "";

    String imgHeight = "";

    public BalancedScorecardTag(String txt) {
        super(txt);

    }

    /**
     * Keeps at most two digits after the first dot by cutting, not rounding: "3.14159" gives
     * "3.14", while "3.1" and "42" come back unchanged.
     */
    String scoreTruncator(String scoreStr) {
        int i = scoreStr.indexOf(".");
        if (i == -1)
            return scoreStr;
        if ((i + 2) >= scoreStr.length())
            return scoreStr;

        return scoreStr.substring(0, i + 3);
    }// end scoreTruncator

    // images are named 0.gif to 10.gif
    String roundScoreForImage(String scoreStr) {
        try {
            // Rounds to the nearest whole number with halves going up and clamps to 0..10. For
            // example, "7.5" gives "8", "-2" gives "0" and "12.3" gives "10"; an unparsable string
            // also gives "0".
            float score = (new Float(scoreStr)).floatValue();
            if (score < .5)
                return "0";
            if (score < 1.5)
                return "1";
            if (score < 2.5)
                return "2";
            if (score < 3.5)
                return "3";
            if (score < 4.5)
                return "4";
            if (score < 5.5)
                return "5";
            if (score < 6.5)
                return "6";
            if (score < 7.5)
                return "7";
            if (score < 8.5)
                return "8";
            if (score < 9.5)
                return "9";

            return "10";
        } catch (Exception ex) {
            return "0";
        }
    }// end roundScoreForImage

    String getPerspectiveScore() throws Exception {
        BizPulseManager bpmgr = null;

        try {
            bpmgr = ApplicationServletServices.bizPulseAdminCheck(null);


            String appName = this.getAttr("PerspectiveName"); // appname
            String fun = "";
            String temp = "";
            // Only the perspective name is filled in; both dimension values stay empty, and
            // dimensions 1 and 2 are then read from the manager to form the cell coordinates for
            // the "Score" slot.
            QualifiedName qn = new QualifiedName(fun, temp, appName);

            int[] ds = {bpmgr.getInfopadDimension(qn, 1),
                    bpmgr.getInfopadDimension(qn, 2)};

            int slotIndex = bpmgr.getInfopadSlotIndex(qn, "Score");
            float score = bpmgr.getFloatInfopadSlotValue(qn, ds, slotIndex);

            return String.valueOf(score);
        } catch (Exception e) {
            throw e;
        }
    } // end getPerspectiveScore

    String getKpiScore() throws Exception {
        BizPulseManager bpmgr = null;

        try {
            bpmgr = ApplicationServletServices.bizPulseAdminCheck(null);


            String appName = this.getAttr("PerspectiveName"); // appname
            String dimValue1 = "";
            String dimValue2 = "";
            String kpiDimValue = this.getAttr("KPI"); // KPI Or Dim2Label...
            String slotName = this.getAttr("Slot");

            // When getAttr yields null for Slot, the "Score" slot is read.
            if (slotName == null) {
                slotName = "Score";
            }


            QualifiedName qn = new QualifiedName(dimValue1, dimValue2, appName);

            int dim1 = bpmgr.getInfopadDimension(qn, 1);

            int index = 0;
            // a non-numeric KPI value is looked up as a dimension 2 label
            int dim2 = -5;
            dim2 = Util.getInteger(kpiDimValue, dim2);
            // -5 is the default handed to Util.getInteger, so getting it back sends the KPI value
            // to a label lookup in dimension 2. Otherwise the parsed number is used directly as
            // the dimension 2 index, e.g. KPI="3" gives index 3.
            if (dim2 == -5) {
                index = bpmgr.getInfopadLabelIndex(qn, 2, kpiDimValue);
            } else {
                index = Util.getInteger(kpiDimValue, 0);
            }

            int[] ds = {dim1, index};

            int slotIndex = bpmgr.getInfopadSlotIndex(qn, slotName);

            Object score = bpmgr.getInfopadSlotValue(qn, ds, slotIndex);

            // The slot value is returned through its toString, so the object type the manager
            // returns decides the text format.
            return score.toString();
        } catch (Exception e) {
            throw e;
        }
    } // end getKPIScore

    String getImageSrc(HttpServletRequest request) {
        // get type of image as perspective or KPI
        String imgType = this.getAttr("ImageType");
        String forThisImageUseThisPrefix = "";
        if (imgType.equalsIgnoreCase(SCORECARD_IMG)) {
            forThisImageUseThisPrefix = "balancedSC_";
            imgWidth = "159";
            imgHeight = "83";
        }
        if (imgType.equalsIgnoreCase(KPI_SMALL_IMG)) {
            forThisImageUseThisPrefix = "SC_sml";
            imgWidth = "60";
            imgHeight = "31";
        }
        if (imgType.equalsIgnoreCase(KPI_LARGE_IMG)) {
            forThisImageUseThisPrefix = "SC";
            imgWidth = "100";
            imgHeight = "51";
        }


        // Callers append the rounded score and ".gif", e.g. ImageType "KPI_small" with score 3.7
        // yields the images path plus "/SC_sml4.gif" at 60 by 31.
        return BizManageConfiguration.getImagesPath(request)
            + "/" + forThisImageUseThisPrefix;
    }
}
