/*
 * Renders one infopad slot value as text from four positional tag values: perspective name, row,
 * column and slot name, added in that order through addSingleElement. Row and column may be
 * numbers or label names, and getIntArrayForRowAndColumn resolves them to indexes. A row of
 * LAST_ROW is replaced by the manager's axis-1 dimension. Any exception, including one caused by
 * fewer than four values, renders an empty string.
 */
package com.pelvinor.sbm.bizmanage.api.tag;

import com.pelvinor.common.templateparser.HTMLTag;
import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.applicationservlet.ApplicationServletServices;
import com.pelvinor.sbm.bizmanage.util.Util;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

public class InfopadValue extends HTMLTag
{
    private BizManageBean bean;

    public String toString()
    {
        try
        {
            if (singles.size() > 0)
            {
                String perspName = (String) singles.get(0);
                String rowVal = (String) singles.get(1);
                String colVal = (String) singles.get(2);
                String slotName = (String) singles.get(3);

                String galleryName = "";
                String queryName = "";
                BizPulseManager bizPulseManager = ApplicationServletServices.bizPulseAdminCheck(null);
                QualifiedName name = new QualifiedName(galleryName, queryName, perspName);

                // LAST_ROW is matched case-insensitively and turned into a number, so the resolver
                // below takes its numeric path.
                if (rowVal.equalsIgnoreCase("LAST_ROW"))
                {
                    int rowNo = bizPulseManager.getInfopadDimension(name, 1);
                    rowVal = String.valueOf(rowNo);
                }

                int[] dimension = getIntArrayForRowAndColumn(galleryName, queryName, perspName,
                        rowVal, colVal, bizPulseManager);
                // The slot is resolved by name to an index before the value is looked up.
                int slotIndex = bizPulseManager.getInfopadSlotIndex(name, slotName);
                Object value = bizPulseManager.getInfopadSlotValue(name, dimension, slotIndex);
                return value.toString();
            }
            else
                return "";
        }
        catch (Exception ex)
        {
            return "";
        }
    }

    public void setBean(Object bean)
    {
        this.bean = (BizManageBean) bean;
    }

    public void addSingleElement(String singleValue)
    {
        // Appends in call order; toString reads positions 0 to 3.
        singles.add(singleValue);
    }

    /**
     * Row and column are each taken as a number unless Util.getInteger with default -5 returns -5.
     * In that case the label of that name is looked up, on axis 1 for the row or axis 2 for the
     * column. Returns {row, column}.
     */
    public int[] getIntArrayForRowAndColumn(String galleryName, String queryName,
            String persName, String rowName, String colName, BizPulseManager bizPulseManager)
            throws Exception
    {
        int[] rowAndColumn = new int[2];
        QualifiedName name = new QualifiedName(galleryName, queryName, persName);
        int rowNo = (Util.getInteger(rowName, -5) == -5) ? bizPulseManager.getInfopadLabelIndex(
                name, 1, rowName) : Util.getInteger(rowName, 0);
        rowAndColumn[0] = rowNo;
        int colNo = (Util.getInteger(colName, -5) == -5) ? bizPulseManager.getInfopadLabelIndex(
                name, 2, colName) : Util.getInteger(colName, 0);
        rowAndColumn[1] = colNo;

        return rowAndColumn;
    }

}
