/*
 * Renders a balanced-scorecard score from an infopad, either as text or as a numbered GIF image.
 * toString reads the tag's paired attributes into fields and then takes one of four paths, chosen
 * by the kpi and imagetype flags: an image or text, for a single KPI column or for the whole
 * perspective. Scores come from a BizPulseManager through getKpiScore or getPerspectiveScore.
 * scoreTruncator cuts text scores to two decimals, and roundScoreForImage picks the image file
 * number. getImageSrc must run before the width and height attributes are built, because it is
 * what sets imgWidth and imgHeight.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.applicationservlet.ApplicationServletServices;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;

public class BalancedScorecard extends HTMLTag
{
    /**
     * Imagetype values are matched case-insensitively in getImageSrc. Any other value is used
     * unchanged as the image base name, with no size set.
     */
    final static String SCORECARD_IMG = "Scorecard";
    final static String KPI_SMALL_IMG = "KPI_small";
    final static String KPI_LARGE_IMG = "KPI_large";

    private BizManageBean bean;

    /**
     * getImageSrc fills these, and they are read right after it. When one is left empty, its width
     * or height attribute is left out of the img tag.
     */
    String imgWidth = "", imgHeight = "";
    /**
     * Each is set when its kpi or imagetype attribute is present, and together they select the
     * rendering path in toString.
     */
    boolean isImg = false, isKPI = false;
    String perspName = "", kpiName = "", imageType = "";
    /**
     * Slot name passed to getKpiScore; the perspective path always reads the slot named Score
     * instead.
     */
    String slot = "Score";

    public String toString()
    {
        Iterator it = getPairedElements().keySet().iterator();
        String galleryName = "", queryName = "";
        try
        {
            // Attribute names match case-insensitively, and keys other than the four handled here
            // are ignored.
            while (it.hasNext())
            {
                String key = (String) it.next();
                if (key.toLowerCase().equals("perspectivename"))
                {
                    perspName = (String) get(key);
                }
                else if (key.toLowerCase().equals("kpi"))
                {
                    isKPI = true;
                    kpiName = (String) get(key);
                }
                else if (key.toLowerCase().equals("imagetype"))
                {
                    isImg = true;
                    imageType = (String) get(key);
                }
                else if (key.toLowerCase().equals("slot"))
                {
                    slot = (String) get(key);
                }
            }
            // Image for one KPI: imagetype Scorecard with a score of 3.7 gives src images path +
            // "/balancedSC_4.gif", width 159 and height 83.
            if (isImg && isKPI)
            {
                // Called before width and height are built because it sets imgWidth and imgHeight.
                String imageSrc = getImageSrc(bean.getRequest());
                String width = (imgWidth.length() == 0 ? "" : " width=\"" + imgWidth + "\"");
                String height = (imgHeight.length() == 0 ? "" : " height=\"" + imgHeight + "\"");

                String perspScore = getKpiScore(galleryName, queryName);
                String imgNumber = roundScoreForImage(perspScore);
                return "<img src=\"" + imageSrc + imgNumber + ".gif\"" + width + "" + height + " border=\"0\">";
            }
            else if (isImg)
            {
                String imageSrc = getImageSrc(bean.getRequest());
                String width = (imgWidth.length() == 0 ? "" : " width=\"" + imgWidth + "\"");
                String height = (imgHeight.length() == 0 ? "" : " height=\"" + imgHeight + "\"");

                String perspScore = getPerspectiveScore(galleryName, queryName);
                String imgNumber = roundScoreForImage(perspScore);
                return "<img src=\"" + imageSrc + imgNumber + ".gif\"" + width + "" + height + " border=\"0\">";
            }
            else if (isKPI)
            {
                String score = getKpiScore(galleryName, queryName);
                return scoreTruncator(score);
            }
            else
            {
                String score = getPerspectiveScore(galleryName, queryName);
                return scoreTruncator(score);
            }
        }
        catch (Exception e)
        {
            // Any failure while reading attributes or scores yields an empty string in image mode
            // and the text 0 otherwise.
            return (isImg ? "" : "0");
        }
    }

    public void setBean(Object bean)
    {
        this.bean = (BizManageBean) bean;
    }

    /**
     * Cuts rather than rounds to at most two decimals. For "3.14159" the dot is at 1 and 1+2 < 7,
     * so substring(0, 4) gives "3.14". "3.1" and "7" come back unchanged.
     */
    String scoreTruncator(String score)
    {
        int indexOfDot = score.indexOf(".");
        if (indexOfDot == -1) return score;

        if ((indexOfDot + 2) >= score.length()) return score;
        else return score.substring(0, indexOfDot + 3);
    }

    /**
     * Maps a score to an image number from 0 to 10, rounding half up at each .5 boundary: 2.49
     * gives "2", 2.5 gives "3", 9.5 and above give "10", and negatives give "0". Text that cannot
     * be parsed, or null, also gives "0".
     */
    String roundScoreForImage(String score)
    {
        try
        {
            float fscore = new Float(score).floatValue();
            if (fscore < 0.5)
                return "0";
            else if (fscore < 1.5)
                return "1";
            else if (fscore < 2.5)
                return "2";
            else if (fscore < 3.5)
                return "3";
            else if (fscore < 4.5)
                return "4";
            else if (fscore < 5.5)
                return "5";
            else if (fscore < 6.5)
                return "6";
            else if (fscore < 7.5)
                return "7";
            else if (fscore < 8.5)
                return "8";
            else if (fscore < 9.5)
                return "9";
            else
                return "10";
        }
        catch (Exception ex)
        {
            return "0";
        }
    }

    /**
     * Reads the float in the Score slot at the cell whose row and column are the values
     * getInfopadDimension returns for axes 1 and 2 of the named perspective.
     */
    String getPerspectiveScore(String galleryName, String queryName) throws Exception
    {
        BizPulseManager bizPulseManager = ApplicationServletServices.bizPulseAdminCheck(null);
        QualifiedName name = new QualifiedName(galleryName, queryName, perspName);
        int[] rowAndColumn = new int[2];
        rowAndColumn[0] = bizPulseManager.getInfopadDimension(name, 1);
        rowAndColumn[1] = bizPulseManager.getInfopadDimension(name, 2);

        return String.valueOf(bizPulseManager.getFloatInfopadSlotValue(name, rowAndColumn, bizPulseManager
                .getInfopadSlotIndex(name, "Score")));
    }

    /**
     * The row comes from getInfopadDimension for axis 1. The column is kpiName as a number, but
     * when Util.getInteger with default -5 returns -5 it is instead the index of the axis-2 label
     * named kpiName. The value in slot is returned through toString.
     */
    String getKpiScore(String galleryName, String queryName) throws Exception
    {
        BizPulseManager bizPulseManager = ApplicationServletServices.bizPulseAdminCheck(null);
        QualifiedName name = new QualifiedName(galleryName, queryName, perspName);
        int[] rowAndColumn = new int[2];
        int rowNo = bizPulseManager.getInfopadDimension(name, 1);
        rowAndColumn[0] = rowNo;
        int colNo = (Util.getInteger(kpiName, -5) == -5) ? bizPulseManager
                .getInfopadLabelIndex(name, 2, kpiName) : Util.getInteger(kpiName, 0);
        rowAndColumn[1] = colNo;

        return bizPulseManager.getInfopadSlotValue(name, rowAndColumn, slot).toString();
    }

    /**
     * Picks the image base name and size for the configured image type.
     */
    String getImageSrc(HttpServletRequest req)
    {
        String imageName = imageType, imgPath = "";

        // When no type matches, imgWidth and imgHeight keep whatever they held before.
        if (imageType.equalsIgnoreCase(SCORECARD_IMG))
        {
            imageName = "balancedSC_";
            imgWidth = "159";
            imgHeight = "83";
        }
        else if (imageType.equalsIgnoreCase(KPI_SMALL_IMG))
        {
            imageName = "SC_sml";
            imgWidth = "60";
            imgHeight = "31";
        }
        else if (imageType.equalsIgnoreCase(KPI_LARGE_IMG))
        {
            imageName = "SC";
            imgWidth = "100";
            imgHeight = "51";
        }

        // Returns the path without a number or extension; toString appends the rounded score and
        // ".gif".
        imgPath = BizManageConfiguration.getImagesPath(req) + "/" + imageName;
        return imgPath;
    }
}
