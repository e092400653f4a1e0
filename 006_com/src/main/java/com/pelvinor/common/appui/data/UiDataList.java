/*
 * Renders a named list field as HTML by passing its required and readonly flags, a presentation
 * style and a Vector of entries to UiGenerator.getListPresentation; unusable constructor arguments
 * leave the defaults.
 */
package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

import java.util.Vector;

/**
 * display the List data type on UI.
 */
public class UiDataList extends UiData {

    private Vector listData = new Vector();

    private String presentationType = "LIST";

    public UiDataList(String name, String type, boolean required, boolean readonly, String presentationType,
            Object listData) {
        super(name, required, readonly, "");
        setType(type);
        // A null or non-Vector argument keeps the empty Vector, and a null or empty
        // presentationType below keeps "LIST".
        if (listData != null && listData instanceof Vector)
            this.listData = (Vector) listData;
        if (null != presentationType && !"".equals(presentationType))
            this.presentationType = presentationType;
    }

    public String getPresentation() {
        return UiGenerator.getListPresentation(getName(), isRequired(), isReadonly(), presentationType, listData);
    }
}
