/*
 * Renders a named map field as HTML by passing its required and readonly flags, a presentation
 * style and a Map of entries to UiGenerator.getMapPresentation; unusable constructor arguments
 * leave the defaults.
 */
package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

import java.util.HashMap;
import java.util.Map;

/**
 * display the MAP data type on UI.
 */
public class UiDataMap extends UiData {
    private Map mapData = new HashMap();

    private String presentationType = "CHECKBOX";

    public UiDataMap(String name, String type, boolean required, boolean readonly, String presentationType,
            Object mapData) {
        super(name, required, readonly, "");
        setType(type);
        // A null or non-Map argument keeps the empty HashMap, and a null or empty presentationType
        // below keeps "CHECKBOX".
        if (mapData != null && mapData instanceof Map)
            this.mapData = (Map) mapData;
        if (null != presentationType && !"".equals(presentationType))
            this.presentationType = presentationType;
    }

    public String getPresentation() {
        return UiGenerator.getMapPresentation(getName(), isRequired(), isReadonly(), presentationType, mapData);
    }
}
